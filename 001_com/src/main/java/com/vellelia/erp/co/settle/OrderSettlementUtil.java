/*
 * Settles the costs collected on CO orders, WBS elements, networks and activities for one fiscal
 * period. It reads the object's settlement rule details and sums its posted cost lines (recordType
 * 4) from ECO_VoucherDtl. It nets out what earlier settlements already sent, then splits the rest
 * across receivers by fixed amount, percentage or equivalence number into a CO_SettleVoucher of
 * send and receive rows. A caller first calls setEntityContext and SetOrderSettlementEnv, then one
 * settlementOne* method per object, or reverseOne to cancel the period's settlements. Outside
 * simulation (reverseMode) the voucher is saved with a COVoucher that debits each receiver and
 * credits the sender, and rule usage periods are written back. Every call appends summary rows to
 * the caller's settleVoucherTable, and in simulation amounts passed to orders and WBS elements are
 * kept in settleObjTable so later objects in the same run settle them onward.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.CO_OrderSettlementDiffCostCompStruct;
import com.vellelia.erp.billentity.CO_SettleVoucher;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.ECO_Al_StrItem_SettleEleDtl;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_OrderSettleDiffCostComp;
import com.vellelia.erp.billentity.ECO_ProductOrderTypeHead;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.ECO_SettleVoucherReceive;
import com.vellelia.erp.billentity.ECO_SettleVoucherSend;
import com.vellelia.erp.billentity.ECO_SettlementProfile;
import com.vellelia.erp.billentity.ECO_SourceStrItem_CtrAreaDtl;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.EQM_QualityManagementOrder;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.formula.AllocationStrItemFormula;
import com.vellelia.erp.co.formula.AllocationStrItemUtil;
import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Instances carry state from call to call: the period and organisational environment, the active
 * settlement profile and its allocation-structure formula, the rule classification flags rebuilt
 * by loadSettleDtls, the usage times per rule detail and the simulation table. Objects are
 * therefore settled one after another on one instance, and concurrent calls on the same instance
 * would share all of these fields. Only the summary-table blocks lock, and they lock on the class.
 */
public class OrderSettlementUtil {
	private EntityContextAction entityContext;
	/**
	 * Encoded as year*1000+period, so period 5 of year Y becomes Y*1000+5 and a plain integer
	 * comparison orders periods across years; the SQL filters compare it with ItemFiscalYearPeriod
	 * and HeadFiscalYearPeriod in the same encoding.
	 */
	private int fiscalYearPeriod; // 系统当前期间
	private int fiscalYear; // 会计年度
	private int fiscalPeriod; // 期间
	/**
	 * Zero or less falls back to fiscalPeriod in SetOrderSettlementEnv; createCoVouchers takes the
	 * posting date from this period and the voucher date from fiscalPeriod.
	 */
	private int postPeriod; // 过账期间
	private int processType; // 流程类型
	private Long assetValueDate; // 资产价值日期
	/**
	 * When true, the settle methods only simulate: nothing is saved, no CO voucher is created,
	 * summary rows get VoucherID 0, and amounts handed to orders and WBS elements are recorded in
	 * settleObjTable. In reverseOne it selects the simulated reversal, which writes negated
	 * summary rows only.
	 */
	private boolean reverseMode;

	/**
	 * Read only by getGoodsReceiptCostElementID for the account determination of a material.
	 */
	private Long plantID; // 取物料收货成本要素时使用的工厂

	private Long versionID;
	private Long controllingAreaID;
	private Long companyCodeID;

	/**
	 * Owned by the caller; each settle or reverse call replaces the reference, and
	 * fillOrderReceives or collectWbsReceives append one row per receiving object to it.
	 */
	private DataTable settleVoucherTable;
	/**
	 * Columns come from initSettleObjTable; rows are keyed by SettleObjID and read back by
	 * addOrderSettleObjItems, mergeSettleObjAmounts and hasWbsSettleData.
	 */
	private DataTable settleObjTable; // 模拟结算使用,决定冲销时,接收对象结算的金额

	/**
	 * Leaves every field at its default; setEntityContext and SetOrderSettlementEnv must run
	 * before any settlement, because entityContext, allocStrItemUtil and settleObjTable are used
	 * without null checks.
	 */
	public OrderSettlementUtil() throws Throwable {
	}

	/**
	 * One instance per rule detail OID. loadSettleDtls seeds it from the stored OneUsed and
	 * LastUsed, distributeAmountByCostElement and distributeDtlAmount move it to the current
	 * period, and saveSettleTimes writes it back. It is a non-static inner class, so each instance
	 * belongs to an enclosing OrderSettlementUtil.
	 */
	public class OrderSettleTime { // 用于保存订单或WBS的累计最后施行结算时间
		Long orderDtlID;
		int oneUsed;
		int lastUsed;

		public void iniTime(Long orderDtlID, int oneUsed, int lastUsed) {
			this.orderDtlID = orderDtlID;
			this.oneUsed = oneUsed;
			this.lastUsed = lastUsed;
		}

		public void setYearPeriod(int oneUsed, int lastUsed) {
			this.oneUsed = oneUsed;
			this.lastUsed = lastUsed;
		}
	}

	/**
	 * Every load, query and save in this class goes through this context, so it must be set before
	 * any other public method is called.
	 */
	public void setEntityContext(EntityContextAction e) {
		this.entityContext = e;
	}

	/**
	 * Besides the period and organisational data, this stores the AllocationStrItemUtil that
	 * setSettlementProfile needs to build the allocation-structure formula. It creates
	 * settleObjTable only when it does not exist yet, so simulated amounts from objects settled
	 * earlier survive a second call on the same instance.
	 */
	public void SetOrderSettlementEnv(Long controllingAreaID, Long versionID,
			Long companyCodeID, Long plantID, int fiscalYear, int fiscalPeriod,
			int postPeriod, int processType, Long assetValueDate,
			boolean reverseMode, AllocationStrItemUtil err) throws Throwable {
		this.controllingAreaID = controllingAreaID;
		this.versionID = versionID;
		this.companyCodeID = companyCodeID;
		this.plantID = plantID;
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		// 获取CO当前的期间(年度+期间）
		this.fiscalYearPeriod = this.fiscalYear * 1000 + this.fiscalPeriod;
		this.postPeriod = postPeriod;
		this.processType = processType;
		this.assetValueDate = assetValueDate;
		this.reverseMode = reverseMode;
		// A post period of zero or less means posting into the fiscal period itself.
		if (this.postPeriod <= 0) {
			this.postPeriod = this.fiscalPeriod;
		}
		// allocStrItemUtil is read only by setSettlementProfile; without this assignment the first
		// profile switch fails.
		allocStrItemUtil = err;
		initSettleObjTable();
	}

	/**
	 * Sets only what reverseOne reads from the environment: year, period, the derived
	 * fiscalYearPeriod and the mode. Controlling area, version, company code and the simulation
	 * table keep whatever an earlier SetOrderSettlementEnv left.
	 */
	public void SetOrderReverseEnv(int fiscalYear, int fiscalPeriod,
			boolean reverseMode) throws Throwable {
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		// 获取CO当前的期间(年度+期间）
		this.fiscalYearPeriod = this.fiscalYear * 1000 + this.fiscalPeriod;
		this.reverseMode = reverseMode;
	}

	/**
	 * Extra amount that settlementOneOrder books to the order's material as a WIP receive through
	 * addMaterialReceive when it is non-zero; each call to the long overload replaces it.
	 */
	private BigDecimal unsettledAmount = BigDecimal.ZERO;
	private boolean hasPeriodicDtl = false; // 是否有当期结算的分录
	/**
	 * Set by loadSettleDtls only when the profile allows percentage settlement and some periodic
	 * rule has a positive percent; the equivalence and amount flags below, for both lists, follow
	 * the same pattern with their own profile switch.
	 */
	private boolean periodicPercentSettle = false; // 有当期分录的百分比是否为0
	private boolean periodicEquNumSettle = false; // 有当期分录的权数是否为0
	private boolean periodicAmountSettle = false; // 有金额的当期结算分录
	private List<ECO_SettleMentDtl> periodicDtls; // 当期结算的结算金额分录

	private boolean hasOneTimeDtl = false; // 是否有一次性结算的分录
	private List<ECO_SettleMentDtl> oneTimeDtls; // 一次性结算的分录
	private boolean oneTimePercentSettle = false; // 一次比例是否为0
	private boolean oneTimeEquNumSettle = false; // 一次权数是否为0
	private boolean oneTimeAmountSettle = false; // 一次结算金额是否为0

	/**
	 * Profile whose allocation formula is currently loaded; setSettlementProfile skips reloading
	 * for the same ID, and the head setters copy it into each voucher.
	 */
	private Long settlementProfileID = 0L;
	/**
	 * Maps a source structure item ID to the ECO_CostElement OIDs of its cost element range.
	 * loadSettleDtls fills it lazily and nothing in this class clears it, so it covers every
	 * structure item seen by this instance.
	 */
	private HashMap<Long, DataTable> sourceStrItemTables = new HashMap<Long, DataTable>();

	/**
	 * Keyed by rule detail OID; entries also stay from one settled object to the next.
	 */
	private HashMap<Long, OrderSettleTime> settleTimes = new HashMap<Long, OrderSettleTime>(); // 保存访问分录的时间

	private AllocationStrItemUtil allocStrItemUtil = null;
	/**
	 * Resolves a cost element to its allocation structure item and that item's settlement detail
	 * per receiver category; replaced whenever the settlement profile changes.
	 */
	private AllocationStrItemFormula allocStrItemFormula = null;

	// 是否有按金额结算的分录
	private boolean moneySettleFlag = false;
	private boolean materialSettleFlag = false; // 存在材料费的结算

	/**
	 * When positive it becomes the new voucher head's OID and SOID, and new send and receive rows
	 * take it as their SOID.
	 */
	private Long voucherSOID = 0L; // 结算凭证预设的ID

	/**
	 * Filled by BatchGetOrderData for a group of orders in one pass.
	 */
	private List<ECO_SettleVoucherHead> settleVoucherHeads = null;
	private List<ECO_SettleMentHead> settleMentHeads = null;
	private List<ECO_SettleMentDtl> settleMentDtls = null;
	private DataTable batchOrderResult = null;

