/*
 * Holds one spreadsheet row of tcode, authority object, authority field and value, bound by
 * EasyExcel to columns 0 to 3. The default-value generator reads these rows and joins TCode and
 * AuthorityObjectID into its grouping key.
 */
package com.vellelia.erp.authority.tcodeauthorityobjectfielddefaultvalue;

import com.alibaba.excel.annotation.ExcelProperty;

public class TCodeAuthorityObjectFieldDefaultValueData {

    @ExcelProperty(value = "事务码", index = 0)
    private String TCode;

    @ExcelProperty(value = "权限对象", index = 1)
    private String AuthorityObjectID;

    @ExcelProperty(value = "权限字段", index = 2)
    private String AuthorityFieldID;

    /**
     * Starts as an empty string, so a row that never sets this field yields "" rather than null.
     */
    @ExcelProperty(value = "权限值", index = 3)
    private String AuthorityFieldValue = "";

    public String getTCode() {
        return TCode;
    }

    public void setTCode(String TCode) {
        this.TCode = TCode;
    }

    public String getAuthorityObjectID() {
        return AuthorityObjectID;
    }

    public void setAuthorityObjectID(String authorityObjectID) {
        AuthorityObjectID = authorityObjectID;
    }

    public String getAuthorityFieldID() {
        return AuthorityFieldID;
    }

    public void setAuthorityFieldID(String authorityFieldID) {
        AuthorityFieldID = authorityFieldID;
    }

    public String getAuthorityFieldValue() {
        return AuthorityFieldValue;
    }

    public void setAuthorityFieldValue(String authorityFieldValue) {
        AuthorityFieldValue = authorityFieldValue;
    }

}
