/*
 * Builds several material-ledger monthly settlement reports for display. Each public load method
 * reads rows with parameterised SQL or entity loaders, fills detail rows created through a new
 * report bill entity, and finishes with showBillForm, which appends a FormShow UI command carrying
 * that entity's document. MLCalculationResultLoad and MLOrderDetailsCostLoad both price their rows
 * through getCyclePrice, which either reads a stored periodic price or recomputes it from the
 * period balance. The load methods do not share state with each other; the maps inside them only
 * index rows that already belong to the report entity, so later steps can update those rows in
 * place.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.CO_AccountDetailSubjectDifferenceDtl_Rpt;
import com.vellelia.erp.billentity.CO_MLMonthlyCalculation_Rpt;
import com.vellelia.erp.billentity.CO_MLMonthlyProOrder_Rpt;
import com.vellelia.erp.billentity.CO_MLOrderDetailCost_Rpt;
import com.vellelia.erp.billentity.CO_MLSettlementResult_Rpt;
import com.vellelia.erp.billentity.ECO_AccountDetailSubjectDifferenceDtl_Rpt;
import com.vellelia.erp.billentity.ECO_MLMonthlyCalculation_Rpt;
import com.vellelia.erp.billentity.ECO_MLMonthlyProOrder_Rpt;
import com.vellelia.erp.billentity.ECO_MLOrderDetailCost_Rpt;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MLSettlementResult_Rpt;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Each load method is independent and can be called on its own; the instance carries only the rich
 * document context given to the constructor, which is used both as _context and through
 * getMidContext.
 */
public class MLMonthlySettle extends EntityContextAction {

    /**
     * 构造函数
     * 
     * @param context
     */
    public MLMonthlySettle(RichDocumentContext context) {
        super(context);
    }

    /**
     * Returns an empty SqlString when neither bound is positive, so callers must only wrap it in
     * an IN clause after checking that a bound is set. Both arguments are unboxed at once, so a
     * null bound throws NullPointerException.
     */
    public static SqlString getValuationTypeFilter(Long from, Long to) {
        SqlString sql = new SqlString();
        // A single positive bound is copied to the other side. For example, from 0 and to 7 become
        // 7 and 7, which then takes the single-value branch.
        if (from > 0L || to > 0L) {
            if ((from <= 0L) && (to > 0L)) {
                from = to;
            }
            if ((to <= 0L) && (from > 0L)) {
                to = from;
            }
            if (to.equals(from)) {
                // The id is written into the SQL text as a parenthesised literal rather than bound
                // as a parameter. Inside the caller's IN ( ... ) this gives a nested list such as
                // ((7)).
                sql.append(new Object[] { new StringBuilder("(").append(from).append(")").toString() });
            }
            else {
                // For a real range, selects every global valuation type whose TLeft is at least
                // the TLeft of the from type and whose TRight is at most the TRight of the to
                // type. Both bounds are bound as parameters inside the nested selects.
                sql.append(new Object[] { " select ", "OID", " From ", "EMM_GlobalValuationType", " where ", "TLeft",
                        ">=(select ", "TLeft", " From ", "EMM_GlobalValuationType", " where ", "OID", "=" }).appendPara(from)
                                .append(new Object[] { ") and ", "TRight", "<=(select ", "TRight", " From ",
                                        "EMM_GlobalValuationType", " where ", "OID", "=" })
                                .appendPara(to).append(new Object[] { ")" });
            }

        }
        return sql;
    }

