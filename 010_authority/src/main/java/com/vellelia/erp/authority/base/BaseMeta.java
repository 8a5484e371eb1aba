/*
 * Base type for metadata objects that carry a key and a display name, and combines the two into
 * one label.
 */
package com.vellelia.erp.authority.base;

/**
 * 基础元数据，对应元数据中的对象（表单、字段、操作等）
 * 
 *
 */
public abstract class BaseMeta extends AbstractData {
	private String key; // 元数据标识
	private String name; // 元数据名称

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 显示名称，标识与名称以空格连接
	 * @return
	 */
	public String getDisplayName() {
		// String.valueOf turns a null key into "null"; for example, key "F01" and name "Order"
		// give "F01 Order".
		return new StringBuilder(String.valueOf(this.getKey())).append(" ").append(this.getName()).toString();
	}
}
