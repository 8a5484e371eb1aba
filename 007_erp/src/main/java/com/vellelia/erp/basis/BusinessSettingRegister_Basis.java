/*
 * Answers the IBusinessSetting callbacks for the basis module with fixed registration data: the
 * formula and function classes to hand over, the form keys to cache globally, to load at
 * initialization and to treat as master data, the parameter definitions, and two maps of preload
 * sources. The class has no fields, so its methods share no state and can be called in any order.
 * Every method except getParaDefine and shortFunctionClsInit builds a new array or map on each
 * call, so a caller that edits one result does not change the next. getParaDefine passes the work
 * to ParaDefines.find with ParaDefines_Basis.class, and shortFunctionClsInit returns null.
 */
package com.vellelia.erp.basis;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.analysissql.AnalysisSql;
import com.vellelia.erp.basis.TRansRequestData.TRManagerSystemFormula;
import com.vellelia.erp.basis.TRansRequestData.TRansRequestFormula;
import com.vellelia.erp.basis.TRansRequestData.TransRequestPrimaryKeyFormula;
import com.vellelia.erp.basis.celldimensionreport.base.ReportDataFormula;
import com.vellelia.erp.basis.celldimensionreport.reportmodel.ExcelExtendFormula;
import com.vellelia.erp.basis.celldimensionreport.reportmodel.ReportModelFormula;
import com.vellelia.erp.basis.celldimensionreport.reportmodel.ReportModelTemplateFormula;
import com.vellelia.erp.basis.classification.ObjectClassificationFormula;
import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.condition.ConditionProcessDetailManager;
import com.vellelia.erp.basis.condition.ConditionRecordManager;
import com.vellelia.erp.basis.condition.ConditionTableFormula;
import com.vellelia.erp.basis.condition.ConditionTechnogyFormula;
import com.vellelia.erp.basis.condition.MMConditionFormula;
import com.vellelia.erp.basis.condition.SDConditionFormula;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.dataInterface.ExternalCallDataInterfaceSetTest;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.dictionary.LoadFuzzyQueryData;
import com.vellelia.erp.basis.dictionary.SelDictCode;
import com.vellelia.erp.basis.enhancement.BillEnhancementFormula;
import com.vellelia.erp.basis.flow.DocumentFlowFormula;
import com.vellelia.erp.basis.help.HelpFormula;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.basis.integration.function.DeterminateAccountFormula;
import com.vellelia.erp.basis.integration.function.IntegExRule;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.basis.integration.function.MergeControl;
import com.vellelia.erp.basis.integration.function.MoveControl;
import com.vellelia.erp.basis.integration.material.MaterialChange;
import com.vellelia.erp.basis.integration.pohis.UpdatePOHistory;
import com.vellelia.erp.basis.integration.stock.StockAccouting;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchGRIRLiquidation;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchMM_Settle_K;
import com.vellelia.erp.basis.line.ShowLineNumber;
import com.vellelia.erp.basis.message.MessageFormula;
import com.vellelia.erp.basis.meta.MetaFunction;
import com.vellelia.erp.basis.multibill.MultiBillFunction;
import com.vellelia.erp.basis.organization.ClientFormula;
import com.vellelia.erp.basis.organization.OrganizationFormula;
import com.vellelia.erp.basis.para.ParaDefines_Basis;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.basis.status.StatusFunctionTest;
import com.vellelia.erp.basis.status.UserStatus;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.basis.unit.VoucherFlowFormula;
import com.vellelia.erp.basis.userfavorite.UserFavoriteManager;
import com.vellelia.erp.basis.variant.VariantFunction;
import com.vellelia.erp.bpm.BPMFormula;
import com.vellelia.erp.config.BillMetaDataFormula;
import com.vellelia.erp.documentNumber.DocumentNumber;
import com.vellelia.erp.entity.genentity.EntityTool;
import com.vellelia.erp.entity.util.EntityCacheMid;
import com.vellelia.erp.formEdit.TableEditor;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.masterdata.MasterDataExpansion;
import com.vellelia.erp.mm.masterdata.MaterialAlterFormula;
import com.vellelia.erp.mm.masterdata.MaterialDictionaryListImpl;
import com.vellelia.erp.mm.masterdata.MaterialFormula;
import com.vellelia.erp.mm.masterdata.MaterialRequestFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordDictionaryTreeImpl;
import com.vellelia.erp.mm.masterdata.VendorDictionaryListImpl;
import com.vellelia.erp.mm.masterdata.VendorFormula;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.print.PrintManage;
import com.vellelia.erp.sd.masterdata.CustomerDictionaryListImpl;
import com.vellelia.erp.sd.masterdata.CustomerFormula;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Implementing IBusinessSetting means each method that interface declares must be answered here;
 * most answers are literal lists written into the method body.
 */
