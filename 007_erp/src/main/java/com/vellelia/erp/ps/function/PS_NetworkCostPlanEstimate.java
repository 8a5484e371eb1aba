/*
 * Rebuilds the plan cost estimate of a network and writes its yearly totals into the project's WBS
 * cost plan. A save or update on a network, activity or material component is first resolved to
 * its network. Every estimate document linked to that network through its detail rows is deleted,
 * and then a new one is built from the network's activities and their material components. Each
 * activity adds rows based on its category, priced from activity type price plans, its own price
 * or money, service lines, or material prices, and each row gets a cost component and a business
 * transaction. If at least one row exists, the estimate is saved and updateWBSCostPlan sums the
 * WBS element's rows per fiscal year into the plan's network plan money.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CostCompCostElement;
import com.vellelia.erp.billentity.ECO_CostCompStructrue;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostingVariant;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Activity_Service;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_NetworkPlanCostEstimateDtl;
import com.vellelia.erp.billentity.EPS_PlanningProfile;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.PS_NetworkPlanCostEstimate;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.billentity.V_ControllingArea;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.co.common.COPSCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.ps.costplan.PS_UnitCostingFormula;
import com.vellelia.erp.ps.costplan.PS_WBSCostPlanFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * All loads, new bills, saves and deletes go through the context passed to the constructor, so
 * every method here works inside that caller's document context.
 */
public class PS_NetworkCostPlanEstimate extends EntityContextAction {

