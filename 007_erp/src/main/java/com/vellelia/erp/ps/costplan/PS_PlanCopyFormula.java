/*
 * Copies project planning data from a source version and fiscal year to a target version and year
 * for one project, rolls the copied figures up into the target cost plan (KSTP) and revenue plan
 * (KSTR) bills, and opens a result form. copyPlan reads the options from the init screen and calls
 * copyWBSCostRevPlan for the project-level cost and revenue plans. For each WBS element it then
 * calls the element, activity-input and unit-cost copy methods, each followed by its ...filling
 * roll-up. Every copy reports through a shared list, or a map keyed by WBS element ID, of
 * positional strings: updated count, message, a further count and a skipped count. exitDataProcess
 * 1 skips entries the target already has, 2 also clears the target when the source is empty, and
 * values above 1 make the element, activity and cost/revenue copies remove or zero target data
 * first. Only processState 0 deletes or saves anything.
 */
package com.vellelia.erp.ps.costplan;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.CO_ActivityType;
import com.vellelia.erp.billentity.CO_CostElePlanPeriod;
import com.vellelia.erp.billentity.ECO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostElePlanPeriodDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateHead;
import com.vellelia.erp.billentity.EPS_PlanCopyDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_PlanCopy;
import com.vellelia.erp.billentity.PS_PlanCopyInitScreen;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_UnitCostEstimate;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.billentity.V_ControllingArea;
import com.vellelia.erp.co.common.COPSCommonUtil;
import com.vellelia.erp.co.formula.CostCenterFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Runs inside a RichDocumentContext through EntityContextAction, from which the unqualified
 * getMidContext, newBillEntity, save and directSave calls used throughout this class are
 * inherited.
 */
public class PS_PlanCopyFormula extends EntityContextAction {

	public static final String FAIL = "失败";

	/**
	 * The context goes to the parent, and every loader and new bill in this class works through
	 * it.
	 */
	public PS_PlanCopyFormula(RichDocumentContext context) {
		super(context);
	}

