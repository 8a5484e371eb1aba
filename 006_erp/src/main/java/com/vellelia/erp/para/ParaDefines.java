/*
 * Collects parameter definitions from annotated classes. find scans one class's static ParaDefine
 * fields and pairs each key with the class-level scope. Being a HashMap, a key put twice keeps
 * only the last pair.
 */
package com.vellelia.erp.para;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 参数定义集合：参数Key -> (适用范围, 参数定义)。instance 为注册后的全部参数定义（见 ParaRegister）。
 */
public class ParaDefines extends HashMap<String, Pair<ParaScopeDefine, ParaDefine>> {

	private static final long serialVersionUID = 1L;

	public static final ParaDefines instance = new ParaDefines();

	/**
	 * 读取参数定义类：每个带 ParaDefine 的静态常量，以常量的值为参数Key，与类上的 ParaScopeDefine 组成一项。
	 * 每次调用返回新的Map，调用者可以修改。
	 */
	public static Map<String, Pair<ParaScopeDefine, ParaDefine>> find(Class<?> paraDefineClass) {
		Map<String, Pair<ParaScopeDefine, ParaDefine>> map = new HashMap<String, Pair<ParaScopeDefine, ParaDefine>>();
		// scopeDefine is null when the class has no ParaScopeDefine; the pairs then carry a null
		// scope instead of failing.
		ParaScopeDefine scopeDefine = paraDefineClass.getAnnotation(ParaScopeDefine.class);
		for (Field field : paraDefineClass.getDeclaredFields()) {
			ParaDefine paraDefine = field.getAnnotation(ParaDefine.class);
			// Instance fields are skipped even when annotated, since field.get(null) can only read
			// a static field.
			if (paraDefine == null || !Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				// setAccessible lets private constants be read too.
				field.setAccessible(true);
				// The field's value, not its name, becomes the key; a non-String value throws
				// ClassCastException, and two fields with the same value leave only the one put
				// last.
				map.put((String) field.get(null), Pair.of(scopeDefine, paraDefine));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return map;
	}
}
