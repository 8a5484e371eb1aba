/*
 * Collects the production-planning module's shared codes as public static final String and int
 * constants, grouped by topic under the existing comments. The groups cover MRP element codes, MRP
 * type settings, special procurement and purchase types, order statuses, BOM and routing settings,
 * capacity categories, task list types, production order operations and engineering change scopes.
 * The class has no methods and no state; it gives one name to each literal so other code can
 * compare against that name instead of a raw value. Several groups reuse a literal. For example,
 * "E" is held by SpecialGain_E, PurchaseType_E, BOMType_E, TaskListType_E and RoutingListType_E,
 * so a value alone does not show which group it came from. Java copies compile-time constant
 * values into the classes that read them, so a change here reaches those classes only after they
 * are rebuilt.
 */
package com.vellelia.erp.pp;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Every member is static,
 * so nothing depends on having an instance.
 */
public class PPConstant {
	// 项目参数
	public static final String  Routing_StandSequenceNo = "1";
	 
	public static final int     QueryInConunt              = 500;              
	 
	// MRP元素数据返回相关	
	public static final String MRPElementData_SPLIT        = "/";	// 返回数据的分隔符
	
	/**
	 * Text split on MRPElementData_SPLIT with String.split needs no escaping, because "/" has no
	 * special meaning in a regular expression. For example, "STPO/12".split("/") gives "STPO" and
	 * "12".
	 */
	public static final String  MRPElementData_STPO     = "STPO";  
	public static final String 	MRPElementData_Stock	= "库存" ; 
	
	/**
	 * M here and MRPType_PeriodType_M further down hold the same letter. S also matches BOMType_S,
	 * TaskListType_S and RoutingListType_S. A bare letter is therefore only meaningful together
	 * with the field it was read from.
	 */
	public static final String  MRPType_MRPForm_M = "M";  //根据需求量波动预测根据计划独立需求
	public static final String  MRPType_MRPForm_N = "N";  //平均消耗预测
	public static final String  MRPType_MRPForm_P = "D";  //基于数量预测
	public static final String  MRPType_MRPForm_B = "B";  //基于时间/数量预测
	public static final String  MRPType_MRPForm_S = "S";  //最近期间消耗预测
	
	/**
	 * The fix types run 0 to 4 in steps of one, and 0 is the empty choice. An int field never
	 * assigned keeps Java's default of 0 and so already equals MRPType_FixType_0.
	 */
	public static final int MRPType_FixType_0          = 0;//空 
	public static final int MRPType_FixType_1          = 1;//基于实时数据需求
	public static final int MRPType_FixType_2          = 2;//自定义
	public static final int MRPType_FixType_3          = 3;//范围
	public static final int MRPType_FixType_4          = 4;//需求源头
	
	// 元素分类代号 - 库存     
	public static final String  MRPElementCode_WB     = "WB";        //库存
	 
