/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.intf;

/**
 * 工程：Key与它目录下资源的路径。
 */
public interface IMetaProject {

	public String getKey();

	public String getPath(String resource);
}
