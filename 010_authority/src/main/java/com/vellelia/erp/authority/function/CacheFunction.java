/*
 * Static entry points that refresh the authority, common and structured caches, each running
 * remove, then get, then the matching Initiator init with the caller's context. Each method
 * returns true once its steps finish, and any Throwable from the helpers goes to the caller.
 */
package com.vellelia.erp.authority.function;

import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.erp.authority.init.Initiator;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CacheFunction implements IStaticMethodByNameExtServiceWrapper{

	public static Boolean updateAuthorityCache(DefaultContext _defaultContext) throws Throwable {

		// The old cache is removed first, then fetched again with the result discarded, and only
		// then is Initiator run; the two methods below follow the same order.
		AuthorityCacheUtil.removeAuthorityCache();
		AuthorityCacheUtil.getAuthorityCache();
		
		Initiator.initAuthorityCache(_defaultContext);
		
		return true;
	}
	
	public static Boolean updateCommonCache(DefaultContext _defaultContext) throws Throwable {

		AuthorityCacheUtil.removeCommonCache();
		AuthorityCacheUtil.getCommonCache();
		
		Initiator.initCommonCache(_defaultContext);
		
		return true;
	}
	
	public static Boolean updateStructuredCache(DefaultContext _defaultContext) throws Throwable {

		StructuredCacheUtil.removeStructuredCache();
		StructuredCacheUtil.getStructuredCache();
		
		Initiator.initStructuredCache(_defaultContext);
		
		return true;
	}
	
	public static Boolean updateAllCache(DefaultContext _defaultContext) throws Throwable {
		
		// A Throwable from one update skips the ones after it, so earlier caches may already be
		// updated while later ones are not.
		updateAuthorityCache(_defaultContext);
		updateStructuredCache(_defaultContext);
		updateCommonCache(_defaultContext);
		
		return true;	
	}
	
}
