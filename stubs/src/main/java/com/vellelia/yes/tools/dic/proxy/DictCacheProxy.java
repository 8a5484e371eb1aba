/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.dic.proxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The dictionaries read from the database: a dictionary is the data object of its key, an item the row of its main
 * table (values by column key; caption from Name, else Code; node type from NodeType). Items read are kept until
 * they are refreshed or removed.
 */
public class DictCacheProxy implements IDictCacheProxy {
	private final VE ve;
	private final Map<String, Map<Long, Item>> cache;
	/** the context in whose transaction the items are read (null: a connection of their own) */
	private final DefaultContext context;

	public DictCacheProxy(VE ve) {
		this(ve, new ConcurrentHashMap<String, Map<Long, Item>>(), null);
	}

	private DictCacheProxy(VE ve, Map<String, Map<Long, Item>> cache, DefaultContext context) {
		this.ve = ve;
		this.cache = cache;
		this.context = context;
	}

	/** these dictionaries, read in the transaction of the context (the caller's), as the host reads them */
	public DictCacheProxy in(DefaultContext context) {
		return new DictCacheProxy(ve, cache, context);
	}

	private MetaTable mainTable(String itemKey) throws Throwable {
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(itemKey);
		if (dataObject == null && ve.getMetaFactory().hasMetaForm(itemKey)) {
			dataObject = ve.getMetaFactory().getMetaForm(itemKey).getDataSource().getDataObject();
		}
		if (dataObject == null) {
			throw new IllegalArgumentException("no dictionary " + itemKey);
		}
		return dataObject.getMainTable();
	}

	private static String dbName(MetaTable table) {
		String name = table.getBindingDBTableName();
		return name == null || name.isEmpty() ? table.getKey() : name;
	}

	/** the database column of the table's column of the key (the key itself where the table has no such column) */
	public static String column(MetaTable table, String key) {
		MetaColumn c = table.get(key);
		return c == null || c.getBindingDBColumnName() == null ? key : c.getBindingDBColumnName();
	}

	private DataTable query(String sql, List<Object> values) throws Throwable {
		if (this.context != null) {
			return this.context.getDBManager().execPrepareQuery(sql, values);
		}
		DefaultContext context = new DefaultContext(ve);
		try {
			return context.getDBManager().execPrepareQuery(sql, values);
		} finally {
			context.close();
		}
	}

	private Item toItem(String itemKey, MetaTable table, DataTable rows, int r) {
		Item item = new Item(itemKey, rows.getLong(r, column(table, "OID")));
		Iterator<MetaColumn> it = table.iterator();
		while (it.hasNext()) {
			MetaColumn c = it.next();
			String name = c.getBindingDBColumnName() == null ? c.getKey() : c.getBindingDBColumnName();
			if (rows.getMetaData().constains(name)) {
				item.setValue(c.getKey(), rows.getObject(r, name));
			}
		}
		Object caption = item.getValue("Name") != null ? item.getValue("Name") : item.getValue("Code");
		item.setCaption(caption == null ? null : caption.toString());
		Object nodeType = item.getValue("NodeType");
		item.setNodeType(nodeType instanceof Number ? ((Number) nodeType).intValue() : 0);
		return item;
	}

	/** the items of the rows of the condition (with its values), of the states of the mask */
	private List<Item> read(String itemKey, String condition, List<Object> values, int stateMask) throws Throwable {
		MetaTable table = mainTable(itemKey);
		StringBuilder sql = new StringBuilder("select * from ").append(dbName(table)).append(" where 1=1");
		List<Object> all = new ArrayList<Object>();
		if (condition != null) {
			sql.append(" and ").append(condition);
			all.addAll(values);
		}
		if (table.containsKey("Enable")) {
			PrepareSQL enable = DictTools.getEnableWhereClause(Integer.valueOf(stateMask), column(table, "Enable"));
			if (!enable.getSQL().isEmpty()) {
				sql.append(" and ").append(enable.getSQL());
				all.addAll(enable.getPrepareValues());
			}
		}
		DataTable rows = query(sql.append(" order by ").append(column(table, "OID")).toString(), all);
		List<Item> items = new ArrayList<Item>();
		for (int r = 0; r < rows.size(); r++) {
			Item item = toItem(itemKey, table, rows, r);
			cache.computeIfAbsent(itemKey, k -> new ConcurrentHashMap<Long, Item>()).put(item.getID(), item);
			items.add(item);
		}
		return items;
	}

