/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.yigosupport.extension.intf;

import com.vellelia.distro.tech.yigosupport.extension.base.IExtServiceWrapper;

/** registers service wrapper classes under a service name prefix (found through java.util.ServiceLoader) */
public interface IExtServiceWrapperService {
	String getServicePrefix();

	Class<? extends IExtServiceWrapper>[] getWrappers();
}
