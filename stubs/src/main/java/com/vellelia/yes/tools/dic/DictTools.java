/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.dic;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.tools.preparesql.PrepareSQL;

/**
 * The state mask of a dictionary field says which items it offers, as bits: 1 enabled items (Enable = 1), 2 disabled
 * ones (Enable = 0), 4 discarded ones (Enable = -1); 7, or no mask, offers all.
 */
public class DictTools {

	private static List<Integer> states(int mask) {
		List<Integer> list = new ArrayList<Integer>();
		if ((mask & 1) != 0) {
			list.add(1);
		}
		if ((mask & 2) != 0) {
			list.add(0);
		}
		if ((mask & 4) != 0) {
			list.add(-1);
		}
		return list;
	}

	/** the condition on the column for the mask ("" when it offers all) */
	public static String getEnableWhereClause(String mask, String column) {
		if (mask == null || mask.trim().isEmpty()) {
			return "";
		}
		List<Integer> states = states(Integer.parseInt(mask.trim()));
		if (states.size() == 3 || states.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder(column).append(" in (");
		for (int i = 0; i < states.size(); i++) {
			sb.append(i > 0 ? "," : "").append(states.get(i));
		}
		return sb.append(")").toString();
	}

	/** the condition on the column for the mask, with the states as values (empty when it offers all) */
	public static PrepareSQL getEnableWhereClause(Integer mask, String column) {
		PrepareSQL sql = new PrepareSQL();
		if (mask == null) {
			return sql;
		}
		List<Integer> states = states(mask);
		if (states.size() == 3 || states.isEmpty()) {
			return sql;
		}
		StringBuilder sb = new StringBuilder(column).append(" in (");
		for (int i = 0; i < states.size(); i++) {
			sb.append(i > 0 ? ",?" : "?");
			sql.addValue(states.get(i));
		}
		sql.setSQL(sb.append(")").toString());
		return sql;
	}
}
