/*
 * Gathers the materials-management codes the module compares against, all as public static final
 * fields. These include order categories with captions, move type, transaction, account
 * assignment, item category, movement and consumption indicator codes, partner roles, key name
 * strings, numeric scales, sign factors and formula text. Three HashMaps pair special-identity,
 * plan-type and plan-status codes with their captions. Each map is created in its field
 * initializer and filled by the static block that follows it, and the class initializer runs these
 * once, in textual order, before another class can read a map field. There are no methods; callers
 * hold their own values and test them against these fields.
 */
package com.vellelia.erp.mm;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * String and int fields set from literals are compile-time constants, so javac copies their values
 * into calling classes. Changing one of them therefore needs those callers recompiled. The
 * BigDecimal and Map fields are not constants of that kind and are read here at run time.
 */
public class MMConstant {
	/**
	 * The two checking-rule codes are compared as strings, so a lower-case "a" matches neither of
	 * them.
	 */
	public static final String ATP_CheckingRule_A = "A";
	public static final String ATP_CheckingRule_B = "B";
	
	/**
	 * Each category code is a two-digit string with a _Caption field beside it. No map is built
	 * for these, so turning a code into its caption means picking the matching field directly. The
	 * leading zero is part of the value: "01" equals OrderCategory_01 but "1" does not.
	 */
	public static final String OrderCategory_01 = "01";
	public static final String OrderCategory_01_Caption = "内部订单 (控制)";
	public static final String OrderCategory_02 = "02";
	public static final String OrderCategory_02_Caption = "估算成本订单 (控制)";
	public static final String OrderCategory_03 = "03";
	public static final String OrderCategory_03_Caption = "模型订单 (控制)";
	public static final String OrderCategory_04 = "04";
	public static final String OrderCategory_04_Caption = "成本控制生产订单";
	public static final String OrderCategory_05 = "05";
	public static final String OrderCategory_05_Caption = "生产成本归集器";
	public static final String OrderCategory_06 = "06";
	public static final String OrderCategory_06_Caption = "CM 订单";
	public static final String OrderCategory_10 = "10";
	public static final String OrderCategory_10_Caption = "PP 生产订单";
	public static final String OrderCategory_20 = "20";
	public static final String OrderCategory_20_Caption = "网络";
	public static final String OrderCategory_30 = "30";
	public static final String OrderCategory_30_Caption = "维护订单";
	public static final String OrderCategory_40 = "40";
	public static final String OrderCategory_40_Caption = "流程订单";
	public static final String OrderCategory_50 = "50";
	public static final String OrderCategory_50_Caption = "检验批";
	public static final String OrderCategory_60 = "60";
	public static final String OrderCategory_60_Caption = "个人订单";
	public static final String OrderCategory_70 = "70";
	public static final String OrderCategory_70_Caption = "装运截止日期";
	
	
	/**
	 * The value is the field's own name, so it works as a fixed string key; renaming the field in
	 * Java leaves the text, and any key already stored under it, unchanged.
	 */
	public static final String SystemVestKey = "SystemVestKey"; 
	
	/**
	 * Despite the name, the value is an underscore, the same text as BatchCodeDefault,
	 * SpecialIdentity_Empty, MM_ItemCategories__, MovementIndicator__ and ConsumptionIndicator__.
	 * These constants therefore compare equal to each other.
	 */
	public static final String ERI_ERP_Space_String = "_";
	
	//项目定制字符串。
	public static final String SAP_ItemCategoryUsage_V = "V";
	/**
	 * The usage values differ in length, one letter here and four letters for CHSP. Only a
	 * whole-string equals check tells them apart reliably.
	 */
	public static final String SAP_ItemCategoryUsage_CHSP = "CHSP";
	
	//移动类型
	public static final String SAP_MoveType_InnerCode_101 = "101";//采购订单物料凭证壳帐
	/**
	 * Move type codes are strings, not numbers. Most hold three digits, but Z309 and Z310 further
	 * down begin with a letter, so calling Integer.parseInt on every code would throw
	 * NumberFormatException at "Z309". String equality also keeps "101" and "0101" apart.
	 */
	public static final String SAP_MoveType_InnerCode_102 = "102";//收货冲销
	public static final String SAP_MoveType_InnerCode_103 = "103";//采购订单物料凭证壳帐
	public static final String SAP_MoveType_InnerCode_105 = "105";//采购订单物料凭证壳帐
	public static final String SAP_MoveType_InnerCode_107 = "107";//采购订单物料凭证-评估库存
	public static final String SAP_MoveType_InnerCode_109 = "109";//采购订单物料凭证
	public static final String SAP_MoveType_InnerCode_161 = "161";//采购订单
	