public class BusinessSettingRegister_Basis implements IBusinessSetting {

	/**
	 * Classes listed here are handed over as function providers. Two different classes named
	 * ReportModelFormula are listed. The imported one comes from celldimensionreport.reportmodel.
	 * The other, com.vellelia.erp.basis.reportmodel.ReportModelFormula, must be written in full
	 * because the simple name already binds to the import.
	 */
	public Class<?>[] functionClsInit() {
		// Entries after the inline comment are written fully qualified because many share a simple
		// name with a class imported above, such as MaterialFormula, VendorFormula, MergeControl,
		// CopyControl, IntegExRule and MakeGLVoucher. Java does not allow importing two classes
		// with the same simple name, so a new entry that clashes must also use its full name. The
		// two classes in each pair are distinct, so both are handed over.
		return new Class<?>[] {
				EntityTool.class, PrintManage.class, DictionaryFunction.class, OrganizationFormula.class,
				MaterialDictionaryListImpl.class, MaterialFormula.class, VendorDictionaryListImpl.class, CustomerDictionaryListImpl.class,
				PurchaseInfoRecordDictionaryTreeImpl.class, CustomerFormula.class, DocumentNumber.class, PeriodFormula.class,
				ConditionFormula.class, UnitFormula.class, ClientFormula.class, MakeGLVoucher.class, UpdatePOHistory.class, 
				ConditionTechnogyFormula.class, BillMetaDataFormula.class, TableEditor.class, DeterminateAccountFormula.class,
				MMConditionFormula.class, ExchangeRateFormula.class, GLVchMM_Settle_K.class, ConditionRecordManager.class,
				AccountDeterminate.class, BusinessLockFormula.class, ConditionTableFormula.class, EntityCacheMid.class, 
				TRansRequestFormula.class, TransRequestPrimaryKeyFormula.class, ConditionProcessDetailManager.class, IntegExRule.class,
				SelDictCode.class, MergeControl.class, CopyControl.class, MoveControl.class, TRManagerSystemFormula.class, 
				BPMFormula.class, LoadFuzzyQueryData.class, SDConditionFormula.class, MaterialChange.class, StockAccouting.class, 
				ShowLineNumber.class, MaterialAlterFormula.class, MaterialRequestFormula.class ,MasterDataExpansion.class,
				UserStatus.class, StatusFormula.class, ExternalCallDataInterfaceSetTest.class, 
				StatusFunctionTest.class, UserFavoriteManager.class, BillEnhancementFormula.class,VoucherFlowFormula.class,DocumentFlowFormula.class,
				VendorFormula.class,ReportDataFormula.class,ReportModelTemplateFormula.class,ReportModelFormula.class,ExcelExtendFormula.class,
				GLVchGRIRLiquidation.class,com.vellelia.erp.basis.reportmodel.ReportModelFormula.class,VariantFunction.class,MetaFunction.class,
				HelpFormula.class,AnalysisSql.class,MessageFormula.class,ObjectClassificationFormula.class,MultiBillFunction.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.basis.dictionary.DictionaryTreeImpl_ERP.class, com.vellelia.erp.basis.index.ERPIndexFormula.class,
				com.vellelia.erp.basis.dictionary.DictionaryTreeForMultiBill.class,
				com.vellelia.erp.basis.dictionary.DictionaryListImpl.class,
				com.vellelia.erp.basis.dictionary.MaterialDictionaryListImpl.class,
				com.vellelia.erp.basis.dictionary.MaterialFormula.class,
				com.vellelia.erp.basis.dictionary.VendorDictionaryListImpl.class,
				com.vellelia.erp.basis.dictionary.CustomerDictionaryListImpl.class,
				com.vellelia.erp.basis.dictionary.PurchaseInfoRecordDictionaryTreeImpl.class,
				com.vellelia.erp.basis.dictionary.CustomerFormula.class, com.vellelia.erp.basis.integration.MakeGLVoucher.class,
				com.vellelia.erp.basis.integration.dict.DeterminateAccountFormula.class,
				com.vellelia.erp.basis.condition.MMInvoiceConditionFormula.class,
				com.vellelia.erp.basis.integration.GLVchMM_Settle_K.class, com.vellelia.erp.mm.report.FIMaterialFlowFormula.class,
				com.vellelia.erp.basis.condition.ConditionTableManager.class,
				com.vellelia.erp.basis.integration.MLSettleFullPriceFIVoucher.class, com.vellelia.erp.mm.report.StockList.class,
				com.vellelia.erp.basis.integration.dict.IntegExRule.class,
				com.vellelia.erp.basis.integration.dict.GRIRLiquidation.class,
				com.vellelia.erp.basis.integration.dict.MergeControl.class,
				com.vellelia.erp.basis.integration.dict.CopyControl.class,
				com.vellelia.erp.basis.cleardata.ClearDataFunction.class, com.vellelia.erp.basis.dictionary.VendorFormula.class,
				com.vellelia.erp.basis.dictionary.MultiDictionaryTreeImpl.class, com.vellelia.erp.basis.unit.UtilCompare.class,
				com.vellelia.erp.basis.dictionary.MasterDataExpansion.class,
				com.vellelia.erp.basis.cleardata.ClearDataUtil.class
				};
	}

