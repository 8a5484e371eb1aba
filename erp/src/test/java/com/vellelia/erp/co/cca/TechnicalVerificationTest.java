/*
 * Checks the technical verification report for plant PLANT and period 2031/3. Two orders of the
 * plant each have a CO voucher line in the period, plus operation confirmations with activity
 * quantities. The test collects the report rows as order, process name and quantity, sorts them
 * and compares them as one string. cleanUp runs before and after each test and clears every table
 * by the key range B to B + 999.
 */
package com.vellelia.erp.co.cca;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The technical verification (CO_TechnicalVerification_Rpt) lists the operations (item number and text) of each order of the
 * plant with CO postings in the period, with their activity quantities confirmed up to the period's end; a closed order is left out.
 */
public class TechnicalVerificationTest {
	private static final long B = 2_124_002_000L, PLANT = B + 1, ORDER = B + 11, CLOSED = B + 12;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EPP_ProductionOrder", "EPP_ProductionOrder_Routing", "ECO_VoucherDtl", "EPP_ProcessConfirm",
				"EPP_Confirm_ActiveType" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void operationsOfTheOrdersOfThePeriodWithTheirConfirmedQuantities() throws Throwable {
		// ORDER is released, while CLOSED carries CLSD in its status text.
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, PlantID, SystemStatusText, OrderTecoDate) values (?, ?, ?, 'REL', 0), (?, ?, ?, 'REL CLSD', 0)",
				ORDER, ORDER, PLANT, CLOSED, CLOSED, PLANT);
		TestHost.sql("insert into EPP_ProductionOrder_Routing (OID, SOID, POID, ItemNo, Text) values (?, ?, ?, '0010', 'Cut'), (?, ?, ?, '0020', 'Weld'),"
				+ " (?, ?, ?, '0010', 'Drill')", B + 21, ORDER, ORDER, B + 22, ORDER, ORDER, B + 23, CLOSED, CLOSED);
		String line = "insert into ECO_VoucherDtl (OID, SOID, OrderID, ItemFiscalYear, ItemFiscalPeriod, ItemCOACMoney, ActivityTypeQuantity)"
				+ " values (?, ?, ?, 2031, 3, 100, 10)";
		// Both orders have a line in 2031/3, so only the status can leave CLOSED out.
		TestHost.sql(line, B + 31, B + 30, ORDER);
		TestHost.sql(line, B + 32, B + 30, CLOSED);
		String confirmation = "insert into EPP_ProcessConfirm (OID, SOID, ConfirmDate, ProcessIndex, ProductionOrderSOID) values (?, ?, ?, ?, ?)";
		String activity = "insert into EPP_Confirm_ActiveType (OID, SOID, ConfirmActiveTypeQuantity) values (?, ?, ?)";
		// Each entry: confirmation date, operation item number, order, activity quantity. ORDER's
		// 7 on 20310410 falls after the period, and CLOSED's 3 belongs to the excluded order.
		Object[][] confirmations = { { 20310310, "0010", ORDER, 8 }, { 20310315, "0020", ORDER, 5 }, { 20310410, "0020", ORDER, 7 },
				{ 20310312, "0010", CLOSED, 3 } };
		for (int i = 0; i < confirmations.length; i++) {
			TestHost.sql(confirmation, B + 41 + i, B + 41 + i, confirmations[i][0], confirmations[i][1], confirmations[i][2]);
			// The activity row's SOID is the key of its confirmation.
			TestHost.sql(activity, B + 51 + i, B + 41 + i, confirmations[i][3]);
		}

		DataTable report = (DataTable) TestHost.call(MidContextTool.newContextWithDocument(TestHost.context(), "CO_TechnicalVerification_Rpt"),
				"com.vellelia.erp.co.cca.ProductionOrderMonthlySettle.genTechnicalVerification", String.valueOf(PLANT), 2031, 3, "", "", "");
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < report.size(); i++) {
			// The process name joins item number and text, as in 0010Cut.
			rows.add(report.getLong(i, "ProductionOrderID") + " " + report.getString(i, "ProcessName") + " " + report.getNumeric(i, "ActQty").intValue());
		}
		// Sorted so the check does not depend on the report's row order.
		rows.sort(null);
		// ORDER's 0010 gets 8 and 0020 gets 5, with the 7 of April not counted; nothing appears
		// for CLOSED.
		assertEquals("[" + ORDER + " 0010Cut 8, " + ORDER + " 0020Weld 5]", rows.toString());
	}
}
