/*
 * Builds cost-structure rows (ECO_MLCostStructureDtl) that split one material-ledger detail's
 * price difference across the numbered cost components of its plant's cost component structure.
 * Two public entry points, one per value-data type, store the ledger, detail and value data in
 * fields, build an ExecuteCostStructrueUtil for the detail, then choose a posting helper from the
 * detail's process category, source bill key, update-structure category, special stock flag and
 * movement type. Each helper reads the material's upper ("_") and lower ("X") structures by CO key
 * and writes CompTotalCost/CompFixedCost columns of rows it adds to the ledger.
 */
package com.vellelia.erp.co.ml.coststruct;

import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_CostingVariant;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.CO_QuantityStruControl;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CostCompStructrue;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateCCSDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_OrderSettleDiffCostComp;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil.ExecuteCostStructrue;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil.ExecuteCostStructrueList;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-call state in instance fields, so one instance handles one detail at a time; each
 * entry call overwrites the fields it uses before any helper runs.
 */
public class NewMLCostStructure extends EntityContextAction {

	public NewMLCostStructure(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Rebuilt by each entry call for the current detail; the helpers read the KEPH flag, the
	 * material column index, CO keys and structures from it, so it must be set before they run.
	 */
	private ExecuteCostStructrueUtil costStructrueUtil = null;
	private CO_MaterialLedger materialLedger = null;
	/**
	 * getFRLLocationIndex reads valueData when it is not null and falls back to beansValueData
	 * otherwise, which is why the beans entry point clears valueData.
	 */
	private ValueData valueData = null;
	private com.vellelia.erp.basis.integration.voucher.beans.ValueData beansValueData = null;
	private ECO_MaterialLedgerDtl materialLedgerDtl = null; 
	/**
	 * Entry point for the integration ValueData; writes nothing when the detail is null or the
	 * cost structure is not active, and otherwise adds zero or more cost-structure rows to
	 * materialLedger.
	 */
	public void genMLCostStructureDtl(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		this.valueData = valueData;
		this.materialLedger = materialLedger;
		this.materialLedgerDtl = materialLedgerDtl;
		// The fields are assigned before this check, so a null detail still replaces the ledger
		// and value data kept from the previous call.
		if(null == materialLedgerDtl) {
			return;
		}
		// Built from the detail's plant, company code, fiscal period and material key; every
		// helper below reads this field rather than building its own.
		costStructrueUtil = this.newCostStructrueUtil(materialLedgerDtl);
		if (costStructrueUtil.getIsActiveCostStru()) {
			String orgProcessCategory = materialLedgerDtl.getOrgProcessCategory();//原始流程分类（组件标识）
			String orgSrcBillKey = materialLedgerDtl.getOrgSrcBillKey();//原始来源单据标识
			String processCategoryProcess = materialLedgerDtl.getProcessCategoryProcess();
			// The default "_" equals no movement type, so the "511" test below can only pass for
			// ValueDataMSEG input.
			String moveType = "_";
			if (valueData instanceof ValueDataMSEG) {
				moveType = ((ValueDataMSEG) valueData).getMoveInfo().getMoveTypeReferCode();
			}
			String mtlUpdateStructureCategory = materialLedgerDtl.getMtlUpdateStructureCategory(); //更新成本结构分类（组件标识）
			String specialIdentity = materialLedgerDtl.getSpecialIdentity();//特殊库存标识
			// With KEPH on, the categories are tested in order and the first match wins; B+ is
			// checked before the ZZ update category, so a B+ detail never reaches the ZZ branch.
			if (costStructrueUtil.getIsGenKeph()) { // 要生成KePh
				if (orgProcessCategory.equalsIgnoreCase("B+")) { // B+销售
					// For automatic lines the special stock flag is taken from the main line's
					// MSEG instead of the detail; the cast assumes such value data is a
					// ValueDataMSEG.
					if (valueData.getXAuto()) {
						specialIdentity = ((ValueDataMSEG) valueData).getMainValueData().getMSEG().getSpecialIdentity();
					}
					// Either condition goes to addCostsByFlag with isInternalCall true, which also
					// replaces the lower row's material column with the remaining cost; other B+
					// lines are split proportionally by addCostsNoSettle.
					if (specialIdentity.equalsIgnoreCase("K") || moveType.equalsIgnoreCase("511")) { // 特殊库存K或移动类型511
						addCostsByFlag(this.materialLedger, valueData, materialLedgerDtl, true);

					} else {
						addCostsNoSettle(this.materialLedger, valueData, materialLedgerDtl);
					}
				} else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZZ")) { // 调整物料的金额差异
                    if (orgSrcBillKey.equalsIgnoreCase("ChangeMaterialPrice")) {   //change material price
                    	addCostsNoSettle(this.materialLedger, valueData, materialLedgerDtl);
                    }
				} else if (orgProcessCategory.equalsIgnoreCase("VU") || orgProcessCategory.equalsIgnoreCase("BU")) { // 冲销
					addKephCosts(this.materialLedger, valueData, materialLedgerDtl, false);
				} else if (orgProcessCategory.equalsIgnoreCase("BB")) {
					if (orgSrcBillKey.equalsIgnoreCase("MM_IncomingInvoice")) {
						addCostByMaterialColumn(this.materialLedger, valueData, materialLedgerDtl, "_");
					} else {
						addCostsByFlag(this.materialLedger, valueData, materialLedgerDtl, false);
					}
				} else if (orgProcessCategory.equalsIgnoreCase("BL")) { // 损益
					if (orgSrcBillKey.equalsIgnoreCase("MM_IncomingInvoice")) { // 发票校验：记入FRL行对应的成本组件
						// getFRLLocationIndex returns -1 when there is no FRL voucher line and
						// throws when the FRL account maps to no component of the structure.
						setCostAtIndex(this.materialLedger, valueData, materialLedgerDtl, getFRLLocationIndex(), "_");
					} else { // 求差价
						addBSXCosts(this.materialLedger, valueData, materialLedgerDtl, true);
					}
				} else if (orgProcessCategory.equalsIgnoreCase("VL")) { // 损益消除
					// Returns before any row is written.
					return;
				} else if (orgProcessCategory.equalsIgnoreCase("BF") || orgProcessCategory.equalsIgnoreCase("VF")) { // 结算
					// This bill-key test is case-sensitive, unlike the others; settlement details
					// from any other bill write nothing.
					if (orgSrcBillKey.equals("CO_SettleVoucher")) {    /*如果是订单的结算，按结算差异成本组件记入*/
						addSettleDiffCost(this.materialLedger, valueData, materialLedgerDtl);
					}
				} else {
					// compareTo is used so that 0 and 0.00 both count as zero; a zero difference
					// writes no row.
					if (materialLedgerDtl.getPriceDifference().compareTo(BigDecimal.ZERO) == 0) {
						return;
					} else {
						// Falls through to an allocation of stock value plus price difference over
						// the material's upper and lower structures.
						addCostStructrueShares(this.materialLedger, valueData, materialLedgerDtl,
								costStructrueUtil.getMaterialColumnIndex());
					}
				}
			} else { // 不需要生成KEPH
				// Without KEPH only settlements, BU reversals and non-zero differences are
				// handled; every other helper guards on the KEPH flag and would write nothing
				// here.
				if (orgProcessCategory.equalsIgnoreCase("BF") || orgProcessCategory.equalsIgnoreCase("VF")) { // 结算
					if (orgSrcBillKey.equals("CO_SettleVoucher")) {    /*如果是订单的结算，按结算差异成本组件记入*/
						addSettleDiffCost(this.materialLedger, valueData, materialLedgerDtl);
					} 
				} else if (orgProcessCategory.equalsIgnoreCase("BU")) { // 冲销
					// isInternalCall true lets addKephCosts run even though the KEPH flag is off,
					// and makes it treat the parent material as matched.
					addKephCosts(this.materialLedger, valueData, materialLedgerDtl, true);
				} else {
					if (materialLedgerDtl.getPriceDifference().compareTo(BigDecimal.ZERO) == 0) {
						return;
					} else {
						// The whole price difference goes into the material column of one upper
						// row.
						addCostByMaterialColumn(this.materialLedger, valueData, materialLedgerDtl, "_");
					}
				}
			}
		}
	}

