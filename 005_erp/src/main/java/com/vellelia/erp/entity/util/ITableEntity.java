/*
 * Value accessors on a table row, by field key or by column name, each offering current-value get,
 * original-value get and set.
 */
package com.vellelia.erp.entity.util;

public interface ITableEntity {
	Object valueByFieldKey(String fieldKey) throws Throwable;

	Object originalValueByFieldKey(String fieldKey) throws Throwable;

	void valueByFieldKey(String fieldKey, Object value) throws Throwable;

	Object valueByColumnName(String columnName) throws Throwable;

	Object originalValueByColumnName(String columnName) throws Throwable;

	void valueByColumnName(String columnName, Object value) throws Throwable;
}
