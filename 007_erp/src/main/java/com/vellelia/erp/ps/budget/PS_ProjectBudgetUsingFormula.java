/*
 * Builds the project budget-usage report and supplies helper values for its filters.
 * getProjectBudgetUsingDtl reads the filter parameters and the report's fiscal year, and loads
 * budget headers and annual details of the version with code "0". It writes one tree-shaped row
 * set: one row per project and one per annual detail, with commitments and actual voucher amounts
 * added. It then rolls child totals up into their parents and, in the cumulative mode, merges
 * repeated WBS rows. getFiscalYear produces the fiscal-year option list, including the -1 and 9999
 * values that getProjectBudgetUsingDtl treats specially. getToWBSElement and the two date helpers
 * derive default filter bounds.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.billentity.ECO_BudgetProfile;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl_Loader;
import com.vellelia.erp.billentity.EPS_BudgetHead;
import com.vellelia.erp.billentity.EPS_BudgetHead_Loader;
import com.vellelia.erp.billentity.EPS_CommitmentDtl;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectBudgetUsing_Rpt;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_ProjectBudgetUsingReport;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class PS_ProjectBudgetUsingFormula extends EntityContextAction {
	public PS_ProjectBudgetUsingFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Rebuilds the report table from scratch on each call. It clears the existing rows, fills new
	 * ones project by project, then runs two passes over the whole table: a bottom-up rollup and,
	 * for year -1 only, a merge of duplicate WBS rows.
	 */
	public void getProjectBudgetUsingDtl() throws Throwable {
		Long itemControllingAreaID = TypeConvertor.toLong(this.getMidContext()
				.getPara("ItemControllingAreaID"));
		Long fromProjectID = TypeConvertor.toLong(this.getMidContext()
				.getPara("FromProjectID"));
		Long toProjectID = TypeConvertor.toLong(this.getMidContext().getPara(
				"ToProjectID"));
		Long fromWBSElementID = TypeConvertor.toLong(this.getMidContext()
				.getPara("FromWBSElementID"));
		Long toWBSElementID = TypeConvertor.toLong(this.getMidContext()
				.getPara("ToWBSElementID"));

		PS_ProjectBudgetUsingReport eps_projectBudgetUsingReport = PS_ProjectBudgetUsingReport
				.parseDocument(this.getDocument());

		List<EPS_ProjectBudgetUsing_Rpt> dbList = eps_projectBudgetUsingReport.eps_projectBudgetUsing_Rpts();
		// Existing report rows are removed back to front, so each run starts from an empty table
		// rather than adding to an earlier result.
		if (dbList != null && !dbList.isEmpty()) {
			for (int i = dbList.size() - 1; i >= 0; i--) {
				EPS_ProjectBudgetUsing_Rpt rpt = dbList.get(i);
				eps_projectBudgetUsingReport.deleteEPS_ProjectBudgetUsing_Rpt(rpt);
			}
		}

		int fiscalYear = TypeConvertor.toInteger(eps_projectBudgetUsingReport.getHeadFiscalYear());
		// An unset or zero fiscal year is treated as 9999, which getFiscalYear lists as the
		// overall value.
		if (fiscalYear == 0) {
			fiscalYear = 9999;
		}
		DataTable eps_projectBudgetUsingerptTable = eps_projectBudgetUsingReport.getDataTable("EPS_ProjectBudgetUsing_Rpt");
		// Both the header query and every annual detail query below are restricted to this
		// version.
		Long eco_versionOID = ECO_Version.loader(this._context).Code("0").loadNotNull().getOID();

		EPS_BudgetHead_Loader eps_budgetHead_loader = EPS_BudgetHead.loader(this.getMidContext()).VersionID(eco_versionOID);
		if (itemControllingAreaID > 0L) {
			eps_budgetHead_loader.ControllingAreaID(itemControllingAreaID);
		}
		// A range is applied only when both bounds are set. A lone "from" bound matches that exact
		// project, while a lone "to" bound means everything up to it. For example, from 5 with to
		// 0 loads only project 5. The WBS filter below follows the same rule.
		if (fromProjectID > 0L || toProjectID > 0L) {
			if (fromProjectID > 0L && toProjectID > 0L) {
				eps_budgetHead_loader.ProjectID(">=", Long.valueOf(fromProjectID));
				eps_budgetHead_loader.ProjectID("<=", Long.valueOf(toProjectID));
			} else {
				if (fromProjectID > 0L) {
					eps_budgetHead_loader.ProjectID(Long.valueOf(fromProjectID));
				} else {
					eps_budgetHead_loader.ProjectID("<=", Long.valueOf(toProjectID));
				}
			}
		}

		List<EPS_BudgetHead> budgetHeads = eps_budgetHead_loader.loadList();

		if (budgetHeads == null) {
			return;
		}

		// TreeRowIndex numbers rows from 1 in the order they are appended. ParentTreeRowIndex 0
		// marks a top-level row, which is how project rows are written.
		int treeRowIndex = 1;
		BigDecimal sumActual = BigDecimal.ZERO;
		BigDecimal sumCommitment = BigDecimal.ZERO;
		BigDecimal sumAssigned = BigDecimal.ZERO;
		BigDecimal sumBudget = BigDecimal.ZERO;
		EPS_BudgetAnnualDtl eps_budgetAnnualDtl;
		for (EPS_BudgetHead budgetHead : budgetHeads) {
			BigDecimal budget = BigDecimal.ZERO;
			EPS_BudgetAnnualDtl_Loader eps_budgetAnnualDtl_Loader = EPS_BudgetAnnualDtl.loader(getMidContext()).VersionID(eco_versionOID);
			if (fromWBSElementID > 0L || toWBSElementID > 0L) {
				if (fromWBSElementID > 0L && toWBSElementID > 0L) {
					eps_budgetAnnualDtl_Loader.WBSElementID(">=", Long.valueOf(fromWBSElementID));
					eps_budgetAnnualDtl_Loader.WBSElementID("<=", Long.valueOf(toWBSElementID));
				} else {
					if (fromWBSElementID > 0L) {
						eps_budgetAnnualDtl_Loader.WBSElementID(Long.valueOf(fromWBSElementID));
					} else {
						eps_budgetAnnualDtl_Loader.WBSElementID("<=", Long.valueOf(toWBSElementID));
					}
				}
			}

			List<EPS_BudgetAnnualDtl> budgetAnnualDtls = null;
			// Year -1 is the cumulative option. It loads every year except the 9999 overall value,
			// sorted by year and then WBS code, so one WBS element can yield several rows here.
			if (fiscalYear != -1) {
				budgetAnnualDtls = eps_budgetAnnualDtl_Loader.SOID(budgetHead.getSOID())
						.FiscalYear(fiscalYear)
						.orderBy("WBSElementCode").loadList();
			} else {
				budgetAnnualDtls = eps_budgetAnnualDtl_Loader.SOID(budgetHead.getSOID())
						.FiscalYear("!=", Integer.valueOf(9999))
						.orderBy("FiscalYear").asc()
						.orderBy("WBSElementCode").loadList();
			}
			if (budgetAnnualDtls == null) {
				continue;
			}

			// The project's header row is appended before its detail rows, so each project's
			// children always follow it in the table.
			int eps_projectBudgetUsingerptRow = eps_projectBudgetUsingerptTable.append();
			for (Iterator annualDtlIterator = budgetAnnualDtls.iterator(); annualDtlIterator.hasNext();) {
				eps_budgetAnnualDtl = (EPS_BudgetAnnualDtl) annualDtlIterator.next();
				// Only details whose WBS parent is 0 count toward the project row's budget, so
				// nested elements are not counted twice. For example, top elements of 100 and 50
				// with a child of 30 give 150.
				if (eps_budgetAnnualDtl.getWBSParentID().longValue() == 0L) {
					budget = budget.add(eps_budgetAnnualDtl.getCurrentBudget());
				}
			}
			eps_projectBudgetUsingerptTable.setLong(eps_projectBudgetUsingerptRow, "ObjectID", budgetHead.getProjectID());
			eps_projectBudgetUsingerptTable.setNumeric(eps_projectBudgetUsingerptRow, "Budget", budget);
			eps_projectBudgetUsingerptTable.setInt(eps_projectBudgetUsingerptRow, "FiscalYear", Integer.valueOf(fiscalYear));
			eps_projectBudgetUsingerptTable.setLong(eps_projectBudgetUsingerptRow, "WBSParentID", Long.valueOf(0L));
			eps_projectBudgetUsingerptTable.setInt(eps_projectBudgetUsingerptRow, "ParentTreeRowIndex", Integer.valueOf(0));
			eps_projectBudgetUsingerptTable.setInt(eps_projectBudgetUsingerptRow, "TreeRowIndex", Integer.valueOf(treeRowIndex));
			for (EPS_BudgetAnnualDtl eps_budgetAnnualDtl2 : budgetAnnualDtls) {
				treeRowIndex++;
				eps_projectBudgetUsingerptRow = eps_projectBudgetUsingerptTable.append();

				BigDecimal act = BigDecimal.ZERO;
				BigDecimal commit = BigDecimal.ZERO;
				List<EPS_CommitmentDtl> eps_commitmentDtls = null;
				// For 9999, commitments and vouchers of every year are summed. Any other value,
				// including -1, restricts them to the detail's own fiscal year.
				if (fiscalYear != 9999) {
					eps_commitmentDtls = EPS_CommitmentDtl.loader(this.getMidContext())
							.FiscalYear(eps_budgetAnnualDtl2.getFiscalYear())
							.WBSElementID(eps_budgetAnnualDtl2.getWBSElementID())
							.loadList();
				} else {
					eps_commitmentDtls = EPS_CommitmentDtl.loader(this.getMidContext())
							.WBSElementID(eps_budgetAnnualDtl2.getWBSElementID())
							.loadList();
				}
				if (eps_commitmentDtls != null) {
					for (EPS_CommitmentDtl eps_commitmentDtl : eps_commitmentDtls) {
						commit = commit.add(eps_commitmentDtl.getLocalCryRemainingValue());
					}
				}
				List<ECO_VoucherDtl> eco_voucherDtls = null;
				if (fiscalYear != 9999) {
					eco_voucherDtls = ECO_VoucherDtl.loader(this.getMidContext())
							.ItemFiscalYear(eps_budgetAnnualDtl2.getFiscalYear())
							.WBSElementID(eps_budgetAnnualDtl2.getWBSElementID())

							.loadList();
				} else {
					eco_voucherDtls = ECO_VoucherDtl.loader(this.getMidContext())
							.WBSElementID(eps_budgetAnnualDtl2.getWBSElementID())
							.loadList();
				}
				if (eco_voucherDtls != null) {
					for (ECO_VoucherDtl eCO_VoucherDtl : eco_voucherDtls) {
						act = act.add(eCO_VoucherDtl.getItemMoney());
					}
				}

				eps_projectBudgetUsingerptTable.setLong(eps_projectBudgetUsingerptRow, "ObjectID", eps_budgetAnnualDtl2.getWBSElementID());
				eps_projectBudgetUsingerptTable.setNumeric(eps_projectBudgetUsingerptRow, "Budget", eps_budgetAnnualDtl2.getCurrentBudget());
				eps_projectBudgetUsingerptTable.setNumeric(eps_projectBudgetUsingerptRow, "Assigned", eps_budgetAnnualDtl2.getAssigned());
				// Available starts as budget minus assigned for this detail alone; the rollup pass
				// below recomputes it after children are added.
				eps_projectBudgetUsingerptTable.setNumeric(eps_projectBudgetUsingerptRow, "Available", eps_budgetAnnualDtl2.getCurrentBudget().subtract(eps_budgetAnnualDtl2.getAssigned()));
				eps_projectBudgetUsingerptTable.setNumeric(eps_projectBudgetUsingerptRow, "Commitment", commit);
				eps_projectBudgetUsingerptTable.setNumeric(eps_projectBudgetUsingerptRow, "Actual", act);
				eps_projectBudgetUsingerptTable.setInt(eps_projectBudgetUsingerptRow, "FiscalYear", Integer.valueOf(fiscalYear));
				eps_projectBudgetUsingerptTable.setInt(eps_projectBudgetUsingerptRow, "TreeRowIndex", Integer.valueOf(treeRowIndex));
				EPS_ProjectConstruct eps_projectConstruct = EPS_ProjectConstruct.loader(this.getMidContext())
						.SOID(eps_budgetAnnualDtl2.getWBSElementID())
						.load();
				eps_projectBudgetUsingerptTable.setLong(eps_projectBudgetUsingerptRow, "WBSParentID", eps_projectConstruct.getParentID());
				// This scans every row appended so far, and if several rows carry the parent's ID,
				// the last one wins. With no match the row stays top-level with 0.
				int parentTreeIndex = 0;
				for (int i = 0; i < eps_projectBudgetUsingerptTable.size(); i++) {
					if (eps_projectBudgetUsingerptTable.getLong(i, "ObjectID").equals(eps_projectConstruct.getParentID())) {
						parentTreeIndex = eps_projectBudgetUsingerptTable.getInt(i, "TreeRowIndex");
					}
				}
				eps_projectBudgetUsingerptTable.setInt(eps_projectBudgetUsingerptRow, "ParentTreeRowIndex", Integer.valueOf(parentTreeIndex));
			}
			treeRowIndex++;
		}
		// The rollup walks the table from the bottom. Each row adds Actual, Commitment and
		// Assigned from later rows whose ParentTreeRowIndex equals its own TreeRowIndex. Children
		// always sit below their parent and are processed first, so they already hold their
		// subtree totals and sums carry up the whole tree. For example, children with actuals 5
		// and 7 under a parent with 2 give the parent 14. Budget is not rolled up, so Available
		// becomes the row's own budget minus the rolled-up assigned amount.
		for (int i = eps_projectBudgetUsingerptTable.size() - 1; i >= 0; i--) {
			BigDecimal act = eps_projectBudgetUsingerptTable.getNumeric(i, "Actual");
			BigDecimal commit = eps_projectBudgetUsingerptTable.getNumeric(i, "Commitment");
			BigDecimal assigned = eps_projectBudgetUsingerptTable.getNumeric(i, "Assigned");
			BigDecimal busget = eps_projectBudgetUsingerptTable.getNumeric(i, "Budget");
			int parentTreeRowIndex = eps_projectBudgetUsingerptTable.getInt(i, "TreeRowIndex");
			for (int j = eps_projectBudgetUsingerptTable.size() - 1; j >= i; j--) {
				if (eps_projectBudgetUsingerptTable.getInt(j, "ParentTreeRowIndex").equals(
						Integer.valueOf(parentTreeRowIndex))) {
					act = act.add(eps_projectBudgetUsingerptTable.getNumeric(j, "Actual"));
					commit = commit.add(eps_projectBudgetUsingerptTable.getNumeric(j, "Commitment"));
					assigned = assigned.add(eps_projectBudgetUsingerptTable.getNumeric(j, "Assigned"));
				}
			}
			eps_projectBudgetUsingerptTable.setNumeric(i, "Actual", act);
			eps_projectBudgetUsingerptTable.setNumeric(i, "Commitment", commit);
			eps_projectBudgetUsingerptTable.setNumeric(i, "Assigned", assigned);
			eps_projectBudgetUsingerptTable.setNumeric(i, "Available", busget.subtract(assigned));
		}
		// In cumulative mode, each nested WBS row absorbs all later rows with the same ObjectID,
		// summing the budget and all amounts, so one row per element remains. Rows whose WBS
		// parent is 0, including project rows, are left as they are.
		if (fiscalYear == -1) {
			for (int i = 0; i < eps_projectBudgetUsingerptTable.size(); i++) {
				if (!eps_projectBudgetUsingerptTable.getLong(i, "WBSParentID").equals(Long.valueOf(0L))) {
					BigDecimal act = eps_projectBudgetUsingerptTable.getNumeric(i, "Actual");
					BigDecimal commit = eps_projectBudgetUsingerptTable.getNumeric(i, "Commitment");
					BigDecimal assigned = eps_projectBudgetUsingerptTable.getNumeric(i, "Assigned");
					BigDecimal budget = eps_projectBudgetUsingerptTable.getNumeric(i, "Budget");
					for (int j = i + 1; j < eps_projectBudgetUsingerptTable.size(); j++) {
						if (eps_projectBudgetUsingerptTable.getLong(i, "ObjectID").equals(eps_projectBudgetUsingerptTable.getLong(j, "ObjectID"))) {
							budget = budget.add(eps_projectBudgetUsingerptTable.getNumeric(j, "Budget"));
							assigned = assigned.add(eps_projectBudgetUsingerptTable.getNumeric(j, "Assigned"));
							commit = commit.add(eps_projectBudgetUsingerptTable.getNumeric(j, "Commitment"));
							act = act.add(eps_projectBudgetUsingerptTable.getNumeric(j, "Actual"));
							eps_projectBudgetUsingerptTable.delete(j);
							// Deleting row j shifts the following rows up by one, so j is stepped
							// back to examine the row that moved into its place.
							j--;
						}
					}
					eps_projectBudgetUsingerptTable.setNumeric(i, "Actual", act);
					eps_projectBudgetUsingerptTable.setNumeric(i, "Commitment", commit);
					eps_projectBudgetUsingerptTable.setNumeric(i, "Assigned", assigned);
					eps_projectBudgetUsingerptTable.setNumeric(i, "Budget", budget);
					eps_projectBudgetUsingerptTable.setNumeric(i, "Available", budget.subtract(assigned));
				}
			}
		}
		eps_projectBudgetUsingReport.setDataTable("EPS_ProjectBudgetUsing_Rpt", eps_projectBudgetUsingerptTable);
	}

	/**
	 * Returns options as "value,label" pairs joined by semicolons. The list always starts with the
	 * cumulative option -1, then has 9999 if the budget profile allows overall values, then a run
	 * of years if it allows annual values.
	 */
	public String getFiscalYear(Long projectID) throws Throwable {
		String bfFormat = ";-1,各年度累计";
		Long budgetProfileID = Long.valueOf(0L);
		// With project 0 no profile is read and only the -1 option is returned. A project without
		// a budget profile raises an error message naming its code.
		if (projectID.compareTo(Long.valueOf(0L)) != 0) {
			EPS_Project eps_project = EPS_Project.load(this.getMidContext(), projectID);
			budgetProfileID = eps_project.getBudgetProfileID();
			if (budgetProfileID.longValue() <= 0L) {
				MessageFacade.throwException("PS_WBSCOSTPLANFORMULA000", new Object[] { eps_project.getCode() });
			}
		}
		if (budgetProfileID.longValue() > 0L) {
			ECO_BudgetProfile eco_budgetProfile = ECO_BudgetProfile.load(this.getMidContext(), budgetProfileID);
			if (eco_budgetProfile.getIsTotalValue() == 1) {
				bfFormat = bfFormat + ";" + "9999" + ",总体";
			}
			if (eco_budgetProfile.getIsAnnualValue() == 1) {
				// The profile's start offset shifts the current calendar year. Past years are
				// listed oldest first, then the current year, then future ones. For example, with
				// a current year of Y, start 0, past 2 and future 1, this gives Y-2, Y-1, Y, Y+1.
				int currentYear = eco_budgetProfile.getStart()
						+ ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
				if (eco_budgetProfile.getPast() > 0) {
					for (int past = eco_budgetProfile.getPast(); past > 0; past--) {
						int pastYear = currentYear - past;
						bfFormat = bfFormat + ";" + pastYear + "," + pastYear;
					}
				}
				bfFormat = bfFormat + ";" + currentYear + "," + currentYear;
				if (eco_budgetProfile.getFuture() > 0) {
					for (int i = 1; i <= eco_budgetProfile.getFuture(); i++) {
						int futureYear = currentYear + i;
						bfFormat = bfFormat + ";" + futureYear + "," + futureYear;
					}
				}
			}
		}
		// The string always begins with a semicolon, which substring(1) strips.
		return bfFormat.length() > 0 ? bfFormat.substring(1) : bfFormat;
	}

	/**
	 * Suggests an upper WBS bound for a given lower one. Using the nested-set TLeft and TRight
	 * values, it finds the elements of the "from" project that lie strictly inside the given
	 * element. It keeps the greatest code by string order, starting from the element's own code,
	 * so an element with no descendants returns itself.
	 */
	public Long getToWBSElement(Long fromWBSElementID) throws Throwable {
		Long fromProjectID = TypeConvertor.toLong(this.getMidContext()
				.getPara("FromProjectID"));
		List<EPS_WBSElement> wbsElements = EPS_WBSElement.loader(
				this.getMidContext()).ProjectID(fromProjectID).loadList();

		EPS_WBSElement fromWBSElement = EPS_WBSElement.load(
				this.getMidContext(), fromWBSElementID);
		String code = fromWBSElement.getCode();
		for (EPS_WBSElement wbsElement : wbsElements) {
			if ((wbsElement.getTLeft() > fromWBSElement.getTLeft())
					&& (wbsElement.getTRight() < fromWBSElement.getTRight())) {
				if (wbsElement.getCode().compareTo(code) > 0) {
					code = wbsElement.getCode();
				}
			}
		}
		// The element is looked up again by code alone, and the first match supplies the returned
		// ID.
		EPS_WBSElement wbsElement = EPS_WBSElement.loader(this.getMidContext()).Code(code).loadList().get(0);
		return wbsElement.getOID();

	}

	/**
	 * Appends month and day to the year, giving a yyyyMMdd string for the first day of that year;
	 * getLastYear gives the last day the same way.
	 */
	public String getFirstYear(Long fiscalYear) {
		String year = TypeConvertor.toString(fiscalYear);
		return year + "0101";

	}

	public String getLastYear(Long fiscalYear) {
		String year = TypeConvertor.toString(fiscalYear);
		return year + "1231";
	}
}
