/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import java.util.LinkedList;

public class MetaListView extends MetaComponent {

	public static final String TAG_NAME = "ListView";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 216;
	}

	private MetaListViewColumnCollection columnCollection;

	private MetaBaseScript rowClick;

	private MetaBaseScript rowDblClick;

	private MetaBaseScript focusRowChanged;

	@Override
	public String getTableKey() {
		return getString("TableKey");
	}

	public MetaListViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public MetaBaseScript getRowClick() {
		return rowClick;
	}

	public MetaBaseScript getRowDblClick() {
		return rowDblClick;
	}

	public MetaBaseScript getFocusRowChanged() {
		return focusRowChanged;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case MetaListViewColumnCollection.TAG_NAME:
			return columnCollection = new MetaListViewColumnCollection();
		case "RowClick":
			return rowClick = new MetaBaseScript(tagName);
		case "RowDblClick":
			return rowDblClick = new MetaBaseScript(tagName);
		case "FocusRowChanged":
			return focusRowChanged = new MetaBaseScript(tagName);
		default:
			return super.createChildMetaObject(tagName);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, columnCollection, rowClick, rowDblClick, focusRowChanged);
		super.getChildMetaObjects(list);
	}
}
