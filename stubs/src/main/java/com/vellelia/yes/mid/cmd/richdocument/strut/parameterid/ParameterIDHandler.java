/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.parameterid;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;

/**
 * Applies the form's parameter IDs (organisation values the client passes to a dictionary form) to the
 * document. The client's parameters are not part of this stand-in: nothing changes.
 */
public class ParameterIDHandler {
	private RichDocument document;

	public ParameterIDHandler(RichDocument document) {
		this.document = document;
	}

	public void get() throws Throwable {
	}
}
