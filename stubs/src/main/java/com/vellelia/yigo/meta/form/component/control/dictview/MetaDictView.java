/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.dictview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import java.util.LinkedList;

/**
 * 字典视图：按树或列表显示字典FormulaItemKey（或ItemKey）的数据。
 */
public class MetaDictView extends MetaComponent {

	public static final String TAG_NAME = "DictView";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 244;
	}

	public int getPageRowCount() {
		return getInt("PageRowCount", 0);
	}

	public void setPageRowCount(Integer pageRowCount) {
		setInt("PageRowCount", pageRowCount);
	}

	public String getFormulaItemKey() {
		return getString("FormulaItemKey");
	}

	private MetaBaseScript focusRowChanged;

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaDictProperties();
	}

	@Override
	public String getTableKey() {
		return getString("TableKey");
	}

	public MetaItemFilterCollection getFilters() {
		return ((MetaDictProperties) getProperties()).getFilters();
	}

	public MetaBaseScript getFocusRowChanged() {
		return focusRowChanged;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if ("FocusRowChanged".equals(tagName)) {
			return focusRowChanged = new MetaBaseScript(tagName);
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, focusRowChanged);
		super.getChildMetaObjects(list);
	}
}
