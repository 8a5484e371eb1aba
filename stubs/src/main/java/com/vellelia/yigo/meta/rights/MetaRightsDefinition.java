/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.LinkedList;

/**
 * 权限定义（RightsDefinition.xml）：AllRights为true时不控制权限，否则只控制列出的表单与字典。
 */
public class MetaRightsDefinition extends AbstractMetaObject {

	public static final String TAG_NAME = "RightsDefinition";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public boolean isAllRights() {
		return getBoolean("AllRights", false);
	}

	public void setAllRights(Boolean allRights) {
		setBoolean("AllRights", allRights);
	}

	private MetaFormRightsCollection formRightsCollection;

	private MetaDictRightsCollection dictRightsCollection;

	public MetaFormRightsCollection getFormRightsCollection() {
		return formRightsCollection;
	}

	public MetaDictRightsCollection getDictRightsCollection() {
		return dictRightsCollection;
	}

	/** 字典itemKey不在受控字典里时，对它有全部权限 */
	public boolean hasAllDictRights(String itemKey) {
		if (isAllRights() || dictRightsCollection == null) {
			return true;
		}
		for (MetaDictDefinition definition : dictRightsCollection.getList()) {
			if (itemKey != null && itemKey.equals(definition.getItemKey())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaFormRightsCollection.TAG_NAME.equals(tagName)) {
			return formRightsCollection = new MetaFormRightsCollection();
		}
		if (MetaDictRightsCollection.TAG_NAME.equals(tagName)) {
			return dictRightsCollection = new MetaDictRightsCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, formRightsCollection, dictRightsCollection);
		super.getChildMetaObjects(list);
	}
}
