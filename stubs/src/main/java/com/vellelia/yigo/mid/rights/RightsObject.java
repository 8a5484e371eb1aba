/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.rights;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights of the current user on a form: operations granted, fields not visible, fields not enabled (or all).
 */
public class RightsObject {
	private String formKey;
	private boolean allOptRights;
	private boolean allVisibleRights = true;
	private boolean allEnableRights = true;
	private final List<String> optRights = new ArrayList<String>();
	private final List<String> visibleRights = new ArrayList<String>();
	private final List<String> enableRights = new ArrayList<String>();

	public RightsObject(String formKey) {
		this.formKey = formKey;
	}

	public String getFormKey() {
		return formKey;
	}

	/** whether the host caches these rights: it has no cache of them here */
	public void setNeedCache(boolean needCache) {
	}

	public List<String> getOptRights() {
		return optRights;
	}

	public List<String> getVisibleRights() {
		return visibleRights;
	}

	public List<String> getEnableRights() {
		return enableRights;
	}

	public boolean isAllOptRights() {
		return allOptRights;
	}

	public void setAllOptRights(boolean allOptRights) {
		this.allOptRights = allOptRights;
	}

	public boolean isAllVisibleRights() {
		return allVisibleRights;
	}

	public void setAllVisibleRights(boolean allVisibleRights) {
		this.allVisibleRights = allVisibleRights;
	}

	public boolean isAllEnableRights() {
		return allEnableRights;
	}

	public void setAllEnableRights(boolean allEnableRights) {
		this.allEnableRights = allEnableRights;
	}
}
