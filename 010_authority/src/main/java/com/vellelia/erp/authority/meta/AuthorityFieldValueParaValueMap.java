/*
 * Caches parameter value sets by string key, such as an oid plus "_HighValue".
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;
import com.vellelia.erp.authority.base.ParaValueSet;

public class AuthorityFieldValueParaValueMap extends AbstractMap<String, ParaValueSet> {
    private static final long serialVersionUID = 1L;
}
