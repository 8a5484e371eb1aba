/*
 * Holds one spreadsheet row of transaction-code data, bound by EasyExcel column position (indexes
 * 0 through 6) to seven string fields with plain getters and setters. The getters for the default
 * tcode and the three authority fields turn a null into an empty string, so callers can
 * concatenate or compare them without a null check. Code, name and formKey are returned as stored
 * and may be null.
 */
package com.vellelia.erp.authority.tcode;

import com.alibaba.excel.annotation.ExcelProperty;

public class TCodeData {

    /**
     * Each ExcelProperty pairs a header label with a zero-based column index, and the index
     * decides which cell fills the field.
     */
    @ExcelProperty(value = "代码", index = 0)
    private String code;

    @ExcelProperty(value = "名称", index = 1)
    private String name;

    @ExcelProperty(value = "FormKey", index = 2)
    private String formKey;

    @ExcelProperty(value = "OpenFormDefaultTCode", index = 3)
    private String openFormDefaultTCode;

    @ExcelProperty(value = "AuthorityObjectID", index = 4)
    private String authorityObjectID;

    @ExcelProperty(value = "AuthorityFieldID", index = 5)
    private String authorityFieldID;

    @ExcelProperty(value = "AuthorityFieldValue", index = 6)
    private String authorityFieldValue;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getOpenFormDefaultTCode() {
        // An empty cell leaves the field null, so this returns "" instead; the next three getters
        // follow the same rule.
        if(openFormDefaultTCode == null){
            return "";
        }
        return openFormDefaultTCode;
    }

    public void setOpenFormDefaultTCode(String openFormDefaultTCode) {
        this.openFormDefaultTCode = openFormDefaultTCode;
    }

    public String getAuthorityObjectID() {
        if(authorityObjectID == null){
            return "";
        }
        return authorityObjectID;
    }

    public void setAuthorityObjectID(String authorityObjectID) {
        this.authorityObjectID = authorityObjectID;
    }

    public String getAuthorityFieldID() {
        if(authorityFieldID == null){
            return "";
        }
        return authorityFieldID;
    }

    public void setAuthorityFieldID(String authorityFieldID) {
        this.authorityFieldID = authorityFieldID;
    }

    public String getAuthorityFieldValue() {
        if(authorityFieldValue == null){
            return "";
        }
        return authorityFieldValue;
    }

    public void setAuthorityFieldValue(String authorityFieldValue) {
        this.authorityFieldValue = authorityFieldValue;
    }
}
