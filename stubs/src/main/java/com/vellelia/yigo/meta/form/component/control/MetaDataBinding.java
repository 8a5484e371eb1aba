/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import java.util.LinkedList;

/**
 * 控件、单元格的数据绑定：TableKey.ColumnKey，缺省值与各种公式；ValueChanged是子元素。
 */
public class MetaDataBinding extends AbstractMetaObject {

	public static final String TAG_NAME = "DataBinding";

	@Override
	public String getTagName() {
		return TAG_NAME;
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

	public String getDefaultValue() {
		return getString("DefaultValue");
	}

	public void setDefaultValue(String defaultValue) {
		setString("DefaultValue", defaultValue);
	}

	public String getDefaultFormulaValue() {
		return getString("DefaultFormulaValue");
	}

	public void setDefaultFormulaValue(String defaultFormulaValue) {
		setString("DefaultFormulaValue", defaultFormulaValue);
	}

	public String getCheckRule() {
		return getString("CheckRule");
	}

	public void setCheckRule(String checkRule) {
		setString("CheckRule", checkRule);
	}

	public String getCheckDependency() {
		return getString("CheckDependency");
	}

	public void setCheckDependency(String checkDependency) {
		setString("CheckDependency", checkDependency);
	}

	public String getValueDependency() {
		return getString("ValueDependency");
	}

	public void setValueDependency(String valueDependency) {
		setString("ValueDependency", valueDependency);
	}

	public String getErrorInfo() {
		return getString("ErrorInfo");
	}

	public void setErrorInfo(String errorInfo) {
		setString("ErrorInfo", errorInfo);
	}

	public boolean isRequired() {
		return getBoolean("Required", false);
	}

	public void setRequired(Boolean required) {
		setBoolean("Required", required);
	}

	private MetaBaseScript valueChanged;

	public String getValueChanged() {
		return valueChanged == null ? null : valueChanged.getContent();
	}

	public void setValueChanged(String content) {
		if (content == null) {
			valueChanged = null;
			return;
		}
		if (valueChanged == null) {
			valueChanged = new MetaBaseScript("ValueChanged");
		}
		valueChanged.setContent(content);
	}

	public MetaBaseScript getValueChangedNode() {
		return valueChanged;
	}

	/** 绑定到了列 */
	public boolean hasBinding() {
		String columnKey = getColumnKey();
		return columnKey != null && !columnKey.isEmpty();
	}

	public boolean hasDefValue() {
		String value = getDefaultValue();
		String formula = getDefaultFormulaValue();
		return (value != null && !value.isEmpty()) || (formula != null && !formula.isEmpty());
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if ("ValueChanged".equals(tagName)) {
			return valueChanged = new MetaBaseScript(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, valueChanged);
		super.getChildMetaObjects(list);
	}
}
