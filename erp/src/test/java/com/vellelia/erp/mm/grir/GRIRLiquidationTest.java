/*
 * Builds, in setUp, a full posting setup for one company code (currency, an open October 2025
 * period, leading ledger, number rules, a value string of WRX and BSX with their accounts) plus
 * one GR/IR liquidation row of purchase order line PO + 1. It then runs the GRIRLiquidation
 * formulas through TestHost against the forms' keys: makeBill turns selected rows into a
 * liquidation document and its voucher, and rePost reverses that document. cleanUp runs both
 * before and after each test: it first deletes what the program made (bills found through their
 * order line, vouchers through EFI_IntegrationRelation, order history), then every fixture row in
 * the OID range derived from B. setUp sets the host's user and cleanUp clears it, so the formulas
 * run as TGLUSER.
 */
package com.vellelia.erp.mm.grir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * GR/IR liquidation: the selected row of an order line (received 10, invoiced 8) makes the liquidation document of its
 * difference, whose saving writes the order history and posts the voucher (GR/IR against stock); nothing selected
 * makes nothing.
 */
public class GRIRLiquidationTest {
	/**
	 * Every id is B plus an offset below 1000, so all fall in 7700045000..7700045999, the range
	 * cleanUp deletes; e.g. GRIR = 7700045071 is the WRX account and GRIR + 1 = 7700045072 the BSX
	 * account. An id outside this range would be left behind and inserted again on the next run.
	 */
	private static final long B = 7_700_045_000L, COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, CHART = B + 5, PO = B + 30, GRIR = B + 71;
	/**
	 * The tables cleanUp clears by the OID range; a table that gets a fixture row must be listed
	 * here or its row stays behind.
	 */
	private static final String[] TABLES = { "EMM_IGGRIRLiquidation", "BK_Currency", "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList",
			"EFI_PostPeriodType", "EFI_OpenClosePostPeriod", "EFI_Ledger", "EFI_LedgerDtl", "BK_ExchangeRateType", "BK_VoucherType",
			"EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl", "BK_Plant", "BK_Material", "BK_Vendor", "EMM_PurchaseOrderHead",
			"EMM_PurchaseOrderDtl", "EGS_ValueStringDeterminate", "EGS_ValueStringDeterminateDtl", "EGS_ValuationLevel", "EMM_MaterialPeriod",
			"EGS_IntegrationValueStrLID", "EGS_TransactionKey", "EGS_ValueString", "EGS_ValueStringDtl", "BK_Account", "EFI_Account_CpyCodeDtl",
			"EGS_TransactionKeyAccountHead", "EGS_TransactionKeyAccountDtl", "EFI_PostingKey", "EGS_TransactionPosting", "EGS_BusinessTransaction",
			"SYS_Operator", "EMM_IGGRIRLiquidationHead" };

