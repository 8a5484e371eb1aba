/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.entry;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import java.util.LinkedList;

/**
 * 菜单项：打开FormKey指定的表单。
 */
public class MetaEntryItem extends AbstractCompositeObject {

	public static final String TAG_NAME = "EntryItem";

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
		return getString("FormKey", "");
	}

	public void setFormKey(String formKey) {
		setString("FormKey", formKey);
	}

	public String getParameters() {
		return getString("Parameters", "");
	}

	public void setParameters(String parameters) {
		setString("Parameters", parameters);
	}

	public String getVisible() {
		return getString("Visible");
	}

	public void setVisible(String visible) {
		setString("Visible", visible);
	}

	public String getEnable() {
		return getString("Enable");
	}

	public void setEnable(String enable) {
		setString("Enable", enable);
	}

	public String getTCode() {
		return getString("TCode");
	}

	public void setTCode(String tCode) {
		setString("TCode", tCode);
	}

	public boolean isSingle() {
		return getBoolean("Single", false);
	}

	public String getType() {
		return getString("Type");
	}

	public void setType(String type) {
		setString("Type", type);
	}

	public String getTarget() {
		return getString("Target");
	}

	public String getIcon() {
		return getString("Icon");
	}

	public void setIcon(String icon) {
		setString("Icon", icon);
	}

	public String getShortKeys() {
		return getString("ShortKeys");
	}

	public String getRightsRelation() {
		return getString("RightsRelation");
	}

	private MetaBaseScript action;

	private MetaBaseScript onClick;

	private MetaServiceRightsCollection serviceRightsCollection;

	private String project;

	private String path;

	@Override
	public int getCompositeType() {
		return 0;
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public MetaServiceRightsCollection getServiceRightsCollection() {
		return serviceRightsCollection;
	}

	/** 所在工程的Key */
	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	/** 菜单路径（工程Key/上级菜单Key/.../本项Key） */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if ("Action".equals(tagName)) {
			return action = new MetaBaseScript(tagName);
		}
		if ("OnClick".equals(tagName)) {
			return onClick = new MetaBaseScript(tagName);
		}
		if (MetaServiceRightsCollection.TAG_NAME.equals(tagName)) {
			return serviceRightsCollection = new MetaServiceRightsCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, action, onClick, serviceRightsCollection);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaEntryItem) copy).project = project;
		((MetaEntryItem) copy).path = path;
	}
}
