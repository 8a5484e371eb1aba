/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaFont extends AbstractMetaObject {

	public static final String TAG_NAME = "Font";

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

	public Integer getSize() {
		return getInt("Size", 0);
	}

	public void setSize(Integer size) {
		setInt("Size", size);
	}

	public boolean isBold() {
		return getBoolean("Bold", false);
	}

	public void setBold(Boolean bold) {
		setBoolean("Bold", bold);
	}

	public boolean isItalic() {
		return getBoolean("Italic", false);
	}

	public void setItalic(Boolean italic) {
		setBoolean("Italic", italic);
	}

	/** 没有设过任何字体属性 */
	public boolean isDefault() {
		return !attIterator().hasNext();
	}
}
