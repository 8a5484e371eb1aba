/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 参数表：若干参数组。
 */
public class MetaParaTable extends AbstractMetaObject implements Iterable<MetaParaGroup> {

	public static final String TAG_NAME = "ParaTable";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaParaGroup> groups = new ArrayList<MetaParaGroup>();

	public MetaParaGroup get(String key) {
		for (MetaParaGroup group : groups) {
			if (key != null && key.equals(group.getKey())) {
				return group;
			}
		}
		return null;
	}

	public int size() {
		return groups.size();
	}

	@Override
	public Iterator<MetaParaGroup> iterator() {
		return groups.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaParaGroup.TAG_NAME.equals(tagName)) {
			MetaParaGroup group = new MetaParaGroup();
			groups.add(group);
			return group;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(groups);
		super.getChildMetaObjects(list);
	}
}
