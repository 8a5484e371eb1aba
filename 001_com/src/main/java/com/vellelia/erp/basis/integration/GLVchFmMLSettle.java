/*
 * Posts material-ledger settlement results to the general ledger, writing two FI vouchers per
 * settlement head, and can reverse them. genNewPeriodLastFIVoucher loads the run's unreserved
 * heads for one period and maps plant and SOID to profit center. For each head that has voucher
 * details, postSettleItems writes a voucher dated the period's last day and postCzItems writes one
 * dated the next period's first day. Material flow rows are recorded for each voucher, and the
 * voucher IDs and numbers are stored on the head. Every line goes through addMaterialVoucherDtl,
 * which chooses the account and transaction key; item texts come from the constants.
 * reverseVoucher deletes the flow rows, reverses both vouchers and sets the head's IsReserve to 1.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MaterialFlowMid;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLSettleHead;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_ValueString;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.V_VoucherType;
import com.vellelia.erp.co.ml.NewMaterialLedger;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 物料账生成账
 *
 */
public class GLVchFmMLSettle extends GLVchAbstract {
    /**
     * 借记/贷记物料
     */
    public static final String BESTD = "BESTD:借记/贷记物料";
    /**
     * 库存单级价格差异
     */
    public static final String EBPRD = "EBPRD:库存单级价格差异";
    /**
     * 库存多级价格差异
     */
    public static final String EBPRV = "EBPRV:库存多级价格差异";
    /**
     * 上一级价格差异
     */
    public static final String ZUPRV = "ZUPRV:上一级价格差异";
    /**
     * 借方/贷方消费
     */
    public static final String VERBR = "VERBR:借方/贷方消费";
    /**
     * 消耗单级价格差异
     */
    public static final String VNPRD = "VNPRD:消耗单级价格差异";
    /**
     * 消耗多级价格差异
     */
    public static final String VNPRV = "VNPRV:消耗多级价格差异";
    /**
     * 创建WIP物料
     */
    public static final String ZUWIP = "ZUWIP:创建WIP物料";
    /**
     * 开始库存的单级价格差异
     */
    public static final String ZZEBPRD = "ZZEBPRD:开始库存的单级价格差异";
    /**
     * 开始库存的多级价格差异
     */
    public static final String ZZEBPRV = "ZZEBPRV:开始库存的多级价格差异";
    /**
     * AUFUM 转销重新评估数量
     */
    public static final String AUFUM = "AUFUM:转销重新评估数量";
    /**
     * ABWIP 削减WIP物料
     */
    public static final String ABWIP = "ABWIP:削减WIP物料";
    /**
     * GBWIP 抵消WIP物料的分录缩减
     */
    public static final String GBWIP = "GBWIP:抵消WIP物料的分录缩减";
    /**
     * Identifies this voucher source. It is the voucher key for makeVchHead and saveWithRelation,
     * both keys of the ValueBeans in reverseVoucher, and the value getKey returns.
     */
    public static final String Key = "CO_MLSettleVoucher";

    /**
     * Voucher name passed to every addMaterialVoucherDtl call and, inside it, to
     * TransactionKeyRule.getAccountIDNotNull during automatic account determination.
     */
    private final String materialVoucherName = "物料账生成凭证";

    /**
     * The context goes to GLVchAbstract; every loader, query and FIVoucher in this class reaches
     * it through getMidContext().
     */
    public GLVchFmMLSettle(RichDocumentContext _context) {
        super(_context);
    }

    @Override
    public String getKey() {
        return Key;
    }

    @Override
    public String genVoucher(String billKey, Long billID) throws Throwable {
        // Posting one bill by key and ID is not offered here, so any call throws; settlement
        // vouchers are built only through genNewPeriodLastFIVoucher.
        throw new Exception("不支持本方法");
    }

