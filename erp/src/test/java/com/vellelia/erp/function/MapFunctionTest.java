/*
 * Runs MapFunction formulas on a DMS_DocumentVoucher document whose SequenceValue is 12.
 * getMapFieldValue must read the field from the open document when its form is in the '|'
 * separated list. getMapSourceData uses a map built in memory and registered with the meta
 * factory. That map has two base quantity focus fields, and each has a condition that never holds,
 * so the formula must refuse it with MAPFUNCTION000.
 */
package com.vellelia.erp.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

/** A field's value for a data map, read from the open document when it is one of the forms named. */
public class MapFunctionTest {

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from EDMS_DocumentVoucherHead where OID = 901995");
	}

	@Test
	public void getMapFieldValueReadsTheOpenDocumentOfOneOfTheForms() throws Throwable {
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, SequenceValue) values (901995, 901995, 12)");
		// DMS_DocumentVoucher is the second form in the list and is the open document, so the
		// value 12 is read. compareTo ignores the scale of the returned BigDecimal.
		assertEquals(0, new BigDecimal(12).compareTo((BigDecimal) TestHost.host().call("DMS_DocumentVoucher", 901995L,
				"com.vellelia.erp.function.MapFunction.getMapFieldValue", new Object[] { "SequenceValue", "MM_PurchaseOrder|DMS_DocumentVoucher", 901995L })));
	}

	@Test
	public void getMapSourceDataWithNoBaseQuantityFieldWhoseConditionHoldsIsRefused() throws Throwable {
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, SequenceValue) values (901995, 901995, 12)");
		ERPMetaMap map = new ERPMetaMap();
		map.setKey("TE_MapFunction_Map");
		map.setSrcFormKey("DMS_DocumentVoucher");
		// The two fields named here are the ones defined below, and both have the condition false.
		map.addAttribute("BaseQuantityFocusFields", "A,B");
		ERPMetaSourceTable table = new ERPMetaSourceTable();
		table.setKey("EDMS_DocumentVoucherHead");
		for (String key : new String[] { "A", "B" }) {
			MetaSourceField field = new MetaSourceField();
			field.setKey(key);
			field.setDefinition("SequenceValue");
			field.setCondition("false");
			table.add(field);
		}
		map.getSourceTableCollection().add(table);
		((ERPMetaFactory) TestHost.context().getMetaFactory()).addMetaCustomObject(ERPMetaMap.class, map);
		try {
			TestHost.host().call("DMS_DocumentVoucher", 901995L, "com.vellelia.erp.function.MapFunction.getMapSourceData", new Object[] { "TE_MapFunction_Map" });
			fail("no base quantity field applies");
		} catch (MessageException e) {
			assertEquals("MAPFUNCTION000", e.getCode());
		}
	}
}
