/*
 * Collects formula classes from every IBusinessSetting found by YigoServiceLoader into two
 * ordered, duplicate-free groups. The result is the input that ERPFunctionUtil.init reads.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 汇总所有注册（IBusinessSetting，经 YigoServiceLoader 加载）的公式类。
 */
public class RegisterFunction {

	/**
	 * @return 两组类：[0] 为各注册 functionClsInit 的公式类，[1] 为 shortFunctionClsInit 的短名公式类；
	 *         同一个类只出现一次，按加载顺序
	 */
	public Class<?>[][] init() throws ClassNotFoundException {
		// Linked sets drop a class registered by more than one setting while keeping the order of
		// first appearance.
		Set<Class<?>> functionClasses = new LinkedHashSet<Class<?>>();
		Set<Class<?>> shortFunctionClasses = new LinkedHashSet<Class<?>>();
		for (IBusinessSetting businessSetting : YigoServiceLoader.load(IBusinessSetting.class)) {
			Class<?>[] classes = businessSetting.functionClsInit();
			// A setting may return null for either group, and that group is then skipped.
			if (classes != null) {
				functionClasses.addAll(Arrays.asList(classes));
			}
			classes = businessSetting.shortFunctionClsInit();
			if (classes != null) {
				shortFunctionClasses.addAll(Arrays.asList(classes));
			}
		}
		return new Class<?>[][] { functionClasses.toArray(new Class<?>[0]), shortFunctionClasses.toArray(new Class<?>[0]) };
	}
}
