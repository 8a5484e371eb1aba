/*
 * Abstract base of a where-clause model built on MetaColumns, which renders itself to SqlString,
 * matches entities and reports the columns it uses. Static factories eq, in and operator create
 * CompareExpression leaves, and the add methods combine a new leaf with AND: into this object if
 * it already is an AndExpression, otherwise into a new AndExpression wrapping both. Operators are
 * stored as int codes, which getOperatorString and getOperatorInt map to and from SQL text.
 * toString and hashCode both derive from the SQL rendered without parameters.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.HashMap;
import java.util.List;

public abstract class WhereExpression {

	/**
	 * GE through LT occupy the contiguous range 1 to 6, which WhereExpressionUtil uses to accept
	 * plain comparisons; IN is 8, outside that range.
	 */
	static final int GE = 1;

	static final int EQ = 2;

	static final int LE = 3;

	static final int GT = 4;

	static final int NE = 5;

	static final int LT = 6;

	static final int IN = 8;

	/**
	 * Renders with withParameters set to false.
	 */
	public SqlString toSQL() throws Throwable {
		return this.toSQL(false);
	}

	/**
	 * Appends to the given SqlString, with withParameters set to false.
	 */
	public SqlString toSQL(final SqlString sqlString) throws Throwable {
		return this.toSQL(sqlString, false);
	}

	public abstract SqlString toSQL(boolean withParameters) throws Throwable;

	public abstract SqlString toSQL(SqlString sqlString, boolean withParameters) throws Throwable;

	// 获取这个where条件相关的表列表.
	public abstract List<MetaTable> getMetaTables();

	// 获取用到的表与对应的字段列表
	public abstract HashMap<String, MetaColumn> getMetaColumns() throws Throwable;

	// 如果这个对象的字段来自一个字段，就返回那个字段.
	public abstract MetaColumn getMetaColumn() throws Throwable;

	// 获取指定字段在这个对象中对应的值.
	public abstract Object getMetaColumnValue(MetaColumn metaColumn);

	/**
	 * The value 0 means the hash has not been computed yet, so an expression whose string hashes
	 * to 0 is recomputed on each call.
	 */
	private int hash = 0;

	/**
	 * @return This object's hash code, which is the same as the hash code
	 *         returned by the method{@link String#hashCode
	 *         String.hashCode()} of {@link #toString()}.
	 */
	@Override
	public int hashCode() {
		if (hash == 0) {
			// Computed lazily from toString and then cached in the hash field.
			hash = toString().hashCode();
		}
		return hash;
	}

	@Override
	public String toString() {
		// Any failure while rendering is logged and null is returned.
		try {
			return toSQL().toString();
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return null;
	}

	public static String getOperatorString(final int operator) throws Throwable {
		// Code 7 and any value outside the constants throw.
		switch (operator) {
		case GE:
			return ">=";
		case EQ:
			return "=";
		case LE:
			return "<=";
		case GT:
			return ">";
		case NE:
			return "<>";
		case LT:
			return "<";
		case IN:
			return "in";
		default:
			throw new Exception("目前不支持这个操作符" + operator + ".");
		}
	}

	public static int getOperatorInt(String operator) throws Throwable {
		operator = operator.intern();
		// "==" is accepted as an alias for EQ and "!=" for NE; only "in" ignores case, so "IN"
		// gives 8 while "=>" throws.
		if ("=".equals(operator) || "==".equals(operator)) {
			return EQ;
		} else if ("<=".equals(operator)) {
			return LE;
		} else if (">".equals(operator)) {
			return GT;
		} else if ("<>".equals(operator) || "!=".equals(operator)) {
			return NE;
		} else if ("<".equals(operator)) {
			return LT;
		} else if (">=".equals(operator)) {
			return GE;
		} else if ("in".equalsIgnoreCase(operator)) {
			return IN;
		}
		throw new Exception("目前不支持这个操作符" + operator + ".");
	}

	abstract boolean isMatch(AbstractTableEntity tableEntity) throws Throwable;

	abstract boolean isSame(WhereExpression other) throws Throwable;

	// ==========where子句模型的生成===================>>

	/**
	 * 这是一个辅助模块，用于便捷的生成where表达式对象。 <br>
	 * 注意，为了生成SQL语句，所有的操作都需要经过数据字典metacolumn.
	 * 
	 * @param metaColumn
	 * @param datas
	 */
	public static WhereExpression eq(MetaColumn metaColumn, Object datas) {
		// Uses the two-argument constructor, leaving the operator choice to CompareExpression.
		return new CompareExpression(metaColumn, datas);
	}

	public static WhereExpression in(MetaColumn metaColumn, String[] datas) {
		return new CompareExpression(metaColumn, datas, IN);
	}

	public static WhereExpression in(MetaColumn metaColumn, Integer[] datas) {
		return new CompareExpression(metaColumn, datas, IN);
	}

	public static WhereExpression in(MetaColumn metaColumn, int[] datas) {
		return new CompareExpression(metaColumn, datas, IN);
	}

	public static WhereExpression in(MetaColumn metaColumn, Long[] datas) {
		return new CompareExpression(metaColumn, datas, IN);
	}

	public static WhereExpression operator(MetaColumn metaColumn, String operator, Object datas) throws Throwable {
		// The operator text is parsed first, so unsupported text throws before any expression is
		// built.
		int opt = getOperatorInt(operator);
		return new CompareExpression(metaColumn, datas, opt);
	}

	public WhereExpression addEQ(final MetaColumn metaColumn, final Object datas) {
		// Callers must use the returned object, because when this is not an AndExpression the
		// combined condition is a new object.
		return add(new CompareExpression(metaColumn, datas));
	}

	public WhereExpression addIN(final MetaColumn metaColumn, final String[] datas) {
		return add(new CompareExpression(metaColumn, datas, IN));
	}

	public WhereExpression addIN(final MetaColumn metaColumn, final Integer[] datas) {
		return add(new CompareExpression(metaColumn, datas, IN));
	}

	/**
	 * Adds an IN comparison over a Long array.
	 */
	public WhereExpression addLong(final MetaColumn metaColumn, final Long[] datas) {
		return add(new CompareExpression(metaColumn, datas, IN));
	}

	public WhereExpression addIN(final MetaColumn metaColumn, final int[] datas) {
		return add(new CompareExpression(metaColumn, datas, IN));
	}

	public WhereExpression addOperator(final MetaColumn metaColumn, final String operator, final Object datas) throws Throwable {
		int opt = getOperatorInt(operator);
		return add(new CompareExpression(metaColumn, datas, opt));
	}

	private WhereExpression add(final CompareExpression expression) {
		// An existing AndExpression is extended in place, so eq(a,1).addEQ(b,2).addEQ(c,3) first
		// creates an AND of a and b and then appends c to it, giving one flat AND of three terms.
		if (this instanceof AndExpression) {
			((AndExpression) this).addExpression(expression);
			return this;
		}
		return new AndExpression(this, expression);
	}

	public abstract boolean hasMetaColumnWhereClause(final MetaColumn metaColumn);

	public abstract String parse(final AbstractWhereExpressionParser parser) throws Throwable;
}
