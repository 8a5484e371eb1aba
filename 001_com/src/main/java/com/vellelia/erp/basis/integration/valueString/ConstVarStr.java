/*
 * String constants shared by integration code. These are MulValue field keys, depreciation
 * transaction keys, the "_" placeholder, and a general ledger line key. getTransCodeName maps
 * asset transaction codes to Chinese display names.
 */
package com.vellelia.erp.basis.integration.valueString;

public class ConstVarStr {

	/********** MulValue begin **********/
	// 交易/事件键
	public final static String MulValue_TransactionKeyID = "TransactionKeyID";
	// 科目
	public final static String MulValue_AccountID = "AccountID";
	// 成本中心
	public final static String MulValue_CostCenterID = "CostCenterID";
	// 供应商
	public final static String MulValue_VendorID = "VendorID";
	// 客户
	public final static String MulValue_CustomerID = "CustomerID";
	// 税码
	public final static String MulValue_TaxCodeID = "TaxCodeID";
	// 资产
	public final static String MulValue_AssetID = "AssetID";
	// 物料号
	public final static String MulValue_MaterialID = "MaterialID";
	// 销售订单
	public final static String MulValue_SalesOrderID = "SalesOrderID";
	// 采购订单
	public final static String MulValue_PurchaseOrderID = "PurchaseOrderID";
	// 利润中心
	public final static String MulValue_ProfitCenterID = "ProfitCenterID";

	/**
	 * In each MulValue constant the value equals the name after the "MulValue_" prefix.
	 */
	public final static String MulValue_HR_EmployeeID_Analysis = "HR_EmployeeID_Analysis";

	public final static String MulValue_SegmentID = "SegmentID";
	public final static String MulValue_FunctionalAreaID = "FunctionalAreaID";
	public final static String MulValue_BusinessAreaID = "BusinessAreaID";
	public final static String MulValue_OrderID = "OrderID";
	public final static String MulValue_WBSElementID = "WBSElementID";
	public final static String MulValue_NetworkID = "NetworkID";
	public final static String MulValue_ActivityID = "ActivityID";
	public final static String MulValue_TransactionTypeID = "TransactionTypeID";
	public final static String MulValue_RevTransTypeID = "RevTransTypeID";
	/********** MulValue end **********/
	
	//计提折旧文本的transKey
	public final static String transKey_SMI= "SMI";
	/* 正常折旧的费用科目 */
	public final static String ExpenseAccount4OrdinaryDep = "EAO";
	/* 正常折旧的费用科目<0 */
	public final static String ExpenseAccnt4OrdDepBelowZero = "EBO";
	/* 特殊折旧的费用科目 */
	public final static String ExpenseAccount4SpecialDep = "EAS";
	/* 特殊折旧的费用科目<0 */
	public final static String ExpenseAccnt4SpecDepBelowZero = "EBS";
	/* 计划外折旧的费用科目 */
	public final static String ExpenseAccount4UnplDep = "EAU";
	/* 计划外折旧的费用科目<0 */
	public final static String ExpenseAccnt4UnplDepBelowZero = "EBU";

	/**
	 * "_" is the default condition control value returned by CommonMM.getPlantConditionControl,
	 * where it means the plant lookup falls back to plant 0.
	 */
	public final static String char_ = "_";
	
	/**
	 * Matching ignores case, so "ydpo" returns the normal-depreciation name. An unmatched code
	 * returns an empty string, and a null transCode throws NullPointerException on the first
	 * comparison.
	 */
	public static String getTransCodeName(String transCode) {
		String retValue = "";
		if (transCode.equalsIgnoreCase("YDPO")) {
			retValue = "正常折旧";
		} else if (transCode.equalsIgnoreCase("YDPS")) {
			retValue = "特殊折旧";
		} else if (transCode.equalsIgnoreCase("YDPU")) {
			retValue = "计划外折旧";
		} else if (transCode.equalsIgnoreCase("YEAO")) {
			retValue = "正常折旧的费用科目";
		} else if (transCode.equalsIgnoreCase("EBO")) {
			retValue = "正常折旧低于零的费用科目";
		} else if (transCode.equalsIgnoreCase("YEAS")) {
			retValue = "特殊折旧的费用科目";
		} else if (transCode.equalsIgnoreCase("EBS")) {
			retValue = "特殊折旧低于零的费用科目";
		} else if (transCode.equalsIgnoreCase("YEAU")) {
			retValue = "计划外折旧的费用科目";
		} else if (transCode.equalsIgnoreCase("EBU")) {
			retValue = "计划外折旧低于零的费用科目";
		} else if (transCode.equalsIgnoreCase("YACQ")) {
			retValue = "购置事务";
		} else if (transCode.equalsIgnoreCase("YAPQ")) {
			retValue = "购置定金";
		} else if (transCode.equalsIgnoreCase("YAFM")) {
			retValue = "关联公司购置";
		} else if (transCode.equalsIgnoreCase("YLPR")) {
			retValue = "资产报废损失";
		} else if (transCode.equalsIgnoreCase("YPWO")) {
			retValue = "购置冲销事务";
		}
		return retValue;
	}

	/** 总账的行分类 **/
	public static String RecCatagory = "RecCatagory";

}
