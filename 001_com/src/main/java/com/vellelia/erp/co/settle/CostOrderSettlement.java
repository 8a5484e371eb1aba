/*
 * Settles and reverses internal cost orders for a controlling area, fiscal year and period, and
 * maintains and checks their budgets. Each settlement or reversal entry method copies its header
 * document into instance fields and prepares the shared result and failure tables. It then handles
 * each order in its own child context under a write business lock and hands the postings to
 * OrderSettlementUtil; batch settlement records a failing order as a row and goes on, while the
 * other entry paths rethrow. The budget methods build yearly budget rows from a budget profile
 * window, post pending supplement and return amounts to a separate document, switch availability
 * control on or off, and test voucher amounts against tolerance limits. The remaining methods
 * validate settlement rules and structure items before save, guard order deletion by balance and
 * postings, and set a maintenance order's settlement status.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.CO_AllocationStrItem;
import com.vellelia.erp.billentity.CO_BathInnerOrderSettleMent;
import com.vellelia.erp.billentity.CO_IO_AvailabilityControl;
import com.vellelia.erp.billentity.CO_IO_MakeBudget;
import com.vellelia.erp.billentity.CO_IO_SupplementBackBudget;
import com.vellelia.erp.billentity.CO_InnerOrderSettleMent;
import com.vellelia.erp.billentity.CO_OrderType;
import com.vellelia.erp.billentity.CO_PPOrderSettlementResult;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.CO_SourceStrItem;
import com.vellelia.erp.billentity.CostOrder;
import com.vellelia.erp.billentity.ECO_Al_StrItem_SourceDtl;
import com.vellelia.erp.billentity.ECO_AllocationStrItem;
import com.vellelia.erp.billentity.ECO_BudgetProfile;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_IO_DefAvailabilityControl;
import com.vellelia.erp.billentity.ECO_IO_MakeBudgetDtl;
import com.vellelia.erp.billentity.ECO_IO_MakeBudgetHead;
import com.vellelia.erp.billentity.ECO_IO_SuppBackBudgetDtl;
import com.vellelia.erp.billentity.ECO_IO_SuppBackBudgetHead;
import com.vellelia.erp.billentity.ECO_OrderType;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.ECO_SettlementProfile;
import com.vellelia.erp.billentity.ECO_SourceStrItem;
import com.vellelia.erp.billentity.ECO_SourceStrItem_CtrAreaDtl;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.formula.AllocationStrItemUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each entry method copies its run parameters from the current header document into the fields
 * below before any per-order work, because settleOrder and reverseOrder read those fields instead
 * of taking them as arguments; an instance therefore carries the parameters of its latest entry
 * call.
 */
public class CostOrderSettlement extends EntityContextAction {
	/**
	 * Controlling area, version, fiscal year and period are set by every settlement and reversal
	 * entry method; batchReverse also uses area, year and period as query filters.
	 */
	private Long controllingAreaID;
	private Long versionID;
	private int fiscalYear;
	private int fiscalPeriod;
	private Long costOrderID;
	/**
	 * Posting period, process type and asset value date are filled only by the two settlement
	 * entry methods and go only into the settlement environment; the reversal paths leave them as
	 * they were.
	 */
	private int postPeriod;
	private int processType;
	private Long assetValueDate;
	/**
	 * True when the header's IsRunTest flag equals 1; any other value runs for real. Both the
	 * settlement and the reversal environment receive it.
	 */
	private boolean runTest;

    public CostOrderSettlement(RichDocumentContext context) throws Throwable {
        super(context);
    }

	/**
	 * Both tables are built lazily by initTables and kept across entry calls on the same instance,
	 * so rows accumulate; every entry method returns them with results at index 0 and failures at
	 * index 1.
	 */
	private DataTable resultTable = null;
	private DataTable failTable = null;
	String remark;
	/**
	 * Maps a cost element OID to its "code name" label. It is recreated by each
	 * checkSourceStructureAndSturctureItemOnly call and filled by collectSourceCostElements, where
	 * a second hit on the same OID is the uniqueness violation.
	 */
	private HashMap<Long, String> costElementNames;
	/**
	 * Maps a cost element OID to the SOID of the allocation source detail that first listed it; it
	 * is recreated per checkStructureAndSturctureItemOnly call so hits from an earlier run cannot
	 * leak in.
	 */
	private HashMap<Long, Long> elementItemIDs;
	
	/**
	 * Settles every non-statistical cost order of the header's controlling area, ordered by TLeft
	 * then TRight. A positive order type ID narrows the list to that type; zero or less takes all
	 * types. Each order runs with throwExcption false, so a failing order becomes a failTable row
	 * and the loop continues with the next one.
	 */
	public DataTable[] batchInnerOrderSettlement() throws Throwable {
		CO_BathInnerOrderSettleMent bathInnerOrderSettlement = CO_BathInnerOrderSettleMent.parseDocument(this.getDocument());
		this.controllingAreaID = bathInnerOrderSettlement.getControllingAreaID();
		this.versionID = bathInnerOrderSettlement.getVersionID();
		this.fiscalYear = bathInnerOrderSettlement.getFiscalYear();
		this.fiscalPeriod = bathInnerOrderSettlement.getFiscalPeriod();
		Long costOrderTypeID = bathInnerOrderSettlement.getCostOrderTypeID();
		this.postPeriod = bathInnerOrderSettlement.getPostPeriod();
		this.processType = bathInnerOrderSettlement.getProcessType();
		this.assetValueDate = bathInnerOrderSettlement.getAssetValueDate();
		this.runTest = bathInnerOrderSettlement.getIsRunTest() == 1;
		
		java.util.List<ECO_CostOrder> costOrderList = null;
		
		if(costOrderTypeID.longValue() > 0) {
			costOrderList = ECO_CostOrder.loader(this.getMidContext())
					.ControllingAreaID(this.controllingAreaID)
					.IsStaticalOrder(0)
					.OrderTypeID(costOrderTypeID)
					.orderBy("TLeft")
					.orderBy("TRight")
					.loadList();	
		}else {
			costOrderList = ECO_CostOrder.loader(this.getMidContext())
					.ControllingAreaID(this.controllingAreaID)
					.IsStaticalOrder(0)
					.orderBy("TLeft")
					.orderBy("TRight")
					.loadList();	
		}
		

		// A null list returns null before the tables exist, so callers must handle a null array as
		// well as one holding empty tables.
		if (costOrderList == null) {
			return null;
		}

		this.initTables();
        for (ECO_CostOrder costOrder : costOrderList) {
            // A fresh utility pair per order keeps one order's settlement environment from
            // carrying over to the next.
            OrderSettlementUtil orderSettleUtil = new OrderSettlementUtil();
            AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
            settleOrder(orderSettleUtil, allocationStrItemUtil, costOrder.getOID(), false);
        }
        DataTable[] dataTable = new DataTable[2];
        dataTable[0] = resultTable;
        dataTable[1] = failTable;
        return dataTable;
	}

	/**
	 * Settles the single order named in the header. throwExcption is true, so any failure marks
	 * the child context failed, releases the lock and propagates to the caller; no fail row is
	 * written, and failTable holds only rows from earlier calls on this instance.
	 */
	public DataTable[] InnerOrder_settlement() throws Throwable {
		CO_InnerOrderSettleMent innerOrderSettlement = CO_InnerOrderSettleMent.parseDocument(this.getDocument());
		this.controllingAreaID = innerOrderSettlement.getControllingAreaID();
		this.versionID = innerOrderSettlement.getVersionID();
		this.fiscalYear = innerOrderSettlement.getFiscalYear();
		this.fiscalPeriod = innerOrderSettlement.getFiscalPeriod();
		this.costOrderID = innerOrderSettlement.getCostOrderID();
		this.postPeriod = innerOrderSettlement.getPostPeriod();
		this.processType = innerOrderSettlement.getProcessType();
		this.assetValueDate = innerOrderSettlement.getAssetValueDate();
		this.runTest = innerOrderSettlement.getIsRunTest() == 1;
		OrderSettlementUtil orderSettleUtil = new OrderSettlementUtil();
		AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
		this.initTables();
		settleOrder(orderSettleUtil, allocationStrItemUtil, this.costOrderID, true);
		DataTable[] dataTable = new DataTable[2];
		dataTable[0] = resultTable;
		dataTable[1] = failTable;
		return dataTable;
	}

