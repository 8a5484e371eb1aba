package com.vellelia.erp.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The forms that hold more than one dictionary control of an item key that several authority fields share (RightsFunction.GetAllForms). */
public class RightsFunctionTest {
	private static final long FIELD = 7_714_602_001L;
	private static final String FORMULA = "com.vellelia.erp.function.RightsFunction.GetAllForms";

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EAU_AuthorityField where OID between ? and ?", FIELD, FIELD + 2);
	}

	@Test
	public void theFormsWithMoreThanOneDictionaryOfASharedItemKeyAreListed() throws Throwable {
		TestHost.loadForms();
		String insert = "insert into EAU_AuthorityField (OID, SOID, Code, Enable, ItemKey) values (?, ?, ?, 1, ?)";
		TestHost.sql(insert, FIELD, FIELD, "ZRPLANT1", "Plant");
		TestHost.sql(insert, FIELD + 1, FIELD + 1, "ZRVENDOR", "Vendor");
		// no item key of two authority fields: no form
		assertEquals("", TestHost.call(FORMULA));
		TestHost.sql(insert, FIELD + 2, FIELD + 2, "ZRPLANT2", "Plant");
		// V_Material: the one shipped form with more than one Plant dictionary control (forms that other tests make may follow)
		String forms = (String) TestHost.call(FORMULA);
		assertTrue(forms, Arrays.asList(forms.split(";")).contains("V_Material,V_Material 物料"));
	}
}
