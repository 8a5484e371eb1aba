/*
 * Runs MLExecuteResultHandler.exec for one period and company code and reads back the result
 * document it writes, numbered 'TIML2026012'. setUp registers a company code, one plant and an
 * active material ledger valued at plant level. Each test inserts ledger lines through line() and
 * compares the summed columns of the result details. tearDown removes the result by its document
 * number and every other row in the range M to M + 99.
 */
package com.vellelia.erp.co.ml;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The material ledger's result summary (MLExecuteResultHandler.exec): the price differences of a period by material. */
public class MLExecuteResultHandlerTest {
	/**
	 * All ids here lie in M to M + 99, the range tearDown deletes. The two materials are M + 10
	 * and M + 11.
	 */
	private static final long M = 9_104_600_000L;

	@Before
	public void setUp() throws Throwable {
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, ClientID) values (?, ?, 'TIML', 0)", M, M);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, CompanyCodeID) values (?, ?, 'TIMLP', ?)", M + 1, M + 1, M);
		// The item key 'Plant' with DynValuationAreaID M + 1 ties the active ledger to the plant
		// inserted just above.
		TestHost.sql("insert into ECO_ActiveMaterialLedger (OID, SOID, CompanyCodeID, DynValuationAreaID, DynValuationAreaIDItemKey, IsActive)"
				+ " values (?, ?, ?, ?, 'Plant', 1)", M + 2, M + 2, M, M + 1);
	}

	/** a material ledger line of the plant in 2026/12 */
	private static void line(long oid, long material, String transactionType, String priceType, int standardPrice, int migrationType, int priceDifference,
			int allocatedCost) throws Throwable {
		// FiscalYearPeriod 2026012 is the year times 1000 plus period 12. Valuation type, WBS
		// element and every sales order key are 0, so the lines of one material differ only in the
		// passed columns.
		TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, CompanyCodeID, FiscalYearPeriod, PlantID, MaterialID, GlobalValuationTypeID, WBSElementID,"
				+ " SaleOrderSOID, SaleOrderItemNumber, SaleOrderDtlOID, TransactionType, PriceType, StandardPrice, MigrationType, PriceDifference,"
				+ " AllocatedCostMoney) values (?, ?, ?, 2026012, ?, ?, 0, 0, 0, 0, 0, ?, ?, ?, ?, ?, ?)", oid, oid, M, M + 1, material, transactionType, priceType,
				standardPrice, migrationType, priceDifference, allocatedCost);
	}

	@After
	public void tearDown() throws Throwable {
		// The details are deleted first, because they are found through the header row that the
		// next statement removes.
		TestHost.sql("delete from ECO_MLExecuteResultDtl where SOID in (select OID from ECO_MLExecuteResult where DocumentNumber = 'TIML2026012')");
		TestHost.sql("delete from ECO_MLExecuteResult where DocumentNumber = 'TIML2026012'");
		for (String table : new String[] { "BK_CompanyCode", "BK_Plant", "ECO_ActiveMaterialLedger", "ECO_MaterialLedgerDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", M, M + 99);
		}
	}

	@Test
	public void theDifferencesOfStandardPriceMaterialsAndTheCostsOfFullMonthPriceMaterialsAreSummed() throws Throwable {
		// Expected "S 50 20 0; O 0 0 70; ", ordered by material. M + 10 (price type S) shows the
		// ST line's 50 in DiffMoney_I and the MS line's 20 in SumDiffMoney. M + 11 (price type O)
		// shows its allocated cost 70 in SumStockMoney.
		line(M + 3, M + 10, "ST", "S", 10, 1, 50, 0);
		line(M + 4, M + 10, "MS", "S", 10, 2, 20, 0);
		line(M + 5, M + 11, "ST", "O", 10, 2, 0, 70);
		TestHost.call("com.vellelia.erp.co.ml.formula.MLExecuteResultHandler.exec", 2026012, M, false);
		DataTable result = TestHost.query("select d.PriceType, d.DiffMoney_I, d.SumDiffMoney, d.SumStockMoney from ECO_MLExecuteResult h"
				+ " join ECO_MLExecuteResultDtl d on d.SOID = h.OID where h.DocumentNumber = 'TIML2026012' order by d.MaterialID");
		assertEquals("S 50 20 0; O 0 0 70; ", rows(result));
	}

	@Test
	public void theMultiLevelDifferencesOfRowsWithOneKeyAreSummed() throws Throwable {
		// one material's consumption differences at two standard prices: one result row
		line(M + 3, M + 10, "MS", "S", 10, 2, 20, 0);
		// This line matches the previous one except for standard price 12. The expected single row
		// holds 20 + 5 = 25 in each of the three columns.
		line(M + 4, M + 10, "MS", "S", 12, 2, 5, 0);
		TestHost.call("com.vellelia.erp.co.ml.formula.MLExecuteResultHandler.exec", 2026012, M, false);
		DataTable result = TestHost.query("select d.DiffMoney_O_M, d.SumDiffMoney, d.SumDiffMoney_M from ECO_MLExecuteResult h"
				+ " join ECO_MLExecuteResultDtl d on d.SOID = h.OID where h.DocumentNumber = 'TIML2026012'");
		assertEquals(1, result.size());
		assertEquals("25 25 25", TestHost.rows(result, "DiffMoney_O_M", "SumDiffMoney", "SumDiffMoney_M"));
	}

	/**
	 * Prints PriceType and three amounts per row, each followed by "; ". stripTrailingZeros with
	 * toPlainString makes the text independent of the column scale, so 50.00 prints as 50.
	 */
	private static String rows(DataTable table) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < table.size(); i++) {
			text.append(table.getString(i, "PriceType")).append(' ').append(table.getNumeric(i, "DiffMoney_I").stripTrailingZeros().toPlainString())
					.append(' ').append(table.getNumeric(i, "SumDiffMoney").stripTrailingZeros().toPlainString()).append(' ')
					.append(table.getNumeric(i, "SumStockMoney").stripTrailingZeros().toPlainString()).append("; ");
		}
		return text.toString();
	}
}
