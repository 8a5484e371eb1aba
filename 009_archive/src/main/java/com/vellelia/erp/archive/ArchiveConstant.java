/*
 * Holds the string keys used for archive run parameters, plus one formula text. Every member is a
 * public static final String shared by the archive code.
 */
package com.vellelia.erp.archive;

public class ArchiveConstant {

    /**
     * A full formula expression with class path and call parentheses, not a plain key like the
     * members below.
     */
    public static final String MIDSAVEFORMULA_ONLYSAVEOBJECT = "com.vellelia.erp.function.DocumentFunction.saveObject()";

    public static final String ArchiveFilter = "ArchiveFilter"; //筛选条件代码
    public static final String ArchiveObjectID = "ArchiveObjectID"; //ARCHIVE数据对象ID参数
    public static final String FiscalYear = "FiscalYear";   //财政年度参数
    public static final String FiscalYearPeriod = "FiscalYearPeriod";   //财政年度期间参数
    public static final String ArchiveRecordID = "ArchiveRecordID"; //归档OID
    public static final String CondFormKey = "CondFormKey"; // 归档条件表单key
    public static final String DocumentStr = ""; //运行参数form Key
    public static final String Test = "Test"; // 是否测试运行
    public static final String SessionCaption = "SessionCaption"; // 会话名
    public static final String IsDirectDelete = "IsDirectDelete"; // 不归档直接删除

}
