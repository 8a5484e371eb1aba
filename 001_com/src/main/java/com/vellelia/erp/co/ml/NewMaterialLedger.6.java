package com.vellelia.erp.co.ml;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMaterialLedger extends EntityContextAction {
	/**
	 * Keyed by parent UUID. A parent missing here is treated as having no finished-goods receipt.
	 */
	public HashMap<String, String> PPPlantMaterialValuationTypeID = new HashMap<String, String>();

	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>();

	private List<CO_MaterialLedger> ledgers = new ArrayList<CO_MaterialLedger>();

	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();
	
	BusinessLockManagement lockManager = null;

	/**
	 * Scale for PriceDifference columns, always used with HALF_UP.
	 */
	private static int scale = 8;

	private HashMap<String, ECO_MaterialLedgerDtl> dtlByKey = new HashMap<String, ECO_MaterialLedgerDtl>();

	EntityContextAction contextAction = null;

	private List<Long> activePlantIDs = new ArrayList<Long>();

	// Key: PlantMaterialID.getUUID()
	private HashMap<String, PlantMaterialID> plantMaterialByKey = new HashMap<String, PlantMaterialID>();

	/**
	 * Enables the fallback price in processStockChange when stock price turns negative.
	 */
	private boolean fallbackOnNegative = false;

	/**
	 * When set, a parent flagged with a negative price also leaves differences unassigned.
	 */
	private boolean checkNegPrice = false;

	private HashMap<String, ECO_MLCRF> crfByKey = new HashMap<String, ECO_MLCRF>();

	/**
	 * Keyed by detail key. addToCrf needs an entry here when no CRF row exists yet.
	 */
	private HashMap<String, CO_MaterialLedger> ledgerByKey = new HashMap<String, CO_MaterialLedger>();

	/*
	 * 将明细价格差异的舍入余额补到ST或MS的差异行上
	 */
	private void allocatePriceDiff(ECO_MaterialLedgerDtl dtl,
			List<ECO_MLCRF> crfItems) throws Throwable {
		ECO_MLCRF stCrf = null;
		ECO_MLCRF msCrf = null;

		if (crfItems != null && crfItems.size() > 0) {

			// When several rows share a type, the last one wins.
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

		// The remainder is the rounded detail difference minus the rounded ST and MS parts. It
		// goes to ST when ST is nonzero, otherwise to MS. For example, a detail of 10.00 with ST
		// 3.33 and MS 6.66 makes ST 3.34.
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

		String settleItemType = isMS ? "MS" : "ST";
		if(dtl == null)return;
		// CRF rows are keyed as the detail key plus "-ST" or "-MS". With no row yet, the ledger
		// must already be registered under the detail key, otherwise this fails.
		ECO_MLCRF crf = crfByKey.get(keyTmp + "-" + settleItemType);

		if (crf == null) {
			if (ledgerByKey.containsKey(keyTmp)) {
				savePriceDiff(ledgerByKey.get(keyTmp), priceDifference, isMS, keyTmp);
			} else {
				throw new Exception("不应该有的错误");
			}
		} else {
			// Adds to the existing difference, rounded HALF_UP to 8 places.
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
		String parentUUID = PlantMaterialID.getUUID(parentPlantID,
				parentMaterialID, parentValuationTypeID, parentWBSElementID,
				parentMLSalesOrderID, parentMLSalesOrderItemNumber,
				parentMLSalesOrderDtlID, parentVersionID);
		// Amounts that round to zero are ignored.
		if (isNonZero(changeMoney)) {
			MaterialInf infTmp = getMaterialInf(
					PlantMaterialID.getUUID(parentPlantID, parentMaterialID,
							parentValuationTypeID, parentWBSElementID,
							MLSalesOrderID, parentMLSalesOrderItemNumber,
							parentMLSalesOrderDtlID), parentPlantID,
					parentMaterialID);
			// The difference stays unassigned on the child only if the parent cannot take it and
			// the child has no diff structures of its own under its UUID.
			if (isUnassignedDiff(1, parentPlantID,
					parentUUID, infTmp)
					&& !diffStructureMap.containsKey(node.getUUID())) {
				addPriceDiffLedger(fiscalPeriodkey, plantID, materialID,
						valuationTypeID, wbsID, MLSalesOrderID,
						MLSalesOrderDtlID, MLSalesOrderItemNumber, changeMoney,
						salesOrderDocNum, businessPartyID, pmid,
						getUnassignedReason(1,
								parentPlantID, parentUUID, infTmp));
				// The log diff type is 20 for MS and 30 for ST, the same mapping
				// allocateMaterialDiff uses.
				int MLDiffType_StockChange = isMS ? 20 : 30;
				if (!PPPlantMaterialValuationTypeID.containsKey(parentUUID)) {
					addExecuteLog("父节点产成品或半成品没有完工收货,作为未分配差异处理",
							10,
							MLDiffType_StockChange, node.plantMaterialID);
				} else if (infTmp._priceType
						.equalsIgnoreCase("V")) {
					addExecuteLog("要分摊的父节点的价格类型是移动平均价,作为未分配差异处理",
							10,
							MLDiffType_StockChange, node.plantMaterialID);
				} else if (infTmp._priceType
						.equalsIgnoreCase("S")
						&& infTmp._priceDetermination == 2) {
					addExecuteLog("要分摊的父节点的价格确定是2 基于交易的,作为未分配差异处理",
							10,
							MLDiffType_StockChange, node.plantMaterialID);
				} else if (!activePlantIDs.contains(plantID)) {
					addExecuteLog("接收对象没有打开物料账或成本核算没有定义,作为未分配差异处理",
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

				// Merging into diffMapKeys2 lets repeated child-to-parent pairs add into one entry
				// before the MS or ST amount is accumulated.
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
				// A copy is made so this record does not share its cost list with
				// diffStructureTmp.
				diffStructureTmp3.allCompTotalCostList = new ArrayList<BigDecimal>(
						comCostList);
				mergeDiffStructure(diffMapKeys2Zero, diffStructureTmp3, true,
						true);
			}
		}
	}
	
	/**
	 * The parent cannot absorb the difference if it uses moving average price (V), standard price
	 * with price determination 2, or sits in a plant outside activePlantIDs. With checkNegPrice it
	 * also cannot if it is flagged negative. For type 1 it also needs a receipt entry in
	 * PPPlantMaterialValuationTypeID.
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
	 * The checks run in a fixed precedence: missing receipt "50", moving average "30",
	 * transaction-based "40", inactive plant "70", negative price "80". For the same arguments
	 * this is nonempty whenever isUnassignedDiff is true.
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
			// With zero stock the difference cannot be spread over quantity, so it is posted as
			// unassigned with reason "20".
			if (stockOfQty.compareTo(BigDecimal.ZERO) == 0) {
				addPriceDiffLedger(fiscalPeriodkey, plantID, materialID,
						valuationTypeID, wbsID, MLSalesOrderID,
						MLSalesOrderDtlID, MLSalesOrderItemNumber, changeMoney,
						salesOrderDocNum, businessPartyID,
						thePlantMaterialID,
						"20");
				addExecuteLog("累计库存数量是0", 10,
						MLDiffType_StockChange, thePlantMaterialID);
			} else {
				List<BigDecimal> costList = buildDecimalList(changeMoney,
						valueList, equvalentList);

				// Detail key format is UUID-EE-_-salesOrderDocNum. The ZZ key is the same with ZZ.
				String keyTmpEE = thePlantMaterialID.getUUID() + "-"
						+ "EE" + "-" + "_"
						+ "-"
						+ salesOrderDocNum;
				// EE and ZZ lines are only ever created together in the else branch, so an
				// existing EE key implies the matching ZZ entry exists.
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
					ECO_MaterialLedgerDtl dtlZZ = dtlByKey.get(keyTmpZZ);
					dtlZZ.valueByColumnName("PriceDifference", dtlZZ.getPriceDifference()
							.add(changeMoney), scale, RoundingMode.HALF_UP);
					accumulateCostComponents(dtlZZ, costList,
							keyTmpZZ,isMS);
					addToCrf(dtlZZ, changeMoney, isMS, keyTmpZZ);

				} else {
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
					// The line just generated is taken as the last detail line of the ledger.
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
					// A new line starts from the difference itself. Existing lines above add to it
					// instead.
					dtl.valueByColumnName("PriceDifference", changeMoney, scale, RoundingMode.HALF_UP);
					dtl.setSettleItemType("EE");
					dtlByKey.put(keyTmpEE, dtl);

					Long companyCodeID = V_Plant.load(getMidContext(),
							plantID).getCompanyCodeID();
					BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(),
							companyCodeID);
					PeriodFormula pf = new PeriodFormula(this);
					// The key is split as year = key / 1000 and period = key % 100. For example,
					// 1234012 gives year 1234 and period 12. The ZZ line is posted to the
					// following period.
					int nextPeriod = pf.getNextFiscalYearPeriod(
							companyCode.getPeriodTypeID(),
							fiscalPeriodkey / 1000, fiscalPeriodkey % 100);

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

					// One ledger carries both the EE and the ZZ line, so it is added only once.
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
		BigDecimal retDiffMoney = priceDiff;

		String keyTmp = thePlantMaterialID.getUUID();
		// 每个物料账凭证行 要算一下累计变化
		BigDecimal sumChangeMoney = BigDecimal.ZERO;
		BigDecimal stockOfQty = thePlantMaterialID.stockQuantity;
		BigDecimal stockOfMoney = thePlantMaterialID.stockMoney;
		PlantMaterialID lastPlantMaterialID = thePlantMaterialID;
		// sumChangeMoney accumulates per UUID across calls. The first instance seen is stored and
		// keeps the total, while quantity and money are still read from the instance passed in.
		if (plantMaterialByKey.containsKey(keyTmp)) {
			lastPlantMaterialID = plantMaterialByKey.get(keyTmp);
			sumChangeMoney = lastPlantMaterialID.sumChangeMoney
					.add(priceDiff);
		} else {
			plantMaterialByKey.put(keyTmp, lastPlantMaterialID);
			sumChangeMoney = priceDiff;
		}

		lastPlantMaterialID.sumChangeMoney = sumChangeMoney;

		// With zero quantity or an earlier negative price, no amount is returned. The whole
		// difference goes to the plant price difference, with reason "20" or "30".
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

			addExecuteLog("库存累计数量是0", 10,
					stockLogInfomationshort, thePlantMaterialID);

		} else {
			BigDecimal logDiff = priceDiff;
			// Unit price after this period's accumulated differences, rounded to 2 places. For
			// example, stock money 100, quantity 10 and accumulated change -150 give (100 - 150) /
			// 10 = -5.00, which takes the negative-price path.
			BigDecimal stockPrice = stockOfMoney
					.add(lastPlantMaterialID.sumChangeMoney).divide(stockOfQty,
							2, RoundingMode.HALF_UP);
			if (stockPrice.compareTo(BigDecimal.ZERO) < 0) {
				addExecuteLog("该物料计算过程中出现负价格，请检查！",
						20, stockLogInfomationshort,
						thePlantMaterialID);

				if (fallbackOnNegative
						&& !lastPlantMaterialID.isNegPrice) {
					// 价格为负时,依次取入库价、期末库存价、上次采购价中大于0的价格
					BigDecimal price = BigDecimal.ZERO;
					BigDecimal inPrice = BigDecimal.ZERO;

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
						// The returned difference moves stock value to price * quantity. For
						// example, price 4, quantity 10 and stock money 100 give -60. With an
						// accumulated change of -150, logDiff is -150 - (-60) = -90, the part
						// recorded as a plant price difference.
						retDiffMoney = price.multiply(stockOfQty).subtract(
								thePlantMaterialID.stockMoney);
						logDiff = retDiffMoney.subtract(
								lastPlantMaterialID.sumChangeMoney).negate();
					}
				} else {
					retDiffMoney = BigDecimal.ZERO;
				}
				
				addPlantPriceDiff(
						warningShort, logDiff, salesOrderDocNum,
						thePlantMaterialID, "30");
				// Once set, later calls for the same key take the zero branch at the top and
				// return zero, so the fallback price is applied at most once per key.
				lastPlantMaterialID.isNegPrice = true;
				
				
			}
		}

		return retDiffMoney;
	}

	/**
	 * Compares after erpDecimalRound, so amounts below the rounding precision count as zero.
	 */
	private boolean isNonZero(BigDecimal money) throws Throwable {
		return erpDecimalRound(money).compareTo(BigDecimal.ZERO) != 0;
	}

	private List<BigDecimal> buildDecimalList(BigDecimal totalCost,
			List<RefParameter<BigDecimal>> valueList,
			List<RefParameter<BigDecimal>> equvalentList) throws Throwable {

		// Spreads totalCost over valueList and copies the first 80 results into a zeroed list. The
		// distribution must return at least 80 entries.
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

		// Returns the same 80-entry list that buildDecimalList builds.
		return defaultList;
	}
	

}
