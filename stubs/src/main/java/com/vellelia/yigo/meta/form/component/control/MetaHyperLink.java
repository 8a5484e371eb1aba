/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

public class MetaHyperLink extends MetaComponent {

	public static final String TAG_NAME = "HyperLink";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 211;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaHyperLinkProperties();
	}

	@Override
	public MetaHyperLinkProperties getProperties() {
		return (MetaHyperLinkProperties) super.getProperties();
	}

	public void setProperties(MetaHyperLinkProperties properties) {
		setPropertiesObject(properties);
	}

	public MetaBaseScript getOnClick() {
		return getProperties().getOnClick();
	}
}
