/*
 * Builds and maintains the cost estimate document of a production order, with plan, actual and
 * target values per detail row. Plan values come from the order's BOM materials (priced through
 * the costing variant's valuation strategies), its routing activities (priced from the cost center
 * activity price plan) and external operations, plus a negative credit for the main product.
 * Actual values are collected from order voucher lines and material documents, and target values
 * scale a material cost estimate voucher to the quantity received for the order. Each public entry
 * point first sets the product, plant and order type fields and calls loadOrganizationData,
 * because later steps read the period type, controlling area and currency it fills. Every path
 * ends with renumberDetails, which drops all-zero rows and sequences the rest, before saving.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.billentity.ActivityType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.CO_CostingVariant;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_PPOrderCostEstimate;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_PPOrderCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_PPOrderCostEstimateHead;
import com.vellelia.erp.billentity.ECO_ValuationVariants_PlantDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_RelevancyToCosting;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds per-run state in its fields, so one instance serves one order at a time; the fields are
 * overwritten by each entry point.
 */
public class ProductionOrderCostEstimate extends EntityContextAction {
	private Long productMaterialID;
	private Long productOrderTypeID;
	private Long productPlantID;
	/**
	 * Costing variant of the order; loadValuationVariant uses it to find the valuation variant
	 * that supplies the price strategies.
	 */
	private Long planCostingVariantID;
	/**
	 * Valuation variant document whose first ECO_ValuationVariants row gives the ordered price
	 * strategies MtlStrategy1 to MtlStrategy5.
	 */
	private RichDocument valuationVariantDoc;
	private Long companyCodeID;
	private Long currencyID;
	private Long accountChartID;
	/**
	 * Period type of the company code; PeriodFormula needs it to turn the plan issue date into a
	 * fiscal year and period.
	 */
	private Long periodTypeID;
	private Long controllingAreaID;
	private Long controllingAreaCurrencyID;
	private Long planIssuedDate;
	/**
	 * Fiscal year and period of the plan issue date; they select the activity price plan row and
	 * the target cost estimate voucher.
	 */
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Keys are either the key ID as a string or the key ID and account key ID joined by an
	 * underscore, as read by the two lookup methods.
	 */
	private HashMap<String, Long> keyedCostElementIDs;
	/**
	 * Material ID to material code for the product and the current order's BOM materials; used as
	 * the ObjResource text of material rows.
	 */
	private HashMap<Long, String> materialCodes;
	/**
	 * Account ID to primary cost element ID in the current controlling area; if two cost elements
	 * share an account, the later one in the list wins.
	 */
	private HashMap<Long, Long> costElementIDByAccountID;
	/**
	 * Valuation area rows (valuation type 0, product plant) for the product and BOM materials; the
	 * price, price quantity and valuation class lookups scan it and use the first row whose SOID
	 * matches.
	 */
	private DataTable materialValuationAreas;

