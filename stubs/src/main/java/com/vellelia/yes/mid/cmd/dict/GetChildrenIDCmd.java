/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.dic.proxy.DictCacheProxy;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The client command that lists the children of a dictionary tree item: the rows of the dictionary's main table whose
 * ParentID is the item's OID (0: the top level; a table without ParentID has all its rows at the top level), of the
 * states of the mask (see DictTools) and within the filter.
 */
public class GetChildrenIDCmd {
	private String itemKey;
	private ItemData itemData;
	private int stateMask;
	private BaseItemFilter filter;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFilter(BaseItemFilter filter) {
		this.filter = filter;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		MetaTable table = context.getVE().getMetaFactory().getDataObject(itemKey).getMainTable();
		String oid = DictCacheProxy.column(table, "OID");
		StringBuilder sql = new StringBuilder("select ").append(oid).append(" from ").append(table.getBindingDBTableName())
				.append(" where ").append(oid).append(">0 and ")
				.append(table.containsKey("ParentID") ? DictCacheProxy.column(table, "ParentID") + "=?" : "?=0");
		List<Object> values = new ArrayList<Object>();
		values.add(itemData.getOID());
		List<PrepareSQL> conditions = new ArrayList<PrepareSQL>();
		if (table.containsKey("Enable")) {
			conditions.add(DictTools.getEnableWhereClause(Integer.valueOf(stateMask), DictCacheProxy.column(table, "Enable")));
		}
		if (filter != null) {
			conditions.add(ItemFilterUtil.getFilterSQL(context, filter));
		}
		for (PrepareSQL condition : conditions) {
			if (!condition.getSQL().isEmpty()) {
				sql.append(" and (").append(condition.getSQL()).append(")");
				values.addAll(condition.getPrepareValues());
			}
		}
		DataTable rows = context.getDBManager().execPrepareQuery(sql.append(" order by ")
				.append(oid).toString(), values);
		List<ItemData> children = new ArrayList<ItemData>();
		for (int r = 0; r < rows.size(); r++) {
			children.add(new ItemData(itemKey, rows.getLong(r, 0)));
		}
		return children;
	}
}
