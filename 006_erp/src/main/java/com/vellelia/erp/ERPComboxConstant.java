/*
 * Defines fixed code-to-caption tables for combo box choices: special stock identities, order
 * categories and stock types, plus three bare assessment codes. Each code and its Chinese caption
 * are separate constants. Static initializers copy the pairs into public HashMaps when the class
 * is loaded, so a map lookup by code returns the caption to show. Static blocks run in the order
 * written, and every map is filled before outside code can read it. StockTypeList gives the stock
 * type codes in ascending order, which iterating a HashMap does not promise.
 */
package com.vellelia.erp;

import java.util.HashMap;
import java.util.Map;

public class ERPComboxConstant {

	public static final String SpecialIdentity = "SpecialIdentity";
	
	public static final String Identity_ = "IsIdentity_";
	
	public static final String IdentityID = "DynIdentityID";

	// 无
	public static final String SpecialIdentity_Empty = "_";
	/**
	 * Caption for the "_" code, which stands for no choice; OrderCategory_Empty and Assessment__
	 * reuse "_", and because each table has its own map the shared code does not clash.
	 */
	public static final String SpecialIdentity_Empty_Caption = "无";
	
 	// B：客户库存
	public static final String SpecialIdentity_B = "B";
	/**
	 * Special identity codes are single upper-case letters and map keys are compared exactly, so a
	 * lookup of "b" instead of "B" returns null.
	 */
	public static final String SpecialIdentity_B_Caption = "客户库存";
	
	// E：销售订单库存
	public static final String SpecialIdentity_E = "E";
	public static final String SpecialIdentity_E_Caption = "销售订单库存";
	
 	// K：供应商寄售库存
	public static final String SpecialIdentity_K = "K";
	public static final String SpecialIdentity_K_Caption = "供应商寄售库存";
	
	// O：外协分包库存
	public static final String SpecialIdentity_O = "O";
	public static final String SpecialIdentity_O_Caption = "外协分包库存";

	// Q：项目库存
	public static final String SpecialIdentity_Q = "Q";
	public static final String SpecialIdentity_Q_Caption = "项目库存";
	
	// M：供应商可退回的包装
	public static final String SpecialIdentity_M = "M";
	public static final String SpecialIdentity_M_Caption = "供应商可退回的包装";
	
	// W：客户方寄售
	public static final String SpecialIdentity_W = "W";
	public static final String SpecialIdentity_W_Caption = "客户方寄售";
	
	// V=可回收包装
	public static final String SpecialIdentity_V = "V";
	/**
	 * Lookups of code V return 客户处可回收包装; the text of this caption constant, not the note above, is
	 * what the map hands back.
	 */
	public static final String SpecialIdentity_V_Caption = "客户处可回收包装";
	
	//RTP 库存
	public static final String SpecialIdentity_I = "I";
	public static final String SpecialIdentity_I_Caption = "分包商RTP";
	
	//SC供应商寄售
	public static final String SpecialIdentity_J = "J";
	public static final String SpecialIdentity_J_Caption = "SC供应商寄售";
	
	//SC项目库存
	public static final String SpecialIdentity_R = "R";
	public static final String SpecialIdentity_R_Caption = "SC项目库存";
	
	//SC客户订单库存
	public static final String SpecialIdentity_F = "F";
	public static final String SpecialIdentity_F_Caption = "SC客户订单库存";
	
	//P=管线材料
	public static final String SpecialIdentity_P = "P";
	public static final String SpecialIdentity_P_Caption = "管线材料";
	
	//T=在途库存
	public static final String SpecialIdentity_T = "T";
	public static final String SpecialIdentity_T_Caption = "在途库存";
	
	//装运单位 (仓库)
	public static final String SpecialIdentity_Y = "Y";
	/**
	 * Last special identity; the caption keeps its space and parentheses as part of the stored
	 * text, so displays show it exactly as written.
	 */
	public static final String SpecialIdentity_Y_Caption = "装运单位 (仓库)";
	 
	/**
	 * Filled by the static block below with 16 entries, one for each SpecialIdentity code
	 * including "_". Any other key gives null from get, so a caller must handle a missing caption
	 * for an unknown code.
	 */
	public static final Map<String, String> SpecialIdentity_Map = new HashMap<String, String>();
	
	static {
		
		// All 16 codes differ, so no put overwrites another. A new code needs both constants and a
		// put here, or lookups of it return null. The order of the puts does not decide iteration
		// order.
		SpecialIdentity_Map.put(SpecialIdentity_Empty, SpecialIdentity_Empty_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_B, SpecialIdentity_B_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_E, SpecialIdentity_E_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_K, SpecialIdentity_K_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_O, SpecialIdentity_O_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_Q, SpecialIdentity_Q_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_M, SpecialIdentity_M_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_W, SpecialIdentity_W_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_V, SpecialIdentity_V_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_I, SpecialIdentity_I_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_J, SpecialIdentity_J_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_R, SpecialIdentity_R_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_F, SpecialIdentity_F_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_P, SpecialIdentity_P_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_T, SpecialIdentity_T_Caption);
		SpecialIdentity_Map.put(SpecialIdentity_Y, SpecialIdentity_Y_Caption);
	};
	
	// 订单类别
	public static final String OrderCategory_Empty = "_";
	public static final String OrderCategory_Empty_Caption = "无";
	
	/**
	 * Order category codes are two-digit strings, so leading zeros count: "1" finds no caption,
	 * while "01" gives 内部订单 (控制).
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
	 * Holds 14 entries: "_", 01 to 06, and 10 to 70 in steps of ten. Codes in between, such as 07
	 * or 15, are absent and get returns null for them.
	 */
	public static final Map<String, String> OrderCategory_Map = new HashMap<String, String>();
	
