/*
 * Map from string keys to DataElementKeyFieldMap values, adding nothing to AbstractMap.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

public class TableDataElementKeyMap extends AbstractMap<String, DataElementKeyFieldMap> {
	private static final long serialVersionUID = 1L;
}
