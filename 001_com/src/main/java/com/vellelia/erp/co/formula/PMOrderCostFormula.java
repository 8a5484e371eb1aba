/*
 * Carries the controlling rules behind maintenance orders and their settlement data. A new order
 * gets one cost row per maintenance value type. Cost elements are resolved from materials or
 * services and matched to value types by code range or cost element group. Activity prices flow
 * from a work center through its valid cost center into a valuation variant, whose up to three
 * strategies are tried in turn until one gives a nonzero price. Settlement rules are either parked
 * in the context parameter "settleJson", which getSettlementRule reads back, or saved directly,
 * and the deletion checks and status upkeep depend on the order's settle-time rule.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.ValueMoveType;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.CO_SettlementProfile;
import com.vellelia.erp.billentity.CO_ValueType;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostElementGroupDtl;
import com.vellelia.erp.billentity.ECO_CostingVariant;
import com.vellelia.erp.billentity.ECO_PMOrderCostHead;
import com.vellelia.erp.billentity.ECO_PMOrderType_ParasSet;
import com.vellelia.erp.billentity.ECO_SettleTimeDistribRule;
import com.vellelia.erp.billentity.ECO_ValuationVariant;
import com.vellelia.erp.billentity.ECO_ValueType;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EPM_OrderType;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.MM_Service;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.common.COPSCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.pm.function.MaintenanceOrderFormula;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Every method works on the context given to the constructor, and several parse its current
 * document as a particular bill. Call each one only while that bill is the active document.
 */
public class PMOrderCostFormula extends EntityContextAction {

	public PMOrderCostFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Seeds the cost detail of a maintenance order being created: one EPM_Cost row per value type
	 * of module "PM" in the order's controlling area.
	 */
	public void initPMOrderCostDtl() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		// Existing orders keep whatever cost rows they already have, so the seeding runs only
		// once, at creation.
		if (!this.getDocument().isNew()) {
			return;
		}
		Long controllingAreaID = pmOrder.getControllingAreaID();

		// Ordering by Code fixes the order of the generated rows; with no matching value types
		// there is nothing to seed.
		List<ECO_ValueType> eco_valueTypeList = ECO_ValueType.loader(_context).Module("PM").ControllingAreaID(controllingAreaID).orderBy("Code").loadList();
		if (ObjectUtils.isEmpty(eco_valueTypeList)) {
			return;
		}

		// If cost rows are already present, for example from an earlier call on the same new
		// document, the method adds nothing rather than appending duplicates.
		if (!ObjectUtils.isEmpty(pmOrder.epm_costs())) {
			return;
		}

