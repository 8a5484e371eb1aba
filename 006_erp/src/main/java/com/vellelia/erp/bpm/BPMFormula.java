/*
 * Workflow formula helpers bound to the rich document context given at construction. They look up
 * process task metadata for the current form, join comment text from every service-loaded
 * IApprovalComment provider, format durations for display, and check that a to-do selection names
 * a single instance.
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
	JSONObject res = new JSONObject();

	// 获取taskCode作用的表单key
	String FormKey = this.getDocument().getMetaForm().getKey();

	StringBuilder sb = new StringBuilder();
	// The name column falls back to Memo when the task name is null or empty.
	sb.append(
		"select task.oid, task.ProcessTask code, (case when length(task.name) = 0 or task.name is null then task.Memo else task.name end)name, s.code as `system`, task.ActionID as script, task.SenarioID, senario.ProcessFormKey ")
		.append("from BK_ProcessTask_H task ")
		.append("join BK_Senario_H senario on senario.oid = task.SenarioID ")
		.append(" left join BK_ApplicationSystem_H s on s.oid = task.ApplicationSystemID ")
		.append("where senario.ProcessFormKey = ? and task.code = ?");
	DataTable rs = this.getMidContext().getPrepareResultSet(sb.toString(), new Object[] { FormKey, taskCode });
	rs.beforeFirst();
	// Only the first matching row is read. With no match, the returned object is empty rather than
	// null.
	if (rs.next()) {
	    res.put("taskCode", rs.getObject("code"));
	    res.put("subSystem", rs.getObject("system"));
	    res.put("titleHtml", rs.getObject("name"));
	    res.put("script", rs.getObject("script"));
	}
	return res;
    }

    public String getApprovalComments() throws Throwable {
	String res = "";
	// Each provider's text is followed by ';' and the last ';' is cut off, so "a" and "b" give
	// "a;b". An empty text still adds a separator, so "" and "b" give ";b". With no providers the
	// result is empty.
	for (IApprovalComment approvalComment : (Iterable<IApprovalComment>) (Iterable) YigoServiceLoader.load(IApprovalComment.class)) {
	    res = res + approvalComment.getApprovalComments(this.getMidContext()) + ";";
	}
	if (res.length() > 0) {
	    res = res.substring(0, res.length() - 1);
	}
	return res;
    }
    
    /**
     * Units that come out zero are left out except seconds, so 86461 gives 1天 with 61 left, then 0
     * hours, 1分 and 1秒, that is 1天1分1秒. An input of 0 gives 0秒.
     */
    public String getBPMduration(int second) {
    	int wholeDay = second / 86400;
    	second = second % 86400;
    	int hour = second / 3600;
    	second = second % 3600; 
    	int minute = second / 60;
    	int seconds = second % 60;
    	
    	String bpmDuration = "";
    	if(wholeDay > 0) {
    		bpmDuration += wholeDay + "天";
    	}
    	if(hour > 0 ) {
    		bpmDuration += hour + "时";
    	}
    	if(minute > 0) {
    		bpmDuration += minute + "分";
    	}
    	bpmDuration += seconds + "秒";
    	
    	return bpmDuration;
    }
  
    public void getTodoListSelInstanceID(String InstanceID) throws Throwable{
    	String[] InstanceIDSplitList = InstanceID.split(",");

    	// "12" passes and "12,34" throws with message key BPMFORMULA000. An empty string splits
    	// into one element and so passes.
    	if (InstanceIDSplitList.length > 1 ) {
    		MessageFacade.throwException("BPMFORMULA000");
    	}
    	return;
    }
    
}
