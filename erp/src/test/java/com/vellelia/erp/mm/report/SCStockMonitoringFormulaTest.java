/*
 * Runs the subcontracting stock monitor's two jobs on a one-row MM_CreateDelivery document and
 * checks, by querying the database, the heads they write. Each test first seeds master rows in the
 * OID range B to B+999. The deliver helper then builds a fresh context holding one row and calls
 * the named job through TestHost.call. The assertions find the written heads through the vendor's
 * customer (the delivery's ship-to party) or through the vendor itself. Cleanup after each test
 * removes those heads and their lines by these keys, the seeded rows by range, and the two number
 * sequences.
 */
package com.vellelia.erp.mm.report;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The subcontracting stock monitor's outbound delivery and transfer (SCStockMonitoringFormula.createOutDelivery,
 * createAllocate2MSEG) of the rows selected to deliver: each document takes its number by its form's number rule.
 */
public class SCStockMonitoringFormulaTest {
	/**
	 * B starts the OID range this class owns, and every seeded row and every id handed to the jobs
	 * lies in B..B+999. CUSTOMER is the vendor's customer, which the later queries find as the
	 * delivery head's ShipToPartyID.
	 */
	private static final long B = 7_712_900_000L, PLANT = B + 1, VENDOR = B + 2, CUSTOMER = B + 3, DELIVERY_TYPE = B + 4;

	@After
	public void cleanUp() throws Throwable {
		// Lines are deleted before their heads because the subquery finds them through the head
		// rows. The heads are matched by key rather than by OID range, since the jobs, not the
		// test, give them their OIDs.
		TestHost.sql("delete from ESD_OutboundDeliveryDtl where SOID in (select OID from ESD_OutboundDeliveryHead where ShipToPartyID = ?)", CUSTOMER);
		TestHost.sql("delete from ESD_OutboundDeliveryHead where ShipToPartyID = ?", CUSTOMER);
		TestHost.sql("delete from EMM_AllocateDtl where SOID in (select OID from EMM_AllocateHead where Head_FromVendorID = ?)", VENDOR);
		TestHost.sql("delete from EMM_AllocateHead where Head_FromVendorID = ?", VENDOR);
		for (String table : new String[] { "EMM_MoveType", "EGS_TCode", "BK_Plant", "BK_Vendor", "EMM_AssignDlTpCheckingRule", "EGS_DocumentNumberRule",
				"EGS_DocumentNumberRuleDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		// Dropping the sequences of both prefixes lets the next run's first documents get the
		// number 0001 again; otherwise the first assertion would see 0002.
		TestHost.sql("delete from SYS_Sequence where SequenceKey in ('TSCD', 'TSCA')");
	}

	@Test
	public void theDeliveryAndTheTransferTakeTheNumbersOfTheirForms() throws Throwable {
		// Seeds a move type and a transaction code found by code, a plant with sales-area ids that
		// have no rows here, the vendor linked to CUSTOMER, and a checking rule giving the plant
		// DELIVERY_TYPE for an empty voucher type.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code) values (?, ?, '541')", B + 11, B + 11);
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'MB31')", B + 12, B + 12);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, SaleOrganizationID, DistributionChannelID, DivisionID) values (?, ?, 'TSC-P', ?, ?, ?)",
				PLANT, PLANT, B + 13, B + 14, B + 15);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, CustomerID) values (?, ?, 'TSC-V', ?)", VENDOR, VENDOR, CUSTOMER);
		TestHost.sql("insert into EMM_AssignDlTpCheckingRule (OID, SOID, PlantID, VoucherType, DeliveryDocumentTypeID) values (?, ?, ?, '', ?)",
				B + 16, B + 16, PLANT, DELIVERY_TYPE);
		// Each form gets a number rule under its own prefix; the expected numbers are that prefix
		// followed by the four-digit counter 0001.
		TestHost.numberRule(B + 20, "SD_OutboundDelivery", "TSCD");
		TestHost.numberRule(B + 30, "MM_Allocate", "TSCA");

		// createOutDelivery returns the number with a trailing space, while createAllocate2MSEG
		// returns it bare, as these two assertions pin.
		assertEquals("TSCD0001 ", deliver("createOutDelivery"));
		assertEquals("TSCD0001", TestHost.query("select DocumentNumber from ESD_OutboundDeliveryHead where ShipToPartyID = ?", CUSTOMER).getString(0, 0));
		assertEquals("TSCA0001", deliver("createAllocate2MSEG"));
		assertEquals("TSCA0001", TestHost.query("select DocumentNumber from EMM_AllocateHead where Head_FromVendorID = ?", VENDOR).getString(0, 0));
	}

	/** the delivery keeps the vendor whose stock it is made for */
	@Test
	public void theDeliveryKeepsItsVendor() throws Throwable {
		// Only the plant, the vendor and a rule without a delivery type are seeded here, and no
		// number rule; only the head's VendorID is checked.
		TestHost.sql("insert into BK_Plant (OID, SOID, Code) values (?, ?, 'TSC-P')", PLANT, PLANT);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, CustomerID) values (?, ?, 'TSC-V', ?)", VENDOR, VENDOR, CUSTOMER);
		TestHost.sql("insert into EMM_AssignDlTpCheckingRule (OID, SOID, PlantID, VoucherType) values (?, ?, ?, '')", B + 16, B + 16, PLANT);
		deliver("createOutDelivery");
		assertEquals(VENDOR, TestHost.query("select VendorID from ESD_OutboundDeliveryHead where ShipToPartyID = ?", CUSTOMER).getLong(0, 0).longValue());
	}

	/** the job on a row of 5 of a material from the vendor's stock to the plant */
	private static Object deliver(String job) throws Throwable {
		// A new context on each call means the job sees only the single row built below.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_CreateDelivery");
		RichDocument rows = context.getRichDocument();
		DataTable table = rows.getDataTable("EMM_CreateDelivery");
		// appendDetail returns the new row's index, which every setter below writes to; material
		// B+41 has no seeded row.
		int row = rows.appendDetail("EMM_CreateDelivery");
		table.setLong(row, "MaterialID", B + 41);
		table.setLong(row, "VendorID", VENDOR);
		table.setLong(row, "PlantID", PLANT);
		table.setNumeric(row, "Quantity", BigDecimal.valueOf(5));
		table.setLong(row, "PostingDate", 20240620L);
		return TestHost.call(context, "com.vellelia.erp.mm.report.SCStockMonitoringFormula." + job);
	}
}
