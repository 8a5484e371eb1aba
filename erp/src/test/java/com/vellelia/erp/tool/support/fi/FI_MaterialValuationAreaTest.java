/*
 * Builds two materials of one material type whose valuation row names valuation area 9118205. Each
 * material gets a valuation-area stock of 10 under company code 9118200, and storage balances of
 * 10 and 7. Running the check lists only T118M2, with 10 from the valuation area and 7 from
 * storage, while T118M1, with 10 on both sides, is left out. Clean-up deletes in the reverse order
 * of insertion.
 */
package com.vellelia.erp.tool.support.fi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The material valuation check of the support tool: the stock of a material's valuation area is compared with the
 * stock balances (EMM_MaterialStorage, by its valuation type); the material whose two differ is listed.
 */
public class FI_MaterialValuationAreaTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.fi.FI_MaterialValuationArea";

	@Test
	public void materialWhoseValuationStockDiffersFromItsStorageIsListed() throws Throwable {
		// Both materials carry MaterialTypeID 9118203, the SOID and POID of the valuation row
		// inserted next.
		TestHost.sql("insert into BK_Material (OID, SOID, Code, MaterialTypeID) values (9118201, 9118201, 'T118M1', 9118203),"
				+ " (9118202, 9118202, 'T118M2', 9118203)");
		TestHost.sql("insert into BK_MaterialType_Valuation (OID, SOID, POID, DynValuationAreaID, IsPriceUpdate) values (9118204, 9118203, 9118203, 9118205, 1)");
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, CompanyCodeID, ValuationAreaID, GlobalValuationTypeID, StockQuantity)"
				+ " values (9118206, 9118201, 9118200, 9118205, 0, 10), (9118207, 9118202, 9118200, 9118205, 0, 10)");
		// PlantID takes the same ID 9118205 as the valuation area, with the same company code and
		// valuation type 0.
		TestHost.sql("insert into EMM_MaterialStorage (OID, SOID, MaterialID, CompanyCodeID, PlantID, ValuationTypeID, SpecialIdentity,"
				+ " StockType, DynIdentityID, StockBalanceQuantity) values (9118208, 9118208, 9118201, 9118200, 9118205, 0, '_', 1, 0, 10),"
				+ " (9118209, 9118209, 9118202, 9118200, 9118205, 0, '_', 1, 0, 7)");

		new FI_MaterialValuationArea(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = ToolResults.lines(TOOL, "d.Result2, d.Result4, d.Result5", "d.Result2 in ('T118M1', 'T118M2')");
		assertEquals(1, result.size());
		// The regex strips trailing zero decimals only, so "10.00" compares as "10", while a value
		// such as "7.50" would stay unchanged.
		assertEquals("T118M2|10|7", String.join("|", result.getString(0, 0),
				result.getString(0, 1).replaceAll("\\.0+$", ""), result.getString(0, 2).replaceAll("\\.0+$", "")));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		TestHost.sql("delete from EMM_MaterialStorage where OID in (9118208, 9118209)");
		TestHost.sql("delete from EGS_MaterialValuationArea where OID in (9118206, 9118207)");
		TestHost.sql("delete from BK_MaterialType_Valuation where OID = 9118204");
		TestHost.sql("delete from BK_Material where OID in (9118201, 9118202)");
	}
}
