package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

/**
 * Plain map from table key to ItemKeyFieldMap, with no lazy loading.
 */
public class TableItemKeyMap extends AbstractMap<String, ItemKeyFieldMap> {

	private static final long serialVersionUID = 1L;

}
