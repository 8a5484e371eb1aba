/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.yigosupport.deployment.resource;

import java.nio.file.Path;
import java.util.List;

import com.vellelia.yigo.meta.factory.DirMetaResolver;

/** the resolver of a project of a solution read from the class path (resources, not files of their own) */
public class ResourceMultiSolutionResolver extends DirMetaResolver {

	public ResourceMultiSolutionResolver(List<Path> bases) {
		super(bases);
	}
}
