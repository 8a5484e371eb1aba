package com.vellelia.erp.function;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** A field's value for a data map, read from the open document when it is one of the forms named. */
public class MapFunctionTest {

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from EDMS_DocumentVoucherHead where OID = 901995");
	}

	@Test
	public void getMapFieldValueReadsTheOpenDocumentOfOneOfTheForms() throws Throwable {
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, SequenceValue) values (901995, 901995, 12)");
		assertEquals(0, new BigDecimal(12).compareTo((BigDecimal) TestHost.host().call("DMS_DocumentVoucher", 901995L,
				"com.vellelia.erp.function.MapFunction.getMapFieldValue", new Object[] { "SequenceValue", "MM_PurchaseOrder|DMS_DocumentVoucher", 901995L })));
	}
}
