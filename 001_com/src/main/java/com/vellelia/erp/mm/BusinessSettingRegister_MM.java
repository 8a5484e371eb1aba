/*
 * Collects the material-management module's setup data behind the IBusinessSetting methods: the
 * formula classes to register, the form keys kept in the global cache, the form keys to
 * initialize, and three prefetch tables. Each prefetch table maps a table key to rows of strings,
 * where each row names a detail table followed by one or more of its field identifiers. Every
 * method builds a new array or map on each call and shares no state with the others, so they can
 * be called in any order and a caller may modify a result without affecting later calls.
 */
package com.vellelia.erp.mm;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.basis.dictionary.CustomerFormula;
import com.vellelia.erp.mm.SettleK.MMSettleK;
import com.vellelia.erp.mm.atp.formula.ATPFormula;
import com.vellelia.erp.mm.atp.formula.ATPOverView;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.ExternalServicesDefaultValuesFormula;
import com.vellelia.erp.mm.function.QuantitySplitting;
import com.vellelia.erp.mm.function.QuartzJobFormula;
import com.vellelia.erp.mm.function.RebuildMaterialBalanceFormula;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.invoice.InvoiceVerificationFormula;
import com.vellelia.erp.mm.masterdata.ArrangementFormula;
import com.vellelia.erp.mm.masterdata.PartnersFormula;
import com.vellelia.erp.mm.masterdata.ProductHierFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRequestFormula;
import com.vellelia.erp.mm.masterdata.SerialNumberFormula;
import com.vellelia.erp.mm.masterdata.SourceListFormula;
import com.vellelia.erp.mm.masterdata.VendorFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.purchase.CheckOrderFormula;
import com.vellelia.erp.mm.purchase.ContractFormula;
import com.vellelia.erp.mm.purchase.InboundDeliveryFormula;
import com.vellelia.erp.mm.purchase.ItemCategoriesFormula;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.PR2POFormula;
import com.vellelia.erp.mm.purchase.PaymentRequestFormula;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.erp.mm.purchase.PurchaseDocumentFlowFormula;
import com.vellelia.erp.mm.purchase.PurchaseOrderFormula;
import com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula;
import com.vellelia.erp.mm.purchase.RFQFormula;
import com.vellelia.erp.mm.purchase.ServiceConfirmationFormula;
import com.vellelia.erp.mm.quality.QualityManageFormula;
import com.vellelia.erp.mm.report.MMReportFormula;
import com.vellelia.erp.mm.report.MM_BusinessInvoicing;
import com.vellelia.erp.mm.report.StockOverviewFormula;
import com.vellelia.erp.mm.reservation.ReservationFormula;
import com.vellelia.erp.mm.stock.AllocateFormula;
import com.vellelia.erp.mm.stock.Formula;
import com.vellelia.erp.mm.stock.MSEGFormula;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.mm.stock.PhysicalInventoryFormula;
import com.vellelia.erp.mm.stock.PickingList;
import com.vellelia.erp.mm.stock.STOFormula;
import com.vellelia.erp.mm.vc.ConfigurableMaterialForPurchaseOrderFormula;
import com.vellelia.erp.wmsintegration.WMSIntegrationFormula;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;

/**
 * All content is fixed in code; nothing here reads configuration or depends on the caller, so
 * changing the module's setup means editing these literals.
 */
public class BusinessSettingRegister_MM implements IBusinessSetting {

