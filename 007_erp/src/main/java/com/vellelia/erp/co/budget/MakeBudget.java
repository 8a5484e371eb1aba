/*
 * Builds and maintains the yearly budget rows of a cost order's budget-planning document, and
 * opens the related budget forms. generateBudgetDtl reads the cost order, then its order type,
 * then the budget profile, and turns the profile's start, past and future values into a range of
 * fiscal years. ensureAnnualDtlViews then adds a view row for each year in that range that has no
 * row yet. updateBudgetAnnualDtl links an edited cell to a child detail row of a view row, and
 * saveOrderMakeBudget copies the head, view and detail tables into a PS_Budget document and saves
 * it. The two jump methods each send a NewFormShow command to open the other form with the same
 * order keys.
 */
package com.vellelia.erp.co.budget;

import com.vellelia.erp.billentity.CO_MakeBudget;
import com.vellelia.erp.billentity.ECO_BudgetProfile;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_OrderType;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtlView;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.List;

import org.json.JSONObject;

public class MakeBudget extends EntityContextAction {
	public MakeBudget(RichDocumentContext context) {
		super(context);
	}

	// Appends annual view rows for every missing year of the range, plus a total row (year 9999) when required
	private CO_MakeBudget ensureAnnualDtlViews(CO_MakeBudget document, int isTotalValue, int duration, int startFiscalYear,
			Long costOrderID) throws Throwable {
		List<EPS_BudgetAnnualDtlView> annualDtlViews = EPS_BudgetAnnualDtlView.loader(this.getMidContext())
				.SOID(document.getOID()).loadList();
		// Stays true until a total row has been seen. It is never reset between years, so once the
		// total is found, each later year can stop scanning as soon as its own row turns up.
		boolean needFindTotal = true;
		boolean needAppendTotal = isTotalValue == 1 && annualDtlViews == null;
		if (needAppendTotal) {
			EPS_BudgetAnnualDtlView dtl = document.newEPS_BudgetAnnualDtlView();
			dtl.setFiscalYear(9999);
			dtl.setOrderFiscalYear_Sort_NODB(-1);
			dtl.setCostOrderID(costOrderID);
		}
		for (int i = startFiscalYear; i < startFiscalYear + duration; i++) {
			boolean needAppendRow = true;
			if (annualDtlViews != null && annualDtlViews.size() > 0) {
				for (EPS_BudgetAnnualDtlView dtlView : annualDtlViews) {
					int year = dtlView.getFiscalYear();
					if (i == year) {
						document.setTransactionCurrencyID(dtlView.getTransactionCurrencyID(), document.getCurrencyID());
						needAppendRow = false;
					} else if (year == 9999) {
						if (needFindTotal) {
							document.setTransactionCurrencyID(dtlView.getTransactionCurrencyID(),
									document.getCurrencyID());
							needFindTotal = false;
						}
					}
					// The scan stops early only when this year's row and a total row have both
					// been found. With no total row in the list, every year scans the whole list.
					if (!(needFindTotal || needAppendRow)) {
						break;
					}
				}
			}
			// Only years that have no existing row get a new one, so calling this again does not
			// add duplicate years.
			if (needAppendRow) {
				EPS_BudgetAnnualDtlView dtlView = document.newEPS_BudgetAnnualDtlView();
				dtlView.setFiscalYear(i);
				dtlView.setOrderFiscalYear_Sort_NODB(i);
				dtlView.setCostOrderID(costOrderID);
			}
		}
		return document;
	}

