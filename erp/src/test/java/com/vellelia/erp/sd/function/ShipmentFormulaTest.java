package com.vellelia.erp.sd.function;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Shipments: a delivery added to a shipment of one or two deliveries (ShipmentFormula.addOutboundDeliverys) is refused when the
 * shipment holds it or when it is of another shipping point; the shipment cost of two shipments
 * (ShipmentCostFormula.addShipmentBills) keeps each cost row's account assignments under the row, whose calculated
 * status (processCalculatedStatus) rolls up to the head.
 */
public class ShipmentFormulaTest {
	private static final long B = 8_697_000_000L;
	private static final String[] TABLES = { "ESD_ShipmentRoute", "ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl", "ESD_ShipmentHead",
			"ESD_ShipmentDeliveryDtl", "ESD_AssignPurchasingData", "ESD_ShipmentItemCategory" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into ESD_ShipmentRoute (OID, SOID, ShippingTypeID) values (?, ?, 0)", B + 10, B + 10);
		// deliveries 1, 2, 3 and 6 of shipping point 20, 4 of shipping point 21, an item each
		for (long delivery : new long[] { 1, 2, 3, 4, 6 }) {
			TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber, TransPlanStatus, ShippingPointID, ShipmentRouteID, ActualGIDate)"
					+ " values (?, ?, ?, 'A', ?, ?, 0)", B + delivery, B + delivery, "TSH-DL" + delivery, B + (delivery == 4 ? 21 : 20), B + 10);
			TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, TransPlanStatus, IsOverBatchSplitIndicator) values (?, ?, ?, 10, 'A', 0)",
					B + 100 + delivery, B + delivery, B + delivery);
		}
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from ESD_ShipmentItemCategory where OID = 0");
	}

	/** addOutboundDeliverys of the delivery on a new shipment of deliveries 1 and 2: the message it is refused with, else the row added */
	private static String add(long delivery) throws Throwable {
		return add(delivery, 1, 2);
	}

	/** addOutboundDeliverys of the delivery on a new shipment of the given deliveries: the message it is refused with, else the row added */
	private static String add(long delivery, long... inShipments) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_Shipment");
		RichDocument shipment = context.getRichDocument();
		DataTable rows = shipment.getDataTable("ESD_ShipmentDeliveryDtl");
		for (long inShipment : inShipments) {
			rows.setLong(shipment.appendDetail("ESD_ShipmentDeliveryDtl"), "OutboundDeliverySOID", B + inShipment);
		}
		try {
			TestHost.call(context, "com.vellelia.erp.sd.function.ShipmentFormula.addOutboundDeliverys", String.valueOf(B + delivery));
			return rows.getString(inShipments.length, "OutboundDeliveryDocNo");
		} catch (Exception refused) {
			return refused.getMessage();
		}
	}

	@Test
	public void aDeliveryAddedToAShipmentOfTwoIsCheckedAgainstTheDeliveriesOfItsRows() throws Throwable {
		assertEquals("SHIPMENTFORMULA002: TSH-DL2", add(2));
		assertEquals("SHIPMENTFORMULA003: TSH-DL4", add(4));
		assertEquals("TSH-DL3", add(3));
	}

	@Test
	public void aDeliveryAddedToAShipmentOfOneIsCheckedAgainstTheDeliveryOfItsRow() throws Throwable {
		assertEquals("SHIPMENTFORMULA002: TSH-DL1", add(1, 1));
		assertEquals("SHIPMENTFORMULA003: TSH-DL4", add(4, 1));
	}

	@Test
	public void aShipmentCostRowsAssignmentsAreUnderItAndItsCalculatedStatusRollsUpToTheHead() throws Throwable {
		// shipments 30 (deliveries 1 and 2) and 31 (delivery 6); cost type 44 at their transport planning point 43; the cost
		// rows' item category (the form's default in the host, which the stand-in does not run: read under 0) assigns per delivery
		TestHost.sql("insert into ESD_ShipmentHead (OID, SOID, DocumentNumber, CostCalculationStatus, ForwardingAgentID, ShipmentRouteID, TransPlanPointID)"
				+ " values (?, ?, 'TSH-SH2', 'A', 0, ?, ?), (?, ?, 'TSH-SH3', 'A', 0, ?, ?)", B + 30, B + 30, B + 10, B + 43, B + 31, B + 31, B + 10, B + 43);
		TestHost.sql("insert into ESD_ShipmentDeliveryDtl (OID, SOID, POID, OutboundDeliverySOID, IsCostRelevance) values (?, ?, ?, ?, 1), (?, ?, ?, ?, 1),"
				+ " (?, ?, ?, ?, 1)", B + 32, B + 30, B + 30, B + 1, B + 33, B + 30, B + 30, B + 2, B + 34, B + 31, B + 31, B + 6);
		TestHost.sql("insert into ESD_AssignPurchasingData (OID, SOID, PlantID, ShipmentCostTypeID, TransPlanPointID) values (?, ?, ?, ?, ?)", B + 45, B + 45,
				B + 46, B + 44, B + 43);
		TestHost.sql("insert into ESD_ShipmentItemCategory (OID, SOID, CostAssignment) values (0, 0, 'B')");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_ShipmentCost");
		RichDocument cost = context.getRichDocument();
		cost.setHeadFieldValue("ShipmentCostTypeID", B + 44);
		String formula = "com.vellelia.erp.sd.function.ShipmentCostFormula.";
		TestHost.call(context, formula + "addShipmentBills", (B + 30) + "," + (B + 31));
		DataTable rows = cost.getDataTable("ESD_ShipmentCostDtl");
		// of the first row's assignments (deliveries 1 and 2) the second is costed: partly calculated
		cost.getDataTable("ESD_ShipmentAccountAssign").setNumeric(1, "Money", new BigDecimal(50));
		TestHost.call(context, formula + "processCalculatedStatus", rows.getLong(0, "OID"));
		assertEquals("B B", rows.getString(0, "CalculatedStatus") + " " + cost.getDataTable("ESD_ShipmentCost").getString(0, "CalculatedStatus"));
	}
}
