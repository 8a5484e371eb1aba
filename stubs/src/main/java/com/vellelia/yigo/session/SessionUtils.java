/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.session;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;

/**
 * Runs work in a context of its own: committed when the work ends, rolled back when it fails, closed in any case.
 */
public class SessionUtils {
	/** The work done in the context. */
	public interface ContextProcess<T> {
		T process(DefaultContext context) throws Throwable;
	}

	/** clientID names the session to run for; null runs on the server's environment. */
	public static <T> T processWithContext(String clientID, ContextProcess<T> process) throws Throwable {
		DefaultContext context = ContextBuilder.create();
		try {
			T result = process.process(context);
			context.commit();
			return result;
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}
}
