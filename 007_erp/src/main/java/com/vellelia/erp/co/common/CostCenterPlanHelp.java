/*
 * Copies cost center planning data into a target plan version, year and period. The data is cost
 * element plans, activity type quantities and prices, or statistical key values, and it comes
 * either from another plan or from actual postings and monthly values. A separate pair of methods
 * spreads one period's activity type plan over the rest of the year. The two entry methods read
 * their parameters from the context document, pick the cost centers, store the controlling area in
 * a shared field and call one per-type helper for each cost center. Each helper updates and saves
 * target rows that already exist one by one, collects new rows in a fresh bill entity and saves
 * that entity once at the end.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.CO_ActivityTypeAmountAndPricePlan;
import com.vellelia.erp.billentity.CO_CostCenterCostElementPlan;
import com.vellelia.erp.billentity.CO_PlanHelpActualCopy2Plan;
import com.vellelia.erp.billentity.CO_PlanHelpPlanCopy2Plan;
import com.vellelia.erp.billentity.CO_StatisticalKeyValuePlan;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostCenterCostElePlan;
import com.vellelia.erp.billentity.ECO_StatisticalMonthlyValue;
import com.vellelia.erp.billentity.ECO_StatisticalPlanValue;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Works on the document held by the context passed to the constructor; the entry methods parse
 * that document into their parameter objects.
 */
public class CostCenterPlanHelp extends EntityContextAction {

    public CostCenterPlanHelp(RichDocumentContext context) {
        super(context);
    }

    /**
     * Set by both entry methods before any helper runs, and read by every per-type helper as a
     * load filter and as the value written to new rows. Calling a helper directly leaves it using
     * whatever value the field already holds. The year-copy methods take a parameter of the same
     * name that shadows this field, so they neither read nor set it.
     */
    private Long controllingAreaID;

    /**
     * Entry point for plan-to-plan copying. It selects the target cost centers, then for each one
     * calls the helper that matches the data type. It passes the source and target version, year
     * and period unchanged to every call.
     */
    public void PlanHelp_PlanCopy2Plan() throws Throwable { // 计划复制到计划

        // Every copy parameter comes from this parsed view of the current document; nothing is
        // passed in by the caller.
        CO_PlanHelpPlanCopy2Plan planObjHelp = CO_PlanHelpPlanCopy2Plan.parseDocument(this.getDocument());

        controllingAreaID = planObjHelp.getControllingAreaID(); // 控制范围
        Long fromVersionID = planObjHelp.getSrcVersionID(); // 从版本
        int fromFiscalYear = planObjHelp.getSrcFiscalYear(); // 从年度
        int fromFiscalPeriod = planObjHelp.getSrcFiscalPeriod(); // 从会计期间
        Long toVersionID = planObjHelp.getTgtVersionID(); // 至版本
        int toFiscalYear = planObjHelp.getTgtFiscalYear(); // 至年度
        int toFiscalPeriod = planObjHelp.getTgtFiscalPeriod(); // 至会计期间
        // Only the values 1, 2 and 3 reach a helper below (cost elements, activity types,
        // statistical keys); any other value selects cost centers but copies nothing.
        int dataType = planObjHelp.getDataType(); // 数据类型：固定费用成本要素；活动类型；统计指标值；
        // Each helper compares this against 1: with 1, existing target rows are skipped, and with
        // any other value they are overwritten with the source values.
        int dataDealType = planObjHelp.getDataDealType(); // 覆盖已有数据

        SqlString sql = new SqlString();
        // The cost center range flag takes precedence over the group flag. When neither is set,
        // every cost center of the controlling area is processed.
        if (planObjHelp.getIsCostCenter() == 1) {
            SqlString costCenterSql = COCommonUtil.getCostCenterFilter(this.getMidContext(),
                    planObjHelp.getFromCostCenterID(), planObjHelp.getToCostCenterID(), -1L);
            sql.append("Select ", "OID", " from ", "BK_CostCenter", " Where ", "OID",
                    " in (", costCenterSql, ")");
        } else if (planObjHelp.getIsCostCenterGroup() == 1) {
            // For a group, the range arguments are passed as -1L and only the group ID is given to
            // the shared filter builder.
            SqlString costCenterGroupSql = COCommonUtil.getCostCenterFilter(this.getMidContext(), -1L, -1L,
                    planObjHelp.getCostCenterGroupID());
            sql.append("Select ", "OID", " from ", "BK_CostCenter", " Where ", "OID",
                    " in (", costCenterGroupSql, ")");
        } else {
            // The controlling area is bound as a parameter rather than concatenated into the
            // statement.
            sql.append("Select ", "OID", " from ", "BK_CostCenter", " Where ",
                    "ControllingAreaID", "=").appendPara(controllingAreaID);
        }
        // Each returned OID is a target cost center; the source side of each copy is decided per
        // row below.
        DataTable resultSet = this.getMidContext().getResultSet(sql);
        for (int i = 0; i < resultSet.size(); i++) {
            Long costCenterToID = resultSet.getLong(i, "OID");

            Long costCenterFromID = 0L;
            // With the same-cost-center flag, each cost center is copied onto itself, for example
            // from one version to another. Otherwise the single source cost center from the
            // document is copied into every selected target.
            if (planObjHelp.getIsCostCenterSame() == 1) {
                costCenterFromID = costCenterToID; // 成本中心两边均为同一个
            } else {
                costCenterFromID = planObjHelp.getSrcCostCenterID();
            }

            // Dispatch is per cost center, so with two selected cost centers and data type 1 the
            // cost element helper runs twice, once for each target.
            if (dataType == 1) { // 成本要素计划
                PlanHelp_PlanCopy2Plan_CostElementPlan(costCenterFromID, fromVersionID, fromFiscalYear, fromFiscalPeriod,
                        costCenterToID, toVersionID, toFiscalYear, toFiscalPeriod, dataDealType);
            } else if (dataType == 2) { // 活动类型
                PlanHelp_PlanCopy2Plan_ActivityType(costCenterFromID, fromVersionID, fromFiscalYear, fromFiscalPeriod,
                        costCenterToID, toVersionID, toFiscalYear, toFiscalPeriod, dataDealType);
            } else if (dataType == 3) { // 统计指标计划
                PlanHelp_PlanCopy2Plan_StatisticalKey(costCenterFromID, fromVersionID, fromFiscalYear, fromFiscalPeriod,
                        costCenterToID, toVersionID, toFiscalYear, toFiscalPeriod, dataDealType);
            }

        }
    }