	/**
	 * Fills the planning document with yearly rows based on the cost order's budget profile and
	 * marks both annual tables dirty so the client refreshes them. If no cost order matches the
	 * controlling area, ID and order type, it returns and changes nothing.
	 */
	public void generateBudgetDtl() throws Throwable {
		int duration = 0;
		int startFiscalYear = 0;
		int isTotalValue = 0;
		int isAnnualValue = 0;
		CO_MakeBudget document = CO_MakeBudget.parseDocument(this.getDocument());

		Long costOrderID = document.getCostOrderID();
		Long orderTypeID = document.getOrderTypeID();
		Long controllingAreaID = document.getControllingAreaID();

		ECO_CostOrder costOrder = ECO_CostOrder.loader(this.getMidContext())
				.ControllingAreaID(controllingAreaID).OID(costOrderID)
				.OrderTypeID(orderTypeID).load();
		if (costOrder == null) {
			return;
		}
		Long orderTypeID1 = costOrder.getOrderTypeID();
		ECO_OrderType orderType = ECO_OrderType.load(this.getMidContext(),
				orderTypeID1);
		Long budgetProfileID = orderType.getProjectBudgetProfileID();
		// A profile ID of zero or less means the order type has no budget profile, so the method
		// throws an exception.
		if (budgetProfileID <= 0) {
			throw new Exception("该内部订单的订单类型参数文件，没有定义预算参数文件");
		}
		ECO_BudgetProfile budgetProfile = ECO_BudgetProfile.load(
				this.getMidContext(), budgetProfileID);

		isTotalValue = budgetProfile.getIsTotalValue();
		isAnnualValue = budgetProfile.getIsAnnualValue();
		int currentYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
		// Example: with Start 1, Past 2 and Future 3 in year Y, startFiscalYear is Y+1-2 = Y-1 and
		// duration is 3+2+1 = 6. That covers the years Y-1 through Y+4.
		startFiscalYear = currentYear + budgetProfile.getStart()
				- budgetProfile.getPast();
		duration = budgetProfile.getFuture() + budgetProfile.getPast() + 1;
		// If annual values are switched off, the range is empty. Only the total row can still be
		// added.
		if (isAnnualValue == 0) {
			duration = 0;
		}

		document = ensureAnnualDtlViews(document, isTotalValue, duration,
				startFiscalYear, costOrderID);

		DataTable annualDtlViewTable = document
				.getDataTable("EPS_BudgetAnnualDtlView");
		// Ascending sort on the sort column puts the total row (-1) first, then the years in
		// order.
		annualDtlViewTable.setSort("OrderFiscalYear_Sort_NODB", true);
		annualDtlViewTable.sort();
		this.getDocument().addDirtyTableFlag("EPS_BudgetAnnualDtlView");
		this.getDocument().addDirtyTableFlag("EPS_BudgetAnnualDtl");
	}

