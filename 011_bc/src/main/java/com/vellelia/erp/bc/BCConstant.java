/*
 * Collects the consolidation module's shared values as public static final fields, with no state
 * and no methods. The fields are string keys for header fields, dictionary items,
 * dictionary-action parameters and JSON entries. They also hold small int codes for organization,
 * status, block and function types, two-digit string codes for task types and activities, and
 * image file names for a monitor view. Every value is a compile-time constant, so Java inlines it
 * into the classes that read it, and changing one means recompiling those readers. Several groups
 * reuse the same literal, so a bare value does not show which group it came from.
 */
package com.vellelia.erp.bc;

public class BCConstant {
	/**
	 * The dimension, version and account chart keys end in ID but the year and period keys below
	 * do not, so callers must match each key's text exactly as written.
	 */
	public static final String Head_Dimension = "HeadDimensionID";
	public static final String Head_Version = "HeadVersionID";

	// 合并科目表
	public static final String Head_AccountChart = "HeadAccountChartID";

	public static final String Head_ConsYear = "HeadConsYear";

	public static final String Head_ConsPeriod = "HeadConsPeriod";

	public static final String Head_ConsYearPeriod = "HeadConsYearPeriod";

	/**
	 * Organization type codes run from 0 (unit) to 2 (hierarchy). An int field that was never
	 * assigned holds 0 and so reads as a unit. The same three levels get image names ConsUnit,
	 * ConsGroup and ConsHierarchy further down.
	 */
	public static final int ConsOrgType_ConsHierarchy = 2;

	public static final int ConsOrgType_ConsGroup = 1;

	public static final int ConsOrgType_ConsUnit = 0;

	/**
	 * Self is 0, so an unassigned int status reads as Self rather than as a top-down or bottom-up
	 * update.
	 */
	public static final int UpdateStatusType_Self = 0;

	public static final int UpdateStatusType_Topdown = 1;

	public static final int UpdateStatusType_BottomUp = 2;

	// BC_GlobalSetting
	public static final String SumMoneyBalance = "SumMoneyBalance";
	/**
	 * The balance names form a grid of plain, LocalCry and GroupCry currency variants, each with
	 * and without a Sum prefix. That gives six balance names and, with the matching O-suffixed
	 * names below, twelve in all. A new currency variant therefore needs four names to keep the
	 * grid complete.
	 */
	public static final String SumLocalCryMoneyBalance = "SumLocalCryMoneyBalance";
	public static final String SumGroupCryMoneyBalance = "SumGroupCryMoneyBalance";
	public static final String MoneyBalance = "MoneyBalance";
	public static final String LocalCryMoneyBalance = "LocalCryMoneyBalance";
	public static final String GroupCryMoneyBalance = "GroupCryMoneyBalance";
	public static final String SumMoneyO = "SumMoneyO";
	public static final String SumLocalCryMoneyO = "SumLocalCryMoneyO";
	public static final String SumGroupCryMoneyO = "SumGroupCryMoneyO";
	public static final String MoneyO = "MoneyO";
	public static final String LocalCryMoneyO = "LocalCryMoneyO";
	public static final String GroupCryMoneyO = "GroupCryMoneyO";

	/**
	 * Characteristic codes are upper-case text. PARTNERUNIT here has the same text as the separate
	 * PARTNERUNIT constant further down, so the two names give equal strings.
	 */
	public final static String Characteristic_Currency = "CURRENCY";
	public final static String Characteristic_PartnerUnit = "PARTNERUNIT";

	public final static String Characteristic_FSITEM = "FSITEM";
	public final static String Characteristic_SUBITEM = "SUBITEM";
	public final static String Characteristic_SUBITEMCATEGORY = "SUBITEMCATEGORY";
	public final static String Characteristic_CASHITEM = "CASHITEM";

	// 字典types
	public final static String DictKey_OID = "OID";
	/**
	 * The text "Code" is also the value of the later Code constant, so either name finds the same
	 * key.
	 */
	public final static String DictKey_Code = "Code";
	public final static String DictKey_Name = "Name";
	public final static String DictKey_Enable = "Enable";
	public final static String DictKey_ConsOrgType = "ConsOrgType";
	public final static String DictKey_ConsOrgID = "ConsOrgID";

	// 节点类型
	public final static String DictKey_NodeType = "NodeType";
	public final static String DictKey_ParentID = "ParentID";

