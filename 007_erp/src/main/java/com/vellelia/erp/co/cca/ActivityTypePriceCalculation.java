/*
 * Computes activity type prices per cost center for one controlling area, version, fiscal year and
 * period, all read from row 0 of the CO_CostCenterCostElementSplitToActivityType_NODB dialog
 * table. For actual prices, CostCenterSplitting supplies cost split to activity types, and that
 * cost is divided by the quantities summed from voucher lines. Check findings become Error or
 * Warning rows in the returned table, and a blocking finding turns the run into a simulation. A
 * real run replaces stored prices and posts one allocation voucher that adjusts earlier allocation
 * postings to the new prices. For plan prices, split plan cost is divided by each price-plan row's
 * planned quantity and, on a real run without check findings, written back to the plan entities.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.CO_ActivityTypeAmountAndPricePlan;
import com.vellelia.erp.billentity.CO_Voucher;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.common.CostCenterSplitting;
import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each public calculation first copies the dialog parameters into the fields below;
 * buildCostCenterFilter, addCheckEntry and createAllocationVouchers read those fields, so they
 * only make sense after that step.
 */
public class ActivityTypePriceCalculation extends EntityContextAction {
    //传参
    private Long controllingAreaId;

    /**
     * Fiscal year, period and version are filled at the start of each public calculation. Every
     * query, delete and saved entry built afterwards uses them.
     */
    private int fiscalYear;
    private int  fiscalPeriod;
    private Long versionId;
    //在计算结果表上存放校验错误信息，key是校验的对象
    private HashMap<Long, String> checkMessages;

    /**
     * Reported through getCalCheckResult. In cal_ActualPrice it becomes true only when a blocking
     * message was recorded. In cal_planPrice any split row carrying a CalCheck text sets it.
     */
    boolean calCheckResult;
    //校验错误
    boolean hasError;

    /**
     * The context goes to EntityContextAction, which supplies getDocument, getMidContext,
     * newBillEntity and save as used throughout.
     */
    public ActivityTypePriceCalculation(RichDocumentContext context) {
        super(context);
    }

    /**
     * Read after a calculation. True means check findings were found, and that run neither deleted
     * nor saved prices.
     */
    public boolean getCalCheckResult() {
        return calCheckResult;
    }

