/*
 * Holds one row as column-key to string-value pairs, plus its own id (tempOID), a primary-row id
 * (tempSOID) and tempPOID, which TableEntity uses to find child rows.
 */
package com.vellelia.erp.authority.setup.entity.document;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 单据List容器中的行
 */
public class RowEntity {
	/**
	 * A value of 0 means unset; TableEntity hands out ids from 1, so 0 never names a real row.
	 */
	private long tempOID = 0;
	private long tempSOID = 0;
	private long tempPOID = 0;
	private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	
	public RowEntity(long tempOID) {
		this.tempOID = tempOID;
	}

	public long getTempOID() {
		return this.tempOID;
	}
	
	public void setTempSOID(long tempSOID) {
		this.tempSOID = tempSOID;
	}
	
	public long getTempSOID() {
		return this.tempSOID;
	}
	
	public void setTempPOID(long tempPOID) {
		this.tempPOID = tempPOID;
	}
	
	public long getTempPOID() {
		return this.tempPOID;
	}
	
	public void setValue(String key, String value) {
		this.values.put(key, value);
	}
	
	public String getValue(String key) {
		return this.values.get(key);
	}
	
	/**
	 * This is a live view in insertion order, and it lists only columns set at least once.
	 */
	public Set<String> getColumnKeys() {
		return this.values.keySet();
	}
}