	/**
	 * Reverses one order inside its own child context that shares the current document, under a
	 * write business lock. The child context is completed only after reverseOneOrder returns; on
	 * an exception it is marked failed and the error is either rethrown or logged as a fail row.
	 * The finally block closes the context before releasing the lock, on success and failure
	 * alike.
	 */
	private void reverseOrder(final OrderSettlementUtil orderSettleUtil, Long orderID, boolean throwExcption) throws Throwable {
		RichDocumentContext newContext = null;
		BusinessLockFormula orderLock = null;
		try {
			newContext = getMidContext().newMidContext();
			newContext.setDocument(getMidContext().getDocument());
			EntityContextAction entityContextAction = new EntityContextAction(newContext);
			orderLock = new BusinessLockFormula(newContext);
			Long userID = this.getMidContext().getClientID();
			// The lock key is "clientID,orderID", the same key format settleOrder builds.
			orderLock.addLock("CostOrder", "CostOrder", TypeConvertor.toString(userID) + "," + TypeConvertor
					.toString(orderID), "费用单", "W");
			// The environment is set before the entity context and before reverseOneOrder, which
			// writes its result rows into the shared resultTable.
			orderSettleUtil.SetOrderReverseEnv(this.fiscalYear, this.fiscalPeriod, this.runTest);
			orderSettleUtil.setEntityContext(entityContextAction);
			orderSettleUtil.reverseOneOrder(orderID, this.resultTable);
			newContext.setComplete();
		} catch (Exception e) {
			// newContext is null here only if creating the child context itself threw.
			if (newContext != null) {
				newContext.setFail();
			}
			if (throwExcption) {
				throw e;
			} else {
				// Appends to the shared failTable are serialized on the utility class monitor; the
				// order code is read through the failed child context, which stays open until
				// finally.
				synchronized (OrderSettlementUtil.class) {
					ECO_CostOrder costOrderDoc = ECO_CostOrder.load(newContext, orderID);
					int rowID = this.failTable.append();
					this.failTable.setLong(rowID, "OID", Long.valueOf(newContext.getAutoID()));
					this.failTable.setString(rowID, "FailOrderCategory", "01");
					this.failTable.setString(rowID, "FailOrderDocNumber", costOrderDoc.getCode());
					this.failTable.setLong(rowID, "FailOrderID", orderID);
					// Reversal fail rows store e.toString(), which includes the exception class,
					// whereas settlement fail rows store only the message.
					this.failTable.setString(rowID, "FailReason", e.toString());
				}
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
			if (orderLock != null) {
				orderLock.unLock();
			}
		}
	}

	/**
	 * Works like reverseOrder, but first loads the order through the child context to get its code
	 * and company code for the lock label and the settlement environment. The order category
	 * passed to settlementOneOrder is "01", the same code written to fail rows and used by
	 * batchReverse to find settled internal orders.
	 */
	private void settleOrder(final OrderSettlementUtil orderSettleUtil, final AllocationStrItemUtil allocationStrItemUtil, Long orderID,
							 boolean throwExcption) throws Throwable {
		RichDocumentContext newContext = null;
		BusinessLockFormula orderLock = null;
		// Starts empty, so a failure before the order is loaded records an empty document number.
		String orderDocNumber = "";
		try {
			newContext = getMidContext().newMidContext();
			newContext.setDocument(getMidContext().getDocument());
			EntityContextAction entityContextAction = new EntityContextAction(newContext);
			orderLock = new BusinessLockFormula(newContext);
			Long userID = this.getMidContext().getClientID();
			ECO_CostOrder costOrderDoc = ECO_CostOrder.load(newContext, orderID);
			orderDocNumber = costOrderDoc.getCode();
			Long companyCodeID = costOrderDoc.getCompanyCodeID();
			orderLock.addLock("CostOrder", "CostOrder", TypeConvertor.toString(userID) + "," + TypeConvertor
					.toString(costOrderDoc.getOID()), "内部订单", "W");
			// Area, version, periods, process type, asset value date and run-test flag come from
			// the fields set by the entry method; only the company code comes from the loaded
			// order.
			orderSettleUtil.SetOrderSettlementEnv(this.controllingAreaID,
					this.versionID,
					companyCodeID,
					Long.valueOf(0), this.fiscalYear, this.fiscalPeriod, this.postPeriod, this.processType, this.assetValueDate, this.runTest, allocationStrItemUtil);
			orderSettleUtil.setEntityContext(entityContextAction);
			// The shared resultTable is handed straight to the utility, which appends the
			// settlement result rows to it.
			orderSettleUtil.settlementOneOrder("01", orderID, costOrderDoc.getCode(), this.resultTable, true);
			newContext.setComplete();
		} catch (Exception e) {
			if (newContext != null) {
				newContext.setFail();
			}
			if (throwExcption) {
				throw e;
			} else {
				synchronized (OrderSettlementUtil.class) {
					int rowID = this.failTable.append();
					this.failTable.setLong(rowID, "OID", Long.valueOf(newContext.getAutoID()));
					this.failTable.setString(rowID, "FailOrderCategory", "01");
					this.failTable.setString(rowID, "FailOrderDocNumber", orderDocNumber);
					this.failTable.setLong(rowID, "FailOrderID", orderID);
					// Settlement fail rows hold e.getMessage(), which is null for an exception
					// created without a message.
					this.failTable.setString(rowID, "FailReason", e.getMessage());
				}
			}
		} finally {
			if (newContext != null) {
				newContext.close();
			}
			if (orderLock != null) {
				orderLock.unLock();
			}
		}
	}
	
	/**
	 * Both tables come from the same result form's metadata but use different table keys; each is
	 * created only while still null, which is why rows from earlier calls on this instance remain.
	 */
	private void initTables() throws Throwable {
		if (this.resultTable == null) {
			this.resultTable = ERPDataTableUtil.generateDataTable(CO_PPOrderSettlementResult.metaForm(this.getMidContext()), "Table0_CO_PPOrderSettlementRe");
		}
		if (this.failTable == null) {
			this.failTable = ERPDataTableUtil.generateDataTable(CO_PPOrderSettlementResult.metaForm(this.getMidContext()), "Table1_CO_PPOrderSettlementFa");
		}
	}

	private void logMessage(String logLevel, int objectId, String object, String property, String v1, String v2, String v3,
			String v4) throws Throwable {
		return;
	}

	/**
	 * Reverses the single order from the header and propagates failures. Only area, version, year,
	 * period, order and run-test flag are read; posting period, process type and asset value date
	 * keep whatever values the instance already had.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public DataTable[] InnerOrder_reverse() throws Throwable {
		CO_InnerOrderSettleMent innerOrderSettlement = CO_InnerOrderSettleMent.parseDocument(this.getDocument());
		this.controllingAreaID = innerOrderSettlement.getControllingAreaID();
		this.versionID = innerOrderSettlement.getVersionID();
		this.fiscalYear = innerOrderSettlement.getFiscalYear();
		this.fiscalPeriod = innerOrderSettlement.getFiscalPeriod();
		this.costOrderID = innerOrderSettlement.getCostOrderID();
		this.runTest = innerOrderSettlement.getIsRunTest() == 1;
		OrderSettlementUtil orderSettleUtil = new OrderSettlementUtil();
		this.initTables();
		reverseOrder(orderSettleUtil, this.costOrderID, true);
		DataTable[] dataTable = new DataTable[2];
		dataTable[0] = resultTable;
		dataTable[1] = failTable;
		return dataTable;
	}
	
	/**
	 * Finds each internal order with a live settlement in the given area, year and period and
	 * reverses it. Candidates are distinct order IDs from settle voucher heads with settle
	 * category OrderObject and order category "01" that are neither reversed nor reversal
	 * documents. Each reversal throws on failure, so the batch stops at the first failing order
	 * while orders already reversed stay completed in their own contexts.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public DataTable[] batchReverse() throws Throwable {
		CO_BathInnerOrderSettleMent batchInnerOrderSettleMent = CO_BathInnerOrderSettleMent.parseDocument(this.getDocument());
		this.controllingAreaID = batchInnerOrderSettleMent.getControllingAreaID();
		this.versionID = batchInnerOrderSettleMent.getVersionID();
		this.fiscalYear = batchInnerOrderSettleMent.getFiscalYear();
		this.fiscalPeriod = batchInnerOrderSettleMent.getFiscalPeriod();
		Long costOrderTypeID = batchInnerOrderSettleMent.getCostOrderTypeID();
		this.runTest = batchInnerOrderSettleMent.getIsRunTest() == 1;
		SqlString filterSql = null;
		// The type filter is added only for a positive type ID and restricts on the joined cost
		// order's order type.
		if(costOrderTypeID.longValue() > 0) {
			filterSql = new SqlString()
			.append(" and c.ordertypeid=").appendPara(costOrderTypeID);		
		}
		
		SqlString sqlString = new SqlString()
			.append("select distinct a.OrderID ")
			.append(" from ECO_SettleVoucherHead a ")
			.append(" left join ECO_CostOrder c on a.OrderID=c.SOID")
			.append(" where a.HeadControllingAreaID=").appendPara(this.controllingAreaID)
			.append(" and a.HeadFiscalYear=").appendPara(this.fiscalYear)
			.append(" and a.HeadFiscalPeriod=").appendPara(this.fiscalPeriod)
			.append(" and a.SettleCategory='OrderObject' and a.OrderCategory ='01'")
			.append(" and a.IsReverse=0 and a.IsReversalDoc = 0 ")
			.append(filterSql)
			.append(" order by a.OrderID");
		DataTable resultSet = this.getMidContext().getResultSet(sqlString);
		// An empty candidate list is raised as an error instead of being returned as an empty
		// result.
		if (resultSet.size() == 0) {
			throw new Exception("没有可以冲销的内部订单!");
		}
		OrderSettlementUtil orderSettleUtil = new OrderSettlementUtil();
		this.initTables();
		for (int i = 0; i < resultSet.size(); i++) {
			reverseOrder(orderSettleUtil, resultSet.getLong(i, "OrderID"), true);
		}
		DataTable[] dataTable = new DataTable[2];
		dataTable[0] = this.resultTable;
		dataTable[1] = this.failTable;
		return dataTable;
	}
	
	/**
	 * Returns the ID of the settlement rule for an order, WBS element or project, creating and
	 * saving an empty one if none exists. The lookup key is chosen by priority: a positive order
	 * ID wins, else a positive WBS ID, else the project with WBS 0; orderID 0 and wbsID 5, for
	 * example, look up by WBS 5. An existing rule is returned without updating its fields. orderID
	 * and wbsID are unboxed, so both must be non-null.
	 */
	public Long makeCO_SettleMent(Long orderID, Long wbsID, Long projectID, Long controllingAreaID, Long settleMentFileID)
			throws Throwable {
		CO_SettleMent coSettleMent = null;
		Long key = Long.valueOf(0);
		if (orderID.longValue() > 0) {
			coSettleMent = CO_SettleMent.loader(this.getMidContext()).OrderID(orderID).load();
			key = orderID;
		} else if (wbsID.longValue() > 0) {
			coSettleMent = CO_SettleMent.loader(this.getMidContext()).WBSID(wbsID).load();
			key = wbsID;
		} else {
			coSettleMent = CO_SettleMent.loader(this.getMidContext()).ProjectID(projectID).WBSID(Long.valueOf(0)).load();
		}
		if (coSettleMent == null) {
			coSettleMent = newBillEntity(CO_SettleMent.class);
			// A new head records the WBS, project, profile and creation stamps; order category
			// "01" and the order ID are set only for a positive order ID.
			ECO_SettleMentHead settleHead = coSettleMent.eco_settleMentHead();
			settleHead.setHeadControllingAreaID(controllingAreaID);
			settleHead.setWBSID(wbsID);
			settleHead.setProjectID(projectID);
			settleHead.setSettleMentFileID(settleMentFileID);
			settleHead.setClientID(this.getMidContext().getClientID());
			settleHead.setCreator(this.getMidContext().getEnv().getUserID());
			settleHead.setCreateTime(ERPDateUtil.getNowTime());
			settleHead.setModifier(this.getMidContext().getEnv().getUserID());
			settleHead.setModifyTime(ERPDateUtil.getNowTime());
			if (orderID > 0) {
				settleHead.setOrderCategory("01");
				settleHead.setOrderID(orderID);
			}
			this.save(coSettleMent);
		}
		return coSettleMent.getBillID();
	}

	/**
	 * Creates or refreshes the yearly budget of an internal order and returns the budget document
	 * OID. The currency defaults to the controlling area's, and the order type must point to a
	 * budget profile. The profile defines a window of years, and details are rebuilt when none
	 * exist or when the first stored detail's year differs from the window start, with amounts
	 * carried over year by year.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public Long makeInnerOrderBudget(Long orderID, Long currencyID) throws Throwable {
		ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(), orderID);
		Long controllingAreaID = costOrder.getControllingAreaID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), controllingAreaID);
		Long areaCurrencyID = controllingArea.getCurrencyID();
		// a positive currency passed in overrides the controlling area's currency
		if (currencyID <= 0) {
			currencyID = areaCurrencyID;
		}
		Long costOrderTypeID = costOrder.getOrderTypeID();
		ECO_OrderType costOrderType = ECO_OrderType.load(this.getMidContext(), costOrderTypeID);
		Long budgetProfileID = costOrderType.getBudgetProfileID();
		if (budgetProfileID <= 0) {
			throw new Exception("该内部订单的订单类型参数文件，没有定义预算参数文件");
		}
		ECO_BudgetProfile budgetProfile = ECO_BudgetProfile.load(this.getMidContext(), budgetProfileID);
		// The window start defaults to the current calendar year and is replaced by the profile's
		// start year when that string is non-empty, which must then parse as an integer.
		int startFiscalYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
		String startFiscal = budgetProfile.getStartFiscalYear();
		int isNewBuild = 0;
		if (startFiscal.length() > 0) {
			startFiscalYear = TypeConvertor.toInteger(startFiscal).intValue();
		}
		int beforeYears = budgetProfile.getPastRange();
		// Example: start year Y, past range 2 and future range 3 give start Y-2 and 2+3+1 = 6
		// detail rows, for Y-2 through Y+3.
		int checkYears = beforeYears + budgetProfile.getFuctrueRange() + 1;
		startFiscalYear -= beforeYears;
		ECO_IO_MakeBudgetDtl budgetDtl = null;
		ECO_IO_MakeBudgetHead budgetHead = ECO_IO_MakeBudgetHead.loader(this.getMidContext()).HeadCostOrderID(orderID).load();
		CO_IO_MakeBudget coIOBudget;
		if (budgetHead == null) {
			coIOBudget = newBillEntity(CO_IO_MakeBudget.class);
			budgetHead = coIOBudget.eco_iO_MakeBudgetHead();
			budgetHead.setHeadCostOrderID(orderID);
			budgetHead.setHeadControllingAreaID(controllingAreaID);
			// New budgets are tied to the version whose code is "0".
			ECO_Version version = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull();
			budgetHead.setHeadVersionID(version.getOID());
			budgetHead.setHeadCostOrderTypeID(costOrderTypeID);
			budgetHead.setTotalCurrencyID(currencyID);
			budgetHead.setClientID(this.getMidContext().getClientID());
			budgetHead.setCreator(this.getMidContext().getEnv().getUserID());
		} else {
			coIOBudget = CO_IO_MakeBudget.load(this.getMidContext(), budgetHead.getOID());
			// Only the first detail row the loader returns decides whether the window moved; a
			// differing year sets isNewBuild so every detail is rebuilt.
			java.util.List<ECO_IO_MakeBudgetDtl> budgetDtls = ECO_IO_MakeBudgetDtl.loader(this.getMidContext()).SOID(budgetHead.getOID()).loadList();
			if ((budgetDtls != null) && (budgetDtls.size() > 0)) {
				budgetDtl = budgetDtls.get(0);
				if (budgetDtl.getFiscalYear() != startFiscalYear) {
					isNewBuild = 1;
				}
			}
		}
		java.util.List<ECO_IO_MakeBudgetDtl> budgetDtls = coIOBudget.eco_iO_MakeBudgetDtls();
		// Details are built and saved only when none remain or the window is rebuilt. A budget
		// that already matches the window is returned without being saved.
		if ((isNewBuild != 0) || (budgetDtls == null) || (budgetDtls.size() == 0)) {
			for (int m = 0; m < checkYears; m++) {
				// Each new row gets year start+m, its display text, the chosen currency, and any
				// amounts from the old row of the same year.
				budgetDtl = coIOBudget.newECO_IO_MakeBudgetDtl();
				budgetDtl.setFiscalYear(startFiscalYear + m);
				budgetDtl.setDisplayFiscalYear(TypeConvertor.toString(Integer.valueOf(startFiscalYear + m)));
				budgetDtl.setCurrencyID(currencyID);
				copyBudgetAmounts(budgetDtl, budgetDtls);
			}
			// The old details are deleted only after the new ones have copied their amounts.
			if (budgetDtls != null) {
				for (ECO_IO_MakeBudgetDtl oldBudgetDtl : budgetDtls) {
					coIOBudget.deleteECO_IO_MakeBudgetDtl(oldBudgetDtl);
				}
			}
			this.save(coIOBudget);
		}
		return coIOBudget.getOID();
	}

	/**
	 * Copies Budget and CurrencyBudget from the first old detail whose FiscalYear equals the new
	 * row's year; with no old list or no match the new row keeps its defaults. When the window
	 * moves from Y-2..Y+3 to Y-1..Y+4, for example, rows Y-1..Y+3 keep their amounts and Y+4
	 * starts empty.
	 */
	private void copyBudgetAmounts(ECO_IO_MakeBudgetDtl detail,
			java.util.List<ECO_IO_MakeBudgetDtl> detailList) throws Throwable {
		if (detailList == null) {
			return;
		}
		java.util.List<ECO_IO_MakeBudgetDtl> sameFiscalDetails = EntityUtil.filter(detailList,
				EntityUtil.toMap(new Object[] { "FiscalYear", Integer.valueOf(detail.getFiscalYear()) }));
		if ((sameFiscalDetails != null) && (sameFiscalDetails.size() > 0)) {
			detail.setBudget(sameFiscalDetails.get(0).getBudget());
			detail.setCurrencyBudget(
					sameFiscalDetails.get(0).getCurrencyBudget());
		}
	}

	/**
	 * Posts the pending supplement and return amounts typed on a budget document. For the overall
	 * total and for each yearly row, a non-zero input becomes a detail on a new supplement/return
	 * document, is added to its running total and is reset to zero. Budget type "0" is left alone.
	 * Only the supplement/return document is saved here; the updated totals and cleared inputs
	 * stay on the parsed budget document.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public void addSupplementOrBackMoney() throws Throwable {
		CO_IO_MakeBudget coMakeBudget = CO_IO_MakeBudget.parseDocument(this.getDocument());
		coMakeBudget.getOID();
		ECO_IO_MakeBudgetHead makeBudgetHead = coMakeBudget.eco_iO_MakeBudgetHead();
		String budgetType = makeBudgetHead.getHeadBudgetType();
		if (budgetType.equalsIgnoreCase("0")) {
			return;
		}
		CO_IO_SupplementBackBudget coSupplementBackBudget = createSupplementBackBudget(makeBudgetHead);
		ECO_IO_SuppBackBudgetDtl coSupBackBudgetDtl = null;
		BigDecimal totalSupplement = makeBudgetHead.getHeadInputTotalSupplementMoney();
		// Example: an overall supplement input of 500 on a running total of 1000 adds a detail
		// with BudgetMoney 500 and fiscal year 0, sets the total to 1500 and clears the input.
		coSupBackBudgetDtl = createSupplementBackDtl(coSupplementBackBudget, makeBudgetHead, 0, "总体",
				makeBudgetHead.getTotalCurrencyID(), totalSupplement);
		makeBudgetHead.setHeadTotalSupplementMoney(
				makeBudgetHead.getHeadTotalSupplementMoney().add(totalSupplement));
		makeBudgetHead.setHeadInputTotalSupplementMoney(BigDecimal.ZERO);
		BigDecimal totalBack = makeBudgetHead.getHeadInputTotalBackMoney();
		// Returns use the same detail shape as supplements: the amount goes into BudgetMoney under
		// the head's budget type, and nothing in the detail itself marks it as a return.
		coSupBackBudgetDtl = createSupplementBackDtl(coSupplementBackBudget, makeBudgetHead, 0, "总体",
				makeBudgetHead.getTotalCurrencyID(), totalBack);
		makeBudgetHead.setHeadTotalBackMoney(
				makeBudgetHead.getHeadTotalBackMoney().add(makeBudgetHead.getHeadInputTotalBackMoney()));
		makeBudgetHead.setHeadInputTotalBackMoney(BigDecimal.ZERO);
		// Per-year rows follow the same add-then-clear order, with their fiscal year, display year
		// and currency copied onto each detail.
		for (ECO_IO_MakeBudgetDtl budgetDtl : coMakeBudget.eco_iO_MakeBudgetDtls()) {
			BigDecimal supplement = budgetDtl.getInputSupplementMoney();
			coSupBackBudgetDtl = createSupplementBackDtl(coSupplementBackBudget,
					makeBudgetHead,
					budgetDtl.getFiscalYear(),
					budgetDtl.getDisplayFiscalYear(),
					budgetDtl.getCurrencyID(),
					supplement);
			budgetDtl.setSupplementMoney(budgetDtl.getSupplementMoney().add(supplement));
			budgetDtl.setInputSupplementMoney(BigDecimal.ZERO);
			BigDecimal back = budgetDtl.getInputBackMoney();
			coSupBackBudgetDtl = createSupplementBackDtl(coSupplementBackBudget,
					makeBudgetHead,
					budgetDtl.getFiscalYear(),
					budgetDtl.getDisplayFiscalYear(),
					budgetDtl.getCurrencyID(),
					back);
			budgetDtl.setBackMoney(budgetDtl.getBackMoney().add(back));
			budgetDtl.setInputBackMoney(BigDecimal.ZERO);
		}
		// An empty document number falls back to the new document's own OID as text.
		if (coSupplementBackBudget.getDocumentNumber().length() == 0) {
			coSupplementBackBudget.setDocumentNumber(TypeConvertor.toString(coSupplementBackBudget.getOID()));
		}
		// When every input was zero no detail exists and nothing is saved, though the inputs on
		// the budget document were already reset.
		if ((coSupplementBackBudget.eco_iO_SuppBackBudgetDtls() == null)
				|| (coSupplementBackBudget.eco_iO_SuppBackBudgetDtls().size() <= 0)) {
			return;
		}
		this.save(coSupplementBackBudget);
	}

	/**
	 * Builds the supplement/return header from the budget head: budget type, controlling area,
	 * order and version are copied, while client, creator, creation time and document date come
	 * from the current context.
	 */
	private CO_IO_SupplementBackBudget createSupplementBackBudget(ECO_IO_MakeBudgetHead makeBugetHead)
			throws Throwable {
		CO_IO_SupplementBackBudget coSupplementBackBudget = newBillEntity(CO_IO_SupplementBackBudget.class);
		String budgetType = makeBugetHead.getHeadBudgetType();
		ECO_IO_SuppBackBudgetHead budgetHead = coSupplementBackBudget.eco_iO_SuppBackBudgetHead();
		budgetHead.setHeadBudgetType(budgetType);
		budgetHead.setHeadControllingAreaID(makeBugetHead.getHeadControllingAreaID());
		budgetHead.setHeadCostOrderID(makeBugetHead.getHeadCostOrderID());
		budgetHead.setHeadVersionID(makeBugetHead.getHeadVersionID());
		budgetHead.setClientID(this.getMidContext().getClientID());
		budgetHead.setCreator(this.getMidContext().getEnv().getUserID());
		budgetHead.setCreateTime(ERPDateUtil.getNowTime());
		budgetHead.setDocumentDate(ERPDateUtil.getNowDateLong());
		return coSupplementBackBudget;
	}

	/**
	 * Appends one detail for a non-zero amount and returns it; an amount that compares equal to
	 * zero, such as 0.00, yields null and adds nothing. Negative amounts are kept. The sequence is
	 * the detail count read right after the new row is created.
	 */
	private ECO_IO_SuppBackBudgetDtl createSupplementBackDtl(CO_IO_SupplementBackBudget coMakeBudget,
			ECO_IO_MakeBudgetHead makeBudgetHead, int fiscalYear, String displayFiscalYear, Long currencyID,
			BigDecimal supplementOrBackMoney) throws Throwable {
		if (supplementOrBackMoney.compareTo(BigDecimal.ZERO) == 0) {
			return null;
		}
		Long costOrderID = makeBudgetHead.getHeadCostOrderID();
		String budgetType = makeBudgetHead.getHeadBudgetType();
		ECO_IO_SuppBackBudgetDtl coSupplementBackBudgetDtl = coMakeBudget.newECO_IO_SuppBackBudgetDtl();
		coSupplementBackBudgetDtl.setSequence(coMakeBudget.eco_iO_SuppBackBudgetDtls().size());
		coSupplementBackBudgetDtl.setBudgetMoney(supplementOrBackMoney);
		coSupplementBackBudgetDtl.setBudgetType(budgetType);
		coSupplementBackBudgetDtl.setCostOrderID(costOrderID);
		coSupplementBackBudgetDtl.setFiscalYear(fiscalYear);
		coSupplementBackBudgetDtl.setDisplayFiscalYear(displayFiscalYear);
		coSupplementBackBudgetDtl.setCurrencyID(currencyID);
		return coSupplementBackBudgetDtl;
	}

	/**
	 * Switches budget availability control on ("1") or off (any other flag) for the internal
	 * orders in a type range and an order code range, then saves them and returns a summary.
	 * Missing upper bounds collapse each range to its lower bound, and an order lower bound is
	 * required. Bounds are compared as code strings, so code "10" sorts before "9".
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public String activeInnerOrderControl(String activeFlag) throws Throwable {
		CO_IO_AvailabilityControl coAvailabilityControl = CO_IO_AvailabilityControl.parseDocument(this.getDocument());
		Long lowOrderTypeID = coAvailabilityControl.getOrderTypeIDFrom();
		Long highOrderTypeID = coAvailabilityControl.getOrderTypeIDTo();
		if (highOrderTypeID.longValue() <= 0) {
			highOrderTypeID = lowOrderTypeID;
		}
		Long lowOrderID = coAvailabilityControl.getCostOrderIDFrom();
		Long highOrderID = coAvailabilityControl.getCostOrderIDTo();
		if (highOrderID.longValue() <= 0) {
			highOrderID = lowOrderID;
		}
		if (lowOrderID.longValue() <= 0) {
			throw new Exception("请输入内部订单");
		}
		ECO_OrderType lowOrderType = ECO_OrderType.load(this.getMidContext(), lowOrderTypeID);
		String lowOrderTypeCode = lowOrderType.getCode();
		ECO_OrderType highOrderType = ECO_OrderType.load(this.getMidContext(), highOrderTypeID);
		String highOrderTypeCode = highOrderType.getCode();
		CostOrder lowCostOrder = CostOrder.load(this.getMidContext(), lowOrderID);
		String lowOrderCode = lowCostOrder.getCode();
		CostOrder highCostOrder = CostOrder.load(this.getMidContext(), highOrderID);
		String highOrderCode = highCostOrder.getCode();
		if (lowOrderTypeCode.compareTo(highOrderTypeCode) > 0 || lowOrderCode.compareTo(highOrderCode) > 0){
			throw new Exception("下限比上限大！");
		}
		// Orders are gathered in three parts: types whose code lies strictly between the two bound
		// codes, then the lower-bound type, then the upper-bound type if it differs. Each part
		// keeps only orders whose code lies within the inclusive code range.
		java.util.List<ECO_OrderType> orderTypes = ECO_OrderType.loader(this.getMidContext())
				.Code(">", lowOrderTypeCode)
				.Code("<", highOrderTypeCode)
				.loadList();
		Long[] orderTypeIDs = null;
		if (orderTypes != null) {
			orderTypeIDs = new Long[orderTypes.size()];
			for (int i = 0; i < orderTypes.size(); i++) {
				orderTypeIDs[i] = orderTypes.get(i).getOID();
			}
		}
		java.util.List<ECO_CostOrder> costOrders = null;
		if (orderTypeIDs != null) {
			costOrders = ECO_CostOrder.loader(this.getMidContext())
					.OrderTypeID(orderTypeIDs)
					.Code(">=", lowOrderCode)
					.Code("<=", highOrderCode)
					.loadList();
		}
		java.util.List<ECO_CostOrder> lowCostOrders = ECO_CostOrder.loader(this.getMidContext())
				.OrderTypeID(lowOrderTypeID)
				.Code(">=", lowOrderCode)
				.Code("<=", highOrderCode)
				.loadList();
		if (lowCostOrders != null) {
			if (costOrders != null) {
				costOrders.addAll(lowCostOrders);
			} else {
				costOrders = lowCostOrders;
			}
		}

		if (!lowOrderTypeID.equals(highOrderTypeID)) {
			java.util.List<ECO_CostOrder> higthCostOrders = ECO_CostOrder.loader(this.getMidContext())
					.OrderTypeID(highOrderTypeID)
					.Code(">=", lowOrderCode)
					.Code("<=", highOrderCode)
					.loadListNotNull();
			if (higthCostOrders != null) {
				if (costOrders != null) {
					costOrders.addAll(higthCostOrders);
				} else {
					costOrders = higthCostOrders;
				}
			}
		}
		if (costOrders == null) {
			costOrders = new ArrayList<ECO_CostOrder>();
		}
		String result = "可支配资金控制对订单已经关闭";
		boolean activeFlagValue = false;
		// Activation switches on only orders that already have a budget head; orders that are
		// already active count as successes, and orders without a budget are listed as failures.
		if (activeFlag.equalsIgnoreCase("1")) {
			activeFlagValue = true;
			String yLabel = "订单";
			String nLabel = "订单";
			for (ECO_CostOrder costOrder : costOrders) {
				String label = costOrder.getName();
				Long costOrderID = costOrder.getOID();
				if (costOrder.getIsActived() == 1) {
					yLabel = yLabel + " " + label;
				} else {
					ECO_IO_MakeBudgetHead makeBudgetHead = ECO_IO_MakeBudgetHead.loader(this.getMidContext())
							.HeadCostOrderID(costOrderID)
							.load();
					if (makeBudgetHead == null) {
						nLabel = nLabel + " " + label;
					} else {
						costOrder.setIsActived(1);
						yLabel = yLabel + " " + label;
					}
				}
			}
			// Example: if A is already active and B has no budget, the result lists A as
			// activated, a newline, then B as not activated and needing a budget first. With no
			// failures the all-activated message is returned.
			if (nLabel.equals("订单")) {
				result = "可支配资金控制对全部订单激活成功";
			} else {
				if (yLabel.equals("订单")) {
					yLabel = "";
				} else {
					yLabel = yLabel + " 激活成功！\n";
				}
				nLabel = nLabel + " 未激活，请先编制预算！";
				result = yLabel + nLabel;
			}
		} else {
			// Any flag other than "1" deactivates every collected order, since activeFlagValue
			// stays false, and keeps the default closed message.
			for (ECO_CostOrder costOrder : costOrders) {
				costOrder.setIsActived(Integer.valueOf(activeFlagValue ? 1 : 0));
			}
		}
		// All collected orders are saved, including ones whose flag did not change.
		this.save(costOrders);
		return result;
	}

	/**
	 * Checks an unreversed cost voucher against each internal order's availability control and
	 * returns the joined overrun messages, or an empty string. Lines with order category "01" and
	 * a positive order are grouped by order, business type and currency, with money times
	 * direction as the signed amount. Only active orders whose type has a non-negative budget
	 * profile ID count. Reversed vouchers and reversal documents are skipped entirely.
	 */
	public String checkDefineAvailabilityControl() throws Throwable {
		COVoucher coVoucher = COVoucher.parseDocument(this.getDocument());
		int isReverse = coVoucher.getIsReversed();
		int isReversDoc = coVoucher.getIsReversalDocument();
		if ((isReverse == 1) || (isReversDoc == 1)) {
			return "";
		}
		java.util.List<ECO_VoucherDtl> voucherDtlList = coVoucher.eco_voucherDtls();
		CostOrderVouchers orderVouchers = new CostOrderVouchers();
		for (ECO_VoucherDtl voucherDtl : voucherDtlList) {
			Long orderID = voucherDtl.getOrderID();
			if (voucherDtl.getOrderCategory().equalsIgnoreCase("01")) {
				if (orderID <= 0) {
					continue;
				}
				int fiscalYear = voucherDtl.getItemFiscalYear();
				String businessType = voucherDtl.getItembusinessType();
				ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(), orderID);
				Long orderTypeID = costOrder.getOrderTypeID();
				Long budgetProfileID = CO_OrderType.load(this.getMidContext(), orderTypeID).getBudgetProfileID();
				if (budgetProfileID < 0) {
					continue;
				}
				// Example: lines of 100 with direction 1 and 30 with direction -1 for the same
				// order, business type and currency form one group of 70.
				BigDecimal amount = voucherDtl.getItemMoney().multiply(
						TypeConvertor.toBigDecimal(Integer.valueOf(voucherDtl.getDirection())));
				if (costOrder.getIsActived() == 1) {
					orderVouchers.addVoucher(orderID, businessType, budgetProfileID, fiscalYear, voucherDtl.getItemCurrencyID(), amount);
				}
			}
		}
		if ((orderVouchers.vouchers == null) || (orderVouchers.vouchers.size() == 0)) {
			return "";
		}
		StringBuffer budgetMessages = new StringBuffer();
		// Groups are checked in insertion order; a control of type 3 in checkVoucherBudget can
		// throw and stop the remaining checks.
		for (CostOrderVoucher orderVoucher : orderVouchers.vouchers) {
			budgetMessages.append(checkVoucherBudget(orderVoucher, orderVouchers));
		}
		return budgetMessages.toString();
	}

