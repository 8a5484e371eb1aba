/*
 * Computes and checks the annual rows of a project budget document, with one row per WBS element
 * and budget year, and year 9999 used as the overall row. generateBudgetDtl creates or refreshes
 * rows for the query year from the project's WBS elements and links them into a tree through
 * TreeRowIndex and ParentTreeRowIndex. setProjectBudgetFields recalculates current, distributed
 * and distributable amounts, and for new rows it also computes assigned costs from vouchers and
 * commitments. beforeBudgetSave validates the rows, marks them as maintained, rolls child assigned
 * values up and adjusts accrued amounts; afterBudgetSave then applies assigned values through
 * PS_BudgetAndControlFormula. The year ranges come from the project's budget profile flags and its
 * Past, Future and Starts fields.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_BudgetHead;
import com.vellelia.erp.billentity.EPS_CommitmentsDtl;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectBudgetDocumentDtl;
import com.vellelia.erp.billentity.EPS_ProjectBudgetProfile;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 项目预算公式
 */
public class PS_BudgetFormula extends EntityContextAction {

	/**
	 * Hands the rich document context to the base action, which provides the getDocument and
	 * getMidContext calls used throughout this class.
	 */
	public PS_BudgetFormula(RichDocumentContext context) {
		super(context);
	}

	// 按项目取预算表头
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long loadBudgetByProjectID(Long projectID) throws Throwable {
		// Returns 0 instead of null when the project has no budget head, so the caller always gets
		// a plain OID value.
		EPS_BudgetHead head = EPS_BudgetHead.loader(this.getMidContext()).ProjectID(projectID).load();
		if (null == head) {
			return 0L;
		}
		return head.getOID();
	}

	/**
	 * Fills the document for the query fiscal year with one row per WBS element of the project.
	 * Each row is either found by WBS and year or newly added, then filled and linked to its
	 * ancestors. A query year of 0 means no year is selected, and the document is left untouched.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void generateBudgetDtl() throws Throwable {
		PS_Budget budget = PS_Budget.parseDocument(this.getDocument());
		int fiscalYear = budget.getQueryFiscalYear();
		if (fiscalYear == 0) {
			return;
		}
		Long projectID = budget.getProjectID();
		List<EPS_WBSElement> wbsElements = EPS_WBSElement.loader(this.getMidContext()).ProjectID(projectID).loadList();
		if (wbsElements == null) {
			return;
		}
		for (EPS_WBSElement eps_wbsElement : wbsElements) {
			Long wbsElementID = eps_wbsElement.getOID();
			// Reusing the row found for this WBS and year means that running the generation again
			// does not add duplicate rows.
			EPS_BudgetAnnualDtl annualDtl = findOrCreateAnnualDtl(budget, wbsElementID, fiscalYear);
			populateAnnualDtl(budget, fiscalYear, eps_wbsElement, wbsElementID, annualDtl);
		}
		// The rows are sorted by TreeRowIndex so they appear in the order in which their indexes
		// were handed out.
		DataTable eps_budgetAnnualDtlTable = budget.getDataTable("EPS_BudgetAnnualDtl");
		eps_budgetAnnualDtlTable.setSort("TreeRowIndex", true);
		eps_budgetAnnualDtlTable.sort();
	}

	/**
	 * Fills one row with its year, its WBS, the WBS nested-set bounds TLeft/TRight, and its
	 * previous-year and cumulative amounts. ParentTreeRowIndex is reset to 0 and is set again only
	 * when the element has a parent, so root rows keep 0; checkTotalBudget relies on that 0 to
	 * pick the top-level rows.
	 */
	private void populateAnnualDtl(PS_Budget budget, int fiscalyear, EPS_WBSElement eps_wbsElement, Long wbsElementID,
			EPS_BudgetAnnualDtl annualDtl) throws Throwable {
		annualDtl.setBudgetYear(fiscalyear);
		annualDtl.setBudgetWBSElementID(wbsElementID);
		annualDtl.setWBS_Tleft(eps_wbsElement.getTLeft());
		annualDtl.setWBS_TRight(eps_wbsElement.getTRight());
		annualDtl.setParentTreeRowIndex(0);
		// 上年预算
		BigDecimal previousYearBudget = getPreviousYearBudget(budget, wbsElementID, fiscalyear);
		annualDtl.setPreviousYear_NODB(previousYearBudget);

		// 累计预算，当预算类型等于投资计划，累计预算取发放字段
		BigDecimal cumulative_NODB = getCumulativeBudget(budget, wbsElementID,
				budget.getBudgetType().equals("50"));
		// Budget type "50" makes getCumulativeBudget sum Release instead of CurrentBudget.
		annualDtl.setCumulative_NODB(cumulative_NODB);

		Long parentWBSID = eps_wbsElement.getParentID();
		// A row that already has an index keeps it. Only a row still at 0 gets the next free
		// index; for example, if indexes 1 to 4 exist, the row gets 5.
		if (annualDtl.getTreeRowIndex()==0) {
			annualDtl.setTreeRowIndex(nextTreeRowIndex(budget));
		} 
		// 如果父id大于0，表示该行有父节点。
		if (parentWBSID.compareTo(0L) > 0) {
			// linkParentAnnualDtl walks up through every ancestor. It creates any missing parent
			// rows for the same year and gives each child its parent's TreeRowIndex.
			annualDtl.setWBS_ParentID(eps_wbsElement.getParentID());
			linkParentAnnualDtl(annualDtl, budget, parentWBSID, fiscalyear);
		}
	}
	
	/**
	 * Collects all descendants of an element by recursion, with one database load per visited
	 * element. Each element's direct children are added together before any of their own
	 * descendants. An element with no children adds nothing.
	 */
	private void collectChildWBSElements(List<EPS_WBSElement> result, EPS_WBSElement eps_wbsElement) throws Throwable {
		List<EPS_WBSElement> childWBSElements = EPS_WBSElement.loader(this.getMidContext()).ParentID(eps_wbsElement.getOID()).loadList();
	
		if (null == childWBSElements || childWBSElements.isEmpty()) {
			return;
		}
		result.addAll(childWBSElements);
		for (EPS_WBSElement childWbsElement : childWBSElements) {
			// 递归调用自身以收集所有子节点
			collectChildWBSElements(result, childWbsElement);
		}
	}

