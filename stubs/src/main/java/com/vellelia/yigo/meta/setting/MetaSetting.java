/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 解决方案的设置（Setting.xml）：Login、Entry两节，其余简单设置是Setting元素下的属性。
 */
public class MetaSetting extends AbstractMetaObject {

	public static final String TAG_NAME = "Setting";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaLogin login;

	private MetaEntrySetting entry;

	public MetaLogin getLogin() {
		return login;
	}

	public MetaEntrySetting getEntry() {
		return entry;
	}

	public String getSimpleSetting(String name) {
		return getAttribute(name);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaLogin.TAG_NAME.equals(tagName)) {
			return login = new MetaLogin();
		}
		if (MetaEntrySetting.TAG_NAME.equals(tagName)) {
			return entry = new MetaEntrySetting();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, login, entry);
		super.getChildMetaObjects(list);
	}
}