	// 元素分类代号
	public static final String  MRPElementCode_FH     = "FH";        //独立需求       
	/**
	 * "VP" is also the value of PlanOrder_OrderType_VP, and "KB" below is also
	 * PlanOrder_OrderType_KB. Equality checks cannot tell an element code from an order type with
	 * the same letters.
	 */
	public static final String  MRPElementCode_VP     = "VP";  // 计划订单  
	public static final String  MRPElementCode_KB     = "KB";  // 需求求源头（生产订单毛需求）   
	public static final String  MRPElementCode_KK     = "KK";     // 需求来源（生产订单组件）      
	public static final String  MRPElementCode_PB     = "PB";     // 预测需求        
	public static final String  MRPElementCode_LK     = "LK";     // 转储需求          
	public static final String  MRPElementCode_SH     = "SH";     // 预留需求         
	public static final String  MRPElementCode_PP     = "PP";     // 工厂生产需求    
	public static final String  MRPElementCode_PA     = "PA";
	public static final String  MRPElementCode_FE     = "FE";
	public static final String  MRPElementCode_BA     = "BA";
	public static final String  MRPElementCode_BE     = "BE";     // 订单组件
	public static final String  MRPElementCode_RP     = "RP";     // 采购请求
	/**
	 * Every element code in this group is exactly two characters long. U1 to U3 are the only ones
	 * ending in a digit.
	 */
	public static final String  MRPElementCode_U1     = "U1";     // MRP_采购订单
	public static final String  MRPElementCode_U2     = "U2";     // MRP_采购请求
	public static final String  MRPElementCode_U3     = "U3";     // MRP_计划订单
	public static final String  MRPElementCode_VJ     = "VJ";
	public static final String  MRPElementCode_SB     = "SB";     // 销售订单
	public static final String  MRPElementCode_AR     = "AR";     // 工厂转储通知
	public static final String  MRPElementCode_BB     = "BB";     // 生产订单
	public static final String  MRPElementCode_MR     = "MR";     // 需求订单
	public static final String  MRPElementCode_VC     = "VC";     // 采购订单
	public static final String  MRPElementCode_VI     = "VI";     // 转储
	/**
	 * "LA" is also PlanOrder_OrderType_LA's value, and MRPElementCode_PR shares "PR" with
	 * PlanOrder_OrderType_PR. Code that receives either string must know which group it is
	 * reading.
	 */
	public static final String  MRPElementCode_LA     = "LA";     // 计划独立需求
	public static final String  MRPElementCode_SU     = "SU";     // 物料需求合并
	public static final String  MRPElementCode_UB     = "UB";     // 实时预测模型（物料需求合并下级）
	public static final String  MRPElementCode_PR     = "PR";     // 实时预测模型
	public static final String  MRPElementCode_LB     = "LB";     // 提议转储
	public static final String  MRPElementCode_IH     = "IH";     // 预留需求
	public static final String  MRPElementCode_DD     = "DD";     // 提议移仓
	
	// 特殊采购类型
	public static final String SpecialGain_E         = "E";  //自制
	public static final String SpecialGain_P         = "P";  //重复制造
	/**
	 * The blank choice is the one-character string "_", not an empty string, so a stored blank is
	 * non-empty. The same "_" serves as the blank in MaterialPlanEffective_, MRPType_PredictLogo_,
	 * MRPType_MRPLogo_ and MaterialSupplyLogo_.
	 */
	public static final String SpecialGain_          = "_";  //空
	public static final String SpecialGain_K         = "K";  //委托加工
	public static final String SpecialGain_L         = "L";  //转移
	public static final String SpecialGain_U         = "U";  //库存转储
	 
	// 采购类型
	public static final String PurchaseType_E         = "E";       //后继采购订单
	public static final String PurchaseType_F         = "F";       //外部采购
		
	// 计划订单，建议生成规则
	public static final String  PlanOrder_OrderType_VP 	= "VP";		// 计划订单
	public static final String  PlanOrder_OrderType_KB 	= "KB";		// 生产订单
	public static final String  PlanOrder_OrderType_NB 	= "NB";     // 需求订单         
	public static final String  PlanOrder_OrderType_KD 	= "KD";     // 生产重要项目计划订单 
	public static final String  PlanOrder_OrderType_LA 	= "LA";     // 采购订单         
	public static final String  PlanOrder_OrderType_PR 	= "PR";     // 采购请求         

	// MRP 
	public static final String  MRP_TCode_MD40 = "MD40";		// 计划独立需求
	public static final String  MRP_TCode_MD41 = "MD41";     	// 计划独立需求         
	public static final String  MRP_TCode_MD01 = "MD01";     	// MRP计算        
	public static final String  MRP_TCode_MD02 = "MD02";     	// MRP计算 
	public static final String  MRP_TCode_MD03 = "MD03";     	// MRP计算 

	// 物料主控组织
	public static final String 	MaterialPlanEffective_   = "_";		//空, 不包含
	public static final String 	MaterialPlanEffective_1  = "1";		// 包含
	public static final String 	MaterialPlanEffective_X  = "X";		//无所谓
	
