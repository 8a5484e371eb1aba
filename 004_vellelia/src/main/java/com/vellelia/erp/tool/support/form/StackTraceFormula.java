/*
 * Captures JVM thread stacks into the ESU_StackTraceData head table and its ESU_StackTraceDtl
 * detail table, either at once or at a scheduled later time. genStackTraceData fills only the open
 * document with the current threads. addCompareTask records the set of live threads in the static
 * threadMap, empties both database tables and schedules genStackTraceResult for the chosen time.
 * When that task runs, it saves the then-current stacks of only those recorded threads that still
 * exist, and showCompareData later loads the saved rows back into the document. threadMap is
 * shared by every instance and is accessed under its own lock.
 */
package com.vellelia.erp.tool.support.form;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StackTraceFormula extends EntityContextAction {

	public StackTraceFormula(RichDocumentContext _context) {
		super(_context);
	}

	// Threads captured when a compare task is scheduled; only these are recorded when the task runs
	static Map<Thread,StackTraceElement[]> threadMap = new HashMap<Thread,StackTraceElement[]>();
	
	final String mainTableName = "ESU_StackTraceData";
	final String subTableName = "ESU_StackTraceDtl";
	
	/**
	 * Writes into the document only, not the database. Each thread gets a new OID, and its stack
	 * frames become detail rows linked by POID. Head rows are then sorted by thread id in
	 * ascending order.
	 */
	public void genStackTraceData() throws Throwable{
		RichDocument document = this.getMidContext().getRichDocument();
		DataTable stackTraceList = document.getDataTable(mainTableName);
		DataTable infoList = document.getDataTable(subTableName);
		
		stackTraceList.clear();
		infoList.clear();
		
		for( Map.Entry<Thread, StackTraceElement[]> entry :Thread.getAllStackTraces().entrySet()){
			stackTraceList.append();
			Long oid = this.getMidContext().applyNewOID();
			stackTraceList.setLong("OID", oid);
			
			Thread thread = entry.getKey();
			stackTraceList.setLong("StackTraceID", thread.getId());
			stackTraceList.setString("StackTraceName", thread.getName());
			stackTraceList.setString("StackTraceState", thread.getState().toString());
			stackTraceList.setInt("Priority", thread.getPriority());
			stackTraceList.setInt("IsDaemon", thread.isDaemon()?1:0);
			
			StackTraceElement[] stackTraceElements = entry.getValue();
			for(int i = 0; i < stackTraceElements.length;i++){
				StackTraceElement stackTraceElement = stackTraceElements[i];
				infoList.append();
				infoList.setLong("POID", oid);
				infoList.setString("Element", stackTraceElement.toString());
			}
		}
		stackTraceList.setSort("StackTraceID", true);
		stackTraceList.sort();
		document.addDirtyTableFlag(mainTableName);
		document.addDirtyTableFlag(subTableName);
	}
	
	/**
	 * A null time, or a time earlier than now, raises SU_STACKTRACEQUERY003. The scheduled-task
	 * lookup and the capture happen under the threadMap lock, so two calls cannot both pass the
	 * check and overwrite each other's thread set.
	 */
	public void addCompareTask(Date compareTime) throws Throwable{
		if(compareTime == null){
			MessageFacade.throwException("SU_STACKTRACEQUERY003");
		}
		Date date = ERPDateUtil.getNowTime();
		if(compareTime.before(date)){
			MessageFacade.throwException("SU_STACKTRACEQUERY003");
		}
		SqlString sql = new SqlString().append("select * from BK_ScheduledTask where TaskFormKey=").appendPara("SU_StackTraceQuery")
									   .append(" and ThreadStatus in(",SqlStringUtil.genMultiParameters("10,20"),") ");
		synchronized(threadMap){
			DataTable rst = getResultSet(sql);
			// A SU_StackTraceQuery task already in status 10 or 20 causes SU_STACKTRACEQUERY004 to
			// be raised instead of scheduling a second one.
			if(rst.size()>0){
				MessageFacade.throwException("SU_STACKTRACEQUERY004");
			}
			if(!threadMap.isEmpty()){
				threadMap.clear();
			}
			// Only the thread identities are used later. The stacks stored here are replaced by
			// the ones taken when the task runs.
			threadMap.putAll(Thread.getAllStackTraces());
			// Earlier saved results are removed before scheduling, so showCompareData shows only
			// the rows from this task.
			this.clearStackTraceData();
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, "during", this.getEnv().getUserID(), compareTime,
					"com.vellelia.erp.tool.support.form.StackTraceFormula.genStackTraceResult", null, MessageFacade.getMsgContent("SU_STACKTRACEQUERY001"), Long.valueOf(0), 0, 0);
		}
		_context.getDocumentRecordDirty().appendUICommand(new UICommand("Alert",MessageFacade.getMsgContent("SU_STACKTRACEQUERY002")));		
	}
	
	private void clearStackTraceData() throws Throwable{
		SqlString sql = new SqlString().append(" delete from ",mainTableName);
		executeSQL(sql);
		sql = new SqlString().append("  delete from ",subTableName);
		executeSQL(sql);
	}
	
	/**
	 * Invoked by name from the scheduled task. It returns without writing if threadMap is empty,
	 * for example when a previous run has already consumed it.
	 */
	public void genStackTraceResult(Object jsonObject,String taskID)throws Throwable{
		synchronized(threadMap){
			if(threadMap.isEmpty()){
				return;
			}
			String sql = "INSERT INTO ESU_StackTraceData(OID,StackTraceID,StackTraceName,StackTraceState,Priority,IsDaemon) VALUES (?,?,?,?,?,?)";
			String subSql = "INSERT INTO ESU_StackTraceDtl(OID,POID,Element) VALUES (?,?,?)";
		
			for( Map.Entry<Thread, StackTraceElement[]> entry :Thread.getAllStackTraces().entrySet()){
				// Threads that started after scheduling are skipped, and threads that ended since
				// then no longer appear in getAllStackTraces, so only threads alive at both times
				// are saved.
				if(threadMap.containsKey(entry.getKey())){
					Thread thread = entry.getKey();
					Long oid = _context.applyNewOID();
					Object[] obj= new Object[]{oid,thread.getId(),thread.getName(),thread.getState().toString(),thread.getPriority(),thread.isDaemon()?1:0};
					_context.getDBManager().execPrepareUpdate(sql, obj);
				
					StackTraceElement[] stackTraceElements = entry.getValue();
					for(int i = 0; i < stackTraceElements.length;i++){
						StackTraceElement stackTraceElement = stackTraceElements[i];
						Long subID = _context.applyNewOID();
						Object[] subObj= new Object[]{subID,oid,stackTraceElement.toString()};
						_context.getDBManager().execPrepareUpdate(subSql, subObj);
					}
				}
			}
			// Clearing the map makes a repeated run of the same task write nothing.
			threadMap.clear();
		}
	}
	
	public void showCompareData() throws Throwable{
		RichDocument document = this.getMidContext().getRichDocument();
		DataTable stackTraceList = document.getDataTable(mainTableName);
		DataTable infoList = document.getDataTable(subTableName);
		
		stackTraceList.clear();
		infoList.clear();
		
		SqlString sql = new SqlString().append("select * from ",mainTableName);
		DataTable dt = getResultSet(sql);
		
		// Detail rows are loaded only when at least one head row exists; otherwise both document
		// tables stay empty.
		if(dt.size()>0){
			for(int i=0;i<dt.size();i++){
				stackTraceList.append();
				stackTraceList.setLong("OID", dt.getLong(i,"OID"));
				stackTraceList.setLong("StackTraceID", dt.getLong(i,"StackTraceID"));
				stackTraceList.setString("StackTraceName", dt.getString(i,"StackTraceName"));
				stackTraceList.setString("StackTraceState", dt.getString(i,"StackTraceState"));
				stackTraceList.setInt("Priority", dt.getInt(i,"Priority"));
				stackTraceList.setInt("IsDaemon", dt.getInt(i,"IsDaemon"));
			}
			sql = new SqlString().append("select * from ",subTableName);
			DataTable subRst = getResultSet(sql);
			for(int i=0;i<subRst.size();i++){
				infoList.append();
				infoList.setLong("POID", subRst.getLong(i,"POID"));
				infoList.setString("Element", subRst.getString(i,"Element"));
			}
		}
		stackTraceList.setSort("StackTraceID", true);
		stackTraceList.sort();
		document.addDirtyTableFlag(mainTableName);
		document.addDirtyTableFlag(subTableName);
	}
	
}
