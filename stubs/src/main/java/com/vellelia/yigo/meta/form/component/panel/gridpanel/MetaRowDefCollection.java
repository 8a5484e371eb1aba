/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaRowDefCollection extends AbstractMetaObject implements Iterable<MetaRowDef> {

	public static final String TAG_NAME = "RowDefCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setRowGap(Integer rowGap) {
		setInt("RowGap", rowGap);
	}

	public int getRowHeight() {
		return getInt("RowHeight", 0);
	}

	public void setRowHeight(Integer rowHeight) {
		setInt("RowHeight", rowHeight);
	}

	private List<MetaRowDef> list = new ArrayList<MetaRowDef>();

	public void add(MetaRowDef def) {
		list.add(def);
	}

	public void add(Integer index, MetaRowDef def) {
		list.add(index.intValue(), def);
	}

	public MetaRowDef get(int index) {
		return list.get(index);
	}

	public void remove(int index) {
		list.remove(index);
	}

	public int size() {
		return list.size();
	}

	public boolean empty() {
		return list.isEmpty();
	}

	public List<MetaRowDef> getList() {
		return list;
	}

	@Override
	public Iterator<MetaRowDef> iterator() {
		return list.iterator();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaRowDef.TAG_NAME.equals(tagName)) {
			MetaRowDef def = new MetaRowDef();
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
