/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey;

import com.vellelia.yigo.struct.datatable.DataTableMetaData;

/** The key columns and values that locate a row of an expanded table ("col:value" pairs). */
public class TableMultiKeyInfo {
	private String tableKey;
	private DataTableMetaData metaData;
	private String multiKey;

	private TableMultiKeyInfo(String tableKey, DataTableMetaData metaData, String multiKey) {
		this.tableKey = tableKey;
		this.metaData = metaData;
		this.multiKey = multiKey;
	}

	public static TableMultiKeyInfo newInstance(String tableKey, DataTableMetaData metaData, String multiKey) {
		return new TableMultiKeyInfo(tableKey, metaData, multiKey);
	}
}
