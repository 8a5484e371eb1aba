/*
 * Wraps one sheet of an Apache POI workbook whose first row holds column titles and whose other
 * rows are records identified by a composite key. initStructCache must run first: it indexes
 * titles by name and by position and maps each record key to its row, which getKey, getRow,
 * getCell and mergeRow all read. insertColumn, appendColumn and modifyColumnName edit the sheet
 * and keep the title index in step. mergeRow copies marked columns by key from a second instance's
 * sheet and writes that sheet's unmatched rows to a new sheet.
 */
package com.vellelia.erp.upgrade;

import com.vellelia.erp.dataelement.update.excel.struct.ColumnStruct;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;

/**
 * Excel读写工具类
 */
public class ExcelRWFunction {

	/**
	 * The owning workbook; new cell styles and the "remain" sheet are created in it.
	 */
	Workbook workbook;

	/**
	 * 需要比对的当前主Sheet
	 */
	Sheet sheet;

	/**
	 * 数据单元 列映射到Excel列
	 */
	Map<String, ColumnStruct> column2IndexMap = new LinkedHashMap<>();

	/**
	 * 数据单元 Excel列映射到列
	 */
	Map<Integer, ColumnStruct> index2ColumnMap = new TreeMap<>();

	/**
	 * Maps each record key to its row and is filled by initStructCache; the column-editing methods
	 * do not refresh it.
	 */
	Map<String, Row> keyRowMap = new HashMap<>();

	/**
	 * Key column titles in the order the constructor received them, which is the order their
	 * values appear in a key.
	 */
	Set<String> keyColNameSet = new LinkedHashSet<>();
	
	/**
	 * Columns whose values mergeRow copies from the other sheet; only insertColumn adds to it.
	 */
	Set<ColumnStruct> mergeColumnSet = new LinkedHashSet<>();

	public ExcelRWFunction(Workbook workbook, String curSheetName, String... keyColName) {
		this.workbook = workbook;
		this.sheet = workbook.getSheet(curSheetName);
		this.keyColNameSet.addAll(Arrays.asList(keyColName));
	}

	public ExcelRWFunction(Workbook workbook, int curSheetIndex, String... keyColName) {
		this.workbook = workbook;
		this.sheet = workbook.getSheetAt(curSheetIndex);
		this.keyColNameSet.addAll(Arrays.asList(keyColName));
	}

	/**
	 * 重构列映射关系结构
	 * 
	 * @throws Throwable
	 */
	public void rebuildColumnIndex() throws Throwable {

		// Clearing first lets this run again after columns move, but it also replaces every
		// ColumnStruct, so structs held from before no longer match the maps.
		column2IndexMap.clear();
		index2ColumnMap.clear();

		// 首行，获取标题
		forTitleRowCell((Cell cell) -> {
			int columnIndex = cell.getColumnIndex();
			String columnName = cell.getStringCellValue();
			ColumnStruct columnStruct = new ColumnStruct(columnName, columnIndex);

			// A repeated title throws and stops the scan, leaving the maps with only the columns
			// seen so far.
			if (column2IndexMap.containsKey(columnName)) {
				throw new Exception("一个excel中不能存在重复列" + columnName);
			}

			column2IndexMap.put(columnName, columnStruct);
			index2ColumnMap.put(columnIndex, columnStruct);
		});
	}

	/**
	 * 初始化主Sheet
	 * 
	 * @throws Throwable
	 */
	public void initStructCache() throws Throwable {

		rebuildColumnIndex();

		// 首行已知，那各个行内容
		forOtherRow((Row row) -> {

			// 验证关键列唯一
			String key = getKey(row);
			// Keys must be unique; the message gives both rows one-based, so rows at index 4 and 9
			// are reported as 5 and 10.
			if (keyRowMap.containsKey(key)) {
				Row duplicateRow = keyRowMap.get(key);
				throw new Exception(
						sheet.getSheetName() + " Sheet " + (row.getRowNum() + 1) + "行" + "与" + (duplicateRow.getRowNum() + 1) + "key重复，需要保证唯一，key：" + key);
			}

			keyRowMap.put(key, row);
		});
	}

	/**
	 * Joins the text of each key column with "_" and writes "null" for an absent cell, so key
	 * columns A and B holding "x" and "y" give "x_y". Every key column name must be a title in
	 * column2IndexMap.
	 */
	public String getKey(Row row) {
		StringBuilder key = new StringBuilder();
		for (String colName : keyColNameSet) {
			Integer i = column2IndexMap.get(colName).getIndex();
			Cell cell = row.getCell(i);
			if (key.length() != 0) {
				key.append("_");
			}
			key.append(cell == null ? "null" : cell.getStringCellValue());
		}
		return key.toString();
	}

	public Row getRow(String key) {
		return keyRowMap.get(key);
	}

	public Cell getCell(Row row, String colName) {
		return row.getCell(column2IndexMap.get(colName).getIndex());
	}

	public String getCellValue(Row row, String colName) {
		return getCellValue(getCell(row, colName));
	}

	public String getCellValue(String key, String colName) {
		Row row = getRow(key);
		return getCellValue(getCell(row, colName));
	}

