/*
 * Operator assignment row owned by a Role, with all fields inherited.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.BaseOperatorRole;

public class RoleOperator extends BaseOperatorRole<Role> {
	public RoleOperator(Role parent) {
		super(parent);
	}
}
