/*
 * Restyles the header cells of the suggestion columns once EasyExcel has finished writing them.
 * For every disposed cell it checks whether the cell belongs to the header. If the text is one of
 * four column titles, it gives the cell a new style: bold 11-point font, centred both ways, on a
 * solid red fill. The four titles match the headers declared in ControlObject, so the handler only
 * affects sheets that have those headers. beforeCellCreate is overridden with an empty body.
 */
package com.vellelia.erp.tool.checkFileKey;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.util.BooleanUtils;
import com.alibaba.excel.write.handler.AbstractCellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteTableHolder;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

class CustomCellWriteHandler extends AbstractCellWriteHandler {
	@Override
	public void beforeCellCreate(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder, Row row, Head head, Integer columnIndex, Integer relativeRowIndex, Boolean isHead) {

	}
	@Override
	public void afterCellDispose(CellWriteHandlerContext context) {
		Cell cell = context.getCell();

		int rowIndex = cell.getRowIndex();
		int columnIndex = cell.getColumnIndex();
		// BooleanUtils.isTrue treats a null head flag as false, so data cells are never restyled.
		if (BooleanUtils.isTrue(context.getHead())) {
			String value = cell.getStringCellValue();
			// The match ignores case but must otherwise be exact; a header with extra spaces, such
			// as "ControlKey修正 ", keeps the default style.
			if(value.equalsIgnoreCase("ControlKey修正") || value.equalsIgnoreCase("FileName修正") || value.equalsIgnoreCase("FormKey修正") || value.equalsIgnoreCase("修改建议")) {
				Workbook workbook = context.getWriteWorkbookHolder().getWorkbook();
				// A fresh style and font are created for each matching header cell, so four
				// matching headers give four separate styles in the workbook.
				CellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
				cellStyle.setFillBackgroundColor(IndexedColors.WHITE1.getIndex());
				// With a solid foreground pattern the fill shows the foreground colour (red); the
				// background colour set above is not visible.
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

				Font hssfFont = workbook.createFont();
				hssfFont.setFontHeightInPoints((short) 11);
				hssfFont.setBold(true);

				cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
				cellStyle.setAlignment(HorizontalAlignment.CENTER);
				cellStyle.setFont(hssfFont);
				cell.setCellStyle(cellStyle);
				
				// 清除默认表头样式，使上面设置的样式生效
				context.getFirstCellData().setWriteCellStyle(null);
			}
		}
	}

}