	static {
		// The blank lines between groups only mirror the constant layout; the map itself keeps no
		// grouping or order.
		OrderCategory_Map.put(OrderCategory_Empty, OrderCategory_Empty_Caption);
		
		OrderCategory_Map.put(OrderCategory_01, OrderCategory_01_Caption);
		OrderCategory_Map.put(OrderCategory_02, OrderCategory_02_Caption);
		OrderCategory_Map.put(OrderCategory_03, OrderCategory_03_Caption);
		OrderCategory_Map.put(OrderCategory_04, OrderCategory_04_Caption);
		OrderCategory_Map.put(OrderCategory_05, OrderCategory_05_Caption);
		OrderCategory_Map.put(OrderCategory_06, OrderCategory_06_Caption);
		
		OrderCategory_Map.put(OrderCategory_10, OrderCategory_10_Caption);
		
		OrderCategory_Map.put(OrderCategory_20, OrderCategory_20_Caption);
		OrderCategory_Map.put(OrderCategory_30, OrderCategory_30_Caption);
		OrderCategory_Map.put(OrderCategory_40, OrderCategory_40_Caption);
		OrderCategory_Map.put(OrderCategory_50, OrderCategory_50_Caption);
		OrderCategory_Map.put(OrderCategory_60, OrderCategory_60_Caption);
		OrderCategory_Map.put(OrderCategory_70, OrderCategory_70_Caption);
	}
	
	
	/**
	 * Stock type codes are ints in three ranges: 1 to 9, 21 to 22 and 101 to 105. Numbers in the
	 * gaps, such as 10 or 23, have no caption.
	 */
	public static final int StockType_1 = 1;
	public static final String StockType_1_Caption = "非限制性";
	
	public static final int StockType_2 = 2;
	public static final String StockType_2_Caption = "质量检验";
	
	public static final int StockType_3 = 3;
	public static final String StockType_3_Caption = "冻结的库存";
	
	public static final int StockType_4 = 4;
	public static final String StockType_4_Caption = "退货库存";
	
	public static final int StockType_5 = 5;
	public static final String StockType_5_Caption = "库存传送(工厂)";
	
	public static final int StockType_6 = 6;
	public static final String StockType_6_Caption = "传送(存储地点)";
	
	public static final int StockType_7 = 7;
	public static final String StockType_7_Caption = "限制使用的库存";
	
	public static final int StockType_8 = 8;
	public static final String StockType_8_Caption = "收货冻结的库存";
	
	public static final int StockType_9 = 9;
	public static final String StockType_9_Caption = "评估收货在途库存";
	
	public static final int StockType_21 = 21;
	public static final String StockType_21_Caption = "在运库存";
	
	public static final int StockType_22 = 22;
	public static final String StockType_22_Caption = "在传送CC中的库存";
	
	public static final int StockType_101 = 101;
	public static final String StockType_101_Caption = "预留";
	
	public static final int StockType_102 = 102;
	public static final String StockType_102_Caption = "预留接收";
	
	public static final int StockType_103 = 103;
	public static final String StockType_103_Caption = "未清采购订单数";
	
	public static final int StockType_104 = 104;
	public static final String StockType_104_Caption = "定购的寄售";
	
	public static final int StockType_105 = 105;
	public static final String StockType_105_Caption = "交货计划";
	

	/**
	 * Keyed by Integer, so an int code is boxed on lookup: StockType_Map.get(3) gives 冻结的库存.
	 * get(3L) boxes to a Long, which never equals an Integer key, so it returns null.
	 */
	public static final Map<Integer, String> StockType_Map = new HashMap<Integer, String>();
	
	/**
	 * Holds the same 16 codes as StockType_Map in ascending order; walk this array and look up
	 * each caption to list stock types in a stable order. It is built before the block below,
	 * because field initializers and static blocks run in the order written.
	 */
	public static final int[] StockTypeList = new int[] { StockType_1,
															StockType_2,
															StockType_3,
															StockType_4,
															StockType_5,
															StockType_6,
															StockType_7,
															StockType_8,
															StockType_9,
															StockType_21,
															StockType_22,
															StockType_101,
															StockType_102,
															StockType_103,
															StockType_104,
															StockType_105 };
	
	static {
		// Every code in StockTypeList gets one put here, so the array and the map cover the same
		// set; a new stock type must be added to both.
		StockType_Map.put(StockType_1, StockType_1_Caption);
		StockType_Map.put(StockType_2, StockType_2_Caption);
		StockType_Map.put(StockType_3, StockType_3_Caption);
		StockType_Map.put(StockType_4, StockType_4_Caption);
		StockType_Map.put(StockType_5, StockType_5_Caption);
		StockType_Map.put(StockType_6, StockType_6_Caption);
		StockType_Map.put(StockType_7, StockType_7_Caption);
		StockType_Map.put(StockType_8, StockType_8_Caption);
		StockType_Map.put(StockType_9, StockType_9_Caption);
		StockType_Map.put(StockType_21, StockType_21_Caption);
		StockType_Map.put(StockType_22, StockType_22_Caption);
		StockType_Map.put(StockType_101, StockType_101_Caption);
		StockType_Map.put(StockType_102, StockType_102_Caption);
		StockType_Map.put(StockType_103, StockType_103_Caption);
		StockType_Map.put(StockType_104, StockType_104_Caption);
		StockType_Map.put(StockType_105, StockType_105_Caption);
	}
	
	/**
	 * Three assessment codes with no captions and no lookup map; "_" again marks the empty choice,
	 * matching the empty codes above.
	 */
	public static final String Assessment__ = "_";
	public static final String Assessment_M = "M";
	public static final String Assessment_A = "A";
	
}
