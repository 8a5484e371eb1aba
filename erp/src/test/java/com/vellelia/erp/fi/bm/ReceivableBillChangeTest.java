/*
 * Tests two formulas that write a receivable bill's change records: SavetoRecBillChangeDtl on a
 * bill book, and CancelPosting on an endorsement of a bill. Each test inserts a calendar period
 * type, a company and its documents by SQL, loads the document into a new context, calls the
 * formula on that context and reads the results back by SQL.
 */
package com.vellelia.erp.fi.bm;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The dynamic record of a receivable bill (BM_ReceivableBillChangeFormula.SavetoRecBillChangeDtl, BillTransactionFormula.CancelPosting) in the period of its posting date. */
public class ReceivableBillChangeTest {
	/**
	 * Base of the fixture OIDs; cleanUp deletes B to B+999 from the header tables.
	 */
	static final long B = 2_055_000_000L, PERIODS = B + 1, COMPANY = B + 2, BILL = B + 3, ENDORSEMENT = B + 4;

	/**
	 * Runs before and after each test. It rolls back, deletes the fixture by range, and deletes
	 * the change records by bill.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		for (String table : new String[] { "BK_PeriodType", "BK_CompanyCode", "EBM_ReceivableBillBook", "EBM_BillEndorsementHead" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from EBM_ReceivableBillChangeDtl where ReceivableBillID = ?", BILL);
	}

	@Test
	public void aTransactionIsRecordedInItsPeriodAsTheOnlyRowOfItsDocument() throws Throwable {
		// Calendar-dependent with twelve periods, so a date's month gives its period: 20520315
		// lies in period 3 of 2052.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount) values (?, ?, 'TRBC', 1, 0, 12)", PERIODS, PERIODS);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID) values (?, ?, 'TRBC', ?)", COMPANY, COMPANY, PERIODS);
		TestHost.sql("insert into EBM_ReceivableBillBook (OID, SOID, CompanyCodeID) values (?, ?, ?)", BILL, BILL, COMPANY);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "BM_ReceivableBillBook");
		context.setDocument(MidContextTool.loadObjectByID(context, "BM_ReceivableBillBook", BILL));
		TestHost.call(context, "com.vellelia.erp.fi.bm.BM_ReceivableBillChangeFormula.SavetoRecBillChangeDtl", BILL, 20520315L, 21, 20520315L);
		// The subquery counts the rows that share the change record's SOID; a count of 1 means the
		// transaction is the only row of its document.
		assertEquals("2052 3 21 1", TestHost.query("select concat(FiscalYear, ' ', FiscalPeriod, ' ', TransactionType, ' ', (select count(*)"
				+ " from EBM_ReceivableBillChangeDtl d where d.SOID = m.SOID)) from EBM_ReceivableBillChangeDtl m where ReceivableBillID = ?", BILL).getString(0, 0));
	}

	@Test
	public void cancellingAPostedEndorsementReversesItInThePeriodOfTheCompanyCode() throws Throwable {
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount) values (?, ?, 'TRBC', 1, 0, 12)", PERIODS, PERIODS);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID) values (?, ?, 'TRBC', ?)", COMPANY, COMPANY, PERIODS);
		TestHost.sql("insert into EBM_ReceivableBillBook (OID, SOID, CompanyCodeID, BillStatus) values (?, ?, ?, 22)", BILL, BILL, COMPANY);
		TestHost.sql("insert into EBM_BillEndorsementHead (OID, SOID, SelectedBillID, PostStatus) values (?, ?, ?, 2)", ENDORSEMENT, ENDORSEMENT, BILL);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "BM_BillEndorsement");
		context.setDocument(MidContextTool.loadObjectByID(context, "BM_BillEndorsement", ENDORSEMENT));
		// Cancelling moves the endorsement from post status 2 to 3 and the bill from status 22 to
		// 1. It also writes a change record for period 9 of 2025 (from 20250915) with type 5,
		// flagged as a revert that points to the endorsement's form key and OID.
		TestHost.call(context, "com.vellelia.erp.fi.bm.BillTransactionFormula.CancelPosting", BILL, 20250915L, COMPANY, 20250915L);
		assertEquals("3 1", TestHost.query("select concat(h.PostStatus, ' ', b.BillStatus) from EBM_BillEndorsementHead h, EBM_ReceivableBillBook b"
				+ " where h.SOID = ? and b.SOID = ?", ENDORSEMENT, BILL).getString(0, 0));
		assertEquals("2025 9 5 1 BM_BillEndorsement " + ENDORSEMENT, TestHost.query("select concat(FiscalYear, ' ', FiscalPeriod, ' ', TransactionType, ' ', IsRevert,"
				+ " ' ', RevertBillKey, ' ', RevertBillID) from EBM_ReceivableBillChangeDtl where ReceivableBillID = ?", BILL).getString(0, 0));
	}
}
