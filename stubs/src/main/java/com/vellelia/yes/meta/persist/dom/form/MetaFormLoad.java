/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.MetaLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 读表单文件。给了form时读进这个表单对象，否则建一个新的。
 */
public class MetaFormLoad extends MetaLoad {

	private MetaForm form;

	public MetaFormLoad(int runType) {
		this(runType, null);
	}

	public MetaFormLoad(int runType, MetaForm form) {
		super(runType);
		this.form = form;
	}

	@Override
	protected AbstractMetaObject createRootMetaObject(String tagName) {
		return form != null ? form : new MetaForm();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaFormActionMap.getInstance();
	}
}
