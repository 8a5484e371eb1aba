/*
 * Registers the sales and distribution module's settings through IBusinessSetting. It lists the
 * formula classes whose functions the module exposes, plus two lists of form keys: one returned by
 * globalCacheFormKeys and one by initializeFormKeys. Each method only returns a newly built array
 * literal. Nothing is computed, read from the context or kept between calls, so the module's
 * contribution changes only by editing these lists.
 */
package com.vellelia.erp.sd;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.sd.function.ATPCheckScope;
import com.vellelia.erp.sd.function.ATPControlFormula;
import com.vellelia.erp.sd.function.CommonFormula;
import com.vellelia.erp.sd.function.CopyControlFormula;
import com.vellelia.erp.sd.function.CustomerHierarchyFormula;
import com.vellelia.erp.sd.function.IncompletionFormula;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.erp.sd.function.OrganizationFormula;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.erp.sd.function.PODFormula;
import com.vellelia.erp.sd.function.RebateAgreementFormula;
import com.vellelia.erp.sd.function.SDCheckOrderFormula;
import com.vellelia.erp.sd.function.SaleContractFormula;
import com.vellelia.erp.sd.function.SaleDocumentFlowFormula;
import com.vellelia.erp.sd.function.SaleOrderFormula;
import com.vellelia.erp.sd.function.SalesInvoiceFormula;
import com.vellelia.erp.sd.function.ShippingPointFormula;
import com.vellelia.erp.sd.goldtax.GoldTax;
import com.vellelia.erp.sd.masterdata.CreditControlAreaFormula;
import com.vellelia.erp.sd.masterdata.CreditMasterDataFormula;
import com.vellelia.erp.sd.packing.PackageFormula;
import com.vellelia.erp.sd.pushservice.OutboundDeliveryPushFormula;
import com.vellelia.erp.sd.pushservice.SaleContractPushFormula;
import com.vellelia.erp.sd.pushservice.SaleInvoicePushFormula;
import com.vellelia.erp.sd.pushservice.SaleOrderPushFormula;
import com.vellelia.erp.sd.report.PricingReportFormula;
import com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula;

/**
 * Holds no fields; every method is a fixed table, and the order of entries follows the listing.
 */
public class BusinessSettingRegister_SD implements IBusinessSetting {

	/**
	 * The raw new Class[] literal is what raises the rawtypes warning this annotation suppresses.
	 * Callers still see the array as Class<?>[].
	 */
	@SuppressWarnings("rawtypes")
	public Class<?>[] functionClsInit() throws ClassNotFoundException 
	{
		// Each entry is a class literal, so the compiler checks that it exists and is imported
		// above. A new formula class needs both an import and an entry here. No class is listed
		// twice.
		return new Class[]
		{
			CommonFormula.class,
			ATPCheckScope.class,
			ATPControlFormula.class,
			ConfigurableMaterialForSaleOrderFormula.class,
			CopyControlFormula.class,
			ItemCategoryFormula.class,
			OrganizationFormula.class,
			OutboundDeliveryFormula.class,
			PackageFormula.class,
			PricingReportFormula.class,
			RebateAgreementFormula.class,
			SaleContractFormula.class,
			SaleDocumentFlowFormula.class,
			SaleOrderFormula.class,
			SalesInvoiceFormula.class,
			ShippingPointFormula.class,			
			CreditControlAreaFormula.class,
            PODFormula.class,
            IncompletionFormula.class,
            GoldTax.class,
            SaleContractPushFormula.class,
            SaleOrderPushFormula.class,
            OutboundDeliveryPushFormula.class,
            SaleInvoicePushFormula.class,
            SDCheckOrderFormula.class,
			CreditMasterDataFormula.class,
			CustomerHierarchyFormula.class
		};
	}