	@Before
	public void setUp() throws Throwable {
		// Clearing first removes rows left by a test that stopped before its @After, so the fixed
		// OIDs inserted below start absent.
		cleanUp();
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TGLUSER')", B, B);
		// The formulas run as this operator; cleanUp sets the user back to null.
		TestHost.host().user = "TGLUSER";
		TestHost.sql("insert into BK_Currency (OID, SOID, Code) values (?, ?, 'TGLCNY')", CNY, CNY);
		// The company's posting period type is PERIODS + 1, a different id from its period type
		// PERIODS; both rows are inserted below.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID) values (?, ?, 'TGL1', ?, ?, ?, ?)",
				COMPANY, COMPANY, CNY, PERIODS, PERIODS + 1, CHART);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TGLK4',"
				+ " 1, 0, 12, 0)", PERIODS, PERIODS);
		// The single period: FiscalYearPeriod is year × 1000 + period, 2025 × 1000 + 10 = 2025010,
		// covering 20251001 to 20251031; the liquidation head's PostingDate 20251010 falls in it,
		// giving the 2025010 both tests assert.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values"
				+ " (?, ?, ?, 2025, 10, 2025010, 20251001, 20251031)", B + 7, B + 7, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TGLPP')", PERIODS + 1, PERIODS + 1);
		// Opens posting periods 1 to 12 of 2025 for account type '+' under the company's posting
		// period type.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
				+ " EndFiscalPeriod) values (?, ?, ?, ?, '+', 2025, 1, 2025, 12)", B + 8, PERIODS + 1, PERIODS + 1, PERIODS + 1);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, IsLeadingLedger, Enable) values (?, ?, 'TGL0L', 1, 1)", B + 11, B + 11);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code) values (?, ?, 'TGLM')", B + 6, B + 6);
		// Links the leading ledger to the company with CNY as its first currency and exchange rate
		// type B + 6.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID,"
				+ " FirstSourceCurrencyType) values (?, ?, ?, ?, ?, ?, 10, ?, 1)", B + 12, B + 11, B + 11, COMPANY, CNY, PERIODS + 1, B + 6);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, IsAllowGLAccount, Enable) values (?, ?, 'SA', 1, 1)", B + 13, B + 13);
		// Vouchers are numbered with prefix TGLV and liquidation documents with TGLL, which the
		// first test checks as TGLL followed by four digits.
		TestHost.numberRule(B + 14, "FI_Voucher", "TGLV");
		TestHost.numberRule(B + 17, "IGGRIRLiquidationBill", "TGLL");
		// Material period 2025010 for the company, the same period as the posting date.
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, 2025, 10, 2025010)",
				B + 20, B + 20, COMPANY);
		// Inserted only when the client has no valuation level yet, since the row is per client;
		// an existing row is used as it is and is not removed by cleanUp unless its OID is in
		// range.
		TestHost.sql("insert into EGS_ValuationLevel (OID, SOID, ClientID, IsCompanyCodeValuationLevel) select ?, ?, ?, 1 from dual where not exists"
				+ " (select 1 from EGS_ValuationLevel where ClientID = ?)", B + 21, B + 21, TestHost.context().getClientID(), TestHost.context().getClientID());
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, CompanyCodeID) values (?, ?, 'TGLP', ?)", B + 22, B + 22, COMPANY);
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (?, ?, 'TGLM')", B + 23, B + 23);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Enable) values (?, ?, 'TGLV1', 1)", B + 24, B + 24);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber, CurrencyID, CompanyCodeID, VendorID) values (?, ?, 'C7PO1', ?, ?, ?)", PO, PO,
				CNY, COMPANY, B + 24);
		// The order line PO + 1 of 10 units at a 1:1 base unit; its OID is the key by which
		// cleanUp and the tests find the liquidation details made from it.
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, Quantity, VendorID, CompanyCodeID, BaseUnitNumerator,"
				+ " BaseUnitDenominator) values (?, ?, ?, 10, ?, ?, 10, ?, ?, 1, 1)", PO + 1, PO, PO, B + 23, B + 22, B + 24, COMPANY);
		// the voucher of the liquidation: its class, and a value string of the GR/IR clearing (WRX) against stock (BSX)
		TestHost.sql("insert into EGS_ValueStringDeterminate (OID, SOID, Code, MoveControlMethod) values (?, ?, 'IGGRIRLIQUIDATIONBILL', ?)", B + 40, B + 40,
				"com.vellelia.erp.basis.integration.voucher.glvch.GLVchGRIRLiquidation");
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code) values (?, ?, 'RMRP')", B + 46, B + 46);
		TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code) values (?, ?, 'L')", B + 41, B + 41);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'TGLVS')", B + 42, B + 42);
		// Maps transaction type IGGRIRLIQUIDATIONBILL and line ID L to value string TGLVS at
		// sequence 1.
		TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationValueStrLIDID, ValueStringID, Sequence) values"
				+ " (?, ?, ?, 'IGGRIRLIQUIDATIONBILL', ?, ?, 1)", B + 43, B + 40, B + 40, B + 41, B + 42);
		// Key 40 debits (Direction 1) and key 50 credits (-1) G/L accounts; both transaction keys
		// below post with this pair.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, AccountType, Direction, IsGLAccount) values (?, ?, '40', 'S', 1, 1), (?, ?, '50', 'S', -1, 1)",
				B + 44, B + 44, B + 45, B + 45);
		String[] keys = { "WRX", "BSX" };
		// Two passes: i = 0 sets up WRX with key OID B + 50 and account GRIR, i = 1 sets up BSX
		// with key OID B + 60 and account GRIR + 1; key + 1 to key + 4 hold its value string
		// detail, posting, account head and account detail. ConsecutiveCounter i + 1 puts WRX
		// first in the value string.
		for (int i = 0; i < 2; i++) {
			long key = B + 50 + 10 * i, account = GRIR + i;
			TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, ?, 1, ?)", key, key, keys[i],
					"com.vellelia.erp.basis.integration.transactionkey.original." + keys[i]);
			TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values"
					+ " (?, ?, ?, ?, ?, 0, 0)", key + 1, B + 42, B + 42, key, i + 1);
			TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)",
					key + 2, key + 2, key, B + 44, B + 45);
			TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?, ?, ?, ?)", key + 3, key + 3, key,
					CHART);
			// The account detail names the account only as DebitAccountID.
			TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID) values (?, ?, ?, ?)", key + 4, key + 3, key + 3, account);
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, AccountChartID) values (?, ?, ?, ?, ?)", account, account, "TGL" + keys[i],
					"TGL" + keys[i], CHART);
			// Company data of each account at account + 10 (B + 81, B + 82): currency CNY, tax
			// category '_', posting without tax code allowed.
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory,"
					+ " IsPostingWithoutTaxCode) values (?, ?, ?, ?, '', ?, '_', 1)", account + 10, account, account, COMPANY, CNY);
		}
		// the row of the order line: 10 received, 8 invoiced, a difference of 25.5 for 2
		TestHost.sql("insert into EMM_IGGRIRLiquidationHead (OID, SOID, Head_CompanyCodeID, PostingDate) values (?, ?, ?, 20251010)", PO, PO, COMPANY);
		// The row under head PO starts unselected (IsSelect 0), so the first makeBill finds
		// nothing; received 10, invoiced 8, a difference of 2 units worth 25.5, the amount the
		// voucher lines must carry.
		TestHost.sql("insert into EMM_IGGRIRLiquidation (OID, SOID, IsSelect, DocumentNumber, ItemNo, MSEGQuantity,"
				+ " InvoiceQuantity, DiffGRIRMoney, DiffQuantity, MaterialID, PlantID) values (?, ?, 0, 'C7PO1', '10', 10, 8, 25.5, 2, ?, ?)",
				PO + 1, PO, B + 23, B + 22);
	}

	/**
	 * Also runs before each test. Rows the program made get OIDs outside the fixture range, so
	 * they are found through the order line and the integration links rather than by range.
	 */
	@After
	public void cleanUp() throws Throwable {
		DataTable bills = TestHost.query("select SOID from EGS_IGGRIRLiquidationDtl where PurchaseOrderDtlOID = ?", PO + 1);
		for (int i = 0; i < bills.size(); i++) {
			Long bill = bills.getLong(i, 0);
			// Vouchers posted from the bill are reached through EFI_IntegrationRelation; entries,
			// details and head are deleted for each.
			DataTable vouchers = TestHost.query("select TargetSOID from EFI_IntegrationRelation where SrcSOID = ?", bill);
			for (int v = 0; v < vouchers.size(); v++) {
				for (String table : new String[] { "EFI_VoucherDtl_Entry where SOID", "EFI_VoucherDtl where SOID", "EFI_VoucherHead where SOID" }) {
					// Each string carries its key column, so the statement reads e.g. "delete from
					// EFI_VoucherDtl where SOID = ?".
					TestHost.sql("delete from " + table + " = ?", vouchers.getLong(v, 0));
				}
			}
			TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID = ?", bill);
			TestHost.sql("delete from EGS_IGGRIRLiquidationHead where OID = ?", bill);
		}
		// The details go only after the loop, which finds the heads through them.
		TestHost.sql("delete from EGS_IGGRIRLiquidationDtl where PurchaseOrderDtlOID = ?", PO + 1);
		TestHost.sql("delete from EMM_POHistory where SOID = ?", PO);
		for (String table : TABLES) {
			// The literal range equals B to B + 999.
			TestHost.sql("delete from " + table + " where OID between 7700045000 and 7700045999");
		}
		TestHost.host().user = null;
	}

	@Test
	public void selectedRowMakesTheLiquidationDocumentAndTheVoucherOfItsDifference() throws Throwable {
		String makeBill = "com.vellelia.erp.mm.grir.GRIRLiquidation.makeBill";
		// With IsSelect still 0, makeBill must make no detail for the order line.
		TestHost.host().call("MM_IGGRIRLiquidation", PO, makeBill, new Object[0]); // nothing selected
		assertEquals(0, TestHost.query("select count(*) from EGS_IGGRIRLiquidationDtl where PurchaseOrderDtlOID = ?", PO + 1).getInt(0, 0).intValue());
		TestHost.sql("update EMM_IGGRIRLiquidation set IsSelect = 1 where OID = ?", PO + 1);
		TestHost.host().call("MM_IGGRIRLiquidation", PO, makeBill, new Object[0]);
		// Joins the document head to its detail through the detail's SOID; exactly one pair is
		// expected.
		DataTable bill = TestHost.query("select h.OID, h.DocumentNumber, h.FiscalYearPeriod, d.DiffGRIRMoney from EGS_IGGRIRLiquidationHead h join"
				+ " EGS_IGGRIRLiquidationDtl d on d.SOID = h.OID where d.PurchaseOrderDtlOID = ?", PO + 1);
		assertEquals(1, bill.size());
		assertTrue(bill.getString(0, "DocumentNumber").matches("TGLL\\d{4}"));
		assertEquals(2025010, bill.getInt(0, "FiscalYearPeriod").intValue());
		// Reads the voucher entries of the bill through its integration link; ordering by
		// Direction descending puts the debit (1) before the credit (-1).
		DataTable lines = TestHost.query("select d.AccountID, d.Direction, d.Money from EFI_IntegrationRelation r join EFI_VoucherDtl_Entry d on"
				+ " d.SOID = r.TargetSOID where r.SrcSOID = ? order by d.Direction desc", bill.getLong(0, "OID"));
		assertEquals(2, lines.size()); // GR/IR debited, stock credited with the 25.5
		// For i = 0 the GR/IR account GRIR with Direction 1 - 0 = 1, for i = 1 the stock account
		// GRIR + 1 with 1 - 2 = -1, each of 25.5.
		for (int i = 0; i < 2; i++) {
			assertEquals(GRIR + i, lines.getLong(i, "AccountID").longValue());
			assertEquals(1 - 2 * i, lines.getInt(i, "Direction").intValue());
			// compareTo ignores the scale, so 25.50 read from the database equals 25.5.
			assertEquals(0, new BigDecimal("25.5").compareTo(lines.getNumeric(i, "Money")));
		}
	}

	@Test
	public void reversalOfALiquidationDocumentKeepsItsFiscalYearPeriodAndNumbersItsRows() throws Throwable {
		TestHost.sql("update EMM_IGGRIRLiquidation set IsSelect = 1 where OID = ?", PO + 1);
		TestHost.host().call("MM_IGGRIRLiquidation", PO, "com.vellelia.erp.mm.grir.GRIRLiquidation.makeBill", new Object[0]);
		// The liquidation document's OID is its detail's SOID.
		Long bill = TestHost.query("select SOID from EGS_IGGRIRLiquidationDtl where PurchaseOrderDtlOID = ?", PO + 1).getLong(0, 0);
		// The reversal runs on the document form IGGRIRLiquidationBill with the document's OID.
		TestHost.host().call("IGGRIRLiquidationBill", bill, "com.vellelia.erp.mm.grir.GRIRLiquidation.rePost", new Object[0]);
		// IsReversed = 1 keeps only the reversal's head, not the original made above.
		DataTable reversal = TestHost.query("select h.FiscalYearPeriod, d.Sequence, d.DiffGRIRMoney from EGS_IGGRIRLiquidationHead h join"
				+ " EGS_IGGRIRLiquidationDtl d on d.SOID = h.OID where h.IsReversed = 1 and d.PurchaseOrderDtlOID = ?", PO + 1);
		assertEquals(1, reversal.size());
		// The reversal is expected in the original's period 2025010, its row numbered 1, with the
		// difference turned over from 25.5 to -25.5.
		assertEquals(2025010, reversal.getInt(0, "FiscalYearPeriod").intValue());
		assertEquals(1, reversal.getInt(0, "Sequence").intValue());
		assertEquals(0, new BigDecimal("-25.5").compareTo(reversal.getNumeric(0, "DiffGRIRMoney")));
	}
}
