/*
 * Builds a streaming Excel sheet for a report with multi-level headers. The style JSON is first
 * parsed into a map of cell formats keyed "rowKey_columnIndex". The data JSON is then written one
 * row per array element, in order. For each cell, fillSheet merges spans, applies a style cached
 * under the same key, and writes numeric grid columns as numbers and all others as text. The
 * columns are widened at the end. Styles and fonts are created once per key and reused across
 * rows, because a workbook holds a limited number of styles.
 */
package com.vellelia.erp.basis.celldimensionreport.excel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/*
 * 口径维度报表多级表头Excel导出工具类
 */
public class ExportExcelTool {

	public static SXSSFWorkbook reportExport(MetaForm metaForm, String docJsonData, String docJsonDataStyle) {
		// The workbook keeps the last 1000 rows in memory and flushes older rows to temporary
		// storage. That flushing is why fillSheet must enable column tracking before it writes any
		// row.
		SXSSFWorkbook workbook = new SXSSFWorkbook(1000);
		Sheet sheet = ExcelUtil.getSheet(workbook, metaForm.getCaption());

		// The formats are parsed before any row is written, because fillSheet looks up each cell's
		// format by key while it writes.
		Map<String, MetaGridCellFormat> cellFormatMap = buildCellFormats(JSONArray.parseArray(docJsonDataStyle));

		JSONArray tables = JSONArray.parseArray(docJsonData);
		fillSheet(metaForm, workbook, sheet, tables, cellFormatMap);
		return workbook;
	}

	/**
	 * Each element of the array holds a "key" and a "cells" array whose j-th "format" object
	 * styles column j of the data rows with that key. For example, the third cell of key "head" is
	 * stored under "head_2". An entry is stored only if it sets a font, the alignment or at least
	 * one border.
	 */
	private static Map<String, MetaGridCellFormat> buildCellFormats(JSONArray formats) {
		Map<String, MetaGridCellFormat> cellFormatMap = new HashMap<>();

		for (int i = 0; i < formats.size(); i++) {
			JSONObject format = formats.getJSONObject(i);
			String key = format.getString("key");
			JSONArray cellFormats = format.getJSONArray("cells");

			for (int j = 0; j < cellFormats.size(); j++) {
				JSONObject cellFormat = cellFormats.getJSONObject(j).getJSONObject("format");
				if (cellFormat == null) {
					continue;
				}

				MetaGridCellFormat metaGridCellFormat = new MetaGridCellFormat();
				// Both flags stay false when there is no "font" object, so an absent font does not
				// count toward storing an entry.
				Boolean ifSize = false, ifName = false;
				if (cellFormat.containsKey("font")) {
					ifSize = cellFormat.getJSONObject("font").containsKey("size");
					ifName = cellFormat.getJSONObject("font").containsKey("name");
					if (ifSize || ifName) {
						MetaFont font = new MetaFont();
						if (ifSize) {
							font.setSize(cellFormat.getJSONObject("font").getInteger("size"));
						}
						if (ifName) {
							font.setName(cellFormat.getJSONObject("font").getString("name"));
						}
						metaGridCellFormat.setFont(font);
					}
				}
				// The number under "vAlign" is stored as the horizontal alignment. Only 1 and 2
				// are copied; any other value leaves it unset, and applyFormat then aligns the
				// cell left.
				Boolean ifHAN = cellFormat.containsKey("vAlign");
				if (ifHAN) {
					int vAlign = cellFormat.getInteger("vAlign");
					if (vAlign == 1) {
						metaGridCellFormat.setHAlign(1);
					} else if (vAlign == 2) {
						metaGridCellFormat.setHAlign(2);
					}
				}

				// getBooleanValue returns false for a missing key, so any border that is not
				// listed stays off.
				Boolean topBorder = cellFormat.getBooleanValue("topBorder");
				Boolean rightBorder = cellFormat.getBooleanValue("rightBorder");
				Boolean bottomBorder = cellFormat.getBooleanValue("bottomBorder");
				Boolean leftBorder = cellFormat.getBooleanValue("leftBorder");

				if (ifName || ifSize || ifHAN || topBorder || rightBorder || bottomBorder || leftBorder) {
					metaGridCellFormat.setTopBorder(topBorder);
					metaGridCellFormat.setRightBorder(rightBorder);
					metaGridCellFormat.setBottomBorder(bottomBorder);
					metaGridCellFormat.setLeftBorder(leftBorder);
					cellFormatMap.put(key + "_" + j, metaGridCellFormat);
				}

			}

		}
		return cellFormatMap;
	}

