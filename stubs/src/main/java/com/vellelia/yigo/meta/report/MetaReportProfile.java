/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.solution.MetaProject;

public class MetaReportProfile extends KeyPairMetaObject {

	public static final String TAG_NAME = "ReportProfile";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getFormKey() {
		return getString("FormKey");
	}

	public void setFormKey(String formKey) {
		setString("FormKey", formKey);
	}

	public String getGroup() {
		return getString("Group");
	}

	public void setGroup(String group) {
		setString("Group", group);
	}

	public boolean isDefault() {
		return getBoolean("Default", false);
	}

	public void setDefault(Boolean defaultValue) {
		setBoolean("Default", defaultValue);
	}

	private MetaProject project;

	private String resource;

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
