/*
 * EasyExcel sheet handler that freezes the header rows of each new sheet and puts an auto-filter
 * on the last header row, spanning every header column.
 */
package com.vellelia.erp.tool.checkFileKey;

import com.alibaba.excel.write.handler.SheetWriteHandler;
import com.alibaba.excel.write.handler.context.SheetWriteHandlerContext;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 冻结标题行，并在标题行上加筛选
 */
class FreezeAndFilter implements SheetWriteHandler {

	@Override
	public void afterSheetCreate(SheetWriteHandlerContext context) {
		WriteSheetHolder writeSheetHolder = context.getWriteSheetHolder();
		Sheet sheet = writeSheetHolder.getSheet();
		// At least one row is frozen even when no head rows are declared. With 2 head rows, rows 0
		// and 1 are frozen and the filter sits on row index 1.
		int headRowNumber = Math.max(writeSheetHolder.excelWriteHeadProperty().getHeadRowNumber(), 1);
		int columnCount = writeSheetHolder.excelWriteHeadProperty().getHeadMap().size();
		sheet.createFreezePane(0, headRowNumber);
		// With no header columns the last column index would be -1, so no filter range is built.
		if (columnCount > 0) {
			sheet.setAutoFilter(new CellRangeAddress(headRowNumber - 1, headRowNumber - 1, 0, columnCount - 1));
		}
	}
}
