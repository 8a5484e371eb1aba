/*
 * Exports a form's document to Excel: looks up the form's metadata by the context's form key, has
 * ExportExcelTool write its grids into a new streaming workbook, then writes the workbook out as
 * file data under the given file name.
 */
package com.vellelia.erp.fi.customreport.excel;

import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class FIReportExcelExportService implements IExportService {

	@Override
	public FileData exportData(DefaultContext context, Document document, FilterMap paras, ConditionParas extParas,
			String key, String title, boolean newflag, String fileName, boolean withTitle) throws Throwable {
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(context.getFormKey());
		// The streaming workbook keeps a window of 1000 rows in memory and flushes older rows out.
		SXSSFWorkbook workbook = new SXSSFWorkbook(1000);
		ExportExcelTool export = new ExportExcelTool(document, metaForm);
		export.export(workbook);
		return ExcelFileUtil.writeExcel(workbook, fileName);
	}

}
