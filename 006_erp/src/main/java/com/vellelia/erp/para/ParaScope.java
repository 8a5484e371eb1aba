/*
 * Each scope is bound to a fixed project key string at construction; there is one global scope and
 * eleven single-project scopes.
 */
package com.vellelia.erp.para;

/**
 * 参数的适用范围：全局，或者单个工程（以工程Key标识）。
 */
public enum ParaScope {
	global(""),
	single_Basis("basisconfig"),
	single_MM("mmconfig"),
	single_QM("qmconfig"),
	single_SD("sdconfig"),
	single_PP("ppconfig"),
	single_PM("pmconfig"),
	single_PS("psconfig"),
	single_FI("ficonfig"),
	single_CO("coconfig"),
	single_BC("bcconfig"),
	single_ARCHIVE("archiveconfig");

	private final String projectKey;

	private ParaScope(String projectKey) {
		this.projectKey = projectKey;
	}

	/**
	 * 工程Key，全局范围为空字符串
	 */
	public String getProjectKey() {
		return projectKey;
	}
}
