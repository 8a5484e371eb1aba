/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.process;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * 数据对象模板的处理：数据对象文件里已写全了它的表，这里没有要补的。
 */
public class MetaDataObjectTemplateProcess {

	private final IMetaFactory metaFactory;

	private final MetaDataObject dataObject;

	public MetaDataObjectTemplateProcess(IMetaFactory metaFactory, MetaDataObject dataObject) {
		this.metaFactory = metaFactory;
		this.dataObject = dataObject;
	}

	public void process() {
	}
}
