/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 分割面板：Orientation为方向，SplitSizeCollection给出各部分大小。
 */
public class MetaSplitPanel extends MetaPanel {

	public static final String TAG_NAME = "SplitPanel";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 3;
	}

	public int getOrientation() {
		return getInt("Orientation", 0);
	}

	public void setOrientation(Integer orientation) {
		setInt("Orientation", orientation);
	}

	private MetaSplitSizeCollection splitSize;

	public MetaSplitSizeCollection getSplitSize() {
		return splitSize;
	}

	public void setSplitSize(MetaSplitSizeCollection splitSize) {
		this.splitSize = splitSize;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaSplitSizeCollection.TAG_NAME.equals(tagName)) {
			return splitSize = new MetaSplitSizeCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, splitSize);
		super.getChildMetaObjects(list);
	}
}
