/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;

public class DictFilterSqlUtil {

	/** the parameters of an "in (...)" list of the comma-separated values of a dictionary field */
	public static SqlString GetMultiValueQueryStringIsEditValue(String values, String fieldKey,
			RichDocumentContext context) {
		return SqlStringUtil.genMultiParameters(values);
	}
}
