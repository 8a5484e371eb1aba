/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 目标是同一个数据对象的那些迁移。
 */
public class MetaDataMigrationSourceTree extends GenericKeyCollection<MetaDataMigrationProfile> {

	@Override
	public String getTagName() {
		return "DataMigrationSourceTree";
	}
}
