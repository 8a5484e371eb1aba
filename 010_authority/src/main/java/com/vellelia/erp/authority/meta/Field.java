/*
 * Describes one form field for authority use: its form, table and column keys, the bound database
 * table and column names, and a dictionary item key when one applies. One loadMeta fills these
 * from a UI metadata object (grid cell, list-view column, dictionary view or other component) and
 * then resolves the database names through the form's tables. The other loadMeta fills them
 * directly from a table and column definition. Each non-default constructor calls its matching
 * loadMeta, so a Field built that way is fully populated on return.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseTableMeta;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * <p>
 * 描述：权限字段
 * </p>
 *
 */
public class Field extends BaseTableMeta {

	private String formKey;

	private String columnKey;

	private String columnName;

	private String itemKey;

	public Field() {
		super();
	}

	public Field(DefaultContext context, MetaForm metaForm, AbstractMetaObject metaObject) {
		this.loadMeta(context, metaForm, metaObject);
	}

	public Field(DefaultContext context, MetaForm metaForm, MetaTable metaTable, MetaColumn metaColumn) {
		this.loadMeta(context, metaForm, metaTable, metaColumn);
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void loadMeta(DefaultContext context, MetaForm metaForm, AbstractMetaObject metaObject) {
		this.setFormKey(metaForm.getKey());
		MetaTable metaTable = null;
		MetaComponent metaComponent = null;
		// The first matching type wins. An object that matches none of the four types sets only
		// the form key, and the database-name step below is then skipped.
		if (metaObject instanceof MetaGridCell) {
			MetaGridCell metaGridCell = (MetaGridCell) metaObject;
			this.setKey(metaGridCell.getKey());
			this.setName(metaGridCell.getCaption());
			this.setTableKey(metaGridCell.getTableKey());
			this.setColumnKey(metaGridCell.getColumnKey());
			// Only dictionary-typed cell properties supply an item key; for any other cell it
			// stays unset.
			AbstractMetaObject properties = metaGridCell.getProperties();
			if (properties instanceof MetaDictProperties) {
				MetaDictProperties dictProperties = (MetaDictProperties) properties;
				this.setItemKey(dictProperties.getItemKey());
			}
		} else if (metaObject instanceof MetaListViewColumn) {
			MetaListViewColumn metaListViewColumn = (MetaListViewColumn) metaObject;
			this.setKey(metaListViewColumn.getKey());
			this.setName(metaListViewColumn.getCaption());
			this.setTableKey(metaListViewColumn.getTableKey());
			// List-view columns take their column key from getDataColumnKey rather than
			// getColumnKey.
			this.setColumnKey(metaListViewColumn.getDataColumnKey());
			AbstractMetaObject properties = metaListViewColumn.getProperties();
			if (properties instanceof MetaDictProperties) {
				MetaDictProperties dictProperties = (MetaDictProperties) properties;
				this.setItemKey(dictProperties.getItemKey());
			}
		} else if (metaObject instanceof MetaDictView) {
			MetaDictView metaDictView = (MetaDictView) metaObject;
			this.setKey(metaDictView.getKey());
			this.setName(metaDictView.getCaption());
			this.setTableKey(metaDictView.getTableKey());
			this.setColumnKey(metaDictView.getColumnKey());
			AbstractMetaObject properties = metaDictView.getProperties();
			if (properties instanceof MetaDictProperties) {
				MetaDictProperties dictProperties = (MetaDictProperties) properties;
				String itemKey = dictProperties.getItemKey();
				if (StringUtil.isBlankOrNull(itemKey)) {
					// 未配置ItemKey时通过公式计算
					String formulaItemKey = metaDictView.getFormulaItemKey();
					if (!StringUtil.isBlankOrNull(formulaItemKey)) {
						try {
							// The evaluated value is converted to a string. Any exception is
							// caught and ignored, so the item key keeps the blank value it had
							// before.
							itemKey = TypeConvertor.toString(context.getMidParser().eval(1, formulaItemKey));
						} catch (Throwable e) {

						}
					}
				}
				this.setItemKey(itemKey);
			}
		} else if (metaObject instanceof MetaComponent) {
			metaComponent = (MetaComponent) metaObject;
			this.setKey(metaComponent.getKey());
			this.setName(metaComponent.getCaption());
			this.setTableKey(metaComponent.getTableKey());
			this.setColumnKey(metaComponent.getColumnKey());
			// Only MetaDict components carry an item key; other components leave it unset.
			if (metaObject instanceof MetaDict) {
				MetaDict metaDict = (MetaDict) metaObject;
				this.setItemKey(metaDict.getItemKey());
			}
		}
		// Database names are resolved only when a table key was set, and the column name only when
		// a column key was set too. Example: table key T and column key C give T's bound table
		// name and C's bound column name.
		String tableKey = this.getTableKey();
		if (!StringUtil.isBlankOrNull(tableKey)) {
			metaTable = metaForm.getMetaTable(tableKey);
			this.setTableName(metaTable.getBindingDBTableName());
			String columnKey = this.getColumnKey();
			if (!StringUtil.isBlankOrNull(columnKey)) {
				MetaColumn metaColumn = (MetaColumn) metaTable.get(this.getColumnKey());
				this.setColumnName(metaColumn.getBindingDBColumnName());
			}
		}
	}

	/**
	 * Here the key and the column key are both the column's key. Every value comes straight from
	 * the given table and column, with no type checks and no form lookups.
	 */
	public void loadMeta(DefaultContext context, MetaForm metaForm, MetaTable metaTable, MetaColumn metaColumn) {
		this.setFormKey(metaForm.getKey());
		this.setTableKey(metaTable.getKey());
		this.setTableName(metaTable.getBindingDBTableName());
		this.setKey(metaColumn.getKey());
		this.setName(metaColumn.getCaption());
		this.setColumnKey(metaColumn.getKey());
		this.setColumnName(metaColumn.getBindingDBColumnName());
		this.setItemKey(metaColumn.getItemKey());
	}
}
