/*
 * Holds string constants for the OpenAPI support code: parameter type names, the format spellings
 * int32, int64, date and date-time used in OpenAPI schemas, the JSON media type, the header
 * parameter location and a few fixed names.
 */
package com.vellelia.erp.dataInterface.openapi;

public class Constant {

    /**
     * 参数字符串解析
     */
    public static final String Type_String = "string";
    /**
     * 参数整数解析
     */
    public static final String Type_Integer = "integer";
    /**
     * 参数数字解析
     */
    public static final String Type_Number = "number";
    /**
     * 参数布尔解析, true|false
     */
    public static final String Type_Boolean = "boolean";
    /**
     * 参数日期解析
     */
    public static final String Type_Date = "date";

    public static final String Type_File = "file";
    /**
     * 参数对象解析
     */
    public static final String Type_Object = "object";

    public static final String Type_Array = "array";

    public static final String MediaType_JSON = "application/json";

    /**
     * Matches the OpenAPI value for a parameter's in field.
     */
    public static final String parameter_IN_HEAD ="header";

    public static final String APIKey ="APIKey";

    public static final String ERPAPIResponse ="ERPAPIResponse";

    public static final String HeadTable_Suffix ="(HeadTable)";

    public static final String Format_Int32 ="int32";

    public static final String Format_Int64="int64";

    public static final String Format_Date="date";

    public static final String Format_DateTime="date-time";
}
