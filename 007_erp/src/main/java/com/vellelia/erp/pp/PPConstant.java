/*
 * Holds nothing but static final constants, with no methods, no mutable state and no required call
 * order. Names share a prefix per group, such as MRP element codes, MRP unit types, blocking
 * modes, consumption modes, order and task-list categories, BOM and routing codes, transaction
 * codes and UI resource names. Each group is an enum-like set of int or String codes. Except for
 * the BigDecimal, all are compile-time constants that Java inlines into the classes that read
 * them, so changing a value means recompiling those classes. Several String groups reuse the same
 * letters, so a bare value cannot show which group it came from.
 */
package com.vellelia.erp.pp;

import java.math.BigDecimal;

public class PPConstant {

	// 工艺路线标准顺序号
	public static final String Routing_StandSequenceNo = "1";

	/**
	 * Per its comment this caps one IN list at 500 values, so a query over 1,200 ids would need
	 * three IN lists of 500, 500 and 200.
	 */
	public final static int QueryInConunt = 500;// 构造in条件时，in最大数量

	/**
	 * A single slash, which has no special meaning in a regular expression, so String.split with
	 * this value splits on the literal character.
	 */
	public final static String MRPElementData_SPLIT = "/";

	public final static String MRPElementData_STPO = "STPO";// 组件

	/**
	 * Written with Unicode escapes, which Java resolves before compiling, so the value does not
	 * depend on the source file's encoding.
	 */
	public final static String MRPElementData_Stock = "\u5e93\u5b58";// 库存

	// MRP视角
	public final static String MRPType_MRPForm_M = "M";

	public final static String MRPType_MRPForm_N = "N";

	/**
	 * Unlike its neighbours, whose values repeat the last letter of their names, this one holds
	 * "D", so code matching the letter "P" will not match it.
	 */
	public final static String MRPType_MRPForm_P = "D";

	public final static String MRPType_MRPForm_B = "B";

	public final static String MRPType_MRPForm_S = "S";

	// MRP类型(0,按期间虚拟安全库存,1,按期间实际安全库存,2,再订报警水平,3,再订货水平)
	public final static int MRPType_FixType_0 = 0;

	public final static int MRPType_FixType_1 = 1;

	public final static int MRPType_FixType_2 = 2;

	public final static int MRPType_FixType_3 = 3;

	/**
	 * The FixType codes are the five ints 0 to 4 with no gaps.
	 */
	public final static int MRPType_FixType_4 = 4;

	// 保密库存_定义在无限需求计划和重新订货点法中
	public final static String MRPElementCode_WB = "WB";

	// 代工厂标识
	public final static String MRPElementCode_FH = "FH";

	// 计划类型
	public final static String MRPElementCode_VP = "VP";

	// 交货计划
	public final static String MRPElementCode_KB = "KB";

	// 要求计划
	public final static String MRPElementCode_KK = "KK";

	// 采购订单
	public final static String MRPElementCode_PB = "PB";

	// 日程计划行
	public final static String MRPElementCode_LK = "LK";

	// 物料转储处理
	public final static String MRPElementCode_SH = "SH";

	// 生产订单
	public final static String MRPElementCode_PP = "PP";

	// 维修订单
	public final static String MRPElementCode_PA = "PA";

	// 拟定计划订单
	public final static String MRPElementCode_FE = "FE";

	// 标准预约
	public final static String MRPElementCode_BR = "BR";

	// 维修预约
	public final static String MRPElementCode_BA = "BA";

	// 预测数据
	public final static String MRPElementCode_BE = "BE";

	// 计划预约
	public final static String MRPElementCode_BP = "BP";

	// 与需求经理签订的预测需求
	public final static String MRPElementCode_RP = "RP";

	// 凭证预留
	public final static String MRPElementCode_U1 = "U1";

	// 生产订单的组件
	public final static String MRPElementCode_U2 = "U2";

	// 采购订单组件
	public final static String MRPElementCode_U3 = "U3";

	// 来自BOM结构上依赖需求的独立需求
	public final static String MRPElementCode_VJ = "VJ";

	// 预测系数单据
	public final static String MRPElementCode_SB = "SB";

	// MRP范围码
	public final static String MRPElementCode_SM = "SM";

	// 按waty规则对反向预约的调整
	public final static String MRPElementCode_AR = "AR";

	// 重复MRP要素的描述说明的消耗段生成的独立需求
	public final static String MRPElementCode_BB = "BB";