    //计算实际价格
    public DataTable cal_ActualPrice() throws Throwable {
        // resultTable collects both computed price rows and check rows. Check rows carry
        // CalculateCheck and CalculateStatus, while price rows carry price, money and quantity
        // fields. It is returned whether or not anything was saved.
        DataTable resultTable;
        //获得传参
        DataTable splitDialogTable = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
        // Only row 0 of the dialog table is read. These values feed every later query, the delete
        // and the saved entries.
        this.controllingAreaId = splitDialogTable.getLong(0, "ControllingAreaID");
        this.fiscalYear = splitDialogTable.getInt(0, "FiscalYear");
        this.fiscalPeriod = splitDialogTable.getInt(0, "FiscalPeriod");
        this.versionId = splitDialogTable.getLong(0, "VersionID");
        //是否仿真
        int isRun = splitDialogTable.getInt(0, "IsRunTest");
        //是否有校验信息
        int hasMessage = 0;
        // checkMessages is created only when absent, so a reused instance keeps entries from an
        // earlier call.
        if (this.checkMessages == null)
            this.checkMessages = new HashMap<Long, String>();
        // hasError starts true, so the rows added for split-side CalCheck texts below get status
        // Error. addCheckEntry reads the flag at the moment each row is added, which is why later
        // branches set it just before calling.
        this.hasError = true;
        //获得控制成本
        DataTable splitTable = (DataTable) new CostCenterSplitting(this.getMidContext()).ActualSplitting()[0];
        // The result table is shaped after the ECO_ActivityTypeActualPrice table of the
        // CO_ActivityTypeActualPrice form, so its columns map one to one onto the entry setters
        // used when saving.
        resultTable = ERPDataTableUtil.generateDataTable(CO_ActivityTypeActualPrice.metaForm(this.getMidContext()), "ECO_ActivityTypeActualPrice");
        //1对0或者0对1
        for (int i = 0; i < splitTable.size(); i++) {
            // A non-blank CalCheck is stored under the cost center ID and produces an Error row
            // with activity type 0. Setting hasMessage makes the whole run a simulation.
            String calCheck = splitTable.getString(i, "CalCheck");
            if (!StringUtil.isBlankOrNull(calCheck)) {
                Long costID = splitTable.getLong(i, "CostCenterID");
                hasMessage = 1;
                this.checkMessages.put(costID, calCheck);
                addCheckEntry(resultTable, costID, 0L);
            }
        }
        //控制范围货币
        Long controlCurrencyID = BK_ControllingArea.load(this.getMidContext(), this.controllingAreaId).getCurrencyID();
        //取价精度处理
        PricePrecisionHandle pricePrecHandler = new PricePrecisionHandle(getMidContext());
        //是否不优化
        int isNotOptimization = pricePrecHandler.getIsNotOptimization(this.controllingAreaId);
        SqlString sql = new SqlString();
        // Sums the quantity per cost center and activity type from voucher lines that are neither
        // reversed nor reversal documents and have Direction -1 and RecordType 4. Both IDs must be
        // positive, and the lines must belong to the chosen area, version, year and period. Each
        // result row is one pair with its total quantity.
        sql.append(new Object[]{"select ", "CostCenterID", ",", "ActivityTypeID", ",sum(", "ActivityTypeQuantity", ") ActivityTypeQuantity From ", "ECO_VoucherDtl", " d left join ","ECO_VoucherHead", " h on h.", "SOID", "=d.", "SOID", " where h.", "IsReversed", "="}).appendPara(0).append(new Object[]{" and h.", "IsReversalDocument", "="}).appendPara(0).append(new Object[]{" and d.", "Direction", "="}).appendPara(-1).append(new Object[]{" and d.", "RecordType", "="}).appendPara(4).append(new Object[]{" and d.", "CostCenterID", ">"}).appendPara(0).append(new Object[]{" and d.", "ActivityTypeID", ">"}).appendPara(0).append(new Object[]{" and d.", "ControllingAreaID", "="}).appendPara(this.controllingAreaId).append(new Object[]{" and d.", "VersionID", "="}).appendPara(this.versionId).append(new Object[]{" and d.", "FiscalYear", "="}).appendPara(Integer.valueOf(this.fiscalYear)).append(new Object[]{" and d.", "FiscalPeriod", "="}).appendPara(Integer.valueOf(this.fiscalPeriod));
        // An empty filter means the dialog selects no cost centers, so no IN clause is added. The
        // same filter later limits the delete.
        SqlString costCenterFilter = buildCostCenterFilter();
        if (costCenterFilter.length() > 0)
            sql.append(new Object[]{" and d.", "CostCenterID", " In (", costCenterFilter, ")"});
        sql.append(new Object[]{" group by d.", "CostCenterID", ",", "ActivityTypeID"});
        //获得所有成本中心下的分配类型
        DataTable dataTable = getMidContext().getResultSet(sql);
        //获得clientid
        Long clientID = this.getMidContext().getClientID();
        //成录，成本中心和作业类型间关系
        if (dataTable.size() < splitTable.size())
            for (int i = 0; i < splitTable.size(); i++) {
                Long costCenterID = splitTable.getLong(i, "CostCenterID");
                Long activityTypeID = splitTable.getLong(i, "ActivityTypeID");
                if (!checkMessages.containsKey(costCenterID)) {
                    boolean isMatch = false;
                    for (int m = 0; m < dataTable.size(); m++) {
                        if (dataTable.getLong(m, "CostCenterID").equals(costCenterID) &&
                                dataTable.getLong(m, "ActivityTypeID").equals(activityTypeID)) {
                            isMatch = true;
                            break;
                        }
                    }
                    if (!isMatch &&
                            splitTable.getNumeric(i, "ControlCost").compareTo(BigDecimal.ZERO) != 0) {
                        String costCenterCode = BK_CostCenter.load(getMidContext(), costCenterID).getUseCode();
                        String activityTypeCode = ECO_ActivityType.load(getMidContext(), activityTypeID).getUseCode();
                        hasMessage = 1;
                        // The message is keyed by activity type ID, so addCheckEntry prefers it
                        // over a cost-center message for the same row.
                        this.checkMessages.put(activityTypeID, "成本中心" + costCenterCode + "作业类型" + activityTypeCode + "有金额但没有数量");
                        addCheckEntry(resultTable, costCenterID, activityTypeID);
                    }
                }
            }
        // Both maps serve as sets, holding 0L as a placeholder value. costCenterHasResult marks
        // cost centers with at least one quantity row. costCenterMap gathers every cost center
        // seen in the split table while the loop below scans it. Their difference drives the check
        // after the loop.
        HashMap<Long, Long> costCenterHasResult=new HashMap<>();
        HashMap<Long, Long> costCenterMap=new HashMap<>();
        //计算
        for (int i = 0; i < dataTable.size(); i++) {
            Long costCenterID = dataTable.getLong(i, "CostCenterID");
            Long activityTypeID = dataTable.getLong(i, "ActivityTypeID");
            BigDecimal activityTypeQuantity = dataTable.getNumeric(i, "ActivityTypeQuantity");
            costCenterHasResult.put(costCenterID, 0L);
            //实际价格
            BigDecimal actualPrice = BigDecimal.ZERO;
            BigDecimal coAreaCurrencyActualPrice = BigDecimal.ZERO;
            // Stays 0 when no split row matches, and that value is written into a price row in
            // that case.
            Long objectCurrencyID = 0L;
            //控制范围成本
            BigDecimal coControlCost = BigDecimal.ZERO;
            //业务量
            BigDecimal priceQuantity = BigDecimal.ZERO;
            // Records whether any split row shares this pair. It decides between the warning for
            // quantity without split cost and writing a price row.
            boolean match = false;
            for (int j = 0; j < splitTable.size(); j++) {
                if(!costCenterMap.containsKey(splitTable.getLong(j, "CostCenterID"))){
                    costCenterMap.put(splitTable.getLong(j, "CostCenterID"), 0L);
                }
                if (splitTable.getLong(j, "CostCenterID").equals(costCenterID) && splitTable.getLong(j, "ActivityTypeID").equals(activityTypeID)) {
                    match = true;
                    coControlCost = splitTable.getNumeric(j, "ControlCost");
                    BigDecimal coControlCostCO = splitTable.getNumeric(j, "Coaccontrolcost");
                    objectCurrencyID = splitTable.getLong(j, "ObjectCurrencyID");
                    //＊、凭证数量为0，且 作业类型所在的成本中心 在下列【成本分配到作业类型】中，反写校验错误（期初也写仿真）：
                    if (activityTypeQuantity.compareTo(BigDecimal.ZERO) != 0) {
                        //(2)、凭证数量不为0，作业类型 有金额：处理实际价格；
                        if (coControlCost.compareTo(BigDecimal.ZERO) != 0) {
                            // With isNotOptimization equal to 1, the price is a plain quotient at
                            // six decimals using rounding mode 4 (half up), quoted per one unit.
                            // For example, control cost 1000 over quantity 3 gives 333.333333 with
                            // PriceQuantity 1. The break ends the split scan once a price is set.
                            if (isNotOptimization == 1) {
                                //(2.1)、不要求处理金额和作业量关系：实际价格=实际分配金额/凭证数量
                                actualPrice = coControlCost.divide(activityTypeQuantity, 6, 4);
                                coAreaCurrencyActualPrice = coControlCostCO.divide(activityTypeQuantity, 6, 4);
                                priceQuantity = BigDecimal.ONE;
                                break;
                            }
                            //(2.2)、要求处理金额和作业量关系：角色类型表绑定维度
                            HashMap result = pricePrecHandler.pricePrecisionCal(controllingAreaId, coControlCost, activityTypeQuantity);
                            actualPrice = (BigDecimal) result.get("ActualPrice");
                            //角色类型使用业务量
                            priceQuantity = (BigDecimal) result.get("PriceQuantity");
                            coAreaCurrencyActualPrice = coControlCostCO.multiply(priceQuantity).divide(activityTypeQuantity, 6, 4);
                            break;
                        }
                        //(2.3)、凭证数量不为0，作业类型 没有金额：反写校验警告；
                        String costCenterCode = BK_CostCenter.load(getMidContext(), costCenterID).getUseCode();
                        String activityTypeCode = ECO_ActivityType.load(getMidContext(), activityTypeID).getUseCode();
                        this.checkMessages.put(activityTypeID, "成本中心" + costCenterCode + "作业类型" + activityTypeCode + "有数量但没有金额");
                        this.hasError = false;
                        addCheckEntry(resultTable, costCenterID, activityTypeID);
                        continue;
                    }
                    //(3)、凭证数量为0，作业类型 没有金额：忽略；
                    if (coControlCost.compareTo(BigDecimal.ZERO) == 0)
                            break;
                    //(4)、凭证数量为0，作业类型 有金额：反写校验信息；
                    String costCenterCode = BK_CostCenter.load(getMidContext(), costCenterID).getUseCode();
                    String activityTypeCode = ECO_ActivityType.load(getMidContext(), activityTypeID).getUseCode();
                    hasMessage = 1;
                    this.checkMessages.put(activityTypeID, "成本中心" + costCenterCode + "作业类型" + activityTypeCode + "有金额但没有数量");
                    this.hasError = true;
                    addCheckEntry(resultTable, costCenterID, activityTypeID);
                }
            }
            // A quantity with no split row at all is only a Warning. Every other case, including
            // matched pairs that already produced a check entry, reaches the else branch and gets
            // a price row.
            if (!match && activityTypeQuantity.compareTo(BigDecimal.ZERO) != 0) {
                //(1)、凭证数量不为0，作业类型所在的成本中心不在【成本分配到作业类型】中：反写校验警告；
                String costCenterCode = BK_CostCenter.load(getMidContext(), costCenterID).getUseCode();
                String activityTypeCode = ECO_ActivityType.load(getMidContext(), activityTypeID).getUseCode();
                this.checkMessages.put(activityTypeID, "成本中心" + costCenterCode + "作业类型" + activityTypeCode + "有数量但没有金额");
                this.hasError = false;
                addCheckEntry(resultTable, costCenterID, activityTypeID);
            } else {
                // Price rows carry ClientID, unlike check rows from addCheckEntry. BaseQuantity is
                // the summed voucher quantity, Money is the control cost in object currency, and
                // PriceQuantity is the unit the price is quoted per.
                int row = resultTable.insert();
                resultTable.setLong(row, "ClientID",clientID );
                resultTable.setObject(row, "ControllingAreaID", this.controllingAreaId);
                resultTable.setObject(row, "VersionID", this.versionId);
                resultTable.setObject(row, "FiscalYear", this.fiscalYear);
                resultTable.setObject(row, "FiscalPeriod", this.fiscalPeriod);
                resultTable.setObject(row, "CostCenterID", costCenterID);
                resultTable.setObject(row, "ActivityTypeID", activityTypeID);
                resultTable.setObject(row, "ObjectCurrencyID", objectCurrencyID);
                resultTable.setObject(row, "COAreaCurrencyID", controlCurrencyID);
                resultTable.setObject(row, "ActualPrice", actualPrice);
                resultTable.setObject(row, "COAreaCurrencyActualPrice", coAreaCurrencyActualPrice);
                // The activity type is loaded again here to take its unit.
                resultTable.setObject(row, "ActivityTypeUnitID", ECO_ActivityType.load(getMidContext(), activityTypeID).getUnitID());
                resultTable.setObject(row, "BaseQuantity", activityTypeQuantity);
                //金额
                resultTable.setObject(row, "Money", coControlCost);
                //业务量
                resultTable.setObject(row, "PriceQuantity", priceQuantity);
            }
        }
        // Cost centers that appear in the split table but have no quantity row at all get an Error
        // entry for each of their split rows with a nonzero activity type.
        HashMap<Long, Long> result2 = new HashMap<Long, Long>();
        //处理异常情况：【列表'作业类型表'】有数量【成本中心和作业转移表】无所以对该成本中心下作业反写计算校验警告；
        Set<Map.Entry<Long, Long>> set3 = costCenterMap.entrySet();
        for (Map.Entry<Long, Long> entry2 : set3) {
            if (!costCenterHasResult.containsKey(entry2.getKey())) {
                result2.put(entry2.getKey(), 0L);//add to resultTable
            }
        }
        if(result2.size()>0)
        {
            for (Long key2:result2.keySet()) {
                // Filtering narrows splitTable to one cost center, so size and the getters below
                // see only that cost center's rows.
                splitTable.setFilter("CostCenterID=="+key2);
                splitTable.filter();
                if (splitTable.size() > 0) {
                    for (int m = 0; m < splitTable.size(); m++) {
                        Long costID = splitTable.getLong(m, "CostCenterID");
                        Long activityTypeID = splitTable.getLong(m, "ActivityTypeID");
                        String costCenterCode = BK_CostCenter.load(getMidContext(),costID).getUseCode();
                        // Split rows whose activity type is 0 produce no entry here.
                        if(activityTypeID!=0L) {
                            String activityTypeCode = ECO_ActivityType.load(getMidContext(), activityTypeID).getUseCode();
                            this.hasError = true;
                            hasMessage = 1;
                            this.checkMessages.put(activityTypeID, "成本中心" + costCenterCode + "作业类型" + activityTypeCode + "有金额但没有数量");
                            addCheckEntry(resultTable, costID, activityTypeID);
                        }
                    }
                }
            }
        }

        // Any blocking message forces a simulation regardless of IsRunTest and reports
        // calCheckResult as true. Warnings alone never set hasMessage.
        if (hasMessage != 0) {
            isRun = 1;
            this.calCheckResult = true;
        }
        //选择执行，删除原实际价格
        if (isRun == 0) {
            SqlString sqlDelete = new SqlString();
            sqlDelete = sqlDelete.append(new Object[]{"Delete From ", "ECO_ActivityTypeActualPrice", " where ", "ControllingAreaID", "="}).appendPara(this.controllingAreaId).append(new Object[]{" and ", "VersionID", "="}).appendPara(this.versionId).append(new Object[]{" and ", "FiscalYear", "="}).appendPara(Integer.valueOf(this.fiscalYear)).append(new Object[]{" and ", "FiscalPeriod", "="}).appendPara(Integer.valueOf(this.fiscalPeriod));
            if (costCenterFilter.length() > 0)
                sqlDelete = sqlDelete.append(new Object[]{" and ", "CostCenterID", " In (", costCenterFilter, ")"});
            getMidContext().executeUpdate(sqlDelete);
        }
        //生成【分配凭证】
        if (isRun == 0) {
            // Vouchers are built from resultTable before the prices are saved.
            // createAllocationVouchers looks up price rows in it by cost center and activity type.
            createAllocationVouchers(resultTable);
            //保存
            resultTable.setFilter("");
            if (resultTable.size() > 0) {
                // Every row of resultTable, check rows included, becomes an entry of a single
                // CO_ActivityTypeActualPrice entity saved in one call. setNotRunValueChanged is
                // called before any entry is added.
                CO_ActivityTypeActualPrice entity = (CO_ActivityTypeActualPrice) newBillEntity(CO_ActivityTypeActualPrice.class);
                entity.setNotRunValueChanged();
                for (int i = 0; i < resultTable.size(); i++) {
                    ECO_ActivityTypeActualPrice entry = entity.newECO_ActivityTypeActualPrice();
                    entry.setClientID(resultTable.getLong(i,"ClientID"));
                    entry.setControllingAreaID(resultTable.getLong(i, "ControllingAreaID"));
                    entry.setVersionID(resultTable.getLong(i, "VersionID"));
                    entry.setFiscalYear(resultTable.getInt(i, "FiscalYear"));
                    entry.setFiscalPeriod(resultTable.getInt(i, "FiscalPeriod"));
                    // FiscalYearPeriod is the year times 1000 plus the period: year 100 and period
                    // 12 give 100012.
                    entry.setFiscalYearPeriod(resultTable.getInt(i, "FiscalYear") * 0x3e8 + resultTable.getInt(i, "FiscalPeriod"));
                    entry.setCostCenterID(resultTable.getLong(i, "CostCenterID"));
                    entry.setActivityTypeID(resultTable.getLong(i, "ActivityTypeID"));
                    entry.setActualPrice(resultTable.getNumeric(i, "ActualPrice"));
                    entry.setCOAreaCurrencyActualPrice(resultTable.getNumeric(i, "COAreaCurrencyActualPrice"));
                    entry.setCOAreaCurrencyID(resultTable.getLong(i, "COAreaCurrencyID"));
                    entry.setObjectCurrencyID(resultTable.getLong(i, "ObjectCurrencyID"));
                    entry.setActivityTypeUnitID(resultTable.getLong(i, "ActivityTypeUnitID"));
                    entry.setBaseQuantity(resultTable.getNumeric(i, "BaseQuantity"));
                    entry.setMoney(resultTable.getNumeric(i, "Money"));
                    entry.setPriceQuantity(resultTable.getNumeric(i, "PriceQuantity"));
                }
                save(entity);
            }
        }
        // Sorts by ActivityTypeID and clears any filter before the table goes back to the caller.
        resultTable.setSort("ActivityTypeID", true);
        resultTable.sort();
        resultTable.setFilter("");
        return resultTable;
    }

