/*
 * Runs configurable extension hooks: a key is mapped to a fully qualified "class.method" name
 * stored in EGS_ExFunction, and that method is called by reflection. The two getExFunction
 * overloads differ in key, constructor and argument. One builds the instance from the mid context,
 * passes functionFullKey and returns the result; the other uses the value beans as the argument
 * and returns nothing. Names that are found are cached in one static map whose keys ignore case.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ExFunction;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ExFunction {
	public final static String AfterMakeBean = "AfterMakeBean";
	public final static String AfterMakeBeans = "AfterMakeBeans";
	/**
	 * Only configured names enter the cache, so a key with no configuration is queried again on
	 * every call.
	 */
	private static HashMapKeyIgnoreCase<String> functionNames = new HashMapKeyIgnoreCase<>();
	
	/**
	 * With ValueData the key is the value beans' key, "_" and functionFullKey; any other context
	 * uses functionFullKey alone. Returns null when no hook is configured, when the class cannot
	 * be loaded (logged), or when it lacks a public method taking one Object. A missing public
	 * RichDocumentContext constructor throws.
	 */
	public static Object getExFunction(EntityContextAction _context, String functionFullKey) throws Throwable {
		String key = "";
		if (_context instanceof ValueData) {
			ValueData valueData = (ValueData) _context;
			key = valueData.getValueBeans().getKey() + "_" + functionFullKey;
		} else {
			key = functionFullKey;
		}
		String functionName = getFunctionName(_context.getMidContext(), key);
		if (StringUtil.isBlankOrNull(functionName)) {
			return null;
		}
		
		// The name is split at its last dot, so "pkg.Hooks.run" gives class "pkg.Hooks" and method
		// "run". A name without a dot makes substring throw.
		String className = functionName.substring(0, functionName.lastIndexOf("."));
		String methodName = functionName.substring(functionName.lastIndexOf(".") + 1, functionName.length());
		Class<?> cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			LogSvr.getInstance().error("业务集成扩展",e);
			return null;
		}

		Method method = null;
		try {
			method = cls.getMethod(methodName, new Class<?>[] { Object.class });
		} catch (SecurityException e) {
			LogSvr.getInstance().error("业务集成扩展",e);
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}

		Constructor<?> constructor = cls.getConstructor(new Class<?>[] { RichDocumentContext.class });
		Object instance = constructor.newInstance(_context.getMidContext());
		// The hook receives functionFullKey, not the prefixed lookup key.
		return method.invoke(instance, new Object[] { functionFullKey });
	}
	
	/**
	 * The hook's name under the key, loaded once from EGS_ExFunction by the upper-cased key and
	 * kept; empty when none is configured.
	 */
	private static String getFunctionName(RichDocumentContext context, String key) throws Throwable {
		if(!functionNames.containsKey(key)){
			EGS_ExFunction function = EGS_ExFunction.loader(context).Code(key.toUpperCase()).load();
			if(function == null){
				return "";
			}
			functionNames.put(key, function.getName());
		}
		return functionNames.get(key);
	}
	
	/**
	 * The key is the value beans' key, "_" and functionFullKey; its name is loaded like the other
	 * overload's. The hook runs on an instance made with the no-argument constructor, and a
	 * missing class or method returns silently.
	 */
	public static void getExFunction(ValueBeans valueBeans, String functionFullKey) throws Throwable {
		String key = "";
		key = valueBeans.getKey() + "_" + functionFullKey;
		String functionName = getFunctionName(valueBeans.getMidContext(), key);
		if (StringUtil.isBlankOrNull(functionName)) {
			return;
		}
		
		String className = functionName.substring(0, functionName.lastIndexOf("."));
		String methodName = functionName.substring(functionName.lastIndexOf(".") + 1, functionName.length());
		Class<?> cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return;
		}

		Method method = null;
		try {
			method = cls.getMethod(methodName, new Class<?>[] { ValueBeans.class });
		} catch (SecurityException e) {
			return;
		} catch (NoSuchMethodException e) {
			return;
		}

		// The hook's return value is dropped, and exceptions from construction or the call
		// propagate.
		Object instance = cls.newInstance();
		method.invoke(instance, valueBeans);
	}
}
