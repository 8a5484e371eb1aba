package com.vellelia.erp.fi.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The analysis dimensions of vouchers (AccountAnalysisFunction, as the report forms call it): the fields of the analysis
 * repository's form in the order of their position, the dictionary ones whose dictionary is shipped, without the
 * account; the repository's own columns (OID, SOID, the analysis string) are no dimensions.
 */
public class AccountAnalysisFunctionTest {
	private static final String F = "com.vellelia.erp.fi.report.AccountAnalysisFunction.";

	@Test
	public void theDimensionsAreTheRepositorysFieldsInTheirOrder() throws Throwable {
		List<String> keys = new ArrayList<String>();
		for (String dimension : ((String) TestHost.call(F + "getAnalysisesNotIncludeAccount")).split(";")) {
			keys.add(dimension.split(",")[0]);
		}
		assertTrue(keys.toString(), keys.indexOf("MaterialID") >= 0 && keys.indexOf("MaterialID") < keys.indexOf("CostCenterID"));
		for (String notADimension : new String[] { "AccountID", "OID", "SOID", "AnalysisString" }) {
			assertFalse(notADimension, keys.contains(notADimension));
		}
		assertEquals("成本中心", TestHost.call(F + "getCaption", "CostCenterID"));
		assertEquals("CostCenter", TestHost.call(F + "getDictItemKey", "CostCenterID"));
		assertEquals("an unknown dimension is taken for the account", "Account", TestHost.call(F + "getDictItemKey", "NoSuchID"));
	}
}
