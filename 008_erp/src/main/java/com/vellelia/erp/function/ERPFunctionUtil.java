/*
 * Builds a registry from function name to its overloaded methods, using the two class groups that
 * RegisterFunction returns. Calls are resolved by name and argument count, or by the best match
 * score. init fills two local maps and assigns them to the static fields only at the end, so a
 * failed run leaves the previous registry in place. The lookup methods and invoke read whatever
 * maps were last assigned, so callers should run ensureInit before resolving any name.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ERP公式函数的登记：所有注册（IBusinessSetting）的公式类的public方法，
 * 以 类全名.方法名 为函数名，短名公式类（shortFunctionClsInit）的方法另以方法名为函数名。
 */
public class ERPFunctionUtil {
	// 类全名 -> 公式类，FormulaController 以反射读取此字段
	private static StringHashMap<ERPCustomClass> midCustomClasses = new StringHashMap<ERPCustomClass>();
	// 函数名（不区分大小写）-> 同名的方法（重载）
	private static StringHashMap<List<CustomMethod>> functions = new StringHashMap<List<CustomMethod>>();
	/**
	 * Set only after a complete init; if init throws, it stays false and the next ensureInit tries
	 * again.
	 */
	private static boolean inited = false;

	/**
	 * 重新读取所有注册的公式类
	 */
	public static synchronized void init() throws ClassNotFoundException {
		// Index 0 holds the classes registered under their full names, and index 1 holds the
		// short-name classes.
		Class<?>[][] classes = new RegisterFunction().init();
		StringHashMap<ERPCustomClass> customClasses = new StringHashMap<ERPCustomClass>();
		StringHashMap<List<CustomMethod>> functionMap = new StringHashMap<List<CustomMethod>>();
		for (int i = 0; i < classes.length; i++) {
			for (Class<?> cls : classes[i]) {
				// A class listed in both groups is wrapped once: if X was seen in group 0, group 1
				// reuses it, so "X.m" is not added a second time and only "m" is added.
				ERPCustomClass customClass = customClasses.get(cls.getName());
				if (customClass == null) {
					customClass = new ERPCustomClass(cls);
					customClasses.put(cls.getName(), customClass);
					for (CustomMethod method : customClass.getMethods()) {
						addFunction(functionMap, cls.getName() + "." + method.getMethodName(), method);
					}
				}
				// 第二组为短名公式类
				if (i == 1) {
					for (CustomMethod method : customClass.getMethods()) {
						addFunction(functionMap, method.getMethodName(), method);
					}
				}
			}
		}
		midCustomClasses = customClasses;
		functions = functionMap;
		inited = true;
	}

	/**
	 * 尚未读取时读取一次
	 */
	public static synchronized void ensureInit() throws ClassNotFoundException {
		if (!inited) {
			init();
		}
	}

	/**
	 * Appends rather than replaces, so overloads, and same-named methods of different short-name
	 * classes, share one list in registration order.
	 */
	private static void addFunction(Map<String, List<CustomMethod>> functionMap, String name, CustomMethod method) {
		List<CustomMethod> methods = functionMap.get(name);
		if (methods == null) {
			methods = new ArrayList<CustomMethod>();
			functionMap.put(name, methods);
		}
		methods.add(method);
	}

	/**
	 * 所有函数名（新的列表，调用者可以修改）
	 */
	public static List<String> getERPFunctionNames() {
		// Returns a copy of the keys; before any init the map is empty, so the list is empty.
		return new ArrayList<String>(functions.keySet());
	}

	/**
	 * 按函数名和参数个数找方法，没有时返回null
	 */
	public static Method getFunctionMethod(String name, int argCount) {
		// Returns the first method in registration order with this argument count; a later
		// overload with the same count is never returned here.
		List<CustomMethod> methods = functions.get(name);
		if (methods != null) {
			for (CustomMethod method : methods) {
				if (method.getArgCount() == argCount) {
					return method.getMethod();
				}
			}
		}
		return null;
	}

	/**
	 * 按函数名和参数找最匹配的方法，没有时返回null
	 */
	public static CustomMethod findMethod(String name, Object[] args) {
		List<CustomMethod> methods = functions.get(name);
		CustomMethod found = null;
		int best = -1;
		if (methods != null) {
			for (CustomMethod method : methods) {
				int score = method.match(args);
				// The strict comparison keeps the earlier method on a tie, and because best starts
				// at -1, a method scoring -1 or lower is never chosen.
				if (score > best) {
					best = score;
					found = method;
				}
			}
		}
		return found;
	}

	/**
	 * 以上下文调用函数名的公式函数
	 */
	public static Object invoke(RichDocumentContext context, String name, Object[] args) throws Throwable {
		// A null argument array is treated as zero arguments, so matching and the error message
		// both use a length of 0.
		Object[] arguments = args == null ? new Object[0] : args;
		CustomMethod method = findMethod(name, arguments);
		if (method == null) {
			throw new NoSuchMethodException("公式函数" + name + "未注册或没有" + arguments.length + "个参数的方法");
		}
		return method.invoke(context, arguments);
	}
}
