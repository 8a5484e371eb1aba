/*
 * Declares the names of the parameters in the single_PS scope, and through @ParaDefine gives each
 * one the type its value carries: Varchar, Long, Integer, Numeric or Object. Each constant's value
 * equals its own name, except IsIgnore and DetailList, so code can pass the constant straight to
 * getPara or setPara. That call then uses the same key the scope declares. The class has only
 * static final String fields and no methods.
 */
package com.vellelia.erp.ps.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

@ParaScopeDefine(scope = ParaScope.single_PS)
public class ParaDefines_PS implements IParaDefine {

	@ParaDefine(type = "Varchar")
	public static final String SrcPath = "SrcPath";

	@ParaDefine(type = "Long")
	public static final String SelectedCostingVariantID = "SelectedCostingVariantID";

	@ParaDefine(type = "Varchar")
	public static final String SelectedEstimateType = "SelectedEstimateType";

	@ParaDefine(type = "Long")
	public static final String CostingVariantIDSelect = "CostingVariantIDSelect";

	@ParaDefine(type = "Long")
	public static final String SelectedVersionID = "SelectedVersionID";

	/**
	 * Each From/To pair below shares one declared type: Long for the WBS element, network and
	 * activity IDs, and Integer for FromLevel/ToLevel. Both ends of a range are therefore read
	 * with the same conversion.
	 */
	@ParaDefine(type = "Long")
	public static final String FromWBSElementID = "FromWBSElementID";

	@ParaDefine(type = "Long")
	public static final String ToWBSElementID = "ToWBSElementID";

	@ParaDefine(type = "Long")
	public static final String FromNetworkID = "FromNetworkID";

	@ParaDefine(type = "Long")
	public static final String ToNetworkID = "ToNetworkID";

	@ParaDefine(type = "Long")
	public static final String FromActivityID = "FromActivityID";

	@ParaDefine(type = "Long")
	public static final String ToActivityID = "ToActivityID";

	/**
	 * Object-typed keys take a value of any class with no declared conversion, so a reader casts
	 * the value to the class it expects.
	 */
	@ParaDefine(type = "Object")
	public static final String CostelementIDFilter = "CostelementIDFilter";
	
	@ParaDefine(type = "Object")
	public static final String ProjectFilter = "ProjectFilter";
	
	@ParaDefine(type = "Varchar")
	public static final String Info2 = "Info2";
	
	@ParaDefine(type = "Varchar")
	public static final String ObjectName = "ObjectName";
	
	@ParaDefine(type = "Varchar")
	public static final String TotalYear = "TotalYear";
	
	/**
	 * This cache key is declared Integer, while __DIC_CACHE_KEY further down is declared Object.
	 */
	@ParaDefine(type = "Integer")
	public static final String __DATA_CACHE_KEY = "__DATA_CACHE_KEY";
	
	@ParaDefine(type = "Integer")
	public static final String ShowLevel = "ShowLevel";
	
	@ParaDefine(type = "Long")
	public static final String SelectedWBSID = "SelectedWBSID";
	
	@ParaDefine(type = "Integer")
	public static final String IsOpen = "IsOpen";
	
	@ParaDefine(type = "Integer")
	public static final String SelectedFiscalYear = "SelectedFiscalYear";

	@ParaDefine(type = "Long")
	public static final String SelectedProjectID = "SelectedProjectID";
	
	@ParaDefine(type = "Varchar")   
	public static final String TgtPath = "TgtPath";
	
	@ParaDefine(type = "Long")
	public static final String S00_UploadlogID = "S00_UploadlogID";
	
	@ParaDefine(type = "Varchar")
	public static final String Scheme = "Scheme";

	@ParaDefine(type = "Varchar")
	public static final String SettlementRuleVestKey = "SettlementRuleVestKey";
	
	@ParaDefine(type = "Long")
	public static final String CostItemizationID = "CostItemizationID";
	
	@ParaDefine(type = "Long")
	public static final String UnitCostingBillID = "UnitCostingBillID";
	
