/*
 * Decides whether the current authority context passes a check by walking a five-level tree. The
 * levels are the transaction code's group map, each group's role-object entries, their instances,
 * each instance's fields and each field's values, ending in a single value test chosen by field
 * type. Each level creates a result, loops over its children and hands every child result to a
 * setXxxResult method, which sets the stop flag and delegates to overridable Pass/NoPass hooks.
 * The group and field levels need every child to pass and stop on the first failure, while the
 * object, instance and value levels need one passing child and stop on the first pass. While
 * walking, the shared AuthorityContext is overwritten with the item under test, so
 * appendCheckResult, run after a failure, reports the last item examined.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.base.DictIdSet;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.ActivityLowValue;
import com.vellelia.erp.authority.meta.AuthorityActivity;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstanceMap;
import com.vellelia.erp.authority.meta.DictHighValue;
import com.vellelia.erp.authority.meta.DictLowValue;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.Role;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.RoleAuthorityObjectMap;
import com.vellelia.erp.authority.meta.TCode;
import com.vellelia.erp.authority.meta.TCodeAuthorityObjectGroupMap;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * R is the concrete result type; every check builds its results through newAuthorityResult, so a
 * subclass fixes both the result class and, through the Pass/NoPass hooks, how child results are
 * merged.
 */
public abstract class AbstractCheck<R extends BaseResult<?>> {

	/**
	 * Cached result served by getAuthorityResult; the check methods below neither read nor write
	 * it, they always build fresh results.
	 */
	protected R authorityResult;
	
	public R getAuthorityResult() {
		// Created lazily on first access, so with the base newAuthorityResult this stays null
		// until a setter or subclass supplies one.
		if (this.authorityResult == null) {
			this.authorityResult = this.newAuthorityResult();
		}
		return authorityResult;
	}
	
	public void setAuthorityResult(R authorityResult) {
		this.authorityResult = authorityResult;
	}
	
	// 创建检查结果对象
	public R newAuthorityResult() {
		// The check methods call setCheck on what this returns, so running them needs a subclass
		// that returns a fresh non-null result.
		return null;
	}
	
	// 检查权限
	public R checkAuthority(AuthorityContext authorityContext) throws Throwable {
		// Full check over every group; failure details are gathered only when the overall result
		// failed, while the context still holds the item that stopped the walk.
		R authorityResult = this.checkAuthorityObjectGroupMap(authorityContext);

		if (!authorityResult.getCheck()) {
			authorityResult = this.appendCheckResult(authorityContext, authorityResult);
		}

		return authorityResult;
	}

	// 检查指定的权限对象：未指定时检查所有权限对象
	public R checkAssignAuthorityObject(AuthorityContext authorityContext) throws Throwable {
		R authorityResult;
		// With no assigned object this behaves exactly like the full group-map check.
		AuthorityObject authorityObject = authorityContext.getAssignAuthorityObject();
		if (authorityObject == null) {
			authorityResult = this.checkAuthorityObjectGroupMap(authorityContext);
		} else {
			TCodeAuthorityObjectGroupMap tCodeAuthorityObjectGroupMap = this.getTCodeAuthorityObjectGroupMap(authorityContext);
			// The group map is keyed by authority object oid, so only the assigned object's group
			// is checked; a null map and a missing key give the same failure message.
			RoleAuthorityObjectMap roleAuthorityObjectMap = tCodeAuthorityObjectGroupMap == null ? null : tCodeAuthorityObjectGroupMap.get(authorityObject.getOid());
			if (roleAuthorityObjectMap == null) {
				authorityResult = this.newAuthorityResult();
				authorityResult.setCheck(false);
				authorityResult.appendContent(authorityContext, "事务代码无权限。");
			} else {
				// Checks that one group with the any-pass role-object rule, skipping the
				// all-groups rule of checkAuthorityObjectGroupMap.
				authorityResult = this.checkAuthorityObjectMap(authorityContext, roleAuthorityObjectMap);
			}
		}
		if (!authorityResult.getCheck()) {
			authorityResult = this.appendCheckResult(authorityContext, authorityResult);
		}
		return authorityResult;
	}
	