    // 计划成本要素
    public void PlanHelp_PlanCopy2Plan_CostElementPlan(Long costCenterFromID, Long fromVersionID, int fromFiscalYear,
            int fromFiscalPeriod, Long costCenterToID, Long toVersionID, int toFiscalYear, int toFiscalPeriod,
            int dataDealType) throws Throwable {
        // Loads every cost element plan row of the source cost center for the source version, year
        // and period; each becomes a candidate row at the target key.
        List<ECO_CostCenterCostElePlan> costCenterCostEleList = ECO_CostCenterCostElePlan.loader(this.getMidContext())
                .ControllingAreaID(controllingAreaID).CostCenterID(costCenterFromID).VersionID(fromVersionID)
                .FiscalYear(fromFiscalYear).FiscalPeriod(fromFiscalPeriod).loadList();
        // A null list means there is nothing to copy, and the method returns before creating any
        // bill entity.
        if (costCenterCostEleList == null) {
            return;
        }
        // New target rows are attached to this one bill entity, so they are persisted together by
        // the single save at the end.
        CO_CostCenterCostElementPlan costEleEntity = newBillEntity(CO_CostCenterCostElementPlan.class);
        boolean isSave = false;
        for (ECO_CostCenterCostElePlan costCenterCostEle : costCenterCostEleList) {

            // The target row is matched on the full key, including activity type and cost element.
            // A source row for cost element X and activity type 0 only overwrites the target row
            // with that same pair.
            ECO_CostCenterCostElePlan newCostEle = ECO_CostCenterCostElePlan.loader(this.getMidContext())
                    .ControllingAreaID(controllingAreaID).CostCenterID(costCenterToID).VersionID(toVersionID)
                    .FiscalYear(toFiscalYear).FiscalPeriod(toFiscalPeriod)
                    .ActivityTypeID(costCenterCostEle.getActivityTypeID())
                    .CostElementID(costCenterCostEle.getCostElementID()).load();
            boolean isUpdate = true;
            // No target row exists, so a new row is created in the shared entity, and all key
            // fields are set from the target side and the source row. isSave records that the
            // final save is needed.
            if (newCostEle == null) {
                newCostEle = costEleEntity.newECO_CostCenterCostElePlan();

                newCostEle.setClientID(this.getMidContext().getClientID());
                newCostEle.setControllingAreaID(controllingAreaID);
                newCostEle.setCostCenterID(costCenterToID);
                newCostEle.setVersionID(toVersionID);
                newCostEle.setFiscalYear(toFiscalYear);
                newCostEle.setFiscalPeriod(toFiscalPeriod);
                newCostEle.setActivityTypeID(costCenterCostEle.getActivityTypeID());
                newCostEle.setCostElementID(costCenterCostEle.getCostElementID());
                isUpdate = false;
                isSave = true;
            } else {
                // With dataDealType 1, an existing target row keeps its values, and this source
                // row is dropped.
                if (dataDealType == 1) { // 已有数据时跳过
                    continue;
                }
            }
            // Plan amounts, consumption and currencies are copied as stored, both in object
            // currency and in controlling area currency; no conversion or recalculation is done.
            newCostEle.setPlanFixedMoney(costCenterCostEle.getPlanFixedMoney());
            newCostEle.setPlanVariableMoney(costCenterCostEle.getPlanVariableMoney());
            newCostEle.setPlanFixedConsume(costCenterCostEle.getPlanFixedConsume());
            newCostEle.setPlanVariableConsume(costCenterCostEle.getPlanVariableConsume());
            newCostEle.setObjectCurrencyID(costCenterCostEle.getObjectCurrencyID());
            newCostEle.setCOAreaCurrencyID(costCenterCostEle.getCOAreaCurrencyID());
            newCostEle.setObjectCOAreaCryExchangeRate(costCenterCostEle.getObjectCOAreaCryExchangeRate());
            newCostEle.setCOAreaCryPlanFixedMoney(costCenterCostEle.getCOAreaCryPlanFixedMoney());
            newCostEle.setCOAreaCryPlanVariableMoney(costCenterCostEle.getCOAreaCryPlanVariableMoney());
            // Existing rows are not part of the new entity, so each is saved on its own under the
            // cost element plan form key.
            if (isUpdate) {
                // 更新
                this.save(newCostEle, "CO_CostCenterCostElementPlan");
            }

        }

        // Skipped when every source row matched an existing target row, so no empty entity is
        // saved.
        if (isSave) {
            this.save(costEleEntity);
        }

    }