	public static final String SAP_MoveType_InnerCode_121 = "121";//采购订单-来自外协加工生产收货
	public static final String SAP_MoveType_InnerCode_122 = "122";//收货冲销
	public static final String SAP_MoveType_InnerCode_123 = "123";//采购订单-从外协加工生产冲销收货
	public static final String SAP_MoveType_InnerCode_124 = "124";//取消预留
	
	public static final String SAP_MoveType_InnerCode_201 = "201";//生产订单-消耗到成本中心
	public static final String SAP_MoveType_InnerCode_202 = "202";//生产订单-减少成本中心负担
	public static final String SAP_MoveType_InnerCode_231 = "231";//PP 订单物料挑拣-分类生产环境，以便与生产定单壳账。
	public static final String SAP_MoveType_InnerCode_241 = "241";//CO 订单-领用物料预留。
	public static final String SAP_MoveType_InnerCode_261 = "261";//销售订单-领用物料预留-贷记销售订单，发出货物
	public static final String SAP_MoveType_InnerCode_262 = "262";//销售订单-取消销售订单预留

	public static final String SAP_MoveType_InnerCode_301 = "301";//工厂内-批之间转储
	public static final String SAP_MoveType_InnerCode_303 = "303";//生产过账-批间转储
    public static final String SAP_MoveType_InnerCode_305 = "305";//生产过账-批间转储。
    /**
     * This "309" and the later "Z309" are different strings, so an equals check against one never
     * matches the other.
     */
    public static final String SAP_MoveType_InnerCode_309 = "309";
	public static final String SAP_MoveType_InnerCode_311 = "311";//工厂内存储地点-存储地点间转储
	public static final String SAP_MoveType_InnerCode_313 = "313";//SAP退货手册中没有此移动类型
	public static final String SAP_MoveType_InnerCode_315 = "315";//SAP退货手册中没有此移动类型
	public static final String SAP_MoveType_InnerCode_321 = "321";//工厂内的存货类型间转储
	public static final String SAP_MoveType_InnerCode_341 = "341";//停产报废（中心的储存地点到原料初始的储存地点）
	public static final String SAP_MoveType_InnerCode_342 = "342";//停产报废（原料初始的储存地点到中心的储存地点）
	public static final String SAP_MoveType_InnerCode_351 = "351";//委托加工停产，借贷（第一工厂的初始储存地点到第二工厂的初始储存地点）
	public static final String SAP_MoveType_InnerCode_352 = "352";//委托加工停产，借贷红蓝字（第一工厂的储存地点到第二工厂的初始储存地点）

	public static final String SAP_MoveType_InnerCode_411 = "411";//生产过账-转储到质量检验库存。
	public static final String SAP_MoveType_InnerCode_413 = "413";//生产过账-转储到其它的限制使用库存。
	public static final String SAP_MoveType_InnerCode_414 = "414";//生产过账(实做维度)-转储到质量检验库存, 2页签为分析维度。
	public static final String SAP_MoveType_InnerCode_416 = "416";//生产过账(实做维度)-转储到其它的限制使用库存, 2页签为分析维度。
	public static final String SAP_MoveType_InnerCode_419 = "419";//来自评估的库存转储到限制使用库存。
	public static final String SAP_MoveType_InnerCode_420 = "420";//生产过账（实做维度）转储到不可用库存。