	// 标准MRP要素
	public final static String MRPElementCode_MR = "MR";

	// 变式配置中的虚拟需求
	public final static String MRPElementCode_VC = "VC";

	// 根据变式配置中的虚拟需求生成的分配需求
	public final static String MRPElementCode_VI = "VI";

	// 主生产计划
	public final static String MRPElementCode_LA = "LA";

	// 待转储库存
	public final static String MRPElementCode_SU = "SU";

	// 消耗段需求
	public final static String MRPElementCode_UB = "UB";

	// 采购申请
	public final static String MRPElementCode_PR = "PR";

	// 企业内部采购预约
	public final static String MRPElementCode_LB = "LB";

	// 在途库存
	public final static String MRPElementCode_IH = "IH";

	// 多层MTS预测值N计划的调整
	public final static String MRPElementCode_DD = "DD";

	// 服务需求
	public final static String MRPElementCode_ME = "ME";

	// 特殊采购类型
	public static final String SpecialGain_E = "E";

	/**
	 * SpecialGain_E has the same value "E" as PurchaseType_E, so a stored "E" alone does not tell
	 * which of the two was meant.
	 */
	public static final String SpecialGain_P = "P";

	/**
	 * The underscore is a real one-character string, not empty, so equals("") is false for it; the
	 * same holds for every constant here whose name ends in a bare underscore.
	 */
	public static final String SpecialGain_ = "_";

	public static final String SpecialGain_K = "K";

	public static final String SpecialGain_L = "L";

	public static final String SpecialGain_U = "U";

	public static final String SpecialGain_C = "C";

	public static final String PurchaseType_E = "E";

	public static final String PurchaseType_F = "F";

	/**
	 * VP, KB, LA and PR in this group equal the same-named MRPElementCode strings, so these order
	 * types and element codes compare equal as text.
	 */
	public static final String PlanOrder_OrderType_VP = "VP";

	public static final String PlanOrder_OrderType_KB = "KB";

	public static final String PlanOrder_OrderType_NB = "NB";

	public static final String PlanOrder_OrderType_KD = "KD";

	public static final String PlanOrder_OrderType_LA = "LA";

	public static final String PlanOrder_OrderType_PR = "PR";

	// A Rebuilding Order of Maintenence
	public static final String PlanOrder_OrderType_PE = "PE";

	/**
	 * Transaction codes as plain strings; MD01N starts with "MD01", so a startsWith("MD01") check
	 * would match both MD01 and MD01N, while equals tells them apart.
	 */
	public static final String MRP_TCode_MD40 = "MD40";

	public static final String MRP_TCode_MD41 = "MD41";

	public static final String MRP_TCode_MD01 = "MD01";

	public static final String MRP_TCode_MD02 = "MD02";

	public static final String MRP_TCode_MD03 = "MD03";

	public static final String MRP_TCode_MS01 = "MS01";

	public static final String MRP_TCode_MS02 = "MS02";

	public static final String MRP_TCode_MD01N = "MD01N";

	public static final String MaterialPlanEffective_ = "_";

	public static final String MaterialPlanEffective_1 = "1";

	public static final String MaterialPlanEffective_X = "X";

	/**
	 * The block modes are 0 to 7 plus 50 and 99, so they are not contiguous; an array indexed by
	 * mode would need 100 slots to hold 99.
	 */
	public final static int blockMode_Common = 0;// 非阻塞

	public final static int blockMode_MTO = 1;// 以销补产订单

	public final static int blockMode_Vendor = 2;// 供应商相关的

	public final static int blockMode_SinglePlan = 3;// 单库单料某日

	public final static int blockMode_TotalPlan = 4;// 单料汇总某日

	public final static int blockMode_Project = 5;// PS 项目

	public final static int blockMode_StorageLocation = 6;// 存储地点

	// 采购申请
	public final static int blockMode_DirectPurchase = 50;

	public final static int blockMode_ZX = 99;// 自消

	/**
	 * Declared after 99 but worth 7, so it fills the gap between 6 and 50.
	 */
	public final static int blockMode_Customer_B = 7;

	public static final String MRPType_PeriodType_T = "T";

	public static final String MRPType_PeriodType_W = "W";

	public static final String MRPType_PeriodType_M = "M";

	public static final String MRPType_PredictLogo_ = "_";

