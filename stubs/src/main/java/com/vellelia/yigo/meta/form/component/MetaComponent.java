/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 表单上的控件或面板。数据绑定、条件、格式是子元素；控件类型特有的属性在同一元素上，由getProperties()给出的属性对象读写；面板等容器的下级控件也是子元素。
 */
public abstract class MetaComponent extends KeyPairMetaObject {

	public String getCaption() {
		return getString("Caption", "");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public Integer getX() {
		return getInt("X", 0);
	}

	public void setX(Integer x) {
		setInt("X", x);
	}

	public Integer getY() {
		return getInt("Y", 0);
	}

	public void setY(Integer y) {
		setInt("Y", y);
	}

	public int getXSpan() {
		return getInt("XSpan", 1);
	}

	public void setXSpan(Integer xSpan) {
		setInt("XSpan", xSpan);
	}

	public int getYSpan() {
		return getInt("YSpan", 1);
	}

	public void setYSpan(Integer ySpan) {
		setInt("YSpan", ySpan);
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

	public String getBuddyKey() {
		return getString("BuddyKey", "");
	}

	public void setBuddyKey(String buddyKey) {
		setString("BuddyKey", buddyKey);
	}

	public String getCssClass() {
		return getString("CssClass", "");
	}

	public void setCssClass(String cssClass) {
		setString("CssClass", cssClass);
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

	public String getParentGridKey() {
		return getString("ParentGridKey", "");
	}

	public String getBindingCellKey() {
		return getString("BindingCellKey");
	}

	public String getFormulaCaption() {
		return getString("FormulaCaption");
	}

	public void setFormulaCaption(String formulaCaption) {
		setString("FormulaCaption", formulaCaption);
	}

	public boolean isRequired() {
		return getBoolean("Required", false);
	}

	public void setRequired(Boolean required) {
		setBoolean("Required", required);
	}

	public boolean isNewExtField() {
		return getBoolean("NewExtField", false);
	}

	public void setNewExtField(Boolean newExtField) {
		setBoolean("NewExtField", newExtField);
	}

	public boolean isCopyNew() {
		return getBoolean("CopyNew", true);
	}

	public void setCopyNew(Boolean copyNew) {
		setBoolean("CopyNew", copyNew);
	}

	private MetaDataBinding dataBinding;

	private MetaCondition condition;

	private MetaFormat format;

	private AbstractMetaObject properties;

	/** 下级控件（面板、容器用） */
	protected ArrayList<MetaComponent> components = new ArrayList<MetaComponent>();

	public abstract int getControlType();

	public boolean isPanel() {
		return false;
	}

	/**
	 * 本控件类型的属性对象，没有时为null。
	 */
	protected AbstractMetaObject newProperties() {
		return null;
	}

	public AbstractMetaObject getProperties() {
		if (properties == null) {
			properties = newProperties();
			if (properties != null) {
				properties.shareAttributes(this);
			}
		}
		return properties;
	}

	protected void setPropertiesObject(AbstractMetaObject properties) {
		if (properties != null) {
			properties.shareAttributes(this);
		}
		this.properties = properties;
	}

	public MetaDataBinding getDataBinding() {
		return dataBinding;
	}

	public void setDataBinding(MetaDataBinding dataBinding) {
		this.dataBinding = dataBinding;
	}

	public MetaDataBinding getMetaDataBinding() {
		return dataBinding;
	}

	public void setMetaDataBinding(MetaDataBinding dataBinding) {
		this.dataBinding = dataBinding;
	}

	public boolean hasDataBinding() {
		return dataBinding != null && dataBinding.hasBinding();
	}

	public MetaDataBinding ensureDataBinding() {
		if (dataBinding == null) {
			dataBinding = new MetaDataBinding();
		}
		return dataBinding;
	}

	public String getTableKey() {
		return dataBinding == null ? null : dataBinding.getTableKey();
	}

	public String getColumnKey() {
		return dataBinding == null ? null : dataBinding.getColumnKey();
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

	public void setErrorInfo(String errorInfo) {
		ensureDataBinding().setErrorInfo(errorInfo);
	}

	public MetaCondition getCondition() {
		return condition;
	}

	public void setCondition(MetaCondition condition) {
		this.condition = condition;
	}

	public MetaFormat getFormat() {
		return format;
	}

	public void setFormat(MetaFormat format) {
		this.format = format;
	}

	public int getComponentCount() {
		return components.size();
	}

	public MetaComponent getComponent(int index) {
		return components.get(index);
	}

	public void addComponent(MetaComponent component) {
		components.add(component);
	}

	@Override
	public MetaComponent clone() {
		return (MetaComponent) super.clone();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case MetaDataBinding.TAG_NAME:
			return dataBinding = new MetaDataBinding();
		case MetaCondition.TAG_NAME:
			return condition = new MetaCondition();
		case MetaFormat.TAG_NAME:
			return format = new MetaFormat();
		default:
			break;
		}
		MetaComponent component = MetaComponentFactory.create(tagName);
		if (component != null) {
			components.add(component);
			return component;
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
		addChildren(list, dataBinding, condition, format);
		AbstractMetaObject props = getProperties();
		if (props != null) {
			props.getChildMetaObjects(list);
		}
		list.addAll(components);
		super.getChildMetaObjects(list);
	}
}
