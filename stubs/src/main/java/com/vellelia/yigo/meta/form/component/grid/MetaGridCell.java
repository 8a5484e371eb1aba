/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import java.util.LinkedList;

/**
 * 表格行里的单元格。CellType是控件类型（写控件的标签名或数字），该类型特有的属性在同一元素上，由getProperties()读写。
 */
public class MetaGridCell extends KeyPairMetaObject {

	public static final String TAG_NAME = "GridCell";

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

	public String getEnable() {
		return getString("Enable");
	}

	public void setEnable(String enable) {
		setString("Enable", enable);
	}

	public String getEnableDependency() {
		return getString("EnableDependency");
	}

	public void setEnableDependency(String enableDependency) {
		setString("EnableDependency", enableDependency);
	}

	public String getBackColor() {
		return getString("BackColor", "");
	}

	public void setBackColor(String backColor) {
		setString("BackColor", backColor);
	}

	public String getForeColor() {
		return getString("ForeColor", "");
	}

	public void setForeColor(String foreColor) {
		setString("ForeColor", foreColor);
	}

	public boolean isMerged() {
		return getBoolean("IsMerged", false);
	}

	public void setIsMerged(Boolean isMerged) {
		setBoolean("IsMerged", isMerged);
	}

	public boolean isMergedHead() {
		return getBoolean("IsMergedHead", false);
	}

	public void setIsMergedHead(Boolean isMergedHead) {
		setBoolean("IsMergedHead", isMergedHead);
	}

	public boolean isMerge() {
		return getBoolean("Merge", false);
	}

	public void setMerge(Boolean merge) {
		setBoolean("Merge", merge);
	}

	public int getMergedRowSpan() {
		return getInt("MergedRowSpan", 1);
	}

	public void setMergedRowSpan(Integer mergedRowSpan) {
		setInt("MergedRowSpan", mergedRowSpan);
	}

	public int getMergedColumnSpan() {
		return getInt("MergedColumnSpan", 1);
	}

	public void setMergedColumnSpan(Integer mergedColumnSpan) {
		setInt("MergedColumnSpan", mergedColumnSpan);
	}

	public void setCellGroupType(Integer cellGroupType) {
		setInt("CellGroupType", cellGroupType);
	}

	public boolean isSelect() {
		return getBoolean("IsSelect", false);
	}

	public void setSelect(Boolean isSelect) {
		setBoolean("IsSelect", isSelect);
	}

	public boolean isAsQuery() {
		return getBoolean("AsQuery", false);
	}

	public boolean isCopyNew() {
		return getBoolean("CopyNew", true);
	}

	public void setCopyNew(Boolean copyNew) {
		setBoolean("CopyNew", copyNew);
	}

	public boolean isNewExtField() {
		return getBoolean("NewExtField", false);
	}

	public void setNewExtField(Boolean newExtField) {
		setBoolean("NewExtField", newExtField);
	}

	private MetaDataBinding dataBinding;

	private MetaGridCellFormat format;

	private MetaBaseScript dblClick;

	private AbstractMetaObject properties;

	private MetaGridRow row;

	public Integer getCellType() {
		return Integer.valueOf(MetaComponentFactory.parseControlType(getString("CellType")));
	}

	public void setCellType(Integer cellType) {
		setString("CellType", cellType == null ? null : MetaComponentFactory.toTagName(cellType.intValue()));
		properties = null;
	}

	/** 本单元格类型的属性对象，没有时为null */
	public AbstractMetaObject getProperties() {
		if (properties == null) {
			properties = MetaComponentFactory.newProperties(getCellType().intValue());
			if (properties != null) {
				properties.shareAttributes(this);
			}
		}
		return properties;
	}

	public void setProperties(AbstractMetaObject properties) {
		if (properties != null) {
			properties.shareAttributes(this);
		}
		this.properties = properties;
	}

	public MetaGridRow getRow() {
		return row;
	}

	public void setRow(MetaGridRow row) {
		this.row = row;
	}

	/** 所在表格行绑定的表（单元格上写了TableKey时用它） */
	public String getTableKey() {
		String tableKey = getString("TableKey");
		if ((tableKey == null || tableKey.isEmpty()) && dataBinding != null) {
			tableKey = dataBinding.getTableKey();
		}
		if ((tableKey == null || tableKey.isEmpty()) && row != null) {
			tableKey = row.getTableKey();
		}
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		setString("TableKey", tableKey);
	}

	public String getColumnKey() {
		return dataBinding == null ? null : dataBinding.getColumnKey();
	}

	public MetaDataBinding getDataBinding() {
		return dataBinding;
	}

	public void setDataBinding(MetaDataBinding dataBinding) {
		this.dataBinding = dataBinding;
	}

	public boolean hasDataBinding() {
		return dataBinding != null && dataBinding.hasBinding();
	}

	public void setHasDataBinding(boolean hasDataBinding) {
		if (!hasDataBinding) {
			dataBinding = null;
		} else {
			ensureDataBinding();
		}
	}

	public MetaDataBinding ensureDataBinding() {
		if (dataBinding == null) {
			dataBinding = new MetaDataBinding();
		}
		return dataBinding;
	}

	public String getDefaultValue() {
		return dataBinding == null ? null : dataBinding.getDefaultValue();
	}

	public String getDefaultFormulaValue() {
		return dataBinding == null ? null : dataBinding.getDefaultFormulaValue();
	}

	public String getValueChanged() {
		return dataBinding == null ? null : dataBinding.getValueChanged();
	}

	public String getValueDependency() {
		return dataBinding == null ? null : dataBinding.getValueDependency();
	}

	public String getCheckRule() {
		return dataBinding == null ? null : dataBinding.getCheckRule();
	}

	public MetaGridCellFormat getFormat() {
		return format;
	}

	public void setFormat(MetaGridCellFormat format) {
		this.format = format;
	}

	public MetaBaseScript getDblClick() {
		return dblClick;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case MetaDataBinding.TAG_NAME:
			return dataBinding = new MetaDataBinding();
		case MetaGridCellFormat.TAG_NAME:
			return format = new MetaGridCellFormat();
		case "DblClick":
			return dblClick = new MetaBaseScript(tagName);
		default:
			break;
		}
		AbstractMetaObject props = getProperties();
		if (props != null) {
			return props.createChildMetaObject(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, dataBinding, format, dblClick);
		AbstractMetaObject props = getProperties();
		if (props != null) {
			props.getChildMetaObjects(list);
		}
		super.getChildMetaObjects(list);
	}
}
