/*
 * Plain structured check whose only override creates StructuredResult; the field check builds one
 * for each non-blank PROFL value.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.structured.function.base.BaseStructuredCheck;

public class StructuredCheck extends BaseStructuredCheck<StructuredResult> {

	@Override
	public StructuredResult newStructuredResult() {
		return new StructuredResult();
	}
	
}
