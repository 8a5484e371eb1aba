/*
 * Works out cost-accounting prices and cost elements for materials, work centers and activity
 * types. Material prices come from getMaterialPrice: when the material-plant's special procurement
 * type has SpecialGain "L", it reads purchase info records and purchase orders; otherwise it tries
 * the valuation variant's valuation-area strategies. Cost element IDs are resolved through a "GBB"
 * transaction key rule to an account, then to the cost element assigned to that account in the
 * controlling area. Activity prices walk the valuation variant's three activity strategies over
 * plan or actual price tables. Every price walk tries strategies in order, returns the first
 * usable price and falls back to zero, and all reads go through the context given to the
 * constructor.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.CO_ValuationVariant;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostingVariant;
import com.vellelia.erp.billentity.ECO_ValuationVariant;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Has no fields of its own, so every result depends only on the arguments and on what the
 * inherited context loads.
 */
public class COPSCommonUtil extends EntityContextAction {

	public COPSCommonUtil(RichDocumentContext context) {
		super(context);
	}

	/**
	 * fvvId must name an existing CO_ValuationVariant, since its strategy fields drive both
	 * branches. The method returns zero when no configured strategy yields a price.
	 */
	public BigDecimal getMaterialPrice(Long fvvId /* 估价视图ID */, Long plantID, Long materialID, Long date)
			throws Throwable {
		boolean isSpecialProcurement = isSpecialProcurement(materialID, plantID);
		CO_ValuationVariant valuationVariant = CO_ValuationVariant.load(this.getMidContext(), fvvId);
		BigDecimal materialPrice = BigDecimal.ZERO;
		if (isSpecialProcurement) {
			materialPrice = this.getOutActivityPrice(valuationVariant, plantID, materialID, date);
		} else {
			materialPrice = this.getMaterialPriceByStrategy(valuationVariant, plantID, materialID, date);
		}

		return materialPrice;
	}

	/**
	 * Tries OutActivityStrategy1, 2 and 3 in order, always with info type 1, and returns the first
	 * strictly positive price. For example, with strategies 9, 0 and 0 and no flagged purchase
	 * order, calls 2 and 3 pass code 0, which getPurchaseInfoPrice answers with zero. The fallback
	 * below is skipped because strategy 1 is not zero, so the result is zero.
	 */
	private BigDecimal getOutActivityPrice(CO_ValuationVariant valuationVariant, Long plantID, Long materialID,
			Long date) throws Throwable {

		int outActivityStrategy1 = valuationVariant.getOutActivityStrategy1();
		int outActivityStrategy = 1;
		BigDecimal purchaseAreaPrice = getPurchaseInfoPrice(plantID, materialID, date, outActivityStrategy1,
				outActivityStrategy);
		if (purchaseAreaPrice.compareTo(BigDecimal.ZERO) > 0) {
			return purchaseAreaPrice;
		}
		int outActivityStrategy2 = valuationVariant.getOutActivityStrategy2();
		purchaseAreaPrice = getPurchaseInfoPrice(plantID, materialID, date, outActivityStrategy2, outActivityStrategy);
		if (purchaseAreaPrice.compareTo(BigDecimal.ZERO) > 0) {
			return purchaseAreaPrice;
		}
		int outActivityStrategy3 = valuationVariant.getOutActivityStrategy3();
		purchaseAreaPrice = getPurchaseInfoPrice(plantID, materialID, date, outActivityStrategy3, outActivityStrategy);

		// A zero strategy code matches neither branch of getPurchaseInfoPrice, so the result
		// computed just above is already zero when this branch replaces it. Whatever the third
		// step produces is returned, even if it is not positive.
		if (outActivityStrategy1 == 0 && outActivityStrategy2 == 0 && outActivityStrategy3 == 0) {
			// 未配置外协策略时,取采购信息条件价格
			purchaseAreaPrice = getPurchaseInfoPrice(plantID, materialID, date, 3, outActivityStrategy);
		}
		if (purchaseAreaPrice.compareTo(BigDecimal.ZERO) > 0) {
			return purchaseAreaPrice;
		}
		return purchaseAreaPrice;
	}

