/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.MetaSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

/**
 * 把数据迁移写成XML文档。
 */
public class MetaDataMigrationSave extends MetaSave {

	public MetaDataMigrationSave(MetaDataMigration meta) {
		super(meta);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaFormActionMap.getInstance();
	}
}
