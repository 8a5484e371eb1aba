package com.vellelia.erp.fi.expense;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The dictionaries that an expense layout can use (ExpenseLayoutFormula.getItemKey): a form with a data object of its
 * own is listed under its form key and caption.
 */
public class ExpenseLayoutFormulaTest {
	@Test
	public void aFormWithItsOwnDataObjectIsListedByItsKey() throws Throwable {
		TestHost.loadForms();
		String items = (String) TestHost.call("com.vellelia.erp.fi.expense.ExpenseLayoutFormula.getItemKey");
		assertTrue(items, items.contains(";V_Vendor,V_Vendor 供应商;"));
		assertFalse(items, items.contains("null"));
	}
}
