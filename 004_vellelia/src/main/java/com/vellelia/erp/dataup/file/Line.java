/*
 * Wraps one POI row of a mapping sheet and exposes its cells by meaning, through fixed column
 * indices that match the header from ExcelWrite.writeTitle. Setters go through getCell, which
 * creates a missing cell before writing. Getters read without creating cells and return "" when a
 * cell is absent, or 1 for the new type. Values are read with Cell.toString, so numeric cells come
 * back in their double form.
 */
package com.vellelia.erp.dataup.file;

import com.vellelia.yigo.common.util.TypeConvertor;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class Line {
	/**
	 * Setters write straight into this row, so changes appear in the owning workbook's sheet.
	 */
	final Row row;
	/**
	 * Column indices 1–12; column 0 holds the rule type, which setRuleType writes.
	 */
	static final int col_SrcTableKey = 1;
	static final int col_SrcColumnKey = 2;
	static final int col_SrcColumnCaption = 3;
	
	static final int col_TagTableKey = 4;
	static final int col_TagColumnKey = 5;
	static final int col_TagColumnCaption = 6;
	
	static final int col_DefaultValueSQL = 7; //获取缺省值的SQL
	
	static final int col_DataType = 8;
	static final int col_NewType = 9;
	static final int col_IsExistDB = 10; //数据库是否存在 
	
	static final int col_FormKey = 11; //目标字段归属表单
	
	static final int col_Notes = 12;
	
	public Line(Row row) {
		this.row = row;
	}
	            
	/**
	 * Returns 1 when the cell is missing. A numeric cell renders as "2.0", so the trailing ".0" is
	 * cut to "2" before conversion, while a text cell from setNewType already reads "2". The
	 * conversion runs whether or not a suffix was cut.
	 */
	public int getNewType() {
		Cell cell = row.getCell(col_NewType);
	    int newType = 1;
	    if(cell != null) {
	    	String tmp = cell.toString();
	    	if(tmp.endsWith(".0"))
	    		tmp = tmp.substring(0, tmp.length()-2);
	    			
	    		newType = TypeConvertor.toInteger(tmp);
	    }
	    return newType;
	}
	
	public String getSrcTableKey() {
		Cell cell = row.getCell(col_SrcTableKey);
	    String tableKey = "";
	    if(cell != null) {
	    	// Cell.toString renders a numeric cell as a double, so a key entered as 10 reads back
	    	// as "10.0".
	    	tableKey = cell.toString();
	    }
	    return tableKey;
	}
	
	public void setSrcTableKey(String tableKey) {
		Cell cell = this.getCell(col_SrcTableKey);
        cell.setCellValue(tableKey);
	}
	
	/**
	 * Reuses an existing cell and creates one only when absent; getters skip this so that reading
	 * never adds cells to the row.
	 */
	private Cell getCell(int col) {
		Cell cell = row.getCell(col);
		if(cell ==null)
			cell = row.createCell(col);
		
		return cell;
	}
	
	public void setSrcColumnKey(String columnKey) {
		Cell cell = this.getCell(col_SrcColumnKey);
        cell.setCellValue(columnKey); 
	}
	
	public String getSrcColumnKey() {
		Cell cell = row.getCell(col_SrcColumnKey);
	    String columnKey = "";
	    if(cell != null) {
	    	columnKey = cell.toString();
	    }
	    return columnKey;
	}
	
	public void setSrcColumnCaption(String caption) {
		Cell cell = this.getCell(col_SrcColumnCaption);
        cell.setCellValue(caption); 
	}
	
	public void setTagTableKey(String tableKey) {
		Cell cell = this.getCell(col_TagTableKey);
        cell.setCellValue(tableKey);
	}
	
	public String getTagTableKey() {
		Cell cell = row.getCell(col_TagTableKey);
	    String tableKey = "";
	    if(cell != null) {
	    	tableKey = cell.toString();
	    }
	    return tableKey;
	}
	
	
	public void setTagColumnKey( String columnKey) {
		Cell cell = this.getCell(col_TagColumnKey);
        cell.setCellValue(columnKey);  
	}
	
	public String getTagColumnKey() {
		Cell cell = row.getCell(col_TagColumnKey);
	    String columnKey = "";
	    if(cell != null) {
	    	columnKey = cell.toString();
	    }
	    return columnKey;
	}
	
	public void setTagColumnCaption(String caption) {
		Cell cell = this.getCell(col_TagColumnCaption);
        cell.setCellValue(caption);
	}
	
	public void setDataType(String dataType) {
		Cell cell = this.getCell(col_DataType);
        cell.setCellValue(dataType);
	}
	
	public void setFormKey(String formKey) {
		Cell cell = this.getCell(col_FormKey);
        cell.setCellValue(formKey);
	}
	
	/**
	 * Stored as text, whereas ExcelWrite writes a numeric cell, and getNewType accepts both forms.
	 */
	public void setNewType(int newType) {
		Cell cell = this.getCell(col_NewType);
        cell.setCellValue(""+newType);  
	}
	
	
	public void setRuleType(String ruleType) {
		// the rule type goes into the first column
		Cell cell = this.getCell(0);
        cell.setCellValue(ruleType); 
	}
	
	public void setDefaultValue(String sql) {
		Cell cell = this.getCell(col_DefaultValueSQL);
        cell.setCellValue(sql);
	}
	
	public String getDefaultValue() {
		Cell cell = row.getCell(col_DefaultValueSQL);
	    String sql = "";
	    if(cell != null) {
	    	sql = cell.toString();
	    }
	    return sql;
	}
	
	public void setNote(String notes) {
		Cell cell = this.getCell(col_Notes);
		cell.setCellValue(notes);
	}
	
	
	public void setIsExistDB(String isExistDB) {
		Cell cell = this.getCell(col_IsExistDB);
		cell.setCellValue(isExistDB);
	}
	
	public String getIsExistDB() {
		Cell cell = row.getCell(col_IsExistDB);
	    String isExistDB = "";
	    if(cell != null) {
	    	isExistDB = cell.toString();
	    }
	    return isExistDB;
	}
	
}
