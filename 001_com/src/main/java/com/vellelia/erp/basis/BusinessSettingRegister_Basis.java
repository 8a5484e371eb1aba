/*
 * Supplies the basis module's registration data to callers of IBusinessSetting: a list of function
 * classes, two lists of form keys, and three preLoadSetting maps. The array and map methods build
 * their results from literals on every call and keep no state between calls. Because of this, the
 * order of calls does not matter, and a caller can change a returned array or map without
 * affecting later results. All three preload maps have the same shape: a key maps to rows whose
 * first element names a detail table and whose remaining elements name columns of that table.
 */
package com.vellelia.erp.basis;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.TemporaryData.TemporaryDataFormula;
import com.vellelia.erp.basis.TRansRequestData.TRManagerSystemFormula;
import com.vellelia.erp.basis.TRansRequestData.TRansRequestFormula;
import com.vellelia.erp.basis.cleardata.ClearDataFunction;
import com.vellelia.erp.basis.cleardata.ClearDataUtil;
import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.condition.ConditionProcessDetailManager;
import com.vellelia.erp.basis.condition.ConditionRecordManager;
import com.vellelia.erp.basis.condition.ConditionTableManager;
import com.vellelia.erp.basis.condition.ConditionTechnogyFormula;
import com.vellelia.erp.basis.condition.MMInvoiceConditionFormula;
import com.vellelia.erp.basis.condition.SDConditionFormula;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.dataInterface.AMDataInterfaceSetTest;
import com.vellelia.erp.basis.dataInterface.FIDataInterfaceSetTest;
import com.vellelia.erp.basis.dataInterface.MMDataInterfaceSetTest;
import com.vellelia.erp.basis.dataInterface.MSEGDataInterfaceSetTest;
import com.vellelia.erp.basis.dataInterface.MasterDataInterfaceSetTest;
import com.vellelia.erp.basis.dataInterface.PPDataInterfaceSetTest;
import com.vellelia.erp.basis.dataInterface.SDDataInterfaceSetTest;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.CustomerDictionaryListImpl;
import com.vellelia.erp.basis.dictionary.CustomerFormula;
import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.dictionary.DictionaryListImpl;
import com.vellelia.erp.basis.dictionary.DictionaryTreeForMultiBill;
import com.vellelia.erp.basis.dictionary.DictionaryTreeImpl_ERP;
import com.vellelia.erp.basis.dictionary.LoadFuzzyQueryData;
import com.vellelia.erp.basis.dictionary.MasterDataExpansion;
import com.vellelia.erp.basis.dictionary.MaterialDictionaryListImpl;
import com.vellelia.erp.basis.dictionary.MaterialFormula;
import com.vellelia.erp.basis.dictionary.MultiDictionaryTreeImpl;
import com.vellelia.erp.basis.dictionary.PurchaseInfoRecordDictionaryTreeImpl;
import com.vellelia.erp.basis.dictionary.SelDictCode;
import com.vellelia.erp.basis.dictionary.VendorDictionaryListImpl;
import com.vellelia.erp.basis.dictionary.VendorFormula;
import com.vellelia.erp.basis.index.ERPIndexFormula;
import com.vellelia.erp.basis.integration.GLVchMM_Settle_K;
import com.vellelia.erp.basis.integration.MLSettleFullPriceFIVoucher;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.basis.integration.POH.UpdatePOHistory;
import com.vellelia.erp.basis.integration.dict.CopyControl;
import com.vellelia.erp.basis.integration.dict.DeterminateAccountFormula;
import com.vellelia.erp.basis.integration.dict.GRIRLiquidation;
import com.vellelia.erp.basis.integration.dict.IntegExRule;
import com.vellelia.erp.basis.integration.dict.MergeControl;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.basis.integration.material.MaterialChange;
import com.vellelia.erp.basis.integration.stock.StockAccouting;
import com.vellelia.erp.basis.line.ShowLineNumber;
import com.vellelia.erp.basis.materialData.MaterialAlterFormula;
import com.vellelia.erp.basis.materialData.MaterialRequestFormula;
import com.vellelia.erp.basis.materialData.MaterialSingleAlterFormula;
import com.vellelia.erp.basis.materialData.MaterialSingleRequestFormula;
import com.vellelia.erp.basis.organization.ClientFormula;
import com.vellelia.erp.basis.organization.OrganizationFormula;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.basis.status.UserStatus;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.basis.unit.UtilCompare;
import com.vellelia.erp.billentity.BackupTool;
import com.vellelia.erp.billentity.DeadlockTool;
import com.vellelia.erp.billentity.IndexesTool;
import com.vellelia.erp.billentity.TableSpaceTool;
import com.vellelia.erp.bpm.BPMFormula;
import com.vellelia.erp.config.BillMetaDataFormula;
import com.vellelia.erp.documentNumber.DocumentNumber;
import com.vellelia.erp.entity.genentity.EntityTool;
import com.vellelia.erp.entity.util.EntityCacheMid;
import com.vellelia.erp.formEdit.TableEditor;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.messagelog.MessageLogFormula;
import com.vellelia.erp.mm.report.FIMaterialFlowFormula;
import com.vellelia.erp.mm.report.StockList;
import com.vellelia.erp.print.PrintManage;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;

