/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.rights.DictRights;

/**
 * The operator's rights (see RightsStore) as SQL: the query of the dictionary's item IDs that the operator may read,
 * with the empty value 0 when it is allowed and granted; whether the operator is an administrator.
 */
public class OperatorRightsUtil {
	public static PrepareSQL getDictRightSQL(MidVE ve, String itemKey) throws Throwable {
		DefaultContext context = new DefaultContext(ve);
		try {
			return getDictRightSQL(context, itemKey, false);
		} finally {
			context.close();
		}
	}

	public static PrepareSQL getDictRightSQL(DefaultContext context, String itemKey, boolean allowEmpty) throws Throwable {
		DictRights rights = RightsStore.operatorRights(context, itemKey, new DictRights(itemKey));
		PrepareSQL sql = new PrepareSQL();
		StringBuilder text = new StringBuilder("select OID from ")
				.append(context.getVE().getMetaFactory().getDataObject(itemKey).getMainTable().getBindingDBTableName());
		if (!rights.hasAllRights()) {
			text.append(rights.getReadRightIds().isEmpty() ? " where 1=2" : " where OID in (");
			for (Long id : rights.getReadRightIds()) {
				text.append(sql.getPrepareValues().isEmpty() ? "?" : ",?");
				sql.addValue(id);
			}
			text.append(rights.getReadRightIds().isEmpty() ? "" : ")");
		}
		if (allowEmpty && (rights.hasAllRights() || rights.hasEmptRights())) {
			text.append(" union select 0");
		}
		sql.setSQL(text.toString());
		return sql;
	}

	/** the condition that the column holds an item ID that the operator may read */
	public static PrepareSQL getDictRightSQL(DefaultContext context, String itemKey, String columnName, boolean allowEmpty)
			throws Throwable {
		PrepareSQL sql = getDictRightSQL(context, itemKey, allowEmpty);
		sql.setSQL(columnName + " in (" + sql.getSQL() + ")");
		return sql;
	}

	public static boolean isAdmin(RichDocumentContext context) throws Throwable {
		return RightsStore.isAdmin(context);
	}
}
