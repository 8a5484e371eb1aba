/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaRowTree extends AbstractMetaObject {

	public static final String TAG_NAME = "RowTree";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getForeign() {
		return getString("Foreign");
	}

	public void setForeign(String foreign) {
		setString("Foreign", foreign);
	}

	public String getParent() {
		return getString("Parent");
	}

	public void setParent(String parent) {
		setString("Parent", parent);
	}

	public String getCellKey() {
		return getString("CellKey");
	}

	public void setCellKey(String cellKey) {
		setString("CellKey", cellKey);
	}

	public void setTreeType(Integer treeType) {
		setInt("TreeType", treeType);
	}

	public void setExpandLevel(Integer expandLevel) {
		setInt("ExpandLevel", expandLevel);
	}

	public boolean isExpand() {
		return getBoolean("Expand", false);
	}

	public void setExpand(Boolean expand) {
		setBoolean("Expand", expand);
	}
}
