package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_AccountedResultsAnalysis;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_OrderSettlementDiffCostCompStruct;
import com.vellelia.erp.billentity.CO_PPOrderResultsAnalysisD;
import com.vellelia.erp.billentity.CO_PPOrderSettlementResult;
import com.vellelia.erp.billentity.CO_ProductionOrder;
import com.vellelia.erp.billentity.CO_ProductionOrderSettlement;
import com.vellelia.erp.billentity.CO_ProductionOrderSettlementPlant;
import com.vellelia.erp.billentity.CO_SettleVoucher;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.ECO_AccountedResultsAnalysis;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_OrderSettleDiffCostComp;
import com.vellelia.erp.billentity.ECO_PPOrderResultsAnalysis;
import com.vellelia.erp.billentity.ECO_PPOrderResultsAnalysisD;
import com.vellelia.erp.billentity.ECO_ProductOrderTypeHead;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_ResultsAnalysis;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.ECO_SettleVoucherReceive;
import com.vellelia.erp.billentity.ECO_SettleVoucherSend;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.co.formula.AllocationStrItemUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends EntityContextAction so bill loading, newBillEntity and noCacheSave work against the
 * caller's context, while per-order work uses separate EntityContextAction instances built on
 * child contexts.
 */
public class ProductionOrderSettlement extends EntityContextAction {

	/**
	 * Period type of the plant's company code; PeriodFormula needs it to turn a fiscal year and
	 * period into dates and dates back into periods.
	 */
	private Long periodTypeID;
	/**
	 * Year and period packed as year*1000+period, so plain comparison follows period order: year
	 * 10 period 12 is 10012, below year 11 period 1 at 11001. It is compared with
	 * HeadFiscalYearPeriod and with voucher detail periods.
	 */
	private Long fiscalYearPeriod;
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Year and period of the period before the settlement period, derived from that period's first
	 * date so a first period rolls back into the prior year; read whenever the settlement period
	 * has no ECO_PPOrderResultsAnalysisD row yet.
	 */
	private int previousFiscalYear;
	private int previousFiscalPeriod;
	/**
	 * Posting period written into voucher heads by setVoucherHead; every entry point replaces a
	 * value of zero or below with the fiscal period.
	 */
	private int postPeriod; 
	private Long assetValueDate;
	private int processType;
	/**
	 * When true, result rows are still produced, but vouchers, difference records and record
	 * deletions are not saved.
	 */
	private boolean isRunTest;
	
	private Long plantID;
	private Long lastDateOfPeriod;
	/**
	 * OID of the ECO_Version with code "0"; every cost query filters ItemVersionID by it.
	 */
	private Long versionID;
	/**
	 * Not fixed for a run: the cost-summing helpers overwrite it with the controlling area of each
	 * row they read, and the results-analysis paths overwrite it from the analysis row, so voucher
	 * heads and new records take whatever value the latest read left.
	 */
	private Long controllingAreaID;
	private Long companyCodeID;
	
	/**
	 * Receiver rows shown to the user; created once by initResultTables and appended to by this
	 * class and by OrderSettlementUtil, which receives it as a parameter.
	 */
	private DataTable resultTable;
	/**
	 * One row per order that failed while needThrowException was false; every append to it happens
	 * inside a block synchronized on OrderSettlementUtil.class.
	 */
	private DataTable failTable = null;
	/**
	 * Switches isSkippedByStatus, hasSettledBeforePeriod, sumOrderCostsOfPeriod,
	 * sumOrderCostsCoAcc and getOrderDiffMoney from per-order queries to scans of the preloaded
	 * tables; only settlementPlant_Run sets it true.
	 */
	private boolean isPlantMode = false;
	/**
	 * DLV and TECO status rows for the plant's orders, filled by loadDeliveryStatusTable and read
	 * by isSkippedByStatus in plant mode.
	 */
	private DataTable statusTable;
	/**
	 * Cumulative cost per controlling area, order and currency up to the settlement period, filled
	 * by loadCumulativeCosts for plant mode.
	 */
	private DataTable cumulativeCostTable;
	/**
	 * Same grouping as cumulativeCostTable but limited to the settlement period itself.
	 */
	private DataTable periodCostTable;
	/**
	 * Difference records up to the settlement period, sorted by order, year and period;
	 * getOrderDiffMoney depends on that sort to find each order's latest row.
	 */
	private DataTable diffAnalysisTable;
	/**
	 * Non-WIP settlement heads of the plant's orders with no close date, read by
	 * hasSettledInPeriod and hasSettledBeforePeriod in plant mode.
	 */
	private DataTable settledVoucherTable;
	/**
	 * Settlement profile of the current order's type, set just before each setVoucherHead call;
	 * vouchers built on other paths take whatever value is current, starting at 0.
	 */
	private Long settlementProfileID = 0L;
	/**
	 * True when the plant has an ECO_AssignCostCompStruct; difference cost components are built
	 * only when it is set, and costCompFormula exists only then.
	 */
	private boolean hasCostCompStruct = false;
	private CostComponentStructureFormula costCompFormula;
	
	
	/**
	 * Only stores the context; all run fields are filled later by whichever entry point runs.
	 */
	public ProductionOrderSettlement(RichDocumentContext paramRichDocumentContext) throws Throwable {
		super(paramRichDocumentContext);
	}
	
	/**
	 * Settles the single order named by a CO_ProductionOrderSettlement document and returns the
	 * result and failure tables. Category "10" loads a PP order and "04" a CO order, which also
	 * supplies the controlling area. needThrowException is true here, so a failing order rethrows
	 * to the caller instead of being listed.
	 */
	public DataTable[] settlementSingle_Run() throws Throwable {
		CO_ProductionOrderSettlement settlement = CO_ProductionOrderSettlement.parseDocument(this.getDocument());
		String orderCategory = settlement.getOrderCategory();
		Long productionOrderID = settlement.getProductionOrderID();
		this.fiscalYear = settlement.getFiscalYear();
		this.fiscalPeriod = settlement.getFiscalPeriod();
		// For example, fiscal year 10 and period 5 give 10005.
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		
		this.postPeriod = settlement.getPostPeriod();
		// A missing post period falls back to the fiscal period, so voucher heads post into the
		// settlement period unless another period is given.
		if (postPeriod <= 0)
			postPeriod = fiscalPeriod;
		
		this.assetValueDate =  settlement.getAssetValueDate();
		this.processType = settlement.getProcessType();
		this.isRunTest = settlement.getIsRunTest() == 1;
		this.isPlantMode = false;
		
		// loadNotNull makes the run fail before any order is touched when no version with code "0"
		// exists.
		versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		PP_ProductionOrder ppOrder = null;
		// The PP order object is kept because the routing test further down reads its material and
		// multi-project flag.
		if (orderCategory.equalsIgnoreCase("10")) {
			ppOrder = PP_ProductionOrder.load(this.getMidContext(), productionOrderID);
			plantID = ppOrder.getProductPlantID();
		}
		else if (orderCategory.equalsIgnoreCase("04")) {
			CO_ProductionOrder coOrder = CO_ProductionOrder.load(this.getMidContext(), productionOrderID);
			plantID = coOrder.getPlantID();
			controllingAreaID = coOrder.getControllingAreaID();
		}
		
		BK_Plant bkPlant = BK_Plant.load(this.getMidContext(), plantID);
		companyCodeID = bkPlant.getCompanyCodeID();
		// A PP order carries no controlling area, so it is taken from the company code's
		// controlling-area assignment; a CO order keeps its own.
		if (controllingAreaID == null || controllingAreaID <= 0) {
			controllingAreaID = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(this.companyCodeID).load().getSOID();
		}
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		periodTypeID = bkCompanyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);					
		// The period end date bounds status dates, confirmation dates and the asset value date;
		// the previous period is found through its first date so a first period maps to the last
		// period of the prior year.
		this.lastDateOfPeriod = periodFormula.getLastDateByFiscalPeriod(this.periodTypeID, this.fiscalYear, this.fiscalPeriod);
		Long firstDateOfLastPeriod = periodFormula.getPreviousPeriodFirstDate(this.periodTypeID, this.fiscalYear, this.fiscalPeriod);
		this.previousFiscalYear = periodFormula.getYearByDate(this.periodTypeID, firstDateOfLastPeriod);
		this.previousFiscalPeriod = periodFormula.getPeriodByDate(this.periodTypeID, firstDateOfLastPeriod);
		// loadCostCompStructure needs plantID and controllingAreaID, so it runs only after both
		// are set.
		this.initResultTables();
		this.loadCostCompStructure();
		
