/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.dict.io;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

/**
 * The IO of a dictionary over the main table of its data object (the dictionary key is the data object key).
 */
class DBDictIO implements IDictIO {
	private static String tableName(DefaultContext context, String itemKey) throws Throwable {
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(itemKey);
		return context.getDBManager().keyWordEscape(dataObject.getMainTable().getBindingDBTableName());
	}

	private static String stateCondition(DataTable columns, int stateMask) {
		if (stateMask == 0 || stateMask == 7 || !columns.getMetaData().constains("Enable")) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int[] bits = { 1, 2, 4 };
		int[] values = { 1, 0, -1 };
		for (int i = 0; i < bits.length; i++) {
			if ((stateMask & bits[i]) != 0) {
				sb.append(sb.length() == 0 ? "" : ",").append(values[i]);
			}
		}
		return sb.length() == 0 ? "" : " and Enable in (" + sb + ")";
	}

	private static DataTable columns(IDBManager dbManager, String table) throws Throwable {
		return dbManager.execQuery("select * from " + table + " where 1=2");
	}

	@Override
	public ItemData locate(DefaultContext context, String itemKey, String columnKey, Object value, Object filter,
			Object root, int stateMask, boolean ignoreRights, int flag) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String table = tableName(context, itemKey);
		String sql = "select OID from " + table + " where " + dbManager.keyWordEscape(columnKey) + "=?"
				+ stateCondition(columns(dbManager, table), stateMask);
		DataTable result = dbManager.execPrepareQuery(sql, value);
		return result.size() == 0 ? null : new ItemData(itemKey, result.getLong(0, "OID"));
	}

	@Override
	public void enabledDict(DefaultContext context, String itemKey, List<?> oids, int enable) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String table = tableName(context, itemKey);
		for (Object oid : oids) {
			dbManager.execPrepareUpdate("update " + table + " set Enable=? where OID=?", enable, oid);
		}
	}

	@Override
	public List<Item> getAllItems(DefaultContext context, String itemKey, Object filter, int stateMask, int flag)
			throws Throwable {
		IDBManager dbManager = context.getDBManager();
		String table = tableName(context, itemKey);
		DataTable rows = dbManager.execQuery("select * from " + table + " where OID>0"
				+ stateCondition(columns(dbManager, table), stateMask) + " order by OID");
		List<Item> items = new ArrayList<Item>();
		for (int r = 0; r < rows.size(); r++) {
			Item item = new Item(itemKey, rows.getLong(r, "OID"));
			for (int c = 0; c < rows.getMetaData().getColumnCount(); c++) {
				item.setValue(rows.getMetaData().getColumnInfo(c).getColumnKey(), rows.getObject(r, c));
			}
			if (rows.getMetaData().constains("Name")) {
				item.setCaption(rows.getString(r, "Name"));
			}
			if (rows.getMetaData().constains("NodeType")) {
				item.setNodeType(rows.getInt(r, "NodeType") == null ? 0 : rows.getInt(r, "NodeType"));
			}
			items.add(item);
		}
		return items;
	}
}
