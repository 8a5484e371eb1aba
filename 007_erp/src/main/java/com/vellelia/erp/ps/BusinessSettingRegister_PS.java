/*
 * Registers the project-system module's settings through IBusinessSetting. It answers five
 * questions, each from a fixed value: which classes to register as function classes, which short
 * function classes to register (none), which form keys to cache globally, which form keys to
 * initialize, and which parameters the module defines. No method keeps state, and the four
 * array-returning methods build a new array on every call. The parameter map is taken from
 * ParaDefines_PS through ParaDefines.find, so this class only points at those definitions and does
 * not declare them.
 */
package com.vellelia.erp.ps;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.basis.dictionary.ProjectConstructTreeImpl;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.ps.actualcost.PS_ActualCostFormula;
import com.vellelia.erp.ps.actualcost.PS_ActualCostSummaryFormula;
import com.vellelia.erp.ps.budget.PS_BudgetAndControlFormula;
import com.vellelia.erp.ps.budget.PS_BudgetChangeFormula;
import com.vellelia.erp.ps.budget.PS_BudgetDocumentFormula;
import com.vellelia.erp.ps.budget.PS_BudgetFormula;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.erp.ps.budget.PS_ProjectBudgetUsingFormula;
import com.vellelia.erp.ps.commitments.CommitmentsReport;
import com.vellelia.erp.ps.costplan.PS_PlanCopyFormula;
import com.vellelia.erp.ps.costplan.PS_UnitCostingFormula;
import com.vellelia.erp.ps.costplan.PS_WBSActivityPlanFormula;
import com.vellelia.erp.ps.costplan.PS_WBSCostElementPlanFormula;
import com.vellelia.erp.ps.costplan.PS_WBSCostPlanFormula;
import com.vellelia.erp.ps.costplan.PS_WBSCostPlanReportFormula;
import com.vellelia.erp.ps.function.ActivityRelationEditor;
import com.vellelia.erp.ps.function.ActivityRelationUtil;
import com.vellelia.erp.ps.function.PS_BOMTransferFormula;
import com.vellelia.erp.ps.function.PS_BudgetImpReportFormula;
import com.vellelia.erp.ps.function.PS_CalculateDateFormula;
import com.vellelia.erp.ps.function.PS_CalculateWBS;
import com.vellelia.erp.ps.function.PS_CarryBudgetFormula;
import com.vellelia.erp.ps.function.PS_CarryForwardCommitmentFormula;
import com.vellelia.erp.ps.function.PS_CombineWBSFormula;
import com.vellelia.erp.ps.function.PS_GenCodeFormula;
import com.vellelia.erp.ps.function.PS_GetPlanWBSCodeFormula;
import com.vellelia.erp.ps.function.PS_ListItemFormula;
import com.vellelia.erp.ps.function.PS_NetworkCostPlanEstimate;
import com.vellelia.erp.ps.function.PS_PlanAdjustedFormula;
import com.vellelia.erp.ps.function.PS_PlanAnalysisFormula;
import com.vellelia.erp.ps.function.PS_PlanFeedbackFormula;
import com.vellelia.erp.ps.function.PS_PlanProgressFormula;
import com.vellelia.erp.ps.function.PS_PlanWarningFormula;
import com.vellelia.erp.ps.function.PS_ProjectCOFIRevInfoFormula;
import com.vellelia.erp.ps.function.PS_PurchaseRequirementFormula;
import com.vellelia.erp.ps.function.PS_SaveBaseLineFomula;
import com.vellelia.erp.ps.function.PS_ShowTaskListFomula;
import com.vellelia.erp.ps.function.PS_StandardStructureFormula;
import com.vellelia.erp.ps.function.PS_SyncProjFileModifyFormula;
import com.vellelia.erp.ps.function.PS_TaskMaintenanceFormula;
import com.vellelia.erp.ps.function.PS_TaskMakeFomula;
import com.vellelia.erp.ps.function.PS_TaskProgressLogFormula;
import com.vellelia.erp.ps.function.PS_TaskTreeUtils;
import com.vellelia.erp.ps.function.PS_VestSchemeFormula;
import com.vellelia.erp.ps.lock.PS_LockFormula;
import com.vellelia.erp.ps.masterdata.MaterialComponentUtil;
import com.vellelia.erp.ps.masterdata.PS_ActivityOverviewFormula;
import com.vellelia.erp.ps.masterdata.PS_MaterialComponentFormula;
import com.vellelia.erp.ps.masterdata.PS_NetworkTypeDictionaryTreeImpl;
import com.vellelia.erp.ps.masterdata.PS_PlanWBSOverviewFormula;
import com.vellelia.erp.ps.masterdata.PS_ProjectConstructUtil;
import com.vellelia.erp.ps.masterdata.PS_ProjectNamingFeatureFormula;
import com.vellelia.erp.ps.masterdata.PS_WBSLevelDictImp;
import com.vellelia.erp.ps.masterdata.PS_WBSOverviewFormula;
import com.vellelia.erp.ps.masterdata.ProjectDicUtil;
import com.vellelia.erp.ps.para.ParaDefines_PS;
import com.vellelia.erp.ps.progress.PS_NetworkConfirmFormula;
import com.vellelia.erp.ps.projectdelivery.PS_ProjectDeliveryFormula;
import com.vellelia.erp.ps.report.PS_CostDiffReportFormula;
import com.vellelia.erp.ps.report.PS_ProjectIconTreeReportImpl;
import com.vellelia.erp.ps.report.PS_StructureListReportFormula;
import com.vellelia.erp.ps.settlement.PS_SettlementRuleFormula;
import com.vellelia.erp.ps.settlement.WBSSettlementFormula;
import com.vellelia.erp.ps.status.PS_OperateFormula;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessSettingRegister_PS implements IBusinessSetting {

	/**
	 * The list mixes formula classes with utilities, tree and dictionary implementations, editors,
	 * report classes and PSConstant, which holds only string constants. It also includes
	 * ProjectConstructTreeImpl from the basis dictionary package and PS_CommonUtil from the status
	 * package, named by its full name. To register another project-system class, add its class
	 * literal to this array. The array is rebuilt on every call, so a caller that changes its copy
	 * does not affect the next caller.
	 */
	@Override
	public Class<?>[] functionClsInit() {
		return new Class< ? >[] { PS_NetworkTypeDictionaryTreeImpl.class, PS_OperateFormula.class, PS_ProjectConstructUtil.class,
				ProjectDicUtil.class, WBSSettlementFormula.class, PSConstant.class, PS_CommitmentFormula.class,
				MaterialComponentUtil.class, ProjectConstructTreeImpl.class, PS_VestSchemeFormula.class, ActivityRelationUtil.class,
				ActivityRelationEditor.class, PS_SettlementRuleFormula.class, PS_NetworkConfirmFormula.class,
				PS_BudgetChangeFormula.class, PS_BudgetAndControlFormula.class, PS_ProjectIconTreeReportImpl.class,
				PS_UnitCostingFormula.class, PS_ProjectNamingFeatureFormula.class, PS_BudgetFormula.class,
				PS_BudgetDocumentFormula.class, PS_CarryForwardCommitmentFormula.class, PS_CarryBudgetFormula.class,
				PS_WBSOverviewFormula.class, PS_ActivityOverviewFormula.class, PS_MaterialComponentFormula.class,
				PS_LockFormula.class, PS_ActualCostFormula.class, CommitmentsReport.class, PS_PlanWBSOverviewFormula.class,
				PS_PlanWarningFormula.class, PS_ListItemFormula.class, PS_PlanFeedbackFormula.class,
				PS_GetPlanWBSCodeFormula.class, PS_GenCodeFormula.class, PS_CalculateDateFormula.class,
				PS_ShowTaskListFomula.class, PS_PlanAnalysisFormula.class, PS_PlanAdjustedFormula.class,
				PS_TaskTreeUtils.class, PS_SaveBaseLineFomula.class, PS_TaskProgressLogFormula.class, 
				PS_TaskMakeFomula.class, PS_PlanProgressFormula.class, PS_CalculateWBS.class,PS_PurchaseRequirementFormula.class, 
				PS_ProjectBudgetUsingFormula.class, PS_SyncProjFileModifyFormula.class, PS_TaskMaintenanceFormula.class, 
				PS_WBSLevelDictImp.class, PS_BudgetImpReportFormula.class, PS_WBSActivityPlanFormula.class, PS_WBSCostElementPlanFormula.class,
				PS_NetworkCostPlanEstimate.class, PS_WBSCostPlanFormula.class, PS_WBSCostPlanReportFormula.class, PS_PlanCopyFormula.class,
				PS_StandardStructureFormula.class, PS_CombineWBSFormula.class, PS_BOMTransferFormula.class, PS_CostDiffReportFormula.class,
				PS_ProjectCOFIRevInfoFormula.class, PS_ActualCostSummaryFormula.class, PS_StructureListReportFormula.class, 
				PS_ProjectDeliveryFormula.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.ps.status.PS_CommonUtil.class
				};
	}

	/**
	 * Returns null rather than an empty array, so any code reading this value must treat null as
	 * "no short function classes" and not index into the result.
	 */
	@Override
	public Class< ? >[] shortFunctionClsInit() {
		return null;
	}

	/**
	 * Lists the 28 form keys to hold in the global cache: profiles, strategies and rules, plus
	 * master data such as PS_Project, PS_WBSElement, PS_PlanWBS and PS_Task. Every key is a plain
	 * string matched exactly. "Location" has no PS_ prefix. "PS_UserFields" and "PS_UserField" are
	 * separate entries, so dropping one of them does not cover the other.
	 */
	@Override
	public String[] globalCacheFormKeys() {
		return new String[] { "PS_BudgetTolerance", "PS_ExemptCostElement", "PS_CostCategory", "PS_ProjectProfile",
				"PS_NetworkProfile", "PS_InterestProfile", "PS_NetworkType", "PS_AssignSettlementToProject",
				"PS_ProjectCodeRules", "PS_ProjectNamingFeature", "PS_Applicant", "PS_ResponsiblePerson","PS_MilestoneUsage",
				"PS_AssignPlanningToProject", "PS_DateDescription", "PS_PlanningBoardProfile", "PS_ProjectBudgetProfile",
				"PS_SettlementRuleStrategy", "PS_UserFields", "Location", "PS_ProjectConstruct", "PS_Project",
				"PS_WBSElement", "PS_UserField", "PS_OBS", "PS_PlanWBS" ,"PS_ProjectPlan", "PS_Task"
		};
	}

	/**
	 * Lists the 12 form keys to initialize, mostly type, level, profile and strategy forms. No key
	 * appears in both this list and the global cache list, so a form moved from one list to the
	 * other must be removed from its old list.
	 */
	@Override
	public String[] initializeFormKeys() {
		return new String[] { "PS_BaselineType", "PS_BillingPlanType", "PS_DefineAccAssCategory", "PS_ListItemType",
				"PS_PlanLevel", "PS_PlanningProfile", "PS_PlanType", "PS_ProcurementIndicator", "PS_ProjectType",
				"PS_WBSSchedulingProfile", "PS_NetworkStrategy", "PS_WBSSettRuleStrategy"
		};
	}

	/**
	 * Delegates entirely to ParaDefines.find with ParaDefines_PS.class, which supplies the map
	 * from each parameter key to its scope and definition. A new project-system parameter
	 * therefore goes into ParaDefines_PS; this method does not change.
	 */
	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		return ParaDefines.find(ParaDefines_PS.class);
	}
}
