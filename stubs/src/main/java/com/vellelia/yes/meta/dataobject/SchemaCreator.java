/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.dataobject;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;

/**
 * 由数据对象得出建库用的表：每个保存到数据库的表一个，列是其中保存的列（OID为主键）。
 */
public class SchemaCreator {

	private final MetaDataObject dataObject;

	public SchemaCreator(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	public ArrayList<MetaSchemaTable> getSchemeTableList() {
		ArrayList<MetaSchemaTable> list = new ArrayList<MetaSchemaTable>();
		if (dataObject.getTableCollection() == null) {
			return list;
		}
		for (MetaTable table : dataObject.getTableCollection()) {
			if (!table.isPersist()) {
				continue;
			}
			MetaSchemaTable schemaTable = new MetaSchemaTable();
			schemaTable.setKey(table.getBindingDBTableName());
			MetaSchemaColumnCollection columns = new MetaSchemaColumnCollection();
			for (MetaColumn column : table) {
				if (!column.isPersist()) {
					continue;
				}
				MetaSchemaColumn schemaColumn = new MetaSchemaColumn();
				schemaColumn.setKey(column.getBindingDBColumnName());
				schemaColumn.setDataType(column.getDataType());
				schemaColumn.setLength(column.getLength());
				schemaColumn.setPrecision(column.getPrecision());
				schemaColumn.setScale(column.getScale());
				schemaColumn.setPK("OID".equalsIgnoreCase(column.getKey()) || column.isPrimaryKey());
				columns.add(schemaColumn);
			}
			schemaTable.setColumnCollection(columns);
			list.add(schemaTable);
		}
		return list;
	}
}
