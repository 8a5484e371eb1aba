/*
 * Gives static code one shared AuthorityConfig: the getter fetches the bean from
 * AuthorityContextBean on first use and keeps it, and the setter replaces that kept instance.
 */
package com.vellelia.erp.authority.cfg;

import com.vellelia.erp.authority.AuthorityContextBean;

public class AuthorityConfigManager {
    private static AuthorityConfig authorityConfig;

    public static AuthorityConfig getAuthorityConfig() {
        if(authorityConfig == null){
            authorityConfig = AuthorityContextBean.getBean(AuthorityConfig.class);
        }
        return authorityConfig;
    }

    public static void setAuthorityConfig(AuthorityConfig authorityConfig) {
        AuthorityConfigManager.authorityConfig = authorityConfig;
    }
}
