/*
 * Derives dates and times for maintenance orders. It copies basic dates from a revision or a WBS
 * element, and proposes a reference date and time either from an order, through its order type's
 * reference-time item, or from a notification, through its notification type's reference-time
 * code. The no-argument proposedRefTime reads the parent document and picks the overload by the
 * form key. defaultCompeteDate and defaultCompeteTime each call it and keep one half of the
 * result. MaintOrderBatchProcess calls the order overload directly during technical completion.
 */
package com.vellelia.erp.pm.maintorder;

import com.vellelia.erp.billentity.EPM_OrderType;
import com.vellelia.erp.billentity.EQM_NotificationType;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_Revision;
import com.vellelia.erp.billentity.PP_SchedulingType;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

public class MaintenanceOrderDate extends EntityContextAction {

    public MaintenanceOrderDate(RichDocumentContext context) {
        super(context);
    }

    /**
     * 修订ID -- 基本开始日期 -- 基本结束日期 -- 基本开始时间 -- 基本结束时间
     */
    public void setBasicDateTimeByRevisionID(Long revisionID) throws Throwable {
        // A non-positive ID means there is no revision, and the order stays unchanged. Otherwise
        // all four start and end fields are copied onto the current document's order.
        if (revisionID <= 0) {
            return;
        }
        PM_Revision revision = PM_Revision.load(_context, revisionID);
        PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseDocument(this.getDocument());
        maintenanceOrder.setBasicStartDate(revision.getRevisionStartDate());
        maintenanceOrder.setBasicStartTime(revision.getRevisionStartTime());
        maintenanceOrder.setBasicEndDate(revision.getRevisionEndDate());
        maintenanceOrder.setBasicEndTime(revision.getRevisionEndTime());
    }

    public boolean isDefineDate4WBS(Long WBSElementSOID) throws Throwable {
        if (WBSElementSOID <= 0) {
            return false;
        }
        PS_WBSElement wbsElement = PS_WBSElement.load(_context, WBSElementSOID);
        Long basicStartDate = wbsElement.getBasicStartDate();
        Long basicEndDate = wbsElement.getBasicEndDate();
        // Dates count as defined unless both start and end are 0, so one non-zero date is enough.
        if (basicStartDate.longValue() == 0L && basicEndDate.longValue() == 0L) {
            return false;
        }
        return true;
    }

    /**
     * 单据上的“WBS元素”字段； 定义 –> 基本开始/结束日期
     */
    public void setBasicDateFromWBSElement() throws Throwable {
        // Copies only the start and end dates, not the times. Zero dates are copied as they are,
        // without the both-zero check that isDefineDate4WBS makes.
        PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseEntity(_context);
        Long orgWBSElementSOID = maintenanceOrder.getOrgWBSElementID();
        if (orgWBSElementSOID <= 0) {
            return;
        }
        PS_WBSElement wbsElement = PS_WBSElement.load(_context, orgWBSElementSOID);
        Long basicStartDate = wbsElement.getBasicStartDate();
        Long basicEndDate = wbsElement.getBasicEndDate();

        maintenanceOrder.setBasicStartDate(basicStartDate);
        maintenanceOrder.setBasicEndDate(basicEndDate);
    }

    /**
     * 完成期限(默认值) 日期
     */
    public Long defaultCompeteDate() throws Throwable {
        // Each call runs the whole proposal again, including its message pushes, and keeps only
        // the date; defaultCompeteTime keeps only the time.
        return proposedRefTime().getDateLong();
    }

    /**
     * 完成期限(默认值) 时间
     */
    public String defaultCompeteTime() throws Throwable {
        return proposedRefTime().getTime();
    }

    /**
     * @return 返回 对应配置下 建议的参考时间 {@link PriorityUtil.DateTimeLong}
     */
    public PriorityUtil.DateTimeLong proposedRefTime() throws Throwable {
        RichDocument parentDocument = this._context.getParentDocument();
        String formKey = IDLookup.getSourceKey(parentDocument.getMetaForm());
        // Only a parent form whose source key is exactly "PM_MaintenanceOrder" takes the order
        // path. Any other form is parsed as a notification.
        if (formKey.equals(PM_MaintenanceOrder.class.getSimpleName())) {
            PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseDocument(parentDocument);
            return proposedRefTime(maintenanceOrder);
        } else {
            PM_Notification notification = PM_Notification.parseDocument(parentDocument);
            return proposedRefTime(notification);
        }
    }

