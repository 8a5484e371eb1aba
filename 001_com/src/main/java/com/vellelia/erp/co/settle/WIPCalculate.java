/*
 * Calculates work-in-process (WIP) for production orders for one fiscal period, either for a
 * single order or for every qualifying order of a plant, and returns a result table plus a failure
 * table. Each order is settled under a business write lock in its own new mid context, which is
 * completed or failed for that order alone, so in plant runs one failing order is recorded and the
 * loop moves on. Production orders either spread their unsettled controlling postings over WIP row
 * marks into results-analysis records, or, with distribution rule PP2, get a period WIP money
 * voucher priced from a material estimate; cost-control orders only take the row-mark route. When
 * WIP control is active for the plant and period, a quantity voucher carries prior-period WIP
 * forward by fiscal year and period columns, consuming it first-in-first-out against what the
 * period's output settles. A test run still fills result rows but skips the results-analysis
 * deletes and saves and the period WIP money voucher save.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.ActivityType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_PPOrderResultsAnalysis;
import com.vellelia.erp.billentity.CO_PeriodDistributeWIPVoucher;
import com.vellelia.erp.billentity.CO_ResultsAnalysis;
import com.vellelia.erp.billentity.CO_WIPCalculate;
import com.vellelia.erp.billentity.CO_WIPCalculatePlant;
import com.vellelia.erp.billentity.CO_WIPCalculateResult;
import com.vellelia.erp.billentity.CO_WIPVoucher;
import com.vellelia.erp.billentity.ECO_ActiveWIP;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_CostEleAssignWIPRowMark;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_PPOrderResultsAnalysis;
import com.vellelia.erp.billentity.ECO_PeriodDistributeWIPVchDtl;
import com.vellelia.erp.billentity.ECO_PeriodDistributeWIPVchHead;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_ResultsAnalysis;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_WIPRowMarkAssignAccount;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.co.formula.CO_ProductionOrderFormula;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 结算--在制品计算
 */
public class WIPCalculate extends EntityContextAction {
	// 期间
	private int fiscalYear;
	/**
	 * Run period; periods are compared throughout as year*1000+period, so year 7 period 12 becomes
	 * 7012 and sorts before year 8 period 1 (8001).
	 */
	private int fiscalPeriod;
	/**
	 * The previous period comes from PeriodFormula applied to the first date of the preceding
	 * period, not from subtracting one, so year boundaries follow the period type's own calendar.
	 */
	private int previousFiscalYear;
	private int previousFiscalPeriod;
	// 订单类别
	private String orderCategory;	// 04成本控制生产订单,10生产订单
	// 生产订单相关属性
	private Long productionOrderID;
	/**
	 * Plant of the run: in single runs it comes from the order (product plant for category 10,
	 * plant for category 04), in plant runs from the form. It scopes the WIP activation lookup,
	 * the estimate voucher search and the heads of new vouchers.
	 */
	private Long plantID;
	// 参数
	private Long resultsAnalysisVersionID;
	/**
	 * Controlling version whose Code is "0"; only postings with this ItemVersionID feed the
	 * settlement queries.
	 */
	private Long controllingVersionID;
	/**
	 * Set as a side effect while posting rows are read in saveSettleResult and
	 * distributeWIPByPeriod, so it holds the controlling area of the last row read; it is then
	 * written onto analysis records and voucher heads created afterwards and filters the row-mark
	 * assignment lookup.
	 */
	private Long controllingAreaID;
	// 单据期间
	private Long periodTypeID;
	/**
	 * Inclusive date bounds of the run period, used to select orders, to keep only confirmations
	 * dated inside the period and to decide whether an order finished by period end.
	 */
	private Long periodFirstDate;
	private Long periodLastDate;
	// 运行结果
	private DataTable resultTable;
	/**
	 * Taken from the form's IsRunTest flag (1 means test).
	 */
	private boolean isRunTest;
	/**
	 * Computed once per run for the plant and period; when false, no WIP quantity voucher is built
	 * or reversed for any order.
	 */
	private boolean isWIPActive;	// 是否启动在制品
	
