/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaColumnDefCollection extends AbstractMetaObject implements Iterable<MetaColumnDef> {

	public static final String TAG_NAME = "ColumnDefCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setColumnGap(Integer columnGap) {
		setInt("ColumnGap", columnGap);
	}

	private List<MetaColumnDef> list = new ArrayList<MetaColumnDef>();

	public void add(MetaColumnDef def) {
		list.add(def);
	}

	public MetaColumnDef get(int index) {
		return list.get(index);
	}

	public void remove(int index) {
		list.remove(index);
	}

	public int size() {
		return list.size();
	}

	public void clear() {
		list.clear();
	}

	public List<MetaColumnDef> getList() {
		return list;
	}

	@Override
	public Iterator<MetaColumnDef> iterator() {
		return list.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaColumnDef.TAG_NAME.equals(tagName)) {
			MetaColumnDef def = new MetaColumnDef();
			list.add(def);
			return def;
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