	/**
	 * Copies each non-null context item onto the result, so a caller can see which transaction
	 * code, role, object, instance, field and value the walk was on. Readable text is added to the
	 * content only when the debug flag is on. For example, with debug on and a transaction code,
	 * an activity and a role set, the content gains the transaction-code segment, then
	 * comma-prefixed activity and role segments.
	 */
	public R appendCheckResult(AuthorityContext authorityContext, R authorityResult) throws Throwable {
		DefaultContext context = authorityContext.getContext();
		StringBuilder content = authorityResult.getContentStringBuilder();

		TCode tCode = authorityContext.getTCode();
		// Read once, so every segment below follows the same setting; with debug off the result
		// setters still run and only the text is skipped.
		boolean debug = AuthorityConfigUtil.getDebug();
		if (tCode != null) {
			if (debug) {
				content.append("事务代码：");
				content.append(tCode.getDisplayName(context));
			}
			authorityResult.setTCode(tCode);
		}

		AuthorityActivity authorityActivity = authorityContext.getAuthorityActivity();
		if (authorityActivity != null) {
			if (debug) {
				content.append("，作业：");
				content.append(authorityActivity.getDisplayName(context));
			}
			authorityResult.setAuthorityActivity(authorityActivity);
		}

		Form form = authorityContext.getForm();
		if (form != null) {
			if (debug) {
				content.append("，表单：");
				content.append(form.getDisplayName());
			}
			authorityResult.setForm(form);
		}

		RoleAuthorityObject roleAuthorityObject = authorityContext.getRoleAuthorityObject();
		if (roleAuthorityObject != null) {
			// The role is the role-object's parent; when that is null the role-object itself is
			// not copied to the result either.
			Role role = roleAuthorityObject.getParent();
			if (role != null) {
				if (debug) {
					content.append("，角色：");
					content.append(role.getDisplayName(context));
				}
				authorityResult.setRoleAuthorityObject(roleAuthorityObject);
			}
		}

		// Copied unconditionally, so a null in the context overwrites whatever the result held.
		authorityResult.setAssignAuthorityObject(authorityContext.getAssignAuthorityObject());
		authorityResult.setTCodeDefaultCheckObject(authorityContext.getTCodeDefaultCheckObject());

		AuthorityObject authorityObject = authorityContext.getAuthorityObject();
		if (authorityObject != null) {
			if (debug) {
				content.append("，权限对象：");
				content.append(authorityObject.getDisplayName(context));
			}
			authorityResult.setAuthorityObject(authorityObject);
		}

		String authorityInstance = authorityContext.getAuthorityInstance();
		if (authorityInstance != null) {
			if (debug) {
				content.append("，权限实例：");
				content.append(authorityInstance);
			}
			authorityResult.setAuthorityInstance(authorityInstance);
		}

		AuthorityField authorityField = authorityContext.getAuthorityField();
		if (authorityField != null) {
			if (debug) {
				content.append("，权限字段：");
				content.append(authorityField.getDisplayName(context));
			}
			authorityResult.setAuthorityField(authorityField);
		}

		AuthorityFieldValue authorityFieldValue = authorityContext.getAuthorityFieldValue();
		if (authorityFieldValue != null) {
			if (debug) {
				// The low value is described whether empty or not, the high value only when
				// non-empty, since a single value has no upper bound to show.
				BaseFieldValue lowValue = authorityFieldValue.getLowValue(context);
				if (lowValue.checkEmpty()) {
					content.append("，权限字段低值为空");
				} else {
					content.append("，权限字段低值：");
					content.append(lowValue.getDisplayName(authorityContext));
				}
				BaseFieldValue highValue = authorityFieldValue.getHighValue(context);
				if (!highValue.checkEmpty()) {
					content.append("，权限字段高值：");
					content.append(highValue.getDisplayName(authorityContext));
				}
			}
			authorityResult.setAuthorityFieldValue(authorityFieldValue);
		}

		MetaTable metaTable = authorityContext.getMetaTable();
		if (metaTable != null) {
			if (debug) {
				content.append("，数据表：");
				content.append(metaTable.getKey() + " " + metaTable.getCaption());
			}
			authorityResult.setMetaTable(metaTable);
		}

		Integer sequence = authorityContext.getSequence();
		if (sequence != null) {
			if (debug) {
				content.append("，序号：");
				content.append(sequence);
			}
			authorityResult.setSequence(sequence);
		}

		Field field = authorityContext.getField();
		if (field != null) {
			if (debug) {
				content.append("，字段：");
				content.append(field.getDisplayName());
			}
			authorityResult.setField(field);
		}

		// The checked value comes from the same source that checkActivity and checkDict compare
		// against, and only its low value is shown.
		AuthorityFieldValue checkAuthorityFieldValue = this.getCheckAuthorityFieldValue(authorityContext);
		if (checkAuthorityFieldValue != null) {
			if (debug) {
				BaseFieldValue lowValue = checkAuthorityFieldValue.getLowValue(context);
				if (lowValue.checkEmpty()) {
					content.append("，检查值为空");
				} else {
					content.append("，检查值：");
					content.append(lowValue.getDisplayName(authorityContext));
				}
			}
			authorityResult.setCheckAuthorityFieldValue(checkAuthorityFieldValue);
		}
		return authorityResult;
	}
	
