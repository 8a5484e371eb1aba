/*
 * Registers the sales and distribution module with the framework. The static block records one
 * head-detail table relation when the class is initialized. The overridden methods each hand back
 * a fixed list: formula classes, global cache form keys, initialization form keys, master form
 * keys, or parameter definitions. Every array method builds a new array on each call, so callers
 * may change what they get without affecting later calls; shortFunctionClsInit is the one method
 * that returns null instead.
 */
package com.vellelia.erp.sd;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.sd.create.GoldTaxInvoiceVoucherCreateManager;
import com.vellelia.erp.sd.create.OutboundDeliveryCreateManager;
import com.vellelia.erp.sd.create.SaleInvoiceCreateManager;
import com.vellelia.erp.sd.create.SaleOrderCreateManager;
import com.vellelia.erp.sd.dataInterface.SDDataInterfaceSetTest;
import com.vellelia.erp.sd.function.ATPCheckScope;
import com.vellelia.erp.sd.function.ATPControlFormula;
import com.vellelia.erp.sd.function.CommonFormula;
import com.vellelia.erp.sd.function.CopyControlFormula;
import com.vellelia.erp.sd.function.CustomerBlockFormula;
import com.vellelia.erp.sd.function.CustomerHierarchyFormula;
import com.vellelia.erp.sd.function.GoldTaxConfigFormula;
import com.vellelia.erp.sd.function.GoldTaxInvoiceVoucherFormula;
import com.vellelia.erp.sd.function.IncompletionFormula;
import com.vellelia.erp.sd.function.InvoiceCrossCompanyAccountFormula;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.erp.sd.function.MaterialProductCodeFormula;
import com.vellelia.erp.sd.function.OrganizationFormula;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.erp.sd.function.RebateAgreementFormula;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.erp.sd.function.SaleContractFormula;
import com.vellelia.erp.sd.function.SaleDocumentFlowFormula;
import com.vellelia.erp.sd.function.SaleOrderFormula;
import com.vellelia.erp.sd.function.SalePartnerFormula;
import com.vellelia.erp.sd.function.SalesInvoiceFormula;
import com.vellelia.erp.sd.function.ShipmentCostFormula;
import com.vellelia.erp.sd.function.ShipmentFormula;
import com.vellelia.erp.sd.function.ShippingPointFormula;
import com.vellelia.erp.sd.function.WeightAndSizeFormula;
import com.vellelia.erp.sd.goldtax.GoldTax;
import com.vellelia.erp.sd.masterdata.CreditControlAreaFormula;
import com.vellelia.erp.sd.masterdata.CreditMasterDataFormula;
import com.vellelia.erp.sd.masterdata.SaleOrganizationFormula;
import com.vellelia.erp.sd.packing.PackageFormula;
import com.vellelia.erp.sd.para.ParaDefines_SD;
import com.vellelia.erp.sd.pushservice.SaleContractPushFormula;
import com.vellelia.erp.sd.pushservice.SaleInvoicePushFormula;
import com.vellelia.erp.sd.report.PricingReportFormula;
import com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula;
import com.vellelia.yes.mid.dbcache.config.HeadDetailTables;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds no fields, so every instance answers the same way; all its content lies in the class and
 * key lists returned below.
 */
public class BusinessSettingRegister_SD implements IBusinessSetting {

