/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.process;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 扩展（马甲）表单的处理。MetaFormLoad带着源表单载入时已把扩展文件的内容读进了源表单，这里不再另做合并。
 */
public class MetaFormExtendProcess {

	private final IMetaFactory metaFactory;

	private final MetaForm form;

	public MetaFormExtendProcess(IMetaFactory metaFactory, MetaForm form) {
		this.metaFactory = metaFactory;
		this.form = form;
	}

	public void process(MetaForm sourceForm) {
	}
}