	/**
	 * Returns null rather than an empty array, so any code that loops over this result has to test
	 * for null first.
	 */
	public Class<?>[] shortFunctionClsInit() {
		return null;
	}

	public String[] globalCacheFormKeys() {
		// V_VoucherFlow and TransRequestPrimaryKeys appear here and also in initializeFormKeys, so
		// removing either key from one list still leaves it registered through the other.
		return new String[] { "V_City", "Company", "V_BusinessArea", "V_FunctionalArea", "V_ControllingArea",
				"V_PurchasingOrganization", "V_CreditControlArea", "V_SaleOrganization", "V_Division", "V_StorageLocation",
				"V_PurchasingGroup", "DeterminateAccount", "AMDeterminaAccount", "FI_SetValuationDifferenceAccount",
				"MM_PurchasingOrganizationAndPlantRelation", "SD_AssignSaleOrgDisChannelPlant", "V_VendorAccountGroup", 
				"AssignValuationAreaDivisionToBusinessArea", 
				"MaintanceValuationGroup", "IGReplaceAccFunArea", "MM_UBPricingProcedureDeterminate", "CompanyCodeDFCredit",
				"ControllingAreaToOperating", "TransToVoucherType", "ControllingAreaToCompanyCode", "TransactionKeyQualityAssign",
				"EnhancementPointActive", "StatusSetInForm", "ConditionExcludeGroup", "ConditionExcluGroup4ConType", "ConExGroup4Procedure",
				"CompanyToCompanyCode", "GRSubcontractPriceDiff", "TreatedExchangRateDiff", "V_ProdHierStruc" , "SD_AssignCustomerAccountGroup",
				"V_ProductHierarchy" , "ERPScheduledTask", "RebateConditionType", "CO_BudgetProfile","TransPortDomain","V_VoucherFlow","TransRequestPrimaryKeys"
		};
	}

