/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.intf.IMetaProject;

/**
 * 解决方案里的一个工程（一个子目录），Project.xml可给出Key与Caption。
 */
public class MetaProject extends KeyPairMetaObject implements IMetaProject {

	public static final String TAG_NAME = "Project";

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

	private MetaSolution solution;

	private IMetaResolver resolver;

	private MetaCommonDef commonDef;

	public MetaSolution getSolution() {
		return solution;
	}

	public void setSolution(MetaSolution solution) {
		this.solution = solution;
	}

	public void setResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}

	public MetaCommonDef getCommonDef() {
		return commonDef;
	}

	public void setCommonDef(MetaCommonDef commonDef) {
		this.commonDef = commonDef;
	}

	@Override
	public String getPath(String resource) {
		return resolver == null ? null : resolver.getPath(resource);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		MetaProject project = (MetaProject) copy;
		project.solution = solution;
		project.resolver = resolver;
		project.commonDef = commonDef;
	}
}
