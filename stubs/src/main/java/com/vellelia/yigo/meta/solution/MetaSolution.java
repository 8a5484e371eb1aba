/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import java.util.LinkedList;

/**
 * 解决方案：Solution.xml给出Key、Caption、DataPath，可含LangConfig与Apps。
 */
public class MetaSolution extends KeyPairMetaObject {

	public static final String TAG_NAME = "Solution";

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

	public String getDataPath() {
		return getString("DataPath");
	}

	private MetaProjectCollection projectCollection = new MetaProjectCollection();

	private MetaLangConfig langConfig;

	private MetaApps apps;

	public MetaProjectCollection getProjectCollection() {
		return projectCollection;
	}

	public MetaLangConfig getLangConfig() {
		return langConfig;
	}

	public MetaApps getApps() {
		return apps;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaLangConfig.TAG_NAME.equals(tagName)) {
			return langConfig = new MetaLangConfig();
		}
		if (MetaApps.TAG_NAME.equals(tagName)) {
			return apps = new MetaApps();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, langConfig, apps);
		super.getChildMetaObjects(list);
	}
}
