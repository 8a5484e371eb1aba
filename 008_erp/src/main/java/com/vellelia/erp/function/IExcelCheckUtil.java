/*
 * Defines the checks run on Excel data before an import, either on a POI sheet or on cell text
 * keyed by row and then by column index, each against the target form's metadata.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * 导入Excel前的数据检查：checkExcel 检查POI读出的工作表，checkExcelData 检查EasyExcel读出的数据（行号 -> 列号 -> 值）。
 */
public interface IExcelCheckUtil {

	public void checkExcel(RichDocumentContext context, MetaForm metaForm, Sheet sheet) throws Throwable;

	public void checkExcelData(RichDocumentContext context, MetaForm metaForm, Map<Integer, Map<Integer, String>> dataMap) throws Throwable;
}