	public ColumnStruct getColumnStruct(int index) {
		return index2ColumnMap.get(index);
	}

	public ColumnStruct getColumnStruct(String columnName) {
		return column2IndexMap.get(columnName);
	}

	public void forTitleRowCell(FailableConsumer<Cell, Throwable> consumer) throws Throwable {
		Row row = sheet.getRow(0);
		forRowCell(row, consumer);
	}

	public void forRowCell(Row row, FailableConsumer<Cell, Throwable> consumer) throws Throwable {
		// getLastCellNum is one past the last cell index, so each position up to it is visited,
		// with null passed for gaps.
		for (int i = 0; i < row.getLastCellNum(); i++) {
			Cell cell = row.getCell(i);
			consumer.accept(cell);
		}
	}

	public void forOtherRow(FailableConsumer<Row, Throwable> consumer) throws Throwable {

		// Starts at 1 to skip the title row; getLastRowNum is inclusive, and rows that are absent
		// or have no first cell are skipped.
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			if (row == null || row.getCell(0) == null) {
				continue;
			}
			consumer.accept(row);
		}
	}

	/**
	 * Uses the same traversal as the consumer form and ignores the row the function returns.
	 */
	public void forOtherRow(FailableFunction<Row, Row, Throwable> function) throws Throwable {

		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			if (row == null || row.getCell(0) == null) {
				continue;
			}
			function.apply(row);
		}
	}

	public void forOtherRowCell(FailableFunction<Row, Boolean, Throwable> filter, FailableConsumer<Cell, Throwable> consumer)
			throws Throwable {
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			if (row == null || row.getCell(0) == null) {
				continue;
			}

			// A null filter keeps every row; a filter that returns true skips that row's cells.
			Boolean isFilter = false;
			if (filter != null) {
				isFilter = filter.apply(row);
			}

			if (!isFilter) {
				forRowCell(row, consumer);
			}
		}
	}

	public void forOtherRowCell(FailableConsumer<Cell, Throwable> consumer) throws Throwable {
		forOtherRowCell(null, consumer);
	}

	/**
	 * Shifts each row's cells from index one place to the right and puts an empty string cell at
	 * index; in the title row that cell gets columnName and a solid green fill. With titles A, B,
	 * C, insertColumn(2, "X") gives A, B, X, C.
	 */
	public void insertColumn(int index, String columnName) {

		for (Row row : sheet) {

			row.shiftCellsRight(index, index2ColumnMap.size(), 1);
			Cell cell = row.createCell(index, CellType.STRING);

			if (row.getRowNum() == 0) {
				cell.setCellValue(columnName);

				CellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setFillForegroundColor(IndexedColors.GREEN.getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				cell.setCellStyle(cellStyle);
			}

		}
		try {
			rebuildColumnIndex();
			// The rebuild created fresh ColumnStruct objects, so each column marked before is
			// looked up again by title and flagged again, and then the new column is marked for
			// merging too.
			Set<ColumnStruct> oldMergeColumnSet = new LinkedHashSet<>(mergeColumnSet);
			mergeColumnSet.clear();
			for (ColumnStruct oldColumnStruct : oldMergeColumnSet) {
				ColumnStruct currentColumnStruct = column2IndexMap.get(oldColumnStruct.getColumnName());
				currentColumnStruct.setMerge(true);
				mergeColumnSet.add(currentColumnStruct);
			}
			
			column2IndexMap.get(columnName).setMerge(true);
			mergeColumnSet.add(column2IndexMap.get(columnName));
			
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public void appendColumn(String columnName, String comment) {
		appendColumn(columnName, comment, CellType.STRING);
	}

	/**
	 * The new column goes at an index equal to the current column count, so after three titles it
	 * becomes column D. The title cell gets columnName, the comment and a green fill, and other
	 * rows get an empty cell of cellType; mergeColumnSet is left unchanged.
	 */
	public void appendColumn(String columnName, String comment, CellType cellType) {
		int size = index2ColumnMap.size();
		for (Row row : sheet) {

			if (row.getRowNum() == 0) {
				Cell cell = row.createCell(size, CellType.STRING);
				cell.setCellValue(columnName);
				setComment(sheet, cell, comment);

				CellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setFillForegroundColor(IndexedColors.GREEN.getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				cell.setCellStyle(cellStyle);
			} else {
				row.createCell(size, cellType);
			}
		}
		try {
			rebuildColumnIndex();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Renames the title cell and re-keys column2IndexMap; the same ColumnStruct stays in
	 * index2ColumnMap, so both maps agree without a full rebuild.
	 */
	public void modifyColumnName(int index, String newColumnName) {
		sheet.getRow(0).getCell(index).setCellValue(newColumnName);

		ColumnStruct columnStruct = index2ColumnMap.get(index);
		column2IndexMap.remove(columnStruct.getColumnName());

		columnStruct.setColumnName(newColumnName);
		column2IndexMap.put(newColumnName, columnStruct);
	}

	/**
	 * Both instances need initStructCache first, because main rows are matched to
	 * secReadingFunction rows by key and columns are matched by title.
	 */
	public void mergeRow(ExcelRWFunction secReadingFunction) throws Throwable {

		forOtherRow((FailableConsumer<Row, Throwable>) (Row row) -> {

			String key = getKey(row);
			Row secRow = secReadingFunction.getRow(key);

			if (secRow != null) {
				// Values arrive as text produced by getCellValue, so a numeric 5 is written as
				// "5.0".
				for(ColumnStruct columnStruct : mergeColumnSet) {

					Cell cell = row.getCell(columnStruct.getIndex());
					ColumnStruct secColumnStruct = secReadingFunction.getColumnStruct(columnStruct.getColumnName());
					cell.setCellValue(getCellValue(secRow.getCell(secColumnStruct.getIndex())));
					
				}
			} else {

				Cell firstCell = row.getCell(0);
				CellStyle cellStyle = firstCell.getCellStyle();
				// Cloning keeps the original formatting and turns only this cell red, not other
				// cells that share the style, to mark a main row that has no counterpart.
				CellStyle newStyle = workbook.createCellStyle();
				newStyle.cloneStyleFrom(cellStyle);
				newStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
				newStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				firstCell.setCellStyle(newStyle);
			}
		});

		// The remain sheet receives the second sheet's title row, then each of its rows whose key
		// is absent from this sheet.
		Sheet remain = workbook.createSheet("remain");
		secReadingFunction.copyRowToSheet(secReadingFunction.sheet.getRow(0), remain);
		secReadingFunction.forOtherRow((FailableConsumer<Row, Throwable>) (Row row) -> {
			String key = secReadingFunction.getKey(row);
			Row mainRow = getRow(key);
			if (mainRow == null) {
				copyRowToSheet(row, remain);
			}
		});

	}

	public void copyRowToSheet(Row row, Sheet sheet) {

		// An empty target gets the row at index 0; otherwise the row is appended after the last
		// one.
		Row firstRow = sheet.getRow(0);

		Row newRow;
		if (firstRow == null) {
			newRow = sheet.createRow(0);
		} else {
			newRow = sheet.createRow(sheet.getLastRowNum() + 1);
		}
		Row finalNewRow = newRow;

		// Each cell keeps its column index and type, but its value is written as text from
		// getCellValue; styles are not copied.
		row.forEach((Cell cell) -> {
			Cell newCell = finalNewRow.createCell(cell.getColumnIndex(), cell.getCellType());
			newCell.setCellValue(getCellValue(cell));
		});
	}

	/**
	 * Returns "" for a null cell and for blank or error cells; dates use Date.toString and numbers
	 * use String.valueOf of the double. A formula cell uses its cached result, numeric or
	 * otherwise read as a string.
	 */
	private static String getCellValue(Cell cell) {
		String cellValue = "";
		if (cell != null) {

			switch (cell.getCellType()) {
			case NUMERIC:
				if (DateUtil.isCellDateFormatted(cell)) {
					cellValue = cell.getDateCellValue().toString();
				} else {
					cellValue = String.valueOf(cell.getNumericCellValue());
				}
				break;
			case STRING:
				cellValue = cell.getStringCellValue();
				break;
			case FORMULA:
				if (cell.getCachedFormulaResultType() == CellType.NUMERIC) {
					cellValue = String.valueOf(cell.getNumericCellValue());
				} else {
					cellValue = cell.getStringCellValue();
				}
				break;
			case BOOLEAN:
				cellValue = String.valueOf(cell.getBooleanCellValue());
				break;
			default:
				cellValue = "";
				break;
			}
		}
		return cellValue;
	}

	public static void setComment(Sheet sheet, Cell cell, String commentStr) {

		// 创建一个绘图工具
		CreationHelper factory = sheet.getWorkbook().getCreationHelper();
		Drawing<?> drawing = sheet.createDrawingPatriarch();
		ClientAnchor anchor = factory.createClientAnchor();

		// 设置批注框位置:从单元格所在列起跨1列，从所在行起跨3行
		anchor.setCol1(cell.getColumnIndex());
		anchor.setCol2(cell.getColumnIndex() + 1);
		Row row = cell.getRow();
		anchor.setRow1(row.getRowNum());
		anchor.setRow2(row.getRowNum() + 3);

		Comment comment = drawing.createCellComment(anchor);
		RichTextString str = factory.createRichTextString(commentStr);
		comment.setString(str);

		cell.setCellComment(comment);

	}

	/**
	 * replaceAll treats placeholder as a regular expression, so characters such as "." or "$"
	 * carry regex meaning; each match becomes the cell's A1 reference.
	 */
	public static String replacePlaceholder(String formula, String placeholder, Cell cell) {
		return formula.replaceAll(placeholder, getCellReference(cell));
	}

	/**
	 * Converts zero-based indexes to A1 form, so row 0, column 2 gives "C1".
	 */
	public static String getCellReference(Cell cell) {
		int rowIndex = cell.getRowIndex();
		int columnIndex = cell.getColumnIndex();

		String columnName = CellReference.convertNumToColString(columnIndex);
		return columnName + (rowIndex + 1);
	}
	
}
