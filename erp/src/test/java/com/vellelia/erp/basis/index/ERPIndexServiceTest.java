/*
 * Checks the company home page figures that ERPIndexService returns as JSON grids, using rows that
 * the setup writes into the database. Every row's OID is B plus a small offset, so tearDown can
 * clear all of them with range deletes. setUp calls tearDown before it inserts, because the same
 * fixed OIDs are written again on every run. Each test calls the service through TestHost: with
 * the company's OID it gets the period, asset, month and division figures; with no argument it
 * gets the company list and the work items.
 */
package com.vellelia.erp.basis.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The home page figures of a company (service ERPIndexService): income and cost of each period from the financial
 * indicator values (by indicator code ranges), assets and liabilities, incoming invoice amounts a month, and the sales
 * region that sold the most.
 */
public class ERPIndexServiceTest {
	/**
	 * Base of every OID the tests write. Offsets stay below 1000, so the ranges B to B + 999 in
	 * tearDown reach them all.
	 */
	private static final long B = 8_619_000_000L;
	private static final long COMPANY = B + 1, INCOME = B + 2, COST = B + 3, ASSETS = B + 4, NORTH = B + 5, SOUTH = B + 6;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		// The asserts on invalue, outvalue and zcvalue show how the service reads these codes:
		// 030101 counts as income, 030115 as cost and 0101TI as assets.
		indicator(INCOME, "030101");
		indicator(COST, "030115");
		indicator(ASSETS, "0101TI");
		// Period 2024005 gets income 800 and cost 300. Period 2024006 gets only income 100 and
		// assets 5000, so its expected cost is 0.
		value(1, INCOME, 2024005, "800");
		value(2, COST, 2024005, "300");
		value(3, INCOME, 2024006, "100");
		value(4, ASSETS, 2024006, "5000");
		// Two invoices posted in May 2024 with net 40 and 60. The test expects the month 202405
		// with the sum 100.
		TestHost.sql("insert into EMM_IncomingInvoiceHead (OID, SOID, CompanyCodeID, PostingDate, NetAmount) values (?, ?, ?, 20240510, 40), (?, ?, ?, 20240520, 60)", B + 20,
				B + 20, COMPANY, B + 21, B + 21, COMPANY);
		TestHost.sql("insert into BK_Region (OID, SOID, Code, Name, ParentID) values (?, ?, 'TIN', 'TI north', -1), (?, ?, 'TIS', 'TI south', -1)", NORTH, NORTH, SOUTH, SOUTH);
		// the regions' names in the language of the start's sessions (its setting locale)
		String language = "zh-CN";
		TestHost.sql("insert into BK_Region_T (OID, SOID, POID, SrcLangOID, Lang, Name) values (?, ?, ?, ?, ?, 'TI north'), (?, ?, ?, ?, ?, 'TI south')", NORTH + 100, NORTH,
				NORTH, NORTH, language, SOUTH + 100, SOUTH, SOUTH, SOUTH, language);
		// Both lines carry net amount 10, so only the quantities 7 and 5 tell the regions apart,
		// and bestSite is expected to be TI south.
		sale(1, NORTH, 5);
		sale(2, SOUTH, 7);
	}

	private static void indicator(long oid, String code) throws Throwable {
		TestHost.sql("insert into EFI_ZBIndex (OID, SOID, Code) values (?, ?, ?)", oid, oid, code);
	}

	/**
	 * OID B + 10 + n; n runs from 1 to 4, which keeps these rows below the invoice OIDs at B + 20.
	 */
	private static void value(int n, long indicator, int period, String value) throws Throwable {
		TestHost.sql("insert into EFI_ChartIndexValue (OID, SOID, CompanyCodeID, PeriodID, FiscalIndexID, FiscalIndexValue) values (?, ?, ?, ?, ?, ?)", B + 10 + n, B + 10 + n,
				COMPANY, period, indicator, new BigDecimal(value));
	}

	/**
	 * All sale lines share the head B + 30 as SOID and POID, and each line's own OID is B + 30 +
	 * n.
	 */
	private static void sale(int n, long region, int quantity) throws Throwable {
		TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, CompanyCodeID, PricingDate, NetAmount, Quantity, SaleRegionID) values (?, ?, ?, ?, 20240515, 10, ?, ?)",
				B + 30 + n, B + 30, B + 30, COMPANY, quantity, region);
	}

	@After
	public void tearDown() throws Throwable {
		// Some tables are matched by SOID rather than OID. Deleting by that column takes every
		// line under a head in the range.
		String[][] rows = { { "EFI_ZBIndex", "OID" }, { "EFI_ChartIndexValue", "OID" }, { "EMM_IncomingInvoiceHead", "OID" }, { "BK_Region", "OID" }, { "BK_Region_T", "SOID" },
				{ "ESD_SalesInvoiceDtl", "SOID" }, { "BK_CompanyCode", "OID" }, { "BK_CompanyCode_T", "SOID" }, { "BK_Division", "OID" }, { "BK_Division_T", "SOID" } };
		for (String[] row : rows) {
			// The table and column names come only from the fixed array above; the range bounds
			// are bound as parameters.
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theCompanysFiguresForItsHomePage() throws Throwable {
		JSONObject figures = (JSONObject) TestHost.host().callService("ERPIndexService", new Object[] { COMPANY });
		JSONArray periods = figures.getJSONArray("grid0");
		assertEquals(2, periods.length());
		for (int i = 0; i < periods.length(); i++) {
			JSONObject period = periods.getJSONObject(i);
			// Any period other than 2024005 is the 2024006 one, which has income 100 and no cost
			// row, so its outvalue is expected to be 0.
			String[] expected = period.getInt("periodid") == 2024005 ? new String[] { "800", "300" } : new String[] { "100", "0" };
			// compareTo instead of equals, so that a returned 800.00 still matches 800 whatever
			// its scale.
			assertEquals(0, new BigDecimal(expected[0]).compareTo(new BigDecimal(period.get("invalue").toString())));
			assertEquals(0, new BigDecimal(expected[1]).compareTo(new BigDecimal(period.get("outvalue").toString())));
		}
		assertEquals(0, new BigDecimal(5000).compareTo(new BigDecimal(figures.getJSONArray("grid1").getJSONObject(0).get("zcvalue").toString())));
		JSONObject month = figures.getJSONArray("grid2").getJSONObject(0);
		assertEquals("202405", month.get("months").toString());
		assertEquals(0, new BigDecimal(100).compareTo(new BigDecimal(month.get("samount").toString())));
		assertEquals("TI south", figures.getString("bestSite"));
	}

	@Test
	public void theSalesDistributionGivesEachDivisionItsShareOfTheMonth() throws Throwable {
		long a = B + 40, b = B + 41;
		TestHost.sql("insert into BK_Division (OID, SOID, Code, Name) values (?, ?, 'TIA', 'TI A'), (?, ?, 'TIB', 'TI B')", a, a, b, b);
		TestHost.sql("insert into BK_Division_T (OID, SOID, POID, SrcLangOID, Lang, Name) values (?, ?, ?, ?, 'zh-CN', 'TI A'), (?, ?, ?, ?, 'zh-CN', 'TI B')", a + 100, a, a, a,
				b + 100, b, b, b);
		// in June division A sells 1 and 5 on two days, division B 2 on one day
		int n = 40;
		// In June, division A sells 1 + 5 = 6 and division B sells 2, out of 8 in all. Their rates
		// are 6/8 = 0.75 and 2/8 = 0.25. The OIDs run from B + 40 to B + 42 under the head B + 30.
		// The May sales from setUp fall in another month.
		for (Object[] sale : new Object[][] { { a, 20240610, 1 }, { a, 20240620, 5 }, { b, 20240615, 2 } }) {
			TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, CompanyCodeID, PricingDate, NetAmount, Quantity, DivisionID) values (?, ?, ?, ?, ?, 10, ?, ?)",
					B + n++, B + 30, B + 30, COMPANY, sale[1], sale[2], sale[0]);
		}
		JSONArray rates = ((JSONObject) TestHost.host().callService("ERPIndexService", new Object[] { COMPANY })).getJSONArray("grid4");
		String june = "";
		for (int i = 0; i < rates.length(); i++) {
			JSONObject rate = rates.getJSONObject(i);
			if ("202406".equals(rate.get("months").toString())) {
				// stripTrailingZeros and toPlainString turn a rate such as 0.7500 into 0.75 before
				// it is compared.
				june += rate.getString("divisionname") + "=" + new BigDecimal(rate.get("rate").toString()).stripTrailingZeros().toPlainString() + ";";
			}
		}
		// The order of the grid4 rows is not fixed, so both orders of the two divisions are
		// accepted.
		assertTrue(june, june.equals("TI A=0.75;TI B=0.25;") || june.equals("TI B=0.25;TI A=0.75;"));
	}

	@Test
	public void withoutACompanyTheHomePageListsTheCompaniesAndTheUsersWorkItems() throws Throwable {
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'TIC', 'TI company')", COMPANY, COMPANY);
		TestHost.sql("insert into BK_CompanyCode_T (OID, SOID, POID, SrcLangOID, Lang, Name) values (?, ?, ?, ?, 'zh-CN', 'TI 公司')", COMPANY + 100,
				COMPANY, COMPANY, COMPANY);
		// Called with no arguments, the service returns the companies and the user's to-do list
		// instead of one company's figures.
		JSONObject first = (JSONObject) TestHost.host().callService("ERPIndexService", new Object[0]);
		String names = "";
		JSONArray companies = first.getJSONArray("CompanyCodes");
		for (int i = 0; i < companies.length(); i++) {
			names += companies.getJSONObject(i).optString("name") + ";";
		}
		// contains, not equals, because other companies in the database appear in the same list.
		assertTrue(names, names.contains("TI 公司;"));
		// the workflow engine is not here: the user has no work items
		assertEquals(0, first.getJSONArray("toDoList").length());
	}
}
