/*
 * Gives data classes a toString that prints the object as formatted JSON when the authority config
 * has debug on, and the default Object text otherwise.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.cfg.AuthorityConfigManager;
import com.vellelia.erp.authority.util.AuthorityUtil;

/**
 * 数据抽象类，用于重写toString方法
 *
 */
public abstract class AbstractData {
	
	/**
	 * 调试模式下输出格式化JSON
	 */
	@Override
	public String toString(){
		if(AuthorityConfigManager.getAuthorityConfig().getDebug()){
			 return AuthorityUtil.toFormatJsonString(this);
		}else{
			return super.toString();
		}
	}
}
