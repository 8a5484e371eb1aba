/*
 * Sets up the group, an elimination method with rule R1 and the year balances of units A and B,
 * then runs the elimination form for 2024 period 3. The receivable set covers item codes 1201 to
 * 1299 and the payable set covers 2201 to 2299. Each pair's set 1 balance and set 2 balance are
 * reversed, and the net remainder is booked to difference item 91433 on set 1's unit. A test run
 * returns the result lines on the form without writing anything. A real run writes a voucher of
 * type 91401. The helper lines() turns the shown result into a string such as "91001/91002 91431
 * -1000" for one comparison.
 */
package com.vellelia.erp.bc.voucher;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Intercompany elimination: for each pair of units, A's receivable from B (set 1) and B's payable to A (set 2) are
 * eliminated, and their difference goes to the difference item of the rule, on the unit of set 1.
 */
public class IntercompanyEliminationTest {

	/**
	 * Running before and after each test clears rows a failed run left. The vouchers of dimension
	 * 5 and version 7 get ids the program picks, so they are removed by those values.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead where DimensionID = 5 and VersionID = 7)");
		TestHost.sql("delete from EBC_VoucherHead where DimensionID = 5 and VersionID = 7");
		TestHost.sql("delete from EBC_OffsetUnitsRecord where OffsetUnitsMethodID = 91400");
		deleteGroup();
		deleteSettings();
		delete("EBC_OffsetUnitsVoucherType", "EBC_VoucherType", "EBC_OffsetUnitsMethod", "EBC_OUMethodSetting", "EBC_OUMethodAssemble1",
				"EBC_OUMethodAssemble2", "EBC_OUMethodOtherDiff", "EBC_SetHead", "EBC_SetDtl", "EBC_FSItem", "EBC_Characteristic",
				"EBC_VoucherYearBalance");
	}

	@Test
	public void receivableAndPayableOfAPairAreEliminatedTheDifferenceBookedOnSet1sUnit() throws Throwable {
		// A's receivable of 1000 is reversed by -1000, and B's payable of -600 and -350 is
		// reversed by 950. The remainder, -1000 + 950 = -50, is balanced by 50 on A, the unit of
		// set 1.
		assertEquals("[91001/91002 91431 -1000, 91002/91001 91432 950, 91001/91002 91433 50]", lines(eliminate(1, 0L)));
	}

	@Test
	public void theReceivableOfTheSecondUnitOfThePairIsEliminatedToo() throws Throwable {
		// the receivable set and the payable set are not the same, so both units' balances of each set are eliminated
		balance(91444, B, A, 91431L, "0", "0", "0", "1000", "0", "0"); // B's receivable from A
		balance(91445, A, B, 91432L, "0", "0", "0", "-900", "0", "0"); // A's payable to B
		// The first three lines repeat the pair A/B. For B/A, the 1000 is reversed by -1000, the
		// -900 by 900, and the remainder -100 is balanced by 100 on B.
		assertEquals("[91001/91002 91431 -1000, 91002/91001 91432 950, 91001/91002 91433 50, 91002/91001 91431 -1000,"
				+ " 91001/91002 91432 900, 91002/91001 91433 100]", lines(eliminate(1, 0L)));
	}

	@Test
	public void aUnitOutsideTheGroupIsRefused() throws Throwable {
		try {
			// 91009 is passed as unit 1 of the pairs; the expected refusal shows it is not a unit
			// of the group.
			eliminate(1, 91009L);
			fail();
		} catch (MessageException expected) {
			// Only the code before the first colon is compared, so the rest of the message may
			// change freely.
			assertEquals("BC_COMMON003", expected.getMessage().split(":")[0]);
		}
	}

	/** the shown result lines of the items: unit/partner item amount */
	private static String lines(RichDocument result) throws Throwable {
		List<String> lines = new ArrayList<String>();
		for (Map<String, Object> row : shownRows(result, "EBC_OffsetUnitsRstDtl")) {
			// Rows with no positive item id are skipped, so only item lines reach the string.
			if (((Number) row.get("FSItemID")).longValue() > 0) {
				// stripTrailingZeros alone would print 1000 as 1E+3; toPlainString turns it back
				// into 1000 and turns -1000.00 into -1000.
				lines.add(row.get("ConsUnitID") + "/" + row.get("PartnerConsUnitID") + " " + row.get("FSItemID") + " "
						+ new BigDecimal(row.get("GroupCryMoney").toString()).stripTrailingZeros().toPlainString());
			}
		}
		return lines.toString();
	}

