/*
 * Shared constants of the sales and distribution code: incompletion groups and assignment types,
 * progress codes in string and integer form, settlement and billing-relevance codes, UI variable
 * names and the field lists that decide how documents are split. SDCommonFormula folds row
 * statuses into a document status with the progress codes, and builds split keys from
 * SaleOrderSplitFields, writing OrderFieldSplitCommonFlag for an empty value so that it matches
 * any value in the other key. Each EBillingRelevantType instance is created once, at class
 * initialisation, from the int code declared just before it.
 */
package com.vellelia.erp.sd;

import java.math.BigDecimal;

public class SDConstant{
	/* 不完整组定义 */
	public static final String incompletionGroups_SaleOrder_Head = "A";
	/**
	 * Sale order groups take the letters A to D and delivery groups G and H, so a group letter
	 * alone tells which document side it belongs to.
	 */
	public static final String incompletionGroups_SaleOrder_Item = "B";
	public static final String incompletionGroups_SaleOrder_Scheduleline = "C";
	public static final String incompletionGroups_SaleOrder_PartnerRoles = "D";
	public static final String incompletionGroups_Delivery_Head = "G";
	public static final String incompletionGroups_Delivery_Item = "H";
	
	/* 凭证不完整因素定义 */
	public static final int incompletion_AssignmentType_DocumentType = 1;
	/**
	 * The assignment types are consecutive ints from 1 to 5.
	 */
	public static final int incompletion_AssignmentType_ItemCategories = 2;
	public static final int incompletion_AssignmentType_SaleScheduleline = 3;
	public static final int incompletion_AssignmentType_DeliveryBillingType = 4;
	public static final int incompletion_AssignmentType_DeliveryItemCategories = 5;
	
	
	/* 采购订单使用定义 */
	public static final String ItemCategoryUsage_PurchaseOrder = "V";

	/* 直接物料 */
	public static final String ItemCategoryUsage_DM = "DM";
	
	/*字符串进度定义*/
	public static final String String_Status_Nothing__="_";	/*数据块内记录记录进度为空*/
	/**
	 * A is also what calcStringStatusByDataTable returns for a document with no rows, and meeting
	 * B or C in the fold turns it into B.
	 */
	public static final String String_Status_None_A ="A";	/*没有步骤被执行*/
	public static final String String_Status_Part_B ="B";	/*部分数据完成*/
	public static final String String_Status_All_C ="C";	/*所有数据被处理完毕*/
	/*整数进度定义*/
	public static final int Int_Status_None_0 = 0;		/*没有步骤被执行*/
	/**
	 * In the integer fold a 0 or 2 meeting a different value becomes 1, and 1 stays 1 whatever
	 * follows.
	 */
	public static final int Int_Status_Part_1 = 1;		/*部分数据完成*/
	public static final int Int_Status_All_2 = 2;		/*所有数据被处理完毕*/
	
	/*销售应计结算*/
	public static final String MANUACCURALORDERTYPE = "A";
	/**
	 * These settlement types reuse the letters A, B and C, so as strings they equal the progress
	 * codes A, B and C; only the context in which a value is read tells them apart.
	 */
	public static final String PARTIALSETTLEORDERTYPE = "B";
	public static final String FINALSETTLEORDERTYPE = "C";
	/* 更新标识*/
	public static final String PARA_UPDATE_FLAG = "_UpdateFlag";
	/* 需要获取默认值  _needGetDefaultValue*/
	public static final String NeedGetDefaultValue = "_needGetDefaultValue";
	/* BOM中的“与销售的关联性” */
	public static final String relevancyToSales_No = "_";
	/* BOM的状态/废弃 */
	public static final String bomStatusCode = "01";
	/* BOM的用途/生产BOM用 */
	public static final String bomUsageCode = "1";
	
	/**
	 * Built from a string so the value is exact; compare against it with compareTo, since
	 * BigDecimal.equals also compares scale.
	 */
	public static final BigDecimal upbound_99999999999 = new BigDecimal("99999999999");
	
	/* 整数列边界判定 */
	public static final Long downbound_Date = 19000101L;
	/**
	 * Both bounds are Long objects, so == between them and another Long compares references; use
	 * equals or unbox first.
	 */
	public static final Long upbound_Date = 99991231L;
	
