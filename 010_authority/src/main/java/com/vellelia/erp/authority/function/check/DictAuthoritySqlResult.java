/*
 * Filter SQL result for dictionary checks; its default condition is an empty SqlString rather than
 * a limiting clause.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseFilterSqlResult;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class DictAuthoritySqlResult extends BaseFilterSqlResult {
	@Override
	public SqlString getDefault(AuthorityContext authorityContext) throws Throwable {
		return new SqlString();
	}
}
