/*
 * Changes the system status of the ticked task rows on a notification, then recomputes the
 * notification's header status. exec chooses one of two row sets. One is the item-task rows whose
 * SOID is the notification's OID, under object type QA2. The other is the task rows, under QA1. If
 * no row is ticked, exec falls back to the grid's current row. It passes each chosen row to
 * resolve, which calls the overridable hooks in a fixed order. updateHeadStatus runs afterwards
 * and reads each task's status again, so it sees the changes just made.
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
	 * Implementations usually override only the hooks they need, because exec and resolve already
	 * fix the order of calls.
	 */
	public static interface ITaskStatusCallback {
		default void exec(boolean isItemTask, PM_Notification noty, String status, String activity) throws Throwable {
			String objectType = "";
			StatusFormula sf = new StatusFormula(noty.document.getContext());
			List<?> resultList;
			if (isItemTask) {
				objectType = "QA2";
				resultList = noty.eqm_qN_Item_Tasks("SOID", noty.getOID());
				if (resultList.size() == 0) {
					return;
				}
				List<EQM_QN_Item_Task> selectedDetailTask = new ArrayList<>();
				for (EQM_QN_Item_Task genDetailTask : (List<EQM_QN_Item_Task>) resultList) {
					// A row counts as chosen only when its select field is 1 and its OID is
					// positive, so a ticked row with an OID of zero or less is skipped.
					if (genDetailTask.getSelectField() == 1 && genDetailTask.getOID() > 0) {
						selectedDetailTask.add(genDetailTask);
					}
				}
				DataTable selectedTable = noty.getDataTable("EQM_QN_Item_Task");
				// 未勾选任何行时取当前行
				if (selectedDetailTask.size() == 0) {
					// The grid position is used directly as an index into resultList, so the table
					// rows must be in the same order as the fetched list. A negative position
					// means there is no current row, and the selection stays empty.
					int currentRow = selectedTable.getPos();
					if (currentRow >= 0) {
						selectedDetailTask.add((EQM_QN_Item_Task) resultList.get(currentRow));
					}
				}
				for (EQM_QN_Item_Task u : selectedDetailTask) {
					resolve(noty, selectedTable, sf, objectType, status, activity, u.getOID(), u.get_RowIndex());
				}
				// The selection is empty here only when nothing was ticked and no row is current.
				// In that case ICL_H159 is raised and the header status is not recomputed.
				if (selectedDetailTask.size() == 0) {
					MessageFacade.throwException("ICL_H159");
					return;
				}
				NotificationTaskStatusUtils.updateHeadStatus(noty);
			} else {
				objectType = "QA1";
				resultList = noty.eqm_qN_Tasks();
				if (resultList.size() == 0) {
					return;
				}
				List<EQM_QN_Task> selectedDetailTask = new ArrayList<>();
				for (EQM_QN_Task genDetailTask : (List<EQM_QN_Task>) resultList) {
					if (genDetailTask.getSelectField() == 1 && genDetailTask.getOID() > 0) {
						selectedDetailTask.add(genDetailTask);
					}
				}
				DataTable selectedTable = noty.getDataTable("EQM_QN_Task");
				// 未勾选任何行时取当前行
				if (selectedDetailTask.size() == 0) {
					int currentRow = selectedTable.getPos();
					if (currentRow >= 0) {
						selectedDetailTask.add((EQM_QN_Task) resultList.get(currentRow));
					}
				}
				for (EQM_QN_Task u : selectedDetailTask) {
					resolve(noty, selectedTable, sf, objectType, status, activity, u.getOID(), u.get_RowIndex());
				}
				if (selectedDetailTask.size() == 0) {
					MessageFacade.throwException("ICL_H159");
					return;
				}
				NotificationTaskStatusUtils.updateHeadStatus(noty);
			}
		}

		default void resolve(PM_Notification noty, DataTable selectedTable, StatusFormula sf, String objectType,
				String status, String activity, Long soid, int currentRow) throws Throwable {
			// For each row, beforeExec runs first. Then exactly one of onStatusExist or
			// onStatusNotExist runs, depending on whether the row already holds the requested
			// status. afterExec runs next, and finally the row's table is flagged dirty on the
			// document.
			beforeExec(noty, selectedTable, sf, objectType, status, activity, soid, currentRow);
			if (sf.hasSystemStatus(objectType, status, soid)) {
				onStatusExist(noty, selectedTable, sf, objectType, status, activity, soid, currentRow);
			} else {
				onStatusNotExist(noty, selectedTable, sf, objectType, status, activity, soid, currentRow);
			}
			afterExec(noty, selectedTable, sf, objectType, status, activity, soid, currentRow);
			noty.document.addDirtyTableFlag(selectedTable.getKey());
		}

		/**
		 * The default does nothing, so requesting a status the row already holds has no effect
		 * unless this hook is overridden.
		 */
		default void onStatusExist(PM_Notification noty, DataTable selectedTable, StatusFormula sf, String objectType,
				String status, String activity, Long soid, int currentRow) {

		}

		default void onStatusNotExist(PM_Notification noty, DataTable selectedTable, StatusFormula sf, String objectType,
				String status, String activity, Long soid, int currentRow) throws Throwable {
			sf.execActivity(activity, objectType, soid);
		}

		default void beforeExec(PM_Notification noty, DataTable selectedTable, StatusFormula sf, String objectType,
				String status, String activity, Long soid, int currentRow) throws Throwable {

		}

		default void afterExec(PM_Notification noty, DataTable selectedTable, StatusFormula sf, String objectType,
				String status, String activity, Long soid, int currentRow) throws Throwable {

		}
	}

	/**
	 * Derives the header status of object type QMI from all tasks. With no tasks of either kind,
	 * both I0158 and I0159 are removed. If every QA1 task and every QA2 item task holds I0156,
	 * I0158 is removed and I0159 is added; otherwise the reverse happens. For example, two tasks
	 * both holding I0156 and no item tasks give I0159, because an empty list leaves its flag true.
	 * The status text is refreshed in every case.
	 */
	public static void updateHeadStatus(PM_Notification noty) throws Throwable {
		boolean allItemTasksDone = true, allTasksDone = true;
		StatusFormula sf = new StatusFormula(noty.document.getContext());
		List<EQM_QN_Task> genTaskList = noty.eqm_qN_Tasks();
		List<EQM_QN_Item_Task> itemTaskList = noty.eqm_qN_Item_Tasks("SOID", noty.getOID());
		if (genTaskList.isEmpty() && itemTaskList.isEmpty()) {
			PPStatusFormulaUtils.deleteSystemStatusIfExist(sf, "QMI", "I0158");
			PPStatusFormulaUtils.deleteSystemStatusIfExist(sf, "QMI", "I0159");
		} else {
			for (EQM_QN_Task genTask : genTaskList) {
				if (!sf.hasSystemStatus("QA1", "I0156", genTask.getOID())) {
					allTasksDone = false;
					break;
				}
			}
			for (EQM_QN_Item_Task itemTask : itemTaskList) {
				if (!sf.hasSystemStatus("QA2", "I0156", itemTask.getOID())) {
					allItemTasksDone = false;
					break;
				}
			}
			if (allItemTasksDone && allTasksDone) {
				PPStatusFormulaUtils.deleteSystemStatusIfExist(sf, "QMI", "I0158");
				PPStatusFormulaUtils.addSystemStatusIfNotExsit(sf, "QMI", "I0159");
			} else {
				PPStatusFormulaUtils.addSystemStatusIfNotExsit(sf, "QMI", "I0158");
				PPStatusFormulaUtils.deleteSystemStatusIfExist(sf, "QMI", "I0159");
			}
		}
		noty.setSystemStatusText(sf.getSysStatusLineHead("QMI"));
	}

}
