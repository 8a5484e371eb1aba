/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * 解决方案里一个表单的登记：在哪个工程、哪个资源文件里，载入后的表单。
 */
public class MetaFormProfile extends KeyPairMetaObject {

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public int getFormType() {
		return getInt("FormType", 0);
	}

	public void setFormType(Integer formType) {
		setInt("FormType", formType);
	}

	public String getExtend() {
		return getString("Extend");
	}

	public void setExtend(String extend) {
		setString("Extend", extend);
	}

	public boolean getMergeToSource() {
		return getBoolean("MergeToSource", false);
	}

	public void setMergeToSource(Boolean mergeToSource) {
		setBoolean("MergeToSource", mergeToSource);
	}

	private MetaProject project;

	private String resource;

	private MetaForm form;

	@Override
	public String getTagName() {
		return "FormProfile";
	}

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

	public MetaForm getForm() {
		return form;
	}

	public void setForm(MetaForm form) {
		this.form = form;
	}

	@Override
	public MetaFormProfile clone() {
		return (MetaFormProfile) super.clone();
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		MetaFormProfile profile = (MetaFormProfile) copy;
		profile.project = project;
		profile.resource = resource;
		profile.form = form;
	}
}