	/**
	 * Compares one voucher group with its order's budget for the group's fiscal year and currency.
	 * The order must have a budget with a detail for that year, and at least one availability
	 * control must exist for the controlling area, budget profile and currency, otherwise it
	 * throws. Each control tests posted plus new money against the budget; an overrun adds a
	 * message, and control type 3 throws at once with the messages so far.
	 */
	private String checkVoucherBudget(CostOrderVoucher orderVoucher, CostOrderVouchers orderVouchers)
			throws Throwable {
		StringBuffer budgetMessages = new StringBuffer();
		Long budgetProfileID = orderVoucher.budgetProfileID;
		Long orderID = orderVoucher.orderID;
		CostOrder costOrder = CostOrder.load(this.getMidContext(), orderID);
		int isStatical = costOrder.getIsStaticalOrder();
		String codeName = costOrder.getCodeName();
		CO_IO_MakeBudget coIOBudget = CO_IO_MakeBudget.loader(this.getMidContext())
				.HeadCostOrderID(orderID)
				.load();
		if (coIOBudget == null) {
			throw new Exception("内部订单" + codeName + ",没有编制预算请检查!");
		}
		Long controllingAreaID = coIOBudget.getHeadControllingAreaID();
		Long coIOBudgetOID = coIOBudget.getOID();
		coIOBudget.getHeadTotalCurrentBudgetMoney(coIOBudgetOID);
		java.util.List<ECO_IO_MakeBudgetDtl> coIOBudgetDtls = ECO_IO_MakeBudgetDtl.loader(this.getMidContext())
				.SOID(coIOBudgetOID)
				.FiscalYear(orderVoucher.fiscalYear)
				.loadList();
		if ((coIOBudgetDtls == null) || (coIOBudgetDtls.size() == 0)) {
			throw new Exception("内部订单" + codeName + ",没有编制" + orderVoucher.fiscalYear + "的预算请检查!");
		}
		// Only the first detail returned for the year supplies the budget figure, its
		// CurrencyBudget.
		BigDecimal budgetMoney = coIOBudgetDtls.get(0).getCurrencyBudget();
		java.util.List<ECO_IO_DefAvailabilityControl> availabilityControls = ECO_IO_DefAvailabilityControl.loader(this.getMidContext())
				.ControllingAreaID(controllingAreaID).BudgetProfileID(budgetProfileID)
				.CurrencyID(orderVoucher.currencyID)
				.loadList();
		if ((availabilityControls == null) || (availabilityControls.size() == 0)) {
			throw new Exception("后台没有为内部订单" + codeName + ",定义可用性容差限制!");
		} else {
			String filterCondition = " and recordType=4 ";
			if (isStatical == 1) {
				filterCondition = "";
			}
			for (ECO_IO_DefAvailabilityControl availabilityControl : availabilityControls) {
				String activityGroup = availabilityControl.getActivityGroup();
				int controlType = availabilityControl.getOperate();
				BigDecimal percent = availabilityControl.getExpendPercent();
				BigDecimal absoluteValue = availabilityControl.getAbsoluteValue();
				BigDecimal money = orderVoucher.amount;
				// Activity group "++" tests the order's total new amount across all its groups
				// instead of this group's own amount.
				if (activityGroup.equalsIgnoreCase("++")) {
					money = orderVouchers.amountByOrder.get(orderID);
				}
				// Posted money comes from getCostOrderBudgetMoney for the same order, year and
				// currency.
				BigDecimal totalVoucherMoney = getCostOrderBudgetMoney(orderID, orderVoucher.fiscalYear, orderVoucher.currencyID);
				if (totalVoucherMoney == null) {
					continue;
				}
				// Ceiling = budget × percent / 100 at two decimals, half-up (rounding mode 4).
				// Example: budget 1000 and percent 90 give 900.00; posted 850 plus new 100 is 950,
				// which exceeds it. With an absolute tolerance of 50 the second test compares 950
				// with 1050 and passes.
				BigDecimal comparePercentMoney = budgetMoney.multiply(percent).divide(new BigDecimal(100), 2, 4);
				BigDecimal totalVoucherMoneyWithNew = totalVoucherMoney.add(money);
				// The order overruns if a non-zero percentage is set and posted plus new money
				// exceeds its ceiling. It also overruns if a non-zero absolute tolerance is set and
				// the total exceeds budget plus that tolerance.
				if ((percent.compareTo(BigDecimal.ZERO) != 0 && totalVoucherMoneyWithNew.compareTo(comparePercentMoney) > 0)
						|| ((absoluteValue.compareTo(BigDecimal.ZERO) != 0)
						&& (totalVoucherMoneyWithNew.compareTo(budgetMoney.add(absoluteValue)) > 0))) {
					budgetMessages.append("内部订单" + codeName + ",超出了预算设置\r\n");
					if (budgetMessages.toString().length() > 0) {
						logMessage(codeName, 0, "BP", "604", "内部订单号：" + costOrder.getCode(), "", "", "");
					}
					// Control types other than 3 only warn: the message stays and the loop moves
					// on to the next control.
					if (controlType != 3) {
						continue;
					}
					if (budgetMessages.toString().length() > 0) {
						throw new Exception(budgetMessages.toString());
					}
				}
			}
		}
		return budgetMessages.toString();
	}

