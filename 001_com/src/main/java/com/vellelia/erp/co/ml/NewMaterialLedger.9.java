package com.vellelia.erp.co.ml;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_CostingRunDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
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
import java.util.Map;

public class NewMaterialLedger extends EntityContextAction {

	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>(); // 差异结构体Map
	private List<CO_MaterialLedger> ledgers = new ArrayList<CO_MaterialLedger>();
	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();
	BusinessLockManagement lockManagement = null;
	private HashMap<String, MaterialInf> materialInfMap = new HashMap<String, MaterialInf>();
	/**
	 * Precision used for intermediate divisions. It is static, so every instance uses the same
	 * value.
	 */
	private static int scale = 8;
	/**
	 * Ledger details keyed by a PlantMaterialID UUID plus suffixes such as "-EE-_-MS" and
	 * "-ZZ-_-MS".
	 */
	private HashMap<String, ECO_MaterialLedgerDtl> dtlByKey = new HashMap<String, ECO_MaterialLedgerDtl>();
	EntityContextAction contextAction = null;

	class MLCRF {
		private BigDecimal diffMoneySum = BigDecimal.ZERO;
		private BigDecimal stChangeTotal = BigDecimal.ZERO;
		private BigDecimal msChangeTotal = BigDecimal.ZERO;

		/**
		 * Each amount is rounded to 2 decimals before it is added, so the sums match the total of
		 * the posted detail lines rather than a rounded grand total. Returns the same instance, so
		 * putting it back into the map stores the same object.
		 */
		public MLCRF accumulate(DiffStructure ds) {
			this.diffMoneySum = this.diffMoneySum.add(erpDecimalRound(ds.diffMoney));
			this.stChangeTotal = this.stChangeTotal.add(erpDecimalRound(ds.stChangeMoney));
			this.msChangeTotal = this.msChangeTotal.add(erpDecimalRound(ds.msChangeMoney));
			return this;
		}
	}

	/**
	 * Adds the incoming amounts and all 80 cost slots into the first matching entry that has not
	 * been read, and changes that list element in place. Quantity is added only when merge is set.
	 * Both cost lists must hold at least 80 values.
	 */
	private DiffStructure mergeDiffStructure(List<DiffStructure> diffStructureList, DiffStructure diffStructure,
			boolean merge, boolean compareStepAll) {
		DiffStructure ds = diffStructure;
		int index = indexOfMatching(diffStructureList, diffStructure, compareStepAll);
		// Only the first match is checked. If it is already read, the incoming structure is
		// appended as a new entry even when a later unread match exists.
		if (-1 != index && diffStructureList.get(index).isReaded != true) {
			ds = diffStructureList.get(index);
			ds.diffMoney = ds.diffMoney.add(diffStructure.diffMoney);
			ds.stChangeMoney = ds.stChangeMoney.add(diffStructure.stChangeMoney);
			ds.msChangeMoney = ds.msChangeMoney.add(diffStructure.msChangeMoney);
			List<BigDecimal> allCompTotalCostLis1 = ds.allCompTotalCostList;
			List<BigDecimal> allCompTotalCostLis2 = diffStructure.allCompTotalCostList;
			for (int i = 0; i < 80; i++) {
				allCompTotalCostLis1.set(i, allCompTotalCostLis1.get(i).add(allCompTotalCostLis2.get(i)));
			}
			if (merge) {
				ds.quantity = ds.quantity.add(diffStructure.quantity);
			}
		} else {
			// The caller's object itself goes into the list, so any later merge into this entry
			// also changes that object.
			diffStructureList.add(diffStructure);
		}
		return ds;
	}

