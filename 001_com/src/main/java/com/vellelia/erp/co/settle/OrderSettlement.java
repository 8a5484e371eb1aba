package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_OrderSettlement;
import com.vellelia.erp.billentity.CO_OrderSettlementPlant;
import com.vellelia.erp.billentity.CO_OrderSettlementVariant;
import com.vellelia.erp.billentity.CO_PPOrderSettlementResult;
import com.vellelia.erp.billentity.CO_SettlementVariant;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_OrderGroupsDtl;
import com.vellelia.erp.billentity.EQM_QualityManagementOrder;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.co.formula.AllocationStrItemUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.List;

import org.json.JSONObject;

/**
 * Runs on top of EntityContextAction, which supplies getMidContext, getDocument, getResultSet and
 * the _context that a few queries use; every entry point first copies the form values it needs
 * into the fields below.
 */
public class OrderSettlement extends EntityContextAction {
	/**
	 * Period type of the company code; PeriodFormula needs it to turn a fiscal year and period
	 * into first and last dates.
	 */
	private Long periodTypeID;
	/**
	 * Year times 1000 plus period, so year 9 with period 12 gives 9012; any period below 1000
	 * keeps the numbers in year-then-period order, which the variant queries rely on when they
	 * compare it with ItemFiscalYearPeriod using "<=".
	 */
	private Long fiscalYearPeriod;
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Zero or less on the form means not given, and then the fiscal period is used instead.
	 */
	private int postPeriod;
	/**
	 * Handed to OrderSettlementUtil as read from the form, except in plant runs, which pass the
	 * fixed value 1.
	 */
	private int processType;
	/**
	 * Zero or less means not given; single-order and variant settlement then use the last date of
	 * the settlement period.
	 */
	private Long assetValueDate;
	
	/**
	 * Year and period that contain the first date of the period before the settlement period, as
	 * PeriodFormula reports them.
	 */
	private int previousYear;
	private int previousPeriod;
	/**
	 * True only when the form's IsRunTest is exactly 1; it goes into the settlement or reversal
	 * environment and into the IsTest parameter of the result form.
	 */
	private boolean isRunTest;

	private Long plantID;
	private Long periodFirstDate;
	private Long periodLastDate;
	private Long versionID;
	/**
	 * Starts at 0 so that settlementPlant_Run looks the value up from the company code; a value
	 * above 0 skips that lookup and also switches on the controlling area filters of the variant
	 * query.
	 */
	private Long controllingAreaID = 0L;
	private Long companyCodeID;
	/**
	 * Shared by every order of a run; OrderSettlementUtil appends its settlement or reversal rows
	 * here, and it is returned or shown as table Table0_CO_PPOrderSettlementRe.
	 */
	private DataTable	settlementResultTable;
	/**
	 * Gets one row for each order that failed in a batch run (throwOnError false); single-order
	 * runs rethrow instead, so the table stays empty there.
	 */
	private DataTable	failureTable		= null;

