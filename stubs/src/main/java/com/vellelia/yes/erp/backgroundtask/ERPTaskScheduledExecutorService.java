/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/** the records and the tables of scheduled tasks */
public class ERPTaskScheduledExecutorService {

	public static void SaveBackgroundRecord(RichDocumentContext context, String taskID, String formKey, Long oid,
			String title) throws Throwable {
		SaveBackgroundRecord(context, taskID, formKey, oid, title, false, null, null);
	}

	public static void SaveBackgroundRecord(RichDocumentContext context, String taskID, String formKey, Long oid,
			String title, boolean hasFile, String filePath) throws Throwable {
		SaveBackgroundRecord(context, taskID, formKey, oid, title, hasFile, filePath, null);
	}

	/**
	 * the record of the task in EGS_BackgroundResult: the bill that it made (its OID, and the context's document as
	 * JSON), the file that it wrote (filePath) and the file of its log (fileName)
	 */
	public static void SaveBackgroundRecord(RichDocumentContext context, String taskID, String formKey, Long oid,
			String title, boolean hasFile, String filePath, String fileName) throws Throwable {
		Update(context, "insert into EGS_BackgroundResult (OID, taskID, errorExcelPath, logPath, DocumentText) values (?, ?, ?, ?, ?)",
				new Object[] { oid, taskID, filePath, fileName, context.getRichDocument().toJSON().toString() });
	}

	/** the rows of the query */
	public static DataTable Query(RichDocumentContext context, String sql) throws Throwable {
		return context.getResultSet(new SqlString().append(sql));
	}

	/** runs the statement with the values for its ? marks */
	public static void Update(RichDocumentContext context, String sql, Object[] values) throws Throwable {
		context.executePrepareUpdate(sql, values);
	}

	/** marks the task interrupted (tasks run in their caller's thread here, so none runs on its own) */
	public static void interrupt(RichDocumentContext context, Long backgroundOID, Long threadOID) throws Throwable {
		ERPTask task = ERPTaskExecutorService.getTaskMap().get(String.valueOf(backgroundOID));
		if (task != null) {
			task.setStatus("interrupted");
		}
	}
}
