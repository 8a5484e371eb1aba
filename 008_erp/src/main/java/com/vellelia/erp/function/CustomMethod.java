/*
 * Wraps one reflected formula method: match scores how well formula arguments fit its parameters,
 * and invoke converts them and calls it. Both first run arrange, which folds trailing varargs into
 * one array, and both skip a leading context parameter, which invoke fills from the given context.
 * An instance method is called on a new object that ERPCustomClass.newInstance builds for each
 * invocation.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.math.BigDecimal;

/**
 * 公式类的一个public方法，即一个可以按名称调用的公式函数。
 * 第一个参数接收上下文（RichDocumentContext）的方法，调用时由上下文填入该参数，公式只传其余的参数。
 */
public class CustomMethod {
	private final ERPCustomClass customClass;
	private final Method method;
	private final boolean contextArgument;

	public CustomMethod(ERPCustomClass customClass, Method method) {
		this.customClass = customClass;
		this.method = method;
		Class<?>[] types = method.getParameterTypes();
		// A first parameter counts as the context slot when a RichDocumentContext can be passed to
		// it, a plain Object excepted, so (RichDocumentContext, Long) gives true and (Object,
		// Long) false.
		this.contextArgument = types.length > 0 && types[0] != Object.class && types[0].isAssignableFrom(RichDocumentContext.class);
	}

	public String getMethodName() {
		return method.getName();
	}

	public Method getMethod() {
		return method;
	}

	/**
	 * 公式中的参数个数（不含上下文参数）
	 */
	public int getArgCount() {
		return method.getParameterCount() - (contextArgument ? 1 : 0);
	}

	/**
	 * 参数与方法的匹配程度：-1 不能调用，数值越大越匹配（类型相同的参数越多）
	 */
	int match(Object[] args) {
		// Each null or already matching argument adds 2, a String, Number or Boolean for a
		// convertible type adds 1, anything else rejects the method; ("5", 3L) against (Long,
		// Long) scores 1 + 2 = 3.
		args = arrange(args);
		if (args.length != getArgCount()) {
			return -1;
		}
		Class<?>[] types = method.getParameterTypes();
		int offset = contextArgument ? 1 : 0;
		int score = 0;
		for (int i = 0; i < args.length; i++) {
			// Primitive parameter types are boxed first so that an Integer argument matches an int
			// parameter.
			Class<?> type = wrap(types[i + offset]);
			Object arg = args[i];
			if (arg == null || type.isInstance(arg)) {
				score += 2;
			} else if (isConvertible(type) && (arg instanceof String || arg instanceof Number || arg instanceof Boolean)) {
				score += 1;
			} else {
				return -1;
			}
		}
		return score;
	}

	/**
	 * 以上下文调用此公式函数：实例方法先以上下文构造公式类，参数转换为方法的参数类型。
	 */
	public Object invoke(RichDocumentContext context, Object[] args) throws Throwable {
		args = arrange(args);
		Class<?>[] types = method.getParameterTypes();
		int offset = contextArgument ? 1 : 0;
		Object[] values = new Object[types.length];
		if (contextArgument) {
			values[0] = context;
		}
		// When the context takes slot 0, formula argument i - 1 goes to parameter i.
		for (int i = offset; i < types.length; i++) {
			values[i] = convert(args[i - offset], types[i]);
		}
		// Static methods get a null target; otherwise a new formula object is built for this call.
		Object target = Modifier.isStatic(method.getModifiers()) ? null : customClass.newInstance(context);
		try {
			return method.invoke(target, values);
		} catch (InvocationTargetException e) {
			// Rethrows the method's own exception so callers do not see the reflection wrapper.
			throw e.getCause();
		}
	}

	/**
	 * 可变参数的方法：公式中末尾的参数装入数组，成为方法的最后一个参数
	 */
	private Object[] arrange(Object[] args) {
		int count = getArgCount();
		// Arguments stay as given for a non-varargs method, when too few fill the fixed
		// parameters, or when exactly count arguments end in an array or null that can serve as
		// the varargs array itself.
		if (!method.isVarArgs() || args.length < count - 1
				|| (args.length == count && (args[count - 1] == null || args[count - 1].getClass().isArray()))) {
			return args;
		}
		Class<?> componentType = method.getParameterTypes()[method.getParameterCount() - 1].getComponentType();
		// For (String, Long...) given ("a", 1, 2, 3), count is 2 and rest is a Long array of 4 - 2
		// + 1 = 3 elements, giving ("a", [1, 2, 3]).
		Object rest = Array.newInstance(componentType, args.length - count + 1);
		for (int i = count - 1; i < args.length; i++) {
			Array.set(rest, i - count + 1, convert(args[i], componentType));
		}
		// copyOf keeps the first count entries: the fixed arguments plus the slot the array then
		// fills.
		Object[] arranged = Arrays.copyOf(args, count);
		arranged[count - 1] = rest;
		return arranged;
	}

	private static boolean isConvertible(Class<?> type) {
		return type == Long.class || type == Integer.class || type == BigDecimal.class || type == String.class
				|| type == Boolean.class || type == Double.class;
	}

	private static Object convert(Object value, Class<?> type) {
		Class<?> wrapType = wrap(type);
		// A value is returned as it is when it is null for an object type, already of the type, or
		// of a type this class cannot convert; a null for a primitive goes on to the converter.
		if ((value == null && !type.isPrimitive()) || wrapType.isInstance(value) || !isConvertible(wrapType)) {
			return value;
		}
		if (wrapType == Long.class) {
			return TypeConvertor.toLong(value);
		} else if (wrapType == Integer.class) {
			return TypeConvertor.toInteger(value);
		} else if (wrapType == BigDecimal.class) {
			return TypeConvertor.toBigDecimal(value);
		} else if (wrapType == Boolean.class) {
			return TypeConvertor.toBoolean(value);
		} else if (wrapType == Double.class) {
			// A double is reached through a BigDecimal conversion followed by doubleValue.
			return TypeConvertor.toBigDecimal(value).doubleValue();
		}
		// String is the only convertible type left at this point.
		return TypeConvertor.toString(value);
	}

	/**
	 * Only long, int, boolean and double are boxed; other primitives such as short or char come
	 * back unchanged and so do not count as convertible.
	 */
	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == long.class) {
			return Long.class;
		} else if (type == int.class) {
			return Integer.class;
		} else if (type == boolean.class) {
			return Boolean.class;
		} else if (type == double.class) {
			return Double.class;
		}
		return type;
	}
}
