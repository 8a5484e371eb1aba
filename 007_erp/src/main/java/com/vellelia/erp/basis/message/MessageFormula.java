/*
 * Shows a message's long text in the MessageDetailShow document: showDetailText loads the Message
 * by code and passes its text through getPreviewText, which adds a localized message-number prefix
 * unless the text already has it.
 */
package com.vellelia.erp.basis.message;

import com.vellelia.erp.basis.help.HelpFormula;
import com.vellelia.erp.billentity.Message;
import com.vellelia.erp.billentity.MessageDetailShow;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.LocaleData;

public class MessageFormula extends EntityContextAction {

	public MessageFormula(RichDocumentContext context) {
		super(context);
	}

	public void showDetailText(String messageid) throws Throwable {
		// A null or empty id, or an unknown message code, leaves the detail untouched.
		if(messageid == null || messageid.length() == 0){
			return;
		}
		MessageDetailShow mds = MessageDetailShow.parseDocument(this.getDocument()); 
		Message msg = Message.loader(_context).Code(messageid).load();
		if(msg == null){
			return;
		}
		String longtext = msg.getMsgLongText();
		String previewText = getPreviewText(messageid, longtext);
		mds.setMessageDetail(previewText);
	}

	public String getPreviewText(String messageid, String longtext) throws Throwable {
		StringBuilder newLongText = new StringBuilder();
		HelpFormula hf = new HelpFormula(_context);
		hf.formatText(longtext, newLongText);
		String msgCode = new LocaleData(getEnv(),"消息号").toString();
		StringBuffer textstr = new StringBuffer();
		textstr.append("<p>").append(msgCode).append(":").append(messageid.toUpperCase());
		String tempstr = textstr.toString();
		// For id "ab01" the prefix is "<p>label:AB01"; text already starting with it is returned
		// unchanged so the prefix is never doubled, otherwise the HelpFormula-formatted text
		// follows and the paragraph is closed.
		if(!longtext.startsWith(tempstr)){
			textstr.append(newLongText.toString()).append("</p></br>");
			return textstr.toString();
		} else {
			return longtext;
		}		
	}
}