    // 计划活动类型
    public void PlanHelp_PlanCopy2Plan_ActivityType(Long costCenterFromID, Long fromVersionID, int fromFiscalYear,
            int fromFiscalPeriod, Long costCenterToID, Long toVersionID, int toFiscalYear, int toFiscalPeriod,
            int dataDealType) throws Throwable {
        // Loads all activity type price plan rows of the source cost center for the source
        // version, year and period.
        List<ECO_ActivityTypePricePlan> costCenterActivityList = ECO_ActivityTypePricePlan
                .loader(this.getMidContext()).ControllingAreaID(controllingAreaID).CostCenterID(costCenterFromID)
                .VersionID(fromVersionID).FiscalYear(fromFiscalYear).FiscalPeriod(fromFiscalPeriod).loadList();
        if (costCenterActivityList == null) {
            return;
        }

        // Collects the activity type rows that have no target yet; it is saved once after the
        // loop.
        CO_ActivityTypeAmountAndPricePlan costEleEntity = newBillEntity(CO_ActivityTypeAmountAndPricePlan.class);
        boolean isSave = false;
        for (ECO_ActivityTypePricePlan costCenterActivity : costCenterActivityList) {

            // The target is matched on cost center, version, year, period and activity type, so
            // each activity type has at most one matched target row here.
            ECO_ActivityTypePricePlan newActivity = ECO_ActivityTypePricePlan.loader(this.getMidContext())
                    .ControllingAreaID(controllingAreaID).CostCenterID(costCenterToID).VersionID(toVersionID)
                    .FiscalYear(toFiscalYear).FiscalPeriod(toFiscalPeriod)
                    .ActivityTypeID(costCenterActivity.getActivityTypeID()).load();
            boolean isUpdate = true;
            if (newActivity == null) {
                newActivity = costEleEntity.newECO_ActivityTypePricePlan();

                newActivity.setClientID(this.getMidContext().getClientID());
                newActivity.setControllingAreaID(controllingAreaID);
                newActivity.setCostCenterID(costCenterToID);
                newActivity.setVersionID(toVersionID);
                newActivity.setFiscalYear(toFiscalYear);
                newActivity.setFiscalPeriod(toFiscalPeriod);
                // The combined year-period key keeps the period in the last three digits: year 15
                // and period 7 give 15007.
                newActivity.setFiscalYearPeriod(toFiscalYear * 1000 + toFiscalPeriod);
                newActivity.setActivityTypeID(costCenterActivity.getActivityTypeID());
                isUpdate = false;
                isSave = true;
            } else {
                // dataDealType 1 keeps an existing target row as it is.
                if (dataDealType == 1) { // 已有数据时跳过
                    continue;
                }
            }

            // Capacity, quantity, unit prices, price indicator, allocation cost element,
            // equivalence number and currency fields are copied from the source row as stored.
            newActivity.setActivityTypeCapacity(costCenterActivity.getActivityTypeCapacity());
            newActivity.setActivityTypeQuantity(costCenterActivity.getActivityTypeQuantity());
            newActivity.setFixUnitPrice(costCenterActivity.getFixUnitPrice());
            newActivity.setVariableUnitPrice(costCenterActivity.getVariableUnitPrice());
            newActivity.setPriceQuantity(costCenterActivity.getPriceQuantity());
            newActivity.setPlanPriceIndicator(costCenterActivity.getPlanPriceIndicator());
            newActivity.setDistributeCostElementID(costCenterActivity.getDistributeCostElementID());
            newActivity.setEquiNumber(costCenterActivity.getEquiNumber());
            newActivity.setObjectCurrencyID(costCenterActivity.getObjectCurrencyID());
            newActivity.setCOAreaCurrencyID(costCenterActivity.getCOAreaCurrencyID());
            newActivity.setObjectCOAreaCrcyExchangeRate(costCenterActivity.getObjectCOAreaCrcyExchangeRate());
            newActivity.setCOAreaCurrencyFixUnitPrice(costCenterActivity.getCOAreaCurrencyFixUnitPrice());
            newActivity.setCOAreaCrcyVariableUnitPrice(costCenterActivity.getCOAreaCrcyVariableUnitPrice());
            newActivity.setBaseUnitID(costCenterActivity.getBaseUnitID());
            // The target's unit is set to the source row's base unit, not to the source row's own
            // unit.
            newActivity.setUnitID(costCenterActivity.getBaseUnitID()); // 单位默认基本单位

            // Only existing rows are saved here; new rows wait for the entity save below.
            if (isUpdate) {
                // 更新
                this.save(newActivity, "CO_ActivityTypeAmountAndPricePlan");
            }

        }

        // Saves every newly created activity type row in one call.
        if (isSave) {
            this.save(costEleEntity);
        }

    }

