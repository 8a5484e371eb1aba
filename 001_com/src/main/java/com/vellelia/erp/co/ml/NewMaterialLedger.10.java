package com.vellelia.erp.co.ml;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLExecuteLog;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.struct.COProductRateUtil;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MLApportStructureDetail;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class NewMaterialLedger extends EntityContextAction {

	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();
	BusinessLockManagement lockManager = null;
	private HashMap<Long, GraphNode> graphNodes = new HashMap<Long, GraphNode>();
	private HashMap<String, List<ECO_MaterialLedgerDtl>> dtlsByKey = new HashMap<String, List<ECO_MaterialLedgerDtl>>();
	// 物料主数据快照：从EGS_MaterialEBEW EGS_MaterialValuationArea EGS_MaterialQBEW中装载，避免多次装载
	private HashMap<String, MaterialInf> materialInfMap = new HashMap<String, MaterialInf>();
	// 最大成本要素序号
	private int levelCounter = 0;
	private List<ECO_MaterialLedgerDtl> materialLedgerDtls;
	EntityContextAction contextAction = null;
	CO_MLExecuteLog executeLog = null;
	private int circleCount;
	// key:plantID-MaterialID-ProductionVersionID 联产品的成本分配比重。
	// 无版本的用0代替
	private HashMap<String, COProductRateUtil> coProductRateMap = new HashMap<String, COProductRateUtil>();
	
	Hashtable<String,ECO_CKMLCRWIP> ckmlcrWipTable = new Hashtable<String,ECO_CKMLCRWIP>();

	/**
	 * circleCount falls back to 99 when the run holds zero or a negative value. levelCounter stays
	 * 0 when no cost component exists.
	 */
	private void loadCostingRunSettings(Long costingRunID) throws Throwable {
		CO_CostingRun run = CO_CostingRun.load(getMidContext(), costingRunID);
		this.circleCount = run.getCircleCount() > 0 ? run.getCircleCount() : 99;
		// 取最大要素序号
		ECO_CostComponent aheadecoCostComponent = ECO_CostComponent.loader(getMidContext()).orderBy("LocationNo").desc().loadFirst();
		if (aheadecoCostComponent != null)
			this.levelCounter = (aheadecoCostComponent.getLocationNo());
		Long companyCodeID = run.getCompanyCodeID();
		ECO_AssignCostCompStruct.loader(getMidContext()).CompanyCodeID(
				companyCodeID).loadFirst();
	}

	/**
	 * Sums only the rows aimed at this plant, material, sales order, item, valuation type, WBS and
	 * order line. The first row of each group is kept by reference, so later sums change that same
	 * object, which also stays in the input list. Rows that do not match the target are left out
	 * of the result entirely.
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
					// No earlier row matched, so this row becomes the accumulator for its group.
					totalDiffStructure.add(diffStructure);
				}
			}
		}

		return totalDiffStructure;
	}

	/**
	 * Adds the component totals position by position, with the length taken from the target's
	 * list. If the target list is null, nothing is added. The source list must be at least as long
	 * as the target's, or get throws IndexOutOfBoundsException.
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
	 * Collects the unread rows for one node and marks each as read so it is not taken twice. Rows
	 * taken from diffStructures are also removed from that list. Rows from diffStructureOnUp are
	 * only marked, and are considered only when isImplosion is true. Every compared field on a row
	 * must be non-null, because equals is called on it.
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
		// Parts are joined with "-", and a null part becomes the text "null". For example, period
		// 7, plant 10, material 20, order 0, item 0, type 0, "UP", "VK", WBS 0 gives
		// "7-10-20-0-0-0-UP-VK-0".
		return fiscalYearPeriod + "-" + plantID + "-" + materialID + "-" + salesOrderID + "-"+salesOrderItemNumber + "-" + valuationTypeID
				+ "-" + transactionType + "-" + orgProcessCategory + "-" + WBSElementID;
	}

	/**
	 * 批量装载物料账信息
	 * 
	 */
	private void loadLedgerDtls(Long[] plantIDs, int fiscalYearPeriod) throws Throwable {
		// Only "UP" rows in these process categories are loaded. They are appended to the lists in
		// dtlsByKey, so loading the same period twice duplicates them.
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
		Long key = _ApportStructureDetail.getHeadOID();
		if (apportMap.containsKey(key)) {
			_ApportStructureDetailList = apportMap.get(key);
		} else {
			_ApportStructureDetailList.add(_ApportStructureDetail);
			apportMap.put(key, _ApportStructureDetailList);
		}

		Long joinProductMaterialID = _ApportStructureDetail.getJoinProductMaterialID();
		int days = _ApportStructureDetail.getDays(fiscalYearPeriod);
		// 取联产品物料相同的数据
		List<MLApportStructureDetail> rmdsOld = new ArrayList<MLApportStructureDetail>();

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
		String _plantIds = this.getIntString(plantIDs);
		// fiscalYearPeriod is read as year * 1000 + period. For period 7 this gives year * 10000 +
		// 701, a yyyyMMdd-style number for day 1 of that period, which is what getDays receives.
		int fiscalYear = fiscalYearPeriod / 1000;
		int fiscalPeriod = fiscalYearPeriod % 1000;
		int fiscalYearPeriodNum = fiscalYear * 10000 + fiscalPeriod * 100 + 1;
		SqlString sql = new SqlString();
		sql
				.append(
						"select a.PlantID,a.MaterialID MaterialID,b.OID ApportStructureID From ( select MaterialID,PlantID,min(code) Code from EPP_CostAssignment ")
				.append(" where PlantID in(", SqlStringUtil.genMultiParameters(_plantIds),") group by MaterialID,PlantID ) a ")
				.append(	" left join EPP_CostAssignment b on a.plantid=b.plantid and a.MaterialID=b.MaterialID and a.code=b.code");
		// For each plant and material, keeps the cost assignment with the lowest code. The detail
		// query below makes the same choice so the OIDs line up.
		DataTable oldDt = this.getResultSet(sql);

		List<EPP_ProductionVersion> productionVersionList = EPP_ProductionVersion.loader(getMidContext()).PlantID(
				plantIDs).loadList();

		SqlString productRatesql = new SqlString();
		// Sums EquivalenceNum per plant, main product, co-product and production version, using
		// only postings in this period with a positive received quantity.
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
				.append("d.oid dtloid,d.ValidDateTo timevalidto,d.MaterialID jointproductid,d.Weight equivalent From ( select MaterialID,PlantID,min(code) Code from EPP_CostAssignment ")
				.append(" where PlantID in(", SqlStringUtil.genMultiParameters(_plantIds),
						") group by MaterialID,PlantID ) a ").append(
						" left join EPP_CostAssignment b on a.plantid=b.plantid and a.MaterialID=b.MaterialID and a.code=b.code").append(
						" left join EPP_CostAssignmentDtl d on b.oid =d.POID"));

		HashMap<Long, List<MLApportStructureDetail>> apportMap = new HashMap<Long, List<MLApportStructureDetail>>();

		resultSet.beforeFirst();
		while (resultSet.next()) {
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
			// The version total is the sum of the co-products' weights. For example, co-products
			// weighing 3 and 5 give 8, and each item later receives 8 as its sum.
			BigDecimal totalWeight = allCostAssignment.getNumeric("TotalWeight");
			MLApportStructureDetail coProduct = new MLApportStructureDetail(getMidContext(), plantID, mainId,
					coProductMID, versionID, totalWeight);
			coProductRateUtil._ProductRateList.add(coProduct);
			coProductRateUtil.setTotalQuantity(coProductRateUtil.getTotalQuantity().add(totalWeight));
		}

		// 分摊关系不区分版本，版本ID统一取0
		oldDt.beforeFirst();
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
					// A version without its own structure copies the list from the version-0 entry
					// for the same plant and product. If there is no such entry, it gets nothing.
					String key0 = PlantMaterialID.getJoinProductUUID(plantID, mainProductID, 0L);
					if (coProductRateMap.containsKey(key0)) {
						coProductRateUtil = new COProductRateUtil(getMidContext(), mainProductID, plantID,
								productionVersionID);
						COProductRateUtil temp = coProductRateMap.get(key0);

						coProductRateUtil.setProductRateList(temp.getProductRateList());
					}
				}

				String key = PlantMaterialID.getJoinProductUUID(plantID, mainProductID, productionVersionID);
				// An entry already built from settlement data for this version is never replaced.
				if (!coProductRateMap.containsKey(key) && coProductRateUtil != null) {
					coProductRateMap.put(key, coProductRateUtil);
				}
			}
		}
		// Runs only after every entry is assembled, so each detail carries its entry's final
		// total.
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
		this.coProductRateMap = coProductRateMap;
	}

	/**
	 * Fills materialInfMap from three tables. A later put with the same key overwrites an earlier
	 * one.
	 */
	private void loadMaterialInfos(Long[] valuationAreaIDs) throws Throwable {
		List<EGS_MaterialEBEW> mkaMaterials = EGS_MaterialEBEW.loader(getMidContext())
				.ValuationAreaID(valuationAreaIDs).loadList();
		if (null != mkaMaterials && mkaMaterials.size() > 0) {
			for (EGS_MaterialEBEW mkaMaterial : mkaMaterials) {
				// 评估范围ID+物料ID+评估类型+WBS(0)+销售订单+订单行号+订单明细ID组成key
				MaterialInf materialInf = new MaterialInf(mkaMaterial.getPriceType(), 3);
				// One sales order line is loaded per EBEW row to supply the order ID and item
				// sequence for the key.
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
				// The key has zeros in every position after the valuation type. This matches the
				// fallback key built in getMaterialInf.
				String key = PlantMaterialID.getUUID(mkaValuationArea.getValuationAreaID(), mkaValuationArea.getSOID(),
						mkaValuationArea.getValuationTypeID(), 0L, 0L, 0, 0L);
				this.materialInfMap.put(key, materialInf);
			}
		}
	}

	/**
	 * Lookup order is the exact key, then the plant-and-material key with zeros, then a default of
	 * "S" with 0. The result is never null.
	 */
	private MaterialInf getMaterialInf(String priceDeterminationKey, Long pSPID, Long materialID) throws Throwable {
		MaterialInf materialInf = null;
		if (this.materialInfMap.containsKey(priceDeterminationKey)) {
			materialInf = this.materialInfMap.get(priceDeterminationKey);
		}
		// 定价控制到物料
		if (materialInf == null) {
			String detailKey = PlantMaterialID.getUUID(pSPID, materialID, 0L, 0L, 0L, 0, 0L);
			if (this.materialInfMap.containsKey(detailKey)) {
				materialInf = this.materialInfMap.get(detailKey);
			}
		}
		if (materialInf == null) {// 构建默认的信息
			materialInf = new MaterialInf("S", 0);
		}
		return materialInf;
	}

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
		// Maps each production order SOID to its graph node. Orders come from this period's ledger
		// lines and from this period's WIP voucher heads. An order found by both queries is stored
		// once, and the WIP row replaces the first one.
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
			// Only the sales order, item, order line and version values pass through
			// zeroIfNonPositive. Plant, material, valuation type and WBS are taken as read.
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

}
