/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

/**
 * 按标签名（以及所在元素的标签名）找元素读写动作。
 */
public interface IMetaActionMap {

	public IMetaAction<AbstractMetaObject> getAction(String tag);

	public IMetaAction<AbstractMetaObject> getAction(String specHostTag, String tag);
}