    /**
     * 物料账生成总账
     *
     * @param costingRunID
     * @param newCalcPeriod
     * @param plantIDArray
     * @param subjectType
     * @param isBack
     * @throws Throwable
     */
    public void genNewPeriodLastFIVoucher(Long costingRunID, int newCalcPeriod, Long[] plantIDArray, int subjectType,
                                          boolean isBack) throws Throwable {
        LogSvr.getInstance().debug("物料账结算->生成总账凭证");
        // 查询需要做分录的表头 isReserve：0，时，预订的不做分录
        List<ECO_MLSettleHead> settleHeadList = ECO_MLSettleHead.loader(getMidContext())
                .CostingRunID(costingRunID).FiscalYearPeriod(newCalcPeriod).IsReserve(0).loadList();
        // With no unreserved heads for this costing run and period, nothing is posted and nothing
        // is saved.
        if (settleHeadList == null || settleHeadList.size() == 0) {
            return;
        }

        NewMaterialLedger materialLedger = new NewMaterialLedger(getMidContext());
        // getIntString turns the plant ID array into the text spliced into the IN list, so the
        // query reads the material-plant rows of the requested plants only.
        String plantIDStr = materialLedger.getIntString(plantIDArray);

        // Keys are plantID + "_" + SOID; plant 3 and SOID 42 give "3_42". postSettleItems probes
        // this map with plantID + "_" + materialID, matching a row's SOID against a material ID. A
        // later row with the same key replaces the earlier one.
        HashMap<String, EGS_MaterialFI> materialFI = new HashMap<String, EGS_MaterialFI>();
        String materialFIKey;
        SqlString sqlString = new SqlString();
        String sql = "select SOID,PlantID,ProfitCenterID from EGS_Material_Plant where PlantID in (" + plantIDStr + ")";
        sqlString.append(sql);
        DataTable rs = getMidContext().getResultSet(sqlString);
        if (null != rs && rs.size() > 0) {
            // The cursor is reset so the next() loop starts at the first row.
            rs.beforeFirst();
            while (rs.next()) {
                EGS_MaterialFI mfi = new EGS_MaterialFI();
                mfi.soid = rs.getLong("SOID");
                mfi.plantID = rs.getLong("PlantID");
                mfi.profitCenterID = rs.getLong("ProfitCenterID");
                materialFIKey = mfi.plantID + "_" + mfi.soid;
                materialFI.put(materialFIKey, mfi);
            }
            for (int i = 0; i < rs.size(); i++) {
            }
        }

        // All vouchers post under the costing run's company code, which also gives the period type
        // for the date formulas and the voucher currency.
        Long costingCompanyCodeID = ECO_CostingRun.load(getMidContext(), costingRunID).getCompanyCodeID();
        for (ECO_MLSettleHead head : settleHeadList) {
            // Details are read in OID order. postSettleItems relies on this, because a co-product
            // row can find its level-1 parent only if that parent came earlier in the list.
            List<ECO_MLSettleVoucherDtl> dtls = ECO_MLSettleVoucherDtl.loader(getMidContext())
                    .SOID(head.getOID()).orderBy("OID").loadList();
            // A head without details gets no vouchers and no voucher IDs; the whole head list is
            // still saved before moving on.
            if (dtls == null || dtls.size() <= 0) {
                save(settleHeadList);
                continue;
            }
            // 生成本期传票
            FIVoucher fiVoucher = new FIVoucher(this.getMidContext());
            // PeriodFormula turns the head's fiscal year and period into dates using the company
            // code's period type; the current voucher is dated on the last day of that period.
            PeriodFormula periodFormula = new PeriodFormula(this);
            BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), costingCompanyCodeID);
            Long currentPeriodLastDate = periodFormula.getLastDateByFiscalPeriod(companyCode.getPeriodTypeID(),
                    head.getFiscalYear(), head.getFiscalPeriod());
            // Both vouchers of every head are written under the voucher type whose code is ML.
            V_VoucherType voucherType = V_VoucherType.loader(this.getMidContext()).Code("ML")
                    .loadNotNull();// 物料账凭证类型
            // All three date arguments get the period's last date; the currency is the company
            // code's currency at rate 1.
            fiVoucher.makeVchHead(Key, costingCompanyCodeID, voucherType.getID(), currentPeriodLastDate,
                    currentPeriodLastDate, currentPeriodLastDate, companyCode.getCurrencyID(), BigDecimal.ONE);// 物料账生成本币为跟公司代码同一币种
            // The year sits above the last three digits of newCalcPeriod, so dividing by 1000
            // drops the period; for example, 7004 (year 7, period 4) gives 7.
            fiVoucher.getFIVoucher().setFiscalYear(newCalcPeriod / 1000);
            //写入单据日期
            Long nowDate = ERPDateUtil.getNowDateLong();
            // The document date is the current date and the posting date is the period end, so the
            // two differ when an earlier period is settled.
            fiVoucher.getFIVoucher().setDocumentDate(nowDate);
            //写入参考号码
            fiVoucher.getFIVoucher().setReferenceNumber(head.getDocumentNumber() + head.getFiscalYear());
            // Only details that are not CZ are posted here; postCzItems posts the CZ details of
            // the same list to the next-period voucher.
            postSettleItems(fiVoucher, dtls, currentPeriodLastDate, isBack, materialFI);
            // The true flag and the period-end date set this call apart from the one after
            // postCzItems, which passes false and the next period's first date.
            MaterialFlowMid.makeMaterialFlow(this, dtls, currentPeriodLastDate, head.getOID(),
                    costingCompanyCodeID, true);

            // 传票ID 给表头
            head.setPeriodEndVoucherID(fiVoucher.getFIVoucher().getOID());
            // The voucher ID is set on the head before saving, and saveWithRelation links the
            // voucher to the head's document number and OID. reverseVoucher later reads this ID
            // back.
            fiVoucher.saveWithRelation(Key, head.getDocumentNumber(), head.getOID());

            // nextPeriod has the same year-times-1000 layout, so nextPeriod / 1000 gives the next
            // voucher's fiscal year; this can differ from the current voucher's year when the
            // head's period is the last of its year.
            int nextPeriod = periodFormula.getNextFiscalYearPeriod(companyCode.getPeriodTypeID(),
                    head.getFiscalYear(), head.getFiscalPeriod());
            Long nextPeriodFirstDate = periodFormula.getNextPeriodFirstDate(companyCode.getPeriodTypeID(),
                    head.getFiscalYear(), head.getFiscalPeriod());