	public static final String SAP_MoveType_InnerCode_511 = "511";//物料凭证壳帐
	public static final String SAP_MoveType_InnerCode_531 = "531";//采购订单物料凭证壳帐（定制，实际SAP中没有这个移动类型）
	public static final String SAP_MoveType_InnerCode_541 = "541";//货物调拨
	public static final String SAP_MoveType_InnerCode_542 = "542";//货物调拨
	public static final String SAP_MoveType_InnerCode_543 = "543";//货物调拨
	public static final String SAP_MoveType_InnerCode_545 = "545";//货物调拨
	public static final String SAP_MoveType_InnerCode_501 = "501";//采购订单:物料入库，本币
	public static final String SAP_MoveType_InnerCode_551 = "551";//采购订单:物料出库,本币(分析维度）
	public static final String SAP_MoveType_InnerCode_553 = "553";//采购订单:冲销出库，本币(分析维度）
	public static final String SAP_MoveType_InnerCode_555 = "555";//采购订单:冲销入库，本币(分析维度）
	public static final String SAP_MoveType_InnerCode_561 = "561";
	public static final String SAP_MoveType_InnerCode_601 = "601";//采购订单-销售物料凭证-货物发出
	public static final String SAP_MoveType_InnerCode_602 = "602";//采购订单-销售物料凭证-贷方发出货物
	public static final String SAP_MoveType_InnerCode_603 = "603";//采购订单物料凭证-交货-界面管理盲发
	public static final String SAP_MoveType_InnerCode_621 = "621";//采购订单物料凭证
	public static final String SAP_MoveType_InnerCode_631 = "631";//采购订单物料凭证-立方地板坯盲发(删除）
	public static final String SAP_MoveType_InnerCode_633 = "633";//采购订单物料凭证-热轧工厂发出原料盲发(删除）
	public static final String SAP_MoveType_InnerCode_641 = "641";//采购订单物料凭证-钢卷挂账收货盲发
	public static final String SAP_MoveType_InnerCode_643 = "643";//采购订单物料凭证-钢卷挂账收货盲发，借方（重卷)
	public static final String SAP_MoveType_InnerCode_645 = "645";//采购订单物料凭证-钢卷挂账收货盲发，借方（交货重卷)
	public static final String SAP_MoveType_InnerCode_647 = "647";//工序需求-热轧重卷非标卷挂帐
	public static final String SAP_MoveType_InnerCode_651 = "651";//工序需求-热轧钢卷半成品到四级虚拟库位（收货）
	public static final String SAP_MoveType_InnerCode_653 = "653";//工序需求-热轧钢卷半成品到四级虚拟库位（发货）
	public static final String SAP_MoveType_InnerCode_671 = "671";//工序需求-坯料工厂到毛刺
	public static final String SAP_MoveType_InnerCode_673 = "673";//工序需求-坯料工厂到激光切割
	public static final String SAP_MoveType_InnerCode_675 = "675";//工序需求-坯料工厂到无酸洗热轧
	public static final String SAP_MoveType_InnerCode_677 = "677";//工序需求-坯料工厂到酸洗
	public static final String SAP_MoveType_InnerCode_687 = "687";//工序需求-坯料工厂到连退
	public static final String SAP_MoveType_InnerCode_701 = "701";//基于 CBG 单位的库存-存货类型--未限制使用
	public static final String SAP_MoveType_InnerCode_702 = "702";//基于 CBG 单位的库存-未限制使用--存货类型
	public static final String SAP_MoveType_InnerCode_711 = "711";//纳入评估成本的基于批次的库存-批次非限制使用转储到限制使用
	public static final String SAP_MoveType_InnerCode_Z309 = "Z309";//批次转库减成本
	public static final String SAP_MoveType_InnerCode_Z310 = "Z310";//批次转库加成本

	
	
	/**
	 * Partner roles are two upper-case letters and equals is case-sensitive, so "sp" does not
	 * match PartnerRole_SP.
	 */
	public static final String PartnerRole_SP = "SP";
	public static final String PartnerRole_SH = "SH";
	public static final String PartnerRole_BP = "BP";
	public static final String PartnerRole_PY = "PY";
	public static final String PartnerRole_VN = "VN";
	public static final String PartnerRole_PI = "PI";
	