	/**
	 * Returns null rather than an empty array, so code that iterates over this result must check
	 * for null first.
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException
	{
		return null;
	}
	
	/**
	 * Form keys are plain strings with no compile-time check. A mistyped or renamed key still
	 * compiles, so entries must be kept in step with the form definitions by hand, including case.
	 */
	@Override
    public String[] globalCacheFormKeys() throws ClassNotFoundException {
        // A new array is built on each call, so a caller that changes its copy does not affect the
        // next call's result.
        return new String[]{
            "CreditGroup",
            "MaterialPricingKey",
            "RiskCategory",
            "SD_AutomaticCreditControl",
            "SD_CreditManagementGroups",
            "SD_LoadingGroups",
            "SD_MaterialGroups",
            "SD_PriceCategories4Customers",
            "SD_PriceGroups4Customers",
            "SD_SaleGroups",
            "SD_SaleOffice",
            "SD_ShippingConditions",
            "SD_ShippingPoint",
            "SD_ShippingType",
            "SD_StatisticsGroups4Customer",
            "SD_StatisticsGroups4Material",
            "SD_SubstitutionReason",
            "PricingProcedureAssignTosaleOrganization",
            "SD_AccountGroupsFunctionAssignment",
            "SD_AssBlockingReason2Billing",
            "SD_AssignCostCenters",
            "SD_AssignOrganization4Plant",
            "SD_AssignProcedureToSaleDocument",
            "SD_AssignShippingPoint2Plant",
            "SD_CreditLimitCheck4OrderTypes",
            "SD_DefineItemCategories",
            "SD_DefineSalesOrgInternalCustomer",
            "SD_DetermineActiveReceivablesPerItemCategory",
            "SD_InterCompanyDocumentType",
            "SD_ItemCategGroups4MatType",
            "SD_MaintainRequirementClass",
            "SD_MaintainRequirementsClasses4CostingAccountAss",
            "SD_MaintainScheduleLineCategories",
            "SD_ReconciliationAcctsWithoutCreditUpdate",
            "SD_SaleAreaAndSaleOfficeRelation",
            "SD_SaleGroupsAndSaleOfficeRelation",
            "SD_ShippingConfirm",
            "SD_ShippingPointConfirmRule",
            "SD_ShipPoint4SalesDoType",
            "SD_AssignSaleArea2SaleType",
            "SD_DefineDefaultSetting",
            "SD_ATPforItemCategory",
            "BusinessAreaToPlant",
            "SD_SetUpSaleArea4BusinessAreaRule",
            "SD_PackingInstructions",
            "SD_MatGrp4PackagingMat",
            "SD_AllowedPackagingMaterials",
            "SD_PackRequire4ItemCategory",
            "CompanyAndSalesOrganization",
            "SaleOrgenizationAndDistributionChannel",
            "SaleOrganizationAndDivision",
            "SD_PODDeliveryItemCategory",
            "ConditionType_Rebat",
            "SD_Rebate_ConditionTableList",
            "SD_CustHierarchyType",
            "SD_DelliveryPreemption",
            "SD_SalePlace",
            "AssignSalesArea",
            "SD_ActiveRebatePro4SalesOrg",
            "SD_AssignCnTypeGrpsToRebateAgreementTypes",
            "SD_BillTypeToItemCategory",
            "SD_CustomerHierarchy",
            "SD_DefineBillingType",
            "SD_GoldTaxSystemField",
            "SD_HierarchyTypes4Pricing",
            "A_C_V_001",
            "A_C_V_002",
            "A_C_V_003",
            "A_C_V_004",
            "A_C_V_005",
            "A_C_VB_8",
            "A_C_VB_4",
            "A_C_VC_009",
            "A_C_VC_004",
            "A_A_V_002"
        };
    }

    /**
     * The list of keys returned for initialization, kept separate from the global cache list
     * above. As there, each call builds a fresh array, and the strings are not checked by the
     * compiler.
     */
    @Override
    public String[] initializeFormKeys() throws ClassNotFoundException {
        return new String[]{
            "CustomerPricingKey",
            "BillTypePricingKey",
            "SD_ItemCategoryUsage",
            "SD_ItemCategoryGroups",
            "SD_ItemCategories",
            "SD_ItemCategories4Deliveries",
            "SD_SalesDocumentTypes",
            "SD_BillingDocumentType",
            "SD_AssignItemCategories",
            "SD_DeliveryBillingType",
            "SD_ScheduleLineCategories",
            "SD_AssignScheduleLineCate",
            "SD_Reason4BlockingBilliing",
            "SD_Reasons4BlockingShipping",
            "SD_DlvBlocks2DlvBillingType",
            "SD_Incoterms",
            "SD_CustomerGroups",
            "SD_SalesOrderReasons",
            "SD_Reasons4Rejection",
            "SD_TaxCategoriesByCountry",
            "SD_DocumentCreditGroup",
            "SD_CreditLimitCheck4DeliveryTypes",
            "SD_CopyControlSales2Sales",
            "SD_CopyControl4Deliveries",
            "SD_CopyControlBilling2Sales",
            "SD_CopyControlBilling2Billing",//CopyControl
            "SD_CopyControlDelivery2Billing",
            "SD_CopyControlSales2Billing",
            "SD_CheckingGroups",
            "SD_CheckingScope",
            "SD_PackagingMaterialTypes",
            "SD_CheckProfile4PackingStatus",
            "SD_PackingTransationProfile",
            "SD_MaterialRebateGroups",
            "SD_RebateConditionTypeGrps",
            "SD_RebateAgreementTypes",
            "SD_AssignCnTypeToCnTypeGrps",
            "SD_PODDifferenceReason",
            "SD_IncompletionGroups",
            "SD_IncompletionProcedure",
            "SD_IncompletionStatus",
            "SD_AssignmentIncompletion"
        };
    }
}