    /**
     * Fills the dynamic-price result report for one plant and fiscal period. It reads price
     * analysis heads and drops those whose cycle price is zero. It then adds closing stock from
     * the period balance and the standard price of the previous period. Rows are matched across
     * the three sources with the six-part key from genCOKey. A zero ID argument means that filter
     * is not applied, except plantID, which is always filtered.
     */
    public void MLCalculationResultLoad(Long plantID, Long valuationClassID, Long materialId, Long materialGroupID,
            int fiscalYear, int fiscalPeriod, Long valuationTypeIDFrom, Long valuationTypeIDTo) throws Throwable {
        // 1.周期结算—动态价格结果表
        CO_MLMonthlyCalculation_Rpt mlMonCalRpt = newBillEntity(
                CO_MLMonthlyCalculation_Rpt.class);
        // 2.获取动态价格结构分析表
        SqlString sql = new SqlString();
        // The always-true condition lets every optional filter below start with " and" regardless
        // of which filters are present.
        sql.append(new Object[] { "select * from ECO_MLPriceAnalyseHead where 1=1" });

        // The material filter is added when either the material or the material group is non-zero.
        // The subquery from COCommonUtil is placed inside IN ( ... ).
        if (materialGroupID.longValue() != 0L || materialId.longValue() != 0L) {
            sql.append(new Object[] { " and MaterialID in (" });
            sql.append(new Object[] { COCommonUtil.getMaterialFilter(materialId, materialGroupID) });
            sql.append(new Object[] { ")" });
        }
        if (valuationTypeIDTo.longValue() != 0L || valuationTypeIDFrom.longValue() != 0L) {
            sql.append(new Object[] { " and GlobalValuationTypeID in (" });
            sql.append(new Object[] { getValuationTypeFilter(valuationTypeIDFrom, valuationTypeIDTo) });
            sql.append(new Object[] { ")" });
        }
        sql.append(new Object[] { " and PlantID = " }).appendPara(plantID);
        sql.append(new Object[] { " and FiscalYear = " }).appendPara(fiscalYear);
        sql.append(new Object[] { " and FiscalPeriod = " }).appendPara(fiscalPeriod);
        // A valuation class of zero means all classes; compareTo is used so the Long is compared
        // by value.
        if (valuationClassID.compareTo(Long.valueOf(0L)) != 0) {
            sql.append(new Object[] { " and ValuationClassID = " }).appendPara(valuationClassID);
        }
        // Heads with price type "V" never reach the report.
        sql.append(new Object[] { " and PriceType != " }).appendPara("V");
        sql.append(new Object[] {
                " Order by PlantCode , MaterialCode, GlobalValuationTypeCode, WBSElementCode, SaleOrderDtlOID" });

        DataTable dt = getMidContext().getResultSet(sql);
        // 存储报表行的结果集
        Map<String, ECO_MLMonthlyCalculation_Rpt> map = new HashMap();
        for (int i = 0; i < dt.size(); i++) {
            //3.获取周期价格
            BigDecimal periodicPrice = getCyclePrice(dt.getLong(i, "PlantID"), dt.getLong(i, "MaterialID"), fiscalYear,
                    fiscalPeriod, dt.getLong(i, "GlobalValuationTypeID"), dt.getLong(i, "SaleOrderSOID"),
                    dt.getLong(i, "SaleOrderDtlOID"), dt.getLong(i, "WBSElementID"));
            // getCyclePrice returns zero when no head or no usable balance exists, so such
            // combinations produce no report row and no map entry.
            if (periodicPrice.compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            // Each row is created through the report entity, which ties it to that report. The map
            // below only indexes it so steps 4 and 5 can update it in place.
            ECO_MLMonthlyCalculation_Rpt mlMonCalHead = mlMonCalRpt.newECO_MLMonthlyCalculation_Rpt();
            mlMonCalHead.setMaterialID(dt.getLong(i, "MaterialID"));
            //工厂
            mlMonCalHead.setPlantID(dt.getLong(i, "PlantID"));
            //评估类型
            mlMonCalHead.setGlobalValuationTypeID(dt.getLong(i, "GlobalValuationTypeID"));
            //销售订单
            mlMonCalHead.setSaleOrderSOID(dt.getLong(i, "SaleOrderSOID"));
            //销售订单明细
            mlMonCalHead.setSaleOrderDtlOID(dt.getLong(i, "SaleOrderDtlOID"));
            //wbs
            mlMonCalHead.setWBSElementID(dt.getLong(i, "WBSElementID"));
            //价格类型
            mlMonCalHead.setPriceType(dt.getString(i, "PriceType"));
            //估价类
            mlMonCalHead.setValuationClassID(dt.getLong(i, "ValuationClassID"));
            //标准价格
            mlMonCalHead.setStandPrice(dt.getNumeric(i, "StandardPrice"));
            //业务年度
            mlMonCalHead.setFiscalYear(fiscalYear);
            //业务期间
            mlMonCalHead.setFiscalPeriod(fiscalPeriod);
            //周期价格
            mlMonCalHead.setPeriodicPrice(periodicPrice);
            //是否穿透
            ECO_MaterialLedgerDtl currentDebitMatLedgerDtl = ECO_MaterialLedgerDtl.loader(_context)
                    .MaterialID(mlMonCalHead.getMaterialID()).PlantID(mlMonCalHead.getPlantID())
                    .FiscalYear(mlMonCalHead.getFiscalYear()).FiscalPeriod(mlMonCalHead.getFiscalPeriod())
                    .OrgProcessCategory("BF").loadFirst();
            // The penetration flag is set to 1 if any BF ledger line exists for the material,
            // plant and period. The lookup ignores valuation type, sales order and WBS, so every
            // row of the same material and plant gets the same flag.
            if (!Objects.isNull(currentDebitMatLedgerDtl)) {
                mlMonCalHead.setIsPenetrate(1);
            }
            // The key must be built from the same six fields, in the same order, as the lookups in
            // steps 4 and 5. A second source row with an equal key replaces the map entry, and
            // only the last row receives the later updates.
            String key = ExecuteCostStructrueUtil.genCOKey(dt.getLong(i, "PlantID"), dt.getLong(i, "MaterialID"),
                    dt.getLong(i, "GlobalValuationTypeID"), dt.getLong(i, "SaleOrderSOID"),
                    dt.getLong(i, "SaleOrderDtlOID"), dt.getLong(i, "WBSElementID"));
            map.put(key, mlMonCalHead);
        }
        //4.周期余额
        SqlString sql2 = new SqlString();
        // The period balance stores the period as year * 1000 + period, so period 7 of a year is
        // stored as that year times 1000 plus 7. No plant filter is applied here; only balance
        // rows whose key is already in the map are used.
        sql2.append(new Object[] { "select * from ECO_MLPeriodBalance where FiscalYearPeriod = " })
                .appendPara(fiscalYear * 1000 + fiscalPeriod);
        DataTable dt2 = _context.getResultSet(sql2);
        for (int i = 0; i < dt2.size(); i++) {
            String key = ExecuteCostStructrueUtil.genCOKey(dt2.getLong(i, "PlantID"), dt2.getLong(i, "MaterialID"),
                    dt2.getLong(i, "GlobalValuationTypeID"), dt2.getLong(i, "SaleOrderSOID"),
                    dt2.getLong(i, "SaleOrderDtlOID"), dt2.getLong(i, "WBSElementID"));
            if (map.containsKey(key)) {
                ECO_MLMonthlyCalculation_Rpt mlMonCalHead = map.get(key);
                //期末数量
                mlMonCalHead.setStockQuantity(dt2.getNumeric(i, "StockQuantity_end"));
                //期末金额
                mlMonCalHead.setTotalMoney(dt2.getNumeric(i, "StockMoney_end"));
            }
        }

        // 5.获取上个周期的价格
        V_Plant v_Plant = V_Plant.load(getMidContext(), plantID);
        // The plant's company code provides the period type that PeriodFormula needs to step back
        // one period. This includes the case of crossing into the previous fiscal year.
        BK_CompanyCode bK_CompanyCode = BK_CompanyCode.load(getMidContext(), v_Plant.getCompanyCodeID());
        PeriodFormula periodFormula = new PeriodFormula(this);
        // A result of zero or less means there is no previous period, and the previous-price step
        // is skipped.
        int preFiscalYearPeriod = periodFormula.getPreviousFiscalYearPeriod(bK_CompanyCode.getPeriodTypeID(),
                fiscalYear, fiscalPeriod);
        // 5.1获取上月的价格分析数据
        if (preFiscalYearPeriod > 0) {
            // Previous-period heads are loaded for every plant and material. Only those whose
            // six-part key matches a current row set PrePrice, which is taken from their
            // StandardPrice.
            List<ECO_MLPriceAnalyseHead> priceAnalyseHeads = ECO_MLPriceAnalyseHead.loader(getMidContext())
                    .FiscalYearPeriod(preFiscalYearPeriod).loadList();
            if (!Objects.isNull(priceAnalyseHeads)) {
                for (int i = 0; i < priceAnalyseHeads.size(); i++) {
                    String key = ExecuteCostStructrueUtil.genCOKey(priceAnalyseHeads.get(i).getPlantID(),
                            priceAnalyseHeads.get(i).getMaterialID(),
                            priceAnalyseHeads.get(i).getGlobalValuationTypeID(),
                            priceAnalyseHeads.get(i).getSaleOrderSOID(),
                            priceAnalyseHeads.get(i).getSaleOrderDtlOID(), priceAnalyseHeads.get(i).getWBSElementID());
                    if (map.containsKey(key)) {
                        ECO_MLMonthlyCalculation_Rpt mlMonCalHead = map.get(key);
                        //上期价格
                        mlMonCalHead.setPrePrice(priceAnalyseHeads.get(i).getStandardPrice());
                    }
                }
            }
        }
        //6.显示报表
        showBillForm(mlMonCalRpt);
    }

    /**
     * Shows one row per production order that received the material in the period. It sums the
     * price differences of "MS" ledger lines and spreads that sum over the orders in proportion to
     * each order's receipt quantity. Price, standard price and valuation class are copied from the
     * arguments into every row.
     */
    public void MLMonthlyProOrderLoad(Long PlantID, Long ValuationClassID, Long MaterialID, BigDecimal PeriodPrice,
            BigDecimal StandPrice, int FiscalYear, int FiscalPeriod) throws Throwable {
        //1.取数据
        CO_MLMonthlyProOrder_Rpt CO_MLMonthlyProOrder_Rpt = newBillEntity(
                CO_MLMonthlyProOrder_Rpt.class);

        // Only BF ledger lines are read, with structure category EE or ZU, a transaction type
        // other than ST, and order category "10" or "_".
        List<ECO_MaterialLedgerDtl> ecoMaterialLedgerDtls = ECO_MaterialLedgerDtl.loader(_context)
                .MaterialID(MaterialID).PlantID(PlantID).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod)
                .MtlUpdateStructureCategory(new String[] { "EE", "ZU" }).OrgProcessCategory("BF")
                .TransactionType("!=", "ST").OrderCategory(new String[] { "10", "_" }).loadList();
        // Keyed by OrderID, so several ledger lines of one order share a single report row.
        Map<Long, ECO_MLMonthlyProOrder_Rpt> processMap = new HashMap();
        if (!Objects.isNull(ecoMaterialLedgerDtls)) {
            BigDecimal sumPriceDiff = BigDecimal.ZERO;
            BigDecimal sumReceivedFormproductionOrderQuantity = BigDecimal.ZERO;
            for (int i = 0; i < ecoMaterialLedgerDtls.size(); i++) {
                //事务类型
                ECO_MaterialLedgerDtl ecoMaterialLedgerDtl = ecoMaterialLedgerDtls.get(i);
                // "MS" lines are not attached to any order; their price differences feed the total
                // that is spread later.
                if (ecoMaterialLedgerDtl.getTransactionType().equalsIgnoreCase("MS")) {
                    //MLMS do sum
                    sumPriceDiff = sumPriceDiff.add(ecoMaterialLedgerDtl.getPriceDifference());
                }
                else {
                    if (!processMap.containsKey(ecoMaterialLedgerDtl.getOrderID())) {
                        ECO_MLMonthlyProOrder_Rpt monthlyProOrder_Rpt = CO_MLMonthlyProOrder_Rpt
                                .newECO_MLMonthlyProOrder_Rpt();
                        monthlyProOrder_Rpt.setPlantID(PlantID);
                        monthlyProOrder_Rpt.setValuationClassID(ValuationClassID);
                        monthlyProOrder_Rpt.setMaterialID(MaterialID);
                        monthlyProOrder_Rpt.setPeriodPrice(PeriodPrice);
                        monthlyProOrder_Rpt.setStandPrice(StandPrice);
                        processMap.put(ecoMaterialLedgerDtl.getOrderID(), monthlyProOrder_Rpt);
                    }
                    //周期结算
                    if (ecoMaterialLedgerDtls.get(i).getOriginSrcFormKey().equalsIgnoreCase("CO_SettleVoucher")) {
                        //应用于订单的金额
                        ECO_MLMonthlyProOrder_Rpt monthlyProOrder_Rpt = processMap
                                .get(ecoMaterialLedgerDtls.get(i).getOrderID());
                        monthlyProOrder_Rpt.setOrderDiffSettlement(
                                monthlyProOrder_Rpt.getOrderDiffSettlement().add(ecoMaterialLedgerDtl.getPriceDifference()));

                    }

                }
            }
            //订单相关
            for (Long id : processMap.keySet()) {
                // Each order is loaded to fill its status, unit and receipt quantity. The receipt
                // quantities are also summed, and that total becomes the divisor for the
                // allocation below.
                EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(getMidContext(), id);

                //2.pojo to rpt
                ECO_MLMonthlyProOrder_Rpt monthlyProOrder_Rpt = processMap.get(id);
                monthlyProOrder_Rpt.setProductionOrderID(productionOrder.getOID());
                //订单状态
                monthlyProOrder_Rpt.setOrderStatusText(productionOrder.getSystemStatusText());
                //实际产出数量
                monthlyProOrder_Rpt.setBaseQuantity(productionOrder.getReceiptBaseQuantity());
                //单位
                monthlyProOrder_Rpt.setBaseUnitID(productionOrder.getBaseUnitID());
                //实际产出数量合计
                BigDecimal ActualProduction = productionOrder.getReceiptBaseQuantity();
                sumReceivedFormproductionOrderQuantity = sumReceivedFormproductionOrderQuantity.add(ActualProduction);

            }

            // If the total receipt quantity is zero, the loop stops before dividing, and no row
            // gets a forwarded amount.
            for (ECO_MLMonthlyProOrder_Rpt temp : processMap.values()) {
                if (sumReceivedFormproductionOrderQuantity.compareTo(BigDecimal.ZERO) == 0) {
                    break;
                }
                //分配到订单的差异金额
                BigDecimal forwardLowerMaterial = sumPriceDiff.divide(sumReceivedFormproductionOrderQuantity, 2)
                        .multiply(temp.getBaseQuantity());
                temp.setForwardLowerMaterial(forwardLowerMaterial.negate());
            }
        }
        showBillForm(CO_MLMonthlyProOrder_Rpt);
    }

