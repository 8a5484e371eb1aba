/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A document: the tables of a data object by key (any letter case), its OID and POID, its state (new, modified,
 * deleted) and expand data.
 */
public class Document {
	public static final int NORMAL = 0;
	public static final int NEW = 1;
	public static final int MODIFIED = 2;
	public static final int DELETE = 3;

	private MetaDataObject metaDataObject;
	private Long oid;
	private Long poid = 0L;
	private int state = NORMAL;
	private final StringHashMap<DataTable> tables = new StringHashMap<DataTable>();
	private final List<String> tableKeys = new ArrayList<String>();
	private final Map<String, Object> expandData = new HashMap<String, Object>();

	public Document(MetaDataObject metaDataObject, Long oid) {
		this.metaDataObject = metaDataObject;
		this.oid = oid;
	}

	public MetaDataObject getMetaDataObject() {
		return metaDataObject;
	}

	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}

	/** Adds or replaces the table of a key; a table without a key takes this one. */
	public void add(String key, DataTable table) {
		if (table != null && table.getKey() == null) {
			table.setKey(key);
		}
		if (tables.put(key, table) == null) {
			tableKeys.add(key);
		}
	}

	public DataTable get(String key) {
		return tables.get(key);
	}

	public DataTable get(int index) {
		return tables.get(tableKeys.get(index));
	}

	public int size() {
		return tableKeys.size();
	}

	/** The table keys in the order they were added. */
	public List<String> getTableKeys() {
		return tableKeys;
	}

	public void remove(String key) {
		if (tables.remove(key) != null) {
			for (int i = 0; i < tableKeys.size(); i++) {
				if (tableKeys.get(i).equalsIgnoreCase(key)) {
					tableKeys.remove(i);
					break;
				}
			}
		}
	}

	/** Removes every table. */
	public void clear() {
		tables.clear();
		tableKeys.clear();
	}

	public Long getOID() {
		return oid;
	}

	public void setOID(Long oid) {
		this.oid = oid;
	}

	public Long getPOID() {
		return poid;
	}

	public void setPOID(Long poid) {
		this.poid = poid;
	}

	public int getState() {
		return state;
	}

	public boolean isNew() {
		return state == NEW;
	}

	public void setNew() {
		state = NEW;
	}

	public boolean isModified() {
		return state == MODIFIED;
	}

	public void setModified() {
		state = MODIFIED;
	}

	public boolean isDelete() {
		return state == DELETE;
	}

	public void setDelete() {
		state = DELETE;
	}

	public void setNormal() {
		state = NORMAL;
	}

	public Object getExpandData(String key) {
		return expandData.get(key);
	}

	public void putExpandData(String key, Object value) {
		expandData.put(key, value);
	}
}
