/*
 * Implements the pre-import checks: checkExcel walks a POI sheet and checkExcelData walks an
 * EasyExcel row map. When given no data, each one logs the problem and then raises
 * EXCELCHECKUTIL000. Both start at row index 2, skipping the first two rows, and read column 0 of
 * each row without using the result.
 */
package com.vellelia.erp.io.util;

import com.vellelia.erp.function.IExcelCheckUtil;
import com.vellelia.erp.io.handler.ExcelImportExportLogUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

public class ExcelCheckUtil implements IExcelCheckUtil {

	@Override
	public void checkExcel(RichDocumentContext context, MetaForm richDocumentMetaForm, Sheet sheet) throws Throwable {
		if (sheet == null) {
			LogSvr.getInstance().debug("未找到数据，请检查后重新导入");
			ExcelImportExportLogUtil.getInstance().error(context, "未找到数据，请检查后重新导入", null);
			MessageFacade.throwException("EXCELCHECKUTIL000");
		}
		int startRowIndex = 2;
		// getLastRowNum is a zero-based, inclusive index, which is why this loop uses <=.
		int lastRowNum = sheet.getLastRowNum();
		for (int i = startRowIndex; i <= lastRowNum; i++) {
			ExcelUtil.getCellValue(sheet, i, 0, false);
		}
	}

	@Override
	public void checkExcelData(RichDocumentContext context, MetaForm richDocumentMetaForm, Map<Integer, Map<Integer, String>> dataMap) throws Throwable {
		if (dataMap == null) {
			LogSvr.getInstance().debug("未找到数据，请检查后重新导入");
			ExcelImportExportLogUtil.getInstance().error(context, "未找到数据，请检查后重新导入", null);
			MessageFacade.throwException("EXCELCHECKUTIL000");
		}
		int startRowIndex = 2;
		// The map's size is used as an exclusive bound, so with keys 0 to 4 the size is 5 and rows
		// 2 to 4 are visited.
		int lastRowNum = dataMap.size();
		for (int i = startRowIndex; i < lastRowNum; i++) {
			EasyExcelUtil.getCellValue(dataMap.get(i), 0, false);
		}
	}

}
