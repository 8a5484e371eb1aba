/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.dev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPSQLUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;

/**
 * Documents of forms in contexts: new documents, loading a document from the database by its OID (the main table's
 * row of that OID, the other tables' rows of that SOID), saving it (rows by their state, through the DB manager) and
 * deleting it. Each new or loaded document gets a context of its own, a child of the given one (same transaction).
 */
public class MidContextTool {

	// ---- contexts and new documents

	public static RichDocumentContext newContext(RichDocumentContext context, String formKey) throws Throwable {
		RichDocumentContext child = new RichDocumentContext(context);
		child.setFormKey(formKey);
		return child;
	}

	public static RichDocumentContext newContextWithDocument(RichDocumentContext context, String formKey)
			throws Throwable {
		RichDocumentContext child = newContext(context, formKey);
		child.newDocument(formKey, null);
		return child;
	}

	public static MetaForm getMetaForm(IMetaFactory metaFactory, String formKey) throws Throwable {
		return metaFactory.getMetaForm(formKey);
	}

	/** a new document of the form (a new OID, the main table's row holding it) in a new child context */
	public static RichDocument newDocument(RichDocumentContext context, String formKey) throws Throwable {
		return newContext(context, formKey).newDocument(formKey, null);
	}

	/**
	 * as newDocument; default values come from the formulas of the form, which the host's formula engine works out,
	 * so runDefaultValue has nothing to run here
	 */
	public static RichDocument newDocument(RichDocumentContext context, String formKey, boolean runDefaultValue)
			throws Throwable {
		return newDocument(context, formKey);
	}

