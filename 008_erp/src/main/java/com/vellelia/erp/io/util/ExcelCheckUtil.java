/*
 * Runs pre-import checks on spreadsheet data given either as a POI Sheet or as a map from row
 * index to column strings. A missing source is logged and raised as EXCELCHECKUTIL000. After that,
 * the first column of each data row from index 2 onward is read.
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

public class ExcelCheckUtil
implements IExcelCheckUtil {
    public void checkExcel(RichDocumentContext richDocumentContext, MetaForm metaForm, Sheet sheet) throws Throwable {
        // A null sheet is logged twice with the same fixed message, once to the server log and
        // once to the import log, before the error code is raised.
        if (sheet == null) {
            LogSvr.getInstance().debug("\u672a\u627e\u5230\u6570\u636e\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u5bfc\u5165");
            ExcelImportExportLogUtil.getInstance().error(richDocumentContext, "\u672a\u627e\u5230\u6570\u636e\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u5bfc\u5165", null);
            MessageFacade.throwException((String)"EXCELCHECKUTIL000", (Object[])new Object[0]);
        }
        int firstDataRow = 2;
        int lastRowNum = sheet.getLastRowNum();
        // Rows 0 and 1 are not checked. The value read is thrown away, so the loop only lets
        // ExcelUtil.getCellValue raise EXCELUTIL005 on a first-column cell it cannot read, such as
        // a formula whose cached result is boolean.
        for (int i = firstDataRow; i <= lastRowNum; ++i) {
            ExcelUtil.getCellValue((Sheet)sheet, (int)i, (int)0, (boolean)false);
        }
    }

    public void checkExcelData(RichDocumentContext richDocumentContext, MetaForm metaForm, Map<Integer, Map<Integer, String>> map) throws Throwable {
        if (map == null) {
            LogSvr.getInstance().debug("\u672a\u627e\u5230\u6570\u636e\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u5bfc\u5165");
            ExcelImportExportLogUtil.getInstance().error(richDocumentContext, "\u672a\u627e\u5230\u6570\u636e\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u5bfc\u5165", null);
            MessageFacade.throwException((String)"EXCELCHECKUTIL000", (Object[])new Object[0]);
        }
        int firstDataRow = 2;
        int lastRowNum = map.size();
        // The bound is exclusive on the map size. With keys 0 to 4 (size 5), rows 2, 3 and 4 are
        // visited, which are the same rows the Sheet version reaches with lastRowNum 4.
        for (int i = firstDataRow; i < lastRowNum; ++i) {
            EasyExcelUtil.getCellValue((Map<Integer, String>)map.get(i), 0, (boolean)false);
        }
    }
}