	public PS_NetworkCostPlanEstimate(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Entry point after a save. A network key uses the OID directly, an activity or material
	 * component key is first mapped to its network, and any other key does nothing. Deletion must
	 * come before creation because deleteCostEstimates finds documents by network ID, and running
	 * it afterwards would also remove the estimate just built.
	 */
	public void costEstimateAfterSave(String entityKey, Long oid) throws Throwable {
		if (entityKey.equalsIgnoreCase("PS_Network")) {// 网络表头
			// 删除网络的费用估计
			deleteCostEstimates(oid);
			// 创建费用估计
			createCostEstimate(oid);
		} else if (entityKey.equalsIgnoreCase("PS_Activity")) {
			EPS_Activity eps_Activity = EPS_Activity.loader(this.getMidContext()).OID(oid).loadNotNull();
			Long networkID = eps_Activity.getNetworkID();
			// 删除网络的费用估计
			deleteCostEstimates(networkID);
			// 创建费用估计
			createCostEstimate(networkID);
		} else if (entityKey.equalsIgnoreCase("PS_MaterialComponent")) {
			EPS_MaterialComponent eps_MaterialComponent = EPS_MaterialComponent.loader(this.getMidContext()).OID(oid)
					.loadNotNull();
			Long networkID = eps_MaterialComponent.getNetworkID();
			// 删除网络的费用估计
			deleteCostEstimates(networkID);
			// 创建费用估计
			createCostEstimate(networkID);
		}
	}

	/**
	 * Runs the same delete-then-rebuild as costEstimateAfterSave, but only for network and
	 * activity keys; a material component key is ignored here.
	 */
	public void updateCostEstimate(String entityKey, Long oid) throws Throwable {
		if (entityKey.equalsIgnoreCase("PS_Network")) {// 网络表头
			// 删除网络的费用估计
			deleteCostEstimates(oid);
			// 创建费用估计
			createCostEstimate(oid);
		} else if (entityKey.equalsIgnoreCase("PS_Activity")) {
			EPS_Activity eps_Activity = EPS_Activity.loader(this.getMidContext()).OID(oid).loadNotNull();
			Long networkID = eps_Activity.getNetworkID();
			// 删除网络的费用估计
			deleteCostEstimates(networkID);
			// 创建费用估计
			createCostEstimate(networkID);
		}
	}

	// 获取网络id
	public Long pGetNetworkID(String entityKey, Long oid) throws Throwable {
		// Only an activity key is translated to its network. For any other key the OID is returned
		// unchanged, so callers must pass a network OID in that case.
		if (entityKey.equalsIgnoreCase("PS_Activity")) {
			EPS_Activity eps_Activity = EPS_Activity.loader(this.getMidContext()).OID(oid).loadNotNull();
			Long networkID = eps_Activity.getNetworkID();
			return networkID;
		}
		return oid;
	}

	// 获取工作中心的作业类型
	public Long pGetActivityType(Long workCenterID) throws Throwable {
		// A work center ID of 0 yields 0. Otherwise the activity type comes from the first
		// cost-validity row of the work center, so when there are several rows the list order
		// decides the answer.
		if (workCenterID != 0) {
			V_WorkCenter v_WorkCenter = V_WorkCenter.load(this.getMidContext(), workCenterID);
			List<EPP_WorkCenter_CostValid> eppcostvalidlist = v_WorkCenter.epp_workCenter_CostValids();
			EPP_WorkCenter_CostValid eppcostvalid = eppcostvalidlist.get(0);
			return eppcostvalid.getActivityTypeID();
		}
		return 0L;
	}

	// 删除网络的费用估计
	private void deleteCostEstimates(Long networkID) throws Throwable {
		// 通过网络id找到费用估计明细表，删除相应成本计划单据
		List<EPS_NetworkPlanCostEstimateDtl> eps_NetworkPlanCostEstimateDtlList = EPS_NetworkPlanCostEstimateDtl
				.loader(this.getMidContext()).NetworkID(networkID).loadList(); // 根据网络id找到费用估计明细表
		if (eps_NetworkPlanCostEstimateDtlList != null) {
			// Several detail rows belong to one estimate document (their SOID), so this set makes
			// each document load and delete only once. For example, rows with SOIDs 7, 7 and 9
			// lead to two deletions, not three.
			Set<Long> deletedSOIDs = new HashSet<Long>();
			for (EPS_NetworkPlanCostEstimateDtl eps_NetworkPlanCostEstimateDtl : eps_NetworkPlanCostEstimateDtlList) {
				// 按明细的SOID取单据，每张单据只删一次
				if (!deletedSOIDs.add(eps_NetworkPlanCostEstimateDtl.getSOID())) {
					continue;
				}
				// Loading by the row's SOID gives its parent estimate document, and the whole
				// document is passed to deleteObject.
				PS_NetworkPlanCostEstimate ps_NetworkPlanCostEstimate = PS_NetworkPlanCostEstimate
						.load(this.getMidContext(), eps_NetworkPlanCostEstimateDtl.getSOID());
				MidContextTool.deleteObject(this.getMidContext(), ps_NetworkPlanCostEstimate.document);
			}
		}
	}

	// 创建费用估计
	private void createCostEstimate(Long networkID) throws Throwable {
		// 创建一张费用估值
		PS_NetworkPlanCostEstimate ps_NetworkPlanCostEstimate = newBillEntity(PS_NetworkPlanCostEstimate.class);

		// 根据网络id找到对应的活动
		List<EPS_Activity> eps_ActivityList = EPS_Activity.loader(this.getMidContext()).NetworkID(networkID)
				.orderBy("Code").loadList();
		// Activities are read in Code order, so rows are appended in that order. Each call adds
		// zero or more rows to the one shared estimate created above.
		if (eps_ActivityList != null) {
			for (EPS_Activity Activity : eps_ActivityList) {// 循环赋值过程当中
				this.addActivityCostDetails(Activity, ps_NetworkPlanCostEstimate, networkID);
			}
		}
		// An estimate with no rows is neither saved nor passed to the WBS update. Since the old
		// estimates were already deleted, the network then has no estimate and the WBS plan is not
		// touched.
		if (ps_NetworkPlanCostEstimate.eps_networkPlanCostEstimateDtls().size() > 0) {
			save(ps_NetworkPlanCostEstimate);
			// The WBS update runs after the save so that the rows it loads by WBS element can
			// include the ones just built.
			this.updateWBSCostPlan(networkID);
		}
	}

	// 将活动数据添加到费用估计明细中
	private void addActivityCostDetails(EPS_Activity Activity, PS_NetworkPlanCostEstimate ps_NetworkPlanCostEstimate,
			Long networkID) throws Throwable {
		// Adds the rows for one activity to the shared estimate. It first adds at most one row, or
		// one per service line, based on the activity category, and then one row per material
		// component of the activity. The plan version is the one with code "0", looked up again
		// for each activity.
		Long controllingAreaID = Activity.getControllingAreaID();
		Long versionID = ECO_Version.loader(this.getMidContext()).Code("0")
				.loadNotNull().getOID();
		V_ControllingArea ControllingArea = V_ControllingArea.load(this.getMidContext(), controllingAreaID); // 根据控制范围ID加载控制范围

		// A network without a plan costing variant (ID 0) returns here before any row is added,
		// material component rows included. The costing variant supplies both the valuation
		// variant for material prices and the key for the cost component lookup.
		PS_Network ps_network = PS_Network.load(this.getMidContext(), networkID);
		Long ps_networkPlanCostingVariantID = ps_network.getPlanCostingVariantID();
		// 校验网络明细上的计划成本核算变式
		if (ps_networkPlanCostingVariantID == 0) {
			return;
		}
		// 计划成本核算变式
		ECO_CostingVariant eco_costingVariant = ECO_CostingVariant.load(this.getMidContext(),
				ps_networkPlanCostingVariantID);
		Long valuationVariantID = eco_costingVariant.getValuationVariantID();

		// The controlling area's period type turns the activity's latest scheduled start date into
		// the fiscal year and period shared by every non-material row of this activity.
		Long periodTypeID = ControllingArea.getPeriodTypeID(); // 获取对应的期间类型ID

		// 日期
		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, Activity.getLatestScheduledStartDate());
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, Activity.getLatestScheduledStartDate());
		// 会计年期
		int fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
		// 内部活动
		int boo = 1;
		// boo starts at 1, and any failed check sets it to 0. That skips the category row but not
		// the material component rows further down. Category 1 needs an activity type, a work
		// center, and a price plan matching the cost center, version, fiscal year, period and
		// activity type.
		if (Activity.getActivityCategory() == 1) {
			// 活动类型
			Long ActivityTypeID = Activity.getActivityTypeID();
			// 工作中心
			Long WorkCenterID = Activity.getWorkCenterID();
			// 作业类型价格计划
			ECO_ActivityTypePricePlan aTPP = null;
			// 工作中心对应的成本中心
			V_CostCenter costcenter = null;
			// 成本要素
			ECO_CostElement costElement = null;
			// 其他
			String dType = null;
			// These stay at 0 or null when an ID is missing; the boo checks below then keep them
			// from being used.
			Long costElementID = 0L;
			Long costCenterID = 0L;
			// 校验
			// 1：校验估值均不为空
			if (ActivityTypeID > 0 && WorkCenterID > 0) {
				// 活动类型对应的成本要素
				CO_ActivityType activityType = CO_ActivityType.load(this.getMidContext(), ActivityTypeID);
				String activityTYPECODE = activityType.getUseCode();
				// The activity type's allocation cost element becomes the row's cost element and
				// later drives the cost component and business transaction.
				costElementID = activityType.getAllocationCostElementID();
				costElement = ECO_CostElement.load(this.getMidContext(), costElementID);
				// 工作中心对应的成本中心

				V_WorkCenter workCenter = V_WorkCenter.load(this.getMidContext(), WorkCenterID);
				String workCenterCode = workCenter.getUseCode();

				// The first cost-validity row of the work center supplies the cost center, and the
				// price plan below is looked up for that cost center.
				EPP_WorkCenter_CostValid costvalid = EPP_WorkCenter_CostValid.loader(getMidContext())
						.SOID(workCenter.getOID()).loadFirst();
				costCenterID = costvalid.getCostCenterID();
				costcenter = V_CostCenter.load(this.getMidContext(), costCenterID);
				String costcenterCode = costcenter.getUseCode();
				// The resource text joins the three use codes with slashes; for example, codes C1,
				// W2 and A3 give C1/W2/A3.
				dType = costcenterCode + "/" + workCenterCode + "/" + activityTYPECODE;
				// 2: 查找作业类型价格计划
				aTPP = ECO_ActivityTypePricePlan.loader(this.getMidContext())
						.ControllingAreaID(Activity.getControllingAreaID()).CostCenterID(costCenterID)
						.VersionID(versionID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod)
						.ActivityTypeID(ActivityTypeID).load();
			}
			// 条件判断
			if (!(ActivityTypeID > 0 && WorkCenterID > 0)) {
				boo = 0;
			}
			// Without a matching price plan there is no row, because both unit prices come from
			// it.
			if (aTPP == null) {
				boo = 0;
			}
			if (boo != 0) {
				// 创建Dtl
				EPS_NetworkPlanCostEstimateDtl ps_NetworkPlanCostEstimateDtl = ps_NetworkPlanCostEstimate
						.newEPS_NetworkPlanCostEstimateDtl();
				// 将Activity对应值进行对应的赋值
				ps_NetworkPlanCostEstimateDtl.setClientID(Activity.getClientID());
				ps_NetworkPlanCostEstimateDtl.setCompanyCodeID(Activity.getCompanyCodeID());
				ps_NetworkPlanCostEstimateDtl.setControllingAreaID(Activity.getControllingAreaID());
				// The WBS element is taken from the network header, not the activity.
				// updateWBSCostPlan later collects rows by this value, so every row of the network
				// lands on the same element.
				ps_NetworkPlanCostEstimateDtl.setWBSElementID(ps_network.getWBSElementID());
				ps_NetworkPlanCostEstimateDtl.setNetworkID(networkID);
				// Rows built from activity type prices get object type E; the other branches set
				// F, C, N and M.
				ps_NetworkPlanCostEstimateDtl.setObjectType("E");
				ps_NetworkPlanCostEstimateDtl.setObjResource(dType);
				ps_NetworkPlanCostEstimateDtl.setActivityID(Activity.getOID());
				ps_NetworkPlanCostEstimateDtl.setUnitID(Activity.getUnitID());
				ps_NetworkPlanCostEstimateDtl.setCurrencyID(Activity.getObjectCurrencyID());
				// The planned quantity is the activity's workload, and the unit is the activity's
				// unit.
				ps_NetworkPlanCostEstimateDtl.setPlanQuantity(Activity.getWorkload());
				ps_NetworkPlanCostEstimateDtl.setFiscalYear(fiscalYear);
				ps_NetworkPlanCostEstimateDtl.setFiscalPeriod(fiscalPeriod);
				ps_NetworkPlanCostEstimateDtl.setFiscalYearPeriod(fiscalYearPeriod);
				ps_NetworkPlanCostEstimateDtl.setVersionID(versionID);
				ps_NetworkPlanCostEstimateDtl.setPlantID(Activity.getPlantID());
				ps_NetworkPlanCostEstimateDtl.setActivityTypeID(ActivityTypeID);
				// The functional area comes from the cost center found through the work center.
				ps_NetworkPlanCostEstimateDtl.setFunctionalAreaID(costcenter.getFunctionalAreaID());
				// 固定币种金额计算 同时并赋值
				BigDecimal planFixedMoney = aTPP.getFixUnitPrice().multiply(Activity.getWorkload());
				ps_NetworkPlanCostEstimateDtl.setPlanFixedMoney(planFixedMoney);
				// 可变币种金额计算 ，并赋值
				BigDecimal planVariableMoney = aTPP.getVariableUnitPrice().multiply(Activity.getWorkload());
				ps_NetworkPlanCostEstimateDtl.setPlanVariableMoney(planVariableMoney);
				ps_NetworkPlanCostEstimateDtl.setPlanTotalMoney(planFixedMoney.add(planVariableMoney));
				// 其他字段
				// 作业类型对应的成本要素ID
				ps_NetworkPlanCostEstimateDtl.setCostElementID(costElementID);
				// The cost component is matched on the cost element's use code within the
				// structure assigned to company code, plant and costing variant. It is 0 when
				// nothing matches.
				ps_NetworkPlanCostEstimateDtl.setCostCenterID(costCenterID);
				// 成本组成部分
				// 先获取公司代码，工厂ID等
				ps_NetworkPlanCostEstimateDtl.setCostComponentID(this.findCostComponentID(
						Activity.getCompanyCodeID(), Activity.getPlantID(), ps_networkPlanCostingVariantID,
						costElement.getUseCode()));

				// 业务交易类型
				if (costElement.getCostElementCategory() == 1) {
					// 主要成本要素
					ps_NetworkPlanCostEstimateDtl.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
							.Code("KPPP").load().getOID());
				} else {
					// 次要成本要素
					ps_NetworkPlanCostEstimateDtl.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
							.Code("KPPS").load().getOID());
				}
			}

			// 外部活动
		} else if (Activity.getActivityCategory() == 2) {
			// 成本要素ID
			Long extercostElementID = Activity.getExternalCostElementID();
			// Category 2 needs an external cost element and a price above zero; a zero or negative
			// price gives no row.
			BigDecimal price = Activity.getPrice();// 净价
			// 判断
			if (!(extercostElementID > 0 && price.compareTo(BigDecimal.ZERO) > 0)) {
				boo = 0;
			}
			if (boo != 0) {
				// Money here is price times activity quantity, stored as both variable and total
				// with no fixed part. For example, a price of 12.5 and a quantity of 4 give 50.
				// The unit is the base measure unit, and no resource text is set.
				ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(), extercostElementID);
				EPS_NetworkPlanCostEstimateDtl eps_NetworkPlanCostEstimateDtl_exter = ps_NetworkPlanCostEstimate
						.newEPS_NetworkPlanCostEstimateDtl();

				eps_NetworkPlanCostEstimateDtl_exter.setClientID(Activity.getClientID());
				eps_NetworkPlanCostEstimateDtl_exter.setCompanyCodeID(Activity.getCompanyCodeID());
				eps_NetworkPlanCostEstimateDtl_exter.setControllingAreaID(Activity.getControllingAreaID());
				eps_NetworkPlanCostEstimateDtl_exter.setWBSElementID(ps_network.getWBSElementID());
				eps_NetworkPlanCostEstimateDtl_exter.setNetworkID(networkID);
				eps_NetworkPlanCostEstimateDtl_exter.setObjectType("F");
				eps_NetworkPlanCostEstimateDtl_exter.setActivityID(Activity.getOID());
				eps_NetworkPlanCostEstimateDtl_exter.setUnitID(Activity.getBaseMeasureUnitID());
				eps_NetworkPlanCostEstimateDtl_exter.setCurrencyID(Activity.getObjectCurrencyID());
				eps_NetworkPlanCostEstimateDtl_exter.setPlanQuantity(Activity.getActivityQuantity());
				// 可变价值
				eps_NetworkPlanCostEstimateDtl_exter
						.setPlanVariableMoney(Activity.getPrice().multiply(Activity.getActivityQuantity()));
				// 全部价值
				eps_NetworkPlanCostEstimateDtl_exter
						.setPlanTotalMoney(Activity.getPrice().multiply(Activity.getActivityQuantity()));
				// 成本要素
				eps_NetworkPlanCostEstimateDtl_exter.setCostElementID(extercostElementID);

				eps_NetworkPlanCostEstimateDtl_exter.setFiscalYear(fiscalYear);
				eps_NetworkPlanCostEstimateDtl_exter.setFiscalPeriod(fiscalPeriod);
				eps_NetworkPlanCostEstimateDtl_exter.setFiscalYearPeriod(fiscalYearPeriod);
				// 成本组成部分
				eps_NetworkPlanCostEstimateDtl_exter.setCostComponentID(this.findCostComponentID(
						Activity.getCompanyCodeID(), Activity.getPlantID(), ps_networkPlanCostingVariantID,
						costElement.getUseCode()));
				eps_NetworkPlanCostEstimateDtl_exter.setVersionID(versionID);
				eps_NetworkPlanCostEstimateDtl_exter.setPlantID(Activity.getPlantID());

				// 业务交易类型
				if (costElement.getCostElementCategory() == 1) {
					// 主要成本要素
					eps_NetworkPlanCostEstimateDtl_exter
							.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
									.Code("KPPP").load().getOID());
				} else {
					// Any cost element category other than 1 leads to the KPPS transaction, while
					// category 1 gets KPPP; every branch of this method repeats the same rule.
					eps_NetworkPlanCostEstimateDtl_exter
							.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
									.Code("KPPS").load().getOID());
				}
			}
			// 费用活动
		} else if (Activity.getActivityCategory() == 3) {
			// Category 3 only needs a cost element. The row takes the activity's money as both
			// variable and total value, has no quantity or unit, and uses the cost element's use
			// code as resource text.
			Long costElementID = Activity.getCostElementID();
			if (costElementID == 0) {
				boo = 0;
			}
			if (boo != 0) {
				ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(), costElementID);
				EPS_NetworkPlanCostEstimateDtl eps_NetworkPlanCostEstimateDtl_cost = ps_NetworkPlanCostEstimate
						.newEPS_NetworkPlanCostEstimateDtl();

				eps_NetworkPlanCostEstimateDtl_cost.setClientID(Activity.getClientID());
				eps_NetworkPlanCostEstimateDtl_cost.setCompanyCodeID(Activity.getCompanyCodeID());
				eps_NetworkPlanCostEstimateDtl_cost.setControllingAreaID(Activity.getControllingAreaID());
				eps_NetworkPlanCostEstimateDtl_cost.setWBSElementID(ps_network.getWBSElementID());
				eps_NetworkPlanCostEstimateDtl_cost.setNetworkID(networkID);
				eps_NetworkPlanCostEstimateDtl_cost
						.setObjectType("C");// 设置对象类型
				eps_NetworkPlanCostEstimateDtl_cost.setObjResource(costElement.getUseCode()); // 设置成本要素对应的使用代码
				eps_NetworkPlanCostEstimateDtl_cost.setActivityID(Activity.getOID());
				eps_NetworkPlanCostEstimateDtl_cost.setCurrencyID(Activity.getObjectCurrencyID());
				// 可变价值
				eps_NetworkPlanCostEstimateDtl_cost.setPlanVariableMoney(Activity.getMoney());
				// 全部价值
				eps_NetworkPlanCostEstimateDtl_cost.setPlanTotalMoney(Activity.getMoney());
				// 成本要素
				eps_NetworkPlanCostEstimateDtl_cost.setCostElementID(costElementID);

				eps_NetworkPlanCostEstimateDtl_cost.setFiscalYear(fiscalYear);
				eps_NetworkPlanCostEstimateDtl_cost.setFiscalPeriod(fiscalPeriod);
				eps_NetworkPlanCostEstimateDtl_cost.setFiscalYearPeriod(fiscalYearPeriod);

				// 成本组成部分
				eps_NetworkPlanCostEstimateDtl_cost.setCostComponentID(this.findCostComponentID(
						Activity.getCompanyCodeID(), Activity.getPlantID(), ps_networkPlanCostingVariantID,
						costElement.getUseCode()));
				eps_NetworkPlanCostEstimateDtl_cost.setVersionID(versionID);
				eps_NetworkPlanCostEstimateDtl_cost.setPlantID(Activity.getPlantID());

				// 业务交易类型
				if (costElement.getCostElementCategory() == 1) {
					// 主要成本要素
					eps_NetworkPlanCostEstimateDtl_cost
							.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
									.Code("KPPP").load().getOID());
				} else {
					eps_NetworkPlanCostEstimateDtl_cost
							.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
									.Code("KPPS").load().getOID());
				}
			}
			// 第三方活动
		} else if (Activity.getActivityCategory() == 4) {
			// 根据oid找到EPS_Activity_Service 表里面的值
			Long activityID = Activity.getOID();// 获取主表id
			// Category 4 adds one row per service line of the activity, with no boo check. An
			// activity without service lines gets no category row.
			List<EPS_Activity_Service> eps_Activity_ServiceList = EPS_Activity_Service.loader(this.getMidContext())
					.SOID(activityID).loadList();
			if (eps_Activity_ServiceList != null && eps_Activity_ServiceList.size() > 0) {
				for (EPS_Activity_Service activity_Service : eps_Activity_ServiceList) {
					EPS_NetworkPlanCostEstimateDtl eps_NetworkPlanCostEstimateDtl_serve = ps_NetworkPlanCostEstimate
							.newEPS_NetworkPlanCostEstimateDtl();
					eps_NetworkPlanCostEstimateDtl_serve.setClientID(Activity.getClientID());
					eps_NetworkPlanCostEstimateDtl_serve.setCompanyCodeID(Activity.getCompanyCodeID());
					eps_NetworkPlanCostEstimateDtl_serve.setControllingAreaID(Activity.getControllingAreaID());
					eps_NetworkPlanCostEstimateDtl_serve.setWBSElementID(ps_network.getWBSElementID());
					eps_NetworkPlanCostEstimateDtl_serve.setNetworkID(networkID);
					eps_NetworkPlanCostEstimateDtl_serve
							.setObjectType("N");
					// The resource text is the code of the activity's external plant, looked up
					// again for each service line.
					Long externalPlantID = Activity.getExternalPlantID();

					BK_Plant plant = BK_Plant.load(this.getMidContext(), externalPlantID);
					String plantCode = plant.getCode();

					// 根据外部工厂找到BK_Plant里面的值
					eps_NetworkPlanCostEstimateDtl_serve.setObjResource(plantCode);
					eps_NetworkPlanCostEstimateDtl_serve.setActivityID(Activity.getOID());
					eps_NetworkPlanCostEstimateDtl_serve.setCurrencyID(Activity.getObjectCurrencyID());
					eps_NetworkPlanCostEstimateDtl_serve.setUnitID(activity_Service.getServiceUnitID());
					// Each row's money is service quantity times gross price, stored as variable
					// and total; for example, 6 units at 15 give 90.
					eps_NetworkPlanCostEstimateDtl_serve
							.setPlanQuantity(activity_Service.getServiceQuantity());
					// 可变货币的全部价值
					eps_NetworkPlanCostEstimateDtl_serve
							.setPlanVariableMoney(activity_Service.getServiceQuantity()
									.multiply(activity_Service.getServiceGrossPrice()));
					eps_NetworkPlanCostEstimateDtl_serve
							.setPlanTotalMoney(activity_Service.getServiceQuantity()
									.multiply(activity_Service.getServiceGrossPrice()));

					// 找到对应的成本要素
					Long actcostElementID = activity_Service.getCostElementID();
					ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(), actcostElementID);
					eps_NetworkPlanCostEstimateDtl_serve.setCostElementID(actcostElementID);
					eps_NetworkPlanCostEstimateDtl_serve.setFiscalYear(fiscalYear);
					eps_NetworkPlanCostEstimateDtl_serve.setFiscalPeriod(fiscalPeriod);
					// 值存在于明细表中
					eps_NetworkPlanCostEstimateDtl_serve.setServiceID(activity_Service.getServiceID());
					eps_NetworkPlanCostEstimateDtl_serve.setFiscalYearPeriod(fiscalYearPeriod);
					// 成本组成部分
					eps_NetworkPlanCostEstimateDtl_serve.setCostComponentID(this.findCostComponentID(
							Activity.getCompanyCodeID(), Activity.getPlantID(), ps_networkPlanCostingVariantID,
							costElement.getUseCode()));
					eps_NetworkPlanCostEstimateDtl_serve.setVersionID(versionID);
					// The row's plant is the activity's plant, while the resource text uses the
					// external plant.
					eps_NetworkPlanCostEstimateDtl_serve.setPlantID(Activity.getPlantID());

					// 业务交易类型
					if (costElement.getCostElementCategory() == 1) {
						// 主要成本要素
						eps_NetworkPlanCostEstimateDtl_serve
								.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
										.Code("KPPP").load().getOID());
					} else {
						eps_NetworkPlanCostEstimateDtl_serve
								.setBusinessTransactionID(BusinessTransaction.loader(this.getMidContext())
										.Code("KPPS").load().getOID());
					}
				}
			}
		}

		// 物料组件
		List<EPS_MaterialComponent> eps_MaterialComponentList = EPS_MaterialComponent.loader(this.getMidContext())
				.ActivityID(Activity.getOID()).loadList();
		// Material components are added for every activity, whatever its category and whether or
		// not a category row was made. Each component gives one row with object type M.
		if (eps_MaterialComponentList != null && eps_MaterialComponentList.size() > 0) {
			for (EPS_MaterialComponent materialComponent : eps_MaterialComponentList) {
				// 要素号，工厂
				Long materialID = materialComponent.getMaterialID();
				BK_Material material = BK_Material.load(this.getMidContext(), materialID);
				String materiacode = material.getCode();

				Long plantID = materialComponent.getPlantID();
				BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
				String plantcode = plant.getCode();

				EPS_NetworkPlanCostEstimateDtl eps_NetworkPlanCostEstimateDtl_MC = ps_NetworkPlanCostEstimate
						.newEPS_NetworkPlanCostEstimateDtl();

				eps_NetworkPlanCostEstimateDtl_MC.setClientID(Activity.getClientID());
				eps_NetworkPlanCostEstimateDtl_MC.setCompanyCodeID(Activity.getCompanyCodeID());
				eps_NetworkPlanCostEstimateDtl_MC.setControllingAreaID(Activity.getControllingAreaID());
				eps_NetworkPlanCostEstimateDtl_MC.setWBSElementID(ps_network.getWBSElementID());
				eps_NetworkPlanCostEstimateDtl_MC.setNetworkID(networkID);
				eps_NetworkPlanCostEstimateDtl_MC.setMaterialComponentID(materialComponent.getOID());
				eps_NetworkPlanCostEstimateDtl_MC.setObjectType("M");
				eps_NetworkPlanCostEstimateDtl_MC.setMaterialID(materialID);
				// The resource text is plant code and material code joined by a slash. The
				// material ID is set twice, with the same value both times.
				eps_NetworkPlanCostEstimateDtl_MC.setObjResource(plantcode + "/" + materiacode);
				eps_NetworkPlanCostEstimateDtl_MC.setMaterialID(materialID);// 设置MaterialID
				eps_NetworkPlanCostEstimateDtl_MC.setPlanQuantity(materialComponent.getRequirementQuantity());
				eps_NetworkPlanCostEstimateDtl_MC.setUnitID(materialComponent.getUnitID());
				eps_NetworkPlanCostEstimateDtl_MC.setCurrencyID(Activity.getObjectCurrencyID());

				// 日期
				int fisyear = periodFormula.getYearByDate(periodTypeID, materialComponent.getRequirementDate());
				int fisperiod = periodFormula.getPeriodByDate(periodTypeID, materialComponent.getRequirementDate());
				// Unlike the other rows, the fiscal year and period come from the component's
				// requirement date, so material rows may fall in other periods than the activity's
				// rows.
				eps_NetworkPlanCostEstimateDtl_MC.setFiscalYear(fisyear);
				eps_NetworkPlanCostEstimateDtl_MC.setFiscalPeriod(fisperiod);
				eps_NetworkPlanCostEstimateDtl_MC.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fisyear, fisperiod));

				// 计算可变货币的全部值
				// 需要的参数：评估变式，工厂，物料号，评估日期

				// 物料的标准价
				COPSCommonUtil ps_CommonUtil = new COPSCommonUtil(this.getMidContext());
				// The price is found through the valuation variant of the network's costing
				// variant, for the component's plant, material and requirement date. Money is
				// requirement quantity times that price, for example 3 units at 20 give 60, with
				// no fixed part.
				BigDecimal materialPrice = ps_CommonUtil.getMaterialPrice(valuationVariantID, plantID, materialID,
						materialComponent.getRequirementDate());
				BigDecimal planVarMoney = materialComponent.getRequirementQuantity().multiply(materialPrice);
				eps_NetworkPlanCostEstimateDtl_MC.setPlanVariableMoney(planVarMoney);
				eps_NetworkPlanCostEstimateDtl_MC.setPlanTotalMoney(planVarMoney);

				// 根据工厂和物料获取成本要素
				PS_UnitCostingFormula ufcu = new PS_UnitCostingFormula(this.getMidContext());
				// The cost element is derived from the component's plant and material within the
				// activity's controlling area, and then drives the cost component and business
				// transaction as for the other rows.
				Long costElementID = ufcu.getCostElementIDByMaterialID(materialComponent.getPlantID(), materialID,
						controllingAreaID);
				ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(), costElementID);
				eps_NetworkPlanCostEstimateDtl_MC.setCostElementID(costElementID);

				// 成本组成部分
				eps_NetworkPlanCostEstimateDtl_MC.setCostComponentID(this.findCostComponentID(
						Activity.getCompanyCodeID(), Activity.getPlantID(), ps_networkPlanCostingVariantID,
						costElement.getUseCode()));

				eps_NetworkPlanCostEstimateDtl_MC.setVersionID(versionID);

				// The row's plant is the component's plant, while the cost component lookup above
				// uses the activity's plant.
				eps_NetworkPlanCostEstimateDtl_MC.setPlantID(plantID);

				// 业务交易类型
				if (costElement.getCostElementCategory() == 1) {
					// 主要成本要素
					eps_NetworkPlanCostEstimateDtl_MC.setBusinessTransactionID(BusinessTransaction
							.loader(this.getMidContext()).Code("KPPP").load().getOID());
				} else {
					eps_NetworkPlanCostEstimateDtl_MC.setBusinessTransactionID(BusinessTransaction
							.loader(this.getMidContext()).Code("KPPS").load().getOID());
				}
			}
		}
	}

	// 获取成本组成部分
	private Long findCostComponentID(Long companyCodeID, Long plantID, Long CostingVariantID, String targetUseCode)
			throws Throwable {

		// 根据公司代码，工厂，成本核算变式
		ECO_AssignCostCompStruct eco_AssignCostCompStruct = ECO_AssignCostCompStruct.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).PlantID(plantID).CostingVariantID(CostingVariantID).load();
		// 如果查询结果是空,说明基本数据没有找到，直接放弃
		if (eco_AssignCostCompStruct == null) {
			// Without a structure assignment for this company code, plant and costing variant
			// there is nothing to match, so 0 is returned as the no-component value, as it is for
			// every other dead end below.
			return 0L;
		}
		Long costCopStructureID = eco_AssignCostCompStruct.getCostCompStructureID();
		// 根据成本组成部分
		// 结构ID得到ECO_CostComponent
		if (costCopStructureID == 0) {
			return 0L;
		}
		// The structure's components are scanned in load order, and the first one with a range
		// containing the use code wins. Later matches are never seen.
		ECO_CostCompStructrue costCompStructrue = ECO_CostCompStructrue.load(this.getMidContext(), costCopStructureID);
		Long CostCompStructureID = costCompStructrue.getOID();
		// 根据CostCompStructureID去查询 ECO_CostComponent 表中值 ,可能有多个这个CostCompStructureID存在

		List<ECO_CostComponent> eco_CostComponentList = ECO_CostComponent.loader(this.getMidContext())
				.CostCompStructureID(CostCompStructureID).loadList();
		if (eco_CostComponentList == null) {
			return 0L;
		}
		ECO_CostComponent eco_costcomponent;
		ECO_CostCompCostElement eco_CostCompCostElement;

		List<ECO_CostCompCostElement> eco_CostCompCostElementList;
		for (int i = 0; i < eco_CostComponentList.size(); i++) {
			eco_costcomponent = eco_CostComponentList.get(i);
			// The range rows are loaded by the component's SOID.
			eco_CostCompCostElementList = ECO_CostCompCostElement.loader(this.getMidContext())
					.SOID(eco_costcomponent.getSOID()).loadList();
			if (eco_CostCompCostElementList != null && eco_CostCompCostElementList.size() > 0) {
				// 判断成本指定目标use_code所处的范围,这是一个List集合
				for (int j = 0; j < eco_CostCompCostElementList.size(); j++) {
					eco_CostCompCostElement = eco_CostCompCostElementList.get(j);
					// Ranges are compared as strings with compareTo, so the order is
					// lexicographic. For example, 4001 lies between 4000 and 4999, but 41 also
					// lies between 4 and 5.
					String fromCode = eco_CostCompCostElement.getFromCodeRange();
					String toCode = eco_CostCompCostElement.getToCodeRange();
					// 如果fromCode 和 toCode 同时不为空
					if (!ERPStringUtil.isBlankOrNull(fromCode) && !ERPStringUtil.isBlankOrNull(toCode)) {
						// Both bounds set means an inclusive range; for example, use code 400100
						// matches 400000 to 499999, including both ends.
						if (targetUseCode.compareTo(fromCode) >= 0 && targetUseCode.compareTo(toCode) <= 0) {
							// 带出对应的eco_CostComponent的OID值
							return eco_costcomponent.getOID();
						}
						// 如果fromCode不为空，且toCode为空
					} else if (!ERPStringUtil.isBlankOrNull(fromCode) && ERPStringUtil.isBlankOrNull(toCode)) {
						// With only a lower bound, the bound acts as a single code and must equal
						// the use code exactly.
						if (targetUseCode.compareTo(fromCode) == 0) {
							return eco_costcomponent.getOID();
						}
					}
					// 如果fromCode为空，且toCode不为空
					else if (ERPStringUtil.isBlankOrNull(fromCode) && !ERPStringUtil.isBlankOrNull(toCode)) {
						// With only an upper bound, any use code at or below it matches. A range
						// row with both bounds blank never matches.
						if (targetUseCode.compareTo(toCode) <= 0) {
							return eco_costcomponent.getOID();
						}

					}

				}
			}
		}
		// 如果找不到，就返回0
		return 0L;
	}

	// 将整理好的网络成本费用估计转换到WBS成本计划表当中,更新WBSCostRevPlan
	public void updateWBSCostPlan(Long networkID) throws Throwable {
		// The network supplies the project, controlling area and WBS element, and the project
		// supplies the planning profile. A profile ID of 0 skips the totals check below.
		PS_Network PS_Network = com.vellelia.erp.billentity.PS_Network.load(this.getMidContext(), networkID);
		Long projectID = PS_Network.getProjectID();
		Long planningProfileID = EPS_Project.load(this.getMidContext(), projectID).getPlanningProfileID();
		Long controllingAreaID = PS_Network.getControllingAreaID();
		int islevelUp = 0;
		// 校验是否有逐层WBS汇总 (规划概况)
		Long WBSElementID = PS_Network.getWBSElementID();
		BigDecimal TotalMoney = BigDecimal.ZERO;
		BigDecimal TotalFiMoney = BigDecimal.ZERO;
		EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(), WBSElementID);// 获取根据网络表头上WBSElementID找到WBSElement
		// Rows are read by WBS element rather than by network, so rows of every network assigned
		// to that element are counted.
		List<EPS_NetworkPlanCostEstimateDtl> epsNetworkPlanCostEstimateDtlList = EPS_NetworkPlanCostEstimateDtl
				.loader(getMidContext()).WBSElementID(WBSElementID).loadList();
		if (epsNetworkPlanCostEstimateDtlList == null)
			return;

		// With a planning profile whose IsTotalValues is 1, the total of all rows is summed here
		// and stored below under key 9999, beside the per-year entries.
		if (planningProfileID > 0) {
			EPS_PlanningProfile eps_PlanningProfile = EPS_PlanningProfile.load(this.getMidContext(),
					planningProfileID);
			islevelUp = eps_PlanningProfile.getIsTotalValues();

			if (islevelUp == 1) {
				// 在进行汇总
				for (EPS_NetworkPlanCostEstimateDtl epsNetworkPlanCostEstimateDtl : epsNetworkPlanCostEstimateDtlList) {
					TotalMoney = TotalMoney.add(epsNetworkPlanCostEstimateDtl.getPlanTotalMoney());
				}
			}
		}

		Map<Integer, BigDecimal> fi = new HashMap<Integer, BigDecimal>();

		if (islevelUp == 1) {
			// 针对于汇总情况 ，放直接加的逻辑
			fi.put(9999, TotalMoney);
		}

		// Groups row totals by fiscal year. For example, rows of 100 and 50 in one year and 30 in
		// another give entries of 150 and 30, plus 180 under key 9999 when totals are on.
		for (EPS_NetworkPlanCostEstimateDtl epsNetworkPlanCostEstimateDtl : epsNetworkPlanCostEstimateDtlList) {
			// 根据找到EPS_NetworkPlanCostEstimateDtl对应的年份，然后算出指定年份总价值
			int fiscalYear = epsNetworkPlanCostEstimateDtl.getFiscalYear();

			// 如果fi当中有这个年份的key
			if (fi.containsKey(fiscalYear)) {
				BigDecimal fiVal = fi.get(fiscalYear).add(epsNetworkPlanCostEstimateDtl.getPlanTotalMoney());
				fi.put(fiscalYear, fiVal);
			} else {
				fi.put(fiscalYear, epsNetworkPlanCostEstimateDtl.getPlanTotalMoney());
			}
		}

		PS_WBSCostPlanFormula ps_WBSCostPlanFormula = new PS_WBSCostPlanFormula(this.getMidContext());
		// Every plan head of type KSTP for the project and controlling area is updated. A new plan
		// is built only when the loader returns null; an empty list leads into this branch and
		// writes nothing.
		List<ECO_ObjectCostRevPlanHead> eco_objectCostRevPlanHeadList = ECO_ObjectCostRevPlanHead.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).ProjectID(projectID).PlanType("KSTP").loadList();
		if (eco_objectCostRevPlanHeadList != null) {
			// 如果不为空，则进行更新数据
			for (ECO_ObjectCostRevPlanHead eco_objectCostRevPlanHead : eco_objectCostRevPlanHeadList) {
				// 对他进行更新字段
				// 首先找到这个PS_WBSCostPlan表，这个表与他的表头是一一对应关系
				Long eco_ObjectCostRevPlanHeadID = eco_objectCostRevPlanHead.getOID();
				// The plan bill is loaded by the OID of its head row.
				PS_WBSCostRevPlan ps_WBSCostRevPlan = PS_WBSCostRevPlan.loader(this.getMidContext()).load(eco_ObjectCostRevPlanHeadID);
				// 清零该WBS元素的网络计划金额
				List<ECO_ObjectCostRevPlanDtl> eco_objectCostPlanDtlList = ps_WBSCostRevPlan.eco_objectCostRevPlanDtls();

				// Zeroing first clears the network money for years that no longer have rows.
				// Details of other WBS elements keep their values.
				for (ECO_ObjectCostRevPlanDtl eco_objectCostRevPlanDtl : eco_objectCostPlanDtlList) {
					if (Objects.equals(eco_objectCostRevPlanDtl.getWBSElementID(), WBSElementID)) {
						eco_objectCostRevPlanDtl.setNetworkPlanMoney(BigDecimal.ZERO);
					}
				}

				if (fi.size() > 0) {
					for (Map.Entry<Integer, BigDecimal> fiLine : fi.entrySet()) {
						Integer year = fiLine.getKey();
						// 然后给值给从表eco_OneObjectCostRevPlanDtl
						ECO_ObjectCostRevPlanDtl eco_OneObjectCostRevPlanDtl = ps_WBSCostPlanFormula.getCostPlanDtl(
								ps_WBSCostRevPlan, WBSElementID, year);
						// getCostPlanDtl returns the detail for this WBS element and year. After
						// the money is set, generateCostPlanDtl fills it from the WBS element, and
						// then the macro runs with that detail's OID to set the remaining fields.
						eco_OneObjectCostRevPlanDtl.setNetworkPlanMoney(fiLine.getValue());
						ps_WBSCostPlanFormula.generateCostPlanDtl(ps_WBSCostRevPlan, year, wbsElement, WBSElementID, eco_OneObjectCostRevPlanDtl);
						// 调用一个事件的赋值
						ps_WBSCostRevPlan.document.evaluate("Macro_SetWBSCostPlanFields(" + eco_OneObjectCostRevPlanDtl.getOID()
								+ ")", "\u6210\u672c\u8ba1\u5212\u754c\u9762\u503c\u53d8\u5316\u4e8b\u4ef6");

					}
				}
				// Each head's plan is saved separately inside the loop, after all of its year
				// entries are written.
				save(ps_WBSCostRevPlan);
			}
		} else {
			// 若为空,新建一个，再赋值
			PS_WBSCostRevPlan ps_WBSCostRevPlan = newBillEntity(PS_WBSCostRevPlan.class);
			// 表头的赋值
			ECO_ObjectCostRevPlanHead eco_objectCostPlanHead = ps_WBSCostRevPlan.eco_objectCostRevPlanHead();
			// A new head gets the version with code 0, the current client, the project, plan type
			// KSTP and the project's company code. Because the plan is new, no zeroing step is
			// needed.
			eco_objectCostPlanHead.setControllingAreaID(controllingAreaID);
			Long versionID = ECO_Version.loader(this.getMidContext()).Code("0")
					.loadNotNull().getOID();
			eco_objectCostPlanHead.setClientID(this.getClientID());
			eco_objectCostPlanHead.setVersionID(versionID);
			eco_objectCostPlanHead.setProjectID(projectID);
			eco_objectCostPlanHead.setPlanType("KSTP");
			// 给公司代码赋值
			// 根据项目—>公司代码
			EPS_Project project = PS_Network.getProject();
			eco_objectCostPlanHead.setCompanyCodeID(project.getCompanyCodeID());

			if (fi.size() > 0) {
				for (Map.Entry<Integer, BigDecimal> fiLine : fi.entrySet()) {
					Integer year = fiLine.getKey();
					// 这个Dtl是WBS成本计划明细表
					ECO_ObjectCostRevPlanDtl eco_OneObjectCostRevPlanDtl = ps_WBSCostPlanFormula
							.getCostPlanDtl(ps_WBSCostRevPlan, WBSElementID, year);
					// The same per-year steps as in the update branch fill the new plan's details:
					// set the money, generate the detail, then run the macro.
					eco_OneObjectCostRevPlanDtl.setNetworkPlanMoney(fiLine.getValue());
					ps_WBSCostPlanFormula.generateCostPlanDtl(ps_WBSCostRevPlan, year, wbsElement,
							WBSElementID, eco_OneObjectCostRevPlanDtl);
					// 调用一个事件的赋值
					ps_WBSCostRevPlan.document.evaluate("Macro_SetWBSCostPlanFields(" + eco_OneObjectCostRevPlanDtl.getOID()
							+ ")", "\u6210\u672c\u8ba1\u5212\u754c\u9762\u503c\u53d8\u5316\u4e8b\u4ef6");
				}
			}

			// Saving here stores the new plan, with its head and every detail created for the year
			// entries.
			save(ps_WBSCostRevPlan);
		}
	}

}
