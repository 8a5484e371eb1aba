/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

/**
 * 可组合的元数据对象（如菜单与菜单项）：getCompositeType()为1时是可以包含其它对象的组，为0时是单项。
 */
public abstract class AbstractCompositeObject extends KeyPairMetaObject {

	public abstract int getCompositeType();
}
