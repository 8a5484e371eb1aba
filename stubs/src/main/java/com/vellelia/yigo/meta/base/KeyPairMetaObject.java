/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

/**
 * 带Key属性的元数据对象。
 */
public abstract class KeyPairMetaObject extends AbstractMetaObject {

	public String getKey() {
		return getString("Key");
	}

	public void setKey(String key) {
		setString("Key", key);
	}
}
