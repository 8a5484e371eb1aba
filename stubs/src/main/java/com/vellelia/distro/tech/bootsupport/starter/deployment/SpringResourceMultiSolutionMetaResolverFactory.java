/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.bootsupport.starter.deployment;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.distro.tech.yigosupport.deployment.resource.ResourceMultiSolutionResolver;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;

/** the resolver factory of a solution on the class path ("classpath:/folder") */
public class SpringResourceMultiSolutionMetaResolverFactory extends DefaultMetaResolverFactory {

	public SpringResourceMultiSolutionMetaResolverFactory(Map<String, String> paras) {
		super(toClasspath(paras.get("DIR")));
	}

	private static String toClasspath(String location) {
		if (location != null && location.startsWith(CLASSPATH_PREFIX + "/")) {
			return CLASSPATH_PREFIX + location.substring(CLASSPATH_PREFIX.length() + 1);
		}
		return location;
	}

	/** the parameters of a solution at the location */
	public static Map<String, String> buildParas(String location) {
		Map<String, String> paras = new LinkedHashMap<String, String>();
		paras.put("DIR", location);
		return paras;
	}

	@Override
	public IMetaResolver newMetaResolver(String projectKey) {
		List<Path> bases = new ArrayList<Path>();
		for (Path root : getRoots()) {
			bases.add(projectKey == null || projectKey.isEmpty() ? root : root.resolve(projectKey));
		}
		return new ResourceMultiSolutionResolver(bases);
	}
}
