/*
 * Holds the CO module's shared constants: settlement status codes, cost-object prefixes,
 * record-category and reference-document codes, object-class and order-category codes,
 * parameter-name keys, a summing SQL fragment and a BigDecimal of one hundred. Every member is
 * public static final and the class declares no methods.
 */
package com.vellelia.erp.co;

import java.math.BigDecimal;

/**
 * 定义CO模块的常量
 */
public class Constant4CO {

	/**
	 * 未结算状态
	 */
	public static final int _unClearStatus = 1;

	/**
	 * 部分结算状态
	 */
	public static final int _partClearStatus = 2;

	/**
	 * 全部结算状态
	 */
	public static final int _fullClearStatus = 3;

	// 成本对象前缀
	public static final String CostObject_Prefix_Account = "GL_"; // 会计科目前缀
	/**
	 * Each cost-object prefix ends with an underscore, which separates it from the part of the
	 * code that follows.
	 */
	public static final String CostObject_Prefix_CostCenter = "KS_"; // 成本中心前缀
	public static final String CostObject_Prefix_CostCenterAct = "KL_"; // 成本中心活动类型前缀
	public static final String CostObject_Prefix_Order = "OR_"; // 订单前缀
	public static final String CostObject_Prefix_OrderItem = "OP_";// 订单行项目前缀
	public static final String CostObject_Prefix_WBS = "PR_"; // 项目WBS前缀
	public static final String CostObject_Prefix_Network = "NP_"; // 网络前缀
	/**
	 * Prefix lengths differ, for example KS_ has three characters and NWA_ has four, so code that
	 * strips a prefix has to use that prefix's own length rather than a fixed count.
	 */
	public static final String CostObject_Prefix_Activity = "NWA_"; // 网络行项目前缀

	// RecCatagory取值
	public static final String RecCatagory_CostCenter = "CostCenter"; // 成本中心
	/**
	 * Record-category values are plain words in mixed case. Any comparison against them is
	 * case-sensitive unless the caller chooses otherwise.
	 */
	public static final String RecCatagory_GLAccount = "GLAccount"; // 会计科目
	public static final String RecCatagory_OrderObject = "OrderObject";// 成本对象
	public static final String RecCatagory_FixedAsset = "FixedAsset"; // 固定资产
	public static final String RecCatagory_Material = "Material"; // 物料
	public static final String RecCatagory_OrderItem = "OrderItem"; // 订单项目
	public static final String RecCatagory_NetWork = "NetWork"; // 网络
	public static final String RecCatagory_WBSEle = "WBSEle"; // WBS要素

	/**
	 * A single composite dictionary key whose double-underscore separators are part of the value.
	 * Changing any character produces a different key.
	 */
	public static final String OrderItemDicKey = "PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems";

	// 参照业务类型ReferDeal
	public static final String ReferDeal_COBK = "COBK"; // CO凭证
	/**
	 * Reference-document codes are four uppercase letters each, stored as strings.
	 */
	public static final String ReferDeal_BKPF = "BKPF"; // FI凭证
	public static final String ReferDeal_AFRU = "AFRU"; // 确认
	public static final String ReferDeal_AUAK = "AUAK"; // 完工结算

	// 对象类型ObjectClass
	public static final String ObjectClass_OC = "OC"; // 成本对象
	/**
	 * Only OC has a comment giving its meaning. IV, PR and PA are defined here only as their
	 * literal two-letter codes.
	 */
	public static final String ObjectClass_IV = "IV";
	public static final String ObjectClass_PR = "PR";
	public static final String ObjectClass_PA = "PA";

	// 订单类别
	public static final String OrderCategory__ = "_";
	/**
	 * OrderCategory__ holds a single underscore, and the other categories are two-character digit
	 * strings. Keeping them as text preserves leading zeros, so 01 through 06 stay distinct from 1
	 * through 6.
	 */
	public static final String OrderCategory_01 = "01";
	public static final String OrderCategory_02 = "02";
	public static final String OrderCategory_03 = "03";
	public static final String OrderCategory_04 = "04";
	public static final String OrderCategory_05 = "05";
	public static final String OrderCategory_06 = "06";
	public static final String OrderCategory_10 = "10";
	public static final String OrderCategory_20 = "20";
	public static final String OrderCategory_30 = "30";
	public static final String OrderCategory_40 = "40";
	public static final String OrderCategory_50 = "50";
	public static final String OrderCategory_60 = "60";
	public static final String OrderCategory_70 = "70";

	/** 会计年度 */
	public static final String FiscalYear = "fiscalYear";
	/** 会计期间 */
	public static final String FiscalPeriod = "fiscalPeriod";
	/** 公司代码 */
	public static final String CompanyCodeID = "companyCodeID";
	/** 工厂 */
	public static final String PlantID = "plantID";
	/** 物料从 */
	public static final String MaterialIDFrom = "materialIDFrom";
	/** 物料到 */
	public static final String MaterialIDTo = "materialIDTo";
	/** 测试运行 */
	public static final String IsRunTest = "isRunTest";
	/** 背景任务 */
	public static final String BackgroundTasks = "backgroundTasks";
	/** 成本核算变式 */
	public static final String CostingVariantID = "costingVariantID";
	// 费用版本
	public static final String CostingVersion = "costingVersion";
	// 批量大小
	public static final String LotSize = "lotSize";
	// 核算有效期从
	public static final String CostingValidDateFrom = "costingValidDateFrom";
	// 核算有效期到
	public static final String CostingValidDateTo = "costingValidDateTo";
	// 数量结构日期
	public static final String QtyStructrueDate = "qtyStructrueDate";
	// 估价日期
	public static final String ValuationDate = "valuationDate";
	
	/** 选择物料 */
	public static final String SelectedMaterialIDs = "selectedMaterialIDs";
	/** 物料估价类 */
	public static final String ValuationClassID = "ValuationClassID";
	/** 物料从 */
	public static final String Materialidfrom = "materialidfrom";
	/** 物料到 */
	public static final String Materialidto = "materialidto";
	/** 物料类型从 */
	public static final String Materialtypeidfrom = "materialtypeidfrom";
	/** 物料类型到 */
	public static final String Materialtypeidto = "materialtypeidto";
	
	// 版本0
	public static final String ZeroVersion = "0";

	/**
	 * Select-list fragment that sums twelve money columns, COACMoney01 to COACMoney12, and aliases
	 * each sum back to its own column name, so result rows read like the source columns. It has no
	 * leading SELECT and no trailing comma, so callers concatenate it into a select list
	 * themselves. Under standard SQL, any other column selected next to these sums must appear in
	 * a GROUP BY clause.
	 */
	public static final String moneySql = "sum(COACMoney01) as COACMoney01 ,sum(COACMoney02) as COACMoney02 ,sum(COACMoney03) as COACMoney03 "
			+ ",sum(COACMoney04) as COACMoney04 ,sum(COACMoney05) as COACMoney05 ,sum(COACMoney06) as COACMoney06 "
			+ ",sum(COACMoney07) as COACMoney07 ,sum(COACMoney08) as COACMoney08 ,sum(COACMoney09) as COACMoney09 "
			+ ",sum(COACMoney10) as COACMoney10 ,sum(COACMoney11) as COACMoney11 ,sum(COACMoney12) as COACMoney12";

	/**
	 * One shared immutable value of one hundred with scale 0, built once rather than at each use.
	 * BigDecimal arithmetic returns new objects and never modifies this instance.
	 */
	public static final BigDecimal BigDecimal_100 = new BigDecimal(100);
}
