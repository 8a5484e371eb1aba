/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaFont;
import java.util.LinkedList;

/**
 * 单元格格式：水平、垂直对齐（0左/上，1中，2右/下），边框，字体。
 */
public class MetaGridCellFormat extends AbstractMetaObject {

	public static final String TAG_NAME = "Format";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public Integer getHAlign() {
		return getInt("HAlign", 0);
	}

	public void setHAlign(Integer hAlign) {
		setInt("HAlign", hAlign);
	}

	public int getVAlign() {
		return getInt("VAlign", 1);
	}

	public void setVAlign(Integer vAlign) {
		setInt("VAlign", vAlign);
	}

	public boolean isTopBorder() {
		return getBoolean("TopBorder", false);
	}

	public void setTopBorder(Boolean topBorder) {
		setBoolean("TopBorder", topBorder);
	}

	public boolean isBottomBorder() {
		return getBoolean("BottomBorder", false);
	}

	public void setBottomBorder(Boolean bottomBorder) {
		setBoolean("BottomBorder", bottomBorder);
	}

	public boolean isLeftBorder() {
		return getBoolean("LeftBorder", false);
	}

	public void setLeftBorder(Boolean leftBorder) {
		setBoolean("LeftBorder", leftBorder);
	}

	public boolean isRightBorder() {
		return getBoolean("RightBorder", false);
	}

	public void setRightBorder(Boolean rightBorder) {
		setBoolean("RightBorder", rightBorder);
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