	// 批量结算准备:先缓存一部份订单的数据
	public void BatchGetOrderData(EntityContextAction e, Long[] objIDs)
			throws Throwable {
		// Loads, for all given orders at once, the active unreversed settlement heads from the
		// current period onward and the settlement rule heads.
		this.settleVoucherHeads = ECO_SettleVoucherHead.loader(e.getMidContext()).OrderID(objIDs).
				IsReverse(0).IsReversalDoc(0).HeadFiscalPeriod(">=", this.fiscalYearPeriod).loadList();
		// Builds the comma-separated ID text that genMultiParameters turns into IN-list
		// parameters. The first element is read directly, so an empty objIDs array throws
		// ArrayIndexOutOfBoundsException.
		StringBuilder b = new StringBuilder();
		b.append(objIDs[0]);
		for (int i = 0; i < objIDs.length; i++) {
			b.append(",").append(objIDs[i]);
		}
		this.settleMentHeads = ECO_SettleMentHead.loader(e.getMidContext()).OrderID(objIDs).loadList();
		SqlString sql = new SqlString();
		sql.append("Select * from ECO_SettleMentDtl d left join ECO_SettleMentHead h on d.SOID = h.SOID");
		sql.append(" Where h.OrderID in (").append(SqlStringUtil.genMultiParameters(b.toString())).append(")");
		// The IN filter on h.OrderID keeps only details whose head belongs to one of the given
		// orders, even though the join is a left join.
		this.settleMentDtls = ECO_SettleMentDtl.parseRowset(e.getResultSet(sql));
		SqlString sql2 = new SqlString();
		// Cumulative cost per order and posting key up to the current period: recordType 4 lines
		// on the order header (OrderItemID 0), with direction signing each amount. DCIndicator A
		// is excluded because createCoVouchers writes the sender credit with that indicator, so
		// settlements never lower this sum.
		sql2.append("Select OrderID,CostelementID,ItemBusinessType,MaterialID,PlantID"
						+ ",ProfitcenterID,BusinessAreaID,FunctionalAreaID, sum(direction * ItemCOACMoney) ItemCOACMoney"
						+ ",ItemCOACCurrencyID  From ECO_VoucherDtl where ");
		sql2.append(" ItemFiscalYearPeriod<=").appendPara(this.fiscalYearPeriod);
		sql2.append(" and recordType=4 ");
		sql2.append(" and OrderID in (").append(SqlStringUtil.genMultiParameters(b.toString())).append(")");
		sql2.append(" and OrderItemID = 0 and DCIndicator<>'A'");
		sql2.append(" group by Orderid,CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID ");
		SqlString sql3 = new SqlString();
		sql3.append("Select OrderID,CostelementID,ItemBusinessType,MaterialID,PlantID"
						+ ",ProfitcenterID,BusinessAreaID,FunctionalAreaID, sum(direction * ItemCOACMoney) ItemCOACMoney"
						+ ",ItemCOACCurrencyID  From ECO_VoucherDtl where ");
		sql3.append(" ItemFiscalYearPeriod =").appendPara(this.fiscalYearPeriod);
		sql3.append(" and recordType=4 ");
		sql3.append(" and OrderID in (").append(SqlStringUtil.genMultiParameters(b.toString())).append(")");
		sql3.append(" and OrderItemID = 0 and DCIndicator<>'A'");
		sql3.append(" group by Orderid,CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID ");
		// Amounts already sent by active, unreversed settlements up to and including the current
		// period, negated so that adding them reduces the cost.
		SqlString sql4 = new SqlString();
		sql4.append("Select a.OrderID,b.CostelementID,b.BusinessTransaction,b.MaterialID,b.PlantID,b.ProfitcenterID,b.BusinessAreaID,b.FunctionalAreaID" +
				",b.CurrencyID, sum(-1 * ItemMoney) ItemMoney   From ECO_SettleVoucherHead a inner join ECO_SettleVoucherSend b on a.SOID=b.SOID where  a.HeadFiscalYearPeriod<=");
		sql4.appendPara(this.fiscalYearPeriod);
		sql4.append(" and a.OrderID in (").append(SqlStringUtil.genMultiParameters(b.toString())).append(")");
		sql4.append(" and a.IsReverse=0 and a.IsReversalDoc=0 group by a.OrderID" +
				",b.CostelementID,b.BusinessTransaction,b.MaterialID,b.PlantID,b.ProfitcenterID,b.BusinessAreaID,b.FunctionalAreaID,b.CurrencyID");
		SqlString sql5 = new SqlString();
		sql5.append("Select a.OrderID,b.CostelementID,b.BusinessTransaction,b.MaterialID,b.PlantID,b.ProfitcenterID,b.BusinessAreaID,b.FunctionalAreaID" +
				",b.CurrencyID, sum(-1 * ItemMoney) ItemMoney   From ECO_SettleVoucherHead a inner join ECO_SettleVoucherSend b on a.SOID=b.SOID where  a.HeadFiscalYear =");
		sql5.appendPara(this.fiscalYear);
		sql5.append(" and a.HeadFiscalPeriod =").appendPara(this.fiscalPeriod);
		sql5.append(" and a.OrderID in (").append(SqlStringUtil.genMultiParameters(b.toString())).append(")");
		sql5.append(" and a.IsReverse=0 and a.IsReversalDoc=0 group by a.OrderID" +
				",b.CostelementID,b.CurrencyID");
		SqlString sql6 = new SqlString();
		String nullReplace = getNullReplaceFunction();
		// Left-joins the cost to the sent amounts on every posting key. The null-replace function
		// turns a missing match into 0, and only non-zero remainders survive: cost 1,000 with 600
		// already sent leaves 400, while a fully settled key drops out.
		sql6.append("select a.OrderID,a.CostelementID,a.ItemBusinessType,a.MaterialID,a.PlantID,a.ProfitcenterID,a.BusinessAreaID,a.FunctionalAreaID,a.ItemCOACMoney+",nullReplace, "b.ItemMoney,0) ItemMoney,a.ItemCOACCurrencyID")
				.append(" from (%s) a left join (%s) b on a.OrderID=b.OrderID and a.CostelementID=b.CostelementID and a.ItemCOACCurrencyID=b.CurrencyID ")
				.append(" and a.ItemBusinessType = b.BusinessTransaction  and a.MaterialID = b.MaterialID and a.PlantID = b.PlantID and a.ProfitcenterID = b.ProfitcenterID and a.BusinessAreaID =b.BusinessAreaID and a.FunctionalAreaID = b.FunctionalAreaID")
				.append(" where a.ItemCOACMoney+").append(nullReplace).append("b.ItemMoney,0)<>0");
		// SqlString.format fills the two %s slots in order, so sql2 becomes the cost side a and
		// sql4 the settled side b.
		SqlString sql7 = SqlString.format(sql6, sql2, sql4);
		this.batchOrderResult = e.getResultSet(sql7);
	}
	/**
	 * Convenience overload: no extra unsettled amount and a voucher SOID of 0, so the new voucher
	 * keeps the ID it is created with.
	 */
	public CO_SettleVoucher settlementOneOrder(String orderCategory,
			Long orderID, String docNumber, DataTable settleVoucherTable,
			boolean batchMode) throws Throwable {
		return settlementOneOrder(orderCategory, orderID, docNumber, BigDecimal.ZERO,
				settleVoucherTable, batchMode, 0L);
	}
	/**
	 * Builds the settlement voucher for one order in the current period, or returns null when
	 * nothing is left to settle. It picks the rule source, queries the cost base the rule mix
	 * calls for, splits it to receivers and nets out settlements already posted in this period.
	 * Outside simulation it then saves the voucher and the rule usage times; the summary rows are
	 * filled in every case.
	 */
	public CO_SettleVoucher settlementOneOrder(String orderCategory,
			Long orderID, String docNumber, BigDecimal unsettledAmount,
			DataTable settleVoucherTable, boolean batchMode,
			Long settleVoucherSOID) throws Throwable {
		// Summary table, unsettled amount and preset voucher ID are replaced on every call, so
		// none of them carries over to the next object.
		this.settleVoucherTable = settleVoucherTable;
		this.unsettledAmount = unsettledAmount;
		this.voucherSOID = settleVoucherSOID;
		Long settleRelationID = 0L; // 保存结算配置文件的OID
		Long headOID = 0L;

		boolean exceptionMode = false; // 是否是异常情况(有订单但无结算规则的情形）
		ECO_SettleMentHead head = ECO_SettleMentHead.loader(entityContext.getMidContext())
				.OrderID(orderID).load();
		// Without a settlement head only order categories "04" and "10" can settle, and then fully
		// to the order's material, using the profile of the order type. Category "10" additionally
		// needs a material and IsMultiProject 0; every other case throws.
		if (head == null) {
			if (orderCategory.equalsIgnoreCase("04")) {
				exceptionMode = true;
				ECO_ProductionOrder productOrder = ECO_ProductionOrder.load(
						entityContext.getMidContext(), orderID);
				Long productOrderTypeID = productOrder.getProductOrderTypeID();
				ECO_ProductOrderTypeHead orderTypeHead = ECO_ProductOrderTypeHead
						.load(entityContext.getMidContext(), productOrderTypeID);
				setSettlementProfile(orderTypeHead.getSettlementProfileID());
			} else if (orderCategory.equalsIgnoreCase("10")) { // 生产订单
				EPP_ProductionOrder productOrder = EPP_ProductionOrder.load(
						entityContext.getMidContext(), orderID);
				if (productOrder.getMaterialID() > 0) {
					if (productOrder.getIsMultiProject() == 0) {
						exceptionMode = true;
						Long productOrderTypeID = productOrder
								.getProductOrderTypeID();
						EPP_ProductOrderType orderType = EPP_ProductOrderType
								.load(entityContext.getMidContext(), productOrderTypeID);
						setSettlementProfile(orderType.getSettlementProfileID());
					}
				}
				if (!exceptionMode) {
					throw new Exception("订单没有配置结算规则,不能结算!");
				}
			} else {
				throw new Exception("订单没有配置结算规则,不能结算!");
			}
		}
		// Normal path: rule details are read in Sequence order, which is the order the
		// distribution methods walk, so the rounding remainder always lands on the last rule in
		// sequence.
		if (!exceptionMode) {
			headOID = head.getOID();
			settleRelationID = head.getSettleMentFileID();
			ECO_SettlementProfile settleFile = ECO_SettlementProfile.load(
					entityContext.getMidContext(), settleRelationID);
			setSettlementProfile(settleRelationID);
			List<ECO_SettleMentDtl> settleMentDtls = ECO_SettleMentDtl.loader(
					entityContext.getMidContext()).SOID(headOID).orderBy("Sequence")
					.loadList();
			// A settlement head without any rule details cannot settle.
			if (settleMentDtls == null || settleMentDtls.size() == 0) {
				throw new Exception("订单没有配置结算规则,不能结算!");
			}
			loadSettleDtls(settleFile, settleMentDtls); // 在方法中接确定了一次结算与当期结算
			// loadSettleDtls has already dropped out-of-period rules and rules without amount,
			// percent or weight, so an order whose rules all lie in other periods fails here.
			if (!this.hasPeriodicDtl && !this.hasOneTimeDtl) {
				throw new Exception("订单没有当期结算的结算规则分录,不能结算!");
			} else if (this.hasOneTimeDtl) {
				// 仅仅做进行一次性结算校验
				ECO_SettleVoucherHead otherHead = ECO_SettleVoucherHead.loader(
						entityContext.getMidContext()).SettlementObjID(orderID)
						.HeadFiscalYearPeriod(">=", fiscalYearPeriod)
						.IsReverse(0).IsWIPSettle(0).IsReversalDoc(0)
						.orderBy("HeadFiscalYearPeriod").loadFirst();
				// A one-time settlement covers the whole remaining balance, so it is refused while
				// an active, non-WIP settlement of this order exists in the current or a later
				// period; that one must be reversed first.
				if (otherHead != null) {
					throw new Exception("只有冲销之后才能进行"
							+ otherHead.getHeadFiscalYear() + "年"
							+ otherHead.getHeadFiscalPeriod() + "期间之前的结算");
				}
			}
		} else {
			// Exception mode has no rule details; treating it as one-time makes the whole
			// remaining balance go to the material through addMaterialReceiveFromTable.
			hasPeriodicDtl = false;
			hasOneTimeDtl = true;
		}
		CO_SettleVoucher settleVoucher = entityContext
				.newBillEntity(CO_SettleVoucher.class);
		// With a preset ID the head takes it as both OID and SOID before any row is added, so rows
		// created later with voucherSOID refer to this head.
		if (voucherSOID > 0) {
			settleVoucher.eco_settleVoucherHead().setOID(settleVoucherSOID);
			settleVoucher.eco_settleVoucherHead().setSOID(settleVoucherSOID);
		}
		setOrderVoucherHead(orderCategory, orderID, docNumber, settleVoucher);

		SqlString historyOrderSql = new SqlString();
		String top100 = " "; // 外循环加Order By is not valid验证时
		// For database type 1 the ordered subqueries get TOP (100) PERCENT so that their ORDER BY
		// is accepted inside the derived tables of updateSql; other types get a blank.
		if (entityContext.getMidContext().getDBType() == 1) {
			top100 = "TOP (100) PERCENT";
		}
		// Cumulative cost up to and including the current period, grouped by every posting key
		// plus DCIndicator, with the A lines left out as in the batch query.
		historyOrderSql.append(
				"Select "
						+ top100
						+ " OrderID,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID"
						+ ", sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID  From ECO_VoucherDtl where ")
				.append(" ItemFiscalYearPeriod<=").appendPara(
						this.fiscalYearPeriod);
		historyOrderSql.append(" and recordType=4 ");
		historyOrderSql.append(" and OrderID =").appendPara(orderID);
		historyOrderSql.append(" and OrderItemID = 0 and DCIndicator<>'A'");
		historyOrderSql
				.append(" group by Orderid,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID order by Orderid,CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID desc");
		// Cost posted in the current period only; this is the base for periodic rules.
		SqlString currentOrderSql = new SqlString();
		currentOrderSql.append(
				"Select "
						+ top100
						+ " OrderID,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID"
						+ ", sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID"
						+ "  From ECO_VoucherDtl where ")
				.append(" ItemFiscalYearPeriod =")
				.appendPara(this.fiscalYearPeriod);
		currentOrderSql.append(" and recordType=4 ");
		currentOrderSql.append(" and OrderID = ").appendPara(orderID);
		currentOrderSql.append(" and OrderItemID = 0 and DCIndicator<>'A'");
		currentOrderSql
				.append(" group by Orderid,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID  order by Orderid,CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID desc");
		// Sends of active, non-WIP settlements of strictly earlier periods, negated. Sends already
		// made in this period are not taken here; offsetPriorSettlements removes them from the
		// voucher afterwards.
		SqlString orderSubtractSql = new SqlString();
		orderSubtractSql
				.append("Select a.OrderID,b.CostelementID,b.DCIndicator,b.BusinessTransaction,b.MaterialID,b.PlantID,b.ProfitcenterID,b.BusinessAreaID,b.FunctionalAreaID"
						+ ",b.CurrencyID, sum(-1 * ItemMoney) ItemMoney   From ECO_SettleVoucherHead a inner join ECO_SettleVoucherSend b on a.SOID=b.SOID where  a.HeadFiscalYearPeriod<")
				.appendPara(this.fiscalYearPeriod);
		orderSubtractSql.append(" and a.OrderID =").appendPara(orderID);
		orderSubtractSql
				.append(" and a.IsWIPSettle = 0 and a.IsReverse=0 and a.IsReversalDoc=0 group by a.OrderID,b.CostelementID,b.DCIndicator,b.BusinessTransaction,b.MaterialID,b.PlantID,b.ProfitcenterID,b.BusinessAreaID,b.FunctionalAreaID,b.CurrencyID");
		SqlString updateSql = new SqlString();
		String nullReplace = getNullReplaceFunction();
		// Remaining balance per full key, DCIndicator included: cumulative cost plus the negated
		// earlier sends, with zero remainders dropped. For example 1,000 posted so far with 600
		// settled in earlier periods yields a row of 400.
		updateSql
				.append("select a.OrderID,a.CostelementID,a.DCIndicator,a.ItemBusinessType,a.MaterialID,a.PlantID,a.ProfitcenterID,a.BusinessAreaID,a.FunctionalAreaID"
						+ ",a.ItemMoney+",nullReplace,"b.ItemMoney,0) ItemMoney,a.ItemCurrencyID")
				.append(" from (%s) a left join (%s) b on a.OrderID=b.OrderID and a.CostelementID=b.CostelementID and a.ItemCurrencyID=b.CurrencyID and a.DCIndicator=b.DCIndicator")
				.append(" and a.ItemBusinessType = b.BusinessTransaction  and a.MaterialID = b.MaterialID and a.PlantID = b.PlantID and a.ProfitcenterID = b.ProfitcenterID and a.BusinessAreaID =b.BusinessAreaID and a.FunctionalAreaID = b.FunctionalAreaID")
				.append(" where a.ItemMoney+").append(nullReplace)
				.append("b.ItemMoney,0)<>0 order by a.OrderID,a.CostelementID,a.DCIndicator,a.ItemBusinessType,a.MaterialID,a.PlantID,a.ProfitcenterID,a.BusinessAreaID,a.FunctionalAreaID desc");

		SqlString sql;
		DataTable rsTemp;
		// The rule mix decides the base: only one-time rules settle the whole remaining balance;
		// periodic plus one-time rules settle the current period first and then the remaining
		// balance; only periodic rules settle the current period.
		if (!this.hasPeriodicDtl) {
			sql = SqlString.format(updateSql, historyOrderSql, orderSubtractSql);
			rsTemp = entityContext.getResultSet(sql); // 直接使用历史累计金额进行分配
			// In simulation, amounts that objects settled earlier in this run passed to this order
			// are added as extra cost rows before distribution.
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp, orderID);
			}
			// Nothing left to settle gives null before any row is written, and the new voucher is
			// not returned.
			if (rsTemp.size() == 0) {
				return null;
			}
			if (exceptionMode) {
				addMaterialReceiveFromTable(rsTemp, settleVoucher);
			} else {
				distributeSettleTable(rsTemp, settleVoucher, false);
			}
		} else if (this.hasOneTimeDtl) {
			rsTemp = entityContext.getResultSet(currentOrderSql); // 分两步进行分配
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp, orderID);
			}
			sql = SqlString.format(updateSql,historyOrderSql, orderSubtractSql);
			DataTable rsTemp1 = entityContext.getResultSet(sql); // 剩余金额只有一次结算才算入结算金额
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp1, orderID);
			}
			// Null only when both bases are empty; either one alone still produces a voucher.
			if (rsTemp.size() == 0 && rsTemp1.size() == 0) {
				return null;
			}
			// Order matters: the periodic pass runs first so its sends are on the voucher, and
			// distributeSettleTable subtracts them from the cumulative rows. A current-period 300
			// inside a remaining 1,000 thus leaves 700 for the one-time rules.
			distributeSettleTable(rsTemp, settleVoucher, true);
			distributeSettleTable(rsTemp1, settleVoucher, false);
		} else { // 当期分配
			rsTemp = entityContext.getResultSet(currentOrderSql);
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp, orderID);
			}
			if (rsTemp.size() == 0) {
				return null;
			}
			distributeSettleTable(rsTemp, settleVoucher, true);
		}
		// Sends and receives of settlements already posted in this period are subtracted, so
		// repeating a settlement within the same period books only the difference.
		offsetPriorSettlements(settleVoucher, null);
		// Rows that netted to zero go away; a rerun with no new cost leaves every row at zero and
		// the voucher without rows.
		removeZeroEntries(settleVoucher);
		if (unsettledAmount.compareTo(BigDecimal.ZERO) != 0) {
			// 有未结算的金额
			addMaterialReceive(unsettledAmount, settleVoucher);
		}
		// Usage times are saved and the voucher persisted only outside simulation; the summary
		// rows below are written in both modes.
		if (!reverseMode) {
			saveSettleTimes("OrderObject", orderID);
			createCoVouchers(settleVoucher);
		}
		// false marks a settlement rather than a reversal, so the summed amounts keep their sign.
		fillOrderReceives(settleVoucher, false);
		return settleVoucher;
	}

	// WBS元素的结算
	public CO_SettleVoucher settlementOneWBS(Long objID, String docNumber,
			DataTable settleVoucherTable, boolean batchMode, Long settleVoucherSOID)
			throws Throwable {
		// Same flow as settlementOneOrder for a WBS element, selected by WBSElementID. A WBS
		// without a settlement head or rule details returns null unless it carries cost or
		// simulated receipts, in which case it throws.
		this.settleVoucherTable = settleVoucherTable;
		this.voucherSOID = settleVoucherSOID;
		Long settleRelationID = 0L; // 保存结算配置文件的OID
		Long headID = 0L;

		ECO_SettleMentHead head = ECO_SettleMentHead.loader(entityContext.getMidContext())
				.WBSID(objID).load();
		if (head == null) {
			boolean b = hasWbsSettleData(objID);
			if (b) {
				throw new Exception("WBS" + docNumber + "没有配置结算规则,不能结算!");
			}
			return null;
		}
		headID = head.getOID();
		settleRelationID = head.getSettleMentFileID();
		ECO_SettlementProfile settleFile = ECO_SettlementProfile.load(
				entityContext.getMidContext(), settleRelationID);
		setSettlementProfile(settleRelationID);
		List<ECO_SettleMentDtl> settleMentDtls = ECO_SettleMentDtl.loader(
				entityContext.getMidContext()).SOID(headID).orderBy("Sequence").loadList();
		if (settleMentDtls == null || settleMentDtls.size() == 0) {
			boolean b = hasWbsSettleData(objID);
			if (b) {
				throw new Exception("WBS" + docNumber + "没有配置结算规则,不能结算!");
			}
			return null;
		}
		// Equivalence numbers must be filled before loadSettleDtls, which drops rules whose
		// amount, percent and equivalence number are all zero; an ActualCosts rule only gets its
		// weight here.
		fillEquivalenceNums(settleMentDtls); // 填所有等价权数的值
		loadSettleDtls(settleFile, settleMentDtls); // 在方法中接确定了一次结算与当期结算
		if (!this.hasPeriodicDtl && !this.hasOneTimeDtl) {
			throw new Exception("WBS" + docNumber + "没有当期结算的结算规则分录,不能结算!");
		} else if (this.hasOneTimeDtl) {
			// This check only blocks on settlements in strictly later periods; active settlements
			// of the current period are netted out by subtractSql and offsetPriorSettlements.
			ECO_SettleVoucherHead otherHead = ECO_SettleVoucherHead.loader(
					entityContext.getMidContext()).SettlementObjID(objID)
					.HeadFiscalYearPeriod(">", this.fiscalYearPeriod)
					.IsReverse(0).IsWIPSettle(0).IsReversalDoc(0)
					.orderBy("HeadFiscalYearPeriod").loadFirst();
			if (otherHead != null) {
				throw new Exception("只有冲销之后才能进行"
						+ otherHead.getHeadFiscalYear() + "年"
						+ otherHead.getHeadFiscalPeriod() + "期间之前的结算");
			}
		}
		CO_SettleVoucher settleVoucher = entityContext
				.newBillEntity(CO_SettleVoucher.class);
		if (voucherSOID > 0) {
			settleVoucher.eco_settleVoucherHead().setOID(settleVoucherSOID);
			settleVoucher.eco_settleVoucherHead().setSOID(settleVoucherSOID);
		}
		setWbsVoucherHead(objID, docNumber, settleVoucher);
		SqlString historySql = new SqlString();
		String top100 = " "; // 外循环加Order By is not valid验证时
		if (entityContext.getMidContext().getDBType() == 1) {
			top100 = "TOP (100) PERCENT";
		}
		// Aliasing WBSElementID as OrderID lets the shared join in updateSql match on OrderID.
		historySql
				.append("Select "
						+ top100
						+ " WBSElementID OrderID,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID"
						+ ", sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID  From ECO_VoucherDtl where ")
				.append(" ItemFiscalYearPeriod<=").appendPara(
						this.fiscalYearPeriod);
		historySql.append(" and recordType=4 ");
		historySql.append(" and WBSElementID =").appendPara(objID);
		historySql.append(" and OrderItemID = 0 and DCIndicator<>'A'");
		historySql
				.append(" group by WBSElementID,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID order by WBSElementID,CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID desc");
		SqlString currentSql = new SqlString();
		currentSql
				.append("Select "
						+ top100
						+ " WBSElementID OrderID,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID"
						+ ", sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID  From ECO_VoucherDtl where ")
				.append(" ItemFiscalYearPeriod =")
				.appendPara(this.fiscalYearPeriod);
		currentSql.append(" and recordType=4 ");
		currentSql.append(" and WBSElementID = ").appendPara(objID);
		currentSql.append(" and OrderItemID = 0 and DCIndicator<>'A'");
		currentSql
				.append(" group by WBSElementID,CostelementID,DCIndicator,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID  order by WBSElementID,CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID desc");
		// Sends up to and including the current period are subtracted here, so the cumulative base
		// already excludes this period's earlier settlements of the WBS element.
		SqlString subtractSql = new SqlString();
		subtractSql
				.append("Select a.SettlementObjID OrderID,b.CostelementID,b.DCIndicator,b.BusinessTransaction,b.MaterialID,b.PlantID,b.ProfitcenterID,b.BusinessAreaID,b.FunctionalAreaID"
						+ ",b.CurrencyID, sum(-1 * ItemMoney) ItemMoney   From ECO_SettleVoucherHead a inner join ECO_SettleVoucherSend b on a.SOID=b.SOID where  a.HeadFiscalYearPeriod<=")
				.appendPara(this.fiscalYearPeriod);
		subtractSql.append(" and a.SettlementObjID =").appendPara(objID);
		subtractSql
				.append(" and a.IsWIPSettle = 0 and a.IsReverse=0 and a.IsReversalDoc=0 group by a.SettlementObjID,b.CostelementID,b.DCIndicator,b.BusinessTransaction,b.MaterialID,b.PlantID,b.ProfitcenterID,b.BusinessAreaID,b.FunctionalAreaID,b.CurrencyID");
		SqlString updateSql = new SqlString();
		String nullReplace = getNullReplaceFunction();
		updateSql
				.append("select a.OrderID,a.CostelementID,a.DCIndicator,a.ItemBusinessType,a.MaterialID,a.PlantID,a.ProfitcenterID,a.BusinessAreaID,a.FunctionalAreaID"
						+ ",a.ItemMoney+",nullReplace,"b.ItemMoney,0) ItemMoney,a.ItemCurrencyID")
				.append(" from (%s) a left join (%s) b on a.OrderID=b.OrderID and a.CostelementID=b.CostelementID and a.ItemCurrencyID=b.CurrencyID and a.DCIndicator=b.DCIndicator")
				.append(" and a.ItemBusinessType = b.BusinessTransaction  and a.MaterialID = b.MaterialID and a.PlantID = b.PlantID and a.ProfitcenterID = b.ProfitcenterID and a.BusinessAreaID =b.BusinessAreaID and a.FunctionalAreaID = b.FunctionalAreaID")
				.append(" where a.ItemMoney+").append(nullReplace)
				.append("b.ItemMoney,0)<>0 order by a.OrderID,a.CostelementID,a.DCIndicator,a.ItemBusinessType,a.MaterialID,a.PlantID,a.ProfitcenterID,a.BusinessAreaID,a.FunctionalAreaID desc");
		SqlString sql;
		DataTable rsTemp;
		if (!this.hasPeriodicDtl) {
			sql = SqlString.format(updateSql, historySql, subtractSql);
			rsTemp = entityContext.getResultSet(sql); // 直接使用历史累计金额进行分配
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp, objID);
			}
			if (rsTemp.size() == 0) {
				return null;
			}
			distributeSettleTable(rsTemp, settleVoucher, false);
		} else if (this.hasOneTimeDtl) {
			rsTemp = entityContext.getResultSet(currentSql); // 分两步进行分配
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp, objID);
			}
			sql = SqlString.format(updateSql, historySql, subtractSql);
			DataTable rsTemp1 = entityContext.getResultSet(sql);
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp1, objID);
			}
			if (rsTemp.size() == 0 && rsTemp1.size() == 0) {
				return null;
			}
			distributeSettleTable(rsTemp, settleVoucher, true);
			distributeSettleTable(rsTemp1, settleVoucher, false);
		} else { // 当期分配
			rsTemp = entityContext.getResultSet(currentSql);
			if (this.reverseMode) {
				addOrderSettleObjItems(rsTemp, objID);
			}
			if (rsTemp.size() == 0) {
				return null;
			}
			distributeSettleTable(rsTemp, settleVoucher, true);
		}
		// The periodic base comes from the current-period query without any subtraction, so this
		// period's earlier settlements are offset on the voucher whenever periodic rules exist.
		if (hasPeriodicDtl) {
			offsetPriorSettlements(settleVoucher, null);
		}
		removeZeroEntries(settleVoucher);
		// A WBS whose amounts all netted to zero produces no voucher at all.
		if (settleVoucher.eco_settleVoucherReceives() == null
				|| settleVoucher.eco_settleVoucherReceives().size() == 0) {
			return null;
		}
		if (!reverseMode) {
			saveSettleTimes("WBSEle", objID);
			createCoVouchers(settleVoucher);
		}
		collectWbsReceives(settleVoucher, false);
		return settleVoucher;
	}

	/**
	 * Does nothing unless some rule has a VarPortion. Rules with VarPortion ActualCosts then get
	 * as weight the current-period cost of their receiving WBS element in this controlling area,
	 * so cost is split in proportion to what each receiver posted: receivers with 200 and 600 take
	 * 25% and 75%.
	 */
	private void fillEquivalenceNums(List<ECO_SettleMentDtl> dtls)
			throws Throwable {
		// 填写所有WBS上实际结算成本的等价权数
		boolean b = false;
		for (ECO_SettleMentDtl dtl : dtls) {
			if (dtl.getVarPortion().length() > 0) {
				b = true;
				break;
			}
		}
		if (!b) {
			return;
		}
		// All details share the head's SOID, so the first one identifies the settlement head whose
		// WBS receivers the subquery lists.
		Long settleRelationID = dtls.get(0).getSOID();

		SqlString sql = new SqlString();
		sql.append("Select WBSElementID, sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID ")
		.append("  From ECO_VoucherDtl where  ItemControllingAreaID= ").appendPara(
						this.controllingAreaID);
		sql.append(" and ItemFiscalYearPeriod =").appendPara(
				this.fiscalYearPeriod);
		sql.append(" and recordType=4  and WBSElementID in (Select ReceiveCostObjectID  ");
		sql.append("from ECO_SettleMentDtl Where RecCatagory='WBSEle' and SOID=").appendPara(settleRelationID);
		sql.append(") group by WBSElementID,ItemCOACCurrencyID ");
		DataTable table_OrderMoneys = entityContext.getMidContext().getResultSet(sql);
		// In simulation, amounts settled to these WBS elements earlier in the run count as part of
		// their actual cost.
		if (this.reverseMode) {
			for (ECO_SettleMentDtl dtl : dtls) {
				if (dtl.getVarPortion().equalsIgnoreCase("ActualCosts")) {
					Long wbsID = dtl.getReceiveCostObjectID();
					mergeSettleObjAmounts(table_OrderMoneys, wbsID);
				}
			}
		}
		if (table_OrderMoneys == null || table_OrderMoneys.size() <= 0) {
			return; // 没有相关的等价权数,不填充
		}
		// When a WBS element has rows in more than one currency, the later row overwrites the
		// earlier one in this map.
		HashMap<Long, BigDecimal> orderDtlList = new HashMap<Long, BigDecimal>();
		for (int i = 0; i < table_OrderMoneys.size(); i++) {
			orderDtlList.put(table_OrderMoneys.getLong(i, "WBSElementID"),
					table_OrderMoneys.getNumeric(i, "ItemMoney"));
		}
		// A receiver without cost this period gets weight 0; loadSettleDtls then drops it unless
		// it also has a percent or amount.
		for (ECO_SettleMentDtl dtl : dtls) {
			if (dtl.getVarPortion().equalsIgnoreCase("ActualCosts")) {
				Long wbsID = dtl.getReceiveCostObjectID();
				if (orderDtlList.containsKey(wbsID)) {
					dtl.setEquivalenceNum(orderDtlList.get(wbsID));
				} else {
					dtl.setEquivalenceNum(BigDecimal.ZERO);
				}
			}
		}
	}

	/**
	 * For each simulated row of objID, adds its amount to the row of table_OrderMoneys with the
	 * same WBS element and currency, or appends a new row when none matches; several simulated
	 * rows for one key accumulate in the matched row.
	 */
	private void mergeSettleObjAmounts(DataTable table_OrderMoneys,
			Long objID) throws Throwable {
		for (int j = 0; j < this.settleObjTable.size(); j++) {
			if (settleObjTable.getLong(j, "SettleObjID").equals(objID)) {
				Long currencyID = settleObjTable.getLong(j, "CurrencyID");
				BigDecimal itemMoney = settleObjTable.getNumeric(j, "ItemMoney");

				boolean b = false;
				for (int i = 0; i < table_OrderMoneys.size(); i++) {
					if (table_OrderMoneys.getLong(i, "WBSElementID").equals(objID)
							&& table_OrderMoneys.getLong(i, "ItemCurrencyID").equals(currencyID)) {
						b = true;
						itemMoney = itemMoney.add(table_OrderMoneys.getNumeric(i, "ItemMoney"));
						table_OrderMoneys.setNumeric(i, "ItemMoney", itemMoney);
						break;
					}
				}
				if (!b) {
					int cRow = table_OrderMoneys.append();
					table_OrderMoneys.setLong(cRow, "WBSElementID", objID);
					table_OrderMoneys.setLong(cRow, "ItemCurrencyID", currencyID);
					table_OrderMoneys.setNumeric(cRow, "ItemMoney", itemMoney);
				}
			}
		}
	}

	/**
	 * True when any voucher detail of any period references the WBS element, or in simulation when
	 * earlier objects passed amounts to it; callers use it to tell a WBS with nothing to settle
	 * from one that is missing its rules.
	 */
	private boolean hasWbsSettleData(Long objID) throws Throwable {
		boolean b = false;
		ECO_VoucherDtl vDtl = ECO_VoucherDtl.loader(entityContext.getMidContext()).WBSElementID(objID).loadFirst();
		if (vDtl != null) {
			return true;
		}
		if (this.reverseMode && this.settleObjTable.size() >0) {
			for (int j = 0; j < this.settleObjTable.size(); j++) {
				if (settleObjTable.getLong(j, "SettleObjID").equals(objID)) {
					return true;
				}
			}
		}
		return b;
	}

	// 网络或活动的结算处理
	public CO_SettleVoucher settlementOneNetworkOrActivity(Long objID,
			boolean IsNetWork, String SettlementObj, String Text,
			DataTable settleVoucherTable) throws Throwable {
		// Settles a network or an activity entirely to its WBS element without rule details; the
		// receiving cost element comes from the allocation structure of the settlement profile of
		// the network type, which an activity reaches through its network.
		this.settleVoucherTable = settleVoucherTable;
		Long settleRelationID = 0L;
		Long headID = 0L;
		EPS_Network bk_network = null;
		Object orderType = null;
		Long networkID = 0L;
		Long wbsElement = 0L;
		if (IsNetWork) {
			networkID = objID;
			bk_network = EPS_Network.load(entityContext.getMidContext(), objID);
			wbsElement = bk_network.getWBSElement();
		} else {
			EPS_Activity bk_activity = EPS_Activity.load(entityContext.getMidContext(),
					objID);
			networkID = bk_activity.getNetwork();
			wbsElement = bk_activity.getWBSElement();
			bk_network = EPS_Network.load(entityContext.getMidContext(), networkID);
		}
		// 是否存在没有过账的结算资料
		ECO_SettleVoucherHead head = ECO_SettleVoucherHead.loader(
				entityContext.getMidContext()).SettlementObjID(objID)
				.HeadFiscalYearPeriod(">=", this.fiscalYearPeriod)
				.IsReverse(0).IsWIPSettle(0).IsReversalDoc(0)
				.orderBy("HeadFiscalYearPeriod").loadFirst();
		// Any active settlement of this object in the current or a later period blocks the run.
		if (head != null) {
			throw new Exception("只有冲销之后才能进行" + head.getHeadFiscalYear() + "年"
					+ head.getHeadFiscalPeriod() + "期间之前的结算");
		}
		Long networkType = bk_network.getNetworkType();
		Long settlementProfileID = EPS_NetworkType.load(entityContext.getMidContext(),
				networkType).getSettlementProfileID();
		setSettlementProfile(settlementProfileID);
		// Cumulative cost up to the current period of lines not assigned to a WBS element
		// (WBSElementID 0), grouped without DCIndicator, so each send row is written with S.
		SqlString sql = new SqlString();
		sql.append("Select CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID"
						+ ", sum(direction * ItemCOACMoney) ItemMoney,ItemCOACCurrencyID ItemCurrencyID  From ECO_VoucherDtl where ");
		sql.append(" ItemFiscalYearPeriod<=").appendPara(this.fiscalYearPeriod);
		sql.append(" and recordType=4 ");
		sql.append(" and WBSElementID =0");
		if (IsNetWork) {
			sql.append(" and NetWorkID = ").appendPara(objID);
		} else {
			sql.append(" and ActivityID = ").appendPara(objID);
		}
		sql.append(" group by CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID order by CostelementID,ItemBusinessType,MaterialID,PlantID,ProfitcenterID,BusinessAreaID,FunctionalAreaID,ItemCOACCurrencyID desc");
		DataTable rstemp = entityContext.getResultSet(sql);
		if (rstemp == null || rstemp.size() == 0) {
			return null;
		}
		CO_SettleVoucher vourher_OrderEle_Settle = entityContext
				.newBillEntity(CO_SettleVoucher.class);
		vourher_OrderEle_Settle.setHeadControllingAreaID(this.controllingAreaID);
		// HeadPostPeriod is set twice on this head; the later call wins, so the head carries
		// postPeriod.
		vourher_OrderEle_Settle.setHeadPostPeriod(this.fiscalPeriod);
		vourher_OrderEle_Settle.setHeadVersionID(this.versionID);
		vourher_OrderEle_Settle.setHeadFiscalYear(this.fiscalYear);
		vourher_OrderEle_Settle.setHeadFiscalPeriod(this.fiscalPeriod);
		vourher_OrderEle_Settle.setHeadFiscalYearPeriod(this.fiscalYear * 1000
				+ this.fiscalPeriod);
		vourher_OrderEle_Settle.setHeadPostPeriod(this.postPeriod);
		vourher_OrderEle_Settle.setOrderCategory("_");
		vourher_OrderEle_Settle.setOrderID(0L);
		vourher_OrderEle_Settle.setSettlementObj(SettlementObj);
		vourher_OrderEle_Settle.setSettleObjShowTxt(Text);
		vourher_OrderEle_Settle.setHeadProcessType(this.processType);
		vourher_OrderEle_Settle.setHeadAssetValueDate(this.assetValueDate);
		vourher_OrderEle_Settle.setSettlementProfileID(this.settlementProfileID);
		if (IsNetWork) {
			vourher_OrderEle_Settle.setSettleCategory("NetWork");
			vourher_OrderEle_Settle.setSettlementObjID(objID);
		} else {
			vourher_OrderEle_Settle.setSettleCategory("Activity");
			vourher_OrderEle_Settle.setSettlementObjID(objID);
		}
		// Each non-zero row becomes a WBS receive and a send of the same amount; negative area IDs
		// are normalised to 0 so that rows group with matching keys.
		for (int i = 0; i < rstemp.size(); i++) {
			Long costElementID = rstemp.getLong(i, "CostelementID");
			BigDecimal itemMoney = rstemp.getNumeric(i, "Itemmoney");
			if (itemMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			String dcIndicator = "S";
			Long plantID = rstemp.getLong(i, "PlantID");
			Long materialID = rstemp.getLong(i, "MaterialID");
			Long businessAreaID = rstemp.getLong(i, "BusinessAreaID");
			if (businessAreaID < 0) {
				businessAreaID = 0L;
			}
			Long functionalAreaID = rstemp.getLong(i, "FunctionalAreaID");
			if (functionalAreaID < 0) {
				functionalAreaID = 0L;
			}
			Long profitCenterID = rstemp.getLong(i, "ProfitCenterID");
			if (profitCenterID < 0) {
				profitCenterID = 0L;
			}
			Long itemCurrencyID = rstemp.getLong(i, "ItemCurrencyID");
			String itemBusinessType = rstemp.getString(i, "ItemBusinessType");
			addWbsAllocatedReceive(vourher_OrderEle_Settle, wbsElement,
					costElementID, itemMoney, itemCurrencyID, businessAreaID,
					functionalAreaID, profitCenterID);
			addSettleSend(vourher_OrderEle_Settle, costElementID, itemMoney,
					itemCurrencyID, dcIndicator, plantID, materialID,
					businessAreaID, functionalAreaID, profitCenterID,
					itemBusinessType);
		}
		if (!reverseMode) {
			createCoVouchers(vourher_OrderEle_Settle);
		}
		collectWbsReceives(vourher_OrderEle_Settle, false);
		return vourher_OrderEle_Settle;
	}

	private void addMaterialReceive(BigDecimal moneyNotSettled,
			CO_SettleVoucher settleVoucher) throws Throwable {
		// Books the caller-given unsettled amount, in the controlling area currency, as a full WIP
		// receive (IsToWIP 1) on the material of a "04" or "10" order; other categories raise an
		// Error rather than an Exception. WIP receives are skipped by offsetPriorSettlements, by
		// createCoVouchers as a Material receiver, and by fillOrderReceives unless the voucher is
		// a WIP settlement.
		Long materialID = 0L;
		if (settleVoucher.getOrderCategory().equalsIgnoreCase("04")) {
			ECO_ProductionOrder productOrder = ECO_ProductionOrder.load(
					entityContext.getMidContext(), settleVoucher.getSettlementObjID());
			materialID = productOrder.getMaterialID();
		} else if (settleVoucher.getOrderCategory().equalsIgnoreCase("10")) {
			EPP_ProductionOrder productOrder = EPP_ProductionOrder.load(
					entityContext.getMidContext(), settleVoucher.getSettlementObjID());
			materialID = productOrder.getMaterialID();
		} else {
			throw new Error("没有结算规则，无法结算");
		}
		ECO_SettleVoucherReceive receive = settleVoucher
				.newECO_SettleVoucherReceive();
		receive.setSOID(voucherSOID);
		receive.setRecCatagory("Material");
		receive.setReceiveCostObjectID(materialID);
		receive.setReceiveCostObjectIDItemKey("Material");
		receive.setReceiverMoney(moneyNotSettled);
		receive.setReceiverCurrencyID(BK_ControllingArea.load(entityContext.getMidContext(), this.controllingAreaID).getCurrencyID());
		receive.setByCostEle(0);
		receive.setSettlementType("Full");
		String materialCode = BK_Material.load(entityContext.getMidContext(), materialID).getCode();
		receive.setReceiveCostObj("MAT " + materialCode);
		receive.setReceiveShowTxt("MAT " + materialCode);
		receive.setIsToWIP(1);
	}

	// 冲减本期已结算的发送与接收金额
	private void offsetPriorSettlements(CO_SettleVoucher settleVoucher,
			List<ECO_SettleVoucherHead> headList) throws Throwable {
		// headList may be passed in; null means loading the active, non-WIP settlements of this
		// object in the current year and period, except OrderItem ones.
		Long orderID = settleVoucher.getSettlementObjID();
		if (headList == null) {
			headList = ECO_SettleVoucherHead.loader(entityContext.getMidContext()).SettlementObjID(orderID)
			.HeadFiscalYear(this.fiscalYear).HeadFiscalPeriod(this.fiscalPeriod)
			.SettleCategory("<>", "OrderItem").IsReverse(0).IsReversalDoc(0).IsWIPSettle(0).loadList();
		}
		if (headList == null || headList.size() == 0) {
			return;
		}
		// 根据先前的结算单据进行冲销
		for (ECO_SettleVoucherHead eco_settleVoucherHead : headList) {
			CO_SettleVoucher historyVoucher = CO_SettleVoucher.load(
					entityContext.getMidContext(), eco_settleVoucherHead.getOID());
			List<ECO_SettleVoucherSend> lsSends = historyVoucher
					.eco_settleVoucherSends();
			// Sends match on cost element, material, plant, areas, DCIndicator and business
			// transaction, without currency. A match is reduced, otherwise a negative copy is
			// added: a new send of 500 against an earlier 300 leaves 200, and a key present only
			// earlier becomes -300.
			for (ECO_SettleVoucherSend eco_settleVoucherSend : lsSends) {
				Map map = EntityUtil.toMap(new Object[] { "CostElementID",
						eco_settleVoucherSend.getCostElementID(),
						"MaterialID", eco_settleVoucherSend.getMaterialID(),
						"PlantID", eco_settleVoucherSend.getPlantID(),
						"BusinessAreaID", eco_settleVoucherSend.getBusinessAreaID(),
						"FunctionalAreaID", eco_settleVoucherSend.getFunctionalAreaID(),
						"ProfitCenterID", eco_settleVoucherSend.getProfitCenterID(),
						"DCIndicator", eco_settleVoucherSend.getDCIndicator(),
						"BusinessTransaction", eco_settleVoucherSend
								.getBusinessTransaction() });
				@SuppressWarnings("unchecked")
				List<ECO_SettleVoucherSend> send_EQ = EntityUtil.filter(
						(List) settleVoucher.eco_settleVoucherSends(), map);
				ECO_SettleVoucherSend send_EQ_one = null;
				if (send_EQ != null && send_EQ.size() > 0) {
					send_EQ_one = send_EQ.get(0);
				}
				if (send_EQ_one == null) {
					ECO_SettleVoucherSend cloneSend = settleVoucher
							.newECO_SettleVoucherSend();
					cloneSend.setCostElementID(eco_settleVoucherSend
							.getCostElementID());
					cloneSend.setDCIndicator(eco_settleVoucherSend
							.getDCIndicator());
					cloneSend.setBusinessAreaID(eco_settleVoucherSend
							.getBusinessAreaID());
					cloneSend.setFunctionalAreaID(eco_settleVoucherSend
							.getFunctionalAreaID());
					cloneSend.setProfitCenterID(eco_settleVoucherSend
							.getProfitCenterID());
					cloneSend.setBusinessTransaction(eco_settleVoucherSend
							.getBusinessTransaction());
					cloneSend.setMaterialID(eco_settleVoucherSend
							.getMaterialID());
					cloneSend
							.setPlantID(eco_settleVoucherSend.getPlantID());
					cloneSend.setCurrencyID(eco_settleVoucherSend
							.getCurrencyID());
					cloneSend.setItemMoney(eco_settleVoucherSend
							.getItemMoney().negate());
				} else {
					send_EQ_one.setItemMoney(send_EQ_one.getItemMoney()
							.subtract(eco_settleVoucherSend.getItemMoney()));
				}
			}
			for (ECO_SettleVoucherReceive ECO_SettleVoucherReceive : historyVoucher
					.eco_settleVoucherReceives()) {
				if (ECO_SettleVoucherReceive.getIsToWIP() == 1)
					continue;
				// Receives match on receiver cost element, category, receiving object, ByCostEle
				// and sender areas; the unmatched case adds a negative copy so the receiver side
				// stays in step with the sends.
				Map map = EntityUtil.toMap(new Object[] {
						"ReceiverCostElementID",
						ECO_SettleVoucherReceive.getReceiverCostElementID(),
						"RecCatagory",
						ECO_SettleVoucherReceive.getRecCatagory(),
						"ReceiveCostObjectID",
						ECO_SettleVoucherReceive.getReceiveCostObjectID(),
						"ByCostEle",
						ECO_SettleVoucherReceive.getByCostEle(),
						"SendFunctionalAreaID",
						ECO_SettleVoucherReceive.getSendFunctionalAreaID(),
						"SendProfitCenterID",
						ECO_SettleVoucherReceive.getSendProfitCenterID(),
						"SendBusinessAreaID",
						ECO_SettleVoucherReceive.getSendBusinessAreaID() });
				@SuppressWarnings("unchecked")
				List<ECO_SettleVoucherReceive> receive_Send = EntityUtil
						.filter((List) settleVoucher
								.eco_settleVoucherReceives(), map);
				ECO_SettleVoucherReceive receive_Send_Entity = null;
				if (receive_Send != null && receive_Send.size() > 0) {
					receive_Send_Entity = receive_Send.get(0);
				}
				if (receive_Send_Entity == null) {
					ECO_SettleVoucherReceive ECO_Receive_Send = settleVoucher
							.newECO_SettleVoucherReceive();
					ECO_Receive_Send.setSOID(voucherSOID);
					ECO_Receive_Send
							.setReceiverCostElementID(ECO_SettleVoucherReceive
									.getReceiverCostElementID());
					ECO_Receive_Send.setRecCatagory(ECO_SettleVoucherReceive
							.getRecCatagory());
					ECO_Receive_Send
							.setRecOrderCategory(ECO_SettleVoucherReceive
									.getRecOrderCategory());
					ECO_Receive_Send
							.setReceiveCostObjectID(ECO_SettleVoucherReceive
									.getReceiveCostObjectID());
					ECO_Receive_Send
							.setReceiveCostObjectIDItemKey(ECO_SettleVoucherReceive
									.getReceiveCostObjectIDItemKey());
					ECO_Receive_Send
							.setReceiveCostObj(ECO_SettleVoucherReceive
									.getReceiveCostObj());
					ECO_Receive_Send
							.setSendBusinessAreaID(ECO_SettleVoucherReceive
									.getSendBusinessAreaID());
					ECO_Receive_Send
							.setSendFunctionalAreaID(ECO_SettleVoucherReceive
									.getSendFunctionalAreaID());
					ECO_Receive_Send
							.setSendProfitCenterID(ECO_SettleVoucherReceive
									.getSendProfitCenterID());
					ECO_Receive_Send
							.setReceiverCurrencyID(ECO_SettleVoucherReceive
									.getReceiverCurrencyID());
					ECO_Receive_Send
							.setReceiverMoney(ECO_SettleVoucherReceive
									.getReceiverMoney().negate());
				} else {
					receive_Send_Entity
							.setReceiverMoney(receive_Send_Entity
									.getReceiverMoney()
									.subtract(
											ECO_SettleVoucherReceive
													.getReceiverMoney()));
				}
			}
		}
	}

	// 去掉金额为0的分录
	private void removeZeroEntries(CO_SettleVoucher settleVoucher) throws Throwable {
		// 删除金额为零的接收与发送行项目
		List<ECO_SettleVoucherReceive> settleVoucherReceives = settleVoucher.eco_settleVoucherReceives();
		// Walks backwards so that deleting a row cannot shift any row not yet visited.
		if (settleVoucherReceives != null && settleVoucherReceives.size() > 0) {
			for (int i = settleVoucherReceives.size() - 1; i >= 0; i--) {
				ECO_SettleVoucherReceive ECO_SettleVoucherReceive = settleVoucherReceives.get(i);
				if (ECO_SettleVoucherReceive.getReceiverMoney().compareTo(BigDecimal.ZERO) == 0) {
					settleVoucher
							.deleteECO_SettleVoucherReceive(ECO_SettleVoucherReceive);
				}
			}
		}
		List<ECO_SettleVoucherSend> settleVoucherSends = settleVoucher.eco_settleVoucherSends();
		if (settleVoucherSends != null && settleVoucherSends.size() > 0) {
			for (int i = settleVoucherSends.size() - 1; i >= 0; i--) {
				ECO_SettleVoucherSend settleVoucherSend = settleVoucherSends.get(i);
				if (settleVoucherSend.getItemMoney().compareTo(BigDecimal.ZERO) == 0) {
					settleVoucher
							.deleteECO_SettleVoucherSend(settleVoucherSend);
				}
			}
		}
	}

	/**
	 * Fills the head from the environment; SettlementProfileID is read from the field, so
	 * setSettlementProfile must already have run for this order. HeadPostPeriod is set twice and
	 * ends as postPeriod. The show text is "Order " plus docNumber, which addDtlReceive later cuts
	 * back to the number for OrderItem receivers.
	 */
	private void setOrderVoucherHead(String orderCategory, Long orderID,
			String docNumber, CO_SettleVoucher settleVoucher) throws Throwable {
		String settleObjName = "OR_" + docNumber;
		String settleObjShowTxt = "Order " + docNumber;
		settleVoucher.setHeadControllingAreaID(this.controllingAreaID);
		settleVoucher.setHeadPostPeriod(this.fiscalPeriod);
		settleVoucher.setHeadVersionID(this.versionID);
		settleVoucher.setHeadFiscalYear(this.fiscalYear);
		settleVoucher.setHeadFiscalPeriod(this.fiscalPeriod);
		settleVoucher.setHeadFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		settleVoucher.setHeadPostPeriod(this.postPeriod);
		settleVoucher.setSettleCategory("OrderObject");
		settleVoucher.setOrderCategory(orderCategory);
		settleVoucher.setOrderID(orderID);
		settleVoucher.setSettlementObjID(orderID);
		settleVoucher.setSettlementObj(settleObjName);
		settleVoucher.setSettleObjShowTxt(settleObjShowTxt);
		settleVoucher.setHeadProcessType(this.processType);
		settleVoucher.setHeadAssetValueDate(this.assetValueDate);
		settleVoucher.setSettlementProfileID(this.settlementProfileID);
	}

	/**
	 * WBS counterpart: order category "_" and OrderID 0 mark the head as not order-based, and the
	 * WBS ID becomes SettlementObjID, which the offset, block and reversal lookups use.
	 */
	private void setWbsVoucherHead(Long wbsID, String docNumber,
			CO_SettleVoucher settleVoucher) throws Throwable {
		String settleObjName = "PR_" + docNumber;
		String settleObjShowTxt = "WBS " + docNumber;
		settleVoucher.setHeadControllingAreaID(this.controllingAreaID);
		settleVoucher.setHeadPostPeriod(this.fiscalPeriod);
		settleVoucher.setHeadVersionID(this.versionID);
		settleVoucher.setHeadFiscalYear(this.fiscalYear);
		settleVoucher.setHeadFiscalPeriod(this.fiscalPeriod);
		settleVoucher.setHeadFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		settleVoucher.setHeadPostPeriod(this.postPeriod);
		settleVoucher.setSettleCategory("WBSEle");
		settleVoucher.setOrderCategory("_");
		settleVoucher.setOrderID(0L);
		settleVoucher.setSettlementObjID(wbsID);
		settleVoucher.setSettlementObj(settleObjName);
		settleVoucher.setSettleObjShowTxt(settleObjShowTxt);
		settleVoucher.setHeadProcessType(this.processType);
		settleVoucher.setHeadAssetValueDate(this.assetValueDate);
		settleVoucher.setSettlementProfileID(this.settlementProfileID);
	}

	/**
	 * Recomputes moneySettleFlag and materialSettleFlag from the in-period rules of both lists,
	 * returning as soon as both are true.
	 */
	private void updateSettleFlags() throws Throwable {
		this.moneySettleFlag = false;
		this.materialSettleFlag = false;
		if (this.hasPeriodicDtl) {
			for (ECO_SettleMentDtl dtl : this.periodicDtls) {
				if (this.isDtlInPeriod(dtl)) {
					if (dtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
						this.moneySettleFlag = true;
					}
					if (dtl.getRecCatagory().equalsIgnoreCase("Material")) {
						this.materialSettleFlag = true;
					}
				}
				if (this.moneySettleFlag && this.materialSettleFlag) {
					return;
				}
			}
		}
		if (this.hasOneTimeDtl) {
			for (ECO_SettleMentDtl dtl : this.oneTimeDtls) {
				if (this.isDtlInPeriod(dtl)) {
					if (dtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
						this.moneySettleFlag = true;
					}
					if (dtl.getRecCatagory().equalsIgnoreCase("Material")) {
						this.materialSettleFlag = true;
					}
				}
				if (this.moneySettleFlag && this.materialSettleFlag) {
					return;
				}
			}
		}
	}

	/**
	 * Writes the tracked usage periods back onto the rule details of the order's or WBS element's
	 * settlement head. Trackers whose lastUsed is still 0 leave the stored values untouched, and
	 * all loaded details are saved even if none changed.
	 */
	private void saveSettleTimes(String category, Long objID) throws Throwable {
		ECO_SettleMentHead bk_SettleMentHead = null;
		if (category.equalsIgnoreCase("OrderObject")) { // 订单情形
			bk_SettleMentHead = ECO_SettleMentHead.loader(entityContext.getMidContext())
					.OrderID(objID).load();
		} else if (category.equalsIgnoreCase("WBSEle")) {
			bk_SettleMentHead = ECO_SettleMentHead.loader(entityContext.getMidContext())
					.WBSID(objID).load();
		}
		if (bk_SettleMentHead == null) {
			return;
		}
		List<ECO_SettleMentDtl> settleMentDtls = ECO_SettleMentDtl.loader(
				entityContext.getMidContext()).SOID(bk_SettleMentHead.getOID()).loadList();
		if (null != settleMentDtls) {
			for (ECO_SettleMentDtl settleMentDtl : settleMentDtls) {
				Long dtlOID = settleMentDtl.getOID();
				if (settleTimes.containsKey(dtlOID)) {
					OrderSettleTime times = settleTimes.get(dtlOID);
					if (times.lastUsed > 0) {
						settleMentDtl.setOneUsed(times.oneUsed);
						settleMentDtl.setLastUsed(times.lastUsed);
					}
				}
			}
			entityContext.save(settleMentDtls);
		}
	}

	/**
	 * Amount rules only: the current-period pass uses periodic amount rules, the cumulative pass
	 * one-time ones, and only rules with non-zero money whose period range covers the current
	 * period.
	 */
	private void distributeByDtls(DataTable table, CO_SettleVoucher settleVoucher,
			boolean currentMode) throws Throwable {
		List<ECO_SettleMentDtl> dtls = null;
		if (periodicAmountSettle || this.oneTimeAmountSettle) {
			if (currentMode && this.periodicAmountSettle) {
				dtls = this.periodicDtls;
			} else if (!currentMode && this.oneTimeAmountSettle) {
				dtls = this.oneTimeDtls;
			}
			if (dtls != null) {
				for (ECO_SettleMentDtl dtl : dtls) {
					if (dtl.getMoney().compareTo(BigDecimal.ZERO) != 0
							&& this.isDtlInPeriod(dtl)) {
						this.distributeToDtl(table, settleVoucher, dtl);
					}
				}
			}
		}
	}

	/**
	 * Spreads one amount rule's fixed Money over the table rows it covers, in proportion to their
	 * cost. It books a send per row, so the later percent and weight pass in distributeSettleTable
	 * sees those rows reduced.
	 */
	private void distributeToDtl(DataTable table, CO_SettleVoucher settleVoucher,
			ECO_SettleMentDtl dtl) throws Throwable {
		Long structOID = dtl.getSourceStructureItemID();
		BigDecimal moneysForSource = BigDecimal.ZERO;
		HashMap<Long, Long> costElementIDs = new HashMap<Long, Long>();
		int lastIndex = 0;
		// First pass: total the non-zero cost of rows whose cost element lies in the rule's source
		// structure item (every row when the rule has none) and remember the last such row for the
		// rounding remainder.
		for (int i = 0; i < table.size(); i++) {
			BigDecimal itemMoney1 = table.getNumeric(i, "Itemmoney");
			Long costElementID = table.getLong(i, "CostElementID");
			if (itemMoney1.compareTo(BigDecimal.ZERO) != 0) {
				if (structOID > 0) {
					if (getSourceStructureID(costElementID).equals(structOID)) {
						moneysForSource = moneysForSource.add(itemMoney1); // 根据源结构计算成本
						costElementIDs.put(costElementID, costElementID);
						lastIndex = i;
					}
				} else {
					moneysForSource = moneysForSource.add(itemMoney1);
					costElementIDs.put(costElementID, costElementID);
					lastIndex = i;
				}
			}
		}
		// A rule that covers no row, or whose rows net to zero, books nothing; the zero check also
		// keeps the division below from dividing by zero.
		if (costElementIDs.size() == 0) {
			return;
		}
		if (moneysForSource.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		BigDecimal dtlMoney = dtl.getMoney(); // 分录的结算金额
		BigDecimal moneyAllocated = BigDecimal.ZERO;
		String rec_cat = dtl.getRecCatagory();
		for (int i = 0; i < table.size(); i++) {
			BigDecimal itemMoney2 = table.getNumeric(i, "Itemmoney");
			if (itemMoney2.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			Long costElementID = table.getLong(i, "costElementID");
			if (!costElementIDs.containsKey(costElementID)) {
				continue;
			}
			Long itemCurrencyID = table.getLong(i, "ItemCurrencyID");
			BigDecimal moneyForRecord = BigDecimal.ZERO;
			// Shares are rounded to 2 places with rounding mode 4, HALF_UP, and the last covered
			// row takes the remainder so the shares sum exactly to the rule's money. For example
			// money 100 over rows of 10 and 20 gives 33.33 and 66.67.
			if (i == lastIndex) {
				moneyForRecord = dtlMoney.subtract(moneyAllocated);
			} else {
				moneyForRecord = itemMoney2.multiply(dtlMoney).divide(
						moneysForSource, 2, 4);
				moneyAllocated = moneyAllocated.add(moneyForRecord);
			}
			// Receiver cost element: Material keeps the sender's element, OrderItem keeps it with
			// ByCostEle 1, and any other category uses the settlement detail of the cost element's
			// allocation structure item for that category, taking its settlement cost element
			// unless it settles by cost element.
			Long recCosEleID = costElementID;
			int byCosEle = 0;
			if (rec_cat.equalsIgnoreCase("Material")) {
				// 不用处理
			} else if (rec_cat.equalsIgnoreCase("OrderItem")) {
				byCosEle = 1;
			} else { // 按照成本要素取结算接收对象的场合
				Long structItemID = allocStrItemFormula.getAllocStrItemIDByCostElementID(entityContext.getMidContext(), costElementID);
				if (structItemID <= 0) {
					ECO_CostElement costElement = ECO_CostElement.load(entityContext.getMidContext(),costElementID);
					String costElementName = costElement.getUseCode() + " " + costElement.getName();
					throw new Exception("成本要素" + costElementName + "没有对应的分配结构项目,请检查!");
				}
				ECO_Al_StrItem_SettleEleDtl settleEleDtl = allocStrItemFormula
						.getAllocSettleEleDtlByStrItemID(structItemID,
								rec_cat);
				if (settleEleDtl == null) {
					throw new Exception("分配结构中结算成本要素的接收对象没有配置"
							+ rec_cat + ",请检查!");
				}
				byCosEle = settleEleDtl.getIsByCostEle();
				if (byCosEle == 0) {
					recCosEleID = settleEleDtl.getSettleCostElementID();
				}
			}
			String dcIndicator = table.getString(i, "DCIndicator");
			Long plantID = table.getLong(i, "PlantID");
			Long materialID = table.getLong(i, "MaterialID");
			// Negative area IDs are stored as 0 so that receives and sends group on the same keys.
			Long businessAreaID = table.getLong(i, "BusinessAreaID");
			if (businessAreaID < 0) {
				businessAreaID = 0L;
			}
			Long functionalAreaID = table.getLong(i, "FunctionalAreaID");
			if (functionalAreaID < 0) {
				functionalAreaID = 0L;
			}
			Long profitCenterID = table.getLong(i, "ProfitCenterID");
			if (profitCenterID < 0) {
				profitCenterID = 0L;
			}
			String itemBusinessType = table.getString(i, "ItemBusinessType");
			addDtlReceive(recCosEleID, moneyForRecord, itemCurrencyID,
					settleVoucher, dtl, byCosEle, businessAreaID,
					functionalAreaID, profitCenterID, itemBusinessType);
			addSettleSend(settleVoucher, costElementID, moneyForRecord,
					itemCurrencyID, dcIndicator, plantID, materialID,
					businessAreaID, functionalAreaID, profitCenterID,
					itemBusinessType);
		}
	}

	/**
	 * Returns the first source structure item whose cached cost element list contains
	 * costElementID, or 0 when none does; if several items contain it, HashMap iteration order
	 * decides which one is returned.
	 */
	private Long getSourceStructureID(Long costElementID) throws Throwable {
		Long result = 0L;
		for (Map.Entry<Long, DataTable> entry : this.sourceStrItemTables
				.entrySet()) {
			Long structureID = entry.getKey();
			DataTable table = entry.getValue();
			for (int i = 0; i < table.size(); i++) {
				Long costID = table.getLong(i, "OID");
				if (costID.equals(costElementID)) {
					return structureID;
				}
			}
		}
		return result;
	}

	/**
	 * A rule applies when the current period falls within its start..end range, both encoded as
	 * year*1000+period. A missing start means the current period and a missing end means the
	 * start, so a rule starting in period 3 of Y with no end applies only then, while a rule with
	 * neither applies in every period.
	 */
	private boolean isDtlInPeriod(ECO_SettleMentDtl dtl) throws Throwable {
		int collectTime=dtl.getStartFiscalYear()*1000+dtl.getStartFiscalPeriod();
		int endTime=dtl.getEndFiscalYear()*1000+dtl.getEndFiscalPeriod();
		if (dtl.getStartFiscalYear() == 0 || dtl.getStartFiscalPeriod() == 0) {
			collectTime= this.fiscalYearPeriod;
		}
		if (dtl.getEndFiscalYear() == 0 || dtl.getEndFiscalPeriod() == 0) {
			endTime=collectTime;
		} 
		if(this.fiscalYearPeriod >= collectTime && this.fiscalYearPeriod <= endTime){ 
			return true;
		}
		return false;
	}

	/**
	 * Exception-mode settlement: every non-zero row is sent unchanged and the total becomes one
	 * full Material receive for the order's material, in the currency of the last non-zero row.
	 * Unlike addMaterialReceive it is not flagged IsToWIP, so fillOrderReceives lists it; with no
	 * non-zero rows its amount is 0 and removeZeroEntries drops it.
	 */
	private void addMaterialReceiveFromTable(DataTable table, CO_SettleVoucher settleVoucher) throws Throwable {
		BigDecimal moneyNotSettled = BigDecimal.ZERO;
		Long itemCurrencyID = 0L;
		for (int i = 0; i < table.size(); i++) {
			Long costElementID = table.getLong(i, "costElementID");
			BigDecimal itemMoney2 = table.getNumeric(i, "Itemmoney");
			if (itemMoney2.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			moneyNotSettled = moneyNotSettled.add(itemMoney2);

			String dcIndicator = table.getString(i, "DCIndicator");
			Long plantID = table.getLong(i, "PlantID");
			Long materialID = table.getLong(i, "MaterialID");
			Long businessAreaID = table.getLong(i, "BusinessAreaID");
			Long functionalAreaID = table.getLong(i, "FunctionalAreaID");
			Long profitCenterID = table.getLong(i, "ProfitCenterID");
			itemCurrencyID = table.getLong(i, "ItemCurrencyID");
			addSettleSend(settleVoucher, costElementID, itemMoney2,
					itemCurrencyID, dcIndicator, plantID, materialID,
					businessAreaID, functionalAreaID, profitCenterID,
					table.getString(i, "ItemBusinessType"));
		}
		Long materialID = 0L;
		if (settleVoucher.getOrderCategory().equalsIgnoreCase("04")) {
			ECO_ProductionOrder productOrder = ECO_ProductionOrder.load(
					entityContext.getMidContext(), settleVoucher.getSettlementObjID());
			materialID = productOrder.getMaterialID();
		} else if (settleVoucher.getOrderCategory().equalsIgnoreCase("10")) {
			EPP_ProductionOrder productOrder = EPP_ProductionOrder.load(
					entityContext.getMidContext(), settleVoucher.getSettlementObjID());
			materialID = productOrder.getMaterialID();
		} else {
			throw new Error("没有结算规则，无法结算");
		}
		ECO_SettleVoucherReceive receive = settleVoucher
				.newECO_SettleVoucherReceive();
		receive.setSOID(voucherSOID);
		receive.setRecCatagory("Material");
		receive.setReceiveCostObjectID(materialID);
		receive.setReceiveCostObjectIDItemKey("Material");
		receive.setReceiverMoney(moneyNotSettled);
		receive.setReceiverCurrencyID(itemCurrencyID);
		receive.setByCostEle(0);
		receive.setSettlementType("Full");
		String materialCode = BK_Material.load(entityContext.getMidContext(), materialID).getCode();
		receive.setReceiveCostObj("MAT " + materialCode);
		receive.setReceiveShowTxt("MAT " + materialCode);
	}

	/**
	 * Runs the amount rules, removes what is already sent, then splits each remaining row by cost
	 * element across percent or weight rules.
	 */
	private void distributeSettleTable(DataTable table,
			CO_SettleVoucher settleVoucher, boolean currentMode)
			throws Throwable {
		if (table.size() == 0) {
			return;
		}
		// Amount rules run first when any exist, so their sends are already on the voucher for the
		// subtraction below.
		if (moneySettleFlag) {
			distributeByDtls(table, settleVoucher, currentMode);
		}
		// 剔除历史已经登账的数目
		if (settleVoucher.eco_settleVoucherSends() != null
				&& settleVoucher.eco_settleVoucherSends().size() > 0) {
			// Sends already on the voucher, from amount rules or an earlier periodic pass, are
			// subtracted from table rows with the same key so money is not sent twice. The key has
			// no currency, and a later send with the same key overwrites an earlier one in the
			// map.
			HashMap<String, BigDecimal> sendSum = new HashMap<String, BigDecimal>();
			for (ECO_SettleVoucherSend settle : settleVoucher
					.eco_settleVoucherSends()) {
				StringBuilder keyValue = new StringBuilder();
				keyValue.append(settle.getCostElementID()).append("-")
						.append(settle.getDCIndicator())
						.append("-")
						.append(settle.getBusinessTransaction())
						.append("-") // 业务交易
						.append(settle.getBusinessAreaID()).append("-")
						.append(settle.getFunctionalAreaID()).append("-")
						.append(settle.getProfitCenterID()).append("-")
						.append(settle.getMaterialID()).append("-")
						.append(settle.getPlantID());
				sendSum.put(keyValue.toString(), settle.getItemMoney());
			}
			for (int i = 0; i < table.size(); i++) {
				StringBuilder keyValue = new StringBuilder();
				keyValue.append(table.getLong(i, "CostElementID"))
						.append("-")
						.append(table.getString(i, "DCIndicator"))
						.append("-")
						.append(table.getString(i, "ItemBusinessType"))
						.append("-") // 业务交易
						.append(table.getLong(i, "BusinessAreaID")).append("-")
						.append(table.getLong(i, "FunctionalAreaID"))
						.append("-")
						.append(table.getLong(i, "ProfitCenterID")).append("-")
						.append(table.getLong(i, "MaterialID")).append("-")
						.append(table.getLong(i, "PlantID"));
				String key = keyValue.toString();
				if (sendSum.containsKey(key)) {
					BigDecimal beforeMoney = sendSum.get(key);
					table.setNumeric(i, "ItemMoney", table.getNumeric(i,
							"ItemMoney").subtract(beforeMoney));
				}
			}
		}
		// Without percent or equivalence rules the remaining rows stay unsettled; the periodic
		// flags decide whenever the object has periodic rules, also during the one-time pass.
		if (hasPeriodicDtl) {
			if (!periodicEquNumSettle && !periodicPercentSettle) {
				return;
			}
		} else if (!oneTimeEquNumSettle && !oneTimePercentSettle) {
			return;
		}

		// Each remaining non-zero row is split across the rules by its own cost element, after
		// normalising negative area IDs to 0.
		for (int i = 0; i < table.size(); i++) {
			Long costElementID = table.getLong(i, "costElementID");
			BigDecimal itemMoney = table.getNumeric(i, "Itemmoney");
			if (itemMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			String dcIndicator = table.getString(i, "DCIndicator");
			Long plantID = table.getLong(i, "PlantID");
			Long materialID = table.getLong(i, "MaterialID");
			Long businessAreaID = table.getLong(i, "BusinessAreaID");
			if (businessAreaID < 0) {
				businessAreaID = 0L;
			}
			Long functionalAreaID = table.getLong(i, "FunctionalAreaID");
			if (functionalAreaID < 0) {
				functionalAreaID = 0L;
			}
			Long profitCenterID = table.getLong(i, "ProfitCenterID");
			if (profitCenterID < 0) {
				profitCenterID = 0L;
			}
			distributeAmountByCostElement(costElementID, itemMoney, table.getLong(i, "ItemCurrencyID"),
					settleVoucher, currentMode, dcIndicator, plantID,
					materialID, businessAreaID, functionalAreaID,
					profitCenterID, table.getString(i, "ItemBusinessType"));
		}
	}

	// 按数据库类型取空值替换函数
	private String getNullReplaceFunction() throws Throwable {
		// Returns the opening of a two-argument null-replace call for the SQL dialect: coalesce
		// for database type 3, nvl for 2, isnull for 1 and IFNULL otherwise. Callers append the
		// column, the fallback and the closing bracket.
		String nullReplace = "IFNULL(";
		if (entityContext.getMidContext().getDBType() == 3) {
			nullReplace = "coalesce(";
		} else if (entityContext.getMidContext().getDBType() == 2) {
			nullReplace = "nvl(";
		} else if (entityContext.getMidContext().getDBType() == 1) {
			nullReplace = "isnull(";
		} else if (entityContext.getMidContext().getDBType() == 4) {
			nullReplace = "IFNULL(";
		}
		return nullReplace;
	}

	private void addOrderSettleObjItems(DataTable table, Long orderID)
			throws Throwable {
		// 把存入CO_SettleVoucher结构的累计结算额添加到table中
		// 用于反结算准备的接收数据
		if (this.settleObjTable.size() == 0) {
			return;
		}
		// Each simulated receipt of this object is added to the row with the same cost element,
		// areas and currency whose DCIndicator is S and business type KOAO, as createCoVouchers
		// books a receiver. Without such a row it is appended with material and plant 0, so it is
		// settled onward like posted cost.
		for (int j = 0; j < this.settleObjTable.size(); j++) {
			if (settleObjTable.getLong(j, "SettleObjID").equals(orderID)) {
				Long costElementID = settleObjTable.getLong(j, "CostElementID");
				Long currencyID = settleObjTable.getLong(j, "CurrencyID");
				Long businessAreaID = settleObjTable.getLong(j, "BusinessAreaID");
				Long functionalAreaID = settleObjTable.getLong(j, "FunctionalAreaID");
				Long profitCenterID = settleObjTable.getLong(j, "ProfitCenterID");
				BigDecimal itemMoney = settleObjTable.getNumeric(j, "ItemMoney");
				// 在原始数据表中寻找相关的金额
				boolean b = false;
				for (int i = 0; i < table.size(); i++) {
					if (table.getLong(i, "CostElementID").equals(costElementID)
							&& table.getLong(i, "BusinessAreaID").equals(businessAreaID)
							&& table.getLong(i, "FunctionalAreaID").equals(functionalAreaID)
							&& table.getLong(i, "ProfitCenterID").equals(profitCenterID)
							&& table.getLong(i, "ItemCurrencyID").equals(currencyID)
							&& table.getString(i, "DCIndicator").equals("S")
							&& table.getString(i, "ItemBusinessType").equals("KOAO")) {
						b = true;
						itemMoney = itemMoney.add(table.getNumeric(i, "ItemMoney"));
						table.setNumeric(i, "ItemMoney", itemMoney);
						break;
					}
				}
				if (!b) {
					int cRow = table.append();
					table.setLong(cRow, "OrderID", orderID);
					table.setLong(cRow, "CostElementID", costElementID);
					table.setLong(cRow, "ItemCurrencyID", currencyID);
					table.setLong(cRow, "BusinessAreaID", businessAreaID);
					table.setLong(cRow, "FunctionalAreaID", functionalAreaID);
					table.setLong(cRow, "ProfitCenterID", profitCenterID);
					table.setLong(cRow, "MaterialID", 0L);
					table.setLong(cRow, "PlantID", 0L);
					table.setString(cRow, "DCIndicator", "S");
					table.setString(cRow, "ItemBusinessType", "KOAO");
					table.setNumeric(cRow, "ItemMoney", itemMoney);
				}
			}
		}
	}

	/**
	 * Turns the voucher's receives into one summary row per receiving object ID with the amounts
	 * summed. The reverseMode parameter shadows the field: the field means simulation, the
	 * parameter means the voucher is a reversal.
	 */
	private void fillOrderReceives(CO_SettleVoucher settleVoucher, boolean reverseMode)
			throws Throwable {
		List<ECO_SettleVoucherReceive> receives = settleVoucher.eco_settleVoucherReceives();
		HashMap<Long, BigDecimal> settleSums = new HashMap<Long, BigDecimal>();
		// WIP receives count only on a WIP settlement voucher.
		for (ECO_SettleVoucherReceive receive : receives) {
			if (receive.getIsToWIP() == 1 && settleVoucher.getIsWIPSettle() == 0) {
				continue;
			}
			Long objectID = receive.getReceiveCostObjectID();
			BigDecimal itemMoney = receive.getReceiverMoney();
			if (settleSums.containsKey(objectID)) {
				settleSums.put(objectID, settleSums.get(objectID).add(itemMoney));
			} else {
				settleSums.put(objectID, itemMoney);
			}
		}
		// The lock is on the class, so all instances serialise this block while they append
		// summary rows and draw new IDs.
		synchronized (OrderSettlementUtil.class) {
			HashMap<Long, Long> receivedEle = new HashMap<Long, Long>();
			for (ECO_SettleVoucherReceive receive : receives) {
				if (receive.getIsToWIP() == 1 && settleVoucher.getIsWIPSettle() != 1) {
					continue;
				}
				// In simulation every receive to another order, not only the first per object, is
				// recorded in settleObjTable with the receiving order's areas, so that order's
				// later settlement in this run picks the amount up.
				if (this.reverseMode) {
					if (receive.getRecCatagory().equalsIgnoreCase("OrderObject") && !reverseMode) {
						// 根据接收对象,把结算对象处理好
						JSONObject jsonObj = COCommonUtil.GetOrderProperties(entityContext.getMidContext(),
										receive.getRecOrderCategory(), receive.getReceiveCostObjectID());
						// 把从结算对象到接收对象的分录作用在订单对象上
						int row = this.settleObjTable.append();
						this.settleObjTable.setLong(row, "SettleObjID", receive.getReceiveCostObjectID());
						this.settleObjTable.setLong(row, "CostElementID", receive.getReceiverCostElementID());
						this.settleObjTable.setLong(row, "CurrencyID", receive.getReceiverCurrencyID());
						this.settleObjTable.setNumeric(row, "ItemMoney", receive.getReceiverMoney());
						this.settleObjTable.setLong(row, "BusinessAreaID", jsonObj.getLong("BusinessAreaID"));
						this.settleObjTable.setLong(row, "FunctionalAreaID", jsonObj.getLong("FunctionalAreaID"));
						this.settleObjTable.setLong(row, "ProfitCenterID", jsonObj.getLong("ProfitCenterID"));
					}
				}
				// Only the first receive per object ID produces a row and supplies category and
				// text; the amount is the sum collected above.
				if (receivedEle.containsKey(receive.getReceiveCostObjectID())) {
					continue;
				}
				int row = settleVoucherTable.append();
				settleVoucherTable.setLong(row, "OID", entityContext.getMidContext().getAutoID());
				settleVoucherTable.setString(row, "OrderCategory",settleVoucher.getOrderCategory());
				settleVoucherTable.setString(row, "DocumentNumber",settleVoucher.getSettlementObj());
				settleVoucherTable.setLong(row, "OrderID", settleVoucher.getOrderID());
				settleVoucherTable.setString(row, "RecCatagory",receive.getRecCatagory());
				settleVoucherTable.setString(row, "ReceiveShowTxt",receive.getReceiveShowTxt());
				BigDecimal itemMoney = settleSums.get(receive.getReceiveCostObjectID());
				// A simulated reversal shows negated sums of the stored voucher, while a real
				// reversal voucher already holds negated amounts, so its sums are shown as they
				// are.
				if (this.reverseMode && reverseMode) {
					settleVoucherTable.setNumeric(row, "receiverMoney",itemMoney.negate());
				} else {
					settleVoucherTable.setNumeric(row, "receiverMoney", itemMoney);
				}
				// Simulated rows refer to no voucher (0).
				if (!this.reverseMode) {
					settleVoucherTable.setLong(row, "VoucherID",settleVoucher.getID());
				} else {
					settleVoucherTable.setLong(row, "VoucherID", 0L);
				}
				receivedEle.put(receive.getReceiveCostObjectID(),receive.getReceiveCostObjectID());
			}
		}
	}

	// 汇总WBS
	private void collectWbsReceives(CO_SettleVoucher settleVoucher, boolean reverseMode)
			throws Throwable {
		List<ECO_SettleVoucherReceive> settleVoucherReceives = settleVoucher.eco_settleVoucherReceives();
		HashMap<Long, BigDecimal> settleSums = new HashMap<Long, BigDecimal>();
		for (ECO_SettleVoucherReceive settleVoucherReceive : settleVoucherReceives) {
			Long objectID = settleVoucherReceive.getReceiveCostObjectID();
			BigDecimal money = settleVoucherReceive.getReceiverMoney();
			if (settleSums.containsKey(objectID)) {
				settleSums.put(objectID, settleSums.get(objectID).add(money));
			} else {
				settleSums.put(objectID, money);
			}
		}
		synchronized (OrderSettlementUtil.class) {
			HashMap<Long, Long> rec_Object = new HashMap<Long, Long>();
			for (ECO_SettleVoucherReceive settleVoucherReceive : settleVoucherReceives) {
				if (this.reverseMode) {
					if (settleVoucherReceive.getRecCatagory()
							.equalsIgnoreCase("WBSEle") && !reverseMode) {
						// 根据接收对象,把结算对象处理好
						EPS_WBSElement element = EPS_WBSElement.load(entityContext.getMidContext(),settleVoucherReceive.getReceiveCostObjectID());
						int row = this.settleObjTable.append();
						this.settleObjTable.setLong(row, "SettleObjID", settleVoucherReceive.getReceiveCostObjectID());
						this.settleObjTable.setLong(row, "CostElementID", settleVoucherReceive.getReceiverCostElementID());
						this.settleObjTable.setLong(row, "CurrencyID", settleVoucherReceive.getReceiverCurrencyID());
						this.settleObjTable.setNumeric(row, "ItemMoney", settleVoucherReceive.getReceiverMoney());
						this.settleObjTable.setLong(row, "BusinessAreaID", element.getBusinessArea());
						this.settleObjTable.setLong(row, "FunctionalAreaID", element.getFunctionalArea());
						this.settleObjTable.setLong(row, "ProfitCenterID", element.getProfitCenter());
					}
				}
				if (rec_Object.containsKey(settleVoucherReceive.getReceiveCostObjectID())) {
					continue;
				}
				int row = settleVoucherTable.append();
				settleVoucherTable.setLong(row, "OID", entityContext.getMidContext().getAutoID());
				settleVoucherTable.setString(row, "SettleObjShowTxt",settleVoucher.getSettleObjShowTxt());
				settleVoucherTable.setString(row, "RecCatagory",settleVoucherReceive.getRecCatagory());
				settleVoucherTable.setString(row, "ReceiveShowTxt",settleVoucherReceive.getReceiveShowTxt());
				BigDecimal moneySum = settleSums.get(settleVoucherReceive.getReceiveCostObjectID());
				if (this.reverseMode && reverseMode) {
					settleVoucherTable.setNumeric(row, "ReceiverMoney",moneySum.negate());
				} else {
					settleVoucherTable.setNumeric(row, "ReceiverMoney", moneySum);
				}
				if (!this.reverseMode) {
					settleVoucherTable.setLong(row, "VoucherID",settleVoucher.getID());
				} else {
					settleVoucherTable.setLong(row, "VoucherID", 0L);
				}
				rec_Object.put(settleVoucherReceive.getReceiveCostObjectID(), settleVoucherReceive.getReceiveCostObjectID());
			}
		}
	}

	// 生成COVourcherDtl
	private void createCoVouchers(CO_SettleVoucher settleVoucher)
			throws Throwable {
		// Persists the settlement and, when it has CO receivers, a COVoucher with a debit line per
		// receiver and a credit line on the sender for the same amount and cost element. With no
		// receive rows it returns without saving anything.
		Long businessAreaID = 0L;
		Long functionalAreaID = 0L;
		Long profitCenterID = 0L;
		List<ECO_SettleVoucherReceive> receives = settleVoucher.eco_settleVoucherReceives();
		if (receives == null || receives.size() == 0) {
			return;
		}
		boolean b = false;
		// GL account, material and fixed asset receivers get no CO lines; if they are the only
		// receivers, just the settlement voucher is saved.
		for (ECO_SettleVoucherReceive receive : receives) {
			if (receive.getRecCatagory().equalsIgnoreCase("GLAccount")
					|| receive.getRecCatagory().equalsIgnoreCase("Material")
					|| receive.getRecCatagory()
							.equalsIgnoreCase("FixedAsset")) {
				continue;
			}
			b = true;
			break;
		}
		if (!b) { // 只有总账科目、物料或固定资产接收方时不生成CO凭证
			entityContext.noCacheSave(settleVoucher);
			return;
		}
		BK_ControllingArea arr = BK_ControllingArea.load(entityContext.getMidContext(), this.controllingAreaID);
		PeriodFormula formula = new PeriodFormula(entityContext);
		Long periodTypeID = arr.getPeriodTypeID();
		// The voucher date is the last day of the fiscal period; the posting date is the last day
		// of postPeriod in the same fiscal year, or the voucher date when both periods match.
		Long voucherDate = formula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
		Long postingDate = 0L;
		if (this.postPeriod == this.fiscalPeriod) {
			postingDate = voucherDate;
		} else {
			postingDate = formula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, postPeriod);
		}
		COVoucher voucher = entityContext.newBillEntity(COVoucher.class);
		voucher.setClientID(entityContext.getClientID());
		voucher.setHeadControllingAreaID(this.controllingAreaID);
		voucher.setHeadVersionID(this.versionID);
		voucher.setHeadVoucherDate(voucherDate);
		voucher.setHeadPostingDate(postingDate);
		voucher.setHeadBusinessType("KOAO");
		voucher.setReferDeal("AUAK");
		voucher.setHeadObjectKey("CO_SettleVoucher");
		voucher.setHeadObjectBillID(settleVoucher.getOID());
		voucher.setHeadTranslateDate(postingDate);
		NewCOVoucher.processVoucherHead(entityContext.getMidContext(), voucher);
		Long settleElementControllingAreaID = 0L;
		Long settleElementCompanyCodeID = 0L;
		Long settleElementSource = 0L;
		Long orderCompanyCodeID = 0L;
		String orderClass = null;
		// 取结算对象的公司代码与对象类
		if (settleVoucher.getSettleCategory().equalsIgnoreCase("OrderObject")
				|| settleVoucher.getSettleCategory().equalsIgnoreCase(
						"OrderItem")) {
			// The sender's areas, company code and object class come from the settled object
			// itself, read differently for orders, WBS elements, networks and activities; other
			// categories leave them at 0 and null.
			JSONObject jsonObject = COCommonUtil.GetOrderProperties(entityContext.getMidContext(),
					settleVoucher.getOrderCategory(), settleVoucher.getOrderID());
			businessAreaID = jsonObject.getLong("BusinessAreaID");
			functionalAreaID = jsonObject.getLong("FunctionalAreaID");
			profitCenterID = jsonObject.getLong("ProfitCenterID");
			orderCompanyCodeID = jsonObject.getLong("CompanyCodeID");
			orderClass = jsonObject.getString("ObjectClass");
		} else if (settleVoucher.getSettleCategory().equalsIgnoreCase("WBSEle")) {
			EPS_WBSElement bk_Element = EPS_WBSElement.load(entityContext.getMidContext(), settleVoucher.getSettlementObjID());
			businessAreaID = bk_Element.getBusinessArea();
			functionalAreaID = bk_Element.getFunctionalArea();
			orderCompanyCodeID = bk_Element.getCompanyCodeID();
			profitCenterID = bk_Element.getProfitCenter();
			orderClass = bk_Element.getObjectClass();
		} else if (settleVoucher.getSettleCategory().equalsIgnoreCase("NetWork")) {
			EPS_Network bk_Network = EPS_Network.load(entityContext.getMidContext(),settleVoucher.getSettlementObjID());
			businessAreaID = bk_Network.getBusinessArea();
			functionalAreaID = bk_Network.getFunctionalArea();
			orderCompanyCodeID = bk_Network.getCompanyCodeID();
			profitCenterID = bk_Network.getProfitCenter();
			orderClass = bk_Network.getObjectClass();
		} else if (settleVoucher.getSettleCategory().equalsIgnoreCase("Activity")) {
			EPS_Activity bk_Activity = EPS_Activity.load(entityContext.getMidContext(),settleVoucher.getSettlementObjID());
			businessAreaID = bk_Activity.getBusinessArea();
			functionalAreaID = bk_Activity.getFunctionalArea();
			orderCompanyCodeID = bk_Activity.getCompanyCodeID();
			profitCenterID = bk_Activity.getProfitCenter();
			orderClass = bk_Activity.getObjectClass();
		}
		// The exchange rate type comes from the version's unlocked controlling-area entry for the
		// fiscal year and is stamped on every line.
		ECO_Version_ctrAreaYearDtl yearDtl = ECO_Version_ctrAreaYearDtl.loader(entityContext.getMidContext())
				.SOID(this.versionID).ControllingAreaDtlID(this.controllingAreaID).IsLockVersion(0).
				FiscalYear(TypeConvertor.toString(this.fiscalYear)).loadNotNull();
		Long exchRateTypeID = yearDtl.getExchRateTypeID();
		for (ECO_SettleVoucherReceive receive : receives) {
			// 跳过固定资产、总账科目与物料
			String recCatetory = receive.getRecCatagory();
			if (recCatetory.equalsIgnoreCase("FixedAsset")
					|| recCatetory.equalsIgnoreCase("GLAccount")
					|| recCatetory.equalsIgnoreCase("Material")) {
				continue;
			}
			Long receiverCostElementID = receive.getReceiverCostElementID();
			BigDecimal receiverMoney = receive.getReceiverMoney();
			Long receiverCurrencyID = receive.getReceiverCurrencyID();
			Long sendBusinessAreaID = receive.getSendBusinessAreaID();
			Long sendFunctionalAreaID = receive.getSendFunctionalAreaID();
			Long sendProfitCenterID = receive.getSendProfitCenterID();
			// Receiver debit: direction 1, DCIndicator S and record type 4, so for order and WBS
			// receivers the settled amount shows up as their cost in their own later settlement.
			ECO_VoucherDtl dtl = voucher.newECO_VoucherDtl();
			dtl.setCompanyCodeID(this.companyCodeID);
			dtl.setDirection(1);
			dtl.setDCIndicator("S");
			dtl.setRecordType(4);
			dtl.setObjectNumber(receive.getReceiveCostObj());
			Long receiveCostObjectID = receive.getReceiveCostObjectID();
			// Company code and areas come from the receiving object and replace the environment
			// company code set above; OrderItem receivers take the sender's areas and the order's
			// company code.
			if (recCatetory.equalsIgnoreCase("CostCenter")) {
				BK_CostCenter costCenter = BK_CostCenter.load(entityContext
						.getMidContext(), receiveCostObjectID);
				dtl.setCostCenterID(receiveCostObjectID);
				dtl.setCompanyCodeID(costCenter.getCompanyCodeID());
				dtl.setFunctionalAreaID(costCenter.getFunctionalAreaID());
				dtl.setBusinessAreaID(costCenter.getBusinessAreaID());
				dtl.setProfitCenterID(costCenter.getProfitCenterID());
				dtl.setObjectClass("OC");
			} else if (recCatetory.equalsIgnoreCase("OrderObject")) {
				dtl.setOrderCategory(receive.getRecOrderCategory());
				dtl.setOrderID(receiveCostObjectID);
				dtl.setOrderIDItemKey(receive.getReceiveCostObjectIDItemKey());
				JSONObject jsonObject = COCommonUtil
						.GetOrderProperties(entityContext.getMidContext(), receive
								.getRecOrderCategory(), receiveCostObjectID);
				dtl.setCompanyCodeID(jsonObject.getLong("CompanyCodeID"));
				dtl.setBusinessAreaID(jsonObject.getLong("BusinessAreaID"));
				dtl
						.setFunctionalAreaID(jsonObject
								.getLong("FunctionalAreaID"));
				dtl.setProfitCenterID(jsonObject.getLong("ProfitCenterID"));
				dtl.setObjectClass(jsonObject.getString("ObjectClass"));
			} else if (recCatetory.equalsIgnoreCase("WBSEle")) {
				EPS_WBSElement bk_WBSElement = EPS_WBSElement.load(entityContext
						.getMidContext(), receiveCostObjectID);
				dtl.setWBSElementID(receiveCostObjectID);
				dtl.setCompanyCodeID(bk_WBSElement.getCompanyCodeID());
				dtl.setFunctionalAreaID(bk_WBSElement.getFunctionalArea());
				dtl.setBusinessAreaID(bk_WBSElement.getBusinessArea());
				dtl.setProfitCenterID(bk_WBSElement.getProfitCenter());
				dtl.setObjectClass(bk_WBSElement.getObjectClass());
			} else if (recCatetory.equalsIgnoreCase("OrderItem")) {
				dtl.setOrderCategory(settleVoucher.getOrderCategory());
				dtl.setOrderID(settleVoucher.getOrderID());
				dtl
						.setOrderItemIDItemKey("PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems");
				dtl.setOrderItemID(receiveCostObjectID);
				dtl.setFunctionalAreaID(sendFunctionalAreaID);
				dtl.setBusinessAreaID(sendBusinessAreaID);
				dtl.setProfitCenterID(sendProfitCenterID);
				dtl.setCompanyCodeID(orderCompanyCodeID);
				dtl.setObjectClass("PR");
			}
			dtl.setCostElementID(receiverCostElementID);
			dtl.setExchRateTypeID(exchRateTypeID);
			dtl.setItemCurrencyID(receiverCurrencyID);
			dtl.setItemObjectCurrencyID(receiverCurrencyID);
			dtl.setItemMoney(receiverMoney);
			dtl.setBusiObjectNumber(settleVoucher.getSettlementObj());
			dtl.setSrcObjectNumber(settleVoucher.getSettlementObj());
			NewCOVoucher.processVoucherDtl(entityContext.getMidContext(), null, null,
					voucher, dtl);
			// Sender credit: direction -1 and DCIndicator A, which the cost queries here exclude,
			// so settling does not lower the sender's cumulative cost; netting goes through
			// ECO_SettleVoucherSend instead.
			ECO_VoucherDtl dtlSend = voucher.newECO_VoucherDtl();
			dtlSend.setCompanyCodeID(orderCompanyCodeID);
			dtlSend.setDirection(-1);
			dtlSend.setDCIndicator("A");
			dtlSend.setRecordType(4);
			if (settleVoucher.getSettleCategory().equalsIgnoreCase("OrderObject")) {
				dtlSend.setOrderCategory(settleVoucher.getOrderCategory());
				dtlSend.setOrderIDItemKey(settleVoucher.getOrderIDItemKey());
				dtlSend.setOrderID(settleVoucher.getOrderID());
			} else if (settleVoucher.getSettleCategory().equalsIgnoreCase(
					"OrderItem")) {
				dtlSend.setOrderCategory(settleVoucher.getOrderCategory());
				dtlSend.setOrderIDItemKey(settleVoucher.getOrderIDItemKey());
				dtlSend.setOrderID(settleVoucher.getOrderID());
				dtlSend.setOrderItemID(settleVoucher.getSettlementObjID());
				dtl
						.setOrderItemIDItemKey("PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems");
			}
			String srcObjectNumber = settleVoucher.getSettlementObj();
			dtlSend.setObjectNumber(srcObjectNumber);
			dtlSend.setSrcObjectNumber(srcObjectNumber);
			dtlSend.setCostElementID(receiverCostElementID);
			dtlSend.setExchRateTypeID(exchRateTypeID);
			dtlSend.setItemCurrencyID(receiverCurrencyID);
			dtlSend.setItemObjectCurrencyID(receiverCurrencyID);
			dtlSend.setItemMoney(receiverMoney);
			dtlSend.setBusiObjectNumber(receive.getReceiveCostObj());
			dtlSend.setFunctionalAreaID(sendFunctionalAreaID);
			dtlSend.setBusinessAreaID(sendBusinessAreaID);
			dtlSend.setProfitCenterID(sendProfitCenterID);
			dtlSend.setObjectClass(orderClass);
			NewCOVoucher.processVoucherDtl(entityContext.getMidContext(), null, null,
					voucher, dtlSend);
			NewCOVoucher
					.processDtlParterFieldValue(dtlSend, dtl, true);
		}
		// The settlement is saved before the CO voucher, whose ReferDocNumber is read from it
		// afterwards; reverseOne later reverses the CO vouchers it finds linked to a settlement
		// through these integration relations.
		entityContext.noCacheSave(settleVoucher);
		if (voucher.eco_voucherDtls() != null
				&& voucher.eco_voucherDtls().size() > 0) {
			voucher.setReferDocNumber(settleVoucher.getDocumentNumber());
			entityContext.noCacheSave(voucher);
			// 转换关系,历史结算凭证与结算分配凭证
			NewCOVoucher.saveIntegrationRelation(entityContext, voucher, "CO_SettleVoucher",
					settleVoucher.getID());
		}
	}

	/**
	 * Switching profile reloads the allocation-structure formula used to find receiver cost
	 * elements, and a profile without an allocation structure throws; allocStrItemUtil must have
	 * been set by SetOrderSettlementEnv.
	 */
	private void setSettlementProfile(Long settleProfileID) throws Throwable {
		if (settleProfileID.equals(this.settlementProfileID)) {
			return;
		}
		this.settlementProfileID = settleProfileID;
		ECO_SettlementProfile settleFile = ECO_SettlementProfile.load(
				entityContext.getMidContext(), this.settlementProfileID);
		Long structOID = settleFile.getAllocationStructrueID();
		if (structOID <= 0) {
			throw new Exception("结算参数文件" + settleFile.getCode() + "没有设置分配结构!");
		}
		allocStrItemFormula = allocStrItemUtil.getAllocationStrItemFormula(
				entityContext.getMidContext(), structOID, this.controllingAreaID);
	}

	/**
	 * Sends every row through distributeAmountByCostElement without skipping zero rows or
	 * normalising negative area IDs, then calls addSettleSend for the row as well.
	 */
	private void distributeAllTableItems(DataTable sourceTable,
			CO_SettleVoucher settleVoucher, boolean currentMode)
			throws Throwable {
		if (sourceTable.size() == 0) {
			return;
		}
		for (int i = 0; i < sourceTable.size(); i++) {
			Long costElementID = sourceTable.getLong(i, "costElementID");
			BigDecimal itemMoney = sourceTable.getNumeric(i, "Itemmoney");
			Long itemCurrencyID = sourceTable.getLong(i, "ItemCurrencyID");
			String dcIndicator = sourceTable.getString(i, "DCIndicator");
			Long pantID = sourceTable.getLong(i, "PlantID");
			Long materialID = sourceTable.getLong(i, "MaterialID");
			Long businessAreaID = sourceTable.getLong(i, "BusinessAreaID");
			Long functionalAreaID = sourceTable.getLong(i, "FunctionalAreaID");
			Long profitCenterID = sourceTable.getLong(i, "ProfitCenterID");
			String itemBusinessType = sourceTable.getString(i,
					"ItemBusinessType");
			distributeAmountByCostElement(costElementID, itemMoney,
					itemCurrencyID, settleVoucher, currentMode, dcIndicator,
					pantID, materialID, businessAreaID, functionalAreaID,
					profitCenterID, itemBusinessType);
			addSettleSend(settleVoucher, costElementID, itemMoney,
					itemCurrencyID, dcIndicator, pantID, materialID,
					businessAreaID, functionalAreaID, profitCenterID,
					itemBusinessType);
		}
	}

	// 根据物料的收货科目取初级成本要素
	private Long getGoodsReceiptCostElementID(Long materialID) throws Throwable {
		// Account determination with the keys shown, for the material and the environment plant.
		// Without an account it throws with the material code and the rule's own text; otherwise
		// it returns the primary cost element bound to that account in the controlling area.
		TransactionKeyRule rule = new TransactionKeyRule(entityContext,
				"GBB", 0L, materialID, this.plantID, 0L, "", "AUF", 1);
		Long accountID = rule.getAccountID();
		if (accountID <= 0){
			String materialCode = BK_Material.load(entityContext.getMidContext(), materialID).getCode();
			throw new Exception("物料 " +  materialCode + rule.toString());
		}
		return CostElement.loader(entityContext.getMidContext()).ControllingAreaID(
				this.controllingAreaID).IsPrimaryCostEle(1).AccountID(
				accountID).loadNotNull().getID();
	}

	/**
	 * Send rows are unique per cost element, currency, areas, DCIndicator, business transaction,
	 * material and plant; a repeated key adds to the existing row, so 40 then 60 give one row of
	 * 100.
	 */
	private void addSettleSend(CO_SettleVoucher settleVoucher,
			Long costElementID, BigDecimal itemMoney, Long itemCurrencyID,
			String dcIndicator, Long pantID, Long materialID,
			Long busienssAreaID, Long functionalAreaID, Long profitCenterID,
			String itemBusinessType) throws Throwable {
		ECO_SettleVoucherSend send = null;
		Map map = EntityUtil.toMap(new Object[] { "CostElementID",
				costElementID, "CurrencyID", itemCurrencyID,
				"BusinessAreaID", busienssAreaID, "FunctionalAreaID",
				functionalAreaID, "ProfitCenterID", profitCenterID,
				"DCIndicator", dcIndicator, "BusinessTransaction",
				itemBusinessType, "MaterialID", materialID, "PlantID",
				pantID });
		List<ECO_SettleVoucherSend> voucherSends = EntityUtil.filter((List) settleVoucher.eco_settleVoucherSends(), map);
		if (voucherSends.size() > 0) {
			send = voucherSends.get(0);
		}
		if (send == null) {
			ECO_SettleVoucherSend cloneSend = settleVoucher.newECO_SettleVoucherSend();
			cloneSend.setSOID(voucherSOID);
			cloneSend.setCostElementID(costElementID);
			cloneSend.setCurrencyID(itemCurrencyID);
			cloneSend.setItemMoney(itemMoney);
			cloneSend.setDCIndicator(dcIndicator);
			cloneSend.setBusinessTransaction(itemBusinessType);
			cloneSend.setBusinessAreaID(busienssAreaID);
			cloneSend.setFunctionalAreaID(functionalAreaID);
			cloneSend.setProfitCenterID(profitCenterID);
			cloneSend.setMaterialID(materialID);
			cloneSend.setPlantID(pantID);
		} else {
			send.setItemMoney(send.getItemMoney().add(itemMoney));
		}
	}

	/**
	 * Sends the whole totalMoney to one rule with the sender's cost element (ByCostEle 0), after
	 * moving the rule's usage time: a first use sets both first and last use to the current
	 * period, a later use only the last.
	 */
	private void distributeDtlAmount(Long costElementID,
			BigDecimal totalMoney, Long itemCurrencyID,
			CO_SettleVoucher settleVoucher, ECO_SettleMentDtl dtl,
			boolean currentMode, String dcIndicator, Long plantID,
			Long materialID, Long businessAreaID, Long functionalAreaID,
			Long profitCenterID, String itemBusinessType) throws Throwable {
		Long dtlID = dtl.getOID();
		if (settleTimes.containsKey(dtlID)) {
			OrderSettleTime times = settleTimes.get(dtlID);
			if (times.oneUsed > 0) {
				times.lastUsed = fiscalYearPeriod;
			} else {
				times.setYearPeriod(fiscalYearPeriod, fiscalYearPeriod);
			}
		}
		addDtlReceive(costElementID, totalMoney, itemCurrencyID, settleVoucher,
				dtl, 0, businessAreaID, functionalAreaID, profitCenterID,
				itemBusinessType);
		addSettleSend(settleVoucher, costElementID, totalMoney, itemCurrencyID,
				dcIndicator, plantID, materialID, businessAreaID,
				functionalAreaID, profitCenterID, itemBusinessType);
	}

	/**
	 * Resolves the receiving cost element through the allocation structure for category WBSEle,
	 * throwing when the cost element has no structure item or the item has no WBS settlement
	 * detail, then adds or merges the receive.
	 */
	private void addWbsAllocatedReceive(CO_SettleVoucher settleVoucher,
			Long wbsID, Long costElementID, BigDecimal moneyForRecord,
			Long itemCurrencyID, Long businessAreaID, Long functionalAreaID,
			Long profitCenterID) throws Throwable {
		Long structItemID = allocStrItemFormula.getAllocStrItemIDByCostElementID(entityContext.getMidContext(), costElementID);
		if (structItemID <= 0) {
			ECO_CostElement costElement = ECO_CostElement.load(entityContext.getMidContext(),costElementID);
			String costElementName = costElement.getUseCode() + " "+ costElement.getName();
			throw new Exception("成本要素" + costElementName + "没有对应的分配结构项目,请检查!");
		}
		ECO_Al_StrItem_SettleEleDtl settleEleDtl = allocStrItemFormula.getAllocSettleEleDtlByStrItemID(structItemID, "WBSEle");
		if (settleEleDtl == null) {
			throw new Exception("分配结构中结算成本要素的接收对象没有配置WBS元素,请检查!");
		}
		Long recCosEleID = costElementID;
		int byCosEle = settleEleDtl.getIsByCostEle();
		if (byCosEle == 0) {
			recCosEleID = settleEleDtl.getSettleCostElementID();
		}
		addWbsReceive(settleVoucher, wbsID, recCosEleID, moneyForRecord,
				itemCurrencyID, byCosEle, businessAreaID, functionalAreaID,
				profitCenterID);
	}

	// 根据单个的成本要素分配金额
	private void distributeAmountByCostElement(Long costElementID,
			BigDecimal totalMoney, Long itemCurrencyID,
			CO_SettleVoucher settleVoucher, boolean currentMode,
			String dcIndicator, Long plantID, Long materialID,
			Long businessAreaID, Long functionalAreaID, Long profitCenterID,
			String itemBusinessType) throws Throwable {
		// Splits one row's totalMoney across the percent or weight rules of the matching source
		// structure item and books one send for the full amount.
		ECO_CostElement costElement = ECO_CostElement.load(entityContext.getMidContext(),costElementID);
		String costElementName = costElement.getUseCode() + " "+ costElement.getName();
		Long structOID = getSourceStructureID(costElementID);
		// When the profile uses source structures every cost element must fall in one; without
		// them structOID is 0 and only rules with no source structure item are considered.
		if (sourceStrItemTables.size() > 0) {
			if (structOID == 0) {
				throw new Exception("结算参数文件中指定了源结构，但源结构中没有找到对应的成本要素" + costElementName + ",或者该源是否分配到结算规则中的源项目中");
			}
		}
		boolean hasPercent = false;
		boolean hasEquNum = false;
		BigDecimal equDivisor = BigDecimal.ZERO; // 权数或百分比之和
		// 确定是百分比还是权数
		int dtlSum = 0;
		// The current-period pass uses the periodic rules, the cumulative pass the one-time rules.
		List<ECO_SettleMentDtl> settleMentDtls = this.oneTimeDtls;
		if (currentMode) {
			settleMentDtls = this.periodicDtls;
		}
		List<ECO_SettleMentDtl> dtls = EntityUtil.filter((List) settleMentDtls,
				EntityUtil.toMap(new Object[] { "SourceStructureItemID",
						structOID }));
		BigDecimal settledMoney = BigDecimal.ZERO;
		BigDecimal dtlDividedMoney = BigDecimal.ZERO; // 已分配的金额
		// First pass: amount rules and out-of-period rules are skipped, and a goods-receipt row
		// (DCIndicator L) with no amount rules goes wholly to the first Material rule reached.
		// Otherwise each rule adds its equivalence number, or if that is not positive its percent,
		// to the divisor.
		for (ECO_SettleMentDtl dtl : dtls) {
			if (!isDtlInPeriod(dtl) || dtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
				continue;
			}
			if (!this.moneySettleFlag && dtl.getRecCatagory().equalsIgnoreCase("Material")
					&& dcIndicator.equalsIgnoreCase("L")) {
				// 收货类的成本要素直接结算到物料分录
				distributeDtlAmount(costElementID, totalMoney, itemCurrencyID, settleVoucher, dtl, currentMode, dcIndicator, 
						plantID, materialID, businessAreaID, functionalAreaID, profitCenterID, itemBusinessType);
				return;
			}
			if (dtl.getEquivalenceNum().compareTo(BigDecimal.ZERO) > 0) {
				hasEquNum = true;
				equDivisor = equDivisor.add(dtl.getEquivalenceNum());
				dtlSum++;
				continue;
			}
			if (dtl.getPercentValue().compareTo(BigDecimal.ZERO) > 0) {
				hasPercent = true;
				equDivisor = equDivisor.add(dtl.getPercentValue());
				dtlSum++;
				continue;
			}
		}
		// In this case neither a receive nor a send is booked for the row.
		if (!this.moneySettleFlag && this.materialSettleFlag && dcIndicator.equalsIgnoreCase("L")) {
			// 如果存在其它材料结算,则不处理收货类的成本要素
			return;
		}
		if (hasEquNum && hasPercent) {
			throw new Exception("结算规则中权数和百分比不能同时存在");
		}
		int finished = 0;
		int sequence = 0;
		for (ECO_SettleMentDtl dtl : dtls) {
			if (finished != 0) {
				break;
			}
			if (dtl.getMoney().compareTo(BigDecimal.ZERO) != 0
					|| !this.isDtlInPeriod(dtl)) {
				continue;
			}
			Long dtlID = dtl.getOID();
			// 在此处写入一次性结算时间
			if (settleTimes.containsKey(dtlID)) {
				OrderSettleTime times = settleTimes.get(dtlID);
				if (times.oneUsed > 0) {
					times.lastUsed = fiscalYearPeriod;
				} else {
					times.setYearPeriod(fiscalYearPeriod,
							fiscalYearPeriod);
				}
			}
			// sequence counts the rules reached in this loop and dtlSum those counted above, so
			// the remainder goes to the last rule only when every reached rule had a weight.
			sequence++;
			BigDecimal equivalenceNum = BigDecimal.ZERO; // 分给该分录的金额
			// 按照百分比分配金额
			if (hasPercent) {
				// Percent shares are rounded to 2 places HALF_UP; only when the percents add up to
				// exactly 100 does the last rule take the remainder. For example 100.01 at 50/50
				// gives 50.01 then 50.00, while at 50/30 the rules get 50.01 and 30.00 and no rule
				// takes the rest.
				if (sequence == dtlSum
						&& equDivisor.compareTo(new BigDecimal(100)) == 0) {
					equivalenceNum = totalMoney.subtract(dtlDividedMoney); // 最后一条记录取余
				} else {
					equivalenceNum = totalMoney.multiply(
							dtl.getPercentValue()).divide(
							new BigDecimal(100), 2, 4);
					dtlDividedMoney = dtlDividedMoney.add(equivalenceNum);
				}
			} else if (hasEquNum) {
				// Weighted shares are totalMoney*weight/sum, with the last rule taking the
				// remainder, so weights 1, 1, 1 on 100 give 33.33, 33.33 and 33.34.
				equivalenceNum = dtl.getEquivalenceNum();
				if (sequence == dtlSum) { // 最后一条记录则取余
					equivalenceNum = totalMoney
							.subtract(dtlDividedMoney);
				} else {
					equivalenceNum = totalMoney.multiply(
							equivalenceNum).divide(equDivisor, 2, 4);
					dtlDividedMoney = dtlDividedMoney
							.add(equivalenceNum);
				}
			}
			// A share that rounds to zero creates no receive.
			if (equivalenceNum.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			String recCatetory = dtl.getRecCatagory();
			Long recCosEleID = costElementID;
			int byCosEle = 0;
			if (recCatetory.equalsIgnoreCase("Material")) {
				// 不用处理
			} else if (recCatetory.equalsIgnoreCase("OrderItem")) {
				byCosEle = 1;
			} else { // 按照成本要素取结算接收对象的场合
				Long structItemID = allocStrItemFormula
						.getAllocStrItemIDByCostElementID(entityContext.getMidContext(),
								costElementID);
				if (structItemID <= 0) {
					throw new Exception("成本要素" + costElementName
							+ "没有对应的分配结构项目,请检查!");
				}
				ECO_Al_StrItem_SettleEleDtl settleEleDtl = allocStrItemFormula
						.getAllocSettleEleDtlByStrItemID(structItemID,
								recCatetory);
				if (settleEleDtl == null) {
					throw new Exception("分配结构中结算成本要素的接收对象没有配置"
							+ recCatetory + ",请检查!");
				}
				byCosEle = settleEleDtl.getIsByCostEle();
				if (byCosEle == 0) {
					recCosEleID = settleEleDtl.getSettleCostElementID();
				}
			}
			addDtlReceive(recCosEleID, equivalenceNum, itemCurrencyID,
					settleVoucher, dtl, byCosEle, businessAreaID,
					functionalAreaID, profitCenterID, itemBusinessType);
		}
		// The send carries the full totalMoney however much the loop handed out, including when no
		// rule matched.
		addSettleSend(settleVoucher, costElementID, totalMoney, itemCurrencyID, dcIndicator,
				plantID, materialID, businessAreaID, functionalAreaID, profitCenterID, itemBusinessType);
	}

	// 按订单类别取订单的描述
	private String getOrderDescription(String orderCategory, Long orderID) throws Throwable {
		// Prefixes the document number (the code for category "06") with a label per order
		// category; unknown categories give an empty string.
		String description = "";
		if (orderCategory.equalsIgnoreCase("10")) {
			description = "生产订单" + EPP_ProductionOrder.load(entityContext.getMidContext(), orderID).getDocumentNumber();
		} else if (orderCategory.equalsIgnoreCase("30")) {
			description = "维护订单" + EPM_MaintenanceOrderHead.load(entityContext.getMidContext(), orderID).getDocumentNumber();
		} else if (orderCategory.equalsIgnoreCase("04")) {
			description = "成本控制生产订单"
					+ ECO_ProductionOrder.load(entityContext.getMidContext(), orderID).getDocumentNumber();
		} else if (orderCategory.equalsIgnoreCase("06")) {
			description = "质量订单" + EQM_QualityManagementOrder.load(entityContext.getMidContext(), orderID).getCode();
		}
		return description;
	}

	/**
	 * Receives to one WBS element merge when ByCostEle, receiver cost element and sender areas
	 * agree, so sends from different areas stay apart; a new receive is labelled PR_ and WBS with
	 * the element's code.
	 */
	private void addWbsReceive(CO_SettleVoucher settleVoucher, Long wbsID,
			Long recCosEleID, BigDecimal money, Long itemCurrencyID,
			int byCosEle, Long businessAreaID, Long functionalAreaID,
			Long profitCenterID) throws Throwable {
		ECO_SettleVoucherReceive receive = null;
		Map map = EntityUtil.toMap(new Object[] { "ByCostEle", byCosEle,
				"ReceiverCostElementID", recCosEleID, "RecCatagory", "WBSEle",
				"ReceiveCostObjectID", wbsID, "SettlementType", "Full",
				"SendBusinessAreaID", businessAreaID, "SendFunctionalAreaID",
				functionalAreaID, "SendProfitCenterID", profitCenterID });
		List<ECO_SettleVoucherReceive> voucherReceives = EntityUtil.filter((List) settleVoucher
				.eco_settleVoucherReceives(), map);
		if (voucherReceives.size() > 0) {
			receive = voucherReceives.get(0);
		}
		if (receive == null) {
			ECO_SettleVoucherReceive ECO_SettleVoucherReceive = settleVoucher.newECO_SettleVoucherReceive();
			ECO_SettleVoucherReceive.setRecCatagory("WBSEle");
			ECO_SettleVoucherReceive.setReceiveCostObjectIDItemKey("PS_WBSElement");
			ECO_SettleVoucherReceive.setReceiveCostObjectID(wbsID);
			ECO_SettleVoucherReceive.setReceiverCostElementID(recCosEleID);
			ECO_SettleVoucherReceive.setByCostEle(byCosEle);
			ECO_SettleVoucherReceive.setReceiverCurrencyID(itemCurrencyID);
			ECO_SettleVoucherReceive.setReceiverMoney(money);
			ECO_SettleVoucherReceive.setSettlementType("Full");
			ECO_SettleVoucherReceive.setSendBusinessAreaID(businessAreaID);
			ECO_SettleVoucherReceive.setSendFunctionalAreaID(functionalAreaID);
			ECO_SettleVoucherReceive.setSendProfitCenterID(profitCenterID);
			EPS_WBSElement element = EPS_WBSElement.load(entityContext.getMidContext(),
					wbsID);
			String stmtShow = "PR_" + element.getUseCode();
			String receiveShow = "WBS " + element.getUseCode();
			ECO_SettleVoucherReceive.setReceiveCostObj(stmtShow);
			ECO_SettleVoucherReceive.setReceiveShowTxt(receiveShow);
		} else {
			receive.setReceiverMoney(receive.getReceiverMoney().add(money));
		}
	}

	/**
	 * Finds or creates the receive for one rule detail. Material receives merge per material,
	 * settlement type and cost center regardless of cost element and sender areas; fixed asset
	 * receives also split per receiver cost element; all others additionally split per sender
	 * business area, functional area and profit center.
	 */
	private void addDtlReceive(Long recCosEleID,
			BigDecimal equivalenceNum, Long itemCurrencyID,
			CO_SettleVoucher settleVoucher, ECO_SettleMentDtl dtl,
			int byCosEle, Long businessAreaID, Long functionalAreaID,
			Long profitCenterID, String itemBusinessType) throws Throwable {
		ECO_SettleVoucherReceive receive = null;
		String stmtShow = "";
		String receiveShow = "";
		String recCatetory = dtl.getRecCatagory();
		if (recCatetory.equalsIgnoreCase("Material")) {
			Map map = EntityUtil.toMap(new Object[] { "ByCostEle", byCosEle,
					"RecCatagory", dtl.getRecCatagory(),
					"ReceiveCostObjectID", dtl.getReceiveCostObjectID(),
					"SettlementType", dtl.getSettlementType(), "CostCenterID",
					dtl.getCostCenterID() });
			List<ECO_SettleVoucherReceive> receiveList = EntityUtil.filter(
					(List) settleVoucher.eco_settleVoucherReceives(), map);
			if (receiveList.size() > 0) {
				receive = receiveList.get(0);
			}
		} else if (recCatetory.equalsIgnoreCase("FixedAsset")) {
			// 固定资产的场合不按发送方区分
			Map map = EntityUtil.toMap(new Object[] { "ByCostEle", byCosEle,
					"ReceiverCostElementID", recCosEleID, "RecCatagory",
					dtl.getRecCatagory(), "ReceiveCostObjectID",
					dtl.getReceiveCostObjectID(), "SettlementType",
					dtl.getSettlementType(), "CostCenterID",
					dtl.getCostCenterID() });
			List<ECO_SettleVoucherReceive> receiveList = EntityUtil.filter(
					(List) settleVoucher.eco_settleVoucherReceives(), map);
			if (receiveList.size() > 0) {
				receive = receiveList.get(0);
			}
		} else {
			Map map = EntityUtil.toMap(new Object[] { "ByCostEle", byCosEle,
					"ReceiverCostElementID", recCosEleID, "RecCatagory",
					dtl.getRecCatagory(), "ReceiveCostObjectID",
					dtl.getReceiveCostObjectID(), "SettlementType",
					dtl.getSettlementType(), "CostCenterID",
					dtl.getCostCenterID(), "SendBusinessAreaID",
					businessAreaID, "SendFunctionalAreaID",
					functionalAreaID, "SendProfitCenterID", profitCenterID });
			List<ECO_SettleVoucherReceive> receiveList = EntityUtil.filter(
					(List) settleVoucher.eco_settleVoucherReceives(), map);
			if (receiveList.size() > 0) {
				receive = receiveList.get(0);
			}
		}
		if (receive == null) {
			// New receives copy the rule's category, receiving object, settlement type and cost
			// center, take the resolved receiver cost element and the sender's areas, and carry
			// the preset voucher SOID.
			ECO_SettleVoucherReceive ECO_SettleVoucherReceive = settleVoucher
					.newECO_SettleVoucherReceive();
			ECO_SettleVoucherReceive.setSOID(voucherSOID);
			ECO_SettleVoucherReceive.setRecCatagory(dtl.getRecCatagory());
			ECO_SettleVoucherReceive
					.setRecOrderCategory(dtl.getRecOrderCategory());
			ECO_SettleVoucherReceive.setReceiveCostObjectIDItemKey(dtl
					.getReceiveCostObjectIDItemKey());
			ECO_SettleVoucherReceive.setReceiveCostObjectID(dtl
					.getReceiveCostObjectID());
			ECO_SettleVoucherReceive.setReceiverCostElementID(recCosEleID);
			ECO_SettleVoucherReceive.setByCostEle(byCosEle);
			ECO_SettleVoucherReceive.setCostCenterID(dtl.getCostCenterID());
			ECO_SettleVoucherReceive.setReceiverCurrencyID(itemCurrencyID);
			ECO_SettleVoucherReceive.setReceiverMoney(equivalenceNum);
			ECO_SettleVoucherReceive.setSettlementType(dtl
					.getSettlementType());
			ECO_SettleVoucherReceive.setSendBusinessAreaID(businessAreaID);
			ECO_SettleVoucherReceive
					.setSendFunctionalAreaID(functionalAreaID);
			ECO_SettleVoucherReceive.setSendProfitCenterID(profitCenterID);
			BK_ControllingArea arr = BK_ControllingArea.load(entityContext
					.getMidContext(), this.controllingAreaID);

			// Display texts combine a category prefix, often the controlling area code, and the
			// receiver's code; the two texts differ only for WBS elements and fixed assets.
			Long dtlSettlementObjID = dtl.getReceiveCostObjectID();
			// 根据结算参数序下的结算接收类别,处理相关的接收对象字段
			if (recCatetory.equalsIgnoreCase("GLAccount")) {
				BK_Account account = BK_Account.load(entityContext
						.getMidContext(), dtl.getReceiveCostObjectID());
				stmtShow = "GL_" + account.getUseCode();
				receiveShow = "GL_" + account.getUseCode();
			} else if (recCatetory.equalsIgnoreCase("CostCenter")) {
				BK_CostCenter costCenter = BK_CostCenter.load(entityContext
						.getMidContext(), dtlSettlementObjID);
				stmtShow = "KS_" + arr.getCode() + "_"
						+ costCenter.getUseCode();
				receiveShow = "KS_" + arr.getCode() + "_"
						+ costCenter.getUseCode();
			} else if (recCatetory.equalsIgnoreCase("OrderObject")) {
				// Order receivers of categories other than 01, 04, 10 and 30 keep empty texts.
				if (dtl.getRecOrderCategory().equalsIgnoreCase("01")) {
					ECO_CostOrder order = ECO_CostOrder.load(entityContext
							.getMidContext(), dtlSettlementObjID);
					stmtShow = "OR_" + arr.getCode() + "_"
							+ order.getCode();
					receiveShow = "OR_" + arr.getCode() + "_"
							+ order.getCode();
				} else if (dtl.getRecOrderCategory().equalsIgnoreCase("04")) {
					ECO_ProductionOrder order = ECO_ProductionOrder.load(entityContext
							.getMidContext(), dtlSettlementObjID);
					stmtShow = "OR_" + arr.getCode() + "_"
							+ order.getDocumentNumber();
					receiveShow = "OR_" + arr.getCode() + "_"
							+ order.getDocumentNumber();
				} else if (dtl.getRecOrderCategory()
						.equalsIgnoreCase("10")) {
					EPP_ProductionOrder order = EPP_ProductionOrder.load(entityContext
							.getMidContext(), dtlSettlementObjID);
					stmtShow = "OR_" + arr.getCode() + "_"
							+ order.getDocumentNumber();
					receiveShow = "OR_" + arr.getCode() + "_"
							+ order.getDocumentNumber();
				} else if (dtl.getRecOrderCategory()
						.equalsIgnoreCase("30")) {
					EPM_MaintenanceOrderHead order = EPM_MaintenanceOrderHead
							.load(entityContext.getMidContext(), dtlSettlementObjID);
					stmtShow = "OR_" + arr.getCode() + "_"
							+ order.getDocumentNumber();
					receiveShow = "OR_" + arr.getCode() + "_"
							+ order.getDocumentNumber();
				}
			} else if (recCatetory.equalsIgnoreCase("WBSEle")) {
				EPS_WBSElement element = EPS_WBSElement.load(entityContext
						.getMidContext(), dtlSettlementObjID);
				stmtShow = "PR__" + element.getUseCode();
				receiveShow = "WBS_" + element.getUseCode();
			} else if (recCatetory.equalsIgnoreCase("FixedAsset")) {
				EAM_AssetsCard card = EAM_AssetsCard.load(entityContext
						.getMidContext(), dtlSettlementObjID);
				stmtShow = "OR_" + arr.getCode() + "_"
						+ card.getAssetsLongText();
				receiveShow = "FXA " + card.getAssetsLongText();
			} else if (recCatetory.equalsIgnoreCase("Material")) {
				BK_Material material = BK_Material.load(entityContext
						.getMidContext(), dtlSettlementObjID);
				String materialCode = material.getCode();
				Long divisionID = material.getDivisionID();
				Long baseUnitID = material.getBaseUnitID();
				ECO_SettleVoucherReceive.setDivisionID(divisionID);
				ECO_SettleVoucherReceive.setBaseUnitID(baseUnitID);
				stmtShow = "MAT " + materialCode;
				receiveShow = "MAT " + materialCode;
			} else if (recCatetory.equalsIgnoreCase("OrderItem")) {
				EPP_ProductionOrder_BOM bom = EPP_ProductionOrder_BOM.load(entityContext
						.getMidContext(), dtlSettlementObjID);
				// The voucher show text is "Order " plus the document number, so dropping its
				// first 6 characters leaves the number: "Order 4711" gives "4711" and the text
				// "OP_4711/" followed by the BOM sequence.
				String docNumber = settleVoucher.getSettleObjShowTxt()
						.substring(6);
				stmtShow = "OP_" + docNumber + "/" + bom.getSequence();
				receiveShow = "OP_" + docNumber + "/" + bom.getSequence();
			}
			ECO_SettleVoucherReceive.setReceiveCostObj(stmtShow);
			ECO_SettleVoucherReceive.setReceiveShowTxt(receiveShow);
		} else {
			receive.setReceiverMoney(receive.getReceiverMoney().add(
					equivalenceNum));
		}
	}

	/**
	 * Resets every classification flag and list first, because one instance settles many objects
	 * in a row; then classifies the rules, seeds their usage trackers and caches source structure
	 * ranges.
	 */
	private void loadSettleDtls(ECO_SettlementProfile settleFile,
			List<ECO_SettleMentDtl> settleMentDtls) throws Throwable {

		periodicPercentSettle = false;
		periodicEquNumSettle = false;
		periodicAmountSettle = false;
		hasPeriodicDtl = false;
		oneTimePercentSettle = false;
		oneTimeEquNumSettle = false;
		oneTimeAmountSettle = false;
		hasOneTimeDtl = false;
		this.periodicDtls = new ArrayList<ECO_SettleMentDtl>(settleMentDtls.size());
		this.oneTimeDtls = new ArrayList<ECO_SettleMentDtl>(settleMentDtls.size());
		moneySettleFlag = false;
		materialSettleFlag = false;
		// Out-of-period rules and rules with no amount, percent or equivalence number are ignored
		// entirely; each remaining rule is periodic when its SettlementType is Periodic and
		// one-time otherwise.
		for (ECO_SettleMentDtl dtl : settleMentDtls) {
			if (!isDtlInPeriod(dtl) || (dtl.getMoney().compareTo(BigDecimal.ZERO) == 0
					&& dtl.getPercentValue().compareTo(BigDecimal.ZERO) == 0
					&& dtl.getEquivalenceNum().compareTo(BigDecimal.ZERO) == 0)) {
				continue; // 丢掉不处理
			}
			if (dtl.getRecCatagory().equalsIgnoreCase("Material")) {
				materialSettleFlag = true;
			}
			if (dtl.getSettlementType().equalsIgnoreCase("Periodic")) {
				hasPeriodicDtl = true; // 当期结算
				periodicDtls.add(dtl);
				// A flag is raised only when the profile enables that method (switch 1) and a rule
				// of the list has a positive percent, a positive equivalence number or non-zero
				// money.
				if (!periodicPercentSettle
						&& settleFile.getIsSettlePercent() == 1
						&& dtl.getPercentValue().compareTo(BigDecimal.ZERO) > 0) {
					periodicPercentSettle = true;
				}
				if (!periodicEquNumSettle
						&& settleFile.getIsSettleEquNumber() == 1
						&& dtl.getEquivalenceNum().compareTo(BigDecimal.ZERO) > 0) {
					periodicEquNumSettle = true;
				}
				if (!periodicAmountSettle
						&& settleFile.getIsSettleAmount() == 1
						&& dtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
					periodicAmountSettle = true;
				}
			} else {
				hasOneTimeDtl = true; // 一次性结算
				oneTimeDtls.add(dtl);
				if (!oneTimePercentSettle
						&& settleFile.getIsSettlePercent() == 1
						&& dtl.getPercentValue().compareTo(BigDecimal.ZERO) > 0) {
					oneTimePercentSettle = true;
				}
				if (!oneTimeEquNumSettle
						&& settleFile.getIsSettleEquNumber() == 1
						&& dtl.getEquivalenceNum().compareTo(BigDecimal.ZERO) > 0) {
					oneTimeEquNumSettle = true;
				}
				if (!oneTimeAmountSettle
						&& settleFile.getIsSettleAmount() == 1
						&& dtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
					oneTimeAmountSettle = true;
				}
			}
			// Each kept rule gets a fresh tracker seeded with its stored usage periods, replacing
			// any tracker from an earlier object.
			Long dtlID = dtl.getOID();
			OrderSettleTime times = new OrderSettleTime();
			times.iniTime(dtlID, dtl.getOneUsed(), dtl.getLastUsed());
			settleTimes.put(dtlID, times);
			Long structID = dtl.getSourceStructureItemID();
			// Each new source structure item gets its cost element list cached once: the code
			// range for this controlling area, where a blank or "0" upper bound means the lower
			// bound alone, optionally restricted by cost center group.
			if (structID > 0 && !sourceStrItemTables.containsKey(structID)) {
				ECO_SourceStrItem_CtrAreaDtl costEleRange = ECO_SourceStrItem_CtrAreaDtl
						.loader(entityContext.getMidContext()).SOID(structID)
						.SourceControllingAreaID(this.controllingAreaID)
						.loadNotNull();
				String costElementFrom = costEleRange
						.getSourceCostElementCodeFrom();
				String costElementTo = costEleRange
						.getSourceCostElementCodeTo();
				if (StringUtil.isBlankOrNull(costElementTo)
						|| costElementTo.equalsIgnoreCase("0")) {
					costElementTo = costElementFrom; // 未填截止编码时只取起始编码
				}
				Long costCeneterGroupID = costEleRange
						.getSourceCostCenterGroupID();
				SqlString costEleRangeSqlFilter = COCommonUtil
						.getCostElementCodeSqlFilter(entityContext.getMidContext(),
								costElementFrom, costElementTo,
								costCeneterGroupID);
				// A null filter ends the whole method, so later rules are not classified and
				// moneySettleFlag is not raised.
				if (costEleRangeSqlFilter == null
						|| (costEleRangeSqlFilter.isEmpty()
						&& costEleRangeSqlFilter.length() < 0)) {
					return;
				}
				SqlString sql = new SqlString();
				sql.append("select OID From ECO_CostElement where OID in (%s)");
				DataTable rsTemp = entityContext.getResultSet(SqlString.format(sql,
						costEleRangeSqlFilter));
				sourceStrItemTables.put(structID, rsTemp);
			}
		}
		// Any amount rule in either list makes distributeSettleTable run the amount pass first.
		if (periodicAmountSettle || oneTimeAmountSettle) {
			this.moneySettleFlag = true;
		}
	}

	public void reverseOneOrder(Long orderID, DataTable settleVoucherTable)
			throws Throwable {
		// Order settlements are looked up by OrderID on the settlement head.
		this.reverseOne("OrderObject", orderID, settleVoucherTable);
	}

	/**
	 * Cancels every active settlement of the object in the current fiscal year and period; orders
	 * are found by OrderID, other objects by SettlementObjID. Afterwards the rule usage periods
	 * are rewound to the latest settlement that remains.
	 */
	public void reverseOne(String category, Long objID,
			DataTable settleVoucherTable) throws Throwable {
		this.settleVoucherTable = settleVoucherTable;
		List<ECO_SettleVoucherHead> headList = null;
		if (category.equalsIgnoreCase("OrderObject")) { // 订单
			headList = ECO_SettleVoucherHead.loader(entityContext.getMidContext()).OrderID(objID)
					.HeadFiscalYear(this.fiscalYear).HeadFiscalPeriod(this.fiscalPeriod)
					.IsReverse(0).IsReversalDoc(0).loadList();
		} else {
			headList = ECO_SettleVoucherHead.loader(entityContext.getMidContext()).SettlementObjID(objID)
					.HeadFiscalYear(this.fiscalYear).HeadFiscalPeriod(this.fiscalPeriod)
					.IsReverse(0).IsReversalDoc(0).loadList();
		}
		if (headList == null || headList.size() == 0) {
			return;
		}
		String settleCategory = headList.get(0).getSettleCategory();
		// Simulation writes negated summary rows from the stored vouchers and leaves the database
		// unchanged.
		if (this.reverseMode) { // 模拟反结算的处理
			for (ECO_SettleVoucherHead eco_settleVoucherHead : headList) {
				CO_SettleVoucher settleVoucher = CO_SettleVoucher.load(
						entityContext.getMidContext(), eco_settleVoucherHead.getOID());
				String currentSettleCategory = settleVoucher.getSettleCategory();
				if (currentSettleCategory.equalsIgnoreCase("OrderObject")) {
					fillOrderReceives(settleVoucher, true);
				} else if (currentSettleCategory.equalsIgnoreCase("OrderItem")) {
					fillOrderReceives(settleVoucher, true);
				} else {
					collectWbsReceives(settleVoucher, true);
				}
			}
			return;
		}
		// Sends and receives of all heads are loaded in two queries and matched to their head by
		// SOID below.
		Long[] headIDs = new Long[headList.size()];
		for (int j = 0; j < headList.size(); j++) {
			headIDs[j] = headList.get(j).getOID();
		}
		List<ECO_SettleVoucherSend> historySends = ECO_SettleVoucherSend.loader(
				entityContext.getMidContext()).SOID(headIDs).loadList();
		List<ECO_SettleVoucherReceive> historyReceives = ECO_SettleVoucherReceive
				.loader(entityContext.getMidContext()).SOID(headIDs).loadList();

		for (ECO_SettleVoucherHead eco_settleVoucherHead : headList) {
			settleCategory = eco_settleVoucherHead.getSettleCategory();
			Long historyVoucherID = eco_settleVoucherHead.getOID();
			// Each reversal voucher copies the head, clears the document number and holds negated
			// copies of the send and receive rows; it is flagged IsReversalDoc 1 and points back
			// at the original.
			CO_SettleVoucher settleVoucher = entityContext
					.newBillEntity(CO_SettleVoucher.class, false);
			// 克隆头
			EntityUtil.cloneTableEntity(entityContext.getMidContext(),
					eco_settleVoucherHead, settleVoucher
							.eco_settleVoucherHead(), true);
			settleVoucher.setDocumentNumber("");
			if (historySends != null && historySends.size() > 0) {
				for (ECO_SettleVoucherSend send : historySends) {
					if (!send.getSOID().equals(historyVoucherID)) {
						continue;
					}
					ECO_SettleVoucherSend cloneSend = settleVoucher
							.newECO_SettleVoucherSend();
					EntityUtil.cloneTableEntity(entityContext.getMidContext(), send,
							cloneSend, true);
					cloneSend.setItemMoney(send.getItemMoney().negate());
				}
			}
			for (ECO_SettleVoucherReceive ECO_SettleVoucherReceive : historyReceives) {
				if (!ECO_SettleVoucherReceive.getSOID().equals(
						historyVoucherID)) {
					continue; // 用SOID过滤
				}
				ECO_SettleVoucherReceive receive = settleVoucher
						.newECO_SettleVoucherReceive();
				receive.setSOID(voucherSOID);
				EntityUtil.cloneTableEntity(entityContext.getMidContext(),
						ECO_SettleVoucherReceive, receive, true);
				receive.setReceiverMoney(ECO_SettleVoucherReceive
						.getReceiverMoney().negate());
			}
			settleVoucher.setIsReversalDoc(1);
			settleVoucher.setReversalDocumentID(historyVoucherID);
			if (eco_settleVoucherHead.getSettleCategory().equalsIgnoreCase("OrderObject") 
					|| eco_settleVoucherHead.getSettleCategory().equalsIgnoreCase("OrderItem")) {
				//如果结算有差异成存的场合，需要将该部分进行反做，同时对于反结算的凭证，需要进行在差异成本进行存储
				copyDiffCostComps(settleVoucher.getOrderID(), eco_settleVoucherHead.getSOID(), 
						settleVoucher.eco_settleVoucherHead().getOID());
			}
			entityContext.noCacheSave(settleVoucher);
			// The original is flagged IsReverse 1 here and saved with the whole list after the
			// loop, which removes it from every active-settlement query in this class.
			eco_settleVoucherHead.setIsReverse(1);
			// Each CO voucher linked to the original settlement, except those with business type
			// COIN, is reversed and the reversal linked to the new settlement voucher.
			List<EFI_IntegrationRelation> relations = EFI_IntegrationRelation
					.loader(entityContext.getMidContext()).SrcBillKey(
							"CO_SettleVoucher").SrcSOID(historyVoucherID)
					.TgtBillKey("COVoucher").loadList();
			if (relations != null && relations.size() > 0) {
				for (EFI_IntegrationRelation relation : relations) {
					Long cOVoucherID = relation.getTgtBillID();
					String hisBusinessType = ECO_VoucherHead.load(entityContext.getMidContext(), cOVoucherID).getHeadBusinessType();
					if (hisBusinessType.equalsIgnoreCase("COIN")) { // 跳过业务类型为COIN的凭证
						continue;
					}
					COVoucher reverseVoucher = NewCOVoucher.genReverseVoucher(entityContext, cOVoucherID, settleVoucher.getOID(),
							settleVoucher.getDocumentNumber());
					NewCOVoucher.saveIntegrationRelation(entityContext, reverseVoucher, "CO_SettleVoucher", settleVoucher.getOID());
				}
			}
			if (settleCategory.equalsIgnoreCase("OrderObject")) { // 订单情形
				fillOrderReceives(settleVoucher, true);
			} else if (settleCategory.equalsIgnoreCase("OrderItem")) { // 订单行项目情形
				fillOrderReceives(settleVoucher, true);
			} else {
				collectWbsReceives(settleVoucher, true);
			}
		}
		entityContext.save(headList);

		// settleCategory now holds the last head's category, and it decides whether usage times
		// are rewound.
		ECO_SettleMentHead settleMentHead = null;
		if (settleCategory.equalsIgnoreCase("OrderObject")
				|| settleCategory.equalsIgnoreCase("OrderItem")) { // 订单情形
			settleMentHead = ECO_SettleMentHead.loader(entityContext.getMidContext()).OrderID(objID).load();
		} else if (settleCategory.equalsIgnoreCase("WBSEle")) {
			settleMentHead = ECO_SettleMentHead.loader(entityContext.getMidContext()).WBSID(objID).load();
		} else {
			// 其它结算类别不重写结算时间
			return;
		}
		if (settleMentHead == null) {
			return;
		}
		List<ECO_SettleMentDtl> settleMentDtls = ECO_SettleMentDtl.loader(entityContext.getMidContext())
				.SOID(settleMentHead.getOID()).loadList();
		// Rewinds usage times to the latest remaining active settlement of another period: with
		// none, both times are cleared; otherwise a LastUsed later than that period is pulled back
		// to it while OneUsed stays.
		if (settleMentDtls != null && settleMentDtls.size() > 0) {
			// 取其它期间最近一次结算的期间
			SqlString sql = new SqlString();
			sql.append("Select max(HeadFiscalYearPeriod) as HeadFiscalYearPeriod from ECO_SettleVoucherHead");
			sql.append(" Where SettlementObjID =").appendPara(objID);
			sql.append(" and IsReversalDoc = 0 and IsReverse = 0 and HeadFiscalYearPeriod<>")
					.appendPara(fiscalYearPeriod);
			DataTable rsTemp = entityContext.getResultSet(sql);
			if (rsTemp == null || rsTemp.getObject(0, 0) == null) {
				// 没有其它期间的结算,清空结算时间
				for (ECO_SettleMentDtl dtl : settleMentDtls) {
					dtl.setOneUsed(0);
					dtl.setLastUsed(0);
				}
			} else {
				int historyMaxTime = rsTemp.getInt(0, 0);
				for (ECO_SettleMentDtl dtl : settleMentDtls) {
					if (dtl.getLastUsed() > historyMaxTime) {
						dtl.setLastUsed(historyMaxTime);
					}
				}
			}
			entityContext.save(settleMentDtls);
		}
	}
	
	/**
	 * Loads the difference cost components stored for the original settlement and writes copies
	 * with CompTotalCost1 to CompTotalCost20 negated under the reversal voucher's head, so both
	 * settlements keep their own components.
	 */
	private void copyDiffCostComps(Long orderID, Long srcSettleVoucherHeadID, Long copySettleVoucherHeadID) throws Throwable {
		List<ECO_OrderSettleDiffCostComp> diffCosts = ECO_OrderSettleDiffCostComp.loader(entityContext.getMidContext())
				.OrderID(orderID).SettleRelationID(srcSettleVoucherHeadID).loadList();
		if (diffCosts != null && diffCosts.size() > 0) {
			CO_OrderSettlementDiffCostCompStruct diffCostCompStruct = entityContext.newBillEntity(CO_OrderSettlementDiffCostCompStruct.class);
			for (ECO_OrderSettleDiffCostComp diffCost : diffCosts) {
				ECO_OrderSettleDiffCostComp costComp =  diffCostCompStruct.newECO_OrderSettleDiffCostComp();
				costComp.setSettleRelationID(copySettleVoucherHeadID);
				copyDiffCostCompFields(diffCost, costComp);
				for (int i = 1; i <= 20; i++) {
					String tempVSOID = "CompTotalCost"+i;
					costComp.valueByFieldKey(tempVSOID, TypeConvertor.toBigDecimal(diffCost.valueByFieldKey(tempVSOID)).negate());
				}
			}
			entityContext.noCacheSave(diffCostCompStruct);
		}
	}
	
	/**
	 * Copies only the identifying fields; the amounts and SettleRelationID are set by
	 * copyDiffCostComps.
	 */
	private void copyDiffCostCompFields(ECO_OrderSettleDiffCostComp fromDiff, ECO_OrderSettleDiffCostComp copyDiffCost) throws Throwable {
		copyDiffCost.setOrderCategory(fromDiff.getOrderCategory());   
		copyDiffCost.setOrderIDItemKey(fromDiff.getOrderIDItemKey());
		copyDiffCost.setOrderID(fromDiff.getOrderID());
		copyDiffCost.setMaterialID(fromDiff.getMaterialID());
		copyDiffCost.setFiscalYear(fromDiff.getFiscalYear());
		copyDiffCost.setFiscalPeriod(fromDiff.getFiscalPeriod());
		copyDiffCost.setCostingVariantID(fromDiff.getCostingVariantID());
		copyDiffCost.setSaleOrderID(fromDiff.getSaleOrderID());
		copyDiffCost.setSaleOrderItemRow(fromDiff.getSaleOrderItemRow());
		copyDiffCost.setSaleOrderDtlID(fromDiff.getSaleOrderDtlID());
		copyDiffCost.setPlantID(fromDiff.getPlantID());
		copyDiffCost.setValuationTypeID(fromDiff.getValuationTypeID());
		copyDiffCost.setSpecialIdentity(fromDiff.getSpecialIdentity());
		copyDiffCost.setWBSElementID(fromDiff.getWBSElementID());
		copyDiffCost.setIsSubCost(fromDiff.getIsSubCost());
	}

	/**
	 * Creates the simulation table only once per instance, so amounts recorded while settling
	 * earlier objects stay available to later ones.
	 */
	private void initSettleObjTable() throws Throwable {
		if (this.settleObjTable == null) {
			this.settleObjTable = new DataTable();
			ColumnInfo column = new ColumnInfo("SettleObjID", 1010);
			this.settleObjTable.addColumn(column);
			column = new ColumnInfo("CostElementID", 1010);
			this.settleObjTable.addColumn(column);
			column = new ColumnInfo("ItemMoney", 1005);
			this.settleObjTable.addColumn(column);
			column = new ColumnInfo("CurrencyID", 1010);
			this.settleObjTable.addColumn(column);
			column = new ColumnInfo("BusinessAreaID", 1010);
			this.settleObjTable.addColumn(column);
			column = new ColumnInfo("FunctionalAreaID", 1010);
			this.settleObjTable.addColumn(column);
			column = new ColumnInfo("ProfitCenterID", 1010);
			this.settleObjTable.addColumn(column);
		}
	}
}
