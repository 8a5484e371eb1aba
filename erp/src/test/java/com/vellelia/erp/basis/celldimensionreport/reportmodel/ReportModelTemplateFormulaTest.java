/*
 * Calls ReportModelTemplateFormula.copy by name on a source model TT51A whose content XML names
 * the code in both its form key and its init formula. The copy under TT51B must get the new name
 * and have both occurrences rewritten, and the source must stay. A second copy under TT51B must
 * throw and still leave one TT51B row. Cleanup runs before and after each test, deleting content
 * rows before models because it finds the content through the models' codes.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A copy of a report template carries the new code where the uniqueness check reads it. */
public class ReportModelTemplateFormulaTest {
	private static final String COPY = "com.vellelia.erp.basis.celldimensionreport.reportmodel.ReportModelTemplateFormula.copy";
	private static final long SOURCE = 5_151_000_001L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EGS_CellDimensionReportContent where SOID in (select OID from EGS_CellDimensionReportModel where Code like 'TT51%')");
		TestHost.sql("delete from EGS_CellDimensionReportModel where Code like 'TT51%'");
	}

	@Test
	public void theCopyHasTheNewCodeAndASecondCopyUnderItIsRefused() throws Throwable {
		TestHost.sql("insert into EGS_CellDimensionReportModel (OID, SOID, Code, Name, Enable) values (?, ?, 'TT51A', 'source', 1)", SOURCE, SOURCE);
		// The content row has OID SOURCE + 1, and its SOID and POID are the model.
		TestHost.sql("insert into EGS_CellDimensionReportContent (OID, SOID, POID, ReportContent, Version) values (?, ?, ?, ?, 1)", SOURCE + 1,
				SOURCE, SOURCE, "<Form Key=\"ReportCell_TT51A\" Init=\"loadReportData('TT51A')\"/>");

		TestHost.call(COPY, SOURCE, "TT51B", "copy");
		DataTable copy = TestHost.query("select m.Name, m.Enable, c.ReportContent from EGS_CellDimensionReportModel m"
				+ " join EGS_CellDimensionReportContent c on c.SOID = m.OID where m.Code = 'TT51B'");
		assertEquals(1, copy.size());
		assertEquals("copy", copy.getString(0, "Name"));
		// Both occurrences of TT51A are replaced: in the key ReportCell_TT51A and in
		// loadReportData('TT51A').
		assertEquals("<Form Key=\"ReportCell_TT51B\" Init=\"loadReportData('TT51B')\"/>", copy.getString(0, "ReportContent"));
		assertEquals("the source keeps its code", 1,
				TestHost.query("select count(*) from EGS_CellDimensionReportModel where Code = 'TT51A'").getInt(0, 0).intValue());
		try {
			TestHost.call(COPY, SOURCE, "TT51B", "copy again");
			fail("a second copy under the same code");
		} catch (Exception e) {
			// The count shows the refused copy added no second TT51B model.
			assertEquals(1, TestHost.query("select count(*) from EGS_CellDimensionReportModel where Code = 'TT51B'").getInt(0, 0).intValue());
		}
	}
}
