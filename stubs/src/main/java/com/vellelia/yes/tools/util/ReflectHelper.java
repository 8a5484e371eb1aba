/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.util;

import com.vellelia.yigo.tools.ve.VE;

public class ReflectHelper {

	/** a new object of the class of that name (made with its constructor without arguments) */
	public static Object newInstance(VE ve, String className) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return Class.forName(className, true, loader == null ? ReflectHelper.class.getClassLoader() : loader)
				.getDeclaredConstructor().newInstance();
	}
}
