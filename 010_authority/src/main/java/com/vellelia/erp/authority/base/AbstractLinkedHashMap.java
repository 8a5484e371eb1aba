/*
 * Base map that keeps insertion order and, when the authority configuration's debug flag is on,
 * prints itself as formatted JSON instead of the default map text.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.cfg.AuthorityConfigManager;
import com.vellelia.erp.authority.util.AuthorityUtil;

import java.util.LinkedHashMap;

public class AbstractLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        if (AuthorityConfigManager.getAuthorityConfig().getDebug()) {
            return AuthorityUtil.toFormatJsonString(this);
        }
        return super.toString();
    }
}