	//事务代码
	public static final String TCode_MICN = "MICN";
	/**
	 * Transaction codes vary in length: four characters here, five for ML81N and VL01N, and a
	 * whole word for TCode_WMSIntegration. Matching needs the full string, not a fixed-width
	 * prefix.
	 */
	public static final String TCode_CO01 = "CO01";
	public static final String TCode_MIGO = "MIGO";
	public static final String TCode_IW31 = "IW31";
	public static final String TCode_MB1A = "MB1A";
	public static final String TCode_MB1B = "MB1B";
	public static final String TCode_MB1C = "MB1C";
	public static final String TCode_MB31 = "MB31";
	public static final String TCode_MBST = "MBST";
	public static final String TCode_MI07 = "MI07";
	public static final String TCode_ML81N = "ML81N";
	public static final String TCode_QPR1 = "QPR1";
	public static final String TCode_QA01 = "QA01";
	public static final String TCode_QI07 = "QI07";
	public static final String TCode_QA11 = "QA11";
	public static final String TCode_QA07 = "QA07";
	public static final String TCode_VF01 = "VF01";
	public static final String TCode_VF11 = "VF11";
	public static final String TCode_VL01N = "VL01N";
	public static final String TCode_VL31N = "VL31N";
	public static final String TCode_VL09 = "VL09";
	public static final String TCode_WMSIntegration = "WMSIntegration";
	public static final String TCode_CN25  = "CN25";
	public static final String TCode_CN29 = "CN29"; //窗口确认[定制]
	public static final String TCode_IP41 = "IP41"; //创建订单
	public static final String TCode_IP42 = "IP42"; //创建工单
	public static final String TCode_IP43 = "IP43"; //申请领料
	public static final String TCode_IP40 = "IP40"; //批量订单申请工单+盘点移动
	public static final String TCode_IE01 = "IE01"; //电能 表安装
	public static final String TCode_IK01 = "IK01";//水表卡拆除、安装、罐表
	public static final String TCode_IL01 = "IL01";//气表拆除安装。
	
		
	//事务处理代码
	public static final String MM_TransactionKeyCode_GBB = "GBB";//费用(WE,WA)
	
	//事务处理代码
	public static final String MM_TransactionKeyCode_BSX = "BSX";
	
	//MM 账户分配类别代码
	public static final String MM_AccounttAssignmentCatCode_1 = "1";//1-6为暂估
	/**
	 * These single letters reuse the same characters as the item category and indicator groups
	 * below; "B" here equals MM_ItemCategories_B. A value tested against the wrong group can still
	 * match.
	 */
	public static final String MM_AccounttAssignmentCatCode_A = "A";//资产
	public static final String MM_AccounttAssignmentCatCode_B = "B";//库存
	public static final String MM_AccounttAssignmentCatCode_C = "C";//订单
	public static final String MM_AccounttAssignmentCatCode_D = "D";//产品
	public static final String MM_AccounttAssignmentCatCode_E = "E";//订单
	public static final String MM_AccounttAssignmentCatCode_F = "F";//生产订单
	public static final String MM_AccounttAssignmentCatCode_G = "G";//拨款
	public static final String MM_AccounttAssignmentCatCode_K = "K";//成本中心
	public static final String MM_AccounttAssignmentCatCode_M = "M";//项目:内部订单
	public static final String MM_AccounttAssignmentCatCode_N = "N";//资产:内部订单
	public static final String MM_AccounttAssignmentCatCode_P = "P";//项目:成本中心
	public static final String MM_AccounttAssignmentCatCode_Q = "Q";//项目
	public static final String MM_AccounttAssignmentCatCode_T = "T";//资产:成本中心
	public static final String MM_AccounttAssignmentCatCode_U = "U";//资产：物料仓库订
	public static final String MM_AccounttAssignmentCatCode_X = "X";//GR/IR科目
	/**
	 * The values A, V, E and P are identical to ConsumptionIndicator_A, _V, _E and _P at the end
	 * of the class, so a value from either set compares equal. Only this set has "U", and only the
	 * other set has "_".
	 */
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_A = "A";//账户分配
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_V = "V";//订单(外部订单）、生产订单
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_E = "E";//销售订单
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_U = "U";//项目
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_P = "P";//管线号
	
	//项目类别
	public static final String MM_ItemCategories_B = "B";//选择内部订单（创建时需要）
	/**
	 * Item category codes are one character each. The last one, MM_ItemCategories__, is the
	 * underscore marker that several other groups in this class share.
	 */
	public static final String MM_ItemCategories_D = "D";//选择内部成本中心（创建时需要）
	public static final String MM_ItemCategories_K = "K";//寄售
	public static final String MM_ItemCategories_L = "L";//外协(有单、无单不一样) 
    public static final String MM_ItemCategories_M = "M"; //收货临时科目不设账户分配类别
    public static final String MM_ItemCategories_S = "S"; //设置外协单位(委外环节：默认客户项目环节的外协单位。否则默认本工厂)、取毛环，时长，单价，采购组织，采购组
    public static final String MM_ItemCategories_T = "T";//寄售（有单、无单不一样）; 设置外协单位(委外环节：默认客户项目环节的外协单位。否则默认本工厂)，取毛环，时长，单价，采购数组织，采购组
    public static final String MM_ItemCategories_U = "U"; //项目STO无行项目序列
    public static final String MM_ItemCategories_W = "W";//技术商，设置管线号(当前默认值)
    public static final String MM_ItemCategories__ = "_";//库存、属单卷（库存时需要输）；选择按单卷创建(默认勾选)
    
