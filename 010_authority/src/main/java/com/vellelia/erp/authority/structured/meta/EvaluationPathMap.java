/*
 * Map of EvaluationPath dictionary entries tied to the EHR_EvaluationPath table; newInstance
 * ignores the context and returns a new EvaluationPath on every call.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class EvaluationPathMap extends BaseDictMap<EvaluationPath> {

	public static final String TABLE_NAME = "EHR_EvaluationPath";
	
	private static final long serialVersionUID = 1L;

	public EvaluationPathMap() {
		super(TABLE_NAME);
	}
	
	@Override
	public EvaluationPath newInstance(DefaultContext context) throws Throwable {
		return new EvaluationPath();
	}

}
