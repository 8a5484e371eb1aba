/*
 * Two document-level actions on a statistical key actual-value document. StatisticalValue_Reverse
 * clones the document into a reversal with negated quantities and saves it. It then flags the
 * original as reversed and links the two by document number. UpdateStatisticalKeyMonthlyValue
 * walks the document's detail lines and writes ECO_StatisticalKeyMonthlyValue records keyed by
 * statistical key, fiscal year, period, version, cost center, activity type and order, creating a
 * record when none matches. Both actions treat category 1 lines differently from all others: the
 * reversal drops them, and the monthly update copies them forward instead of summing.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_StatisticalKeyActualValue;
import com.vellelia.erp.billentity.CO_StatisticalKeyMonthlyValue;
import com.vellelia.erp.billentity.ECO_StatisticKeyActualValDtl;
import com.vellelia.erp.billentity.ECO_StatisticalKeyMonthlyValue;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class StatisticalKeyFormula extends EntityContextAction {
    public StatisticalKeyFormula(RichDocumentContext _context) throws Throwable {
        super(_context);
    }

    /**
     * Rejects a document that was already reversed or is itself a reversal. Each original can
     * therefore be reversed at most once, and reversals are never chained.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void StatisticalValue_Reverse() throws Throwable {

        CO_StatisticalKeyActualValue actualValue = CO_StatisticalKeyActualValue.parseDocument(this.getDocument());
        int isReversed = actualValue.getIsReversed();
        int isReversalDocument = actualValue.getIsReversalDocument();

        if (isReversed == 1 || isReversalDocument == 1) {
            throw new Exception("该凭证已被冲销或是冲销凭证，不能再冲销");
        }

        // The clone keeps the header and detail data. It then gets the current user as creator,
        // fresh timestamps, an empty document number, and the original's number as its reference.
        CO_StatisticalKeyActualValue reversalValue = EntityUtil.cloneNew(this, actualValue);

        reversalValue.setDocumentNumber("");
        reversalValue.setCreator(this.getMidContext().getEnv().getUserID());
        reversalValue.setCreateTime(ERPDateUtil.getNowTime());
        reversalValue.setCreateDate(ERPDateUtil.getNowDateLong());
        reversalValue.setIsReversalDocument(1); // 是冲销凭证
        reversalValue.setReversalDocumentNumber(actualValue.getDocumentNumber()); // 原凭证的单据号

        List<ECO_StatisticKeyActualValDtl> statisticKeyActualValDtls = reversalValue.eco_statisticKeyActualValDtls();
        // Category 1 lines are removed from the reversal. Every other line's quantity is negated,
        // so a line of 5 becomes -5 and offsets the original.
        for (ECO_StatisticKeyActualValDtl statisticKeyActualValDtl : statisticKeyActualValDtls) {

            // 类别为1的行项目从冲销凭证中删除，其余行项目数量取反
            if (1 == statisticKeyActualValDtl.getStatisticalKeyCat()) {
                reversalValue.deleteECO_StatisticKeyActualValDtl(statisticKeyActualValDtl);
                continue;
            }

            statisticKeyActualValDtl.setQuantity(statisticKeyActualValDtl.getQuantity().negate());
        }

        // 没有剩余的行项目时不生成冲销凭证
        if (0 == reversalValue.eco_statisticKeyActualValDtls().size() || null == reversalValue.eco_statisticKeyActualValDtls()) {
            // Reached when every line was category 1. Nothing has been saved at this point, so the
            // original stays unchanged.
            throw new Exception("没有总值型的统计指标类别，无需冲销");
        }

        // The reversal is saved before the original is touched, and its document number is read
        // only afterwards. The link written onto the original therefore comes from the saved
        // reversal.
        save(reversalValue);

        // The original is flagged only after the reversal save returned, so an exception during
        // that save leaves the original unflagged.
        actualValue.setIsReversed(1); // 是否已经冲销
        actualValue.setReversalDocumentNumber(reversalValue.getDocumentNumber()); // 反凭证单号

        save(actualValue, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
    }

    // 根据实际值明细更新统计指标月度值
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void UpdateStatisticalKeyMonthlyValue() throws Throwable {
        // Each detail line is handled on its own, and every write sets the monthly quantity
        // outright rather than adding to it. Running the action again therefore gives the same
        // records as long as the stored details have not changed.
        CO_StatisticalKeyActualValue actualValue = CO_StatisticalKeyActualValue.parseDocument(this.getDocument());
        List<ECO_StatisticKeyActualValDtl> statisticKeyActualValDtls = actualValue.eco_statisticKeyActualValDtls();

        for (ECO_StatisticKeyActualValDtl statisticKeyActualValDtl : statisticKeyActualValDtls) {

            // 类别为1时，更新该期及后面各期的值
            if (statisticKeyActualValDtl.getStatisticalKeyCat() == 1) {

                // A category 1 line's quantity is copied into its own period and every later
                // period up to 12. For example, a line in period 4 with quantity 50 writes 50 into
                // periods 4 through 12. A period above 12 writes nothing.
                for (int i = statisticKeyActualValDtl.getItemFiscalPeriod(); i <= 12; i++) {

                    // The lookup matches seven fields. Controlling area and order category are not
                    // part of it and are only filled in on newly created records.
                    ECO_StatisticalKeyMonthlyValue statisticalKeyMonthlyValue = ECO_StatisticalKeyMonthlyValue.loader(getMidContext())
                            .StatisticalKeyID(statisticKeyActualValDtl.getStatisticalKeyID())
                            .FiscalYear(statisticKeyActualValDtl.getItemFiscalYear())
                            .FiscalPeriod(i)
                            .VersionID(statisticKeyActualValDtl.getItemVersionID())
                            .CostCenterID(statisticKeyActualValDtl.getCostCenterID())
                            .ActivityTypeID(statisticKeyActualValDtl.getActivityTypeID())
                            .OrderID(statisticKeyActualValDtl.getOrderID())
                            .load();
                    // 没找到，新增月度值
                    if (statisticalKeyMonthlyValue == null) {
                        // A missing month gets a new monthly-value bill with one row. The row
                        // carries the lookup dimensions plus client, controlling area and order
                        // category.
                        CO_StatisticalKeyMonthlyValue monthlyValueBillEntity = this.newBillEntity(CO_StatisticalKeyMonthlyValue.class);
                        monthlyValueBillEntity.setNotRunValueChanged();
                        ECO_StatisticalKeyMonthlyValue ecoStatisticalKeyMonthlyValue = monthlyValueBillEntity.newECO_StatisticalKeyMonthlyValue();
                        ecoStatisticalKeyMonthlyValue.setClientID(this.getMidContext().getClientID());
                        ecoStatisticalKeyMonthlyValue.setStatisticalKeyID(statisticKeyActualValDtl.getStatisticalKeyID());
                        ecoStatisticalKeyMonthlyValue.setControllingAreaID(statisticKeyActualValDtl.getItemControllingAreaID());
                        ecoStatisticalKeyMonthlyValue.setVersionID(statisticKeyActualValDtl.getItemVersionID());
                        ecoStatisticalKeyMonthlyValue.setFiscalYear(statisticKeyActualValDtl.getItemFiscalYear());
                        ecoStatisticalKeyMonthlyValue.setFiscalPeriod(i);
                        ecoStatisticalKeyMonthlyValue.setCostCenterID(statisticKeyActualValDtl.getCostCenterID());
                        ecoStatisticalKeyMonthlyValue.setActivityTypeID(statisticKeyActualValDtl.getActivityTypeID());
                        ecoStatisticalKeyMonthlyValue.setOrderCategory(statisticKeyActualValDtl.getOrderCategory());
                        ecoStatisticalKeyMonthlyValue.setOrderID(statisticKeyActualValDtl.getOrderID());
                        ecoStatisticalKeyMonthlyValue.setQuantity(statisticKeyActualValDtl.getQuantity());
                        save(monthlyValueBillEntity, "com.vellelia.erp.function.DocumentFunction.SaveObject()", false);
                    } else { // 找到 更新月度值凭证
                        // An existing month is overwritten with this line's quantity. When two
                        // category 1 lines share dimensions, the later line in the list wins for
                        // the periods they both reach.
                        statisticalKeyMonthlyValue.setQuantity(statisticKeyActualValDtl.getQuantity());
                        save(statisticalKeyMonthlyValue, "CO_StatisticalKeyMonthlyValue");
                    }

                }
            } else { // 其他类别：按期汇总实际数量
                // For other categories, the period value is the total of all stored actual detail
                // lines with the same version, year, period, key, cost center, order and activity
                // type, not just this line. For example, stored lines of 10 and 15 give 25.
                SqlString sqlString = new SqlString()
                        .append(new Object[]{"Select sum(quantity) quantity from ECO_StatisticKeyActualValDtl ", " Where ItemVersionID="})
                        .appendPara(statisticKeyActualValDtl.getItemVersionID())
                        .append(new Object[]{" and ItemFiscalYear="})
                        .appendPara(statisticKeyActualValDtl.getItemFiscalYear())
                        .append(new Object[]{" and ItemFiscalPeriod="})
                        .appendPara(statisticKeyActualValDtl.getItemFiscalPeriod())
                        .append(new Object[]{" and StatisticalKeyID="})
                        .appendPara(statisticKeyActualValDtl.getStatisticalKeyID())
                        .append(new Object[]{" and CostCenterID="})
                        .appendPara(statisticKeyActualValDtl.getCostCenterID())
                        .append(new Object[]{" and OrderID="})
                        .appendPara(statisticKeyActualValDtl.getOrderID())
                        .append(new Object[]{" and ActivityTypeID="})
                        .appendPara(statisticKeyActualValDtl.getActivityTypeID());

                // The query runs once per detail line, so lines that share dimensions recompute
                // and rewrite the same total.
                DataTable dtSum = this.getMidContext().getResultSet(sqlString);

                // 根据维度查询月度数量
                ECO_StatisticalKeyMonthlyValue statisticalKeyMonthlyValue = ECO_StatisticalKeyMonthlyValue.loader(getMidContext())
                        .StatisticalKeyID(statisticKeyActualValDtl.getStatisticalKeyID())
                        .FiscalYear(statisticKeyActualValDtl.getItemFiscalYear())
                        .FiscalPeriod(statisticKeyActualValDtl.getItemFiscalPeriod())
                        .VersionID(statisticKeyActualValDtl.getItemVersionID())
                        .CostCenterID(statisticKeyActualValDtl.getCostCenterID())
                        .ActivityTypeID(statisticKeyActualValDtl.getActivityTypeID())
                        .OrderID(statisticKeyActualValDtl.getOrderID())
                        .load();

                // 如果没找到新增月度数量
                if (statisticalKeyMonthlyValue == null) {
                    // Only the line's own period is created or updated here, unlike the category 1
                    // branch, which also fills the later periods.
                    CO_StatisticalKeyMonthlyValue monthlyValueBillEntity = this.newBillEntity(CO_StatisticalKeyMonthlyValue.class);
                    monthlyValueBillEntity.setNotRunValueChanged();
                    ECO_StatisticalKeyMonthlyValue ecoStatisticalKeyMonthlyValue = monthlyValueBillEntity.newECO_StatisticalKeyMonthlyValue();
                    ecoStatisticalKeyMonthlyValue.setClientID(this.getMidContext().getClientID());
                    ecoStatisticalKeyMonthlyValue.setStatisticalKeyID(statisticKeyActualValDtl.getStatisticalKeyID());
                    ecoStatisticalKeyMonthlyValue.setVersionID(statisticKeyActualValDtl.getItemVersionID());
                    ecoStatisticalKeyMonthlyValue.setControllingAreaID(statisticKeyActualValDtl.getItemControllingAreaID());
                    ecoStatisticalKeyMonthlyValue.setFiscalYear(statisticKeyActualValDtl.getItemFiscalYear());
                    ecoStatisticalKeyMonthlyValue.setFiscalPeriod(statisticKeyActualValDtl.getItemFiscalPeriod());
                    ecoStatisticalKeyMonthlyValue.setCostCenterID(statisticKeyActualValDtl.getCostCenterID());
                    ecoStatisticalKeyMonthlyValue.setActivityTypeID(statisticKeyActualValDtl.getActivityTypeID());
                    ecoStatisticalKeyMonthlyValue.setOrderCategory(statisticKeyActualValDtl.getOrderCategory());
                    ecoStatisticalKeyMonthlyValue.setOrderID(statisticKeyActualValDtl.getOrderID());
                    ecoStatisticalKeyMonthlyValue.setQuantity(dtSum.getNumeric(0, "Quantity"));

                    save(monthlyValueBillEntity, "com.vellelia.erp.function.DocumentFunction.SaveObject()", false);
                } else { // 已经存在 更新月度值
                    statisticalKeyMonthlyValue.setQuantity(dtSum.getNumeric(0, "Quantity"));
                    save(statisticalKeyMonthlyValue, "CO_StatisticalKeyMonthlyValue");
                }
            }
        }
    }

}
