/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 折叠面板的一项，下面是它的控件。
 */
public class MetaCollapseItem extends KeyPairMetaObject {

	public static final String TAG_NAME = "CollapseItem";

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

	private ArrayList<MetaComponent> compList = new ArrayList<MetaComponent>();

	public ArrayList<MetaComponent> getCompList() {
		return compList;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		MetaComponent component = MetaComponentFactory.create(tagName);
		if (component != null) {
			compList.add(component);
			return component;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(compList);
		super.getChildMetaObjects(list);
	}
}
