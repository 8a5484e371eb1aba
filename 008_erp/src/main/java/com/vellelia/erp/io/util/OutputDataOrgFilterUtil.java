/*
 * Finds the filter implementation class for a variant key. It loads every registered filter once,
 * keeps only their classes, and asks a fresh instance of each whether it accepts the key.
 */
package com.vellelia.erp.io.util;

import com.vellelia.erp.io.IOutputDataOrgFilter;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class OutputDataOrgFilterUtil {

	/**
	 * Filled once during class initialisation, in service-loader order; that order decides which
	 * class wins when several accept a key.
	 */
	public static final List<Class<? extends IOutputDataOrgFilter>> implementationList = new ArrayList<Class<? extends IOutputDataOrgFilter>>();

	static {
		for (IOutputDataOrgFilter implementation : YigoServiceLoader.load(IOutputDataOrgFilter.class)) {
			Class<? extends IOutputDataOrgFilter> implementationClass = implementation.getClass();
			implementationList.add(implementationClass);
		}
	}

	public static Class<?> getDataOrgFilterClass(String variantKey) throws Throwable {
		try {
			for (Class<? extends IOutputDataOrgFilter> implementationClass : implementationList) {
				// Each call builds one new instance per class through its public no-argument
				// constructor. It returns the first class whose check accepts the key, or null if
				// none does.
				IOutputDataOrgFilter implementationClassObject = implementationClass.getConstructor().newInstance();
				if(implementationClassObject.check(variantKey)) {
					return implementationClass;
				}
			}
		} catch (InvocationTargetException e) {
			// Rethrows the exception a constructor threw, rather than the reflection wrapper
			// around it.
			throw e.getTargetException();
		}
		return null;
	}


}
