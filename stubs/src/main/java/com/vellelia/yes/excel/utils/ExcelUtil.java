/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.excel.utils;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelUtil {

	/** the sheet of that name, made when the workbook has none */
	public static Sheet getSheet(Workbook workbook, String name) {
		Sheet sheet = workbook.getSheet(name);
		return sheet != null ? sheet : workbook.createSheet(name);
	}

	/** the cell at row and column (from 0), made when missing */
	public static Cell getCell(Sheet sheet, int rowIndex, int columnIndex) {
		Row row = sheet.getRow(rowIndex);
		if (row == null) {
			row = sheet.createRow(rowIndex);
		}
		Cell cell = row.getCell(columnIndex);
		return cell != null ? cell : row.createCell(columnIndex);
	}

	/** writes the workbook to the file at path */
	public static void writeExcel(Workbook workbook, String path) throws java.io.IOException {
		ExcelFileUtil.writeExcel(workbook, path);
	}
}