	static {

		// Runs once, when the class is first initialized and before any method below can run; it
		// is not tied to an instance, so creating several instances does not repeat it. It
		// registers with the shared HeadDetailTables.instance a relation built from the
		// ESD_SaleBillingHead and EFI_IntegrationRelation tables and the SrcSOID column, passed to
		// the HeadDetailTable constructor in that order.
		HeadDetailTables.instance.register(new HeadDetailTable("ESD_SaleBillingHead","EFI_IntegrationRelation","SrcSOID"));

	}
	
	
	/**
	 * Returns the formula classes this module contributes as Class objects, not instances, with
	 * the Chinese note beside each entry naming its area. The array keeps the order written. The
	 * last four are named by fully qualified names instead of imports, which has the same effect.
	 * Nothing here removes duplicates, so adding a class that is already listed would put it in
	 * the array twice.
	 */
	@Override
	public Class<?>[] functionClsInit() {
		// 添加自定义函数
		return new Class<?>[] { 
				CommonFormula.class,//通用函数
				ATPCheckScope.class,//可用性检查范围和方式
				ATPControlFormula.class,//可用性检查控制
				ConfigurableMaterialForSaleOrderFormula.class,//可配置物料
				CopyControlFormula.class,//单据复制分组
				ItemCategoryFormula.class,//项目类别
				OrganizationFormula.class,//组织方案
				OutboundDeliveryFormula.class,//交货单
				PackageFormula.class,//包装单位
				PricingReportFormula.class,//定价报表
				RebateAgreementFormula.class,//返利协议
				SaleContractFormula.class,//合同
				SaleDocumentFlowFormula.class,//销售文档流程
				SaleOrderFormula.class,//销售订单
				SalesInvoiceFormula.class,//销售发票
				ShippingPointFormula.class,//装运点
				CreditControlAreaFormula.class,//信用管理范围
				IncompletionFormula.class,//不完整
				GoldTax.class,//金税计算
				SaleContractPushFormula.class,//合同下推
				CreditMasterDataFormula.class,//信用控制
				CustomerHierarchyFormula.class,//客户层次结构函数
				WeightAndSizeFormula.class,//重量和尺寸计算公式
				OutboundDeliveryCreateManager.class,//销售交货发货单生成
				SaleInvoicePushFormula.class,//销售发票下推
				SaleInvoiceCreateManager.class,//销售发票生成
				SalePartnerFormula.class,//销售伙伴
				SaleOrderCreateManager.class,//销售订单生成
				CustomerBlockFormula.class,//客户冻结，卡控
				SDDefineCommonFunction.class,//自定义公用方法
				GoldTaxInvoiceVoucherCreateManager.class,//开票生成凭证
				GoldTaxConfigFormula.class,//开票配置配置预填
				GoldTaxInvoiceVoucherFormula.class,//开票配置预数据保存
				MaterialProductCodeFormula.class,//物料商品代码
				ShipmentFormula.class,//发运
				SDDataInterfaceSetTest.class,//数据接口
				ShipmentCostFormula.class,//发运费用
				InvoiceCrossCompanyAccountFormula.class,//跨公司开发票
				SaleOrganizationFormula.class,//销售组织
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.sd.function.PODFormula.class, com.vellelia.erp.sd.pushservice.SaleOrderPushFormula.class,
				com.vellelia.erp.sd.pushservice.OutboundDeliveryPushFormula.class,
				com.vellelia.erp.sd.function.SDCheckOrderFormula.class
		};
	}

	/**
	 * Returns null rather than an empty array, so any code that reads this register has to treat
	 * null as meaning no short function classes.
	 */
	@Override
	public Class<?>[] shortFunctionClsInit() {
		return null;
	}

	/**
	 * Lists the form keys for the global cache; besides the SD_ configuration forms, it includes
	 * the A_C_ and A_A_ keys noted in Chinese.
	 */
	@Override
	public String[] globalCacheFormKeys() {

		// The keys are plain strings and nothing here checks that the forms exist, so a misspelled
		// key is passed on unchanged. The comma after the last key is allowed in Java array
		// initializers and adds no element.
		return new String[] { // 全局缓存键值
		"SD_CreditGroup", //信用管理参数
		"SD_MaterialPricingKey",//特殊的定价
		"SD_RiskCategory",
		"SD_AutomaticCreditControl",
		"SD_CreditManagementGroup",
		"SD_LoadingGroup",
		"SD_MaterialPricingGroup",
		"SD_PriceCategory4Customer",
		"SD_CustomerPricingGroup",
		"SD_SaleGroup",
		"SD_SaleOffice", 
		"SD_ShippingCondition",
		"SD_ShippingPoint",
		"SD_ShippingType",
		"SD_StatisticGroup4Customer",
		"SD_StatisticGroup4Material", 
		"SD_SubstitutionReason",
		"SD_AssignPricingProcedure",		//销售凭单处理的定价过程分配
		"SD_AccountGroupFunctionAssignment",
		"SD_AssignBlockReason2Billing", 
		"SD_AssignCostCenter",
		"SD_AssignOrganization4Plant",
		"SD_AssignShippingPoint2Plant", 
		"SD_ItemCategoryProperty",
		"SD_ItemCategGroup4MatType",
		"SD_MaintainRequirementClass", 
		"SD_MaintainRequirementsClasses4CostingAccountAss",
		"SD_MaintainScheduleLineCategory",
		"SD_ReconciliationAcctsWithoutCreditUpdate", 
		"SD_AssignSaleArea2SaleType",  
		"SD_SaleAreaAndSaleOfficeRelation",   
		"SD_AssignSaleArea2Other",
		"SD_SaleGroupAndSaleOfficeRelation", 
		"SD_ShippingConfirm", 
		"BusinessAreaToPlant",
		"SD_PackMaterialGroup",
		"SD_AllowedPackagingMaterial",
		"SD_AssignCompanyCode4SaleOrganization",
		"SD_AssignDisChannelToSaleOrg",
		"SD_AssignDivisionToSaleOrg",
		"SD_Rebate_ConditionTableList",
		"SD_CustomerHierarchyType",
		"SD_DeliveryPriority",
		"SD_SalePlace",
		"SD_AssignSaleArea",
		"SD_ActiveRebatePro4SaleOrg",
		"SD_AssignCnTypeGrpsToRebateAgreementType",
		"SD_SaleStatus",//销售状态
		"SD_AssignProcedure4BillingDocumentType",//销售订单类型价格过程分配
		"SD_GoldTaxSystemField",//金税配置
		"SD_SetUpSaleArea",
		"SD_ShipmentItemCategory",//发运项目类别分配
		"SD_ShipmentCostType",
		"SD_TransPlanPoint",
		"SD_TransportationGroup",
		"SD_TransportationZone",
		"SD_ShipmentType",
		"A_C_V_001",//暑期Country与BillingCountry分配表  
		"A_C_V_002",//暑期Country与BillingCountry（国内）分配表
		"A_C_V_003",//S税法以及税分析
		"A_C_V_004",//暑期国家分配默认可定义属性的分配表
		"A_C_V_005",//EBS账户与EAS账户映射
		"A_C_VB_8",//物料号-五金-客户映射
		"A_C_VB_4",//物料号-非五金-客户映射
		"A_C_VC_009",//E1E2Idoc事务配置
		"A_C_VC_004",//服务类型报文
		"A_A_V_002",//运输方式映射
				
		};
	}

