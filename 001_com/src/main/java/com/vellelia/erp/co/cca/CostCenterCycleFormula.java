/*
 * Computes cost distribution and assessment for the controlling cycles listed on a process
 * document, and can reverse the CO vouchers that such a run posted. The calculation parses the
 * document into pro, checks each cycle against the fiscal period, locks the cycles and their
 * segments, then runs every enabled cycle's enabled segments in CycleNo order. Each segment reads
 * sender amounts, either from voucher lines or from send rules, and a receiver basis, splits the
 * money, appends rows to resultTable and books credits and debits into costTable. Later
 * proportional segments read costTable back as extra sender amount. Outside test runs, each
 * cycle's result rows become one CO voucher. The remaining public methods rebuild the
 * receive-factor and receive-rule grids of the open document, and count a cycle's segments.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_CostCenterGroup;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.CO_CostCenterCycle;
import com.vellelia.erp.billentity.CO_CostCenterCycleSeqment;
import com.vellelia.erp.billentity.CO_CostCenterDistributionOrAssessmentProcess;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.ECO_Al_StrItem_SourceDtl;
import com.vellelia.erp.billentity.ECO_AllocationStrItem;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_Cycle;
import com.vellelia.erp.billentity.ECO_CycleSeqment;
import com.vellelia.erp.billentity.ECO_CycleSeqment_ReceiveFactor;
import com.vellelia.erp.billentity.ECO_CycleSeqment_ReceiveRule;
import com.vellelia.erp.billentity.ECO_CycleSeqment_SendRule;
import com.vellelia.erp.billentity.ECO_DistributeAssessProcessDTL;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherRelation;
import com.vellelia.erp.billentity.EPP_OrderGroupsDtl;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.formula.AllocationStrItemUtil;
import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分配、分摊处理计算
 */

public class CostCenterCycleFormula extends EntityContextAction {
	/**
	 * Only passes the context on; pro and the tables below are filled later by the entry points.
	 */
	public CostCenterCycleFormula(RichDocumentContext _context) throws Throwable 
	{
		super(_context);
		
	}
	/**
	 * Parsed process document giving controlling area, version, fiscal year and period, test flag
	 * and cycle list. It is set only by distributeAndAssessmentCalculate_Run and reverse, so the
	 * private calculation methods must not run before one of them.
	 */
	private CO_CostCenterDistributionOrAssessmentProcess pro;
	
	/**
	 * Result rows of the whole run across all cycles. It is created once and never cleared, so
	 * postVouchers filters it by CycleID. It is also what distributeAndAssessmentCalculate_Run
	 * returns.
	 */
	private DataTable resultTable;
	
	/**
	 * Running balance keyed by cost center and cost element, built by addCostItem. It is cleared
	 * before each cycle outside test runs but kept across cycles in a test run, and
	 * collectCostItems merges it into later segments' sender data.
	 */
	private DataTable costTable;
	
	/**
	 * Snapshot of the document's receive-rule grid, taken by getHistoryReceive so
	 * fillDataReceiverRule can delete grid rows and then re-append the ones it keeps.
	 */
	private DataTable receiveRuleTable;
	
	/**
	 * Snapshot of the document's receive-factor grid. fillDataReceiveFactor reads it back with a
	 * local variable of the same name, so the field is only reached through this.
	 */
	private DataTable receiveFactorTable;
	
	/**
	 * Created fresh for each run before any cycle executes. resolveAssessCostElement dereferences
	 * it, which is why that method is reached only from the per-cycle code.
	 */
	private AllocationStrItemUtil allocationStrItemUtil=null;
	
	/**
	 * Lock, validate and compute, returning resultTable. The cycles are validated before any lock
	 * is taken, so a period or rerun error throws without locking. Every listed cycle and all of
	 * its segments are locked, including disabled ones, but only cycles with Enable equal to 1 are
	 * calculated. The finally block releases the locks even when a segment throws.
	 */
	public DataTable distributeAndAssessmentCalculate_Run() throws Throwable
	{
		//获取单据对象
		pro = CO_CostCenterDistributionOrAssessmentProcess.parseDocument(this.getDocument());
		//校验
		checkCyclePeriods();
		//加锁
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(getMidContext());
		// Locking sits inside the try, so a failure part way through the lock list still reaches
		// unLock.
		try {
			for (ECO_DistributeAssessProcessDTL distributeAssessProcessDTL : pro.eco_distributeAssessProcessDTLs()) {
				Long cycleID = distributeAssessProcessDTL.getCycleID();
				// The lock key joins the client ID and cycle ID with a comma. For example, client
				// 1 and cycle 25 give "1,25".
				businessLockFormula.addLock("CO_CostCenterCycle","CO_CostCenterCycle",TypeConvertor.toString(this.getClientID())+","+TypeConvertor.toString(cycleID),"分配处理、分摊处理","W");
				// Segments are loaded here without the Enable filter, unlike runCycle, so disabled
				// segments are locked too.
				List<ECO_CycleSeqment> cycleSeqmentList = ECO_CycleSeqment.loader(this.getMidContext()).CycleID(cycleID).loadList();
				if (cycleSeqmentList != null && cycleSeqmentList.size() > 0) {
					for (ECO_CycleSeqment cycleSeqment : cycleSeqmentList) {
						// Segment locks use the same client-comma-ID key built from the segment
						// OID.
						businessLockFormula.addLock("CO_CostCenterCycleSeqment","CO_CostCenterCycleSeqment",TypeConvertor.toString(this.getClientID())+","+TypeConvertor.toString(cycleSeqment.getOID()),"分配处理、分摊处理","W");
					}
				}
			}
			
			// Both tables must exist before runCycle. addCostItem and collectCostItems read
			// costTable without a null check.
			initCostTable();
			initResultTable();
			
			List<ECO_DistributeAssessProcessDTL> distributeAssessProcessDTLs = pro.eco_distributeAssessProcessDTLs();
			// A new helper per run means lookups cached inside it do not outlive this call.
			allocationStrItemUtil=new AllocationStrItemUtil();
			for(int i=0; i<distributeAssessProcessDTLs.size(); i++) {
				Long cycleID = distributeAssessProcessDTLs.get(i).getCycleID();
				ECO_Cycle eco_Cycle=ECO_Cycle.load(this.getMidContext(), cycleID);
				// A disabled cycle is skipped silently, although checkCyclePeriods has already
				// validated it and it has been locked.
				if(eco_Cycle.getEnable()==1) {
					runCycle(cycleID);
				}
			}
		} finally {
			//解锁
			businessLockFormula.unLock();
		}
		// In non-test runs the rows of each posted cycle also carry COVoucherID and OID, which
		// postVouchers sets.
		return resultTable;
	}
	
