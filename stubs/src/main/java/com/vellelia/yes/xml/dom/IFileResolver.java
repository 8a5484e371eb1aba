/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml.dom;

import java.io.InputStream;

/**
 * 属性包文件的读写。
 */
public interface IFileResolver {

	public InputStream getInputStream(String filePath, int type) throws Throwable;

	public boolean write(String filePath, byte[] data, int type) throws Throwable;

	public boolean delete(String filePath, int type);

	public void setIgnoreException(boolean ignoreException);

	public String getModulePath(String path);

	public String getMapPath(String path);
}
