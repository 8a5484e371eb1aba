/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.excel;

import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

/**
 * Exports the data of a form to an Excel file.
 */
public interface IExportService {
	FileData exportData(DefaultContext context, Document document, FilterMap filterMap, ConditionParas condParas,
			String exportTables, String postExportServiceName, boolean onlySelect, String exportFileName,
			boolean exportCurrentPage) throws Throwable;
}