    // 计划统计指标
    public void PlanHelp_PlanCopy2Plan_StatisticalKey(Long costCenterFromID, Long fromVersionID, int fromFiscalYear,
            int fromFiscalPeriod, Long costCenterToID, Long toVersionID, int toFiscalYear, int toFiscalPeriod,
            int dataDealType) throws Throwable {
        // Loads the statistical key plan values of the source cost center for the source version,
        // year and period.
        List<ECO_StatisticalPlanValue> costCenterStaticalList = ECO_StatisticalPlanValue.loader(this.getMidContext())
                .ControllingAreaID(controllingAreaID).CostCenterID(costCenterFromID).VersionID(fromVersionID)
                .FiscalYear(fromFiscalYear).FiscalPeriod(fromFiscalPeriod).loadList();
        if (costCenterStaticalList == null) {
            return;
        }

        CO_StatisticalKeyValuePlan costEleEntity = newBillEntity(CO_StatisticalKeyValuePlan.class);
        boolean isSave = false;
        for (ECO_StatisticalPlanValue costCenterStatical : costCenterStaticalList) {

            // The target is matched on cost center, version, year, period and statistical key.
            ECO_StatisticalPlanValue newStatistical = ECO_StatisticalPlanValue.loader(this.getMidContext())
                    .ControllingAreaID(controllingAreaID).CostCenterID(costCenterToID).VersionID(toVersionID)
                    .FiscalYear(toFiscalYear).FiscalPeriod(toFiscalPeriod)
                    .StatisticalKeyID(costCenterStatical.getStatisticalKeyID()).load();
            boolean isUpdate = true;
            if (newStatistical == null) {
                newStatistical = costEleEntity.newECO_StatisticalPlanValue();

                newStatistical.setClientID(this.getMidContext().getClientID());
                newStatistical.setControllingAreaID(controllingAreaID);
                newStatistical.setCostCenterID(costCenterToID);
                newStatistical.setVersionID(toVersionID);
                newStatistical.setFiscalYear(toFiscalYear);
                newStatistical.setFiscalPeriod(toFiscalPeriod);
                newStatistical.setStatisticalKeyID(costCenterStatical.getStatisticalKeyID());
                isUpdate = false;
                isSave = true;
            } else {
                if (dataDealType == 1) { // 已有数据时跳过
                    continue;
                }
            }

            // Quantity, maximum quantity and key category are copied; the key and the target
            // coordinates were already set for new rows.
            newStatistical.setStatisKeyQuantity(costCenterStatical.getStatisKeyQuantity());
            newStatistical.setStatisMaxQuantity(costCenterStatical.getStatisMaxQuantity());
            newStatistical.setStatiscalKeyCategory(costCenterStatical.getStatiscalKeyCategory()); // 统计指标类别

            // Existing statistical rows are saved one by one under the statistical key plan form
            // key.
            if (isUpdate) {
                // 更新
                this.save(newStatistical, "CO_StatisticalKeyValuePlan");
            }
        }

        // New statistical rows are written together here, and only if at least one was created.
        if (isSave) {
            this.save(costEleEntity);
        }

    }

    /**
     * Entry point for actual-to-plan copying. It has no source version or source cost center: each
     * selected cost center is both the source and the target of its own actual data.
     */
    public void PlanHelp_ActualCopy2Plan() throws Throwable { // 实际复制到计划

        // The source year and period select which actual data are read; the target version, year
        // and period say where the plan rows go.
        CO_PlanHelpActualCopy2Plan planObjHelp = CO_PlanHelpActualCopy2Plan.parseDocument(this.getDocument());

        controllingAreaID = planObjHelp.getControllingAreaID(); // 控制范围
        int fromFiscalYear = planObjHelp.getSrcFiscalYear(); // 从年度
        int fromFiscalPeriod = planObjHelp.getSrcFiscalPeriod(); // 从会计期间
        Long toVersionID = planObjHelp.getTgtVersionID(); // 至版本
        int toFiscalYear = planObjHelp.getTgtFiscalYear(); // 至年度
        int toFiscalPeriod = planObjHelp.getTgtFiscalPeriod(); // 至会计期间
        int dataType = planObjHelp.getDataType(); // 数据类型：固定费用成本要素；活动类型；统计指标值；
        int dataDealType = planObjHelp.getDataDealType(); // 覆盖已有数据

        SqlString sql = new SqlString();
        // The cost center selection is the same as in the plan-to-plan entry: a range, a group, or
        // the whole controlling area.
        if (planObjHelp.getIsCostCenter() == 1) {
            SqlString costCenterSql = COCommonUtil.getCostCenterFilter(this.getMidContext(),
                    planObjHelp.getFromCostCenterID(), planObjHelp.getToCostCenterID(), -1L);
            sql.append("Select ", "OID", " from ", "BK_CostCenter", " Where ", "OID",
                    " in (", costCenterSql, ")");
        } else if (planObjHelp.getIsCostCenterGroup() == 1) {
            SqlString costCenterGroupSql = COCommonUtil.getCostCenterFilter(this.getMidContext(), -1L, -1L,
                    planObjHelp.getCostCenterGroupID());
            sql.append("Select ", "OID", " from ", "BK_CostCenter", " Where ", "OID",
                    " in (", costCenterGroupSql, ")");
        } else {
            sql.append("Select ", "OID", " from ", "BK_CostCenter", " Where ",
                    "ControllingAreaID", "=").appendPara(controllingAreaID);
        }
        DataTable resultSet = this.getMidContext().getResultSet(sql);
        for (int i = 0; i < resultSet.size(); i++) {
            Long costCenterToID = resultSet.getLong(i, "OID");

            // Each cost center ID is passed once and used for both reading the actuals and writing
            // the plan. Data types other than 1, 2 and 3 do nothing.
            if (dataType == 1) { // 成本要素计划
                PlanHelp_ActualCopy2Plan_CostElementPlan(costCenterToID, fromFiscalYear, fromFiscalPeriod, toVersionID,
                        toFiscalYear, toFiscalPeriod, dataDealType);
            } else if (dataType == 2) { // 活动类型
                PlanHelp_ActualCopy2Plan_ActivityType(costCenterToID, fromFiscalYear, fromFiscalPeriod, toVersionID,
                        toFiscalYear, toFiscalPeriod, dataDealType);
            } else if (dataType == 3) { // 统计指标计划
                PlanHelp_ActualCopy2Plan_StatisticalKey(costCenterToID, fromFiscalYear, fromFiscalPeriod, toVersionID,
                        toFiscalYear, toFiscalPeriod, dataDealType);
            }

        }
    }