	/**
	 * Collects the signed voucher amounts per group and keeps a running total per order across all
	 * its groups, which the "++" activity group check reads.
	 */
	class CostOrderVouchers {
		List<CostOrderVoucher> vouchers;
		HashMap<Long, BigDecimal> amountByOrder = new HashMap<Long, BigDecimal>();

		public CostOrderVouchers() {}

		/**
		 * Matches on order and business type only, not currency, and creates the list first if it
		 * is still null.
		 */
		public CostOrderVoucher findVoucher(Long orderID, String businessType) {
			if (vouchers == null) {
				vouchers = new ArrayList<CostOrderVoucher>();
			}
			for (CostOrderVoucher voucher : vouchers) {
				if ((voucher.orderID.equals(orderID)) && (voucher.businessType.equals(businessType))) {
					return voucher;
				}
			}
			return null;
		}

		/**
		 * Adds the amount to the group with the same order, business type and currency, or starts
		 * a new group. The per-order total is updated either way. A group's fiscal year and budget
		 * profile come from its first line.
		 */
		public CostOrderVoucher addVoucher(Long orderID, String businessType, Long budgetProfileID,
				int fiscalYear, Long currencyID, BigDecimal amount) {
			if (vouchers == null) {
				vouchers = new ArrayList<CostOrderVoucher>();
			}
			for (CostOrderVoucher voucher : vouchers) {
				if ((voucher.orderID.equals(orderID)) && (voucher.businessType.equals(businessType)) && (voucher.currencyID.equals(currencyID))) {
					voucher.amount = voucher.amount.add(amount);
					// The order key is already in amountByOrder here, because the matching group
					// put it there when it was created.
					amountByOrder.put(orderID, amountByOrder.get(orderID).add(amount));
					return voucher;
				}
			}
			CostOrderVoucher costOrderVoucher = new CostOrderVoucher(orderID, businessType, budgetProfileID, fiscalYear, currencyID, amount);
			vouchers.add(costOrderVoucher);
			amountByOrder.put(orderID, amountByOrder.containsKey(orderID) ? amountByOrder.get(orderID).add(amount) : amount);
			return costOrderVoucher;
		}
	}

