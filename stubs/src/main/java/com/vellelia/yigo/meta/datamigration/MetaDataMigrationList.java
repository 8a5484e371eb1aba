/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDataMigrationList extends GenericKeyCollection<MetaDataMigrationProfile> {

	@Override
	public String getTagName() {
		return "DataMigrationList";
	}

	/** 目标数据对象为tgtDataObjectKey的迁移，没有时为null */
	public MetaDataMigrationSourceTree getTgtTree(String tgtDataObjectKey) {
		MetaDataMigrationSourceTree tree = null;
		for (MetaDataMigrationProfile profile : this) {
			MetaDataMigration migration = profile.getDataMigration();
			if (migration != null && tgtDataObjectKey != null && tgtDataObjectKey.equals(migration.getTgtDataObjectKey())) {
				if (tree == null) {
					tree = new MetaDataMigrationSourceTree();
				}
				tree.add(profile);
			}
		}
		return tree;
	}
}