    // 实际成本要素
    public void PlanHelp_ActualCopy2Plan_CostElementPlan(Long costCenterID, int fromFiscalYear, int fromFiscalPeriod,
            Long toVersionID, int toFiscalYear, int toFiscalPeriod, int dataDealType) throws Throwable {
        // Sums the voucher detail amounts per cost element and object currency for the cost
        // center, version, source year and period, with record type 4. Rows with Direction 1 add
        // and all others subtract, so postings of 100 with Direction 1 and 30 with another
        // direction give 70. Only rows whose cost element has IsPrimaryCostEle 1 take part.
        SqlString sql = new SqlString()
                .append("select d.", "CostElementID", ",", "ItemObjectCurrencyID", " CurrencyId")
                .append(",sum(case when d.", "Direction", "=1 then ", "ItemObjectCurrencyMoney",
                        " else -", "ItemObjectCurrencyMoney", " end) money, ")
                .append("sum(case when d.", "Direction", "=1 then ", "ItemCOACMoney", " else -",
                        "ItemCOACMoney", " end) coacmoney ").append("From ", "ECO_VoucherDtl", " d")
                .append(" left join ", "ECO_CostElement", " e").append(" on d.", "CostElementID",
                        "=e.", "OID")
                .append(" where d.", "ItemControllingAreaID", "=").appendPara(controllingAreaID)
                .append(" and d.", "ItemVersionID", "=").appendPara(toVersionID)
                .append(" and d.", "ItemFiscalYear", "=").appendPara(fromFiscalYear).append(" and d.",
                        "ItemFiscalPeriod", "=")
                .appendPara(fromFiscalPeriod).append(" and d.", "CostCenterID", "=")
                .appendPara(costCenterID).append(" and d.", "RecordType", "=").appendPara(4) // 记录类型
                .append(" and e.", "IsPrimaryCostEle", "=").appendPara(1) // 只取原始成本要素
                .append(" group by d.", "CostElementID", ",", "ItemObjectCurrencyID");

        // Grouping by cost element and currency gives one result row per pair, and each row is
        // handled independently below.
        DataTable resultSet = this.getMidContext().getResultSet(sql);

        // No matching actual postings means no plan rows are touched.
        if (resultSet.size() == 0) {
            return;
        }
        CO_CostCenterCostElementPlan costEleEntity = newBillEntity(CO_CostCenterCostElementPlan.class);
        boolean isSave = false;
        for (int i = 0; i < resultSet.size(); i++) {
            Long costElementID = resultSet.getLong(i, "CostElementID");

            // This lookup does not filter on activity type, unlike the plan-to-plan copy, so it
            // matches a target row by cost element alone.
            ECO_CostCenterCostElePlan costCenterCostEle = ECO_CostCenterCostElePlan.loader(this.getMidContext())
                    .ControllingAreaID(controllingAreaID).CostCenterID(costCenterID).VersionID(toVersionID)
                    .FiscalYear(toFiscalYear).FiscalPeriod(toFiscalPeriod).CostElementID(costElementID).load();
            boolean isUpdate = true;

            if (costCenterCostEle == null) {
                costCenterCostEle = costEleEntity.newECO_CostCenterCostElePlan();

                costCenterCostEle.setClientID(this.getMidContext().getClientID());
                costCenterCostEle.setControllingAreaID(controllingAreaID);
                costCenterCostEle.setCostCenterID(costCenterID);
                costCenterCostEle.setVersionID(toVersionID);
                costCenterCostEle.setFiscalYear(toFiscalYear);
                costCenterCostEle.setFiscalPeriod(toFiscalPeriod);
                // Rows created from actual data get activity type 0.
                costCenterCostEle.setActivityTypeID(0L);
                costCenterCostEle.setCostElementID(costElementID);
                isUpdate = false;
                isSave = true;
            } else {
                if (dataDealType == 1) { // 已有数据时跳过
                    continue;
                }
            }

            // The signed actual total is written as the fixed plan amount, with the controlling
            // area amount beside it; the variable fields are not set.
            costCenterCostEle.setPlanFixedMoney(resultSet.getNumeric(i, "money"));
            costCenterCostEle.setObjectCurrencyID(resultSet.getLong(i, "CurrencyId"));
            costCenterCostEle.setCOAreaCryPlanFixedMoney(resultSet.getNumeric(i, "coacmoney"));

            if (isUpdate) {
                this.save(costCenterCostEle, "CO_CostCenterCostElementPlan");
            }
        }

        // Persists the newly created cost element rows in one save.
        if (isSave) {
            this.save(costEleEntity);
        }

    }

