/*
 * Maps a check type string to an operator's authority object groups, and keeps a reference back to
 * the owning operator.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;

public class CheckTypeOperatorAuthorityObjectGroupMap extends AbstractMap<String, OperatorAuthorityObjectGroupMap> {
	private Operator parent;

	public CheckTypeOperatorAuthorityObjectGroupMap(Operator parent) {
		this.parent = parent;
	}

	public Operator getParent() {
		return parent;
	}

	public void setParent(Operator parent) {
		this.parent = parent;
	}
}
