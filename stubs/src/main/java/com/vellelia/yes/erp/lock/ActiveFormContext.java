/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.lock;

import java.util.Date;

/** who holds a business lock: the client (session) and the form the operator has open */
public class ActiveFormContext {
	private final Long clientID;
	private final String sessionID;
	private final String formKey;
	private final String activeViewerID;
	private final Long operatorID;
	private final String operatorMetaKey;
	private final String description;

	public ActiveFormContext(Long clientID, String sessionID, String formKey, String activeViewerID, Long operatorID,
			String operatorMetaKey, Date lockTime, String description) {
		this.clientID = clientID;
		this.sessionID = sessionID;
		this.formKey = formKey;
		this.activeViewerID = activeViewerID;
		this.operatorID = operatorID;
		this.operatorMetaKey = operatorMetaKey;
		this.description = description;
	}

	public Long getClientID() {
		return clientID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getFormKey() {
		return formKey;
	}

	public String getActiveViewerID() {
		return activeViewerID;
	}

	public Long getOperatorID() {
		return operatorID;
	}

	public String getOperatorMetaKey() {
		return operatorMetaKey;
	}

	public String getDescription() {
		return description;
	}
}
