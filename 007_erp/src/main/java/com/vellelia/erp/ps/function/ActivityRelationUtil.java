package com.vellelia.erp.ps.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;

import org.json.JSONObject;

public class ActivityRelationUtil extends EntityContextAction {

	public ActivityRelationUtil(RichDocumentContext context) {
		super(context);
	}

	// OID_ActivityDtl 活动表单据ID
	public void ShowActivityRelation(Long OID_ActivityDtl) throws Throwable{		
		// Opens a fresh PS_ActivityRelation document in a new form by queuing a NewFormShow UI
		// command on the current document; its header activity is the given one.
		RichDocument d = MidContextTool.newDocument(getMidContext(), "PS_ActivityRelation");
		d.setHeadFieldValue("ActivityID_Head", OID_ActivityDtl);
		JSONObject p = new JSONObject();
		// 子活动其他表单
		p.put("formKey", "PS_ActivityRelation");
		p.put("doc", d.toJSON());
		//---------- 显示其他表单
		getDocument().appendUICommand(new UICommand("NewFormShow", p));
	}
}
