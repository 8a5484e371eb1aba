/*
 * Holds the string keys and codes shared by structured-authority logic. The SYSTEM_ keys name rows
 * in the structured system parameter table that StructuredSystemParameterMap reads. The
 * AUTHORITY_OBJECT_ and AUTHORITY_FIELD_ values name authority objects, fields and allowed values,
 * and the SELECT_PERIOD_ codes are one-letter period markers. Some values coincide: SYSTEM_APPRO
 * and AUTHORITY_OBJECT_P_APPRO are both "APPRO", and AUTHORITY_FIELD_VALUE_D and
 * AUTHORITY_FIELD_VALUE_M equal SELECT_PERIOD_D and SELECT_PERIOD_M, so code cannot tell them
 * apart by value. DATE_FORMAT_YYYY_MM_DD is one shared formatter whose parse and format are
 * synchronized.
 */
package com.vellelia.erp.authority.structured.util;

import com.vellelia.erp.authority.util.AuthorityConstant;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 结构化权限相关逻辑常量类
 */
public class StructuredConstant extends AuthorityConstant {
    // ~~结构化权限-系统参数Key~~
    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于组织单元的权限
     */
    public static final String SYSTEM_ORGPD = "ORGPD";

    /**
     * 系统级-提供系统提供引擎功能的参数-检查主数据组织单元容差
     */
    public static final String SYSTEM_INCON = "INCON";
    /**
     * 系统级-提供系统提供引擎功能的参数-基于主数据的状态权限控制 过程类型为I-查询
     */
    public static final String AUTHORITY_OBJECT_P_ORGINCON = "P_ORGINCON";

    /**
     * 系统级-提供系统提供引擎功能的参数-提供系统提供引擎功能的参数 对象-操作共用 字段依据
     */
    public static final String AUTHORITY_FIELD_PROFL = "PROFL";

    /**
     * 系统级-提供系统提供引擎功能的参数-基于主数据的状态权限控制
     */
    public static final String SYSTEM_ORGIN = "ORGIN";
    /**
     * 系统级-提供系统提供引擎功能的参数-过程 实体-基于主数据的状态权限控制
     */
    public static final String AUTHORITY_OBJECT_P_ORGIN = "P_ORGIN";

    /**
     * 系统级-提供系统提供引擎功能的参数-基于表单字段的状态权限控制
     */
    public static final String SYSTEM_ORGXX = "ORGXX";

    /**
     * 系统级-提供系统提供引擎功能的参数-过程 实体-基于表单字段的状态权限控制
     */
    public static final String AUTHORITY_OBJECT_P_ORGXX = "P_ORGXX";

    /**
     * 系统级-提供系统提供引擎功能的参数-检查表单和主数据之间的组织单元容差
     */
    public static final String SYSTEM_XXCON = "XXCON";
    /**
     * 系统级-提供系统提供引擎功能的参数-基于主数据的状态权限控制 过程类型为M-维护
     */
    public static final String AUTHORITY_OBJECT_P_ORGXXCON = "P_ORGXXCON";

    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于人员的权限
     */
    public static final String SYSTEM_PERNR = "PERNR";

    /**
     * 系统级-提供系统提供引擎功能的参数-过程 实体-启用基于人员的权限
     */
    public static final String AUTHORITY_OBJECT_P_PERNR = "P_PERNR";

    /**
     * 系统级-提供系统提供引擎功能的参数-基于主数据的状态权限控制 字段依据
     */
    public static final String AUTHORITY_FIELD_INFTP = "INFTP";
    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于人员的权限 字段依据
     */
    public static final String AUTHORITY_FIELD_SUBTY = "SUBTY";

    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于人员的权限 允许值
     */
    public static final String AUTHORITY_FIELD_PSIGN = "PSIGN";
    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于人员的权限 允许值 允许
     */
    public static final String AUTHORITY_FIELD_VALUE_I = "I";
    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于人员的权限 允许值
     */
    public static final String AUTHORITY_FIELD_AUTHC = "AUTHC";
    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于人员的权限 允许值 维护
     */
    public static final String AUTHORITY_FIELD_VALUE_M = "M";
    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于人员的权限 允许值 显示
     */
    public static final String AUTHORITY_FIELD_VALUE_D = "D";

    /**
     * 系统级-提供系统提供引擎功能的参数-启用基于工作流的审批结构化权限控制
     */
    public static final String SYSTEM_APPRO = "APPRO";
    /**
     * 系统级-启用基于工作流的审批结构化权限控制 单据审批步骤权限控制
     */
    public static final String AUTHORITY_OBJECT_P_APPRO = "APPRO";

    /**
     * 系统级-在整个系统中指定容差天数
     */
    public static final String SYSTEM_ADAYS = "ADAYS";

    /**
     * 系统级-0表组织单元,1表职务,2表汇报关系,3表结构化权限 未激活缓存
     */
    public static final String SYSTEM_ORGPD_VALUE_THREE = "3";

    /**
     * 分隔符
     * 用于 StructuredDataMap->ID->UseValue
     */
    public static final String STRUCTURED_PARAM_SEPARATOR = "||--";
    /**
     * 日期格式（各线程共用，解析与格式化逐个进行）
     */
    public static final DateFormat DATE_FORMAT_YYYY_MM_DD = new SimpleDateFormat("yyyyMMdd") {
        private static final long serialVersionUID = 1L;

        // SimpleDateFormat keeps mutable parsing state in its Calendar, so this method is
        // synchronized to let only one thread use it at a time. The inherited parse(String)
        // funnels into this method, so it is covered too. Leniency stays at the default, so a
        // month of 13 rolls into the following year instead of failing.
        @Override
        public synchronized Date parse(String source, ParsePosition pos) {
            return super.parse(source, pos);
        }

        // Takes the same lock as parse, because DateFormat.format(Date) delegates here. Formatting
        // and parsing share this object's monitor and never interleave on its Calendar.
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }
    };
    
    /**
     * 表单ID-是否使用结构化
     */
    public static final String USE_STRUCTURED_THREAD_LOCAL = "UseStructuredThreadLocal";
    
    /**
     * 测试-权限对象
     */
    public static final String OBJECT_CODE_S99999999 = "01_S_99999999";
    
    /**
     * 评估路径
     */
    public static final String EVALUATION_PATH = "EvalPath";
    /**
     * 当前员工ID
     */
    public static final String EMPLOYEE_ID = "EmployeeID";
    
    /**
     * 日
     */
    public static final String SELECT_PERIOD_D = "D";
    /**
     * 月
     */
    public static final String SELECT_PERIOD_M = "M";
    /**
     * 年
     */
    public static final String SELECT_PERIOD_Y = "Y";
    /**
     * 期间
     */
    public static final String SELECT_PERIOD_P = "P";
    /**
     * 财年
     */
    public static final String SELECT_PERIOD_F = "F";
}