	//移动类型的入库状态。
	public static final BigDecimal Direction_In = BigDecimal.ONE;
	/**
	 * Together with Direction_In just above, this is a sign factor. Multiplying a quantity of 5 by
	 * it gives -5, and by Direction_In gives 5. Because BigDecimal.multiply adds scales and these
	 * factors have scale 0, 5.000 times Direction_Out gives -5.000 and keeps three decimals.
	 */
	public static final BigDecimal Direction_Out = BigDecimal.ONE.negate();
	/**
	 * Dividing any BigDecimal by 100 always terminates, so divide without a MathContext does not
	 * throw here. For example, 12.5 divided by One_Hundred gives 0.125.
	 */
	public static final BigDecimal One_Hundred = new BigDecimal(100);
	
	/**
	 * The default batch code is the same underscore as the empty special identity, so a default
	 * batch and an empty identity hold identical text.
	 */
	public static final String BatchCodeDefault = "_";
	
	/**
	 * These three are key names whose values match the field names. Identity_ keeps its trailing
	 * underscore in the value, so "Identity" without it is a different key.
	 */
	public static final String SpecialIdentity = "SpecialIdentity";
	public static final String Identity_ = "Identity_";
	public static final String IdentityID = "IdentityID";
	
	/**
	 * This underscore is the first key put into Identity_Value_Caption_Map, so the empty identity
	 * also resolves to a caption.
	 */
	public static final String SpecialIdentity_Empty = "_";
	public static final String SpecialIdentity_Empty_Caption = "无";
	public static final String Identity_E_Value = "E";
	public static final String Identity_E_Caption = "销售订单库存";
	public static final String Identity_K_Value = "K";
	public static final String Identity_K_Caption = "供应商寄售库存";
	public static final String Identity_O_Value = "O";
	public static final String Identity_O_Caption = "外协分包库存";
	public static final String Identity_Q_Value = "Q";
	public static final String Identity_Q_Caption = "项目库存";
	public static final String Identity_M_Value = "M";
	public static final String Identity_M_Caption = "供应商可退回的包装";
	public static final String Identity_W_Value = "W";
	public static final String Identity_W_Caption = "客户方寄售";
	public static final String Identity_V_Value = "V";
	public static final String Identity_V_Caption = "客户处可回收包装";
	public static final String Identity_I_Value = "I";
	public static final String Identity_I_Caption = "分包商RTP";
	public static final String Identity_J_Value = "J";
	public static final String Identity_J_Caption = "SC供应商寄售";
	public static final String Identity_R_Value = "R";
	public static final String Identity_R_Caption = "SC项目库存";
	public static final String Identity_F_Value = "F";
	public static final String Identity_F_Caption = "SC客户订单库存";
	
	public static final String Identity_P_Value = "P";
	public static final String Identity_P_Caption = "管线材料";
	public static final String Identity_T_Value = "T";
	public static final String Identity_T_Caption = "在途库存";
	/**
	 * final fixes only the reference. The entries are the fourteen pairs put in the static block
	 * below, and get on any other code, for example "X", returns null rather than throwing.
	 */
	public static final Map<String, String> Identity_Value_Caption_Map = new HashMap<String, String>();
	static {
		// All fourteen keys are distinct letters or the underscore. HashMap.put replaces an
		// existing entry silently, so adding a code that repeats one of these would overwrite its
		// caption instead of adding a fifteenth entry.
		Identity_Value_Caption_Map.put(SpecialIdentity_Empty, SpecialIdentity_Empty_Caption);
		Identity_Value_Caption_Map.put(Identity_E_Value, Identity_E_Caption);
		Identity_Value_Caption_Map.put(Identity_K_Value, Identity_K_Caption);
		Identity_Value_Caption_Map.put(Identity_O_Value, Identity_O_Caption);
		Identity_Value_Caption_Map.put(Identity_Q_Value, Identity_Q_Caption);
		Identity_Value_Caption_Map.put(Identity_M_Value, Identity_M_Caption);
		Identity_Value_Caption_Map.put(Identity_W_Value, Identity_W_Caption);
		Identity_Value_Caption_Map.put(Identity_V_Value, Identity_V_Caption);
		Identity_Value_Caption_Map.put(Identity_I_Value, Identity_I_Caption);
		Identity_Value_Caption_Map.put(Identity_J_Value, Identity_J_Caption);	
		Identity_Value_Caption_Map.put(Identity_R_Value, Identity_R_Caption);
		Identity_Value_Caption_Map.put(Identity_F_Value, Identity_F_Caption);	
		Identity_Value_Caption_Map.put(Identity_P_Value, Identity_P_Caption);	
		Identity_Value_Caption_Map.put(Identity_T_Value, Identity_T_Caption);	
	}
	