    /**
     * Appends a check row for one cost center and activity type. The message is the one keyed by
     * the activity type ID when present, else the one keyed by the cost center ID, else null.
     * Status is Error or Warning depending on hasError at the time of the call. ClientID and all
     * price fields are left unset.
     */
    private void addCheckEntry(DataTable resultTable, Long costCenterID, Long activityTypeID) {
        int row = resultTable.insert();
        resultTable.setObject(row, "ControllingAreaID", this.controllingAreaId);
        resultTable.setObject(row, "VersionID", this.versionId);
        resultTable.setObject(row, "FiscalYear", this.fiscalYear);
        resultTable.setObject(row, "FiscalPeriod", this.fiscalPeriod);
        resultTable.setObject(row, "CostCenterID", costCenterID);
        resultTable.setObject(row, "ActivityTypeID", activityTypeID);
        String checkMessage = null;
        if (this.checkMessages.containsKey(costCenterID))
            checkMessage = (String) this.checkMessages.get(costCenterID);
        if (this.checkMessages.containsKey(activityTypeID))
            checkMessage = (String) this.checkMessages.get(activityTypeID);
        resultTable.setObject(row, "CalculateCheck", checkMessage);
        if (this.hasError) {
            resultTable.setObject(row, "CalculateStatus", "Error");
        } else {
            resultTable.setObject(row, "CalculateStatus", "Warning");
        }
    }

