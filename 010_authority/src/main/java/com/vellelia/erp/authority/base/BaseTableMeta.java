/*
 * Base metadata type that also records the table key and the database table name of the object.
 */
package com.vellelia.erp.authority.base;

/**
 * 基础表元数据，带有所在数据表的元数据
 * 
 *
 */
public abstract class BaseTableMeta extends BaseMeta {
	private String tableKey; // 数据表标识
	private String tableName; // 数据库表名

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