	/**
	 * One group of voucher amounts; amount is the signed running sum of its lines.
	 */
	class CostOrderVoucher {
		Long orderID;
		Long budgetProfileID;
		int fiscalYear;
		Long currencyID;
		BigDecimal amount = BigDecimal.ZERO;
		String businessType;

		private CostOrderVoucher(Long orderID, String businessType, Long budgetProfileID, int fiscalYear, Long currencyID, BigDecimal amount) {
			this.orderID = orderID;
			this.businessType = businessType;
			this.budgetProfileID = budgetProfileID;
			this.fiscalYear = fiscalYear;
			this.amount = amount;
			this.currencyID = currencyID;
		}
	}

	/**
	 * Rejects an allocation structure item when a cost element in its source details also appears
	 * in another item of the same structure. No items, or only this item, means nothing to
	 * compare. Otherwise the stored items other than this one are scanned first, then this item's
	 * details from the current document, so a clash is reported against the earlier owner.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public void checkStructureAndSturctureItemOnly() throws Throwable {
		CO_AllocationStrItem coAllocationStrItem = CO_AllocationStrItem.parseDocument(this.getDocument());
		Long structureID = coAllocationStrItem.getAllocationStruID();
		Long itemOID = coAllocationStrItem.getID();
		java.util.List<ECO_AllocationStrItem> allocattionStrItems = ECO_AllocationStrItem.loader(this.getMidContext())
				.AllocationStruID(structureID).loadList();

		if ((allocattionStrItems == null) || (allocattionStrItems.size() == 0)) {
			return;
		} else if (allocattionStrItems.size() == 1 && allocattionStrItems.get(0).getOID().equals(itemOID)) {
			return;
		} else {
			elementItemIDs = new HashMap<Long, Long>();
			for (ECO_AllocationStrItem simpleItem : allocattionStrItems) {
				Long simpleOID = simpleItem.getOID();
				if (itemOID.equals(simpleOID)) {
					continue;
				} else {
					CO_AllocationStrItem currentItem = CO_AllocationStrItem.load(this.getMidContext(), simpleOID);
					if(currentItem.eco_al_StrItem_SourceDtls() != null && currentItem.eco_al_StrItem_SourceDtls().size() > 0){
						for (ECO_Al_StrItem_SourceDtl al_StrItem_SourceDtl : currentItem.eco_al_StrItem_SourceDtls()) {
							// The label passed is the current item's use code even while other
							// items are scanned, so the message names the current item and the
							// earlier one.
							collectAllocationCostElements(al_StrItem_SourceDtl, coAllocationStrItem.getUseCode());
						}
					}
				}
			}
			
			if(coAllocationStrItem.eco_al_StrItem_SourceDtls() != null && coAllocationStrItem.eco_al_StrItem_SourceDtls().size() > 0){
				for(ECO_Al_StrItem_SourceDtl dtl : coAllocationStrItem.eco_al_StrItem_SourceDtls()){
					collectAllocationCostElements(dtl, coAllocationStrItem.getUseCode());
				}
			}
		}
	}	

	/**
	 * Same uniqueness check for a source structure: the cost elements of each other stored item,
	 * then of the current document's item, must not repeat. Only the first controlling-area detail
	 * of each item is read, so each item needs at least one.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public void checkSourceStructureAndSturctureItemOnly() throws Throwable {
		CO_SourceStrItem coSourceStrItem = CO_SourceStrItem.parseDocument(this.getDocument());
		Long structureID = coSourceStrItem.getSourceStrID();
		Long itemOID = coSourceStrItem.getID();
		java.util.List<ECO_SourceStrItem> sourceStrItems = ECO_SourceStrItem.loader(this.getMidContext()).SourceStrID(
				structureID).loadList();
		if ((sourceStrItems == null) || (sourceStrItems.size() == 0)) {
			return;
		} else if (sourceStrItems.size() == 1 && sourceStrItems.get(0).getOID().equals(itemOID)) {
			return;
		} else {
			costElementNames = new HashMap<Long, String>();
			for (ECO_SourceStrItem strItem : sourceStrItems) {
				Long simpleOID = strItem.getOID();
				if (itemOID.equals(simpleOID)) {
					continue;
				} else {
					CO_SourceStrItem sourceStrItem = CO_SourceStrItem.load(this.getMidContext(), simpleOID);
					ECO_SourceStrItem_CtrAreaDtl sourceDtl = sourceStrItem.eco_sourceStrItem_CtrAreaDtls().get(0);
					collectSourceCostElements(sourceDtl);
				}
			}
			ECO_SourceStrItem_CtrAreaDtl sourceDtl = coSourceStrItem.eco_sourceStrItem_CtrAreaDtls().get(0);
			collectSourceCostElements(sourceDtl);
		}
	}

	/**
	 * Resolves one detail's cost element range or group to cost elements and records each in
	 * costElementNames, throwing on the first OID already seen. A blank or "0" upper code takes
	 * the lower code, so a single code acts as a one-element range. A detail with no codes and
	 * group 0 adds nothing.
	 */
	private void collectSourceCostElements(ECO_SourceStrItem_CtrAreaDtl sourceCtrAreaDtl) throws Throwable {
		String fromCostElementCode = sourceCtrAreaDtl.getSourceCostElementCodeFrom();
		String toCostElementCode = sourceCtrAreaDtl.getSourceCostElementCodeTo();
		if (StringUtil.isBlankOrNull(toCostElementCode) || toCostElementCode.equalsIgnoreCase("0")){
			toCostElementCode = fromCostElementCode;
		}
		Long sourceCostCenterGroupID = sourceCtrAreaDtl.getSourceCostCenterGroupID();
		if (StringUtil.isBlankOrNull(fromCostElementCode) && StringUtil.isBlankOrNull(toCostElementCode)
				&& sourceCostCenterGroupID.longValue() == 0) {
			return;
		}
		// The filter from COCommonUtil is placed inside the OID IN list of the query; the label
		// joins UseCode and Name with a space.
		SqlString costElementCodeSqlFilter = COCommonUtil.getCostElementCodeSqlFilter(this.getMidContext(),
				fromCostElementCode, toCostElementCode, sourceCostCenterGroupID);
		if ((costElementCodeSqlFilter.isEmpty()) && (costElementCodeSqlFilter.length() < 0)) {
			return;
		}
		SqlString costELement = new SqlString();
		costELement.append("select OID,UseCode Code,Name From ECO_CostElement where OID in (")
				.append(costElementCodeSqlFilter).append(")");
		DataTable resultSet = this.getMidContext().getResultSet(costELement);
		for (int i = 0; i < resultSet.size(); i++) {
			Long oid = resultSet.getLong(i, "OID");
			String costElementName = resultSet.getString(i, "Code") + " "
					+ resultSet.getString(i, "Name");
			if (costElementNames.containsKey(oid)) {
				throw new Exception("源中的成本要素" + costElementName + " 定义不唯一");
			}
			costElementNames.put(oid, costElementName);
		}
	}

