/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.solution.MetaProject;

public class MetaDataMigrationProfile extends KeyPairMetaObject {

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	private MetaProject project;

	private String resource;

	private MetaDataMigration dataMigration;

	@Override
	public String getTagName() {
		return "DataMigrationProfile";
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

	public MetaDataMigration getDataMigration() {
		return dataMigration;
	}

	public void setDataMigration(MetaDataMigration dataMigration) {
		this.dataMigration = dataMigration;
	}
}
