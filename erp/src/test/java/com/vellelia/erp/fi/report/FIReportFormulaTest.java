/*
 * Each test builds a report or screen document, puts rows straight into its table, calls one
 * report function through TestHost and then checks the table or the database. setUp inserts a
 * shared voucher type, a company code, a bank and a sales account, and a 1000 opening balance of
 * the bank account for period 2026001; the cash flow test inserts its own extra data. tearDown
 * rolls back the context, deletes the B..B+999 OID range from every table the tests write and
 * commits. Because setUp calls it first, rows left by an aborted run are also cleared.
 */
package com.vellelia.erp.fi.report;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The account detail report (FIReportFormula.dataCalculate on FI_AccountDetail, as the report form calls it on the
 * voucher lines it shows): the running balance starts from the opening balance of the company code that the balance
 * table gives, each line gets its voucher number and contra account, and the opening, day, period and year lines are
 * added. The voucher list (ReportUtil.ProcessItem on FI_VoucherListDtl) keeps one row of each run of rows of one OID.
 * The report screens: the multi-company account list (FIReportFormula.sortMCABData) shows each account's use code
 * and sorts by it, the GR/IR clearing report (GRIRReport.proccessData) gives each line its days past the payment term,
 * and the voucher lines' cash flow items (CashFlowFormula on FI_SetVoucherDtlCashIt) take the account's default and
 * are written to the voucher lines.
 */
