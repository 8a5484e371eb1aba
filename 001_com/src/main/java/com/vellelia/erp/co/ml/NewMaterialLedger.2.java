package com.vellelia.erp.co.ml;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_ActualCostingExecute;
import com.vellelia.erp.billentity.CO_MLExecuteLog;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.struct.ByOrderProduceInfo;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NewMaterialLedger extends EntityContextAction {

	public HashMap<String, ByOrderProduceInfo> materialHadByOrderProduceInfos = new HashMap<String, ByOrderProduceInfo>();
	/**
	 * 生产订单ID -- ValuationTypeID
	 */
	public HashMap<Long, Long> PPOrderValuationTypeID = new HashMap<Long, Long>();
	/**
	 * 物料 -- valuationTypeID
	 */
	public HashMap<String, String> PPPlantMaterialValuationTypeID = new HashMap<String, String>();
	/**
	 * 收发货的数量与金额累计
	 */
	public HashMap<String, MLIorOQtyAndMoney> materialLedgerIorOQtyAndMoney = new HashMap<String, MLIorOQtyAndMoney>();
	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>();
	private HashMap<String, List<DiffStructure>> byOrderDiffs = new HashMap<String, List<DiffStructure>>();

	/**
	 * Ledgers keyed by a guid string. Only those with a non-zero first-detail price difference
	 * move on to ledgers.
	 */
	public HashMap<String, CO_MaterialLedger> wipFTMoney = new HashMap<String, CO_MaterialLedger>();
	/**
	 * Filled by collectLedgersWithDifference. Used by allocateCRFs and persisted by
	 * saveCalcResults.
	 */
	private List<CO_MaterialLedger> ledgers = new ArrayList<CO_MaterialLedger>();// 保存所有 MaterialLedger

	private HashMap<String, ECO_CKMLCRWIP> crWipByKey = new HashMap<String, ECO_CKMLCRWIP>();
	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();

	private List<ECO_MaterialLedgerDtl> materialLedgerDtls;
	CO_MLExecuteLog executeLog = null;
	EntityContextAction contextAction = null;
	/**
	 * Persisted as a batch at the end of saveCalcResults.
	 */
	private List<ECO_CKMLCRWIP> ckmlcrWips = new ArrayList<ECO_CKMLCRWIP>();
	Hashtable<String, ECO_CKMLCRWIP> ckmlcrWipTable = new Hashtable<String, ECO_CKMLCRWIP>();

	private HashMap<Long, GraphNode> graphNodes = new HashMap<Long, GraphNode>();
	private HashMap<String, List<ECO_MaterialLedgerDtl>> dtlsByKey = new HashMap<String, List<ECO_MaterialLedgerDtl>>();
	BusinessLockManagement lockManager = null;

	/**
	 * 清空计算过程中使用的缓存
	 * @throws Throwable
	 */
	private void clearCaches() throws Throwable {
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
		if (ledgers.size() > 0) {
			for (CO_MaterialLedger ledger : ledgers) {
				// Header numbering runs before the head is collected, so each saved head already
				// carries its document number, creator and time.
				fillLedgerHeader(ledger);
				ledgerHeads.add(ledger.eco_materialLedgerHead());
				materialLedgerDtlsTemp.addAll(ledger.eco_materialLedgerDtls());
				mlCostStructureDtls.addAll(ledger.eco_mLCostStructureDtls());
				mlcrfs.addAll(ledger.eco_mLCRFs());
			}
			// Heads are saved before their details, cost structures and CRFs, which all belong to
			// them.
			save(ledgerHeads);
			save(materialLedgerDtlsTemp);
			save(mlCostStructureDtls);
			save(mlcrfs);
		}
		// Carried-forward WIP rows are saved even when no ledger had a price difference.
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
		if (mlCostStructureDtls == null)
			return;
		String colKey = "CompTotalCost";
		String colCompFixedCost = "CompFixedCost";
		for (ECO_MLCostStructureDtl mlCostStructureDtl : mlCostStructureDtls) {
			// A "_" row and an "X" row each track their own largest-magnitude column. If several
			// rows share a mark, the sums add up across all of them, but only the last row gets
			// the remainder.
			if (mlCostStructureDtl.getMarklowerlayer().equalsIgnoreCase("_")) {
				levelStructureDtl = mlCostStructureDtl;
				// Twenty cost columns are rounded per row. The fixed-cost columns are rounded too,
				// but they never enter the sums or the column choice.
				for (int k = 1; k <= 20; k++) {
					String colName = colKey + k;
					BigDecimal valueDecimal = VarUtil.toBigDecimal(mlCostStructureDtl.valueByColumnName(colName));
					valueDecimal = erpDecimalRound(valueDecimal);
					sumFReceipt = sumFReceipt.add(valueDecimal);
					if (valueDecimal.abs().compareTo(sumDiffPrice) > 0) {
						sumDiffPrice = valueDecimal;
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
						sumSDLdiffPrice = valueDecimal;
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
		// The gap is measured only against the rounded sum of the "_" rows. Example:
		// PriceDifference 15.01 with rounded columns summing to 15.00 leaves 0.01 for the largest
		// column.
		BigDecimal dDifference = ledgerDtl.getPriceDifference().subtract(sumFReceipt);
		if (dDifference.compareTo(BigDecimal.ZERO) == 0)
			return;// 意味着加 0 的操作不用执行
		// Only a gap of at most 1 is absorbed. A larger positive gap leaves the columns exactly as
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
					// Every ledger detail must own at least one CRF. A detail without one aborts
					// the whole allocation.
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
		// A new document number is drawn on every call, so calling this twice for one ledger uses
		// up two numbers.
		ledger.setDocumentNumber(DocumentNumberUtil.getDocNumber(this.getMidContext(), ledger.document, "DocumentNumber"));
		ledger.setCreator(this.getUserID());
		ledger.setCreateTime(ERPDateUtil.getNowTime());
	}
	private void collectLedgersWithDifference() throws Throwable {
		for (Map.Entry<String, CO_MaterialLedger> entry : wipFTMoney.entrySet()) {
			String guid = entry.getKey();
			CO_MaterialLedger ledger = wipFTMoney.get(guid);
			// Only the first detail's PriceDifference decides whether a ledger gets saved. Ledgers
			// with no details, or with a zero difference there, are dropped.
			if (ledger != null && ledger.eco_materialLedgerDtls().size() > 0
					&& ((ECO_MaterialLedgerDtl) ledger.eco_materialLedgerDtls().get(0)).getPriceDifference()
					.compareTo(BigDecimal.ZERO) != 0) {
				// Adds to the existing list. The ledgers list is not reset by clearCaches.
				ledgers.add(ledger);
			}
		}
	}
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getMaterialLedgerPlantIDsPeriodStatus() throws Throwable {
		CO_ActualCostingExecute document = CO_ActualCostingExecute.parseDocument(this.getDocument());
		Long costingRunID = document.getCostingRunID();
		int fiscalYear = document.getFiscalYear();
		int fiscalPeriod = document.getFiscalPeriod();

		// With no costing run chosen, or with no analysis head found, the status is reported as
		// "10".
		if (costingRunID.equals(0L))
			return "10";// 尚未指定成本核算运行
		Long[] plantIDs = this.getPlantIDs(costingRunID);
		// 取各工厂中最小的物料账状态
		String mlStatus = "10";
		// FiscalYearPeriod encodes period 5 of year Y as Y*1000+5. Sorting MLStatus ascending puts
		// the lowest status across all plants first, and that one is returned.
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
		// Any earlier period still at status 10, 20 or 30 in one of these plants blocks the run.
		List<ECO_MLPriceAnalyseHead> mlPriceAnalyseHeads = ECO_MLPriceAnalyseHead.loader(this.getMidContext())
				.FiscalYearPeriod("<", yearPeriod)
				.PlantID(plantIDs)
				.MLStatus(new String[] { TypeConvertor.toString("10"), TypeConvertor.toString("20"), TypeConvertor.toString("30") })
				.loadList();
		if (mlPriceAnalyseHeads != null && mlPriceAnalyseHeads.size() > 0) {
			throwLogError("需要先计算此会计期:" + yearPeriod + "之前的物料账，然后才能计算该当前会计期!");
		}
		// A status "70" head for the current period in any of the plants also blocks the run.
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
		Long companyCodeID = ECO_CostingRun.load(this.getMidContext(), cfgId).getCompanyCodeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		BK_CompanyCode company = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		// periodFrom / 1000 gives the fiscal year. The next period comes from the company code's
		// period type, so the year rollover is handled by PeriodFormula.
		int periodTo = periodFormula.getNextFiscalYearPeriod(company.getPeriodTypeID(), periodFrom / 1000,
				periodFrom % 100);
		// 删除当前会计期的 MaterialLedgerHead
		SqlString findDocByPlantID = new SqlString();
		// In the current period, rows with MtlUpdateStructureCategory 'ZZ' are kept. The
		// next-period deletes below carry no such filter and remove every ST, MS and CL row.
		findDocByPlantID
				.append("delete from eco_materialledgerhead where SOID in (",
						" select SOID from ECO_MaterialLedgerDtl where FiscalYearPeriod in (")
				.append(SqlStringUtil.genMultiParameters(String.valueOf(periodFrom))).append(")")
				.append(" and plantid in (select plantid from ",
						"ECO_CostingRunDtl")
				.append(" where soid=").appendPara(cfgId).append(") and TransactionType in ('ST','MS','CL') and MtlUpdateStructureCategory<>'ZZ')");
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
			List<ECO_CKMLCRWIP> ckmlcrwips = ECO_CKMLCRWIP.loader(this.getMidContext()).PlantID(plantID)
					.FiscalYearPeriod(yearPeriodForCKMLCRWIP).loadList();
			if (ckmlcrwips != null && ckmlcrwips.size() > 0) {
				HashSet<Long> usedSet = new HashSet<Long>();
				List<ECO_CKMLCRWIP> crWIPListTemp = new ArrayList<ECO_CKMLCRWIP>();
				for (ECO_CKMLCRWIP ckmlcrwip : ckmlcrwips) {
					Long id = ckmlcrwip.getOID();
					// usedSet makes sure a loaded row is carried forward at most once, even if its
					// OID shows up twice.
					if (usedSet.contains(id))
						continue;
					ECO_CKMLCRWIP tmpWip = ckmlcrwip;
					// Rows with a zero residue quantity produce no carry-forward row.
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
					// The "MS-" and "ST-" keys share the new row's OID, so both seeds can be
					// looked up from the same CRWIP. Both are seeded from the previous residue
					// quantity.
					String dtlID = "MS-" + clearWIP.getOID();
					BigDecimal stockDataNum = tmpWip.getWIPResidueQuantity();// 上期结余数量
					BigDecimal stockDataMoney = tmpWip.getWIPResidueQuantity();
					this.refParameterMap.put(dtlID, new RefParameter<BigDecimal>(stockDataMoney));
					String DtlID = "ST-" + clearWIP.getOID();
					this.refParameterMap.put(DtlID, new RefParameter<BigDecimal>(stockDataNum));
					crWIPListTemp.add(clearWIP);
					usedSet.add(id);
				}
				save(crWIPListTemp);
			}
		}
	}
}
