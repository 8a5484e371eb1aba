/*
 * Dictionary entry bound to the HR_OMEvaluationPath item key through its base constructor.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDict;

public class EvaluationPath extends BaseDict {

	public static final String ITEM_KEY = "HR_OMEvaluationPath";
	
	public EvaluationPath() {
		super(ITEM_KEY);
	}
	
}