	/**
	 * Makes sure the parent WBS has a row for the same year, refreshes its year, WBS and bounds,
	 * and stores the parent's TreeRowIndex on the child as ParentTreeRowIndex. A positive index
	 * already on the parent is kept; otherwise a new one is assigned. Example: a chain A>B>C
	 * processed from C creates or updates rows for B and then for A.
	 */
	private void linkParentAnnualDtl(EPS_BudgetAnnualDtl annualDtl, PS_Budget budget, Long parentWBSID, int fiscalyear)
			throws Throwable {
		EPS_BudgetAnnualDtl parentAnnualDtl = findOrCreateAnnualDtl(budget, parentWBSID, fiscalyear);
		EPS_WBSElement parentWBSElement = EPS_WBSElement.load(this.getMidContext(), parentWBSID);
		parentAnnualDtl.setBudgetYear(fiscalyear);
		parentAnnualDtl.setBudgetWBSElementID(parentWBSID);
		parentAnnualDtl.setWBS_Tleft(parentWBSElement.getTLeft());
		parentAnnualDtl.setWBS_TRight(parentWBSElement.getTRight());
		int treeRowIndex;
		if (parentAnnualDtl.getTreeRowIndex() > 0) {
			treeRowIndex = parentAnnualDtl.getTreeRowIndex();
		} else {
			treeRowIndex = nextTreeRowIndex(budget);
			parentAnnualDtl.setTreeRowIndex(treeRowIndex);
		}
		annualDtl.setParentTreeRowIndex(treeRowIndex);
		// Recursion continues while the parent's own ParentID is above 0, so it stops at the root
		// element.
		if (parentWBSElement.getParentID().compareTo(0L) > 0) {
			parentAnnualDtl.setWBS_ParentID(parentWBSElement.getParentID());
			linkParentAnnualDtl(parentAnnualDtl, budget, parentWBSElement.getParentID(), fiscalyear);
		}
	}

	/**
	 * Looks up rows by WBS first and then narrows them to the fiscal year, returning the first
	 * match. When nothing matches, a new row is added to the document, so callers always receive a
	 * row that belongs to the table.
	 */
	private EPS_BudgetAnnualDtl findOrCreateAnnualDtl(PS_Budget budget, Long wbsElementID, int fiscalyear)
			throws Throwable {
		EPS_BudgetAnnualDtl eps_budgetAnnualDtl = null;
		List<EPS_BudgetAnnualDtl> dtls = budget.eps_budgetAnnualDtls("BudgetWBSElementID", wbsElementID);
		if (null != dtls && !dtls.isEmpty()) {
			List<EPS_BudgetAnnualDtl> filterResult = EntityUtil.filter(dtls, "BudgetYear", fiscalyear); // WBS可能已在表中存在，但年度不存在，需要创建行
			if (null != filterResult && !filterResult.isEmpty()) {
				eps_budgetAnnualDtl = filterResult.get(0);
			} else {
				eps_budgetAnnualDtl = budget.newEPS_BudgetAnnualDtl();
			}
		} else {
			eps_budgetAnnualDtl = budget.newEPS_BudgetAnnualDtl();
		}
		return eps_budgetAnnualDtl;
	}

	/**
	 * Returns one more than the highest TreeRowIndex in the whole table, which gives 1 for an
	 * empty table. New rows hold 0 until they are set, so they do not raise the maximum.
	 */
	private int nextTreeRowIndex(PS_Budget budget) throws Throwable {

		int treeRowIndex = 0;
		List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls = budget.eps_budgetAnnualDtls();
		for (EPS_BudgetAnnualDtl annualDtl : eps_budgetAnnualDtls) {
			if (annualDtl.getTreeRowIndex() > treeRowIndex) {
				treeRowIndex = annualDtl.getTreeRowIndex();
			}
		}
		return treeRowIndex + 1;
	}

	/**
	 * Reads CurrentBudget from the row for the year before, looking only in the current document
	 * and not in the database. It returns zero when that row is missing. For the overall year 9999
	 * it looks up 9998.
	 */
	private BigDecimal getPreviousYearBudget(PS_Budget budget, Long wbsElementID, int budgetYear) throws Throwable {
		EPS_BudgetAnnualDtl preAnnualDtl;
		BigDecimal previousYearBudget = BigDecimal.ZERO;
		preAnnualDtl = findAnnualDtl(budget, budgetYear - 1, wbsElementID);
		if (null != preAnnualDtl) {
			previousYearBudget = preAnnualDtl.getCurrentBudget();
		}
		return previousYearBudget;
	}