	// MRP阻塞类型
	public static final int blockMode_Common		  = 0;      // 普通物料 
	public static final int blockMode_MTO			  = 1;      // 专用物料           
	public static final int blockMode_Vendor		  = 2;      // VM-库存      
	public static final int blockMode_SinglePlan	  = 3;      // VM-单计划物料   
	public static final int blockMode_TotalPlan		  = 4;      // VM-全物料流      
	public static final int blockMode_Project		  = 5;      // 项目             
	public static final int blockMode_StorageLocation = 6;      // 库存地     
	
	/**
	 * Stands apart from the consecutive block modes 0 to 6. A range check such as mode <=
	 * blockMode_StorageLocation therefore excludes 99, while mode >= blockMode_Common includes it.
	 */
	public static final int  blockMode_ZX = 99;

	// MRP 类型
	// 时间单位
	public static final String  MRPType_PeriodType_T = "T";  // 天
	public static final String  MRPType_PeriodType_W = "W";  // 周
	public static final String  MRPType_PeriodType_M = "M";  // 月
	
	// 基于预测需求类型
	public static final String  MRPType_PredictLogo_  = "_";  // null
	/**
	 * "+" and "*" are regular-expression metacharacters. Splitting text on them with String.split
	 * needs escaping, for example split("\\*"), unlike the "/" separator above.
	 */
	public static final String  MRPType_PredictLogo_Must  = "+";  // 必须
	public static final String  MRPType_PredictLogo_Optinal  = "*";  // 可选

	// 基于消耗需求类型
	public static final String  MRPType_ConsumptionLogo_G  = "G";  // 对所有地点
	public static final String  MRPType_ConsumptionLogo_U  = "U";  // 当前地点

	// 基于MRP类型
	public static final String  MRPType_MRPLogo_  = "_";  // 不执行MRP
	/**
	 * G and U here hold the same letters as MRPType_ConsumptionLogo_G and
	 * MRPType_ConsumptionLogo_U. Only the field being read tells the MRP flag from the consumption
	 * flag.
	 */
	public static final String  MRPType_MRPLogo_G  = "G";  // 对所有地点
	public static final String  MRPType_MRPLogo_U  = "U";  //当前地点
	
	// 基于预测需求类型
	public static final int  MRPType_ReducePredict_0  = 0;  // null
	/**
	 * As with the fix types, 0 is the unset choice. That leaves 1 and 2 as the only values that
	 * select a reduction basis.
	 */
	public static final int  MRPType_ReducePredict_1  = 1;		// 基于已有GR
	public static final int  MRPType_ReducePredict_2  = 2;  	// 基于已有SD
	
	// 消耗模式
	public static final int ConsumptionMode_backward_NoLimitedDays	= 0;  	//无限制天数的消耗
	public static final int ConsumptionMode_backward				= 1;      // 后滚
    /**
     * The five modes run 0 to 4. Modes 2 and 4 both combine the backward and forward directions
     * and differ in which direction comes first.
     */
    public static final int ConsumptionMode_backward_forward 		= 2;      // 后滚-前滚
    public static final int ConsumptionMode_forward					= 3;      // 前滚   
    public static final int ConsumptionMode_forward_backward		= 4;      //前滚_后滚
	
    //移动类型管理
    public static final int GoodsMovementIndicator_1  = 1;      // MD02
    /**
     * The indicators are ints from 1 to 4, while the MRP_TCode constants are strings. An indicator
     * cannot be compared with a transaction code directly; GoodsMovementIndicator_1 is 1, never
     * "MD02".
     */
    public static final int GoodsMovementIndicator_2  = 2;      // MD03
    public static final int GoodsMovementIndicator_3  = 3;      // MD40/41/42
    public static final int GoodsMovementIndicator_4  = 4;      // MD43/44
    
