/*
 * Works out unit prices for costing under a valuation variant: activity prices as a pair of fixed
 * rate and total rate, and material prices as a single value. Each public getter loads the variant
 * and tries its strategy codes in order, three for activities and five for materials. It returns
 * the first result that is not zero, or zero when none yields a value. Activity strategies read a
 * period's plan, average a year's plans or the later periods' plans, or take the actual price of
 * the previous or current period. Material strategies pick a price field from the material's
 * valuation area, and only when its Status_FI is 1.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.CO_ValuationVariants;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * 成本核算变式
 */

public class ValuationVariantUtil extends EntityContextAction {
	public ValuationVariantUtil(RichDocumentContext richDocumentContext) throws Throwable {
		super(richDocumentContext);
	}

	/**
	 * 获取作业类型价格
	 * 
	 * @param variantID
	 *            评估变式ID
	 * @param costCenterID
	 *            成本中心ID
	 * @param activityTypeID
	 *            作业类型ID
	 * @param fiscalYear
	 *            财务年度
	 * @param fiscalPeriod
	 *            财务期间
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal[] GetActivityTypePrice(Long variantID, Long costCenterID, Long activityTypeID, int fiscalYear,
			int fiscalPeriod) throws Throwable {
		// The variant is loaded once, and its three activity strategy codes are tried in order.
		CO_ValuationVariants valuationVariant = CO_ValuationVariants.load(this.getMidContext(), variantID);

		// Index 0 is the fixed rate and index 1 is fixed plus variable; this initial pair is
		// always replaced by the first strategy call.
		BigDecimal[] result = new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO };//固定费率, 固定费率+变动费率

		// 费用单价基于维度1中设置的规则
		result = this.getActivityTypePriceByStrategy(costCenterID, activityTypeID, fiscalYear, fiscalPeriod,
				valuationVariant.getActivityStrategy1());
		// A pair counts as found when either element is non-zero, so a result of [0, 5] from the
		// first strategy stops the search.
		if (result[0].compareTo(BigDecimal.ZERO) != 0 || result[1].compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}
		// 费用单价基于维度2中设置的规则
		result = this.getActivityTypePriceByStrategy(costCenterID, activityTypeID, fiscalYear, fiscalPeriod,
				valuationVariant.getActivityStrategy2());
		if (result[0].compareTo(BigDecimal.ZERO) != 0 || result[1].compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}
		// 费用单价基于维度3中设置的规则
		result = this.getActivityTypePriceByStrategy(costCenterID, activityTypeID, fiscalYear, fiscalPeriod,
				valuationVariant.getActivityStrategy3());
		if (result[0].compareTo(BigDecimal.ZERO) != 0 || result[1].compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}
		// When all three strategies give zeros, the zero pair from the third one is returned.
		return result;
	}

	/**
	 * A code outside 1 to 5 returns the zero pair, which makes the caller move on to its next
	 * strategy.
	 */
	private BigDecimal[] getActivityTypePriceByStrategy(Long costCenterID, Long activityTypeID, int fiscalYear,
			int fiscalPeriod, int currentStrategy) throws Throwable {
		BigDecimal[] result = new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO };//固定费率, 固定费率+变动费率

