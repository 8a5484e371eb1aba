/*
 * FormRightsMap owned by an Operator; each FormRights that newInstance creates is bound to that
 * same Operator.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

public class OperatorFormRightsMap extends FormRightsMap<Operator> {

	public OperatorFormRightsMap(Operator parent) {
		super(parent);
	}

	@Override
	public FormRights newInstance(DefaultContext context) throws Throwable {
		return new FormRights<Operator>(getParent());
	}
}
