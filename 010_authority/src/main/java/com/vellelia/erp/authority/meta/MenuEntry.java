/*
 * Represents a menu entry with its form key and its entry path and path name. It lazily looks up
 * the entry's transaction code by the entry key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMeta;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 菜单条目
 *
 */
public class MenuEntry extends BaseMeta {
	
	private String formKey;
	
	private MenuEntryTCode menuEntryTCode;
	
	private String entryPath;
	
	private String entryPathName;
	
	public String getEntryPath() {
		return entryPath;
	}

	public void setEntryPath(String entryPath) {
		this.entryPath = entryPath;
	}
	
	public String getEntryPathName() {
		return entryPathName;
	}

	public void setEntryPathName(String entryPathName) {
		this.entryPathName = entryPathName;
	}
	
	public String getEntryPathNameNoProject() {
		// Drops everything up to and including the first "/": "Proj/Sales/Order" gives
		// "Sales/Order". With no slash, indexOf returns -1, so the whole string is returned.
		return entryPathName.substring(entryPathName.indexOf("/") + 1);
	}
	
	public MenuEntryTCode getEntryTCode(DefaultContext context) throws Throwable {
		// A blank key or a missing map entry leaves the field null, so the lookup is tried again
		// on each call.
		if (menuEntryTCode == null) {
			String key = this.getKey();
			if (!StringUtil.isBlankOrNull(key)) {
				menuEntryTCode = AuthorityCacheUtil.getMenuEntryTCodeMap(context).get(key);
			}
		}
		return menuEntryTCode;
	}

	public void setTCode(MenuEntryTCode menuEntryTCode) {
		this.menuEntryTCode = menuEntryTCode;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

}
