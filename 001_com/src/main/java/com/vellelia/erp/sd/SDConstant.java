/*
 * Holds the fixed codes that sales and distribution code shares: incompletion group letters and
 * assignment type numbers, order progress status in both letter and int form, revenue accrual
 * document types, keys for UI and form parameters, SQL column aliases and billing relevance code
 * sets. Every member is static final and set in its declaration, so the class keeps no changing
 * state and needs no call order. The letter codes are plain strings, so one letter, such as A,
 * means different things in different groups.
 */
package com.vellelia.erp.sd;

import java.math.BigDecimal;

public class SDConstant {
	
	/**
	 * 不完整性组
	 */
	public static final String incompletionGroups_SaleOrder_Head = "A";
	/**
	 * Sale order head, item and schedule line take A, B and C, and deliveries take G and H; a new
	 * group needs a letter not already used here.
	 */
	public static final String incompletionGroups_SaleOrder_Item = "B";
	public static final String incompletionGroups_SaleOrder_Scheduleline = "C";
	public static final String incompletionGroups_Delivery_Head = "G";
	public static final String incompletionGroups_Delivery_Item = "H";
	
	/**
	 * Assignment types are numbered 1 to 5 with no gaps, and a new type needs a number not used in
	 * this block.
	 */
	public static final int incompletion_AssignmentType_DocumentType = 1;// 单据类型
	public static final int incompletion_AssignmentType_ItemCategories = 2;// 项目类别
	public static final int incompletion_AssignmentType_SaleScheduleline = 3;// 销售计划行
	public static final int incompletion_AssignmentType_DeliveryBillingType = 4;// 交货单开票类型
	public static final int incompletion_AssignmentType_DeliveryItemCategories = 5;// 交货单项目类别
	
	// 项目类别使用
	public static final String ItemCategoryUsage_PurchaseOrder			= "V";
	public static final String ItemCategoryUsage_DM						= "DM";
	
	// 订单进度 字符
	public static final String String_Status_Nothing__				= "_";
	/**
	 * The letters run from A (none) through B (part) to C (all); the underscore is the nothing
	 * status, which has no int counterpart below.
	 */
	public static final String String_Status_None_A					= "A";
	public static final String String_Status_Part_B					= "B";
	public static final String String_Status_All_C					= "C";
	
	// 订单进度 int  
	public static final int Int_Status_None_0		= 0;
	/**
	 * The ints 0, 1 and 2 line up with the letters A, B and C above, so converting maps A to 0, B
	 * to 1 and C to 2.
	 */
	public static final int Int_Status_Part_1		= 1;
	public static final int Int_Status_All_2		= 2;
	
	//收入核算单据类型
	public static final String  MANUACCURALORDERTYPE="A";    //手工收入凭证
	/**
	 * These reuse the letters A to C of the progress status, so a stored letter only has meaning
	 * together with the field it was read from.
	 */
	public static final String  PARTIALSETTLEORDERTYPE="B";    //收入结算订单部分
	public static final String  FINALSETTLEORDERTYPE="C";    //收入结算订单最终
	
	//记录CostingHead页面是否参与成本物料更新
	public static final String PARA_UPDATE_FLAG = "_UpdateFlag";

	//标记明细表中的项目类别是否需要获取默认值
	public static final String NeedGetDefaultValue = "_needGetDefaultValue";

	//销售相关性无
	public static final String relevancyToSales_No = "_";

	//BOM状态和使用范围
	public static final String bomStatusCode = "01", bomUsageCode = "1";

	/**销售单据相关*/
	public static final BigDecimal upbound_99999999999 =new BigDecimal("99999999999");
	/**
	 * Both date bounds are boxed Long values; compare them with equals or after unboxing, because
	 * == on two Long objects this large compares references.
	 */
	public static final Long downbound_Date =19000101L;
	public static final Long upbound_Date =99991231L;
	