	/**
	 * Plus and asterisk are regular-expression metacharacters, so passing these values straight to
	 * String.split or replaceAll would not match them literally without quoting.
	 */
	public static final String MRPType_PredictLogo_Must = "+";

	public static final String MRPType_PredictLogo_Optinal = "*";

	public static final String MRPType_ConsumptionLogo_G = "G";

	public static final String MRPType_ConsumptionLogo_U = "U";

	public static final String MRPType_MRPLogo_ = "_";

	public static final String MRPType_MRPLogo_G = "G";

	public static final String MRPType_MRPLogo_U = "U";

	public static final int MRPType_ReducePredict_0 = 0;

	public static final int MRPType_ReducePredict_1 = 1;

	public static final int MRPType_ReducePredict_2 = 2;

	/**
	 * -1 lies below the unit types 0 to 11, so it can never collide with a real unit type.
	 */
	public final static int MRPUnit_Type_Sperator = -1;

	/**
	 * Unit types run 0 to 11 with no gaps, twelve codes in all, so they can index a twelve-element
	 * array once the -1 separator is excluded.
	 */
	public final static int MRPUnit_Type_Stock = 0;// 预留/唛头库存

	public final static int MRPUnit_Type_SafeStock = 1;// 安全库存

	public final static int MRPUnit_Type_PlanIndependentRequire = 2;// 计划独立要求

	public final static int MRPUnit_Type_SaleOrder = 3;// 销售订单

	public final static int MRPUnit_Type_OutboundDelivery = 4;// 出货单

	public final static int MRPUnit_Type_Reservation = 5;// 预留

	public final static int MRPUnit_Type_PlanOrder = 6;// 计划订单

	public final static int MRPUnit_Type_PurchaseRequisition = 7;// 采购申请/采购订单

	public final static int MRPUnit_Type_PurchaseOrder = 8;// 采购订单

	public final static int MRPUnit_Type_ProductionOrder = 9;// 生产订单

	public final static int MRPUnit_Type_PredictData = 10;// 预测按需

	public final static int MRPUnit_Type_MaintenanceOrder = 11;// 维修订单

	/**
	 * Five modes, 0 to 4; per the comments, 0 and 1 both consume backward, and 0 is the one with
	 * no day limit.
	 */
	public final static int ConsumptionMode_backward_NoLimitedDays = 0;// 向过去消耗

																		// 无限制

	public final static int ConsumptionMode_backward = 1;// 向过去消耗

	public final static int ConsumptionMode_backward_forward = 2;// 向过去和向将来

	public final static int ConsumptionMode_forward = 3;// 向将来消耗

	public final static int ConsumptionMode_forward_backward = 4;// 向将来，向过去消耗

	/**
	 * Movement indicators start at 1, so an int field left at Java's default 0 matches none of
	 * them; GeneratorMethod, MRPProcessCode and SchedulingParasOrderType also start at 1.
	 */
	public final static int GoodsMovementIndicator_1 = 1;

	public final static int GoodsMovementIndicator_2 = 2;

	public final static int GoodsMovementIndicator_3 = 3;

	public final static int GoodsMovementIndicator_4 = 4;

	public final static int GeneratorMethod_1 = 1;

	public final static int GeneratorMethod_2 = 2;

	public final static int GeneratorMethod_3 = 3;

	public final static int MRPProcessCode_1 = 1;

	public final static int MRPProcessCode_2 = 2;

	public final static int MRPProcessCode_3 = 3;

	/**
	 * Unlike the neighbouring groups, this one starts at 0, so the default int value 0 equals
	 * DecidingBOMMethod_0.
	 */
	public final static int DecidingBOMMethod_0 = 0;

	public final static int DecidingBOMMethod_1 = 1;

	public final static int DecidingBOMMethod_2 = 2;

	public final static int DecidingBOMMethod_3 = 3;

	public final static int SchedulingParasOrderType_SOP = 1;

	public final static int SchedulingParasOrderType_PlanOrder = 2;

	public final static int SchedulingParasOrderType_ProductOrder = 3;

	public final static int SchedulingParasOrderType_Maintenancer = 4;

	public static final String ActiveVersion_Standard = "1";

	public static final String ActiveVersion_Min = "2";

	public static final String ActiveVersion_Max = "3";

	/**
	 * Categories are one-character strings "1" to "9" then "A" and "B"; in String.compareTo,
	 * digits sort before uppercase letters, so "9" comes before "A".
	 */
	public static final String OrderCategory_ProductionOrder_Detail = "1";

