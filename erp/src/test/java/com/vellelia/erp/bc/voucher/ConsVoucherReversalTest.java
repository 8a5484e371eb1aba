/*
 * Writes two-line consolidation vouchers of unit B in 2024 period 2, reverses them and reads the
 * copies back through ReversalDocumentSOID. Manual reversal goes through
 * BC_IndividualReverseDocument by document number. The automatic kind is started per stored
 * voucher on the BC_Voucher form and depends on the voucher type's version row. One test installs
 * a number rule for BC_Voucher and checks that reversals and a merge voucher draw from one running
 * sequence. Another fills the reverse-voucher query form and checks it filters by type. Every row
 * lives in dimension 5, version 7 or fixed ids, which cleanUp removes.
 */
package com.vellelia.erp.bc.voucher;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Consolidation vouchers reversed, each by a copy with every amount negated: a manual one by its number into the user's
 * period, and one of an automatically reversed type into the next period (the copy saved through the save macros). The
 * reversals and a balance adjustment's merge voucher take their numbers from the number rule of the form BC_Voucher as
 * they are saved.
 */
public class ConsVoucherReversalTest {
	/**
	 * The single-reversal formula, run on a new BC_IndividualReverseDocument that carries the
	 * DocumentNumber of the voucher to reverse.
	 */
	private static final String FORMULA = "com.vellelia.erp.bc.voucher.BCVoucherFormula.singleReverse";
	private static final String MERGE = "com.vellelia.erp.bc.voucher.BCAdjustBalVoucherFormula.mergeToBalance";

