/*
 * Supplies the materials-management module's settings through IBusinessSetting. These settings are
 * the formula classes to load, the form keys to cache globally or initialize, the parameter
 * definitions, and the table-to-column links used for preloading. getParaDefine delegates to
 * ParaDefines.find and shortFunctionClsInit returns null. Each of the other methods builds a new
 * array or map from literals on every call and reads no state. Their calls can therefore come in
 * any order, and a caller may change a returned value without affecting later calls.
 */
package com.vellelia.erp.mm;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.mm.SettleK.MMSettleK;
import com.vellelia.erp.mm.atp.formula.ATPFormula;
import com.vellelia.erp.mm.atp.formula.ATPOverView;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.CharacteristicFormula;
import com.vellelia.erp.mm.batchcode.CharacteristicQueryFormula;
import com.vellelia.erp.mm.datainterface.MMDataInterfaceSetTest;
import com.vellelia.erp.mm.datainterface.MSEGDataInterfaceSetTest;
import com.vellelia.erp.mm.datainterface.MasterDataInterfaceSetTest;
import com.vellelia.erp.mm.function.ExternalServicesDefaultValuesFormula;
import com.vellelia.erp.mm.function.QuantitySplitting;
import com.vellelia.erp.mm.function.RebuildMaterialBalanceFormula;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.grir.GRIRLiquidation;
import com.vellelia.erp.mm.invoice.InvoiceVerificationFormula;
import com.vellelia.erp.mm.masterdata.ArrangementFormula;
import com.vellelia.erp.mm.masterdata.MaterialExtensionFormula;
import com.vellelia.erp.mm.masterdata.MaterialProfileFormula;
import com.vellelia.erp.mm.masterdata.PartnersFormula;
import com.vellelia.erp.mm.masterdata.ProductHierFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRequestFormula;
import com.vellelia.erp.mm.masterdata.SerialNumberFormula;
import com.vellelia.erp.mm.masterdata.SourceListFormula;
import com.vellelia.erp.mm.masterdata.StandardServiceCatalogFormula;
import com.vellelia.erp.mm.para.ParaDefines_MM;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.purchase.CheckOrderFormula;
import com.vellelia.erp.mm.purchase.ContractFormula;
import com.vellelia.erp.mm.purchase.InboundDeliveryFormula;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.PR2POFormula;
import com.vellelia.erp.mm.purchase.PaymentRequestFormula;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.erp.mm.purchase.PurchaseDocumentFlowFormula;
import com.vellelia.erp.mm.purchase.PurchaseOrderFormula;
import com.vellelia.erp.mm.purchase.PurchaseRequisition4PurchaseOrderMapFormula;
import com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula;
import com.vellelia.erp.mm.purchase.RFQFormula;
import com.vellelia.erp.mm.purchase.ServiceConfirmationFormula;
import com.vellelia.erp.mm.quality.QualityManageFormula;
import com.vellelia.erp.mm.report.ConsistencyCheckFormula;
import com.vellelia.erp.mm.report.InventoryValueListFormula;
import com.vellelia.erp.mm.report.MMReportFormula;
import com.vellelia.erp.mm.report.MM_BusinessInvoicing;
import com.vellelia.erp.mm.report.POExecuteStatusFormula;
import com.vellelia.erp.mm.report.PRExecuteStatusFormula;
import com.vellelia.erp.mm.report.PurchaseHistoryPriceFormula;
import com.vellelia.erp.mm.report.SCStockMonitoringFormula;
import com.vellelia.erp.mm.report.SlowInventoryMoveFormula;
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
import com.vellelia.erp.mm.vc.MaterialCLFormula;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.wmsintegration.WMSIntegrationFormula;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessSettingRegister_MM implements IBusinessSetting {
	/**
	 * Lists every formula class by class literal, so each one must exist at compile time. Adding a
	 * formula means appending its literal here, and removing a class means deleting its entry or
	 * the build fails.
	 */
	public Class<?>[] functionClsInit() {
		// Formula here resolves through the import to com.vellelia.erp.mm.stock.Formula, not to
		// any other class of that name.
		return new Class[] { ATPFormula.class, ArrangementFormula.class, BatchCodeFormula.class,
				InboundDeliveryFormula.class, InvoiceVerificationFormula.class, MaterialPeriod.class,
				MigoFormula.class, MovementTypeFormula.class, PartnersFormula.class, PickingList.class,
				MMReportFormula.class, PurchaseOrderFormula.class, PurchaseRequisitionFormula.class,
				SerialNumberFormula.class, SplitValuationFormula.class, STOFormula.class,
				PurchaseInfoRecordFormula.class, PhysicalInventoryFormula.class, ReservationFormula.class,
				Formula.class, ATPOverView.class, PR2POFormula.class, MMSettleK.class,
				ConfigurableMaterialForPurchaseOrderFormula.class, ContractFormula.class,
				RebuildMaterialBalanceFormula.class, SourceListFormula.class, WMSIntegrationFormula.class,
				RFQFormula.class, ServiceConfirmationFormula.class, ExternalServicesDefaultValuesFormula.class,
				QuantitySplitting.class,MM_BusinessInvoicing.class,PurchaseDocumentFlowFormula.class,
				ProfitCenterFormula.class,QualityManageFormula.class,CheckOrderFormula.class,MSEGFormula.class
				, AllocateFormula.class,StockOverviewFormula.class,PaymentRequestFormula.class, ProductHierFormula.class
				, PurchaseInfoRequestFormula.class, PurchaseRequisition4PurchaseOrderMapFormula.class
				, MaterialCLFormula.class, CharacteristicQueryFormula.class, MaterialProfileFormula.class
				, MaterialExtensionFormula.class, SlowInventoryMoveFormula.class, CharacteristicFormula.class
				, GRIRLiquidation.class
				,MMDataInterfaceSetTest.class
				,MSEGDataInterfaceSetTest.class
				,MasterDataInterfaceSetTest.class, StandardServiceCatalogFormula.class
				, PurchaseHistoryPriceFormula.class,SCStockMonitoringFormula.class
				, InventoryValueListFormula.class, ConsistencyCheckFormula.class
				, POExecuteStatusFormula.class, PRExecuteStatusFormula.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.basis.dictionary.CustomerFormula.class, com.vellelia.erp.mm.masterdata.VendorFormula.class,
				com.vellelia.erp.mm.purchase.ItemCategoriesFormula.class, com.vellelia.erp.mm.function.QuartzJobFormula.class
		};
	}

	public Class<?>[] shortFunctionClsInit() {
		// Returns null rather than an empty array. Code that iterates this result must check for
		// null first.
		return null;
	}

	/**
	 * Not every key has the MM_ prefix. SD_ keys and plain keys such as Role, Operator, MoveType
	 * and Classification are listed too. The trailing comma after the last entry is legal Java and
	 * adds no element.
	 */
	public String[] globalCacheFormKeys() {
		return new String[] { "MM_Characteristic", "Classification", "MM_ServiceCategory", "MM_SortSequence",
				"MM_VendorSpecificTolerance",
				"MM_PurchaseOrgPricingKey", // 采购组织改价格码
				"MM_VendorPricingKey", // 供应商改价格码
				"MM_ActivateBatchCodeNumberAssignment",
				"MM_ActivateBatchSpecificMaterialUnitofMeasure",
				"MM_ActivateDeliveryItemAutomaticBatchDetermination", // batch Determination
				"MM_ActivateSplitValuation", // 是否启用拆分评估
				"MM_AllocateIMSearchProcedureAndActivateCheck", // 依赖于调拨单物料的调拨IM搜索规则和调拨IM检查激活规则的系统行为。
				"MM_AllocateSDSearchProcedureAndActivateCheck",
				"MM_AllowBlockInventBalance", "MM_AllowPostingToPreviou",
				"MM_AssignDeliveryTypeCheckingRule", "MM_AssignDocTypeOneStepUnderdeliveryTolerance",
				"MM_AssignPartnerSchemas2AccountGroup", "MM_BatchLevel",
				"MM_BatchStatusManagement",
				"MM_ConditionControlPlantLevel", "MM_DefineCalculationofProductQtyfromBaseQty",
				"MM_DefinePercentageCalculation",
				"MM_DuplicateInvoiceCheck", // 防止供应商的发票重复记录
				"MM_EditBatchSpecificMaterialUnitofMeasure", "MM_GoodsMovementBatchCodeCreate", "MM_InitialStatusONewBatch", // 按批号管理的物料，初始状态定义
				"MM_MaterialGroupDefaultValue", "MM_MaterialInitializePeriod", "MM_MoveTypeATPControl", "MM_PhysicalInventoryToleranceGroup2User",
				"MM_PlantSourceList", "MM_PlantWithBatchSM", // 工厂是否启用面向批次
				"MM_ProcessingTime", "MM_ReceivedGoodsNumDistribution", "MM_SaleOrderItemAutomaticBatchDetermination", "MM_SetAllowNegativeStock",
				"MM_SetBatchCodeNumber", "MM_SetExpirationDateCheck4MovementType", // 定义移动类型过账对于保质期的检查
				"MM_SetExpirationDateCheck4Plant", // 确定当前工厂是否采用有效保质期。
				"MM_ShopReturnGoods", "MM_TaxDefaultsInInvoice",
				"PurchasingOrganizationProperty", // 采购组织属性
				"StandardProcurementOrganizationAndPlantRelation", // 分配采购组织与工厂的关系
				"Role", // 用户角色
				"Operator",
				"MM_CCIdentity", "MoveType", "MM_FCode4MovementType",
				"MM_PurchasingValueKey", // 采购价格码
				"MM_CombinationofItemCategoriesAccAssCategory",
				"MM_PartnerFunction", "MM_PartnerSchema", "SD_PartnerSchema2BillingItemType", "SD_PartnerSchema2Customer",
				"SD_ItemCategoryProperty", "SD_PartnerSchema2BillingType", "MM_ItemCategory", "MM_DocumentType", // 凭证类型
				"MM_ActivateConsignmentPrice", // 激活寄售
				"MM_Reason4Movement", "MM_CheckingRule",
				"MM_SLEDPeriodIndicator", "MM_StockDetermineGroup", "MM_StockDetermineRule", "MM_StockDetermineStrategy", "MM_ReservationDefaultValue",
				"MM_PIToleranceGroup", "MM_PhysicalInventoryToleranceGroup2CompanyCode", // 盘点(和公司代码)容差定义
				"MM_SettingsOfCycleCounting", // 周期盘点
				"MM_ToleranceKey", // 定义过账系统中的容差的允许
				"MM_DocumentTypesInvoiceVerificationValuation", "MM_QuotaArrangementRule", "MM_PaymentBlocked", "MM_ExternalServicesDefaultValue", "MM_StocktypeAndMovement",
				"MM_ExternalConfirmCategory", "MM_SetConfirmationControl", "MM_InternalConfirmCategory", "MM_TCODEtoATPRule",
				"MM_AssignPartnerSchemas2DocumentType", "MM_CategoryType", 
				"MM_SNProfile",
				"MM_ActivateWMS",

				"MM_OutstandingAgingGroup",
				"MM_BatchOutboundSequence",
				"MM_PostDeliveryCost", "MM_PostPayable", // 过账应付帐款
				"MM_BOMAlternativeDeter", // BOM替代件
				"MM_DocTypeDefaultStatus",
				"MM_MoveTypeAndMovementReason", // 移动原因
				"MM_PlantNewBatchInitialStatus",
				"MM_PostingDateReplace", // 过账日期替换值
				"MM_PushDataStyleSetting",
				"MM_ReturnsToVendor", // 退货处理
				"MM_SetDeliveryCompletionMark",
				"MM_StockDeterminationRule4InventoryManagement", // 库存清算规则(物料管理)
				"MM_StockDeterminationRule4PP", // 库存清算规则(生产管理)
				"MM_AssignMaterialProfile", // 物料描述文件分配
				"MM_MaterialProfile",
				"MM_ValuationClassToMaterialGroup", // 按物料组关联评估类
		};
	}

	public String[] initializeFormKeys() {
		// MM_CategoryType also appears in globalCacheFormKeys, so that form is named by both
		// lists.
		return new String[] { "MM_MoveTypeMenuItem", "MM_QualityReason", "MM_MSEGStorage", "MM_BusinessReference", "MM_MSEGStorageGroup", "MM_CategoryType" };
	}

	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		// Passes the ParaDefines_MM class to ParaDefines.find. The result maps each parameter name
		// to a pair of its scope definition and its parameter definition.
		return ParaDefines.find(ParaDefines_MM.class);
	}

	/**
	 * Maps a key table to rows of two strings, a referencing table and a column. In every entry
	 * the column name echoes the key table: SrcPurchaseOrderDtlOID under EMM_PurchaseOrderDtl,
	 * MoveTypeID under EMM_MoveType and SrcMaterialDocumentOID under EMM_MaterialDocument.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_oidSource() {
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		// One key can carry several rows. Here two detail tables each point back through a column
		// of the same name.
		hmic.put("EMM_PurchaseOrderDtl", new String[][] { { "EMM_IncomingInvoiceDtl", "SrcPurchaseOrderDtlOID" }, { "EMM_GoodsReceiptDtl", "SrcPurchaseOrderDtlOID" } });
		hmic.put("EMM_MoveType", new String[][] { { "EMM_GoodsReceiptDtl", "MoveTypeID" } });
		hmic.put("EMM_MaterialDocument", new String[][] { { "EMM_IncomingInvoiceDtl", "SrcMaterialDocumentOID" } });
		return hmic;
	}

	/**
	 * Uses a different row shape from preLoadSetting_oidSource: three strings per row, a table
	 * followed by two column names. Code reading these rows must not expect two entries.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_soidUniqueIndexSecondFieldSource() {
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		hmic.put("EGS_Object_Classification",
				new String[][] { { "EMM_GoodsReceiptDtl", "MaterialID", "CategoryTypeID" } });
		// Carries the same single row as EGS_Object_Classification, so both keys resolve to
		// EMM_GoodsReceiptDtl with MaterialID and CategoryTypeID.
		hmic.put("EMM_BillCharacteristic", new String[][] { { "EMM_GoodsReceiptDtl", "MaterialID", "CategoryTypeID" } });
		return hmic;
	}

}