	/**
	 * Allocation counterpart of the uniqueness collector: resolves the detail's range or group
	 * within its own controlling area and records each cost element against the detail's SOID in
	 * elementItemIDs. Only a blank upper code falls back to the lower code. On a clash it loads
	 * the controlling area and the earlier item to name both in the message.
	 */
	private void collectAllocationCostElements(ECO_Al_StrItem_SourceDtl al_StrItem_SourceDtl, String itemLabel)
			throws Throwable {
		Long Soid = al_StrItem_SourceDtl.getSOID();
		String fromCostElementCode = al_StrItem_SourceDtl.getSourceCostElementCodeFrom();
		String toCostElementCode = al_StrItem_SourceDtl.getSourceCostElementCodeTo();
		if (StringUtil.isBlankOrNull(toCostElementCode)){
			toCostElementCode = fromCostElementCode;
		}
		Long sourceCostEleGroupID = al_StrItem_SourceDtl.getSourceCostEleGroupID();
		
		SqlString costElementSqlFilter = COCommonUtil.getCostElementSqlFilter(this.getMidContext(), al_StrItem_SourceDtl.getControllingAreaID(), fromCostElementCode, toCostElementCode, sourceCostEleGroupID);
		
		
		if ((costElementSqlFilter.isEmpty()) && (costElementSqlFilter.length() < 0)) {
			return;
		}
		SqlString costELement = new SqlString();
		costELement.append("select OID,UseCode Code,Name From ECO_CostElement where OID in (")
				.append(costElementSqlFilter).append(")");
		DataTable resultSet = this.getMidContext().getResultSet(costELement);
		for (int i = 0; i < resultSet.size(); i++) {
			Long oid = resultSet.getLong(i, "OID");
			String costElementName = resultSet.getString(i, "Code") + " "
					+ resultSet.getString(i, "Name");
			if (elementItemIDs.containsKey(oid)) {
				BK_ControllingArea area = BK_ControllingArea.load(this.getMidContext(), al_StrItem_SourceDtl.getControllingAreaID());
				Long preItemID = elementItemIDs.get(oid);
				ECO_AllocationStrItem preItem = ECO_AllocationStrItem.load(this.getMidContext(), preItemID);
				throw new Exception("成本控制范围" + area.getCode() + "分配结构" + itemLabel + " 和 " + preItem.getUseCode() + " 中源中的成本要素" + costElementName + " 定义不唯一");
			}
			elementItemIDs.put(oid, Soid);
		}
	}
	
