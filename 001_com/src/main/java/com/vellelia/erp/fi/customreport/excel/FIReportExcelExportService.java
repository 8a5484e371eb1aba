/*
 * Handles Excel export for a report form: it loads the context's form, writes the main document
 * into a streaming workbook through ExportExcelTool, saves the workbook and returns the file path.
 */
package com.vellelia.erp.fi.customreport.excel;

import com.vellelia.yes.excel.utils.ExcelUtil;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.util.ExcelUtils;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class FIReportExcelExportService implements IExportService {
	/**
	 * The filter, condition, order, display and title arguments are not used; only the context's
	 * form and the main document shape the output.
	 */
	public String exportData(DefaultContext defaultContext, Document maindoc, 
	FilterMap filterMap, ConditionParas conditionParas, String orderFieldList, String displayFieldList, 
	boolean isFieldTitle) throws Throwable {			
		// 获取当前表单配置
		IMetaFactory metaFactory = defaultContext.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(defaultContext.getFormKey());
		
		// 获取导出文件路径
		String filePath = ExcelUtils.getExportFilePath(metaFactory, metaForm.getKey());
		
		// 创建Excel文档区
		SXSSFWorkbook workbook = new SXSSFWorkbook(1000);
		
		// Excel数据导出工具
		ExportExcelTool excelTool = new ExportExcelTool(maindoc, metaForm);
		excelTool.export(workbook);
		
		// 将Workbook写入文件并保存
		ExcelUtil.writeExcel(workbook, filePath);
		
		return filePath;
	}
}
