/*
 * Writes credit master data, sale orders and invoices straight into the database, calls the credit
 * formulas through TestHost, and checks what they store or return. The first two tests build a
 * credit control area and an item category with credit active. They add an order through order(),
 * run updateCreditOpenValue4SaleOrder and read ESD_CreditOpenValue; the first test then checks a
 * later order against the credit limit. The third test needs only the customer's credit area and
 * some invoice rows before it reads the report's open billing total. Every row gets an OID in
 * 7745001000..7745001999, so cleanUp, run before and after each test, removes all of them.
 */
package com.vellelia.erp.sd.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;

/**
 * Credit: the open values of a sale order's items (one record an item, found again by the item on the next update),
 * and the simple credit check of a later order that counts them; the open billing of the credit report.
 */
public class CreditControlAreaFormulaTest {
	/**
	 * All keys fall inside the cleanup range. The helper rows use AREA plus 3 to 6, and item rows
	 * use the order OID plus the item number, so LATER, 100 above ORDER, leaves room for up to 99
	 * items of ORDER.
	 */
	private static final long AREA = 7_745_001_001L, CATEGORY = 7_745_001_002L, ACCOUNT = 7_745_001_003L, ORDER = 7_745_001_100L,
			LATER = 7_745_001_200L;
	/**
	 * cleanUp empties the OID range of each table listed here, so a table a test fills must appear
	 * in this list or its rows stay for the next run.
	 */
	private static final String[] TABLES = { "BK_CreditControlArea", "ESD_ItemCategories", "ESD_AutomaticCreditControl", "ESD_SalesDocumentTypes",
			"ESD_Customer_CreditArea", "BK_Currency", "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "ESD_CreditOpenValue", "ESD_SalesInvoiceHead",
			"ESD_SalesInvoiceDtl" };

