/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.MetaSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;

/**
 * 把公共定义写成XML文档。
 */
public class MetaCommonDefSave extends MetaSave {

	public MetaCommonDefSave(MetaCommonDef meta) {
		super(meta);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaFormActionMap.getInstance();
	}
}
