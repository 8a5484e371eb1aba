/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the fields of a form: a field is a component or grid cell of the form, known by its key, that stands for
 * a column of a table of the form's data object (its data binding). Columns that no field stands for are fields
 * under their own key (the shipped forms leave their components out), but for the system columns (OID, SOID, POID,
 * VERID, DVERID): they are fields only where a component or cell stands for them, and the document reaches them by
 * their key. An IDLookup is made once a form (getIDLookup) and made again by reloadIDLookup.
 */
public class IDLookup {
	private static final Map<MetaForm, IDLookup> lookups = Collections.synchronizedMap(new IdentityHashMap<MetaForm, IDLookup>());

	private final MetaForm metaForm;
	private final MetaDataObject dataObject;
	/** field key -> field, in the order of the form */
	private final Map<String, Field> fields = new LinkedHashMap<String, Field>();
	/** column key -> the column, for the system columns that no field stands for */
	private final Map<String, Field> columns = new HashMap<String, Field>();
	private final Map<String, MetaGrid> grids = new LinkedHashMap<String, MetaGrid>();
	/** component key -> its parent component (MetaBody blocks have none) */
	private final Map<String, MetaComponent> parents = new HashMap<String, MetaComponent>();

	private static class Field {
		String key;
		String tableKey;
		String columnKey;
		String gridKey;
		/** the MetaComponent or MetaGridCell; null for a column that no component stands for */
		AbstractMetaObject meta;
	}

	private IDLookup(MetaForm metaForm) {
		this.metaForm = metaForm;
		this.dataObject = metaForm == null || metaForm.getDataSource() == null ? null
				: metaForm.getDataSource().getDataObject();
		if (metaForm == null) {
			return;
		}
		if (metaForm.getMetaBody() != null) {
			for (MetaComponent block : metaForm.getMetaBody().getList()) {
				collectParents(block);
			}
		}
		for (MetaComponent component : metaForm.getAllComponents()) {
			if (component instanceof MetaGrid) {
				MetaGrid grid = (MetaGrid) component;
				grids.put(grid.getKey(), grid);
				for (MetaGridRow row : grid.getRowCollection()) {
					for (MetaGridCell cell : row) {
						addField(cell.getKey(), cell.getTableKey(), cell.getColumnKey(), grid.getKey(), cell);
					}
				}
			} else if (component.getKey() != null) {
				MetaDataBinding binding = component.getDataBinding();
				addField(component.getKey(), binding == null ? null : binding.getTableKey(),
						binding == null ? null : binding.getColumnKey(), null, component);
			}
		}
		if (dataObject != null && dataObject.getTableCollection() != null) {
			for (MetaTable table : dataObject.getTableCollection()) {
				for (MetaColumn column : table) {
					if (fields.containsKey(column.getKey()) || columns.containsKey(column.getKey())) {
						continue;
					}
					addField(column.getKey(), table.getKey(), column.getKey(), null, null);
					if (SystemField.isSystemField(column.getKey())) {
						columns.put(column.getKey(), fields.remove(column.getKey()));
					}
				}
			}
		}
	}

	private void collectParents(MetaComponent component) {
		for (int i = 0; i < component.getComponentCount(); i++) {
			MetaComponent child = component.getComponent(i);
			if (child != null) {
				if (child.getKey() != null) {
					parents.put(child.getKey(), component);
				}
				collectParents(child);
			}
		}
	}

