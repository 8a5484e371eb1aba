/*
 * Row model for the sheet that pairs authority fields with organization variables. EasyExcel binds
 * both columns by position.
 */
package com.vellelia.erp.authority.authorityfieldorgvariable;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class AuthorityFieldOrgVariableData {
    @ExcelProperty(value = "权限字段", index = 0)
    private String AuthorityFieldID;

    @ExcelProperty(value = "组织级别", index = 1)
    private String AuthorityOrgVariableID;

}