	/**
	 * Sums direction × ItemMoney over cost voucher lines of one order in its controlling area for
	 * one fiscal year and currency, leaving out lines with DCIndicator "A". Record type 4 is used,
	 * or 11 for a statistical order. Returns zero when no row or a null sum comes back. Example:
	 * lines of 200 with direction 1 and 50 with direction -1 give 150.
	 */
	public BigDecimal getCostOrderBudgetMoney(Long orderID, int fiscalYear, Long currencyID) throws Throwable{
		CostOrder costOrder = CostOrder.load(this.getMidContext(), orderID);
		BigDecimal totalVoucherMoney = BigDecimal.ZERO;
		Long costOrderOID = costOrder.getID();
		Long controllingAreaID = costOrder.getControllingAreaID();
		Long companyCodeID = costOrder.getCompanyCodeID();
		int staticalOrder = costOrder.getIsStaticalOrder();
		int recordType = 4;
		if (staticalOrder == 1) {
			recordType = 11;
		}
		SqlString sqlString = new SqlString()
				.append("Select OrderID, sum(direction * Itemmoney) Itemmoney,ItemCurrencyID  ")
				.append(" From ECO_VoucherDtl a  where ")
				.append(" a.ItemControllingAreaID= ").appendPara(controllingAreaID)
				.append(" and recordType = ").appendPara(Integer.valueOf(recordType))
				.append(" and a.OrderID=").appendPara(costOrderOID)
				.append(" and a.ItemFiscalYear=").appendPara(Integer.valueOf(fiscalYear))
				.append(" and a.ItemCurrencyID=").appendPara(currencyID)
				.append(" and DCIndicator<>'A'")
				.append(" group by a.Orderid,a.ItemCurrencyID ");
		DataTable result = this.getMidContext().getResultSet(sqlString);
		if ((result != null) && (result.size() > 0)) {
			Object itemMoney = result.getObject(0, "ItemMoney");
			if (itemMoney != null) {
				totalVoucherMoney = TypeConvertor.toBigDecimal(result.getNumeric(0, "ItemMoney"));
			}
		}
		return totalVoucherMoney;
	}
	
