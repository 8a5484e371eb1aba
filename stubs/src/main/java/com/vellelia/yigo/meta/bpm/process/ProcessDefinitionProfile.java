/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.solution.MetaProject;

public class ProcessDefinitionProfile extends KeyPairMetaObject {

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	private MetaProject project;

	private String resource;

	private MetaProcess process;

	@Override
	public String getTagName() {
		return "ProcessDefinitionProfile";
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

	public MetaProcess getProcess() {
		return process;
	}

	public void setProcess(MetaProcess process) {
		this.process = process;
	}
}