	public WIPCalculate(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	/**
	 * Rows for orders whose settlement threw, filled only when the caller asked not to rethrow, as
	 * plant runs do; single runs rethrow and leave it empty.
	 */
	private DataTable failTable = null;
	/**
	 * Keyed "costElementID_versionID"; an entry is added only when a prefix match succeeds, so an
	 * unmatched cost element is looked up again on each call and throws again.
	 */
	private HashMap<String,Long> costElementWIPRowMarkCache; // <成本要素_分析版本ID, MaterialWIPRowMark.OID>
	private HashMap<String,Long> wipRowMarkCache; // <资本化行标识_分析版本ID, WIPCostElementID>
	/**
	 * Rebuilt at the start of every saveSettleResult call; it sums the positive posting balances
	 * per WIP row mark for the single order being settled.
	 */
	private HashMap<Long,BigDecimal> valueByCostCenterCache; // <MaterialWIPRowMark.OID,MoneyValue> 临时
	private List<Long> wipActivityTypeIDs = new ArrayList<Long>();

	/**
	 * Settles the one order named in the CO_WIPCalculate form and returns {result table, failure
	 * table}. The order's plant fixes the company code, period type and period dates before any
	 * settlement starts; because isThrowMsg is true here, every settlement error reaches the
	 * caller and the failure table stays empty.
	 */
	public DataTable[] WIPCalculateSingle_Run() throws Throwable
	{
		CO_WIPCalculate calculate = CO_WIPCalculate.parseDocument(this.getDocument());
		this.orderCategory = calculate.getOrderCategory();
		productionOrderID = calculate.getProductionOrderID();
		fiscalYear = calculate.getFiscalYear();
		fiscalPeriod = calculate.getFiscalPeriod();
		resultsAnalysisVersionID = calculate.getResultsAnalysisVersionID();
		isRunTest = calculate.getIsRunTest() == 1;
		
		controllingVersionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		EPP_ProductionOrder order = null;
		if (this.orderCategory.equalsIgnoreCase("10")){ // 生产订单
			order = EPP_ProductionOrder.load(this.getMidContext(), productionOrderID);
			this.plantID = order.getProductPlantID();
			// Orders without a product material, or flagged multi-project, are rejected with an
			// exception; the plant query in WIPCalculatePlant_Run filters the same two cases out
			// with MaterialID>0 and IsMultiProject=0.
			if (order.getMaterialID() <= 0 || order.getIsMultiProject() == 1)
				throw new Exception("无物料生产订单或联产品订单无需计算在制品");
		}else if (this.orderCategory.equalsIgnoreCase("04")){
			// A cost-control order (04) is needed here only for its plant; settleOrderById loads
			// it again for settlement.
			plantID = ECO_ProductionOrder.load(this.getMidContext(), productionOrderID).getPlantID();
		}
		// 单据期间
		Long companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
		periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		PeriodFormula f = new PeriodFormula(this);
		periodFirstDate = f.getFirstDateByFiscalPeriod(this.periodTypeID, fiscalYear, fiscalPeriod);
		periodLastDate = f.getLastDateByFiscalPeriod(this.periodTypeID, fiscalYear, fiscalPeriod);
		// The first date of the preceding period is translated back into a fiscal year and period
		// with the same period type.
		Long previousFirstDate = f.getPreviousPeriodFirstDate(this.periodTypeID, fiscalYear, fiscalPeriod);
		this.previousFiscalYear = f.getYearByDate(this.periodTypeID, previousFirstDate);
		this.previousFiscalPeriod = f.getPeriodByDate(this.periodTypeID, previousFirstDate);
		// 是否在制品活动
		this.isWIPActive = this.isWIPActive();
		this.loadWIPActivityTypes();
		// Result tables and the row-mark cache must exist before any settlement: settle methods
		// append result rows and getWIPRowMarkByCostElement reads costElementWIPRowMarkCache
		// without a null check.
		this.initResultTables();
		costElementWIPRowMarkCache = new HashMap<String,Long>();
		wipRowMarkCache = new HashMap<String,Long>();
		// 单个结算
		boolean isThrowMsg = true;
		if (this.orderCategory.equalsIgnoreCase("04")){
			// Category 04 takes its lock and opens its own context inside settleCostOrder.
			this.settleOrderById(productionOrderID, isThrowMsg);
		}else if (this.orderCategory.equalsIgnoreCase("10")){
			// Category 10 is locked here in write mode by client, product plant and order ID, and
			// settled in a fresh mid context that is completed on success, failed on error and
			// always closed before the lock is released in finally.
			BusinessLockManagement lockManage = new BusinessLockManagement(this.getMidContext());
			RichDocumentContext newContext = this.getMidContext().newMidContext();
			try {
				lockManage.addLock("PP_ProductionOrder","PP_ProductionOrder",
						new Long[] { order.getClientID(), order.getProductPlantID(), order.getOID() },"生产订单结算","W");
				this.settleProductionOrderById(productionOrderID, isThrowMsg, newContext);
				newContext.setComplete(); //表示处理完成
			}catch(Exception e) {
				if (newContext != null){
					newContext.setFail();	// 处理失败
					// The failure row is written only for callers that do not rethrow; with
					// isThrowMsg true, as here, the context is marked failed and the exception is
					// rethrown.
					if (!isThrowMsg)
					{
						int row = this.failTable.append();
						this.failTable.setString(row, "FailOrderCategory", "10");
						this.failTable.setString(row, "FailOrdrDocNumber", order.getDocumentNumber());
						this.failTable.setLong(row, "FailProductionOrderID", productionOrderID);
						this.failTable.setString(row, "FailReason", e.getMessage());
					}else
						throw e; // 抛出异常
				}
			}finally{
				if (newContext != null)
					newContext.close();
				if (lockManage != null)
					lockManage.unLock();
			}

		}
		// Index 0 holds results and index 1 failures; WIPCalculateSingle binds them to the two
		// tables of the result form in that order.
		DataTable[] result = new DataTable[2];
		result[0] = resultTable;
		result[1] = this.failTable;
		
		return result;
	}
	// 是否启动在制品控制
	private boolean isWIPActive() throws Throwable {
		boolean result = false;
		ECO_ActiveWIP aw = ECO_ActiveWIP.loader(this.getMidContext()).PlantID(plantID).load();
		// A plant without an activation record is treated as WIP-inactive.
		if (aw == null)
			return result;
		// Active only when the flag is 1 and the run period is not before the start period; e.g.
		// start year Y period 10 (Y*1000+10): a run in Y period 9 gives false, period 10 or any
		// later year gives true.
		if (aw.getIsActive() == 1 && ((fiscalYear * 1000 + fiscalPeriod) >= (aw.getStartFiscalYear() * 1000 + aw.getStartFiscalPeriod())))
			return true;
			
		return result;
	}
	// 加载在制品确认的活动类型
	private void loadWIPActivityTypes() throws Throwable {
		List<ECO_ActivityType> ats = ECO_ActivityType.loader(this.getMidContext()).IsForWipQty(1).loadList();
		if (ats == null || ats.size() <= 0)
			return;
		for (ECO_ActivityType at : ats){
			wipActivityTypeIDs.add(at.getOID());
		}
	}
	// 按工厂计算在制品
	// 参数为含CO_WIPCalculatePlant单据数据的JSONObject
	public DataTable[] WIPCalculatePlant_Run(Object _param,String backgroundKey) throws Throwable
	{
		// Settles every qualifying production order and every released cost-control order of a
		// plant. The param is the JSON built by WIPCalculatePlant whose "CO_WIPCalculatePlant"
		// entry is the serialized form; it is rebuilt into a bill entity and installed as the
		// context document. With a non-blank backgroundKey the results are stored as a background
		// record and null is returned; otherwise the result and failure tables are returned.
		JSONObject para = (JSONObject)_param;
		JSONObject docPara = para.getJSONObject("CO_WIPCalculatePlant");
		CO_WIPCalculatePlant calculate = EntityContext.newBillEntity(this.getMidContext(), CO_WIPCalculatePlant.class);
		calculate.document.fromJSON(docPara);
		// Installing the rebuilt form means later getDocument calls, such as the IsRunTest read in
		// the background branch, see this form's values.
		this._context.setDocument(calculate.document);
		plantID = calculate.getPlantID();
		fiscalYear = calculate.getFiscalYear();
		fiscalPeriod = calculate.getFiscalPeriod();
		resultsAnalysisVersionID = calculate.getResultsAnalysisVersionID();
		isRunTest = calculate.getIsRunTest() == 1;
		controllingVersionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		// Caches and period values are prepared before any settlement, in the same order as in
		// WIPCalculateSingle_Run.
		costElementWIPRowMarkCache = new HashMap<String,Long>();
		wipRowMarkCache = new HashMap<String,Long>();
		
		Long companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
		periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		PeriodFormula f = new PeriodFormula(this);
		periodFirstDate = f.getFirstDateByFiscalPeriod(this.periodTypeID, fiscalYear, fiscalPeriod);
		periodLastDate = f.getLastDateByFiscalPeriod(this.periodTypeID, fiscalYear, fiscalPeriod);
		Long previousFirstDate = f.getPreviousPeriodFirstDate(this.periodTypeID, fiscalYear, fiscalPeriod);
		this.previousFiscalYear = f.getYearByDate(this.periodTypeID, previousFirstDate);
		this.previousFiscalPeriod = f.getPeriodByDate(this.periodTypeID, previousFirstDate);
		// Needs plantID and the run period, both set just above.
		this.isWIPActive = this.isWIPActive();
		this.initResultTables();
		// 在制品订单，符合条件递延确认的订单
		SqlString sql = new SqlString();
		sql.append("Select * from EPP_ProductionOrder Where ProductPlantID=").appendPara(plantID)
			.append(" and MaterialID>0 and IsMultiProject=0 and FactIssuedDate<=").appendPara(periodLastDate).append(" and OrderCloseDate=0")
			.append(" and OID not in (select OID from EPP_ProductionOrder where MaterialID>0 and OrderCloseDate=0 ")
			.append(" and (((ConfirmEndDate>0 and ConfirmEndDate<").appendPara(periodFirstDate).append(")")
			.append(" or (OrderTecoDate>0 and OrderTecoDate<").appendPara(periodFirstDate).append("))")
			.append(" or (FactIssuedDate>=").appendPara(periodFirstDate)
			.append(" and ((ConfirmEndDate>0 and ConfirmEndDate<=").appendPara(periodLastDate).append(")")
			.append(" or (OrderTecoDate>0 and OrderTecoDate<=").appendPara(periodLastDate).append("))")
			.append(")))");
		List<EPP_ProductionOrder> poList = EPP_ProductionOrder.parseRowset(this.getMidContext().getResultSet(sql));
		// false turns each order's failure into a failTable row and moves on to the next order.
		boolean isThrowMsg = false;
		for (EPP_ProductionOrder po : poList){
			Long orderID = po.getOID();
			// A fresh lock manager and context per order, so each order's lock and changes are
			// released and resolved independently of the others.
			BusinessLockManagement lockManage = new BusinessLockManagement(this.getMidContext());
			RichDocumentContext newContext = this.getMidContext().newMidContext();
			try {
				lockManage.addLock("PP_ProductionOrder","PP_ProductionOrder",
						new Long[] { po.getClientID(), po.getProductPlantID(), po.getOID() },"生产订单结算","W");
				// settleProductionOrder writes through newContext via an EntityContextAction, so
				// setComplete or setFail on this context governs only this order's changes.
				this.settleProductionOrder(po, isThrowMsg, newContext);
				newContext.setComplete(); //表示处理完成
			}catch(Exception e) {
				if (newContext != null){
					newContext.setFail();	// 处理失败
					if (!isThrowMsg)
					{
						int row = this.failTable.append();
						this.failTable.setString(row, "FailOrderCategory", "10");
						this.failTable.setString(row, "FailOrdrDocNumber", po.getDocumentNumber());
						this.failTable.setLong(row, "FailProductionOrderID", orderID);
						this.failTable.setString(row, "FailReason", e.getMessage());
					}else
						throw e; // 抛出异常
				}
			}finally{
				if (newContext != null)
					newContext.close();
				if (lockManage != null)
					lockManage.unLock();
			}
		}
		// 成本控制生产订单
		SqlString sql2 = new SqlString();
		// Only cost-control orders with status 20 are picked here; settleCostOrder also accepts
		// status 30 with a TECO date after period end, which can only reach it through a single
		// run.
		sql2.append("Select * from ECO_ProductionOrder Where PlantID=").appendPara(plantID).append(" and OrderStatus=20");
		List<ECO_ProductionOrder> ecoPOList = ECO_ProductionOrder.parseRowset(this.getMidContext().getResultSet(sql2));
		for (ECO_ProductionOrder ecoPO : ecoPOList) {
			// Each cost order locks and opens its own context inside settleCostOrder; with
			// isThrowMsg false its errors go to failTable.
			this.settleCostOrder(ecoPO, isThrowMsg);
		}
		
		// Background runs save the results as a CO_WIPCalculateResult document registered under
		// backgroundKey, and return null instead of the tables.
		if(backgroundKey != null && !StringUtil.isBlankOrNull(backgroundKey)) {
			String formKey = CO_WIPCalculateResult.class.getSimpleName();
			RichDocument doc = MidContextTool.newDocument(getMidContext(), formKey);
			DataTable dt = resultTable;
			DataTable failDt = failTable;
			doc.setDataTable("Table0_CO_WIPCalculateResult", dt);
			doc.setDataTable("Table1_CO_WIPCalculateResultFa", failDt);
			JSONObject paraObj = new JSONObject();
			paraObj.put("formKey", CO_WIPCalculateResult.class.getSimpleName());
			paraObj.put("doc", doc.toJSON());
			Object isRunTestObj = this.getDocument().getHeadFieldValue("IsRunTest");
			int isRunTest = TypeConvertor.toInteger(isRunTestObj);
			Paras paras = new Paras();
			paras.put("IsTest", isRunTest == 0?false: true);
			paraObj.put("para", paras.toJSON());
			// 保存数据到后台任务表中
			long docOid = doc.getOID();
			ERPBackgroundUtils.SaveBackgroundRecord(doc.getContext(), backgroundKey, formKey, docOid, "在制品计算-按工厂");
			return null;
		}
		
		// 向用户返回运行结果
		DataTable[] result = new DataTable[2];
		result[0] = resultTable;
		result[1] = this.failTable;
		return result;
	}
	
	/**
	 * Loads the cost-control order by OID and delegates; isTackBack decides whether errors are
	 * rethrown or written to failTable.
	 */
	private void settleOrderById(Long orderID, boolean isTackBack)  throws Throwable {
		ECO_ProductionOrder ecoPO = ECO_ProductionOrder.load(this.getMidContext(), orderID);
		this.settleCostOrder(ecoPO, isTackBack);
	}
	/**
	 * Settles a cost-control order: everything posted to it up to and including the run period is
	 * summed per controlling area, cost element and currency and passed to saveSettleResult with
	 * lastSettledPeriod 0. The early returns for an ineligible status or no postings skip
	 * setComplete, while the finally block still closes the context and releases the lock.
	 */
	private void settleCostOrder(ECO_ProductionOrder ecoPO, boolean isTackBack) throws Throwable {
		RichDocumentContext newContext = null;
		Long orderID = ecoPO.getOID();
		BusinessLockManagement lockManage = new BusinessLockManagement(this.getMidContext());
		try {
			newContext = this.getMidContext().newMidContext();
			EntityContextAction eca = new EntityContextAction(newContext);
			// Write lock keyed by client, plant and the order's SOID. The status check that
			// follows runs under it: status 20 qualifies, and status 30 only if its TECO date lies
			// after period end (TECO one day after the period's last date is still settled).
			lockManage.addLock("CO_ProductionOrder","PP_ProductionOrder",
					new Long[] { ecoPO.getClientID(), ecoPO.getPlantID(), ecoPO.getSOID() }, "成本控制生产订单结算", "W");
			// 订单状态判断
			if (!(ecoPO.getOrderStatus() == 20 || (ecoPO.getOrderStatus() == 30 && ecoPO.getOrderTecoDate() > this.periodLastDate)))
				return;
			int filterPeriod = fiscalYear * 1000 + fiscalPeriod;
			SqlString sqlSettled = new SqlString();
			// Direction 1 adds ItemCOACMoney and any other direction subtracts it, so Money is the
			// signed balance per controlling area, cost element and currency; recordType 4 and
			// DCIndicator 'A' are fixed filters of this query.
			sqlSettled.append("Select ItemControllingAreaID,CostElementID,ItemCOACCurrencyID,sum(case when direction=1 then ItemCOACMoney else -ItemCOACMoney end) money from ECO_VoucherDtl ")
				.append(" Where recordType=4 and DCIndicator<>'A' and ItemVersionID=").appendPara(controllingVersionID)
				.append(" and OrderID=").appendPara(orderID).append(" and ItemFiscalYearPeriod<=").appendPara(filterPeriod)
				.append(" group by ItemControllingAreaID,CostElementID,ItemCOACCurrencyID");
			DataTable dt = newContext.getResultSet(sqlSettled);			
			// No postings means no result row and no analysis records for this order.
			if (dt.size() == 0)
				return;
			// lastSettledPeriod 0 never equals a previous-period code, so saveSettleResult always
			// reads the previous period's analysis record to compute the change.
			this.saveSettleResult("04", orderID, "CO_ProductionOrder__Dic", dt, 0, this.resultsAnalysisVersionID, eca);
			newContext.setComplete(); //表示处理完成
		}catch(Exception e) {
			if (newContext != null){
				newContext.setFail();	// 处理失败
				if (!isTackBack)
				{
					int row = this.failTable.append();
					this.failTable.setString(row, "FailOrderCategory", "04");
					this.failTable.setString(row, "FailOrdrDocNumber", ecoPO.getDocumentNumber());
					this.failTable.setLong(row, "FailProductionOrderID", orderID);
					this.failTable.setString(row, "FailReason", e.getMessage());
				}else
					throw e; // 抛出异常
			}
		}finally{
			if (newContext != null)
				newContext.close();
			if (lockManage != null)
				lockManage.unLock();
		}
	}
	/**
	 * Loads the production order by OID and delegates inside the caller's context.
	 */
	private void settleProductionOrderById(Long orderID, boolean isTackBack, RichDocumentContext newContext) throws Throwable {
		EPP_ProductionOrder po = EPP_ProductionOrder.load(this.getMidContext(), orderID);
		this.settleProductionOrder(po, isTackBack, newContext);
	}

	/**
	 * Settles one production order inside the given context. Orders delivered or technically
	 * completed by period end only get the WIP release voucher (when WIP is active); the others
	 * have their postings since the last settlement summed and routed either to period
	 * distribution (rule PP2) or to the row-mark analysis plus the WIP quantity voucher.
	 */
	private void settleProductionOrder(EPP_ProductionOrder po, boolean isTackBack, RichDocumentContext newContext) throws Throwable {
		Long orderID = po.getOID();
		EntityContextAction eca = new EntityContextAction(newContext);
		// 系统状态 DLV 与 TECO
		SystemStatus dlvStatus = SystemStatus.loader(newContext).Code("DLV").loadNotNull();
		SystemStatus tecoStatus = SystemStatus.loader(newContext).Code("TECO").loadNotNull();
		Long dlvID = dlvStatus.getID();
		Long tecoID = tecoStatus.getID();
		// Flags come from the order's system-status rows for DLV and TECO; 1 means the status is
		// selected.
		int isDlv = EGS_ObjectSystemStatus4Bill.loader(newContext).SOID(orderID).SystemStatusID(dlvID).loadFirst().getIsStatusSelect();
		int isTeco = EGS_ObjectSystemStatus4Bill.loader(newContext).SOID(orderID).SystemStatusID(tecoID).loadFirst().getIsStatusSelect();
		// Finished orders: DLV selected with confirm end date on or before period end, or TECO
		// selected with TECO date on or before period end; such an order produces no result row,
		// only the release of earlier WIP.
		if ((isDlv == 1 && po.getConfirmEndDate() <= this.periodLastDate) || (isTeco == 1 && po.getOrderTecoDate() <= this.periodLastDate)) {
			// 订单已在本期之前完成，仅需处理在制品结转
			if (this.isWIPActive) {
				// 在制品结转
				this.settleWIPVoucher(po, eca);
			}
			return;
		}
		int filterPeriod = fiscalYear * 1000 + fiscalPeriod;
		int lastSettledPeriod = 0;
		// Latest settlement before the run period, ignoring reversal documents, reversed documents
		// and WIP settlements; the list is sorted ascending, so the last element is the most
		// recent one.
		List<ECO_SettleVoucherHead> pioList = ECO_SettleVoucherHead.loader(newContext).IsReversalDoc(0).IsReverse(0).IsWIPSettle(0)
				.OrderID(orderID).HeadFiscalYearPeriod("<",filterPeriod).orderBy("HeadFiscalYearPeriod").loadList();
		if (pioList != null && pioList.size() > 0)
			lastSettledPeriod = pioList.get(pioList.size() - 1).getHeadFiscalYearPeriod(); // 上次结算期间
		
		SqlString sqlSettled = new SqlString();
		sqlSettled.append("Select ItemControllingAreaID,CostElementID,ItemCOACCurrencyID,sum(case when direction=1 then ItemCOACMoney else -ItemCOACMoney end) money from ECO_VoucherDtl ")
			.append(" Where recordType=4 and DCIndicator<>'A' and ItemVersionID=").appendPara(controllingVersionID)
			.append(" and OrderID=").appendPara(orderID).append(" and ItemFiscalYearPeriod<=").appendPara(filterPeriod);
		// Only postings after the last settlement up to the run period are summed: with last
		// settlement code L and run code R, periods after L through R count; with no settlement
		// found, everything up to R counts.
		if (lastSettledPeriod > 0)
			sqlSettled.append(" and ItemFiscalYearPeriod>").appendPara(lastSettledPeriod);
		sqlSettled.append(" group by ItemControllingAreaID,CostElementID,ItemCOACCurrencyID");
		DataTable dt = newContext.getResultSet(sqlSettled);
		// Nothing posted since the last settlement: this period's WIP analysis rows (value type
		// 32) for the order are deleted, except in test runs, and no result row is added.
		if (dt.size() == 0) {
			// 清空分析数据
			if (!this.isRunTest) {
				SqlString sqlDel = new SqlString();
				sqlDel.append("Delete from ECO_ResultsAnalysis Where ValueType=32 ")
					.append(" and ProductionOrderID=").appendPara(orderID)
					.append(" and FiscalYear=").appendPara(fiscalYear)
					.append(" and FiscalPeriod=").appendPara(fiscalPeriod);
				eca.getMidContext().executeUpdate(sqlDel);
				newContext.executeUpdate(new SqlString().append("Delete from ECO_PPOrderResultsAnalysis Where ValueType=32 ")
					.append(" and ProductionOrderID=").appendPara(orderID)
					.append(" and FiscalYear=").appendPara(fiscalYear)
					.append(" and FiscalPeriod=").appendPara(fiscalPeriod));
			}
			return;
		}
		// 分期单据
		Long activeVersionID = resultsAnalysisVersionID;
		// PP2 orders get a period WIP money voucher instead of the row-mark analysis and never
		// reach the WIP quantity voucher.
		if (po.getDistributionRule().equalsIgnoreCase("PP2")) {
			this.distributeWIPByPeriod(po, dt, activeVersionID, eca);
		}else {
			// calculateWIPVoucher receives lastSettledPeriod to decide whether the previous
			// period's WIP voucher is read.
			this.saveSettleResult("10", orderID, "PP_ProductionOrder__Dic", dt, lastSettledPeriod, activeVersionID, eca);
			// 在制品结转
			if (this.isWIPActive)
				this.calculateWIPVoucher(po, lastSettledPeriod, eca);
		}
	}
	
	// 分期单据
	private void distributeWIPByPeriod(EPP_ProductionOrder po, DataTable dt, Long activeVersionID, EntityContextAction eca) throws Throwable {
		// Values WIP from a material estimate: for each estimate line, progress beyond completed
		// output times the line's amount per lot size. It writes a CO_PeriodDistributeWIPVoucher
		// and one CO_PPOrderResultsAnalysis record whose product value is estimate price times
		// completed quantity. It returns without a result row when no valid estimate exists for
		// the plant and product.
		BigDecimal orderAllDiffMoney = BigDecimal.ZERO;
		// Totals the signed balances of all posting groups; the controlling area of the last row
		// read is kept for the voucher and analysis heads.
		dt.beforeFirst();
		while(dt.next()) {
			this.controllingAreaID = dt.getLong("ItemControllingAreaID");;
			orderAllDiffMoney = orderAllDiffMoney.add(dt.getNumeric("Money"));
		}
		Long planIssueDate = po.getPlanIssuedDate();
		Long orderID = po.getOID();
		String documentNumber = po.getDocumentNumber();
		Long productMaterialID = po.getMaterialID();
		PeriodFormula f = new PeriodFormula(eca);
		// The estimate is first sought for the fiscal period of the order's planned issue date,
		// not for the run period.
		int issuedFiscalYear = f.getYearByDate(this.periodTypeID, planIssueDate);
		int issuedFiscalPeriod = f.getPeriodByDate(this.periodTypeID, planIssueDate);
		// 读取物料估算单
		Long materialEstimateVoucherID = 0L;
		ECO_MaterialEstimateVoucherH mev = ECO_MaterialEstimateVoucherH.loader(eca.getMidContext()).PlantID(this.plantID).EstimateMaterialID(productMaterialID)
				.FiscalYear(issuedFiscalYear).FiscalPeriod(issuedFiscalPeriod).IsValID(1).load();
		// Fallback: the valid estimate for the plant and product with the latest
		// CostingValidDateFrom, regardless of period.
		if (mev == null){
			mev = ECO_MaterialEstimateVoucherH.loader(eca.getMidContext()).PlantID(this.plantID).EstimateMaterialID(productMaterialID)
					.IsValID(1).orderBy("CostingValidDateFrom").desc().loadFirst();
			if (mev != null)
				materialEstimateVoucherID = mev.getOID();
		}else {
			materialEstimateVoucherID = mev.getOID();
		}
		// No estimate found at all: the order is skipped silently, without a result row or a
		// failure row.
		if (materialEstimateVoucherID.longValue() == 0)
			return;
		CO_MaterialEstimateVoucher meVoucher = CO_MaterialEstimateVoucher.load(eca.getMidContext(), materialEstimateVoucherID);
		// 以完工入库数量为准
		int filterPeriod = this.fiscalYear * 1000 + this.fiscalPeriod;
		BigDecimal materialQty = BigDecimal.ZERO;
		// Completed quantity is the net of all the order's material documents for the product up
		// to the run period: direction 1 adds, any other direction subtracts; e.g. 100 and 10 in
		// direction 1 plus 10 in another direction give 100.
		List<EMM_MaterialDocument> mds = EMM_MaterialDocument.loader(eca.getMidContext()).OrderNo(orderID).MaterialID(productMaterialID).loadList();
		if (mds != null && mds.size() > 0) {
			for (EMM_MaterialDocument md : mds) {
				int docPeriod = md.getFiscalYear() * 1000 + md.getFiscalPeriod();
				if (docPeriod <= filterPeriod) {
					if (md.getDirection() == 1)
						materialQty = materialQty.add(md.getBaseQuantity());
					else
						materialQty = materialQty.subtract(md.getBaseQuantity());
				}
			}
		}		
		// Product value = estimate material price × completed quantity, e.g. price 2.5 × 100 =
		// 250.
		BigDecimal materialMoney = meVoucher.getMaterialPrice().multiply(materialQty);
		SqlString sqlConfirm = new SqlString();
		// Confirmed quantity per process up to period end; ordering by ProcessIndex makes the
		// first row the first process, which is remembered for non-activity lines.
		sqlConfirm.append("Select ProcessIndex,sum(ConfirmQuantity) ConfirmQuantity  from EPP_ProcessConfirm ")
			.append(" Where ProductionOrderID=").appendPara(orderID)
			.append(" and ConfirmDate<=").appendPara(this.periodLastDate)
			.append(" group by ProcessIndex order by ProcessIndex"); 
		DataTable processConfirmDt = eca.getMidContext().getResultSet(sqlConfirm);
		HashMap<String,BigDecimal> confirmQtyMap = new HashMap<String,BigDecimal>();
		int i = 0;
		String fisrtProcessIndex = null;
		processConfirmDt.beforeFirst();
		while (processConfirmDt.next()) {
			if (i == 0) {
				i++;
				fisrtProcessIndex = processConfirmDt.getString("ProcessIndex");
			}
			confirmQtyMap.put(processConfirmDt.getString("ProcessIndex"), processConfirmDt.getNumeric("ConfirmQuantity"));
		}
		// Every line is scaled by the estimate's lot size, so a zero lot size makes divide throw
		// ArithmeticException and the order fails.
		BigDecimal estQuantity = meVoucher.getLotSize();
		BigDecimal allWIPMoney = BigDecimal.ZERO;
		CO_PeriodDistributeWIPVoucher voucher = newBillEntity(CO_PeriodDistributeWIPVoucher.class);
		voucher.setClientID(eca.getMidContext().getClientID());
		voucher.setFiscalYear(this.fiscalYear);
		voucher.setFiscalPeriod(this.fiscalPeriod);
		voucher.setProductionOrderID(orderID);
		voucher.setProductionOrderNumber(documentNumber);
		voucher.setHeadControllingAreaID(this.controllingAreaID);
		voucher.setPlantID(this.plantID);
		voucher.setProductMaterialID(productMaterialID);
		voucher.setIsValID(1);
		for (ECO_MaterialEstimateVoucherDtl estDtl : meVoucher.eco_materialEstimateVoucherDtls()) {
			ECO_PeriodDistributeWIPVchDtl dtl = voucher.newECO_PeriodDistributeWIPVchDtl();
			dtl.setCostElementID(estDtl.getCostElementID());
			dtl.setActivityTypeID(estDtl.getActivityTypeID());
			dtl.setCostCenterID(estDtl.getCostCenterID());
			dtl.setMaterialID(estDtl.getMaterialID());
			dtl.setObjectType(estDtl.getObjectType());
			dtl.setObjResource(estDtl.getObjResource());
			dtl.setUntID(estDtl.getUntID());
			String processNo = null;
			// Activity lines (object type E) follow their own process's confirmations; material
			// and overhead lines follow the first process. With no confirmations the first process
			// stays null, and those lines get zero confirmed quantity.
			if (estDtl.getObjectType().equalsIgnoreCase("E"))
				processNo = estDtl.getProcessNo();
			else  //物料、制造费用按第一道工序的进度计算在制品
				processNo = fisrtProcessIndex;
			dtl.setProcessNo(processNo);
			BigDecimal processConfirmQty = BigDecimal.ZERO, wipQuantity = BigDecimal.ZERO, wipMoney = BigDecimal.ZERO;
			if (confirmQtyMap.containsKey(processNo))
				processConfirmQty = confirmQtyMap.get(processNo);
			// WIP exists only while confirmed ≥ completed; e.g. confirmed 120, completed 100, line
			// quantity 3, line money 50, lot size 10 → quantity 20×3/10 = 6.00 and money 20×50/10
			// = 100.00 (2 decimals, half-up). Confirmed below completed leaves both at zero.
			if (processConfirmQty.compareTo(materialQty) >= 0) {
				wipQuantity = processConfirmQty.subtract(materialQty).multiply(estDtl.getQuantity()).divide(estQuantity,2,RoundingMode.HALF_UP);
				wipMoney = processConfirmQty.subtract(materialQty).multiply(estDtl.getTotalMoney()).divide(estQuantity,2,RoundingMode.HALF_UP);
			}
			allWIPMoney = allWIPMoney.add(wipMoney);
			dtl.setWIPMoney(wipMoney);
			dtl.setWIPQuantity(wipQuantity);
		}
		
		// 保存
		if (!this.isRunTest) {
			// Valid period vouchers already stored for the order and run period are invalidated
			// before the new one is saved, so only the latest stays valid; test runs save no
			// voucher.
			this.invalidatePeriodWIPVoucherHeads(orderID, eca);
			resetPeriodDtlSequence(voucher);
			eca.save(voucher);
		}
		
		// The previous period's WIP analysis of the order feeds the change amount; without one,
		// the change equals the whole WIP money.
		ECO_PPOrderResultsAnalysis pol = ECO_PPOrderResultsAnalysis.loader(this.getMidContext()).ProductionOrderID(orderID)
				.FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).ValueType(32).load();
		int row = this.resultTable.append();
		this.resultTable.setLong(row, "OID", orderID);
		this.resultTable.setString(row, "OrderCategory", "10");
		this.resultTable.setString(row, "ProductionOrderIDItemKey", "PP_ProductionOrder__Dic");
		this.resultTable.setLong(row, "PRODUCTIONORDERID", orderID);
		this.resultTable.setInt(row, "FiscalYear", fiscalYear);
		this.resultTable.setInt(row, "FiscalPeriod", fiscalPeriod);
		this.resultTable.setNumeric(row, "DIFFMONEY", allWIPMoney);
		if (pol == null)
			this.resultTable.setNumeric(row, "DiffChangeMoney", allWIPMoney);
		else
			this.resultTable.setNumeric(row, "DiffChangeMoney", allWIPMoney.subtract(pol.getDiffMoney()));
		if (this.isRunTest)
			return;
		// This version's existing WIP analysis for the order and period is deleted first, so
		// rerunning the period replaces it instead of adding a second record.
		SqlString sqlDel = new SqlString();
		sqlDel.append("Delete from ECO_PPOrderResultsAnalysis Where ValueType=32 and ResultsAnalysisVersionID=").appendPara(activeVersionID)
			.append(" and ProductionOrderID=").appendPara(orderID)
			.append(" and FiscalYear=").appendPara(fiscalYear)
			.append(" and FiscalPeriod=").appendPara(fiscalPeriod);
		eca.getMidContext().executeUpdate(sqlDel);
		// 生产订单分析
		CO_PPOrderResultsAnalysis pob = newBillEntity(CO_PPOrderResultsAnalysis.class);
		ECO_PPOrderResultsAnalysis po_r = pob.newECO_PPOrderResultsAnalysis();
		po_r.setControllingAreaID(controllingAreaID);
		po_r.setResultsAnalysisVersionID(activeVersionID);
		po_r.setFiscalYear(fiscalYear);
		po_r.setFiscalPeriod(fiscalPeriod);
		po_r.setProductionOrderID(orderID);
		po_r.setTranCode("KABG");		// 成本控制结转借贷科目
		po_r.setValueType(32);			// 在制品
		po_r.setDiffMoney(allWIPMoney);			// 差异
		if (pol == null)
			po_r.setDiffChangeMoney(allWIPMoney);
		else
			po_r.setDiffChangeMoney(allWIPMoney.subtract(pol.getDiffMoney()));
		po_r.setProductMoney(materialMoney);	// 在产品价值
		po_r.setOrderDiffMoney(orderAllDiffMoney); // 订单累计差异
		// ProductDiffMoney is the order's cumulative difference minus WIP money; e.g. difference
		// 1000 and WIP 100 → 900.
		po_r.setProductDiffMoney(orderAllDiffMoney.subtract(allWIPMoney));// 在产品
		eca.noCacheSave(pob);
	}
	// 重排分期在制品明细序号
	private void resetPeriodDtlSequence(CO_PeriodDistributeWIPVoucher voucher) throws Throwable {
		// Numbers detail rows 1..n in their current order before saving.
		int i = 1;
		for (ECO_PeriodDistributeWIPVchDtl dtl : voucher.eco_periodDistributeWIPVchDtls()) {
			dtl.setSequence(i);
			i++;		
		}
	}
	