	// 字典的动作
	public final static String ERPImpDictDBID_action = "ERPImpDictDBID_action";
	// 子节点参数
	public final static String ERPImpDictDBID_getChildren_ParentID = "ERPImpDictDBID_getChildren_ParentID";
	/**
	 * Every parameter name repeats the ERPImpDictDBID prefix and its action (getChildren,
	 * loadItems, getParentID, refreshItemEnable, locate). This keeps names distinct even where the
	 * last part, such as itemKey, is shared by two actions.
	 */
	public final static String ERPImpDictDBID_getChildren_itemKey = "ERPImpDictDBID_getChildren_itemKey";
	// 载入时参数
	public final static String ERPImpDictDBID_loadItems_oids = "ERPImpDictDBID_loadItems_oids";
	public final static String ERPImpDictDBID_loadItems_itemKey = "ERPImpDictDBID_loadItems_itemKey";
	// 获取父ID参数
	public final static String ERPImpDictDBID_getParentID_childID = "ERPImpDictDBID_getParentID_childID";
	public final static String ERPImpDictDBID_refreshItemEnable_oids = "ERPImpDictDBID_refreshItemEnable_oids";
	public final static String ERPImpDictDBID_refreshItemEnable_enable = "ERPImpDictDBID_refreshItemEnable_enable";

	/**
	 * getChildren and locate each have their own filterSQL key, so a value stored under one name
	 * is not seen under the other.
	 */
	public final static String ERPImpDictDBID_getChildren_filterSQL = "ERPImpDictDBID_getChildren_filterSQL";
	public final static String ERPImpDictDBID_locate_filterSQL = "ERPImpDictDBID_locate_filterSQL";

	/**
	 * These two keys are lower-case ("formKey", "doc"), unlike most keys in this class, so lookups
	 * must keep that casing.
	 */
	public final static String JSONOBJECTKEY_FORMKEY = "formKey";
	public final static String JSONOBJECTKEY_DOCUMENT = "doc";

	// Control Indicator 控制指标
	public final static int Set = 1;
	public final static int NoSet = 0;

	// Task Type 任务类型
	public final static String TaskTypeCode_01 = "01"; // 新增法人或核算单元供数
	public final static String TaskTypeCode_02 = "02"; // 新增/删除直接股权或间接收益权
	public final static String TaskTypeCode_03 = "03"; // 新增法人或核算单元余额
	public final static String TaskTypeCode_04 = "04"; // 新增/修改内部交易往来对账
	public final static String TaskTypeCode_05 = "05"; // 召集组内上级单位集团合并确认任务
	public final static String TaskTypeCode_06 = "06"; // 召集组内下级单位集团合并确认任务
	public final static String TaskTypeCode_07 = "07"; // 召集任务(To兄弟单位)
	public final static String TaskTypeCode_10 = "10"; // 创建合并单元对照
	public final static String TaskTypeCode_20 = "20"; // 版本拆分
	public final static String TaskTypeCode_40 = "40"; // 统计组织架构，计算抵消法人单元
	public final static String TaskTypeCode_50 = "50"; // 集团合并管理(启动新任务和流程到合并单元)
	public final static String TaskTypeCode_70 = "70"; // 结束集团合并同线任务

	// 合并活动代码
	public final static String CIActivity_01 = "01";
	public final static String CIActivity_02 = "02";
	public final static String CIActivity_05 = "05";
	public final static String CIActivity_06 = "06";
	public final static String CIActivity_07 = "07";
	public final static String CIActivity_10 = "10";
	public final static String CIActivity_11 = "11";
	public final static String CIActivity_18 = "18";
	public final static String CIActivity_20 = "20";
	public final static String CIActivity_21 = "21";

	public final static String _NoChangeVest = "_NoChangeVest"; // 不变手续
	public final static String _NoEquityVest = "_NoEquityVest"; // 无股权手续

	// 合并传入的拓展字段：合作单位代码
	public final static String PARTNERUNIT = "PARTNERUNIT";

	// 业务设置的菜单Key
	public static final String BCMenuKey = "BCMenuKey";

	public static final String CXCD = "CXCD";
	public static final String CX20 = "CX20";

	// 任务组分类
	public final static int TaskGroupCategory_DataCollection = 0; // 数据收集
	public final static int TaskGroupCategory_Consolidation = 1; // 合并处理

	// 屏蔽类型
	public final static int BlockType_Ignore = 1;
	public final static int BlockType_Blocking = 2;
	public final static int BlockType_UnBlocking = 3;

	// 动作类型
	public final static int FunctionType_TestExecute = 1; // 试算执行
	public final static int FunctionType_UpdateExecute = 2; // 更新执行
	public final static int FunctionType_Continuous = 3; // 连续执行
	public final static int FunctionType_Blocking = 4; // 阻止
	public final static int FunctionType_UnBlocking = 5; // 不阻止
	public final static int FunctionType_WithChoice = 6; // 带选择测算
	public final static int FunctionType_Reset = 7; // 重置状态

	/**
	 * 通用标志
	 */
	public final static String UniversalLogo = "*";
	/**
	 * 逗号
	 */
	public final static String Comma = ",";

