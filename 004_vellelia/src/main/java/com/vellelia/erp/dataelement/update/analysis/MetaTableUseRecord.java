/*
 * Holds one table's column use records, keyed by column key and kept in insertion order.
 * addColumnUseRecord replaces any record with the same key, so DataObjectAnalysis checks
 * getColumnUseRecord before adding.
 */
package com.vellelia.erp.dataelement.update.analysis;

import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaTableUseRecord {

	Map<String, ColumnUseRecord> columnUseRecordMap = new LinkedHashMap<>();

	public MetaTable metaTable;

	public MetaTableUseRecord(MetaTable metaTable) {
		this.metaTable = metaTable;
	}

	public void addColumnUseRecord(ColumnUseRecord columnUseRecord) {
		columnUseRecordMap.put(columnUseRecord.getKey(), columnUseRecord);
	}

	public ColumnUseRecord getColumnUseRecord(String columnKey) {
		return columnUseRecordMap.get(columnKey);
	}
}