	/**
	 * Because this runs both before and after, it also clears rows that a failed or aborted
	 * earlier run left behind, not only this test's own rows.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7745001000 and 7745001999");
		}
	}

	/**
	 * Writes one order head and one item per amount, each item with quantity 1 and confirmed
	 * quantity 1, so its CMPRE is its whole open value. Item i gets OID oid + i and Sequence i.
	 * The head points at the document type AREA + 4, the automatic credit control AREA + 3 and the
	 * currency AREA + 6 inserted by the test. For example, order(ORDER, 1000, 500) writes item
	 * ORDER + 1 at 1000 and item ORDER + 2 at 500.
	 */
	private static void order(long oid, long... amounts) throws Throwable {
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, ClientID, CreditControlAreaID, CreditAccountID, CreditStatus, OverAllStatus,"
				+ " RejectionStatus, CheckCredit, SalesDocumentTypesID, AutomaticCreditControlID, CurrencyID) values (?, ?, ?, ?, ?, '', 'B', '', 'A', ?, ?, ?)",
				oid, oid, TestHost.context().getClientID(), AREA, ACCOUNT, AREA + 4, AREA + 3, AREA + 6);
		for (int i = 1; i <= amounts.length; i++) {
			TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, ItemCategoriesID, Quantity, ConfirmedQuantity, OverPushOutbdQty,"
					+ " CMPRE, Direction, ReasonForRejectionID) values (?, ?, ?, ?, ?, 1, 1, 0, ?, 1, 0)", oid + i, oid, oid, i, CATEGORY, amounts[i - 1]);
		}
	}

	@Test
	public void openValuesAreKeptOneAnItemAndCountedOnceByTheCreditCheck() throws Throwable {
		TestHost.sql("insert into BK_CreditControlArea (OID, SOID, Code, UpdateMode) values (?, ?, 'C45', '000012')", AREA, AREA);
		TestHost.sql("insert into ESD_ItemCategories (OID, SOID, Code, CreditActive) values (?, ?, 'C45T', 1)", CATEGORY, CATEGORY);
		TestHost.sql("insert into ESD_AutomaticCreditControl (OID, SOID, CreditControlAreaID, Static, Static_OpenOrder) values (?, ?, ?, 1, 1)",
				AREA + 3, AREA + 3, AREA);
		TestHost.sql("insert into ESD_SalesDocumentTypes (OID, SOID, Code) values (?, ?, 'C45O')", AREA + 4, AREA + 4);
		TestHost.sql("insert into ESD_Customer_CreditArea (OID, SOID, CustomerID, CreditAccountID, CreditControlAreaID, CreditLimit, Blocked)"
				+ " values (?, ?, ?, ?, ?, 700, 0)", AREA + 5, AREA + 5, ACCOUNT, ACCOUNT, AREA);
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'C45', 'Yuan45')", AREA + 6, AREA + 6);
		order(ORDER, 1000, 500);
		// Running the update twice checks that the second run finds each item's record again; if
		// it added a new record per run, the query would read 3000/4 instead of 1500/2.
		for (int run = 0; run < 2; run++) {
			TestHost.call(SalesFormulaTest.open("SD_SaleOrder", ORDER), "com.vellelia.erp.sd.masterdata.CreditControlAreaFormula.updateCreditOpenValue4SaleOrder");
		}
		assertEquals("1500.000000/2", TestHost.query("select concat(sum(OpenOrders), '/', count(*)) from ESD_CreditOpenValue where SOID = ?", ORDER).getString(0, 0));
		order(LATER, 600);
		try {
			// The catch takes Exception, so the AssertionError thrown by fail, which is an Error,
			// passes through and fails the test if no check error is thrown.
			TestHost.call(SalesFormulaTest.open("SD_SaleOrder", LATER), "com.vellelia.erp.sd.masterdata.CreditControlAreaFormula.checkAutomaticCreditControl4SaleDoucument");
			fail("1500 open and 600 of the order over the limit of 700");
		} catch (Exception expected) {
			// The 1400 is the 1500 already open plus this order's 600, less the limit of 700.
			assertEquals("简单信贷检查: 信贷限制超过 1400.000000000 C45 Yuan45", expected.getMessage());
		}
	}

	@Test
	public void openValueOfAnItemWhoseQuantityDoesNotDivideItsCreditPrice() throws Throwable {
		TestHost.sql("insert into BK_CreditControlArea (OID, SOID, Code, UpdateMode) values (?, ?, 'C45', '000012')", AREA, AREA);
		TestHost.sql("insert into ESD_ItemCategories (OID, SOID, Code, CreditActive) values (?, ?, 'C45T', 1)", CATEGORY, CATEGORY);
		order(ORDER, 100);
		TestHost.sql("update ESD_SaleOrderDtl set Quantity = 3 where OID = ?", ORDER + 1); // 1 of 3 confirmed: a third of 100 open
		TestHost.call(SalesFormulaTest.open("SD_SaleOrder", ORDER), "com.vellelia.erp.sd.masterdata.CreditControlAreaFormula.updateCreditOpenValue4SaleOrder");
		// concat shows the stored scale of six places, so 100 / 3 reads 33.333333.
		assertEquals("33.333333", TestHost.query("select concat(OpenOrders) from ESD_CreditOpenValue where SOID = ?", ORDER).getString(0, 0));
	}

	@Test
	public void theCreditReportRowOfACreditAccountSumsItsInvoicesNotYetPosted() throws Throwable {
		TestHost.sql("insert into ESD_Customer_CreditArea (OID, SOID, CustomerID, CreditAccountID, CreditControlAreaID, CreditLimit, Blocked)"
				+ " values (?, ?, ?, ?, ?, 700, 0)", AREA + 5, AREA + 5, ACCOUNT, ACCOUNT, AREA);
		// Each row is account, net amount and direction: for ACCOUNT, 400 - 100 gives 300. The 250
		// belongs to ACCOUNT + 1, another account, and is left out.
		long[][] invoices = { { ACCOUNT, 400, 1 }, { ACCOUNT, 100, -1 }, { ACCOUNT + 1, 250, 1 } };
		for (int i = 0; i < invoices.length; i++) {
			// Invoice heads at ORDER + 200, + 210 and + 220, with their details one above each,
			// stay inside the cleanup range.
			long oid = ORDER + 200 + 10 * i;
			TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, CreditControlAreaID, CreditAccountID, IsCancelled, IsReversed) values (?, ?, ?, ?, 0, 0)",
					oid, oid, AREA, invoices[i][0]);
			TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, NetAmount, Direction) values (?, ?, ?, ?, ?)", oid + 1, oid, oid, invoices[i][1],
					invoices[i][2]);
		}
		assertEquals("300.000000", TestHost.call("com.vellelia.erp.sd.masterdata.CreditMasterDataFormula.getOpenBillingDocument_Rpt", AREA, ACCOUNT).toString());
	}
}
