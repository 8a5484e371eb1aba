/*
 * Plans activity-type allocations for a project's WBS elements. A header fixes the project,
 * version, fiscal year and period range, and each line names a WBS element, sender cost center,
 * sender activity type and planned quantity. splitActivityPlanDtl spreads each line's quantity
 * over the periods, prices each period from the activity type price plan and writes one period row
 * per period; countCost repeats that arithmetic for the focused line without writing.
 * showActivityPlanHead and showActivityPlanDtl rebuild the header and lines from stored period
 * rows, deletePeriodDtl removes the period rows behind removed lines, and gatherCost totals period
 * values per WBS element into the WBS cost plan with plan type KSTP. The IsSave_NODB flag links
 * them: lines rebuilt or already split carry 1, and lines with that flag and an unchanged quantity
 * are not split again.
 */
package com.vellelia.erp.ps.costplan;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.ECO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.EPS_WBSActivityPlanDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_WBSActivityPlan;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.billentity.V_ControllingArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Most methods parse the current rich document as a PS_WBSActivityPlan and read its header fields.
 * The project is loaded to get the controlling area, and every period-row query filters on that
 * area.
 */
public class PS_WBSActivityPlanFormula extends EntityContextAction{

    /**
     * The context is kept by the base class and reused as this._context by every loader and by the
     * PS_WBSCostPlanFormula helper that gatherCost creates.
     */
    public PS_WBSActivityPlanFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * Checks that no two lines share the same WBS element, sender activity type and sender cost
     * center. Each line is turned into a nested map key, and the keys are gathered in a set. The
     * first combination already in the set triggers MessageFacade.throwException with the
     * duplicate message key.
     */
    public void isRepeat() throws Throwable {
        PS_WBSActivityPlan wbsPlanEntity = PS_WBSActivityPlan.parseDocument(this.getMidContext().getRichDocument());
        List<EPS_WBSActivityPlanDtl> dtls = wbsPlanEntity.eps_wBSActivityPlanDtls();
        Set<Object> repeatCheckList = new HashSet<Object>();
        for(EPS_WBSActivityPlanDtl dtl : dtls) {
            Map<Object,Object> costCenterByActivityType = new HashMap<Object,Object>();
            // The key maps the WBS element ID to a one-entry map from activity type ID to cost
            // center ID. HashMap equality compares contents, so two lines with the same three IDs
            // give equal keys even though each line builds new map objects.
            Map repeatKey = new HashMap();
            costCenterByActivityType.put(dtl.getSenderActivityTypeID(),dtl.getSenderCostCenterID());
            repeatKey.put(dtl.getWBSElementID(), costCenterByActivityType);
            if(repeatCheckList.contains(repeatKey)) {
                MessageFacade.throwException("PS_WBSACTIVITYPLANFORMULA000");
            }else {
                repeatCheckList.add(repeatKey);
            }
        }
    }
    