	/**
	 * Plan types are ints 0, 1 and 2, each with a caption. They become Integer keys in the map
	 * that follows.
	 */
	public static final int Type_0_Value = 0;
	public static final String Type_0_Caption = "新启动";
	public static final int Type_1_Value = 1;
	public static final String Type_1_Caption = "计划的";
	public static final int Type_2_Value = 2;
	public static final String Type_2_Caption = "手工";
	/**
	 * The int constants are autoboxed to Integer keys. get(1) finds the second caption, but
	 * get(1L) returns null because a Long never equals an Integer. Any value outside 0 to 2 also
	 * returns null.
	 */
	public static final Map<Integer, String> PM_PlanType_Value_Caption_Map = new HashMap<Integer, String>();
	static {
		PM_PlanType_Value_Caption_Map.put(Type_0_Value, Type_0_Caption);
		PM_PlanType_Value_Caption_Map.put(Type_1_Value, Type_1_Caption);
		PM_PlanType_Value_Caption_Map.put(Type_2_Value, Type_2_Caption);
	}	
	
	/**
	 * Plan statuses are ints 0 through 5 with no gaps. The map below holds exactly these six, so
	 * get(6) or get(-1) returns null.
	 */
	public static final int Status_0_Value = 0;
	public static final String Status_0_Caption = "保存";
	public static final int Status_1_Value = 1;
	public static final String Status_1_Caption = "调用的保存";
	public static final int Status_2_Value = 2;
	public static final String Status_2_Caption = "已调用";
	public static final int Status_3_Value = 3;
	public static final String Status_3_Caption = "固定";
	public static final int Status_4_Value = 4;
	public static final String Status_4_Caption = "已跳过";
	public static final int Status_5_Value = 5;
	public static final String Status_5_Caption = "完成";
	public static final Map<Integer, String> PM_PlanStatus_Value_Caption_Map = new HashMap<Integer, String>();
	static {
		PM_PlanStatus_Value_Caption_Map.put(Status_0_Value, Status_0_Caption);
		PM_PlanStatus_Value_Caption_Map.put(Status_1_Value, Status_1_Caption);
		PM_PlanStatus_Value_Caption_Map.put(Status_2_Value, Status_2_Caption);
		PM_PlanStatus_Value_Caption_Map.put(Status_3_Value, Status_3_Caption);
		PM_PlanStatus_Value_Caption_Map.put(Status_4_Value, Status_4_Caption);
		PM_PlanStatus_Value_Caption_Map.put(Status_5_Value, Status_5_Caption);
	}
	
	/**
	 * Category types keep their leading zero as text. Integer.parseInt("022") gives 22, which no
	 * longer equals the string constant, so compare these as strings.
	 */
	public static final String Classification_CategoryType_022 = "022";//质检特性
	public static final String Classification_CategoryType_023 = "023";//材料特性
	public static final String Classification_CategoryType_200 = "200";
	public static final String Classification_CategoryType_300 = "300";
	
	/**
	 * These values are formula text, not Java calls. The string is stored and handed on as it
	 * stands, and nothing in the compiler checks what it names.
	 */
	public static final String MidSaveFormula = "Macro_MidSave()";	
	/**
	 * The string spells out a fully qualified class and method. Renaming or moving that class does
	 * not update this text, and the mismatch only shows up once the formula is evaluated.
	 */
	public static final String MidSaveFormula_OnlySaveObject = "com.vellelia.erp.function.DocumentFunction.SaveObject()";
	/**
	 * The text repeats MidSaveFormula literally, then a "+" and an unlock call, rather than
	 * referring to that field. Editing MidSaveFormula therefore leaves this value unchanged.
	 */
	public static final String MidSaveFormulaAndUnlock = "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()";	

