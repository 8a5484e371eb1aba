/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 控件的显示格式：颜色与字体。
 */
public class MetaFormat extends AbstractMetaObject {

	public static final String TAG_NAME = "Format";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getForeColor() {
		return getString("ForeColor", "");
	}

	public void setForeColor(String foreColor) {
		setString("ForeColor", foreColor);
	}

	public String getBackColor() {
		return getString("BackColor", "");
	}

	public void setBackColor(String backColor) {
		setString("BackColor", backColor);
	}

	public String getHighlightBackColor() {
		return getString("HighlightBackColor", "");
	}

	private MetaFont font;

	public MetaFont getFont() {
		return font;
	}

	public void setFont(MetaFont font) {
		this.font = font;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaFont.TAG_NAME.equals(tagName)) {
			return font = new MetaFont();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, font);
		super.getChildMetaObjects(list);
	}
}