	/**
	 * 记账值对象(voucher.beans.ValueData)的成本结构：分派同上，价格修改单的来源单据标识是MM_ChangeMaterialPrice；
	 * 只把值对象往下传、不读取它的方法传null
	 */
	public void genMLCostStructureDtl(CO_MaterialLedger materialLedger, com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		// Clearing valueData makes getFRLLocationIndex read the vouchers of beansValueData for
		// this call.
		this.valueData = null;
		this.beansValueData = valueData;
		this.materialLedger = materialLedger;
		this.materialLedgerDtl = materialLedgerDtl;
		if(null == materialLedgerDtl) {
			return;
		}
		costStructrueUtil = this.newCostStructrueUtil(materialLedgerDtl);
		if (costStructrueUtil.getIsActiveCostStru()) {
			String orgProcessCategory = materialLedgerDtl.getOrgProcessCategory();//原始流程分类（组件标识）
			String orgSrcBillKey = materialLedgerDtl.getOrgSrcBillKey();//原始来源单据标识
			String processCategoryProcess = materialLedgerDtl.getProcessCategoryProcess();
			String moveType = "_";
			// Same movement-type lookup as the other overload, but against the beans ValueDataMSEG
			// type; any other beans value data keeps "_".
			if (valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) {
				moveType = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData).getMoveInfo().getMoveTypeReferCode();
			}
			String mtlUpdateStructureCategory = materialLedgerDtl.getMtlUpdateStructureCategory(); //更新成本结构分类（组件标识）
			String specialIdentity = materialLedgerDtl.getSpecialIdentity();//特殊库存标识
			if (costStructrueUtil.getIsGenKeph()) { // 要生成KePh
				if (orgProcessCategory.equalsIgnoreCase("B+")) { // B+销售
					if (valueData.getXAuto()) {
						specialIdentity = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData).getMainValueData().getMSEG().getSpecialIdentity();
					}
					if (specialIdentity.equalsIgnoreCase("K") || moveType.equalsIgnoreCase("511")) { // 特殊库存K或移动类型511
						addCostsByFlag(this.materialLedger, null, materialLedgerDtl, true);

					} else {
						addCostsNoSettle(this.materialLedger, null, materialLedgerDtl);
					}
				} else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZZ")) { // 调整物料的金额差异
                    if (orgSrcBillKey.equalsIgnoreCase("MM_ChangeMaterialPrice")) {   //change material price
                    	addCostsNoSettle(this.materialLedger, null, materialLedgerDtl);
                    }
				} else if (orgProcessCategory.equalsIgnoreCase("VU") || orgProcessCategory.equalsIgnoreCase("BU")) { // 冲销
					// Overload resolution sends the beans value data to the beans versions of
					// addKephCosts, addBSXCosts and addSettleDiffCost, which read it for parent
					// lines, BSX child lines and the bill ID.
					addKephCosts(this.materialLedger, valueData, materialLedgerDtl, false);
				} else if (orgProcessCategory.equalsIgnoreCase("BB")) {
					if (orgSrcBillKey.equalsIgnoreCase("MM_IncomingInvoice")) {
						addCostByMaterialColumn(this.materialLedger, null, materialLedgerDtl, "_");
					} else {
						addCostsByFlag(this.materialLedger, null, materialLedgerDtl, false);
					}
				} else if (orgProcessCategory.equalsIgnoreCase("BL")) { // 损益
					if (orgSrcBillKey.equalsIgnoreCase("MM_IncomingInvoice")) { // 发票校验：记入FRL行对应的成本组件
						setCostAtIndex(this.materialLedger, null, materialLedgerDtl, getFRLLocationIndex(), "_");
					} else { // 求差价
						addBSXCosts(this.materialLedger, valueData, materialLedgerDtl, true);
					}
				} else if (orgProcessCategory.equalsIgnoreCase("VL")) { // 损益消除
					return;
				} else if (orgProcessCategory.equalsIgnoreCase("BF") || orgProcessCategory.equalsIgnoreCase("VF")) { // 结算
					if (orgSrcBillKey.equals("CO_SettleVoucher")) {    /*如果是订单的结算，按结算差异成本组件记入*/
						addSettleDiffCost(this.materialLedger, valueData, materialLedgerDtl);
					}
				} else {
					if (materialLedgerDtl.getPriceDifference().compareTo(BigDecimal.ZERO) == 0) {
						return;
					} else {
						addCostStructrueShares(this.materialLedger, null, materialLedgerDtl,
								costStructrueUtil.getMaterialColumnIndex());
					}
				}
			} else { // 不需要生成KEPH
				if (orgProcessCategory.equalsIgnoreCase("BF") || orgProcessCategory.equalsIgnoreCase("VF")) { // 结算
					if (orgSrcBillKey.equals("CO_SettleVoucher")) {    /*如果是订单的结算，按结算差异成本组件记入*/
						addSettleDiffCost(this.materialLedger, valueData, materialLedgerDtl);
					} 
				} else if (orgProcessCategory.equalsIgnoreCase("BU")) { // 冲销
					addKephCosts(this.materialLedger, valueData, materialLedgerDtl, true);
				} else {
					if (materialLedgerDtl.getPriceDifference().compareTo(BigDecimal.ZERO) == 0) {
						return;
					} else {
						addCostByMaterialColumn(this.materialLedger, null, materialLedgerDtl, "_");
					}
				}
			}
		}
	}

	/**
	 * Copies settlement differences already split by component: loads every
	 * ECO_OrderSettleDiffCostComp whose SettleRelationID is the value data's bill ID and writes
	 * one row per record.
	 */
	private void addSettleDiffCost(CO_MaterialLedger materialLedger, com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData,
								   ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		Long billID = valueData.getBillID();
		List<ECO_OrderSettleDiffCostComp> orderSettleDiffCostCompList = ECO_OrderSettleDiffCostComp.loader(getMidContext()).SettleRelationID(billID).loadList();
		// A null result writes nothing; each loaded record produces exactly one new row.
		if (orderSettleDiffCostCompList != null) {
			for (ECO_OrderSettleDiffCostComp orderSettleDiffCostComp : orderSettleDiffCostCompList) {
				ECO_MLCostStructureDtl mlCostStructureDtl = null;
				String markLowerLayer = "_";
				// A record with IsSubCost = 1 goes to the lower layer "X"; any other value keeps
				// the upper layer "_".
				if(orderSettleDiffCostComp.getIsSubCost() == 1){
					markLowerLayer = "X";
				}
				mlCostStructureDtl = this.genNewMLCostDtl(materialLedger, materialLedgerDtl, markLowerLayer);
				// Exactly columns 1 to 20 are copied by name, total and fixed alike, with no
				// scaling by quantity or price difference.
				for (int i = 1; i <= 20; i++) {
					BigDecimal compTotalCost = TypeConvertor.toBigDecimal(orderSettleDiffCostComp.valueByColumnName("CompTotalCost" + i));
					BigDecimal compFixedCost = TypeConvertor.toBigDecimal(orderSettleDiffCostComp.valueByColumnName("CompFixedCost" + i));
					mlCostStructureDtl.valueByColumnName("CompTotalCost" + i, compTotalCost);
					mlCostStructureDtl.valueByColumnName("CompFixedCost" + i, compFixedCost);
				}
			}
		}
	}

	/**
	 * Beans counterpart of the integration addKephCosts below: same steps, but the parent line is
	 * found with getValueDataByBillDtlID on the beans value collection.
	 */
	private void addKephCosts(CO_MaterialLedger materialLedger, com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, boolean isInternalCall) throws Throwable {
		if (costStructrueUtil.getIsGenKeph() || isInternalCall) { // 更新KEPH
			String processCategory = materialLedgerDtl.getOrgProcessCategory();
			Long plantID = materialLedgerDtl.getPlantID();
			Long materialID = materialLedgerDtl.getMaterialID();
			Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
			Long salesOrderID = materialLedgerDtl.getSalesOrderID();
			Long salesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
			Long wBSElementID = materialLedgerDtl.getWBSElementID();
			BigDecimal priceDifference = materialLedgerDtl.getPriceDifference();
			String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, salesOrderID,
					salesOrderDtlID, wBSElementID);
			String notLowerLayer = "_";
			// The prefix tested is the first character of "V+", so any category starting with that
			// letter leaves without writing a row.
			if (processCategory.startsWith("V+".substring(0, 1))) {
				return;
			}
			boolean isMatchMaterial = false;
			String lowerLayer;
			lowerLayer = notLowerLayer;
			ExecuteCostStructrueList allCostStructrues = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
			ExecuteCostStructrueList matAlloc = null;
			// No upper structure for the CO key: the whole price difference goes into a single
			// material-column row and the lower layer is not touched.
			if (allCostStructrues == null) {
				addCostByMaterialColumn(materialLedger, null, materialLedgerDtl, "_");
				return;
			}else {
				// The cast assumes a ValueDataMSEG; a positive parent-line ID means this line was
				// derived from a main line whose material may sit in this material's BOM.
				Long salesAndDistBillItemID =((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData).getMSEG_PID();
				if(salesAndDistBillItemID>0){
					com.vellelia.erp.basis.integration.voucher.beans.ValueData mainBill = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData.getValueBeans().getValueDataByBillDtlID(salesAndDistBillItemID);
					if(null != mainBill){	
						MaterialFIKey key = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) mainBill).getMaterialInfo().getKey();
						// An internal call skips the BOM explosion and treats the parent material
						// as matched.
						if(isInternalCall){
							isMatchMaterial = true;
						}else{
							isMatchMaterial = containsMaterial(allCostStructrues,key); // 数量结构中是否有此物料
						}
						if (isMatchMaterial) { //该分摊物料在BOM中才有用
							Long plantID2 = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) mainBill).getPlantID();
							int fiscalYear = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) mainBill).getPostingFiscalYear();
							int fiscalPeriod = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) mainBill).getPostingFiscalPeriod();
							Long materialID2 = key.getMaterialID();
							Long saleOrderID2 = CommonBasis.getSaleOrderBillIDByDTLID(this,key.getSaleOrderBillDTLID());
							Long saleOrderDtlID2 = key.getSaleOrderBillDTLID() > 0 ?key.getSaleOrderBillDTLID(): 0;
							Long valuationTypeID2 = key.getValuationTypeID();
							Long wbsElementID2 = key.getPS_WBSElementID();
							// Util for the main line's own plant, posting period and material key,
							// reusing this detail's controlling area; its upper structure becomes
							// matAlloc.
							ExecuteCostStructrueUtil costStructrueUtil2 = newCostStructrueUtilForPlant(plantID2, costStructrueUtil.controllingAreaId,
									fiscalYear, fiscalPeriod, materialID2, saleOrderID2, saleOrderDtlID2,
									valuationTypeID2, wbsElementID2);
							matAlloc = costStructrueUtil2.getCostStructrues(costStructrueUtil2.genCOKey(plantID2, materialID2,
											valuationTypeID2, saleOrderID2, saleOrderDtlID2, wbsElementID2),
											lowerLayer);
						}
					}
				}
				// With matAlloc null the upper structure is negated in place; otherwise each
				// component becomes matAlloc minus the current value. Example: current total 100,
				// matAlloc total 130 → 30.
				subtractCostStructrues(allCostStructrues, matAlloc);
				lowerLayer = notLowerLayer;
				ArrayList<ExecuteCostStructrue> shares = allCostStructrues._list;
				if (shares != null) {
					BigDecimal shareTotal = allCostStructrues._totalMoney;
					// The subtracted structure total is spread only for a matched material from an
					// external call; in every other case the detail's price difference is spread.
					if (!isMatchMaterial || isInternalCall) {
						shareTotal = priceDifference;
					}
					// isNegate false: non-material components get unit cost × base quantity and
					// the material column takes what remains of shareTotal.
					addCostByIndex(materialLedger, materialLedgerDtl, shares, shareTotal,
							genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer), allCostStructrues, false);
				}
				lowerLayer = "X";
				// The lower structure is reduced by the same matAlloc, which was fetched for the
				// upper layer "_".
				ExecuteCostStructrueList lowerCostStructrues = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
				subtractCostStructrues(lowerCostStructrues, matAlloc);
				ArrayList<ExecuteCostStructrue> lowerShares = lowerCostStructrues._list;
				if (lowerShares != null) {
					BigDecimal valueOfTotalStock = lowerCostStructrues._totalMoney;
					ECO_MLCostStructureDtl genNewMLCostDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer);
					addCostByIndex(materialLedger, materialLedgerDtl, lowerShares, valueOfTotalStock,
							genNewMLCostDtl, lowerCostStructrues, false);
					// The remainder is computed from the upper shares and overwrites the material
					// column that addCostByIndex just wrote in the lower row.
					if (!isMatchMaterial) { // 加个调整性的记录，由物料价差减去其他的金额，作为调整性记录记入到明细表中
						List<BigDecimal> countRemainingCosts = countRemainingCosts(materialLedger, materialLedgerDtl, shares,
								priceDifference, genNewMLCostDtl, allCostStructrues);
						int compIndex = costStructrueUtil.getMaterialColumnIndex();
						genNewMLCostDtl.valueByColumnName("CompTotalCost" + compIndex, countRemainingCosts.get(0));
						genNewMLCostDtl.valueByColumnName("CompFixedCost" + compIndex, countRemainingCosts.get(1));
					}

				}
			}
		}
	}

	/**
	 * Beans counterpart of the integration addBSXCosts below; the steps match, only the value-data
	 * type and its casts differ.
	 */
	private void addBSXCosts(CO_MaterialLedger materialLedger, com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, boolean isSubCall) throws Throwable {
		if (costStructrueUtil.getIsGenKeph()) {
			Long plantID = materialLedgerDtl.getPlantID();
			Long materialID = materialLedgerDtl.getMaterialID();
			Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
			Long salesOrderID = materialLedgerDtl.getSalesOrderID();
			Long salesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
			Long wBSElementID = materialLedgerDtl.getWBSElementID();
			BigDecimal priceDifference = materialLedgerDtl.getPriceDifference();
			String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, salesOrderID,
					salesOrderDtlID, wBSElementID);
			String lowerLayer = "_";
			// Both layers of the current material's structure are fetched up front; _list is read
			// directly from each result.
			ExecuteCostStructrueList sharesList = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
			ArrayList<ExecuteCostStructrue> shares = sharesList._list;
			ExecuteCostStructrueList shares1List = costStructrueUtil.getCostStructrues(cOKey, "X");
			ArrayList<ExecuteCostStructrue> shares1 = shares1List._list;
			List<ECO_MLCostStructureDtl> mlCostDtls = genBSXCostDtls(materialLedger, valueData, materialLedgerDtl);
			ECO_MLCostStructureDtl costStructureDtl = mlCostDtls.get(0);
			ECO_MLCostStructureDtl lowerDtl = mlCostDtls.get(1);
			// The lower BSX row is only reduced when the upper structure exists; otherwise both
			// BSX rows keep just the child-line amounts and a separate material-column row takes
			// the price difference.
			if (shares != null) {
				subtractCostStructrues(materialLedger, materialLedgerDtl, shares1, priceDifference, lowerDtl,
						shares1List);
				subtractCostStructrues(materialLedger, materialLedgerDtl, shares, priceDifference, costStructureDtl,
						sharesList);
			} else {
				addCostByMaterialColumn(materialLedger, null, materialLedgerDtl, "_");
			}
			// The FRL step runs after the subtractions, so the FRL column of the upper row ends as
			// child amounts minus unit costs plus the PO amount.
			int frlLocationIndex = this.getFRLLocationIndex();
			if (frlLocationIndex > 0) {
				BigDecimal compMoney = BigDecimal.ZERO;
				int direction = 1;
				if (valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) {
					direction =  ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData).getMSEGDirection();
				}
				// Example: PO net money 1000, direction -1, company-code exchange rate 1.2 → -1200
				// is added to the FRL column of the upper row.
				compMoney = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData).getMSEG_PONetMoney().multiply(TypeConvertor.toBigDecimal(direction)).multiply(valueData.getCompanyCodeExchangeRate());
				BigDecimal material = TypeConvertor.toBigDecimal(costStructureDtl
						.valueByColumnName("CompTotalCost" + frlLocationIndex));
				costStructureDtl.valueByColumnName("CompTotalCost" + frlLocationIndex, material.add(compMoney));
			}
		}
	}

	/**
	 * Beans counterpart of genBSXCostDtls below; it reads the same BSX money, quantity and
	 * material key from the beans child lines.
	 */
	private List<ECO_MLCostStructureDtl> genBSXCostDtls(CO_MaterialLedger materialLedger, com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		List<ECO_MLCostStructureDtl> mlCostDtls = new ArrayList<ECO_MLCostStructureDtl>();
		String markLowerLayer = "_";
		ECO_MLCostStructureDtl bsxCostDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, markLowerLayer);
		String lowerMarkLowerLayer = "X";
		ECO_MLCostStructureDtl lowerBsxCostDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerMarkLowerLayer);
		com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG valueDataMSEG = null;
		// Every value data in the collection is cast to ValueDataMSEG before its parent ID is
		// compared, so the collection is expected to hold only such lines.
		for (com.vellelia.erp.basis.integration.voucher.beans.ValueData subValueData : valueData.getValueBeans().getValueDatas()) {
			valueDataMSEG = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) subValueData;
			if (valueDataMSEG.getMSEG_PID().equals(valueData.getBillDtlID())) {
				Long plantID = subValueData.getPlantID();
				Long materialID = subValueData.getMaterialID();
				Long valuationTypeID = subValueData.getValuationTypeID();
				Long saleOrderDtlID = getSalesAndDistBillID(subValueData.getMaterialInfo().getKey().getSaleOrderBillDTLID());
				Long saleOrderID = CommonBasis.getSaleOrderBillIDByDTLID(this,saleOrderDtlID);
				Long wBSElementID = subValueData.getMaterialInfo().getKey().getPS_WBSElementID();
				String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, saleOrderID,
						saleOrderDtlID, wBSElementID);
				Long companyCodeId = materialLedgerDtl.getCompanyCodeID();
				Long controllingAreaIDByCompanyCode = new ControllingAreaFormula(getMidContext())
						.getControllingAreaIDByCompanyCode(companyCodeId);
				ExecuteCostStructrueUtil costStructrueUtil2 = this.newCostStructrueUtilForPlant(plantID,
						controllingAreaIDByCompanyCode, materialLedgerDtl.getFiscalYear(),
						materialLedgerDtl.getFiscalPeriod(), materialID, saleOrderID, saleOrderDtlID, valuationTypeID,
						wBSElementID);
				ExecuteCostStructrueList sharesList = costStructrueUtil2.getCostStructrues(cOKey, markLowerLayer);
				// Either no structure for the child material or KEPH off for its plant: the whole
				// BSX money, negated, goes to the material column.
				if (sharesList == null || !costStructrueUtil2.getIsGenKeph()) {
					int compIndex = costStructrueUtil.getMaterialColumnIndex();
					BigDecimal compTotalCost = valueDataMSEG.getBSXMoney().negate();
					BigDecimal originTotalCost = TypeConvertor.toBigDecimal(bsxCostDtl
							.valueByColumnName("CompTotalCost" + compIndex));
					bsxCostDtl.valueByColumnName("CompTotalCost" + compIndex, originTotalCost.add(compTotalCost));

					BigDecimal compFixCost = valueDataMSEG.getBSXMoney().negate();
					BigDecimal originFixCost = TypeConvertor.toBigDecimal(bsxCostDtl.valueByColumnName("CompFixedCost"
							+ compIndex));
					bsxCostDtl.valueByColumnName("CompFixedCost" + compIndex, originFixCost.add(compFixCost));

					BigDecimal compTotalCostL = valueDataMSEG.getBSXMoney().negate();
					BigDecimal fCompTotalCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
							.valueByColumnName("CompTotalCost" + compIndex));
					lowerBsxCostDtl.valueByColumnName("CompTotalCost" + compIndex, fCompTotalCostL.add(compTotalCostL));

					BigDecimal compFixCostL = valueDataMSEG.getBSXMoney().negate();
					BigDecimal fCompFixCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
							.valueByColumnName("CompFixedCost" + compIndex));
					lowerBsxCostDtl.valueByColumnName("CompFixedCost" + compIndex, fCompFixCostL.add(compFixCostL));

				} else {
					BigDecimal quantity = valueDataMSEG.getBSXQuantity();
					ArrayList<ExecuteCostStructrue> list = sharesList._list;
					int size = list.size();
					for (int i = 0; i < size; i++) {
						ExecuteCostStructrue executeCostStructrue = list.get(i);
						int index = executeCostStructrue.getIndex();
						BigDecimal unitTotalMoney = executeCostStructrue.getUnitTotalMoney();
						BigDecimal compTotalCost = unitTotalMoney.multiply(quantity).negate();
						BigDecimal originTotalCost = TypeConvertor.toBigDecimal(bsxCostDtl
								.valueByColumnName("CompTotalCost" + index));
						bsxCostDtl.valueByColumnName("CompTotalCost" + index, originTotalCost.add(compTotalCost));

						BigDecimal unitFixMoney = executeCostStructrue.getUnitFixMoney();
						BigDecimal compFixCost = unitFixMoney.multiply(quantity).negate();
						BigDecimal originFixCost = TypeConvertor.toBigDecimal(bsxCostDtl.valueByColumnName("CompFixedCost"
								+ index));
						bsxCostDtl.valueByColumnName("CompFixedCost" + index, originFixCost.add(compFixCost));

						BigDecimal compTotalCostL = compTotalCost;
						BigDecimal fCompTotalCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
								.valueByColumnName("CompTotalCost" + index));
						lowerBsxCostDtl.valueByColumnName("CompTotalCost" + index, fCompTotalCostL.add(compTotalCostL));

						BigDecimal compFixCostL = compFixCost;
						BigDecimal fCompFixCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
								.valueByColumnName("CompFixedCost" + index));
						lowerBsxCostDtl.valueByColumnName("CompFixedCost" + index, fCompFixCostL.add(compFixCostL));
					}

				}
			}
		}
		// Returned order is fixed: index 0 is the upper row and index 1 the lower row, as
		// addBSXCosts reads them.
		mlCostDtls.add(0, bsxCostDtl);
		mlCostDtls.add(1, lowerBsxCostDtl);
		return mlCostDtls;
	}

	/**
	 * Same as the beans overload above; only getBillID is read from the value data.
	 */
	private void addSettleDiffCost(CO_MaterialLedger materialLedger, ValueData valueData,
								   ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		Long billID = valueData.getBillID();
		List<ECO_OrderSettleDiffCostComp> orderSettleDiffCostCompList = ECO_OrderSettleDiffCostComp.loader(getMidContext()).SettleRelationID(billID).loadList();
		if (orderSettleDiffCostCompList != null) {
			for (ECO_OrderSettleDiffCostComp orderSettleDiffCostComp : orderSettleDiffCostCompList) {
				ECO_MLCostStructureDtl mlCostStructureDtl = null;
				String markLowerLayer = "_";
				if(orderSettleDiffCostComp.getIsSubCost() == 1){
					markLowerLayer = "X";
				}
				mlCostStructureDtl = this.genNewMLCostDtl(materialLedger, materialLedgerDtl, markLowerLayer);
				for (int i = 1; i <= 20; i++) {
					BigDecimal compTotalCost = TypeConvertor.toBigDecimal(orderSettleDiffCostComp.valueByColumnName("CompTotalCost" + i));
					BigDecimal compFixedCost = TypeConvertor.toBigDecimal(orderSettleDiffCostComp.valueByColumnName("CompFixedCost" + i));
					mlCostStructureDtl.valueByColumnName("CompTotalCost" + i, compTotalCost);
					mlCostStructureDtl.valueByColumnName("CompFixedCost" + i, compFixedCost);
				}
			}
		}
	}

	/**
	 * Tells whether a material key appears among the BOM components of the estimate behind a
	 * structure list: follows the KEPH record's estimate voucher to its costing variant and
	 * quantity structure control, explodes the BOM, and scans the component rows.
	 */
	private boolean containsMaterial(ExecuteCostStructrueList costStructrueList,MaterialFIKey key) throws Throwable{
		//标记返回值
		boolean result=false; 
		//创建物料BOM展开
		MaterialAssemblyDevelopment mad=new MaterialAssemblyDevelopment(this.getMidContext());
		int type=1;
		int lowerLevel_StandardValue=1;
		boolean isLowLevelCodesOnwards=false;
		// 取出物料估算的成本组件结构
		ECO_MatEstimateCCSDtl matCostStructrue = costStructrueList._keph;
		Long plantID = matCostStructrue.getPlantID();//从估算成本结构中得到的工厂ID
		Long devDocumentID = matCostStructrue.getEstimateVoucherID();
		// A KEPH record with no estimate voucher has no BOM to search, so the material counts as
		// not contained.
		if(devDocumentID<=0){
			return false;
		}
		ECO_MaterialEstimateVoucherH estimateVoucherH = ECO_MaterialEstimateVoucherH.load(this.getMidContext(), devDocumentID);
		Long costingVariantID = estimateVoucherH.getCostingVariantID();
		CO_CostingVariant costingVariant = CO_CostingVariant.load(this.getMidContext(), costingVariantID);
		Long qtyStructControlID = costingVariant.getQtyStructControlID();
		// A costing variant without a quantity structure control stops posting with an error
		// naming the variant code.
		if(qtyStructControlID <=0){
			throw new Exception("成本估算变式："+costingVariant.getCode()+"没有指定数量结构控制 ");
		}
		CO_QuantityStruControl quantityStruControl = CO_QuantityStruControl.load(this.getMidContext(), qtyStructControlID);
		// Explodes the estimated material's BOM at its lot size on the estimate's
		// quantity-structure date with the control's BOM application; the literal arguments are
		// passed as they stand.
		DataTable materialAssemblyData = mad.materialAssemblyData(matCostStructrue.getPlantID(), matCostStructrue.getMaterialID(), matCostStructrue.getLotSize(), estimateVoucherH.getQtyStructrueDate(), quantityStruControl.getBOMApplicationID(),0, TypeConvertor.toLong(type), lowerLevel_StandardValue, isLowLevelCodesOnwards);
		// 判断该物料是否在里面
		materialAssemblyData.beforeFirst();
		while (materialAssemblyData.next()) {
			// 获得下层物料
			Long subMaterialID = materialAssemblyData.getLong("submaterialid");
			// 获得key的物料和工厂做比较
			if (plantID.equals(key.getValuationAreaID()) && subMaterialID.equals(key.getMaterialID())) {
				result = true;
				break;
			}
		}
		return result;
 	}
	
	/**
	 * Adds a child row through materialLedger.newECO_MLCostStructureDtl, links it to the detail's
	 * OID and ledger row number, and sets its layer mark; each helper writes only into rows
	 * obtained here.
	 */
	public ECO_MLCostStructureDtl genNewMLCostDtl(CO_MaterialLedger materialLedger,
			ECO_MaterialLedgerDtl materialLedgerDtl, String lowerLayer) throws Throwable {
		ECO_MLCostStructureDtl mlCostStructureDtl = null;
		mlCostStructureDtl = materialLedger.newECO_MLCostStructureDtl();
		mlCostStructureDtl.setMLBillDtlID(materialLedgerDtl.getOID());
		mlCostStructureDtl.setMLRowNo(materialLedgerDtl.getMLDtlRowNo());
		mlCostStructureDtl.setMarklowerlayer(lowerLayer);
		return mlCostStructureDtl;
	}

	/**
	 * Puts the whole price difference into the component mapped from valueData's account; the
	 * result of GetComponentIDByCostEle, converted to int, is used directly as the column
	 * position.
	 */
	private void addCostByAccount(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, String lowerLayer) throws Throwable {
		ECO_MLCostStructureDtl mlCostStructureDtl = null;
		Long entrySubjectID = valueData.getAccountID();
		int colIndex = TypeConvertor.toInteger(
				costStructrueUtil.getCostCompStruFormula().GetComponentIDByCostEle(entrySubjectID, true)).intValue();
		setCostAtIndex(materialLedger, valueData, materialLedgerDtl, colIndex, lowerLayer);
	}

	/**
	 * 以物料金额差异加入到成本结构的物料（成本组件）字段上
	 * 
	 * @param materialLedger
	 * @param valueData
	 * @param materialLedgerDtl
	 * @param lowerLayer
	 * @throws Throwable
	 */
	private void addCostByMaterialColumn(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, String lowerLayer) throws Throwable {
		// 设置物料列的值
		setCostAtIndex(materialLedger, valueData, materialLedgerDtl, costStructrueUtil.getMaterialColumnIndex(),
				lowerLayer);
	}

	/**
	 * 给成本结构中指定位置的成本组件赋值（值取金额差异）
	 * 
	 * @param materialLedger
	 * @param valueData
	 * @param materialLedgerDtl
	 * @param compTotalCostColIndex
	 * @param lowerLayer
	 * @throws Throwable
	 */
	private void setCostAtIndex(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, int compTotalCostColIndex, String lowerLayer) throws Throwable {
		ECO_MLCostStructureDtl mlCostStructureDtl = null;
		mlCostStructureDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer);
		BigDecimal priceDifference = materialLedgerDtl.getPriceDifference();
		// Only the total column is written; the fixed column of the new row stays as newly
		// created.
		mlCostStructureDtl.valueByColumnName("CompTotalCost" + compTotalCostColIndex, priceDifference);
	}

	/**
	 * 以成本结构的数量结构为依据分摊到各成本组件
	 * 
	 * @param materialLedger
	 * @param valueData
	 * @param materialLedgerDtl
	 * @param materialColumnIndex
	 * @throws Throwable
	 */
	private void addCostStructrueShares(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, int materialColumnIndex) throws Throwable {
		// Nothing is written when KEPH is off.
		if (costStructrueUtil.getIsGenKeph()) {
			final int matIndex = materialColumnIndex;
			Long plantID = materialLedgerDtl.getPlantID();
			Long materialID = materialLedgerDtl.getMaterialID();
			Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
			Long salesOrderID = materialLedgerDtl.getSalesOrderID();
			Long salesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
			Long wBSElementID = materialLedgerDtl.getWBSElementID();
			// The amount placed in the material column is stock value plus price difference.
			// Example: stock 1000, difference 50 → 1050.
			BigDecimal totalCost = materialLedgerDtl.getValueOfTotalStock();
			totalCost = totalCost.add(materialLedgerDtl.getPriceDifference());
			BigDecimal baseQuantity = materialLedgerDtl.getBaseQuantity();
			String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, salesOrderID,
					salesOrderDtlID, wBSElementID);
			String notLowerLayer = "_";
			// 取非下层的成本结构
			ArrayList<ExecuteCostStructrue> shares = costStructrueUtil.getCostStructrues(cOKey, notLowerLayer)._list;
			// No upper structure falls back to a material-column row; the lower layer is still
			// tried afterwards.
			if (shares != null) {
				addCostByIndex(materialLedger, materialLedgerDtl, shares, totalCost, baseQuantity, matIndex,
						notLowerLayer);
				// 成本结构非下层
			} else {
				addCostByMaterialColumn(materialLedger, valueData, materialLedgerDtl, "_");
				// 物料作为分摊成本组件
			}
			// 下层
			String lowerLayer = "X";
			// 取分摊的下层成本结构
			shares = costStructrueUtil.getCostStructrues(cOKey, lowerLayer)._list;
			// The lower row uses the same total and material column, so both layers carry the full
			// total at the material position minus their own unit costs.
			if (shares != null) {
				addCostByIndex(materialLedger, materialLedgerDtl, shares, totalCost, baseQuantity, matIndex,
						lowerLayer);
			}
		}

	}

	/**
	 * 为KEPH记入数量结构分摊<br/>
	 * 如果来源物料在BOM结构中，则减去该物料自身的成本结构后再分摊。
	 * 
	 * @param materialLedger
	 * @param valueData
	 * @param materialLedgerDtl
	 * @param isInternalCall
	 *            表明是否从内部调用
	 * @throws Throwable
	 */
	private void addKephCosts(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, boolean isInternalCall) throws Throwable {
		// Runs when KEPH is on or the caller is internal; the BU path without KEPH passes true to
		// get here.
		if (costStructrueUtil.getIsGenKeph() || isInternalCall) { // 更新KEPH
			String processCategory = materialLedgerDtl.getOrgProcessCategory();
			Long plantID = materialLedgerDtl.getPlantID();
			Long materialID = materialLedgerDtl.getMaterialID();
			Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
			Long salesOrderID = materialLedgerDtl.getSalesOrderID();
			Long salesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
			Long wBSElementID = materialLedgerDtl.getWBSElementID();
			BigDecimal priceDifference = materialLedgerDtl.getPriceDifference();
			String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, salesOrderID,
					salesOrderDtlID, wBSElementID);
			String notLowerLayer = "_";
			if (processCategory.startsWith("V+".substring(0, 1))) {
				return;
			}
			boolean isMatchMaterial = false;
			// 从成本结构表中取出数量结构（非下层）
			String lowerLayer;
			lowerLayer = notLowerLayer;
			ExecuteCostStructrueList allCostStructrues = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
			ExecuteCostStructrueList matAlloc = null;
			if (allCostStructrues == null) {
				addCostByMaterialColumn(materialLedger, valueData, materialLedgerDtl, "_");
				return;
			}else {
				// 如果对象与物料在数量结构中，则将KEPH分摊到物料层上
				Long salesAndDistBillItemID =((ValueDataMSEG) valueData).getMSEG_PID();
				if(salesAndDistBillItemID>0){
					// The parent line is looked up with getBySrcBillDtlID here, while the beans
					// overload uses getValueDataByBillDtlID.
					ValueData mainBill = (ValueDataMSEG) valueData.getValueBeans().getBySrcBillDtlID(salesAndDistBillItemID);
					if(null != mainBill){	
						MaterialFIKey key = ((ValueDataMSEG) mainBill).getMaterialInfo().getKey();
						if(isInternalCall){
							isMatchMaterial = true;
						}else{
							isMatchMaterial = containsMaterial(allCostStructrues,key); // 数量结构中是否有此物料
						}
						if (isMatchMaterial) { //该分摊物料在BOM中才有用
							// 取该物料自身的成本结构
							Long plantID2 = ((ValueDataMSEG) mainBill).getPlantID();
							int fiscalYear = ((ValueDataMSEG) mainBill).getPostingFiscalYear();
							int fiscalPeriod = ((ValueDataMSEG) mainBill).getPostingFiscalPeriod();
							Long materialID2 = key.getMaterialID();
							Long saleOrderID2 = CommonBasis.getSaleOrderBillIDByDTLID(this,key.getSaleOrderBillDTLID());
							Long saleOrderDtlID2 = key.getSaleOrderBillDTLID() > 0 ?key.getSaleOrderBillDTLID(): 0;
							Long valuationTypeID2 = key.getValuationTypeID();
							Long wbsElementID2 = key.getPS_WBSElementID();
							ExecuteCostStructrueUtil costStructrueUtil2 = newCostStructrueUtilForPlant(plantID2, costStructrueUtil.controllingAreaId,
									fiscalYear, fiscalPeriod, materialID2, saleOrderID2, saleOrderDtlID2,
									valuationTypeID2, wbsElementID2);
							matAlloc = costStructrueUtil2.getCostStructrues(costStructrueUtil2.genCOKey(plantID2, materialID2,
											valuationTypeID2, saleOrderID2, saleOrderDtlID2, wbsElementID2),
											lowerLayer);
						}
					}
				}
				// 将其对应的物料金额减去再分摊到物料层当中
				subtractCostStructrues(allCostStructrues, matAlloc);
				// 非下层
				lowerLayer = notLowerLayer;
				ArrayList<ExecuteCostStructrue> shares = allCostStructrues._list;
				if (shares != null) {
					BigDecimal shareTotal = allCostStructrues._totalMoney;
					// Example: subtracted total 30, price difference 45; a matched material from
					// an external call spreads 30, while no match or an internal call spreads 45.
					if (!isMatchMaterial || isInternalCall) {
						shareTotal = priceDifference;
					}
					addCostByIndex(materialLedger, materialLedgerDtl, shares, shareTotal,
							genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer), allCostStructrues, false);
				}
				// 下层
				lowerLayer = "X";
				ExecuteCostStructrueList lowerCostStructrues = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
				subtractCostStructrues(lowerCostStructrues, matAlloc);
				ArrayList<ExecuteCostStructrue> lowerShares = lowerCostStructrues._list;
				if (lowerShares != null) {
					BigDecimal valueOfTotalStock = lowerCostStructrues._totalMoney;
					ECO_MLCostStructureDtl genNewMLCostDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer);
					addCostByIndex(materialLedger, materialLedgerDtl, lowerShares, valueOfTotalStock,
							genNewMLCostDtl, lowerCostStructrues, false);
					if (!isMatchMaterial) { // 加个调整性的记录，由物料价差减去其他的金额，作为调整性记录记入到明细表中
						List<BigDecimal> countRemainingCosts = countRemainingCosts(materialLedger, materialLedgerDtl, shares,
								priceDifference, genNewMLCostDtl, allCostStructrues);
						int compIndex = costStructrueUtil.getMaterialColumnIndex();
						genNewMLCostDtl.valueByColumnName("CompTotalCost" + compIndex, countRemainingCosts.get(0));
						genNewMLCostDtl.valueByColumnName("CompFixedCost" + compIndex, countRemainingCosts.get(1));
					}

				}
			}
		}
	}

	/**
	 * Handles BL differences not from invoices: builds upper and lower rows from the child lines'
	 * BSX amounts, deducts this material's unit costs × base quantity from them, then adds the PO
	 * amount to the FRL component.
	 */
	private void addBSXCosts(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, boolean isSubCall) throws Throwable {
		if (costStructrueUtil.getIsGenKeph()) {
			Long plantID = materialLedgerDtl.getPlantID();
			Long materialID = materialLedgerDtl.getMaterialID();
			Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
			Long salesOrderID = materialLedgerDtl.getSalesOrderID();
			Long salesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
			Long wBSElementID = materialLedgerDtl.getWBSElementID();
			BigDecimal priceDifference = materialLedgerDtl.getPriceDifference();
			String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, salesOrderID,
					salesOrderDtlID, wBSElementID);
			String lowerLayer = "_";
			// shares表示要取分摊成本结构的成本组件(取当前数量结构的物料成本组件)
			ExecuteCostStructrueList sharesList = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
			ArrayList<ExecuteCostStructrue> shares = sharesList._list;
			// shares1表示要取分摊成本结构的下层成本组件(取当前数量结构的物料成本组件)
			ExecuteCostStructrueList shares1List = costStructrueUtil.getCostStructrues(cOKey, "X");
			ArrayList<ExecuteCostStructrue> shares1 = shares1List._list;
			// The BSX rows are built first; the subtract calls below then deduct from whatever the
			// child lines already put there.
			List<ECO_MLCostStructureDtl> mlCostDtls = genBSXCostDtls(materialLedger, valueData, materialLedgerDtl);
			ECO_MLCostStructureDtl costStructureDtl = mlCostDtls.get(0);
			ECO_MLCostStructureDtl lowerDtl = mlCostDtls.get(1);
			// Both subtract calls take the detail's base quantity; the price difference argument
			// is passed but the amounts come only from unit costs.
			if (shares != null) {
				subtractCostStructrues(materialLedger, materialLedgerDtl, shares1, priceDifference, lowerDtl,
						shares1List);
				subtractCostStructrues(materialLedger, materialLedgerDtl, shares, priceDifference, costStructureDtl,
						sharesList);
			} else {
				addCostByMaterialColumn(materialLedger, valueData, materialLedgerDtl, "_");
			}
			// FRL行的调整
			int frlLocationIndex = this.getFRLLocationIndex();
			// getFRLLocationIndex returning -1 skips this step; a component ID with no location
			// would throw inside it instead.
			if (frlLocationIndex > 0) {
				BigDecimal compMoney = BigDecimal.ZERO;
				int direction = 1;
				if (valueData instanceof ValueDataMSEG) {
					direction =  ((ValueDataMSEG) valueData).getMSEGDirection();
				}
				// direction stays 1 unless the value data is a ValueDataMSEG, and the product is
				// in company-code currency through the exchange rate.
				compMoney = ((ValueDataMSEG) valueData).getMSEG_PONetMoney().multiply(TypeConvertor.toBigDecimal(direction)).multiply(valueData.getCompanyCodeExchangeRate());
				BigDecimal material = TypeConvertor.toBigDecimal(costStructureDtl
						.valueByColumnName("CompTotalCost" + frlLocationIndex));
				costStructureDtl.valueByColumnName("CompTotalCost" + frlLocationIndex, material.add(compMoney));
			}
		}
	}

	/**
	 * Non-positive IDs become 0L and positive IDs pass through. Example: -1 → 0, 57 → 57.
	 */
	private Long getSalesAndDistBillID(Long dtlID){
		if(dtlID  <=0){
			return 0L;
		}
		return dtlID;
	}
	
	/**
	 * Creates one upper and one lower row and, for each child line whose parent is this bill
	 * detail, subtracts that child's BSX cost from both; amounts are added to what earlier
	 * children wrote, so several children sum into the same two rows.
	 */
	private List<ECO_MLCostStructureDtl> genBSXCostDtls(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		List<ECO_MLCostStructureDtl> mlCostDtls = new ArrayList<ECO_MLCostStructureDtl>();
		// 非下层
		String markLowerLayer = "_";
		ECO_MLCostStructureDtl bsxCostDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, markLowerLayer);
		// 下层
		String lowerMarkLowerLayer = "X";
		ECO_MLCostStructureDtl lowerBsxCostDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerMarkLowerLayer);
		ValueDataMSEG valueDataMSEG = null;
		for (ValueData subValueData : valueData.getValueBeans().getValueDatas()) {
			valueDataMSEG = (ValueDataMSEG) subValueData;
			// 只处理上级行为当前单据明细的物料行
			if (valueDataMSEG.getMSEG_PID().equals(valueData.getBillDtlID())) {
				Long plantID = subValueData.getPlantID();
				Long materialID = subValueData.getMaterialID();
				Long valuationTypeID = subValueData.getValuationTypeID();
				Long saleOrderDtlID = getSalesAndDistBillID(subValueData.getMaterialInfo().getKey().getSaleOrderBillDTLID());
				Long saleOrderID = CommonBasis.getSaleOrderBillIDByDTLID(this,saleOrderDtlID);
				Long wBSElementID = subValueData.getMaterialInfo().getKey().getPS_WBSElementID();
				String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, saleOrderID,
						saleOrderDtlID, wBSElementID);
				// 按该工厂及期间取数量结构
				Long companyCodeId = materialLedgerDtl.getCompanyCodeID();
				// The controlling area comes from the detail's company code, while the util is
				// built for the child's plant and material with the detail's fiscal period.
				Long controllingAreaIDByCompanyCode = new ControllingAreaFormula(getMidContext())
						.getControllingAreaIDByCompanyCode(companyCodeId);
				ExecuteCostStructrueUtil costStructrueUtil2 = this.newCostStructrueUtilForPlant(plantID,
						controllingAreaIDByCompanyCode, materialLedgerDtl.getFiscalYear(),
						materialLedgerDtl.getFiscalPeriod(), materialID, saleOrderID, saleOrderDtlID, valuationTypeID,
						wBSElementID);
				ExecuteCostStructrueList sharesList = costStructrueUtil2.getCostStructrues(cOKey, markLowerLayer);
				// Fallback writes the negated BSX money to both total and fixed columns of the
				// material component in both rows, with no fixed-cost split.
				if (sharesList == null || !costStructrueUtil2.getIsGenKeph()) {
					// 物料作为分摊成本组件
					int compIndex = costStructrueUtil.getMaterialColumnIndex();
					BigDecimal compTotalCost = valueDataMSEG.getBSXMoney().negate();
					BigDecimal originTotalCost = TypeConvertor.toBigDecimal(bsxCostDtl
							.valueByColumnName("CompTotalCost" + compIndex));
					bsxCostDtl.valueByColumnName("CompTotalCost" + compIndex, originTotalCost.add(compTotalCost));

					BigDecimal compFixCost = valueDataMSEG.getBSXMoney().negate();
					BigDecimal originFixCost = TypeConvertor.toBigDecimal(bsxCostDtl.valueByColumnName("CompFixedCost"
							+ compIndex));
					bsxCostDtl.valueByColumnName("CompFixedCost" + compIndex, originFixCost.add(compFixCost));

					BigDecimal compTotalCostL = valueDataMSEG.getBSXMoney().negate();
					BigDecimal fCompTotalCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
							.valueByColumnName("CompTotalCost" + compIndex));
					lowerBsxCostDtl.valueByColumnName("CompTotalCost" + compIndex, fCompTotalCostL.add(compTotalCostL));

					BigDecimal compFixCostL = valueDataMSEG.getBSXMoney().negate();
					BigDecimal fCompFixCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
							.valueByColumnName("CompFixedCost" + compIndex));
					lowerBsxCostDtl.valueByColumnName("CompFixedCost" + compIndex, fCompFixCostL.add(compFixCostL));

				} else {
					// 按单位成本乘以数量分摊
					BigDecimal quantity = valueDataMSEG.getBSXQuantity();
					ArrayList<ExecuteCostStructrue> list = sharesList._list;
					int size = list.size();
					// Example: BSX quantity 4, unit total 2.5, unit fixed 1 → -10 total and -4
					// fixed added at that component in both rows.
					for (int i = 0; i < size; i++) {
						ExecuteCostStructrue executeCostStructrue = list.get(i);
						int index = executeCostStructrue.getIndex();
						BigDecimal unitTotalMoney = executeCostStructrue.getUnitTotalMoney();
						BigDecimal compTotalCost = unitTotalMoney.multiply(quantity).negate();
						BigDecimal originTotalCost = TypeConvertor.toBigDecimal(bsxCostDtl
								.valueByColumnName("CompTotalCost" + index));
						bsxCostDtl.valueByColumnName("CompTotalCost" + index, originTotalCost.add(compTotalCost));

						BigDecimal unitFixMoney = executeCostStructrue.getUnitFixMoney();
						BigDecimal compFixCost = unitFixMoney.multiply(quantity).negate();
						BigDecimal originFixCost = TypeConvertor.toBigDecimal(bsxCostDtl.valueByColumnName("CompFixedCost"
								+ index));
						bsxCostDtl.valueByColumnName("CompFixedCost" + index, originFixCost.add(compFixCost));

						BigDecimal compTotalCostL = compTotalCost;
						BigDecimal fCompTotalCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
								.valueByColumnName("CompTotalCost" + index));
						lowerBsxCostDtl.valueByColumnName("CompTotalCost" + index, fCompTotalCostL.add(compTotalCostL));

						BigDecimal compFixCostL = compFixCost;
						BigDecimal fCompFixCostL = TypeConvertor.toBigDecimal(lowerBsxCostDtl
								.valueByColumnName("CompFixedCost" + index));
						lowerBsxCostDtl.valueByColumnName("CompFixedCost" + index, fCompFixCostL.add(compFixCostL));
					}

				}
			}
		}
		// add(0) then add(1) on an empty list gives [upper, lower].
		mlCostDtls.add(0, bsxCostDtl);
		mlCostDtls.add(1, lowerBsxCostDtl);
		return mlCostDtls;
	}

	/**
	 * 判断当前单据明细下的所有物料行是否都在数量结构中
	 * 
	 * @param costStructrueList
	 * @param materialLedgerDtl
	 * @param data
	 * @return
	 */
	private boolean containsAllMaterials(ExecuteCostStructrueList costStructrueList, ECO_MaterialLedgerDtl materialLedgerDtl, ValueData data) 
	throws Throwable { // 这里的result只要有一个材料来分摊的不对就是false
		//标记返回值
		boolean result=true;      
		// Only child lines whose parent ID equals the bill detail ID are checked; the first miss
		// returns false, and with no such lines the result stays true.
		for (ValueData subValueData : data.getValueBeans().getValueDatas()) {
			if (((ValueDataMSEG) subValueData).getMSEG_PID().equals(data.getBillDtlID())) {
				MaterialFIKey materialFIKey = subValueData.getMaterialInfo().getKey();
				result = containsMaterial(costStructrueList,materialFIKey);
			}
			if (!result) {
				return false;
			}
		}
		return result;
	}

	/**
	 * 按成本结构将价差分摊到各个成本组件上，下层按单位成本乘以数量取反记入。
	 * 
	 * @param materialLedger
	 * @param valueData
	 * @param materialLedgerDtl
	 * @param isInternalCall
	 *            是否在下层记入物料层的调整金额
	 * @throws Throwable
	 */
	private void addCostsByFlag(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl, boolean isInternalCall) throws Throwable {
		// Nothing is written when KEPH is off.
		if (costStructrueUtil.getIsGenKeph()) {
			Long plantID = materialLedgerDtl.getPlantID();
			Long materialID = materialLedgerDtl.getMaterialID();
			Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
			Long salesOrderID = materialLedgerDtl.getSalesOrderID();
			Long salesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
			Long wBSElementID = materialLedgerDtl.getWBSElementID();
			BigDecimal priceDifference = materialLedgerDtl.getPriceDifference();
			String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, salesOrderID,
					salesOrderDtlID, wBSElementID);
			// 拿到非下层的物料成本结构Dtl
			String lowerLayer = "_";
			ExecuteCostStructrueList sharesList = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
			ArrayList<ExecuteCostStructrue> shares = sharesList._list;
			// Negates the upper list in place; the same negated sharesList is then passed to
			// addCostByIndex and countRemainingCosts below.
			subtractCostStructrues(sharesList, null); // 非下层成本结构取反

			if (shares != null) {// 直接录入到相应的成本组件
				// Non-material components get unit cost × base quantity and the material column
				// (FRL for BL) takes the rest of the price difference.
				addCostByIndex(materialLedger, materialLedgerDtl, shares, priceDifference,
						genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer), sharesList, false);

			} else { // 物料作为分摊成本组件
				addCostByMaterialColumn(materialLedger, valueData, materialLedgerDtl, "_");
			}
			// A BL detail gets no lower row at all.
			if (!materialLedgerDtl.getOrgProcessCategory().equalsIgnoreCase("BL")) { // 不是损益流程
				// 拿到下层的物料成本结构Dtl
				lowerLayer = "X";
				ExecuteCostStructrueList lowerSharesList = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
				ArrayList<ExecuteCostStructrue> lowerShares = lowerSharesList._list;
				if (lowerShares != null) {// 直接录入到相应的成本组件
					// A zero total with isNegate true writes -(unit cost × base quantity) at each
					// lower component and leaves the break column unwritten. Example: unit 3, base
					// quantity 10 → -30.
					BigDecimal shareTotal = BigDecimal.ZERO;
					ECO_MLCostStructureDtl countShares = genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer);
					addCostByIndex(materialLedger, materialLedgerDtl, lowerShares, shareTotal, countShares,
							lowerSharesList, true);
					// The lower row's material column is replaced by the price difference minus
					// the upper non-material unit costs × base quantity.
					if (isInternalCall) {
						List<BigDecimal> countRemainingCosts = countRemainingCosts(materialLedger, materialLedgerDtl, shares,
								priceDifference, countShares, sharesList);
						int compIndex = costStructrueUtil.getMaterialColumnIndex();
						countShares.valueByColumnName("CompTotalCost" + compIndex, countRemainingCosts.get(0));
						countShares.valueByColumnName("CompFixedCost" + compIndex, countRemainingCosts.get(1));
					}
				} else {
					// No lower structure adds a further material-column row carrying the whole
					// price difference, besides the upper row already written.
					addCostByMaterialColumn(materialLedger, valueData, materialLedgerDtl, "_");
				}
			}
		}
	}

	/**
	 * 从后一个值减去前一个值，计算出结果后存入前一个值。如果后一个值为NULL，即取其前者的值乘以-1的结果。
	 * 
	 * @param costStructrueList
	 * @param other
	 */
	private void subtractCostStructrues(ExecuteCostStructrueList costStructrueList, ExecuteCostStructrueList other)
			throws Throwable {
		// A null list is left alone.
		if (null == costStructrueList) {
			return ;
		}
		if (null != other) {
			// Components are paired by position, so both lists must hold their components in the
			// same order and other must have at least as many.
			costStructrueList._totalMoney = other._totalMoney.subtract(costStructrueList._totalMoney);
			ExecuteCostStructrue cut = null;
			ExecuteCostStructrue otherCut = null;
			int size = costStructrueList._list.size();
			ArrayList<ExecuteCostStructrue> list = costStructrueList._list;
			ArrayList<ExecuteCostStructrue> otherList = other._list;
			for (int i = 0; i < size; i++) {
				cut = list.get(i);
				otherCut = otherList.get(i);
				cut.setTotalMoney(otherCut.getTotalMoney().subtract(cut.getTotalMoney()));
				cut.setFixMoney(otherCut.getFixMoney().subtract(cut.getFixMoney()));
			}

		} else {
			// Example: total 80 with components 50 and 30 become -80, -50 and -30.
			costStructrueList._totalMoney = costStructrueList._totalMoney.negate();// KEPH需要反数
			int size = costStructrueList._list.size();
			ArrayList<ExecuteCostStructrue> list = costStructrueList._list;
			for (int i = 0; i < size; i++) {
				ExecuteCostStructrue cut = list.get(i);
				cut.setTotalMoney(cut.getTotalMoney().negate());
				cut.setFixMoney(cut.getFixMoney().negate());
			}
		}
	}

	/**
	 * 按成本结构的比例将价差分摊到各个成本组件中，下层按上下层金额的比例分摊
	 * 
	 * @param materialLedger
	 * @param valueData
	 * @param materialLedgerDtl
	 */
	private void addCostsNoSettle(CO_MaterialLedger materialLedger, ValueData valueData,
			ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		// Nothing is written when KEPH is off.
		if (costStructrueUtil.getIsGenKeph()) {
			Long plantID = materialLedgerDtl.getPlantID();
			Long materialID = materialLedgerDtl.getMaterialID();
			Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
			Long salesOrderID = materialLedgerDtl.getSalesOrderID();
			Long salesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
			Long wBSElementID = materialLedgerDtl.getWBSElementID();
			BigDecimal priceDifference = materialLedgerDtl.getPriceDifference();
			String cOKey = costStructrueUtil.genCOKey(plantID, materialID, valuationTypeID, salesOrderID,
					salesOrderDtlID, wBSElementID);
			// 拿到非下层的物料成本结构Dtl
			String lowerLayer = "_";
			ExecuteCostStructrueList sharesList = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
			ArrayList<ExecuteCostStructrue> shares = sharesList._list;

			if (shares != null) {// 直接录入到相应的成本组件
				// The upper row gets a proportional split in which the component flagged last
				// takes the remainder, so the row sums to the price difference.
				addCostShare(materialLedger, materialLedgerDtl, shares, priceDifference,
						genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer), sharesList);
			} else { // 物料作为分摊成本组件
				addCostByMaterialColumn(materialLedger, valueData, materialLedgerDtl, "_");
			}

			// 拿到下层的物料成本结构Dtl
			lowerLayer = "X";
			ExecuteCostStructrueList lowerSharesList = costStructrueUtil.getCostStructrues(cOKey, lowerLayer);
			ArrayList<ExecuteCostStructrue> lowerShares = lowerSharesList._list;
			if (lowerShares != null) {// 直接录入到相应的成本组件
				// Passes the upper shares and upper list with lowerShares as shares2, so each
				// upper share is scaled by that component's lower-to-upper total ratio.
				addCostShare(materialLedger, materialLedgerDtl, shares, priceDifference,
						genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer), sharesList,
						lowerShares);
			}
		}
	}

	/**
	 * 为每个成本组件分配金额<br/>
	 * 分摊后的金额再按下层金额与非下层金额的比例换算。
	 * 
	 * @param materialLedger
	 * @param materialLedgerDtl
	 * @param shares
	 *            非下层成本结构
	 * @param totals
	 *            需要分摊的总数
	 * @param mLCostStructureDtl
	 *            分摊后要放置的单据
	 * @param costStructrueList
	 * @param shares2
	 *            下层成本结构
	 * @throws Throwable
	 */
	private void addCostShare(CO_MaterialLedger materialLedger, ECO_MaterialLedgerDtl materialLedgerDtl,
			ArrayList<ExecuteCostStructrue> shares, BigDecimal totals, ECO_MLCostStructureDtl mLCostStructureDtl,
			ExecuteCostStructrueList costStructrueList, ArrayList<ExecuteCostStructrue> shares2) throws Throwable {
		if (shares != null) {
			// Fixed total is totals × the list's fixed-cost rate. Example: totals 100, rate 0.3 →
			// 30.
			BigDecimal fixTotals = totals.multiply(costStructrueList.getfixRate());
			BigDecimal nonFixShareTotal = totals;
			BigDecimal fixShareTotal = fixTotals;
			int size = shares.size();
			for (int i = 0; i < size; i++) {
				ExecuteCostStructrue cut1 = shares.get(i);
				// shares2 is read at the same position, so it must be at least as long as shares.
				ExecuteCostStructrue cut2 = shares2.get(i);
				BigDecimal partTotal = cut1.getTotalMoney();
				BigDecimal partTotal2 = cut2.getTotalMoney();
				BigDecimal partFix = cut1.getFixMoney();
				BigDecimal partFix2 = cut2.getFixMoney();

				int index = cut1.getIndex();
				// The component flagged last takes what earlier components left of the totals,
				// scaled like the others.
				if (cut1.getIsLast()) {
					BigDecimal shareMoney = calcShareMoney(nonFixShareTotal, partTotal, partTotal2);
					mLCostStructureDtl.valueByColumnName("CompTotalCost" + index, shareMoney);
					shareMoney = calcShareMoney(fixShareTotal, partFix, partFix2);
					mLCostStructureDtl.valueByColumnName("CompFixedCost" + index, shareMoney);
				} else {
					BigDecimal share = cut1.getTotalShareRate(totals);
					nonFixShareTotal = nonFixShareTotal.subtract(share);
					BigDecimal fixShare = cut1.getFixShareRate(fixTotals);
					fixShareTotal = fixShareTotal.subtract(fixShare);

					// Example: share 60, upper component total 200, lower component total 50 → 60
					// × 50 / 200 = 15.00.
					BigDecimal shareMoney = calcShareMoney(share, partTotal, partTotal2);
					mLCostStructureDtl.valueByColumnName("CompTotalCost" + index, shareMoney);
					shareMoney = calcShareMoney(fixShare, partFix, partFix2);
					mLCostStructureDtl.valueByColumnName("CompFixedCost" + index, shareMoney);
				}
			}
		}
	}

	/**
	 * Returns shareTotal × perCost / totalCost rounded half-up to 2 decimals; a zero totalCost
	 * returns zero instead of dividing.
	 */
	private BigDecimal calcShareMoney(BigDecimal shareTotal, BigDecimal totalCost, BigDecimal perCost) throws Throwable {
		BigDecimal totalShare = BigDecimal.ZERO;
		if (totalCost.compareTo(BigDecimal.ZERO)==0) {
			return BigDecimal.ZERO;
		}
		totalShare = shareTotal.multiply(perCost).divide(totalCost, 2, BigDecimal.ROUND_HALF_UP);
		return totalShare;

	}

	/**
	 * 为每个成本组件分配金额<br/>
	 * 
	 * @param materialLedger
	 * @param materialLedgerDtl
	 * @param shares
	 * @param totals
	 * @param mLCostStructureDtl
	 * @param costStructrueList
	 * @throws Throwable
	 */
	private void addCostShare(CO_MaterialLedger materialLedger, ECO_MaterialLedgerDtl materialLedgerDtl,
			ArrayList<ExecuteCostStructrue> shares, BigDecimal totals, ECO_MLCostStructureDtl mLCostStructureDtl,
			ExecuteCostStructrueList costStructrueList) throws Throwable {
		if (shares != null) {
			BigDecimal fixTotals = totals.multiply(costStructrueList.getfixRate());
			BigDecimal nonFixShareTotal = totals;
			BigDecimal fixShareTotal = fixTotals;
			int size = shares.size();
			for (int i = 0; i < size; i++) {
				ExecuteCostStructrue cut = shares.get(i);
				int index = cut.getIndex();
				// Example: totals 100; if getTotalShareRate gives 60 for the first component, the
				// last component gets 100 - 60 = 40.
				if (cut.getIsLast()) {
					mLCostStructureDtl.valueByColumnName("CompTotalCost" + index, nonFixShareTotal);
					mLCostStructureDtl.valueByColumnName("CompFixedCost" + index, fixShareTotal);
				} else {
					BigDecimal share = cut.getTotalShareRate(totals);
					nonFixShareTotal = nonFixShareTotal.subtract(share);
					BigDecimal fixShare = cut.getFixShareRate(fixTotals);
					fixShareTotal = fixShareTotal.subtract(fixShare);
					mLCostStructureDtl.valueByColumnName("CompTotalCost" + index, share);
					mLCostStructureDtl.valueByColumnName("CompFixedCost" + index, fixShare);
				}
			}
		}
	}

	/**
	 * 取FRL行科目对应的成本组件位置号，没有FRL行时返回-1
	 * 
	 * @return
	 * @throws Throwable
	 */
	private int getFRLLocationIndex() throws Throwable {
		// Looks for the voucher line with class code FRL in the current value data. Its account must map
		// to a component of the structure; a non-positive component ID stops posting with an error
		// naming the account and the structure.
		Long classSubjectID = -1L;
		String classCodingID = "FRL";
		// The integration value data is used when set; otherwise the vouchers of the beans value
		// data are searched.
		Map<String, EFI_VoucherDtl_Entry> vchDtlMap = valueData != null ? valueData.getVchDtlMap() : beansValueData.getVchDtlMap();
		if (vchDtlMap.containsKey(classCodingID)) {
			EFI_VoucherDtl_Entry voucherDtl_Entry = vchDtlMap.get(classCodingID);
			classSubjectID = voucherDtl_Entry.getAccountID();
			Long compDtlID = costStructrueUtil.getCostCompStruFormula().GetComponentIDByCostEle(classSubjectID, false);// 从缓存中拿对应组件

			if (compDtlID <= 0) {
				BK_Account cCS_Account = BK_Account.load(getMidContext(), classSubjectID);
				Long costCompStructureID = costStructrueUtil.getCostCompStructrueId();
				ECO_CostCompStructrue costCompStruc = ECO_CostCompStructrue.load(getMidContext(), costCompStructureID);
				throw new Exception("科目:" + cCS_Account.getUseCode() + " " + cCS_Account.getName()
						+ " 没有被分配到成本组件结构  " + costCompStruc.getName() + " 中的成本组件中。");
			}
			// Converts the component ID to its position number, which names the
			// CompTotalCost/CompFixedCost columns.
			int compNo = costStructrueUtil.getCostCompStruFormula().GetLocationNoByComponentID(compDtlID);
			return compNo;

		}
		return -1;

	}

	/**
	 * 按单位成本乘以基本数量，从各成本组件已有的金额中减去
	 * 
	 * @param materialLedger
	 * @param materialLedgerDtl
	 * @param shares
	 * @param totals
	 * @param mLCostStructureDtl
	 * @param costStructrueList
	 * @throws Throwable
	 */
	private void subtractCostStructrues(CO_MaterialLedger materialLedger, ECO_MaterialLedgerDtl materialLedgerDtl,
			ArrayList<ExecuteCostStructrue> shares, BigDecimal totals, ECO_MLCostStructureDtl mLCostStructureDtl,
			ExecuteCostStructrueList costStructrueList) throws Throwable {
		if (shares != null) {
			BigDecimal baseQuantity = materialLedgerDtl.getBaseQuantity();
			int size = shares.size();
			for (int i = 0; i < size; i++) {
				ExecuteCostStructrue share = shares.get(i);
				int index = share.getIndex();
				// Example: unit total 4, base quantity 25, existing value -10 → -10 - 100 = -110.
				BigDecimal totalCost = share.getUnitTotalMoney().multiply(baseQuantity);
				BigDecimal fixCost = share.getUnitFixMoney().multiply(baseQuantity);
				BigDecimal originTotalCost = TypeConvertor.toBigDecimal(mLCostStructureDtl
						.valueByColumnName("CompTotalCost" + index));
				BigDecimal originFixCost = TypeConvertor.toBigDecimal(mLCostStructureDtl
						.valueByColumnName("CompFixedCost" + index));
				mLCostStructureDtl.valueByColumnName("CompTotalCost" + index, originTotalCost.subtract(totalCost));
				mLCostStructureDtl.valueByColumnName("CompFixedCost" + index, originFixCost.subtract(fixCost));
			}
		}
	}

	/**
	 * 根据成本结构中的单位成本分配到相应的组件中，余额记入物料（损益时为FRL）组件
	 * 
	 * @param materialLedger
	 * @param materialLedgerDtl
	 * @param shares
	 * @param totals
	 * @param mLCostStructureDtl
	 * @param costStructrueList
	 * @param isNegate
	 *            是否按单位成本乘以数量取反记入
	 * @throws Throwable
	 */
	private void addCostByIndex(CO_MaterialLedger materialLedger, ECO_MaterialLedgerDtl materialLedgerDtl,
			ArrayList<ExecuteCostStructrue> shares, BigDecimal totals, ECO_MLCostStructureDtl mLCostStructureDtl,
			ExecuteCostStructrueList costStructrueList, boolean isNegate) throws Throwable {
		if (shares != null) {
			BigDecimal baseQuantity = materialLedgerDtl.getBaseQuantity();
			int matIndex = costStructrueUtil.getMaterialColumnIndex();
			BigDecimal nonFixShareTotal = totals;
			BigDecimal fixShareTotal = totals.multiply(costStructrueList.getfixRate());
			int breakIndex = -1;

			// A BL detail uses the FRL position as the remainder column; every other category uses
			// the material column.
			String btorgStructure = materialLedgerDtl.getOrgProcessCategory();
			if (btorgStructure.equalsIgnoreCase("BL")) {// 损益
				breakIndex = getFRLLocationIndex();
			} else {
				breakIndex = matIndex;
			}
			int size = shares.size();
			// The negated path writes every component and ignores both totals and the break
			// column.
			if (isNegate) {// 按单位成本乘以数量取反记入
				for (int i = 0; i < size; i++) {
					ExecuteCostStructrue share = shares.get(i);
					int index = share.getIndex();
					BigDecimal nonFixShareNew = share.getUnitTotalMoney().multiply(baseQuantity).negate();
					BigDecimal fixShareNew = share.getUnitFixMoney().multiply(baseQuantity).negate();
					mLCostStructureDtl.valueByColumnName("CompTotalCost" + index, nonFixShareNew);
					mLCostStructureDtl.valueByColumnName("CompFixedCost" + index, fixShareNew);
				}
			} else {
				for (int i = 0; i < size; i++) {
					ExecuteCostStructrue share = shares.get(i);
					int index = share.getIndex();
					if (index != breakIndex) { // 设置非物料层的分摊情况
						BigDecimal nonFixShareNew = share.getUnitTotalMoney().multiply(baseQuantity);
						nonFixShareTotal = nonFixShareTotal.subtract(nonFixShareNew);
						BigDecimal fixShareNew = share.getUnitFixMoney().multiply(baseQuantity);
						fixShareTotal = fixShareTotal.subtract(fixShareNew);
						mLCostStructureDtl.valueByColumnName("CompTotalCost" + index, nonFixShareNew);
						mLCostStructureDtl.valueByColumnName("CompFixedCost" + index, fixShareNew);
					}
				}
				// Example: totals 500, base quantity 10, component 1 unit 20, component 2 unit 5,
				// material 3 → 200, 50 and 500 - 250 = 250. The break component's own unit cost is
				// never deducted.
				mLCostStructureDtl.valueByColumnName("CompTotalCost" + breakIndex, nonFixShareTotal);
				mLCostStructureDtl.valueByColumnName("CompFixedCost" + breakIndex, fixShareTotal);
			}
		}
	}

	/**
	 * 计算物料组件以外的成本组件扣除后的剩余金额
	 * 
	 * @param materialLedger
	 * @param materialLedgerDtl
	 * @param shares
	 * @param totals
	 * @param costStructureDtl
	 * @param costStructrueList
	 * @return 第一个值为总成本，第二个值为固定成本
	 * @throws Throwable
	 */
	private List<BigDecimal> countRemainingCosts(CO_MaterialLedger materialLedger,
			ECO_MaterialLedgerDtl materialLedgerDtl, ArrayList<ExecuteCostStructrue> shares, BigDecimal totals,
			ECO_MLCostStructureDtl costStructureDtl, ExecuteCostStructrueList costStructrueList) throws Throwable {
		List<BigDecimal> countTotalCosts = new ArrayList<BigDecimal>();
		// Null shares returns an empty list.
		if (shares != null) {
			BigDecimal nonFixShareTotal = totals;
			BigDecimal fixShareTotal = totals.multiply(costStructrueList.getfixRate());
			BigDecimal baseQuantity = materialLedgerDtl.getBaseQuantity();
			int sine = 0;
			int size = shares.size();
			int matIndex = costStructrueUtil.getMaterialColumnIndex();
			for (int i = 0; i < size; i++) {
				ExecuteCostStructrue share = shares.get(i);
				int index = share.getIndex();
				if (index == matIndex) {// 物料组件不考虑进去
					continue;
				}
				BigDecimal nuFixTotal = share.getUnitTotalMoney();
				BigDecimal baseTotal = nuFixTotal.multiply(baseQuantity);
				nonFixShareTotal = nonFixShareTotal.subtract(baseTotal);
				BigDecimal fixTotal = share.getUnitFixMoney();
				BigDecimal baseTotalFix = fixTotal.multiply(baseQuantity);
				fixShareTotal = fixShareTotal.subtract(baseTotalFix);
			}
			// Example: totals 400, fixed-cost rate 0.5, base quantity 10, one non-material
			// component with unit total 15 and unit fixed 5 → [250, 150].
			countTotalCosts.add(sine, nonFixShareTotal);
			countTotalCosts.add(sine + 1, fixShareTotal);
			return countTotalCosts;
		}
		return countTotalCosts;

	}

	/**
	 * 新建一条成本结构明细，指定位置的组件记入总数，各组件再减去单位成本乘以数量的金额
	 * 
	 * @param materialLedger
	 * @param materialLedgerDtl
	 * @param shares
	 * @param totals
	 *            记入指定位置组件的金额
	 * @param baseQuantity
	 * @param colIndex
	 * @param lowerLayer
	 * @throws Throwable
	 */
	private void addCostByIndex(CO_MaterialLedger materialLedger, ECO_MaterialLedgerDtl materialLedgerDtl,
			ArrayList<ExecuteCostStructrue> shares, BigDecimal totals, BigDecimal baseQuantity, int colIndex,
			String lowerLayer) throws Throwable {
		// Each call writes a single new row in the given layer, one value per component in shares.
		if (shares != null) {
			int size = shares.size();
			ECO_MLCostStructureDtl mlCostStructureDtl = genNewMLCostDtl(materialLedger, materialLedgerDtl, lowerLayer);
			for (int i = 0; i < size; i++) {
				BigDecimal value = BigDecimal.ZERO;
				ExecuteCostStructrue cut = shares.get(i);
				int index = cut.getIndex();
				// Example: totals 300, base quantity 2, material unit 50 total and 20 fixed → 300
				// - 100 = 200 and 300 - 40 = 260; another component with unit 30 total → -60.
				if (colIndex == index) {
					value = totals;
				}
				BigDecimal nonFixShareTotal = baseQuantity.multiply(cut.getUnitTotalMoney());
				BigDecimal fixShareTotal = baseQuantity.multiply(cut.getUnitFixMoney());
				mlCostStructureDtl.valueByColumnName("CompTotalCost" + index, value.subtract(nonFixShareTotal));
				mlCostStructureDtl.valueByColumnName("CompFixedCost" + index, value.subtract(fixShareTotal));
			}

		}

	}

	/**
	 * Controlling area comes from the detail's company code and the structure ID from its plant;
	 * period and material key come from the detail.
	 */
	private ExecuteCostStructrueUtil newCostStructrueUtil(ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		Long ECO_AssignCostCompStructID = this.getCostCompStructrueId(materialLedgerDtl.getPlantID());
		Long companyCodeId = materialLedgerDtl.getCompanyCodeID();
		Long controllingAreaIDByCompanyCode = new ControllingAreaFormula(getMidContext())
				.getControllingAreaIDByCompanyCode(companyCodeId);
		return new ExecuteCostStructrueUtil(getMidContext(), controllingAreaIDByCompanyCode, ECO_AssignCostCompStructID,
				materialLedgerDtl.getFiscalYear(), materialLedgerDtl.getFiscalPeriod(), materialLedgerDtl.getPlantID(),
				materialLedgerDtl.getMaterialID(), materialLedgerDtl.getSalesOrderID(),
				materialLedgerDtl.getSalesOrderDtlID(), materialLedgerDtl.getValuationTypeID(),
				materialLedgerDtl.getWBSElementID());
	}

	/**
	 * Same as newCostStructrueUtil but with the caller's plant, controlling area, period and
	 * material key; the structure ID still comes from this plant.
	 */
	private ExecuteCostStructrueUtil newCostStructrueUtilForPlant(Long plantID, Long controllingAreaIDByCompanyCode,
			int fiscalYear, int fiscalPeriod,Long materialID, Long salesOrderID, Long salesOrderDtlID, Long valuationTypeID, Long wBSElementID)throws Throwable {
		Long ECO_AssignCostCompStructID = this.getCostCompStructrueId(plantID);
		return new ExecuteCostStructrueUtil(getMidContext(), controllingAreaIDByCompanyCode, ECO_AssignCostCompStructID,
				fiscalYear, fiscalPeriod, plantID, materialID, salesOrderID, salesOrderDtlID, valuationTypeID,
				wBSElementID);
	}

	/**
	 * 根据公司代码下的工厂对应的成本组件分配来得到成本组件结构
	 * 
	 * @param plantID
	 * @throws Throwable
	 */
	public Long getCostCompStructrueId(Long plantID) throws Throwable {
		// Returns 0 for non-positive plant IDs without loading anything, and -1 when the plant has
		// no assignment row.
		Long costCompStructID = -1L;
		if (plantID <= 0) {
			return 0L;
		}
		BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
		Long companyCodeID = plant.getCompanyCodeID();
		// Matches both the plant's company code and the plant; the first matching assignment is
		// used if several exist.
		ECO_AssignCostCompStruct assignCostCompStruct = ECO_AssignCostCompStruct.loader(getMidContext())
				.CompanyCodeID(companyCodeID).PlantID(plantID).loadFirst();
		if (null != assignCostCompStruct) {
			costCompStructID = assignCostCompStruct.getCostCompStructureID();
		}
		return costCompStructID;

	}

}
