/*
 * Rolls a balance table's period data forward to a fiscal year-period for one company code. The
 * year-and-period overload turns its two numbers into one combined value through PeriodDateUtil
 * and delegates to the year-period overload. That overload wraps the company code in a condition
 * map and hands off to rollBalancePeriod. rollBalancePeriod drives PeriodMigration.rollData for
 * the named document. Each level returns silently on a blank document name, a zero company code or
 * a non-positive period.
 */
package com.vellelia.erp.fi.balance;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.Map;

public class UpdateBalance {

    /**
     * 按会计年度和期间滚动余额表
     *
     * @param richDocContext
     * @param documentName   迁移依赖单据名
     * @param CompanyCodeID  公司代码
     * @param fiscalYear     会计年度
     * @param fiscalPeriod   会计期间(月度)
     * @throws Throwable
     */
    public static void migrateBalance(RichDocumentContext richDocContext, String documentName, Long CompanyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
        // A zero company code, or a year or period of zero or less, ends the call with nothing
        // rolled and nothing reported.
        if (ERPStringUtil.isBlankOrNull(documentName) || CompanyCodeID.longValue() == 0L || fiscalYear <= 0 || fiscalPeriod <= 0) {
            return;
        }
        // The combined value is computed only after both parts have passed the check above.
        int fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
        migrateBalance(richDocContext, documentName, CompanyCodeID, fiscalYearPeriod);

    }

    /**
     * 按会计年度期间滚动余额表
     *
     * @param richDocContext
     * @param documentName        迁移依赖单据名
     * @param CompanyCodeID       公司代码
     * @param fiscalYearPeriod    会计年度与期间
     * @throws Throwable
     *
     */
    public static void migrateBalance(RichDocumentContext richDocContext, String documentName, Long CompanyCodeID, int fiscalYearPeriod) throws Throwable {

        if (ERPStringUtil.isBlankOrNull(documentName) || CompanyCodeID.longValue() == 0L || (fiscalYearPeriod <= 0)) {
            return;
        }

        Map<String, Object> conditions = new HashMap<String, Object>();
        // The condition is named CompanyCodeID, the same key VoucherBalancePeriodProcess reads
        // from its paravalue map.
        conditions.put("CompanyCodeID", CompanyCodeID);
        rollBalancePeriod(richDocContext, documentName, conditions, fiscalYearPeriod);

    }

    /**
     * 按条件滚动余额表期间数据
     * @param richDocContext
     * @param documentName 迁移依赖单据名
     * @param conditions   多条件
     * @param fiscalYearPeriod
     * @throws Throwable
     */
    private static void rollBalancePeriod(RichDocumentContext richDocContext, String documentName, Map<String, Object> conditions, int fiscalYearPeriod) throws Throwable {

        // The empty-conditions check matters only for other callers, because migrateBalance always
        // puts one entry in the map.
        if (ERPStringUtil.isBlankOrNull(documentName) || (fiscalYearPeriod <= 0) || conditions.isEmpty()) {
            return;
        }

        DefaultContext context = richDocContext.getDefaultContext();
        // A new PeriodMigration is built on each call for the given document, using the plain
        // DefaultContext behind the rich context.
        PeriodMigration periodMigration = new PeriodMigration(context, documentName);
        periodMigration.rollData(context, fiscalYearPeriod, conditions);

    }

}
