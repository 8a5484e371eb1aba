/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.backgroundtask;

import java.util.Date;

import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;

/** background and scheduled tasks as the business code starts them (see ERPTaskExecutorService) */
public class ERPBackgroundUtils {

	/** a task of the method of the class; mode "immediately" (or none) runs it now, another mode only records it */
	public static void ExecuteBackgroundOrScheduleTask(RichDocumentContext context, String className,
			String methodName, String taskName, Object parameters, Long userID, String mode, Object executeTime,
			Object group, Object extra) throws Throwable {
		com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(context, className,
				methodName, taskName, parameters, userID, mode, executeTime, group, extra);
	}

	/** a task run now */
	public static void ExecuteBackgroundOrScheduleTask(RichDocumentContext context, String className,
			String methodName, String taskName, Object parameters, Long userID) throws Throwable {
		ExecuteBackgroundOrScheduleTask(context, className, methodName, taskName, parameters, userID, null, null,
				null, null);
	}

	/**
	 * a scheduled task of a formula parameter (its class is the one named); recorded under its background record
	 * (backgroundOID, which interrupt and BackgroundResult name), not run
	 */
	public static void ExecuteBackgroundOrScheduleTask(DefaultContext context, String mode, Long userID,
			Date executeTime, String className, Object parameters, String code, Long backgroundOID, int a, int b)
			throws Throwable {
		ERPTask task = backgroundOID == null ? ERPTaskExecutorService.newTask(className, code, code, parameters, userID)
				: new ERPTask(String.valueOf(backgroundOID), className, code, code, parameters, userID);
		ERPTaskExecutorService.getTaskMap().put(task.getOID(), task);
		task.setStatus("scheduled");
	}

	public static void SaveBackgroundRecord(RichDocumentContext context, String taskID, String formKey, Long oid,
			String title) throws Throwable {
		com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils.SaveBackgroundRecord(context, taskID, formKey, oid,
				title);
	}

	/** records the results the task gave */
	public static void BackgroundResult(RichDocumentContext context, Long backgroundOID, String results)
			throws Throwable {
		ERPTask task = ERPTaskExecutorService.getTaskMap().get(String.valueOf(backgroundOID));
		if (task != null) {
			task.setResult(results);
		}
	}
}
