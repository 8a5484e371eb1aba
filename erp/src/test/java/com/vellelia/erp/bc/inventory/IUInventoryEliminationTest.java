/*
 * Checks IU inventory elimination for group G1. insertData sets up the consolidation task, the
 * voucher type, the item determination, the profit items and the suppliers' profit rates, and
 * stores the inventories of period 3. eliminate runs InventoryIUEliminate for a period, and
 * vouchers reads the resulting consolidation voucher lines back as text. The tests cover a first
 * run, a rerun of the same period, the next period's change, and a refusal when an earlier
 * elimination is missing.
 */
package com.vellelia.erp.bc.inventory;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * IU inventory elimination: B holds 1200 bought from A at 20 % of the book value, C 600 bought from B at a 25 % markup;
 * the profit in the inventory 1405 goes to the cost of sales 6401 (the item determination) and the profit lines 4103/6999.
 */
public class IUInventoryEliminationTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Details go first, found through the heads of dimension 5 and version 7, which the next
		// line deletes.
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead where DimensionID = 5 and VersionID = 7)");
		TestHost.sql("delete from EBC_VoucherHead where DimensionID = 5 and VersionID = 7");
		TestHost.sql("delete from EBC_IUInventoryElimiRecord where DimensionID = 5 and VersionID = 7");
		deleteGroup();
		deleteSettings();
		delete("EBC_FSItem", "EBC_Characteristic", "EBC_VoucherType", "EBC_IUInventVoucherType", "EBC_IUInventoryElimSetting",
				"EBC_IUInventItemDeterHead", "EBC_IUInventItemDeterDtl", "EBC_SpeSelItemsForPost_BS", "EBC_SpeSelItemsForPost_ERG",
				"EBC_AdditionSupplierData", "EBC_AdditionInventoryData", "EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl");
	}

	@Test
	public void theProfitInTheInventoryIsEliminatedPerPair() throws Throwable {
		insertData();
		eliminate(3);
		// A to B: 20 % of B's 1200 is 240; B to C: a 25 % markup leaves 600 × 25 / 125 = 120. Each
		// voucher takes the profit off the inventory and puts it on 6401, 4103 and 6999, with
		// signs -, +, +, -.
		assertEquals("[91001/91002 -240 240 240 -240, 91002/91003 -120 120 120 -120]", vouchers(3));
	}

	@Test
	public void aRerunReplacesItsVouchersAndTheNextPeriodPostsTheChangeOnly() throws Throwable {
		insertData();
		eliminate(3);
		// A second run of the same period must replace its vouchers rather than add to them.
		eliminate(3);
		assertEquals("[91001/91002 -240 240 240 -240, 91002/91003 -120 120 120 -120]", vouchers(3));
		// One elimination record per pair.
		assertEquals(2, TestHost.query("select count(*) from EBC_IUInventoryElimiRecord where DimensionID = 5 and FiscalYearPeriod = 2024003")
				.getInt(0, 0).intValue());

		// in period 4 B holds 1500 (300 of profit, 240 eliminated before); C's 700 has no elimination of period 3
		inventory(91825, B, A, 1500, 4);
		// B's 1500 at 20 % is 300, and only the 300 - 240 = 60 not yet eliminated is posted; C,
		// with no period 4 inventory, gets no voucher.
		eliminate(4);
		assertEquals("[91001/91002 -60 60 60 -60]", vouchers(4));
		// Without C's record of period 3, C's period 4 inventory has no earlier elimination, and
		// the run is refused with BC_INVENTORYIUELIMINATE007.
		TestHost.sql("delete from EBC_IUInventoryElimiRecord where DimensionID = 5 and FiscalYearPeriod = 2024003 and ConsUnitID = ?", C);
		inventory(91826, C, B, 700, 4);
		try {
			eliminate(4);
			throw new AssertionError("C's inventory of period 3 was not eliminated");
		} catch (MessageException expected) {
			assertEquals("BC_INVENTORYIUELIMINATE007", expected.getCode());
		}
	}

	/** the vouchers of the period: the partner and unit, then the amounts of the inventory, 6401, 4103 and 6999 */
	private static String vouchers(int period) throws Throwable {
		// Lines are ordered by unit, then by item (1405, 6401, 4103, 6999 by OID), so each
		// voucher's lines stay together as long as each voucher has a single unit.
		DataTable lines = TestHost.query("select h.OID, d.ConsUnitID, d.PartnerConsUnitID, d.GroupCryMoney from EBC_VoucherHead h join EBC_VoucherDtl d"
				+ " on d.SOID = h.OID where h.DimensionID = 5 and h.FiscalPeriod = ? order by d.ConsUnitID, d.FSItemID", period);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// A voucher starts where the OID changes; only its first line writes partner/unit, the
			// others only their amount.
			boolean first = i == 0 || !lines.getLong(i, "OID").equals(lines.getLong(i - 1, "OID"));
			text.append(first ? (i == 0 ? "" : ", ") + lines.getLong(i, "PartnerConsUnitID") + "/" + lines.getLong(i, "ConsUnitID") : "").append(" ")
					.append(lines.getNumeric(i, "GroupCryMoney").stripTrailingZeros().toPlainString());
		}
		return "[" + text + "]";
	}

	/** the real run of the period of 2024 in mode 0 (no zero inventories added) */
	private static void eliminate(int period) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "BC_InventoryIUEliminate");
		// TaskID 91163 is the SOID of the IU voucher type row from insertData; IsTestRun 0 makes
		// it a real run.
		Object[] values = { "DimensionID", DIMENSION, "VersionID", VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "TaskID", 91163L,
				"FiscalYear", 2024, "FiscalPeriod", period, "IsTestRun", 0, "IsLog", 1 };
		for (int i = 0; i < values.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.bc.inventory.InventoryIUEliminate.eliminate", 0);
	}

	/** the inventory of the unit bought from the partner (item 1405, group currency) at the end of the period of 2024 */
	private static void inventory(long oid, Long unit, Long partner, int bookValue, int period) throws Throwable {
		// FiscalYearPeriod is built as 2024000 + period, e.g. 2024003 for period 3.
		TestHost.sql("insert into EBC_AdditionInventoryData (OID, SOID, DimensionID, VersionID, AccountChartID, ConsUnitID, PartnerConsUnitID,"
				+ " ProductGroupID, FSItemID, CurrencyID, BookValueMoney, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, 5, 7, 6, ?, ?, 0,"
				+ " 91831, 91101, ?, 2024, ?, ?)", oid, oid, unit, partner, new BigDecimal(bookValue), period, 2024000 + period);
	}

	/** the consolidation task's voucher type, the settings of the elimination and the inventories of period 3 */
	private static void insertData() throws Throwable {
		insertGroup();
		insertSettings("20");
		// Attaches assignment 91166 to the task group inserted next.
		TestHost.sql("update EBC_TaskGroup_AssignTask set SOID = 91162 where OID = 91166"); // a consolidation task
		TestHost.sql("insert into EBC_TaskGroup (OID, SOID, Code, UseCode, DimensionID) values (91162, 91162, 'CG', 'CG', 5)");
		// The number prefix follows the clock, so runs at different times number their vouchers
		// differently.
		TestHost.numberRule(91870, "BC_Voucher", "IU" + System.currentTimeMillis() % 100000000);
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID) values (91831, 91831, '1405', '1405', 'Inventory', 6),"
				+ " (91832, 91832, '6401', '6401', 'Cost of sales', 6), (91833, 91833, '4103', '4103', 'Profit', 6), (91834, 91834, '6999', '6999', 'Carried', 6)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91840, 91840, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, BusiApplication, IsPostTransCry, IsDeferTax)"
				+ " values (91801, 91801, 'IU', 'IU', 5, '20', 4, 0, 0)");
		TestHost.sql("insert into EBC_IUInventVoucherType (OID, SOID, POID, DimensionID, StartFiscalYearPeriod, VoucherTypeID, IsOffsetInventCU,"
				+ " ExchRateIndictorID) values (91802, 91163, 91163, 5, 2020001, 91801, 1, 0)");
		TestHost.sql("insert into EBC_IUInventoryElimSetting (OID, SOID, DimensionID, StartFiscalYearPeriod, ValueLocation) values (91803, 91803, 5,"
				+ " 2020001, 2)");
		TestHost.sql("insert into EBC_IUInventItemDeterHead (OID, SOID, DimensionID, VersionID, AccountChartID, FSItemID, ProductGroupID)"
				+ " values (91804, 91804, 5, 7, 6, 0, 0)");
		// The item determination posts the profit to 6401 (91832) on both its debit and its credit
		// side through characteristic 91840.
		TestHost.sql("insert into EBC_IUInventItemDeterDtl (OID, SOID, POID, Sequence, ClassifyType, CharacteristicID, DynDebitValueID,"
				+ " DynDebitValueIDItemKey, DynCreditValueID, DynCreditValueIDItemKey, IsDefaultValue) values (91805, 91804, 91804, 1, 591, 91840,"
				+ " 91832, 'BC_FSItem', 91832, 'BC_FSItem', 0)");
		String post = " (OID, SOID, POID, VersionID, AccountChartID, ClassifyKey, CharacteristicID, DynDebitValueID, DynDebitValueIDItemKey,"
				+ " DynCreditValueID) values (?, 91808, 91808, 7, 6, ?, 91840, ?, 'BC_FSItem', ?)";
		// The BG row names 4103 and the ERG row 6999, the two profit lines of the vouchers.
		TestHost.sql("insert into EBC_SpeSelItemsForPost_BS" + post, 91806L, "BG", 91833L, 91833L);
		TestHost.sql("insert into EBC_SpeSelItemsForPost_ERG" + post, 91807L, "ERG", 91834L, 91834L);
		// A sells with a profit of 20 of type 1, B with 25 of type 2; the asserted amounts show 20
		// % of the book value and a 25 % markup.
		TestHost.sql("insert into EBC_AdditionSupplierData (OID, SOID, DimensionID, VersionID, AccountChartID, ConsUnitID, PartnerConsUnitID,"
				+ " ProductGroupID, StartFiscalYearPeriod, PercentageProfit, ProfitType) values (91811, 91811, 5, 7, 6, ?, 0, 0, 2020001, 20, 1),"
				+ " (91812, 91812, 5, 7, 6, ?, 0, 0, 2020001, 25, 2)", A, B);
		inventory(91821, B, A, 1200, 3);
		inventory(91822, C, B, 600, 3);
	}
}
