package com.vellelia.erp.co.ml;

import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_CKMLCRWIP;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Collects material ledger difference documents and CR WIP rows for one settlement run. The lists
 * and maps live as long as the instance, so later calls reuse documents and rows built by earlier
 * ones instead of creating duplicates.
 */
public class NewMaterialLedger extends EntityContextAction {

    private List<CO_MaterialLedger> ledgers = new ArrayList<CO_MaterialLedger>();

    /**
     * Records which CR WIP row and WIP detail pair, per fiscal year period, has already had its
     * quantities adjusted. A repeated visit leaves the quantities alone.
     */
    private HashMap<String, ECO_CKMLCRWIP> crWipByKey = new HashMap<String, ECO_CKMLCRWIP>();

    private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();

    BusinessLockManagement lockManager = null;

    EntityContextAction contextAction = null;

    /**
     * Generated ledgers keyed by plant material, source bill, suffix, year, month and WIP detail
     * OID. Each WIP detail and month gets at most one quantity document (_Qty) and one money
     * document (_Money).
     */
    private HashMap<String, CO_MaterialLedger> ledgerByKey = new HashMap<String, CO_MaterialLedger>();

    private ML_CalcuConstant calcuConstant = null;

    private HashMap<String, PlantMaterialID> circlePlantMaterialIDMap = new HashMap<String, PlantMaterialID>();

    private HashMap<Long, MLCalWip> mlCalWipMap = new HashMap<Long, MLCalWip>();

    /**
     * CR WIP rows keyed by getCrWipUUID. A missing row is created on demand and kept here so later
     * months and materials with the same key share it.
     */
    Hashtable<String, ECO_CKMLCRWIP> ckmlcrwipTable = new Hashtable<String, ECO_CKMLCRWIP>();

    /**
     * Distinct CR WIP rows touched in this run. The contains check keeps each row in the list only
     * once.
     */
    private List<ECO_CKMLCRWIP> ckmlcrWips = new ArrayList<ECO_CKMLCRWIP>();

