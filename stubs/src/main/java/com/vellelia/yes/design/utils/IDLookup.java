/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.design.utils;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计时按Key查表单里的控件与字段。
 */
public class IDLookup {

	private final MetaForm form;

	private IDLookup(MetaForm form) {
		this.form = form;
	}

	public static IDLookup getIDLookup(MetaForm form) {
		return new IDLookup(form);
	}

	public List<MetaComponent> getAllComponent() {
		return form.getAllComponents();
	}

	public List<MetaGrid> getMetaGrids() {
		List<MetaGrid> grids = new ArrayList<MetaGrid>();
		for (MetaComponent component : form.getAllComponents()) {
			if (component instanceof MetaGrid) {
				grids.add((MetaGrid) component);
			}
		}
		return grids;
	}

	public MetaComponent getComponentByKey(String key) {
		return form.componentByKey(key);
	}

	/** 绑定到表tableKey的字段（控件与单元格）的Key */
	public List<String> getFieldListByTableKey(String tableKey) {
		List<String> list = new ArrayList<String>();
		for (MetaComponent component : form.getAllComponents()) {
			if (component.getDataBinding() != null && tableKey != null && tableKey.equals(component.getTableKey())) {
				list.add(component.getKey());
			}
		}
		for (MetaGridCell cell : form.getAllGridCells()) {
			if (cell.getDataBinding() != null && tableKey != null && tableKey.equals(cell.getTableKey())) {
				list.add(cell.getKey());
			}
		}
		return list;
	}

	/** 字段绑定的列，字段不存在或没有绑定时为null */
	public String getColumnKeyByFieldKey(String fieldKey) {
		MetaComponent component = form.componentByKey(fieldKey);
		if (component != null) {
			return component.getColumnKey();
		}
		MetaGridCell cell = form.metaGridCellByKey(fieldKey);
		return cell == null ? null : cell.getColumnKey();
	}
}
