/*
 * Colon-separated form keys that getFormKeysByType leaves out of its results.
 */
package com.vellelia.erp.config;

public class ConfigConstant {
	public static final String modelFormKeys = "ReportModule:Cond_ReportModule";
}
