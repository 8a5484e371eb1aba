package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EPM_MaintenanceListItem;
import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderObjects;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_OrderType2MaintenancePlant;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EQM_NotificationType;
import com.vellelia.erp.billentity.EQM_PriorityTypesPriorities;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Routines that create notifications and maintenance orders from maintenance plan calls,
// apply priority dates to notifications, and set the completion date of a maintenance order.
public class PreventiveFormula extends EntityContextAction {

    /**
     * 创建通知单
     * 
     * @param plan
     *        维护计划
     * @param itemDtl
     *        维护计划项目
     * @param callsDtl
     *        维护计划的维护任务计划
     * @param manualCallsDtl
     *        维护计划的维护任务清单
     * @throws Throwable
     */
    private void createNotification(PM_MaintenancePlan plan, EPM_MaintenancePlanItemDtl itemDtl,
            EPM_MaintenancePlanCallsDtl callsDtl, EPM_MaintenanceManualcallsDtl manualCallsDtl) throws Throwable {
        if (callsDtl == null && manualCallsDtl == null) {
            return;
        }

        Long fixDate = 0L;
        Long fromDate = ERPDateUtil.getNowDateLong();// 系统日期
        int sequence = 0;
        // When both call details are given, the scheduled call takes precedence over the manual
        // one for the date, the sequence and the back reference.
        if (callsDtl != null) {
            fixDate = callsDtl.getFixDate();
            sequence = callsDtl.getSequence();
        } else {
            fixDate = manualCallsDtl.getA_FixDate();
            sequence = manualCallsDtl.getSequence();
        }
        Timestamp currentTime = ERPDateUtil.getNowTime();
        Long currentDate = ERPDateUtil.getNowDateLong();
        PM_Notification notification = this.newBillEntity(PM_Notification.class);
        notification.setClientID(this.getClientID());
        notification.setCreator(this.getUserID());
        notification.setCreateTime(currentTime);
        notification.setModifier(this.getUserID());
        notification.setModifyTime(currentTime);
        notification.setNotificationTypeID(itemDtl.getNotificationTypeID());
        notification.setNotificationText(itemDtl.getItemDescription());
        notification.setDocumentDate(currentDate);
        notification.setFunctionalLocationID(itemDtl.getFunctionalLocationID());
        notification.setEquipmentID(itemDtl.getEquipmentID());
        notification.setUII(itemDtl.getUII());
        notification.setPlannerGroupID(itemDtl.getPlannerGroupID());
        notification.setPlannerGrouPlantID(itemDtl.getPlaningPlantID());
        notification.setMainWorkCenterID(itemDtl.getMainWorkCenterID());
        notification.setMainWorkCenterPlantID(itemDtl.getMainWorkPlantID());
        notification.setReporterID(this.getUserID());
        notification.setNotificationDate(currentDate);
        notification.setNotificationTime(currentTime);
        notification.setDescription(itemDtl.getItemDescription());
        // The fix date must be an eight-digit yyyyMMdd number; a shorter value such as 0 makes
        // substring throw.
        String fixDateStr = TypeConvertor.toString(fixDate);
        String year = fixDateStr.substring(0, 4);
        String month = fixDateStr.substring(4, 6);
        String day = fixDateStr.substring(6, fixDateStr.length());
        Timestamp fixTime = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + " 00:00:00");
        notification.setRequireStartDate(fixDate);
        notification.setRequireStartTime(fixTime);
        notification.setRequireEndDate(fixDate);
        notification.setRequireEndTime(fixTime);
        EQM_NotificationType nt = EQM_NotificationType.load(_context, itemDtl.getNotificationTypeID());
        Long priorityID = TypeConvertor.toLong(itemDtl.getPriority());
        EQM_PriorityTypesPriorities priority = EQM_PriorityTypesPriorities.loader(_context).OID(priorityID).load();
        // Priority dates apply only when the item has a priority, the notification type has a
        // priority type and the priority row exists; otherwise the require dates stay on the fix
        // date.
        if (itemDtl.getPriority() > 0 && nt.getPriorityTypeID() > 0 && priority != null) {
            notification.setPriority(itemDtl.getPriority());
            // Runs after the require dates were set from the fix date, because applyPriorityDates
            // reads RequireStartDate as its base and then overwrites both start and end.
            // Malfunction times below stay at the fix date.
            this.applyPriorityDates(priorityID, notification);
        }
        notification.setMalfunctionStartTime(fixTime);
        notification.setMalfunctionEndTime(fixTime);
        notification.setMaintPlantID(itemDtl.getMaintPlantID());
        notification.setLocationID(itemDtl.getLocationID());
        notification.setRoom(itemDtl.getRoom());
        notification.setPlantSectionID(itemDtl.getPlantSectionID());
        notification.setWorkCenterID(itemDtl.getWorkCenterID());
        notification.setABCIndicatorID(itemDtl.getABCIndicatorID());
        notification.setCompanyCodeID(itemDtl.getCompanyCodeID());
        notification.setAssetID(itemDtl.getAssetID());
        notification.setBusinessAreaID(itemDtl.getBusinessAreaID());
        notification.setCostCenterID(itemDtl.getCostCenterID());
        notification.setControllingAreaID(itemDtl.getControllingAreaID());
        notification.setWBSElementID(itemDtl.getWBSElementID());
        notification.setMaintenancePlanID(plan.getBillID());
        notification.setMaintenancePlanCallNo(sequence);
        notification.setMaintenancePlanItemID(itemDtl.getMaintenanceItemID());
        notification.setPlanningDate(fixDate);
        notification.setRoutingListType(itemDtl.getRoutingListType());
        notification.setRoutingGroup(itemDtl.getRoutingGroup());
        notification.setGroupCounter(itemDtl.getGroupCounter());
        notification.setRoutingID(itemDtl.getRoutingID());

