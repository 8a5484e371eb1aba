/*
 * Cache of dictionary OID sets held by the AuthorityContext; DictLowValue.getDictIdSet reads and
 * fills it so each key is queried only once.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;
import com.vellelia.erp.authority.base.DictIdSet;

/**
 * 字典型权限字段值对应的字典OID集合。DictLowValue以"<字段值oid>_LowValue"、DictHighValue以"<字段值oid>_HighValue"为键存放。
 */
public class AuthorityFieldValueDictIdMap extends AbstractMap<String, DictIdSet> {
    private static final long serialVersionUID = 1L;
}
