/*
 * Lists the two sources a setup field can come from: AuthorityField and LinkOrgItemKey.
 */
package com.vellelia.erp.authority.setup.type;

public enum ESetupFieldSource {
	AuthorityField, // 权限字段
	LinkOrgItemKey // 关联组织项目
}
