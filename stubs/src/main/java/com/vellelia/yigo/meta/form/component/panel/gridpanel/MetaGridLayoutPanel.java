/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import java.util.LinkedList;

/**
 * 网格布局面板：行定义、列定义，下级控件按X、Y放进格子。
 */
public class MetaGridLayoutPanel extends MetaPanel {

	public static final String TAG_NAME = "GridLayoutPanel";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 2;
	}

	public void setPadding(String padding) {
		setString("Padding", padding);
	}

	public void setTopPadding(String topPadding) {
		setString("TopPadding", topPadding);
	}

	public void setLeftPadding(String leftPadding) {
		setString("LeftPadding", leftPadding);
	}

	public void setRightPadding(String rightPadding) {
		setString("RightPadding", rightPadding);
	}

	public void setBottomPadding(String bottomPadding) {
		setString("BottomPadding", bottomPadding);
	}

	public void setOverflowX(Integer overflowX) {
		setInt("OverflowX", overflowX);
	}

	public void setOverflowY(Integer overflowY) {
		setInt("OverflowY", overflowY);
	}

	private MetaRowDefCollection rowDefCollection;

	private MetaColumnDefCollection columnDefCollection;

	public MetaRowDefCollection getMetaRowDefCollection() {
		return rowDefCollection;
	}

	public void setRowDefCollection(MetaRowDefCollection rowDefCollection) {
		this.rowDefCollection = rowDefCollection;
	}

	public MetaColumnDefCollection getMetaColumnDefCollection() {
		return columnDefCollection;
	}

	public void setColumnDefCollection(MetaColumnDefCollection columnDefCollection) {
		this.columnDefCollection = columnDefCollection;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaRowDefCollection.TAG_NAME.equals(tagName)) {
			return rowDefCollection = new MetaRowDefCollection();
		}
		if (MetaColumnDefCollection.TAG_NAME.equals(tagName)) {
			return columnDefCollection = new MetaColumnDefCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, rowDefCollection, columnDefCollection);
		super.getChildMetaObjects(list);
	}
}
