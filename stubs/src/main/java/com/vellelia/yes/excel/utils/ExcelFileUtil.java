/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.excel.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import com.vellelia.yes.struct.filedata.FileData;

public class ExcelFileUtil {

	/**
	 * the workbook as a file: named fileName (with .xls or .xlsx added when it has no extension); when fileName has a
	 * folder, the file is written there too
	 */
	public static FileData writeExcel(Workbook workbook, String fileName) throws IOException {
		String ext = workbook instanceof HSSFWorkbook ? ".xls" : ".xlsx";
		File file = new File(fileName);
		if (!file.getName().contains(".")) {
			file = new File(fileName + ext);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		workbook.write(bos);
		if (workbook instanceof SXSSFWorkbook) {
			((SXSSFWorkbook) workbook).dispose();
		}
		byte[] data = bos.toByteArray();
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
		}
		return new FileData(file.getName(), data);
	}
}