        // Entries accumulate as "itemOID:billID," with a trailing comma, so one call can reference
        // several created bills.
        String idAndBillID = itemDtl.getOID() + ":" + notification.getBillID() + ",";
        if (callsDtl != null) {
            callsDtl.setRefItemIDBillID(callsDtl.getRefItemIDBillID() + idAndBillID);
            // Records which kind of bill the call produced.
            callsDtl.setCallObjectKey("PM_Notification");
        } else {
            manualCallsDtl.setA_RefItemIDBillID(manualCallsDtl.getA_RefItemIDBillID() + idAndBillID);
            manualCallsDtl.setA_CallObjectKey("PM_Notification");
        }

        // Status is set before the save, so the stored bill already carries it.
        this.updateNotificationStatus(notification);
        this.save(notification, "Macro_MidSave()");
    }

    /**
     * 通知单的优先级和具体时间绑定
     * 
     * @param priorityID
     *        优先级ID
     * @param notification
     *        维护通知
     * @throws Throwable
     */
    private void applyPriorityDates(Long priorityID, PM_Notification notification) throws Throwable {
        if (priorityID <= 0) {
            return;
        }
        EQM_PriorityTypesPriorities priority = EQM_PriorityTypesPriorities.load(_context, priorityID);
        // Requires RequireStartDate to already hold an eight-digit yyyyMMdd value.
        String fixDateStr = TypeConvertor.toString(notification.getRequireStartDate());
        String year = fixDateStr.substring(0, 4);
        String month = fixDateStr.substring(4, 6);
        String day = fixDateStr.substring(6, fixDateStr.length());
        Date fixDate = TypeConvertor.toDate(year + "-" + month + "-" + day + " 00:00:00");
        Long startUnitID = priority.getRelativeStartDateUnitID();
        Long endUnitID = priority.getRelativeEndDateUnitID();
        Date startDate = this.calcRelativeDate(startUnitID, priority.getRelativeStartDate(), fixDate);
        Date endDate = this.calcRelativeDate(endUnitID, priority.getRelativeEndDate(), fixDate);
        Long fixStartDate = TypeConvertor.toLong(ERPDateUtil.format(startDate, "yyyyMMdd"));
        Timestamp fixStartTime = ERPDateUtil.toTimestamp(ERPDateUtil.format(startDate, "yyyy-MM-dd HH:mm:ss"));
        Long fixEndDate = TypeConvertor.toLong(ERPDateUtil.format(endDate, "yyyyMMdd"));
        Timestamp fixEndTime = ERPDateUtil.toTimestamp(ERPDateUtil.format(endDate, "yyyy-MM-dd HH:mm:ss"));
        notification.setRequireStartDate(fixStartDate);
        notification.setRequireStartTime(fixStartTime);
        notification.setRequireEndDate(fixEndDate);
        notification.setRequireEndTime(fixEndTime);
    }

    /**
     * 得到一个相对日期
     * 
     * @param unitID
     *        单位
     * @param unitValue
     *        相对值
     * @param fixDate
     *        基准日期
     * @return 实际时间
     * @throws Throwable
     */
    private Date calcRelativeDate(Long unitID, BigDecimal unitValue, Date fixDate) throws Throwable {
        if (unitID <= 0) {
            // Without a unit the value is taken as whole days; intValue drops any fraction, so 1.9
            // adds one day.
            return ERPDateUtil.dateAdd("D", unitValue.intValue(), fixDate);
        } else {
            BK_Unit unit = BK_Unit.load(_context, unitID);
            BigDecimal numerator = new BigDecimal(unit.getNumerator());
            BigDecimal denominator = new BigDecimal(unit.getDenominator());
            // A unit value is converted to whole seconds as value × numerator / denominator,
            // rounded half up. For example, numerator 3600, denominator 1 and value 1.5 give 5400
            // seconds.
            return ERPDateUtil.dateAdd("s",
                    numerator.multiply(unitValue).divide(denominator, 0, BigDecimal.ROUND_HALF_UP).intValue(), fixDate);
        }
    }

    /**
     * 生成维护订单
     * 
     * @param plan
     *        维护计划
     * @param itemDtl
     *        维护计划明细
     * @param callsDtl
     *        维护计划调用明细
     * @param manualCallsDtl
     *        维护任务清单
     * @throws Throwable
     */
    private void createMaintenanceOrder(PM_MaintenancePlan plan, EPM_MaintenancePlanItemDtl itemDtl,
            EPM_MaintenancePlanCallsDtl callsDtl, EPM_MaintenanceManualcallsDtl manualCallsDtl,
            Set<Integer> packageShortText, boolean routingExist) throws Throwable {
        // Nothing is created without a call detail to take the fix date and the call number from.
        if (callsDtl == null && manualCallsDtl == null) {
            return;
        }

        Long fixDate = 0L;
        Long fromDate = ERPDateUtil.getNowDateLong();// 系统日期
        int sequence = 0;

        if (callsDtl != null) {
            fixDate = callsDtl.getFixDate();
            sequence = callsDtl.getSequence();
        } else {
            fixDate = manualCallsDtl.getA_FixDate();
            sequence = manualCallsDtl.getSequence();
        }

        PM_MaintenanceOrder pmOrder = this.newBillEntity(PM_MaintenanceOrder.class);
        pmOrder.setNotRunValueChanged();
        pmOrder.setOrderTypesID(itemDtl.getOrderTypeID());
        pmOrder.setOrderText(itemDtl.getItemDescription());
        pmOrder.setPlannerGrouPlantID(itemDtl.getPlaningPlantID());
        pmOrder.setMainWorkCenterID(itemDtl.getMainWorkCenterID());
        pmOrder.setMainWorkCenterPlantID(itemDtl.getMainWorkPlantID());
        pmOrder.setDocumentDate(ERPDateUtil.getNowDateLong());
        pmOrder.setClientID(getClientID());
        pmOrder.setBasicStartDate(fixDate);
        pmOrder.setBasicFinishDate(fixDate);
        pmOrder.setCreator(this.getUserID());
        pmOrder.setCreateTime(ERPDateUtil.getNowTime());
        pmOrder.setModifyTime(ERPDateUtil.getNowTime());
        // 根据维护工厂与维护订单类型得到控制码
        pmOrder.setFirstWorkCenterID(itemDtl.getMainWorkCenterID());
        pmOrder.setFirstWorkCenterPlantID(itemDtl.getMainWorkPlantID());
        // loadNotNull throws when no control-code entry exists for this order type and planning
        // plant.
        pmOrder.setFirstControlCodeID(
                EPM_OrderType2MaintenancePlant.loader(_context).OrderTypeID(itemDtl.getOrderTypeID())
                        .MaintenancePlantID(itemDtl.getPlaningPlantID()).loadNotNull().getControlCode());
        pmOrder.setEquipmentID(itemDtl.getEquipmentID());
        pmOrder.setFunctionalLocationID(itemDtl.getFunctionalLocationID());
        pmOrder.setOrgCompanyCodeID(itemDtl.getCompanyCodeID());
        pmOrder.setEnteredByID(_context.getEnv().getUserID());
        pmOrder.setCreatedOnDate(ERPDateUtil.getNowDateLong());
        pmOrder.setIsImmediateOrder(1);
        // The planning plant's company code replaces the one copied from the item just above.
        if (pmOrder.getPlannerGrouPlantID() > 0) {
            BK_Plant plant = BK_Plant.load(_context, pmOrder.getPlannerGrouPlantID());
            pmOrder.setOrgCompanyCodeID(plant.getCompanyCodeID());
        }
        if (pmOrder.getMainWorkCenterID() > 0) {
            BK_WorkCenter mainWorkCenter = BK_WorkCenter.load(_context, pmOrder.getMainWorkCenterID());
            // 得到成本中心
            EPP_WorkCenter_CostValid costCenter = EPP_WorkCenter_CostValid.loader(_context)
                    .SOID(mainWorkCenter.getOID()).loadFirst();
            // Fails the whole creation when the main work center has no cost-center row, or when
            // that row's cost center is 0.
            if (costCenter == null) {
                throw new Exception("该工作中心的成本中心未维护或不在有效期");
            }
            long controllingAreaID = costCenter.getControllingAreaID();
            long responsibleCostCenterID = costCenter.getCostCenterID();
            pmOrder.setControllingAreaID(controllingAreaID);
            pmOrder.setResponsibleCostCenterID(responsibleCostCenterID);
            if (responsibleCostCenterID == 0) {
                throw new Exception("请为工作中心" + mainWorkCenter.getName() + "维护对应成本中心");
            }
            BK_CostCenter responsibleCostCenter = BK_CostCenter.load(_context, responsibleCostCenterID);
            pmOrder.setProfitCenterID(responsibleCostCenter.getProfitCenterID());
            pmOrder.setFunctionalAreaID(responsibleCostCenter.getFunctionalAreaID());
        }
        pmOrder.setMaintPlantID(itemDtl.getMaintPlantID());
        pmOrder.setLocationID(itemDtl.getLocationID());
        pmOrder.setRoom(itemDtl.getRoom());
        pmOrder.setPlantSectionID(itemDtl.getPlantSectionID());
        pmOrder.setWorkCenterID(itemDtl.getWorkCenterID());
        pmOrder.setABCIndicatorID(itemDtl.getABCIndicatorID());
        pmOrder.setCompanyCodeID(itemDtl.getCompanyCodeID());
        pmOrder.setAssetID(itemDtl.getAssetID());
        pmOrder.setBusinessAreaID(itemDtl.getBusinessAreaID());
        pmOrder.setCostCenterID(itemDtl.getCostCenterID());
        // This replaces the controlling area taken from the work center's cost center above, so
        // the item's value is the one saved.
        pmOrder.setControllingAreaID(itemDtl.getControllingAreaID());
        pmOrder.setWBSElementID(itemDtl.getWBSElementID());
        
        PP_Routing routing = null;
        if (itemDtl.getGroupCounter() > 0) {
            String routingGroup = itemDtl.getRoutingGroup();
            int groupCounter = itemDtl.getGroupCounter();
            routing = PP_Routing.loader(_context).RoutingGroup(routingGroup).RoutingListType(itemDtl.getRoutingListType()).GroupCounter(groupCounter).load();
        }
        // Three cases: with no routing given yet and a routing found, the whole routing is copied
        // (null process set); with neither, one default operation is built; otherwise only the
        // operations linked to the requested packages are copied.
        if (routingExist == false && routing != null) {
            MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
            maintenanceOrderFormula.appendRoutingData(pmOrder, routing, itemDtl.getPlaningPlantID(), 0, routingExist, null);
        } else if (routingExist == false && routing == null) {
            EPM_MaintenanceOrder_Routing orderRouting = pmOrder.newEPM_MaintenanceOrder_Routing();
            int initSeq = 1;
            orderRouting.setSequence(initSeq);
            // Sequence 1 gives "000010", and the last four characters give process number "0010".
            String processNo = "0000" + TypeConvertor.toString(Integer.valueOf(initSeq * 10));
            orderRouting.setProcessNo(processNo.substring(processNo.length() - 4, processNo.length()));
            orderRouting.setWorkCenterID(itemDtl.getMainWorkCenterID());
            // loadNotNull throws when the item has no main work center record.
            orderRouting.setControlCodeID(BK_WorkCenter.loader(_context).OID(itemDtl.getMainWorkCenterID()).loadNotNull().getControlCodeID());
            orderRouting.setPlantID(itemDtl.getMainWorkPlantID());
            orderRouting.setOperationShortText(itemDtl.getItemDescription());
            MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
            maintenanceOrderFormula.pmOrderProcessStatus_Add(pmOrder, orderRouting.getOID());
            orderRouting.setEarliestStartDate(fixDate);
            orderRouting.setSystemStatusText("CRTD");
            orderRouting.setEarliestEndDate(fixDate);
            orderRouting.setExecutionFactor(1);
            orderRouting.setNetPriceCurrencyID(BK_CompanyCode.loader(_context).OID(itemDtl.getCompanyCodeID()).load().getCurrencyID());
        } else {
            // A set, so a process shared by several packages is added once.
            Set<Long> processOIDs = new HashSet<Long>();// 需要生成的工序的OID
            // Returning here, or at the empty check below, leaves the order unsaved and the call
            // detail without a reference, so no order is created for this call.
            if (packageShortText == null || routing == null) {
                return;
            }
            routing.epp_routing_MaintenancePackages();
            for (int shortText : packageShortText) {
                SqlString sql = new SqlString();
                // Only package rows flagged IsRelation=1 on this routing with the given short text
                // are used; each row's ProcessNo is mapped back to the routing's process line.
                sql.append("select * from ", "EPP_Routing_MaintenancePackage",
                        " where ", "IsRelation",
                        "=1 and  ", "SOID=")
                        .appendPara(routing.getID());
                sql.append(" and PackageShortText = ").appendPara(shortText);
                DataTable dataTable = this.getResultSet(sql);
                for (int i = 0; i < dataTable.size(); i++) {
                    String processNo = dataTable.getString(i, "ProcessNo");
                    List<EPP_Routing_ProcessDtl> process = routing.epp_routing_ProcessDtls("ProcessNo", processNo);
                    processOIDs.add(process.get(0).getOID());
                }
            }
            if (processOIDs == null || processOIDs.size() == 0) {
                return;
            }
            MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
            maintenanceOrderFormula.appendRoutingData(pmOrder, routing, itemDtl.getPlaningPlantID(), 0, true, processOIDs);
        }

        // Same "itemOID:billID," format as for notifications, appended to any earlier references.
        String idAndBillID = TypeConvertor.toString(itemDtl.getOID()) + ":" + TypeConvertor.toString(pmOrder.getBillID())
                + ",";
        if (callsDtl != null) {
            callsDtl.setRefItemIDBillID(callsDtl.getRefItemIDBillID() + idAndBillID);
            callsDtl.setCallObjectKey("PM_MaintenanceOrder");
        } else {
            manualCallsDtl.setA_RefItemIDBillID(manualCallsDtl.getA_RefItemIDBillID() + idAndBillID);
            manualCallsDtl.setA_CallObjectKey("PM_MaintenanceOrder");
        }

        pmOrder.setMaintenancePlanID(plan.getBillID());
        pmOrder.setMaintenancePlanCallNo(sequence);
        pmOrder.setMaintenancePlanItemID(itemDtl.getMaintenanceItemID());
        EPM_MaintenancePlanItemDtl itemDtlTmp = EPM_MaintenancePlanItemDtl.loader(_context)
                .MaintenanceItemID(itemDtl.getMaintenanceItemID()).load();
        // Candidates are this plan's orders starting on or before the fix date, latest start and
        // highest call number first. The first one whose plan item has the same sequence as this
        // item becomes the predecessor. The order being built is not saved yet, so it is never its
        // own predecessor.
        List<EPM_MaintenanceOrderHead> orderList = EPM_MaintenanceOrderHead.loader(_context)
                .MaintenancePlanID(plan.getBillID()).BasicStartDate("<=", fixDate).orderBy("BasicStartDate").desc()
                .orderBy("MaintenancePlanCallNo").desc().loadList();
        if (orderList != null && orderList.size() > 0) {
            for (EPM_MaintenanceOrderHead order : orderList) {
                Long itemID = order.getMaintenancePlanItem();
                EPM_MaintenancePlanItemDtl itemDtlSWap = EPM_MaintenancePlanItemDtl.loader(_context)
                        .MaintenanceItemID(itemID).load();
                if (itemDtlSWap.getSequence() == itemDtlTmp.getSequence()) {
                    pmOrder.setPreMaintenanceOrdeID(order.getOID());
                    break;
                }
            }
        }
        // Reference objects listed under this plan item (POID is the item's OID) become object
        // lines of the order.
        List<EPM_MaintenanceListItem> itemLists = plan.epm_maintenanceListItems("POID", itemDtl.getOID());
        if (itemLists != null && itemLists.size() > 0) {
            for (EPM_MaintenanceListItem item : itemLists) {
                EPM_MaintenanceOrderObjects dtl = pmOrder.newEPM_MaintenanceOrderObjects();
                dtl.setUII(item.getUII());
                dtl.setSerialNumber(item.getSNNumber());
                dtl.setMaterialID(item.getMaterialID());
                dtl.setEquipmentID(item.getEquipmentID());
                dtl.setFunctionalLocationID(item.getFunctionalLocationID());
            }
        }
        this.save(pmOrder, "Macro_MidSave()");
    }

    /**
     * 订单项目完工时,如果维护计划的调用的所有订单项目都已完工,则以最晚完工日期和时间更新该调用
     * 
     * @throws Throwable
     */
    @FunctionSetValue
    public void setCompleteDate() throws Throwable {
        PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(this._context);
        Long planID = pmOrder.getMaintenancePlanID();
        int completCallNo = pmOrder.getMaintenancePlanCallNo();
        // Orders not created from a maintenance plan are ignored.
        if (planID > 0) {
            List<EPM_MaintenanceOrderHead> heads = EPM_MaintenanceOrderHead.loader(_context).MaintenancePlanID(planID)
                    .MaintenancePlanCallNo(completCallNo).loadList();
            Long fixCompleteDate = 0L;
            Timestamp fixCompleteTime = Timestamp.valueOf("1970-01-01 00:00:00");
            for (EPM_MaintenanceOrderHead head : heads) {
                // The call is marked only once every order of this plan call has a completion
                // date; a single open order ends the method without marking anything.
                if (head.getCompletionDate() <= 0L) {
                    return;
                } else {
                    String dateStr = TypeConvertor.toString(head.getCompletionDate());
                    String timeStr = TypeConvertor.toString(head.getCompleteTime());
                    // When an order has no completion time, the current time of day is used with
                    // its completion date.
                    if (StringUtil.isBlankOrStrNull(timeStr)) {
                        timeStr = TypeConvertor.toString(ERPDateUtil.getNowTime());
                    }
                    String year = dateStr.substring(0, 4);
                    String month = dateStr.substring(4, 6);
                    String day = dateStr.substring(6, dateStr.length());
                    // Timestamp.toString yields "yyyy-mm-dd hh:mm:ss.f…", so this cut keeps the
                    // leading space and the clock part up to the fraction, for example "
                    // 14:30:05"; it is then glued straight after the day with no separator added.
                    String time = timeStr.substring(10, timeStr.lastIndexOf("."));
                    Timestamp completeTime = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + time);
                    // The latest date and the latest timestamp are tracked separately across all
                    // orders of the call. With no matching heads the loop is skipped and the call
                    // is marked with the starting values.
                    fixCompleteDate = Math.max(head.getCompletionDate(), fixCompleteDate);
                    fixCompleteTime = completeTime.compareTo(fixCompleteTime) == 1 ? completeTime : fixCompleteTime;
                }
            }
            this.markCallCompleted(planID, completCallNo, fixCompleteDate, fixCompleteTime);
        }
    }

}
