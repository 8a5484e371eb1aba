/*
 * Static helpers for annual budget detail rows; no method keeps state, and each one receives the
 * context or the entities it needs. pGetExpCategoryID and getIsActiveCostCategory follow the same
 * chain, project to budget profile to the cost-category flag; the first also maps a cost element
 * to its category. newBudgetAnnualDtl and newBudgetAnnualViewDtl fill a row the caller has already
 * created, either for a WBS element or for a cost order. getExpCategorySumValue adds up one named
 * column over the other rows that share a POID.
 */
package com.vellelia.erp.ps.budget;

import com.vellelia.erp.billentity.ECO_BudgetProfile;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtlView;
import com.vellelia.erp.billentity.EPS_CostCategoryElementDtl;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class BudgetUtil {
	public static Long pGetExpCategoryID(RichDocumentContext _context, Long ProjectID, Long CostElementID)
			throws Throwable {
		// 获取projectID -> budgetprofileid
		EPS_Project objEPS_Project = EPS_Project.load(_context, ProjectID);
		// Loads the project, then its budget profile, to reach the flag that says whether cost
		// categories are active.
		Long objBudgetProfileID = objEPS_Project.getBudgetProfileID();
		ECO_BudgetProfile objECO_BudgetProfile = ECO_BudgetProfile.load(_context, objBudgetProfileID);
		int isActiveCostCategory = objECO_BudgetProfile.getIsActiveCostCategory();
		// Result when the flag is anything other than 1. For example, with the flag at 0 the
		// method returns 0L and never reads the cost element.
		Long objCostCategoryID = 0l;
		if (isActiveCostCategory == 1) {
			EPS_CostCategoryElementDtl objCostCategoryElementDtl = EPS_CostCategoryElementDtl.loader(_context)
					.CostElementID(CostElementID).load();
			// A matching detail row yields its SOID as the category id. With no match, the cost
			// element is not assigned to any category, so BUDGETUTIL000 is raised with the
			// element's use code and name.
			if (objCostCategoryElementDtl != null)
				objCostCategoryID = objCostCategoryElementDtl.getSOID();
			else {
				ECO_CostElement objCostElement = ECO_CostElement.load(_context, CostElementID);
				MessageFacade.throwException("BUDGETUTIL000", new Object[] { objCostElement.getUseCode(),
						objCostElement.getName() });
			}
		}
		return objCostCategoryID;
	}

	/*
	 * 方法描述：新增预算详情
	 */
	public static void newBudgetAnnualDtl(Boolean IsWBSElementFlag, EPS_BudgetAnnualDtl objEPS_BudgetAnnualDtl,
			Long SOID, int FiscalYear, Long POID, EPS_Project objEPS_Project, EPS_WBSElement objEPS_WBSElement,
			ECO_CostOrder objECO_CostOrder, Long VersionID, Long CategoryID, String VersionCode) throws Throwable {
		// Sets the key fields that both branches share. IsWBSElementFlag is unboxed, so it must
		// not be null. Each branch reads only its own objects: the WBS branch never touches
		// objECO_CostOrder, and the cost-order branch never touches objEPS_Project or
		// objEPS_WBSElement, so the unused ones may be null.
		objEPS_BudgetAnnualDtl.setSOID(SOID);
		objEPS_BudgetAnnualDtl.setPOID(POID);
		objEPS_BudgetAnnualDtl.setVersionID(VersionID);
		objEPS_BudgetAnnualDtl.setVersionCode(VersionCode);
		objEPS_BudgetAnnualDtl.setFiscalYear(FiscalYear);
		objEPS_BudgetAnnualDtl.setCostCategoryID(CategoryID);
		if (IsWBSElementFlag) {
			// Copies the element's parent, TLeft, TRight and hierarchy onto the row. Currency and
			// controlling area come from the project, not from the element.
			objEPS_BudgetAnnualDtl.setWBSElementID(objEPS_WBSElement.getOID());
			objEPS_BudgetAnnualDtl.setWBSParentID(objEPS_WBSElement.getParentID());
			objEPS_BudgetAnnualDtl.setWBSTLeft(objEPS_WBSElement.getTLeft());
			objEPS_BudgetAnnualDtl.setWBSTRight(objEPS_WBSElement.getTRight());
			objEPS_BudgetAnnualDtl.setTreeLevel(objEPS_WBSElement.getHierarchy());
			objEPS_BudgetAnnualDtl.setBudgetObjectID(TypeConvertor.toString(objEPS_WBSElement.getOID()));
			objEPS_BudgetAnnualDtl.setTransactionCurrencyID(objEPS_Project.getCurrencyID());
			objEPS_BudgetAnnualDtl.setControllingAreaID(objEPS_Project.getControllingAreaID());
		} else {
			// With no WBS element, currency, controlling area and the budget object id all come
			// from the cost order. In both branches BudgetObjectID is the object's OID written as
			// a string.
			objEPS_BudgetAnnualDtl.setTransactionCurrencyID(objECO_CostOrder.getCurrencyID());
			objEPS_BudgetAnnualDtl.setControllingAreaID(objECO_CostOrder.getControllingAreaID());
			objEPS_BudgetAnnualDtl.setCostOrderID(objECO_CostOrder.getOID());
			objEPS_BudgetAnnualDtl.setBudgetObjectID(TypeConvertor.toString(objECO_CostOrder.getOID()));
		}
	}

	/*
	 * 方法描述：新增预算视图详情
	 */
	public static void newBudgetAnnualViewDtl(Boolean IsWBSElementFlag, EPS_BudgetAnnualDtlView objEPS_BudgetAnnualDtl,
			Long SOID, int FiscalYear, EPS_Project objEPS_Project, EPS_WBSElement objEPS_WBSElement,
			ECO_CostOrder objECO_CostOrder, Long VersionID, String VersionCode) throws Throwable {

		// Mirrors newBudgetAnnualDtl for the view row, but sets no POID, VersionCode or cost
		// category.
		objEPS_BudgetAnnualDtl.setSOID(SOID);
		objEPS_BudgetAnnualDtl.setVersionID(VersionID);
		objEPS_BudgetAnnualDtl.setFiscalYear(FiscalYear);
		if (IsWBSElementFlag) {
			objEPS_BudgetAnnualDtl.setTransactionCurrencyID(objEPS_Project.getCurrencyID());
			objEPS_BudgetAnnualDtl.setControllingAreaID(objEPS_Project.getControllingAreaID());
			objEPS_BudgetAnnualDtl.setWBSElementID(objEPS_WBSElement.getOID());
			objEPS_BudgetAnnualDtl.setWBSParentID(objEPS_WBSElement.getParentID());
			objEPS_BudgetAnnualDtl.setWBSTLeft(objEPS_WBSElement.getTLeft());
			objEPS_BudgetAnnualDtl.setWBSTRight(objEPS_WBSElement.getTRight());
			objEPS_BudgetAnnualDtl.setTreeLevel(objEPS_WBSElement.getHierarchy());
			objEPS_BudgetAnnualDtl.setBudgetObjectID(TypeConvertor.toString(objEPS_WBSElement.getOID()));
		} else {
			objEPS_BudgetAnnualDtl.setCostOrderID(objECO_CostOrder.getOID());
			objEPS_BudgetAnnualDtl.setBudgetObjectID(TypeConvertor.toString(objECO_CostOrder.getOID()));
			objEPS_BudgetAnnualDtl.setTransactionCurrencyID(objECO_CostOrder.getCurrencyID());
			objEPS_BudgetAnnualDtl.setControllingAreaID(objECO_CostOrder.getControllingAreaID());
		}

	}

	/*
	 * 方法描述：累加同一POID下其他预算条目的指定字段值
	 */
	public static BigDecimal getExpCategorySumValue(RichDocumentContext _context,
			EPS_BudgetAnnualDtl objEPS_BudgetAnnualDtl, String projectBudgetType, BigDecimal sumBudget)
			throws Throwable {
		// Adds the projectBudgetType column of every row under the same POID except this row
		// itself, found by OID. The row's own value is left out, so the caller adds its new value
		// separately. Example: sumBudget 100, this row 50, siblings 30 and 20 gives 150. With no
		// list loaded, sumBudget comes back unchanged.
		Long POID = objEPS_BudgetAnnualDtl.getPOID();
		Long OID = objEPS_BudgetAnnualDtl.getOID();
		// 获取该预算分类的其他预算条目
		List<EPS_BudgetAnnualDtl> objBudgetAnnualDtlList = EPS_BudgetAnnualDtl.loader(_context).POID(POID).loadList();
		if (objBudgetAnnualDtlList != null) {
			for (EPS_BudgetAnnualDtl budgetAnnualDtl : objBudgetAnnualDtlList) {
				if (budgetAnnualDtl.getOID().compareTo(OID) != 0) {
					// The column is named at run time, so its value is read from the row's
					// DataTable at the index found by the row's bookmark, not through a typed
					// getter.
					DataTable dataTable1 = budgetAnnualDtl.getDataTable();
					int rowIndex1 = dataTable1.getRowIndexByBookmark(budgetAnnualDtl.getBookMark());
					BigDecimal value = VarUtil
							.toBigDecimal(budgetAnnualDtl.getDataTable().getObject(rowIndex1, projectBudgetType));
					sumBudget = sumBudget.add(value);
				}
			}
			return sumBudget;
		}
		return sumBudget;
	}

	/*
	 * 公共方法：通过projectID找budgetProfileID对应的isactivecostcategory值
	 */
	public static int getIsActiveCostCategory(RichDocumentContext _context, Long projectID) throws Throwable {
		// 获取projectID -> budgetprofileid
		EPS_Project objEPS_Project = EPS_Project.load(_context, projectID);
		// Returns the raw flag. pGetExpCategoryID treats only 1 as active, so callers comparing
		// this value should do the same.
		Long objBudgetProfileID;
		objBudgetProfileID = objEPS_Project.getBudgetProfileID();
		ECO_BudgetProfile objECO_BudgetProfile = ECO_BudgetProfile.loader(_context).OID(objBudgetProfileID)
				.loadNotNull();
		return objECO_BudgetProfile.getIsActiveCostCategory();
	}

}
