package com.vellelia.erp.tool.support.co;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.erp.tool.support.basis.T_IntegrationRelation;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.mm.CheckMESG2Bal;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tools of CO, the material ledger and MM stock on rows as their writers write them: the CO line's source
 * (ItemObjectKey/ItemObjectBillID), the ledger line's source (SrcBillKey), the integration relation's target
 * (TgtBillKey/TgtBillID), the valuation type of the stock; each lists the inconsistent item and not the consistent one.
 */
public class COAndStockToolsTest {
	private static final long B = 8_911_900_000L;
	private static final String[] TABLES = { "EMM_MaterialDocument", "ECO_VoucherHead", "ECO_VoucherDtl", "ECO_MaterialLedgerHead", "ECO_MaterialLedgerDtl",
			"BK_Material", "EGS_MaterialValuationArea", "EMM_MaterialStorage", "EFI_IntegrationRelation", "BK_PeriodType", "BK_CompanyCode",
			"EMM_MaterialBalance" };

	private static RichDocumentContext form() throws Throwable {
		return MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm");
	}

	/** the results of the tool's last runs: the first column and the given one, of the rows whose column holds one of the ids */
	private static String listed(Class<? extends AbstractCheck> tool, int column, long... ids) throws Throwable {
		StringBuilder in = new StringBuilder();
		for (long id : ids) {
			in.append(in.length() == 0 ? "'" : ",'").append(id).append("'");
		}
		DataTable rows = TestHost.query("select group_concat(concat(d.Result" + column + ", ' ', d.Result1) order by d.Result" + column + " separator ';')"
				+ " from ESU_ToolResult h join ESU_ToolResultDtl d on d.POID = h.OID where h.ToolClass = ? and d.Result" + column + " in (" + in + ")", tool.getName());
		return rows.getString(0, 0);
	}

