/*
 * Checks two CustomerFormula functions against rows written straight to the database, all with
 * OIDs in 9470440000..9470440999, which cleanUp removes before and after each test. The sales
 * scope test fills an SD_CheckSalesScope document through two calls and reads a different table
 * after each one. The vendor test loads a V_Customer document, clears its vendor, runs
 * processCustomerToVendor, and then reads the vendor row back from the database.
 */
package com.vellelia.erp.sd.masterdata;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The sales area check on the form SD_CheckSalesScope (both built copies of CustomerFormula.checkSalesScope): a customer's
 * own sales areas for review type 2, every sales area otherwise, by the codes.
 */
public class CustomerFormulaTest {
	private static final long CUSTOMER = 9_470_440_010L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from ESD_SaleArea where OID between 9470440000 and 9470440999");
		TestHost.sql("delete from ESD_Customer_SaleOrgDtl where OID between 9470440000 and 9470440999");
		TestHost.sql("delete from BK_Customer where OID between 9470440000 and 9470440999");
		TestHost.sql("delete from BK_Vendor where OID between 9470440000 and 9470440999");
	}

	@Test
	public void theCustomersOwnSalesAreasForReviewType2() throws Throwable {
		// The areas are inserted with CS2 first, so the order 101/102 read later comes from the
		// codes and not from the insert order.
		TestHost.sql("insert into ESD_SaleArea (OID, SOID, SaleOrganizationID, SaleOrganizationCode, DistributionChannelID, DistributionChannelCode,"
				+ " DivisionID, DivisionCode) values (9470440001, 9470440001, 102, 'CS2', 202, '20', 302, '02'), (9470440002, 9470440002, 101, 'CS1', 201, '10', 301, '01')");
		// Only the first detail row belongs to CUSTOMER through its SOID and POID; the second
		// belongs to another customer OID and must not appear under review type 2.
		TestHost.sql("insert into ESD_Customer_SaleOrgDtl (OID, SOID, POID, SaleOrganizationID, DistributionChannelID, DivisionID) values"
				+ " (9470440011, ?, ?, 102, 202, 302), (9470440021, 9470440020, 9470440020, 101, 201, 301)", CUSTOMER, CUSTOMER);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_CheckSalesScope");
		TestHost.call(context, "com.vellelia.erp.basis.dictionary.CustomerFormula.checkSalesScope", 2, CUSTOMER);
		DataTable own = context.getRichDocument().getDataTable("Table0_SD_CheckSalesScope");
		assertEquals(1, own.size());
		assertEquals(302L, (long) own.getLong(0, "DivisionID"));
		// The same context is reused, so the second call works on the document the first call
		// filled.
		TestHost.call(context, "com.vellelia.erp.sd.masterdata.CustomerFormula.checkSalesScope", 1, CUSTOMER);
		DataTable all = context.getRichDocument().getDataTable("ESD_CheckSalesScope");
		assertEquals("101/102", all.getLong(0, "SaleOrganizationID") + "/" + all.getLong(1, "SaleOrganizationID"));
	}

	@Test
	public void aVendorRemovedFromItsCustomerLosesItsLinkToTheCustomer() throws Throwable {
		// Before the change, the customer and the vendor point at each other.
		TestHost.sql("insert into BK_Customer (OID, SOID, Code, VendorID, Enable) values (?, ?, 'TC83', 9470440091, 1)", CUSTOMER, CUSTOMER);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, CustomerID, Enable) values (9470440091, 9470440091, 'TV83', ?, 1)", CUSTOMER);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_Customer");
		context.setDocument(MidContextTool.loadObjectByID(context, "V_Customer", CUSTOMER));
		// VendorID is cleared only in the loaded document, not in the database;
		// processCustomerToVendor must carry the change over so that the vendor's CustomerID
		// becomes 0.
		context.getRichDocument().setHeadFieldValue("VendorID", 0L);
		TestHost.call(context, "com.vellelia.erp.sd.masterdata.CustomerFormula.processCustomerToVendor");
		assertEquals(0L, (long) TestHost.query("select CustomerID from BK_Vendor where OID = 9470440091").getLong(0, 0));
	}
}
