/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaService extends AbstractMetaObject {

	public static final String TAG_NAME = "Service";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getName() {
		return getString("Name");
	}

	public void setName(String name) {
		setString("Name", name);
	}

	public String getDescription() {
		return getString("Description");
	}

	public void setDescription(String description) {
		setString("Description", description);
	}

	public String getImpl() {
		return getString("Impl");
	}

	public void setImpl(String impl) {
		setString("Impl", impl);
	}
}
