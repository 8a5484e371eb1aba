/*
 * Reads and edits one sheet of a POI workbook whose row 0 holds column titles, with each later row
 * a record identified by a key built from chosen key columns. rebuildColumnIndex maps titles to
 * indexes both ways, and initStructCache adds a key-to-row index. getKey needs the title index,
 * and getRow and mergeRow need the row index. Insert, append and rename keep both maps in step
 * with the sheet, and insertColumn also marks columns that mergeRow fills from a second instance
 * by matching keys. Callbacks may throw any Throwable, which the iteration methods pass on
 * unchanged.
 */
package com.vellelia.erp.dataelement.update.excel;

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
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

public class ExcelRWFunction {
    Workbook workbook;

    Sheet sheet;

    /**
     * Title-to-column map that keeps the sheet's left-to-right title order; rebuildColumnIndex
     * replaces its ColumnStruct objects.
     */
    Map<String, ColumnStruct> column2IndexMap = new LinkedHashMap<>();
    /**
     * Same ColumnStruct objects as column2IndexMap, looked up by position; its size serves as the
     * column count.
     */
    Map<Integer, ColumnStruct> index2ColumnMap = new TreeMap<>();
    /**
     * Filled only by initStructCache, so getRow returns null for every key until that has run.
     */
    Map<String, Row> keyRowMap = new HashMap<>();
    /**
     * The order given in the constructor fixes the order of the parts in each key. A name repeated
     * among the key columns is kept once.
     */
    Set<String> keyColNameSet = new LinkedHashSet<>();
    /**
     * Columns whose values mergeRow copies from the other sheet; only insertColumn adds to it.
     */
    Set<ColumnStruct> mergeColumnSet = new LinkedHashSet<>();

    /**
     * POI's getSheet returns null when no sheet has this name, and every later call then fails on
     * the null sheet.
     */
    public ExcelRWFunction(Workbook workbook, String curSheetName, String... keyColName) {
        this.workbook = workbook;
        this.sheet = this.workbook.getSheet(curSheetName);
        keyColNameSet.addAll(Arrays.asList(keyColName));
    }

    public ExcelRWFunction(Workbook workbook, int curSheetIndex, String... keyColName) {
        this.workbook = workbook;
        this.sheet = this.workbook.getSheetAt(curSheetIndex);
        keyColNameSet.addAll(Arrays.asList(keyColName));
    }

    /**
     * Title cells are read as strings. Because the maps are cleared first, a repeated title leaves
     * them partly filled when the exception is thrown.
     */
    public void rebuildColumnIndex() throws Throwable {
        column2IndexMap.clear();
        index2ColumnMap.clear();
        this.forTitleRowCell(cell -> {
            int columnIndex = cell.getColumnIndex();
            String columnName = cell.getStringCellValue();
            ColumnStruct columnStruct = new ColumnStruct(columnName, columnIndex);
            if (column2IndexMap.containsKey(columnName)) {
                throw new Exception("一个excel中不能存在重复列" + columnName);
            }
            column2IndexMap.put(columnName, columnStruct);
            index2ColumnMap.put(columnIndex, columnStruct);
        });

        // getLastCellNum is one past the last cell index. With titles in A to D it returns 4, so
        // colString is "D" and the filter range is "A1:D1".
        short lastCellNum = this.sheet.getRow(0).getLastCellNum();
        String colString = CellReference.convertNumToColString(lastCellNum - 1);
        this.sheet.setAutoFilter(CellRangeAddress.valueOf("A1:" + colString + "1"));
    }

    /**
     * Needs the key columns to exist among the titles. Row numbers in the message are 1-based:
     * sheet rows 2 and 5 with the same key are reported as rows 6 and 3.
     */
    public void initStructCache() throws Throwable {
        rebuildColumnIndex();
        this.forOtherRow((row -> {
            String key = this.getKey(row);
            if (keyRowMap.containsKey(key)) {
                Row duplicateRow = keyRowMap.get(key);
                throw new Exception((row.getRowNum() + 1) + "行与" + (duplicateRow.getRowNum() + 1) + "key重复，需要保证唯一，key：" + key);
            }
            keyRowMap.put(key, row);
        }));
    }

    /**
     * With key columns "Form" and "Field" holding "A" and "B", the key is "A_B". Each key cell
     * must be a string cell.
     */
    public String getKey(Row row) {
        StringBuilder key = new StringBuilder();
        for (String colName : keyColNameSet) {
            Integer i = column2IndexMap.get(colName).getIndex();
            Cell cell = row.getCell(i);
            if (key.length() != 0) {
                key.append("_");
            }
            key.append(cell.getStringCellValue());
        }
        return key.toString();
    }