	//子项的行号起点：工艺中有行展开的情况。
	public static final int ChildRowNo = 90000;
	
	/**
	 * Scale is the count of fraction digits kept. Money at scale 2 turns 10.456 into 10.46 with
	 * HALF_UP, and a quantity at scale 3 keeps 10.456 unchanged.
	 */
	public static final int DefaultScale4Money = 2;
	public static final int DefaultScale4Quantity = 3;
	
	/**
	 * The two focus keys are distinct strings whose values equal their field names.
	 */
	public static final String Focus_Money = "Focus_Money";
	public static final String Focus_Quantity = "Focus_Quantity";
	
	/**
	 * Both price-control keys begin with "A_M_PB", so a startsWith check on that prefix matches
	 * either one. Only equals separates PB00 from PBXX.
	 */
	public static final String A_M_PB00 = "A_M_PB00";//价格控制
	public static final String A_M_PBXX = "A_M_PBXX";//价格控制

	/**
	 * Each value from here on equals its field name. Renaming a field in Java keeps the old text,
	 * so any stored key built from it still matches.
	 */
	public static final String DocumentNumber = "DocumentNumber";
	public static final String Vendor = "Vendor";
	public static final String T_Code = "T_Code";
	public static final String ReceivingIndicator = "ReceivingIndicator";
	public static final String consumeIndicator = "consumeIndicator";
	public static final String moveTypeText = "moveTypeText";
	public static final String StoragePointID = "StoragePointID";
	/**
	 * This is the text "True", not a boolean. "true".equals(True) is false, while equalsIgnoreCase
	 * matches.
	 */
	public static final String True = "True";
	public static final String _NODB = "_NODB";
	public static final String Material = "Material";
	public static final String Customer = "Customer";

	public static final String OID = "OID";
	public static final String SOID = "SOID";
	public static final String POID = "POID";
	/**
	 * formKey and FormKey differ only by case and hold different values. Picking the wrong one
	 * produces a key that never matches.
	 */
	public static final String formKey = "formKey";
	public static final String doc = "doc";
	public static final String para = "para";
	public static final String FormKey = "FormKey";
	public static final String OnLoad = "OnLoad";
	/**
	 * The field names carry a _Key suffix that the values do not. The string is
	 * "InboundDeliveryBillDtlID", so lookups must use that exact text.
	 */
	public static final String InboundDeliveryBillDtlID_Key = "InboundDeliveryBillDtlID";
	public static final String InboundDeliveryBillID_Key = "InboundDeliveryBillID";
	public static final String PO_BillID = "PO_BillID";
	public static final String PO_BillDtlID = "PO_BillDtlID";
	public static final String UnitID = "UnitID";
	
	public static final String GR_BillDtlID = "GR_BillDtlID";
	public static final String _Refresh = "_Refresh";
	public static final String HeadMoveTypeID = "HeadMoveTypeID";
	public static final String T_Sign = "T_Sign";
	public static final String MaterialText = "MaterialText";
	public static final String msegbatchcode = "msegbatchcode";
	public static final String PRS = "PRS";
	public static final String BillID = "BillID";
	public static final String Quantity = "Quantity";
	public static final String OutboundDeliveryBillID = "OutboundDeliveryBillID";
	
	public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
	
	/**
	 * Movement indicators are the underscore marker plus six letters. "K" here equals
	 * MM_ItemCategories_K, so a value from one group compares equal to the other.
	 */
	public final static String MovementIndicator__  = "_";	
	public final static String MovementIndicator_B = "B";//采购订单发货
	public final static String MovementIndicator_F = "F";//采购订单其它
	public final static String MovementIndicator_L = "L";//采购订单交货-外协
	public final static String MovementIndicator_K = "K";//寄售
	public final static String MovementIndicator_O = "O";//项目STO发出
	public final static String MovementIndicator_W = "W"; //内仓STO
	
	/**
	 * These five consumption indicators are compared as strings. Apart from the leading
	 * underscore, they repeat letters already held by the
	 * MM_AccounttAssignmentCat_ConsumeIndicator_ constants.
	 */
	public static final String ConsumptionIndicator__ = "_";
	public static final String ConsumptionIndicator_V = "V";
	public static final String ConsumptionIndicator_A = "A";
	public static final String ConsumptionIndicator_E = "E";
	public static final String ConsumptionIndicator_P = "P";
}
