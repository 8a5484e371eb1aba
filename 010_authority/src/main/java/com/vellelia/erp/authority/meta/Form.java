/*
 * Models one form's metadata for authority checks, built lazily from the MetaForm that the
 * context's meta factory returns for this form's key. The form's UI components become a FieldMap,
 * and its data object's tables and columns become a TableFieldMap keyed by table key. Its
 * operations become an OperationMap. Each map is built once on first use and cached until a setter
 * replaces it. The table-item-key and item-key lookups are derived from the field map, and the
 * menu entry map starts empty and is never filled by this class.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMeta;
import com.vellelia.erp.authority.util.MetaUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

// 元模型表单
public class Form extends BaseMeta {

	private FieldMap fieldMap;

	// 表单显示名称
	private String displayName;

	private TableFieldMap tableFieldMap;

	private OperationMap operationMap;

	private MenuEntryMap menuEntryMap;

	/**
	 * Wraps every UI component of the form in a Field stored under the component's key; the
	 * context is used only on the first call, since later calls return the cached map.
	 */
	public FieldMap getFieldMap(DefaultContext context) throws Throwable {
		if (this.fieldMap == null) {
			FieldMap map = new FieldMap();

			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.getKey());
			HashMap<String, AbstractMetaObject> abstractMetaObjectMap = MetaUtil.getAllUiComponents(metaForm);
			Set<Entry<String, AbstractMetaObject>> abstractMetaObjectMapEntrySet = abstractMetaObjectMap.entrySet();
			for (Entry<String, AbstractMetaObject> entry : abstractMetaObjectMapEntrySet) {
				String key = entry.getKey();
				// 去除key为空的控件
				if (StringUtil.isBlankOrNull(key)) {
					continue;
				}
				AbstractMetaObject abstractMetaObject = entry.getValue();
				Field field = new Field(context, metaForm, abstractMetaObject);
				map.putField(key, field);
			}

			this.fieldMap = map;
		}
		return this.fieldMap;
	}

	public void setFieldMap(FieldMap fieldMap) {
		this.fieldMap = fieldMap;
	}

	@Override
	public String getDisplayName() {
		if (this.displayName == null) {
			// Joins key and name with one space; for example, key "SD_Order" and name "Sales
			// Order" give "SD_Order Sales Order". A null key or name appears as "null".
			this.displayName = new StringBuilder(String.valueOf(this.getKey())).append(" ").append(this.getName()).toString();
		}
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Delegates to the field map, so the first call here builds it.
	 */
	public TableItemKeyMap getTableItemKeyMap(DefaultContext context) throws Throwable {
		return this.getFieldMap(context).getTableItemKeyMap();
	}

	public ItemKeyFieldMap getItemKeyFieldMap(DefaultContext context) throws Throwable {
		return this.getFieldMap(context).getItemKeyFieldMap();
	}

	public TableFieldMap getTableFieldMap(DefaultContext context) throws Throwable {
		if (this.tableFieldMap == null) {
			TableFieldMap map = new TableFieldMap();
			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.getKey());
			MetaDataSource dataSource = metaForm.getDataSource();
			// A form without a data source, data object or table collection still gets an empty
			// TableFieldMap that is cached, not null.
			if (dataSource != null) {
				MetaDataObject dataObject = dataSource.getDataObject();
				if (dataObject != null) {
					MetaTableCollection tableCollection = dataObject.getTableCollection();
					if (tableCollection != null) {
						for (MetaTable metaTable : tableCollection) {
							String tableKey = metaTable.getKey();
							// Reuses the FieldMap already stored for a table key, so two tables
							// sharing a key have their columns merged into one FieldMap.
							FieldMap fieldMap = map.get(tableKey);
							if (fieldMap == null) {
								fieldMap = new FieldMap();
								map.put(tableKey, fieldMap);
							}

							Collection<MetaColumn> metaColumnCollection = metaTable.items();
							for (MetaColumn metaColumn : metaColumnCollection) {
								Field field = new Field(context, metaForm, metaTable, metaColumn);
								fieldMap.putField(field.getKey(), field);
							}
						}
					}
				}
			}
			this.tableFieldMap = map;
		}
		return tableFieldMap;
	}

	public void setTableFieldMap(TableFieldMap tableFieldMap) {
		this.tableFieldMap = tableFieldMap;
	}

	/**
	 * 表单的操作，首次调用时由表单元数据生成；操作集合本身不放入
	 */
	public OperationMap getOperationMap(DefaultContext context) throws Throwable {
		if (this.operationMap == null) {
			OperationMap map = new OperationMap();
			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.getKey());
			// Only MetaOperation entries from the utility's operation map become Operation
			// objects, each stored under its own key.
			for (KeyPairCompositeObject metaObject : MetaUtil.getMetaOperationMap(metaForm).values()) {
				if (metaObject instanceof MetaOperation) {
					Operation operation = new Operation(context, metaForm, (MetaOperation) metaObject);
					map.put(operation.getKey(), operation);
				}
			}
			this.operationMap = map;
		}
		return this.operationMap;
	}

	public void setOperationMap(OperationMap operationMap) {
		this.operationMap = operationMap;
	}

	/**
	 * 打开本表单的菜单入口，按入口路径为键
	 */
	public MenuEntryMap getMenuEntryMap() {
		if (this.menuEntryMap == null) {
			this.menuEntryMap = new MenuEntryMap();
		}
		return this.menuEntryMap;
	}

	public void setMenuEntryMap(MenuEntryMap menuEntryMap) {
		this.menuEntryMap = menuEntryMap;
	}

}
