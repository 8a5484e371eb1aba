/*
 * Checks through TestHost calls that the analysis functions list the repository's dimensions,
 * caption them and name their dictionaries, and that a cost center OID inside an analysis string
 * comes back as "caption:name", both in the balance report's table and from a bare string. The two
 * value tests each insert one BK_CostCenter row and delete it in a finally block, so a failed
 * assertion does not leave it behind.
 */
package com.vellelia.erp.fi.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The analysis dimensions of vouchers (AccountAnalysisFunction, as the report forms call it): the fields of the analysis
 * repository's form in the order of their position, the dictionary ones whose dictionary is shipped, without the
 * account; the repository's own columns (OID, SOID, the analysis string) are no dimensions.
 */
public class AccountAnalysisFunctionTest {
	/**
	 * Prefix of the fully qualified function names; each call appends the method name to it.
	 */
	private static final String F = "com.vellelia.erp.fi.report.AccountAnalysisFunction.";

	@Test
	public void theDimensionsAreTheRepositorysFieldsInTheirOrder() throws Throwable {
		List<String> keys = new ArrayList<String>();
		// The result has the form "dimension,...;dimension,..." and only the part before the first
		// comma of each entry is kept as the key.
		for (String dimension : ((String) TestHost.call(F + "getAnalysisesNotIncludeAccount")).split(";")) {
			keys.add(dimension.split(",")[0]);
		}
		// indexOf gives -1 for a missing key, so the first half also requires MaterialID to be
		// present, and CostCenterID must then come after it.
		assertTrue(keys.toString(), keys.indexOf("MaterialID") >= 0 && keys.indexOf("MaterialID") < keys.indexOf("CostCenterID"));
		for (String notADimension : new String[] { "AccountID", "OID", "SOID", "AnalysisString" }) {
			assertFalse(notADimension, keys.contains(notADimension));
		}
		assertEquals("成本中心", TestHost.call(F + "getCaption", "CostCenterID"));
		assertEquals("CostCenter", TestHost.call(F + "getDictItemKey", "CostCenterID"));
		// A key that names no dimension falls back to the account dictionary instead of failing.
		assertEquals("an unknown dimension is taken for the account", "Account", TestHost.call(F + "getDictItemKey", "NoSuchID"));
	}

	@Test
	public void theBalanceShowsTheNamesOfItsAnalysisValues() throws Throwable {
		// Each test uses its own cost center OID, so the rows of the two tests never collide.
		long costCenter = 9_440_200_001L;
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, Name) values (?, ?, 'TIAAF', 'TI财务部')", costCenter, costCenter);
		try {
			RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AccountBalance");
			context.setPara("Anadickey", "CostCenterID");
			DataTable dt = context.getRichDocument().getDataTable("Table0_FI_AccountBalance");
			// The sixth slash-separated value carries the cost center; the five zeros before it
			// add nothing to the caption that the assertion expects.
			dt.setString(dt.append(), "Assproperty", "0/0/0/0/0/" + costCenter);
			TestHost.call(context, F + "setAnalysisesCaptions");
			assertEquals("成本中心:TI财务部", dt.getString(0, "ShowAssProptyName"));
		} finally {
			// The context is rolled back before the inserted row is removed, which discards
			// whatever setAnalysisesCaptions changed in it.
			TestHost.context().rollback();
			TestHost.sql("delete from BK_CostCenter where OID = ?", costCenter);
		}
	}

	@Test
	public void theCaptionsOfAnAnalysisStringNameItsValues() throws Throwable {
		long costCenter = 944_020_101L;
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, Name) values (?, ?, 'TIAAG', 'TI销售部')", costCenter, costCenter);
		try {
			assertEquals("成本中心:TI销售部", TestHost.call(F + "getAnalysisesCaptions", "0/0/0/0/0/" + costCenter));
		} finally {
			TestHost.sql("delete from BK_CostCenter where OID = ?", costCenter);
		}
	}
}
