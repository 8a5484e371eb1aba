/*
 * When a budget form is saved, builds a new project budget change document from the form's annual
 * detail rows and saves it. changeSaveToBudgetDocument fills the header from today's date, the
 * context's ControllingAreaID parameter and the company code's period type. It then adds one
 * detail row per annual row whose change amount for the given change type is nonzero. For types 10
 * and 50 the amount is the entered value minus what is already stored for that WBS element, year
 * and controlling area, worked out by the two helper methods. For types 20 and 30 it is taken
 * straight from the Supplement_NODB or Return_NODB column. The document is saved only if at least
 * one row was added.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_ProjectBudgetDocumentDtl;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectBudgetDocument;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class PS_BudgetChangeFormula extends EntityContextAction{

	public PS_BudgetChangeFormula(RichDocumentContext context) {
		super(context);
	}
	
	//点击保存，自动生成预算变更单
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeSaveToBudgetDocument(int changeType) throws Throwable{
		
		// The budget entity is read from the document being saved, so the amounts compared below
		// are the user's unsaved values.
		PS_Budget budget = PS_Budget.parseDocument(this.getDocument());
		
		PS_ProjectBudgetDocument budgetDocument = newBillEntity(PS_ProjectBudgetDocument.class);
		
		// The company code is reached through the project, and its period type decides which
		// fiscal year today's date falls in.
		PS_Project project = PS_Project.load(this.getMidContext(), budget.getProjectID());
		
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), project.getCompanyCodeID());
		
		PeriodFormula periodFormula = new PeriodFormula(this);
		
		budgetDocument.setPostingDate(ERPDateUtil.getNowDateLong());
		
		budgetDocument.setClientID(getClientID());
		
		budgetDocument.setControllingAreaID(TypeConvertor.toLong(this.getMidContext().getParas("ControllingAreaID")));
		
		budgetDocument.setDocumentDate(ERPDateUtil.getNowDateLong());
		
		budgetDocument.setFiscalYear(periodFormula.getYearByDate(companyCode.getPeriodTypeID(), ERPDateUtil.getNowDateLong()));
		
		DataTable dt = budget.getDataTable("EPS_BudgetAnnualDtl");
		// Rows are keyed by OID, and the entity getters take that OID rather than the loop index.
		// Only the Numeric columns are read by index.
		for (int i = 0; i < dt.size(); i++) {
			
			Long oid = dt.getLong(i, "OID");
			
			// Any changeType other than 10, 20, 30 or 50 adds no rows, so nothing is saved.
			if(changeType == 10) {
				
				// The change is a delta against the stored annual budget, not the entered total.
				// For example, entered 120 over a stored 100 gives a row of 20.
				BigDecimal originalBudgetChange = getOriginalBudgetChange(budget.getBudgetYear(oid), budget.getBudget(oid), budget.getBudgetWBSElementID(oid), budget.getControlling2AreaID(oid));
				
				// A row whose entered budget equals the stored one gives a zero delta and is
				// skipped, so unchanged rows make no detail lines.
				if(originalBudgetChange.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl newBudgetChangeDtl = budgetDocument.newEPS_ProjectBudgetDocumentDtl();
					newBudgetChangeDtl.setBudgetType(10);
					newBudgetChangeDtl.setAmount(originalBudgetChange);
					newBudgetChangeDtl.setBudgetYear(budget.getBudgetYear(oid));
					newBudgetChangeDtl.setCurrency(budget.getTransactionCurrencyID(oid));
					newBudgetChangeDtl.setValueType(41);
					newBudgetChangeDtl.setWBSElement(budget.getBudgetWBSElementID(oid));				
				}	
			}
			else if(changeType == 20) {
				
				// This column may be null, which is why this branch and the type 30 branch check
				// for null. The helper-based branches do not.
				BigDecimal supplementBudget = dt.getNumeric(i, "Supplement_NODB");
				
				if(supplementBudget != null && supplementBudget.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl newBudgetChangeDtl = budgetDocument.newEPS_ProjectBudgetDocumentDtl();
					newBudgetChangeDtl.setBudgetType(20);
					newBudgetChangeDtl.setAmount(supplementBudget);
					newBudgetChangeDtl.setBudgetYear(budget.getBudgetYear(oid));
					newBudgetChangeDtl.setCurrency(budget.getTransactionCurrencyID(oid));
					newBudgetChangeDtl.setValueType(41);
					newBudgetChangeDtl.setWBSElement(budget.getBudgetWBSElementID(oid));				
				}
				
			}
			else if(changeType == 30) {
				BigDecimal foreberBudget = dt.getNumeric(i, "Return_NODB");
				if (foreberBudget != null && foreberBudget.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl newBudgetChangeDtl = budgetDocument.newEPS_ProjectBudgetDocumentDtl();
					newBudgetChangeDtl.setBudgetType(30);
					newBudgetChangeDtl.setAmount(foreberBudget);
					newBudgetChangeDtl.setBudgetYear(budget.getBudgetYear(oid));
					newBudgetChangeDtl.setCurrency(budget.getTransactionCurrencyID(oid));
					newBudgetChangeDtl.setValueType(41);
					newBudgetChangeDtl.setWBSElement(budget.getBudgetWBSElementID(oid));				
				}
				
			}
			else if(changeType == 50) {
				// May throw before any row is added if the release exceeds the current budget or
				// there is no stored row. In that case the whole save fails and no change document
				// is created.
				BigDecimal releaseBudgetChange = getReleaseBudgetChange(budget.getBudgetYear(oid), budget.getRelease(oid), budget.getBudgetWBSElementID(oid), budget.getControlling2AreaID(oid));
				if(releaseBudgetChange.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl newBudgetChangeDtl = budgetDocument.newEPS_ProjectBudgetDocumentDtl();
					newBudgetChangeDtl.setBudgetType(50);
					newBudgetChangeDtl.setAmount(releaseBudgetChange);
					newBudgetChangeDtl.setBudgetYear(budget.getBudgetYear(oid));
					newBudgetChangeDtl.setCurrency(budget.getTransactionCurrencyID(oid));
					// Release rows use value type 45, while the other three branches use 41.
					newBudgetChangeDtl.setValueType(45);
					newBudgetChangeDtl.setWBSElement(budget.getBudgetWBSElementID(oid));				
				}	
			}
				
		}
		
		// Skips saving an empty change document when no annual row produced a nonzero change.
		if(budgetDocument.eps_projectBudgetDocumentDtls() != null && 
		   !budgetDocument.eps_projectBudgetDocumentDtls().isEmpty()) {
			
			save(budgetDocument);
		}	
	}
	
	/**
	 * Looks up the stored annual row for the same WBS element, year and controlling area. Only a
	 * row with a positive Budget counts. If one is found it returns entered minus stored, so the
	 * result can be negative when the budget is lowered. Otherwise it returns the entered budget
	 * unchanged, for example 80 entered with no stored row gives 80.
	 */
	public BigDecimal getOriginalBudgetChange(int budgetYear, BigDecimal budget, Long budgetWBSElementID, Long controlling2AreaID) throws Throwable {
		BigDecimal originalBudgetChange = BigDecimal.ZERO;
		EPS_BudgetAnnualDtl budgetAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
				.BudgetWBSElementID(budgetWBSElementID)
				.BudgetYear(budgetYear)
				.Controlling2AreaID(controlling2AreaID)
				.Budget(">", BigDecimal.ZERO)
				.load();
		
		//如果已经有预算存在，做减法
		if(budgetAnnualDtl != null) { 
			originalBudgetChange = budget.subtract(budgetAnnualDtl.getBudget());
		}
		else { //没有预算，新增动作，增加变更量就是当年新增的预算
			
			originalBudgetChange = budget;
		}
		
		return originalBudgetChange;
	}
	
	/**
	 * Unlike the budget lookup, this one has no Budget filter, so any stored row for the key is
	 * used. The entered release must not exceed that row's current budget, and without a row only
	 * a zero or negative release is accepted. With a stored release of 200, a current budget of
	 * 500 and 350 entered, the result is 150; entering 600 throws instead.
	 */
	public BigDecimal getReleaseBudgetChange(int budgetYear, BigDecimal release, Long budgetWBSElementID, Long controlling2AreaID) throws Throwable {
		BigDecimal releaseBudgetChange = BigDecimal.ZERO;
		EPS_BudgetAnnualDtl budgetAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
				.BudgetWBSElementID(budgetWBSElementID)
				.BudgetYear(budgetYear)
				.Controlling2AreaID(controlling2AreaID)
				.load();
		
		if(budgetAnnualDtl!= null && budgetAnnualDtl.getCurrentBudget().compareTo(release) < 0) {
			throw new Exception("下达预算超出了当前预算，请检查后重新输入");
		}
		
		if(budgetAnnualDtl == null && release.compareTo(BigDecimal.ZERO) > 0)
			throw new Exception("请先维护原预算后再下达");
		
		//如果已经有预算下达存在，做减法
		if(budgetAnnualDtl != null && budgetAnnualDtl.getRelease().compareTo(BigDecimal.ZERO) > 0) { 
			releaseBudgetChange = release.subtract(budgetAnnualDtl.getRelease());
		}
		else { //没有预算下达，增加变更量就是当年新增的预算下达
			
			releaseBudgetChange = release;
		}
		
		return releaseBudgetChange;
	}

}
