/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 操作集合，也可以是一个有Key、Caption的操作组，里面是操作或下级操作组。
 */
public class MetaOperationCollection extends KeyPairCompositeObject implements Iterable<KeyPairCompositeObject> {

	public static final String TAG_NAME = "OperationCollection";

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

	private List<KeyPairCompositeObject> items = new ArrayList<KeyPairCompositeObject>();

	private MetaBaseScript action;

	@Override
	public int getObjectType() {
		return 1;
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public void setAction(MetaBaseScript action) {
		if (action != null) {
			action.setTagName("Action");
		}
		this.action = action;
	}

	public void add(KeyPairCompositeObject item) {
		items.add(item);
	}

	public void add(int pos, KeyPairCompositeObject item) {
		items.add(pos, item);
	}

	/** 本层Key为key的操作或操作组 */
	public KeyPairCompositeObject get(String key) {
		for (KeyPairCompositeObject item : items) {
			if (key != null && key.equals(item.getKey())) {
				return item;
			}
		}
		return null;
	}

	public KeyPairCompositeObject get(int pos) {
		return items.get(pos);
	}

	public boolean contains(String key) {
		return get(key) != null;
	}

	public void remove(String key) {
		items.remove(get(key));
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public Iterator<KeyPairCompositeObject> iterator() {
		return items.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		KeyPairCompositeObject item = null;
		if (MetaOperation.TAG_NAME.equals(tagName)) {
			item = new MetaOperation();
		} else if (TAG_NAME.equals(tagName)) {
			item = new MetaOperationCollection();
		} else if ("Action".equals(tagName)) {
			return action = new MetaBaseScript(tagName);
		}
		if (item == null) {
			return super.createChildMetaObject(tagName);
		}
		items.add(item);
		return item;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, action);
		list.addAll(items);
		super.getChildMetaObjects(list);
	}
}
