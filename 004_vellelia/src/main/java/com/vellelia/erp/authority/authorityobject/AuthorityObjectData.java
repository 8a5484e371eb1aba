/*
 * Row model for the authority object sheet, bound by column position: code, name, object class and
 * ten authority field IDs in columns 0 to 12. Lombok supplies the accessors the XML generator
 * calls. The class and field IDs start as empty strings, while code and name start as null.
 */
package com.vellelia.erp.authority.authorityobject;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class AuthorityObjectData {

    @ExcelProperty(value = "代码", index = 0)
    private String code;

    @ExcelProperty(value = "名称", index = 1)
    private String name;

    @ExcelProperty(value = "AuthorityObjectClassID", index = 2)
    private String AuthorityObjectClassID = "";

    /**
     * The ten numbered field slots, 01 to 10, each map to one consecutive column from index 3 to
     * 12. The generator copies each one into the XML attribute of the same name.
     */
    @ExcelProperty(value = "AuthorityFieldID01", index = 3)
    private String AuthorityFieldID01 = "";

    @ExcelProperty(value = "AuthorityFieldID02", index = 4)
    private String AuthorityFieldID02 = "";

    @ExcelProperty(value = "AuthorityFieldID03", index = 5)
    private String AuthorityFieldID03 = "";

    @ExcelProperty(value = "AuthorityFieldID04", index = 6)
    private String AuthorityFieldID04 = "";

    @ExcelProperty(value = "AuthorityFieldID05", index = 7)
    private String AuthorityFieldID05 = "";

    @ExcelProperty(value = "AuthorityFieldID06", index = 8)
    private String AuthorityFieldID06 = "";

    @ExcelProperty(value = "AuthorityFieldID07", index = 9)
    private String AuthorityFieldID07 = "";

    @ExcelProperty(value = "AuthorityFieldID08", index = 10)
    private String AuthorityFieldID08 = "";

    @ExcelProperty(value = "AuthorityFieldID09", index = 11)
    private String AuthorityFieldID09 = "";

    @ExcelProperty(value = "AuthorityFieldID10", index = 12)
    private String AuthorityFieldID10 = "";

}
