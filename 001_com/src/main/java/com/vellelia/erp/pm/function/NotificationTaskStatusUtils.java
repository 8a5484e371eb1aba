/*
 * Runs a status activity on the chosen tasks of a notification and then recomputes the
 * notification's head status from all of its tasks. ITaskStatusCallback.exec works on either
 * item-level tasks (status type "QA2") or header-level tasks ("QA1"), picks the rows to change,
 * and sends each one through resolve. resolve runs the beforeExec, onStatusExist or
 * onStatusNotExist, and afterExec hooks, then marks the task table dirty. Implementers change
 * behaviour by overriding those hooks. updateHeadStatus sets one of two "QMI" statuses depending
 * on whether every task carries "I0156", then writes the resulting head status text back to the
 * notification.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EQM_QN_Item_Task;
import com.vellelia.erp.billentity.EQM_QN_Task;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.pp.function.PPStatusFormulaUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class NotificationTaskStatusUtils {
    /**
     * Every method has a default, so an implementation only overrides the hooks it needs; by
     * default, tasks that already have statusCode are left alone and the others get activityCode
     * executed.
     */
    public static interface ITaskStatusCallback {
        default void exec(boolean global, PM_Notification notification, String statusCode, String activityCode)
                throws Throwable {
            StatusFormula statusFormula = new StatusFormula(notification.document.getContext());

            if (global) {
                String statusType = "QA2";
                List<EQM_QN_Item_Task> taskList = notification.eqm_qN_Item_Tasks("SOID", notification.getOID());
                // With no item tasks, exec returns quietly, without raising an error or updating
                // the head status.
                if (taskList.size() == 0) {
                    return;
                }

                List<EQM_QN_Item_Task> selectedTaskList = new ArrayList<>();
                for (EQM_QN_Item_Task task : taskList) {
                    // A row counts as chosen only when its select flag is exactly 1 and its OID is
                    // positive.
                    if (task.getSelectField() == 1 && task.getOID() > 0) {
                        selectedTaskList.add(task);
                    }
                }

                DataTable table = notification.getDataTable("EQM_QN_Item_Task");
                // Nothing selected: fall back to the current row
                if (selectedTaskList.size() == 0) {
                    // The table's current position is used as an index into taskList, so the
                    // method expects the list to be in the same order as the table rows.
                    int pos = table.getPos();
                    if (pos >= 0) {
                        // The fallback row is added without checking its select flag or its OID.
                        selectedTaskList.add(taskList.get(pos));
                    }
                }
                for (EQM_QN_Item_Task task : selectedTaskList) {
                    Long oid = task.getOID();
                    int index = task.get_RowIndex();
                    resolve(notification, table, statusFormula, statusType, statusCode, activityCode, oid, index);
                }
                // The list can still be empty here only when the table had no current row (pos
                // below zero); nothing was resolved, so the error message is raised instead.
                if (selectedTaskList.size() == 0) {
                    MessageFacade.throwException("ICL_H159");
                } else {
                    // The head status is recomputed once, after all chosen rows have been
                    // resolved.
                    NotificationTaskStatusUtils.updateHeadStatus(notification);
                }

            } else {
                // This branch mirrors the item-level branch above, but works on header-level tasks
                // and the "EQM_QN_Task" table.
                String statusType = "QA1";
                List<EQM_QN_Task> taskList = notification.eqm_qN_Tasks();
                if (taskList.size() == 0) {
                    return;
                }

                List<EQM_QN_Task> selectedTaskList = new ArrayList<>();
                for (EQM_QN_Task task : taskList) {
                    if (task.getSelectField() == 1 && task.getOID() > 0) {
                        selectedTaskList.add(task);
                    }
                }
                DataTable table = notification.getDataTable("EQM_QN_Task");

                // Nothing selected: fall back to the current row
                if (selectedTaskList.size() == 0) {
                    int pos = table.getPos();
                    if (pos >= 0) {
                        selectedTaskList.add(taskList.get(pos));
                    }
                }
                for (EQM_QN_Task task : selectedTaskList) {
                    Long oid = task.getOID();
                    int index = task.get_RowIndex();
                    resolve(notification, table, statusFormula, statusType, statusCode, activityCode, oid, index);
                }

                if (selectedTaskList.size() == 0) {
                    MessageFacade.throwException("ICL_H159");
                } else {
                    NotificationTaskStatusUtils.updateHeadStatus(notification);
                }
            }
        }

        default void resolve(PM_Notification notification, DataTable table, StatusFormula statusFormula,
                String statusType, String statusCode, String activityCode, Long oid, int index)
                throws Throwable {
            beforeExec(notification, table, statusFormula, statusType, statusCode, activityCode, oid, index);

            // The existence check is made per task OID under the given status type, so each row
            // takes its own branch.
            if (statusFormula.hasSystemStatus(statusType, statusCode, oid)) {
                onStatusExist(notification, table, statusFormula, statusType, statusCode, activityCode, oid, index);
            } else {
                onStatusNotExist(notification, table, statusFormula, statusType, statusCode, activityCode, oid, index);
            }

            afterExec(notification, table, statusFormula, statusType, statusCode, activityCode, oid, index);
            // The table is flagged dirty after every row, so the same key is added again for each
            // task.
            notification.document.addDirtyTableFlag(table.getKey());
        }

        /**
         * Does nothing by default, so a task that already has the status stays as it is.
         */
        default void onStatusExist(PM_Notification notification, DataTable table, StatusFormula statusFormula,
                String statusType, String statusCode, String activityCode, Long oid, int index) {
        }

        default void onStatusNotExist(PM_Notification notification, DataTable table, StatusFormula statusFormula,
                String statusType, String statusCode, String activityCode, Long oid, int index)
                throws Throwable {
            statusFormula.execActivity(activityCode, statusType, oid);
        }

        default void beforeExec(PM_Notification notification, DataTable table, StatusFormula statusFormula,
                String statusType, String statusCode, String activityCode, Long oid, int index)
                throws Throwable {
        }

        default void afterExec(PM_Notification notification, DataTable table, StatusFormula statusFormula,
                String statusType, String statusCode, String activityCode, Long oid, int index)
                throws Throwable {
        }
    }

    /**
     * May be called on its own or at the end of exec; it reads both task lists fresh instead of
     * using the rows just changed.
     */
    public static void updateHeadStatus(PM_Notification notification) throws Throwable {
        // Both flags start true, so an empty list on one level does not block the result for the
        // other level.
        boolean isTask = true;
        boolean isItemTask = true;
        StatusFormula statusFormula = new StatusFormula(notification.document.getContext());
        List<EQM_QN_Task> taskList = notification.eqm_qN_Tasks();
        List<EQM_QN_Item_Task> itemTaskList = notification.eqm_qN_Item_Tasks("SOID", notification.getOID());
        // With no tasks at all, both head statuses are removed, leaving neither "I0158" nor
        // "I0159" set.
        if (taskList.isEmpty() && itemTaskList.isEmpty()) {
            PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "QMI", "I0158");
            PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "QMI", "I0159");
        } else {
            for (EQM_QN_Task task : taskList) {
                if (!statusFormula.hasSystemStatus("QA1", "I0156", task.getOID())) {
                    isTask = false;
                    break;
                }
            }
            for (EQM_QN_Item_Task itemTask : itemTaskList) {
                if (!statusFormula.hasSystemStatus("QA2", "I0156", itemTask.getOID())) {
                    isItemTask = false;
                    break;
                }
            }
            // Example: two header tasks both with "I0156" and no item tasks leave both flags true,
            // so "I0159" is added and "I0158" removed; if any one task lacks "I0156", the opposite
            // pair is applied.
            if (isItemTask && isTask) {
                PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "QMI", "I0158");
                PPStatusFormulaUtils.addSystemStatusIfNotExsit(statusFormula, "QMI", "I0159");
            } else {
                PPStatusFormulaUtils.addSystemStatusIfNotExsit(statusFormula, "QMI", "I0158");
                PPStatusFormulaUtils.deleteSystemStatusIfExist(statusFormula, "QMI", "I0159");
            }
        }
        // The text is rebuilt from the "QMI" statuses in every branch, including the branch with
        // no tasks.
        notification.setSystemStatusText(statusFormula.getSysStatusLineHead("QMI"));
    }

}
