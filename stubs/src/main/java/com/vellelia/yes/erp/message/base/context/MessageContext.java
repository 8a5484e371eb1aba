/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.message.base.context;

/** the event data of the request on the current thread (set by whoever handles the request) */
public class MessageContext {
	private static final ThreadLocal<MessageEventData> DATA = ThreadLocal.withInitial(MessageEventData::new);

	public static MessageEventData getMessageEventData() {
		return DATA.get();
	}
}