	/**
	 * orderStrategy selects the source: 3 reads PB00 condition net prices on the info-record
	 * validity rows, 9 reads purchase order line prices, and any other code leaves the price at
	 * zero. outActivityStrategy is used only as the info-type filter. The result is the smallest
	 * price found across all matching records, seeded by the first usable one.
	 */
	private BigDecimal getPurchaseInfoPrice(Long plantID, Long materialID, Long date, int orderStrategy,
			int outActivityStrategy) throws Throwable {
		// 默认价格为0
		BigDecimal purchaseAreaPrice = BigDecimal.ZERO;

		// Loaded for every call, whatever orderStrategy is. Its purchasing organization filters
		// the validity rows in strategy 3.
		EMM_PurchasingOrgPlantRelation plantRelation = EMM_PurchasingOrgPlantRelation.loader(this.getMidContext())
				.PlantID(plantID).load();
		Long purchasingOrganizationID = plantRelation.getPurchasingOrganizationID();

		// Selects the info-record heads for the material that have at least one detail row of the
		// requested info type. The subquery only restricts which heads are chosen; the later
		// lookups filter again by type.
		SqlString sqlPIRHead = new SqlString()
				.append(" select * from EMM_PurchaseInfoRecordHead h where h.MaterialID=").appendPara(materialID)
				.append(" and h.SOID IN (" + " SELECT SOID FROM EMM_PurchaseInfoRecordDtl where InfoType = ")
				.appendPara(outActivityStrategy).append(")");

		// 获取满足条件的采购信息记录
		DataTable pir = this.getMidContext().getResultSet(sqlPIRHead);
		if (orderStrategy == 3) {
			// Loaded once before the loop, because every validity row is matched against this same
			// PB00 condition type.
			EGS_ConditionType eGS_ConditionType = EGS_ConditionType.loader(this.getMidContext()).Application("M")
					.UseCode("PB00").load();
			if (pir != null && pir.size() > 0) {
				for (int j = 0; j < pir.size(); j++) {
					Long pirSOID = pir.getLong(j, "SOID");
					// A validity row qualifies when the date falls inside its start and end dates
					// (both inclusive) and the row has the same info type, purchasing organization
					// and plant.
					List<EMM_PurchaseInfoRecordValid> pirv = EMM_PurchaseInfoRecordValid.loader(this.getMidContext())
							.SOID(pirSOID).ValidInfoType(outActivityStrategy).ValidStartDate("<=", date)
							.ValidEndDate(">=", date).PurchasingOrganizationID(purchasingOrganizationID)
							.ValidPlantID(plantID).loadList();
					if (pirv == null || pirv.size() == 0) {
						continue;
					}
					for (EMM_PurchaseInfoRecordValid eMM_PurchaseInfoRecordValid : pirv) {
						EMM_PurchaseInfoRecordCondDtl purchaseInfoRecordCondDtl = EMM_PurchaseInfoRecordCondDtl
								.loader(this.getMidContext()).POID(eMM_PurchaseInfoRecordValid.getOID())
								.ItemInfoType(outActivityStrategy).ConditionTypeID(eGS_ConditionType.getOID()).load();
						if(purchaseInfoRecordCondDtl == null) {
							continue;
						}
						BigDecimal purValidPirSetPrice = purchaseInfoRecordCondDtl.getNetPrice();
						// Keeps the minimum: the first nonzero net price seeds the value, and
						// later prices replace it only if smaller. For example, prices 0, 12.5 and
						// 10 give 12.5 and then 10.
						if (purchaseAreaPrice.compareTo(BigDecimal.ZERO) != 0) {
							if (purchaseAreaPrice.compareTo(purValidPirSetPrice) > 0) {
								purchaseAreaPrice = purValidPirSetPrice;
							}
						} else {
							if (purValidPirSetPrice.compareTo(BigDecimal.ZERO) != 0) {
								purchaseAreaPrice = purValidPirSetPrice;
							}
						}
					}
				}
			}
		}
		// For each head, the price comes from the purchase order that has a line flagged
		// IsInfoUpdate = 1 for this info record, plant and material. Heads without such a line are
		// skipped.
		if (orderStrategy == 9) {
			if (pir != null && pir.size() > 0) {
				for (int i = 0; i < pir.size(); i++) {

					EMM_PurchaseOrderDtl infoUpdate = EMM_PurchaseOrderDtl.loader(this.getMidContext())
							.PurchaseInfoRecordID(pir.getLong(i, "OID")).PlantID(plantID).MaterialID(materialID)
							.IsInfoUpdate(1).loadFirst();
					if (infoUpdate == null) {
						continue;
					}
					// Within the same order document (SOID) as the flagged line, takes the line
					// that sorts first by Price for this info record, plant and material.
					EMM_PurchaseOrderDtl infoUpdateLowest = EMM_PurchaseOrderDtl.loader(this.getMidContext())
							.PurchaseInfoRecordID(pir.getLong(i, "OID")).PlantID(plantID).MaterialID(materialID)
							.orderBy("Price").SOID(infoUpdate.getSOID()).loadFirst();

					if (infoUpdateLowest == null) {
						continue;
					}
					BigDecimal orderPrice = infoUpdateLowest.getPrice();
					// Same minimum rule as strategy 3, except that the seed price must be strictly
					// positive.
					if (purchaseAreaPrice.compareTo(BigDecimal.ZERO) != 0) {
						if (purchaseAreaPrice.compareTo(orderPrice) > 0) {
							purchaseAreaPrice = orderPrice;
						}
					} else {
						if (orderPrice.compareTo(BigDecimal.ZERO) > 0) {
							purchaseAreaPrice = orderPrice;
						}
					}
				}
			}
		}
		return purchaseAreaPrice;
	}

