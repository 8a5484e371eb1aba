/*
 * Read model for an EasyExcel sheet whose columns are bound by zero-based position. Column 2 fills
 * the table key, column 3 the column key and column 5 the processed column key; all other columns
 * are not mapped.
 */
package com.vellelia.erp.tool.checkFileKey;

import com.alibaba.excel.annotation.ExcelProperty;

public class DataObjectExcel {

    @ExcelProperty(index = 2)
    private String tableKey;
    
    @ExcelProperty(index = 3)
    private String ColumnKey;
    
    @ExcelProperty(index = 5)
    private String dealColumnKey;

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getColumnKey() {
		return ColumnKey;
	}

	public void setColumnKey(String columnKey) {
		ColumnKey = columnKey;
	}

	public String getDealColumnKey() {
		return dealColumnKey;
	}

	public void setDealColumnKey(String dealColumnKey) {
		this.dealColumnKey = dealColumnKey;
	}
	
	
   
}