	 //生成器
	public static final int GeneratorMethod_1            = 1;        // MRP
	/**
	 * The generator methods and the MRP processing codes below both run 1 to 3. An int alone does
	 * not show which of the two it belongs to, and 0 matches neither.
	 */
	public static final int GeneratorMethod_2           = 2;      // BD
	public static final int GeneratorMethod_3          = 3;      // AUTO
	
	//MRP处理充分否
	public static final int MRPProcessCode_1            = 1;        // 处理
	public static final int MRPProcessCode_2           = 2;      // 单独处理
	public static final int MRPProcessCode_3          = 3;      // 不处理

	//==============================================总状态
	// 生产订单状态
	public static final String OrderStatus_CRTD 		= "CRTD";      // 已创建 
	public static final String OrderStatus_PREL 		= "PREL";      // 部分下达
	/**
	 * REL, CNF and DLV are three letters long, and each is the tail of the partial status listed
	 * just before it: PREL, PCNF, PDLV. A contains or endsWith test for "REL" also matches "PREL",
	 * so equals is the only test that tells full from partial.
	 */
	public static final String OrderStatus_REL 			= "REL";     // 已下达
	public static final String OrderStatus_GMPS 		= "GMPS";      // 已收货
	public static final String OrderStatus_PCNF 		= "PCNF";      // 部分确认
	public static final String OrderStatus_CNF  		= "CNF";      // 已确认
	public static final String OrderStatus_PDLV 		= "PDLV";     // 部分交货
	public static final String OrderStatus_DLV  		= "DLV";      // 已交货
	public static final String OrderStatus_OPGN 		= "OPGN";      // 全物料流
	public static final String OrderStatus_SETC 		= "SETC";      // 初始结算
	public static final String OrderStatus_MSPT 		= "MSPT";      // 物料短缺
	public static final String OrderStatus_MACM 		= "MACM";      // 后续活动话已创建
	public static final String OrderStatus_MANC 		= "MANC";      // 后续活动未创建
	public static final String OrderStatus_VCAL 		= "VCAL";      // 计算资源匹配
	public static final String OrderStatus_TECO 		= "TECO";     // 技术完成
	public static final String OrderStatus_CLSD 		= "CLSD";      // 关闭/最终结算
	public static final String OrderStatus_DLFL 		= "DLFL";      // 删除标志

	//BOM选择优先级
	public static final int DecidingBOMMethod_0			= 0;
	public static final int DecidingBOMMethod_1			= 1;
	public static final int DecidingBOMMethod_2			= 2;      // 日期缺省1,2
	public static final int DecidingBOMMethod_3			= 3;

	// 排程参数订单类型
	public static final int SchedulingParasOrderType_SOP 			= 1;      // 销售订单项目参数
	/**
	 * These ints start at 1, so a value of 0, such as an unassigned int field, matches no
	 * scheduling order type.
	 */
	public static final int SchedulingParasOrderType_PlanOrder 		= 2;      // 计划订单
	public static final int SchedulingParasOrderType_ProductOrder 	= 3;      // 生产订单
	public static final int SchedulingParasOrderType_Maintenancer 	= 4;      // 维护订单

	//生效版本
	public static final String ActiveVersion_Standard = "1";      // 标准
	public static final String ActiveVersion_Min = "2";      // 最小值
	public static final String ActiveVersion_Max = "3";      // 最大值

