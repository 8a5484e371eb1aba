package com.vellelia.erp.intero.intf;

/**
 * 扩展点执行者
 */
public interface ExtensionPointExecutor<T> {
	
	/**
	 * 扩展点执行
	 * 
	 * @param point
	 *            扩展点对象
	 * @throws Throwable 
	 */
	void execute(T point) throws Throwable;

}