    // 实际活动类型
    public void PlanHelp_ActualCopy2Plan_ActivityType(Long costCenterID, int fromFiscalYear, int fromFiscalPeriod,
            Long toVersionID, int toFiscalYear, int toFiscalPeriod, int dataDealType) throws Throwable {
        // Totals ActivityTypeQuantity per activity type from voucher details of the cost center,
        // version, source year and period. Only details with direction -1, record type 4 and
        // activity type above 0 are counted, and only those whose head is neither reversed nor a
        // reversal.
        SqlString sql = new SqlString().append("select d.", "ActivityTypeID", ",sum(",
                "ActivityTypeQuantity", ") ActivityTypeQuantity ").append("From ", "ECO_VoucherDtl",
                        " d")
                .append(" left join ", "ECO_VoucherHead", " h").append(" on h.", "OID", "=d.",
                        "SOID")
                .append(" where ").append(" h.", "IsReversed", "= ").appendPara(0) // 是否被冲销
                .append(" and h.", "IsReversalDocument", "= ").appendPara(0) // 是否冲销凭证
                .append(" and d.direction= ").appendPara(-1) // 借贷标示
                .append(" and d.", "ItemControllingAreaID", "= ").appendPara(controllingAreaID)
                .append(" and d.", "ItemVersionID", "=").appendPara(toVersionID)
                .append(" and d.", "ItemFiscalYear", "=").appendPara(fromFiscalYear).append(" and d.",
                        "ItemFiscalPeriod", "=")
                .appendPara(fromFiscalPeriod).append(" and d.", "CostCenterID", "=")
                .appendPara(costCenterID)
                .append(" and d.", "RecordType", "= ").appendPara(4) // 记录类型
                .append(" and d.", "ActivityTypeID", "> ").appendPara(0) // 活动类型
                .append(" group by d.", "ActivityTypeID");
        DataTable resultSet = this.getMidContext().getResultSet(sql);

        if (resultSet.size() == 0) {
            return;
        }

        // The cost center master record is loaded once, outside the loop, and only its currency is
        // used, for new rows.
        V_CostCenter costCenter = V_CostCenter.load(this.getMidContext(), costCenterID);
        CO_ActivityTypeAmountAndPricePlan costEleEntity = newBillEntity(CO_ActivityTypeAmountAndPricePlan.class);
        boolean isSave = false;
        for (int i = 0; i < resultSet.size(); i++) {
            Long activityTypeID = resultSet.getLong(i, "ActivityTypeID");
            // The existing target plan row is matched by activity type at the target version, year
            // and period.
            ECO_ActivityTypePricePlan costCenterActivity = ECO_ActivityTypePricePlan.loader(this.getMidContext())
                    .ControllingAreaID(controllingAreaID).CostCenterID(costCenterID).VersionID(toVersionID)
                    .FiscalYear(toFiscalYear).FiscalPeriod(toFiscalPeriod).ActivityTypeID(activityTypeID).load();
            boolean isUpdate = true;

            if (costCenterActivity == null) {
                costCenterActivity = costEleEntity.newECO_ActivityTypePricePlan();

                costCenterActivity.setClientID(this.getMidContext().getClientID());
                costCenterActivity.setControllingAreaID(controllingAreaID);
                costCenterActivity.setCostCenterID(costCenterID);
                costCenterActivity.setVersionID(toVersionID);
                costCenterActivity.setFiscalYear(toFiscalYear);
                costCenterActivity.setFiscalPeriod(toFiscalPeriod);
                costCenterActivity.setFiscalYearPeriod(toFiscalYear * 1000 + toFiscalPeriod);
                costCenterActivity.setActivityTypeID(activityTypeID);
                // Only new rows take the cost center's currency; existing rows keep their object
                // currency.
                costCenterActivity.setObjectCurrencyID(costCenter.getCurrencyID());
                isUpdate = false;
                isSave = true;
            } else {
                if (dataDealType == 1) { // 已有数据时跳过
                    continue;
                }
            }

            // The actual price is read for the source year and period, the same period the
            // quantity was summed from.
            ECO_ActivityTypeActualPrice actTypeActulPrice = ECO_ActivityTypeActualPrice.loader(this.getMidContext())
                    .ControllingAreaID(controllingAreaID).CostCenterID(costCenterID).VersionID(toVersionID)
                    .FiscalYear(fromFiscalYear).FiscalPeriod(fromFiscalPeriod).ActivityTypeID(activityTypeID).load();

            // The summed actual quantity becomes the planned quantity.
            costCenterActivity.setActivityTypeQuantity(resultSet.getNumeric(i, "ActivityTypeQuantity"));

            // Without an actual price record, the unit price and price quantity of the row stay as
            // they were: empty for a new row, unchanged for an existing one.
            if (actTypeActulPrice != null) {
                costCenterActivity.setFixUnitPrice(actTypeActulPrice.getActualPrice()); // 实际业务单价
                costCenterActivity.setPriceQuantity(actTypeActulPrice.getPriceQuantity());
            }
            // The equivalence number is set to 1 on every processed row, whether it is new or
            // existing.
            costCenterActivity.setEquiNumber(new BigDecimal(1));

            if (isUpdate) {
                this.save(costCenterActivity, "CO_ActivityTypeAmountAndPricePlan");
            }

        }

        if (isSave) {
            this.save(costEleEntity);
        }
    }