	/**
	 * Each element of docDatas becomes one sheet row, counted by rowNum. The element's "key" plus
	 * the column index selects the style. The j-th entry of "meta.cellKeys" names the grid cell
	 * whose type decides how column j is written, so it must have at least as many entries as
	 * "data".
	 */
	private static void fillSheet(MetaForm metaForm, SXSSFWorkbook workbook, Sheet sheet, JSONArray docDatas,
			Map<String, MetaGridCellFormat> styleMap) {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		int rowNum = 0;
		int columnCount = 0;
		Map<String, CellStyle> cellStyles = new HashMap<>();
		// Columns are tracked before any row is written, so rows flushed later still count for
		// autosizing.
		if (sheet instanceof SXSSFSheet) {
			((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
		}
		for (int i = 0; i < docDatas.size(); i++) {
			JSONObject docData = docDatas.getJSONObject(i);
			String key = docData.getString("key");
			JSONArray cellKeys = docData.getJSONObject("meta").getJSONArray("cellKeys");
			JSONArray cells = (JSONArray) docData.get("data");
			// The widest row sets how many columns are autosized at the end.
			columnCount = Math.max(columnCount, cells.size());
			for (int j = 0; j < cells.size(); j++) {
				String style_key = key + "_" + j;
				JSONObject cell = cells.getJSONObject(j);
				Cell c = ExcelUtil.getCell(sheet, rowNum, j);

				if (cell.containsKey("isMerged") && cell.containsKey("isMergedHead")) {
					Boolean isMerged = cell.getBoolean("isMerged");
					Boolean isMergedHead = cell.getBoolean("isMergedHead");
					// For a head cell at row 0, column 2 with rowspan 2 and colspan 3, the merged
					// region covers rows 0–1 and columns 2–4. The head's style is then copied down
					// column j and along row rowNum, which in this example means cells (1,2),
					// (0,3) and (0,4). A cell that carries the merge flags but is not the head
					// gets no style here.
					if (isMerged && isMergedHead) {
						Integer rowspan = cell.getInteger("rowspan");
						Integer colspan = cell.getInteger("colspan");
						sheet.addMergedRegion(new CellRangeAddress(c.getRowIndex(), c.getRowIndex() + rowspan - 1,
								c.getColumnIndex(), c.getColumnIndex() + colspan - 1));
						MetaGridCellFormat metaGridCellFormat = styleMap.get(style_key);
						if (Objects.nonNull(metaGridCellFormat)) {
							CellStyle cellStyle = setCellFormat(workbook, cellStyles, style_key, c, metaGridCellFormat);

							for (int k = rowNum + 1; k < rowNum + rowspan; k++) {
								ExcelUtil.getCell(sheet, k, j).setCellStyle(cellStyle);
							}
							for (int k = j + 1; k < j + colspan; k++) {
								ExcelUtil.getCell(sheet, rowNum, k).setCellStyle(cellStyle);
							}

						}
					}
				} else {
					MetaGridCellFormat metaGridCellFormat = styleMap.get(style_key);
					if (Objects.nonNull(metaGridCellFormat)) {
						setCellFormat(workbook, cellStyles, style_key, c, metaGridCellFormat);
					}
				}
				String caption = cell.getString("caption");

				// The lookup expects every cell key to resolve to a grid cell on the form; its
				// cell type picks numeric or text output.
				MetaGridCell gridCellByKey = idLookup.getGridCellByKey(cellKeys.getString(j));
				int ct = gridCellByKey.getCellType();
				// 数值单元格按数字写入
				if (StringUtils.isNotBlank(caption) && 210 == ct) {
					// A "-" or "#DIV/0" caption is written as 0. Commas are removed before
					// conversion, so "1,234.50" becomes the number 1234.5.
					if (StringUtils.equals(caption, "-") || StringUtils.equals(caption, "#DIV/0")) {
						caption = "0";
					}
					c.setCellValue(TypeConvertor.toBigDecimal(caption.replaceAll(",", "")).doubleValue());
				} else {
					c.setCellValue(caption);
				}
			}
			rowNum++;
		}

		if (sheet instanceof SXSSFSheet) {
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
				// The autosized width is stretched by 1.7, so for example 2000 units becomes 3400.
				int columnWidth = sheet.getColumnWidth(i) * 17 / 10;
				sheet.setColumnWidth(i, columnWidth);
			}
		}

	}

	/**
	 * One style and font are made per format key, formatted once and shared by every cell with
	 * that key.
	 */
	private static CellStyle setCellFormat(SXSSFWorkbook workbook, Map<String, CellStyle> cellStyles, String styleKey,
			Cell cell, MetaGridCellFormat format) {
		CellStyle cellStyle = cellStyles.get(styleKey);
		// On the first use of a key, a new style and font are registered and applyFormat formats
		// the style and sets it on the cell. On later uses, the cached style is set directly and
		// no new objects are created.
		if (cellStyle == null) {
			cellStyle = workbook.createCellStyle();
			cellStyles.put(styleKey, cellStyle);
			applyFormat(cellStyle, workbook.createFont(), cell, format);
		} else {
			cell.setCellStyle(cellStyle);
		}
		return cellStyle;
	}

	/**
	 * 单元格样式处理 1、字体处理 2、垂直居中 3、水平对齐 4、边框样式
	 * 
	 * @param cellStyle
	 * @param font
	 * @param cell
	 * @param format
	 */
	private static void applyFormat(CellStyle cellStyle, Font font, Cell cell, MetaGridCellFormat format) {
		// The font is attached only when the format has one, and its size and name are each set
		// only when present (size greater than 0, name non-empty).
		if (Objects.nonNull(format.getFont())) {
			if (format.getFont().getSize() > 0)
				font.setFontHeightInPoints(format.getFont().getSize().shortValue());
			if (!StringUtil.isEmptyStr(format.getFont().getName()))
				font.setFontName(format.getFont().getName());
			cellStyle.setFont(font);
		}
		// Alignment 1 centres the text, 2 aligns it right and anything else aligns it left; every
		// case is centred vertically.
		if (format.getHAlign() == 1) {
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		} else if (format.getHAlign() == 2) {
			cellStyle.setAlignment(HorizontalAlignment.RIGHT);
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		} else {
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		}

		// Each true flag adds a thin border on that side, and a false flag leaves that side at the
		// style's default.
		if (format.isTopBorder()) {
			cellStyle.setBorderTop(BorderStyle.THIN);
		}
		if (format.isRightBorder()) {
			cellStyle.setBorderRight(BorderStyle.THIN);
		}
		if (format.isBottomBorder()) {
			cellStyle.setBorderBottom(BorderStyle.THIN);
		}
		if (format.isLeftBorder()) {
			cellStyle.setBorderLeft(BorderStyle.THIN);
		}
		cell.setCellStyle(cellStyle);
	}

}
