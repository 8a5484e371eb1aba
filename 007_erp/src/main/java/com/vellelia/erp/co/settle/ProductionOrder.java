/*
 * Works out the planned and actual cost of a production order as cost-detail rows, split into
 * material rows and activity rows. preCostEstimate parses the order from the current document and
 * deletes the order's earlier cost-detail rows. It then reads the plant and order-type parameters
 * to reach a plan and an actual valuation variant, gets rows from materialCostDetails and
 * activityCostDetails, and saves each one. Material rows price BOM quantities with the plan
 * variant and material-document quantities with the actual variant. Activity rows price routing
 * and confirmation quantities through activity price plans. Prices come from strategy chains on
 * the valuation variant, tried in order until one gives a price.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.CO_ActivityType;
import com.vellelia.erp.billentity.CO_CostingVariant;
import com.vellelia.erp.billentity.CO_ValuationVariant;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EPP_Confirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderCostDetail;
import com.vellelia.erp.billentity.V_ControllingArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductionOrder extends EntityContextAction {

	/**
	 * CostElement marker on rows built from BOM lines and material documents.
	 */
	private static final String MaterialCost = "M";

	/**
	 * CostElement marker on rows built from routing and confirmation activity types; these rows
	 * also get a CostElementID.
	 */
	private static final String ActivityCost = "E";

	public ProductionOrder(RichDocumentContext context) {
		super(context);
	}

	public void costEstimate() throws Throwable {
		MessageFacade.throwException("CO_PRODUCTIONORDER002");
		this.preCostEstimate();
	}

	private void preCostEstimate() throws Throwable {
		PP_ProductionOrder order = PP_ProductionOrder.parseDocument(this.getDocument());
		Long sOID = order.getSOID();

		// Removing the order's stored rows first lets a rerun replace the estimate instead of
		// adding a second set beside it.
		getMidContext().executeUpdate(new SqlString().append("delete from ", "EPP_ProductionOrderCostDtl",
				" where ", "ProductionOrderSOID", "=").appendPara(sOID));

		Long planPlantID = order.getPlanPlantID();
		Long productOrderTypeID = order.getProductOrderTypeID();
		EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(this.getMidContext())
				.PlantID(planPlantID).ProductOrderTypeID(productOrderTypeID).load();
		// Without parameters for this plant and order type there is no costing variant to read, so
		// message CO_PRODUCTIONORDER003 is raised.
		if (paras == null) {
			MessageFacade.throwException("CO_PRODUCTIONORDER003");
		}

		// Each costing variant only supplies a valuation variant, and the valuation variants carry
		// the price strategies used below.
		Long planCostingVariantID = paras.getPlanCostingVariantID();
		CO_CostingVariant planCostingVariant = CO_CostingVariant
				.load(this.getMidContext(), planCostingVariantID);
		Long planVariantID = planCostingVariant.getValuationVariantID();

		CO_ValuationVariant planValuationVariant = CO_ValuationVariant.load(
				this.getMidContext(), planVariantID);

		Long actualCostingVariantID = paras.getActualCostingVariantID();
		CO_CostingVariant actualCostingVariant = CO_CostingVariant.load(
				this.getMidContext(), actualCostingVariantID);
		Long actualVariantID = actualCostingVariant.getValuationVariantID();
		CO_ValuationVariant actualValuationVariant = CO_ValuationVariant.load(
				this.getMidContext(), actualVariantID);

		// Material and activity rows are built in separate lists, so merging happens within each
		// kind only: by material on one side and by activity type on the other.
		List<PP_ProductionOrderCostDetail> resultList = new ArrayList<PP_ProductionOrderCostDetail>();
		List<PP_ProductionOrderCostDetail> materialDetails = this.materialCostDetails(
				order, planValuationVariant, actualValuationVariant);
		resultList.addAll(materialDetails);

		List<PP_ProductionOrderCostDetail> activityDetails = this.activityCostDetails(
				order, planValuationVariant, actualValuationVariant);
		resultList.addAll(activityDetails);

		for (PP_ProductionOrderCostDetail detail : resultList) {
			save(detail);
		}
	}

	/**
	 * 计算物料成本明细
	 */
	private List<PP_ProductionOrderCostDetail> materialCostDetails(PP_ProductionOrder order,
			CO_ValuationVariant planValuationVariant, CO_ValuationVariant actualValuationVariant)
			throws Throwable {
		List<PP_ProductionOrderCostDetail> details = new ArrayList<PP_ProductionOrderCostDetail>();

		Long clientID = order.getClientID();
		Long sOID = order.getSOID();

		List<EPP_ProductionOrder_BOM> boms = order.epp_productionOrder_BOMs();
		// One row per BOM line with no merging, so two BOM lines with the same material give two
		// rows. Plan cost is base quantity times plan price, e.g. 4 × 2.50 = 10.00.
		for (EPP_ProductionOrder_BOM bom : boms) {
			Long materialID = bom.getMaterialID();
			Long plantID = bom.getPlantID();
			BigDecimal price = this.getMaterialPrice(materialID, plantID, planValuationVariant); // 单位标准价格
			BigDecimal planQuantity = bom.getBOMBaseQuantity(); // 基本单位标准数量
			BigDecimal planCostMoney = planQuantity.multiply(price);

			PP_ProductionOrderCostDetail detail = newBillEntity(PP_ProductionOrderCostDetail.class);
			detail.setCostElement(MaterialCost);
			detail.setClientID(clientID);
			detail.setProductionOrderSOID(sOID);
			detail.setMaterialID(materialID);
			detail.setPlanCostMoney(planCostMoney);
			detail.setPlanQuantity(planQuantity);
			details.add(detail);
		}

		// Material documents belong to the order when DynOrderID equals the order SOID, and they
		// are priced with the actual valuation variant.
		List<EMM_MaterialDocument> materialDocuments = EMM_MaterialDocument.loader(this.getMidContext())
				.DynOrderID(sOID).loadList();
		if (materialDocuments != null) {
			for (EMM_MaterialDocument document : materialDocuments) {
				Long materialID = document.getMaterialID();
				Long plantID = document.getPlantID();
				BigDecimal price = this.getMaterialPrice(materialID, plantID, actualValuationVariant);
				BigDecimal actualQuantity = document.getBaseQuantity();
				
				BigDecimal actualCostMoney = actualQuantity.multiply(price);
				
				// Looks up a row in details by MaterialID, which may be a BOM row, so actual
				// figures land on the same row as the plan figures for that material.
				PP_ProductionOrderCostDetail detail = EntityUtil.findBill(details, "MaterialID", materialID);
				// With no row yet for the material, a new actual-only row is built, which also
				// carries the document's base unit.
				if (detail == null) {
					detail = newBillEntity(PP_ProductionOrderCostDetail.class);
					detail.setCostElement(MaterialCost);
					detail.setClientID(clientID);
					detail.setProductionOrderSOID(sOID);
					detail.setMaterialID(materialID);
					detail.setActualCostMoney(actualCostMoney);
					detail.setActualQuantity(actualQuantity);
					detail.setUnitID(document.getBaseUnitID());
					details.add(detail);
					MessageFacade.throwException("CO_PRODUCTIONORDER004");
				}
				else {
					// Adds to the running actuals: a row at 3 units and 7.50, plus a document of 2
					// units at 2.50, ends at 5 units and 12.50.
					actualCostMoney = actualCostMoney.add(detail.getActualCostMoney());
					detail.setActualCostMoney(actualCostMoney);
					actualQuantity = actualQuantity.add(detail.getActualQuantity());
					detail.setActualQuantity(actualQuantity);
				}
			}
		}

		return details;
	}

	/**
	 * Tries the variant's five material strategies in order and returns the first non-zero price;
	 * the fifth result is returned even when zero. The zero test uses compareTo, so 0.00 also
	 * counts as zero. For example, strategy 2 on a material with price type V gives zero, so a
	 * following strategy 3 returns the moving price.
	 */
	private BigDecimal getMaterialPrice(Long materialID, Long plantID, CO_ValuationVariant valuationVariant)
			throws Throwable {
		BigDecimal price = this.getMaterialPriceByStrategy(materialID, plantID,
				valuationVariant.getMtlStrategy1());

		if (price.compareTo(BigDecimal.ZERO) != 0) {
			return price;
		}

		price = this.getMaterialPriceByStrategy(materialID, plantID, valuationVariant.getMtlStrategy2());

		if (price.compareTo(BigDecimal.ZERO) != 0) {
			return price;
		}

		price = this.getMaterialPriceByStrategy(materialID, plantID, valuationVariant.getMtlStrategy3());

		if (price.compareTo(BigDecimal.ZERO) != 0) {
			return price;
		}

		price = this
				.getMaterialPriceByStrategy(materialID, plantID, valuationVariant.getMtlStrategy4());

		if (price.compareTo(BigDecimal.ZERO) != 0) {
			return price;
		}

		price = this
				.getMaterialPriceByStrategy(materialID, plantID, valuationVariant.getMtlStrategy5());

		return price;
	}

	/**
	 * Maps a strategy code to a price from the material's valuation-area record for the plant,
	 * with GlobalValuationTypeID 0. Codes 2 and 3 answer only when the price type is "S" or "V"
	 * respectively. Codes 4 to 6 return planned prices 1 to 3 whatever the price type, and code 7
	 * picks the standard or moving price by price type.
	 */
	@SuppressWarnings("deprecation")
	private BigDecimal getMaterialPriceByStrategy(Long materialID, Long plantID, int strategyType)
			throws Throwable {
		EGS_MaterialValuationArea valuateArea;
		// Code 1 leaves its block empty and falls through to the zero at the end.
		if (strategyType == 1) { // 策略1不取价格

		}
		else if (strategyType == 2) { // 标准价格
			valuateArea = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(plantID).GlobalValuationTypeID(0L).load();
			if (valuateArea != null
					&& valuateArea.getPriceType().equals("S")) {
				return valuateArea.getStandardPrice();
			}
		}
		else if (strategyType == 3) { // 移动平均价
			valuateArea = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(plantID).GlobalValuationTypeID(0L).load();
			if (valuateArea != null
					&& valuateArea.getPriceType().equals("V")) {
				return valuateArea.getMovingPrice();
			}
		}
		else if (strategyType == 4) { // 计划价格1
			valuateArea = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(plantID).GlobalValuationTypeID(0L).load();
			// Planned prices are returned without checking the price type.
			if (valuateArea != null) {
				return valuateArea.getPlannedPrice1();
			}
		}
		else if (strategyType == 5) { // 计划价格2
			valuateArea = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(plantID).GlobalValuationTypeID(0L).load();
			if (valuateArea != null) {
				return valuateArea.getPlannedPrice2();
			}
		}
		else if (strategyType == 6) { // 计划价格3
			valuateArea = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(plantID).GlobalValuationTypeID(0L).load();
			if (valuateArea != null) {
				return valuateArea.getPlannedPrice3();
			}
		}
		else if (strategyType == 7) { // 按价格控制取标准价或移动平均价
			valuateArea = EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(materialID).ValuationAreaID(plantID).GlobalValuationTypeID(0L).load();
			if (valuateArea != null) {
				String priceIdentifier = valuateArea.getPriceType();
				if (priceIdentifier.equals("S")) {
					return valuateArea.getStandardPrice();
				}
				else if (priceIdentifier.equals("V")) {
					return valuateArea.getMovingPrice();
				}
			}
		}

		// Reached for code 1, for unknown codes, when there is no record, or when the price type
		// does not fit the code; getMaterialPrice then moves on to its next strategy.
		return BigDecimal.ZERO;
	}

	/**
	 * 计算作业成本明细
	 */
	private List<PP_ProductionOrderCostDetail> activityCostDetails(PP_ProductionOrder order,
			CO_ValuationVariant planValuationVariant, CO_ValuationVariant actualValuationVariant)
			throws Throwable {
		List<PP_ProductionOrderCostDetail> details = new ArrayList<PP_ProductionOrderCostDetail>();
		Long clientID = order.getClientID();
		Long sOID = order.getSOID();
		Long basicEndDate = order.getBasicEndDate();
		PeriodFormula formula = new PeriodFormula(this.getMidContext());

		// The plan version is the one with code "0", and loadNotNull requires it to exist. This
		// same version ID is used to price both planned and actual activity quantities.
		ECO_Version planVersion = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull();
		Long planVersionID = planVersion.getOID();
		// 计划作业成本
		List<EPP_ProductionOrder_Routing> routings = order.epp_productionOrder_Routings(
				"SOID", order.getOID());
		// Routing lines are those whose SOID is the order OID. Each routing's activity types are
		// those whose POID is that routing's OID.
		for (EPP_ProductionOrder_Routing routing : routings) {
			Long costCenterID = routing.getCostCenterID();

			Long controllingAreaID = routing.getControllingAreaID();
			Long periodTypeID = V_ControllingArea.load(this.getMidContext(), controllingAreaID)
					.getPeriodTypeID();
			// Year and period come from the order's basic end date under the controlling area's
			// period type, for confirmations as well. Plan and actual quantities in the same
			// controlling area are therefore priced in the same period.
			int fiscalYear = formula.getYearByDate(periodTypeID, basicEndDate);
			int fiscalPeriod = formula.getPeriodByDate(periodTypeID, basicEndDate);

			List<EPP_ProductionOrder_ActiveType> activeTypes = order
					.epp_productionOrder_ActiveTypes("POID", routing.getOID());
			if (activeTypes != null && activeTypes.size() > 0) {
				for (EPP_ProductionOrder_ActiveType activeType : activeTypes) {
					Long activityTypeID = activeType.getActivityTypeID();
					BigDecimal activityTypeQuantity = activeType.getActiveTypeQuantity();
					this.addActivityCostDetail(planValuationVariant, clientID, controllingAreaID,
							planVersionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID,
							activityTypeQuantity, activeType.getUnitID(), sOID, details, false);
				}
			}
		}

		// 实际作业成本
		List<EPP_ProcessConfirm> confirms = EPP_ProcessConfirm.loader(this.getMidContext())
				.SrcSOID(sOID).loadList();
		// Confirmations belong to the order when SrcSOID equals the order SOID. Their activity
		// types are loaded by SOID equal to the confirmation OID.
		if (confirms != null) {
			for (EPP_ProcessConfirm confirm : confirms) {
				Long costCenterID = confirm.getCostCenterID();

				Long controllingAreaID = confirm.getControllingAreaID();
				Long periodTypeID = V_ControllingArea.load(this.getMidContext(), controllingAreaID)
						.getPeriodTypeID();
				int fiscalYear = formula.getYearByDate(periodTypeID, basicEndDate);
				int fiscalPeriod = formula.getPeriodByDate(periodTypeID, basicEndDate);

				List<EPP_Confirm_ActiveType> activeTypes = EPP_Confirm_ActiveType.loader(
						this.getMidContext()).SOID(confirm.getOID()).loadList();
				if (activeTypes != null && activeTypes.size() > 0) {
					for (EPP_Confirm_ActiveType activeType : activeTypes) {
						Long activityTypeID = activeType.getActivityTypeID();
						BigDecimal activityTypeQuantity = activeType.getConfirmActiveTypeQuantity();
						// Confirmed quantities go through the same helper. They are merged by
						// activity type into the same rows as routing quantities, as ActualCostMoney
						// and ActualQuantity.
						this.addActivityCostDetail(actualValuationVariant, clientID,
								controllingAreaID, planVersionID, fiscalYear, fiscalPeriod,
								costCenterID, activityTypeID, activityTypeQuantity,
								activeType.getActivityTypeUnitID(), sOID, details, true);
					}
				}
			}
		}

		return details;
	}

	private void addActivityCostDetail(CO_ValuationVariant valuationVariant, Long clientID,
			Long controllingAreaID, Long versionID, int fiscalYear, int fiscalPeriod, Long costCenterID,
			Long activityTypeID, BigDecimal activityTypeQuantity, Long activeTypeUnitID, Long sOID,
			List<PP_ProductionOrderCostDetail> details, boolean isActual) throws Throwable {
		// Activity types with an ID of zero or below are skipped and add nothing.
		if (activityTypeID <= 0) {
			return;
		}

		// The row's CostElementID is the activity type's allocation cost element.
		Long costElementID = CO_ActivityType.load(this.getMidContext(), activityTypeID)
				.getAllocationCostElementID();
		ActivityTypePrice activityTypePrice = this.getActivityTypePrice(valuationVariant, clientID,
				controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID);
		
		// Cost is (fixed + variable unit price) × quantity, so 30 + 20 at 2 units gives 100.
		BigDecimal activityTypePriceSum = activityTypePrice.fixUnitPrice
				.add(activityTypePrice.variableUnitPrice);
		BigDecimal costMoney = activityTypePriceSum.multiply(activityTypeQuantity);

		// 判断同作业类型记录是否存在，如果存在，则相加处理
		PP_ProductionOrderCostDetail detail = EntityUtil.findBill(details, "ActivityTypeID",
				activityTypeID);
		// Rows are keyed only by activity type. Lines from different cost centers are summed into
		// one row, though each line is priced with its own cost center's plan. The unit and cost
		// element come from the first occurrence.
		if (detail == null) {
			detail = newBillEntity(PP_ProductionOrderCostDetail.class);
			detail.setCostElement(ActivityCost);
			detail.setClientID(clientID);
			detail.setProductionOrderSOID(sOID);
			detail.setActivityTypeID(activityTypeID);

			// A new row fills only the plan pair or only the actual pair, depending on isActual.
			if (isActual) {
				detail.setActualCostMoney(costMoney);
				detail.setActualQuantity(activityTypeQuantity);
			}
			else {
				detail.setPlanCostMoney(costMoney);
				detail.setPlanQuantity(activityTypeQuantity);
			}
			detail.setUnitID(activeTypeUnitID);
			detail.setCostElementID(costElementID);
			details.add(detail);
		}
		else if (isActual) {
			detail.setActualCostMoney(costMoney.add(detail.getActualCostMoney()));
			detail.setActualQuantity(activityTypeQuantity.add(detail.getActualQuantity()));
		}
		else {
			costMoney = costMoney.add(detail.getPlanCostMoney());
			detail.setPlanCostMoney(costMoney);

			activityTypeQuantity = activityTypeQuantity.add(detail.getPlanQuantity());
			detail.setPlanQuantity(activityTypeQuantity);
		}
	}

	/**
	 * 获取作业类型价格
	 */
	private ActivityTypePrice getActivityTypePrice(CO_ValuationVariant valuationVariant,
			Long clientID, Long controllingAreaID, Long versionID, int fiscalYear, int fiscalPeriod,
			Long costCenterID, Long activityTypeID) throws Throwable {
		// Tries the variant's three activity strategies in order and returns the first price
		// found. If none gives one, an ERPException asks for the activity type quantity and price
		// plan to be set.
		ActivityTypePrice activityTypePrice = null;
		
		activityTypePrice = this.getActivityTypePriceByStrategy(
				valuationVariant.getActivityStrategy1(), clientID, controllingAreaID, versionID,
				fiscalYear, fiscalPeriod, costCenterID, activityTypeID);
		if (activityTypePrice != null) {
			return activityTypePrice;
		}

		
		activityTypePrice = this.getActivityTypePriceByStrategy(
				valuationVariant.getActivityStrategy2(), clientID, controllingAreaID, versionID,
				fiscalYear, fiscalPeriod, costCenterID, activityTypeID);
		if (activityTypePrice != null) {
			return activityTypePrice;
		}
		
		activityTypePrice = this.getActivityTypePriceByStrategy(
				valuationVariant.getActivityStrategy3(), clientID, controllingAreaID, versionID,
				fiscalYear, fiscalPeriod, costCenterID, activityTypeID);
		if (activityTypePrice != null) {
			return activityTypePrice;
		}
		
		throw new ERPException(this.getEnv(), "请设置作业类型作业量与价格计划");
	}

	private ActivityTypePrice getActivityTypePriceByStrategy(int strategyType, Long clientID,
			Long controllingAreaID, Long versionID, int fiscalYear, int fiscalPeriod, Long costCenterID,
			Long activityTypeID) throws Throwable {
		// Only code 1 reads the price plan. Every other code returns null, so getActivityTypePrice
		// moves on to its next strategy.
		if (strategyType == 1) { // 价格计划
			return this.loadActivityTypePrice(clientID, controllingAreaID, versionID, fiscalYear,
					fiscalPeriod, costCenterID, activityTypeID);
		}
		return null;
	}

	/**
	 * 取作业价格
	 */
	private ActivityTypePrice loadActivityTypePrice(Long clientID, Long controllingAreaID, Long versionID,
			int fiscalYear, int fiscalPeriod, Long costCenterID, Long activityTypeID) throws Throwable {
		// Takes the first plan matching controlling area, version, fiscal year, period, cost
		// center and activity type. clientID is not part of the filter, and when no plan matches
		// the method returns null.
		ECO_ActivityTypePricePlan pricePlan = ECO_ActivityTypePricePlan.loader(this.getMidContext())
				.ControllingAreaID(controllingAreaID).VersionID(versionID).FiscalYear(fiscalYear)
				.FiscalPeriod(fiscalPeriod).CostCenterID(costCenterID).ActivityTypeID(activityTypeID).loadFirst();
		if (pricePlan == null) {
			return null;
		}

		BigDecimal fixUnitPrice = pricePlan.getFixUnitPrice(); // 固定率
		BigDecimal variableUnitPrice = pricePlan.getVariableUnitPrice(); // 变动率

		ActivityTypePrice activityTypePrice = new ActivityTypePrice();
		activityTypePrice.fixUnitPrice = fixUnitPrice;
		activityTypePrice.variableUnitPrice = variableUnitPrice;
		
		activityTypePrice.activityTypeQuantity = pricePlan.getActivityTypeQuantity();
		return activityTypePrice;
	}
}