	public ProductionOrderCostEstimate(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Loads the order by ID, rebuilds its plan estimate from scratch, sequences the rows and saves
	 * it directly, returning the new estimate's OID.
	 */
	public Long PPOrderCostEstimate(Long productionOrderID) throws Throwable {
		PP_ProductionOrder pp = PP_ProductionOrder.load(this.getMidContext(), productionOrderID);

		// get environment data
		this.productMaterialID = pp.getMaterialID();
		this.productPlantID = pp.getProductPlantID();
		this.productOrderTypeID = pp.getProductOrderTypeID();
		// Must run before PPOrderCostEstimate_Plan, which reads periodTypeID, controllingAreaID
		// and currencyID set here.
		loadOrganizationData();

		CO_PPOrderCostEstimate ppe = PPOrderCostEstimate_Plan(pp);
		renumberDetails(ppe);
		this.directSave(ppe);

		return ppe.getOID();
	}

	/**
	 * Same flow as PPOrderCostEstimate, but reads the production order from the document currently
	 * held by the context instead of loading it by ID.
	 */
	public Long PPOrderCostEstimateAfterSave() throws Throwable {
		PP_ProductionOrder pp = PP_ProductionOrder.parseDocument(this.getDocument());

		// get environment data
		this.productMaterialID = pp.getMaterialID();
		this.productPlantID = pp.getProductPlantID();
		this.productOrderTypeID = pp.getProductOrderTypeID();
		loadOrganizationData();

		CO_PPOrderCostEstimate ppe = PPOrderCostEstimate_Plan(pp);
		renumberDetails(ppe);
		this.directSave(ppe);

		return ppe.getOID();
	}

	/**
	 * Replaces any estimate of the order with a fresh one holding plan values only; it relies on
	 * the caller having set productPlantID and run loadOrganizationData, since it reads those
	 * fields without setting them.
	 */
	public CO_PPOrderCostEstimate PPOrderCostEstimate_Plan(PP_ProductionOrder pp) throws Throwable {
		// ---production order ID
		Long productionOrderID = pp.getBillID();

		// ---set shortcut data
		productMaterialID = pp.getMaterialID();
		productOrderTypeID = pp.getProductOrderTypeID();
		this.planCostingVariantID = pp.getPlanCostingVariantID();

		// --- determine the fiscal year and period from the issue date
		this.planIssuedDate = pp.getPlanIssuedDate();
		// The fiscal year and period found here decide which ECO_ActivityTypePricePlan row
		// addActivityCost reads.
		PeriodFormula periodFormula = new PeriodFormula(this);
		this.fiscalYear = periodFormula.getYearByDate(this.periodTypeID, this.planIssuedDate);
		this.fiscalPeriod = periodFormula.getPeriodByDate(this.periodTypeID, this.planIssuedDate);

		// load other reference
		loadValuationVariant();

		// delete existing cost estimate
		deleteEstimatesForOrder(productionOrderID);

		// get a new bill, set key fields
		CO_PPOrderCostEstimate ppe = newBillEntity(CO_PPOrderCostEstimate.class);
		ppe.setClientID(getMidContext().getClientID());
		ppe.setProductionOrderID(productionOrderID);
		ppe.setProductionOrderNumber(pp.getDocumentNumber());
		ppe.setProductOrderTypeID(pp.getProductOrderTypeID());
		ppe.setProductMaterialID(this.productMaterialID);
		ppe.setPlantID(this.productPlantID);
		ppe.setProductOrderTypeID(this.productOrderTypeID);
		ppe.setPlanCostingVariantID(this.planCostingVariantID);

		ppe.setPlanProductQuantity(pp.getQuantity());

		// --- add material cost
		loadLookupData(productionOrderID, this.productMaterialID);
		List<EPP_ProductionOrder_BOM> bomItems = pp.epp_productionOrder_BOMs();
		for (EPP_ProductionOrder_BOM bomItem : bomItems) {
			addBomMaterialCost(bomItem, ppe);
		}

		// --- add activity costs
		addRoutingCosts(pp, ppe);

		// ---add a credit for the main product
		if ((this.productMaterialID > 0) && (pp.getIsMultiProject() == 0)) {
			addCoProductCredit(this.productMaterialID, pp.getQuantity(), pp.getUnitID(), ppe);
		}

		return ppe;
	}

	/**
	 * Follows the chain plant, then company code (chart of accounts, period type, currency), then
	 * the controlling area assigned to that company code, then the controlling area currency.
	 */
	private void loadOrganizationData() throws Throwable {
		this.companyCodeID = BK_Plant.load(this.getMidContext(), this.productPlantID).getCompanyCodeID();
		BK_CompanyCode company = BK_CompanyCode.load(this.getMidContext(),this.companyCodeID);
		this.accountChartID = company.getAccountChartID();
		this.periodTypeID = company.getPeriodTypeID();
		this.currencyID = company.getCurrencyID();
		this.controllingAreaID = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(this.companyCodeID).loadNotNull()
				.getSOID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), this.controllingAreaID);
		this.controllingAreaCurrencyID = controllingArea.getCurrencyID();

	}

	/**
	 * Each existing head for the order is loaded as a full document and deleted, so a rerun never
	 * leaves two estimates for one order.
	 */
	private void deleteEstimatesForOrder(Long productionOrderID) throws Throwable {
		// delete existing cost estimate
		List<ECO_PPOrderCostEstimateHead> heads = ECO_PPOrderCostEstimateHead.loader(this.getMidContext())
				.ProductionOrderID(productionOrderID).loadList();
		if (heads != null) {
			for (ECO_PPOrderCostEstimateHead head : heads) {
				CO_PPOrderCostEstimate ppe = CO_PPOrderCostEstimate.load(this.getMidContext(),head.getOID());
				this.delete(ppe);
			}
		}
	}

	/**
	 * Removes rows whose quantities and amounts are all zero, then gives materials the first
	 * sequences, activities the next block, cost elements the next, and other types after them.
	 * For example 3 material, 2 activity and 1 cost element rows get 1-3, 4-5 and 6, and the other
	 * rows start at 7. Rows of business type 6 all get the row count taken before the empty rows
	 * were removed.
	 */
	private void renumberDetails(CO_PPOrderCostEstimate ppe) throws Throwable {
		// rows of business type 6 get the row count as their sequence
		int lastRowNum = ppe.eco_pPOrderCostEstimateDtls().size();
		int matLastRowNum = 0;
		int actLastRowNum = 0;
		int costLastRowNum = 0;

		List<ECO_PPOrderCostEstimateDtl> delDetails = new ArrayList<ECO_PPOrderCostEstimateDtl>();

		List<ECO_PPOrderCostEstimateDtl> details = ppe.eco_pPOrderCostEstimateDtls();
		for (ECO_PPOrderCostEstimateDtl detail : details) {
			// The first pass only counts rows per type; empty rows are collected and removed
			// afterwards so the list is not changed while it is iterated.
			if (isEmptyDetail(detail)) {
				delDetails.add(detail);
				continue;
			}

			if (detail.getBusinessType() == 1) { 																	// 1 物料
				matLastRowNum++;
			} else if (detail.getBusinessType() == 2) {															// 2->活动
				actLastRowNum++;
			} else if (detail.getBusinessType() == 3) {															// 3->成本要素
				costLastRowNum++;
			}
		}

		// Removal runs from the end of the collected list back to its start.
		for (int i = delDetails.size() - 1; i >= 0; i--) {
			ECO_PPOrderCostEstimateDtl detail = delDetails.get(i);
			ppe.deleteECO_PPOrderCostEstimateDtl(detail);
		}

		int nMat = 1;
		int nActivity = matLastRowNum + 1;
		int nCostEle = matLastRowNum + actLastRowNum + 1;
		int nOther = matLastRowNum + actLastRowNum + costLastRowNum + 1;

		details = ppe.eco_pPOrderCostEstimateDtls();
		for (ECO_PPOrderCostEstimateDtl detail : details) {
			if (detail.getBusinessType() == 1) { 																	// 1 物料
				detail.setSequence(nMat);
				nMat++;
			} else if (detail.getBusinessType() == 2) {															// 2->活动
				detail.setSequence(nActivity);
				nActivity++;
			} else if (detail.getBusinessType() == 3) {															// 3->成本要素
				detail.setSequence(nCostEle);
				nCostEle++;
			} else if (detail.getBusinessType() == 6) {
				detail.setSequence(lastRowNum);
			} else {
				detail.setSequence(nOther);
				nOther++;
			}
		}
	}

	/**
	 * A row counts as empty only when its actual, plan and target quantities and amounts are all
	 * zero; compareTo ignores scale, so 0.00 counts as zero.
	 */
	private boolean isEmptyDetail(ECO_PPOrderCostEstimateDtl detail) throws Throwable {
		boolean isEmpty = false;

		if ((detail.getActualQuantity().compareTo(BigDecimal.ZERO) == 0)
				&& (detail.getActualTotalMoney().compareTo(BigDecimal.ZERO) == 0)
				&& (detail.getActualTotalMoney().compareTo(BigDecimal.ZERO) == 0)
				&& (detail.getPlanQuantity().compareTo(BigDecimal.ZERO) == 0)
				&& (detail.getPlanTotalMoney().compareTo(BigDecimal.ZERO) == 0)
				&& (detail.getTargetQuantity().compareTo(BigDecimal.ZERO) == 0)
				&& (detail.getTargetTotalMoney().compareTo(BigDecimal.ZERO) == 0)) {
			isEmpty = true;
		}

		return isEmpty;
	}

	/**
	 * Adds a business type 5 row whose quantity and amount are negative, offsetting the cost of
	 * the quantity produced. The amount is quantity times price divided by the price quantity,
	 * rounded half up to 2 places: 50 units at 12.34 per 10 gives 61.70, stored as -61.70. The
	 * cost element comes from the AUF transaction account.
	 */
	private void addCoProductCredit(Long materialID, BigDecimal quantity, Long unitID, CO_PPOrderCostEstimate ppe)throws Throwable {
		BigDecimal price = this.getMaterialPrice(materialID);
		BigDecimal priceQty = this.getPriceQuantity(materialID);
		Long costElementID = getMaterialAccountCostElementID(materialID, true);

		// A new row is created on every call; nothing is merged with an existing type 5 row.
		ECO_PPOrderCostEstimateDtl estimateDtl = ppe.newECO_PPOrderCostEstimateDtl();
		estimateDtl.setBusinessType(5); 																								// 5主产品
		estimateDtl.setObjectType("M");
		estimateDtl.setMaterialID(materialID);
		estimateDtl.setObjResource(this.materialCodes.get(materialID).toString());
		estimateDtl.setUntID(unitID);
		estimateDtl.setPlanQuantity(quantity.negate());
		estimateDtl.setCurrencyID(this.currencyID);
		estimateDtl.setPlanTotalMoney(quantity.multiply(price).divide(priceQty, 2, 4).negate());
		estimateDtl.setCostElementID(costElementID);
	}

	/**
	 * Walks the order's operations: an operation whose control code marks external processing
	 * becomes one external row, and any other adds one activity row per activity type assigned to
	 * that operation.
	 */
	private void addRoutingCosts(PP_ProductionOrder pp, CO_PPOrderCostEstimate ppe) throws Throwable {
		List<EPP_ProductionOrder_Routing> routings = pp.epp_productionOrder_Routings();
		for (EPP_ProductionOrder_Routing routing : routings) {
			// 检查是不是外部加工
			Long controlCodeID = routing.getControlCodeID();
			EPP_ControlCode controlCode = EPP_ControlCode.load(this.getMidContext(),controlCodeID);
			if (controlCode.getExternalProcessing().equalsIgnoreCase("+")) {										// 1. 外部加工
				addExternalProcessingCost(routing, ppe);
			} else {
				Long workCenterID = routing.getWorkCenterID();
				Long costCenterID = routing.getCostCenterID();
				// Activity rows belong to an operation through POID, which holds the operation's
				// OID.
				List<EPP_ProductionOrder_ActiveType> activityTypeRows = pp.epp_productionOrder_ActiveTypes("POID",
						routing.getOID());
				if (activityTypeRows != null && activityTypeRows.size() > 0) {
					for (EPP_ProductionOrder_ActiveType activityTypeRow : activityTypeRows) {
						Long activityTypeID = activityTypeRow.getActivityTypeID();

						// 活动数量
						BigDecimal activityQuantity = activityTypeRow.getActiveTypeQuantity()
								.multiply(routing.getProcessQuantity())
								.divide(routing.getBaseQuantity(), 3, 4);

						// Zero or negative activity quantities add no row.
						if (activityQuantity.compareTo(BigDecimal.ZERO) <= 0)
							continue;

						addActivityCost(costCenterID, activityTypeID, activityQuantity, activityTypeRow.getUnitID(),
								ppe);

					}
				}

			}
		}
	}

	/*
	 * 1. 外部加工
	 * */
	private void addExternalProcessingCost(EPP_ProductionOrder_Routing routing,
			CO_PPOrderCostEstimate ppe) throws Throwable {
		// The vendor, purchasing info record and purchasing organization codes are loaded only to
		// build the row's ObjResource text.
		Long purchaseInfoRecordID = routing.getPurchaseInfoRecordID();
		MM_PurchaseInfoRecord purchaseInfoRecord = MM_PurchaseInfoRecord.load(this.getMidContext(),purchaseInfoRecordID);
		String purchaseInfoRecordCode = purchaseInfoRecord.getCode();

		Long vendorID = routing.getVendorID();
		BK_Vendor vendor = BK_Vendor.load(this.getMidContext(), vendorID);
		String vendorCode = vendor.getCode();

		Long purchasingOrganizationID = routing.getPurchasingOrganizationID();
		V_PurchasingOrganization purchaseOrganization = V_PurchasingOrganization.load(this.getMidContext(), purchasingOrganizationID);
		String purchaseOrganizationCode = purchaseOrganization.getCode();

		Long costElementID = routing.getCostElementID();

		BigDecimal netPrice = routing.getNetPrice();
		BigDecimal netPriceAmount = routing.getNetPriceAmount();
		BigDecimal processQuantity = routing.getProcessQuantity();
		// Net price is quoted per netPriceAmount units, so the amount is net price times quantity
		// over that amount, rounded half up to 2 places: 80 per 10 for 25 units gives 200.00.
		BigDecimal totalMoney = netPrice.multiply(processQuantity).divide(netPriceAmount, 2, 4);

		// No business type is set on this row, so renumberDetails sequences it by whatever type
		// the new row carries by default.
		ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
		ppeDtl.setObjectType("L");
		ppeDtl.setCostElementID(costElementID);
		ppeDtl.setObjResource(vendorCode + " " + purchaseInfoRecordCode + " " + purchaseOrganizationCode);
		ppeDtl.setUntID(routing.getBaseUnitID());
		ppeDtl.setPlanQuantity(processQuantity);
		ppeDtl.setCurrencyID(this.currencyID);
		ppeDtl.setPlanTotalMoney(totalMoney);
	}

	/**
	 * Adds to one row per activity type and cost center pair, creating it on first use, so several
	 * operations with the same pair sum into a single row. Activity type IDs of zero or below are
	 * ignored.
	 */
	private void addActivityCost(Long costCenterID, Long activityTypeID, BigDecimal activityQuantity, Long unitID,
			CO_PPOrderCostEstimate ppe) throws Throwable {
		if (activityTypeID <= 0) {
			return;
		}

		ECO_PPOrderCostEstimateDtl ppeDtl = null;
		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("ActivityTypeID", activityTypeID, "CostCenterID", costCenterID));
		if (ppeDtls != null && ppeDtls.size() > 0) {
			ppeDtl = ppeDtls.get(0);
		} else {
			ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setBusinessType(2); 																											// 2->活动
			ppeDtl.setObjectType("E");
			ppeDtl.setActivityTypeID(activityTypeID);

			V_CostCenter costCenter = V_CostCenter.load(this.getMidContext(),costCenterID);
			String costCenterCode = costCenter.getUseCode();

			ActivityType activityType = ActivityType.load(this.getMidContext(), activityTypeID);
			String activityCode = activityType.getUseCode();

			ppeDtl.setObjResource(costCenterCode + "/" + activityCode);
			ppeDtl.setCostCenterID(costCenterID);
		}

		// Requires a price plan row for the cost center, activity type and the fiscal year and
		// period set earlier; its distribution cost element replaces the row's cost element on
		// each call.
		ECO_ActivityTypePricePlan activityTypeRow = ECO_ActivityTypePricePlan.loader(this.getMidContext())
				.CostCenterID(costCenterID).ActivityTypeID(activityTypeID).FiscalYear(this.fiscalYear)
				.FiscalPeriod(this.fiscalPeriod).loadNotNull();
		ppeDtl.setCostElementID(activityTypeRow.getDistributeCostElementID());

		ppeDtl.setUntID(unitID);
		ppeDtl.setPlanQuantity(ppeDtl.getPlanQuantity().add(activityQuantity));
		ppeDtl.setCurrencyID(this.currencyID);

		// 活动计划总金额
		BigDecimal totalMoney = activityTypeRow.getVariableUnitPrice().add(activityTypeRow.getFixUnitPrice())
				.multiply(activityQuantity).divide(activityTypeRow.getPriceUnit(), 2, 4);
		ppeDtl.setPlanTotalMoney(ppeDtl.getPlanTotalMoney().add(totalMoney));
	}

	/**
	 * Returns 0 when the key ID has no entry.
	 */
	private Long getKeyedCostElementID(Long keyID) throws Throwable {
		Long costElementID = 0L;
		String key = Long.toString(keyID);
		if (keyedCostElementIDs.containsKey(key))
			costElementID = keyedCostElementIDs.get(key);

		return costElementID;
	}

	/**
	 * Adds one BOM item's demand at the valuation variant price to a material row. Virtual
	 * assemblies, items without a material and items whose costing relevancy rate is 0 add
	 * nothing.
	 */
	private void addBomMaterialCost(EPP_ProductionOrder_BOM bomItem, CO_PPOrderCostEstimate ppe) throws Throwable {
		if (bomItem.getIsVirtualAssembly() == 1) { 																						// 跳过虚拟项
			return;
		}

		if (bomItem.getMaterialID() <= 0) { 																							// 跳过空白项
			return;
		}

		// 相关性成本跳过0 相关性维度的
		Long relevancyToCostingID = bomItem.getRelevancyToCostingID();
		if (relevancyToCostingID > 0
				&& (EPP_RelevancyToCosting.load(this.getMidContext(),relevancyToCostingID).getRelevancyRate() == 0)) {
			return;
		}

		Long materialID = bomItem.getMaterialID();
		BigDecimal price = this.getMaterialPrice(materialID);

		Long costElementID =  0L ;
		int businessType = 1;

		// Co-products take business type 5 and the AUF account; other components take type 1 and
		// the VBR account, so a material can have separate consumption and co-product rows.
		if (bomItem.getIsCoProduct() == 1) {
			costElementID = getMaterialAccountCostElementID(materialID, true);
			businessType = 5;
		} else {
			costElementID = getMaterialAccountCostElementID(materialID, false);
		}

		// get the detail item for the material
		ECO_PPOrderCostEstimateDtl ppeDtl = null;
		// Rows merge on material and business type, so repeated BOM items of one material add up
		// in one row.
		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),  EntityUtil.toMap("MaterialID", materialID, "BusinessType", businessType));
		if (ppeDtls != null && ppeDtls.size() > 0) {
			ppeDtl = ppeDtls.get(0);
		} else {
			ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setBusinessType(businessType);
			ppeDtl.setObjectType("M");
			ppeDtl.setMaterialID(materialID);
			ppeDtl.setObjResource(this.materialCodes.get(materialID).toString());
			ppeDtl.setUntID(bomItem.getBaseUnitID());
			ppeDtl.setCurrencyID(this.currencyID);
		}

		ppeDtl.setPlanQuantity(ppeDtl.getPlanQuantity().add(bomItem.getDemandQuantity()));

		// get the price quantity
		BigDecimal priceQty = getPriceQuantity(materialID);
		// Each item's amount is rounded to 2 places before it is added, so a merged row's total is
		// a sum of rounded parts.
		BigDecimal totalMoney = bomItem.getDemandQuantity().multiply(price).divide(priceQty, 2, 4);
		ppeDtl.setPlanTotalMoney(ppeDtl.getPlanTotalMoney().add(totalMoney));
		ppeDtl.setCostElementID(costElementID);
	}

	/**
	 * Looks up the material's origin group in its valuation area row and tries the key
	 * "keyID_originGroup" first; without a match it falls back to the plain key ID, and returns 0
	 * when neither is present.
	 */
	private Long getCostElementIDForMaterial(Long materialID, Long keyID) throws Throwable {
		Long costElementID = 0L;
		Long acctKeyID = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID)
				.ValuationAreaID(this.productPlantID).ValuationTypeID(0L).loadNotNull().getOriginGroupID();// 0 原始
		if (acctKeyID > 0) {
			String key = keyID + "_" + acctKeyID;
			if (keyedCostElementIDs.containsKey(key))
				return keyedCostElementIDs.get(key);
		}

		String key = Long.toString(keyID);
		if (keyedCostElementIDs.containsKey(key))
			costElementID = keyedCostElementIDs.get(key);

		return costElementID;
	}

	private Long getConsumptionCostElementID(Long materialID) throws Throwable {
		return getMaterialAccountCostElementID(materialID, false);
	}

	/**
	 * Finds the G/L account through the GBB transaction key, using AUF for products and VBR for
	 * consumption, and maps it to a primary cost element. It throws, naming the material code,
	 * when no account is found; when the account has no primary cost element in the map,
	 * HashMap.get gives null.
	 */
	private Long getMaterialAccountCostElementID(Long materialID, boolean isProduct) throws Throwable {
		String acctMovementType = "";
		if (isProduct) { acctMovementType = "AUF"; } else { acctMovementType = "VBR"; }

		// get valuation class
		Long materialValuationClassID = 0L;
		// The valuation class stays 0 when the material has no row in the cached valuation areas.
		for (int i = 0; i < this.materialValuationAreas.size(); i++) {
			if (this.materialValuationAreas.getLong(i, "SOID").equals(materialID)) {
				materialValuationClassID = this.materialValuationAreas.getLong(i, "valuationClassID");
				break;
			}
		}

		// use transaction key AUF for main products
		TransactionKeyRule transKeyRule = new TransactionKeyRule(this, "GBB", materialValuationClassID, materialID,
				this.productPlantID, 0L, "", acctMovementType, 1);
		Long accountID = transKeyRule.getAccountID();

		if (accountID <= 0) {
			BK_Material material = BK_Material.load(this.getMidContext(),materialID);
			String materialCode = material.getCode();
			throw new Exception("物料 " + materialCode + transKeyRule.toString());
		}

		return this.costElementIDByAccountID.get(accountID);
	}

	/**
	 * Fills the three lookup caches for one order; it reads controllingAreaID and productPlantID,
	 * so the organization data must already be loaded.
	 */
	private void loadLookupData(Long productionOrderID, Long productMaterialID) throws Throwable {
		// load materials from product number and BOM
		String selectMaterial = " select OID,Code From BK_Material where OID=?";
		String selectBOMMaterials = " select OID,Code From BK_Material where OID in (Select MaterialID from EPP_ProductionOrder_BOM Where SOID=?)";
		DataTable dtProduct = this.getMidContext().getPrepareResultSet(selectMaterial, productMaterialID);
		DataTable dtBOM = this.getMidContext().getPrepareResultSet(selectBOMMaterials, productionOrderID);
		// The material code map is built from dtProduct after this call, so BOM materials are only
		// found if their rows end up in that table.
		ERPDataTableUtil.appendAll(dtBOM, dtProduct);
		this.materialCodes = new HashMap<Long, String>();
		for (int i = 0; i < dtProduct.size(); i++) {
			materialCodes.put(dtProduct.getLong(i, "OID"), dtProduct.getString(i, "Code"));
		}

		// load related cost elements
		this.costElementIDByAccountID = new HashMap<Long, Long>();

		List<ECO_CostElement> costElements = ECO_CostElement.loader(this.getMidContext())
				.ControllingAreaID(this.controllingAreaID).IsPrimaryCostEle(1).loadList();

		if (costElements != null && costElements.size() > 0) {
			for (ECO_CostElement costElement : costElements) {
				this.costElementIDByAccountID.put(costElement.getAccountID(), costElement.getOID());
			}
		}

		// Only valuation type 0 rows at the product plant are read, for the product itself and for
		// materials on the order's BOM; the BOM rows are appended to the product's table.
		String selectMVM = " select * From EGS_MaterialValuationArea where ValuationTypeID=0 and ValuationAreaID=? and SOID=?";
		String selectBOMMVM = " select * From EGS_MaterialValuationArea where ValuationTypeID=0 and ValuationAreaID=? and SOID in (Select MaterialID from EPP_ProductionOrder_BOM Where SOID=?)";
		this.materialValuationAreas = this.getMidContext().getPrepareResultSet(selectMVM, productPlantID, productMaterialID);
		DataTable dt_bommvm = this.getMidContext().getPrepareResultSet(selectBOMMVM, productPlantID, productionOrderID);
		ERPDataTableUtil.appendAll(dt_bommvm, this.materialValuationAreas);
	}

	/**
	 * Tries the valuation variant's five strategies in order and returns the first non-zero price;
	 * if all give zero, zero is returned. For example, if strategy 1 is standard price with
	 * Status_FI not 1, it yields zero, and a second strategy of moving price 8.5 is returned.
	 */
	private BigDecimal getMaterialPrice(Long materialID) throws Throwable {

		DataTable dtValuationStrategy = this.valuationVariantDoc.getDataTable("ECO_ValuationVariants");
		BigDecimal price = this.getPriceByValuationStrategy(materialID, dtValuationStrategy.getInt(0, "MtlStrategy1"));
		if (price.compareTo(new BigDecimal(0)) == 0) {
			price = this.getPriceByValuationStrategy(materialID, dtValuationStrategy.getInt(0, "MtlStrategy2"));
		} else {
			return price;
		}
		
		if (price.compareTo(new BigDecimal(0)) == 0) {
			price = this.getPriceByValuationStrategy(materialID, dtValuationStrategy.getInt(0, "MtlStrategy3"));
		} else {
			return price;
		}
		
		if (price.compareTo(new BigDecimal(0)) == 0) {
			price = this.getPriceByValuationStrategy(materialID, dtValuationStrategy.getInt(0, "MtlStrategy4"));
		} else {
			return price;
		}
		
		if (price.compareTo(new BigDecimal(0)) == 0) {
			price = this.getPriceByValuationStrategy(materialID, dtValuationStrategy.getInt(0, "MtlStrategy5"));
		} else {
			return price;
		}
		
		return price;
	}

	/**
	 * Uses the PriceQuantity of the material's first cached row; a missing row, null or zero all
	 * give 1, so the divisions by price quantity elsewhere never divide by zero.
	 */
	private BigDecimal getPriceQuantity(Long materialID) throws Throwable {
		BigDecimal priceQty = BigDecimal.ONE;
		for (int i = 0; i < this.materialValuationAreas.size(); i++) {
			if (this.materialValuationAreas.getLong(i, "SOID").equals(materialID)) {
				priceQty = TypeConvertor.toBigDecimal(this.materialValuationAreas.getInt(i, "PriceQuantity"));
				break;
			}
		}
		if ((priceQty == null) || priceQty.compareTo(BigDecimal.ZERO) == 0)
			priceQty = BigDecimal.ONE;
		return priceQty;
	}

	/**
	 * Returns zero when the material has no cached row or the status flag the strategy needs is
	 * not 1. Strategy 1 has an empty branch and so always yields zero.
	 */
	private BigDecimal getPriceByValuationStrategy(Long materialID, int priceStrategy) throws Throwable {
		BigDecimal price = BigDecimal.ZERO;
		int iRow = 0;
		boolean findRow = false;
		for (int i = 0; i < this.materialValuationAreas.size(); i++) {
			if (this.materialValuationAreas.getLong(i, "SOID").equals(materialID)) {
				findRow = true;
				iRow = i;
				break;
			}
		}

		if (!findRow)
			return price;

		if (priceStrategy == 1) {
		} else if (priceStrategy == 2) { 																// 2->标准价格
			// 财务状态
			if ((materialValuationAreas.size() > 0)
					&& (this.materialValuationAreas.getInt(iRow, "Status_FI").intValue() == 1)) {
				return this.materialValuationAreas.getNumeric(iRow, "StandardPrice");
			}
		} else if (priceStrategy == 3) { 															// 3->移动平均价
			if ((materialValuationAreas.size() > 0)
					&& (this.materialValuationAreas.getInt(iRow, "Status_FI").intValue() == 1)) {
				return this.materialValuationAreas.getNumeric(iRow, "MovingPrice");
			}
		} else if (priceStrategy == 4) { 															// 4->计划价格1
			if ((materialValuationAreas.size() > 0)
					&& (this.materialValuationAreas.getInt(iRow, "Status_CO").intValue() == 1)) {
				return this.materialValuationAreas.getNumeric(iRow, "plannedPrice1");
			}
		} else if (priceStrategy == 5) { 															// 5->计划价格2
			if ((materialValuationAreas.size() > 0)
					&& (this.materialValuationAreas.getInt(iRow, "Status_CO").intValue() == 1)) {

				return materialValuationAreas.getNumeric(iRow, "plannedPrice2");
			}

		} else if (priceStrategy == 6) {  																// 6->计划价格3
			if ((materialValuationAreas.size() > 0)
					&& (this.materialValuationAreas.getInt(iRow, "Status_CO").intValue() == 1)) {

				return materialValuationAreas.getNumeric(iRow, "plannedPrice3");
			}

		} else if (priceStrategy == 7) { 															// 7->按价格控制取价
			if ((materialValuationAreas.size() > 0)
					&& (this.materialValuationAreas.getInt(iRow, "Status_FI").intValue() == 1)) {
				// Strategy 7 follows the material's price control: type "s" gives the standard
				// price, any other type gives the moving price.
				if (this.materialValuationAreas.getString(iRow, "PriceType").equalsIgnoreCase("s")) { 							// s->标准价格
					return this.materialValuationAreas.getNumeric(iRow, "StandardPrice");
				} else {
					return this.materialValuationAreas.getNumeric(iRow, "MovingPrice");
				}
			}
		}

		return price;
	}

	/**
	 * Throws when the loader returns null for the valuation variant's assignment to the product
	 * plant; otherwise loads the whole valuation variant document for getMaterialPrice. It must
	 * run before any BOM item is priced.
	 */
	private void loadValuationVariant() throws Throwable {
		CO_CostingVariant cv = CO_CostingVariant.load(this.getMidContext(),this.planCostingVariantID);
		Long valuationVariantID = cv.getValuationVariantID();
		List<ECO_ValuationVariants_PlantDtl> dtl = ECO_ValuationVariants_PlantDtl.loader(this.getMidContext())
				.PlantID(this.productPlantID).SOID(valuationVariantID).loadList();

		if (dtl == null) {
			BK_Plant plant = BK_Plant.load(this.getMidContext(),this.productPlantID);
			throw new Exception("成本估算变式：" + cv.getCode() + " 的评估变式没有分配给工厂" + plant.getCode() + " " + plant.getName());
		}

		this.valuationVariantDoc = MidContextTool.loadObjectByID(this.getMidContext(), "CO_ValuationVariants", valuationVariantID);

	}

	// ------------------------------------------------------
	// 成本采集
	// ------------------------------------------------------

	protected void addActualCosts(CO_PPOrderCostEstimate ppe) throws Throwable {
		// - 收集Voucher凭证和物料凭证中的生产订单的有关费用信息
		// 生产订单
		Long productionOrderID = ppe.getProductionOrderID();

		// 将该订单下面的实际值清空
		List<ECO_PPOrderCostEstimateDtl> ppeDtls = ppe.eco_pPOrderCostEstimateDtls();

		for (ECO_PPOrderCostEstimateDtl ppeDtl : ppeDtls) {
			ppeDtl.setActualQuantity(BigDecimal.ZERO);
			ppeDtl.setActualTotalMoney(BigDecimal.ZERO);
		}

		// - collect activity costs and costs elements

		// 凭证数据

		List<ECO_VoucherDtl> voucherDtls = ECO_VoucherDtl.loader(this.getMidContext()).OrderID(productionOrderID)
				.RecordType(4).loadList();// 4 订单
		if (voucherDtls != null) {
			for (ECO_VoucherDtl voucherDtl : voucherDtls) {
				if (voucherDtl.getActivityTypeID() > 0) {
					addActivityActual(voucherDtl, ppe);
				} else if (voucherDtl.getMaterialID() > 0) {
					addMaterialActual(voucherDtl, ppe);
				} else {
					addCostElementActual(voucherDtl, ppe);
				}
			}
		}

		// 物料凭证外部
		List<EMM_MaterialDocument> materialDocuments = EMM_MaterialDocument.loader(this.getMidContext())
				.OrderNo(productionOrderID).IsValueUpdate(0).loadList();
		if ((materialDocuments != null) && (materialDocuments.size() > 0)) {
			for (EMM_MaterialDocument materialDocument : materialDocuments) {
				addMaterialDocumentActual(materialDocument, ppe);
			}
		}

	}

	/**
	 * Ignores the main product and documents without a material. A matching row is the first with
	 * that material of any business type; direction -1 adds the quantity and any other direction
	 * subtracts it. A material without a row gets a new type 1 row with zero plan values.
	 */
	private void addMaterialDocumentActual(EMM_MaterialDocument materialDocument, CO_PPOrderCostEstimate ppe)
			throws Throwable {
		Long materialID = materialDocument.getMaterialID();
		if (materialID <= 0)
			return;
		if (materialID.equals(ppe.getProductMaterialID()))
			return;

		ECO_PPOrderCostEstimateDtl ppeDtl = null;
		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(), "MaterialID",materialID);
		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ppeDtl = ppeDtls.get(0);
			if (materialDocument.getDirection() == -1) {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(materialDocument.getBaseQuantity()));
			} else {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().subtract(materialDocument.getBaseQuantity()));
			}
		} else {
			ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setBusinessType(1); 																							// 1->物料
			ppeDtl.setObjectType("M");
			ppeDtl.setMaterialID(materialID);
			ppeDtl.setObjResource(BK_Material.load(this.getMidContext(),materialID).getCode());
			ppeDtl.setUntID(materialDocument.getBaseUnitID());
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setCurrencyID(this.currencyID);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);
			if (materialDocument.getDirection() == -1) {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(materialDocument.getBaseQuantity()));
			} else {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().subtract(materialDocument.getBaseQuantity()));
			}
		}
	}

	/**
	 * Only lines whose source object number starts with "KL" are used. The cost center code is the
	 * text between the first underscore at or after index 3 and the last underscore, so
	 * "KL_1000_CC01_PROD" gives "CC01", which is then resolved in the current controlling area.
	 */
	private void addActivityActual(ECO_VoucherDtl actual, CO_PPOrderCostEstimate ppe) throws Throwable {
		Long activityTypeID = actual.getActivityTypeID();
		String srcObjectNumber = actual.getSrcObjectNumber();
		if (!srcObjectNumber.startsWith("KL")) {
			return;
		}

		String costCenterCode = srcObjectNumber.substring(srcObjectNumber.indexOf("_", 3) + 1,
				srcObjectNumber.lastIndexOf("_"));
		Long costCenterID = V_CostCenter.loader(this.getMidContext()).ControllingAreaID(this.controllingAreaID)
				.UseCode(costCenterCode).loadNotNull().getID();
		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("ActivityTypeID", activityTypeID, "CostCenterID", costCenterID));
		if (ppeDtls != null && ppeDtls.size() > 0) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			// For direction 1 the quantity sign follows the amount: positive adds, negative
			// subtracts, and a zero amount subtracts only when the voucher head has a reversal
			// bill. The amount itself is added as posted.
			if (actual.getDirection() == 1) {
				if (actual.getItemMoney().compareTo(BigDecimal.ZERO) > 0) {
					ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(actual.getActivityTypeQuantity()));
				} else if (actual.getItemMoney().compareTo(BigDecimal.ZERO) < 0) {
					ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().subtract(actual.getActivityTypeQuantity()));
				} else {
					Long reversibleID = ECO_VoucherHead.loader(this._context).SOID(actual.getSOID()).load()
							.getReversalBillID();
					if (reversibleID > 0) {
						ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().subtract(actual.getActivityTypeQuantity()));
					} else {
						ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(actual.getActivityTypeQuantity()));
					}
				}

				ppeDtl.setActualTotalMoney(ppeDtl.getActualTotalMoney().add(actual.getItemMoney()));
			} else {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().subtract(actual.getActivityTypeQuantity()));
				ppeDtl.setActualTotalMoney(ppeDtl.getActualTotalMoney().subtract(actual.getItemMoney()));
			}
		} else {
			// A pair with no row yet gets a new activity row with zero plan values and actual
			// values signed by direction; no business type is set on it.
			ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setObjectType("E");																																					// E->活动

			ActivityType activityType = ActivityType.load(this.getMidContext(), activityTypeID);
			String activityCode = activityType.getUseCode();
			ppeDtl.setActivityTypeID(activityTypeID);
			ppeDtl.setCostCenterID(costCenterID);
			ppeDtl.setObjResource(costCenterCode + "/" + activityCode);
			ppeDtl.setUntID(actual.getUnitID());
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setCurrencyID(this.currencyID);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);

			if (actual.getDirection() == 1) {
				ppeDtl.setActualQuantity(actual.getActivityTypeQuantity());
				ppeDtl.setActualTotalMoney(actual.getItemMoney());
			} else {
				ppeDtl.setActualQuantity(actual.getActivityTypeQuantity().negate());
				ppeDtl.setActualTotalMoney(actual.getItemMoney().negate());
			}

			ppeDtl.setCostElementID(actual.getCostElementID());
		}
	}

	/**
	 * Matches the first row with this cost element and no activity type or material. Under
	 * direction 1 a positive amount adds the quantity and any other amount subtracts its absolute
	 * value; other directions subtract quantity and amount.
	 */
	private void addCostElementActual(ECO_VoucherDtl actual, CO_PPOrderCostEstimate ppe) throws Throwable {
		Long costElementID = actual.getCostElementID();

		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(), EntityUtil.toMap("CostElementID", costElementID, "ActivityTypeID", 0L, "MaterialID", 0L));

		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			if (actual.getDirection() == 1) {
				if (actual.getItemMoney().compareTo(BigDecimal.ZERO) > 0) {
					ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(actual.getQuantity()));
				} else {
					ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().subtract(actual.getQuantity().abs()));
				}
				ppeDtl.setActualTotalMoney(ppeDtl.getActualTotalMoney().add(actual.getItemMoney()));
			} else {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().subtract(actual.getQuantity()));
				ppeDtl.setActualTotalMoney(ppeDtl.getActualTotalMoney().subtract(actual.getItemMoney()));
			}
		} else {
			// A new type 3 row keeps an actual quantity of zero and takes only the amount, negated
			// when the direction is not 1.
			ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setObjectType("G"); 																									// G 成本要素
			ppeDtl.setBusinessType(3);
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);
			ppeDtl.setActualQuantity(BigDecimal.ZERO);
			if (actual.getDirection() == 1) {
				ppeDtl.setActualTotalMoney(actual.getItemMoney());
			} else {
				ppeDtl.setActualTotalMoney(actual.getItemMoney().negate());
			}
			ppeDtl.setCurrencyID(this.currencyID);
			ppeDtl.setCostElementID(actual.getCostElementID());
		}
	}

	/**
	 * The debit/credit indicator picks the row type: "A" matches type 6, "L" matches type 5
	 * (co-product), anything else type 1.
	 */
	private void addMaterialActual(ECO_VoucherDtl actual, CO_PPOrderCostEstimate ppe) throws Throwable {
		Long materialID = actual.getMaterialID();
		Long productMaterialID = ppe.getProductMaterialID();

		List<ECO_PPOrderCostEstimateDtl> ppeDtls = null;
		if (actual.getDCIndicator().equalsIgnoreCase("A")) {
			ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(), EntityUtil.toMap("MaterialID", materialID, "BusinessType", 6));
		} else if (actual.getDCIndicator().equalsIgnoreCase("L")) {
			ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(), EntityUtil.toMap("MaterialID", materialID, "BusinessType", 5));
		} else {
			ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(), EntityUtil.toMap("MaterialID", materialID, "BusinessType", 1));
		}

		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			// The signed amount is the line amount times its direction, and the quantity takes the
			// same sign: amount 100 with direction -1 gives -100 and quantity 4 becomes -4. A zero
			// amount adds the quantity as posted.
			BigDecimal price = actual.getItemMoney().multiply(new BigDecimal(actual.getDirection()));
			ppeDtl.setActualTotalMoney(ppeDtl.getActualTotalMoney().add(price));

			if (price.compareTo(BigDecimal.ZERO) > 0) {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(actual.getQuantity().abs()));
			} else if (price.compareTo(BigDecimal.ZERO) == 0) {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(actual.getQuantity()));
			} else {
				ppeDtl.setActualQuantity(ppeDtl.getActualQuantity().add(actual.getQuantity().abs().negate()));
			}
		} else {
			// With no matching row, a new one of the chosen type is created with zero plan values
			// and the same signing rules.
			ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			if (actual.getDCIndicator().equalsIgnoreCase("A")) {
				ppeDtl.setBusinessType(6);
			} else if (actual.getDCIndicator().equalsIgnoreCase("L")) {
				ppeDtl.setBusinessType(5);
			} else {
				ppeDtl.setBusinessType(1);
			}

			ppeDtl.setObjectType("M");
			ppeDtl.setMaterialID(materialID);
			ppeDtl.setObjResource(BK_Material.load(this.getMidContext(),materialID).getCode());
			ppeDtl.setUntID(actual.getUnitID());
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setCurrencyID(this.currencyID);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);

			BigDecimal price = actual.getItemMoney().multiply(new BigDecimal(actual.getDirection()));
			ppeDtl.setActualTotalMoney(price);

			if (price.compareTo(BigDecimal.ZERO) > 0) {
				ppeDtl.setActualQuantity(actual.getQuantity().abs());
			} else if (price.compareTo(BigDecimal.ZERO) == 0) {
				ppeDtl.setActualQuantity(actual.getQuantity());
			} else {
				ppeDtl.setActualQuantity(actual.getQuantity().abs().negate());
			}

			ppeDtl.setCostElementID(actual.getCostElementID());
		}

	}

	/**
	 * Follows an FI voucher line to its source material document and returns that document's
	 * movement type code.
	 */
	private String getMoveTypeCode(Long costVoucherID)throws Throwable {
		EFI_VoucherDtl dtl = EFI_VoucherDtl.loader(this.getMidContext()).OID(costVoucherID).loadNotNull();
		EMM_MaterialDocument document = EMM_MaterialDocument.loader(this.getMidContext()).OID(dtl.getSrcOID())
				.loadNotNull();
		EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(),document.getMoveTypeID());
		String moveTypeCode = moveType.getCode();
		return moveTypeCode;
	}

	// ------------------------------------------------------
	// 成本采集
	// ------------------------------------------------------
	public Long genProductionOrderActualCost(Long productionOrderID) throws Throwable {
		PP_ProductionOrder pp = PP_ProductionOrder.load(this.getMidContext(),productionOrderID);

		// get environment data
		this.productMaterialID = pp.getMaterialID();
		this.productPlantID = pp.getProductPlantID();
		this.productOrderTypeID = pp.getProductOrderTypeID();
		loadOrganizationData();

		ECO_PPOrderCostEstimateHead head = ECO_PPOrderCostEstimateHead.loader(this.getMidContext())
				.ProductionOrderID(productionOrderID).load();
		CO_PPOrderCostEstimate ppe;

		if (head != null) {
			ppe = CO_PPOrderCostEstimate.load(this.getMidContext(),head.getOID());
		} else {
			ppe = PPOrderCostEstimate_Plan(pp);
		}

		// Actuals go in before targets so that rows created by postings can also receive target
		// values.
		addActualCosts(ppe);
		addTargetCosts(ppe, pp);

		renumberDetails(ppe);
		this.save(ppe);

		return ppe.getID();
	}

	/**
	 * Runs the same steps as genProductionOrderActualCost, so it refreshes actual values as well
	 * as target values.
	 */
	public Long genProductionOrderTargetCost(Long productionOrderID) throws Throwable {
		PP_ProductionOrder pp = PP_ProductionOrder.load(this.getMidContext(),productionOrderID);

		// get environment data
		this.productMaterialID = pp.getMaterialID();
		this.productPlantID = pp.getProductPlantID();
		this.productOrderTypeID = pp.getProductOrderTypeID();
		loadOrganizationData();

		ECO_PPOrderCostEstimateHead head = ECO_PPOrderCostEstimateHead.loader(this.getMidContext())
				.ProductionOrderID(productionOrderID).load();
		CO_PPOrderCostEstimate ppe;

		if (head != null) {
			ppe = CO_PPOrderCostEstimate.load(this.getMidContext(), head.getOID());
		} else {
			ppe = PPOrderCostEstimate_Plan(pp);
		}

		addActualCosts(ppe);
		addTargetCosts(ppe, pp);

		renumberDetails(ppe);
		this.save(ppe);

		return ppe.getID();
	}

	/**
	 * Target values scale the product's valid material cost estimate voucher to the quantity
	 * received for the order; when no voucher or no goods movement for the product is found,
	 * targets stay at zero.
	 */
	protected void addTargetCosts(CO_PPOrderCostEstimate ppe,PP_ProductionOrder pp) throws Throwable {
		// 生产订单
		Long productionOrderID = ppe.getProductionOrderID();

		// 将该订单下面的目标值清空
		List<ECO_PPOrderCostEstimateDtl> ppeDtls = ppe.eco_pPOrderCostEstimateDtls();

		for (ECO_PPOrderCostEstimateDtl ppeDtl : ppeDtls) {
			ppeDtl.setTargetQuantity(BigDecimal.ZERO);
			ppeDtl.setTargetTotalMoney(BigDecimal.ZERO);
		}

		// 主产品
		Long productMaterialID = ppe.getProductMaterialID();

		// ---get the current fiscal year and period
		this.planIssuedDate = pp.getPlanIssuedDate();
		PeriodFormula periodFormula = new PeriodFormula(this);
		this.fiscalYear = periodFormula.getYearByDate(this.periodTypeID, this.planIssuedDate);
		this.fiscalPeriod = periodFormula.getPeriodByDate(this.periodTypeID, this.planIssuedDate);

		// ---load the latest cost estimate voucher for the main product
		ECO_MaterialEstimateVoucherH voucherHead = null;
		// Sales order production with special identity "E" uses the type B estimate of that sales
		// order item; other orders use the plant's estimate for the exact fiscal period, or else
		// the one with the latest valid-from date on or before the issue date.
		if (pp.getSaleOrderBillID() > 0 && pp.getSpecialIdentity().equalsIgnoreCase("E")) {
			// 先得出销售订单行号
			Long saleOrderItemID = pp.getSaleOrderItemID();

			voucherHead = ECO_MaterialEstimateVoucherH.loader(this.getMidContext())
					.EstimateMaterialID(productMaterialID).EstimateType("B")
					.SaleOrderID(pp.getSaleOrderBillID())
					.SaleOrderDtlID(saleOrderItemID).IsValID(1)
					.loadFirst();
		} else {
			// 首先找出指定 会计期间 的评估清单
			voucherHead = ECO_MaterialEstimateVoucherH.loader(this.getMidContext()).PlantID(this.productPlantID)
					.EstimateMaterialID(productMaterialID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod)
					.IsValID(1).loadFirst();
			// 如果没有，则找出一个在会计期间之前的最近期间的评估清单
			if (voucherHead == null) {
				voucherHead = ECO_MaterialEstimateVoucherH.loader(this.getMidContext()).PlantID(this.productPlantID)
						.EstimateMaterialID(productMaterialID).CostingValidDateFrom("<=", this.planIssuedDate)
						.IsValID(1).orderBy("CostingValidDateFrom").desc().loadFirst();
			}

		}

		if (voucherHead == null) {
			return;
		}
		CO_MaterialEstimateVoucher voucher = CO_MaterialEstimateVoucher.load(this.getMidContext(),voucherHead.getOID());

		// ---calculate target costs from the received product quantity
		List<EMM_MaterialDocument> materialDocuments = EMM_MaterialDocument.loader(this.getMidContext())
				.MaterialID(productMaterialID).OrderNo(productionOrderID).loadList();
		if ((materialDocuments == null) || (materialDocuments.size() == 0))
			return;

		// Nets movement types 101 and 102 by direction: a receipt of 60 with direction 1 and a
		// reversal of 10 with another direction give 50.
		BigDecimal quantity = BigDecimal.ZERO;
		for (EMM_MaterialDocument materialDocument : materialDocuments) {
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(),materialDocument.getMoveTypeID());
			if (moveType.getCode().equalsIgnoreCase("101") || moveType.getCode().equalsIgnoreCase("102")) {
				if (materialDocument.getDirection() == 1) {
					quantity = quantity.add(materialDocument.getBaseQuantity());
				} else {
					quantity = quantity.subtract(materialDocument.getBaseQuantity());
				}
			}
		}

		// Each voucher line is routed by its object type; lines of other types are skipped.
		List<ECO_MaterialEstimateVoucherDtl> dtls = voucher.eco_materialEstimateVoucherDtls();
		for (ECO_MaterialEstimateVoucherDtl voucherDtl : dtls) {
			if (voucherDtl.getObjectType().equalsIgnoreCase("M")) { 																// 材料
				addMaterialTarget(voucher.getLotSize(), voucherDtl, ppe, quantity);
			} else if (voucherDtl.getObjectType().equalsIgnoreCase("E")) { 														// 活动
				addActivityTarget(voucher.getLotSize(), voucherDtl, ppe, quantity);
			} else if (voucherDtl.getObjectType().equalsIgnoreCase("G")) { 														// 成本要素
				addCostElementTarget(voucher.getLotSize(), voucherDtl, ppe, quantity);
			} else if (voucherDtl.getObjectType().equalsIgnoreCase("L")) { 														// 外部加工
				addExternalTarget(voucher.getLotSize(), voucherDtl, ppe, quantity);
			}
		}
		addTargetMaterialCredit(voucher, ppe, quantity);
	}

	/**
	 * Scales the voucher line by received quantity over lot size (quantity to 3 places, amount to
	 * 2): 8 hours for a lot of 100 with 50 received gives 4.000. Targets are added to a matching
	 * activity and cost center row, which were reset to zero beforehand.
	 */
	private void addActivityTarget(BigDecimal lotSize, ECO_MaterialEstimateVoucherDtl vDtl, CO_PPOrderCostEstimate ppe,
			BigDecimal quantity) throws Throwable {
		Long activityTypeID = vDtl.getActivityTypeID();
		Long costCenterID = vDtl.getCostCenterID();

		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("ActivityTypeID", activityTypeID, "CostCenterID", costCenterID));

		BigDecimal activityQuantity = vDtl.getQuantity().multiply(quantity).divide(lotSize, 3, 4);
		BigDecimal targetTotalMoney = vDtl.getTotalMoney().multiply(quantity).divide(lotSize, 2, 4);

		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			ppeDtl.setTargetQuantity(ppeDtl.getTargetQuantity().add(activityQuantity));
			ppeDtl.setTargetTotalMoney(ppeDtl.getTargetTotalMoney().add(targetTotalMoney));
		} else {
			// Creates an activity row with zero plan values when the estimate has none for the
			// pair.
			ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setObjectType("E"); 																								// 活动
			ActivityType activityType = ActivityType.load(this.getMidContext(), activityTypeID);
			
			String activityCode = activityType.getUseCode();
			ppeDtl.setActivityTypeID(activityTypeID);
			ppeDtl.setCostCenterID(costCenterID);
			
			V_CostCenter costCenter = V_CostCenter.load(this.getMidContext(),costCenterID);
			String costCenterCode = costCenter.getUseCode();
			ppeDtl.setObjResource(costCenterCode + "/" + activityCode);

			ppeDtl.setUntID(vDtl.getUntID());
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);
			ppeDtl.setCurrencyID(this.currencyID);

			ppeDtl.setTargetQuantity(activityQuantity);
			ppeDtl.setTargetTotalMoney(targetTotalMoney);

			ppeDtl.setCostElementID(vDtl.getCostElementID());
		}
	}

	/**
	 * Matches on cost element and cost center, and replaces the matched row's target values rather
	 * than adding to them.
	 */
	private void addCostElementTarget(BigDecimal lotSize, ECO_MaterialEstimateVoucherDtl vDtl,
			CO_PPOrderCostEstimate ppe, BigDecimal quantity) throws Throwable {
		Long costElementID = vDtl.getCostElementID();
		Long costCenterID = vDtl.getCostCenterID();

		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("CostElementID", costElementID, "CostCenterID", costCenterID));

		BigDecimal targetQuantity = vDtl.getQuantity().multiply(quantity).divide(lotSize, 3, 4);
		BigDecimal targetTotalMoney = vDtl.getTotalMoney().multiply(quantity).divide(lotSize, 2, 4);

		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			ppeDtl.setTargetQuantity(targetQuantity);
			ppeDtl.setTargetTotalMoney(targetTotalMoney);
		} else {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setObjectType("G"); 																							// 成本要素
			ppeDtl.setCostCenterID(costCenterID);
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);
			ppeDtl.setTargetQuantity(targetQuantity);
			ppeDtl.setTargetTotalMoney(targetTotalMoney);
			ppeDtl.setCurrencyID(this.currencyID);
			ppeDtl.setCostElementID(vDtl.getCostElementID());
		}
	}

	/**
	 * Matches the first row with the cost element and no activity type or material, replacing its
	 * targets; a new row is created as an external processing row.
	 */
	private void addExternalTarget(BigDecimal lotSize, ECO_MaterialEstimateVoucherDtl vDtl,
			CO_PPOrderCostEstimate ppe, BigDecimal quantity) throws Throwable {
		Long costElementID = vDtl.getCostElementID();

		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("CostElementID", costElementID, "ActivityTypeID", 0L, "MaterialID", 0L));

		BigDecimal targetQuantity = vDtl.getQuantity().multiply(quantity).divide(lotSize, 3, 4);
		BigDecimal targetTotalMoney = vDtl.getTotalMoney().multiply(quantity).divide(lotSize, 2, 4);

		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			ppeDtl.setTargetQuantity(targetQuantity);
			ppeDtl.setTargetTotalMoney(targetTotalMoney);
		} else {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setObjectType("L");// 外部加工
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);
			ppeDtl.setTargetQuantity(targetQuantity);
			ppeDtl.setTargetTotalMoney(targetTotalMoney);
			ppeDtl.setCurrencyID(this.currencyID);
			ppeDtl.setCostElementID(vDtl.getCostElementID());
		}

	}

	/**
	 * Matches the type 1 row of the material and replaces its targets, creating a type 1 row with
	 * zero plan values when none exists.
	 */
	private void addMaterialTarget(BigDecimal lotSize, ECO_MaterialEstimateVoucherDtl vDtl, CO_PPOrderCostEstimate ppe,
			BigDecimal quantity) throws Throwable {
		Long materialID = vDtl.getMaterialID();

		BigDecimal targetQuantity = vDtl.getQuantity().multiply(quantity).divide(lotSize, 3, 4);
		BigDecimal targetTotalMoney = vDtl.getTotalMoney().multiply(quantity).divide(lotSize, 2, 4);

		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("MaterialID", materialID, "BusinessType", 1));

		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			ppeDtl.setTargetQuantity(targetQuantity);
			ppeDtl.setTargetTotalMoney(targetTotalMoney);
		} else {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppe.newECO_PPOrderCostEstimateDtl();
			ppeDtl.setObjectType("M");
			ppeDtl.setBusinessType(1);
			ppeDtl.setMaterialID(materialID);
			ppeDtl.setObjResource(BK_Material.load(this.getMidContext(), materialID).getCode());
			ppeDtl.setUntID(vDtl.getUntID());
			ppeDtl.setPlanQuantity(BigDecimal.ZERO);
			ppeDtl.setPlanTotalMoney(BigDecimal.ZERO);
			ppeDtl.setCurrencyID(this.currencyID);
			ppeDtl.setTargetQuantity(targetQuantity);
			ppeDtl.setTargetTotalMoney(targetTotalMoney);
			ppeDtl.setCostElementID(vDtl.getCostElementID());
		}

	}

	/**
	 * The credit is the voucher's material price times the received quantity, without lot size
	 * scaling or rounding, stored negated. It is written only when a type 5 row for the estimated
	 * material already exists.
	 */
	private void addTargetMaterialCredit(CO_MaterialEstimateVoucher voucher, CO_PPOrderCostEstimate ppe,
			BigDecimal quantity) throws Throwable {
		Long materialID = voucher.getEstimateMaterialID();
		BigDecimal targetTotalMoney = voucher.getMaterialPrice().multiply(quantity);

		List<ECO_PPOrderCostEstimateDtl> ppeDtls = EntityUtil.filter(ppe.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("MaterialID", materialID, "BusinessType", 5));

		if ((ppeDtls != null) && (ppeDtls.size() > 0)) {
			ECO_PPOrderCostEstimateDtl ppeDtl = ppeDtls.get(0);
			ppeDtl.setTargetQuantity(quantity.negate());
			ppeDtl.setTargetTotalMoney(targetTotalMoney.negate());
		}
	}
}
