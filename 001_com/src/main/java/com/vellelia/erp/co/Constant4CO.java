/*
 * Holds shared constants for the controlling module: integer clearing-status codes, cost-object
 * code prefixes, record-category names, business-transaction, reference and object-class codes,
 * order-category codes, and field-name keys for fiscal-period and material-costing parameters.
 * Every member is a static final field with a constant initializer, and there are no methods. Java
 * inlines such constants into the classes that use them, so changing a value here needs those
 * classes recompiled.
 */
package com.vellelia.erp.co;

public class Constant4CO {
	// 清账状态
	public static final int _unClearStatus = 1;
	/**
	 * The status values run from 1 to 3 with no zero. An int field left at its default of 0
	 * therefore matches none of the three statuses.
	 */
	public static final int _partClearStatus = 2;
	public static final int _fullClearStatus = 3;

	///////////////////////////////////////////////////////
	// ObjectCode
	public static final String CostObject_Prefix_Account    = "GL_";
	/**
	 * Every prefix is three characters long, underscore included, except
	 * CostObject_Prefix_Activity, which is "NWA_" at four. Stripping a prefix therefore needs the
	 * prefix's length(), not a fixed 3.
	 */
	public static final String CostObject_Prefix_CostCenter = "KS_";
	public static final String CostObject_Prefix_CostCenterAct = "KL_";
	public static final String CostObject_Prefix_Order      = "OR_";
	public static final String CostObject_Prefix_OrderItem  = "OP_";
	public static final String CostObject_Prefix_WBS        = "PR_";
	public static final String CostObject_Prefix_Network    = "NP_";
	public static final String CostObject_Prefix_Activity   = "NWA_";

	///////////////////////////////////////////////////////
	//RecCatagory
	public static final String RecCatagory_CostCenter  = "CostCenter"; // 成本中心
	/**
	 * Each value equals the part of its constant's name after RecCatagory_. For example,
	 * RecCatagory_WBSEle holds "WBSEle".
	 */
	public static final String RecCatagory_GLAccount   = "GLAccount"; // 总账科目
	public static final String RecCatagory_OrderObject = "OrderObject"; // 订单对象
	public static final String RecCatagory_FixedAsset  = "FixedAsset"; // 固定资产
	public static final String RecCatagory_Material    = "Material"; // 物料
	public static final String RecCatagory_OrderItem   = "OrderItem"; // 订单行项目
	public static final String RecCatagory_NetWork     = "NetWork"; // 网络
	public static final String RecCatagory_WBSEle      = "WBSEle";   // WBS元素

	/**
	 * One compound key made of three parts joined by double underscores. It is a single string and
	 * is compared as a whole.
	 */
	public static final String OrderItemDicKey = "PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems";

	///////////////////////////////////////////////////////
	// BusinessTransaction
	public static final String BusinessTransaction_COFI = "COFI";
	/**
	 * Each value equals its name's suffix, for example "RKLN" for BusinessTransaction_RKLN. RKL
	 * and RKLN are separate codes, so a prefix match on "RKL" would also match "RKLN".
	 */
	public static final String BusinessTransaction_COIN = "COIN";
	public static final String BusinessTransaction_KAMV = "KAMV";
	public static final String BusinessTransaction_KOAO = "KOAO";
	public static final String BusinessTransaction_RKL  = "RKL";
	public static final String BusinessTransaction_RKLN = "RKLN";
	public static final String BusinessTransaction_RKIV = "RKIV";
	public static final String BusinessTransaction_RKIU = "RKIU";
	public static final String BusinessTransaction_RKPV = "RKPV";
	public static final String BusinessTransaction_RKPU = "RKPU";
	public static final String BusinessTransaction_RKU1 = "RKU1";
	public static final String BusinessTransaction_RKU3 = "RKU3";

	/**
	 * The values of these reference codes match the suffixes of their constants' names.
	 */
	public static final String ReferDeal_COBK = "COBK"; //控制范围子帐
	public static final String ReferDeal_BKPF = "BKPF"; //会计凭证抬头
	public static final String ReferDeal_AUAK = "AUAK";

	//////////////////////////////////////////////////////////
	// ObjectClass
	public static final String ObjectClass_OC = "OC";
	/**
	 * The object-class codes are two-letter strings equal to their names' suffixes.
	 */
	public static final String ObjectClass_IV = "IV";
	public static final String ObjectClass_PR = "PR";
	public static final String ObjectClass_PA = "PA"; // 获利分析

	//////////////////////////////////////////////////////////
	// 订单类别 OrderCategory_
	public static final String OrderCategory__ = "_";   
	/**
	 * Category codes are strings, not ints, so "01" must be compared as text and does not equal
	 * "1". OrderCategory__ holds a single underscore rather than two digits.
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

	/********************************************************************************
	 * fields
	 *  */
	// BD_FiscalPeriod
	public final static String FiscalYear			 = "fiscalYear";
	/**
	 * Field-name keys are lower camel case strings and are matched by exact text.
	 */
	public final static String FiscalPeriod			 = "fiscalPeriod";

	// BD_MaterialCostingMasterData1
	public final static String CompanyCodeID	 	 = "companyCodeID";
	/**
	 * Together, PlantID and the material range keys below bound a material selection by plant and
	 * from/to IDs.
	 */
	public final static String PlantID		  		 = "plantID";           
	public final static String MaterialIDFrom  		 = "materialIDFrom";
	public final static String MaterialIDTo  		 = "materialIDTo";
	public final static String IsRunTest  		 	 = "isRunTest";
	public final static String BackgroundTasks  	 = "backgroundTasks";

	// BD_MaterialCostingMasterData2
	public final static String CostingVariantID	 	 = "costingVariantID";
	/**
	 * These keys name the parameters of the second costing data group: variant, version, lot size
	 * and validity and valuation dates.
	 */
	public final static String CostingVersion  		 = "costingVersion";
	public final static String LotSize  		     = "lotSize";
    public final static String CostingValidDateFrom  = "costingValidDateFrom";
    public final static String CostingValidDateTo  	 = "costingValidDateTo";
    public final static String QtyStructrueDate  	 = "qtyStructrueDate";
    public final static String ValuationDate  		 = "valuationDate";
	public final static String SelectedMaterialIDs   = "selectedMaterialIDs";
    /**
     * Unlike the other field keys in this class, ValuationClassID holds a string that starts with
     * a capital letter.
     */
    public final static String ValuationClassID   = "ValuationClassID";
    /**
     * Materialidfrom and Materialidto hold all-lowercase strings, while MaterialIDFrom and
     * MaterialIDTo hold "materialIDFrom" and "materialIDTo". In a case-sensitive lookup the two
     * pairs are different keys.
     */
    public final static String Materialidfrom   = "materialidfrom";
    public final static String Materialidto   = "materialidto";
    /**
     * The material-type range keys are also entirely lowercase.
     */
    public final static String Materialtypeidfrom   = "materialtypeidfrom";
    public final static String Materialtypeidto   = "materialtypeidto";
}
