/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.MetaSave;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 把表单写成XML文档。
 */
public class MetaFormSave extends MetaSave {

	public MetaFormSave(MetaForm form) {
		super(form);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaFormActionMap.getInstance();
	}
}
