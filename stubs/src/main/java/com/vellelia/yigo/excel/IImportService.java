/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.excel;

import java.io.File;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Imports the data of an Excel file.
 */
public interface IImportService {
	Object importData(DefaultContext context, File file, boolean clearOriginalData, String postImportServiceName) throws Throwable;
}
