/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The SQL condition of a dictionary item filter. The filters' conditions are formulas of the forms, which the
 * host's formula engine evaluates; that engine is not part of this stand-in: no condition (an empty one).
 */
public class ItemFilterUtil {
	public static PrepareSQL getFilterSQL(DefaultContext context, BaseItemFilter filter) throws Throwable {
		return new PrepareSQL();
	}
}
