/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaDictRightsCollection extends AbstractMetaObject {

	public static final String TAG_NAME = "DictRightsCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaDictDefinition> list = new ArrayList<MetaDictDefinition>();

	public List<MetaDictDefinition> getList() {
		return list;
	}

	public void add(MetaDictDefinition definition) {
		list.add(definition);
	}

	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaDictDefinition.TAG_NAME.equals(tagName)) {
			MetaDictDefinition definition = new MetaDictDefinition();
			list.add(definition);
			return definition;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList children) {
		children.addAll(list);
		super.getChildMetaObjects(children);
	}
}
