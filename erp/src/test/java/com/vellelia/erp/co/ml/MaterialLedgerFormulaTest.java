/*
 * Covers un-settling the material ledger and the actual costing run with co-product assignments,
 * on one company code with one plant and one costing run. setUp first clears leftovers, then
 * writes a full settlement for periods 8 and 9. Each period gets an execution record with its two
 * vouchers, a ledger head and line, a price analysis at status 70, a WIP row and a material
 * period. The first test un-settles from period 9 and counts surviving rows per table with
 * rowsLeft. The second test runs the costing for period 10 and reads the execution log. tearDown
 * clears the range B to B + 999 table by table.
 */
package com.vellelia.erp.co.ml;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The material ledger's un-settlement (MaterialLedgerFormula.cancelCompanyCodeML on CO_MLUnSettle): from the chosen period
 * on, the company's settlement records are flagged reversed, their vouchers, ledger rows, WIP rows and material periods go,
 * the price analysis goes back to status 30; the earlier period stays.
 */
public class MaterialLedgerFormulaTest {
	private static final long B = 8_747_200_000L;
	private static final long COMPANY = B + 2, PLANT = B + 3, RUN = B + 4;
	/**
	 * The order matters: rowsLeft writes one digit per table in this order, so the expected
	 * strings in the first test are read by position.
	 */
	private static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_Plant", "ECO_CostingRun", "ECO_CostingRunDtl",
			"ECO_ActualCostingExecuteRecord", "EFI_VoucherHead", "ECO_MaterialLedgerHead", "ECO_MaterialLedgerDtl", "ECO_MLPriceAnalyseHead",
			"ECO_CKMLCRWIP", "EMM_MaterialPeriod" };
	/**
	 * Only the co-product test fills these tables. They are cleared over the same id range.
	 */
	private static final String[] CO_PRODUCT_TABLES = { "EGS_ValuationLevel", "EPP_CostAssign_Head", "EPP_CostAssignment", "EPP_CostAssignmentDtl" };

	@Before
	public void setUp() throws Throwable {
		// Clearing first means rows left by an aborted run cannot collide with the fixed ids
		// inserted below.
		tearDown();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMLU', 1, 0, 12, 0)", B + 1, B + 1);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, IsAllowDiscreteDocNo) values (?, ?, 'TMLU', 'TMLU', ?, 1)", COMPANY, COMPANY, B + 1);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TMLU', 'TMLU', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into ECO_CostingRun (OID, SOID, CompanyCodeID, ClientID) values (?, ?, ?, 0)", RUN, RUN, COMPANY);
		TestHost.sql("insert into ECO_CostingRunDtl (OID, SOID, POID, PlantID) values (?, ?, ?, ?)", B + 5, RUN, RUN, PLANT);
		for (int period = 8; period <= 9; period++) {
			// Each period owns a block of ten ids, b = B + period × 10: B + 80 to B + 87 for
			// period 8 and B + 90 to B + 97 for period 9. rowsLeft(b) counts exactly that block.
			// ym is the seven-digit year-period, 2025008 or 2025009.
			long b = B + period * 10, ym = 2025000 + period;
			TestHost.sql("insert into ECO_ActualCostingExecuteRecord (OID, SOID, CostingRunID, FiscalYearPeriod, IsReserve, PeriodEndVoucherID, NextPeriodStartVoucherID,"
					+ " ClientID) values (?, ?, ?, ?, 0, ?, ?, 0)", b, b, RUN, ym, b + 1, b + 2);
			// Two vouchers per period: b + 1 in the period itself and b + 2 in the next one (ym +
			// 1). They match the record's PeriodEndVoucherID and NextPeriodStartVoucherID.
			TestHost.sql("insert into EFI_VoucherHead (OID, SOID, CompanyCodeID, FiscalYearPeriod, LedgerID, VoucherTypeID, Status, ClientID) values (?, ?, ?, ?, 0, 0, 1, 0),"
					+ " (?, ?, ?, ?, 0, 0, 1, 0)", b + 1, b + 1, COMPANY, ym, b + 2, b + 2, COMPANY, ym + 1);
			TestHost.sql("insert into ECO_MaterialLedgerHead (OID, SOID, FiscalYearPeriod) values (?, ?, ?)", b + 3, b + 3, ym);
			TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, POID, CompanyCodeID, PlantID, FiscalYear, FiscalPeriod, FiscalYearPeriod, TransactionType,"
					+ " MtlUpdateStructureCategory) values (?, ?, ?, ?, ?, 2025, ?, ?, 'ST', 'VN')", b + 4, b + 3, b + 3, COMPANY, PLANT, period, ym);
			TestHost.sql("insert into ECO_MLPriceAnalyseHead (OID, SOID, PlantID, FiscalYear, FiscalPeriod, FiscalYearPeriod, MLStatus) values (?, ?, ?, 2025, ?, ?, '70')",
					b + 5, b + 5, PLANT, period, ym);
			TestHost.sql("insert into ECO_CKMLCRWIP (OID, SOID, CompanyCodeID, PlantID, FiscalYearPeriod) values (?, ?, ?, ?, ?)", b + 6, b + 6, COMPANY, PLANT, ym);
			// The material period uses the six-digit form 202500 + period, not the seven-digit ym
			// used by the other tables.
			TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYearPeriod) values (?, ?, ?, ?)", b + 7, b + 7, COMPANY, 202500 + period);
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		for (String table : CO_PRODUCT_TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from ECO_MLExecuteLogHead where CostingRunID = ?", RUN);
	}

	@Test
	public void unSettlingAPeriodUndoesItAndTheLaterOnes() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MLUnSettle");
		context.getRichDocument().setHeadFieldValue("CompanyCodeID", COMPANY);
		context.getRichDocument().setHeadFieldValue("FiscalYear", 2025);
		context.getRichDocument().setHeadFieldValue("Period", 9);
		TestHost.call(context, "com.vellelia.erp.co.ml.formula.MaterialLedgerFormula.cancelCompanyCodeML");

		// rows left per table of period 8 (all) and period 9 (the reversed record and the price analysis, back at status 30)
		assertEquals("000001211111 000001000100", rowsLeft(B + 80) + " " + rowsLeft(B + 90));
		assertEquals("70 30", TestHost.query("select MLStatus from ECO_MLPriceAnalyseHead where OID = ?", B + 85).getString(0, "MLStatus") + " "
				+ TestHost.query("select MLStatus from ECO_MLPriceAnalyseHead where OID = ?", B + 95).getString(0, "MLStatus"));
		// The un-settled record stays but is flagged with IsReserve = 1.
		assertEquals(1, TestHost.query("select IsReserve from ECO_ActualCostingExecuteRecord where OID = ?", B + 90).getInt(0, "IsReserve").intValue());
	}

	@Test
	public void theCalculationReadsTheCoProductAssignmentsThroughTheirHead() throws Throwable {
		// the plant's co-product assignment: its head holds material and plant, its rows the code, their details the weights
		TestHost.sql("insert into EGS_ValuationLevel (OID, SOID, ClientID, IsPlantValuationLevel) select ?, ?, 0, 1 from dual where not exists"
				+ " (select 1 from EGS_ValuationLevel where ClientID = 0)", B + 100, B + 100);
		TestHost.sql("insert into EPP_CostAssign_Head (OID, SOID, MaterialID, PlantID) values (?, ?, ?, ?)", B + 110, B + 110, B + 111, PLANT);
		// Two assignment rows under head B + 110. Only '01' (B + 113) gets a detail: material B +
		// 115 with weight 3.
		TestHost.sql("insert into EPP_CostAssignment (OID, SOID, Code) values (?, ?, '02'), (?, ?, '01')", B + 112, B + 110, B + 113, B + 110);
		TestHost.sql("insert into EPP_CostAssignmentDtl (OID, SOID, POID, MaterialID, ValidDateTo, Weight) values (?, ?, ?, ?, 20991231, 3)", B + 114, B + 110,
				B + 113, B + 115);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ActualCostingExecute");
		context.getRichDocument().setHeadFieldValue("CostingRunID", RUN);
		context.getRichDocument().setHeadFieldValue("FiscalYear", 2025);
		context.getRichDocument().setHeadFieldValue("FiscalPeriod", 10);
		// Runs the costing for period 10 of the run. The result is read from the execution log of
		// period 2025010, where ErrorNumber must be 0.
		TestHost.call(context, "com.vellelia.erp.co.ml.NewMaterialLedger.execute", false);

		assertEquals(0, TestHost.query("select ErrorNumber from ECO_MLExecuteLogHead where CostingRunID = ? and FiscalYearPeriod = 2025010", RUN).getInt(0, "ErrorNumber")
				.intValue());
	}

	/**
	 * Counts the rows with ids from `from` to from + 9 in each table of TABLES, in order, and
	 * joins the counts into one digit string.
	 */
	private static String rowsLeft(long from) throws Throwable {
		StringBuilder rows = new StringBuilder();
		for (String table : TABLES) {
			rows.append(TestHost.query("select count(*) n from " + table + " where OID between ? and ?", from, from + 9).getLong(0, "n"));
		}
		return rows.toString();
	}
}