	/**
	 * Validates every listed cycle before anything is calculated or locked. The check runs in test
	 * runs too, so a period that has a non-reversed posting cannot be test-run again until it is
	 * reversed.
	 */
	private void checkCyclePeriods() throws Throwable {
		int fiscalYear = pro.getFiscalYear();
		int fiscalPeriod = pro.getFiscalPeriod();
		
		Long ctrAreaID = pro.getControllingAreaID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), ctrAreaID);
		// The period type comes from the controlling area, so the same fiscal year and period can
		// map to different date ranges in different areas.
		Long periodTypeID = controllingArea.getPeriodTypeID();

		PeriodFormula periodFormula = new PeriodFormula(this);
		
		Long validDateFrom2 = periodFormula.getFirstDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
		Long validDateTo2 = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
		for (ECO_DistributeAssessProcessDTL distributeAssessProcessDTL : pro.eco_distributeAssessProcessDTLs()) {
			Long cycleID = distributeAssessProcessDTL.getCycleID();
			ECO_Cycle cycle = ECO_Cycle.load(this.getMidContext(), cycleID);
			Long validDateFrom = cycle.getValidDateFrom();
			Long validDateTo = cycle.getValidDateTo();
			// This rejects only ranges that do not overlap. Take a period running from value 100
			// to 130. A cycle valid from 131 to 200 fails because 131 > 130, one valid from 50 to
			// 99 fails because 99 < 100, and one valid from 120 to 140 passes.
			if (validDateFrom > validDateTo2 || validDateTo < validDateFrom2) {
				throw new Exception("循环" + cycle.getCode() + "对选择的会计期无效");
			}
			
			// A non-reversed voucher relation for the same area, cycle, year and period means the
			// cycle already posted here. reverseCycleVoucher sets IsReversed to 1, after which
			// this check passes.
			ECO_VoucherRelation con = ECO_VoucherRelation.loader(this.getMidContext()).ControllingAreaID(ctrAreaID).CycleID(cycleID)
					.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).IsReversed(0).load();
			if (con != null) {
				throw new Exception("循环" + cycle.getCode() + "在选择的会计期中已执行过，要重复执行请先冲销");
			}
		}
	}
	
	/**
	 * Runs one cycle. It reads the cycle flags, executes its enabled segments in CycleNo order,
	 * and posts one voucher for the cycle unless this is a test run.
	 */
	private void runCycle(Long cycleID) throws Throwable {
		CO_CostCenterCycle cost_CostCenterCycle = CO_CostCenterCycle.load(this.getMidContext(), cycleID);
		int isIterative = cost_CostCenterCycle.getIsIterative();
		int isCumulative = cost_CostCenterCycle.getIsCumulative();
		String type = cost_CostCenterCycle.getType();
		// Assessment types never iterate. Only distribution types keep the cycle's IsIterative
		// flag.
		if (type.equalsIgnoreCase("Assessment") || type.equalsIgnoreCase("PlanAssessment")) {
			isIterative = 0;
		}

		// The CycleNo order matters because each segment's costTable postings feed the sender
		// amounts of later proportional segments.
		List<ECO_CycleSeqment> cycleSeqmentList = ECO_CycleSeqment.loader(this.getMidContext()).CycleID(cycleID).Enable(1).orderBy("CycleNo").loadList();
		// A cycle without enabled segments returns before costTable is cleared and before any
		// voucher is posted.
		if (cycleSeqmentList == null || cycleSeqmentList.size() == 0) {
			return;
		}

		// In test runs costTable is not cleared, so postings from earlier cycles of the same run
		// still add to later cycles' sender amounts.
		if (pro.getIsTestRun() == 0) {
			// 非测试模式下，每个循环前清空成本汇总表
			initCostTable();
		}
		
		for (ECO_CycleSeqment eco_cycleSeqment : cycleSeqmentList) {
			Long cycleSeqmentid = eco_cycleSeqment.getOID();
			runSegment(cycleSeqmentid, type, isIterative, isCumulative); // 运行循环段分配处理
		}
		
		// Posting happens once per cycle, after all of its segments, so one voucher holds the
		// results of every segment of the cycle.
		if (pro.getIsTestRun() == 0) {
			// 循环完毕后生成凭证
			postVouchers(cycleID, type);
		}
	}	

	/**
	 * Picks the secondary cost element that an assessment books under. The segment's own
	 * AssessCostElementID wins when it is positive. Otherwise the allocation structure maps the
	 * sender's actual element to one. If neither gives a positive ID, it throws with the actual
	 * element's use code. Callers invoke it once per receiver row, so the same lookup repeats for
	 * every receiver.
	 */
	private Long resolveAssessCostElement(CO_CostCenterCycleSeqment eco_cycleSeqment,Long actualCostElementID) throws Throwable {
		Long asseseCostElementID=eco_cycleSeqment.getAssessCostElementID();
		if(asseseCostElementID<=0){//分摊成本要素为空时，从分摊结构中查找
			asseseCostElementID = allocationStrItemUtil.getAllocationStrItemFormula(this.getMidContext(), eco_cycleSeqment.getAllocationStruID(),pro.getControllingAreaID())
					.getAssessCostElementID(this.getMidContext(),actualCostElementID); 
		}
		if (asseseCostElementID <= 0) {
			String code = CostElement.load(this.getMidContext(), actualCostElementID).getUseCode();
			throw new Exception("成本要素" + code + "没有设置对应的分摊次级成本要素");
		}
		return asseseCostElementID;
	}
	 
	/**
	 * Chooses the calculation for one segment by ReceiverRule. Rule 2 uses fixed receiver amounts
	 * and loads no sender data. Otherwise sender data is loaded, and an empty result ends the
	 * segment. Production-order segments accept only rule 1. Other segments use rule 1 with a
	 * basis (cumulative or plain) or rule 3 with receive rules. Any other ReceiverRule value books
	 * nothing.
	 */
	private void runSegment(Long cycleSeqmentid, String type, int isIterative, int isCumulative) throws Throwable {		
		CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment = CO_CostCenterCycleSeqment.load(this.getMidContext(), cycleSeqmentid);
		int dOrAReceiverType = cost_CostCenterCycleSeqment.getReceiverRule();// 接收方类型
		// Cumulative handling needs proportional sending (SendRule 1). With fixed amounts or
		// prices it is switched off even when the cycle asks for it.
		boolean isCumulative2 = isCumulative == 1;
		if (cost_CostCenterCycleSeqment.getSendRule() != 1) { // 不按比例发送
			isCumulative2 = false;
		}
		if (dOrAReceiverType == 2) { // 按接收方规则的固定金额分配
			distributeToCostCenters(cost_CostCenterCycleSeqment, type, isIterative);
		} else {
			DataTable sendDataTable = loadSendData(cost_CostCenterCycleSeqment);
			if (sendDataTable.size() == 0) {
				return;
			}
			
			if (cost_CostCenterCycleSeqment.getIsToPPOrder() == 1) { // 针对生产订单的成本
				if(dOrAReceiverType == 1) {
					distributeToProductionOrder(cost_CostCenterCycleSeqment, type, isIterative, isCumulative2, sendDataTable);
				} else {
					throw new Exception("针对生产订单成本分摊只支持按实际统计指标分摊");
				}
			} else {
				if(dOrAReceiverType == 1) { // 接收方类型为固定基准
					// In period 1 there are no earlier periods to reverse, so the plain path runs.
					// isCumulative2 is still true there, so receiver bases cover periods 1 to 1.
					if(isCumulative2 && this.pro.getFiscalPeriod() > 1) { // 累计
						distributeCumulative(cost_CostCenterCycleSeqment, type, isIterative, sendDataTable);
					} else {
						distributeToReceivers(cost_CostCenterCycleSeqment, type, isIterative, isCumulative2, sendDataTable);
					}					
				} else if(dOrAReceiverType == 3) { // 接收方类型是 接收规则
					// For any ReceiverRule other than 1, 2 or 3, nothing is booked for this
					// segment.
					distributeByReceiveRules(cost_CostCenterCycleSeqment, type, isIterative, sendDataTable);
				}
			}
		}
	}
	
	
	/*
	 * 发送方成本要素过滤条件（成本要素范围或成本要素组）
	 */
	private SqlString getSendCostElementFilter(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment) throws Throwable {
		Long costElementIDFrom = cost_CostCenterCycleSeqment.getSendCostElementIDFrom();
		Long costElementIDTo = cost_CostCenterCycleSeqment.getSendCostElementIDTo();
		if (costElementIDTo <= 0) {
			costElementIDTo = costElementIDFrom;
		}
		Long costElementGroupID = cost_CostCenterCycleSeqment.getSendCostElementGroupID();
		
		SqlString filterSql = COCommonUtil.getCostElementSqlFilter(this.getMidContext(), costElementIDFrom, costElementIDTo, costElementGroupID);
		return filterSql;
	}

	/**
	 * The same normalisation is applied to the sender cost center range. For example, from 1001
	 * and to 0 become 1001 to 1001.
	 */
	private SqlString getSendCostCenterFilter(CO_CostCenterCycleSeqment eco_cycleSeqment) throws Throwable {
		Long sendCostCenterIDFrom = eco_cycleSeqment.getSendCostCenterIDFrom();
		Long sendCostCenterIDTo = eco_cycleSeqment.getSendCostCenterIDTo();
		if (sendCostCenterIDTo <= 0) {
			sendCostCenterIDTo = sendCostCenterIDFrom;
		}
		Long sendCostCenterGroupID = eco_cycleSeqment.getSendCostCenterGroupID();
		
		return COCommonUtil.getCostCenterFilter(this.getMidContext(), sendCostCenterIDFrom, sendCostCenterIDTo, sendCostCenterGroupID);
	}

	/**
	 * Receiver cost elements are used only by the ActualCosts and PlannedCosts bases, to pick
	 * which voucher lines count as a receiver's basis.
	 */
	private SqlString getRecCostElementFilter(CO_CostCenterCycleSeqment ecoCycleSeqment) throws Throwable {
		Long costElementIDFrom = ecoCycleSeqment.getRecCostElementIDFrom();
		Long costElementIDTo = ecoCycleSeqment.getRecCostElementIDTo();
		if (costElementIDTo <= 0) {
			costElementIDTo = costElementIDFrom;
		}
		Long costElementGroupID = ecoCycleSeqment.getRecCostElementGroupID();

		return COCommonUtil.getCostElementSqlFilter(this.getMidContext(), costElementIDFrom, costElementIDTo, costElementGroupID);
	}	
	
	/**
	 * Builds the sender table with columns costcenterID, costelementID, ItemCurrencyID and
	 * ItemMoney, one row per sender and element. For SendRule 1 the values come from this period's
	 * voucher lines plus earlier segment postings, scaled by the percentage. For SendRule 2 and 3
	 * the rows are built from send rules. Any other SendRule returns null.
	 */
	private DataTable loadSendData(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment) throws Throwable {
		int sendRuleType = cost_CostCenterCycleSeqment.getSendRule();

		DataTable sourceTable = null;

		if (sendRuleType == 1) { // 按比例发送
			BigDecimal ecoCycleSeqment_SendPercent = cost_CostCenterCycleSeqment.getSendPercent();

			// The signed sum (direction times money) gives the net balance per sender, element and
			// currency for the exact fiscal period.
			SqlString sqlstr = new SqlString().append("Select costCenterID,CostelementID,ItemCOACCurrencyID ItemCurrencyID,")
					.append("Sum(direction * ItemCOACMoney) ItemMoney From  ECO_VoucherDtl  where ")
					.append(" ItemControllingAreaID= ").appendPara(this.pro.getControllingAreaID())
					.append(" and ItemversionID=").appendPara(cost_CostCenterCycleSeqment.getSendVersionID())
					.append(" and ItemFiscalYear =").appendPara(this.pro.getFiscalYear())
					.append(" and ItemfiscalPeriod=").appendPara(pro.getFiscalPeriod());
			
			// Record type 4 is used for actual values and 1 for plan values, following the branch
			// comments here and in postVouchers.
			if (cost_CostCenterCycleSeqment.getIsActVals() == 1) { // 实际成本
				sqlstr.append(" and recordType=4");
			} else { // 计划值
				sqlstr.append(" and recordType=1");
			}

			SqlString costCenterSqlString = getSendCostCenterFilter(cost_CostCenterCycleSeqment);
			SqlString costElementSqlString = this.getSendCostElementFilter(cost_CostCenterCycleSeqment);
			
			// Both filters are embedded as IN subqueries, so they must produce single-column SQL
			// that returns IDs.
			sqlstr.append(new Object[] { " and costcenterID in (", costCenterSqlString, ") and " + " costelementID in (", costElementSqlString, ")" });
			
			sqlstr.append(" group by costCenterID,costelementID,ItemCOACCurrencyID");

			sourceTable = this.getMidContext().getResultSet(sqlstr);

			// This merge runs before the percentage is applied, so earlier segment postings are
			// scaled too. For example, voucher lines total 1000, an earlier segment booked 200
			// more to the same sender and element, and the percent is 50: (1000 + 200) × 50 × 0.01
			// = 600.
			collectCostItems(sourceTable, costCenterSqlString, costElementSqlString);
			
			for (int i = 0; i < sourceTable.size(); i++) {
				BigDecimal money = sourceTable.getNumeric(i, "ItemMoney");
				// SendPercent is stored as a whole percentage, so 80 becomes a factor of 0.8. No
				// rounding is applied here, and the receiver split rounds later.
				money = money.multiply(ecoCycleSeqment_SendPercent).multiply(new BigDecimal("0.01"));
				sourceTable.setNumeric(i, "ItemMoney", money);
			}
		} else if (sendRuleType == 2 || sendRuleType == 3 ) { // 固定金额或固定价格
			ArrayList<Long> costList = new ArrayList<Long>();
			String seqmentType = cost_CostCenterCycleSeqment.getSeqmentType();
			// The element list comes from the segment's own SeqmentType, not from the cycle type
			// that runCycle passes on.
			if (seqmentType.equalsIgnoreCase("Assessment") || seqmentType.equalsIgnoreCase("PlanAssessment")) {
				Long costElementID = cost_CostCenterCycleSeqment.getAssessCostElementID();
				if (costElementID > 0) {
					costList.add(costElementID);
				} else {
					Long allocationStruID = cost_CostCenterCycleSeqment.getAllocationStruID();
					// Without a segment assessment element, every assessment element of every
					// source detail of the allocation structure's items for this controlling area
					// is collected. An element listed twice yields two sender rows.
					List<ECO_AllocationStrItem> allocationStrItem = ECO_AllocationStrItem.loader(this.getMidContext()).AllocationStruID(allocationStruID).loadList();
					for (ECO_AllocationStrItem eco_AllocationStrItem : allocationStrItem) {
						List<ECO_Al_StrItem_SourceDtl> item_SourceDtlList = ECO_Al_StrItem_SourceDtl.loader(this.getMidContext()).SOID(eco_AllocationStrItem.getOID())
								.ControllingAreaID(pro.getControllingAreaID()).loadList();	
						if (item_SourceDtlList != null && item_SourceDtlList.size() > 0) {
							for (ECO_Al_StrItem_SourceDtl eco_Al_StrItem_SourceDtl : item_SourceDtlList) {
								costElementID = eco_Al_StrItem_SourceDtl.getAssCostElementID(); // 分摊要素
								costList.add(costElementID);
							}
						}
					}
				}	
			} else {
				// For distribution segments, every cost element matched by the sender element
				// filter becomes a sender element.
				SqlString costElementSqlString = this.getSendCostElementFilter(cost_CostCenterCycleSeqment);
				SqlString sqlstr = new SqlString();
				sqlstr.append(new Object[] { "select OID From ECO_CostElement where OID in (", costElementSqlString, ")" });
				DataTable dt2 = this.getMidContext().getResultSet(sqlstr);
				if (dt2 != null && dt2.size() > 0) {
					for (int j = 0; j < dt2.size(); j++) {
						costList.add(dt2.getLong(j, "OID"));
					}
				}
			}

			sourceTable = new DataTable();
			// The column names and type codes match those initCostTable creates, so these rows
			// have the same shape as costTable rows.
			sourceTable.addColumn(new ColumnInfo("costcenterID", 1010)); 
			sourceTable.addColumn(new ColumnInfo("costelementID", 1010)); 		
			sourceTable.addColumn(new ColumnInfo("ItemCurrencyID", 1010)); 
			sourceTable.addColumn(new ColumnInfo("ItemMoney", 1005)); 

			List<ECO_CycleSeqment_SendRule> cycleSeqment_SendRules = cost_CostCenterCycleSeqment.eco_cycleSeqment_SendRules();
			// One row is made per send rule and per element, each with the rule's full value. For
			// example, 2 send rules and 3 elements give 6 rows, and every element of a sender
			// carries the same amount.
			for(int j = 0;j<cycleSeqment_SendRules.size();j++) {
				ECO_CycleSeqment_SendRule cycleSeqmentSendRule = cycleSeqment_SendRules.get(j);
				Long sendCostCenterID = cycleSeqmentSendRule.getSendCostCenterID();
				BigDecimal money = cycleSeqmentSendRule.getSendMoney();
				for (int i = 0; i < costList.size(); i++) {
					int disRow = sourceTable.insert();
					sourceTable.setObject(disRow, "costCenterID", sendCostCenterID);			
					sourceTable.setObject(disRow, "costelementID", costList.get(i));
					// Currency comes from the segment's SendCurrencyID, not from any voucher.
					sourceTable.setObject(disRow, "ItemCurrencyID", cost_CostCenterCycleSeqment.getSendCurrencyID());
					if(cost_CostCenterCycleSeqment.getSendRule() == 2) {
						sourceTable.setObject(disRow, "ItemMoney", money);
					} else {
						sourceTable.setObject(disRow, "ItemMoney", cycleSeqmentSendRule.getSendPrice());
					}
				}
			}			
		}

		return sourceTable;
	}
	
	/**
	 * Year-to-date variant of the proportional sender load, used only by distributeCumulative,
	 * which is reached only with SendRule 1. It covers periods up to and including the current one
	 * and leaves out vouchers that this cycle itself posted. Other send rules return null.
	 */
	private DataTable loadCumulativeSendData(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment) throws Throwable {
		// 记累计
		int sendRuleType = cost_CostCenterCycleSeqment.getSendRule();

		DataTable cumulativeTable = null;
		if (sendRuleType == 1) { // 按比例发送
			BigDecimal ecoCycleSeqment_SendPercent = cost_CostCenterCycleSeqment.getSendPercent();

			SqlString sqlstr = new SqlString()
					.append("Select costCenterID,CostelementID,ItemCOACCurrencyID ItemCurrencyID,")
					.append("Sum(direction * ItemCOACMoney) ItemMoney From  ECO_VoucherDtl  where ")
					.append(" ItemControllingAreaID= ").appendPara(this.pro.getControllingAreaID())
					.append(" and ItemversionID=").appendPara(cost_CostCenterCycleSeqment.getSendVersionID())
					.append(" and ItemFiscalYear =").appendPara(this.pro.getFiscalYear())
					.append(" and ItemfiscalPeriod<=").appendPara(this.pro.getFiscalPeriod());

			if (sendRuleType == 1 && cost_CostCenterCycleSeqment.getIsActVals() == 1 ) { // 实际成本
				sqlstr.append(" and recordType=4");
			} else { // 计划值
				sqlstr.append(" and recordType=1");
			}

			SqlString costCenterSqlString = getSendCostCenterFilter(cost_CostCenterCycleSeqment);
			SqlString costElementSqlString = this.getSendCostElementFilter(cost_CostCenterCycleSeqment);
			sqlstr.append(new Object[] { " and costcenterID in (", costCenterSqlString, ") and " + " costelementID in (", costElementSqlString, ")" });
			// Vouchers tied to a non-reversed relation of this cycle, in any year or period, are
			// left out, so the cycle's own earlier results are not sent again.
			sqlstr.append(" and SOID not in (Select COVoucherBillID from ECO_VoucherRelation Where IsReversed=0 and CycleID=")
			.appendPara(cost_CostCenterCycleSeqment.getCycleID()).append(")");
			
			sqlstr.append(" group by costCenterID,costelementID,ItemCOACCurrencyID");

			cumulativeTable = this.getMidContext().getResultSet(sqlstr);

			// As in loadSendData, pending costTable amounts are added before the percentage is
			// applied.
			collectCostItems(cumulativeTable, costCenterSqlString, costElementSqlString);

			for (int i = 0; i < cumulativeTable.size(); i++) {
				BigDecimal money = cumulativeTable.getNumeric(i, "ItemMoney");
				money = money.multiply(ecoCycleSeqment_SendPercent).multiply(new BigDecimal("0.01"));
				cumulativeTable.setNumeric(i, "ItemMoney", money);
			}
		}
		
		return cumulativeTable;
	}

	/**
	 * Splits each sender row over receivers in proportion to a basis chosen by VarPortionType. The
	 * receivers are cost centers and orders taken from the segment's receiver filters, and the
	 * basis is costs, activity quantities or statistical key figures. The rounding remainder goes
	 * to the last receiver. Every split produces a result row, a credit to the sender in costTable
	 * and a debit to a receiving cost center.
	 */
	private void distributeToReceivers(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment, String costCenterCycleType,
			int isIterative, boolean isCumulative, DataTable sourceTable) throws Throwable 
	{
		Long cycleSegmentID = cost_CostCenterCycleSeqment.getID();
		Long cycleID = cost_CostCenterCycleSeqment.getCycleID();
		String varPortionType = cost_CostCenterCycleSeqment.getVarPortionType();
		
		DataTable receiverTable = null;
		
		// 成本中心过滤
		SqlString recStaticCCGroupSqlString = COCommonUtil.getCostCenterFilter(this.getMidContext(), 
				cost_CostCenterCycleSeqment.getRecCostCenterIDFrom(), cost_CostCenterCycleSeqment.getRecCostCenterIDTo(), 
				cost_CostCenterCycleSeqment.getRecCostCenterGroupID());
		// 订单过滤
		SqlString recStaticOrderGroupSqlString = COCommonUtil.getCostOrderFilter4CostReceive(cost_CostCenterCycleSeqment.getOrderCategory(),
				cost_CostCenterCycleSeqment.getOrderIDFrom(), cost_CostCenterCycleSeqment.getOrderIDTo(),
				cost_CostCenterCycleSeqment.getOrderGroupID());
		// Two order filters are built: an internal-order receiver filter and a general order
		// filter. The code below prefers the first when both are present.
		SqlString orderSqlString = COCommonUtil.getOrderFilter(this.getMidContext(), cost_CostCenterCycleSeqment.getOrderCategory(),
				cost_CostCenterCycleSeqment.getOrderIDFrom(), cost_CostCenterCycleSeqment.getOrderIDTo(),
				cost_CostCenterCycleSeqment.getOrderGroupID());
		SqlString ccFilter = null;
		// ccFilter starts as a cost center condition and may be widened with an order condition
		// joined by OR. For example, with both present it reads "(CostCenterID in (...) or OrderID
		// in ((...)))".
		if (recStaticCCGroupSqlString != null && !recStaticCCGroupSqlString.isEmpty()) {
			ccFilter = new SqlString().append(new Object[] { " CostCenterID in (", recStaticCCGroupSqlString, ")" });
		}
		if(orderSqlString != null && !orderSqlString.isEmpty()) {
			if(recStaticOrderGroupSqlString != null && recStaticOrderGroupSqlString.length() > 0) {
				// 有内部订单条件时优先使用，否则使用订单条件
				recStaticOrderGroupSqlString = new SqlString().append(new Object[] {"(", recStaticOrderGroupSqlString, ")" });
			} else {
				recStaticOrderGroupSqlString = new SqlString().append(new Object[] {"(", orderSqlString, ")" });
			}
		} 
		// Without a cost center condition, only the order condition limits receivers.
		if (recStaticOrderGroupSqlString != null && !recStaticOrderGroupSqlString.isEmpty()) {
			if (ccFilter != null && ccFilter.length() > 0) {
				ccFilter = new SqlString().append(new Object[] {"(", ccFilter, " or ", "OrderID in (", recStaticOrderGroupSqlString, "))" });
			} else {
				ccFilter = new SqlString().append(new Object[] { " OrderID in (", recStaticOrderGroupSqlString, ")" });
			}
		}
		
		// 实际成本，计划成本
		if (varPortionType.equalsIgnoreCase("ActualCosts") ||
				varPortionType.equalsIgnoreCase("PlannedCosts")) {
			SqlString recCostElementSqlString = getRecCostElementFilter(cost_CostCenterCycleSeqment);
			
			int recordType = 1;
			if (varPortionType.equalsIgnoreCase("ActualCosts")) {
				recordType = 4;
			}
			SqlString sqlstr = new SqlString();
			sqlstr.append(new Object[] { "Select costcenterID,OrderID,OrderCategory,"
					+ "Sum(case when direction=1 then ItemCOACMoney else -ItemCOACMoney end) itemAmount From  ECO_VoucherDtl  where " });
			sqlstr.append(new Object[] { " ItemControllingAreaID= " }).appendPara(this.pro.getControllingAreaID()).append(" and ItemversionID=")
					.appendPara(cost_CostCenterCycleSeqment.getRecVersionID()).append(" and ItemFiscalYear =")
					.appendPara(this.pro.getFiscalYear());
			sqlstr.append(new Object[] { "  and CostelementID in (", recCostElementSqlString, ")" });
			if (recordType == 1) {
				sqlstr.append(" and recordType=1");
			} else {
				sqlstr.append(" and recordType=4");
			}
			
			// A cumulative run takes the basis over periods 1 to the current period, and a plain
			// run takes the current period only.
			if(isCumulative) {
				sqlstr.append(" and (ItemfiscalPeriod>0 and ItemfiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");
			} else {
				sqlstr.append(new Object[] { " and ItemfiscalPeriod=" }).appendPara(this.pro.getFiscalPeriod());
			}
			if (ccFilter != null && !ccFilter.isEmpty()) {
				sqlstr.append(new Object[] { " and ", ccFilter, " group by  costcenterID,OrderID,OrderCategory" });
			}
			receiverTable = this.getMidContext().getResultSet(sqlstr);			
		}		
		// 实际活动率或计划活动率
		else if (varPortionType.equalsIgnoreCase("ActualActivity") ||
				varPortionType.equalsIgnoreCase("PlannedActivity")) {
			SqlString activityTypeSqlString = COCommonUtil.getActivityTypeFilter(cost_CostCenterCycleSeqment.getRecActivityTypeIDFrom(),
					cost_CostCenterCycleSeqment.getRecActivityTypeIDTo(), cost_CostCenterCycleSeqment.getRecActivityTypeGroupID());
			
			// 实际活动率取自实绩凭证	
			if (varPortionType.equalsIgnoreCase("ActualActivity")) {
				SqlString sqlstr = new SqlString();
				sqlstr.append(new Object[] { "Select costcenterID,OrderID,OrderCategory,"
						+ "Sum(ACTIVITYTYPEQUANTITY) itemAmount From  ECO_VoucherDtl d "
						+ " left join ECO_Voucherhead h on h.SOID=d.SOID where "
						+ " h.IsReversed=0 and h.IsReversalDocument=0 and "
						+ " direction=-1 and ItemControllingAreaID= "}).appendPara(this.pro.getControllingAreaID()).append(" and ItemversionID=")
						.appendPara(cost_CostCenterCycleSeqment.getRecVersionID()).append(" and ItemFiscalYear =")
						.appendPara(this.pro.getFiscalYear())
						.append(new Object[] { "  and ActivityTypeID in (", activityTypeSqlString, ")" });
				if (isCumulative) {
					sqlstr.append(" and (ItemfiscalPeriod>0 and ItemfiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");
				} else {
					sqlstr.append(new Object[] { " and ItemfiscalPeriod=" }).appendPara(this.pro.getFiscalPeriod());
				}
				if (ccFilter != null && !ccFilter.isEmpty()) {
					sqlstr.append(new Object[] { " and ", ccFilter, " group by  costcenterID,OrderID,OrderCategory" });
				}
				receiverTable = this.getMidContext().getResultSet(sqlstr);	
			}
			// 计划活动率取自活动类型计划价格	
			else if(varPortionType.equalsIgnoreCase("PlannedActivity")) {
				SqlString sqlstr = new SqlString();
				// Plan rows carry OrderID 0 and category '_', so planned activity never yields
				// order receivers.
				sqlstr.append(new Object[] { "Select costcenterID,0 OrderID,'_' OrderCategory,"
						+ "Sum(ActivityTypeQuantity) itemAmount From  ECO_activityTypePricePlan "
						+ " Where ControllingAreaID= "}).appendPara(this.pro.getControllingAreaID()).append(" and versionID=")
						.appendPara(cost_CostCenterCycleSeqment.getRecVersionID()).append(" and FiscalYear =")
						.appendPara(this.pro.getFiscalYear())
						.append(new Object[] { "  and ActivityTypeID in (", activityTypeSqlString, ")" });
				if (isCumulative) {
					sqlstr.append(" and (fiscalPeriod>0 and fiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");
				} else {
					sqlstr.append(new Object[] { " and fiscalPeriod=" }).appendPara(this.pro.getFiscalPeriod());
				}
				if (ccFilter != null && !ccFilter.isEmpty()) {
					sqlstr.append(new Object[] { " and ", ccFilter, " group by  costcenterID,OrderID,OrderCategory" });
				}
				receiverTable = this.getMidContext().getResultSet(sqlstr);
			}			
		}
		// 实际统计指标或计划统计指标
		else if (varPortionType.equalsIgnoreCase("ActualStatKeyFigures") ||
				varPortionType.equals("PlannedStatKeyFigures")) {
			SqlString statisticalKeyFigureSqlString = COCommonUtil.getStatisticalKeyFilter(cost_CostCenterCycleSeqment.getRecStasKeyIDFrom(),
					cost_CostCenterCycleSeqment.getRecStasKeyIDTo(), cost_CostCenterCycleSeqment.getRecStasKeyGroupID());
			SqlString activityTypeSqlString = COCommonUtil.getActivityTypeFilter(cost_CostCenterCycleSeqment.getRecActivityTypeIDFrom(),
					cost_CostCenterCycleSeqment.getRecActivityTypeIDTo(), cost_CostCenterCycleSeqment.getRecActivityTypeGroupID());
			
			SqlString sqlstr = new SqlString();
			// 实际统计指标取自统计指标月度值	
			if(varPortionType.equalsIgnoreCase("ActualStatKeyFigures")) {
				sqlstr.append(new Object[] { " select costcenterID,OrderID,OrderCategory,Sum(Quantity) itemAmount From "});
				sqlstr.append(" (select costcenterID, OrderID,OrderCategory,ControllingAreaID,VersionID,FiscalYear,fiscalPeriod,"
						+ "StatisticalKeyID, Quantity From  ECO_StatisticalKeyMonthlyValue) t");				
				sqlstr.append(" where ControllingAreaID =").appendPara(this.pro.getControllingAreaID())
					.append(" and VersionID =").appendPara(cost_CostCenterCycleSeqment.getRecVersionID())
					.append(" and FiscalYear =").appendPara(this.pro.getFiscalYear());
				sqlstr.append(new Object[] { " and StatisticalKeyID in (", statisticalKeyFigureSqlString, ")" });
				
			} else {
				sqlstr.append(new Object[] { "Select costcenterID,OrderID,OrderCategory,sum(StatisKeyQuantity) itemAmount from "});
				sqlstr.append(" (select costcenterID, 0 OrderID,'_' OrderCategory,ControllingAreaID,VersionID,FiscalYear,fiscalPeriod,"
						+ "StatisticalKeyID, StatisKeyQuantity From ECO_StatisticalKeyValuePlan) t");
				sqlstr.append(" where ControllingAreaID =").appendPara(this.pro.getControllingAreaID())
					.append(" and VersionID =").appendPara(cost_CostCenterCycleSeqment.getRecVersionID())
					.append(" and FiscalYear =").appendPara(this.pro.getFiscalYear());
				sqlstr.append(new Object[] { " and StatisticalKeyID in (", statisticalKeyFigureSqlString, ")" });
			}
			if(isCumulative) {
				sqlstr.append(" and (fiscalPeriod>0 and fiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");
			} else {
				sqlstr.append(new Object[] { " and fiscalPeriod=" }).appendPara(this.pro.getFiscalPeriod());
			}
			if (ccFilter != null && !ccFilter.isEmpty()) {
				sqlstr.append(new Object[] { " and ", ccFilter," group by  costcenterID,OrderID,OrderCategory"});
			}
			
			receiverTable = this.getMidContext().getResultSet(sqlstr);	
		}
		
		// With no receiver rows there is nothing to split, so the segment fails instead of leaving
		// the money on the sender.
		if (receiverTable.size() == 0) {
			throw new Exception("没有对应的分配对象");
		}

		BigDecimal totalAmount = BigDecimal.ZERO;
		Hashtable<Long,BigDecimal> ccRecFactor =new Hashtable<Long,BigDecimal>();
		
		// Fixed-price segments skip the totals, because their amount per receiver does not depend
		// on other receivers.
		if ( cost_CostCenterCycleSeqment.getSendRule() != 3) {
			for (int i = 0; i < receiverTable.size(); i++) {
				Long recCostCenterID = receiverTable.getLong(i, "CostCenterID");
				Map<String, Object> analysis = new HashMap<String, Object>();
				analysis.put("RecCostCenterFactorID", recCostCenterID);
				// Only RecCostCenterFactorID is used to find the weight here. The first returned
				// factor row supplies it.
				List<ECO_CycleSeqment_ReceiveFactor> factorList = EntityUtil.filter(cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveFactors(),analysis);
				BigDecimal factor = BigDecimal.ONE;
				if (factorList.size() > 0) {
					factor = factorList.get(0).getWeightingFactor();
				}
				// totalAmount is the sum of itemAmount times weight over all receivers. The weight
				// defaults to 1 when no factor row matches the cost center. Only rows with a cost
				// center ID are recorded in ccRecFactor, and a repeated cost center keeps the
				// later row's own weighted factor.
				BigDecimal recFactor = receiverTable.getNumeric(i, "itemAmount");  //指标
				recFactor = recFactor.multiply(factor);// 权重
				totalAmount = totalAmount.add(recFactor);	
				if(recCostCenterID>0) {
					ccRecFactor.put(recCostCenterID, recFactor);	 //记录接收方因数
				}
			}
		}

		// Each sender row is split independently. Zero amounts are skipped and produce no result
		// rows.
		for (int i = 0; i < sourceTable.size(); i++) {
			Long sourceCostElementID = sourceTable.getLong(i, "costElementID");
			Long sourceCostCenterID = sourceTable.getLong(i, "costCenterID");
			BigDecimal itemMoney = sourceTable.getNumeric(i, "ItemMoney");
			if (itemMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			Long itemcurrencyid = sourceTable.getLong(i, "ItemCurrencyID");
			
			// Iterative distribution grosses up the sender amount so that, after its own share
			// flows back to it, the intended amount has left. The value stored for a cost center
			// is its own weighted factor. Example: factors 20 and
			// 80, and the sender is the first receiver. It stored 20, so the proportion is 0.2 and
			// 1000 / 0.8 = 1250.00. If the stored value equals the total, the divisor is zero and
			// divide throws ArithmeticException.
			if(isIterative == 1 &&ccRecFactor.containsKey(sourceCostCenterID)) {//是否迭代
				// The stored factor is the sender's weighted basis as a receiver, computed in the
				// loop above.
				BigDecimal amount =ccRecFactor.get(sourceCostCenterID);
				BigDecimal proportion =amount.divide(totalAmount,6,BigDecimal.ROUND_HALF_UP);//占比
				proportion = BigDecimal.ONE.subtract(proportion);
				itemMoney  = itemMoney.divide(proportion, 2, BigDecimal.ROUND_HALF_UP);
			}

			// assessed holds what earlier receivers of this sender row received, so the last row
			// can take the exact remainder.
			BigDecimal assessed = BigDecimal.ZERO; // 已分摊完毕的数量
			boolean lastWithZero = false;
			int origRow = 0;

			// 循环内部所有Receiver
			for (int j = 0; j < receiverTable.size(); j++) {
				Long costCenterID = receiverTable.getLong(j, "CostCenterID");
				Long orderID = receiverTable.getLong(j, "OrderID");
				String orderCategory = receiverTable.getString(j, "OrderCategory");
				BigDecimal recFactor = receiverTable.getNumeric(j, "itemAmount");
				// A compareTo result of -1 means the basis is positive. origRow ends as the last
				// receiver with a positive basis, or row 0 if none has one.
				if (BigDecimal.ZERO.compareTo(recFactor) == -1) { 
					origRow = j;// 记录最后一个因数为正的行，如果最后一行数据为0，则调整为这一行
				}
				boolean isLastRow = j == receiverTable.size() - 1;
				
				BigDecimal percent = BigDecimal.ZERO; // 百分比
				// This is set only at the final receiver, and only when its basis is exactly zero.
				if(BigDecimal.ZERO.compareTo(recFactor) == 0 && isLastRow) {
					lastWithZero = true;
				}
				
				BigDecimal money = BigDecimal.ZERO;

				// Fixed price: amount = price × basis × weight / 100, with weight defaulting to
				// 100. For example, price 12.50 and basis 8 with no factor give 12.50 × 8 × 100 /
				// 100 = 100.00, and percent 8.00. No remainder logic applies, and the amount is
				// not capped.
				if(cost_CostCenterCycleSeqment.getSendRule() == 3) {
					Map<String, Object> analysis = new HashMap<String, Object>();
					analysis.put("RecCostCenterFactorID", costCenterID);
					List<ECO_CycleSeqment_ReceiveFactor> factorList = EntityUtil.filter(cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveFactors(),analysis);
					BigDecimal weightingFactor = new BigDecimal(100);
					if (factorList.size() > 0) {
						weightingFactor = factorList.get(0).getWeightingFactor();
					}
					percent = recFactor.multiply(weightingFactor).divide(new BigDecimal(100),2, RoundingMode.HALF_UP);
					money = itemMoney.multiply(recFactor).multiply(weightingFactor).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
				} else {
					Map<String, Object> analysis = new HashMap<String, Object>();
					analysis.put("RecCostCenterFactorID", costCenterID);
					List<ECO_CycleSeqment_ReceiveFactor> factorList = EntityUtil.filter(cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveFactors(),analysis);
					BigDecimal weightingFactor = BigDecimal.ONE;
					if (factorList.size() > 0) {
						weightingFactor = factorList.get(0).getWeightingFactor();
					}
					// percent is stored as the result row's RecFactor. It is the weighted basis
					// itself, not a share of the total.
					percent = recFactor.multiply(weightingFactor);
					// The last receiver takes itemMoney minus assessed. For example, 100 split
					// over bases 1, 1 and 1 gives 33.33, 33.33 and then 33.34.
					if (isLastRow) {
						money = itemMoney.subtract(assessed);
						if (lastWithZero) {
							money = BigDecimal.ZERO;
						}
					} else {
						// The zero-total check is made only on non-last rows. A single receiver is
						// also the last row and gets the whole amount without any division.
						if (totalAmount.compareTo(BigDecimal.ZERO) == 0) {
							throw new Exception("接收方中存在可变部分类型" + cost_CostCenterCycleSeqment.getVarPortionType()
									+"为0的成本对象");
						}
						money = itemMoney.multiply(recFactor).multiply(weightingFactor).divide(totalAmount, 2, RoundingMode.HALF_UP);
					}
				}
				
				// 按比例发送的分摊循环，需找到对应的分摊成本要素
				Long actualCostElementID = sourceCostElementID;
					
				// Only proportional assessments remap the element. With SendRule 2 or 3 in an
				// assessment, loadSendData already used assessment elements as sender elements.
				if (cost_CostCenterCycleSeqment.getSendRule() == 1 && 
						(costCenterCycleType.equalsIgnoreCase("Assessment") ||
						costCenterCycleType.equalsIgnoreCase("PlanAssessment")) ) {
					actualCostElementID = resolveAssessCostElement(cost_CostCenterCycleSeqment, sourceCostElementID);
				}
				
				// Rows with the same key are merged inside addResultRow, so a repeated receiver
				// adds to one row.
				addResultRow(cycleID, cycleSegmentID, sourceCostCenterID, costCenterID,
						orderCategory, orderID, actualCostElementID, money, itemcurrencyid,percent);//销账数据

				// The sender is credited under its original element and the receiver is debited
				// under the possibly remapped element. addCostItem ignores non-positive cost
				// centers, so order receivers get no costTable entry.
				addCostItem(sourceCostCenterID, sourceCostElementID, money.multiply(new BigDecimal(-1)), itemcurrencyid);// 对成本中心销账
				addCostItem(costCenterID, actualCostElementID, money, itemcurrencyid);// 对成本对象重新成本入账

				assessed = assessed.add(money);
				// 最后一行因数为0时，差额记到最后一个因数为正的行
				if (lastWithZero) {
					BigDecimal lastMoney = itemMoney.subtract(assessed);
					
					Long lastCostCenterID = receiverTable.getLong(origRow, "CostCenterID");
					Long lastOrderID = receiverTable.getLong(origRow, "OrderID");
					String lastOrderCategory = receiverTable.getString(origRow, "OrderCategory");
					addResultRow(cycleID, cycleSegmentID, sourceCostCenterID, lastCostCenterID,
							lastOrderCategory, lastOrderID, actualCostElementID, lastMoney, itemcurrencyid, percent);//销账数据
				}
			}
		}
	}
	
	/**
	 * 分配处理或分摊处理的累计方式：按本年累计的发送金额和接收方指标分配，并冲回之前期间本段已过账的金额
	 * 只在接收方类型=固定基准且按比例发送时调用
	 */
	private void distributeCumulative(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment, String costCenterCycleType,
			int isIterative, DataTable sourceTable) throws Throwable 
	{
		// Year-to-date distribution. Year-to-date sender amounts are split by year-to-date
		// receiver bases, then everything this segment posted in earlier periods of the year is
		// backed out. For example, in period 3 a sender has 3000 year to date and 2000 was posted
		// earlier: new rows distribute 3000, reversal rows subtract 2000, and 1000 nets into this
		// period, re-spread by the year-to-date basis.
		Long cycleSegmentID = cost_CostCenterCycleSeqment.getID();
		Long cycleID = cost_CostCenterCycleSeqment.getCycleID();
		String varPortionType = cost_CostCenterCycleSeqment.getVarPortionType();
		
		DataTable receiverTable = null;
		
		// 本年之前期间本段已过账的凭证行
		SqlString sqlstr1 = new SqlString();
		// The query groups by Direction and BusiObjectNumber, so sender and receiver sides stay
		// separate. ItemMoney is an unsigned sum, and the sign is applied again when backing out.
		sqlstr1.append(new Object[] { "Select costCenterID,OrderCategory,OrderID,",
				"CostelementID,ItemCOACCurrencyID ItemCurrencyID,BusiObjectNumber,Direction,",
				"Sum(ItemCOACMoney) ItemMoney From  ECO_VoucherDtl  where " });
		sqlstr1.append(new Object[] { " ItemControllingAreaID= " }).appendPara(this.pro.getControllingAreaID()).append(" and ItemversionID=")
			.appendPara(cost_CostCenterCycleSeqment.getSendVersionID()).append(" and ItemFiscalYear =")
			.appendPara(this.pro.getFiscalYear()).append(" and ItemfiscalPeriod<").appendPara(this.pro.getFiscalPeriod())
			.append(" and ItemObjectBillDtlID=").appendPara(cycleSegmentID);

			sqlstr1.append(" and SOID in (Select COVoucherBillID from ECO_VoucherRelation Where IsReversed=0")
			.append(" and CycleID=").appendPara(cost_CostCenterCycleSeqment.getCycleID())
			.append(" and FiscalYear=").appendPara(this.pro.getFiscalYear())
			.append(" and FiscalPeriod<").appendPara(this.pro.getFiscalPeriod())
			.append(")");

			sqlstr1.append(" group by costCenterID,OrderCategory,OrderID,costelementID,Direction,ItemCOACCurrencyID,BusiObjectNumber");

		DataTable cumulativeTable = this.getMidContext().getResultSet(sqlstr1);		
		Hashtable<Long,Long> costCenterTable =new Hashtable<Long,Long>();
		SqlString staticCCGroupSqlString = COCommonUtil.getCostCenterFilter(this.getMidContext(), cost_CostCenterCycleSeqment.getRecCostCenterIDFrom(),
				cost_CostCenterCycleSeqment.getRecCostCenterIDTo(), cost_CostCenterCycleSeqment.getRecCostCenterGroupID());		
		SqlString staticOrderGroupSqlString = COCommonUtil.getCostOrderFilter4CostReceive(cost_CostCenterCycleSeqment.getOrderCategory(),
				cost_CostCenterCycleSeqment.getOrderIDFrom(), cost_CostCenterCycleSeqment.getOrderIDTo(),
				cost_CostCenterCycleSeqment.getOrderGroupID());
		SqlString orderSqlString = COCommonUtil.getOrderFilter(this.getMidContext(), cost_CostCenterCycleSeqment.getOrderCategory(),
				cost_CostCenterCycleSeqment.getOrderIDFrom(), cost_CostCenterCycleSeqment.getOrderIDTo(), cost_CostCenterCycleSeqment.getOrderGroupID());
		
		DataTable table = null;
		// The cost center filter is run as a query, and its first column gives the IDs accepted as
		// receivers this period.
		if (staticCCGroupSqlString != null && !staticCCGroupSqlString.isEmpty()) {
			table = getMidContext().getResultSet(staticCCGroupSqlString);
			if(table!=null&&table.size()>0) {
				for(int i=0;i<table.size();i++) {
					Long costccid = table.getLong(i, 0);
					costCenterTable.put(costccid, costccid);//记录成本中心
				}
			}
			table=getMidContext().getResultSet(staticCCGroupSqlString);
		}
		
		// Every cost center that received (direction 1) in an earlier period must still be a
		// receiver now. Otherwise an Error is thrown, so the backed-out amount always has a
		// matching current receiver. Order receivers are not checked.
		if(cumulativeTable != null && cumulativeTable.size() > 0) {		
			for(int i = 0; i < cumulativeTable.size(); i++) {
				int direction = cumulativeTable.getInt(i,"Direction");							
				Long costCenterID = cumulativeTable.getLong(i, "costCenterID");
				String orderCategory = cumulativeTable.getString(i, "OrderCategory");
				Long orderID = cumulativeTable.getLong(i, "OrderID");																
				if (direction == 1) {
					if (costCenterID > 0) {
						if (costCenterTable.containsKey(costCenterID)) {
							//存在同样的成本中心，直接接收
						} else {
							String costCenterCode = BK_CostCenter.load(this.getMidContext(),
									costCenterID).getUseCode();
							throw new Error("成本中心" + costCenterCode +"在本年接受方出现，但本期不包含，请检查");		
						}																				
					} else if(orderID > 0 && orderCategory.equalsIgnoreCase("01")) {
					}
				}
			}						
		}
		
		// 累计发送数据
		DataTable cumulativeSendTable = loadCumulativeSendData(cost_CostCenterCycleSeqment);

		// The receiver filter is built from cost centers, then internal orders, then general
		// orders, each joined with OR to what came before.
		SqlString ccFilter = new SqlString();
		if (staticCCGroupSqlString != null && !staticCCGroupSqlString.isEmpty()) {
			ccFilter.append(" CostCenterID in (").append(staticCCGroupSqlString).append(")");
		}
		if (staticOrderGroupSqlString != null && !staticOrderGroupSqlString.isEmpty()) {
			SqlString filter_tmp = new SqlString();
			if (ccFilter.length() > 0) {
				filter_tmp.append("(").append(ccFilter).append(" or OrderID in (")
						.append(staticOrderGroupSqlString).append("))");
			} else {
				filter_tmp.append(" OrderID in (").append(staticOrderGroupSqlString).append(")");
			}
			ccFilter = filter_tmp;
		}
		if (orderSqlString != null && !orderSqlString.isEmpty()) {
			SqlString filter_tmp = new SqlString();
			// A range of orders comes as a subquery of OIDs, a single order or a group as a condition
			// on OrderID.
			if (cost_CostCenterCycleSeqment.getOrderIDFrom() > 0 && cost_CostCenterCycleSeqment.getOrderIDTo() > 0) {
				orderSqlString = new SqlString().append("OrderID in ").append(orderSqlString);
			}
			if (ccFilter.length() > 0) {
				filter_tmp.append("(").append(ccFilter).append(" or ").append(orderSqlString).append(")");
			} else {
				filter_tmp.append("(").append(orderSqlString).append(")");
			}
			ccFilter = filter_tmp;
		}
		// 实际成本，计划成本
		if (varPortionType.equalsIgnoreCase("ActualCosts") ||
				varPortionType.equalsIgnoreCase("PlannedCosts")) {
			SqlString recCostElementSqlString = getRecCostElementFilter(cost_CostCenterCycleSeqment);
			
			int recordType = 1;
			if (varPortionType.equalsIgnoreCase("ActualCosts")) {
				recordType = 4;
			}
			SqlString sqlstr = new SqlString();
			sqlstr.append(new Object[] { "Select costcenterID,OrderID,OrderCategory,"
					+ "Sum(case when direction=1 then ItemCOACMoney else -ItemCOACMoney end) itemAmount From  ECO_VoucherDtl  where " });
			sqlstr.append(new Object[] { " ItemControllingAreaID= " }).appendPara(this.pro.getControllingAreaID()).append(" and ItemversionID=")
					.appendPara(cost_CostCenterCycleSeqment.getRecVersionID()).append(" and ItemFiscalYear =")
					.appendPara(this.pro.getFiscalYear());
			sqlstr.append(new Object[] { "  and CostelementID in (", recCostElementSqlString, ")" });
			if (recordType == 1) {
				sqlstr.append(" and recordType=1");
			} else {
				sqlstr.append(" and recordType=4");
			}
			
			// Cumulative bases always cover periods 1 to the current period.
			sqlstr.append(" and (ItemfiscalPeriod>0 and ItemfiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");

			if (ccFilter != null && !ccFilter.isEmpty()) {
				sqlstr.append(new Object[] { " and ",ccFilter," group by  costcenterID,OrderID,OrderCategory" });
			}
			receiverTable = this.getMidContext().getResultSet(sqlstr);			
		}		
		// 实际活动率或计划活动率
		else if (varPortionType.equalsIgnoreCase("ActualActivity") ||
				varPortionType.equalsIgnoreCase("PlannedActivity")) {
			SqlString activityTypeSqlString = COCommonUtil.getActivityTypeFilter(cost_CostCenterCycleSeqment.getRecActivityTypeIDFrom(),
					cost_CostCenterCycleSeqment.getRecActivityTypeIDTo(), cost_CostCenterCycleSeqment.getRecActivityTypeGroupID());
			
			// 实际活动率取自实绩凭证	
			if (varPortionType.equalsIgnoreCase("ActualActivity")) {
				SqlString sqlstr = new SqlString();
				sqlstr.append(new Object[] { "Select costcenterID,OrderID,OrderCategory,"
						+ "Sum(ACTIVITYTYPEQUANTITY) itemAmount From  ECO_VoucherDtl d "
						+ " left join ECO_Voucherhead h on h.SOID=d.SOID where "
						+ " h.IsReversed=0 and h.IsReversalDocument=0 and "
						+ " direction=-1 and ItemControllingAreaID= "}).appendPara(this.pro.getControllingAreaID()).append(" and ItemversionID=")
						.appendPara(cost_CostCenterCycleSeqment.getRecVersionID()).append(" and ItemFiscalYear =")
						.appendPara(this.pro.getFiscalYear())
						.append(new Object[] { "  and ActivityTypeID in (", activityTypeSqlString, ")" });
				
				sqlstr.append(" and (ItemfiscalPeriod>0 and ItemfiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");
				
				if (ccFilter != null && !ccFilter.isEmpty()) {
					sqlstr.append(new Object[] { " and ", ccFilter, " group by  costcenterID,OrderID,OrderCategory" });
				}
				receiverTable = this.getMidContext().getResultSet(sqlstr);	
			}
			// 计划活动率取自活动类型计划价格	
			else if(varPortionType.equalsIgnoreCase("PlannedActivity")) {
				SqlString sqlstr = new SqlString();
				sqlstr.append(new Object[] { "Select costcenterID,0 OrderID,'_' OrderCategory,"
						+ "Sum(ActivityTypeQuantity) itemAmount From  ECO_activityTypePricePlan "
						+ " Where ControllingAreaID= "}).appendPara(this.pro.getControllingAreaID()).append(" and versionID=")
						.appendPara(cost_CostCenterCycleSeqment.getRecVersionID()).append(" and FiscalYear =")
						.appendPara(this.pro.getFiscalYear())
						.append(new Object[] { "  and ActivityTypeID in (", activityTypeSqlString, ")" });
				
				sqlstr.append(" and (fiscalPeriod>0 and fiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");

				if (ccFilter != null && !ccFilter.isEmpty()) {
					sqlstr.append(new Object[] { " and ", ccFilter, " group by  costcenterID,OrderID,OrderCategory" });
				}
				receiverTable = this.getMidContext().getResultSet(sqlstr);
			}			
		}
		// 实际统计指标或计划统计指标
		else if (varPortionType.equalsIgnoreCase("ActualStatKeyFigures") ||
				varPortionType.equals("PlannedStatKeyFigures")) {
			SqlString statisticalKeyFigureSqlString = COCommonUtil.getStatisticalKeyFilter(cost_CostCenterCycleSeqment.getRecStasKeyIDFrom(),
					cost_CostCenterCycleSeqment.getRecStasKeyIDTo(), cost_CostCenterCycleSeqment.getRecStasKeyGroupID());
			
			SqlString activityTypeSqlString = COCommonUtil.getActivityTypeFilter(cost_CostCenterCycleSeqment.getRecActivityTypeIDFrom(),
					cost_CostCenterCycleSeqment.getRecActivityTypeIDTo(), cost_CostCenterCycleSeqment.getRecActivityTypeGroupID());
			
			SqlString sqlstr = new SqlString();
			// 实际统计指标取自统计指标月度值	
			if(varPortionType.equalsIgnoreCase("ActualStatKeyFigures")) {
				sqlstr.append(new Object[] { " select costcenterID,OrderID,OrderCategory,Sum(Quantity) itemAmount From "});
				sqlstr.append(" (select costcenterID, OrderID,OrderCategory,ControllingAreaID,VersionID,FiscalYear,fiscalPeriod,"
						+ "StatisticalKeyID, Quantity From  ECO_StatisticalKeyMonthlyValue) t");
				
				sqlstr.append(" where ControllingAreaID =").appendPara(this.pro.getControllingAreaID())
					.append(" and VersionID =").appendPara(cost_CostCenterCycleSeqment.getRecVersionID())
					.append(" and FiscalYear =").appendPara(this.pro.getFiscalYear());
				sqlstr.append(new Object[] { " and StatisticalKeyID in (", statisticalKeyFigureSqlString, ")" });
			} else {
				sqlstr.append(new Object[] { "Select costcenterID,OrderID,OrderCategory,sum(StatisKeyQuantity) itemAmount from "});
				sqlstr.append(" (select costcenterID, 0 OrderID,'_' OrderCategory,ControllingAreaID,VersionID,FiscalYear,fiscalPeriod,"
						+ "StatisticalKeyID, StatisKeyQuantity From ECO_StatisticalKeyValuePlan) t");
				sqlstr.append(" where ControllingAreaID =").appendPara(this.pro.getControllingAreaID())
					.append(" and VersionID =").appendPara(cost_CostCenterCycleSeqment.getRecVersionID())
					.append(" and FiscalYear =").appendPara(this.pro.getFiscalYear());
				sqlstr.append(new Object[] { " and StatisticalKeyID in (", statisticalKeyFigureSqlString, ")" });
			}
			
			sqlstr.append(" and (fiscalPeriod>0 and fiscalPeriod<=").appendPara(this.pro.getFiscalPeriod()).append(")");

			if (ccFilter != null && !ccFilter.isEmpty()) {
				sqlstr.append(new Object[] { " and ", ccFilter," group by  costcenterID,OrderID,OrderCategory"});
			}
			
			receiverTable = this.getMidContext().getResultSet(sqlstr);	
		}
		
		if (receiverTable.size() == 0) {
			throw new Exception("没有对应的分配对象");
		}

		BigDecimal totalAmount = BigDecimal.ZERO;	
		
		// Unlike distributeToReceivers, the weight lookup also matches RecOrderFactorID, so order
		// receivers can carry their own weights.
		for (int i = 0; i < receiverTable.size(); i++) {
			Long recCostCenterID = receiverTable.getLong(i, "CostCenterID");
			Long orderID = receiverTable.getLong(i, "OrderID");
			Map<String, Object> analysis = new HashMap<String, Object>();
			analysis.put("RecCostCenterFactorID", recCostCenterID);
			analysis.put("RecOrderFactorID", orderID);
			List<ECO_CycleSeqment_ReceiveFactor> factorList = EntityUtil.filter(cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveFactors(),analysis);
			BigDecimal factor = BigDecimal.ONE;
			if (factorList.size() > 0) {
				factor = factorList.get(0).getWeightingFactor();
			}
			BigDecimal recFactor = receiverTable.getNumeric(i, "itemAmount");
			recFactor = recFactor.multiply(factor);
			totalAmount = totalAmount.add(recFactor);		
		}

		// Sender amounts come from loadCumulativeSendData, not from the sourceTable argument.
		for (int i = 0; i < cumulativeSendTable.size(); i++) {
			Long sourceCostElementID = cumulativeSendTable.getLong(i, "costElementID");
			Long sourceCostCenterID = cumulativeSendTable.getLong(i, "costCenterID");
			BigDecimal itemMoney = cumulativeSendTable.getNumeric(i, "ItemMoney");
			if (itemMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			Long itemcurrencyid = cumulativeSendTable.getLong(i, "ItemCurrencyID");
			BigDecimal assessed = BigDecimal.ZERO; // 已分摊完毕的金额
			
			boolean lastWithZero = false;
			int origRow = 0;
			
			for (int i2 = 0; i2 < receiverTable.size(); i2++) {
				Long costCenterID = receiverTable.getLong(i2, "CostCenterID");
				Long orderID = receiverTable.getLong(i2, "OrderID");
				String orderCategory = receiverTable.getString(i2, "OrderCategory");
				BigDecimal recFactor = receiverTable.getNumeric(i2, "itemAmount");				
				if (BigDecimal.ZERO.compareTo(recFactor) == -1) { 
					origRow = i2;// 记录最后一个因数为正的行，如果最后一行数据为0，则调整为这一行
				}
				
				boolean isLastRow = i2 == receiverTable.size() - 1;
				
				if(BigDecimal.ZERO.compareTo(recFactor) == 0 && isLastRow) {
					lastWithZero = true;
				}
					
				Map<String, Object> analysis = new HashMap<String, Object>();
				analysis.put("RecCostCenterFactorID", costCenterID);
				analysis.put("RecOrderFactorID", orderID);
				List<ECO_CycleSeqment_ReceiveFactor> factorList = EntityUtil.filter(cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveFactors(),analysis);
				BigDecimal weightingFactor = BigDecimal.ONE;
				if (factorList.size() > 0) {
					weightingFactor = factorList.get(0).getWeightingFactor();
				}
				BigDecimal percent  = BigDecimal.ZERO;
				percent = recFactor.multiply(weightingFactor);
				// percent is rounded to 2 decimals here, while distributeToReceivers keeps the
				// full scale.
				percent = percent.setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal money = BigDecimal.ZERO;
				
				// The last receiver takes the remainder. No zero-total check precedes the division
				// for the other rows.
				if (i2 == receiverTable.size() - 1) {
					money = itemMoney.subtract(assessed);
					if (lastWithZero) {
						money = BigDecimal.ZERO;
					}
				} else {
					money = itemMoney.multiply(recFactor).multiply(weightingFactor).divide(totalAmount, 2, RoundingMode.HALF_UP);
				}

				// 分摊循环需找到对应的分摊成本要素
				Long actualCostElementID = sourceCostElementID;
				// Only SendRule 1 reaches this method, so every assessment here maps to a
				// secondary element.
				if (costCenterCycleType.equalsIgnoreCase("Assessment") ||
					costCenterCycleType.equalsIgnoreCase("PlanAssessment")) {
					actualCostElementID = resolveAssessCostElement(cost_CostCenterCycleSeqment, sourceCostElementID);
				}

				// 填写结果和销账
				addResultRow(cycleID, cycleSegmentID, sourceCostCenterID, costCenterID,
						orderCategory, orderID, actualCostElementID, money, itemcurrencyid, percent);
				addCostItem(sourceCostCenterID, sourceCostElementID, money.multiply(new BigDecimal(-1)), itemcurrencyid);// 对成本中心销账
				addCostItem(costCenterID, actualCostElementID, money, itemcurrencyid);// 对成本对象重新成本入账

				assessed = assessed.add(money);
				// 最后一行因数为0时，差额记到最后一个因数为正的行
				if (lastWithZero) {
					BigDecimal lastMoney = itemMoney.subtract(assessed);
					
					Long lastCostCenterID = receiverTable.getLong(origRow, "CostCenterID");
					Long lastOrderID = receiverTable.getLong(origRow, "OrderID");
					String lastOrderCategory = receiverTable.getString(origRow, "OrderCategory");
					addResultRow(cycleID, cycleSegmentID, sourceCostCenterID, lastCostCenterID,
							lastOrderCategory, lastOrderID, actualCostElementID, lastMoney, itemcurrencyid, percent);//销账数据
				}
			}	
					
		}	

		// 冲回之前期间已过账的金额
		if(cumulativeTable != null && cumulativeTable.size() > 0) {		
			for(int i = 0; i < cumulativeTable.size(); i++) {
				int direction = cumulativeTable.getInt(i,"Direction");							
				Long costCenterID = cumulativeTable.getLong(i, "costCenterID");
				String orderCategory = cumulativeTable.getString(i, "OrderCategory");
				Long orderID = cumulativeTable.getLong(i, "OrderID");							
				Long itemCostElementID = cumulativeTable.getLong(i, "CostelementID");
				Long itemcurrencyid = cumulativeTable.getLong(i, "ItemCurrencyID");
				BigDecimal itemMoney = cumulativeTable.getNumeric(i, "ItemMoney");
				String[] busiObjectNumberArr = cumulativeTable.getString(i, "BusiObjectNumber").split("_");
				Long recCostCenterID = 0L;
				Long recOrderID = 0L;
				if (busiObjectNumberArr[0].equalsIgnoreCase("KS")) {
					recCostCenterID = Long.valueOf(busiObjectNumberArr[2]);
				} else {
					recOrderID = Long.valueOf(busiObjectNumberArr[2]);
				}					
				if (direction == 1) {
					//成本对象
					addResultRow(cycleID, cycleSegmentID, recCostCenterID, costCenterID, orderCategory, orderID, itemCostElementID, itemMoney.negate(), itemcurrencyid,BigDecimal.ZERO);
				}						
				// The costTable entry is money × direction, negated. A receiver line of 400 with
				// direction 1 gives -400 on the receiver, and a sender line with direction -1
				// gives +400 back to the sender.
				addCostItem(costCenterID, itemCostElementID, itemMoney.multiply(new BigDecimal(direction)).negate(), itemcurrencyid);
			}						
		}
		
	}
	
	// 加载生产订单对应的活动数量
	private DataTable loadProductionOrderActivity(CO_CostCenterCycleSeqment processRecordSegment) throws Throwable {
		SqlString sqlstr = new SqlString();
		sqlstr.append(new Object[] { " select dtl.OrderCategory,head.HeadObjectBillID OrderID,Sum(dtl.ActivityTypeQuantity) itemAmount From "
				+ " ECO_VoucherDtl dtl,ECO_VoucherHead head "
				+ " where head.SOID=dtl.SOID and head.IsReversed=0 and head.IsReversalDocument=0 and "
				+ " head.HeadControllingAreaID="
		}).appendPara(this.pro.getControllingAreaID()).append(" and head.HeadVersionID =")
				.appendPara(processRecordSegment.getRecVersionID()).append(" and head.HeadFiscalYear =")
				.appendPara(this.pro.getFiscalYear()).append(" and head.HeadFiscalPeriod=")
				.appendPara(this.pro.getFiscalPeriod())
				.append(" and head.HeadObjectKey=").appendPara("PP_ProcessConfirm")
				.append(" and head.HeadObjectBillID>0 and head.HeadBusinessType=").appendPara("RKL")
				.append(" and dtl.Direction=1");
		// Within the calling path these three conditions always hold, so the receiver activity
		// type filter is always applied.
		if (processRecordSegment.getIsToPPOrder() == 1 && 
				processRecordSegment.getReceiverRule() == 1 &&
				processRecordSegment.getVarPortionType().equalsIgnoreCase("ActualActivity")) {
			SqlString activityTypeSqlString = COCommonUtil.getActivityTypeFilter(processRecordSegment.getRecActivityTypeIDFrom(),
					processRecordSegment.getRecActivityTypeIDTo(), processRecordSegment.getRecActivityTypeGroupID());
			sqlstr.append(" and dtl.ActivityTypeID in(").append(activityTypeSqlString).append(")");
		}
		sqlstr.append(" Group By dtl.OrderCategory,head.HeadObjectBillID");
		DataTable dt = this.getMidContext().getResultSet(sqlstr);
		return dt;
	}

	/*
	 * 成本中心下的统计指标分配，需要获取统计指标的生产订单 用作分配
	 * 
	 */
	private DataTable loadStatKeyReceivers(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment, Long costCenterID)
			throws Throwable {
		SqlString statisticalKeyFigureSqlString = COCommonUtil.getStatisticalKeyFilter(cost_CostCenterCycleSeqment.getRecStasKeyIDFrom(),
				cost_CostCenterCycleSeqment.getRecStasKeyIDTo(), cost_CostCenterCycleSeqment.getRecStasKeyGroupID());
						
		SqlString sqlstr = new SqlString();
		sqlstr.append(new Object[] { " select OrderCategory,OrderID,Sum(Quantity) itemAmount From  ECO_StatisticalKeyMonthlyValue"});		
		sqlstr.append(" where ControllingAreaID =").appendPara(this.pro.getControllingAreaID())
				.append(" and VersionID =").appendPara(cost_CostCenterCycleSeqment.getRecVersionID())
				.append(" and FiscalYear =").appendPara(this.pro.getFiscalYear());
		sqlstr.append(" and fiscalPeriod=").appendPara(this.pro.getFiscalPeriod());
		
		sqlstr.append(new Object[] { " and StatisticalKeyID in (", statisticalKeyFigureSqlString, ")" });
		// The segment's receive-factor rows pick which orders may receive, so an order without a
		// factor row gets nothing.
		sqlstr.append(new Object[] { "and OrderID in(select RecOrderFactorID from ECO_CycleSeqment_ReceiveFactor where SOID = "}).appendPara(cost_CostCenterCycleSeqment.getOID()).append(")");
		if (cost_CostCenterCycleSeqment.getIsToPPOrder() != 1 ||
				(cost_CostCenterCycleSeqment.getRecCostCenterIDFrom() != 0 ||
				cost_CostCenterCycleSeqment.getRecCostCenterIDTo() != 0 ||
				cost_CostCenterCycleSeqment.getRecCostCenterGroupID() != 0)) {
			sqlstr.append(" and OrderID in (Select R.SOID from EPP_ProductionOrder_Routing R,BK_WorkCenter W,EPP_WorkCenter_CostValid WC  Where R.WorkCenterID=W.OID and W.soid=WC.soid and WC.CostCenterID=")
				  .appendPara(costCenterID).append(")");		
		}
		sqlstr.append(" Group By OrderCategory,OrderID");

		DataTable dt = this.getMidContext().getResultSet(sqlstr);
		return dt;
	}

	/**
	 * Splits each sender row over production orders by statistical key or activity quantity.
	 * Receivers and their total are cached per sender cost center. A fixed price multiplies
	 * quantity by price. Otherwise the split is proportional, with the remainder to the last
	 * order. Only result rows are written, with partner cost center 0; costTable is not changed
	 * here.
	 */
	private void distributeToProductionOrder(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment,
			String costCenterCycleType, int isIterative, boolean isCumulative, DataTable sourceTable)
			throws Throwable {
		DataTable productionOrderTable = null;

		Long cycleSeqmentID = cost_CostCenterCycleSeqment.getID();
		Long cycleID = cost_CostCenterCycleSeqment.getCycleID();
		String varPortionType = cost_CostCenterCycleSeqment.getVarPortionType();
		
		if(!(varPortionType.equalsIgnoreCase("ActualStatKeyFigures") ||
				varPortionType.equalsIgnoreCase("ActualActivity"))) {
			throw new Exception("针对当期生产订单的分配分摊可变部分只支持按实际统计指标");
		}
		
		Hashtable<Long, DataTable> costCenterRecProductionVouchers = new Hashtable(); 
		Hashtable<Long, BigDecimal> costCenterProductionNormsMap = new Hashtable();
		for (int i = 0; i < sourceTable.size(); i++) {
			Long costElementID = sourceTable.getLong(i, "costElementID");
			Long costCenterID = sourceTable.getLong(i, "costCenterID");
			BigDecimal itemMoney = sourceTable.getNumeric(i, "ItemMoney");
			if (itemMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			Long itemcurrencyid = sourceTable.getLong(i, "ItemCurrencyID");
			// 查找这个成本中心的接收方生产订单

			if (costCenterRecProductionVouchers.containsKey(costCenterID)) { 
				productionOrderTable = costCenterRecProductionVouchers.get(costCenterID);
			} else {
				if (varPortionType.equalsIgnoreCase("ActualStatKeyFigures")) { 
					// 成本中心的统计指标
					productionOrderTable = loadStatKeyReceivers(cost_CostCenterCycleSeqment, costCenterID);
				} else if(varPortionType.equalsIgnoreCase("ActualActivity")) {
					productionOrderTable = loadProductionOrderActivity(cost_CostCenterCycleSeqment);
				}
				costCenterRecProductionVouchers.put(costCenterID, productionOrderTable);
			}
			// A sender with no receiving orders stops the whole run, and the message names the
			// segment and the cost center.
			if (productionOrderTable.size() == 0) {
				BK_CostCenter bk_CostCenter = BK_CostCenter.load(this.getMidContext(), costCenterID);
				throw new Exception("段" + cost_CostCenterCycleSeqment.getCode() + "成本中心" + bk_CostCenter.getUseCode() + "没有接受方");
			}
			
			BigDecimal totalAmount = BigDecimal.ZERO;
			// The total is cached together with the table, so further elements of the same cost
			// center reuse both.
			if (costCenterProductionNormsMap.containsKey(costCenterID)) {
				totalAmount = costCenterProductionNormsMap.get(costCenterID);
			} else {
				for (int ppRowIndex = 0; ppRowIndex < productionOrderTable.size(); ppRowIndex++) {
					BigDecimal itemAmount = productionOrderTable.getNumeric(ppRowIndex, "itemAmount");
					totalAmount = totalAmount.add(itemAmount);
				}
				costCenterProductionNormsMap.put(costCenterID, totalAmount);
			}
			
			BigDecimal assessed = BigDecimal.ZERO; // 已分摊完毕的数量
			for (int ppRowIndex = 0; ppRowIndex < productionOrderTable.size(); ppRowIndex++) {
				String orderCategory = productionOrderTable.getString(ppRowIndex, "OrderCategory");
				Long orderID = productionOrderTable.getLong(ppRowIndex, "OrderID");
				BigDecimal itemAmount = productionOrderTable.getNumeric(ppRowIndex, "itemAmount");

				BigDecimal money = BigDecimal.ZERO;
				if(cost_CostCenterCycleSeqment.getSendRule() == 3) { // 发送规则为固定价格分配
					// For example, price 3.20 and quantity 15 give 48.00. Fixed prices have no
					// remainder step.
					money = itemMoney.multiply(itemAmount).setScale(2, RoundingMode.HALF_UP);
				} else {
					if (ppRowIndex == productionOrderTable.size() - 1) { // 剩余的全部给最后一个
						money = itemMoney.subtract(assessed);
					} else {
						money = itemMoney.multiply(itemAmount).divide(totalAmount, 2, RoundingMode.HALF_UP);
					}
				}
				
				Long actualCostElementID = costElementID;
				// 按比例发送的分摊循环，需找到对应的分摊成本要素
				if (cost_CostCenterCycleSeqment.getSendRule() == 1 && 
						(costCenterCycleType.equalsIgnoreCase("Assessment") ||
						costCenterCycleType.equalsIgnoreCase("PlanAssessment")) ) {
					actualCostElementID = resolveAssessCostElement(cost_CostCenterCycleSeqment, costElementID);
				}
				
				// RecFactor stores the order's quantity, not a percentage.
				addResultRow(cycleID, cycleSeqmentID, costCenterID, 0L,
						orderCategory, orderID, actualCostElementID, money, itemcurrencyid, itemAmount);

				assessed = assessed.add(money);
			}
		}
	}

	// 冲销分配处理
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse() throws Throwable{
		this.pro = CO_CostCenterDistributionOrAssessmentProcess.parseDocument(this.getDocument());
		if (pro.getIsTestRun() == 1) {
			throw new Exception("测试状态下不允许冲销");
		}
		List<ECO_DistributeAssessProcessDTL> distributeAssessProcessDTLs = pro.eco_distributeAssessProcessDTLs();
		for(int i=0; i<distributeAssessProcessDTLs.size(); i++) {
			Long cycleID = distributeAssessProcessDTLs.get(i).getCycleID();
			reverseCycleVoucher(cycleID);
		}
	}
	
	/**
	 * Reverses the voucher recorded in the cycle's non-reversed relation for this area, year and
	 * period, then marks the relation reversed and saves it. checkCyclePeriods then allows the
	 * cycle to run again for that period.
	 */
	private void reverseCycleVoucher(Long cycleID) throws Throwable {
		ECO_VoucherRelation voucherRelation = ECO_VoucherRelation.loader(this.getMidContext()).
				ControllingAreaID(this.pro.getControllingAreaID()).CycleID(cycleID).
				FiscalYear(this.pro.getFiscalYear()).FiscalPeriod(this.pro.getFiscalPeriod()).IsReversed(0).load();
		if(voucherRelation != null) {
			Long COVoucherBillID = voucherRelation.getCOVoucherBillID();
			NewCOVoucher coVoucher = new NewCOVoucher(this.getMidContext());
			coVoucher.reverseCOVoucher(COVoucherBillID);
			voucherRelation.setIsReversed(1);
			save(voucherRelation, "COVoucherRelation");
		}
	}
	
	/**
	 * Splits sender rows by the percentages in the segment's receive rules. The sum of the
	 * percentages must be above 0 and at most 100. Below 100, only that share of each amount is
	 * distributed. Fixed-price segments instead multiply the price by each rule's portion.
	 */
	private void distributeByReceiveRules(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment, String costCenterCycleType, int isIterative, DataTable sourceTable) throws Throwable {

		Long cycleSegmentID = cost_CostCenterCycleSeqment.getID();
		Long cycleID = cost_CostCenterCycleSeqment.getCycleID();
		
		List<ECO_CycleSeqment_ReceiveRule> ecoCycleSeqment_ReceiveRules = cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveRules();

		BigDecimal totalPercent = BigDecimal.ZERO; // 百分比总数
		
		// Cost centers and orders share one map keyed by ID, so a cost center and an order with
		// the same numeric ID overwrite each other's portion.
		Hashtable<Long,BigDecimal> ccRecFactor =new Hashtable<Long,BigDecimal>();//记录固定分配比例
		for (int i = 0; i < ecoCycleSeqment_ReceiveRules.size(); i++) {
			ECO_CycleSeqment_ReceiveRule ecoCycleSeqment_ReceiveRule = ecoCycleSeqment_ReceiveRules.get(i);
			Long recCostCenterID = ecoCycleSeqment_ReceiveRule.getRecCostCenterID();
			Long recOrderID = ecoCycleSeqment_ReceiveRule.getRecOrderID();
			totalPercent = totalPercent.add(ecoCycleSeqment_ReceiveRule.getRecportion());
			if(recCostCenterID>0) {
				ccRecFactor.put(recCostCenterID, ecoCycleSeqment_ReceiveRule.getRecportion());
			}else if(recOrderID>0) {//内部订单
				ccRecFactor.put(recOrderID, ecoCycleSeqment_ReceiveRule.getRecportion());
			}
		}
		if(totalPercent.compareTo(BigDecimal.ZERO)==0) {
			String rowNumber = cost_CostCenterCycleSeqment.getCode();
			throw new Exception("段" + rowNumber + "中接收方规则中百分比之和为0，请检查");
		}
		
		if((new BigDecimal("100.00")).compareTo(totalPercent)<0) {
			throw new Exception("接收方分配/分摊比例不能超过100%");
		}
		
		// 接收方比例之和小于100%时，只分配对应比例的金额
		boolean dealtWithBackPosting = false; 
		// With rules of 30 and 50 the total is 80, so 1000 is first reduced to 800. Then 800 × 30
		// / 80 = 300.00, and the last rule takes the 500.00 remainder.
		if((new BigDecimal("100.00")).compareTo(totalPercent) > 0) {
			dealtWithBackPosting = true;					
		}
		
		for (int i = 0; i < sourceTable.size(); i++) {
			Long sourceCostElementID = sourceTable.getLong(i, "costElementID");
			Long sourceCostCenterID = sourceTable.getLong(i, "costCenterID");
			BigDecimal itemMoney = sourceTable.getNumeric(i, "ItemMoney");
			BigDecimal assessed = BigDecimal.ZERO; // 已分摊完毕的数量
			if (itemMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			Long itemcurrencyid = sourceTable.getLong(i, "ItemcurrencyID");
			
			if(cost_CostCenterCycleSeqment.getSendRule() != 3) {
				if (dealtWithBackPosting) {
					itemMoney = itemMoney.multiply(totalPercent).multiply(new BigDecimal("0.01"));
				}
				
				// For an iterative sender that is itself a receiver, the amount is grossed up by
				// its own portion. For example, a 20 percent portion turns 1000 into 1000 / 0.8 =
				// 1250.00.
				if(isIterative == 1 &&ccRecFactor.containsKey(sourceCostCenterID)) {//是否迭代
					BigDecimal scale = ccRecFactor.get(sourceCostCenterID);//按规则配置的固定比例
					scale = scale.multiply(new BigDecimal("0.01"));
					scale = BigDecimal.ONE.subtract(scale);
					itemMoney  = itemMoney.divide(scale, 2, BigDecimal.ROUND_HALF_UP);
				}
			}

			for (int j = 0; j < ecoCycleSeqment_ReceiveRules.size(); j++) {
				ECO_CycleSeqment_ReceiveRule ecoCycleSeqment_ReceiveRule = ecoCycleSeqment_ReceiveRules.get(j);
				Long costCenterID = ecoCycleSeqment_ReceiveRule.getRecCostCenterID();
				Long orderID = ecoCycleSeqment_ReceiveRule.getRecOrderID();
				BigDecimal recportion = ecoCycleSeqment_ReceiveRule.getRecportion();

				if (recportion.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
				String orderCategory = ecoCycleSeqment_ReceiveRule.getRecOrderCategory();
				if("".equals(orderCategory)) {
					orderCategory = "_";
				}
				
				// A statistical internal order without a posting cost center is skipped. Because
				// assessed does not grow, its share falls into the last rule's remainder, unless
				// the skipped rule is itself the last.
				if(orderID > 0 && "01".equals(orderCategory)) {
					// 屏蔽统计订单，且没有配置结算成本中心的
					ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(), orderID);
					if(costOrder.getIsStaticalOrder() == 1 && costOrder.getPostingCostCenterID() <= 0L) {
						dealtWithBackPosting = true;
						continue;
					}
				}
				
				Long costElementID = sourceCostElementID;
				if (cost_CostCenterCycleSeqment.getSendRule() == 1 && 
						(costCenterCycleType.equalsIgnoreCase("Assessment") ||
						costCenterCycleType.equalsIgnoreCase("PlanAssessment")) ) {
					// 按比例发送的分摊循环，需找到对应的分摊成本要素
					costElementID = resolveAssessCostElement(cost_CostCenterCycleSeqment, sourceCostElementID);
				}
				
				BigDecimal money = BigDecimal.ZERO;
				
				if (cost_CostCenterCycleSeqment.getSendRule() == 3) {
					// Fixed price multiplies the price by the portion with no rounding and no
					// remainder step.
					money = itemMoney.multiply(recportion); // 固定价格
				} else {
					// Only non-last rows add to assessed, and the last row takes itemMoney minus
					// that sum.
					if (j == ecoCycleSeqment_ReceiveRules.size() - 1) {
						money = itemMoney.subtract(assessed);
					} else {
						money = itemMoney.multiply(recportion).divide(totalPercent, 2, RoundingMode.HALF_UP);
						assessed = assessed.add(money);
					}
				}
				addResultRow(cycleID, cycleSegmentID, sourceCostCenterID, costCenterID,
						orderCategory, orderID, costElementID, money, itemcurrencyid, recportion);
				addCostItem(sourceCostCenterID, sourceCostElementID, money.multiply(new BigDecimal(-1)), itemcurrencyid);// 发送方销账
				addCostItem(costCenterID, costElementID, money, itemcurrencyid);// 接收方入账
			}
		}

	}
	
	/**
	 * Adds an amount to resultTable. The match key is SegmentID, CostCenterID,
	 * Partner_CostcenterID, Partner_OrderID, CostElementID and ItemCurrencyID. A match only adds
	 * the amount, keeping the first row's CycleID, partner category and RecFactor. For example,
	 * 100 then 50 for the same key leave one row of 150.
	 */
	private void addResultRow(Long cycleID,
			Long segmentID, Long costCenterID,
			Long partner_CostcenterID,
			String partner_OrderCategory,
			Long partner_OrderID, Long costElementID,
			BigDecimal amount, Long curid, BigDecimal recFactor) throws Throwable {
		if (resultTable == null) { 
			initResultTable();
		}
		boolean exists = false;
		for(int i=0; i<resultTable.size(); i++) {
			boolean isCycleID = resultTable.getLong(i, "SegmentID").equals(segmentID);
			boolean isSegmentID = resultTable.getLong(i, "CostCenterID").equals(costCenterID);
			boolean isCostCenterID = resultTable.getLong(i, "Partner_CostcenterID").equals(partner_CostcenterID);
			boolean isOrderID =  resultTable.getLong(i, "Partner_OrderID").equals(partner_OrderID);
			boolean isCostElementID =  resultTable.getLong(i, "CostElementID").equals(costElementID);
			boolean isCurributi = resultTable.getLong(i, "ItemCurrencyID").equals(curid);			
			if(isCycleID && isSegmentID && isCostCenterID && isOrderID && isCostElementID  && isCurributi ) {
				exists = true;
				BigDecimal oldamount = resultTable.getNumeric(i, "ItemMoney");
				amount = oldamount.add(amount);
				resultTable.setNumeric(i, "ItemMoney", amount);
				break;
			}
		}

		if (exists == false) {
			int currentRow = resultTable.insert();
			resultTable.setObject(currentRow, "CycleID", cycleID);
			resultTable.setObject(currentRow, "SegmentID", segmentID);
			resultTable.setObject(currentRow, "CostCenterID", costCenterID);
			resultTable.setObject(currentRow, "Partner_CostcenterID", partner_CostcenterID);
			resultTable.setObject(currentRow, "Partner_OrderCategory", partner_OrderCategory);
			resultTable.setObject(currentRow, "Partner_OrderID", partner_OrderID);
			// The item key column is derived from the partner order category by COCommonUtil.
			String Partner_OrderIDItemKey=COCommonUtil.getOrderItemKey(partner_OrderCategory);
			resultTable.setObject(currentRow, "Partner_OrderIDItemKey", Partner_OrderIDItemKey);
			resultTable.setObject(currentRow, "CostElementID", costElementID);
			resultTable.setObject(currentRow, "ItemMoney", amount);
			resultTable.setObject(currentRow, "ItemCurrencyID", curid);
			resultTable.setObject(currentRow, "RecFactor", recFactor);
		}
	}
	
	/**
	 * Adds an amount to costTable keyed by cost center and element. Non-positive cost centers,
	 * such as order receivers, are ignored. On a match the currency is overwritten by the latest
	 * value. The scan is linear over the table.
	 */
	private void addCostItem(Long costCenterID, Long costElementID, BigDecimal itemMoney, Long currencyID)
			throws Throwable {
		if (costCenterID <= 0) {
			return;
		}
		boolean exists = false;
		for (int i = 0; i < costTable.size(); i++) { // 如果成本合计表中有重复的，累加上去
			if (costTable.getLong(i, "costCenterID").equals(costCenterID)
					&& costTable.getLong(i, "costElementID").equals(costElementID)) {
				exists = true;
				costTable.setNumeric(i, "ItemMoney", costTable.getNumeric(i, "ItemMoney").add(itemMoney));
				costTable.setLong(i, "ItemCurrencyID", currencyID);
				break;
			}
		}
		if (exists == false) {
			int p = costTable.insert();
			costTable.setLong(p, "costcenterID", costCenterID);
			costTable.setLong(p, "costelementID", costElementID);
			costTable.setNumeric(p, "ItemMoney", itemMoney);
			costTable.setLong(p, "ItemCurrencyID", currencyID);
		}
	}
	
	/**
	 * Fixed receiver amounts (ReceiverRule 2). Every cost center from the sender filter is paired
	 * with each sender element: the segment's assessment element or each allocation-structure
	 * source element for assessments, and every element of the sender filter otherwise. Each pair
	 * books all receive-rule amounts. For example, 2 senders, 3 elements and 2 rules give 12
	 * bookings.
	 */
	private void distributeToCostCenters(CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment, String costCenterCycleType, int isIterative)
			throws Throwable {
		Long cycleSegmentID = cost_CostCenterCycleSeqment.getID();
		Long cycleID = cost_CostCenterCycleSeqment.getCycleID();
		Long costElementID = 0L;
		Long controllingAreaID = this.pro.getControllingAreaID();
		List<ECO_CycleSeqment_ReceiveRule> ecoCycleSeqment_ReceiveRules = cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveRules();

		SqlString sqlstr = getSendCostCenterFilter(cost_CostCenterCycleSeqment);
		DataTable costCenterDt = this.getMidContext().getResultSet(
				new SqlString().append(new Object[] { "select OID From BK_CostCenter where OID in (", sqlstr, ")" }));
		for (int i = 0; i < costCenterDt.size(); i++) {
			Long sourceCostCenterID = costCenterDt.getLong(i, "OID"); // 成本中心，是发送
			if(costCenterCycleType.equalsIgnoreCase("Assessment") ||
					costCenterCycleType.equalsIgnoreCase("PlanAssessment"))
			{
				Long assessCostElement = cost_CostCenterCycleSeqment.getAssessCostElementID();
				if (assessCostElement > 0) {
					costElementID = assessCostElement;
					distributeToReceiverRules(sourceCostCenterID, costElementID, cost_CostCenterCycleSeqment, isIterative);// 循环发送行，对应的循环里面的接收方规则
				} else {
					Long allocationStrItem = cost_CostCenterCycleSeqment.getAllocationStruID();
					List<ECO_AllocationStrItem> allocationStrItems = ECO_AllocationStrItem.loader(this.getMidContext()).AllocationStruID(allocationStrItem).loadList();
					for (ECO_AllocationStrItem items : allocationStrItems) {
						List<ECO_Al_StrItem_SourceDtl> item_SourceDtlList = ECO_Al_StrItem_SourceDtl.loader(this.getMidContext()).SOID(items.getOID())
								.ControllingAreaID(controllingAreaID).loadList();
						if (item_SourceDtlList != null && item_SourceDtlList.size() > 0) {
							for (ECO_Al_StrItem_SourceDtl eco_Al_StrItem_SourceDtl : item_SourceDtlList) {
								costElementID = eco_Al_StrItem_SourceDtl.getAssCostElementID(); // 分摊要素
								distributeToReceiverRules(sourceCostCenterID, costElementID, cost_CostCenterCycleSeqment, isIterative);
							}
						}
					}
				}
			} 
			else {
				SqlString costElementFilter = getSendCostElementFilter(cost_CostCenterCycleSeqment);
				SqlString sqlstr2 = new SqlString();
				sqlstr2.append(new Object[] { "select OID From ECO_CostElement where OID in ( ", costElementFilter, ")" });
				DataTable costElementDt = this.getMidContext().getResultSet(sqlstr2);
				for (int j = 0; j < costElementDt.size(); j++) {
					sourceCostCenterID = costCenterDt.getLong(i, "OID"); // 成本中心，是发送方
					costElementID = costElementDt.getLong(j, "OID");
					distributeToReceiverRules(sourceCostCenterID, costElementID, cost_CostCenterCycleSeqment, isIterative);// 循环发送行，对应的循环里面的接收方规则
				}
			}

		}
	}

	// 按接收方规则的固定金额分配
	private void distributeToReceiverRules(Long sourceCostCenterID, Long costElementID, CO_CostCenterCycleSeqment cost_CostCenterCycleSeqment,int isIterative)
			throws Throwable 
	{
		Long cycleSegmentID = cost_CostCenterCycleSeqment.getID();
		Long cycleID = cost_CostCenterCycleSeqment.getCycleID();
		
		Long recCurrencyID =cost_CostCenterCycleSeqment.getRecCurrencyID();
		
		List<ECO_CycleSeqment_ReceiveRule> ecoCycleSeqment_ReceiveRules = cost_CostCenterCycleSeqment.eco_cycleSeqment_ReceiveRules();

		for (int i = 0; i < ecoCycleSeqment_ReceiveRules.size(); i++) {
			ECO_CycleSeqment_ReceiveRule ecoCycleSeqment_ReceiveRule = ecoCycleSeqment_ReceiveRules.get(i);
			Long costCenterID = ecoCycleSeqment_ReceiveRule.getRecCostCenterID();
			Long orderID = ecoCycleSeqment_ReceiveRule.getRecOrderID();
			BigDecimal amount = ecoCycleSeqment_ReceiveRule.getRecMoney();
			
			Long actualCostElementID = costElementID;
			
			String orderCategory = ecoCycleSeqment_ReceiveRule.getRecOrderCategory();
			if("".equals(orderCategory)) {
				orderCategory = "_";
			}
			
			if(orderID > 0 && "01".equals(orderCategory)) {
				// 屏蔽统计订单，且没有配置结算成本中心的不采集			
				ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(), orderID);
				if(costOrder.getIsStaticalOrder() == 1 && costOrder.getPostingCostCenterID() <= 0L) {
					continue;
				}
			}
			
			addResultRow(cycleID, cycleSegmentID, sourceCostCenterID, costCenterID, orderCategory, orderID, actualCostElementID, amount, recCurrencyID,amount);
			
			addCostItem(sourceCostCenterID, costElementID, amount.multiply(new BigDecimal(-1)), recCurrencyID);//发送方销账
			addCostItem(costCenterID, actualCostElementID, amount, recCurrencyID);//接收方入账
		}

	}
	
	/**
	 * Turns the current cycle's result rows into one CO voucher. Each row gives a direction -1
	 * line on the sender cost center and a direction 1 line on the partner. The partner is a cost
	 * center, or an order; for a statistical internal order in actual mode it is the order line
	 * plus a line on the order's posting cost center. The voucher is then saved, and its ID and a
	 * new OID are written back onto the rows.
	 */
	private void postVouchers(Long cycleID, String costCenterCycleType) throws Throwable {
		// The size check covers rows of all cycles, so a cycle without rows can still build and
		// save a voucher when earlier cycles left rows.
		if (this.resultTable.size() == 0) {
			return; // 本次分配处理无结果
		}
		Long bizDate = COCommonUtil.getLastDateOfPeriod(this, this.pro.getControllingAreaID(), this.pro.getFiscalYear(),
				this.pro.getFiscalPeriod());

		NewCOVoucher coVoucher = new NewCOVoucher(this.getMidContext());

		int dtlRecordType = 4; // 实际

		// Every type other than the three named ones keeps the first poster code.
		String poster = "RKIV";
		if (costCenterCycleType.equalsIgnoreCase("Assessment")) {
			poster = "RKIU";
		} else if (costCenterCycleType.equalsIgnoreCase("PlanDistribution")) {
			poster = "RKPV";
		} else if(costCenterCycleType.equalsIgnoreCase("PlanAssessment")) {
			poster = "RKPU";
		}
		
		// 获取汇率类型
		ECO_Version_ctrAreaYearDtl yearDtl = ECO_Version_ctrAreaYearDtl.loader(this.getMidContext()).SOID(pro.getVersionID()).ControllingAreaDtlID(pro.getControllingAreaID())
				.FiscalYear(Integer.toString(pro.getFiscalYear())).IsLockVersion(0).load();		
		Long exchangeRateTypeID = null;
		if (yearDtl == null) {
			// 未找到本年设置时取9999年的设置，仍没有则取汇率类型M
			yearDtl = ECO_Version_ctrAreaYearDtl.loader(this.getMidContext()).SOID(pro.getVersionID()).ControllingAreaDtlID(pro.getControllingAreaID())
					.FiscalYear("9999").IsLockVersion(0).load();
			if (yearDtl == null) {
				exchangeRateTypeID = BK_ExchangeRateType.loader(this.getMidContext()).Code("M").load().getOID();
			} else {
				exchangeRateTypeID = yearDtl.getExchRateTypeID();
			}	
		} else {
			exchangeRateTypeID = yearDtl.getExchRateTypeID(); 
		}
		
		// Plan types write record type 1 and all others write 4, matching the record types read
		// when sender data is loaded.
		if (costCenterCycleType.equalsIgnoreCase("PlanAssessment") ||
				costCenterCycleType.equalsIgnoreCase("PlanDistribution")) {
			dtlRecordType = 1; // 计划
		}
		
		// 只处理当前循环的结果行
		for (int k = 0; k < resultTable.size(); k++) {
			
			// resultTable holds earlier cycles' rows too, so rows of other cycles are skipped.
			if(!resultTable.getLong(k, "CycleID").equals(cycleID)) {
				continue;
			}
			
			Long eco_cycleSeqmentID = this.resultTable.getLong(k, "SegmentID");

			Long costElementID = this.resultTable.getLong(k, "CostElementID");
			Long costCenterID = this.resultTable.getLong(k, "CostCenterID");
			BigDecimal amount = this.resultTable.getNumeric(k, "ItemMoney");
			Long recCurrencyID =  this.resultTable.getLong(k, "ItemCurrencyID");
			Long partner_CostCenterID = this.resultTable.getLong(k, "Partner_CostcenterID");
			String partner_OrderCategory = this.resultTable.getString(k, "Partner_OrderCategory");
			Long partner_OrderID = this.resultTable.getLong(k, "Partner_OrderID");

			String orderNumber = null;
			Long docSys = 0L;
			Long docItem = 0L;
			
			BK_CostCenter eco_costCenter = BK_CostCenter.load(this.getMidContext(), costCenterID);

			Long companyCodeID = eco_costCenter.getCompanyCodeID();
			Long profitCenterID = eco_costCenter.getProfitCenterID();
			// Object numbers take the form prefix, area and ID. For example, area 3 and cost
			// center 1001 give "KS_3_1001". distributeCumulative splits this form back into its
			// parts.
			orderNumber = "KS_" + pro.getControllingAreaID() + "_" + costCenterID;

			ECO_VoucherDtl costCenterDtl = coVoucher.addVoucherDtl(this.pro.getControllingAreaID(), this.pro.getVersionID(), companyCodeID, bizDate, bizDate, "",
					cycleID, eco_cycleSeqmentID, dtlRecordType, exchangeRateTypeID, bizDate, costElementID, costCenterID, "_", 0L, profitCenterID, 0L, -1,//方向-1，销账用
					recCurrencyID, amount, orderNumber, "", 0L, poster);
			
			// 发送方凭证行
			costCenterDtl.setSrcObjectNumber(orderNumber);
			costCenterDtl.setObjectClass("OC");
			docSys = 0L;
			docItem = 0L;
			// A row with neither a partner cost center nor a partner order gets only the sender
			// line.
			if(partner_CostCenterID > 0) {
				// 接收方为成本中心
				BK_CostCenter partner_costCenter = BK_CostCenter.load(this.getMidContext(), partner_CostCenterID);
				Long partner_CompanyCodeID = partner_costCenter.getCompanyCodeID();
				Long partner_ProfitCenterID = partner_costCenter.getProfitCenterID();
				String partnerCostCenterNumber = "KS_" + pro.getControllingAreaID() + "_" + partner_CostCenterID;
				
				ECO_VoucherDtl ecoVoucherDtl_partner_costCenter = coVoucher.addVoucherDtl(this.pro.getControllingAreaID(), this.pro.getVersionID(), partner_CompanyCodeID, bizDate,
						bizDate, "", cycleID, eco_cycleSeqmentID, dtlRecordType, exchangeRateTypeID, bizDate, costElementID, partner_CostCenterID, "_", 0L, partner_ProfitCenterID, 
						0L, 1, recCurrencyID, amount, partnerCostCenterNumber, "", 0L, poster);
				ecoVoucherDtl_partner_costCenter.setSrcObjectNumber(orderNumber);
				ecoVoucherDtl_partner_costCenter.setBusiObjectNumber(orderNumber);
				ecoVoucherDtl_partner_costCenter.setObjectClass("OC");
				costCenterDtl.setBusiObjectNumber(partnerCostCenterNumber);
				
				NewCOVoucher.processDtlParterFieldValue(costCenterDtl, ecoVoucherDtl_partner_costCenter, true);
				
			} else if (partner_OrderID > 0) {
				// 接收方为订单
				String partnerOrderNumber = "OR_" + this.pro.getControllingAreaID()+ "_" + partner_OrderID;
				// Plan rows of any order category, and actual rows of other categories, take
				// company code, profit center and object class from GetOrderProperties.
				if(dtlRecordType == 1 || 
						!partner_OrderCategory.equalsIgnoreCase("01")) { // 计划或非内部订单
					JSONObject costOrder = COCommonUtil.GetOrderProperties(this.getMidContext(), partner_OrderCategory, partner_OrderID);
					Long partner_CompanyCodeID = costOrder.getLong("CompanyCodeID");
					Long partner_ProfitCenterID = costOrder.getLong("ProfitCenterID");
					String partner_ObjectClass = costOrder.getString("ObjectClass");
					
					ECO_VoucherDtl orderDetail = coVoucher.addVoucherDtl(this.pro.getControllingAreaID(), this.pro.getVersionID(), partner_CompanyCodeID, bizDate,
							bizDate, "", cycleID, eco_cycleSeqmentID, dtlRecordType, exchangeRateTypeID, bizDate, costElementID, 0L, partner_OrderCategory, partner_OrderID,
							partner_ProfitCenterID, 0L, 1, recCurrencyID, amount, partnerOrderNumber, "", 0L, poster);
					
					orderDetail.setSrcObjectNumber(orderNumber);
					orderDetail.setBusiObjectNumber(orderNumber);
					orderDetail.setObjectClass(partner_ObjectClass);
					
					costCenterDtl.setBusiObjectNumber(partnerOrderNumber);
					
					NewCOVoucher.processDtlParterFieldValue(orderDetail, costCenterDtl, true);
					
				} else if (partner_OrderCategory.equalsIgnoreCase("01")) { // 内部订单
					if(dtlRecordType == 4) {
						ECO_CostOrder eco_CostOrder = ECO_CostOrder.load(this.getMidContext(), partner_OrderID);
						Long partner_CompanyCodeID = eco_CostOrder.getCompanyCodeID();
						Long partner_ProfitCenterID = eco_CostOrder.getProfitCenterID();		
						
						if(eco_CostOrder.getIsStaticalOrder() == 1) {// 统计内部订单，需要接收到订单的成本中心上去 
							// The order line here uses record type 11 instead of dtlRecordType,
							// and a second line books the same amount to the order's posting cost
							// center.
							ECO_VoucherDtl orderDetail = coVoucher.addVoucherDtl(this.pro.getControllingAreaID(), this.pro.getVersionID(), partner_CompanyCodeID, bizDate,
									bizDate, "", cycleID, eco_cycleSeqmentID, 11, exchangeRateTypeID, bizDate, costElementID,
									0L, partner_OrderCategory, partner_OrderID,
									partner_ProfitCenterID, 0L, 1, recCurrencyID, amount, partnerOrderNumber, "", 0L, poster);
							
							orderDetail.setSrcObjectNumber(orderNumber);
							orderDetail.setBusiObjectNumber(orderNumber);
							orderDetail.setObjectClass(eco_CostOrder.getObjectClass());
							NewCOVoucher.processDtlParterFieldValue(orderDetail, costCenterDtl, false);
							
							Long postingCostCenterID = eco_CostOrder.getPostingCostCenterID();
							
							BK_CostCenter eco_costCenter2 = BK_CostCenter.load(this.getMidContext(), postingCostCenterID);
							Long companyCodeID2 = eco_costCenter2.getCompanyCodeID();
							Long profitCenterID2 = eco_costCenter2.getProfitCenterID();
							String postingCostCenterNumber = "KS_" + pro.getControllingAreaID() + "_" + postingCostCenterID;

							ECO_VoucherDtl detail2 = coVoucher.addVoucherDtl(this.pro.getControllingAreaID(), this.pro.getVersionID(), companyCodeID2, bizDate, bizDate, "",
									cycleID, eco_cycleSeqmentID, dtlRecordType, exchangeRateTypeID, bizDate, costElementID, postingCostCenterID, "_", 0L, profitCenterID2, 0L, 1 ,//方向1接收用
									recCurrencyID, amount, postingCostCenterNumber, "", 0L, poster);
							detail2.setSrcObjectNumber(orderNumber);
							detail2.setBusiObjectNumber(orderNumber);
							detail2.setObjectClass("OC");	
							
							costCenterDtl.setBusiObjectNumber(postingCostCenterNumber);

							NewCOVoucher.processDtlParterFieldValue(costCenterDtl, detail2, true);
						} else { // 非统计内部订单
							JSONObject costOrder = COCommonUtil.GetOrderProperties(this.getMidContext(), partner_OrderCategory, partner_OrderID);
							partner_CompanyCodeID = costOrder.getLong("CompanyCodeID");
							partner_ProfitCenterID = costOrder.getLong("ProfitCenterID");
							String partner_ObjectClass = costOrder.getString("ObjectClass");
							
							ECO_VoucherDtl orderDetail = coVoucher.addVoucherDtl(this.pro.getControllingAreaID(), this.pro.getVersionID(), partner_CompanyCodeID, bizDate,
									bizDate, "", cycleID, eco_cycleSeqmentID, dtlRecordType, exchangeRateTypeID, bizDate, costElementID, 0L, partner_OrderCategory, partner_OrderID,
									partner_ProfitCenterID, 0L, 1, recCurrencyID, amount, partnerOrderNumber, "", 0L, poster);
							
							orderDetail.setSrcObjectNumber(orderNumber);
							orderDetail.setBusiObjectNumber(orderNumber);
							orderDetail.setObjectClass(partner_ObjectClass);	
							costCenterDtl.setBusiObjectNumber(partnerOrderNumber);
							
							NewCOVoucher.processDtlParterFieldValue(orderDetail, costCenterDtl, true);
						}
					}
				}
			}
		}

		coVoucher.getCOVoucher().setReferDeal("COBK"); // 参考业务
		// The voucher ID returned by the save is written onto every row of this cycle, and each
		// row gets a new OID from the context.
		Long coVoucherBillID = coVoucher.SaveCOVoucher_distributeOrAssement(cycleID);
		for (int i = 0; i < resultTable.size(); i++) {
			//过滤出当前的循环
			if(resultTable.getLong(i, "cycleID").equals(cycleID)) {
				resultTable.setLong(i, "COVoucherID", coVoucherBillID);
				resultTable.setLong(i, "OID", this.getMidContext().getAutoID());// 设置行OID
			}
		}

		return;
	}
	/**
	 * Adds one voucher line for a cost center or an order. Company code and profit center come
	 * from the cost center, from the cost order for category "01", or stay 0 for other orders.
	 * BusiObjectNumber is set to the partner's "KS_" or "OR_" number.
	 */
	private void addVoucherDetail(String poster, NewCOVoucher coVoucher, Long bizDate,
			Long eco_ExchRateTypeID, int dtlRecordType, Long cycleID, Long eco_cycleSeqmentID,
			Long costElementID, Long costCenterID,
			String orderCategory, Long orderID, int direction, BigDecimal amount, Long recCurrencyID,
			Long partner_CostCenterID, String partner_OrderCategory, Long partner_OrderID) throws Throwable {
		String orderNumber = null;
		Long companyCodeID = 0L;
		Long profitCenterID = 0L;
		if(costCenterID > 0) {
			BK_CostCenter eco_costCenter = BK_CostCenter.load(this.getMidContext(), costCenterID);
			companyCodeID = eco_costCenter.getCompanyCodeID();
			profitCenterID =  eco_costCenter.getProfitCenterID();
			orderNumber = "KS_" + pro.getControllingAreaID() + "_" + costCenterID;
		} else {
			if(orderCategory.equalsIgnoreCase("01")){//内部订单
				ECO_CostOrder eco_CostOrder=ECO_CostOrder.load(this.getMidContext(), orderID);
				companyCodeID = eco_CostOrder.getCompanyCodeID();
				profitCenterID = eco_CostOrder.getProfitCenterID();
			}
			orderNumber = "OR_" + pro.getControllingAreaID() + "_" + orderID;
		}

		String businessArea = "";
		String partnerNumber;
		if (partner_CostCenterID > 0) {
			partnerNumber = "KS_" + pro.getControllingAreaID() + "_" + partner_CostCenterID;
		} else {
			partnerNumber = "OR_" + pro.getControllingAreaID() + "_" + partner_OrderID;
		}

		coVoucher.addVoucherDtl(this.pro.getControllingAreaID(), this.pro.getVersionID(), companyCodeID, bizDate,
				bizDate, "", cycleID, eco_cycleSeqmentID, dtlRecordType, eco_ExchRateTypeID, bizDate, costElementID, 
				costCenterID, orderCategory, orderID, profitCenterID, 0L, direction, recCurrencyID, amount, orderNumber, "", 0L, poster)
				.setBusiObjectNumber(partnerNumber); // 业务对象取对方成本中心或订单
	}
	
	
	/**
	 * The columns come from the result form's "Table0_CO_CostCenterDistribut" table, so the result
	 * table matches what distributeAndAssessmentCalculate shows. An existing table is kept, not
	 * cleared.
	 */
	private void initResultTable() throws Throwable {
		if (this.resultTable == null) {
			resultTable = ERPDataTableUtil.generateDataTable(
					MetaFactory.getGlobalInstance().getMetaForm("CO_CostCenterDistributionOrAssessmentProcessResult"),
					"Table0_CO_CostCenterDistribut");
		}		
	}
	/**
	 * Creates costTable once, and later calls only clear it, so its columns stay stable across
	 * cycles.
	 */
	private void initCostTable() throws Throwable {
		if (costTable == null) {// 这个表只生成一次
			costTable= new DataTable();// 成本汇总表	
			ColumnInfo columnInfo =  new ColumnInfo("costcenterID", 1010);
			costTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("costelementID", 1010);
			costTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("ItemCurrencyID", 1010);
			costTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("ItemMoney", 1005);
			costTable.addColumn(columnInfo);
		} else {
			costTable.clear();
		}		
	}
	
	/**
	 * Creates the receive-rule snapshot with the columns that getHistoryReceive copies, or clears
	 * it if it exists.
	 */
	private void initReceiveRuleTable() throws Throwable {
		if (this.receiveRuleTable == null) {
			receiveRuleTable = new DataTable();
			ColumnInfo columnInfo =  new ColumnInfo("RecCostCenterID", 1010);
			receiveRuleTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("RecMoney", 1005);
			receiveRuleTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("Recportion", 1005);
			receiveRuleTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("RecOrderCategory", 1002);
			receiveRuleTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("RecOrderIDItemKey", 1002);
			receiveRuleTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("RecOrderID", 1010);
			receiveRuleTable.addColumn(columnInfo);			
		} else {
			receiveRuleTable.clear();
		}
	}
	
	/**
	 * Creates the receive-factor snapshot with the columns that getHistoryReceive copies, or
	 * clears it if it exists.
	 */
	private void initReceiveFactorTable() throws Throwable {
		if (this.receiveFactorTable == null) {
			receiveFactorTable = new DataTable();
			ColumnInfo columnInfo =  new ColumnInfo("RecCostCenterFactorID", 1010);
			receiveFactorTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("WeightingFactor", 1005);
			receiveFactorTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("RecOrderFactorID", 1010);
			receiveFactorTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("RecOrderCategoryFactor", 1002);
			receiveFactorTable.addColumn(columnInfo);
			columnInfo =  new ColumnInfo("RecOrderFactorIDItemKey", 1002);
			receiveFactorTable.addColumn(columnInfo);				
		} else {
			receiveFactorTable.clear();
		}
	}
	
	/**
	 * Adds pending costTable balances to a sender table. A costTable row counts only when its cost
	 * center and element are both inside the two filters passed in, which are the sender filters
	 * in both callers. Matching sender rows are increased and missing ones inserted. For example,
	 * costTable holding -300 for cost center 1001 and element 500 lowers a 1000 sender row to 700.
	 */
	private void collectCostItems(DataTable todayDataTable, SqlString recCostCenterGroupSqlStr, SqlString recCostElementGroupSqlStr) throws Throwable
	{ 
		// The filter is reset so size and the loop see every row of costTable.
		costTable.setFilter("");
		if(costTable.size() == 0) {
			return;
		}
		
		DataTable ccDt = this.getMidContext().getResultSet(
				new SqlString().append(new Object[] { "select OID From BK_CostCenter where OID in (", recCostCenterGroupSqlStr, ")" }));		
		DataTable ceDt = this.getMidContext().getResultSet(
				new SqlString().append(new Object[] { "select OID From ECO_CostElement where OID in ( ", recCostElementGroupSqlStr, ")" }));
		
		Hashtable<Long,Long> ccMap = new Hashtable<Long,Long>();
		Hashtable<Long,Long> ceMap = new Hashtable<Long,Long>();
		
		for (int i = 0; i < ccDt.size(); i++) {
			ccMap.put(ccDt.getLong(i, "OID"), ccDt.getLong(i, "OID"));
		}
		
		for (int j = 0; j < ceDt.size(); j++) {
			ceMap.put(ceDt.getLong(j, "OID"), ceDt.getLong(j, "OID"));
		}
		
		for (int i = 0; i < costTable.size(); i++) { // 如果参数中的表有重复的，累加上去
			Long costCenterID = costTable.getLong(i, "costcenterID");
			Long costElementID = costTable.getLong(i, "costelementID");
			if(ccMap.containsKey(costCenterID) && ceMap.containsKey(costElementID)) {
				addOrAccumulateItem(todayDataTable, costCenterID, costElementID, costTable.getNumeric(i, "ItemMoney"), costTable.getLong(i, "ItemCurrencyID"));
			}
			// 只累加本循环段涉及的成本中心和成本要素
		}
	}
	
	/**
	 * Same merge as addCostItem, applied to any table with these columns. Non-positive cost
	 * centers are ignored, and on a match the currency is overwritten.
	 */
	private void addOrAccumulateItem(DataTable dataTable, Long costCenterID, Long costElementID, BigDecimal amount, Long currencyID) throws Throwable {
		if (costCenterID <= 0) {
			return;
		}
		
		boolean exists = false;
		for (int i = 0; i < dataTable.size(); i++) { // 如果成本合计表中有重复的，累加上去
			if (dataTable.getLong(i, "costCenterID").equals(costCenterID)
					&& dataTable.getLong(i, "costElementID").equals(costElementID)) {
				exists = true;
				dataTable.setNumeric(i, "ItemMoney", dataTable.getNumeric(i, "ItemMoney").add(amount));
				dataTable.setLong(i, "ItemCurrencyID", currencyID);
				break;
			}
		}
		if (exists == false) {
			int p = dataTable.insert();
			dataTable.setLong(p, "costcenterID", costCenterID);
			dataTable.setLong(p, "costelementID", costElementID);
			dataTable.setNumeric(p, "ItemMoney", amount);
			dataTable.setLong(p, "ItemCurrencyID", currencyID);
		}
	}

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)    
	public void distributeAndAssessmentCalculate() throws Throwable {
		DataTable resultTableInside =  this.distributeAndAssessmentCalculate_Run();
		//生成result结果
		RichDocument viewDocument = MidContextTool.newDocument(getMidContext(), "CO_CostCenterDistributionOrAssessmentProcessResult");
		viewDocument.setDataTable("Table0_CO_CostCenterDistribut", resultTableInside);
		JSONObject json = new JSONObject();
		json.put("formKey", "CO_CostCenterDistributionOrAssessmentProcessResult");
		json.put("doc", viewDocument.toJSON());
		Integer IsTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsTestRun"));
		Paras paras = new Paras();
		paras.put("IsTest", IsTest!=0);
		json.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	
	// 传入的是 从到，还需要解析成集合
	public SqlString getCostCenterFilter(Long costCenterFrom, Long costCenterTo, Long costCenterGroupID) throws Throwable 
	{
		if (costCenterTo <= 0) {
			costCenterTo = costCenterFrom;
		}
		if (costCenterFrom <= 0) {
			costCenterFrom = costCenterTo;
		}
		SqlString costCenterSqlString = new SqlString().append("select OID From BK_CostCenter where 1=2");
		if (costCenterGroupID > 0) {
			BK_CostCenterGroup eco_costCenterGroup = BK_CostCenterGroup.load(this.getMidContext(), costCenterGroupID);
			if (eco_costCenterGroup.getIsStandardHy() == 1) {
				if (eco_costCenterGroup.getNodeType() == 0) {// 指定节点
					costCenterSqlString = new SqlString().append(" select OID From BK_CostCenter where CostCenterGroupID=")
							.appendPara(costCenterGroupID);
				} else {
					costCenterSqlString = new SqlString().append(" select OID From BK_CostCenter where CostCenterGroupID in (Select OID from BK_CostCenterGroup Where TLEFT>=").appendPara(eco_costCenterGroup.getTLeft())
							.append(" and TRIGHT<=").appendPara(eco_costCenterGroup.getTRight()).append(")");

				}
			} else { // 非标准层次结构
				costCenterSqlString = new SqlString().append(
						"  select CostCenterID From BK_CostCenterGroupDtl where SOID=").appendPara(costCenterGroupID);
			}
		} else if (costCenterTo > 0) {
			// For example, from 0 and to 1001 become 1001 and 1001, so the SQL is just "1001",
			// which works inside an IN list.
			if (costCenterTo.equals(costCenterFrom)) {
				costCenterSqlString = new SqlString().append(costCenterTo.toString());
			} else {
				String costCenterFromCode = BK_CostCenter.load(this.getMidContext(), costCenterFrom).getCode();
				String costCenterToCode = BK_CostCenter.load(this.getMidContext(), costCenterTo).getCode();
				costCenterSqlString = new SqlString().append(" select OID From BK_CostCenter where Code between ")
						.appendPara(costCenterFromCode).append(" and ").appendPara(costCenterToCode);
			}
		}

		return costCenterSqlString;
	}
	
	/**
	 * Returns an empty SqlString when there is neither a group nor an order. Otherwise
	 * COCommonUtil builds the filter after both bounds are normalised.
	 */
	public SqlString getCostOrderFilter(String orderCategory, Long orderFrom, Long orderTo, Long orderGroupID)
			throws Throwable {
		if (orderTo <= 0) {
			orderTo = orderFrom;
		}
		if (orderFrom <= 0) {
			orderFrom = orderTo;
		}
		SqlString costOrderSqlString = new SqlString();
		if (orderGroupID > 0) {
			costOrderSqlString = COCommonUtil.getOrderFilter(this.getMidContext(), orderCategory, orderFrom, orderTo, orderGroupID);
		} else if (orderFrom > 0) {
			costOrderSqlString = COCommonUtil.getOrderFilter(this.getMidContext(), orderCategory, orderFrom, orderTo, orderGroupID);
		}
		return costOrderSqlString;
	}
	
	/**
	 * The OIDs of an order group's table that the order filter selects: an order range comes as a
	 * subquery of OIDs, a group alone as a condition on OrderID.
	 */
	private SqlString selectGroupOrderOIDs(String orderTableName, SqlString costOrderSqlString, Long orderIDFrom, Long orderIDTo) {
		if (orderIDFrom > 0 || orderIDTo > 0) {
			return new SqlString().append("select OID from " + orderTableName + " where OID in").append(costOrderSqlString);
		}
		// The derived table exposes OID as OrderID, so a filter written against OrderID runs
		// against the order table.
		return new SqlString().append("select OID from (select OID, OID as OrderID from " + orderTableName + ") t where ")
				.append(costOrderSqlString);
	}

	/**
	 * Maps an order category to its table. "04" maps to ECO_ProductionOrder, and any unlisted
	 * category maps to the order groups head table. A null category throws NullPointerException in
	 * the switch.
	 */
	private String getOrderTableName(String orderCategory) throws Throwable {
		String orderTableName = null;
		switch (orderCategory) {
		case "01": {// 内部订单
			orderTableName = "ECO_CostOrder";
			break;
		}

		case "10": {// 生产订单
			orderTableName = "EPP_ProductionOrder";
			break;
		}
		case "30": {// 维护订单
			orderTableName = "EPM_MaintenanceOrderHead";
			break;
		}
		case "04": {
			orderTableName = "ECO_ProductionOrder";
			break;
		}
		case "06": {// 质量管理

			orderTableName = "EQM_QualityManagementOrder";
			break;
		}
		default:
			orderTableName = "EPP_OrderGroupsHead";
			break;
		}
		return orderTableName;
	}
	
	// 指定订单生成因素
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void fillDataReceiveFactor(String evenKey,
			String orderCategory, Long orderIDFrom, Long orderIDTo, Long orderGroupID, boolean isCostCenterRule)
			throws Throwable {
		List<EPP_OrderGroupsDtl> orderGroupsDtls = EPP_OrderGroupsDtl.loader(this.getMidContext()).SOID(orderGroupID).loadList();
		RichDocument document = this.getMidContext().getRichDocument();
		SqlString costOrderSqlString = this.getCostOrderFilter(orderCategory, orderIDFrom, orderIDTo, orderGroupID);
		
		DataTable receiveFactorTable = document.getDataTable("ECO_CycleSeqment_ReceiveFactor");
		// The snapshot must be taken before rows are deleted, otherwise there would be nothing to
		// re-append.
		this.getHistoryReceive("ECO_CycleSeqment_ReceiveFactor");
		DocumentFunction documentFunction = new DocumentFunction(this.getMidContext());
		documentFunction.DeleteGridDataRow(evenKey);
		this.receiveFactorTable.beforeFirst();
		while (this.receiveFactorTable.next()) {
			// In cost-center mode only the cost center and weight are copied back, so order fields
			// on such rows are dropped.
			if (isCostCenterRule == true && this.receiveFactorTable.getLong("RecCostCenterFactorID") != 0) {//成本中心规则中，内部订单的因素也会被删除
				receiveFactorTable.append();
				receiveFactorTable.setLong("RecCostCenterFactorID", this.receiveFactorTable.getLong("RecCostCenterFactorID"));
				receiveFactorTable.setNumeric("WeightingFactor", this.receiveFactorTable.getNumeric("WeightingFactor"));
			}

			if (isCostCenterRule == false && this.receiveFactorTable.getLong("RecOrderFactorID") != 0) {
				receiveFactorTable.append();
				receiveFactorTable.setLong("RecOrderFactorID", this.receiveFactorTable.getLong("RecOrderFactorID"));
				receiveFactorTable.setString("RecOrderCategoryFactor",this.receiveFactorTable.getString("RecOrderCategoryFactor"));
				receiveFactorTable.setString("RecOrderFactorIDItemKey",this.receiveFactorTable.getString("RecOrderFactorIDItemKey"));
				receiveFactorTable.setNumeric("WeightingFactor", this.receiveFactorTable.getNumeric("WeightingFactor"));
			}
		}
		
		// The snapshot is cleared after use, so a later call starts from the new grid.
		this.initReceiveFactorTable();
		
		if (isCostCenterRule == true) {
			if (orderGroupID > 0) {
				for (EPP_OrderGroupsDtl eco_orderGroupsDtl : orderGroupsDtls) {
					String orderCategory2 = eco_orderGroupsDtl.getOrderCategory();
					String orderTableName = this.getOrderTableName(orderCategory2);
					SqlString sqlstr = selectGroupOrderOIDs(orderTableName, costOrderSqlString, orderIDFrom, orderIDTo);
					DataTable table = this.getMidContext().getResultSet(sqlstr);
					table.beforeFirst();
					while (table.next()) {
						receiveFactorTable.append();
						receiveFactorTable.setString("RecOrderCategoryFactor", eco_orderGroupsDtl.getOrderCategory());
						receiveFactorTable.setString("RecOrderFactorIDItemKey", eco_orderGroupsDtl.getOrderNo_FromItemKey());
						receiveFactorTable.setLong("RecOrderFactorID", table.getLong(0));
						receiveFactorTable.setNumeric("WeightingFactor", new BigDecimal("100"));
					}
				}
			}
			
			if (orderIDFrom > 0 || orderIDTo > 0) {
				String orderTableName = this.getOrderTableName(orderCategory);

				SqlString sqlstr = new SqlString().append("select OID from " + orderTableName + " where OID in")
						.append(costOrderSqlString);
				DataTable table = this.getMidContext().getResultSet(sqlstr);
				
				VoucherFormula voucherFormula=new VoucherFormula(this.getMidContext());//获取订单项目键

				String Partner_OrderIDItemKey=voucherFormula.getOrderItemKey(orderCategory);
				
				table.beforeFirst();
				for (int i = 0; i < table.size(); i++) {
					receiveFactorTable.append();
					receiveFactorTable.setString("RecOrderCategoryFactor",orderCategory);
					receiveFactorTable.setString("RecOrderFactorIDItemKey",Partner_OrderIDItemKey);// 订单明细项目键
					receiveFactorTable.setLong("RecOrderFactorID",table.getLong(i,"OID"));
					receiveFactorTable.setNumeric("WeightingFactor",new BigDecimal("100"));
				}
			}
		}
		// 标记表已修改
		document.addDirtyTableFlag("ECO_CycleSeqment_ReceiveFactor");// 不刷新整张单据		
	}
	
	/**
	 * Copies the named grid of the open document into the matching snapshot field. Only the
	 * receive-rule and receive-factor keys are handled, and any other key does nothing.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getHistoryReceive(String TableKey) throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		if (TableKey.equals("ECO_CycleSeqment_ReceiveRule")) {
			DataTable receiveRuletable = document.getDataTable("ECO_CycleSeqment_ReceiveRule");

			this.initReceiveRuleTable();
			
			for (int i = 0; i < receiveRuletable.size(); i++) {
				int currentRow = receiveRuleTable.insert();

				receiveRuleTable.setLong(currentRow, "RecCostCenterID", receiveRuletable.getLong(i, "RecCostCenterID"));
				receiveRuleTable.setNumeric(currentRow, "RecMoney", receiveRuletable.getNumeric(i, "RecMoney"));
				receiveRuleTable.setNumeric(currentRow, "Recportion", receiveRuletable.getNumeric(i, "Recportion"));
				receiveRuleTable.setLong(currentRow, "RecOrderID", receiveRuletable.getLong(i, "RecOrderID"));
				receiveRuleTable.setString(currentRow, "RecOrderIDItemKey", receiveRuletable.getString(i, "RecOrderIDItemKey"));
				receiveRuleTable.setString(currentRow, "RecOrderCategory", receiveRuletable.getString(i, "RecOrderCategory"));
			}
		}
		
		if(TableKey.equals("ECO_CycleSeqment_ReceiveFactor")) {
			this.initReceiveFactorTable();
			
			DataTable receiveFactortable = document.getDataTable("ECO_CycleSeqment_ReceiveFactor");
			for (int i = 0; i < receiveFactortable.size(); i++) {
				int currentRow = receiveFactorTable.insert();
				
				receiveFactorTable.setLong(currentRow, "RecCostCenterFactorID", receiveFactortable.getLong(i, "RecCostCenterFactorID"));
				receiveFactorTable.setString(currentRow, "RecOrderCategoryFactor",receiveFactortable.getString(i, "RecOrderCategoryFactor"));
				receiveFactorTable.setString(currentRow, "RecOrderFactorIDItemKey", receiveFactortable.getString(i, "RecOrderFactorIDItemKey"));
				receiveFactorTable.setLong(currentRow, "RecOrderFactorID", receiveFactortable.getLong(i, "RecOrderFactorID"));
				receiveFactorTable.setNumeric(currentRow, "WeightingFactor", receiveFactortable.getNumeric(i, "WeightingFactor"));
			}
		}
		
		
	}
	
	// 指定订单生成接收规则
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void fillDataReceiverRule(String evenKey, String orderCategory, Long orderIDFrom, Long orderIDTo, Long orderGroupID,
			Boolean isCostCenterRule) throws Throwable 
	{
		List<EPP_OrderGroupsDtl> orderGroupsDtls = EPP_OrderGroupsDtl.loader(this.getMidContext()).SOID(orderGroupID).loadList();
		RichDocument document = this.getMidContext().getRichDocument();
		SqlString costOrderSqlString = this.getCostOrderFilter(orderCategory, orderIDFrom, orderIDTo, orderGroupID);

		this.getHistoryReceive("ECO_CycleSeqment_ReceiveRule");
		DataTable receiveRuletable = document.getDataTable("ECO_CycleSeqment_ReceiveRule");

		DocumentFunction df = new DocumentFunction(this.getMidContext());
		df.DeleteGridDataRow(evenKey);

		this.receiveRuleTable.beforeFirst();
		
		while (this.receiveRuleTable.next()) {
			if (isCostCenterRule == true && this.receiveRuleTable.getLong("RecCostCenterID") != 0) {
				receiveRuletable.append();
				receiveRuletable.setLong("RecCostCenterID", this.receiveRuleTable.getLong("RecCostCenterID"));
				receiveRuletable.setNumeric("RecMoney", this.receiveRuleTable.getNumeric("RecMoney"));
				receiveRuletable.setNumeric("Recportion", this.receiveRuleTable.getNumeric("Recportion"));
			}
			if (isCostCenterRule == false && this.receiveRuleTable.getLong("RecOrderID") != 0) {
				receiveRuletable.append();
				receiveRuletable.setString("RecOrderCategory", this.receiveRuleTable.getString("RecOrderCategory"));
				receiveRuletable.setString("RecOrderIDItemKey", this.receiveRuleTable.getString("RecOrderIDItemKey"));
				receiveRuletable.setLong("RecOrderID", this.receiveRuleTable.getLong("RecOrderID"));
				receiveRuletable.setNumeric("RecMoney", this.receiveRuleTable.getNumeric("RecMoney"));
				receiveRuletable.setNumeric("Recportion", this.receiveRuleTable.getNumeric("Recportion"));
			}
		}
		
		this.initReceiveRuleTable();
		
		if (isCostCenterRule == true) {
			if (orderGroupID > 0) {
				for (EPP_OrderGroupsDtl eco_orderGroupsDtl : orderGroupsDtls) {
					String orderCategory2 = eco_orderGroupsDtl.getOrderCategory();
					String orderTableName = this.getOrderTableName(orderCategory2);

					SqlString sqlstr = selectGroupOrderOIDs(orderTableName, costOrderSqlString, orderIDFrom, orderIDTo);
					DataTable table = this.getMidContext().getResultSet(sqlstr);
					table.beforeFirst();
					while (table.next()) {
						receiveRuletable.append();
						receiveRuletable.setString("RecOrderCategory", eco_orderGroupsDtl.getOrderCategory());
						receiveRuletable.setString("RecOrderIDItemKey", eco_orderGroupsDtl.getOrderNo_FromItemKey());
						receiveRuletable.setLong("RecOrderID", table.getLong(0));
					}

				}
			}
			if (orderIDFrom > 0 || orderIDTo > 0) {
				String orderTableName = this.getOrderTableName(orderCategory);

				SqlString sqlstr = new SqlString().append("select OID from " + orderTableName + " where OID in")
						.append(costOrderSqlString);
				DataTable table = this.getMidContext().getResultSet(sqlstr);
				VoucherFormula voucherFormula=new VoucherFormula(this.getMidContext());//获取订单项目键
				String Partner_OrderIDItemKey=voucherFormula.getOrderItemKey(orderCategory);

				for (int i = 0; i < table.size(); i++) {
					receiveRuletable.append();
					receiveRuletable.setString("RecOrderCategory", orderCategory);
					receiveRuletable.setString("RecOrderIDItemKey", Partner_OrderIDItemKey);
					receiveRuletable.setLong("RecOrderID", table.getLong(i, "OID"));
				}
			}
		}
		// 标记表已修改
		document.addDirtyTableFlag("ECO_CycleSeqment_ReceiveRule");// 不刷新整张单据
	}

	
	/**
	 * Proposes the next segment number as the count of the cycle's segments plus 1. For example, 3
	 * segments give 4. A cycle that is not yet saved (non-positive ID) gives 1.
	 */
	public int getSegmentsequence(Long cycleID) throws Throwable {
		if(cycleID <= 0) {
			return 1;		
		}
		SqlString seg = new SqlString().append("Select count(*) SegNum from ECO_CycleSeqment Where CycleID=").appendPara(cycleID);
		DataTable segDataTable = this.getResultSet(seg);
		int segno = segDataTable.getInt(0, "SegNum");
		segno = segno + 1;
		return segno;
	}
	
	/**
	 * Reports whether the CycleNo is used by more than one segment with the same Sequence value.
	 * Only the first group returned is checked. For example, two segments sharing CycleNo 2 and
	 * Sequence 1 give a count of 2 and true. A non-positive cycle ID gives false.
	 */
	public boolean checkHasSameSequence(Long cycleID, int sequence) throws Throwable {
		if(cycleID <= 0) {
			return false;
		}
		SqlString seg = new SqlString().append("Select count(*) SegNum from ECO_CycleSeqment Where CycleID=")
				.appendPara(cycleID).append(" and CycleNo=").appendPara(sequence).append(" group by Sequence");
		DataTable segDataTable = this.getResultSet(seg);
		if(segDataTable.size() == 0) {
			return false; 
		} else {
			int segno = segDataTable.getInt(0, "SegNum");
			if (segno > 1) {
				return true;
			}
		}

		return false;		
	}
	
}
