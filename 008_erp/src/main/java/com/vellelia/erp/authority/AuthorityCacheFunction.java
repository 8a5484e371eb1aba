/*
 * Exposes a clearCache action that, unless the admin-rights check flag is set, reloads all engine
 * caches.
 */
package com.vellelia.erp.authority;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.lang.reflect.Method;

public class AuthorityCacheFunction extends EntityContextAction {
	
	public AuthorityCacheFunction(RichDocumentContext context){
		super(context);
	}
	
	/**
	 * 清除（引擎）内存缓存
	  */
	public Boolean clearCache() throws Throwable {
		// When RichServiceFilterImpl.isCheckAdminRights() is true, it reports success without
		// refreshing anything.
		if (RichServiceFilterImpl.isCheckAdminRights()) return true;
		
		RichDocumentContext _context = getMidContext();
		// The class is loaded by name at run time and built through its no-arg constructor.
		// updateAllCache(DefaultContext) is invoked with the mid context, and its Boolean result
		// is returned as is.
		Class cachefunClass = Class.forName("com.vellelia.erp.authority.function.CacheFunction");
		Object cacheInstance = cachefunClass.newInstance();
		Method method = cachefunClass.getDeclaredMethod("updateAllCache", new Class[] {DefaultContext.class});
		return (Boolean) method.invoke(cacheInstance, new Object[] { _context });
	}
}
