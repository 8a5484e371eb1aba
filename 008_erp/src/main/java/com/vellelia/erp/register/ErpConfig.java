/*
 * Decides from a project key whether a project is an ERP configuration project.
 */
package com.vellelia.erp.register;

import com.vellelia.erp.InitializeData.InitializeDataConstant;

/**
 * 判断解决方案中的工程是否为ERP的配置工程（basisconfig、mmconfig、ficonfig...，以及SAP数据结构映射工程）。
 */
public class ErpConfig {

	public static boolean isErpConfig(String projectKey) {
		if (projectKey == null) {
			return false;
		}
		// The suffix test ignores case, so "FiConfig" gives true, and a null key gives false.
		return projectKey.toLowerCase().endsWith("config") || InitializeDataConstant.SDS_ProjectKey.equalsIgnoreCase(projectKey);
	}
}
