/*
 * Builds an Apache POI XLSX workbook, either empty or loaded from an existing file, and appends
 * mapping rows to named sheets. Every write method starts with AddRow, which finds or creates the
 * sheet and tracks the last used row index per sheet in sheetRows. The first time AddRow meets a
 * sheet with no tracked count, it writes a header through writeTitle. The write methods then fill
 * fixed column positions that match Line's column constants, and AddLine hands the new row to a
 * Line for access by name. save writes the whole workbook to a path, so rows reach disk only after
 * it is called.
 */
package com.vellelia.erp.dataup.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelWrite {
	/**
	 * Sheet name constants; writeTitle compares a sheet's name against file2, ignoring case, to
	 * choose the header's column order.
	 */
	public static final String file1 = "清单1";
	public static final String file2 = "清单2";
	public static final String file3 = "清单3";
	public static final String file4 = "清单4";
	public static final String file5 = "清单5";
	public static final String file6 = "清单6";
	
	final Workbook workbook;
	/**
	 * Sheets by name, filled by getSheet, newSheet and AddRow, so AddRow can skip the workbook
	 * lookup on later calls.
	 */
	HashMap<String,Sheet> sheets = new HashMap<>();
	/**
	 * Zero-based index of the last row written per sheet; AddRow creates the next row at this
	 * value plus one, and a missing key makes AddRow write a header first.
	 */
	HashMap<String,Integer> sheetRows = new HashMap<>();
	
    /**
     * Header labels placed by writeTitle; cCol2–cCol4 and cCol5–cCol7 form two groups of three
     * whose order swaps depending on the sheet.
     */
    private static final String cCol1 = "规则";
    private static final String cCol2 = "项目表";
    private static final String cCol3 = "项目字段";
    private static final String cCol4 = "项目字段名";
    
    private static final String cCol5 = "产品表";
    private static final String cCol6 = "产品字段";
    private static final String cCol7 = "产品字段名";
    private static final String cCol10 = "来源表单";
    
    public ExcelWrite() {
    	this.workbook = new XSSFWorkbook();
    }
    
    /**
     * The stream is closed by try-with-resources once XSSFWorkbook has read it; a missing file
     * raises FileNotFoundException before any workbook exists.
     */
    public ExcelWrite(String filename) throws FileNotFoundException, IOException {
        File file = new File(filename);
    	try (FileInputStream in = new FileInputStream(file)) {
    		this.workbook = new XSSFWorkbook(in);
    	}
    }

    /**
     * Only a sheet created here is registered, with a count of 0, so a later AddRow writes no
     * title for it and puts its first data row at index 1. An existing sheet is not registered, so
     * AddRow later reads its last row number instead.
     */
    public Sheet getSheet(String sheetName) {
    	Sheet sheet = this.workbook.getSheet(sheetName);
       	if(sheet == null) {
    		sheet = this.workbook.createSheet(sheetName);
    		sheets.put(sheetName, sheet);
    		sheetRows.put(sheetName, 0);
    	}
    	return sheet;
    }
    
    
    
    /**
     * Registers the sheet with a count of 0 as getSheet does, so AddRow writes no header row for
     * it.
     */
    public Sheet newSheet(String sheetName) throws IOException {
        Sheet sheet = this.workbook.createSheet(sheetName);
        sheets.put(sheetName, sheet);
        sheetRows.put(sheetName, 0);
        
        return sheet;
    }
    
    
    /**
     * Looks in the cache, then the workbook, then creates the sheet. For a sheet already in the
     * workbook with rows 0..5, the count starts at 5 and the next row is 6. A sheet created here
     * has no count, so writeTitle fills row 0 and data starts at row 1. Each call then raises the
     * count by one.
     */
    public Row AddRow(String sheetName) throws IOException {
    	Row row;
    	Sheet sheet = sheets.get(sheetName);
    	if(sheet == null) {
    		sheet = this.workbook.getSheet(sheetName);
    		if(sheet == null) {
    			sheet = this.workbook.createSheet(sheetName);
    		} else {
    			sheetRows.put(sheetName, sheet.getLastRowNum());
    		}
    		sheets.put(sheetName, sheet);
    	}
    	
    	int rownum;
    	if(sheetRows.containsKey(sheetName)) {
    		rownum = sheetRows.get(sheetName);
    	} else {
    		rownum = 0;
    		sheetRows.put(sheetName, rownum);
    		
    		
    		this.writeTitle(sheet);
    	}
    	
        // Row 0 is kept for the header, hence rownum + 1.
        row = sheet.createRow(rownum + 1);
        sheetRows.put(sheetName, rownum + 1);
    	
    	return row;
    }
    
    /**
     * Table-only row: the source table key goes in column 1 and the notes in column 12.
     */
    public void writeLine(String sheetName, String tableKey, String notes) throws IOException {
    	Row row = this.AddRow(sheetName);

        Cell cell = row.createCell(1);
        cell.setCellValue(tableKey);
        
        cell = row.createCell(12);
        cell.setCellValue(notes);
    }
    

    /**
     * Source field row: table, column key and caption go in columns 1–3 and notes in column 12,
     * leaving columns 4–11 empty.
     */
    public void writeSrcLine(String sheetName, String tableKey, String columnKey, String caption, String notes) throws IOException {
    	Row row = this.AddRow(sheetName);
    	Cell cell = row.createCell(1);
        cell.setCellValue(tableKey);

        cell = row.createCell(2);
        cell.setCellValue(columnKey);
        
        cell = row.createCell(3);
        cell.setCellValue(caption);
        
        cell = row.createCell(12);
        cell.setCellValue(notes);
    }
    
    /**
     * Wraps the new row in a Line so callers set cells by meaning instead of by index.
     */
    public Line AddLine(String sheetName) throws IOException {
    	Row row = this.AddRow(sheetName);
    	return new Line(row);

    }
    
    /**
     * Source columns 1–3 and target columns 4–6 are filled; the notes value is written to both
     * column 8 and column 12.
     */
    public void writeAllLine(String sheetName, String tableKey, String columnKey, String caption, String tagTableKey, String tagColumnKey, String tagCaption, String notes) throws IOException {
    	Row row = this.AddRow(sheetName);
    	
        Cell cell = row.createCell(1);
        cell.setCellValue(tableKey);

        cell = row.createCell(2);
        cell.setCellValue(columnKey);
        
        cell = row.createCell(3);
        cell.setCellValue(caption);
        
        cell = row.createCell(4);
        cell.setCellValue(tagTableKey);

        cell = row.createCell(5);
        cell.setCellValue(tagColumnKey);

        cell = row.createCell(6);
        cell.setCellValue(tagCaption);
        
        cell = row.createCell(8);
        cell.setCellValue(notes);
        
        cell = row.createCell(12);
        cell.setCellValue(notes);
    }
    
    
    /**
     * Full mapping row: source 1–3, target 4–6, SQL in 7, newType as a numeric cell in 9 and notes
     * in 12; columns 8, 10 and 11 stay unset.
     */
    public void writeTagAllLine(String sheetName, String tableKey, String columnKey, String caption, String tagTableKey, String tagColumnKey, String tagCaption, String sql, int newType, String notes ) throws IOException {
    	Row row = this.AddRow(sheetName);
    	
        Cell cell = row.createCell(1);
        cell.setCellValue(tableKey);

        cell = row.createCell(2);
        cell.setCellValue(columnKey);
        
        cell = row.createCell(3);
        cell.setCellValue(caption);
        
        cell = row.createCell(4);
        cell.setCellValue(tagTableKey);

        cell = row.createCell(5);
        cell.setCellValue(tagColumnKey);

        cell = row.createCell(6);
        cell.setCellValue(tagCaption);
        
        cell = row.createCell(7);
        cell.setCellValue(sql);
        
        // Written as a number, so Line.getNewType reads it back as text such as "2.0" and strips
        // the suffix.
        cell = row.createCell(9);
        cell.setCellValue(newType);

        cell = row.createCell(12);
        cell.setCellValue(notes);
    }
    
    public void writeTagLine(String sheetName, String tableKey, String columnKey, String caption, String sql,  String dataType, int newType, String notes) throws IOException {
    	Row row = this.AddRow(sheetName);
    	
        Cell cell = row.createCell(1);
        cell.setCellValue(tableKey);

        cell = row.createCell(2);
        cell.setCellValue(columnKey);
        
        cell = row.createCell(3);
        cell.setCellValue(caption);
        
        // An empty SQL leaves column 7 unset, so Line.getDefaultValue returns "" for this row.
        if(sql.length()>0) {
        	cell = row.createCell(7);
        	cell.setCellValue(sql);
        }
        
        cell = row.createCell(8);
        cell.setCellValue(dataType);
        
        cell = row.createCell(9);
        cell.setCellValue(newType);

        cell = row.createCell(12);
        cell.setCellValue(notes);
    }
    
    /**
     * Fills row 0 with 13 labels across columns 0–12, matching Line's column indices: the rule
     * label, six table/field labels, then SQL, data type, new type, exists-in-DB, source form and
     * notes.
     */
    public void writeTitle(Sheet sheet) throws IOException {
    	String sheetName = sheet.getSheetName();
    	int col;
        Row row = sheet.createRow(0);
        

        col=0;
        Cell cell = row.createCell(col);
        cell.setCellValue(cCol1);
        
        
        // On the file2 sheet the cCol2 group takes columns 1–3 and the cCol5 group columns 4–6.
        // Other sheets get the reverse order, but the write methods place data at the same indices
        // either way.
        if(sheetName.equalsIgnoreCase(file2)) {
        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol2);
        	
        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol3);

        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol4);

        
        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol5);

        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol6);
        	
        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol7);
        } else {
            col++;
            cell = row.createCell(col);
            cell.setCellValue(cCol5);

            col++;
            cell = row.createCell(col);
            cell.setCellValue(cCol6);
        	
        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol7);

        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol2);
        	
        	
        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol3);


        	col++;
        	cell = row.createCell(col);
        	cell.setCellValue(cCol4);
        }
        
        // Both branches leave col at 6, so these six labels land in columns 7–12.
        col++;
        cell = row.createCell(col);
        cell.setCellValue("需要运行SQL或方法");
        
        col++;
        cell = row.createCell(col);
        cell.setCellValue("数据类型");
        
        col++;
        cell = row.createCell(col);
        cell.setCellValue("新增类型");
        
        col++;
        cell = row.createCell(col);
        cell.setCellValue("数据库是否存在");
        
        col++;
        cell = row.createCell(col);
        cell.setCellValue(cCol10);
        
    	col++;
    	cell = row.createCell(col);
    	cell.setCellValue("备注");

    }
    
    
    /**
     * Writes the in-memory workbook to the path, replacing any file already there, and closes the
     * stream on exit.
     */
    public void save(String filePath) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            this.workbook.write(fos);
        }
    }
    
}