	/* 发票指定单据类型 */
	public static final String DispatchSalesInvoiceService_UIVariable__Single = "_Single";
	public static final String DispatchSalesInvoiceService_UIVariable__Check = "_Check";
	public static final String DispatchSalesInvoiceService_UIVariable__DocumentNumber = "_DocumentNumber";
	public static final String DispatchSalesInvoiceService_UIVariable__DocumentType = "_DocumentType";
	public static final String DispatchSalesInvoiceService_UIVariable__BillingTypeID = "_BillingTypeID";
	public static final String DispatchSalesInvoiceService_UIVariable__SrcBillDtlID = "_SrcBillDtlID";
	
	/* 类型写死 */
	public static final String ORDERTYPE_UIVariable__XS = "XS";
	public static final String ORDERTYPE_UIVariable__JH = "JH";
	
	/**
	 * Holds twelve %s placeholders, each followed by an alias, so String.format needs twelve
	 * arguments; the leading comma lets the result follow other selected columns directly.
	 */
	public static final String map_field_SQL = ",%s SaleOrder_BillID,%s SaleOrder_BillDtlID,%s OutboundDelivery_BillID,%s OutboundDelivery_BillDtlID,%s PO_BillID,%s PO_BillDtlID,%s SaleOrderPlan_BillIDtlID,%s percentage,%s InvoiceValue,%s SOID,%s OID,%s MapKey";
	
	/***--****items Filter Calc Level in SaleOrder/SaleKey*/
	public static final String LEVEL1 = "1";
	public static final String LEVEL2 = "2";

	/***--*在拆分单时传递行号信息**/
	public static final String HUROWNO = "HURowNo";
	public static final String PIROWNO = "PIRowNo";
	
	/*包装交易状态 - 记录单据*/
	public static final String PackingTransationProfile_Code = "0002";

	public static final String VC_ChangeCharacteristic = "_ChangeCharacteristic";
	/***--*BOM*-*/
	public static final String VC_FillBOMData = "_FillBOMData";
	public static final String VC_FillVCResult_ing = "_fillVCResult_ing";
	
	/*反转状态*/
	public static final String BillingDocumentsStatus__ = "_";
	/**
	 * The underscore here is the same string as String_Status_Nothing__ and relevancyToSales_No,
	 * so these constants equal one another.
	 */
	public static final String BillingDocumentsStatus_A = "A";
	
	/*相关票据类型 - 某单据中是否存在数据产生相关性*/
	public static final String[] Billing_Relevant_Empty = new String[]{"_","J","D"}; //由于多选判定是否存在某个值，所有不必添加["","_","J","D"]
	/**
	 * The three non-empty relevance arrays share no code, so any code falls into at most one of
	 * them.
	 */
	public static final String[] Billing_Relevant_OutboundDelivery = new String[]{"A","H","M","K"};
	public static final String[] Billing_Relevant_SaleOrder = new String[]{"B","C","F","G","I"};
	/**
	 * Both Inter arrays are empty, so looking up any code in either finds nothing.
	 */
	public static final String[] Billing_Relevant_SaleOrder_Inter = new String[]{};
	public static final String[] Billing_Relevant_OutboundDelivery_Inter = new String[]{};

	/*相关票据类型 - 无数据相关联*/
	public static final int ebflConstNone = 0;
	/**
	 * The int codes run from 0 to 4, one per EBillingRelevantType instance, and each instance is
	 * built from the code just above it.
	 */
	public static final EBillingRelevantType ebflNone = new EBillingRelevantType(ebflConstNone);
	/*相关票据类型 - 交付单相关*/
	public static final int ebflConst_Billing_Relevant_OutboundDelivery = 1;
	/**
	 * Code 1 goes with the outbound delivery codes in Billing_Relevant_OutboundDelivery.
	 */
	public static final EBillingRelevantType ebfl_Billing_Relevant_OutboundDelivery = new EBillingRelevantType(ebflConst_Billing_Relevant_OutboundDelivery);
	/*相关票据类型 - 销售订单相关*/
	public static final int ebflConst_Billing_Relevant_SaleOrder = 2;
	/**
	 * Code 2 goes with the sale order codes in Billing_Relevant_SaleOrder.
	 */
	public static final EBillingRelevantType ebfl_Billing_Relevant_SaleOrder = new EBillingRelevantType(ebflConst_Billing_Relevant_SaleOrder);	
	
	/*相关票据类型 - 销售订单相关 - SubBilling */
	public static final int ebflConst_Billing_Relevant_SaleOrder_Inter = 3;
	public static final EBillingRelevantType ebfl_Billing_Relevant_SaleOrder_Inter = new EBillingRelevantType(ebflConst_Billing_Relevant_SaleOrder_Inter);