    /**
     * Lists, per settlement account, the net credit-side amount posted in the leading ledger for
     * one company, voucher type and period. The accounts are the debit accounts of transaction
     * keys PRD, PRV and PRY. Accounts whose total is zero get no row.
     */
    public void MLMonthlySettlementLoad(Long CompanyCodeID, Long VoucherTypeID, int FiscalYear, int FiscalPeriod)
            throws Throwable {
        //1.取凭证类型ID
        VoucherTypeID = VoucherTypeID == 0L ? BK_VoucherType.loader(_context).Code("ML").loadFirst().getOID()
                : VoucherTypeID;
        //取主账套
        LedgerFormula ledgerFormula = new LedgerFormula(_context);
        Long MainLedger = ledgerFormula.getLeadingLedger();
        //存储科目
        HashMap<Long, ECO_MLSettlementResult_Rpt> accountSettlementRptMap = new HashMap();
        HashMap<Long, BigDecimal> accountSettlementMoneyMap = new HashMap();
        CO_MLSettlementResult_Rpt CO_MLSettlementResult_Rpt = newBillEntity(
                CO_MLSettlementResult_Rpt.class);
        //2. 从交易关键字科目借方科目获取存储在 物料台账结算里的科目（只取不重复值）此处只允许价差结算所用的科目。
        SqlString sqlString = new SqlString();
        // Finds the distinct debit accounts configured under the transaction keys PRD, PRV and
        // PRY. These accounts are the only ones the report will total.
        sqlString.append(new Object[] {
                "select distinct DebitAccountID from EGS_TransactionKeyAccountDtl where SOID in (select OID from EGS_TransactionKeyAccountHead where TransactionKeyID in(select OID from EGS_TransactionKey where Code in (" })
                        .append(new Object[] { SqlStringUtil.genMultiParameters("PRD,PRV,PRY") })
                        .append(new Object[] { ")))" });
        DataTable dt = _context.getResultSet(sqlString);
        if (dt.size() > 0) {
            for (int i = 0; i < dt.size(); i++) {
                // Seeding both maps fixes the account set. The row map holds null until a row is
                // needed, and the money map starts each account at zero so add() can be used
                // directly.
                accountSettlementRptMap.put(dt.getLong(i, "DebitAccountID"), null);
                accountSettlementMoneyMap.put(dt.getLong(i, "DebitAccountID"), BigDecimal.ZERO);
            }
        }
        else {
            // Without any settlement account there is nothing to total, so an empty report is
            // shown.
            this.showBillForm(CO_MLSettlementResult_Rpt);
            return;
        }
        //3.将月差异从科目汇总
        SqlString sqlString1 = new SqlString();
        // Reads voucher lines from ML-type vouchers of the given company, period and leading
        // ledger. The inner select picks the voucher heads; the conditions after its closing
        // bracket filter the lines.
        sqlString1.append(new Object[] { "select Money,GLAccountID from EFI_VoucherDtl where SOID in "
                + "(select OID from EFI_VoucherHead" });
        sqlString1.append(new Object[] { " where CompanyCodeID=" }).appendPara(CompanyCodeID);
        //凭证类型ID
        sqlString1.append(new Object[] { " and VoucherTypeID=" }).appendPara(VoucherTypeID);
        //期间
        sqlString1.append(new Object[] { " and FiscalYear=" }).appendPara(FiscalYear);
        sqlString1.append(new Object[] { " and FiscalPeriod=" }).appendPara(FiscalPeriod);

        //取主账套
        sqlString1.append(new Object[] { " and LedgerID = " }).appendPara(MainLedger);
        sqlString1.append(new Object[] { ")" });
        //科目过滤条件
        sqlString1.append(new Object[] { " and GLAccountID in (" });
        // Writes one bound parameter per seeded account, with commas between them. For example,
        // three accounts produce three parameters separated by two commas.
        Long[] filterArr = new Long[accountSettlementRptMap.size()];
        accountSettlementRptMap.keySet().toArray(filterArr);
        for (int i = 0; i < filterArr.length; i++) {
            sqlString1.appendPara(filterArr[i]);
            if (i < accountSettlementRptMap.size() - 1) {
                sqlString1.append(new Object[] { "," });
            }
        }
        sqlString1.append(new Object[] { ")" });
        // Only lines with Direction -1 are read, so each total is the sum of credit-side Money.
        sqlString1.append(new Object[] { " and Direction = " }).appendPara(-1);
        sqlString1.append(new Object[] { " order by +AccountCode" });
        DataTable dt1 = getResultSet(sqlString1);
        if (dt1 == null || dt1.size() == 0) {
            this.showBillForm(CO_MLSettlementResult_Rpt);
            return;
        }
        //4.汇总科目
        for (int i = 0; i < dt1.size(); i++) {
            Long key = dt1.getLong(i, "GLAccountID");
            if (accountSettlementMoneyMap.containsKey(key)) {
                accountSettlementMoneyMap.put(key,
                        accountSettlementMoneyMap.get(key).add(dt1.getNumeric(i, "Money")));
            }

        }
        //5.如果为0不进入，不为0汇总
        for (Long retailersAccount : accountSettlementMoneyMap.keySet()) {
            if (accountSettlementMoneyMap.containsKey(retailersAccount)) {
                if (accountSettlementMoneyMap.get(retailersAccount).compareTo(BigDecimal.ZERO) == 0
                        || !accountSettlementRptMap.containsKey(retailersAccount)) {
                    continue;
                }
            }
            //6.存储在单据体里
            ECO_MLSettlementResult_Rpt mlSettlementResultRpt = accountSettlementRptMap.get(retailersAccount);
            if (Objects.isNull(mlSettlementResultRpt)) {
                mlSettlementResultRpt = CO_MLSettlementResult_Rpt.newECO_MLSettlementResult_Rpt();
            }

            mlSettlementResultRpt.setAccountID(retailersAccount);
            //差异
            mlSettlementResultRpt.setDifferenceMoney(accountSettlementMoneyMap.get(retailersAccount));
            //公司代码ID
            mlSettlementResultRpt.setCompanyCodeID(CompanyCodeID);
            //凭证类型ID
            mlSettlementResultRpt.setVoucherTypeID(VoucherTypeID);
            //业务年度
            mlSettlementResultRpt.setFiscalYear(FiscalYear);
            //业务期间
            mlSettlementResultRpt.setFiscalPeriod(FiscalPeriod);
            accountSettlementRptMap.put(retailersAccount, mlSettlementResultRpt);
        }
        //页面显示
        this.showBillForm(CO_MLSettlementResult_Rpt);
    }