/**
 * Has no instance fields that any method reads, so every instance returns equal content and a
 * caller may create a new one or reuse one.
 */
public class BusinessSettingRegister_Basis implements IBusinessSetting {

	/**
	 * ERP_Function
	 * 
	 */
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		// A new array is created on each call, so a caller that sorts or edits it does not disturb
		// later calls. The entries are class literals, so each class must be on the compile-time
		// classpath and the file fails to compile if one is removed or renamed. Nothing in this
		// body throws the declared ClassNotFoundException. The array order is exactly the order
		// written here.
		Class<?>[] clazz = new Class[] { EntityTool.class, PrintManage.class, DictionaryTreeImpl_ERP.class,
				ERPIndexFormula.class, DictionaryTreeForMultiBill.class, DictionaryFunction.class,
				OrganizationFormula.class, DictionaryListImpl.class, MaterialDictionaryListImpl.class,
				MaterialFormula.class, VendorDictionaryListImpl.class, CustomerDictionaryListImpl.class,
				PurchaseInfoRecordDictionaryTreeImpl.class, CustomerFormula.class, DocumentNumber.class,
				PeriodFormula.class, ConditionFormula.class, UnitFormula.class, ClientFormula.class,
				MakeGLVoucher.class, UpdatePOHistory.class, ConditionTechnogyFormula.class, 
				BillMetaDataFormula.class, TableEditor.class, DeterminateAccountFormula.class,
				MMInvoiceConditionFormula.class, ExchangeRateFormula.class, GLVchMM_Settle_K.class, FIMaterialFlowFormula.class,
				MessageLogFormula.class, ConditionRecordManager.class, AccountDeterminate.class, BusinessLockFormula.class,
				GLVchMM_Settle_K.class, FIMaterialFlowFormula.class, MessageLogFormula.class,
				ConditionTableManager.class, MLSettleFullPriceFIVoucher.class, StockList.class,
				TemporaryDataFormula.class, EntityCacheMid.class, TRansRequestFormula.class, ConditionProcessDetailManager.class,
				IntegExRule.class, GRIRLiquidation.class, SelDictCode.class, MergeControl.class, CopyControl.class,
				TRManagerSystemFormula.class,
				BackupTool.class,IndexesTool.class,DeadlockTool.class,TableSpaceTool.class,BPMFormula.class,
				ClearDataFunction.class,LoadFuzzyQueryData.class,VendorFormula.class,SDConditionFormula.class,
				MultiDictionaryTreeImpl.class,UtilCompare.class,MaterialChange.class,
				StockAccouting.class,ShowLineNumber.class,MaterialAlterFormula.class,MaterialRequestFormula.class,
				MasterDataExpansion.class,UserStatus.class,StatusFormula.class,
				MaterialSingleRequestFormula.class,MaterialSingleAlterFormula.class,
				MSEGDataInterfaceSetTest.class,MMDataInterfaceSetTest.class,SDDataInterfaceSetTest.class,PPDataInterfaceSetTest.class,
				MasterDataInterfaceSetTest.class,AMDataInterfaceSetTest.class,FIDataInterfaceSetTest.class,
				ClearDataUtil.class};
		return clazz;
	}

	/**
	 * 
	 * ERP_Function 简写形式
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {

		return null;
	}

	/**
	 * ERP_Function_ShowForm
	 * 
	 */
	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		// The keys are plain string literals, so a misspelled or renamed form key is not caught at
		// compile time and shows up only where the key is used. Names such as "A_A_TX_003" and
		// "MoveTypeS" must stay exactly as written. A fresh array is returned on each call.
		return new String[] { "City", "Company", "TransactionKey", "V_BusinessArea", "ExFunction", "V_FunctionalArea",
				"V_ControllingArea", "TemporarySaveDataProcess", "V_PurchasingOrganization", "V_CreditControlArea",
				"V_SaleOrganization", "V_DistributionChannel", "V_Division", "SetUpSaleArea", "OperatingConcern",
				"V_StorageLocation", "V_PurchasingGroup", "DeterminateAccount", "AMDeterminaAccount",
				"OpenItem_ForeignCurrencyValuation", "PurchasingOrganizationAndPlantRelation",
				"AssignSaleOrgDistributionChannelPlant", "V_VendorAccountGroup",
				"AssignValuationAreaDivisionToBusinessArea", "MaintanceValuationGroup", "IGReplaceAccFunArea",
				"UBPricingProcedureDeterminate", "CompanyCodeDFCredit", "ControllingAreaToOperating",
				"DocumentNumberRule", "TransToVoucherType", "ControllingAreaToCompanyCode",
				"TransactionKeyQualityAssign", "SubstitutionCompanyCode", "CO_SettleMent", "StatusSetInForm",
				"ConditionExcluGroup", "ConditionExcluGroup4ConType", "ConExGroup4Procedure", "CompanyToCompanyCode",
				"GS_GRSubcontractPriceDiff", "MoveTypeS", "ProgressInERPSet", "SetGroupDic", "StatusStore",
				"TreatedExchangRateDiff", "V_ProdHierStruc", "AssignCustomerAccountGroup", "V_ProductHierarchy",
				"ERPScheduledTask", "ConditionType_Rebat", "Location", "PS_ProjectBudgetProfile", "SaleStatus",
				"TransPortDomain", "PostPayable", "SetValuatinAreasAsProductive", "A_A_TX_003" };

	}

	private final static String[] STRARRAY_Spro_Basis = { "OpenItem_ForeignCurrencyValuation", "ScheduledTaskBill"
			, "AccessSequence", "AccountAssignmentCategory", "AccountCategoryRef", "AccountKey",
			"ApplicationArea", "BillValueString", "V_BusinessArea", "V_Client", "Company", "V_CompanyCode",
			"ConditionProcessMessage", "ConditionType", "ConditionType_Rebat", "V_Country", "V_Currency",
			"DocumentNumberRule", "V_ExchangeRateType", "V_FunctionalArea", "V_IndustrySector",
			"IntegrationCopyControl", "IntegrationMoveControl", "V_Language", "Location", "LockDefine",
			"V_MaterialGroup", "V_MaterialType", "ObjectType", "OperatingConcern", "V_PeriodType", "V_Plant",
			"Procedure", "V_PurchasingOrganization", "V_Region", "Role", "V_SaleOrganization",
			"V_StorageLocation", "SubstitutionApplicationArea", "SubstitutionPoint", "SubstitutionScheme",
			"SystemMessage", "SystemStatus", "T_Code", "TaxCode", "TransactionGroup", "TransactionKey",
			"V_Unit", "V_UnitSystem", "ValuationClass", "ValueString", "AssignTaxProcedure2Country",
			"TransToVoucherType", "BusinessAreaToPlant", "CompanyToCompanyCode",
			"ControllingAreaToCompanyCode", "DeterminateValueString", "FI_GlobalPara", "IntegExRule",
			"MaintanceValuationGroup", "PurchasingOrganizationAndPlantRelation", "RelationLockAndBill",
			"ScheduledTask", "ClearData", "OperationLog", "ScheduledTasks", "SchemeDesign", "V_ProfitCenter","Corporation",
			"SaleStatus", "UnitSystemGroup" };

	/**
	 * ERP_Function_Spro
	 * 
	 */
	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		// Collects the keys in a local array that is created on each call. The blank lines only
		// group related keys: locks, substitution and integration settings, conditions, and
		// statuses. Several keys also appear in globalCacheFormKeys, for example
		// "DocumentNumberRule", "TransactionKey" and "A_A_TX_003". When such a form is renamed,
		// both lists must be edited separately because they share nothing.
		String[] initializeKeys = { /* 公用的表单 */
				"GlobalEntityVersion", "V_Language", "T_Code", "ValuationControl", "V_Country", "V_Region",
				"V_Currency", "V_Client", "V_Unit", "V_UnitSystem", "V_ExchangeRateType",
				"V_DistributionChannel", /* 分销渠道 */
				"V_PeriodType", "PeriodTypeDetailList", "TaxCode", "CostCenterCategory", /* 成本中心类型 */
				"ValuationClass", "V_MaterialGroup", "AccountCategoryRef", "V_MaterialType",
				"V_CompanyCode", /* 公司代码 */
				"UserToleranceGroup", /* 用户容忍组 */
				"V_Plant", /* 工厂 */
				"TaxClassification", /* 税分类 */
				"ValuationLevel", /* 估价层次 */
				"V_IndustrySector", /* 行业领域 */
				"DocumentNumberRule", /* 单据类型 */
				/* 客户层级 */
				"SD_CustomerAccountAssigngroup", /* 客户科目分配组 */
				"MaterialAccountAssignmentGroup", /* 物料科目分配组 */
				"V_CustomerAccountGroup", /* 客户账户组 */

				"LockDefine", /* 锁定定义 */
				"RelationLockAndBill", /* 锁和表单关系 */

				"SubstitutionApplicationArea", "SubstitutionPoint", "SubstitutionScheme", "MoveTypeSY", "ValueString",
				"DeterminateValueString", "TransactionKey", "TransactionGroup", "TransactionPosting",
				"BillValueString", "IntegrationCopyControl", "IntegExRule", "IntegrationMoveControl",
				"IGInfluencingFactor", "IntegrationMerge", "IGValueStringFilter", "IGResume",

				"AccountKey", "AccessSequence", "Procedure", "ConditionType", "A_A_TX_003", // 代替科目
				"ConditionProcessMessage", "SystemMessage", "ApplicationArea", "SystemMessageControlType",
				"AssignTaxProcedure2Country", "DefineConditionTable", "ConditionType2BusinessConditionTypeValue",
				"PricingProcedureAssignPursignOrgVendor",

				"TaskGroup", "ERPUserStatus", "SystemStatus", "ObjectType", "ERPSystemStatus", "SystemObjectType",
				"Progress", "StatusParaFile",

				"MaterialStatus", "TextType",

				"AccountAssignmentCategory", "BillKeyForTarget"

		};
		return initializeKeys;
	}

	/**
	 * Returns one key, "BK_Material". It maps to three two-element rows {table, column}, each
	 * pointing at MaterialID in the purchase order, incoming invoice and goods receipt detail
	 * tables.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_oidSource() {
		// A new map is built per call, so adding or removing entries in the returned map does not
		// change what other callers receive.
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		hmic.put("BK_Material", new String[][] { { "EMM_PurchaseOrderDtl", "MaterialID" },
				{ "EMM_IncomingInvoiceDtl", "MaterialID" }, { "EMM_GoodsReceiptDtl", "MaterialID" } });
		// Example of reading the result: get("BK_Material")[1] is {"EMM_IncomingInvoiceDtl",
		// "MaterialID"}, where element 0 is the table and element 1 is the column.
		return hmic;
	}

	/**
	 * Rows here have three elements, {table, first column, second column}. Each source row
	 * therefore gives a MaterialID and PlantID pair rather than a single column. The same three
	 * detail tables as in preLoadSetting_oidSource are listed.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_soidUniqueIndexSecondFieldSource() {
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		// For "EGS_Material_Plant", get(key)[2] is {"EMM_GoodsReceiptDtl", "MaterialID",
		// "PlantID"}, so element 1 and element 2 are the two column names in that order.
		hmic.put("EGS_Material_Plant", new String[][] { { "EMM_PurchaseOrderDtl", "MaterialID", "PlantID" },
				{ "EMM_IncomingInvoiceDtl", "MaterialID", "PlantID" },
				{ "EMM_GoodsReceiptDtl", "MaterialID", "PlantID" } });
		// "EGS_MaterialValuationArea" lists exactly the same table and column rows as
		// "EGS_Material_Plant". They are separate array literals, so editing one key's rows does
		// not change the other's.
		hmic.put("EGS_MaterialValuationArea", new String[][] { { "EMM_PurchaseOrderDtl", "MaterialID", "PlantID" },
				{ "EMM_IncomingInvoiceDtl", "MaterialID", "PlantID" },
				{ "EMM_GoodsReceiptDtl", "MaterialID", "PlantID" } });
		// The result holds two keys, each with three rows of three strings.
		return hmic;
	}

	/**
	 * Lists the detail columns tied to a key. Here "EGS_ConditionRecord" gets two {table, column}
	 * rows: the purchase order detail's own OID and the goods receipt detail's SrcPOBillDtlID.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_poidRelationShip() {
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		// Unlike the other two maps, this key has only two tables and no incoming invoice row. The
		// goods receipt row names SrcPOBillDtlID rather than MaterialID, so the column in each row
		// must match that table's own field name.
		hmic.put("EGS_ConditionRecord", new String[][] { { "EMM_PurchaseOrderDtl", "OID" },
				{ "EMM_GoodsReceiptDtl", "SrcPOBillDtlID" } });
		// The result holds one key with two rows of two strings each, built fresh on every call.
		return hmic;
	}

}