	/** FunctionObjectAutoRegister */
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		// A new array is built on every call. A formula class takes part in this registration only
		// by being listed here, and the list is not sorted, so a new entry can go anywhere.
		return new Class<?>[] { 
				ATPFormula.class,
				ArrangementFormula.class,
				BatchCodeFormula.class,
				CustomerFormula.class,
				InboundDeliveryFormula.class,
				InvoiceVerificationFormula.class,
				MaterialPeriod.class,
				MigoFormula.class,
				MovementTypeFormula.class,
				PartnersFormula.class,
				PickingList.class,
				MMReportFormula.class,
				PurchaseOrderFormula.class,
				PurchaseRequisitionFormula.class, 
				SerialNumberFormula.class,
				SplitValuationFormula.class,
				STOFormula.class,
				PurchaseInfoRecordFormula.class,
				VendorFormula.class,
				PhysicalInventoryFormula.class,
				ReservationFormula.class,
				Formula.class,
				ATPOverView.class,	
				PR2POFormula.class,
				MMSettleK.class,
				ConfigurableMaterialForPurchaseOrderFormula.class,
				ContractFormula.class,
				RebuildMaterialBalanceFormula.class,
				SourceListFormula.class,
				WMSIntegrationFormula.class,
				RFQFormula.class,
				ServiceConfirmationFormula.class,
				ItemCategoriesFormula.class,
				ExternalServicesDefaultValuesFormula.class,
				QuantitySplitting.class,
				MM_BusinessInvoicing.class,
				QuartzJobFormula.class,
				PurchaseDocumentFlowFormula.class,
				ProfitCenterFormula.class,
				QualityManageFormula.class,
				CheckOrderFormula.class,
				MSEGFormula.class,
				AllocateFormula.class,
				StockOverviewFormula.class,
				PaymentRequestFormula.class,
				ProductHierFormula.class,
				PurchaseInfoRequestFormula.class
		};
	}
	
	
	/**
	 * Returns null rather than an empty array, so any caller must check for null before iterating.
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
	   return null;
	}

	/**
	 * 在全局缓存中的业务单据
	 */
	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		// The header comments inside the array only group the keys for readers and have no effect
		// on the result. Each string is a form key, not a class, so a misspelt key still compiles
		// and only shows up where the key is looked up.
		return new String[] { 
				"MM_Characteristic",
				"MM_Classification",
				"MM_ServiceCategory",
				"MM_SortSequence",
				"MM_VendorSpecificTolerance",
				/** 采购订单*/
				"PurchingOrganizationPricingKey",
				"VendorPricingKey",
				/** 收货单*/
				"MM_ActivateBatchCodeNumberAssignment",
				"MM_ActivateBatchSpecificMaterialUnitofMeasure",
				"MM_ActivateDeliveryItemAutomaticBatchDetermination",
				"MM_ActivateSplitValuation",
				"MM_AllocateIMSearchProcedureAndActivateCheck",
				"MM_AllocateSDSearchProcedureAndActivateCheck",
				"MM_AllowBlockInventoryBalance",
				"MM_AllowPostingToPrevious",
				"MM_AssignDeliveryTypeCheckingRule",
				"MM_AssignDocTypeOneStepUnderdeliveryTolerance",
				"MM_AssignPartnerSchemas2AccountGroups",
				"MM_AssignPartnerSchemas2DocumentTypes",
				"MM_BatchLevel",
				"MM_BatchStatusManagement",
				"MM_ConditionControlPlantLevel",
				"MM_DefineCalculationofProductQtyfromBaseQty",
				"MM_DefinePercentageCalculation",
				"MM_DuplicateInvoiceCheck",
				"MM_EditBatchSpecificMaterialUnitofMeasure",
				"MM_GoodsMovementBatchCodeCreate",
				"MM_InitialStatusONewBatch",
				"MM_MaterialGroupDefaultValue",
				"MM_MaterialInitializePeriod",
				"MM_MoveTypeATPControl",
				"MM_PhysicalInventoryToleranceGroup2User",
				"MM_PlantSourceList",
				"MM_PlantWithBatchSM",
				"MM_ProcessingTime",
				"MM_ReceivedGoodsNumDistribution",
				"MM_SaleOrderItemAutomaticBatchDetermination",
				"MM_SetAllowNegativeStocks",
				"MM_SetBatchCodeNumber",
				"MM_SetExpirationDateCheck4MovementType",
				"MM_SetExpirationDateCheck4Plant",
				"MM_ShippingData4Plants",
				"MM_ShopReturnGoods",
				"MM_SplitValuationLocalDefine",
				"MM_TaxDefaultsInInvoice",
				"CompanyAndPurchasingOrganization",
				"StandardProcurementOrganizationAndPlantRelation",
				"MM_BatchOutboundSequence",
				"MM_TCODEtoATPRule",
				"Role", 
				"Operator",
				"MM_CCIdentity",
				"AccountAssignmentCategory",
				"MoveType",
				"MM_FCode4MovementType",
				"MM_PurchasingValueKey",
				"MM_CombinationofItemCategoriesAccAssCategories",
				"MM_PartnerRoles",
				"MM_PartnerSchemas" ,
				"SD_PartnerDeterminationProcedureAssignment",
				"MM_ItemCategories",
				"MM_DocumentTypes",
				"MM_ActivateConsignmentPrices",
				"MM_Reason4Movement",
				"MM_CheckingRule",
				"MM_SLEDPeriodIndicator",
				"MM_StockDeterminationGroup",
				"MM_StockDeterminationRule",
				"MM_StockDeterminationStrategy",
				"MM_ReservationDefaultValues",
				"MM_PIToleranceGroup",
				"MM_PhysicalInventoryToleranceGroup2CompanyCode",
				"MM_SettingsOfCycleCounting",
				"MM_ToleranceKey",
				"MM_DocumentTypesInvoiceVerificationValuation",
				"MM_QuotaArrangementRule",
				"MM_PaymentBlocked",
				"MM_ExternalServicesDefaultValues",
				"MM_StocktypeAndMovement",
				"MM_ExternalConfirmCategories",
				"MM_SetConfirmationControl",
				"MM_InternalConfirmCategory",
				"MM_TCODEtoATPRule",
				"MM_AssignPartnerSchemas2DocumentTypes" ,
				"MM_CategoryType" ,
				"MM_SNProfile" ,
				"MM_ActivateWMS" ,
				"BillKeyForTarget" ,
				"MM_OutstandingAgingGroup" ,
				"MM_BatchOutboundSequence" ,
				"PostDeliveryCosts" ,
				"PostPayable" ,
				"MM_BOMAlternativeDeter" ,
				"MM_DocTypeDefaultStatus" ,
				"MM_Location2StoragePoint" ,
				"MM_MoveTypeAndMovementReason" ,
				"MM_PlantAndStorageLocation",
				"MM_PlantNewBatchInitialStatus" ,
				"MM_PostingDateReplace" ,
				"MM_PushDataStyleSetting" ,
				"MM_ReturnsToVendor" ,
				"MM_SetDeliveryCompletionMark" ,
				"MM_StockDeterminationRule4InventoryManagement" ,
				"MM_StockDeterminationRule4PP"
		};
	}
	
	/** initializeform */
	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		// Five form keys, kept apart from the global cache list above; a key can be added to
		// either array independently.
		return new String[] {
				"MM_ContractType", 
				"MM_MoveTypeMenuItem",
				"MM_ShowMoveTypeMenuItem",
				"MM_QualityDic",
				"MM_MSEGStorageQuery"
		};
	}
	
	/** 用于明细和明细之间没有任何表头关联的预取数设置 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_oidSource() {
		// Each map value is a two-dimensional array whose rows are {detail table key, field
		// identifier}. For EMM_PurchaseOrderDtl, the two rows name the SrcPOBillDtlID field in
		// both the incoming invoice detail and the goods receipt detail.
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		hmic.put("EMM_PurchaseOrderDtl", new String[][]{
				{"EMM_IncomingInvoiceDtl","SrcPOBillDtlID"},
				{"EMM_GoodsReceiptDtl","SrcPOBillDtlID"}
				});
		
        // A single-row entry: goods receipt details point at this table through MoveTypeID.
        hmic.put("EMM_MoveType", new String[][]{
        		{"EMM_GoodsReceiptDtl","MoveTypeID"}	
                });
        
        // Incoming invoice details reach the material document through SrcMSEGBillDtlID, a
        // different field from the SrcPOBillDtlID used for the purchase order entry.
        hmic.put("EMM_MaterialDocument", new String[][]{
                {"EMM_IncomingInvoiceDtl","SrcMSEGBillDtlID"}	
                });
        
		return hmic;
	}
	
	/** 
	 * 用于明细和明细之间通过oid关联的唯一索引预取数设置
	 * @return [0]需要处理的明细表key [1]一方连接字段标识符[2]多方连接字段标识符 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_soidUniqueIndexSecondFieldSource() {
		// Rows here carry three strings instead of two: per the method's own javadoc, the detail
		// table key, the one-side join field and the many-side join field. Both entries use the
		// same row, so goods receipt details join on MaterialID and CategoryTypeID for both
		// tables.
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		hmic.put("EMM_Mtl_ClassificationIn", new String[][]{
				{"EMM_GoodsReceiptDtl","MaterialID", "CategoryTypeID"}
				});
		hmic.put("EMM_BillCharacteristic", new String[][]{
				{"EMM_GoodsReceiptDtl","MaterialID", "CategoryTypeID"}
				});
		return hmic;
	}
	
	/** 
	 * 用于明细对象之间存在poid主动关系可以在服务端进行预受数据 
	 * @return [0]源表 [1..N]需预收的子表
	 * */
	public HashMapIgnoreCase<String[][]> preLoadSetting_poidRelationShip() {
		// Per the javadoc, row [0] is the source table and the rows after it are the child tables
		// to prefetch. Here EMM_PurchaseOrderDtl is matched by OID, and EMM_GoodsReceiptDtl is
		// matched by SrcPOBillDtlID.
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		hmic.put("EMM_POHistory", new String[][]{
				{"EMM_PurchaseOrderDtl", "OID"},
				{"EMM_GoodsReceiptDtl", "SrcPOBillDtlID"}
				});
		return hmic;
	}

}
