/*
 * Decides whether the current context may use its function code in two stages. A missing function
 * code raises an exception. Otherwise the function-code field check runs, and the activity check
 * runs only after it passes; the result of whichever check ran last is returned.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.AbstractCheck;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.meta.FCode;

/**
 * 功能代码权限对象关系组匹配
 *
 */
public class FCodeCheck extends AbstractCheck<BaseResult<String>> {

    @Override
    public BaseResult<String> checkAuthority(AuthorityContext authorityContext) throws Throwable {
        BaseResult<String> authorityResult = newAuthorityResult();
        FCode fCode = authorityContext.getFCode();
        if (fCode == null) {
            throw new Exception("功能代码为空。");
        }

        authorityContext.getContext();
        // 功能代码核对
        FcdCheck fcdCheck = new FcdCheck();
        authorityResult = fcdCheck.checkAuthorityObjectGroupMap(authorityContext);

        // When FcdCheck fails, its result and messages are returned as they stand and the activity
        // check is skipped.
        if (authorityResult.getCheck()) {
            // 活动核对
            ActivityCheck activityCheck = new ActivityCheck();
            authorityResult = activityCheck.checkAuthorityObjectGroupMap(authorityContext);
        }
        return authorityResult;
    }

    @Override
    public BaseResult<String> newAuthorityResult() {
        return new BaseResult<>();
    }
}