	@ParaDefine(type = "Long")
	public static final String BillingPlanBillID = "BillingPlanBillID";
	
	@ParaDefine(type = "Long")
	public static final String PurchaseRequisitionBillID = "PurchaseRequisitionBillID";
	
	@ParaDefine(type = "Long")
	public static final String SelectedActivityID = "SelectedActivityID";
	
	@ParaDefine(type = "Varchar")
	public static final String From = "From";
	
	@ParaDefine(type = "Varchar")
	public static final String psEntryItemkey = "psEntryItemkey";
	
	@ParaDefine(type = "Long")
	public static final String PlanMakeID = "PlanMakeID";
	
	@ParaDefine(type = "Integer")
	public static final String PlanStatus = "PlanStatus";
	
	@ParaDefine(type = "Long")
	public static final String PlanID = "PlanID";
	
	@ParaDefine(type = "Varchar")
	public static final String srcTable = "srcTable";
	
	@ParaDefine(type = "Long")
	public static final String PlanTaskID = "PlanTaskID";
	
	@ParaDefine(type = "Long")
	public static final String RelatedProjectID = "RelatedProjectID";
	
	@ParaDefine(type = "Long")
	public static final String NetworkID = "NetworkID";
	
	@ParaDefine(type = "Varchar")
	public static final String orderfilter = "orderfilter";
	
	/**
	 * Unlike __DATA_CACHE_KEY, this cache key is declared Object, so its value is read without a
	 * numeric conversion.
	 */
	@ParaDefine(type = "Object")
	public static final String __DIC_CACHE_KEY = "__DIC_CACHE_KEY";
	
	@ParaDefine(type = "Varchar")
	public static final String BusinessTransaction = "BusinessTransaction";
	
	/**
	 * This key string matches the CostObjectID column that PS_CostObjectTreeImp fills on every row
	 * of its tree table.
	 */
	@ParaDefine(type = "Long")
	public static final String CostObjectID = "CostObjectID";
	
	@ParaDefine(type = "Integer")
	public static final String IsReference = "IsReference";
	
	@ParaDefine(type = "Integer")
	public static final String Close = "Close";
	
	@ParaDefine(type = "Integer")
	public static final String IsOnlyShowWBS = "IsOnlyShowWBS";
	
	@ParaDefine(type = "Integer")
	public static final String FromLevel = "FromLevel";
	
	@ParaDefine(type = "Integer")
	public static final String ToLevel = "ToLevel";
	
	/**
	 * The key string ends in a space, and so does the one for DetailList. A lookup with the bare
	 * name "IsIgnore" therefore does not match this key, so use the constant rather than retyping
	 * the name.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsIgnore = "IsIgnore ";
	@ParaDefine(type = "Integer")
	public static final String DetailList = "DetailList ";
	
	/**
	 * The Numeric-typed keys here and on the next two declarations hold decimal values rather than
	 * Integer or Long ones.
	 */
	@ParaDefine(type = "Numeric")	
	public static final String RemainingWorkload = "RemainingWorkload";
	@ParaDefine(type = "Numeric")
	public static final String ProcessingPercentage = "ProcessingPercentage";
	@ParaDefine(type = "Numeric")	
	public static final String ActWorkloadSinceLastConfirm = "ActWorkloadSinceLastConfirm";
	/**
	 * PS_CostObjectTreeImp.process writes the literal "hasDataTable", which equals this key, with
	 * the value 1 after building its table. On later calls it treats any non-null value under the
	 * key as meaning the table already exists.
	 */
	@ParaDefine(type = "Integer")
	public static final String hasDataTable = "hasDataTable";
	
	@ParaDefine(type = "Integer")
    public static final String CondType = "CondType";
	
	@ParaDefine(type = "Varchar")
	public static final String checkMaterialInfo = "checkMaterialInfo";
	
	@ParaDefine(type = "Varchar")
	public static final String ProjDeliveryItemsInfo = "ProjDeliveryItemsInfo";
	
	@ParaDefine(type = "Varchar")
	public static final String ProjDeliveryItemsDocNo = "ProjDeliveryItemsDocNo";
	
}
