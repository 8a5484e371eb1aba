/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

/**
 * 带Key的可组合对象（如操作与操作组）：getObjectType()为0时是单项，为1时是组。
 */
public abstract class KeyPairCompositeObject extends KeyPairMetaObject {

	public abstract int getObjectType();
}
