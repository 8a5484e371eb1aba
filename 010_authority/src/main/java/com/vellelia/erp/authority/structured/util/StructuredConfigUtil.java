/*
 * Decides whether structured authority is on by combining the structured section of the authority
 * configuration with the ORGPD system parameter; the database parameter is consulted only when the
 * configuration enables it.
 */
package com.vellelia.erp.authority.structured.util;

import com.vellelia.erp.authority.cfg.StructuredConfig;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class StructuredConfigUtil extends AuthorityConfigUtil {
    /**
     * 取得结构化权限相关配置
     * 
     * @return StructuredConfig
     */
    public static StructuredConfig getStructuredConfig() {
        return getAuthorityConfig().getStructured();
    }

    /**
     * 基于配置文件判断是否启用结构化权限
     * 
     * @return Boolean
     */
    public static Boolean getStructuredEnabled() {
        return getStructuredConfig().getEnabled();
    }

    /**
     * 判断是否启用结构化权限
     * 
     * @param context DefaultContext
     * @return Boolean
     */
    public static Boolean getStructuredEnabled(DefaultContext context) throws Throwable {
        Boolean enabled = getStructuredEnabled();
        if (!enabled) {
            return enabled;
        }
        // Both checks must pass: the configuration is true and ORGPD is non-blank and not "0", so
        // ORGPD "3" gives true.
        return StructuredCacheUtil.getStructuredSystemParameterMap(context).getStructuredEnabled(context);
    }
}
