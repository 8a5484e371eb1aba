/*
 * Result type created by DictStructuredSqlCheck; it adds nothing to the base filter-SQL result.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.structured.function.base.BaseStructuredFilterSqlResult;

public class DictStructuredSqlResult extends BaseStructuredFilterSqlResult {

	public DictStructuredSqlResult() {
		super();
	}
}
