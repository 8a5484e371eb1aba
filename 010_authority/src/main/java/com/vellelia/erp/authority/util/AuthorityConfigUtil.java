/*
 * Static shortcuts that read the enabled flag, debug flag and operator refresh interval from the
 * AuthorityConfig that AuthorityConfigManager returns, looking it up anew on every call.
 */
package com.vellelia.erp.authority.util;

import com.vellelia.erp.authority.cfg.AuthorityConfig;
import com.vellelia.erp.authority.cfg.AuthorityConfigManager;

public class AuthorityConfigUtil {
	public static AuthorityConfig getAuthorityConfig() {
		return AuthorityConfigManager.getAuthorityConfig();
	}

	/**
	 * @return 获取是否开启权限验证功能
	 */
	public static Boolean getAuthorityEnabled() {
		return getAuthorityConfig().getEnabled();
	}

	/**
	 * @return 获取是否是调试模式
	 */
	public static Boolean getDebug() {
		return getAuthorityConfig().getDebug();
	}

	/**
	 * @return 获取操作人刷新的周期
	 */
	public static Long getOperatorInterval() {
		return getAuthorityConfig().getOperatorInterval();
	}
}
