package com.vellelia.erp.co.ml;
import com.vellelia.erp.billentity.CO_ActualCostingExecute;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLExecuteLog;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_ActualCostingExecuteRecord;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MLExecuteLogDetail;
import com.vellelia.erp.billentity.ECO_MLSortMaterial;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_SetRevalConDisable;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.graph.ListGraphNode;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.struct.ByOrderProduceInfo;
import com.vellelia.erp.co.ml.struct.COProductRateUtil;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class NewMaterialLedger extends EntityContextAction {
	public NewMaterialLedger(RichDocumentContext _context) {
		super(_context);
	}

	public static final String JOIN = "-";
	public static final String RN = "\r\n";
	private static int scale = 8; // 生成价格的精度
	private static final int ERPPRECISION = 2; // ERP小数位数
	private static final BigDecimal CRICLERATE = BigDecimal.valueOf(0.00001);

	private BigDecimal tolerance = new BigDecimal("0.01");

	private boolean isNoChangeSplit = false;

	private boolean checkNegPrice = false;

	private boolean fallbackOnNegative = false;

	public static final Boolean ISEXCU = true;

	public static final String VNJOIN = "_";

	public HashMap<Long, Long> PPOrderValuationTypeID = new HashMap<Long, Long>();

	public HashMap<String, String> PPPlantMaterialValuationTypeID = new HashMap<String, String>();

	public HashMap<String, MLIorOQtyAndMoney> materialLedgerIorOQtyAndMoney = new HashMap<String, MLIorOQtyAndMoney>();

	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>();

	private HashMap<String, List<DiffStructure>> byOrderDiffs = new HashMap<String, List<DiffStructure>>();

	private List<CO_MaterialLedger> materialLedgers = new ArrayList<CO_MaterialLedger>();

	private HashMap<String, MaterialInf> materialInfMap = new HashMap<String, MaterialInf>();

	public HashMap<String, ByOrderProduceInfo> materialHadByOrderProduceInfos = new HashMap<String, ByOrderProduceInfo>();

	private Long currentTreeID = 0l;

	private int circleCount;

	EntityContextAction contextAction = null;

	CO_MLExecuteLog executeLog = null;

	public HashMap<String, CO_MaterialLedger> wipFTMoney = new HashMap<String, CO_MaterialLedger>();

	BusinessLockManagement lockManager = null;

	private HashMap<Long, GraphNode> graphNodes = new HashMap<Long, GraphNode>();

	private HashMap<String, List<ECO_MaterialLedgerDtl>> materialLedgerDtlMap = new HashMap<String, List<ECO_MaterialLedgerDtl>>();

	private HashMap<String, CO_MaterialLedger> ledgerByKey = new HashMap<String, CO_MaterialLedger>();

	private HashMap<String, ECO_MLCostStructureDtl> costDtlByKey = new HashMap<String, ECO_MLCostStructureDtl>();
	private HashMap<String, ECO_MaterialLedgerDtl> dtlByKey = new HashMap<String, ECO_MaterialLedgerDtl>();

	private List<ECO_MaterialLedgerDtl> materialLedgerDtls;
	private List<ECO_MaterialLedgerDtl> msDtls;

	private HashMap<String, ECO_MLCRF> crfByKey = new HashMap<String, ECO_MLCRF>();

	private HashMap<String, COProductRateUtil> coProductRateMap = new HashMap<String, COProductRateUtil>();

	public static final int COSTCOUNT = 80;

	private int levelCounter = 0;

	public static final int CIRCLECOUNT = 99;

	private boolean isCircleFlag = false;

	private HashMap<String, PlantMaterialID> circlePlantMaterialIDMap = new HashMap<String, PlantMaterialID>();

	// 保存循环计算参数信息
	private ML_CalcuConstant calcuConstant = null;

	private HashMap<Long, MLCalWip> mlCalWipMap = new HashMap<Long, MLCalWip>();

	private List<ECO_CKMLCRWIP> ckmlcrWips = new ArrayList<ECO_CKMLCRWIP>();

	private HashMap<String, ECO_CKMLCRWIP> crWipByKey = new HashMap<String, ECO_CKMLCRWIP>();

	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();

	private boolean ignoreStockAdjust = false;

	private List<Long> activePlantIDs = new ArrayList<Long>();

	private HashMap<String, PlantMaterialID> plantMaterialByKey = new HashMap<String, PlantMaterialID>();

	private List<String> disabledOrgProcessCategories = new ArrayList<String>();

	Hashtable<String, ECO_CKMLCRWIP> ckmlcrWipTable = new Hashtable<String, ECO_CKMLCRWIP>();

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void execute(Object document, String paramString) throws Throwable {
		printStepLog("\u7269\u6599\u8d26\u5f00\u59cb\u8ba1\u7b97");
		CO_ActualCostingExecute ri = loadExecuteEntity(this.getDocument(), document, paramString);
		this.lockManager = new BusinessLockManagement(_context, ri.document, "CO_ActualCostingExecute");
		this.materialHadByOrderProduceInfos.clear();

		this.calcuConstant = new ML_CalcuConstant(_context, ri);

		Long costingRunID = ri.getCostingRunID();
		Long[] plantIDs = this.getPlantIDs(costingRunID);
		int fiscalYear = ri.getFiscalYear();
		int fiscalPeriod = ri.getFiscalPeriod();
		// Periods are encoded as year * 1000 + period, so period 7 of year N becomes N007 and
		// values sort by year, then period. Periods must stay below 1000 for this to hold.
		int currentFiscalPeriod = fiscalYear * 1000 + fiscalPeriod;
		this.ignoreStockAdjust = ri.getIsStockOverCheck() == 1;
		this.isNoChangeSplit = ri.getIsNoChangeSplit() == 1;
		this.fallbackOnNegative = ri.getIsAltPriceStrategy() == 1;
		this.checkNegPrice = ri.getIsCutCircleConnect() == 1;
		int previousFiscalYearPeriodID = this.calcuConstant.getPrevoiousFiscalYearPeriodID();

		// Operate code "20" decides which status mapping finishExecuteLog applies to the costing
		// run. The log is built in its own mid context, created here on first call only.
		this.initExecuteLog(ri, "20");

		// Loaded before the try block because the finally block passes it to finishExecuteLog,
		// which saves its status even when the calculation fails.
		CO_CostingRun costingRuninfo = CO_CostingRun.load(contextAction.getMidContext(), costingRunID);
		printStepLog("\u7269\u6599\u8d26\u521d\u59cb\u5316\u53d8\u91cf");
		try {

			// 加锁
			this.lockManager.addLock("CO_ActualCostingExecute", "CO_ActualCostingExecute",
					new Long[] { this.getClientID(), costingRunID, VarUtil.toLong(currentFiscalPeriod) }, "\u7269\u6599\u8d26\u8ba1\u7b97", "W");

			// 检查是否已经结算
			List<ECO_ActualCostingExecuteRecord> eachExecuteRecords = ECO_ActualCostingExecuteRecord.loader(this.getMidContext())
					.CostingRunID(costingRunID).FiscalYearPeriod(currentFiscalPeriod).IsReserve(0).loadList();
			// Any non-reversed execute record for this run and period blocks recalculation, so
			// settled results are never overwritten by a new run.
			if (eachExecuteRecords != null && eachExecuteRecords.size() > 0) {
				this.throwLogError("\u6b64\u6210\u672c\u6838\u7b97\u5df2\u7ecf\u7ed3\u7b97\u8fc7,\u8bf7\u51b2\u9500\u540e\u518d\u91cd\u65b0\u8ba1\u7b97.");
			}

			this.loadCostingRunSettings(costingRunID);

			this.checkPeriodStatus(currentFiscalPeriod, plantIDs);

			// Every disabled material is logged as a detail before the single error is thrown, so
			// the log lists all of them rather than only the first.
			checkMaterialStatusDelete(plantIDs, currentFiscalPeriod);

			// 删除结果集
			this.deleteCalcResult(currentFiscalPeriod, plantIDs, costingRunID);

			// 加载已启用物料账的工厂
			this.loadActivePlantIDs(plantIDs);

			// 获取已禁用的过程类别
			this.loadDisabledOrgProcessCategories();

			// 生成联副产品成本率
			this.genCoProductRate(currentFiscalPeriod, plantIDs);

			NewGraph newGraph = new NewGraph();

			printStepLog("\u7269\u6599\u8d26\u5220\u9664\u7ed3\u679c\u68c0\u67e5\u6570\u636e");
			LinkedList<ListGraphNode> listGraphs = this.buildMaterialGraph(plantIDs, currentFiscalPeriod, newGraph);

			// 定义排序
			printStepLog("\u7269\u6599\u8d26\u786e\u5b9a\u8ba1\u7b97\u987a\u5e8f");
			List<PlantMaterialID> materialIds = this.getGraphPlantMaterialIDs(newGraph);
			// With no plant/material nodes there is nothing to value. The period status is still
			// set to "40" and the method returns, and the finally block still unlocks and saves
			// the log.
			if (materialIds == null || materialIds.size() == 0) {
				NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIDs, fiscalYear, fiscalPeriod,
						TypeConvertor.toString("40"));
				return;
			}

			this.loadByOrderProduceInfos(materialIds, previousFiscalYearPeriodID);
			List<DiffStructure> diffs = this.buildSettleDiffs(plantIDs, fiscalYear, fiscalPeriod);
			// First pass runs with the multi-level flag false. Its results feed both buildMsDiffs
			// and the multi-level pass below.
			List<DiffStructure> difStructuresSingle = this.computeDiffStructures(currentFiscalPeriod, materialIds, diffs, newGraph, false,
					listGraphs);
			printStepLog("\u5355\u5c42\u8ba1\u7b97\u5b8c\u6bd5");
			this.buildMsDiffs(plantIDs, fiscalYear, fiscalPeriod, difStructuresSingle);

			// 多层处理
			List<DiffStructure> diffsAll = new ArrayList<DiffStructure>();
			diffsAll.addAll(difStructuresSingle);
			List<DiffStructure> difStructures = this.computeDiffStructures(currentFiscalPeriod, materialIds, diffsAll, newGraph, true,
					listGraphs);
			printStepLog("\u7269\u6599\u8d26\u591a\u5c42\u8ba1\u7b97\u5b8c\u6bd5");
			// Single-level and multi-level differences are processed together in one call, so both
			// reach each plant/material.
			List<DiffStructure> allDiffStructures = new ArrayList<DiffStructure>(difStructuresSingle);
			// 汇总单层与多层的差异
			allDiffStructures.addAll(difStructures);
			this.processPlantMaterials(currentFiscalPeriod, materialIds, allDiffStructures);
			// 保存 物料账 节点处理顺序日志。包含 物料/工厂/销售订单行/循环层级/节点序号
			this.saveSortMaterials(listGraphs);

			this.collectLedgersWithDifference();

			printStepLog("\u7269\u6599\u8d26\u5199\u65e5\u5fd7\u5b8c\u6bd5");
			this.saveCalcResults(fiscalYear, fiscalPeriod, plantIDs);
			printStepLog("\u7269\u6599\u8d26\u4fdd\u5b58\u5b8c\u6bd5");

			// Run only after saveCalcResults and before the status is set. On failure the caches
			// are not cleared here.
			materialIds.clear();
			difStructuresSingle.clear();
			allDiffStructures.clear();
			this.clearCaches();
			NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIDs, fiscalYear, fiscalPeriod,
					TypeConvertor.toString("40"));
		} catch (Exception e) {
			// The note falls back to the exception's toString when there is no message.
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				this.executeLog.setNotes(e.getMessage());
			} else {
				this.executeLog.setNotes("\u7a0b\u5e8f\u5f02\u5e38\uff1a" + e.toString());
			}
			// finishExecuteLog adds this count to the type-20 details. Any failure therefore gives
			// an error count above zero, and for operate "20" the costing run status becomes "11".
			this.executeLog.setErrorNumber(1);
			// Rethrown after recording, so the caller still sees the failure. The finally block
			// still commits the log.
			throw e;
		} finally {
			this.lockManager.unLock();
			this.finishExecuteLog(costingRuninfo, paramString);
		}
	}

	// 打印日志
	private void printStepLog(String messages) throws Throwable {
		// Date-time format pattern, not a regular expression.
		String regex = "yyyy-MM-dd HH:mm:ss";
		String nowTimeStr = ERPDateUtil.format(ERPDateUtil.getNowTime(), regex);
		System.out.println("----------------------------------" + messages + nowTimeStr);
	}

	private void loadActivePlantIDs(Long[] plantIDs) throws Throwable {

		SqlString sql = new SqlString();
		// Keeps only plants whose company code has an active material-ledger entry with IsActive =
		// 1.
		sql.append("select a.OID,a.CompanyCodeID from BK_Plant a inner join ECO_ActiveMaterialLedger b on "
				+ " a.CompanyCodeID=b.CompanyCodeID where a.OID in " + " (").append(this.getIntString(plantIDs)).append(") and b.")
				.append("IsActive").append("=1");
		DataTable resultSet = this.getResultSet(sql);
		if (resultSet != null && resultSet.size() > 0) {
			resultSet.beforeFirst();
			while (resultSet.next()) {
				Long plantID = resultSet.getLong("OID");
				// A plant is added once even if several rows return it.
				if (!this.activePlantIDs.contains(plantID)) {
					this.activePlantIDs.add(plantID);
				}
			}
		}
	}

	private void loadDisabledOrgProcessCategories() throws Throwable {
		Long clientID = this.getClientID();

		List<ECO_SetRevalConDisable> dbes = ECO_SetRevalConDisable.loader(this.getMidContext()).ClientID(clientID)
				.IsDisable(1).loadList();

		if (dbes != null) {
			for (ECO_SetRevalConDisable eco_SetRevalConDisable : dbes) {
				String orgProcessCategory = eco_SetRevalConDisable.getOrgProcessCategory();
				// Each category is kept once, whatever the number of matching rows.
				if (!this.disabledOrgProcessCategories.contains(orgProcessCategory)) {
					this.disabledOrgProcessCategories.add(orgProcessCategory);
				}
			}
		}
	}

	// 保存 物料账 节点处理顺序日志。包含 物料/工厂/销售订单行/循环层级/节点序号
	private void saveSortMaterials(LinkedList<ListGraphNode> listGraphs) throws Throwable {

		if (null != listGraphs) {
			for (ListGraphNode listGraphNode : listGraphs) {
				for (GraphNode graphNode : listGraphNode.circlePlantMaterialID) {
					ECO_MLSortMaterial entity = this.executeLog.newECO_MLSortMaterial();
					entity.setMaterialID(graphNode.plantMaterialID.materialID);
					entity.setMLLevel(VarUtil.toString(listGraphNode.getLevel()));
					entity.setPlantID(graphNode.plantMaterialID.plantID);
					entity.setSaleOrderBillID(graphNode.plantMaterialID.salesOrderID);
					entity.setSalesOrderDtlID(graphNode.plantMaterialID.salesOrderDtlID);
					entity.setSalesOrderItemNumber(graphNode.plantMaterialID.salesOrderItemNumber);
					// The sequence is taken from the number of rows already in the collection, so
					// rows are numbered in creation order across all graphs.
					entity.setSequence(this.executeLog.eco_mLSortMaterials().size());
					entity.setValuationTypeID(graphNode.plantMaterialID.ValuationTypeID);
					entity.setWBSElementID(graphNode.plantMaterialID.wbsID);
					entity.setCircleNumber(VarUtil.toString(listGraphNode.getCircleLevel()));
					entity.setTreeID(VarUtil.toString(listGraphNode.getTreeID()));
					entity.setCircleCalcNum(graphNode.plantMaterialID.circleCount);
					PlantMaterialID plantMaterialID = graphNode.plantMaterialID;
					entity.setDiffMoney_C_M(plantMaterialID.diffMoney_c_m);
					entity.setDiffMoney_C_S(plantMaterialID.diffMoney_c_s);
					entity.setDiffMoney_I_M(plantMaterialID.diffMoney_i_m);
					entity.setDiffMoney_I_S(plantMaterialID.diffMoney_i_s);
					entity.setInQuantity(plantMaterialID.inQuantity);
					entity.setInStockMoney(plantMaterialID.inStockMoney);
					entity.setOutQuantity(plantMaterialID.outQuantity);
					entity.setOutStockMoney(plantMaterialID.outStockMoney);
					entity.setStockMoney(plantMaterialID.stockMoney);
					entity.setStockMoney_C(plantMaterialID.StockMoney_c);
					entity.setStockQuantity(plantMaterialID.stockQuantity);
					entity.setStockQuantity_C(plantMaterialID.stockQuantity_c);
					entity.setSumChangeMoney(plantMaterialID.sumChangeMoney);
					// Price is (stock money + summed change money) / stock quantity to 8 places,
					// half-up. For example (1000 + 50) / 300 = 3.50000000. It is skipped at zero
					// quantity, where divide would throw ArithmeticException.
					if (plantMaterialID.stockQuantity.compareTo(BigDecimal.ZERO) != 0) {
						entity.setPrice(plantMaterialID.stockMoney.add(plantMaterialID.sumChangeMoney).divide(plantMaterialID.stockQuantity, scale,
								BigDecimal.ROUND_HALF_UP));
					}
					// Balance is stock quantity minus out quantity; it may be negative.
					entity.setBalanceQty(plantMaterialID.stockQuantity.subtract(plantMaterialID.outQuantity));
				}
			}
		}
	}

	// 将未读取的差异计入对应的父节点物料
	private void applyDiffStructures(List<DiffStructure> diffs, List<GraphNode> graphNodes) throws Throwable {
		// Nodes are keyed by UUID. If two nodes share a UUID, the later one wins.
		HashMap<String, GraphNode> graphNodeMap = new HashMap<String, GraphNode>();
		for (GraphNode graphNode : graphNodes) {
			graphNodeMap.put(graphNode.plantMaterialID.getUUID(), graphNode);
		}

		for (DiffStructure diff : diffs) {
			PlantMaterialID plantMaterialID = null;
			String targetUUID = PlantMaterialID.getParentUUID(diff);
			// Only differences not yet marked read whose parent node is in this node list are
			// posted. All others are ignored here.
			if (!diff.isReaded && graphNodeMap.containsKey(targetUUID)) {
				if (this.circlePlantMaterialIDMap.containsKey(targetUUID)) {
					plantMaterialID = this.circlePlantMaterialIDMap.get(targetUUID);
				}
				// "MS" marks a multi-step difference, "ST" a single-step one, on the
				// price-difference ledger.
				String stType = diff.isMultiStep ? "MS" : "ST";

				plantMaterialID.addMLMoney(diff.diffMoney, diff.isMultiStep, 3);
				this.addPriceDiffLedger(diff.fiscalYearPeriod, diff.tgtPlantID, diff.tgtMaterialID, diff.parentValuationTypeID,
						diff.parentWbsID, diff.parentSalesOrderID, diff.parentSalesOrderDtlID, diff.parentSalesOrderItemNumber, diff.diffMoney,
						stType, diff.SpecialIdentity, plantMaterialID, "20");
			}
		}
	}

	// 获取最终的工厂、物料组合列表
	private LinkedList<PlantMaterialID> getGraphPlantMaterialIDs(NewGraph graph) throws Throwable {
		LinkedList<PlantMaterialID> results = new LinkedList<PlantMaterialID>();

		// A null node array yields an empty list, which execute treats as nothing to calculate.
		if (null != graph.arrNodes) {
			for (GraphNode node : graph.arrNodes) {
				results.add(node.plantMaterialID);
			}
		}
		return results;
	}

	// 检查本期物料账中的物料是否已失效
	public void checkMaterialStatusDelete(Long[] plantIDs, int fiscalYearPeriod) throws Throwable {
		String condPlantID = this.getIntString(plantIDs);
		SqlString sql = new SqlString()
				.append("select distinct x.MaterialID,x.PlantID,d.Enable from ECO_MaterialLedgerDtl x"
						+ " left join bk_material d on x.materialid=d.Oid where  ")
				.append(" x.FiscalYearPeriod=").appendPara(fiscalYearPeriod).append(" and x.plantid in(")
				.append(SqlStringUtil.genMultiParameters(condPlantID)).append(")");

		boolean hasdeleted = false;
		DataTable resultSet = this.getMidContext().getResultSet(sql);
		resultSet.beforeFirst();
		while (resultSet.next()) {
			Long MaterialID = resultSet.getLong("MaterialID");
			Long PlantID = resultSet.getLong("PlantID");
			int Enable = resultSet.getInt("Enable");
			// Enable comes from a left join on the material master. Any value other than 1 counts
			// as disabled.
			if (Enable != 1) {
				hasdeleted = true;
				this.createLogDetail("\u7269\u6599\u65e0\u6548,\u8bf7\u6062\u590d\u540e\u518d\u8ba1\u7b97", 20, 0, MaterialID, PlantID);
			}
		}
		if (hasdeleted) {
			this.throwLogError("\u7269\u6599\u8d26\u8ba1\u7b97\u8fc7\u7a0b\u4e2d\u6709\u7269\u6599\u5df2\u5220\u9664,\u8bf7\u6062\u590d\u540e\u518d\u505a\u76f8\u5e94\u64cd\u4f5c,\u5177\u4f53\u7269\u6599\u67e5\u770b\u65e5\u5fd7\u660e\u7ec6.");
		}
	}

	private void throwLogError(String message) throws Throwable {
		// The message is stored as the log note before throwing, so it is committed with the log
		// in finishExecuteLog.
		if (this.executeLog != null) {
			this.executeLog.setNotes(message);

			throw new Exception(message);
		}
	}

	private ECO_MLExecuteLogDetail createLogDetail(String Message, int errorType, int ProcessNum, PlantMaterialID tempPMID)
			throws Throwable {
		return this.createLogDetail(TypeConvertor.toString(tempPMID.level), TypeConvertor.toString(tempPMID.circleLevel), Message,
				errorType, ProcessNum, tempPMID.materialID, tempPMID.plantID, tempPMID.salesOrderID, tempPMID.salesOrderDtlID,
				tempPMID.salesOrderItemNumber, tempPMID.ValuationTypeID, tempPMID.wbsID);
	}

	private ECO_MLExecuteLogDetail createLogDetail(String Message, int errorType, int ProcessNum, Long MaterialID, Long PlantID)
			throws Throwable {
		// Materials logged without graph context get blank level and circle number and zero for
		// all order, valuation and WBS keys.
		return this.createLogDetail("", "", Message, errorType, ProcessNum, MaterialID, PlantID, 0l, 0l, 0, 0l, 0l);
	}

	private ECO_MLExecuteLogDetail createLogDetail(String MLLevel, String CircleNumber, String Message, int errorType, int ProcessNum,
			Long MaterialID, Long PlantID, Long SaleOrderBillID, Long SalesOrderDtlID, int SalesOrderItemNumber, Long ValuationTypeID,
			Long WBSElementID) throws Throwable {
		ECO_MLExecuteLogDetail detail = this.executeLog.newECO_MLExecuteLogDetail();
		detail.setCircleNumber(CircleNumber);
		detail.setErrorMessage(Message);
		detail.setErrorType(errorType);
		detail.setMaterialID(MaterialID);
		detail.setMLLevel(MLLevel);
		detail.setPlantID(PlantID);
		detail.setSaleOrderBillID(SaleOrderBillID);
		detail.setSalesOrderDtlID(SalesOrderDtlID);
		detail.setSalesOrderItemNumber(SalesOrderItemNumber);
		// The sequence follows the current detail count, in creation order.
		detail.setSequence(this.executeLog.eco_mLExecuteLogDetails().size());
		detail.setValuationTypeID(ValuationTypeID);
		detail.setWBSElementID(WBSElementID);
		detail.setProcessNum(ProcessNum);
		return detail;
	}

	private void initExecuteLog(CO_ActualCostingExecute ri, String Operate) throws Throwable {
		// Runs only once per instance. Later calls keep the first log and context.
		if (this.contextAction == null) {
			RichDocumentContext currentContext = this.getMidContext().newMidContext();
			this.contextAction = new EntityContextAction(currentContext);
			this.executeLog = (CO_MLExecuteLog) this.contextAction.newBillEntity(CO_MLExecuteLog.class);

			RichDocument doc = this.executeLog.document;
			CO_MLExecuteLog entity = this.executeLog;
			String documentNumber = DocumentNumberUtil.getDocNumber(currentContext, doc, "DocumentNumber");
			this.executeLog.setDocumentNumber(documentNumber);

			this.executeLog.setCostingRunID(ri.getCostingRunID());
			this.executeLog.setFiscalPeriod(ri.getFiscalPeriod());
			this.executeLog.setFiscalYear(ri.getFiscalYear());
			// Same year * 1000 + period encoding as in execute.
			this.executeLog.setFiscalYearPeriod(ri.getFiscalYear() * 1000 + ri.getFiscalPeriod());
			this.executeLog.setCreateDateTime(ERPDateUtil.getNowTime());
			this.executeLog.setBillDate(ERPDateUtil.getNowTime());
			this.executeLog.setOperate(Operate);
			this.executeLog.setStartDateTime(ERPDateUtil.getNowTime());
			// The company code is set only for a positive costing run ID.
			if (ri.getCostingRunID() > 0) {
				ECO_CostingRun costingRuninfo = ECO_CostingRun.load(this.getMidContext(), ri.getCostingRunID());
				this.executeLog.setCompanyCodeID(costingRuninfo.getCompanyCodeID());
			}
		}
	}

	private void finishExecuteLog(CO_CostingRun costingRuninfo, String paramString) throws Throwable {
		try {
			this.executeLog.setEndDateTime(ERPDateUtil.getNowTime());

			int msgNumber = 0;
			int errorNumber = this.executeLog.getErrorNumber();
			int warnNumber = 0;

			// Detail types are counted as 30 message, 20 error and 10 warning. Other types are not
			// counted. Errors add to any count already set on the log.
			for (ECO_MLExecuteLogDetail detail : this.executeLog.eco_mLExecuteLogDetails())
				if (detail.getErrorType() == 30) {
					msgNumber++;
				} else if (detail.getErrorType() == 20) {
					errorNumber++;
				} else if (detail.getErrorType() == 10) {
					warnNumber++;
				}

			this.executeLog.setErrorNumber(errorNumber);
			this.executeLog.setWarnNumber(warnNumber);
			this.executeLog.setMsgNumber(msgNumber);

			// For operate "20": with no errors or warnings the status is "30" and the log is
			// linked; with errors it is "11" and the log is not linked; with warnings only it is
			// "20" and the log is linked.
			if (this.executeLog.getOperate().equalsIgnoreCase("20")) {
				if (errorNumber == 0 && warnNumber == 0) {
					costingRuninfo.setMLStatus("30");
					costingRuninfo.setExecuteLogID(this.executeLog.getOID());
				} else if (errorNumber > 0) {
					costingRuninfo.setMLStatus("11");
				} else if (warnNumber > 0) {
					costingRuninfo.setMLStatus("20");
					costingRuninfo.setExecuteLogID(this.executeLog.getOID());
				}
			}
			// For operate "30", any error or warning gives "40", otherwise "50".
			if (this.executeLog.getOperate().equalsIgnoreCase("30")) {
				if (errorNumber == 0 && warnNumber == 0) {
					costingRuninfo.setMLStatus("50");
				} else {
					costingRuninfo.setMLStatus("40");
				}
			}
			// For operate "40", any error or warning gives "60", otherwise "70".
			if (this.executeLog.getOperate().equalsIgnoreCase("40")) {
				if (errorNumber == 0 && warnNumber == 0) {
					costingRuninfo.setMLStatus("70");
				} else {
					costingRuninfo.setMLStatus("60");
				}
			}

			// A background record is written only when a parameter string was passed. The document
			// is first set to normal.
			if (paramString != null) {
				this.executeLog.document.setNormal();
				ERPBackgroundUtils.SaveBackgroundRecord(this.executeLog.document.getContext(), paramString, "CO_MLExecuteLog",
						this.executeLog.getOID(), this.executeLog.getDocumentNumber());
			}

			// Log and costing run are saved and committed in the log's own context. The context is
			// closed in the finally block even if a save fails.
			this.contextAction.save(this.executeLog);
			this.contextAction.save(costingRuninfo);
			this.contextAction.getMidContext().commit();
		} finally {
			this.contextAction.getMidContext().close();
		}
	}
}
