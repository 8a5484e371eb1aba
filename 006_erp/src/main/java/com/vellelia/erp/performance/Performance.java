/*
 * Times named actions in a static concurrent map keyed by ids from an atomic counter, so ids stay
 * unique across threads. startAction records the start time, endActive stamps the end, and
 * printLog logs finished actions and removes them. An action stays in the map until it has been
 * both ended and printed.
 */
package com.vellelia.erp.performance;

import com.vellelia.yes.common.log.LogSvr;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 性能日志：startAction 开始计时一个动作并返回其编号，endActive 结束计时，printLog 把已结束动作的用时写入日志。
 */
public class Performance {

	private static final AtomicInteger nextID = new AtomicInteger(0);

	private static final Map<Integer, Action> actions = new ConcurrentHashMap<Integer, Action>();

	private static class Action {
		private final String name;
		private final long startTime;
		/**
		 * -1 marks an action not yet ended; printLog skips such actions.
		 */
		private long endTime = -1;

		private Action(String name) {
			this.name = name;
			this.startTime = System.currentTimeMillis();
		}
	}

	public static int startAction(Object... action) {
		int id = nextID.incrementAndGet();
		// The name is Arrays.toString of the arguments, so startAction("save", 42) is named [save,
		// 42].
		actions.put(id, new Action(Arrays.toString(action)));
		return id;
	}

	public static void endActive(int id) {
		// Unknown or already printed ids are ignored; ending an action twice keeps the later time.
		Action action = actions.get(id);
		if (action != null) {
			action.endTime = System.currentTimeMillis();
		}
	}

	public static void endActive(int id, Object... action) {
		endActive(id);
	}

	/** 写出一个已结束动作的用时 */
	public static void printLog(int id) {
		Action action = actions.get(id);
		// The entry is removed only after this check, so asking to print an unended action leaves
		// it for a later call.
		if (action != null && action.endTime >= 0) {
			actions.remove(id);
			LogSvr.getInstance().info("性能日志：" + action.name + " 用时 " + (action.endTime - action.startTime) + "ms");
		}
	}

	/** 写出所有已结束动作的用时 */
	public static void printLog() {
		// Iterating the key set of a ConcurrentHashMap tolerates the removals printLog(id) makes
		// during the loop.
		Iterator<Integer> ids = actions.keySet().iterator();
		while (ids.hasNext()) {
			printLog(ids.next());
		}
	}
}
