/*
 * Stores a table's rows in creation order under ids it hands out itself, and selects rows by
 * column value, by primary-row id (SOID) or by parent id (POID). Rows enter only through addRow,
 * so ids are unique within a table and start at 1. Each new row counts as its own primary row
 * until setTempSOID regroups it.
 */
package com.vellelia.erp.authority.setup.entity.document;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 单据头表或List表
 */
public class TableEntity {
	/**
	 * This counter is post-incremented in addRow, so the first row gets 1 and the second gets 2;
	 * ids are not reused because rows are never removed.
	 */
	private long nextRowId = 1;  //自动维护本表下一个行的行ID		

	private String key = null;//表标识
	private LinkedHashMap<Long, RowEntity> rows = new LinkedHashMap<Long, RowEntity>(); 
	
	public TableEntity(String key) {
		this.key = key;
	}
		
	public String getKey() {
		return this.key;
	}
	
	public RowEntity addRow() {
		long rowID = this.nextRowId++;
		
		RowEntity rowEntity = new RowEntity(rowID);
		rowEntity.setTempSOID(rowID);//默认每行是主行
		this.rows.put(rowID, rowEntity);
		return rowEntity;
	}
	
	public RowEntity getRow(Long oid) {
		return this.rows.get(oid);
	}
	
	public List<RowEntity> getRows() {
		// Returns a copy, so callers can add rows while walking the list without a
		// ConcurrentModificationException.
		return new ArrayList<RowEntity>(this.rows.values());
	}

	public List<RowEntity> filterRows(String columnKey, String value) {
		return filterRows(columnKey, value, false);
	}	
	
	public List<RowEntity> filterRows(String columnKey, String value, boolean reverse) {
		// SOID is not a stored column but the row's tempSOID field, so value is converted to a
		// long and compared numerically.
		if ("SOID".equalsIgnoreCase(columnKey)) {
			return this.filterRowsBySOID(TypeConvertor.toLong(value), reverse);
		} else {
			ArrayList<RowEntity> filterRows = new ArrayList<RowEntity>();
			
			for (RowEntity row : this.rows.values()) {
				// value must be non-null; a row lacking the column never equals it, so reverse
				// mode includes that row.
				if (value.equals(row.getValue(columnKey)) && (reverse == false)) {
					filterRows.add(row);
				} else if ((value.equals(row.getValue(columnKey)) == false) && (reverse == true)) {
					filterRows.add(row);
				}
			}
			
			return filterRows;
		}
	}	
		
	public List<RowEntity> filterRowsBySOID(Long oid, boolean reverse) {
		ArrayList<RowEntity> filterRows = new ArrayList<RowEntity>();
		
		for (RowEntity row : this.rows.values()) {
			boolean match = row.getTempSOID() == oid.longValue();			
			if (match && (reverse == false)) {
				filterRows.add(row);
			} else if ((match == false) && (reverse)) {
				filterRows.add(row);
			}
		}
		
		return filterRows;
	}	
	
	/**
	 * Returns the first row in creation order whose column equals id, or null when none does; id
	 * must be non-null.
	 */
	public RowEntity getPrimaryRow(String columnKey, String id) {
		for (RowEntity row : this.rows.values()) {
			if (id.equals(row.getValue(columnKey))) {
				return row;
			}
		}
		
		return null;
	}
	
	/**
	 * Rows never given a POID keep 0, so a poid of 0 returns all of them.
	 */
	public List<RowEntity> getChildRowsByPOID(long poid) {
		ArrayList<RowEntity> childRows = new ArrayList<RowEntity>();
		for (RowEntity row : this.rows.values()) {
			if (row.getTempPOID() == poid) { 
				childRows.add(row);	
			}
		}
		
		return childRows;
	}
	
	/**
	 * Gives the same rows as filterRowsBySOID without reverse; a fresh row with id 5 matches soid
	 * 5 until its SOID is changed.
	 */
	public List<RowEntity> getChildRowsBySOID(long soid) {
		ArrayList<RowEntity> childRows = new ArrayList<RowEntity>();		
		for (RowEntity row : this.rows.values()) {
			if (row.getTempSOID() == soid) { 
				childRows.add(row);
			}
		}
		
		return childRows;
	}
}
