/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.bootsupport.starter.api.ctx;

import java.util.ArrayList;
import java.util.List;

/** what a configurer adds to the server's setup: solutions, each by name, resolver factory class and parameters */
public class ConfigerContext {
	private final List<Object[]> solutions = new ArrayList<Object[]>();

	public void addSolution(String name, Class<?> resolverFactoryClass, Object paras) {
		solutions.add(new Object[] { name, resolverFactoryClass, paras });
	}

	/** the solutions added: {name, resolver factory class, parameters} */
	public List<Object[]> getSolutions() {
		return solutions;
	}
}