		if (currentStrategy == 1) {
			// 直接使用当前字段中的单价
			ECO_ActivityTypePricePlan activityTypePricePlanCurrentPeriYear = 
					ECO_ActivityTypePricePlan.loader(this.getMidContext())
					.CostCenterID(costCenterID).ActivityTypeID(activityTypeID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();
			// Strategy 1 needs a plan for the exact year and period; without one the result stays
			// zero.
			if (activityTypePricePlanCurrentPeriYear != null) {
				result[0] = activityTypePricePlanCurrentPeriYear.getFixUnitPrice();
				result[1] = activityTypePricePlanCurrentPeriYear.getFixUnitPrice().add(activityTypePricePlanCurrentPeriYear.getVariableUnitPrice());
			}
		}
		else if (currentStrategy == 2) {
			// 取本年所有期间的平均值作为单价
			List<ECO_ActivityTypePricePlan> activityPlanCurrentYear = 
					ECO_ActivityTypePricePlan.loader(this.getMidContext())
					.CostCenterID(costCenterID).ActivityTypeID(activityTypeID).FiscalYear(fiscalYear)
					.loadList();
			if (activityPlanCurrentYear != null && activityPlanCurrentYear.size() > 0) {
				// The 12 is the divisor used only when no plan has a positive quantity: three
				// plans with fixed price 10 and no quantity give 30 / 12 = 2.5000.
				result = pGetpGetActivityTypePrice_Average(activityPlanCurrentYear, 12);
			}
		} 
		else if (currentStrategy == 3) {
			// 取余下当前年未过期间的平均值作为单价
			List<ECO_ActivityTypePricePlan> activityPlanCurrentYear = 
					ECO_ActivityTypePricePlan.loader(this.getMidContext())
					.CostCenterID(costCenterID).ActivityTypeID(activityTypeID).FiscalYear(fiscalYear)
					.FiscalPeriod(">", fiscalPeriod).loadList();
			if (activityPlanCurrentYear != null && activityPlanCurrentYear.size() > 0) {
				// Only plans of periods after the given one are read, and the divisor is the count
				// of remaining periods, for example 3 when the period is 9.
				result = pGetpGetActivityTypePrice_Average(activityPlanCurrentYear, 12 - fiscalPeriod);
			}
		} 
		else if (currentStrategy == 4) {
			// 直接取上期费用单价
			int previousFiscalYear, previousFiscalPeriod;

			// Period 1 rolls back to period 12 of the previous fiscal year; any other period P
			// becomes P - 1 in the same year.
			if (fiscalPeriod == 1) {
				// 如果是第一期间,取上年年末最后一期费用单价
				previousFiscalYear = fiscalYear - 1;
				previousFiscalPeriod = 12;
			} else {
				// 取上期费用单价
				previousFiscalYear = fiscalYear;
				previousFiscalPeriod = fiscalPeriod - 1;
			}
			ECO_ActivityTypeActualPrice activityActual = 
					ECO_ActivityTypeActualPrice.loader(this.getMidContext()).CostCenterID(costCenterID).ActivityTypeID(activityTypeID).
					FiscalYear(previousFiscalYear).FiscalPeriod(previousFiscalPeriod).load();

			if (activityActual != null) {
				// An actual price has no fixed/variable split, so the same value fills both
				// elements.
				result[0] = activityActual.getActualPrice();
				result[1] = activityActual.getActualPrice();
			}
		} 
		else if (currentStrategy == 5) {
			// 直接取本期费用单价
			ECO_ActivityTypeActualPrice activityActual = 
					ECO_ActivityTypeActualPrice.loader(this.getMidContext()).CostCenterID(costCenterID).ActivityTypeID(activityTypeID).
					FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();

			if (activityActual != null) {
				result[0] = activityActual.getActualPrice();
				result[1] = activityActual.getActualPrice();
			}
		}
		
		return result;
	}

	/**
	 * Averages a list of plans into a fixed and total rate, weighted by activity quantity when any
	 * plan has a positive quantity, and otherwise divided by the given period count.
	 */
	public BigDecimal[] pGetpGetActivityTypePrice_Average(List<ECO_ActivityTypePricePlan> activityPlan, int period)
			throws Throwable {
		BigDecimal[] result = new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO };

		BigDecimal sumFixPrice = BigDecimal.ZERO, sumPrice = BigDecimal.ZERO, sumQtyWithPrice = BigDecimal.ZERO,
				sumQtyPrice = BigDecimal.ZERO, sumQtyPrice2 = BigDecimal.ZERO;

		for (ECO_ActivityTypePricePlan plan : activityPlan) {
			BigDecimal fixPrice = plan.getFixUnitPrice();
			BigDecimal thisPrice = plan.getFixUnitPrice().add(plan.getVariableUnitPrice());

			sumFixPrice = sumFixPrice.add(fixPrice);
			sumPrice = sumPrice.add(thisPrice);

			// Every plan enters the simple sums, but only plans with a positive quantity enter the
			// weighted sums.
			if (plan.getActivityTypeQuantity().compareTo(BigDecimal.ZERO) > 0) {
				// 只考虑费用数量大于0时的情况
				sumQtyWithPrice = sumQtyWithPrice.add(plan.getActivityTypeQuantity());
				// 考虑数量后的固定费率之和
				sumQtyPrice = plan.getActivityTypeQuantity().multiply(fixPrice).add(sumQtyPrice);
				// 考虑数量后的总费率之和
				sumQtyPrice2 = plan.getActivityTypeQuantity().multiply(thisPrice).add(sumQtyPrice2);
			}
		}

		// 除以总数量
		if (sumQtyWithPrice.compareTo(BigDecimal.ZERO) > 0) {
			// Scale 4 with rounding mode 2 (BigDecimal.ROUND_CEILING): plans with quantity 100,
			// fixed 2, variable 1 and quantity 300, fixed 4, variable 2 give 1400 / 400 = 3.5000
			// and 2100 / 400 = 5.2500.
			result[0] = sumQtyPrice.divide(sumQtyWithPrice, 4, 2);
			result[1] = sumQtyPrice2.divide(sumQtyWithPrice, 4, 2);
		} else {
			// 除以期间数
			result[0] = sumFixPrice.divide(new BigDecimal(period), 4, 2);
			result[1] = sumPrice.divide(new BigDecimal(period), 4, 2);
		}