    /**
     * Spreads each changed material's difference over the monthly WIP change quantities of the
     * target product's WIP voucher. It returns at once for plants not in _ActiveWipPlants. Entries
     * of res are changed in place (quantity, diffMoney, change money, cost list), and new
     * structures are merged into diffRes.
     */
    private void settleWipDifferences(Long plantID, int yearPeriod, Long currValuationTypeID, boolean isMS, List<DiffStructure> diffRes,
                                      List<DiffStructure> res, Long wbsElementIDFrom, Long wbsElementIDBom, Long msSalesOrderID, Long msSalesOrderItemID, int msSalesOrderItemNumber, List<RefParameter<BigDecimal>> initBomCostList, List<RefParameter<BigDecimal>> initNextBomCostList) throws Throwable {
        String settleType = isMS ? "MS" : "ST";
        String settleTypeCategory = "VW";

        if (!calcuConstant._ActiveWipPlants.contains(plantID)) {
            return;
        }

        // 遍历发生变动的物料id，循环获取WIP并处理差异的价格或成本。
        for (DiffStructure diffRe1 : res) {
            // 差异金额
            BigDecimal value = diffRe1.diffMoney;
            // 数量
            BigDecimal quantity = diffRe1.quantity;
            RefParameter<BigDecimal> refQuantity = new RefParameter<BigDecimal>(quantity);
            Long materialID = diffRe1.tgtMaterialID;

            // 实际成本对象信息
            Long valuationTypeID = diffRe1.parentValuationTypeID;
            Long valuationPeriodID = diffRe1.parentWbsID;
            Long salesOrderID = diffRe1.parentSalesOrderID;
            int salesOrderItemNumber = diffRe1.parentSalesOrderItemNumber;
            Long sOID = diffRe1.parentSalesOrderDtlID;
            Long plantIDTo = diffRe1.productID;

            // Key for the cost structure, joined with "-". A null ID appears as "null", so callers
            // must pass IDs the same way each time or the keys will not match.
            String strComponetID = yearPeriod + "-" + plantID + "-" + currValuationTypeID + "-" + wbsElementIDFrom + "-" + wbsElementIDBom + "-" + settleType + "-"
                    + materialID + "-" + valuationTypeID + "-" + valuationPeriodID + "-" + salesOrderID + "-" + salesOrderItemNumber;
            PlantMaterialID plantMaterialID = circlePlantMaterialIDMap.get(PlantMaterialID.getUUID(diffRe1));
            // Only products with an MLCalWip entry have WIP to settle. Every other difference is
            // skipped.
            if (!mlCalWipMap.containsKey(plantIDTo)) {
                continue;
            }
            MLCalWip calWip = mlCalWipMap.get(plantIDTo);
            ECO_WIPVoucherHead woHead = calWip.getWipHead();
            Long woMMOID = woHead.getOID();
            resolveSalesOrderID(msSalesOrderID);
            // 组建订单-OID-物料
            String strWIPKey = PlantMaterialID.getUUID(plantID, currValuationTypeID, wbsElementIDFrom, wbsElementIDBom, msSalesOrderID, msSalesOrderItemNumber, msSalesOrderItemID);
            List<ECO_WIPVoucherDtl> wipList = calWip.getWipDtls(strWIPKey);
            // A null or empty list means there is nothing to settle for this key.
            if (wipList == null) {
                continue;
            }
            if (wipList.size() == 0) {
                continue;
            }
            for (ECO_WIPVoucherDtl wip : wipList) {
                int wipFiscalYear = 0;
                int wipFiscalYearPeriod = 0;
                // WIPChangeQuantity1..12 hold the per-month change. The period key is
                // year*1000+month: year 2024 and month 5 give 2024005, the same form as
                // yearPeriod, so the two can be compared directly.
                for (int j = 1; j <= 12; j++) {
                    wipFiscalYear = wip.getItemFiscalYear();
                    wipFiscalYearPeriod = wipFiscalYear * 1000 + j;
                    BigDecimal changeQuantity = TypeConvertor.toBigDecimal(wip.valueByColumnName("WIPChangeQuantity" + TypeConvertor.toString(j)));
                    // Zero months are skipped, so msChangeQuantity below is always the absolute
                    // value. The sign stays in changeQuantity and selects the residue or
                    // price-difference branch later.
                    if (BigDecimal.ZERO.compareTo(changeQuantity) == 0) {
                        continue;
                    }
                    BigDecimal msChangeQuantity = changeQuantity;
                    if (changeQuantity.compareTo(BigDecimal.ZERO) != 0) {
                        msChangeQuantity = changeQuantity.abs();
                    }
                    Long prodIdTo = woHead.getProductionOrderID();
                    BigDecimal mlChangeAmount = null;
                    String strCrWipID = PlantMaterialID.getCrWipUUID(yearPeriod, wipFiscalYear, j, plantID, currValuationTypeID, wbsElementIDFrom, wbsElementIDBom, msSalesOrderID,
                            msSalesOrderItemNumber, msSalesOrderItemID);

                    // 获取CR表,CR表前批量获取到本对象，不存在新增
                    ECO_CKMLCRWIP crWIP = ckmlcrwipTable.get(strCrWipID);
                    // A new row starts with zero SL price difference and zero base quantity. Its
                    // FiscalYear and FiscalPeriod come from the WIP month, and its
                    // FiscalYearPeriod comes from the run period.
                    if (null == crWIP) {
                        crWIP = createCrWip(yearPeriod, plantID, currValuationTypeID, BigDecimal.ZERO,
                                BigDecimal.ZERO, wbsElementIDFrom, wipFiscalYear, j, wbsElementIDBom,
                                msSalesOrderID, msSalesOrderItemID, msSalesOrderItemNumber);
                        ckmlcrwipTable.put(strCrWipID, crWIP);
                    }
                    // WIP期间与当前期间相同时为本期结算
                    boolean isSettled = false;
                    RefParameter<BigDecimal> refChangeMoney = null;
                    // For an earlier month, the amount to spread is the residue price difference
                    // already on the CR row: ML when isMS, SL otherwise. refQuantity is declared
                    // outside these loops. When no entry exists under settleType-OID, it keeps
                    // whatever value the previous month or detail left in it.
                    if(wipFiscalYearPeriod != yearPeriod){
                        BigDecimal _wipResidueMLAmount = null;
                        if(isMS){
                            _wipResidueMLAmount = crWIP.getMLResiduePriceDifference();
                        }else{
                            _wipResidueMLAmount = crWIP.getSLResiduePriceDifference();
                        }
                        String strKey = settleType+"-"+crWIP.getOID();
                        if(refParameterMap.containsKey(strKey)){
                            refQuantity = refParameterMap.get(strKey);
                        }
                        refChangeMoney = new RefParameter<BigDecimal>(_wipResidueMLAmount);

                    }else{
                        // For the current period, the difference's own amount and quantity are
                        // spread.
                        isSettled = true;
                        refChangeMoney = new RefParameter<BigDecimal>(value);
                        refQuantity = new RefParameter<BigDecimal>(quantity);
                    }
                    
                    if (msChangeQuantity.compareTo(BigDecimal.ZERO) != 0) {
                        if (wip.getObjectType().equalsIgnoreCase("WM")) {
                            // Every posting below is driven by this amount. A zero result posts
                            // nothing for the month.
                            mlChangeAmount = splitMoney(refChangeMoney, refQuantity, msChangeQuantity);
                            // 相同的费用凭证号，SO，OID，物料
                            String dtlKey = plantMaterialID.getUUID() + "-" + "CO_WIPVoucher" + "_Qty" + "-" + wipFiscalYear  + "-" + j + "-" + wip.getOID();
                            CO_MaterialLedger megDifferent = null;
                            if(mlChangeAmount.compareTo(BigDecimal.ZERO)!=0){
                                if (!ledgerByKey.containsKey(dtlKey)) {
                                    // For earlier months the quantity sign is flipped here. This
                                    // also changes msChangeQuantity for the CR quantity update
                                    // further down, but only when the quantity document did not
                                    // exist yet.
                                    if (!isSettled) {
                                        msChangeQuantity = msChangeQuantity.negate();
                                    }
                                    BigDecimal qt = msChangeQuantity;
                                    // The header line carries qt.negate() and the detail added by
                                    // genMaterialDiffDtl carries qt. Stock value is priced with
                                    // msPrice in the same two signs, so the two lines offset each
                                    // other.
                                    megDifferent = NewMaterialLedgerIntegration.genMaterialDiff(this, yearPeriod, plantID, currValuationTypeID,
                                            BigDecimal.ZERO, qt.negate(), materialID, settleType, "VN",
                                            settleTypeCategory, wbsElementIDFrom, wbsElementIDBom);
                                    // 目标凭证 //这里设置WIP
                                    String objectType = wip.getObjectType();
                                    ECO_MaterialLedgerDtl cmegDSMS = (ECO_MaterialLedgerDtl) megDifferent.eco_materialLedgerDtls().get(0);
                                    cmegDSMS.setProductID(prodIdTo);
                                    cmegDSMS.setProductionPlantID(plantID);
                                    cmegDSMS.setSrcBillKey("CO_WIPVoucher");
                                    cmegDSMS.setParentValuationTypeID(valuationTypeID);
                                    cmegDSMS.setSrcSOID(wip.getSOID());
                                    cmegDSMS.setSrcOID(wip.getOID());
                                    cmegDSMS.setWIPObjectType(objectType);
                                    // 销售订单，行项目，行项目序列ID
                                    cmegDSMS.setSalesOrderID(msSalesOrderID);
                                    cmegDSMS.setSalesOrderItemNumber(msSalesOrderItemNumber);
                                    cmegDSMS.setSalesOrderDtlID(msSalesOrderItemID);
                                    // settleItemType
                                    if (isSettled) {
                                        cmegDSMS.setSettleItemType("W1");
                                    }else{
                                        cmegDSMS.setSettleItemType("W2");
                                        //收款转移时设置标识
                                        cmegDSMS.setWipYearPeriod(wipFiscalYear*100+j);
                                    }
                                    
                                    NewMaterialLedgerIntegration.setMLSpecialIdentity(this, cmegDSMS);
                                    // 设置显示用键字段
                                    setDisplayKeys(plantID, materialID, cmegDSMS.getPPVersionID(), cmegDSMS);
                                    
                                    cmegDSMS.setNotes(woHead.getDocumentNumber() + " " + wipFiscalYear + "年" + j + "月订单的WIP " + woHead.getProductionOrderNumber());
                                    /* 构造VN费用凭证并累加价格变动净值 */
                                    MaterialFIUpdate materialFIUpdate = new MaterialFIUpdate(getMidContext());
                                    String transationType = "_";
                                    // 销售订单不等于0
                                    if (msSalesOrderID > 0L) {
                                        transationType = "E";
                                    }
                                    BigDecimal msPrice = new BigDecimal("0");
                                    // 没有行项目ID
                                    if (msSalesOrderID > 0L && msSalesOrderItemNumber > 0 && msSalesOrderItemID <= 0L) {
                                        ESD_SaleOrderDtl stockDtlDS = ESD_SaleOrderDtl.loader(getMidContext()).SOID(msSalesOrderID).Sequence(msSalesOrderItemNumber).load();
                                        msSalesOrderItemID = zeroIfNonPositive(stockDtlDS.getOID());
                                    }
                                    msPrice = materialFIUpdate.getMaterialPrice(currValuationTypeID, plantID, wbsElementIDFrom, transationType, msSalesOrderItemID, valuationPeriodID, wipFiscalYear,j);
                                    cmegDSMS.setValueOfTotalStock(msPrice.multiply(qt.negate()));
                                    // 设置成费用
                                    cmegDSMS = NewMaterialLedgerIntegration.genMaterialDiffDtl(this, megDifferent, yearPeriod, plantID,currValuationTypeID, BigDecimal.ZERO, qt,
                                            materialID, settleType, "VN", "VF", wbsElementIDFrom, wbsElementIDBom);
                                    // 关键参数设置
                                    // 结构变动增量
                                    cmegDSMS.setProductionMaterialID(materialID);
                                    cmegDSMS.setWIPObjectType(objectType);
                                    cmegDSMS.setProductID(prodIdTo);
                                    cmegDSMS.setProductionPlantID(plantID);
                                    cmegDSMS.setSrcBillKey("CO_WIPVoucher");
                                    cmegDSMS.setSalesOrderID(msSalesOrderID);
                                    cmegDSMS.setSalesOrderItemNumber(msSalesOrderItemNumber);
                                    cmegDSMS.setSalesOrderDtlID(msSalesOrderItemID);
                                    cmegDSMS.setSrcSOID(wip.getSOID());
                                    cmegDSMS.setValuationTypeID(wbsElementIDFrom);
                                    cmegDSMS.setValueOfTotalStock(msPrice.multiply(qt));
                                    cmegDSMS.setNotes(woHead.getDocumentNumber() + " " + wipFiscalYear + "年" + j + "月订单的WIP " + woHead.getProductionOrderNumber());
                                    // settleItemType
                                    if (isSettled) {
                                        cmegDSMS.setSettleItemType("W1");
                                        // In the current period, the posted quantity is netted off
                                        // the difference's own quantity.
                                        diffRe1.quantity = diffRe1.quantity.add(qt.negate());
                                    } else {
                                        cmegDSMS.setSettleItemType("W2");
                                        //收款转移时设置标识
                                        cmegDSMS.setWipYearPeriod(wipFiscalYear*100+j);
                                    }
                                    
                                    NewMaterialLedgerIntegration.setMLSpecialIdentity(this, cmegDSMS);
                                    // 设置显示用键字段
                                    setDisplayKeys(plantID, materialID, cmegDSMS.getPPVersionID(), cmegDSMS);
                                    // 存入缓存供下次循环使用
                                    ledgerByKey.put(dtlKey, megDifferent);
                                    ledgers.add(megDifferent);
                                }
                                String objectType = wip.getObjectType();
                                ECO_CKMLCRWIP crWIPDtl = crWIP;
                                BigDecimal _mlPriceDiffValue = crWIPDtl.getMLPriceDifference();
                                BigDecimal _mlResiduePriceDiffValue = crWIPDtl.getMLResiduePriceDifference();
                                BigDecimal _slPriceDiffValue = crWIPDtl.getSLPriceDifference();
                                BigDecimal _slResiduePriceDiffValue = crWIPDtl.getSLResiduePriceDifference();
                                // 下次循环使用
                                if (changeQuantity.compareTo(BigDecimal.ZERO) > 0) {
                                    if(isMS){
                                        crWIPDtl.setMLPriceDifference(BigDecimal.ZERO);
                                        crWIPDtl.setMLResiduePriceDifference(_mlResiduePriceDiffValue.add(mlChangeAmount));
                                    }else{
                                        crWIPDtl.setSLPriceDifference(BigDecimal.ZERO);
                                        crWIPDtl.setSLResiduePriceDifference(_slResiduePriceDiffValue.add(mlChangeAmount));
                                    }
                                } else {
                                    if(isMS){
                                        crWIPDtl.setMLPriceDifference(_mlPriceDiffValue.add(mlChangeAmount));
                                        crWIPDtl.setMLResiduePriceDifference(_mlResiduePriceDiffValue.subtract(mlChangeAmount));
                                    }else{
                                        crWIPDtl.setSLPriceDifference(_slPriceDiffValue.add(mlChangeAmount));
                                        crWIPDtl.setSLResiduePriceDifference(_slResiduePriceDiffValue.subtract(mlChangeAmount));
                                    }
                                }
                                // 目标凭证 //这里设置WIP
                                crWIPDtl.setWIPObjectType(objectType);
                                ECO_CKMLCRWIP crWIPTale = crWIP;
                                Long crWIPOID = crWIPTale.getOID();
                                // Example key: CR OID 7, WIP OID 15, period 2024003 give
                                // "7-15-2024003".
                                String strCRWIPKey = crWIPOID + "-" + wip.getOID() + "-" + wipFiscalYearPeriod;
                                BigDecimal wipBaseQuantity = crWIPTale.getWIPBaseQuantity();
                                BigDecimal wipResidueQuantity = crWIPTale.getWIPResidueQuantity();
                                // 存入缓存供下次循环使用
                                if (!crWipByKey.containsKey(strCRWIPKey)) {
                                    BigDecimal refWipBaseQuantity = wipBaseQuantity.add(msChangeQuantity);
                                    BigDecimal refWipResidueQuantity = new BigDecimal("0");
                                    if (refWipBaseQuantity.compareTo(BigDecimal.ZERO) <= 0) {
                                        refWipBaseQuantity = BigDecimal.ZERO;
                                    }
                                    if (changeQuantity.compareTo(BigDecimal.ZERO) > 0) {
                                        refWipResidueQuantity = wipResidueQuantity.add(msChangeQuantity);
                                        crWIPTale.setWIPResidueQuantity(refWipResidueQuantity);
                                        crWIPTale.setWIPBaseQuantity(BigDecimal.ZERO);
                                    } else {
                                        refWipResidueQuantity = wipResidueQuantity.add(msChangeQuantity);
                                        crWIPTale.setWIPBaseQuantity(refWipBaseQuantity);
                                        if (refWipBaseQuantity.compareTo(BigDecimal.ZERO) <= 0) {
                                            BigDecimal clearedResidueQuantity = BigDecimal.ZERO;
                                        }
                                        crWIPTale.setWIPResidueQuantity(refWipResidueQuantity);
                                    }
                                    crWipByKey.put(strCRWIPKey, crWIPTale);
                                }
                                if (!ckmlcrWips.contains(crWIP)) {
                                    ckmlcrWips.add(crWIP);
                                }
                                // 加入订单价格变动集合
                                DiffStructure pl = DiffStructure.newPPSubMaterialDiff(plantID, currValuationTypeID, diffRe1.tgtMaterialID, BigDecimal.ZERO, mlChangeAmount.negate(), prodIdTo, wbsElementIDFrom, valuationTypeID,
                                        yearPeriod, msSalesOrderID, salesOrderID, "", msSalesOrderItemNumber, salesOrderItemNumber,msSalesOrderItemID,sOID,wbsElementIDBom, valuationPeriodID, "_");
                                pl.Notes = " 前期WIP冲销扣减 ";
                                pl.processCategoryAlt = "_";
                                // The factor is -1 for the current period and +1 for earlier
                                // months. It is applied to both cost lists below.
                                BigDecimal factor = BigDecimal.ONE.negate();
                                // 对应类型需要乘-1
                                if (!isSettled) {
                                    //非结算的WIP密集，差异扣减需要调整
                                    pl.diffMoney = mlChangeAmount;
                                    pl.processCategoryAlt = "W2";
                                    factor = BigDecimal.ONE;
                                    if (isMS) {
                                        pl.msChangeMoney = mlChangeAmount;
                                    } else {
                                        pl.stChangeMoney = mlChangeAmount;
                                    }
                                } else {
                                    //需要剔除对应收款的
                                    diffRe1.diffMoney = diffRe1.diffMoney.add(mlChangeAmount.negate());
                                    if (isMS) {
                                        diffRe1.msChangeMoney = diffRe1.msChangeMoney.add(mlChangeAmount.negate());
                                    } else {
                                        diffRe1.stChangeMoney = diffRe1.stChangeMoney.add(mlChangeAmount.negate());
                                    }
                                    pl.processCategoryAlt = "_";
                                    pl.diffMoney = mlChangeAmount.negate();
                                    if (isMS) {
                                        pl.msChangeMoney = mlChangeAmount.negate();
                                    } else {
                                        pl.stChangeMoney = mlChangeAmount.negate();
                                    }
                                }
                                
                                //设置附加成本费用
                                List<BigDecimal> dexactCompCost = getDecimalList(refChangeMoney.getValue().multiply(factor), initBomCostList, initNextBomCostList);
                                List<BigDecimal> exactCompCost = getDecimalList(mlChangeAmount.multiply(factor), initBomCostList, initNextBomCostList);
                                pl.allCompTotalCostList = exactCompCost;
                                diffRe1.allCompTotalCostList = dexactCompCost;
                                plantMaterialID.addVNParentML(pl);
                                MergePPSubMaterialDiffStructure(diffRes, pl, false, false);
                                // 总账行项目,也要引起价格变动
                                // 相同的费用凭证号，SO，OID，物料
                                String dtlTotalKey = plantMaterialID.getUUID() + "-" + "CO_WIPVoucher" + "_Money" + "-" + wipFiscalYear + "-" + j + "-" + wip.getOID();
                                CO_MaterialLedger totalDifferentObj = null;
                                if (ledgerByKey.containsKey(dtlTotalKey)) {
                                    totalDifferentObj = ledgerByKey.get(dtlTotalKey);
                                }
                                else {
                                    // The money document is created with material 0 and zero
                                    // quantity. Only its price difference builds up across visits.
                                    totalDifferentObj = NewMaterialLedgerIntegration.genMaterialDiff(this, yearPeriod, plantID, currValuationTypeID, BigDecimal.ZERO, BigDecimal.ZERO, 0L, settleType, "VN",
                                            settleTypeCategory, wbsElementIDFrom, wbsElementIDBom);
                                    // 设置目标BOM项目
                                    ECO_MaterialLedgerDtl cmegDSMS = (ECO_MaterialLedgerDtl) totalDifferentObj.eco_materialLedgerDtls().get(0);
                                    cmegDSMS.setProductionMaterialID(materialID);
                                    cmegDSMS.setWIPObjectType(objectType);
                                    cmegDSMS.setProductID(prodIdTo);
                                    cmegDSMS.setProductionPlantID(plantID);
                                    cmegDSMS.setSrcBillKey("CO_WIPVoucher");
                                    // 销售订单，行项目ID，行项目序列ID
                                    cmegDSMS.setSalesOrderID(msSalesOrderID);
                                    cmegDSMS.setSalesOrderItemNumber(msSalesOrderItemNumber);
                                    cmegDSMS.setSalesOrderDtlID(msSalesOrderItemID);
                                    cmegDSMS.setSrcSOID(wip.getSOID());
                                    // 估价类
                                    cmegDSMS.setValuationTypeID(wbsElementIDFrom);
                                    NewMaterialLedgerIntegration.setMLSpecialIdentity(this, cmegDSMS);
                                    // 设置显示用键字段
                                    setDisplayKeys(plantID, materialID, cmegDSMS.getPPVersionID(), cmegDSMS);
                                    // 生成核算维度行项目
                                    NewMaterialLedgerIntegration.genMLCrfDtl(this, totalDifferentObj, cmegDSMS, settleType);
                                    if (isSettled) {
                                        cmegDSMS.setSettleItemType("W1");
                                    } else {
                                        cmegDSMS.setSettleItemType("W2");
                                        //收款转移时设置标识
                                        cmegDSMS.setWipYearPeriod(wipFiscalYear*100+j);
                                    }                 
                                    
                                    // 存入缓存供下次循环使用
                                    ledgerByKey.put(dtlTotalKey, totalDifferentObj);
                                    ledgers.add(totalDifferentObj);
                                }
                                // This runs for both new and reused money documents. The source is
                                // switched to the CR WIP row.
                                ECO_MaterialLedgerDtl cmegDSMS = (ECO_MaterialLedgerDtl) totalDifferentObj.eco_materialLedgerDtls().get(0);
                                cmegDSMS.setProductionPlantID(plantID);
                                cmegDSMS.setSrcBillKey("CO_CKMLCRWIP");
                                cmegDSMS.setSrcSOID(crWIPDtl.getSOID());
                                BigDecimal oldPriceDifference = cmegDSMS.getPriceDifference();
                                // The price difference accumulates on the document and is saved
                                // through savePriceDiffWithReuse. The current period adds -amount
                                // and earlier months add pl.diffMoney (+amount).
                                if (isSettled) {
                                    // 重新评估，凭证中累加 ，总账累加
                                    cmegDSMS.setPriceDifference(oldPriceDifference.add(mlChangeAmount.negate()));
                                    savePriceDiffWithReuse(totalDifferentObj, mlChangeAmount.negate(), isMS, dtlTotalKey, true);
                                } else {
                                    cmegDSMS.setPriceDifference(oldPriceDifference.add(pl.diffMoney));
                                    savePriceDiffWithReuse(totalDifferentObj, pl.diffMoney, isMS, dtlTotalKey, true);
                                }
                                cmegDSMS.setNotes(wipFiscalYear + "年" + j + "月在制品的重新评估 ");
                                List<BigDecimal> compPartCost = new ArrayList<BigDecimal>();
                                // Up to 80 component costs are copied, negated, and null entries
                                // are dropped.
                                for (int idx = 0; idx < 80; idx++) {
                                    if (exactCompCost.size() <= 0) {
                                        break;
                                    }
                                    if (exactCompCost.get(idx) != null) {
                                        //總賬按conver 1 的成本
                                        compPartCost.add(exactCompCost.get(idx).negate());
                                    }
                                }
                                // 成本构造
                                if (compPartCost.size() > 0) {
                                    saveCostStructure(totalDifferentObj, compPartCost, isMS, strComponetID, true);
                                }
                                cmegDSMS.setWIPObjectType(crWIPDtl.getWIPObjectType());
                            }
                        }
                    }
                }
            }
        }
    }

