/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.yigosupport.extension.utils.yigo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;

/**
 * Sessions of logged-in clients and work in a context of one. The host (here: whoever starts the stand-in) registers
 * the sessions and says how a context of a client is opened.
 */
public class SessionUtils {
	/** work to do in a context */
	public interface ContextProcess {
		Object process(DefaultContext context) throws Throwable;
	}

	private static final Map<String, ISessionInfo> SESSIONS = new ConcurrentHashMap<String, ISessionInfo>();
	private static volatile Function<String, DefaultContext> contextOpener;

	public static void registerSession(String clientID, ISessionInfo session) {
		SESSIONS.put(clientID, session);
	}

	/** ends the session of the client (nothing for null or an unknown client) */
	public static void unregisterSession(String clientID) {
		if (clientID != null) {
			SESSIONS.remove(clientID);
		}
	}

	public static void setContextOpener(Function<String, DefaultContext> opener) {
		contextOpener = opener;
	}

	/** the session of the client, or null */
	public static ISessionInfo getLoginSession(String clientID) {
		return clientID == null ? null : SESSIONS.get(clientID);
	}

	/**
	 * runs the work in a new context of the client (null: a context of the system), commits it and closes it; on
	 * failure rolls back and throws the failure (unchecked)
	 */
	public static Object processWithContext(String clientID, ContextProcess work) {
		if (contextOpener == null) {
			throw new IllegalStateException("no context can be opened: no host has said how");
		}
		DefaultContext context = contextOpener.apply(clientID);
		try {
			Object result = work.process(context);
			context.commit();
			return result;
		} catch (Throwable e) {
			try {
				context.rollback();
			} catch (Throwable ignored) {
				// the failure of the work is the one to report
			}
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			try {
				context.close();
			} catch (Throwable ignored) {
				// closing does not change the result
			}
		}
	}
}
