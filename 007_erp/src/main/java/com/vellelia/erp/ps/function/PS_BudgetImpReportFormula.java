/*
 * Builds the rows of a project budget implementation report as a DataTable from the caller's
 * parameters. getBudgetImp clears the report document's existing detail rows and loads the budget
 * head for the version, project and controlling area. It then reads that head's annual detail view
 * rows in WBS left-value order. Each WBS element at or above the display level becomes its own row
 * with budget, commitment and actual amounts, while deeper elements only add their assigned,
 * commitment and actual amounts to the enclosing display-level row. That row is found by
 * left/right value containment. The two small helpers turn a year into yyyyMMdd strings for its
 * first and last day.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.ECO_BudgetProfile;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtlView;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtlView_Loader;
import com.vellelia.erp.billentity.EPS_BudgetHead;
import com.vellelia.erp.billentity.EPS_BudgetImplementation_Rpt;
import com.vellelia.erp.billentity.EPS_CommitmentDtl;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_BudgetImplementation_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PS_BudgetImpReportFormula extends EntityContextAction {

	public PS_BudgetImpReportFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * TotalYear chooses the mode: 1 merges all years per WBS element and stamps FiscalYear -1, and
	 * any other value keeps one row per element and year, optionally limited to FiscalYear. Both
	 * modes exclude view rows whose FiscalYear is 9999.
	 */
	public DataTable getBudgetImp() throws Throwable {

		Long ControllingAreaID = TypeConvertor.toLong(getMidContext().getPara("ControllingAreaID"));// 控制范围
		Long VersionID = TypeConvertor.toLong(getMidContext().getPara("VersionID"));// 预算版本
		Long WBSElementID = TypeConvertor.toLong(getMidContext().getPara("WBSElementID"));// WBS要素
		Long celeProjectID = TypeConvertor.toLong(getMidContext().getPara("ProjectID"));// 项目
		int TotalYear = TypeConvertor.toInteger(getMidContext().getPara("TotalYear"));// 年度累计 1 累计 2 年度
		int ShowLevel = TypeConvertor.toInteger(getMidContext().getPara("ShowLevel"));// 显示级别
		int FiscalYear = TypeConvertor.toInteger(getMidContext().getPara("FiscalYear"));// 查询年度
		// The report is parsed from the current document so its existing detail entries can be
		// removed before the table is rebuilt.
		PS_BudgetImplementation_Rpt report = PS_BudgetImplementation_Rpt.parseDocument(getDocument());
		List<EPS_BudgetImplementation_Rpt> eps_budgetImplementation_Rpts = report.eps_budgetImplementation_Rpts();
		// Deletes from the end, so removing an entry does not shift the indices still to be
		// visited.
		for (int i = eps_budgetImplementation_Rpts.size() - 1; i >= 0; i--) {// 清空原有条目
			EPS_BudgetImplementation_Rpt eps_budgetImplementation_Rpt = eps_budgetImplementation_Rpts.get(i);
			report.deleteEPS_BudgetImplementation_Rpt(eps_budgetImplementation_Rpt);

		}
		DataTable dataTable = new DataTable();
		// 按报表明细表结构生成数据表
		dataTable = ERPDataTableUtil.generateDataTable(
				MetaFactory.getGlobalInstance().getMetaForm("PS_BudgetImplementation_Rpt"), "EPS_BudgetImplementation_Rpt");
		// The head's SOID limits the annual detail view to this one budget.
		EPS_BudgetHead eps_budgetHead = EPS_BudgetHead.loader(getMidContext()).VersionID(VersionID)
				.ProjectID(celeProjectID).ControllingAreaID(ControllingAreaID).load();
		EPS_BudgetAnnualDtlView_Loader eps_budgetAnnualDtlView_Loader = EPS_BudgetAnnualDtlView
				.loader(getMidContext()).SOID(eps_budgetHead.getSOID());
		// A positive WBSElementID restricts the view to that element; zero or less reads every
		// element of the budget.
		if (WBSElementID > 0)
			eps_budgetAnnualDtlView_Loader.WBSElementID(WBSElementID);
		int TempAssigned = 0;
		int TempUnassigned = 0;
		int TempFundsAllocationAmount = 0;
		EPS_Project eps_project = EPS_Project.loader(getMidContext()).OID(celeProjectID).loadNotNull();
		// The profile's IsRelease flag picks the base for remaining available money: approved
		// budget when it is 1, current budget otherwise.
		ECO_BudgetProfile eco_budgetProfile = ECO_BudgetProfile.load(getMidContext(),
				eps_project.getBudgetProfileID());
		if (TotalYear == 1) {// 累计
			// WBSTLeft order matters, because in a nested set a parent's left value is smaller
			// than its children's. Each display-level row is therefore appended before any deeper
			// element searches for it.
			List<EPS_BudgetAnnualDtlView> eps_budgetAnnualDtlViews = eps_budgetAnnualDtlView_Loader
					.FiscalYear("!=", 9999).orderBy("WBSTLeft").loadList();
			// With no budget rows, the empty table that already has the report's columns is
			// returned.
			if (eps_budgetAnnualDtlViews == null || eps_budgetAnnualDtlViews.size() == 0)
				return dataTable;
			// 合并相同的WBS元素
			Map<Long, List<EPS_BudgetAnnualDtlView>> budgetAnnualDetail = new LinkedHashMap<Long, List<EPS_BudgetAnnualDtlView>>();
			// Groups the yearly rows by WBS element. The LinkedHashMap keeps first-seen WBSTLeft
			// order, so ancestors are still handled before their descendants.
			for (EPS_BudgetAnnualDtlView eps : eps_budgetAnnualDtlViews) {
				List<EPS_BudgetAnnualDtlView> budgetAnnualDetailss = budgetAnnualDetail.computeIfAbsent(
						eps.getWBSElementID(), k -> new ArrayList<EPS_BudgetAnnualDtlView>());
				budgetAnnualDetailss.add(eps);
			}
			for (Map.Entry<Long, List<EPS_BudgetAnnualDtlView>> aa : budgetAnnualDetail.entrySet()) {
				int TempWBSLeft = 0;
				int TempWBSRight = 0;
				int TempHierarchy = 0;
				int TaskID = 0;// 任务ID
				int ParentRowIndex = 0;// 上级行号
				BigDecimal bigbudget = BigDecimal.ZERO;// 预算
				BigDecimal bigcurrent = BigDecimal.ZERO;// 当前预算
				BigDecimal bigtotalSupp = BigDecimal.ZERO;// 补充预算
				BigDecimal bigtotalReturn = BigDecimal.ZERO;// 退回预算
				BigDecimal bigApproveBudget = BigDecimal.ZERO;// 批准预算
				BigDecimal bigUnapproveBudget = BigDecimal.ZERO;// 未批准预算
				BigDecimal bigAssigned = BigDecimal.ZERO;// 已分配金额
				BigDecimal bigCommitment = BigDecimal.ZERO;// 承诺
				BigDecimal bigActualAmount = BigDecimal.ZERO;// 实际金额
				long WBSParentID = 0l;// 上级元素id
				List<EPS_BudgetAnnualDtlView> k = aa.getValue();
				Long wbsid = aa.getKey();
				// Sums each budget amount over all years of the element; the tree indexes and
				// parent ID are taken from the last row of the group.
				for (EPS_BudgetAnnualDtlView wbsdetail : k) {
					bigbudget = bigbudget.add(wbsdetail.getBudget());
					bigcurrent = bigcurrent.add(wbsdetail.getCurrentBudget());
					bigtotalSupp = bigtotalSupp.add(wbsdetail.getTotalSupplement());
					bigtotalReturn = bigtotalReturn.add(wbsdetail.getTotalReturn());
					bigApproveBudget = bigApproveBudget.add(wbsdetail.getApproveBudget());
					bigUnapproveBudget = bigUnapproveBudget.add(wbsdetail.getUnapproveBudget());
					bigAssigned = bigAssigned.add(wbsdetail.getAssigned());
					TaskID = wbsdetail.getTreeRowIndex();
					ParentRowIndex = wbsdetail.getParentTreeRowIndex();
					WBSParentID = wbsdetail.getWBSParentID();
				}
				// Commitments and voucher lines are read for the element across all years, unlike
				// the annual branch, which filters them by year.
				List<EPS_CommitmentDtl> eps_commitmentDtls = EPS_CommitmentDtl.loader(getMidContext())
						.WBSElementID(wbsid).loadList();
				List<ECO_VoucherDtl> eco_VoucherDtls = ECO_VoucherDtl.loader(getMidContext()).WBSElementID(wbsid)
						.loadList();
				if (eps_commitmentDtls != null) {
					for (EPS_CommitmentDtl eps_commitmentDtl : eps_commitmentDtls) {// 累计承诺
						bigCommitment = bigCommitment.add(eps_commitmentDtl.getLocalCryRemainingValue());
					}
				}
				if (eco_VoucherDtls != null) {
					// Each voucher line's money is signed by its direction: 100 with direction -1
					// contributes -100, and with direction 1 it contributes 100.
					for (ECO_VoucherDtl eco_VoucherDtl : eco_VoucherDtls) {// 实际金额
						bigActualAmount = bigActualAmount
								.add(eco_VoucherDtl.getItemCOACMoney().multiply(new BigDecimal(eco_VoucherDtl.getDirection())));
					}
				}
				EPS_WBSElement eps_WBSElement = EPS_WBSElement.loader(getMidContext()).OID(wbsid).load();
				TempHierarchy = eps_WBSElement.getHierarchy();
				TempWBSLeft = eps_WBSElement.getTLeft();
				TempWBSRight = eps_WBSElement.getTRight();

				// Elements deeper than ShowLevel get no row of their own; their amounts roll up
				// into an existing row.
				if (TempHierarchy > ShowLevel)// 大于显示级别
				{
					int TempLevel = 0;
					int k1 = 0;
					int k2 = 0;
					int k3 = 0;
					// Linear search for the row at exactly ShowLevel whose left/right span
					// strictly encloses this element. For example, a row with WBSTLeft 2 and
					// WBSTRight 9 encloses an element with 3 and 4.
					for (k1 = 0; k1 < dataTable.size(); k1++) {
						TempLevel = dataTable.getInt(k1, "Level");// 级次
						k2 = dataTable.getInt(k1, "WBSTLeft");// 左值
						k3 = dataTable.getInt(k1, "WBSTRight");// 右值
						// 判断当前行是不是我们要加的程序包下，如果是就选择它下面的子程序
						if ((TempLevel == ShowLevel) && (TempWBSLeft > k2) && (TempWBSRight < k3)) {
							break;
						}

					}

					// When no enclosing row exists, the element is left out of the report. This
					// happens, for example, when WBSElementID narrows the view to a single deep
					// element.
					if (k1 == dataTable.size())
						continue;
					// Only assigned, commitment and actual amounts are added to the ancestor; its
					// budget columns keep the ancestor's own values.
					dataTable.setNumeric(k1, "Assigned",
							dataTable.getNumeric(k1, "Assigned").add(bigAssigned));

					dataTable.setNumeric(k1, "Commitment",
							dataTable.getNumeric(k1, "Commitment").add(bigCommitment));

					dataTable.setNumeric(k1, "ActualAmount",
							dataTable.getNumeric(k1, "ActualAmount").add(bigActualAmount));

					// Remaining money is recomputed from the ancestor's base column minus its now
					// larger Assigned, so it stays consistent after every roll-up.
					if (eco_budgetProfile.getIsRelease() == 1) {
						dataTable.setNumeric(k1, "RemAvailableMoney", dataTable.getNumeric(k1, "ApproveBudgetMoney")
								.subtract(dataTable.getNumeric(k1, "Assigned")));
					} else {
						dataTable.setNumeric(k1, "RemAvailableMoney",
								dataTable.getNumeric(k1, "CurrentBudget").subtract(dataTable.getNumeric(k1, "Assigned")));
					}
				} else {
					// Elements at or above the display level get a row with all their summed
					// amounts. FiscalYear -1 marks the row as a multi-year total.
					int k1 = dataTable.append();
					dataTable.setLong(k1, "ProjectID", celeProjectID);
					dataTable.setLong(k1, "WBSElementID", wbsid);
					dataTable.setInt(k1, "Level", TempHierarchy);
					dataTable.setInt(k1, "WBSTLeft", TempWBSLeft);
					dataTable.setInt(k1, "WBSTRight", TempWBSRight);
					dataTable.setInt(k1, "TreeRowIndex", TaskID);
					dataTable.setInt(k1, "ParentTreeRowIndex", ParentRowIndex);
					dataTable.setLong(k1, "WBSParentID", WBSParentID);
					dataTable.setNumeric(k1, "BudgetMoney", bigbudget);// 预算
					dataTable.setNumeric(k1, "CurrentBudget", bigcurrent);// 当前预算
					dataTable.setNumeric(k1, "SupplementMoney", bigtotalSupp);// 补充预算
					dataTable.setNumeric(k1, "ReturnMoney", bigtotalReturn);// 退回预算
					dataTable.setNumeric(k1, "ApproveBudgetMoney", bigApproveBudget);// 批准预算
					dataTable.setNumeric(k1, "UnapproveBudgetMoney", bigUnapproveBudget);// 未批准预算
					dataTable.setNumeric(k1, "Assigned", bigAssigned);// 已分配
					dataTable.setNumeric(k1, "Commitment", bigCommitment);// 承诺
					dataTable.setNumeric(k1, "ActualAmount", bigActualAmount);// 实际金额
					dataTable.setInt(k1, "FiscalYear", -1);// 财年
					// Example: approved 1000 and assigned 300 give 700 when IsRelease is 1;
					// otherwise the current budget minus 300 is stored.
					if (eco_budgetProfile.getIsRelease() == 1) {
						dataTable.setNumeric(k1, "RemAvailableMoney", bigApproveBudget.subtract(bigAssigned));// 批准预算-已分配金额
					} else {
						dataTable.setNumeric(k1, "RemAvailableMoney", bigcurrent.subtract(bigAssigned));// 当前预算-已分配金额
					}
				}
			}
		} else// 年度
		{
			// A positive FiscalYear limits the annual view to that year; zero or less keeps all
			// years.
			if (FiscalYear > 0) {
				eps_budgetAnnualDtlView_Loader.FiscalYear(FiscalYear);
			}
			// Ordering by year first keeps each year's tree in left-value order, so a year's
			// display-level rows precede its deeper rows.
			List<EPS_BudgetAnnualDtlView> eps_budgetAnnualDtlViews = eps_budgetAnnualDtlView_Loader
					.FiscalYear("!=", 9999).orderBy("FiscalYear").orderBy("WBSTLeft").loadList();// 不需要合并WBS相同的元素
			if (eps_budgetAnnualDtlViews != null) {
				for (EPS_BudgetAnnualDtlView eps : eps_budgetAnnualDtlViews) {
					EPS_WBSElement eps_WBSElement = EPS_WBSElement.loader(getMidContext()).OID(eps.getWBSElementID())
							.load();
					int TempHierarchy = eps_WBSElement.getHierarchy();
					int TempWBSLeft = eps_WBSElement.getTLeft();
					int TempWBSRight = eps_WBSElement.getTRight();
					// 计算承诺和实际金额
					BigDecimal commitment = BigDecimal.ZERO;// 承诺
					BigDecimal actualAmount = BigDecimal.ZERO;// 实际金额
					// Commitments are restricted to the row's year and element, so each yearly row
					// carries only that year's commitment.
					List<EPS_CommitmentDtl> eps_commitmentDtls = EPS_CommitmentDtl.loader(getMidContext())
							.FiscalYear(eps.getFiscalYear()).WBSElementID(eps.getWBSElementID()).loadList();
					if (eps_commitmentDtls != null) {
						for (EPS_CommitmentDtl eps_commitmentDtl : eps_commitmentDtls) {// 累计承诺
							commitment = commitment.add(eps_commitmentDtl.getLocalCryRemainingValue());
						}
					}
					// Voucher lines are matched on ItemFiscalYear to the view row's year.
					List<ECO_VoucherDtl> eco_VoucherDtls = ECO_VoucherDtl.loader(getMidContext())
							.ItemFiscalYear(eps.getFiscalYear()).WBSElementID(eps.getWBSElementID()).loadList();
					if (eco_VoucherDtls != null) {
						for (ECO_VoucherDtl eco_VoucherDtl : eco_VoucherDtls) {// 实际金额
							actualAmount = actualAmount.add(eco_VoucherDtl.getItemCOACMoney().multiply(new BigDecimal(eco_VoucherDtl.getDirection())));
						}
					}

					// Same roll-up as the cumulative branch, with one difference: the enclosing
					// row must also have the same fiscal year, so one year's amounts never land in
					// another year's row.
					if (TempHierarchy > ShowLevel)// 大于显示级别
					{
						int TempLevel = 0;
						int k1 = 0;
						int k2 = 0;
						int k3 = 0;
						for (k1 = 0; k1 < dataTable.size(); k1++) {
							TempLevel = dataTable.getInt(k1, "Level");// 级次
							k2 = dataTable.getInt(k1, "WBSTLeft");// 左值
							k3 = dataTable.getInt(k1, "WBSTRight");// 右值
							// 判断当前行是不是我们要加的程序包下，如果是就选择它下面的子程序
							if ((TempLevel == ShowLevel) && (TempWBSLeft > k2) && (TempWBSRight < k3)
									&& (eps.getFiscalYear() == dataTable.getInt(k1, "FiscalYear"))) {
								break;
							}

						}
						// With no same-year enclosing row, this yearly view row is not added
						// anywhere.
						if (k1 == dataTable.size())
							continue;
						dataTable.setNumeric(k1, "Assigned",
								dataTable.getNumeric(k1, "Assigned").add(eps.getAssigned()));

						dataTable.setNumeric(k1, "Commitment",
								dataTable.getNumeric(k1, "Commitment").add(commitment));

						dataTable.setNumeric(k1, "ActualAmount",
								dataTable.getNumeric(k1, "ActualAmount").add(actualAmount));

						if (eco_budgetProfile.getIsRelease() == 1) {
							dataTable.setNumeric(k1, "RemAvailableMoney", dataTable.getNumeric(k1, "ApproveBudgetMoney")
									.subtract(dataTable.getNumeric(k1, "Assigned")));
						} else {
							dataTable.setNumeric(k1, "RemAvailableMoney", dataTable.getNumeric(k1, "CurrentBudget")
									.subtract(dataTable.getNumeric(k1, "Assigned")));
						}
					} else {
						// Each qualifying yearly view row is copied as it is, without merging, and
						// keeps its real fiscal year.
						int k1 = dataTable.append();
						dataTable.setLong(k1, "ProjectID", celeProjectID);
						dataTable.setLong(k1, "WBSElementID", eps.getWBSElementID());
						dataTable.setInt(k1, "Level", TempHierarchy);
						dataTable.setInt(k1, "WBSTLeft", TempWBSLeft);
						dataTable.setInt(k1, "WBSTRight", TempWBSRight);
						dataTable.setInt(k1, "TreeRowIndex", eps.getTreeRowIndex());
						dataTable.setInt(k1, "ParentTreeRowIndex", eps.getParentTreeRowIndex());
						dataTable.setLong(k1, "WBSParentID", eps.getWBSParentID());
						dataTable.setNumeric(k1, "BudgetMoney", eps.getBudget());// 预算
						dataTable.setNumeric(k1, "CurrentBudget", eps.getCurrentBudget());// 当前预算
						dataTable.setNumeric(k1, "SupplementMoney", eps.getTotalSupplement());// 补充预算
						dataTable.setNumeric(k1, "ReturnMoney", eps.getTotalReturn());// 退回预算
						dataTable.setNumeric(k1, "ApproveBudgetMoney", eps.getApproveBudget());// 批准预算
						dataTable.setNumeric(k1, "UnapproveBudgetMoney", eps.getUnapproveBudget());// 未批准预算
						dataTable.setNumeric(k1, "Assigned", eps.getAssigned());// 已分配
						dataTable.setNumeric(k1, "Commitment", commitment);// 承诺
						dataTable.setNumeric(k1, "ActualAmount", actualAmount);// 实际金额
						dataTable.setInt(k1, "FiscalYear", eps.getFiscalYear());// 财年
						if (eco_budgetProfile.getIsRelease() == 1) {
							dataTable.setNumeric(k1, "RemAvailableMoney",
									eps.getApproveBudget().subtract(eps.getAssigned()));// 批准预算-已分配金额
						} else {
							dataTable.setNumeric(k1, "RemAvailableMoney",
									eps.getCurrentBudget().subtract(eps.getAssigned()));// 当前预算-已分配金额
						}
					}
				}
			}
		}

		return dataTable;
	}
	/**
	 * Appends 0101 to the year's text, giving a yyyyMMdd string for the first day of that year.
	 */
	public String getFirstYear(Long FiscalYear) {// 将某年的第一天转化为日期字符串
		String year = TypeConvertor.toString(FiscalYear);
		return year + "0101";
	}

	/**
	 * Appends 1231 to the year's text, giving a yyyyMMdd string for the last day of that year.
	 */
	public String getLastYear(Long FiscalYear) {// 将某年的最后一天转化为日期字符串
		String year = TypeConvertor.toString(FiscalYear);
		return year + "1231";
	}
}
