/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

/**
 * Where the dictionaries are referred to: for each dictionary key, the form tables and columns whose values are its
 * items (read from the forms of the global meta factory when first asked for). tableKey_FormKey_Map and
 * tableKey_FormName_Map give, for a table key, the keys and the captions of its forms, separated by commas.
 */
public class InitDictReferenceRelation {

	/** a column of a form's table that refers to a dictionary */
	public static class Relation {
		private final MetaForm metaForm;
		private final MetaDataObject metaDataObject;
		private final String table;
		private final String columnName;
		private final String where;

		public Relation(MetaForm metaForm, MetaDataObject metaDataObject, String table, String columnName,
				String where) {
			this.metaForm = metaForm;
			this.metaDataObject = metaDataObject;
			this.table = table;
			this.columnName = columnName;
			this.where = where;
		}

		public MetaForm getMetaForm() {
			return metaForm;
		}

		public MetaDataObject getMetaDataObject() {
			return metaDataObject;
		}

		/** the table key */
		public String getTable() {
			return table;
		}

		public String getColumnName() {
			return columnName;
		}

		/** a condition (starting with " where ") that limits the table's rows to those of the reference; "" for none */
		public String getWhere() {
			return where;
		}
	}

	/** the relations by dictionary key */
	public static class RelationMap {
		public static List<Relation> get(String itemKey) throws Throwable {
			init();
			List<Relation> list = RELATIONS.get(itemKey);
			return list == null ? new ArrayList<Relation>() : list;
		}
	}

	private static final Map<String, List<Relation>> RELATIONS = new HashMap<String, List<Relation>>();
	public static final Map<String, String> tableKey_FormKey_Map = new HashMap<String, String>();
	public static final Map<String, String> tableKey_FormName_Map = new HashMap<String, String>();
	private static boolean loaded = false;

	private static synchronized void init() throws Throwable {
		if (loaded) {
			return;
		}
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		Iterator<MetaFormProfile> forms = metaFactory.getMetaFormList().iterator();
		while (forms.hasNext()) {
			MetaForm form = forms.next().getForm();
			if (form == null || form.getDataSource() == null || form.getDataSource().getDataObject() == null) {
				continue;
			}
			MetaDataObject dataObject = form.getDataSource().getDataObject();
			Iterator<MetaTable> tables = dataObject.getTableCollection().iterator();
			while (tables.hasNext()) {
				MetaTable table = tables.next();
				add(tableKey_FormKey_Map, table.getKey(), form.getKey());
				add(tableKey_FormName_Map, table.getKey(), form.getCaption());
				Iterator<MetaColumn> columns = table.iterator();
				while (columns.hasNext()) {
					MetaColumn column = columns.next();
					String itemKey = column.getItemKey();
					if (itemKey != null && !itemKey.trim().isEmpty()) {
						RELATIONS.computeIfAbsent(itemKey, k -> new ArrayList<Relation>())
								.add(new Relation(form, dataObject, table.getKey(), column.getKey(), ""));
					}
				}
			}
		}
		loaded = true;
	}

	private static void add(Map<String, String> map, String key, String value) {
		String old = map.get(key);
		if (old == null) {
			map.put(key, value);
		} else if (!("," + old + ",").contains("," + value + ",")) {
			map.put(key, old + "," + value);
		}
	}

	/** the relations of the dictionary (a new list), each limited to the rows that refer to the item oid */
	public static List<Relation> mergeRelation(String itemKey, Long oid) throws Throwable {
		List<Relation> relations = new ArrayList<Relation>();
		for (Relation relation : RelationMap.get(itemKey)) {
			relations.add(new Relation(relation.getMetaForm(), relation.getMetaDataObject(), relation.getTable(),
					relation.getColumnName(), " where " + relation.getColumnName() + "=" + oid.longValue()));
		}
		return relations;
	}
}