    public Row getRow(String key) {
        return keyRowMap.get(key);
    }


    /**
     * Uses the current title index, so after a column edit it sees the new position of the name.
     */
    public Cell getCell(Row row, String colName) {
        return row.getCell(column2IndexMap.get(colName).getIndex());
    }

    /**
     * The value is converted to text by the static getCellValue, so numbers, booleans and formulas
     * come back as strings.
     */
    public String getCellValue(Row row, String colName) {
        return getCellValue(getCell(row, colName));
    }


    public ColumnStruct getColumnStruct(int index) {
        return index2ColumnMap.get(index);
    }

    public ColumnStruct getColumnStruct(String columnName) {
        return column2IndexMap.get(columnName);
    }


    /**
     * 遍历标题行的每个单元格
     */
    public void forTitleRowCell(FailableConsumer<Cell, Throwable> consumer) throws Throwable {
        Row row = this.sheet.getRow(0);
        forRowCell(row, consumer);
    }

    /**
     * getLastCellNum is exclusive, so the loop stops at the last cell. Gaps are passed to the
     * consumer as null cells.
     */
    public void forRowCell(Row row, FailableConsumer<Cell, Throwable> consumer) throws Throwable {
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            consumer.accept(cell);
        }
    }

    /**
     * getLastRowNum is inclusive, hence <=. Row 0 is skipped, and so is any row that is missing or
     * has no cell in the first column.
     */
    public void forOtherRow(FailableConsumer<Row, Throwable> consumer) throws Throwable {
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            Row row = this.sheet.getRow(i);
            if (row == null || row.getCell(0) == null) {
                continue;
            }
            consumer.accept(row);
        }
    }

    /**
     * A filter that returns true skips the row. A null filter lets every row through.
     */
    public void forOtherRowCell(FailableFunction<Row, Boolean, Throwable> filter, FailableConsumer<Cell, Throwable> consumer) throws Throwable {
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            Row row = this.sheet.getRow(i);
            if (row == null || row.getCell(0) == null) {
                continue;
            }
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
     * 给定指定列，插入列，即index列，将原index列右移一位
     */
    public void insertColumn(int index, String columnName) {

        // Every row, the title row included, shifts its cells from index up to the old column
        // count one step right and gets a new string cell at index. Only the title cell gets the
        // name and the green fill.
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
        // Rebuilding the index creates new ColumnStruct objects with shifted indexes, so each
        // column marked for merging is swapped for its new struct, found by name. Without this,
        // mergeRow would write to the stale positions.
        try {
            rebuildColumnIndex();
            Set<ColumnStruct> oldMergeColumnSet = new LinkedHashSet<>(mergeColumnSet);
            mergeColumnSet.clear();
            for (ColumnStruct oldColumnStruct : oldMergeColumnSet) {
                ColumnStruct currentColumnStruct = column2IndexMap.get(oldColumnStruct.getColumnName());
                currentColumnStruct.setMerge(true);
                mergeColumnSet.add(currentColumnStruct);
            }
            // The inserted column is itself marked for merging, so mergeRow fills it from the
            // other sheet.
            column2IndexMap.get(columnName).setMerge(true);
            mergeColumnSet.add(column2IndexMap.get(columnName));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 追加列
     */
    public void appendColumn(String columnName, String comment) {
        appendColumn(columnName, comment, CellType.STRING);
    }

    /**
     * 追加列
     */
    public void appendColumn(String columnName, String comment, CellType cellType) {
        // The current column count is the first free index. With titles at 0 to 3 the new column
        // goes to 4. Appended columns are not marked for merging.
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
                // Data rows get an empty cell of the requested type under the new title.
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
     * 修改列名
     */
    public void modifyColumnName(int index, String newColumnName) {
        // The same ColumnStruct is renamed in place, so index2ColumnMap needs no change. Only the
        // name key in column2IndexMap is swapped, which moves it to the end of that map's order.
        sheet.getRow(0).getCell(index).setCellValue(newColumnName);
        ColumnStruct columnStruct = index2ColumnMap.get(index);
        column2IndexMap.remove(columnStruct.getColumnName());
        columnStruct.setColumnName(newColumnName);
        column2IndexMap.put(newColumnName, columnStruct);
    }

    /**
     * 合并行：按key将另一份表格中合并列的值写入本表，找不到的行标红，
     * 另一份表格中多出的行复制到remain页
     */
    public void mergeRow(ExcelRWFunction secReadingFunction) throws Throwable {
        // Both instances need initStructCache: the other one for getRow inside this loop, and this
        // one for getRow in the second loop. Every merge column must also exist by name in the
        // other sheet.
        this.forOtherRow(row -> {
            String key = this.getKey(row);
            Row secRow = secReadingFunction.getRow(key);
            if (secRow != null) {
                for (ColumnStruct columnStruct : mergeColumnSet) {
                    Cell cell = row.getCell(columnStruct.getIndex());
                    ColumnStruct secColumnStruct = secReadingFunction.getColumnStruct(columnStruct.getColumnName());
                    cell.setCellValue(getCellValue(secRow.getCell(secColumnStruct.getIndex())));
                }
            } else {
                // The red fill is set on a cloned style because POI styles are shared between
                // cells. Changing the existing style would recolour every cell that uses it.
                Cell firstCell = row.getCell(0);
                CellStyle cellStyle = firstCell.getCellStyle();
                CellStyle newStyle = workbook.createCellStyle();
                newStyle.cloneStyleFrom(cellStyle);
                newStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
                newStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                firstCell.setCellStyle(newStyle);
            }
        });
        // POI rejects a sheet name already present in the workbook, so this can run only once per
        // workbook.
        Sheet remain = workbook.createSheet("remain");
        // The other sheet's title row goes first, so its column layout heads the rows copied after
        // it.
        secReadingFunction.copyRowToSheet(secReadingFunction.sheet.getRow(0), remain);
        secReadingFunction.forOtherRow((row -> {
            String key = secReadingFunction.getKey(row);
            Row mainRow = this.getRow(key);
            if (mainRow == null) {
                this.copyRowToSheet(row, remain);
            }
        }));

    }

    /**
     * The record is appended after the last row, or placed at row 0 when the target sheet has no
     * first row yet.
     */
    public void copyRowToSheet(Row row, Sheet sheet) {
        Row firstRow = sheet.getRow(0);
        Row newRow;
        if (firstRow == null) {
            newRow = sheet.createRow(0);
        } else {
            newRow = sheet.createRow(sheet.getLastRowNum() + 1);
        }
        Row finalNewRow = newRow;
        // Each cell keeps its column index and type, but its value is written as the text from
        // getCellValue, so a numeric 12 is written as "12.0".
        row.forEach(cell -> {
            Cell newCell = finalNewRow.createCell(cell.getColumnIndex(), cell.getCellType());
            newCell.setCellValue(getCellValue(cell));
        });
    }

    /**
     * Null, blank and error cells give "". Formula cells give the formula text, not its result.
     * Date-formatted numbers give Date.toString output.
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
                    cellValue = cell.getCellFormula();
                    break;
                case BOOLEAN:
                    cellValue = String.valueOf(cell.getBooleanCellValue());
                    break;
                default:
                    cellValue = "";
            }
        }
        return cellValue;
    }


    /**
     * The comment box is anchored to span the cell's own column and three rows from the cell's row
     * downward. A drawing patriarch is requested from the sheet on each call.
     */
    public static void setComment(Sheet sheet, Cell cell, String commentStr) {
        CreationHelper factory = sheet.getWorkbook().getCreationHelper();
        // 在指定单元格上添加一个注解
        Drawing<?> drawing = sheet.createDrawingPatriarch();
        // 创建一个锚点，设置注释的大小和位置
        ClientAnchor anchor = factory.createClientAnchor();
        anchor.setCol1(cell.getColumnIndex());
        anchor.setCol2(cell.getColumnIndex() + 1);
        Row row = cell.getRow();
        anchor.setRow1(row.getRowNum());
        anchor.setRow2(row.getRowNum() + 3);
        // 创建一个注释对象
        Comment comment = drawing.createCellComment(anchor);
        // 设置注释文本
        RichTextString str = factory.createRichTextString(commentStr);
        comment.setString(str);
        // 将注释添加到单元格
        cell.setCellComment(comment);
    }

    /**
     * The placeholder is a regular expression for replaceAll. With formula "#+1", placeholder "#"
     * and a cell in B3, the result is "B3+1".
     */
    public static String replacePlaceholder(String formula, String placeholder, Cell cell) {
        return formula.replaceAll(placeholder, getCellReference(cell));
    }

    /**
     * Turns 0-based POI indexes into A1 notation: row index 2 and column index 1 give "B3".
     */
    public static String getCellReference(Cell cell) {
        // 获取行索引和列索引
        int rowIndex = cell.getRowIndex();
        int columnIndex = cell.getColumnIndex();

        // 将列索引转换为Excel列字母
        String columnName = CellReference.convertNumToColString(columnIndex);
        // 构建单元坐标
        return columnName + (rowIndex + 1);
    }

}
