/*
 * Creates or updates a project's PS_Budget and saves it. A project ID of 0 means nothing to build.
 * Otherwise the existing budget for the project is loaded, or a new one is made with the project
 * and controlling area. It is then attached to a fresh PS_Budget context so PS_BudgetFormula can
 * generate its detail rows. Before saving, the first annual row of a fixed set of WBS elements
 * receives a default budget.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class PS_BudgetDocumentFormula extends EntityContextAction {

	public PS_BudgetDocumentFormula(RichDocumentContext context) {
		super(context);
	}

	/*
	 * 生成项目预算
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void generatePSBudget(Long projectID, Long controllingAreaID) throws Throwable {
		
		//projectID没有值时不需要创建，直接返回

		if(projectID.equals(0L))
			return;
		
		// A separate context is needed because PS_BudgetFormula works on its context's document,
		// not on this action's document.
		RichDocumentContext billContext = MidContextTool.newContext(this.getMidContext(), "PS_Budget");
		
		PS_Budget budget = PS_Budget.loader(this.getMidContext())
				.ProjectID(projectID)
				.load();
		
		if (budget == null) {
			budget = newBillEntity(PS_Budget.class);
			budget.setProjectID(projectID);
			budget.setControllingAreaID(controllingAreaID);

		}
		// These query settings must be in place before generateBudgetDtl runs, since it reads them
		// from the attached document.
		budget.setQueryFiscalYear(9999);
		budget.setBudgetType("10");

		// The formula gets this same document, so rows it generates are seen by the loop below and
		// written by save.
		billContext.setDocument(budget.document);
		
		PS_BudgetFormula budgetFormula = new PS_BudgetFormula(billContext);
		
		budgetFormula.generateBudgetDtl();
		
		

		//给指定WBS元素的第一条年度预算明细设置默认预算值
		Long[] WBSElementIDs = new Long[] {1L,2L,3L};
		for (int i = 0; i < WBSElementIDs.length; i++) {
			List<EPS_BudgetAnnualDtl> budgetAnnualDtls = budget.eps_budgetAnnualDtls("BudgetWBSElementID",WBSElementIDs[i]);
			// Only the first row per element is touched, and only when its budget is null or zero.
			// A row that already holds a nonzero budget keeps it, so rerunning does not overwrite
			// user values.
			if (budgetAnnualDtls != null && !budgetAnnualDtls.isEmpty()
					&& (budgetAnnualDtls.get(0).getBudget() == null || budgetAnnualDtls.get(0).getBudget().signum() == 0))
				budgetAnnualDtls.get(0).setBudget(BigDecimal.TEN);
		}
		
		save(budget);
		
	}

}