	private void addField(String key, String tableKey, String columnKey, String gridKey, AbstractMetaObject meta) {
		if (key == null || fields.containsKey(key)) {
			return;
		}
		Field field = new Field();
		field.key = key;
		field.tableKey = isEmpty(tableKey) ? null : tableKey;
		field.columnKey = isEmpty(columnKey) ? null : columnKey;
		if (field.tableKey == null && field.columnKey != null && dataObject != null) {
			// a head component bound to a column only: the column of the head table
			field.tableKey = dataObject.getMainTableKey();
		}
		field.gridKey = gridKey;
		field.meta = meta;
		fields.put(key, field);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	// ---- making

	public static IDLookup getIDLookup(MetaForm metaForm) {
		IDLookup lookup = lookups.get(metaForm);
		if (lookup == null) {
			lookup = new IDLookup(metaForm);
			if (metaForm != null) {
				lookups.put(metaForm, lookup);
			}
		}
		return lookup;
	}

	public static IDLookup reloadIDLookup(MetaForm metaForm) {
		IDLookup lookup = new IDLookup(metaForm);
		if (metaForm != null) {
			lookups.put(metaForm, lookup);
		}
		return lookup;
	}

	// ---- fields

	private Field field(String fieldKey) {
		return fieldKey == null ? null : fields.containsKey(fieldKey) ? fields.get(fieldKey) : columns.get(fieldKey);
	}

	public boolean containFieldKey(String fieldKey) {
		return field(fieldKey) != null;
	}

	public Set<String> getFieldKeys() {
		return fields.keySet();
	}

	public String getTableKeyByFieldKey(String fieldKey) {
		Field field = field(fieldKey);
		return field == null ? null : field.tableKey;
	}

	/** The key of the table of the field (the table of a document is named by its key). */
	public String getTableNameByFieldKey(String fieldKey) {
		return getTableKeyByFieldKey(fieldKey);
	}

	public String getColumnKeyByFieldKey(String fieldKey) {
		Field field = field(fieldKey);
		return field == null ? null : field.columnKey;
	}

	public MetaTable getTableByFieldKey(String fieldKey) {
		String tableKey = getTableKeyByFieldKey(fieldKey);
		return tableKey == null || dataObject == null ? null : dataObject.getMetaTable(tableKey);
	}

	public MetaColumn getMetaColumnByFieldKey(String fieldKey) {
		MetaTable table = getTableByFieldKey(fieldKey);
		String columnKey = getColumnKeyByFieldKey(fieldKey);
		return table == null || columnKey == null ? null : table.get(columnKey);
	}

	public boolean isHeadField(String fieldKey) {
		String tableKey = getTableKeyByFieldKey(fieldKey);
		// a main table that the form declares a detail table (TableMode 1) holds rows: its fields are read by row
		MetaTable mainTable = dataObject == null ? null : dataObject.getMetaTable(getHeadTableKey());
		return tableKey == null || tableKey.equalsIgnoreCase(getHeadTableKey()) && (mainTable == null || mainTable.isHead());
	}

	public int getDataTypeByFieldKey(String fieldKey) {
		MetaColumn column = getMetaColumnByFieldKey(fieldKey);
		return column == null || column.getDataType() == null ? 0 : column.getDataType();
	}

	public String getDataElementKeyByFieldKey(String fieldKey) {
		MetaColumn column = getMetaColumnByFieldKey(fieldKey);
		return column == null ? null : column.getDataElementKey();
	}

	public String getFieldCaption(String fieldKey) {
		Field field = field(fieldKey);
		if (field == null) {
			return null;
		}
		if (field.meta instanceof MetaComponent) {
			return ((MetaComponent) field.meta).getCaption();
		}
		if (field.meta instanceof MetaGridCell) {
			return ((MetaGridCell) field.meta).getCaption();
		}
		MetaColumn column = getMetaColumnByFieldKey(fieldKey);
		return column == null ? null : column.getCaption();
	}

	/** The caption of the field that stands for the column, else the column's own. */
	public String getColumnCaption(String tableKey, String columnKey) {
		String fieldKey = getFieldKeyByTableColumnKey(tableKey, columnKey);
		if (fieldKey != null) {
			return getFieldCaption(fieldKey);
		}
		MetaColumn column = getMetaColumn(metaForm, tableKey, columnKey);
		return column == null ? null : column.getCaption();
	}

	public List<String> getFieldListByTableKey(String tableKey) {
		List<String> result = new ArrayList<String>();
		for (Field field : fields.values()) {
			if (field.tableKey != null && field.tableKey.equalsIgnoreCase(tableKey)) {
				result.add(field.key);
			}
		}
		return result;
	}

	public List<String> getFieldListKeyByTableColumnKey(String tableKey, String columnKey) {
		List<String> result = new ArrayList<String>();
		for (Field field : fields.values()) {
			if (field.tableKey != null && field.tableKey.equalsIgnoreCase(tableKey) && field.columnKey != null
					&& field.columnKey.equalsIgnoreCase(columnKey)) {
				result.add(field.key);
			}
		}
		return result;
	}

	public String getFieldKeyByTableColumnKey(String tableKey, String columnKey) {
		List<String> keys = getFieldListKeyByTableColumnKey(tableKey, columnKey);
		return keys.isEmpty() ? null : keys.get(0);
	}

	/** Column key -> the first field that stands for it, for the fields of the table. */
	public Map<String, String> getColumKeysAndFieldKeys(String tableKey) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String fieldKey : getFieldListByTableKey(tableKey)) {
			String columnKey = getColumnKeyByFieldKey(fieldKey);
			if (columnKey != null && !result.containsKey(columnKey)) {
				result.put(columnKey, fieldKey);
			}
		}
		return result;
	}

	public Map<String, List<String>> getColumKeysAndFieldListKeys(String tableKey) {
		Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
		for (String fieldKey : getFieldListByTableKey(tableKey)) {
			String columnKey = getColumnKeyByFieldKey(fieldKey);
			if (columnKey != null) {
				result.computeIfAbsent(columnKey, k -> new ArrayList<String>()).add(fieldKey);
			}
		}
		return result;
	}

	// ---- properties of the field's component or cell

	private MetaDataBinding binding(Field field) {
		if (field == null) {
			return null;
		}
		if (field.meta instanceof MetaComponent) {
			return ((MetaComponent) field.meta).getDataBinding();
		}
		if (field.meta instanceof MetaGridCell) {
			return ((MetaGridCell) field.meta).getDataBinding();
		}
		return null;
	}

	private AbstractMetaObject properties(Field field) {
		if (field == null) {
			return null;
		}
		if (field.meta instanceof MetaComponent) {
			return ((MetaComponent) field.meta).getProperties();
		}
		if (field.meta instanceof MetaGridCell) {
			return ((MetaGridCell) field.meta).getProperties();
		}
		return null;
	}

	private MetaDictProperties dictProperties(Field field) {
		AbstractMetaObject properties = properties(field);
		return properties instanceof MetaDictProperties ? (MetaDictProperties) properties : null;
	}

	public MetaDataBinding getMetaDataBinding(String fieldKey) {
		return binding(field(fieldKey));
	}

	public String getItemKeyByFieldKey(String fieldKey) {
		Field field = field(fieldKey);
		if (field == null) {
			return null;
		}
		if (field.meta instanceof MetaDict && !isEmpty(((MetaDict) field.meta).getItemKey())) {
			return ((MetaDict) field.meta).getItemKey();
		}
		MetaDictProperties properties = dictProperties(field);
		if (properties != null && !isEmpty(properties.getItemKey())) {
			return properties.getItemKey();
		}
		MetaColumn column = getMetaColumnByFieldKey(fieldKey);
		return column == null || isEmpty(column.getItemKey()) ? null : column.getItemKey();
	}

	public boolean isDynamicDict(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaDynamicDict) {
			return true;
		}
		MetaDictProperties properties = dictProperties(field);
		return properties != null && properties.isDynamic();
	}

	public boolean isMultiSelectionDict(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaDict) {
			return ((MetaDict) field.meta).isAllowMultiSelection();
		}
		MetaDictProperties properties = dictProperties(field);
		return properties != null && properties.isAllowMultiSelection();
	}

	public boolean getDictFieldEditValue(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaDict) {
			return ((MetaDict) field.meta).isEditValue();
		}
		MetaDictProperties properties = dictProperties(field);
		return properties != null && properties.isEditValue();
	}

	public MetaItemFilterCollection getMetaItemFiltersByFieldKey(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaDict) {
			return ((MetaDict) field.meta).getFilters();
		}
		MetaDictProperties properties = dictProperties(field);
		return properties == null ? null : properties.getFilters();
	}

	public String getComboBoxFormulaItemsByFieldKey(String fieldKey) {
		AbstractMetaObject properties = properties(field(fieldKey));
		if (properties instanceof MetaComboBoxProperties
				&& ((MetaComboBoxProperties) properties).getFormulaItems() != null) {
			return ((MetaComboBoxProperties) properties).getFormulaItems().getContent();
		}
		return null;
	}

	/** Field key -> dictionary key, for the dictionary fields. */
	public StringHashMap<String> getAllDicFiledKey2ItemKey() {
		StringHashMap<String> result = new StringHashMap<String>();
		for (String fieldKey : fields.keySet()) {
			String itemKey = getItemKeyByFieldKey(fieldKey);
			if (itemKey != null) {
				result.put(fieldKey, itemKey);
			}
		}
		return result;
	}

	/** Dictionary key -> the fields of that dictionary. */
	public HashMap<String, List<String>> getItemKey2AllDicFieldKey() {
		HashMap<String, List<String>> result = new HashMap<String, List<String>>();
		for (String fieldKey : fields.keySet()) {
			String itemKey = getItemKeyByFieldKey(fieldKey);
			if (itemKey != null) {
				result.computeIfAbsent(itemKey, k -> new ArrayList<String>()).add(fieldKey);
			}
		}
		return result;
	}

	public String getDefaultValueByFieldKey(String fieldKey) {
		MetaDataBinding binding = getMetaDataBinding(fieldKey);
		return binding == null ? null : binding.getDefaultValue();
	}

	public String getDefaultFormulaValueByFieldKey(String fieldKey) {
		MetaDataBinding binding = getMetaDataBinding(fieldKey);
		return binding == null ? null : binding.getDefaultFormulaValue();
	}

	public String getValueChangedByFieldKey(String fieldKey) {
		MetaDataBinding binding = getMetaDataBinding(fieldKey);
		return binding == null ? null : binding.getValueChanged();
	}

	public List<String> getCheckRuleByFieldKey(String fieldKey) {
		List<String> result = new ArrayList<String>();
		MetaDataBinding binding = getMetaDataBinding(fieldKey);
		if (binding != null && !isEmpty(binding.getCheckRule())) {
			result.add(binding.getCheckRule());
		}
		return result;
	}

	public String getEnable(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaComponent) {
			return ((MetaComponent) field.meta).getEnable();
		}
		if (field != null && field.meta instanceof MetaGridCell) {
			return ((MetaGridCell) field.meta).getEnable();
		}
		MetaComponent component = metaForm == null ? null : metaForm.componentByKey(fieldKey);
		return component == null ? null : component.getEnable();
	}

	public String getVisible(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaComponent) {
			return ((MetaComponent) field.meta).getVisible();
		}
		MetaComponent component = metaForm == null ? null : metaForm.componentByKey(fieldKey);
		return component == null ? null : component.getVisible();
	}

	public String getOnClickByFieldKey(String fieldKey) {
		MetaComponent component = getComponentByKey(fieldKey);
		if (component instanceof MetaButton && ((MetaButton) component).getOnClick() != null) {
			return ((MetaButton) component).getOnClick().getContent();
		}
		return null;
	}

	/** The control type (ControlType) of the field's component, or the cell type of its grid cell. */
	public int getControlType(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaComponent) {
			return ((MetaComponent) field.meta).getControlType();
		}
		if (field != null && field.meta instanceof MetaGridCell && ((MetaGridCell) field.meta).getCellType() != null) {
			return ((MetaGridCell) field.meta).getCellType();
		}
		return -1;
	}

	/** The name of the field's control type ("Dict", "TextEditor"...); "" for a column that no control stands for. */
	public String getFieldControlType(String fieldKey) {
		Field field = field(fieldKey);
		if (field != null && field.meta instanceof MetaComponent) {
			return ((MetaComponent) field.meta).getTagName();
		}
		int type = getControlType(fieldKey);
		return type < 0 ? "" : MetaComponentFactory.toTagName(type);
	}

	public String getFieldKeyByBuddyKey(String buddyKey) {
		if (metaForm == null) {
			return null;
		}
		for (MetaComponent component : metaForm.getAllComponents()) {
			if (buddyKey != null && buddyKey.equals(component.getBuddyKey())) {
				return component.getKey();
			}
		}
		return null;
	}

	// ---- components and cells

	public List<MetaComponent> getAllComponent() {
		return metaForm == null ? new ArrayList<MetaComponent>() : metaForm.getAllComponents();
	}

	public MetaComponent getComponentByKey(String key) {
		return metaForm == null ? null : metaForm.componentByKey(key);
	}

	/** A component that stands for no column (a button, a label...). */
	public MetaComponent getNoFieldComponent(String key) {
		MetaComponent component = getComponentByKey(key);
		return component == null || getColumnKeyByFieldKey(key) != null ? null : component;
	}

	public MetaGridCell getGridCellByKey(String key) {
		Field field = field(key);
		return field != null && field.meta instanceof MetaGridCell ? (MetaGridCell) field.meta : null;
	}

	/** The component or grid cell of the key. */
	public AbstractMetaObject getMetaObjectByKey(String key) {
		Field field = field(key);
		if (field != null && field.meta != null) {
			return field.meta;
		}
		return getComponentByKey(key);
	}

	public AbstractMetaObject getMetaObjectColumnByKey(String key) {
		return getMetaObjectByKey(key);
	}

	/** The key of the tab (of a tab panel) that holds the field. */
	public String getTabKeyByFieldKey(String fieldKey) {
		String key = fieldKey;
		Field field = field(fieldKey);
		if (field != null && field.gridKey != null) {
			key = field.gridKey;
		}
		MetaComponent parent = parents.get(key);
		while (parent != null) {
			if (parent instanceof MetaTabPanel) {
				return key;
			}
			key = parent.getKey();
			parent = key == null ? null : parents.get(key);
		}
		return null;
	}

	/** The key of the panel that holds the field. */
	public String getPanelKeyByFieldKey(String fieldKey) {
		String key = fieldKey;
		Field field = field(fieldKey);
		if (field != null && field.gridKey != null) {
			key = field.gridKey;
		}
		MetaComponent parent = parents.get(key);
		while (parent != null) {
			if (parent.isPanel()) {
				return parent.getKey();
			}
			parent = parent.getKey() == null ? null : parents.get(parent.getKey());
		}
		return null;
	}

	// ---- grids

	public List<MetaGrid> getMetaGrids() {
		return new ArrayList<MetaGrid>(grids.values());
	}

	public MetaGrid getMetaGridByGridKey(String gridKey) {
		return gridKey == null ? null : grids.get(gridKey);
	}

	public String getTableKeyByGridKey(String gridKey) {
		MetaGrid grid = getMetaGridByGridKey(gridKey);
		return grid == null ? null : grid.getTableKey();
	}

	public String getGridKeyByFieldKey(String fieldKey) {
		Field field = field(fieldKey);
		return field == null ? null : field.gridKey;
	}

	public String getGridKeyByTableKey(String tableKey) {
		for (MetaGrid grid : grids.values()) {
			if (tableKey != null && tableKey.equalsIgnoreCase(grid.getTableKey())) {
				return grid.getKey();
			}
		}
		return null;
	}

	public List<String> getChildGridKeyByGridKey(String gridKey) {
		List<String> result = new ArrayList<String>();
		for (MetaGrid grid : grids.values()) {
			if (gridKey != null && gridKey.equals(grid.getParentGridKey())) {
				result.add(grid.getKey());
			}
		}
		return result;
	}

	public MetaGridColumn getGridMetaColumnByKey(String columnKey) {
		for (MetaGrid grid : grids.values()) {
			MetaGridColumn column = grid.findColumnByKey(columnKey);
			if (column != null) {
				return column;
			}
		}
		return null;
	}

	/** The keys of the grid's columns that the client expands. */
	public List<String> getGridColumnExpands(String gridKey) {
		List<String> result = new ArrayList<String>();
		MetaGrid grid = getMetaGridByGridKey(gridKey);
		if (grid != null) {
			for (String columnKey : grid.getLeafColumnIndexMap().keySet()) {
				MetaGridColumn column = grid.findColumnByKey(columnKey);
				if (column != null && column.isColumnExpand()) {
					result.add(columnKey);
				}
			}
		}
		return result;
	}

	/** Cell key -> the grid column it stands under (the detail rows' cells, by leaf column position). */
	public Map<String, MetaGridColumn> getAllFieldKey2MetaGridColumnInfo() {
		Map<String, MetaGridColumn> result = new LinkedHashMap<String, MetaGridColumn>();
		for (MetaGrid grid : grids.values()) {
			MetaGridRow row = grid.getDetailMetaRow();
			Map<Integer, String> columnByIndex = new HashMap<Integer, String>();
			for (Map.Entry<String, Integer> entry : grid.getLeafColumnIndexMap().entrySet()) {
				columnByIndex.put(entry.getValue(), entry.getKey());
			}
			int index = 0;
			for (MetaGridCell cell : row) {
				String columnKey = columnByIndex.get(index++);
				MetaGridColumn column = columnKey == null ? null : grid.findColumnByKey(columnKey);
				if (cell.getKey() != null && column != null) {
					result.put(cell.getKey(), column);
				}
			}
		}
		return result;
	}

	/** The cell keys in the order of their columns in the grids (keys of no grid cell last). */
	public List<String> sortCellKeysByColumnIndex(List<String> cellKeys) {
		final Map<String, Integer> order = new HashMap<String, Integer>();
		int index = 0;
		for (MetaGrid grid : grids.values()) {
			for (MetaGridCell cell : grid.getDetailMetaRow()) {
				order.put(cell.getKey(), index++);
			}
		}
		List<String> result = new ArrayList<String>(cellKeys);
		result.sort((a, b) -> Integer.compare(order.getOrDefault(a, Integer.MAX_VALUE), order.getOrDefault(b, Integer.MAX_VALUE)));
		return result;
	}

	// ---- tables

	public String getHeadTableKey() {
		return dataObject == null ? null : dataObject.getMainTableKey();
	}

	public boolean containTableKey(String tableKey) {
		return dataObject != null && tableKey != null && dataObject.getMetaTable(tableKey) != null;
	}

	/** The table key as the data object writes it, for a key in any letter case. */
	public String getTableKeyByTableKeyIgnoreCase(String tableKey) {
		if (dataObject == null || dataObject.getTableCollection() == null) {
			return null;
		}
		for (MetaTable table : dataObject.getTableCollection()) {
			if (table.getKey().equalsIgnoreCase(tableKey)) {
				return table.getKey();
			}
		}
		return null;
	}

	public String getParentTableKeyByTableKey(String tableKey) {
		MetaTable table = dataObject == null ? null : dataObject.getMetaTable(tableKey);
		return table == null || isEmpty(table.getParentKey()) ? null : table.getParentKey();
	}

	public List<String> getChildTableKeys(String tableKey) {
		List<String> result = new ArrayList<String>();
		if (dataObject != null && dataObject.getTableCollection() != null) {
			for (MetaTable table : dataObject.getTableCollection()) {
				if (tableKey != null && tableKey.equalsIgnoreCase(table.getParentKey())) {
					result.add(table.getKey());
				}
			}
		}
		return result;
	}

	/**
	 * The fields of the data map (of the meta factory) that go to the target table (all of them for an empty table
	 * key), by target field key; empty when the map is missing.
	 */
	public HashMap<String, MetaSourceField> getMapFieldSourceRelation(String mapKey, IMetaFactory metaFactory,
			String tableKey) throws Throwable {
		ERPMetaMap map = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		return map == null ? new HashMap<String, MetaSourceField>() : fieldRelation(map, tableKey);
	}

	/** All the fields of the data map, by target field key; null when the map is missing. */
	public HashMap<String, MetaSourceField> getMapFieldKeyRelation(String mapKey, IMetaFactory metaFactory)
			throws Throwable {
		ERPMetaMap map = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		return map == null ? null : fieldRelation(map, null);
	}

	/** the fields of the map that go to the target table (all of them for an empty table key), by target field key */
	private static HashMap<String, MetaSourceField> fieldRelation(ERPMetaMap map, String tableKey) {
		HashMap<String, MetaSourceField> result = new HashMap<String, MetaSourceField>();
		for (ERPMetaSourceTable table : map.getSourceTableCollection()) {
			for (MetaSourceField field : table) {
				String target = isEmpty(field.getTargetTableKey()) ? table.getTargetTableKey() : field.getTargetTableKey();
				if (isEmpty(tableKey) || tableKey.equalsIgnoreCase(target)) {
					result.put(field.getTargetFieldKey(), field);
				}
			}
		}
		return result;
	}

	// ---- forms

	/** The key of the form this one is made from (its extend), else its own key. */
	public static String getSourceKey(MetaForm metaForm) {
		return isEmpty(metaForm.getExtend()) ? metaForm.getKey() : metaForm.getExtend();
	}

	/** A dictionary form (form type 2). */
	public static boolean isDict(MetaForm metaForm) {
		return metaForm.getFormType() != null && metaForm.getFormType() == 2;
	}

	/** A compound dictionary form (form type 6). */
	public static boolean isCompDict(MetaForm metaForm) {
		return metaForm.getFormType() != null && metaForm.getFormType() == 6;
	}

	/** A field that stands outside the form's tables: the project names them …_NODB4Other; the forms here keep their values in headValues. */
	public static boolean isOtherField(String fieldKey) {
		return fieldKey.endsWith("_NODB4Other");
	}

	/** Field key -> column, for the fields that stand for a column. */
	public static HashMap<String, MetaColumn> getFormAllMetaColumn(MetaForm metaForm) {
		IDLookup lookup = getIDLookup(metaForm);
		HashMap<String, MetaColumn> result = new HashMap<String, MetaColumn>();
		for (String fieldKey : lookup.fields.keySet()) {
			MetaColumn column = lookup.getMetaColumnByFieldKey(fieldKey);
			if (column != null) {
				result.put(fieldKey, column);
			}
		}
		return result;
	}

	/** The columns of the form's dictionary fields. */
	public static List<MetaColumn> getFormAllDictMetaColumn(MetaForm metaForm) {
		IDLookup lookup = getIDLookup(metaForm);
		List<MetaColumn> result = new ArrayList<MetaColumn>();
		for (String fieldKey : lookup.fields.keySet()) {
			MetaColumn column = lookup.getMetaColumnByFieldKey(fieldKey);
			if (column != null && lookup.getItemKeyByFieldKey(fieldKey) != null && !result.contains(column)) {
				result.add(column);
			}
		}
		return result;
	}

	public static MetaColumn getMetaColumn(MetaForm metaForm, String tableKey, String columnKey) {
		MetaTable table = metaForm == null ? null : metaForm.getMetaTable(tableKey);
		return table == null ? null : table.get(columnKey);
	}

	/** The ClientID column of the table. */
	public static MetaColumn getClientMetaColumn(MetaTable metaTable) {
		return metaTable.get("ClientID");
	}

	/** The forms whose data object is the given one. */
	public static List<MetaForm> getMetaFormListByDataObjectKey(IMetaFactory metaFactory, String dataObjectKey)
			throws Throwable {
		List<MetaForm> result = new ArrayList<MetaForm>();
		for (MetaFormProfile profile : metaFactory.getMetaFormList()) {
			MetaForm form = metaFactory.getMetaForm(profile.getKey());
			if (form != null && form.getDataSource() != null && form.getDataSource().getDataObject() != null
					&& dataObjectKey.equalsIgnoreCase(form.getDataSource().getDataObject().getKey())) {
				result.add(form);
			}
		}
		return result;
	}

	/** Joins two dependency lists (keys separated by ','), each key once. */
	public static String mergeDependency(String dependency, String other) {
		LinkedHashSet<String> keys = new LinkedHashSet<String>();
		for (String list : new String[] { dependency, other }) {
			if (list != null) {
				for (String key : list.split(",")) {
					if (!key.trim().isEmpty()) {
						keys.add(key.trim());
					}
				}
			}
		}
		return String.join(",", keys);
	}

	// ---- files of the projects

	/** Called for each project with the file's path and its content (null when the project has no such file). */
	public interface ProjectXmlVisitor {
		void visit(String projectKey, String path, InputStream stream) throws Throwable;
	}

	/** Called for each file of a folder of a project: top-level files have an empty folder path. */
	public interface ProjectFileVisitor {
		void visit(String projectKey, int type, String folderPath, String fileName, String localPath) throws Throwable;
	}

	/** Visits the file (in the folder, if one is given) of every project of the solution. */
	public static void visitSingleXmlInProjects(String fileName, String folder, IMetaFactory metaFactory,
			ProjectXmlVisitor visitor) throws Throwable {
		String path = isEmpty(folder) ? fileName : folder + "/" + fileName;
		for (String projectKey : metaFactory.getProjectKeys()) {
			IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
			InputStream stream = resolver == null ? null : resolver.read(path, 0);
			try {
				visitor.visit(projectKey, path, stream);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
		}
	}

	/** Visits the files of a folder of a project, and those of its sub-folders (one level). */
	public static void scanFileInProject(String folder, String projectKey, IMetaFactory metaFactory,
			ProjectFileVisitor visitor) throws Throwable {
		IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
		if (resolver == null) {
			return;
		}
		List<String> resources = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		List<Boolean> isFolders = new ArrayList<Boolean>();
		resolver.listResource(folder, "", resources, names, isFolders);
		for (int i = 0; i < resources.size(); i++) {
			if (!isFolders.get(i)) {
				visitor.visit(projectKey, 0, "", names.get(i), resources.get(i));
				continue;
			}
			List<String> subResources = new ArrayList<String>();
			List<String> subNames = new ArrayList<String>();
			List<Boolean> subFolders = new ArrayList<Boolean>();
			resolver.listResource(resources.get(i), "", subResources, subNames, subFolders);
			for (int j = 0; j < subResources.size(); j++) {
				if (!subFolders.get(j)) {
					visitor.visit(projectKey, 1, names.get(i), subNames.get(j), subResources.get(j));
				}
			}
		}
	}
}