	/**
	 * With compareStepAll the key includes productID. Without it, productID is left out and the
	 * display plant, material and version and isJoinProduct are compared instead. Fields are
	 * compared with equals on the list element, so a null key field there throws.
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
	 * Splits off a share of the remaining cost in proportion to quality against the remaining
	 * quantity, and keeps both totals on the reference holders so the next call works on what is
	 * left. With a cost of 100 and a quantity of 3, taking 1 gives 33.33333333 at scale 8 and
	 * leaves 66.66666667 for 2. The last taker gets the whole remainder, so the parts always add
	 * up to the starting cost.
	 */
	public BigDecimal splitMoney(RefParameter<BigDecimal> allCompTotalCost,
			RefParameter<BigDecimal> allCompTotalQuantity, BigDecimal quality) {
		BigDecimal quantityTotal = allCompTotalQuantity.getValue();
		// When the remaining quantity is zero, whatever cost is left goes to this caller and both
		// totals are reset, which also avoids a division by zero.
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
	 * Works the same way but scales by the bill head: with a cost of 120, a remaining quantity of
	 * 10, billHeadBaseQty 4, qty 3 and billHeadQty 6, it gives 120*4/10 = 48, then 48*3/6 = 24.
	 * That leaves 96 and 6. A billHeadQty of zero throws an ArithmeticException.
	 */
	public BigDecimal splitJoinProductMoney(RefParameter<BigDecimal> allCompTotalCost,
			RefParameter<BigDecimal> allCompTotalQuantity, BigDecimal billHeadBaseQty, BigDecimal qty,
			BigDecimal billHeadQty) {
		BigDecimal quantityTotal = allCompTotalQuantity.getValue();
		// Once the remaining quantity is at or below the base quantity, this caller takes the
		// whole remaining cost, so nothing is left over from rounding.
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
	 * A null value gives zero. Ties are rounded away from zero: 1.005 becomes 1.01 and -1.005
	 * becomes -1.01.
	 */
	public static BigDecimal erpDecimalRound(BigDecimal value) {
		BigDecimal result = BigDecimal.ZERO;
		if (value != null) {
			result = value.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		return result;
	}

	private void processPlantMaterials(int costingRunID, List<PlantMaterialID> plantMaterials,
			List<DiffStructure> diffStructures) throws Throwable {
		for (PlantMaterialID plantMaterial : plantMaterials) {
			Long plantID = plantMaterial.plantID;
			Long materialID = plantMaterial.materialID;
			Long valuationTypeID = plantMaterial.ValuationTypeID;
			Long wbsID = plantMaterial.wbsID;
			// Plant-material level ledgers carry no sales order document number and no special
			// identity.
			generateDiffLedgers(costingRunID, plantMaterials, diffStructures, plantID, materialID,
					plantMaterial.salesOrderID, plantMaterial.salesOrderItemNumber, "", "", valuationTypeID, wbsID,
					plantMaterial.salesOrderDtlID);
		}
	}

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
			// A VF entry with zero money and zero quantity does not create a BF head on its own.
			// It is posted below only if another entry of the same version created that head.
			if (BigDecimal.ZERO.compareTo(ds.diffMoney) == 0 && BigDecimal.ZERO.compareTo(ds.quantity) == 0)
				continue;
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
		// Only VF, VU and VL entries are posted. Any other category is dropped.
		for (DiffStructure ds : diffList) {
			if (ds.orgProcessCategory.equalsIgnoreCase("VF") == true) {
				Long versionID = ds.versionID;
				if (mlBFs.containsKey(versionID)) {
					CO_MaterialLedger mlBF = mlBFs.get(versionID);
					MLCRF mLCrf = ccrfMap.get("BF" + "-" + versionID);
					mLCrf = mLCrf.accumulate(ds);
					ccrfMap.put("BF" + "-" + versionID, mLCrf);
					createDiffDtl(mlBF, ds, plantID, materialID, valuationTypeID);
					// costListSumMap collects the negated total of every posted cost structure. It
					// is flipped back to positive before it is saved on the summary line.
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
		// Each version gets its own BF head and its own accumulator under the key "BF-" plus
		// versionID, and one summary ZU/BF line with the accumulated rounded difference.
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
		// The BU and BL heads are always created, but they are kept in ledgers only when at least
		// one detail was posted to them.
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
	 * Keeps only the 2-decimal diffMoney on the structure and moves the cut-off remainder into the
	 * EE and ZZ lines of both the leading (target) key and the source key. For 10.126 the stored
	 * value is 10.13 and -0.004 is added to each of those lines. Wherever an EE line exists, a ZZ
	 * line with the same key must exist too, or this throws a NullPointerException.
	 */
	private void adjustPriceDifference(DiffStructure structure) throws Throwable {
		String tgtKey = PlantMaterialID.getUUID(structure.tgtPlantID, structure.tgtMaterialID,
				structure.parentValuationTypeID, structure.parentWbsID, structure.parentSalesOrderID,
				structure.parentSalesOrderItemNumber, structure.parentSalesOrderDtlID);
		BigDecimal originalMoney = structure.diffMoney;
		BigDecimal roundedMoney = erpDecimalRound(structure.diffMoney);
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

			createLogDetail(structure.fiscalYearPeriod, structure.srcPlantID, structure.srcMaterialID,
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
			createLogDetail(structure.fiscalYearPeriod, structure.srcPlantID, structure.srcMaterialID,
					structure.valuationTypeID, structure.wbsID, structure.SalesOrderID, structure.salesOrderDtlID,
					structure.SalesOrderItemNumber, roundedMoney, "MS",
					structure.SpecialIdentity, null, "20");
		}
	}

	// 后40项与前40项对应，均减去同一组成本
	private void subtractCostList(List<BigDecimal> refDst, List<BigDecimal> constDst) throws Throwable {
		// For example, a value of 5 in constDst slot 3 lowers both refDst slot 3 and refDst slot
		// 43 by 5.
		for (int i = 0; i < 80; i++) {
			int target = i;
			if (i >= 40) {
				target = i - 40;
			}
			refDst.set(i, refDst.get(i).add(constDst.get(target).negate()));
		}
	}

	private void negateCostList(List<BigDecimal> costList) throws Throwable {
		for (int i = 0; i < 80; i++) {
			costList.set(i, costList.get(i).negate());
		}
	}

	private List<BigDecimal> createZeroCostList() throws Throwable {
		List<BigDecimal> costList = new ArrayList<BigDecimal>();
		for (int i = 0; i < 80; i++) {
			costList.add(i, BigDecimal.ZERO);
		}
		return costList;
	}

	private ECO_MaterialLedgerDtl createDiffDtl(CO_MaterialLedger mlDiffHead, DiffStructure ds, Long plantID,
			Long materialID, Long valuationTypeID) throws Throwable {
		ECO_MaterialLedgerDtl mLDtl = NewMaterialLedgerIntegration.genMaterialDiffDtl(this, mlDiffHead, ds);
		mLDtl.setProductionPlantID(plantID);
		mLDtl.setProductionMaterialID(materialID);
		mLDtl.setParentValuationTypeID(valuationTypeID);
		mLDtl.setNotes(ds.Notes);
		// The generated price difference is posted with its sign reversed.
		mLDtl.setPriceDifference(mLDtl.getPriceDifference().negate());
		// A W2 line is stored with processCategoryAlt "_" and settle type W2. Every other line
		// keeps its category and is settled as MO.
		if (ds.processCategoryAlt.equalsIgnoreCase("W2")) {
			mLDtl.setProcessCategoryAlt("_");
			mLDtl.setSettleItemType("W2");
		} else {
			mLDtl.setProcessCategoryAlt(ds.processCategoryAlt);
			mLDtl.setSettleItemType("MO");
		}
		return mLDtl;
	}

	private void fillSalesOrderInfo(ECO_MaterialLedgerDtl dtl, Long salesOrderID, int salesOrderItemNumber,
			String salesOrderDocNum, String specialIdentity, Long wbsID, Long salesOrderDtlID) throws Throwable {
		dtl.setSalesOrderDocNum(salesOrderDocNum);
		dtl.setSalesOrderID(salesOrderID);
		dtl.setSalesOrderItemNumber(salesOrderItemNumber);
		dtl.setSpecialIdentity(specialIdentity);
		dtl.setWBSElementID(wbsID);
		dtl.setSalesOrderDtlID(salesOrderDtlID);
	}

	public Long[] getPlantIDs(Long costingRunID) throws Throwable {
		CO_CostingRun costingRun = CO_CostingRun.load(getMidContext(), costingRunID);
		Long[] plantIDS = null;
		// Throws when the run cannot be loaded or has no detail list. An empty list gives an empty
		// array.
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
}