	@Test
	public void aRealRunSavesTheEliminationVoucher() throws Throwable {
		eliminate(0, 0L);
		// Ordered by item, the voucher's lines are 91431, 91432 and 91433, the same three that the
		// test run shows.
		DataTable lines = TestHost.query("select d.ConsUnitID, d.PartnerConsUnitID, d.FSItemID, d.GroupCryMoney from EBC_VoucherHead h join EBC_VoucherDtl d"
				+ " on d.SOID = h.OID where h.DimensionID = 5 and h.VoucherTypeID = 91401 order by d.FSItemID");
		assertEquals(3, lines.size());
		Object[][] expected = { { A, B, 91431L, "-1000" }, { B, A, 91432L, "950" }, { A, B, 91433L, "50" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], lines.getLong(i, "ConsUnitID"));
			assertEquals(expected[i][1], lines.getLong(i, "PartnerConsUnitID"));
			assertEquals(expected[i][2], lines.getLong(i, "FSItemID"));
			assertEquals(0, new BigDecimal((String) expected[i][3]).compareTo(lines.getNumeric(i, "GroupCryMoney")));
		}
	}

	/**
	 * the elimination of the group in 2024/3 by the rule R1 (receivables 1201-1299 against payables 2201-2299), of the
	 * pairs of unit 1 if given
	 */
	private static RichDocument eliminate(int testRun, Long consUnit1) throws Throwable {
		insertGroup();
		insertSettings("20");
		// The task row 91166 is moved under SOID 91162 before the run.
		TestHost.sql("update EBC_TaskGroup_AssignTask set SOID = 91162 where OID = 91166"); // a consolidation task
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, BusiApplication, IsPostTransCry)"
				+ " values (91401, 91401, 'E', 'E', 5, '20', 1, 0)");
		// This links method 91400 to voucher type 91401 for dimension 5 and version 7 from period
		// 2020001 on. Its SOID 91163 is the TaskID passed to the form below.
		TestHost.sql("insert into EBC_OffsetUnitsVoucherType (OID, SOID, DimensionID, VersionID, StartFiscalYearPeriod, VoucherTypeID,"
				+ " OffsetUnitsMethodID) values (91402, 91163, 5, 7, 2020001, 91401, 91400)");
		TestHost.sql("insert into EBC_OffsetUnitsMethod (OID, SOID, Code, UseCode, DimensionID, IsDifferenceSepapate, IsUnilateralOffset,"
				+ " DifferenceTactic) values (91400, 91400, 'IC', 'IC', 5, 0, 0, 1)");
		// IsSet1 '1' ties the rule to set 1's side, whose unit takes the difference.
		TestHost.sql("insert into EBC_OUMethodSetting (OID, SOID, ClientID, Code, UseCode, OffsetUnitsMethodID, DimensionID, AccountChartID,"
				+ " IsSet1) values (91410, 91410, 91100, 'R1', 'R1', 91400, 5, 6, '1')");
		// Both assemble rows pick items through characteristic 91140: row 1 uses the receivable
		// set 91420 and row 2 the payable set 91421.
		String assemble = " (OID, SOID, CharacteristicID, DynValueID, DynValueIDItemKey, SetID) values (?, 91410, 91140, 0, 'BC_FSItem', ?)";
		TestHost.sql("insert into EBC_OUMethodAssemble1" + assemble, 91411L, 91420L);
		TestHost.sql("insert into EBC_OUMethodAssemble2" + assemble, 91412L, 91421L);
		// The same item, 91433, is named for both the debit and the credit difference, so either
		// sign lands on it.
		TestHost.sql("insert into EBC_OUMethodOtherDiff (OID, SOID, CharacteristicID, DynDebitValueID, DynDebitValueIDItemKey, DynCreditValueID,"
				+ " DynCreditValueIDItemKey, IsDefaultValue) values (91413, 91410, 91140, 91433, 'BC_FSItem', 91433, 'BC_FSItem', 0)");
		TestHost.sql("insert into EBC_SetHead (OID, SOID, Code, DicKey) values (91420, 91420, 'REC', 'BC_FSItem'), (91421, 91421, 'PAY', 'BC_FSItem')");
		TestHost.sql("insert into EBC_SetDtl (OID, SOID, FromCode, ToCode) values (91422, 91420, '1201', '1299'), (91423, 91421, '2201', '2299')");
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID) values (91430, 91430, '1001', '1001', 'Cash', 6),"
				+ " (91431, 91431, '1201', '1201', 'Receivable', 6), (91432, 91432, '2201', '2201', 'Payable', 6),"
				+ " (91433, 91433, '3901', '3901', 'Difference', 6)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91140, 91140, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		balance(91441, A, B, 91431L, "0", "0", "0", "1000", "0", "0"); // A's receivable from B
		// The fourth and sixth amounts, -600 and -350, make up the 950 that the expected result
		// eliminates.
		balance(91442, B, A, 91432L, "0", "0", "0", "-600", "0", "-350"); // B's payable to A
		// Cash code 1001 lies in neither set range, so this 500 is absent from every expected
		// result.
		balance(91443, A, B, 91430L, "0", "0", "0", "500", "0", "0"); // not in a set

		// ConsUnit2ID 0 leaves the second unit of the pairs open; testRun 1 only shows the result
		// lines and 0 saves the voucher.
		return callOnNewDocument("BC_OffsetUnitToVoucher",
				"com.vellelia.erp.bc.voucher.BCOffsetUnitVoucherFormula.eliminationConsVoucher", "DimensionID", DIMENSION, "VersionID",
				VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "TaskID", 91163L, "FiscalYear", 2024, "FiscalPeriod", 3,
				"IsTestRun", testRun, "ConsUnit1ID", consUnit1, "ConsUnit2ID", 0L);
	}
}
