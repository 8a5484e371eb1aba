/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IMetaResolver;

/**
 * 一个解决方案的资源：解决方案目录，及其中各工程目录的资源读写。
 */
public interface IMetaResolverFactory {

	public String getSolutionPath();

	/** 工程projectKey目录的资源；projectKey为空时是解决方案目录本身 */
	public IMetaResolver newMetaResolver(String projectKey);
}
