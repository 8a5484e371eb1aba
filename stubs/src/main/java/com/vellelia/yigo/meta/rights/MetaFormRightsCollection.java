/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaFormRightsCollection extends AbstractMetaObject implements Iterable<MetaFormDefinition> {

	public static final String TAG_NAME = "FormRightsCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaFormDefinition> list = new ArrayList<MetaFormDefinition>();

	public List<MetaFormDefinition> getList() {
		return list;
	}

	@Override
	public Iterator<MetaFormDefinition> iterator() {
		return list.iterator();
	}

	public void add(MetaFormDefinition definition) {
		list.add(definition);
	}

	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public boolean contains(String formKey) {
		for (MetaFormDefinition definition : list) {
			if (formKey != null && formKey.equals(definition.getFormKey())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaFormDefinition.TAG_NAME.equals(tagName)) {
			MetaFormDefinition definition = new MetaFormDefinition();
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
