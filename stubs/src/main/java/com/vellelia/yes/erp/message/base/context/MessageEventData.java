/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.message.base.context;

/** what the client said of the event being handled: the form it came from */
public class MessageEventData {
	private String formId;

	public String getFormId() {
		return formId;
	}
}
