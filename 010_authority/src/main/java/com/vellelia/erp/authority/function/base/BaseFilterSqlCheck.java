/*
 * Builds a parameterized SQL filter from authority settings, rather than a plain yes or no answer.
 * Most pass and no-pass hooks mark the result as passing and merge the child's SQL, so a denied
 * part only narrows the rows. Child SQL is joined the same way at each level: values of one field
 * with " or " and no brackets, and fields with " and " in brackets. Instances and objects are
 * joined with " or " and groups with " and ", each in brackets. checkAuthorityFieldMap walks an
 * instance's fields and stores the current field in the AuthorityContext that later hooks read.
 * checkDict turns one dictionary value or range into a column condition, while a denied activity
 * code clears the SQL and stops the walk.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.base.DictIdSet;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.check.TableAuthoritySqlResult;
import com.vellelia.erp.authority.meta.ActivityLowValue;
import com.vellelia.erp.authority.meta.AuthorityActivity;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.DictHighValue;
import com.vellelia.erp.authority.meta.DictLowValue;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BaseFilterSqlCheck<R extends BaseFilterSqlResult> extends BaseCheck<R> {
	@Override
	public R setAuthorityObjectGroupMapResult(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		// Both branches reach setAuthorityObjectGroupMapPass, because the no-pass hook delegates
		// to it, so the group's SQL is ANDed either way; stop is always cleared afterwards.
		if (!result.getCheck()) {
			authorityResult = setAuthorityObjectGroupMapNoPass(authorityContext, authorityResult, result);
		} else {
			authorityResult = setAuthorityObjectGroupMapPass(authorityContext, authorityResult, result);
		}
		authorityResult.setStop(false);
		return authorityResult;
	}

	@Override
	public R setAuthorityObjectGroupMapNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return setAuthorityObjectGroupMapPass(authorityContext, authorityResult, result);
	}

	@Override
	public R setAuthorityObjectGroupMapPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		// Marked passing even when reached from the no-pass hook; the restriction is carried by
		// the appended SQL.
		authorityResult.setCheck(true);// 默认有权限
		authorityResult = appendAndSql(authorityContext, authorityResult, result);
		return authorityResult;
	}

	@Override
	public R setAuthorityObjectMapResult(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		// This tests the accumulated authorityResult, not the child result, but both branches
		// still reach the pass hook and OR in the object's SQL.
		if (authorityResult.getCheck()) {
			authorityResult = setAuthorityObjectMapPass(authorityContext, authorityResult, result);
		} else {
			authorityResult = setAuthorityObjectMapNoPass(authorityContext, authorityResult, result);
		}
		authorityResult.setStop(false);
		return authorityResult;
	}

	@Override
	public R setAuthorityObjectMapNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return setAuthorityObjectMapPass(authorityContext, authorityResult, result);
	}

	@Override
	public R setAuthorityObjectMapPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		authorityResult.setCheck(true);// 默认有权限
		authorityResult = appendOrSql(authorityContext, authorityResult, result);
		return authorityResult;
	}

	@Override
	public R setAuthorityInstanceMapResult(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		// As at object level, both branches end in setAuthorityInstanceMapPass, so each instance's
		// SQL is ORed in brackets.
		if (authorityResult.getCheck()) {
			authorityResult = setAuthorityInstanceMapPass(authorityContext, authorityResult, result);
		} else {
			authorityResult = setAuthorityInstanceMapNoPass(authorityContext, authorityResult, result);
		}
		authorityResult.setStop(false);
		return authorityResult;
	}

	@Override
	public R setAuthorityInstanceMapNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return setAuthorityInstanceMapPass(authorityContext, authorityResult, result);
	}

	@Override
	public R setAuthorityInstanceMapPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		authorityResult.setCheck(true);// 默认有权限
		authorityResult = appendOrSql(authorityContext, authorityResult, result);
		return authorityResult;
	}

	/**
	 * Walks every field of one authority instance and sets it as the current field on
	 * authorityContext before checking it, because setAuthorityFieldMapResult reads it from there.
	 * Activity fields go to checkActivityAuthorityField and dictionary fields to
	 * checkDictAuthorityField. A field that is neither is skipped and adds no SQL.
	 */
	@Override
	public R checkAuthorityFieldMap(AuthorityContext authorityContext,
			AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable {
		// 默认校验成功
		@SuppressWarnings("unchecked")
		R authorityResult = (R) this.newAuthorityResult();
		authorityResult.setCheck(true);// 默认有权限
		DefaultContext context = authorityContext.getContext();
		AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance
				.getAuthorityInstanceAuthorityFieldMap(context);
		for (AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap
				.values()) {
			authorityContext.setAuthorityInstanceAuthorityField(authorityInstanceAuthorityField);
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			authorityContext.setAuthorityField(authorityField);
			// 默认当前所有字段都有权限,当有任意字段无权限时，可以设置当前字段无权限;
			// 当前字段无权限 不可继续，当前字段有权限时则只需获取当前字段的SQL语句附加给结果即可;
			// 获取每个字段的检查结果
			if (authorityField.getActivity()) {
				authorityResult = checkActivityAuthorityField(authorityContext, authorityInstanceAuthorityField,
						authorityResult);
			} else if (authorityField.getDict()) {
				// 主数据字段
				authorityResult = checkDictAuthorityField(authorityContext, authorityInstanceAuthorityField,
						authorityResult);
			}
			// 判断无权限停止
			if (authorityResult.getStop()) {
				// Here stop becomes true when setAuthorityFieldMapResult rejects an activity
				// field, which leaves the default SQL in place and skips the remaining fields.
				break;
			}
		}
		return authorityResult;
	}

	@Override
	public R setAuthorityFieldMapResult(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		AuthorityField authorityField = authorityContext.getAuthorityField();
		if (authorityField.getActivity()) {

			// A denied activity code replaces the SQL built so far, marks the result failed and
			// stops the field walk; a permitted code adds no SQL.
			if (!result.getCheck()) {
				// 无权限
				authorityResult = setActivityAuthorityFieldNoPass(authorityContext, authorityResult, result);
				authorityResult.setStop(true);// 停止
			} else {
				// 有权限
				authorityResult = setActivityAuthorityFieldPass(authorityContext, authorityResult, result);
				// 继续向下执行
				authorityResult.setStop(false);
			}
		} else {
			// Dictionary fields pass either way and their value SQL is ANDed in brackets. For
			// example, "(A=?)" followed by "B in (?,?)" gives "(A=?) and (B in (?,?))".
			if (result.getCheck()) {
				// 当前字段有权限 往结果结尾追加and 当前字段
				authorityResult = setAuthorityFieldMapPass(authorityContext, authorityResult, result);
			} else {
				// 当前字段无权限 往结果结尾追加 and当前字段
				authorityResult = setAuthorityFieldMapNoPass(authorityContext, authorityResult, result);
			}
			authorityResult.setStop(false);
		}
		return authorityResult;
	}

	public R setActivityAuthorityFieldNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		authorityResult.setCheck(false);
		// 设置默认无权限 SQL
		SqlString sqlString = authorityResult.getDefault(authorityContext);
		authorityResult.setResult(sqlString);
		return authorityResult;
	}

	/**
	 * A permitted activity contributes no condition, so the accumulated result is returned
	 * unchanged.
	 */
	public R setActivityAuthorityFieldPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return authorityResult;
	}

	@Override
	public R setAuthorityFieldMapNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return setAuthorityFieldMapPass(authorityContext, authorityResult, result);
	}

	@Override
	public R setAuthorityFieldMapPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		authorityResult.setCheck(true);
		authorityResult = appendAndSql(authorityContext, authorityResult, result);
		return authorityResult;
	}

	/**
	 * Checks the activity code held by authorityContext against this field's values. The code is
	 * wrapped as an AuthorityFieldValue and stored as the context's check value for the
	 * value-level checks.
	 */
	public R checkActivityAuthorityField(AuthorityContext authorityContext,
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField, R authorityResult) throws Throwable {
		AuthorityFieldValue authorityFieldValue = this.getActivityAuthorityFieldValue(authorityContext,
				authorityInstanceAuthorityField);
		if (authorityFieldValue == null) {
			// 当前作业代码为空
			authorityContext.setCheckValue(null);
			DefaultContext context = authorityContext.getContext();
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			Boolean emptyHasAuthority = authorityField.getEmptyHasAuthority();
			// With no activity, the field's emptyHasAuthority flag decides. The failing case
			// records a message but sets no stop here, so the walk continues to the next field.
			if (emptyHasAuthority) {
				// 空有权限则设置当前能通过校验
				authorityResult.setCheck(true);
			} else {
				// 空没有权限
				authorityResult.setCheck(false);
				authorityResult.appendContent(authorityContext, "当前的作业代码为空。");
			}
		} else {
			// 有作业代码，按具体值进行校验
			authorityContext.setCheckValue(authorityFieldValue);
			// The value-level result is merged through setAuthorityFieldMapResult, which decides
			// pass, fail and stop for activity fields.
			R result = checkAuthorityFieldValueMap(authorityContext, authorityInstanceAuthorityField);
			authorityResult = setAuthorityFieldMapResult(authorityContext, authorityResult, result);
		}
		return authorityResult;
	}

	public R checkDictAuthorityField(AuthorityContext authorityContext,
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField, R authorityResult) throws Throwable {
		DefaultContext context = authorityContext.getContext();
		AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
		String itemKey = authorityContext.getItemKey();
		// A dictionary field applies only when the item being checked is the one the field is
		// bound to; for any other item, the result is returned unchanged and no SQL is added.
		if (itemKey.equals(authorityField.getAuthorityFieldItemKey())) {
			R result = checkAuthorityFieldValueMap(authorityContext, authorityInstanceAuthorityField);
			authorityResult = setAuthorityFieldMapResult(authorityContext, authorityResult, result);
		}
		return authorityResult;
	}

	/**
	 * Adds rows whose column is null or not above AuthorityConstant.ZERO_LONG to a passing table
	 * result. For existing text "C in (?)" it gives "C in (?) or C is null or C<=?", with that
	 * constant bound to the last parameter. Nothing is bracketed, and a failing result is left
	 * untouched.
	 */
	public TableAuthoritySqlResult appendNullSql(AuthorityContext authorityContext,
			TableAuthoritySqlResult authorityResult) throws Throwable {
		if (authorityResult.getCheck()) {
			SqlString sqlString = authorityResult.getResult(authorityContext);
			if (sqlString.length() > 0) {
				sqlString.append(" or ");
			}
			Field field = authorityContext.getField();
			String columnKey = field.getColumnKey();
			sqlString.append(columnKey).append(" is null or ").append(columnKey).append("<=")
					.appendPara(AuthorityConstant.ZERO_LONG);
		}
		return authorityResult;
	}

	/**
	 * Returns null when the context has no current activity, which checkActivityAuthorityField
	 * treats as an empty code. Otherwise the activity's code becomes the low value, and the
	 * activity object is kept alongside it.
	 */
	public AuthorityFieldValue getActivityAuthorityFieldValue(AuthorityContext authorityContext,
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
		AuthorityFieldValue authorityFieldValue = null;
		AuthorityActivity authorityActivity = authorityContext.getAuthorityActivity();
		if (authorityActivity != null) {
			DefaultContext context = authorityContext.getContext();
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			authorityFieldValue = new AuthorityFieldValue(authorityInstanceAuthorityField);
			authorityFieldValue.setAuthorityField(authorityField);
			ActivityLowValue activityLowValue = new ActivityLowValue(authorityFieldValue);
			activityLowValue.setValue(authorityActivity.getCode());
			activityLowValue.setValueObject(authorityActivity);
			authorityFieldValue.setLowValue(activityLowValue);
		}
		return authorityFieldValue;
	}

	@Override
	public R setAuthorityFieldValueMapResult(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		AuthorityField authorityField = authorityContext.getAuthorityField();
		// For activity fields the values are alternatives: the first matching value passes and
		// stops the search, and a non-matching value lets the next one be tried.
		if (authorityField.getActivity()) {

			if (result.getCheck()) {
				// 当前作业代码有权限
				authorityResult = setActivityAuthorityFieldValuePass(authorityContext, authorityResult, result);
				authorityResult.setStop(true);// 停止
			} else {
				// 当前作业代码无权限 需要继续寻找是否还有权限
				authorityResult = setActivityAuthorityFieldValueNoPass(authorityContext, authorityResult, result);
				// 继续向下执行
				authorityResult.setStop(false);
			}
		} else {
			// Dictionary values pass either way and their SQL is ORed without brackets; the field
			// level then wraps the joined text in brackets.
			if (result.getCheck()) {
				// 当前字段有权限 往结果结尾追加or 当前字段
				authorityResult = setAuthorityFieldValueMapPass(authorityContext, authorityResult, result);
			} else {
				// 当前字段无权限 往结果结尾追加 or当前字段
				authorityResult = setAuthorityFieldValueMapNoPass(authorityContext, authorityResult, result);
			}
			authorityResult.setStop(false);
		}
		return authorityResult;
	}

	/**
	 * Calls BaseCheck's version directly, bypassing this class's override, so activity values do
	 * not go through appendOrSqlNoBracket.
	 */
	public R setActivityAuthorityFieldValuePass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return super.setAuthorityFieldValueMapPass(authorityContext, authorityResult, result);
	}

	public R setActivityAuthorityFieldValueNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return super.setAuthorityFieldValueMapNoPass(authorityContext, authorityResult, result);
	}

	@Override
	public R setAuthorityFieldValueMapPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		authorityResult.setCheck(true);
		authorityResult = appendOrSqlNoBracket(authorityContext, authorityResult, result);
		return authorityResult;
	}

	@Override
	public R setAuthorityFieldValueMapNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return setAuthorityFieldValueMapPass(authorityContext, authorityResult, result);
	}

	/**
	 * An empty child SQL is skipped entirely, so no stray " and " or empty "()" appears; the
	 * separator is added only when the accumulated SQL already has text. For example, "(A=?)" plus
	 * "B=?" gives "(A=?) and (B=?)".
	 */
	public R appendAndSql(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		SqlString sql = result.getResult(authorityContext);
		if (sql.length() > 0) {
			SqlString sqlString = authorityResult.getResult(authorityContext);
			if (sqlString.length() > 0) {
				sqlString.append(" and ");
			}
			sqlString.append("(").append(sql).append(")");
		}
		return authorityResult;
	}

	/**
	 * Same as appendAndSql but joins with " or "; used at object and instance level.
	 */
	public R appendOrSql(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		SqlString sql = result.getResult(authorityContext);
		if (sql.length() > 0) {
			SqlString sqlString = authorityResult.getResult(authorityContext);
			if (sqlString.length() > 0) {
				sqlString.append(" or ");
			}
			sqlString.append("(").append(sql).append(")");
		}
		return authorityResult;
	}

	/**
	 * No brackets are added, because these are alternatives of a single field and
	 * setAuthorityFieldMapPass brackets the joined text. For example, "A=?" then "A in (?,?)"
	 * gives "A=? or A in (?,?)".
	 */
	public R appendOrSqlNoBracket(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		SqlString sql = result.getResult(authorityContext);
		if (sql.length() > 0) {
			SqlString sqlString = authorityResult.getResult(authorityContext);
			if (sqlString.length() > 0) {
				sqlString.append(" or ");
			}
			sqlString.append(sql);
		}
		return authorityResult;
	}

	/**
	 * Turns one dictionary value or value range into a condition on the current column, written
	 * into a new result. The branch depends on whether a low value exists, whether a high value
	 * exists and which of them carry the full wildcard. Every branch that writes SQL also marks
	 * the result passing.
	 */
	@Override
	public R checkDict(AuthorityContext authorityContext, AuthorityFieldValue authorityFieldValue) throws Throwable {
		@SuppressWarnings("unchecked")
		R authorityResult = (R) this.newAuthorityResult();
		DefaultContext context = authorityContext.getContext();
		DictLowValue lowValue = (DictLowValue) authorityFieldValue.getLowValue(context);

		SqlString sqlString = authorityResult.getResult(authorityContext);

		// A missing or blank low value leaves the SQL empty, so the OR join adds nothing for this
		// value and the pass flag keeps the new result's default.
		if (lowValue == null || StringUtil.isBlankOrNull(lowValue.getOriginalValue())) {
			// 检查值为空，不追加SQL
		} else {
			String columnKey = getColumnKey(authorityContext);
			DictHighValue highValue = (DictHighValue) authorityFieldValue.getHighValue(context);
			if (highValue == null || highValue.checkEmpty()) {
				// 无上限
				if (lowValue.getWildcard()) {
					// 含有通配符*
					authorityResult.setCheck(true);
					// " 1=1 " is true for every row, so a full wildcard lifts the restriction for
					// this whole field once it is ORed with the other values.
					sqlString.append(" 1=1 ");
				} else if (lowValue.getHasWildcard()) {
					// 含有部分通配符，将数据获取到变成一个IdSet进行判断
					lowValue.getPercentValue();
					// An empty id set here becomes " 1=0 " in appendSql, which matches no row.
					DictIdSet ids = lowValue.getDictIdSet(authorityContext);
					authorityResult.setCheck(true);
					appendSql(sqlString, columnKey, ids);
				} else {
					// 没有* ，没有%，那么就直接判断是否等于
					Long value = lowValue.getOid(authorityContext);
					authorityResult.setCheck(true);
					// An exact value binds one parameter, for example "COL=?" with the value's id.
					sqlString.append(columnKey).append("=").appendPara(value);
				}
			} else {
				// 有上限
				if (lowValue.getWildcard() && highValue.getWildcard()) {
					// 上下限都含有通配符*
					authorityResult.setCheck(true);
					sqlString.append(" 1=1 ");
				} else if (!lowValue.getWildcard() && highValue.getWildcard()) {
					// 上下限 下限没有通配符，上限有通配符， 则上限*表示后面的值都取出来
					DictIdSet ids = lowValue.getDictIdSet(authorityContext);
					authorityResult.setCheck(true);
					appendSql(sqlString, columnKey, ids);
				} else if (lowValue.getWildcard() && !highValue.getWildcard()) {
					// 上下限 上限没有通配符，下限有通配符，则下限*表示前面的值都取出来
					DictIdSet ids = highValue.getDictIdSet(authorityContext);
					authorityResult.setCheck(true);
					appendSql(sqlString, columnKey, ids);
				} else if (!lowValue.getWildcard() && !highValue.getWildcard()) {
					// 上下限 上下限都没有通配符，则正常获取上下限即可;
					DictIdSet ids = highValue.getDictIdSet(authorityContext, lowValue);
					authorityResult.setCheck(true);
					appendSql(sqlString, columnKey, ids);
				}
			}
		}
		return authorityResult;
	}

	/**
	 * For ids {5, 7} this produces "COL in (?,?)" with parameters 5 and 7. With no ids the text is
	 * " 1=0 ", which matches no row.
	 */
	protected void appendSql(SqlString sqlString, String columnKey, DictIdSet ids) {
		if (ids.size() == 0) {
			// 没有匹配的数据，不匹配任何行
			sqlString.append(" 1=0 ");
			return;
		}
		// 将IdSet中的每个值作为参数拼接成 in 条件，数据较多时生成的SQL会很大
		sqlString.append(columnKey).append(" in (");
		for (Long id : ids) {
			sqlString.appendPara(id);
			sqlString.append(",");
		}
		// ids is non-empty at this point, so the comma after the last parameter is always removed.
		if (ids.size() > 0) {
			sqlString.deleteRight(",".length());
		}
		sqlString.append(")");
	}

	/**
	 * The column name comes from the context's current Field, not from the AuthorityField being
	 * checked.
	 */
	public String getColumnKey(AuthorityContext authorityContext) throws Throwable {
		Field field = authorityContext.getField();
		return field.getColumnKey();
	}

}
