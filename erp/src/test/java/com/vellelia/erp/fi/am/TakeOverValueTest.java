/*
 * Covers the takeover values of a historic card through three tests over one company, period type,
 * initialization, card and saved takeover row. The first loads the saved takeover document and
 * runs its save formula. It then checks the year's end depreciation and a single takeover
 * depreciation row of the takeover period. The other two tests delete the card's AM_AssetCard row
 * and run the transactions formula for the card. One checks that the year is rebuilt from the
 * takeover values plus the card's transactions; the other checks that an area without takeover
 * values has its year cleared. Each test starts from setUp, which clears everything first.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The takeover values of a historic card (AM_TakeOverValue of an AM_AssetsCard with IsAS91, in the starting year 2025 taken
 * over at 2025/3): the year values of its area and, for the ordinary depreciation of the year already taken, a takeover
 * depreciation row of the takeover period (AM_AssetsDepValue), the only row of its document; its transactions (AM_Transactions).
 */
public class TakeOverValueTest {
	/**
	 * Fixed OIDs stay within B to B + 99; rows the formulas write are removed by card in tearDown.
	 */
	private static final long B = 8_652_100_000L;
	private static final long COMPANY = B + 1, PERIODS = B + 2, CARD = B + 10, AREA = B + 20, TAKEOVER = B + 30;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, CurrencyID) values (?, ?, 'TOVC', 'takeover', ?, 0)", COMPANY, COMPANY, PERIODS);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, PeriodCount) values (?, ?, 'TOVK', 1, 12)", PERIODS, PERIODS);
		// The initialization takes values over at period 3 of the starting year, which is the
		// period expected on the takeover depreciation row.
		TestHost.sql("insert into EAM_Initialize (OID, SOID, CompanyCodeID, StartingYear, InitYear, InitPeriod, CurrentYear, OpenYear, InitDate)"
				+ " values (?, ?, ?, 2025, 2025, 3, 2025, 2025, 20250331)", B + 3, B + 3, COMPANY);
		// The card is stored with status 0 and IsAS91 set; the second test expects the status to
		// become 1.
		TestHost.sql("insert into EAM_AssetsCard (OID, SOID, CompanyCodeID, AssetsCardStatus, AssetsNo, IsAS91, CapitalizationDate, PurchaseFiscalPeriod)"
				+ " values (?, ?, ?, 0, 'TOV1', 1, 20200101, 1)", CARD, CARD, COMPANY);
		TestHost.sql("insert into EAM_AssetsCard_RelateTime (OID, SOID, POID, FromDate, CostCenterID) values (?, ?, ?, 20200101, 0)", CARD + 1, CARD, CARD);
		// the card as the recalculation of its year reads it (AM_AssetCard)
		TestHost.sql("insert into EAM_AssetCard (OID, SOID, CompanyCodeID, AssetCardStatus, MainAssetNumber, SubAssetNumber) values (?, ?, ?, 1, 'TOV1', '0')", CARD, CARD,
				COMPANY);
		// the takeover values as saved: 12000 acquired, 3000 depreciated in earlier years and 600 in 2025
		TestHost.sql("insert into EAM_TakeOverValue (OID, SOID, AssetsCardID, CompanyCodeID, DepreciationAreaID, CumulativeAcqValue, CumulativeOrdValue, CumulativeSpecialValue,"
				+ " CumulativeUnPlanValue, GeneralValue, UnplanAccountingValue, SpecialAccountingValue) values (?, ?, ?, ?, ?, 12000, 3000, 0, 0, 600, 0, 0)", TAKEOVER,
				TAKEOVER, CARD, COMPANY, AREA);
	}

	@After
	public void tearDown() throws Throwable {
		// Rows written by the formulas get OIDs outside the block, so they are deleted by card
		// before the range deletes.
		TestHost.sql("delete from EAM_AssetsDepValue where AssetsCardID = ?", CARD);
		TestHost.sql("delete from EAM_YearChange where AssetsCardID = ?", CARD);
		TestHost.sql("delete from EAM_ChangeDetail where AssetsCardID = ?", CARD);
		// The list includes tables that only some tests fill; a delete that matches nothing does
		// no harm.
		for (String table : new String[] { "BK_CompanyCode", "BK_PeriodType", "EAM_Initialize", "EAM_AssetsCard", "EAM_AssetsCard_RelateTime", "EAM_AssetCard",
				"EAM_TakeOverValue", "EAM_DepreciationArea", "EAM_TransactionTypeGroup", "EAM_TransactionType", "EAM_Transactions" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void theYearsDepreciationTakenOverIsATakeoverDepreciationRowOfThePeriodAndTheOnlyRowOfItsDocument() throws Throwable {
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "AM_TakeOverValue");
		// The saved takeover row is loaded as the context's document before the save formula reads
		// it.
		context.setDocument(MidContextTool.loadObjectByID(context, "AM_TakeOverValue", TAKEOVER));
		TestHost.call(context, "com.vellelia.erp.fi.am.TakeOverValueFormula.takeOverValue_Save");
		// -3600 is the year-end ordinary depreciation: 3000 from earlier years plus 600 in the
		// takeover year, stored as a negative amount.
		assertEquals("-3600", TestHost.query("select cast(ConEndMoney as signed) from EAM_YearChange where AssetsCardID = ? and DepreciationAreaID = ?", CARD, AREA)
				.getString(0, 0));
		// Reads as fiscal year, period 3, ordinary depreciation -600, the takeover flag set, and a
		// count of 1 row in its document.
		assertEquals("2025 3 -600 1 1", TestHost.query("select concat(FiscalYear, ' ', FiscalPeriod, ' ', cast(OrdinaryDepValue as signed), ' ', IsTakeOverValueDep, ' ',"
				+ " (select count(*) from EAM_AssetsDepValue d where d.SOID = v.SOID)) from EAM_AssetsDepValue v where AssetsCardID = ?", CARD).getString(0, 0));
	}

	@Test
	public void theTransactionsOfACardNotInAMAssetCardAreAddedToItsYearFromTheTakeoverValues() throws Throwable {
		// Without the AM_AssetCard row, the card exists only as an AM_AssetsCard.
		TestHost.sql("delete from EAM_AssetCard where OID = ?", CARD);
		// The area is a real depreciation area, so the formula builds a year for it.
		TestHost.sql("insert into EAM_DepreciationArea (OID, SOID, Code, IsRealDepreciationArea) values (?, ?, 'TOVA', 1)", AREA, AREA);
		// A stale year row whose values of 7 must be replaced rather than added to.
		TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetsCardID, CompanyCodeID, DepreciationAreaID, FiscalYear, AcqEndMoney, APCEndMoney) values (?, ?, ?, ?, ?, 2025, 7, 7)",
				B + 40, B + 40, CARD, COMPANY, AREA);
		TestHost.sql("insert into EAM_TransactionTypeGroup (OID, SOID, Code) values (?, ?, '20')", B + 50, B + 50);
		TestHost.sql("insert into EAM_TransactionType (OID, SOID, Code, BusinessTypeGroupID) values (?, ?, 'TOVT', ?)", B + 51, B + 51, B + 50);
		// Two transactions of one document (SOID B + 60), of 2000 and 500, both in the takeover
		// year.
		for (Object[] row : new Object[][] { { 60, 20250315L, 2000 }, { 61, 20250320L, 500 } }) {
			TestHost.sql("insert into EAM_Transactions (OID, SOID, AssetsCardID, BusinessTypeID, AssetValueDate, DepreciationAreaID, ChargeMoney) values (?, ?, ?, ?, ?, ?, ?)",
					B + (Integer) row[0], B + 60, CARD, B + 51, row[1], AREA, row[2]);
		}
		// The card's OID is the formula's only argument.
		TestHost.call(MidContextTool.newContextWithDocument(TestHost.context(), "AM_Transactions"), "com.vellelia.erp.fi.am.TransactionsFormula.transactions", CARD);
		// Beginning 12000 is the takeover acquisition value; the end value is 12000 + 2000 + 500 =
		// 14500, and the 7s are gone; one change detail is written per transaction, giving 2.
		assertEquals("12000 14500 14500 2", TestHost.query("select concat(cast(AcqBeginningMoney as signed), ' ', cast(AcqEndMoney as signed), ' ', cast(APCEndMoney as signed), ' ',"
				+ " (select count(*) from EAM_ChangeDetail where AssetsCardID = ?)) from EAM_YearChange where AssetsCardID = ?", CARD, CARD).getString(0, 0));
		// The formula moves the card from status 0 to 1.
		assertEquals("1", TestHost.query("select AssetsCardStatus from EAM_AssetsCard where OID = ?", CARD).getString(0, 0));
	}

	@Test
	public void theYearOfAnAreaWithoutTakeoverValuesIsClearedToItsEndDepreciation() throws Throwable {
		TestHost.sql("delete from EAM_AssetCard where OID = ?", CARD);
		// a second area without takeover values whose year still holds an earlier ordinary depreciation of 50
		TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetsCardID, CompanyCodeID, DepreciationAreaID, FiscalYear, ConBeginningMoney, ConEndMoney)"
				+ " values (?, ?, ?, ?, ?, 2025, -50, -50)", B + 41, B + 41, CARD, COMPANY, AREA + 1);
		TestHost.call(MidContextTool.newContextWithDocument(TestHost.context(), "AM_Transactions"), "com.vellelia.erp.fi.am.TransactionsFormula.transactions", CARD);
		// Both amounts are cleared to 0, leaving no depreciation where no takeover value exists.
		assertEquals("0 0", TestHost.query("select concat(cast(ConBeginningMoney as signed), ' ', cast(ConEndMoney as signed)) from EAM_YearChange where OID = ?", B + 41)
				.getString(0, 0));
	}
}
