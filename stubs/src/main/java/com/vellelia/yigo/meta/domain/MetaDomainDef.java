/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.domain;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 值域定义文件（DomainDef*.xml）：DomainCollection里的各个值域。
 */
public class MetaDomainDef extends AbstractMetaObject {

	public static final String TAG_NAME = "DomainDef";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaDomainCollection domainCollection = new MetaDomainCollection();

	public MetaDomainCollection getDomainCollection() {
		return domainCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDomainCollection.TAG_NAME.equals(tagName)) {
			return domainCollection = new MetaDomainCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, domainCollection);
		super.getChildMetaObjects(list);
	}
}