    public PriorityUtil.DateTimeLong proposedRefTime(PM_Notification notification) throws Throwable {
        RichDocumentContext notificationContext = PMCommonUtils.getCtxByEntity(notification);
        EQM_NotificationType notificationType = EQM_NotificationType.load(notificationContext,
                notification.getNotificationTypeID());
        // Codes A, B and C take the malfunction start, the notification time and the malfunction
        // end. For each of them, one message is pushed when both date > 0 and time is non-blank,
        // and IM442 is pushed otherwise. Code D takes now and pushes IM446. Any other code takes
        // now and pushes nothing.
        String referenceTime = notificationType.getReferenceTime();

        Long proposedReferenceDate;
        String proposedReferenceTime;
        PriorityUtil.DateTimeLong now = PriorityUtil.getNowDateTimeLong();
        if (referenceTime.equals("A")) {
            proposedReferenceDate = notification.getMalfunctionStartDate();
            proposedReferenceTime = PriorityUtil.getHHmmss(notification.getMalfunctionStartTime());
            if (proposedReferenceDate > 0 && !StringUtil.isBlankOrNull(proposedReferenceTime)) {
                MessageFacade.push("IM443");
            } else {
                MessageFacade.push("IM442");
            }
        } else if (referenceTime.equals("B")) {
            proposedReferenceDate = notification.getNotificationDate();
            proposedReferenceTime = PriorityUtil.getHHmmss(notification.getNotificationTime());
            if (proposedReferenceDate > 0 && !StringUtil.isBlankOrNull(proposedReferenceTime)) {
                MessageFacade.push("IM445");
            } else {
                MessageFacade.push("IM442");
            }
        } else if (referenceTime.equals("C")) {
            proposedReferenceDate = notification.getMalfunctionEndDate();
            proposedReferenceTime = PriorityUtil.getHHmmss(notification.getMalfunctionEndTime());
            if (proposedReferenceDate > 0 && !StringUtil.isBlankOrNull(proposedReferenceTime)) {
                MessageFacade.push("IM444");
            } else {
                MessageFacade.push("IM442");
            }
        } else if (referenceTime.equals("D")) {
            proposedReferenceDate = now.getDateLong();
            proposedReferenceTime = now.getTime();
            MessageFacade.push("IM446");
        } else {
            proposedReferenceDate = now.getDateLong();
            proposedReferenceTime = now.getTime();
        }

        // Missing halves are filled from now separately. A notification with date 0 but a time set
        // gets today's date together with its own time.
        if (proposedReferenceDate <= 0) {
            proposedReferenceDate = now.getDateLong();
        }
        if (StringUtil.isBlankOrNull(proposedReferenceTime)) {
            proposedReferenceTime = now.getTime();
        }

        PriorityUtil.DateTimeLong resultDateLong = PriorityUtil.DateTimeLong.newInstance(proposedReferenceDate,
                proposedReferenceTime);

        //参考时间不能大于当前时间
        if (PriorityUtil.toDate(resultDateLong).compareTo(ERPDateUtil.getNowTime()) > 0) {
            resultDateLong = PriorityUtil.DateTimeLong.newInstance(now.getDateLong(), now.getTime());
        }
        return resultDateLong;
    }

    /**
     * @return proposed reference time_long for the maint order
     */
    public PriorityUtil.DateTimeLong proposedRefTime(PM_MaintenanceOrder maintenanceOrder) throws Throwable {
        // 完成期限(默认值) 按照如下规则取值
        RichDocumentContext ctxByEntity = PMCommonUtils.getCtxByEntity(maintenanceOrder);
        EPM_OrderType orderType = EPM_OrderType.load(ctxByEntity, maintenanceOrder.getOrderTypeID());
        Long proposedDate = 0L;
        String proposedTime = null;
        // Item 0 uses now, 1 the creation date and time, 2 the basic start, and 3 the basic end.
        // Any other value leaves the date at 0, which falls through to now below.
        int refTimeItem = orderType.getRefTimeItem();
        PriorityUtil.DateTimeLong now = PriorityUtil.getNowDateTimeLong();
        if (refTimeItem == 0) {
            proposedDate = now.getDateLong();
            proposedTime = now.getTime();
        } else if (refTimeItem == 1) {
            proposedDate = maintenanceOrder.getCreatedOnDate();
            proposedTime = PriorityUtil.getHHmmss(maintenanceOrder.getCreateTime());
        } else if (refTimeItem == 2) {
            proposedDate = maintenanceOrder.getBasicStartDate();
            proposedTime = maintenanceOrder.getBasicStartTime();
        } else if (refTimeItem == 3) {
            proposedDate = maintenanceOrder.getBasicEndDate();
            proposedTime = maintenanceOrder.getBasicEndTime();
            // For item 3, when the scheduling type carries no time, the end date is today, and the
            // end time string compares later than now's time, the time is pulled back to now.
            if (!isContainTime(maintenanceOrder) && proposedDate.equals(now.getDateLong())
                    && proposedTime.compareTo(now.getTime()) > 0) {
                proposedTime = now.getTime();
            }
        }

        // A missing date returns now as a whole, so the order's own time is dropped too. Unlike
        // the notification overload, a result later than now is not replaced here.
        if (proposedDate <= 0) {
            return now;
        }

        return PriorityUtil.DateTimeLong.newInstance(proposedDate, proposedTime);
    }

    public static boolean isContainTime(PM_MaintenanceOrder maintenanceOrder) throws Throwable {
        RichDocumentContext ctxByEntity = PMCommonUtils.getCtxByEntity(maintenanceOrder);
        // Loaded in the order's own context; only IsContainTime equal to 1 gives true.
        PP_SchedulingType schedulingType = PP_SchedulingType.load(ctxByEntity, maintenanceOrder.getSchedulingTypeID());
        int isContainTime = schedulingType.getIsContainTime();
        if (isContainTime == 1) {
            return true;
        }
        return false;
    }
}
