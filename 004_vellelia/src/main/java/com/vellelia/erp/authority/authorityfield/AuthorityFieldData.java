/*
 * Row bean for the Alibaba Excel reader: Lombok generates getters and setters, and the three
 * fields bind to columns 0, 1 and 2 by position.
 */
package com.vellelia.erp.authority.authorityfield;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * 权限字段表的一行：代码、名称、字典标识（ItemKey），按列位置读取
 */
@Setter
@Getter
public class AuthorityFieldData {

    @ExcelProperty(value = "代码", index = 0)
    private String code;

    @ExcelProperty(value = "名称", index = 1)
    private String name;

    @ExcelProperty(value = "ItemKey", index = 2)
    private String itemKey;

}
