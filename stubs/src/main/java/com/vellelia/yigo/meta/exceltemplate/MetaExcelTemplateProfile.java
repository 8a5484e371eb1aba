/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.solution.MetaProject;

public class MetaExcelTemplateProfile extends KeyPairMetaObject {

	public static final String TAG_NAME = "ExcelTemplateProfile";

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
