/*
 * Reflection helpers that load a class by name and then construct it or call its public methods.
 * They unwrap InvocationTargetException so callers see the exception the target threw.
 * Constructors and methods are found with getConstructor and getMethod, so only public ones whose
 * declared parameter types equal the given array are found.
 */
package com.vellelia.erp.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按类名反射创建对象、调用方法（类在运行时才确定，如配置的增强类、实体类）。被调方法抛出的异常原样抛出。
 */
public class RttiUtil {

	/**
	 * 用无参构造创建类的实例
	 */
	public static Object instance(String className, ClassLoader classLoader) throws Throwable {
		// Delegates with empty type and argument arrays, so the class needs a public no-argument
		// constructor.
		return instance(className, new Class<?>[0], new Object[0], classLoader);
	}

	/**
	 * 用给定参数类型的构造创建类的实例
	 */
	public static Object instance(String className, Class<?>[] parameterTypes, Object[] args, ClassLoader classLoader)
			throws Throwable {
		// The class is initialized as it is loaded (true), so its static initializers run before
		// the constructor is looked up.
		Class<?> cls = Class.forName(className, true, classLoader);
		Constructor<?> constructor = cls.getConstructor(parameterTypes);
		try {
			return constructor.newInstance(args);
		} catch (InvocationTargetException e) {
			// Errors in finding the class or constructor already propagate as they are; only
			// exceptions thrown inside the constructor arrive wrapped.
			throw e.getTargetException();
		}
	}

	/**
	 * 调用类的静态方法
	 */
	public static Object invoke(String className, String methodName, Class<?>[] parameterTypes, Object[] args)
			throws Throwable {
		// Uses the thread's context loader and falls back to this class's loader when the thread
		// has none.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (classLoader == null) {
			classLoader = RttiUtil.class.getClassLoader();
		}
		Class<?> cls = Class.forName(className, true, classLoader);
		Method method = cls.getMethod(methodName, parameterTypes);
		try {
			// The null target works only for static methods; an instance method found here throws
			// NullPointerException when invoked.
			return method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	/**
	 * 调用对象的方法
	 */
	public static Object invokeInstance(Object instance, String methodName, Class<?>[] parameterTypes, Object[] args)
			throws Throwable {
		// The lookup uses the runtime class, so a public method of a subclass is found even when
		// instance is typed as its parent.
		Method method = instance.getClass().getMethod(methodName, parameterTypes);
		try {
			return method.invoke(instance, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
}
