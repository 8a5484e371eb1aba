/*
 * Takes a report model from stored rows through save and loadReport to a generated report form,
 * and then exports that form to an .xlsx file through the host. The cleanup runs before and after
 * each test: it removes the model rows by SOID, deletes the form's XML file from the ficonfig
 * project and drops the form from the meta form list, so each run generates the form anew.
 */
package com.vellelia.erp.fi.customreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;

/**
 * A finance report model: saved with its layout it becomes a report form (a panel with the report's grid), which the
 * report model loads into the solution; the form is exported to Excel through the export service of the settings.
 */
public class FIReportExportTest {
	private static final long MODEL = 7_700_016_500L;
	private static final String FORMULA = "com.vellelia.erp.fi.customreport.reportmodel.ReportModelFormula.";
	private static final String FORM = "Report_TFR1";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EFI_ReportModel", "EFI_ReportModel_Detail", "EFI_ReportModelContent", "EFI_RptCellDimensionInfo",
				"EFI_RptCellStyleInfo" }) {
			// Every model table row shares the SOID MODEL, so one delete per table clears it.
			TestHost.sql("delete from " + table + " where SOID = ?", MODEL);
		}
		String path = TestHost.context().getMetaFactory().getProjectResolver("ficonfig").getPath("Form/FIReport/" + FORM + ".xml");
		new File(path).delete();
		// Without this, the meta factory would keep a cached Report_TFR1 after its file is gone.
		TestHost.context().getMetaFactory().getMetaFormList().remove(FORM);
	}

	@Test
	public void aSavedReportModelIsExportedThroughItsReportForm() throws Throwable {
		TestHost.sql("insert into EFI_ReportModel (OID, SOID, ReportCode, ReportName, Status) values (?, ?, 'TFR1', '资产简表', 1)", MODEL, MODEL);
		String line = "insert into EFI_ReportModel_Detail (OID, SOID, POID, D1, D2) values (?, ?, ?, ?, ?)";
		// Row 1 holds the headers in D1 and D2; row 2 has a label and a null D2, the cell B2 that
		// the layout marks with ControlType 1.
		TestHost.sql(line, MODEL + 1, MODEL, MODEL, "项目", "期末余额");
		TestHost.sql(line, MODEL + 2, MODEL, MODEL, "货币资金", null);
		HostStart host = TestHost.host();
		// The layout JSON gives column widths, a dimension for B2 and a bold style for A1; the
		// export asserts check the bold font on A1.
		host.call("FI_ReportModel", MODEL, FORMULA + "save",
				new Object[] { "{\"columnWidths\":[120,100],\"dimensions\":{\"B2\":{\"ControlType\":1}},\"styles\":{\"A1\":{\"Bold\":true}}}" });
		TestHost.call(FORMULA + "loadReport", MODEL);

		File file = File.createTempFile("tfr-export", ".xlsx");
		// The value put under key B2 is expected back as the numeric cell at row 1, column 1
		// (1250000.5).
		host.heads.put("B2", "1250000.5");
		try {
			host.excel(FORM, null, "export", file.getPath());
			try (XSSFWorkbook book = new XSSFWorkbook(file)) {
				// The sheet is named after the model's ReportName.
				Sheet sheet = book.getSheet("资产简表");
				assertEquals("期末余额", sheet.getRow(0).getCell(1).getStringCellValue());
				assertEquals(true, book.getFontAt(sheet.getRow(0).getCell(0).getCellStyle().getFontIndexAsInt()).getBold());
				assertEquals("货币资金", sheet.getRow(1).getCell(0).getStringCellValue());
				assertEquals(1250000.5, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
			}
		} finally {
			// Runs in finally so the head value and the temp file do not outlive a failed assert.
			host.heads.clear();
			file.delete();
		}

		try {
			// MODEL + 9 has no rows, so loadReport must throw with the message checked below.
			TestHost.call(FORMULA + "loadReport", MODEL + 9);
			fail("a report model that is not there was loaded");
		} catch (Exception expected) {
			assertEquals("报表未找到", expected.getMessage());
		}
	}
}
