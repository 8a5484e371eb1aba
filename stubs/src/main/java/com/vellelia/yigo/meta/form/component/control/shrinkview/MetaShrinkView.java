/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.shrinkview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import java.util.LinkedList;

/**
 * 可收缩视图：Root是主体，另有CollapseView、ToolBarCollapse、OperationBar、ToolBarExpand几部分。
 */
public class MetaShrinkView extends MetaComponent {

	public static final String TAG_NAME = "ShrinkView";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 280;
	}

	private MetaShrinkViewPart collapseView;

	private MetaShrinkViewPart toolBarCollapse;

	private MetaShrinkViewPart operationBar;

	private MetaShrinkViewPart toolBarExpand;

	public MetaComponent getRoot() {
		return components.isEmpty() ? null : components.get(0);
	}

	public MetaShrinkViewPart getCollapseView() {
		return collapseView;
	}

	public MetaShrinkViewPart getToolBarCollapse() {
		return toolBarCollapse;
	}

	public MetaShrinkViewPart getOperationBar() {
		return operationBar;
	}

	public MetaShrinkViewPart getToolBarExpand() {
		return toolBarExpand;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case "CollapseView":
			return collapseView = new MetaShrinkViewPart(tagName);
		case "ToolBarCollapse":
			return toolBarCollapse = new MetaShrinkViewPart(tagName);
		case "OperationBar":
			return operationBar = new MetaShrinkViewPart(tagName);
		case "ToolBarExpand":
			return toolBarExpand = new MetaShrinkViewPart(tagName);
		default:
			return super.createChildMetaObject(tagName);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, collapseView, toolBarCollapse, operationBar, toolBarExpand);
		super.getChildMetaObjects(list);
	}
}
