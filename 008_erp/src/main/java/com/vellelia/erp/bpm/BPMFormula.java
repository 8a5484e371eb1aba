/*
 * Helper actions for a rich document context. getTaskInfo looks up a process task for the current
 * form by task code. getApprovalComments joins the comments from every loaded IApprovalComment
 * provider. getBPMduration formats a count of seconds as text. getTodoListSelInstanceID rejects a
 * comma-separated instance ID list that holds more than one ID.
 */
package com.vellelia.erp.bpm;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.IApprovalComment;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

public class BPMFormula extends EntityContextAction {
	
	public BPMFormula(RichDocumentContext context) {
		super(context);
	}

	public JSONObject getTaskInfo(String taskCode) throws Throwable {
		String docKey = this.getDocument().getMetaForm().getKey();
		// Matches tasks whose scenario's ProcessFormKey equals the current form key, and uses Memo
		// as the name when name is empty or null. Only the first row is read, so with no match an
		// empty JSON object is returned.
		String sql = "select task.oid, task.ProcessTask code, (case when length(task.name) = 0 or task.name is null then task.Memo else task.name end)name, s.code as `system`, task.ActionID as script, task.SenarioID, senario.ProcessFormKey from SP00_ProcessTask_H task join SP00_Senario_H senario on senario.oid = task.SenarioID  left join SP00_ApplicationSystem_H s on s.oid = task.ApplicationSystemID where senario.ProcessFormKey = ? and task.code = ?";
		DataTable dt = this.getMidContext().getPrepareResultSet(sql, docKey, taskCode);
		JSONObject jsonObj = new JSONObject();
		dt.beforeFirst();
		if (dt.next()) {
			jsonObj.put("taskCode", dt.getObject("code"));
			jsonObj.put("subSystem", dt.getObject("system"));
			jsonObj.put("titleHtml", dt.getObject("name"));
			jsonObj.put("script", dt.getObject("script"));
		}
		return jsonObj;
	}
	
	public String getApprovalComments() throws Throwable{
		
		String comments = "";

		Iterable<IApprovalComment> itrIApprovalComment = YigoServiceLoader.load(IApprovalComment.class);

		for(IApprovalComment iApprovalComment : itrIApprovalComment) {
	    	comments = comments + iApprovalComment.getApprovalComments(this.getMidContext()) + ";";
	    }
     
		// Drops the trailing separator, so providers returning "A" and "B" give "A;B;" and then
		// "A;B". With no providers the result stays "".
		if(comments.length()>0) {
			comments = comments.substring(0, comments.length()-1);
		}
		
		return comments;
	}
	
	
	/**
	 * Splits seconds into units. For 90061: 1 day (86400), remainder 3661 gives 1 hour, 61 gives 1
	 * minute and 1 second, so the result is "1天1时1分1秒". Zero days, hours or minutes are omitted,
	 * but seconds are always written, so 0 gives "0秒".
	 */
	public String getBPMduration(int a)
	{
		String m = "";	
		int duration = 0;
		int day = a / (24 * 3600); 
		duration = a % (24 * 3600);	
		int hour = duration / 3600;	
		duration %= 3600;	
		int minute = duration / 60; 
		duration %= 60;	
		int second = duration;
		
		if(day > 0)
		{	m = m + day + "天";	}
		if(hour >0)
		{	m = m + hour + "时";	}
		if(minute > 0)
		{	m = m + minute+"分";	}
		m = m + second + "秒";
		
		return m;
		
	}
	
	public void getTodoListSelInstanceID(String get_instanceid) throws Throwable
	{
		// String.split drops trailing empty parts, so "a," counts as one ID and passes, while
		// "a,b" yields two and throws.
		String[] mt = get_instanceid.split(",");
		int l = mt.length;
		if(l > 1)
		{
			MessageFacade.throwException("BPMFORMULA000");
		}
	}
}
