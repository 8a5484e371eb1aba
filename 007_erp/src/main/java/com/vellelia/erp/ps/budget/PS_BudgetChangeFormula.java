/*
 * Builds a project budget change document from the PS_Budget document open in the context. For
 * each EPS_BudgetAnnualDtl row it works out one amount chosen by BA_Doctype, adds a detail line
 * when that amount is non-zero, and saves the new document only when it has at least one line.
 * Types 10 and 50 compare the entered value with the stored EPS_BudgetAnnualDtlView row for the
 * same object, fiscal year, controlling area and version, through getOriginalBudgetChange and
 * getReleaseBudgetChange. Types 20 and 30 take the entered amount as it is.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.billentity.EPS_BudgetAnnualDtlView;
import com.vellelia.erp.billentity.EPS_ProjectBudgetDocumentDtl;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.billentity.PS_ProjectBudgetDocument;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.ps.PSConstant;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class PS_BudgetChangeFormula extends EntityContextAction {

	public PS_BudgetChangeFormula(RichDocumentContext context) {

		super(context);
	}

	/**
	 * Overwritten for every row before it is read and never reset, so after a call it still holds
	 * the last row's object id. The type 50 branch reads the WBS element directly and does not use
	 * this field.
	 */
	private Long budgetObjectID;

	/**
	 * Only BA_Doctype values 10, 20, 30 and 50 produce lines. Any other value loops over the rows
	 * without adding anything, so no document is saved.
	 */
	public void changeSaveToBudgetDocument(int BA_Doctype, String BA_ObjectType) throws Throwable {
		PS_Budget objPS_Budget = PS_Budget.parseDocument(this.getDocument());

		// A null or empty object type falls back to the budget document's own object type. From
		// then on, only OR_01 selects cost orders.
		if (BA_ObjectType == null || BA_ObjectType.isEmpty()) {
			BA_ObjectType = objPS_Budget.getObjectType();
		}
		PS_ProjectBudgetDocument objPS_ProjectBudgetDocument = this
				.newBillEntity(PS_ProjectBudgetDocument.class);
		Long controllingAreaID = objPS_Budget.getControllingAreaID();
		// Posting date and document date are both set to the current date; the header copies the
		// project, controlling area, cost-category flag and version from the source budget.
		objPS_ProjectBudgetDocument.setPostingDate(ERPDateUtil.getNowDateLong());
		objPS_ProjectBudgetDocument.setClientID(this.getClientID());
		objPS_ProjectBudgetDocument.setControllingAreaID(controllingAreaID);
		objPS_ProjectBudgetDocument.setDocumentDate(ERPDateUtil.getNowDateLong());
		objPS_ProjectBudgetDocument.setProjectID(objPS_Budget.getProjectID());
		objPS_ProjectBudgetDocument.setIsActiveCostCategory(objPS_Budget.getIsActiveCostCategory());
		objPS_ProjectBudgetDocument.setVersionID(objPS_Budget.getVersionID());
		DataTable dt = objPS_Budget.getDataTable("EPS_BudgetAnnualDtl");
		for (int i = 0; i < dt.size(); i++) {
			// The row's OID is the key the PS_Budget getters use to read this row's fiscal year,
			// currency and amounts.
			Long oid = dt.getLong(i, "OID");

			if (BA_ObjectType.equalsIgnoreCase(PSConstant.BudgetObjectType_OR_01)) {
				budgetObjectID = objPS_Budget.getBA_CostOrderID(oid);
			} else {
				budgetObjectID = objPS_Budget.getBudgetWBSElementID(oid);
			}
			// The line holds the difference between the entered budget and the stored one.
			// Example: entered 1000, stored 800 gives a line of 200. With no stored row whose
			// budget is above zero, the full 1000 is written.
			if (BA_Doctype == 10) {
				// 原始预算：中间表算出来的和原始的值存在差异的，差额生成在原始预算变更单里面
				BigDecimal Budget = objPS_Budget.getBudget(oid);
				BigDecimal originalBudgetChange = this.getOriginalBudgetChange(objPS_Budget.getFiscalYear(oid),
						Budget, budgetObjectID, objPS_Budget.getBA_ControllingAreaID(oid), BA_ObjectType,
						objPS_Budget.getVersionID());
				// A zero difference means nothing changed, so the row adds no line.
				if (originalBudgetChange.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl objEPS_ProjectBudgetDocumentDtl = objPS_ProjectBudgetDocument
							.newEPS_ProjectBudgetDocumentDtl();
					objEPS_ProjectBudgetDocumentDtl.setBudgetType(10);
					objEPS_ProjectBudgetDocumentDtl.setMoney(originalBudgetChange);
					objEPS_ProjectBudgetDocumentDtl.setFiscalYear(objPS_Budget.getFiscalYear(oid));
					objEPS_ProjectBudgetDocumentDtl.setCurrencyID(objPS_Budget.getTransactionCurrencyID(oid));
					objEPS_ProjectBudgetDocumentDtl.setValueType(41);
					if (!BA_ObjectType.equalsIgnoreCase(PSConstant.BudgetObjectType_OR_01)) {
						objEPS_ProjectBudgetDocumentDtl.setWBSElementID(budgetObjectID);
					} else {
						objEPS_ProjectBudgetDocumentDtl.setCostOrderID(budgetObjectID);
					}
					objEPS_ProjectBudgetDocumentDtl.setCostCategoryID(dt.getLong(i, "CostCategoryID"));
				}
			} else if (BA_Doctype == 20) {
				// The supplement is booked exactly as entered with budget type 20. A null or zero
				// value adds no line.
				BigDecimal supplement = dt.getNumeric(i, "Supplement_NODB");
				if (supplement != null && supplement.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl objEPS_ProjectBudgetDocumentDtl = objPS_ProjectBudgetDocument
							.newEPS_ProjectBudgetDocumentDtl();
					objEPS_ProjectBudgetDocumentDtl.setBudgetType(20);
					objEPS_ProjectBudgetDocumentDtl.setMoney(supplement);
					objEPS_ProjectBudgetDocumentDtl.setFiscalYear(objPS_Budget.getFiscalYear(oid));
					objEPS_ProjectBudgetDocumentDtl.setCurrencyID(objPS_Budget.getTransactionCurrencyID(oid));
					objEPS_ProjectBudgetDocumentDtl.setValueType(41);
					if (!BA_ObjectType.equalsIgnoreCase(PSConstant.BudgetObjectType_OR_01)) {
						objEPS_ProjectBudgetDocumentDtl.setWBSElementID(budgetObjectID);
					} else {
						objEPS_ProjectBudgetDocumentDtl.setCostOrderID(budgetObjectID);
					}
					objEPS_ProjectBudgetDocumentDtl.setCostCategoryID(dt.getLong(i, "CostCategoryID"));
				}
			} else if (BA_Doctype == 30) {
				// The return is handled like the supplement, from the Return_NODB column, with
				// budget type 30.
				BigDecimal budgetReturn = dt.getNumeric(i, "Return_NODB");
				if (budgetReturn != null && budgetReturn.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl objEPS_ProjectBudgetDocumentDtl = objPS_ProjectBudgetDocument
							.newEPS_ProjectBudgetDocumentDtl();
					objEPS_ProjectBudgetDocumentDtl.setBudgetType(30);
					objEPS_ProjectBudgetDocumentDtl.setMoney(budgetReturn);
					objEPS_ProjectBudgetDocumentDtl.setFiscalYear(objPS_Budget.getFiscalYear(oid));
					objEPS_ProjectBudgetDocumentDtl.setCurrencyID(objPS_Budget.getTransactionCurrencyID(oid));
					objEPS_ProjectBudgetDocumentDtl.setValueType(41);
					if (!BA_ObjectType.equalsIgnoreCase(PSConstant.BudgetObjectType_OR_01)) {
						objEPS_ProjectBudgetDocumentDtl.setWBSElementID(budgetObjectID);
					} else {
						objEPS_ProjectBudgetDocumentDtl.setCostOrderID(budgetObjectID);
					}
					objEPS_ProjectBudgetDocumentDtl.setCostCategoryID(dt.getLong(i, "CostCategoryID"));
				}
			} else if (BA_Doctype == 50) {
				// 非原始预算：放行预算不等于中间表上的放行预算，生成差额生成单据
				BigDecimal release = objPS_Budget.getRelease(oid);
				// Always passes the row's WBS element, whatever the object type, and the resulting
				// line also always sets WBSElementID.
				BigDecimal releaseBudgetChange = this.getReleaseBudgetChange(objPS_Budget.getFiscalYear(oid),
						release, objPS_Budget.getBudgetWBSElementID(oid), objPS_Budget.getBA_ControllingAreaID(oid),
						objPS_Budget.getVersionID());
				if (releaseBudgetChange.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl objEPS_ProjectBudgetDocumentDtl = objPS_ProjectBudgetDocument
							.newEPS_ProjectBudgetDocumentDtl();
					objEPS_ProjectBudgetDocumentDtl.setBudgetType(50);
					objEPS_ProjectBudgetDocumentDtl.setMoney(releaseBudgetChange);
					objEPS_ProjectBudgetDocumentDtl.setFiscalYear(objPS_Budget.getFiscalYear(oid));
					objEPS_ProjectBudgetDocumentDtl.setCurrencyID(objPS_Budget.getTransactionCurrencyID(oid));
					// Unlike the other three branches, release lines use value type 45.
					objEPS_ProjectBudgetDocumentDtl.setValueType(45);
					objEPS_ProjectBudgetDocumentDtl.setWBSElementID(objPS_Budget.getBudgetWBSElementID(oid));
					objEPS_ProjectBudgetDocumentDtl.setCostCategoryID(dt.getLong(i, "CostCategoryID"));
				}
			}
		}
		// A run in which every row's amount is zero creates no document at all.
		if (objPS_ProjectBudgetDocument.eps_projectBudgetDocumentDtls() != null
				&& !objPS_ProjectBudgetDocument.eps_projectBudgetDocumentDtls().isEmpty()) {
			this.save(objPS_ProjectBudgetDocument);
		}
	}

	public BigDecimal getOriginalBudgetChange(int fiscalYear, BigDecimal budget, Long objectID,
			Long controllingAreaID, String BA_ObjectType, Long VersionID) throws Throwable {
		// Only a stored row with a budget above zero is matched, so a stored budget of zero counts
		// as no row and the full entered budget becomes the change. Example: entered 500, stored
		// 500 gives 0, so no line.
		BigDecimal originalBudgetChange = BigDecimal.ZERO;
		EPS_BudgetAnnualDtlView objEPS_BudgetAnnualDtlView = null;
		if (BA_ObjectType.equalsIgnoreCase(PSConstant.BudgetObjectType_OR_01)) {
			objEPS_BudgetAnnualDtlView = EPS_BudgetAnnualDtlView.loader(this.getMidContext())
					.CostOrderID(objectID).FiscalYear(fiscalYear).ControllingAreaID(controllingAreaID)
					.Budget(">", BigDecimal.ZERO).VersionID(VersionID).load();
		} else {
			objEPS_BudgetAnnualDtlView = EPS_BudgetAnnualDtlView.loader(this.getMidContext())
					.WBSElementID(objectID).FiscalYear(fiscalYear).ControllingAreaID(controllingAreaID)
					.Budget(">", BigDecimal.ZERO).VersionID(VersionID).load();
		}
		if (objEPS_BudgetAnnualDtlView != null) {
			originalBudgetChange = budget.subtract(objEPS_BudgetAnnualDtlView.getBudget());
		} else {
			originalBudgetChange = budget;
		}
		return originalBudgetChange;
	}

	public BigDecimal getReleaseBudgetChange(int fiscalYear, BigDecimal release, Long wbsElementID,
			Long controllingAreaID, Long VersionID) throws Throwable {
		BigDecimal releaseBudgetChange = BigDecimal.ZERO;
		// Loads the stored row without any budget filter. Both checks run before any difference is
		// taken.
		EPS_BudgetAnnualDtlView objEPS_BudgetAnnualDtlView = EPS_BudgetAnnualDtlView.loader(this.getMidContext())
				.WBSElementID(wbsElementID).FiscalYear(fiscalYear).ControllingAreaID(controllingAreaID)
				.VersionID(VersionID).load();
		// A release above the stored current budget is refused: with a current budget of 1000, a
		// release of 1200 raises PS_BUDGETCHANGEFORMULA000.
		if (objEPS_BudgetAnnualDtlView != null
				&& (objEPS_BudgetAnnualDtlView.getCurrentBudget().compareTo(release) < 0)) {
			// 放行预算大于当前预算时，抛出异常
			MessageFacade.throwException("PS_BUDGETCHANGEFORMULA000");
		}
		// With no stored row, only a release of zero or less gets past this check.
		if (objEPS_BudgetAnnualDtlView == null && (release.compareTo(BigDecimal.ZERO) > 0)) {
			MessageFacade.throwException("PS_BUDGETCHANGEFORMULA001");
		}
		// Example: current budget 1000, stored release 300, new release 500 gives a change of 200.
		// If the stored release is zero, the whole new release is the change.
		if (objEPS_BudgetAnnualDtlView != null
				&& objEPS_BudgetAnnualDtlView.getRelease().compareTo(BigDecimal.ZERO) > 0) {
			releaseBudgetChange = release.subtract(objEPS_BudgetAnnualDtlView.getRelease());
		} else {
			releaseBudgetChange = release;
		}
		return releaseBudgetChange;
	}

}
