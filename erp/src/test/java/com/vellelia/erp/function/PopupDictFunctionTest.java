/*
 * Reads the dictionaries that may pop up from EV_DictTraceSetting, or from a built-in list when no
 * setting exists, and reads the SOID of a dictionary item given its key and OID.
 */
package com.vellelia.erp.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The dictionaries that may pop up, and the bill of a dictionary item. */
public class PopupDictFunctionTest {
	private static final String F = "com.vellelia.erp.function.PopupDictFunction.";

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from EV_DictTraceSetting where OID in (901911, 901912)");
		TestHost.sql("delete from BK_ProdHierStruc where OID = 901913");
	}

	@Test
	public void theEarliestSettingGivesThePopupDictsAndWithoutOneTheBuiltInListDoes() throws Throwable {
		// The later setting, created in February, is listed first. The padded January value is the
		// one expected.
		TestHost.sql("insert into EV_DictTraceSetting (OID, SOID, CanPopupDict, CreateTime) values "
				+ "(901911, 901911, 'Later;', '2024-02-01 00:00:00'), (901912, 901912, ' ProdHierStruc; ', '2024-01-01 00:00:00')");
		// The earliest setting wins, and its surrounding spaces are trimmed.
		assertEquals("ProdHierStruc;", TestHost.call(F + "getCanPopupDicts"));
		TestHost.sql("delete from EV_DictTraceSetting where OID in (901911, 901912)");
		assertTrue(((String) TestHost.call(F + "getCanPopupDicts")).startsWith("Material;Vendor;Customer;"));
	}

	@Test
	public void getPopupDictOIDByItemKeyGivesTheSOIDOfTheItem() throws Throwable {
		TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code) values (901913, 901914, 'TE_POP')");
		// OID 901913 has SOID 901914, and the result is that SOID as a string.
		assertEquals("901914", TestHost.call(F + "getPopupDictOIDByItemKey", "ProdHierStruc", "901913"));
	}
}
