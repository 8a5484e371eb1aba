/*
 * Contract for documents that can be exported as text, XML or Excel. Each Env overload by default
 * ignores the Env and calls its plain counterpart, so an implementer has to supply only the three
 * abstract methods.
 */
package com.vellelia.erp.sd.goldtax;

import com.vellelia.yigo.struct.env.Env;

public interface IGoldTax {
	
	String exportTxt() throws Throwable;
	
	void exportExcel(String excelOutPath) throws Throwable;
	
	String exportXml() throws Throwable;

	default String exportTxt(Env env) throws Throwable {
		return exportTxt();
	}

	default void exportExcel(Env env, String excelOutPath) throws Throwable {
		exportExcel(excelOutPath);
	}

	default String exportXml(Env env) throws Throwable {
		return exportXml();
	}
}
