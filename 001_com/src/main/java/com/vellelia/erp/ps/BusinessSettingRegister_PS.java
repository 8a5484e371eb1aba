/*
 * Supplies the project-system module's registration lists through IBusinessSetting. These are
 * formula, utility, tree and report classes for function registration, form keys to hold in the
 * global cache, and form keys for initialization. Each method builds and returns a new array on
 * every call, and the methods share no state, so they can be called in any order.
 * shortFunctionClsInit supplies nothing.
 */
package com.vellelia.erp.ps;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.basis.dictionary.ProjectConstructTreeImpl;
import com.vellelia.erp.ps.budget.PS_BudgetAndControlFormula;
import com.vellelia.erp.ps.budget.PS_BudgetChangeFormula;
import com.vellelia.erp.ps.budget.PS_BudgetDocumentFormula;
import com.vellelia.erp.ps.budget.PS_BudgetFormula;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.erp.ps.function.ActivityRelationEditor;
import com.vellelia.erp.ps.function.ActivityRelationUtil;
import com.vellelia.erp.ps.function.PS_CarryBudgetFormula;
import com.vellelia.erp.ps.function.PS_CarryForwardCommitmentFormula;
import com.vellelia.erp.ps.function.PS_UnitCostingFormula;
import com.vellelia.erp.ps.function.PS_VestSchemeFormula;
import com.vellelia.erp.ps.masterdata.MaterialComponentUtil;
import com.vellelia.erp.ps.masterdata.PS_NetworkTypeDictionaryTreeImpl;
import com.vellelia.erp.ps.masterdata.PS_ProjectConstructUtil;
import com.vellelia.erp.ps.masterdata.PS_ProjectNamingFeatureFormula;
import com.vellelia.erp.ps.masterdata.ProjectDicUtil;
import com.vellelia.erp.ps.progress.PS_NetworkConfirmFormula;
import com.vellelia.erp.ps.report.PS_ProjectIconTreeReportImpl;
import com.vellelia.erp.ps.settlement.PS_SettlementRuleFormula;
import com.vellelia.erp.ps.settlement.WBSSettlementFormula;
import com.vellelia.erp.ps.status.PS_CommonUtil;
import com.vellelia.erp.ps.status.PS_OperateFormula;

public class BusinessSettingRegister_PS implements IBusinessSetting {

	/**
	 * Lists 23 classes; the numbered comments follow array order, so a new entry goes at the end
	 * as number 24 to keep the numbering aligned.
	 */
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		Class<?>[] ftCls = new Class[] {
				// 1. 网络类型字典树
				PS_NetworkTypeDictionaryTreeImpl.class,
				
				// 2. 状态公式
				PS_OperateFormula.class,
				
				// 3. 项目结构
				PS_ProjectConstructUtil.class,
				
				//4. 字典工具类
				ProjectDicUtil.class,
				
				// 5. WBS 结算公式
				WBSSettlementFormula.class,          
				
				// 6. 状态工具类
				PS_CommonUtil.class,
				
				// 7. 项目承诺 & 实际成本余额
				PS_CommitmentFormula.class,
				
				// 8. 物料工具类
				MaterialComponentUtil.class,
				
				// 9. 项目结构字典树
                ProjectConstructTreeImpl.class,  
                
                // 10.项目成本核算归属策略
                PS_VestSchemeFormula.class,
                
                //11. 活动关系工具类
                ActivityRelationUtil.class,
                
                //12. 活动关系编辑器
                ActivityRelationEditor.class,
                
                //13.结算规则公式
                PS_SettlementRuleFormula.class,
                
                //14.网络确认公式
                PS_NetworkConfirmFormula.class,
                
                //15.预算变更
                PS_BudgetChangeFormula.class,
                
                //16.预算可用金额检查控制
                PS_BudgetAndControlFormula.class,
                
                //17.项目查速表
                PS_ProjectIconTreeReportImpl.class,
                
                //18.项目单位成本核算
                PS_UnitCostingFormula.class,
                
                //19. 核算项目字段命名规则
                PS_ProjectNamingFeatureFormula.class,
                
                //20. 预算计算公式
                PS_BudgetFormula.class,

                //21. 预算凭证
                PS_BudgetDocumentFormula.class,
                
                //22.承诺结转
                PS_CarryForwardCommitmentFormula.class,
                
                //23.预算结转
                PS_CarryBudgetFormula.class };
		return ftCls;
	}

	/**
	 * Returns null rather than an empty array.
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		return null;
	}

	/**
	 * Two form keys: the budget tolerance and exempt cost element forms.
	 */
	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		String[] ftForms = new String[] { "PS_BudgetTolerance",
				 							"PS_ExemptCostElement" };
		return ftForms;
	}

	/**
	 * Returns 28 form keys covering the module's profiles, types, strategies, assignments and
	 * naming rules.
	 */
	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		String[] ftForms = new String[] { "PS_ProjectProfile",
										  "PS_ProjectBudgetProfile",
										  "PS_PlanningProfile",
										  "PS_NetworkProfile",
										  "PS_WBSSchedulingProfile",
										  "PS_StatusProfile",
										  "PS_InterestProfile",
										  "PS_NetworkType",
										  "PS_BusinessProcess",
										  "PS_StandardTextKey",
										  "PS_MilestoneUsage",
										  "PS_ReductionStrategy",
										  "PS_UserFields",
										  "PS_PlanningBoardProfile",
										  "PS_SettlementRuleStrategy",
										  "PS_ReferencePoint4BOMTransfer",
										  "PS_DistributionTypes",
										  "PS_ProjectType",
										  "PS_ProcurementIndicator",
										  "PS_AssignSettlementToProject",
										  "PS_AssignPlanningToProject",
										  "PS_BillingPlanType",
										  "PS_DateDescription",
										  "PS_RevenueElementForBillingPlan",
										  "PS_AssignBPT2ProjectProfile",
										  "PS_DefineAccAssCategory",
										  "PS_ProjectCodeRules",
										  "PS_ProjectNamingFeature"
						};
		return ftForms;
	}

}
