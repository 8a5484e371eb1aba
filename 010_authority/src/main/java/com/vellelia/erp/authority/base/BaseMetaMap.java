/*
 * Holds metadata objects by key, creating missing ones with newInstance, and can render the whole
 * set as text.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

/**
 * 基础元数据Map
 * 
 *
 */
public class BaseMetaMap<K,V extends BaseMeta> extends AbstractMap<K, V> {
	private static final long serialVersionUID = 1L;

	private String key; // 本组元数据的标识

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 取不到时用newInstance新建并放入，以后取得同一对象
	 */
	public V getByKey(DefaultContext context, K key) throws Throwable {
		V value = super.get(key);
		if (value == null) {
			value = this.newInstance(context);
			super.put(key, value);
		}
		return value;
	}

	public V putByKey(DefaultContext context, K key, V value) throws Throwable {
		return super.put(key, value);
	}

	/**
	 * 子类重载
	 */
	public V newInstance(DefaultContext context) throws Throwable {
		return null;
	}

	/**
	 * Joins entries as key,name pairs separated by ; in entry order. Example: A named X and B
	 * named Y give "A,X;B,Y". The leading ; is cut off, and an empty map gives an empty string.
	 */
	public String getDropString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<K, V> e: entrySet()) {
			K key = e.getKey();
			V meta = e.getValue();
			sb.append(";");
			sb.append(key);
			sb.append(",");
			sb.append(meta.getName());
		}
		String str = "";
		if (sb.length() > 0) {
			str = sb.substring(";".length());
		}
		return str;
	}
}
