/*
 * Groups EntryOperationTCodeMap instances under Long keys for one parent EntryTCode. newInstance
 * supplies each new, empty group map bound to the same parent, and the grouping itself happens in
 * the base class.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class EntryOperationTCodeGroupMap extends BaseGroupDataDetailMap<Long, EntryOperationTCodeMap, EntryTCode> {

	private static final long serialVersionUID = 1L;

	public EntryOperationTCodeGroupMap(EntryTCode parent) {
		super(parent);
	}

	@Override
	public EntryOperationTCodeMap newInstance(DefaultContext context) throws Throwable {
		return new EntryOperationTCodeMap(this.getParent());
	}
}
