package com.vellelia.erp.authority.base;

import java.util.Map;

/**
 * 基础元数据Map
 * 
 *
 */
public class BaseMetaMap<K,V extends BaseMeta> extends AbstractMap<K, V> {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds "key,name" pairs joined by ";", e.g. "1,A;2,B". The leading ";" is stripped. An empty
	 * map gives "".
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
