/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import java.util.LinkedList;

/**
 * 表单或公共定义里的操作（工具栏按钮）。RefKey引用公共定义里的同名操作，载入表单时补上它的内容。
 */
public class MetaOperation extends KeyPairCompositeObject {

	public static final String TAG_NAME = "Operation";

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

	public String getRefKey() {
		return getString("RefKey");
	}

	public void setRefKey(String refKey) {
		setString("RefKey", refKey);
	}

	public String getVisibleDependency() {
		return getString("VisibleDependency");
	}

	public void setVisibleDependency(String visibleDependency) {
		setString("VisibleDependency", visibleDependency);
	}

	public String getEnableDependency() {
		return getString("EnableDependency");
	}

	public void setEnableDependency(String enableDependency) {
		setString("EnableDependency", enableDependency);
	}

	public String getActivity() {
		return getString("Activity");
	}

	public void setActivity(String activity) {
		setString("Activity", activity);
	}

	public String getTCode() {
		return getString("TCode");
	}

	public void setTCode(String tCode) {
		setString("TCode", tCode);
	}

	private MetaBaseScript action;

	private MetaBaseScript exceptionHandler;

	private boolean refKeyInited = false;

	@Override
	public int getObjectType() {
		return 0;
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public void setAction(MetaBaseScript action) {
		if (action != null) {
			action.setTagName("Action");
		}
		this.action = action;
	}

	public MetaBaseScript getExceptionHandler() {
		return exceptionHandler;
	}

	/** 是否已用RefKey引用的操作补上了内容 */
	public boolean isRefKeyInited() {
		return refKeyInited;
	}

	public void setRefKeyInited(boolean refKeyInited) {
		this.refKeyInited = refKeyInited;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if ("Action".equals(tagName)) {
			return action = new MetaBaseScript(tagName);
		}
		if ("ExceptionHandler".equals(tagName)) {
			return exceptionHandler = new MetaBaseScript(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, action, exceptionHandler);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaOperation) copy).refKeyInited = refKeyInited;
	}
}
