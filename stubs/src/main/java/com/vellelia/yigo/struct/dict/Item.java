/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.dict;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * A dictionary item: the dictionary key, the OID, the caption, the node type (0 leaf, 1 group) and the values of
 * its head columns (any letter case), with the tables of its details.
 */
public class Item {
	private String itemKey;
	private Long id;
	private String caption;
	private int nodeType;
	private final StringHashMap<Object> values = new StringHashMap<Object>();
	private final Map<String, ItemTable> itemTables = new HashMap<String, ItemTable>();

	public Item(String itemKey, Long id) {
		this.itemKey = itemKey;
		this.id = id;
	}

	public String getItemKey() {
		return itemKey;
	}

	public Long getID() {
		return id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public Object getValue(String columnKey) {
		return values.get(columnKey);
	}

	/** The value of a column of a table of the item; the head values for a table that the item has not apart. */
	public Object getValue(String tableKey, String columnKey) {
		ItemTable table = itemTables.get(tableKey);
		return table == null ? getValue(columnKey) : table.getValue(columnKey);
	}

	public void setValue(String columnKey, Object value) {
		values.put(columnKey, value);
	}

	public ItemTable getItemTable(String tableKey) {
		return itemTables.get(tableKey);
	}

	public BaseItem toBaseItem() {
		return new BaseItem(itemKey, id, caption, nodeType);
	}
}
