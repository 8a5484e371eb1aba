/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.env;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A solution of the server: the class of the resolver factory that reads its metadata (impl), its parameters (such as
 * DIR, the solution folder), whether it is the primary solution and whether it only holds differences to another.
 */
public class ResolverProfile {
	private String impl;
	private boolean primary;
	private boolean diff;
	private final Map<String, Object> paras = new LinkedHashMap<String, Object>();

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public boolean isDiff() {
		return diff;
	}

	public void setDiff(boolean diff) {
		this.diff = diff;
	}

	public void putPara(String key, Object value) {
		paras.put(key, value);
	}

	public Object getPara(String key) {
		return paras.get(key);
	}

	public Map<String, Object> getParas() {
		return paras;
	}
}
