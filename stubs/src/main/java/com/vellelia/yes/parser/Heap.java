/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

import java.util.HashMap;
import java.util.Map;

/** the variables of an evaluation */
public class Heap {
	private final Map<String, Object> variables = new HashMap<String, Object>();

	public void addVariable(String name, Object value) {
		variables.put(name, value);
	}

	public boolean containVariable(String name) {
		return variables.containsKey(name);
	}

	public Object getVariable(String name) {
		return variables.get(name);
	}
}
