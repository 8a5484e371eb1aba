/*
 * Result type created by TableStructuredSqlCheck; it adds nothing to the base filter-SQL result.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.structured.function.base.BaseStructuredFilterSqlResult;

public class TableStructuredSqlResult extends BaseStructuredFilterSqlResult {

	public TableStructuredSqlResult() {
		super();
	}
}