	/**
	 * Lists the form templates to initialize: mainly SD_ document types, item and schedule line
	 * categories, block and rejection reasons, and the packing, rebate and incompletion settings.
	 */
	@Override
	public String[] initializeFormKeys() {
		return new String[] { 			
				// 初始化表单模版
				"SD_CustomerPricingKey", //客户定价过程键值
				"SD_BillTypePricingKey", //销售凭单类型的定价过程分配
				"SD_ItemCategoryUsage", //项目类别组用法
				"SD_ItemCategoryGroup", //项目类别组
				"SD_ItemCategory",		//项目类别
				"SD_ItemCategory4Delivery",//交货项目类别
				"SD_SaleDocumentType", //销售单凭据类型
				"SD_BillingDocumentType",//开票凭证类型
				"SD_AssignItemCategory",//项目类别分配
				"SD_DeliveryDocumentType", //交货单凭证类型
				"SD_ScheduleLineCategory",//计划行类别
				"SD_AssignScheduleLineCategory",//计划行类别分配
				"SD_Reason4BlockBilling",//控制开票的冻结
				"SD_Reason4BlockDelivery",//控制交货的冻结
				"SD_BlockReason2DeliveryType",//冻结原因分配给交货类型
				"SD_Incoterms",//国际贸易条款
				"SD_CustomerGroup",//客户组
				"SD_SaleOrderReason",//销售凭单原因
				"SD_Reason4Rejection",//拒绝的原因
				"SD_TaxCategoryByCountry",//国家相关的税类别
				"SD_DocumentCreditGroup",//各个销售凭证类型的信用管理参数
				"SD_CopyControl",//复制控制
				"SD_CheckingGroup",//检查组
				"SD_CheckingScope",//检查范围
				"SD_PackMaterialType",//包装物料类型
				"SD_CheckProfile4PackStatus",//包装状态和检查配置文件分配
				"SD_PackTransationProfile",//包装的交易配置文件及分配
				"SD_MaterialRebateGroup",//物料返利组
				"SD_RebateConditionTypeGroup",//返利条件类型组
				"SD_RebateAgreementType",//返利协议类型
				"SD_AssignCnTypeToCnTypeGrp",//条件类型分配条件类型组分配
				"SD_PODDifferenceReason", //POD差异原因
				"SD_IncompleteGroup",//不完整组
				"SD_IncompleteProcedure",//不完整组的不完整配置文件
				"SD_Incomplete2SaleScheduleline",//不完整原因对销售订单行
				"SD_SetUpIncompleteStatus",	//状态方案预配置
				"SD_Reason4BlockOrder",	//控制订单的冻结
		};
	}

	/**
	 * Delegates to ParaDefines.find with ParaDefines_SD.class, so the parameter map is derived
	 * from that class rather than listed here.
	 */
	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		return ParaDefines.find(ParaDefines_SD.class);
	}


	/**
	 * Returns a single master data form key, SD_Customer_CreditArea, in a one-element array.
	 */
	@Override
    public String[] masterFormKeys() {
		return new String[] { 
		 		//主数据表单模版
              "SD_Customer_CreditArea",  
		};
    }

	
}
