/*
 * Map of ParaItem entries by string key; newInstance returns a new blank ParaItem for the base map
 * to fill.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMetaMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ParaItemMap extends BaseMetaMap<String, ParaItem> {

	@Override
	public ParaItem newInstance(DefaultContext context) throws Throwable {
		return new ParaItem();
	}

}
