/*
 * Holds one bill entity class name and a map from table name to that table's entity class. Putting
 * a table name again replaces its class, and an unregistered name returns null.
 */
package com.vellelia.erp.entity.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a bill entity class name to the table entity class for each table.
 */
public class Bill2EntityClassReleation {
	
	public Bill2EntityClassReleation(String billEntityClassName) {
		this.billEntityClassName = billEntityClassName;
	}
	
	private String billEntityClassName = null;
	private final Map<String, Class<?>> tableName2TableEntityClass = new HashMap<String, Class<?>>();
	
	public void putTableName2TableEntityClass(String tableName, Class<?> tableEntityClass) {
		this.tableName2TableEntityClass.put(tableName, tableEntityClass);
	}
	
	public String getBillEntityClassName() {
		return this.billEntityClassName;
	}
	
	public Class<?> getTableEntityClassName(String tableName) {
		return this.tableName2TableEntityClass.get(tableName);
	}
}
