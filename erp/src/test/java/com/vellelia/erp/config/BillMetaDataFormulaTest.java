package com.vellelia.erp.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;

/** A form's buttons as "key,caption" pairs (BillMetaDataFormula.getButtonInfos). */
public class BillMetaDataFormulaTest {
	@Test
	public void aFormWithoutButtonsListsNone() throws Throwable {
		// SD_SaleOrder: head components, grid cells and columns that no component stands for, no button
		assertEquals("", TestHost.call("com.vellelia.erp.config.BillMetaDataFormula.getButtonInfos", "SD_SaleOrder"));
	}
}