            // 生成下期传票
            FIVoucher czFiVoucher = new FIVoucher(this.getMidContext());
            // The next-period head repeats the current one's company code, voucher type and
            // currency, but uses the next period's first date for all three dates.
            czFiVoucher.makeVchHead(Key, costingCompanyCodeID, voucherType.getID(), nextPeriodFirstDate,
                    nextPeriodFirstDate, nextPeriodFirstDate, companyCode.getCurrencyID(), BigDecimal.ONE);
            czFiVoucher.getFIVoucher().setFiscalYear(nextPeriod / 1000);
            czFiVoucher.getFIVoucher().setDocumentDate(nowDate);
            czFiVoucher.getFIVoucher().setReferenceNumber(head.getDocumentNumber() + head.getFiscalYear());
            // Both vouchers are built from the single detail list loaded for this head.
            postCzItems(czFiVoucher, dtls, nextPeriodFirstDate, isBack);
            MaterialFlowMid.makeMaterialFlow(this, dtls, nextPeriodFirstDate, head.getOID(),
                    costingCompanyCodeID, false);

            // 传票ID 给表头
            head.setNextPeriodStartVoucherID(czFiVoucher.getFIVoucher().getOID());
            czFiVoucher.saveWithRelation(Key, head.getDocumentNumber(), head.getOID());
            // The voucher numbers are read only after both vouchers have been saved; they are
            // stored next to the IDs set above.
            head.setCurFIVoucherNo(fiVoucher.getFIVoucher().getDocumentNumber());
            head.setNextFIVoucherNo(czFiVoucher.getFIVoucher().getDocumentNumber());
            // The whole head list is saved on each pass, not only the current head.
            save(settleHeadList);
        }
    }

    /**
     * 生成本期传票
     *
     * @param fiVoucher
     * @param settleDtls 凭证分录明细
     * @param postingDate
     * @param isBack
     * @param materialFI
     * @throws Throwable
     */
    private void postSettleItems(FIVoucher fiVoucher, List<ECO_MLSettleVoucherDtl> settleDtls, Long postingDate,
                                 boolean isBack, HashMap<String, EGS_MaterialFI> materialFI) throws Throwable {
        // The caller passes only non-empty lists; an empty or null list adds no lines.
        if (settleDtls == null || settleDtls.size() <= 0) {
            return;
        }
        // All five value strings (ML03, ML05, MLC2, MLW1, MLW2) are looked up before the loop, so
        // a missing one throws before any line is added to the voucher.
        EGS_ValueString valueStr = null;

        //价值串：ML03
        valueStr = EGS_ValueString.loader(getMidContext())
                .Code("ML03").load();
        if (valueStr == null) {
            throw new Exception("ML03,价值串没有配置请检查！");
        }
        Long settleML03ID = valueStr.getOID();

        //价值串：ML05
        valueStr = EGS_ValueString.loader(getMidContext())
                .Code("ML05").load();
        if (valueStr == null) {
            throw new Exception("ML05,价值串没有配置请检查！");
        }
        Long settleML05ID = valueStr.getOID();

        //价值串：MLC2
        valueStr = EGS_ValueString.loader(getMidContext())
                .Code("MLC2").load();
        if (valueStr == null) {
            throw new Exception("MLC2,价值串没有配置请检查！");
        }
        Long settleMLC2ID = valueStr.getOID();

        //价值串：MLW1
        valueStr = EGS_ValueString.loader(getMidContext())
                .Code("MLW1").load();
        if (valueStr == null) {
            throw new Exception("MLW1,价值串没有配置请检查！");
        }
        Long settleMLW1ID = valueStr.getOID();

        //价值串：MLW2
        valueStr = EGS_ValueString.loader(getMidContext())
                .Code("MLW2").load();
        if (valueStr == null) {
            throw new Exception("MLW2,价值串没有配置请检查！");
        }
        Long settleMLW2ID = valueStr.getOID();

        // Per-row values are reset at the top of each pass and again before the second-side lines,
        // so a reset field carries nothing from one detail to the next.
        Long settleValueStringID = 0L; // 结算过程凭证分析
        // 根据凭证明细的业务类型来，知道应该生成哪种类型的凭证
        String priceDifType = VERBR;
        String transType = "";
        // This isPlus is only a sign for amounts and quantities. The direction is the int passed
        // to addMaterialVoucherDtl: 1 for a detail's first line and -1 (dtc) for its second-side
        // lines.
        int isPlus = 1;
        String orderCategory = "";
        Long priceDiffControlID = 0L;
        Long accountID = 0L;
        Long materialID;
        Long plantID;
        Long valuationTypeID;
        BigDecimal amount;
        String documentVoucherType = "";
        BigDecimal needchangeQty = BigDecimal.ZERO;
        Long costCenterID;
        Long wbsElementID = 0L;
        Long prodOrderID;
        Long SOID = 0L;
        Long salesOrderDtlID = 0L;
        Long partnerProfitCenterID = 0L;
        String materialFIKey;

        HashMap<Long, ECO_MLSettleVoucherDtl> dtlMap = new HashMap<Long, ECO_MLSettleVoucherDtl>();
        for (ECO_MLSettleVoucherDtl dtl : settleDtls) {
            // Level-1 details are recorded before the IsMakeVoucher and CZ checks, so a parent
            // that makes no voucher itself can still be found by its co-products.
            if (dtl.getMLLevel() == 1) {
                dtlMap.put(dtl.getOID(), dtl);
            }

            // Details flagged 0 add no lines; CZ details below are left to postCzItems.
            if (dtl.getIsMakeVoucher() == 0) {
                continue;
            }

            if (dtl.getSettleItemType().equalsIgnoreCase("CZ")) {
                continue;
            }
            // RS、RO、MO、W1、W2 的 isPlus 是 -1，其他都是 1
            documentVoucherType = "";
            partnerProfitCenterID = 0L;
            prodOrderID = 0L;
            priceDiffControlID = 0L;
            accountID = 0L;
            materialID = dtl.getMaterialID();
            plantID = dtl.getPlantID();
            valuationTypeID = dtl.getValuationTypeID();
            amount = dtl.getPriceDifference();
            needchangeQty = dtl.getChangeQty();
            isPlus = 1;
            costCenterID = 0L;
            wbsElementID = 0L;
            SOID = 0L;
            orderCategory = "";
            salesOrderDtlID = 0L;
            settleValueStringID = 0L;
            // The sign applies to both amount and quantity; an RS detail with price difference 100
            // posts -100, while CL keeps +100.
            if ((dtl.getSettleItemType().equalsIgnoreCase("RS") || dtl.getSettleItemType()
                    .equalsIgnoreCase("RO")) || dtl.getSettleItemType().equalsIgnoreCase("MO")
                    || dtl.getSettleItemType().equalsIgnoreCase("W1") || dtl.getSettleItemType().equalsIgnoreCase("W2")) {
                isPlus = -1;
            }

            // Main rows take this branch. MO details and W2 details with a parent (FromMSOID > 0)
            // are co-products and go to the else branch, which posts PRV lines and uses the
            // parent's data.
            if (!dtl.getSettleItemType().equalsIgnoreCase("MO") && !(
                    dtl.getSettleItemType().equalsIgnoreCase("W2") && dtl.getFromMSOID() > 0L)) {
                // MLC2 and VERBR are defaults, replaced below for W1, W2 and CL; RS, RO and other
                // types keep them.
                settleValueStringID = settleMLC2ID;

                priceDifType = VERBR;
                if (dtl.getSettleItemType().equalsIgnoreCase("W1")) {
                    settleValueStringID = settleMLW1ID;
                    transType = "WPM"; //创建WIP分录

                    priceDifType = ZUWIP;
                } else if (dtl.getSettleItemType().equalsIgnoreCase("W2")) {
                    settleValueStringID = settleMLW2ID;
                    priceDifType = "GBWIP:抵消WIP物料的分录缩减";
                    transType = "PRM";
                } else if (dtl.getSettleItemType().equalsIgnoreCase("RO")) {
                    transType = "COC"; //非WIP，COGS
                    accountID = dtl.getAccountID();

                    // A positive account on an RO detail becomes the fixed account for a GBB line,
                    // together with its cost center, WBS element and, where set, the sales order
                    // and production order.
                    if (accountID > 0) {
                        costCenterID = dtl.getCostCenterID();
                        wbsElementID = dtl.getWBSElementID();
                        transType = "GBB"; //订单的销售成本
                        if (dtl.getSDBillDtlID() > 0L) {
                            salesOrderDtlID = dtl.getSDBillDtlID();
                            // SOID is the sales order that owns the detail's sales order line.
                            SOID = ESD_SaleOrderDtl.load(getMidContext(), salesOrderDtlID).getSOID();
                        }
                        orderCategory = dtl.getOrderCategory();
                        // Only order category 01 copies the detail's product ID into prodOrderID.
                        if (orderCategory.equalsIgnoreCase("01")) {
                            prodOrderID = dtl.getProductID();
                        }
                    }
                } else if (dtl.getSettleItemType().equalsIgnoreCase("CL")) {
                    settleValueStringID = settleML03ID;
                    transType = "BSX";  // BSX

                    priceDifType = BESTD;
                } else {
                    transType = "COC"; //非WIP，COGS
                }
                // Arguments are positional. accountID fills the slot named prodOrderID, which
                // addMaterialVoucherDtl uses as a fixed account when positive. prodOrderID fills
                // the slot named SOID, and SOID the slot named orderCategory. For types other than
                // RO accountID is 0, so TransactionKeyRule picks the account.
                addMaterialVoucherDtl(fiVoucher, materialVoucherName, 1, materialID, plantID,
                        amount.multiply(TypeConvertor.toBigDecimal(isPlus)), transType, documentVoucherType,
                        valuationTypeID, accountID, costCenterID, wbsElementID, 0L, prodOrderID, SOID, salesOrderDtlID,
                        needchangeQty.multiply(TypeConvertor.toBigDecimal(isPlus)), settleValueStringID, isBack);
                // The unit is set on fiVoucher.getFIVoucherDtl() right after the add, which treats
                // it as the line just created.
                fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
            } else {
                // 找联产品主物料的信息
                Long fromMSOID = dtl.getFromMSOID();
                ECO_MLSettleVoucherDtl fromMLDtl = null;
                // The parent must already be in dtlMap. Since details come in OID order, a
                // co-product whose level-1 parent has a higher OID throws here.
                if (dtlMap.containsKey(fromMSOID)) {
                    fromMLDtl = dtlMap.get(fromMSOID);
                } else {
                    throw new Exception("取汇总节点信息错误");
                }
                // The partner profit center comes from the parent's plant and material. The second
                // side swaps this: it posts under the parent's material and takes the profit
                // center from the co-product's own plant and material.
                materialFIKey = fromMLDtl.getPlantID() + "_" + fromMLDtl.getMaterialID();
                if (materialFI.containsKey(materialFIKey)) {
                    partnerProfitCenterID = materialFI.get(materialFIKey).profitCenterID;
                }

                // Co-products use ML05, except W2 co-products, which use MLW2.
                settleValueStringID = settleML05ID;
                if (dtl.getSettleItemType().equalsIgnoreCase("W2")) {
                    settleValueStringID = settleMLW2ID;
                }
                priceDifType = ZUPRV;
                transType = "PRV";
                priceDiffControlID = 0L;
                addMaterialVoucherDtl(fiVoucher, materialVoucherName, 1, materialID, plantID,
                        amount.multiply(TypeConvertor.toBigDecimal(isPlus)), transType, documentVoucherType,
                        valuationTypeID, accountID, costCenterID, wbsElementID, priceDiffControlID, prodOrderID, SOID,
                        salesOrderDtlID, needchangeQty.multiply(TypeConvertor.toBigDecimal(isPlus)),
                        settleValueStringID, isBack);
                // 关联到产品
                fiVoucher.getFIVoucherDtl().setPartnerProfitCenterID(partnerProfitCenterID);
                fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
            }
            // Item text for the first line: VERBR, ZUWIP, GBWIP, BESTD or ZUPRV, depending on the
            // branch taken above.
            if (fiVoucher.getFIVoucherDtl() != null) {
                fiVoucher.getFIVoucherDtl().setItemText(priceDifType);
            }

            // 同时写多级差异
            // 多级
            int dtc = -1;
            // Reset before the second side. accountID returns to 0, so an RO detail's fixed
            // account is not reused. Material, plant, valuation type, amount and quantity keep the
            // detail's values unless the co-product case swaps in the parent's.
            prodOrderID = 0L;
            priceDiffControlID = 0L;
            accountID = 0L;
            SOID = 0L;
            costCenterID = 0L;
            wbsElementID = 0L;
            SOID = 0L;
            salesOrderDtlID = 0L;
            partnerProfitCenterID = 0L;
            settleValueStringID = 0L;
            // Types outside MO, CL, RO, W1, W2 and RS add one second-side line for the whole price
            // difference, and their isPlus is always 1. The listed types split the second side
            // into single-level and multi-level lines instead.
            if (!dtl.getSettleItemType().equalsIgnoreCase("MO") && !dtl.getSettleItemType()
                    .equalsIgnoreCase("CL") && !dtl.getSettleItemType().equalsIgnoreCase("RO") && !dtl.getSettleItemType()
                    .equalsIgnoreCase("W1") && !dtl.getSettleItemType().equalsIgnoreCase("W2") && !dtl.getSettleItemType()
                    .equalsIgnoreCase("RS")) {
                settleValueStringID = settleML03ID;
                transType = "PRY"; //PPV 采购价格
                // Any non-zero multi-level part switches this single line from PRY to PRV.
                if (dtl.getMSPriceDifference().compareTo(BigDecimal.ZERO) != 0) {
                    transType = "PRV";
                }
                addMaterialVoucherDtl(fiVoucher, materialVoucherName, dtc, materialID, plantID,
                        amount.multiply(TypeConvertor.toBigDecimal(isPlus)), transType, documentVoucherType,
                        valuationTypeID, accountID, costCenterID, wbsElementID, 0L, prodOrderID, SOID, salesOrderDtlID,
                        needchangeQty.multiply(TypeConvertor.toBigDecimal(isPlus)), settleValueStringID, isBack);
                setItemTextByType(fiVoucher, transType, dtl);
                fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
            } else {
                settleValueStringID = settleML03ID;
                // Co-products post their second side under the parent's material, plant and
                // valuation type, with value string ML05.
                if (dtl.getSettleItemType().equalsIgnoreCase("MO") || (
                        dtl.getSettleItemType().equalsIgnoreCase("W2") && dtl.getFromMSOID() > 0L)) {
                    settleValueStringID = settleML05ID;
                    // 找联产品主物料的信息
                    Long fromMSOID = dtl.getFromMSOID();
                    ECO_MLSettleVoucherDtl fromMLDtl = null;
                    if (dtlMap.containsKey(fromMSOID)) {
                        fromMLDtl = dtlMap.get(fromMSOID);
                    } else {
                        throw new Exception("取汇总节点信息错误");
                    }
                    materialID = fromMLDtl.getMaterialID();
                    plantID = fromMLDtl.getPlantID();
                    valuationTypeID = fromMLDtl.getValuationTypeID();
                    materialFIKey = dtl.getPlantID() + "_" + dtl.getMaterialID();
                    if (materialFI.containsKey(materialFIKey)) {
                        partnerProfitCenterID = materialFI.get(materialFIKey).profitCenterID;
                    }
                }
                // 本品或联产品，物料价格差异
                if (dtl.getSLPriceDifference().compareTo(BigDecimal.ZERO) != 0) {
                    // Example: a W2 detail with no parent, difference 100, single-level 60 and
                    // multi-level 40. Its first line is PRM for -100 with direction 1. The second
                    // side is WPM -60 and PRV -40, both with direction -1. A zero part adds no
                    // line.
                    if (dtl.getSettleItemType().equalsIgnoreCase("W2") && dtl.getFromMSOID() > 0L) {
                        transType = "PRM";
                    } else if (dtl.getSettleItemType().equalsIgnoreCase("W2") && dtl.getFromMSOID() == 0L) {
                        transType = "WPM";
                    } else {
                        transType = "PRY"; //PPV 采购价格
                    }

                    addMaterialVoucherDtl(fiVoucher, materialVoucherName, dtc, materialID, plantID,
                            dtl.getSLPriceDifference().multiply(TypeConvertor.toBigDecimal(isPlus)), transType,
                            documentVoucherType, valuationTypeID, accountID, costCenterID, wbsElementID,
                            priceDiffControlID, prodOrderID, SOID, salesOrderDtlID,
                            needchangeQty.multiply(TypeConvertor.toBigDecimal(isPlus)), settleValueStringID, isBack);
                    fiVoucher.getFIVoucherDtl().setPartnerProfitCenterID(partnerProfitCenterID);
                    setItemTextByType(fiVoucher, transType, dtl);
                    fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
                }
                // 本品或联产品，多级价格差异
                if (dtl.getMSPriceDifference().compareTo(BigDecimal.ZERO) != 0) {
                    // The multi-level part always posts with PRV, whatever the detail type.
                    transType = "PRV"; //多级价格差异
                    addMaterialVoucherDtl(fiVoucher, materialVoucherName, dtc, materialID, plantID,
                            dtl.getMSPriceDifference().multiply(TypeConvertor.toBigDecimal(isPlus)), transType,
                            documentVoucherType, valuationTypeID, accountID, costCenterID, wbsElementID,
                            priceDiffControlID, prodOrderID, SOID, salesOrderDtlID,
                            needchangeQty.multiply(TypeConvertor.toBigDecimal(isPlus)), settleValueStringID, isBack);
                    fiVoucher.getFIVoucherDtl().setPartnerProfitCenterID(partnerProfitCenterID);
                    setItemTextByType(fiVoucher, transType, dtl);
                    fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
                }
            }
        }

    }

    /**
     * 加物料账分录
     *
     * @param fiVoucher
     * @param materialVoucherName
     * @param isPlus
     * @param materialID
     * @param plantID
     * @param amount
     * @param transType
     * @param documentVoucherType
     * @param valuationTypeID
     * @param prodOrderID
     * @param costCenterID
     * @param wbsElementID
     * @param priceDiffControlID
     * @param SOID
     * @param orderCategory
     * @param salesOrderDtlID
     * @param changeNum
     * @param settleValueStringID
     * @param isBack
     * @throws Throwable
     */
    private void addMaterialVoucherDtl(FIVoucher fiVoucher, String materialVoucherName, int isPlus, Long materialID,
                                       Long plantID, BigDecimal amount, String transType, String documentVoucherType, Long valuationTypeID,
                                       Long prodOrderID, Long costCenterID, Long wbsElementID, Long priceDiffControlID, Long SOID,
                                       Long orderCategory, Long salesOrderDtlID, BigDecimal changeNum, Long settleValueStringID,
                                       boolean isBack) throws Throwable {
        // isPlus here is the debit/credit direction handed to TransactionKeyRule and
        // newVoucherDtlAll_Material; callers have already applied any sign to the amount and
        // quantity.
        Long accountID = 0L;
        Long transactionKeyID = 0L;
        // A positive value in the prodOrderID slot is used as the account; postSettleItems puts an
        // RO detail's account there. The transaction key is then loaded directly by the transType
        // code instead of by rule.
        if (prodOrderID > 0) { //如果传入的账户有值，凭证科目取传入的账户，凭证事务码使用业务方法中的事务码
            accountID = prodOrderID;
            transactionKeyID = EGS_TransactionKey.loader(this.getMidContext()).Code(transType).loadNotNull().getOID();
        } else {
            // Otherwise the account and key come from TransactionKeyRule. It uses the transaction
            // type, material, plant, valuation type, document voucher type and direction, with an
            // empty order category.
            TransactionKeyRule transactionKeyRule = new TransactionKeyRule(this, transType, 0L, materialID, plantID,
                    valuationTypeID, "", documentVoucherType, isPlus);
            // Reads the materialVoucherName field rather than the parameter; every caller passes
            // the field, so the text is the same.
            accountID = transactionKeyRule.getAccountIDNotNull(this.materialVoucherName);//自动科目确定
            transactionKeyID = transactionKeyRule.getTransKeyID();
        }
        // The slot named orderCategory forwards whatever the caller put there; from
        // postSettleItems that is a sales order ID, from postCzItems it is 0.
        fiVoucher.newVoucherDtlAll_Material(accountID, isPlus, materialID, plantID, amount, transactionKeyID,
                valuationTypeID, costCenterID, wbsElementID, priceDiffControlID, SOID, orderCategory,
                salesOrderDtlID, changeNum, settleValueStringID, isBack);
    }

    /**
     * Sets the item text of the line just added. W2 without a parent gets ABWIP, CL gets EBPRV or
     * EBPRD, and every other type gets VNPRV or VNPRD, split on whether transType is PRV. With no
     * current line it does nothing.
     */
    private void setItemTextByType(FIVoucher fiVoucher, String transType, ECO_MLSettleVoucherDtl mlSettleDtl)
            throws Throwable {
        String itemText = "";
        if (fiVoucher.getFIVoucherDtl() != null) {
            if (mlSettleDtl.getSettleItemType().equalsIgnoreCase("W2") && mlSettleDtl.getFromMSOID() == 0L) {
                itemText = ABWIP;
            } else if (mlSettleDtl.getSettleItemType().equalsIgnoreCase("CL")) {
                if (transType == "PRV") {
                    itemText = EBPRV;
                } else {
                    itemText = EBPRD;
                }
            } else {
                if (transType == "PRV") {
                    itemText = VNPRV; //多级价格差异
                } else {
                    itemText = VNPRD;  // 单级价格差异
                }
            }
            fiVoucher.getFIVoucherDtl().setItemText(itemText);
        }
    }

    /**
     * 生成下期传票
     *
     * @param fiVoucher
     * @param czItems
     * @param postingDate
     * @param isBack
     * @throws Throwable
     */
    private void postCzItems(FIVoucher fiVoucher, List<ECO_MLSettleVoucherDtl> czItems, Long postingDate, boolean isBack)
            throws Throwable {
        // Only details with IsMakeVoucher 1 and type CZ are posted; all other details were handled
        // by postSettleItems.
        if (czItems == null || czItems.size() <= 0) {
            return;
        }


        //价值串：ML03
        Long settleValueStringID = EGS_ValueString.loader(getMidContext())
                .Code("ML03").load().getOID();

        String transType;
        Long materialID;
        Long plantID;
        BigDecimal amount;
        BigDecimal numberChange;
        String noFlow;
        Long valuationTypeID;

        String itemText;

        Long prodOrderID;
        Long costCenterID;
        Long wbsElementID;
        Long priceDiffControlID;
        Long SOID;
        Long salesOrderDtlID;
        Long orderCategory;

        for (ECO_MLSettleVoucherDtl dtl : czItems) {
            // CZ rows need no parent lookup and no sign flip, so amounts are posted as stored,
            // apart from the negated revaluation line.
            if (dtl.getIsMakeVoucher() == 1 && dtl.getSettleItemType().equalsIgnoreCase("CZ")) {
                amount = dtl.getPriceDifference();
                numberChange = dtl.getChangeQty();
                materialID = dtl.getMaterialID();
                plantID = dtl.getPlantID();
                noFlow = "";
                valuationTypeID = dtl.getValuationTypeID();
                priceDiffControlID = 0L;
                prodOrderID = 0L;
                costCenterID = 0L;
                wbsElementID = 0L;
                priceDiffControlID = 0L;
                SOID = 0L;
                orderCategory = 0L;
                salesOrderDtlID = 0L;

                // Each CZ detail first posts the full price difference to BSX with direction -1.
                // It then posts the non-zero single-level part to PRY and the multi-level part to
                // PRV with direction 1; difference 100 split 70 and 30 gives BSX 100, PRY 70 and
                // PRV 30.
                transType = "BSX";
                int dtc = -1;
                // Every ID slot gets 0, and SOID also fills the prodOrderID slot. So accounts
                // always come from TransactionKeyRule here, and every line uses the ML03 value
                // string.
                addMaterialVoucherDtl(fiVoucher, materialVoucherName, dtc, materialID, plantID, amount, transType,
                        noFlow, valuationTypeID, SOID, costCenterID, wbsElementID, priceDiffControlID, SOID,
                        orderCategory, salesOrderDtlID, numberChange, settleValueStringID, isBack);
                itemText = BESTD;
                if (fiVoucher.getFIVoucherDtl() != null) {
                    fiVoucher.getFIVoucherDtl().setItemText(itemText);
                    fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
                }
                // 单级
                int isPlus = 1;
                // noFlow fills the documentVoucherType slot and stays empty for every line of a CZ
                // detail.
                noFlow = "";
                if (dtl.getSLPriceDifference().compareTo(BigDecimal.ZERO) != 0) {
                    transType = "PRY";
                    itemText = "ZZEBPRD:开始库存的单级价格差异";
                    addMaterialVoucherDtl(fiVoucher, materialVoucherName, isPlus, materialID, plantID,
                            dtl.getSLPriceDifference(), transType, noFlow, valuationTypeID, SOID,
                            costCenterID, wbsElementID, priceDiffControlID, SOID, orderCategory, salesOrderDtlID,
                            numberChange, settleValueStringID, isBack);
                    if (fiVoucher.getFIVoucherDtl() != null) {
                        fiVoucher.getFIVoucherDtl().setItemText(itemText);
                        fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
                    }
                }

                if (dtl.getMSPriceDifference().compareTo(BigDecimal.ZERO) != 0) {
                    transType = "PRV";
                    itemText = ZZEBPRV;
                    addMaterialVoucherDtl(fiVoucher, materialVoucherName, isPlus, materialID, plantID,
                            dtl.getMSPriceDifference(), transType, noFlow, valuationTypeID, SOID,
                            costCenterID, wbsElementID, priceDiffControlID, SOID, orderCategory, salesOrderDtlID,
                            numberChange, settleValueStringID, isBack);
                    if (fiVoucher.getFIVoucherDtl() != null) {
                        fiVoucher.getFIVoucherDtl().setItemText(itemText);
                        fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
                    }
                }

                // A non-zero revaluation amount adds two direction-1 lines with zero quantity: UMB
                // with the negated amount and BSX with the amount itself. For example, 20 gives
                // UMB -20 and BSX +20, which sum to zero.
                if (dtl.getUMBPriceDifference().compareTo(BigDecimal.ZERO) != 0) {
                    isPlus = 1;
                    transType = "UMB";
                    itemText = "AUFUM:转销重新评估数量";
                    noFlow = "";
                    addMaterialVoucherDtl(fiVoucher, materialVoucherName, isPlus, materialID, plantID,
                            dtl.getUMBPriceDifference().negate(), transType, noFlow, valuationTypeID, SOID,
                            costCenterID, wbsElementID, priceDiffControlID, SOID, orderCategory, salesOrderDtlID,
                            BigDecimal.ZERO, settleValueStringID, isBack);
                    if (fiVoucher.getFIVoucherDtl() != null) {
                        fiVoucher.getFIVoucherDtl().setItemText(itemText);
                        fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
                    }

                    transType = "BSX";
                    itemText = BESTD;
                    noFlow = "";
                    addMaterialVoucherDtl(fiVoucher, materialVoucherName, isPlus, materialID, plantID,
                            dtl.getUMBPriceDifference(), transType, noFlow, valuationTypeID, SOID,
                            costCenterID, wbsElementID, priceDiffControlID, SOID, orderCategory, salesOrderDtlID,
                            BigDecimal.ZERO, settleValueStringID, isBack);
                    if (fiVoucher.getFIVoucherDtl() != null) {
                        fiVoucher.getFIVoucherDtl().setItemText(itemText);
                        fiVoucher.getFIVoucherDtl().setBaseUnitID(dtl.getUnitID());
                    }
                }
            }
        }
    }

    /**
     * 检查事务码配置是否存在
     *
     * @param fiVoucher
     * @param materialVoucherName
     * @param isPlus
     * @param materialID
     * @param plantID
     * @param amount
     * @param transType
     * @param documentVoucherType
     * @param valuationTypeID
     * @param prodOrderID
     * @param costCenterID
     * @param isBack
     * @throws Throwable
     */
    private void checkTransactionKey(FIVoucher fiVoucher, String materialVoucherName, int isPlus, Long materialID,
                                     Long plantID, BigDecimal amount, String transType, String documentVoucherType, Long valuationTypeID,
                                     Long prodOrderID, Long costCenterID, boolean isBack) throws Throwable {
        // Repeats the account and transaction-key lookups of addMaterialVoucherDtl but discards
        // the results and adds no line, so only the lookups themselves have an effect.
        String orderCategory = "";
        Long accountID = 0L;
        // As in addMaterialVoucherDtl, a positive prodOrderID is treated as a given account and
        // only the transaction key is loaded by code.
        if (prodOrderID > 0) { //如果传入的账户有值，凭证科目取传入的账户，凭证事务码使用业务方法中的事务码

            accountID = prodOrderID;
            EGS_TransactionKey.loader(this.getMidContext()).Code(transType).loadNotNull().getOID();
        } else {
            TransactionKeyRule transactionKeyRule = new TransactionKeyRule(this, transType, 0L, materialID, plantID,
                    valuationTypeID, orderCategory, documentVoucherType, isPlus);
            transactionKeyRule.getAccountIDNotNull(materialVoucherName);//自动科目确定
            transactionKeyRule.getTransKeyID();
        }
    }

    /**
     * One material-plant row read in genNewPeriodLastFIVoucher: SOID, plant and profit center,
     * each starting at 0. As a non-static inner class, each instance belongs to an instance of
     * this class.
     */
    class EGS_MaterialFI {
        public Long soid = 0L;
        public Long plantID = 0L;
        public Long profitCenterID = 0L;
    }

    /**
     * 冲销物料账凭证
     *
     * @param head
     * @throws Throwable
     */
    public void reverseVoucher(ECO_MLSettleHead head) throws Throwable {

        // One ValueBeans drives both reversals: reversal flag on, alternative posting date 0 and
        // negative posting on. Only the voucher ID changes between the two setReversal calls.
        ValueBeans valueBeans = new ValueBeans(this.getMidContext(), GLVchFmMLSettle.Key, GLVchFmMLSettle.Key);
        valueBeans.setBillID(head.getOID());
        valueBeans.setMakeIsReversal(1);
        valueBeans.setAlternativePostingDate(0);
        valueBeans.setIsNegativePosting(1);

        // 删除传票的同时删除物流表中的数据
        MaterialFlowMid.deleteSettle(this, head.getOID());

        // By this point the head's material flow rows are gone. The period-end voucher is reversed
        // through the inherited reverseVoucher, and its result, converted with
        // TypeConvertor.toLong, replaces the stored ID.
        valueBeans.setReversal(true, "FI_Voucher", head.getPeriodEndVoucherID());
        head.setPeriodEndVoucherID(TypeConvertor.toLong(this.reverseVoucher(valueBeans)));

        // The next-period voucher is reversed through a new FIVoucher instead of this object,
        // reusing the same bean with only the voucher ID changed.
        valueBeans.setReversal(true, "FI_Voucher", head.getNextPeriodStartVoucherID());
        FIVoucher voucher = new FIVoucher(this.getMidContext());
        head.setNextPeriodStartVoucherID(TypeConvertor.toLong(voucher.reverseVoucher(valueBeans)));

        // genNewPeriodLastFIVoucher loads only heads with IsReserve 0, so setting 1 keeps this
        // head out of later postings. The head is changed in memory only; nothing in this method
        // saves it.
        head.setIsReserve(1);
    }
}
