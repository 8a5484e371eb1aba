package com.vellelia.erp.co.ml;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.billentity.EMM_ActivateSplitValuation;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.graph.ListGraphNode;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.struct.COProductRateUtil;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MLApportStructureDetail;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the material-ledger production graph for a set of plants and one fiscal period. It also
 * collects the per-material receipt and issue totals, the difference structures and the WIP data
 * that later steps read from the fields below.
 */
public class NewMaterialLedger extends EntityContextAction {
	/**
	 * Production order (product) ID to the valuation type of what it produces. The value is 0
	 * unless split valuation is active and the order has a graph node.
	 */
	public HashMap<Long, Long> PPOrderValuationTypeID = new HashMap<Long, Long>();

	/**
	 * Used as a set: key and value are always the same key string.
	 */
	public HashMap<String, String> PPPlantMaterialValuationTypeID = new HashMap<String, String>();

	public HashMap<String, MLIorOQtyAndMoney> materialLedgerIorOQtyAndMoney = new HashMap<String, MLIorOQtyAndMoney>();

	/**
	 * Difference structures from WIP details, keyed by the component material's key.
	 */
	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>();

	/**
	 * Difference structures from order consumption (category VF), keyed by the consuming
	 * material's key.
	 */
	private HashMap<String, List<DiffStructure>> byOrderDiffs = new HashMap<String, List<DiffStructure>>();

	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();

	BusinessLockManagement lockManager = null;
	private HashMap<Long, GraphNode> graphNodes = new HashMap<>();
	private HashMap<String, MaterialInf> materialInfMap = new HashMap<String, MaterialInf>();

	EntityContextAction contextAction = null;

	// data use by coproduct
	private HashMap<String, COProductRateUtil> coProductRateMap = new HashMap<>();

	// WIP calculate
	private HashMap<Long, MLCalWip> mlCalWipMap = new HashMap<Long, MLCalWip>();
	/**
	 * Filled by key string; a later row with the same key replaces an earlier one.
	 */
	Hashtable<String, ECO_CKMLCRWIP> ckmlcrWipTable = new Hashtable<>();

	/**
	 * Returns the nodes in topological levels, or null when the period has no ledger details. In
	 * the null case WIP vouchers are not read at all.
	 */
	private LinkedList<ListGraphNode> buildMaterialGraph(Long[] PlantID, int FiscalYearPeriod, NewGraph graph)
			throws Throwable {
		// These loads must run before the loop, because it reads graphNodes and materialInfMap.
		this.loadGraphNodes(PlantID, FiscalYearPeriod);
		this.loadLedgerDtls(PlantID, FiscalYearPeriod);
		this.loadMaterialInfos(PlantID);
		List<ECO_MaterialLedgerDtl> materialLedgerDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.FiscalYearPeriod(FiscalYearPeriod).PlantID(PlantID).ChangePriceDtermDel(0)
				.loadList();
		if (null == materialLedgerDtls || materialLedgerDtls.size() == 0) {
			return null;
		}
		EMM_ActivateSplitValuation activateSplitValuation = EMM_ActivateSplitValuation.loader(this.getMidContext())
				.ClientID(this.getMidContext().getClientID()).load();
		for (ECO_MaterialLedgerDtl groupDtl : materialLedgerDtls) {
			Long PlantID_ = groupDtl.getPlantID();
			Long MaterialID = groupDtl.getMaterialID();
			Long ValuationTypeID = groupDtl.getValuationTypeID();
			// Key parts are passed through zeroIfNonPositiveKey everywhere they reach a key or the
			// graph, so keys built in different places line up.
			Long SalesOrderID = this.zeroIfNonPositiveKey(groupDtl.getSalesOrderID());
			Long SalesOrderDetailID = this.zeroIfNonPositiveKey(groupDtl.getSalesOrderDtlID());
			int SalesOrderItemNumber = this
					.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getSalesOrderItemNumber())).intValue();
			Long WbsID = groupDtl.getWBSElementID();

