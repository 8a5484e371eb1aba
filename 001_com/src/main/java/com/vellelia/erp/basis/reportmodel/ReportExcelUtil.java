/*
 * Exports a report model to an .xlsx workbook and returns the saved file's path. doExport loads
 * the model and its default export setting, then either creates a new streaming workbook or opens
 * a template attachment. It may write a title head block, then writes the multi-level column
 * header only when there is no template path. It then walks the model's row infos: type 0 rows
 * write head-field values and type 2 rows expand into one sheet row per PrimaryKey of the
 * BK_ReportShow table. A nextRow counter, passed into each writer and returned or advanced, is the
 * only shared position; the title tail goes below it before ExcelUtil.writeExcel saves the
 * workbook.
 */
package com.vellelia.erp.basis.reportmodel;

import com.vellelia.erp.billentity.BK_ReportTitle_Detail;
import com.vellelia.erp.billentity.BK_Report_Export;
import com.vellelia.erp.billentity.BK_Report_FieldInfo;
import com.vellelia.erp.billentity.BK_Report_RowInfo;
import com.vellelia.erp.billentity.BK_Report_StyleInfo;
import com.vellelia.erp.billentity.BK_Report_TitleInfo;
import com.vellelia.erp.billentity.ReportModel;
import com.vellelia.erp.billentity.ReportTitle;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.io.util.ExcelUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ReportExcelUtil {

	/**
	 * Column width in POI units of 1/256 of a character, so 2560 is ten characters wide; set on
	 * every header column.
	 */
	private static final int DefaultColumnWidth = 2560;

	/**
	 * Font name applied by applyBorderStyle to header, fixed-row and detail cells.
	 */
	private static final String DefaultFontName = "宋体";

	private static final short DefaultFontSize = 10;

	/**
	 * Fill color for header cells only.
	 */
	private static final short DefaultHeadColor = IndexedColors.GREY_25_PERCENT.getIndex();

	/**
	 * Negative means no fill: applyBorderStyle sets a fill only when its background argument is
	 * zero or more.
	 */
	private static final short DefaultDataColor = -1;

	/**
	 * Builds the sheet, advancing nextRow through title, header and body, then returns the path
	 * given by ExcelUtil.writeExcel for a file named after the report.
	 */
	public static String doExport(RichDocumentContext context, Long reportModelId) throws Throwable {
		ReportModel reportModel = ReportModel.loader(context).load(reportModelId);

		ReportTitle reportTitle = null;

		// Only the first export marked IsDefault = 1 is used; with none, the else branch below
		// builds a header-only workbook starting at row 0, column 0.
		BK_Report_Export export = findDefaultExport(reportModel);
		int startRow = 0, startCol = 0, nextRow = 0;
		String reportName = reportModel.getName(), excelFilePath = null;
		Workbook wb = null;
		Sheet sheet = null;
		int titleLastRow = 0;
		if (export != null) {
			excelFilePath = export.getPath();
			if (StringUtil.isBlankOrNull(excelFilePath)) {
				// No template path, so writing starts at row 0, column 0 of a new sheet named
				// after the report.
				wb = new SXSSFWorkbook();
				sheet = wb.createSheet(reportName);
			}
			else {
				wb = ExcelUtil.getWorkbookFromAttachPath(context, excelFilePath);
				// The template sheet is looked up by report name; if it has none, its first sheet
				// is used.
				sheet = wb.getSheet(reportName);
				if (sheet == null) {
					sheet = wb.getSheetAt(0);
				}
				// FromRowIndex and FromColIndex are 1-based, so FromRowIndex 3 gives startRow 2.
				// In this template case no header is written and data begins at startRow.
				startRow = export.getFromRowIndex() - 1;
				startCol = export.getFromColIndex() - 1;
				nextRow = startRow;
			}
			Long titleId = export.getReportTitleID();
			// A title is loaded only for a positive id; titleLastRow then holds the last 0-based
			// row the head block reached, and stays 0 otherwise.
			if (titleId != null && titleId.compareTo(0L) > 0) {
				reportTitle = ReportTitle.loader(context).load(titleId);
				titleLastRow = exportTitleHead(context, reportTitle, sheet);
			}
			if (StringUtil.isBlankOrNull(excelFilePath)){
				// The header starts one row below the head block and nextRow then skips the header
				// rows. Example: titleLastRow 1 and title RowIndex values 1..2 put the header on
				// rows 2 and 3 and data from row 4. With no title, titleLastRow is 0 and the
				// header starts on row 1.
				nextRow = startRow + (titleLastRow + 1);
				writeReportHeader(context, reportModel, sheet, nextRow, startCol);
				nextRow += maxTitleRowIndex(reportModel);
			}
		}
		else {
			wb = createReportWorkbook(context, reportModel, startRow, startCol);
			sheet = wb.getSheet(reportName);
			// The header was written from row 0, so its row count is also the first data row.
			nextRow = maxTitleRowIndex(reportModel);
		}
		Map<Integer/* y */, Map<Integer/* x */, BK_Report_StyleInfo>> stylesMap = ReportModelFormula.groupByRowAndIndex(reportModel.bk_report_StyleInfos());		
		Map<Integer/*y*/, Map<Integer/*x*/, BK_Report_FieldInfo>> fieldsMap = ReportModelFormula.groupByRowAndIndex(reportModel.bk_report_FieldInfos());
		for (BK_Report_RowInfo rowInfo : reportModel.bk_report_RowInfos()) {
			int rowType = rowInfo.getRowType();
			int rowIndex = rowInfo.getRowIndex();
			Map<Integer, BK_Report_StyleInfo> rowStyles = stylesMap.get(rowIndex);
			// Only row types 0 and 2 write anything; rows of any other type are skipped and do not
			// move nextRow.
			switch (rowType) {
			case 0:
				// A fixed row takes exactly one sheet row, whatever row spans its styles declare.
				writeFixedRowFields(context, sheet, nextRow, startCol, fieldsMap.get(rowIndex), rowStyles);
				nextRow++;
				break;
			case 2:
				// A detail row can fill any number of sheet rows; the returned value is the next
				// free row.
				nextRow = exportDetailRows(context, sheet, nextRow, startCol, fieldsMap, reportModel, rowInfo);
				break;
			}
		}
		// The tail starts at nextRow, directly under the last written row; it needs both a default
		// export and a title.
		if (export != null && reportTitle != null)
			exportTitleTail(context, reportTitle, sheet, nextRow);
		String exportFilePath = ExcelUtil.writeExcel(context, wb, reportName + ".xlsx");
		return exportFilePath;
	}

	/**
	 * Returns the largest 1-based RowIndex of the title infos, which writeHeaderColumns uses as
	 * the number of header rows; 0 when the list is null or empty.
	 */
	private static int maxTitleRowIndex(ReportModel reportModel) throws Throwable {
		List<BK_Report_TitleInfo> titleInfos = reportModel.bk_report_TitleInfos();
		int maxRowIndex = 0;
		if (titleInfos != null) {
			for (BK_Report_TitleInfo ti : titleInfos) {
				int row = ti.getRowIndex();
				maxRowIndex = (maxRowIndex < row) ? row : maxRowIndex;
			}
		}
		return maxRowIndex;
	}

	/**
	 * Maps each leaf header column to a sheet column with its filter conditions, groups the
	 * BK_ReportShow rows by PrimaryKey, and writes one sheet row per key. Each cell's value comes
	 * from resolveCellValue. Returns the row after the last one written.
	 */
	private static int exportDetailRows(RichDocumentContext context, Sheet sheet, int nextRow, int startCol,
			Map<Integer, Map<Integer, BK_Report_FieldInfo>> fieldsMap, ReportModel reportModel, BK_Report_RowInfo rowInfo)
			throws Throwable {
		List<BK_Report_TitleInfo> titleInfos = reportModel.bk_report_TitleInfos();
		List<ExpandColumn> expandColumnList = new ReportModelFormula(context).buildExpandColumns(reportModel, titleInfos);
		Map<Integer, ExcelCell> cellKeyMap = new LinkedHashMap<>();
		// Top-level columns start with no conditions; the field keys come from this row's fields.
		collectExpandedCells(expandColumnList, startCol, cellKeyMap, null,
				fieldsMap.get(rowInfo.getRowIndex()));
		RichDocument doc = context.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		DataTable detail = doc.getDataTable("BK_ReportShow");
		// Rows sharing a PrimaryKey collect their positions in one list, so a key that occurs on
		// several detail rows still yields a single sheet row.
		StringHashMap<List<Integer>> keyRowNums = StringHashMap.newInstance();
		detail.beforeFirst();
		while (detail.next()) {
			int rowNumOfDetail = detail.getPos();
			String primaryKey = detail.getString("PrimaryKey");
			if (!keyRowNums.containsKey(primaryKey)) {
				keyRowNums.put(primaryKey, new ArrayList<>());
			}
			keyRowNums.get(primaryKey).add(rowNumOfDetail);
		}
		for (Entry<String, List<Integer>> keyRowNumEntry : keyRowNums.entrySet()) {
			List<Integer> spanedRows = keyRowNumEntry.getValue();
			for (Entry<Integer, ExcelCell> indexCellEntry : cellKeyMap.entrySet()) {
				int col = indexCellEntry.getKey();
				String value = resolveCellValue(detail, spanedRows, indexCellEntry.getValue(), idLookup);
				Cell cell = getOrCreateCell(sheet, nextRow, col);
				cell.setCellValue(value);
				// Data cells get borders and the default font but no fill.
				applyBorderStyle(sheet.getWorkbook(), cell, (short) -1);
			}
			nextRow++;
		}
		return nextRow;
	}

	/**
	 * Picks the value of one cell's field for one PrimaryKey. The field key is turned into a
	 * column key through IDLookup. With no conditions, the first row of the key is used. Otherwise
	 * the first row whose columns all match the conditions wins. Example: conditions {Month: "03"}
	 * and rows at positions 4 and 7 with Month "01" and "03" return the value at position 7. If no
	 * row matches, or the key has no rows, the result is "".
	 */
	private static String resolveCellValue(DataTable detail, List<Integer> spanedRows, ExcelCell cell,
			IDLookup idLookup) {
		if (spanedRows == null || spanedRows.isEmpty()) {
			return "";
		}
		String fieldKey = cell.getName();
		String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
		// The map returned by getStyles is read as column key to required value pairs, the same
		// pairs collectExpandedCells passes when building each ExcelCell.
		Map<String, String> values = cell.getStyles();
		if (values == null || values.isEmpty()) {
			int pos = spanedRows.get(0);
			return TypeConvertor.toString(detail.getObject(pos, columnKey));
		}

		boolean matchAll = true;
		for (Integer pos : spanedRows) {
			matchAll = true;
			for (Entry<String, String> valueEntry : values.entrySet()) {
				String columnKeyT = valueEntry.getKey();
				Object value = valueEntry.getValue();
				String detailValue = TypeConvertor.toString(detail.getObject(pos, columnKeyT));
				// matchAll is reset for each row, and any differing condition fails that row.
				if (CompareUtil.compare(detailValue, value) != 0) {
					matchAll = false;
				}
			}
			if (matchAll) {
				return TypeConvertor.toString(detail.getObject(pos, columnKey));
			}
		}
		return "";
	}

	/**
	 * Walks the expand column tree in the same order as writeHeaderColumns, so each leaf gets the
	 * same sheet column as its header. Returns the number of leaf columns written. A column with
	 * values repeats its whole subtree once per value and adds expandColumnKey = value key to a
	 * copy of the parent conditions. Example: values {A, B} over two leaf children give four
	 * columns with conditions {key: A}, {key: A}, {key: B}, {key: B}.
	 */
	private static int collectExpandedCells(List<ExpandColumn> pExpandColumnList, int startCol,
			Map<Integer/* col index */, ExcelCell> cellKeyMap, Map<String, String> parentConditions,
			Map<Integer, BK_Report_FieldInfo> rowFieldMap) throws Throwable {
		int width = 0;
		int currentCol = startCol;
		for (ExpandColumn sc : pExpandColumnList) {
			List<ExpandColumn> childExpandedColumns = sc.getChildren();
			BK_Report_TitleInfo ti = sc.getTitleInfo();
			String caption = ti.getCaption();
			// The field key comes from the entry of this row's field map whose index equals the
			// expand column's start index.
			String cellKey = rowFieldMap.get(sc.getStartIndex()).getCellKey();
			String expandColumnKey = ti.getExpandColumnKey();
			LinkedHashMap<String, String> expandColumnValuesMap = sc.getValues();
			if (expandColumnValuesMap == null || expandColumnValuesMap.isEmpty()) {
				if (childExpandedColumns != null && !childExpandedColumns.isEmpty()) {
					width += collectExpandedCells(childExpandedColumns, currentCol, cellKeyMap, parentConditions,
							rowFieldMap);
					// Resetting the cursor from startCol plus the width so far keeps it in line
					// after a recursive call fills several columns.
					currentCol = startCol + width;
				}
				else {
					cellKeyMap.put(currentCol, new ExcelCell(currentCol, cellKey, caption, parentConditions));
					currentCol++;
					width += 1;
				}
			}
			else {
				for (Entry<String, String> expandValueEntry : expandColumnValuesMap.entrySet()) {
					String value = expandValueEntry.getKey();
					// A fresh map per value keeps sibling values from sharing or overwriting each
					// other's conditions.
					Map<String, String> conditions = new HashMap<>();
					if (parentConditions != null)
						conditions.putAll(parentConditions);
					conditions.put(expandColumnKey, value);
					if (childExpandedColumns != null && !childExpandedColumns.isEmpty()) {
						width += collectExpandedCells(childExpandedColumns, currentCol, cellKeyMap, conditions,
								rowFieldMap);
						currentCol = startCol + width;
					}
					else {
						cellKeyMap.put(currentCol, new ExcelCell(currentCol, cellKey, caption, conditions));
						currentCol++;
						width += 1;
					}
				}
			}
		}
		return width;
	}

	/**
	 * Writes one sheet row from the fields of a type 0 row. Each field's 1-based index maps to
	 * column startCol + index - 1. Each value is read from the document head by cell key, and any
	 * cell a style span covers is merged.
	 */
	private static void writeFixedRowFields(RichDocumentContext context, Sheet sheet, int nextRow, int startCol,
			Map<Integer, BK_Report_FieldInfo> pRowFieldMap, Map<Integer, BK_Report_StyleInfo> rowStyleMap)
			throws Throwable {
		RichDocument doc = context.getRichDocument();
		for (BK_Report_FieldInfo fieldInfo : pRowFieldMap.values()) {
			int index = fieldInfo.getIndex();
			int cellType = fieldInfo.getCellType();
			Cell cell = getOrCreateCell(sheet, nextRow, startCol + index - 1);
			// this cell type shows its caption instead of a field value
			if (cellType == 209) {
				cell.setCellValue(fieldInfo.getCaption());
			}
			else {
				String cellKey = fieldInfo.getCellKey();
				if (StringUtil.isBlankOrNull(cellKey)) {
					// A blank cell key falls back to a key built from getColumnName(index)
					// followed by the field's RowIndex.
					String colLetter = ReportModelFormula.getColumnName(index);
					int rowIndex = fieldInfo.getRowIndex();
					String defaultCellKey = colLetter + rowIndex;
					cellKey = defaultCellKey;
				}
				Object value = doc.getHeadFieldValue(cellKey);
				cell.setCellValue(TypeConvertor.toString(value));
			}
			applyBorderStyle(sheet.getWorkbook(), cell, (short) -1);
			if (rowStyleMap != null) {
				BK_Report_StyleInfo styleInfo = rowStyleMap.get(index);
				if (styleInfo != null) {
					int xspan = styleInfo.getXSpan();
					int yspan = styleInfo.getYSpan();
					if (xspan > 1 || yspan > 1) {
						// The merged block spans yspan rows and xspan columns from the field's
						// cell. Example: startCol 0, index 2, xspan 3 and yspan 1 merge row
						// nextRow, columns 1 to 3. Every cell in the block is then given a border
						// so the merged region's edges are drawn.
						ExcelUtil.mergeCells(sheet, nextRow, nextRow + yspan - 1, startCol + index - 1,
								startCol + index + xspan - 1 - 1);
						for (int row = nextRow; row <= nextRow + yspan - 1; row++) {
							for (int col = startCol + index - 1; col <= startCol + index + xspan - 1 - 1; col++) {
								cell = getOrCreateCell(sheet, row, col);
								applyBorderStyle(sheet.getWorkbook(), cell, (short) -1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Used when no default export exists; the caller finds the sheet again by the report name.
	 */
	private static Workbook createReportWorkbook(RichDocumentContext context, ReportModel reportModel, int startRow,
			int startCol) throws Throwable {
		SXSSFWorkbook wb = new SXSSFWorkbook();
		Sheet sheet = wb.createSheet(reportModel.getName());
		writeReportHeader(context, reportModel, sheet, startRow, startCol);
		return wb;
	}

	/**
	 * Builds the expand column tree from the title infos and writes it as the header block.
	 */
	private static void writeReportHeader(RichDocumentContext context, ReportModel reportModel, Sheet sheet, int startRow,
			int startCol) throws Throwable {
		List<BK_Report_TitleInfo> titleInfos = reportModel.bk_report_TitleInfos();
		ReportModelFormula formula = new ReportModelFormula(context);
		List<ExpandColumn> expandColumn = formula.buildExpandColumns(reportModel, titleInfos);
		writeHeaderColumns(sheet, expandColumn, startRow, startCol);
	}

	/**
	 * Recursively writes header captions and returns how many leaf columns they cover. A column's
	 * rows run from its 1-based startIndex to endIndex, offset by startRow. A parent's caption
	 * sits on its own rows merged across its children's width, and a leaf is merged down when it
	 * spans more than one row. Example: startRow 0, a parent on row 1 with two leaves on row 2 put
	 * the caption at row 0 merged over two columns and the leaves on row 1.
	 */
	private static int writeHeaderColumns(Sheet sheet, List<ExpandColumn> expandColumns, int startRow, int startCol)
			throws Throwable {
		int width = 0;
		int currentCol = startCol;
		for (ExpandColumn sc : expandColumns) {
			List<ExpandColumn> childExpandColumns = sc.getChildren();
			BK_Report_TitleInfo ti = sc.getTitleInfo();
			int startIndex = sc.getStartIndex();
			int rowy1 = startIndex - 1 + startRow;
			int endIndex = sc.getEndIndex();
			int rowy2 = endIndex - 1 + startRow;
			String value = ti.getCaption();
			Cell cell = null;
			LinkedHashMap<String, String> expandColumnValuesMap = sc.getValues();

			if (expandColumnValuesMap == null || expandColumnValuesMap.isEmpty()) {
				cell = getOrCreateCell(sheet, rowy1, currentCol);
				cell.setCellValue(value);
				if (childExpandColumns != null && !childExpandColumns.isEmpty()) {
					// Children are written first because the merge needs their total width.
					int xspan = writeHeaderColumns(sheet, childExpandColumns, startRow, currentCol);
					// A parent only one column wide needs no horizontal merge.
					if (xspan > 1)
						ExcelUtil.mergeCells(sheet, rowy1, rowy2, currentCol, currentCol + xspan - 1);
					// Only the parent's own rows are styled here; the recursive call already
					// styled the children's rows.
					for (int rowy = rowy1; rowy <= rowy2; rowy++) {
						for (int colx = currentCol; colx < currentCol + xspan; colx++) {
							cell = getOrCreateCell(sheet, rowy, colx);
							sheet.setColumnWidth(colx, DefaultColumnWidth);
							applyBorderStyle(sheet.getWorkbook(), cell, DefaultHeadColor);
						}
					}
					currentCol += xspan;
					width += xspan;
				}
				else {
					if (rowy1 != rowy2)
						ExcelUtil.mergeCells(sheet, rowy1, rowy2, currentCol, currentCol);
					sheet.setColumnWidth(currentCol, DefaultColumnWidth);
					for (int rowx = rowy1; rowx <= rowy2; rowx++) {
						cell = getOrCreateCell(sheet, rowx, currentCol);
						applyBorderStyle(sheet.getWorkbook(), cell, DefaultHeadColor);
					}
					currentCol++;
					width += 1;
				}
			}
			else {
				for (Entry<String, String> expandValueEntry : expandColumnValuesMap.entrySet()) {
					// For expanded columns the header shows the map value, while
					// collectExpandedCells filters data by the map key.
					value = expandValueEntry.getValue();
					cell = getOrCreateCell(sheet, rowy1, currentCol);
					cell.setCellValue(value);
					if (childExpandColumns != null && !childExpandColumns.isEmpty()) {
						int xspan = writeHeaderColumns(sheet, childExpandColumns, startRow, currentCol);
						if (xspan > 1)
							ExcelUtil.mergeCells(sheet, rowy1, rowy2, currentCol, currentCol + xspan - 1);

						for (int rowy = rowy1; rowy <= rowy2; rowy++) {
							for (int colx = currentCol; colx < currentCol + xspan; colx++) {
								cell = getOrCreateCell(sheet, rowy, colx);
								sheet.setColumnWidth(colx, DefaultColumnWidth);
								applyBorderStyle(sheet.getWorkbook(), cell, DefaultHeadColor);
							}
						}
						currentCol += xspan;
						width += xspan;
					}
					else {
						if (rowy1 != rowy2)
							ExcelUtil.mergeCells(sheet, rowy1, rowy2, currentCol, currentCol);
						sheet.setColumnWidth(currentCol, DefaultColumnWidth);
						for (int rowx = rowy1; rowx <= rowy2; rowx++) {
							cell = getOrCreateCell(sheet, rowx, currentCol);
							applyBorderStyle(sheet.getWorkbook(), cell, DefaultHeadColor);
						}
						currentCol++;
						width += 1;
					}
				}
			}

		}
		return width;
	}

	/**
	 * Writes the head details (position 1) at their own cell references, unshifted, and returns
	 * the last 0-based row they reach, or 0 if there are none.
	 */
	public static int exportTitleHead(RichDocumentContext context, ReportTitle reportTitle, Sheet sheet)
			throws Throwable {
		return writeTitleDetails(context, reportTitle, sheet, -1, 1);
	}

	public static void exportTitleTail(RichDocumentContext context, ReportTitle reportTitle, Sheet sheet,
			int startRowIndex) throws Throwable {
		// A negative start puts the tail just after the sheet's last existing row.
		if (startRowIndex < 0) {
			startRowIndex = sheet.getLastRowNum() + 1;
		}
		writeTitleDetails(context, reportTitle, sheet, startRowIndex, 2);
	}

	/**
	 * Writes the title details of one position (1 for head, 2 for tail) in Sequence order. LeftTop
	 * and RightBottom give each detail's cell block, which is merged when the two references
	 * differ. Only tail positions are shifted down by startRow. A ValueType of 1 writes the
	 * content as text, and any other type evaluates it as a formula. Returns the largest bottom
	 * row, starting from startRow when that is positive.
	 */
	private static int writeTitleDetails(RichDocumentContext context, ReportTitle reportTitle, Sheet sheet,
			int startRow, int positon) throws Throwable {
		if(reportTitle == null) MessageFacade.throwException("REPORTEXCELUTIL000");
		List<BK_ReportTitle_Detail> reportTitleDetails = reportTitle.bk_reportTitle_Details("Postion", positon);
		EntityUtil.sort(reportTitleDetails, "Sequence");
		int maxRowIndex = (startRow > 0) ? startRow : 0;
		for (BK_ReportTitle_Detail titleDetail : reportTitleDetails) {
			int[] pos1 = null, pos2 = null;
			String cellBegin = titleDetail.getLeftTop();
			String cellEnd = titleDetail.getRightBottom();
			pos1 = parseCellReference(context.getEnv(), cellBegin);
			pos2 = parseCellReference(context.getEnv(), cellEnd);
			if (positon == 2) {
				pos1[0] += startRow;
				pos2[0] += startRow;
			}
			Cell cell = getOrCreateCell(sheet, pos1[0], pos1[1]);
			// The title style is set on the top-left cell only.
			applyTitleStyle(sheet, cell, titleDetail);
			if (!cellBegin.equalsIgnoreCase(cellEnd)) {
				ExcelUtil.mergeCells(sheet, pos1[0], pos2[0], pos1[1], pos2[1]);
			}
			int valueType = titleDetail.getValueType();
			String content = titleDetail.getContent();
			if ( 1 == valueType) {
				cell.setCellValue(content);
			} else {
				Object value = context.evalFormula(content, "");
				cell.setCellValue(TypeConvertor.toString(value));
			}
			maxRowIndex = pos2[0] > maxRowIndex ? pos2[0] : maxRowIndex;
		}
		return maxRowIndex;
	}

	/**
	 * Align 1, 2 and 3 give left, centered (vertically too) and right; other values keep the
	 * default. A new style and font are created for each detail cell.
	 */
	private static void applyTitleStyle(Sheet sheet, Cell cell, BK_ReportTitle_Detail titleDetail) throws Throwable {
		int align = titleDetail.getAlign();
		int bold = titleDetail.getBold();
		String fontName = titleDetail.getFont();
		int fontSize = titleDetail.getFontSize();
		Workbook wb = sheet.getWorkbook();
		CellStyle cellStyle = wb.createCellStyle();
		switch (align) {
		case 1:
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			break;
		case 2:
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
			break;
		case 3:
			cellStyle.setAlignment(HorizontalAlignment.RIGHT);
			break;
		}
		org.apache.poi.ss.usermodel.Font font = wb.createFont();
		font.setFontName(fontName);
		font.setBold(bold == 1 ? true : false);
		font.setFontHeightInPoints((short) fontSize);
		cellStyle.setFont(font);
		cell.setCellStyle(cellStyle);
	}

	private static BK_Report_Export findDefaultExport(ReportModel reportModel) throws Throwable {
		List<BK_Report_Export> reportExports = reportModel.bk_report_Exports("IsDefault", 1);
		if (reportExports != null && !reportExports.isEmpty()) {
			return reportExports.get(0);
		}
		return null;
	}

	/**
	 * The third parameter is the column index. Existing rows and cells are reused, so writing
	 * twice to a cell overwrites its value and style rather than replacing the row.
	 */
	private static Cell getOrCreateCell(Sheet sheet, int rowIndex, int startCol) {
		Row row = sheet.getRow(rowIndex);
		if (row == null)
			row = sheet.createRow(rowIndex);
		Cell cell = row.getCell(startCol);
		if (cell == null)
			cell = row.createCell(startCol);
		return cell;
	}

	/**
	 * Splits a reference like "ab12" into letters "AB" and digits "12" and returns 0-based {row,
	 * column}, here {11, 27}.
	 */
	private static int[] parseCellReference(Env env, String ref) throws Exception {
		String colStr = ref.replaceAll("[^a-zA-Z]", "").toUpperCase(Locale.ROOT);
		String rowStr = ref.replaceAll("[^0-9]", "");
		int[] pos = new int[2];
		pos[0] = TypeConvertor.toInteger(rowStr) - 1;
		pos[1] = columnLetterToIndex(env, colStr);
		return pos;
	}

	/**
	 * Converts column letters to a 0-based index in base 26 with no zero digit. Each leading
	 * letter counts (letter + 1) times a power of 26 and the last letter counts from 0. Example:
	 * "A" is 0, "Z" is 25, "AA" is 26 + 0 = 26 and "AB" is 27. Blank input raises
	 * REPORTEXCELUTIL001.
	 */
	private static int columnLetterToIndex(Env env, String colStr) {
		if (StringUtil.isBlankOrNull(colStr)) {
			MessageFacade.throwException("REPORTEXCELUTIL001");
		}
		final int aCode = 'A';
		final int zCode = 'Z';
		final int lenCode = zCode - aCode + 1;
		int col = 0;
		int len = colStr.length();
		for (int i = len - 1; i >= 0; i--) {
			char c = colStr.charAt(len - i - 1);
			if (i == 0) {
				col += (c - aCode);
			} else {
				// The compound assignment casts the double product back to int.
				col += (((double) (c - aCode + 1)) * (Math.pow(lenCode, i)));
			}
		}
		return col;
	}

	/**
	 * Gives a cell thin borders on all sides, centered text and the default font, with a solid
	 * fill only for a non-negative color. A new CellStyle and Font are created in the workbook on
	 * each call.
	 */
	private static void applyBorderStyle(Workbook wb, Cell cell, short background) {
		CellStyle style = wb.createCellStyle();
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderTop(BorderStyle.THIN);

		style.setAlignment(HorizontalAlignment.CENTER);
		style.setVerticalAlignment(VerticalAlignment.CENTER);

		if (background >= 0) {
			style.setFillForegroundColor(background);
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}

		Font font = wb.createFont();
		font.setFontName(DefaultFontName);
		font.setFontHeightInPoints(DefaultFontSize);
		style.setFont(font);

		cell.setCellStyle(style);
	}
}
