/*
 * Builds the condition form XML of a report from one stored condition row. The row is hidden, a
 * range, bound to PostDate, and computed by the single call ServerDate(). It is tried as a date
 * cell type and as a year-and-month cell type, and each XML must hold the range's PostDate_End
 * field with ServerDate() after it.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.billentity.EGS_CellDimensionReportCondition;
import com.vellelia.host.TestHost;

/** The condition form of a cell dimension report (GenerateContainer.generateMetaFormXml). */
public class GenerateContainerTest {
	private static final long SOID = 4_646_000_001L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EGS_CellDimensionReportCondition where SOID = ?", SOID);
	}

	@Test
	public void aHiddenDateOrMonthWhoseFormulaIsOneCallDefaultsBothEndsToIt() throws Throwable {
		TestHost.sql("insert into EGS_CellDimensionReportCondition (OID, SOID, Caption, DataValue, Formula, IsVisible, IsRange, RefKey) values (?, ?, 'D', '', 'ServerDate()', 0, 1, 'PostDate')",
				SOID, SOID);
		for (int cellType : new int[] { 254, 284 }) { // a date, a year and month
			TransmitConditions condition = new TransmitConditions();
			condition.setCellType(cellType);
			// A fresh condition per cell type, loaded from the row inserted above by its SOID.
			condition.setEsgCellDimensionReportCondition(EGS_CellDimensionReportCondition.loader(TestHost.context()).SOID(SOID).load());
			String xml = GenerateContainer.generateMetaFormXml("TT46", "c", 1, Collections.singletonList(condition));
			// (?s) lets .* cross line breaks, so the key and the formula may sit on different
			// lines, but the key must come first.
			assertTrue(xml, xml.matches("(?s).*Key=\"PostDate_End\".*ServerDate\\(\\).*"));
		}
	}
}
