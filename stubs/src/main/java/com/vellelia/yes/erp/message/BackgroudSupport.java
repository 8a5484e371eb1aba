/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.message;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** marks the work of the current thread as a background task of the context (no user waits for its messages) */
public class BackgroudSupport {
	private static final ThreadLocal<RichDocumentContext> CONTEXT = new ThreadLocal<RichDocumentContext>();

	public static void startContext(RichDocumentContext context) {
		CONTEXT.set(context);
	}

	public static RichDocumentContext getContext() {
		return CONTEXT.get();
	}
}
