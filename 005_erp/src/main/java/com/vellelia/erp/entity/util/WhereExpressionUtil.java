/*
 * Turns a WhereExpression tree into the flat WhereExpressionForCache form used by cache queries,
 * or returns null when the tree contains anything the cache form cannot hold. A recursive pass
 * fills a Struct accumulator: OID and SOID equalities go into dedicated fields, and other
 * comparisons go into parallel lists of names, values and operators. Any unsupported node sets
 * fail and stops the walk.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.util.VarUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class WhereExpressionUtil {
	public static WhereExpressionForCache parse(final WhereExpression whereExpression) {
		Struct struct = new Struct();
		parse(whereExpression, struct);
		WhereExpressionForCache result = null;
		if (!struct.fail) {
			// With no ordinary columns, the three column arguments are null; otherwise the lists
			// have equal size because each is appended together, and operator codes are unboxed to
			// int[].
			if (struct.columnNames == null) {
				result = new WhereExpressionForCache(struct.oid, struct.soid, null, null, null);
			} else {
				int columnSize = struct.columnNames.size();
				result = new WhereExpressionForCache(
						struct.oid,
						struct.soid,
						struct.columnNames.toArray(new String[columnSize]),
						struct.columnValues.toArray(new Object[columnSize]),
						ArrayUtils.toPrimitive(struct.operatorIDs.toArray(new Integer[columnSize])));
			}
		}

		return result;
	}

	private static void parse(final WhereExpression whereExpression, final Struct struct) {
		if (whereExpression instanceof CompareExpression) {
			CompareExpression compareExpression = (CompareExpression) whereExpression;
			int operationID = compareExpression.Operationid;
			String columnName = compareExpression.metaColumn.getBindingDBColumnName();
			// OID is taken only once and only with EQ, so OID=5 AND OID=6, or OID>5, fails; the
			// value goes through VarUtil.toLong.
			if ("OID".equalsIgnoreCase(columnName)) {
				if (!struct.oid.equals(WhereExpressionForCache.Long_NotExist) || (operationID != WhereExpression.EQ)) {
					struct.fail = true;
				} else {
					struct.oid = VarUtil.toLong(compareExpression.Data);
				}
			} else if ("SOID".equalsIgnoreCase(columnName)) {
				if (!struct.soid.equals(WhereExpressionForCache.Long_NotExist) || (operationID != WhereExpression.EQ)) {
					struct.fail = true;
				} else {
					struct.soid = VarUtil.toLong(compareExpression.Data);
				}
			} else if ((operationID < WhereExpression.GE) || (operationID > WhereExpression.LT)) {
				struct.fail = true;
			} else {
				// The lists are created on the first ordinary column, so a null columnNames means
				// there are none.
				if (struct.columnNames == null) {
					struct.columnNames = new ArrayList<String>();
					struct.columnValues = new ArrayList<Object>();
					struct.operatorIDs = new ArrayList<Integer>();
				}
				struct.columnNames.add(columnName);
				struct.columnValues.add(compareExpression.Data);
				struct.operatorIDs.add(operationID);
			}
		} else if (whereExpression instanceof AndExpression) {
			AndExpression andExpression = (AndExpression) whereExpression;
			// Children of an AND are flattened into the same Struct, and the loop stops at the
			// first failure.
			for (WhereExpression sub : andExpression.getSubList()) {
				parse(sub, struct);
				if (struct.fail) {
					break;
				}
			}
		} else {
			// Any other node type, including null, cannot be expressed for the cache.
			struct.fail = true;
		}
	}
}
