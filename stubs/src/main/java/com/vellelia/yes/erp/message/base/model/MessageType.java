/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.message.base.model;

/** the type of a message, as the message metadata names it */
public class MessageType {
	private final String name;

	private MessageType(String name) {
		this.name = name;
	}

	public static MessageType valueOfString(String name) {
		return new MessageType(name);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