	// 保存结算分析结果
	private void saveSettleResult(String orderCategory, Long orderID, String itemKey, DataTable pmDt, int lastSettledPeriod, Long activeVersionID, EntityContextAction eca) throws Throwable {
		// Adds one result row and, outside test runs, replaces this period's WIP analysis for the
		// order: one CO_PPOrderResultsAnalysis total and CO_ResultsAnalysis records per WIP row
		// mark. Positive balances are grouped by the row mark their cost element maps to, and the
		// total signed balance is then spread over the row marks in proportion to those positive
		// amounts.
		valueByCostCenterCache = new HashMap<Long,BigDecimal>();
		BigDecimal allDiffMoney = BigDecimal.ZERO;
		BigDecimal allPositiveMoney = BigDecimal.ZERO;
		// 按在制品行标识归集			
		int i = 0;
		while (i < pmDt.size()) {
			// Zero balances are skipped; negative balances lower the total but get no row mark, so
			// only cost elements with a positive balance need a row-mark assignment, and a
			// positive one without an assignment throws.
			if (pmDt.getNumeric(i, "Money").compareTo(BigDecimal.ZERO) != 0) {
				this.controllingAreaID = pmDt.getLong(i, "ItemControllingAreaID");
				Long costElementID = pmDt.getLong(i, "CostElementID");
				BigDecimal money = pmDt.getNumeric(i, "Money");
				allDiffMoney = allDiffMoney.add(money);
				// 本地化成本要素*资本化行标识关系
				if (money.compareTo(BigDecimal.ZERO) > 0) {
					allPositiveMoney = allPositiveMoney.add(money);
					// The lookup is cached per cost element, so repeated elements across orders do
					// not reload assignments.
					Long rowMarketID = this.getWIPRowMarkByCostElement(costElementID, resultsAnalysisVersionID);
					
					// Accumulates per row mark; e.g. two cost elements of 200 and 100 mapping to
					// the same row mark give one entry of 300.
					if (valueByCostCenterCache.containsKey(rowMarketID)) {
						BigDecimal _money = TypeConvertor.toBigDecimal(valueByCostCenterCache.get(rowMarketID)).add(money);
						valueByCostCenterCache.remove(rowMarketID);
						valueByCostCenterCache.put(rowMarketID, _money);
					}else
						valueByCostCenterCache.put(rowMarketID, money);
				}
			}
			i++;
		}
		ECO_PPOrderResultsAnalysis pol = null;
		// When the last settlement was exactly the previous period, no previous record is read and
		// the change equals the whole amount, matching the posting sum that then starts after that
		// period.
		if (lastSettledPeriod != this.previousFiscalYear * 1000 + this.previousFiscalPeriod)
			pol = ECO_PPOrderResultsAnalysis.loader(eca.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.previousFiscalYear)
					.FiscalPeriod(this.previousFiscalPeriod).ValueType(32).load();
		int row = this.resultTable.append();
		this.resultTable.setLong(row, "OID", orderID);
		this.resultTable.setString(row, "OrderCategory", orderCategory);
		this.resultTable.setString(row, "ProductionOrderIDItemKey", itemKey);
		this.resultTable.setLong(row, "PRODUCTIONORDERID", orderID);
		this.resultTable.setInt(row, "FiscalYear", fiscalYear);
		this.resultTable.setInt(row, "FiscalPeriod", fiscalPeriod);
		this.resultTable.setNumeric(row, "DIFFMONEY", allDiffMoney);
		if (pol == null)
			this.resultTable.setNumeric(row, "DiffChangeMoney", allDiffMoney);
		else
			this.resultTable.setNumeric(row, "DiffChangeMoney", allDiffMoney.subtract(pol.getDiffMoney()));
		
		// Test runs stop here, after the result row, so nothing is deleted or saved.
		if (this.isRunTest)
			return;
		
		// This period's WIP analysis in both tables is deleted for this version and order before
		// new records are saved, so reruns replace rather than duplicate.
		SqlString sqlDel = new SqlString();
		sqlDel.append("Delete from ECO_ResultsAnalysis Where ValueType=32 and ResultsAnalysisVersionID=").appendPara(activeVersionID)
			.append(" and ProductionOrderID=").appendPara(orderID)
			.append(" and FiscalYear=").appendPara(fiscalYear)
			.append(" and FiscalPeriod=").appendPara(fiscalPeriod);
		eca.getMidContext().executeUpdate(sqlDel);
		eca.getMidContext().executeUpdate(new SqlString().append("Delete from ECO_PPOrderResultsAnalysis Where ValueType=32 and ResultsAnalysisVersionID=").appendPara(activeVersionID)
			.append(" and ProductionOrderID=").appendPara(orderID)
			.append(" and FiscalYear=").appendPara(fiscalYear)
			.append(" and FiscalPeriod=").appendPara(fiscalPeriod));
		// 生产订单分析
		CO_PPOrderResultsAnalysis pob = eca.newBillEntity(CO_PPOrderResultsAnalysis.class);
		ECO_PPOrderResultsAnalysis po_r = pob.newECO_PPOrderResultsAnalysis();
		po_r.setControllingAreaID(controllingAreaID);
		po_r.setResultsAnalysisVersionID(activeVersionID);
		po_r.setFiscalYear(fiscalYear);
		po_r.setFiscalPeriod(fiscalPeriod);
		po_r.setOrderCategory(orderCategory);
		po_r.setProductionOrderID(orderID);
		po_r.setProductionOrderIDItemKey(itemKey);
		po_r.setTranCode("KABG");		// 成本控制结转借贷科目
		po_r.setValueType(32);			// 在制品
		po_r.setDiffMoney(allDiffMoney);			// 差异
		if (pol == null)
			po_r.setDiffChangeMoney(allDiffMoney);
		else
			po_r.setDiffChangeMoney(allDiffMoney.subtract(pol.getDiffMoney()));
		eca.save(pob);
		
		boolean hasItem = false;
		CO_ResultsAnalysis ra = eca.newBillEntity(CO_ResultsAnalysis.class);
		// Running remainder: each allocated amount is subtracted from diffAllocMoney, so the last
		// entry takes what is left and the parts add up exactly to the total.
		BigDecimal positiveAllocMoney = allPositiveMoney;// 保存在展开循环中
		BigDecimal diffAllocMoney = allDiffMoney; // 保存在展开循环中
		Iterator it = valueByCostCenterCache.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Long wipRowMarkID = TypeConvertor.toLong(entry.getKey());
			BigDecimal money = TypeConvertor.toBigDecimal(entry.getValue());
			ECO_ResultsAnalysis rr = ra.newECO_ResultsAnalysis();
			BigDecimal allocMoney = new BigDecimal(0);
			// e.g. row marks with positive 300 and 100 and a total balance of 320 (a −80 posting
			// elsewhere): the first entry iterated gets 300×320/400 = 240.00 and the last gets
			// 320−240 = 80. Which entry is last follows HashMap iteration order; entries exist
			// only when positive money was added, so the divisor is never zero.
			if (it.hasNext()) {
				// 按正数金额比例分摊总金额 ##.00，余额归最后一行
				allocMoney = money.multiply(allDiffMoney).divide(positiveAllocMoney,2,RoundingMode.HALF_UP);
				diffAllocMoney = diffAllocMoney.subtract(allocMoney);
			}else
				allocMoney = diffAllocMoney;
			rr.setControllingAreaID(controllingAreaID);
			rr.setResultsAnalysisVersionID(activeVersionID);
			rr.setFiscalYear(fiscalYear);
			rr.setFiscalPeriod(fiscalPeriod);
			rr.setOrderCategory(orderCategory);
			rr.setProductionOrderID(orderID);
			rr.setProductionOrderIDItemKey(itemKey);
			rr.setTranCode("KABG");		// 成本控制结转借贷科目
			rr.setValueType(32);		// 在制品
			rr.setWIPRowMarkID(wipRowMarkID);	// 资本化行标识
			rr.setDiffMoney(allocMoney);	// 在制品
			// 读取上期记录
			ECO_ResultsAnalysis pr = ECO_ResultsAnalysis.loader(eca.getMidContext()).ProductionOrderID(orderID)
					.FiscalYear(this.previousFiscalYear).FiscalPeriod(this.previousFiscalPeriod).WIPRowMarkID(wipRowMarkID).ValueType(32).load();
			// Change per row mark is measured against the previous period's record for the same
			// row mark; without one, the whole allocation counts as change.
			if (pr == null)
				rr.setDiffChangeMoney(allocMoney); // 本期变化金额
			else
				rr.setDiffChangeMoney(allocMoney.subtract(pr.getDiffMoney())); // 本期变化金额
			// The results-analysis bill is saved only when at least one row-mark record was added.
			hasItem = true;
		}
		// 保存
		if (hasItem)
			eca.noCacheSave(ra);
			
