/*
 * Structured filter-SQL check that produces DictStructuredSqlResult objects. Its column key is
 * always the fixed string OID, whatever the context holds.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.function.base.BaseStructuredFilterSqlCheck;

public class DictStructuredSqlCheck extends BaseStructuredFilterSqlCheck<DictStructuredSqlResult> {

	@Override
	public DictStructuredSqlResult newStructuredResult() {
		return new DictStructuredSqlResult();
	}
	
	@Override
	public String getColumnKey(StructuredContext structuredContext) throws Throwable {
		// The context is ignored, so every call yields OID.
		return "OID";
	}

}
