/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/** The condition for the items chosen in a multi-select dictionary: a select of their SOIDs. */
public class GetDictMultiFilter {
	private String itemKey;
	private String soids;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setSOIDs(String soids) {
		this.soids = soids;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		String tableName = context.getVE().getMetaFactory().getDataObject(itemKey).getMainTable().getBindingDBTableName();
		return new SqlString().append("select SOID from ", tableName, " where SOID in (",
				SqlStringUtil.genMultiParameters(soids), ")");
	}
}
