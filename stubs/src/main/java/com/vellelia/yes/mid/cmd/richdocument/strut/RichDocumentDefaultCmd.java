/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import java.util.HashMap;
import java.util.Map;

/** Data kept for the current thread while a request runs, by key. */
public class RichDocumentDefaultCmd {
	private static final ThreadLocal<Map<String, Object>> threadLocalData = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	public static Object getThreadLocalData(String key) {
		return threadLocalData.get().get(key);
	}

	public static void setThreadLocalData(String key, Object value) {
		threadLocalData.get().put(key, value);
	}

	public static void clearThreadLocalData() {
		threadLocalData.remove();
	}
}