	/**
	 * Sums amounts as the project's budget profile directs. With totals enabled it starts from the
	 * year 9999 row. With annual values enabled it adds every row from the current year minus Past
	 * to the current year plus Future. When both flags are set, both parts are added together.
	 * Example: Past 1, Future 1, totals off, rows for the previous and current years of 100 and
	 * 50, gives 150.
	 */
	private BigDecimal getCumulativeBudget(PS_Budget budget, Long wbsElementID, boolean isRelease) throws Throwable {
		EPS_BudgetAnnualDtl cumulativeAnnualDtl;
		EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(), wbsElementID);
		// The profile is reached through the WBS element's project, so every element of one
		// project uses the same profile.
		Long budgetProfileID = EPS_Project.load(this.getMidContext(), wbsElement.getProjectID()).getBudgetProfileID();
		EPS_ProjectBudgetProfile eps_projectBudgetProfile = EPS_ProjectBudgetProfile.load(this.getMidContext(),
				budgetProfileID);
		BigDecimal cumulativeBudget = BigDecimal.ZERO;
		// 计算累计
		if (eps_projectBudgetProfile.getIsTotalValue() == 1) {
			cumulativeAnnualDtl = findAnnualDtl(budget, 9999, wbsElementID);
			if (null != cumulativeAnnualDtl) {
				if (!isRelease) {
					cumulativeBudget = cumulativeAnnualDtl.getCurrentBudget();
				} else {
					cumulativeBudget = cumulativeAnnualDtl.getRelease();
				}
			}
		}
		// 按参数文件的年度范围循环累加
		if (eps_projectBudgetProfile.getIsAnnualValues() == 1) {
			// This window is centred on the current calendar year and does not apply the Starts
			// offset that sumActualCosts and getProjectBudgetYearList use.
			int baseYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
			int fromYear = baseYear - eps_projectBudgetProfile.getPast();
			int toYear = baseYear + eps_projectBudgetProfile.getFuture();
			for (int theYear = fromYear; theYear <= toYear; theYear++) {
				EPS_BudgetAnnualDtl investmentAnnualDtl = findAnnualDtl(budget, theYear, wbsElementID);
				if (null != investmentAnnualDtl) {
					if (!isRelease) {
						cumulativeBudget = cumulativeBudget.add(investmentAnnualDtl.getCurrentBudget());
					} else {
						cumulativeBudget = cumulativeBudget.add(investmentAnnualDtl.getRelease());
					}
				}
			}
		}
		return cumulativeBudget;
	}

	/**
	 * Returns WBS OIDs joined by commas for use as a filter parameter. With a positive
	 * wbsElementID it returns that element and all its descendants; otherwise it returns every
	 * element of the project. No elements gives an empty string. Example: element 10 with children
	 * 11 and 12 gives "10,11,12".
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public String getWBSFilter(Long projectID, Long wbsElementID) throws Throwable {
		StringBuilder wbsFilter = new StringBuilder();
		List<EPS_WBSElement> eps_wbsElements = new ArrayList<EPS_WBSElement>();
		if (wbsElementID.compareTo(0L) > 0) {
			// 传入wbs，取该wbs及其所有下属WBS
			EPS_WBSElement eps_wbsElement = EPS_WBSElement.load(this.getMidContext(), wbsElementID);
			eps_wbsElements.add(eps_wbsElement);
			collectChildWBSElements(eps_wbsElements, eps_wbsElement);
		} else {
			eps_wbsElements = EPS_WBSElement.loader(this.getMidContext()).ProjectID(projectID).loadList();
		}
		if (null != eps_wbsElements && !eps_wbsElements.isEmpty()) { // 确认wbsElement列表不为空
			// A comma is added only between items, so the result has no trailing separator.
			for (int i = 0; i < eps_wbsElements.size(); i++) {
				Long oid = eps_wbsElements.get(i).getOID();
				if (i < eps_wbsElements.size() - 1) {
					wbsFilter.append(oid).append(","); // 非最后一项，后面追加逗号
				} else {
					wbsFilter.append(oid); // 最后一项，不需要追加逗号
				}
			}
		}
		return wbsFilter.toString();
	}

	/**
	 * Runs before saving, in a fixed order: require a budget profile, check annual sums against
	 * the totals, maybe activate availability control, mark rows that carry amounts as maintained,
	 * roll child assigned values up, and adjust accrued amounts. The maintained flags must be set
	 * first, because childUpAssignedWBS and pushAccruedAmoutAndWBS both branch on IsMaintained.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void beforeBudgetSave() throws Throwable {
		PS_Budget budget = PS_Budget.parseDocument(this.getDocument());

		// 检查总预算金额
		Long projectID = budget.getProjectID();
		PS_Project project = PS_Project.load(this.getMidContext(), projectID);

		Long budgetProfileID = project.getBudgetProfileID();

		// Throwing here aborts the save, and the message asks the user to set the project's budget
		// profile.
		if (budgetProfileID.equals(0L)) {
			throw new Exception("请设置项目预算参数文件！");
		}
		checkTotalBudget(budget, project);
		activateProjectControl(project);
		List<EPS_BudgetAnnualDtl> annualDtls = budget.eps_budgetAnnualDtls();
		for (EPS_BudgetAnnualDtl annualDtl : annualDtls) {
			// A row that is already maintained stays maintained. Otherwise any positive
			// supplement, return, budget or release marks it as maintained; a row whose amounts
			// are all zero or negative stays unmaintained.
			if (annualDtl.getIsMaintained() == 1) {
				continue;
			}
			BigDecimal totalSupplement = annualDtl.getTotalSupplement();
			BigDecimal totalReturn = annualDtl.getTotalReturn();
			BigDecimal budget_ = annualDtl.getBudget();
			BigDecimal release = annualDtl.getRelease();
			if (totalSupplement.compareTo(BigDecimal.ZERO) > 0 || totalReturn.compareTo(BigDecimal.ZERO) > 0
					|| budget_.compareTo(BigDecimal.ZERO) > 0 || release.compareTo(BigDecimal.ZERO) > 0) {
				annualDtl.setIsMaintained(1);
			}
		}
		childUpAssignedWBS(budget);
		pushAccruedAmoutAndWBS(annualDtls);
	}

	/**
	 * Unless the profile's ActivationType is 0 or 2, this sets IsActivateAvailableControl on the
	 * project and saves the project at once through directSave. afterBudgetSave only applies
	 * assigned values while this flag is set.
	 */
	private void activateProjectControl(PS_Project project) throws Throwable {
		Long budgetProfileID = project.getBudgetProfileID();
		EPS_ProjectBudgetProfile eps_projectBudgetProfile = EPS_ProjectBudgetProfile.load(this.getMidContext(),
				budgetProfileID);
		int activationType = eps_projectBudgetProfile.getActivationType();
		if (activationType == 0 || activationType == 2 ) {
			return;
		}
		project.setIsActivateAvailableControl(1);
		this.directSave(project);		
	}

	/**
	 * Skips EPM projects and profiles without total values. Only top-level rows
	 * (ParentTreeRowIndex 0) are summed per WBS, over every year except 9999. Each sum is then
	 * compared with that WBS's year 9999 CurrentBudget. Example: two years of 60 and 50 against an
	 * overall 100 gives 110 > 100, so the save fails; a sum equal to the overall amount passes.
	 */
	public void checkTotalBudget(PS_Budget budget, PS_Project project) throws Throwable {
		// 取项目最新一次的预算参数
		if (project.getIsEPMProject() > 0) {
			return;
		}
		Long budgetProfileID = project.getBudgetProfileID();
		EPS_ProjectBudgetProfile eps_projectBudgetProfile = EPS_ProjectBudgetProfile.load(this.getMidContext(),
				budgetProfileID);

		if (eps_projectBudgetProfile.getIsTotalValue() == 0) {
			return;
		}
		// 遍历一遍budget，把各年度的金额加总
		List<EPS_BudgetAnnualDtl> budgetAnnualDtls = budget.eps_budgetAnnualDtls("ParentTreeRowIndex", 0);
		if (null == budgetAnnualDtls || budgetAnnualDtls.isEmpty()) {
			return;
		}
		HashMap<Long, BigDecimal> counter = new HashMap<Long, BigDecimal>();
		for (EPS_BudgetAnnualDtl annualDtl : budgetAnnualDtls) {
			int budgetYear = annualDtl.getBudgetYear();
			// The overall row is the comparison target, so it is left out of the sum.
			if (budgetYear == 9999) {
				continue;
			}
			Long budgetWBSElementID = annualDtl.getBudgetWBSElementID();
			if (counter.containsKey(budgetWBSElementID)) {
				BigDecimal totalAmount = counter.get(budgetWBSElementID);
				totalAmount = totalAmount.add(annualDtl.getCurrentBudget());
				counter.put(budgetWBSElementID, totalAmount);
			} else {
				counter.put(budgetWBSElementID, annualDtl.getCurrentBudget());
			}

		}
		if (null == counter || counter.isEmpty()) {
			return;
		}
		List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls = budget.eps_budgetAnnualDtls("BudgetYear", 9999); // 取总体行
		// Overall rows are taken from all tree levels, but only WBS elements that also appear in
		// the top-level sums are compared. A WBS with annual rows but no overall row passes
		// without a check.
		for (EPS_BudgetAnnualDtl eps_budgetAnnualDtl : eps_budgetAnnualDtls) {
			Long projectWBSElementID = eps_budgetAnnualDtl.getBudgetWBSElementID();
			if (counter.containsKey(projectWBSElementID)) {
				BigDecimal counterBudget = counter.get(projectWBSElementID);
				BigDecimal currentBudget = eps_budgetAnnualDtl.getCurrentBudget();
				if (counterBudget.compareTo(currentBudget) > 0) {
					EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(), projectWBSElementID);
					throw new Exception("WBS元素" + wbsElement.getUseCode() + " " + wbsElement.getName() + "在各年度的预算之和超出了该WBS元素的总体预算！");
				}
			}
		}
	}

	/**
	 * After the save, re-applies the assigned value for each row through applyAssignedValue. It
	 * passes the row's WBS and year, the controlling area, and zeros for the other two IDs and the
	 * amount. A budget profile is required, and nothing is applied while availability control is
	 * off for the project.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void afterBudgetSave(Long projectID) throws Throwable {
		// 检查项目基本信息的预算参数文件是否有数据
		PS_Project project = PS_Project.load(this.getMidContext(), projectID);
		Long budgetProfileID = project.getBudgetProfileID();
		if (budgetProfileID.equals(0L)) {
			throw new Exception("请设置项目预算参数文件！");
		}
		if (project.getIsActivateAvailableControl() == 0) {
			return;
		}
		// 回写各行金额字段，设置分配值
		PS_Budget budget = PS_Budget.parseDocument(this.getDocument());
		List<EPS_BudgetAnnualDtl> annualDtls = budget.eps_budgetAnnualDtls();
		PS_BudgetAndControlFormula budgetA = new PS_BudgetAndControlFormula(this.getMidContext());
		for (EPS_BudgetAnnualDtl annualDtl : annualDtls) {
			budgetA.applyAssignedValue(annualDtl.getBudgetWBSElementID(), 0L, 0L, BigDecimal.ZERO,
					annualDtl.getBudgetYear(), budget.getControllingAreaID());
		}
	}

	/**
	 * Lookup-only counterpart of findOrCreateAnnualDtl. It returns the first document row for the
	 * WBS and year, or null, and never adds a row.
	 */
	private EPS_BudgetAnnualDtl findAnnualDtl(PS_Budget budget, int fiscalYear, Long wbsElementID) throws Throwable {
		EPS_BudgetAnnualDtl eps_budgetAnnualDtl = null;
		List<EPS_BudgetAnnualDtl> dtls = budget.eps_budgetAnnualDtls("BudgetWBSElementID", wbsElementID);
		if (null != dtls && !dtls.isEmpty()) {
			List<EPS_BudgetAnnualDtl> filterResult = EntityUtil.filter(dtls, "BudgetYear", fiscalYear);
			if (null != filterResult && !filterResult.isEmpty()) {
				eps_budgetAnnualDtl = filterResult.get(0);
			}
		}
		return eps_budgetAnnualDtl;
	}

	/**
	 * Recalculates the rows of the query year in two passes. The first pass sets the totals,
	 * CurrentBudget, currency, previous-year and cumulative values. The second pass needs every
	 * CurrentBudget from the first, because each row's distributed amount is the sum of its
	 * children's values.
	 */
	@FunctionSetValue
	public void setProjectBudgetFields(int budgetType) throws Throwable {
		PS_Budget budget = PS_Budget.parseDocument(this.getDocument());
		int fiscalYear = budget.getQueryFiscalYear();
		List<EPS_BudgetAnnualDtl> annualDtls = budget.eps_budgetAnnualDtls("BudgetYear", fiscalYear);
		boolean isInvestment = false;
		// Budget type 50 makes the distribution and cumulative figures use Release instead of
		// CurrentBudget.
		if (budgetType == 50) {
			isInvestment = true;
		}

		for (EPS_BudgetAnnualDtl annualDtl : annualDtls) {
			Long budgetWBSElementID = annualDtl.getBudgetWBSElementID();
			BigDecimal supplement_noDB = annualDtl.getSupplement_NODB();
			BigDecimal return_noDB = annualDtl.getReturn_NODB();
			BigDecimal assigned = BigDecimal.ZERO;

			// 取数据库中已保存的同一WBS同一年度的行
			EPS_BudgetAnnualDtl originAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
					.BudgetWBSElementID(budgetWBSElementID).BudgetYear(fiscalYear).load();

			// The entered supplement and return are added to the totals saved in the database for
			// the same WBS and year. Example: saved supplement 100 and entered 20 give a
			// TotalSupplement of 120.
			if (null != originAnnualDtl) {
				supplement_noDB = supplement_noDB.add(nullToZero(originAnnualDtl.getTotalSupplement()));
				return_noDB = return_noDB.add(nullToZero(originAnnualDtl.getTotalReturn()));
			}
			// CurrentBudget = supplement - return + Budget + budget-document amounts. Example: 120
			// - 30 + 500 + 50 gives 640.
			BigDecimal currentBudget = supplement_noDB.subtract(return_noDB)
					.add(TypeConvertor.toBigDecimal(annualDtl.getBudget()))
					.add(sumProjectBudgetDocuments(budgetWBSElementID, fiscalYear));

			annualDtl.setTotalSupplement(supplement_noDB);
			annualDtl.setTotalReturn(return_noDB);
			annualDtl.setCurrentBudget(currentBudget);
			annualDtl.setTransactionCurrency(budget.getCurrencyID());
			BigDecimal previousYearBudget = getPreviousYearBudget(budget, budgetWBSElementID, fiscalYear);
			annualDtl.setPreviousYear_NODB(previousYearBudget);
			BigDecimal cumulativeBudget = getCumulativeBudget(budget, budgetWBSElementID, isInvestment);
			annualDtl.setCumulative_NODB(cumulativeBudget);
		}

		// 计算下达预算，实际发放
		for (EPS_BudgetAnnualDtl annualDtl : annualDtls) {
			BigDecimal childTotalBudget = sumChildBudget(annualDtls, isInvestment, annualDtl);
			BigDecimal distributedBudget = BigDecimal.ZERO;
			BigDecimal distributableBudget = BigDecimal.ZERO;
			// Distributed is the children's total, and distributable is the row's own amount minus
			// that total. Example: 640 with children of 200 and 100 gives 300 distributed and 340
			// distributable. Investment budgets use Release on both sides.
			if (!isInvestment) {
				distributableBudget = annualDtl.getCurrentBudget().subtract(childTotalBudget);
				annualDtl.setDistributedBudget(childTotalBudget);
				annualDtl.setDistributableBudget(distributableBudget);
			} else {
				distributableBudget = annualDtl.getRelease().subtract(childTotalBudget);
				annualDtl.setDistributedRelease(childTotalBudget);
				annualDtl.setDistributableRelease(distributableBudget);
			}

			// Assigned is computed only for rows that are new in the document; existing rows keep
			// the Assigned value they already hold.
			if (annualDtl.isAddnew()) {
				annualDtl.setAssigned(sumActualCosts(annualDtl.getBudgetWBSElementID(), fiscalYear));
			}

		}
	}

	/**
	 * Treats a missing saved total as zero so the additions above can go ahead.
	 */
	private BigDecimal nullToZero(BigDecimal nullToZero) {
		if (nullToZero == null) {
			return BigDecimal.ZERO;
		} else {
			return nullToZero;
		}
	}

	/**
	 * Sums direct children only. A row counts when its WBS_ParentID equals this row's WBS and its
	 * TLeft/TRight lie strictly inside this row's bounds. Grandchildren have a different parent
	 * ID, so they are excluded. The caller passes the rows of one year only.
	 */
	private BigDecimal sumChildBudget(List<EPS_BudgetAnnualDtl> annualDtls, boolean isInvestment,
			EPS_BudgetAnnualDtl annualDtl) throws Throwable {
		BigDecimal childTotalBudget = BigDecimal.ZERO;
		for (EPS_BudgetAnnualDtl childAnnualDtl : annualDtls) {
			if (childAnnualDtl.getBudgetWBSElementID().equals(annualDtl.getBudgetWBSElementID())) {
				continue;
			}
			if (childAnnualDtl.getWBS_ParentID().equals(annualDtl.getBudgetWBSElementID())
					&& childAnnualDtl.getWBS_Tleft() > annualDtl.getWBS_Tleft()
					&& childAnnualDtl.getWBS_TRight() < annualDtl.getWBS_TRight()) {
				if (isInvestment) {
					childTotalBudget = childTotalBudget.add(childAnnualDtl.getRelease());
				} else {
					childTotalBudget = childTotalBudget.add(childAnnualDtl.getCurrentBudget());
				}
			}
		}
		return childTotalBudget;
	}

	/**
	 * Adds the Amount of saved project budget document lines for this WBS and year that have
	 * ValueType 41 and a BudgetType above 40. It returns zero when there are no such lines.
	 */
	private BigDecimal sumProjectBudgetDocuments(Long wbsElementID, int fiscalYear) throws Throwable {
		BigDecimal projectBudgetDocumentAmount = BigDecimal.ZERO;
		List<EPS_ProjectBudgetDocumentDtl> projectBudgetDocumentDtls = EPS_ProjectBudgetDocumentDtl.loader(this.getMidContext()).ValueType(41)
				.WBSElement(wbsElementID).BudgetYear(fiscalYear).BudgetType(">", 40).loadList();
		if (null == projectBudgetDocumentDtls || projectBudgetDocumentDtls.size()<=0) {
			return BigDecimal.ZERO;
		}
		for (EPS_ProjectBudgetDocumentDtl projectBudgetDocumentDtl : projectBudgetDocumentDtls) {
			projectBudgetDocumentAmount = projectBudgetDocumentAmount.add(projectBudgetDocumentDtl.getAmount());
		}
		return projectBudgetDocumentAmount;
	}

	/**
	 * Totals voucher amounts, signed by Direction, and commitment values, both for the WBS itself
	 * and for each of its activities. A real year reads only that fiscal year. For 9999 the range
	 * is the current year plus Starts, widened by Past and Future, and vouchers of production
	 * orders on the WBS are added too. Example: Starts 0, Past 1, Future 2 covers the previous
	 * year through two years ahead.
	 */
	private BigDecimal sumActualCosts(Long wbsElementID, int fiscalYear) throws Throwable {
		BigDecimal actualCosts = BigDecimal.ZERO;

		// 当所传的年度小于所有年度时，仅获取该年度的业务数据
		if(fiscalYear < 9999) {
			List<ECO_VoucherDtl> eps_voucherDtls = ECO_VoucherDtl.loader(this.getMidContext()).WBSElementID(wbsElementID).ItemFiscalYear(fiscalYear)
					.loadList();
			if (null != eps_voucherDtls && eps_voucherDtls.size() > 0) {
				for (ECO_VoucherDtl voucherDtl : eps_voucherDtls) {
					// Multiplying ItemCOACMoney by Direction gives a signed amount; for example,
					// 100 with a Direction of -1 would count as -100.
					actualCosts = actualCosts.add(voucherDtl.getItemCOACMoney().multiply(new BigDecimal(voucherDtl.getDirection())));
				}
			}
			// 承诺
			List<EPS_CommitmentsDtl> eps_commitmentsDtls = EPS_CommitmentsDtl.loader(this.getMidContext())
					.WBSElementID(wbsElementID).FiscalYear(fiscalYear).loadList();
			if (null != eps_commitmentsDtls && eps_commitmentsDtls.size() > 0) {
				for (EPS_CommitmentsDtl eps_commitmentsDtl : eps_commitmentsDtls) {
					actualCosts = actualCosts.add(eps_commitmentsDtl.getControllingAreaTotalValue());
				}
			}
			List<EPS_Activity> eps_activities = EPS_Activity.loader(this.getMidContext()).WBSElement(wbsElementID)
					.loadList();
			if (null != eps_activities && eps_activities.size() > 0) {
				for (EPS_Activity eps_activity : eps_activities) {
					// Activities are loaded without a year filter; the year applies to each
					// activity's vouchers and commitments.
					Long activityID = eps_activity.getOID();
					List<ECO_VoucherDtl> eps_voucherDtl2s = ECO_VoucherDtl.loader(this.getMidContext())
							.ActivityID(activityID).ItemFiscalYear(fiscalYear).loadList();
					if (null != eps_voucherDtl2s && eps_voucherDtl2s.size() > 0) {
						for (ECO_VoucherDtl eps_voucherDtl2 : eps_voucherDtl2s) {
							actualCosts = actualCosts
									.add(eps_voucherDtl2.getItemCOACMoney().multiply(new BigDecimal(eps_voucherDtl2.getDirection())));
						}
					}
					// commitment
					List<EPS_CommitmentsDtl> eps_commitmentsDtl3s = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ActivityID(activityID).FiscalYear(fiscalYear).loadList();
					if (null != eps_commitmentsDtl3s && eps_commitmentsDtl3s.size() > 0) {
						for (EPS_CommitmentsDtl eps_commitmentsDtl3 : eps_commitmentsDtl3s) {
							actualCosts = actualCosts.add(eps_commitmentsDtl3.getControllingAreaTotalValue());
						}
					}
				}
			}			
		}
		else {
			EPS_WBSElement eps_wbsElement = EPS_WBSElement.load(this.getMidContext(), wbsElementID);
			EPS_Project eps_project = EPS_Project.load(this.getMidContext(), eps_wbsElement.getProjectID());
			Long budgetProfile = eps_project.getBudgetProfileID();
			// Without a profile no year range can be built, so the calculation stops with the
			// project code in the message.
			if(budgetProfile <=0 ) {
				throw new Exception("请设置项目" + eps_project.getCode() + "的预算参数文件");
			}
			// 取参数文件，计算参数文件年度范围内的实际成本
			EPS_ProjectBudgetProfile eps_projectBudgetProfile = EPS_ProjectBudgetProfile.load(this.getMidContext(), budgetProfile);
			int baseYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong()) + eps_projectBudgetProfile.getStarts();
			int fromYear = baseYear - eps_projectBudgetProfile.getPast();
			int toYear = baseYear + eps_projectBudgetProfile.getFuture();
			List<ECO_VoucherDtl> eps_voucherDtls = ECO_VoucherDtl.loader(this.getMidContext()).WBSElementID(wbsElementID).ItemFiscalYear(">=", fromYear).ItemFiscalYear("<=", toYear)
					.loadList();
			if (null != eps_voucherDtls && eps_voucherDtls.size() > 0) {
				for (ECO_VoucherDtl voucherDtl : eps_voucherDtls) {
					actualCosts = actualCosts.add(voucherDtl.getItemCOACMoney().multiply(new BigDecimal(voucherDtl.getDirection())));
				}
			}
			// 承诺
			List<EPS_CommitmentsDtl> eps_commitmentsDtls = EPS_CommitmentsDtl.loader(this.getMidContext())
					.WBSElementID(wbsElementID).FiscalYear(">=", fromYear).FiscalYear("<=", toYear).loadList();
			if (null != eps_commitmentsDtls && eps_commitmentsDtls.size() > 0) {
				for (EPS_CommitmentsDtl eps_commitmentsDtl : eps_commitmentsDtls) {
					actualCosts = actualCosts.add(eps_commitmentsDtl.getControllingAreaTotalValue());
				}
			}
			List<EPS_Activity> eps_activities = EPS_Activity.loader(this.getMidContext()).WBSElement(wbsElementID)
					.loadList();
			if (null != eps_activities && eps_activities.size() > 0) {
				for (EPS_Activity eps_activity : eps_activities) {
					Long activityID = eps_activity.getOID();
					List<ECO_VoucherDtl> eps_voucherDtl2s = ECO_VoucherDtl.loader(this.getMidContext())
							.ActivityID(activityID).ItemFiscalYear(">=", fromYear).ItemFiscalYear("<=", toYear).loadList();
					if (null != eps_voucherDtl2s && eps_voucherDtl2s.size() > 0) {
						for (ECO_VoucherDtl eps_voucherDtl2 : eps_voucherDtl2s) {
							actualCosts = actualCosts
									.add(eps_voucherDtl2.getItemCOACMoney().multiply(new BigDecimal(eps_voucherDtl2.getDirection())));
						}
					}
					// commitment
					List<EPS_CommitmentsDtl> eps_commitmentsDtl3s = EPS_CommitmentsDtl.loader(this.getMidContext())
							.ActivityID(activityID).FiscalYear(">=", fromYear).FiscalYear("<=", toYear).loadList();
					if (null != eps_commitmentsDtl3s && eps_commitmentsDtl3s.size() > 0) {
						for (EPS_CommitmentsDtl eps_commitmentsDtl3 : eps_commitmentsDtl3s) {
							actualCosts = actualCosts.add(eps_commitmentsDtl3.getControllingAreaTotalValue());
						}
					}
				}
			}
			// Production-order vouchers are only included in the overall (9999) branch.
			List<EPP_ProductionOrder> eps_productionOrders = EPP_ProductionOrder.loader(this.getMidContext())
					.WBSElementID(wbsElementID).loadList();
			if (null != eps_productionOrders && eps_productionOrders.size() > 0) {
				for (EPP_ProductionOrder productionOrder : eps_productionOrders) {
					Long orderID = productionOrder.getOID();
					List<ECO_VoucherDtl> eps_voucherDtl2s = ECO_VoucherDtl.loader(this.getMidContext())
							.OrderID(orderID).ItemFiscalYear(">=", fromYear).ItemFiscalYear("<=", toYear).loadList();
					if (null != eps_voucherDtl2s && eps_voucherDtl2s.size() > 0) {
						for (ECO_VoucherDtl eps_voucherDtl2 : eps_voucherDtl2s) {
							actualCosts = actualCosts
									.add(eps_voucherDtl2.getItemCOACMoney().multiply(new BigDecimal(eps_voucherDtl2.getDirection())));
						}
					}
				}
			}
		}
		return actualCosts;
	}

	/**
	 * Returns the current year when no project is given. For a project, totals take precedence
	 * over annual values, and a profile with neither flag falls back to the current year. A
	 * missing profile throws. Example: annual values only with Starts 1 gives next year.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getProjectDefaultBudgetYear(Long thisProjectID) throws Throwable {
		int currentYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
		
		if (thisProjectID.compareTo(0L) == 0) {
			return currentYear;
		}
		// 根据项目的预算参数文件带出年度：设置了总预算则使用9999这个年度；年度预算则在当前年份上加上起始偏移。
		
		EPS_Project eps_project = EPS_Project.load(this.getMidContext(), thisProjectID);
		Long budgetProfileID = eps_project.getBudgetProfileID();
		if(budgetProfileID <= 0) {
			throw new Exception("请设置项目" + eps_project.getCode() + "的预算参数文件");
		}
		EPS_ProjectBudgetProfile eps_projectBudgetProfile = EPS_ProjectBudgetProfile.load(this.getMidContext(), budgetProfileID);
		if(eps_projectBudgetProfile.getIsTotalValue()==1) {
			return 9999;
		}
		if(eps_projectBudgetProfile.getIsAnnualValues()==1) {
			return currentYear + eps_projectBudgetProfile.getStarts();
		}
		return currentYear;
	}

	/**
	 * Builds "value,caption" pairs separated by semicolons for a year selector. Past years are
	 * listed oldest first, then the start year, then future years. A profile with neither flag set
	 * gives an empty string, and a missing profile throws.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getProjectBudgetYearList(Long projectID)
			throws Throwable {
		String yearList = "";
		EPS_Project eps_project = EPS_Project.load(this.getMidContext(), projectID);
		Long budgetProfileID = eps_project.getBudgetProfileID();
		if (budgetProfileID <= 0) {
			throw new Exception("请设置项目" + eps_project.getCode() + "的预算参数文件");
		}
		EPS_ProjectBudgetProfile eps_projectBudgetProfile = EPS_ProjectBudgetProfile.load(this.getMidContext(), budgetProfileID);
		if (eps_projectBudgetProfile.getIsTotalValue() == 1) {
			yearList += ";9999,总体";
		}
		if (eps_projectBudgetProfile.getIsAnnualValues() == 1) {
			int starts = eps_projectBudgetProfile.getStarts();
			// The list is built around the current year plus Starts.
			// Example: Starts 0, year 2025, Past 1, Future 1 with totals on gives
			// "9999,总体;2024,2024;2025,2025;2026,2026".
			int startYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong()) + starts;
			int beforeYears = eps_projectBudgetProfile.getPast();
			if (beforeYears > 0) {
				for (int y = beforeYears; y > 0; y--) {
					int theYear = startYear - y;
					yearList += ";"+ theYear + "," + theYear;
				}
			}
			yearList += ";"+ startYear + "," + startYear;
			int afterYears = eps_projectBudgetProfile.getFuture();
			if (afterYears > 0) {
				for (int y = 1; y <= afterYears; y++) {
					int theYear = startYear + y;
					yearList += ";" + theYear + "," + theYear;
				}
			}
		}
		// Each entry is written with a leading ';', so the first character is cut off here.
		return yearList.length() > 0 ? yearList.substring(1) : yearList;
	}


	/**
	 * Handles every row with a non-zero AccruedAmount. For an unmaintained row whose
	 * AccruedAmountWBSID changed from a positive saved value, the accrued amount is taken off
	 * Assigned on the old target WBS's row of the same year, and the row keeps its accrued data.
	 * For a maintained row, clearAccruedAmount removes the amount and zeroes it. Example: accrued
	 * 30 moved from WBS A to B lowers A's Assigned by 30.
	 */
	public void pushAccruedAmoutAndWBS(List<EPS_BudgetAnnualDtl> annualDtls) throws Throwable {
		for (EPS_BudgetAnnualDtl annualDtl : annualDtls) {
			if (annualDtl.getAccruedAmount().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			if (annualDtl.getIsMaintained() != 1) {

				Long oldAccruedAmountWBSID = TypeConvertor
						.toLong(annualDtl.originalValueByColumnName("AccruedAmountWBSID"));
				Long newAccruedAmountWBSID = annualDtl.getAccruedAmountWBSID();
				if (oldAccruedAmountWBSID > 0 && !oldAccruedAmountWBSID.equals(newAccruedAmountWBSID)) {
					// 修改conversionWBS元素
					EPS_BudgetAnnualDtl oldAnnualDtl = null;
					for (EPS_BudgetAnnualDtl conAnnualDtl : annualDtls) {
						if (conAnnualDtl.getBudgetWBSElementID().equals(oldAccruedAmountWBSID)
								&& conAnnualDtl.getBudgetYear() == annualDtl.getBudgetYear()) {
							oldAnnualDtl = conAnnualDtl;
							break;
						}
					}

					if (oldAnnualDtl != null) {
						oldAnnualDtl.setAssigned(oldAnnualDtl.getAssigned().subtract(annualDtl.getAccruedAmount()));
					}

				}

				continue;
			}
			clearAccruedAmount(annualDtl, annualDtls);
		}
	}

	/**
	 * Rolls the AssistAssigned of unmaintained child rows up into their parent rows of the same
	 * year. The SQL orders the parent elements by TRight ascending, and in nested-set numbering
	 * that puts a node before its ancestors. So an intermediate node's AssistAssigned is already
	 * stored when its own parent adds it up.
	 */
	public void childUpAssignedWBS(PS_Budget budget) throws Throwable {
		// Selects only elements that appear as the ParentID of another element, that is, the
		// elements that have children.
		DataTable table = this.getResultSet(new SqlString().append("select OID from eps_wbselement a  where projectID=")
				.appendPara(budget.getProjectID())
				.append(" and (select count(1) from eps_wbselement b where a.oid = b.parentid)>0 order by tright"));
		List<Long> conversionWBSList = new ArrayList<>();
		if (table == null)
			return;
		for (int i = 0; i < table.size(); i++) {
			conversionWBSList.add(table.getLong(i, "OID"));
		}

		for (Long conversionWBSID : conversionWBSList) {
			DataTable annualDtlTable = budget.getDataTable("EPS_BudgetAnnualDtl");
			for (int i = 0; i < annualDtlTable.size(); i++) {
				Long projectWBSElementID = annualDtlTable.getLong(i, "BudgetWBSElementID");
				// IsMaintained as it was saved, unlike newIsMaintained, which is the value in the
				// document now.
				int oldIsMaintained = TypeConvertor.toInteger(annualDtlTable.getOriginalObject(i, "IsMaintained"));
				int newIsMaintained = annualDtlTable.getInt(i, "IsMaintained");
				Long oid = annualDtlTable.getLong(i, "OID");
				int rowState = annualDtlTable.getState(i);
				int entBudgetYear = annualDtlTable.getInt(i, "BudgetYear");
				// 先赋值，第二次循环完成加总
				if (projectWBSElementID.equals(conversionWBSID)) {
					// Only parent rows that are unsaved, in row state 1, or saved as unmaintained
					// are recalculated; all other rows keep their values.
					if (oid.longValue() == 0 || rowState == 1 || oldIsMaintained == 0) {
						BigDecimal temAssigned = BigDecimal.ZERO;
						for (int j = 0; j < annualDtlTable.size(); j++) {
							Long parentWBSID = annualDtlTable.getLong(j, "WBS_ParentID");
							int thisEntBudgetYear = annualDtlTable.getInt(j, "BudgetYear");
							int thisIsMaintained = annualDtlTable.getInt(j, "IsMaintained");
							BigDecimal assistAssigned = annualDtlTable.getNumeric(j, "AssistAssigned");
							// 条件：子行的父ID等于当前WBS，年份相等，非设置金额，辅助分配值不为0
							if (projectWBSElementID.equals(parentWBSID) && thisEntBudgetYear == entBudgetYear
									&& thisIsMaintained == 0 && assistAssigned.compareTo(BigDecimal.ZERO) != 0) {
								// 子WBS元素在conversionWBSList中时，其累计分配值一起加总
								Boolean isCross = false;
								if (conversionWBSList.contains(annualDtlTable.getLong(j, "BudgetWBSElementID"))) {
									isCross = true;
								}
								// Before the child's accrued amount is read back, its
								// AccruedAmountWBSID is refreshed to the nearest maintained
								// ancestor row of the same year.
								BigDecimal accruedAmount = annualDtlTable.getNumeric(j, "AccruedAmount");
								if (accruedAmount.compareTo(BigDecimal.ZERO) != 0) {
									Long accruedWBSID = findAccruedAmountWBSID(annualDtlTable, j);
									annualDtlTable.setLong(j, "AccruedAmountWBSID", accruedWBSID);
								}
								temAssigned = temAssigned.add(assistAssigned);
								Long accruedAmountWBSID = annualDtlTable.getLong(j, "AccruedAmountWBSID");
								if (accruedAmountWBSID > 0) {
									// 如果没有清除的情况下，才将他的累计分配加总进去
									if (isCross) {
										temAssigned = temAssigned.add(accruedAmount);
									}
								}
							}
						}
						// 把累计的assistAssigned设置到Assigned中
						if (newIsMaintained == 1) {
							// Example: children with 40 and 60 and a parent AccruedAmount of 10
							// give an Assigned of 110.
							annualDtlTable.setNumeric(i, "Assigned",
									temAssigned.add(annualDtlTable.getNumeric(i, "AccruedAmount")));
						} else {
							// 中间节点的下级累计暂存于AssistAssigned
							annualDtlTable.setNumeric(i, "AssistAssigned", temAssigned);
						}
					}
				}
			}
		}
	}

	/**
	 * Walks up the parent chain within one budget year. The first ancestor row that is maintained
	 * gives the result, and an unmaintained ancestor continues the search from its own row. It
	 * returns 0 when no row exists for the parent WBS in that year.
	 */
	private Long findAccruedAmountWBSID(DataTable annualDtlTable, int i) throws Throwable {
		Long parentWBSID = annualDtlTable.getLong(i, "WBS_ParentID");
		int thisEntBudgetYear = annualDtlTable.getInt(i, "BudgetYear");
		for (int j = 0; j < annualDtlTable.size(); j++) {
			Long projectWBSElementID = annualDtlTable.getLong(j, "BudgetWBSElementID");
			int eBudgetYear = annualDtlTable.getInt(j, "BudgetYear");
			int thisIsMaintained = annualDtlTable.getInt(j, "IsMaintained");
			if (projectWBSElementID.equals(parentWBSID) && eBudgetYear == thisEntBudgetYear) {
				if (thisIsMaintained == 1) {
					return projectWBSElementID;
				} else {
					return findAccruedAmountWBSID(annualDtlTable, j);
				}
			}
		}
		return 0L;
	}

	/**
	 * Subtracts a row's accrued amount from Assigned on its target WBS row of the same year, if
	 * that row is in the list. It then zeroes AccruedAmount and AccruedAmountWBSID on the row
	 * itself.
	 */
	private void clearAccruedAmount(EPS_BudgetAnnualDtl eps_budgetAnnualDtl,
			List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls) throws Throwable {

		EPS_BudgetAnnualDtl annualDtl = null;
		for (EPS_BudgetAnnualDtl conAnnualDtl : eps_budgetAnnualDtls) {
			if (conAnnualDtl.getBudgetWBSElementID().equals(eps_budgetAnnualDtl.getAccruedAmountWBSID())
					&& conAnnualDtl.getBudgetYear() == eps_budgetAnnualDtl.getBudgetYear()) {
				annualDtl = conAnnualDtl;
				break;
			}
		}
		if (annualDtl != null) {
			annualDtl.setAssigned(annualDtl.getAssigned().subtract(eps_budgetAnnualDtl.getAccruedAmount()));
		}
		eps_budgetAnnualDtl.setAccruedAmount(BigDecimal.ZERO);
		eps_budgetAnnualDtl.setAccruedAmountWBSID(0L);
	}
}
