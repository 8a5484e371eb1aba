/*
 * Copies cost center planning data into a target plan version, fiscal year and period. The source
 * can be another plan or posted actuals, and one period's activity type plan can also be spread
 * over the rest of the year. The two entry methods read their settings from the current help
 * document, store the controlling area in a shared field and select a set of cost centers. For
 * each cost center they call one of three copy methods chosen by the data type. Each copy method
 * looks up the matching target row; missing rows are built inside one new bill entity that is
 * saved once at the end, while existing rows are overwritten and saved one by one unless the deal
 * type is 1, which leaves them alone.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.CO_ActivityTypeAmountAndPricePlan;
import com.vellelia.erp.billentity.CO_CostCenterCostElementPlan;
import com.vellelia.erp.billentity.CO_PlanHelpActualCopy2Plan;
import com.vellelia.erp.billentity.CO_PlanHelpPlanCopy2Plan;
import com.vellelia.erp.billentity.CO_StatisticalKeyValuePlan;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostCenterCostElementPlan;
import com.vellelia.erp.billentity.ECO_StatisticalKeyMonthlyValue;
import com.vellelia.erp.billentity.ECO_StatisticalKeyValuePlan;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/***
 * 数据帮助 成本中心计划数据
 *
 */
public class CostCenterPlanHelp extends EntityContextAction {
	
	/**
	 * Controlling area of the current run, set by both entry methods from the help document and
	 * read by every per-cost-center copy method, both as a loader filter and as the value written
	 * into new rows. Calling those methods on a fresh instance without an entry method first
	 * leaves it null. PlanHelp_CopyYear_ActivityType takes its own area as a parameter and does
	 * not read it.
	 */
	private Long controllingAreaID;

