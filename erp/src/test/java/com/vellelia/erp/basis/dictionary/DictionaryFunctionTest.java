package com.vellelia.erp.basis.dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** A dictionary's property by the dictionary's key, through the loader of its form's table. */
public class DictionaryFunctionTest {

	@After
	public void deletePlant() throws Throwable {
		TestHost.sql("delete from BK_Plant where OID = 902101");
	}

	@Test
	public void dicPropReadsTheFieldOfTheItem() throws Throwable {
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (902101, 902101, 'TP01', 'Test plant')");
		assertEquals("TP01", TestHost.call("com.vellelia.erp.basis.dictionary.DictionaryFunction.getDicProp", "Plant", 902101L, "Code"));
	}
}