	// Function Name: 成本/收入要素计划复制
	// Function Parameters: Long wbsElementID, String businessTransactionCode,
	// Long origVersionID, Integer origFiscalYear, Long targetVersionID, Integer
	// targetFiscalYear,
	// Integer exitDataProcess, Map<Long, List<String>>
	// wbsElementIDCostElementPlan, int processState
	public void copyWBSCostElementPlan(Long wbsElementID, String businessTransactionCode, Long origVersionID,
			Integer origFiscalYear, Long targetVersionID, Integer targetFiscalYear, Integer exitDataProcess,
			Map<Long, List<String>> wbsElementIDCostElementPlan, int processState) throws Throwable {
		// Copies the period plan rows of one WBS element for the business transaction code
		// (copyPlan passes RKP1 for cost elements and RKP5 for revenue elements) and stores a
		// result list under wbsElementID. When the source has no rows and the mode is not 2, the
		// map gets no entry at all, so copyPlan shows nothing for this element.
		String msg = "";
		// 查询WBS元素名称
		String wbsElementName = PS_WBSElement.loader(this.getMidContext()).load(wbsElementID).getName();
		// 获取业务事务
		BusinessTransaction businessTransactionEntity = BusinessTransaction.loader(getMidContext())
				.Code(businessTransactionCode).load();
		// 查询源计划明细
		List<ECO_CostElePlanPeriodDtl> costElementPlanDtlOrig = ECO_CostElePlanPeriodDtl.loader(getMidContext())
				.BusinessTransactionID(businessTransactionEntity.getOID()).WBSElementID(wbsElementID)
				.VersionID(origVersionID).FiscalYear(origFiscalYear).loadList();
		// 查询目标计划明细
		List<ECO_CostElePlanPeriodDtl> costElementPlanDtlTarget = ECO_CostElePlanPeriodDtl.loader(getMidContext())
				.BusinessTransactionID(businessTransactionEntity.getOID()).WBSElementID(wbsElementID)
				.VersionID(targetVersionID).FiscalYear(targetFiscalYear).loadList();
		// Result layout: index 0 is the number of distinct cost elements written, 1 a message, 2
		// the distinct cost elements already in the target, and 3 the distinct ones skipped.
		// Outside the skip-message case, index 0 holds a distinct count and the other three are
		// empty strings.
		List<String> temp = new ArrayList<String>();
		// 明细行中成本要素去重
		Set<Long> costElementSet = new HashSet<Long>();
		// Starts as the distinct cost elements already planned in the target. It stays an empty
		// set when the loader returns null.
		if (costElementPlanDtlTarget != null) {
			costElementSet = costElementPlanDtlTarget.stream().map(data -> {
				try {
					return data.getCostElementID();
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.toSet());
		}

		// Sets make several period rows of one cost element count once. Example: source rows A/1,
		// A/2 and B/1 against a target holding A in skip mode give written {B} and skipped {A}.
		Set<Long> updateCENoPlanDtl = new HashSet<Long>();
		Set<Long> updateCELHavePlanDtl = new HashSet<Long>();

		// 源计划非空
		if (costElementPlanDtlOrig != null && costElementPlanDtlOrig.size() > 0) {
			// 除当前表单中年度与复制目标版本、目标年度以及业务事务的明细，其他明细不影响
			if (processState == 0 && exitDataProcess.compareTo(1) > 0) {
				// 删除目标明细
				ECO_CostElePlanPeriodDtl.loader(getMidContext())
						.BusinessTransactionID(businessTransactionEntity.getOID()).WBSElementID(wbsElementID)
						.VersionID(targetVersionID).FiscalYear(targetFiscalYear).delete();
			}

			// Each source row becomes its own CO_CostElePlanPeriod bill with a single detail. The
			// skip test compares only the cost element, so in mode 1 every period of a cost
			// element present in the target is skipped, whatever period the target holds.
			for (ECO_CostElePlanPeriodDtl planDtlOrig : costElementPlanDtlOrig) {
				Long costElementID = planDtlOrig.getCostElementID();
				CO_CostElePlanPeriod BillObj = newBillEntity(CO_CostElePlanPeriod.class);
				ECO_CostElePlanPeriodDtl PlanDtl = BillObj.newECO_CostElePlanPeriodDtl();
				// 目标存在成本要素且字段“选中无数据”为“跳过成本对象”
				if (exitDataProcess.compareTo(1) == 0 && costElementSet.contains(planDtlOrig.getCostElementID())) {
					updateCELHavePlanDtl.add(costElementID);
					continue;
				}

				// 目标计划明细对象中不存在该成本要素记录，则新增该数据基表
				updateCENoPlanDtl.add(costElementID);

				// Version, year, WBS element and business transaction come from the arguments.
				// Amount, quantity, unit, period, codes, company and currency are taken from the
				// source row unchanged.
				PlanDtl.setVersionID(targetVersionID);
				PlanDtl.setFiscalYear(targetFiscalYear);
				PlanDtl.setWBSElementID(wbsElementID);
				PlanDtl.setCostElementID(costElementID);
				PlanDtl.setPlanAmount(planDtlOrig.getPlanAmount());
				PlanDtl.setPlanQuantity(planDtlOrig.getPlanQuantity());
				PlanDtl.setUnitID(planDtlOrig.getUnitID());
				PlanDtl.setFiscalPeriod(planDtlOrig.getFiscalPeriod());
				// Composite year-period key: the year times 1000 plus the period. For example,
				// target year 9999 with period 3 gives 9999003.
				PlanDtl.setFiscalYearPeriod(targetFiscalYear * 1000 + planDtlOrig.getFiscalPeriod());
				PlanDtl.setBusinessTransactionID(businessTransactionEntity.getOID());
				PlanDtl.setProjectID(planDtlOrig.getProjectID());
				PlanDtl.setWBSElementCode(planDtlOrig.getWBSElementCode());
				PlanDtl.setCostElementCode(planDtlOrig.getCostElementCode());
				PlanDtl.setCreditMark(planDtlOrig.getCreditMark());
				PlanDtl.setCompanyCodeID(planDtlOrig.getCompanyCodeID());
				PlanDtl.setCurrencyID(planDtlOrig.getCurrencyID());
				// Recomputed through PeriodDateUtil.getFIYearPeriod from the same target year and
				// source period. Because this is the later setter call, its value is what the row
				// carries when it is saved.
				PlanDtl.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(targetFiscalYear, planDtlOrig.getFiscalPeriod()));
				// 执行处理方式为“保存”
				if (processState == 0) {
					// In a test run (processState not 0) the bill is built but never saved, so
					// only the counts are produced.
					save(BillObj);
				}
			}
			// Skip mode with an existing target reports written, target and skipped counts.
			// Example: target {A,B} and source {A,C} give 1 written (C), 2 in the target and 1
			// skipped (A).
			if (costElementSet.size() > 0 && exitDataProcess.compareTo(1) == 0) {
				temp.add(TypeConvertor.toString(updateCENoPlanDtl.size()));
				if (businessTransactionCode.equals("RKP1")) {
					msg = "成本对象" + wbsElementName + "在成本要素计划上未更新明细数量为：";
					temp.add(msg);
				} else {
					msg = "成本对象" + wbsElementName + "在收入要素计划上未更新明细数量为：";
					temp.add(msg);
				}

				temp.add(TypeConvertor.toString(costElementSet.size()));
				temp.add(TypeConvertor.toString(updateCELHavePlanDtl.size()));
			} else {
				// In the other case the reported number is the distinct cost elements across
				// target and source. Target {A,B} and source {B,C} give 3, even when the target
				// rows were deleted earlier in a mode above 1.
				costElementSet.addAll(costElementPlanDtlOrig.stream().map(data -> {
					try {
						return data.getCostElementID();
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}
				}).collect(Collectors.toSet()));
				temp.add(TypeConvertor.toString(costElementSet.size()));
				temp.add("");
				temp.add("");
				temp.add("");
			}
			// Returning here restricts the clear branch below to the case where the source is
			// empty.
			wbsElementIDCostElementPlan.put(wbsElementID, temp);
			return;
		}
		// 源版本无数据且字段“选中清除”为“清除成本对象”
		if (exitDataProcess.compareTo(2) == 0) {
			// 保存状态
			if (processState == 0) {
				// 删除目标表单数据
				ECO_CostElePlanPeriodDtl.loader(getMidContext()).BusinessTransactionID(businessTransactionEntity.getOID())
						.WBSElementID(wbsElementID).VersionID(targetVersionID).FiscalYear(targetFiscalYear).delete();
			}
			// Reports how many distinct cost elements the target held before the deletion.
			temp.add(TypeConvertor.toString(costElementSet.size()));
			temp.add("");
			temp.add("");
			temp.add("");
			wbsElementIDCostElementPlan.put(wbsElementID, temp);
		}
	}

	// 作业输入计划复制
	public void copyWBSActivityPlan(Long controllingAreaID, Long wbsElementID, Long origVersionID,
			Integer origFiscalYear, Long targetVersionID, Integer targetFiscalYear, Integer exitDataProcess,
			HashMap<Long, List<String>> wbsElementIDActivityPlan, int processState) throws Throwable {
		// 根据wbs元素查询作业类型计划明细
		List<ECO_ActTypePeriodDtl> activityDtlOrig = ECO_ActTypePeriodDtl.loader(getMidContext())
				.WBSElementID(wbsElementID).VersionID(origVersionID).FiscalYear(origFiscalYear)
				.orderBy("WBSElementCode").orderBy("CostCenterCode").orderBy("ActivityTypeCode").loadList();
		// 查询目标计划明细
		List<ECO_ActTypePeriodDtl> activityDtltarget = ECO_ActTypePeriodDtl.loader(getMidContext())
				.WBSElementID(wbsElementID).VersionID(targetVersionID).FiscalYear(targetFiscalYear).loadList();
		// Copies the activity input plan rows of one WBS element. The result list is [written
		// pairs, message, target pairs, skipped pairs], or [count, "", "", ""] outside skip mode.
		// When a sender price plan is missing it is [0, message, "", 1] and nothing is copied or
		// deleted.
		List<String> temp = new ArrayList<>();
		// Each activity type / cost center pair is held as a one-entry map {type→center}. Map
		// equality then lets the HashSet act as a set of composite keys, one per distinct pair
		// found in the target.
		Set<Map<Long, Long>> activityCostCenterDtlSet = new HashSet<>();
		if (activityDtltarget != null) {
			for (ECO_ActTypePeriodDtl dtl : activityDtltarget) {
				Map<Long, Long> map = new HashMap<Long, Long>();
				map.put(dtl.getActivityTypeID(), dtl.getCostCenterID());
				activityCostCenterDtlSet.add(map);
			}
		}
		// Target year 9999 appears in messages with the 总体 label instead of the number.
		String fiscalYear = TypeConvertor.toString(targetFiscalYear);
		if (targetFiscalYear == 9999) {
			fiscalYear = "总体";
		}
		// 查询作业价格计划，如果没有则提示
		if (activityDtlOrig != null && activityDtlOrig.size() > 0) {
			// Every source pair must have a price plan in the target version and year before
			// anything is written. The first pair whose price loader returns null stops the whole
			// WBS element with a single error entry.
			for (ECO_ActTypePeriodDtl dtl : activityDtlOrig) {
				List<ECO_ActivityTypePricePlan> activityPriceList = ECO_ActivityTypePricePlan.loader(getMidContext())
						.ControllingAreaID(controllingAreaID).CostCenterID(dtl.getCostCenterID())
						.ActivityTypeID(dtl.getActivityTypeID()).FiscalYear(targetFiscalYear).VersionID(targetVersionID)
						.loadList();
				if (activityPriceList == null) {
					String ActivityTypeCostObjEntity = CO_ActivityType.loader(getMidContext())
							.load(dtl.getActivityTypeID()).getName();
					String costCenterCostObjEntity = BK_CostCenter.load(_context, dtl.getCostCenterID())
							.getName();
					temp.add("0");
					temp.add("成本中心 " + costCenterCostObjEntity + " 未在目标年度" + fiscalYear + "年维护发送者作业类型 "
							+ ActivityTypeCostObjEntity + " 价格计划");
					temp.add("");
					// copyPlan reads this trailing "1" at index 3 as the error count for this
					// entry.
					temp.add("1");
					wbsElementIDActivityPlan.put(wbsElementID, temp);
					return;
				}
			}
		}

		// has collects the pairs skipped because the target already has them, and update collects
		// the pairs copied. Both are distinct pairs, not rows.
		Set<Map<Long, Long>> has = new HashSet<>();
		Set<Map<Long, Long>> update = new HashSet<>();
		String wbsElementName = PS_WBSElement.loader(getMidContext()).load(wbsElementID).getName();
		if (activityDtlOrig != null && activityDtlOrig.size() > 0) {
			// Only a real run in a mode above 1 removes the target rows. This happens after the
			// price check, so a failed check leaves the target untouched.
			if (processState == 0 && exitDataProcess.compareTo(1) > 0) {
				ECO_ActTypePeriodDtl.loader(getMidContext()).WBSElementID(wbsElementID).VersionID(targetVersionID)
						.FiscalYear(targetFiscalYear).delete();
			}
			// Source rows arrive ordered by WBS element, cost center and activity type codes. Each
			// row becomes its own CO_ActTypePeriodDtl bill.
			for (ECO_ActTypePeriodDtl dtl : activityDtlOrig) {
				CO_ActTypePeriodDtl BillObj;
				Map<Long, Long> costActivityCenterMap = new HashMap<Long, Long>();
				costActivityCenterMap.put(dtl.getActivityTypeID(), dtl.getCostCenterID());
				// 匹配到相同维就跳过当前明细
				if (exitDataProcess.compareTo(1) == 0 && activityCostCenterDtlSet.contains(costActivityCenterMap)) {
					has.add(costActivityCenterMap);
					continue;
				}
				update.add(costActivityCenterMap);
				// 不匹配，直接新增
				ECO_ActivityTypePricePlan activityPricePlan = ECO_ActivityTypePricePlan.loader(getMidContext())
						.ControllingAreaID(controllingAreaID).CostCenterID(dtl.getCostCenterID())
						.ActivityTypeID(dtl.getActivityTypeID()).FiscalYear(targetFiscalYear)
						.FiscalPeriod(dtl.getFiscalPeriod()).VersionID(targetVersionID)
						.load();
				// The unit price is the fixed plus variable price of the target version's price
				// plan for this row's period. With no plan for that period it stays zero, and all
				// three values below become zero.
				BigDecimal fixPrice = BigDecimal.ZERO;
				if (activityPricePlan != null) {
					fixPrice = activityPricePlan.getFixUnitPrice().add(activityPricePlan.getVariableUnitPrice());
				}
				BillObj = newBillEntity(CO_ActTypePeriodDtl.class);
				ECO_ActTypePeriodDtl activityDtl = BillObj.newECO_ActTypePeriodDtl();
				activityDtl.setVersionID(targetVersionID);
				activityDtl.setFiscalYear(targetFiscalYear);
				activityDtl.setWBSElementID(wbsElementID);
				activityDtl.setCostCenterID(dtl.getCostCenterID());
				activityDtl.setActivityTypeID(dtl.getActivityTypeID());
				activityDtl.setPlannedConQuantity(dtl.getPlannedConQuantity());
				activityDtl.setUnitID(dtl.getUnitID());
				activityDtl.setCostElementID(dtl.getCostElementID());
				activityDtl.setCostElementCode(dtl.getCostElementCode());
				activityDtl.setFiscalPeriod(dtl.getFiscalPeriod());
				activityDtl.setFiscalYearPeriod(targetFiscalYear * 1000 + dtl.getFiscalPeriod());
				activityDtl.setControllingAreaID(dtl.getControllingAreaID());
				activityDtl.setProjectID(dtl.getProjectID());
				activityDtl.setCompanyCodeID(dtl.getCompanyCodeID());
				activityDtl.setClientID(dtl.getClientID());
				activityDtl.setTranCurrencyID(dtl.getTranCurrencyID());
				// All three currency values get quantity times price. For example, quantity 10
				// with fixed price 2 and variable price 3 gives 50 in each.
				activityDtl.setTransCryValue(activityDtl.getPlannedConQuantity().multiply(fixPrice));
				activityDtl.setObjectCurValue(activityDtl.getPlannedConQuantity().multiply(fixPrice));
				activityDtl.setConAreaCurValue(activityDtl.getPlannedConQuantity().multiply(fixPrice));
				activityDtl.setWBSElementCode(dtl.getWBSElementCode());
				activityDtl.setCostCenterCode(dtl.getCostCenterCode());
				activityDtl.setActivityTypeCode(dtl.getActivityTypeCode());
				// As in the element copy, this later call decides the stored year-period value.
				activityDtl.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(targetFiscalYear, dtl.getFiscalPeriod()));
				activityDtl.setBusinessTransactionID(dtl.getBusinessTransactionID());
				if (processState == 0) {
					save(BillObj);
				}
			}
			// Without skip mode, or without existing target pairs, the reported number is the
			// distinct pairs across target and source. Otherwise the entry carries written, target
			// and skipped counts with the message.
			if (!(activityCostCenterDtlSet.size() > 0 && exitDataProcess.compareTo(1) == 0)) {
				for (ECO_ActTypePeriodDtl dtl : activityDtlOrig) {
					Map<Long, Long> costActivityCenterMap = new HashMap<Long, Long>();
					costActivityCenterMap.put(dtl.getActivityTypeID(), dtl.getCostCenterID());
					activityCostCenterDtlSet.add(costActivityCenterMap);
				}
				temp.add(TypeConvertor.toString(activityCostCenterDtlSet.size()));
				temp.add("");
				temp.add("");
				temp.add("");
			} else {
				temp.add(TypeConvertor.toString(update.size()));
				temp.add("成本对象" + wbsElementName + "在作业输入计划计划上未更新明细数量为：");
				temp.add(TypeConvertor.toString(activityCostCenterDtlSet.size()));
				temp.add(TypeConvertor.toString(has.size()));
			}
			wbsElementIDActivityPlan.put(wbsElementID, temp);
		} else {
			// 判断源作业输入计划明细为空且字段“选中清楚”为“清除成本对象”
			if (exitDataProcess.compareTo(2) == 0) {
				if (processState == 0) {
					// 保存，删除目标数据
					ECO_ActTypePeriodDtl.loader(getMidContext()).WBSElementID(wbsElementID).VersionID(targetVersionID)
							.FiscalYear(targetFiscalYear).delete();
				}
				// Reports the distinct pairs the target held before deletion.
				temp.add(TypeConvertor.toString(activityCostCenterDtlSet.size()));
				temp.add("");
				temp.add("");
				temp.add("");
				wbsElementIDActivityPlan.put(wbsElementID, temp);
			}
		}
	}

