/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

/**
 * Document helpers of the server. Default values come from the form's default-value formulas, which the host's
 * formula engine evaluates; that engine is not part of this stand-in, so the document is left as it is.
 */
public class RichDocumentUtil {
	public static void dealDefaultValue(RichDocumentContext context, RichDocument document, String tableKey,
			boolean isNew) throws Throwable {
	}
}
