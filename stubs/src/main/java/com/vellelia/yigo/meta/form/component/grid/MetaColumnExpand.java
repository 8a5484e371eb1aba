/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 表格的扩展列：内容是扩展来源的公式。
 */
public class MetaColumnExpand extends AbstractMetaObject {

	public static final String TAG_NAME = "ColumnExpand";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setExpandDependency(String expandDependency) {
		setString("ExpandDependency", expandDependency);
	}

	public String getTableKey() {
		return getString("TableKey");
	}

	public void setTableKey(String tableKey) {
		setString("TableKey", tableKey);
	}

	public String getColumnKey() {
		return getString("ColumnKey");
	}

	public void setColumnKey(String columnKey) {
		setString("ColumnKey", columnKey);
	}

	public int getExpandType() {
		return getInt("ExpandType", 0);
	}

	public void setExpandType(Integer expandType) {
		setInt("ExpandType", expandType);
	}

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getElementText() {
		return content;
	}

	@Override
	public void setElementText(String text) {
		this.content = text;
	}
}