	/*相关票据类型 - 交付单相关 - SubBilling */
	public static final int ebflConst_Billing_Relevant_OutboundDelivery_Inter = 4;
	public static final EBillingRelevantType ebfl_Billing_Relevant_OutboundDelivery_Inter = new EBillingRelevantType(ebflConst_Billing_Relevant_OutboundDelivery_Inter);

	//订单拆分字段
	public final static String[] SaleOrderSplitFields = new String[]{
		"Dtl_SaleOrganizationID","Dtl_SoldToPartyID","Dtl_ShipToPartyID",
		"Dtl_PayerID","Dtl_ReceiveBillingID","Dtl_CurrencyID","ShippingPointID",
		"Dtl_IsOrderCompose","Dtl_CustomerGroupID","Dtl_SaleDocumentTypeID","ShippingTypeID",
		"ShipmentRouteID","TransportationGroupID"
	};
	//订单拆分字符串缺省标志
	public final static String OrderFieldSplitCommonFlag = "?";
	//销售订单生成销售发票拆分字段--表头
	public static final String[] SaleInvoiceSplitFields_By_SaleOrder_Head = new String[]{
		"DocumentCategory","SaleOrganizationID","DistributionChannelID",
		"DivisionID","CurrencyID","FIExchangeRate","TaxClassificationID","ShippingConditionID"
	};
	//销售订单生成销售发票拆分字段--表体
	public static final String[] SaleInvoiceSplitFields_By_SaleOrder_Dtl = new String[]{
		"Dtl_SoldToPartyID","Dtl_ShipToPartyID","Dtl_PayerID","Dtl_ReceiveBillingID","Dtl_PaymentTermID",
		"Dtl_PaymentMethodID","Dtl_CustomerGroupID","Dtl_CustomerPricingGroupID","Dtl_CompanyCodeID"
	};
	//交货单生成销售发票拆分字段--订单表头
	public static final String[] SaleInvoiceSplitFields_By_OutOrder_SaleOrderHead = new String[]{
		"SaleOrganizationID","DistributionChannelID","DivisionID","CurrencyID","FIExchangeRate","TaxClassificationID","ShippingConditionID"	
	};
	//交货单生成销售发票拆分字段--订单表体
	public static final String[] SaleInvoiceSplitFields_By_OutOrder_SaleOrderDtl = new String[]{
		"Dtl_PaymentTermID","Dtl_PaymentMethodID","Dtl_CustomerGroupID","Dtl_CustomerPricingGroupID","Dtl_CompanyCodeID"
	};
	//交货单生成销售发票拆分字段--交货单表头
	public static final String[] SaleInvoiceSplitFields_By_OutOrder_OutOrderHead = new String[]{
		"DocumentCategory","SoldToPartyID","ShipToPartyID","PayerID","ReceiveBillingID"
	};
	//销售发票生成相关SD拆分字段
	public static final String[] SaleInvoiceSplitFields_By_Billing = new String[]{
		"DocumentCategory","SaleOrganizationID","DistributionChannelID",
		"DivisionID","CurrencyID","ExchangeRateTypeID","TaxClassificationID",
		"SoldToPartyID","PayerID","PaymentMethodID","CompanyCodeID"
	};
	/**
	 * Unlike SaleOrderSplitFields these eight names carry no Dtl_ prefix, and the first is SOID.
	 */
	public final static String[] PurchaseOrderSplitFields = new String[]{
		"SOID","DeliveryDocumentTypeID","ShippingPointID",
		"ShippingConditionID","CustomerID","SaleOrganizationID",
		"DistributionChannelID","DivisionID"
	};
	
	//伙伴功能代码常量
	public final static String PartnerFunction_Code_SP = "SP";
	/**
	 * Codes like these are what getPartnerRoleID takes; it returns 0 when no partner function has
	 * the code.
	 */
	public final static  String PartnerFunction_Code_SH = "SH";
	public final static  String PartnerFunction_Code_BP = "BP";
	public final static  String PartnerFunction_Code_PY = "PY";

	//收费封锁原因 02 表示：由于贷方价格已确认而受损
	public static final String SaleBilliingBlockReason_Code_AllConfirmLose = "02";
	
	//交易类代码 LP表示交货单开账单
	public static final String DeliveryBillingType_Code_CNS0_LP = "LP";
	
}
