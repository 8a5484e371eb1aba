package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

/**
 * Map from String data element keys to AuthorityFieldMap values, with no behavior beyond
 * AbstractMap.
 */
public class DataElementKeyAuthorityFieldMap extends AbstractMap<String, AuthorityFieldMap> {

    private static final long serialVersionUID = 1L;

}
