/*
 * Shared string and int constants for the helper tool form: field keys for the tool tree, with its
 * Level, TreeID and ParentTreeID; tool module, class, key, name, type and parameter flags; and
 * result table names.
 */
package com.vellelia.erp.tool.support.constant;

/**
 * The int constants mark the select field (0 or 1) and tree depth: 1 for the root, 2 for a child,
 * 3 for a leaf. formula_check and formula_Update equal the IToolItem method names check and
 * update, and ToolType_Check and ToolType_Update name the two tool types. The paraFormat texts are
 * shown to the user, and one holds an HTML line break.
 */
public class FormConstant {

    // 选择框
    public static final String SelectField = "SelectField";

    // 不选择
    public static final int IsSelect_0 = 0;

    // 选择
    public static final int IsSelect_1 = 1;

    // 结构层级（维度）
    public static final String Level = "Level";

    // 层级编码
    public static final String TreeID = "TreeID";

    // 父层级编码
    public static final String ParentTreeID = "ParentTreeID";

    // 模块
    public static final String Module = "Module";

    // 工具类
    public static final String ToolClass = "ToolClass";

    // 工具编码
    public static final String ToolKey = "ToolKey";

    // 工具名称
    public static final String ToolName = "ToolName";

    // 工具类型
    public static final String ToolType = "ToolType";
    
    //工具参数
    public static final String ToolPara = "ParaMap";

    //是否参数工具
    public static final String IsParaTool = "IsParaTool";
    
    //是否带参数
    public static final String IsParaRequired = "IsParaRequired";
    
    //是否忽略数据展示
    public static final String IsIgnoreShowData = "IsIgnoreShowData";
    
    // 工具类型 检查
    public static final String ToolType_Check = "Check";

    // 工具类型 修复
    public static final String ToolType_Update = "Update";

    /////////////// 层级

    // 根结点
    public static final int Level_1 = 1;

    // 子结点
    public static final int Level_2 = 2;

    // 叶子结点
    public static final int Level_3 = 3;
    
    public static final String Comma = ",";
    
    // 主键
    public static final String POID = "POID";

    // 字段名称
    public static final String ColumnName = "ColumnName";

    // 关联对象的表单标识Key
    public static final String RelationFormKey = "RelationFormKey";

    // 助手工具中检查方法名称
    public static final String formula_check = "check";

    // 助手工具中调整方法名
    public static final String formula_Update = "update";

    // 参数格式_无参数
    public static final String paraFormat_None = "";

    // 参数格式_指定表单Key
    public static final String paraFormat_FormKey = "FormKey 表单Key";

    // 参数格式_指定表单Key或者检查全部单据
    public static final String paraFormat_FormKeyOrALL = "FormKey 表单Key<br>参数未填写时,默认检查所有单据";
    
    //结果表
    public static final String resultDataTable = "ESU_ToolResultDtl";

    public static final String cResult = "Result";
}
