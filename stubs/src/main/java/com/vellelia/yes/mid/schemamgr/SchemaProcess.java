/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.schemamgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Rebuilds a database table to its schema definition (the host's schema maintenance): in the database of the DB
 * manager, the table is made when it is missing, and the columns it lacks are added; what it holds stays.
 */
public class SchemaProcess {
	public void tableRebuild(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
		String name = table.getKey();
		boolean exists = dbManager.checkTableExist(name);
		HashSet<String> columns = exists ? dbManager.getTableColumnSet(name) : new HashSet<String>();
		List<String> added = new ArrayList<String>();
		for (MetaSchemaColumn column : table.getColumnCollection()) {
			if (columns.add(column.getKey().toUpperCase())) {
				added.add(dbManager.keyWordEscape(column.getKey()) + " " + sqlType(column));
			}
		}
		if (!exists) {
			dbManager.execUpdate("create table " + dbManager.keyWordEscape(name) + " (" + String.join(", ", added) + ")");
		} else if (!added.isEmpty()) {
			dbManager.execUpdate("alter table " + dbManager.keyWordEscape(name) + " add column " + String.join(", add column ", added));
		}
	}

	private static String sqlType(MetaSchemaColumn column) {
		switch (column.getDataType()) {
		case DataType.INT:
		case DataType.BOOLEAN:
			return "int";
		case DataType.LONG:
			return "bigint";
		case DataType.DATE:
		case DataType.DATETIME:
			return "datetime";
		case DataType.NUMERIC:
			return "decimal(" + (column.getPrecision() <= 0 ? 16 : column.getPrecision()) + "," + column.getScale() + ")";
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return "double";
		case DataType.BINARY:
			return "longblob";
		case DataType.TEXT:
		case DataType.CLOB:
			return "longtext";
		default:
			return "varchar(" + (column.getLength() <= 0 ? 255 : column.getLength()) + ")";
		}
	}
}
