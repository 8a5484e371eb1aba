package com.vellelia.erp.sd.vc;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The characteristic grid of a sales order line of a configurable material (category 300): a variant material of a
 * document from a purchase order gets the characteristic values assigned to the variant, in their sequence, with
 * their values and added flags; without a plant the grid is left alone.
 */
public class ConfigurableMaterialForSaleOrderFormulaTest {
	private static final long B = 3_131_008_000L, CATEGORY = B + 1, VARIANT = B + 10, PLANT = B + 20, LINE = B + 30;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_CategoryType", "BK_Material", "EPP_Mtl_CharValueAssignment" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void variantFromAPurchaseOrderGetsItsAssignedValues() throws Throwable {
		TestHost.sql("insert into EMM_CategoryType (OID, SOID, Code, Name) values (?, ?, '300', '可配置物料')", CATEGORY, CATEGORY);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, IsVariant) values (?, ?, 'TI-V1', '变式', 1)", VARIANT, VARIANT);
		String value = "insert into EPP_Mtl_CharValueAssignment (OID, SOID, ClassificationID, CategoryTypeID, CharacteristicID,"
				+ " CharacteristicValue, IsAdd, Sequence) values (?, ?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(value, B + 101, VARIANT, B + 40, CATEGORY, B + 51, "红", 0, 2);
		TestHost.sql(value, B + 102, VARIANT, B + 40, CATEGORY, B + 50, "大", 1, 1);
		String fill = "com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula.insertCharacteristic2Grid";
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_SaleOrder");
		context.getRichDocument().setHeadFieldValue("ParentBillKey", "MM_PurchaseOrder");
		DataTable grid = context.getRichDocument().getDataTable("EMM_BillCharacteristic");

		TestHost.call(context, fill, VARIANT, 0L, CATEGORY, LINE);
		assertEquals(0, grid.size());
		TestHost.call(context, fill, VARIANT, PLANT, CATEGORY, LINE);
		assertEquals(2, grid.size());
		assertEquals(B + 50, grid.getLong(0, "CharacteristicID").longValue());
		assertEquals("大", grid.getString(0, "CharacteristicValue"));
		assertEquals(1, grid.getInt(0, "IsAdd").intValue());
		assertEquals("红", grid.getString(1, "CharacteristicValue"));
		assertEquals(2, grid.getInt(1, "Sequence").intValue());
		assertEquals(LINE, grid.getLong(1, "POID").longValue());
		assertEquals(B + 40, grid.getLong(1, "ParentClassificationID").longValue());
	}
}
