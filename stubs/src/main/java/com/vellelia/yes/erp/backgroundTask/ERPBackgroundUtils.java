/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.backgroundTask;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** background tasks as the business code starts them (see ERPTaskExecutorService) */
public class ERPBackgroundUtils {

	/** a task of the method of the class; mode "immediately" (or none) runs it now, another mode only records it */
	public static void ExecuteBackgroundOrScheduleTask(RichDocumentContext context, String className,
			String methodName, String taskName, Object parameters, Long userID, String mode, Object executeTime,
			Object group, Object extra) throws Throwable {
		ERPTask task = ERPTaskExecutorService.newTask(className, methodName, taskName, parameters, userID);
		if (mode == null || "immediately".equalsIgnoreCase(mode)) {
			ERPTaskExecutorService.run(context, task);
		} else {
			task.setStatus("scheduled");
		}
	}

	/** the bill that the task made, for the host's task monitor: none is kept here */
	public static void SaveBackgroundRecord(RichDocumentContext context, String taskID, String formKey, Long oid,
			String title) throws Throwable {
	}
}