    //生成【分配凭证】
    private void createAllocationVouchers(DataTable priceCalTable) throws Throwable {
        // Loads allocation lines from non-reversed, non-reversal allocation documents for the same
        // area, version, year and period. When a cost center filter exists, the lines are limited
        // by sending cost center.
        SqlString sqlAllocDtl = new SqlString();
        sqlAllocDtl = sqlAllocDtl.append(new Object[]{"Select  d.*  from ","ECO_ActivityTypeAllocDtl"," d left join ","ECO_ActivityTypeAllocHead", " h on h.", "SOID", "=d.", "SOID", " where "}).append(new Object[]{" h.", "IsReversalDocument", "="}).appendPara(0).append(new Object[]{" and h.", "IsReversed", "="}).appendPara(0).append(new Object[]{" and d.", "ControllingAreaID", "="}).appendPara(this.controllingAreaId).append(new Object[]{" and d.", "VersionID", "="}).appendPara(this.versionId).append(new Object[]{" and d.", "FiscalYear", "="}).appendPara(Integer.valueOf(this.fiscalYear)).append(new Object[]{" and d.", "FiscalPeriod", "="}).appendPara(Integer.valueOf(this.fiscalPeriod));
        SqlString costCenterFilter = buildCostCenterFilter();
        if (costCenterFilter.length() > 0)
            sqlAllocDtl = sqlAllocDtl.append(new Object[]{" and d.", "SendCostCenterID", " In (", costCenterFilter, ")"});
        //实际的作业类型数量的分配表
        DataTable allocDtlTable = getMidContext().getResultSet(sqlAllocDtl);
        // Without allocation lines there is nothing to adjust, so no voucher is created.
        if (allocDtlTable.size() == 0)
            return;
        //根据控制范围id查询出期间类型id
        Long periodRangeID = BK_ControllingArea.load(getMidContext(), this.controllingAreaId).getPeriodTypeID();
        //期间第一天
        Long fiscalYearPeriodDay = (new PeriodFormula(getMidContext())).getFirstDateByFiscalPeriod(periodRangeID, this.fiscalYear, this.fiscalPeriod);
        // One CO_Voucher collects all adjustment lines. Its business transaction is the one with
        // code RKLN, while the postings being adjusted are looked up under code RKL.
        CO_Voucher entity = (CO_Voucher) newBillEntity(CO_Voucher.class);
        entity.setClientID(this.getMidContext().getClientID());
        entity.setControllingAreaID(this.controllingAreaId);
        entity.setVersionID(this.versionId);
        entity.setFiscalYear(this.fiscalYear);
        entity.setFiscalPeriod(this.fiscalPeriod);
        entity.setDocumentDate(fiscalYearPeriodDay);
        entity.setPostingDate(fiscalYearPeriodDay);
        entity.setObjectFormKey("CO_ActivityTypeDirectionAllocation");
        BusinessTransaction businessTransaction = BusinessTransaction.loader(this.getMidContext()).Code("RKLN").load();
        entity.setBusinessTransactionID(businessTransaction.getOID());
        //生成抬头信息 --- 公共方法(NewCOVoucher)
        NewCOVoucher.processVoucherHead(this.getMidContext(), entity);
        BusinessTransaction bt = BusinessTransaction.loader(this.getMidContext()).Code("RKL").load();
        //生成【分配凭证】-dtl
        for (int i = 0; i < allocDtlTable.size(); i++) {
            // SOID and OID of the allocation line identify the voucher lines posted from it,
            // through their SrcSOID and SrcOID.
            Long srcSOID = allocDtlTable.getLong(i, "SOID");
            Long srcOID = allocDtlTable.getLong(i, "OID");
            Long sendCostCenterID = allocDtlTable.getLong(i, "SendCostCenterID");
            Long sendActivityTypeID = allocDtlTable.getLong(i, "SendActivityTypeID");
            // Each allocation line is matched to price rows by sending cost center and activity
            // type. With no matching row, the line contributes nothing.
            for (int m = 0; m < priceCalTable.size(); m++) {
                if (priceCalTable.getLong(m, "CostCenterID").equals(sendCostCenterID) &&
                        priceCalTable.getLong(m, "ActivityTypeID").equals(sendActivityTypeID)) {
                    //实际价格
                    BigDecimal actualPrice = priceCalTable.getNumeric(m, "ActualPrice");
                    //价格单位
                    BigDecimal priceQuantity = priceCalTable.getNumeric(m, "PriceQuantity");
                    //实际的分配数量
                    BigDecimal actualAllocQuantity = allocDtlTable.getNumeric(i, "Quantity");
                    // A zero PriceQuantity is treated as 1 so the division below cannot divide by
                    // zero.
                    if (BigDecimal.ZERO.equals(priceQuantity)) {
                        priceQuantity = BigDecimal.ONE;
                    }
                    //分配金额=实际价格*实际的分配数量/价格单位
                    BigDecimal money = actualPrice.multiply(actualAllocQuantity).divide(priceQuantity, 2, 4);
                    //凭证dtl
                    List<ECO_VoucherDtl> voucherDtls = ECO_VoucherDtl.loader(this.getMidContext()).SrcSOID(srcSOID).SrcOID(srcOID).BusinessTransactionID(bt.getOID()).loadList();
                    for (ECO_VoucherDtl voucherDtl : voucherDtls) {
                        String objectNumber = voucherDtl.getObjectNumber();
                        // Adjustment lines from earlier runs are found under RKLN with the same
                        // source and object number.
                        List<ECO_VoucherDtl> dbVoucherDtls = ECO_VoucherDtl.loader(this.getMidContext()).SrcSOID(srcSOID).SrcOID(srcOID).ObjectNumber(objectNumber).BusinessTransactionID(businessTransaction.getOID()).loadList();
                        // dbMoney starts at the original line's money. The loop then adds every
                        // earlier adjustment, with the addition done in the for statement's update
                        // clause after each next, so dbMoney ends as the amount booked so far.
                        BigDecimal dbMoney = voucherDtl.getMoney();
                        if (dbVoucherDtls != null && dbVoucherDtls.size() > 0) {
                            ECO_VoucherDtl dbVoucherDtl;
                            for (Iterator<ECO_VoucherDtl> iterator = dbVoucherDtls.iterator(); iterator.hasNext(); dbMoney = dbMoney.add(dbVoucherDtl.getMoney()))
                                dbVoucherDtl = iterator.next();
                        }
                        // Only the difference is posted. A target of 150 against an original 100
                        // and earlier adjustments of 30 posts 20, and a zero difference adds no
                        // line.
                        BigDecimal costDistributionMoney = money.subtract(dbMoney);
                        if (costDistributionMoney.compareTo(BigDecimal.ZERO) != 0) {
                            ECO_VoucherDtl dtl = entity.newECO_VoucherDtl();
                            dtl.setDirection(voucherDtl.getDirection());
                            dtl.setRecordType(voucherDtl.getRecordType());
                            dtl.setObjectNumber(voucherDtl.getObjectNumber());
                            dtl.setCostElementID(voucherDtl.getCostElementID());
                            dtl.setCompanyCodeID(voucherDtl.getCompanyCodeID());
                            dtl.setCostCenterID(voucherDtl.getCostCenterID());
                            dtl.setOrderCategory(voucherDtl.getOrderCategory());
                            dtl.setDynOrderID(voucherDtl.getDynOrderID());
                            dtl.setDynOrderIDItemKey(voucherDtl.getDynOrderIDItemKey());
                            dtl.setSrcObjectNumber(voucherDtl.getSrcObjectNumber());
                            dtl.setBusinessObjectNumber(voucherDtl.getBusinessObjectNumber());
                            dtl.setBusiObjectType(voucherDtl.getBusiObjectType());
                            dtl.setExchangeRateTypeID(voucherDtl.getExchangeRateTypeID());
                            dtl.setUnitID(voucherDtl.getUnitID());
                            // The new line copies the original's direction and account assignment
                            // but carries zero quantity, because only the amount changes.
                            dtl.setActivityTypeQuantity(BigDecimal.ZERO);
                            dtl.setActivityTypeID(voucherDtl.getActivityTypeID());
                            dtl.setCurrencyID(voucherDtl.getCurrencyID());
                            dtl.setObjectCurrencyID(voucherDtl.getObjectCurrencyID());
                            dtl.setMoney(costDistributionMoney);
                            //生成分配凭证行的一些属性数据-公共方法
                            NewCOVoucher.processVoucherDtl(this.getMidContext(), null, null, entity, dtl);
                            // Source IDs are set after the shared helper runs, so the final line
                            // stays tied to the same allocation line as the original and is found
                            // by the next run's RKLN lookup.
                            dtl.setSrcSOID(voucherDtl.getSrcSOID());
                            dtl.setSrcOID(voucherDtl.getSrcOID());
                        }
                    }
                }
            }
        }
        // The voucher is saved only when at least one difference line was added.
        if (entity != null && entity.eco_voucherDtls().size() > 0)
            save(entity);
    }