	//订单类别设置
	public static final String OrderCategory_ProductionOrder_Detail = "1";  // 生产订单/详细排程
	/**
	 * Codes "1" to "9" come in three blocks of three: detail, rate and rough. Each block runs
	 * production order, plan order, sales order item. For a digit code c, (c - 1) / 3 gives the
	 * block and (c - 1) % 3 the order kind. For "5" that is 4 / 3 = 1 and 4 % 3 = 1, the rate
	 * block's plan order.
	 */
	public static final String OrderCategory_PlanOrder_Detail = "2";     // 计划订单/详细排程
	public static final String OrderCategory_SOP_Detail = "3";     // 销售订单项目/详细排程
	public static final String OrderCategory_ProductionOrder_Rate = "4";     // 生产订单/产能负荷分析/费率
	public static final String OrderCategory_PlanOrder_Rate = "5";     // 计划订单/产能负荷分析/费率
	public static final String OrderCategory_SOP_Rate = "6";     // 销售订单项目/产能负荷分析/费率
	public static final String OrderCategory_ProductionOrder_Rough = "7";     // 生产订单/产能负荷分析/粗略
	public static final String OrderCategory_PlanOrder_Rough = "8";     // 计划订单/产能负荷分析/粗略
	public static final String OrderCategory_SOP_Rough = "9";     // 销售订单项目/产能负荷分析/粗略
	/**
	 * In String order '9' sorts before 'A', so sorting these codes keeps the listed order. The
	 * same "1" to "9", "A", "B" strings recur in the Capacity_OrderCategory group with other
	 * meanings.
	 */
	public static final String OrderCategory_task = "A";    //工作分析/督促
	public static final String OrderCategory_Information = "B";    //信息系统

	//版本号
	@Deprecated
	public static final String VersinoNumber_FieldKey 					= "Version_Number";//版本号

	//批量处理方法
	public static final String FullChangePlan 					= "FullChangePlan";//完全更改计划
	/**
	 * Each batch-processing value spells its constant's own name, so the stored text and the name
	 * match character for character.
	 */
	public static final String NetChangePlan 					= "NetChangePlan";//净更改计划
	public static final String ResetSuggestion 					= "ResetSuggestion";//重置建议


	public static final String BOMUsage_ProductionOrder 					= "1";//生产订单
	public static final String BOMUsage_engIndicator 					= "2";//ENG指示符
	public static final String BOMUsage_All 					= "3";//所有用途
	/**
	 * No BOMUsage constant holds "4", so a usage of "4" equals none of this group.
	 */
	public static final String BOMUsage_SaleIndicator 					= "5";//销售指示符
	public static final String BOMUsage_CostIndictor 					= "6";//成本指示符

	//物料供应
	public static final String MaterialSupplyLogo_          = "_";  //空
	public static final String MaterialSupplyLogo_L          = "L";  //示踪

	/**
	 * The display types run 0 to 3, so an int never assigned from Java's default of 0 selects the
	 * single-level display.
	 */
	public static final int DisplayType_OnlyOneLevel             		= 0;  //仅一层
	public static final int DisplayType_VirtualAssemblyDevelop			= 1;  //虚装配展开
	public static final int DisplayType_AllDevelop						= 2;  //所有层
	public static final int DisplayType_DevelopByLevel					= 3;  //展开层数

// =================================生产订单确认日期订单类别
	public static final String Capacity_OrderCategory_1 					= "1";  //1费率-作业时间
	public static final String Capacity_OrderCategory_2					= "2";  //2费率-设置时间
	/**
	 * Codes "1" to "6" pair up for rate, unreserved and reserved capacity. In each pair operation
	 * time comes first and setup time second, so an odd digit names operation time and an even one
	 * setup time. "7" to "9", "A" and "B" each name a single item.
	 */
	public static final String Capacity_OrderCategory_3                 	= "3";   //3未预留能力-作业时间  
	public static final String Capacity_OrderCategory_4                 	= "4";  //4未预留能力-设置时间 
	public static final String Capacity_OrderCategory_5					= "5";   //5已预留能力-作业时间 
	public static final String Capacity_OrderCategory_6                 	= "6";  //6已预留能力-设置时间 
	public static final String Capacity_OrderCategory_7					= "7";  //7 工序数量
	public static final String Capacity_OrderCategory_8                	= "8";   //8 作业时间 
	public static final String Capacity_OrderCategory_9                 =   "9";  //9 设置时间  
	public static final String Capacity_OrderCategory_A					= "A";   //A 客户要求的日期				
	public static final String Capacity_OrderCategory_B                 	= "B";  //B 准备时间 		

