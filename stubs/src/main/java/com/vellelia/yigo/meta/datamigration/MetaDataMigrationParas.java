/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

/**
 * 一个迁移的主源表。
 */
public class MetaDataMigrationParas {

	private MetaDMSourceTable primaryDMSourceTable;

	public MetaDataMigrationParas(MetaDMSourceTable primaryDMSourceTable) {
		this.primaryDMSourceTable = primaryDMSourceTable;
	}

	public MetaDMSourceTable getPrimaryDMSourceTable() {
		return primaryDMSourceTable;
	}

	public String getSrcPrimaryTableKey() {
		return primaryDMSourceTable == null ? null : primaryDMSourceTable.getTableKey();
	}
}