	@Override
	public Item getItem(String itemKey, Long oid) throws Throwable {
		if (oid == null || oid <= 0) {
			return null;
		}
		Map<Long, Item> items = cache.get(itemKey);
		Item item = items == null ? null : items.get(oid);
		if (item != null) {
			return item;
		}
		List<Object> values = new ArrayList<Object>();
		values.add(oid);
		List<Item> found = read(itemKey, column(mainTable(itemKey), "OID") + " = ?", values, 7);
		return found.isEmpty() ? null : found.get(0);
	}

	/** the item when its state is one of the mask (see DictTools), else null */
	@Override
	public Item getItem(String itemKey, Long oid, int stateMask) throws Throwable {
		Item item = getItem(itemKey, oid);
		if (item == null || item.getValue("Enable") == null) {
			return item;
		}
		int enable = ((Number) item.getValue("Enable")).intValue();
		int bit = enable == 1 ? 1 : enable == 0 ? 2 : 4;
		return (stateMask & bit) != 0 ? item : null;
	}

	@Override
	public List<Item> getItems(String itemKey, List<Long> oids) throws Throwable {
		List<Item> items = new ArrayList<Item>();
		for (Long oid : oids) {
			Item item = getItem(itemKey, oid);
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}

	@Override
	public void refreshItems(String itemKey, List<Long> oids) throws Throwable {
		for (Long oid : oids) {
			removeItem(itemKey, oid);
		}
	}

	/** sorts the items by their codes */
	@Override
	public void sortDictItem(String itemKey, List<Item> items) throws Throwable {
		items.sort((a, b) -> {
			String x = a.getValue("Code") == null ? null : a.getValue("Code").toString();
			String y = b.getValue("Code") == null ? null : b.getValue("Code").toString();
			if (x == null || y == null) {
				return x == null ? (y == null ? 0 : 1) : -1;
			}
			return x.compareTo(y);
		});
	}

	@Override
	public Item getItemByCode(String itemKey, String code) throws Throwable {
		return locate(itemKey, "Code", code, null, null, 7, 0);
	}

	@Override
	public Item locate(String itemKey, String fieldKey, Object value, BaseItemFilter filter, Object root,
			int stateMask, Object rights, Object extra, int type) throws Throwable {
		return locate(itemKey, fieldKey, value, filter, root, stateMask, type);
	}

	@Override
	public Item locate(String itemKey, String fieldKey, Object value, BaseItemFilter filter, Object root,
			int stateMask, int type) throws Throwable {
		List<Object> values = new ArrayList<Object>();
		values.add(value);
		List<Item> found = read(itemKey, column(mainTable(itemKey), fieldKey) + " = ?", values, stateMask);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public List<Item> getAllItems(String itemKey, BaseItemFilter filter, int stateMask, int type) throws Throwable {
		return read(itemKey, null, new ArrayList<Object>(), stateMask);
	}

	@Override
	public void refreshItem(String itemKey, Long oid) throws Throwable {
		removeItem(itemKey, oid);
	}

	@Override
	public void removeItem(String itemKey, Long oid) throws Throwable {
		Map<Long, Item> items = cache.get(itemKey);
		if (items != null && oid != null) {
			items.remove(oid);
		}
	}

	@Override
	public void removeDictCache(String itemKey) throws Throwable {
		cache.remove(itemKey);
	}

	@Override
	public void updateCache(String itemKey, Long oid) throws Throwable {
		removeItem(itemKey, oid);
	}
}