    //计算计划价格
    public DataTable cal_planPrice() throws Throwable {
        //获得传参
        DataTable splitDialogTable = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
        // The same dialog parameters as the actual calculation are copied into the fields used by
        // buildCostCenterFilter and the queries.
        this.controllingAreaId = splitDialogTable.getLong(0, "ControllingAreaID");
        this.fiscalYear = splitDialogTable.getInt(0, "FiscalYear");
        this.fiscalPeriod = splitDialogTable.getInt(0, "FiscalPeriod");
        this.versionId = splitDialogTable.getLong(0, "VersionID");
        //获得成本和作业关系表
        CostCenterSplitting cc = new CostCenterSplitting(this.getMidContext());
        HashMap<Long, String> calCheckMap=new HashMap<>();
        // Element 0 of Plansplitting's result holds split plan cost per cost center, activity type
        // and object currency, with an optional CalCheck text.
        DataTable splitTable = (DataTable) cc.Plansplitting()[0];
        //取价精度处理
        PricePrecisionHandle pricePrecHandler = new PricePrecisionHandle(getMidContext());
        //是否不优化
        int isNotOptimization = pricePrecHandler.getIsNotOptimization(this.controllingAreaId);
        SqlString sql = new SqlString();

        // Reads price-plan rows with nonzero planned quantity, joining cost center and activity
        // type only to sort by their codes. The result is loaded as an ECO_ActivityTypePricePlan
        // table, so FixUnitPrice, PriceQuantity and CalculateCheck can be overwritten in place and
        // returned.
        sql.append(new Object[]{"select h.", "CostCenterID", ",h.", "ActivityTypeID", ",h.", "ActivityTypeQuantity",
                ",h.", "ObjectCurrencyID", ",h.", "OID", ",h.", "FixUnitPrice", ",h.", "PriceQuantity", ",h.", "CalculateCheck", " From ",  "ECO_ActivityTypePricePlan", " h left join ", "BK_CostCenter", " c on h.", "CostCenterID", "= c.", "OID", " left join ", "ECO_ActivityType", " t on h.", "ActivityTypeID", "= t.", "OID", " where h.", "ControllingAreaID", "="}).appendPara(this.controllingAreaId).append(new Object[]{" and h.", "VersionID", "="}).appendPara(this.versionId).append(new Object[]{" and h.", "FiscalPeriod", "="}).appendPara(Integer.valueOf(this.fiscalPeriod)).append(new Object[]{" and h.", "FiscalYear", "="}).appendPara(Integer.valueOf(this.fiscalYear)).append(new Object[]{" and h.", "ActivityTypeQuantity", "<>"}).appendPara(0);

        SqlString costCenterFilter = buildCostCenterFilter();
        if (costCenterFilter.length() > 0)
            sql = sql.append(new Object[]{" and h.", "CostCenterID", " In (", costCenterFilter, ") "});
        sql = sql.append(new Object[]{" ORDER BY c.","Code",",t.","Code"});
        //作业类型编号升序排列，依次取出每一行进行计算
        DataTable dataTable = getMidContext().getResultSet("ECO_ActivityTypePricePlan", sql);
        // With no rows, only a message is set on the document. The empty table is still returned,
        // and the write-back loop below has nothing to do.
        if (dataTable.size() <= 0) {
            this.getDocument().setMessage("没有作业量，请检查");
        } else {

            for (int i = 0; i < dataTable.size(); i++) {
                Long costCenterID = dataTable.getLong(i, "CostCenterID");
                Long activityTypeID = dataTable.getLong(i, "ActivityTypeID");
                Long objectCurrencyID = dataTable.getLong(i, "ObjectCurrencyID");
                //activityTypeQuantity-预计作业量
                BigDecimal activityTypeQuantity = dataTable.getNumeric(i, "ActivityTypeQuantity");
                //固定投入标准价格
                BigDecimal fixUnitPrice = BigDecimal.ZERO;
                //业务量
                BigDecimal priceQuantity = BigDecimal.ONE;
                //根据成本中心ID和作业类型ID找出分割后的标准成本
                for (int j = 0; j < splitTable.size(); j++) {
                    // Every split row is scanned on each outer pass. Any CalCheck text is recorded
                    // per cost center and sets calCheckResult, which blocks the write-back below
                    // for all rows, not only that cost center.
                    String calCheck = splitTable.getString(j, "CalCheck");
                    if (!StringUtil.isBlankOrNull(calCheck)) {
                        calCheckMap.put(splitTable.getLong(j, "CostCenterID"), calCheck);
                        this.calCheckResult = true;
                    }
                    // A split row must match on cost center, activity type and object currency.
                    // The quantity test guards the division, even though the query already
                    // excludes zero quantities.
                    if (splitTable.getLong(j, "CostCenterID").equals(costCenterID) &&
                            splitTable.getLong(j, "ActivityTypeID").equals(activityTypeID) &&
                            splitTable.getLong(j, "ObjectCurrencyID").equals(objectCurrencyID)) {
                        //分割后的标准成本
                        BigDecimal controlCost = splitTable.getNumeric(j, "ControlCost");
                        //fixUnitPrice-标准固定投入价格
                        if (activityTypeQuantity.compareTo(BigDecimal.ZERO) != 0) {
                            // isNotOptimization 0 uses PricePrecisionHandle for a price and the
                            // PriceQuantity it is quoted per. Any other value divides at two
                            // decimals half up, so 1000 over 3 gives 333.33 per 1 unit. With no
                            // matching split row, the price stays 0 per 1.
                            if (isNotOptimization == 0) {
                                //二级取价逻辑
                                HashMap result = pricePrecHandler.pricePrecisionCal(controllingAreaId, controlCost, activityTypeQuantity);
                                fixUnitPrice = (BigDecimal) result.get("ActualPrice");
                                //角色类型使用业务量
                                priceQuantity = (BigDecimal) result.get("PriceQuantity");
                            } else {
                                fixUnitPrice = controlCost.divide(activityTypeQuantity, 2, 4);
                            }
                        }
                        break;
                    }
                }
                dataTable.setObject(i, "FixUnitPrice", fixUnitPrice);
                dataTable.setObject(i, "PriceQuantity", priceQuantity);
                // Attaches the check text recorded for this cost center in the scans so far.
                if(calCheckMap.containsKey(costCenterID)){
                    dataTable.setObject(i,"CalculateCheck",calCheckMap.get(costCenterID));
                }
            }
        }
        // Write-back runs only when IsRunTest is 0 and no CalCheck was found. Each row reloads its
        // CO_ActivityTypeAmountAndPricePlan by area, version, activity type, cost center, year and
        // period. Rows whose plan price indicator is 3 are left unchanged.
        if(splitDialogTable.getInt("IsRunTest") == 0 && !this.calCheckResult){
            for (int i = 0; i < dataTable.size(); i++) {
                CO_ActivityTypeAmountAndPricePlan entity = CO_ActivityTypeAmountAndPricePlan.loader(_context).ControllingAreaID(this.controllingAreaId).VersionID(this.versionId).ActivityTypeID(dataTable.getLong(i, "ActivityTypeID")).CostCenterID(dataTable.getLong(i, "CostCenterID")).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();
                int planPriceIndicator = entity.getPlanPriceIndicator(entity.getOID());
                if(planPriceIndicator != 3){
                    entity.setFixUnitPrice(entity.getOID(), dataTable.getNumeric(i, "FixUnitPrice"));
                    entity.setPriceQuantity(entity.getOID(),dataTable.getNumeric(i,"PriceQuantity"));
                    // Plan money is the quantity times (fixed plus variable unit price) over
                    // PriceQuantity, stored negated. COACFixMoney uses the fixed price alone. For
                    // example, quantity 200, fixed 5, variable 1 and PriceQuantity 1 give -1200
                    // and -1000.
                    BigDecimal planMoney = entity.getActivityTypeQuantity(entity.getOID()).multiply((entity.getFixUnitPrice(entity.getOID()).add(entity.getVariableUnitPrice(entity.getOID()))).divide(entity.getPriceQuantity(entity.getOID())));
                    entity.setPlanMoney(entity.getOID(), planMoney.negate());
                    BigDecimal coacFixMoney = entity.getActivityTypeQuantity(entity.getOID()).multiply(entity.getFixUnitPrice(entity.getOID()).divide(entity.getPriceQuantity(entity.getOID())));
                    entity.setCOACFixMoney(entity.getOID(),coacFixMoney.negate());
                    // Each plan entity is saved on its own as soon as its values are set.
                    save(entity);
                }
            }
        }

        return dataTable;
    }

