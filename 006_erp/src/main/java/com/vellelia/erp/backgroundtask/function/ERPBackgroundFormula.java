/*
 * Formula entry points for background and scheduled tasks, most of which hand their arguments and
 * this action's context to ERPBackgroundUtils or ERPTaskScheduledExecutorService. createScheduler
 * asks ERPQuartzManager for one scheduler per BK_TaskGroup row. stopThread stops threads of this
 * JVM whose names appear in BK_ScheduledTask rows meant for this host.
 */
package com.vellelia.erp.backgroundtask.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.backgroundtask.ERPQuartzManager;
import com.vellelia.yes.erp.backgroundtask.ERPTaskJob;
import com.vellelia.yes.erp.backgroundtask.ERPTaskScheduledExecutorService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.net.InetAddress;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ERPBackgroundFormula extends EntityContextAction {
	Logger logger = Logger.getLogger("com.vellelia.erp.backgroundtask.function.ERPBackgroundFormula");


	public ERPBackgroundFormula(RichDocumentContext paramRichDocumentContext) throws Throwable{
		
		super(paramRichDocumentContext);
	}
	
	
	public void BackgroundResult(Long backgroundOID,String results) throws Throwable {
		ERPBackgroundUtils.BackgroundResult(this._context, backgroundOID, results);
	}
	
	public void interrupt(Long backgroundOID,Long threadOID) throws Throwable {
		ERPTaskScheduledExecutorService.interrupt(this._context, backgroundOID, threadOID);
	}
	
	public void executeBackgroundOrScheduleTask(String formulaPara_Code,String replyParaKey,Date executeTime,String methodName, String className,Long backgroundOID) throws Throwable {
		// A blank class name makes the call do nothing, and a trailing "()" is cut off, so
		// "ReportJob()" becomes "ReportJob".
		if (StringUtil.isBlankOrNull(className))
			return;
		if (className.endsWith("()")) {
			className = className.substring(0, className.length() - 2);
		}
		// methodName is evaluated as a formula on the parent document; its result goes on together
		// with the parent context, the current user and the fixed arguments "during", 0 and 0.
		Object obj = this._context.getParentDocument().evaluate(methodName, "");
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context.getParentContext(), "during", this.getEnv().getUserID(), executeTime, className, obj, formulaPara_Code, backgroundOID, 0, 0);
	}
	

	
	public void createScheduler() throws Throwable {
		DataTable dt = ERPTaskScheduledExecutorService.Query(this._context, "select IPServerPort ,IPServerAddress,Code from BK_TaskGroup ");
		for (int i = 0; i < dt.size(); i++) {
			String port = dt.getString(i, "IPServerPort");
			String ipaddr = dt.getString(i, "IPServerAddress");
			// Each task group row passes its Code, port and address strings exactly as read.
			ERPQuartzManager.createScheduler(dt.getString(i, "Code"),port,ipaddr);
		}
	}
	
	
	public void stopThread() throws Throwable {
		DataTable dt = ERPTaskScheduledExecutorService.Query(this._context,
				"select ThreadStatus,TaskThread,TaskAddress,TaskName ,OID from BK_ScheduledTask ");
		for (int i = 0; i < dt.size(); i++) {
			Long OID = dt.getLong(i,"OID");
			int ThreadStatus = dt.getInt(i, "ThreadStatus");
			String TaskThread = dt.getString(i, "TaskThread");
			String TaskAddress = dt.getString(i, "TaskAddress");
			// This host's address is built from its IP, a colon and ERPTaskJob's port, then
			// compared case-insensitively with TaskAddress.
			String localAddress =InetAddress.getLocalHost().getHostAddress()+":"+ERPTaskJob.getPortIP();
			if (StringUtils.isNotEmpty(TaskThread) && Objects.nonNull(OID)) {
				// A fresh snapshot of all live threads is taken for each task row.
				List<Thread> threads = Thread.getAllStackTraces().keySet().stream().collect(Collectors.toList());
				for (Thread thread : threads) {
					// A thread is stopped when its name is a substring of TaskThread, the row's
					// ThreadStatus is -20 and the task belongs to this host; several threads can
					// match one row, and each match repeats the update.
					if (StringUtils.isNotEmpty(TaskThread) && TaskThread.contains(thread.getName()) &&
					    ThreadStatus== -20 && TaskAddress.equalsIgnoreCase(localAddress)
					   ) {
						// TaskThread is overwritten with two spaces before the thread is stopped.
						ERPTaskScheduledExecutorService.Update(this._context,
								"update BK_ScheduledTask set TaskThread=? where OID=?", new Object[]{"  ",OID});
						thread.stop();
					}
				}
			}
		}
	
	}

}
