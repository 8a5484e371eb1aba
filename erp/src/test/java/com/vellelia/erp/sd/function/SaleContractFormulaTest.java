/*
 * Calls SaleContractFormula on contracts inserted straight into the tables. The schedule line
 * check runs through TestHost.host().call on the saved contract. The customer material call runs
 * on a context that SalesFormulaTest.open loads. cleanUp runs before and after each test and
 * deletes the OID range B to B + 999 in every table used, so each id here is an offset of B below
 * 1000.
 */
package com.vellelia.erp.sd.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The schedule line check of a sales contract: the schedule lines of each line whose item category allows them share one category; the
 * customer's material code of a contract line.
 */
public class SaleContractFormulaTest {
	/**
	 * CATEGORY is the item category of every contract line. SAME and MIXED are the two contracts,
	 * and contract takes ids up to their own OID + 13, so they must stay more than 13 apart.
	 */
	private static final long B = 9_309_600_000L, CATEGORY = B + 1, MIXED = B + 100, SAME = B + 200;
	private static final String CHECK = "com.vellelia.erp.sd.function.SaleContractFormula.checkScheduleLineIsValid";

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Deleting before each test as well clears rows that a failed run left behind.
		for (String table : new String[] { "ESD_ItemCategory", "ESD_SaleContractHead", "ESD_SaleContractDtl", "ESD_SaleContract_ScheduleLine",
				"ESD_CustomerMaterialInfo" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void aLineOfTwoScheduleLineCategoriesAfterALineOfOneScheduleLineIsRefused() throws Throwable {
		// IsScheduleLineAllowed 1 puts lines of this item category under the check.
		TestHost.sql("insert into ESD_ItemCategory (OID, SOID, ClientID, Code, Name, IsScheduleLineAllowed) values (?, ?, 0, 'T96', 'T96', 1)", CATEGORY, CATEGORY);
		contract(SAME, 1L);
		contract(MIXED, 2L);
		// A contract that passes makes the check return null.
		assertNull(TestHost.host().call("SD_SaleContract", SAME, CHECK, new Object[0]));
		try {
			TestHost.host().call("SD_SaleContract", MIXED, CHECK, new Object[0]);
			fail("line 20 has two schedule line categories");
		} catch (Exception expected) {
			assertEquals("SALECONTRACTFORMULA000: 20", expected.getMessage());
		}
	}

	/** line 10 with one schedule line of category 1, line 20 with two: of category 1 and of the given one */
	private static void contract(long oid, long category) throws Throwable {
		TestHost.sql("insert into ESD_SaleContractHead (OID, SOID, DocumentNumber) values (?, ?, 'T96')", oid, oid);
		TestHost.sql("insert into ESD_SaleContractDtl (OID, SOID, POID, ItemCategoryID, Sequence) values (?, ?, ?, ?, 10), (?, ?, ?, ?, 20)",
				oid + 1, oid, oid, CATEGORY, oid + 2, oid, oid, CATEGORY);
		TestHost.sql("insert into ESD_SaleContract_ScheduleLine (OID, SOID, POID, ScheduleLineCategoryID) values (?, ?, ?, 1), (?, ?, ?, 1), (?, ?, ?, ?)",
				oid + 11, oid, oid + 1, oid + 12, oid, oid + 2, oid + 13, oid, oid + 2, category);
	}

	@Test
	public void aContractLineOfAMaterialGetsTheCustomersMaterialCodeAndText() throws Throwable {
		// The values 1, 2, 3 and 4 in SaleOrganizationID, DistributionChannelID, CustomerID and
		// MaterialID are the same values passed to the formula below. Code, Name and PlantID 5 are
		// what the line receives.
		TestHost.sql("insert into ESD_CustomerMaterialInfo (OID, SOID, SaleOrganizationID, DistributionChannelID, CustomerID, MaterialID, Code, Name,"
				+ " PlantID) values (?, ?, 1, 2, 3, 4, 'T96-CM', 'T96 text', 5)", B + 300, B + 300);
		TestHost.sql("insert into ESD_SaleContractHead (OID, SOID, DocumentNumber) values (?, ?, 'T96')", SAME, SAME);
		TestHost.sql("insert into ESD_SaleContractDtl (OID, SOID, POID, Sequence, MaterialID) values (?, ?, ?, 10, 4)", SAME + 1, SAME, SAME);
		RichDocumentContext context = SalesFormulaTest.open("SD_SaleContract", SAME);
		// The last argument is the OID of the contract line to fill. The result is read from the
		// open document's line, with no save.
		TestHost.call(context, "com.vellelia.erp.sd.function.SaleContractFormula.setCustomerMaterialInfoByMaterial", 1L, 2L, 3L, 4L, SAME + 1);
		DataTable line = context.getRichDocument().getDataTable("ESD_SaleContractDtl");
		assertEquals("T96-CM T96 text 5", line.getString(0, "CustomerMaterialCode") + " " + line.getString(0, "ShortText") + " " + line.getLong(0, "PlantID"));
	}
}
