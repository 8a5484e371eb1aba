/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml.dom;

/**
 * 有Key的属性包对象，按Key比较。
 */
public interface IKeyPairObject extends Comparable<IKeyPairObject> {

	public String getKey();
}
