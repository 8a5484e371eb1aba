/*
 * Object-level check whose results are DataTableResult: an empty transaction code fails, the
 * transaction code step always passes, and checkAuthority hands off to checkAssignAuthorityObject.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;

public class DataTableAuthorityObjectCheck extends DataTableCheck {

    @Override
    public DataTableResult newAuthorityResult() {
        return new DataTableResult();
    }

    @Override
    public DataTableResult checkTCodeIsEmpty(AuthorityContext authorityContext) throws Throwable {
        // Fails without adding any message.
        DataTableResult authorityResult = newAuthorityResult();
        authorityResult.setCheck(false);
        return authorityResult;
    }

    @Override
    public DataTableResult checkTCode(AuthorityContext authorityContext) throws Throwable {
        DataTableResult authorityResult = newAuthorityResult();
        authorityResult.setCheck(true);
        return authorityResult;
    }

    @Override
    public DataTableResult checkAuthority(AuthorityContext authorityContext) throws Throwable {
        return checkAssignAuthorityObject(authorityContext);
    }
}
