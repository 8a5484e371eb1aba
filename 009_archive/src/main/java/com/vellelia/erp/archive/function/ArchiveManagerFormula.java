/*
 * Schedules archive pre-processing, archive writing and archive deletion as background tasks, and
 * provides the entry methods those tasks run. Each *Background method runs against the open form:
 * it packs head fields, the condition filter and the whole document into a JSONObject, then hands
 * this class name, a method-name string and the JSON to ERPBackgroundUtils. The task later calls
 * the named method with that JSON and a task argument, and the method unpacks the fields and
 * delegates to ArchiveUtils. The JSON keys written here and the method-name strings must stay in
 * step with what the entry methods read and with their names.
 */
package com.vellelia.erp.archive.function;

import com.vellelia.erp.archive.util.ArchiveUtils;
import com.vellelia.erp.billentity.EDA_ArchiveObject;
import com.vellelia.erp.billentity.EDA_ArchiveRecordHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class ArchiveManagerFormula extends EntityContextAction {

	public ArchiveManagerFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 归档预处理的后台任务入口
	 */
	public void preProcess(Object jsonObject,String task) throws Throwable {
		// Expects the JSON built by transToJSONObject.
		JSONObject json = (JSONObject)jsonObject;
		
		// Test counts as true only when its value converts to 1. The document JSON stored under
		// the "" key is passed on re-serialized as a string.
		ArchiveUtils.preProcess(getMidContext(), json.getString("CondFormKey"), json.getString("ArchiveFilter"),json.getLong("ArchiveObjectID"),
						TypeConvertor.toInteger(json.getInt("Test")) == 1,json.getJSONObject("").toString(),task);

	}
	
	public void process(Object jsonObject,String task) throws Throwable {
		JSONObject json = (JSONObject)jsonObject;
		
		// SessionCaption and IsDirectDelete are read here, and only processBackground adds them to
		// the payload. IsDirectDelete is true only when it equals 1.
		ArchiveUtils.archiveProcess(getMidContext(), json.getString("CondFormKey"), json.getString("ArchiveFilter"),json.getLong("ArchiveObjectID"),
						TypeConvertor.toInteger(json.getInt("Test")) == 1,
						json.getString("SessionCaption"),TypeConvertor.toInteger(json.getInt("IsDirectDelete")) == 1,json.getJSONObject("").toString(),task);
		 
	}

	
	public void deleteProcess(Object jsonObject,String task) throws Throwable {
		JSONObject json = (JSONObject)jsonObject;
		// The archive object ID is taken from the loaded record head, because the payload carries
		// only ArchiveRecordID.
		EDA_ArchiveRecordHead head = EDA_ArchiveRecordHead.load(getMidContext(), json.getLong("ArchiveRecordID"));
		
		ArchiveUtils.deleteProcess(getMidContext(),head.getArchiveObjectID(), json.getLong("ArchiveRecordID"),task);

	}
	

	public void preProcessBackground() throws Throwable {
		JSONObject json = transToJSONObject();
		
		// The task caption is message ARCHIVEMANAGERFORMULA000 filled with the archive object's
		// code. The string "preProcess" must match the entry method's name.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, ArchiveManagerFormula.class.getName(), "preProcess", MessageFacade.getMsgContent("ARCHIVEMANAGERFORMULA000",EDA_ArchiveObject.load(getMidContext(), TypeConvertor.toLong(getDocument().getHeadFieldValue("ArchiveObjectID"))).getCode()),
				json, null);
		
	    getDocument().setMessage(ERPStringUtil.formatMessage(getEnv(), "归档预处理后台任务已转至后台执行！"));
	}
	
	public void processBackground() throws Throwable {
		JSONObject json = transToJSONObject();
		
		// These two extra head fields are what let process read them.
		json.put("SessionCaption", getDocument().getHeadFieldValue("SessionCaption"));
		json.put("IsDirectDelete", getDocument().getHeadFieldValue("IsDirectDelete"));
		
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, ArchiveManagerFormula.class.getName(), "process", MessageFacade.getMsgContent("ARCHIVEMANAGERFORMULA001",EDA_ArchiveObject.load(getMidContext(), TypeConvertor.toLong(getDocument().getHeadFieldValue("ArchiveObjectID"))).getCode()),
				json, null);
		 
	    getDocument().setMessage(ERPStringUtil.formatMessage(getEnv(), "归档写入后台任务已转至后台执行！"));
		    
	}
	
	/**
	 * archiveObjectID is used only to build the task caption; it is not placed in the payload.
	 */
	public void deleteProcessBackground(Long archiveObjectID,Long archiveRecordObjectID) throws Throwable {
		JSONObject json = new JSONObject();
		json.put("ArchiveRecordID", archiveRecordObjectID);
		
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, ArchiveManagerFormula.class.getName(), "deleteProcess", MessageFacade.getMsgContent("ARCHIVEMANAGERFORMULA002",EDA_ArchiveObject.load(getMidContext(), archiveObjectID).getCode()),
				json, null);
		
	    getDocument().setMessage(ERPStringUtil.formatMessage(getEnv(), "归档删除后台任务已转至后台执行！"));

	}
	 /**
	  * Builds the payload that preProcess and process share.
	  */
	 private JSONObject transToJSONObject() throws Throwable{
		// The form's condition filter is converted to a plain string so it can travel inside the
		// JSON.
		SqlString archiveFilter = new DocumentFunction(this.getMidContext()).getConditionFilter("");
		
		JSONObject json = new JSONObject();
		json.put("ArchiveFilter", SqlStringUtil.SqlStringToString(archiveFilter));
		json.put("ArchiveObjectID", getDocument().getHeadFieldValue("ArchiveObjectID"));
		json.put("CondFormKey", getDocument().getMetaForm().getKey());
		json.put("Test", getDocument().getHeadFieldValue("Test"));
		JSONObject jsonObject = getDocument().toJSON();
		// The full document is stored under the empty key, and preProcess and process read it back
		// with getJSONObject("").
		json.put("", jsonObject); 
		
		return json;
	}
}
