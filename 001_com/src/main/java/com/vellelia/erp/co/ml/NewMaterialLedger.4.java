package com.vellelia.erp.co.ml;
import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.CO_MLExecuteLog;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.graph.ListGraphNode;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.struct.ByOrderProduceInfo;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NewMaterialLedger extends EntityContextAction {
	/**
	 * Keyed by PlantMaterialID.getUUID built from plant, material, valuation type, WBS and sales
	 * order fields.
	 */
	public HashMap<String, ByOrderProduceInfo> materialHadByOrderProduceInfos = new HashMap<String, ByOrderProduceInfo>();
	public HashMap<String, MLIorOQtyAndMoney> materialLedgerIorOQtyAndMoney = new HashMap<String, MLIorOQtyAndMoney>();

	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<>();

	// BusinessLock control
	BusinessLockManagement lockManager = null;
	private HashMap<String, MaterialInf> materialInfMap = new HashMap<String, MaterialInf>();
	private static int scale = 8;
	/**
	 * 容差值
	 */
	private BigDecimal tolerance = new BigDecimal("0.01");
	private List<ECO_MaterialLedgerDtl> materialLedgerDtls;
	EntityContextAction contextAction = null;
	CO_MLExecuteLog executeLog = null;
	private List<String> disabledOrgProcessCategories = new ArrayList<String>();
	/**
	 * Convergence threshold for the ratio of remaining to inbound difference in isCircleSettled.
	 */
	private static final BigDecimal CRICLERATE = BigDecimal.valueOf(0.00001);

	private boolean isCircleFlag = false;

	private MaterialFIKey buildMaterialFIKey(DataTable resultSet, int aloop) throws Throwable {
		Long stdObj = CommonBasis.getSaleOrderDTLIDByItemNum(this,
				zeroIfNonPositive(resultSet.getLong("salesOrderId")),
				zeroIfNonPositive(resultSet.getLong("SalesOrderItemNumber")).intValue());
		Long wbObj = resultSet.getLong("WBSElementID");
		String sptyp = "_";
		// A sales order item takes precedence over a WBS element; with neither, the segment is
		// "_".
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

	private String wrapIfNull(String paramPart) throws Throwable {
		String ifnullpart = "IFNULL(";

		// Maps the database type code to its null-replacement function. Unknown codes keep IFNULL.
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

	private Long zeroIfNonPositive(Long v) {
		// v must not be null, since unboxing for the comparison would throw.
		return v <= 0 ? 0L : v;
	}

	private Long zeroIfNonPositiveKey(Long v) {
		return v <= 0 ? 0L : v;
	}

	private void loadByOrderProduceInfos(List<PlantMaterialID> zale, int fiscalyear) throws Throwable {
		HashMap<String, Integer> dto = new HashMap<String, Integer>();
		SqlString sqls = new SqlString();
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

		// The argument is compared with fiscalyearperiod, so callers pass the combined year-period
		// value and not a plain year.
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

			// If several rows share a key, only the last row's bookmark is kept.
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

			// This guarantees an entry exists, so the containsKey check below always succeeds; a
			// new entry contributes its zero defaults.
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
				o_stockQty = m.group2Qty;
				o_stockValue = m.group2Amount;

				i_stockQty = m.group1Qty;
				i_stockValue = m.group1Amount;

				i_stockvalue_Mts = m.group3Extra;
				o_stockvalue_Mts = m.group4Extra;

				iDiffValue = m.group1Extra;
				oDiffValue = m.group2Extra;

				vn_Amount = m.group3Amount.add(m.group4Amount);
				haseVN = m.hasGroupTwo;
			}

			// A key with no stock row keeps stock quantity, value and moving price at zero.
			if (dto.containsKey(pp)) {
				resultSet.setBookmark(dto.get(pp));
				stockValue = resultSet.getNumeric("stockvalue").add(vn_Amount);

				// For status 70 the MTS inbound and outbound values are removed from stock value
				// after adding the VN amounts.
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

			// When the same key appears again in zale, only quantities and stock money are summed.
			// All other fields of the first entry are kept.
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
				// scale is static, so this value is shared by every instance and stays set for
				// later calls. Acyclic nodes use 2 places and standard-price cycles use 8.
				scale = 2;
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
			// The cycle is cut at its smallest material node so the order of traversal is
			// repeatable.
			GraphNode linkNode = listGraphNode.minMaterialID;
			List<GraphNode> linkNodes = gph.mForwardDG.convertDAG(circlePlantMaterialID, linkNode);

			int iloop = 0;
			boolean isok;
			// 标准价格下重复分摊,直到循环组收敛
			while (true) {
				iloop++;
				isok = false;

				for (GraphNode graphNode : linkNodes) {
					graphNode.plantMaterialID.circleCount = iloop;
					isok = allocateNodeDiff(snapperiod, diffStructureList, gph, isstandard, allDiffStructureList,
							pricediffType, graphNode);
				}
				if (isok || !isstandard) {
					break;
				}
			}

			if (isstandard) {
				// Only standard price writes the collected structures back to the cycle nodes.
				applyDiffStructures(allDiffStructureList, linkNodes);
			}

			// snapperiod encodes year * 1000 + period, so 12003 splits into year 12 and period 3;
			// line 355 rebuilds the same value.
			distributeCircleDifference(isstandard, listGraphNode, snapperiod / 1000, snapperiod % 1000);
		}
		return allDiffStructureList;
	}

	private void distributeCircleDifference(boolean isStandard, ListGraphNode listGraphNode, int year, int period)
			throws Throwable {
		// Only standard price redistributes cycle differences; other types return unchanged.
		if (!isStandard) {
			return;
		}

		List<GraphNode> circlePlantMaterialID = listGraphNode.circlePlantMaterialID;

		for (GraphNode graphNode : circlePlantMaterialID) {
			PlantMaterialID materialEntry = graphNode.plantMaterialID;

			// Each call resets detail price differences and rebuilds them from rounded CRF values.
			// addMLMoney accumulates, however, so each list must be applied only once per node.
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
			// Net unassigned remainder after rounding: inbound + undistributed + outbound - e +
			// notAsgin. Any nonzero rest is pushed into one ledger below, in this order of
			// preference: VN, then ZZ/EE, then a VN parent outside the cycle, then not-assigned or
			// a new MS ledger.
			BigDecimal allDiff = i_m.add(un).add(o_m).subtract(erDiffm).add(inas);
			if (allDiff.compareTo(BigDecimal.ZERO) != 0) {
				if (materialEntry.vnMLList.size() > 0) {
					// The first VN ledger must have at least one detail; the VN detail takes the
					// negated difference.
					ECO_MaterialLedgerDtl vndtl = materialEntry.vnMLList.get(0).eco_materialLedgerDtls().get(0);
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
					// If both an EE and a ZZ detail exist, each receives the full allDiff. When a
					// category repeats, the last matching detail wins.
					if (eedtl != null) {
						eedtl.setPriceDifference(eedtl.getPriceDifference().add(allDiff));
						materialEntry.addMLMoney(allDiff, true, 4);
					}
					if (zzdtl != null) {
						zzdtl.setPriceDifference(zzdtl.getPriceDifference().add(allDiff));
						materialEntry.addMLMoney(allDiff, true, 9);
					}

				} else if (materialEntry.vnParentMLList.size() > 0 && materialEntry.notCircleVNParentML != null) {
					materialEntry.notCircleVNParentML.diffMoney = materialEntry.notCircleVNParentML.diffMoney
							.add(allDiff.negate());
					materialEntry.addMLMoney(allDiff.negate(), true, 2);

				} else {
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
						if (i < 20) {
							allCompVNDiffBigDecimal = allCompVNDiffBigDecimal.add(compValueBigDecimal);
						}
					}
				}
				BigDecimal endDiffBigDecimal = allDiffMoney_vn.subtract(allCompVNDiffBigDecimal);

				if (endDiffBigDecimal.compareTo(BigDecimal.ZERO) != 0) {
					ds.allCompTotalCostList.set(endIndex,
							ds.allCompTotalCostList.get(endIndex).add(endDiffBigDecimal));
					// allCompTotalCostList holds two parallel blocks 20 entries apart, and only
					// the first 20 are summed above. The rounding remainder goes to the last
					// nonzero component in both blocks, so the list needs at least endIndex + 21
					// entries. Example: VN total 10.00 and components summing to 9.99 add 0.01 to
					// index endIndex and endIndex + 20.
					ds.allCompTotalCostList.set(endIndex + 20,
							ds.allCompTotalCostList.get(endIndex + 20).add(endDiffBigDecimal));
				}
				materialEntry.addMLMoney(allDiffMoney_vn.negate(), true, 2);

				String vnparentstru = PlantMaterialID.getParentUUID(ds);
				// The first VN parent whose key lies outside this cycle is kept. It is the
				// fallback target for the remainder above.
				if (!graphNodes.hsCircleKeyValue.containsKey(vnparentstru)
						&& materialEntry.notCircleVNParentML == null) {
					materialEntry.notCircleVNParentML = ds;
				}

			}

		}
	}

	private void applyLedgerPriceDifference(GraphNode graphNode, ListGraphNode graphNodetest,
			ArrayList<CO_MaterialLedger> mls, int ledgertype) throws Throwable {

		PlantMaterialID materialInfo = graphNode.plantMaterialID;

		for (CO_MaterialLedger ml : mls) {
			if (ml == null) {
				continue;
			}
			List<ECO_MaterialLedgerDtl> dtls = ml.eco_materialLedgerDtls();
			HashMap<Long, ECO_MaterialLedgerDtl> dtlMap = new HashMap<Long, ECO_MaterialLedgerDtl>();

			for (ECO_MaterialLedgerDtl dtl : dtls) {
				dtl.setPriceDifference(BigDecimal.ZERO);
				dtlMap.put(dtl.getOID(), dtl);
			}

			List<ECO_MLCRF> mlcrfs = ml.eco_mLCRFs();
			for (ECO_MLCRF mlcrf : mlcrfs) {
				Long mlbilldtlid = mlcrf.getMLBillDtlID();
				// Every CRF must reference a detail OID of the same ledger, otherwise ml_dtl is
				// null.
				ECO_MaterialLedgerDtl ml_dtl = dtlMap.get(mlbilldtlid);
				BigDecimal priceDiff = mlcrf.getPriceDifference();
				BigDecimal priceDiffRound = erpDecimalRound(priceDiff);
				mlcrf.setPriceDifference(priceDiffRound);
				ml_dtl.setPriceDifference(ml_dtl.getPriceDifference().add(priceDiffRound));

				boolean isStandard = mlcrf.getPriceDiffType().equalsIgnoreCase("MS");

				// Ledger type 4 is split by category: EE details are booked as 4, all others as 9.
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

			for (ECO_MaterialLedgerDtl dtl : ml.eco_materialLedgerDtls()) {
				// A detail without cost structure rows passes null here.
				List<ECO_MLCostStructureDtl> costStructureDtl = costMap.get(dtl.getOID());
				distributePriceDifference(dtl, costStructureDtl);
			}
		}

	}

	private boolean isCircleSettled(BigDecimal allDiffMoney_vn, BigDecimal allDiffBigDecimal, PlantMaterialID entry,
			BigDecimal diffMoney_m_m) throws Throwable {
		boolean isok = false;

		BigDecimal allDiffBigDecimalInt = erpDecimalRound(allDiffBigDecimal);
		BigDecimal allDiffMoneyBigDecimal = erpDecimalRound(allDiffMoney_vn);
		BigDecimal circleRate = BigDecimal.ONE;
		if (entry.diffMoney_i_m.compareTo(BigDecimal.ZERO) != 0 && isCircleFlag == true) {
			// The ratio is remaining difference over diffMoney_i_m at 5 places, half up. For
			// example, 0.001 / 200 = 0.000005 rounds to 0.00001, which meets CRICLERATE. When
			// isCircleFlag is false or diffMoney_i_m is zero the ratio stays 1 and never meets it.
			// A negative ratio always meets it.
			circleRate = allDiffBigDecimal.divide(entry.diffMoney_i_m, 5, BigDecimal.ROUND_HALF_UP);
		}

		// && binds tighter than ||, so a ratio at or below CRICLERATE settles the node by itself,
		// even when circleCount is 0. Otherwise all of these must hold: circleCount > 0,
		// diffMoney_m_m nonzero, and either the rounded remaining difference is zero or the
		// rounded VN difference equals it and both equal the 0.01 tolerance.
		if (entry.circleCount > 0 && diffMoney_m_m.compareTo(BigDecimal.ZERO) != 0
				&& (allDiffBigDecimalInt.compareTo(BigDecimal.ZERO) == 0 || allDiffMoneyBigDecimal
						.compareTo(allDiffBigDecimalInt) == 0 && allDiffMoneyBigDecimal.compareTo(tolerance) == 0)
				|| circleRate.compareTo(CRICLERATE) <= 0) {
			isok = true;
		}
		return isok;
	}

	private void copyStockInfo(ByOrderProduceInfo orderProduceInfo, PlantMaterialID entry) throws Throwable {
		// Stock quantity and money include inbound amounts, e.g. current 10 + inbound 4 = 14,
		// while outbound is kept separately.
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

}