		return result;
	}

	/**
	 * 获取物料价格
	 * @param valuationVariantID
	 * @param SOID
	 * @param plantID
	 * @param StandardPrice
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal GetMaterialPrice(Long valuationVariantID,Long SOID,Long plantID,Long StandardPrice) throws Throwable {
		// The five material strategy codes of the variant are tried in order.
		CO_ValuationVariants valuationVariants = CO_ValuationVariants.load(this.getMidContext(), valuationVariantID);
		
		BigDecimal result = BigDecimal.ZERO;		

		//基于被评估物料的维度1中设置的规则
		result = this.getMaterialPriceByStrategy(SOID, plantID, valuationVariants.getMtlStrategy1());
		// The first non-zero price wins; a strategy that yields zero is treated as having no
		// price.
		if (result.compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}

		//基于被评估物料的维度2中设置的规则
		result = this.getMaterialPriceByStrategy(SOID, plantID, valuationVariants.getMtlStrategy2());
		if (result.compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}
		
		//基于被评估物料的维度3中设置的规则
		result = this.getMaterialPriceByStrategy(SOID, plantID, valuationVariants.getMtlStrategy3());
		if (result.compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}

		//基于被评估物料的维度4中设置的规则
		result = this.getMaterialPriceByStrategy(SOID, plantID, valuationVariants.getMtlStrategy4());
		if (result.compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}
		
		//基于被评估物料的维度5中设置的规则
		result = this.getMaterialPriceByStrategy(SOID, plantID, valuationVariants.getMtlStrategy5());
		if (result.compareTo(BigDecimal.ZERO) != 0) {
			return result;
		}

		// When all five strategies give zero, zero is returned.
		return result;
	}
	
	/**
	 * Only codes 2 to 7 can return a price; any other code returns zero.
	 */
	private BigDecimal getMaterialPriceByStrategy(Long SOID,Long plantID,int currentStrategy) throws Throwable {
		BigDecimal result = BigDecimal.ZERO;

		if (currentStrategy == 1) {
			
		} 
		else if (currentStrategy == 2) {
			//标准价格
			EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.
					loader(this.getMidContext()).OID(SOID).ValuationAreaID(plantID).ValuationClassID(0L).load();
			if (valuationArea != null && valuationArea.getStatus_FI() == 1) {
				return valuationArea.getStandardPrice();
			}
		}
		else if (currentStrategy == 3) {
			//移动平均价
			EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.
					loader(this.getMidContext()).OID(SOID).ValuationAreaID(plantID).ValuationClassID(0L).load();
			if (valuationArea != null && valuationArea.getStatus_FI() == 1) {
				return valuationArea.getMovingPrice();
			}
		}
		else if (currentStrategy == 4) {
			//计划价格1
			EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.
					loader(this.getMidContext()).OID(SOID).ValuationAreaID(plantID).ValuationClassID(0L).load();
			if (valuationArea != null && valuationArea.getStatus_FI() == 1) {
				return valuationArea.getPlannedPrice1();
			}
		}
		else if (currentStrategy == 5) {
			//计划价格2
			EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.
					loader(this.getMidContext()).OID(SOID).ValuationAreaID(plantID).ValuationClassID(0L).load();
			if (valuationArea != null && valuationArea.getStatus_FI() == 1) {
				return valuationArea.getPlannedPrice2();
			}
		}
		else if (currentStrategy == 6) {
			//计划价格3
			EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.
					loader(this.getMidContext()).OID(SOID).ValuationAreaID(plantID).ValuationClassID(0L).load();
			if (valuationArea != null && valuationArea.getStatus_FI() == 1) {
				return valuationArea.getPlannedPrice3();
			}
		}
		else if (currentStrategy == 7) {
			//按价格类型取标准价格或移动平均价
			EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.
					loader(this.getMidContext()).OID(SOID).ValuationAreaID(plantID).ValuationClassID(0L).load();
			if (valuationArea != null && valuationArea.getStatus_FI() == 1) {
				// A PriceType of "S", in any case, selects the standard price; any other value
				// selects the moving average price.
				if(valuationArea.getPriceType().equalsIgnoreCase("S")) {//标准价格
					return valuationArea.getStandardPrice();
				}
				else {//移动平均价
					return valuationArea.getMovingPrice();
				}
			}
		}
		
		return result;
	}
}
