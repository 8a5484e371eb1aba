/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.mid;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;

/**
 * The client command that calls an extended service of the server by its key. The host's service registry is
 * not part of this stand-in: the call has no result.
 */
public class InvokeExtServiceCmd {
	private String serviceKey;
	private boolean isSafe;
	private RichDocument document;
	private ArrayList<Object> paras;

	public InvokeExtServiceCmd(String serviceKey, boolean isSafe, RichDocument document, ArrayList<Object> paras) {
		this.serviceKey = serviceKey;
		this.isSafe = isSafe;
		this.document = document;
		this.paras = paras;
	}

	public Object doCmd(RichDocumentContext context) throws Throwable {
		return null;
	}
}
