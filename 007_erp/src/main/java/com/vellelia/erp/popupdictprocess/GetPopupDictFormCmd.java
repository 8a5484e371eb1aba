package com.vellelia.erp.popupdictprocess;

import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * The trace form of a dictionary item (PopupItemKey, PopupOID). The form the user sees is drawn by
 * the host's client, which this program does not have: the command names the dictionary and the
 * item the form shows.
 */
public class GetPopupDictFormCmd {
	private String popupItemKey;
	private String popupOID;
	private boolean initContainer;

	public void setPopupItemKey(String popupItemKey) {
		this.popupItemKey = popupItemKey;
	}

	public void setPopupOID(String popupOID) {
		this.popupOID = popupOID;
	}

	public void setInitContainer(boolean initContainer) {
		this.initContainer = initContainer;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject form = new JSONObject();
		form.put("key", popupItemKey + "_PopupDictProcess");
		form.put("PopupItemKey", popupItemKey);
		form.put("PopupOID", popupOID);
		form.put("InitContainer", initContainer);
		return form;
	}
}