	//任务清单类型 
	public static final String TaskListType_0 					= "0";   //MRP优化器结果 
	public static final String TaskListType_2					= "2";   //内向外，如投标或报价				
	public static final String TaskListType_3                 	= "3";   //产品模型 		
	public static final String TaskListType_A 					= "A";   //测试清单  
	public static final String TaskListType_E					= "E";   //样件 			
	public static final String TaskListType_M                 	= "M";   //开发清单		
	public static final String TaskListType_N 					= "N";   //QM检验清单[保留，不使用]
	public static final String TaskListType_Q					= "Q";   //质量管理检验计划					
	public static final String TaskListType_R                 	= "R";   //过程 	
	public static final String TaskListType_S 					= "S";   //标准清单 
	public static final String TaskListType_T					= "T";   //检验类型				

	//BOM类型相关设置
	public static final String BOMType_D 					= "D";   //独立需求 
	public static final String BOMType_E					= "E";   //主生产BOM 				
	public static final String BOMType_K                 	=  "K";
	public static final String BOMType_M 					= "M";   //一般 
	public static final String BOMType_S					= "S";   //特殊用途					
	public static final String BOMType_T                 	= "T";   //工艺路径	
	public static final String BOMType_P					= "P";   //无组件成本分摊				

	// BOM基本数量所需精度
	public static final int BOMBaseQuantity_ScaleNumber	= 10;

	//工序确认状态
	public static final int ProcessStatus_UnConfirm 	= 0;      //未确认
	public static final int ProcessStatus_PartialConfirm = 1;      //部分确认
	/**
	 * Confirmation status rises with progress from 0 to 2. A test status <
	 * ProcessStatus_finalConfirm is true for both unconfirmed and partly confirmed operations.
	 */
	public static final int ProcessStatus_finalConfirm 	= 2;      //最终确认

	// 物料清单列表类型
	public static final String ListType_PPIOD000			= "PPIOD000";      //任务清单组件概览成本
	/**
	 * Both list types are eight-character codes starting with PPIO, so startsWith("PPIO") matches
	 * either one and cannot tell them apart.
	 */
	public static final String ListType_PPIOR000			= "PPIOR000";      //任务清单-清单概览/BOM

	// 工艺路线列表类型
	public static final String RoutingListType_N 					= "N";   //默认清单 
	/**
	 * Every routing list type value ("N", "2", "S", "Q", "E", "A") also occurs among the
	 * TaskListType values. A list type string alone does not say which of the two groups it comes
	 * from.
	 */
	public static final String RoutingListType_2					= "2";   //内向间接费用 				
	public static final String RoutingListType_S                 	= "S";     	
	public static final String RoutingListType_Q 					= "Q";   //质量管理检验计划 
	public static final String RoutingListType_E					= "E";   //PP销售指示符 				
	public static final String RoutingListType_A                 	= "A";   //生产 	

	// 生产订单操作
	public static final String ProducOrdOperation_Issued 					= "Issued";
	public static final String ProducOrdOperation_CancelClose 					= "CancelClose";
	public static final String ProducOrdOperation_CancelTeco					= "CancelTeco";
	public static final String ProducOrdOperation_Delete                 = "Delete";
	public static final String ProducOrdOperation_DeletedRecover         = "DeletedRecover";

	/**
	 * The operation names are case-sensitive strings. "teco".equals(ProducOrdOperation_Teco) is
	 * false, while equalsIgnoreCase would match.
	 */
	public static final String ProducOrdOperation_Teco 					= "Teco";
	public static final String ProducOrdOperation_Close					= "Close";

	// 工程变更单可变更范围（数字越大权限越高）
	public static final int EngineeringChangeFormKey_Materail  = 1;	//仅修改物料主数据
	public static final int EngineeringChangeFormKey_BOM   	   = 2;	//BOM维度
	/**
	 * Under the group comment's rule that a larger number grants wider changes, a scope of 3
	 * passes a check such as scope >= EngineeringChangeFormKey_BOM, while a scope of 1 does not.
	 */
	public static final int EngineeringChangeFormKey_Rout      = 3; //工艺路线
}