	public static final String OrderCategory_PlanOrder_Detail = "2";

	public static final String OrderCategory_SOP_Detail = "3";

	public static final String OrderCategory_ProductionOrder_Rate = "4";

	public static final String OrderCategory_PlanOrder_Rate = "5";

	public static final String OrderCategory_SOP_Rate = "6";

	public static final String OrderCategory_ProductionOrder_Rough = "7";

	public static final String OrderCategory_PlanOrder_Rough = "8";

	public static final String OrderCategory_SOP_Rough = "9";

	public static final String OrderCategory_task = "A";

	public static final String OrderCategory_Information = "B";

	/**
	 * Deprecated, so every use compiles with a warning; the value "Version_Number" itself is
	 * unchanged.
	 */
	@Deprecated
	public static final String VersinoNumber_FieldKey = "Version_Number";

	// 无限需求计划
	public static final String IsFullChangePlan = "IsFullChangePlan";

	/**
	 * Each key's value spells the constant's own name exactly, so it must be matched
	 * case-sensitively.
	 */
	public static final String IsNetChangePlan = "IsNetChangePlan";

	public static final String IsResetSuggestion = "IsResetSuggestion";

	/**
	 * Usage codes are "1", "2", "3", "5" and "6"; "4" has no constant here.
	 */
	public static final String BOMUsage_ProductionOrder = "1";

	public static final String BOMUsage_engIndicator = "2";

	public static final String BOMUsage_All = "3";

	public static final String BOMUsage_SaleIndicator = "5";

	public static final String BOMUsage_CostIndictor = "6";

	public static final String MaterialSupplyLogo_ = "_";

	public static final String MaterialSupplyLogo_L = "L";

	// BOM展开
	// 仅产品及下层一级(系统提供缺省设置1)
	public static final int DisplayType_OnlyOneLevel = 0;

	// 产品下层全部分阶展开并进展开(系统提供缺省设置2) - 即对于可能需要有效方案(当前仅发布系统提供)
	public static final int DisplayType_VirtualAssemblyDevelop = 1;

	// 产品下层全部分阶展开(不进展开)
	public static final int DisplayType_AllDevelop = 2;

	// 按层次抑或下层分阶展开
	public static final int DisplayType_DevelopByLevel = 3;

	// 产能占用单据类别
	public static final String Capacity_OrderCategory_1 = "1";// 工艺路线

	public static final String Capacity_OrderCategory_2 = "2";// 生产订单

	public static final String Capacity_OrderCategory_3 = "3";// 采购订单

	public static final String Capacity_OrderCategory_4 = "4";// 固定订单

	public static final String Capacity_OrderCategory_5 = "5";// 计划订单

	public static final String Capacity_OrderCategory_6 = "6";// 计划的独立需求

	public static final String Capacity_OrderCategory_7 = "7";// 采用预测值计算的独立需求

	public static final String Capacity_OrderCategory_8 = "8";// 通过销售订单分配的独立需求

	public static final String Capacity_OrderCategory_9 = "9";// 维修订单(未使用)

	public static final String Capacity_OrderCategory_A = "A";// 已确认的生产订单

	public static final String Capacity_OrderCategory_B = "B";// 日程安排计划订单

	// 任务清单类别
	public static final String TaskListType_0 = "0";// 标准

	/**
	 * TaskListType and RoutingListType share the values "2", "N", "S", "Q", "E", "R" and "A", so
	 * those strings compare equal across the two groups.
	 */
	public static final String TaskListType_2 = "2";// 质检任务清单

	public static final String TaskListType_3 = "3";// 客户虚拟设备任务清单

	public static final String TaskListType_A = "A";// 参考评估任务清单(未使用)

	public static final String TaskListType_E = "E";// 所有任务清单都被采用

	public static final String TaskListType_M = "M";// PM维修任务清单

	public static final String TaskListType_N = "N";// 工艺路线

	public static final String TaskListType_Q = "Q";// 检验计划

	public static final String TaskListType_R = "R";// 模板工艺路线

	public static final String TaskListType_S = "S";// 生产装配设备模型

	public static final String TaskListType_T = "T";// 工具应用任务清单

	// BOM类别
	public static final String BOMType_D = "D";// 物料BOM 中的文档

	public static final String BOMType_E = "E";// 具有有效期限的BOM

	public static final String BOMType_K = "K";// 销售文档BOM