	/**
	 * Opens the PS_Budget form for this cost order. It uses the stored budget if one exists,
	 * otherwise a new empty document. The keys and currency of the current document are passed as
	 * form parameters, and the open-budget filter flag is set.
	 */
	public void jumpOrderOverview() throws Throwable {
		CO_MakeBudget document = CO_MakeBudget.parseDocument(this.getDocument());
		String budgetType = document.getBudgetType();
		Long controllingAreaID = document.getControllingAreaID();
		Long orderTypeID = document.getOrderTypeID();
		Long costOrderID = document.getCostOrderID();
		Long targetCurrencyID = document.getCurrencyID();
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "PS_Budget");
		PS_Budget psBudget = PS_Budget.loader(newDoc.getContext())
				.CostOrderID(costOrderID)
				.load();
		RichDocument doc = psBudget == null ? newDoc
				: psBudget.document.getContext().getRichDocument();
		JSONObject obj = new JSONObject();
		obj.put("formKey", "PS_Budget");
		obj.put("doc", doc.toJSON());
		Paras para = new Paras();
		para.put("ObjectType", "OR_01");
		para.put("BudgetType", (Object) budgetType);
		para.put("_ControllingAreaID", (Object) controllingAreaID);
		para.put("_OrderTypeID", (Object) orderTypeID);
		para.put("CostOrderID", (Object) costOrderID);
		para.put("_CurrencyID", (Object) targetCurrencyID);
		para.put("isOpenBudgetFilter", "1");
		obj.put("para", para.toJSON());
		UICommand cmd = new UICommand("NewFormShow", (Object) obj, new Object[0]);
		this.getDocument().appendUICommand(cmd);
	}

	/**
	 * Opens the planning form from a PS_Budget document. It loads the planning document for the
	 * cost order, or uses a new one if none exists. Each detail row gets a display label and a
	 * sort key, with year 9999 shown under a fixed label and sorted first as -1. The rows are then
	 * sorted and sent as the form's document.
	 */
	public void jumpAnnualOverview() throws Throwable {
		PS_Budget document = PS_Budget.parseDocument(this.getDocument());
		String budgetType = document.getBudgetType();
		Long controllingAreaID = document.getControllingAreaID();
		Long orderTypeID = document.getOrderTypeID();
		Long costOrderID = document.getCostOrderID();
		Long targetCurrencyID = document.getCurrencyID();
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "CO_MakeBudget");
		CO_MakeBudget makeDoc = CO_MakeBudget.loader(newDoc.getContext())
				.CostOrderID(costOrderID).load();
		if (makeDoc == null) {
			makeDoc = CO_MakeBudget.parseDocument(newDoc);
		}
		List<EPS_BudgetAnnualDtl> budgetAnnualDtls = makeDoc
				.eps_budgetAnnualDtls("SOID", makeDoc.getOID());
		for (EPS_BudgetAnnualDtl eps_budgetAnnualDtl : budgetAnnualDtls) {
			int fiscalYear = eps_budgetAnnualDtl.getFiscalYear();
			if (fiscalYear == 9999) {
				eps_budgetAnnualDtl.setBA_OrderFiscalYear_Sort_NODB(-1);
				eps_budgetAnnualDtl.setBA_OrderFiscalYear_NODB("总体");
			} else {
				eps_budgetAnnualDtl.setBA_OrderFiscalYear_Sort_NODB(fiscalYear);
				eps_budgetAnnualDtl.setBA_OrderFiscalYear_NODB(String.valueOf(fiscalYear));
			}
		}
		DataTable annualTable = makeDoc
				.getDataTable("EPS_BudgetAnnualDtl");
		annualTable.setSort("BA_OrderFiscalYear_Sort_NODB", true);
		annualTable.sort();
		RichDocument doc = makeDoc.document.getContext().getRichDocument();
		JSONObject obj = new JSONObject();
		obj.put("formKey", "CO_MakeBudget");
		obj.put("doc", doc.toJSON());
		Paras para = new Paras();
		para.put("ObjectType", "OR_01");
		para.put("BudgetType", (Object) budgetType);
		para.put("_ControllingAreaID", (Object) controllingAreaID);
		para.put("_OrderTypeID", (Object) orderTypeID);
		para.put("CostOrderID", (Object) costOrderID);
		para.put("_CurrencyID", (Object) targetCurrencyID);
		obj.put("para", para.toJSON());
		UICommand cmd = new UICommand("NewFormShow", (Object) obj, new Object[0]);
		this.getDocument().appendUICommand(cmd);
	}

	/**
	 * Returns 9999 when the profile has no total value (zero or less). It returns 99999 when the
	 * profile has one, and also when no cost order matches. It throws if the order type has no
	 * budget profile, just as generateBudgetDtl does.
	 */
	public int isShowTotal() throws Throwable {
		CO_MakeBudget document = CO_MakeBudget.parseDocument(this.getDocument());
		Long costOrderID = document.getCostOrderID();
		Long orderTypeID = document.getOrderTypeID();
		Long controllingAreaID = document.getControllingAreaID();
		ECO_CostOrder costOrder = ECO_CostOrder.loader(this.getMidContext())
				.ControllingAreaID(controllingAreaID).OID(costOrderID)
				.OrderTypeID(orderTypeID).load();
		if (costOrder == null) {
			return 99999;
		}
		Long orderTypeID1 = costOrder.getOrderTypeID();
		ECO_OrderType orderType = ECO_OrderType.load(this.getMidContext(),
				orderTypeID1);
		Long budgetProfileID = orderType.getProjectBudgetProfileID();
		if (budgetProfileID <= 0) {
			throw new Exception("该内部订单的订单类型参数文件，没有定义预算参数文件");
		}
		ECO_BudgetProfile budgetProfile = ECO_BudgetProfile.load(
				this.getMidContext(), budgetProfileID);
		int isTotalValue = budgetProfile.getIsTotalValue();
		if (isTotalValue <= 0) {
			return 9999;
		}
		return 99999;
	}

	/**
	 * Loads the cost order by ID only. The result is false only when its active-budget flag is
	 * exactly 0.
	 */
	public boolean isActiveDisplay() throws Throwable {
		CO_MakeBudget document = CO_MakeBudget.parseDocument(this.getDocument());
		Long costOrderID = document.getCostOrderID();
		ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(),
				costOrderID);
		boolean isActive = true;
		if (costOrder.getIsActiveBudget() == 0) {
			isActive = false;
		}
		return isActive;
	}

	/**
	 * Sorts the view rows again by fiscal-year sort key and sends the whole document back to the
	 * client.
	 */
	public void cancelSort() throws Throwable {
		CO_MakeBudget doc = CO_MakeBudget.parseDocument(this.getDocument());
		DataTable annualDtlViewTable = doc
				.getDataTable("EPS_BudgetAnnualDtlView");
		annualDtlViewTable.setSort("OrderFiscalYear_Sort_NODB", true);
		annualDtlViewTable.sort();
		this.getDocument().setFullData();
	}

	/**
	 * POID is the OID of a view row. If that row has no detail child yet, a new child is appended
	 * under it and gets the document's cost order. If it has several, the first one is used. The
	 * value is then written to the given key on the chosen detail row.
	 */
	public void updateBudgetAnnualDtl(Long POID, String key, String value)
			throws Throwable {
		CO_MakeBudget doc = CO_MakeBudget.parseDocument(this.getDocument());
		List<EPS_BudgetAnnualDtl> annualDtls = doc.eps_budgetAnnualDtls("POID",
				POID);
		DataTable annualDtlTable = this.getDocument().getDataTable(
				"EPS_BudgetAnnualDtl");
		int row;
		Long annualDtlOid;
		if (annualDtls == null || annualDtls.size() == 0) {
			row = this.getDocument().appendChildDetail("EPS_BudgetAnnualDtl", "EPS_BudgetAnnualDtlView", POID);
			annualDtlTable.setObject(row, "CostOrderID", (Object) doc
					.getCostOrderID());
			annualDtlOid = annualDtlTable.getLong(row, "OID");
		} else {
			annualDtlOid = annualDtls.get(0).getOID();
		}
		this.getDocument().setValue(key, (Object) annualDtlOid, value);
	}

	/**
	 * Saves the planning data as a PS_Budget document that has the same OID. It does nothing when
	 * there are no annual detail rows.
	 */
	public void saveOrderMakeBudget() throws Throwable {
		String mdtKey = "PS_Budget";
		CO_MakeBudget makeBudget = CO_MakeBudget.parseDocument(this.getDocument());
		List<EPS_BudgetAnnualDtl> budgetAnnualDtls = makeBudget
				.eps_budgetAnnualDtls("SOID", makeBudget.getOID());
		if (budgetAnnualDtls.size() <= 0) {
			return;
		}
		DataTable budgetHeadTable = makeBudget
				.getDataTable("EPS_BudgetHead");
		DataTable annualDtlViewTable = makeBudget
				.getDataTable("EPS_BudgetAnnualDtlView");
		DataTable annualDtlTable = makeBudget
				.getDataTable("EPS_BudgetAnnualDtl");
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(),
				mdtKey);
		PS_Budget budget = PS_Budget.parseDocument(doc);
		doc.setOID(makeBudget.getOID());
		// The three tables are handed over from the planning document as they are. The saved
		// budget holds whatever rows the planning form holds at this point.
		budget.setDataTable("EPS_BudgetHead", budgetHeadTable);
		budget.setDataTable("EPS_BudgetAnnualDtlView", annualDtlViewTable);
		budget.setDataTable("EPS_BudgetAnnualDtl", annualDtlTable);
		this.save(budget);
		// The whole document is sent back so the client sees the state after saving.
		this.getDocument().setFullData();
	}
}
