/*
 * Map from string key to FieldMap, adding nothing to AbstractMap.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

public class ItemKeyFieldMap extends AbstractMap<String, FieldMap> {

	private static final long serialVersionUID = 1L;

}
