/*
 * Validates the function-code authority object for the context's function code. checkAuthority
 * reports an unset authority object and stops there; otherwise it defers to the base check. The
 * two overrides supply the group map taken from the context and the per-field test, which looks up
 * the context's function-code value in the codes a field value allows.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.AbstractCheck;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.meta.AuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.FCode;
import com.vellelia.erp.authority.meta.FCodeAuthorityObjectGroupMap;
import com.vellelia.erp.authority.meta.FCodeMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 功能代码权限字段和值核对
 *
 */
public class FcdCheck extends AbstractCheck<BaseResult<String>> {

    @Override
    public BaseResult<String> checkAuthority(AuthorityContext authorityContext) throws Throwable {
        // Starts from the result this check already holds, not a new one, so the missing-object
        // message is appended to it.
        BaseResult<String> authorityResult = this.getAuthorityResult();
        FCodeAuthorityObjectGroupMap sfCodeAuthorityObjectMap = authorityContext.getSfCodeAuthorityObjectMap();
        // A null map and an empty map both count as the object not being set; the result goes back
        // without being marked as passed here.
        if (sfCodeAuthorityObjectMap == null || sfCodeAuthorityObjectMap.size() == 0) {
            authorityResult.appendContent(authorityContext, "权限对象：S_TCODE，未设置。");
            return authorityResult;
        }

        authorityResult = super.checkAuthority(authorityContext);
        return authorityResult;
    }

    @Override
    public FCodeAuthorityObjectGroupMap getFCodeAuthorityObjectGroupMap(AuthorityContext authorityContext) throws Throwable {
        return authorityContext.getSfCodeAuthorityObjectMap();
    }

    @Override
    public BaseResult<String> checkAuthorityFieldValueMap(AuthorityContext authorityContext, AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
        // Each field gets a fresh result, so messages from one field do not carry into the next
        // field's result.
        BaseResult<String> authorityResult = this.newAuthorityResult();
        DefaultContext context = authorityContext.getContext();
        // 权限字段值数据
        AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField.getAuthorityFieldValueMap(context);
        // 功能代码对象
        FCodeMap fCodeMap = authorityFieldValueMap.getFCodeMap(authorityContext);

        String fCodeValue = authorityContext.getFCodeValue();
        // The context's function-code value is looked up among the codes allowed by this field
        // value. For example, if the field allows codes A and B and the context holds C, the
        // lookup gives null and the no-permission message is appended.
        FCode fCode = (FCode) fCodeMap.getCodeMap(context).get(fCodeValue);
        if (fCode == null) {
            authorityResult.appendContent(authorityContext, "功能代码无权限。");
            return authorityResult;
        }
        // 有效性验证通过，不打印日志信息
        authorityResult.setCheck(true);
        return authorityResult;
    }

    @Override
    public BaseResult<String> newAuthorityResult() {
        return new BaseResult<String>();
    }
}
