/*
 * Sets up a consolidation group, a reclassification method, three unit balances and a voucher
 * type, then runs BCReclassifyFormula.reclassifyConsVoucher once for 2024/3. The method's rule
 * triggers on the receivable 91531, debits the receivable and credits the payable 91532. One test
 * checks what a run with voucher type 91501 leaves: the voucher lines, the number of vouchers, the
 * reclassification records and the task detail status. The other gives the task type 91502 and
 * expects the run to fail with a message code. cleanUp runs before and after each test, so each
 * test starts without the fixture's rows.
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
 * Reclassification of the unit task: the rule moves the credit balances of the receivable 1201 to the payable 2201, a
 * voucher for each balance, with a record of each voucher.
 */
public class ReclassificationTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Details are deleted first because their delete finds the vouchers through the heads,
		// which the next statement removes.
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead where DimensionID = 5 and VersionID = 7)");
		TestHost.sql("delete from EBC_VoucherHead where DimensionID = 5 and VersionID = 7");
		TestHost.sql("delete from EBC_ReclassifyRecord where TaskID = 91163");
		deleteGroup();
		deleteSettings();
		delete("EBC_VoucherType", "EBC_ReclassifyVoucherType", "EBC_ReclassifyMethodRule", "EBC_RuleTarget", "EBC_RuleTrigger", "EBC_FSItem",
				"EBC_Characteristic", "EBC_VoucherYearBalance", "EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl");
	}

	@Test
	public void creditBalancesOfTheReceivableAreMovedToThePayableAVoucherForEach() throws Throwable {
		// Runs with 91501, the voucher type whose BusiApplication is 7.
		reclassify(91501L);
		DataTable lines = TestHost.query("select d.ConsUnitID, d.PartnerConsUnitID, d.FSItemID, d.GroupCryMoney from EBC_VoucherHead h join EBC_VoucherDtl d"
				+ " on d.SOID = h.OID where h.DimensionID = 5 and h.VoucherTypeID = 91501 order by d.ConsUnitID, d.FSItemID");
		// Each voucher debits the receivable with the moved amount and credits the payable with
		// its negative; A's -100 and -20 with partner C add up to 120, B's -300 gives 300, and C's
		// debit of 500 gives no line.
		Object[][] expected = { { A, C, 91531L, "120" }, { A, C, 91532L, "-120" }, { B, 0L, 91531L, "300" }, { B, 0L, 91532L, "-300" } };
		assertEquals(expected.length, lines.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], lines.getLong(i, "ConsUnitID"));
			assertEquals(expected[i][1], lines.getLong(i, "PartnerConsUnitID"));
			assertEquals(expected[i][2], lines.getLong(i, "FSItemID"));
			// compareTo ignores scale, so a stored 120.00 still matches 120, where
			// BigDecimal.equals would not.
			assertEquals(0, new BigDecimal((String) expected[i][3]).compareTo(lines.getNumeric(i, "GroupCryMoney")));
		}
		// Two distinct voucher heads: one for A's balance and one for B's.
		assertEquals(2, TestHost.query("select count(distinct SOID) from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead"
				+ " where DimensionID = 5)").getInt(0, 0).intValue());
		// One record for each voucher, keyed by the task and by year times 1000 plus period
		// (2024003), each with its voucher set.
		assertEquals(2, TestHost.query("select count(*) from EBC_ReclassifyRecord where TaskID = 91163 and FiscalYearPeriod = 2024003"
				+ " and VoucherSOID > 0").getInt(0, 0).intValue());
		// reclassify switches IsActStatusManage on, and with it the run leaves status 9 on B's
		// task detail.
		assertEquals(9, TestHost.query("select DetailStatus from EBC_TaskDetailStatus where DimensionID = 5 and VersionID = 7 and DynConsOrgID = ?",
				B).getInt(0, 0).intValue());
	}

	@Test
	public void aTaskWhoseVoucherTypeIsNoConsolidationTypeIsRefused() throws Throwable {
		try {
			// 91502 differs from 91501 in its code and in BusiApplication 1 instead of 7, and the
			// formula refuses it with the code checked below.
			reclassify(91502L);
			throw new AssertionError("a voucher type of another business");
		} catch (MessageException expected) {
			assertEquals("BC_RECLASSIFYTOVOUCHER001", expected.getCode());
		}
	}

	/** the real run of the task in 2024/3 with the voucher type (91501 of the consolidation, 91502 of another business) */
	private static void reclassify(Long voucherTypeID) throws Throwable {
		insertGroup();
		insertSettings("15");
		TestHost.sql("update EBC_GlobalSetting set IsActStatusManage = 1 where OID = 91107");
		// The number prefix ends in the current time modulo 100000000, so it differs between runs.
		TestHost.numberRule(91570, "BC_Voucher", "RC" + System.currentTimeMillis() % 100000000);
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, BusiApplication, IsPostTransCry, IsPostLocalCry)"
				+ " values (91501, 91501, 'RC', 'RC', 5, '10', 7, 0, 0), (91502, 91502, 'XX', 'XX', 5, '10', 1, 0, 0)");
		// Ties task 91163 to method 91504 and to the voucher type under test, valid from 2020001.
		TestHost.sql("insert into EBC_ReclassifyVoucherType (OID, SOID, DimensionID, VersionID, StartFiscalYearPeriod, ReclassifyMethodID, VoucherTypeID)"
				+ " values (91503, 91163, 5, 7, 2020001, 91504, ?)", voucherTypeID);
		TestHost.sql("insert into EBC_ReclassifyMethodRule (OID, SOID, ClientID, Code, UseCode, Name, AccountChartID, DimensionID, ReclassifyMethodID,"
				+ " AdjustTriggerPoint, Centage, IsCumulativeDocument, IsReclassify, PostToPartnerUnit, Enable) values (91505, 91505, 91100, 'RR', 'RR',"
				+ " 'RR', 6, 5, 91504, -1, 0, 0, 0, 1, 1)");
		TestHost.sql("insert into EBC_RuleTarget (OID, SOID, POID, Sequence, CharacteristicID, DynDebitValueID, DynDebitValueIDItemKey, DynCreditValueID,"
				+ " DynCreditValueIDItemKey, IsDynDebitDefaultValue, IsDynCreditDebitDefaultValue, IsDynDebitValueIDEnable, IsDynCreditValueIDEnable)"
				+ " values (91506, 91505, 91505, 1, 91540, 91531, 'BC_FSItem', 91532, 'BC_FSItem', 0, 0, 1, 1)");
		TestHost.sql("insert into EBC_RuleTrigger (OID, SOID, POID, CharacteristicID, DynValueID, DynValueIDItemKey) values (91507, 91505, 91505, 91540,"
				+ " 91531, 'BC_FSItem')");
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID) values (91531, 91531, '1201', '1201', 'Receivable', 6),"
				+ " (91532, 91532, '2201', '2201', 'Payable', 6)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91540, 91540, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		balance(91541, B, 0L, 91531L, "0", "0", "0", "-300", "0", "0"); // B's credit receivable
		balance(91542, A, C, 91531L, "0", "0", "0", "-100", "0", "-20"); // A's credit receivable from C
		balance(91543, C, 0L, 91531L, "0", "0", "0", "500", "0", "0"); // a debit, left alone

		// FromConsUnitID and ToConsUnitID are both 0 here, and the expected lines still cover both
		// A and B.
		callOnNewDocument("BC_ReclassifyToVoucher", "com.vellelia.erp.bc.voucher.BCReclassifyFormula.reclassifyConsVoucher", "DimensionID",
				DIMENSION, "VersionID", VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "TaskID", 91163L, "FiscalYear", 2024,
				"FiscalPeriod", 3, "IsTestRun", 0, "FromConsUnitID", 0L, "ToConsUnitID", 0L);
	}
}
