/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaStatement;
import java.util.LinkedList;

/**
 * 下拉框从查询取选项时的查询。
 */
public class MetaQueryDef extends AbstractMetaObject {

	public static final String TAG_NAME = "QueryDef";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaStatement statement;

	public MetaStatement getStatement() {
		return statement;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaStatement.TAG_NAME.equals(tagName)) {
			return statement = new MetaStatement();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, statement);
		super.getChildMetaObjects(list);
	}
}
