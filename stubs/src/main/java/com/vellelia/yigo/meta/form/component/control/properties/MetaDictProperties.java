/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 字典的属性：ItemKey是字典，ItemKeySourceType/ItemKeySource说明动态字典取ItemKey的方式，过滤是ItemFilterCollection子元素。
 */
public class MetaDictProperties extends AbstractMetaObject {

	public static final String TAG_NAME = "DictProperties";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getItemKey() {
		return getString("ItemKey", "");
	}

	public void setItemKey(String itemKey) {
		setString("ItemKey", itemKey);
	}

	public boolean isAllowMultiSelection() {
		return getBoolean("AllowMultiSelection", false);
	}

	public void setAllowMultiSelection(Boolean allowMultiSelection) {
		setBoolean("AllowMultiSelection", allowMultiSelection);
	}

	public String getRefKey() {
		return getString("RefKey");
	}

	public void setRefKey(String refKey) {
		setString("RefKey", refKey);
	}

	public int getItemKeySourceType() {
		return getInt("ItemKeySourceType", 0);
	}

	public void setItemKeySourceType(Integer itemKeySourceType) {
		setInt("ItemKeySourceType", itemKeySourceType);
	}

	public String getItemKeySource() {
		return getString("ItemKeySource");
	}

	public void setItemKeySource(String itemKeySource) {
		setString("ItemKeySource", itemKeySource);
	}

	public boolean isDynamic() {
		return getBoolean("Dynamic", false);
	}

	public String getStateMask() {
		return getString("StateMask");
	}

	public void setStateMask(Integer stateMask) {
		setInt("StateMask", stateMask);
	}

	public boolean isEditValue() {
		return getBoolean("EditValue", false);
	}

	public boolean isIgnoreRights() {
		return getBoolean("IgnoreRights", false);
	}

	public void setPromptData(Boolean promptData) {
		setBoolean("PromptData", promptData);
	}

	public int getLoadType() {
		return getInt("LoadType", 0);
	}

	public void setLoadType(Integer loadType) {
		setInt("LoadType", loadType);
	}

	private MetaItemFilterCollection filters;

	public MetaItemFilterCollection getFilters() {
		return filters;
	}

	public void setFilters(MetaItemFilterCollection filters) {
		this.filters = filters;
	}

	/** 字典Key不随工程变化，这里不需改动 */
	public void calItemKey(String projectKey) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaItemFilterCollection.TAG_NAME.equals(tagName)) {
			return filters = new MetaItemFilterCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, filters);
		super.getChildMetaObjects(list);
	}
}
