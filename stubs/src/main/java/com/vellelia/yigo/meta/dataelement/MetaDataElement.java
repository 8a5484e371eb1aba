/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataelement;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.domain.MetaDomain;

/**
 * 数据元素：列的语义定义，DomainKey指向值域。
 */
public class MetaDataElement extends KeyPairMetaObject {

	public static final String TAG_NAME = "DataElement";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getDomainKey() {
		return getString("DomainKey");
	}

	public void setDomainKey(String domainKey) {
		setString("DomainKey", domainKey);
	}

	private MetaDomain domain;

	public MetaDomain getDomain() {
		return domain;
	}

	public void setDomain(MetaDomain domain) {
		this.domain = domain;
	}
}
