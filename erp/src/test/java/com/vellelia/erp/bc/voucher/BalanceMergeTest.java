/*
 * Builds a balance adjustment of unit B in 2024 period 3 with two offsetting lines, calls the
 * merge formula on its id and reads back the consolidation voucher that the adjustment's
 * VoucherSOID points to. The first test checks that voucher's head and lines against the
 * adjustment, then calls the formula a second time and expects a refusal. The second test adds a
 * year balance of another version and checks that the merged amounts are unchanged by it.
 */
package com.vellelia.erp.bc.voucher;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A balance adjustment voucher merged into the balance (BCAdjustBalVoucherFormula.mergeToBalance): a consolidation
 * voucher of the adjustment's dimension, period and unit with its lines (no balance before: the full amounts); a
 * voucher already merged is refused.
 */
public class BalanceMergeTest {
	private static final String FORMULA = "com.vellelia.erp.bc.voucher.BCAdjustBalVoucherFormula.mergeToBalance";

	/**
	 * Running before and after each test leaves no rows from an earlier failed run behind. The
	 * merge vouchers get ids the program picks, so they are found through SrcSOID 91600, the
	 * adjustment's id, and their lines are deleted through those heads before the heads go.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		deleteSettings();
		deleteGroup();
		delete("EBC_AdjustBalVoucherHead", "EBC_AdjustBalVoucherDtl");
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead where SrcSOID = 91600)");
		TestHost.sql("delete from EBC_VoucherHead where SrcSOID = 91600");
	}

	@Test
	public void theAdjustmentBecomesAVoucherOfItsPeriodAndIsMergedOnce() throws Throwable {
		insertSettings("02");
		insertGroup();
		// IsMergeBalance starts at 0, the not-yet-merged state; the test expects the formula to
		// set it to 1.
		TestHost.sql("insert into EBC_AdjustBalVoucherHead (OID, SOID, ClientID, DimensionID, VersionID, AccountChartID, LedgerID, FiscalYear,"
				+ " FiscalPeriod, ConsUnitID, PostLevel, DocumentNumber, IsMergeBalance) values (91600, 91600, 91100, 5, 7, 6, 91106, 2024, 3, ?, '00', 'ADJ-1', 0)", B);
		String line = "insert into EBC_AdjustBalVoucherDtl (OID, SOID, POID, FSItemID, CurrencyID, Money, LocalCryMoney, GroupCryMoney)"
				+ " values (?, 91600, 91600, ?, 91101, ?, ?, ?)";
		for (int i = 0; i < 2; i++) {
			BigDecimal amount = new BigDecimal(i == 0 ? "100" : "-100");
			TestHost.sql(line, 91601L + i, 91135L + i, amount, amount, amount);
		}
		TestHost.call(FORMULA, 91600L);

		DataTable adjustment = TestHost.query("select IsMergeBalance, VoucherSOID from EBC_AdjustBalVoucherHead where OID = 91600");
		assertEquals(1, adjustment.getInt(0, "IsMergeBalance").intValue());
		DataTable voucher = TestHost.query("select h.DimensionID, h.VersionID, h.LedgerID, h.FiscalYear, h.FiscalPeriod, h.PostLevel, d.ConsUnitID,"
				+ " d.FSItemID, d.CurrencyID, d.Money from EBC_VoucherHead h join EBC_VoucherDtl d on d.SOID = h.OID where h.OID = ? order by d.FSItemID",
				adjustment.getLong(0, "VoucherSOID"));
		assertEquals(2, voucher.size());
		// Ordered by item, voucher row i matches adjustment line i; with no earlier balance each
		// amount is taken whole, 100 and -100.
		for (int i = 0; i < 2; i++) {
			assertEquals(DIMENSION, voucher.getLong(i, "DimensionID"));
			assertEquals(VERSION, voucher.getLong(i, "VersionID"));
			assertEquals(91106L, voucher.getLong(i, "LedgerID").longValue());
			assertEquals(2024, voucher.getInt(i, "FiscalYear").intValue());
			assertEquals(3, voucher.getInt(i, "FiscalPeriod").intValue());
			assertEquals("00", voucher.getString(i, "PostLevel"));
			assertEquals(B, voucher.getLong(i, "ConsUnitID"));
			assertEquals(91135L + i, voucher.getLong(i, "FSItemID").longValue());
			assertEquals(91101L, voucher.getLong(i, "CurrencyID").longValue());
			assertEquals(0, new BigDecimal(i == 0 ? "100" : "-100").compareTo(voucher.getNumeric(i, "Money")));
		}

		try {
			TestHost.call(FORMULA, 91600L);
			throw new AssertionError("merged twice");
		} catch (MessageException expected) {
			// The message joins year and period as 2024 * 1000 + 3 = 2024003 and ends with the
			// adjustment's document number.
			assertEquals("BC_ADJUSTBALVOUCHER006: B, 2024003, ADJ-1", expected.getMessage());
		}
	}

	@Test
	public void aBalanceOfAnotherVersionIsNotTakenIntoTheAdjustment() throws Throwable {
		insertSettings("02");
		insertGroup();
		TestHost.sql("insert into EBC_AdjustBalVoucherHead (OID, SOID, ClientID, DimensionID, VersionID, AccountChartID, LedgerID, FiscalYear,"
				+ " FiscalPeriod, ConsUnitID, PostLevel, DocumentNumber, IsMergeBalance) values (91600, 91600, 91100, 5, 7, 6, 91106, 2024, 3, ?, '00', 'ADJ-1', 0)", B);
		String line = "insert into EBC_AdjustBalVoucherDtl (OID, SOID, POID, FSItemID, CurrencyID, Money, LocalCryMoney, GroupCryMoney)"
				+ " values (?, 91600, 91600, ?, 91101, ?, ?, ?)";
		for (int i = 0; i < 2; i++) {
			BigDecimal amount = new BigDecimal(i == 0 ? "100" : "-100");
			TestHost.sql(line, 91601L + i, 91135L + i, amount, amount, amount);
		}
		// B's balance of the first item in version 8: not the adjusted version 7
		balance(91605, B, 0L, 91135L, "30", "0", "0", "30", "0", "0");
		TestHost.sql("update EBC_VoucherYearBalance set VersionID = 8 where OID = 91605");
		try {
			TestHost.call(FORMULA, 91600L);
			DataTable voucher = TestHost.query("select d.FSItemID, d.GroupCryMoney from EBC_VoucherHead h join EBC_VoucherDtl d on d.SOID = h.OID"
					+ " where h.SrcSOID = 91600 order by d.FSItemID, d.GroupCryMoney");
			assertEquals("91135 100,91136 -100", TestHost.rows(voucher, "FSItemID", "GroupCryMoney"));
		} finally {
			// cleanUp does not clear EBC_VoucherYearBalance, so the extra row is removed here even
			// when an assert fails.
			TestHost.sql("delete from EBC_VoucherYearBalance where OID = 91605");
		}
	}
}
