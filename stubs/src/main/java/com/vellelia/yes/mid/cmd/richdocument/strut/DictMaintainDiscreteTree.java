/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

/**
 * Keeps the left/right numbering of a dictionary tree up to date after an item is saved: the items of the main table
 * are numbered again from ParentID (siblings by Code), each item's TLeft/TRight enclosing those of its descendants.
 */
public class DictMaintainDiscreteTree {
	public void updateTreeLeftRight(DefaultContext context, Document document, boolean isNew) throws Throwable {
		MetaDataObject dataObject = document.getMetaDataObject() != null ? document.getMetaDataObject()
				: context.getDataObject();
		MetaTable table = dataObject == null ? null : dataObject.getMainTable();
		if (table == null || !table.containsKey("TLeft") || !table.containsKey("ParentID")) {
			return;
		}
		String name = table.getBindingDBTableName();
		DataTable rows = context.getDBManager().execQuery("select OID, ParentID from " + name + " order by "
				+ (table.containsKey("Code") ? "Code, OID" : "OID"));
		Map<Long, List<Long>> children = new HashMap<Long, List<Long>>();
		for (int r = 0; r < rows.size(); r++) {
			Long parent = rows.getLong(r, "ParentID");
			children.computeIfAbsent(parent == null ? 0L : parent, k -> new ArrayList<Long>()).add(rows.getLong(r, "OID"));
		}
		number(context, name, children, 0L, 1);
	}

	private int number(DefaultContext context, String table, Map<Long, List<Long>> children, Long parent, int next)
			throws Throwable {
		for (Long oid : children.getOrDefault(parent, new ArrayList<Long>())) {
			int left = next++;
			next = number(context, table, children, oid, next);
			context.getDBManager().execPrepareUpdate("update " + table + " set TLeft=?, TRight=? where OID=?", left,
					next++, oid);
		}
		return next;
	}
}
