/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * The system columns of every table: identity (OID, SOID, POID) and version (VERID, DVERID).
 */
public class SystemField {
	public static final String OID_SYS_KEY = "OID";
	public static final String SOID_SYS_KEY = "SOID";
	public static final String POID_SYS_KEY = "POID";
	public static final String VERID_SYS_KEY = "VERID";
	public static final String DVERID_SYS_KEY = "DVERID";

	private static final String[] KEYS = { OID_SYS_KEY, SOID_SYS_KEY, POID_SYS_KEY, VERID_SYS_KEY, DVERID_SYS_KEY };

	public static boolean isSystemField(String key) {
		for (String k : KEYS) {
			if (k.equalsIgnoreCase(key)) {
				return true;
			}
		}
		return false;
	}
}
