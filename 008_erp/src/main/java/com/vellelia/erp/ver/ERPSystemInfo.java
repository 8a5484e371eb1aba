/*
 * Reports the system version, build ID and revision from static fields that the static setters
 * fill, so every instance shares them.
 */
package com.vellelia.erp.ver;

import com.vellelia.yes.mid.cmd.IProjectSystemInfo;
import com.vellelia.yes.util.ERPDateUtil;

import org.apache.commons.lang3.StringUtils;

public class ERPSystemInfo implements IProjectSystemInfo {
	
	private static String revision;
	private static String version;
	private static String buildID;

	public static void setRevision(String revision_) {
		revision = revision_;
	}
	public static void setVersion(String version_) {
		version = version_;
	}
	
	public static void setBuildID(String buildID_) {
		buildID = buildID_;
	}

	public ERPSystemInfo() {

	}

	@Override
	public String getVersion() {
		// A blank or unset version falls back to the fixed text ERP.
		if(StringUtils.isNotBlank(version)) {
			return version;
		}
		return "ERP";
	}

	@Override
	public String getBuildID() {
		if(StringUtils.isNotBlank(buildID)) {
			return buildID;
		}
		// Without a build ID, the current time is formatted on each call, so the value changes
		// between calls.
		return ERPDateUtil.format(ERPDateUtil.getNowDate(), "yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public String getBuildRevision() {
		// Returned as stored, which is null if setRevision was never called.
		return revision;
	}

}
