/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 表单的界面：若干Block。
 */
public class MetaBody extends AbstractMetaObject {

	public static final String TAG_NAME = "Body";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaComponent> list = new ArrayList<MetaComponent>();

	public void add(MetaBlock block) {
		list.add(block);
	}

	public MetaComponent get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	public void remove(MetaComponent component) {
		list.remove(component);
	}

	public List<MetaComponent> getList() {
		return list;
	}

	private DefSize getSize(String name) {
		String size = getString(name);
		return size == null || size.isEmpty() ? null : DefSize.parse(size);
	}

	private void setSize(String name, DefSize size) {
		setString(name, size == null ? null : size.toString());
	}

	public DefSize getHeight() {
		return getSize("Height");
	}

	public void setHeight(DefSize height) {
		setSize("Height", height);
	}

	public void setPopWidth(DefSize popWidth) {
		setSize("PopWidth", popWidth);
	}

	public void setPopHeight(DefSize popHeight) {
		setSize("PopHeight", popHeight);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaBlock.TAG_NAME.equals(tagName)) {
			MetaBlock block = new MetaBlock();
			list.add(block);
			return block;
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