    // 实际统计指标
    public void PlanHelp_ActualCopy2Plan_StatisticalKey(Long costCenterID, int fromFiscalYear, int fromFiscalPeriod,
            Long toVersionID, int toFiscalYear, int toFiscalPeriod, int dataDealType) throws Throwable {

        // Loads the monthly statistical values of the cost center for the target version ID and
        // the source year and period.
        List<ECO_StatisticalMonthlyValue> costCenterStaticalList = ECO_StatisticalMonthlyValue
                .loader(this.getMidContext()).ControllingAreaID(controllingAreaID).CostCenterID(costCenterID)
                .VersionID(toVersionID).FiscalYear(fromFiscalYear).FiscalPeriod(fromFiscalPeriod).loadList();
        if (costCenterStaticalList == null) {
            return;
        }

        CO_StatisticalKeyValuePlan costEleEntity = newBillEntity(CO_StatisticalKeyValuePlan.class);
        boolean isSave = false;
        for (ECO_StatisticalMonthlyValue costCenterStatical : costCenterStaticalList) {

            // The target plan row is matched by statistical key at the target year and period.
            ECO_StatisticalPlanValue newStatistical = ECO_StatisticalPlanValue.loader(this.getMidContext())
                    .ControllingAreaID(controllingAreaID).CostCenterID(costCenterID).VersionID(toVersionID)
                    .FiscalYear(toFiscalYear).FiscalPeriod(toFiscalPeriod)
                    .StatisticalKeyID(costCenterStatical.getStatisticalKeyID()).load();
            boolean isUpdate = true;
            if (newStatistical == null) {
                newStatistical = costEleEntity.newECO_StatisticalPlanValue();

                newStatistical.setClientID(this.getMidContext().getClientID());
                newStatistical.setControllingAreaID(controllingAreaID);
                newStatistical.setCostCenterID(costCenterID);
                newStatistical.setVersionID(toVersionID);
                newStatistical.setFiscalYear(toFiscalYear);
                newStatistical.setFiscalPeriod(toFiscalPeriod);
                newStatistical.setStatisticalKeyID(costCenterStatical.getStatisticalKeyID());
                isUpdate = false;
                isSave = true;
            } else {
                if (dataDealType == 1) { // 已有数据时跳过
                    continue;
                }
            }
            // Only the monthly quantity is carried over; the maximum quantity and category are not
            // set.
            newStatistical.setStatisKeyQuantity(costCenterStatical.getQuantity()); // 统计指标月度值

            if (isUpdate) {
                this.save(newStatistical, "CO_StatisticalKeyValuePlan");
            }

        }

        if (isSave) {
            this.save(costEleEntity);
        }
    }

    // 复制活动类型计划
    public void PlanHelp_CopyYear_ActivityType(Long controllingAreaID, Long costCenterID, Long version,
            int planFiscalYear, int planFiscalPeriod) throws Throwable {
        // Every ID and the year and period must be positive; otherwise a message is set on the
        // document and nothing is changed.
        if (controllingAreaID <= 0L || costCenterID <= 0L || version <= 0L || planFiscalYear <= 0
                || planFiscalPeriod <= 0) {
            this.getDocument().setMessage("请输入完整信息!");
            return;
        }
        // Period 12 has no later periods in the year, so there is nothing to copy into.
        if (planFiscalPeriod == 12) {
            this.getDocument().setMessage("当前会计期间为12，不处理以前期间！");
            return;
        }

        // Removes later-period entries for activity types that the given period lacks, before the
        // given period's rows are copied forward.
        Del_CopyYear_ActivityType(controllingAreaID, costCenterID, version, planFiscalYear, planFiscalPeriod);

        // The given period's rows, sorted by activity type, are the template for every later
        // period.
        List<ECO_ActivityTypePricePlan> plans = ECO_ActivityTypePricePlan.loader(this.getMidContext())
                .ControllingAreaID(controllingAreaID).CostCenterID(costCenterID).VersionID(version)
                .FiscalYear(planFiscalYear).FiscalPeriod(planFiscalPeriod).orderBy("ActivityTypeID").asc().loadList();
        // A null list stops the copy with a message; the delete step above has already run.
        if (plans == null) {
            this.getDocument().setMessage("当前期间没有数据，无法复制");
            return;
        }
        // All copied rows go into this one new bill entity, which is saved once after both loops.
        CO_ActivityTypeAmountAndPricePlan entity = this.newBillEntity(CO_ActivityTypeAmountAndPricePlan.class);
        // Copies into each period after the given one up to 12: period 9 fills periods 10, 11 and
        // 12.
        for (int i = planFiscalPeriod + 1; i <= 12; i++) {
            for (ECO_ActivityTypePricePlan d : plans) {
                // Any existing bill entity for the same activity type in the target period is
                // deleted first, so the copy replaces it.
                CO_ActivityTypeAmountAndPricePlan source = CO_ActivityTypeAmountAndPricePlan
                        .loader(this._context).ControllingAreaID(d.getControllingAreaID())
                        .VersionID(d.getVersionID()).CostCenterID(costCenterID)
                        .FiscalYear(planFiscalYear).FiscalPeriod(i)
                        .ActivityTypeID(d.getActivityTypeID()).load();
                if (source != null) {
                    delete(source);
                }
                // Every key, price and currency field is taken from the template row, with the
                // period changed to the loop period.
                ECO_ActivityTypePricePlan detail = entity.newECO_ActivityTypePricePlan();
                detail.setClientID(this.getMidContext().getClientID());
                detail.setControllingAreaID(controllingAreaID);
                detail.setCostCenterID(costCenterID);
                detail.setVersionID(version);
                detail.setFiscalYear(planFiscalYear);
                detail.setFiscalPeriod(i);
                // Year 15 and period 10 give the combined key 15010.
                detail.setFiscalYearPeriod(planFiscalYear * 1000 + i);
                detail.setUnitID(d.getBaseUnitID());
                detail.setActivityTypeID(d.getActivityTypeID());
                detail.setActivityTypeCapacity(d.getActivityTypeCapacity());
                detail.setActivityTypeQuantity(d.getActivityTypeQuantity());
                detail.setFixUnitPrice(d.getFixUnitPrice());
                detail.setVariableUnitPrice(d.getVariableUnitPrice());
                detail.setPriceQuantity(d.getPriceQuantity());
                detail.setPlanPriceIndicator(d.getPlanPriceIndicator());
                detail.setDistributeCostElementID(d.getDistributeCostElementID());
                detail.setEquiNumber(d.getEquiNumber());
                detail.setObjectCurrencyID(d.getObjectCurrencyID());
                detail.setCOAreaCurrencyID(d.getCOAreaCurrencyID());
                detail.setObjectCOAreaCrcyExchangeRate(d.getObjectCOAreaCrcyExchangeRate());
                detail.setCOAreaCurrencyFixUnitPrice(d.getCOAreaCurrencyFixUnitPrice());
                detail.setCOAreaCrcyVariableUnitPrice(d.getCOAreaCrcyVariableUnitPrice());
                // The plan amount is quantity times the sum of the fixed and variable unit prices,
                // negated: quantity 10, fixed 3 and variable 2 give -50. A null quantity or price
                // in the template would make this throw.
                detail.setPlanMoney(d.getActivityTypeQuantity().multiply(d.getFixUnitPrice().add(d.getVariableUnitPrice())).negate());
            }
        }
        // One save writes every period's rows together.
        save(entity);

        this.getDocument().setMessage("复制完成！");
    }