	/**
	 * Reversal and merge vouchers get new ids, so they are deleted by dimension 5 and version 7
	 * rather than by id. The number rule's detail rows go by their parent 91700.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		deleteSettings();
		deleteGroup();
		delete("EBC_VoucherType", "EBC_VoucherType_Version", "EBC_AdjustBalVoucherHead", "EBC_AdjustBalVoucherDtl", "EGS_DocumentNumberRule");
		TestHost.sql("delete from EGS_DocumentNumberRuleDtl where SOID = 91700");
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead where DimensionID = 5 and VersionID = 7)");
		TestHost.sql("delete from EBC_VoucherHead where DimensionID = 5 and VersionID = 7");
	}

	@Test
	public void reversalNegatesTheLinesAndLinksBothVouchers() throws Throwable {
		insertSettings("04");
		// Type M allows manual posting (IsManualPost 1) and type A does not; the refusal for BCV-2
		// below rests on that flag.
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, IsManualPost) values"
				+ " (91200, 91200, 'M', 'M', 5, '10', 1), (91201, 91201, 'A', 'A', 5, '10', 0)");
		voucher(91210L, "BCV-1", 91200L);
		voucher(91220L, "BCV-2", 91201L);

		callOnNewDocument("BC_IndividualReverseDocument", FORMULA, "DocumentNumber", "BCV-1");
		DataTable original = TestHost.query("select IsReversed, ReversalDocumentSOID from EBC_VoucherHead where OID = 91210");
		assertEquals(1, original.getInt(0, "IsReversed").intValue());
		Long reversalID = original.getLong(0, "ReversalDocumentSOID");
		DataTable reversal = TestHost.query("select h.IsReversalDocument, h.ByReversalDocumentSOID, h.ByReversalDocNo, h.FiscalPeriod,"
				+ " d.FSItemID, d.Money, d.LocalCryMoney, d.GroupCryMoney from EBC_VoucherHead h join EBC_VoucherDtl d on d.SOID = h.OID"
				+ " where h.OID = ? order by d.FSItemID", reversalID);
		// Ordered by item, row 0 is item 91135, whose +100 becomes -100, and row 1 is item 91136,
		// whose -100 becomes +100.
		assertEquals(2, reversal.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(1, reversal.getInt(i, "IsReversalDocument").intValue());
			assertEquals(91210L, reversal.getLong(i, "ByReversalDocumentSOID").longValue());
			assertEquals("BCV-1", reversal.getString(i, "ByReversalDocNo"));
			// The voucher helper books period 2, so period 3 shows the copy took the user's
			// period, not the original's.
			assertEquals(3, reversal.getInt(i, "FiscalPeriod").intValue()); // the user's period
			BigDecimal amount = new BigDecimal(i == 0 ? "-100" : "100");
			for (String money : new String[] { "Money", "LocalCryMoney", "GroupCryMoney" }) {
				assertEquals(0, amount.compareTo(reversal.getNumeric(i, money)));
			}
		}

		// reversed once only; a voucher of an automatic type is not reversed
		String[][] refused = { { "BCV-1", "BC_VOUCHER033" }, { "BCV-2", "BC_VOUCHER034" } };
		// BCV-1 is refused with BC_VOUCHER033 because it is already reversed, and BCV-2 with
		// BC_VOUCHER034 because its type is not manual.
		for (String[] voucher : refused) {
			try {
				callOnNewDocument("BC_IndividualReverseDocument", FORMULA, "DocumentNumber", voucher[0]);
				// AssertionError is an Error, not an Exception, so the catch below does not
				// swallow it and an unexpected success still fails the test.
				throw new AssertionError(voucher[0] + " reversed");
			} catch (Exception expected) {
				assertEquals(voucher[1], expected.getMessage());
			}
		}
		assertEquals(0, TestHost.query("select IsReversed from EBC_VoucherHead where OID = 91220").getInt(0, "IsReversed").intValue());
	}

	@Test
	public void aVoucherOfAnAutoReversedTypeIsReversedIntoTheNextPeriodWhenSaved() throws Throwable {
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, IsManualPost) values"
				+ " (91200, 91200, 'R', 'R', 5, '10', 1)");
		// The version row for dimension 5 and version 7 turns on automatic reversal (IsAutoReveral
		// 1) and, with IsNoAutoRevNextYear 1, keeps it from crossing into the next year.
		TestHost.sql("insert into EBC_VoucherType_Version (OID, SOID, POID, DimensionID, VersionID, IsAutoReveral, IsNoAutoRevNextYear)"
				+ " values (91202, 91200, 0, 5, 7, 1, 1)");
		voucher(91210L, "BCV-1", 91200L);
		voucher(91220L, "BCV-2", 91200L);
		// Period 12 is the year's last, so the next period would fall in the next year, which this
		// type excludes.
		TestHost.sql("update EBC_VoucherHead set FiscalPeriod = 12 where OID = 91220");

		// through the start, on the stored voucher; the reversal is saved with Macro_MidSave_Standard()
		for (long oid : new long[] { 91210L, 91220L }) {
			TestHost.host().call("BC_Voucher", oid, "com.vellelia.erp.bc.voucher.BCVoucherFormula.autoReverseByVoucherType", new Object[0]);
		}
		// The commit makes the work of the form calls visible to the queries that follow.
		TestHost.context().commit();
		DataTable original = TestHost.query("select IsReversed, ReversalDocumentSOID from EBC_VoucherHead where OID = 91210");
		assertEquals(1, original.getInt(0, "IsReversed").intValue());
		DataTable reversal = TestHost.query("select h.IsReversalDocument, h.ByReversalDocumentSOID, h.FiscalPeriod, d.Money from EBC_VoucherHead h"
				+ " join EBC_VoucherDtl d on d.SOID = h.OID where h.OID = ? order by d.FSItemID", original.getLong(0, "ReversalDocumentSOID"));
		assertEquals(2, reversal.size());
		assertEquals(1, reversal.getInt(0, "IsReversalDocument").intValue());
		assertEquals(91210L, reversal.getLong(0, "ByReversalDocumentSOID").longValue());
		// BCV-1 was booked in period 2, so the next period is 3.
		assertEquals(3, reversal.getInt(0, "FiscalPeriod").intValue());
		assertEquals(0, new BigDecimal("-100").compareTo(reversal.getNumeric(0, "Money")));
		// the type is not reversed into the next year: a voucher of period 12 stays as it is
		assertEquals(0, TestHost.query("select IsReversed from EBC_VoucherHead where OID = 91220").getInt(0, "IsReversed").intValue());
		// Three heads: the two originals plus the single reversal of BCV-1.
		assertEquals(3, TestHost.query("select count(*) from EBC_VoucherHead where DimensionID = 5 and VersionID = 7").getInt(0, 0).intValue());
	}

	@Test
	public void reversalsAndAMergeVoucherAreNumberedByTheRuleOfTheVoucherForm() throws Throwable {
		insertSettings("02");
		insertGroup();
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, IsManualPost) values (91200, 91200, 'M', 'M', 5, '10', 1)");
		voucher(91210L, "BCV-1", 91200L);
		voucher(91220L, "BCV-2", 91200L);
		// The time-based prefix differs from run to run, so numbers left by earlier runs under the
		// same rule cannot collide.
		String prefix = "TBC" + System.currentTimeMillis() % 100000000;
		TestHost.numberRule(91700, "BC_Voucher", prefix);

		for (String number : new String[] { "BCV-1", "BCV-2" }) {
			callOnNewDocument("BC_IndividualReverseDocument", FORMULA, "DocumentNumber", number);
		}
		DataTable reversed = TestHost.query("select o.ReversalDocNo, r.DocumentNumber from EBC_VoucherHead o join EBC_VoucherHead r on r.OID = o.ReversalDocumentSOID"
				+ " where o.OID in (91210, 91220) order by o.OID");
		for (int i = 0; i < 2; i++) {
			// BCV-1's reversal takes serial 0001 and BCV-2's takes 0002, and each original records
			// the same number in ReversalDocNo.
			assertEquals(prefix + "000" + (i + 1), reversed.getString(i, "DocumentNumber"));
			assertEquals(prefix + "000" + (i + 1), reversed.getString(i, "ReversalDocNo"));
		}
		adjustment(91600L, 3);
		TestHost.call(MERGE, 91600L);
		// The merge voucher continues the same sequence at 0003, showing it is numbered by the
		// BC_Voucher rule too.
		assertEquals(prefix + "0003", TestHost.query("select h.DocumentNumber from EBC_AdjustBalVoucherHead a join EBC_VoucherHead h on h.OID = a.VoucherSOID"
				+ " where a.OID = 91600").getString(0, 0));

		// without a rule a merge voucher keeps no number, which another voucher of the client has already
		TestHost.sql("delete from EGS_DocumentNumberRule where OID = 91700");
		// This voucher's empty number is the one the next merge voucher would also get once the
		// rule is gone.
		voucher(91230L, "", 91200L);
		adjustment(91610L, 4);
		try {
			TestHost.call(MERGE, 91610L);
			throw new AssertionError("a second voucher without a number");
		} catch (MessageException expected) {
			// The check compares the message code rather than its text.
			assertEquals("DOCUMENTNUMBERUTIL000", expected.getCode());
		}
	}

	@Test
	public void theQueryOfVouchersToReverseShowsThoseOfTheChosenVoucherType() throws Throwable {
		insertSettings("04");
		insertGroup();
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, IsManualPost) values"
				+ " (91200, 91200, 'M', 'M', 5, '10', 1), (91201, 91201, 'A', 'A', 5, '10', 0)");
		voucher(91210L, "BCV-1", 91200L);
		voucher(91220L, "BCV-2", 91201L);
		// Period 2 and type 91200 match BCV-1; BCV-2 has the same period but type 91201, so one
		// row is expected.
		List<Map<String, Object>> rows = shownRows(callOnNewDocument("Cond_BC_ReverseVoucherQuery", "com.vellelia.erp.bc.voucher.BCVoucherFormula.queryReverseBCVocuher",
				"DimensionID", DIMENSION, "VersionID", VERSION, "ConsGroupID", GROUP, "FiscalYear", 2024, "FiscalPeriod", 2, "VoucherTypeID", "91200"),
				"EBC_ReverseVoucherRst");
		// Count and number are joined into one string, so a single assert checks both.
		assertEquals("1 BCV-1", rows.size() + " " + rows.get(0).get("DocumentNumber"));
	}

	/** a balance adjustment of unit B in 2024/period: 40 on item 91135 against item 91136 */
	private static void adjustment(Long oid, int period) throws Throwable {
		// The document number is built from the period, so period 3 gives ADJ-3 and period 4 gives
		// ADJ-4; the head id serves as both OID and SOID.
		TestHost.sql("insert into EBC_AdjustBalVoucherHead (OID, SOID, ClientID, DimensionID, VersionID, AccountChartID, LedgerID, FiscalYear, FiscalPeriod,"
				+ " ConsUnitID, PostLevel, DocumentNumber, IsMergeBalance) values (?, ?, 91100, 5, 7, 6, 91106, 2024, ?, ?, '00', ?, 0)", oid, oid, period, B, "ADJ-" + period);
		String line = "insert into EBC_AdjustBalVoucherDtl (OID, SOID, POID, FSItemID, CurrencyID, Money, LocalCryMoney, GroupCryMoney) values (?, ?, ?, ?, 91101, ?, ?, ?)";
		for (int i = 0; i < 2; i++) {
			BigDecimal amount = new BigDecimal(i == 0 ? "40" : "-40");
			// The lines take ids oid + 1 and oid + 2, so each adjustment needs the two ids after
			// its own to be free.
			TestHost.sql(line, oid + 1 + i, oid, oid, 91135L + i, amount, amount, amount);
		}
	}

