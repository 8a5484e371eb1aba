/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.excel.cmd.normal;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

/** the cell styles of an export */
public class ExcelStyleFactory {
	private final Workbook workbook;
	private CellStyle defaultStyle;

	public ExcelStyleFactory(Workbook workbook) {
		this.workbook = workbook;
	}

	/** thin borders, centred vertically (one style for the workbook) */
	public CellStyle getDefaultStyle() {
		if (defaultStyle == null) {
			defaultStyle = workbook.createCellStyle();
			defaultStyle.setBorderTop(BorderStyle.THIN);
			defaultStyle.setBorderBottom(BorderStyle.THIN);
			defaultStyle.setBorderLeft(BorderStyle.THIN);
			defaultStyle.setBorderRight(BorderStyle.THIN);
			defaultStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		}
		return defaultStyle;
	}
}
