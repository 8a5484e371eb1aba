/*
 * Logical OR node of a where-expression tree with two sub-expressions. It renders both sides as
 * SQL joined by "or", matches an entity when either side matches, and merges the tables and
 * columns both sides refer to. Each operation recurses into left and right, so nested trees are
 * handled depth first.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class OrExpression extends WhereExpression {

	private WhereExpression left = null;
	private WhereExpression right = null;

	public OrExpression(WhereExpression l, WhereExpression r) {
		left = l;
		right = r;
	}

	@Override
	public SqlString toSQL(boolean tableNamePrefix) throws Throwable {
		// Only an And or Or side gets parentheses: with a plain left side L and an AndExpression
		// right side R, the text is "L or (R)".
		boolean isLeftCombination = left instanceof AndExpression || left instanceof OrExpression;
		boolean isRightCombination = right instanceof AndExpression || right instanceof OrExpression;
		return new SqlString(128).append(isLeftCombination ? "(" : "").append(left.toSQL(tableNamePrefix))
				.append(isLeftCombination ? ")" : "").append(" or ").append(isRightCombination ? "(" : "")
				.append(right.toSQL(tableNamePrefix)).append(isRightCombination ? ")" : "");
	}

	/**
	 * Produces the same text as the method above, but appends it in place into the caller's
	 * SqlString.
	 */
	@Override
	public SqlString toSQL(SqlString sqlString, boolean tableNamePrefix) throws Throwable {
		boolean isLeftCombination = left instanceof AndExpression || left instanceof OrExpression;
		boolean isRightCombination = right instanceof AndExpression || right instanceof OrExpression;
		sqlString.append(isLeftCombination ? "(" : "");
		left.toSQL(sqlString, tableNamePrefix).append(isLeftCombination ? ")" : "").append(" or ")
				.append(isRightCombination ? "(" : "");
		right.toSQL(sqlString, tableNamePrefix).append(isRightCombination ? ")" : "");
		return sqlString;
	}

	/**
	 * Right-side tables are added to the list returned by the left side, skipping ones it already
	 * contains, and that list is returned.
	 */
	@Override
	public List<MetaTable> getMetaTables() {
		List<MetaTable> leftTables = left.getMetaTables();
		List<MetaTable> rightTables = right.getMetaTables();
		if (rightTables.size() == 0) {
			return leftTables;
		} else {
			for (int i = 0; i < rightTables.size(); i++) {
				if (!leftTables.contains(rightTables.get(i))) {
					leftTables.add(rightTables.get(i));
				}
			}
			return leftTables;
		}
	}

	@Override
	boolean isMatch(AbstractTableEntity innerTableEntity) throws Throwable {
		if (left.isMatch(innerTableEntity) || right.isMatch(innerTableEntity)) {
			return true;
		}
		return false;
	}

	/**
	 * Sides are compared position by position, so Or(a, b) equals Or(b, a) only when a and b each
	 * match their counterpart.
	 */
	@Override
	boolean isSame(WhereExpression whereExpression) throws Throwable {
		if (whereExpression instanceof OrExpression) {
			OrExpression tmp = (OrExpression) whereExpression;
			if (left.isSame(tmp.left) && right.isSame(tmp.right)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasMetaColumnWhereClause(MetaColumn metaColumn) {
		if (left.hasMetaColumnWhereClause(metaColumn) || right.hasMetaColumnWhereClause(metaColumn)) {
			return true;
		}
		return false;
	}

	/**
	 * Joins the two parsed texts with " 或 " and, unlike toSQL, adds no parentheses.
	 */
	@Override
	public String parse(AbstractWhereExpressionParser parser) throws Throwable {
		return left.parse(parser) + " 或 " + right.parse(parser);
	}

	/**
	 * On a key found on both sides, the left side's column is kept.
	 */
	@Override
	public HashMap<String, MetaColumn> getMetaColumns() throws Throwable {
		HashMap<String, MetaColumn> leftMetaColumns = left.getMetaColumns();
		HashMap<String, MetaColumn> rightMetaColumns = right.getMetaColumns();
		Iterator<String> it = rightMetaColumns.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (!leftMetaColumns.containsKey(key)) {
				leftMetaColumns.put(key, rightMetaColumns.get(key));
			}
		}
		return leftMetaColumns;
	}

	/**
	 * Returns the left side's value when the left side constrains the column; otherwise it asks
	 * the right side without checking it.
	 */
	@Override
	public Object getMetaColumnValue(MetaColumn metaColumn) {
		if (left.hasMetaColumnWhereClause(metaColumn)) {
			return left.getMetaColumnValue(metaColumn);
		} else {
			return right.getMetaColumnValue(metaColumn);
		}
	}

	/**
	 * An Or node has no single column of its own, so this always throws.
	 */
	@Override
	public MetaColumn getMetaColumn() throws Exception {
		throw new Exception("不应该跑到这里");
	}

}
