/*
 * Concurrent sorted set whose toString prints its elements as formatted JSON when the authority
 * config has debug on, and the skip-list set's usual text otherwise.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.cfg.AuthorityConfigManager;
import com.vellelia.erp.authority.util.AuthorityUtil;

import java.util.concurrent.ConcurrentSkipListSet;

/**
 * @desc : 抽象Set
 * 
 */
public class AbstractSet<K> extends ConcurrentSkipListSet<K> {
	private static final long serialVersionUID = 1L;

	public AbstractSet() {
	}
	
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
