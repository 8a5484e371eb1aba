/*
 * Exposes the authority module's function wrappers to the extension service by answering two
 * calls: the service prefix and the wrapper classes to register under it.
 */
package com.vellelia.erp.authority.registry;

import com.vellelia.distro.tech.yigosupport.extension.base.IExtServiceWrapper;
import com.vellelia.distro.tech.yigosupport.extension.intf.IExtServiceWrapperService;
import com.vellelia.erp.authority.function.AuthorityFunction;
import com.vellelia.erp.authority.function.CacheFunction;
import com.vellelia.erp.authority.function.ReportFunction;
import com.vellelia.erp.authority.structured.function.StructuredFunction;
import com.vellelia.erp.authority.util.AuthorityConstant;

/**
 * Registers the authority, cache, structured and report function wrappers with the extension service,
 * under the upper-case authority service prefix.
 */
public class ExtServiceWrapperRegistryImpl implements IExtServiceWrapperService {

	@Override
	public String getServicePrefix() {
		return AuthorityConstant.SERVICE_PREFIX_UPPER;
	}

	@Override
	public Class<? extends IExtServiceWrapper>[] getWrappers() {
		// The array is raw because Java cannot create a generic array, so the element type is
		// checked only at the cast. Each entry must be a class that implements IExtServiceWrapper.
		return new Class[] { AuthorityFunction.class, CacheFunction.class , StructuredFunction.class, ReportFunction.class };
	}
}
