/*
 * Checks an assigned authority object rather than document data: an empty transaction code and the
 * whitelist both yield a failed check, the transaction code step always passes, and checkAuthority
 * hands off to checkAssignAuthorityObject. For each authority field, checkCommonAuthorityField
 * walks the values assigned under that field's code. It puts each value into the shared
 * AuthorityContext as the current check value, checks it, and folds the outcome into one running
 * result until a merge signals stop.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseAuthorityCheck;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.DataAuthorityFieldValueGroupMap;
import com.vellelia.erp.authority.meta.DataAuthorityFieldValueMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityObjectCheck extends BaseAuthorityCheck<AuthorityObjectResult> {

    @Override
    public AuthorityObjectResult newAuthorityResult() {
        return new AuthorityObjectResult();
    }

    @Override
    public AuthorityObjectResult checkTCodeIsEmpty(AuthorityContext authorityContext) throws Throwable {
        // With no transaction code the check fails outright, and no message is added.
        AuthorityObjectResult authorityResult = newAuthorityResult();
        authorityResult.setCheck(false);
        return authorityResult;
    }

    @Override
    public AuthorityObjectResult checkWhiteList(AuthorityContext authorityContext) throws Throwable {
        // The whitelist never grants this check; it always reports false.
        AuthorityObjectResult authorityResult = newAuthorityResult();
        authorityResult.setCheck(false);
        return authorityResult;
    }

    @Override
    public AuthorityObjectResult checkTCode(AuthorityContext authorityContext) throws Throwable {
        AuthorityObjectResult authorityResult = newAuthorityResult();
        // This step always passes, leaving the outcome to checkAuthority.
        authorityResult.setCheck(true);
        return authorityResult;
    }

    @Override
    public AuthorityObjectResult checkAuthority(AuthorityContext authorityContext) throws Throwable {
        return checkAssignAuthorityObject(authorityContext);
    }

    @Override
    public AuthorityObjectResult checkCommonAuthorityField(AuthorityContext authorityContext, AuthorityInstanceAuthorityField authorityInstanceAuthorityField, AuthorityObjectResult authorityResult) throws Throwable {
        // 检查权限字段值列表
        DefaultContext context = authorityContext.getContext();
        AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
        // Decides whether a null entry among the assigned values counts as authorised.
        Boolean emptyHasAuthority = authorityField.getEmptyHasAuthority();
        DataAuthorityFieldValueGroupMap assignDataAuthorityFieldValueGroupMap = authorityContext.getAssignDataAuthorityFieldValueGroupMap();
        // With no assigned values at all, or none under this field's code, the incoming result is
        // returned unchanged.
        if (assignDataAuthorityFieldValueGroupMap == null) {
            return authorityResult;
        }
        DataAuthorityFieldValueMap dataAuthorityFieldValueMap = assignDataAuthorityFieldValueGroupMap.get(authorityField.getCode());
        if (dataAuthorityFieldValueMap == null) {
            return authorityResult;
        }
        for (AuthorityFieldValue authorityFieldValue : dataAuthorityFieldValueMap.values()) {
            if (authorityFieldValue == null) {
                // 清空数据
                authorityContext.setCheckValue(null);
                // 如果为空值是否有权限
                if (emptyHasAuthority) {
                    authorityResult.setCheck(true);
                    // Breaking here keeps the granted result, and later values are not checked.
                    break;
                }
                authorityResult.setCheck(false);
                authorityResult.appendContent(authorityContext, "AUTH005\u5f53\u524d\u7684\u68c0\u67e5\u503c\u4e3a\u7a7a\u3002");
                // The AUTH005 message is added, but the loop continues, so a later value's merge
                // can still change the outcome.
                continue;
            }
            // Each value replaces the context's check value before checkAuthorityFieldValueMap
            // runs, so after the loop the context holds the last value processed.
            authorityContext.setCheckValue(authorityFieldValue);
            AuthorityObjectResult result = checkAuthorityFieldValueMap(authorityContext, authorityInstanceAuthorityField);
            authorityResult = setAuthorityFieldMapResult(authorityContext, authorityResult, result);
            // The merged result replaces the running one; a stop flag ends the loop early.
            if (authorityResult.getStop()) {
                break;
            }
        }
        return authorityResult;
    }

}