public class FIReportFormulaTest {
	/**
	 * Base OID; every row the tests insert uses B plus an offset below 1000, so the tearDown range
	 * catches it.
	 */
	private static final long B = 9_440_100_000L;
	private static final long TYPE = B + 1, COMPANY = B + 2, BANK = B + 3, SALES = B + 4, CASH = B + 5, OTHER = B + 6, VOUCHER = B + 40;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, ShortName) values (?, ?, 'TIFR', 'TI vouchers', '记')", TYPE, TYPE);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'TIFR', 'TI reports')", COMPANY, COMPANY);
		// UseCode differs from Code; the reports show the use code (1002, 6001), which is what the
		// assertions look for.
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, TLeft, TRight) values (?, ?, 'TIFR1002', '1002', '银行存款', 944010001, 944010002),"
				+ " (?, ?, 'TIFR6001', '6001', '主营业务收入', 944010003, 944010004)",
				BANK, BANK, SALES, SALES);
		TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, CompanyCodeID, AccountID, FiscalYearPeriod, FirstLocalCryMoney_begin, Money_begin) values (?, ?, ?, ?, 2026001, 1000, 1000)",
				B + 10, B + 10, COMPANY, BANK);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : new String[] { "BK_VoucherType", "BK_CompanyCode", "BK_Account", "EFI_VoucherBalance", "EFI_CashItem", "EFI_AccountAndCashItem",
				"EFI_VoucherDtl", "EFI_VoucherDtl_Entry" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		// Commits the deletes so they are kept and a later rollback of the same context does not
		// undo them.
		TestHost.context().commit();
	}

	@Test
	public void theDetailRunsTheBalanceFromTheOpeningBalance() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AccountDetail");
		// An SQL fragment aliased b that gives, per CorpID, the native and foreign opening sums of
		// the bank account; with the balance row from setUp it yields 1000 for COMPANY. The
		// account OID is bound as a parameter, not concatenated.
		context.setPara("InitSubTable", new SqlString().append("(select CompanyCodeID CorpID, sum(FirstLocalCryMoney_begin) IniNativeMoney,",
				" sum(Money_begin) IniForeignMoney, 0 IniClientMoney, 0 IniHardMoney from EFI_VoucherBalance where AccountID=").appendPara(BANK)
				.append(" group by CompanyCodeID) b"));
		DataTable dt = context.getRichDocument().getDataTable("Table0_FI_AccountDetail");
		// Each line holds posting date, voucher serial number, debit and credit: a 500 debit on 5
		// Jan and a 200 credit on 20 Jan.
		Object[][] lines = { { 20260105L, 1, "500", "0" }, { 20260120L, 2, "0", "200" } };
		for (Object[] line : lines) {
			int row = dt.append();
			// Row is 0 and then 1, so the lines get OIDs B+20 and B+21 and count as separate
			// vouchers.
			dt.setLong(row, "OID", B + 20 + row);
			dt.setLong(row, "AccountID", BANK);
			dt.setLong(row, "AccountIdTarget", SALES);
			dt.setLong(row, "VoucherTypeID", TYPE);
			dt.setInt(row, "TypeNumberCN", (Integer) line[1]);
			dt.setLong(row, "PostingDate", (Long) line[0]);
			dt.setInt(row, "FiscalYearPeriod", 2026001);
			dt.setNumeric(row, "MoneyD", new BigDecimal((String) line[2]));
			dt.setNumeric(row, "MoneyC", new BigDecimal((String) line[3]));
		}
		// The company code is passed as a parameterized SqlString and matches the CorpID of the
		// opening sub-table.
		TestHost.call(context, "com.vellelia.erp.fi.report.FIReportFormula.dataCalculate", new SqlString().appendPara(COMPANY));
		StringBuilder report = new StringBuilder();
		for (int i = 0; i < dt.size(); i++) {
			report.append(dt.getString(i, "ItemText")).append('|').append(dt.getString(i, "VoucherNumber")).append('|')
					.append(dt.getString(i, "TargetAccount")).append('|').append(dt.getNumeric(i, "NativeMoneyE").stripTrailingZeros().toPlainString())
					.append('|').append(dt.getString(i, "ShowDirection")).append('\n');
		}
		// Worked: the opening is 1000; the 500 debit gives 1500 and a day total; the 200 credit
		// gives 1300 and its own day total. The period and year totals also end at 1300, all on
		// the debit side. Voucher numbers are the short name '记' plus the serial number, and the
		// contra column shows the sales account's use code and name.
		assertEquals("期初余额|||1000|借\n|记-1|6001 主营业务收入|1500|借\n本日合计|||1500|借\n|记-2|6001 主营业务收入|1300|借\n"
				+ "本日合计|||1300|借\n本期合计|||1300|借\n本年累计|||1300|借\n", report.toString());
	}

	@Test
	public void theVoucherListKeepsOneRowOfEachVoucher() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_VoucherListDtl");
		DataTable dt = context.getRichDocument().getDataTable("Table0_FI_VoucherListDtl");
		// Three rows of B+30 in a run, followed by one row of B+31.
		for (long oid : new long[] { B + 30, B + 30, B + 30, B + 31 }) {
			dt.setLong(dt.append(), "OID", oid);
		}
		TestHost.call(context, "com.vellelia.erp.fi.report.ReportUtil.ProcessItem");
		// The run of three B+30 rows shrinks to one, so the B+31 row moves to index 1.
		assertEquals(2, dt.size());
		assertEquals(B + 31, dt.getLong(1, "OID").longValue());
	}

	@Test
	public void theMultiCompanyAccountListShowsAndSortsByTheUseCode() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_MultiCpyCodeAccount");
		DataTable dt = context.getRichDocument().getDataTable("Table0_FI_MultiCpyCodeAccount");
		// Appended in reverse use-code order (6001 before 1002), so the assertion shows that the
		// sort took place.
		for (long account : new long[] { SALES, BANK }) {
			dt.setLong(dt.append(), "AccountID", account);
		}
		TestHost.call(context, "com.vellelia.erp.fi.report.FIReportFormula.sortMCABData");
		assertEquals("1002 6001", dt.getString(0, "AccountCode") + " " + dt.getString(1, "AccountCode"));
	}

	@Test
	public void theGRIRLinesAreOverdueFromTheirPaymentTerm() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_GRIRClearing_Rpt");
		DataTable dt = context.getRichDocument().getDataTable("EFI_GRIRClearing_Rpt");
		// The first line has no baseline date (0) and the second has 20 Nov; both have the
		// document date 1 Nov and terms of 10 and 30 days.
		for (long baseLineDate : new long[] { 0L, 20261120L }) {
			int row = dt.append();
			dt.setLong(row, "DocumentDate", 20261101L);
			dt.setLong(row, "BaseLineDate", baseLineDate);
			dt.setInt(row, "Days1", 10);
			dt.setInt(row, "Days2", 30);
		}
		context.setPara("KeyDate", 20261216L);
		// With this flag set, the second line's baseline date replaces its document date as the
		// start of the term.
		context.setPara("IsUseBaseLineDate", 1);
		TestHost.call(context, "com.vellelia.erp.fi.report.voucher.GRIRReport.proccessData");
		// due 1 Dec (document date, no baseline date) and 20 Dec (baseline date), each plus the second term's 30 days
		assertEquals("15 -4", dt.getInt(0, "ExpireDays") + " " + dt.getInt(1, "ExpireDays"));
	}

	@Test
	public void theVoucherLinesTakeTheirCashFlowItems() throws Throwable {
		// Two cash items: CASH with ItemType 1 and OTHER with ItemType 2.
		TestHost.sql("insert into EFI_CashItem (OID, SOID, Code, Name, ItemType, FlowSign) values (?, ?, 'TIFR01', '销售收到的现金', 1, 1), (?, ?, 'TIFR02', '非现金', 2, 1)",
				CASH, CASH, OTHER, OTHER);
		// Makes CASH the bank account's default cash flow item in COMPANY with DefaultType 1; the
		// sales account gets no entry.
		TestHost.sql("insert into EFI_AccountAndCashItem (OID, SOID, CompanyCodeID, AccountID, DefaultType, CashItemID) values (?, ?, ?, ?, 1, ?)", B + 7, B + 7,
				COMPANY, BANK, CASH);
		// Two stored voucher lines under VOUCHER that have no cash flow item yet (0); the screen
		// rows below carry the same OIDs, so the update can match them.
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, AccountID, Direction, CashFlowItemID) values (?, ?, ?, 1, 0), (?, ?, ?, -1, 0)", VOUCHER + 1,
				VOUCHER, BANK, VOUCHER + 2, VOUCHER, SALES);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_SetVoucherDtlCashIt");
		context.getRichDocument().setHeadFieldValue("CompanyCodeID_One", COMPANY);
		DataTable dt = context.getRichDocument().getDataTable("Table0_FI_SetVoucherDtlCashIt");
		for (long account : new long[] { BANK, SALES }) {
			int row = dt.append();
			// Row 0 becomes VOUCHER+1 and row 1 becomes VOUCHER+2, matching the stored bank and
			// sales lines.
			dt.setLong(row, "OID", VOUCHER + 1 + row);
			dt.setLong(row, "SOID", VOUCHER);
			dt.setLong(row, "AccountID", account);
			dt.setInt(row, "Direction", row == 0 ? 1 : -1);
			dt.setNumeric(row, row == 0 ? "LocalMoneyDebit1" : "LocalMoneyCredit1", new BigDecimal(100));
		}
		TestHost.call(context, "com.vellelia.erp.fi.cashflow.CashFlowFormula.updateDefaultCashFlowItem", COMPANY);
		// Only the bank line receives a default; the sales line has no mapping and stays 0.
		assertEquals(CASH + " 0", dt.getLong(0, "DefaultCashFlowItemID") + " " + dt.getLong(1, "DefaultCashFlowItemID"));
		dt.setLong(0, "CashFlowItemID", CASH);
		dt.setLong(1, "CashFlowItemID", OTHER);
		TestHost.call(context, "com.vellelia.erp.fi.cashflow.CashFlowFormula.updateCashItemInVoucherDtl");
		// Ordered by OID, so index 0 is the bank line VOUCHER+1 and index 1 is the sales line.
		DataTable lines = TestHost.query("select CashFlowItemID from EFI_VoucherDtl where SOID = ? order by OID", VOUCHER);
		assertEquals(CASH + " " + OTHER, lines.getLong(0, "CashFlowItemID") + " " + lines.getLong(1, "CashFlowItemID"));
	}
}
