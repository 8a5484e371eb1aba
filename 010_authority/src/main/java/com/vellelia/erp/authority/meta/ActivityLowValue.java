/*
 * Field value whose stored string is an activity code. It resolves the code to an
 * AuthorityActivity through the cached activity map and shows that activity's display name.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 作业权限字段值，存储的值为作业代码
 *
 */
public class ActivityLowValue extends BaseFieldValue<String, AuthorityActivity> {

	public ActivityLowValue(AuthorityFieldValue parent) {
		super(parent);
	}

	public ActivityLowValue(AuthorityFieldValue parent, String value) {
		super(parent, value);
	}

	@Override
	public AuthorityActivity loadValueObject(AuthorityContext authorityContext, String value) throws Throwable {
		DefaultContext context = authorityContext.getContext();
		// 按作业代码取缓存中的作业
		return AuthorityCacheUtil.getAuthorityActivityMap(context).getByCode(context, value);
	}

	@Override
	public String getDisplayName(AuthorityContext authorityContext) throws Throwable {
		AuthorityActivity value = getValueObject(authorityContext);
		// 取不到作业时返回空字符串
		String displayName = "";
		if (value != null) {
			displayName = value.getDisplayName(authorityContext.getContext());
		}
		return displayName;
	}
}