		// Each row only carries the value type ID; amounts are filled in elsewhere.
		for (ECO_ValueType eco_valueType : eco_valueTypeList) {
			pmOrder.newEPM_Cost().setValueTypeID(eco_valueType.getOID());
		}
	}

	/**
	 * The argument is used as a plant ID. The method returns the currency of the company code that
	 * the plant belongs to, or 0 for a non-positive ID.
	 */
	public Long getCurrencyIDByPlant(Long ActivityTypeID) throws Throwable {
		if (ActivityTypeID <= 0) {
			return 0L;
		}
		BK_Plant bk_Plant = BK_Plant.load(this.getMidContext(), ActivityTypeID);
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), bk_Plant.getCompanyCodeID());
		return bk_CompanyCode.getCurrencyID();
	}

	/**
	 * Returns 0 without any lookup when the costing variant or plant is not positive. Otherwise it
	 * builds the goods-movement modification code for the plant and the valuation class code in
	 * valueBool, then lets COPSCommonUtil resolve the material's cost element.
	 */
	public Long getCostElementIDByMaterial(Long plantID, String valueBool, Long materialID, Long valuationAreaID, Long costingVariantID, BigDecimal Quantity) throws Throwable {
		if ((costingVariantID <= 0) || (plantID <= 0)) {
			return 0L;
		}
		String GeneralModifyCode = buildGeneralModifyCode(plantID, valueBool);
		COPSCommonUtil copsCommonUtil = new COPSCommonUtil(_context);
		// The _noException variant is used, so a failed lookup is reported through its return
		// value instead of aborting the caller.
		Long costElementID = copsCommonUtil.getCostElementIDByMaterial_noException(materialID, valuationAreaID, costingVariantID, Quantity, false, "0", GeneralModifyCode);

		return costElementID;
	}

	/**
	 * Finds the first value type of the given module and controlling area that covers the cost
	 * element. It returns 0 when either ID is not positive, when there are no value types, or when
	 * none matches.
	 */
	public Long getValueTypeByCostElement(String moduleCode, Long controllingAreaID, Long costElementID) throws Throwable {
		if ((controllingAreaID <= 0) || (costElementID <= 0)) {
			return 0L;
		}

		// The cost element's code (UseCode) is what gets compared against the value type ranges.
		ECO_CostElement eco_CostElement = ECO_CostElement.load(_context, costElementID);
		String useCode = eco_CostElement.getUseCode();
		List<ECO_ValueType> eco_ValueTypeList = ECO_ValueType.loader(_context).Module(moduleCode).ControllingAreaID(controllingAreaID).loadList();
		if (ObjectUtils.isEmpty(eco_ValueTypeList)) {
			return 0L;
		}

		// Value types are checked in the order the loader returns them, with no sorting. When
		// ranges overlap, the first match wins.
		for (ECO_ValueType eco_ValueType : eco_ValueTypeList) {
			String srcCostElementUseCode = eco_ValueType.getSrcCostElementUseCode();
			if (StringUtils.isNotBlank(srcCostElementUseCode)) {
				String srcCostElementUseCode2 = eco_ValueType.getSrcCostElementUseCode();
				String tgtCostElementUseCode = eco_ValueType.getTgtCostElementUseCode();
				// This is an inclusive string comparison on codes. For example, code "410000" lies
				// in the range "400000" to "499999" because it compares at or above the start and
				// at or below the end.
				if (useCode.compareTo(srcCostElementUseCode2) >= 0 && useCode.compareTo(tgtCostElementUseCode) <= 0) {
					return eco_ValueType.getOID();
				}
			} else if (eco_ValueType.getCostElementGroupID() > 0) {
				SqlString sql = new SqlString();
				sql.append("select 1 from (").append(COCommonUtil.getCostElementFilter(_context, 0L, 0L, eco_ValueType.getCostElementGroupID())).append(") temp where CostElementID = ").appendPara(costElementID);
				if (this.getResultSet(sql).size() > 0) {
					return eco_ValueType.getOID();
				}
			}
		}

		return 0L;
	}

	/**
	 * Older single-source price lookup. It reads the price plan for the exact fiscal year and
	 * month of the date, in the version of the valuation variant, and fails if no plan row exists.
	 */
	public BigDecimal getActivityTypePrice_old(Long controllingAreaID, Long costCenterID, Long date, Long activityID, Long valuationVariantID) throws Throwable {
		BigDecimal activityTypeCharge = BigDecimal.ZERO;

		int year = ERPDateUtil.getYear(date);
		int month = ERPDateUtil.getMonth(date);

		ECO_ValuationVariant eco_ValuationVariant = ECO_ValuationVariant.load(_context, valuationVariantID);
		Long versionID = eco_ValuationVariant.getVersionID();

		ECO_ActivityTypePricePlan eco_activityTypePricePlan = ECO_ActivityTypePricePlan.loader(_context).ControllingAreaID(controllingAreaID).VersionID(versionID).CostCenterID(costCenterID).FiscalYear(year).FiscalPeriod(month).ActivityTypeID(activityID).load();
		// The error message names the activity type, controlling area, version, cost center, year
		// and month, so the missing plan row can be located.
		if (ObjectUtils.isEmpty(eco_activityTypePricePlan)) {
			ECO_ActivityType eco_activityType = ECO_ActivityType.load(_context, activityID);
			BK_ControllingArea bk_ControllingArea = BK_ControllingArea.load(_context, controllingAreaID);
			ECO_Version version = ECO_Version.load(_context, versionID);
			BK_CostCenter bk_CostCenter = BK_CostCenter.load(_context, costCenterID);
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA000", new Object[] { eco_activityType.getName(), bk_ControllingArea.getName(), version.getName(), bk_CostCenter.getName(), year, month });
		}
		BigDecimal fixUnitPrice = eco_activityTypePricePlan.getFixUnitPrice();
		BigDecimal variableUnitPrice = eco_activityTypePricePlan.getVariableUnitPrice();
		BigDecimal priceQuantity = eco_activityTypePricePlan.getPriceQuantity();
		// (fixUnitPrice+variableUnitPrice)/priceQuantity
		BigDecimal tempPrice = fixUnitPrice.add(variableUnitPrice);
		// The price is (fixed + variable) / price quantity, rounded half up to 2 decimals; for
		// example (100 + 50) / 3 = 50.00. A non-positive quantity leaves the sum undivided.
		if (priceQuantity.compareTo(BigDecimal.ZERO) > 0) {
			activityTypeCharge = tempPrice.divide(priceQuantity, 2, BigDecimal.ROUND_HALF_UP);
		} else {
			activityTypeCharge = tempPrice;
		}
		return activityTypeCharge;
	}

	/**
	 * Every input must be positive, or 0 is returned with no error. The costing variant supplies
	 * the valuation variant, and the work center's cost validity record for the date supplies the
	 * cost center used for the price.
	 */
	public BigDecimal getActivityTypePriceByWorkCenter(Long ControllingAreaID, Long PlantID, Long WorkCenterID, Long Date, Long ActivityTypeID, Long CostingVersionID) throws Throwable {
		if ((ControllingAreaID <= 0) || (PlantID <= 0)
				|| (WorkCenterID <= 0) || (Date <= 0)
				|| (ActivityTypeID <= 0) || (CostingVersionID <= 0)) {
			return BigDecimal.ZERO;
		}
		ECO_CostingVariant eco_CostingVariant = ECO_CostingVariant.load(getMidContext(), CostingVersionID);
		Long valuationVariantID = eco_CostingVariant.getValuationVariantID();
		// A costing variant without a valuation variant cannot be priced, so it is rejected rather
		// than returning 0.
		if(valuationVariantID <=0) {
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA009");
		}
		// The validity window is inclusive at both ends, so a record whose start or end equals the
		// date still applies.
		EPP_WorkCenter_CostValid workCenter_CostValid = EPP_WorkCenter_CostValid.loader(getMidContext())
				.SOID(WorkCenterID)
				.ValidStartDate("<=", Date)
				.ValidEndDate(">=", Date)
				.load();
		// Both a missing validity record and one without a cost center raise the same error,
		// naming the work center and the date.
		if(ObjectUtils.isEmpty(workCenter_CostValid)||workCenter_CostValid.getCostCenterID()<=0) {
			BK_WorkCenter bk_WorkCenter = BK_WorkCenter.load(getMidContext(), WorkCenterID);
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA010",bk_WorkCenter.getUseCode(),bk_WorkCenter.getName(),Date);
		}
		Long costCenterID = workCenter_CostValid.getCostCenterID();
		return getActivityTypePrice(ControllingAreaID, PlantID, costCenterID, Date, ActivityTypeID, valuationVariantID);
	}

	/**
	 * Applies the valuation variant's three activity strategies in order. The first strategy that
	 * yields a nonzero price decides the result; strategies set to 0 are skipped. If all
	 * configured strategies give 0, the result is ZERO.
	 */
	public BigDecimal getActivityTypePrice(Long controllingAreaID, Long plantID, Long costCenterID, Long date, Long activityID, Long valuationVariantID) throws Throwable {
		BigDecimal activityTypePrice = BigDecimal.ZERO;

		ECO_ValuationVariant valuationVariant = ECO_ValuationVariant.load(_context, valuationVariantID);
		Long versionID = valuationVariant.getVersionID();

		// Strategy values map to the cases in getActivityPriceByStrategy: 1 to 3 read the price
		// plan, and 4 and 5 read actual prices.
		int strategy1 = valuationVariant.getActivityStrategy1();
		int strategy2 = valuationVariant.getActivityStrategy2();
		int strategy3 = valuationVariant.getActivityStrategy3();

		// StrategySum为0时报错; strategy=0的情况，自动跳过
		int strategySum = 0;
		strategySum = strategy1 + strategy2 + strategy3;
		if (strategySum == 0) {
			String code = valuationVariant.getCode();
			String name = valuationVariant.getName();
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA005", new Object[] { code, name });
		}

		BigDecimal tempPrice = BigDecimal.ZERO;
		if (strategy1 > 0) {
			tempPrice = getActivityPriceByStrategy(controllingAreaID, plantID, versionID, costCenterID, activityID, date, strategy1);
			if (tempPrice.compareTo(BigDecimal.ZERO) != 0) {
				activityTypePrice = tempPrice;
				return activityTypePrice;
			}
		}

		if (strategy2 > 0) {
			tempPrice = getActivityPriceByStrategy(controllingAreaID, plantID, versionID, costCenterID, activityID, date, strategy2);
			if (tempPrice.compareTo(BigDecimal.ZERO) != 0) {
				activityTypePrice = tempPrice;
				return activityTypePrice;
			}
		}

		if (strategy3 > 0) {
			tempPrice = getActivityPriceByStrategy(controllingAreaID, plantID, versionID, costCenterID, activityID, date, strategy3);
			if (tempPrice.compareTo(BigDecimal.ZERO) != 0) {
				activityTypePrice = tempPrice;
				return activityTypePrice;
			}
		}
		// This point is reached only when every configured strategy returned zero.
		return activityTypePrice;
	}

	/**
	 * Computes one strategy's unit price for the cost center and activity type in the given
	 * version. Plan strategies (1 to 3) sum per-period plan prices in SQL; actual strategies (4
	 * and 5) read one actual-price record. A zero result means not found, which lets the caller
	 * fall through to the next strategy.
	 */
	private BigDecimal getActivityPriceByStrategy(Long controllingAreaID, Long plantID, Long versionID, Long costCenterID, Long activityID, Long date, int strategy) throws Throwable {
		BigDecimal tempPrice = BigDecimal.ZERO;
		int year = ERPDateUtil.getYear(date);
		int month = ERPDateUtil.getMonth(date);
		// Values 3 and below share one base query. Values other than 1, 2 or 3 in this range hit
		// the first default and raise CO_PMORDERCOSTFORMULA006.
		if (strategy <= 3) {
			SqlString sql = new SqlString();
			// Each plan row contributes (FixUnitPrice + VariableUnitPrice) / PriceQuantity, and
			// the rows are summed. Restricting to the year and to a nonzero PriceQuantity keeps
			// the per-row division defined.
			sql.append("select sum((", "FixUnitPrice", "+", "VariableUnitPrice", ")/", "PriceQuantity", ") as sumPrice").append(" from ", "ECO_ActivityTypePricePlan", " where ");
			sql.append("ControllingAreaID= ").appendPara(controllingAreaID);
			sql.append(" and ", "VersionID", "= ").appendPara(versionID);
			sql.append(" and ", "CostCenterID", " = ").appendPara(costCenterID);
			sql.append(" and ", "ActivityTypeID", " = ").appendPara(activityID);
			sql.append(" and ", "FiscalYear", " = ").appendPara(year);
			sql.append(" and ", "PriceQuantity", " <> ").appendPara(0);
			switch (strategy) {
				case 1:
					// Strategy 1 keeps only the date's own period, so the sum is that period's
					// unit price.
					sql.append(" and ", "FiscalPeriod", " = ").appendPara(month);
					tempPrice = this.getResultSet(sql).getNumeric(0, "sumPrice");
					if (tempPrice.compareTo(BigDecimal.ZERO) != 0) {
						return tempPrice;
					}
					break;
				case 2:
					// Strategy 2 sums the per-period prices over all periods of the year and
					// averages them over 12. For example, twelve periods at 10 each give 120 / 12
					// = 10.000000.
					tempPrice = this.getResultSet(sql).getNumeric(0, "sumPrice");
					if (tempPrice.compareTo(BigDecimal.ZERO) != 0) {
						tempPrice = tempPrice.divide(BigDecimal.valueOf(12), 6, BigDecimal.ROUND_HALF_UP);
						return tempPrice;
					}
					break;
				case 3:
					// Strategy 3 keeps only the periods after the date's month and averages over
					// the count of remaining months. For month 9, periods 10 to 12 at 10 each sum
					// to 30, and 30 / 3 = 10.000000.
					sql.append(" and ", "FiscalPeriod", " > ").appendPara(month);
					tempPrice = this.getResultSet(sql).getNumeric(0, "sumPrice");
					if (tempPrice.compareTo(BigDecimal.ZERO) != 0) {
						int tempSize = 12 - month;
						tempPrice = tempPrice.divide(BigDecimal.valueOf(tempSize), 6, BigDecimal.ROUND_HALF_UP);
						return tempPrice;
					}
					break;
				default:
					MessageFacade.throwException("CO_PMORDERCOSTFORMULA006", new Object[] { strategy });
					break;
			}
		} else if (strategy >= 4) {
			switch (strategy) {
				case 4:// 4：上个期间实际
					V_Plant plant = V_Plant.load(_context, plantID);
					Long companyCodeID = plant.getCompanyCodeID();
					PeriodFormula periodFormula = new PeriodFormula(_context);
					// The previous fiscal period comes from the plant's company code calendar, as
					// a number whose first four digits are the year and next three the period.
					// Splitting it at index 4 turns a value ending in "011" into period 11.
					String time = String.valueOf(periodFormula.getPreviousFiscalYearPeriodByCompanyCode(companyCodeID, date));
					int yearB = Integer.valueOf(time.substring(0, 4));
					int periodB = Integer.valueOf(time.substring(4, 7));
					ECO_ActivityTypeActualPrice activityTypeActualPrice = ECO_ActivityTypeActualPrice.loader(_context).ControllingAreaID(controllingAreaID).VersionID(versionID).CostCenterID(costCenterID).ActivityTypeID(activityID).FiscalYear(yearB).FiscalPeriod(periodB).load();

					if (ObjectUtils.isNotEmpty(activityTypeActualPrice)) {
						BigDecimal actualPrice = activityTypeActualPrice.getActualPrice();
						BigDecimal priceQuantity = activityTypeActualPrice.getPriceQuantity();
						// A zero price quantity is treated as 1, so the actual price is used
						// unchanged instead of dividing by zero. The result keeps 6 decimals.
						if (priceQuantity.compareTo(BigDecimal.ZERO) == 0) {
							priceQuantity = BigDecimal.ONE;
						}
						tempPrice = actualPrice.divide(priceQuantity, 6, BigDecimal.ROUND_HALF_UP);
					}
					break;
				case 5:// 5：当前的期间实际
					// Strategy 5 is the same lookup as strategy 4, but for the date's own fiscal
					// year and month.
					ECO_ActivityTypeActualPrice activityTypeActualPrice2 = ECO_ActivityTypeActualPrice.loader(_context).ControllingAreaID(controllingAreaID).VersionID(versionID).CostCenterID(costCenterID).ActivityTypeID(activityID).FiscalYear(year).FiscalPeriod(month).load();

					if (ObjectUtils.isNotEmpty(activityTypeActualPrice2)) {
						BigDecimal actualPrice = activityTypeActualPrice2.getActualPrice();
						BigDecimal priceQuantity = activityTypeActualPrice2.getPriceQuantity();
						if (priceQuantity.compareTo(BigDecimal.ZERO) == 0) {
							priceQuantity = BigDecimal.ONE;
						}
						tempPrice = actualPrice.divide(priceQuantity, 6, BigDecimal.ROUND_HALF_UP);
					}
					break;
				default:
					// Strategy values above 5 are rejected here with the same message as the
					// unknown plan strategies.
					MessageFacade.throwException("CO_PMORDERCOSTFORMULA006", new Object[] { strategy });
					break;
			}

		}

		return tempPrice;
	}

	/**
	 * Queues calculateActualCost as an immediate background task under the current user. The
	 * method name string passed below must match that method, and the JSON keys set here must
	 * match the ones it reads.
	 */
	public void asynCalculateActualCost(Long controllingAreaID, int fiscalYear, int fiscalPeriod, List<Long> dynOrderIDs) throws Throwable {
		JSONObject jsonObject = new JSONObject();
		// The ID list is stored as a JSON array string inside the task's JSONObject, and
		// calculateActualCost parses it back with Jackson.
		String dynOrderID = new ObjectMapper().writeValueAsString(dynOrderIDs);
		jsonObject.put("DynOrderID", dynOrderID);
		jsonObject.put("FiscalYear", fiscalYear);
		jsonObject.put("FiscalPeriod", fiscalPeriod);
		jsonObject.put("ControllingAreaID", controllingAreaID);

		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, PMOrderCostFormula.class.getName(), "calculateActualCost", "处理维护订单实际成本", jsonObject, this.getEnv().getUserID(), "immediately", null, null, null);
	}

	/**
	 * Background entry point that recomputes the actual cost of each listed order through
	 * CalcPMOrderCost. Only the "DynOrderID" key is read here.
	 */
	public void calculateActualCost(Object jsonData, String taskID) throws Throwable {
		JSONObject jsonObject = (JSONObject) jsonData;
		String dynOrderIDString = (String) jsonObject.get("DynOrderID");
		ObjectMapper mapper = new ObjectMapper();
		List<Long> dynOrderIDs = mapper.readValue(dynOrderIDString, new TypeReference<List<Long>>() {
		});
		for (int i = 0; i < dynOrderIDs.size(); i++) {
			// Each order gets its own mid context, so one order's commit or rollback does not
			// affect the others. The finally block closes every context, whether the order
			// succeeded or failed.
			RichDocumentContext mcontext = _context.newMidContext();
			try{
				Long orderID = Long.parseLong(dynOrderIDs.get(i).toString());
				PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(mcontext, orderID);
				mcontext.setDocument(pmOrder.document);
				CalcPMOrderCost cpc = new CalcPMOrderCost(mcontext);
				cpc.genPMOrderCost();
				// Commit happens per order, right after its cost generation, so orders processed
				// earlier stay committed even if a later one fails.
				mcontext.commit();
			}catch(Exception e){
				// A failure is logged and rolled back for that order only, and the loop continues
				// with the next ID instead of aborting the task.
				LogSvr.getInstance().error("Actual cost calculation failed for order " + dynOrderIDs.get(i), e);
				mcontext.rollback();
			}finally{
				mcontext.close();
			}
		}
	}

	/**
	 * 检查工厂、维修订单类型是否有重复数据
	 *
	 * @throws Throwable
	 */
	public void checkPMOrderType_ParasSet(Long plantID, Long orderTypeID) throws Throwable {
		// 新建单据才需要检查数据是否有重复，修改不需要检查
		if (!this.getDocument().isNew()) {
			return;
		}
		// Only a newly created parameter set is checked. Any existing set for the same plant and
		// order type makes the save fail, so each pair has at most one set created through this
		// check.
		ECO_PMOrderType_ParasSet pmOrderType_ParasSet = ECO_PMOrderType_ParasSet.loader(_context).PlantID(plantID).OrderTypeID(orderTypeID).load();
		if (!ObjectUtils.isEmpty(pmOrderType_ParasSet)) {
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA001");
		}
	}

	/**
	 * 根据成本计算类型取成本核算变式，plan/act 1:plan 2:act
	 *
	 * @throws Throwable
	 */
	public Long getCostingVariantIDByOrderType(Long plantID, Long orderTypeID, int plan_act) throws Throwable {
		// A missing parameter set for the plant and order type raises an error. plan_act 1 returns
		// the plan costing variant, 2 the actual one, and any other value returns 0.
		Long costingVariantID = 0L;
		ECO_PMOrderType_ParasSet pmOrderType_ParasSet = ECO_PMOrderType_ParasSet.loader(_context).PlantID(plantID).OrderTypeID(orderTypeID).load();
		if (ObjectUtils.isEmpty(pmOrderType_ParasSet)) {
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA002");
		}
		if (plan_act == 1) {
			costingVariantID = pmOrderType_ParasSet.getPlanCostingVariantID();
		} else if (plan_act == 2) {
			costingVariantID = pmOrderType_ParasSet.getActualCostingVariantID();
		}
		return costingVariantID;
	}

	/**
	 * 检查过账期间
	 *
	 * @throws Throwable
	 */
	public void checkPostingPeriod(Long plantID, Long postingDate) throws Throwable {
		// The plant's company code period type turns the posting date into a fiscal year and
		// period, which are packed as year * 1000 + period (period 7 becomes the year followed by
		// "007"). VoucherFormula then validates that period for the company code.
		BK_Plant bk_Plant = BK_Plant.load(_context, plantID);
		Long companyCodeID = bk_Plant.getCompanyCodeID();
		Long periodTypeID = bk_Plant.getCompanyCode().getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		int year = periodFormula.getYearByDate(periodTypeID, postingDate);
		int period = periodFormula.getPeriodByDate(periodTypeID, postingDate);
		int yruper = year * 1000 + period;
		VoucherFormula VoucherFormula = new VoucherFormula(_context);
		VoucherFormula.checkPostPeriod(companyCodeID, yruper, "+", null);
	}

	// 成本要素范围是否重复
	public void checkValueTypeCostElementRepetition() throws Throwable {
		// Validates the value type being edited: none of its cost element ranges may overlap any
		// range of another value type. The other value types are loaded by OID only, with no
		// module or controlling area filter.
		ArrayList<String[]> ownRanges = new ArrayList<>();
		CO_ValueType document = CO_ValueType.parseEntity(_context);
		// A value type with neither a code range nor a group has no ranges, so there is nothing to
		// compare.
		if (StringUtils.isBlank(document.getSrcCostElementUseCode()) && document.getCostElementGroupID().equals(0L)) {
			return;
		}

		// The own ranges come from the edited document in memory, so unsaved changes are checked;
		// the other value types come from stored data.
		collectCostElementRanges(document.eco_valueType(), ownRanges);

		HashMap<String, ArrayList<String[]>> otherValueTypeMaps = new HashMap<>();
		Long oid = document.getOID();
		List<ECO_ValueType> otherValueTypes = ECO_ValueType.loader(_context).OID("!=", oid).loadList();
		if (ObjectUtils.isEmpty(otherValueTypes)) {
			return;
		}
		for (ECO_ValueType otherValueType : otherValueTypes) {
			ArrayList<String[]> otherArrayList = new ArrayList<>();
			collectCostElementRanges(otherValueType, otherArrayList);
			// Ranges are grouped under "Code Name" so the error can name the conflicting value
			// type. HashMap iteration order is not fixed, so with several conflicts the one
			// reported may vary.
			otherValueTypeMaps.put(otherValueType.getCode() + " "+otherValueType.getName(), otherArrayList);
		}
		for (int i = 0; i < ownRanges.size(); i++) {
			String[] range = ownRanges.get(i);
			for (Map.Entry<String, ArrayList<String[]>> otherValueTypeMap : otherValueTypeMaps.entrySet()) {
				String otherValueTypeKey = otherValueTypeMap.getKey();
				ArrayList<String[]> otherArrayList = otherValueTypeMap.getValue();
				for (int j = 0; j < otherArrayList.size(); j++) {
					String[] otherRange = otherArrayList.get(j);
					if (isRangeOverlap(range, otherRange)) {
						// The first overlap found aborts with an error; no later ranges are
						// examined.
						throw new ERPException(getEnv(), "当前数值种类的成本要素范围与“{1}”重合，请修改", new Object[] { otherValueTypeKey });
					}
				}
			}
		}
	}

	// 整理成本要素范围
	private void collectCostElementRanges(ECO_ValueType valueTypeDetail, ArrayList<String[]> dest) throws Throwable {
		// Turns a value type into [start, end] code pairs in dest. An explicit range with a blank
		// end becomes the single-code range [start, start]. Otherwise each group detail row with a
		// start code contributes its range, or its start code alone when the end is blank. Rows
		// with a blank start are skipped.
		String startCode = valueTypeDetail.getSrcCostElementUseCode();
		String endCode = valueTypeDetail.getTgtCostElementUseCode();
		if (StringUtils.isNotBlank(valueTypeDetail.getSrcCostElementUseCode())) {
			if (StringUtils.isNotBlank(endCode)) {
				dest.add(new String[] { startCode, endCode });
			} else {
				dest.add(new String[] { startCode, startCode });
			}
		} else if (valueTypeDetail.getCostElementGroupID() > 0) {
			Long costElementGroupID = valueTypeDetail.getCostElementGroupID();
			// Only group detail rows whose CostElementRegionOID is 0 are read.
			List<ECO_CostElementGroupDtl> costElementGroupDtlList = ECO_CostElementGroupDtl.loader(_context).SOID(costElementGroupID).CostElementRegionOID(0L).loadList();
			for (ECO_CostElementGroupDtl costElementGroupDtl : costElementGroupDtlList) {
				String srcCostElementCode = costElementGroupDtl.getSrcCostElementCode();
				String tgtCostElementCode = costElementGroupDtl.getTgtCostElementCode();
				if (StringUtils.isNotBlank(srcCostElementCode) && StringUtils.isNotBlank(tgtCostElementCode)) {
					dest.add(new String[] { srcCostElementCode, tgtCostElementCode });
				} else if (StringUtils.isNotBlank(srcCostElementCode)) {
					dest.add(new String[] { srcCostElementCode, srcCostElementCode });
				}
			}
		}
	}

	/**
	 * Two inclusive ranges overlap when the larger start is not after the smaller end. For
	 * example, [400000, 499999] and [450000, 460000] give maxStart 450000 and minEnd 460000, so
	 * they overlap. The comparison is lexicographic on strings, so "9" sorts after "10000".
	 */
	private boolean isRangeOverlap(String[] rangeA, String[] rangeB) {
		String maxStart = rangeA[0].compareTo(rangeB[0]) >= 0 ? rangeA[0] : rangeB[0];
		String minEnd = rangeA[1].compareTo(rangeB[1]) <= 0 ? rangeA[1] : rangeB[1];

		// maxStart<=minEnd即重合
		if (maxStart.compareTo(minEnd) <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 取货物移动的通用修改码
	 * 
	 * @param plantID
	 * @param value_CodeNo
	 * @return
	 * @throws Throwable
	 */
	private String buildGeneralModifyCode(Long plantID, String value_CodeNo) throws Throwable {
		// Builds the general modification code for a goods movement at the plant. It fixes
		// artificial use and movement type class at 1, resolves the value string for the valuation
		// class, then takes the consecutive counter for that value string under transaction key
		// "GBB". The counter feeds the final code lookup, so the three ValueMoveType calls must
		// run in this order.
		int artificialUseID = 1;
		int moveTypeClassID = 1;

		// 取得估价类CODE
		String valueBool = value_CodeNo; // 估价类

		Long valueStringID = ValueMoveType.getValueStringID(_context, plantID, artificialUseID, moveTypeClassID, valueBool, "_", "_", "_");// 有效码
		EGS_TransactionKey eGS_TransactionKey = EGS_TransactionKey.loader(_context).Code("GBB").load();
		int maxConseID = ValueMoveType.getConsecutiveCounter(this.getMidContext(), valueStringID, eGS_TransactionKey.getOID());
		String generalModifyCode = ValueMoveType.getGeneralModifyCode(this.getMidContext(), plantID, artificialUseID, moveTypeClassID, valueBool, "_", "_", valueStringID, maxConseID);
		return generalModifyCode;
	}

	/**
	 * 根据服务的估价类取帐户，再取帐户对应的成本要素
	 *
	 * @throws Throwable
	 */
	public Long getCostElementIDByService(Long controllingAreaID, Long plantID, Long serviceID) throws Throwable {
		// Maps a service to a cost element. The service's valuation class selects a G/L account
		// through the "GBB"/"VBR" transaction key rule, and that account must have a cost element
		// in the controlling area.
		MM_Service bill = MM_Service.load(_context, serviceID);

		Long valuationClassID = bill.getValuationClassID();
		// A service without a valuation class cannot be mapped and raises an error naming the
		// service.
		if (valuationClassID <= 0) {
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA003", new Object[] { bill.getCodeName() });
		}

		TransactionKeyRule tKeyRule = new TransactionKeyRule(this.getMidContext(), "GBB", valuationClassID, 0L, plantID, 0L, "", "VBR", 1);
		Long accountID = tKeyRule.getAccountID();
		// No account from the rule yields 0 instead of an error, while an account without a cost
		// element does raise one.
		if (accountID <= 0) {
			return 0L;
		}

		CO_CostElement coCostElement = CO_CostElement.loader(_context).ControllingAreaID(controllingAreaID).AccountID(accountID).load();
		if (ObjectUtils.isEmpty(coCostElement)) {
			BK_Account bk_account = BK_Account.load(_context, accountID);
			MessageFacade.throwException("CO_PMORDERCOSTFORMULA004", new Object[] { bk_account.getUseCode(), bk_account.getName() });
		}
		return coCostElement.getOID();
	}

	/**
	 * Checks that the settlement profile's default object type is one the profile itself allows:
	 * the matching flag must be nonzero. A blank type passes, and an unrecognised type raises an
	 * error naming it.
	 */
	public void checkDefaultObjectType() throws Throwable {
		CO_SettlementProfile co_SettlementProfile = CO_SettlementProfile.parseDocument(this.getDocument());
		String objectType = co_SettlementProfile.getDefaultObjectType();
		if (StringUtils.isBlank(objectType)) {
			return;
		}
		switch (objectType) {
			case "CTR":
				if (co_SettlementProfile.getCostCenter() == 0) {
					MessageFacade.throwException("CO_PMORDERCOSTFORMULA007", new Object[] { "成本中心", "成本中心" });
				}
				break;
			case "MAT":
				if (co_SettlementProfile.getMaterial() == 0) {
					MessageFacade.throwException("CO_PMORDERCOSTFORMULA007", new Object[] { "物料", "物料" });
				}
				break;
			case "NTW":
			// "NTW" and "NWA" both depend on the network flag.
			case "NWA":
				if (co_SettlementProfile.getNetwork() == 0) {
					MessageFacade.throwException("CO_PMORDERCOSTFORMULA007", new Object[] { "网络", "网络" });
				}
				break;
			case "WBS":
				if (co_SettlementProfile.getWBSElement() == 0) {
					MessageFacade.throwException("CO_PMORDERCOSTFORMULA007", new Object[] { "WBS元素", "WBS元素" });
				}
				break;
			default:
				MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA001", new Object[] { objectType });
		}
	}

	/**
	 * On the maintenance order being saved, creates a settlement rule when the order type's
	 * settle-time rule is "1". The rule is not saved here; it is parked as JSON in the
	 * "settleJson" context parameter for later processing. Without a settle-time rule for the
	 * client and order type, nothing happens.
	 */
	public void relCheckAndGenerateSettleMent() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		Long dynCostObjectID = pmOrder.getOID();
		Long orderTypeID = pmOrder.getOrderTypeID();
		Long clientID = pmOrder.getClientID();
		Long controllingAreaID = pmOrder.getControllingAreaID();

		ECO_SettleTimeDistribRule settleTimeDistribRule = ECO_SettleTimeDistribRule.loader(_context).ClientID(clientID).OrderTypeID(orderTypeID).load();
		if (ObjectUtils.isEmpty(settleTimeDistribRule)) {
			return;
		}
		if (settleTimeDistribRule.getSettleRuleTime().equalsIgnoreCase("1")) {// 定制规则
			// An existing rule, whether already parked in "settleJson" or stored for a saved
			// order, stops generation, so repeated saves do not create a second rule.
			CO_SettleMent co_SettleMent = getSettlementRule(pmOrder);
			if (ObjectUtils.isNotEmpty(co_SettleMent)) {
				return;// 检查如果已经存在结算规则，则不再向参数表中传递数据
			}

			MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
			Long settlementProfileID = EPM_OrderType.load(_context, orderTypeID).getSettlementProfileID();
			RichDocument document = maintenanceOrderFormula.makeCO_SettleMentRule(dynCostObjectID, controllingAreaID, settlementProfileID);
			// A generated rule with no detail rows is rejected rather than stored empty.
			if (document.getDataTable("ECO_SettleMentDtl").isEmpty()) {
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA008");
			}
			// 添加状态
			StatusFormula statusFormula = new StatusFormula(_context);
			// Status "I0028" is added on the order alongside the new rule; pmOrderSETC and
			// deleteSettleMent2DeleteSETC keep that status in step with the rule.
			statusFormula.addSystemStatus("ORI", "I0028");
			_context.setPara("settleJson", document.toJSON().toString());// 保存参数表
		}
	}

	// 通过维护订单获得与当前单据版本一致的结算规则单据
	public static CO_SettleMent getSettlementRule(PM_MaintenanceOrder pmOrder) throws Throwable {
		// Looks first for a rule parked under "settleJson" in the order document's own context, so
		// a rule built in the same save is found before it reaches the database. Only a saved
		// order falls back to loading by object type "05", order category "30" and the order's
		// SOID; a new order with nothing parked gets null.
		RichDocumentContext midContext = pmOrder.document.getContext();
		CO_SettleMent co_SettleMent = PMCommonUtils.getBillViaParaKey(midContext, CO_SettleMent.class, false, "settleJson");
		if (co_SettleMent == null && !pmOrder.document.isNew()) {
			co_SettleMent = CO_SettleMent.loader(midContext).ObjectType("05").OrderCategory("30").DynCostObjectID(pmOrder.getSOID()).load();
		}
		return co_SettleMent;
	}

	/**
	 * Same flow as relCheckAndGenerateSettleMent, but for settle-time rule "0". Here the generated
	 * rule is saved immediately instead of being parked in the context parameter.
	 */
	public void tecoCheckAndGenerateSettleMent() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(_context);
		Long dynCostObjectID = pmOrder.getOID();
		Long orderTypeID = pmOrder.getOrderTypeID();
		Long clientID = pmOrder.getClientID();
		Long controllingAreaID = pmOrder.getControllingAreaID();

		ECO_SettleTimeDistribRule settleTimeDistribRule = ECO_SettleTimeDistribRule.loader(_context).ClientID(clientID).OrderTypeID(orderTypeID).load();
		if (ObjectUtils.isEmpty(settleTimeDistribRule)) {
			return;
		}
		if (settleTimeDistribRule.getSettleRuleTime().equalsIgnoreCase("0")) {// 技术关闭
			CO_SettleMent co_SettleMent = getSettlementRule(pmOrder);
			if (ObjectUtils.isNotEmpty(co_SettleMent)) {
				return;// 已经存在结算规则则不再生成
			}
			MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
			Long settlementProfileID = EPM_OrderType.load(_context, orderTypeID).getSettlementProfileID();
			RichDocument document = maintenanceOrderFormula.makeCO_SettleMentRule(dynCostObjectID, controllingAreaID, settlementProfileID);
			if (document.getDataTable("ECO_SettleMentDtl").isEmpty()) {
				MessageFacade.throwException("CO_PMORDERCOSTFORMULA008");
			}
			save(CO_SettleMent.parseDocument(document));// 保存技术关闭结算规则
			// 添加状态
			StatusFormula statusFormula = new StatusFormula(_context);
			statusFormula.addSystemStatus("ORI", "I0028");
		}
	}

	/**
	 * Decides whether a settlement detail row may be deleted. Deletion is always allowed for rules
	 * not of order category "30", for rules without a cost object, for new rules, and when the
	 * order type has no settle-time rule or rule "2". Under rule "1" with order status "I0002", or
	 * rule "0" with "I0045", the last remaining row cannot be deleted.
	 */
	public boolean canDeleteSettleMentDtl() throws Throwable {
		CO_SettleMent co_SettleMent = CO_SettleMent.parseDocument(this.getDocument());
		String orderCategory = co_SettleMent.getOrderCategory();
		Long dynCostObjectID = co_SettleMent.getDynCostObjectID();

		if (!orderCategory.equalsIgnoreCase("30") || dynCostObjectID <= 0) {
			return true;
		}

		if (this.getDocument().isNew()) {
			return true;
		}

		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(_context, dynCostObjectID);
		Long orderTypeID = pmOrder.getOrderTypeID();
		Long clientID = pmOrder.getClientID();

		ECO_SettleTimeDistribRule settleTimeDistribRule = ECO_SettleTimeDistribRule.loader(_context).ClientID(clientID).OrderTypeID(orderTypeID).load();
		if (ObjectUtils.isEmpty(settleTimeDistribRule)) {
			return true;
		} else {
			String settleRuleTime = settleTimeDistribRule.getSettleRuleTime();
			if (settleRuleTime.equalsIgnoreCase("2")) {// 手工时
				return true;
			}
			if (settleRuleTime.equalsIgnoreCase("1")) {// 定制规则
				// StatusFormula reads statuses from its context's document, so a temporary context
				// holding the order document makes it check the order's statuses rather than the
				// settlement rule's.
				RichDocumentContext tempContext = new RichDocumentContext(getMidContext().getDefaultContext());
				tempContext.setDocument(pmOrder.document);
				StatusFormula statusFormula = new StatusFormula(tempContext);
				if (statusFormula.hasSystemStatus("ORI", "I0002")) {
					// 只剩一行时不允许删除
					if (co_SettleMent.eco_settleMentDtls().size() == 1) {
						return false;
					}
				}
			} else if (settleRuleTime.equalsIgnoreCase("0")) {// 技术关闭
				RichDocumentContext tempContext = new RichDocumentContext(getMidContext().getDefaultContext());
				tempContext.setDocument(pmOrder.document);
				StatusFormula statusFormula = new StatusFormula(tempContext);
				if (statusFormula.hasSystemStatus("ORI", "I0045")) {
					// 只剩一行时不允许删除
					if (co_SettleMent.eco_settleMentDtls().size() == 1) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Same guard as canDeleteSettleMentDtl, applied to the whole settlement rule. It raises an
	 * error instead of returning false, and it has no exemption for new documents.
	 */
	public boolean canDeleteSettleMent() throws Throwable {
		CO_SettleMent co_SettleMent = CO_SettleMent.parseDocument(this.getDocument());
		String orderCategory = co_SettleMent.getOrderCategory();
		Long dynCostObjectID = co_SettleMent.getDynCostObjectID();

		if (!orderCategory.equalsIgnoreCase("30") || dynCostObjectID <= 0) {
			return true;
		}

		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(_context, dynCostObjectID);
		Long orderTypeID = pmOrder.getOrderTypeID();
		Long clientID = pmOrder.getClientID();

		ECO_SettleTimeDistribRule settleTimeDistribRule = ECO_SettleTimeDistribRule.loader(_context).ClientID(clientID).OrderTypeID(orderTypeID).load();
		if (ObjectUtils.isEmpty(settleTimeDistribRule)) {
			return true;
		} else {
			String settleRuleTime = settleTimeDistribRule.getSettleRuleTime();
			if (settleRuleTime.equalsIgnoreCase("2")) {// 手工时
				return true;
			}
			if (settleRuleTime.equalsIgnoreCase("1")) {// 定制规则
				RichDocumentContext tempContext = new RichDocumentContext(getMidContext().getDefaultContext());
				tempContext.setDocument(pmOrder.document);
				StatusFormula statusFormula = new StatusFormula(tempContext);
				if (statusFormula.hasSystemStatus("ORI", "I0002")) {
					throw new ERPException(getEnv(), "定制规则影响，当前不允许删除结算规则");
				}
			} else if (settleRuleTime.equalsIgnoreCase("0")) {// 技术关闭
				RichDocumentContext tempContext = new RichDocumentContext(getMidContext().getDefaultContext());
				tempContext.setDocument(pmOrder.document);
				StatusFormula statusFormula = new StatusFormula(tempContext);
				if (statusFormula.hasSystemStatus("ORI", "I0045")) {
					throw new ERPException(getEnv(), "定制规则影响，当前不允许删除结算规则");
				}
			}
		}

		return true;
	}

	/**
	 * Keeps status "I0028" on the current order in step with its settlement rule. The status is
	 * added when a rule with at least one detail row exists, and removed when there is no such
	 * rule. A rule without detail rows counts as no rule.
	 */
	public void pmOrderSETC() throws Throwable {
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseDocument(this.getDocument());
		Long oid = pmOrder.getOID();

		StatusFormula statusFormula = new StatusFormula(_context);
		boolean hasSystemStatus = statusFormula.hasSystemStatus("ORI", "I0028");

		CO_SettleMent coSettleMent = CO_SettleMent.loader(_context).DynOrderID(oid).load();
		boolean hasSettlement = false;
		if (ObjectUtils.isNotEmpty(coSettleMent)) {
			if (coSettleMent.eco_settleMentDtls().size() > 0) {
				hasSettlement = true;
			}
		}

		if (!hasSystemStatus && hasSettlement) {
			statusFormula.addSystemStatus("ORI", "I0028");
		} else if (hasSystemStatus) {
			// 没有结算规则时删除SETC状态
			if (!hasSettlement) {
				statusFormula.deleteSystemStatus("ORI", "I0028");
			}
		}
	}

	/**
	 * 删除结算规则后删除SETC系统状态
	 *
	 * @throws Throwable
	 */
	public void deleteSettleMent2DeleteSETC() throws Throwable {
		// After a settlement rule is deleted, removes status "I0028" from the maintenance order it
		// belonged to and saves that order. Rules that are not object type "05" and order category
		// "30", or that have no cost object, are ignored.
		CO_SettleMent co_SettleMent = CO_SettleMent.parseDocument(this.getDocument());
		String objectType = co_SettleMent.getObjectType();
		String orderCategory = co_SettleMent.getOrderCategory();
		Long dynCostObjectID = co_SettleMent.getDynCostObjectID();

		if (!objectType.equalsIgnoreCase("05") || !orderCategory.equalsIgnoreCase("30") || dynCostObjectID <= 0) {
			return;
		}

		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.load(_context, dynCostObjectID);
		// The temporary context carries the loaded order, so the status change applies to the
		// order document that save then persists.
		RichDocumentContext tempContext = new RichDocumentContext(getMidContext());
		tempContext.setDocument(pmOrder.document);
		StatusFormula statusFormula = new StatusFormula(tempContext);

		statusFormula.deleteSystemStatus("ORI", "I0028");
		save(pmOrder);
	}

	// 获取成本构成ID
	public Long getPMOrderCostID(Long orderID) throws Throwable {
		// Returns the ID of the cost composition header for the order, and raises an error when
		// none exists instead of returning 0.
		ECO_PMOrderCostHead eco_pmOrderCostHead = ECO_PMOrderCostHead.loader(_context).OrderID(orderID).load();
		if (ObjectUtils.isEmpty(eco_pmOrderCostHead)) {
			throw new ERPException(getEnv(), "成本构成不存在");
		}
		return eco_pmOrderCostHead.getOID();
	}
}
