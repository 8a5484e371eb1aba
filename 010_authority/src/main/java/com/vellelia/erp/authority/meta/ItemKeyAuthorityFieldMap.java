/*
 * Map from string key to AuthorityFieldMap, adding nothing to AbstractMap.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

public class ItemKeyAuthorityFieldMap extends AbstractMap<String, AuthorityFieldMap> {

	private static final long serialVersionUID = 1L;
}
