/*
 * Filter-SQL result that supplies a new, empty SqlString as its default value.
 */
package com.vellelia.erp.authority.structured.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class BaseStructuredFilterSqlResult extends
		BaseStructuredResult<SqlString> {

	@Override
	public SqlString getDefault(
			AuthorityContext authorityContext) throws Throwable {
		return new SqlString();
	}

}
