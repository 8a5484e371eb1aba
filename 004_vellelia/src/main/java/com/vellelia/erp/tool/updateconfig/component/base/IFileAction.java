package com.vellelia.erp.tool.updateconfig.component.base;

import java.nio.file.Path;

/**
 * 统一文件处理模板类
 *
 */
public interface IFileAction {

	/**
	 * 是否匹配处理该文件
	 * @param file
	 * @return
	 */
	public boolean matchFile(Path file);

	/**
	 * Folder counterpart of matchFile: decides whether this action handles the given directory.
	 */
	public boolean matchFold(Path dir);	

	/**
	 * 需要在子类实现的动作，具体业务逻辑入口
	 * @param file
	 * @throws Throwable 
	 */
	public void doAction(Path file) throws Throwable;

}
