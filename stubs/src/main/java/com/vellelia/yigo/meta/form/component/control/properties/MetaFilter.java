/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 字典过滤：Type为方式，Impl为实现类，Condition/Expression为条件，FilterValue子元素为参数值。
 */
public class MetaFilter extends AbstractMetaObject implements Iterable<MetaFilterValue> {

	public static final String TAG_NAME = "Filter";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getType() {
		return getInt("Type", 0);
	}

	public void setType(Integer type) {
		setInt("Type", type);
	}

	public void setOp(Integer op) {
		setInt("Op", op);
	}

	public String getImpl() {
		return getString("Impl");
	}

	public void setImpl(String impl) {
		setString("Impl", impl);
	}

	public String getCondition() {
		return getString("Condition");
	}

	public void setCondition(String condition) {
		setString("Condition", condition);
	}

	public String getExpression() {
		return getString("Expression");
	}

	private List<MetaFilterValue> list = new ArrayList<MetaFilterValue>();

	public void add(MetaFilterValue value) {
		list.add(value);
	}

	public List<MetaFilterValue> getList() {
		return list;
	}

	@Override
	public Iterator<MetaFilterValue> iterator() {
		return list.iterator();
	}

	/** DependentFields属性里以逗号分隔的字段 */
	public List<String> getDependedFields() {
		String fields = getString("DependentFields");
		List<String> result = new ArrayList<String>();
		if (fields != null) {
			for (String field : Arrays.asList(fields.split(","))) {
				if (!field.trim().isEmpty()) {
					result.add(field.trim());
				}
			}
		}
		return result;
	}

	public void setDependentFields(List<String> fields) {
		setString("DependentFields", fields == null ? null : String.join(",", fields));
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaFilterValue.TAG_NAME.equals(tagName)) {
			MetaFilterValue value = new MetaFilterValue();
			list.add(value);
			return value;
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