	public static final String BOMType_M = "M";// 物料BOM

	public static final String BOMType_S = "S";// Standard

	public static final String BOMType_T = "T";// 物料BOM 中的任务目录

	public static final String BOMType_P = "P";// 与源项目无关的BOM

	// 基本数量计算的小数位数
	public static final int BOMBaseQuantity_ScaleNumber = 10;// 基本数量计算的小数位数

	// 加工中的物料处理状态
	public static final int ProcessStatus_UnConfirm = 0;// 未确认

	/**
	 * Statuses rise with confirmation progress, 0 unconfirmed, 1 partial and 2 final, so a value
	 * of at least 1 means some confirmation exists.
	 */
	public static final int ProcessStatus_PartialConfirm = 1;// 部分确认

	public static final int ProcessStatus_finalConfirm = 2;// 完工确认

	/**
	 * The two list types are eight characters long and differ only in the fifth, D versus R, so a
	 * prefix check of four characters cannot tell them apart.
	 */
	public static final String ListType_PPIOD000 = "PPIOD000";// 只获取对应的物料主数据物料信息,物料儿子的工厂信息不包含

	public static final String ListType_PPIOR000 = "PPIOR000";// 获取对应的物料主数据物料信息,物料儿子的工厂信息包含

	public static final String RoutingListType_N = "N";// 工艺路线

	public static final String RoutingListType_2 = "2";// 检验计划

	public static final String RoutingListType_S = "S";// 生产装配设备

	public static final String RoutingListType_Q = "Q";// 检验计划

	public static final String RoutingListType_E = "E";// 替代

	public static final String RoutingListType_R = "R";// 参考

	public static final String RoutingListType_A = "A";// ATO生产设备任务清单

	// 生产订单的入口操作类别
	public static final String ProducOrdOperation_Issued = "Issued";// 发布

	/**
	 * Operation names are mixed-case words, and String.equals is case-sensitive, so "teco" would
	 * not match Teco.
	 */
	public static final String ProducOrdOperation_CancelClose = "CancelClose";// 取消关闭

	public static final String ProducOrdOperation_CancelTeco = "CancelTeco";// 取消技术完成

	public static final String ProducOrdOperation_Delete = "Delete";// 删除

	public static final String ProducOrdOperation_DeletedRecover = "DeletedRecover";// 删除恢复

	public static final String ProducOrdOperation_Teco = "Teco";// 技术性完成

	public static final String ProducOrdOperation_Close = "Close";// 关闭

	public static final int EngineeringChangeFormKey_Materail = 1;// 物料工程变更表单

	public static final int EngineeringChangeFormKey_BOM = 2;// 物料清单变更表单

	public static final int EngineeringChangeFormKey_Rout = 3;// 工艺路线工程更变表单

	/**
	 * Display_And_Calc is 1 and Display_Only is 2, so numeric order does not follow the amount of
	 * work done; compare these by equality.
	 */
	public final static int Do_Not_Consider = 0;

	public final static int Display_Only = 2;

	public final static int Display_And_Calc = 1;

	// 滚动计划模块常量
	public static final int SchedulingMethod_0 = 0;// 补到目的库存

	/**
	 * Scheduling methods run 0 to 4; per its comment, 4 limits rolling planning to SOP alone.
	 */
	public static final int SchedulingMethod_1 = 1;// 计划订单
	
	public static final int SchedulingMethod_2 = 2;// 生产订单未下达
	
	public static final int SchedulingMethod_3 = 3;// 生产订单
	
	public static final int SchedulingMethod_4 = 4;// 只针对SOP进行滚动计划，其他单据不参与滚动计划
	
	/**
	 * BigDecimal is immutable, so this one shared instance cannot be altered by a caller. Built
	 * from the int 100, it has scale 0, so 0.125 (scale 3) times it gives 12.500, keeping scale 3.
	 */
	public static final BigDecimal BigDecimal_Hundred = new BigDecimal(100);
	
		/**
		 * Selection levels run 0 to 4; 0 to 3 concern product components and 4 the material-list
		 * item level.
		 */
		public final static int StorLocSelection_0 = 0;//产品组件: 工厂级
		
		public final static int StorLocSelection_1 = 1;//产品组件：存储地点级/客户公司代码级
		
		public final static int StorLocSelection_2 = 2;//产品组件：库Recipient(销售范围)级/供应商级
		
		public final static int StorLocSelection_3 = 3;//产品组件：废料级
		
