/*
 * Sets up a company with a calendar period type of twelve periods, one interest posting and one
 * interest row of it, then runs the lease reversal formula for that posting on a new reversal
 * document of the company and checks the rows it stores. The rows are picked by their business
 * form key and company. Exactly one is expected: its interest payable is negated, it points back
 * to the original row, and it is alone in its document. setUp calls tearDown first, so rows left
 * by an aborted run cannot change the counts.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The reversal of a lease interest posting (AM_ReversalOfInterestPosting of an AM_AssetInterestPosting): a negated copy of
 * each interest row (AM_LeaStaInterestPosting), the only rows of their document, whose voucher (GLVchFmAAInterest, by the
 * scheme of EGS_T169W) loads that document and reverses the original's voucher (here none).
 */
public class LeaseInterestReversalTest {
	/**
	 * Every fixed OID lies just above B, so tearDown can remove the fixed rows by the range B to B
	 * + 99.
	 */
	private static final long B = 8_652_200_000L;
	private static final long COMPANY = B + 1, PERIODS = B + 2, CARD = B + 10, POSTING = B + 20, ROW = B + 21;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		// The company's PeriodTypeID points at the period type inserted on the next line.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, CurrencyID) values (?, ?, 'LIRC', 'lease', ?, 0)", COMPANY, COMPANY, PERIODS);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, PeriodCount) values (?, ?, 'LIRK', 1, 12)", PERIODS, PERIODS);
		TestHost.sql("insert into EAM_AssetInterestPosting (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, IsReversalSign) values (?, ?, ?, 2025, 6, 0)", POSTING, POSTING,
				COMPANY);
		// The original row carries an interest payable of 40, which the reversal must store as
		// -40; its business document is the interest posting itself.
		TestHost.sql("insert into EAM_LeaStaInterestPosting (OID, SOID, InterestPostSOID, AssetCardSOID, CompanyCodeID, FiscalYear, FiscalPeriod, BusinessDocumentFormKey,"
				+ " BusinessDocumentSOID, LeaseLiabilityBegingMoney, InterestPayableMoney, LeaseLiabilityEndMoney, MainAssetNumber) values (?, ?, ?, ?, ?, 2025, 6,"
				+ " 'AM_AssetInterestPosting', ?, 10000, 40, 9040, 'LIR1')", ROW, ROW, POSTING, CARD, COMPANY, POSTING);
		// The card's time-dependent row spans the whole fiscal year of the posting, so the card
		// has a cost center row for that period.
		TestHost.sql("insert into EAM_AssetCard_RelateTime (OID, SOID, POID, StartDate, EndDate, CostCenterID) values (?, ?, ?, 20250101, 20251231, 0)", CARD + 1, CARD, CARD);
		// The voucher type AF is inserted only when no type of that code exists; tearDown removes
		// it only when its OID is in the block, that is, when it was created here.
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, Enable) select ?, ?, 'AF', 'asset', 1 from dual where not exists (select 1 from BK_VoucherType where Code = 'AF')",
				B + 31, B + 31);
		// the voucher's line (the interest builder sets none) and its scheme
		TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, '_', '_')", B + 32, B + 32);
		// The scheme row for the transaction type AM_LEASTAINTERESTPOSTING, with move control on.
		TestHost.sql("insert into EGS_T169W (OID, SOID, TransType, LID, MoveControl) values (?, ?, 'AM_LEASTAINTERESTPOSTING', 'AMType1_0', 1)", B + 30, B + 30);
	}

	@After
	public void tearDown() throws Throwable {
		// Rows written by the formula have no fixed OIDs, so they are found by company or by the
		// original posting.
		TestHost.sql("delete from EAM_LeaStaInterestPosting where CompanyCodeID = ? or InterestPostSOID = ?", COMPANY, POSTING);
		TestHost.sql("delete from EAM_RevOfInterestPosting where CompanyCodeID = ?", COMPANY);
		for (String table : new String[] { "BK_CompanyCode", "BK_PeriodType", "EAM_AssetInterestPosting", "EGS_T169W", "BK_VoucherType", "EAM_AssetCard_RelateTime",
				"EGS_IntegrationValueStrLID" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void aReversalCopiesEachInterestRowNegatedAsTheOnlyRowsOfItsDocument() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "AM_ReversalOfInterestPosting");
		context.getRichDocument().setHeadFieldValue("CompanyCodeID", COMPANY);
		// The posting's OID is the formula's only argument; the company comes from the document's
		// head.
		TestHost.call(context, "com.vellelia.erp.fi.am.AssetLeaseCalFormula.reversalOfInterestPosting", POSTING);
		DataTable rows = TestHost.query("select InterestPayableMoney, ReversalDetailID, (select count(*) from EAM_LeaStaInterestPosting d where d.SOID = r.SOID)"
				+ " from EAM_LeaStaInterestPosting r where BusinessDocumentFormKey = 'AM_ReversalOfInterestPosting' and CompanyCodeID = ?", COMPANY);
		assertEquals(1, rows.size());
		assertEquals(-40, rows.getNumeric(0, 0).intValue());
		// ReversalDetailID holds the OID of the reversed row.
		assertEquals(ROW, rows.getLong(0, 1).longValue());
		// The subquery counts the rows that share the reversal row's SOID, so 1 means the reversal
		// document holds no other row.
		assertEquals(1, rows.getInt(0, 2).intValue());
	}
}
