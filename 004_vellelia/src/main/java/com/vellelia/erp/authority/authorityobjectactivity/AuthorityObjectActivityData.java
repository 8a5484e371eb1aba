/*
 * Holds one spreadsheet row for the authority object activity import: EasyExcel puts column 0 into
 * AuthorityObjectID and column 1 into AuthorityActivityID through the setters, matching by index,
 * and the generator reads them through the getters.
 */
package com.vellelia.erp.authority.authorityobjectactivity;

import com.alibaba.excel.annotation.ExcelProperty;

public class AuthorityObjectActivityData {
    @ExcelProperty(value = "权限对象",index = 0)
    private String AuthorityObjectID ;
    @ExcelProperty(value = "作业值",index = 1)
    private String AuthorityActivityID;

    public String getAuthorityObjectID() {
        return AuthorityObjectID;
    }

    public void setAuthorityObjectID(String authorityObjectID) {
        AuthorityObjectID = authorityObjectID;
    }

    public String getAuthorityActivityID() {
        return AuthorityActivityID;
    }

    public void setAuthorityActivityID(String authorityActivityID) {
        AuthorityActivityID = authorityActivityID;
    }
}
