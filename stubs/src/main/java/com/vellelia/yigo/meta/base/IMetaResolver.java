/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

import java.io.InputStream;
import java.net.URI;
import java.util.List;

/**
 * 一个工程（或解决方案）目录下资源的读写；资源名是相对这个目录的路径。
 */
public interface IMetaResolver {

	/** 资源的完整路径 */
	public String getPath(String resource);

	/** 读资源，不存在时为null */
	public InputStream read(String resource, int type) throws Exception;

	public void write(String resource, byte[] data) throws Exception;

	/**
	 * 列出目录resource下的文件与子目录：文件只列扩展名为ext的（ext为空时全列），
	 * resources与names得到名字，isFolders得到是否目录。
	 */
	public void listResource(String resource, String ext, List<String> resources, List<String> names, List<Boolean> isFolders) throws Exception;

	public String getSeparator();

	public URI getURI(String resource, int type) throws Exception;
}