	/**
	 * 按估价区策略获取物料价格
	 */
	private BigDecimal getMaterialPriceByStrategy(CO_ValuationVariant valuationVariant, Long plantID, Long materialID,
			Long date) throws Throwable {
		// 物料价格策略1，先按照先策略去估价区获取价格
		int pstrategy1 = valuationVariant.getMtlStrategy1();
		// Walks MtlStrategy1 to MtlStrategy5 and stops at the first price that is not zero. Unlike
		// the outsourcing path, a negative price ends the walk here. A strategy code of 0 or 1
		// produces zero in getValuationAreaPrice, so the walk moves on to the next strategy.
		BigDecimal materialPrice = getValuationAreaPrice(valuationVariant, plantID, materialID, date, pstrategy1);

		if (materialPrice.compareTo(new BigDecimal(0)) != 0) {
			return materialPrice;
		}

		int pstrategy2 = valuationVariant.getMtlStrategy2();
		// 按照策略2获取物料价格
		materialPrice = getValuationAreaPrice(valuationVariant, plantID, materialID, date, pstrategy2);

		if (materialPrice.compareTo(new BigDecimal(0)) != 0) {
			return materialPrice;
		}
		int pstrategy3 = valuationVariant.getMtlStrategy3();
		// 按照策略3获取物料价格
		materialPrice = getValuationAreaPrice(valuationVariant, plantID, materialID, date, pstrategy3);

		if (materialPrice.compareTo(new BigDecimal(0)) != 0) {
			return materialPrice;
		}

		int pstrategy4 = valuationVariant.getMtlStrategy4();
		// 按照策略4获取物料价格
		materialPrice = getValuationAreaPrice(valuationVariant, plantID, materialID, date, pstrategy4);

		if (materialPrice.compareTo(new BigDecimal(0)) != 0) {
			return materialPrice;
		}

		int pstrategy5 = valuationVariant.getMtlStrategy5();
		// 按照策略5获取物料价格
		materialPrice = getValuationAreaPrice(valuationVariant, plantID, materialID, date, pstrategy5);
		if (materialPrice.compareTo(new BigDecimal(0)) != 0) {
			return materialPrice;
		}
		return materialPrice;
	}

	// 按照各项策略从估价区中获取价格
	private BigDecimal getValuationAreaPrice(CO_ValuationVariant valuationVariant, Long plantID, Long materialID,
			Long date, int pstrategy) throws Throwable {
		// Maps each strategy code to a price: 2 standard, 3 moving average, 4 to 6 planned prices
		// 1 to 3, 7 standard or moving by price type, and 8 the purchase info price. Any other
		// code gives zero. Each price is per unit: divide(priceQuantity, 6, 4) uses ROUND_HALF_UP
		// at scale 6, so a standard price of 250 per 100 gives 2.500000.
		BigDecimal materialPrice = BigDecimal.ZERO; // 默认价格为0

		// 载入物料价格
		EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID)
				.ValuationAreaID(plantID)
				.GlobalValuationTypeID(Long.valueOf(0)) // 为空取普通类型
				.load();

		// The record is keyed by material (SOID) and uses the plant ID as the valuation area. When
		// no record with global valuation type 0 exists, zero is returned and the caller tries its
		// next strategy.
		if (valuationArea == null) {
			return materialPrice;
		}

		// A price quantity of zero is replaced by 1 so that the divisions below cannot throw
		// ArithmeticException.
		BigDecimal priceQuantity = TypeConvertor.toBigDecimal(valuationArea.getPriceQuantity());
		// 价格单位为空时默认为1
		if (BigDecimal.ZERO.compareTo(priceQuantity) == 0 || priceQuantity == null) {
			priceQuantity = BigDecimal.ONE;
		}

