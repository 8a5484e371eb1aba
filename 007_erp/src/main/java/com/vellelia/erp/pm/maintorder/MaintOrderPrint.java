/*
 * Supplies text values for printing a maintenance order. Each method parses the current document
 * as PM_MaintenanceOrder, follows one link (functional location, equipment or maintenance plan),
 * and returns an empty string when that link's SOID is not positive or the related record is
 * missing. The methods share no state and can be called in any order.
 */
package com.vellelia.erp.pm.maintorder;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_MaintPlanMultiCycle;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCycle;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

public class MaintOrderPrint extends EntityContextAction {

    public MaintOrderPrint(RichDocumentContext context) {
        super(context);
    }

    public String getSupFuncName() throws Throwable {
        PM_MaintenanceOrder order = PM_MaintenanceOrder.parseDocument(this.getDocument());
        Long functionalLocationSOID = order.getFunctionalLocationSOID();
        // Moves up one level: loads the order's functional location, then its superior, and
        // returns the superior's notes. When there is no superior (SOID ≤ 0), it returns an empty
        // string.
        if (functionalLocationSOID > 0) {
            EPM_FunctionalLocation functionalLocation = EPM_FunctionalLocation.load(_context, functionalLocationSOID);
            Long supFunctionalLocationSOID = functionalLocation.getSupFunctionalLocationSOID(); // 上一层功能位置SOID
            if (supFunctionalLocationSOID <= 0) {
                return "";
            }
            EPM_FunctionalLocation soFunctionalLocation = EPM_FunctionalLocation.load(_context,
                    supFunctionalLocationSOID);
            return soFunctionalLocation.getNotes();
        }
        return "";
    }

    public String getSubEquip() throws Throwable {
        PM_MaintenanceOrder order = PM_MaintenanceOrder.parseDocument(this.getDocument());
        Long equipmentSOID = order.getEquipmentSOID();
        if (equipmentSOID > 0) {
            // Takes the first serial-number head for the equipment. A head with document number
            // "SN01" and notes "Pump" prints as "SN01/Pump".
            EMM_SNNumberHead head = EMM_SNNumberHead.loader(_context).EquipmentSOID(equipmentSOID).loadFirst();
            if (head != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(head.getDocumentNumber()).append("/").append(head.getEquipmentNotes());
                return sb.toString();
            }
        }
        return "";
    }

    public String getMaintCycleAndUnit() throws Throwable {
        Long maintenancePlanSOID = PM_MaintenanceOrder.parseDocument(this.getDocument()).getMaintenancePlanSOID();
        StringBuilder sb = new StringBuilder();
        if (maintenancePlanSOID > 0) {
            PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(_context, maintenancePlanSOID);
            // Category 0 prints the plan header's single cycle, for example "2/D". Category 1
            // lists every cycle row with its package unit, and category 2 every multi-cycle row,
            // each followed by ";", as in "2/D;4/W;". Any other category leaves the result empty.
            int planCategory = maintenancePlan.getPlanCategory();
            if (planCategory == 0) {
                // 维护周期 和 单位 (周期长度/单位 eg：2/D)
                int cycleLength = maintenancePlan.getCycleLength();
                String code = maintenancePlan.getCycleUnit().getCode();
                sb.append(cycleLength).append("/").append(code);
            } else if (planCategory == 1) {
                for (EPM_MaintenancePlanCycle planCycle : maintenancePlan.epm_maintenancePlanCycles()) {
                    sb.append(planCycle.getCycleLength()).append("/").append(planCycle.getPackageUnit().getCode())
                            .append(";");
                }
            } else if (planCategory == 2) {
                for (EPM_MaintPlanMultiCycle multiCycle : maintenancePlan.epm_maintPlanMultiCycles()) {
                    sb.append(multiCycle.getMultiCycleLength()).append("/").append(multiCycle.getMultiCycleUnit().getCode())
                            .append(";");
                }
            }
        }
        return sb.toString();
    }

    public String nextPlanDate() throws Throwable {
        PM_MaintenanceOrder order = PM_MaintenanceOrder.parseDocument(this.getDocument());
        Long maintenancePlanSOID = order.getMaintenancePlanSOID();
        if (maintenancePlanSOID > 0) {
            int maintenancePlanCallNo = order.getMaintenancePlanCallNo();
            // Only call numbers below 90000000 are looked up. The next call is read at sequence
            // callNo + 1, so call 3 reads sequence 4, and its fix date is printed as yyyy-MM-dd.
            // Without that row the result is an empty string.
            if (maintenancePlanCallNo < 90000000) {
                EPM_MaintenancePlanCallsDtl load = EPM_MaintenancePlanCallsDtl.loader(_context)
                        .SOID(maintenancePlanSOID).Sequence(maintenancePlanCallNo + 1).load();
                if (load != null) {
                    Long fixDate = load.getFixDate();
                    return ERPDateUtil.format(fixDate, "yyyy-MM-dd");
                }
            }
        }
        return "";
    }

}
