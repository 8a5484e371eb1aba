/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.vellelia.yes.struct.abstractdatatable.RowState;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.tools.document.DataTableUtil;

/**
 * How documents are read from and written to the database: each persisted table of the data object is a database
 * table whose rows belong to the document by SOID (the head row has OID = SOID = the document's OID), and detail rows
 * to their parent row by POID.
 */
class DocumentDB {
	static MetaDataObject dataObjectOfForm(DefaultContext context, String formKey) throws Throwable {
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		return form.getDataSource().getDataObject();
	}

	static MetaDataObject dataObject(DefaultContext context, String dataObjectKey, Document document) throws Throwable {
		if (dataObjectKey != null) {
			MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
			if (dataObject != null) {
				return dataObject;
			}
		}
		if (document != null && document.getMetaDataObject() != null) {
			return document.getMetaDataObject();
		}
		throw new MidCoreException("No data object " + dataObjectKey);
	}

	private static List<MetaTable> tablesHeadFirst(MetaDataObject dataObject) {
		List<MetaTable> tables = new ArrayList<MetaTable>();
		for (MetaTable table : dataObject.getTableCollection()) {
			if (table.getTableMode() == 0) {
				tables.add(0, table);
			} else {
				tables.add(table);
			}
		}
		return tables;
	}

	/** Reads the document of the OID (or of the table filters), into the given document when there is one. */
	static Document load(DefaultContext context, MetaDataObject dataObject, Long oid, FilterMap filterMap, Document into)
			throws Throwable {
		Document document = into != null ? into : new Document(dataObject, oid);
		if (document.getMetaDataObject() == null) {
			document.setMetaDataObject(dataObject);
		}
		document.setOID(oid);
		IDBManager dbManager = context.getDBManager();
		for (MetaTable metaTable : tablesHeadFirst(dataObject)) {
			DataTable table;
			if (!metaTable.isPersist()) {
				table = DataTableUtil.newEmptyDataTable(metaTable);
			} else {
				TableFilterDetail detail = filterMap == null ? null : filterMap.getTableFilter(metaTable.getKey());
				String dbTableName = metaTable.getBindingDBTableName();
				if (detail != null && detail.getSourceKey() != null && metaTable.getSourceCollection() != null) {
					MetaTableSource source = metaTable.getSourceCollection().get(detail.getSourceKey());
					if (source != null && source.getDBTableName() != null) {
						dbTableName = source.getDBTableName();
					}
				}
				HashSet<String> dbColumns = dbManager.getTableColumnSet(dbTableName);
				StringBuilder select = new StringBuilder();
				for (MetaColumn column : metaTable) {
					if (column.isPersist() && dbColumns.contains(column.getBindingDBColumnName().toUpperCase())) {
						select.append(select.length() == 0 ? "" : ",").append(dbManager.keyWordEscape(column.getBindingDBColumnName()))
								.append(" as ").append(dbManager.keyWordEscape(column.getKey()));
					}
				}
				StringBuilder sql = new StringBuilder("select ").append(select.length() == 0 ? "*" : select.toString())
						.append(" from ").append(dbManager.keyWordEscape(dbTableName));
				List<Object> parameters = new ArrayList<Object>();
				String and = " where ";
				if (oid != null && oid > 0) {
					sql.append(and).append("SOID=?");
					parameters.add(oid);
					and = " and ";
				}
				if (detail != null) {
					for (Map.Entry<String, Object> e : detail.getFieldValueConditions().entrySet()) {
						MetaColumn column = metaTable.get(e.getKey());
						String dbName = column == null ? e.getKey() : column.getBindingDBColumnName();
						sql.append(and).append(dbManager.keyWordEscape(dbName)).append("=?");
						parameters.add(e.getValue());
						and = " and ";
					}
				}
				if (metaTable.getOrderBy() != null && !metaTable.getOrderBy().trim().isEmpty()) {
					sql.append(" order by ").append(metaTable.getOrderBy());
				} else if (dbColumns.contains("SEQUENCE")) {
					sql.append(" order by Sequence");
				}
				if (detail != null && detail.getMaxRows() >= 0) {
					sql.append(" limit ?, ?");
					parameters.add(detail.getStartRow());
					parameters.add(detail.getMaxRows());
				}
				table = dbManager.execPrepareQuery(sql.toString(), parameters);
				for (MetaColumn column : metaTable) {
					if (!table.getMetaData().constains(column.getKey())) {
						table.addColumn(new ColumnInfo(column.getKey(), column.getDataType()));
					}
				}
				if (metaTable.getTableMode() == 0 && oid != null && oid > 0 && table.size() == 0) {
					throw new MidCoreException("The document " + oid + " of " + dataObject.getKey() + " is not in "
							+ dbTableName);
				}
				if ((oid == null || oid <= 0) && metaTable.getTableMode() == 0 && table.size() > 0
						&& table.getMetaData().constains("OID")) {
					oid = table.getLong(0, "OID");
					document.setOID(oid);
				}
			}
			table.setKey(metaTable.getKey());
			// on its first row, as a queried table (callers read the head row without moving to it)
			table.first();
			document.add(metaTable.getKey(), table);
		}
		document.setNormal();
		return document;
	}

