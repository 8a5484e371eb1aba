/*
 * Maps field keys to Field objects for one form and keeps a second map holding only the fields
 * that have an item key; putField fills that second map. Two grouped views are derived from the
 * second map on first request and then cached: table key to item key to fields, and item key to
 * fields. Fields must be added through putField before either view is requested, because a plain
 * put skips the item-key map and the views are not rebuilt afterwards.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMetaMap;
import com.vellelia.yes.common.util.StringUtil;

/**
 * <p>
 * 描述：<br>
 * 表单对应所有字段英文名Map
 * </p>
 *
 */
public class FieldMap extends BaseMetaMap<String, Field> {

	private static final long serialVersionUID = 1L;

	private FieldMap itemFieldMap;

	private TableItemKeyMap tableItemKeyMap;

	private ItemKeyFieldMap itemKeyFieldMap;

	public FieldMap getItemFieldMap() {
		FieldMap itemFieldMap = this.itemFieldMap;
		if (itemFieldMap == null) {
			itemFieldMap = new FieldMap();
			this.itemFieldMap = itemFieldMap;
		}
		return itemFieldMap;
	}

	public void setItemFieldMap(FieldMap itemFieldMap) {
		this.itemFieldMap = itemFieldMap;
	}

	public Field putField(String key, Field field) {
		String itemKey = field.getItemKey();
		if (!StringUtil.isBlankOrNull(itemKey)) {
			FieldMap itemFieldMap = this.getItemFieldMap();
			// The item map uses the field's own key while the main map uses the key argument, so
			// the two maps can hold the same field under different keys.
			itemFieldMap.put(field.getKey(), field);
		}
		return super.put(key, field);
	}

	public TableItemKeyMap getTableItemKeyMap() {
		TableItemKeyMap tableItemKeyMap = this.tableItemKeyMap;
		if (tableItemKeyMap == null) {
			tableItemKeyMap = new TableItemKeyMap();
			FieldMap itemFieldMap = this.getItemFieldMap();
			if (itemFieldMap != null && itemFieldMap.size() > 0) {
				for (Field field : itemFieldMap.values()) {
					String itemKey = field.getItemKey();
					if (!StringUtil.isBlankOrNull(itemKey)) {
						String tableKey = field.getTableKey();
						// Fields without a table key are left out of this view. Example: fields a
						// and b with table T and item key I, and field c with table U and item key
						// I, give T→I→{a,b} and U→I→{c}.
						if (!StringUtil.isBlankOrNull(tableKey)) {
							ItemKeyFieldMap itemKeyFieldMap = tableItemKeyMap.get(tableKey);
							if (itemKeyFieldMap == null) {
								itemKeyFieldMap = new ItemKeyFieldMap();
								tableItemKeyMap.put(tableKey, itemKeyFieldMap);
							}
							FieldMap fieldMap = itemKeyFieldMap.get(itemKey);
							if (fieldMap == null) {
								fieldMap = new FieldMap();
								itemKeyFieldMap.put(itemKey, fieldMap);
							}
							fieldMap.put(field.getKey(), field);
						}
					}
				}
			}
			this.tableItemKeyMap = tableItemKeyMap;
		}
		return tableItemKeyMap;
	}

	public void setTableItemKeyMap(TableItemKeyMap tableItemKeyMap) {
		this.tableItemKeyMap = tableItemKeyMap;
	}

	public ItemKeyFieldMap getItemKeyFieldMap() {
		ItemKeyFieldMap tableItemKeyMap = this.itemKeyFieldMap;
		if (tableItemKeyMap == null) {
			tableItemKeyMap = new ItemKeyFieldMap();
			FieldMap itemFieldMap = this.getItemFieldMap();
			if (itemFieldMap != null && itemFieldMap.size() > 0) {
				for (Field field : itemFieldMap.values()) {
					String itemKey = field.getItemKey();
					// Item keys are not checked for blanks here, because putField only admits
					// fields whose item key is non-blank.
					FieldMap fieldMap = tableItemKeyMap.get(itemKey);
					if (fieldMap == null) {
						fieldMap = new FieldMap();
						tableItemKeyMap.put(itemKey, fieldMap);
					}
					fieldMap.put(field.getKey(), field);
				}
			}
			this.itemKeyFieldMap = tableItemKeyMap;
		}
		return tableItemKeyMap;
	}

	public void setItemKeyFieldMap(ItemKeyFieldMap itemKeyFieldMap) {
		this.itemKeyFieldMap = itemKeyFieldMap;
	}
}
