/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.entry;

import com.vellelia.yes.meta.persist.dom.MetaSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.entry.MetaEntry;

/**
 * 把菜单写成XML文档。
 */
public class MetaEntrySave extends MetaSave {

	public MetaEntrySave(MetaEntry meta) {
		super(meta);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaFormActionMap.getInstance();
	}
}