		return;
	}
	// 初始化结果表
	private void initResultTables() throws Throwable {
		// Both tables are generated from the CO_WIPCalculateResult form's metadata, so their
		// columns match the result form they are later bound to; existing tables are kept, so
		// repeated runs on the same instance append to them.
		if (this.resultTable == null)
			this.resultTable =  ERPDataTableUtil.generateDataTable(CO_WIPCalculateResult.metaForm(this.getMidContext()), "Table0_CO_WIPCalculateResult");  
		if (this.failTable == null)
			this.failTable =  ERPDataTableUtil.generateDataTable(CO_WIPCalculateResult.metaForm(this.getMidContext()), "Table1_CO_WIPCalculateResultFa");
	}
	// 获得在制品指标
	private Long getWIPRowMarkID(int wipCostElementID, Long activeVersionID) throws Throwable {
		Long wipRowMarkID = 0L;
		String cev_key = "";
		cev_key = wipCostElementID + "_" + activeVersionID;
		if (this.wipRowMarkCache.containsKey(cev_key))
			wipRowMarkID = TypeConvertor.toLong(this.wipRowMarkCache.get(cev_key));
		else{
			// 读取行标识与在制品成本要素的对应
			List<ECO_WIPRowMarkAssignAccount> mappings =  ECO_WIPRowMarkAssignAccount.loader(this.getMidContext()).ControllingAreaID(this.controllingVersionID)
					.ResultsAnalysisVersionID(activeVersionID).CostType("K").loadList();
			for (ECO_WIPRowMarkAssignAccount m : mappings){
				String mappingKey = m.getWIPRowMarkID() + "_" + activeVersionID;
				wipRowMarkCache.put(mappingKey, m.getWIPCostElementID());
			}
			if (this.wipRowMarkCache.containsKey(cev_key))
				wipRowMarkID = TypeConvertor.toLong(this.wipRowMarkCache.get(cev_key));
		}
		return wipRowMarkID;
	}
		
	// 根据成本要素匹配资本化行标识
	private Long getWIPRowMarkByCostElement(Long costElementID, Long versionID) throws Throwable {
		// Maps a cost element to a WIP row mark by prefix: among the assignments of the current
		// controlling area and version, in load order, the first whose cost element string starts
		// the element's UseCode wins; e.g. UseCode 500100 matches an assignment of 5001. No match
		// throws with the element's code.
		Long rowMarkID = 0L;
		String mark_key = costElementID + "_" + versionID; // 成本要素_版本
		if (costElementWIPRowMarkCache.containsKey(mark_key))
			rowMarkID = TypeConvertor.toLong(costElementWIPRowMarkCache.get(mark_key));
		else {
			String costElementNo = ECO_CostElement.load(this.getMidContext(), costElementID).getUseCode();
			List<ECO_CostEleAssignWIPRowMark> rowMark = ECO_CostEleAssignWIPRowMark.loader(this.getMidContext())
					.ControllingAreaID(this.controllingAreaID).ResultsAnalysisVersionID(versionID).loadList();
			if (rowMark != null && rowMark.size() > 0) {
				// 按左匹配： 成本要素 与资本化行标识中的成本要素一致
				for (ECO_CostEleAssignWIPRowMark rm : rowMark){
					// Left-prefix match: a shorter assignment string covers every cost element
					// that begins with it, so the load order decides between overlapping prefixes.
					if (costElementNo.startsWith(rm.getCostElement())) {
						rowMarkID = rm.getCaptial_WIPRowMarkID();
						costElementWIPRowMarkCache.put(mark_key, rowMarkID);
						break;
					}
				}
			}
			if (rowMarkID <= 0)
				throw new Exception("成本要素"+ costElementNo + "没有设置对应的行标识");
		}
		return rowMarkID;
	}
	
	// 在制品结转
	private void settleWIPVoucher(EPP_ProductionOrder po, EntityContextAction eca) throws Throwable {
		// For orders finished by period end: writes a current-period voucher that zeroes every
		// non-zero period quantity of the previous period's valid voucher and books its negative
		// as the change, releasing the WIP. Without a previous voucher, only the current period's
		// valid heads are invalidated.
		Long orderID = po.getOID();
		CO_WIPVoucher wipVoucher = CO_WIPVoucher.loader(eca.getMidContext()).FiscalYear(this.previousFiscalYear)
				.FiscalPeriod(this.previousFiscalPeriod).ProductionOrderID(orderID).IsValID(1).load();
		// No previous WIP means nothing to release; any voucher already stored for this period is
		// still invalidated so a rerun leaves none valid.
		if (wipVoucher == null) {
			// 清空相关的有效订单的在制品参数
			this.invalidateWIPVoucherHeads(orderID, eca);
			return;
		}
		CO_WIPVoucher newWIPVoucher = eca.newBillEntity(CO_WIPVoucher.class);
		newWIPVoucher.setClientID(eca.getMidContext().getClientID());
		newWIPVoucher.setFiscalYear(fiscalYear);
		newWIPVoucher.setFiscalPeriod(fiscalPeriod);
		newWIPVoucher.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		newWIPVoucher.setHeadControllingAreaID(this.controllingAreaID);
		newWIPVoucher.setPlantID(this.plantID);
		newWIPVoucher.setProductionOrderID(orderID);
		newWIPVoucher.setProductionOrderNumber(po.getDocumentNumber());
		newWIPVoucher.setProductMaterialID(po.getMaterialID());
		newWIPVoucher.setValuationTypeID(po.getValuationTypeID());
		newWIPVoucher.setIsValID(1);		
		// 冲销上期在制品
		for (ECO_WIPVoucherDtl wd : wipVoucher.eco_wIPVoucherDtls()){
			ECO_WIPVoucherDtl d = newWIPVoucher.newECO_WIPVoucherDtl();
			copyDtlFields(d, wd);
			d.setItemFiscalYear(wd.getItemFiscalYear());
			d.setObjectType(wd.getObjectType());
			d.setObjResource(wd.getObjResource());
			d.setMaterialID(wd.getMaterialID());
			d.setActivityTypeID(wd.getActivityTypeID());
			d.setCostCenterID(wd.getCostCenterID());
			boolean hasLine = false;
			// Columns WIPQuantity1..12 and WIPChangeQuantity1..12 hold one value per fiscal
			// period; e.g. a previous period 3 quantity of 40 becomes quantity 0 with change −40.
			for (int i = 1; i <= 12; i++) {
				BigDecimal wipQty = TypeConvertor.toBigDecimal(wd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
				if (wipQty.compareTo(BigDecimal.ZERO) == 0) {
					d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
					d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), BigDecimal.ZERO);
				} else {
					hasLine = true;
					d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
					d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), wipQty.negate());					
				}
			}
			// Lines whose twelve columns were all zero have nothing to release and are removed
			// from the new voucher.
			if (!hasLine)
				newWIPVoucher.deleteECO_WIPVoucherDtl(d);
		}
		// 清空相关的有效订单的在制品参数
		this.invalidateWIPVoucherHeads(orderID, eca);
		// Invalidation runs just before the save, so a rerun leaves only the new voucher valid;
		// the new voucher is not stored yet and is not affected. An empty voucher is not saved,
		// and resetWIPDtlSequence supplies its document number from the OID.
		if (newWIPVoucher.eco_wIPVoucherDtls().size() > 0) {
			this.resetWIPDtlSequence(newWIPVoucher);
			eca.noCacheSave(newWIPVoucher);
		}
	}
	// 计算在制品
	private void calculateWIPVoucher(EPP_ProductionOrder po, int lastSettledPeriod, EntityContextAction eca) throws Throwable {
		// Builds the current-period WIP quantity voucher. Current-period material movements (per
		// material and per source) and activity confirmations (per cost center_activity type) give
		// what entered WIP; BOM and routing give planned quantities that, scaled by the period's
		// product output, count as settled out. Prior balances are consumed first-in-first-out
		// against the settled quantity, and input above it goes into the run period's column.
		Long orderID = po.getOID();
		Long productMaterialID = po.getMaterialID();
		// 读取上期在制品存量
		ECO_WIPVoucherHead wipVoucher = null;
		// The previous voucher is not read when the last settlement was the previous period; every
		// key is then treated as new this period.
		if (lastSettledPeriod != this.previousFiscalYear * 1000 + this.previousFiscalPeriod)
			wipVoucher = ECO_WIPVoucherHead.loader(eca.getMidContext()).FiscalYear(this.previousFiscalYear)
					.FiscalPeriod(this.previousFiscalPeriod).ProductionOrderID(orderID).IsValID(1).load();
		// 判断产品是否全月整收物料
		CO_ProductionOrderFormula pof = new CO_ProductionOrderFormula(eca.getMidContext());
		pof.isFullMonthMaterial(po.getProductPlantID(), productMaterialID);
		HashMap<String,BigDecimal> allWIPMap = new HashMap<String,BigDecimal>(); // 在制品数量
		HashMap<String,String> objectTypeMap = new HashMap<String,String>(); // <键, 对象类型 WM/WL>
		HashMap<String,MaterialProduceInfo> infoMap = new HashMap<String,MaterialProduceInfo>(); // 物料来源信息
		// materialObjectTypeMap links each material ID to the source keys it moved under;
		// materialQuantityMap holds the signed quantity per source key, allWIPMap the signed total
		// per material or cost center_activity key.
		HashMap<Long,HashMap<String,String>> materialObjectTypeMap = new HashMap<Long,HashMap<String,String>>();
		HashMap<String,BigDecimal> materialQuantityMap = new HashMap<String,BigDecimal>(); // <MaterialProduceInfo,WIPQty>
		List<EMM_MaterialDocument> mdList = EMM_MaterialDocument.loader(eca.getMidContext()).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod)
				.OrderNo(orderID).loadList();
		if (mdList != null && mdList.size() > 0) {
			for (EMM_MaterialDocument md : mdList) {
				Long materialID = md.getMaterialID();
				String mapKey = Long.toString(materialID);
				MaterialProduceInfo info = null;
				// Sales-order stock (E) adds the sales order, item ID and item sequence to the
				// source info; Q passes the identity ID again as the final argument; other values
				// carry only the identity.
				if (md.getSpecialIdentity().equalsIgnoreCase("E")) {
					ESD_SaleOrderDtl saleDtl = ESD_SaleOrderDtl.loader(eca.getMidContext()).OID(md.getIdentityID()).load();
					Long saleDtlID = saleDtl.getOID();
					Long saleID = saleDtl.getSOID();
					int saleDtlSequence = saleDtl.getSequence();
					info = MaterialProduceInfo.create(md.getPlantID(), materialID, md.getSpecialIdentity(),
							md.getIdentityID(), saleID, saleDtlID, saleDtlSequence, md.getValuationTypeID(), 0L);
				}else if  (md.getSpecialIdentity().equalsIgnoreCase("Q")){
					info = MaterialProduceInfo.create(md.getPlantID(), materialID, md.getSpecialIdentity(),
							md.getIdentityID(), 0L, 0L, 0, md.getValuationTypeID(), md.getIdentityID());
				}else
					info = MaterialProduceInfo.create(md.getPlantID(), materialID, md.getSpecialIdentity(),
							md.getIdentityID(), 0L, 0L, 0, md.getValuationTypeID(), 0L);
				String infoKey = info.toKey();
				if (!infoMap.containsKey(infoKey))
					infoMap.put(infoKey, info);
				if (materialObjectTypeMap.containsKey(materialID))
				{
					HashMap<String,String> map = materialObjectTypeMap.get(materialID);
					if (!map.containsKey(infoKey))
						map.put(infoKey, infoKey);
				}else{
					HashMap<String,String> map = new HashMap<String,String>();
					map.put(infoKey, infoKey);
					materialObjectTypeMap.put(materialID, map);
				}
				
				BigDecimal money = BigDecimal.ZERO;
				// Signs are opposite for product and components: direction 1 adds the product's
				// quantity but subtracts a component's, any other direction does the reverse; e.g.
				// a component moved 5 in direction 1 and 8 in another direction nets +3.
				if (md.getDirection() == 1){
					if (materialID.equals(productMaterialID))
						money = md.getBaseQuantity();
					else
						money = md.getBaseQuantity().negate();
				}else{
					if (materialID.equals(productMaterialID))
						money = md.getBaseQuantity().negate();
					else
						money = md.getBaseQuantity();
				}
				
				// The first movement of a material tags its key WM (material) in objectTypeMap;
				// later movements only add to the total.
				if (allWIPMap.containsKey(mapKey))
					allWIPMap.put(mapKey, TypeConvertor.toBigDecimal(allWIPMap.get(mapKey)).add(money));
				else{
					allWIPMap.put(mapKey, money);
					objectTypeMap.put(mapKey, "WM");
				}
				if (materialQuantityMap.containsKey(infoKey))
					materialQuantityMap.put(infoKey, TypeConvertor.toBigDecimal(materialQuantityMap.get(infoKey)).add(money));
				else
					materialQuantityMap.put(infoKey, money);
			}
		}
		// 工序确认
		List<EPP_ProcessConfirm> confirms = EPP_ProcessConfirm.loader(eca.getMidContext()).ProductionOrderID(orderID).WorkCenterID(">",0L).loadList();
		// Only confirmations with a work center count, and of those only the ones dated inside the
		// run period.
		if (confirms != null && confirms.size() > 0) {
			for (EPP_ProcessConfirm c :  confirms){
				Long workCenterID = c.getWorkCenterID();
				Long costCenterID = c.getCostCenterID();
				// 当期确认的
				if (c.getConfirmDate() < this.periodFirstDate || c.getConfirmDate() > this.periodLastDate)
					continue;
				// Activity quantities are keyed cost center_activity type, the same key format
				// used for routing plans and prior WL lines.
				List<EPP_ProcessConfirm_ActiveType> actives = EPP_ProcessConfirm_ActiveType.loader(eca.getMidContext()).SOID(c.getOID()).loadList();
				if (actives != null && actives.size() > 0) {
					for (EPP_ProcessConfirm_ActiveType a : actives){
						Long actieTypeID = a.getActivityTypeID();
						// 按成本中心统计
						String _actiMapKey = costCenterID + "_" + actieTypeID;
						BigDecimal _confirmQty = a.getConfirmActiveTypeQuantity();
						// Reversal confirmations subtract; e.g. 10 confirmed and a 4 reversal give
						// 6 for that cost center and activity type. A new key is tagged WL
						// (activity).
						if (c.getFromReverse() == 1)
							_confirmQty = _confirmQty.negate();
						
						if (allWIPMap.containsKey(_actiMapKey))
							allWIPMap.put(_actiMapKey, TypeConvertor.toBigDecimal(allWIPMap.get(_actiMapKey)).add(_confirmQty));
						else{
							allWIPMap.put(_actiMapKey, _confirmQty);
							objectTypeMap.put(_actiMapKey, "WL");
						}
					}
				}
			}
		}
		// The new voucher's head carries the run period, plant, order, product and the controlling
		// area held at this point.
		CO_WIPVoucher newWIPVoucher = eca.newBillEntity(CO_WIPVoucher.class);
		newWIPVoucher.setClientID(eca.getMidContext().getClientID());
		newWIPVoucher.setFiscalYear(this.fiscalYear);
		newWIPVoucher.setFiscalPeriod(this.fiscalPeriod);
		newWIPVoucher.setFiscalYearPeriod(this.fiscalYear * 1000 + this.fiscalPeriod);
		newWIPVoucher.setHeadControllingAreaID(this.controllingAreaID);
		newWIPVoucher.setPlantID(this.plantID);
		newWIPVoucher.setProductionOrderID(orderID);
		newWIPVoucher.setProductionOrderNumber(po.getDocumentNumber());
		newWIPVoucher.setProductMaterialID(po.getMaterialID());
		newWIPVoucher.setValuationTypeID(po.getValuationTypeID());
		// The document number is taken from the OID up front.
		newWIPVoucher.setDocumentNumber(newWIPVoucher.getOID().toString());
		newWIPVoucher.setIsValID(1);
		HashMap<String,BigDecimal> debitMap = new HashMap<String,BigDecimal>(); // <物料/成本中心_活动类型, 计划需求数量>
		// Planned quantities: BOM demand is summed per material ID, matching the material keys of
		// allWIPMap.
		List<EPP_ProductionOrder_BOM> boms = EPP_ProductionOrder_BOM.loader(eca.getMidContext()).SOID(orderID).loadList();
		for (EPP_ProductionOrder_BOM bom : boms){
			String mapKey = Long.toString(bom.getMaterialID());
			BigDecimal _debitValue = bom.getDemandQuantity();
			if (debitMap.containsKey(mapKey))
				debitMap.put(mapKey, debitMap.get(mapKey).add(_debitValue));
			else
				debitMap.put(mapKey, _debitValue);
		}
		// 活动类型
		List<EPP_ProductionOrder_Routing> routings = EPP_ProductionOrder_Routing.loader(eca.getMidContext()).SOID(orderID).loadList();
		List<EPP_ProductionOrder_ActiveType> activeTypes = EPP_ProductionOrder_ActiveType.loader(eca.getMidContext()).SOID(orderID).loadList();
		for (EPP_ProductionOrder_Routing r : routings){
			Long workCenterID = r.getWorkCenterID();
			Long costCenterID = r.getCostCenterID();
			// Activity rows belong to a routing row through POID; routing rows without activities
			// add nothing.
			List<EPP_ProductionOrder_ActiveType> _activeTypes = EntityUtil.filter(activeTypes,"POID",r.getOID());
			if (_activeTypes == null || _activeTypes.size() <= 0)
				continue;
			for (EPP_ProductionOrder_ActiveType a : _activeTypes){
				Long actieTypeID = a.getActivityTypeID();
				String mapKey = costCenterID + "_" + actieTypeID;
				// Planned activity per routing base unit, 2 decimals half-up, e.g. 30 per base 4 =
				// 7.50; a zero base quantity makes divide throw.
				BigDecimal _debitValue = a.getActiveTypeQuantity().divide(r.getBaseQuantity(),2,RoundingMode.HALF_UP);
				if (debitMap.containsKey(mapKey))
					debitMap.put(mapKey, debitMap.get(mapKey).add(_debitValue));
				else
					debitMap.put(mapKey, _debitValue);
			}
		}
		// receMap records keys already handled from the previous voucher so step 2 skips them.
		HashMap<String,String> receMap = new HashMap<String,String>();  // 已处理的键
		// 1. 读取上期在制品结存,继承性
		BigDecimal produceQuantity = BigDecimal.ZERO, originQuantity = BigDecimal.ZERO;
		// produceQuantity is the product's net movement this period from allWIPMap; originQuantity
		// is the order quantity, used as a divisor below, so a zero order quantity throws when a
		// material key is settled.
		produceQuantity = this.getQuantityOrZero(Long.toString(po.getMaterialID()), allWIPMap);
		originQuantity = po.getQuantity();
		if (wipVoucher != null) {
			Long wipVoucherHeadID = wipVoucher.getOID();
			// Sorted by object type, material, activity type and fiscal year, so the first line
			// met for a key has its earliest year, which the spread methods start from; receMap
			// then skips later lines of that key.
			List<ECO_WIPVoucherDtl> wipVoucherDtls = ECO_WIPVoucherDtl.loader(eca.getMidContext()).SOID(wipVoucherHeadID).orderBy("ObjectType").orderBy("MaterialID")
					.orderBy("ActivityTypeID").orderBy("ItemFiscalYear").loadList();
			BigDecimal WIPTotalOutQty = BigDecimal.ZERO, SettledTotalOutQty = BigDecimal.ZERO;
			if (wipVoucherDtls != null && wipVoucherDtls.size() > 0) {
				for (ECO_WIPVoucherDtl wvd : wipVoucherDtls){
					String objType = wvd.getObjectType();
					String mapKey = "";
					if (objType.equalsIgnoreCase("WM")) {
						// The product itself is never carried as WIP.
						if (wvd.getMaterialID().equals(productMaterialID))
							continue;
						mapKey = Long.toString(wvd.getMaterialID());
						if (receMap.containsKey(mapKey))
							continue;
						HashMap<String,String> hashCache = materialObjectTypeMap.get(wvd.getMaterialID());
						if (null == hashCache )
							hashCache = new HashMap<String,String>();
						
						// 物料折算数量分配
						WIPTotalOutQty = this.getQuantityOrZero(mapKey, allWIPMap);
						// Settled material quantity = planned demand × output / order quantity, 3
						// decimals; e.g. demand 200, output 30, order 100 → 60.000.
						SettledTotalOutQty = this.getQuantityOrZero(mapKey, debitMap).multiply(produceQuantity).divide(originQuantity,3,RoundingMode.HALF_UP);
						this.spreadMaterialWIPByYear(wvd.getMaterialID(), wvd.getItemFiscalYear(), infoMap, hashCache, materialQuantityMap, WIPTotalOutQty, SettledTotalOutQty, wipVoucherDtls, newWIPVoucher, eca);
						receMap.put(mapKey, mapKey);
					}else{ 
						Long activeTypeID = wvd.getActivityTypeID();
						Long costCenterID = wvd.getCostCenterID();
						mapKey = costCenterID + "_" + activeTypeID;
						if (receMap.containsKey(mapKey))
							continue;
						WIPTotalOutQty = this.getQuantityOrZero(mapKey, allWIPMap);
						// Settled activity quantity = planned quantity per base unit × output, 3
						// decimals; e.g. 7.50 × 30 = 225.000.
						SettledTotalOutQty = this.getQuantityOrZero(mapKey, debitMap).multiply(produceQuantity).setScale(3, RoundingMode.HALF_UP);
						
						this.spreadActivityWIPByYear(mapKey, wvd.getItemFiscalYear(), WIPTotalOutQty, SettledTotalOutQty, wipVoucherDtls, newWIPVoucher, eca);
						
						receMap.put(mapKey, mapKey);
					}
				}
			}
		}
		// 2. 本期发生
		Iterator it = allWIPMap.entrySet().iterator();
		// Step 2: keys not carried from the previous voucher are new this period, and a line is
		// added only for input above the settled quantity.
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String mapKey = TypeConvertor.toString(entry.getKey());// 物料ID或成本中心_活动类型
			if (receMap.containsKey(mapKey))
				continue;
			BigDecimal WIPTotalOutQty = this.getQuantityOrZero(mapKey, allWIPMap);
			if (TypeConvertor.toString(objectTypeMap.get(mapKey)).equalsIgnoreCase("WM")) {
				Long materialID = TypeConvertor.toLong(mapKey);
				// The product's own movement drives the settled quantity and never becomes a WIP
				// line.
				if (materialID.equals(productMaterialID))
					continue;
				// 物料折算数量分配
				BigDecimal SettledTotalOutQty = this.getQuantityOrZero(mapKey, debitMap).divide(originQuantity,3,RoundingMode.HALF_UP).multiply(produceQuantity).setScale(3, RoundingMode.HALF_UP);
				// Here demand is divided by the order quantity before multiplying, rounding to 3
				// decimals twice: 200/100 = 2.000 × 30 = 60.000, but 100/3 = 33.333 × 3 = 99.999.
				// Input 70 against settled 60 adds 10 spread over the material's sources; input at
				// or below settled adds nothing.
				if (WIPTotalOutQty.compareTo(SettledTotalOutQty) > 0)
					this.addMaterialWIPLine(materialID, infoMap, materialObjectTypeMap.get(materialID), materialQuantityMap, WIPTotalOutQty, SettledTotalOutQty, newWIPVoucher, eca);
				continue;
			}
			// Activity keys use the same per-unit formula as the carried case; e.g. 7.50 planned
			// per unit and output 30 → 225.000 settled.
			BigDecimal SettledTotalOutQty = this.getQuantityOrZero(mapKey, debitMap).multiply(produceQuantity).setScale(3, RoundingMode.HALF_UP);
			if (WIPTotalOutQty.compareTo(SettledTotalOutQty) > 0)
				this.addActivityWIPLine(mapKey, WIPTotalOutQty, SettledTotalOutQty, newWIPVoucher, eca);
		}
		
		// 清空相关的有效订单的在制品参数
		this.invalidateWIPVoucherHeads(orderID, eca);
		// Stored vouchers for the period are invalidated first, then the new voucher is saved only
		// if it has lines.
		if (newWIPVoucher.eco_wIPVoucherDtls().size() > 0) {
			this.resetWIPDtlSequence(newWIPVoucher);
			eca.noCacheSave(newWIPVoucher);
		}
	}
	// 补全单据编号并重排明细序号
	private void resetWIPDtlSequence(CO_WIPVoucher voucher) throws Throwable {
		String docNumber = voucher.getDocumentNumber();
		if (docNumber == null || docNumber.length() == 0)
			voucher.setDocumentNumber(voucher.getOID().toString());
		int i = 1;
		for (ECO_WIPVoucherDtl dtl : voucher.eco_wIPVoucherDtls()) {
			dtl.setSequence(i);
			i++;		
		}
	}
	
	// 作废流程与物料在制品头表
	private void invalidateWIPVoucherHeads(Long orderID, EntityContextAction eca) throws Throwable {
		// 清空相关的有效订单的在制品参数
		List<ECO_WIPVoucherHead> wipVList = ECO_WIPVoucherHead.loader(eca.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).IsValID(1).loadList();
		// Every valid WIP voucher head of the order for the run period is set invalid and saved
		// through the CO_WIPVoucher form; callers run this before saving the new voucher, so the
		// new one stays valid.
		if (wipVList == null || wipVList.size() == 0)
			return;
		for (ECO_WIPVoucherHead wv : wipVList ){
			wv.setIsValID(0);
			eca.save(wv, CO_WIPVoucher.class.getSimpleName());
		}
	}
	
	/**
	 * Same invalidation for the period WIP money vouchers, saved through the
	 * CO_PeriodDistributeWIPVoucher form.
	 */
	private void invalidatePeriodWIPVoucherHeads(Long orderID, EntityContextAction eca) throws Throwable {
		// 清空相关的有效订单的在制品参数
		List<ECO_PeriodDistributeWIPVchHead> wipVList = ECO_PeriodDistributeWIPVchHead.loader(eca.getMidContext()).ProductionOrderID(orderID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).IsValID(1).loadList();
		if (wipVList == null || wipVList.size() == 0)
			return;
		for (ECO_PeriodDistributeWIPVchHead wv : wipVList ){
			wv.setIsValID(0);
			eca.save(wv, CO_PeriodDistributeWIPVoucher.class.getSimpleName());
		}
	}
	// 新增本期活动类型在制品行
	private void addActivityWIPLine(String activityMapKey, BigDecimal WIPTotalOutQty, BigDecimal SettledTotalOutQty, CO_WIPVoucher newWIPVoucher, EntityContextAction eca) throws Throwable {
		// Adds a current-year WL line for a cost center_activity key: the key is split on "_" into
		// cost center and activity type IDs, and input − settled goes into the run period's
		// columns, e.g. period 4 → WIPQuantity4 and WIPChangeQuantity4.
		Long costCenterID = TypeConvertor.toLong(activityMapKey.split("_")[0]);
		Long activeTypeID = TypeConvertor.toLong(activityMapKey.split("_")[1]);
		String costCenterCode = V_CostCenter.load(eca.getMidContext(), costCenterID).getCode();
		String activeTypeCode = ActivityType.load(eca.getMidContext(), activeTypeID).getUseCode();
		String objResource = "ATY " + costCenterCode + "/" + activeTypeCode;
		ECO_WIPVoucherDtl wd = newWIPVoucher.newECO_WIPVoucherDtl();
		wd.setObjectType("WL");
		wd.setItemFiscalYear(this.fiscalYear);
		wd.setActivityTypeID(activeTypeID);
		wd.setCostCenterID(costCenterID);
		wd.setObjResource(objResource);
		// 在当前期新增在制品
		BigDecimal outWIPQty = WIPTotalOutQty.subtract(SettledTotalOutQty);
		// Quantity and change are equal because the line is new this period.
		wd.valueByFieldKey("WIPQuantity" + Integer.toString(this.fiscalPeriod), outWIPQty);
		wd.valueByFieldKey("WIPChangeQuantity" + Integer.toString(this.fiscalPeriod), outWIPQty);
	}
	// 多年，生产订单从去年到今年
	private void spreadActivityWIPByYear(String activityMapKey, int fiscalYear, BigDecimal WIPTotalOutQty, BigDecimal SettledTotalOutQty, List<ECO_WIPVoucherDtl> wipVoucherDtls, CO_WIPVoucher newWIPVoucher, EntityContextAction eca) throws Throwable {
		// Carries a cost center_activity balance forward: settled quantity is taken
		// first-in-first-out from the oldest year and period, leftovers stay in their columns, and
		// input above what remains to settle goes into the run period. Example: prior period 2
		// holds 50 and period 3 holds 40, settled 70 → period 2 becomes 0 (change −50), period 3
		// becomes 20 (change −20); input 30 then adds 30 in the run period.
		BigDecimal residueQty = SettledTotalOutQty;
		boolean haveWD = false;
		boolean haveTheCurrentPeriodWip = false;
		Long costCenterID = TypeConvertor.toLong(activityMapKey.split("_")[0]);
		Long activeTypeID = TypeConvertor.toLong(activityMapKey.split("_")[1]);
		String costCenterCode = V_CostCenter.load(eca.getMidContext(), costCenterID).getCode();
		String activeTypeCode = ActivityType.load(eca.getMidContext(), activeTypeID).getUseCode();
		String objResource = "ATY " + costCenterCode + "/" + activeTypeCode;
		// 从在制品所属年度逐年递延到当前年
		for (int y = fiscalYear; y <= this.fiscalYear; y++) {
			// 仅处理期初结存,不处理本期发生
			for (ECO_WIPVoucherDtl wvd : wipVoucherDtls){
				// Years run from the earliest prior line's year to the run year; within a year
				// only the first prior line matching this cost center, activity type and year is
				// rebuilt (break below).
				if (!wvd.getActivityTypeID().equals(activeTypeID) || !wvd.getCostCenterID().equals(costCenterID) || wvd.getItemFiscalYear() != y)
					continue;
				ECO_WIPVoucherDtl d = newWIPVoucher.newECO_WIPVoucherDtl();
				d.setObjectType("WL");
				d.setItemFiscalYear(wvd.getItemFiscalYear());
				d.setActivityTypeID(activeTypeID);
				d.setCostCenterID(costCenterID);
				d.setObjResource(objResource);
				// 递延至当前期初之前,今年在制品递减
				if (y < this.fiscalYear) {
					// 减结算的数据，再累计本期的数据
					// 向前第一期累计,递减结算
					for (int i = 1; i <= 12; i++) {
						// Earlier years consume settled quantity across all twelve period columns.
						BigDecimal wipQty = TypeConvertor.toBigDecimal(wvd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
						if (wipQty.compareTo(BigDecimal.ZERO) == 0) {
							d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
							d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), BigDecimal.ZERO);
						} else {
							haveWD = true;
							// A column larger than the remaining settled quantity keeps the
							// difference and ends consumption; otherwise it drops to zero and its
							// amount is deducted from the remainder.
							if (wipQty.compareTo(residueQty) > 0) {
								d.valueByFieldKey("WIPQuantity" + Integer.toString(i), wipQty.subtract(residueQty));
								d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), residueQty.negate());
								residueQty = BigDecimal.ZERO;
							} else {
								d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
								d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), wipQty.negate());
								residueQty = residueQty.subtract(wipQty);
							}
						}
					}
				// 递延至当前年当前期, 在本期扣除
				}else{
					// In the run year only periods before the run period hold opening balances to
					// consume.
					for (int i = 1; i < this.fiscalPeriod; i++) {
						BigDecimal wipQty = TypeConvertor.toBigDecimal(wvd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
						if (wipQty.compareTo(BigDecimal.ZERO) == 0) {
							d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
							d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), BigDecimal.ZERO);
						}else {
							haveWD = true;
							if (wipQty.compareTo(residueQty) > 0) {
								d.valueByFieldKey("WIPQuantity" + Integer.toString(i), wipQty.subtract(residueQty));
								d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), residueQty.negate());
								residueQty = BigDecimal.ZERO;
							} else {
								d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
								d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), wipQty.negate());
								residueQty = residueQty.subtract(wipQty);
							}
						}						
					}					
					// 累计本期在制品
					if (WIPTotalOutQty.compareTo(residueQty) > 0) {
						haveWD = true;
						haveTheCurrentPeriodWip = true;
						d.valueByFieldKey("WIPQuantity" + Integer.toString(this.fiscalPeriod), WIPTotalOutQty.subtract(residueQty));
						d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(this.fiscalPeriod), WIPTotalOutQty.subtract(residueQty));
						residueQty = BigDecimal.ZERO;
					}					
				}
				// The rebuilt line is dropped when haveWD is still false, i.e. no non-zero column
				// has been met so far in this call.
				if (!haveWD)
					newWIPVoucher.deleteECO_WIPVoucherDtl(d);
				
				break;
			}
		}	
		// 前期在制品结存小于当前期结算金额，差异金额累计当前期在制品
		if (!haveTheCurrentPeriodWip && WIPTotalOutQty.compareTo(residueQty) > 0) {
			// No run-year line took this period's input, yet input exceeds the remaining settled
			// quantity: a new current-year line holds the difference.
			ECO_WIPVoucherDtl d = newWIPVoucher.newECO_WIPVoucherDtl();
			d.setObjectType("WL");
			d.setItemFiscalYear(this.fiscalYear);// 当前年
			d.setActivityTypeID(activeTypeID);
			d.setCostCenterID(costCenterID);
			d.setObjResource(objResource);
			// 在当前期新增在制品
			BigDecimal outWIPQty = WIPTotalOutQty.subtract(residueQty);
			d.valueByFieldKey("WIPQuantity" + Integer.toString(fiscalPeriod), outWIPQty);
			d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(fiscalPeriod), outWIPQty);
		}
	}
		
	// 新增本期物料在制品行
	private void addMaterialWIPLine(Long materialID, HashMap<String,MaterialProduceInfo> infoMap, HashMap<String,String> map_mp, HashMap<String,BigDecimal> quantityMap, BigDecimal WIPTotalOutQty, BigDecimal SettledTotalOutQty, CO_WIPVoucher newWIPVoucher, EntityContextAction eca) throws Throwable {
		// Splits input above settled across the material's current-period sources in proportion to
		// each source's quantity: (input − settled) × source / input, 3 decimals half-up. Example:
		// input 100 from sources of 70 and 30, settled 60 → 28.000 and 12.000, each on a new WM
		// line labelled with the material code and carrying the source fields.
		BigDecimal _WIPTotalOutQty = BigDecimal.ZERO;
		Iterator it = map_mp.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String mapKey = TypeConvertor.toString(entry.getKey());// 物料来源信息键
			BigDecimal quantity = TypeConvertor.toBigDecimal(quantityMap.get(mapKey));
			// Rounding each share separately means the shares can differ from input − settled by a
			// few thousandths.
			_WIPTotalOutQty = WIPTotalOutQty.subtract(SettledTotalOutQty).multiply(quantity).divide(WIPTotalOutQty, 3,  BigDecimal.ROUND_HALF_UP);
			MaterialProduceInfo _info = infoMap.get(mapKey);
			ECO_WIPVoucherDtl wd = newWIPVoucher.newECO_WIPVoucherDtl();
			wd.setItemFiscalYear(this.fiscalYear);
			wd.setObjectType("WM");
			wd.setMaterialID(materialID);
			String materialCode =  BK_Material.load(eca.getMidContext(), materialID).getCode();
			wd.setObjResource("MAT " + materialCode);
			this.copyProduceInfoToDtl(wd, _info);
			// 在当前期新增在制品
			wd.valueByFieldKey("WIPQuantity" + Integer.toString(this.fiscalPeriod), _WIPTotalOutQty);
			wd.valueByFieldKey("WIPChangeQuantity" + Integer.toString(this.fiscalPeriod), _WIPTotalOutQty);
		}
	}
	/**
	 * Material counterpart of spreadActivityWIPByYear working on summed buckets: for each year
	 * from the earliest prior line's year, all prior lines of the material are added per period,
	 * settled quantity is consumed from period 1 upward, and each line keeps its proportional
	 * share of what remains in its period. This period's sources are added to the run-period
	 * column, either on the matching prior run-year line or as new lines.
	 */
	private void spreadMaterialWIPByYear(Long materialID, int fiscalYear, HashMap<String,MaterialProduceInfo> infoMap, HashMap<String,String> map_mp, HashMap<String,BigDecimal> quantityMap, BigDecimal WIPTotalOutQty, BigDecimal SettledTotalOutQty, List<ECO_WIPVoucherDtl> wipVoucherDtls, CO_WIPVoucher newWIPVoucher, EntityContextAction eca) throws Throwable {
		BigDecimal residueQty = SettledTotalOutQty;
		boolean haveWD = false;
		HashMap<String,String> processed_mp = new HashMap<String,String>();
		for (int y = fiscalYear; y <= this.fiscalYear; y++) {
			// 读取当前年物料流转数量
			BigDecimal[] wipQuantities = new BigDecimal[12]; // 在制品数量
			// Per-period remainders after settlement; wipQuantities holds the year's summed prior
			// quantity per period.
			BigDecimal[] toResidueQuantities = new BigDecimal[12]; // 结算后的在制品
			for (int i=0;i<12;i++)
				wipQuantities[i] = BigDecimal.ZERO;
			// 年度物料在制品
			for (ECO_WIPVoucherDtl wvd : wipVoucherDtls){
				if (wvd.getMaterialID().equals(materialID) && wvd.getItemFiscalYear() == y){
					for (int i=1;i<=12;i++){
						BigDecimal _WIPQuantity = TypeConvertor.toBigDecimal(wvd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
						wipQuantities[i - 1] = wipQuantities[i - 1].add(_WIPQuantity);
					}					
				}
			}
			// 逐期递减
			for (int i=0;i < 12;i++) {
				// e.g. buckets period 1 = 20 and period 2 = 50 with 60 to settle → period 1 left 0
				// (40 to go), period 2 left 10 (0 to go). A remainder can survive all twelve
				// buckets and continue into the next year.
				toResidueQuantities[i] = wipQuantities[i]; // 初值
				if (residueQty.compareTo(wipQuantities[i]) >= 0){
					residueQty = residueQty.subtract(wipQuantities[i]);
					toResidueQuantities[i] = BigDecimal.ZERO;
				}else{
					toResidueQuantities[i] = toResidueQuantities[i].subtract(residueQty);
					residueQty = BigDecimal.ZERO;					
				}	
			}
			// Settled quantity left after the year means the year's balance is fully consumed:
			// every prior line of that material and year is reversed to zero.
			if (residueQty.compareTo(BigDecimal.ZERO) > 0) {
				// 本年在制品全部抵消
				for (ECO_WIPVoucherDtl wvd : wipVoucherDtls){
					if (wvd.getMaterialID().equals(materialID) && wvd.getItemFiscalYear() == y){
						ECO_WIPVoucherDtl d = newWIPVoucher.newECO_WIPVoucherDtl();
						this.copyDtlFields(d, wvd);
						// For the run year only columns before the run period are reversed; the
						// run period column takes this period's share below.
						if (y == this.fiscalYear) {
							// 仅调整小于当前期间
							for (int i = 1; i < this.fiscalPeriod; i++) {
								BigDecimal _WIPQuantity = TypeConvertor.toBigDecimal(wvd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
								if (_WIPQuantity.compareTo(BigDecimal.ZERO) == 0) {
									d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
									d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), BigDecimal.ZERO);
								} else {
									haveWD = true;
									d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
									d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), _WIPQuantity.negate());
								}
							}							
							// 累计本期在制品
							String wvdKey = this.getObjectKey(wvd);
							// A prior run-year line whose source also moved this period takes
							// (input − remainder) × source quantity / input, 3 decimals; e.g.
							// input 50, remainder 10, source 20 → 16.000. The source is marked
							// processed so it is not added again below.
							if (WIPTotalOutQty.compareTo(residueQty) > 0 && map_mp.containsKey(wvdKey)) {
								BigDecimal quantity = TypeConvertor.toBigDecimal(quantityMap.get(wvdKey));
								BigDecimal _WIPTotalOutQty = WIPTotalOutQty.subtract(residueQty).multiply(quantity).divide(WIPTotalOutQty, 3,  BigDecimal.ROUND_HALF_UP);
								d.valueByFieldKey("WIPQuantity" + Integer.toString(this.fiscalPeriod), _WIPTotalOutQty);
								d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(this.fiscalPeriod), _WIPTotalOutQty);
							}
							processed_mp.put(wvdKey, wvdKey);
							
						}else{ // 其他期全部抵消
							// Earlier years are reversed in all twelve columns.
							for (int i = 1; i <= 12; i++) {
								BigDecimal _WIPQuantity = TypeConvertor.toBigDecimal(wvd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
								if (_WIPQuantity.compareTo(BigDecimal.ZERO) == 0) {
									d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
									d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), BigDecimal.ZERO);
								} else {
									haveWD = true;
									d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
									d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), _WIPQuantity.negate());
								}
							}
						}					
						// As in the activity case, the line is dropped only while haveWD is still
						// false in this call.
						if (!haveWD)
							newWIPVoucher.deleteECO_WIPVoucherDtl(d);
					}
				}
			}else{
				// 按结算后余量比例保留在制品，并累计本期在制品
				for (ECO_WIPVoucherDtl wvd : wipVoucherDtls){
					// Settled quantity exhausted within this year: each line keeps its share of
					// its period's remainder.
					if (wvd.getMaterialID().equals(materialID) && wvd.getItemFiscalYear() == y){
						ECO_WIPVoucherDtl d = newWIPVoucher.newECO_WIPVoucherDtl();
						this.copyDtlFields(d, wvd);
						if (y == this.fiscalYear) {
							// 仅调整小于当前期间
							for (int i = 1; i < this.fiscalPeriod; i++) {
								BigDecimal _WIPQuantity = TypeConvertor.toBigDecimal(wvd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
								if (_WIPQuantity.compareTo(BigDecimal.ZERO) == 0) {
									d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
									d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), BigDecimal.ZERO);
								} else {
									haveWD = true;
									// A bucket settled down to zero reverses the line fully for
									// that period.
									if (toResidueQuantities[i - 1].compareTo(BigDecimal.ZERO) > 0) {
										BigDecimal _toResidueQuantity = toResidueQuantities[i - 1].multiply(_WIPQuantity).divide(wipQuantities[i - 1], 3, 4);
										d.valueByFieldKey("WIPQuantity" + Integer.toString(i), _toResidueQuantity);
										d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), _toResidueQuantity.subtract(_WIPQuantity));
									} else {
										d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
										d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), _WIPQuantity.negate());
									}
								}
							}
							
							String wvdKey = this.getObjectKey(wvd);
							// Nothing remains to settle on this branch, so the source's full
							// current quantity is added, the same result the share formula gives
							// with a zero remainder.
							if (map_mp.containsKey(wvdKey)) {
								BigDecimal quantity = TypeConvertor.toBigDecimal(quantityMap.get(wvdKey));
								d.valueByFieldKey("WIPQuantity" + Integer.toString(this.fiscalPeriod), quantity);
								d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(this.fiscalPeriod), quantity);
							}
							processed_mp.put(wvdKey, wvdKey);
							
						}else{
							// Earlier years keep proportional shares in all twelve columns.
							for (int i = 1; i <= 12; i++) {
								BigDecimal _WIPQuantity = TypeConvertor.toBigDecimal(wvd.valueByFieldKey("WIPQuantity" + Integer.toString(i)));
								if (_WIPQuantity.compareTo(BigDecimal.ZERO) == 0) {
									d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
									d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), BigDecimal.ZERO);
								} else {
									haveWD = true;
									if (toResidueQuantities[i - 1].compareTo(BigDecimal.ZERO) > 0) {
										BigDecimal _toResidueQuantity = toResidueQuantities[i - 1].multiply(_WIPQuantity).divide(wipQuantities[i - 1], 3, 4);
										d.valueByFieldKey("WIPQuantity" + Integer.toString(i), _toResidueQuantity);
										d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), _toResidueQuantity.subtract(_WIPQuantity));
									} else {
										d.valueByFieldKey("WIPQuantity" + Integer.toString(i), BigDecimal.ZERO);
										d.valueByFieldKey("WIPChangeQuantity" + Integer.toString(i), _WIPQuantity.negate());
									}
								}
							}
						}					
						if (!haveWD)
							newWIPVoucher.deleteECO_WIPVoucherDtl(d);
					}
				}
			}
		}
		// 结算明细中物料在本期新进
		if (WIPTotalOutQty.compareTo(residueQty) > 0) {
			// Sources that moved this period without a matching prior run-year line get new WM
			// lines with the same share formula; processed_mp keeps each source to one line.
			Iterator it = map_mp.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String mapKey = TypeConvertor.toString(entry.getKey());// 物料来源信息键
				if (processed_mp.containsKey(mapKey))
					continue;
				BigDecimal quantity = TypeConvertor.toBigDecimal(quantityMap.get(mapKey));
				BigDecimal _WIPTotalOutQty = WIPTotalOutQty.subtract(residueQty).multiply(quantity).divide(WIPTotalOutQty, 3,  BigDecimal.ROUND_HALF_UP);
				MaterialProduceInfo _info = infoMap.get(mapKey);
				ECO_WIPVoucherDtl wd = newWIPVoucher.newECO_WIPVoucherDtl();
				wd.setItemFiscalYear(this.fiscalYear);
				wd.setObjectType("WM");
				wd.setMaterialID(materialID);
				String materialCode =  BK_Material.load(eca.getMidContext(), materialID).getCode();
				wd.setObjResource("MAT " + materialCode);
				this.copyProduceInfoToDtl(wd, _info);
				// 在当前期新增在制品
				wd.valueByFieldKey("WIPQuantity" + Integer.toString(this.fiscalPeriod), _WIPTotalOutQty);
				wd.valueByFieldKey("WIPChangeQuantity" + Integer.toString(this.fiscalPeriod), _WIPTotalOutQty);
				
				processed_mp.put(mapKey, mapKey);
			}
		}
	}
	// 物料来源信息写入在制品明细
	private void copyProduceInfoToDtl(ECO_WIPVoucherDtl wd, MaterialProduceInfo mp) throws Throwable {
		// Copies the source identity of a current-period movement onto a new WIP line so later
		// periods can rebuild the same key with getObjectKey.
		wd.setMaterialID(mp.materialID);
		wd.setSrcPlantID(mp.plantID);
		wd.setSpecialIdentity(mp.specialIdentity);
		wd.setIdentityID(mp.identityID);
		wd.setSalesOrderID(mp.salesOrderID);
		wd.setSaleOrderDtlID(mp.salesOrderDtlID);
		wd.setSaleOrderItemRow(mp.saleOrderItemRow);
		wd.setSrcValuationTypeID(mp.valuationTypeID);
		wd.setPS_WBSElementID(mp.wbsID);
	}
	// 复制在制品明细字段
	private void copyDtlFields(ECO_WIPVoucherDtl d, ECO_WIPVoucherDtl dtl) throws Throwable {
		// Copies identity and source fields but no quantities; callers fill the period columns
		// themselves.
		d.setItemFiscalYear(dtl.getItemFiscalYear());
		d.setMaterialID(dtl.getMaterialID());
		d.setObjectType(dtl.getObjectType());
		d.setObjResource(dtl.getObjResource());
		d.setSrcPlantID(dtl.getSrcPlantID());
		d.setSpecialIdentity(dtl.getSpecialIdentity());
		d.setIdentityID(dtl.getIdentityID());
		d.setSalesOrderID(dtl.getSalesOrderID());
		d.setSaleOrderDtlID(dtl.getSaleOrderDtlID());
		d.setSaleOrderItemRow(dtl.getSaleOrderItemRow());
		d.setSrcValuationTypeID(dtl.getSrcValuationTypeID());
		d.setPS_WBSElementID(dtl.getPS_WBSElementID());
	}
	// 在制品明细对应的物料来源信息键
	private String getObjectKey(ECO_WIPVoucherDtl wvd) throws Throwable {
		// Rebuilds a source key from a prior line for lookups in maps keyed by
		// MaterialProduceInfo.toKey(); a prior line picks up current quantities only when both
		// strings are identical.
		String mapKey = null;
		String k = "-";
		// Lines without a source plant fall back to a key made from this run's plant and fixed
		// placeholder parts.
		if (wvd.getSrcPlantID() <= 0) {
			mapKey = wvd.getMaterialID() + k + this.plantID + k + "_" + k + "-1" + k + "-1" + k + "-1" + k + "0" + k + "-1" + k + "-1"; 
		}else
			mapKey = wvd.getMaterialID() + k + wvd.getSrcPlantID() + k + wvd.getSpecialIdentity() + k + wvd.getIdentityID() + k + wvd.getSalesOrderID() + k + wvd.getSaleOrderDtlID() + k + wvd.getSaleOrderItemRow() + k + wvd.getSrcValuationTypeID() + k + wvd.getPS_WBSElementID();
		return mapKey;
	}
	
	/**
	 * Missing keys read as zero, so absent plans or movements count as nothing instead of failing.
	 */
	private BigDecimal getQuantityOrZero(String mapKey, HashMap<String,BigDecimal> map) throws Throwable {
		BigDecimal v = BigDecimal.ZERO;
		if (map.containsKey(mapKey))
			v = map.get(mapKey);
		else
			v = BigDecimal.ZERO;
		return v;
	}
	
	/**
	 * Returns the OID of the valid WIP quantity voucher head for the order and period, or 0 when
	 * none exists.
	 */
	public Long GetWIPVoucher(Long orderID, int fiscalYear, int fiscalPeriod) throws Throwable
	{
		Long wipVoucherID = 0L;
		
		ECO_WIPVoucherHead wipHead = ECO_WIPVoucherHead.loader(this.getMidContext()).ProductionOrderID(orderID).FiscalYear(fiscalYear)
				.FiscalPeriod(fiscalPeriod).IsValID(1).load();
		if (wipHead != null)
			wipVoucherID = wipHead.getOID();
						
		return wipVoucherID;
	}
	
	/**
	 * Returns the OID of the valid period WIP money voucher head for the order and period, or 0
	 * when none exists.
	 */
	public Long GetPeriodWIPMoneyVoucher(Long orderID, int fiscalYear, int fiscalPeriod) throws Throwable
	{
		Long wipVoucherID = 0L;
		
		ECO_PeriodDistributeWIPVchHead wipHead = ECO_PeriodDistributeWIPVchHead.loader(this.getMidContext()).ProductionOrderID(orderID).FiscalYear(fiscalYear)
				.FiscalPeriod(fiscalPeriod).IsValID(1).load();
		if (wipHead != null)
			wipVoucherID = wipHead.getOID();
						
		return wipVoucherID;
	}

	/**
	 * Form action for a single order: runs the calculation and opens CO_WIPCalculateResult through
	 * a NewFormShow UI command, passing IsTest true when the form's IsRunTest is non-zero.
	 * Settlement errors propagate, because single runs rethrow.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void WIPCalculateSingle() throws Throwable
	{
		// 参数就是本表单数据
		DataTable[] resultDt = this.WIPCalculateSingle_Run();

		String key = "CO_WIPCalculateResult";
		RichDocument newDoc = MidContextTool.newDocument(getMidContext(), key);
		newDoc.setDataTable("Table0_CO_WIPCalculateResult", resultDt[0]);
		newDoc.setDataTable("Table1_CO_WIPCalculateResultFa", resultDt[1]);

		JSONObject jo = new JSONObject();
		jo.put("formKey", key);
		jo.put("doc", newDoc.toJSON());
		Object isRunTestObj = this.getDocument().getHeadFieldValue("IsRunTest");
		int isRunTest = TypeConvertor.toInteger(isRunTestObj);
		Paras paras = new Paras();
		paras.put("IsTest", isRunTest == 0?false: true);
		jo.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jo));
	}
	
	/**
	 * Form action for a plant: the whole form is serialized under "CO_WIPCalculatePlant", the key
	 * WIPCalculatePlant_Run reads back. With IsBgTask 1 the work is queued as a background task;
	 * otherwise it runs inline with no background key, and the returned tables are shown in the
	 * result form.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void WIPCalculatePlant() throws Throwable
	{
		//为后台任务准备可以序列化的参数
		CO_WIPCalculatePlant calculate = CO_WIPCalculatePlant.parseDocument(this.getDocument());
		int isBgTask = calculate.getIsBgTask();
		JSONObject jo = new JSONObject();
		// Serializing the form keeps the parameter passable to the background task, which cannot
		// share this request's document.
		jo.put("CO_WIPCalculatePlant", this.getRichDocument().toJSON());
		if(isBgTask == 1) { //放入后台任务中
			Class cls = WIPCalculate.class;
			String strBackgroundTask = "WIPCalculatePlant_Run";
			String strExeTaskName = strBackgroundTask + "_在制品计算-按工厂";
			// The task is identified by this class's name and the method string
			// "WIPCalculatePlant_Run", so that string has to keep matching the method name; the
			// task runs under the current user's ID.
			ERPTaskExecutorService.AddBackgroundTask(this.getMidContext().getDefaultContext(), cls.getName(), strBackgroundTask, strExeTaskName, jo,this.getUserID());			
		} 
		else { //直接在本次执行
			DataTable[] resultDt = this.WIPCalculatePlant_Run(jo,null);
			String key = "CO_WIPCalculateResult";
			RichDocument newDoc = MidContextTool.newDocument(getMidContext(), key);
			newDoc.setDataTable("Table0_CO_WIPCalculateResult", resultDt[0]);
			newDoc.setDataTable("Table1_CO_WIPCalculateResultFa", resultDt[1]);

			JSONObject docJo = new JSONObject();
			docJo.put("formKey", key);
			docJo.put("doc", newDoc.toJSON());
			Object isRunTestObj = this.getDocument().getHeadFieldValue("IsRunTest");
			int isRunTest = TypeConvertor.toInteger(isRunTestObj);
			Paras paras = new Paras();
			paras.put("IsTest", isRunTest == 0?false: true);
			docJo.put("para", paras.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", docJo));
		}
	}
}