	// 检查权限对象映射表
	public R checkAuthorityObjectGroupMap(AuthorityContext authorityContext) throws Throwable {
		// Starts as passed: if the group map has no entries the loop never runs and the check
		// succeeds.
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(true);

		// 取事务代码对映射表，如果取不到，则直接返回失败。
		TCodeAuthorityObjectGroupMap tCodeAuthorityObjectGroupMap = this.getTCodeAuthorityObjectGroupMap(authorityContext);
		// A null map is a failure with a fixed message, unlike an empty map, which passes.
		if (tCodeAuthorityObjectGroupMap == null) {

			authorityResult.setCheck(false);
			authorityResult.appendContent(authorityContext, "事务代码无权限。");

			return authorityResult;
		}

		// 遍历检查事务代码对映射表
		for (RoleAuthorityObjectMap roleAuthorityObjectMap : tCodeAuthorityObjectGroupMap.values()) {

			// Each group is an any-pass set of role entries, and the groups combine as
			// all-must-pass.
			R result = this.checkAuthorityObjectMap(authorityContext, roleAuthorityObjectMap);

			authorityResult = this.setAuthorityObjectGroupMapResult(authorityContext, authorityResult, result);

			// 判断是否需要退出检查。
			if (authorityResult.getStop()) {
				// A failed group sets stop in setAuthorityObjectGroupMapResult, so later groups
				// are skipped and the failing result is returned.
				break;
			}

		}

		return authorityResult;
	}

	// 把检查得到的结果，设置到最结果对象中
	public R setAuthorityObjectGroupMapResult(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		// The reverse of the object, instance and value levels: a failing child stops the loop and
		// a passing one lets it continue. With the default hooks the returned object is the child
		// result itself, so the outer result is discarded; groups passing, passing, failing return
		// the third group's result with stop true.
		if (!result.getCheck()) {
			authorityResult = this.setAuthorityObjectGroupMapNoPass(authorityContext, authorityResult, result);
			authorityResult.setStop(true);
		} else {
			authorityResult = this.setAuthorityObjectGroupMapPass(authorityContext, authorityResult, result);
			authorityResult.setStop(false);
		}
		return authorityResult;
	}

	public R setAuthorityObjectGroupMapNoPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		// Default hook: the failing child's result, with its content, replaces the running result.
		return result;
	}

	public R setAuthorityObjectGroupMapPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		// Default hook: the latest passing child's result replaces the running one, so after a
		// full pass the last group's result is returned.
		return result;
	}

	// 取事务代码对映射表
	public TCodeAuthorityObjectGroupMap getTCodeAuthorityObjectGroupMap(AuthorityContext authorityContext) throws Throwable {
		// Overridable source of the group map; both check entry points read it through here.
		return authorityContext.getTCodeAuthorityObjectGroupMap();
	}

	// 检查角色与权限对象的关系的映射表
	public R checkAuthorityObjectMap(AuthorityContext authorityContext, RoleAuthorityObjectMap roleAuthorityObjectMap)
			throws Throwable {
		R authorityResult = this.newAuthorityResult();
		// Starts as failed, so an empty role-object map denies access.
		authorityResult.setCheck(false);

		DefaultContext context = authorityContext.getContext();

		for (RoleAuthorityObject roleAuthorityObject : roleAuthorityObjectMap.values()) {

			// 设置上下文参数。
			authorityContext.setRoleAuthorityObject(roleAuthorityObject);

			// The object is stored in the context before descending, so lower levels and
			// appendCheckResult see which object is under test.
			AuthorityObject authorityObject = roleAuthorityObject.getAuthorityObject(context);
			authorityContext.setAuthorityObject(authorityObject);

			R result = checkAuthorityInstanceMap(authorityContext, roleAuthorityObject);

			authorityResult = this.setAuthorityObjectMapResult(authorityContext, authorityResult, result);

			// 判断是否需要退出检查。
			if (authorityResult.getStop()) {
				// The first passing role entry ends the search; otherwise the last failing child
				// result is returned.
				break;
			}

		}

		return authorityResult;
	}

	public R setAuthorityObjectMapResult(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		// Any-pass rule: stop on success, continue on failure.
		if (result.getCheck()) {
			authorityResult = this.setAuthorityObjectMapPass(authorityContext, authorityResult, result);
			authorityResult.setStop(true);
		} else {
			authorityResult = this.setAuthorityObjectMapNoPass(authorityContext, authorityResult, result);
			authorityResult.setStop(false);
		}
		return authorityResult;
	}

	public R setAuthorityObjectMapNoPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		return result;
	}

	public R setAuthorityObjectMapPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		return result;
	}

	// 检查权限对象与权限实例组的关系的映射表
	public R checkAuthorityInstanceMap(AuthorityContext authorityContext, RoleAuthorityObject roleAuthorityObject)
			throws Throwable {
		R authorityResult = this.newAuthorityResult();
		// Starts as failed, so a role-object with no instances denies access.
		authorityResult.setCheck(false);

		DefaultContext context = authorityContext.getContext();
		AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject.getAuthorityObjectAuthorityInstanceMap(context);

		for (AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance : authorityObjectAuthorityInstanceMap.values()) {

			// 设置上下文参数。
			authorityContext.setAuthorityObjectAuthorityInstance(authorityObjectAuthorityInstance);

			String authorityInstance = authorityObjectAuthorityInstance.getAuthorityInstance();
			// The instance is kept as a plain string in the context, and appendCheckResult prints
			// it as is.
			authorityContext.setAuthorityInstance(authorityInstance);

			R result = checkAuthorityFieldMap(authorityContext, authorityObjectAuthorityInstance);

			authorityResult = this.setAuthorityInstanceMapResult(authorityContext, authorityResult, result);

			// 判断是否需要退出检查。
			if (authorityResult.getStop()) {
				// The first passing instance ends the search; remaining instances are not
				// examined.
				break;
			}

		}

		return authorityResult;
	}

	public R setAuthorityInstanceMapResult(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		// Any-pass rule, like the role-object level.
		if (result.getCheck()) {
			authorityResult = this.setAuthorityInstanceMapPass(authorityContext, authorityResult, result);
			authorityResult.setStop(true);
		} else {
			authorityResult = this.setAuthorityInstanceMapNoPass(authorityContext, authorityResult, result);
			authorityResult.setStop(false);
		}
		return authorityResult;
	}

	public R setAuthorityInstanceMapNoPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		return result;
	}

	public R setAuthorityInstanceMapPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		return result;
	}

	// 检查权限实例组与权限字段的关系的映射表
	public R checkAuthorityFieldMap(AuthorityContext authorityContext,
			AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		// Starts as passed: an instance with no fields passes here, while every listed field must
		// pass.
		authorityResult.setCheck(true);

		DefaultContext context = authorityContext.getContext();
		AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance
				.getAuthorityInstanceAuthorityFieldMap(context);

		for (AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap
				.values()) {

			// 设置上下文参数。
			authorityContext.setAuthorityInstanceAuthorityField(authorityInstanceAuthorityField);

			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			// The field is stored before its values are tested, so a failure report names it.
			authorityContext.setAuthorityField(authorityField);

			R result = checkAuthorityFieldValueMap(authorityContext, authorityInstanceAuthorityField);

			authorityResult = this.setAuthorityFieldMapResult(authorityContext, authorityResult, result);

			// 判断是否需要退出检查。
			if (authorityResult.getStop()) {
				// Stops at the first field whose value set fails, leaving that field in the
				// context for reporting.
				break;
			}

		}

		return authorityResult;
	}

	public R setAuthorityFieldMapResult(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		// All-pass rule: a failing field stops the loop, a passing one continues.
		if (!result.getCheck()) {
			authorityResult = this.setAuthorityFieldMapNoPass(authorityContext, authorityResult, result);
			authorityResult.setStop(true);
		} else {
			authorityResult = this.setAuthorityFieldMapPass(authorityContext, authorityResult, result);
			authorityResult.setStop(false);
		}
		return authorityResult;
	}

	public R setAuthorityFieldMapNoPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		return result;
	}

	public R setAuthorityFieldMapPass(AuthorityContext authorityContext, R authorityResult, R result) throws Throwable {
		return result;
	}

	// 检查权限字段与权限字段值的关系的映射表
	public R checkAuthorityFieldValueMap(AuthorityContext authorityContext,
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		// Starts as failed, so a field with no values denies access.
		authorityResult.setCheck(false);

		DefaultContext context = authorityContext.getContext();
		AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField.getAuthorityFieldValueMap(context);

		for (AuthorityFieldValue authorityFieldValue : authorityFieldValueMap.values()) {

			// 设置上下文参数。
			authorityContext.setAuthorityFieldValue(authorityFieldValue);

			// Any one value, for example one of several ranges, matching is enough for the field.
			R result = checkAuthorityFieldValue(authorityContext, authorityFieldValue);

			authorityResult = this.setAuthorityFieldValueMapResult(authorityContext, authorityResult, result);

			// 判断是否需要退出检查。
			if (authorityResult.getStop()) {
				break;
			}

		}

		return authorityResult;
	}

	public R setAuthorityFieldValueMapResult(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		// Any-pass rule across the field's values.
		if (result.getCheck()) {
			authorityResult = this.setAuthorityFieldValueMapPass(authorityContext, authorityResult, result);
			authorityResult.setStop(true);
		} else {
			authorityResult = this.setAuthorityFieldValueMapNoPass(authorityContext, authorityResult, result);
			authorityResult.setStop(false);
		}
		return authorityResult;
	}

	public R setAuthorityFieldValueMapNoPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return result;
	}

	public R setAuthorityFieldValueMapPass(AuthorityContext authorityContext, R authorityResult, R result)
			throws Throwable {
		return result;
	}

	// 检查权限字段值
	public R checkAuthorityFieldValue(AuthorityContext authorityContext, AuthorityFieldValue authorityFieldValue)
			throws Throwable {
		R authorityResult = this.newAuthorityResult();
		// This initial failure is always replaced by one of the four branches below.
		authorityResult.setCheck(false);

		DefaultContext context = authorityContext.getContext();
		// The field type picks the test; the flags are tested in this order, so a field marked
		// both TCD and activity goes to checkTcd.
		AuthorityField authorityField = authorityFieldValue.getAuthorityField(context);

		if (authorityField.getTcd()) {

			authorityResult = this.checkTcd(authorityContext, authorityFieldValue);

		} else if (authorityField.getActivity()) {

			authorityResult = this.checkActivity(authorityContext, authorityFieldValue);

		} else if (authorityField.getDict()) {

			authorityResult = this.checkDict(authorityContext, authorityFieldValue);

		} else {

			authorityResult = this.checkOther(authorityContext, authorityFieldValue);

		}

		return authorityResult;
	}

	/**
	 * Always fails with a fixed message saying a TCD field may not appear in an object checked
	 * outside a transaction-code check; a subclass can override this protected method.
	 */
	protected R checkTcd(AuthorityContext authorityContext, AuthorityFieldValue authorityFieldValue) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);

		authorityResult.appendContent(authorityContext, "非事务代码检查权限对象中，不能出现事务代码TCD权限字段。");
		return authorityResult;
	}

	/**
	 * Fallback for a field that is neither TCD, activity nor dictionary; it always fails.
	 */
	protected R checkOther(AuthorityContext authorityContext, AuthorityFieldValue authorityFieldValue) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(false);
		authorityResult.appendContent(authorityContext, "未知的权限字段类型。");
		return authorityResult;
	}

	/**
	 * Passes when the granted low value is the wildcard or equals the checked value's low value,
	 * and a blank granted value never passes. Granted 01 against checked 01 passes; granted 01
	 * against checked 02 fails.
	 */
	public R checkActivity(AuthorityContext authorityContext, AuthorityFieldValue authorityFieldValue)
			throws Throwable {
		R authorityResult = this.newAuthorityResult();

		DefaultContext context = authorityContext.getContext();
		// The cast relies on checkAuthorityFieldValue routing here only for fields flagged as
		// activity.
		ActivityLowValue lowValue = (ActivityLowValue) authorityFieldValue.getLowValue(context);

		if (lowValue == null || StringUtil.isBlankOrNull(lowValue.getOriginalValue())) {
			// 低值为空则 直接返回失败。
		} else if (lowValue.getWildcard()) {
			authorityResult.setCheck(true);
		} else {

			// The checked value is read only in this branch, so a wildcard grant passes even when
			// the context holds no check value.
			AuthorityFieldValue checkAuthorityFieldValue = this.getCheckAuthorityFieldValue(authorityContext);
			ActivityLowValue checkLowValue = (ActivityLowValue) checkAuthorityFieldValue.getLowValue(context);

			String checkData = checkLowValue.getValue();
			String value = lowValue.getValue();

			// value is the receiver, so a null checkData just fails the comparison.
			if (value.equals(checkData)) {
				authorityResult.setCheck(true);
			}

		}

		if (!authorityResult.getCheck()) {
			// The message is added once per failing value tried, so a result carries the reason of
			// the value that produced it.
			authorityResult.appendContent(authorityContext, "作业权限字段检查不通过。");
		}

		return authorityResult;
	}

	/**
	 * Dictionary grants are either a single low value or a low-to-high range. Single values are
	 * compared as strings or by regex, while ranges test whether the checked entry's oid is in a
	 * set of dictionary ids built by the low or high value.
	 */
	public R checkDict(AuthorityContext authorityContext, AuthorityFieldValue authorityFieldValue) throws Throwable {
		R authorityResult = this.newAuthorityResult();

		DefaultContext context = authorityContext.getContext();
		DictLowValue lowValue = (DictLowValue) authorityFieldValue.getLowValue(context);

		// A missing or blank granted low value leaves the result unpassed and falls through to the
		// failure message.
		if (lowValue == null || StringUtil.isBlankOrNull(lowValue.getOriginalValue())) {
			// 低值为空则 直接返回失败。
		} else {

			AuthorityFieldValue checkAuthorityFieldValue = this.getCheckAuthorityFieldValue(authorityContext);
			DictLowValue checkLowValue = (DictLowValue) checkAuthorityFieldValue.getLowValue(context);

			// The string form of the checked value, used only in the single-value cases.
			String checkData = checkLowValue.getValue();

			DictHighValue highValue = (DictHighValue) authorityFieldValue.getHighValue(context);

			// No high value, or an empty one, means a single value rather than a range.
			if (highValue == null || highValue.checkEmpty()) {

				if (lowValue.getWildcard()) {// 任意值
					authorityResult.setCheck(true);
				} else if (lowValue.getHasWildcard()) {// 包含任意值
					// A partial wildcard becomes a regex built by the low value, which
					// String.matches must match against the whole checked string.
					String value = lowValue.getRegexValue();
					if (checkData.matches(value)) {
						authorityResult.setCheck(true);
					}
				} else {// 固定值
					String value = lowValue.getValue();
					if (value.equals(checkData)) {
						authorityResult.setCheck(true);
					}
				}

			} else {

				if (lowValue.getWildcard() && highValue.getWildcard()) { // 任意至任意

					authorityResult.setCheck(true);

				} else if (!lowValue.getWildcard() && highValue.getWildcard()) { // 固定值至（任意至固定值）

					// The upper end is open, so the id set comes from the low value alone.
					DictLowValue checkValue = (DictLowValue) checkAuthorityFieldValue.getLowValue(context);
					// Range cases compare the checked entry by oid, not by its string.
					Long checkId = checkValue.getOid(authorityContext);
					DictIdSet dictIdSet = lowValue.getDictIdSet(authorityContext);
					if (dictIdSet.contains(checkId)) {
						authorityResult.setCheck(true);
					}

				} else if (lowValue.getWildcard() && !highValue.getWildcard()) { // （固定值至任意）至固定值

					// The lower end is open, so the id set comes from the high value alone.
					DictLowValue checkValue = (DictLowValue) checkAuthorityFieldValue.getLowValue(context);
					Long checkId = checkValue.getOid(authorityContext);
					DictIdSet dictIdSet = highValue.getDictIdSet(authorityContext);
					if (dictIdSet.contains(checkId)) {
						authorityResult.setCheck(true);
					}

				} else if (!lowValue.getWildcard() && !highValue.getWildcard()) { // 固定值至固定值

					DictLowValue checkValue = (DictLowValue) checkAuthorityFieldValue.getLowValue(context);
					Long checkId = checkValue.getOid(authorityContext);
					// Closed range: the high value builds the set with the low value as the lower
					// end, and the checked oid must be in it.
					DictIdSet dictIdSet = highValue.getDictIdSet(authorityContext, lowValue);
					if (dictIdSet.contains(checkId)) {
						authorityResult.setCheck(true);
					}

				}

			}

		}

		if (!authorityResult.getCheck()) {
			// Added only on failure, including when the granted low value was blank.
			authorityResult.appendContent(authorityContext, "字典权限字段值检查不通过。");
		}

		return authorityResult;
	}

	public AuthorityFieldValue getCheckAuthorityFieldValue(AuthorityContext authorityContext) throws Throwable {
		// The activity check, the dictionary check and appendCheckResult all read the checked
		// value through here, so an override changes what all of them compare.
		return (AuthorityFieldValue) authorityContext.getCheckValue();
	}

	// 结构层面上的检查。
	public R checkStructured(AuthorityContext authorityContext, R authorityResult) throws Throwable {
		// Returns the given result unchanged; nothing in this class calls it.
		return authorityResult;
	}

}
