/*
 * Exports a report to Excel from JSON that the caller places in the context parameters
 * "exportDocData" (row data) and "exportDocDataStyle" (cell formats). ExportExcelTool builds the
 * workbook, and ExcelFileUtil turns it into the returned FileData under excelFileName.
 */
package com.vellelia.erp.basis.celldimensionreport.excel;

import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class BasisReportExcelExportService implements IExportService {

	/**
	 * 导出excel
	 */
	@Override
	public FileData exportData(DefaultContext defaultContext, Document srcDoc, FilterMap filterMap,
			ConditionParas conditionParas, String formKey, String gridKey, boolean isExportVisible,
			String excelFileName, boolean isExportExpand) throws Throwable {
		String docJsonData = (String) defaultContext.getPara("exportDocData");
		String docJsonDataStyle = (String) defaultContext.getPara("exportDocDataStyle");
		// The form metadata is looked up by the context's own form key, because the sheet name and
		// each column's cell type come from that form.
		SXSSFWorkbook workbook = ExportExcelTool.reportExport(
				defaultContext.getVE().getMetaFactory().getMetaForm(defaultContext.getFormKey()),
				docJsonData, docJsonDataStyle);
		return ExcelFileUtil.writeExcel(workbook, excelFileName);
	}

}
