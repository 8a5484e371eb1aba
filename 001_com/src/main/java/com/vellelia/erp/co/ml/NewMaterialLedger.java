/*
 * Computes, settles and reverses material-ledger price differences for one costing run and fiscal
 * period. execute loads the period's ledger lines into a NewGraph of plant/material nodes and
 * sorts them into levels and cycle groups. It then makes two passes through computeDiffStructures,
 * ST first and MS second, and each pass pushes a node's difference to the products built from it,
 * to its consumers, to cost objects, or onto unassigned VN/ZN lines. State lives in instance maps
 * keyed by PlantMaterialID UUID strings (dtlByKey, ledgerByKey, crfByKey, costDtlByKey and
 * others), so the steps inside execute depend on their order. Each public operation writes its
 * outcome to a CO_MLExecuteLog that initExecuteLog opens in a separate context and
 * finishExecuteLog commits.
 */
package com.vellelia.erp.co.ml;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.GLVchFmMLSettle;
import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_ActualCostingExecute;
import com.vellelia.erp.billentity.CO_CKMLCRWIP;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLExecuteLog;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.CO_MaterialLedgerPriceAnalyse;
import com.vellelia.erp.billentity.ECO_ActualCostingExecuteRecord;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_CostingRunDtl;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MLExecuteLogDetail;
import com.vellelia.erp.billentity.ECO_MLExecuteLogHead;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MLSettleHead;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.ECO_MLSortMaterial;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_SetRevalConDisable;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EMM_ActivateSplitValuation;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.graph.GraphAllocatePlantInfo;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.graph.ListGraphNode;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.struct.ByOrderProduceInfo;
import com.vellelia.erp.co.ml.struct.COProductRateUtil;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MLApportStructureDetail;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.co.ml.voucher.GenMLSettleVoucher;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContext;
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Builds on EntityContextAction for loading, saving and SQL. Each of execute, settle and reverse
 * has a boolean overload that either runs the work inline or schedules it as a background task,
 * which rebuilds the document from JSON through loadExecuteEntity.
 */
public class NewMaterialLedger extends EntityContextAction {
	public NewMaterialLedger(RichDocumentContext _context) {
		super(_context);
	}

	public static final String JOIN = "-";
	public static final String RN = "\r\n";
	/**
	 * Digits kept when splitMoney, allocateShare and the PriceDifference writes divide or round.
	 * computeDiffStructures sets it to 2 for acyclic nodes and ST cycle groups and to 8 for MS
	 * cycle groups. The value in force therefore depends on the last group processed, and later
	 * helpers such as saveSortMaterials read whatever was set last.
	 */
	private int scale = 8; // 生成价格的精度
	private static final int ERPPRECISION = 2; // ERP小数位数
	/**
	 * Threshold used by isCircleSettled. When isCircleFlag is true and diffMoney_i_m is non-zero,
	 * the ratio of the latest split to diffMoney_i_m is rounded to 5 places. A ratio at or below
	 * 0.00001 counts the split as settled.
	 */
	private static final BigDecimal CRICLERATE = BigDecimal.valueOf(0.00001);

	/**
	 * isCircleSettled also accepts a split as finished when the rounded amount before the split
	 * and the rounded split are both exactly this 0.01.
	 */
	private BigDecimal tolerance = new BigDecimal("0.01");

	/**
	 * Taken from the IsNoChangeSplit flag in execute. When true, distributeDifference books a new
	 * cost-object share through addPriceDiffLedger with type 100 (settle item RN) instead of
	 * creating its own VN line. It also stops disabled categories from being collapsed onto
	 * account 0.
	 */
	private boolean isNoChangeSplit = false;

	/**
	 * Taken from IsCutCircleConnect in execute. When true, isUnassignedDiff and
	 * getUnassignedReason also treat a target whose PlantMaterialID is already flagged isNegPrice
	 * as unassignable, with reason 80.
	 */
	private boolean checkNegPrice = false;

	/**
	 * Taken from IsAltPriceStrategy in execute. When true, processStockChange reacts to a negative
	 * average price by looking for a positive fallback price (in-price, period-end price, then
	 * last purchase price). Otherwise it passes nothing on from that node.
	 */
	private boolean fallbackOnNegative = false;

	public static final Boolean ISEXCU = true;

	public static final String VNJOIN = "_";

	/**
	 * Maps each production order ID of a VF line to the parent valuation type used for its edges.
	 * The value is 0 unless split valuation is active and the order is present in graphNodes.
	 */
	public HashMap<Long, Long> PPOrderValuationTypeID = new HashMap<Long, Long>();

	/**
	 * Used as a set of node UUIDs (key equals value) for nodes with a BF receipt line or a WIP
	 * voucher head. processSubMaterialDiff books a difference as unassigned with reason 50 when
	 * the parent is missing here.
	 */
	public HashMap<String, String> PPPlantMaterialValuationTypeID = new HashMap<String, String>();

	/**
	 * Per node UUID, buildMaterialGraph adds the quantities, values and differences of VN, ZU and
	 * ZZ lines here. loadByOrderProduceInfos turns them into the in/out figures of each node's
	 * stock picture.
	 */
	public HashMap<String, MLIorOQtyAndMoney> materialLedgerIorOQtyAndMoney = new HashMap<String, MLIorOQtyAndMoney>();

	/**
	 * Maps a WIP component's UUID to placeholder structures that tie it to the product of its
	 * production order. allocateNodeDiff merges them into the WIP step. If a node's key is
	 * present, the node is not handed straight to allocateMaterialDiff, and processSubMaterialDiff
	 * does not book it as unassigned.
	 */
	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>();

	/**
	 * Maps a consumer node's UUID to its VF consumption rows, with one row per co-product when a
	 * rate exists. allocateNodeDiff walks these rows to pass the node's difference up to the
	 * products built from it.
	 */
	private HashMap<String, List<DiffStructure>> byOrderDiffs = new HashMap<String, List<DiffStructure>>();

	private List<CO_MaterialLedger> materialLedgers = new ArrayList<CO_MaterialLedger>();

	/**
	 * Price type and price determination per UUID, filled by loadMaterialInfos from EBEW, QBEW and
	 * valuation-area rows. getMaterialInf falls back to the plain plant/material key, then to type
	 * S with determination 0.
	 */
	private HashMap<String, MaterialInf> materialInfMap = new HashMap<String, MaterialInf>();

	/**
	 * Stock picture per node UUID (current, in and out quantities and values) from
	 * loadByOrderProduceInfos. allocateNodeDiff does nothing for a node that has no entry here.
	 */
	public HashMap<String, ByOrderProduceInfo> materialHadByOrderProduceInfos = new HashMap<String, ByOrderProduceInfo>();

	private Long currentTreeID = 0l;

	/**
	 * Maximum rounds per cycle group, read from the costing run and set to 99 when not positive. A
	 * node whose circleCount reaches it books its remaining difference as an unassigned VN line.
	 */
	private int circleCount;

	/**
	 * Separate context created by initExecuteLog. Because the log and the costing-run status are
	 * saved and committed through it, they persist even when the main work throws.
	 */
	EntityContextAction contextAction = null;

	CO_MLExecuteLog executeLog = null;

	/**
	 * Ledgers keyed by GUID. collectLedgersWithDifference adds to the saved list those whose first
	 * detail has a non-zero price difference.
	 */
	public HashMap<String, CO_MaterialLedger> wipFTMoney = new HashMap<String, CO_MaterialLedger>();

	BusinessLockManagement lockManager = null;

	/**
	 * Maps a production order ID to its GraphNode, loaded by loadGraphNodes. buildMaterialGraph
	 * reads it for a VF line's parent valuation type and for the product key of a WIP voucher
	 * head.
	 */
	private HashMap<Long, GraphNode> graphNodes = new HashMap<Long, GraphNode>();

	private HashMap<String, List<ECO_MaterialLedgerDtl>> materialLedgerDtlMap = new HashMap<String, List<ECO_MaterialLedgerDtl>>();

	/**
	 * Generated ledger documents, keyed by the same hashes as dtlByKey and by WIP voucher keys.
	 * addToCrf needs the ledger here to create a CRF row for a key that has none yet; an
	 * unregistered key makes it throw.
	 */
	private HashMap<String, CO_MaterialLedger> ledgerByKey = new HashMap<String, CO_MaterialLedger>();

	/**
	 * Cost-structure rows keyed by detail key, split type and layer mark. saveCostStructure with
	 * update2DB true reuses rows already registered here instead of generating new ones.
	 */
	private HashMap<String, ECO_MLCostStructureDtl> costDtlByKey = new HashMap<String, ECO_MLCostStructureDtl>();
	/**
	 * Generated ledger detail rows keyed by node UUID plus category, disposition and type or
	 * reason. Repeated amounts for the same target are added into one row instead of creating new
	 * documents.
	 */
	private HashMap<String, ECO_MaterialLedgerDtl> dtlByKey = new HashMap<String, ECO_MaterialLedgerDtl>();

	private List<ECO_MaterialLedgerDtl> materialLedgerDtls;
	private List<ECO_MaterialLedgerDtl> msDtls;

	/**
	 * CRF rows keyed by detail key plus "-ST" or "-MS". addToCrf adds into the row found here, and
	 * savePriceDiffWithReuse can overwrite it.
	 */
	private HashMap<String, ECO_MLCRF> crfByKey = new HashMap<String, ECO_MLCRF>();

	/**
	 * Co-product rate data keyed by plant, main product and version. genCoProductRate replaces the
	 * whole map, and buildMaterialGraph reads it to split VF consumption over co-products.
	 */
	private HashMap<String, COProductRateUtil> coProductRateMap = new HashMap<String, COProductRateUtil>();

	public static final int COSTCOUNT = 80;

	/**
	 * Highest LocationNo over all cost components, set by loadCostingRunSettings.
	 * distributeAmounts fills only this many positions in each 20-slot block; with 0 every
	 * position stays 0.
	 */
	private int levelCounter = 0;

	public static final int CIRCLECOUNT = 99;

	private boolean isCircleFlag = false;

	/**
	 * Holds the first PlantMaterialID object seen for each UUID in allocateNodeDiff.
	 * applyDiffStructures and settleWipDifferences reach the node's shared money buckets through
	 * it.
	 */
	private HashMap<String, PlantMaterialID> circlePlantMaterialIDMap = new HashMap<String, PlantMaterialID>();

	// 保存循环计算参数信息
	private ML_CalcuConstant calcuConstant = null;

	/**
	 * WIP voucher holders keyed by production order ID, built in buildMaterialGraph.
	 * settleWipDifferences skips a difference whose productID has no entry here.
	 */
	private HashMap<Long, MLCalWip> mlCalWipMap = new HashMap<Long, MLCalWip>();

	/**
	 * CR WIP rows touched in this run. saveCalcResults saves the list even when no ledger was
	 * produced.
	 */
	private List<ECO_CKMLCRWIP> ckmlcrWips = new ArrayList<ECO_CKMLCRWIP>();

	/**
	 * Marks each CR WIP OID, voucher OID and period combination whose quantities were already
	 * updated, so later rounds do not add the change quantity a second time.
	 */
	private HashMap<String, ECO_CKMLCRWIP> crWipByKey = new HashMap<String, ECO_CKMLCRWIP>();

	/**
	 * Remaining base quantity keyed by "ST-" or "MS-" plus CR WIP OID. deleteCalcResult seeds it
	 * from the previous period's residues, and settleWipDifferences uses it as the split base for
	 * WIP of earlier months.
	 */
	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();

	private boolean ignoreStockAdjust = false;

	/**
	 * Plants whose company code has material ledger active. isUnassignedDiff treats any other
	 * target plant as unassignable, with reason 70.
	 */
	private List<Long> activePlantIDs = new ArrayList<Long>();

	/**
	 * Holds the first PlantMaterialID stored for each UUID in processStockChange. Its running
	 * sumChangeMoney and isNegPrice flag carry across rounds and both passes.
	 */
	private HashMap<String, PlantMaterialID> plantMaterialByKey = new HashMap<String, PlantMaterialID>();

	/**
	 * Process categories that loadDisabledOrgProcessCategories found disabled.
	 * distributeDifference books their shares against account 0 unless isNoChangeSplit is set.
	 */
	private List<String> disabledOrgProcessCategories = new ArrayList<String>();

	Hashtable<String, ECO_CKMLCRWIP> ckmlcrWipTable = new Hashtable<String, ECO_CKMLCRWIP>();
	/**
	 * saveCalcResults persists exactly these ledgers with their detail, cost-structure and CRF
	 * rows, so a generated ledger that is never added here is never written.
	 */
	private List<CO_MaterialLedger> ledgers = new ArrayList<CO_MaterialLedger>();// 保存所有 MaterialLedger
	/**
	 * Existing UP lines of the cost-object categories, grouped by buildLedgerKey in
	 * loadLedgerDtls. distributeDifference reads the list for a key to get the consumed quantity
	 * of each account.
	 */
	private HashMap<String, List<ECO_MaterialLedgerDtl>> dtlsByKey = new HashMap<String, List<ECO_MaterialLedgerDtl>>();
	private HashMap<String, ECO_CKMLCRWIP> crWipMap = new HashMap<>();
	BusinessLockManagement businessLockManagement = null;
	/**
	 * This period's CR WIP rows keyed by CR WIP UUID. buildMaterialGraph preloads it, and
	 * settleWipDifferences adds a fresh row whenever a combination is missing.
	 */
	Hashtable<String, ECO_CKMLCRWIP> ckmlcrwipTable = new Hashtable<String, ECO_CKMLCRWIP>();
	BusinessLockManagement lockManagement = null;
	BusinessLockManagement bsLockManagement = null;

	/**
	 * Computes the period's material ledger. The order matters: lock, refuse settled periods, load
	 * settings, check earlier periods and material status, delete old results, load plants,
	 * disabled categories and co-product rates, and only then build and sort the graph before the
	 * two allocation passes. With no graph nodes it sets the period status to 40 and returns. A
	 * failure writes its message into the log notes and is rethrown; the finally block releases
	 * the lock and writes the log.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void execute(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		printStepLog("\u7269\u6599\u8d26\u5f00\u59cb\u8ba1\u7b97");
		CO_ActualCostingExecute ri = loadExecuteEntity(this.getDocument(), backgroundTaskEntityId, backgroundTaskGUId);
		this.lockManager = new BusinessLockManagement(_context, ri.document, "CO_ActualCostingExecute");
		this.materialHadByOrderProduceInfos.clear();

		this.calcuConstant = new ML_CalcuConstant(_context, ri);

		Long costingRunID = ri.getCostingRunID();
		Long[] plantIDs = this.getPlantIDs(costingRunID);
		int fiscalYear = ri.getFiscalYear();
		int fiscalPeriod = ri.getFiscalPeriod();
		// Period key used across the ledger tables: year * 1000 + period, so period 12 of year N
		// becomes N*1000+12.
		int currentFiscalPeriod = fiscalYear * 1000 + fiscalPeriod;
		// Run switches read from the execute document. Their effects appear in allocateNodeDiff
		// (stock adjust), distributeDifference (split), processStockChange (negative price) and
		// isUnassignedDiff (cut cycles).
		this.ignoreStockAdjust = ri.getIsStockOverCheck() == 1;
		this.isNoChangeSplit = ri.getIsNoChangeSplit() == 1;
		this.fallbackOnNegative = ri.getIsAltPriceStrategy() == 1;
		this.checkNegPrice = ri.getIsCutCircleConnect() == 1;
		int previousFiscalYearPeriodID = this.calcuConstant.getPrevoiousFiscalYearPeriodID();

		// Operate 20 selects the status mapping in finishExecuteLog. The log is opened before the
		// try, so the finally block has a log to write.
		this.initExecuteLog(ri, "20");

		// The run is loaded through the log's context, not the main one, because finishExecuteLog
		// saves it there together with the log.
		CO_CostingRun costingRuninfo = CO_CostingRun.load(contextAction.getMidContext(), costingRunID);
		printStepLog("\u7269\u6599\u8d26\u521d\u59cb\u5316\u53d8\u91cf");
		try {

			// 加锁
			this.lockManager.addLock("CO_ActualCostingExecute", "CO_ActualCostingExecute",
					new Long[] { this.getClientID(), costingRunID, VarUtil.toLong(currentFiscalPeriod) }, "\u7269\u6599\u8d26\u8ba1\u7b97", "W");

			// 检查是否已经结算
			List<ECO_ActualCostingExecuteRecord> eachExecuteRecords = ECO_ActualCostingExecuteRecord.loader(this.getMidContext())
					.CostingRunID(costingRunID).FiscalYearPeriod(currentFiscalPeriod).IsReserve(0).loadList();
			// An unreversed execute record for the same run and period stops the calculation with
			// an error.
			if (eachExecuteRecords != null && eachExecuteRecords.size() > 0) {
				this.throwLogError("\u6b64\u6210\u672c\u6838\u7b97\u5df2\u7ecf\u7ed3\u7b97\u8fc7,\u8bf7\u51b2\u9500\u540e\u518d\u91cd\u65b0\u8ba1\u7b97.");
			}

			// Sets circleCount and levelCounter; both must be in place before any allocation.
			this.loadCostingRunSettings(costingRunID);

			// Stops when earlier periods are not finished or this period is already at 70 for the
			// run's plants.
			this.checkPeriodStatus(currentFiscalPeriod, plantIDs);

			// Stops when any of this period's ledger lines belongs to a material whose Enable is
			// not 1; every such material is logged first.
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
			// Builds the graph and returns its nodes grouped by level and cycle. As side effects
			// it fills graphNodes, dtlsByKey, materialInfMap, byOrderDiffs, diffStructureMap, the
			// WIP maps and the in/out totals, which the later steps depend on.
			LinkedList<ListGraphNode> listGraphs = this.buildMaterialGraph(plantIDs, currentFiscalPeriod, newGraph);

			// 定义排序
			printStepLog("\u7269\u6599\u8d26\u786e\u5b9a\u8ba1\u7b97\u987a\u5e8f");
			List<PlantMaterialID> materialIds = this.getGraphPlantMaterialIDs(newGraph);
			// No nodes means nothing to allocate. The period status is still set to 40, the same
			// as after a normal run.
			if (materialIds == null || materialIds.size() == 0) {
				NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIDs, fiscalYear, fiscalPeriod,
						TypeConvertor.toString("40"));
				return;
			}

			// The previous period's key is passed so that EGS_Material_FI_H rows of that period
			// give each node its opening stock.
			this.loadByOrderProduceInfos(materialIds, previousFiscalYearPeriodID);
			// Single-level input: one structure per node, summed from this period's lines that are
			// neither EE nor MS.
			List<DiffStructure> diffs = this.buildSettleDiffs(plantIDs, fiscalYear, fiscalPeriod);
			// First pass with isstandard false: ST differences move through the sorted levels, and
			// each cycle group is walked once.
			List<DiffStructure> difStructuresSingle = this.computeDiffStructures(currentFiscalPeriod, materialIds, diffs, newGraph, false,
					listGraphs);
			printStepLog("\u5355\u5c42\u8ba1\u7b97\u5b8c\u6bd5");
			// Merges this period's MS lines, as ZZ structures, into the single-level result. The
			// MS pass therefore starts from the ST outcome plus the MS lines.
			this.buildMsDiffs(plantIDs, fiscalYear, fiscalPeriod, difStructuresSingle);

			// 多层处理
			List<DiffStructure> diffsAll = new ArrayList<DiffStructure>();
			diffsAll.addAll(difStructuresSingle);
			// Second pass with isstandard true: MS differences, with cycle groups repeated until
			// allocateNodeDiff reports settled, followed by applyDiffStructures and
			// distributeCircleDifference for each group.
			List<DiffStructure> difStructures = this.computeDiffStructures(currentFiscalPeriod, materialIds, diffsAll, newGraph, true,
					listGraphs);
			printStepLog("\u7269\u6599\u8d26\u591a\u5c42\u8ba1\u7b97\u5b8c\u6bd5");
			List<DiffStructure> allDiffStructures = new ArrayList<DiffStructure>(difStructuresSingle);
			// 汇总单层与多层的差异
			allDiffStructures.addAll(difStructures);
			// Turns the combined structures into summary ledgers (BF, BU, BL and a closing ZU
			// line) for each receiving node.
			this.processPlantMaterials(currentFiscalPeriod, materialIds, allDiffStructures);
			// 保存 物料账 节点处理顺序日志。包含 物料/工厂/销售订单行/循环层级/节点序号
			this.saveSortMaterials(listGraphs);

			// Must run before saveCalcResults so the WIP ledgers with a difference are in the list
			// that gets saved.
			this.collectLedgersWithDifference();

			printStepLog("\u7269\u6599\u8d26\u5199\u65e5\u5fd7\u5b8c\u6bd5");
			this.saveCalcResults(fiscalYear, fiscalPeriod, plantIDs);
			printStepLog("\u7269\u6599\u8d26\u4fdd\u5b58\u5b8c\u6bd5");

			materialIds.clear();
			difStructuresSingle.clear();
			allDiffStructures.clear();
			// The caches are cleared only on the success path. ledgers, dtlByKey, ledgerByKey,
			// crfByKey and costDtlByKey are not cleared here.
			this.clearCaches();
			NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIDs, fiscalYear, fiscalPeriod,
					TypeConvertor.toString("40"));
		} catch (Exception e) {
			// An exception with an empty message falls back to toString, so the log note is not
			// blank.
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				this.executeLog.setNotes(e.getMessage());
			} else {
				this.executeLog.setNotes("\u7a0b\u5e8f\u5f02\u5e38\uff1a" + e.toString());
			}
			this.executeLog.setErrorNumber(1);
			throw e;
		} finally {
			// The lock is released before the log is finished, in every outcome.
			this.lockManager.unLock();
			this.finishExecuteLog(costingRuninfo, backgroundTaskGUId);
		}
	}

	// 打印日志
	private void printStepLog(String messages) throws Throwable {
		// Writes the step message followed by the current time to standard output.
		String regex = "yyyy-MM-dd HH:mm:ss";
		String nowTimeStr = ERPDateUtil.format(ERPDateUtil.getNowTime(), regex);
		System.out.println("----------------------------------" + messages + nowTimeStr);
	}

	/**
	 * Keeps the run's plants whose company code has an ECO_ActiveMaterialLedger row with IsActive
	 * 1. A plant listed twice is kept once.
	 */
	private void loadActivePlantIDs(Long[] plantIDs) throws Throwable {

		SqlString sql = new SqlString();
		sql.append("select a.OID,a.CompanyCodeID from BK_Plant a inner join ECO_ActiveMaterialLedger b on "
				+ " a.CompanyCodeID=b.CompanyCodeID where a.OID in " + " (").append(this.getIntString(plantIDs)).append(") and b.")
				.append("IsActive").append("=1");
		DataTable resultSet = this.getResultSet(sql);
		if (resultSet != null && resultSet.size() > 0) {
			resultSet.beforeFirst();
			while (resultSet.next()) {
				Long plantID = resultSet.getLong("OID");
				if (!this.activePlantIDs.contains(plantID)) {
					this.activePlantIDs.add(plantID);
				}
			}
		}
	}

	/**
	 * Collects the client's process categories with IsDisable 1, skipping duplicates.
	 */
	private void loadDisabledOrgProcessCategories() throws Throwable {
		Long clientID = this.getClientID();

		List<ECO_SetRevalConDisable> dbes = ECO_SetRevalConDisable.loader(this.getMidContext()).ClientID(clientID)
				.IsDisable(1).loadList();

		if (dbes != null) {
			for (ECO_SetRevalConDisable eco_SetRevalConDisable : dbes) {
				String orgProcessCategory = eco_SetRevalConDisable.getOrgProcessCategory();
				if (!this.disabledOrgProcessCategories.contains(orgProcessCategory)) {
					this.disabledOrgProcessCategories.add(orgProcessCategory);
				}
			}
		}
	}