	private static boolean empty(Object id) {
		return id == null || ((Number) id).longValue() <= 0;
	}

	/** Writes the rows of the document by their states (all rows of a new document are written as new). */
	static void save(DefaultContext context, MetaDataObject dataObject, Document document) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		if (document.isDelete()) {
			delete(context, dataObject, document);
			return;
		}
		List<MetaTable> tables = tablesHeadFirst(dataObject);
		for (MetaTable metaTable : tables) {
			DataTable table = document.get(metaTable.getKey());
			if (table == null || !metaTable.isPersist()) {
				continue;
			}
			int oidColumn = table.getMetaData().findColumnIndexByKey("OID");
			int soidColumn = table.getMetaData().findColumnIndexByKey("SOID");
			int poidColumn = table.getMetaData().findColumnIndexByKey("POID");
			DataTable parent = metaTable.getParentKey() == null || metaTable.getParentKey().isEmpty() ? null
					: document.get(metaTable.getParentKey());
			for (Row row : table.getAllRows()) {
				if (document.isNew() && row.getState() == RowState.NORMAL) {
					row.setState(RowState.NEW);
				}
				if (row.getState() != RowState.NEW) {
					continue;
				}
				if (metaTable.getTableMode() == 0) {
					if (empty(document.getOID())) {
						Object oid = oidColumn < 0 ? null : row.getObject(oidColumn);
						document.setOID(empty(oid) ? context.applyNewOID() : ((Number) oid).longValue());
					}
					if (oidColumn >= 0 && empty(row.getObject(oidColumn))) {
						row.setObject(oidColumn, document.getOID());
					}
				} else if (oidColumn >= 0 && empty(row.getObject(oidColumn))) {
					row.setObject(oidColumn, context.applyNewOID());
				}
				if (soidColumn >= 0 && empty(row.getObject(soidColumn))) {
					row.setObject(soidColumn, document.getOID());
				}
				if (poidColumn >= 0 && empty(row.getObject(poidColumn)) && parent != null && row.getParentBookmark() >= 0) {
					int parentRow = parent.getRowIndexByBookmark(row.getParentBookmark());
					if (parentRow >= 0 && parent.getMetaData().constains("OID")) {
						row.setObject(poidColumn, parent.getLong(parentRow, "OID"));
					}
				}
			}
			dbManager.saveDataTable(table, metaTable.getBindingDBTableName(), metaTable, null);
		}
		for (MetaTable metaTable : tables) {
			DataTable table = document.get(metaTable.getKey());
			if (table != null && metaTable.isPersist()) {
				table.batchUpdate();
			}
		}
		document.setNormal();
	}

	/** Deletes the rows of the document (by SOID) from every persisted table. */
	static void delete(DefaultContext context, MetaDataObject dataObject, Document document) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		for (MetaTable metaTable : tablesHeadFirst(dataObject)) {
			if (metaTable.isPersist()) {
				dbManager.execPrepareUpdate("delete from " + dbManager.keyWordEscape(metaTable.getBindingDBTableName())
						+ " where SOID=?", document.getOID());
			}
		}
	}
}