    private void setDisplayKeys(Long plantID, Long materialID, Long versionID, ECO_MaterialLedgerDtl cmegDSMS) throws Throwable {
        cmegDSMS.setDisplayPlantID(plantID);
        cmegDSMS.setDisplayMaterialID(materialID);
        cmegDSMS.setDisplayVersionID(versionID);
    }

    /**
     * Builds one CR WIP row in a new entity and returns it. The caller must cache the row itself.
     * Parameters are stored as named in the setters: valuationTypeID as MaterialID,
     * voucherValuationType as ValuationTypeID, orderValuationPeriodID as WBSElementID. Company
     * code and currency come from the plant's company code.
     */
    private ECO_CKMLCRWIP createCrWip(int yearPeriod, Long plantID, Long valuationTypeID, BigDecimal mlPriceDifference, BigDecimal wipBaseQuantity, Long voucherValuationType, int wipFiscalYear, int j, Long orderValuationPeriodID,
                                      Long WIPSalesOrderID, Long sOID, int salesOrderItemNumber) throws Throwable {
        CO_CKMLCRWIP df = null;
        V_Plant plan = null;
        df = newBillEntity(CO_CKMLCRWIP.class);
        Long companyID = 0L;
        // 创建当前对象
        ECO_CKMLCRWIP crwipDS = df.newECO_CKMLCRWIP();
        crwipDS.setFiscalYear(wipFiscalYear);
        crwipDS.setFiscalPeriod(j);
        crwipDS.setFiscalYearPeriod(yearPeriod);
        // The currency type is always "10".
        crwipDS.setCurrencyType("10");// 币种类型
        plan = V_Plant.load(this.getMidContext(), plantID);
        companyID = plan.getCompanyCodeID();
        // 账套部分
        crwipDS.setClient(plan.getClientID());
        crwipDS.setCurrencyID(BK_CompanyCode.load(this.getMidContext(), companyID).getCurrencyID());
        crwipDS.setPlantID(plantID);
        crwipDS.setCompanyCodeID(companyID);
        crwipDS.setMaterialID(valuationTypeID);
        // 当前物料金额
        crwipDS.setSLPriceDifference(mlPriceDifference);
        // 当前物料数量
        crwipDS.setWIPBaseQuantity(wipBaseQuantity);
        // 估价类
        crwipDS.setValuationTypeID(voucherValuationType);
        crwipDS.setSalesOrderID(WIPSalesOrderID);
        // 订单相关的“行项目，行项目序列”
        crwipDS.setSalesOrderDtlID(sOID);
        crwipDS.setSalesOrderItemNumber(salesOrderItemNumber);
        crwipDS.setWBSElementID(orderValuationPeriodID);
        return df.eco_cKMLCRWIPs().get(0);
    }

}