	/**
	 * Copies the unit cost estimate details of one WBS element from the project's source bill into
	 * the target bill for the target version and year, repricing material and activity items. The
	 * result is [1, "", "", ""] when details are copied or cleared, and [0, message, ""] when skip
	 * mode finds target details. copyPlan reads only indexes 0 and 1 of these lists.
	 */
	public void copyUnitCostEstimate(Long projectID, Long wbsElementID, Long origVersionID, Integer origFiscalYear,
			Long targetVersionID, Integer targetFiscalYear, Integer exitDataProcess,
			HashMap<Long, List<String>> wbsElementIDUnitCostEstimate, int processState) throws Throwable {
		PS_UnitCostEstimate unitCostEstimate = PS_UnitCostEstimate.loader(getMidContext()).ProjectID(projectID)
				.VersionID(origVersionID).FiscalYear(origFiscalYear).load();
		// A missing source bill is replaced by a new empty bill, so the head and detail lookups
		// below run against empty data instead of failing.
		if (unitCostEstimate == null) {
			unitCostEstimate = newBillEntity(PS_UnitCostEstimate.class);
		}
		ECO_UnitCostEstimateHead unitCostEstimateHeadOrig = unitCostEstimate.eco_unitCostEstimateHead();
		List<ECO_UnitCostEstimateDtl> unitCostEstimateDtlOrig = unitCostEstimate
				.eco_unitCostEstimateDtls("WBSElementID", wbsElementID);
		PS_UnitCostEstimate unitCostEstimateTarget = PS_UnitCostEstimate.loader(getMidContext()).ProjectID(projectID)
				.VersionID(targetVersionID).FiscalYear(targetFiscalYear).load();
		// A missing target bill is created in memory with project, costing variant, controlling
		// area, valuation variant, costing type and company taken from the source head.
		if (unitCostEstimateTarget == null) {
			unitCostEstimateTarget = newBillEntity(PS_UnitCostEstimate.class);
			unitCostEstimateTarget.setProjectID(unitCostEstimateHeadOrig.getProjectID());
			unitCostEstimateTarget.setFiscalYear(targetFiscalYear);
			unitCostEstimateTarget.setVersionID(targetVersionID);
			unitCostEstimateTarget.setCostingVariantID(unitCostEstimateHeadOrig.getCostingVariantID());
			unitCostEstimateTarget.setControllingAreaID(unitCostEstimateHeadOrig.getControllingAreaID());
			unitCostEstimateTarget.setValuationVariantID(unitCostEstimateHeadOrig.getValuationVariantID());
			unitCostEstimateTarget.setCostingTypeID(unitCostEstimateHeadOrig.getCostingTypeID());
			unitCostEstimateTarget.setCompanyCodeID(unitCostEstimateHeadOrig.getCompanyCodeID());
			// The estimate date is the first day of the target year. It drives both the material
			// price date and the period used for activity prices below.
			unitCostEstimateTarget.setEstimateDate(ERPDateUtil
					.getFirstDayOfYear(ERPDateUtil.getFirstDayOfYear(ERPDateUtil.toDate(targetFiscalYear, 1, 1, 0, 0, 1))));
		}
		ECO_UnitCostEstimateHead unitCostEstimateHeadTarget = unitCostEstimateTarget.eco_unitCostEstimateHead();

		List<ECO_UnitCostEstimateDtl> unitCostEstimateDtlTarget = unitCostEstimateTarget
				.eco_unitCostEstimateDtls("WBSElementID", wbsElementID);
		
		List<String> temp = new ArrayList<>();
		// Skip mode refuses the whole WBS element once the target bill has any detail for it. The
		// element and activity copies instead skip per cost element or per pair.
		if (unitCostEstimateDtlTarget.size() > 0 && exitDataProcess == 1) {
			String wbsElementName = PS_WBSElement.loader(getMidContext()).load(wbsElementID).getName();
			temp.add("0");
			String msg = "成本对象" + wbsElementName + "在单位成本核算计划上已存在明细";
			temp.add(msg);
			temp.add("");
			wbsElementIDUnitCostEstimate.put(wbsElementID, temp);
			return;
		}
		int unitCount = unitCostEstimateDtlOrig.size();
		int unitTarget = unitCostEstimateDtlTarget.size();

		// 源版本存在明细时复制到目标版本
		if (unitCostEstimateDtlOrig != null && unitCostEstimateDtlOrig.size() > 0) {
			// Holds the period type ID of the source head's controlling area. It is used below to
			// map the estimate date to a fiscal period.
			Long controllingArea = V_ControllingArea.loader(getMidContext())
					.load(unitCostEstimateHeadOrig.getControllingAreaID()).getPeriodTypeID();
			// 清除目标中该成本对象的明细数据
			if (processState == 0) {
				// In a real run, the target's stored details for this WBS element are deleted
				// through the loader before the new ones are appended. This happens in every mode
				// that reaches this branch.
				ECO_UnitCostEstimateDtl.loader(getMidContext()).SOID(unitCostEstimateTarget.getOID())
						.WBSElementID(wbsElementID).delete();
			}
			for (ECO_UnitCostEstimateDtl UnitCostEstimateDtlOrig : unitCostEstimateDtlOrig) {
				String itemCategory = UnitCostEstimateDtlOrig.getItemCategory();
				Long materialID = UnitCostEstimateDtlOrig.getMaterialID();
				Long activityTypeID = UnitCostEstimateDtlOrig.getActivityTypeID();// 作业类型
				BigDecimal unitPrice = BigDecimal.ZERO;
				BigDecimal COACPrice = BigDecimal.ZERO;
				// Material items (M) with a positive material ID are priced at the estimate date,
				// using the source valuation variant and plant. Activity items (E) with a positive
				// activity type take the cost center activity price for the target version, year
				// and the period of the estimate date. Every other item keeps its source price.
				if ("M".equals(itemCategory) && materialID > 0) {
					COACPrice = new COPSCommonUtil(_context).getMaterialPrice(unitCostEstimateHeadOrig.getValuationVariantID(), UnitCostEstimateDtlOrig.getPlantID(), materialID,
							unitCostEstimateHeadTarget.getEstimateDate());
				} else if ("E".equals(itemCategory) && activityTypeID > 0) {
					int fiscalPeriod = new PeriodFormula(_context).getPeriodByDate(controllingArea,
							unitCostEstimateHeadTarget.getEstimateDate());
					COACPrice = new CostCenterFormula(_context).getCostCenterActivityTypePrice(targetVersionID, UnitCostEstimateDtlOrig.getCostCenterID(), activityTypeID, targetFiscalYear,
							fiscalPeriod);
				} else {
					COACPrice = UnitCostEstimateDtlOrig.getCOACPrice();
				}
				ECO_UnitCostEstimateDtl UnitCostEstimateDtlTarget = unitCostEstimateTarget.newECO_UnitCostEstimateDtl();
				UnitCostEstimateDtlTarget.setValuationVariantID(UnitCostEstimateDtlOrig.getValuationVariantID());
				UnitCostEstimateDtlTarget.setVersionID(targetVersionID);
				UnitCostEstimateDtlTarget.setCompanyCodeID(UnitCostEstimateDtlOrig.getCompanyCodeID());
				UnitCostEstimateDtlTarget.setWBSElementID(UnitCostEstimateDtlOrig.getWBSElementID());
				UnitCostEstimateDtlTarget.setItemCategory(UnitCostEstimateDtlOrig.getItemCategory());
				UnitCostEstimateDtlTarget.setPlantID(UnitCostEstimateDtlOrig.getPlantID());
				UnitCostEstimateDtlTarget.setMaterialID(UnitCostEstimateDtlOrig.getMaterialID());
				UnitCostEstimateDtlTarget.setWorkCenterID(UnitCostEstimateDtlOrig.getWorkCenterID());
				UnitCostEstimateDtlTarget.setCostCenterID(UnitCostEstimateDtlOrig.getCostCenterID());
				UnitCostEstimateDtlTarget.setActivityTypeID(UnitCostEstimateDtlOrig.getActivityTypeID());
				UnitCostEstimateDtlTarget.setServiceID(UnitCostEstimateDtlOrig.getServiceID());
				UnitCostEstimateDtlTarget.setUnitCostQuantity(UnitCostEstimateDtlOrig.getUnitCostQuantity());
				UnitCostEstimateDtlTarget.setUnitID(UnitCostEstimateDtlOrig.getUnitID());
				UnitCostEstimateDtlTarget.setControllingAreaCurrencyID(UnitCostEstimateDtlOrig.getControllingAreaCurrencyID());
				UnitCostEstimateDtlTarget.setCOACPrice(COACPrice);
				// Only the controlling area total is recomputed from the new price; for example,
				// price 4 times quantity 3 gives 12. Object and transaction currency prices and
				// totals are copied from the source unchanged.
				UnitCostEstimateDtlTarget.setCOACTotalValue(COACPrice.multiply(UnitCostEstimateDtlOrig.getUnitCostQuantity()));
				UnitCostEstimateDtlTarget.setNotes(UnitCostEstimateDtlOrig.getNotes());
				UnitCostEstimateDtlTarget.setPriceQuantity(UnitCostEstimateDtlOrig.getPriceQuantity());
				UnitCostEstimateDtlTarget.setCostElementID(UnitCostEstimateDtlOrig.getCostElementID());
				UnitCostEstimateDtlTarget.setCostElementCode(UnitCostEstimateDtlOrig.getCostElementCode());
				UnitCostEstimateDtlTarget.setCostingTypeID(UnitCostEstimateDtlOrig.getCostingTypeID());
				UnitCostEstimateDtlTarget.setObjectCurrencyID(UnitCostEstimateDtlOrig.getObjectCurrencyID());
				UnitCostEstimateDtlTarget.setObjectCurrencyPrice(UnitCostEstimateDtlOrig.getObjectCurrencyPrice());
				UnitCostEstimateDtlTarget.setObjectCurrencyTotalValue(UnitCostEstimateDtlOrig.getObjectCurrencyTotalValue());
				UnitCostEstimateDtlTarget.setTransactionCurrencyID(UnitCostEstimateDtlOrig.getTransactionCurrencyID());
				UnitCostEstimateDtlTarget.setTransCryPrice(UnitCostEstimateDtlOrig.getTransCryPrice());
				UnitCostEstimateDtlTarget.setTransCryTotalValue(UnitCostEstimateDtlOrig.getTransCryTotalValue());
				UnitCostEstimateDtlTarget.setBusinessTransactionID(UnitCostEstimateDtlOrig.getBusinessTransactionID());
			}
			// 保存正式执行
			if (processState == 0) {
				// directSave writes the target bill with its appended details. A test run leaves
				// the bill unsaved.
				directSave(unitCostEstimateTarget);
			}
			// The count is 1 per WBS element, not one per detail line.
			temp.add("1");
			temp.add("");
			temp.add("");
			temp.add("");
			wbsElementIDUnitCostEstimate.put(wbsElementID, temp);
		} else {
			// 源版本无明细且字段“选中清除”为“清除成本对象”
			if (exitDataProcess.compareTo(2) == 0) {
				if (processState == 0) {
					// 清除成本对象
					ECO_UnitCostEstimateDtl.loader(getMidContext()).SOID(unitCostEstimateTarget.getOID())
							.WBSElementID(wbsElementID).delete();
				}
				// Clearing with an empty source also counts as one.
				temp.add("1");
				temp.add("");
				temp.add("");
				temp.add("");
				wbsElementIDUnitCostEstimate.put(wbsElementID, temp);
			}
		}
	}

