/*
 * Filter result whose value is a parameterized SqlString; its default, used when an activity check
 * fails, is a new empty SqlString.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class BaseFilterSqlResult extends BaseResult<SqlString> {

	@Override
	public SqlString getDefault(AuthorityContext authorityContext) throws Throwable {
		return new SqlString();
	}

}
