/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.domain;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import java.util.LinkedList;

/**
 * 值域：SourceType为0时取值是Item子元素，为4时来自参数组GroupKey；ControlType是控件的元素名或数字。
 */
public class MetaDomain extends KeyPairMetaObject {

	public static final String TAG_NAME = "Domain";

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

	public String getItemKey() {
		return getString("ItemKey");
	}

	public void setItemKey(String itemKey) {
		setString("ItemKey", itemKey);
	}

	public Integer getSourceType() {
		return getInt("SourceType", 0);
	}

	public void setSourceType(Integer sourceType) {
		setInt("SourceType", sourceType);
	}

	public String getGroupKey() {
		return getString("GroupKey");
	}

	public void setGroupKey(String groupKey) {
		setString("GroupKey", groupKey);
	}

	private MetaListBoxItemCollection items = new MetaListBoxItemCollection();

	public Integer getRefControlType() {
		return Integer.valueOf(MetaComponentFactory.parseControlType(getString("ControlType")));
	}

	public MetaListBoxItemCollection getItems() {
		return items;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDefaultItem.TAG_NAME.equals(tagName)) {
			return items.createChildMetaObject(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(items.getList());
		super.getChildMetaObjects(list);
	}
}