	/**
	 * Returns the order balance as the sum of direction × ItemCOACMoney over its voucher lines in
	 * the controlling area with the record type for its kind, 4, or 11 for a statistical order,
	 * across all years. The query also groups by amount and currency, so several rows can come
	 * back, and the loop adds them all.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public BigDecimal getCostOrderBalance() throws Throwable {
		CostOrder costOrder = CostOrder.parseDocument(this.getDocument());
		BigDecimal balance = BigDecimal.ZERO;
		Long costOrderOID = costOrder.getID();
		Long controllingAreaID = costOrder.getControllingAreaID();
		Long companyCodeID = costOrder.getCompanyCodeID();
		ECO_CostOrder localCostOrder = ECO_CostOrder.load(this.getMidContext(), costOrderOID);
		int staticalOrder = localCostOrder.getIsStaticalOrder();
		int recordType = 4;
		if (staticalOrder != 0) {
			recordType = 11;
		}
		DataTable result = this.getResultSet(new SqlString()
				.append("Select OrderID, sum(direction * ItemCOACMoney) ItemCOACMoney,ItemCOACCurrencyID  From ECO_VoucherDtl where ")
				.append(" ItemControllingAreaID= ").appendPara(controllingAreaID)
				.append(" and recordType=").appendPara(Integer.valueOf(recordType))
				.append(" and OrderID=").appendPara(costOrderOID)
				.append(" group by OrderID,ItemCOACMoney,ItemCOACCurrencyID,OrderID"));
		if ((result == null) || (result.size() <= 0)) {
			return balance;
		}
		for (int i = 0; i < result.size(); i++) {
			balance = balance.add(TypeConvertor.toBigDecimal(result.getNumeric(i, "ItemCOACMoney")));
		}
		return balance;
	}

	/**
	 * Guards deletion of a cost order: a non-zero balance is refused first, and even a zero
	 * balance is refused when any voucher line references the order. Example: postings of +100 and
	 * -100 give balance 0, but the second check still throws.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public void checkCostOrderBalance() throws Throwable {
		if (getCostOrderBalance().compareTo(BigDecimal.ZERO) != 0) {
			throw new Exception("订单余额不为0，不可以删除");
		}
		// The order ID comes from the context OID here, while the balance used the parsed
		// document's ID.
		long orderID = this.getMidContext().getOID();
		java.util.List<ECO_VoucherDtl> list = ECO_VoucherDtl.loader(this.getMidContext()).OrderID(orderID).loadList();
		if ((list != null) && (list.size() > 0)) {
			throw new Exception("此内部订单已生成CO凭证，不可以删除");
		}
	}

	/**
	 * Validates a settlement rule before save. It requires a settlement profile, rejects receivers
	 * equal to the sender order or WBS element, and rejects Material receivers on rules without an
	 * order. For percentage profiles it checks the summed percentages of each source item and
	 * period, with Full and other settlement types summed separately.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public void checkInnerOrder() throws Throwable {
		CO_SettleMent coSettle = CO_SettleMent.parseDocument(this.getDocument());
		java.util.List<ECO_SettleMentDtl> detailList = coSettle.eco_settleMentDtls();
		Long OID = coSettle.getSettleMentFileID();
		if (OID <= 0) {
			throw new Exception("该结算规则没有设置订单结算参数文件!");
		}
		ECO_SettlementProfile profile = ECO_SettlementProfile.load(this.getMidContext(), OID);
		Long orderID = coSettle.getOrderID();
		Long wBSID = coSettle.getWBSID();
		Map<String, String> tempMap = new HashMap<String, String>();
		int orderFlag = 0;
		int materialFlag = 0;
		for (ECO_SettleMentDtl settleDtl : detailList) {
			int startFiscalYear = settleDtl.getStartFiscalYear();
			int startFiscalPeriod = settleDtl.getStartFiscalPeriod();
			// Periods are encoded as year × 1000 + period, so period 3 of year Y is Y*1000+3; a
			// missing start year or period gives 0, and a missing end equals the start.
			int startPeriod = startFiscalYear * 1000 + startFiscalPeriod;
			int endFiscalYear = settleDtl.getEndFiscalYear();
			int endFiscalPeriod = settleDtl.getEndFiscalPeriod();
			int endPeriod = endFiscalYear * 1000 + endFiscalPeriod;
			if ((startFiscalYear == 0) || (startFiscalPeriod == 0)) {
				startPeriod = 0;
			}
			if ((endFiscalYear == 0) || (endFiscalPeriod == 0)) {
				endPeriod = startPeriod;
			}
			String reCatagory = settleDtl.getRecCatagory();
			if (reCatagory.equalsIgnoreCase("OrderObject")) {
				Long RecOrderID = settleDtl.getReceiveCostObjectID();
				if (RecOrderID.equals(orderID)) {
					throw new Exception("内部订单不能结算到相同的订单上");
				}
			} else if (reCatagory.equalsIgnoreCase("Material")) {
				if (coSettle.getOrderID() <= 0) {
					throw new Exception("接收方类型是物料的只容许程序自动新建,不容许手动新建");
				}
			} else if (reCatagory.equalsIgnoreCase("WBSEle")) {
				Long RecWBSID = settleDtl.getReceiveCostObjectID();
				if (RecWBSID.equals(wBSID)) {
					throw new Exception("wbs元素不能结算到相同的wbs元素上");
				}
			}
			// The loop runs endPeriod − startPeriod + 1 times, adding one key per encoded value;
			// periods 3 to 5 of one year give three keys. Keys are "sourceItemID/period", and
			// repeats from other details collapse into one map entry.
			for (int i = 0; i <= endPeriod - startPeriod; i++) {
				Long sourceItemID = settleDtl.getSourceStructureItemID();
				String sourceItemName = "";
				if (sourceItemID > 0) {
					CO_SourceStrItem sourceItem = CO_SourceStrItem.load(this.getMidContext(), sourceItemID);
					sourceItemName = sourceItem.getCodeName();
				}
				String key = TypeConvertor.toString(sourceItemID) + "/"
						+ TypeConvertor.toString(Integer.valueOf(startPeriod + i));
				tempMap.put(key, sourceItemName);
			}
		}
		if (profile.getIsSettlePercent() == 1) {
			// For each key, details with the same source item that cover the key's period are
			// summed: Full ones into totalPercent, all others into periodPercent.
			for (Map.Entry<String, String> tempDtl : tempMap.entrySet()) {
				String contain = "";
				String sourceItemName = tempDtl.getValue();
				// Both key parts are parsed back to int, so the source item ID is matched as an
				// int value in the filter.
				String[] key = tempDtl.getKey().split("/");
				int sourceItemID = TypeConvertor.toInteger(key[0]).intValue();
				if (sourceItemID > 0) {
					contain = "源分配结构中的" + sourceItemName;
				}
				int periodID = TypeConvertor.toInteger(key[1]).intValue();
				if (periodID > 0) {
					contain = contain + " 区间" + periodID;
				}
				List<ECO_SettleMentDtl> currentItems = EntityUtil.filter(detailList,
						EntityUtil.toMap(new Object[] { "SourceStructureItemID", Integer.valueOf(sourceItemID) }));
				BigDecimal totalPercent = new BigDecimal(0);
				BigDecimal periodPercent = new BigDecimal(0);
				BigDecimal standardPercent = new BigDecimal(100);
				boolean flag = false;boolean flag2 = false;
				for (ECO_SettleMentDtl currentItem : currentItems) {
					int startFiscalYear = currentItem.getStartFiscalYear();
					int startFiscalPeriod = currentItem.getStartFiscalPeriod();
					int startPeriod = startFiscalYear * 1000 + startFiscalPeriod;
					int endFiscalYear = currentItem.getEndFiscalYear();
					int endFiscalPeriod = currentItem.getEndFiscalPeriod();
					int endPeriod = endFiscalYear * 1000 + endFiscalPeriod;
					if ((startFiscalYear == 0) || (startFiscalPeriod == 0)){
						startPeriod = 0;
					}
					if ((endFiscalYear == 0) || (endFiscalPeriod == 0)){
						endPeriod = startPeriod;
					}
					// A detail whose encoded range does not include this period is left out of
					// both sums.
					if ((periodID < startPeriod) || (periodID > endPeriod)){
						continue;
					}
				
					if (currentItem.getSettlementType().equalsIgnoreCase("Full")) {
						flag = true;
						totalPercent = totalPercent.add(currentItem.getPercentValue());
					} else {
						flag2 = true;
						periodPercent = periodPercent.add(currentItem.getPercentValue());
					}
				}
				if (materialFlag != 0) {
					throw new Exception(contain + "接收方类型是物料的只容许程序自动新建,不容许手动新建");
				}
				if (orderFlag != 0) {
					throw new Exception(contain + "内部订单不能结算到相同的内部订单上");
				}
				// With IsValidation 0 each sum may not exceed 100; with 1 any positive sum must be
				// exactly 100. Example: Full details of 60 and 30 give 90, accepted under 0 but
				// rejected under 1.
				if ((profile.getIsValidation() == 0) && (flag) && (totalPercent.compareTo(standardPercent) == 1)){
					throw new Exception(contain + "完全结算采用百分比结算，合计不能大于100%");
				}
				if ((profile.getIsValidation() == 1) && (flag) && (totalPercent.compareTo(BigDecimal.ZERO) == 1) && (totalPercent.compareTo(standardPercent) != 0)){
					throw new Exception(contain + "完全结算采用百分比结算，合计不等于100%");
				}
				if ((profile.getIsValidation() == 1) && (flag2) && (periodPercent.compareTo(BigDecimal.ZERO) == 1) && (periodPercent.compareTo(standardPercent) != 0)){
					throw new Exception(contain + "部分结算采用百分比结算，合计不等于100%");
				}
				if ((profile.getIsValidation() == 0) && (flag2) && (periodPercent.compareTo(standardPercent) == 1)){
					throw new Exception(contain + "部分结算采用百分比结算，合计不能大于100%");
				}
			}
		}
	}
	
	/**
	 * Marks the parent maintenance order's SETC status once a settlement rule exists, passes the
	 * rule as JSON to the parent context under "settleJson" and returns the rule document. The
	 * order must have a SETC status row. For a rule document whose state is not 1, the status is
	 * set only when details exist and the order has a cost center or material; for state 1 it is
	 * set whenever the document is present.
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public RichDocument setSETCStatusForPMOrder()throws Throwable{
		CO_SettleMent settlement = CO_SettleMent.parseEntity(_context);
		PM_MaintenanceOrder	currentOrder = PM_MaintenanceOrder.parseDocument(getMidContext().getParentDocument());	
		EGS_ObjectSystemStatus4Bill objects = currentOrder.egs_objectSystemStatus4Bills("SystemStatusCode","SETC").get(0);
		RichDocument settleDocument = settlement.document;
		if(settlement.document.getState() != 1) {
			if(settlement.eco_settleMentDtls().size() > 0 || settlement.eco_settleMentDtls() != null) {
				getMidContext().getParentContext().setPara("settleJson",settleDocument.toJSON().toString());
				// Once the cost center branch sets the flag, the material branch sees it selected,
				// so the status code is appended only once. Example: status text X becomes "X
				// SETC".
				if(currentOrder.getCostCenterID() > 0 && objects.getIsStatusSelect() == 0) {
					objects.setIsStatusSelect(1);
					StringBuilder orderStatus = new StringBuilder();
					orderStatus.append(currentOrder.getOrderStatus());
					orderStatus.append(" " + objects.getSystemStatusCode());
					currentOrder.setOrderStatus(orderStatus.toString());
				}
				if(currentOrder.getMaterialID() > 0 && objects.getIsStatusSelect() == 0) {
					objects.setIsStatusSelect(1);
					StringBuilder orderStatus = new StringBuilder();
					orderStatus.append(currentOrder.getOrderStatus());
					orderStatus.append(" " + objects.getSystemStatusCode());
					currentOrder.setOrderStatus(orderStatus.toString());
				}
				// This branch returns after its own settleJson write; other paths reach the write
				// below.
				return settleDocument;
			}
		}else {
			if(settleDocument != null && objects.getIsStatusSelect() == 0) {
				objects.setIsStatusSelect(1);
				StringBuilder orderStatus = new StringBuilder();
				orderStatus.append(currentOrder.getOrderStatus());
				orderStatus.append(" " + objects.getSystemStatusCode());
				currentOrder.setOrderStatus(orderStatus.toString());
			}
		}
		getMidContext().getParentContext().setPara("settleJson",settleDocument.toJSON().toString());
		return settleDocument;
	}

}
