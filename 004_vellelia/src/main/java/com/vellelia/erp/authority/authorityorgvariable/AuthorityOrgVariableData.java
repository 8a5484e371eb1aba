/*
 * Row bean with Lombok accessors for the Alibaba Excel reader; code and name bind to the first two
 * columns by index.
 */
package com.vellelia.erp.authority.authorityorgvariable;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * 权限组织变量表的一行：代码、名称，按列位置读取
 */
@Setter
@Getter
public class AuthorityOrgVariableData {

    @ExcelProperty(value = "代码", index = 0)
    private String code;

    @ExcelProperty(value = "名称", index = 1)
    private String name;

}