	public OrderSettlement(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Settles the one order named on a CO_OrderSettlement form and returns {settlement results,
	 * failures}. Plant, controlling area and company code come from the maintenance order head for
	 * category "30" and from the quality order for "06". Only these two categories lead to a
	 * settlement call.
	 */
	public DataTable[] settlementSingle_Run() throws Throwable {
		CO_OrderSettlement co_orderSettlement = CO_OrderSettlement.parseDocument(this.getDocument());
		String orderCategory = co_orderSettlement.getOrderCategory();
		Long orderID = co_orderSettlement.getOrderID();
		this.fiscalYear = co_orderSettlement.getFiscalYear();
		this.fiscalPeriod = co_orderSettlement.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		this.postPeriod = co_orderSettlement.getPostPeriod();
		// A post period of 0 or below falls back to the fiscal period, so fiscal period 4 with no
		// post period posts in period 4.
		if (this.postPeriod <= 0) {
			this.postPeriod = this.fiscalPeriod;
		}
		this.processType = co_orderSettlement.getProcessType();
		this.assetValueDate = co_orderSettlement.getAssetValueDate();
		this.isRunTest = (co_orderSettlement.getIsRunTest() == 1);
		// The version coded "0" is the one every settlement environment in this class receives.
		this.versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		if (orderCategory.equalsIgnoreCase("30")) {
			EPM_MaintenanceOrderHead orderHead = EPM_MaintenanceOrderHead.load(this.getMidContext(), orderID);
			this.plantID = orderHead.getPlannerGrouPlantID();
			this.controllingAreaID = orderHead.getControllingAreaID();
			this.companyCodeID = orderHead.getOrgCompanyCodeID();
		} else if (orderCategory.equalsIgnoreCase("06")) {
			EQM_QualityManagementOrder qualityOrder = EQM_QualityManagementOrder.load(this.getMidContext(), orderID);
			this.controllingAreaID = qualityOrder.getControllingAreaID();
			this.companyCodeID = qualityOrder.getCompanyCodeID();
			this.plantID = qualityOrder.getPlantID();
		}
		// The period type is taken from the order's own company code, so the period dates below
		// follow that company's fiscal calendar.
		this.periodTypeID = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		this.periodFirstDate = periodFormula.getFirstDateByFiscalPeriod(this.periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		this.periodLastDate = periodFormula.getLastDateByFiscalPeriod(this.periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		// The previous year and period are read back from the first date of the previous period
		// rather than by subtracting one from the period, which leaves the step across a year
		// boundary to PeriodFormula.
		Long lastPeriodDate = periodFormula.getPreviousPeriodFirstDate(this.periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		this.previousYear = periodFormula.getYearByDate(this.periodTypeID, lastPeriodDate);
		this.previousPeriod = periodFormula.getPeriodByDate(this.periodTypeID, lastPeriodDate);
		// Must come after periodLastDate is computed, because that value is the fallback.
		if (this.assetValueDate <= 0L) {
			this.assetValueDate = this.periodLastDate;
		}
		// The per-order helpers write into both tables, so these must exist before any order is
		// processed.
		this.initResultTables();
		OrderSettlementUtil osu = null;
		AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
		if (orderCategory.equalsIgnoreCase("30")) {
			if (osu == null) {
				// A single order gets its own utility, set up with the form's post period, process
				// type and asset value date, and with zero company code or plant only if the order
				// carries none.
				osu = new OrderSettlementUtil();
				osu.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, this.fiscalYear, this.fiscalPeriod, this.postPeriod, this.processType, this.assetValueDate, this.isRunTest,allocationStrItemUtil);
			}
			// With throwOnError true, a failure marks the child context failed and propagates to
			// the caller, so no failure row is written.
			this.settleMaintenanceOrder(osu, orderID, true);
		} else if (orderCategory.equalsIgnoreCase("06")) {
			if (osu == null) {
				osu = new OrderSettlementUtil();
				osu.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, this.fiscalYear, this.fiscalPeriod, this.postPeriod, this.processType, this.assetValueDate, this.isRunTest,allocationStrItemUtil);
			}
			this.settleQualityOrder(osu, orderID, true);
		}
		return new DataTable[] { this.settlementResultTable, this.failureTable };
	}

	/**
	 * Settles every maintenance order whose planner-group plant is the form's plant (if
	 * IsWithPMOrders is 1) and every quality order of that plant (if IsWithQMOrders is 1). Each
	 * order fails on its own and is recorded in the failure table while the loop goes on. Returns
	 * {settlement results, failures}.
	 */
	public DataTable[] settlementPlant_Run() throws Throwable {
		CO_OrderSettlementPlant co_orderSettlementPlant = CO_OrderSettlementPlant.parseDocument(this.getDocument());
		this.plantID = co_orderSettlementPlant.getPlantID();
		this.fiscalYear = co_orderSettlementPlant.getFiscalYear();
		this.fiscalPeriod = co_orderSettlementPlant.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		this.postPeriod = co_orderSettlementPlant.getPostPeriod();
		if (this.postPeriod <= 0) {
			this.postPeriod = this.fiscalPeriod;
		}
		this.processType = co_orderSettlementPlant.getProcessType();
		this.assetValueDate = co_orderSettlementPlant.getAssetValueDate();
		this.isRunTest = (co_orderSettlementPlant.getIsRunTest() == 1);
		this.versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		// The company code is derived from the plant; it drives the controlling area lookup and
		// the period type.
		this.companyCodeID = BK_Plant.load(this.getMidContext(), this.plantID).getCompanyCodeID();
		// Only a fresh instance (field still 0) looks the controlling area up; it takes the SOID
		// of the controlling-area row that lists this company code.
		if (this.controllingAreaID <= 0L) {
			this.controllingAreaID = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext())
					.CompanyCodeID(this.companyCodeID).load().getSOID();
		}
		this.periodTypeID = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		this.periodFirstDate = periodFormula.getFirstDateByFiscalPeriod(this.periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		this.periodLastDate = periodFormula.getLastDateByFiscalPeriod(this.periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		Long lastPeriodDate = periodFormula.getPreviousPeriodFirstDate(this.periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		this.previousYear = periodFormula.getYearByDate(this.periodTypeID, lastPeriodDate);
		this.previousPeriod = periodFormula.getPeriodByDate(this.periodTypeID, lastPeriodDate);
		this.initResultTables();
		// Orders with a selected CRTD or CLSD system status are left out of the maintenance order
		// list below.
		Long crtdID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long clsdID = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID();
		if (co_orderSettlementPlant.getIsWithPMOrders() == 1) {
			// Maintenance orders of the plant in document-number order, excluding any order that
			// has a selected status row for either status ID; the loop reads the SOID column.
			SqlString orderListSql = new SqlString()
					.append(new Object[] { "Select SOID from EPM_MaintenanceOrderHead Where PlannerGrouPlantID=" })
					.appendPara(this.plantID)
					.append(new Object[] { " and SOID not in (select SOID from EGS_ObjectSystemStatus4Bill where  IsStatusSelect = 1 and (SystemStatusID=" })
					.appendPara(crtdID).append(new Object[] { " or SystemStatusID=" }).appendPara(clsdID)
					.append(new Object[] { "))" }).append(new Object[] { " Order by DocumentNumber" });
			DataTable orderListData = this.getMidContext().getResultSet(orderListSql);
			OrderSettlementUtil osu = null;
			AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
			if (orderListData != null && orderListData.size() != 0) {
				for (int row = 0, len = orderListData.size(); row < len; ++row) {
					Long orderID = orderListData.getLong(row, "SOID");
					// The utility is created at the first order, so an empty list creates none.
					// All orders of the plant then share it. Unlike the single run, it gets
					// fiscalPeriod as post period, process type 1 and periodLastDate as asset
					// value date, not the post period, process type or asset date read from the
					// form.
					if (osu == null) {
						osu = new OrderSettlementUtil();
						osu.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, this.fiscalYear, this.fiscalPeriod, this.fiscalPeriod, 1, this.periodLastDate, this.isRunTest,allocationStrItemUtil);
					}
					// throwOnError false: a failing order becomes a row in failureTable and the
					// loop continues with the next one.
					this.settleMaintenanceOrder(osu, orderID, false);
				}
			}
		}
		if (co_orderSettlementPlant.getIsWithQMOrders() == 1) {
			// Quality orders of the plant in code order; this query has no system status filter.
			SqlString orderListSql = new SqlString()
					.append(new Object[] { "Select OID from EQM_QualityManagementOrder Where PlantID=" })
					.appendPara(this.plantID).append(new Object[] { " Order by Code" });
			DataTable orderListData = this.getMidContext().getResultSet(orderListSql);
			// Quality orders get their own utility, built with the same environment as the
			// maintenance orders above.
			OrderSettlementUtil osu = null;
			AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
			if (orderListData != null && orderListData.size() != 0) {
				for (int row = 0, len = orderListData.size(); row < len; ++row) {
					Long orderID = orderListData.getLong(row, "OID");
					if (osu == null) {
						osu = new OrderSettlementUtil();
						osu.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, this.fiscalYear, this.fiscalPeriod, this.fiscalPeriod, 1, this.periodLastDate, this.isRunTest,allocationStrItemUtil);
					}
					this.settleQualityOrder(osu, orderID, false);
				}
			}
		}
		return new DataTable[] { this.settlementResultTable, this.failureTable };
	}

	/**
	 * Both tables take their columns from the CO_PPOrderSettlementResult form metadata, and their
	 * keys are the ones the result form uses when the tables are set on it; an existing table is
	 * kept with its rows.
	 */
	private void initResultTables() throws Throwable {
		if (this.settlementResultTable == null) {
			this.settlementResultTable = ERPDataTableUtil
					.generateDataTable(CO_PPOrderSettlementResult.metaForm(this.getMidContext()), "Table0_CO_PPOrderSettlementRe");
		}
		if (this.failureTable == null) {
			this.failureTable = ERPDataTableUtil
					.generateDataTable(CO_PPOrderSettlementResult.metaForm(this.getMidContext()), "Table1_CO_PPOrderSettlementFa");
		}
	}

	/**
	 * Settles one maintenance order in its own child context under a write lock. The order is
	 * loaded for its document number, the lock is taken, the shared utility is pointed at this
	 * child context, and settlementOneOrder appends to settlementResultTable. The child is
	 * completed on success, or marked failed and then either rethrown or logged as a failure row.
	 * The context is always closed and the lock released.
	 */
	private void settleMaintenanceOrder(OrderSettlementUtil osu, Long orderID, boolean throwOnError) throws Throwable {
		RichDocumentContext sonMidContext = null;
		EntityContextAction act = null;
		BusinessLockFormula businessLock = null;
		String orderNumber = null;
		try {
			// A child context per order lets this order's writes commit or roll back apart from
			// the other orders of a batch; it shares the parent's document.
			sonMidContext = this.getMidContext().newMidContext();
			sonMidContext.setDocument(this.getMidContext().getDocument());
			act = new EntityContextAction(sonMidContext);
			businessLock = new BusinessLockFormula(sonMidContext);
			// Loaded through the child context; the document number is kept in a local variable so
			// the failure row can name the order even if a later step throws.
			EPM_MaintenanceOrderHead orderHead = EPM_MaintenanceOrderHead.load(sonMidContext, orderID);
			orderNumber = orderHead.getDocumentNumber();
			// Write ("W") lock keyed by client ID and order OID joined with a comma, so client 1
			// and order 500 give "1,500"; it is held until the finally block.
			businessLock.addLock("PM_MaintenanceOrder", "PM_MaintenanceOrder",
					TypeConvertor.toString(orderHead.getClientID()) + ","
							+ TypeConvertor.toString(orderHead.getOID()),
					"\u6210\u672c\u63a7\u5236\u751f\u4ea7\u8ba2\u5355\u7ed3\u7b97", "W");
			// The same utility serves every order of a batch, so it must be pointed at this
			// order's child context before settling.
			osu.setEntityContext(act);
			osu.settlementOneOrder("30", orderID, orderHead.getDocumentNumber(), this.settlementResultTable, throwOnError);
			// Reached only when settlementOneOrder returned normally, so only a fully settled
			// order completes its context.
			sonMidContext.setComplete();
		} catch (Exception e) {
			if (sonMidContext != null) {
				sonMidContext.setFail();
			}
			if (throwOnError) {
				throw e;
			}
			// Appends to the shared failure table are serialized with any other code that locks
			// the OrderSettlementUtil class.
			synchronized (OrderSettlementUtil.class) {
				int row = this.failureTable.append();
				// The failure row's OID is a new ID from the child context.
				this.failureTable.setLong(row, "OID", sonMidContext.getAutoID());
				this.failureTable.setString(row, "FailOrderCategory", "30");
				// Null if loading the order failed before its number was read.
				this.failureTable.setString(row, "FailOrderDocNumber", orderNumber);
				this.failureTable.setLong(row, "FailOrderID", orderID);
				// The exception message is stored as it is, which may be null.
				this.failureTable.setString(row, "FailReason", e.getMessage());
			}
		} finally {
			// Runs on success and failure alike: the child context is closed first, then the lock
			// is released.
			if (sonMidContext != null) {
				sonMidContext.close();
			}
			if (businessLock != null) {
				businessLock.unLock();
			}
		}
	}

	/**
	 * Same flow as settleMaintenanceOrder for a quality order under category "06". The order's
	 * code stands in the document number column, and the lock uses its own name and description.
	 */
	private void settleQualityOrder(OrderSettlementUtil osu, Long orderID, boolean throwOnError) throws Throwable {
		RichDocumentContext sonMidContext = null;
		EntityContextAction act = null;
		BusinessLockFormula businessLock = null;
		String orderCode = null;
		try {
			sonMidContext = this.getMidContext().newMidContext();
			sonMidContext.setDocument(this.getMidContext().getDocument());
			act = new EntityContextAction(sonMidContext);
			businessLock = new BusinessLockFormula(sonMidContext);
			// The order is read through the parent context, while the lock and the settlement use
			// the child context.
			EQM_QualityManagementOrder qualityOrder = EQM_QualityManagementOrder.load(this.getMidContext(), orderID);
			orderCode = qualityOrder.getCode();
			businessLock.addLock("QM_QualityManagementOrder", "QM_QualityManagementOrder",
					TypeConvertor.toString(qualityOrder.getClientID()) + ","
							+ TypeConvertor.toString(qualityOrder.getOID()),
					"\u8d28\u91cf\u8ba2\u5355\u7ed3\u7b97", "W");
			osu.setEntityContext(act);
			// Appends to the same settlementResultTable as the maintenance orders of the run.
			osu.settlementOneOrder("06", orderID, qualityOrder.getCode(), this.settlementResultTable, throwOnError);
			sonMidContext.setComplete();
		} catch (Exception e) {
			if (sonMidContext != null) {
				sonMidContext.setFail();
			}
			if (throwOnError) {
				throw e;
			}
			synchronized (OrderSettlementUtil.class) {
				int row = this.failureTable.append();
				this.failureTable.setLong(row, "OID", sonMidContext.getAutoID());
				this.failureTable.setString(row, "FailOrderCategory", "06");
				this.failureTable.setString(row, "FailOrderDocNumber", orderCode);
				this.failureTable.setLong(row, "FailOrderID", orderID);
				this.failureTable.setString(row, "FailReason", e.getMessage());
			}
		} finally {
			if (sonMidContext != null) {
				sonMidContext.close();
			}
			if (businessLock != null) {
				businessLock.unLock();
			}
		}
	}

	/**
	 * Reverses the settlement of the one order named on the CO_OrderSettlement form and then shows
	 * the result form. The reversal environment needs only fiscal year, period and test flag, so
	 * no company code, version or period dates are read here. A failure propagates because
	 * throwOnError is true.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void reverseSingle() throws Throwable {
		CO_OrderSettlement co_orderSettlement = CO_OrderSettlement.parseDocument(this.getDocument());
		String orderCategory = co_orderSettlement.getOrderCategory();
		Long orderID = co_orderSettlement.getOrderID();
		this.fiscalYear = co_orderSettlement.getFiscalYear();
		this.fiscalPeriod = co_orderSettlement.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		this.isRunTest = (co_orderSettlement.getIsRunTest() == 1);
		// Tables are created before the helper writes to them; the reversal rows also go into
		// settlementResultTable.
		this.initResultTables();
		OrderSettlementUtil osu = null;
		if (orderCategory.equalsIgnoreCase("30")) {
			if (osu == null) {
				osu = new OrderSettlementUtil();
				osu.SetOrderReverseEnv(this.fiscalYear, this.fiscalPeriod, this.isRunTest);
			}
			// Only categories "30" and "06" lead to a reversal; any other category still opens an
			// empty result form.
			this.reverseMaintenanceOrder(osu, orderID, true);
		} else if (orderCategory.equalsIgnoreCase("06")) {
			if (osu == null) {
				osu = new OrderSettlementUtil();
				osu.SetOrderReverseEnv(this.fiscalYear, this.fiscalPeriod, this.isRunTest);
			}
			this.reverseQualityOrder(osu, orderID, true);
		}
		// Builds the result form: a new CO_PPOrderSettlementResult document carrying both tables,
		// wrapped in JSON with formKey, doc and para, and appended as a NewFormShow command so the
		// client opens it after this call.
		RichDocument showDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		showDoc.setDataTable("Table0_CO_PPOrderSettlementRe", this.settlementResultTable);
		showDoc.setDataTable("Table1_CO_PPOrderSettlementFa", this.failureTable);
		JSONObject docDataDict = new JSONObject();
		docDataDict.put("formKey", "CO_PPOrderSettlementResult");
		docDataDict.put("doc", showDoc.toJSON());
		Paras paras = new Paras();
		// IsTest here follows isRunTest, which is true only when the form value is exactly 1.
		paras.put("IsTest", this.isRunTest);
		docDataDict.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docDataDict));
	}

	/**
	 * Reverses one maintenance order in its own child context. It uses the same lock key and
	 * description as settleMaintenanceOrder, so a settlement and a reversal of the same order
	 * exclude each other.
	 */
	private void reverseMaintenanceOrder(OrderSettlementUtil osu, Long orderID, boolean throwOnError) throws Throwable {
		RichDocumentContext sonMidContext = null;
		EntityContextAction act = null;
		BusinessLockFormula businessLock = null;
		String orderNumber = null;
		try {
			sonMidContext = this.getMidContext().newMidContext();
			sonMidContext.setDocument(this.getMidContext().getDocument());
			act = new EntityContextAction(sonMidContext);
			businessLock = new BusinessLockFormula(sonMidContext);
			EPM_MaintenanceOrderHead orderHead = EPM_MaintenanceOrderHead.load(sonMidContext, orderID);
			orderNumber = orderHead.getDocumentNumber();
			businessLock.addLock("PM_MaintenanceOrder", "PM_MaintenanceOrder",
					TypeConvertor.toString(orderHead.getClientID()) + ","
							+ TypeConvertor.toString(orderHead.getOID()),
					"\u6210\u672c\u63a7\u5236\u751f\u4ea7\u8ba2\u5355\u7ed3\u7b97", "W");
			osu.setEntityContext(act);
			// reverseOneOrder appends its rows to the shared settlementResultTable.
			osu.reverseOneOrder(orderID, this.settlementResultTable);
			sonMidContext.setComplete();
		} catch (Exception e) {
			if (sonMidContext != null) {
				sonMidContext.setFail();
			}
			// Single runs rethrow here after the child context was marked failed; batch runs fall
			// through and log the order.
			if (throwOnError) {
				throw e;
			}
			synchronized (OrderSettlementUtil.class) {
				int row = this.failureTable.append();
				this.failureTable.setLong(row, "OID", sonMidContext.getAutoID());
				this.failureTable.setString(row, "FailOrderCategory", "30");
				this.failureTable.setString(row, "FailOrderDocNumber", orderNumber);
				this.failureTable.setLong(row, "FailOrderID", orderID);
				this.failureTable.setString(row, "FailReason", e.getMessage());
			}
		} finally {
			if (sonMidContext != null) {
				sonMidContext.close();
			}
			if (businessLock != null) {
				businessLock.unLock();
			}
		}
	}

	/**
	 * Reverses one quality order, with the same lock as settleQualityOrder; the order is read
	 * through the parent context and reversed through the child context.
	 */
	private void reverseQualityOrder(OrderSettlementUtil osu, Long orderID, boolean throwOnError) throws Throwable {
		RichDocumentContext sonMidContext = null;
		EntityContextAction act = null;
		BusinessLockFormula businessLock = null;
		String orderCode = null;
		try {
			sonMidContext = this.getMidContext().newMidContext();
			sonMidContext.setDocument(this.getMidContext().getDocument());
			act = new EntityContextAction(sonMidContext);
			businessLock = new BusinessLockFormula(sonMidContext);
			EQM_QualityManagementOrder qualityOrder = EQM_QualityManagementOrder.load(this.getMidContext(), orderID);
			orderCode = qualityOrder.getCode();
			businessLock.addLock("QM_QualityManagementOrder", "QM_QualityManagementOrder",
					TypeConvertor.toString(qualityOrder.getClientID()) + ","
							+ TypeConvertor.toString(qualityOrder.getOID()),
					"\u8d28\u91cf\u8ba2\u5355\u7ed3\u7b97", "W");
			osu.setEntityContext(act);
			osu.reverseOneOrder(orderID, this.settlementResultTable);
			// Only a fully reversed order completes its child context.
			sonMidContext.setComplete();
		} catch (Exception e) {
			if (sonMidContext != null) {
				sonMidContext.setFail();
			}
			if (throwOnError) {
				throw e;
			}
			synchronized (OrderSettlementUtil.class) {
				int row = this.failureTable.append();
				this.failureTable.setLong(row, "OID", sonMidContext.getAutoID());
				this.failureTable.setString(row, "FailOrderCategory", "06");
				this.failureTable.setString(row, "FailOrderDocNumber", orderCode);
				this.failureTable.setLong(row, "FailOrderID", orderID);
				this.failureTable.setString(row, "FailReason", e.getMessage());
			}
		} finally {
			if (sonMidContext != null) {
				sonMidContext.close();
			}
			if (businessLock != null) {
				businessLock.unLock();
			}
		}
	}

	/**
	 * Reverses the settlements of a plant's maintenance orders (without a selected CRTD or CLSD
	 * status) and of its quality orders, according to the two form flags. It then shows all
	 * reversal rows and failures in the result form. Period dates, version and company code are
	 * filled as in settlementPlant_Run, but the reversal environment only receives fiscal year,
	 * period and test flag.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void reversePlant() throws Throwable {
		CO_OrderSettlementPlant co_orderSettlementPlant = CO_OrderSettlementPlant.parseDocument(this.getDocument());
		this.plantID = co_orderSettlementPlant.getPlantID();
		this.fiscalYear = co_orderSettlementPlant.getFiscalYear();
		this.fiscalPeriod = co_orderSettlementPlant.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		this.isRunTest = (co_orderSettlementPlant.getIsRunTest() == 1);
		this.initResultTables();
		this.versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		this.companyCodeID = BK_Plant.load(this.getMidContext(), this.plantID).getCompanyCodeID();
		// This local period type is separate from the field of the same name, which keeps its
		// earlier value.
		Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		this.periodFirstDate = periodFormula.getFirstDateByFiscalPeriod(periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		this.periodLastDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		Long lastPeriodDate = periodFormula.getPreviousPeriodFirstDate(periodTypeID, this.fiscalYear,
				this.fiscalPeriod);
		this.previousYear = periodFormula.getYearByDate(periodTypeID, lastPeriodDate);
		this.previousPeriod = periodFormula.getPeriodByDate(periodTypeID, lastPeriodDate);
		Long crtdID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long clsdID = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID();
		if (co_orderSettlementPlant.getIsWithPMOrders() == 1) {
			// Selects OID and filters on OID; the row loop below reads that same column.
			SqlString orderListSql = new SqlString()
					.append(new Object[] { "Select OID from EPM_MaintenanceOrderHead Where PlannerGrouPlantID=" })
					.appendPara(this.plantID)
					.append(new Object[] { " and OID not in (select SOID from EGS_ObjectSystemStatus4Bill where  IsStatusSelect = 1 and (SystemStatusID=" })
					.appendPara(crtdID).append(new Object[] { " or SystemStatusID=" }).appendPara(clsdID)
					.append(new Object[] { "))" }).append(new Object[] { " Order by DocumentNumber" });
			DataTable orderListData = this.getMidContext().getResultSet(orderListSql);
			OrderSettlementUtil osu = null;
			if (orderListData != null && orderListData.size() != 0) {
				for (int row = 0, len = orderListData.size(); row < len; ++row) {
					Long orderID = orderListData.getLong(row, "OID");
					// One utility for all maintenance orders of the plant, created only when the
					// list has a row.
					if (osu == null) {
						osu = new OrderSettlementUtil();
						osu.SetOrderReverseEnv(this.fiscalYear, this.fiscalPeriod, this.isRunTest);
					}
					// Failures are logged and the loop goes on.
					this.reverseMaintenanceOrder(osu, orderID, false);
				}
			}
		}
		if (co_orderSettlementPlant.getIsWithQMOrders() == 1) {
			SqlString orderListSql = new SqlString()
					.append(new Object[] { "Select OID from EQM_QualityManagementOrder Where PlantID=" })
					.appendPara(this.plantID).append(new Object[] { " Order by Code" });
			// Quality orders of the plant in code order, without a status filter, as in
			// settlementPlant_Run.
			DataTable orderListData = this.getMidContext().getResultSet(orderListSql);
			OrderSettlementUtil osu = null;
			if (orderListData != null && orderListData.size() != 0) {
				for (int row = 0, len = orderListData.size(); row < len; ++row) {
					Long orderID = orderListData.getLong(row, "OID");
					if (osu == null) {
						osu = new OrderSettlementUtil();
						osu.SetOrderReverseEnv(this.fiscalYear, this.fiscalPeriod, this.isRunTest);
					}
					this.reverseQualityOrder(osu, orderID, false);
				}
			}
		}
		// Shows the reversal result the same way as reverseSingle, with IsTest taken from
		// isRunTest.
		RichDocument showDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		showDoc.setDataTable("Table0_CO_PPOrderSettlementRe", this.settlementResultTable);
		showDoc.setDataTable("Table1_CO_PPOrderSettlementFa", this.failureTable);
		JSONObject docDataDict = new JSONObject();
		docDataDict.put("formKey", "CO_PPOrderSettlementResult");
		docDataDict.put("doc", showDoc.toJSON());
		Paras paras = new Paras();
		paras.put("IsTest", this.isRunTest);
		docDataDict.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docDataDict));
	}

	/**
	 * Runs settlementSingle_Run and shows its two tables in a new result form; IsTest is true when
	 * the head field IsRunTest is not 0.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void settlementSingle() throws Throwable {
		DataTable[] result = this.settlementSingle_Run();
		RichDocument showDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		showDoc.setDataTable("Table0_CO_PPOrderSettlementRe", result[0]);
		showDoc.setDataTable("Table1_CO_PPOrderSettlementFa", result[1]);
		JSONObject docDataDict = new JSONObject();
		docDataDict.put("formKey", "CO_PPOrderSettlementResult");
		docDataDict.put("doc", showDoc.toJSON());
		Paras paras = new Paras();
		paras.put("IsTest", TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest")) != 0);
		docDataDict.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docDataDict));
	}

	/**
	 * Runs settlementPlant_Run and shows both tables; no para entry is added, so the result form
	 * gets no IsTest parameter.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void settlementPlant() throws Throwable {
		DataTable[] result = this.settlementPlant_Run();
		RichDocument showDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		showDoc.setDataTable("Table0_CO_PPOrderSettlementRe", result[0]);
		showDoc.setDataTable("Table1_CO_PPOrderSettlementFa", result[1]);
		JSONObject docDataDict = new JSONObject();
		docDataDict.put("formKey", "CO_PPOrderSettlementResult");
		docDataDict.put("doc", showDoc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docDataDict));
	}

	/**
	 * Returns the OID of the settlement rule head for the order, or 0 when there is no head or the
	 * head has no detail rows. For example, a head with OID 77 and two detail rows gives 77, and
	 * the same head with no detail rows gives 0.
	 */
	public Long GetSettlementRuleByOrderID(Long orderID) throws Throwable {
		Long settlementRuleID = Long.valueOf(0L);
		ECO_SettleMentHead settleMentHead = ECO_SettleMentHead.loader(this.getMidContext()).OrderID(orderID).load();
		if (settleMentHead != null) {
			settlementRuleID = settleMentHead.getOID();
			// Detail rows are loaded through _context, while the head above uses getMidContext.
			List<ECO_SettleMentDtl> settleMentDtlList = ECO_SettleMentDtl.loader(this._context).SOID(settlementRuleID)
					.loadList();
			if (settleMentDtlList == null || settleMentDtlList.size() == 0) {
				settlementRuleID = 0L;
			}
		}
		return settlementRuleID;
	}

	/**
	 * Holds a post period with a fiscal year and period. It is a non-static inner class, so each
	 * instance belongs to an OrderSettlement instance.
	 */
	public class OrderSettleTime {
		int postPeriod;
		int fiscalYear;
		int fiscalPeriod;

		/**
		 * Sets all three values at once.
		 */
		public void iniTime(int postPeriod, int fiscalYear, int fiscalPeriod) {
			this.postPeriod = postPeriod;
			this.fiscalYear = fiscalYear;
			this.fiscalPeriod = fiscalPeriod;
		}

		/**
		 * Changes year and period but keeps the post period set by iniTime.
		 */
		public void setYearPeriod(int fiscalYear, int fiscalPeriod) {
			this.fiscalYear = fiscalYear;
			this.fiscalPeriod = fiscalPeriod;
		}
	}

	/**
	 * Settles the orders chosen by the form's settlement variant and then shows the two tables.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void settlementByVariant() throws Throwable {
		this.settlementVariant_Run();
		this.showSettlementVariantResult();
	}

	/**
	 * Settles the maintenance orders that the form's settlement variant selects. Each list field
	 * of the variant is a string of IDs; "0" or blank means no filter. Orders must have a nonzero
	 * sum of record-type-4 cost lines up to the period and no selected CRTD or CLSD status. The
	 * order-group ranges, single orders and ID range join with OR inside one parenthesis, and the
	 * remaining criteria are joined with AND. Orders come back sorted by WBS element, descending.
	 */
	public DataTable[] settlementVariant_Run() throws Throwable {
		CO_OrderSettlementVariant co_orderSettlementVariant = CO_OrderSettlementVariant.parseDocument(this.getDocument());
		this.fiscalYear = co_orderSettlementVariant.getFiscalYear();
		this.fiscalPeriod = co_orderSettlementVariant.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		this.postPeriod = co_orderSettlementVariant.getPostPeriod();
		if (this.postPeriod <= 0) {
			this.postPeriod = this.fiscalPeriod;
		}
		this.assetValueDate = co_orderSettlementVariant.getAssetValueDate();
		this.processType = co_orderSettlementVariant.getProcessType();
		this.isRunTest = (co_orderSettlementVariant.getIsRunTest() == 1);
		this.initResultTables();
		this.versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		Long crtdID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long clsdID = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID();
		Long settlementVarID = co_orderSettlementVariant.getSettlementVariantID();
		CO_SettlementVariant co_SettlementVariant = CO_SettlementVariant.load(this.getMidContext(), settlementVarID);
		// The variant's controlling area replaces the field, so it reaches both the query filters
		// and SetOrderSettlementEnv.
		this.controllingAreaID = co_SettlementVariant.getControllingAreaID();
		String companyCodeID = co_SettlementVariant.getCompanyCodeID();
		String businessAreaID = co_SettlementVariant.getBusinessAreaID();
		String profitCenterID = co_SettlementVariant.getProfitCenterID();
		String plantID = co_SettlementVariant.getPlantID();
		Long orderGroupID = co_SettlementVariant.getOrderGroupID();
		Long orderNoFrom = co_SettlementVariant.getOrderIDFrom();
		Long orderNoTo = co_SettlementVariant.getOrderIDTo();
		String orderTypeID = co_SettlementVariant.getOrderTypeID();
		String functionAreaID = co_SettlementVariant.getFunctionAreaID();
		String responsiblePersonID = co_SettlementVariant.getResponsiblePersonID();
		String costCenterID = co_SettlementVariant.getCostCenterID();
		String wbsElementID = co_SettlementVariant.getWBSElementID();
		String pmActivityTypeID = co_SettlementVariant.getPM_MaintenanceActivityTypesID();
		co_SettlementVariant.getIsCrtd();
		int isRel = co_SettlementVariant.getIsRel();
		int isTeco = co_SettlementVariant.getIsTeco();
		co_SettlementVariant.getIsClsd();
		// The order heads are joined to a derived table that sums direction times ItemMoney per
		// order over category 30, record type 4 cost lines up to fiscalYearPeriod.
		SqlString orderList = new SqlString();
		orderList.append(new Object[] {
				" select orderHead.SOID,orderHead.PlannerGrouPlantID,  orderHead.DocumentNumber  from epm_maintenanceorderhead orderHead " });
		orderList.append(new Object[] { " LEFT JOIN eps_wbselement element on element.soid = orderHead.OrgWBSElementID " });
		// Orders are only taken when their posted costs up to the period do not sum to zero
		orderList.append(new Object[] {
				" LEFT JOIN ( select OrderID ,SUM(direction * ItemMoney) ItemMoney from eco_voucherdtl where OrderID > 0 and OrderCategory = 30  and RecordType = 4 and ItemFiscalYearPeriod <= " })
				.appendPara(this.fiscalYearPeriod);
		// The controlling area filter applies only when the variant gives one above 0; it limits
		// both the cost lines here and the order heads further down.
		if (this.controllingAreaID > 0L) {
			orderList.append(new Object[] { " and ItemControllingAreaID = " }).appendPara(this.controllingAreaID);
		}
		// Each non-empty string is split into one parameter per ID inside "in ( )".
		if (!companyCodeID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(companyCodeID)) {
			orderList.append(new Object[] { " and CompanyCodeID in ( " }).append(new Object[] { SqlStringUtil.genMultiParameters(companyCodeID) })
					.append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		// Grouping by order gives one summed amount per order to compare with zero.
		orderList.append(new Object[] { " group by orderID ) orderDtl on orderDtl.orderID = orderHead.SOID " });
		// Besides the amount check, any order with a selected CRTD or CLSD status row is left out.
		orderList.append(new Object[] {
				" where orderDtl.ItemMoney <> 0 and orderHead.SOID not in ( select soid from EGS_ObjectSystemStatus4Bill  where IsStatusSelect = 1 and (SystemStatusID = " })
				.appendPara(crtdID);
		orderList.append(new Object[] { " OR SystemStatusID = " }).appendPara(clsdID);
		orderList.append(new Object[] { " )) " });
		if (this.controllingAreaID > 0L) {
			orderList.append(new Object[] { " and orderHead.ControllingAreaID = " }).appendPara(this.controllingAreaID);
		}
		// The company codes also filter the order heads, not only the cost lines summed above.
		if (!companyCodeID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(companyCodeID)) {
			orderList.append(new Object[] { " and orderHead.CompanyCodeID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(companyCodeID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!businessAreaID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(businessAreaID)) {
			orderList.append(new Object[] { " and orderHead.BusinessAreaID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(businessAreaID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!profitCenterID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(profitCenterID)) {
			orderList.append(new Object[] { " and orderHead.ProfitCenterID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(profitCenterID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!plantID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(plantID)) {
			orderList.append(new Object[] { " and orderHead.PlannerGrouPlantID in (" }).append(new Object[] { SqlStringUtil.genMultiParameters(plantID) })
					.append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		// Records whether the opening "and (" of the order-selection group has been written. The
		// first selection block opens the group, each later one adds " OR ", and the closing
		// parenthesis is added at the end. A group range, group single orders and a variant range
		// give "and ( SOID IN (range) OR SOID IN (singles) OR SOID IN (range2) )".
		boolean addOrFlag = false;
		List<EPP_OrderGroupsDtl> orderGroupsDtlList = null;
		// Order group details are only loaded when the variant names a group above 0.
		if (orderGroupID > 0L) {
			orderGroupsDtlList = EPP_OrderGroupsDtl.loader(this.getMidContext()).SOID(orderGroupID).loadList();
		}
		StringBuilder sb = new StringBuilder();
		if (orderGroupsDtlList != null && orderGroupsDtlList.size() > 0) {
			for (EPP_OrderGroupsDtl orderGroupsDtl : orderGroupsDtlList) {
				// A detail with To of 0 stands for a single order; its From ID joins the comma
				// list, and To is set to From on the loaded entity.
				if (orderGroupsDtl.getOrderNo_To().longValue() == 0L) {
					sb.append(orderGroupsDtl.getOrderNo_From().toString()).append(",");
					orderGroupsDtl.setOrderNo_To(orderGroupsDtl.getOrderNo_From());
				} else {
					// A detail with only To filled becomes a range from To to To.
					if (orderGroupsDtl.getOrderNo_From().longValue() == 0L) {
						orderGroupsDtl.setOrderNo_From(orderGroupsDtl.getOrderNo_To());
					}
					// The From and To values are used as order head IDs to load the heads, whose
					// OIDs then bound the range.
					Long from_OOID = EPM_MaintenanceOrderHead.load(this.getMidContext(), orderGroupsDtl.getOrderNo_From())
							.getOID();
					Long to_OOID = EPM_MaintenanceOrderHead.load(this.getMidContext(), orderGroupsDtl.getOrderNo_To())
							.getOID();
					// The two OIDs are written into the subquery text as numbers, not as
					// parameters.
					SqlString subOrderList = new SqlString();
					subOrderList.append(new Object[] {
							" select OID From EPM_MaintenanceOrderHead where OID >= (select OID From EPM_MaintenanceOrderHead where OID = "
									+ from_OOID + ")  and OID <= (select OID From EPM_MaintenanceOrderHead where OID = "
									+ to_OOID + ") " });
					if (addOrFlag) {
						orderList.append(new Object[] { " OR " });
						orderList.append(new Object[] { " orderHead.SOID IN ( " }).append(new Object[] { subOrderList })
								.append(new Object[] { " ) " });
					} else {
						orderList.append(new Object[] { " and ( orderHead.SOID IN ( " }).append(new Object[] { subOrderList })
								.append(new Object[] { " ) " });
					}
					addOrFlag = true;
				}
			}
			// The trailing comma is cut before the list is split, so "11,12," becomes "11,12".
			if (sb.length() > 0) {
				if (addOrFlag) {
					orderList.append(new Object[] { " OR " });
				} else {
					orderList.append(new Object[] { " and ( " });
				}
				orderList.append(new Object[] { " orderHead.SOID IN ( " })
						.append(new Object[] { SqlStringUtil.genMultiParameters(sb.toString().substring(0, sb.length() - 1)), " ) " });
				addOrFlag = true;
			}
		}
		// If only one end of the variant's ID range is given, it is copied to the other end, so
		// From 0 with To 40 selects only 40.
		if (orderNoFrom > 0L || orderNoTo > 0L) {
			if (orderNoFrom <= 0L && orderNoTo > 0L) {
				orderNoFrom = orderNoTo;
			} else if (orderNoTo <= 0L && orderNoFrom > 0L) {
				orderNoTo = orderNoFrom;
			}
			SqlString subOrderList2 = new SqlString();
			// Equal ends skip the range subquery and place the single ID in the IN list.
			if (!orderNoTo.equals(orderNoFrom)) {
				subOrderList2.append(new Object[] {
						" select OID From EPM_MaintenanceOrderHead where OID >= (select OID From EPM_MaintenanceOrderHead where OID = "
								+ orderNoFrom + ")  and OID <= (select OID From EPM_MaintenanceOrderHead where OID = "
								+ orderNoTo + ") " });
			} else {
				subOrderList2.append(new Object[] { orderNoFrom.toString() });
			}
			if (addOrFlag) {
				orderList.append(new Object[] { " OR " });
			} else {
				orderList.append(new Object[] { " and ( " });
			}
			orderList.append(new Object[] { " orderHead.SOID IN ( " })
					.append(new Object[] { subOrderList2 }).append(new Object[] { ") " });
			addOrFlag = true;
		}
		// Closes the OR group, only if a selection block opened it.
		if (addOrFlag) {
			orderList.append(new Object[] { " ) " });
		}
		if (!orderTypeID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(orderTypeID)) {
			orderList.append(new Object[] { " and orderHead.OrderTypesID in (" }).append(new Object[] { SqlStringUtil.genMultiParameters(orderTypeID) })
					.append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!functionAreaID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(functionAreaID)) {
			orderList.append(new Object[] { " and orderHead.FunctionalAreaID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(functionAreaID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!responsiblePersonID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(responsiblePersonID)) {
			orderList.append(new Object[] { " and orderHead.ResponsiOperatorID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(responsiblePersonID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!costCenterID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(costCenterID)) {
			orderList.append(new Object[] { " and orderHead.ResponsibleCostCenterID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(costCenterID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!wbsElementID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(wbsElementID)) {
			orderList.append(new Object[] { " and orderHead.WBSElementID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(wbsElementID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		if (!pmActivityTypeID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(pmActivityTypeID)) {
			orderList.append(new Object[] { " and orderHead.MaintenanceActivityTypeID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(pmActivityTypeID) }).append(new Object[] { " ) " });
			orderList.append(new Object[] { " " });
		}
		// Both release flags at 0 add "1=2", which selects no order. REL or TECO alone adds the
		// matching LIKE pattern on NotificationStatus, and both at 1 add no status condition.
		if (isRel == 0 && isTeco == 0) {
			orderList.append(new Object[] { " and 1=2 " });
		} else if (isRel == 1 && isTeco == 0) {
			orderList.append(new Object[] { " AND (orderhead.NotificationStatus like " })
					.appendPara(" %REL% ").append(new Object[] { " ) " });
		} else if (isRel == 0 && isTeco == 1) {
			orderList.append(new Object[] { " AND (orderhead.NotificationStatus like " })
					.appendPara(" %TECO% ").append(new Object[] { " ) " });
		}
		// Orders are settled in descending WBS element order.
		orderList.append(new Object[] { " order by OrgWBSElementID desc " });
		DataTable orderListData = this._context.getResultSet(orderList);
		// Without selected orders the tables are returned as created, and the shown result form is
		// empty.
		if (orderListData == null || orderListData.size() == 0) {
			return new DataTable[] { this.settlementResultTable, this.failureTable };
		}
		OrderSettlementUtil osu = null;
		OrderSettleTime orderSettleTime = null;
		if (orderListData != null && orderListData.size() > 0) {
			for (int row2 = 0, len2 = orderListData.size(); row2 < len2; ++row2) {
				Long orderID = orderListData.getLong(row2, "SOID");
				// The first selected order creates the one utility that the whole run shares.
				if (osu == null) {
					osu = new OrderSettlementUtil();
					AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
					// Company code and plant go in as 0, because one variant can select orders
					// from several of them. Post period and asset value date come from the form;
					// without an asset value date, the last day of the period is used.
					if (this.assetValueDate <= 0L) {
						// The fallback date is computed once from the company code of the first
						// selected order, and that date then serves every order of the run.
						Long orderCompanyCodeID = EPM_MaintenanceOrderHead.load(this.getMidContext(), orderID).getOrgCompanyCodeID();
						this.periodTypeID = BK_CompanyCode.load(this.getMidContext(), orderCompanyCodeID).getPeriodTypeID();
						this.periodLastDate = new PeriodFormula(this).getLastDateByFiscalPeriod(this.periodTypeID, this.fiscalYear,
								this.fiscalPeriod);
						this.assetValueDate = this.periodLastDate;
					}
					osu.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, 0L, 0L, this.fiscalYear,
							this.fiscalPeriod, this.postPeriod, this.processType, this.assetValueDate, this.isRunTest,allocationStrItemUtil);
				}
				// Failures are logged per order and the remaining orders are still settled.
				this.settleMaintenanceOrder(osu, orderID, false);
			}
		}
		return new DataTable[] { this.settlementResultTable, this.failureTable };
	}

	/**
	 * Reverses the settlements of the orders chosen by the form's settlement variant and then
	 * shows the two tables.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void reverseVariant() throws Throwable {
		this.reverseOrdersByVariant();
		this.showSettlementVariantResult();
	}

	/**
	 * Reverses the maintenance orders that the form's settlement variant selects. It uses the same
	 * variant criteria as settlementVariant_Run, but it requires only that the order has some
	 * category 30, record type 4 cost line up to the period, whatever its sum, and it still leaves
	 * out orders with a selected CRTD or CLSD status. Failures are logged per order.
	 */
	private void reverseOrdersByVariant() throws Throwable {
		CO_OrderSettlementVariant co_orderSettlementVariant = CO_OrderSettlementVariant.parseDocument(this.getDocument());
		this.fiscalYear = co_orderSettlementVariant.getFiscalYear();
		this.fiscalPeriod = co_orderSettlementVariant.getFiscalPeriod();
		this.postPeriod = co_orderSettlementVariant.getPostPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		if (this.postPeriod <= 0) {
			this.postPeriod = this.fiscalPeriod;
		}
		this.assetValueDate = co_orderSettlementVariant.getAssetValueDate();
		this.processType = co_orderSettlementVariant.getProcessType();
		this.isRunTest = (co_orderSettlementVariant.getIsRunTest() == 1);
		this.initResultTables();
		this.versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		Long crtdID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long clsdID = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID();
		Long settlementVarID = co_orderSettlementVariant.getSettlementVariantID();
		CO_SettlementVariant co_SettlementVariant = CO_SettlementVariant.load(this.getMidContext(), settlementVarID);
		// The variant's controlling area is held in a local variable for the query filter only;
		// the controlling area field is not changed here.
		Long controllingAreaID = co_SettlementVariant.getControllingAreaID();
		String companyCodeID = co_SettlementVariant.getCompanyCodeID();
		String businessAreaID = co_SettlementVariant.getBusinessAreaID();
		String profitCenterID = co_SettlementVariant.getProfitCenterID();
		String plantID = co_SettlementVariant.getPlantID();
		Long orderGroupID = co_SettlementVariant.getOrderGroupID();
		co_SettlementVariant.getDocumentNumber();
		Long orderNoFrom = co_SettlementVariant.getOrderIDFrom();
		Long orderNoTo = co_SettlementVariant.getOrderIDTo();
		String orderTypeID = co_SettlementVariant.getOrderTypeID();
		String functionAreaID = co_SettlementVariant.getFunctionAreaID();
		String responsiblePersonID = co_SettlementVariant.getResponsiblePersonID();
		String costCenterID = co_SettlementVariant.getCostCenterID();
		String wbsElementID = co_SettlementVariant.getWBSElementID();
		String pmActivityTypeID = co_SettlementVariant.getPM_MaintenanceActivityTypesID();
		int isRel = co_SettlementVariant.getIsRel();
		int isTeco = co_SettlementVariant.getIsTeco();
		SqlString orderList = new SqlString();
		orderList.append(new Object[] {
				" select orderHead.SOID,orderHead.PlannerGrouPlantID,  orderHead.DocumentNumber  from epm_maintenanceorderhead orderHead " });
		orderList.append(new Object[] { " LEFT JOIN eps_wbselement element on element.soid = orderHead.OrgWBSElementID " });
		orderList.append(new Object[] {
				" where  orderHead.SOID not in ( select soid from EGS_ObjectSystemStatus4Bill  where IsStatusSelect = 1 and (SystemStatusID = " })
				.appendPara(crtdID);
		orderList.append(new Object[] { " OR SystemStatusID = " }).appendPara(clsdID).append(new Object[] { " )) " });
		// Order heads with at least one qualifying cost line up to fiscalYearPeriod are kept,
		// whatever the amounts.
		orderList.append(new Object[] {
				" and orderHead.soid in ( select orderid  from eco_voucherdtl where OrderID > 0 and OrderCategory = 30  and RecordType = 4 and ItemFiscalYearPeriod <= " })
				.appendPara(this.fiscalYearPeriod).append(new Object[] { " ) " });
		if (controllingAreaID > 0L) {
			orderList.append(new Object[] { " and orderhead.ControllingAreaID = " }).appendPara(controllingAreaID);
		}
		if (!StringUtil.isBlankOrNull(companyCodeID) && !companyCodeID.equalsIgnoreCase("0")) {
			orderList.append(new Object[] { " and orderhead.CompanyCodeID in ( " }).append(new Object[] { SqlStringUtil.genMultiParameters(companyCodeID) })
					.append(new Object[] { ") " }).append(new Object[] { " " });
		}
		if (!StringUtil.isBlankOrNull(businessAreaID) && !businessAreaID.equalsIgnoreCase("0")) {
			orderList.append(new Object[] { " and orderhead.BusinessAreaID in ( " })
					.append(new Object[] { SqlStringUtil.genMultiParameters(businessAreaID) }).append(new Object[] { ") " })
					.append(new Object[] { " " });
		}
		if (!StringUtil.isBlankOrNull(profitCenterID) && !profitCenterID.equalsIgnoreCase("0")) {
			orderList.append(new Object[] { " and orderhead.ProfitCenterID in ( " })
					.append(new Object[] { SqlStringUtil.genMultiParameters(profitCenterID) }).append(new Object[] { ") " })
					.append(new Object[] { " " });
		}
		if (!StringUtil.isBlankOrNull(plantID) && !plantID.equalsIgnoreCase("0")) {
			orderList.append(new Object[] { " and orderhead.PlannerGrouPlantID in ( " }).append(new Object[] { SqlStringUtil.genMultiParameters(plantID) })
					.append(new Object[] { ") " }).append(new Object[] { " " });
		}
		// Same OR-group building as in settlementVariant_Run: the first block opens "and (", later
		// blocks add " OR ", and the group is closed after the ID range.
		boolean addOrFlag = false;
		List<EPP_OrderGroupsDtl> orderGroupsDtlList = null;
		if (orderGroupID > 0L) {
			orderGroupsDtlList = EPP_OrderGroupsDtl.loader(this.getMidContext()).SOID(orderGroupID).loadList();
		}
		StringBuilder sb = new StringBuilder();
		if (orderGroupsDtlList != null && orderGroupsDtlList.size() > 0) {
			for (EPP_OrderGroupsDtl orderGroupsDtl : orderGroupsDtlList) {
				if (orderGroupsDtl.getOrderNo_To().longValue() == 0L) {
					sb.append(orderGroupsDtl.getOrderNo_From().toString()).append(",");
					orderGroupsDtl.setOrderNo_To(orderGroupsDtl.getOrderNo_From());
				} else {
					if (orderGroupsDtl.getOrderNo_From().longValue() == 0L) {
						orderGroupsDtl.setOrderNo_From(orderGroupsDtl.getOrderNo_To());
					}
					Long from_OOID = EPM_MaintenanceOrderHead.load(this.getMidContext(), orderGroupsDtl.getOrderNo_From())
							.getOID();
					Long to_OOID = EPM_MaintenanceOrderHead.load(this.getMidContext(), orderGroupsDtl.getOrderNo_To())
							.getOID();
					SqlString subOrderList = new SqlString();
					subOrderList.append(new Object[] {
							" select OID From EPM_MaintenanceOrderHead where OID >= (select OID From EPM_MaintenanceOrderHead where OID = "
									+ from_OOID + ")  and OID <= (select OID From EPM_MaintenanceOrderHead where OID = "
									+ to_OOID + ") " });
					if (addOrFlag) {
						orderList.append(new Object[] { " OR " });
						orderList.append(new Object[] { " orderHead.SOID IN ( " }).append(new Object[] { subOrderList })
								.append(new Object[] { " ) " });
					} else {
						orderList.append(new Object[] { " and ( orderHead.SOID IN ( " }).append(new Object[] { subOrderList })
								.append(new Object[] { " ) " });
					}
					addOrFlag = true;
				}
			}
			if (sb.length() > 0) {
				if (addOrFlag) {
					orderList.append(new Object[] { " OR " });
				} else {
					orderList.append(new Object[] { " and ( " });
				}
				orderList.append(new Object[] { " orderHead.SOID IN ( " })
						.append(new Object[] { SqlStringUtil.genMultiParameters(sb.toString().substring(0, sb.length() - 1)), " ) " });
				addOrFlag = true;
			}
		}
		// A missing end of the variant's ID range copies the other end, as in
		// settlementVariant_Run.
		if (orderNoFrom > 0L || orderNoTo > 0L) {
			if (orderNoFrom <= 0L && orderNoTo > 0L) {
				orderNoFrom = orderNoTo;
			} else if (orderNoTo <= 0L && orderNoFrom > 0L) {
				orderNoTo = orderNoFrom;
			}
			SqlString subOrderList2 = new SqlString();
			if (!orderNoTo.equals(orderNoFrom)) {
				subOrderList2.append(new Object[] {
						" select OID From EPM_MaintenanceOrderHead where OID >= (select OID From EPM_MaintenanceOrderHead where OID = "
								+ orderNoFrom + ")  and OID <= (select OID From EPM_MaintenanceOrderHead where OID = "
								+ orderNoTo + ") " });
			} else {
				subOrderList2.append(new Object[] { orderNoFrom.toString() });
			}
			if (addOrFlag) {
				orderList.append(new Object[] { " OR " });
			} else {
				orderList.append(new Object[] { " and ( " });
			}
			orderList.append(new Object[] { " orderHead.SOID IN ( " })
					.append(new Object[] { subOrderList2 }).append(new Object[] { ") " });
			addOrFlag = true;
		}
		if (addOrFlag) {
			orderList.append(new Object[] { " ) " });
		}
		if (!orderTypeID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(orderTypeID)) {
			orderList.append(new Object[] { " and orderHead.OrderTypesID in (" }).append(new Object[] { SqlStringUtil.genMultiParameters(orderTypeID) })
					.append(new Object[] { ") " }).append(new Object[] { " " });
		}
		if (!functionAreaID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(functionAreaID)) {
			orderList.append(new Object[] { " and orderHead.FunctionalAreaID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(functionAreaID) }).append(new Object[] { ") " })
					.append(new Object[] { " " });
		}
		if (!responsiblePersonID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(responsiblePersonID)) {
			orderList.append(new Object[] { " and orderHead.ResponsiOperatorID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(responsiblePersonID) }).append(new Object[] { ") " })
					.append(new Object[] { " " });
		}
		if (!costCenterID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(costCenterID)) {
			orderList.append(new Object[] { " and orderHead.ResponsibleCostCenterID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(costCenterID) }).append(new Object[] { ") " })
					.append(new Object[] { " " });
		}
		if (!wbsElementID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(wbsElementID)) {
			orderList.append(new Object[] { " and orderHead.WBSElementID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(wbsElementID) }).append(new Object[] { ") " })
					.append(new Object[] { " " });
		}
		if (!pmActivityTypeID.equalsIgnoreCase("0") && !StringUtil.isBlankOrNull(pmActivityTypeID)) {
			orderList.append(new Object[] { " and orderHead.MaintenanceActivityTypeID in (" })
					.append(new Object[] { SqlStringUtil.genMultiParameters(pmActivityTypeID) }).append(new Object[] { ") " })
					.append(new Object[] { " " });
		}
		// Release flag handling matches settlementVariant_Run: 0 and 0 select nothing, and both at
		// 1 add no status condition.
		if (isRel == 0 && isTeco == 0) {
			orderList.append(new Object[] { " and 1=2 " });
		} else if (isRel == 1 && isTeco == 0) {
			orderList.append(new Object[] { " and (orderhead.NotificationStatus like " })
					.appendPara(" %REL% ").append(new Object[] { " ) " });
		} else if (isRel == 0 && isTeco == 1) {
			orderList.append(new Object[] { " and (orderhead.NotificationStatus like " })
					.appendPara(" %TECO% ").append(new Object[] { " ) " });
		}
		orderList.append(new Object[] { " order by OrgWBSElementID desc " });
		DataTable orderListData = this.getResultSet(orderList);
		// Returns without touching the tables, so the result form shown next lists nothing.
		if (orderListData == null || orderListData.size() == 0) {
			return;
		}
		OrderSettlementUtil osu = null;
		OrderSettleTime orderSettleTime = null;
		if (orderListData != null && orderListData.size() > 0) {
			for (int row2 = 0, len2 = orderListData.size(); row2 < len2; ++row2) {
				Long orderID = orderListData.getLong(row2, "SOID");
				// The environment is built with SetOrderSettlementEnv, as in the settlement run.
				// It takes the controllingAreaID field and periodLastDate as they stand on the
				// instance, since this method assigns neither, and fiscalPeriod as post period.
				if (osu == null) {
					osu = new OrderSettlementUtil();
					AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
					osu.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, 0L, 0L, this.fiscalYear,
							this.fiscalPeriod, this.fiscalPeriod, this.processType, this.periodLastDate, this.isRunTest,allocationStrItemUtil);
				}
				// Each order is reversed in its own child context; failures go to failureTable.
				this.reverseMaintenanceOrder(osu, orderID, false);
			}
		}
	}

	/**
	 * Builds the CO_PPOrderSettlementResult form from the two tables and appends a NewFormShow
	 * command. IsTest comes from the head field IsRunTest being non-zero, not from the isRunTest
	 * field.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	private void showSettlementVariantResult() throws Throwable {
		// Shows the tables filled by the preceding settlement or reversal run
		DataTable[] result = new DataTable[] { this.settlementResultTable, this.failureTable };
		RichDocument showDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		showDoc.setDataTable("Table0_CO_PPOrderSettlementRe", result[0]);
		showDoc.setDataTable("Table1_CO_PPOrderSettlementFa", result[1]);
		JSONObject docDataDict = new JSONObject();
		docDataDict.put("formKey", "CO_PPOrderSettlementResult");
		docDataDict.put("doc", showDoc.toJSON());
		Paras paras = new Paras();
		paras.put("IsTest", TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest")) != 0);
		docDataDict.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docDataDict));
	}
}
