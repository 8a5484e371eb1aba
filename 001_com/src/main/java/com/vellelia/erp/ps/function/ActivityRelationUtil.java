/*
 * Helper actions for activity relations. ShowActivityRelation opens a new PS_ActivityRelation form
 * on the client for a given activity. It sends that form as a UI command attached to the current
 * document, rather than saving anything.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class ActivityRelationUtil extends EntityContextAction{

	public ActivityRelationUtil(RichDocumentContext _context) {
		super(_context);
	}
	
	public void setActivityRelationFields() throws Throwable{
		
		Long activityID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ActivityID_Head"));
		
	}
	
	
	/**
	 * Opens a new PS_ActivityRelation form on the client, with the activity as its header activity.
	 */
	public void ShowActivityRelation(Long activityID) throws Throwable {
		
		// Resolves the activity's Network field through the formula engine's GetDictValue. The
		// next line then uses that network to read its ProjectID in the same way.
		Long networkID = TypeConvertor.toLong(evalFormula(String.format("GetDictValue({%s},%s,{Network})", "PS_Activity", activityID), ""));
		
		Long projectID = TypeConvertor.toLong(evalFormula(String.format("GetDictValue({%s},%s,{ProjectID})", "PS_Network", networkID), ""));

		
		
		// The new document is built on the server only. It reaches the client as JSON under doc,
		// with formKey naming the form to open.
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "PS_ActivityRelation");
		doc.setHeadFieldValue("ActivityID_Head", activityID);
		JSONObject richJson = new JSONObject();
			richJson.put("formKey", "PS_ActivityRelation");
			richJson.put("doc", doc.toJSON());
		// Appending the command to the current document is what makes the client show the form
		// once this call returns.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", richJson));
		
		
		
	}
	
	
	public String DistinctRowCheck(String msg) throws Throwable{
		
		String[] str = StringUtil.split(msg, ":");
		
		
		return "";
	}
	
}
