package com.vellelia.erp.co.ml;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.struct.ByOrderProduceInfo;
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
import java.util.Hashtable;
import java.util.List;

/**
 * 物料分类账
 */

public class NewMaterialLedger extends EntityContextAction {
	private List<CO_MaterialLedger> ledgers = new ArrayList<CO_MaterialLedger>();
	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();
	BusinessLockManagement lockManager = null;

	/**
	 * Number of slots in each 20-slot segment that receive an amount in distributeAmounts.
	 */
	private int levelCounter = 0;// 拆分层级数
	/**
	 * Static, so every instance shares the 8-digit scale.
	 */
	private static int scale = 8;// 小数位
	/**
	 * Keyed by the row hashes built below, so repeated calls for one key add to a single detail
	 * row.
	 */
	private HashMap<String, ECO_MaterialLedgerDtl> dtlByKey = new HashMap<String, ECO_MaterialLedgerDtl>();
	private HashMap<String, ECO_MLCostStructureDtl> costDtlByKey = new HashMap<String, ECO_MLCostStructureDtl>();

	private List<String> disabledOrgProcessCategories = new ArrayList<String>();// 不按科目拆分的类别
	private boolean isNoChangeSplit = false;
	private HashMap<String, CO_MaterialLedger> ledgerByKey = new HashMap<String, CO_MaterialLedger>();

	Hashtable<String, ECO_CKMLCRWIP> ckmlcrWipTable = new Hashtable<String, ECO_CKMLCRWIP>();

	/**
	 * 按 80 个成本构成位置的比例拆分金额：0-19、20-39、40-59、60-79 各为一段，
	 * 每段按 levelCounter 个位置分摊，最后一个位置取剩余金额
	 */

