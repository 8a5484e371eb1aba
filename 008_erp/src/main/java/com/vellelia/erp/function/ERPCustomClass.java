/*
 * Reflects a formula class once, at construction, into a list of CustomMethod wrappers and builds
 * instances of it for instance-method calls. Each wrapper points back to this object, and
 * newInstance runs anew on every instance-method invocation.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个注册的公式类及其公式函数：类（及其父类）的public方法，Object 和 EntityContextAction 的方法除外。
 */
public class ERPCustomClass {
	private final Class<?> customClass;
	// FormulaController 以反射读取此字段
	private List<CustomMethod> methods = new ArrayList<CustomMethod>();

	public ERPCustomClass(Class<?> customClass) {
		this.customClass = customClass;
		for (Method method : customClass.getMethods()) {
			Class<?> declaringClass = method.getDeclaringClass();
			// Bridge and synthetic methods are dropped, as are methods declared by Object or by
			// EntityContextAction or its supertypes; overloads stay as separate entries.
			if (method.isBridge() || method.isSynthetic() || declaringClass == Object.class
					|| declaringClass.isAssignableFrom(EntityContextAction.class)) {
				continue;
			}
			methods.add(new CustomMethod(this, method));
		}
	}

	List<CustomMethod> getMethods() {
		return methods;
	}

	/**
	 * 以上下文构造公式类：构造函数参数为上下文（如 EntityContextAction 的子类），没有时用无参构造函数。
	 */
	Object newInstance(RichDocumentContext context) throws Throwable {
		Constructor<?> noArgConstructor = null;
		// The first public constructor taking a context wins, in the unspecified order
		// getConstructors gives; a no-argument constructor serves only as a fallback.
		for (Constructor<?> constructor : customClass.getConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			if (types.length == 1 && types[0] != Object.class && types[0].isAssignableFrom(RichDocumentContext.class)) {
				return constructor.newInstance(context);
			}
			if (types.length == 0) {
				noArgConstructor = constructor;
			}
		}
		if (noArgConstructor == null) {
			// A class with neither kind of public constructor fails here, at its first
			// instance-method call, not when it is registered.
			throw new NoSuchMethodException(customClass.getName() + "没有以上下文为参数的构造函数");
		}
		return noArgConstructor.newInstance();
	}
}
