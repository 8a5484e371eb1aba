package com.vellelia.erp.pp.masterdata;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A new material BOM records its material and first plant allocation (MaterialBOMFormula.insertBOMMaterialDataToBOMAttributionByAddNewBOM). */
public class BOMMaterialAttributionTest {
	static final long B = 2_056_000_000L, MATERIAL = B + 1, PLANT = B + 2;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EPP_BOMMaterialAttribution where AttributionMaterialID = ?", MATERIAL);
	}

	@Test
	public void aNewBOMIsRecordedAsTheOnlyRowOfItsDocument() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_MaterialBOM");
		RichDocument bom = context.getRichDocument();
		bom.setHeadFieldValue("BOMType", "M");
		bom.setHeadFieldValue("MaterialID", MATERIAL);
		bom.setHeadFieldValue("BOMGroup", "TBA");
		DataTable plants = bom.getDataTable("EPP_MaterialBOMPlantAllocate");
		bom.appendDetail("EPP_MaterialBOMPlantAllocate");
		plants.setObject(0, "PlantID", PLANT);
		plants.setObject(0, "LotSizeTo", new BigDecimal(99));
		TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.insertBOMMaterialDataToBOMAttributionByAddNewBOM");
		assertEquals(PLANT + " TBA 99 1", TestHost.query("select concat(AttributionPlantID, ' ', BOMGroup, ' ', cast(LotSizeTo as signed), ' ', (select count(*)"
				+ " from EPP_BOMMaterialAttribution d where d.SOID = m.SOID)) from EPP_BOMMaterialAttribution m where AttributionMaterialID = ?", MATERIAL)
				.getString(0, 0));
	}
}
