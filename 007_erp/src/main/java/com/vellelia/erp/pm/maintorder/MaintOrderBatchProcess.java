/*
 * Runs batch release or technical completion over the rows selected in a maintenance-order list
 * report. Each order is processed on its own: it is loaded, locked in its own context, worked on,
 * saved and committed, or rolled back on any error, and its result line is added to the document
 * message. Technical completion reads a PM_BatchOrder4PlanCompleteDialog through
 * getJSONStrDocParaEnsure. storeDocAsPara and genAndStoreDocAsPara put a dialog document on the
 * parent context through setJSONStrDocPara. isExistsMaintPlanOrder reports whether any selected
 * row comes from a maintenance plan.
 */
package com.vellelia.erp.pm.maintorder;

import com.vellelia.erp.billentity.EPM_MaintOrderList_Rpt;
import com.vellelia.erp.billentity.PM_BatchOrder4PlanCompleteDialog;
import com.vellelia.erp.billentity.PM_MaintOrderList_Rpt;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_NotificationComplete;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pm.function.MaintenanceOrderOperation;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaintOrderBatchProcess extends EntityContextAction {

    private static final Logger log = LoggerFactory.getLogger(MaintOrderBatchProcess.class);

    public MaintOrderBatchProcess(RichDocumentContext context) {
        super(context);
    }

    /**
     * **************批量处理**************************
     */
    public void batchProcess(String actionTagName) throws Throwable {
        PM_MaintOrderList_Rpt rpt = PM_MaintOrderList_Rpt.parseDocument(this.getDocument());
        // Only rows whose SelectField is 1 are processed, so an empty selection ends with an empty
        // message.
        List<EPM_MaintOrderList_Rpt> maintOrderListDatas = rpt.epm_maintOrderList_Rpts("SelectField", 1);

        StringBuilder resultMsgSb = new StringBuilder();
        // process is the action label placed into every result message. For any other
        // actionTagName it stays empty, and each selected order is still locked, saved and
        // committed with no operation run.
        String process = "";
        if (actionTagName.equals("BatchRelease")) {
            process = "下达";
        } else if (actionTagName.equals("BatchTechComplete")) {
            process = "技术性完成";
        }
        //技术性完成
        PM_BatchOrder4PlanCompleteDialog fullComplParam = null;
        for (EPM_MaintOrderList_Rpt rpt1 : maintOrderListDatas) {
            // The break goes in before every row except the first, so the message has no leading
            // or trailing line break.
            if (resultMsgSb.length() > 0) {
                resultMsgSb.append("\r\n");
            }
            // Declared outside the try so that finally releases only a lock that was created; if
            // loading the order fails first, there is nothing to unlock.
            BusinessLockFormula businessLockFormula = null;
            try {
                Long maintenanceOrderID = rpt1.getSOID();
                PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.load(_context, maintenanceOrderID);
                // The lock and the operation both run in the order's own context, not the report
                // context.
                RichDocumentContext mOrdContext = PMCommonUtils.getCtxByEntity(maintenanceOrder);
                businessLockFormula = new BusinessLockFormula(mOrdContext);
                businessLockFormula.addLock();
                MaintenanceOrderOperation mOrdOperation = new MaintenanceOrderOperation(mOrdContext);
                if (actionTagName.equals("BatchRelease")) {
                    mOrdOperation.pmOrderIssued();
                } else if (actionTagName.equals("BatchTechComplete")) {

                    if (fullComplParam == null) {
                        fullComplParam = PMCommonUtils.getJSONStrDocParaEnsure(_context,
                                PM_BatchOrder4PlanCompleteDialog.class);
                    }
                    // Date 0 and time null remain when neither the manual-input flag nor the
                    // customizing flag is 1.
                    Long completionDate_date = 0L;
                    String completionDate_time = null;
                    // Manual input is checked first, so if both flags are 1 the dialog's reference
                    // date and time win.
                    if (fullComplParam.getIsManualInputRefData() == 1) { //手动输入参考时间
                        completionDate_date = fullComplParam.getReferenceDate();
                        completionDate_time = fullComplParam.getReferenceTime();
                    } else if (fullComplParam.getIsCustomizingSetting() == 1) { //定制设置参考时间
                        // Uses the order-type reference-time rule from
                        // MaintenanceOrderDate.proposedRefTime(PM_MaintenanceOrder).
                        PriorityUtil.DateTimeLong dt = new MaintenanceOrderDate(mOrdContext)
                                .proposedRefTime(maintenanceOrder);
                        completionDate_date = dt.getDateLong();
                        completionDate_time = dt.getTime();
                    }

                    PM_NotificationComplete pmNotificationCompleteParam = mOrdOperation
                            .newBillEntity(PM_NotificationComplete.class);
                    PMCommonUtils.setDocPara(mOrdContext, pmNotificationCompleteParam.document);
                    pmNotificationCompleteParam.setCompletionDate(completionDate_date);
                    pmNotificationCompleteParam.setCompletionTime(PMCommonUtils.toDateTime(completionDate_date, completionDate_time));
                    // 是否完成相关通知
                    if (fullComplParam.getIsCompleteNotifications() == 1 && maintenanceOrder.getNotificationSOID() > 0) {
                        pmNotificationCompleteParam.setIsCompleteNotification(1);
                    }
                    // Only the date is handed to the technical completion; the time reaches it
                    // only through the notification-complete parameter document set above.
                    mOrdOperation.pmOrder_Teco(completionDate_date);
                }
                this.save(maintenanceOrder);
                // Committing per order keeps earlier orders' work when a later order fails, since
                // rollback then covers only the failing order.
                _context.commit();
                resultMsgSb.append(
                        MessageFacade.getMsgContent("MAINTORDERBATHCHPROCESS001", rpt1.getDocumentNumber(), process));
            } catch (Throwable e) {
                // The failure is logged, the exception message is appended to that order's line,
                // and the loop moves on to the next row.
                _context.rollback();
                log.error(MessageFacade.getMsgContent("MAINTORDERBATHCHPROCESS002", rpt1.getDocumentNumber(), process),
                        e);
                resultMsgSb.append(MessageFacade.getMsgContent("MAINTORDERBATHCHPROCESS003", rpt1.getDocumentNumber(),
                        process)).append(e.getMessage());
            } finally {
                // Runs after both commit and rollback, so every acquired lock is released before
                // the next order.
                if (businessLockFormula != null) {
                    businessLockFormula.unLock();
                }
            }
        }
        this.getDocument().setMessage(resultMsgSb.toString());
    }

    public void storeDocAsPara() throws Throwable {
        RichDocument richDocument = this.getDocument();
        // Stores the current document as a JSON parameter on the parent context, which is ensured
        // to exist.
        PMCommonUtils.setJSONStrDocPara(this._context.getParentContextEnsure(), richDocument);
    }

    public void genAndStoreDocAsPara(int isCompleteNotifications) throws Throwable {
        // Builds a new dialog entity with only the notification-completion flag set, then stores
        // it the same way as storeDocAsPara.
        PM_BatchOrder4PlanCompleteDialog fc = this
                .newBillEntity(PM_BatchOrder4PlanCompleteDialog.class);
        fc.setIsCompleteNotifications(isCompleteNotifications);
        PMCommonUtils.setJSONStrDocPara(this._context.getParentContextEnsure(), fc.document);
    }

    public boolean isExistsMaintPlanOrder() throws Throwable {
        PM_MaintOrderList_Rpt rpt = PM_MaintOrderList_Rpt.parseDocument(this.getDocument());
        List<EPM_MaintOrderList_Rpt> maintOrderListDatas = rpt.epm_maintOrderList_Rpts("SelectField", 1);
        for (EPM_MaintOrderList_Rpt rpt1 : maintOrderListDatas) {
            // Returns at the first selected row with a maintenance plan SOID above 0. An empty
            // selection returns false.
            if (rpt1.getMaintenancePlanSOID() > 0) {
                return true;
            }
        }
        return false;
    }

}
