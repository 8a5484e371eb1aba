/*
 * Builds a maintenance order with one internal routing operation and one CO voucher line posted to
 * it. It then runs CalcPMOrderCost.genPMOrderCost on the order's loaded form and reads the
 * generated cost lines back with SQL. setUp calls tearDown first, so rows left by an earlier run
 * are gone. Fixture rows use OIDs from B to B + 99, while the cost document is found and removed
 * by its OrderID. The version with code '0' is created only when absent, and its OID is kept in
 * version for the checks.
 */
package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The cost document of a maintenance order (CalcPMOrderCost.genPMOrderCost, CO_PMOrderCost): a plan line of its internal
 * operation (30 min at 10 an hour) and an actual line of each CO voucher line posted to the order, with its version and value type.
 */
public class CalcPMOrderCostTest {
	private static final long B = 8_710_300_000L;
	private static final long ORDER = B + 1, AREA = B + 2, ELEMENT = B + 4, VALUE_TYPE = B + 5;
	private static Long version;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID, OrgControllingAreaID, BasicStartDate, EstimInputControl) values (?, ?, ?, 20250310, 'Dtl')", ORDER,
				ORDER, AREA);
		// An existing version '0' is reused, and tearDown deletes it only if this insert created
		// it in the OID range.
		TestHost.sql("insert into ECO_Version (OID, SOID, Code) select ?, ?, '0' from dual where not exists (select 1 from ECO_Version where Code = '0')", B + 3, B + 3);
		version = TestHost.query("select OID from ECO_Version where Code = '0'").getLong(0, 0);
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, ClientID) values (?, ?, 'KPPS', 0)", B + 6, B + 6);
		TestHost.sql("insert into EPP_ControlCode (OID, SOID, ExternalProcessing, IsService) values (?, ?, '', 0)", B + 7, B + 7);
		// With numerators 60 and 1, the operation's 30 CPM are 0.5 of the activity type's CPH
		// unit; at price 10 that gives the plan value 5.00.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Numerator) values (?, ?, 'CPH', 60), (?, ?, 'CPM', 1)", B + 8, B + 8, B + 9, B + 9);
		TestHost.sql("insert into ECO_ActivityType (OID, SOID, Code, UnitID, ClientID) values (?, ?, 'CPA', ?, 0)", B + 10, B + 10, B + 8);
		TestHost.sql("insert into EPM_MaintOrder_Routing (OID, SOID, POID, ControlCodeID, ActivityTypeID, ActivityTypePrice, ProcessWorkTime, ProcessWorkTimeUnitID,"
				+ " CostElementID, ValueTypeID, EarliestStartDate) values (?, ?, ?, ?, ?, 10, 30, ?, ?, ?, 20250310)", B + 11, ORDER, ORDER, B + 7, B + 10, B + 9, ELEMENT, VALUE_TYPE);
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, HeadControllingAreaID) values (?, ?, ?)", B + 12, B + 12, AREA);
		// Actual line: record type 4, debit S, 25 in period 3 of 2025, on the same element and
		// value type as the operation.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, RecordType, DCIndicator, ItemVersionID, CostElementID, ValueTypeID, Direction, ItemMoney,"
				+ " ItemFiscalYear, ItemFiscalPeriod) values (?, ?, ?, ?, 4, 'S', ?, ?, ?, 1, 25, 2025, 3)", B + 13, B + 12, B + 12, ORDER, version, ELEMENT, VALUE_TYPE);
	}

	@After
	public void tearDown() throws Throwable {
		// Lines go first, found through their head, since only the head row links them to the
		// order.
		TestHost.sql("delete d from ECO_PMOrderCostDtl d join ECO_PMOrderCostHead h on h.OID = d.SOID where h.OrderID = ?", ORDER);
		TestHost.sql("delete from ECO_PMOrderCostHead where OrderID = ?", ORDER);
		for (String table : new String[] { "EPM_MaintenanceOrderHead", "ECO_Version", "EGS_BusinessTransaction", "EPP_ControlCode", "BK_Unit", "ECO_ActivityType",
				"EPM_MaintOrder_Routing", "ECO_VoucherHead", "ECO_VoucherDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	/** the cost document of the order, generated from its maintenance order form */
	private static void genPMOrderCost() throws Throwable {
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_MaintenanceOrder");
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_MaintenanceOrder", ORDER));
		TestHost.call(context, "com.vellelia.erp.co.formula.CalcPMOrderCost.genPMOrderCost");
	}

	@Test
	public void theOrdersCostDocumentHoldsItsPlanLineAndTheActualLineOfItsCOVoucherLine() throws Throwable {
		genPMOrderCost();
		// VersionID = ? and ValueTypeID = ? print as 1 when the line carries the expected ids.
		DataTable lines = TestHost.query("select concat(CostType, ' ', RecordType, ' ', VersionID = ?, ' ', ValueTypeID = ?, ' ', FiscalYearPeriod, ' ', cast(Money as decimal(9, 2)))"
				+ " from ECO_PMOrderCostDtl d join ECO_PMOrderCostHead h on h.OID = d.SOID where h.OrderID = ? order by CostType", version, VALUE_TYPE, ORDER);
		assertEquals(2, lines.size());
		// Actual line: taken from the voucher line, with period 3 of 2025 written as 2025003.
		assertEquals("A 4 1 1 2025003 25.00", lines.getString(0, 0));
		// Plan line: record type 1, 0.5 h × 10 = 5.00, in 2025003 like the start dates 20250310.
		assertEquals("P 1 1 1 2025003 5.00", lines.getString(1, 0));
	}

	@Test
	public void anOrderWithATotalEstimateGetsItsCostDocumentToo() throws Throwable {
		// With the 'Total' estimate control, both the plan line and the actual line still come out
		// with the same values.
		TestHost.sql("update EPM_MaintenanceOrderHead set EstimInputControl = 'Total' where OID = ?", ORDER);
		genPMOrderCost();
		DataTable lines = TestHost.query("select concat(CostType, ' ', cast(Money as decimal(9, 2))) from ECO_PMOrderCostDtl d join ECO_PMOrderCostHead h on h.OID = d.SOID"
				+ " where h.OrderID = ? order by CostType", ORDER);
		assertEquals(2, lines.size());
		assertEquals("A 25.00", lines.getString(0, 0));
		assertEquals("P 5.00", lines.getString(1, 0));
	}
}
