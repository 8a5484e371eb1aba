package com.vellelia.erp.tool.updateconfig.component.base;

import java.util.Map;

/**
 * 统一处理模板类
 *
 */
public interface IUserAction<T,D,P> {

	/**
	 * 是否匹配处理该对象
	 * @param p
	 * @return
	 */
	public boolean match(P p);

	/**
	 * 处理前的动作，可通过data传输配置信息
	 * @param d
	 */
	public void preAction(D d);

	/**
	 * 需要在子类实现的动作，具体业务逻辑处理
	 * @param tagName
	 * @param meta
	 * @param attrs
	 * @return
	 */
	public T doAction(String tagName, T meta, Map<String, Object> attrs);

	/**
	 * 处理后的动作，可通过data传输配置信息
	 * @param data
	 */
	public void postAction(Object data);
	
}
