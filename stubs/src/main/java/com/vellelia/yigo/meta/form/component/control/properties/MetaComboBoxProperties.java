/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import java.util.LinkedList;

public class MetaComboBoxProperties extends AbstractMetaObject {

	public static final String TAG_NAME = "ComboBoxProperties";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public boolean isIntegerValue() {
		return getBoolean("IntegerValue", false);
	}

	public void setIntegerValue(Boolean integerValue) {
		setBoolean("IntegerValue", integerValue);
	}

	public boolean isCache() {
		return getBoolean("Cache", false);
	}

	public void setCache(Boolean cache) {
		setBoolean("Cache", cache);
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

	public String getGlobalItems() {
		return getString("GlobalItems");
	}

	public void setGlobalItems(String globalItems) {
		setString("GlobalItems", globalItems);
	}

	private MetaListBoxItemCollection items = new MetaListBoxItemCollection();

	private MetaBaseScript formulaItems;

	private MetaQueryDef queryDef;

	public MetaListBoxItemCollection getItems() {
		return items;
	}

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		if (formulaItems != null) {
			formulaItems.setTagName("FormulaItems");
		}
		this.formulaItems = formulaItems;
	}

	public MetaQueryDef getQueryDef() {
		return queryDef;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDefaultItem.TAG_NAME.equals(tagName)) {
			return items.createChildMetaObject(tagName);
		}
		if ("FormulaItems".equals(tagName)) {
			return formulaItems = new MetaBaseScript(tagName);
		}
		if (MetaQueryDef.TAG_NAME.equals(tagName)) {
			return queryDef = new MetaQueryDef();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(items.getList());
		addChildren(list, formulaItems, queryDef);
		super.getChildMetaObjects(list);
	}
}
