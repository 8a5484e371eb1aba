/*
 * Links a project unit cost estimate form to the project's WBS cost plan of type "KSTP". It can
 * look up the estimate bill, derive cost element and cost center IDs, and fill derived fields on
 * detail lines. The estimate head's WBSElementID picks the mode. A positive value means one WBS
 * element, and the cost plan line comes from the parent document. Any other value means
 * per-element sums taken from the detail rows are written into a plan that is loaded, or built, by
 * project and version. After each plan line is changed, Macro_SetWBSCostPlanFields is evaluated on
 * it before the plan is saved.
 */
package com.vellelia.erp.ps.costplan;

import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateHead;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EPS_PlanningProfile;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_UnitCostEstimate;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PS_UnitCostingFormula extends EntityContextAction {

	public PS_UnitCostingFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Raises message PS_UNITCOSTINGFORMULA000 when the project's planning profile has a zero
	 * costing variant. Otherwise it returns the OID of the estimate head matching project, fiscal
	 * year and version, or -1 when no such head exists.
	 */
	public Long getWBSUnitCostingBillID(Long projectID, int fiscalYear, Long versionID) throws Throwable {
		EPS_Project project = EPS_Project.load(_context, projectID);
		EPS_PlanningProfile planningProfile = EPS_PlanningProfile.load(_context, project.getPlanningProfileID());
		if (planningProfile.getCostingVariantID().compareTo(0L) == 0)
			MessageFacade.throwException("PS_UNITCOSTINGFORMULA000");

		Long unitCostingBillID = -1L;
		ECO_UnitCostEstimateHead coUnitCostingHead = ECO_UnitCostEstimateHead.loader(_context).ProjectID(projectID)
				.FiscalYear(fiscalYear).VersionID(versionID).load();
		if (coUnitCostingHead != null) {
			unitCostingBillID = coUnitCostingHead.getOID();
		}
		return unitCostingBillID;
	}

	public Long getCostElementIDByMaterialID(Long materialID, Long valuationAreaID, Long controllingAreaID)
			throws Throwable {
		// The account comes from transaction key rule "GBB" for the valuation area and material.
		// The cost element is then matched by that account within the controlling area, and getOID
		// is called directly on the loaded result.
		Long accountID = new TransactionKeyRule(this.getMidContext(), "GBB", 0L, valuationAreaID, materialID, 0L, "_",
				"VBR", 1).getAccountID();
		return CO_CostElement.loader(_context).AccountID(accountID).ControllingAreaID(controllingAreaID).load().getOID();
	}

	// 通过工作中心找到成本中心
	public Long getCostCenterIDbyWorkCenterID(Long workCenterID, Long date) throws Throwable {
		// Stays 0 when no validity period of the work center covers the date.
		Long costCenterID = 0L;
		V_WorkCenter workCenter = V_WorkCenter.load(this.getMidContext(), workCenterID);
		List<EPP_WorkCenter_CostValid> workCenterValidList= workCenter.epp_workCenter_CostValids();
		// Both period ends are inclusive, so start <= date <= end matches; with start 100, end 200
		// and date 200, the end-equality test matches. If several periods match, the last one in
		// list order wins.
		for (EPP_WorkCenter_CostValid workCenterValid : workCenterValidList) 
			if (workCenterValid.getValidStartDate().compareTo(date) == 0
					|| (workCenterValid.getValidStartDate().compareTo(date) < 0
					&& workCenterValid.getValidEndDate().compareTo(date) > 0) || workCenterValid.getValidEndDate().compareTo(date) == 0)
				costCenterID = workCenterValid.getCostCenterID();
		
		return costCenterID;
	}

	/**
	 * Fills derived fields on each detail line of the current estimate: the functional area from
	 * its cost center, then the business transaction and cost element code from its cost element.
	 * Lines whose IDs are 0 are left unchanged.
	 */
	public void setValue() throws Throwable {
		RichDocument doc = this.getDocument();
		PS_UnitCostEstimate unitCostEstimate = PS_UnitCostEstimate.parseDocument(doc);
		List<ECO_UnitCostEstimateDtl> unitCostEstimateList = unitCostEstimate.eco_unitCostEstimateDtls();
		if (unitCostEstimateList == null) {
			return;
		}
		for (ECO_UnitCostEstimateDtl unitCostEstimateDtl : unitCostEstimateList) {
			if (unitCostEstimateDtl.getCostCenterID() > 0)
				unitCostEstimateDtl.setFunctionalAreaID(BK_CostCenter.load(getMidContext(), unitCostEstimateDtl.getCostCenterID()).getFunctionalAreaID());
			if (unitCostEstimateDtl.getCostElementID() > 0) {
				CO_CostElement costElement = CO_CostElement.load(getMidContext(), unitCostEstimateDtl.getCostElementID());
				// Category 1 cost elements get business transaction "KEKS"; every other category
				// gets "KEKP".
				if (costElement.getCostElementCategory() == 1) 
					unitCostEstimateDtl.setBusinessTransactionID(BusinessTransaction.loader(getMidContext()).Code("KEKS").load().getOID());
				else
					unitCostEstimateDtl.setBusinessTransactionID(BusinessTransaction.loader(getMidContext()).Code("KEKP").load().getOID());
				unitCostEstimateDtl.setCostElementCode(costElement.getUseCode());
			}
		}
	}

	/**
	 * Pushes the estimate totals into the cost plan's unit costing money for the estimate's fiscal
	 * year.
	 */
	public void syncTotalEstimateValue() throws Throwable {
		RichDocument doc = this.getDocument();
		PS_UnitCostEstimate unitCostEstimate = PS_UnitCostEstimate.parseDocument(doc);
		int fiscalYear = unitCostEstimate.getFiscalYear();

		Long ProjectID = null;
		Long WBSElementID = unitCostEstimate.getWBSElementID();

		// Single-element case: the parent document must be the WBS cost plan, and it must already
		// hold a line for this year and element, because get(0) is taken without a size check.
		if (WBSElementID.compareTo(0L) > 0) {
			BigDecimal UnitCostEstimateValue = unitCostEstimate.getTotalEstimateValue();

			RichDocument parentDoc = _context.getParentDocument();
			PS_WBSCostRevPlan costPlan = PS_WBSCostRevPlan.parseDocument(parentDoc);
			List<ECO_ObjectCostRevPlanDtl> costPlanDtlList = EntityUtil.filter(costPlan.eco_objectCostRevPlanDtls(),
					EntityUtil.toMap("FiscalYear", fiscalYear, "WBSElementID", WBSElementID));
			ECO_ObjectCostRevPlanDtl costPlanDtl = costPlanDtlList.get(0);
			costPlanDtl.setUnitCostingMoney(UnitCostEstimateValue);

			parentDoc.evaluate("Macro_SetWBSCostPlanFields(" + costPlanDtl.getOID() + ")", "成本计划界面值变化事件");
			// The dirty flag is set after the macro recalculation so the changed plan detail table
			// is included when the plan is saved.
			parentDoc.addDirtyTableFlag("ECO_ObjectCostRevPlanDtl");
			save(costPlan);
		} else {
			ProjectID = unitCostEstimate.getProjectID();
			Long VersionID = unitCostEstimate.getVersionID();
			HashMap<Long, BigDecimal> coMoneyMap = new HashMap<Long, BigDecimal>();
			// Deleted rows are shown so they are visited too. A row in state 3 counts as zero, so
			// its WBS element still gets a map entry and its plan money is overwritten. Example:
			// rows A 50, A 30 (state 3) and B 20 give A=50 and B=20.
			DataTable dt = doc.getDataTable("ECO_UnitCostEstimateDtl");
			dt.setShowDeleted(true);
			try {
				if (dt.size() > 0) {
					for (int i = 0; i < dt.size(); i++) {
						int state = dt.getState(i);
						Long wbsID = dt.getLong(i, "WBSElementID");
						BigDecimal coMoney = dt.getNumeric(i, "COACTotalValue");
						if (state == 3)
							coMoney = BigDecimal.ZERO;
						if (coMoneyMap.containsKey(wbsID))
							coMoneyMap.put(wbsID, (coMoneyMap.get(wbsID).add(coMoney)));
						else
							coMoneyMap.put(wbsID, coMoney);
					}

					// The project is loaded only to supply currency and company code if a new plan
					// has to be created.
					PS_Project project = PS_Project.load(_context, ProjectID);

					PS_WBSCostRevPlan costPlan = PS_WBSCostRevPlan.loader(_context).ProjectID(ProjectID)
							.VersionID(VersionID).PlanType("KSTP").load();

					PS_WBSCostPlanFormula formula = new PS_WBSCostPlanFormula(_context);
					// No KSTP plan exists for this project and version, so a new one is built. Its
					// head is copied from the estimate and project, and one detail line is
					// generated for each project WBS element in TLeft order.
					if (costPlan == null) {
						costPlan = newBillEntity(PS_WBSCostRevPlan.class);
						ECO_ObjectCostRevPlanHead head = costPlan.eco_objectCostRevPlanHead();
						head.setControllingAreaID(unitCostEstimate.getControllingAreaID());
						head.setVersionID(VersionID);
						head.setProjectID(ProjectID);
						head.setCurrencyID(project.getCurrencyID());
						head.setPlanType("KSTP");
						head.setCompanyCodeID(project.getCompanyCodeID());
						// 若为新增，预先新增所有WBS的明细
						List<EPS_WBSElement> wbsElementList = EPS_WBSElement.loader(this.getMidContext()).ProjectID(ProjectID)
								.orderBy("TLeft").loadList();
						// Returning here skips the save; the finally block still hides deleted
						// rows again.
						if (wbsElementList == null)
							return;
						for (EPS_WBSElement wbsElement : wbsElementList) {
							Long wbsElementID = wbsElement.getOID();
							ECO_ObjectCostRevPlanDtl costPlanDtl = formula.getCostPlanDtl(costPlan, wbsElementID, fiscalYear);
							costPlanDtl.setPlanType("KSTP");
							costPlanDtl.setPlanCategory("1");
							formula.generateCostPlanDtl(costPlan, fiscalYear, wbsElement, wbsElementID, costPlanDtl);
						}
					}
					// Elements that already have a line for the year reuse the first match.
					// Elements without one have a line generated just as for a new plan.
					for (Map.Entry<Long, BigDecimal> entry : coMoneyMap.entrySet()) {
						Long wbsElementID = entry.getKey();
						List<ECO_ObjectCostRevPlanDtl> costPlanDtlList = EntityUtil.filter(
								costPlan.eco_objectCostRevPlanDtls(),
								EntityUtil.toMap("FiscalYear", fiscalYear, "WBSElementID", wbsElementID));
						// When no line exists for the year and element, one is generated; either
						// line is given the summed unit costing money.
						ECO_ObjectCostRevPlanDtl costPlanDtl;
						if (costPlanDtlList.size() > 0) {
							costPlanDtl = costPlanDtlList.get(0);
						} else {
							EPS_WBSElement wbsElement = EPS_WBSElement.loader(_context).load(wbsElementID);
							costPlanDtl = formula.getCostPlanDtl(costPlan, wbsElementID, fiscalYear);
							costPlanDtl.setPlanType("KSTP");
							costPlanDtl.setPlanCategory("1");
							formula.generateCostPlanDtl(costPlan, fiscalYear, wbsElement, wbsElementID, costPlanDtl);
						}
						// The summed value replaces the plan line's existing unit costing money
						// rather than being added to it.
						costPlanDtl.setUnitCostingMoney(entry.getValue());
						// 找到所有的单位成本估算的行项，然后赋对应的值（成本计划）
						costPlan.document.evaluate("Macro_SetWBSCostPlanFields(" + costPlanDtl.getOID() + ")",
								"成本计划界面值变化事件");
					}
					save(costPlan);
				}
			} catch (Throwable e) {
				// Any failure is rewrapped as a checked Exception. The finally block restores the
				// data table's deleted-row visibility on every path.
				throw new Exception(e);
			} finally {
				dt.setShowDeleted(false);
			}
		}

	}

	/**
	 * Removes the estimate's effect on the cost plan by zeroing unit costing money on the affected
	 * lines, then removes the estimate data.
	 */
	public void deleteUnitCostingEstimate() throws Throwable {
		RichDocument doc = this.getDocument();
		PS_UnitCostEstimate unitCostEstimate = PS_UnitCostEstimate.parseDocument(doc);
		int fiscalYear = unitCostEstimate.getFiscalYear();
		Long wbsElementID = unitCostEstimate.getWBSElementID();
		// 若UnitCostEstimage只存在某一个WBSElement,则删除Unit时直接更改对应的成本计划的行项
		if (wbsElementID.compareTo(0L) > 0) {
			// 删除当前WBSElement对应的行项
			List<ECO_UnitCostEstimateDtl> unitCostDtlList = unitCostEstimate.
					eco_unitCostEstimateDtls("WBSElementID", wbsElementID);
			// Only detail lines for this WBS element are deleted, and the estimate is saved before
			// the plan is touched.
			for (ECO_UnitCostEstimateDtl unitCostDtl : unitCostDtlList) {
				unitCostEstimate.deleteECO_UnitCostEstimateDtl(unitCostDtl);
			}
			save(unitCostEstimate);

			// 将当前UnitCostEstimate的值清空至其对应的WBS成本计划中
			RichDocument parentDoc = _context.getParentDocument();
			PS_WBSCostRevPlan costPlan = PS_WBSCostRevPlan.parseDocument(parentDoc);
			List<ECO_ObjectCostRevPlanDtl> costPlanDtlList = EntityUtil.filter(costPlan.eco_objectCostRevPlanDtls(),
					EntityUtil.toMap("FiscalYear", fiscalYear, "WBSElementID", wbsElementID));
			// As in syncTotalEstimateValue, the parent plan must already have a line for this year
			// and element.
			ECO_ObjectCostRevPlanDtl costPlanDtl = costPlanDtlList.get(0);
			costPlanDtl.setUnitCostingMoney(BigDecimal.ZERO);

			parentDoc.evaluate("Macro_SetWBSCostPlanFields(" + costPlanDtl.getOID() + ")", "成本计划界面值变化事件");
			parentDoc.addDirtyTableFlag("ECO_ObjectCostRevPlanDtl");
			save(costPlan);
			// Returning here means the delete call at the end of the method runs only in the
			// multi-element branch.
			return;
		} else {
			// 若UnitCostingEstimage存在多个WBElement,则删除UnitCostingEstimage时清空成本计划固定列
			List<ECO_UnitCostEstimateDtl> unitCostEstimateList = unitCostEstimate.eco_unitCostEstimateDtls();
			// 存储被UnitCostEstimage关联的WBSElement
			List<Long> wbsElementList = new ArrayList<Long>();
			// An empty detail list skips the plan update entirely and goes straight to the delete.
			if (unitCostEstimateList.size() > 0) {
				for (ECO_UnitCostEstimateDtl unitCostEstimateDtl : unitCostEstimateList) {
					Long tempWBSElementID = unitCostEstimateDtl.getWBSElementID();
					// Duplicate WBS element IDs are dropped, so each plan line is zeroed and
					// recalculated once.
					if (wbsElementList.contains(tempWBSElementID))
						continue;
					wbsElementList.add(tempWBSElementID);
				}
				Long projectID = unitCostEstimate.getProjectID();
				Long versionID = unitCostEstimate.getVersionID();
				// The KSTP plan for this project and version, and a line for every collected
				// element, are used without null or size checks.
				PS_WBSCostRevPlan costPlan = PS_WBSCostRevPlan.loader(_context).ProjectID(projectID)
						.VersionID(versionID).PlanType("KSTP").load();
				for (Long tempWbsElement : wbsElementList) {
					List<ECO_ObjectCostRevPlanDtl> costPlanDtlList = EntityUtil.filter(
							costPlan.eco_objectCostRevPlanDtls(),
							EntityUtil.toMap("FiscalYear", fiscalYear, "WBSElementID", tempWbsElement));
					ECO_ObjectCostRevPlanDtl costPlanDtl = costPlanDtlList.get(0);
					costPlanDtl.setUnitCostingMoney(BigDecimal.ZERO);
					costPlan.document.evaluate("Macro_SetWBSCostPlanFields(" + costPlanDtl.getOID() + ")", "成本计划界面值变化事件");
				}
				save(costPlan);
			}
		}

		// Deletes the whole estimate bill after the plan lines were zeroed and saved.
		delete(unitCostEstimate);
	}
}
