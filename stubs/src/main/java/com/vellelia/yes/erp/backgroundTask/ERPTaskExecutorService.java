/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.backgroundTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The background tasks of this process, by task OID. A task runs a public method of a class made with the context
 * (a constructor taking the RichDocumentContext, or none); the method takes the arguments and the task OID
 * (method(Object, String)), or the arguments, or nothing. Here a task runs at once, in the caller's context and
 * thread; a failure is logged and kept on the task.
 */
public class ERPTaskExecutorService {
	private static final Map<String, ERPTask> TASKS = new ConcurrentHashMap<String, ERPTask>();
	private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

	public static Map<String, ERPTask> getTaskMap() {
		return TASKS;
	}

	/** a new task, kept in the task map */
	public static ERPTask newTask(String className, String methodName, String taskName, Object parameters,
			Long userID) {
		ERPTask task = new ERPTask(String.valueOf(SEQUENCE.incrementAndGet()), className, methodName, taskName,
				parameters, userID);
		TASKS.put(task.getOID(), task);
		return task;
	}

	public static void AddBackgroundTask(RichDocumentContext context, String className, String methodName,
			String taskName, Object parameters, Long userID) throws Throwable {
		run(context, newTask(className, methodName, taskName, parameters, userID));
	}

	public static void AddBackgroundTask(DefaultContext context, String className, String methodName,
			String taskName, Object parameters, Long userID) throws Throwable {
		AddBackgroundTask(new RichDocumentContext(context), className, methodName, taskName, parameters, userID);
	}

	/** runs the task now in the context */
	public static void run(RichDocumentContext context, ERPTask task) {
		task.setStatus("running");
		try {
			Class<?> c = Class.forName(task.getClassName(), true, Thread.currentThread().getContextClassLoader());
			Object target = newTarget(c, context);
			task.setResult(invoke(c, target, task));
			task.setStatus("done");
		} catch (Throwable e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			task.setError(cause);
			task.setStatus("failed");
			LogSvr.getInstance().error("background task " + task.getTaskName() + " failed: " + cause, cause);
		}
	}

	private static Object newTarget(Class<?> c, RichDocumentContext context) throws Exception {
		for (Constructor<?> k : c.getConstructors()) {
			Class<?>[] p = k.getParameterTypes();
			if (p.length == 1 && p[0].isInstance(context)) {
				return k.newInstance(context);
			}
		}
		return c.getDeclaredConstructor().newInstance();
	}

	private static Object invoke(Class<?> c, Object target, ERPTask task) throws Exception {
		Method one = null, none = null;
		for (Method m : c.getMethods()) {
			if (!m.getName().equals(task.getMethodName())) {
				continue;
			}
			if (m.getParameterCount() == 2) {
				return m.invoke(target, task.getParameters(), task.getOID());
			}
			if (m.getParameterCount() == 1) {
				one = m;
			} else if (m.getParameterCount() == 0) {
				none = m;
			}
		}
		if (one != null) {
			return one.invoke(target, task.getParameters());
		}
		if (none != null) {
			return none.invoke(target);
		}
		throw new NoSuchMethodException(task.getClassName() + "." + task.getMethodName());
	}
}