    /**
     * Breaks one GL account's credit-side voucher amounts for a company, voucher type and period
     * down by material key. Each voucher line is joined to the material-ledger settlement voucher
     * line it came from through SrcOID. Lines with the same plant, material, valuation type, sales
     * order, order item and WBS element are added together into one report row.
     */
    public void MLMonthlyACCDetailLoad(Long GLAccountID, int FiscalYear, int FiscalPeriod, Long CompanyCodeID,
            Long VoucherTypeID) throws Throwable {
        //取主账套
        LedgerFormula ledgerFormula = new LedgerFormula(_context);
        Long MainLedger = ledgerFormula.getLeadingLedger();
        //1.科目明细
        SqlString sqlString2 = new SqlString();
        // Left joins keep voucher lines that have no matching head or settlement line. For such
        // lines the ml.* columns come back empty, and the key is built from those empty values.
        sqlString2.append(new Object[] { "select a.GLAccountID "
                + ",a.MaterialID "
                + ",b.FiscalYear " + ",b.FiscalPeriod "
                + ",b.FiscalYearPeriod " + ",a.Money " + ",ml.WBSElementID " + ",ml.SaleOrderItemID "
                + ",ml.SalesOrderID as SaleOrderSOID " + ",ml.GlobalValuationTypeID " + ",ml.PlantID " + ",ml.SalesOrderItemNumber as SaleOrderItemNumber "
                + "from EFI_VoucherDtl a left join EFI_VoucherHead b on a.SOID = b.OID "
                + "left join ECO_MLSettleVoucherDtl ml on a.SrcOID = ml.oid " + " where GLAccountID = " });
        sqlString2.appendPara(GLAccountID);
        sqlString2.append(new Object[] { " and FiscalYear = " }).appendPara(FiscalYear);
        sqlString2.append(new Object[] { " and FiscalPeriod = " }).appendPara(FiscalPeriod);
        sqlString2.append(new Object[] { " and a.CompanyCodeID = " }).appendPara(CompanyCodeID);
        sqlString2.append(new Object[] { " and VoucherTypeID = " }).appendPara(VoucherTypeID);
        //取主账套
        sqlString2.append(new Object[] { " and LedgerID = " }).appendPara(MainLedger);
        // As in the settlement report, only Direction -1 lines are counted, so the detail amounts
        // add up to that report's figure for the same account.
        sqlString2.append(new Object[] { " and Direction = " }).appendPara(-1);
        sqlString2.append(new Object[] { " order by a.MaterialCode" });
        DataTable dt2 = _context.getResultSet(sqlString2);

        DataTable dt = dt2;

        CO_AccountDetailSubjectDifferenceDtl_Rpt CO_AccountDetailSubjectDifferenceDtl_Rpt = newBillEntity(
                CO_AccountDetailSubjectDifferenceDtl_Rpt.class);
        // The report head records the account being broken down.
        CO_AccountDetailSubjectDifferenceDtl_Rpt.eco_accDetailSubjectDiffHead_Rpt().setAccountID(GLAccountID);
        HashMap<String, ECO_AccountDetailSubjectDifferenceDtl_Rpt> accountSubjectDifferenceDtlRptMap = new HashMap<>();
        for (int i = 0; i < dt.size(); i++) {
            // The fifth part of the key is SaleOrderItemID, which is also what the row stores as
            // SaleOrderDtlOID.
            String key = ExecuteCostStructrueUtil.genCOKey(dt.getLong(i, "PlantID"), dt.getLong(i, "MaterialID"),
                    dt.getLong(i, "GlobalValuationTypeID"), dt.getLong(i, "SaleOrderSOID"),
                    dt.getLong(i, "SaleOrderItemID"), dt.getLong(i, "WBSElementID"));
            // Lines with zero Money are skipped before any row is created.
            if (dt.getNumeric(i, "Money").compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            // For a repeated key only the amount is added. For example, lines of 5 and -2 on one
            // key give a single row showing 3; the other fields come from the first line seen.
            if (accountSubjectDifferenceDtlRptMap.containsKey(key)) {
                ECO_AccountDetailSubjectDifferenceDtl_Rpt subjectDifferenceDtlRpt = accountSubjectDifferenceDtlRptMap
                        .get(key);
                subjectDifferenceDtlRpt.setPriceDifference(
                        subjectDifferenceDtlRpt.getPriceDifference().add(dt.getNumeric(i, "Money")));
            }
            else {
                ECO_AccountDetailSubjectDifferenceDtl_Rpt subjectDifferenceDtlRpt = CO_AccountDetailSubjectDifferenceDtl_Rpt
                        .newECO_AccountDetailSubjectDifferenceDtl_Rpt();
                subjectDifferenceDtlRpt.setFiscalPeriod(dt.getInt(i, "FiscalPeriod"));
                subjectDifferenceDtlRpt.setFiscalYearPeriod(dt.getInt(i, "FiscalYearPeriod"));
                subjectDifferenceDtlRpt.setFiscalYear(dt.getInt(i, "FiscalYear"));
                subjectDifferenceDtlRpt.setMaterialID(dt.getLong(i, "MaterialID"));
                subjectDifferenceDtlRpt.setPlantID(dt.getLong(i, "PlantID"));
                subjectDifferenceDtlRpt.setGlobalValuationTypeID(dt.getLong(i, "GlobalValuationTypeID"));
                subjectDifferenceDtlRpt.setSaleOrderSOID(dt.getLong(i, "SaleOrderSOID"));
                subjectDifferenceDtlRpt.setSaleOrderDtlOID(dt.getLong(i, "SaleOrderItemID"));
                subjectDifferenceDtlRpt.setSaleOrderItemNumber(dt.getInt(i, "SaleOrderItemNumber"));
                subjectDifferenceDtlRpt.setWBSElementID(dt.getLong(i, "WBSElementID"));
                subjectDifferenceDtlRpt.setPriceDifference(dt.getNumeric(i, "Money"));
                accountSubjectDifferenceDtlRptMap.put(key, subjectDifferenceDtlRpt);
            }
        }
        showBillForm(CO_AccountDetailSubjectDifferenceDtl_Rpt);
    }

    /**
     * Lists the period cost lines of one production order with their cycle prices. Rows for
     * finished goods that have a price analysis head also get standard price, material, valuation
     * class, plant and period, and are marked for colouring. Rows with nothing planned or posted
     * are left out.
     */
    public void MLOrderDetailsCostLoad(String dynOrderID) throws Throwable {
        //1.取交易数据
        SqlString sqlString = new SqlString();
        // FiscalYearPeriod is computed here as year * 100 + period, which differs from the year *
        // 1000 + period form used by ECO_MLPeriodBalance. Sorting descending on it puts the latest
        // period first.
        sqlString.append(new Object[] { "select a.DynOrderID"
                + ",a.PlantID"
                + ",a.FiscalYear"
                + ",a.FiscalPeriod"
                + ",(a.FiscalYear * 100 + a.FiscalPeriod) as FiscalYearPeriod"
                + ",b.BusinessType" + ",b.CostElementID" + ",b.ObjectResource" + ",b.UnitID" + ",b.MaterialID"
                + ",b.ActualQuantity" + ",b.PlanQuantity" + ",b.ActualTotalMoney" + ",b.PlanTotalMoney"
                + ",c.SaleOrderSOID" + ",c.SaleOrderItemID" + ",c.GlobalValuationTypeID" + ",c.WBSElementID "
                + "from ECO_PPOrderPeriodCostHead a left join ECO_PPOrderPeriodCostDtl b on b.SOID = a.OID "
                + "left join EPP_ProductionOrder c on c.OID = a.DynOrderID" + " where DynOrderID  = " });
        sqlString.appendPara(dynOrderID);
        sqlString.append(new Object[] { " order by FiscalYearPeriod desc" });
        DataTable dt = _context.getResultSet(sqlString);
        //2.生成报表
        CO_MLOrderDetailCost_Rpt CO_MLOrderDetailCost_Rpt = newBillEntity(
                CO_MLOrderDetailCost_Rpt.class);
        if (dt.size() >= 0) {
            for (int i = 0; i < dt.size(); i++) {
                //动态成本主表
                //实际产出数量
                BigDecimal actualProduction = dt.getNumeric(i, "ActualQuantity");
                //计划产出数量
                BigDecimal actualPlanProduction = dt.getNumeric(i, "PlanQuantity");
                //计划成本
                BigDecimal PlanTotalMoney = dt.getNumeric(i, "PlanTotalMoney");
                //实际成本
                BigDecimal ActualTotalMoney = dt.getNumeric(i, "ActualTotalMoney");
                // A line with zero actual and planned quantity and zero actual and planned money
                // gives no row.
                if (actualProduction.compareTo(BigDecimal.ZERO) == 0 && actualPlanProduction.compareTo(BigDecimal.ZERO) == 0
                        && PlanTotalMoney.compareTo(BigDecimal.ZERO) == 0
                        && ActualTotalMoney.compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }
                //动态成本结构分析主表
                ECO_MLOrderDetailCost_Rpt currentOrderDtlCostHead_Rpt = CO_MLOrderDetailCost_Rpt
                        .newECO_MLOrderDetailCost_Rpt();

                //动态成本结构确定成品的一系列值
                //物料
                Long MaterialID = dt.getLong(i, "MaterialID");
                //工厂
                Long PlantID = dt.getLong(i, "PlantID");
                //业务年度
                int FiscalYear = dt.getInt(i, "FiscalYear");
                //业务期间
                int FiscalPeriod = dt.getInt(i, "FiscalPeriod");
                // Checks whether the material has a BF ledger line with order category "10" in the
                // same period. Only then is a price analysis head looked up for it.
                if (MaterialID > 0L || !Objects.isNull(MaterialID)) {
                    //动态成本的料单如果是生产单则查询是否为成品
                    ECO_MaterialLedgerDtl ECO_MaterialLedgerDtl = com.vellelia.erp.billentity.ECO_MaterialLedgerDtl
                            .loader(_context).MaterialID(MaterialID).PlantID(PlantID).FiscalYear(FiscalYear)
                            .FiscalPeriod(FiscalPeriod).OrgProcessCategory("BF")
                            .OrderCategory("10").loadFirst();
                    if (!Objects.isNull(ECO_MaterialLedgerDtl)) {
                        //如果是成品则查询标准价格
                        ECO_MLPriceAnalyseHead ECO_MLPriceAnalyseHead = com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead
                                .loader(_context).MaterialID(MaterialID).FiscalYear(dt.getInt(i, "FiscalYear"))
                                .FiscalPeriod(dt.getInt(i, "FiscalPeriod")).PlantID(PlantID).load();
                        if (!Objects.isNull(ECO_MLPriceAnalyseHead)) {
                            //标准价格
                            currentOrderDtlCostHead_Rpt.setStandPrice(ECO_MLPriceAnalyseHead.getStandardPrice());
                            //物料ID
                            currentOrderDtlCostHead_Rpt.setMaterialID(ECO_MLPriceAnalyseHead.getMaterialID());
                            //估价类
                            currentOrderDtlCostHead_Rpt.setValuationClassID(ECO_MLPriceAnalyseHead.getValuationClassID());
                            //工厂
                            currentOrderDtlCostHead_Rpt.setPlantID(PlantID);
                            //业务年度
                            currentOrderDtlCostHead_Rpt.setFiscalYear(dt.getInt(i, "FiscalYear"));
                            //业务期间
                            currentOrderDtlCostHead_Rpt.setFiscalPeriod(dt.getInt(i, "FiscalPeriod"));
                            // MaterialID, PlantID, FiscalYear and FiscalPeriod are only set on
                            // this branch. Rows that fail either lookup keep those fields unset.
                            currentOrderDtlCostHead_Rpt.setIsShowColor(1);
                        }
                    }
                }
                //周期价格
                currentOrderDtlCostHead_Rpt.setPeriodPrice(getCyclePrice(PlantID, MaterialID, FiscalYear, FiscalPeriod,
                        dt.getLong(i, "GlobalValuationTypeID"), dt.getLong(i, "SaleOrderSOID"),
                        dt.getLong(i, "SaleOrderItemID"), dt.getLong(i, "WBSElementID")));
                //业务期间年期
                currentOrderDtlCostHead_Rpt.setFiscalYearPeriod(dt.getInt(i, "FiscalYearPeriod"));
                //业务类型
                currentOrderDtlCostHead_Rpt.setBusinessTransactionType(dt.getString(i, "BusinessType"));
                //成本要素ID
                currentOrderDtlCostHead_Rpt.setCostElementID(dt.getLong(i, "CostElementID"));
                //对象
                currentOrderDtlCostHead_Rpt.setObject(dt.getString(i, "ObjectResource"));
                //单位
                currentOrderDtlCostHead_Rpt.setBaseUnitID(dt.getLong(i, "UnitID"));
                //实际产出数量
                currentOrderDtlCostHead_Rpt.setActualQuantity(actualProduction);
                //计划产出数量
                currentOrderDtlCostHead_Rpt.setTargetQuantity(actualPlanProduction);
                //实际金额
                if (currentOrderDtlCostHead_Rpt.getBusinessTransactionType().equalsIgnoreCase("1")) {
                    currentOrderDtlCostHead_Rpt.setActualTotalMoney(
                            currentOrderDtlCostHead_Rpt.getPeriodPrice().multiply(actualProduction));
                }
                else {
                    currentOrderDtlCostHead_Rpt.setActualTotalMoney(ActualTotalMoney);
                }

                //目标金额
                currentOrderDtlCostHead_Rpt.setTargetTotalMoney(PlanTotalMoney);

            }
        }
        showBillForm(CO_MLOrderDetailCost_Rpt);
    }

    /**
     * Returns the periodic price for the full eight-part key, or zero when no price analysis head
     * exists. Callers read zero as "no price". For ML status 10, 20, 30 or 40, the price is
     * recomputed from the period balance; for any other status, the stored PeriodicPrice is
     * returned as is.
     */
    public BigDecimal getCyclePrice(Long plantID, Long materialID, int fiscalYear, int fiscalPeriod,
            Long globalValuationTypeID, Long saleOrderSOID, Long saleOrderDtlOID, Long wbsElementID) throws Throwable {
        ECO_MLPriceAnalyseHead ecoMLPriceAnalyseHead = ECO_MLPriceAnalyseHead.loader(_context).PlantID(plantID)
                .MaterialID(materialID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod)
                .GlobalValuationTypeID(globalValuationTypeID).SaleOrderSOID(saleOrderSOID)
                .SaleOrderDtlOID(saleOrderDtlOID).WBSElementID(wbsElementID).loadFirst();
        BigDecimal cyclePrice = BigDecimal.ZERO;
        if (!Objects.isNull(ecoMLPriceAnalyseHead)) {
            if (ecoMLPriceAnalyseHead.getMLStatus().equals("10") || ecoMLPriceAnalyseHead.getMLStatus().equals("20")
                    || ecoMLPriceAnalyseHead.getMLStatus().equals("30")
                    || ecoMLPriceAnalyseHead.getMLStatus().equals("40")) {
                //如果Ml_Status 是10，20，30，40的，单耗和单位差异从周期结算数据中计算

                //3.获取周期数量和差异
                SqlString sqlString4 = new SqlString();
                // Reads the opening values and the period's receipts from the balance row of the
                // same key. The period is encoded as year * 1000 + period. Only the first returned
                // row is used.
                sqlString4.append(new Object[] { "select "
                        + "StockQuantity_begin,StockMoney_begin,DiffMoney_begin,"
                        + "Quantity_I,StockMoney_I,DiffMoney_I "
                        + "from ECO_MLPeriodBalance where " });
                sqlString4.append(new Object[] { " MaterialID = " }).appendPara(materialID);
                sqlString4.append(new Object[] { " and PlantID = " }).appendPara(plantID);
                sqlString4.append(new Object[] { " and SaleOrderSOID = " }).appendPara(saleOrderSOID);
                sqlString4.append(new Object[] { " and SaleOrderDtlOID = " }).appendPara(saleOrderDtlOID);
                sqlString4.append(new Object[] { " and WBSElementID = " }).appendPara(wbsElementID);
                sqlString4.append(new Object[] { " and GlobalValuationTypeID = " }).appendPara(globalValuationTypeID);
                sqlString4.append(new Object[] { " and FiscalYearPeriod = " })
                        .appendPara(fiscalYear * 1000 + fiscalPeriod);
                DataTable dataTable = _context.getResultSet(sqlString4);
                if (dataTable.size() > 0) {
                    //期初数量
                    BigDecimal quantity_begin = dataTable.getNumeric(0, "StockQuantity_begin");
                    //期初差异金额
                    BigDecimal difMoneyBg = dataTable.getNumeric(0, "DiffMoney_begin");
                    //期初金额
                    BigDecimal stock_begin = dataTable.getNumeric(0, "StockMoney_begin");
                    //本期入库数量
                    BigDecimal quantity_In = dataTable.getNumeric(0, "Quantity_I");
                    //本期入库金额
                    BigDecimal stockMoney_I = dataTable.getNumeric(0, "StockMoney_I");
                    //本期入库差异金额
                    BigDecimal diffMoney_I = dataTable.getNumeric(0, "DiffMoney_I");
                    // If both the opening and the received quantity are zero there is no divisor,
                    // so zero is returned.
                    if (quantity_begin.compareTo(BigDecimal.ZERO) == 0 && quantity_In.compareTo(BigDecimal.ZERO) == 0) {
                        return cyclePrice;
                    }
                    //周期价格 = (期初差异 + 期初金额 + 本期入库金额 + 本期入库差异) / (期初数量 + 本期入库数量)
                    cyclePrice = diffMoney_I.add(stockMoney_I).add(difMoneyBg).add(stock_begin)
                            .divide(quantity_begin.add(quantity_In), 2, 0);
                }
            }
            else {
                //其它情况直接取周期价格
                cyclePrice = ecoMLPriceAnalyseHead.getPeriodicPrice();
            }
        }
        return cyclePrice;
    }

    /**
     * Opens the report by its entity's simple class name, so the form requested always matches the
     * report class passed in. The JSON carries an empty parameter set and the entity's whole
     * document, including every row created on it. The FormShow command is appended to the current
     * document's UI commands.
     */
    private <T extends AbstractBillEntity> void showBillForm(T billEntity) throws Throwable {
        JSONObject obj = new JSONObject();
        Paras ps = new Paras();
        obj.put("formKey", billEntity.getClass().getSimpleName());
        obj.put("para", ps.toJSON());
        obj.put("doc", billEntity.document.toJSON());
        this.getDocument().appendUICommand(new UICommand("FormShow", obj, new Object[0]));
    }
}