		public final static int StorLocSelection_4 = 4;//物料单：物料单明细级

		/**
		 * The values equal their names, including the spelling "Scarp", which must be matched
		 * exactly as written.
		 */
		public final static String GoodsIssue = "GoodsIssue";//组件
		
		public final static String GoodsReceipt = "GoodsReceipt";//成品
		
		public final static String Scarp = "Scarp";//报废品
		
		public final static String ByProduct = "ByProduct";//副产品

		public final static int SequenceType_0 = 0;//订单可用性检查
		
		public final static int SequenceType_1 = 1;//交货订单锁定
		
		public final static int SequenceType_2 = 2;//交货订单锁定
	
		/**
		 * Routing transaction codes are all four characters, two letters and two digits.
		 */
		public static final String Routing_CA01 = "CA01";
		
		public static final String Routing_CA11 = "CA11";
		
		public static final String Routing_CA21 = "CA21";
		
		public static final String Routing_IA11 = "IA11";
		
		public static final String Routing_IA01 = "IA01";
		
		public static final String Routing_IA05 = "IA05";
		
		public static final String Routing_QP01 = "QP01";
		
		public static final String ApplicationArea_C = "C";
		
		public static final String ApplicationArea_I = "I";
		
		public static final String ApplicationArea_N = "N";
		
		public static final String ApplicationArea_P = "P";
		
		public static final String ApplicationArea_Q = "Q";
		
		public static final String ApplicationArea_R = "R";
		
		/**
		 * Nine single-letter process types; none is lowercase, so a lowercase input letter matches
		 * none.
		 */
		public static final String ProcessType_U = "U";
		
		public static final String ProcessType_B = "B";
		
		public static final String ProcessType_A = "A";
		
		public static final String ProcessType_V = "V";
		
		public static final String ProcessType_S = "S";
		
		public static final String ProcessType_Y = "Y";
		
		public static final String ProcessType_W = "W";
		
		public static final String ProcessType_X = "X";
		
		public static final String ProcessType_Z = "Z";
	    
		/**
		 * The path ends in a slash, so a file name can be appended directly: with ErrorStatus this
		 * gives "../Resource/images/PP_BatchProcess/error.png".
		 */
		public static final String BatchProcess_IconPath = "../Resource/images/PP_BatchProcess/";
		
		public static final String ErrorStatus = "error.png";
		
	    public static final String CorrectStatus = "correct.png";
		
		/**
		 * Like the stock label above, this uses Unicode escapes, which Java resolves at compile
		 * time.
		 */
		public static final String MessageContent = "\u6267\u884c\u6210\u529f";
	    
	    public final static int MainRecipeSelect_0 = 0;//配方级
	    
	    public final static int MainRecipeSelect_1 = 1;//配方明细级
	    
	    public final static int MainRecipeSelect_2 = 2;//HC参考特性级
	    
	    public final static int MainRecipeSelect_3 = 3;//系统销售订单
	    
	    public final static int MainRecipeSelect_4 = 4;//订购产品

	    public static final String TCode_CORR = "CORR";//目前采方（供应商）参考工单

	    /**
	     * Routing selections run 0 to 9 with no gaps, ten codes in all.
	     */
	    public final static int RoutingSelect_0 = 0;//工作中心
	    
	    public final static int RoutingSelect_1 = 1;//工作中心能力

	    public final static int RoutingSelect_2 = 2;//成本中心
	    
	    public final static int RoutingSelect_3 = 3;//工序编号
	    
	    public final static int RoutingSelect_4 = 4;//工序编号状态
	    
	    public final static int RoutingSelect_5 = 5;//递交批次大小
	    
	    public final static int RoutingSelect_6 = 6;//前置日期
	    
	    public final static int RoutingSelect_7 = 7;//后置日期
	    
	    public final static int RoutingSelect_8 = 8;//标准/公式值
	    
	    public final static int RoutingSelect_9 = 9;//操作数量

		/**
		 * Holds the call text Macro_Save() as a plain string, parentheses included, not a Java
		 * method reference.
		 */
		public static final String REM_Confirm_Save = "Macro_Save()";

		public static final String TCode_CO07 = "CO07";//订单能力需求（无限能力计划）

		/**
		 * Stored as text, not as a number, so as strings "10000".compareTo("9999") is negative
		 * even though 10000 is larger.
		 */
		public static final String Final_Report_Point = "9999";
}
