/*
 * Maps a table key to its FieldMap. It can also derive a second view, table key to ItemKey field
 * map, by asking each FieldMap for its ItemKey map.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

import java.util.Map;

/**
 * <p>
 * 描述：<br>
 * 表单数据表对应所有字段Map，按数据表标识分组
 * </p>
 *
 */
public class TableFieldMap extends AbstractMap<String, FieldMap> {

	private static final long serialVersionUID = 1L;

	private TableItemKeyMap tableItemKeyMap;

	/**
	 * 数据表标识 -> ItemKey -> 字段。首次调用时由当前数据生成并缓存，setter可替换。
	 */
	public TableItemKeyMap getTableItemKeyMap() {
		// The view is cached after the first build, so entries added later are not in it until
		// setTableItemKeyMap(null) resets it. An empty map yields an empty view.
		TableItemKeyMap tableItemKeyMap = this.tableItemKeyMap;
		if (tableItemKeyMap == null) {
			tableItemKeyMap = new TableItemKeyMap();
			for (Map.Entry<String, FieldMap> e : this.entrySet()) {
				tableItemKeyMap.put(e.getKey(), e.getValue().getItemKeyFieldMap());
			}
			this.tableItemKeyMap = tableItemKeyMap;
		}
		return tableItemKeyMap;
	}

	public void setTableItemKeyMap(TableItemKeyMap tableItemKeyMap) {
		this.tableItemKeyMap = tableItemKeyMap;
	}
}