	/**
	 * 中间保存
	 */
	public static final String MIDSAVEFORMULA_ONLYSAVEOBJECT = "com.vellelia.erp.function.DocumentFunction.saveObject()";
	/**
	 * Both mid-save formulas are stored only as text. The first is a fully qualified static method
	 * call with empty parentheses, the second a macro call. This class runs neither of them.
	 */
	public static final String MIDSAVEFORMULA_SAVESTANDARD = "Macro_MidSave_Standard()";

	/**
	 * 试算平衡表——余额列
	 */
	public static final String BCYE = "BCYE";

	/**
	 * 试算平衡表——发生列
	 */
	public static final String BCFS = "BCFS";

	/**
	 * 试算平衡表——累计列
	 */
	public static final String BCLJ = "BCLJ";

	/**
	 * 试算平衡表——现金字段
	 */
	public static final String CASH = "CASH";

	/**
	 * 业务数据合计——现金字段
	 */
	public static final String BCCASH = "BCCASH";

	/**
	 * 业务数据合计——现金字段
	 */
	public static final String BCLJCASH = "BCLJCASH";

	/**
	 * 编码
	 */
	public static final String Code = "Code";

	public static final String UseCode = "UseCode";

	public static final int CurrencyType_1 = 1;

	/**
	 * 数据类型——发生额（借方，贷方）
	 */
	public static final int DataType_1 = 1;

	/**
	 * 数据类型——余额（借方，贷方）
	 */
	public static final int DataType_2 = 2;

	/**
	 * 数据类型——发生额+余额（借方，贷方）
	 */
	public static final int DataType_3 = 3;

	/**
	 * "balance" starts lower-case while AmountIncurred and AccumulatedAmount start upper-case, so
	 * case-sensitive lookups must match each one as written.
	 */
	public static final String balance = "balance";
	
	public static final String AmountIncurred = "AmountIncurred";
	
	public static final String AccumulatedAmount = "AccumulatedAmount";

	/**
	 * 现金标志待前
	 */
	public static final String CashItem_101 = "101";

	/**
	 * 借方现金发生额
	 */
	public static final int FlowSign_1 = 1;

	/**
	 * 期间关帐操作
	 */
	public static final String ClosePeriodOperation = "ClosePeriod";
	
	/**
	 * 集团层面报表科目
	 */
	public static final String Goodwill = "Goodwill";
	
	/**
	 * 集团层面报表科目
	 */
	public static final String NegGoodwill = "NegGoodwill";

	/**
	 * 监控界面图片路径
	 */
	public static final String Monitor_IconPath = "../Resource/images/BC_Monitor/";

	/**
	 * 总体状态:未处理
	 */
	public static final String OverallStatus_1 = "OverallStatus_1.png";

	/**
	 * 总体状态:可回收
	 */
	public static final String OverallStatus_2 = "OverallStatus_2.png";

	/**
	 * 总体状态:运行中
	 */
	public static final String OverallStatus_3 = "OverallStatus_3.png";

	/**
	 * 总体状态:完成
	 */
	public static final String OverallStatus_4 = "OverallStatus_4.png";

	/**
	 * 总体状态:无效
	 */
	public static final String OverallStatus_5 = "OverallStatus_5.png";

	/**
	 * 明细状态:完成指示
	 */
	public static final String DetailStatus_6 = "DetailStatus_6.png";

	/**
	 * 明细状态:红灯
	 */
	public static final String DetailStatus_7 = "DetailStatus_7.png";

	/**
	 * 明细状态:三角形
	 */
	public static final String DetailStatus_8 = "DetailStatus_8.png";

	/**
	 * 明细状态:闪叉
	 */
	public static final String DetailStatus_9 = "DetailStatus_9.png";

	/**
	 * 明细状态:邮件
	 */
	public static final String DetailStatus_10 = "DetailStatus_10.png";

	/**
	 * 明细状态:注销
	 */
	public static final String DetailStatus_11 = "DetailStatus_11.png";

	/**
	 * 明细状态:绿灯
	 */
	public static final String DetailStatus_12 = "DetailStatus_12.png";

	/**
	 * 明细状态:红色对号
	 */
	public static final String DetailStatus_13 = "DetailStatus_13.png";

	/**
	 * 合并组织:合并层级
	 */
	public static final String ConsHierarchy = "ConsHierarchy.png";

	/**
	 * 合并组织:合并组
	 */
	public static final String ConsGroup = "ConsGroup.png";

	/**
	 * 合并组织:合并单元
	 */
	public static final String ConsUnit = "ConsUnit.png";

	/**
	 * 里程碑
	 */
	public static final String MileStone = "MileStone.png";

	/**
	 * 背景
	 */
	public static final String Background = "Background.png";

	/**
	 * 加锁
	 */
	public static final String AddLock = "AddLock";

	/**
	 * 解锁
	 */
	public static final String UnLock = "UnLock";
	
	
}
