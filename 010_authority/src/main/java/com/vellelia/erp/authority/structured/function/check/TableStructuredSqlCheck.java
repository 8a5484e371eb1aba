/*
 * Filter-SQL check that yields TableStructuredSqlResult; unlike the dict variant, it leaves
 * getColumnKey to its base class.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.structured.function.base.BaseStructuredFilterSqlCheck;

public class TableStructuredSqlCheck extends BaseStructuredFilterSqlCheck<TableStructuredSqlResult> {

	@Override
	public TableStructuredSqlResult newStructuredResult() {
		return new TableStructuredSqlResult();
	}
}