	/** <p>销售发票参数</p> */
	public static final String 
	/**单发票UI参数*/
	DispatchSalesInvoiceService_UIVariable__Single ="_Single",
	/**勾选单据UI参数*/
	DispatchSalesInvoiceService_UIVariable__Check ="_Check",
	/**创建单据中间参数*/
	DispatchSalesInvoiceService_UIVariable__DocumentNumber ="_DocumentNumber",
	/**创建单据类型中间参数*/
	DispatchSalesInvoiceService_UIVariable__DocumentType ="_DocumentType",
	/**创建单据开票类型中间参数*/
	DispatchSalesInvoiceService_UIVariable__BillingTypeID ="_BillingTypeID",
	/**创建单据相关单据明细中间参数*/
	DispatchSalesInvoiceService_UIVariable__SrcBillDtlID ="_SrcBillDtlID",
	//订单类型
	ORDERTYPE_UIVariable__XS="XS",
	ORDERTYPE_UIVariable__JH="JH",
	//sql字段
	map_field_SQL = ",%s SaleOrder_BillID,%s SaleOrder_BillDtlID,%s OutboundDelivery_BillID,%s OutboundDelivery_BillDtlID,%s PO_BillID,%s PO_BillDtlID,%s SaleOrderPlan_BillIDtlID,%s percentage,%s InvoiceValue,%s SOID,%s OID,%s MapKey",
	//等级
	LEVEL1="1",LEVEL2="2",
	//行号字段
	HUROWNO="HURowNo",PIROWNO="PIRowNo",
	//包装业务简档
	PackingTransationProfile_Code = "0002",
	//VC相关
	VC_ChangeCharacteristic="_ChangeCharacteristic",//标识VC段，根据所选特征更新value
	VC_FillBOMData="_FillBOMData",//标识BOM段，根据所选特征填充数据VCTemBomData，填充在BOM段
	VC_FillVCResult_ing = "_fillVCResult_ing",//标识VCItem、VCCharcaber段的取数状态
	

	/**开票单据*/
	BillingDocumentsStatus__ ="_",BillingDocumentsStatus_A="A",Billing_Relevant_Empty[] = {BillingDocumentsStatus__,"J"},Billing_Relevant_OutboundDelivery[] = {"A","H","M","K"},Billing_Relevant_SaleOrder[] = {"B","C","F","G","I"},Billing_Relevant_SaleOrder_Inter[] = {},Billing_Relevant_OutboundDelivery_Inter[] ={"D"};

	//开票相关类型
		//none 
	public static final int ebflConstNone = 0;
	/**
	 * Each EBillingRelevantType instance in this block is built from the int constant declared
	 * right before it, with codes 0 to 4.
	 */
	public static final EBillingRelevantType ebflNone = new EBillingRelevantType(ebflConstNone);
		//avalibale_outputDelivery 可用出库交货单
	public static final int ebflConst_Billing_Relevant_OutboundDelivery = 1;
	public static final EBillingRelevantType ebfl_Billing_Relevant_OutboundDelivery = new EBillingRelevantType(ebflConst_Billing_Relevant_OutboundDelivery);
		//avalibale_saleOrder 可用销售订单
	public static final int ebflConst_Billing_Relevant_SaleOrder = 2;
	public static final EBillingRelevantType ebfl_Billing_Relevant_SaleOrder = new EBillingRelevantType(ebflConst_Billing_Relevant_SaleOrder);
		//avalibale_internalOrder 可用 委托订单
	public static final int ebflConst_Billing_Relevant_SaleOrder_Inter = 3;
	public static final EBillingRelevantType ebfl_Billing_Relevant_SaleOrder_Inter = new EBillingRelevantType(ebflConst_Billing_Relevant_SaleOrder_Inter);
		//avalibale_deliveryIntercompany 可用公司内交货单
	public static final int ebflConst_Billing_Relevant_OutboundDelivery_Inter = 4;
	public static final EBillingRelevantType ebfl_Billing_Relevant_OutboundDelivery_Inter = new EBillingRelevantType(ebflConst_Billing_Relevant_OutboundDelivery_Inter);
	
	

}
