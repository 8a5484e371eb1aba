/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * 表格行：RowType 0固定行、1分组行、2明细行、3汇总行；明细行的TableKey是表格绑定的表。
 */
public class MetaGridRow extends KeyPairMetaObject implements Iterable<MetaGridCell> {

	public static final String TAG_NAME = "GridRow";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getTableKey() {
		return getString("TableKey");
	}

	public void setTableKey(String tableKey) {
		setString("TableKey", tableKey);
	}

	public String getGroupKey() {
		return getString("GroupKey");
	}

	public void setGroupKey(String groupKey) {
		setString("GroupKey", groupKey);
	}

	public int getRowHeight() {
		return getInt("RowHeight", 0);
	}

	public void setRowHeight(Integer rowHeight) {
		setInt("RowHeight", rowHeight);
	}

	public boolean isFrozen() {
		return getBoolean("Frozen", false);
	}

	public void setFrozen(Boolean frozen) {
		setBoolean("Frozen", frozen);
	}

	public String getBackColor() {
		return getString("BackColor");
	}

	public void setBackColor(String backColor) {
		setString("BackColor", backColor);
	}

	public String getVisible() {
		return getString("Visible");
	}

	public void setVisible(String visible) {
		setString("Visible", visible);
	}

	static final IntFunction<String> ROW_TYPE_NAMES = i -> RowType.toString(i);

	private List<MetaGridCell> cells = new ArrayList<MetaGridCell>();

	private MetaRowTree rowTree;

	private MetaUICheckRuleCollection checkRuleCollection;

	public Integer getRowType() {
		return getInt("RowType", 2, ROW_TYPE_NAMES);
	}

	public void setRowType(Integer rowType) {
		setInt("RowType", rowType);
	}

	public boolean isDetail() {
		return getRowType().intValue() == 2;
	}

	public MetaGridCell get(int index) {
		return cells.get(index);
	}

	public void add(MetaGridCell cell) {
		cells.add(cell);
		cell.setRow(this);
	}

	public void add(int index, MetaGridCell cell) {
		cells.add(index, cell);
		cell.setRow(this);
	}

	public void remove(MetaGridCell cell) {
		cells.remove(cell);
	}

	public void remove(int index) {
		cells.remove(index);
	}

	public int indexOf(MetaGridCell cell) {
		return cells.indexOf(cell);
	}

	public int size() {
		return cells.size();
	}

	public void clear() {
		cells.clear();
	}

	public List<MetaGridCell> getList() {
		return cells;
	}

	@Override
	public Iterator<MetaGridCell> iterator() {
		return cells.iterator();
	}

	public MetaGridCell findCellByKey(String key) {
		for (MetaGridCell cell : cells) {
			if (key != null && key.equals(cell.getKey())) {
				return cell;
			}
		}
		return null;
	}

	public MetaRowTree getRowTree() {
		return rowTree;
	}

	public void setRowTree(MetaRowTree rowTree) {
		this.rowTree = rowTree;
	}

	public MetaUICheckRuleCollection getCheckRuleCollection() {
		return checkRuleCollection;
	}

	@Override
	public MetaGridRow clone() {
		return (MetaGridRow) super.clone();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaGridCell.TAG_NAME.equals(tagName)) {
			MetaGridCell cell = new MetaGridCell();
			add(cell);
			return cell;
		}
		if (MetaRowTree.TAG_NAME.equals(tagName)) {
			return rowTree = new MetaRowTree();
		}
		if (MetaUICheckRuleCollection.TAG_NAME.equals(tagName)) {
			return checkRuleCollection = new MetaUICheckRuleCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, rowTree, checkRuleCollection);
		list.addAll(cells);
		super.getChildMetaObjects(list);
	}
}
