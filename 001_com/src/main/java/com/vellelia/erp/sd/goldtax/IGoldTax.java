package com.vellelia.erp.sd.goldtax;

/**
 * Invoice data that can be exported as text, an Excel file or XML.
 */
public interface IGoldTax {
	
	String exportTxt() throws Throwable;
	
	void exportExcel(String excelOutPath) throws Throwable;
	
	String exportXml() throws Throwable;
}
