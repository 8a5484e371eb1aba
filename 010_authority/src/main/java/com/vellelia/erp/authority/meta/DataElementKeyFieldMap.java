package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

/**
 * Map from String data element keys to FieldMap values; it only fixes the generic types.
 */
public class DataElementKeyFieldMap extends AbstractMap<String, FieldMap> {

    private static final long serialVersionUID = 1L;

}