	/** TCO_Voucher: a CO line whose material document (ItemObjectKey MM_MSEG, ItemObjectBillID) is gone */
	@Test
	public void theCOVoucherOfAMaterialDocumentThatIsGoneIsListed() throws Throwable {
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID) values (?, ?)", B + 1, B + 2);
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, DocumentNumber) values (?, ?, 'T119CO1'), (?, ?, 'T119CO2')", B + 10, B + 10, B + 20, B + 20);
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, ItemObjectKey, ItemObjectBillID) values (?, ?, ?, 'MM_MSEG', ?), (?, ?, ?, 'MM_MSEG', ?)",
				B + 11, B + 10, B + 10, B + 2, B + 21, B + 20, B + 20, B + 99);
		new TCO_Voucher(form()).check();
		assertEquals((B + 20) + " CO凭证的来源物料凭证不存在", listed(TCO_Voucher.class, 2, B + 10, B + 20));
	}

	/** TCO_MaterialLedger: a ledger line whose material document line (SrcBillKey MM_MSEG, SrcOID) is gone */
	@Test
	public void theLedgerLineOfAMaterialDocumentThatIsGoneIsListed() throws Throwable {
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID) values (?, ?)", B + 1, B + 2);
		TestHost.sql("insert into ECO_MaterialLedgerHead (OID, SOID) values (?, ?), (?, ?)", B + 30, B + 30, B + 40, B + 40);
		TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, POID, SrcBillKey, SrcOID) values (?, ?, ?, 'MM_MSEG', ?), (?, ?, ?, 'MM_MSEG', ?)",
				B + 31, B + 30, B + 30, B + 1, B + 41, B + 40, B + 40, B + 98);
		new TCO_MaterialLedger(form()).check();
		assertEquals((B + 40) + " 物料分类账的来源物料凭证不存在", listed(TCO_MaterialLedger.class, 2, B + 30, B + 40));
	}

	/**
	 * TCO_MLPriceAndValueResult: a moving-price ledger line with a price difference, and a ledger line at moving price of a
	 * material at standard price (without a previous period), each with its period in the message
	 */
	@Test
	public void theMessagesOfTheMaterialsAtMovingPriceCarryThePeriod() throws Throwable {
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'T119M1', 'm1'), (?, ?, 'T119M2', 'm2'), (?, ?, 'T119M3', 'm3'), (?, ?, 'T119M4', 'm4')",
				B + 50, B + 50, B + 51, B + 51, B + 52, B + 52, B + 53, B + 53);
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, GlobalValuationTypeID, PriceType) values (?, ?, ?, 0, 'S'), (?, ?, ?, 0, 'V')",
				B + 70, B + 52, B + 80, B + 71, B + 53, B + 80);
		TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, MaterialID, PlantID, ValuationAreaID, GlobalValuationTypeID, PriceType, PriceDifference, FiscalYear, FiscalPeriod,"
				+ " FiscalYearPeriod) values (?, ?, ?, ?, ?, 0, 'V', ?, 2025, 9, 2025009), (?, ?, ?, ?, ?, 0, 'V', ?, 2025, 9, 2025009), (?, ?, ?, ?, ?, 0, 'V', ?, 2025, 9, 2025009),"
				+ " (?, ?, ?, ?, ?, 0, 'V', ?, 2025, 9, 2025009)", B + 60, B + 60, B + 50, B + 80, B + 80, 5, B + 61, B + 61, B + 51, B + 80, B + 80, 0,
				B + 62, B + 62, B + 52, B + 80, B + 80, 0, B + 63, B + 63, B + 53, B + 80, B + 80, 0);
		new TCO_MLPriceAndValueResult(form()).check();
		DataTable rows = TestHost.query("select d.Result1, d.Result2, d.Result3, d.Result4 from ESU_ToolResult h join ESU_ToolResultDtl d on d.POID = h.OID"
				+ " where h.ToolClass = ? and d.Result1 in (?, ?, ?, ?) order by d.Result1", TCO_MLPriceAndValueResult.class.getName(), "" + (B + 50), "" + (B + 51),
				"" + (B + 52), "" + (B + 53));
		assertEquals(2, rows.size());
		assertEquals((B + 50) + " T119M1 2025009 移动价物料差异物料账不应处理", String.join(" ", rows.getString(0, 0), rows.getString(0, 1), rows.getString(0, 3)));
		assertEquals((B + 52) + " T119M3 2025009 物料存在业务更改价格类型", String.join(" ", rows.getString(1, 0), rows.getString(1, 1), rows.getString(1, 3)));
	}

	/** TCO_MLPriceAndValueResult: a moving-price ledger line whose price difference is negative */
	@Test
	public void aNegativePriceDifferenceOfAMaterialAtMovingPriceIsListed() throws Throwable {
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'T168M5', 'm5')", B + 55, B + 55);
		TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, MaterialID, PlantID, ValuationAreaID, GlobalValuationTypeID, PriceType, PriceDifference,"
				+ " FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, ?, ?, 0, 'V', -5, 2025, 9, 2025009)", B + 65, B + 65, B + 55, B + 80, B + 80);
		new TCO_MLPriceAndValueResult(form()).check();
		assertEquals("2025009 移动价物料差异物料账不应处理", ToolResults.lines(TCO_MLPriceAndValueResult.class.getName(), "d.Result4", "d.Result1 = ?",
				"" + (B + 55)).getString(0, 0));
	}

	/** CheckMESG2Bal: the year's last period (12 of 12) closes otherwise than the next year's first period opens */
	@Test
	public void aBalanceThatOpensTheYearOtherwiseThanTheLastYearClosedIsListed() throws Throwable {
		TestHost.sql("insert into BK_PeriodType (OID, SOID, PeriodCount, SpecialPeriodCount) values (?, ?, 12, 0)", B + 200, B + 200);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID) values (?, ?, 'T168C', ?)", B + 201, B + 201, B + 200);
		// material 210 closes 2024012 with 10 and opens 2025001 with 8; material 211 closes and opens with 5
		TestHost.sql("insert into EMM_MaterialBalance (OID, SOID, CompanyCodeID, FiscalYearPeriod, PlantID, MaterialID, StorageLocationID, StoragePointID,"
				+ " StockType, IdentityID, BatchCode, GlobalValuationTypeID, Quantity_begin, Quantity_end) values (?, ?, ?, 2024012, 0, ?, 0, 0, 1, 0, '', 0, 0, 10),"
				+ " (?, ?, ?, 2025001, 0, ?, 0, 0, 1, 0, '', 0, 8, 8), (?, ?, ?, 2024012, 0, ?, 0, 0, 1, 0, '', 0, 0, 5), (?, ?, ?, 2025001, 0, ?, 0, 0, 1, 0, '', 0, 5, 5)",
				B + 220, B + 220, B + 201, B + 210, B + 221, B + 221, B + 201, B + 210, B + 222, B + 222, B + 201, B + 211, B + 223, B + 223, B + 201, B + 211);
		new CheckMESG2Bal(form()).check();
		assertEquals((B + 210) + " 上期期未不等于本期期初 ", listed(CheckMESG2Bal.class, 2, B + 210, B + 211));
	}

	/** CheckMESG2Bal: a stock row of a material of split valuation without a valuation type (ValuationTypeID 0) */
	@Test
	public void theStockOfASplitValuatedMaterialWithoutValuationTypeIsListed() throws Throwable {
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, GlobalCategoryID) values (?, ?, ?, 7)", B + 72, B + 54, B + 81);
		TestHost.sql("insert into EMM_MaterialStorage (OID, SOID, MaterialID, PlantID, ValuationTypeID, StockType) values (?, ?, ?, ?, 0, 1), (?, ?, ?, ?, ?, 1)",
				B + 90, B + 90, B + 54, B + 81, B + 91, B + 91, B + 54, B + 81, B + 95);
		new CheckMESG2Bal(form()).check();
		assertEquals((B + 90) + " 分割评估物料评估类型为空", listed(CheckMESG2Bal.class, 4, B + 90, B + 91));
	}

	/** T_IntegrationRelation: the relations to a material ledger and to a CO voucher (TgtBillKey, TgtBillID) whose target is gone */
	@Test
	public void theRelationsWhoseLedgerOrCOVoucherIsGoneAreListed() throws Throwable {
		TestHost.sql("insert into ECO_MaterialLedgerHead (OID, SOID) values (?, ?)", B + 30, B + 30);
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID) values (?, ?)", B + 10, B + 10);
		TestHost.sql("insert into EFI_IntegrationRelation (OID, SOID, SrcBillKey, SrcSOID, SrcBillNo, TgtBillKey, TgtBillID, TgtBillNo) values"
				+ " (?, ?, 'MM_MSEG', ?, 'T130MD1', 'CO_MaterialLedger', ?, 'T130ML1'), (?, ?, 'MM_MSEG', ?, 'T130MD2', 'CO_MaterialLedger', ?, 'T130ML2'),"
				+ " (?, ?, 'FI_Voucher', ?, '', 'COVoucher', ?, ''), (?, ?, 'FI_Voucher', ?, '', 'COVoucher', ?, '')",
				B + 100, B + 100, B + 110, B + 30, B + 101, B + 101, B + 111, B + 97, B + 102, B + 102, B + 112, B + 10, B + 103, B + 103, B + 113, B + 96);
		new T_IntegrationRelation(form()).check();
		assertEquals((B + 111) + " MM_MSEG;" + (B + 113) + " FI_Voucher", listed(T_IntegrationRelation.class, 2, B + 110, B + 111, B + 112, B + 113));
		// the finding names the source (key, id, document) and the missing target (key, id, document)
		assertEquals("MM_MSEG:" + (B + 111) + ":T130MD2:CO_MaterialLedger:" + (B + 97) + ":T130ML2", ToolResults.lines(T_IntegrationRelation.class.getName(),
				"concat_ws(':', d.Result1, d.Result2, d.Result3, d.Result4, d.Result5, d.Result6)", "d.Result2 = ?", String.valueOf(B + 111)).getString(0, 0));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		for (Class<?> tool : new Class<?>[] { TCO_Voucher.class, TCO_MaterialLedger.class, TCO_MLPriceAndValueResult.class, CheckMESG2Bal.class, T_IntegrationRelation.class }) {
			ToolResults.clear(tool.getName());
		}
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}
}
