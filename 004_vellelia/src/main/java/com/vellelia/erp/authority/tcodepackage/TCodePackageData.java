/*
 * Holds one package row, with code, name and project key bound by EasyExcel to columns 0, 1 and 2.
 * The package generator reads code and name from it.
 */
package com.vellelia.erp.authority.tcodepackage;

import com.alibaba.excel.annotation.ExcelProperty;

public class TCodePackageData {

    @ExcelProperty(value = "代码", index = 0)
    private String code;

    @ExcelProperty(value = "名称", index = 1)
    private String name;

    @ExcelProperty(value = "ProjectKey", index = 2)
    private String projectKey;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }
}
