/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml.dom;

/**
 * 有Key的属性包对象，按Key排序。
 */
public abstract class KeyPairObject extends XMLPropertyBagBaseObject implements IKeyPairObject {

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public int compareTo(IKeyPairObject other) {
		String key = getKey();
		String otherKey = other == null ? null : other.getKey();
		if (key == null) {
			return otherKey == null ? 0 : -1;
		}
		return otherKey == null ? 1 : key.compareTo(otherKey);
	}
}
