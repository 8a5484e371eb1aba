/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 表格：列集合、行集合（其中的明细行绑定表），行事件脚本。
 */
public class MetaGrid extends MetaComponent {

	public static final String TAG_NAME = "Grid";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 217;
	}

	public String getOption() {
		return getString("Option");
	}

	public void setOption(String option) {
		setString("Option", option);
	}

	public int getPageLoadType() {
		return getInt("PageLoadType", 0);
	}

	public void setPageLoadType(Integer pageLoadType) {
		setInt("PageLoadType", pageLoadType);
	}

	public int getPageRowCount() {
		return getInt("PageRowCount", 0);
	}

	public void setPageRowCount(Integer pageRowCount) {
		setInt("PageRowCount", pageRowCount);
	}

	public void setPageIndicatorCount(Integer pageIndicatorCount) {
		setInt("PageIndicatorCount", pageIndicatorCount);
	}

	public boolean isShowRowHead() {
		return getBoolean("ShowRowHead", true);
	}

	public void setShowRowHead(Boolean showRowHead) {
		setBoolean("ShowRowHead", showRowHead);
	}

	public boolean getDefaultFitWidth() {
		return getBoolean("DefaultFitWidth", false);
	}

	public void setDefaultFitWidth(Boolean defaultFitWidth) {
		setBoolean("DefaultFitWidth", defaultFitWidth);
	}

	public String getNewEmptyRow() {
		return getString("NewEmptyRow");
	}

	public void setNewEmptyRow(String newEmptyRow) {
		setString("NewEmptyRow", newEmptyRow);
	}

	public String getGridDefaultSortField() {
		return getString("GridDefaultSortField");
	}

	public void setCanShift(Boolean canShift) {
		setBoolean("CanShift", canShift);
	}

	public void setCanDelete(Boolean canDelete) {
		setBoolean("CanDelete", canDelete);
	}

	public void setCanInsert(Boolean canInsert) {
		setBoolean("CanInsert", canInsert);
	}

	private MetaGridColumnCollection columnCollection;

	private MetaGridRowCollection rowCollection;

	private MetaTraceCollection traceCollection;

	private MetaBaseScript rowClick;

	private MetaBaseScript rowDblClick;

	private MetaBaseScript rowDelete;

	private MetaBaseScript onRowDelete;

	private MetaBaseScript rowInsert;

	private MetaBaseScript focusRowChanged;

	public boolean canDelete() {
		return getBoolean("CanDelete", true);
	}

	public Boolean canInsert() {
		return getBoolean("CanInsert", true);
	}

	public void setNewEmptyRow(boolean newEmptyRow) {
		setBoolean("NewEmptyRow", newEmptyRow);
	}

	/** the columns (an empty collection when the grid has none) */
	public MetaGridColumnCollection getColumnCollection() {
		if (columnCollection == null) {
			columnCollection = new MetaGridColumnCollection();
		}
		return columnCollection;
	}

	public void setColumnCollection(MetaGridColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	/** the rows (an empty collection when the grid has none) */
	public MetaGridRowCollection getRowCollection() {
		if (rowCollection == null) {
			rowCollection = new MetaGridRowCollection();
		}
		return rowCollection;
	}

	public void setRowCollection(MetaGridRowCollection rowCollection) {
		this.rowCollection = rowCollection;
	}

	public MetaTraceCollection getTraceCollection() {
		return traceCollection;
	}

	/** 明细行（RowType为2的第一行）；没有明细行的表格给一个空的明细行（没有单元格与表） */
	public MetaGridRow getDetailMetaRow() {
		if (rowCollection != null) {
			for (MetaGridRow row : rowCollection) {
				if (row.isDetail()) {
					return row;
				}
			}
		}
		return new MetaGridRow();
	}

	/** 明细行绑定的表 */
	@Override
	public String getTableKey() {
		return getDetailMetaRow().getTableKey();
	}

	private boolean hasRowType(int rowType) {
		if (rowCollection != null) {
			for (MetaGridRow row : rowCollection) {
				if (row.getRowType().intValue() == rowType) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasRowGroup() {
		return hasRowType(1);
	}

	public boolean hasTotalRow() {
		return hasRowType(3);
	}

	public boolean hasTree() {
		return getDetailMetaRow().getRowTree() != null;
	}

	public boolean hasColumnExpand() {
		return columnCollection != null && hasColumnExpand(columnCollection);
	}

	private static boolean hasColumnExpand(MetaGridColumnCollection columns) {
		for (MetaGridColumn column : columns) {
			if (column.isColumnExpand() || (column.hasChildren() && hasColumnExpand(column.getColumnCollection()))) {
				return true;
			}
		}
		return false;
	}

	/** 按Key找列，包括下级列 */
	public MetaGridColumn findColumnByKey(String key) {
		return columnCollection == null ? null : findColumnByKey(columnCollection, key);
	}

	private static MetaGridColumn findColumnByKey(MetaGridColumnCollection columns, String key) {
		for (MetaGridColumn column : columns) {
			if (key != null && key.equals(column.getKey())) {
				return column;
			}
			if (column.hasChildren()) {
				MetaGridColumn found = findColumnByKey(column.getColumnCollection(), key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 多层表头时末级列的Key到它的序号（从0起）；列没有下级列时为空 */
	public Map<String, Integer> getLeafIndexMap() {
		if (columnCollection != null) {
			for (MetaGridColumn column : columnCollection) {
				if (column.hasChildren()) {
					return getLeafColumnIndexMap();
				}
			}
		}
		return new HashMap<String, Integer>();
	}

	/** 末级列的Key到它的序号（从0起） */
	public Map<String, Integer> getLeafColumnIndexMap() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		if (columnCollection != null) {
			addLeafIndex(columnCollection, map);
		}
		return map;
	}

	private static void addLeafIndex(MetaGridColumnCollection columns, Map<String, Integer> map) {
		for (MetaGridColumn column : columns) {
			if (column.hasChildren()) {
				addLeafIndex(column.getColumnCollection(), map);
			} else {
				map.put(column.getKey(), map.size());
			}
		}
	}

	/** 明细行里绑定到列columnKey的单元格 */
	public MetaGridCell getMetaCellByColumnKey(String columnKey) {
		for (MetaGridCell cell : getDetailMetaRow()) {
			if (columnKey != null && columnKey.equals(cell.getColumnKey())) {
				return cell;
			}
		}
		return null;
	}

	public MetaBaseScript getRowClick() {
		return rowClick;
	}

	public void setRowClick(MetaBaseScript rowClick) {
		this.rowClick = script(rowClick, "RowClick");
	}

	public MetaBaseScript getRowDblClick() {
		return rowDblClick;
	}

	public void setRowDblClick(MetaBaseScript rowDblClick) {
		this.rowDblClick = script(rowDblClick, "RowDblClick");
	}

	public MetaBaseScript getRowDelete() {
		return rowDelete;
	}

	public void setRowDelete(MetaBaseScript rowDelete) {
		this.rowDelete = script(rowDelete, "RowDelete");
	}

	public MetaBaseScript getOnRowDelete() {
		return onRowDelete;
	}

	public void setOnRowDelete(MetaBaseScript onRowDelete) {
		this.onRowDelete = script(onRowDelete, "OnRowDelete");
	}

	public MetaBaseScript getRowInsert() {
		return rowInsert;
	}

	public MetaBaseScript getFocusRowChanged() {
		return focusRowChanged;
	}

	private static MetaBaseScript script(MetaBaseScript script, String tagName) {
		if (script != null) {
			script.setTagName(tagName);
		}
		return script;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case MetaGridColumnCollection.TAG_NAME:
			return columnCollection = new MetaGridColumnCollection();
		case MetaGridRowCollection.TAG_NAME:
			return rowCollection = new MetaGridRowCollection();
		case MetaTraceCollection.TAG_NAME:
			return traceCollection = new MetaTraceCollection();
		case "RowClick":
			return rowClick = new MetaBaseScript(tagName);
		case "RowDblClick":
			return rowDblClick = new MetaBaseScript(tagName);
		case "RowDelete":
			return rowDelete = new MetaBaseScript(tagName);
		case "OnRowDelete":
			return onRowDelete = new MetaBaseScript(tagName);
		case "RowInsert":
			return rowInsert = new MetaBaseScript(tagName);
		case "FocusRowChanged":
			return focusRowChanged = new MetaBaseScript(tagName);
		default:
			return super.createChildMetaObject(tagName);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, columnCollection, rowCollection, traceCollection, rowClick, rowDblClick, rowDelete, onRowDelete, rowInsert, focusRowChanged);
		super.getChildMetaObjects(list);
	}
}