    public void Del_CopyYear_ActivityType(Long controllingAreaID, Long costCenterID, Long version, int planFiscalYear,
            int planFiscalPeriod) throws Throwable {
        // list holds the given period's rows, sonList holds one later period's rows at a time, and
        // f is the per-row lookup result.
        List<ECO_ActivityTypePricePlan> list = null;
        List<ECO_ActivityTypePricePlan> sonList = null;
        ECO_ActivityTypePricePlan f = null;
        // The given period's activity types decide which later-period entries are kept.
        list = ECO_ActivityTypePricePlan.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
                .CostCenterID(costCenterID).VersionID(version).FiscalYear(planFiscalYear).FiscalPeriod(planFiscalPeriod)
                .orderBy("ActivityTypeID").loadList();
        // 当前期间没有数据时由调用方提示
        if (list == null) {
            return;
        }

        // Checks each period after the given one, through period 12.
        for (int i = planFiscalPeriod + 1; i <= 12; i++) {
            sonList = ECO_ActivityTypePricePlan.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
                    .CostCenterID(costCenterID).VersionID(version).FiscalYear(planFiscalYear).FiscalPeriod(i)
                    .orderBy("ActivityTypeID").asc().loadList();
            // A later period with no rows has nothing to delete.
            if (sonList == null) {
                continue;
            }
            // A later period holding exactly the activity types of the given period is left
            // untouched. Any difference in count or in activity types triggers the per-row check.
            if (list.size() != sonList.size() || !sameActivityTypes(list, sonList)) {
                // Each later-period row is checked against the given period one by one.
                for (ECO_ActivityTypePricePlan d : sonList) {
                    // Looks for the same activity type in the given period; a hit means this
                    // later-period row is kept.
                    f = ECO_ActivityTypePricePlan.loader(_context).ControllingAreaID(controllingAreaID)
                            .CostCenterID(costCenterID).VersionID(version).FiscalYear(planFiscalYear)
                            .FiscalPeriod(planFiscalPeriod).ActivityTypeID(d.getActivityTypeID()).load();
                    if (f == null) {
                        // This lookup filters by controlling area, version, activity type, fiscal
                        // year, period and cost center.
                        CO_ActivityTypeAmountAndPricePlan entity = CO_ActivityTypeAmountAndPricePlan
                                .loader(_context).ControllingAreaID(controllingAreaID).VersionID(version)
                                .ActivityTypeID(d.getActivityTypeID())
                                .FiscalYear(planFiscalYear).FiscalPeriod(i).CostCenterID(costCenterID).load();
                        if (entity != null) {
                            // The entity's whole document is deleted through the context, so every
                            // row it holds is removed along with the unmatched activity type.
                            MidContextTool.deleteObject(this.getMidContext(), entity.document);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns true when each activity type in sonList also occurs in list, by equality of the IDs.
     * With list {A, B}, sonList {B, A} gives true, while sonList {A, C} returns false as soon as C
     * is not found. Order does not matter, and it is combined with the size check by the caller.
     */
    private boolean sameActivityTypes(List<ECO_ActivityTypePricePlan> list, List<ECO_ActivityTypePricePlan> sonList)
            throws Throwable {
        for (ECO_ActivityTypePricePlan s : sonList) {
            boolean found = false;
            for (ECO_ActivityTypePricePlan p : list) {
                if (p.getActivityTypeID().equals(s.getActivityTypeID())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