	/** as newDocument, the new context holding the parameters */
	public static RichDocument newDocument(RichDocumentContext context, String formKey, Paras paras)
			throws Throwable {
		RichDocumentContext child = newContext(context, formKey);
		if (paras != null) {
			Iterator<Map.Entry<String, Para>> it = paras.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Para> e = it.next();
				child.ensureParas().put(e.getKey(), e.getValue() == null ? null : e.getValue().getValue());
			}
		}
		return child.newDocument(formKey, null);
	}

	/** the context's document made again as a new document (new OID, new rows) */
	public static void doGetNewCopyDocumentCmd(RichDocumentContext context, RichDocument document) throws Throwable {
		context.copyDocument(document.getMetaForm().getKey(), document);
	}

	// ---- loading

	/** the document of the form and OID, in a new child context; throws when there is none */
	public static RichDocument loadObjectByID(RichDocumentContext context, String formKey, Long oid)
			throws Throwable {
		RichDocument document = findObject(context, formKey, oid);
		if (document == null) {
			throw new IllegalArgumentException("form " + formKey + " has no document of OID " + oid);
		}
		return document;
	}

	public static RichDocument loadObjectByID(RichDocumentContext context, String formKey, Long oid,
			boolean useCache) throws Throwable {
		return loadObjectByID(context, formKey, oid);
	}

	/** the document of the form and OID, in a new child context; null when there is none */
	public static RichDocument findObject(RichDocumentContext context, String formKey, Long oid) throws Throwable {
		RichDocumentContext child = newContext(context, formKey);
		RichDocument document = new RichDocument(context.getMetaFactory().getMetaForm(formKey));
		child.setDocument(document);
		FilterMap filter = new FilterMap();
		filter.setOID(oid);
		return load(child, document, filter) ? document : null;
	}

	/** loads the context's document (or a new one of its form) by the filter; the document */
	public static RichDocument loadObject(RichDocumentContext context, FilterMap filter) throws Throwable {
		RichDocument document = context.getRichDocument();
		if (document == null) {
			document = new RichDocument(context.getMetaFactory().getMetaForm(context.getFormKey()));
			context.setDocument(document);
		}
		load(context, document, filter);
		return document;
	}

	/**
	 * a new document of the document's form, in the document's context, loaded by the filter (its OID, and the filters
	 * of its tables); the document given stays as it is
	 */
	public static RichDocument loadObject(RichDocumentContext context, RichDocument document, FilterMap filter)
			throws Throwable {
		RichDocument loaded = new RichDocument(document.getMetaForm());
		loaded.setContext(document.getContext());
		load(context, loaded, filter);
		return loaded;
	}

	/** loads the context's document by OID */
	public static RichDocument loadObject(RichDocumentContext context, Long oid) throws Throwable {
		FilterMap filter = new FilterMap();
		filter.setOID(oid);
		return loadObject(context, filter);
	}

	/**
	 * fills the document's persisted tables; whether the main table (of a data object without one: any table) had the row
	 * of the OID (a main table declared a detail table: a row of the document; or any row, for no OID)
	 */
	private static boolean load(RichDocumentContext context, RichDocument document, FilterMap filter)
			throws Throwable {
		MetaDataObject dataObject = document.getMetaDataObject();
		if (dataObject == null) {
			return false;
		}
		Long oid = filter == null || filter.getOID() == null ? -1L : filter.getOID();
		String mainKey = dataObject.getMainTableKey();
		IDBManager db = context.getDBManager();
		boolean found = false;
		Iterator<MetaTable> tables = dataObject.getTableCollection().iterator();
		while (tables.hasNext()) {
			MetaTable table = tables.next();
			DataTable target = document.getDataTable(table.getKey());
			if (target == null) {
				continue;
			}
			target.clear();
			if (!table.isPersist()) {
				continue;
			}
			boolean main = table.getKey().equalsIgnoreCase(mainKey);
			SqlString sql = new SqlString().append("select * from ", dbName(table), " where 1=1");
			if (oid > 0) {
				sql.append(" and ", keyColumn(table, mainKey), " = ").appendPara(oid);
			}
			TableFilterDetail detail = filter == null ? null : filter.getTableFilter(table.getKey());
			if (detail != null) {
				for (Map.Entry<String, Object> c : detail.getFieldValueConditions().entrySet()) {
					MetaColumn column = table.get(c.getKey());
					String name = column == null ? c.getKey() : column.getBindingDBColumnName();
					sql.append(" and ", name, " = ").appendPara(c.getValue());
				}
			}
			SqlString tableFilter = document.getTableFilter(table.getKey());
			if (tableFilter != null && !tableFilter.isEmpty()) {
				sql.append(" and (").append(tableFilter).append(")");
			}
			sql.append(" order by ", table.containsKey("Sequence") ? "Sequence, OID" : "OID");
			DataTable rows = db.execPrepareQuery(sql.getSql(), sql.getParameterList());
			copyLoaded(rows, table, target);
			if (main || mainKey == null) {
				found |= rows.size() > 0;
			}
		}
		if (oid > 0) {
			document.setOID(oid);
		}
		document.setNormal();
		return found;
	}

	private static String dbName(MetaTable table) {
		String name = table.getBindingDBTableName();
		return name == null || name.isEmpty() ? table.getKey() : name;
	}

	/** appends the rows read (columns named as in the database) to the document's table, unchanged, on its first row */
	private static void copyLoaded(DataTable rows, MetaTable table, DataTable target) {
		DataTableMetaData read = rows.getMetaData();
		Map<String, Integer> readIndex = new HashMap<String, Integer>();
		for (int c = 0; c < read.getColumnCount(); c++) {
			readIndex.put(read.getColumnInfo(c).getColumnKey().toUpperCase(), c);
		}
		DataTableMetaData meta = target.getMetaData();
		int[] from = new int[meta.getColumnCount()];
		for (int c = 0; c < from.length; c++) {
			String key = meta.getColumnInfo(c).getColumnKey();
			MetaColumn column = table.get(key);
			String name = column == null || column.getBindingDBColumnName() == null ? key
					: column.getBindingDBColumnName();
			Integer i = readIndex.get(name.toUpperCase());
			from[c] = i == null ? -1 : i;
		}
		for (int r = 0; r < rows.size(); r++) {
			Object[] values = new Object[from.length];
			for (int c = 0; c < from.length; c++) {
				values[c] = from[c] < 0 ? null : rows.getObject(r, from[c]);
			}
			target.appendLoadedRow(values);
		}
		if (target.size() > 0) {
			target.first();
		}
	}

	// ---- filters of loading

	/** a filter of table n (by its place in the form's data object) for the next load */
	public static void setTableFilter(RichDocumentContext context, int n, SqlString filter) throws Throwable {
		RichDocument document = context.getRichDocument();
		MetaTable table = (MetaTable) document.getMetaDataObject().getTableCollection().get(n);
		document.setTableFilter(table.getKey(), filter);
	}

	public static void setTableFilterByKey(RichDocumentContext context, String tableKey, SqlString filter)
			throws Throwable {
		context.getRichDocument().setTableFilter(tableKey, filter);
	}

	/** the next load of the context's document is that of the bill */
	public static void setTableFilter(RichDocumentContext context, Long billID) throws Throwable {
		RichDocument document = context.getRichDocument();
		FilterMap filter = document.getFilterMap();
		if (filter == null) {
			filter = new FilterMap();
			document.setFilterMap(filter);
		}
		filter.setOID(billID);
	}

	/**
	 * the condition of the query fields of the context's document (the fields separated by ':'; for "" its head fields
	 * that carry a condition): a filter for each field that has a value, on the column its condition names (or the
	 * field's column; of the table its condition names), joined by " and "; " 1=1 " when none has a value (as the callers compare it)
	 */
	public static SqlString getConditionFilter(RichDocumentContext context, String fieldKeys) throws Throwable {
		RichDocument document = context.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		List<String> keys = new ArrayList<String>();
		if (StringUtil.isBlankOrNull(fieldKeys)) {
			for (String key : lookup.getFieldKeys()) {
				com.vellelia.yigo.meta.form.component.MetaComponent component = document.getMetaForm().componentByKey(key);
				if (lookup.isHeadField(key) && component != null && component.getCondition() != null) {
					keys.add(key);
				}
			}
		} else {
			for (String key : fieldKeys.split(":")) {
				if (!key.trim().isEmpty()) {
					keys.add(key.trim());
				}
			}
		}
		SqlString result = new SqlString();
		for (String key : keys) {
			Object value = document.getHeadFieldValue(key);
			if (StringUtil.isBlankOrNull(value)) {
				continue;
			}
			com.vellelia.yigo.meta.form.component.MetaComponent component = document.getMetaForm().componentByKey(key);
			com.vellelia.yigo.meta.common.MetaCondition condition = component == null ? null : component.getCondition();
			String column = condition != null && !StringUtil.isBlankOrNull(condition.getColumnKey())
					? condition.getColumnKey()
					: lookup.getColumnKeyByFieldKey(key);
			if (condition != null && !StringUtil.isBlankOrNull(condition.getTableKey())) {
				column = condition.getTableKey() + "." + column;
			}
			SqlString one = ERPSQLUtil.getSqlFilter(column, value, lookup.getDataTypeByFieldKey(key),
					lookup.getFieldControlType(key), false);
			if (!one.isEmpty()) {
				if (!result.isEmpty()) {
					result.append(" and ");
				}
				result.append(one);
			}
		}
		return result.isEmpty() ? result.append(" 1=1 ") : result;
	}

	public static SqlString getConditionFilter(RichDocumentContext context, String fieldKeys, String tableAlias)
			throws Throwable {
		return getConditionFilter(context, fieldKeys);
	}

	// ---- saving and deleting

	/** saves the document: each persisted table's new, changed and deleted rows (new rows get an OID and SOID) */
	public static void saveObject(RichDocument document) throws Throwable {
		saveObject(document, true);
	}

	/** as saveObject; the form's save macro (run by the host's formula engine) is not run here either way */
	public static void saveObject(RichDocument document, boolean runSaveProcess) throws Throwable {
		RichDocumentContext context = document.getContext();
		MetaDataObject dataObject = document.getMetaDataObject();
		if (document.isDelete()) {
			deleteObject(context, document);
			return;
		}
		Long oid = document.getOID();
		IDBManager db = context.getDBManager();
		Iterator<MetaTable> tables = dataObject.getTableCollection().iterator();
		while (tables.hasNext()) {
			MetaTable table = tables.next();
			DataTable dt = document.getDataTable(table.getKey());
			if (dt == null || !table.isPersist()) {
				continue;
			}
			fillKeys(context, dt, oid);
			fillSystemColumns(context, dt);
			db.saveDataTable(dt, dbName(table), table, null);
			dt.batchUpdate();
		}
		document.setNormal();
	}

	/** new rows without an OID get one, and the document's OID as SOID when they have none */
	private static void fillKeys(DefaultContext context, DataTable dt, Long soid) {
		boolean hasOID = dt.getMetaData().constains("OID"), hasSOID = dt.getMetaData().constains("SOID");
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getState(i) != 1) {
				continue;
			}
			if (hasOID && TypeConvertor.toLong(dt.getObject(i, "OID")) <= 0) {
				dt.setObject(i, "OID", context.applyNewOID());
			}
			if (hasSOID && soid != null && TypeConvertor.toLong(dt.getObject(i, "SOID")) <= 0) {
				dt.setObject(i, "SOID", soid);
			}
		}
	}

	/**
	 * the system columns that the table has: a new row gets the operator (Creator, Modifier) and the server time
	 * (CreateTime, ModifyTime) where it has none; a changed row gets them as Modifier and ModifyTime
	 */
	private static void fillSystemColumns(DefaultContext context, DataTable dt) {
		Long userID = context.getUserID();
		java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
		for (int i = 0; i < dt.size(); i++) {
			int state = dt.getState(i);
			if (state == 1) {
				fillSystemColumn(dt, i, "Creator", userID, false);
				fillSystemColumn(dt, i, "CreateTime", now, false);
			}
			if (state == 1 || state == 2) {
				fillSystemColumn(dt, i, "Modifier", userID, state == 2);
				fillSystemColumn(dt, i, "ModifyTime", now, state == 2);
			}
		}
	}

	private static void fillSystemColumn(DataTable dt, int row, String key, Object value, boolean always) {
		if (!dt.getMetaData().constains(key)) {
			return;
		}
		Object old = dt.getObject(row, key);
		if (always || StringUtil.isBlankOrNull(old) || "0".equals(old.toString())) {
			dt.setObject(row, key, value);
		}
	}

	/** deletes the document's rows from the database, found as the load finds them (keyColumn) */
	public static void deleteObject(RichDocumentContext context, RichDocument document) throws Throwable {
		MetaDataObject dataObject = document.getMetaDataObject();
		String mainKey = dataObject.getMainTableKey();
		IDBManager db = context.getDBManager();
		Iterator<MetaTable> tables = dataObject.getTableCollection().iterator();
		while (tables.hasNext()) {
			MetaTable table = tables.next();
			if (!table.isPersist()) {
				continue;
			}
			db.execPrepareUpdate("delete from " + dbName(table) + " where " + keyColumn(table, mainKey) + " = ?", document.getOID());
		}
	}

	/**
	 * the column that holds the document's OID in a table: the head row by its OID; the rows of the other tables, and those
	 * of a main table declared a detail table (TableMode 1), by their SOID
	 */
	private static String keyColumn(MetaTable table, String mainKey) {
		return table.getKey().equalsIgnoreCase(mainKey) && table.getTableMode() == 0 ? "OID" : "SOID";
	}

	/** removes the row of the OID from the document's table (deleted at the next save) */
	public static void deleteRowData(RichDocument document, String tableKey, Long oid) throws Throwable {
		document.deleteDetail(tableKey, oid);
	}

	/**
	 * saves the rows of the table (new, changed, deleted) into the database table of the table key, as the form (or
	 * data object) of formKey describes it
	 */
	public static void saveDataTableData(DefaultContext context, DataTable dt, String tableKey, String keyColumn,
			String formKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaTable table = null;
		if (formKey != null && metaFactory.hasMetaForm(formKey)) {
			table = metaFactory.getMetaForm(formKey).getMetaTable(tableKey);
		}
		if (table == null) {
			table = MetaTableCache.getFullMetaTable(tableKey);
		}
		fillKeys(context, dt, null);
		context.getDBManager().saveDataTable(dt, table == null ? tableKey : dbName(table), table, null);
		dt.batchUpdate();
	}

	/** the value of the field of the dictionary item */
	public static Object getDicValue(RichDocumentContext context, String itemKey, Object oid, String fieldKey)
			throws Throwable {
		com.vellelia.yigo.struct.dict.Item item = context.getDicItem(itemKey, TypeConvertor.toLong(oid));
		return item == null ? null : item.getValue(fieldKey);
	}

	/** a bill made from the source bill along a workflow data map: the host's data-map engine is not here (null) */
	public static RichDocument wfMapCreateBill(RichDocument source, String mapKey) throws Throwable {
		return null;
	}
}