	// 保存 物料账 节点处理顺序日志。包含 物料/工厂/销售订单行/循环层级/节点序号
	private void saveSortMaterials(LinkedList<ListGraphNode> listGraphs) throws Throwable {

		// Writes one ECO_MLSortMaterial row per graph node, level by level, onto the log, with the
		// node's final stock and difference figures. updateMovingPrice later reads these rows from
		// the latest execute log.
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
					// Sequence is the number of sort rows the log holds at that point, so it grows
					// in insertion order.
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
					// Price = (stock money + accumulated change) / stock quantity, rounded to the
					// current scale. For example, 100 + 20 over 8 units gives 15. With zero stock
					// the price is left unset.
					if (plantMaterialID.stockQuantity.compareTo(BigDecimal.ZERO) != 0) {
						entity.setPrice(plantMaterialID.stockMoney.add(plantMaterialID.sumChangeMoney).divide(plantMaterialID.stockQuantity, scale,
								BigDecimal.ROUND_HALF_UP));
					}
					// Balance = stock quantity minus out quantity. updateMovingPrice only touches
					// moving prices for rows where this is 0.
					entity.setBalanceQty(plantMaterialID.stockQuantity.subtract(plantMaterialID.outQuantity));
				}
			}
		}
	}

	// 将未读取的差异计入对应的父节点物料
	private void applyDiffStructures(List<DiffStructure> diffs, List<GraphNode> graphNodes) throws Throwable {
		// Indexes the cycle's nodes by UUID. Only differences whose parent lies in this cycle are
		// handled below.
		HashMap<String, GraphNode> graphNodeMap = new HashMap<String, GraphNode>();
		for (GraphNode graphNode : graphNodes) {
			graphNodeMap.put(graphNode.plantMaterialID.getUUID(), graphNode);
		}

		for (DiffStructure diff : diffs) {
			PlantMaterialID plantMaterialID = null;
			String targetUUID = PlantMaterialID.getParentUUID(diff);
			// A structure still unread was never consumed by takeMatchingDiffs during the rounds.
			// Its amount is added to the parent's money and booked as a VN line with reason 20, as
			// MS or ST according to isMultiStep.
			if (!diff.isReaded && graphNodeMap.containsKey(targetUUID)) {
				if (this.circlePlantMaterialIDMap.containsKey(targetUUID)) {
					plantMaterialID = this.circlePlantMaterialIDMap.get(targetUUID);
				}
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
		// Nodes are returned in graph.arrNodes order; processPlantMaterials and
		// loadByOrderProduceInfos follow this order.
		LinkedList<PlantMaterialID> results = new LinkedList<PlantMaterialID>();

		if (null != graph.arrNodes) {
			for (GraphNode node : graph.arrNodes) {
				results.add(node.plantMaterialID);
			}
		}
		return results;
	}

	// 检查本期物料账中的物料是否已失效
	public void checkMaterialStatusDelete(Long[] plantIDs, int fiscalYearPeriod) throws Throwable {
		// Lists each distinct material and plant of this period's ledger lines together with the
		// material's Enable flag.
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
			if (Enable != 1) {
				hasdeleted = true;
				this.createLogDetail("\u7269\u6599\u65e0\u6548,\u8bf7\u6062\u590d\u540e\u518d\u8ba1\u7b97", 20, 0, MaterialID, PlantID);
			}
		}
		// One exception after the loop lets every disabled material get its own error detail
		// first.
		if (hasdeleted) {
			this.throwLogError("\u7269\u6599\u8d26\u8ba1\u7b97\u8fc7\u7a0b\u4e2d\u6709\u7269\u6599\u5df2\u5220\u9664,\u8bf7\u6062\u590d\u540e\u518d\u505a\u76f8\u5e94\u64cd\u4f5c,\u5177\u4f53\u7269\u6599\u67e5\u770b\u65e5\u5fd7\u660e\u7ec6.");
		}
	}

	/**
	 * Throws only when a log exists. The message goes into the notes first so that
	 * finishExecuteLog persists it.
	 */
	private void throwLogError(String message) throws Throwable {
		if (this.executeLog != null) {
			this.executeLog.setNotes(message);

			throw new Exception(message);
		}
	}

	/**
	 * Copies the node's level, cycle level and every key field into the detail.
	 */
	private ECO_MLExecuteLogDetail createLogDetail(String Message, int errorType, int ProcessNum, PlantMaterialID tempPMID)
			throws Throwable {
		return this.createLogDetail(TypeConvertor.toString(tempPMID.level), TypeConvertor.toString(tempPMID.circleLevel), Message,
				errorType, ProcessNum, tempPMID.materialID, tempPMID.plantID, tempPMID.salesOrderID, tempPMID.salesOrderDtlID,
				tempPMID.salesOrderItemNumber, tempPMID.ValuationTypeID, tempPMID.wbsID);
	}

	/**
	 * For material-level messages without order keys: the level and cycle are left blank and the
	 * other keys are zero.
	 */
	private ECO_MLExecuteLogDetail createLogDetail(String Message, int errorType, int ProcessNum, Long MaterialID, Long PlantID)
			throws Throwable {
		return this.createLogDetail("", "", Message, errorType, ProcessNum, MaterialID, PlantID, 0l, 0l, 0, 0l, 0l);
	}

	private ECO_MLExecuteLogDetail createLogDetail(String MLLevel, String CircleNumber, String Message, int errorType, int ProcessNum,
			Long MaterialID, Long PlantID, Long SaleOrderBillID, Long SalesOrderDtlID, int SalesOrderItemNumber, Long ValuationTypeID,
			Long WBSElementID) throws Throwable {
		// The detail is created on the log entity and saved with it. finishExecuteLog counts type
		// 20 as errors, 10 as warnings and 30 as messages.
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
		detail.setSequence(this.executeLog.eco_mLExecuteLogDetails().size());
		detail.setValuationTypeID(ValuationTypeID);
		detail.setWBSElementID(WBSElementID);
		detail.setProcessNum(ProcessNum);
		return detail;
	}

	private void initExecuteLog(CO_ActualCostingExecute ri, String Operate) throws Throwable {
		// Only the first call creates the log. A later call on the same instance keeps the
		// existing log and its operate code.
		if (this.contextAction == null) {
			// A new mid context keeps the log's persistence apart from the main transaction, so it
			// can commit even after a failure.
			RichDocumentContext currentContext = this.getMidContext().newMidContext();
			this.contextAction = new EntityContextAction(currentContext);
			this.executeLog = this.contextAction.newBillEntity(CO_MLExecuteLog.class);

			RichDocument doc = this.executeLog.document;
			CO_MLExecuteLog entity = this.executeLog;
			String documentNumber = DocumentNumberUtil.getDocNumber(currentContext, doc, "DocumentNumber");
			this.executeLog.setDocumentNumber(documentNumber);

			this.executeLog.setCostingRunID(ri.getCostingRunID());
			this.executeLog.setFiscalPeriod(ri.getFiscalPeriod());
			this.executeLog.setFiscalYear(ri.getFiscalYear());
			this.executeLog.setFiscalYearPeriod(ri.getFiscalYear() * 1000 + ri.getFiscalPeriod());
			this.executeLog.setCreateDateTime(ERPDateUtil.getNowTime());
			this.executeLog.setBillDate(ERPDateUtil.getNowTime());
			this.executeLog.setOperate(Operate);
			this.executeLog.setStartDateTime(ERPDateUtil.getNowTime());
			// The company code is filled only for a positive costing run ID.
			if (ri.getCostingRunID() > 0) {
				ECO_CostingRun costingRuninfo = ECO_CostingRun.load(this.getMidContext(), ri.getCostingRunID());
				this.executeLog.setCompanyCodeID(costingRuninfo.getCompanyCodeID());
			}
		}
	}

	private void finishExecuteLog(CO_CostingRun costingRuninfo, String backgroundTaskGUId) throws Throwable {
		try {
			this.executeLog.setEndDateTime(ERPDateUtil.getNowTime());

			// errorNumber starts from the value the catch blocks set (1 on failure), and the log
			// details are then added by type.
			int msgNumber = 0;
			int errorNumber = this.executeLog.getErrorNumber();
			int warnNumber = 0;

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

			// Execute: no errors and no warnings gives run status 30 and links the log; any error
			// gives 11; warnings alone give 20 and link the log.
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
			// Settle: 50 when clean, otherwise 40.
			if (this.executeLog.getOperate().equalsIgnoreCase("30")) {
				if (errorNumber == 0 && warnNumber == 0) {
					costingRuninfo.setMLStatus("50");
				} else {
					costingRuninfo.setMLStatus("40");
				}
			}
			// Reverse: 70 when clean, otherwise 60.
			if (this.executeLog.getOperate().equalsIgnoreCase("40")) {
				if (errorNumber == 0 && warnNumber == 0) {
					costingRuninfo.setMLStatus("70");
				} else {
					costingRuninfo.setMLStatus("60");
				}
			}

			// A background record is written only when a background task GUID was passed. The document
			// is first set to normal.
			if (backgroundTaskGUId != null) {
				// The document is set to normal before the background record is written.
				this.executeLog.document.setNormal();
				ERPBackgroundUtils.SaveBackgroundRecord(this.executeLog.document.getContext(), backgroundTaskGUId, "CO_MLExecuteLog",
						this.executeLog.getOID(), this.executeLog.getDocumentNumber());
			}

			// Log and run are saved and committed in the log context. The finally block closes
			// that context even if the commit throws.
			this.contextAction.save(this.executeLog);
			this.contextAction.save(costingRuninfo);
			this.contextAction.getMidContext().commit();
		} finally {
			this.contextAction.getMidContext().close();
		}
	}

	/**
	 * 清空计算过程中使用的缓存
	 * @throws Throwable
	 */
	private void clearCaches() throws Throwable {
		// Clears per-run lookups. ledgers, dtlByKey, ledgerByKey, crfByKey, costDtlByKey and
		// plantMaterialByKey keep their content.
		dtlsByKey.clear();
		diffStructureMap.clear();
		materialHadByOrderProduceInfos.clear();
		PPOrderValuationTypeID.clear();
		PPPlantMaterialValuationTypeID.clear();
		materialLedgerIorOQtyAndMoney.clear();
		byOrderDiffs.clear();
		crWipByKey.clear();
		refParameterMap.clear();
		graphNodes.clear();
	}

	private void saveCalcResults(int yearPeriod, int amount, Long[] plantIDs) throws Throwable {
		// persist the entities...
		List ledgerHeads = new ArrayList<>();
		List<ECO_MaterialLedgerDtl> materialLedgerDtlsTemp = new ArrayList<>();
		List<ECO_MLCostStructureDtl> mlCostStructureDtls = new ArrayList<>();
		List<ECO_MLCRF> mlcrfs = new ArrayList<ECO_MLCRF>();
		// Each ledger first gets a document number, creator and time, then heads, details,
		// cost-structure rows and CRF rows are saved table by table.
		if (ledgers.size() > 0) {
			for (CO_MaterialLedger ledger : ledgers) {
				fillLedgerHeader(ledger);
				ledgerHeads.add(ledger.eco_materialLedgerHead());
				materialLedgerDtlsTemp.addAll(ledger.eco_materialLedgerDtls());
				mlCostStructureDtls.addAll(ledger.eco_mLCostStructureDtls());
				mlcrfs.addAll(ledger.eco_mLCRFs());
			}
			save(ledgerHeads);
			save(materialLedgerDtlsTemp);
			save(mlCostStructureDtls);
			save(mlcrfs);
		}
		// CR WIP rows are saved even when there is no ledger.
		if (ckmlcrWips.size() > 0)
			save(ckmlcrWips);
	}

	/**
	 * 对成本构成明细的各列四舍五入，并把舍入后与 PriceDifference 的差额计入数值最大的列
	 * @param ledgerDtl 物料账明细
	 * @param mlCostStructureDtls 要扫描 ECO_MLCostStructureDtl 的数据
	 * @throws Throwable
	 */
	private void distributePriceDifference(ECO_MaterialLedgerDtl ledgerDtl,
			List<ECO_MLCostStructureDtl> mlCostStructureDtls) throws Throwable {
		BigDecimal sumDiffPrice = BigDecimal.ZERO;
		BigDecimal sumFReceipt = BigDecimal.ZERO;
		BigDecimal sumSDLdiffPrice = BigDecimal.ZERO;
		BigDecimal sumSDLFReceipt = BigDecimal.ZERO;
		String key = "CompTotalCost1";// 差额计入的列
		String keyTmp = "CompTotalCost1";// 差额计入的列
		ECO_MLCostStructureDtl levelStructureDtl = null;
		ECO_MLCostStructureDtl sldLevelStructureDtl = null;
		// A null list means the detail has no cost-structure rows, so there is nothing to round.
		if (mlCostStructureDtls == null)
			return;
		String colKey = "CompTotalCost";
		String colCompFixedCost = "CompFixedCost";
		for (ECO_MLCostStructureDtl mlCostStructureDtl : mlCostStructureDtls) {
			// Layer mark _ is this level's row and X the lower-level row. Each column is rounded
			// to 2 places and summed, and the column with the largest absolute value is remembered
			// as the place for the remainder.
			if (mlCostStructureDtl.getMarklowerlayer().equalsIgnoreCase("_")) {
				levelStructureDtl = mlCostStructureDtl;
				for (int k = 1; k <= 20; k++) {
					String colName = colKey + k;
					BigDecimal valueDecimal = VarUtil.toBigDecimal(mlCostStructureDtl.valueByColumnName(colName));
					valueDecimal = erpDecimalRound(valueDecimal);
					sumFReceipt = sumFReceipt.add(valueDecimal);
					if (valueDecimal.abs().compareTo(sumDiffPrice) > 0) {
						sumDiffPrice = valueDecimal.abs();
						key = colName;
					}
					mlCostStructureDtl.valueByColumnName(colName, valueDecimal);
					// 四舍五入
					String colNameFixedCost = colCompFixedCost + k;
					mlCostStructureDtl.valueByColumnName(colNameFixedCost,
							erpDecimalRound(VarUtil.toBigDecimal(mlCostStructureDtl.valueByColumnName(colNameFixedCost))));
				}
			} else if (mlCostStructureDtl.getMarklowerlayer().equalsIgnoreCase("X")) {
				sldLevelStructureDtl = mlCostStructureDtl;
				for (int k = 1; k <= 20; k++) {
					String colName = colKey + k;
					BigDecimal valueDecimal = VarUtil.toBigDecimal(mlCostStructureDtl.valueByColumnName(colName));
					valueDecimal = erpDecimalRound(valueDecimal);
					sumSDLFReceipt = sumSDLFReceipt.add(valueDecimal);
					if (valueDecimal.abs().compareTo(sumSDLdiffPrice) > 0) {
						sumSDLdiffPrice = valueDecimal.abs();
						keyTmp = colName;
					}
					mlCostStructureDtl.valueByColumnName(colName, valueDecimal);
					// 四舍五入
					String colNameFixedCost = colCompFixedCost + k;
					mlCostStructureDtl.valueByColumnName(colNameFixedCost,
							erpDecimalRound(VarUtil.toBigDecimal(mlCostStructureDtl.valueByColumnName(colNameFixedCost))));
				}
			}
		}
		// Example: PriceDifference 10.00 with rounded columns 3.33, 3.33 and 3.33 leaves 0.01,
		// which goes to the largest column.
		BigDecimal dDifference = ledgerDtl.getPriceDifference().subtract(sumFReceipt);
		if (dDifference.compareTo(BigDecimal.ZERO) == 0)
			return;// 意味着加 0 的操作不用执行
		// Only remainders of at most 1 are pushed into a column; larger ones leave the rows as
		// rounded.
		if (dDifference.compareTo(BigDecimal.ONE) > 0)
			return;
		// 两层合计相等时，差额同时计入两层
		if (sumSDLFReceipt.compareTo(sumFReceipt) == 0) {
			levelStructureDtl.valueByColumnName(key,
					VarUtil.toBigDecimal(levelStructureDtl.valueByColumnName(key)).add(dDifference));
			sldLevelStructureDtl.valueByColumnName(keyTmp,
					VarUtil.toBigDecimal(sldLevelStructureDtl.valueByColumnName(keyTmp)).add(dDifference));
		} else
			levelStructureDtl.valueByColumnName(key,
					VarUtil.toBigDecimal(levelStructureDtl.valueByColumnName(key)).add(dDifference));
	}

	/**
	 * Groups each ledger's CRF rows by detail OID and lets allocatePriceDiff push the rounding
	 * remainder into them. A detail without any CRF row throws.
	 */
	private void allocateCRFs() throws Throwable {
		if (ledgers.size() <= 0)
			return;
		for (CO_MaterialLedger ledger : ledgers) {
			// 通过 Map 来保存 Key：MLDtlID，Value：该 MLDtlID 包含的 CRF 集合
			Map<Long, List<ECO_MLCRF>> crfsByMLDtl = new HashMap<Long, List<ECO_MLCRF>>();
			List<ECO_MLCRF> crfs = ledger.eco_mLCRFs();
			if (crfs != null)
				for (ECO_MLCRF mlcrf : crfs) {
					Long mldtlID = mlcrf.getMLBillDtlID();
					if (crfsByMLDtl.containsKey(mldtlID))
						crfsByMLDtl.get(mldtlID).add(mlcrf);
					else {
						List<ECO_MLCRF> mlcrfs = new ArrayList<ECO_MLCRF>();
						mlcrfs.add(mlcrf);
						crfsByMLDtl.put(mldtlID, mlcrfs);
					}
				}
			List<ECO_MaterialLedgerDtl> mldtls = ledger.eco_materialLedgerDtls();// 物料账页
			if (mldtls != null)
				for (ECO_MaterialLedgerDtl mldtl : mldtls) {
					List<ECO_MLCostStructureDtl> mlcsds = null;
					if (crfsByMLDtl.containsKey(mldtl.getOID())) {
						// 执行 PriceDifference 均摊
						List<ECO_MLCRF> gxs = crfsByMLDtl.get(mldtl.getOID());
						allocatePriceDiff(mldtl, gxs);
					} else
						throw new Exception("不应该出现的错误");
				}
		}
	}

	/**
	 * 填写 LedgerHead 的单据编号、创建者以及创建时间
	 * @param ledger
	 * @throws Throwable
	 */
	private void fillLedgerHeader(CO_MaterialLedger ledger) throws Throwable {
		// The number comes from the ledger's own document through DocumentNumberUtil; creator is
		// the current user.
		ledger.setDocumentNumber(DocumentNumberUtil.getDocNumber(this.getMidContext(), ledger.document, "DocumentNumber"));
		ledger.setCreator(this.getUserID());
		ledger.setCreateTime(ERPDateUtil.getNowTime());
	}

	private void collectLedgersWithDifference() throws Throwable {
		// Adds a ledger only when its first detail carries a non-zero price difference.
		for (Map.Entry<String, CO_MaterialLedger> entry : wipFTMoney.entrySet()) {
			String guid = entry.getKey();
			CO_MaterialLedger ledger = wipFTMoney.get(guid);
			if (ledger != null && ledger.eco_materialLedgerDtls().size() > 0
					&& ledger.eco_materialLedgerDtls().get(0).getPriceDifference()
					.compareTo(BigDecimal.ZERO) != 0) {
				ledgers.add(ledger);
			}
		}
	}

	/**
	 * Returns the lowest MLStatus over the run's plants for the period, by sorting the heads
	 * ascending and taking the first. Returns 10 when no run is chosen or no head exists.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getMaterialLedgerPlantIDsPeriodStatus() throws Throwable {
		CO_ActualCostingExecute document = CO_ActualCostingExecute.parseDocument(this.getDocument());
		Long costingRunID = document.getCostingRunID();
		int fiscalYear = document.getFiscalYear();
		int fiscalPeriod = document.getFiscalPeriod();

		if (costingRunID.equals(0L))
			return "10";// 尚未指定成本核算运行
		Long[] plantIDs = this.getPlantIDs(costingRunID);
		// 取各工厂中最小的物料账状态
		String mlStatus = "10";
		List<ECO_MLPriceAnalyseHead> mlPriceAnalyseHeads = ECO_MLPriceAnalyseHead.loader(this.getMidContext())
				.PlantID(plantIDs)
				.FiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod).orderBy("MLStatus").asc()
				.loadList();
		if (mlPriceAnalyseHeads != null && mlPriceAnalyseHeads.size() > 0)
			mlStatus = mlPriceAnalyseHeads.get(0).getMLStatus();
		return mlStatus;
	}

	/**
	 * 之前的会计期必须都已完成核算，且当前会计期尚未结算
	 * @param yearPeriod
	 * @param plantIDs
	 * @throws Throwable
	 */
	private void checkPeriodStatus(int yearPeriod, Long[] plantIDs) throws Throwable {
		// Any earlier head still at 10, 20 or 30 blocks the calculation, so periods are processed
		// in order.
		List<ECO_MLPriceAnalyseHead> mlPriceAnalyseHeads = ECO_MLPriceAnalyseHead.loader(this.getMidContext())
				.FiscalYearPeriod("<", yearPeriod)
				.PlantID(plantIDs)
				.MLStatus(new String[] { TypeConvertor.toString("10"), TypeConvertor.toString("20"), TypeConvertor.toString("30") })
				.loadList();
		if (mlPriceAnalyseHeads != null && mlPriceAnalyseHeads.size() > 0) {
			throwLogError("需要先计算此会计期:" + yearPeriod + "之前的物料账，然后才能计算该当前会计期!");
		}
		// A head of this period at 70, the status that settle writes, blocks it as well.
		ECO_MLPriceAnalyseHead lastPriceAnalyseHead = ECO_MLPriceAnalyseHead.loader(this.getMidContext())
				.FiscalYearPeriod(yearPeriod)
				.PlantID(plantIDs)
				.MLStatus(TypeConvertor.toString("70"))
				.loadFirst();
		if (lastPriceAnalyseHead!=null) {
			throwLogError("此成本核算定义的工厂已经结算过，请冲销后再重新计算！");
		}
	}

	/**
	 * 删除当前会计期及下一会计期的物料账计算结果，并按上期 CKMLCRWIP 的结余重新生成本期记录
	 */
	public void deleteCalcResult(int periodFrom, Long[] plantIDs, Long cfgId) throws Throwable {
		// The company code's period type drives the next- and previous-period arithmetic below.
		Long companyCodeID = ECO_CostingRun.load(this.getMidContext(), cfgId).getCompanyCodeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		BK_CompanyCode company = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		// periodFrom / 1000 is the year and periodFrom % 100 the period, so a key of Y*1000+12
		// gives year Y and period 12.
		int periodTo = periodFormula.getNextFiscalYearPeriod(company.getPeriodTypeID(), periodFrom / 1000,
				periodFrom % 100);
		// 删除当前会计期的 MaterialLedgerHead
		SqlString findDocByPlantID = new SqlString();
		// Only generated lines (types ST, MS and CL) are removed. For the current period ZZ lines
		// are kept; for the next period ZZ lines are removed as well, since this run writes them
		// again.
		findDocByPlantID
				.append("delete from eco_materialledgerhead where SOID in (",
						" select SOID from ECO_MaterialLedgerDtl where FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodFrom))).append(")")
				.append(" and plantid in (select plantid from ",
						"ECO_CostingRunDtl")
				.append(" where soid=").appendPara(cfgId).append(") and TransactionType in ('ST','MS','CL') and MtlUpdateStructureCategory<>'ZZ')");
		// Heads go first because each subquery finds head SOIDs through the detail rows, which are
		// deleted last.
		this.getMidContext().executeUpdate(findDocByPlantID);
		// 删除下一会计期的 MaterialLedgerHead
		SqlString findDocByPlantID2 = new SqlString();
		findDocByPlantID2
				.append("delete from eco_materialledgerhead where SOID in (",
						" select SOID from ECO_MaterialLedgerDtl where FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodTo))).append(")")
				.append(" and plantid in (select plantid from ",
						"ECO_CostingRunDtl")
				.append(" where soid=").appendPara(cfgId).append(") and TransactionType in ('ST','MS','CL') )");
		this.getMidContext().executeUpdate(findDocByPlantID2);
		// 删除当前会计期的 ECO_MLCostStructureDtl
		SqlString findDocByPlantID3 = new SqlString();
		// Cost-structure rows are matched through MLBillDtlID with the same period, plant and type
		// filters as the heads.
		findDocByPlantID3
				.append("delete from ECO_MLCostStructureDtl where MLBillDtlID in (",
						" select OID from ECO_MaterialLedgerDtl where FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodFrom))).append(")")
				.append(" and plantid in (select plantid from ECO_CostingRunDtl where soid=").appendPara(cfgId).append(")")
				.append(" and TransactionType in ('ST','MS','CL') and MtlUpdateStructureCategory<>'ZZ')");
		this.getMidContext().executeUpdate(findDocByPlantID3);
		// 删除下一会计期的 ECO_MLCostStructureDtl
		SqlString findDocByPlantID4 = new SqlString();
		findDocByPlantID4
				.append("delete from ECO_MLCostStructureDtl where MLBillDtlID in (",
						" select OID from ECO_MaterialLedgerDtl where FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodTo))).append(")")
				.append(" and plantid in (select plantid from ECO_CostingRunDtl where soid=").appendPara(cfgId).append(")")
				.append(" and TransactionType in ('ST','MS','CL') )");
		this.getMidContext().executeUpdate(findDocByPlantID4);
		// 删除当前会计期的 ECO_MLCRF
		SqlString deleteMLCRFByDtl = new SqlString();
		deleteMLCRFByDtl
				.append("delete from ECO_MLCRF where MLBillDtlID in (",
						" select OID from ECO_MaterialLedgerDtl where FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodFrom))).append(")")
				.append(" and plantid in (select plantid from ECO_CostingRunDtl where soid=").appendPara(cfgId).append(")")
				.append(" and TransactionType in ('ST','MS','CL') and MtlUpdateStructureCategory<>'ZZ')");
		this.getMidContext().executeUpdate(deleteMLCRFByDtl);
		// 删除下一会计期的 ECO_MLCRF
		SqlString deleteMLCRFByDtl2 = new SqlString();
		deleteMLCRFByDtl2
				.append("delete from ECO_MLCRF where MLBillDtlID in (",
						" select OID from ECO_MaterialLedgerDtl where FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodTo))).append(")")
				.append(" and plantid in (select plantid from ECO_CostingRunDtl where soid=").appendPara(cfgId).append(")")
				.append(" and TransactionType in ('ST','MS','CL') )");
		this.getMidContext().executeUpdate(deleteMLCRFByDtl2);
		// 删除当前会计期的 ECO_MaterialLedgerDtl
		SqlString findDocByPlantID5 = new SqlString();
		// Details go last; deleting them earlier would leave the head, cost-structure and CRF
		// deletes with nothing to match.
		findDocByPlantID5
				.append("\tdelete from ECO_MaterialLedgerDtl where  FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodFrom)))
				.append(") and plantid in (select plantid from ECO_CostingRunDtl where soid=").appendPara(cfgId)
				.append(")  and TransactionType in('ST','MS','CL') and MtlUpdateStructureCategory<>'ZZ'");
		this.getMidContext().executeUpdate(findDocByPlantID5);
		// 删除下一会计期的 ECO_MaterialLedgerDtl
		SqlString deleteMDtlsByPeriod2 = new SqlString();
		deleteMDtlsByPeriod2.append("\tdelete from ECO_MaterialLedgerDtl where  FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodTo)))
				.append(") and plantid in (select plantid from ECO_CostingRunDtl where soid=").appendPara(cfgId)
				.append(")  and TransactionType in('ST','MS','CL') ");
		this.getMidContext().executeUpdate(deleteMDtlsByPeriod2);
		// 删除当前会计期的 CKMLCRWIP
		SqlString deleteCRWIPByPlantID = new SqlString();
		// Every CR WIP row of the current period for the run's plants is removed and rebuilt below
		// from the previous period.
		deleteCRWIPByPlantID
				.append("\tdelete from ECO_CKMLCRWIP where  FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodFrom)))
				.append(") and plantid in (select plantid from ECO_CostingRunDtl where soid=").appendPara(cfgId)
				.append(") ");
		this.getMidContext().executeUpdate(deleteCRWIPByPlantID);
		// 按上期 CKMLCRWIP 的结余数量生成本期的 CKMLCRWIP
		for (Long plantID : plantIDs) {
			// 获得当前核算会计期，核算工厂的上期CKMLCRWIP
			int yearPeriodForCKMLCRWIP = periodFormula.getPreviousFiscalYearPeriod(
					company.getPeriodTypeID(), periodFrom / 1000,
					periodFrom % 1000);
			// Previous-period rows of this plant; their residues start the current period.
			List<ECO_CKMLCRWIP> ckmlcrwips = ECO_CKMLCRWIP.loader(this.getMidContext()).PlantID(plantID)
					.FiscalYearPeriod(yearPeriodForCKMLCRWIP).loadList();
			if (ckmlcrwips != null && ckmlcrwips.size() > 0) {
				HashSet<Long> usedSet = new HashSet<Long>();
				List<ECO_CKMLCRWIP> crWIPListTemp = new ArrayList<ECO_CKMLCRWIP>();
				for (ECO_CKMLCRWIP ckmlcrwip : ckmlcrwips) {
					Long id = ckmlcrwip.getOID();
					if (usedSet.contains(id))
						continue;
					ECO_CKMLCRWIP tmpWip = ckmlcrwip;
					// Rows with zero residue quantity are skipped. Each other row is copied into
					// the current period with its quantity and both price-difference residues.
					if (tmpWip.getWIPResidueQuantity().compareTo(BigDecimal.ZERO) == 0)
						continue;// 只关心有库存的
					ECO_CKMLCRWIP clearWIP = this.createCrWip(periodFrom, tmpWip.getPlantID(),
							tmpWip.getMaterialID(), BigDecimal.ZERO, BigDecimal.ZERO, tmpWip.getValuationTypeID(),
							tmpWip.getFiscalYear(), tmpWip.getFiscalPeriod(), tmpWip.getWBSElementID(),
							tmpWip.getSalesOrderID(), tmpWip.getSalesOrderDtlID(),
							tmpWip.getSalesOrderItemNumber());
					clearWIP.setWIPResidueQuantity(tmpWip.getWIPResidueQuantity());
					clearWIP.setSLResiduePriceDifference(tmpWip.getSLResiduePriceDifference());
					clearWIP.setMLResiduePriceDifference(tmpWip.getMLResiduePriceDifference());
					clearWIP.setWIPObjectType(tmpWip.getWIPObjectType());
					// Seeds refParameterMap under both the MS and ST keys with the residue
					// quantity, which settleWipDifferences later uses as the split base.
					String dtlID = "MS-" + clearWIP.getOID();
					BigDecimal stockDataNum = tmpWip.getWIPResidueQuantity();// 上期结余数量
					BigDecimal stockDataMoney = tmpWip.getWIPResidueQuantity();
					this.refParameterMap.put(dtlID, new RefParameter<BigDecimal>(stockDataMoney));
					String DtlID = "ST-" + clearWIP.getOID();
					this.refParameterMap.put(DtlID, new RefParameter<BigDecimal>(stockDataNum));
					crWIPListTemp.add(clearWIP);
					usedSet.add(id);
				}
				// Rows are saved per plant.
				save(crWIPListTemp);
			}
		}
	}

	// 重置指定期间的成本核算及价格分析的物料账状态
	private void updateMLStatus(EntityContextAction context, Long[] plantIdList, int fiscalYearPeriod, String mlStatus,
			Long costingRunID) throws Throwable {
		// Sets the period's CO_CostingRun for the company to 10 and clears the period's results.
		// It then sets every price-analysis head of the period to mlStatus and adds a head for
		// each ZZ key that has none.
		ECO_CostingRun costingRun = ECO_CostingRun.load(this.getMidContext(), costingRunID);
		Long orgID = costingRun.getCompanyCodeID();
		CO_CostingRun run = CO_CostingRun.loader(this.getMidContext()).CompanyCodeID(orgID)
				.FiscalYearPeriod(fiscalYearPeriod).load();
		if (run != null) {
			run.setMLStatus("10");
			this.save(run);
		}

		this.deleteCalcResult(fiscalYearPeriod, plantIdList, costingRunID);

		HashMap<String, String> uidMap = new HashMap<String, String>();
		List<ECO_MLPriceAnalyseHead> headCleanList = new ArrayList<ECO_MLPriceAnalyseHead>();
		List<ECO_MLPriceAnalyseHead> mlpas = ECO_MLPriceAnalyseHead.loader(this.getMidContext()).PlantID(plantIdList)
				.FiscalYearPeriod(fiscalYearPeriod).loadList();
		if (!CollectionUtils.isEmpty(mlpas)) {
			for (ECO_MLPriceAnalyseHead head : mlpas) {
				// Keys of existing heads are collected so that ZZ lines with the same key get no
				// second head.
				String uniqueId = PlantMaterialID.getUUID(head.getPlantID(), head.getMaterialID(),
						head.getValuationTypeID(), head.getWBSID(), head.getSaleOrderBillID(),
						head.getSalesOrderItemNum(), head.getSaleOrderBillID());
				uidMap.put(uniqueId, uniqueId);

				// 已经被赋值了，则跳过
				if (head.getMLStatus().equalsIgnoreCase(mlStatus)) {
					continue;
				}
				head.setMLStatus(mlStatus);
				headCleanList.add(head);
			}
		}

		// The period's ZZ lines include those allocateMaterialDiff wrote for the next period
		// during execute.
		List<ECO_MaterialLedgerDtl> mlDetails = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.PlantID(plantIdList).FiscalYearPeriod(fiscalYearPeriod).MtlUpdateStructureCategory("ZZ").loadList();
		if (!CollectionUtils.isEmpty(mlDetails)) {
			for (ECO_MaterialLedgerDtl dtl : mlDetails) {
				String uniqueId = PlantMaterialID.getUUID(dtl.getPlantID(), dtl.getMaterialID(),
						dtl.getValuationTypeID(), dtl.getWBSElementID(), dtl.getSalesOrderID(),
						dtl.getSalesOrderItemNumber(), dtl.getSalesOrderID());
				if (uidMap.containsKey(uniqueId)) {
					continue;
				}
				uidMap.put(uniqueId, uniqueId);

				CO_MaterialLedgerPriceAnalyse analyse = context
						.newBillEntity(CO_MaterialLedgerPriceAnalyse.class);
				// The new entity is marked not to run value-changed logic, and only its head is
				// collected for saving.
				analyse.setNotRunValueChanged();
				ECO_MLPriceAnalyseHead head = analyse.eco_mLPriceAnalyseHead();
				head.setMLStatus(mlStatus);
				head.setMaterialID(dtl.getMaterialID());
				head.setPlantID(dtl.getPlantID());
				head.setFiscalYear(dtl.getFiscalYear());
				head.setFiscalPeriod(dtl.getFiscalPeriod());
				head.setFiscalYearPeriod(dtl.getFiscalYearPeriod());
				head.setSaleOrderBillID(dtl.getSalesOrderID());
				head.setSalesOrderItemNum(dtl.getSalesOrderItemNumber());
				head.setValuationTypeID(dtl.getValuationTypeID());
				head.setWBSID(dtl.getWBSElementID());
				head.setCompanyCodeID(dtl.getCompanyCodeID());

				headCleanList.add(head);
			}
		}

		// Saved through the passed context, not through this instance.
		context.save(headCleanList);
	}

	/**
	 * Posts the computed period. It refuses when any head is at 70, checks earlier periods and the
	 * material period, generates the settle and financial vouchers, sets status 70, moves
	 * differences into the next period with sign 1, and resets the next period's status to 30.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settle(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		CO_ActualCostingExecute costingExecute = this.loadExecuteEntity(this.getDocument(), backgroundTaskEntityId, backgroundTaskGUId);
		Long costingRunID = costingExecute.getCostingRunID();
		int fiscalYear = costingExecute.getFiscalYear();
		int fiscalPeriod = costingExecute.getFiscalPeriod();
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		int sign = costingExecute.getmaterialCount();
		Long[] plantIdList = this.getPlantIDs(costingRunID);
		String plantIds = this.getIntString(plantIdList);
		List<ECO_MLPriceAnalyseHead> mlPriceAnalyseHeads = ECO_MLPriceAnalyseHead.loader(this.getMidContext())
				.FiscalYearPeriod("=", fiscalYearPeriod).PlantID(plantIdList)
				.MLStatus("=", TypeConvertor.toString("70")).loadList();
		if (mlPriceAnalyseHeads != null && mlPriceAnalyseHeads.size() > 0) {
			throw new Exception("此成本核算会计期:" + fiscalYearPeriod + "的物料账已经结算不能重复结算.");
		}
		this.initExecuteLog(costingExecute, "30");
		CO_CostingRun costingRun = CO_CostingRun.load(contextAction.getMidContext(), costingRunID);

		try {

			SqlString condition = new SqlString();
			// Counts earlier heads of standard-price, determination-3 materials that are not at
			// 70; any count stops the settle.
			condition.append(
					"select count(*) as count from ECO_MLPriceAnalyseHead h left join EGS_MaterialValuationArea m on h.MaterialID = m.SOID and h.PlantID = m.ValuationAreaID and h.valuationtypeID = m.valuationtypeID where h.FiscalYearPeriod<"
							+ fiscalYearPeriod + " and h.PlantID in (" + plantIds
							+ ") and h.MLStatus<>'70' and m.PriceType = 'S' and m.PriceDetermination = 3");
			DataTable dt = this.getMidContext().getResultSet(condition);
			if (dt.getInt(0) > 0) {
				throw new Exception("此成本核算需要会计期:" + fiscalYearPeriod + "之前的物料账结算后才能结算.");
			}

			condition = new SqlString();
			// Same count, but also letting status 80 pass.
			condition.append(
					"select count(*) as count from ECO_MLPriceAnalyseHead h left join EGS_MaterialValuationArea m on h.MaterialID = m.SOID and h.PlantID = m.ValuationAreaID and h.valuationtypeID = m.valuationtypeID where h.FiscalYearPeriod<"
							+ fiscalYearPeriod + " and h.PlantID in (" + plantIds
							+ ") and h.MLStatus<>'70' and h.MLStatus<>'80' and m.PriceType = 'S' and m.PriceDetermination = 3");
			dt = this.getMidContext().getResultSet(condition);
			if (dt.getInt(0) > 0) {
				throw new Exception("此成本核算需要计算后才能结算.");
			}

			Long companyCodeID = costingRun.getCompanyCodeID();
			List<EMM_MaterialPeriod> materialPeriods = EMM_MaterialPeriod.loader(getMidContext())
					.CompanyCodeID(companyCodeID).orderBy("FiscalYearPeriod").loadList();
			BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(),
					companyCodeID);
			if(materialPeriods==null||materialPeriods.size()==0)
				throw new Exception(companyCode.getName()+" ,公司代码中的物料主数据的会计期必须开启!");
			
			// The last material period by FiscalYearPeriod is taken as the open one. The period
			// being settled must be the one before it, and posting to the previous period must be
			// allowed.
			EMM_MaterialPeriod materialPeriod = materialPeriods.get(materialPeriods.size()-1);
			PeriodFormula prcr = new PeriodFormula(this);
			
			int lastFiscalYearPeriod = prcr.getPreviousFiscalYearPeriod(
					companyCode.getPeriodTypeID(),
					materialPeriod.getFiscalYear(), materialPeriod.getFiscalPeriod());
			
			int nextFiscalYearPeriod = prcr.getNextFiscalYearPeriod(companyCode.getPeriodTypeID(), fiscalYear,
					fiscalPeriod);
			// For example, with the open material period at period 4, only period 3 passes this
			// check.
			if (!(fiscalYearPeriod == lastFiscalYearPeriod
					&& materialPeriod.getAllowPostingToPrevious() == 1))
				throw new Exception(companyCode.getName()+" ,公司代码中物料会计期的前一期间必须为:"+fiscalYearPeriod+"!且该物料会计期必须容许前期记账！");
			
			this.checkMaterialStatusDelete(plantIdList, fiscalYearPeriod);

			List<ECO_MaterialLedgerDtl> mlds = ECO_MaterialLedgerDtl.loader(getMidContext()).PlantID(plantIdList)
					.FiscalYearPeriod(fiscalYearPeriod).loadList();
			// No ledger lines means nothing to post. The method returns before status 70 is
			// written, while finally still writes the log.
			if (mlds == null || mlds.size() == 0) {
				return;
			}

			GenMLSettleVoucher genMLSettleVoucher = new GenMLSettleVoucher(this.getMidContext());
			// Voucher generation comes before the status change, so a voucher failure leaves the
			// period unsettled.
			genMLSettleVoucher.genMLSettleVoucher(costingRunID, fiscalYear, fiscalPeriod, sign);

			GLVchFmMLSettle genFIV = new GLVchFmMLSettle(this.getMidContext());
			genFIV.genNewPeriodLastFIVoucher(costingRunID, fiscalYearPeriod, plantIdList, sign, true);

			// Status 70 marks the plants' heads for this period as settled, which execute and a
			// second settle check for.
			NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIdList, fiscalYear,
					fiscalPeriod, TypeConvertor.toString("70"));

			// 更新移动平均价
			updateMovingPrice(plantIdList, fiscalYear, fiscalPeriod, 1, nextFiscalYearPeriod, costingRunID);

			// 重置下一期间的物料账状态
			updateMLStatus(this, plantIdList, nextFiscalYearPeriod, "30", costingRunID);
		} catch (Exception e) {
			this.executeLog.setNotes(e.getMessage());
			this.executeLog.setErrorNumber(1);
			throw e;
		} finally {
			this.finishExecuteLog(costingRun, backgroundTaskGUId);
		}

	}

	/**
	 * Undoes a settle. It runs the same material-period checks, sets status 80, copies each
	 * unreversed settle head with amounts negated and marks the original IsReserve 1. It then
	 * regenerates the financial voucher with false and moves the differences back with sign -1.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		CO_ActualCostingExecute costingExecute = this.loadExecuteEntity(this.getDocument(), backgroundTaskEntityId, backgroundTaskGUId);
		Long costingRunID = costingExecute.getCostingRunID();
		int fiscalYear = costingExecute.getFiscalYear();
		int fiscalPeriod = costingExecute.getFiscalPeriod();
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		Long[] plantIdList = this.getPlantIDs(costingRunID);
		this.initExecuteLog(costingExecute, "40");

		CO_CostingRun costingRun = CO_CostingRun.load(contextAction.getMidContext(), costingRunID);
		Long companyCodeID = costingRun.getCompanyCodeID();
   		try{
   		     List<EMM_MaterialPeriod> materialPeriods = EMM_MaterialPeriod.loader(getMidContext())
					                   .CompanyCodeID(companyCodeID).orderBy("FiscalYearPeriod").loadList();
   		     BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(),
					companyCodeID);
   		     if(materialPeriods==null||materialPeriods.size()==0)
   		    	 throw new Exception(companyCode.getName()+" ,公司代码中的物料主数据的会计期必须开启!");
   		     
			 EMM_MaterialPeriod materialPeriod = materialPeriods.get(materialPeriods.size()-1);
			 PeriodFormula prcr = new PeriodFormula(this);
			 int lastFiscalYearPeriod = prcr.getPreviousFiscalYearPeriod(
						companyCode.getPeriodTypeID(),
						materialPeriod.getFiscalYear(), materialPeriod.getFiscalPeriod());
			 int nextFiscalYearPeriod = prcr.getNextFiscalYearPeriod(companyCode.getPeriodTypeID(), fiscalYear, fiscalPeriod);
			if (!(fiscalYearPeriod == lastFiscalYearPeriod
					&& materialPeriod.getAllowPostingToPrevious() == 1))
				throw new Exception(companyCode.getName()+" ,公司代码中物料会计期的前一期间必须为:"+fiscalYearPeriod+"!且该物料会计期必须容许前期记账！");
			 
	 		// Disabled materials stop the reversal before any status change.
	 		this.checkMaterialStatusDelete(plantIdList, fiscalYearPeriod);
	 		//更新物料状态为冲销状态
	 		NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIdList, fiscalYear,
					fiscalPeriod, TypeConvertor.toString("80"));
	 		//获取尚未冲销的结算头
	 		List<ECO_MLSettleHead> heads = ECO_MLSettleHead.loader(this.getMidContext())
	 				                      .CostingRunID(costingRunID)
	 				                      .FiscalYearPeriod(fiscalYearPeriod)
	 				                      .IsReserve(0)
	 				                      .IsRevrsalDocument(0).loadList();
	 		// fromMSOID holds the latest level-1 row seen in the copied list. Each later row that
	 		// points to a source row is re-pointed to it, so the order of the detail list matters.
	 		Long fromMSOID=0L;
	 		// With no open settle heads only the status changes.
	 		if (heads != null && heads.size()>0) {
	 		  GenMLSettleVoucher genMLSettleVoucher = new GenMLSettleVoucher(this.getMidContext());
			  for (ECO_MLSettleHead head : heads) {
					CO_MLSettleVoucher billEntity = CO_MLSettleVoucher.load(getMidContext(), head.getOID());
				    CO_MLSettleVoucher copyBillEntity = cloneBill(billEntity, null);
					copyBillEntity.setIsRevrsalDocument(1);
					genMLSettleVoucher.setMLHeadData(copyBillEntity,copyBillEntity.document);
					for (ECO_MLSettleVoucherDtl mlSettleVoucherDtl : copyBillEntity.eco_mLSettleVoucherDtls()) {
						if (mlSettleVoucherDtl.getMLLevel() == 1) {
							fromMSOID = mlSettleVoucherDtl.getOID();
						}
						if (mlSettleVoucherDtl.getFromMSOID()>0L) {
							mlSettleVoucherDtl.setFromMSOID(fromMSOID);
						}

						// All difference amounts and the changed quantity are negated in the copy.
						mlSettleVoucherDtl.setExchRateDifference(mlSettleVoucherDtl.getExchRateDifference().negate());
						mlSettleVoucherDtl.setMSExchRateDifference(mlSettleVoucherDtl.getMSExchRateDifference().negate());
						mlSettleVoucherDtl.setMSPriceDifference(mlSettleVoucherDtl.getMSPriceDifference().negate());
						mlSettleVoucherDtl.setPriceDifference(mlSettleVoucherDtl.getPriceDifference().negate());
						mlSettleVoucherDtl.setSLExchRateDifference(mlSettleVoucherDtl.getSLExchRateDifference().negate());
						mlSettleVoucherDtl.setSLPriceDifference(mlSettleVoucherDtl.getSLPriceDifference().negate());
						mlSettleVoucherDtl.setUMBPriceDifference(mlSettleVoucherDtl.getUMBPriceDifference().negate());
						mlSettleVoucherDtl.setChangeQty(mlSettleVoucherDtl.getChangeQty().negate());
					}

					// The original is marked reversed, and the heads are saved after all copies.
					head.setIsReserve(1);
					this.save(copyBillEntity);
				}
			   this.save(heads);

				// false passed here, with true in settle.
				GLVchFmMLSettle genFIV = new GLVchFmMLSettle(this.getMidContext());
				genFIV.genNewPeriodLastFIVoucher(costingRunID, fiscalYearPeriod, plantIdList,
						costingExecute.getmaterialCount(), false);
	 		
			   // 更新移动平均价
			   updateMovingPrice(plantIdList, fiscalYear, fiscalPeriod, -1, nextFiscalYearPeriod, costingRunID);
	 		}
	 		
		}catch (Exception e) {
			if (e.getMessage() != null && e.getMessage().length() > 0)
				this.executeLog.setNotes(e.getMessage());
			else
				this.executeLog.setNotes("程序异常：" + e.toString());
			this.executeLog.setErrorNumber(1);
			throw e;
		} finally {
			this.finishExecuteLog(costingRun, backgroundTaskGUId);
		}
		
	}

	/**
	 * Moves settled differences into the next period's material financial data. For nodes whose
	 * sort row shows zero balance, it then replaces the moving price with the price computed
	 * during execute.
	 */
	public void updateMovingPrice(Long[] plantIds, int year, int period, int sign, int nextFiscalYearPeriod,Long costingRunID)
			throws Throwable {
		// 寻找实际需要记账的所有MLDtl
		SqlString condition = new SqlString();
		// Sums PriceDifference of EE lines with category _ per key and multiplies by sign, so
		// reverse, passing -1, sends the opposite amount.
		condition.append(
				"select plantid,FiscalYearPeriod,FiscalYear,FiscalPeriod,materialid,ValuationTypeID,SalesOrderID,SalesOrderItemNumber,WBSElementID ,sum("
						+ wrapIfNull("PriceDifference") + ")*" + sign + " as money  from "
						+ "eco_materialledgerdtl" + "  WHERE plantid in(" + getIntString(plantIds) + ") and "
						+ "FiscalYear" + "=" + year + " and " + "FiscalPeriod" + "=" + period + " and "
						+ "OrgProcessCategory" + "='" + "_"
						+ "' and " + "MtlUpdateStructureCategory" + "='"
						+ "EE"
						+ "' GROUP BY plantid,FiscalYearPeriod,FiscalYear,FiscalPeriod,materialid,ValuationTypeID,SalesOrderID,SalesOrderItemNumber,WBSElementID");
		DataTable mldt = this.getMidContext().getResultSet(condition);
		BigDecimal sum = null;
		MaterialFIKey key = null;
		HashMap<String, String> currentEntryMap = new HashMap<String, String>();
		mldt.beforeFirst();
		while (mldt.next()) {
			sum = mldt.getNumeric("money");
			key = buildMaterialFIKey(mldt, nextFiscalYearPeriod);
			String currentEntryKey = "";
			currentEntryKey = PlantMaterialID.getUUID(mldt.getLong("plantId"),
					mldt.getLong("materialid"), mldt.getLong("valuationTypeId"),
					mldt.getLong("WBSElementID"), mldt.getLong("salesOrderId"),
					mldt.getInt("SalesOrderItemNumber"), 0L);
			currentEntryMap.put(currentEntryKey, currentEntryKey);
			// The last flag is true only for sign -1.
			new MaterialFIUpdate(this.getMidContext()).settleMaterialFI(key, nextFiscalYearPeriod, sum,
					sign == -1 ? true : false);
		}

		// Keys that had no EE line still get settleMaterialFI with a zero sum, so every node with
		// a price-analysis head is handled for the next period.
		condition = new SqlString();
		condition.append(
				"select distinct plantid,materialid,salesorderitemnum SalesOrderItemNumber,saleorderbillid salesOrderId,valuationtypeid valuationTypeId,wbsid WBSElementID from "
						+ "ECO_MLPriceAnalyseHead" + " WHERE plantid in(" + getIntString(plantIds)
						+ ") and FiscalYear=" + year + " and FiscalPeriod=" + period);
		DataTable dt = this.getMidContext().getResultSet(condition);
		String currentEntryKey = "";
		dt.beforeFirst();
		while (dt.next()) {
			Long SalesOrderBillID = zeroIfNonPositive(dt.getLong("salesOrderId"));
			int SalesOrderItemNum = zeroIfNonPositive(dt.getLong("SalesOrderItemNumber")).intValue();
			currentEntryKey = PlantMaterialID.getUUID(dt.getLong("plantId"), dt.getLong("materialid"),
					dt.getLong("valuationTypeId"), dt.getLong("WBSElementID"), SalesOrderBillID,
					SalesOrderItemNum, 0L);
			// Keys already handled from EE lines are skipped.
			if (!currentEntryMap.containsKey(currentEntryKey)) {
				sum = BigDecimal.ZERO;
				key = buildMaterialFIKey(dt, nextFiscalYearPeriod);
				new MaterialFIUpdate(this.getMidContext()).settleMaterialFI(key, nextFiscalYearPeriod, sum, sign == -1
						? true
						: false);
			}
		}
		
		// Latest execute log (Operate 20) of this run by OID; its sort rows hold the prices that
		// saveSortMaterials computed.
		ECO_MLExecuteLogHead execHead = ECO_MLExecuteLogHead.loader(this.getMidContext()).
				                        CostingRunID(costingRunID).
				                        Operate("20")
				                        .orderBy("OID").desc().loadFirst();
		if(execHead !=null)
		{		
			int fiscalYearPeriod = year * 1000 + period;
		
			condition = new SqlString();
			// Only sort rows with zero balance quantity, for standard-price materials with
			// determination 3.
			condition.append("select h.* from ECO_MLSortMaterial h left join EGS_MaterialValuationArea m on h.materialID=m.soid and h.PlantID=m.ValuationAreaID and h.ValuationTypeID = m.ValuationTypeID"
				+ " where h.SOID=" + execHead.getOID() + " and h.balanceQty=0" 
				+ " and m.pricetype='S' and m.pricedetermination=3"
			);
			List<ECO_MLSortMaterial> mets=ECO_MLSortMaterial.parseRowset(getMidContext().getResultSet(condition));
			if (mets != null && mets.size() > 0) {
				HashMap<String,ECO_MLSortMaterial> meMap=new HashMap<String,ECO_MLSortMaterial>();	
				currentEntryKey="";
				for (ECO_MLSortMaterial mat : mets) {
					 // Key is plant-material-valuation type only. Sort rows that differ only in
					 // order or WBS keys overwrite each other, so the last one read wins.
					 currentEntryKey=mat.getPlantID()+"-"+mat.getMaterialID()+"-"+mat.getValuationTypeID();
					 meMap.put(currentEntryKey, mat);
				}
				
				List<EGS_MaterialValuationArea> mvas=EGS_MaterialValuationArea.loader(this.getMidContext())
						                            .FiscalYearPeriod(fiscalYearPeriod)
						                            .ValuationAreaID(plantIds).loadList();
				// The settled period's FI_H and valuation-area rows take the sort row's price as
				// their moving price.
				List<EGS_Material_FI_H>	material_FI_Hs = EGS_Material_FI_H.loader(this.getMidContext())
						.FiscalYearPeriod(fiscalYearPeriod).ValuationAreaID(plantIds).loadList();
				if (!CollectionUtils.isEmpty(material_FI_Hs)) {
					for (EGS_Material_FI_H fih : material_FI_Hs) {
						currentEntryKey = fih.getValuationAreaID() + "-" + fih.getMaterialID() + "-"
								+ fih.getValuationTypeID();
						if (meMap.containsKey(currentEntryKey)) {
							ECO_MLSortMaterial meM = meMap.get(currentEntryKey);
							fih.setMovingPrice(meM.getPrice());
						}
					}	
					this.save(material_FI_Hs);
				}
				
				if (!CollectionUtils.isEmpty(mvas)) {
					for (EGS_MaterialValuationArea mva : mvas) {
						currentEntryKey = mva.getValuationAreaID() + "-" + mva.getSOID() + "-"
								+ mva.getValuationTypeID();
						if (meMap.containsKey(currentEntryKey)) {
							ECO_MLSortMaterial meM = meMap.get(currentEntryKey);
							mva.setMovingPrice(meM.getPrice());
						}
					}
					this.save(mvas);
				}
							                  
			}
		}
	}

	/**
	 * Special stock type: E when the order item resolves to a detail ID above 0, else Q when a WBS
	 * element is set, else _.
	 */
	private MaterialFIKey buildMaterialFIKey(DataTable resultSet, int aloop) throws Throwable {
		Long stdObj = CommonBasis.getSaleOrderDTLIDByItemNum(this,
				zeroIfNonPositive(resultSet.getLong("salesOrderId")),
				zeroIfNonPositive(resultSet.getLong("SalesOrderItemNumber")).intValue());
		Long wbObj = resultSet.getLong("WBSElementID");
		String sptyp = "_";
		if (stdObj.longValue() > 0) {
			sptyp = "E";
		} else if (wbObj.longValue() > 0) {
			sptyp = "Q";
		}

		MaterialFIKey key = new MaterialFIKey(resultSet.getLong("materialid"),
				resultSet.getLong("plantId"), resultSet.getLong("valuationTypeId"), sptyp,
				stdObj, wbObj);
		return key;
	}

	/**
	 * Picks the null-coalescing function by getDBType(): coalesce for 3, nvl for 2, isnull for 1,
	 * IFNULL otherwise, and wraps the column with a default of 0.
	 */
	private String wrapIfNull(String paramPart) throws Throwable {
		String ifnullpart = "IFNULL(";

		if (getMidContext().getDBType() == 3) {
			ifnullpart = "coalesce(";
		} else if (getMidContext().getDBType() == 2) {
			ifnullpart = "nvl(";
		} else if (getMidContext().getDBType() == 1) {
			ifnullpart = "isnull(";
		} else if (getMidContext().getDBType() == 4) {
			ifnullpart = "IFNULL(";
		}
		return ifnullpart + paramPart + ",0)";
	}

	/**
	 * Zero and negative IDs become 0, so keys built from optional IDs compare equal.
	 */
	private Long zeroIfNonPositive(Long v) {
		return v <= 0 ? 0L : v;
	}

	private Long zeroIfNonPositiveKey(Long v) {
		return v <= 0 ? 0L : v;
	}

	/**
	 * Builds each node's starting stock picture from the given period's EGS_Material_FI_H rows,
	 * combined with the in/out totals that buildMaterialGraph gathered in
	 * materialLedgerIorOQtyAndMoney.
	 */
	private void loadByOrderProduceInfos(List<PlantMaterialID> zale, int fiscalyear) throws Throwable {
		HashMap<String, Integer> dto = new HashMap<String, Integer>();
		SqlString sqls = new SqlString();
		// Each FI_H row is joined to its sales order detail for order number and item, and to the
		// price-analysis head of the same plant, material, valuation type, WBS and period for its
		// status.
		sqls.append(
				"select fiscalyearperiod,plantid,materialid,ValuationTypeID,wbsid,saleorderid,saleorderdtlid,salesorderdtlno,stockquantity,stockvalue,movingprice,status from ");
		sqls.append("(select b.materialid,b.FiscalYearPeriod,b.fiscalyear,b.fiscalperiod,b.standardprice,b.movingprice,b.stockquantity,b.stockvalue,b.movingvalue,b.ValuationAreaID as plantid,");
		sqls.append("b.ValuationTypeID,");
		sqls.append("b.valuationclassid,");
		sqls.append("b.pricetype,");
		sqls.append(wrapIfNull("d.soid") + " as saleorderid,");
		sqls.append(wrapIfNull("b.srcdtlid") + " as saleorderdtlid,");
		sqls.append("b.PS_WBSElementID as wbsid,");
		sqls.append(wrapIfNull("d.Sequence") + " as salesorderdtlno ,");
		sqls.append(wrapIfNull("c.mlstatus") + " as status");
		sqls.append(" from EGS_Material_FI_H b");
		sqls.append(" left join  esd_saleorderdtl d on b.Srcdtlid=d.oid");

		sqls.append(" left join ").append("ECO_MLPriceAnalyseHead").append(" c");

		sqls.append(" on b.").append("ValuationAreaID").append("=c.").append("PlantID");
		sqls.append(" and b.").append("materialid").append("=c.").append("MaterialID");
		sqls.append(" and b.").append("ValuationTypeID").append("=c.").append("ValuationTypeID");
		sqls.append(" and b.").append("PS_WBSElementID").append("=c.").append("WBSID");
		sqls.append(" and b.").append("FiscalYearPeriod").append("=c.").append("FiscalYearPeriod");

		sqls.append(" ) t");

		sqls.append(" where t.fiscalyearperiod=" + fiscalyear);

		DataTable resultSet = this.getMidContext().getResultSet(sqls);

		resultSet.beforeFirst();

		while (resultSet.next()) {
			Long plantid = resultSet.getLong("plantid");
			Long materialid = resultSet.getLong("materialid");
			Long purchasevaluationAreaid = resultSet.getLong("ValuationTypeID");
			Long ps_wbsid = zeroIfNonPositive(resultSet.getLong("wbsid"));
			int saleorderdtlno = zeroIfNonPositive(resultSet.getLong("salesorderdtlno")).intValue();
			Long saleorderdtloid = zeroIfNonPositive(resultSet.getLong("saleorderdtlid"));
			Long saleorderId = zeroIfNonPositive(resultSet.getLong("saleorderid"));

			String pp = PlantMaterialID.getUUID(plantid, materialid, purchasevaluationAreaid, ps_wbsid, saleorderId,
					saleorderdtlno, saleorderdtloid);

			// Rows are remembered by bookmark so the second loop can jump back to the matching
			// row.
			dto.put(pp, resultSet.getBookmark());
		}

		for (PlantMaterialID plantMaterialID : zale) {
			Long plantid = plantMaterialID.plantID;
			Long materialid = plantMaterialID.materialID;
			Long purchasevaluationAreaid = plantMaterialID.ValuationTypeID;
			Long ps_wbsid = plantMaterialID.wbsID;

			int saleorderdtlno = zeroIfNonPositive(
					TypeConvertor.toLong(Integer.valueOf(plantMaterialID.salesOrderItemNumber))).intValue();
			Long saleorderdtloid = zeroIfNonPositive(plantMaterialID.salesOrderDtlID);
			Long saleorderid = zeroIfNonPositive(plantMaterialID.salesOrderID);

			String pp = PlantMaterialID.getUUID(plantid, materialid, purchasevaluationAreaid, ps_wbsid, saleorderid,
					saleorderdtlno, saleorderdtloid);

			// Every node gets an accumulator; nodes without VN, ZU or ZZ lines keep zeros.
			if (!materialLedgerIorOQtyAndMoney.containsKey(pp)) {
				MLIorOQtyAndMoney ds = new MLIorOQtyAndMoney();
				materialLedgerIorOQtyAndMoney.put(pp, ds);
			}

			BigDecimal stockquantity = BigDecimal.ZERO;
			BigDecimal o_stockQty = BigDecimal.ZERO;
			BigDecimal stockValue = BigDecimal.ZERO;
			BigDecimal o_stockValue = BigDecimal.ZERO;

			BigDecimal i_stockQty = BigDecimal.ZERO;
			BigDecimal i_stockValue = BigDecimal.ZERO;

			BigDecimal movingprice = BigDecimal.ZERO;

			BigDecimal iDiffValue = BigDecimal.ZERO;

			BigDecimal oDiffValue = BigDecimal.ZERO;
			BigDecimal i_stockvalue_Mts = BigDecimal.ZERO;
			BigDecimal o_stockvalue_Mts = BigDecimal.ZERO;
			BigDecimal vn_Amount = BigDecimal.ZERO;
			boolean haseVN = false;
			if (materialLedgerIorOQtyAndMoney.containsKey(pp)) {
				MLIorOQtyAndMoney m = materialLedgerIorOQtyAndMoney.get(pp);
				// As buildMaterialGraph assigns them, group 1 holds ZU lines, group 2 VN lines,
				// group 3 ZZ lines of type ST and group 4 other ZZ lines; out figures come from
				// group 2 and in figures from group 1.
				o_stockQty = m.group2Qty;
				o_stockValue = m.group2Amount;

				i_stockQty = m.group1Qty;
				i_stockValue = m.group1Amount;

				i_stockvalue_Mts = m.group3Extra;
				o_stockvalue_Mts = m.group4Extra;

				iDiffValue = m.group1Extra;
				oDiffValue = m.group2Extra;

				// vn_Amount is the sum of the group 3 and 4 amounts (ZZ stock values), added to
				// the opening value below.
				vn_Amount = m.group3Amount.add(m.group4Amount);
				haseVN = m.hasGroupTwo;
			}

			if (dto.containsKey(pp)) {
				resultSet.setBookmark(dto.get(pp));
				stockValue = resultSet.getNumeric("stockvalue").add(vn_Amount);

				// When the matching head has status 70, the ZZ price differences of groups 3 and 4
				// are taken back out of the opening value.
				if ("70".equalsIgnoreCase(resultSet.getString("status"))) {
					stockValue = stockValue.subtract(i_stockvalue_Mts).subtract(o_stockvalue_Mts);
				}

				stockquantity = resultSet.getNumeric("stockquantity");
				movingprice = resultSet.getNumeric("movingprice");
			}
			ByOrderProduceInfo byOrderProduceInfo = ByOrderProduceInfo.newByOrderProduceInfo(plantid, materialid,
					saleorderid, saleorderdtlno, stockquantity, o_stockQty, i_stockQty, purchasevaluationAreaid,
					saleorderdtloid, ps_wbsid, stockValue, o_stockValue, i_stockValue, movingprice, i_stockvalue_Mts,
					o_stockvalue_Mts, iDiffValue, oDiffValue, haseVN);

			// A repeated UUID adds its quantities and values into the first entry instead of
			// replacing it.
			if (materialHadByOrderProduceInfos.containsKey(pp)) {
				ByOrderProduceInfo mhoi = materialHadByOrderProduceInfos.get(pp);
				mhoi.quantity_c = mhoi.quantity_c.add(stockquantity);
				mhoi.quantity_o = mhoi.quantity_o.add(o_stockQty);
				mhoi.quantity_i = mhoi.quantity_i.add(i_stockQty);

				mhoi.stockMoney_c = mhoi.stockMoney_c.add(stockValue);
				mhoi.stockMoney_o = mhoi.stockMoney_o.add(o_stockValue);
				mhoi.stockMoney_i = mhoi.stockMoney_i.add(i_stockValue);

			} else {
				materialHadByOrderProduceInfos.put(pp, byOrderProduceInfo);
			}

		}

	}

	/**
	 * Walks the sorted groups once. An acyclic group holds exactly one node and is allocated once.
	 * A cycle group becomes a list starting at its smallest node and is repeated until
	 * allocateNodeDiff reports settled in the MS pass, or walked once in the ST pass. Returns
	 * every structure the nodes passed on; callers merge them into later work.
	 */
	private List<DiffStructure> computeDiffStructures(int snapperiod, List<PlantMaterialID> materialIDList,
			List<DiffStructure> diffStructureList, NewGraph gph, boolean isstandard,
			LinkedList<ListGraphNode> linkListGraphNodes) throws Throwable {
		List<DiffStructure> allDiffStructureList = new ArrayList<DiffStructure>();

		String pricediffType = "MS";
		if (!isstandard) {
			pricediffType = "ST";
		}

		for (ListGraphNode listGraphNode : linkListGraphNodes) {
			LinkedList<GraphNode> circlePlantMaterialID = listGraphNode.circlePlantMaterialID;
			if (!listGraphNode.getHasCircle()) {
				// scale belongs to this instance and stays set for later calls. Acyclic nodes
				// use 2 places and standard-price cycles use 8.
				scale = 2;
				// An acyclic group with other than one node means the sort went wrong, so the run
				// stops.
				if (circlePlantMaterialID.size() != 1) {
					throw new Exception("循环组处理错误,请检查!");
				}
				GraphNode materialInfos = circlePlantMaterialID.get(0);
				allocateNodeDiff(snapperiod, diffStructureList, gph, isstandard, allDiffStructureList,
						pricediffType, materialInfos);

				continue;

			}

			// 以最小物料节点为头,将循环组转换为无环序列
			if (!isstandard) {
				scale = 2;
			} else {
				scale = 8;
			}
			GraphNode linkNode = listGraphNode.minMaterialID;
			// Breaks the cycle at the minimum node so the members can be visited in a fixed order.
			List<GraphNode> linkNodes = gph.mForwardDG.convertDAG(circlePlantMaterialID, linkNode);

			int iloop = 0;
			boolean isok;
			// 标准价格下重复分摊,直到循环组收敛
			while (true) {
				// Each round tags the nodes with its number; allocateNodeDiff compares that with
				// circleCount and books the rest as unassigned at the limit. isok keeps only the
				// result of the last node in the list.
				iloop++;
				isok = false;

				for (GraphNode graphNode : linkNodes) {
					graphNode.plantMaterialID.circleCount = iloop;
					isok = allocateNodeDiff(snapperiod, diffStructureList, gph, isstandard, allDiffStructureList,
							pricediffType, graphNode);
				}
				// The ST pass stops after one round whatever isok says.
				if (isok || !isstandard) {
					break;
				}
			}

			// After the rounds, unread structures aimed at members of this cycle are booked as VN
			// lines on their parents.
			if (isstandard) {
				applyDiffStructures(allDiffStructureList, linkNodes);
			}

			// Runs only in the MS pass; it rounds each member's lines and parks any residue.
			distributeCircleDifference(isstandard, listGraphNode, snapperiod / 1000, snapperiod % 1000);
		}
		return allDiffStructureList;
	}

	private void distributeCircleDifference(boolean isStandard, ListGraphNode listGraphNode, int year, int period)
			throws Throwable {
		// Only the MS pass has cycle residues to settle.
		if (!isStandard) {
			return;
		}

		List<GraphNode> circlePlantMaterialID = listGraphNode.circlePlantMaterialID;

		for (GraphNode graphNode : circlePlantMaterialID) {
			PlantMaterialID materialEntry = graphNode.plantMaterialID;

			// Re-derives each generated line's amount from its rounded CRF rows and feeds the
			// rounded values into the node's buckets. The type passed follows the list each ledger
			// came from.
			applyLedgerPriceDifference(graphNode, listGraphNode, materialEntry.notAsginMLList, 5);
			applyLedgerPriceDifference(graphNode, listGraphNode, materialEntry.zzAndEEMLList, 4);
			applyLedgerPriceDifference(graphNode, listGraphNode, materialEntry.vnMLList, 2);
			applyLedgerPriceDifference(graphNode, listGraphNode, materialEntry.undistributedMLList, 6);
			roundVNParentDiff(graphNode, listGraphNode);
			BigDecimal i_m = erpDecimalRound(materialEntry.diffMoney_i);
			BigDecimal un = materialEntry.diffMoney_Undistributed;
			BigDecimal o_m = materialEntry.diffMoney_o;
			BigDecimal erDiffm = materialEntry.diffMoney_e;
			BigDecimal inas = materialEntry.diffMoney_notAsgin;
			// allDiff = rounded in + undistributed + out - e + not-assigned; a non-zero value is
			// the cycle residue for this node.
			BigDecimal allDiff = i_m.add(un).add(o_m).subtract(erDiffm).add(inas);
			if (allDiff.compareTo(BigDecimal.ZERO) != 0) {
				if (materialEntry.vnMLList.size() > 0) {
					ECO_MaterialLedgerDtl vndtl = materialEntry.vnMLList.get(0).eco_materialLedgerDtls().get(0);
					// The residue goes first to an existing VN line, with its sign flipped.
					vndtl.setPriceDifference(vndtl.getPriceDifference().add(allDiff.negate()));
					materialEntry.addMLMoney(allDiff, true, 2);

				} else if (materialEntry.zzAndEEMLList.size() > 0) {
					List<ECO_MaterialLedgerDtl> materialLedgerDtls = materialEntry.zzAndEEMLList
							.get(materialEntry.zzAndEEMLList.size() - 1).eco_materialLedgerDtls();
					ECO_MaterialLedgerDtl zzdtl;
					zzdtl = null;

					ECO_MaterialLedgerDtl eedtl;
					eedtl = null;

					for (ECO_MaterialLedgerDtl materialLedgerDtl : materialLedgerDtls) {
						if (materialLedgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("EE")) {
							eedtl = materialLedgerDtl;
						}
						if (materialLedgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZZ")) {
							zzdtl = materialLedgerDtl;
						}
					}
					if (eedtl != null) {
						// Next the latest EE/ZZ ledger takes the residue on both its EE and ZZ
						// lines.
						eedtl.setPriceDifference(eedtl.getPriceDifference().add(allDiff));
						materialEntry.addMLMoney(allDiff, true, 4);
					}
					if (zzdtl != null) {
						zzdtl.setPriceDifference(zzdtl.getPriceDifference().add(allDiff));
						materialEntry.addMLMoney(allDiff, true, 9);
					}

				} else if (materialEntry.vnParentMLList.size() > 0 && materialEntry.notCircleVNParentML != null) {
					// Next a VN parent outside the cycle, recorded by roundVNParentDiff, absorbs
					// it.
					materialEntry.notCircleVNParentML.diffMoney = materialEntry.notCircleVNParentML.diffMoney
							.add(allDiff.negate());
					materialEntry.addMLMoney(allDiff.negate(), true, 2);

				} else {
					// Last, a not-assigned line takes it, created with reason 20 when none exists.
					materialEntry.addMLMoney(allDiff.negate(), true, 5);
					if (materialEntry.notAsginMLList.size() > 0) {
						ECO_MaterialLedgerDtl notasgindtl = materialEntry.notAsginMLList.get(0).eco_materialLedgerDtls()
								.get(0);
						notasgindtl.setPriceDifference(notasgindtl.getPriceDifference().add(allDiff.negate()));
					} else {
						int snapperiod = year * 1000 + period;
						String pricesegment = "_";
						if (materialEntry.salesOrderID > 0) {
							pricesegment = "E";
						} else if (materialEntry.wbsID > 0) {
							pricesegment = "Q";
						}
						addPriceDiffLedger(snapperiod, materialEntry.plantID, materialEntry.materialID,
								materialEntry.ValuationTypeID, materialEntry.wbsID, materialEntry.salesOrderID,
								materialEntry.salesOrderDtlID, materialEntry.salesOrderItemNumber, allDiff.negate(), "MS",
								pricesegment, materialEntry, "20");
					}
				}
			}
		}

	}// end:distributeCircleDifference

	private void roundVNParentDiff(GraphNode graphNode, ListGraphNode graphNodes) throws Throwable {
		// Rounds each parent structure's diffMoney and components to 2 places. The gap between
		// diffMoney and the sum of the first 20 components goes to the last non-zero component and
		// to its mirror 20 positions later. The first parent outside the cycle is then recorded.
		PlantMaterialID materialEntry = graphNode.plantMaterialID;
		if (materialEntry.vnParentMLList.size() > 0) {
			List<DiffStructure> diffStructs = materialEntry.vnParentMLList;
			for (DiffStructure ds : diffStructs) {
				BigDecimal allDiffMoney_vn = erpDecimalRound(ds.diffMoney);
				ds.diffMoney = allDiffMoney_vn;
				BigDecimal allCompVNDiffBigDecimal = BigDecimal.ZERO;

				int endIndex = 0;
				if (ds.allCompTotalCostList.size() > 0) {
					for (int i = 0; i < ds.allCompTotalCostList.size(); i++) {
						BigDecimal compValue = ds.allCompTotalCostList.get(i);
						BigDecimal compValueBigDecimal = erpDecimalRound(compValue);
						ds.allCompTotalCostList.set(i, compValueBigDecimal);
						if (compValueBigDecimal.compareTo(BigDecimal.ZERO) != 0) {
							endIndex = i;
						}
						// Only positions 0-19 are compared with diffMoney.
						if (i < 20) {
							allCompVNDiffBigDecimal = allCompVNDiffBigDecimal.add(compValueBigDecimal);
						}
					}
				}
				BigDecimal endDiffBigDecimal = allDiffMoney_vn.subtract(allCompVNDiffBigDecimal);

				if (endDiffBigDecimal.compareTo(BigDecimal.ZERO) != 0) {
					// Example: diffMoney 10.00 with components 3.33, 3.33 and 3.33 gives a gap of
					// 0.01, added to position 2 and to position 22.
					ds.allCompTotalCostList.set(endIndex,
							ds.allCompTotalCostList.get(endIndex).add(endDiffBigDecimal));
					ds.allCompTotalCostList.set(endIndex + 20,
							ds.allCompTotalCostList.get(endIndex + 20).add(endDiffBigDecimal));
				}
				materialEntry.addMLMoney(allDiffMoney_vn.negate(), true, 2);

				String vnparentstru = PlantMaterialID.getParentUUID(ds);
				// hsCircleKeyValue holds this cycle's members; only a parent outside it can absorb
				// a residue.
				if (!graphNodes.hsCircleKeyValue.containsKey(vnparentstru)
						&& materialEntry.notCircleVNParentML == null) {
					materialEntry.notCircleVNParentML = ds;
				}

			}

		}
	}

	private void applyLedgerPriceDifference(GraphNode graphNode, ListGraphNode graphNodetest,
			ArrayList<CO_MaterialLedger> mls, int ledgertype) throws Throwable {

		// Rebuilds each ledger's detail PriceDifference as the sum of its CRF rows rounded to 2
		// places. Each rounded amount goes into the node bucket for the ledger type, as MS or ST
		// per the CRF row, and the cost-structure rows are then rounded against the new totals.
		PlantMaterialID materialInfo = graphNode.plantMaterialID;

		for (CO_MaterialLedger ml : mls) {
			if (ml == null) {
				continue;
			}
			List<ECO_MaterialLedgerDtl> dtls = ml.eco_materialLedgerDtls();
			HashMap<Long, ECO_MaterialLedgerDtl> dtlMap = new HashMap<Long, ECO_MaterialLedgerDtl>();

			for (ECO_MaterialLedgerDtl dtl : dtls) {
				// Details start from zero so that the rounded CRF sum becomes their new value.
				dtl.setPriceDifference(BigDecimal.ZERO);
				dtlMap.put(dtl.getOID(), dtl);
			}

			List<ECO_MLCRF> mlcrfs = ml.eco_mLCRFs();
			for (ECO_MLCRF mlcrf : mlcrfs) {
				Long mlbilldtlid = mlcrf.getMLBillDtlID();
				ECO_MaterialLedgerDtl ml_dtl = dtlMap.get(mlbilldtlid);
				BigDecimal priceDiff = mlcrf.getPriceDifference();
				BigDecimal priceDiffRound = erpDecimalRound(priceDiff);
				mlcrf.setPriceDifference(priceDiffRound);
				ml_dtl.setPriceDifference(ml_dtl.getPriceDifference().add(priceDiffRound));

				boolean isStandard = mlcrf.getPriceDiffType().equalsIgnoreCase("MS");

				// For EE/ZZ ledgers, EE lines feed bucket 4 and the others bucket 9.
				if (ledgertype == 4) {
					if (dtlMap.get(mlbilldtlid).getMtlUpdateStructureCategory().equalsIgnoreCase("EE")) {
						materialInfo.addMLMoney(priceDiffRound, isStandard, 4);
					} else {
						materialInfo.addMLMoney(priceDiffRound, isStandard, 9);
					}
				} else {
					materialInfo.addMLMoney(priceDiffRound, isStandard, ledgertype);
				}

			}
			HashMap<Long, List<ECO_MLCostStructureDtl>> costMap = new HashMap<Long, List<ECO_MLCostStructureDtl>>();
			List<ECO_MLCostStructureDtl> costStructureDtls = ml.eco_mLCostStructureDtls();

			if (costStructureDtls != null) {
				for (ECO_MLCostStructureDtl dtl : costStructureDtls) {
					Long mLBillDtlID = dtl.getMLBillDtlID();
					if (costMap.containsKey(mLBillDtlID)) {
						costMap.get(mLBillDtlID).add(dtl);
					} else {
						List<ECO_MLCostStructureDtl> tmpl = new ArrayList<ECO_MLCostStructureDtl>();
						tmpl.add(dtl);
						costMap.put(mLBillDtlID, tmpl);
					}
				}
			}

			// Details without cost rows get null and are skipped by distributePriceDifference.
			for (ECO_MaterialLedgerDtl dtl : ml.eco_materialLedgerDtls()) {
				List<ECO_MLCostStructureDtl> costStructureDtl = costMap.get(dtl.getOID());
				distributePriceDifference(dtl, costStructureDtl);
			}
		}

	}

	/**
	 * With Java precedence the check reads (round counted and quantity non-zero and (split rounds
	 * to 0, or both rounded amounts equal 0.01)) or circleRate at most CRICLERATE.
	 */
	private boolean isCircleSettled(BigDecimal allDiffMoney_vn, BigDecimal allDiffBigDecimal, PlantMaterialID entry,
			BigDecimal diffMoney_m_m) throws Throwable {
		boolean isok = false;

		BigDecimal allDiffBigDecimalInt = erpDecimalRound(allDiffBigDecimal);
		BigDecimal allDiffMoneyBigDecimal = erpDecimalRound(allDiffMoney_vn);
		BigDecimal circleRate = BigDecimal.ONE;
		// circleRate stays 1, above the threshold, unless isCircleFlag is set and diffMoney_i_m is
		// non-zero.
		if (entry.diffMoney_i_m.compareTo(BigDecimal.ZERO) != 0 && isCircleFlag == true) {
			circleRate = allDiffBigDecimal.divide(entry.diffMoney_i_m, 5, BigDecimal.ROUND_HALF_UP);
		}

		if (entry.circleCount > 0 && diffMoney_m_m.compareTo(BigDecimal.ZERO) != 0
				&& (allDiffBigDecimalInt.compareTo(BigDecimal.ZERO) == 0 || allDiffMoneyBigDecimal
						.compareTo(allDiffBigDecimalInt) == 0 && allDiffMoneyBigDecimal.compareTo(tolerance) == 0)
				|| circleRate.compareTo(CRICLERATE) <= 0) {
			isok = true;
		}
		return isok;
	}

	/**
	 * Stock includes receipts: for example quantity_c 10 and quantity_i 5 give stockQuantity 15,
	 * and values are added the same way.
	 */
	private void copyStockInfo(ByOrderProduceInfo orderProduceInfo, PlantMaterialID entry) throws Throwable {
		BigDecimal stockquantity = orderProduceInfo.quantity_c.add(orderProduceInfo.quantity_i);
		BigDecimal stockquantity_o = orderProduceInfo.quantity_o;
		BigDecimal stockquantity_i = orderProduceInfo.quantity_i;
		BigDecimal stockquantity_m = orderProduceInfo.stockMoney_c.add(orderProduceInfo.stockMoney_i);
		BigDecimal stockquantity_m_o = orderProduceInfo.stockMoney_o;
		BigDecimal stockquantity_m_i = orderProduceInfo.stockMoney_i;

		entry.stockQuantity = stockquantity;
		entry.stockMoney = stockquantity_m;
		entry.outQuantity = stockquantity_o;
		entry.inQuantity = stockquantity_i;
		entry.outStockMoney = stockquantity_m_o;
		entry.inStockMoney = stockquantity_m_i;
		entry.lastPUP = orderProduceInfo.moveTypePrice;

		entry.stockQuantity_c = orderProduceInfo.quantity_c;
		entry.StockMoney_c = orderProduceInfo.stockMoney_c;

		entry.diffMoney_c_s = orderProduceInfo.diffMoney_c_s;
		entry.diffMoney_c_m = orderProduceInfo.diffMoney_c_m;
		entry.diffMoney_i_s = orderProduceInfo.diffMoney_i_s;

		entry.haseVN = orderProduceInfo.haseVN;

	}

	/**
	 * Pushes one node's incoming difference along the graph. It takes the matching unread
	 * structures, applies the stock-adjust and stock-change checks, then splits the remaining
	 * amount by quantity. Shares go first to products built from the node, then WIP, VU and VL
	 * consumers, then the cost-object categories, and whatever is left goes to the node's own
	 * EE/ZZ lines. Returns true once a split settles the amount or nothing is left.
	 */
	private boolean allocateNodeDiff(int processCount, List<DiffStructure> inputDiffs, NewGraph graph,
			boolean IsMS, List<DiffStructure> outputDiffs, String keyTag, GraphNode allocateNodeID) throws Throwable {
		boolean IsCircleEnoughMoney = false;

		Long nodePlantID = allocateNodeID.plantMaterialID.plantID;
		Long nodeMaterialID = allocateNodeID.plantMaterialID.materialID;
		Long nodeValuationTypeID = allocateNodeID.plantMaterialID.ValuationTypeID;
		Long nodeWBSID = allocateNodeID.plantMaterialID.wbsID;
		Long nodeSalesOrderID = allocateNodeID.plantMaterialID.salesOrderID;
		int nodeSalesOrderItemNumber = allocateNodeID.plantMaterialID.salesOrderItemNumber;
		Long nodeSalesOrderDtlID = allocateNodeID.plantMaterialID.salesOrderDtlID;
		String nodeUUID = allocateNodeID.plantMaterialID.getUUID();

		// The first object seen for a UUID is kept for applyDiffStructures and
		// settleWipDifferences.
		if (!this.circlePlantMaterialIDMap.containsKey(nodeUUID)) {
			this.circlePlantMaterialIDMap.put(nodeUUID, allocateNodeID.plantMaterialID);
		}

		// A node without a stock picture returns false and changes nothing.
		if (this.materialHadByOrderProduceInfos.containsKey(nodeUUID)) {
			ByOrderProduceInfo tempByOrderInfo = this.materialHadByOrderProduceInfos.get(nodeUUID);

			// takeMatchingDiffs marks the structures it returns as read, so they are not taken
			// again.
			List<DiffStructure> curSrcDiffs = takeMatchingDiffs(inputDiffs, outputDiffs, IsMS, allocateNodeID.plantMaterialID);
			// No incoming difference counts as settled.
			if (curSrcDiffs == null || curSrcDiffs.size() == 0) {
				return true;
			}
			List<BigDecimal> structureTempSTHighList = createZeroCostList(); // 当前产品在每个投料产品的价格上涨金额
			BigDecimal structureDiffMoney = BigDecimal.ZERO;
			BigDecimal reCalQty = BigDecimal.ZERO;
			BigDecimal SubAdjustMoneyTota = BigDecimal.ZERO;
			BigDecimal SubAdjustQtyTota = BigDecimal.ZERO;

			for (DiffStructure curSurDiff : curSrcDiffs) {
				structureDiffMoney = structureDiffMoney.add(curSurDiff.diffMoney);
				reCalQty = reCalQty.add(curSurDiff.reCalQty);
				SubAdjustMoneyTota = SubAdjustMoneyTota.add(curSurDiff.subAdjustMoney);
				SubAdjustQtyTota = SubAdjustQtyTota.add(curSurDiff.subAdjustQty);

				for (int i = 0; i < 80; i++) {
					structureTempSTHighList.set(i, structureTempSTHighList.get(i).add(curSurDiff.allCompTotalCostList.get(i)));
				}
			}
			copyStockInfo(tempByOrderInfo, allocateNodeID.plantMaterialID);

			// 修改进度成本信息后 重新计算差异
			BigDecimal quantityChg = BigDecimal.ZERO;
			// ST pass only, and only when the stock-over check is off. When the completed quantity
			// exceeds current stock, the excess share of sub-adjust money is removed and booked as
			// a ZN line with reason 10. Example: sub-adjust 100, completed 10, stock 6 gives 100 *
			// 4 / 10 = 40.
			if (!ignoreStockAdjust && !IsMS) {
				BigDecimal tCompleteQTY = reCalQty.add(SubAdjustQtyTota); // 投料结算主产品重新计算出来的（投料产品已结算出来的数量变化）+
																			// 投料产品（含特殊交货中间投料产品）期末库存调整数量
				BigDecimal curStockQTY = allocateNodeID.plantMaterialID.stockQuantity;
				if (tCompleteQTY.compareTo(curStockQTY) > 0 && tCompleteQTY.compareTo(BigDecimal.ZERO) != 0) {

					// 将投料成本的变化根据主产品的完工数量和期末调整后的库存数量进行比例的分摊
					quantityChg = SubAdjustMoneyTota.multiply(tCompleteQTY.subtract(curStockQTY)).divide(tCompleteQTY, 2,
							BigDecimal.ROUND_HALF_UP);
					structureDiffMoney = structureDiffMoney.subtract(quantityChg);

					if (quantityChg.compareTo(BigDecimal.ZERO) != 0) {
						addPlantPriceDiff(processCount, quantityChg, keyTag, allocateNodeID.plantMaterialID, "10");
					}
				}
			}

			// After the stock adjustment, a zero amount means nothing to pass on.
			if (structureDiffMoney.compareTo(BigDecimal.ZERO) == 0) { // 没有差异不继续分摊
				return true;
			}

			// processStockChange may keep part of the amount; its log number is 20 for MS and 30
			// for ST.
			BigDecimal currMoney = this.processStockChange(allocateNodeID.plantMaterialID, structureDiffMoney,
					IsMS ? 20 : 30, processCount, keyTag);
			if (currMoney.compareTo(BigDecimal.ZERO) == 0) { // 处理完期末库存的变更金额后，没有差异不继续分摊
				return true;
			}

			BigDecimal remainDifferenceCost = currMoney;
			// The amount still to pass on is recorded in bucket 3 of the node.
			allocateNodeID.plantMaterialID.addMLMoney(remainDifferenceCost, IsMS, 3);

			// At the round limit the rest becomes an unassigned VN line with reason 20, logged as
			// a warning.
			if (allocateNodeID.plantMaterialID.circleCount >= this.circleCount) { // 超过循环最大次数，
				String description = "该循环组中在分摊计算过程中超过了最大循环次数:" + this.circleCount + " 本次分摊差异:"
						+ erpDecimalRound(remainDifferenceCost) + ",做为未分配差异处理";
				createLogDetail(description, 10, 30, allocateNodeID.plantMaterialID);
				this.addPriceDiffLedger(processCount, nodePlantID, nodeMaterialID, nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderDtlID,
						nodeSalesOrderItemNumber, remainDifferenceCost, keyTag, "", allocateNodeID.plantMaterialID, "20");
				return true;
			} else { // 循环组未超过最大循环次数 继续分摊
				allocateNodeID.plantMaterialID.lastSpliteMoney = remainDifferenceCost;
				String sourceKeyTag = "_";
				// E when both order and item are set, Q for WBS, _ otherwise; the generated lines
				// carry this tag.
				if (nodeSalesOrderID > 0 && nodeSalesOrderItemNumber > 0) {
					sourceKeyTag = "E";
				}
				else if (nodeWBSID > 0) {
					sourceKeyTag = "Q";
				}
				
				// RefSplitMoney and RefSplitQty shrink as each receiver takes its share, so the
				// last one takes whatever remains.
				RefParameter<BigDecimal> RefSplitMoney = new RefParameter<BigDecimal>(remainDifferenceCost);
				RefParameter<BigDecimal> RefSplitQty = new RefParameter<BigDecimal>(allocateNodeID.plantMaterialID.stockQuantity);
				List<RefParameter<BigDecimal>> RefSTList = new ArrayList<>(); // 记录本次分摊但是没有分配的金额
				List<RefParameter<BigDecimal>> RefSTQuantity = new ArrayList<>(); // 保存上层分摊模块的数量和重新计算出来的数量之和

				// Every position starts from the summed incoming components and the node's stock
				// quantity.
				for (int i = 0; i < 80; i++) {
					RefSTList.add(i, new RefParameter<BigDecimal>(structureTempSTHighList.get(i)));
					RefSTQuantity.add(i, new RefParameter<BigDecimal>(allocateNodeID.plantMaterialID.stockQuantity));
				}

				// With no outflow, no VN lines and no WIP link the node goes straight to
				// allocateMaterialDiff with its full stock quantity.
				String key = PlantMaterialID.getUUID(nodePlantID, nodeMaterialID, nodeValuationTypeID, nodeWBSID,
						nodeSalesOrderID, nodeSalesOrderItemNumber, nodeSalesOrderDtlID);
				// 此模块差异没有从其他地方分摊过来
				if (allocateNodeID.plantMaterialID.outQuantity.compareTo(BigDecimal.ZERO) == 0
						&& allocateNodeID.plantMaterialID.haseVN == false
						&& !this.diffStructureMap.containsKey(key)) {
					allocateMaterialDiff(allocateNodeID.plantMaterialID, RefSplitMoney,
							allocateNodeID.plantMaterialID.stockQuantity, processCount, outputDiffs, RefSTList, RefSTQuantity, IsMS,
							keyTag, sourceKeyTag);
					return true;
				}

				RefParameter<BigDecimal> RefsumEquivalentSG = new RefParameter<>(BigDecimal.ZERO);
				RefParameter<BigDecimal> RefsumSGQty = new RefParameter<>(BigDecimal.ZERO);
				ArrayList<DiffStructure> needCalDiffStructures = new ArrayList<DiffStructure>();

				// Products built from this node, with one row per co-product when rates exist.
				if (this.byOrderDiffs.containsKey(nodeUUID)) {
					HashMap<String, BigDecimal> JoinProductPriceMap = new HashMap<String, BigDecimal>();

					for (DiffStructure byOrderDiff : this.byOrderDiffs.get(nodeUUID)) {
						// 联产品的投料成本是跟着主产品走的
						String joinProductUUID = PlantMaterialID.getJoinProductUUID(byOrderDiff.displanyPlantID,
								byOrderDiff.displayMaterialID, byOrderDiff.displayVersionID);

						Long tgtMaterialID = byOrderDiff.tgtMaterialID;
						Long fromSalesOrderID = zeroIfNonPositive(byOrderDiff.parentSalesOrderID);
						int fromSalesOrderItemNumber = zeroIfNonPositive(
								TypeConvertor.toLong(byOrderDiff.parentSalesOrderItemNumber)).intValue();
						Long fromSalesOrderDtlID = zeroIfNonPositive(byOrderDiff.parentSalesOrderDtlID);
						Long fromValuationTypeID = byOrderDiff.parentValuationTypeID;
						Long fromProductID = byOrderDiff.productID;
						Long fromWBSID = byOrderDiff.parentWbsID;
						Long fromVersionID = byOrderDiff.versionID;

						// 分摊到所有的目标任务清单中去，数量按配单的投料数量的分摊比例进行
						GraphAllocatePlantInfo curTaskInfo = graph.getInfo(nodePlantID, byOrderDiff.tgtPlantID, nodeMaterialID, tgtMaterialID,
								nodeValuationTypeID, fromValuationTypeID, nodeWBSID, fromWBSID,
								nodeSalesOrderID, fromSalesOrderID, nodeSalesOrderItemNumber, fromSalesOrderItemNumber,
								nodeSalesOrderDtlID, fromSalesOrderDtlID);

						// Proceeds when no edge is found or the edge quantity is non-zero; a found
						// edge with zero quantity is skipped.
						if (curTaskInfo == null || curTaskInfo.quantity.compareTo(BigDecimal.ZERO) != 0) {

							BigDecimal tDiffMoney = RefSplitMoney.getValue();
							// Consumption is stored negative, so it is negated to get a positive
							// input quantity.
							BigDecimal inputQty = byOrderDiff.quantity.negate();
							List<BigDecimal> curSTtubList = new ArrayList<>();

							BigDecimal currProductPriceHigh = BigDecimal.ZERO;

							// For co-products of one main product and version, only the first
							// takes a split; later ones reuse that share before it is divided by
							// equivalents.
							if (byOrderDiff.isJoinProduct && JoinProductPriceMap.containsKey(joinProductUUID)) {
								// 第一次分摊价格差异分摊到联产品主产品，第二次及以后按联产品主产品的分摊比例进行
								currProductPriceHigh = JoinProductPriceMap.get(joinProductUUID);
							} else {
								currProductPriceHigh = this.splitMoney(RefSplitMoney, RefSplitQty, inputQty);
							}

							// 本次分摊按分摊比例分摊本次分摊的金额
							curSTtubList = buildDecimalList(currProductPriceHigh, RefSTList, RefSTQuantity);

							RefsumSGQty.setValue(RefsumSGQty.getValue().add(inputQty));
							RefsumEquivalentSG.setValue(RefsumEquivalentSG.getValue().add(currProductPriceHigh));

							// The share is then re-split by equivalents: 90 with equivalent 1 of a
							// sum of 3 gives 30.
							if (this.isNonZero(currProductPriceHigh)) {

								if (byOrderDiff.isJoinProduct && !JoinProductPriceMap.containsKey(joinProductUUID)) {
									// 每次加一个联产品结算后，将结算后的联产品成本转为一个分摊比例
									JoinProductPriceMap.put(joinProductUUID, currProductPriceHigh);
								}

								// 按约当产量的比例重新分摊本次金额
								currProductPriceHigh = this.splitMoney(new RefParameter<BigDecimal>(currProductPriceHigh),
										new RefParameter<BigDecimal>(byOrderDiff.sumEquivalent), byOrderDiff.equivalent);

								this.processSubMaterialDiff(currProductPriceHigh, RefSTList, RefSTQuantity, inputQty,
										byOrderDiff, processCount, curSrcDiffs, graph, IsMS, outputDiffs,
										keyTag, allocateNodeID, needCalDiffStructures, sourceKeyTag);
							}
							// A settled split ends the loop, except for co-products, which must
							// all receive their share.
							IsCircleEnoughMoney = isCircleSettled(tDiffMoney, currProductPriceHigh,
									allocateNodeID.plantMaterialID, inputQty);
							// 产品进度对象的一次分摊为一个分摊比例即可（不用每次都分摊,最后一次可以不分摊）
							if (IsCircleEnoughMoney && !byOrderDiff.isJoinProduct) {
								break;
							}
						}
					}
				}

				// WIP placeholders of this node join the structures handed to
				// settleWipDifferences.
				if (this.diffStructureMap.containsKey(key)) {
					for (DiffStructure t_src_diff : this.diffStructureMap.get(key)) {
						this.mergeDiffStructure(needCalDiffStructures, t_src_diff, false, true);
					}
				}

				// WIP settlement runs only when the node's valuation type ID is 0.
				if (nodeValuationTypeID.equals(0L)) {
					settleWipDifferences(nodePlantID, processCount, nodeMaterialID, IsMS, outputDiffs, needCalDiffStructures,
							nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderDtlID, nodeSalesOrderItemNumber, RefSTList, RefSTQuantity);
				}
				
				GraphAllocatePlantInfo taskInfo;
				// VU consumers are tried only while the amount is not settled.
				if (!IsCircleEnoughMoney) {
					for (Iterator iterator = graph.getInfo(nodePlantID, nodeMaterialID, "VU",
							nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderItemNumber, nodeSalesOrderDtlID)
							.iterator(); iterator.hasNext();) {
						taskInfo = (GraphAllocatePlantInfo) iterator.next();
						BigDecimal reallocateQty = BigDecimal.ZERO;
						// Loop edges use quantity 0, so splitMoney gives them nothing unless the
						// remaining quantity is already 0, in which case they take all of the
						// rest.
						if (!taskInfo.isLoop) {
							reallocateQty = graph.hsGraphRight.get(taskInfo);
						}

						BigDecimal tDiffMoney = RefSplitMoney.getValue();

						BigDecimal RefSpliteMoney = this.splitMoney(RefSplitMoney, RefSplitQty, reallocateQty);

						// 本次分摊按分摊比例分摊本次分摊的金额，并保存
						List<BigDecimal> currSTtubList = buildDecimalList(RefSpliteMoney, RefSTList, RefSTQuantity);

						RefsumEquivalentSG.setValue(RefsumEquivalentSG.getValue().add(RefSpliteMoney));
						RefsumSGQty.setValue(RefsumSGQty.getValue().add(taskInfo.quantity));

						if (this.isNonZero(RefSpliteMoney)) { // 本次有需要分摊的差异金额

							String toKey = PlantMaterialID.getUUID(taskInfo.toPlantID, taskInfo.toMaterialID,
									taskInfo.toValuationTypeID, taskInfo.toWBSID, this.zeroIfNonPositive(taskInfo.toSalesOrderID),
									taskInfo.toSalesOrderItemNumber, taskInfo.toSalesOrderDtlID);
							MaterialInf toInf = getMaterialInf(toKey, taskInfo.toPlantID, taskInfo.toMaterialID);

							// A target with moving price, determination 2, an inactive plant or a
							// flagged negative price gets nothing; the share becomes a VN line on
							// this node with the reason code.
							if (isUnassignedDiff(0, taskInfo.toPlantID, toKey, toInf)) { // 检测当前差异的有效性
								String reason = getUnassignedReason(0, taskInfo.toPlantID, toKey, toInf);
								this.addPriceDiffLedger(processCount, nodePlantID, nodeMaterialID,
										nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderDtlID,
										nodeSalesOrderItemNumber, RefSpliteMoney, keyTag,
										sourceKeyTag, allocateNodeID.plantMaterialID, reason);
								
							}
							else { // 有分摊差异去向
								String differenceType = "VU";
								// Otherwise a VU structure carries the share and its component
								// split to the consumer for the next level.
								DiffStructure curDiff = DiffStructure.newAllotePlantDiff(nodePlantID, taskInfo.toPlantID, nodeMaterialID,
										taskInfo.toMaterialID, RefSpliteMoney, nodeValuationTypeID,
										taskInfo.toValuationTypeID, nodeWBSID, taskInfo.toWBSID, processCount,
										nodeSalesOrderID, taskInfo.toSalesOrderID, nodeSalesOrderItemNumber,
										taskInfo.toSalesOrderItemNumber, nodeSalesOrderDtlID, taskInfo.toSalesOrderDtlID,
										differenceType);
								
								// 保存本次投料产品的分摊比例
								curDiff.allCompTotalCostList = currSTtubList; 
								
								// The share is recorded as MS or ST change according to the pass.
								if (IsMS) {
									curDiff.msChangeMoney = curDiff.msChangeMoney.add(RefSpliteMoney);
								} else {
									curDiff.stChangeMoney = curDiff.stChangeMoney.add(RefSpliteMoney);
								}
								outputDiffs.add(curDiff);
								// The node remembers the structure so roundVNParentDiff can round
								// it later.
								allocateNodeID.plantMaterialID.addVNParentML(curDiff);
							}
						}

						IsCircleEnoughMoney = isCircleSettled(tDiffMoney, RefSpliteMoney,
								allocateNodeID.plantMaterialID, reallocateQty);
						if (IsCircleEnoughMoney) {
							break;
						}
					}
				}

				if (!IsCircleEnoughMoney) {
					// Same handling as the VU loop, for VL consumers.
					for (Iterator iterator = graph.getInfo(nodePlantID, nodeMaterialID, "VL",
							nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderItemNumber, nodeSalesOrderDtlID)
							.iterator(); iterator.hasNext();) {
						taskInfo = (GraphAllocatePlantInfo) iterator.next();
						BigDecimal reallocateQty = BigDecimal.ZERO;
						if (!taskInfo.isLoop) {
							reallocateQty = graph.hsGraphRight.get(taskInfo);
						}

						BigDecimal tDiffMoney = RefSplitMoney.getValue();

						BigDecimal RefSpliteMoney = this.splitMoney(RefSplitMoney, RefSplitQty, reallocateQty);

						// 本次分摊按分摊比例分摊本次分摊的金额，并保存
						List<BigDecimal> currSTtubList = buildDecimalList(RefSpliteMoney, RefSTList, RefSTQuantity);

						RefsumEquivalentSG.setValue(RefsumEquivalentSG.getValue().add(RefSpliteMoney));
						RefsumSGQty.setValue(RefsumSGQty.getValue().add(taskInfo.quantity));

						if (this.isNonZero(RefSpliteMoney)) { // 本次有需要分摊的差异金额

							String toKey = PlantMaterialID.getUUID(taskInfo.toPlantID, taskInfo.toMaterialID,
									taskInfo.toValuationTypeID, taskInfo.toWBSID, this.zeroIfNonPositive(taskInfo.toSalesOrderID),
									taskInfo.toSalesOrderItemNumber, taskInfo.toSalesOrderDtlID);
							MaterialInf toInf = getMaterialInf(toKey, taskInfo.toPlantID, taskInfo.toMaterialID);

							if (isUnassignedDiff(0, taskInfo.toPlantID, toKey, toInf)) { // 检测当前差异的有效性
								String reason = getUnassignedReason(0, taskInfo.toPlantID, toKey, toInf);
								this.addPriceDiffLedger(processCount, nodePlantID, nodeMaterialID,
										nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderDtlID,
										nodeSalesOrderItemNumber, RefSpliteMoney, keyTag,
										sourceKeyTag, allocateNodeID.plantMaterialID, reason);
								
							}
							else { // 有分摊差异去向
								String differenceType = "VL";
								DiffStructure curDiff = DiffStructure.newAllotePlantDiff(nodePlantID, taskInfo.toPlantID, nodeMaterialID,
										taskInfo.toMaterialID, RefSpliteMoney, nodeValuationTypeID,
										taskInfo.toValuationTypeID, nodeWBSID, taskInfo.toWBSID, processCount,
										nodeSalesOrderID, taskInfo.toSalesOrderID, nodeSalesOrderItemNumber,
										taskInfo.toSalesOrderItemNumber, nodeSalesOrderDtlID, taskInfo.toSalesOrderDtlID,
										differenceType);
								
								// 保存本次投料产品的分摊比例
								curDiff.allCompTotalCostList = currSTtubList; 
								
								if (IsMS) {
									curDiff.msChangeMoney = curDiff.msChangeMoney.add(RefSpliteMoney);
								} else {
									curDiff.stChangeMoney = curDiff.stChangeMoney.add(RefSpliteMoney);
								}
								outputDiffs.add(curDiff);
								allocateNodeID.plantMaterialID.addVNParentML(curDiff);
							}
						}

						IsCircleEnoughMoney = isCircleSettled(tDiffMoney, RefSpliteMoney,
								allocateNodeID.plantMaterialID, reallocateQty);
						if (IsCircleEnoughMoney) {
							break;
						}
					}
				}

				if (!IsCircleEnoughMoney) { // UP
					// Cost objects come next in a fixed order, VK, VP, V+, VA, VKA and VEAU, each
					// tried only while the amount is unsettled.
					IsCircleEnoughMoney = distributeDifference(RefSplitMoney, RefSplitQty, RefsumEquivalentSG,
							RefsumSGQty, processCount, nodePlantID, nodeMaterialID, nodeSalesOrderID,
							nodeSalesOrderItemNumber, nodeValuationTypeID, tempByOrderInfo, keyTag, "UP",
							"VK", nodeWBSID, nodeSalesOrderDtlID, RefSTList, RefSTQuantity, allocateNodeID.plantMaterialID);
				}

				if (!IsCircleEnoughMoney) { // UP
					IsCircleEnoughMoney = distributeDifference(RefSplitMoney, RefSplitQty, RefsumEquivalentSG,
							RefsumSGQty, processCount, nodePlantID, nodeMaterialID, nodeSalesOrderID,
							nodeSalesOrderItemNumber, nodeValuationTypeID, tempByOrderInfo, keyTag, "UP",
							"VP", nodeWBSID, nodeSalesOrderDtlID, RefSTList, RefSTQuantity, allocateNodeID.plantMaterialID);
				}

				if (!IsCircleEnoughMoney) { // UP
					IsCircleEnoughMoney = distributeDifference(RefSplitMoney, RefSplitQty, RefsumEquivalentSG,
							RefsumSGQty, processCount, nodePlantID, nodeMaterialID, nodeSalesOrderID,
							nodeSalesOrderItemNumber, nodeValuationTypeID, tempByOrderInfo, keyTag, "UP",
							"V+", nodeWBSID, nodeSalesOrderDtlID, RefSTList, RefSTQuantity, allocateNodeID.plantMaterialID);
				}

				if (!IsCircleEnoughMoney) { // UP
					IsCircleEnoughMoney = distributeDifference(RefSplitMoney, RefSplitQty, RefsumEquivalentSG,
							RefsumSGQty, processCount, nodePlantID, nodeMaterialID, nodeSalesOrderID,
							nodeSalesOrderItemNumber, nodeValuationTypeID, tempByOrderInfo, keyTag, "UP",
							"VA", nodeWBSID, nodeSalesOrderDtlID, RefSTList, RefSTQuantity, allocateNodeID.plantMaterialID);
				}

				if (!IsCircleEnoughMoney) { // UP
					IsCircleEnoughMoney = distributeDifference(RefSplitMoney, RefSplitQty, RefsumEquivalentSG,
							RefsumSGQty, processCount, nodePlantID, nodeMaterialID, nodeSalesOrderID,
							nodeSalesOrderItemNumber, nodeValuationTypeID, tempByOrderInfo, keyTag, "UP",
							"VKA", nodeWBSID, nodeSalesOrderDtlID, RefSTList, RefSTQuantity, allocateNodeID.plantMaterialID);
				}

				if (!IsCircleEnoughMoney) { // UP
					IsCircleEnoughMoney = distributeDifference(RefSplitMoney, RefSplitQty, RefsumEquivalentSG,
							RefsumSGQty, processCount, nodePlantID, nodeMaterialID, nodeSalesOrderID,
							nodeSalesOrderItemNumber, nodeValuationTypeID, tempByOrderInfo, keyTag, "UP",
							"VEAU", nodeWBSID, nodeSalesOrderDtlID, RefSTList, RefSTQuantity, allocateNodeID.plantMaterialID);
				}

				// What remains goes to the node's own stock lines, with stock minus out quantity
				// as base: stock 10 with 4 out gives 6.
				BigDecimal currStockQTY = allocateNodeID.plantMaterialID.stockQuantity
						.subtract(allocateNodeID.plantMaterialID.outQuantity);
				allocateMaterialDiff(allocateNodeID.plantMaterialID, RefSplitMoney, currStockQTY, processCount,
						outputDiffs, RefSTList, RefSTQuantity, IsMS, keyTag, sourceKeyTag);
			}
		}
		return IsCircleEnoughMoney;
	}

	/**
	 * Always creates a new CRF row.
	 */
	private void savePriceDiff(CO_MaterialLedger standardCurrMLData, BigDecimal diffMoney, boolean IsMS, String key) throws Throwable {
		 savePriceDiffWithReuse(standardCurrMLData, diffMoney, IsMS, key, false);
	}

	/**
	 * Writes the amount as a CRF row of type ST or MS on the ledger's last detail. With reuseOnly
	 * and a row already registered for the key and type, that row's value is overwritten rather
	 * than added to.
	 */
	private void savePriceDiffWithReuse(CO_MaterialLedger standardCurrMLData, BigDecimal diffMoney, boolean IsMS, String key, boolean reuseOnly)
			throws Throwable {
		if (standardCurrMLData == null) {
			return;
		}

		int ledgerSize = standardCurrMLData.eco_materialLedgerDtls().size();
		if (ledgerSize == 0) {
			return;
		}

		ECO_MaterialLedgerDtl tData = standardCurrMLData.eco_materialLedgerDtls().get(ledgerSize - 1);

		ECO_MLCRF currMLCRF = null;
		String type = IsMS ? "MS" : "ST";
		String uuid = key + "-" + type;
		// Without reuseOnly a new row is made each time and replaces the registered one.
		if (reuseOnly && this.crfByKey.containsKey(uuid)) {
			currMLCRF = this.crfByKey.get(uuid);
		} else {
			currMLCRF = standardCurrMLData.newECO_MLCRF();
		}

		currMLCRF.setMLBillDtlID(tData.getOID());
		currMLCRF.setMLRowNo(tData.getMLDtlRowNo());
		currMLCRF.valueByColumnName("PriceDifference", diffMoney, scale, RoundingMode.HALF_UP);
		currMLCRF.setPriceDiffType(type);

		this.crfByKey.put(key + "-" + currMLCRF.getPriceDiffType(), currMLCRF);
	}

	/**
	 * Writes a summary line's two CRF rows on the last detail: the ST total and the MS total, each
	 * rounded to 2 places.
	 */
	private void saveMLCRFDiffs(CO_MaterialLedger standardCurrMLData, MLCRF mlCRF, String key) throws Throwable {
		if (standardCurrMLData == null) {
			return;
		}

		int ledgerSize = standardCurrMLData.eco_materialLedgerDtls().size();
		if (ledgerSize == 0) {
			return;
		}

		BigDecimal diffMoney = NewMaterialLedger.erpDecimalRound(mlCRF.diffMoneySum);
		BigDecimal stMoney = NewMaterialLedger.erpDecimalRound(mlCRF.stChangeTotal);
		BigDecimal msMoney = NewMaterialLedger.erpDecimalRound(mlCRF.msChangeTotal);

		ECO_MaterialLedgerDtl tData = standardCurrMLData.eco_materialLedgerDtls().get(ledgerSize - 1);

		ECO_MLCRF currMLCRF = null;
		currMLCRF = standardCurrMLData.newECO_MLCRF();
		currMLCRF.setMLBillDtlID(tData.getOID());
		currMLCRF.setMLRowNo(tData.getMLDtlRowNo());
		currMLCRF.setPriceDifference(stMoney);
		currMLCRF.setPriceDiffType("ST");

		this.crfByKey.put(key + "-" + currMLCRF.getPriceDiffType(), currMLCRF);
		
		currMLCRF = standardCurrMLData.newECO_MLCRF();
		currMLCRF.setMLBillDtlID(tData.getOID());
		currMLCRF.setMLRowNo(tData.getMLDtlRowNo());
		currMLCRF.setPriceDifference(msMoney);
		currMLCRF.setPriceDiffType("MS");

		this.crfByKey.put(key + "-" + currMLCRF.getPriceDiffType(), currMLCRF);
	}

	/**
	 * Like saveMLCRFDiffs but for one structure, with both amounts negated to match createDiffDtl,
	 * which negates the detail's PriceDifference.
	 */
	private void saveStructureDiffs(CO_MaterialLedger standardCurrMLData, DiffStructure diffStructure, String key)
			throws Throwable {
		if (standardCurrMLData == null) {
			return;
		}

		int ledgerSize = standardCurrMLData.eco_materialLedgerDtls().size();
		if (ledgerSize == 0) {
			return;
		}

		BigDecimal diffMoney = NewMaterialLedger.erpDecimalRound(diffStructure.diffMoney);
		BigDecimal stMoney = NewMaterialLedger.erpDecimalRound(diffStructure.stChangeMoney);
		BigDecimal msMoney = NewMaterialLedger.erpDecimalRound(diffStructure.msChangeMoney);

		ECO_MaterialLedgerDtl tData = standardCurrMLData.eco_materialLedgerDtls().get(ledgerSize - 1);

		ECO_MLCRF currMLCRF = null;
		currMLCRF = standardCurrMLData.newECO_MLCRF();
		currMLCRF.setMLBillDtlID(tData.getOID());
		currMLCRF.setMLRowNo(tData.getMLDtlRowNo());
		currMLCRF.setPriceDifference(stMoney.negate());
		currMLCRF.setPriceDiffType("ST");

		this.crfByKey.put(key + "-" + currMLCRF.getPriceDiffType(), currMLCRF);
		
		currMLCRF = standardCurrMLData.newECO_MLCRF();
		currMLCRF.setMLBillDtlID(tData.getOID());
		currMLCRF.setMLRowNo(tData.getMLDtlRowNo());
		currMLCRF.setPriceDifference(msMoney.negate());
		currMLCRF.setPriceDiffType("MS");

		this.crfByKey.put(key + "-" + currMLCRF.getPriceDiffType(), currMLCRF);
	}

	/**
	 * Running totals of rounded diff, ST and MS amounts for one summary ledger in
	 * generateDiffLedgers.
	 */
	class MLCRF {
		private BigDecimal diffMoneySum = BigDecimal.ZERO;
		private BigDecimal stChangeTotal = BigDecimal.ZERO;
		private BigDecimal msChangeTotal = BigDecimal.ZERO;

		/**
		 * Each amount is rounded to 2 places before it is added, so the totals match the rounded
		 * lines.
		 */
		public MLCRF accumulate(DiffStructure ds) {
			this.diffMoneySum = this.diffMoneySum.add(erpDecimalRound(ds.diffMoney));
			this.stChangeTotal = this.stChangeTotal.add(erpDecimalRound(ds.stChangeMoney));
			this.msChangeTotal = this.msChangeTotal.add(erpDecimalRound(ds.msChangeMoney));
			return this;
		}
	}

	/*
	 * 将明细价格差异的舍入余额补到ST或MS的差异行上
	 */
	private void allocatePriceDiff(ECO_MaterialLedgerDtl dtl,
			List<ECO_MLCRF> crfItems) throws Throwable {
		// If several rows of a type exist, the last ST and the last MS row are used.
		ECO_MLCRF stCrf = null;
		ECO_MLCRF msCrf = null;

		if (crfItems != null && crfItems.size() > 0) {

			for (ECO_MLCRF crf : crfItems) {

				if (crf.getPriceDiffType().equalsIgnoreCase("ST")) {
					stCrf = crf;
				}
				if (crf.getPriceDiffType().equalsIgnoreCase("MS")) {
					msCrf = crf;
				}
			}
		}

		BigDecimal stPriceDifference = BigDecimal.ZERO;
		BigDecimal msPriceDifference = BigDecimal.ZERO;

		if (stCrf != null) {
			stPriceDifference = erpDecimalRound(stCrf.getPriceDifference());
		}
		if (msCrf != null) {
			msPriceDifference = erpDecimalRound((msCrf.getPriceDifference()));
		}

		// Example: detail 10.00, ST 6.67 and MS 3.34 leave -0.01, which is added to ST to give
		// 6.66; MS takes it only when ST is zero.
		BigDecimal prceDifferenceAll = erpDecimalRound(
				dtl.getPriceDifference()).subtract(
				(stPriceDifference.add(msPriceDifference)));
		if (prceDifferenceAll.compareTo(BigDecimal.ZERO) != 0) {
			if (stPriceDifference.compareTo(BigDecimal.ZERO) != 0) {
				stPriceDifference = stPriceDifference.add(prceDifferenceAll);
			} else {
				msPriceDifference = msPriceDifference.add(prceDifferenceAll);
			}
		}
		if (stCrf != null) {
			stCrf.setPriceDifference(stPriceDifference);
		}
		if (msCrf != null) {
			msCrf.setPriceDifference(msPriceDifference);
		}
	}

	// 保存价格差异
	private void addToCrf(ECO_MaterialLedgerDtl dtl, BigDecimal priceDifference, boolean isMS, String keyTmp)
			throws Throwable {

		// Adds to the CRF row of the same key and type, or creates one through savePriceDiff when
		// the ledger is registered; a null detail does nothing.
		String settleItemType = isMS ? "MS" : "ST";
		if(dtl == null)return;
		ECO_MLCRF crf = crfByKey.get(keyTmp + "-" + settleItemType);

		if (crf == null) {
			if (ledgerByKey.containsKey(keyTmp)) {
				savePriceDiff(ledgerByKey.get(keyTmp), priceDifference, isMS, keyTmp);
			} else {
				throw new Exception("不应该有的错误");
			}
		} else {
			crf.valueByColumnName("PriceDifference", crf.getPriceDifference().add(priceDifference), scale, RoundingMode.HALF_UP);
		}
	}

	// 子物料差异向父节点分摊,不能分摊的作为未分配差异
	private void processSubMaterialDiff(BigDecimal changeMoney, List<RefParameter<BigDecimal>> valueList, List<RefParameter<BigDecimal>> equvalentList, 
			BigDecimal stockQuantity, DiffStructure diffStructure, 
			int fiscalPeriodkey,List<DiffStructure> diffMapKeys, 
			NewGraph graph,  boolean isMS, 
			List<DiffStructure> diffMapKeys2, String salesOrderDocNum, 
			GraphNode node, List<DiffStructure> diffMapKeys2Zero,String businessPartyID)throws Throwable {
		
		
		// Passes a share to the product built from the node, described by a byOrderDiffs row. An
		// unassignable parent turns the share into a VN line on the node with a reason. Otherwise
		// two structures are merged: one into the output list, carrying the amount to the next
		// level, and one with the quantity into the list later used for WIP settlement.
		PlantMaterialID pmid = node.plantMaterialID;
		Long plantID = pmid.plantID;
		Long materialID = pmid.materialID;
		Long valuationTypeID = pmid.ValuationTypeID;
		Long wbsID = pmid.wbsID;
		Long MLSalesOrderID = pmid.salesOrderID;
		int MLSalesOrderItemNumber = pmid.salesOrderItemNumber;
		Long MLSalesOrderDtlID = pmid.salesOrderDtlID;
		List<BigDecimal> comCostList = buildDecimalList(changeMoney, valueList,
				equvalentList);

		Long parentPlantID = diffStructure.tgtPlantID;
		Long parentMaterialID = diffStructure.tgtMaterialID;
		Long parentVersionID = diffStructure.versionID;
		Long parentMLSalesOrderID = zeroIfNonPositive(diffStructure.parentSalesOrderID);
		int parentMLSalesOrderItemNumber = zeroIfNonPositive(TypeConvertor
				.toLong(diffStructure.parentSalesOrderItemNumber)).intValue();
		Long parentMLSalesOrderDtlID = zeroIfNonPositive(diffStructure.parentSalesOrderDtlID);
		Long parentValuationTypeID = diffStructure.parentValuationTypeID;
		Long parentProductID = diffStructure.productID;
		Long parentWBSElementID = diffStructure.parentWbsID;
		// The parent key includes the version; buildMaterialGraph stores BF receipts under both
		// the versioned and the unversioned key.
		String parentUUID = PlantMaterialID.getUUID(parentPlantID,
				parentMaterialID, parentValuationTypeID, parentWBSElementID,
				parentMLSalesOrderID, parentMLSalesOrderItemNumber,
				parentMLSalesOrderDtlID, parentVersionID);
		if (isNonZero(changeMoney)) {
			MaterialInf infTmp = getMaterialInf(
					PlantMaterialID.getUUID(parentPlantID, parentMaterialID,
							parentValuationTypeID, parentWBSElementID,
							parentMLSalesOrderID, parentMLSalesOrderItemNumber,
							parentMLSalesOrderDtlID), parentPlantID,
					parentMaterialID);
			// The share is booked as unassigned only when the node has no WIP placeholder.
			if (isUnassignedDiff(1, parentPlantID,
					parentUUID, infTmp)
					&& !diffStructureMap.containsKey(node.getUUID())) {
				addPriceDiffLedger(fiscalPeriodkey, plantID, materialID,
						valuationTypeID, wbsID, MLSalesOrderID,
						MLSalesOrderDtlID, MLSalesOrderItemNumber, changeMoney,
						salesOrderDocNum, businessPartyID, pmid,
						getUnassignedReason(1,
								parentPlantID, parentUUID, infTmp));
				// The log message names the first cause in this order: no receipt, moving price,
				// determination 2, inactive plant.
				int MLDiffType_StockChange = isMS ? 20 : 30;
				if (!PPPlantMaterialValuationTypeID.containsKey(parentUUID)) {
					createLogDetail("父节点产成品或半成品没有完工收货,作为未分配差异处理",
							10,
							MLDiffType_StockChange, node.plantMaterialID);
				} else if (infTmp._priceType
						.equalsIgnoreCase("V")) {
					createLogDetail("要分摊的父节点的价格类型是移动平均价,作为未分配差异处理",
							10,
							MLDiffType_StockChange, node.plantMaterialID);
				} else if (infTmp._priceType
						.equalsIgnoreCase("S")
						&& infTmp._priceDetermination == 2) {
					createLogDetail("要分摊的父节点的价格确定是2 基于交易的,作为未分配差异处理",
							10,
							MLDiffType_StockChange, node.plantMaterialID);
				} else if (!activePlantIDs.contains(plantID)) {
					createLogDetail("接收对象没有打开物料账或成本核算没有定义,作为未分配差异处理",
							10,
							MLDiffType_StockChange, node.plantMaterialID);
				}
			} else {
				DiffStructure diffStructureTmp = DiffStructure
						.newPPSubMaterialDiff(plantID, materialID,
								parentMaterialID, BigDecimal.ZERO, changeMoney,
								parentProductID, valuationTypeID,
								parentValuationTypeID, fiscalPeriodkey,
								MLSalesOrderID, parentMLSalesOrderID,
								"", MLSalesOrderItemNumber,
								parentMLSalesOrderItemNumber,
								MLSalesOrderDtlID, parentMLSalesOrderDtlID,
								wbsID, parentWBSElementID, businessPartyID);
				DiffStructure.setJoinProductDiff(diffStructureTmp,
						diffStructure.displanyPlantID,
						diffStructure.displayMaterialID,
						diffStructure.displayVersionID);
				diffStructureTmp.versionID = parentVersionID;
				
				diffStructureTmp.allCompTotalCostList = comCostList;
				diffStructureTmp.equivalent = diffStructure.equivalent;
				diffStructureTmp.sumEquivalent = diffStructure.sumEquivalent;

				// Merged without adding quantity, so the next level sees one amount per parent
				// key.
				DiffStructure diffStructureTmp2 = mergeDiffStructure(
						diffMapKeys2, diffStructureTmp, false, false);
				// 累加差异
				if (isMS) {
					diffStructureTmp2.msChangeMoney = diffStructureTmp2.msChangeMoney
							.add(changeMoney);
				} else {
					diffStructureTmp2.stChangeMoney = diffStructureTmp2.stChangeMoney
							.add(changeMoney);
				}

				node.plantMaterialID.addVNParentML(diffStructureTmp2);

				// 记录分摊结果
				DiffStructure diffStructureTmp3 = DiffStructure
						.newPPSubMaterialDiff(plantID, materialID,
								parentMaterialID, stockQuantity,
								changeMoney,
								parentProductID, valuationTypeID,
								parentValuationTypeID, fiscalPeriodkey,
								MLSalesOrderID, parentMLSalesOrderID,
								"", MLSalesOrderItemNumber,
								parentMLSalesOrderItemNumber,
								MLSalesOrderDtlID, parentMLSalesOrderDtlID,
								wbsID, parentWBSElementID, businessPartyID);
				diffStructureTmp3.allCompTotalCostList = new ArrayList<BigDecimal>(
						comCostList);
				// Merged with quantity and full key comparison, including product ID.
				mergeDiffStructure(diffMapKeys2Zero, diffStructureTmp3, true,
						true);
			}
		}
	}

	/**
	 * True for moving-price targets, standard price with determination 2, inactive plants,
	 * negative prices flagged while checkNegPrice is on, and, for type 1, a parent without a
	 * receipt.
	 */
	private boolean isUnassignedDiff(int type, Long plantID,String materialAUUID,MaterialInf inf){
		boolean b = inf._priceType
		.equalsIgnoreCase("V")
		|| (inf._priceType.equalsIgnoreCase("S") && (inf._priceDetermination == 2))
		|| !activePlantIDs.contains(plantID);
		
		if(checkNegPrice){
			b = b || (plantMaterialByKey.containsKey(materialAUUID) && plantMaterialByKey.get(materialAUUID).isNegPrice);
		}
		
		if(type == 1){
			b = b || !PPPlantMaterialValuationTypeID.containsKey(materialAUUID);
		}
		
		return b;
	}

	/**
	 * Returns the first reason in a fixed order, with the missing-receipt check first; returns an
	 * empty string when none applies.
	 */
	private String getUnassignedReason(int type, Long plantID,String materialAUUID,MaterialInf inf){
		String reasonType = "";
		if(type == 1 && !PPPlantMaterialValuationTypeID.containsKey(materialAUUID)){
			
			//没有接收入,作为未分配不处理
			reasonType = "50";
		} else if (inf._priceType
				.equalsIgnoreCase("V")) {
			
			//用移动平均,作为未分配不处理
			reasonType = "30";
		} else if (inf._priceType
				.equalsIgnoreCase("S")
				&& inf._priceDetermination == 2) {
			
			//基于交易,作为未分配不处理
			reasonType = "40";
			
		} else if (!activePlantIDs.contains(plantID)) {
			
			//没有去打开物料账,作为未分配不处理
			reasonType = "70";
		} else if (checkNegPrice && plantMaterialByKey.containsKey(materialAUUID) && plantMaterialByKey.get(materialAUUID).isNegPrice) {
			
			//负价格,作为未分配不处理
			reasonType = "80";
		}
		return reasonType;
	}

	/*
	 * 库存数量为0时作为未分配差异,否则累加到EE行和下期ZZ行上
	 */
	private void allocateMaterialDiff(PlantMaterialID thePlantMaterialID, RefParameter<BigDecimal> refParameter,
			BigDecimal stockOfQty, int fiscalPeriodkey, List<DiffStructure> sourcePlantIDs,
			List<RefParameter<BigDecimal>> valueList, List<RefParameter<BigDecimal>> equvalentList,boolean isMS, String salesOrderDocNum, String businessPartyID) throws Throwable {
		// Books the rest of a node's difference on its stock. Zero stock turns it into a VN line
		// with reason 20 and a warning. Otherwise an EE line in this period and a matching ZZ line
		// in the next period carry the same amount; they are created once per key and added into
		// afterwards.
		Long plantID = thePlantMaterialID.plantID;
		Long materialID = thePlantMaterialID.materialID;
		Long valuationTypeID = thePlantMaterialID.ValuationTypeID;
		Long wbsID = thePlantMaterialID.wbsID;
		Long MLSalesOrderID = thePlantMaterialID.salesOrderID;
		int MLSalesOrderItemNumber = thePlantMaterialID.salesOrderItemNumber;
		Long MLSalesOrderDtlID = thePlantMaterialID.salesOrderDtlID;
		BigDecimal changeMoney = refParameter.getValue();
		int MLDiffType_StockChange = isMS ? 20 : 30;

		if (isNonZero(changeMoney)) {
			if (stockOfQty.compareTo(BigDecimal.ZERO) == 0) {
				addPriceDiffLedger(fiscalPeriodkey, plantID, materialID,
						valuationTypeID, wbsID, MLSalesOrderID,
						MLSalesOrderDtlID, MLSalesOrderItemNumber, changeMoney,
						salesOrderDocNum, businessPartyID,
						thePlantMaterialID,
						"20");
				createLogDetail("累计库存数量是0", 10,
						MLDiffType_StockChange, thePlantMaterialID);
			} else {
				List<BigDecimal> costList = buildDecimalList(changeMoney,
						valueList, equvalentList);

				// Key = node UUID, EE, _ and the key tag; the ZZ key differs only in the category.
				String keyTmpEE = thePlantMaterialID.getUUID() + "-"
						+ "EE" + "-" + "_"
						+ "-"
						+ salesOrderDocNum;
				if (dtlByKey.containsKey(keyTmpEE)) {
					ECO_MaterialLedgerDtl dtl = dtlByKey.get(keyTmpEE);

					dtl.valueByColumnName("PriceDifference", dtl.getPriceDifference()
							.add(changeMoney), scale, RoundingMode.HALF_UP);
					accumulateCostComponents(dtl, costList,
							keyTmpEE,isMS);
					addToCrf(dtl, changeMoney, isMS, keyTmpEE);

					String keyTmpZZ = thePlantMaterialID.getUUID() + "-"
							+ "ZZ" + "-" + "_"
							+ "-"
							+ salesOrderDocNum;
					// The ZZ row exists whenever the EE row does, since both are created together
					// below.
					ECO_MaterialLedgerDtl dtlZZ = dtlByKey.get(keyTmpZZ);
					dtlZZ.valueByColumnName("PriceDifference", dtlZZ.getPriceDifference()
							.add(changeMoney), scale, RoundingMode.HALF_UP);
					accumulateCostComponents(dtlZZ, costList,
							keyTmpZZ,isMS);
					addToCrf(dtlZZ, changeMoney, isMS, keyTmpZZ);

				} else {
					// The new ledger starts with its EE line for this period.
					CO_MaterialLedger ledger = NewMaterialLedgerIntegration
							.genMaterialDiff(
									this
									, fiscalPeriodkey
									, plantID
									, materialID
									, changeMoney
									, stockOfQty
									, 0L
									, salesOrderDocNum
									, "EE"
									, "_"
									, valuationTypeID
									, wbsID
									);

					// 记录子凭证
					int dtlPos = ledger.eco_materialLedgerDtls().size() - 1;
					// The detail is the last one on the ledger, so the ZZ line added later does
					// not replace it.
					ECO_MaterialLedgerDtl dtl = ledger
							.eco_materialLedgerDtls().get(dtlPos);
					dtl.setSalesOrderID(MLSalesOrderID);
					dtl.setSalesOrderDocNum("");
					dtl.setSalesOrderItemNumber(MLSalesOrderItemNumber);
					dtl.setSpecialIdentity(businessPartyID);
					dtl.setWBSElementID(wbsID);
					dtl.setSalesOrderDtlID(MLSalesOrderDtlID);

					NewMaterialLedgerIntegration.setMLSpecialIdentity(this, dtl);

					saveCostStructureDefault(ledger, costList, isMS,
							keyTmpEE);
					savePriceDiff(ledger, changeMoney,
							isMS, keyTmpEE);
					dtl.valueByColumnName("PriceDifference", changeMoney, scale, RoundingMode.HALF_UP);
					dtl.setSettleItemType("EE");
					dtlByKey.put(keyTmpEE, dtl);

					// Next period is derived from the plant's company period type.
					Long companyCodeID = V_Plant.load(getMidContext(),
							plantID).getCompanyCodeID();
					BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(),
							companyCodeID);
					PeriodFormula pf = new PeriodFormula(this);
					int nextPeriod = pf.getNextFiscalYearPeriod(
							companyCode.getPeriodTypeID(),
							fiscalPeriodkey / 1000, fiscalPeriodkey % 100);

					// The ZZ line goes on the same ledger document, dated to the next period.
					NewMaterialLedgerIntegration.genMaterialDiffDtl(
							this
							, ledger
							, nextPeriod
							, plantID
							, materialID
							, changeMoney
							, stockOfQty
							, 0L
							, salesOrderDocNum
							, "ZZ"
							, "_"
							, valuationTypeID
							, wbsID	
							);

					int dtlPosZZ = ledger.eco_materialLedgerDtls().size() - 1;
					ECO_MaterialLedgerDtl dtlZZ = ledger
							.eco_materialLedgerDtls().get(dtlPosZZ);
					dtlZZ.setSalesOrderID(MLSalesOrderID);
					dtlZZ.setSalesOrderDocNum("");
					dtlZZ.setSalesOrderItemNumber(MLSalesOrderItemNumber);
					dtlZZ.setSpecialIdentity(businessPartyID);
					dtlZZ.setWBSElementID(wbsID);
					dtlZZ.setSalesOrderDtlID(MLSalesOrderDtlID);
					String keyTmpZZ = thePlantMaterialID.getUUID() + "-"
							+ "ZZ" + "-" + "_"
							+ "-"
							+ salesOrderDocNum;
					saveCostStructureDefault(ledger, costList, isMS,
							keyTmpZZ);
					savePriceDiff(ledger, changeMoney,
							isMS, keyTmpZZ);
					NewMaterialLedgerIntegration.setMLSpecialIdentity(this, dtlZZ);
					dtlZZ.valueByColumnName("PriceDifference", changeMoney, scale, RoundingMode.HALF_UP);
					dtlZZ.setSettleItemType("ZZ");
					dtlByKey.put(keyTmpZZ, dtlZZ);

					// Registered once in ledgers; bucket 4 on the node.
					this.ledgers.add(ledger);
					thePlantMaterialID.addMLVoucher(ledger, 4);
				}

			}

		}
	}

	/*
	 * 累加库存差异,库存数量为0或出现负价格时返回可处理的差异金额
	 */
	private BigDecimal processStockChange(PlantMaterialID thePlantMaterialID, BigDecimal priceDiff,
			int stockLogInfomationshort, int warningShort, String salesOrderDocNum) throws Throwable {
		// Adds the amount to the node's running change and returns how much can still be passed
		// on. Zero stock, or a node already flagged negative, sends the whole amount to a ZN line
		// (reason 20 or 30) and returns 0. A negative resulting price logs an error, flags the
		// node and, under fallbackOnNegative, returns the amount that brings the stock to a
		// positive fallback price.
		BigDecimal retDiffMoney = priceDiff;

		String keyTmp = thePlantMaterialID.getUUID();
		// 每个物料账凭证行 要算一下累计变化
		BigDecimal sumChangeMoney = BigDecimal.ZERO;
		BigDecimal stockOfQty = thePlantMaterialID.stockQuantity;
		BigDecimal stockOfMoney = thePlantMaterialID.stockMoney;
		PlantMaterialID lastPlantMaterialID = thePlantMaterialID;
		// The first object stored per UUID keeps the running sum across rounds and passes.
		if (plantMaterialByKey.containsKey(keyTmp)) {
			lastPlantMaterialID = plantMaterialByKey.get(keyTmp);
			sumChangeMoney = lastPlantMaterialID.sumChangeMoney
					.add(priceDiff);
		} else {
			plantMaterialByKey.put(keyTmp, lastPlantMaterialID);
			sumChangeMoney = priceDiff;
		}

		lastPlantMaterialID.sumChangeMoney = sumChangeMoney;

		if (stockOfQty.compareTo(BigDecimal.ZERO) == 0
				|| lastPlantMaterialID.isNegPrice) {
			String warningReason = "20";
			if (lastPlantMaterialID.isNegPrice) {
				warningReason = "30";
			}
			retDiffMoney = BigDecimal.ZERO;
			addPlantPriceDiff(warningShort, priceDiff, salesOrderDocNum,
					thePlantMaterialID,
					warningReason);

			createLogDetail("库存累计数量是0", 10,
					stockLogInfomationshort, thePlantMaterialID);

		} else {
			BigDecimal logDiff = priceDiff;
			// Price after change: stock 100 with a change of -150 over 10 units gives -5, which
			// takes the negative branch.
			BigDecimal stockPrice = stockOfMoney
					.add(lastPlantMaterialID.sumChangeMoney).divide(stockOfQty,
							2, RoundingMode.HALF_UP);
			if (stockPrice.compareTo(BigDecimal.ZERO) < 0) {
				createLogDetail("该物料计算过程中出现负价格，请检查！",
						20, stockLogInfomationshort,
						thePlantMaterialID);

				if (fallbackOnNegative
						&& !lastPlantMaterialID.isNegPrice) {
					// 价格为负时,依次取入库价、期末库存价、上次采购价中大于0的价格
					BigDecimal price = BigDecimal.ZERO;
					BigDecimal inPrice = BigDecimal.ZERO;

					// In-price includes both difference buckets of receipts.
					if (thePlantMaterialID.inQuantity.compareTo(BigDecimal.ZERO) != 0) {
						inPrice = thePlantMaterialID.inStockMoney.add(thePlantMaterialID.diffMoney_i_s)
								.add(thePlantMaterialID.diffMoney_i_m)
								.divide(thePlantMaterialID.inQuantity, 2,
										RoundingMode.HALF_UP);
					}

					BigDecimal stockPrice_c = BigDecimal.ZERO;
					if (thePlantMaterialID.stockQuantity_c.compareTo(BigDecimal.ZERO) != 0) {
						stockPrice_c = thePlantMaterialID.StockMoney_c
								.add(thePlantMaterialID.diffMoney_c_s)
								.add(thePlantMaterialID.diffMoney_c_m)
								.divide(thePlantMaterialID.stockQuantity_c, 2,
										RoundingMode.HALF_UP);
					}

					BigDecimal lastPrice = thePlantMaterialID.lastPUP;

					// Fallback order: in-price, then period-end price, then last purchase price,
					// taking the first above 0.
					if (inPrice.compareTo(BigDecimal.ZERO) > 0) {
						price = inPrice;
					} else if (price.compareTo(BigDecimal.ZERO) <= 0
							&& stockPrice_c.compareTo(BigDecimal.ZERO) > 0) {
						price = stockPrice_c;
					} else if (price.compareTo(BigDecimal.ZERO) <= 0
							&& lastPrice.compareTo(BigDecimal.ZERO) > 0) {
						price = lastPrice;
					}

					if (price.compareTo(BigDecimal.ZERO) <= 0) {
						retDiffMoney = BigDecimal.ZERO; // 不能处理
					} else {
						// Example: price 4, 10 units and stock money 50 give -10 to pass on; with
						// sumChangeMoney -150, logDiff is -150 - (-10) = -140 for the ZN line.
						retDiffMoney = price.multiply(stockOfQty).subtract(
								thePlantMaterialID.stockMoney);
						logDiff = retDiffMoney.subtract(
								lastPlantMaterialID.sumChangeMoney).negate();
					}
				} else {
					retDiffMoney = BigDecimal.ZERO;
				}
				
				// The negative branch always writes a ZN line with reason 30.
				addPlantPriceDiff(
						warningShort, logDiff, salesOrderDocNum,
						thePlantMaterialID, "30");
				// Once flagged, later amounts for this node go to ZN in full.
				lastPlantMaterialID.isNegPrice = true;
				
				
			}
		}

		return retDiffMoney;
	}

	/**
	 * Compares after rounding to 2 places, so 0.004 counts as zero.
	 */
	private boolean isNonZero(BigDecimal money) throws Throwable {
		return erpDecimalRound(money).compareTo(BigDecimal.ZERO) != 0;
	}

	/**
	 * Splits totalCost over 80 positions in the proportions of valueList, through
	 * distributeAmounts.
	 */
	private List<BigDecimal> buildDecimalList(BigDecimal totalCost,
			List<RefParameter<BigDecimal>> valueList,
			List<RefParameter<BigDecimal>> equvalentList) throws Throwable {

		List<RefParameter<BigDecimal>> result = distributeAmounts(totalCost, valueList);
		List<BigDecimal> defaultList = createZeroCostList();
		for (int i = 0; i < 80; i++) {
			defaultList.set(i, result.get(i).getValue());
		}
		return defaultList;
	}

	private List<BigDecimal> getDecimalList(BigDecimal totalCost,
			List<RefParameter<BigDecimal>> valueList,
			List<RefParameter<BigDecimal>> equvalentList) throws Throwable {

		List<BigDecimal> array = new ArrayList<BigDecimal>();
		List<BigDecimal> defaultList = buildDecimalList(totalCost, valueList, equvalentList);

		for (int i = 0; i < 80; i++) {
			array.add(i, defaultList.get(i));
		}

		return defaultList;
	}

	/**
	 * 按 80 个成本构成位置的比例拆分金额：0-19、20-39、40-59、60-79 各为一段，
	 * 每段按 levelCounter 个位置分摊，最后一个位置取剩余金额
	 */

	private List<RefParameter<BigDecimal>> distributeAmounts(BigDecimal totalMoney, List<RefParameter<BigDecimal>> baseMoneyShareList) throws Throwable {

		// Block totals: positions 0-19 cost, 20-39 fixed, 40-59 lower cost, 60-79 lower fixed.
		// item1 = amount, item2 = amount × fixed / cost, item3 = amount × lower cost / cost, item4
		// = item3 × lower fixed / lower cost. Example: amount 100, cost 50, fixed 10, lower cost
		// 25, lower fixed 5 give 100, 20, 50, 10.
		BigDecimal prevCostSum = BigDecimal.ZERO;
		BigDecimal prevFixedSum = BigDecimal.ZERO;
		BigDecimal totalCostSum = BigDecimal.ZERO;
		BigDecimal totalTWSum = BigDecimal.ZERO;
		for (int i = 0; i < 80; i++) {
			if (i >= 0 && i <= 19) {
				prevCostSum = prevCostSum.add(baseMoneyShareList.get(i).getValue());
			} else if (i >= 20 && i <= 39) {
				prevFixedSum = prevFixedSum.add(baseMoneyShareList.get(i).getValue());
			} else if (i >= 40 && i <= 59) {
				totalCostSum = totalCostSum.add(baseMoneyShareList.get(i).getValue());
			} else if (i >= 60 && i <= 79) {
				totalTWSum = totalTWSum.add(baseMoneyShareList.get(i).getValue());
			}
		}
		BigDecimal item1 = BigDecimal.ZERO;
		BigDecimal item2 = BigDecimal.ZERO;
		BigDecimal item3 = BigDecimal.ZERO;
		BigDecimal item4 = BigDecimal.ZERO;
		// A zero cost total leaves all four items at 0.
		if (prevCostSum.compareTo(BigDecimal.ZERO) != 0) {
			item1 = totalMoney;
			item2 = item1.multiply(prevFixedSum).divide(prevCostSum, scale, RoundingMode.HALF_UP);

			if (totalCostSum.compareTo(BigDecimal.ZERO) != 0) {
				item3 = totalMoney.multiply(totalCostSum).divide(prevCostSum, scale, RoundingMode.HALF_UP);
				item4 = item3.multiply(totalTWSum).divide(totalCostSum, scale, RoundingMode.HALF_UP);
			}
		}
		List<RefParameter<BigDecimal>> amountList = new ArrayList<>();
		BigDecimal item1Remain = item1;
		BigDecimal item2Remain = item2;
		BigDecimal item3Remain = item3;
		BigDecimal item4Remain = item4;
		int temp1 = 1;
		int temp2 = 1;
		int temp3 = 1;
		int temp4 = 1;
		// In each block only the first levelCounter positions are filled, and the last of them
		// takes the remainder, so the block sums exactly to its item; further positions stay 0.
		for (int i = 0; i < 80; i++) {
			BigDecimal value = BigDecimal.ZERO;
			BigDecimal baseQuantity = baseMoneyShareList.get(i).getValue();
			// 前期成本 20
			if (i >= 0 && i <= 19 && temp1 <= levelCounter) {
				// 分摊到最后一个位置取剩余的金额
				if (temp1 == levelCounter) {
					value = item1Remain;
				} else {
					value = allocateShare(item1, prevCostSum, baseQuantity);
					item1Remain = item1Remain.subtract(value);
				}
				temp1++;
				// 前期固定 20
			} else if (i >= 20 && i <= 39 && temp2 <= levelCounter) {
				if (temp2 == levelCounter) {
					value = item2Remain;
				} else {
					value = allocateShare(item2, prevFixedSum, baseQuantity);
					item2Remain = item2Remain.subtract(value);
				}
				temp2++;
				// 期间成本 20
			} else if (i >= 40 && i <= 59 && temp3 <= levelCounter) {
				if (temp3 == levelCounter) {
					value = item3Remain;
				} else {
					value = allocateShare(item3, totalCostSum, baseQuantity);
					item3Remain = item3Remain.subtract(value);
				}
				temp3++;
			} else if (i >= 60 && i <= 79 && temp4 <= levelCounter) {
				// 期间固定 20
				if (temp4 == levelCounter) {
					value = item4Remain;
				} else {
					value = allocateShare(item4, totalTWSum, baseQuantity);
					item4Remain = item4Remain.subtract(value);
				}
				temp4++;
			}
			// 其他阶段 金额为0
			amountList.add(i, new RefParameter<>(value));
		}
		return amountList;
	}

	/**
	 * numerator × quantity / denominator at the current scale. A non-zero item implies a non-zero
	 * block total, so the divisor is never 0 here.
	 */
	private BigDecimal allocateShare(BigDecimal numerator, BigDecimal denominator, BigDecimal quantity) throws Throwable {
		BigDecimal result = BigDecimal.ZERO;
		if (numerator.compareTo(BigDecimal.ZERO) == 0) {
			return result;
		}
		// 该批数量分配的金额
		return numerator.multiply(quantity).divide(denominator, scale, RoundingMode.HALF_UP);
	}

	/**
	 * 生成或累加未分配的价格差异(VN)行
	 */
	private CO_MaterialLedger addPriceDiffLedger(int docPurpose, Long plantID, Long matID, Long valuationID, Long wbsID, Long SalesOrderHID, Long SalesOrderDtlID, int SalesOrderDtlSOID, BigDecimal splitsum, String movementType, String supplyProfessionalIdentifier, PlantMaterialID obj, String notAsignType) throws Throwable {
		// Books an amount as unassigned. The VN line holds the negated amount and is keyed by node
		// UUID and reason, so repeated amounts with the same reason add into one line and its CRF
		// row. Returns the new ledger, or null when an existing line was extended.
		String hash = "";
		CO_MaterialLedger ledger = null;
		boolean isMS = movementType.equalsIgnoreCase("MS") ? true : false;
		if (obj == null) {
			hash = PlantMaterialID.getUUID(plantID, matID, valuationID, wbsID, SalesOrderHID, SalesOrderDtlSOID, SalesOrderDtlID) + "-" + "VN" + "-" + "_" + "-" + notAsignType;
		} else {
			hash = obj.getUUID() + "-" + "VN" + "-" + "_" + "-" + notAsignType;
		}
		// The CRF row is updated through addToCrf, which needs the ledger registered under the
		// same hash.
		if (dtlByKey.containsKey(hash)) {
			ECO_MaterialLedgerDtl Dtlnew = dtlByKey.get(hash);
			Dtlnew.valueByColumnName("PriceDifference", Dtlnew.getPriceDifference().add(splitsum.negate()), scale, RoundingMode.HALF_UP);
			addToCrf(Dtlnew, splitsum.negate(), isMS, hash);
		} else {
			ledger = NewMaterialLedgerIntegration.genMaterialDiff(this, docPurpose, plantID, matID, splitsum.negate(), BigDecimal.ZERO, 0L, movementType, "VN", "_", valuationID, wbsID);
			int idx = ledger.eco_materialLedgerDtls().size() - 1;
			ECO_MaterialLedgerDtl Dtlnew = ledger.eco_materialLedgerDtls().get(idx);
			Dtlnew.setSalesOrderID(SalesOrderHID);
			Dtlnew.setSalesOrderItemNumber(SalesOrderDtlSOID);
			Dtlnew.setSpecialIdentity(supplyProfessionalIdentifier);
			Dtlnew.setWBSElementID(wbsID);
			Dtlnew.setSalesOrderDtlID(SalesOrderDtlID);
			Dtlnew.setNotAsignType(notAsignType);
			Dtlnew.valueByColumnName("PriceDifference", splitsum.negate(), scale, RoundingMode.HALF_UP);
			NewMaterialLedgerIntegration.setMLSpecialIdentity(this, Dtlnew);
			dtlByKey.put(hash, Dtlnew);
			savePriceDiff(ledger, splitsum.negate(), isMS, hash);
			// Type 100, used by distributeDifference under isNoChangeSplit, marks the line with
			// settle item RN.
			if (notAsignType.equalsIgnoreCase("100")) {
				Dtlnew.setSettleItemType("RN");
			}
			ledgers.add(ledger);
			ledgerByKey.put(hash, ledger);
		}
		if (obj != null) {
			obj.addMLVoucher(ledger, 5);
		}
		return ledger;
	}

	/**
	 * 生成或累加工厂层面未分配的价格差异(ZN)行
	 */
	private CO_MaterialLedger addPlantPriceDiff(int docPurpose, BigDecimal beforesplit, String movementType, PlantMaterialID obj, String notDistributedType) throws Throwable {
		// Same pattern as addPriceDiffLedger for ZN lines, keyed also by movement type. The
		// special identity is E when an order detail is set, Q for WBS, _ otherwise.
		Long plantID = obj.plantID;
		Long matID = obj.materialID;
		Long valuationID = obj.ValuationTypeID;
		Long wbsID = obj.wbsID;
		Long SalesOrderHID = obj.salesOrderID;
		int SalesOrderDtlSOID = obj.salesOrderItemNumber;
		Long SalesOrderDtlID = obj.salesOrderDtlID;
		String supplyProfessionalIdentifierKey = "_";
		if (SalesOrderDtlID > 0) {
			supplyProfessionalIdentifierKey = "E";
		} else if (wbsID > 0) {
			supplyProfessionalIdentifierKey = "Q";
		}

		String hash = "";
		boolean isMS = movementType.equalsIgnoreCase("MS") ? true : false;
		CO_MaterialLedger ledger = null;
		// Same node, movement type and reason always land on one line.
		hash = obj.getUUID() + "-" + "ZN" + "-" + "_" + "-" + movementType + "-" + notDistributedType;
		if (dtlByKey.containsKey(hash)) {
			ECO_MaterialLedgerDtl Dtlnew = dtlByKey.get(hash);
			Dtlnew.valueByColumnName("PriceDifference", Dtlnew.getPriceDifference().add(beforesplit.negate()), scale, RoundingMode.HALF_UP);
			Dtlnew.setTransactionType(movementType);
			addToCrf(Dtlnew, beforesplit.negate(), isMS, hash);
		} else {
			ledger = NewMaterialLedgerIntegration.genMaterialDiff(this, docPurpose, plantID, matID, beforesplit.negate(), BigDecimal.ZERO, 0L, movementType, "ZN", "_", valuationID, wbsID);

			int idx = ledger.eco_materialLedgerDtls().size() - 1;
			ECO_MaterialLedgerDtl Dtlnew = ledger.eco_materialLedgerDtls().get(idx);
			Dtlnew.setSalesOrderID(SalesOrderHID);
			Dtlnew.setSalesOrderItemNumber(SalesOrderDtlSOID);
			Dtlnew.setSpecialIdentity(supplyProfessionalIdentifierKey);
			Dtlnew.setWBSElementID(wbsID);
			Dtlnew.setSalesOrderDtlID(SalesOrderDtlID);
			Dtlnew.setNotDistributedType(notDistributedType);
			Dtlnew.setMtlUpdateStructureCategoryBak("ZN");
			Dtlnew.valueByColumnName("PriceDifference", beforesplit.negate(), scale, RoundingMode.HALF_UP);
			NewMaterialLedgerIntegration.setMLSpecialIdentity(this, Dtlnew);
			savePriceDiff(ledger, beforesplit.negate(), isMS, hash);
			dtlByKey.put(hash, Dtlnew);
			ledgers.add(ledger);
			ledgerByKey.put(hash, ledger);
			obj.addMLVoucher(ledger, 6);
		}
		return ledger;
	}

	/**
	 * 按消耗数量把价格差异分配到各科目/成本对象上，差异全部分配完时返回 true
	 */
	private boolean distributeDifference(RefParameter<BigDecimal> oldRefBaseMoney, RefParameter<BigDecimal> refZeroUnitPrice, RefParameter<BigDecimal> readyRefBaseMoney, RefParameter<BigDecimal> readyRefQtyMoney, int docPurpose, Long plantID, Long matID, Long salesOrderID, int salesOrderItemID, Long valuationID, ByOrderProduceInfo costCalcObj, String movementType, String docCategoryCode, String disposition, Long wbsID, Long salesOrderDtlID,
			List<RefParameter<BigDecimal>> amountList, List<RefParameter<BigDecimal>> amountWeightList, PlantMaterialID obj) throws Throwable {
		// Splits the remaining amount over existing UP lines of one cost-object category, grouped
		// by account and the category's own object keys, using each group's negated base quantity.
		// Each share becomes or extends a VN line for that category. Returns true as soon as a
		// split settles the amount.
		boolean ret = false;

		boolean isMS = movementType.equalsIgnoreCase("MS") ? true : false;
		BigDecimal beforesplit = oldRefBaseMoney.getValue();

		HashMap<String, BigDecimal> quantityByKey = new HashMap<String, BigDecimal>();
		String saleCtrlKey = buildLedgerKey(docPurpose, plantID, matID, salesOrderID, salesOrderItemID, valuationID, docCategoryCode, disposition, wbsID);
		List<ECO_MaterialLedgerDtl> dtlList = getOrCreateDtlList(saleCtrlKey);
		if (null != dtlList && dtlList.size() > 0) {
			for (ECO_MaterialLedgerDtl dtl : dtlList) {
				String keyUUID = "";
				// Group key per category: VK cost center, VP WBS/network/activity, V+
				// network/activity/WBS, VKA order detail, VEAU product; VA uses the account alone.
				if (disposition.equalsIgnoreCase("VK")) {
					keyUUID = "_" + TypeConvertor.toString(dtl.getCostCenterID());

				} else if (disposition.equalsIgnoreCase("VP")) {
					keyUUID = "_" + TypeConvertor.toString(dtl.getDisplayWBSElementID()) + "_" + TypeConvertor.toString(dtl.getNetworkID()) + "_" + TypeConvertor.toString(dtl.getActivityID());
				} else if (disposition.equalsIgnoreCase("VA")) {
					keyUUID = "";
				} else if (disposition.equalsIgnoreCase("V+")) {
					keyUUID = "_" + TypeConvertor.toString(dtl.getNetworkID()) + "_" + TypeConvertor.toString(dtl.getActivityID()) + "_" + TypeConvertor.toString(dtl.getDisplayWBSElementID());
				} else if (disposition.equalsIgnoreCase("VKA")) {
					keyUUID = "_" + TypeConvertor.toString(dtl.getSDBillDtlID());
				} else if (disposition.equalsIgnoreCase("VEAU")) {
					keyUUID = "_" + TypeConvertor.toString(dtl.getProductID());
				}
				String hash = TypeConvertor.toString(dtl.getAccountID()) + keyUUID;

				if (quantityByKey.containsKey(hash)) {
					// UP quantities are negative, so they are negated and summed per group.
					quantityByKey.put(hash, dtl.getBaseQuantity().negate().add(quantityByKey.get(hash)));
				} else {
					quantityByKey.put(hash, dtl.getBaseQuantity().negate());
				}
			}
			// Groups are visited in HashMap order, so which group takes the last remainder does
			// not follow the data order.
			for (String accountID : quantityByKey.keySet()) {
				BigDecimal qty = quantityByKey.get(accountID);
				BigDecimal oldbeforesplit = oldRefBaseMoney.getValue();
				BigDecimal splitsum = splitMoney(oldRefBaseMoney, refZeroUnitPrice, qty);
				readyRefBaseMoney.setValue(readyRefBaseMoney.getValue().add(splitsum));
				readyRefQtyMoney.setValue(readyRefQtyMoney.getValue().add(qty));
				if (isNonZero(splitsum)) {
					List<BigDecimal> myList = buildDecimalList(splitsum, amountList, amountWeightList);

					// Disabled categories are collapsed onto account 0, unless isNoChangeSplit is
					// on.
					String hash = obj.getUUID() + "-" + "VN" + "-" + disposition + "-" + accountID;
					// 不按科目拆分的类别，汇总到科目 0
					if (disabledOrgProcessCategories.contains(disposition) && !isNoChangeSplit) {
						accountID = "0";
						hash = obj.getUUID() + "-" + "VN" + "-" + disposition + "-" + accountID;
					}

					if (dtlByKey.containsKey(hash)) {
						ECO_MaterialLedgerDtl Dtlnew = dtlByKey.get(hash);
						Dtlnew.valueByColumnName("PriceDifference", Dtlnew.getPriceDifference().add(splitsum.negate()), scale, RoundingMode.HALF_UP);
						Dtlnew.setTransactionType(movementType);
						accumulateCostComponents(Dtlnew, myList, hash, isMS);
						addToCrf(Dtlnew, splitsum.negate(), isMS, hash);
					} else {
						// With isNoChangeSplit a new share goes to a reason-100 VN line instead of
						// a per-account line.
						if (isNoChangeSplit) {
							addPriceDiffLedger(docPurpose, plantID, matID, valuationID, wbsID, salesOrderID, salesOrderDtlID, salesOrderItemID, splitsum, movementType, "_", obj, "100");
						} else {
							CO_MaterialLedger ledger = NewMaterialLedgerIntegration.genMaterialDiff(this, docPurpose, plantID, matID, splitsum.negate(), BigDecimal.ZERO, 0L, movementType, "VN", disposition, valuationID, wbsID

							);
							// The key is account plus object keys joined by _: 7_3 under VK gives
							// account 7 and cost center 3.
							String[] accounts = accountID.split("_");
							ECO_MaterialLedgerDtl Dtlnew = ledger.eco_materialLedgerDtls().get(0);
							if (accountID.equalsIgnoreCase("0")) {
								Dtlnew.setAccountID(0L);
								Dtlnew.setSettleItemType("RS");
							} else {
								Dtlnew.setAccountID(TypeConvertor.toLong(accounts[0]));
								if (disposition.equalsIgnoreCase("VK")) {
									Dtlnew.setCostCenterID(TypeConvertor.toLong(accounts[1]));

								} else if (disposition.equalsIgnoreCase("VP")) {
									Dtlnew.setDisplayWBSElementID(TypeConvertor.toLong(accounts[1]));
								} else if (disposition.equalsIgnoreCase("V+")) {
									Dtlnew.setNetworkID(TypeConvertor.toLong(accounts[1]));
									Dtlnew.setActivityID(TypeConvertor.toLong(accounts[2]));
									Dtlnew.setDisplayWBSElementID(TypeConvertor.toLong(accounts[3]));
								} else if (disposition.equalsIgnoreCase("VKA")) {
									Dtlnew.setSDBillDtlID(TypeConvertor.toLong(accounts[1]));
								} else if (disposition.equalsIgnoreCase("VEAU")) {
									Dtlnew.setProductID(TypeConvertor.toLong(accounts[1]));
									Dtlnew.setOrderCategory("01");
								}
								Dtlnew.setAccountID(TypeConvertor.toLong(accounts[0]));
							}
							Dtlnew.setSalesOrderID(salesOrderID);
							Dtlnew.setSalesOrderDocNum("");
							Dtlnew.setSalesOrderItemNumber(salesOrderItemID);
							Dtlnew.setSpecialIdentity("");
							Dtlnew.setSalesOrderDtlID(salesOrderDtlID);
							saveCostStructureDefault(ledger, myList, isMS, hash);
							savePriceDiff(ledger, splitsum.negate(), isMS, hash);
							NewMaterialLedgerIntegration.setMLSpecialIdentity(this, Dtlnew);
							Dtlnew.valueByColumnName("PriceDifference", splitsum.negate(), scale, RoundingMode.HALF_UP);

							Dtlnew.setSettleItemType("RO");
							dtlByKey.put(hash, Dtlnew);
							ledgers.add(ledger);

							ledgerByKey.put(hash, ledger);
							obj.addMLVoucher(ledger, 2);
						}
					}
				}
				// 差异全部分配完后立即返回
				if (isCircleSettled(oldbeforesplit, splitsum, obj, qty)) {
					// A settled split stops further groups.
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	private void accumulateCostComponents(ECO_MaterialLedgerDtl priceDiffDtl, List<BigDecimal> amountList, String hash2, boolean isMS) throws Throwable {
		// Adds an 80-position list into the _ and X cost rows registered for the key: positions
		// 0-39 into the _ row's total and fixed columns, 40-79 into the X row's. Under MS the
		// upper 40 reuse positions 0-39. VN lines take the list negated. If either row is missing
		// nothing changes.
		ECO_MLCostStructureDtl csdReal = costDtlByKey.get(hash2 + "-" + "_");
		ECO_MLCostStructureDtl csdX = costDtlByKey.get(hash2 + "-" + "X");
		if (priceDiffDtl == null || csdReal == null || csdX == null) {
			return;
		}
		BigDecimal signum = BigDecimal.ONE;
		if (priceDiffDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")) {
			signum = signum.negate();
		}

		// MS 时后 40 个位置复用前 40 个位置的金额
		String key = "CompTotalCost";
		int cost = 1;
		String Fixkey = "CompFixedCost";
		int fixCost = 1;
		int temp = 0;
		BigDecimal value = BigDecimal.ZERO;
		for (int i = 0; i < 80; i++) {
			int index = i;
			// Under MS position 45 reads value 5.
			if (isMS && i >= 40) {
				index -= 40;
			}
			if (i == 40) {
				cost = 1;
			}
			if (i == 60) {
				fixCost = 1;
			}
			// 0-19
			if (i >= 0 && i <= 19) {
				value = TypeConvertor.toBigDecimal(csdReal.valueByColumnName(key + cost));
				value = value.add(amountList.get(index).multiply(signum));
				csdReal.valueByColumnName(key + cost, value);
				cost++;
			} else if (i >= 20 && i <= 39) {
				value = TypeConvertor.toBigDecimal(csdReal.valueByColumnName(Fixkey + fixCost));
				value = value.add(amountList.get(index).multiply(signum));
				csdReal.valueByColumnName(Fixkey + fixCost, value);
				fixCost++;
			} else if (i >= 40 && i <= 59) {
				value = TypeConvertor.toBigDecimal(csdX.valueByColumnName(key + cost));
				value = value.add(amountList.get(index).multiply(signum));
				csdX.valueByColumnName(key + cost, value);
				cost++;
			} else if (i >= 60 && i <= 79) {
				value = TypeConvertor.toBigDecimal(csdX.valueByColumnName(Fixkey + fixCost));
				value = value.add(amountList.get(index).multiply(signum));
				csdX.valueByColumnName(Fixkey + fixCost, value);
				fixCost++;
			}
		}
	}

	/**
	 * Writes an 80-position list into the _ and X cost rows of the ledger's last detail, replacing
	 * any values already there. The split type is E for ST and M for MS. With update2DB true and
	 * rows already registered for the key they are reused, otherwise new rows are generated.
	 */
	private void saveCostStructure(CO_MaterialLedger ledger, List<BigDecimal> amountList, boolean isMS, String hash, boolean update2DB) throws Throwable {
		NewMLCostStructure costStructure = new NewMLCostStructure(this.getMidContext());
		int index = ledger.eco_materialLedgerDtls().size();
		if (index == 0) {
			return;
		}

		ECO_MaterialLedgerDtl mlDtl = ledger.eco_materialLedgerDtls().get(index - 1);
		mlDtl.getTransactionType();
		BigDecimal signum = BigDecimal.ONE;
		if (mlDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")) {
			signum = signum.negate();
		}

		String percent = "E";
		if (isMS) {
			percent = "M";
		}
		ECO_MLCostStructureDtl csdReal = null;
		String category = "_";
		Object context = null;
		String pathReal = hash + "-" + percent + "-" + category;

		// Registered rows are looked up by hash, split type and layer mark, the same shape used
		// when storing them below.
		if (update2DB && costDtlByKey.containsKey(pathReal)) {
			csdReal = costDtlByKey.get(pathReal);
		} else {
			csdReal = costStructure.genNewMLCostDtl(ledger, mlDtl, category);
			csdReal.setMLSpliteMoneyType(percent);
		}

		String category2 = "X";
		ECO_MLCostStructureDtl csdX = null;
		String pathX = hash + "-" + percent + "-" + category2;
		if (update2DB && costDtlByKey.containsKey(pathX)) {
			csdX = costDtlByKey.get(pathX);
		} else {
			csdX = costStructure.genNewMLCostDtl(ledger, mlDtl, category2);
			csdX.setMLSpliteMoneyType(percent);
		}

		// MS 时后 40 个位置复用前 40 个位置的金额
		String costStr = "CompTotalCost";
		int cost = 1;
		String fixCostStr = "CompFixedCost";
		int fixCost = 1;
		int temp = 0;
		for (int i = 0; i < 80; i++) {
			int index2 = i;
			if (isMS && i >= 40) {
				index2 -= 40;
			}
			if (i == 40) {
				cost = 1;
			}
			if (i == 60) {
				fixCost = 1;
			}
			// 0-19
			if (i >= 0 && i <= 19) {
				csdReal.valueByColumnName(costStr + cost, amountList.get(index2).multiply(signum));
				cost++;
			} else if (i >= 20 && i <= 39) {
				csdReal.valueByColumnName(fixCostStr + fixCost, amountList.get(index2).multiply(signum));
				fixCost++;
			} else if (i >= 40 && i <= 59) {
				csdX.valueByColumnName(costStr + cost, amountList.get(index2).multiply(signum));
				cost++;
			} else if (i >= 60 && i <= 79) {
				csdX.valueByColumnName(fixCostStr + fixCost, amountList.get(index2).multiply(signum));
				fixCost++;
			}
		}
		// Registration lets a later call with update2DB reuse these rows.
		costDtlByKey.put(hash + "-" + csdReal.getMLSpliteMoneyType() + "-" + csdReal.getMarklowerlayer(), csdReal);
		costDtlByKey.put(hash + "-" + csdX.getMLSpliteMoneyType() + "-" + csdX.getMarklowerlayer(), csdX);
	}

	private void saveCostStructureDefault(CO_MaterialLedger ledger, List<BigDecimal> amountList, boolean isMS, String hash) throws Throwable {
		saveCostStructure(ledger, amountList, isMS, hash, false);
	}

	private void settleWipDifferences(Long plantID, int yearPeriod, Long currValuationTypeID, boolean isMS, List<DiffStructure> diffRes,
									  List<DiffStructure> res, Long wbsElementIDFrom, Long wbsElementIDBom, Long msSalesOrderID, Long msSalesOrderItemID, int msSalesOrderItemNumber, List<RefParameter<BigDecimal>> initBomCostList, List<RefParameter<BigDecimal>> initNextBomCostList) throws Throwable {
		// For products made through WIP vouchers, splits each difference by the WIP change
		// quantity of every month 1-12 of the voucher's year. A month equal to the period settles
		// the current amount (W1); other months release residue held in CR WIP (W2). Each share
		// makes a VN quantity ledger once per voucher and month, updates the CR WIP residues, adds
		// a structure to diffRes and adds into a money ledger.
		String settleType = isMS ? "MS" : "ST";
		String settleTypeCategory = "VW";

		// Plants without active WIP are skipped.
		if (!calcuConstant._ActiveWipPlants.contains(plantID)) {
			return;
		}

		// 遍历发生变动的物料id，循环获取WIP并处理差异的价格或成本。
		for (DiffStructure diffRe1 : res) {
			// 差异金额
			BigDecimal value = diffRe1.diffMoney;
			// 数量
			BigDecimal quantity = diffRe1.quantity;
			// Default base quantity; for earlier months it is replaced by the remaining quantity
			// from refParameterMap.
			RefParameter<BigDecimal> refQuantity = new RefParameter<BigDecimal>(quantity);
			Long materialID = diffRe1.tgtMaterialID;

			// 实际成本对象信息
			Long valuationTypeID = diffRe1.parentValuationTypeID;
			Long valuationPeriodID = diffRe1.parentWbsID;
			Long salesOrderID = diffRe1.parentSalesOrderID;
			int salesOrderItemNumber = diffRe1.parentSalesOrderItemNumber;
			Long sOID = diffRe1.parentSalesOrderDtlID;
			Long plantIDTo = diffRe1.productID;

			String strComponetID = yearPeriod + "-" + plantID + "-" + currValuationTypeID + "-" + wbsElementIDFrom + "-" + wbsElementIDBom + "-" + settleType + "-"
					+ materialID + "-" + valuationTypeID + "-" + valuationPeriodID + "-" + salesOrderID + "-" + salesOrderItemNumber;
			// The shared node object collects the structures created here.
			PlantMaterialID plantMaterialID = circlePlantMaterialIDMap.get(PlantMaterialID.getUUID(diffRe1));
			if (!mlCalWipMap.containsKey(plantIDTo)) {
				continue;
			}
			MLCalWip calWip = mlCalWipMap.get(plantIDTo);
			ECO_WIPVoucherHead woHead = calWip.getWipHead();
			Long woMMOID = woHead.getOID();
			zeroIfNonPositiveKey(msSalesOrderID);
			// 组建订单-OID-物料
			String strWIPKey = PlantMaterialID.getUUID(plantID, currValuationTypeID, wbsElementIDFrom, wbsElementIDBom, msSalesOrderID, msSalesOrderItemNumber, msSalesOrderItemID);
			// WIP lines of the voucher matching this node's key; none means nothing to split.
			List<ECO_WIPVoucherDtl> wipList = calWip.getWipDtls(strWIPKey);
			if (wipList == null) {
				continue;
			}
			if (wipList.size() == 0) {
				continue;
			}
			for (ECO_WIPVoucherDtl wip : wipList) {
				int wipFiscalYear = 0;
				int wipFiscalYearPeriod = 0;
				// Months are taken from the voucher's item year, and months with zero change are
				// skipped.
				for (int j = 1; j <= 12; j++) {
					wipFiscalYear = wip.getItemFiscalYear();
					wipFiscalYearPeriod = wipFiscalYear * 1000 + j;
					BigDecimal changeQuantity = TypeConvertor.toBigDecimal(wip.valueByColumnName("WIPChangeQuantity" + TypeConvertor.toString(j)));
					if (BigDecimal.ZERO.compareTo(changeQuantity) == 0) {
						continue;
					}
					BigDecimal msChangeQuantity = changeQuantity;
					if (changeQuantity.compareTo(BigDecimal.ZERO) != 0) {
						msChangeQuantity = changeQuantity.abs();
					}
					Long prodIdTo = woHead.getProductionOrderID();
					BigDecimal mlChangeAmount = null;
					String strCrWipID = PlantMaterialID.getCrWipUUID(yearPeriod, wipFiscalYear, j, plantID, currValuationTypeID, wbsElementIDFrom, wbsElementIDBom, msSalesOrderID,
							msSalesOrderItemNumber, msSalesOrderItemID);

					// 获取CR表,CR表前批量获取到本对象，不存在新增
					ECO_CKMLCRWIP crWIP = ckmlcrwipTable.get(strCrWipID);
					if (null == crWIP) {
						crWIP = createCrWip(yearPeriod, plantID, currValuationTypeID, BigDecimal.ZERO,
								BigDecimal.ZERO, wbsElementIDFrom, wipFiscalYear, j, wbsElementIDBom,
								msSalesOrderID, msSalesOrderItemID, msSalesOrderItemNumber);
						ckmlcrwipTable.put(strCrWipID, crWIP);
					}
					// WIP期间与当前期间相同时为本期结算
					boolean isSettled = false;
					RefParameter<BigDecimal> refChangeMoney = null;
					// Earlier months split the saved residue (ML for MS, SL for ST) over the
					// remaining quantity instead of the current amount.
					if(wipFiscalYearPeriod != yearPeriod){
						BigDecimal _wipResidueMLAmount = null;
						if(isMS){
							_wipResidueMLAmount = crWIP.getMLResiduePriceDifference();
						}else{
							_wipResidueMLAmount = crWIP.getSLResiduePriceDifference();
						}
						String strKey = settleType+"-"+crWIP.getOID();
						if(refParameterMap.containsKey(strKey)){
							refQuantity = refParameterMap.get(strKey);
						}
						refChangeMoney = new RefParameter<BigDecimal>(_wipResidueMLAmount);

					}else{
						isSettled = true;
						refChangeMoney = new RefParameter<BigDecimal>(value);
						refQuantity = new RefParameter<BigDecimal>(quantity);
					}
                    
					if (msChangeQuantity.compareTo(BigDecimal.ZERO) != 0) {
						if (wip.getObjectType().equalsIgnoreCase("WM")) {
							// Only WM objects are split.
							mlChangeAmount = splitMoney(refChangeMoney, refQuantity, msChangeQuantity);
							// 相同的费用凭证号，SO，OID，物料
							String dtlKey = plantMaterialID.getUUID() + "-" + "CO_WIPVoucher" + "_Qty" + "-" + wipFiscalYear  + "-" + j + "-" + wip.getOID();
							CO_MaterialLedger megDifferent = null;
							if(mlChangeAmount.compareTo(BigDecimal.ZERO)!=0){
								// The quantity ledger is created once per node, voucher, year and
								// month.
								if (!ledgerByKey.containsKey(dtlKey)) {
									if (!isSettled) {
										// Earlier-month quantities are negated first, so their
										// line signs flip relative to the current month.
										msChangeQuantity = msChangeQuantity.negate();
									}
									BigDecimal qt = msChangeQuantity;
									megDifferent = NewMaterialLedgerIntegration.genMaterialDiff(this, yearPeriod, plantID, currValuationTypeID,
											BigDecimal.ZERO, qt.negate(), materialID, settleType, "VN",
											settleTypeCategory, wbsElementIDFrom, wbsElementIDBom);
									// 目标凭证 //这里设置WIP
									String objectType = wip.getObjectType();
									ECO_MaterialLedgerDtl cmegDSMS = megDifferent.eco_materialLedgerDtls().get(0);
									cmegDSMS.setProductID(prodIdTo);
									cmegDSMS.setProductionPlantID(plantID);
									cmegDSMS.setSrcBillKey("CO_WIPVoucher");
									cmegDSMS.setParentValuationTypeID(valuationTypeID);
									cmegDSMS.setSrcSOID(wip.getSOID());
									cmegDSMS.setSrcOID(wip.getOID());
									cmegDSMS.setWIPObjectType(objectType);
									// 销售订单，行项目，行项目序列ID
									cmegDSMS.setSalesOrderID(msSalesOrderID);
									cmegDSMS.setSalesOrderItemNumber(msSalesOrderItemNumber);
									cmegDSMS.setSalesOrderDtlID(msSalesOrderItemID);
									// settleItemType
									if (isSettled) {
										cmegDSMS.setSettleItemType("W1");
									}else{
										cmegDSMS.setSettleItemType("W2");
										//收款转移时设置标识
										cmegDSMS.setWipYearPeriod(wipFiscalYear*100+j);
									}
                                    
									NewMaterialLedgerIntegration.setMLSpecialIdentity(this, cmegDSMS);
									// 设置显示用键字段
									setDisplayKeys(plantID, materialID, cmegDSMS.getPPVersionID(), cmegDSMS);
                                    
									cmegDSMS.setNotes(woHead.getDocumentNumber() + " " + wipFiscalYear + "年" + j + "月订单的WIP " + woHead.getProductionOrderNumber());
									/* 构造VN费用凭证并累加价格变动净值 */
									MaterialFIUpdate materialFIUpdate = new MaterialFIUpdate(getMidContext());
									String transationType = "_";
									// 销售订单不等于0
									if (msSalesOrderID > 0L) {
										transationType = "E";
									}
									BigDecimal msPrice = new BigDecimal("0");
									// 没有行项目ID
									if (msSalesOrderID > 0L && msSalesOrderItemNumber > 0 && msSalesOrderItemID <= 0L) {
										// A missing detail ID is resolved from the order and item
										// number before the price lookup.
										ESD_SaleOrderDtl stockDtlDS = ESD_SaleOrderDtl.loader(getMidContext()).SOID(msSalesOrderID).Sequence(msSalesOrderItemNumber).load();
										msSalesOrderItemID = zeroIfNonPositive(stockDtlDS.getOID());
									}
									// The stock value is the material price for that month times
									// the quantity.
									msPrice = materialFIUpdate.getMaterialPrice(currValuationTypeID, plantID, wbsElementIDFrom, transationType, msSalesOrderItemID, valuationPeriodID, wipFiscalYear,j);
									cmegDSMS.setValueOfTotalStock(msPrice.multiply(qt.negate()));
									// 设置成费用
									cmegDSMS = NewMaterialLedgerIntegration.genMaterialDiffDtl(this, megDifferent, yearPeriod, plantID,currValuationTypeID, BigDecimal.ZERO, qt,
											materialID, settleType, "VN", "VF", wbsElementIDFrom, wbsElementIDBom);
									// 关键参数设置
									// 结构变动增量
									cmegDSMS.setProductionMaterialID(materialID);
									cmegDSMS.setWIPObjectType(objectType);
									cmegDSMS.setProductID(prodIdTo);
									cmegDSMS.setProductionPlantID(plantID);
									cmegDSMS.setSrcBillKey("CO_WIPVoucher");
									cmegDSMS.setSalesOrderID(msSalesOrderID);
									cmegDSMS.setSalesOrderItemNumber(msSalesOrderItemNumber);
									cmegDSMS.setSalesOrderDtlID(msSalesOrderItemID);
									cmegDSMS.setSrcSOID(wip.getSOID());
									cmegDSMS.setValuationTypeID(wbsElementIDFrom);
									cmegDSMS.setValueOfTotalStock(msPrice.multiply(qt));
									cmegDSMS.setNotes(woHead.getDocumentNumber() + " " + wipFiscalYear + "年" + j + "月订单的WIP " + woHead.getProductionOrderNumber());
									// settleItemType
									if (isSettled) {
										cmegDSMS.setSettleItemType("W1");
										// Current-month quantities are taken out of the structure
										// so they are not counted twice.
										diffRe1.quantity = diffRe1.quantity.add(qt.negate());
									} else {
										cmegDSMS.setSettleItemType("W2");
										//收款转移时设置标识
										cmegDSMS.setWipYearPeriod(wipFiscalYear*100+j);
									}
                                    
									NewMaterialLedgerIntegration.setMLSpecialIdentity(this, cmegDSMS);
									// 设置显示用键字段
									setDisplayKeys(plantID, materialID, cmegDSMS.getPPVersionID(), cmegDSMS);
									// 存入缓存供下次循环使用
									ledgerByKey.put(dtlKey, megDifferent);
									ledgers.add(megDifferent);
								}
								String objectType = wip.getObjectType();
								ECO_CKMLCRWIP crWIPDtl = crWIP;
								// A positive change moves the share into the residue and clears
								// the period value; a negative change adds it to the period value
								// and takes it out of the residue.
								BigDecimal _mlPriceDiffValue = crWIPDtl.getMLPriceDifference();
								BigDecimal _mlResiduePriceDiffValue = crWIPDtl.getMLResiduePriceDifference();
								BigDecimal _slPriceDiffValue = crWIPDtl.getSLPriceDifference();
								BigDecimal _slResiduePriceDiffValue = crWIPDtl.getSLResiduePriceDifference();
								// 下次循环使用
								if (changeQuantity.compareTo(BigDecimal.ZERO) > 0) {
									if(isMS){
										crWIPDtl.setMLPriceDifference(BigDecimal.ZERO);
										crWIPDtl.setMLResiduePriceDifference(_mlResiduePriceDiffValue.add(mlChangeAmount));
									}else{
										crWIPDtl.setSLPriceDifference(BigDecimal.ZERO);
										crWIPDtl.setSLResiduePriceDifference(_slResiduePriceDiffValue.add(mlChangeAmount));
									}
								} else {
									if(isMS){
										crWIPDtl.setMLPriceDifference(_mlPriceDiffValue.add(mlChangeAmount));
										crWIPDtl.setMLResiduePriceDifference(_mlResiduePriceDiffValue.subtract(mlChangeAmount));
									}else{
										crWIPDtl.setSLPriceDifference(_slPriceDiffValue.add(mlChangeAmount));
										crWIPDtl.setSLResiduePriceDifference(_slResiduePriceDiffValue.subtract(mlChangeAmount));
									}
								}
								// 目标凭证 //这里设置WIP
								crWIPDtl.setWIPObjectType(objectType);
								ECO_CKMLCRWIP crWIPTale = crWIP;
								Long crWIPOID = crWIPTale.getOID();
								String strCRWIPKey = crWIPOID + "-" + wip.getOID() + "-" + wipFiscalYearPeriod;
								BigDecimal wipBaseQuantity = crWIPTale.getWIPBaseQuantity();
								BigDecimal wipResidueQuantity = crWIPTale.getWIPResidueQuantity();
								// 存入缓存供下次循环使用
								if (!crWipByKey.containsKey(strCRWIPKey)) {
									// Quantities are updated once per CR WIP, voucher and period;
									// negative base quantities are clamped to 0.
									BigDecimal refWipBaseQuantity = wipBaseQuantity.add(msChangeQuantity);
									BigDecimal refWipResidueQuantity = new BigDecimal("0");
									if (refWipBaseQuantity.compareTo(BigDecimal.ZERO) <= 0) {
										refWipBaseQuantity = BigDecimal.ZERO;
									}
									if (changeQuantity.compareTo(BigDecimal.ZERO) > 0) {
										refWipResidueQuantity = wipResidueQuantity.add(msChangeQuantity);
										crWIPTale.setWIPResidueQuantity(refWipResidueQuantity);
										crWIPTale.setWIPBaseQuantity(BigDecimal.ZERO);
									} else {
										refWipResidueQuantity = wipResidueQuantity.add(msChangeQuantity);
										crWIPTale.setWIPBaseQuantity(refWipBaseQuantity);
										if (refWipBaseQuantity.compareTo(BigDecimal.ZERO) <= 0) {
											BigDecimal clearedResidueQuantity = BigDecimal.ZERO;
										}
										crWIPTale.setWIPResidueQuantity(refWipResidueQuantity);
									}
									crWipByKey.put(strCRWIPKey, crWIPTale);
								}
								// The row is queued for saving once.
								if (!ckmlcrWips.contains(crWIP)) {
									ckmlcrWips.add(crWIP);
								}
								// 加入订单价格变动集合
								DiffStructure pl = DiffStructure.newPPSubMaterialDiff(plantID, currValuationTypeID, diffRe1.tgtMaterialID, BigDecimal.ZERO, mlChangeAmount.negate(), prodIdTo, wbsElementIDFrom, valuationTypeID,
										yearPeriod, msSalesOrderID, salesOrderID, "", msSalesOrderItemNumber, salesOrderItemNumber,msSalesOrderItemID,sOID,wbsElementIDBom, valuationPeriodID, "_");
								pl.Notes = " 前期WIP冲销扣减 ";
								pl.processCategoryAlt = "_";
								// Current-month shares are subtracted from the incoming difference
								// and booked negative; earlier-month shares are booked positive
								// with W2.
								BigDecimal factor = BigDecimal.ONE.negate();
								// 对应类型需要乘-1
								if (!isSettled) {
									//非结算的WIP密集，差异扣减需要调整
									pl.diffMoney = mlChangeAmount;
									pl.processCategoryAlt = "W2";
									factor = BigDecimal.ONE;
									if (isMS) {
										pl.msChangeMoney = mlChangeAmount;
									} else {
										pl.stChangeMoney = mlChangeAmount;
									}
								} else {
									//需要剔除对应收款的
									diffRe1.diffMoney = diffRe1.diffMoney.add(mlChangeAmount.negate());
									if (isMS) {
										diffRe1.msChangeMoney = diffRe1.msChangeMoney.add(mlChangeAmount.negate());
									} else {
										diffRe1.stChangeMoney = diffRe1.stChangeMoney.add(mlChangeAmount.negate());
									}
									pl.processCategoryAlt = "_";
									pl.diffMoney = mlChangeAmount.negate();
									if (isMS) {
										pl.msChangeMoney = mlChangeAmount.negate();
									} else {
										pl.stChangeMoney = mlChangeAmount.negate();
									}
								}
                                
								//设置附加成本费用
								List<BigDecimal> dexactCompCost = getDecimalList(refChangeMoney.getValue().multiply(factor), initBomCostList, initNextBomCostList);
								// Component splits use the starting component lists of the node.
								List<BigDecimal> exactCompCost = getDecimalList(mlChangeAmount.multiply(factor), initBomCostList, initNextBomCostList);
								pl.allCompTotalCostList = exactCompCost;
								diffRe1.allCompTotalCostList = dexactCompCost;
								plantMaterialID.addVNParentML(pl);
								mergeDiffStructure(diffRes, pl, false, false);
								// 总账行项目,也要引起价格变动
								// 相同的费用凭证号，SO，OID，物料
								String dtlTotalKey = plantMaterialID.getUUID() + "-" + "CO_WIPVoucher" + "_Money" + "-" + wipFiscalYear + "-" + j + "-" + wip.getOID();
								// One money ledger per node, voucher, year and month, created on
								// first use and then added into.
								CO_MaterialLedger totalDifferentObj = null;
								if (ledgerByKey.containsKey(dtlTotalKey)) {
									totalDifferentObj = ledgerByKey.get(dtlTotalKey);
								}
								else {
									totalDifferentObj = NewMaterialLedgerIntegration.genMaterialDiff(this, yearPeriod, plantID, currValuationTypeID, BigDecimal.ZERO, BigDecimal.ZERO, 0L, settleType, "VN",
											settleTypeCategory, wbsElementIDFrom, wbsElementIDBom);
									// 设置目标BOM项目
									ECO_MaterialLedgerDtl cmegDSMS = totalDifferentObj.eco_materialLedgerDtls().get(0);
									cmegDSMS.setProductionMaterialID(materialID);
									cmegDSMS.setWIPObjectType(objectType);
									cmegDSMS.setProductID(prodIdTo);
									cmegDSMS.setProductionPlantID(plantID);
									cmegDSMS.setSrcBillKey("CO_WIPVoucher");
									// 销售订单，行项目ID，行项目序列ID
									cmegDSMS.setSalesOrderID(msSalesOrderID);
									cmegDSMS.setSalesOrderItemNumber(msSalesOrderItemNumber);
									cmegDSMS.setSalesOrderDtlID(msSalesOrderItemID);
									cmegDSMS.setSrcSOID(wip.getSOID());
									// 估价类
									cmegDSMS.setValuationTypeID(wbsElementIDFrom);
									NewMaterialLedgerIntegration.setMLSpecialIdentity(this, cmegDSMS);
									// 设置显示用键字段
									setDisplayKeys(plantID, materialID, cmegDSMS.getPPVersionID(), cmegDSMS);
									// 生成核算维度行项目
									NewMaterialLedgerIntegration.genMLCrfDtl(this, totalDifferentObj, cmegDSMS, settleType);
									if (isSettled) {
										cmegDSMS.setSettleItemType("W1");
									} else {
										cmegDSMS.setSettleItemType("W2");
										//收款转移时设置标识
										cmegDSMS.setWipYearPeriod(wipFiscalYear*100+j);
									}                 
                                    
									// 存入缓存供下次循环使用
									ledgerByKey.put(dtlTotalKey, totalDifferentObj);
									ledgers.add(totalDifferentObj);
								}
								ECO_MaterialLedgerDtl cmegDSMS = totalDifferentObj.eco_materialLedgerDtls().get(0);
								cmegDSMS.setProductionPlantID(plantID);
								cmegDSMS.setSrcBillKey("CO_CKMLCRWIP");
								cmegDSMS.setSrcSOID(crWIPDtl.getSOID());
								BigDecimal oldPriceDifference = cmegDSMS.getPriceDifference();
								// Current month adds the negated share; earlier months add
								// pl.diffMoney. The CRF row is overwritten with that share.
								if (isSettled) {
									// 重新评估，凭证中累加 ，总账累加
									cmegDSMS.setPriceDifference(oldPriceDifference.add(mlChangeAmount.negate()));
									savePriceDiffWithReuse(totalDifferentObj, mlChangeAmount.negate(), isMS, dtlTotalKey, true);
								} else {
									cmegDSMS.setPriceDifference(oldPriceDifference.add(pl.diffMoney));
									savePriceDiffWithReuse(totalDifferentObj, pl.diffMoney, isMS, dtlTotalKey, true);
								}
								cmegDSMS.setNotes(wipFiscalYear + "年" + j + "月在制品的重新评估 ");
								List<BigDecimal> compPartCost = new ArrayList<BigDecimal>();
								for (int idx = 0; idx < 80; idx++) {
									if (exactCompCost.size() <= 0) {
										break;
									}
									if (exactCompCost.get(idx) != null) {
										//總賬按conver 1 的成本
										compPartCost.add(exactCompCost.get(idx).negate());
									}
								}
								// 成本构造
								if (compPartCost.size() > 0) {
									// Cost rows are keyed by strComponetID and reused through
									// update2DB.
									saveCostStructure(totalDifferentObj, compPartCost, isMS, strComponetID, true);
								}
								cmegDSMS.setWIPObjectType(crWIPDtl.getWIPObjectType());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Display keys let summary lines show the producing plant, material and version.
	 */
	private void setDisplayKeys(Long plantID, Long materialID, Long versionID, ECO_MaterialLedgerDtl cmegDSMS) throws Throwable {
		cmegDSMS.setDisplayPlantID(plantID);
		cmegDSMS.setDisplayMaterialID(materialID);
		cmegDSMS.setDisplayVersionID(versionID);
	}

	/**
	 * Builds a new CR WIP row in its own document with currency type 10, the plant's client and
	 * the company currency. The caller decides whether and when it is saved.
	 */
	private ECO_CKMLCRWIP createCrWip(int yearPeriod, Long plantID, Long valuationTypeID, BigDecimal mlPriceDifference, BigDecimal wipBaseQuantity, Long voucherValuationType, int wipFiscalYear, int j, Long orderValuationPeriodID,
									  Long WIPSalesOrderID, Long sOID, int salesOrderItemNumber) throws Throwable {
		CO_CKMLCRWIP df = null;
		V_Plant plan = null;
		df = newBillEntity(CO_CKMLCRWIP.class);
		Long companyID = 0L;
		// 创建当前对象
		ECO_CKMLCRWIP crwipDS = df.newECO_CKMLCRWIP();
		crwipDS.setFiscalYear(wipFiscalYear);
		crwipDS.setFiscalPeriod(j);
		crwipDS.setFiscalYearPeriod(yearPeriod);
		crwipDS.setCurrencyType("10");// 币种类型
		plan = V_Plant.load(this.getMidContext(), plantID);
		companyID = plan.getCompanyCodeID();
		// 账套部分
		crwipDS.setClient(plan.getClientID());
		crwipDS.setCurrencyID(BK_CompanyCode.load(this.getMidContext(), companyID).getCurrencyID());
		crwipDS.setPlantID(plantID);
		crwipDS.setCompanyCodeID(companyID);
		crwipDS.setMaterialID(valuationTypeID);
		// 当前物料金额
		crwipDS.setSLPriceDifference(mlPriceDifference);
		// 当前物料数量
		crwipDS.setWIPBaseQuantity(wipBaseQuantity);
		// 估价类
		crwipDS.setValuationTypeID(voucherValuationType);
		crwipDS.setSalesOrderID(WIPSalesOrderID);
		// 订单相关的“行项目，行项目序列”
		crwipDS.setSalesOrderDtlID(sOID);
		crwipDS.setSalesOrderItemNumber(salesOrderItemNumber);
		crwipDS.setWBSElementID(orderValuationPeriodID);
		return df.eco_cKMLCRWIPs().get(0);
	}

	/**
	 * Adds the structure into the first matching entry (amounts and 80 components, and quantity
	 * too when merge is true) and returns that entry. If the first match is already read, or there
	 * is none, the argument is appended and returned.
	 */
	private DiffStructure mergeDiffStructure(List<DiffStructure> diffStructureList, DiffStructure diffStructure,
			boolean merge, boolean compareStepAll) {
		DiffStructure ds = diffStructure;
		int index = indexOfMatching(diffStructureList, diffStructure, compareStepAll);
		if (-1 != index && diffStructureList.get(index).isReaded != true) {
			ds = diffStructureList.get(index);
			ds.diffMoney = ds.diffMoney.add(diffStructure.diffMoney);
			ds.stChangeMoney = ds.stChangeMoney.add(diffStructure.stChangeMoney);
			ds.msChangeMoney = ds.msChangeMoney.add(diffStructure.msChangeMoney);
			List<BigDecimal> allCompTotalCostLis1 = ds.allCompTotalCostList;
			List<BigDecimal> allCompTotalCostLis2 = diffStructure.allCompTotalCostList;
			// Both component lists must hold 80 values.
			for (int i = 0; i < 80; i++) {
				allCompTotalCostLis1.set(i, allCompTotalCostLis1.get(i).add(allCompTotalCostLis2.get(i)));
			}
			if (merge) {
				ds.quantity = ds.quantity.add(diffStructure.quantity);
			}
		} else {
			diffStructureList.add(diffStructure);
		}
		return ds;
	}

	/**
	 * With compareStepAll the keys plus productID must match; without it productID is ignored but
	 * the display keys and the join flag must match.
	 */
	private int indexOfMatching(List<DiffStructure> diffStructureList, DiffStructure diffStructure,
			boolean compareStepAll) {
		int result = -1;
		for (DiffStructure _diffStructure : diffStructureList) {
			if (compareStepAll) {
				if (_diffStructure.tgtPlantID.equals(diffStructure.tgtPlantID)
						&& _diffStructure.srcPlantID.equals(diffStructure.srcPlantID)
						&& _diffStructure.tgtMaterialID.equals(diffStructure.tgtMaterialID)
						&& _diffStructure.srcMaterialID.equals(diffStructure.srcMaterialID)
						&& _diffStructure.headTransactionType.equals(diffStructure.headTransactionType)
						&& _diffStructure.orgProcessCategory.equals(diffStructure.orgProcessCategory)
						&& _diffStructure.mtlUpdateStructureCategory.equals(diffStructure.mtlUpdateStructureCategory)
						&& _diffStructure.accountId.equals(diffStructure.accountId)
						&& _diffStructure.parentSalesOrderID.equals(diffStructure.parentSalesOrderID)
						&& _diffStructure.SalesOrderID.equals(diffStructure.SalesOrderID)
						&& _diffStructure.SalesOrderItemNumber == diffStructure.SalesOrderItemNumber
						&& _diffStructure.parentSalesOrderItemNumber == diffStructure.parentSalesOrderItemNumber
						&& _diffStructure.salesOrderDtlID.equals(diffStructure.salesOrderDtlID)
						&& _diffStructure.parentSalesOrderDtlID.equals(diffStructure.parentSalesOrderDtlID)
						&& _diffStructure.parentValuationTypeID.equals(diffStructure.parentValuationTypeID)
						&& _diffStructure.valuationTypeID.equals(diffStructure.valuationTypeID)
						&& _diffStructure.parentWbsID.equals(diffStructure.parentWbsID)
						&& _diffStructure.wbsID.equals(diffStructure.wbsID)
						&& _diffStructure.productID.equals(diffStructure.productID)
						&& _diffStructure.versionID.equals(diffStructure.versionID)
						&& _diffStructure.processCategoryAlt.equals(diffStructure.processCategoryAlt)) {
					result = diffStructureList.indexOf(_diffStructure);
					break;
				}
			} else {
				if (_diffStructure.tgtPlantID.equals(diffStructure.tgtPlantID)
						&& _diffStructure.srcPlantID.equals(diffStructure.srcPlantID)
						&& _diffStructure.tgtMaterialID.equals(diffStructure.tgtMaterialID)
						&& _diffStructure.srcMaterialID.equals(diffStructure.srcMaterialID)
						&& _diffStructure.headTransactionType.equals(diffStructure.headTransactionType)
						&& _diffStructure.orgProcessCategory.equals(diffStructure.orgProcessCategory)
						&& _diffStructure.mtlUpdateStructureCategory.equals(diffStructure.mtlUpdateStructureCategory)
						&& _diffStructure.accountId.equals(diffStructure.accountId)
						&& _diffStructure.parentSalesOrderID.equals(diffStructure.parentSalesOrderID)
						&& _diffStructure.SalesOrderID.equals(diffStructure.SalesOrderID)
						&& _diffStructure.SalesOrderItemNumber == diffStructure.SalesOrderItemNumber
						&& _diffStructure.parentSalesOrderItemNumber == diffStructure.parentSalesOrderItemNumber
						&& _diffStructure.salesOrderDtlID.equals(diffStructure.salesOrderDtlID)
						&& _diffStructure.parentSalesOrderDtlID.equals(diffStructure.parentSalesOrderDtlID)
						&& _diffStructure.parentValuationTypeID.equals(diffStructure.parentValuationTypeID)
						&& _diffStructure.valuationTypeID.equals(diffStructure.valuationTypeID)
						&& _diffStructure.parentWbsID.equals(diffStructure.parentWbsID)
						&& _diffStructure.wbsID.equals(diffStructure.wbsID)
						&& _diffStructure.processCategoryAlt.equals(diffStructure.processCategoryAlt) && _diffStructure.versionID.equals(diffStructure.versionID)
						&& _diffStructure.displanyPlantID.equals(diffStructure.displanyPlantID)
						&& _diffStructure.displayMaterialID.equals(diffStructure.displayMaterialID)
						&& _diffStructure.displayVersionID.equals(diffStructure.displayVersionID)
						&& _diffStructure.isJoinProduct == diffStructure.isJoinProduct) {
					result = diffStructureList.indexOf(_diffStructure);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Takes the quantity's share of the remaining amount and reduces both remainders. Example: 100
	 * over 10 units with quantity 3 gives 30 and leaves 70 over 7. When the remaining quantity is
	 * 0 the whole rest is returned and both are reset to 0.
	 */
	public BigDecimal splitMoney(RefParameter<BigDecimal> allCompTotalCost,
			RefParameter<BigDecimal> allCompTotalQuantity, BigDecimal quality) {
		BigDecimal quantityTotal = allCompTotalQuantity.getValue();
		if (quantityTotal.compareTo(BigDecimal.ZERO) == 0 || quantityTotal.compareTo(BigDecimal.ZERO) == 0) {
			BigDecimal costTotal = allCompTotalCost.getValue();
			allCompTotalCost.setValue(BigDecimal.ZERO);
			allCompTotalQuantity.setValue(BigDecimal.ZERO);
			return costTotal;
		}
		BigDecimal costTotal = allCompTotalCost.getValue();
		BigDecimal singleCost = costTotal.multiply(quality).divide(quantityTotal, scale, BigDecimal.ROUND_HALF_UP);
		allCompTotalCost.setValue(costTotal.subtract(singleCost));
		allCompTotalQuantity.setValue(quantityTotal.subtract(quality));
		return singleCost;
	}

	/**
	 * When the remaining quantity is at most the head base quantity the rest is returned.
	 * Otherwise share = cost × base / remaining × qty / head quantity: cost 100, remaining 10,
	 * base 2, qty 1, head 4 give 20 × 1 / 4 = 5, leaving 95 over 8.
	 */
	public BigDecimal splitJoinProductMoney(RefParameter<BigDecimal> allCompTotalCost,
			RefParameter<BigDecimal> allCompTotalQuantity, BigDecimal billHeadBaseQty, BigDecimal qty,
			BigDecimal billHeadQty) {
		BigDecimal quantityTotal = allCompTotalQuantity.getValue();
		if (quantityTotal.compareTo(billHeadBaseQty) <= 0) {
			BigDecimal costTotal = allCompTotalCost.getValue();
			allCompTotalCost.setValue(BigDecimal.ZERO);
			allCompTotalQuantity.setValue(BigDecimal.ZERO);
			return costTotal;
		}
		if (quantityTotal.compareTo(BigDecimal.ZERO) == 0) {
			BigDecimal costTotal = allCompTotalCost.getValue();
			allCompTotalCost.setValue(BigDecimal.ZERO);
			allCompTotalQuantity.setValue(billHeadBaseQty.negate());
			return costTotal;
		}
		BigDecimal costTotal = allCompTotalCost.getValue();
		BigDecimal singleCost = costTotal.multiply(billHeadBaseQty).divide(quantityTotal, scale,
				BigDecimal.ROUND_HALF_UP).multiply(qty).divide(billHeadQty, scale, BigDecimal.ROUND_HALF_UP);
		allCompTotalCost.setValue(costTotal.subtract(singleCost));
		allCompTotalQuantity.setValue(quantityTotal.subtract(billHeadBaseQty));
		return singleCost;
	}

	/**
	 * Half-up to 2 places, with null giving 0: 1.005 becomes 1.01 and -1.005 becomes -1.01.
	 */
	public static BigDecimal erpDecimalRound(BigDecimal value) {
		BigDecimal result = BigDecimal.ZERO;
		if (value != null) {
			result = value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		return result;
	}

	/**
	 * costingRunID receives the fiscal year-period key from execute. Each node gets its summary
	 * ledgers from the structures aimed at it.
	 */
	private void processPlantMaterials(int costingRunID, List<PlantMaterialID> plantMaterials,
			List<DiffStructure> diffStructures) throws Throwable {
		for (PlantMaterialID plantMaterial : plantMaterials) {
			Long plantID = plantMaterial.plantID;
			Long materialID = plantMaterial.materialID;
			Long valuationTypeID = plantMaterial.ValuationTypeID;
			Long wbsID = plantMaterial.wbsID;
			generateDiffLedgers(costingRunID, plantMaterials, diffStructures, plantID, materialID,
					plantMaterial.salesOrderID, plantMaterial.salesOrderItemNumber, "", "", valuationTypeID, wbsID,
					plantMaterial.salesOrderDtlID);
		}
	}

	/**
	 * Groups the merged structures aimed at this node by process category: VF per production
	 * version (BF), VU (BU) and VL (BL). Each structure becomes a negated MO or W2 line with cost
	 * and CRF rows. Each group then gets a closing ZU line, marked MC, carrying the group total
	 * and the sum of components.
	 */
	private void generateDiffLedgers(int costingRunID, List<PlantMaterialID> plantMaterials,
			List<DiffStructure> diffStructures, Long plantID, Long materialID, Long salesOrderID,
			int salesOrderItemNumber, String salesOrderDocNum, String specialIdentity, Long valuationTypeID,
			Long wbsID, Long salesOrderDtlID) throws Throwable {
		List<DiffStructure> diffList = mergeDiffStructures(diffStructures, plantID, materialID, salesOrderID,
				salesOrderItemNumber, valuationTypeID, wbsID, salesOrderDtlID);
		if (diffList == null || diffList.size() == 0)
			return;
		CO_MaterialLedger mlDiffBU = NewMaterialLedgerIntegration.genMaterialDiffHead(this, costingRunID, plantID,
				"MS");
		CO_MaterialLedger mlDiffBL = NewMaterialLedgerIntegration.genMaterialDiffHead(this, costingRunID, plantID,
				"MS");
		HashMap<String, MLCRF> ccrfMap = new HashMap<String, MLCRF>();
		HashMap<String, List<BigDecimal>> costListSumMap = new HashMap<String, List<BigDecimal>>();
		HashMap<Long, CO_MaterialLedger> mlBFs = new HashMap<Long, CO_MaterialLedger>();
		for (DiffStructure ds : diffList) {
			Long versionID = ds.versionID;
			// Structures with zero money and zero quantity create no line.
			if (BigDecimal.ZERO.compareTo(ds.diffMoney) == 0 && BigDecimal.ZERO.compareTo(ds.quantity) == 0)
				continue;
			// Each production version gets its own BF head, accumulator and component sum.
			if (ds.orgProcessCategory.equalsIgnoreCase("VF") && !mlBFs.containsKey(versionID)) {
				mlBFs.put(versionID, NewMaterialLedgerIntegration.genMaterialDiffHead(this, costingRunID, plantID,
						"MS"));
				MLCRF mLBf = new MLCRF();
				ccrfMap.put("BF" + "-" + versionID, mLBf);
				costListSumMap.put("BF" + "-" + versionID, createZeroCostList());
			}
		}
		ccrfMap.put("BU", new MLCRF());
		costListSumMap.put("BU", createZeroCostList());
		ccrfMap.put("BL", new MLCRF());
		costListSumMap.put("BL", createZeroCostList());
		for (DiffStructure ds : diffList) {
			if (ds.orgProcessCategory.equalsIgnoreCase("VF") == true) {
				Long versionID = ds.versionID;
				if (mlBFs.containsKey(versionID)) {
					CO_MaterialLedger mlBF = mlBFs.get(versionID);
					MLCRF mLCrf = ccrfMap.get("BF" + "-" + versionID);
					mLCrf = mLCrf.accumulate(ds);
					ccrfMap.put("BF" + "-" + versionID, mLCrf);
					createDiffDtl(mlBF, ds, plantID, materialID, valuationTypeID);
					// The sum list collects negated components and is negated again before use, so
					// the closing line receives their sum.
					subtractCostList(costListSumMap.get("BF" + "-" + versionID), ds.allCompTotalCostList);
					String uuid = PlantMaterialID.getUUID(ds) + "-" + "ZU" + "-" + "BF";
					saveCostStructureDefault(mlBF, ds.allCompTotalCostList, true, uuid);
					saveStructureDiffs(mlBF, ds, uuid);
				}
			} else if (ds.orgProcessCategory.equalsIgnoreCase("VU") == true) {
				MLCRF mLCrf = ccrfMap.get("BU");
				ccrfMap.put("BU", mLCrf.accumulate(ds));
				createDiffDtl(mlDiffBU, ds, plantID, materialID, valuationTypeID);
				subtractCostList(costListSumMap.get("BU"), ds.allCompTotalCostList);
				String uuid = PlantMaterialID.getUUID(ds) + "-" + "ZU" + "-" + "BU";
				saveCostStructureDefault(mlDiffBU, ds.allCompTotalCostList, true, uuid);
				saveStructureDiffs(mlDiffBU, ds, uuid);
			} else if (ds.orgProcessCategory.equalsIgnoreCase("VL") == true) {
				MLCRF mLCrf = ccrfMap.get("BL");
				ccrfMap.put("BL", mLCrf.accumulate(ds));
				createDiffDtl(mlDiffBL, ds, plantID, materialID, valuationTypeID);
				subtractCostList(costListSumMap.get("BL"), ds.allCompTotalCostList);
				String uuid = PlantMaterialID.getUUID(ds) + "-" + "ZU" + "-" + "BL";
				saveCostStructureDefault(mlDiffBL, ds.allCompTotalCostList, true, uuid);
				saveStructureDiffs(mlDiffBL, ds, uuid);
			}
		}
		// Versions are visited in HashMap order; each closing line carries its version in
		// PPVersionID and the display keys.
		if (mlBFs.size() > 0) {
			for (Map.Entry<Long, CO_MaterialLedger> entry : mlBFs.entrySet()) {
				Long versionID = TypeConvertor.toLong(entry.getKey());
				CO_MaterialLedger mlBF = entry.getValue();
				ECO_MaterialLedgerDtl dtl = NewMaterialLedgerIntegration.genMaterialDiffDtl(this, mlBF, costingRunID,
						plantID, materialID, ccrfMap.get("BF" + "-" + versionID).diffMoneySum,
						BigDecimal.ZERO, 0l, "MS", "ZU", "BF", valuationTypeID, wbsID);
				fillSalesOrderInfo(dtl, salesOrderID, salesOrderItemNumber, salesOrderDocNum, specialIdentity, wbsID,
						salesOrderDtlID);
				dtl.setPPVersionID(versionID);
				dtl.setDisplayPlantID(dtl.getPlantID());
				dtl.setDisplayMaterialID(dtl.getMaterialID());
				dtl.setDisplayVersionID(versionID);
				dtl.setSettleItemType("MC");
				String uuid = PlantMaterialID.getUUID(dtl) + "-" + "ZU" + "-" + "BF" + "-" + versionID;
				negateCostList(costListSumMap.get("BF" + "-" + versionID));
				saveCostStructureDefault(mlBF, costListSumMap.get("BF" + "-" + versionID), true, uuid);
				NewMaterialLedgerIntegration.setMLSpecialIdentity(this, dtl);
				saveMLCRFDiffs(mlBF, ccrfMap.get("BF" + "-" + versionID), uuid);
				ledgers.add(mlBF);
			}
		}
		// BU and BL heads are kept only when they received lines.
		if (mlDiffBU.eco_materialLedgerDtls().size() > 0) {
			ECO_MaterialLedgerDtl dtl = NewMaterialLedgerIntegration.genMaterialDiffDtl(this, mlDiffBU, costingRunID,
					plantID, materialID, ccrfMap.get("BU").diffMoneySum, BigDecimal.ZERO, 0l,
					"MS", "ZU", "BU", valuationTypeID, wbsID);
			fillSalesOrderInfo(dtl, salesOrderID, salesOrderItemNumber, salesOrderDocNum, specialIdentity, wbsID,
					salesOrderDtlID);
			negateCostList(costListSumMap.get("BU"));
			String uuid = PlantMaterialID.getUUID(dtl) + "-" + "ZU" + "-" + "BU";
			saveCostStructureDefault(mlDiffBU, costListSumMap.get("BU"), true, uuid);
			saveMLCRFDiffs(mlDiffBU, ccrfMap.get("BU"), uuid);
			NewMaterialLedgerIntegration.setMLSpecialIdentity(this, dtl);
			dtl.setSettleItemType("MC");
			ledgers.add(mlDiffBU);
		}
		if (mlDiffBL.eco_materialLedgerDtls().size() > 0) {
			ECO_MaterialLedgerDtl dtl = NewMaterialLedgerIntegration.genMaterialDiffDtl(this, mlDiffBL, costingRunID,
					plantID, materialID, ccrfMap.get("BL").diffMoneySum, BigDecimal.ZERO, 0l,
					"MS", "ZU", "BL", valuationTypeID, wbsID);
			fillSalesOrderInfo(dtl, salesOrderID, salesOrderItemNumber, salesOrderDocNum, specialIdentity, wbsID,
					salesOrderDtlID);
			String uuid = PlantMaterialID.getUUID(dtl) + "-" + "ZU" + "-" + "BL";
			negateCostList(costListSumMap.get("BL"));
			saveCostStructureDefault(mlDiffBL, costListSumMap.get("BL"), true, uuid);
			saveMLCRFDiffs(mlDiffBL, ccrfMap.get("BL"), uuid);
			NewMaterialLedgerIntegration.setMLSpecialIdentity(this, dtl);
			dtl.setSettleItemType("MC");
			ledgers.add(mlDiffBL);
		}
	}

	/**
	 * Rounds a structure's amount to 2 places and adds the cut-off part to the EE and ZZ MS lines
	 * of both the target node and the source node. A node without such lines gets an unassigned
	 * line with the rounded amount instead.
	 */
	private void adjustPriceDifference(DiffStructure structure) throws Throwable {
		String tgtKey = PlantMaterialID.getUUID(structure.tgtPlantID, structure.tgtMaterialID,
				structure.parentValuationTypeID, structure.parentWbsID, structure.parentSalesOrderID,
				structure.parentSalesOrderItemNumber, structure.parentSalesOrderDtlID);
		BigDecimal originalMoney = structure.diffMoney;
		BigDecimal roundedMoney = erpDecimalRound(structure.diffMoney);
		// Example: 10.005 rounds to 10.01, so -0.005 is the adjustment.
		BigDecimal adjust = originalMoney.subtract(roundedMoney);
		structure.diffMoney = roundedMoney;
		/**
		 * 前导物料的金额差异凑整。前导EE 凑整
		 */
		String uuid = tgtKey + "-" + "EE" + "-" + "_" + "-" + "MS";
		if (dtlByKey.containsKey(uuid)) {
			ECO_MaterialLedgerDtl dtlEE = dtlByKey.get(uuid);
			dtlEE.valueByColumnName("PriceDifference", dtlEE.getPriceDifference().add(adjust), scale,
					RoundingMode.HALF_UP);

			String uuids = tgtKey + "-" + "ZZ" + "-" + "_" + "-" + "MS";
			ECO_MaterialLedgerDtl dtlZZ = dtlByKey.get(uuids);
			dtlZZ.valueByColumnName("PriceDifference", dtlZZ.getPriceDifference().add(adjust), scale,
					RoundingMode.HALF_UP);
		} else {

			addPriceDiffLedger(structure.fiscalYearPeriod, structure.srcPlantID, structure.srcMaterialID,
					structure.valuationTypeID, structure.wbsID, structure.SalesOrderID, structure.salesOrderDtlID,
					structure.SalesOrderItemNumber, roundedMoney, "MS",
					structure.SpecialIdentity, null, "20");

		}

		// 源物料EE凑整

		String stepKey = PlantMaterialID.getUUID(structure.srcPlantID, structure.srcMaterialID, structure.valuationTypeID, structure.wbsID, structure.SalesOrderID, structure.SalesOrderItemNumber, structure.salesOrderDtlID);

		uuid = stepKey + "-" + "EE" + "-" + "_" + "-" + "MS";
		if (dtlByKey.containsKey(uuid)) {
			ECO_MaterialLedgerDtl dtlEE = dtlByKey.get(uuid);
			dtlEE.valueByColumnName("PriceDifference", dtlEE.getPriceDifference().add(adjust), scale,
					RoundingMode.HALF_UP);

			String uuids = stepKey + "-" + "ZZ" + "-" + "_" + "-"
					+ "MS";
			ECO_MaterialLedgerDtl dtlZZ = dtlByKey.get(uuids);
			dtlZZ.valueByColumnName("PriceDifference", dtlZZ.getPriceDifference().add(adjust), scale,
					RoundingMode.HALF_UP);
		} else {
			addPriceDiffLedger(structure.fiscalYearPeriod, structure.srcPlantID, structure.srcMaterialID,
					structure.valuationTypeID, structure.wbsID, structure.SalesOrderID, structure.salesOrderDtlID,
					structure.SalesOrderItemNumber, roundedMoney, "MS",
					structure.SpecialIdentity, null, "20");
		}
	}

	// 后40项与前40项对应，均减去同一组成本
	private void subtractCostList(List<BigDecimal> refDst, List<BigDecimal> constDst) throws Throwable {
		// Position i and position i+40 both lose constDst[i], for i from 0 to 39.
		for (int i = 0; i < 80; i++) {
			int target = i;
			if (i >= 40) {
				target = i - 40;
			}
			refDst.set(i, refDst.get(i).add(constDst.get(target).negate()));
		}
	}

	/**
	 * Flips the sign of all 80 positions in place.
	 */
	private void negateCostList(List<BigDecimal> costList) throws Throwable {
		for (int i = 0; i < 80; i++) {
			costList.set(i, costList.get(i).negate());
		}
	}

	/**
	 * Fresh list of 80 zeros; callers index it directly.
	 */
	private List<BigDecimal> createZeroCostList() throws Throwable {
		List<BigDecimal> costList = new ArrayList<BigDecimal>();
		for (int i = 0; i < 80; i++) {
			costList.add(i, BigDecimal.ZERO);
		}
		return costList;
	}

	/**
	 * Creates the line from the structure, negates its PriceDifference, and maps W2 structures to
	 * settle item W2 with category _, others to MO with the structure's category.
	 */
	private ECO_MaterialLedgerDtl createDiffDtl(CO_MaterialLedger mlDiffHead, DiffStructure ds, Long plantID,
			Long materialID, Long valuationTypeID) throws Throwable {
		ECO_MaterialLedgerDtl mLDtl = NewMaterialLedgerIntegration.genMaterialDiffDtl(this, mlDiffHead, ds);
		mLDtl.setProductionPlantID(plantID);
		mLDtl.setProductionMaterialID(materialID);
		mLDtl.setParentValuationTypeID(valuationTypeID);
		mLDtl.setNotes(ds.Notes);
		mLDtl.setPriceDifference(mLDtl.getPriceDifference().negate());
		if (ds.processCategoryAlt.equalsIgnoreCase("W2")) {
			mLDtl.setProcessCategoryAlt("_");
			mLDtl.setSettleItemType("W2");
		} else {
			mLDtl.setProcessCategoryAlt(ds.processCategoryAlt);
			mLDtl.setSettleItemType("MO");
		}
		return mLDtl;
	}

	/**
	 * Copies the order and WBS keys and the special identity onto a summary line.
	 */
	private void fillSalesOrderInfo(ECO_MaterialLedgerDtl dtl, Long salesOrderID, int salesOrderItemNumber,
			String salesOrderDocNum, String specialIdentity, Long wbsID, Long salesOrderDtlID) throws Throwable {
		dtl.setSalesOrderDocNum(salesOrderDocNum);
		dtl.setSalesOrderID(salesOrderID);
		dtl.setSalesOrderItemNumber(salesOrderItemNumber);
		dtl.setSpecialIdentity(specialIdentity);
		dtl.setWBSElementID(wbsID);
		dtl.setSalesOrderDtlID(salesOrderDtlID);
	}

	/**
	 * Plants come from the run's ECO_CostingRunDtl rows in stored order. A missing run or missing
	 * list stops with an error; an empty list gives an empty array.
	 */
	public Long[] getPlantIDs(Long costingRunID) throws Throwable {
		CO_CostingRun costingRun = CO_CostingRun.load(getMidContext(), costingRunID);
		Long[] plantIDS = null;
		if (costingRun == null || costingRun.eco_costingRunDtls() == null) {
			throw new Exception("请在成本核算中定义工厂.");
		} else {
			List<ECO_CostingRunDtl> dtls = costingRun.eco_costingRunDtls();
			int len = dtls.size();
			plantIDS = new Long[len];
			for (int index = 0; index < len; index++) {
				plantIDS[index] = dtls.get(index).getPlantID();
			}
		}
		return plantIDS;
	}

	private void loadCostingRunSettings(Long costingRunID) throws Throwable {
		CO_CostingRun run = CO_CostingRun.load(getMidContext(), costingRunID);
		// A run value of 0 or less falls back to 99 rounds.
		this.circleCount = run.getCircleCount() > 0 ? run.getCircleCount() : 99;
		// 取最大要素序号
		ECO_CostComponent aheadecoCostComponent = ECO_CostComponent.loader(getMidContext()).orderBy("LocationNo").desc().loadFirst();
		// Only the single highest LocationNo over all cost components is kept; with none,
		// levelCounter stays 0.
		if (aheadecoCostComponent != null)
			this.levelCounter = (aheadecoCostComponent.getLocationNo());
		Long companyCodeID = run.getCompanyCodeID();
		ECO_AssignCostCompStruct.loader(getMidContext()).CompanyCodeID(
				companyCodeID).loadFirst();
	}

	/**
	 * Selects structures whose parent keys equal the node and merges equal ones by indexOfMatching
	 * without product ID. Merged entries are the original objects, so their amounts change in the
	 * caller's list too.
	 */
	private List<DiffStructure> mergeDiffStructures(List<DiffStructure> diffStructures, Long plantID,
			Long materialID, Long salesOrderID, int salesOrderItemNumber, Long valuationTypeID, Long wbsID, Long salesOrderDtlID) throws Throwable {

		List<DiffStructure> totalDiffStructure = new ArrayList<DiffStructure>();
		int index = 0;
		for (DiffStructure diffStructure : diffStructures) {
			if (diffStructure.tgtPlantID.equals(plantID) && diffStructure.tgtMaterialID.equals(materialID)
					&& diffStructure.parentSalesOrderID.equals(salesOrderID)
					&& diffStructure.parentSalesOrderItemNumber == salesOrderItemNumber
					&& diffStructure.parentValuationTypeID.equals(valuationTypeID)
					&& diffStructure.parentWbsID.equals(wbsID)
					&& diffStructure.parentSalesOrderDtlID.equals(salesOrderDtlID)) {
				index = this.indexOfMatching(totalDiffStructure, diffStructure, false);
				if (-1 != index) {
					totalDiffStructure.get(index).diffMoney = totalDiffStructure.get(index).diffMoney
							.add(diffStructure.diffMoney);
					totalDiffStructure.get(index).stChangeMoney = totalDiffStructure.get(index).stChangeMoney
							.add(diffStructure.stChangeMoney);
					totalDiffStructure.get(index).msChangeMoney = totalDiffStructure.get(index).msChangeMoney
							.add(diffStructure.msChangeMoney);

					this.addCompTotalCosts(totalDiffStructure.get(index), diffStructure);
				} else {
					totalDiffStructure.add(diffStructure);
				}
			}
		}

		return totalDiffStructure;
	}

	/**
	 * Adds component lists position by position over the target's length.
	 */
	private void addCompTotalCosts(DiffStructure target, DiffStructure diffStructure) throws Throwable {
		List<BigDecimal> targetCompTotalCosts = target.allCompTotalCostList;
		if (targetCompTotalCosts != null) {
			int indexSize = targetCompTotalCosts.size();
			for (int indexComp = 0; indexComp < indexSize; indexComp++) {
				target.allCompTotalCostList.set(indexComp, target.allCompTotalCostList.get(indexComp).add(
						diffStructure.allCompTotalCostList.get(indexComp)));
			}
		}

	}

	/**
	 * Collects unread structures whose parent keys equal the node, marks them read and removes
	 * them from the first list. The second list is searched only when isImplosion is true, and its
	 * entries are marked read but kept.
	 */
	private List<DiffStructure> takeMatchingDiffs(List<DiffStructure> diffStructures,
			List<DiffStructure> diffStructureOnUp, boolean isImplosion, PlantMaterialID plantMaterialID) {
		List<DiffStructure> totalDiffStructure = new ArrayList<DiffStructure>();
		Long plantID = plantMaterialID.plantID;
		Long materialID = plantMaterialID.materialID;
		Long valuationTypeID = plantMaterialID.ValuationTypeID;
		Long wbsID = plantMaterialID.wbsID;
		Long salesOrderID = plantMaterialID.salesOrderID;
		int salesOrderItemNumber = plantMaterialID.salesOrderItemNumber;
		Long salesOrderDtlID = plantMaterialID.salesOrderDtlID;
		if (diffStructures != null) {
			for (DiffStructure diffStructure : diffStructures) {
				if (!diffStructure.isReaded && diffStructure.tgtPlantID.equals(plantID)
						&& diffStructure.tgtMaterialID.equals(materialID)
						&&diffStructure.parentSalesOrderID.equals(salesOrderID)
						&&diffStructure.parentSalesOrderItemNumber==salesOrderItemNumber
						&& diffStructure.parentSalesOrderDtlID.equals(salesOrderDtlID)
						&& diffStructure.parentValuationTypeID.equals(valuationTypeID)
						&& diffStructure.parentWbsID.equals(wbsID)) {
					totalDiffStructure.add(diffStructure);
					diffStructure.isReaded = true;
				}
			}

			// 从diffStructure中剔除无需再次进行计算的差异行
			diffStructures.removeAll(totalDiffStructure);
		}
		// 消耗传递只能用来计算更上层，不可以用作下层计算，所以用isImplosion做了判断。
		if (isImplosion && diffStructureOnUp != null) {
			for (DiffStructure diffStructure : diffStructureOnUp) {
				if (!diffStructure.isReaded && diffStructure.tgtPlantID.equals(plantID)
						&& diffStructure.tgtMaterialID.equals(materialID)
						&&diffStructure.parentSalesOrderID.equals(salesOrderID)
						&&diffStructure.parentSalesOrderItemNumber==salesOrderItemNumber
						&& diffStructure.parentSalesOrderDtlID.equals(salesOrderDtlID) 
						&&diffStructure.parentValuationTypeID.equals(valuationTypeID)
						 && diffStructure.parentWbsID.equals(wbsID)) {
					totalDiffStructure.add(diffStructure);
					diffStructure.isReaded = true;
				}
			}
		}
		return totalDiffStructure;
	}

	/**
	 * 年期+工厂+物料+销售订单+订单行号+评估类型+事务类型+过程类别+WBS要素组成key
	 */
	private String buildLedgerKey(int fiscalYearPeriod, Long plantID, Long materialID, Long salesOrderID,int salesOrderItemNumber, Long valuationTypeID,
			String transactionType, String orgProcessCategory, Long WBSElementID) {
		// Example: period key 1012, plant 1, material 2, order 0, item 0, type 0, UP, VK, WBS 0
		// gives "1012-1-2-0-0-0-UP-VK-0".
		return fiscalYearPeriod + "-" + plantID + "-" + materialID + "-" + salesOrderID + "-"+salesOrderItemNumber + "-" + valuationTypeID
				+ "-" + transactionType + "-" + orgProcessCategory + "-" + WBSElementID;
	}

	/**
	 * 批量装载物料账信息
	 * 
	 */
	private void loadLedgerDtls(Long[] plantIDs, int fiscalYearPeriod) throws Throwable {
		// Loads this period's UP lines of the six cost-object categories and groups them by
		// buildLedgerKey; distributeDifference later looks them up with the same key shape.
		String[] orgProcessCategorys = { "VK", "V+", "VP", "VA", "VKA", "VEAU" };
		List<ECO_MaterialLedgerDtl> mkaLedgerDtls = ECO_MaterialLedgerDtl.loader(getMidContext())
				.FiscalYearPeriod(fiscalYearPeriod).PlantID(plantIDs).TransactionType("UP").OrgProcessCategory(
						orgProcessCategorys).loadList();
		if (null != mkaLedgerDtls && mkaLedgerDtls.size() > 0) {
			// 完成物料旧账装载
			for (ECO_MaterialLedgerDtl mkaLedgerDtl : mkaLedgerDtls) {
				Long plantID = mkaLedgerDtl.getPlantID();
				Long materialID = mkaLedgerDtl.getMaterialID();
				String transactionType = mkaLedgerDtl.getTransactionType();
				String orgProcessCategory = mkaLedgerDtl.getOrgProcessCategory();
				String key = this.buildLedgerKey(fiscalYearPeriod, plantID, materialID,
						mkaLedgerDtl.getSalesOrderID(),mkaLedgerDtl.getSalesOrderItemNumber(), mkaLedgerDtl.getValuationTypeID(),
						transactionType, orgProcessCategory, mkaLedgerDtl.getWBSElementID());
				// getOrCreateDtlList registers an empty list on first use.
				List<ECO_MaterialLedgerDtl> dtls = this.getOrCreateDtlList(key);
				dtls.add(mkaLedgerDtl);
			}
		}
	}

	/**
	 * 加入到apportMap中
	 * 
	 * @param apportMap
	 * @param fiscalYearPeriod
	 *            年期
	 * @param _ApportStructureDetail
	 */
	private void addApportDetail(HashMap<Long, List<MLApportStructureDetail>> apportMap, int fiscalYearPeriod,
			MLApportStructureDetail _ApportStructureDetail) throws Throwable {
		// key为分摊结构Oid
		List<MLApportStructureDetail> _ApportStructureDetailList = new ArrayList<MLApportStructureDetail>();
		// Rows are grouped by apportionment head OID.
		Long key = _ApportStructureDetail.getHeadOID();
		if (apportMap.containsKey(key)) {
			_ApportStructureDetailList = apportMap.get(key);
		} else {
			apportMap.put(key, _ApportStructureDetailList);
		}

		Long joinProductMaterialID = _ApportStructureDetail.getJoinProductMaterialID();
		int days = _ApportStructureDetail.getDays(fiscalYearPeriod);
		// 取联产品物料相同的数据
		List<MLApportStructureDetail> rmdsOld = new ArrayList<MLApportStructureDetail>();

		// For the same co-product material, older rows whose getDays is smaller than the new row's
		// are dropped before it is added.
		for (MLApportStructureDetail mlApportStructureDetail : _ApportStructureDetailList) {
			if (mlApportStructureDetail.getJoinProductMaterialID().longValue() == joinProductMaterialID.longValue()) {
				// 日期小于新行
				if (mlApportStructureDetail.getDays(fiscalYearPeriod) - days < 0) {
					rmdsOld.add(mlApportStructureDetail);
				}
			}
		}
		if (rmdsOld.size() > 0) {
			_ApportStructureDetailList.removeAll(rmdsOld);
		}

		_ApportStructureDetailList.add(_ApportStructureDetail);

	}

	/**
	 * 生成联产品分摊比例数据
	 * 
	 * @param fiscalYearPeriod
	 * @param plantIDs
	 * @throws Throwable
	 */
	public void genCoProductRate(int fiscalYearPeriod, Long[] plantIDs) throws Throwable {
		// Builds coProductRateMap keyed by plant, main product and version. Entries come first
		// from this period's settlement adjustments with received quantity, with weights summed
		// into a total. Then unversioned entries come from each main product's lowest-code cost
		// assignment, and then per-version copies of the unversioned list. Finally every detail
		// receives its entry's total as its sum of equivalents.
		String _plantIds = this.getIntString(plantIDs);
		int fiscalYear = fiscalYearPeriod / 1000;
		int fiscalPeriod = fiscalYearPeriod % 1000;
		// fiscalYearPeriodNum = year*10000 + period*100 + 1, the form passed to getDays.
		int fiscalYearPeriodNum = fiscalYear * 10000 + fiscalPeriod * 100 + 1;
		// 联产品分摊行及其抬头(EPP_CostAssign_Head)的物料、工厂
		String costAssignment = "(select c.*,h.MaterialID,h.PlantID from EPP_CostAssignment c inner join EPP_CostAssign_Head h on c.SOID=h.OID)";
		SqlString sql = new SqlString();
		// For each plant and material the cost assignment with the lowest code is taken.
		sql
				.append(
						"select a.PlantID,a.MaterialID MaterialID,b.OID ApportStructureID From ( select MaterialID,PlantID,min(code) Code from " + costAssignment + " x ")
				.append(" where PlantID in(", SqlStringUtil.genMultiParameters(_plantIds),") group by MaterialID,PlantID ) a ")
				.append(	" left join " + costAssignment + " b on a.plantid=b.plantid and a.MaterialID=b.MaterialID and a.code=b.code");
		DataTable oldDt = this.getResultSet(sql);

		List<EPP_ProductionVersion> productionVersionList = EPP_ProductionVersion.loader(getMidContext()).PlantID(
				plantIDs).loadList();

		SqlString productRatesql = new SqlString();
		// Sums weight, equivalence number and received quantity per plant, main product,
		// co-product and version for the period.
		productRatesql.append("select c.ProductPlantID PlantID,d.MaterialID PPMainProduct,c.MaterialID PPCoProduct ,d.ProductionVersionID ProductionVersionID ,sum(c.Weight) Weigh,sum(c.EquivalenceNum) TotalWeight,sum(c.ReceivedQuantity) Quantity")
				.append(" from EPP_SettleMentAdjust c left join EPP_ProductionOrder d on c.ProductOrderOID=d.OID")
				.append(" where c.ProductPlantID in(").append(SqlStringUtil.genMultiParameters(_plantIds)).append(") and c.FiscalYear=").appendPara(fiscalYear)
				.append(" and c.FiscalPeriod = ").appendPara(fiscalPeriod)
				.append(" and c.ReceivedQuantity>0 ")
				.append(" group by c.ProductPlantID,d.MaterialID,c.MaterialID,d.ProductionVersionID");
		DataTable allCostAssignment = getResultSet(productRatesql);//联副产品比例信息
		// 取所有分摊关系的细节数据
		DataTable resultSet = this.getResultSet(new SqlString()
				.append(		"select a.PlantID headplantid,a.MaterialID HeadMaterialID,b.OID headoid,")
				.append("d.oid dtloid,d.ValidDateTo timevalidto,d.MaterialID jointproductid,d.Weight equivalent From ( select MaterialID,PlantID,min(code) Code from " + costAssignment + " x ")
				.append(" where PlantID in(", SqlStringUtil.genMultiParameters(_plantIds),
						") group by MaterialID,PlantID ) a ").append(
						" left join " + costAssignment + " b on a.plantid=b.plantid and a.MaterialID=b.MaterialID and a.code=b.code").append(
						" left join EPP_CostAssignmentDtl d on b.oid =d.POID"));

		HashMap<Long, List<MLApportStructureDetail>> apportMap = new HashMap<Long, List<MLApportStructureDetail>>();

		resultSet.beforeFirst();
		while (resultSet.next()) {
			// Every detail row of the chosen assignments is filtered through addApportDetail.
			MLApportStructureDetail MLApportStructureDetail = new MLApportStructureDetail(getMidContext(), resultSet);
			this.addApportDetail(apportMap, fiscalYearPeriodNum, MLApportStructureDetail);
		}

		// 存放最终的结果数据 不区分版本 key：工厂-物料 区分版本 key：：工厂-物料-版本
		HashMap<String, COProductRateUtil> coProductRateMap = new HashMap<String, COProductRateUtil>();
		allCostAssignment.beforeFirst();
		while (allCostAssignment.next()) {
			Long plantID = allCostAssignment.getLong("PlantID");
			Long mainId = allCostAssignment.getLong("PPMainProduct");
			Long versionID = allCostAssignment.getLong("ProductionVersionID");
			Long coProductMID = allCostAssignment.getLong("PPCoProduct");
			// 主产品～工厂～版本为key
			String key = PlantMaterialID.getJoinProductUUID(plantID, mainId, versionID);
			COProductRateUtil coProductRateUtil = null;
			if (coProductRateMap.containsKey(key)) {
				coProductRateUtil = coProductRateMap.get(key);
			} else {
				coProductRateUtil = new COProductRateUtil(getMidContext(), mainId, plantID, versionID);
				coProductRateMap.put(key, coProductRateUtil);
			}
			// TotalWeight is the summed equivalence number, added into the entry's total.
			BigDecimal totalWeight = allCostAssignment.getNumeric("TotalWeight");
			MLApportStructureDetail coProduct = new MLApportStructureDetail(getMidContext(), plantID, mainId,
					coProductMID, versionID, totalWeight);
			coProductRateUtil._ProductRateList.add(coProduct);
			coProductRateUtil.setTotalQuantity(coProductRateUtil.getTotalQuantity().add(totalWeight));
		}

		// 分摊关系不区分版本，版本ID统一取0
		oldDt.beforeFirst();
		// Unversioned entries are made only for keys not already created from adjustments.
		while (oldDt.next()) {
			Long plantID = oldDt.getLong("PlantID");
			Long materialID = oldDt.getLong("MaterialID");
			Long apportStructureID = oldDt.getLong("ApportStructureID");
			Long versioID = 0L;
			String key = PlantMaterialID.getJoinProductUUID(plantID, materialID, versioID);
			if (!coProductRateMap.containsKey(key)) {
				COProductRateUtil coProductRateUtil = new COProductRateUtil(getMidContext(), materialID, plantID,
						versioID);
				coProductRateMap.put(key, coProductRateUtil);

				if (apportMap.containsKey(apportStructureID))
					coProductRateUtil.setProductRateList(apportMap.get(apportStructureID));
			}
		}

		if (productionVersionList != null && productionVersionList.size() > 0) {
			for (EPP_ProductionVersion productionVersion : productionVersionList) {
				Long plantID = productionVersion.getPlantID();
				Long mainProductID = productionVersion.getMaterialID();
				Long productionVersionID = productionVersion.getOID();
				Long oid = 0L;

				COProductRateUtil coProductRateUtil = null;
				if (oid > 0) {
					// 使用分摊结构
					if (!apportMap.containsKey(oid)) {
						throw new Exception("\u7248\u672c\u4e2d\u8bbe\u7f6e\u4e86\u5206\u644a\u7ed3\u6784\uff0c\u4f46\u6ca1\u6709\u627e\u5230\u8be5\u5206\u644a\u7ed3\u6784");
					}
					coProductRateUtil = new COProductRateUtil(getMidContext(), mainProductID, plantID,
							productionVersionID);

					coProductRateUtil.setProductRateList(apportMap.get(oid));

				} else {
					// A production version copies the unversioned list of its main product when
					// one exists.
					String key0 = PlantMaterialID.getJoinProductUUID(plantID, mainProductID, 0L);
					if (coProductRateMap.containsKey(key0)) {
						coProductRateUtil = new COProductRateUtil(getMidContext(), mainProductID, plantID,
								productionVersionID);
						COProductRateUtil temp = coProductRateMap.get(key0);

						coProductRateUtil.setProductRateList(temp.getProductRateList());
					}
				}

				// Existing versioned entries from adjustments keep priority over copies.
				String key = PlantMaterialID.getJoinProductUUID(plantID, mainProductID, productionVersionID);
				if (!coProductRateMap.containsKey(key) && coProductRateUtil != null) {
					coProductRateMap.put(key, coProductRateUtil);
				}
			}
		}
		// Each detail gets the total of its own entry.
		if (coProductRateMap.size() > 0) {
			// 将合计数量写入各组合的明细
			Set<String> keySet = coProductRateMap.keySet();
			for (String key : keySet) {
				COProductRateUtil coProductRateUtil = coProductRateMap.get(key);
				for (MLApportStructureDetail item : coProductRateUtil.getProductRateList()) {
					item.setSumEquialent(coProductRateUtil.getTotalQuantity());
				}

			}
		}
		// The whole map is replaced; earlier content is dropped.
		this.coProductRateMap = coProductRateMap;
	}

	/**
	 * EBEW rows use their order detail keys and QBEW rows their WBS, both with price determination
	 * 3; valuation-area rows use their own determination. A later put wins on equal keys.
	 */
	private void loadMaterialInfos(Long[] valuationAreaIDs) throws Throwable {
		List<EGS_MaterialEBEW> mkaMaterials = EGS_MaterialEBEW.loader(getMidContext())
				.ValuationAreaID(valuationAreaIDs).loadList();
		if (null != mkaMaterials && mkaMaterials.size() > 0) {
			for (EGS_MaterialEBEW mkaMaterial : mkaMaterials) {
				// 评估范围ID+物料ID+评估类型+WBS(0)+销售订单+订单行号+订单明细ID组成key
				MaterialInf materialInf = new MaterialInf(mkaMaterial.getPriceType(), 3);
				// Each EBEW row loads its sales order detail to get the order ID and sequence for
				// the key.
				ESD_SaleOrderDtl saleOrderDtld = ESD_SaleOrderDtl.load(getMidContext(),mkaMaterial.getSRCDTLID());
				String key = PlantMaterialID.getUUID(mkaMaterial.getValuationAreaID(), mkaMaterial.getMaterialID(),
						mkaMaterial.getValuationTypeID(), 0L, saleOrderDtld.getSOID(), saleOrderDtld.getSequence(),mkaMaterial
						.getSRCDTLID());
				this.materialInfMap.put(key, materialInf);
			}
		}

		List<EGS_MaterialQBEW> mkaQBews = EGS_MaterialQBEW.loader(getMidContext()).ValuationAreaID(valuationAreaIDs)
				.loadList();
		if (null != mkaQBews && mkaQBews.size() > 0) {
			for (EGS_MaterialQBEW mkaQBew : mkaQBews) {
				MaterialInf materialInf = new MaterialInf(mkaQBew.getPriceType(), 3);
				// 评估范围ID+物料ID+评估类型+WBSID【项目核算】组成key
				String key = PlantMaterialID.getUUID(mkaQBew.getValuationAreaID(), mkaQBew.getMaterialID(),
						mkaQBew.getValuationTypeID(), mkaQBew.getPS_WBSElementID(), 0L, 0, 0L );
				this.materialInfMap.put(key, materialInf);
			}
		}

		List<EGS_MaterialValuationArea> mkaValuationAreas = EGS_MaterialValuationArea.loader(getMidContext())
				.ValuationAreaID(valuationAreaIDs).loadList();
		if (null != mkaValuationAreas && mkaValuationAreas.size() > 0) {
			for (EGS_MaterialValuationArea mkaValuationArea : mkaValuationAreas) {
				MaterialInf materialInf = new MaterialInf(mkaValuationArea.getPriceType(), mkaValuationArea
						.getPriceDetermination());
				String key = PlantMaterialID.getUUID(mkaValuationArea.getValuationAreaID(), mkaValuationArea.getSOID(),
						mkaValuationArea.getValuationTypeID(), 0L, 0L, 0, 0L);
				this.materialInfMap.put(key, materialInf);
			}
		}
	}

	private MaterialInf getMaterialInf(String priceDeterminationKey, Long pSPID, Long materialID) throws Throwable {
		MaterialInf materialInf = null;
		if (this.materialInfMap.containsKey(priceDeterminationKey)) {
			materialInf = this.materialInfMap.get(priceDeterminationKey);
		}
		// 定价控制到物料
		if (materialInf == null) {
			// Falls back to the key with only plant and material set.
			String detailKey = PlantMaterialID.getUUID(pSPID, materialID, 0L, 0L, 0L, 0, 0L);
			if (this.materialInfMap.containsKey(detailKey)) {
				materialInf = this.materialInfMap.get(detailKey);
			}
		}
		// Without any match the default is standard price with determination 0.
		if (materialInf == null) {// 构建默认的信息
			materialInf = new MaterialInf("S", 0);
		}
		return materialInf;
	}

	/**
	 * Registers an empty list on first access, so callers can add to the result.
	 */
	private List<ECO_MaterialLedgerDtl> getOrCreateDtlList(String key) {
		List<ECO_MaterialLedgerDtl> dtls = null;
		if (this.dtlsByKey.containsKey(key)) {
			dtls = this.dtlsByKey.get(key);
		} else {
			dtls = new ArrayList<ECO_MaterialLedgerDtl>();
			this.dtlsByKey.put(key, dtls);
		}
		return dtls;
	}

	/**
	 * 装载本期物料账及在制品凭证所涉及生产订单的图节点
	 * @param plantIDs
	 * @param fiscalYearPeriod
	 * @throws Throwable
	 */
	private void loadGraphNodes(Long[] plantIDs, int fiscalYearPeriod) throws Throwable {
		// Loads nodes for production orders referenced by this period's ledger lines, then for
		// those referenced by WIP voucher heads; a later row with the same order ID replaces the
		// earlier one.
		String _plantIds = this.getIntString(plantIDs);
		SqlString sql = new SqlString()
				.append(
						"select a.productplantid as plantid,a.materialid,a.saleorderbillid as salesOrderID,c.Sequence as salesOrderItemNumber,c.oid as salesOrderDtlID ,a.valuationtypeid,a.wbselementid as wbsid,a.SOID as billid,")
				.append("a.ProductionVersionID ppVersionID from epp_productionorder a left join esd_saleorderdtl c on a.saleorderbillid=c.SOID and a.SaleOrderItemID=c.oid where a.SOID in (select productId from eco_materialledgerdtl b where b.FiscalYearPeriod="
						+ fiscalYearPeriod + " and b.plantid in(" + _plantIds + "))");
		DataTable resultSet = this.getMidContext().getResultSet(sql);
		resultSet.beforeFirst();
		while (resultSet.next()) {
			Long billID = resultSet.getLong("billid");
			GraphNode graphNode = new GraphNode(resultSet.getLong("plantid"), resultSet.getLong("materialid"), resultSet
					.getLong("valuationtypeid"), resultSet.getLong("wbsid"),this.zeroIfNonPositive(resultSet.getLong("salesOrderID")), zeroIfNonPositive(resultSet
									.getLong("salesOrderItemNumber")).intValue(),this.zeroIfNonPositive(resultSet.getLong("salesOrderDtlID")),
									this.zeroIfNonPositive(resultSet.getLong("ppVersionID")));
			this.graphNodes.put(billID, graphNode);
		}

		SqlString wipSql = new SqlString()
				.append(
						"select a.productplantid as plantid,a.materialid,a.saleorderbillid as salesOrderID,c.Sequence as salesOrderItemNumber,c.oid as salesOrderDtlID ,a.valuationtypeid,a.wbselementid as wbsid,a.SOID as billid,")
				.append("a.ProductionVersionID ppVersionID from epp_productionorder a ")
				.append("left join esd_saleorderdtl c on a.saleorderbillid=c.SOID and a.SaleOrderItemID=c.oid ")
				.append("where a.SOID in ( ")
				.append("select productionorderid from eco_wipvoucherhead e ")
				.append("where e.FiscalYearPeriod=" + fiscalYearPeriod + " and e.plantid in(" + _plantIds + "))");
		DataTable wipResultSet = this.getMidContext().getResultSet(wipSql);
		wipResultSet.beforeFirst();
		while (wipResultSet.next()) {
			Long billID = wipResultSet.getLong("billid");
			GraphNode node = new GraphNode(wipResultSet.getLong("plantid"), wipResultSet.getLong("materialid"),
					wipResultSet.getLong("valuationtypeid"), wipResultSet.getLong("wbsid"),zeroIfNonPositive(wipResultSet.getLong("salesOrderID")), zeroIfNonPositive(
									wipResultSet.getLong("salesOrderItemNumber")).intValue(),zeroIfNonPositive(wipResultSet.getLong("salesOrderDtlID")),zeroIfNonPositive(wipResultSet.getLong("ppVersionID")));
			this.graphNodes.put(billID, node);
		}
	}

	/**
	 * Turns this period's ledger lines into graph edges and nodes. VF lines become consumption
	 * edges to the product, or to each co-product, plus byOrderDiffs rows; VU and VL lines become
	 * consumer edges; other lines become nodes, with BF lines also recording receipts. VN, ZU and
	 * ZZ lines feed the in/out totals. WIP vouchers then add component edges and placeholder rows
	 * before the graph is sorted.
	 */
	private LinkedList<ListGraphNode> buildMaterialGraph(Long[] PlantID, int FiscalYearPeriod, NewGraph graph)
			throws Throwable {
		this.loadGraphNodes(PlantID, FiscalYearPeriod);
		this.loadLedgerDtls(PlantID, FiscalYearPeriod);
		this.loadMaterialInfos(PlantID);
		// Lines with ChangePriceDtermDel 0 only.
		List<ECO_MaterialLedgerDtl> materialLedgerDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.FiscalYearPeriod(FiscalYearPeriod).PlantID(PlantID).ChangePriceDtermDel(0)
				.loadList();
		// Without any line the method returns null.
		if (null == materialLedgerDtls || materialLedgerDtls.size() == 0) {
			return null;
		}
		EMM_ActivateSplitValuation activateSplitValuation = EMM_ActivateSplitValuation.loader(this.getMidContext())
				.ClientID(this.getMidContext().getClientID()).load();
		for (ECO_MaterialLedgerDtl groupDtl : materialLedgerDtls) {
			Long PlantID_ = groupDtl.getPlantID();
			Long MaterialID = groupDtl.getMaterialID();
			Long ValuationTypeID = groupDtl.getValuationTypeID();
			Long SalesOrderID = this.zeroIfNonPositiveKey(groupDtl.getSalesOrderID());
			Long SalesOrderDetailID = this.zeroIfNonPositiveKey(groupDtl.getSalesOrderDtlID());
			int SalesOrderItemNumber = this
					.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getSalesOrderItemNumber())).intValue();
			Long WbsID = groupDtl.getWBSElementID();

			String uuid = PlantMaterialID.getUUID(PlantID_, MaterialID, ValuationTypeID, WbsID, SalesOrderID,
					SalesOrderItemNumber, SalesOrderDetailID);
			// Lines of moving-price materials and of standard price with determination 2 are left
			// out of the graph.
			if ((this.materialInfMap.containsKey(uuid)
					&& this.materialInfMap.get(uuid)._priceType.equalsIgnoreCase("S")
					&& this.materialInfMap.get(uuid)._priceDetermination == 2)
					|| (this.materialInfMap.containsKey(uuid)
							&& this.materialInfMap.get(uuid)._priceType.equalsIgnoreCase("V"))) {
				continue;
			}

			String stmc = groupDtl.getMtlUpdateStructureCategory();
			String opc = groupDtl.getOrgProcessCategory();

			if (opc.equalsIgnoreCase("VF")) {
				Long productID = groupDtl.getProductID();
				Long buildPlantID = groupDtl.getProductionPlantID();
				Long buildMaterialID = groupDtl.getProductionMaterialID();
				Long parentWBSElementID = groupDtl.getParentWBSElementID();

				Long parentValuationTypeID = 0l;
				Long parentSolID = this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderID());
				int parentSoiNumber = this
						.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getParentSalesOrderItemNumber()))
						.intValue();
				Long parentSodID = this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderDtlID());
				// With split valuation active, the parent valuation type comes from the production
				// order's node.
				if(activateSplitValuation!=null && activateSplitValuation.getSplitValuationActive()==1) {
					if(graphNodes.containsKey(productID)) {
						parentValuationTypeID = graphNodes.get(productID).plantMaterialID.ValuationTypeID;
					}
				}

				this.PPOrderValuationTypeID.put(groupDtl.getProductID(), parentValuationTypeID);

				String juuid = PlantMaterialID.getJoinProductUUID(buildPlantID, buildMaterialID,
						groupDtl.getPPVersionID());
				// With co-product rates, one edge and one row per co-product, each carrying its
				// equivalent and sum.
				if (this.coProductRateMap.containsKey(juuid)) {
					COProductRateUtil coProductRate = this.coProductRateMap.get(juuid);
					if (coProductRate == null) {
						throwLogError("该key" + juuid + ",没有找到分摊结构");
					}

					for (MLApportStructureDetail ARD : coProductRate.getProductRateList()) {
						graph.addLineElement(groupDtl.getPlantID(), ARD.getPlantID(), groupDtl.getMaterialID(),
								ARD.getJoinProductMaterialID(), groupDtl.getValuationTypeID(), parentValuationTypeID,
								groupDtl.getBaseQuantity().negate(), groupDtl.getOrgProcessCategory(),
								groupDtl.getWBSElementID(), groupDtl.getParentWBSElementID(),
								this.zeroIfNonPositiveKey(groupDtl.getSalesOrderID()),
								this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderID()),
								this.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getSalesOrderItemNumber()))
										.intValue(),
								this.zeroIfNonPositiveKey(
										TypeConvertor.toLong(groupDtl.getParentSalesOrderItemNumber())).intValue(),
								this.zeroIfNonPositiveKey(groupDtl.getSalesOrderDtlID()),
								this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderDtlID()));
						DiffStructure diff = DiffStructure.newPPSubMaterialDiff(PlantID_, groupDtl.getMaterialID(),
								ARD.getJoinProductMaterialID(),
								com.vellelia.yigo.common.util.TypeConvertor.toBigDecimal(groupDtl.getBaseQuantity()),
								BigDecimal.ZERO, groupDtl.getProductID(), groupDtl.getValuationTypeID(),
								parentValuationTypeID, FiscalYearPeriod, SalesOrderID, parentSolID, "",
								SalesOrderItemNumber, parentSoiNumber, SalesOrderDetailID, parentSodID, WbsID,
								parentWBSElementID, "_");
						diff.fiscalYearPeriod = FiscalYearPeriod;
						diff.tgtPlantID = ARD.getPlantID();
						diff.parentWbsID = parentWBSElementID;
						diff.versionID = groupDtl.getPPVersionID();
						diff.equivalent = ARD.getEquialent();
						diff.sumEquivalent = ARD.getSumEquialent();
						diff.isJoinProduct = true;

						DiffStructure.setJoinProductDiff(diff, groupDtl.getProductionPlantID(), buildMaterialID,
								diff.versionID);
						List<DiffStructure> pds = null;
						if (this.byOrderDiffs.containsKey(uuid)) {
							pds = this.byOrderDiffs.get(uuid);
						} else {
							pds = new ArrayList<DiffStructure>();
							this.byOrderDiffs.put(uuid, pds);
						}
						mergeDiffStructure(pds, diff, true, false);
					}
				} else {
					// Without rates, one edge to the production material in the production plant.
					graph.addLineElement(groupDtl.getPlantID(), groupDtl.getPlantID(), groupDtl.getMaterialID(),
							groupDtl.getProductionMaterialID(), groupDtl.getValuationTypeID(), parentValuationTypeID,
							groupDtl.getBaseQuantity().negate(), groupDtl.getOrgProcessCategory(),
							groupDtl.getWBSElementID(), groupDtl.getParentWBSElementID(),
							this.zeroIfNonPositiveKey(groupDtl.getSalesOrderID()),
							this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderID()),
							this.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getSalesOrderItemNumber()))
									.intValue(),
							this.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getParentSalesOrderItemNumber()))
									.intValue(),
							this.zeroIfNonPositiveKey(groupDtl.getSalesOrderDtlID()),
							this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderDtlID()));

					DiffStructure diff = DiffStructure.newPPSubMaterialDiff(PlantID_, groupDtl.getMaterialID(),
							groupDtl.getProductionMaterialID(),
							com.vellelia.yigo.common.util.TypeConvertor.toBigDecimal(groupDtl.getBaseQuantity()),
							BigDecimal.ZERO, groupDtl.getProductID(), groupDtl.getValuationTypeID(),
							parentValuationTypeID, FiscalYearPeriod, SalesOrderID, parentSolID, "", SalesOrderItemNumber,
							parentSoiNumber, SalesOrderDetailID, parentSodID, WbsID, parentWBSElementID,
							"_");
					diff.fiscalYearPeriod = FiscalYearPeriod;
					diff.tgtPlantID = groupDtl.getProductionPlantID();
					diff.parentWbsID = parentWBSElementID;
					diff.versionID = groupDtl.getPPVersionID();

					DiffStructure.setJoinProductDiff(diff, groupDtl.getProductionPlantID(), buildMaterialID,
							diff.versionID);
					List<DiffStructure> pds = null;
					if (this.byOrderDiffs.containsKey(uuid)) {
						pds = this.byOrderDiffs.get(uuid);
					} else {
						pds = new ArrayList<DiffStructure>();
						this.byOrderDiffs.put(uuid, pds);
					}
					// Merged with quantity, comparing product ID too.
					mergeDiffStructure(pds, diff, true, true);
				}
			} else if (opc.equalsIgnoreCase("VU") || opc.equalsIgnoreCase("VL")) {
				// Consumer edges use the production plant and material with the negated base
				// quantity.
				graph.addLineElement(groupDtl.getPlantID(), groupDtl.getProductionPlantID(), groupDtl.getMaterialID(),
						groupDtl.getProductionMaterialID(), groupDtl.getValuationTypeID(),
						groupDtl.getParentValuationTypeID(), groupDtl.getBaseQuantity().negate(),
						groupDtl.getOrgProcessCategory(), groupDtl.getWBSElementID(), groupDtl.getParentWBSElementID(),
						this.zeroIfNonPositiveKey(groupDtl.getSalesOrderID()),
						this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderID()),
						this.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getSalesOrderItemNumber())).intValue(),
						this.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getParentSalesOrderItemNumber()))
								.intValue(),
						this.zeroIfNonPositiveKey(groupDtl.getSalesOrderDtlID()),
						this.zeroIfNonPositiveKey(groupDtl.getParentSalesOrderDtlID()));
			} else {
				if (opc.equalsIgnoreCase("BF")) {
					String uuidVersion = PlantMaterialID.getUUID(groupDtl.getPlantID(), groupDtl.getMaterialID(),
							groupDtl.getValuationTypeID(), groupDtl.getWBSElementID(), groupDtl.getSalesOrderID(),
							groupDtl.getSalesOrderItemNumber(), groupDtl.getSalesOrderDtlID(),
							groupDtl.getPPVersionID());
					this.PPPlantMaterialValuationTypeID.put(uuidVersion, uuidVersion);
					// 额外添加有版本的物料
					if (groupDtl.getPPVersionID() > 0l) {
						// Versioned receipts are recorded under the unversioned key as well.
						uuidVersion = PlantMaterialID.getUUID(groupDtl.getPlantID(), groupDtl.getMaterialID(),
								groupDtl.getValuationTypeID(), groupDtl.getWBSElementID(), groupDtl.getSalesOrderID(),
								groupDtl.getSalesOrderItemNumber(), groupDtl.getSalesOrderDtlID(), 0l);
						this.PPPlantMaterialValuationTypeID.put(uuidVersion, uuidVersion);
					}
				}
				// Every remaining line makes its node present even without edges.
				graph.addElement(groupDtl.getPlantID(), groupDtl.getMaterialID(), groupDtl.getValuationTypeID(),
						groupDtl.getWBSElementID(), this.zeroIfNonPositiveKey(groupDtl.getSalesOrderID()),
						this.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getSalesOrderItemNumber())).intValue(),
						this.zeroIfNonPositiveKey(groupDtl.getSalesOrderDtlID()));
			}
			if (stmc.equalsIgnoreCase("VN") || stmc.equalsIgnoreCase("ZU") || stmc.equalsIgnoreCase("ZZ")) {
				BigDecimal quantity = BigDecimal.ZERO;
				BigDecimal priceChange = BigDecimal.ZERO;
				BigDecimal priceDiff = BigDecimal.ZERO;
				int type = 0;
				// VN lines count as out (type 2, negated), ZU as in (type 1), ZZ as type 3 for ST
				// and 4 otherwise.
				if (stmc.equalsIgnoreCase("VN")) {
					quantity = TypeConvertor.toBigDecimal(groupDtl.getBaseQuantity().negate());
					priceChange = TypeConvertor.toBigDecimal(groupDtl.getValueOfTotalStock().negate());
					type = 2;
				} else if (stmc.equalsIgnoreCase("ZU")) {
					quantity = TypeConvertor.toBigDecimal(groupDtl.getBaseQuantity());
					priceChange = TypeConvertor.toBigDecimal(groupDtl.getValueOfTotalStock());
					priceDiff = groupDtl.getPriceDifference();
					type = 1;
				} else if (stmc.equalsIgnoreCase("ZZ")) {
					quantity = TypeConvertor.toBigDecimal(groupDtl.getBaseQuantity());
					priceChange = TypeConvertor.toBigDecimal(groupDtl.getValueOfTotalStock());
					priceDiff = groupDtl.getPriceDifference();
					if (groupDtl.getTransactionType().equalsIgnoreCase("ST")) {
						type = 3;
					} else {
						type = 4;
					}
				}
				if (this.materialLedgerIorOQtyAndMoney.containsKey(uuid)) {
					MLIorOQtyAndMoney detail = this.materialLedgerIorOQtyAndMoney.get(uuid);
					detail.accumulate(quantity, priceChange, priceDiff, type);
					this.materialLedgerIorOQtyAndMoney.put(uuid, detail);
				} else {
					MLIorOQtyAndMoney detail = new MLIorOQtyAndMoney(quantity, priceChange, priceDiff, type);
					this.materialLedgerIorOQtyAndMoney.put(uuid, detail);
				}
			}
		}

		// 特殊处理在制品
		List<ECO_WIPVoucherHead> wipHeads = null;
		wipHeads = ECO_WIPVoucherHead.loader(this.getMidContext()).FiscalYearPeriod(FiscalYearPeriod)
				.PlantID(PlantID).IsValID(1).loadList();
		if (wipHeads != null && wipHeads.size() > 0) {
			Long[] wipOIDS = new Long[wipHeads.size()];

			HashMap<Long, List<ECO_WIPVoucherDtl>> tempWipDtlMap = new HashMap<>();
			HashMap<Long, MLCalWip> mlCalWipMap_=new HashMap<>();
			for (int index = 0; index < wipHeads.size(); index++) {
				ECO_WIPVoucherHead fyHead = wipHeads.get(index);
				MLCalWip mlCalWip = new MLCalWip(this.getMidContext());
				mlCalWip.setWipHead(fyHead);
				// Keyed by production order, which settleWipDifferences matches against a
				// difference's productID.
				this.mlCalWipMap.put(fyHead.getProductionOrderID(), mlCalWip);

				wipOIDS[index] = wipHeads.get(index).getOID();
				mlCalWipMap_.put(fyHead.getOID(), mlCalWip);
			}
			List<ECO_WIPVoucherDtl> wipDtls = null;
			// All lines of these voucher heads, grouped by head below.
			wipDtls = ECO_WIPVoucherDtl.loader(this.getMidContext()).SOID(wipOIDS).loadList();
			if (wipDtls != null && wipDtls.size() > 0) {
				for (ECO_WIPVoucherDtl wipwipDtl : wipDtls) {
					MLCalWip mlCalWip = mlCalWipMap_.get(wipwipDtl.getSOID());
					Long VOID=wipwipDtl.getSOID();

					// 按HEAD分组明细
					String uuid = PlantMaterialID.getUUID(wipwipDtl);
					ArrayList<ECO_WIPVoucherDtl> dtls=new ArrayList<>();
					if(tempWipDtlMap.containsKey(VOID)){
						dtls=(ArrayList<ECO_WIPVoucherDtl>)tempWipDtlMap.get(VOID);
					}else {
						tempWipDtlMap.put(VOID,dtls);
					}
					mlCalWip.addWipDtl(uuid, wipwipDtl);

					dtls.add(wipwipDtl);
				}
			}
			List<ECO_CKMLCRWIP> dbCkmlcrs = null;
			// This period's CR WIP rows are preloaded by UUID.
			dbCkmlcrs = ECO_CKMLCRWIP.loader(this.getMidContext()).PlantID(PlantID)
					.FiscalYearPeriod(FiscalYearPeriod).loadList();
			if (dbCkmlcrs != null && dbCkmlcrs.size() > 0) {
				for (ECO_CKMLCRWIP dbCkmlcr : dbCkmlcrs) {
					String uuid = PlantMaterialID.getUUID(dbCkmlcr);
					this.ckmlcrwipTable.put(uuid, dbCkmlcr);
				}
			}
			for (ECO_WIPVoucherHead wipHead : wipHeads) {
				Long _HOID=wipHead.getOID();
				Long PlantID_ = wipHead.getPlantID();
				Long MaterialID = wipHead.getProductMaterialID();
				Long SalesOrderID = 0l;
				Long ValuationTypeID = 0l;
				Long WBSID = 0l;
				int SalesOrderItemNumber = 0;
				Long SalesOrderDetailID = 0l;
				Long PPVersionID = 0l;

				Long wipHeadPOID = wipHead.getProductionOrderID();

				// The product's keys come from the order's graph node; without it only plant and
				// product material are used.
				if (this.graphNodes.containsKey(wipHeadPOID)) {
					GraphNode gn = this.graphNodes.get(wipHeadPOID);
					MaterialID = gn.plantMaterialID.materialID;
					ValuationTypeID = gn.plantMaterialID.ValuationTypeID;
					WBSID = gn.plantMaterialID.wbsID;
					SalesOrderID = this.zeroIfNonPositiveKey(gn.plantMaterialID.salesOrderID);
					SalesOrderItemNumber = this
							.zeroIfNonPositiveKey(TypeConvertor.toLong(gn.plantMaterialID.salesOrderItemNumber))
							.intValue();
					SalesOrderDetailID = this.zeroIfNonPositiveKey(gn.plantMaterialID.salesOrderDtlID);
					PPVersionID = this.zeroIfNonPositiveKey(gn.plantMaterialID.ppVersionID);
				}
				String uuid = PlantMaterialID.getUUID(PlantID_, MaterialID, ValuationTypeID, WBSID, SalesOrderID,
						SalesOrderItemNumber, SalesOrderDetailID, PPVersionID);
				// A WIP head counts as a receipt for its product.
				this.PPPlantMaterialValuationTypeID.put(uuid, uuid);

				List<ECO_WIPVoucherDtl> wipDtlsOfHead=tempWipDtlMap.get(_HOID);
				if (wipDtlsOfHead != null && wipDtlsOfHead.size() > 0) {
					for (ECO_WIPVoucherDtl wipDtl : wipDtlsOfHead) {
						Long Product=wipDtl.getMaterialID();
						// Lines without a material are skipped.
						if(Product<=0){continue;}

						Long SrcValuationTypeID = wipDtl.getSrcValuationTypeID();
						Long PS_WBSElementID = wipDtl.getPS_WBSElementID();
						Long SalesOrderID_ = this.zeroIfNonPositiveKey(wipDtl.getSalesOrderID());
						int SalesOrderItemNumber_ = this
								.zeroIfNonPositiveKey(TypeConvertor.toLong(wipDtl.getSaleOrderItemRow())).intValue();
						Long SalesOrderDetailID_ = this.zeroIfNonPositiveKey(wipDtl.getSaleOrderDtlID());

						// Each component gets an edge to the product with zero quantity and an
						// empty category.
						graph.addLineElement(PlantID_, PlantID_,
								wipDtl.getMaterialID(), MaterialID,
								wipDtl.getSrcValuationTypeID(), ValuationTypeID, BigDecimal.ZERO, "",
								PS_WBSElementID, WBSID, this.zeroIfNonPositiveKey(SalesOrderID_),
								this.zeroIfNonPositiveKey(SalesOrderID),
								this.zeroIfNonPositiveKey(TypeConvertor.toLong(SalesOrderItemNumber_)).intValue(),
								this.zeroIfNonPositiveKey(TypeConvertor.toLong(SalesOrderItemNumber)).intValue(),
								this.zeroIfNonPositiveKey(SalesOrderDetailID_),
								this.zeroIfNonPositiveKey(SalesOrderDetailID));
						String dtlUuid = PlantMaterialID.getUUID(PlantID_, Product, SrcValuationTypeID,
								PS_WBSElementID, SalesOrderID_, SalesOrderItemNumber_, SalesOrderDetailID_);
						// Placeholder rows let allocateNodeDiff route the component's difference
						// through settleWipDifferences.
						DiffStructure diff = DiffStructure.newPPSubMaterialDiff(PlantID_, Product,
								MaterialID, BigDecimal.ZERO, BigDecimal.ZERO,
								wipHead.getProductionOrderID(), wipDtl.getSrcValuationTypeID(), ValuationTypeID,
								FiscalYearPeriod, SalesOrderID_, SalesOrderID, "", SalesOrderItemNumber_,
								SalesOrderItemNumber, SalesOrderDetailID_, SalesOrderDetailID, PS_WBSElementID,
								WBSID, "_");
						diff.fiscalYearPeriod = FiscalYearPeriod;
						diff.wbsID = PS_WBSElementID;
						diff.parentWbsID = WBSID;
						List<DiffStructure> pds = null;
						if (this.diffStructureMap.containsKey(dtlUuid)) {
							pds = this.diffStructureMap.get(dtlUuid);
						} else {
							pds = new ArrayList<DiffStructure>();
							this.diffStructureMap.put(dtlUuid, pds);
						}
						mergeDiffStructure(pds, diff, false, true);
					}
				}

			}
		}
		LinkedList<ListGraphNode> sortResult = new LinkedList<ListGraphNode>();
		// The sort fills the level groups; a false result stops the run.
		if (!graph.topoListDGraphSort(sortResult, new LinkedList<>()))
			throw new Exception("理论上不应该出现这个错误的");

		return sortResult;
	}

	/**
	 * Builds readable text per level listing each node's plant and material code and name with its
	 * keys.
	 */
	public String printToPoNodes(LinkedList<ListGraphNode> rightMaterialGroup) throws Throwable {
		StringBuffer bf = new StringBuffer();
		for (ListGraphNode listG : rightMaterialGroup) {
			bf.append("第" + listG.getLevel() + "级:{");
			for (GraphNode gn : listG.circlePlantMaterialID) {
				BK_Plant BK_Plant = com.vellelia.erp.billentity.BK_Plant.load(this.getMidContext(),
						gn.plantMaterialID.plantID);
				BK_Material BK_Material = com.vellelia.erp.billentity.BK_Material.load(this.getMidContext(),
						gn.plantMaterialID.materialID);
				String boneMsg = String.format(
						"工厂:%s 物料:%s 评估类型:%s WBS元素:%s 销售订单ID:%s 行项目:%s 行销售订单明细ID:%s\r\n", BK_Plant.getCode() + " " + BK_Plant.getName(),
						BK_Material.getCode() + " " + BK_Material.getName(), gn.plantMaterialID.ValuationTypeID,
						gn.plantMaterialID.wbsID, gn.plantMaterialID.salesOrderID,
						gn.plantMaterialID.salesOrderItemNumber, gn.plantMaterialID.salesOrderDtlID);
				bf.append(boneMsg);
			}
			bf.append("}\r\n");
		}
		return bf.toString();

	}

	/**
	 * Same text for a flat node list.
	 */
	public String printToPoNodes(List<GraphNode> rightMaterialGroup) throws Throwable {
		StringBuffer bf = new StringBuffer();

		for (GraphNode gn : rightMaterialGroup) {
			BK_Plant BK_Plant = com.vellelia.erp.billentity.BK_Plant.load(this.getMidContext(),
					gn.plantMaterialID.plantID);
			BK_Material BK_Material = com.vellelia.erp.billentity.BK_Material.load(this.getMidContext(),
					gn.plantMaterialID.materialID);
			String boneMsg = String.format("工厂:%s 物料:%s 评估类型:%s WBS元素:%s 销售订单ID:%s 行项目:%s 行销售订单明细ID:%s\r\n",
					BK_Plant.getCode() + " " + BK_Plant.getName(), BK_Material.getCode() + " " + BK_Material.getName(),
					gn.plantMaterialID.ValuationTypeID, gn.plantMaterialID.wbsID, gn.plantMaterialID.salesOrderID,
					gn.plantMaterialID.salesOrderItemNumber, gn.plantMaterialID.salesOrderDtlID);
			bf.append(boneMsg);

		}
		return bf.toString();

	}

	/**
	 * Joins IDs with commas for SQL IN lists: [1,2,3] gives "1,2,3", and an empty array gives "".
	 */
	public String getIntString(Long[] array) {
		StringBuilder br = new StringBuilder(64);
		for (Long value : array) {
			if (br.length() > 0) {
				br.append(",");
			}
			br.append(value);
		}
		return br.toString();
	}

	/**
	 * Builds one structure per node, summed over this period's non-EE, non-MS lines: difference,
	 * sub-adjust money (S price lines only), quantities and 80 components. Moving-price lines add
	 * no money. Materials with moving price or standard price with determination 2 are skipped.
	 */
	private List<DiffStructure> buildSettleDiffs(Long[] plantIDs, int fiscalYear, int fiscalPeriod) throws Throwable {

		materialLedgerDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
			.FiscalYear(fiscalYear)
			.FiscalPeriod(fiscalPeriod)
			.PlantID(plantIDs)
			.MtlUpdateStructureCategory("<>", "EE")
			.TransactionType("<>", "MS")
			.ChangePriceDtermDel(0)
			.loadList();

		if (materialLedgerDtls == null || materialLedgerDtls.size() == 0) {
			return null;
		}

		// 非MS明细的成本构成项
		HashMap<String, List<BigDecimal>> dtl1compTotalCostMap = this.loadCostComponents(plantIDs, fiscalYear, fiscalPeriod, false);
		DiffStructure diffStructure;
		List<DiffStructure> diffs = new ArrayList<DiffStructure>();
		HashMap<String, DiffStructure> diffMap = new HashMap<String, DiffStructure>();
		for (ECO_MaterialLedgerDtl mlDtl : materialLedgerDtls) {
			BigDecimal diffMoney = mlDtl.getPriceDifference();

			// Moving-price lines contribute zero money but still count their quantities.
			if (mlDtl.getPriceType().equalsIgnoreCase("V")) {
				diffMoney = BigDecimal.ZERO;
			}
			String plantMtlID = PlantMaterialID.getUUID(mlDtl);

			if (this.materialInfMap.containsKey(plantMtlID)
				&& (this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("S")
				&& this.materialInfMap.get(plantMtlID)._priceDetermination == 2)
				|| this.materialInfMap.containsKey(plantMtlID)
				&& this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("V")) {
				continue;
			}

			String key = plantMtlID;
			// Later lines of the same node add into the first structure.
			if (diffMap.containsKey(key)) {
				diffStructure = diffMap.get(key);
				diffStructure.diffMoney = diffStructure.diffMoney.add(diffMoney);
				if (mlDtl.getPriceType().equalsIgnoreCase("S")) {
					diffStructure.subAdjustMoney = diffStructure.subAdjustMoney.add(mlDtl.getSubAdjustMoney());
				}
				diffStructure.subAdjustQty = diffStructure.subAdjustQty.add(mlDtl.getSubAdjustQty());
				diffStructure.sumSubAdjustQty = diffStructure.sumSubAdjustQty.add(mlDtl.getSumSubAdjustQty());
				diffStructure.reCalQty = diffStructure.reCalQty.add(mlDtl.getReCalQty());

				// 累加同一物料下的80个成本构成项
				String mldtlOIDStr = "" + mlDtl.getOID();
				// Components are added position by position into the structure's list.
				if (dtl1compTotalCostMap.containsKey(mldtlOIDStr)) {
					List<BigDecimal> allCompTotalCosts = dtl1compTotalCostMap.get(mldtlOIDStr);
					List<BigDecimal> setAllCompTotalCosts = diffStructure.allCompTotalCostList;
					for (int i = 0; i < 80; i++) {
						setAllCompTotalCosts.set(i, setAllCompTotalCosts.get(i).add(allCompTotalCosts.get(i)));
					}
				}

				continue;
			}

			// Quantity is taken from the first line only.
			diffStructure = DiffStructure.newSingleStepDiff(mlDtl.getPlantID(), mlDtl.getMaterialID(), mlDtl.getBaseQuantity(),
				diffMoney, mlDtl.getValuationTypeID(), mlDtl.getValuationTypeID());
			diffStructure.SalesOrderID = mlDtl.getSalesOrderID();
			diffStructure.parentSalesOrderID = mlDtl.getSalesOrderID();
			diffStructure.SalesOrderDocNum = TypeConvertor.toString(mlDtl.getSalesOrderDocNum());
			diffStructure.SalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
			diffStructure.parentSalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
			diffStructure.salesOrderDtlID = mlDtl.getSalesOrderDtlID();
			diffStructure.parentSalesOrderDtlID = mlDtl.getSalesOrderDtlID();
			diffStructure.SpecialIdentity = TypeConvertor.toString(mlDtl.getSpecialIdentity());
			diffStructure.wbsID = mlDtl.getWBSElementID();
			diffStructure.parentWbsID = mlDtl.getWBSElementID();

			diffStructure.versionID = mlDtl.getPPVersionID();

			// 关联产品
			DiffStructure.setJoinProductDiff(diffStructure,
				mlDtl.getDisplayPlantID(),
				mlDtl.getDisplayMaterialID(),
				mlDtl.getDisplayVersionID()
			);

			// 库存超限
			DiffStructure.setStockOverCheck(diffStructure, mlDtl);

			// 增加成本项
			String mldtlOIDStr = "" + mlDtl.getOID();
			if (dtl1compTotalCostMap.containsKey(mldtlOIDStr)) {
				List<BigDecimal> allCompTotalCosts = dtl1compTotalCostMap.get(mldtlOIDStr);
				// The first line's component list is used directly, so later additions change that
				// same list.
				diffStructure.allCompTotalCostList = allCompTotalCosts;
			}

			diffs.add(diffStructure);
			diffMap.put(key, diffStructure);
		}

		return diffs;
	}

	/**
	 * Returns, by detail OID string, 80 values: the _ row's total 1-20 and fixed 1-20, then the X
	 * row's total 1-20 and fixed 1-20. Lines are this period's non-EE lines, either MS or not MS
	 * as isMS says.
	 */
	private HashMap<String, List<BigDecimal>> loadCostComponents(Long[] plantIDs, int fiscalYear, int fiscalPeriod, boolean isMS)
		throws Throwable {
		HashMap<String, List<BigDecimal>> allTotalCostComponentMap = new HashMap<String, List<BigDecimal>>();

		String plants = getIntString(plantIDs);

		String compTotalCostColumns = "c.MLBillDtlID,c.CompTotalCost1,c.CompTotalCost2,c.CompTotalCost3,c.CompTotalCost4,c.CompTotalCost5,c.CompTotalCost6,c.CompTotalCost7,c.CompTotalCost8,c.CompTotalCost9,c.CompTotalCost10,c.CompTotalCost11,c.CompTotalCost12,c.CompTotalCost13,c.CompTotalCost14,c.CompTotalCost15,c.CompTotalCost16,c.CompTotalCost17,c.CompTotalCost18,c.CompTotalCost19,c.CompTotalCost20,c.CompFixedCost1,c.CompFixedCost2,c.CompFixedCost3,c.CompFixedCost4,c.CompFixedCost5,c.CompFixedCost6,c.CompFixedCost7,c.CompFixedCost8,c.CompFixedCost9,c.CompFixedCost10,c.CompFixedCost11,c.CompFixedCost12,c.CompFixedCost13,c.CompFixedCost14,c.CompFixedCost15,c.CompFixedCost16,c.CompFixedCost17,c.CompFixedCost18,c.CompFixedCost19,c.CompFixedCost20,d.CompTotalCost1 as CompTotalCostX1,d.CompTotalCost2 as CompTotalCostX2,d.CompTotalCost3 as CompTotalCostX3,d.CompTotalCost4 as CompTotalCostX4,d.CompTotalCost5 as CompTotalCostX5,d.CompTotalCost6 as CompTotalCostX6,d.CompTotalCost7 as CompTotalCostX7,d.CompTotalCost8 as CompTotalCostX8,d.CompTotalCost9 as CompTotalCostX9,d.CompTotalCost10 as CompTotalCostX10,d.CompTotalCost11 as CompTotalCostX11,d.CompTotalCost12 as CompTotalCostX12,d.CompTotalCost13 as CompTotalCostX13,d.CompTotalCost14 as CompTotalCostX14,d.CompTotalCost15 as CompTotalCostX15,d.CompTotalCost16 as CompTotalCostX16,d.CompTotalCost17 as CompTotalCostX17,d.CompTotalCost18 as CompTotalCostX18,d.CompTotalCost19 as CompTotalCostX19,d.CompTotalCost20 as CompTotalCostX20,d.CompFixedCost1 as CompFixedCostX1,d.CompFixedCost2 as CompFixedCostX2,d.CompFixedCost3 as CompFixedCostX3,d.CompFixedCost4 as CompFixedCostX4,d.CompFixedCost5 as CompFixedCostX5,d.CompFixedCost6 as CompFixedCostX6,d.CompFixedCost7 as CompFixedCostX7,d.CompFixedCost8 as CompFixedCostX8,d.CompFixedCost9 as CompFixedCostX9,d.CompFixedCost10 as CompFixedCostX10,d.CompFixedCost11 as CompFixedCostX11,d.CompFixedCost12 as CompFixedCostX12,d.CompFixedCost13 as CompFixedCostX13,d.CompFixedCost14 as CompFixedCostX14,d.CompFixedCost15 as CompFixedCostX15,d.CompFixedCost16 as CompFixedCostX16,d.CompFixedCost17 as CompFixedCostX17,d.CompFixedCost18 as CompFixedCostX18,d.CompFixedCost19 as CompFixedCostX19,d.CompFixedCost20 as CompFixedCostX20";
		String from1 = "select * from ECO_MLCostStructureDtl where Marklowerlayer='_'";
		String from2 = "select * from ECO_MLCostStructureDtl where Marklowerlayer='X'";
		String from = "from  (" + from1 + ") c left join (" + from2 + ") d on c.MLBillDtlID=d.MLBillDtlID";

		// isMS switches the type filter between = and <> 'MS'.
		String mlBillDtlColumns = "b.FiscalYear=" + fiscalYear + " and b.FiscalPeriod=" + fiscalPeriod + " "
			+ "and b.PlantID in(" + plants + ") "
			+ "and b.MtlUpdateStructureCategory<>'" + "EE" + "' "
			+ "and b.TransactionType" + (isMS ? "=" : "<>") + "'" + "MS" + "'";
		SqlString sql = new SqlString().append(" select " + compTotalCostColumns + " " + from + " inner join ECO_MaterialLedgerDtl b on c.MLBillDtlID=b.oid"
			+ " where " + mlBillDtlColumns);
		DataTable result = this.getMidContext().getResultSet(sql);
		result.beforeFirst();
		while (result.next()) {
			Long dtlOID = result.getLong("MLBillDtlID");

			String compTotalCostCol = "CompTotalCost";
			String oidStr = "" + dtlOID;

			// 依次为本层总成本、本层固定成本、下层总成本、下层固定成本，各20项
			List<BigDecimal> allTotalCostComponent = new ArrayList<BigDecimal>();
			// Order of the four blocks matches what distributeAmounts and saveCostStructure
			// expect.
			for (int i = 1; i <= 20; i++) {
				allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compTotalCostCol + i)));
			}
			String compFixedCostCol = "CompFixedCost";
			for (int i = 1; i <= 20; i++) {
				allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compFixedCostCol + i)));
			}
			String compTotalCostXCol = "CompTotalCostX";
			for (int i = 1; i <= 20; i++) {
				allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compTotalCostXCol + i)));
			}
			String compFixedCostXCol = "CompFixedCostX";
			for (int i = 1; i <= 20; i++) {
				allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compFixedCostXCol + i)));
			}
			allTotalCostComponentMap.put(oidStr, allTotalCostComponent);
		}

		return allTotalCostComponentMap;
	}

	/**
	 * Adds this period's non-zero MS lines to the given list as ZZ structures from the material to
	 * itself, merged with quantity, and returns the list.
	 */
	private List<DiffStructure> buildMsDiffs(Long[] allPlantIDs, int fiscalYear, int fiscalPeriod, List<DiffStructure> diffStructures)
		throws Throwable {

		msDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
			.FiscalYear(fiscalYear)
			.FiscalPeriod(fiscalPeriod)
			.PlantID(allPlantIDs)
			.TransactionType("MS")
			.MtlUpdateStructureCategory("<>", "EE")
			.ChangePriceDtermDel(0)
			.loadList();

		if (msDtls == null || msDtls.size() == 0) {
			return null;
		}

		DiffStructure msDiffStructure;

		// MS明细的成本构成项
		HashMap<String, List<BigDecimal>> dtl1compTotalCostMap = this.loadCostComponents(allPlantIDs, fiscalYear, fiscalPeriod, true);

		Long materialID;
		Long plantID;
		BigDecimal diffMoney;

		for (ECO_MaterialLedgerDtl mlDtl : msDtls) {
			// Zero MS lines are skipped.
			if (mlDtl.getPriceDifference().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			diffMoney = mlDtl.getPriceDifference();

			if (mlDtl.getPriceType().equalsIgnoreCase("V")) {
				diffMoney = BigDecimal.ZERO;
			}
			materialID = mlDtl.getMaterialID();
			plantID = mlDtl.getPlantID();
			// MS的影响数量统一为0
			msDiffStructure = DiffStructure.newPPSubMaterialDiff(
				plantID,
				materialID,
				materialID,
				BigDecimal.ZERO,
				diffMoney,
				0L,
				mlDtl.getValuationTypeID(),
				mlDtl.getValuationTypeID(),
				fiscalYear * 1000 + fiscalPeriod,
				0L,
				0L,
				"",
				0,
				0,
				0L,
				0L,
				mlDtl.getWBSElementID(),
				mlDtl.getParentWBSElementID(),
				"_"
			);
			String plantMtlID = PlantMaterialID.getUUID(mlDtl.getPlantID(), mlDtl.getMaterialID(), mlDtl.getValuationTypeID(),
				mlDtl.getWBSElementID(), mlDtl.getSalesOrderID(), mlDtl.getSalesOrderItemNumber(), mlDtl.getSalesOrderDtlID());
			// Moving-price and determination-2 materials are skipped, as in buildSettleDiffs.
			if (this.materialInfMap.containsKey(plantMtlID)
				&& (this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("S")
				&& this.materialInfMap.get(plantMtlID)._priceDetermination == 2)
				|| this.materialInfMap.containsKey(plantMtlID)
				&& this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("V")) {
				continue;
			}
			// The category and order keys are overwritten after construction so merges compare
			// against the line's real keys.
			msDiffStructure.mtlUpdateStructureCategory = "ZZ";
			msDiffStructure.orgProcessCategory = "_";

			msDiffStructure.SalesOrderID = mlDtl.getSalesOrderID();
			msDiffStructure.parentSalesOrderID = mlDtl.getSalesOrderID();
			msDiffStructure.SalesOrderDocNum = TypeConvertor.toString(mlDtl.getSalesOrderDocNum());
			msDiffStructure.parentSalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
			msDiffStructure.salesOrderDtlID = mlDtl.getSalesOrderDtlID();
			msDiffStructure.parentSalesOrderDtlID = mlDtl.getSalesOrderDtlID();
			msDiffStructure.SalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
			msDiffStructure.SpecialIdentity = TypeConvertor.toString(mlDtl.getSpecialIdentity());
			msDiffStructure.wbsID = mlDtl.getWBSElementID();
			msDiffStructure.parentWbsID = mlDtl.getWBSElementID();

			msDiffStructure.versionID = mlDtl.getPPVersionID();

			// 关联产品
			DiffStructure.setJoinProductDiff(msDiffStructure,
				mlDtl.getDisplayPlantID(),
				mlDtl.getDisplayMaterialID(),
				mlDtl.getDisplayVersionID()
			);

			// 增加成本项
			String mldtlOIDStr = "" + mlDtl.getOID();
			if (dtl1compTotalCostMap.containsKey(mldtlOIDStr)) {
				List<BigDecimal> allCompTotalCosts = dtl1compTotalCostMap.get(mldtlOIDStr);
				msDiffStructure.allCompTotalCostList = allCompTotalCosts;
			}

			// Equal keys add into an existing entry of the ST result.
			mergeDiffStructure(diffStructures, msDiffStructure, true, false);

		}
		return diffStructures;
	}

	/**
	 * 按组累计IorO的数量和金额
	 */
	class MLIorOQtyAndMoney {
		private BigDecimal group2Qty = BigDecimal.ZERO;
		private BigDecimal group2Amount = BigDecimal.ZERO;
		private BigDecimal group2Extra = BigDecimal.ZERO;

		private BigDecimal group1Qty = BigDecimal.ZERO;
		private BigDecimal group1Amount = BigDecimal.ZERO;
		private BigDecimal group1Extra = BigDecimal.ZERO;

		private BigDecimal group3Qty = BigDecimal.ZERO;
		private BigDecimal group3Amount = BigDecimal.ZERO;
		private BigDecimal group3Extra = BigDecimal.ZERO;

		private BigDecimal group4Qty = BigDecimal.ZERO;
		private BigDecimal group4Amount = BigDecimal.ZERO;
		private BigDecimal group4Extra = BigDecimal.ZERO;

		boolean hasGroupTwo = false;

		public MLIorOQtyAndMoney() {
		}

		/**
		 * Starts one of four groups, chosen by the type code buildMaterialGraph assigns: 1 ZU, 2
		 * VN, 3 ZZ of ST, 4 other ZZ; any other code leaves all groups at zero.
		 */
		public MLIorOQtyAndMoney(BigDecimal qty, BigDecimal amount, BigDecimal extra, int group) {
			if (group == 1) {
				this.group1Qty = qty;
				this.group1Amount = amount;
				this.group1Extra = extra;
			} else if (group == 2) {
				this.group2Qty = qty;
				this.group2Amount = amount;
				this.group2Extra = extra;
				this.hasGroupTwo = true;
			} else if (group == 3) {
				this.group3Qty = qty;
				this.group3Amount = amount;
				this.group3Extra = extra;
			} else if (group == 4) {
				this.group4Qty = qty;
				this.group4Amount = amount;
				this.group4Extra = extra;
			}
		}

		/**
		 * Adds into the chosen group; hasGroupTwo records that a VN line was seen for the node.
		 */
		public void accumulate(BigDecimal qty, BigDecimal amount, BigDecimal extra, int group) {
			if (group == 1) {
				this.group1Qty = this.group1Qty.add(qty);
				this.group1Amount = this.group1Amount.add(amount);
				this.group1Extra = this.group1Extra.add(extra);
			} else if (group == 2) {
				this.group2Qty = this.group2Qty.add(qty);
				this.group2Amount = this.group2Amount.add(amount);
				this.group2Extra = this.group2Extra.add(extra);
				this.hasGroupTwo = true;
			} else if (group == 3) {
				this.group3Qty = this.group3Qty.add(qty);
				this.group3Amount = this.group3Amount.add(amount);
				this.group3Extra = this.group3Extra.add(extra);
			} else if (group == 4) {
				this.group4Qty = this.group4Qty.add(qty);
				this.group4Amount = this.group4Amount.add(amount);
				this.group4Extra = this.group4Extra.add(extra);
			}
		}

	}

	/**
	 * Runs inline or schedules doExecute_Asynchronization. Inline the GUID is null, so
	 * loadExecuteEntity parses the current document and the JSON is not read.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void execute(boolean isAsync) throws Throwable {
		JSONObject paramsJSON = this.buildDocumentJson();
		if(isAsync) {
			runAsyncTask(paramsJSON, "doExecute_Asynchronization", "物料帐计算操作后台任务");
		}else {
			this.execute(paramsJSON, null);
		}
	}

	/**
	 * Same choice for settle.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settle(boolean isAsync) throws Throwable {
		JSONObject paramsJSON = this.buildDocumentJson();
		if(isAsync) {
			runAsyncTask(paramsJSON, "doSettle_Asynchronization", "物料帐结算操作后台任务");
		}else {
			this.settle(paramsJSON, null);
		}
	}

	/**
	 * Same choice for reverse.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse(boolean isAsync) throws Throwable {
		JSONObject paramsJSON = this.buildDocumentJson();
		if(isAsync) {
			runAsyncTask(paramsJSON, "doReverse_Asynchronization", "物料帐冲销操作后台任务");
		}else {
			this.reverse(paramsJSON, null);
		}
	}

	/**
	 * Schedules the named method of this class to run immediately as the current user, with the
	 * document JSON as its argument.
	 */
	private void runAsyncTask(JSONObject paramsJSON, String executeMethodKey, String customDescription) throws Throwable {
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, NewMaterialLedger.class.getName(), executeMethodKey, customDescription, paramsJSON, this.getEnv().getUserID(), "immediately", null, null, null);
	}

	/**
	 * Wraps any failure in a message carrying the task name; the return text is shown when it
	 * completes.
	 */
	public String doExecute_Asynchronization(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		try {
			this.execute(backgroundTaskEntityId, backgroundTaskGUId);
		} catch (Exception e) {
			throw new Exception(buildErrorMessage(e, "计算后台任务"));
		}
		return "物料帐计算操作后台任务执行已经完成，请查看日志信息！";
	}

	public String doSettle_Asynchronization(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		try {
			this.settle(backgroundTaskEntityId, backgroundTaskGUId);
		} catch (Exception e) {
			throw new Exception(buildErrorMessage(e, "结算后台任务"));
		}
		return "物料帐结算操作后台任务执行已经完成，请查看日志信息！";
	}

	public String doReverse_Asynchronization(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		try {
			this.reverse(backgroundTaskEntityId, backgroundTaskGUId);
		} catch (Exception e) {
			throw new Exception(buildErrorMessage(e, "冲销后台任务"));
		}
		return "物料帐冲销操作后台任务执行已经完成，请查看日志信息！";
	}

	/**
	 * Falls back to toString when the exception has no message.
	 */
	private String buildErrorMessage(Exception e, String taskName) {
		StringBuffer mesBuffer = new StringBuffer(taskName);
		if (e.getMessage() != null && e.getMessage().length() > 0) {
			mesBuffer.append("报错原因：").append(e.getMessage());
		} else {
			mesBuffer.append("程序报错：").append(e.toString());
		}
		return mesBuffer.toString();
	}

	/**
	 * The document is stored under CO_ActualCostingExecute, the key loadExecuteEntity reads back.
	 */
	private JSONObject buildDocumentJson() throws Throwable {
		JSONObject paramsJSON = new JSONObject();
		JSONObject documentJSON = this.getRichDocument().toJSON();
		paramsJSON.put("CO_ActualCostingExecute", documentJSON);
		return paramsJSON;
	}

	/**
	 * A null GUID parses the current document. Otherwise the first argument must be the JSON from
	 * buildDocumentJson, and a new entity is filled from its CO_ActualCostingExecute part.
	 */
	private CO_ActualCostingExecute loadExecuteEntity(RichDocument doc, Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		CO_ActualCostingExecute executeBillEntity;
		if (backgroundTaskGUId == null) {
			executeBillEntity = CO_ActualCostingExecute.parseDocument(doc);
		} else {
			JSONObject paramsJSON = (JSONObject) backgroundTaskEntityId;
			JSONObject documentJSON = paramsJSON.getJSONObject("CO_ActualCostingExecute");
			executeBillEntity = EntityContext.newBillEntity(this.getMidContext(), CO_ActualCostingExecute.class);
			executeBillEntity.document.fromJSON(documentJSON);
		}
		return executeBillEntity;
	}
}
