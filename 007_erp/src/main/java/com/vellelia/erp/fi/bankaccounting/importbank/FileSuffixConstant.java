/*
 * Lowercase file suffix strings, without a leading dot, for two Excel formats, PDF and CSV.
 */
package com.vellelia.erp.fi.bankaccounting.importbank;

/**
 * 文件后缀名常量
 *
 */
public interface FileSuffixConstant {

	String EXCEL_XLS = "xls";
	
	String EXCEL_XLSX = "xlsx";
	
	String PDF = "pdf";
	
	String CSV = "csv";
}
