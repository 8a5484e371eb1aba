package com.vellelia.erp.co.ml;

import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.co.ml.graph.GraphAllocatePlantInfo;
import com.vellelia.erp.co.ml.graph.GraphNode;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.struct.ByOrderProduceInfo;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NewMaterialLedger extends EntityContextAction {

	/**
	 * Keyed by PlantMaterialID UUID. Only nodes present here are allocated by allocateNodeDiff.
	 */
	public HashMap<String, ByOrderProduceInfo> materialHadByOrderProduceInfos = new HashMap<String, ByOrderProduceInfo>();
	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>();
	private HashMap<String, List<DiffStructure>> byOrderDiffs = new HashMap<String, List<DiffStructure>>();
	BusinessLockManagement lockManager = null;
	private static int scale = 8;
	EntityContextAction contextAction = null;
	private int circleCount;
	private boolean ignoreStockAdjust = false;
	/**
	 * Keyed as key + "-" + "ST" or "MS"; a later row under the same key replaces the earlier
	 * entry.
	 */
	private HashMap<String, ECO_MLCRF> crfByKey = new HashMap<String, ECO_MLCRF>();
	private HashMap<String, PlantMaterialID> circlePlantMaterialIDMap = new HashMap<String, PlantMaterialID>();

	/**
	 * Returns false without allocating when the node has no by-order produce info. It returns true
	 * when there is no difference left, the cycle limit is hit, or the node has no outgoing use.
	 * Otherwise the value says whether the money was settled before the residual step.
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

		// The first PlantMaterialID registered under a UUID is kept; later calls do not replace
		// it.
		if (!this.circlePlantMaterialIDMap.containsKey(nodeUUID)) {
			this.circlePlantMaterialIDMap.put(nodeUUID, allocateNodeID.plantMaterialID);
		}

		if (this.materialHadByOrderProduceInfos.containsKey(nodeUUID)) {
			ByOrderProduceInfo tempByOrderInfo = this.materialHadByOrderProduceInfos.get(nodeUUID);

			List<DiffStructure> curSrcDiffs = takeMatchingDiffs(inputDiffs, outputDiffs, IsMS, allocateNodeID.plantMaterialID);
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

				// Slots 0 to 79 are read, so every allCompTotalCostList and the zero list must
				// hold at least 80 entries, or get throws IndexOutOfBoundsException.
				for (int i = 0; i < 80; i++) {
					structureTempSTHighList.set(i, structureTempSTHighList.get(i).add(curSurDiff.allCompTotalCostList.get(i)));
				}
			}
			copyStockInfo(tempByOrderInfo, allocateNodeID.plantMaterialID);

			// 修改进度成本信息后 重新计算差异
			BigDecimal quantityChg = BigDecimal.ZERO;
			// Stock adjustment is skipped for MS and when ignoreStockAdjust is set.
			if (!ignoreStockAdjust && !IsMS) {
				BigDecimal tCompleteQTY = reCalQty.add(SubAdjustQtyTota); // 投料结算主产品重新计算出来的（投料产品已结算出来的数量变化）+
																			// 投料产品（含特殊交货中间投料产品）期末库存调整数量
				BigDecimal curStockQTY = allocateNodeID.plantMaterialID.stockQuantity;
				// The zero check on tCompleteQTY guards the divide: a negative stock lets
				// tCompleteQTY exceed it while being zero. Example: SubAdjustMoneyTota 100,
				// tCompleteQTY 10, stock 6 gives 100 × 4 / 10 = 40.00, posted as a plant price
				// difference and taken off structureDiffMoney.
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

			if (structureDiffMoney.compareTo(BigDecimal.ZERO) == 0) { // 没有差异不继续分摊
				return true;
			}

			// Type code 20 is used for MS and 30 for ST.
			BigDecimal currMoney = this.processStockChange(allocateNodeID.plantMaterialID, structureDiffMoney,
					IsMS ? 20 : 30, processCount, keyTag);
			if (currMoney.compareTo(BigDecimal.ZERO) == 0) { // 处理完期末库存的变更金额后，没有差异不继续分摊
				return true;
			}

			BigDecimal remainDifferenceCost = currMoney;
			allocateNodeID.plantMaterialID.addMLMoney(remainDifferenceCost, IsMS, 3);

			// Once the node's cycle count reaches the limit, the whole remainder is booked as
			// unassigned with reason "20" and allocation stops.
			if (allocateNodeID.plantMaterialID.circleCount >= this.circleCount) { // 超过循环最大次数，
				String description = "该循环组中在分摊计算过程中超过了最大循环次数:" + this.circleCount + " 本次分摊差异:"
						+ erpDecimalRound(remainDifferenceCost) + ",做为未分配差异处理";
				createLogDetail(description, 10, 30, allocateNodeID.plantMaterialID);
				this.addPriceDiffLedger(processCount, nodePlantID, nodeMaterialID, nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderDtlID,
						nodeSalesOrderItemNumber, remainDifferenceCost, keyTag, "", allocateNodeID.plantMaterialID, "20");
				return true;
			} else { // 循环组未超过最大循环次数 继续分摊
				allocateNodeID.plantMaterialID.lastSpliteMoney = remainDifferenceCost;
				// A sales order with a positive item wins over WBS. Both IDs are unboxed here, so
				// a null would throw NullPointerException.
				String sourceKeyTag = "_";
				if (nodeSalesOrderID > 0 && nodeSalesOrderItemNumber > 0) {
					sourceKeyTag = "E";
				}
				else if (nodeWBSID > 0) {
					sourceKeyTag = "Q";
				}
				
				// These holders are shared by every split below, so an update made during one
				// split carries over to the next target.
				RefParameter<BigDecimal> RefSplitMoney = new RefParameter<BigDecimal>(remainDifferenceCost);
				RefParameter<BigDecimal> RefSplitQty = new RefParameter<BigDecimal>(allocateNodeID.plantMaterialID.stockQuantity);
				List<RefParameter<BigDecimal>> RefSTList = new ArrayList<>(); // 记录本次分摊但是没有分配的金额
				List<RefParameter<BigDecimal>> RefSTQuantity = new ArrayList<>(); // 保存上层分摊模块的数量和重新计算出来的数量之和

				// One holder per slot. Every quantity slot starts at the node's full stock
				// quantity.
				for (int i = 0; i < 80; i++) {
					RefSTList.add(i, new RefParameter<BigDecimal>(structureTempSTHighList.get(i)));
					RefSTQuantity.add(i, new RefParameter<BigDecimal>(allocateNodeID.plantMaterialID.stockQuantity));
				}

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

				// Order matters: by-order diffs come first, then structure diffs, WIP (valuation
				// type 0 only), VU, VL, then the UP kinds VK, VP, V+, VA, VKA, VEAU. Each later
				// step runs only while IsCircleEnoughMoney is false. The remainder goes to
				// allocateMaterialDiff.
				if (this.byOrderDiffs.containsKey(nodeUUID)) {
					HashMap<String, BigDecimal> JoinProductPriceMap = new HashMap<String, BigDecimal>();

					for (DiffStructure byOrderDiff : this.byOrderDiffs.get(nodeUUID)) {
						// 联产品的投料成本是跟着主产品走的
						String joinProductUUID = PlantMaterialID.getJoinProductUUID(byOrderDiff.displanyPlantID,
								byOrderDiff.displayMaterialID, byOrderDiff.displayVersionID);

						Long tgtMaterialID = byOrderDiff.tgtMaterialID;
						// Non-positive parent sales order values become 0 so they match the graph
						// lookup keys.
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

						// A graph edge with zero quantity is skipped. A missing edge still takes
						// part.
						if (curTaskInfo == null || curTaskInfo.quantity.compareTo(BigDecimal.ZERO) != 0) {

							BigDecimal tDiffMoney = RefSplitMoney.getValue();
							// The by-order quantity has the opposite sign to the input quantity
							// used for splitting.
							BigDecimal inputQty = byOrderDiff.quantity.negate();
							List<BigDecimal> curSTtubList = new ArrayList<>();

							BigDecimal currProductPriceHigh = BigDecimal.ZERO;

							// The first join product with a given join UUID is split from the
							// remaining money. Later ones with the same UUID reuse that amount and
							// skip splitMoney. The map is filled only for a non-zero share, so a
							// zero share lets the next one split again.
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
							IsCircleEnoughMoney = isCircleSettled(tDiffMoney, currProductPriceHigh,
									allocateNodeID.plantMaterialID, inputQty);
							// 产品进度对象的一次分摊为一个分摊比例即可（不用每次都分摊,最后一次可以不分摊）
							if (IsCircleEnoughMoney && !byOrderDiff.isJoinProduct) {
								break;
							}
						}
					}
				}

				if (this.diffStructureMap.containsKey(key)) {
					for (DiffStructure t_src_diff : this.diffStructureMap.get(key)) {
						this.mergeDiffStructure(needCalDiffStructures, t_src_diff, false, true);
					}
				}

				// WIP differences are settled only for nodes without a valuation type. A null type
				// would throw here.
				if (nodeValuationTypeID.equals(0L)) {
					settleWipDifferences(nodePlantID, processCount, nodeMaterialID, IsMS, outputDiffs, needCalDiffStructures,
							nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderDtlID, nodeSalesOrderItemNumber, RefSTList, RefSTQuantity);
				}
				
				GraphAllocatePlantInfo taskInfo;
				if (!IsCircleEnoughMoney) {
					for (Iterator iterator = graph.getInfo(nodePlantID, nodeMaterialID, "VU",
							nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderItemNumber, nodeSalesOrderDtlID)
							.iterator(); iterator.hasNext();) {
						taskInfo = (GraphAllocatePlantInfo) iterator.next();
						BigDecimal reallocateQty = BigDecimal.ZERO;
						// Loop edges are split with quantity zero rather than their graph weight.
						if (!taskInfo.isLoop) {
							reallocateQty = (BigDecimal) graph.hsGraphRight.get(taskInfo);
						}

						BigDecimal tDiffMoney = RefSplitMoney.getValue();

						BigDecimal RefSpliteMoney = this.splitMoney(RefSplitMoney, RefSplitQty, reallocateQty);

						// 本次分摊按分摊比例分摊本次分摊的金额，并保存
						List<BigDecimal> currSTtubList = buildDecimalList(RefSpliteMoney, RefSTList, RefSTQuantity);

						RefsumEquivalentSG.setValue(RefsumEquivalentSG.getValue().add(RefSpliteMoney));
						// The running quantity total adds taskInfo.quantity, not the reallocateQty
						// used for the split.
						RefsumSGQty.setValue(RefsumSGQty.getValue().add(taskInfo.quantity));

						if (this.isNonZero(RefSpliteMoney)) { // 本次有需要分摊的差异金额

							// Only the sales order ID is normalised; the other target fields go
							// into the key as they are.
							String toKey = PlantMaterialID.getUUID(taskInfo.toPlantID, taskInfo.toMaterialID,
									taskInfo.toValuationTypeID, taskInfo.toWBSID, this.zeroIfNonPositive(taskInfo.toSalesOrderID),
									taskInfo.toSalesOrderItemNumber, taskInfo.toSalesOrderDtlID);
							MaterialInf toInf = getMaterialInf(toKey, taskInfo.toPlantID, taskInfo.toMaterialID);

							// When the target is invalid, the share is booked as the node's own
							// price difference with the returned reason, and no DiffStructure is
							// passed on.
							if (isUnassignedDiff(0, taskInfo.toPlantID, toKey, toInf)) { // 检测当前差异的有效性
								String reason = getUnassignedReason(0, taskInfo.toPlantID, toKey, toInf);
								this.addPriceDiffLedger(processCount, nodePlantID, nodeMaterialID,
										nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderDtlID,
										nodeSalesOrderItemNumber, RefSpliteMoney, keyTag,
										sourceKeyTag, allocateNodeID.plantMaterialID, reason);
								
							}
							else { // 有分摊差异去向
								String differenceType = "VU";
								DiffStructure curDiff = DiffStructure.newAllotePlantDiff(nodePlantID, taskInfo.toPlantID, nodeMaterialID,
										taskInfo.toMaterialID, RefSpliteMoney, nodeValuationTypeID,
										taskInfo.toValuationTypeID, nodeWBSID, taskInfo.toWBSID, processCount,
										nodeSalesOrderID, taskInfo.toSalesOrderID, nodeSalesOrderItemNumber,
										taskInfo.toSalesOrderItemNumber, nodeSalesOrderDtlID, taskInfo.toSalesOrderDtlID,
										differenceType);
								
								// 保存本次投料产品的分摊比例
								curDiff.allCompTotalCostList = currSTtubList; 
								
								// The amount is recorded as MS or ST change money depending on the
								// pass.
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

				if (!IsCircleEnoughMoney) {
					for (Iterator iterator = graph.getInfo(nodePlantID, nodeMaterialID, "VL",
							nodeValuationTypeID, nodeWBSID, nodeSalesOrderID, nodeSalesOrderItemNumber, nodeSalesOrderDtlID)
							.iterator(); iterator.hasNext();) {
						taskInfo = (GraphAllocatePlantInfo) iterator.next();
						BigDecimal reallocateQty = BigDecimal.ZERO;
						if (!taskInfo.isLoop) {
							reallocateQty = (BigDecimal) graph.hsGraphRight.get(taskInfo);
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

				// The leftover is spread over stock net of out quantity, unlike the early return
				// above, which uses the full stock quantity.
				BigDecimal currStockQTY = allocateNodeID.plantMaterialID.stockQuantity
						.subtract(allocateNodeID.plantMaterialID.outQuantity);
				allocateMaterialDiff(allocateNodeID.plantMaterialID, RefSplitMoney, currStockQTY, processCount,
						outputDiffs, RefSTList, RefSTQuantity, IsMS, keyTag, sourceKeyTag);
			}
		}
		return IsCircleEnoughMoney;
	}

	/**
	 * Always creates a new price difference row and never reuses one.
	 */
	private void savePriceDiff(CO_MaterialLedger standardCurrMLData, BigDecimal diffMoney, boolean IsMS, String key) throws Throwable {
		 savePriceDiffWithReuse(standardCurrMLData, diffMoney, IsMS, key, false);
	}

	/**
	 * With reuseOnly and an existing "key-MS"/"key-ST" entry, that row is overwritten. Otherwise a
	 * new row is added. A null ledger or one without detail rows writes nothing.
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

		// New rows always attach to the last detail row of the ledger.
		ECO_MaterialLedgerDtl tData = (ECO_MaterialLedgerDtl) standardCurrMLData.eco_materialLedgerDtls().get(ledgerSize - 1);

		ECO_MLCRF currMLCRF = null;
		String type = IsMS ? "MS" : "ST";
		String uuid = key + "-" + type;
		if (reuseOnly && this.crfByKey.containsKey(uuid)) {
			currMLCRF = this.crfByKey.get(uuid);
		} else {
			currMLCRF = standardCurrMLData.newECO_MLCRF();
		}

		currMLCRF.setMLBillDtlID(tData.getOID());
		currMLCRF.setMLRowNo(tData.getMLDtlRowNo());
		// Stored at the class scale of 8 with half-up rounding.
		currMLCRF.valueByColumnName("PriceDifference", diffMoney, scale, RoundingMode.HALF_UP);
		currMLCRF.setPriceDiffType(type);

		// The map keeps the latest row per key and type. Earlier rows stay in the ledger but leave
		// the map.
		this.crfByKey.put(key + "-" + currMLCRF.getPriceDiffType(), currMLCRF);
	}

	/**
	 * Writes one ST row and one MS row from the accumulated totals, each rounded through
	 * erpDecimalRound.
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

		ECO_MaterialLedgerDtl tData = (ECO_MaterialLedgerDtl) standardCurrMLData.eco_materialLedgerDtls().get(ledgerSize - 1);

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
	 * Writes the ST and MS change money negated. A stChangeMoney of 12.5 becomes a row of -12.5,
	 * the opposite sign to saveMLCRFDiffs.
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

		ECO_MaterialLedgerDtl tData = (ECO_MaterialLedgerDtl) standardCurrMLData.eco_materialLedgerDtls().get(ledgerSize - 1);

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
	 * Each amount is rounded before it is added, so a total is the sum of rounded parts and can
	 * differ from rounding the raw sum.
	 */
	class MLCRF {
		private BigDecimal diffMoneySum = BigDecimal.ZERO;
		private BigDecimal stChangeTotal = BigDecimal.ZERO;
		private BigDecimal msChangeTotal = BigDecimal.ZERO;

		public MLCRF accumulate(DiffStructure data) {
			diffMoneySum = diffMoneySum.add(NewMaterialLedger.erpDecimalRound(data.diffMoney));
			stChangeTotal = stChangeTotal.add(NewMaterialLedger.erpDecimalRound(data.stChangeMoney));
			msChangeTotal = msChangeTotal.add(NewMaterialLedger.erpDecimalRound(data.msChangeMoney));
			return this;
		}
	}
}
