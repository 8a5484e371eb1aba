/*
 * Sets up one voucher type and the period-2026001 opening balances of two accounts of one company
 * and ledger, then fills the report's table with one voucher line and runs dataCalculate on it.
 * The result is read back as one token per opening or voucher row: account offset, line amount,
 * voucher number and running balance. setUp calls tearDown first, so rows left by an aborted run
 * are removed before new ones are inserted, and tearDown clears the whole B..B+99 OID range.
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
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The multi-column account detail report (FIReportFormula4ADMC.dataCalculate on FI_AccountDtlMultiCols, as the report form
 * calls it on the voucher lines it shows): each expanded account gets its opening line from the balance table, and the
 * running balance starts from the opening balance of all of them.
 */
public class FIReportFormula4ADMCTest {
	private static final long B = 8_702_620_000L;
	/**
	 * Every OID is B plus a small offset, which keeps it inside the range tearDown deletes and
	 * lets the assertion print the accounts as 3 and 4.
	 */
	private static final long COMPANY = B + 1, LEDGER = B + 2, BANK = B + 3, CASH = B + 4, TYPE = B + 5, VOUCHER = B + 30;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, ShortName) values (?, ?, 'ADMC', 'ADMC vouchers', '记')", TYPE, TYPE);
		// The bank account opens with 100 and the cash account with 50, both in period 2026001.
		TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, CompanyCodeID, LedgerID, AccountID, FiscalYearPeriod, Money_begin, FirstLocalCryMoney_begin,"
				+ " SecondLocalCryMoney_begin, ThirdLocalCryMoney_begin) values (?, ?, ?, ?, ?, 2026001, 100, 100, 0, 0), (?, ?, ?, ?, ?, 2026001, 50, 50, 0, 0)",
				B + 10, B + 10, COMPANY, LEDGER, BANK, B + 11, B + 11, COMPANY, LEDGER, CASH);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : new String[] { "BK_VoucherType", "EFI_VoucherBalance" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void eachAccountOpensWithItsBalanceAndTheLinesRunFromTheirSum() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AccountDtlMultiCols");
		String accounts = BANK + "," + CASH;
		// The same two account OIDs go to ExpandAccount and ExpandSqlAccID; ExpandDicDirection
		// pairs each one with direction 1 as "account,direction" entries joined by semicolons.
		Object[][] paras = { { "CorpIdFilter", "" + COMPANY }, { "PeriodFrom", "2026001" }, { "LedgerID", "" + LEDGER }, { "IsNBalance", 0 },
				{ "ExpandAccount", accounts }, { "ExpandSqlAccID", accounts }, { "ExpandDicDirection", BANK + ",1;" + CASH + ",1" } };
		for (Object[] para : paras) {
			context.setParas((String) para[0], para[1]);
		}
		// the voucher line that the report form shows: 30 debited to the bank account
		DataTable dt = context.getRichDocument().getDataTable("Table0_FI_AccountDtlMultiCols");
		int row = dt.append();
		dt.setLong(row, "OID", VOUCHER);
		dt.setLong(row, "AccountID", BANK);
		dt.setInt(row, "VDirection", 1);
		dt.setLong(row, "VoucherTypeID", TYPE);
		dt.setInt(row, "SerialNo", 1);
		dt.setLong(row, "PeriodID", 2026001L);
		dt.setLong(row, "VoucherDate", 20260105L);
		dt.setNumeric(row, "ItemMoneyD", new BigDecimal("30"));
		dt.setNumeric(row, "CompanyCodeMoneyD", new BigDecimal("30"));
		TestHost.call(context, "com.vellelia.erp.fi.report.FIReportFormula4ADMC.dataCalculate");

		String lines = "";
		for (int i = 0; i < dt.size(); i++) {
			// Keeps the opening rows, found by their text, and rows with a positive OID, which is
			// only the voucher line; any other rows the calculation adds are skipped.
			if ("期初余额".equals(dt.getString(i, "ItemText")) || dt.getLong(i, "OID") > 0) {
				lines += (dt.getLong(i, "AccountID") - B) + ":" + dt.getNumeric(i, "ItemMoney").intValue() + "/" + dt.getString(i, "VoucherNumber") + "/"
						+ dt.getNumeric(i, "Money_E").intValue() + " ";
			}
		}
		// Worked: the openings are 100 and 50, and each shows the running balance 150 = 100 + 50.
		// The bank line of 30 follows with 150 + 30 = 180, and its voucher number is the type's
		// short name joined to serial number 1.
		assertEquals("3:100//150 4:50//150 3:0/记-1/180 ", lines);
	}
}
