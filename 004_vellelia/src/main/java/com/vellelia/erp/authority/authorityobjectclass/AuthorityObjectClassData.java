/*
 * Row bean for the Alibaba Excel reader: Lombok adds accessors, and code and name bind to columns
 * 0 and 1 by position.
 */
package com.vellelia.erp.authority.authorityobjectclass;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * 权限对象类表的一行：代码、名称，按列位置读取
 */
@Setter
@Getter
public class AuthorityObjectClassData {

    @ExcelProperty(value = "代码", index = 0)
    private String code;

    @ExcelProperty(value = "名称", index = 1)
    private String name;

}