	private List<RefParameter<BigDecimal>> distributeAmounts(BigDecimal totalMoney, List<RefParameter<BigDecimal>> baseMoneyShareList) throws Throwable {

		BigDecimal prevCostSum = BigDecimal.ZERO;
		BigDecimal prevFixedSum = BigDecimal.ZERO;
		BigDecimal totalCostSum = BigDecimal.ZERO;
		BigDecimal totalTWSum = BigDecimal.ZERO;
		// baseMoneyShareList must hold at least 80 entries. The four 20-slot segment sums become
		// the share bases below.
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
		// A zero prevCostSum leaves all four totals zero, and a zero totalCostSum leaves item3 and
		// item4 zero, so no division by zero happens here.
		if (prevCostSum.compareTo(BigDecimal.ZERO) != 0) {
			item1 = totalMoney;
			// For totalMoney 100, prevCostSum 50 and prevFixedSum 20, item2 = 100 × 20 / 50 = 40.
			// item3 scales totalMoney by totalCostSum over prevCostSum, and item4 scales item3 by
			// totalTWSum over totalCostSum.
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
		// Each 20-slot segment gives its first levelCounter-1 slots a proportional share and puts
		// what is left of the segment total into slot levelCounter, so the segment sums exactly to
		// its item despite rounding. Later slots stay zero. The remainder slot is reached only
		// when levelCounter is 1 to 20; with 0 every slot is zero.
		for (int i = 0; i < 80; i++) {
			BigDecimal value = BigDecimal.ZERO;
			BigDecimal baseQuantity = baseMoneyShareList.get(i).getValue();
			// 前期成本 20
			if (i >= 0 && i <= 19 && temp1 <= levelCounter) {
				// 分摊到最后一个位置取剩余的金额
				if (temp1 == levelCounter) {
					value = item1Remain;
				} else {
					// With levelCounter 2, slot values 30 and 20, and item1 100 over prevCostSum
					// 50, slot 0 gets 100 × 30 / 50 = 60 and slot 1 takes the remaining 40.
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

	private BigDecimal allocateShare(BigDecimal numerator, BigDecimal denominator, BigDecimal quantity) throws Throwable {
		BigDecimal result = BigDecimal.ZERO;
		// A zero numerator returns before dividing. In distributeAmounts an item is nonzero only
		// when its segment sum is nonzero, so this check also keeps the denominator nonzero there.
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
		String hash = "";
		CO_MaterialLedger ledger = null;
		boolean isMS = movementType.equalsIgnoreCase("MS") ? true : false;
		if (obj == null) {
			hash = PlantMaterialID.getUUID(plantID, matID, valuationID, wbsID, SalesOrderHID, SalesOrderDtlSOID, SalesOrderDtlID) + "-" + "VN" + "-" + "_" + "-" + notAsignType;
		} else {
			hash = obj.getUUID() + "-" + "VN" + "-" + "_" + "-" + notAsignType;
		}
		// An existing row only has its amounts increased. ledger stays null on this path, so the
		// method returns null.
		if (dtlByKey.containsKey(hash)) {
			ECO_MaterialLedgerDtl Dtlnew = dtlByKey.get(hash);
			// Stored price differences are always the negation of splitsum.
			Dtlnew.valueByColumnName("PriceDifference", Dtlnew.getPriceDifference().add(splitsum.negate()), scale, RoundingMode.HALF_UP);
			addToCrf(Dtlnew, splitsum.negate(), isMS, hash);
		} else {
			ledger = NewMaterialLedgerIntegration.genMaterialDiff(this, docPurpose, plantID, matID, splitsum.negate(), BigDecimal.ZERO, 0L, movementType, "VN", "_", valuationID, wbsID);
			// The row that genMaterialDiff just appended is the last detail.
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
			// distributeDifference passes "100" when isNoChangeSplit is set, and such rows are
			// marked RN.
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
		Long plantID = obj.plantID;
		Long matID = obj.materialID;
		Long valuationID = obj.ValuationTypeID;
		Long wbsID = obj.wbsID;
		Long SalesOrderHID = obj.salesOrderID;
		int SalesOrderDtlSOID = obj.salesOrderItemNumber;
		Long SalesOrderDtlID = obj.salesOrderDtlID;
		String supplyProfessionalIdentifierKey = "_";
		// A sales order item takes precedence over a WBS element: E, else Q, else "_". These Long
		// IDs are unboxed, so they must not be null.
		if (SalesOrderDtlID > 0) {
			supplyProfessionalIdentifierKey = "E";
		} else if (wbsID > 0) {
			supplyProfessionalIdentifierKey = "Q";
		}

		String hash = "";
		boolean isMS = movementType.equalsIgnoreCase("MS") ? true : false;
		CO_MaterialLedger ledger = null;
		// Unlike the VN key, this key includes movementType, so each movement type gets its own ZN
		// row.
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
			// The voucher is registered only when the row is created. Accumulating into an
			// existing row returns null.
			obj.addMLVoucher(ledger, 6);
		}
		return ledger;
	}

	/**
	 * 按消耗数量把价格差异分配到各科目/成本对象上，差异全部分配完时返回 true
	 */
	private boolean distributeDifference(RefParameter<BigDecimal> oldRefBaseMoney, RefParameter<BigDecimal> refZeroUnitPrice, RefParameter<BigDecimal> readyRefBaseMoney, RefParameter<BigDecimal> readyRefQtyMoney, int docPurpose, Long plantID, Long matID, Long salesOrderID, int salesOrderItemID, Long valuationID, ByOrderProduceInfo costCalcObj, String movementType, String docCategoryCode, String disposition, Long wbsID, Long salesOrderDtlID,
			List<RefParameter<BigDecimal>> amountList, List<RefParameter<BigDecimal>> amountWeightList, PlantMaterialID obj) throws Throwable {
		boolean ret = false;

		boolean isMS = movementType.equalsIgnoreCase("MS") ? true : false;
		BigDecimal beforesplit = oldRefBaseMoney.getValue();

		HashMap<String, BigDecimal> quantityByKey = new HashMap<String, BigDecimal>();
		String saleCtrlKey = buildLedgerKey(docPurpose, plantID, matID, salesOrderID, salesOrderItemID, valuationID, docCategoryCode, disposition, wbsID);
		List<ECO_MaterialLedgerDtl> dtlList = getOrCreateDtlList(saleCtrlKey);
		if (null != dtlList && dtlList.size() > 0) {
			for (ECO_MaterialLedgerDtl dtl : dtlList) {
				// The key suffix depends on disposition and is split back on "_" when a row is
				// created, so the part order here must match the accounts[] indexes below. VA and
				// any other disposition group by account only.
				String keyUUID = "";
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
					quantityByKey.put(hash, dtl.getBaseQuantity().negate().add(quantityByKey.get(hash)));
				} else {
					quantityByKey.put(hash, dtl.getBaseQuantity().negate());
				}
			}
			// Groups come out in HashMap order, which is not defined. The loop stops once
			// isCircleSettled reports the difference distributed, so which groups are reached
			// before that stop is not fixed.
			for (String accountID : quantityByKey.keySet()) {
				BigDecimal qty = quantityByKey.get(accountID);
				// Read before splitMoney, which receives the same holder, so isCircleSettled sees
				// the amount as it stood before this group.
				BigDecimal oldbeforesplit = oldRefBaseMoney.getValue();
				BigDecimal splitsum = splitMoney(oldRefBaseMoney, refZeroUnitPrice, qty);
				// Running totals of money and quantity grow for every group, including groups
				// whose split is zero.
				readyRefBaseMoney.setValue(readyRefBaseMoney.getValue().add(splitsum));
				readyRefQtyMoney.setValue(readyRefQtyMoney.getValue().add(qty));
				if (isNonZero(splitsum)) {
					List<BigDecimal> myList = buildDecimalList(splitsum, amountList, amountWeightList);

					String hash = obj.getUUID() + "-" + "VN" + "-" + disposition + "-" + accountID;
					// 不按科目拆分的类别，汇总到科目 0
					if (disabledOrgProcessCategories.contains(disposition) && !isNoChangeSplit) {
						accountID = "0";
						hash = obj.getUUID() + "-" + "VN" + "-" + disposition + "-" + accountID;
					}

					// An existing row is added to, not replaced. Its price difference, cost
					// components and totals all grow by the negated split.
					if (dtlByKey.containsKey(hash)) {
						ECO_MaterialLedgerDtl Dtlnew = dtlByKey.get(hash);
						Dtlnew.valueByColumnName("PriceDifference", Dtlnew.getPriceDifference().add(splitsum.negate()), scale, RoundingMode.HALF_UP);
						Dtlnew.setTransactionType(movementType);
						accumulateCostComponents(Dtlnew, myList, hash, isMS);
						addToCrf(Dtlnew, splitsum.negate(), isMS, hash);
					} else {
						// This path keys the row by notAsignType "100" without disposition and
						// writes no cost structure.
						if (isNoChangeSplit) {
							addPriceDiffLedger(docPurpose, plantID, matID, valuationID, wbsID, salesOrderID, salesOrderDtlID, salesOrderItemID, splitsum, movementType, "_", obj, "100");
						} else {
							CO_MaterialLedger ledger = NewMaterialLedgerIntegration.genMaterialDiff(this, docPurpose, plantID, matID, splitsum.negate(), BigDecimal.ZERO, 0L, movementType, "VN", disposition, valuationID, wbsID

							);
							String[] accounts = accountID.split("_");
							// The first detail of the new ledger is used here, while the other
							// builders take the last one.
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
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	private void accumulateCostComponents(ECO_MaterialLedgerDtl priceDiffDtl, List<BigDecimal> amountList, String hash2, boolean isMS) throws Throwable {
		ECO_MLCostStructureDtl csdReal = costDtlByKey.get(hash2 + "-" + "_");
		ECO_MLCostStructureDtl csdX = costDtlByKey.get(hash2 + "-" + "X");
		// If the detail or either cached row ("_" or "X") is absent, nothing is accumulated.
		if (priceDiffDtl == null || csdReal == null || csdX == null) {
			return;
		}
		BigDecimal signum = BigDecimal.ONE;
		// VN rows carry amounts with a negative sign, matching the negated price difference.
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
		// Slots 0-19 and 20-39 add into CompTotalCost1-20 and CompFixedCost1-20 of the "_" row,
		// and slots 40-59 and 60-79 into the same columns of the X row. Under MS, slots 40-79 read
		// amountList 0-39, so slot 45 adds amount 5 to CompTotalCost6 on X.
		for (int i = 0; i < 80; i++) {
			int index = i;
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

	private void saveCostStructure(CO_MaterialLedger ledger, List<BigDecimal> amountList, boolean isMS, String hash, boolean update2DB) throws Throwable {
		NewMLCostStructure costStructure = new NewMLCostStructure(this.getMidContext());
		int index = (int) ledger.eco_materialLedgerDtls().size();
		// A ledger with no detail gets no cost structure.
		if (index == 0) {
			return;
		}

		ECO_MaterialLedgerDtl mlDtl = ledger.eco_materialLedgerDtls().get(index - 1);
		mlDtl.getTransactionType();
		BigDecimal signum = BigDecimal.ONE;
		if (mlDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")) {
			signum = signum.negate();
		}

		// E or M is stored as the split money type and forms part of the cache key. MS uses M.
		String percent = "E";
		if (isMS) {
			percent = "M";
		}
		ECO_MLCostStructureDtl csdReal = null;
		String category = "_";
		Object context = null;
		String pathReal = hash + "-" + percent + "-" + category;

		// Rows are reused only when update2DB is set and the key is cached. Otherwise each call
		// generates new rows.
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
		// Columns are set, not added, using the same slot-to-column mapping and MS reuse as
		// accumulateCostComponents.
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
		// The cache key is rebuilt from the values stored on each row.
		costDtlByKey.put(hash + "-" + csdReal.getMLSpliteMoneyType() + "-" + csdReal.getMarklowerlayer(), csdReal);
		costDtlByKey.put(hash + "-" + csdX.getMLSpliteMoneyType() + "-" + csdX.getMarklowerlayer(), csdX);
	}

	private void saveCostStructureDefault(CO_MaterialLedger ledger, List<BigDecimal> amountList, boolean isMS, String hash) throws Throwable {
		saveCostStructure(ledger, amountList, isMS, hash, false);
	}
}
