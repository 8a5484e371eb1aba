/*
 * Builds a settlement-difference cost-component record for a production order with co-products,
 * and saves it in one call. Voucher amounts posted to the order header since the last settlement
 * are spread into 20 component columns on a main row and a sub-cost row. Each material amount is
 * spread by its estimate where one is found; otherwise it goes to a column the formula maps it to.
 * Those rows are then split among the co-product BOM items by equivalence numbers, and the main
 * product keeps what the others did not take. The plant and estimate-cache fields are set during
 * the call and read by later helpers.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.billentity.CO_OrderSettlementDiffCostCompStruct;
import com.vellelia.erp.billentity.ECO_MatEstimateCCSDtl;
import com.vellelia.erp.billentity.ECO_OrderSettleDiffCostComp;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.co.Constant4ML;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class CostCompForSettleUtil {
	private int fiscalYear;
	private int fiscalPeriod;
	private Long plantID;
	/**
	 * Packed as year*1000+period; year 5, period 12 gives 5012, so values order by year then
	 * period, matching the encoding written onto rows in fillSettleDiffCostComp.
	 */
	private int fiscalYearPeriod;
	/**
	 * Latest valid standard estimate per material; null until loadEstimatesByMaterials runs, which
	 * happens only for non-E orders with material rows.
	 */
	private HashMap<Long, ECO_MatEstimateCCSDtl> estimateByMaterial = null;
	private CostComponentStructureFormula formula;

	public CostCompForSettleUtil(int fiscalYear, int fiscalPeriod, CostComponentStructureFormula formula) {
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		this.formula = formula;
		this.fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
	}
	


	/**
	 * bomAmounts maps each co-product BOM OID to the total its main row must reach after rounding,
	 * and settleRelationIDs maps the same OIDs to the relation written on its rows. The sub-cost
	 * row (IsSubCost 1) only receives material-based amounts.
	 */
	public void generateCoProductOrderSettleDiffCostCompStruct(EntityContextAction eco, Long productOrderID,
			Map<Long, BigDecimal> bomAmounts, Map<Long, Long> settleRelationIDs) throws Throwable {
		EPP_ProductionOrder order = EPP_ProductionOrder.load(eco.getMidContext(), productOrderID);
		plantID = order.getPlantID();
		CO_OrderSettlementDiffCostCompStruct costCompStruct = eco
				.newBillEntity(CO_OrderSettlementDiffCostCompStruct.class);
		ECO_OrderSettleDiffCostComp orderSettleDiffCostComp = costCompStruct.newECO_OrderSettleDiffCostComp();
		fillSettleDiffCostComp(eco, order, orderSettleDiffCostComp);
		orderSettleDiffCostComp.setIsSubCost(0);

		ECO_OrderSettleDiffCostComp subOrderSettleDiffCostComp = costCompStruct.newECO_OrderSettleDiffCostComp();
		fillSettleDiffCostComp(eco, order, subOrderSettleDiffCostComp);
		subOrderSettleDiffCostComp.setIsSubCost(1);

		// 是否是库存类型为E的订单
		boolean isSpecialE = false;
		// Special identity E switches estimate lookup from the material cache to an estimate bound
		// to the order's sale order line.
		if (order.getSpecialIdentity().equalsIgnoreCase("E"))
			isSpecialE = true;

		// 先找出上一次结算的会计期间
		Object endIDOfTrueResult = null;
		// The newest earlier settlement voucher that is neither reversed nor a reversal marks the
		// last settled period; with none, the value stays 0, so all periods up to the current one
		// are summed.
		List<ECO_SettleVoucherHead> head4ResList = ECO_SettleVoucherHead.loader(eco.getMidContext())
				.DynOrderID(productOrderID).FiscalYearPeriod("<", fiscalYearPeriod).IsReversed(0)
				// 过滤掉冲销凭证
				.IsReversalDocument(0).orderBy("FiscalYearPeriod").desc().loadList();

		int lastfiscalyearperiod = 0;
		if (!CollectionUtils.isEmpty(head4ResList)) {
			ECO_SettleVoucherHead head4Res = head4ResList.get(0);
			lastfiscalyearperiod = head4Res.getFiscalYearPeriod();
		}
		// Sums header-level (OrderItemID 0) lines of record type 4, excluding DC indicator A, over
		// the open periods, signing money and quantity by Direction, per cost element and
		// material.
		SqlString sql = new SqlString().append("Select ").append("CostElementID").append(",")
				.append("MaterialID").append(",Sum(").append("ItemCOACMoney").append("*")
				.append("Direction").append(") ItemMoney,Sum(").append("Quantity").append("*")
				.append("Direction").append(") Quantity from ").append("ECO_VoucherDtl")
				.append(" Where ").append("OrderID").append("= ").appendPara(productOrderID).append(" and ")
				.append("ItemFiscalYearPeriod").append(" > ").appendPara(lastfiscalyearperiod).append(" and ")
				.append("ItemFiscalYearPeriod").append("<= ").appendPara(fiscalYearPeriod).append(" and ")
				.append("OrderItemID").append(" = ").appendPara(0).append(" and ")
				.append("RecordType").append(" = ").appendPara(4).append(" and ")
				.append("DCIndicator").append("<>").appendPara("A").append(" Group by ")
				.append("CostElementID").append(",").append("MaterialID");
		DataTable dt = eco.getResultSet(sql);
		if (dt != null && dt.size() > 0) {
			if (!isSpecialE) {
				// Built with a leading comma, e.g. ",11,12", which substring(1) drops; rows
				// without a material are left out.
				String materialIDs = "";
				for (int i = 0; i < dt.size(); i++) {
					Long materialID = dt.getLong(i, "MaterialID");
					if (materialID > 0) {
						materialIDs = materialIDs + "," + materialID;
					}
				}
				if (materialIDs.length() > 0) {
					loadEstimatesByMaterials(eco, materialIDs.substring(1));
				}
			}
			for (int j = 0; j < dt.size(); j++) {
				Long costElementID = dt.getLong(j, "CostElementID");
				Long materialID = dt.getLong(j, "MaterialID");

				BigDecimal itemMoney = dt.getNumeric(j, "ItemMoney");
				BigDecimal quantity = dt.getNumeric(j, "Quantity");

				Long componentID = Long.valueOf(0);
				if (materialID > 0) {
					ECO_MatEstimateCCSDtl estimate = null;
					// 按销售订单取估算
					if (isSpecialE) {
						estimate = loadEstimateBySaleOrder(eco, orderSettleDiffCostComp.getSaleOrderSOID(),
								orderSettleDiffCostComp.getSaleOrderDtlOID(), materialID, 0);
					}
					else {
						estimate = getEstimateByMaterial(materialID);
					}

					if (estimate != null) {
						// With an estimate, a non-positive amount makes both quantity and money
						// negative, so -40 with quantity 3 is spread as -3 units and -40.
						if (itemMoney.compareTo(BigDecimal.ZERO) <= 0) {
							quantity = quantity.abs().negate();
							itemMoney = itemMoney.abs().negate();
						}

						distributeByEstimate(estimate, subOrderSettleDiffCostComp, quantity, itemMoney);
						distributeByEstimate(estimate, orderSettleDiffCostComp, quantity, itemMoney);
					} else {
						// Without an estimate, the whole amount goes into the single column mapped
						// from material and cost element, on both rows.
						componentID = formula.GetComponentIDByMaterial(materialID, plantID, costElementID, true);
						addAmountByComponent(subOrderSettleDiffCostComp, componentID, itemMoney);
						addAmountByComponent(orderSettleDiffCostComp, componentID, itemMoney);
					}
				} else {
					// Rows without a material are booked by cost element to the main row only.
					componentID = formula.GetComponentIDByCostEle(costElementID, true);
					addAmountByComponent(orderSettleDiffCostComp, componentID, itemMoney);
				}

			}
		}
		// 获取联产品对应的约当数量
		Long sOID = ECO_SettleMentHead.loader(eco.getMidContext()).DynOrderID(productOrderID).load().getOID();
		// Only OrderItem receivers count: each equivalence number is keyed by the receiving object
		// ID, later looked up by BOM OID, and their sum divides every share.
		List<ECO_SettleMentDtl> dtlList = ECO_SettleMentDtl.loader(eco.getMidContext()).SOID(sOID)
				.orderBy("Sequence").loadList();
		Map<Long, BigDecimal> equivalenceNum = new HashMap<Long, BigDecimal>();
		BigDecimal totalEquiveNum = BigDecimal.ZERO;
		for (ECO_SettleMentDtl dtl : dtlList) {
			if (dtl.getReceiverCategory().equalsIgnoreCase("OrderItem")) {
				equivalenceNum.put(dtl.getDynReceiveCostObjectID(), dtl.getEquivalenceNum());
				totalEquiveNum = totalEquiveNum.add(dtl.getEquivalenceNum());
			}
		}

		// 获取联产品订单的BOM
		List<EPP_ProductionOrder_BOM> boms = EPP_ProductionOrder_BOM.loader(eco.getMidContext()).SOID(productOrderID)
				.IsCoProduct(1).loadList();
		// 获取联产品产出凭证行项
		List<ECO_VoucherDtl> itemDtls = ECO_VoucherDtl.loader(eco.getMidContext()).OrderID(productOrderID)
				.OrderItemID(">", 0L).DCIndicator("L").loadList();

		// 遍历，分摊
		int mainMaterialIndex = 0;
		// 其他联产品的累计总额，最后从主产品中扣除
		BigDecimal[] mainMoney = new BigDecimal[21];
		// Slots 1 to 20 match the component columns, and slot 0 is unused; they collect what
		// co-products took from the main and sub rows.
		BigDecimal[] subMainMoney = new BigDecimal[21];
		for (int i = 1; i < 21; i++) {
			mainMoney[i] = BigDecimal.ZERO;
			subMainMoney[i] = BigDecimal.ZERO;
		}

		// Runs one step past the end: the main product's BOM is skipped when met and handled at i
		// == boms.size(), after every co-product has added to the totals it subtracts.
		for (int i = 0; i <= boms.size(); i++) {
			ECO_OrderSettleDiffCostComp settleDiffCostComp = null;
			EPP_ProductionOrder_BOM subOrderBom = null;
			if (i < boms.size()) {
				subOrderBom = boms.get(i);
				if (subOrderBom.getMaterialID().equals(order.getMaterialID())) {
					mainMaterialIndex = i;
					continue;
				}
			} else {
				// 主产品放到最后处理
				subOrderBom = boms.get(mainMaterialIndex);
			}
			Long bomID = subOrderBom.getOID();
			Long subMainMaterialID = subOrderBom.getMaterialID();
			BigDecimal soEquiNum = equivalenceNum.get(bomID); // 约当数量
			BigDecimal soStartNum = BigDecimal.ZERO;
			if (bomAmounts.containsKey(bomID)) {
				soStartNum = bomAmounts.get(bomID);
			}

			// Items with a zero equivalence number, or with a missing or zero start amount, get no
			// rows and add nothing to the totals.
			if (soEquiNum.compareTo(BigDecimal.ZERO) == 0 || soStartNum == null
					|| soStartNum.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}

			ECO_OrderSettleDiffCostComp nowDiffCostComp = null;
			ECO_OrderSettleDiffCostComp subNowDiffCostComp = null;

			// The main product keeps the original two rows, each column reduced by the
			// co-products' sum; 100.00 with co-products taking 33.33 and 33.33 leaves 33.34.
			if (subOrderBom.getMaterialID().equals(order.getMaterialID())) {
				nowDiffCostComp = orderSettleDiffCostComp;
				subNowDiffCostComp = subOrderSettleDiffCostComp;

				subtractTotals(nowDiffCostComp, mainMoney);
				subtractTotals(subNowDiffCostComp, subMainMoney);
			} else {
				// A co-product gets new rows with its own material; each column becomes its share
				// of the order's value, then the result is rounded to its start amount and added
				// to the totals.
				nowDiffCostComp = costCompStruct.newECO_OrderSettleDiffCostComp();
				fillSettleDiffCostComp(eco, order, nowDiffCostComp);
				nowDiffCostComp.setMaterialID(subMainMaterialID);

				orderSettleDiffCostComp.setIsSubCost(0);

				subNowDiffCostComp = costCompStruct.newECO_OrderSettleDiffCostComp();
				fillSettleDiffCostComp(eco, order, subNowDiffCostComp);
				subNowDiffCostComp.setMaterialID(subMainMaterialID);
				subNowDiffCostComp.setIsSubCost(1);

				// 分摊预算/实际
				distributeAmount(orderSettleDiffCostComp, nowDiffCostComp, soEquiNum, totalEquiveNum);
				distributeAmount(subOrderSettleDiffCostComp, subNowDiffCostComp, soEquiNum, totalEquiveNum);
				// 调整舍差
				adjustRoundingDifference(nowDiffCostComp, subNowDiffCostComp, soStartNum);

				// 累计联产品金额
				accumulateTotals(nowDiffCostComp, mainMoney);
				accumulateTotals(subNowDiffCostComp, subMainMoney);
			}

			// 设置结算关系ID
			Long settleRelationID = settleRelationIDs.get(bomID);
			nowDiffCostComp.setSettleRelationID(settleRelationID);
			subNowDiffCostComp.setSettleRelationID(settleRelationID);

			// 分摊实际发生
			List<ECO_VoucherDtl> dtls = EntityUtil.filter(itemDtls, "OrderItemID", bomID);
			if (dtls != null) {
				for (ECO_VoucherDtl dtl : dtls) {
					// 如果没有预算,则直接加到当期
					ECO_MatEstimateCCSDtl estimate = loadEstimateForVoucher(eco, dtl, 0);
					ECO_MatEstimateCCSDtl subEstimate = loadEstimateForVoucher(eco, dtl, 1);
					// With a main estimate, the line is spread by estimated cost per lot unit, and
					// the leftover goes to the main row's last non-zero column; the sub row gets
					// only its own estimate shares.
					if (estimate != null) {
						BigDecimal money = dtl.getItemMoney();
						BigDecimal perMoney = BigDecimal.ZERO;
						// The line is positive when Direction and the sign of ItemMoney agree (1
						// with >0, or -1 with <0); otherwise both quantity and money are made
						// negative.
						if ((dtl.getDirection() == 1 && dtl.getItemMoney().compareTo(BigDecimal.ZERO) > 0)
								|| (dtl.getDirection() == -1 && (dtl.getItemMoney().compareTo(BigDecimal.ZERO) < 0))) {
							if (subEstimate != null) {
								distributeByEstimate(subEstimate, subNowDiffCostComp, dtl.getQuantity().abs(),
										money.abs());
							}
							perMoney = distributeByEstimate(estimate, nowDiffCostComp, dtl.getQuantity().abs(),
									money.abs());
						} else {
							if (subEstimate != null) {
								distributeByEstimate(subEstimate, subNowDiffCostComp, dtl.getQuantity().abs().negate(),
										money.abs().negate());
							}
							perMoney = distributeByEstimate(estimate, nowDiffCostComp,
									dtl.getQuantity().abs().negate(), money.abs().negate());
						}
						// 求具体行次
						int lineIndex = 1;
						// Column 1 is the default; e.g. if columns 2 and 5 are non-zero after the
						// spread, the leftover is added to column 5.
						String fieldKey = Constant4ML.MLDTLTOTALCOLUMN;
						BigDecimal finalValueTmp = TypeConvertor.toBigDecimal(nowDiffCostComp.valueByFieldKey(fieldKey + lineIndex));
						for (int index = 1; index <= 20; index++) {
							BigDecimal value = TypeConvertor
									.toBigDecimal(nowDiffCostComp.valueByFieldKey(fieldKey + index));
							if (value.compareTo(BigDecimal.ZERO) != 0) {
								finalValueTmp = value;
								lineIndex = index;
							}
						}

						BigDecimal amountTmp = finalValueTmp.add(perMoney);

						nowDiffCostComp.valueByFieldKey(fieldKey + lineIndex, amountTmp);

					} else {
						// Without an estimate, the signed amount goes to the column the formula
						// gives for the row's plant and material.
						if ((dtl.getDirection() == 1 && dtl.getItemMoney().compareTo(BigDecimal.ZERO) > 0)
								|| (dtl.getDirection() == -1 && (dtl.getItemMoney().compareTo(BigDecimal.ZERO) < 0))) {
							addAmountByMaterialNo(nowDiffCostComp, dtl.getItemMoney().abs());
						} else {
							addAmountByMaterialNo(nowDiffCostComp, dtl.getItemMoney().abs().negate());
						}
					} 
				}
			}

		} // end for
		eco.save(costCompStruct);
	}

	/**
	 * Adds to the existing value, so several lines for one material accumulate in that column.
	 */
	private void addAmountByMaterialNo(ECO_OrderSettleDiffCostComp settleDiffCostComp, BigDecimal amount)
			throws Throwable {
		int locationNo = formula.GetIsMaterialNo(settleDiffCostComp.getPlantID(),
				settleDiffCostComp.getMaterialID());
		String fieldKey = Constant4ML.MLDTLTOTALCOLUMN + locationNo;
		// 取出原有值
		amount = TypeConvertor.toBigDecimal(settleDiffCostComp.valueByFieldKey(fieldKey)).add(amount);
		settleDiffCostComp.valueByFieldKey(fieldKey, amount);
	}

	/**
	 * Rebuilds the cache on each call. Rows arrive newest period first and only the first per
	 * material is kept, giving each material its latest valid type 0, non-sub estimate at or
	 * before this period, in this year and plant.
	 */
	private void loadEstimatesByMaterials(EntityContextAction eco, String materialIDs) throws Throwable {
		estimateByMaterial = new HashMap<Long, ECO_MatEstimateCCSDtl>();
		SqlString sql = new SqlString().append("Select * from ").append("ECO_MatEstimateCCSDtl")
				.append(" Where ").append("EstimateType").append(" =").appendPara("0")
				.append(" and ").append("IsValid").append(" = ").appendPara(1).append(" and ")
				.append("IsSubCost").append(" = ").appendPara(0).append(" and ")
				.append("FiscalYear").append(" =").appendPara(fiscalYear).append(" and ")
				.append("FiscalPeriod").append("<=").appendPara(fiscalPeriod).append(" and ")
				.append("PlantID").append(" = ").appendPara(plantID).append(" and ")
				.append("MaterialID").append(" in (")
				.append(SqlStringUtil.genMultiParameters(materialIDs)).append(")").append(" Order by ")
				.append("FiscalPeriod").append(" desc");
		DataTable dt = eco.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return;
		}
		List<ECO_MatEstimateCCSDtl> est = ECO_MatEstimateCCSDtl.parseRowset(eco.getMidContext(), dt);
		for (ECO_MatEstimateCCSDtl es : est) {
			Long oid = es.getMaterialID();
			if (!estimateByMaterial.containsKey(oid)) {
				estimateByMaterial.put(oid, es);
			}
		}
	}

	private ECO_MatEstimateCCSDtl getEstimateByMaterial(Long materialID) {
		ECO_MatEstimateCCSDtl estimateCCSDtl = null;
		if (estimateByMaterial.containsKey(materialID)) {
			estimateCCSDtl = estimateByMaterial.get(materialID);
		}
		return estimateCCSDtl;
	}

	/**
	 * Selects per voucher line: the line's material and item fiscal year, and the newest period
	 * not after its item period. isSubCost picks main (0) or sub (1), and no plant filter is
	 * applied.
	 */
	private ECO_MatEstimateCCSDtl loadEstimateForVoucher(EntityContextAction eco, ECO_VoucherDtl dtl, int isSubCost)
			throws Throwable {
		ECO_MatEstimateCCSDtl myCfMatEstimateHead = null;
		myCfMatEstimateHead = ECO_MatEstimateCCSDtl.loader(eco.getMidContext())
				.EstimateType("0").IsSubCost(isSubCost).IsValid(1).MaterialID(dtl.getMaterialID())
				.FiscalYear(dtl.getItemFiscalYear()).FiscalPeriod("<=", dtl.getItemFiscalPeriod()).orderBy("FiscalPeriod")
				.desc().loadFirst();

		return myCfMatEstimateHead;
	}

	/**
	 * Replaces each target column with source × soEquiNum / totalEquiveNum at 2 decimals, mode 4
	 * being half up; 100.00 × 1 / 3 gives 33.33. Zero source columns become zero.
	 */
	private void distributeAmount(ECO_OrderSettleDiffCostComp sourceComp, ECO_OrderSettleDiffCostComp targetComp,
			BigDecimal soEquiNum, BigDecimal totalEquiveNum) throws Throwable {
		// 分摊
		for (int index = 1; index <= 20; index++) {
			String fieldKey = Constant4ML.MLDTLTOTALCOLUMN + index;
			BigDecimal value = TypeConvertor.toBigDecimal(sourceComp.valueByFieldKey(fieldKey));
			if (value.compareTo(BigDecimal.ZERO) == 0) {
				targetComp.valueByFieldKey(fieldKey, BigDecimal.ZERO);
			} else {
				targetComp.valueByFieldKey(fieldKey, value.multiply(soEquiNum).divide(totalEquiveNum, 2, 4));
			}
		}
	}

	/**
	 * Adds each of the row's 20 columns into the matching slot of the running array.
	 */
	private void accumulateTotals(ECO_OrderSettleDiffCostComp settleDiffCostComp, BigDecimal[] mainMoney)
			throws Throwable {
		// 累计金额
		for (int j = 1; j <= 20; j++) {
			BigDecimal amount = TypeConvertor
					.toBigDecimal(settleDiffCostComp.valueByFieldKey(Constant4ML.MLDTLTOTALCOLUMN + j));
			// 累计
			mainMoney[j] = mainMoney[j].add(amount);
		}
	}

	/**
	 * Replaces each column with itself minus the accumulated co-product amount, leaving the main
	 * product the remainder.
	 */
	private void subtractTotals(ECO_OrderSettleDiffCostComp settleDiffCostComp, BigDecimal[] mainMoney)
			throws Throwable {
		// 主产品金额 = 所有行项 - 累计的 从所有行项对应的成分维度中减去一个主产品的累计金额
		for (int i = 1; i <= 20; i++) {
			String fieldKey = Constant4ML.MLDTLTOTALCOLUMN + i;
			BigDecimal mainMat = TypeConvertor.toBigDecimal(settleDiffCostComp.valueByFieldKey(fieldKey));
			settleDiffCostComp.valueByFieldKey(fieldKey, mainMat.subtract(mainMoney[i]));
		}
	}

	/**
	 * Makes the main row's columns sum to startNum by adding the difference to the last non-zero
	 * column; 33.33 + 33.33 against 66.67 adds 0.01. The sub row gets it only when its value there
	 * equals the main row's.
	 */
	private void adjustRoundingDifference(ECO_OrderSettleDiffCostComp nowDiffCostComp,
			ECO_OrderSettleDiffCostComp subNowDiffCostComp, BigDecimal startNum) throws Throwable {
		// 舍差调整 最后一个成分维度金额在主计量单位和子计量单位都要加上舍差的差值
			BigDecimal totalAmount = BigDecimal.ZERO; // 主计量单位的当期实际发生金额总和
			String lastFieldKey = null;
			for (int k = 1; k <= 20; k++) {
				String fieldKey = Constant4ML.MLDTLTOTALCOLUMN + k;
				BigDecimal amount = TypeConvertor.toBigDecimal(nowDiffCostComp.valueByFieldKey(fieldKey));
				totalAmount = totalAmount.add(amount);
				// 最后一个不为0的成分维度
				if (amount.compareTo(BigDecimal.ZERO) != 0) {
					lastFieldKey = fieldKey;
				}
			}
			if (totalAmount.compareTo(startNum) != 0) {
				BigDecimal totalDiff = startNum.subtract(totalAmount);

				BigDecimal mainMat = TypeConvertor
						.toBigDecimal(nowDiffCostComp.valueByFieldKey(lastFieldKey));
				BigDecimal subMainMat = TypeConvertor
						.toBigDecimal(subNowDiffCostComp.valueByFieldKey(lastFieldKey));
				// 同一个成分维度,主计量和子计量的金额一致时,舍差同时加到主计量和子计量
				if (mainMat.compareTo(subMainMat) == 0) {
					nowDiffCostComp.valueByFieldKey(lastFieldKey, mainMat.add(totalDiff));
					subNowDiffCostComp.valueByFieldKey(lastFieldKey, subMainMat.add(totalDiff));
				} else {
					nowDiffCostComp.valueByFieldKey(lastFieldKey, mainMat.add(totalDiff));
				}
			}
	}

	/**
	 * Only categories 10 and 40 set the order category and dictionary key. Sale order fields are
	 * filled only when the order has a sale order item, which the E-type estimate lookup reads.
	 */
	private void fillSettleDiffCostComp(EntityContextAction eco, EPP_ProductionOrder order,
			ECO_OrderSettleDiffCostComp settleDiffCostComp) throws Throwable {
		if (order.getCategory().equalsIgnoreCase("10")) {
			settleDiffCostComp.setOrderCategory("10");
			settleDiffCostComp.setDynOrderIDItemKey("PP_ProductionOrder__Dic");
		} else if (order.getCategory().equalsIgnoreCase("40")) {
			settleDiffCostComp.setOrderCategory("40");
			settleDiffCostComp.setDynOrderIDItemKey("PI_ProcessOrder__Dic");
		}

		settleDiffCostComp.setDynOrderID(order.getOID());
		settleDiffCostComp.setMaterialID(order.getMaterialID());
		settleDiffCostComp.setFiscalYear(fiscalYear);
		settleDiffCostComp.setFiscalPeriod(fiscalPeriod);
		settleDiffCostComp.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		settleDiffCostComp.setCostingVariantID(order.getActualCostingVariantID());
		if (order.getSaleOrderItemID() > 0) {
			ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(eco.getMidContext(), order.getSaleOrderItemID());
			settleDiffCostComp.setSaleOrderDtlOID(order.getSaleOrderItemID());
			settleDiffCostComp.setSaleOrderSOID(saleOrderDtl.getSOID());
			settleDiffCostComp.setSaleOrderItemRow(saleOrderDtl.getSequence());
		}
		settleDiffCostComp.setPlantID(order.getProductPlantID());
		settleDiffCostComp.setGlobalValuationTypeID(order.getGlobalValuationTypeID());
		settleDiffCostComp.setSpecialIdentity(order.getSpecialIdentity());
		settleDiffCostComp.setWBSElementID(order.getWBSElementID());
	}

	// 按销售订单及行取估算
	private ECO_MatEstimateCCSDtl loadEstimateBySaleOrder(EntityContextAction eco, Long SOID, Long DtlOID, Long materialID, int isSubCost) throws Throwable {
		ECO_MatEstimateCCSDtl myCfMatEstimateHead = null;
		// Takes the valid type B estimate for the sale order, line, material and main or sub flag,
		// with no fiscal period filter.
		myCfMatEstimateHead = ECO_MatEstimateCCSDtl.loader(eco.getMidContext()).EstimateType("B").SaleOrderSOID(SOID).SaleOrderDtlOID(DtlOID).IsSubCost(isSubCost).IsValid(1)
				.MaterialID(materialID).load();
		return myCfMatEstimateHead;
	}

	/**
	 * Adds estimate column × mQty / lot size, at 2 decimals half up, to each column and returns
	 * money minus those shares. An estimate column of 50 for a lot of 10 and 3 units adds 15.00;
	 * with money 40 and no other column, 25.00 is returned.
	 */
	private BigDecimal distributeByEstimate(ECO_MatEstimateCCSDtl estDtl, ECO_OrderSettleDiffCostComp settleDiffCostComp,
			BigDecimal mQty, BigDecimal money) throws Throwable {
		// 按照单项的数量进行分摊,当前批的成分维度金额-（估算成分维度金额/估算批量*当前数量）-（估算成分维度金额/估算批量*当前数量).....
		int size = 21;
		BigDecimal perMoney = money;
		for (int index = 1; index < size; index++) {
			String fieldKey = Constant4ML.MLDTLTOTALCOLUMN + index;
			BigDecimal amount = TypeConvertor.toBigDecimal(settleDiffCostComp.valueByFieldKey(fieldKey));
			BigDecimal amount1 = TypeConvertor.toBigDecimal(estDtl.valueByFieldKey(fieldKey)); // 每个成分维度的账面金额

			BigDecimal lotSize = estDtl.getLotSize();
			BigDecimal perAmount = amount1.multiply(mQty).divide(lotSize, 2, 4); // 除不尽的进行保留位数
			perMoney = perMoney.subtract(perAmount); // 总的分摊金额
			amount = amount.add(perAmount);
			settleDiffCostComp.valueByFieldKey(fieldKey, amount);
		}
		return perMoney;
	}

	/**
	 * Adds to the column the formula assigns to the component, keeping its existing value.
	 */
	private void addAmountByComponent(ECO_OrderSettleDiffCostComp settleDiffCostComp, Long componentID,
			BigDecimal amount) throws Throwable {
		int locationNo = formula.GetLocationNoByComponentID(componentID);
		String fieldKey = Constant4ML.MLDTLTOTALCOLUMN + locationNo;
		// 取出原有值
		amount = TypeConvertor.toBigDecimal(settleDiffCostComp.valueByFieldKey(fieldKey)).add(amount);
		settleDiffCostComp.valueByFieldKey(fieldKey, amount);
	}
}