			String uuid = PlantMaterialID.getUUID(PlantID_, MaterialID, ValuationTypeID, WbsID, SalesOrderID,
					SalesOrderItemNumber, SalesOrderDetailID);
			// Lines are dropped from both the graph and the totals when their material is price
			// type V, or price type S with price determination 2. A material not found in
			// materialInfMap is always kept.
			if ((this.materialInfMap.containsKey(uuid)
					&& this.materialInfMap.get(uuid)._priceType.equalsIgnoreCase("S")
					&& this.materialInfMap.get(uuid)._priceDetermination == 2)
					|| (this.materialInfMap.containsKey(uuid)
							&& this.materialInfMap.get(uuid)._priceType.equalsIgnoreCase("V"))) {
				continue;
			}

			String stmc = groupDtl.getMtlUpdateStructureCategory();
			String opc = groupDtl.getOrgProcessCategory();

			// VF: the detail's material is consumed by a production order, giving an edge to what
			// the order produces. The quantity is negated, so a consumption of -5 becomes an edge
			// weight of 5.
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
				// The parent valuation type is taken from the order's graph node only when the
				// client has split valuation active. Otherwise it stays 0.
				if(activateSplitValuation!=null && activateSplitValuation.getSplitValuationActive()==1) {
					if(graphNodes.containsKey(productID)) {
						parentValuationTypeID = graphNodes.get(productID).plantMaterialID.ValuationTypeID;
					}
				}

				// Recorded even when the value is 0, so later lookups by order ID always find an
				// entry.
				this.PPOrderValuationTypeID.put(groupDtl.getProductID(), parentValuationTypeID);