		if (pstrategy == 2) { // 标准价格
			// Strategies 2, 3 and 7 need FI status 1, and strategies 4 to 6 need CO status 1. If
			// the status is not met, the price stays zero.
			if (valuationArea.getStatus_FI() == 1) { // 标准视图
				materialPrice = valuationArea.getStandardPrice().divide(priceQuantity, 6, 4);
			}
		} else if (pstrategy == 3) { // 移动平均价格

			if (valuationArea.getStatus_FI() == 1) { // 标准视图
				materialPrice = valuationArea.getMovingPrice().divide(priceQuantity, 6, 4);
			}

		} else if (pstrategy == 4) { // 计划价格1
			if (valuationArea.getStatus_CO() == 1) { // 成本核算视图
				// Strategies 4, 5 and 6 all require PlannedPrice1Date to fall in the same year and
				// month as the costing date. In any other month they give zero.
				if (ERPDateUtil.getYearMonth(valuationArea.getPlannedPrice1Date()) == ERPDateUtil.getYearMonth(date)) {
					materialPrice = valuationArea.getPlannedPrice1().divide(priceQuantity, 6, 4);
				} else
					materialPrice = BigDecimal.ZERO;
			}
		} else if (pstrategy == 5) { // 计划价格2
			if (valuationArea.getStatus_CO() == 1) { // 成本核算视图
				if (ERPDateUtil.getYearMonth(valuationArea.getPlannedPrice1Date()) == ERPDateUtil.getYearMonth(date)) {
					materialPrice = valuationArea.getPlannedPrice2().divide(priceQuantity, 6, 4);
				} else
					materialPrice = BigDecimal.ZERO;
			}
		} else if (pstrategy == 6) { // 计划价格3
			if (valuationArea.getStatus_CO() == 1) { // 成本核算视图
				if (ERPDateUtil.getYearMonth(valuationArea.getPlannedPrice1Date()) == ERPDateUtil.getYearMonth(date)) {
					materialPrice = valuationArea.getPlannedPrice3().divide(priceQuantity, 6, 4);
				} else
					materialPrice = BigDecimal.ZERO;
			}
		} else if (pstrategy == 7) { // 标准/移动平均价格
			if (valuationArea.getStatus_FI() == 1) { // 标准视图
				// A price type of "S", in either case, selects the standard price; any other value
				// selects the moving average price.
				if (valuationArea.getPriceType().equalsIgnoreCase("S")) {
					materialPrice = valuationArea.getStandardPrice().divide(priceQuantity, 6, 4);
				} else {
					materialPrice = valuationArea.getMovingPrice().divide(priceQuantity, 6, 4);
				}
			}
		} else if (pstrategy == 8) { // 采购信息记录价格
			// PurchasingInfoStrategy1 becomes orderStrategy, so only the codes 3 and 9 can yield a
			// price. Here info type 3 is passed, where the outsourcing path passes 1.
			int oStrategy = valuationVariant.getPurchasingInfoStrategy1();
			materialPrice = getPurchaseInfoPrice(plantID, materialID, date, oStrategy, 3);
		}
		return materialPrice;
	}

	/**
	 * Returns true only when the special procurement type found for the material and plant has
	 * SpecialGain equal to "L", ignoring case. If no type record loads, sGain stays empty and the
	 * result is false.
	 */
	private boolean isSpecialProcurement(Long materialID, Long plantID) throws Throwable {
		boolean isSpecialProcurement = false;
		Long specialTypeID = getSpecialPurTypeID(materialID, plantID);
		String sGain = "";
		EPP_SpecialPurType eSpecialPurType = EPP_SpecialPurType.loader(this.getMidContext()).OID(specialTypeID).load();

		if (eSpecialPurType != null) {
			sGain = eSpecialPurType.getSpecialGain();
		}

		if (sGain.equalsIgnoreCase("L")) {
			isSpecialProcurement = true;
		}

		return isSpecialProcurement;
	}

	/**
	 * Returns 0 when the material has no plant record for this plant.
	 */
	private Long getSpecialPurTypeID(Long matetialID, Long plantID) throws Throwable {
		Long specialTypeID = 0L;
		EGS_Material_Plant eMaterialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(matetialID)
				.PlantID(plantID).load();
		if (eMaterialPlant != null) {
			specialTypeID = eMaterialPlant.getSpecialPurTypeID();
		}
		return specialTypeID;
	}

	/**
	 * Chooses the "GBB" rule key in this order: a negative quantity that is not a return gives
	 * "ZOF"; a return gives "AUF" with special stock "E"; purchaseType "B" gives "VAY" with "E";
	 * otherwise movementType is used, or "VBR" when it is empty. A negative-quantity return
	 * therefore takes "AUF". batchMoveQuantity must not be null, and purchaseType must be non-null
	 * whenever isBack is false.
	 */
	public Long getCostElementIDByMaterial(Long controllingAreaID,

			Long factoryID, Long materialID, BigDecimal batchMoveQuantity, boolean isBack, String purchaseType,
			String movementType) throws Throwable {
		Long costElementID = 0L;

		TransactionKeyRule rule = null;
		if(batchMoveQuantity.compareTo(BigDecimal.ZERO) < 0 && !isBack) {
			// 生产反冲的物料如果出库数量为负,值为扣原材料物料的费用要素
			rule = new TransactionKeyRule(this.getMidContext(), "GBB", 0l, materialID, factoryID, 0l, "",
					"ZOF", 1);
		}
		else if (isBack) {
			rule = new TransactionKeyRule(this.getMidContext(), "GBB",
					0L, // 评估组ID
					materialID, factoryID, 0L, // 库存地点ID
					"E", // 特殊库存
					"AUF", 1);// 订单退货异常
		} else {
			if (purchaseType.equalsIgnoreCase("B")) {
				rule = new TransactionKeyRule(this.getMidContext(), "GBB", 0L, // 评估组ID
						materialID, factoryID, 0L, // 库存地点ID
						"E", // 特殊库存
						"VAY", 1);// 订单消耗异常
			} else {
				if (StringUtils.isNotEmpty(movementType)) {
					rule = new TransactionKeyRule(this.getMidContext(), "GBB", 0L, // 评估组ID
							materialID, factoryID, 0l, // 库存地点ID
							"", // 特殊库存
							movementType, 1);
				} else {

					rule = new TransactionKeyRule(this.getMidContext(), "GBB",
							0L, // 评估组ID
							materialID, factoryID, 0l, // 库存地点ID
							"", // 特殊库存
							"VBR", 1);// 消耗异常
				}
			}
		}
		// The material is loaded before the check so that its code can appear in either error
		// message.
		Long accountID = rule.getAccountID();

		BK_Material eMaterial = BK_Material.load(this.getMidContext(), materialID);

		// A non-positive account means the rule resolved nothing, so the method throws instead of
		// returning a cost element.
		if (accountID <= 0) {
			MessageFacade.throwException("PRODUCTIONORDERCOSTESTIMATE001",
					new Object[] { eMaterial.getCode() + rule.toString() });
		}
		// The cost element is matched on both the controlling area and the account, so an account
		// assigned only in another controlling area still counts as unassigned here.
		CO_CostElement coCostElement = CO_CostElement.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).AccountID(accountID).load();

		if (coCostElement != null) {

			costElementID = coCostElement.getOID();
		} else {
			// 请在“物料:{00}:{译:EBSConstant_KEY_GBB}”中将科目“{01}”分配给一个成本要素。
			BK_Account eAccount = BK_Account.load(this.getMidContext(), accountID);
			// The message carries the material code with the rule's text, and the account code
			// with its name.
			MessageFacade.throwException("COPSCOMMONUTIL001",
					new Object[] { eMaterial.getCode() + rule.toString(), eAccount.getCode() + eAccount.getName() });
		}

		return costElementID;
	}

	/**
	 * Picks the rule exactly as getCostElementIDByMaterial does, with isAutoPO in the role of
	 * purchaseType. It returns 0 instead of throwing when the account is not positive or has no
	 * cost element, so 0 means not found to the caller.
	 */
	public Long getCostElementIDByMaterial_noException(Long controllingAreaID, Long factoryID, Long materialID,
			BigDecimal batchMoveQuantity,
			boolean isBack /* 是否退货 true-是 */,
			String isAutoPO,
			String movementType) throws Throwable {

		TransactionKeyRule rule = null;
		if(batchMoveQuantity.compareTo(BigDecimal.ZERO) < 0 && !isBack) {
			rule = new TransactionKeyRule(this.getMidContext(), "GBB", 0l, materialID, factoryID, 0l, "",
					"ZOF", 1);
		}
		else if (isBack) {
			rule = new TransactionKeyRule(this.getMidContext(), "GBB",
					0L, // 评估组ID
					materialID, factoryID, 0L, // 库存地点ID
					"E", // 特殊库存
					"AUF", 1);// 订单退货异常
		}

		else {
			if (isAutoPO.equalsIgnoreCase("B")) {
				rule = new TransactionKeyRule(this.getMidContext(), "GBB", 0L, // 评估组ID
						materialID, factoryID, 0L, // 库存地点ID
						"E", // 特殊库存
						"VAY", 1);// 订单消耗异常
			} else {
				if (StringUtils.isNotEmpty(movementType)) {
					rule = new TransactionKeyRule(this.getMidContext(), "GBB", 0L, // 评估组ID
							materialID, factoryID, 0L, // 库存地点ID
							"", // 特殊库存
							movementType, 1);
				} else
					rule = new TransactionKeyRule(this.getMidContext(), "GBB", 0L, // 评估组ID
							materialID, factoryID, 0l, // 库存地点ID
							"", // 特殊库存
							"VBR", 1);// 消耗异常
			}
		}

		Long accountID = rule.getAccountID();

		if (accountID <= 0) {
			return 0L;
		}
		CO_CostElement coCostElement = CO_CostElement.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
				.AccountID(accountID).load();

		Long costElementID = 0L;
		if (coCostElement != null) {
			costElementID = coCostElement.getOID();
		}
		return costElementID;
	}
	
	public BigDecimal getActivityTypePriceByWorkCenter(Long controllingAreaID, Long plantID,
			Long workCenterID, Long date, Long activityTypeID, Long costingVariantID) throws Throwable {
		// If any ID or the date is not positive, the method returns zero without loading anything.
		// Otherwise it resolves costing variant, then valuation variant, then the cost center
		// valid on the date, and delegates to getActivityTypePrice.
		if (controllingAreaID > 0 && plantID > 0 && workCenterID > 0 && date > 0 && activityTypeID > 0
				&& costingVariantID > 0) {
			// 1.获取价格估价视图
			Long fvvid = ECO_CostingVariant.load(this.getMidContext(), costingVariantID).getValuationVariantID();
			if (fvvid <= 0) {
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA009");
			}
			// 2.获取当前的成本中心
			EPP_WorkCenter_CostValid workCenterCostValid = EPP_WorkCenter_CostValid.loader(this.getMidContext())
					.SOID(workCenterID).ValidStartDate("<=", date).ValidEndDate(">=", date).load();
			// Throws when no cost validity row covers the date or its cost center is not positive.
			// The message carries the work center's use code and name and the date.
			if (ObjectUtils.isEmpty(workCenterCostValid)|| workCenterCostValid.getCostCenterID() <= 0) {
				BK_WorkCenter workCenr = BK_WorkCenter.load(this.getMidContext(), workCenterID);
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA010", workCenr.getUseCode(),
						workCenr.getName(), date);
			}
			Long costCenterID = workCenterCostValid.getCostCenterID();
			BigDecimal activityTypePrice = this.getActivityTypePrice(controllingAreaID, plantID, costCenterID, date, activityTypeID, fvvid);
			return activityTypePrice;
		}
		return BigDecimal.ZERO;

	}

	/**
	 * Throws when all three activity strategies are zero. Otherwise it tries each positive
	 * strategy in order, and the first nonzero price wins. For example, with strategies 2, 5 and
	 * 0, a zero yearly plan average falls through to the actual price of the current period, and
	 * the third strategy is skipped.
	 */
	public BigDecimal getActivityTypePrice(Long controllingAreaID, Long plantID,
			Long costCenterID, Long date, Long activityTypeID, Long fvvID) throws Throwable {
		BigDecimal activityTypePrice = BigDecimal.ZERO;
		ECO_ValuationVariant fixedValuationVariant = ECO_ValuationVariant.load(this._context, fvvID);
		Long versionID = fixedValuationVariant.getVersionID();
		int strategy1 = fixedValuationVariant.getActivityStrategy1();
		int strategy2 = fixedValuationVariant.getActivityStrategy2();
		int strategy3 = fixedValuationVariant.getActivityStrategy3();

		if ((strategy1 + strategy2 + strategy3) == 0) {
			String fixedCode = fixedValuationVariant.getCode();
			String fixedName = fixedValuationVariant.getName();
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA005", fixedCode, fixedName);
		}

		if (strategy1 > 0) {
			BigDecimal strategyPrice = getActivityPriceByPeriod(controllingAreaID, plantID, versionID, costCenterID, activityTypeID, date, strategy1);

			if (strategyPrice.compareTo(BigDecimal.ZERO) != 0) {
				return strategyPrice;
			}
		}
		if (strategy2 > 0) {
			BigDecimal strategyPrice = getActivityPriceByPeriod(controllingAreaID, plantID, versionID,
					costCenterID, activityTypeID, date, strategy2);

			if (strategyPrice.compareTo(BigDecimal.ZERO) != 0) {
				return strategyPrice;
			}
		}
		if (strategy3 > 0) {
			BigDecimal strategyPrice = getActivityPriceByPeriod(controllingAreaID, plantID, versionID,
					costCenterID, activityTypeID, date, strategy3);

			if (strategyPrice.compareTo(BigDecimal.ZERO) != 0) {
				return strategyPrice;
			}
		}
		return activityTypePrice;
	}

	private BigDecimal getActivityPriceByPeriod(Long controllingAreaID, Long plantID, Long versionID,
			Long costCenterID, Long activityTypeID, Long date, int strategy/* 策略值 */) throws Throwable {
		// 间接费计划价格
		BigDecimal fixPrice = BigDecimal.ZERO;

		// Year and period are the calendar year and month of the date. Strategy 4 replaces both
		// with the previous fiscal period.
		int year = ERPDateUtil.getYear(date);
		int period = ERPDateUtil.getMonth(date);
		if (strategy <= 3) {
			SqlString findPrice = new SqlString();

			// Sums (FixUnitPrice + VariableUnitPrice) / PriceQuantity over every matching plan
			// row. When no rows match, SQL SUM returns NULL, which is why each case checks for
			// null before using the result.
			findPrice.append("select sum((", "FixUnitPrice", "+",
					"VariableUnitPrice", ")/", "PriceQuantity",
					") as sumPrice from ", "ECO_ActivityTypePricePlan", " where ").append(
							" ", "ControllingAreaID", " = ").appendPara(controllingAreaID)
			.append(" and ", "VersionID", " = ").appendPara(versionID)
			.append(" and ", "CostCenterID", " = ").appendPara(costCenterID)
			.append(" and ", "ActivityTypeID", " = ").appendPara(activityTypeID)
			.append(" and ", "FiscalYear", " = ").appendPara(year);

			// Codes 1 to 3 are plan based, and any other code up to 3 throws
			// CO_PMORDERCOSTFORMULA006.
			switch (strategy) {
			case 1:

				// 会计期间
				findPrice.append(" and ", "FiscalPeriod", " = ").appendPara(period);

				DataTable rs = getResultSet(findPrice);

				BigDecimal fixPriceP = rs.getNumeric(0, "sumPrice");

				if (fixPriceP != null && fixPriceP.compareTo(BigDecimal.ZERO) != 0) {
					fixPrice = fixPriceP;
				}
				break;

			case 2:

				DataTable rsYear = getResultSet(findPrice);

				BigDecimal fixPriceY = rsYear.getNumeric(0, "sumPrice");
				if (fixPriceY != null && fixPriceY.compareTo(BigDecimal.ZERO) != 0) {
					// Strategy 2 averages the whole fiscal year over 12 periods: a yearly sum of
					// 120 gives 10.000000.
					fixPrice = fixPriceY.divide(BigDecimal.valueOf(12L), 6, BigDecimal.ROUND_HALF_UP);
				}
				break;
			case 3:

				findPrice.append(" and ", "FiscalPeriod", " > ").appendPara(period);

				DataTable rsNext = getResultSet(findPrice);

				BigDecimal fixPriceN = rsNext.getNumeric(0, "sumPrice");

				if (fixPriceN != null && fixPriceN.compareTo(BigDecimal.ZERO) != 0) {

					// Strategy 3 averages the remaining periods after the current one. With the
					// date in period 9 and plan rows for 10, 11 and 12 worth 3, 3 and 6, the sum
					// 12 is divided by 12 - 9 = 3, giving 4.000000.
					fixPrice = fixPriceN.divide(BigDecimal.valueOf(12 - period), 6, BigDecimal.ROUND_HALF_UP);
				}
				break;
			default:
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA006", strategy);
			}
		} else if (strategy >= 4) {

			switch (strategy) {
			case 5:

				ECO_ActivityTypeActualPrice actualPrice = ECO_ActivityTypeActualPrice.loader(this._context)
						.ControllingAreaID(controllingAreaID).VersionID(versionID).CostCenterID(costCenterID)
						.ActivityTypeID(activityTypeID).FiscalYear(year).FiscalPeriod(period).load();

				if (ObjectUtils.isNotEmpty(actualPrice)) {
					BigDecimal actuPrice = actualPrice.getActualPrice();
					// Converts the actual price to a per-unit value, using a price quantity of 1
					// when the stored one is zero.
					BigDecimal priceQuantity = actualPrice.getPriceQuantity().compareTo(BigDecimal.ZERO) == 0	? BigDecimal.ONE : actualPrice.getPriceQuantity(); // 价格单位为空时默认为1

					fixPrice = actuPrice.divide(priceQuantity, 6, BigDecimal.ROUND_HALF_UP);
				}

				break;
			case 4:
				// The previous period value is expected to be seven characters long: the first
				// four are the year and the next three the period, which the substring calls split
				// apart.
				Long companyCodeID = V_Plant.load(this._context, plantID).getCompanyCodeID();
				// 上一会计年度期间,格式为年(4位)+期间(3位)
				String yearPeriod = String.valueOf(new PeriodFormula(this._context)
						.getPreviousFiscalYearPeriodByCompanyCode(companyCodeID, date));
				year = Integer.valueOf(yearPeriod.substring(0, 4));
				period = Integer.valueOf(yearPeriod.substring(4, 7));

				ECO_ActivityTypeActualPrice actualPriceL = ECO_ActivityTypeActualPrice.loader(this._context)
						.ControllingAreaID(controllingAreaID).VersionID(versionID).CostCenterID(costCenterID)
						.ActivityTypeID(activityTypeID).FiscalYear(year).FiscalPeriod(period).load();

				if (ObjectUtils.isNotEmpty(actualPriceL)) {
					BigDecimal actuPrice = actualPriceL.getActualPrice();
					BigDecimal priceQuantity = actualPriceL.getPriceQuantity().compareTo(BigDecimal.ZERO) == 0	? BigDecimal.ONE : actualPriceL.getPriceQuantity(); // 价格单位为空时默认为1

					fixPrice = actuPrice.divide(priceQuantity, 6, BigDecimal.ROUND_HALF_UP);
				}

				break;
			default:
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA006", strategy);
			}
		}

		return fixPrice;
	}

	/**
	 * Uses the same strategy walk and the same all-zero error as getActivityTypePrice, but prices
	 * through getActivityFixPriceByPeriod. Only strategy 1 can yield a nonzero fixed price, so the
	 * result is zero unless strategy 1 appears among the three.
	 */
	public BigDecimal getActivityTypeFixPrice(Long controllingAreaID, Long plantID,
			Long costCenterID, Long date, Long activityTypeID, Long fvvID) throws Throwable {
		BigDecimal activityTypePrice = BigDecimal.ZERO;
		ECO_ValuationVariant fixedValuationVariant = ECO_ValuationVariant.load(this._context, fvvID);
		Long versionID = fixedValuationVariant.getVersionID();
		int strategy1 = fixedValuationVariant.getActivityStrategy1();
		int strategy2 = fixedValuationVariant.getActivityStrategy2();
		int strategy3 = fixedValuationVariant.getActivityStrategy3();

		if ((strategy1 + strategy2 + strategy3) == 0) {
			String fixedCode = fixedValuationVariant.getCode();
			String fixedName = fixedValuationVariant.getName();
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA005", fixedCode, fixedName);
		}

		if (strategy1 > 0) {
			BigDecimal strategyPrice = getActivityFixPriceByPeriod(controllingAreaID, plantID, versionID, costCenterID, activityTypeID, date, strategy1);

			if (strategyPrice.compareTo(BigDecimal.ZERO) != 0) {
				return strategyPrice;
			}
		}
		if (strategy2 > 0) {
			BigDecimal strategyPrice = getActivityFixPriceByPeriod(controllingAreaID, plantID, versionID,
					costCenterID, activityTypeID, date, strategy2);

			if (strategyPrice.compareTo(BigDecimal.ZERO) != 0) {
				return strategyPrice;
			}
		}
		if (strategy3 > 0) {
			BigDecimal strategyPrice = getActivityFixPriceByPeriod(controllingAreaID, plantID, versionID,
					costCenterID, activityTypeID, date, strategy3);

			if (strategyPrice.compareTo(BigDecimal.ZERO) != 0) {
				return strategyPrice;
			}
		}
		return activityTypePrice;
	}

	/**
	 * Strategy 1 loads the single plan row for the exact year and period and returns FixUnitPrice
	 * / PriceQuantity at scale 6. The variable part is left out, unlike in
	 * getActivityPriceByPeriod.
	 */
	private BigDecimal getActivityFixPriceByPeriod(Long controllingAreaID, Long plantID, Long versionID,
			Long costCenterID, Long activityTypeID, Long date, int strategy) throws Throwable {
		// 间接费计划价格
		BigDecimal fixPrice = BigDecimal.ZERO;

		int year = ERPDateUtil.getYear(date);
		int period = ERPDateUtil.getMonth(date);

		if (strategy <= 3) {

			switch (strategy) {
			case 1:
				ECO_ActivityTypePricePlan plan = ECO_ActivityTypePricePlan.loader(this.getMidContext())
						.ControllingAreaID(controllingAreaID).VersionID(versionID).CostCenterID(costCenterID)
						.FiscalYear(year).FiscalPeriod(period).ActivityTypeID(activityTypeID).load();

				if (ObjectUtils.isNotEmpty(plan)) {
					BigDecimal fixUnitPrice = plan.getFixUnitPrice(); // 固定单价
					BigDecimal priceQuantity = plan.getPriceQuantity(); // 价格单位

					fixPrice = fixUnitPrice.divide(priceQuantity, 6, BigDecimal.ROUND_HALF_UP);
				}

				break;
			case 2:
				break;
			case 3:

				break;
			default:
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA006", strategy);
			}
		} else if (strategy >= 4) {

			switch (strategy) {
			// Strategies 2 to 5 are accepted but leave the fixed price at zero; only unknown codes
			// throw CO_PMORDERCOSTFORMULA006.
			case 4:
			case 5:
				break;
			default:
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA006", strategy);
			}
		}

		return fixPrice;
	}
}