	// Function Name: 成本/收入计划复制
	// Function Parameters:
	// projectID:项目，costRevPlanType:计划类型,origVersionID:源版本,origFiscalYear:源年度,targetVersionID:目标版本,targetFiscalYear:目标年度
	public void copyWBSCostRevPlan(Long projectID, String costRevPlanType, Long origVersionID, Integer origFiscalYear,
			Long targetVersionID, Integer targetFiscalYear, Integer exitDataProcess, ArrayList<String> wbsElementCostRev,
			int processState) throws Throwable {
		// Copies project-level cost (KSTP) or revenue (KSTR) plan details into the project's
		// target bill and appends a result to the shared list. The result is [nonzero rows copied,
		// message, target WBS count, skipped rows], or [count, "", "", ""]. Modes other than 1 and
		// 2 leave the list empty when the source has no nonzero data.
		String wbsElementCostRevPlan = "";
		String wbsElementCostRev1 = "";
		String wbsElementCostRev2 = "";
		List<ECO_ObjectCostRevPlanDtl> costRevSourceDtl = ECO_ObjectCostRevPlanDtl.loader(getMidContext())
				.VersionID(origVersionID).FiscalYear(origFiscalYear).PlanType(costRevPlanType).loadList();
		List<ECO_ObjectCostRevPlanDtl> costRevTargetDtl = ECO_ObjectCostRevPlanDtl.loader(getMidContext())
				.VersionID(targetVersionID).FiscalYear(targetFiscalYear).PlanType(costRevPlanType).loadList();
		// 确定源版本的明细是成本对象所在项目的数据
		List<ECO_ObjectCostRevPlanDtl> validCostRevSourceDtl = new ArrayList<>();
		// Source and target rows are loaded for the whole version, year and plan type. They are
		// then kept only when their WBS element belongs to this project.
		if (costRevSourceDtl != null) {
			validCostRevSourceDtl = costRevSourceDtl.stream().filter(data -> {
				try {
					return data.getWBSElement().getProjectID().equals(projectID);
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.toList());
		}
		// Stays null when the target loader returns null; countValiddata accepts null and then
		// adds nothing.
		List<ECO_ObjectCostRevPlanDtl> validCostRevTargetDtl = null;
		// 确定目标版本的明细是成本对象所在项目的数据
		if (costRevTargetDtl != null) {
			validCostRevTargetDtl = costRevTargetDtl.stream().filter(data -> {
				try {
					return data.getWBSElement().getProjectID().equals(projectID);
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.toList());
		}
		String fiscalYear = TypeConvertor.toString(targetFiscalYear);
		if (targetFiscalYear == 9999) {
			fiscalYear = "总体";
		}
		Set<Long> wbsElementIDSet = new HashSet<>();
		// wbsElementIDSet starts with the WBS elements that have nonzero money in the target year.
		// It drives skipping in mode 1 and the counts that are reported.
		countValiddata(validCostRevTargetDtl, wbsElementIDSet);
		// The bill is looked up by version, project and plan type but not year. One bill therefore
		// holds every year's details, and only the target year's details are touched below.
		PS_WBSCostRevPlan documentCostRev = PS_WBSCostRevPlan.loader(getMidContext()).VersionID(targetVersionID)
				.ProjectID(projectID).PlanType(costRevPlanType).load();
		if (documentCostRev == null) {
			documentCostRev = newBillEntity(PS_WBSCostRevPlan.class);
		}
		// 表头
		ECO_ObjectCostRevPlanHead cosRevObjectHead = documentCostRev.eco_objectCostRevPlanHead();

		// In modes above 1, the target year's details are zeroed in memory first. They reach the
		// database only if the bill is saved below.
		if (exitDataProcess.compareTo(1) > 0) {
			// 将目标中年度内的成本计划/收入计划置0
			List<ECO_ObjectCostRevPlanDtl> costRevTargetDtl2 = documentCostRev.eco_objectCostRevPlanDtls("FiscalYear",
					targetFiscalYear);
			vaildDataToZero(costRevTargetDtl2);
		}

		// 确定源版本是否指定成本对象有数据
		if (checkExeit(validCostRevSourceDtl)) {
			// 对表头赋值
			ECO_ObjectCostRevPlanDtl ecoDetailObj = validCostRevSourceDtl.get(0);
			// The head fields are taken from the head of the first matching source detail.
			ECO_ObjectCostRevPlanHead eco_ObjectCostRevPlanHeadTmp = ECO_ObjectCostRevPlanHead.loader(getMidContext())
					.load(ecoDetailObj.getSOID());
			cosRevObjectHead.setControllingAreaID(eco_ObjectCostRevPlanHeadTmp.getControllingAreaID());
			cosRevObjectHead.setVersionID(targetVersionID);
			cosRevObjectHead.setProjectID(eco_ObjectCostRevPlanHeadTmp.getProjectID());
			cosRevObjectHead.setPlanType(eco_ObjectCostRevPlanHeadTmp.getPlanType());
			cosRevObjectHead.setBusinessTransactionID(eco_ObjectCostRevPlanHeadTmp.getBusinessTransactionID());
			cosRevObjectHead.setCompanyCodeID(eco_ObjectCostRevPlanHeadTmp.getCompanyCodeID());
			// grew counts copied rows with nonzero money, and grewVoer counts rows skipped because
			// their WBS element has target money. Example in mode 1: rows W1 (5), W1 (0) and W2
			// (7) against target W1 give grewVoer 2 and grew 1.
			int grew = 0, grewVoer = 0;
			for (ECO_ObjectCostRevPlanDtl detail : validCostRevSourceDtl) {
				if (exitDataProcess.compareTo(1) == 0) {
					if (wbsElementIDSet.contains(detail.getWBSElementID())) {
						grewVoer++;
						continue;
					}
				}
				if (detail.getCostIncomePlanMoney().compareTo(BigDecimal.ZERO) != 0) {
					grew++;
				}
				// PS_WBSCostPlanFormula returns the bill's detail for this WBS element and target
				// year, and that detail then receives the source money. Zero-money source rows are
				// written too; they are just not counted.
				EPS_WBSElement wbsElement = EPS_WBSElement.loader(getMidContext()).load(detail.getWBSElementID());
				PS_WBSCostPlanFormula costRevFormula = new PS_WBSCostPlanFormula(this.getMidContext());
				Long wbsElementOID = wbsElement.getOID();
				ECO_ObjectCostRevPlanDtl ecoDetailobj = costRevFormula.getCostPlanDtl(documentCostRev, wbsElementOID,
						targetFiscalYear);
				costRevFormula.generateCostPlanDtl(documentCostRev, targetFiscalYear, wbsElement, wbsElementOID,
						ecoDetailobj);
				ecoDetailobj.setCostIncomePlanMoney(detail.getCostIncomePlanMoney());
				ecoDetailobj.setPlanType(detail.getPlanType());
				ecoDetailobj.setBusinessTransactionID(detail.getBusinessTransactionID());
				ecoDetailobj.setFiscalYear(targetFiscalYear);
				ecoDetailobj.setVersionID(targetVersionID);
			}
			if (processState == 0) {
				save(documentCostRev);
			}
			// This message case needs both skip mode and nonzero target data; the other successful
			// paths fall through to the distinct count.
			if (wbsElementIDSet.size() > 0 && exitDataProcess.compareTo(1) == 0) {
				wbsElementCostRevPlan = TypeConvertor.toString(grew);
				if (costRevPlanType.equals("KSTP")) {
					wbsElementCostRev1 = "目标会计年度" + fiscalYear + "成本计划未更新明细数量为:";
				} else {
					wbsElementCostRev1 = "目标会计年度" + fiscalYear + "收入计划未更新明细数量为:";
				}
				wbsElementCostRev2 = TypeConvertor.toString(wbsElementIDSet.size());
				wbsElementCostRev.add(wbsElementCostRevPlan);
				wbsElementCostRev.add(wbsElementCostRev1);
				wbsElementCostRev.add(wbsElementCostRev2);
				wbsElementCostRev.add(TypeConvertor.toString(grewVoer));
				return;
			}
			// Here the count becomes the distinct WBS elements with nonzero money in the target or
			// the source.
			countValiddata(validCostRevSourceDtl, wbsElementIDSet);
			wbsElementCostRevPlan = TypeConvertor.toString(wbsElementIDSet.size());
			wbsElementCostRev.add(wbsElementCostRevPlan);
			wbsElementCostRev.add("");
			wbsElementCostRev.add("");
			wbsElementCostRev.add("");
			return;
		}
		// Clear mode with no usable source zeroes the target year's details of the target bill,
		// and saves it only in a real run.
		if (exitDataProcess.compareTo(2) == 0) {
			// 清除目标数据
			if (processState == 0) {
				// 将目标数据置0
				for (ECO_ObjectCostRevPlanDtl ecoTargetDtl : documentCostRev.eco_objectCostRevPlanDtls("FiscalYear",
						targetFiscalYear)) {
					if (ecoTargetDtl.getCostIncomePlanMoney().compareTo(BigDecimal.ZERO) != 0) {
						ecoTargetDtl.setCostIncomePlanMoney(BigDecimal.ZERO);
					}
				}
				save(documentCostRev);
			}
			// Reports the WBS elements that had nonzero target money before the zeroing.
			wbsElementCostRevPlan = TypeConvertor.toString(wbsElementIDSet.size());
			wbsElementCostRev.add(wbsElementCostRevPlan);
			wbsElementCostRev.add("");
			wbsElementCostRev.add("");
			wbsElementCostRev.add("");
			return;
		}
		// With no usable source, skip mode writes ["", message, n, n] when the target has n WBS
		// elements with money, and ["", "", "", "0"] when it has none.
		if (exitDataProcess.compareTo(1) == 0) {
			wbsElementCostRevPlan = "";
			wbsElementCostRev.add(wbsElementCostRevPlan);
			if (wbsElementIDSet.size() > 0) {
				if (costRevPlanType.equals("KSTP")) {
					wbsElementCostRev1 = "目标会计年度" + fiscalYear + "成本计划未更新明细数量为:";
				} else {
					wbsElementCostRev1 = "目标会计年度" + fiscalYear + "收入计划未更新明细数量为:";
				}
				wbsElementCostRev2 = TypeConvertor.toString(wbsElementIDSet.size());
				wbsElementCostRev.add(wbsElementCostRev1);
				wbsElementCostRev.add(wbsElementCostRev2);
			}else {
				wbsElementCostRev.add(wbsElementCostRevPlan);
				wbsElementCostRev.add(wbsElementCostRevPlan);
			}
			wbsElementCostRev.add(TypeConvertor.toString(wbsElementIDSet.size()));
		}
	}

	/*
	 * 源版本是否有金额非零的数据
	 */
	public boolean checkExeit(List<ECO_ObjectCostRevPlanDtl> costRevSourceDtl) throws Throwable {
		// Null or empty input counts as no data. Negative amounts count as data, because only
		// exactly zero is excluded.
		if (costRevSourceDtl != null && costRevSourceDtl.size() > 0) {
			for (ECO_ObjectCostRevPlanDtl detail : costRevSourceDtl) {
				if (detail.getCostIncomePlanMoney().compareTo(BigDecimal.ZERO) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 按成本对象去重 统计金额非零的明细
	 */
	public void countValiddata(List<ECO_ObjectCostRevPlanDtl> targetInfo, Set<Long> wbsElementIDSet) throws Throwable {
		if (targetInfo != null && targetInfo.size() > 0) {
			wbsElementIDSet.addAll(
					targetInfo.stream().filter(data -> {
						try {
							if (data.getCostIncomePlanMoney().compareTo(BigDecimal.ZERO) != 0) {
								return true;
							}
						} catch (Throwable e) {
							throw new RuntimeException(e);
						}
						return false;
					}).collect(Collectors.toList()).stream().map(data -> {
						try {
							return data.getWBSElementID();
						} catch (Throwable e) {
							throw new RuntimeException(e);
						}
					}).collect(Collectors.toSet()));
		}
	}

	/*
	 * 将明细的成本/收入计划金额置0
	 */
	public void vaildDataToZero(List<ECO_ObjectCostRevPlanDtl> costRevTargetDtl) throws Throwable {
		// Every row is set to zero, even rows already zero, and nothing is saved here; the caller
		// decides whether the owning bill is saved.
		if (costRevTargetDtl != null && costRevTargetDtl.size() > 0) {
			for (ECO_ObjectCostRevPlanDtl ecoTargetDtl : costRevTargetDtl) {
				ecoTargetDtl.setCostIncomePlanMoney(BigDecimal.ZERO);
			}
		}
	}

	/**
	 * Entry point driven by the PS_PlanCopyInitScreen document. It runs the chosen copies, fills
	 * the target cost and revenue plan bills, saves them in a real run, and shows a PS_PlanCopy
	 * form with one row per reported entry plus success and error totals.
	 */
	public void copyPlan() throws Throwable {
		PS_PlanCopyInitScreen psPlanCopyInitScreen = PS_PlanCopyInitScreen.parseDocument(getRichDocument());
		Long projectID = psPlanCopyInitScreen.getProjectID();
		Long controllingAreaID = PS_Project.loader(getMidContext()).load(projectID).getControllingAreaID();
		Long origVersionID = psPlanCopyInitScreen.getOrigVersionID();
		// Fiscal years are unboxed to int. Year 9999 is shown with the 总体 label in the result
		// form.
		int origFiscalYear = psPlanCopyInitScreen.getOrigFiscalYear();
		Long targetVersionID = psPlanCopyInitScreen.getTargetVersionID();
		int targetFiscalYear = psPlanCopyInitScreen.getTargetFiscalYear();
		// 全部计划数据
		String allPlanDate = psPlanCopyInitScreen.getAllPlanData();
		// 成本计划
		int costPlan = psPlanCopyInitScreen.getIsCostPlan();
		// 成本要素计划
		int costElementPlan = psPlanCopyInitScreen.getIsCostElementPlan();
		// 作业输入计划
		int activityPlan = psPlanCopyInitScreen.getIsActivityPlan();
		// 单位成本核算计划
		int unitCostEstimate = psPlanCopyInitScreen.getIsUnitCostEstimate();
		// 收入计划
		int revenuePlan = psPlanCopyInitScreen.getIsRevenuePlan();
		// 收入要素计划
		int revenueElementPlan = psPlanCopyInitScreen.getIsRevElementPlan();
		// 目标已存在数据时的处理方式
		Integer exitDataProcess = TypeConvertor.toInteger(psPlanCopyInitScreen.getDoNotChange());
		// 是否试运行
		int processState = psPlanCopyInitScreen.getIsTestRun();
		// 是否显示明细
		int showDetailList = psPlanCopyInitScreen.getIsDetailList();
		// Project-level cost and revenue plans report into single lists. The four per-WBS copies
		// report into maps keyed by WBS element ID.
		ArrayList<String> wbsElementCostPlanMessage = new ArrayList<String>();
		ArrayList<String> wbsElementCostRevMessage = new ArrayList<String>();
		HashMap<Long, List<String>> wbsElementIDCostElementMessage = new HashMap<Long, List<String>>();
		HashMap<Long, List<String>> wbsElementIDActivityMessage = new HashMap<Long, List<String>>();
		HashMap<Long, List<String>> wbsElementIDUnitCostMessage = new HashMap<Long, List<String>>();
		HashMap<Long, List<String>> wbsElementIDCostRevMessage = new HashMap<Long, List<String>>();
		// 对参数进行处理
		if (allPlanDate.compareTo("1") == 0) {
			// 成本计划
			costPlan = 1;
			// 单位成本计划
			unitCostEstimate = 1;
			// 收入计划
			revenuePlan = 1;
			if (targetFiscalYear != 9999) {
				// 总体下成本要素计划/作业输入计划和收入要素计划不可编辑
				costElementPlan = 1;
				activityPlan = 1;
				revenueElementPlan = 1;
			}
		}
		String srcFiscalYear = TypeConvertor.toString(origFiscalYear);
		String tarFiscalYear = TypeConvertor.toString(targetFiscalYear);
		if (origFiscalYear == 9999) {
			srcFiscalYear = "总体";
		}
		if (targetFiscalYear == 9999) {
			tarFiscalYear = "总体";
		}
		// Project-level plans are copied before the bills are loaded. In a real run, the bills
		// loaded next therefore already hold what was just saved.
		if (costPlan == 1) {
			copyWBSCostRevPlan(projectID, "KSTP", origVersionID, origFiscalYear, targetVersionID, targetFiscalYear,
					exitDataProcess, wbsElementCostPlanMessage, processState);
		}
		if (revenuePlan == 1) {
			copyWBSCostRevPlan(projectID, "KSTR", origVersionID, origFiscalYear, targetVersionID, targetFiscalYear,
					exitDataProcess, wbsElementCostRevMessage, processState);
		}
		PS_WBSCostRevPlan wbsCostRevCommon = PS_WBSCostRevPlan.loader(getMidContext()).ProjectID(projectID)
				.VersionID(targetVersionID).PlanType("KSTP").load();
		PS_WBSCostRevPlan wbsCostRevIncome = PS_WBSCostRevPlan.loader(getMidContext()).ProjectID(projectID)
				.VersionID(targetVersionID).PlanType("KSTR").load();
		// Missing target bills are created in memory with plan type, business transaction,
		// project, controlling area and target version. The roll-ups below fill them.
		if (wbsCostRevCommon == null) {
			wbsCostRevCommon = newBillEntity(PS_WBSCostRevPlan.class);
			wbsCostRevCommon.setPlanType("KSTP");
			BusinessTransaction businessTransaction = BusinessTransaction.loader(getMidContext()).Code("KSTP").load();
			Long businessTransactionID = businessTransaction.getOID();
			wbsCostRevCommon.setBusinessTransactionID(businessTransactionID);
			wbsCostRevCommon.setProjectID(projectID);
			wbsCostRevCommon.setControllingAreaID(controllingAreaID);
			wbsCostRevCommon.setVersionID(targetVersionID);
		}
		if (wbsCostRevIncome == null) {
			wbsCostRevIncome = newBillEntity(PS_WBSCostRevPlan.class);
			wbsCostRevIncome.setPlanType("KSTR");
			BusinessTransaction businessTransaction = BusinessTransaction.loader(getMidContext()).Code("KSTR").load();
			Long businessTransactionID = businessTransaction.getOID();
			wbsCostRevIncome.setBusinessTransactionID(businessTransactionID);
			wbsCostRevIncome.setProjectID(projectID);
			wbsCostRevIncome.setControllingAreaID(controllingAreaID);
			wbsCostRevIncome.setVersionID(targetVersionID);
		}
		// Each WBS element of the project runs the chosen copies, and each copy is followed by its
		// roll-up. The roll-up sums what the loaders return for the target version and year, so in
		// a test run it sums the target's existing rows.
		List<EPS_WBSElement> psProjectObj = EPS_WBSElement.loader(getMidContext()).ProjectID(projectID).loadList();
		for (EPS_WBSElement psProjectDtlEntity : psProjectObj) {
			if (costElementPlan == 1) {
				copyWBSCostElementPlan(psProjectDtlEntity.getOID(), "RKP1", origVersionID, origFiscalYear,
						targetVersionID, targetFiscalYear, exitDataProcess, wbsElementIDCostElementMessage,
						processState);
				costRevElementfilling(wbsCostRevCommon, psProjectDtlEntity, targetFiscalYear, targetVersionID, "RKP1");
			}
			if (activityPlan == 1) {
				copyWBSActivityPlan(controllingAreaID, psProjectDtlEntity.getOID(), origVersionID, origFiscalYear,
						targetVersionID, targetFiscalYear, exitDataProcess, wbsElementIDActivityMessage, processState);
				activityPlanfilling(wbsCostRevCommon, psProjectDtlEntity, targetFiscalYear, targetVersionID,
						controllingAreaID);
			}
			if (unitCostEstimate == 1) {
				copyUnitCostEstimate(projectID, psProjectDtlEntity.getOID(), origVersionID, origFiscalYear,
						targetVersionID, targetFiscalYear, exitDataProcess, wbsElementIDUnitCostMessage, processState);
				unitCostEstimatefilling(wbsCostRevCommon, psProjectDtlEntity, targetFiscalYear, targetVersionID,
						projectID);
			}
			if (revenueElementPlan == 1) {
				// Revenue elements (RKP5) share the cost element copy, but report into their own
				// map and roll up into the revenue bill.
				copyWBSCostElementPlan(psProjectDtlEntity.getOID(), "RKP5", origVersionID, origFiscalYear,
						targetVersionID, targetFiscalYear, exitDataProcess, wbsElementIDCostRevMessage, processState);
				costRevElementfilling(wbsCostRevIncome, psProjectDtlEntity, targetFiscalYear, targetVersionID, "RKP5");
			}
		}

		// The roll-up bills are saved once, after the loop. This happens only in a real run, and
		// only when a copy that fills that bill was chosen.
		if (processState == 0) {
			if (costPlan == 1 || costElementPlan == 1 || activityPlan == 1 || unitCostEstimate == 1) {
				save(wbsCostRevCommon);
			}
			if (revenuePlan == 1 || revenueElementPlan == 1) {
				save(wbsCostRevIncome);
			}
		}

		/**
		 * 生成计划复制结果单据并展示
		 */
		RichDocument richDocument = MidContextTool.newDocument(this.getMidContext(), "PS_PlanCopy");
		PS_PlanCopy costPlanCopy = PS_PlanCopy.parseDocument(richDocument);
		costPlanCopy.setProjectID(projectID);
		costPlanCopy.setOrigVersionID(origVersionID);
		costPlanCopy.setOrigFiscalYear(srcFiscalYear);
		costPlanCopy.setTargetVersionID(targetVersionID);
		costPlanCopy.setTargetFiscalYear(tarFiscalYear);
		costPlanCopy.setExitDataProcess(exitDataProcess);
		costPlanCopy.setProcessStatus(processState);
		// succCount adds index 0 of each shown entry, and errCount adds index 3. Unit cost entries
		// are the exception: they add one error when they carry a message. An entry is shown only
		// if its count is nonzero or its message is non-empty.
		int succCount = 0;
		int errCount = 0;
		if (wbsElementCostPlanMessage.size()>0) {
			Integer upDataNum = TypeConvertor.toInteger(wbsElementCostPlanMessage.get(0));
			// Each list that copyWBSCostRevPlan fills has four entries, so indexes 1 and 3 exist
			// whenever the size is above zero.
			if(upDataNum!=0||!"".equals(wbsElementCostPlanMessage.get(1))) {
				setData(wbsElementCostPlanMessage, costPlanCopy, showDetailList, "成本计划",0L);
				succCount+=upDataNum;
				errCount+=TypeConvertor.toInteger(wbsElementCostPlanMessage.get(3));
			}
		}
		if (wbsElementCostRevMessage.size()>0) {
			Integer upDataNum = TypeConvertor.toInteger(wbsElementCostRevMessage.get(0));
			if(upDataNum!=0||!"".equals(wbsElementCostRevMessage.get(1))) {
				setData(wbsElementCostRevMessage, costPlanCopy, showDetailList, "收入计划",0L);
				succCount+=upDataNum;
				errCount+=TypeConvertor.toInteger(wbsElementCostRevMessage.get(3));
			}
		}
		if (wbsElementIDCostElementMessage.size() > 0) {
			for (Map.Entry<Long, List<String>> entry : wbsElementIDCostElementMessage.entrySet()) {
				Integer upDataNum = TypeConvertor.toInteger(entry.getValue().get(0));
				if(upDataNum!=0||!"".equals(entry.getValue().get(1))) {
					// HashMap iteration gives no set order for the detail rows. The sort at the
					// end orders them by WBS element code.
					setData(entry.getValue(), costPlanCopy, showDetailList, "成本要素计划", entry.getKey());
					succCount+=upDataNum;
					errCount+=TypeConvertor.toInteger(entry.getValue().get(3));
				}
			}
		}
		if (wbsElementIDActivityMessage.size() > 0) {
			for (Map.Entry<Long, List<String>> entry : wbsElementIDActivityMessage.entrySet()) {
				Integer upDataNum = TypeConvertor.toInteger(entry.getValue().get(0));
				if(upDataNum!=0||!"".equals(entry.getValue().get(1))) {
					setData(entry.getValue(), costPlanCopy, showDetailList, "作业输入计划", entry.getKey());
					succCount+=TypeConvertor.toInteger(entry.getValue().get(0));
					errCount+=TypeConvertor.toInteger(entry.getValue().get(3));	
				}
			}
		}
		if (wbsElementIDUnitCostMessage.size() > 0) {
			for (Map.Entry<Long, List<String>> entry : wbsElementIDUnitCostMessage.entrySet()) {
				Integer upDataNum = TypeConvertor.toInteger(entry.getValue().get(0));
				if(upDataNum!=0||!"".equals(entry.getValue().get(1))) {
					setData(entry.getValue(), costPlanCopy, showDetailList, "单位成本核算", entry.getKey());
					succCount+=TypeConvertor.toInteger(entry.getValue().get(0));
					// Unit cost lists carry no usable index 3, so a message there counts as a
					// single error.
					if(!"".equals(entry.getValue().get(1))) {
						errCount++;
					}	
				}
			}
		}
		if (wbsElementIDCostRevMessage.size() > 0) {
			for (Map.Entry<Long, List<String>> entry : wbsElementIDCostRevMessage.entrySet()) {
				Integer upDataNum = TypeConvertor.toInteger(entry.getValue().get(0));
				if(upDataNum!=0||!"".equals(entry.getValue().get(1))) {
					setData(entry.getValue(), costPlanCopy, showDetailList, "收入要素计划", entry.getKey());
					succCount+=TypeConvertor.toInteger(entry.getValue().get(0));
					errCount+=TypeConvertor.toInteger(entry.getValue().get(3));	
				}
			}
		}
		costPlanCopy.setSuccessQantity(succCount);
		costPlanCopy.setErrorQantity(errCount);
        // Sorting the EPS_PlanCopyDtl table ascending by WBSElementCode groups the rows of each
        // WBS element together before the form is shown.
        DataTable epsPlanCopyDtl = richDocument.getDataTable("EPS_PlanCopyDtl");
        SortCriteria[] sortcs = new SortCriteria[1];
        sortcs[0] = new SortCriteria("WBSElementCode", true);
        epsPlanCopyDtl.setSort(sortcs);
        epsPlanCopyDtl.sort();
		// The result document is sent to the client as a NewFormShow command carrying the form key
		// PS_PlanCopy and the document JSON.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("formKey", "PS_PlanCopy");
		jsonObject.put("doc", richDocument.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));

	}

	// Function Name: 成本/收入要素计划汇总到成本/收入计划
	// Function Parameters:
	// ps_wbscostrevplan:计划单据对象，element:wbs元素，version:目标年度，versionID:版本,type:业务事务
	public void costRevElementfilling(PS_WBSCostRevPlan ps_wbscostrevplan, EPS_WBSElement element, int version,
			Long versionID, String type) throws Throwable {
		// The parameter named version holds the fiscal year. This method sums PlanAmount over the
		// element plan rows for the transaction code, WBS element, version and year, and writes
		// the sum as primary cost element plan money. Example: rows of 100 and 50 give 150. No
		// rows give zero, which replaces any earlier figure on that detail.
		BusinessTransaction businessTransaction = BusinessTransaction.loader(getMidContext()).Code(type).load();
		List<ECO_CostElePlanPeriodDtl> costElePlanPeriodDtl = ECO_CostElePlanPeriodDtl.loader(getMidContext())
				.BusinessTransactionID(businessTransaction.getOID()).WBSElementID(element.getOID())
				.VersionID(versionID).FiscalYear(version).loadList();
		// 汇总当前wbs元素的计划金额
		BigDecimal planAmount = BigDecimal.ZERO;
		if (costElePlanPeriodDtl != null && costElePlanPeriodDtl.size() > 0) {
			for (ECO_CostElePlanPeriodDtl SourceDtl : costElePlanPeriodDtl) {
				planAmount = planAmount.add(SourceDtl.getPlanAmount());
			}
		}
		PS_WBSCostPlanFormula costRevFormula = new PS_WBSCostPlanFormula(this.getMidContext());
		Long wbsElementOID = element.getOID();
		ECO_ObjectCostRevPlanDtl ecoDetailObj = costRevFormula.getCostPlanDtl(ps_wbscostrevplan, wbsElementOID,
				version);
		costRevFormula.generateCostPlanDtl(ps_wbscostrevplan, version, element, wbsElementOID, ecoDetailObj);
		ecoDetailObj.setPrimaryCostElementPlanMoney(planAmount);
		ecoDetailObj.setFiscalYear(version);
		// RKP1 rolls into a KSTP detail; every other code, RKP5 in copyPlan, rolls into a KSTR
		// detail.
		if (type.equals("RKP1")) {
			ecoDetailObj.setPlanType("KSTP");
			ecoDetailObj.setBusinessTransactionID(
					BusinessTransaction.loader(getMidContext()).Code("KSTP").load().getOID());
		} else {
			ecoDetailObj.setPlanType("KSTR");
			ecoDetailObj.setBusinessTransactionID(
					BusinessTransaction.loader(getMidContext()).Code("KSTR").load().getOID());
		}
		// After the amount is set, the form macro Macro_SetWBSCostPlanFields is evaluated on the
		// bill's document for this detail's OID.
		ps_wbscostrevplan.document.evaluate("Macro_SetWBSCostPlanFields(" + ecoDetailObj.getOID() + ")", "");
	}

	// Function Name: 作业输入计划汇总到成本计划
	// Function Parameters:
	// ps_wbscostrevplan:成本计划单据，element:wbs元素,version:目标年度,versionID:版本,controllingArea:控制范围
	public void activityPlanfilling(PS_WBSCostRevPlan ps_wbscostrevplan, EPS_WBSElement element, int version,
			Long versionID, Long controllingArea) throws Throwable {
		// Sums TransCryValue over the activity input rows of the WBS element for the target
		// version and year, and writes the sum as activity inputs plan money on the KSTP detail.
		// Example: 50 and 30 give 80, and no rows give zero.
		List<ECO_ActTypePeriodDtl> actTypePeriodDtlEntity = ECO_ActTypePeriodDtl.loader(getMidContext())
				.WBSElementID(element.getOID()).VersionID(versionID).FiscalYear(version).loadList();
		BigDecimal planAmount = BigDecimal.ZERO;
		if (actTypePeriodDtlEntity != null && actTypePeriodDtlEntity.size() > 0) {
			for (ECO_ActTypePeriodDtl SourceDtl : actTypePeriodDtlEntity) {
				planAmount = planAmount.add(SourceDtl.getTransCryValue());
			}
		}
		PS_WBSCostPlanFormula costRevFormula = new PS_WBSCostPlanFormula(this.getMidContext());
		Long wbsElementOID = element.getOID();
		ECO_ObjectCostRevPlanDtl ecoDetailObj = costRevFormula.getCostPlanDtl(ps_wbscostrevplan, wbsElementOID,
				version);
		costRevFormula.generateCostPlanDtl(ps_wbscostrevplan, version, element, wbsElementOID, ecoDetailObj);
		ecoDetailObj.setFiscalYear(version);
		ecoDetailObj.setPlanType("KSTP");
		ecoDetailObj.setBusinessTransactionID(BusinessTransaction.loader(getMidContext()).Code("KSTP").load().getOID());
		ecoDetailObj.setActivityInputsPlanMoney(planAmount);
		ps_wbscostrevplan.document.evaluate("Macro_SetWBSCostPlanFields(" + ecoDetailObj.getOID() + ")", "");
	}

	// Function Name: 单位成本核算明细按成本对象汇总成本计划
	// Function Parameters:
	// ps_wbscostrevplan:成本计划单据，element:wbs元素,version:目标年度,versionID:版本,projectId:项目
	public void unitCostEstimatefilling(PS_WBSCostRevPlan ps_wbscostrevplan, EPS_WBSElement element, int version,
			Long versionID, Long projectId) throws Throwable {
		// 获取单位成本核算单据
		PS_UnitCostEstimate unitCostEstimate = PS_UnitCostEstimate.loader(getMidContext()).ProjectID(projectId)
				.VersionID(versionID).FiscalYear(version).load();
		// Without a unit cost bill for the project, version and year, the method returns before
		// touching the cost plan bill, so the detail keeps its current unit costing money.
		if (unitCostEstimate == null) {
			return;
		}
		List<ECO_UnitCostEstimateDtl> unitCostEstimateDtl = unitCostEstimate
				.eco_unitCostEstimateDtls("WBSElementID", element.getOID());
		// Sums COACTotalValue over the bill's details for this WBS element; for example, 12 and 8
		// give 20.
		BigDecimal planAmount = BigDecimal.ZERO;
		if (unitCostEstimateDtl != null && unitCostEstimateDtl.size() > 0) {
			for (ECO_UnitCostEstimateDtl SourceDtl : unitCostEstimateDtl) {
				planAmount = planAmount.add(SourceDtl.getCOACTotalValue());
			}
		}
		PS_WBSCostPlanFormula costPlanFormula = new PS_WBSCostPlanFormula(this.getMidContext());
		Long wbsElementOID = element.getOID();
		ECO_ObjectCostRevPlanDtl ecoDetailObj = costPlanFormula.getCostPlanDtl(ps_wbscostrevplan, wbsElementOID,
				version);
		costPlanFormula.generateCostPlanDtl(ps_wbscostrevplan, version, element, wbsElementOID, ecoDetailObj);
		ecoDetailObj.setFiscalYear(version);
		ecoDetailObj.setPlanType("KSTP");
		ecoDetailObj.setBusinessTransactionID(BusinessTransaction.loader(getMidContext()).Code("KSTP").load().getOID());
		ecoDetailObj.setUnitCostingMoney(planAmount);

		ps_wbscostrevplan.document.evaluate("Macro_SetWBSCostPlanFields(" + ecoDetailObj.getOID() + ")", "");
	}

	/**
	 * Adds one result row for a reported entry, taking the updated count from index 0 and the
	 * message from indexes 1 and 2.
	 */
	public void setData(List<String> message, PS_PlanCopy costPlanCopy, Integer showDetailList, String data,
			Long wbsElementID) throws Throwable {
		// showDetailList 0 suppresses every row, while copyPlan still totals the counts.
		if(showDetailList == 0) {
			return;
		}
		EPS_PlanCopyDtl epsPlanCopyDtl = costPlanCopy.newEPS_PlanCopyDtl();
		epsPlanCopyDtl.setWBSElementID(wbsElementID);
		epsPlanCopyDtl.setPlanData(data);
		// Project-level plans pass 0L, so no WBS element is loaded and their rows carry no WBS
		// element code.
		if (wbsElementID.compareTo(0L) > 0) {
			epsPlanCopyDtl.setWBSElementCode(EPS_WBSElement.load(_context, wbsElementID).getCode());
		}
		epsPlanCopyDtl.setUpdataQuantity(TypeConvertor.toInteger(message.get(0)));
		// The execution message is the text at index 1 followed by the count string at index 2,
		// for example a "...数量为：" message followed by "3".
		String result = message.get(1) + message.get(2);
		epsPlanCopyDtl.setExecutionMessage(result);
	}
}
