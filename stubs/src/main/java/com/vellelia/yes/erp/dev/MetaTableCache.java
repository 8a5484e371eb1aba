/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.dev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/** the tables of all data objects and forms of the solution, by table key */
public class MetaTableCache {

	/** every table of the factory's data objects and forms (the first of a key wins), persisted ones only if asked */
	private static Map<String, MetaTable> tables(IMetaFactory metaFactory, boolean persistOnly) throws Throwable {
		Map<String, MetaTable> map = new HashMap<String, MetaTable>();
		for (MetaDataObject dataObject : dataObjects(metaFactory)) {
			Iterator<MetaTable> it = dataObject.getTableCollection().iterator();
			while (it.hasNext()) {
				MetaTable t = it.next();
				if ((!persistOnly || t.isPersist()) && !map.containsKey(t.getKey())) {
					map.put(t.getKey(), t);
				}
			}
		}
		return map;
	}

	/** the data objects of their own, then those that forms hold */
	private static List<MetaDataObject> dataObjects(IMetaFactory metaFactory) throws Throwable {
		List<MetaDataObject> list = new ArrayList<MetaDataObject>();
		Iterator<MetaDataObjectProfile> profiles = metaFactory.getDataObjectList().iterator();
		while (profiles.hasNext()) {
			MetaDataObjectProfile p = profiles.next();
			MetaDataObject d = p.getDataObject() != null ? p.getDataObject() : metaFactory.getDataObject(p.getKey());
			if (d != null && p.getFormKey() == null) {
				list.add(d);
			}
		}
		Iterator<MetaFormProfile> forms = metaFactory.getMetaFormList().iterator();
		while (forms.hasNext()) {
			MetaForm form = forms.next().getForm();
			if (form != null && form.getDataSource() != null && form.getDataSource().getDataObject() != null) {
				list.add(form.getDataSource().getDataObject());
			}
		}
		return list;
	}

	/** the persisted table of the key, or null */
	public static MetaTable getFullMetaTable(String tableKey) throws Throwable {
		return tables(MetaFactory.getGlobalInstance(), true).get(tableKey);
	}

	/** the table of the key, persisted or not, or null */
	public static MetaTable getFullMetaTableWithNotPersist(String tableKey) throws Throwable {
		return tables(MetaFactory.getGlobalInstance(), false).get(tableKey);
	}

	/**
	 * the text of a column in a select, ending in "as " for the alias that the callers append (the solution's texts are
	 * in one language: the column itself)
	 */
	public static SqlString getMultilLangCol(IDBManager dbManager, String tableKey, String columnKey)
			throws Throwable {
		return getMultilLangCol(dbManager, tableKey, columnKey, "");
	}

	public static SqlString getMultilLangCol(IDBManager dbManager, String tableKey, String columnKey,
			String tableAlias) throws Throwable {
		String prefix = tableAlias == null || tableAlias.trim().isEmpty() ? "" : tableAlias.trim() + ".";
		return new SqlString().append(prefix + columnKey + " as ");
	}

	/** select of all columns of the table */
	public static SqlString getDefaultSelect(String tableKey, IDBManager dbManager) throws Throwable {
		MetaTable t = getFullMetaTable(tableKey);
		String name = t == null || t.getBindingDBTableName() == null ? tableKey : t.getBindingDBTableName();
		return new SqlString().append("select * from ", name);
	}

	/** appends to target every row of source */
	public static void append(DataTable source, DataTable target) throws Throwable {
		ERPDataTableUtil.appendAll(source, target);
	}

	/** an empty table with the columns of the meta table and those of like that it lacks (the data of like is not copied) */
	public static DataTable newEmptyDataTable(MetaTable metaTable, DataTable like) throws Throwable {
		DataTable table = ERPDataTableUtil.generateDataTable(metaTable);
		for (int i = 0; like != null && i < like.getMetaData().getColumnCount(); i++) {
			ColumnInfo column = like.getMetaData().getColumnInfo(i);
			if (!table.getMetaData().constains(column.getColumnKey())) {
				table.addColumn(new ColumnInfo(column.getColumnKey(), column.getDataType()));
			}
		}
		return table;
	}

	/** the columns that tables of one key have with different data types, as texts "工程 X 中：..." */
	public static List<Object> check(IMetaFactory metaFactory) throws Throwable {
		List<Object> result = new ArrayList<Object>();
		Map<String, Integer> types = new HashMap<String, Integer>();
		Map<String, String> owners = new HashMap<String, String>();
		for (MetaDataObject dataObject : dataObjects(metaFactory)) {
			String project = dataObject.getProject() == null ? "" : dataObject.getProject().getKey();
			Iterator<MetaTable> it = dataObject.getTableCollection().iterator();
			while (it.hasNext()) {
				MetaTable t = it.next();
				Iterator<MetaColumn> columns = t.iterator();
				while (columns.hasNext()) {
					MetaColumn c = columns.next();
					String key = t.getKey() + "." + c.getKey();
					Integer type = c.getDataType();
					Integer old = types.get(key);
					if (old == null) {
						types.put(key, type);
						owners.put(key, dataObject.getKey());
					} else if (type != null && !old.equals(type)) {
						result.add("工程 " + project + " 中：" + dataObject.getKey() + " 的表 " + t.getKey() + " 的字段 "
								+ c.getKey() + " 类型 " + type + " 与 " + owners.get(key) + " 中的类型 " + old + " 不同");
					}
				}
			}
		}
		return result;
	}
}