	/**
	 * The keys are plain strings, so a misspelt key is still a valid value and nothing in this
	 * class detects it.
	 */
	public String[] initializeFormKeys() {
		return new String[] { "GlobalEntityVersion", "V_Language", "TCode", "ValuationControl", "V_Country", "V_Region",
				"V_Currency", "V_Client", "V_Unit", "V_UnitSystem", "V_ExchangeRateType", "V_DistributionChannel",
				"V_PeriodType", "PeriodTypeDetailList", "TaxCode", "CO_CostCenterCategory", "ValuationClass", "V_MaterialGroup",
				"AccountCategoryRef", "V_MaterialType", "V_CompanyCode", "FI_UserToleranceGroup", "V_Plant", "SD_TaxClassification",
				"ValuationLevel", "V_IndustrySector", "DocumentNumberRule", "SD_CustomerAccountAssignGroup",
				"SD_MaterialAccAssGroup", "V_CustomerAccountGroup", "V_MultilLangTest", "LockDefine", "RelationLockAndBill",
				"EnhancementPoint", "DictKeyToOrg", "EnhancementFieldKeyConfig", "MoveTypeSY", "ValueString",
				"MoveTypeAccountGroup", "TransactionKey", "TransactionGroup", "TransactionPosting", "ValueStringDeterminate",
				"IntegrationCopyControl", "IntegrationMoveControl", "IntegrationInfluenceFactor", "IntegrationMerge",
				"IntegrationValueStrFilter", "IntegrationResume", "IntegrationValueStrLID", "AccountKey", "AccessSequence",
				"Procedure", "ConditionType", "A_A_TX_003", "ConditionProcessMessage", "SystemMessage", "ApplicationArea",
				"SystemMessageControlType", "AssignTaxProcedure2Country", "DefineConditionTable", "ConditionType2BusinessConditionTypeValue", 
				"MM_PricingProcedureAssignPursignOrgVendor", "TaskGroup", "ERPUserStatus",
				"SystemStatus", "ObjectType", "ERPSystemStatus", "SystemObjectType", "BusinessTransaction", "StatusParaFile",
				"MaterialStatus", "TextType", "AccountAssignmentCategory", "ImportAndExportConfig", "CellDimensionReportModel",
				"ReportDataObject","HelpDocument" ,"V_VoucherFlow","DataInterfaceAcceptFieldsSet","TransRequestPrimaryKeys","Message","MessageClass"
		};
	}
	
	/**
	 * Builds nothing itself: the map comes from ParaDefines.find given ParaDefines_Basis.class,
	 * and under each String key it pairs a scope definition with a parameter definition.
	 */
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		return ParaDefines.find(ParaDefines_Basis.class);
	}
	
	/**
	 * Maps a key to the places its IDs can be read from. Each inner array is a two-element pair: a
	 * source name followed by a field name.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_oidSource() {
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		// BK_Material reads MaterialID from EMM_PurchaseOrderDtl, EMM_IncomingInvoiceDtl and
		// EMM_GoodsReceiptDtl. That gives an outer array of length 3 whose elements all have
		// length 2.
		hmic.put("BK_Material", new String[][] { { "EMM_PurchaseOrderDtl", "MaterialID" }, { "EMM_IncomingInvoiceDtl", "MaterialID" },
				{ "EMM_GoodsReceiptDtl", "MaterialID" } });
		return hmic;
	}
	
	/**
	 * Inner arrays here do not all have the same length. The first two keys use three strings
	 * (source, first field, second field), while EMM_POHistory uses two (source, field), so code
	 * that reads element 2 must check the length first; {"EMM_PurchaseOrderDtl", "OID"} has length
	 * 2.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_soidUniqueIndexSecondFieldSource() {
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		// Lists the same three sources as BK_Material above, each naming MaterialID first and
		// PlantID as the second field.
		hmic.put("EGS_Material_Plant", new String[][] { { "EMM_PurchaseOrderDtl", "MaterialID", "PlantID" },
				{ "EMM_IncomingInvoiceDtl", "MaterialID", "PlantID" }, { "EMM_GoodsReceiptDtl", "MaterialID", "PlantID" } });
		
		// Only EMM_GoodsReceiptDtl supplies this key, pairing MaterialID with CategoryTypeID.
		hmic.put("EGS_Object_Classification", new String[][] { { "EMM_GoodsReceiptDtl", "MaterialID", "CategoryTypeID" }});
		
		// Two-string entries: EMM_PurchaseOrderDtl contributes its OID, and EMM_GoodsReceiptDtl
		// contributes SrcPurchaseOrderDtlOID.
		hmic.put("EMM_POHistory", new String[][] { { "EMM_PurchaseOrderDtl", "OID"}, { "EMM_GoodsReceiptDtl", "SrcPurchaseOrderDtlOID" }});
		
		return hmic;
	}
	
	/**
	 * Five keys, none of which appears in globalCacheFormKeys or initializeFormKeys, so in this
	 * class each is registered only through this list.
	 */
	public String[] masterFormKeys() {
		return new String[] { "V_Customer", "V_Material", "V_Vendor", "DMS_DocumentType", "DMS_WorkstationApplication" };
	}
}
