/*
 * Checks activity authority against the default check objects of the transaction code. For each
 * default check object, the role grants for that authority object are checked. Inside the field
 * checks, only the fields and values that the default object names are compared.
 * checkAuthorityObjectGroupMap stores the current default object in the AuthorityContext before it
 * calls checkAuthorityObjectMap, and checkAuthorityFieldValueMap reads it back, so field checks
 * only work inside that loop. setAuthorityObjectGroupMapResult merges the result of each object,
 * and the loop ends early when the merged result asks to stop.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.AbstractCheck;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.RoleAuthorityObjectMap;
import com.vellelia.erp.authority.meta.TCode;
import com.vellelia.erp.authority.meta.TCodeAuthorityFieldValue;
import com.vellelia.erp.authority.meta.TCodeAuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.TCodeAuthorityObjectGroupMap;
import com.vellelia.erp.authority.meta.TCodeDefaultCheckObject;
import com.vellelia.erp.authority.meta.TCodeDefaultCheckObjectMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ActivityCheck extends AbstractCheck<BaseResult<String>> {
	@Override
	public BaseResult<String> checkAuthorityObjectGroupMap(AuthorityContext authorityContext) throws Throwable {
		BaseResult<String> authorityResult = this.newAuthorityResult();
		// The result starts as passed, so it stays passed unless a missing grant or a merged
		// object result turns it false.
		authorityResult.setCheck(true);
		
		TCode tCode = authorityContext.getTCode();
		DefaultContext context = authorityContext.getContext();
		TCodeDefaultCheckObjectMap tCodeDefaultCheckObjectMap = tCode.getTCodeDefaultCheckObjectMap(context);
		// A transaction code with no default check objects has nothing to check and passes at
		// once.
		if (tCodeDefaultCheckObjectMap == null || tCodeDefaultCheckObjectMap.isEmpty()) {
			authorityResult.setCheck(true);
			return authorityResult;
		}
		
		TCodeAuthorityObjectGroupMap tCodeAuthorityObjectGroupMap = this.getTCodeAuthorityObjectGroupMap(authorityContext);
		for (TCodeDefaultCheckObject tCodeDefaultCheckObject : tCodeDefaultCheckObjectMap.values()) {
			// The context slot is overwritten on each pass, because checkAuthorityFieldValueMap
			// reads the default field values of the object being checked now.
			authorityContext.setTCodeDefaultCheckObject(tCodeDefaultCheckObject);
			
			AuthorityObject authorityObject = tCodeDefaultCheckObject.getAuthorityObject(context);
			Long authorityObjectId = authorityObject.getOid();
			RoleAuthorityObjectMap roleAuthorityObjectMap = tCodeAuthorityObjectGroupMap.get(authorityObjectId);
			// A default object with no role grant fails the result, but the loop goes on, so each
			// missing object appends its own message.
			if (roleAuthorityObjectMap == null || roleAuthorityObjectMap.isEmpty()) {
				authorityResult.setCheck(false);
				authorityResult.appendContent(authorityContext, 
						new StringBuilder("事务代码默认权限对象所对应的授权为空。事务代码：").append(tCode.getDisplayName(context)).append("，默认权限对象：").append(authorityObject.getDisplayName(context)).toString());
				continue;
			}
			
			BaseResult<String> result = this.checkAuthorityObjectMap(authorityContext, roleAuthorityObjectMap);
			authorityResult = this.setAuthorityObjectGroupMapResult(authorityContext, authorityResult, 
					result);
			// Later default objects are skipped once the merged result asks to stop.
			if (authorityResult.getStop()) {
				break;
			}
		}
		
		return authorityResult;
	}
	
	/**
	 * 校验授权字段值集合。
	 * <p>
	 * 授权字段值等于或包含操作数，都将认为校验通过；
	 * <p>
	 * 如果事务代码默认权限对象中没有当前字段，那么不需要检测。
	 */
	@Override
	public BaseResult<String> checkAuthorityFieldValueMap(AuthorityContext authorityContext, 
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
		BaseResult<String> authorityResult = this.newAuthorityResult();
		// The check starts failed and passes only when a matching default value passes or the
		// field is absent from the default object.
		authorityResult.setCheck(false);
		
		DefaultContext context = authorityContext.getContext();
		
		TCodeDefaultCheckObject tCodeDefaultCheckObject = authorityContext.getTCodeDefaultCheckObject();
		TCodeAuthorityFieldValueMap defaultAuthorityFieldValueMap = tCodeDefaultCheckObject.getTCodeAuthorityFieldValueMap(context);
		
		Long authorityFieldId = authorityInstanceAuthorityField.getAuthorityFieldId();
		boolean has = false;
		// Default entries for other authority fields are skipped; several entries for the same
		// field act as alternatives, and the first one that passes ends the loop.
		for (TCodeAuthorityFieldValue tCodeAuthorityFieldValue : defaultAuthorityFieldValueMap.values()) {
			Long defaultAuthorityFieldId = tCodeAuthorityFieldValue.getAuthorityFieldId();
			if (!authorityFieldId.equals(defaultAuthorityFieldId)) {
				continue;
			}
			
			has = true;
			AuthorityFieldValue authorityFieldValue = tCodeAuthorityFieldValue.getAuthorityFieldValue(context);
			// The check value is set before the base check, which compares the role's field values
			// against it.
			authorityContext.setCheckValue(authorityFieldValue);
			
			String lowData = authorityFieldValue.getLowData();
			// A blank low value on the default field allows any value, so the field passes without
			// looking at the role's values.
			if (StringUtil.isBlankOrNull(lowData)) {
				authorityResult.setCheck(true);
				break;
			} else {
				authorityResult = super.checkAuthorityFieldValueMap(authorityContext, 
						authorityInstanceAuthorityField);
				if (authorityResult.getCheck()) {
					break;
				}
			}
		}
		
		// 事务代码默认权限对象中没有当前字段，那么不需要检测。
		if (!has) {
			// Example: the default object lists only field A, so checking field B leaves has false
			// and B passes.
			authorityResult.setCheck(true);
		}
		
		return authorityResult;
	}
	
	@Override
	public BaseResult<String> newAuthorityResult() {
		return new BaseResult<String>();
	}
}
