/*
 * Builds a company with an account chart, three accounts whose company data carry the recon types
 * A, A and empty, a depreciation chart assigned to the company, and an account determination head
 * for both charts. Its balance row names the cost account, and its depreciation row names the
 * accumulated account twice and the unplanned account once. setAccountList on a new
 * AM_SetReconAccount document fills EAM_SetReconAccountDtl. The test checks that the twice-named
 * account appears once, then changes one row's type and calls saveToAccount on the same context,
 * which must write the type back to that account's company data.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The reconciliation account settings of a company (AM_SetReconAccount): the accounts that the asset account determination of its
 * depreciation chart names fill the list once each, with the recon type of their company data, and the list is saved back to it.
 */
public class SetReconAccountsTest {
	/**
	 * Every fixed OID lies in the range B to B + 99, which tearDown clears table by table.
	 */
	private static final long B = 8_684_100_000L;
	private static final long COMPANY = B + 1, CHART = B + 2, DEPRECIATION_CHART = B + 3, HEAD = B + 4;
	private static final long COST = B + 11, ACCUMULATED = B + 12, UNPLANNED = B + 13;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, AccountChartID) values (?, ?, 'SRAC', 'recon', ?)", COMPANY, COMPANY, CHART);
		// The third account has an empty recon type, so the save at the end has a value to change.
		String[] codes = { "1601", "1602", "1603" }, types = { "A", "A", "" };
		for (int i = 0; i < 3; i++) {
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", COST + i, COST + i, codes[i], codes[i],
					codes[i], CHART);
			// Company data rows sit at the account's OID + 50, which keeps them inside the block
			// and apart from the accounts.
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType) values (?, ?, ?, ?, ?)", COST + i + 50, COST + i, COST + i,
					COMPANY, types[i]);
		}
		TestHost.sql("insert into EAM_AssignDepChartToCpyCode (OID, SOID, CompanyCodeID, DepreciationChartID) values (?, ?, ?, ?)", B + 5, B + 5, COMPANY,
				DEPRECIATION_CHART);
		TestHost.sql("insert into EGS_AMDeterminaAccountHead (OID, SOID, AccountChartID, DepreciationChartID, DepreciationAreaID, AccountAllocationID) values (?, ?, ?, ?, 0, 0)",
				HEAD, HEAD, CHART, DEPRECIATION_CHART);
		TestHost.sql("insert into EGS_AMDeterminaAccountBal (OID, SOID, POID, ProductionCostAccountID) values (?, ?, ?, ?)", B + 6, HEAD, HEAD, COST);
		// ACCUMULATED fills both the ordinary and the special depreciation columns, so the list
		// must drop the duplicate.
		TestHost.sql("insert into EGS_AMDeterminaAccountDepre (OID, SOID, POID, AccumlaDep4OrdDepAccountID, AccumladDep4SpeDepAccountID, AccumlaDep4UnplDepAccountID)"
				+ " values (?, ?, ?, ?, ?, ?)", B + 7, HEAD, HEAD, ACCUMULATED, ACCUMULATED, UNPLANNED);
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : new String[] { "BK_CompanyCode", "BK_Account", "EFI_Account_CpyCodeDtl", "EAM_AssignDepChartToCpyCode", "EGS_AMDeterminaAccountHead",
				"EGS_AMDeterminaAccountBal", "EGS_AMDeterminaAccountDepre" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void theDeterminedAccountsFillTheListOnceEachWithTheirReconTypeAndAreSavedBack() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "AM_SetReconAccount");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("CompanyCodeID", COMPANY);
		TestHost.call(context, "com.vellelia.erp.fi.am.SetReconAccountsFormula.setAccountList");
		DataTable rows = document.getDataTable("EAM_SetReconAccountDtl");
		String list = "";
		for (int i = 0; i < rows.size(); i++) {
			// Each row becomes its account's offset from B followed by its type; for example COST,
			// which is B + 11 with type A, gives "11A".
			list += (rows.getLong(i, "AccountID") - B) + rows.getString(i, "ReconciliationAccountType") + " ";
		}
		// The rows come in the order cost, accumulated, unplanned, and the unplanned account shows
		// "13" with its empty type.
		assertEquals("11A 12A 13 ", list);
		// Row 2 is the unplanned account, as the order asserted just above shows.
		rows.setString(2, "ReconciliationAccountType", "A");
		TestHost.call(context, "com.vellelia.erp.fi.am.SetReconAccountsFormula.saveToAccount");
		// The type is read back from the database, so the save must have reached the account's
		// company data.
		assertEquals("A", TestHost.query("select ReconAccountType from EFI_Account_CpyCodeDtl where SOID = ? and CompanyCodeID = ?", UNPLANNED, COMPANY).getString(0, 0));
	}
}
