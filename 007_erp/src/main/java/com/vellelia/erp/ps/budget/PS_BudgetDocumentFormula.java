/*
 * Creates or refreshes one project's budget document. It loads the project's budget or builds a
 * new one, sets its query year and budget type, and has PS_BudgetFormula generate the detail rows
 * through a separate context holding this document. It then puts a budget of ten on the first
 * annual row of three WBS elements and saves.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class PS_BudgetDocumentFormula extends EntityContextAction{

	public PS_BudgetDocumentFormula(RichDocumentContext context) {
		super(context);
	}

	public void generatePSBudget(Long projectID,Long controllingAreaID) throws Throwable {
		// A project ID of 0 means no project is chosen, so nothing is generated or saved.
		if(projectID.equals(0L)){
			return;
		}
		RichDocumentContext rdc = MidContextTool.newContext(this.getMidContext(), "PS_Budget");
		PS_Budget psBudget = PS_Budget.loader(this.getMidContext()).ProjectID(projectID).load();
		if(psBudget == null){
			psBudget = (PS_Budget)newBillEntity(PS_Budget.class);
			psBudget.setProjectID(projectID);
			psBudget.setControllingAreaID(controllingAreaID);
			psBudget.setCompanyCodeID(EPS_Project.load(_context, projectID).getCompanyCodeID());
		}
		psBudget.setQueryFiscalYear(9999);
		psBudget.setBudgetType("10");
		// PS_BudgetFormula works on the context's document, so it must be attached before
		// generateBudgetDtl fills in the annual rows that the loop below reads.
		rdc.setDocument(psBudget.document);
		PS_BudgetFormula psbf = new PS_BudgetFormula(rdc);
		psbf.generateBudgetDtl(psBudget.getObjectType());
		// 为指定WBS元素的第一条年度明细设定预算
		Long[] wbsElementID = new Long[]{1L,2L,3L};
		for(int i = 0; i < wbsElementID.length; i++){
			List<EPS_BudgetAnnualDtl> eps_BudgetAnnualDtl = psBudget.eps_budgetAnnualDtls("WBSElementID", wbsElementID[i]);
			if(eps_BudgetAnnualDtl == null || eps_BudgetAnnualDtl.isEmpty()){
				continue;
			}
			EPS_BudgetAnnualDtl _budgetAnnualDtl = (EPS_BudgetAnnualDtl)eps_BudgetAnnualDtl.get(0);
			_budgetAnnualDtl.setBudget(BigDecimal.TEN);
		}
		this.save(psBudget);
	}
	
}
