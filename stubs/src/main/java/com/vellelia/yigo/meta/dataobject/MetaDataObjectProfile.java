/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * 解决方案里一个数据对象的登记：在哪个工程、哪个资源文件里，载入后的对象。
 */
public class MetaDataObjectProfile extends KeyPairMetaObject {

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

	public String getExtend() {
		return getString("Extend");
	}

	public void setExtend(String extend) {
		setString("Extend", extend);
	}

	public Integer getPrimaryType() {
		return getInt("PrimaryType", 0);
	}

	public void setPrimaryType(Integer primaryType) {
		setInt("PrimaryType", primaryType);
	}

	public Integer getSecondaryType() {
		return getInt("SecondaryType", 0);
	}

	public void setSecondaryType(Integer secondaryType) {
		setInt("SecondaryType", secondaryType);
	}

	private MetaProject project;

	private String resource;

	private MetaDataObject dataObject;

	@Override
	public String getTagName() {
		return "DataObjectProfile";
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

	public MetaDataObject getDataObject() {
		return dataObject;
	}

	public void setDataObject(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	@Override
	public MetaDataObjectProfile clone() {
		return (MetaDataObjectProfile) super.clone();
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		MetaDataObjectProfile profile = (MetaDataObjectProfile) copy;
		profile.project = project;
		profile.resource = resource;
		profile.dataObject = dataObject;
	}
}