		OrderSettlementUtil orderUtil = null;
		AllocationStrItemUtil allocationUtil = new AllocationStrItemUtil();
		// True makes each settle method rethrow, so the caller sees the exception; plant mode
		// passes false and failures go to failTable instead.
		Boolean needThrowException = true;
		if (orderCategory.equalsIgnoreCase("10")) {	// PPOrder
			// Created lazily so the shared environment, including the single
			// AllocationStrItemUtil, is set up once per run.
			if (orderUtil == null) {
				orderUtil = new OrderSettlementUtil();
				// In single mode the util receives the document's post period, process type and
				// asset value date unchanged.
				orderUtil.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, 
						fiscalYear, fiscalPeriod, postPeriod, this.processType, this.assetValueDate, this.isRunTest, allocationUtil);
			}
			// A material with no multi-project flag takes the material path; multi-project orders
			// and orders without a material go through settlePPOrderById and the util.
			if (ppOrder.getMaterialID() > 0 && ppOrder.getIsMultiProject() == 0)
				this.settleProductionOrderById(orderUtil, productionOrderID, needThrowException);
			else
				this.settlePPOrderById(orderUtil, productionOrderID, needThrowException);
		}
		else if (orderCategory.equalsIgnoreCase("04")) {	// CO订单
			if (orderUtil == null) {
				orderUtil = new OrderSettlementUtil();
				orderUtil.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, 
						fiscalYear, fiscalPeriod, postPeriod, this.processType, this.assetValueDate, this.isRunTest, allocationUtil);
			}
			this.settleCoOrderById(orderUtil, productionOrderID, needThrowException);
		}
				
		// Failures in this mode rethrow, so failTable normally comes back empty from these paths.
		return new DataTable[] {resultTable, failTable};
	}
	
	/**
	 * Loads into statusTable the DLV and TECO status rows, selected or not, of the plant's orders,
	 * leaving out orders that have CRTD or CLSD selected. One query per run replaces the two
	 * per-order lookups isSkippedByStatus makes outside plant mode.
	 */
	private void loadDeliveryStatusTable(Long crtdStatusID, Long clsdStatusID) throws Throwable {
		Long dlvStatusID = SystemStatus.loader(this.getMidContext()).Code("DLV").loadNotNull().getID();
		Long tecoStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();
		// Joined with commas and expanded by SqlStringUtil.genMultiParameters into a parameter
		// list for the IN clause.
		String statusIDList = dlvStatusID.toString() + "," + tecoStatusID.toString();
		
		SqlString sub = new SqlString();
		sub.append("Select EGS_ObjectSystemStatus4Bill.SOID,SystemStatusID,IsStatusSelect from EGS_ObjectSystemStatus4Bill ,EPP_ProductionOrder " +
				"Where EGS_ObjectSystemStatus4Bill.SOID=EPP_ProductionOrder.SOID and ProductPlantID=")
				.appendPara(plantID)
				.append(" and EGS_ObjectSystemStatus4Bill.SOID not in (select SOID from EGS_ObjectSystemStatus4Bill where  IsStatusSelect = 1 and (SystemStatusID=")
				.appendPara(crtdStatusID)
				.append(" or SystemStatusID=")
				.appendPara(clsdStatusID)
				.append("))",
						" and SystemStatusID in (",SqlStringUtil.genMultiParameters(statusIDList),")");
		 statusTable = this.getMidContext().getResultSet(sub);
	}
	
	/**
	 * Settles every eligible order of a plant and returns the result and failure tables. With both
	 * arguments null it parses the current document; otherwise it rebuilds the plant bill from the
	 * background task's JSON and makes it the context document. Failures are collected in
	 * failTable and the run continues with the next order.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public DataTable[] settlementPlant_Run(Object paraMetaObjectString, String  taskKey) throws Throwable {
	 	CO_ProductionOrderSettlementPlant plantSettlement = null;
	 	if (taskKey == null && paraMetaObjectString == null)
	 		plantSettlement = CO_ProductionOrderSettlementPlant.parseDocument(this.getDocument());
		else {
			plantSettlement = this.loadPlantFromJson(paraMetaObjectString, taskKey);
			// settleProductionOrder and settlePPOrderById copy getMidContext().getDocument() into
			// each child context, so the rebuilt bill has to be in place first.
			this.getMidContext().setDocument(plantSettlement.document);
		}
		plantID = plantSettlement.getPlantID();
		this.fiscalYear = plantSettlement.getFiscalYear();
		this.fiscalPeriod = plantSettlement.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		
		this.postPeriod = plantSettlement.getPostPeriod();
		if (postPeriod <= 0)
			postPeriod = fiscalPeriod;
		
		this.assetValueDate =  plantSettlement.getAssetValueDate();
		this.processType = plantSettlement.getProcessType();
		this.isRunTest = plantSettlement.getIsRunTest() == 1;
		// Must be true before any per-order helper runs, since they choose between preloaded
		// tables and queries from this flag.
		this.isPlantMode = true;
		
		versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		BK_Plant bkPlant = BK_Plant.load(this.getMidContext(), plantID);
		companyCodeID = bkPlant.getCompanyCodeID();
		// On a fresh instance the field is null, so the controlling area comes from the company
		// code's assignment here.
		if (controllingAreaID == null || controllingAreaID <= 0) {
			controllingAreaID = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(this.companyCodeID).load().getSOID();
		}
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		periodTypeID = bkCompanyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);					
		this.lastDateOfPeriod = periodFormula.getLastDateByFiscalPeriod(this.periodTypeID, this.fiscalYear, this.fiscalPeriod);
		Long firstDateOfLastPeriod = periodFormula.getPreviousPeriodFirstDate(this.periodTypeID, this.fiscalYear, this.fiscalPeriod);
		this.previousFiscalYear = periodFormula.getYearByDate(this.periodTypeID, firstDateOfLastPeriod);
		this.previousFiscalPeriod = periodFormula.getPeriodByDate(this.periodTypeID, firstDateOfLastPeriod);
		this.initResultTables();
		this.loadCostCompStructure();
				
		// Orders with any of these three statuses selected are left out of the run.
		Long crtdStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long clsdStatusID = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID();
		Long dlflStatusID = SystemStatus.loader(this.getMidContext()).Code("DLFL").loadNotNull().getID();
		//ProductionOrder PPOrder & PPMS_MultiProject localtion:EPP_ProductionOrder 
		SqlString sub = new SqlString();
		// PP orders and multi-project orders both live in EPP_ProductionOrder; sorting by
		// DocumentNumber fixes the processing sequence and so the order of result rows.
		sub.append("Select * from EPP_ProductionOrder Where ProductPlantID=")
				.appendPara(plantID)
				.append(" and OID not in (select SOID from EGS_ObjectSystemStatus4Bill where  IsStatusSelect = 1 and (SystemStatusID=")
				.appendPara(crtdStatusID)
				.append(" or SystemStatusID=")
				.appendPara(clsdStatusID)
				.append(" or SystemStatusID=")
				.appendPara(dlflStatusID)
				.append("))",
						" Order by DocumentNumber");
		DataTable table = this.getMidContext().getResultSet(sub);
		List<EPP_ProductionOrder> list_ppOrder = EPP_ProductionOrder.parseRowset(table);
		
		OrderSettlementUtil orderUtil = null; 
		AllocationStrItemUtil allocationUtil = new AllocationStrItemUtil();
		// Failures become failTable rows and the loop moves on to the next order.
		Boolean needThrowException = false;
		if (table != null && table.size() != 0) {
			// Preloads run only when there are orders; the cost, difference and voucher preloads
			// cover the plant's orders with OrderCloseDate at or below 0.
			this.loadDeliveryStatusTable(crtdStatusID, clsdStatusID);
			this.loadCumulativeCosts();
			this.loadDiffAnalysis();
			this.loadSettledVouchers();
			// Resets the table cursor; the loop itself walks the parsed entity list.
			table.beforeFirst();
			int size = table.size();
			int i = 0;
			for (EPP_ProductionOrder order : list_ppOrder) {
				i = i + 1;
				// Progress log giving the order's position out of the total.
				DebugUtil.info("处理生产订单第" + i + "/" + size);
				if (orderUtil == null) {
					orderUtil = new OrderSettlementUtil();
					// Unlike single mode, the util gets the fiscal period as post period, process
					// type 1 and the period end date as asset value date.
					orderUtil.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, 
							fiscalYear, fiscalPeriod, fiscalPeriod, 1, this.lastDateOfPeriod, this.isRunTest, allocationUtil);
				}
				// Same routing as single mode; only the material path gets the in-period
				// settlement pre-check.
				if (order.getMaterialID() > 0 && order.getIsMultiProject() == 0) {
					// Orders that already carry a settlement in this period are skipped
					// before any context or lock is created.
					if (hasSettledInPeriod(order.getOID())) continue;
					this.settleProductionOrder(orderUtil, order, needThrowException);
				}
				else {
					this.settlePPOrderById(orderUtil, order.getOID(), needThrowException);
				}
			}
		}
		
		//Cost0bject localtion:ECO_ProductionOrder 
		SqlString sub1 = new SqlString();
		// CO orders with OrderStatus 20 or 30, grouped by order type and then number; status 40
		// orders are not selected.
		sub1.append("Select * from ECO_ProductionOrder Where PlantID=")
				.appendPara(plantID)
				.append(" and (OrderStatus=20 or OrderStatus=30)",
						" order by ProductOrderTypeID,DocumentNumber");
		table = this.getMidContext().getResultSet(sub1);
		if (table != null && table.size() > 0) {
			List<ECO_ProductionOrder> list_order = ECO_ProductionOrder.parseRowset(table);
			for (ECO_ProductionOrder order : list_order) {
				// Still null when the plant had no PP orders to process.
				if (orderUtil == null) {
					orderUtil = new OrderSettlementUtil();
					orderUtil.SetOrderSettlementEnv(this.controllingAreaID, this.versionID, this.companyCodeID, this.plantID, 
							fiscalYear, fiscalPeriod, fiscalPeriod, 1, this.lastDateOfPeriod, this.isRunTest, allocationUtil);
				}
				this.settleCoOrder(orderUtil, order, needThrowException);
			}
		}
		
		return new DataTable[] {resultTable, failTable};
	}
	
	/**
	 * Creates the two tables from the CO_PPOrderSettlementResult form only when missing, so a
	 * second call on the same instance keeps earlier rows. Both share that form's structure under
	 * different table keys.
	 */
	private void initResultTables() throws Throwable {
		if (resultTable == null)
			resultTable = ERPDataTableUtil.generateDataTable(CO_PPOrderSettlementResult.metaForm(this.getMidContext()), "Table0_CO_PPOrderSettlementRe");
		if (failTable == null)
			failTable = ERPDataTableUtil.generateDataTable(CO_PPOrderSettlementResult.metaForm(this.getMidContext()), "Table1_CO_PPOrderSettlementFa");
	}
	
	/**
	 * Returns true when the order has DLV selected and a confirm end date on or before the period
	 * end, or TECO selected and a TECO date on or before it; callers then run the final settlement
	 * rather than a WIP transfer. Example with period end E: DLV selected and confirm end E-1
	 * gives true; DLV unselected and TECO date E+1 gives false.
	 */
	private boolean isSkippedByStatus(EPP_ProductionOrder order) throws Throwable {
		//由状态确定免于结算
		Long dlvStatusID = SystemStatus.loader(this.getMidContext()).Code("DLV").loadNotNull().getID();
		Long tecoStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();
		int isDLVSelect = 0, isTecoSelect = 0;
		// In plant mode both status rows must exist in statusTable; an order missing either
		// throws, which in plant mode ends as a failTable row.
		if (this.isPlantMode) {
			int find = 0;
			for (int i = 0; i < statusTable.size(); i++) {
				if (statusTable.getLong(i, "SOID").equals(order.getOID()) &&
						statusTable.getLong(i, "SystemStatusID").equals(dlvStatusID)) {
					find = 1;
					isDLVSelect = statusTable.getInt(i, "IsStatusSelect");
					break;
				}
			}
			if (find == 0) throw new Exception("订单"+order.getDocumentNumber()+"没有交货完成状态");
			find = 0;
			for (int i = 0; i < statusTable.size(); i++) {
				if (statusTable.getLong(i, "SOID").equals(order.getOID()) &&
						statusTable.getLong(i, "SystemStatusID").equals(tecoStatusID)) {
					find = 1;
					isTecoSelect = statusTable.getInt(i, "IsStatusSelect");
					break;
				}
			}	
			if (find == 0) throw new Exception("订单"+order.getDocumentNumber()+"没有技术性关闭状态");
		}
		else {
			// Outside plant mode each status row is loaded directly for the order.
			isDLVSelect = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext()).SOID(order.getOID()).SystemStatusID(dlvStatusID).loadFirst().getIsStatusSelect();
			isTecoSelect = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext()).SOID(order.getOID()).SystemStatusID(tecoStatusID).loadFirst().getIsStatusSelect();
		}
		if ((isDLVSelect == 1 && order.getConfirmEndDate() <= lastDateOfPeriod) ||
				(isTecoSelect == 1 && order.getOrderTecoDate() <= lastDateOfPeriod)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Plant mode only. True when the preloaded settlement heads hold a voucher for this order
	 * in the settlement period. Without a loaded table it reports false.
	 */
	private boolean hasSettledInPeriod(Long orderID) throws Throwable {
		if (settledVoucherTable == null) return false;
		if (settledVoucherTable.size() > 0) {
			for (int i = 0; i < settledVoucherTable.size(); i++) {
				// Matches year and period separately rather than through the packed value, so only
				// heads of exactly the settlement period count.
				if (settledVoucherTable.getLong(i, "OrderID").equals(orderID) &&
						settledVoucherTable.getInt(i, "HeadFiscalYear") == this.fiscalYear &&
						settledVoucherTable.getInt(i, "HeadFiscalPeriod") == this.fiscalPeriod) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True when the order has a non-WIP settlement head, neither reversed nor a reversal, in a
	 * period before the settlement period. Example with fiscalYearPeriod 10005: a head at 10004
	 * gives true, a head only at 10005 gives false. Callers then settle only the period's own
	 * costs.
	 */
	private boolean hasSettledBeforePeriod(Long orderID) throws Throwable {
		if (this.isPlantMode) {
			if (settledVoucherTable == null) return false;
			if (settledVoucherTable.size() > 0) {
				for (int i = 0; i < settledVoucherTable.size(); i++) {
					// The preload already stops at the settlement period, so the strict comparison
					// keeps only earlier heads.
					int thisYearPeriod = settledVoucherTable.getInt(i, "HeadFiscalYearPeriod");
					if (settledVoucherTable.getLong(i, "OrderID").equals(orderID) && 
							thisYearPeriod < this.fiscalYearPeriod) {
						return true;
					}
				}
			}
		}
		else {
			// Single mode loads all such heads of the order regardless of period and compares
			// each.
			List<ECO_SettleVoucherHead> headList = ECO_SettleVoucherHead.loader(this.getMidContext()).OrderID(orderID).IsReversalDoc(0).IsReverse(0).IsWIPSettle(0).loadList();
			if (headList != null && headList.size() > 0) {
				for (ECO_SettleVoucherHead head : headList) {
					if (head.getHeadFiscalYearPeriod() < this.fiscalYearPeriod) 
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Single-mode entry for the material path; the order is loaded through the parent context
	 * before any child context exists.
	 */
	private void settleProductionOrderById(OrderSettlementUtil util, Long orderID, boolean needThrowException) throws Throwable {
		EPP_ProductionOrder order = EPP_ProductionOrder.loader(this.getMidContext()).OID(orderID).load();
		this.settleProductionOrder(util, order, needThrowException);
	}
	
	/**
	 * Settles one PP order that has a material, inside its own child context and business lock.
	 * After checking that the period has no non-WIP settlement and that the material is valuated
	 * at the plant or the order carries a valuation type, it picks one of four paths: PP2 with
	 * status reached goes to settleWipAndReceive, PP2 otherwise to settleWithAnalysis, other rules
	 * with status reached to settlePpOrderWithUtil, and the rest to settleDiffChange.
	 */
	private void settleProductionOrder(OrderSettlementUtil util, EPP_ProductionOrder order, boolean needThrowException) throws Throwable {
		RichDocumentContext context = null;
		BusinessLockFormula lock = null;
		String thisECOOrderDocNumber = order.getDocumentNumber();
		Long thisECOOrderID = order.getSOID();
		// Marks where this order's result rows start; every row from this index on was appended
		// while handling this order.
		int resultRowCount = resultTable != null ? resultTable.size() : 0;
		try {
			// Child context so each order commits or fails on its own; the parent document is
			// shared so lookups against it behave as in the parent.
			context = this.getMidContext().newMidContext();
			context.setDocument(this.getMidContext().getDocument());
			EntityContextAction action = new EntityContextAction(context);
			
			lock = new BusinessLockFormula(context);
			DebugUtil.info("处理生产订单" + order.getDocumentNumber());
			// Write lock keyed by client, plant and order OID; other settlements of the same order
			// are held off until unLock in finally.
			lock.addLock("PP_ProductionOrder", "PP_ProductionOrder", TypeConvertor.toString(order.getClientID()) + "," + 
					TypeConvertor.toString(order.getProductPlantID()) + "," + TypeConvertor.toString(order.getOID()),"生产订单结算", "W");
			
			// Only the settlement period is checked here; settlements of earlier periods do not
			// block this path.
			ECO_SettleVoucherHead head1 = ECO_SettleVoucherHead.loader(context).OrderID(thisECOOrderID).IsWIPSettle(0).IsReversalDoc(0).IsReverse(0).HeadFiscalYear(fiscalYear).HeadFiscalPeriod(fiscalPeriod).load();
			if (head1 != null) 
				if (needThrowException) throw new Exception("订单已结算");
				else return;
			
			// Valuation category 0 rows of the material at this plant; with none and no valuation
			// type on the order, the order fails with an exception.
			List<EGS_MaterialValuationArea> list = EGS_MaterialValuationArea.loader(context).SOID(order.getMaterialID()).ValuationAreaID(this.plantID).ValuationCategoriesID(0L).loadList();
			if ((list != null && list.size() > 0) || order.getValuationTypeID() > 0) {					
				// PP2 orders use results analysis and material estimates; other rules use the util
				// and the stored difference records.
				if (order.getDistributionRule().equalsIgnoreCase("PP2")) {
					//判断此物料是否免除结算
					if (this.isSkippedByStatus(order)) {
						this.settleWipAndReceive(action, order);
					}
					else
						this.settleWithAnalysis(action, order);
				}
				else {
					if (this.isSkippedByStatus(order)) {
						this.settlePpOrderWithUtil(util, action, order);
					}
					else
						this.settleDiffChange(action, order);
				}
				// Commits only after the chosen path returns; an exception inside it skips this
				// line.
				context.setComplete();
			}
			else {
				throw new Exception("物料启用了评估类，但生产订单上没有设置评估");
			}
		}
		catch (Exception e) { 
			if (context != null) {
				// Drops the result rows this order appended, so a failed order does not also
				// show as settled.
				if (resultTable != null)
					for (int r = resultTable.size() - 1; r >= resultRowCount; r--)
						resultTable.delete(r);
				context.setFail();
			}
			if (needThrowException) {
				throw e;
			}
			else {
				// failTable is shared across orders and threads of the class, so appends are
				// serialized.
				synchronized (OrderSettlementUtil.class) {
					int i = failTable.append();
					failTable.setLong(i, "OID", context.getAutoID());
					failTable.setString(i, "FailOrderCategory", "10");
					failTable.setString(i, "FailOrderDocNumber", thisECOOrderDocNumber);
					failTable.setLong(i, "FailOrderID", thisECOOrderID);
					failTable.setString(i, "FailReason", e.getMessage());	
				}
			}
		}
		finally{
			// The context closes before the lock is released, so the lock covers the whole of the
			// order's writes.
			if (context != null) context.close();
			if (lock != null) lock.unLock();
		}
	}
	
	/**
	 * Handles orders without a material and multi-project orders. The util settles the order
	 * first. Multi-project co-products then go to material when the order is delivered or TECO by
	 * period end, and to WIP otherwise. Failures are thrown or collected according to
	 * needThrowException.
	 */
	private void settlePPOrderById(OrderSettlementUtil util, Long orderID, boolean needThrowException) throws Throwable {
		RichDocumentContext context = null;
		String orderDocNumber = null;
		BusinessLockFormula lock = null;
		try {
			context = this.getMidContext().newMidContext();
			context.setDocument(this.getMidContext().getDocument());
			EntityContextAction action = new EntityContextAction(context);
			// Loaded through the child context so reads share the transaction of the util's
			// writes.
			EPP_ProductionOrder order = EPP_ProductionOrder.loader(context).OID(orderID).load();
			orderDocNumber = order.getDocumentNumber();
			//加锁
			lock = new BusinessLockFormula(context);
			DebugUtil.info("处理生产订单" + order.getDocumentNumber());
			// Same lock key form as the material path, so both paths exclude each other on the
			// same order.
			lock.addLock("PP_ProductionOrder", "PP_ProductionOrder", TypeConvertor.toString(order.getClientID()) + "," + 
					TypeConvertor.toString(order.getProductPlantID()) + "," + TypeConvertor.toString(order.getOID()),"生产订单结算", "W");
			// Binds the util to this order's child action so its vouchers commit or fail together
			// with the rest of this order.
			util.setEntityContext(action);
			// Returns the util's voucher; the co-product steps below read its receivers in test
			// runs.
			CO_SettleVoucher settleVoucher = util.settlementOneOrder("10", orderID, order.getDocumentNumber(), resultTable ,needThrowException);
			// Only multi-project orders continue to the co-product items afterwards.
			if(order.getIsMultiProject()==1){
				if(this.isSkippedByStatus(order)){
					this.pSettleOrderItem2Material(action,settleVoucher,order,needThrowException);
				}else{
					this.settleOrderItemsWip(action, settleVoucher, order);
				}
			}
			context.setComplete();
		}catch(Exception e){
			if(context!=null){
				context.setFail();
			}
			if (needThrowException) {
				throw e;
			}
			synchronized (OrderSettlementUtil.class) {
				int i = failTable.append();
				// This failure row takes its OID from the parent context.
				failTable.setLong(i, "OID", this.getMidContext().getAutoID());
				failTable.setString(i, "FailOrderCategory", "10");
				failTable.setString(i, "FailOrderDocNumber", orderDocNumber);
				failTable.setLong(i, "FailOrderID", orderID);
				failTable.setString(i, "FailReason", e.getMessage());
			}
		}finally{
			if(context!=null){
				context.close();
			}
			if(lock!=null){
				lock.unLock();
			}
		}
	}
	
	/**
	 * Final settlement of co-products: for each co-product BOM line with costs, builds an
	 * OrderItem voucher that sends the line's accumulated costs to the co-product material, plus a
	 * to-WIP receiver clearing the line's last recorded difference. It returns, or throws when
	 * needThrowException is true, as soon as the order has any non-WIP OrderItem head in any
	 * period.
	 */
	public void pSettleOrderItem2Material(EntityContextAction action,CO_SettleVoucher settleVoucher,EPP_ProductionOrder order,boolean needThrowException) throws Throwable{
		List<ECO_SettleVoucherHead> headList = ECO_SettleVoucherHead.loader(action.getMidContext())
				.SettleCategory("OrderItem")
				.OrderID(order.getOID())
				.IsWIPSettle(0)
				.IsReverse(0)
				.IsReversalDoc(0)
				.loadList();
		if(headList!=null&&headList.size()>0){
			if(needThrowException)
				throw new Exception("订单已结算");
			else return;
		}
		// 结算入料
		DataTable collectionDt = action.getResultSet(new SqlString()
				.append("Select OrderItemID,CostelementID, sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID,DCIndicator "
						+ " From ECO_VoucherDtl where ")
				.append(" ItemFiscalYearPeriod<=")
				.appendPara(this.fiscalYearPeriod)
				.append(" and recordType=4 ")
				.append(" and OrderID=")
				.appendPara(order.getOID())
				.append(" and OrderItemID >0 ")
				.append(" and DCIndicator<>'A'")
				.append(" group by OrderItemID,costelementID,ItemCOACCurrencyID,DCIndicator "));
		// In test runs the util saved nothing, so its OrderItem receivers are merged into the sums
		// to show the full amounts.
		if(this.isRunTest){
			this.mergeReceiveIntoTable(collectionDt,settleVoucher);
		}
		//获取已记录的差异金额
		Map<Long,BigDecimal> diffMap = new HashMap<Long,BigDecimal>();
		DataTable diffDt = action.getResultSet(new SqlString()
				.append("Select *", " from ECO_PPOrderResultsAnalysisD ", "Where productionorderID=")
				.appendPara(order.getOID())
				.append(" and (fiscalyear*1000+fiscalperiod)<=")
				.appendPara(this.fiscalYearPeriod)
				.append(" Order by fiscalyear,fiscalperiod"));
		if(diffDt.size()>0){
			// 取最后一个期间的记录
			int LastFiscalYear=diffDt.getInt(diffDt.size()-1, "FiscalYear");
			int LastFiscalPeriod=diffDt.getInt(diffDt.size()-1, "FiscalPeriod");
			// Walks backward and stops at the first row of an earlier period.
			for(int k = diffDt.size() - 1 ;k >= 0 ; k-- ){
				if(diffDt.getInt(k, "FiscalYear")==LastFiscalYear&&diffDt.getInt(k, "FiscalPeriod")==LastFiscalPeriod){
					diffMap.put(diffDt.getLong(k, "OrderItemID"), diffDt.getNumeric(k, "DiffMoney"));
				}else{
					break;
				}
			}
		}
		
		List<EPP_ProductionOrder_BOM> boms = EPP_ProductionOrder_BOM.loader(action.getMidContext()).SOID(order.getOID()).IsCoProduct(1).loadList();
		for(EPP_ProductionOrder_BOM bom : boms){
			Long OrderItemID = bom.getOID();
			// The new filter replaces the previous iteration's, so size and rows below refer to
			// this item only; items without costs get no voucher.
			collectionDt.setFilter("OrderItemID == "+OrderItemID);
			collectionDt.filter();
			if (collectionDt.size() == 0) {
				continue;
			}
			BigDecimal diffBalance = BigDecimal.ZERO;
			if(diffMap.size()>0 && diffMap != null){
				diffBalance = diffMap.get(OrderItemID);
			}
			// Settlement object text is OP_, the order number, a slash and the BOM sequence.
			String settlementObj = "OP_" + order.getDocumentNumber() + "/" + bom.getSequence();
			String settlementObjDesc = "OP_" + order.getDocumentNumber() + "/" + bom.getSequence();
			//生成凭证
			CO_SettleVoucher settleVoucher1 = action.newBillEntity(CO_SettleVoucher.class);
			settleVoucher1.setHeadControllingAreaID(this.controllingAreaID);
			// HeadPostPeriod is set again below to the same fiscal period; this path does not use
			// postPeriod.
			settleVoucher1.setHeadPostPeriod(this.fiscalPeriod);
			settleVoucher1.setHeadVersionID(versionID);
			settleVoucher1.setHeadFiscalYear(this.fiscalYear);
			settleVoucher1.setHeadFiscalPeriod(this.fiscalPeriod);
			settleVoucher1.setHeadFiscalYearPeriod(this.fiscalYear * 1000 + this.fiscalPeriod);
			settleVoucher1.setHeadPostPeriod(this.fiscalPeriod);

			settleVoucher1.setSettleCategory("OrderItem");
			settleVoucher1.setOrderCategory("10");
			settleVoucher1.setOrderID(order.getOID());
			settleVoucher1.setSettlementObjID(OrderItemID);
			settleVoucher1.setSettlementObj(settlementObj);
			settleVoucher1.setSettleObjShowTxt(settlementObjDesc);

			settleVoucher1.setHeadProcessType(1);
			settleVoucher1.setHeadAssetValueDate(this.lastDateOfPeriod);
			settleVoucher1.setSettlementProfileID(this.settlementProfileID);
			
			//明细
			
			BigDecimal sumAmt = BigDecimal.ZERO;
			Long currencyID = 0L ;
			// One send row per cost element row; currencyID keeps the last row's currency for the
			// receivers.
			for(int k = 0; k< collectionDt.size();k++){
				Long PrimaryCostEle = collectionDt.getLong(k, "CostelementID");
				currencyID = collectionDt.getLong(k, "ItemCurrencyID");
				BigDecimal ItemMoney = collectionDt.getNumeric(k, "ItemMoney");
				ECO_SettleVoucherSend detail = settleVoucher1.newECO_SettleVoucherSend();
				detail.setCostElementID(PrimaryCostEle);
				detail.setCurrencyID(currencyID);				//币种
				detail.setItemMoney(ItemMoney);
				sumAmt = sumAmt.add(ItemMoney);
			}
			settleVoucher1.setIsWIPSettle(0);
			
			// The material receiver takes the sum of all send rows, so sends and receiver balance.
			ECO_SettleVoucherReceive receive = settleVoucher1.newECO_SettleVoucherReceive();
			BK_Material material = BK_Material.load(action.getMidContext(), bom.getMaterialID());
			String costObjectShowTxt = "MAT " + material.getCode();
			receive.setRecCatagory("Material");
			receive.setReceiveCostObjectID(bom.getMaterialID());
			receive.setReceiverCurrencyID(currencyID);
			receive.setReceiverMoney(sumAmt);
			receive.setReceiveShowTxt(costObjectShowTxt);
			receive.setReceiveCostObj(costObjectShowTxt);
			
			// Runs before the to-WIP receiver is added, so the result table lists only the
			// material receiver of this voucher.
			this.addVoucherRows(settleVoucher1, order);
			
			//在凭证上添加转WIP的行
			if(diffMap.containsKey(OrderItemID)){
				ECO_SettleVoucherReceive receiveWip = settleVoucher1.newECO_SettleVoucherReceive();
				receiveWip.setRecCatagory("Material");
				receiveWip.setReceiveCostObjectID(bom.getMaterialID());
				receiveWip.setReceiverCurrencyID(currencyID);
				receiveWip.setReceiverMoney(diffBalance.negate());
				receiveWip.setReceiveShowTxt(costObjectShowTxt);
				receiveWip.setReceiveCostObj(costObjectShowTxt);
				receiveWip.setIsToWIP(1);
			}
			
			
			// Test runs keep the voucher in memory only.
			if(!this.isRunTest){
				action.noCacheSave(settleVoucher1);
			}
		}
	}
	
	/**
	 * Adds the OrderItem receivers of a util voucher into a cost table. A receiver matching a
	 * row's order item, currency and cost element adds its money to that row; otherwise a new row
	 * is inserted. Example: a row of 100 and a matching receiver of 40 leave 140. Receivers of
	 * other categories are ignored, and a null or empty voucher changes nothing.
	 */
	private void mergeReceiveIntoTable(DataTable dt, CO_SettleVoucher settleVoucher) throws Throwable{
		if(settleVoucher==null||settleVoucher.eco_settleVoucherReceives().size()==0){
			return;
		}
		for(ECO_SettleVoucherReceive receive : settleVoucher.eco_settleVoucherReceives()){
			if(!receive.getRecCatagory().equalsIgnoreCase("OrderItem")) continue;
			Long OrderItemID = receive.getReceiveCostObjectID();
			Long currencyID = receive.getReceiverCurrencyID();
			Long costElementID = receive.getReceiverCostElementID();
			BigDecimal itemMoney = receive.getReceiverMoney();
			boolean isFind = false;
			for(int k=0;k<dt.size();k++){
				if(dt.getLong(k, "OrderItemID").equals(OrderItemID) && dt.getLong(k, "ItemCurrencyID").equals(currencyID) &&
						dt.getLong(k, "CostelementID").equals(costElementID)){
					isFind = true;
					itemMoney = itemMoney.add(dt.getNumeric(k, "ItemMoney"));
					dt.setNumeric(k, "ItemMoney",itemMoney);
					break;
				}
			}
			if(!isFind){
				int application=dt.insert();
				dt.setLong(application,"OrderItemID",OrderItemID);
				dt.setLong(application, "CostelementID",costElementID);
				dt.setLong(application, "ItemCurrencyID",currencyID);
				dt.setNumeric(application, "ItemMoney",itemMoney);
			}
		}
	}
	
	/**
	 * Single-mode entry for CO orders; the order is loaded through the parent context.
	 */
	private void settleCoOrderById(OrderSettlementUtil util, Long orderID, boolean needThrowException) throws Throwable {
		settleCoOrder(util, ECO_ProductionOrder.load(this.getMidContext(), orderID), needThrowException);
	}
	
	/**
	 * Settles one CO order in its own child context under a business lock. A status 40 order and
	 * an order with any non-WIP settlement head are skipped, or rejected when needThrowException
	 * is true; status 30 with a TECO date on or before the period end goes to settleCoWithUtil,
	 * everything else to settleCoDiffChange.
	 */
	private void settleCoOrder(OrderSettlementUtil util, ECO_ProductionOrder order, boolean needThrowException) throws Throwable {
		RichDocumentContext context = null;
		BusinessLockFormula lock = null;
		Long thisOrderID = order.getSOID();
		String thisOrderDoc = order.getDocumentNumber();
		try {
			context = this.getMidContext().newMidContext();
			EntityContextAction action = new EntityContextAction(context);
			// Checked before the lock is taken; the return still passes through finally, which
			// closes the child context.
			if (order.getOrderStatus() == 40)//已关闭
				if (needThrowException) throw new Exception("订单已关闭");
				else return;
			//加锁
			lock = new BusinessLockFormula(this.getMidContext());
			lock.addLock("CO_ProductionOrder", "CO_ProductionOrder", TypeConvertor.toString(order.getClientID())+ "," + 
					TypeConvertor.toString(order.getPlantID()) + "," + TypeConvertor.toString(order.getOID()), "成本控制生产订单结算", "W");
			
			// Unlike the PP path this check has no period filter, so a settlement from any period
			// blocks the order.
			if (ECO_SettleVoucherHead.loader(context).OrderID(thisOrderID).IsReverse(0).IsReversalDoc(0).IsWIPSettle(0).load() != null) {
				if (needThrowException) throw new Exception("订单已结算");
				else return;
			}
			// Only a status 30 order TECO'd by the period end is settled finally; status 20 orders
			// and later TECO dates take the difference path.
			if (order.getOrderStatus() == 30 && order.getOrderTecoDate() <= lastDateOfPeriod) {
				this.settleCoWithUtil(util, action, order, needThrowException);
			}
			else {
				this.settleCoDiffChange(action, order);
			}
			context.setComplete();
		}
		catch (Exception e) { 
			if (context != null) {
				context.setFail();
			}
			if (needThrowException) {
				throw e;
			}
			else {
				synchronized (OrderSettlementUtil.class) {
					int i = failTable.append();
					failTable.setLong(i, "OID", context.getAutoID());
					failTable.setString(i, "FailOrderCategory", "04");
					failTable.setString(i, "FailOrderDocNumber", thisOrderDoc);
					failTable.setLong(i, "FailOrderID", thisOrderID);
					failTable.setString(i, "FailReason", e.getMessage());	
				}
			}
		}
		finally{
			if (context != null) context.close();
			if (lock != null) lock.unLock();
		}
	}
	
	/**
	 * Transfers WIP from the order's material cost estimate when the period has no results
	 * analysis. It takes the estimate voucher for the period of the plan issued date, or else the
	 * valid one with the latest CostingValidDateFrom on or before that date, and returns without a
	 * result row when neither exists. It values confirmed but not yet received quantity at
	 * standard cost and posts the changes of that value and of the order-versus-standard
	 * difference against the latest record.
	 */
	private void settleMaterialEstimate(EntityContextAction action, EPP_ProductionOrder order) throws Throwable {
		Long orderID = order.getOID();
		String orderDockNumber = order.getDocumentNumber();
		
		//取订单的累计金额
		BigDecimal orderSumMoney = this.sumOrderCostsToDate(orderID);
		
		Long planIssuedDate = order.getPlanIssuedDate();
		Long materialID = order.getMaterialID();
		PeriodFormula periodFormula = new PeriodFormula(action);
		int fiscalYear1 = periodFormula.getYearByDate(this.periodTypeID, planIssuedDate);
		int fiscalPeriod1 = periodFormula.getPeriodByDate(this.periodTypeID, planIssuedDate);
		 
		ECO_MaterialEstimateVoucherH materialEstimate = null;
		Long estimateVoucherID = 0L;
		// Exact period match first; the date search below runs only when it finds nothing.
		materialEstimate = ECO_MaterialEstimateVoucherH.loader(action.getMidContext()).PlantID(this.plantID)
			.EstimateMaterialID(materialID).FiscalYear(fiscalYear1).FiscalPeriod(fiscalPeriod1).IsValID(1).load();
		if(materialEstimate == null){
			DataTable estimateTable = action.getResultSet(new SqlString()
				.append("Select * from ECO_MaterialEstimateVoucherH Where PlantId=")
				.appendPara(this.plantID)
				.append(" and EstimateMaterialID=")
				.appendPara(materialID)
				.append(" and IsValid=1 and CostingValidDateFrom<=")
				.appendPara(planIssuedDate)
				.append(" Order by CostingValidDateFrom desc"));
			if(estimateTable.size()>0)
				estimateVoucherID=estimateTable.getLong(0, "OID");
		}else{				
			estimateVoucherID = materialEstimate.getOID();
		}
		//订单所对应物料没有物料评估凭证
		if(estimateVoucherID.longValue() == 0L){		
			return;
		}
		CO_MaterialEstimateVoucher mtlEstimateBill = CO_MaterialEstimateVoucher.loader(_context).BillID_1(estimateVoucherID).load();
		SqlString sub;
		DataTable table;
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		
		//取订单已入库或退库的累计数量
		BigDecimal sumReceiptQty= BigDecimal.ZERO;
		// Net received quantity of the order's own material up to the settlement period: direction
		// 1 adds, any other direction subtracts.
		List<EMM_MaterialDocument> matDocList =  EMM_MaterialDocument.loader(this.getMidContext()).OrderNo(orderID).FiscalYearPeriod("<=", fiscalYearPeriod).loadList();
		if(matDocList != null && matDocList.size() > 0){
			for(EMM_MaterialDocument matDoc : matDocList){
				if(matDoc.getMaterialID().equals(materialID)){
					if(matDoc.getDirection() == 1) {
						sumReceiptQty = sumReceiptQty.add(matDoc.getBaseQuantity());
					}
					else{
						sumReceiptQty = sumReceiptQty.subtract(matDoc.getBaseQuantity());
					}
				}
			}
		}
		//取工序报工累计数量
		sub = new SqlString();
		// Confirmed quantity per process index up to the period end, sorted by process index.
		sub.append("Select ProcessIndex,sum(ConfirmQuantity) ConfirmQuantity  from EPP_ProcessConfirm  Where ProductionOrderNo=")
			.appendPara(orderDockNumber)
			.append(" and ConfirmDate<=")
			.appendPara(this.lastDateOfPeriod)
			.append(" group by ProcessIndex order by ProcessIndex");
		table = action.getResultSet(sub);
		
		Map<String, BigDecimal>  confirmQuantity = new HashMap<String, BigDecimal>();
		// ConfirmIndex ends up as the first process index in that sort; estimate lines not of type
		// E are valued at that process's quantity.
		boolean isFind = true;
		String ConfirmIndex=null;
		for(int j=0;j<table.size();j++){
			if(isFind){
				isFind = false;
				ConfirmIndex = table.getString(j, "ProcessIndex");
			}
			confirmQuantity.put(table.getString(j, "ProcessIndex"), table.getNumeric(j, "ConfirmQuantity"));
		}
		
		BigDecimal confirmQuantityByCostMoney= BigDecimal.ZERO;
		
		BigDecimal baseQty = mtlEstimateBill.getLotSize();
		for(ECO_MaterialEstimateVoucherDtl mtlEstimateDtl:mtlEstimateBill.eco_materialEstimateVoucherDtls()){
			BigDecimal currentQty = BigDecimal.ZERO;
			String processIndex=null;
			if(mtlEstimateDtl.getObjectType().equalsIgnoreCase("E")){
				processIndex = mtlEstimateDtl.getProcessNo();
			}else {
				processIndex = ConfirmIndex;
			}
			// Quantity still in process: confirmed at this process minus received; a process
			// without confirmations counts as 0 confirmed.
			currentQty = confirmQuantity.getOrDefault(processIndex, BigDecimal.ZERO).subtract(sumReceiptQty); //当前工序累计报工数量－入库数量
			BigDecimal currentCost = currentQty.multiply(mtlEstimateDtl.getTotalMoney()); //当前数量*当前工序累计标准成本= 当前数量对应的标准成本
			// Example: lot size 10, line TotalMoney 500, confirmed 8 and received 3 give
			// (8-3)*500/10 = 250, rounded half up to 2 places.
			BigDecimal currentCostByCostMoney = currentCost.divide(baseQty, 2, BigDecimal.ROUND_HALF_UP);
			
			confirmQuantityByCostMoney = confirmQuantityByCostMoney.add(currentCostByCostMoney);	//工序标准总成本
		}
		// Order cost minus the standard value still in process, the product difference.
		BigDecimal diffMoneyThisTime = orderSumMoney.subtract(confirmQuantityByCostMoney); //订单累计金额与工序标准总成本的差额
		
		// The voucher posts only changes against the latest stored absolute values: a standard WIP
		// of 250 after a stored 200 posts 50.
		BigDecimal diffMoneyChange = confirmQuantityByCostMoney;
		BigDecimal productDiffMoneyChange = diffMoneyThisTime;
		
		ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		// The current period's record wins; the previous period's is read only when the current
		// one is missing.
		if(resultsAnalysisD == null) {
			ECO_PPOrderResultsAnalysisD previousAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).load();
			if(previousAnalysisD != null) {
				diffMoneyChange = diffMoneyChange.subtract(previousAnalysisD.getDiffMoney());
				productDiffMoneyChange = productDiffMoneyChange.subtract(previousAnalysisD.getProductDiffMoney());
			}
		}
		else {
			diffMoneyChange = diffMoneyChange.subtract(resultsAnalysisD.getDiffMoney());
			productDiffMoneyChange = productDiffMoneyChange.subtract(resultsAnalysisD.getProductDiffMoney());
		}
		
		// The result row shows the cumulative order cost, not the posted changes.
		int newRowIndex = this.addResultRow(action.getMidContext(), "10", order.getDocumentNumber(), orderID, "", order.getMaterialID(), orderSumMoney);
		// Test runs stop after the result row, before any voucher or record is built.
		if (this.isRunTest) return;
		
		//生成凭证
		CO_SettleVoucher settleVoucher = action.newBillEntity(CO_SettleVoucher.class);
		// Profile of the order type, read before setVoucherHead copies it into the head.
		settlementProfileID = EPP_ProductOrderType.load(action.getMidContext(), order.getProductOrderTypeID()).getSettlementProfileID();
		this.setVoucherHead("10", orderID, order.getDocumentNumber(), settleVoucher);
		settleVoucher.setIsWIPSettle(1);
		
		// The to-WIP receiver takes the WIP change; the second receiver, not to WIP, takes the
		// product difference change.
		ECO_SettleVoucherReceive receiveMaterial = settleVoucher.newECO_SettleVoucherReceive();
		receiveMaterial.setRecCatagory("Material");
		receiveMaterial.setRecOrderCategory("_");
		receiveMaterial.setReceiveCostObjectID(order.getMaterialID());
		BK_Material material = BK_Material.load(action.getMidContext(), order.getMaterialID());
		String costObjectShowTxt = "MAT " + material.getCode();
		receiveMaterial.setReceiveCostObj(costObjectShowTxt);
		receiveMaterial.setReceiveShowTxt(costObjectShowTxt);
		receiveMaterial.setReceiveCostObjectIDItemKey("Material");
		receiveMaterial.setIsToWIP(1);
		receiveMaterial.setReceiverMoney(diffMoneyChange);
		
		ECO_SettleVoucherReceive receiveProductDiffMoney = settleVoucher.newECO_SettleVoucherReceive();
		receiveProductDiffMoney.setRecCatagory("Material");
		receiveProductDiffMoney.setRecOrderCategory("_");
		receiveProductDiffMoney.setReceiveCostObjectID(order.getMaterialID());
		receiveProductDiffMoney.setReceiveCostObj(costObjectShowTxt);
		receiveProductDiffMoney.setReceiveShowTxt(costObjectShowTxt);
		receiveProductDiffMoney.setReceiveCostObjectIDItemKey("Material");
		receiveProductDiffMoney.setIsToWIP(0);
		receiveProductDiffMoney.setReceiverMoney(productDiffMoneyChange);
		
		action.save(settleVoucher);
		
		// The row added earlier gets the saved voucher's ID and settlement object.
		resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getOID());
		resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher.getSettlementObj());
		//记录订单在结算期间的分析表
		if(resultsAnalysisD != null) {
			resultsAnalysisD.setDiffMoney(confirmQuantityByCostMoney);
			resultsAnalysisD.setProductDiffMoney(diffMoneyThisTime);
			action.save(resultsAnalysisD,"CO_PPOrderResultsAnalysisD");
		}
		else {
			CO_PPOrderResultsAnalysisD bill = this.newBillEntity(CO_PPOrderResultsAnalysisD.class);
			ECO_PPOrderResultsAnalysisD recordAnalysisD = bill.newECO_PPOrderResultsAnalysisD();
			recordAnalysisD.setControllingAreaID(controllingAreaID);
			recordAnalysisD.setFiscalYear(this.fiscalYear);
			recordAnalysisD.setFiscalPeriod(this.fiscalPeriod);
			recordAnalysisD.setProductionOrderID(orderID);
			recordAnalysisD.setDiffMoney(confirmQuantityByCostMoney);
			recordAnalysisD.setProductDiffMoney(diffMoneyThisTime);
			action.noCacheSave(bill);
		}
		
	}
	
	/**
	 * Moves co-product costs of an unfinished multi-project order into WIP. For each co-product
	 * line it totals the line's accumulated costs, adding the util's receivers in test runs,
	 * subtracts the last recorded DiffMoney, and posts a nonzero remainder as a WIP voucher, then
	 * records the total as this period's DiffMoney. Example: total 1200 and last recorded 900 post
	 * 300 and store 1200.
	 */
	private void settleOrderItemsWip(EntityContextAction action, CO_SettleVoucher settleVoucher, EPP_ProductionOrder order) throws Throwable {
		Long orderID = order.getOID();
		DataTable collectionDt = action.getResultSet(new SqlString()
				.append("Select OrderItemID,CostelementID, sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID "
						+ " From ECO_VoucherDtl where ")
				.append(" ItemFiscalYearPeriod<=")
				.appendPara(this.fiscalYearPeriod)
				.append(" and recordType=4 ")
				.append(" and OrderID=")
				.appendPara(orderID)
				.append(" and OrderItemID >0 ")
				.append(" and DCIndicator<>'A'")
				.append(" group by OrderItemID,costelementID,ItemCOACCurrencyID ")
				);
		if(this.isRunTest){
			this.mergeReceiveIntoTable(collectionDt,settleVoucher);
		}
		
		//获取已记录的差异金额
		Map<Long,BigDecimal> diffMap = new HashMap<Long,BigDecimal>();
		DataTable diffDt = action.getResultSet(new SqlString()
				.append("Select *", " from ECO_PPOrderResultsAnalysisD ", "Where productionorderID=")
				.appendPara(order.getOID())
				.append(" and (fiscalyear*1000+fiscalperiod)<=")
				.appendPara(this.fiscalYearPeriod)
				.append(" Order by fiscalyear,fiscalperiod"));
		if(diffDt.size()>0){
			// 取最后一个期间的记录
			int LastFiscalYear=diffDt.getInt(diffDt.size()-1, "FiscalYear");
			int LastFiscalPeriod=diffDt.getInt(diffDt.size()-1, "FiscalPeriod");
			// As in pSettleOrderItem2Material, only rows of the latest recorded period fill the
			// map.
			for(int k = diffDt.size() - 1 ;k >= 0 ; k-- ){
				if(diffDt.getInt(k, "FiscalYear")==LastFiscalYear&&diffDt.getInt(k, "FiscalPeriod")==LastFiscalPeriod){
					diffMap.put(diffDt.getLong(k, "OrderItemID"), diffDt.getNumeric(k, "DiffMoney"));
				}else{
					break;
				}
			}
		}
		
		List<EPP_ProductionOrder_BOM> boms = EPP_ProductionOrder_BOM.loader(action.getMidContext()).SOID(order.getOID()).IsCoProduct(1).loadList();
		for (EPP_ProductionOrder_BOM bom : boms) {
			Long OrderItemID = bom.getOID();
			BigDecimal totalSettle = BigDecimal.ZERO;
			collectionDt.setFilter("OrderItemID == "+OrderItemID);
			collectionDt.filter();
			if(collectionDt.size()>0){
				for(int i=0;i<collectionDt.size();i++){
					totalSettle = totalSettle.add(collectionDt.getNumeric(i, "ItemMoney"));
				}
			}
			BigDecimal diffMoney = BigDecimal.ZERO;
			if(diffMap.containsKey(OrderItemID)){
				diffMoney = diffMap.get(OrderItemID);
			}
			BigDecimal settleMoney = totalSettle.subtract(diffMoney);
			// Nothing new since the last record, so neither a voucher nor a result row is made.
			if(settleMoney.compareTo(BigDecimal.ZERO) == 0){
				//无需进行转WIP操作
				continue;
			}
			
			String settlementObj = "OP_" + order.getDocumentNumber() + "/" + bom.getSequence();
			// Added before the test-run check so test runs still list the amount.
			int newRowIndex = this.addResultRow(action.getMidContext(), "10", order.getDocumentNumber(), orderID, settlementObj, bom.getMaterialID(), settleMoney);
			if (this.isRunTest) continue;
			//生成凭证
			String settlementObjID = "OR_" + order.getOID();
			String settlementObjDesc = "Order " + order.getDocumentNumber();
			CO_SettleVoucher settleVoucher1 = action.newBillEntity(CO_SettleVoucher.class);
			settleVoucher1.setHeadControllingAreaID(this.controllingAreaID);
			settleVoucher1.setHeadPostPeriod(this.fiscalPeriod);
			settleVoucher1.setHeadVersionID(versionID);
			settleVoucher1.setHeadFiscalYear(this.fiscalYear);
			settleVoucher1.setHeadFiscalPeriod(this.fiscalPeriod);
			settleVoucher1.setHeadFiscalYearPeriod(this.fiscalYear * 1000 + this.fiscalPeriod);

			settleVoucher1.setSettleCategory("OrderItem");
			settleVoucher1.setOrderCategory("10");
			settleVoucher1.setOrderIDItemKey("PP_ProductionOrder__Dic");
			settleVoucher1.setOrderID(orderID);
			settleVoucher1.setSettlementObjID(OrderItemID);
			settleVoucher1.setSettlementObj(settlementObjID);
			settleVoucher1.setSettleObjShowTxt(settlementObjDesc);

			settleVoucher1.setHeadProcessType(1);
			settleVoucher1.setHeadAssetValueDate(this.lastDateOfPeriod);
			settleVoucher1.setSettlementProfileID(this.settlementProfileID);
			// Marked as WIP settlement, so hasSettledBeforePeriod and the non-WIP head checks
			// ignore it.
			settleVoucher1.setIsWIPSettle(1);
			
			ECO_SettleVoucherReceive receive = settleVoucher1.newECO_SettleVoucherReceive();
			receive.setRecCatagory("Material");
			receive.setReceiveCostObjectID(bom.getMaterialID());
			receive.setReceiveCostObjectIDItemKey("Material");
			receive.setIsToWIP(1);
			receive.setReceiverMoney(settleMoney);
			
			action.save(settleVoucher1);
			//日志记录
			resultTable.setLong(newRowIndex, "VoucherID", settleVoucher1.getOID());
			resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher1.getSettlementObj());
			// This period's record for the same order item; records are kept per item through
			// OrderItemID.
			ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).OrderItemID(OrderItemID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
			if(resultsAnalysisD != null){
				resultsAnalysisD.setDiffMoney(totalSettle); 
				action.save(resultsAnalysisD,"CO_PPOrderResultsAnalysisD");
			}
			else {
				CO_PPOrderResultsAnalysisD bill = this.newBillEntity(CO_PPOrderResultsAnalysisD.class);
				ECO_PPOrderResultsAnalysisD recordAnalysisD = bill.newECO_PPOrderResultsAnalysisD();
				recordAnalysisD.setControllingAreaID(controllingAreaID);
				recordAnalysisD.setFiscalYear(this.fiscalYear);
				recordAnalysisD.setFiscalPeriod(this.fiscalPeriod);
				recordAnalysisD.setProductionOrderID(orderID);
				recordAnalysisD.setOrderItemID(OrderItemID);
				recordAnalysisD.setDiffMoney(totalSettle);
				action.noCacheSave(bill);
			}
			
		}
	}
	
    /**
     * Transfers the WIP change of a non-PP2 order that is not finished and has no results analysis
     * for the period. The base is the period's own cost when the order was finally settled in an
     * earlier period, otherwise cumulative cost; the change is the base minus this period's or
     * else the previous period's recorded DiffMoney, or just the period's cost when neither record
     * exists. Example: cumulative 1000 after a previous record of 700 posts 300 and stores 1000.
     */
    private void settlePpWip(EntityContextAction action, EPP_ProductionOrder order) throws Throwable {
    	Long orderID = order.getOID();
    	BigDecimal totalSettle = BigDecimal.ZERO;	//生产订单总结算
    	
    	if(this.hasSettledBeforePeriod(orderID)){
    		totalSettle = this.sumOrderCostsOfPeriod(action, orderID);
    	}
    	else{
    		totalSettle = this.sumOrderCostsCoAcc(orderID);
    	}
    	
    	BigDecimal productTotalDiff = BigDecimal.ZERO;
    	BigDecimal currentDiff = BigDecimal.ZERO;
    	
    	ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysisD == null) {
			//判断上月是否有转WIP，取出上月的转WIP金额
			ECO_PPOrderResultsAnalysisD previousAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).load();
			if(previousAnalysisD != null) {
				currentDiff = totalSettle.subtract(previousAnalysisD.getDiffMoney());
			}
			else {
				currentDiff = this.sumOrderCostsOfPeriod(action, orderID);
			}
		}
		else {
			currentDiff = totalSettle.subtract(resultsAnalysisD.getDiffMoney());
		}
		// A zero change produces neither a voucher nor a result row.
		if(currentDiff.compareTo(BigDecimal.ZERO) == 0){
			//无需进行转WIP操作
			return;
		}
		
		// Result row first; test runs stop right after it.
		int newRowIndex = this.addResultRow(action.getMidContext(), "10", order.getDocumentNumber(), orderID, "", order.getMaterialID(), currentDiff);
		if (this.isRunTest) return;
		
		CO_SettleVoucher settleVoucher = action.newBillEntity(CO_SettleVoucher.class);
		settlementProfileID = EPP_ProductOrderType.load(action.getMidContext(), order.getProductOrderTypeID()).getSettlementProfileID();
		this.setVoucherHead("10", orderID, order.getDocumentNumber(), settleVoucher);
		settleVoucher.setIsWIPSettle(1);
		
		ECO_SettleVoucherReceive receive = settleVoucher.newECO_SettleVoucherReceive();
		receive.setRecCatagory("Material");
		receive.setRecOrderCategory("_");
		receive.setReceiveCostObjectID(order.getMaterialID());
		BK_Material material = BK_Material.load(action.getMidContext(), order.getMaterialID());
		String costObjectShowTxt = "MAT " + material.getCode();
		receive.setReceiveCostObj(costObjectShowTxt);
		receive.setReceiveShowTxt(costObjectShowTxt);
		receive.setReceiveCostObjectIDItemKey("Material");
		receive.setIsToWIP(1);
		receive.setReceiverMoney(currentDiff);
		
		action.save(settleVoucher);
		
		resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getOID());
		resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher.getSettlementObj());
		//记录订单在结算期间的分析表
		if(resultsAnalysisD != null) {
			// Stores the base, not the change, as this period's DiffMoney.
			resultsAnalysisD.setDiffMoney(totalSettle); 
			action.save(resultsAnalysisD,"CO_PPOrderResultsAnalysisD");
		}
		else {
			CO_PPOrderResultsAnalysisD bill = this.newBillEntity(CO_PPOrderResultsAnalysisD.class);
			ECO_PPOrderResultsAnalysisD recordAnalysisD = bill.newECO_PPOrderResultsAnalysisD();
			recordAnalysisD.setControllingAreaID(controllingAreaID);
			recordAnalysisD.setFiscalYear(this.fiscalYear);
			recordAnalysisD.setFiscalPeriod(this.fiscalPeriod);
			recordAnalysisD.setProductionOrderID(orderID);
			recordAnalysisD.setDiffMoney(totalSettle);
			action.noCacheSave(bill);
		}
	}
    
    /**
     * CO-order counterpart of settlePpWip: the base is always the cumulative COAC cost, the
     * fallback without any record is the period's own COAC cost, and the profile comes from
     * ECO_ProductOrderTypeHead. Example: cumulative 800 against this period's record of 800 gives
     * zero and nothing is posted.
     */
    private void settleCoWip(EntityContextAction action, ECO_ProductionOrder order) throws Throwable {
    	Long orderID = order.getOID();
    	BigDecimal totalSettle = this.sumOrderCostsToDateCoAcc(orderID);
    	BigDecimal currentDiff = BigDecimal.ZERO;
    	BigDecimal productTotalDiff = BigDecimal.ZERO;
    	ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysisD == null) {
			//判断上月是否有转WIP，取出上月的转WIP金额
			ECO_PPOrderResultsAnalysisD previousAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).load();
			if(previousAnalysisD != null) {
				currentDiff = totalSettle.subtract(previousAnalysisD.getDiffMoney());
			}
			else {
				currentDiff = this.sumOrderCostsByPeriod(orderID);
			}
		}
		else {
			currentDiff = totalSettle.subtract(resultsAnalysisD.getDiffMoney());
		}
		if(currentDiff.compareTo(BigDecimal.ZERO) == 0){
			//无需进行转WIP操作
			return;
		}
		
		int newRowIndex = this.addResultRow(action.getMidContext(), "04", order.getDocumentNumber(), orderID, "", order.getMaterialID(), currentDiff);
		if (this.isRunTest) return;
		
		CO_SettleVoucher settleVoucher = action.newBillEntity(CO_SettleVoucher.class);
		settlementProfileID = ECO_ProductOrderTypeHead.load(action.getMidContext(), order.getProductOrderTypeID()).getSettlementProfileID();
		this.setVoucherHead("04", orderID, order.getDocumentNumber(), settleVoucher);
		settleVoucher.setIsWIPSettle(1);
		
		ECO_SettleVoucherReceive receive = settleVoucher.newECO_SettleVoucherReceive();
		receive.setRecCatagory("Material");
		receive.setRecOrderCategory("_");
		receive.setReceiveCostObjectID(order.getMaterialID());
		
		BK_Material material = BK_Material.load(action.getMidContext(), order.getMaterialID());
		String costObjectShowTxt = "MAT " + material.getCode();
		receive.setReceiveCostObj(costObjectShowTxt);
		receive.setReceiveShowTxt(costObjectShowTxt);
		receive.setReceiveCostObjectIDItemKey("Material");
		receive.setIsToWIP(1);
		receive.setReceiverMoney(currentDiff);
		
		action.save(settleVoucher);
		
		resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getOID());
		resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher.getSettlementObj());
		//记录订单在结算期间的分析表
		if(resultsAnalysisD != null) {
			resultsAnalysisD.setDiffMoney(totalSettle); 
			action.save(resultsAnalysisD,"CO_PPOrderResultsAnalysisD");
		}
		else {
			CO_PPOrderResultsAnalysisD bill = this.newBillEntity(CO_PPOrderResultsAnalysisD.class);
			ECO_PPOrderResultsAnalysisD recordAnalysisD = bill.newECO_PPOrderResultsAnalysisD();
			recordAnalysisD.setControllingAreaID(controllingAreaID);
			recordAnalysisD.setFiscalYear(this.fiscalYear);
			recordAnalysisD.setFiscalPeriod(this.fiscalPeriod);
			recordAnalysisD.setProductionOrderID(orderID);
			recordAnalysisD.setDiffMoney(totalSettle);
			action.save(bill);
		}
		
	}
	
	
    /**
     * WIP transfer for a PP2 order that is not finished, driven by the period's
     * ECO_PPOrderResultsAnalysis row; without that row the work goes to settleMaterialEstimate.
     * The voucher posts the change of DiffMoney to WIP and the change of ProductDiffMoney not to
     * WIP, each against this period's or else the previous period's record. Example: analysis 800
     * and -50 after a previous record of 600 and -20 post 200 and -30.
     */
    private void settleWithAnalysis(EntityContextAction action, EPP_ProductionOrder order) throws Throwable {
    	Long orderID = order.getOID();
    	//取差异分析表中的差异金额
    	ECO_PPOrderResultsAnalysis resultsAnalysis = ECO_PPOrderResultsAnalysis.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysis == null) {
			this.settleMaterialEstimate(action, order);
			return;
		}
		BigDecimal thisOrderSumMoney = resultsAnalysis.getOrderDiffMoney();
		BigDecimal diffNewChangeMoney = resultsAnalysis.getDiffMoney();
		BigDecimal productNewChangeMoney = resultsAnalysis.getProductDiffMoney();
		BigDecimal diffMoneyChange = diffNewChangeMoney;
		BigDecimal productDiffMoneyChange = productNewChangeMoney;
		// Taken from the analysis so the voucher head and any new record use its controlling area.
		controllingAreaID = resultsAnalysis.getControllingAreaID();
		//取订单已记录在明细结算分析表的差异金额
		ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysisD == null) {
			ECO_PPOrderResultsAnalysisD previousAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).load();
			if(previousAnalysisD != null) {
				diffMoneyChange = diffMoneyChange.subtract(previousAnalysisD.getDiffMoney());
				productDiffMoneyChange = productDiffMoneyChange.subtract(previousAnalysisD.getProductDiffMoney());
			}
		}
		else {
			diffMoneyChange = diffMoneyChange.subtract(resultsAnalysisD.getDiffMoney());
			productDiffMoneyChange = productDiffMoneyChange.subtract(resultsAnalysisD.getProductDiffMoney());
		}
		
		// The result row shows the analysis OrderDiffMoney rather than the posted changes.
		int newRowIndex = this.addResultRow(action.getMidContext(), "10", order.getDocumentNumber(), orderID, "", order.getMaterialID(), thisOrderSumMoney);
		if (this.isRunTest) return;
		
		//生成凭证
		CO_SettleVoucher settleVoucher = action.newBillEntity(CO_SettleVoucher.class);
		settlementProfileID = EPP_ProductOrderType.load(action.getMidContext(), order.getProductOrderTypeID()).getSettlementProfileID();
		this.setVoucherHead("10", orderID, order.getDocumentNumber(), settleVoucher);
		settleVoucher.setIsWIPSettle(1);
		
		ECO_SettleVoucherReceive receiveMaterial = settleVoucher.newECO_SettleVoucherReceive();
		receiveMaterial.setRecCatagory("Material");
		receiveMaterial.setRecOrderCategory("_");
		receiveMaterial.setReceiveCostObjectID(order.getMaterialID());
		BK_Material material = BK_Material.load(action.getMidContext(), order.getMaterialID());
		String costObjectShowTxt = "MAT " + material.getCode();
		receiveMaterial.setReceiveCostObj(costObjectShowTxt);
		receiveMaterial.setReceiveShowTxt(costObjectShowTxt);
		receiveMaterial.setReceiveCostObjectIDItemKey("Material");
		receiveMaterial.setIsToWIP(1);
		receiveMaterial.setReceiverMoney(diffMoneyChange);
		
		ECO_SettleVoucherReceive receiveProductDiffMoney = settleVoucher.newECO_SettleVoucherReceive();
		receiveProductDiffMoney.setRecCatagory("Material");
		receiveProductDiffMoney.setRecOrderCategory("_");
		receiveProductDiffMoney.setReceiveCostObjectID(order.getMaterialID());
		
		receiveProductDiffMoney.setReceiveCostObj(costObjectShowTxt);
		receiveProductDiffMoney.setReceiveShowTxt(costObjectShowTxt);
		receiveProductDiffMoney.setReceiveCostObjectIDItemKey("Material");
		receiveProductDiffMoney.setIsToWIP(0);
		receiveProductDiffMoney.setReceiverMoney(productDiffMoneyChange);
		
		action.save(settleVoucher);
		
		resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getOID());
		resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher.getSettlementObj());
		//记录订单在结算期间的分析表
		if(resultsAnalysisD != null) {
			// Stores the analysis values themselves so the next run's delta is measured from them.
			resultsAnalysisD.setDiffMoney(diffNewChangeMoney); 
			resultsAnalysisD.setProductDiffMoney(productNewChangeMoney);
			action.save(resultsAnalysisD,"CO_PPOrderResultsAnalysisD");
		}
		else {
			CO_PPOrderResultsAnalysisD bill = this.newBillEntity(CO_PPOrderResultsAnalysisD.class);
			ECO_PPOrderResultsAnalysisD recordAnalysisD = bill.newECO_PPOrderResultsAnalysisD();
			// A new record copies area, analysis version, year and period from the analysis row.
			recordAnalysisD.setControllingAreaID(resultsAnalysis.getControllingAreaID());
			recordAnalysisD.setResultsAnalysisVersionID(resultsAnalysis.getResultsAnalysisVersionID());
			recordAnalysisD.setFiscalYear(resultsAnalysis.getFiscalYear());
			recordAnalysisD.setFiscalPeriod(resultsAnalysis.getFiscalPeriod());
			recordAnalysisD.setProductionOrderID(orderID);
			recordAnalysisD.setDiffMoney(diffNewChangeMoney);
			recordAnalysisD.setProductDiffMoney(productNewChangeMoney);
			action.noCacheSave(bill);
		}
		
	}
	
	/**
	 * WIP transfer for a non-PP2 order that is not finished, driven by the period's
	 * ECO_PPOrderResultsAnalysis; without it the work goes to settlePpWip. After posting and
	 * recording the difference it mirrors every ECO_ResultsAnalysis row of the period into the
	 * accounted results analysis.
	 */
	private void settleDiffChange(EntityContextAction action, EPP_ProductionOrder order) throws Throwable {
		Long orderID = order.getOID();
		ECO_PPOrderResultsAnalysis resultsAnalysis = ECO_PPOrderResultsAnalysis.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysis==null){
			this.settlePpWip(action,order);
			return;
		}
		BigDecimal newDiffMoney = resultsAnalysis.getDiffMoney();
		controllingAreaID = resultsAnalysis.getControllingAreaID();
		
		//取订单已记录在明细结算分析表的差异金额
		ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		BigDecimal beforDiffMoney = BigDecimal.ZERO;
		// With no record this period the analysis's own DiffChangeMoney is posted; with one, only
		// what changed since it. Example: DiffMoney 900 against a record of 700 posts 200.
		if(resultsAnalysisD == null) {
			beforDiffMoney = resultsAnalysis.getDiffChangeMoney();
		}
		else {
			beforDiffMoney = newDiffMoney.subtract(resultsAnalysisD.getDiffMoney());
		}
		
		int newRowIndex = this.addResultRow(action.getMidContext(), "10", order.getDocumentNumber(), orderID, "", order.getMaterialID(), beforDiffMoney);
		if (this.isRunTest) return;
		
		//生成凭证
		CO_SettleVoucher settleVoucher = action.newBillEntity(CO_SettleVoucher.class);
		settlementProfileID = EPP_ProductOrderType.load(action.getMidContext(), order.getProductOrderTypeID()).getSettlementProfileID();
		this.setVoucherHead("10", orderID, order.getDocumentNumber(), settleVoucher);
		settleVoucher.setIsWIPSettle(1);
		
		ECO_SettleVoucherReceive receiveMaterial = settleVoucher.newECO_SettleVoucherReceive();
		receiveMaterial.setRecCatagory("Material");
		receiveMaterial.setRecOrderCategory("_");
		receiveMaterial.setReceiveCostObjectID(order.getMaterialID());
		BK_Material material = BK_Material.load(action.getMidContext(), order.getMaterialID());
		String costObjectShowTxt = "MAT " + material.getCode();
		receiveMaterial.setReceiveCostObj(costObjectShowTxt);
		receiveMaterial.setReceiveShowTxt(costObjectShowTxt);
		receiveMaterial.setReceiveCostObjectIDItemKey("Material");
		receiveMaterial.setIsToWIP(1);
		receiveMaterial.setReceiverMoney(beforDiffMoney);
		
		action.save(settleVoucher);
		
		resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getOID());
		resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher.getSettlementObj());
		//记录订单在结算期间的分析表
		if(resultsAnalysisD != null) {
			resultsAnalysisD.setDiffMoney(resultsAnalysis.getDiffMoney());
			action.save(resultsAnalysisD,"CO_PPOrderResultsAnalysisD");
		} else {
			CO_PPOrderResultsAnalysisD bill = this.newBillEntity(CO_PPOrderResultsAnalysisD.class);
			ECO_PPOrderResultsAnalysisD recordAnalysisD = bill.newECO_PPOrderResultsAnalysisD();
			recordAnalysisD.setControllingAreaID(resultsAnalysis.getControllingAreaID());
			recordAnalysisD.setResultsAnalysisVersionID(resultsAnalysis.getResultsAnalysisVersionID());
			recordAnalysisD.setFiscalYear(resultsAnalysis.getFiscalYear());
			recordAnalysisD.setFiscalPeriod(resultsAnalysis.getFiscalPeriod());
			recordAnalysisD.setProductionOrderID(orderID);
			recordAnalysisD.setDiffMoney(resultsAnalysis.getDiffMoney());
			action.noCacheSave(bill);
		}
		
		// Each row is matched on area, order, year, period, analysis version, cost element, WIP
		// row mark, value type and transaction code; a match gets its DiffMoney updated and saved,
		// the rest go as new rows into one bill.
		List<ECO_ResultsAnalysis> resultsAnalysisList = ECO_ResultsAnalysis.loader(action.getMidContext()).ControllingAreaID(controllingAreaID).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).loadList();
		boolean hasNew = false;
		CO_AccountedResultsAnalysis bill = action.newBillEntity(CO_AccountedResultsAnalysis.class);
		if(resultsAnalysisList != null && resultsAnalysisList.size() > 0) {
			for(ECO_ResultsAnalysis resultsAnalysisTemp : resultsAnalysisList) {
				ECO_AccountedResultsAnalysis accountedResultsAnalysis = ECO_AccountedResultsAnalysis.loader(action.getMidContext()).ControllingAreaID(resultsAnalysisTemp.getControllingAreaID()).ProductionOrderID(resultsAnalysisTemp.getProductionOrderID())
							.FiscalYear(resultsAnalysisTemp.getFiscalYear()).FiscalPeriod(resultsAnalysisTemp.getFiscalPeriod()).ResultsAnalysisVersionID(resultsAnalysisTemp.getResultsAnalysisVersionID())
							.CostElementID(resultsAnalysisTemp.getCostElementID()).WIPRowMarkID(resultsAnalysisTemp.getWIPRowMarkID()).ValueType(resultsAnalysisTemp.getValueType())
							.TranCode(resultsAnalysisTemp.getTranCode()).load();
				if(accountedResultsAnalysis != null) {
					accountedResultsAnalysis.setDiffMoney(resultsAnalysisTemp.getDiffMoney());
					action.save(accountedResultsAnalysis,"CO_AccountedResultsAnalysis");
				}
				else {
					hasNew = true;
					ECO_AccountedResultsAnalysis recordTemp = bill.newECO_AccountedResultsAnalysis();
					recordTemp.setControllingAreaID(resultsAnalysisTemp.getControllingAreaID());
					recordTemp.setProductionOrderID(resultsAnalysisTemp.getProductionOrderID());
					recordTemp.setFiscalYear(resultsAnalysisTemp.getFiscalYear());
					recordTemp.setFiscalPeriod(resultsAnalysisTemp.getFiscalPeriod());
					recordTemp.setResultsAnalysisVersionID(resultsAnalysisTemp.getResultsAnalysisVersionID());
					recordTemp.setCostElementID(resultsAnalysisTemp.getCostElementID());
					recordTemp.setWIPRowMarkID(resultsAnalysisTemp.getWIPRowMarkID());
					recordTemp.setValueType(resultsAnalysisTemp.getValueType());
					recordTemp.setTranCode(resultsAnalysisTemp.getTranCode());
					recordTemp.setDiffMoney(resultsAnalysisTemp.getDiffMoney());
				}
			}
		}
		// The bill is saved once, and only when at least one row was new.
		if(hasNew) {
			action.noCacheSave(bill);
		}
	}
	
	/**
	 * CO-order counterpart of settleDiffChange, falling back to settleCoWip; a zero amount still
	 * gets a result row and the record updates, but no voucher.
	 */
	private void settleCoDiffChange(EntityContextAction action, ECO_ProductionOrder order) throws Throwable {
		Long orderID = order.getOID();
		ECO_PPOrderResultsAnalysis resultsAnalysis = ECO_PPOrderResultsAnalysis.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysis==null){
			this.settleCoWip(action,order);
			return;
		}
		BigDecimal newDiffMoney = resultsAnalysis.getDiffMoney();
		controllingAreaID = resultsAnalysis.getControllingAreaID();
		
		//取订单已记录在明细结算分析表的差异金额
		ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		BigDecimal beforDiffMoney = BigDecimal.ZERO;
		if(resultsAnalysisD == null) {
			beforDiffMoney = resultsAnalysis.getDiffChangeMoney();
		}
		else {
			beforDiffMoney = newDiffMoney.subtract(resultsAnalysisD.getDiffMoney());
		}
		
		int newRowIndex = this.addResultRow(action.getMidContext(), "04", order.getDocumentNumber(), orderID, "", order.getMaterialID(), beforDiffMoney);
		if (this.isRunTest) return;
		
		// Skips the voucher for a zero change; the records below are still written.
		if(beforDiffMoney.compareTo(BigDecimal.ZERO) != 0) {
			//生成凭证
			CO_SettleVoucher settleVoucher = action.newBillEntity(CO_SettleVoucher.class);
			settlementProfileID = ECO_ProductOrderTypeHead.load(action.getMidContext(), order.getProductOrderTypeID()).getSettlementProfileID();
			this.setVoucherHead("04", orderID, order.getDocumentNumber(), settleVoucher);
			settleVoucher.setIsWIPSettle(1);
			
			ECO_SettleVoucherReceive receiveMaterial = settleVoucher.newECO_SettleVoucherReceive();
			receiveMaterial.setRecCatagory("Material");
			receiveMaterial.setRecOrderCategory("_");
			receiveMaterial.setReceiveCostObjectID(order.getMaterialID());
			BK_Material material = BK_Material.load(action.getMidContext(), order.getMaterialID());
			String costObjectShowTxt = "MAT " + material.getCode();
			receiveMaterial.setReceiveCostObj(costObjectShowTxt);
			receiveMaterial.setReceiveShowTxt(costObjectShowTxt);
			receiveMaterial.setReceiveCostObjectIDItemKey("Material");
			receiveMaterial.setIsToWIP(1);
			receiveMaterial.setReceiverMoney(beforDiffMoney);
			
			action.save(settleVoucher);
			
			resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getOID());
			resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher.getSettlementObj());
		}
		//记录订单在结算期间的分析表
		if(resultsAnalysisD != null) {
			resultsAnalysisD.setDiffMoney(resultsAnalysis.getDiffMoney());
			action.save(resultsAnalysisD,"CO_PPOrderResultsAnalysisD");
		} else {
			CO_PPOrderResultsAnalysisD bill = action.newBillEntity(CO_PPOrderResultsAnalysisD.class);
			ECO_PPOrderResultsAnalysisD recordAnalysisD = bill.newECO_PPOrderResultsAnalysisD();
			recordAnalysisD.setControllingAreaID(resultsAnalysis.getControllingAreaID());
			recordAnalysisD.setResultsAnalysisVersionID(resultsAnalysis.getResultsAnalysisVersionID());
			recordAnalysisD.setFiscalYear(resultsAnalysis.getFiscalYear());
			recordAnalysisD.setFiscalPeriod(resultsAnalysis.getFiscalPeriod());
			recordAnalysisD.setProductionOrderID(orderID);
			recordAnalysisD.setDiffMoney(resultsAnalysis.getDiffMoney());
			action.noCacheSave(bill);
		}
		
		List<ECO_ResultsAnalysis> resultsAnalysisList = ECO_ResultsAnalysis.loader(action.getMidContext()).ControllingAreaID(controllingAreaID).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).loadList();
		boolean hasNew = false;
		CO_AccountedResultsAnalysis bill = action.newBillEntity(CO_AccountedResultsAnalysis.class);
		if(resultsAnalysisList != null && resultsAnalysisList.size() > 0) {
			for(ECO_ResultsAnalysis resultsAnalysisTemp : resultsAnalysisList) {
				ECO_AccountedResultsAnalysis accountedResultsAnalysis = ECO_AccountedResultsAnalysis.loader(action.getMidContext()).ControllingAreaID(resultsAnalysisTemp.getControllingAreaID()).ProductionOrderID(resultsAnalysisTemp.getProductionOrderID())
							.FiscalYear(resultsAnalysisTemp.getFiscalYear()).FiscalPeriod(resultsAnalysisTemp.getFiscalPeriod()).ResultsAnalysisVersionID(resultsAnalysisTemp.getResultsAnalysisVersionID())
							.CostElementID(resultsAnalysisTemp.getCostElementID()).WIPRowMarkID(resultsAnalysisTemp.getWIPRowMarkID()).ValueType(resultsAnalysisTemp.getValueType())
							.TranCode(resultsAnalysisTemp.getTranCode()).load();
				if(accountedResultsAnalysis != null) {
					accountedResultsAnalysis.setDiffMoney(resultsAnalysisTemp.getDiffMoney());
					action.save(accountedResultsAnalysis,"CO_AccountedResultsAnalysis");
				}
				else {
					hasNew = true;
					ECO_AccountedResultsAnalysis recordTemp = bill.newECO_AccountedResultsAnalysis();
					recordTemp.setControllingAreaID(resultsAnalysisTemp.getControllingAreaID());
					recordTemp.setProductionOrderID(resultsAnalysisTemp.getProductionOrderID());
					recordTemp.setFiscalYear(resultsAnalysisTemp.getFiscalYear());
					recordTemp.setFiscalPeriod(resultsAnalysisTemp.getFiscalPeriod());
					recordTemp.setResultsAnalysisVersionID(resultsAnalysisTemp.getResultsAnalysisVersionID());
					recordTemp.setCostElementID(resultsAnalysisTemp.getCostElementID());
					recordTemp.setWIPRowMarkID(resultsAnalysisTemp.getWIPRowMarkID());
					recordTemp.setValueType(resultsAnalysisTemp.getValueType());
					recordTemp.setTranCode(resultsAnalysisTemp.getTranCode());
					recordTemp.setDiffMoney(resultsAnalysisTemp.getDiffMoney());
				}
			}
		}
		if(hasNew) {
			action.noCacheSave(bill);
		}
	}
	
	/**
	 * Final settlement of a finished PP2 order. It returns without a result row when the order
	 * already has a non-WIP settlement head in any period. The voucher's to-WIP receiver reverses
	 * the recorded WIP difference and the product receiver takes cumulative cost minus the
	 * recorded product difference. Example: cost 1000 with recorded 300 and 100 gives receivers of
	 * -300 and 900.
	 */
	private void settleWipAndReceive(EntityContextAction action, EPP_ProductionOrder order) throws Throwable {
		Long orderID = order.getOID();
		
		if (ECO_SettleVoucherHead.loader(action.getMidContext()).OrderID(orderID).IsWIPSettle(0).IsReversalDoc(0).IsReverse(0).load() != null) return;
		
		// Always false here, so addDiffCostComps reads cost lines of all periods up to the
		// settlement period.
		boolean isTransIn = false;
		BigDecimal orderSumMoney = this.sumOrderCostsToDate(orderID);
		BigDecimal settleMoney = orderSumMoney;
		BigDecimal wipMoney = BigDecimal.ZERO;
		BigDecimal productMoney = settleMoney;
		// The current period's record first, the previous period's otherwise; with neither, WIP is
		// 0 and the product receiver takes the full cost.
		ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysisD != null) {
			wipMoney = wipMoney.subtract(resultsAnalysisD.getDiffMoney());
			productMoney = productMoney.subtract(resultsAnalysisD.getProductDiffMoney());
		}
		else {
			ECO_PPOrderResultsAnalysisD previousAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).load();
			if(previousAnalysisD != null) {
				wipMoney = wipMoney.subtract(previousAnalysisD.getDiffMoney());
				productMoney = productMoney.subtract(previousAnalysisD.getProductDiffMoney());
			}
		}
		
		int newRowIndex = this.addResultRow(action.getMidContext(), "10", order.getDocumentNumber(), orderID, "", order.getMaterialID(), orderSumMoney);
		if (this.isRunTest) return;
		
		//生成凭证
		CO_SettleVoucher settleVoucher = action.newBillEntity(CO_SettleVoucher.class);
		settlementProfileID = EPP_ProductOrderType.load(action.getMidContext(), order.getProductOrderTypeID()).getSettlementProfileID();
		this.setVoucherHead("10", orderID, order.getDocumentNumber(), settleVoucher);
		// The voucher OID links the difference cost components to this voucher.
		Long relationID = settleVoucher.getOID();
		
		//添加差异成本用于结算
		if (this.hasCostCompStruct)
			this.addDiffCostComps(action, order, relationID, isTransIn);
		// Marked final, which makes later non-WIP head checks treat the order as settled.
		settleVoucher.setIsWIPSettle(0);
		
		ECO_SettleVoucherReceive receiveMaterial = settleVoucher.newECO_SettleVoucherReceive();
		receiveMaterial.setRecCatagory("Material");
		receiveMaterial.setRecOrderCategory("_");
		receiveMaterial.setReceiveCostObjectID(order.getMaterialID());
		BK_Material material = BK_Material.load(action.getMidContext(), order.getMaterialID());
		String costObjectShowTxt = "MAT " + material.getCode();
		receiveMaterial.setReceiveCostObj(costObjectShowTxt);
		receiveMaterial.setReceiveShowTxt(costObjectShowTxt);
		receiveMaterial.setReceiveCostObjectIDItemKey("Material");
		receiveMaterial.setIsToWIP(1);
		receiveMaterial.setReceiverMoney(wipMoney);
		
		ECO_SettleVoucherReceive receiveProduct = settleVoucher.newECO_SettleVoucherReceive();
		receiveProduct.setRecCatagory("Material");
		receiveProduct.setRecOrderCategory("_");
		receiveProduct.setReceiveCostObjectID(order.getMaterialID());
		receiveProduct.setReceiveCostObj(costObjectShowTxt);
		receiveProduct.setReceiveShowTxt(costObjectShowTxt);
		receiveProduct.setReceiveCostObjectIDItemKey("Material");
		receiveProduct.setIsToWIP(0);
		receiveProduct.setReceiverMoney(productMoney);
		
		action.save(settleVoucher);
		
		resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getOID());
		resultTable.setString(newRowIndex, "DocumentNumber", settleVoucher.getSettlementObj());
	}
	
	/**
	 * Final settlement of a finished CO order through the util. It returns when a non-WIP
	 * settlement head already exists. The transfer amount is the negated DiffMoney of this
	 * period's or else the previous period's record, so the util also receives the amount moved
	 * into WIP; relation ID 0 is passed.
	 */
	private void settleCoWithUtil(OrderSettlementUtil util, EntityContextAction action, ECO_ProductionOrder order, boolean needThrowException) throws Throwable {
		Long orderID = order.getOID();
		
		if (ECO_SettleVoucherHead.loader(action.getMidContext()).OrderID(orderID).IsReverse(0).IsReversalDoc(0).IsWIPSettle(0).load() != null) return;
		
		BigDecimal transferAmount = BigDecimal.ZERO;	//已转金额
		ECO_PPOrderResultsAnalysisD resultsAnalysisD = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
		if(resultsAnalysisD != null) {
			transferAmount = resultsAnalysisD.getDiffMoney().negate();
		}
		else {
			ECO_PPOrderResultsAnalysisD resultsAnalysisTemp = ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).load();
			if(resultsAnalysisTemp != null) {
				transferAmount = resultsAnalysisTemp.getDiffMoney().negate();
			}
		}
		util.setEntityContext(action);
		util.settlementOneOrder("04", orderID, order.getDocumentNumber(), transferAmount, resultTable, needThrowException, 0L);
	}
	
	/**
	 * Appends one result row with a Material receiver and the given amount, and returns its index
	 * so the caller can fill VoucherID and the settlement object after saving. DocumentNumber
	 * starts as OR_ plus the order number; receiveID must name a material, since its code builds
	 * the MAT display text.
	 */
	private int addResultRow(RichDocumentContext context, String orderCategory, String orderNumber, 
			Long orderID, String orderItemTxt, Long receiveID, BigDecimal rMoney) throws Throwable {
		int newRow = resultTable.append();
		resultTable.setLong(newRow, "OID", context.getAutoID());
		resultTable.setString(newRow, "OrderCategory", orderCategory);
		resultTable.setString(newRow, "DocumentNumber", "OR_" + orderNumber);
		resultTable.setLong(newRow, "OrderID", orderID);
		resultTable.setString(newRow, "OrderItemTxt", orderItemTxt);
		
		resultTable.setString(newRow, "RecCatagory", "Material");
		String ecode = BK_Material.load(context, receiveID).getCode();
		resultTable.setString(newRow, "ReceiveShowTxt", "MAT " + ecode);
		resultTable.setNumeric(newRow, "receiverMoney", rMoney);
		
		return newRow;
	}
	
	/**
	 * Adds one result row per receiver currently on the voucher, with the voucher ID outside test
	 * runs and 0 in them; OrderItemTxt is filled only for OrderItem vouchers.
	 */
	private void addVoucherRows(CO_SettleVoucher settleVoucher, EPP_ProductionOrder order) throws Throwable {
		for(ECO_SettleVoucherReceive receive : settleVoucher.eco_settleVoucherReceives()){
			int newRowIndex = resultTable.append();
			resultTable.setString(newRowIndex, "OrderCategory", settleVoucher.getOrderCategory());
			resultTable.setString(newRowIndex, "DocumentNumber", "OR_" + order.getDocumentNumber());
			resultTable.setLong(newRowIndex, "OrderID", settleVoucher.getOrderID());
			if(settleVoucher.getSettleCategory().equalsIgnoreCase("OrderItem")){
				resultTable.setString(newRowIndex, "OrderItemTxt", settleVoucher.getSettleObjShowTxt());
			}
			resultTable.setString(newRowIndex, "RecCatagory", receive.getRecCatagory());
			resultTable.setString(newRowIndex, "ReceiveShowTxt", receive.getReceiveShowTxt());				
			resultTable.setNumeric(newRowIndex, "receiverMoney", receive.getReceiverMoney());
			
			if (!this.isRunTest)
				resultTable.setLong(newRowIndex, "VoucherID", settleVoucher.getID());
			else
				resultTable.setLong(newRowIndex, "VoucherID", 0L);
		}
	}
	
	/**
	 * Finds the primary cost element for a material's account. The transaction key rule GBB with
	 * AUF resolves the account at this plant; no account throws with the material code and the
	 * rule's text, otherwise the primary cost element of the current controlling area for that
	 * account is loaded and must exist.
	 */
	private Long getMaterialCostElementID(Long materialID) throws Throwable {
		TransactionKeyRule tKR = new TransactionKeyRule(this, "GBB", 0L, materialID, 
				this.plantID, 0L, "", "AUF",1);
		Long costElementID = 0L;
		Long glAccountID = tKR.getAccountID();
		if (glAccountID <= 0) {
			String matCode = BK_Material.load(this.getMidContext(), materialID).getCode();
			throw new Exception("物料 " + matCode + tKR.toString());
		}
		else {
			costElementID = CostElement.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).IsPrimaryCostEle(1).AccountID(glAccountID).loadNotNull().getID();
		}
		return costElementID;
	}
	
	/**
	 * Final settlement of a finished non-PP2 order through the util. If the order was finally
	 * settled in an earlier period, only this period's cost counts and nothing is transferred
	 * back; otherwise the cumulative cost is used and the last recorded difference is reversed.
	 * Example: no earlier settlement, cost 500 and last DiffMoney 200 give a transfer of -200.
	 * When both amounts are zero nothing happens.
	 */
	private void settlePpOrderWithUtil(OrderSettlementUtil util, EntityContextAction action, EPP_ProductionOrder order) throws Throwable {
		
		Long orderID = order.getOID();
		
		BigDecimal totalSettle = BigDecimal.ZERO;
		BigDecimal transferAmount = BigDecimal.ZERO;
		boolean hasWip = false;
		if(this.hasSettledBeforePeriod(orderID)){
			totalSettle = this.sumOrderCostsOfPeriod(action, orderID);
			hasWip = true;
		}
		else{
			totalSettle = this.sumOrderCostsCoAcc(orderID);
			transferAmount = this.getOrderDiffMoney(orderID).negate();
		}
		
		if (transferAmount.compareTo(BigDecimal.ZERO) == 0 && totalSettle.compareTo(BigDecimal.ZERO) == 0) return;
		
		util.setEntityContext(action);
		// One auto ID links the difference cost components to the util's voucher.
		Long relationID = action.getMidContext().getAutoID();
		
		//添加差异成本用于结算
		if (this.hasCostCompStruct)
			this.addDiffCostComps(action, order, relationID, hasWip);
		
		// Passes true, so util errors reach settleProductionOrder's catch even in plant mode,
		// where they become failTable rows.
		util.settlementOneOrder("10", orderID, order.getDocumentNumber(), transferAmount, resultTable, true, relationID);
	}
	
	/**
	 * Cumulative order cost up to the settlement period in item currency, signed by direction.
	 * Zero rows are dropped, as are COIN rows whose FI voucher has transaction code
	 * CO_SettleVchRelation. Example: rows of 700, 0 and such a COIN row of 200 give 700. Each row
	 * read also overwrites controllingAreaID, and one FI voucher load runs per COIN row.
	 */
	private BigDecimal sumOrderCostsToDate(Long orderID) throws Throwable {
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		SqlString sub = new SqlString();
		sub.append("Select ItemControllingAreaID,CostElementID,ITEMBUSINESSTYPE,ITEMOBJECTBILLID,ItemCurrencyID,sum(case when direction=1 then itemmoney else -itemmoney end) money from ECO_VoucherDtl ",
				" Where recordType=4 and ItemVersionID="
				).appendPara(this.versionID)
				.append(" and OrderID=")
				.appendPara(orderID)
				.append(" and ItemFiscalYearPeriod<=")
				.appendPara(fiscalYearPeriod)
				.append(" group by ItemControllingAreaID,CostElementID,ITEMBUSINESSTYPE,ITEMOBJECTBILLID,ItemCurrencyID");
		DataTable table = this.getMidContext().getResultSet(sub);
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal itemMoney;
		for (int i = 0; i < table.size(); i++) {
			this.controllingAreaID = table.getLong(i,"ItemControllingAreaID");
			itemMoney = table.getNumeric(i, "Money");
			if (itemMoney.compareTo(BigDecimal.ZERO) == 0) continue;	//金额为零的行跳过
			if (table.getString(i, "ITEMBUSINESSTYPE").equalsIgnoreCase("COIN") 
				&& EFI_VoucherHead.load(this.getMidContext(), table.getLong(i, "ITEMOBJECTBILLID")).getTransactionCode().equalsIgnoreCase("CO_SettleVchRelation")) continue;
			totalMoney = totalMoney.add(itemMoney);
		}
		return totalMoney;
	}
	
	/**
	 * Cost of the settlement period alone, from periodCostTable in plant mode, which must have
	 * been loaded first or an exception is thrown, and by query otherwise.
	 */
	private BigDecimal sumOrderCostsOfPeriod(EntityContextAction action, Long orderID) throws Throwable {
		BigDecimal totalMoney = BigDecimal.ZERO;
		if (this.isPlantMode) {
			if (periodCostTable == null) throw new Exception("");
			if (periodCostTable.size() > 0) {
				for (int i = 0; i < periodCostTable.size(); i++) {
					if (periodCostTable.getLong(i, "OrderID").equals(orderID)) {
						this.controllingAreaID = periodCostTable.getLong(i, "ItemControllingAreaID");
						totalMoney = totalMoney.add(periodCostTable.getNumeric(i, "Money"));
					}
				}
			}
		}
		else {
			SqlString sub = new SqlString();
			sub.append("Select ItemControllingAreaID,CostElementID,ItemCurrencyID,sum(case when direction=1 then itemmoney else -itemmoney end) money from ECO_VoucherDtl ",
					" Where recordType=4 and ItemVersionID="
					).appendPara(this.versionID)
					.append(" and ItemFiscalYear=")
					.appendPara(fiscalYear)
					.append(" and ItemFiscalPeriod=")
					.appendPara(fiscalPeriod)
					.append(" and OrderID=")
					.appendPara(orderID)
					.append(" and DCIndicator<>'A'")
					.append(" group by ItemControllingAreaID,CostElementID,ItemCurrencyID");
			DataTable table = action.getMidContext().getResultSet(sub);
			for (int i = 0; i < table.size(); i++) {
				this.controllingAreaID = table.getLong(i,"ItemControllingAreaID");
				totalMoney = totalMoney.add(table.getNumeric(i, "Money"));
			}
		}
		return totalMoney;
	}
	
	/**
	 * Fills both cost tables for plant mode with one query each over the plant's orders with no
	 * close date; the cumulative table runs up to the settlement period, the other covers that
	 * period alone.
	 */
	private void loadCumulativeCosts() throws Throwable {
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		SqlString sub = new SqlString();
		sub.append("Select ItemControllingAreaID,OrderID,ItemCurrencyID,sum(case when direction=1 then itemmoney else -itemmoney end) money from ECO_VoucherDtl ",
				" Where recordType=4 and ItemVersionID="
				).appendPara(this.versionID)
				.append(" and ItemFiscalYearPeriod<=")
				.appendPara(fiscalYearPeriod)
				.append(" and OrderID in (Select SOID from EPP_ProductionOrder Where OrderCloseDate<=0 and ProductPlantID=")
				.appendPara(this.plantID)
				.append(")")
				.append(" and DCIndicator<>'A'")
				.append(" group by ItemControllingAreaID,OrderID,ItemCurrencyID");
		this.cumulativeCostTable = this.getMidContext().getResultSet(sub);
		
		SqlString sub1 = new SqlString();
		sub1.append("Select ItemControllingAreaID,OrderID,ItemCurrencyID,sum(case when direction=1 then itemmoney else -itemmoney end) money from ECO_VoucherDtl ",
					" Where recordType=4 and ItemVersionID="
					).appendPara(this.versionID)
					.append(" and ItemFiscalYear=")
					.appendPara(fiscalYear)
					.append(" and ItemFiscalPeriod=")
					.appendPara(fiscalPeriod)
					.append(" and OrderID in (Select SOID from EPP_ProductionOrder Where OrderCloseDate<=0 and ProductPlantID=")
					.appendPara(this.plantID)
					.append(")")
					.append(" and DCIndicator<>'A'")
					.append(" group by ItemControllingAreaID,OrderID,ItemCurrencyID");
		this.periodCostTable = this.getMidContext().getResultSet(sub1);
	}
	
	/**
	 * Difference records of the plant's orders with no close date, up to the settlement period,
	 * sorted so each order's rows are contiguous and in period order.
	 */
	private void loadDiffAnalysis() throws Throwable {
		SqlString sub = new SqlString();
		sub.append("Select d.* from ECO_PPOrderResultsAnalysisD d ",
				" join EPP_ProductionOrder p on p.SOID = d.productionorderID",
				" Where p.OrderCloseDate<=0 and p.ProductPlantID="
				).appendPara(plantID)
				.append(" and (d.FiscalYear*1000+d.FiscalPeriod)<=")
				.appendPara(this.fiscalYearPeriod)
				.append(" order by d.productionorderID,d.FiscalYear,d.FiscalPeriod");
		diffAnalysisTable = this.getMidContext().getResultSet(sub);
	}
	
	/**
	 * Preloads non-WIP settlement heads, neither reversed nor reversals, of plant orders with no
	 * close date, limited to HeadFiscalYearPeriod at or below the settlement period's value.
	 */
	private void loadSettledVouchers() throws Throwable {
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		SqlString sub = new SqlString();
		sub.append("Select * from ECO_SettleVoucherHead Where IsReverse=0 and IsReversalDoc=0 and IsWIPSettle=0 ",
				" and HeadFiscalYearPeriod<="
				).appendPara(fiscalYearPeriod)
				.append(" and OrderID in (Select SOID from EPP_ProductionOrder Where OrderCloseDate<=0 and ProductPlantID=")
				.appendPara(this.plantID)
				.append(")");
		settledVoucherTable = this.getMidContext().getResultSet(sub);
	}
	
	/**
	 * Returns the DiffMoney of the order's latest difference record up to the settlement period,
	 * or 0 when there is none. In plant mode the scan walks the order's contiguous block,
	 * returning at once on the settlement period's row and otherwise the last row of the block.
	 * Example: rows 10003 = 100 and 10004 = 150 with settlement period 10005 give 150.
	 */
	private BigDecimal getOrderDiffMoney(Long orderID) throws Throwable {
		BigDecimal result = BigDecimal.ZERO;
		if (this.isPlantMode) {
			if (diffAnalysisTable == null) return result;
			if (diffAnalysisTable.size() > 0) {
				boolean foundRecord = false;
				for (int i = 0; i < diffAnalysisTable.size(); i++) {
					if (diffAnalysisTable.getLong(i, "ProductionOrderID").equals(orderID)) {
						foundRecord = true;
						result = diffAnalysisTable.getNumeric(i, "DiffMoney");
						if (diffAnalysisTable.getInt(i, "FiscalYear") == this.fiscalYear && diffAnalysisTable.getInt(i, "FiscalPeriod") == this.fiscalPeriod)
							return result;
					}
					else if (foundRecord)
						return result;
				}
			}	
		}
		else {
			SqlString sub = new SqlString();
			sub.append("Select *", " from ECO_PPOrderResultsAnalysisD ", "Where productionorderID=")
					.appendPara(orderID)
					.append(" and (fiscalyear*1000+fiscalperiod)<=")
					.appendPara(this.fiscalYearPeriod)
					.append(" Order by fiscalyear,fiscalperiod");
			DataTable analysisD = this.getMidContext().getResultSet(sub);
			if (analysisD.size() > 0)
				result = analysisD.getNumeric(analysisD.size() - 1, "DiffMoney");
		}
		return result;
	}
	
	/**
	 * Cumulative COAC cost up to the settlement period: plant mode sums the order's rows of
	 * cumulativeCostTable, which must be loaded first, and single mode queries.
	 */
	private BigDecimal sumOrderCostsCoAcc(Long orderID) throws Throwable {
		BigDecimal totalMoney = BigDecimal.ZERO;
		
		if (this.isPlantMode) {
			if (this.cumulativeCostTable == null) throw new Exception("");
			if (cumulativeCostTable.size() > 0) {
				for (int i = 0; i < cumulativeCostTable.size(); i++) {
					if (cumulativeCostTable.getLong(i, "OrderID").equals(orderID)) {
						this.controllingAreaID = cumulativeCostTable.getLong(i, "ItemControllingAreaID");
						totalMoney = totalMoney.add(cumulativeCostTable.getNumeric(i, "Money"));
					}
				}
			}
		}
		else {
			int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
			SqlString sub = new SqlString();
			sub.append("Select ItemControllingAreaID,ItemCOACCurrencyID,sum(case when direction=1 then ItemCOACMoney else -ItemCOACMoney end) money from ECO_VoucherDtl ",
					" Where recordType=4 and ItemVersionID="
					).appendPara(this.versionID)
					.append(" and ItemFiscalYearPeriod<=")
					.appendPara(fiscalYearPeriod)
					.append(" and OrderID=")
					.appendPara(orderID)
					.append(" and DCIndicator<>'A'")
					.append(" group by ItemControllingAreaID,ItemCOACCurrencyID");
			
			DataTable table = this.getMidContext().getResultSet(sub);
			for (int i = 0; i < table.size(); i++) {
				this.controllingAreaID = table.getLong(i,"ItemControllingAreaID");
				totalMoney = totalMoney.add(table.getNumeric(i, "Money"));
			}
		}
		return totalMoney;
	}
	
	/**
	 * COAC cost of the settlement period alone, used by settleCoWip when no difference record
	 * exists.
	 */
	private BigDecimal sumOrderCostsByPeriod(Long orderID) throws Throwable {
		SqlString sub = new SqlString();
		sub.append("Select ItemControllingAreaID,CostElementID,ItemCOACCurrencyID,sum(case when direction=1 then ItemCOACMoney else -ItemCOACMoney end) money from ECO_VoucherDtl ",
				" Where recordType=4 and ItemVersionID="
				).appendPara(this.versionID)
				.append(" and ItemFiscalYear=")
				.appendPara(this.fiscalYear)
				.append(" and ItemFiscalPeriod=")
				.appendPara(this.fiscalPeriod)
				.append(" and OrderID=")
				.appendPara(orderID)
				.append(" and DCIndicator<>'A'")
				.append(" group by ItemControllingAreaID,CostElementID,ItemCOACCurrencyID");
		
		DataTable table = this.getMidContext().getResultSet(sub);
		BigDecimal totalMoney = BigDecimal.ZERO;
		for (int i = 0; i < table.size(); i++) {
			this.controllingAreaID = table.getLong(i,"ItemControllingAreaID");
			totalMoney = totalMoney.add(table.getNumeric(i, "Money"));
		}
		return totalMoney;
	}
	
	/**
	 * Cumulative COAC cost of an order up to the settlement period, leaving out indicator A.
	 */
	private BigDecimal sumOrderCostsToDateCoAcc(Long orderID) throws Throwable {
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		SqlString sub = new SqlString();
		sub.append("Select ItemControllingAreaID,CostElementID,ItemCOACCurrencyID,sum(case when direction=1 then ItemCOACMoney else -ItemCOACMoney end) money from ECO_VoucherDtl ",
					" Where recordType=4 and ItemVersionID="
					).appendPara(this.versionID)
					.append(" and ItemFiscalYearPeriod<=")
					.appendPara(fiscalYearPeriod)
					.append(" and OrderID=")
					.appendPara(orderID)
					.append(" and DCIndicator<>'A'")
					.append(" group by ItemControllingAreaID,CostElementID,ItemCOACCurrencyID");
		
		DataTable table = this.getMidContext().getResultSet(sub);
		BigDecimal totalMoney = BigDecimal.ZERO;
		for (int i = 0; i < table.size(); i++) {
			this.controllingAreaID = table.getLong(i,"ItemControllingAreaID");
			totalMoney = totalMoney.add(table.getNumeric(i, "Money"));
		}
		return totalMoney;
	}
	
	/**
	 * Reverses the settlement of the order named by a CO_ProductionOrderSettlement document and
	 * opens the result form. Failures rethrow; this path does not look up the controlling area or
	 * the cost component structure.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverseSingle() throws Throwable{
		CO_ProductionOrderSettlement settlement = CO_ProductionOrderSettlement.parseDocument(this.getDocument());
		String orderCategory = settlement.getOrderCategory();
		Long productionOrderID = settlement.getProductionOrderID();
		this.fiscalYear = settlement.getFiscalYear();
		this.fiscalPeriod = settlement.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		
		this.postPeriod = settlement.getPostPeriod();
		if (postPeriod <= 0)
			postPeriod = fiscalPeriod;
		
		this.assetValueDate =  settlement.getAssetValueDate();
		this.processType = settlement.getProcessType();
		this.isRunTest = settlement.getIsRunTest() == 1;
		
		this.initResultTables();
		
		versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		PP_ProductionOrder ppOrder = null;
		if (orderCategory.equalsIgnoreCase("10")) {
			ppOrder = PP_ProductionOrder.load(this.getMidContext(), productionOrderID);
			plantID = ppOrder.getProductPlantID();
		}
		else if (orderCategory.equalsIgnoreCase("04")) {
			CO_ProductionOrder coOrder = CO_ProductionOrder.load(this.getMidContext(), productionOrderID);
			plantID = coOrder.getPlantID();
			controllingAreaID = coOrder.getControllingAreaID();
		}
		
		BK_Plant bkPlant = BK_Plant.load(this.getMidContext(), plantID);
		companyCodeID = bkPlant.getCompanyCodeID();
		
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		Long periodTypeID = bkCompanyCode.getPeriodTypeID();
		PeriodFormula formula = new PeriodFormula(this);
		this.lastDateOfPeriod = formula.getLastDateByFiscalPeriod(periodTypeID, this.fiscalYear, this.fiscalPeriod);
		Long firstDateOfLastPeriod = formula.getPreviousPeriodFirstDate(periodTypeID, this.fiscalYear, this.fiscalPeriod);
		this.previousFiscalYear = formula.getYearByDate(periodTypeID, firstDateOfLastPeriod);
		this.previousFiscalPeriod = formula.getPeriodByDate(periodTypeID, firstDateOfLastPeriod);
		
		OrderSettlementUtil orderUtil = null;
		if (orderCategory.equalsIgnoreCase("10")) {	//PPOrder
			if (orderUtil == null) {
				orderUtil = new OrderSettlementUtil();
				// The reverse environment takes only the period and the test flag.
				orderUtil.SetOrderReverseEnv(fiscalYear, fiscalPeriod, this.isRunTest);
			}
			this.reversePpOrder(orderUtil, productionOrderID, true);
		}
		else if (orderCategory.equalsIgnoreCase("04")) {	//CO订单
			if (orderUtil == null) {
				orderUtil = new OrderSettlementUtil();
				orderUtil.SetOrderReverseEnv(fiscalYear, fiscalPeriod, this.isRunTest);
			}
			this.reverseCoOrder(orderUtil, productionOrderID, true);
		}
		// The result form is opened on the client through a NewFormShow command carrying both
		// tables and the test flag.
		RichDocument richDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		richDoc.setDataTable("Table0_CO_PPOrderSettlementRe", this.resultTable);
		richDoc.setDataTable("Table1_CO_PPOrderSettlementFa", this.failTable);
		JSONObject docJson = new JSONObject();
		docJson.put("formKey", "CO_PPOrderSettlementResult");
		docJson.put("doc", richDoc.toJSON());
		
		Paras parameters = new Paras();
		parameters.put("IsTest", this.isRunTest);
		docJson.put("para", parameters.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docJson));
	}
	
	/**
	 * Reverses one CO order in a child context under a lock: status 40 orders return untouched,
	 * the util reverses the order and writes to the result table, and outside test runs this
	 * period's difference records are deleted.
	 */
	private void reverseCoOrder(OrderSettlementUtil util, Long orderID, boolean needThrowException) throws Throwable {
		RichDocumentContext context = null;
		BusinessLockFormula lock = null;
		String orderDocNumber = null;
		try {
			context = this.getMidContext().newMidContext();
			context.setDocument(this.getMidContext().getDocument());
			EntityContextAction action = new EntityContextAction(context);
			
			ECO_ProductionOrder order = ECO_ProductionOrder.load(action.getMidContext(), orderID);
			if (order.getOrderStatus() == 40) {
				return;
			}
			orderDocNumber = order.getDocumentNumber();
			// 加锁
			lock = new BusinessLockFormula(context);
			lock.addLock("CO_ProductionOrder", "CO_ProductionOrder", TypeConvertor.toString(order.getClientID())+ "," + 
					TypeConvertor.toString(order.getPlantID()) + "," + TypeConvertor.toString(order.getOID()), "成本控制生产订单结算", "W");
			util.setEntityContext(action);
			util.reverseOneOrder(orderID, resultTable);
			
			// With the period's records gone, a later settlement of this period falls back to the
			// previous period's record when computing its change.
			if (!this.isRunTest)
				ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).delete();
			
			context.setComplete();
		}catch(Exception e) {
			if (context != null) {
				context.setFail();
			}
			if (needThrowException) {
				throw e;
			} else {
				synchronized (OrderSettlementUtil.class) {
					int row = failTable.append();
					failTable.setLong(row, "OID", context.getAutoID());
					failTable.setString(row, "FailOrderCategory", "04");
					failTable.setString(row, "FailOrderDocNumber", orderDocNumber);
					failTable.setLong(row, "FailOrderID", orderID);
					failTable.setString(row, "FailReason", e.getMessage());	
				}
			}
		}finally{
			if (context != null) context.close();
			if (lock != null) lock.unLock();
		}
	}
	
	/**
	 * PP counterpart of reverseCoOrder, without a status check.
	 */
	private void reversePpOrder(OrderSettlementUtil util, Long orderID, boolean needThrowException) throws Throwable {
		RichDocumentContext context = null;
		BusinessLockFormula lock = null;
		String orderDocNumber = null;
		try {
			context = this.getMidContext().newMidContext();
			context.setDocument(this.getMidContext().getDocument());
			EntityContextAction action = new EntityContextAction(context);
			
			EPP_ProductionOrder order = EPP_ProductionOrder.load(context, orderID);
			orderDocNumber = order.getDocumentNumber();
			// 加锁
			lock = new BusinessLockFormula(context);
			lock.addLock("PP_ProductionOrder", "PP_ProductionOrder",
					TypeConvertor.toString(order.getClientID()) + "," + 
					TypeConvertor.toString(order.getProductPlantID()) + "," + 
					TypeConvertor.toString(order.getOID()), "生产订单结算", "W");
			
			util.setEntityContext(action);
			util.reverseOneOrder(orderID, resultTable);
			
			if (!this.isRunTest)
				ECO_PPOrderResultsAnalysisD.loader(action.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).delete();
			
			context.setComplete();
		}catch(Exception e) {
			if (context != null) {
				context.setFail();
			}
			if (needThrowException) {
				throw e;
			} else {
				synchronized (OrderSettlementUtil.class) {
					int row = failTable.append();
					failTable.setLong(row, "OID", context.getAutoID());
					failTable.setString(row, "FailOrderCategory", "10");
					failTable.setString(row, "FailOrderDocNumber", orderDocNumber);
					failTable.setLong(row, "FailOrderID", orderID);
					failTable.setString(row, "FailReason", e.getMessage());	
				}
			}
		}finally{
			if (context != null) context.close();
			if (lock != null) lock.unLock();
		}
	}
	
	/**
	 * Reverses every PP order of the plant without CRTD, CLSD or DLFL selected, then every CO
	 * order with status 20 or 30, collecting failures instead of throwing. Arguments work as in
	 * settlementPlant_Run.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reversePlant(Object paraMetaObjectString, String  taskKey) throws Throwable {
		CO_ProductionOrderSettlementPlant plantSettlement = null;
		if (taskKey == null && paraMetaObjectString == null)
		 plantSettlement = CO_ProductionOrderSettlementPlant.parseDocument(this.getDocument());
		else{
			plantSettlement = this.loadPlantFromJson(paraMetaObjectString, taskKey);
			this.getMidContext().setDocument(plantSettlement.document);
		}
		plantID = plantSettlement.getPlantID();
		this.fiscalYear = plantSettlement.getFiscalYear();
		this.fiscalPeriod = plantSettlement.getFiscalPeriod();
		this.fiscalYearPeriod = TypeConvertor.toLong(this.fiscalYear * 1000 + this.fiscalPeriod);
		
		this.postPeriod = plantSettlement.getPostPeriod();
		if (postPeriod <= 0)
			postPeriod = fiscalPeriod;
		
		this.assetValueDate =  plantSettlement.getAssetValueDate();
		this.processType = plantSettlement.getProcessType();
		this.isRunTest = plantSettlement.getIsRunTest() == 1;
		
		this.initResultTables();
		
		versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		BK_Plant bkPlant = BK_Plant.load(this.getMidContext(), plantID);
		companyCodeID = bkPlant.getCompanyCodeID();
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		Long periodTypeID = bkCompanyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);					
		this.lastDateOfPeriod = periodFormula.getLastDateByFiscalPeriod(periodTypeID, this.fiscalYear, this.fiscalPeriod);
		Long firstDateOfLastPeriod = periodFormula.getPreviousPeriodFirstDate(periodTypeID, this.fiscalYear, this.fiscalPeriod);
		this.previousFiscalYear = periodFormula.getYearByDate(periodTypeID, firstDateOfLastPeriod);
		this.previousFiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, firstDateOfLastPeriod);
		
		Long crtdStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long clsdStatusID = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID();
		Long dlflStatusID = SystemStatus.loader(this.getMidContext()).Code("DLFL").loadNotNull().getID();
		
		SqlString sub = new SqlString();
		sub.append("Select OID,MaterialID from EPP_ProductionOrder Where ProductPlantID=")
				.appendPara(this.plantID)
				.append(" and OID not in (select SOID from EGS_ObjectSystemStatus4Bill where  IsStatusSelect = 1 and (SystemStatusID=")
				.appendPara(crtdStatusID)
				.append(" or SystemStatusID=")
				.appendPara(clsdStatusID)
				.append(" or SystemStatusID=")
				.appendPara(dlflStatusID)
				.append("))");
		DataTable table = this.getMidContext().getResultSet(sub);
		
		OrderSettlementUtil orderUtil = null;
		if (table != null && table.size() != 0) {
			// Only the OID is used; each order is reloaded inside reversePpOrder.
			for (int i = 0; i < table.size(); i++) {
				if (orderUtil == null) {
					orderUtil = new OrderSettlementUtil();
					orderUtil.SetOrderReverseEnv(fiscalYear, fiscalPeriod, this.isRunTest);
				}
				this.reversePpOrder(orderUtil, table.getLong(i, "OID"), false);	
			}
		}
		
		//Cost0bject localtion:ECO_ProductionOrder 
		SqlString sub1 = new SqlString();
		sub1.append("Select SOID from ECO_ProductionOrder Where PlantID=")
				.appendPara(this.plantID)
				.append(" and (OrderStatus=20 or OrderStatus=30)")
				.append(" order by ProductOrderTypeID,DocumentNumber");
		table = this.getMidContext().getResultSet(sub1);
		if (table != null || table.size() > 0) {
			for (int i = 0; i < table.size(); i++) {
				if (orderUtil == null) {
					orderUtil = new OrderSettlementUtil();
					orderUtil.SetOrderReverseEnv(fiscalYear, fiscalPeriod, this.isRunTest);
				}
				this.reverseCoOrder(orderUtil, table.getLong(i, "SOID"), false);	
			}
		}
	}
	
	/**
	 * Sets hasCostCompStruct from the plant's ECO_AssignCostCompStruct and, when one exists,
	 * builds costCompFormula for its structure and the current controlling area.
	 */
	private void loadCostCompStructure() throws Throwable {
		ECO_AssignCostCompStruct assignCCStruct = ECO_AssignCostCompStruct.loader(this.getMidContext()).PlantID(this.plantID).load();
		if (assignCCStruct == null) {
			this.hasCostCompStruct = false;
			return;
		}
		this.hasCostCompStruct = true;
		Long costCompStructID = assignCCStruct.getCostCompStructureID();
		this.costCompFormula = new CostComponentStructureFormula(this.getMidContext(), costCompStructID, controllingAreaID);
	}
	
	/**
	 * Fills a voucher head for a whole-order settlement: period fields, version, OR_ plus the
	 * order number as settlement object, process type 1, period end as asset value date, and the
	 * current settlementProfileID and controllingAreaID. Example: fiscal period 5 and post period
	 * 6 leave HeadPostPeriod 6, since the second assignment wins.
	 */
	private void setVoucherHead(String orderCategory, Long orderID, 
			String orderNumber, CO_SettleVoucher settleVoucher) throws Throwable {
		String settlementObjID = "OR_" + orderNumber;
		String settlementObjDesc = "Order " + orderNumber;
		
		settleVoucher.setHeadControllingAreaID(this.controllingAreaID);
		settleVoucher.setHeadPostPeriod(this.fiscalPeriod);
		settleVoucher.setHeadVersionID(versionID);
		settleVoucher.setHeadFiscalYear(this.fiscalYear);
		settleVoucher.setHeadFiscalPeriod(this.fiscalPeriod);
		settleVoucher.setHeadFiscalYearPeriod(this.fiscalYear * 1000 + this.fiscalPeriod);
		settleVoucher.setHeadPostPeriod(this.postPeriod);

		settleVoucher.setSettleCategory("OrderObject");
		settleVoucher.setOrderCategory(orderCategory);
		settleVoucher.setOrderID(orderID);
		settleVoucher.setSettlementObjID(orderID);
		settleVoucher.setSettlementObj(settlementObjID);
		settleVoucher.setSettleObjShowTxt(settlementObjDesc);

		settleVoucher.setHeadProcessType(1);
		settleVoucher.setHeadAssetValueDate(this.lastDateOfPeriod);
		settleVoucher.setSettlementProfileID(this.settlementProfileID);
	}
	
	/**
	 * Copies the difference cost components of one settlement relation to another with all twenty
	 * totals negated, saving them as one bill when any exist.
	 */
	private void copyDiffCostComps(Long srcOrderID, Long srcRelationID, Long destRelationID) throws Throwable {
		List<ECO_OrderSettleDiffCostComp> diffCCList = ECO_OrderSettleDiffCostComp.loader(this.getMidContext()).OrderID(srcOrderID).SettleRelationID(srcRelationID).loadList();
		if (diffCCList != null && diffCCList.size() > 0) {
			CO_OrderSettlementDiffCostCompStruct bill = this.newBillEntity(CO_OrderSettlementDiffCostCompStruct.class);
			
			for (ECO_OrderSettleDiffCostComp ccStruct : diffCCList) {
				ECO_OrderSettleDiffCostComp newStruct = bill.newECO_OrderSettleDiffCostComp();
				newStruct.setSettleRelationID(destRelationID);
				this.copyDiffCostComp(ccStruct, newStruct);
				for (int i = 1; i <= 20; i ++) {
					String fieldKey = "CompTotalCost" + i;
					BigDecimal oldValue = TypeConvertor.toBigDecimal(ccStruct.valueByFieldKey(fieldKey));
					newStruct.valueByFieldKey(fieldKey, oldValue.negate());
				}
			}
			this.noCacheSave(bill);
		}
	}
	
	/**
	 * Builds two difference cost component rows for the order, IsSubCost 0 and 1, spreads its
	 * record-type-4 cost lines over their twenty cost slots, then saves both. isTransIn limits the
	 * lines to the settlement period; otherwise all lines up to it count. Material lines use
	 * estimate structures valued by quantity, falling back to component lookups or the material
	 * slot; lines without material go to their cost element's slot in the IsSubCost 0 row only.
	 */
	private void addDiffCostComps(EntityContextAction action, EPP_ProductionOrder order, Long relationID, boolean isTransIn) throws Throwable {
		Long orderID = order.getOID();
		
		CO_OrderSettlementDiffCostCompStruct bill = action.newBillEntity(CO_OrderSettlementDiffCostCompStruct.class);
		ECO_OrderSettleDiffCostComp diffCCStruct = bill.newECO_OrderSettleDiffCostComp();
		fillDiffCostCompFromOrder(order, diffCCStruct);
		diffCCStruct.setIsSubCost(0);
		diffCCStruct.setSettleRelationID(relationID);
		
		ECO_OrderSettleDiffCostComp diffNoCostStruct = bill.newECO_OrderSettleDiffCostComp();
		fillDiffCostCompFromOrder(order, diffNoCostStruct);
		diffNoCostStruct.setIsSubCost(1);
		diffNoCostStruct.setSettleRelationID(relationID);
		
		boolean isSpecialE = false;
		// Orders with special identity E take the sales-order estimate instead of the material
		// estimate.
		if (order.getSpecialIdentity().equalsIgnoreCase("E")) {
			isSpecialE = true;
		}
		List<ECO_VoucherDtl> voucherDtlList;
		ECO_MatEstimateCostCompStruct materialECCCS;
		ECO_MatEstimateCostCompStruct matNoCostECCCS;
		
		if (isTransIn)
			voucherDtlList = ECO_VoucherDtl.loader(action.getMidContext()).OrderID(orderID).RecordType(4).ItemFiscalYear(fiscalYear).ItemFiscalPeriod(fiscalPeriod).loadList();
		else 
			voucherDtlList = ECO_VoucherDtl.loader(action.getMidContext()).OrderID(orderID).RecordType(4).loadList();
		
		if (voucherDtlList != null) {
			for (ECO_VoucherDtl voucherDtl : voucherDtlList) {	
				//跳过当前会计期之后的成本
				if (voucherDtl.getItemFiscalYear() * 1000 + voucherDtl.getItemFiscalPeriod() > this.fiscalYearPeriod) continue; 
				Long primaryCE = voucherDtl.getCostElementID();
				Long sourceStructItemID = -1L;
				if (voucherDtl.getMaterialID() > 0) {	
					// Material lines with zero quantity are left out entirely, including the
					// money-based fallback below.
					if (voucherDtl.getQuantity().compareTo(BigDecimal.ZERO) == 0) continue;
					// Lines for the order's own material.
					if (voucherDtl.getMaterialID().equals(order.getMaterialID())) {		// 料事务
						if (isSpecialE){
							materialECCCS = loadSaleOrderEstimateStruct(diffCCStruct.getSaleOrderID(), diffCCStruct.getSaleOrderDtlID(), voucherDtl.getMaterialID(), 0);
							matNoCostECCCS = loadSaleOrderEstimateStruct(diffCCStruct.getSaleOrderID(), diffCCStruct.getSaleOrderDtlID(), voucherDtl.getMaterialID(), 1);
						}else {
							materialECCCS = loadMaterialEstimateStruct(voucherDtl, 0);
							matNoCostECCCS = loadMaterialEstimateStruct(voucherDtl, 1);
						}
						if (materialECCCS != null) {	//有物料评估成本结构
							// Direction 1 with positive money, or -1 with negative money, adds the
							// quantity; every other combination subtracts it.
							if ((voucherDtl.getDirection() == 1 && voucherDtl.getItemMoney().compareTo(BigDecimal.ZERO) > 0) || 
									(voucherDtl.getDirection() == -1 && voucherDtl.getItemMoney().compareTo(BigDecimal.ZERO) < 0)) {
								this.addStructCost(matNoCostECCCS, diffNoCostStruct, voucherDtl.getQuantity().abs());
								this.addStructCost(materialECCCS, diffCCStruct, voucherDtl.getQuantity().abs());
							}
							else {
								this.addStructCost(matNoCostECCCS, diffNoCostStruct, voucherDtl.getQuantity().abs().negate());
								this.addStructCost(materialECCCS, diffCCStruct, voucherDtl.getQuantity().abs().negate());
							}
						}
						else {		//没有物料评估结构
							// Without an estimate structure the line's absolute money goes to the
							// material slot, into the IsSubCost 1 row in the adding case and
							// negated into the IsSubCost 0 row otherwise.
							if ((voucherDtl.getDirection() == 1 && voucherDtl.getItemMoney().compareTo(BigDecimal.ZERO) > 0) || 
									(voucherDtl.getDirection() == -1 && voucherDtl.getItemMoney().compareTo(BigDecimal.ZERO) < 0)) {
								this.addMaterialNoCost(diffNoCostStruct, voucherDtl.getItemMoney().abs());	//单价或总额无需除批量；
							}
							else {
								this.addMaterialNoCost(diffCCStruct, voucherDtl.getItemMoney().abs().negate());
							}
						}
					}
					else {	// 非料事物
						// Lines for other materials.
						if (isSpecialE)
							materialECCCS = loadSaleOrderEstimateStruct(diffCCStruct.getSaleOrderID(), diffCCStruct.getSaleOrderDtlID(), voucherDtl.getMaterialID(), 0);
						else
							materialECCCS = loadMaterialEstimateStruct(voucherDtl, 0);
						if (materialECCCS != null) {		//有物料评估结构
							if (voucherDtl.getItemMoney().compareTo(BigDecimal.ZERO) > 0) {
								this.addStructCost(materialECCCS, diffNoCostStruct, voucherDtl.getQuantity());
								this.addStructCost(materialECCCS, diffCCStruct, voucherDtl.getQuantity());
							}
							else {
								this.addStructCost(materialECCCS, diffNoCostStruct, voucherDtl.getQuantity().abs().negate());
								this.addStructCost(materialECCCS, diffCCStruct, voucherDtl.getQuantity().abs().negate());
							}
						}
						else {		//没有物料评估结构
							// No structure: the component comes from material, plant and cost
							// element, and the line's money is added to both rows.
							sourceStructItemID = this.costCompFormula.GetComponentIDByMaterial(voucherDtl.getMaterialID(), this.plantID, primaryCE, true);
							this.addComponentCost(diffCCStruct, sourceStructItemID, voucherDtl.getItemMoney());
							this.addComponentCost(diffNoCostStruct, sourceStructItemID, voucherDtl.getItemMoney());
						}
					}
				}else {		// 非物料凭证
					// Lines without a material.
					sourceStructItemID = this.costCompFormula.GetComponentIDByCostEle(primaryCE, true);
					this.addComponentCost(diffCCStruct, sourceStructItemID, voucherDtl.getItemMoney());
				}
			}
		}
		action.noCacheSave(bill);
	}
	
	/**
	 * Latest valid standard estimate (type 0) of the line's material in the line's fiscal year
	 * with a period at or before the line's period.
	 */
	private ECO_MatEstimateCostCompStruct  loadMaterialEstimateStruct(ECO_VoucherDtl voucherDtl, int isSubCost) throws Throwable {
		ECO_MatEstimateCostCompStruct materialECCCS = null;
		materialECCCS = ECO_MatEstimateCostCompStruct.loader(this.getMidContext()).EstimateType("0").IsSubCost(isSubCost).IsValID(1).MaterialID(voucherDtl.getMaterialID()).FiscalYear(voucherDtl.getItemFiscalYear()).FiscalPeriod("<=", voucherDtl.getItemFiscalPeriod()).orderBy("FiscalPeriod").desc().loadFirst();
		return materialECCCS;
	}
	
	/**
	 * Valid sales-order estimate (type B) of the material for the given sales order item.
	 */
	private ECO_MatEstimateCostCompStruct loadSaleOrderEstimateStruct(Long saleOrderID, Long saleOrderDtlID, Long materialID, int isSubCost) throws Throwable {
		ECO_MatEstimateCostCompStruct materialECCCS = null;
		materialECCCS = ECO_MatEstimateCostCompStruct.loader(this.getMidContext()).EstimateType("B").SaleOrderID(saleOrderID).SaleOrderDtlID(saleOrderDtlID).IsSubCost(isSubCost).IsValID(1).MaterialID(materialID).load();
		return materialECCCS;
	}
	
	/**
	 * Adds qty times each slot's unit cost divided by the structure's lot size, rounded to 2
	 * places, to the matching slot. Example: slot cost 40, lot size 10 and qty -5 add -20.
	 */
	private void addStructCost(ECO_MatEstimateCostCompStruct struct, ECO_OrderSettleDiffCostComp diffCCStruct, BigDecimal qty) throws Throwable {
		for (int i = 1; i <= 20; i++) {
			String fieldKey = "CompTotalCost" + i;
			BigDecimal settleMoney = TypeConvertor.toBigDecimal(diffCCStruct.valueByFieldKey(fieldKey));
			BigDecimal structUnitCost = TypeConvertor.toBigDecimal(struct.valueByFieldKey(fieldKey));
			diffCCStruct.valueByFieldKey(fieldKey, settleMoney.add(structUnitCost.multiply(qty).divide(struct.getLotSize(), 2, BigDecimal.ROUND_HALF_UP)));
		}
	}
	
	/**
	 * Adds the money to the slot whose number the structure gives for the component.
	 */
	private void addComponentCost(ECO_OrderSettleDiffCostComp diffCCStruct, Long componentID, BigDecimal allocateMoney) throws Throwable {
		int structLocNo = this.costCompFormula.GetLocationNoByComponentID(componentID);
		String settleFieldKey = "CompTotalCost" + structLocNo;
		BigDecimal settleMoney = TypeConvertor.toBigDecimal(diffCCStruct.valueByFieldKey(settleFieldKey));
		settleMoney = settleMoney.add(allocateMoney);
		diffCCStruct.valueByFieldKey(settleFieldKey, settleMoney);
	}
	
	/**
	 * Adds the money to the slot the structure marks for the row's plant and material.
	 */
	private void addMaterialNoCost(ECO_OrderSettleDiffCostComp diffCCStruct, BigDecimal diffMoney) throws Throwable {
		int structLocNo = this.costCompFormula.GetIsMaterialNo(diffCCStruct.getPlantID(), diffCCStruct.getMaterialID());
		String settleFieldKey = "CompTotalCost" + structLocNo;
		BigDecimal settleMoney = TypeConvertor.toBigDecimal(diffCCStruct.valueByFieldKey(settleFieldKey));
		settleMoney = settleMoney.add(diffMoney);
		diffCCStruct.valueByFieldKey(settleFieldKey, settleMoney);
	}
	
	/**
	 * Copies the order's keys onto a difference row: category 10, order, material, settlement
	 * period, actual costing variant, sales order item when positive, plant, valuation type,
	 * special identity and WBS element.
	 */
	private void fillDiffCostCompFromOrder(EPP_ProductionOrder order, ECO_OrderSettleDiffCostComp diffCCStruct) throws Throwable {
		diffCCStruct.setOrderCategory("10");
		diffCCStruct.setOrderIDItemKey("PP_ProductionOrder__Dic");
		diffCCStruct.setOrderID(order.getOID());
		diffCCStruct.setMaterialID(order.getMaterialID());
		diffCCStruct.setFiscalYear(fiscalYear);
		diffCCStruct.setFiscalPeriod(fiscalPeriod);
		diffCCStruct.setCostingVariantID(order.getActualCostingVariantID());
		
		if (order.getSaleOrderItemID() > 0) {
			diffCCStruct.setSaleOrderDtlID(order.getSaleOrderItemID());
			diffCCStruct.setSaleOrderItemRow(CommonBasis.getSaleOrderDtByDTLID(this, order.getSaleOrderItemID()).getSequence());
		}
		diffCCStruct.setPlantID(order.getProductPlantID());
		diffCCStruct.setValuationTypeID(order.getValuationTypeID());
		diffCCStruct.setSpecialIdentity(order.getSpecialIdentity());
		diffCCStruct.setWBSElementID(order.getWBSElementID());
	}
	
	/**
	 * Copies key fields and IsSubCost only; the cost totals are left for the caller.
	 */
	private void copyDiffCostComp(ECO_OrderSettleDiffCostComp oldCCStruct, ECO_OrderSettleDiffCostComp newCCStruct) throws Throwable {
		newCCStruct.setOrderCategory(oldCCStruct.getOrderCategory());
		newCCStruct.setOrderIDItemKey(oldCCStruct.getOrderIDItemKey());
		newCCStruct.setOrderID(oldCCStruct.getOrderID());
		newCCStruct.setMaterialID(oldCCStruct.getMaterialID());
		newCCStruct.setFiscalYear(oldCCStruct.getFiscalYear());
		newCCStruct.setFiscalPeriod(oldCCStruct.getFiscalPeriod());
		newCCStruct.setCostingVariantID(oldCCStruct.getCostingVariantID());
		newCCStruct.setSaleOrderID(oldCCStruct.getSaleOrderID());
		newCCStruct.setSaleOrderItemRow(oldCCStruct.getSaleOrderItemRow());
		newCCStruct.setSaleOrderDtlID(oldCCStruct.getSaleOrderDtlID());
		newCCStruct.setPlantID(oldCCStruct.getPlantID());
		newCCStruct.setValuationTypeID(oldCCStruct.getValuationTypeID());
		newCCStruct.setSpecialIdentity(oldCCStruct.getSpecialIdentity());
		newCCStruct.setWBSElementID(oldCCStruct.getWBSElementID());
		newCCStruct.setIsSubCost(oldCCStruct.getIsSubCost());
	}
	
	/**
	 * Runs settlementSingle_Run and opens the result form, taking the test flag from the
	 * document's IsRunTest head field.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settlementSingle() throws Throwable {
		DataTable[] result = this.settlementSingle_Run();
		RichDocument richDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		richDoc.setDataTable("Table0_CO_PPOrderSettlementRe", result[0]);
		richDoc.setDataTable("Table1_CO_PPOrderSettlementFa", result[1]);
		JSONObject docJson = new JSONObject();
		docJson.put("formKey", "CO_PPOrderSettlementResult");
		docJson.put("doc", richDoc.toJSON());
		
		int isTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));
		Paras parameters = new Paras();
		parameters.put("IsTest", isTestRun != 0);
		docJson.put("para", parameters.toJSON());
		
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docJson));
	}
	
	/**
	 * Foreground plant settlement, presenting the result the same way as settlementSingle.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settlementPlant() throws Throwable {
		DataTable[] result = this.settlementPlant_Run(null, null);
		RichDocument richDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		richDoc.setDataTable("Table0_CO_PPOrderSettlementRe", result[0]);
		richDoc.setDataTable("Table1_CO_PPOrderSettlementFa", result[1]);
		JSONObject docJson = new JSONObject();
		docJson.put("formKey", "CO_PPOrderSettlementResult");
		docJson.put("doc", richDoc.toJSON());
		
		int isTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));
		Paras parameters = new Paras();
		parameters.put("IsTest", isTestRun != 0);
		docJson.put("para", parameters.toJSON());
		
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docJson));
	}
	
	//获取当前单据JSON，仅一张CO_ProductionOrderSettlementPlant
	private JSONObject buildPlantJson() throws Throwable{
		JSONObject docJson = new JSONObject();
		docJson.put("CO_ProductionOrderSettlementPlant", this.getRichDocument().toJSON());
		return docJson;
	}
	
	/**
	 * Rebuilds a plant settlement bill from the JSON under that key; the argument must be a
	 * JSONObject.
	 */
	private CO_ProductionOrderSettlementPlant loadPlantFromJson(Object paraMetaObjectString, String taskKey) throws Throwable{
		JSONObject jMeta = ((JSONObject) paraMetaObjectString).getJSONObject("CO_ProductionOrderSettlementPlant");
		CO_ProductionOrderSettlementPlant bill = EntityContext.newBillEntity(this.getMidContext(),CO_ProductionOrderSettlementPlant.class);
		bill.document.fromJSON(jMeta);
		return bill;
	}
	
	/**
	 * Queues bkTaskSettlementPlant as an immediate background task with the document JSON and the
	 * current user, then only sets a message; results come from the task.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settlementPlant_Asynchronization() throws Throwable{
		//获取当前单据JSON
		JSONObject docJson = buildPlantJson();
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, ProductionOrderSettlement.class.getName(), "bkTaskSettlementPlant", "生产订单结算-按工厂多线程任务", docJson, this.getEnv().getUserID(), "immediately", null, null, null);
		CO_ProductionOrderSettlementPlant bill = CO_ProductionOrderSettlementPlant.parseDocument(this.getDocument());
		int isTestRun = bill.getIsRunTest();
		this.getDocument().setMessage("生产订单-按工厂"+(isTestRun==0?"正式":"测试")+"结算,已转至后台执行,执行情况请查看后台任务管理！");
	}
	
	/**
	 * Background body: runs the plant settlement and, when taskKey is set and not "0", saves the
	 * result document as the task's record; the returned text reflects the test flag read back
	 * from the JSON.
	 */
	public String bkTaskSettlementPlant(Object paraMetaObjectString, String  taskKey) throws Throwable{
		DataTable[] result = this.settlementPlant_Run(paraMetaObjectString, taskKey);
		RichDocument richDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		richDoc.setDataTable("Table0_CO_PPOrderSettlementRe", result[0]);
		richDoc.setDataTable("Table1_CO_PPOrderSettlementFa", result[1]);
		//保存单据到后台
		if(taskKey != null && !taskKey.equalsIgnoreCase("0")){
			String typeName = "生产订单按工厂批量结算结果";
			richDoc.setNormal();
			ERPBackgroundUtils.SaveBackgroundRecord(richDoc.getContext(),
					taskKey, "CO_PPOrderSettlementResult", richDoc.getOID(), typeName);
		}
		//获取委托信息
		CO_ProductionOrderSettlementPlant bill = loadPlantFromJson(paraMetaObjectString, taskKey);
		int isTestRun = bill.getIsRunTest();
		return "生产订单-按工厂"+(isTestRun==0?"正式":"测试")+"结算成功";
	}

	/**
	 * Foreground plant reversal showing the resulting tables, with the test flag taken from the
	 * run's own field.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ppOrderReversePlant() throws Throwable {
		this.reversePlant(null, null);
		RichDocument richDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		richDoc.setDataTable("Table0_CO_PPOrderSettlementRe", this.resultTable);
		richDoc.setDataTable("Table1_CO_PPOrderSettlementFa", this.failTable);
		JSONObject docJson = new JSONObject();
		docJson.put("formKey", "CO_PPOrderSettlementResult");
		docJson.put("doc", richDoc.toJSON());
		
		Paras parameters = new Paras();
		parameters.put("IsTest", this.isRunTest);
		docJson.put("para", parameters.toJSON());
		
		this.getDocument().appendUICommand(new UICommand("NewFormShow", docJson));
	}

	/**
	 * Queues bkTaskReversePlant the same way settlementPlant_Asynchronization queues the
	 * settlement.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reversePlant_Asynchronization() throws Throwable{
		//获取当前单据JSON
		JSONObject docJson = buildPlantJson();
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, ProductionOrderSettlement.class.getName(), "bkTaskReversePlant", "生产订单冲销-按工厂多线程任务", docJson, this.getEnv().getUserID(), "immediately", null, null, null);
		CO_ProductionOrderSettlementPlant bill = CO_ProductionOrderSettlementPlant.parseDocument(this.getDocument());
		int isTestRun = bill.getIsRunTest();
		this.getDocument().setMessage("生产订单-按工厂"+(isTestRun==0?"正式":"测试")+"冲销,已转至后台执行,执行情况请查看后台任务管理！");
	}
	
	/**
	 * Background reversal body mirroring bkTaskSettlementPlant.
	 */
	public String bkTaskReversePlant(Object paraMetaObjectString, String  taskKey) throws Throwable{
		this.reversePlant(paraMetaObjectString, taskKey);
		RichDocument richDoc = MidContextTool.newDocument(this.getMidContext(), "CO_PPOrderSettlementResult");
		richDoc.setDataTable("Table0_CO_PPOrderSettlementRe", this.resultTable);
		richDoc.setDataTable("Table1_CO_PPOrderSettlementFa", this.failTable);
		//保存单据到后台
		if(taskKey != null && !taskKey.equalsIgnoreCase("0")){
			String typeName = "生产订单按工厂批量冲销结果";
			richDoc.setNormal();
			ERPBackgroundUtils.SaveBackgroundRecord(richDoc.getContext(),
					taskKey, "CO_PPOrderSettlementResult", richDoc.getOID(), typeName);
		}
		//获取委托信息
		CO_ProductionOrderSettlementPlant bill = loadPlantFromJson(paraMetaObjectString, taskKey);
		int isTestRun = bill.getIsRunTest();
		return "生产订单-按工厂"+(isTestRun==0?"正式":"测试")+"冲销成功";
	}
	
}
