/*
 * Keeps a document's tables keyed by table key in insertion order, creating each table on first
 * request so callers can fill it without checking first.
 */
package com.vellelia.erp.authority.setup.entity.document;

import java.util.Collection;
import java.util.LinkedHashMap;

public class DocumentEntity {
	private LinkedHashMap<String, TableEntity> tableEntities = new LinkedHashMap<String, TableEntity>();

	/**
	 * The returned view is live, so tables added later appear in it, in creation order.
	 */
	public Collection<TableEntity> getTables() {
		return this.tableEntities.values();
	}
	
	public TableEntity getTableEntity(String key) {
		TableEntity tableEntity = this.tableEntities.get(key);
		
		return tableEntity;
	}
	
	/**
	 * Behaves the same as ensureTableEntity: both return the existing table for the key, or
	 * create, register and return a new empty one.
	 */
	public TableEntity ensureTableEntity4Save(String key) {
		TableEntity tableEntity = this.getTableEntity(key);
		if (tableEntity == null) {
			tableEntity = new TableEntity(key);
			
			this.putTableEntity(tableEntity);
		}
		
		return tableEntity;
	}
	
	public TableEntity ensureTableEntity(String key) {
		TableEntity tableEntity = this.tableEntities.get(key);
		if (tableEntity == null) {
			tableEntity = new TableEntity(key);
			
			this.putTableEntity(tableEntity);
		}
		return tableEntity;
	}
	
	private void putTableEntity(TableEntity tableEntity) {
		this.tableEntities.put(tableEntity.getKey(), tableEntity);
	}
}