	/**
	 * The context is passed to the inherited EntityContextAction, which supplies the getDocument,
	 * getMidContext, newBillEntity and save calls used below.
	 */
	public CostCenterPlanHelp(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	// 计划->计划
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_PlanCopy2Plan() throws Throwable {
		// Plan to plan: every setting comes from the document parsed as the plan-copy help form.
		// Source and target each have their own version, year and period, so one run can move data
		// across versions, years or periods.
		CO_PlanHelpPlanCopy2Plan help = CO_PlanHelpPlanCopy2Plan.parseDocument(this.getDocument());
		this.controllingAreaID = help.getControllingAreaID();
		Long srcVersionID = help.getSrcVersionID();
		int srcFiscalYear = help.getSrcFiscalYear();
		int srcFiscalPeriod = help.getSrcFiscalPeriod();
		Long tgtVersionID = help.getTgtVersionID();
		int tgtFiscalYear = help.getTgtFiscalYear();
		int tgtFiscalPeriod = help.getTgtFiscalPeriod();
		int dataType = help.getDataType();
		int dataDealType = help.getDataDealType();

		SqlString sql = new SqlString();
		// Picks the target cost centers: a from/to range when IsCostCenter is 1, a cost center
		// group when IsCostCenterGroup is 1 (the range wins if both are set), otherwise every cost
		// center of the controlling area. -1 is passed for whichever criterion is not in use.
		if (help.getIsCostCenter() == 1) {
			SqlString sql_filterCostCenter = COCommonUtil.getCostCenterFilter(this.getMidContext(), help.getCostCenterIDFrom(), help.getCostCenterIDTo(), -1L);
			sql.append("Select OID from BK_CostCenter Where OID in (", sql_filterCostCenter, ")");
		} else if (help.getIsCostCenterGroup() == 1) {
			SqlString sql_filterCostCenter = COCommonUtil.getCostCenterFilter(this.getMidContext(), -1L, -1L, help.getCostCenterGroupID());
			sql.append("Select OID from BK_CostCenter Where OID in (", sql_filterCostCenter, ")");
		} else {
			sql.append("Select OID from BK_CostCenter Where ControllingAreaID=").appendPara(this.controllingAreaID);
		}

		// Each selected cost center is processed on its own, so one with no source data produces
		// no writes while the others are still copied.
		DataTable dt = getMidContext().getResultSet(sql);
		for (int i = 0; i < dt.size(); i++) {
			Long tgtCostCenterID = dt.getLong(i, "OID");
			Long srcCostCenterID = 0L;
			// With IsCostCenterSame set to 1, each cost center copies from itself. Otherwise the
			// single source cost center from the document is copied into every selected target;
			// for example, source 100 with targets 200 and 201 gives two copies of 100's plan.
			if (help.getIsCostCenterSame() == 1) {
				srcCostCenterID = tgtCostCenterID;
			} else {
				srcCostCenterID = help.getSrcCostCenterID();
			}

			// Data type picks the plan kind: 1 is the cost element plan, 2 the activity type plan
			// and 3 the statistical key plan. Any other value loops over the cost centers without
			// writing anything.
			if (dataType == 1) {
				PlanHelp_PlanCopy2Plan_CostElementPlan(
						// Src
						srcCostCenterID, srcVersionID, srcFiscalYear, srcFiscalPeriod,
						// Tgt
						tgtCostCenterID, tgtVersionID, tgtFiscalYear, tgtFiscalPeriod, dataDealType);
			} else if (dataType == 2) {
				PlanHelp_PlanCopy2Plan_ActivityType(
						// Src
						srcCostCenterID, srcVersionID, srcFiscalYear, srcFiscalPeriod,
						// Tgt
						tgtCostCenterID, tgtVersionID, tgtFiscalYear, tgtFiscalPeriod, dataDealType);
			} else if (dataType == 3) {
				PlanHelp_PlanCopy2Plan_StatisticalKey(
						// Src
						srcCostCenterID, srcVersionID, srcFiscalYear, srcFiscalPeriod,
						// Tgt
						tgtCostCenterID, tgtVersionID, tgtFiscalYear, tgtFiscalPeriod, dataDealType);
			}

		}
	}

	// 计划->计划 - 成本要素计划
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_PlanCopy2Plan_CostElementPlan(
			// Src
			Long srcCostCenterID, Long srcVersionID, int srcFiscalYear, int srcFiscalPeriod,
			// Tgt
			Long tgtCostCenterID, Long tgtVersionID, int tgtFiscalYear, int tgtFiscalPeriod,
			// Common
			int dataDealType) throws Throwable {
		// Reads the cost element plan rows of the source cost center, version, year and period
		// within the current controlling area. A null list ends the method with nothing written.
		List<ECO_CostCenterCostElementPlan> srcPlanList = ECO_CostCenterCostElementPlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID)
				.CostCenterID(srcCostCenterID).ControllingAreaVersionID(srcVersionID).FiscalYear(srcFiscalYear).FiscalPeriod(srcFiscalPeriod).loadList();
		if (srcPlanList == null) return;

		// One bill entity collects every new target row so they are saved together after the loop.
		// isAdd records whether it received any row, so an empty bill is not saved.
		CO_CostCenterCostElementPlan billPlan = newBillEntity(CO_CostCenterCostElementPlan.class);
		boolean isAdd = false;
		for (ECO_CostCenterCostElementPlan srcPlan : srcPlanList) {
			boolean isExist = true;
			// The target is matched on the target area, cost center, version, year and period,
			// plus the source row's activity type and cost element, so each source row is paired
			// with the one target row this load returns.
			ECO_CostCenterCostElementPlan tagPlan = ECO_CostCenterCostElementPlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID)
					.CostCenterID(tgtCostCenterID).ControllingAreaVersionID(tgtVersionID).FiscalYear(tgtFiscalYear).FiscalPeriod(tgtFiscalPeriod)
					.ActivityTypeID(srcPlan.getActivityTypeID()).CostElementID(srcPlan.getCostElementID()).load();
			// A missing target gets a new row in the bill with the target keys and the source's
			// activity type and cost element. For an existing target, deal type 1 keeps it
			// unchanged and skips to the next source row; any other deal type falls through and
			// overwrites its values.
			if (tagPlan == null) {
				isExist = false;
				isAdd = true;
				tagPlan = billPlan.newECO_CostCenterCostElementPlan();
				tagPlan.setClientID(this.getMidContext().getClientID());
				tagPlan.setControllingAreaID(this.controllingAreaID);
				tagPlan.setCostCenterID(tgtCostCenterID);
				tagPlan.setControllingAreaVersionID(tgtVersionID);
				tagPlan.setFiscalYear(tgtFiscalYear);
				tagPlan.setFiscalPeriod(tgtFiscalPeriod);
				tagPlan.setActivityTypeID(srcPlan.getActivityTypeID());
				tagPlan.setCostElementID(srcPlan.getCostElementID());
			} else {
				if (dataDealType == 1) continue;
			}

			// Fixed and variable costs and consumptions are copied together with the currency, the
			// exchange rate and the controlling area currency amounts, so the target keeps the
			// source's conversion instead of recomputing it.
			tagPlan.setPlanFixedCost(srcPlan.getPlanFixedCost());
			tagPlan.setPlanVariableCost(srcPlan.getPlanVariableCost());
			tagPlan.setPlanFixedConsumpt(srcPlan.getPlanFixedConsumpt());
			tagPlan.setPlanVblConsumpt(srcPlan.getPlanVblConsumpt());

			tagPlan.setObjectCurrencyID(srcPlan.getObjectCurrencyID());
			tagPlan.setCOAreaCurrencyID(srcPlan.getCOAreaCurrencyID());
			tagPlan.setExchangeRate(srcPlan.getExchangeRate());
			tagPlan.setCOAreaCrcyPlanFixedCost(srcPlan.getCOAreaCrcyPlanFixedCost());
			tagPlan.setCOAreaCrcyPlanVariableCost(srcPlan.getCOAreaCrcyPlanVariableCost());
			// Rows that already existed are not part of billPlan, so each is saved on its own
			// under the cost element plan form key. New rows wait for the single save after the
			// loop.
			if (isExist) save(tagPlan, "CO_CostCenterCostElementPlan");
		}
		// Saves all newly created target rows in one call, and only when at least one was added.
		if (isAdd) save(billPlan);
	}

	// 计划->计划 - 作业类型计划
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_PlanCopy2Plan_ActivityType(
			// Src
			Long srcCostCenterID, Long srcVersionID, int srcFiscalYear, int srcFiscalPeriod,
			// Tgt
			Long tgtCostCenterID, Long tgtVersionID, int tgtFiscalYear, int tgtFiscalPeriod,
			// Common
			int dataDealType) throws Throwable {
		// Follows the same pattern as the cost element copy, for activity type price plans. Here
		// the target row is keyed by activity type, in addition to area, cost center, version,
		// year and period.
		List<ECO_ActivityTypePricePlan> srcPlanList = ECO_ActivityTypePricePlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(srcCostCenterID)
				.VersionID(srcVersionID).FiscalYear(srcFiscalYear).FiscalPeriod(srcFiscalPeriod).loadList();
		if (srcPlanList == null) return;

		CO_ActivityTypeAmountAndPricePlan billPlan = newBillEntity(CO_ActivityTypeAmountAndPricePlan.class);
		boolean isAdd = false;
		for (ECO_ActivityTypePricePlan srcPlan : srcPlanList) {
			boolean isExist = true;
			ECO_ActivityTypePricePlan tagPlan = ECO_ActivityTypePricePlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(tgtCostCenterID)
					.VersionID(tgtVersionID).FiscalYear(tgtFiscalYear).FiscalPeriod(tgtFiscalPeriod).ActivityTypeID(srcPlan.getActivityTypeID()).load();
			if (tagPlan == null) {
				isExist = false;
				isAdd = true;
				tagPlan = billPlan.newECO_ActivityTypePricePlan();
				tagPlan.setClientID(this.getMidContext().getClientID());
				tagPlan.setControllingAreaID(this.controllingAreaID);
				tagPlan.setCostCenterID(tgtCostCenterID);
				tagPlan.setVersionID(tgtVersionID);
				tagPlan.setFiscalYear(tgtFiscalYear);
				tagPlan.setFiscalPeriod(tgtFiscalPeriod);
				tagPlan.setActivityTypeID(srcPlan.getActivityTypeID());
			} else {
				// Deal type 1 again protects existing target rows from being overwritten.
				if (dataDealType == 1) continue;
			}

			// Capacity, quantity, fixed and variable unit prices, price unit, price indicator,
			// DistributeCostElementID and EquiNo are carried over with the currency data. For new
			// rows these are the only values set besides the keys.
			tagPlan.setActivityTypeCapacity(srcPlan.getActivityTypeCapacity());
			tagPlan.setActivityTypeQuantity(srcPlan.getActivityTypeQuantity());
			tagPlan.setFixUnitPrice(srcPlan.getFixUnitPrice());
			tagPlan.setVariableUnitPrice(srcPlan.getVariableUnitPrice());
			tagPlan.setPriceUnit(srcPlan.getPriceUnit());
			tagPlan.setPriceIndicator(srcPlan.getPriceIndicator());
			tagPlan.setDistributeCostElementID(srcPlan.getDistributeCostElementID());
			tagPlan.setEquiNo(srcPlan.getEquiNo());

			tagPlan.setObjectCurrencyID(srcPlan.getObjectCurrencyID());
			tagPlan.setCOAreaCurrencyID(srcPlan.getCOAreaCurrencyID());
			tagPlan.setExchangeRate(srcPlan.getExchangeRate());
			tagPlan.setCOAreaCrcyFixUnitPrice(srcPlan.getCOAreaCrcyFixUnitPrice());
			tagPlan.setCOAreaCrcyVariableUnitPrice(srcPlan.getCOAreaCrcyVariableUnitPrice());
			// Existing rows are saved under the activity type form key; new ones go out with
			// billPlan below.
			if (isExist) save(tagPlan, "CO_ActivityTypeAmountAndPricePlan");
		}
		if (isAdd) save(billPlan);
	}

	// 计划->计划 - 统计指标计划
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_PlanCopy2Plan_StatisticalKey(
			// Src
			Long srcCostCenterID, Long srcVersionID, int srcFiscalYear, int srcFiscalPeriod,
			// Tgt
			Long tgtCostCenterID, Long tgtVersionID, int tgtFiscalYear, int tgtFiscalPeriod,
			// Common
			int dataDealType) throws Throwable {
		// Statistical key plan copy, matched on statistical key. It carries over quantity, maximum
		// quantity and StatiscalKeyCat under the same create-or-overwrite rules as the other
		// copies.
		List<ECO_StatisticalKeyValuePlan> srcPlanList = ECO_StatisticalKeyValuePlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(srcCostCenterID)
				.VersionID(srcVersionID).FiscalYear(srcFiscalYear).FiscalPeriod(srcFiscalPeriod).loadList();
		if (srcPlanList == null) return;

		CO_StatisticalKeyValuePlan billPlan = newBillEntity(CO_StatisticalKeyValuePlan.class);
		boolean isAdd = false;
		for (ECO_StatisticalKeyValuePlan srcPlan : srcPlanList) {
			boolean isExist = true;
			ECO_StatisticalKeyValuePlan tagPlan = ECO_StatisticalKeyValuePlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(tgtCostCenterID)
					.VersionID(tgtVersionID).FiscalYear(tgtFiscalYear).FiscalPeriod(tgtFiscalPeriod).StatisticalKeyID(srcPlan.getStatisticalKeyID()).load();
			if (tagPlan == null) {
				isExist = false;
				isAdd = true;
				tagPlan = billPlan.newECO_StatisticalKeyValuePlan();
				tagPlan.setClientID(this.getMidContext().getClientID());
				tagPlan.setControllingAreaID(this.controllingAreaID);
				tagPlan.setCostCenterID(tgtCostCenterID);
				tagPlan.setVersionID(tgtVersionID);
				tagPlan.setFiscalYear(tgtFiscalYear);
				tagPlan.setFiscalPeriod(tgtFiscalPeriod);
				tagPlan.setStatisticalKeyID(srcPlan.getStatisticalKeyID());
			} else {
				if (dataDealType == 1) continue;
			}

			tagPlan.setStatisKeyQuantity(srcPlan.getStatisKeyQuantity());
			tagPlan.setStatisMaxQuantity(srcPlan.getStatisMaxQuantity());
			tagPlan.setStatiscalKeyCat(srcPlan.getStatiscalKeyCat());
			// Existing rows are saved one by one under the statistical key plan form key.
			if (isExist) save(tagPlan, "CO_StatisticalKeyValuePlan");
		}
		if (isAdd) save(billPlan);
	}

	// 实际->计划
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_ActualCopy2Plan() throws Throwable {
		// Actual to plan: the document has no source version or source cost center. Actuals are
		// read for each selected cost center from its own postings in the source year and period.
		CO_PlanHelpActualCopy2Plan help = CO_PlanHelpActualCopy2Plan.parseDocument(this.getDocument());
		this.controllingAreaID = help.getControllingAreaID();
		int srcFiscalYear = help.getSrcFiscalYear();
		int srcFiscalPeriod = help.getSrcFiscalPeriod();
		Long tgtVersionID = help.getTgtVersionID();
		int tgtFiscalYear = help.getTgtFiscalYear();
		int tgtFiscalPeriod = help.getTgtFiscalPeriod();
		int dataType = help.getDataType();
		int dataDealType = help.getDataDealType();

		SqlString sql = new SqlString();
		// Cost center selection works exactly as in the plan-to-plan entry method.
		if (help.getIsCostCenter() == 1) {
			SqlString sql_filterCostCenter = COCommonUtil.getCostCenterFilter(this.getMidContext(), help.getCostCenterIDFrom(), help.getCostCenterIDTo(), -1L);
			sql.append("Select OID from BK_CostCenter Where OID in (", sql_filterCostCenter, ")");
		} else if (help.getIsCostCenterGroup() == 1) {
			SqlString sql_filterCostCenter = COCommonUtil.getCostCenterFilter(this.getMidContext(), -1L, -1L, help.getCostCenterGroupID());
			sql.append("Select OID from BK_CostCenter Where OID in (", sql_filterCostCenter, ")");
		} else {
			sql.append("Select OID from BK_CostCenter Where ControllingAreaID=").appendPara(this.controllingAreaID);
		}

		DataTable dt = getMidContext().getResultSet(sql);
		for (int i = 0; i < dt.size(); i++) {
			// Here the same cost center is both the source of the actuals and the target of the
			// plan.
			Long costCenterID = dt.getLong(i, "OID");

			if (dataType == 1) {
				PlanHelp_ActualCopy2Plan_CostElementPlan(
						// Src
						costCenterID, srcFiscalYear, srcFiscalPeriod,
						// Tgt
						tgtVersionID, tgtFiscalYear, tgtFiscalPeriod, dataDealType);
			} else if (dataType == 2) {
				PlanHelp_ActualCopy2Plan_ActivityType(
						// Src
						costCenterID, srcFiscalYear, srcFiscalPeriod,
						// Tgt
						tgtVersionID, tgtFiscalYear, tgtFiscalPeriod, dataDealType);
			} else if (dataType == 3) {
				PlanHelp_ActualCopy2Plan_StatisticalKey(
						// Src
						costCenterID, srcFiscalYear, srcFiscalPeriod,
						// Tgt
						tgtVersionID, tgtFiscalYear, tgtFiscalPeriod, dataDealType);
			}

		}
	}

	// 实际->计划 - 成本要素计划
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_ActualCopy2Plan_CostElementPlan(Long costCenterID, int srcFiscalYear, int srcFiscalPeriod,
			Long tgtVersionID, int tgtFiscalYear, int tgtFiscalPeriod, int dataDealType) throws Throwable {
		// Builds the actual cost per cost element and object currency from voucher lines.
		// Direction 1 adds the amount and any other direction subtracts it, so a line of 100 with
		// direction 1 and a line of 30 with direction -1 give 70. The object currency and
		// controlling area currency amounts are both summed this way.
		SqlString sql = new SqlString();
		sql.append(
				"select d.CostElementID,itemobjectcurrencyid CurrencyId,sum(case when d.direction=1 then ItemObjectCurrencyMoney else -ItemObjectCurrencyMoney end) money, ",
				"sum(case when d.direction=1 then ItemCOACMoney else -ItemCOACMoney end) coacmoney ")
				.append("From ECO_Voucherdtl d left join ECO_CostElement e on d.CostElementID=e.OID ")
				.append(" where d.itemcontrollingAreaID=").appendPara(this.controllingAreaID);
		sql.append(" and d.itemversionID=").appendPara(tgtVersionID);
		sql.append(" and d.itemFiscalYear=").appendPara(srcFiscalYear);
		sql.append(" and d.itemFiscalPeriod=").appendPara(srcFiscalPeriod);
		sql.append(" and d.costcenterid=").appendPara(costCenterID);
		// Only record type 4 lines whose cost element is flagged as a primary cost element are
		// counted. The voucher version filter uses the target version ID passed in.
		sql.append(" and d.recordtype=4 and e.IsPrimaryCostEle=1", " group by d.CostElementID,itemobjectcurrencyid");
		DataTable dt = getMidContext().getResultSet(sql);
		// With no matching postings there is nothing to create or update.
		if (dt.size() == 0) return;

		CO_CostCenterCostElementPlan billPlan = newBillEntity(CO_CostCenterCostElementPlan.class);
		boolean isAdd = false;
		for (int i = 0; i < dt.size(); i++) {
			Long costElementID = dt.getLong(i, "CostElementID");
			boolean isExist = true;
			// The target lookup has no activity type filter. New rows are written with activity
			// type 0.
			ECO_CostCenterCostElementPlan tagPlan = ECO_CostCenterCostElementPlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(costCenterID)
					.ControllingAreaVersionID(tgtVersionID).FiscalYear(tgtFiscalYear).FiscalPeriod(tgtFiscalPeriod).CostElementID(costElementID).load();
			if (tagPlan == null) {
				isExist = false;
				isAdd = true;
				tagPlan = billPlan.newECO_CostCenterCostElementPlan();
				tagPlan.setClientID(this.getMidContext().getClientID());
				tagPlan.setControllingAreaID(this.controllingAreaID);
				tagPlan.setCostCenterID(costCenterID);
				tagPlan.setControllingAreaVersionID(tgtVersionID);
				tagPlan.setFiscalYear(tgtFiscalYear);
				tagPlan.setFiscalPeriod(tgtFiscalPeriod);
				tagPlan.setActivityTypeID(0L);
				tagPlan.setCostElementID(costElementID);
			} else {
				if (dataDealType == 1) continue;
			}

			// The net amount goes entirely into the fixed plan cost, and the controlling area
			// amount into its fixed counterpart. Variable cost, consumption and exchange rate
			// fields are not written here.
			tagPlan.setPlanFixedCost(dt.getNumeric(i, "money"));

			tagPlan.setObjectCurrencyID(dt.getLong(i, "CurrencyId"));
			tagPlan.setCOAreaCrcyPlanFixedCost(dt.getNumeric(i, "coacmoney"));
			if (isExist) save(tagPlan, "CO_CostCenterCostElementPlan");
		}
		if (isAdd) save(billPlan);
	}

	// 实际->计划 - 活动类型计划
	public void PlanHelp_ActualCopy2Plan_ActivityType(Long costCenterID, int srcFiscalYear, int srcFiscalPeriod,
			Long tgtVersionID, int tgtFiscalYear, int tgtFiscalPeriod, int dataDealType) throws Throwable {
		SqlString sql = new SqlString();
		// Sums the actual activity quantity per activity type from voucher lines with direction
		// -1. Only lines of record type 4 with a positive activity type count, and only when their
		// voucher is neither reversed nor itself a reversal.
		sql.append("select d.activityTypeID,sum(ActivityTypeQuantity) ActivityTypeQuantity ")
				.append("From ECO_Voucherdtl d left join ECO_Voucherhead h on h.OID=d.SOID ")
				.append(" where h.IsReversed=0 and h.IsReversalDocument=0 and d.direction=-1 and d.itemcontrollingAreaID=").appendPara(this.controllingAreaID);
		sql.append(" and d.itemversionID=").appendPara(tgtVersionID);
		sql.append(" and d.itemFiscalYear=").appendPara(srcFiscalYear);
		sql.append(" and d.itemFiscalPeriod=").appendPara(srcFiscalPeriod);
		sql.append(" and d.costcenterid=").appendPara(costCenterID);
		sql.append(" and d.recordtype=4 and d.activityTypeID>0", " group by d.activityTypeID");
		DataTable dt = getMidContext().getResultSet(sql);
		if (dt.size() == 0) return;

		// The cost center is loaded once per call and supplies the object currency for new rows
		// only; existing rows keep their currency.
		V_CostCenter costCenter = V_CostCenter.load(getMidContext(), costCenterID);

		CO_ActivityTypeAmountAndPricePlan billPlan = newBillEntity(CO_ActivityTypeAmountAndPricePlan.class);
		boolean isAdd = false;
		for (int i = 0; i < dt.size(); i++) {
			Long activityTypeID = dt.getLong(i, "activityTypeID");

			boolean isExist = true;
			ECO_ActivityTypePricePlan tagPlan = ECO_ActivityTypePricePlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(costCenterID)
					.VersionID(tgtVersionID).FiscalYear(tgtFiscalYear).FiscalPeriod(tgtFiscalPeriod).ActivityTypeID(activityTypeID).load();
			if (tagPlan == null) {
				isExist = false;
				isAdd = true;
				tagPlan = billPlan.newECO_ActivityTypePricePlan();
				tagPlan.setClientID(this.getMidContext().getClientID());
				tagPlan.setControllingAreaID(this.controllingAreaID);
				tagPlan.setCostCenterID(costCenterID);
				tagPlan.setVersionID(tgtVersionID);
				tagPlan.setFiscalYear(tgtFiscalYear);
				tagPlan.setFiscalPeriod(tgtFiscalPeriod);
				tagPlan.setActivityTypeID(activityTypeID);

				tagPlan.setObjectCurrencyID(costCenter.getCurrencyID());
			} else {
				if (dataDealType == 1) continue;
			}

			// The actual price is looked up for the source year and period, not the target, using
			// the target version ID. When none exists, the fixed unit price and price unit stay
			// unset on new rows and unchanged on existing ones.
			ECO_ActivityTypeActualPrice actPrice = ECO_ActivityTypeActualPrice.loader(getMidContext()).ControllingAreaID(this.controllingAreaID)
					.CostCenterID(costCenterID).VersionID(tgtVersionID).FiscalYear(srcFiscalYear)
					.FiscalPeriod(srcFiscalPeriod).ActivityTypeID(activityTypeID).load();
			// The summed quantity replaces any quantity already on an existing target row.
			tagPlan.setActivityTypeQuantity(dt.getNumeric(i, "ActivityTypeQuantity"));
			if (actPrice != null) {
				tagPlan.setFixUnitPrice(actPrice.getActualPrice());
				tagPlan.setPriceUnit(actPrice.getPriceUnit());
			}

			// EquiNo is set to 1 on every row written here, replacing any earlier value on
			// existing rows.
			tagPlan.setEquiNo(new BigDecimal(1));
			if (isExist) save(tagPlan, "CO_ActivityTypeAmountAndPricePlan");
		}
		if (isAdd) save(billPlan);
	}

	// 实际->计划 - 统计指标计划
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_ActualCopy2Plan_StatisticalKey(Long costCenterID, int srcFiscalYear, int srcFiscalPeriod,
			Long tgtVersionID, int tgtFiscalYear, int tgtFiscalPeriod, int dataDealType) throws Throwable {
		// The source rows are the monthly statistical key values of the source year and period,
		// read with the target version ID.
		List<ECO_StatisticalKeyMonthlyValue> srcPlanList = ECO_StatisticalKeyMonthlyValue.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(costCenterID)
				.VersionID(tgtVersionID).FiscalYear(srcFiscalYear).FiscalPeriod(srcFiscalPeriod).loadList();
		if (srcPlanList == null) return;

		CO_StatisticalKeyValuePlan billPlan = newBillEntity(CO_StatisticalKeyValuePlan.class);
		boolean isAdd = false;
		for (ECO_StatisticalKeyMonthlyValue srcPlan : srcPlanList) {
			boolean isExist = true;
			ECO_StatisticalKeyValuePlan tagPlan = ECO_StatisticalKeyValuePlan.loader(getMidContext()).ControllingAreaID(this.controllingAreaID).CostCenterID(costCenterID)
					.VersionID(tgtVersionID).FiscalYear(tgtFiscalYear).FiscalPeriod(tgtFiscalPeriod).StatisticalKeyID(srcPlan.getStatisticalKeyID()).load();
			if (tagPlan == null) {
				isExist = false;
				isAdd = true;
				tagPlan = billPlan.newECO_StatisticalKeyValuePlan();
				tagPlan.setClientID(this.getMidContext().getClientID());
				tagPlan.setControllingAreaID(this.controllingAreaID);
				tagPlan.setCostCenterID(costCenterID);
				tagPlan.setVersionID(tgtVersionID);
				tagPlan.setFiscalYear(tgtFiscalYear);
				tagPlan.setFiscalPeriod(tgtFiscalPeriod);
				tagPlan.setStatisticalKeyID(srcPlan.getStatisticalKeyID());
			} else {
				if (dataDealType == 1) continue;
			}

			// Only the quantity is copied; the maximum quantity and category of existing rows are
			// left as they are.
			tagPlan.setStatisKeyQuantity(srcPlan.getQuantity());
			if (isExist) save(tagPlan, "CO_StatisticalKeyValuePlan");
		}
		if (isAdd) save(billPlan);
	}

	// 数据帮助 - 将当前期间的作业类型数据复制到本年后续期间
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanHelp_CopyYear_ActivityType(Long tgtControllingAreaID, Long tgtCostCenterID, Long tgtVersionID,
			int tgtFiscalYear, int tgtFiscalPeriod) throws Throwable {
		// Any non-positive ID, year or period stops the method before anything is deleted.
		if (tgtControllingAreaID <= 0L || tgtCostCenterID <= 0L || tgtVersionID <= 0L 
				|| tgtFiscalYear <= 0 || tgtFiscalPeriod <= 0) return;
		// Period 12 has no later period in the year, so there is nothing to fill.
		if (tgtFiscalPeriod == 12) return;

		// 首先删除当前成本中心、版本、年度、期间>当前期间的数据
		ECO_ActivityTypePricePlan.loader(getMidContext()).ControllingAreaID(tgtControllingAreaID).CostCenterID(tgtCostCenterID)
				.VersionID(tgtVersionID).FiscalYear(tgtFiscalYear).FiscalPeriod(">", tgtFiscalPeriod).delete();

		// The delete above touches only periods after the given one, so the current period's rows
		// loaded here are intact. Running the method twice gives the same rows rather than
		// duplicates.
		List<ECO_ActivityTypePricePlan> srcPlanList = ECO_ActivityTypePricePlan.loader(getMidContext()).ControllingAreaID(tgtControllingAreaID)
				.CostCenterID(tgtCostCenterID).VersionID(tgtVersionID).FiscalYear(tgtFiscalYear)
				.FiscalPeriod(tgtFiscalPeriod).loadList();
		if (srcPlanList == null) return;
		CO_ActivityTypeAmountAndPricePlan billPlan = (CO_ActivityTypeAmountAndPricePlan) newBillEntity(CO_ActivityTypeAmountAndPricePlan.class);
		for (ECO_ActivityTypePricePlan srcPlan : srcPlanList) {
			// Each current-period row is copied into every later period up to 12. From period 9
			// with three activity types, this creates 3 × 3 = 9 rows for periods 10, 11 and 12. A
			// period above 12 makes this loop run zero times, so only the deletion takes effect.
			for (int period = tgtFiscalPeriod + 1; period <= 12; period++) {
				ECO_ActivityTypePricePlan tagPlan = billPlan.newECO_ActivityTypePricePlan();
				tagPlan.setClientID(this.getMidContext().getClientID());
				tagPlan.setControllingAreaID(tgtControllingAreaID);
				tagPlan.setCostCenterID(tgtCostCenterID);
				tagPlan.setVersionID(tgtVersionID);
				tagPlan.setFiscalYear(tgtFiscalYear);
				tagPlan.setFiscalPeriod(period);
				tagPlan.setActivityTypeID(srcPlan.getActivityTypeID());

				tagPlan.setActivityTypeCapacity(srcPlan.getActivityTypeCapacity());
				tagPlan.setActivityTypeQuantity(srcPlan.getActivityTypeQuantity());
				tagPlan.setFixUnitPrice(srcPlan.getFixUnitPrice());
				tagPlan.setVariableUnitPrice(srcPlan.getVariableUnitPrice());
				tagPlan.setPriceUnit(srcPlan.getPriceUnit());
				tagPlan.setPriceIndicator(srcPlan.getPriceIndicator());
				tagPlan.setDistributeCostElementID(srcPlan.getDistributeCostElementID());
				tagPlan.setEquiNo(srcPlan.getEquiNo());

				tagPlan.setObjectCurrencyID(srcPlan.getObjectCurrencyID());
				tagPlan.setCOAreaCurrencyID(srcPlan.getCOAreaCurrencyID());
				tagPlan.setExchangeRate(srcPlan.getExchangeRate());
				tagPlan.setCOAreaCrcyFixUnitPrice(srcPlan.getCOAreaCrcyFixUnitPrice());
				tagPlan.setCOAreaCrcyVariableUnitPrice(srcPlan.getCOAreaCrcyVariableUnitPrice());
			}
		}
		// All copies are new rows in the one bill entity and are saved together. Unlike the other
		// methods, this save runs even when no row was added.
		save(billPlan);
	}
}
