/*
 * Builds and evaluates one condition on one column: a column, an operator id and a value. toSQL
 * renders it as parameterized SQL with the value bound as a parameter, and operator id 8 becomes
 * an IN list split into OR-ed groups. isMatch applies the same condition in memory to an entity's
 * column value. isSame, hasMetaColumnWhereClause and getMetaColumnValue let callers compare
 * conditions or look them up by column. Data must agree with the column's data type: a scalar for
 * comparisons, an array for IN.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

class CompareExpression extends WhereExpression {
	/**
	 * Largest number of values in one IN group; when a group reaches this size it is closed and
	 * the next one is joined with OR, so 2000 values give groups of 900, 900 and 200.
	 */
	private static final int SPLIT_IN_COUNT = 900;// 从900开始，进行拆分

	/**
	 * A scalar for operators 1 to 6 and an array for operator 8; a type that does not fit the
	 * column's data type makes toSQL or isMatch throw.
	 */
	protected Object Data = null;
	protected int Operationid = 0;
	protected MetaColumn metaColumn = null;

	public CompareExpression(MetaColumn metaColumn, Object data, int operationid) {
		Data = data;
		Operationid = operationid;
		this.metaColumn = metaColumn;
	}

	public CompareExpression(MetaColumn metaColumn, Object data) {
		this(metaColumn, data, 2);// 默认为等于
	}

	@Override
	public SqlString toSQL(boolean tableNamePrefix) throws Throwable {
		SqlString sb = new SqlString(64);
		toSQL(sb, tableNamePrefix);
		return sb;
	}

	@Override
	public SqlString toSQL(SqlString sb, boolean tableNamePrefix) throws Throwable {
		String columnNamePrefix = "";// 字段前缀TTABLE.foo;
		if (tableNamePrefix) {
			MetaTable metaTable = metaColumn.getTable();
			columnNamePrefix = metaTable.getBindingDBTableName() + ".";
		}
		int dataType = metaColumn.getDataType();
		String columnName = metaColumn.getBindingDBColumnName();
		if (Operationid == 8) {// in
			sb.append(getInSQLString(columnNamePrefix, columnName, dataType, Data));
		} else {
			sb.append("(").append(columnNamePrefix);// (TTABLE.foo
			sb.append(metaColumn.getBindingDBColumnName());
			sb.append(getOperatorString(Operationid));// 操作符

			if (dataType == 1001) {// 值的处理，整数
				int data = TypeConvertor.toInteger(Data);
				sb.appendPara(data);// (TTABLE.foo<10
			} else if (dataType == 1010) {// 长整数
				Long data = TypeConvertor.toLong(Data);
				sb.appendPara(data);// (TTABLE.foo<10
			} else if (dataType == 1002) {// 字符串
				if (StringUtil.isBlankOrNull(Data)) {
					sb.appendPara("  ");// 空值以两个空格作为参数
				} else {
					String data = TypeConvertor.toString(Data);
					sb.appendPara(data);// (TTABLE.foo like 'foo%'
				}
			} else if (dataType == 1005) {// 数值
				BigDecimal data = TypeConvertor.toBigDecimal(Data);
				sb.appendPara(data);// (TTABLE.foo<10
			} else {
				throw new Exception("目前不支持这个类型" + DataType.toString(dataType) + ",请修改相关代码.");
			}
			sb.append(")");
		}
		return sb;
	}

	@SuppressWarnings("unchecked")
	private SqlString getInSQLString(String columnNamePrefix, String columnName, int dataType, Object data) {
		Object[] allParas;
		if (dataType == 1002 && data instanceof String[]) {
			allParas = (String[]) data;
		} else if (dataType == 1001 && (data instanceof int[] || data instanceof Integer[])) {
			allParas = data instanceof Integer[] ? (Integer[]) data : ArrayUtils.toObject((int[]) data);
		} else if (dataType == 1010 && data instanceof Long[]) {
			allParas = (Long[]) data;
		} else if (dataType == 1005 && data instanceof BigDecimal[]) {
			allParas = (BigDecimal[]) data;
		} else {
			throw new RuntimeException(
					"类型'" + DataType.toString(dataType) + "'和值" + data + "组合还不支持,请修改代码.");
		}

		SqlString result = new SqlString();
		int length = allParas.length;
		SqlString sb = new SqlString();
		boolean needComma = false;
		boolean needOr = false;
		for (int i = 0; i < length; i++) {
			int index = i + 1;
			Object para = allParas[i];
			// index is 1-based, so the 900th, 1800th, ... value closes its group, and it is added
			// to that group before the group is emitted.
			if ((index % SPLIT_IN_COUNT) == 0) {
				if (needComma) {
					sb.append(", ");
				}
				sb.appendPara(para);
				if (needOr) {
					result.append(" OR ");
				}
				result.append(columnNamePrefix);
				result.append(columnName);
				result.append(" in (").append(sb).append(")");

				sb = new SqlString();
				needComma = false;
				needOr = true;
			} else {
				if (needComma) {
					sb.append(", ");
				}
				sb.appendPara(para);
				needComma = true;
			}
		}
		// Flushes the last partial group. When the count is an exact multiple of 900, sb is empty
		// here and nothing is added. An empty array leaves result empty.
		if (sb.length() > 0) {
			if (needOr) {
				result.append(" OR ");
			}
			result.append(columnNamePrefix);
			result.append(columnName);
			result.append(" in (").append(sb).append(")");
		}

		if (StringUtils.startsWith(result.getSql(), "OR ")) {
			throw new RuntimeException("SQL片段 不能以OR 开头");
		}
		// A single group needs no parentheses; exactly 900 values give one bare group.
		if (length <= SPLIT_IN_COUNT) {
			return result;
		}
		return new SqlString().append("(").append(result).append(")");
	}

	@Override
	public List<MetaTable> getMetaTables() {
		MetaTable metaTable = metaColumn.getTable();
		List<MetaTable> metaTables = new ArrayList<>();
		metaTables.add(metaTable);
		return metaTables;
	}

	@Override
	public HashMap<String, MetaColumn> getMetaColumns() {
		HashMap<String, MetaColumn> metaColumns = new HashMap<>();
		metaColumns.put(metaColumn.getKey(), metaColumn);
		return metaColumns;
	}

	@Override
	boolean isMatch(AbstractTableEntity tableEntity) throws Throwable {
		Object tableEntityValue = tableEntity.valueByColumnName(metaColumn.getBindingDBColumnName());
		boolean matched = true;
		switch (Operationid) {
		case 1:
			matched = VarUtil.compare(tableEntityValue, Data) >= 0;
			break;
		case 2:
			matched = VarUtil.compare(tableEntityValue, Data) == 0;
			break;
		case 3:
			matched = VarUtil.compare(tableEntityValue, Data) <= 0;
			break;
		case 4:
			matched = VarUtil.compare(tableEntityValue, Data) > 0;
			break;
		case 5:
			matched = VarUtil.compare(tableEntityValue, Data) != 0;
			break;
		case 6:
			matched = VarUtil.compare(tableEntityValue, Data) < 0;
			break;
		// IN matching supports only int[], Integer[], Long[], String[] and BigDecimal[] with a
		// matching element type. Anything else, including a null entity value, throws.
		case 8:
			if (Data instanceof int[] && tableEntityValue instanceof Integer) {
				matched = ArrayUtils.contains(((int[]) Data), ((Integer) tableEntityValue).intValue());
			} else if (Data instanceof Integer[] && tableEntityValue instanceof Integer) {
				matched = ArrayUtils.contains(((Integer[]) Data), tableEntityValue);
			} else if (Data instanceof Long[] && tableEntityValue instanceof Long) {
				matched = ArrayUtils.contains(((Long[]) Data), tableEntityValue);
			} else if (Data instanceof String[] && tableEntityValue instanceof String) {
				matched = ArrayUtils.contains(((String[]) Data), tableEntityValue);
			} else if (Data instanceof BigDecimal[] && tableEntityValue instanceof BigDecimal) {
				matched = ArrayUtils.contains(((BigDecimal[]) Data), tableEntityValue);
			} else {
				throw new Exception("数组数据'" + Data + "'和值" + tableEntityValue + "无法比较,请修改代码.");
			}
			break;
		default:
			throw new Exception("目前不支持这个操作符" + Operationid + ".");
		}
		return matched;
	}

	@Override
	boolean isSame(WhereExpression whereExpression) {
		if (whereExpression instanceof CompareExpression) {
			CompareExpression other = (CompareExpression) whereExpression;
			boolean isSame = Operationid == other.Operationid
					&& metaColumn.getBindingDBColumnName().equalsIgnoreCase(other.metaColumn.getBindingDBColumnName())
					&& isSame(this.Data, other.Data);
			if (isSame) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null on either side never matches, so two null values are not the same. Scalars must share a
	 * boxed type, so Integer 5 and Long 5 differ, and BigDecimal equals makes 1.0 and 1.00 differ.
	 * Arrays need equal length and each element of a present in b, with order ignored: {1,2}
	 * matches {2,1}, and {1,1,2} also matches {1,2,2}. Other types, including BigDecimal[], give
	 * false.
	 */
	private boolean isSame(Object a, Object b) {
		if (a == null || b == null) {
			return false;
		}
		if (a instanceof Integer) {
			if (b instanceof Integer && a.equals(b)) {
				return true;
			}
		} else if (a instanceof Long) {
			if (b instanceof Long && a.equals(b)) {
				return true;
			}
		} else if (a instanceof String) {
			if (b instanceof String && a.equals(b)) {
				return true;
			}
		} else if (a instanceof BigDecimal) {
			if (b instanceof BigDecimal && a.equals(b)) {
				return true;
			}
		} else if (a instanceof int[] || a instanceof Integer[]) {
			if (!(b instanceof int[] || b instanceof Integer[])) {
				return false;
			}
			int[] va = a instanceof int[] ? (int[]) a : ArrayUtils.toPrimitive((Integer[]) a);
			int[] vb = b instanceof int[] ? (int[]) b : ArrayUtils.toPrimitive((Integer[]) b);
			if (va.length != vb.length) {
				return false;
			}

			for (int e : va) {
				if (!ArrayUtils.contains(vb, e)) {
					// b中没有则跳出
					return false;
				}
			}
			return true;
		} else if (a instanceof long[] || a instanceof Long[]) {
			if (!(b instanceof long[] || b instanceof Long[])) {
				return false;
			}
			long[] va = a instanceof long[] ? (long[]) a : ArrayUtils.toPrimitive((Long[]) a);
			long[] vb = b instanceof long[] ? (long[]) b : ArrayUtils.toPrimitive((Long[]) b);
			if (va.length != vb.length) {
				return false;
			}

			for (long e : va) {
				if (!ArrayUtils.contains(vb, e)) {
					// b中没有则跳出
					return false;
				}
			}
			return true;
		} else if (a instanceof String[] && b instanceof String[]) {

			String[] va = ((String[]) a);
			String[] vb = ((String[]) b);
			if (va.length != vb.length) {
				return false;
			}
			for (String e : va) {
				if (!ArrayUtils.contains(vb, e)) {
					// b中没有则跳出
					return false;
				}
			}

			return true;
		}
		return false;
	}

	@Override
	public boolean hasMetaColumnWhereClause(MetaColumn metaColumn) {
		// Matches by MetaColumn.compareTo, not by reference or by column name.
		if (this.metaColumn.compareTo(metaColumn) == 0) {
			return true;
		}
		return false;
	}

	@Override
	public String parse(AbstractWhereExpressionParser parser) throws Throwable {
		return parser.getMetaColumnCaption(metaColumn) + getOperatorString(Operationid)
				+ parser.parsedValue(metaColumn, Data);
	}

	@Override
	public Object getMetaColumnValue(MetaColumn metaColumn) {
		// Returns the raw Data, which is an array for IN. A null result can mean another column or
		// a null value.
		if (this.metaColumn.compareTo(metaColumn) == 0) {
			return Data;
		}
		return null;
	}

	@Override
	public MetaColumn getMetaColumn() {
		return this.metaColumn;
	}

}
