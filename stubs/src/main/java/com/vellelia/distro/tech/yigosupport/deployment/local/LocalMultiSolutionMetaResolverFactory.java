/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.yigosupport.deployment.local;

import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;

/** the resolver factory of a solution in a folder of this machine (its profile's DIR; several separated by the path separator) */
public class LocalMultiSolutionMetaResolverFactory extends DefaultMetaResolverFactory {

	public LocalMultiSolutionMetaResolverFactory(String dir) {
		super(dir);
	}

	public LocalMultiSolutionMetaResolverFactory(ResolverProfile profile) {
		super(profile.getPara("DIR") == null ? null : String.valueOf(profile.getPara("DIR")));
	}
}
