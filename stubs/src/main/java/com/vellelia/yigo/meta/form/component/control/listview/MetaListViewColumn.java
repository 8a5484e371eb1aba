/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

/**
 * 列表视图的列：ColumnType是列的控件类型（标签名或数字），DataColumnKey是取数的列。
 */
public class MetaListViewColumn extends KeyPairMetaObject {

	public static final String TAG_NAME = "ListViewColumn";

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

	public String getDataColumnKey() {
		return getString("DataColumnKey");
	}

	public String getTableKey() {
		return getString("TableKey");
	}

	public void setTableKey(String tableKey) {
		setString("TableKey", tableKey);
	}

	public boolean isSelect() {
		return getBoolean("IsSelect", false);
	}

	public void setSelect(Boolean isSelect) {
		setBoolean("IsSelect", isSelect);
	}

	private AbstractMetaObject properties;

	public int getColumnType() {
		return MetaComponentFactory.parseControlType(getString("ColumnType"));
	}

	public int getControlType() {
		return getColumnType();
	}

	public AbstractMetaObject getProperties() {
		if (properties == null) {
			properties = MetaComponentFactory.newProperties(getColumnType());
			if (properties != null) {
				properties.shareAttributes(this);
			}
		}
		return properties;
	}

	public DefSize getWidth() {
		String width = getString("Width");
		return width == null || width.isEmpty() ? null : DefSize.parse(width);
	}

	public void setWidth(DefSize width) {
		setString("Width", width == null ? null : width.toString());
	}
}
