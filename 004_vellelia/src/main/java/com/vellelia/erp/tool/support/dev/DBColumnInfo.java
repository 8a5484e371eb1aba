/*
 * Holds one row of database column metadata read from a query result, keyed by the upper-cased
 * TABLE.COLUMN, and formats it as a type caption such as varchar(50) or NUMBER(18,2).
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.yigo.struct.datatable.DataTable;

class DBColumnInfo {

	final String key;

	final String tableName;

	final String columnName;

	final String dataType;
	
	final int Length;
	
	final int Precision;
	
	final int scale;

	public DBColumnInfo(DataTable result, int i,int dbType) {
		this.tableName = result.getString(i, "table_name");
		this.columnName = result.getString(i, "column_name");
		this.key = tableName.toUpperCase() + "." + columnName.toUpperCase();
		this.dataType = result.getString(i, "data_type");
		this.Precision = result.getInt(i, "data_precision");
		this.scale= result.getInt(i, "data_scale");
		// 按数据库类型取字符串长度所在的列
		if(4==dbType && "varchar".equalsIgnoreCase(dataType)) {
			this.Length = result.getInt(i, "character_maximum_length");
		}else
		if(1==dbType && "nvarchar".equalsIgnoreCase(dataType)) {
			this.Length = result.getInt(i, "data_precision");
		}else
		if(2==dbType && "VARCHAR2".equalsIgnoreCase(dataType)) {
			this.Length = result.getInt(i, "char_length");
		}else
		if(8==dbType && "varchar".equalsIgnoreCase(dataType)) {
			this.Length = result.getInt(i, "data_length");
		}else {
			Length=0;			
		}


	}

	public String getKey() {
		return this.key;
	}
	
	/**
	 * Character types show Length, and numeric types show precision and scale: decimal with
	 * precision 16 and scale 2 gives decimal(16,2). Other types show the bare type name.
	 */
	public String getColumnCaption() {
		
		if(dataType.equalsIgnoreCase("varchar") || dataType.equalsIgnoreCase("VARCHAR2") || dataType.equalsIgnoreCase("nvarchar")) {
			return dataType+"("+Length+")";
		}else if (dataType.equalsIgnoreCase("NUMBER") || dataType.equalsIgnoreCase("decimal")|| dataType.equalsIgnoreCase("numeric")) {			
			return dataType+"("+Precision+","+scale+")";
		}else {
			return dataType;
		}
		
	}
	
}
