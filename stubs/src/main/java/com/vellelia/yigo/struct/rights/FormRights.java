/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.rights;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights on a form: the operations, visible fields and enabled fields granted (or all of them).
 */
public class FormRights {
	private String formKey;
	private boolean allOptRights;
	private boolean allVisibleRights;
	private boolean allEnableRights;
	private final List<String> optRights = new ArrayList<String>();
	private final List<String> visibleRights = new ArrayList<String>();
	private final List<String> enableRights = new ArrayList<String>();

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void addOptRights(String key) {
		optRights.add(key);
	}

	public void addVisibleRights(String key) {
		visibleRights.add(key);
	}

	public void addEnableRights(String key) {
		enableRights.add(key);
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