	/** a voucher of unit B in 2024/2: 100 on item 91135 against item 91136 */
	private static void voucher(Long oid, String number, Long voucherType) throws Throwable {
		TestHost.sql("insert into EBC_VoucherHead (OID, SOID, ClientID, DimensionID, LedgerID, AccountChartID, VersionID, VoucherTypeID,"
				+ " GenType, FiscalYear, FiscalPeriod, DocumentNumber, IsReversed, IsReversalDocument) values (?, ?, 91100, 5, 91106, 6, 7, ?,"
				+ " -1, 2024, 2, ?, 0, 0)", oid, oid, voucherType, number);
		// The unit id 91002 is written directly, not through the fixture's B.
		String line = "insert into EBC_VoucherDtl (OID, SOID, ConsUnitID, FSItemID, Money, LocalCryMoney, GroupCryMoney)"
				+ " values (?, ?, 91002, ?, ?, ?, ?)";
		BigDecimal amount = new BigDecimal("100");
		// The lines take ids oid + 1 and oid + 2, which is why callers space their voucher ids ten
		// apart.
		TestHost.sql(line, oid + 1, oid, 91135L, amount, amount, amount);
		TestHost.sql(line, oid + 2, oid, 91136L, amount.negate(), amount.negate(), amount.negate());
	}
}
