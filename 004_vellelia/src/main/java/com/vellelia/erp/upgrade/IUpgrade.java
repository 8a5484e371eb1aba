/*
 * Defines an upgrade step driven by the rows of one workbook sheet: the three-argument upgrade
 * indexes the sheet, then for each data row calls check and then run, and finally calls printLog.
 * collectLog and collectSQL append text plus Upgrade_V6_V6Plus.entry to builders that the caller
 * supplies.
 */
package com.vellelia.erp.upgrade;

import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

public interface IUpgrade {

	public default void upgrade() throws Throwable {

	}

	public void check(ExcelRWFunction excelRWFunction, Row row) throws Throwable;

	public void run(ExcelRWFunction excelRWFunction, Row row) throws Throwable;

	public void printLog() throws Throwable;

	/**
	 * keyColumnNames must be titles in the sheet; a duplicate key makes initStructCache throw
	 * before any row is checked.
	 */
	public default void upgrade(Workbook mainWorkbook, String sheetName, String[] keyColumnNames) throws Throwable {

		ExcelRWFunction excelRWFunction = new ExcelRWFunction(mainWorkbook, sheetName, keyColumnNames);
		excelRWFunction.initStructCache();

		// andThen calls run only after check returns normally; an exception from either stops the
		// remaining rows and skips printLog.
		FailableConsumer<Row, Throwable> checkFunction = row -> check(excelRWFunction, row);
		FailableConsumer<Row, Throwable> runFunction = row -> run(excelRWFunction, row);
		FailableConsumer<Row, Throwable> checkRunFunction = checkFunction.andThen(runFunction);

		excelRWFunction.forOtherRow(checkRunFunction);

		printLog();
	}

	public default void collectLog(StringBuilder sb, StringBuilder log) {
		sb.append(log).append(Upgrade_V6_V6Plus.entry);
	}

	public default void collectLog(StringBuilder sb, String log) {
		sb.append(log).append(Upgrade_V6_V6Plus.entry);
	}

	public default void collectSQL(StringBuilder sb, StringBuilder sql) {
		sb.append(sql).append(Upgrade_V6_V6Plus.entry);
	}

	public default void collectSQL(StringBuilder sb, String sql) {
		sb.append(sql).append(Upgrade_V6_V6Plus.entry);
	}

}