				String juuid = PlantMaterialID.getJoinProductUUID(buildPlantID, buildMaterialID,
						groupDtl.getPPVersionID());
				// A joint-product apportionment for plant, material and version turns the
				// consumption into one edge per co-product. Without one, it becomes a single edge
				// to the production material.
				if (this.coProductRateMap.containsKey(juuid)) {
					COProductRateUtil coProductRate = this.coProductRateMap.get(juuid);
					// The key can be present with a null value; that case stops the run with a
					// logged error.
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
						// Equivalent and sum of equivalents carry the co-product's share, for
						// example 3 of 10.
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
						// Merged with different flags than the single-output case below.
						mergeDiffStructure(pds, diff, true, false);
					}
				} else {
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
					mergeDiffStructure(pds, diff, true, true);
				}
			} else if (opc.equalsIgnoreCase("VU") || opc.equalsIgnoreCase("VL")) {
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
				// BF: the key is registered with the detail's version. When the version is
				// positive it is also registered with version 0, so lookups made without a version
				// still match.
				if (opc.equalsIgnoreCase("BF")) {
					String uuidVersion = PlantMaterialID.getUUID(groupDtl.getPlantID(), groupDtl.getMaterialID(),
							groupDtl.getValuationTypeID(), groupDtl.getWBSElementID(), groupDtl.getSalesOrderID(),
							groupDtl.getSalesOrderItemNumber(), groupDtl.getSalesOrderDtlID(),
							groupDtl.getPPVersionID());
					this.PPPlantMaterialValuationTypeID.put(uuidVersion, uuidVersion);
					// 额外添加有版本的物料
					if (groupDtl.getPPVersionID() > 0l) {
						uuidVersion = PlantMaterialID.getUUID(groupDtl.getPlantID(), groupDtl.getMaterialID(),
								groupDtl.getValuationTypeID(), groupDtl.getWBSElementID(), groupDtl.getSalesOrderID(),
								groupDtl.getSalesOrderItemNumber(), groupDtl.getSalesOrderDtlID(), 0l);
						this.PPPlantMaterialValuationTypeID.put(uuidVersion, uuidVersion);
					}
				}
				// Every other category only makes sure the material exists as a node; it adds no
				// edge.
				graph.addElement(groupDtl.getPlantID(), groupDtl.getMaterialID(), groupDtl.getValuationTypeID(),
						groupDtl.getWBSElementID(), this.zeroIfNonPositiveKey(groupDtl.getSalesOrderID()),
						this.zeroIfNonPositiveKey(TypeConvertor.toLong(groupDtl.getSalesOrderItemNumber())).intValue(),
						this.zeroIfNonPositiveKey(groupDtl.getSalesOrderDtlID()));
			}
			// Receipt and issue totals per key. VN flips signs and carries no price difference
			// (type 2): quantity -10 with value -500 adds 10 and 500. ZU is type 1. ZZ is type 3
			// for transaction ST and type 4 otherwise.
			if (stmc.equalsIgnoreCase("VN") || stmc.equalsIgnoreCase("ZU") || stmc.equalsIgnoreCase("ZZ")) {
				BigDecimal quantity = BigDecimal.ZERO;
				BigDecimal priceChange = BigDecimal.ZERO;
				BigDecimal priceDiff = BigDecimal.ZERO;
				int type = 0;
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
		// Only valid WIP vouchers of the same plants and period are read. This runs after the
		// ledger loop, so graphNodes already holds the production orders looked up below.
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
				// Keyed by production order; if two heads share an order, the later head wins.
				// mlCalWipMap_ below is keyed by head OID and is used only to attach details.
				this.mlCalWipMap.put(fyHead.getProductionOrderID(), mlCalWip);

				wipOIDS[index] = wipHeads.get(index).getOID();
				mlCalWipMap_.put(fyHead.getOID(), mlCalWip);
			}
			List<ECO_WIPVoucherDtl> wipDtls = null;
			// All details of all heads are read in one query and then grouped by their head
			// (SOID).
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
			dbCkmlcrs = ECO_CKMLCRWIP.loader(this.getMidContext()).PlantID(PlantID)
					.FiscalYearPeriod(FiscalYearPeriod).loadList();
			if (dbCkmlcrs != null && dbCkmlcrs.size() > 0) {
				for (ECO_CKMLCRWIP dbCkmlcr : dbCkmlcrs) {
					String uuid = PlantMaterialID.getUUID(dbCkmlcr);
					this.ckmlcrWipTable.put(uuid, dbCkmlcr);
				}
			}
			// The product key defaults to the head's product material with every other part 0.
			// When the order has a graph node, the node's full key is used instead, so WIP edges
			// hit the same node as the ledger edges.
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
				this.PPPlantMaterialValuationTypeID.put(uuid, uuid);

				List<ECO_WIPVoucherDtl> wipDtlsOfHead=tempWipDtlMap.get(_HOID);
				if (wipDtlsOfHead != null && wipDtlsOfHead.size() > 0) {
					for (ECO_WIPVoucherDtl wipDtl : wipDtlsOfHead) {
						Long Product=wipDtl.getMaterialID();
						// Details without a material are skipped.
						if(Product<=0){continue;}

						Long SrcValuationTypeID = wipDtl.getSrcValuationTypeID();
						Long PS_WBSElementID = wipDtl.getPS_WBSElementID();
						Long SalesOrderID_ = this.zeroIfNonPositiveKey(wipDtl.getSalesOrderID());
						int SalesOrderItemNumber_ = this
								.zeroIfNonPositiveKey(TypeConvertor.toLong(wipDtl.getSaleOrderItemRow())).intValue();
						Long SalesOrderDetailID_ = this.zeroIfNonPositiveKey(wipDtl.getSaleOrderDtlID());

						// A WIP edge from component to product inside one plant. It has quantity 0
						// and an empty category, so it only shapes the order of the graph.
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
						// Unlike byOrderDiffs, these are grouped by the component's key.
						mergeDiffStructure(pds, diff, false, true);
					}
				}

			}
		}
		LinkedList<ListGraphNode> sortResult = new LinkedList<ListGraphNode>();
		// A false result from the sort ends the run with an exception; the second list passed in
		// is not read afterwards.
		if (!graph.topoListDGraphSort(sortResult, new LinkedList<>()))
			throw new Exception("理论上不应该出现这个错误的");

		return sortResult;
	}

	/**
	 * Readable listing of the sorted levels, one line per node, with CRLF line ends. It loads the
	 * plant and the material from the database for every node.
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
	 * The same listing for a flat node list, without level headers.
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
}
