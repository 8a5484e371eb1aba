/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;

/**
 * 把属性文本读成整数：可以直接写数字，也可以写names对这个数字给出的名字（不分大小写），
 * 如DataType.toString(int)给出的数据类型名。
 */
public class MetaValueParser {

	private static final int[][] RANGES = { { -1, 400 }, { 1000, 1100 }, { 10000, 10000 }, { 20000, 20000 } };

	private static final Map<IntFunction<String>, Map<String, Integer>> NAME_CACHE = new ConcurrentHashMap<IntFunction<String>, Map<String, Integer>>();

	public static Integer parseInt(String text, IntFunction<String> names) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		if (s.isEmpty()) {
			return null;
		}
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			// 不是数字，按名字找
		}
		if (names == null) {
			return null;
		}
		Map<String, Integer> byName = NAME_CACHE.get(names);
		if (byName == null) {
			byName = new ConcurrentHashMap<String, Integer>();
			for (int[] range : RANGES) {
				for (int i = range[0]; i <= range[1]; i++) {
					String name;
					try {
						name = names.apply(i);
					} catch (RuntimeException e) {
						continue;
					}
					if (name != null && !name.isEmpty()) {
						byName.putIfAbsent(name.toUpperCase(), i);
					}
				}
			}
			NAME_CACHE.put(names, byName);
		}
		return byName.get(s.toUpperCase());
	}
}
