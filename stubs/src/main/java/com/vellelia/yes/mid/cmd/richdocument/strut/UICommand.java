/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

/** A command for the client, sent back with a document: its type, its parameter and further arguments. */
public class UICommand {
	private String type;
	private Object para;
	private Object[] args;

	public UICommand(String type, Object para, Object... args) {
		this.type = type;
		this.para = para;
		this.args = args;
	}

	public Object getPara() {
		return para;
	}
}
