/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import java.util.LinkedList;

/**
 * 表格列，可以有下级列（多层表头）与扩展列。
 */
public class MetaGridColumn extends KeyPairMetaObject {

	public static final String TAG_NAME = "GridColumn";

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

	public String getFormulaCaption() {
		return getString("FormulaCaption");
	}

	public void setFormulaCaption(String formulaCaption) {
		setString("FormulaCaption", formulaCaption);
	}

	public String getVisible() {
		return getString("Visible");
	}

	public void setVisible(String visible) {
		setString("Visible", visible);
	}

	public String getEnable() {
		return getString("Enable");
	}

	public void setEnable(String enable) {
		setString("Enable", enable);
	}

	public String getVisibleDependency() {
		return getString("VisibleDependency");
	}

	public void setVisibleDependency(String visibleDependency) {
		setString("VisibleDependency", visibleDependency);
	}

	public String getEnableDependency() {
		return getString("EnableDependency");
	}

	public void setEnableDependency(String enableDependency) {
		setString("EnableDependency", enableDependency);
	}

	public Integer getColumnType() {
		return getInt("ColumnType", 0);
	}

	public boolean getSortable() {
		return getBoolean("Sortable", false);
	}

	public void setSortable(Boolean sortable) {
		setBoolean("Sortable", sortable);
	}

	public void setAutoCaption(Boolean autoCaption) {
		setBoolean("AutoCaption", autoCaption);
	}

	public boolean isFrozen() {
		return getBoolean("Frozen", false);
	}

	public void setFrozen(Boolean frozen) {
		setBoolean("Frozen", frozen);
	}

	private MetaGridColumnCollection columnCollection;

	private MetaColumnExpand columnExpand;

	public DefSize getWidth() {
		String width = getString("Width");
		return width == null || width.isEmpty() ? null : DefSize.parse(width);
	}

	public void setWidth(DefSize width) {
		setString("Width", width == null ? null : width.toString());
	}

	public MetaGridColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaGridColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public boolean hasChildren() {
		return columnCollection != null && columnCollection.size() > 0;
	}

	public MetaColumnExpand getColumnExpand() {
		return columnExpand;
	}

	public void setMetaColumnExpand(MetaColumnExpand columnExpand) {
		this.columnExpand = columnExpand;
	}

	public boolean isColumnExpand() {
		return columnExpand != null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaGridColumnCollection.TAG_NAME.equals(tagName)) {
			return columnCollection = new MetaGridColumnCollection();
		}
		if (MetaColumnExpand.TAG_NAME.equals(tagName)) {
			return columnExpand = new MetaColumnExpand();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, columnExpand, columnCollection);
		super.getChildMetaObjects(list);
	}
}