    // 活动类型分摊月计划明细拆分
    public void splitActivityPlanDtl() throws Throwable {
        // Writes per-period plan rows for every changed line into CO_ActTypePeriodDtl bills. A
        // period row that already exists for the line's combination and period is loaded and
        // overwritten, then saved at once. A missing period row is appended to the single new bill
        // created below, which is saved once at the end. Each line's summed cost is written back
        // to the line.
        PS_WBSActivityPlan wbsPlanEntity = PS_WBSActivityPlan.parseDocument(this.getMidContext().getRichDocument());
        // 创建活动类型分摊月明细
        CO_ActTypePeriodDtl actTypePeriodDtl = this.newBillEntity(CO_ActTypePeriodDtl.class);
        // 获取期间
        int fiscalPeriodStart = wbsPlanEntity.getFiscalPeriodStart();
        // The period range sets how many periods share the quantity: start 1 and end 3 divide by
        // 3. The loop below runs from start to end inclusive.
        int fiscalPeriodEnd = wbsPlanEntity.getFiscalPeriodEnd();
        // 获取版本ID
        Long versionID = wbsPlanEntity.getVersionID();
        // 获取年度
        int fiscalYear = wbsPlanEntity.getFiscalYear();
        // 获取项目ID
        Long projectID = wbsPlanEntity.getProjectID();
        PS_Project project = PS_Project.loader(this._context).load(projectID);
        //获取客户ID
        Long clientID = project.getClientID();
        //获取公司代码ID
        Long companyCodeID = project.getCompanyCodeID();
        //获取控制范围ID-之后使用
        Long controllingAreaID = project.getControllingAreaID();
        // The business transaction is looked up once per call. It is written onto both rewritten
        // and new period rows.
        BusinessTransaction rbusinessTransaction = BusinessTransaction.loader(this.getMidContext()).Code("RKP3").load();
        // 获取活动分摊计划行
        List<EPS_WBSActivityPlanDtl> actPlanDtls = wbsPlanEntity.eps_wBSActivityPlanDtls();
        // With no lines, the new period bill is saved while still empty, and the method returns
        // before any price or period lookup.
        if(actPlanDtls == null || actPlanDtls.size() == 0) {
            this.save(actTypePeriodDtl);
            return;
        }
        for(EPS_WBSActivityPlanDtl actPlanDtl : actPlanDtls) {
            // 如果当前行已拆分，且未修改活动类型计划数量则跳过此行
            BigDecimal PlannedConQuantityOrign = TypeConvertor.toBigDecimal(TypeConvertor.toBigDecimal(actPlanDtl.originalValueByColumnName("PlannedConQuantity")));
            // A line is skipped only when both hold: its quantity is unchanged, and its flag is 1,
            // which lines get after a split here or when rebuilt by showActivityPlanDtl.
            if(PlannedConQuantityOrign.equals(actPlanDtl.getPlannedConQuantity()) && actPlanDtl.getIsSave_NODB() == 1) {
                continue;
            }
            // The even share per period keeps five decimals, for example 10 over periods 1 to 3
            // gives 3.33333. Later periods absorb the rounding through the running total below.
            BigDecimal avgQuantity = actPlanDtl.getPlannedConQuantity().divide(TypeConvertor.toBigDecimal(fiscalPeriodEnd-fiscalPeriodStart+1),5,BigDecimal.ROUND_HALF_UP);
            Long senderCostCenterID = actPlanDtl.getSenderCostCenterID();
            Long senderActivityTypeID = actPlanDtl.getSenderActivityTypeID();
            // 设置WBSElement
            Long WBSElementID = actPlanDtl.getWBSElementID();
            BigDecimal sumValue = BigDecimal.ZERO;
            BigDecimal splitQut = BigDecimal.ZERO;
            // All stored period rows for this project, area, version, cost center, activity type,
            // WBS element and year are read once per line. Each period then picks its row from
            // this list instead of querying again.
            List<ECO_ActTypePeriodDtl> eco_ATPDs = ECO_ActTypePeriodDtl.loader(this._context).ProjectID(projectID).ControllingAreaID(controllingAreaID).VersionID(versionID).CostCenterID(senderCostCenterID).ActivityTypeID(senderActivityTypeID).WBSElementID(WBSElementID).FiscalYear(fiscalYear).loadList();
            for(int fiscalPeriod = fiscalPeriodStart ; fiscalPeriod <= fiscalPeriodEnd ; fiscalPeriod++) {
                BigDecimal priceNumber = new BigDecimal(0);
                // The price is looked up per period, so prices may differ by period. A price of
                // (fixed plus variable) divided by price quantity, at two decimals, is used: fixed
                // 100, variable 50 and quantity 10 give 15.00. Without a price plan the price
                // stays 0.
                ECO_ActivityTypePricePlan activityTypePricePlan = ECO_ActivityTypePricePlan.loader(this._context).ControllingAreaID(controllingAreaID).VersionID(versionID).FiscalYear(fiscalYear).CostCenterID(senderCostCenterID).ActivityTypeID(senderActivityTypeID).FiscalPeriod(fiscalPeriod).load();
                if(activityTypePricePlan != null) {
                    priceNumber = activityTypePricePlan.getFixUnitPrice().add(activityTypePricePlan.getVariableUnitPrice()).divide(activityTypePricePlan.getPriceQuantity(),2,BigDecimal.ROUND_HALF_UP);
                }
                CO_ActTypePeriodDtl actTypePeriodDtl2 = null;
                List<ECO_ActTypePeriodDtl> amt;
                // Each period's quantity is the cumulative even share minus what earlier periods
                // already took, rounded to three decimals. For 10 over three periods this gives
                // 3.333, then 6.66666 minus 3.333 rounded to 3.334, then 9.99999 minus 6.667
                // rounded to 3.333. The total is exactly 10.000, so rounding never piles up.
                BigDecimal currentQut = new BigDecimal(fiscalPeriod-fiscalPeriodStart+1).multiply(avgQuantity).subtract(splitQut).setScale(3,BigDecimal.ROUND_HALF_UP);
                if(eco_ATPDs!=null) {
                    final int FP = fiscalPeriod ; 
                    // The generated getters declare Throwable, which a stream predicate cannot
                    // throw, so any failure is wrapped in a RuntimeException.
                    amt = eco_ATPDs.stream().filter(t-> {
                        try {
                            if(t.getFiscalPeriod() == FP)
                                return true;
                            else
                                return false;
                        } catch (Throwable e) {
                           throw new RuntimeException(e);
                        }
                    }).collect(Collectors.toList());
                }else {
                    amt = null;
                }
                if(amt==null || amt.size()==0) {
                    actTypePeriodDtl2 = null;
                }else {
                    // If several stored rows share the period, only the first one's bill is loaded
                    // and rewritten.
                    actTypePeriodDtl2 = CO_ActTypePeriodDtl.load(this._context, amt.get(0).getOID());
                }
                // The period value is quantity times price with no further rounding, for example
                // 3.333 times 15.00 gives 49.99500. The same figure goes into the transaction,
                // object and controlling area currency fields.
                BigDecimal transOrObj = currentQut.multiply(priceNumber);
                sumValue = sumValue.add(transOrObj);
                // Rewriting touches only the first detail of the loaded bill. It changes codes,
                // quantity, values, version and transaction, and leaves currency, company code,
                // client and year-period as they were stored.
                if(actTypePeriodDtl2 != null) {
                    List<ECO_ActTypePeriodDtl> actTypePeriodDtls = actTypePeriodDtl2.eco_actTypePeriodDtls();
                    actTypePeriodDtls.get(0).setWBSElementID(WBSElementID);
                    actTypePeriodDtls.get(0).setWBSElementCode(actPlanDtl.getWBSElement().getCode());
                    actTypePeriodDtls.get(0).setActivityTypeID(senderActivityTypeID);
                    actTypePeriodDtls.get(0).setActivityTypeCode(actPlanDtl.getSenderActivityType().getCode());
                    actTypePeriodDtls.get(0).setCostCenterID(senderCostCenterID);
                    actTypePeriodDtls.get(0).setCostCenterCode(actPlanDtl.getSenderCostCenter().getCode());
                    actTypePeriodDtls.get(0).setUnitID(actPlanDtl.getUnitID());
                    actTypePeriodDtls.get(0).setCostElementID(actPlanDtl.getCostElementID());
                    actTypePeriodDtls.get(0).setCostElementCode(actPlanDtl.getCostElement().getUseCode());
                    actTypePeriodDtls.get(0).setPlannedConQuantity(currentQut);
                    actTypePeriodDtls.get(0).setTransCryValue(transOrObj);
                    actTypePeriodDtls.get(0).setObjectCurValue(transOrObj);
                    actTypePeriodDtls.get(0).setConAreaCurValue(transOrObj);
                    actTypePeriodDtls.get(0).setVersionID(versionID);
                    actTypePeriodDtls.get(0).setBusinessTransactionID(rbusinessTransaction.getOID());
                    // Each rewritten period bill is saved on its own inside the loop, before the
                    // shared bill is saved at the end.
                    this.save(actTypePeriodDtl2);
                }else {
                    // The currency is read from the controlling area each time a new row is added.
                    // It is stored as the transaction currency, while the same amount is written
                    // to all three value fields.
                    Long tranCurrencyID = V_ControllingArea.loader(this._context).load(controllingAreaID).getCurrencyID();
                    // New rows are added to the bill created at the top, so all new rows of all
                    // lines end up in one save.
                    ECO_ActTypePeriodDtl actTypePeriodDtlSg = actTypePeriodDtl.newECO_ActTypePeriodDtl();
                    //设置控制范围ID
                    actTypePeriodDtlSg.setControllingAreaID(controllingAreaID);
                    //设置项目ID
                    actTypePeriodDtlSg.setProjectID(projectID);
                    //设置WBSElement
                    actTypePeriodDtlSg.setWBSElementID(WBSElementID);
                    actTypePeriodDtlSg.setWBSElementCode(actPlanDtl.getWBSElement().getCode());
                    //设置活动类型
                    actTypePeriodDtlSg.setActivityTypeCode(actPlanDtl.getSenderActivityType().getCode());
                    //设置成本中心
                    actTypePeriodDtlSg.setCostCenterCode(actPlanDtl.getSenderCostCenter().getCode());
                    //设置年度
                    actTypePeriodDtlSg.setFiscalYear(fiscalYear);
                    //设置版本
                    actTypePeriodDtlSg.setVersionID(versionID);
                    //设置期间
                    actTypePeriodDtlSg.setFiscalPeriod(fiscalPeriod);
                    //设置活动类型
                    actTypePeriodDtlSg.setActivityTypeID(senderActivityTypeID);
                    //设置成本中心
                    actTypePeriodDtlSg.setCostCenterID(senderCostCenterID);
                    //设置单位ID
                    actTypePeriodDtlSg.setUnitID(actPlanDtl.getUnitID());
                    //设置成本要素ID
                    actTypePeriodDtlSg.setCostElementID(actPlanDtl.getCostElementID());
                    actTypePeriodDtlSg.setCostElementCode(actPlanDtl.getCostElement().getUseCode());
                    //设置计划数量
                    actTypePeriodDtlSg.setPlannedConQuantity(currentQut);
                    //设置交易货币总额
                    actTypePeriodDtlSg.setTransCryValue(transOrObj);
                    //设置对象货币总额
                    actTypePeriodDtlSg.setObjectCurValue(transOrObj);
                    //设置控制范围货币总额
                    actTypePeriodDtlSg.setConAreaCurValue(transOrObj);
                    //设置交易货币
                    actTypePeriodDtlSg.setTranCurrencyID(tranCurrencyID);
                    //设置公司代码
                    actTypePeriodDtlSg.setCompanyCodeID(companyCodeID);
                    //设置客户
                    actTypePeriodDtlSg.setClientID(clientID);
                    //设置会计年期
                    int fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear,fiscalPeriod);
                    actTypePeriodDtlSg.setFiscalYearPeriod(fiscalYearPeriod);
                    actTypePeriodDtlSg.setBusinessTransactionID(rbusinessTransaction.getOID());
                }
                // 记录拆分数量
                splitQut = splitQut.add(currentQut);
            }
            // 设置当前行计划成本
            actPlanDtl.setPlannedCost(sumValue);
            // Setting the flag after the split lets a later call skip this line while its quantity
            // stays the same.
            actPlanDtl.setIsSave_NODB(1);
        }
        // One save covers every new period row created in the loop. It also runs when every line
        // was skipped.
        this.save(actTypePeriodDtl);
    }
    
    /**
     * 生成活动分摊计划抬头数据
     * 
     * @return
     * @throws Throwable
     */
    public DataTable showActivityPlanHead(Long projectID, Long wBSElementID, Long versionID , int fiscalYear , int fiscalPeriodStart , int fiscalPeriodEnd) throws Throwable {
        // Builds a one-row header table shaped by the current form's EPS_WBSActivityPlanHead table
        // and fills it from the arguments as given, without any lookup.
        DataTable table = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPS_WBSActivityPlanHead");
        int currentRow = table.append();
        table.setLong(currentRow, "ProjectID", projectID);
        table.setLong(currentRow, "VersionID", versionID);
        table.setInt(currentRow, "FiscalYear", fiscalYear);
        table.setLong(currentRow, "WBSElementID", wBSElementID);
        table.setInt(currentRow, "FiscalPeriodStart", fiscalPeriodStart);
        table.setInt(currentRow, "FiscalPeriodEnd", fiscalPeriodEnd);
        return table;
    }
    
    /**
     * 汇总活动分摊计划明细（按WBS、成本中心、活动类型分组）
     * 
     * @return
     * @throws Throwable
     */
    public DataTable showActivityPlanDtl(Long projectID, Long wBSElementID, Long versionID , int fiscalYear , int fiscalPeriodStart , int fiscalPeriodEnd) throws Throwable {
        // The table takes its shape from the PS_WBSActivityPlan form, so it can be built no matter
        // which form is current.
        DataTable table = ERPDataTableUtil.generateDataTable(this.getMidContext().getMetaFactory().getMetaForm("PS_WBSActivityPlan"), "EPS_WBSActivityPlanDtl");
        PS_Project psProject = PS_Project.loader(this._context).load(projectID);
        List<ECO_ActTypePeriodDtl> eco_actTypePeriodDtls;
        // A WBS element ID of 0 selects all WBS elements of the project; any other value limits
        // the query to that element.
        if(wBSElementID.equals(0L)) {
            eco_actTypePeriodDtls = ECO_ActTypePeriodDtl.loader(this._context).ProjectID(projectID).ControllingAreaID(psProject.getControllingAreaID()).VersionID(versionID).FiscalYear(fiscalYear).FiscalPeriod(">=",fiscalPeriodStart).FiscalPeriod("<=",fiscalPeriodEnd).orderBy("WBSElementCode").orderBy("CostCenterCode").orderBy("ActivityTypeCode").loadList();
        }else {
            eco_actTypePeriodDtls = ECO_ActTypePeriodDtl.loader(this._context).ProjectID(projectID).ControllingAreaID(psProject.getControllingAreaID()).WBSElementID(wBSElementID).VersionID(versionID).FiscalYear(fiscalYear).FiscalPeriod(">=",fiscalPeriodStart).FiscalPeriod("<=",fiscalPeriodEnd).orderBy("CostCenterCode").orderBy("ActivityTypeCode").loadList();
        }
        if(eco_actTypePeriodDtls != null && eco_actTypePeriodDtls.size() != 0) {
            // Rows are grouped by WBS element code, then cost center code, then activity type
            // code. Each innermost list holds the period rows that become one plan line.
            Map<String,Map<String,Map<String,List<ECO_ActTypePeriodDtl>>>> dtlMap = eco_actTypePeriodDtls.stream().collect(Collectors.groupingBy(t->{try {
                return t.getWBSElementCode();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }}, Collectors.groupingBy(t->{try {
                return t.getCostCenterCode();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }}, Collectors.groupingBy(t->{try {
                return t.getActivityTypeCode();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }}))));
            for (Map.Entry<String, Map<String, Map<String, List<ECO_ActTypePeriodDtl>>>> actEntry : dtlMap.entrySet()) {
                // The WBS element is found by code within the project, the cost center and
                // activity type by code alone, and their IDs are written back onto the line.
                EPS_WBSElement ePS_WBSElement = EPS_WBSElement.loader(this._context).ProjectID(projectID).Code(actEntry.getKey()).load();
                for (Map.Entry<String, Map<String, List<ECO_ActTypePeriodDtl>>> costCentEntry : actEntry.getValue().entrySet()) {
                    BK_CostCenter lBK_CostCenter = BK_CostCenter.loader(this._context).Code(costCentEntry.getKey()).load();
                    for (Map.Entry<String, List<ECO_ActTypePeriodDtl>> periodDtlenEntry : costCentEntry.getValue().entrySet()) {
                        int currentRow = table.append();
                        List<ECO_ActTypePeriodDtl> actTypePeriodDtls = periodDtlenEntry.getValue();
                        BigDecimal Quantity = new BigDecimal(0);
                        BigDecimal Value = new BigDecimal(0);
                        // Quantity and transaction-currency value are added up over every period
                        // row in the group. The summed value becomes the line's planned cost.
                        for(ECO_ActTypePeriodDtl actTypePeriodDtl : actTypePeriodDtls) {
                            Quantity = Quantity.add(actTypePeriodDtl.getPlannedConQuantity());
                            Value = Value.add(actTypePeriodDtl.getTransCryValue());
                        }
                        // The activity type is found by its code and supplies the unit and the
                        // allocation cost element shown on the line.
                        ECO_ActivityType lECO_ActivityType =
                                ECO_ActivityType.loader(this._context).Code(periodDtlenEntry.getKey()).load();
                        table.setLong(currentRow, "ProjectID", projectID);
                        table.setString(currentRow, "WBSElementCode", actEntry.getKey());
                        table.setString(currentRow, "SenderCostCenterCode", costCentEntry.getKey());
                        table.setString(currentRow, "SenderActivityTypeCode", periodDtlenEntry.getKey());
                        table.setLong(currentRow, "WBSElementID", ePS_WBSElement.getOID());
                        table.setLong(currentRow, "SenderCostCenterID", lBK_CostCenter.getOID());
                        table.setLong(currentRow, "SenderActivityTypeID", lECO_ActivityType.getOID());
                        table.setNumeric(currentRow, "PlannedCost", Value);
                        table.setNumeric(currentRow, "PlannedConQuantity", Quantity);
                        table.setLong(currentRow, "UnitID", lECO_ActivityType.getUnitID());
                        table.setLong(currentRow, "CostElementID", lECO_ActivityType.getAllocationCostElementID());
                        // Marking rebuilt lines with 1 lets splitActivityPlanDtl leave them alone
                        // unless the user changes their quantity.
                        table.setInt(currentRow, "IsSave_NODB", 1);
                    }
                }
            }
        }
        // The grouping collectors return hash maps, so rows are appended in no fixed order. The
        // final sort by WBS, cost center and activity type code restores a stable order.
        table.setSort(new SortCriteria[] { new SortCriteria("WBSElementCode", true), 
                new SortCriteria("SenderCostCenterCode", true),
                new SortCriteria("SenderActivityTypeCode", true)});
        table.sort();
        return table;
    }
    
    /**
     * Handles the lines in state 3. For each one, every matching stored period row is deleted.
     * Then, when a KSTP cost plan header exists and the check on the WBS element's remaining rows
     * for periods 1 to 12 returns null, that line's planned cost is taken off the WBS cost plan's
     * activity input amount.
     */
    public void deletePeriodDtl() throws Throwable {
        RichDocument document = this.getMidContext().getRichDocument();
        PS_WBSActivityPlan wbsPlanEntity = PS_WBSActivityPlan.parseDocument(document);
        Long versionID = wbsPlanEntity.getVersionID();
        Long projectID = wbsPlanEntity.getProjectID();
        PS_Project project = PS_Project.loader(this._context).load(projectID);
        //获取控制范围ID-之后使用
        Long controllingAreaID = project.getControllingAreaID();
        DataTable actPlanDtlDT = document.getDataTable("EPS_WBSActivityPlanDtl");
        // This is switched on before the loop so that the row count and the state checks also take
        // in rows marked as deleted.
        actPlanDtlDT.setShowDeleted(true);
        int fiscalPeriodStart = wbsPlanEntity.getFiscalPeriodStart();
        int fiscalPeriodEnd = wbsPlanEntity.getFiscalPeriodEnd();
        int fiscalYear = wbsPlanEntity.getFiscalYear();
        // When a parent document exists, it is used below as the cost plan being edited in place;
        // otherwise the plan is loaded from storage.
        RichDocument parentDocument = this.getMidContext().getParentDocument();
        for(int row = 0 ; row < actPlanDtlDT.size() ; row ++) {
            if(actPlanDtlDT.getState(row) == 3) {
                Long WBSElementID = actPlanDtlDT.getLong(row, "WBSElementID");
                Long costCenterID = actPlanDtlDT.getLong(row, "SenderCostCenterID");
                Long activityTypeID = actPlanDtlDT.getLong(row, "SenderActivityTypeID");
                // This removes every period row for the line's WBS element, cost center and
                // activity type within the header's year and period range. The query filters on
                // project, version and controlling area.
                List<ECO_ActTypePeriodDtl> eco_actTypePeriodDtls = ECO_ActTypePeriodDtl.loader(this._context).ProjectID(projectID).ControllingAreaID(controllingAreaID).VersionID(versionID).WBSElementID(WBSElementID).FiscalYear(fiscalYear).CostCenterID(costCenterID).ActivityTypeID(activityTypeID).FiscalPeriod("<=",fiscalPeriodEnd).FiscalPeriod(">=",fiscalPeriodStart).loadList();
                for(ECO_ActTypePeriodDtl actTypePeriodDtl : eco_actTypePeriodDtls) {
                    // Each period row is deleted through its full CO_ActTypePeriodDtl bill, loaded
                    // by the row's OID.
                    CO_ActTypePeriodDtl coActTypePeriodDtl = CO_ActTypePeriodDtl.load(this._context, actTypePeriodDtl.getOID());
                    this.delete(coActTypePeriodDtl);
                }
            // 下面处理wbs成本计划
                ECO_ObjectCostRevPlanHead eco_objectCostRevPlanHead = ECO_ObjectCostRevPlanHead.loader(this._context).ControllingAreaID(controllingAreaID).VersionID(versionID).ProjectID(projectID).PlanType("KSTP").load();
                if(eco_objectCostRevPlanHead != null) {
                    // This second query spans the whole year, periods 1 to 12, for the WBS
                    // element, regardless of the header's period range.
                    List<ECO_ActTypePeriodDtl> dtlList = ECO_ActTypePeriodDtl.loader(this._context).ProjectID(projectID).ControllingAreaID(controllingAreaID).WBSElementID(WBSElementID).VersionID(versionID).FiscalYear(fiscalYear).FiscalPeriod(">=",1).FiscalPeriod("<=",12).loadList();
                    // The cost plan changes only when that query returns null.
                    if(dtlList == null) {
                        PS_WBSCostRevPlan ps_wbsCostRevPlan =  null;
                        if(parentDocument==null) {
                            ps_wbsCostRevPlan = PS_WBSCostRevPlan.loader(this._context).load(eco_objectCostRevPlanHead.getOID());
                        }else {
                            ps_wbsCostRevPlan = PS_WBSCostRevPlan.parseDocument(parentDocument);
                        }
                        List<ECO_ObjectCostRevPlanDtl> eco_objectCostRevPlanDtls = ps_wbsCostRevPlan.eco_objectCostRevPlanDtls();
                        Map<String,Object> convertMap = new HashMap<String,Object>();
                        convertMap.put("ControllingAreaID", controllingAreaID);
                        convertMap.put("VersionID", versionID);
                        convertMap.put("FiscalYear", fiscalYear);
                        convertMap.put("WBSElementID", WBSElementID);
                        // EntityUtil.filter keeps the cost plan details whose area, version, year
                        // and WBS element match the map; only the first match is changed.
                        List<ECO_ObjectCostRevPlanDtl> objectCostRevPlanDtlList = EntityUtil.filter(eco_objectCostRevPlanDtls, convertMap);
                        if(objectCostRevPlanDtlList.size() != 0) {
                            BigDecimal activityInputsPlanMoney = objectCostRevPlanDtlList.get(0).getActivityInputsPlanMoney();
                            // The deleted line's planned cost is subtracted from the stored
                            // amount, for example 500.00 minus 150.00 leaves 350.00.
                            BigDecimal remainingMoney = activityInputsPlanMoney.subtract(actPlanDtlDT.getNumeric(row, "PlannedCost"));
                            objectCostRevPlanDtlList.get(0).setActivityInputsPlanMoney(remainingMoney);
                            // The macro is given the changed detail's OID so the cost plan can
                            // update its dependent fields before the save.
                            ps_wbsCostRevPlan.document.evaluate("Macro_SetWBSCostPlanFields("+objectCostRevPlanDtlList.get(0).getOID()+")", "");
                            this.save(ps_wbsCostRevPlan);
                        }
                    }
                }
            }
        }
    }
    // 归集成本视图至wbs成本计划
    public void  gatherCost() throws Throwable {
        // Totals all stored period values per WBS element for the header's year, over periods 1 to
        // 12, and writes each total into the matching detail of the project's KSTP cost plan.
        // Missing plans and details are created first. The plan is saved, and a parent document,
        // if any, is flagged dirty.
        PS_WBSActivityPlan wbsPlanEntity = PS_WBSActivityPlan.parseDocument(this.getMidContext().getRichDocument());
        Long versionID = wbsPlanEntity.getVersionID();
        int fiscalYear = wbsPlanEntity.getFiscalYear();
        Long projectID = wbsPlanEntity.getProjectID();
        Long wBSElementID = wbsPlanEntity.getWBSElementID();
        PS_Project project = PS_Project.loader(this._context).load(projectID);
        Long controllingAreaID = project.getControllingAreaID();
        List<ECO_ActTypePeriodDtl> eco_atpds = null;
        // A header WBS element of 0 gathers over the whole project; any other value limits the
        // totals to that element.
        if(wBSElementID.equals(0L)) {
            eco_atpds = ECO_ActTypePeriodDtl.loader(this._context).ProjectID(projectID).ControllingAreaID(controllingAreaID).VersionID(versionID).FiscalYear(fiscalYear).FiscalPeriod(">=", 1).FiscalPeriod("<=", 12).loadList();
        }else {
            eco_atpds = ECO_ActTypePeriodDtl.loader(this._context).ProjectID(projectID).ControllingAreaID(controllingAreaID).WBSElementID(wBSElementID).VersionID(versionID).FiscalYear(fiscalYear).FiscalPeriod(">=", 1).FiscalPeriod("<=", 12).loadList();
        }
        // A null result is turned into an empty list, so the grouping below works and rsMap stays
        // empty.
        if(eco_atpds == null) {
            eco_atpds = new ArrayList<ECO_ActTypePeriodDtl>();
        }
        // Period rows are grouped by WBS element ID, and each group's transaction values are added
        // into rsMap. For example, rows of 49.995 and 50.01 for one element give 100.005.
        Map<Long, List<ECO_ActTypePeriodDtl>> eco_atpds_map = eco_atpds.stream().collect(Collectors.groupingBy((t)->{try {return t.getWBSElementID();} catch (Throwable e) {throw new RuntimeException(e);}}));
        Map<Long,BigDecimal> rsMap = new HashMap<Long,BigDecimal>();
        for(Map.Entry<Long, List<ECO_ActTypePeriodDtl>> amtEntry : eco_atpds_map.entrySet()) {
            List<ECO_ActTypePeriodDtl> cm = amtEntry.getValue();
            for(ECO_ActTypePeriodDtl amt : cm) {
                Long wbsID = amtEntry.getKey();
                if(rsMap.containsKey(wbsID)) {
                    BigDecimal value = rsMap.get(wbsID);
                    value = value.add(amt.getTransCryValue());
                    rsMap.put(wbsID, value);
                }else {
                    rsMap.put(wbsID, amt.getTransCryValue());
                }
            }
        }
        // 下面处理wbs成本计划
        ECO_ObjectCostRevPlanHead eco_objectCostRevPlanHead = ECO_ObjectCostRevPlanHead.loader(this._context).ControllingAreaID(controllingAreaID).VersionID(versionID).ProjectID(projectID).PlanType("KSTP").load();
        // The helper builds and fills cost plan details for a WBS element and year; it runs in
        // this method's context.
        PS_WBSCostPlanFormula wbsCostPlanFormula = new PS_WBSCostPlanFormula(this._context);
        RichDocument parentDocument = this.getMidContext().getParentDocument();
        PS_WBSCostRevPlan ps_WBSCostRevPlan;
        // Without a KSTP header a new cost plan bill is created. It is headed with the project's
        // area, version, currency and company code and gets one detail per WBS element in TLeft
        // order. It is saved before the totals are applied.
        if(eco_objectCostRevPlanHead == null) {
            ps_WBSCostRevPlan = this.newBillEntity(PS_WBSCostRevPlan.class);
            ECO_ObjectCostRevPlanHead costRevPlanHead = ps_WBSCostRevPlan.eco_objectCostRevPlanHead();
            costRevPlanHead.setControllingAreaID(controllingAreaID);
            costRevPlanHead.setVersionID(versionID);
            costRevPlanHead.setProjectID(projectID);
            costRevPlanHead.setCurrencyID(project.getCurrencyID());
            costRevPlanHead.setPlanType("KSTP");
            costRevPlanHead.setCompanyCodeID(project.getCompanyCodeID());
            List<EPS_WBSElement> allwbsElemets = EPS_WBSElement.loader(this.getMidContext())
                    .ProjectID(projectID)
                    .orderBy("TLeft")
                    .loadList();
            // If the project has no WBS element list, the method returns here: the new plan is not
            // saved and no totals are written.
            if (allwbsElemets == null) {
                return;
            }
            for (EPS_WBSElement wbsElement : allwbsElemets) {
                Long wbsElementID = wbsElement.getOID();
                // Each detail comes from the helper for the element and year, is marked with plan
                // type KSTP and category "1", and is then filled by generateCostPlanDtl.
                ECO_ObjectCostRevPlanDtl costRevPlanDtl = wbsCostPlanFormula.getCostPlanDtl(ps_WBSCostRevPlan, wbsElementID, fiscalYear);
                costRevPlanDtl.setPlanType("KSTP");
                costRevPlanDtl.setPlanCategory("1");
                wbsCostPlanFormula.generateCostPlanDtl(ps_WBSCostRevPlan, fiscalYear, wbsElement, wbsElementID, costRevPlanDtl);
            }
            this.save(ps_WBSCostRevPlan);
        }else {
            // An existing plan is taken from the parent document when one is present, so the
            // totals land in the document being edited; otherwise it is loaded by the header's
            // OID.
            if(parentDocument==null) {
                ps_WBSCostRevPlan = PS_WBSCostRevPlan.loader(this._context).load(eco_objectCostRevPlanHead.getOID());
            }else {
                ps_WBSCostRevPlan = PS_WBSCostRevPlan.parseDocument(parentDocument);
            }
        }
        // Only WBS elements that have period rows appear in rsMap. Details of other elements keep
        // their current activity input amount.
        for(Map.Entry<Long, BigDecimal> rsMap2 : rsMap.entrySet()) {
            Long oId = rsMap2.getKey();
            List<ECO_ObjectCostRevPlanDtl> eco_objectCostRevPlanDtls = ps_WBSCostRevPlan.eco_objectCostRevPlanDtls();
            Map<String,Object> convertMap = new HashMap<String,Object>();
            convertMap.put("ControllingAreaID", controllingAreaID);
            convertMap.put("VersionID", versionID);
            convertMap.put("FiscalYear", fiscalYear);
            convertMap.put("WBSElementID", oId);
            List<ECO_ObjectCostRevPlanDtl> filterList = EntityUtil.filter(eco_objectCostRevPlanDtls, convertMap);
            if(filterList.size() != 0) {
                // The total replaces the activity input amount rather than adding to it. The cost
                // element amount becomes the primary cost element amount plus that total, for
                // example 200.00 plus 100.005 gives 300.005.
                filterList.get(0).setActivityInputsPlanMoney(rsMap2.getValue());
                filterList.get(0).setCostElementPlanMoney(filterList.get(0).getPrimaryCostElementPlanMoney().add(rsMap2.getValue()));
                ps_WBSCostRevPlan.document.evaluate("Macro_SetWBSCostPlanFields("+filterList.get(0).getOID()+")", "");
                } else {
                    // When the plan has no detail for this element and year, one is created and
                    // filled from the loaded WBS element before the total is written.
                    ECO_ObjectCostRevPlanDtl costRevPlanDtl = wbsCostPlanFormula.getCostPlanDtl(ps_WBSCostRevPlan, oId, fiscalYear);
                    wbsCostPlanFormula.generateCostPlanDtl(ps_WBSCostRevPlan, fiscalYear, EPS_WBSElement.loader(this._context)
                            .load(oId), oId, costRevPlanDtl);
                    costRevPlanDtl.setActivityInputsPlanMoney(rsMap2.getValue());
                    costRevPlanDtl.setCostElementPlanMoney(costRevPlanDtl.getPrimaryCostElementPlanMoney().add(rsMap2.getValue()));
                    ps_WBSCostRevPlan.document.evaluate("Macro_SetWBSCostPlanFields("+costRevPlanDtl.getOID()+")", "");
                }
            }
        // This second save covers the totals whether the plan was created above, loaded, or parsed
        // from the parent document.
        this.save(ps_WBSCostRevPlan);
        // The dirty flag tells the parent document that its PS_WBSCostRevPlan data changed through
        // this save.
        if(parentDocument != null) {
            parentDocument.addDirtyTableFlag("PS_WBSCostRevPlan");
        }
    }
    
    /**
     * Computes the planned cost of the focused line with the same per-period quantity and price
     * arithmetic as splitActivityPlanDtl. It writes nothing. For 10 units over three periods at
     * 15.00 each, it adds 49.995, 50.010 and 49.995 and returns 150.00.
     */
    public BigDecimal countCost() throws Throwable {
        PS_WBSActivityPlan wbsPlanEntity = PS_WBSActivityPlan.parseDocument(this.getMidContext().getRichDocument());
        int fiscalPeriodStart = wbsPlanEntity.getFiscalPeriodStart();
        int fiscalPeriodEnd = wbsPlanEntity.getFiscalPeriodEnd();
        int fiscalYear = wbsPlanEntity.getFiscalYear();
        Long projectID = wbsPlanEntity.getProjectID();
        Long versionID = wbsPlanEntity.getVersionID();
        PS_Project project = PS_Project.loader(this._context).load(projectID);
        Long controllingAreaID = project.getControllingAreaID();
        // The bookmark picks the line currently focused in the detail table, and that line's
        // quantity, cost center and activity type are read.
        int currentBookMark = this.getDocument().getCurrentBookMark("EPS_WBSActivityPlanDtl");
        DataTable actPlanDtlDT = this.getDocument().getDataTable("EPS_WBSActivityPlanDtl");
        
        BigDecimal plannedConQuantity = actPlanDtlDT.getNumeric(currentBookMark, "PlannedConQuantity");
        BigDecimal avgQuantity = plannedConQuantity.divide(TypeConvertor.toBigDecimal(fiscalPeriodEnd-fiscalPeriodStart+1),5,BigDecimal.ROUND_HALF_UP);
        Long senderCostCenterID = actPlanDtlDT.getLong(currentBookMark, "SenderCostCenterID");
        Long senderActivityTypeID = actPlanDtlDT.getLong(currentBookMark, "SenderActivityTypeID");
        BigDecimal sumValue = BigDecimal.ZERO;
        BigDecimal splitQut = BigDecimal.ZERO;
        for(int fiscalPeriod = fiscalPeriodStart ; fiscalPeriod <= fiscalPeriodEnd ; fiscalPeriod++) {
            BigDecimal priceNumber = new BigDecimal(0);
            ECO_ActivityTypePricePlan activityTypePricePlan = ECO_ActivityTypePricePlan.loader(this._context).ControllingAreaID(controllingAreaID).VersionID(versionID).FiscalYear(fiscalYear).CostCenterID(senderCostCenterID).ActivityTypeID(senderActivityTypeID).FiscalPeriod(fiscalPeriod).load();
            if(activityTypePricePlan != null) {
                priceNumber = activityTypePricePlan.getFixUnitPrice().add(activityTypePricePlan.getVariableUnitPrice()).divide(activityTypePricePlan.getPriceQuantity(),2,BigDecimal.ROUND_HALF_UP);
            }
            // The same cumulative rounding as in the split is used, so this preview matches the
            // values the split will store.
            BigDecimal currentQut = new BigDecimal(fiscalPeriod-fiscalPeriodStart+1).multiply(avgQuantity).subtract(splitQut).setScale(3,BigDecimal.ROUND_HALF_UP);
            BigDecimal transOrObj = currentQut.multiply(priceNumber);
            sumValue = sumValue.add(transOrObj);
            // 记录拆分数量
            splitQut = splitQut.add(currentQut);
        }
        // A zero total for a positive quantity means that every period had no price plan or a zero
        // price, and the message PS_WBSACTIVITYPLANFORMULA001 is raised.
        if(sumValue.compareTo(BigDecimal.ZERO)==0&&plannedConQuantity.compareTo(BigDecimal.ZERO)>0) {
            MessageFacade.throwException("PS_WBSACTIVITYPLANFORMULA001");
        }
        // Only the returned total is rounded to two decimals; the period values inside it keep
        // their full scale.
        return sumValue.setScale(2,BigDecimal.ROUND_HALF_UP);
    }
}
