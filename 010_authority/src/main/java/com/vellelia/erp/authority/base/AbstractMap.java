/*
 * Concurrent map sorted by key whose toString prints its contents as formatted JSON when the
 * authority config has debug on, and the skip-list map's usual text otherwise.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.cfg.AuthorityConfigManager;
import com.vellelia.erp.authority.util.AuthorityUtil;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * @desc : 抽象Map
 */
public class AbstractMap<K,V> extends ConcurrentSkipListMap<K, V> {
	private static final long serialVersionUID = 1L;

	public AbstractMap() {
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