    //根据成本中心构建查询条件
    private SqlString buildCostCenterFilter() throws Throwable {
        //传参
        DataTable splitDialogTable = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
        // Builds the body of an IN list from the dialog. It uses a from/to cost center range when
        // IsCostCenter is 1, otherwise a cost center group when IsCostCenterGroup is 1. In any
        // other case, the filter begun from empty text is returned, and callers add an IN clause
        // only when its length is positive.
        Long isSelCostCenter = splitDialogTable.getLong(0, "IsCostCenter");
        Long isSelCostCenterGroup = splitDialogTable.getLong(0, "IsCostCenterGroup");
        SqlString costCenterFilter = new SqlString();
        costCenterFilter = costCenterFilter.append(new Object[]{""});
        if (isSelCostCenter.longValue() == 1L) {

            Long fromCostCenterID = splitDialogTable.getLong(0, "FromCostCenterID");
            Long toCostCenterID = splitDialogTable.getLong(0, "ToCostCenterID");
            // COCommonUtil.getCostCenterFilter takes a range and a group ID, and 0 is passed for
            // whichever part is not used.
            costCenterFilter = COCommonUtil.getCostCenterFilter(getMidContext(), fromCostCenterID, toCostCenterID, 0L);
        } else if (isSelCostCenterGroup.longValue() == 1L) {
            Long costCenterGroupID = splitDialogTable.getLong(0, "CostCenterGroupID");
            costCenterFilter = COCommonUtil.getCostCenterFilter(getMidContext(), 0L, 0L, costCenterGroupID);
        }
        return costCenterFilter;
    }
}
