/*
 * Maps entity classes to bill keys, table names and meta-table keys, and maps bill keys back to
 * entity class names and classes.
 */
package com.vellelia.erp.entity.util;

public interface IEntityClassNameMap {
	public String getBillKey(Class<?> entityClass);
	public String getTableName(Class<?> entityClass);
	public String getMetaTableKey(Class<?> entityClass);
	public String getEntityClassName(String billKey);
	public Class<AbstractTableEntity> getTableEntityClass(String billKey, String tableName) throws ClassNotFoundException;
}
