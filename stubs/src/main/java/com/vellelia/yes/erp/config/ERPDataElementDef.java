/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;

/** the data elements of the solution (its DataElementDef metadata), by key */
public class ERPDataElementDef {
	private final IMetaFactory metaFactory;

	public ERPDataElementDef(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	/** the data element of the key, or null */
	public MetaDataElement getDataElement(String key) throws Throwable {
		return key == null ? null : MetaUtil.getDataElement(metaFactory, key);
	}
}
