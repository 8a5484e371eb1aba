/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.shrinkview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import java.util.LinkedList;

/**
 * 一行（一块），Root是它的根控件。
 */
public class MetaShrinkViewPart extends AbstractMetaObject {

	private String tagName;

	public MetaShrinkViewPart(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public String getTagName() {
		return tagName;
	}

	@Override
	protected AbstractMetaObject newInstance() {
		return new MetaShrinkViewPart(tagName);
	}
	private MetaComponent root;

	public MetaComponent getRoot() {
		return root;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		MetaComponent component = MetaComponentFactory.create(tagName);
		if (component != null && root == null) {
			return root = component;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, root);
		super.getChildMetaObjects(list);
	}
}
