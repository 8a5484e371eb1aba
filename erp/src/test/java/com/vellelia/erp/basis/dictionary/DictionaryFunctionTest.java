/*
 * Three independent tests of DictionaryFunction and LoadFuzzyQueryData. Each test inserts rows
 * with fixed OIDs, calls the formula through TestHost by its qualified name and checks the result.
 * The shared @After removes the rows of all three tests.
 */
package com.vellelia.erp.basis.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A dictionary's property by the dictionary's key, through the loader of its form's table. */
public class DictionaryFunctionTest {

	@After
	public void deletePlant() throws Throwable {
		TestHost.sql("delete from BK_Plant where OID = 902101");
		TestHost.sql("delete from ESD_ItemCategory where OID in (902102, 902103)");
		TestHost.sql("delete from EFI_Account_CpyCodeDtl where OID = 902111");
	}

	@Test
	public void dicPropReadsTheFieldOfTheItem() throws Throwable {
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (902101, 902101, 'TP01', 'Test plant')");
		// The arguments are the item key, the plant's OID and the field whose value comes back;
		// the inserted Code is TP01.
		assertEquals("TP01", TestHost.call("com.vellelia.erp.basis.dictionary.DictionaryFunction.getDicProp", "Plant", 902101L, "Code"));
	}

	@Test
	public void orgPropOfACompanyCodeThatTheAccountIsNotMaintainedForThrows() throws Throwable {
		// One company code row of account 902110 (its SOID), for company code 902112 with account
		// currency 902113.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, CompanyCodeID, AccountCurrencyID) values (902111, 902110, 902112, 902113)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_Account");
		String getOrgProp = "com.vellelia.erp.basis.dictionary.DictionaryFunction.getOrgProp";
		// With company code 902112 the row matches, and its AccountCurrencyID is returned as a
		// long.
		assertEquals(902113L, TestHost.call(context, getOrgProp, "Account", 902110L, "", "AccountCurrencyID", 902112L));
		try {
			// No row of the account has company code 902114, so the call throws; only the ending
			// of the message is checked, because that part does not depend on the account.
			TestHost.call(context, getOrgProp, "Account", 902110L, "", "AccountCurrencyID", 902114L);
			fail("the company code data of the account is not maintained");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("视图未维护."));
		}
	}

	@Test
	public void fuzzyQueryOfAFieldWithoutDictionaryPropertyLoadsTheItemsOfTheGivenKey() throws Throwable {
		TestHost.sql("insert into ESD_ItemCategory (OID, SOID, Code, Name) values (902102, 902102, 'TIC1', 'Test category 1'), (902103, 902103, 'TIC2', 'Test category 2')");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_ItemCategory");
		// These parameters give the loader the form, the field and the item key to load; here the
		// item key is the form's own key.
		context.setPara("DictFormKey", "SD_ItemCategory");
		context.setPara("DictFieldKey", "Code");
		context.setPara("DictItemKey", "SD_ItemCategory");
		TestHost.call(context, "com.vellelia.erp.basis.dictionary.LoadFuzzyQueryData.loadFuzzyQueryData");
		DataTable items = context.getRichDocument().getDataTable("ESD_ItemCategory");
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			// Only codes starting with TIC are collected, so other categories in the table do not
			// affect the result; the expected string also fixes their order, TIC1 before TIC2.
			codes.append(items.getString(i, "Code").startsWith("TIC") ? items.getString(i, "Code") + ";" : "");
		}
		assertEquals("TIC1;TIC2;", codes.toString());
	}
}
