package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.util.ERPConfigUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Row {
	Table table;
	/**
	 * Values of the selected columns, in the table metadata's column order.
	 */
	List<FieldValue> values;
	
	/**
	 * Row's primary key in the source, read from the OID column or the __OldPrimaryValue attribute
	 * only when the table needs primary values.
	 */
	Long oldPrimaryValue = null;
	Long newPrimaryValue = null;
	
	/**
	 * Builds a Row from row _row of _data. Dictionary IDs become codes, so the values can be
	 * carried to a system whose IDs differ.
	 */
	public static Row parseFromDocument(DefaultContext _context, Table _table, DataTable _data, int _row, IItemIDCodeConvertor _convertor, Entity _entity) throws Throwable {
		Row row = new Row();
		row.table = _table;
		row.values = new ArrayList<FieldValue>();
		MetaTable metaTable = _table.metaTable;
		Iterator<MetaColumn> iterator = metaTable.iterator();
		Long _clientID = _table.entity.clientID;
		while(iterator.hasNext()) {
			MetaColumn column = iterator.next();
			// Keeps user columns plus columns of the entity's primary key, even when isUserColumn
			// rejects them.
			if(isUserColumn(column, _entity) || (_entity.primaryKey!=null && _entity.primaryKey.keys.contains(column))) {
				String columnKey = column.getBindingDBColumnName();
				// A column missing from the source DataTable is skipped, not added with a null
				// value.
				if (!_data.getMetaData().constains(columnKey)) {
					continue;
				}
				Object value = _data.getObject(_row, columnKey);
				// For deleted rows (rowState 3) that carry a __DataEntity object, the value comes
				// from that JSON by column key and is not converted to a code.
				if(_entity.rowState==3 && _entity.dataEntity.primaryKeyJson.has("__DataEntity")) {
					JSONObject de = (JSONObject)_entity.dataEntity.primaryKeyJson.get("__DataEntity");
					if(de.has(column.getKey())) {
						value = de.get(column.getKey());
					}
				}else {
					// Item key resolution order: the column's own item key, then the column key
					// read as a field key, then the field key that the lookup maps from this table
					// and column.
					String itemKey = column.getItemKey();
					if(itemKey==null || itemKey.length()<=0) {
						itemKey = _entity.idLookup.getItemKeyByFieldKey(column.getKey());
					}
					if(itemKey==null || itemKey.length()<=0) {
						String fieldKey = _entity.idLookup.getFieldKeyByTableColumnKey(_table.metaTable.getKey(), column.getKey());
						itemKey = _entity.idLookup.getItemKeyByFieldKey(fieldKey);
					}
					if(itemKey!=null && itemKey.length()>0) {
						// For a dynamic dictionary, the item key names a column whose value in
						// this row is the real dictionary key.
						if(_entity.idLookup.isDynamicDict(column.getKey())) {
							String itemKeyColumn = _entity.idLookup.getColumnKeyByFieldKey(itemKey);
							String dynamicKey = TypeConvertor.toString(_data.getObject(_row, itemKeyColumn));
							itemKey = dynamicKey;
						}
						Long id = TypeConvertor.toLong(value);
						String code = _convertor.getCodeByID(_context, itemKey, id, _clientID);
						value = code;
					}
				}
				FieldValue fv = new FieldValue(_table.entity.metaForm, _table.metaTable.getKey(), column, value);
				row.values.add(fv);
			}
		}
		if(_table.getNeedPrimaryValue()) {
			row.oldPrimaryValue = _data.getLong(_row, _table.metaTable.getOIDColumn().getBindingDBColumnName());
		}
		return row;
	}

	/**
	 * Writes this row into _data at _row, reversing parseFromDocument's ID-to-code step, then
	 * records the row's new primary key for later mapPrimaryValue calls.
	 */
	public void toDocument(DefaultContext _context, Document _doc, DataTable _data, int _row, IItemIDCodeConvertor _convertor) throws Throwable {
		MetaForm mf = this.table.entity.metaForm;
		MetaTable mt = this.table.metaTable;
		Long _clientID = this.table.entity.clientID;
		IDLookup lookup = IDLookup.getIDLookup(mf);
		// SOID and OID are set before the fields, because the not-found report and newPrimaryValue
		// both read the row's OID.
		assignOIDs(_context, mt, _data, _row, _doc.getOID());
		
		for(FieldValue fv : this.values) {
			MetaColumn column = fv.column;
			
			String columnKey = column.getKey();
			Object value = fv.value;
			String fieldKey = lookup.getFieldKeyByTableColumnKey(mt.getKey(), columnKey);
			String itemKey = column.getItemKey();
			if(itemKey == null || itemKey.length() <= 0) {
				itemKey = lookup.getItemKeyByFieldKey(fieldKey);
			}
			
			// The dynamic dictionary's real key is read from this row's value for the column that
			// the item key names.
			if(lookup.isDynamicDict(fieldKey)) {
				String itemKey_tgt = itemKey;
				MetaColumn mtColumn_tgt = lookup.getMetaColumnByFieldKey(itemKey_tgt);
				FieldValue fv_tgt = this.getFieldValueByField(mtColumn_tgt);
				String dynamicKey = TypeConvertor.toString(fv_tgt.value);
				itemKey = dynamicKey;
			}
			
			// Client references always take the entity's client ID, whatever value was carried.
			if(itemKey != null && itemKey.equalsIgnoreCase("Client")) {
				value = this.table.entity.clientID;
			}else if(columnKey.equalsIgnoreCase("CreateTime") && "".equals(value)) {
				value = new Date();
			} else if(columnKey.equalsIgnoreCase("ModifyTime") && "".equals(value)) {
				value = new Date();
			} else if(itemKey!=null && itemKey.length()>0) {
				String code = TypeConvertor.toString(value);
				if(code != null && code.length() > 0) {
					Long id = _convertor.getIDByCode(_context, itemKey, code, _clientID);
					if(id.longValue() == 0) {
						String tableName = mt.getBindingDBTableName();
						String idColumn = mt.getOIDColumn().getBindingDBColumnName();
						_convertor.markCodeNotFound(_context, tableName, idColumn, TypeConvertor.toLong(_data.getObject(_row, idColumn)), column.getBindingDBColumnName(), itemKey, code, _clientID);
					}
					value = id;
				}else {
					value = 0L;
				}
			} else if(isForeignKeyColumn(column)) {				
				value = mapPrimaryValue(column, value);
			}
			
			Object toSetValue = DocumentConvertor.convert(value, column.getDataType());
			// When the DataTable also has a column named by the column key, and it differs from
			// the database column name, both are written.
			if(_data.getMetaData().constains(columnKey) && (!columnKey.equalsIgnoreCase(column.getBindingDBColumnName())) ) {
				_data.setObject(_row, columnKey, toSetValue);
			}
			_data.setObject(_row, column.getBindingDBColumnName(), toSetValue);
		}
		
		if(this.table.getNeedPrimaryValue()) {
			Long id = _data.getLong(_row, this.table.metaTable.getOIDColumn().getBindingDBColumnName());
			this.newPrimaryValue = id;
		}
		// Deleted rows are written first and then removed, so the DataTable keeps its own deletion
		// state for the row.
		if(this.table.entity.rowState == 3) {
			_data.setPos(_row);
			_data.delete();
		}
	}
	
	/**
	 * Every row gets the document OID as SOID. A head row's OID equals the SOID, and a detail row
	 * keeps a positive OID or gets a new one from the context. Returns _row unchanged.
	 */
	private int assignOIDs(DefaultContext _context, MetaTable _table, DataTable _data, int _row, Long _SOID) throws Throwable {
		_data.setObject(_row, "SOID", _SOID);
		Long OID = _data.getLong(_row, _table.getOIDColumn().getBindingDBColumnName());
		if(_table.isHead()) {
			_data.setLong(_row, "OID", _SOID);
		}else {
			if(OID==null || OID<=0) {
				Long id = _context.applyNewOID();
				OID = id;
				_data.setLong(_row, "OID", OID);
			}
		}
		return _row;
	}

	public static Row parseFromXmlElement(Table _table, Element _row, Entity _entity) throws Throwable {
		Row row = new Row();
		row.table = _table;
		row.values = new ArrayList<FieldValue>();
		Collection<MetaColumn> cols = _table.metaTable.items();
		for(MetaColumn column : cols) {
			if("POID".equals(column.getKey()) || isUserColumn(column, _entity) || (_entity.primaryKey!=null && _entity.primaryKey.keys.contains(column))) {
				String columnKey = column.getKey();
				// Tries each component bound to this column in turn and takes the first non-empty
				// value; otherwise it falls back to the column key itself.
				List<String> keys = findBindingComponentKeys(_table.entity.metaForm, _table.metaTable.getKey(), columnKey, _row.getAttributes());
				String value = null;
				for(String key : keys) {
					value = getElementValue(_row, key);
					if(value != null && value.length() > 0) {
						break;
					}
				}
				if(StringUtil.isBlankOrNull(value)) {
					value = getElementValue(_row, columnKey);
				}
				
				// A value is a delta when the element carries an __OriginalValue_ attribute for
				// the column; that original value goes into the FieldValue with it.
				boolean isDelta = _row.hasAttribute("__OriginalValue_"+columnKey);
				String originalValue = null;
				if(isDelta) {
					originalValue = getElementValue(_row, "__OriginalValue_"+columnKey);
				}
				// For the TransRequest form, DocumentNumber is cleared and the incoming
				// DocumentNumber is kept in STRDocumentNumber instead.
				if(_table.entity.metaForm.getKey().equalsIgnoreCase("TransRequest") && column.getKey().equalsIgnoreCase("DocumentNumber")) {
					value = "";
				}
				if(_table.entity.metaForm.getKey().equalsIgnoreCase("TransRequest") && column.getKey().equalsIgnoreCase("STRDocumentNumber")) {
					value = getElementValue(_row, "DocumentNumber");
				}
				
				FieldValue fv = new FieldValue(_table.entity.metaForm, _table.metaTable.getKey(), column, value, isDelta, originalValue);
				row.values.add(fv);
			}
		}
		if(_table.getNeedPrimaryValue()) {
			row.oldPrimaryValue = TypeConvertor.toLong(_row.getAttribute("__OldPrimaryValue"));
		}
		String rowState = _row.getAttribute("__RowState");
		if(rowState!=null && rowState.length()>0) {
			// Row state is stored on the shared entity, so the last parsed row carrying __RowState
			// sets it for all rows.
			_entity.rowState = TypeConvertor.toInteger(rowState);
		}
		String paras = _row.getAttribute("__Paras");
		if(paras!=null && paras.length()>0) {
			_entity.setStrJSONArray(paras);
		}
		return row;
	}
	
	
	/**
	 * Returns the keys of form components bound to the table and column, matched
	 * case-insensitively on column. Grid cells are searched only when no component matches.
	 */
	private static List<String> findBindingComponentKeys(MetaForm mf, String tableKey, String columnKey, NamedNodeMap map) {
		List<String> keys = new ArrayList<String>();
		List<MetaComponent> ms = mf.getAllComponents();
		for(MetaComponent m : ms) {
			if(m.getDataBinding()==null)
				continue;
			if(m.getTableKey().equals(tableKey) && m.getDataBinding().getColumnKey().equalsIgnoreCase(columnKey)) {
				keys.add(m.getKey());
			}
		}
		if(keys.size() > 0) {
			return keys;
		}
		List<MetaGridCell> cs = mf.getAllGridCells();
		for(MetaGridCell m : cs) {
			if(m.getDataBinding()==null)
				continue;
			if(m.getTableKey().equals(tableKey) && m.getDataBinding().getColumnKey().equalsIgnoreCase(columnKey)) {
				keys.add(m.getKey());
			}
		}
		return keys;
	}
	
	/**
	 * A child element with a matching tag, compared case-insensitively, wins over an attribute. An
	 * absent attribute yields the DOM's empty string.
	 */
	private static String getElementValue(Element _row, String columnKey) {
		String ret = getChildElementText(_row, columnKey);
		if(ret == null) {
			ret = _row.getAttribute(columnKey);
		}
		return ret;
	}
	
	private static String getChildElementText(Element _row, String columnKey) {
		NodeList nl = _row.getChildNodes();
		int count = nl.getLength();
		for(int i=0;i<count;i++) {
			Node node = nl.item(i);
			if(node instanceof Element) {
				Element e = (Element)node;
				if(e.getTagName().equalsIgnoreCase(columnKey)) {
					return e.getTextContent();
				}
			}
		}
		return null;
	}

	/**
	 * A value containing < > & or a double quote goes into a CDATA child element named by the
	 * column key; any other value becomes an attribute. getElementValue reads both forms.
	 */
	public void toXmlElement(org.w3c.dom.Document _doc, Element _elemData) {
		for(FieldValue v : this.values) {		
			String _v = TypeConvertor.toString(v.value);
			boolean isInValid = StringUtils.containsAny(_v, "<>&\"");
			if(isInValid) {
				Element item = _doc.createElement(v.column.getKey());
				_elemData.appendChild(item);
				CDATASection cdata = _doc.createCDATASection(_v);
				item.appendChild(cdata);
			}else {
				_elemData.setAttribute(v.column.getKey(), TypeConvertor.toString(v.value));
			}
		}
		if(table.getNeedPrimaryValue()) {
			// Requires oldPrimaryValue to be set whenever the table needs primary values.
			_elemData.setAttribute("__OldPrimaryValue", oldPrimaryValue.toString());
		}
		_elemData.setAttribute("__RowState", TypeConvertor.toString(table.entity.rowState));
		_elemData.setAttribute("__Paras", TypeConvertor.toString(table.entity.dataEntity.primaryKeyData));
	}
	
	/**
	 * A column is a foreign key when it is POID in a table with a parent, or when its default
	 * formula names a column that is the OID column of its own table.
	 */
	private boolean isForeignKeyColumn(MetaColumn column) {
		if(StringUtils.isBlank(this.table.metaTable.getParentKey()) == false && "POID".equals(column.getKey())) {
			return true;
		}
		String formuula = column.getDefaultFormulaValue();
		if(formuula == null || formuula.length() == 0) {
			return false;
		}
		MetaForm mf = this.table.entity.metaForm;
		MetaColumn targetcolumn = ERPConfigUtil.getFormAllMetaColumn(this.table.entity.metaForm).get(formuula);
		if(targetcolumn == null) {
			return false;
		}
		if(targetcolumn.getTable() == null) {
			return false;
		}
		MetaTable mt = mf.getDataSource().getDataObject().getMetaTable(targetcolumn.getTable().getKey());
		if(mt.getOIDColumn() == targetcolumn) {
			return true;
		}
		return false;
	}
	
	// Maps the old primary value of a referenced row to the primary value assigned to it on import
	private Long mapPrimaryValue(MetaColumn column, Object value) {
		String pt = this.table.metaTable.getParentKey();
		String tableKey = null;
		if(StringUtils.isBlank(pt)==false && "POID".equals(column.getKey())) {
			tableKey = pt;
		} else {
			String formuula = column.getDefaultFormulaValue();
			MetaColumn targetcolumn = ERPConfigUtil.getFormAllMetaColumn(this.table.entity.metaForm).get(formuula);
			tableKey = targetcolumn.getTable().getKey();
		}
		// Example: a POID value of 1001 matches the parent row whose oldPrimaryValue is 1001 and
		// returns that row's newPrimaryValue, such as 5002.
		Table targetTable = this.table.entity.tables.get(tableKey);
		Long OID = TypeConvertor.toLong(value);
		for(Row r : targetTable.rows) {
			if(OID.equals(r.oldPrimaryValue)) {
				return r.newPrimaryValue;
			}
		}
		// When no row matches, a stack trace is printed and 0 is returned; the import carries on.
		try {
			throw new Exception("没有找到新的主键值.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	/**
	 * Returns the first value whose column equals field, or null when no value matches.
	 */
	public Object getValueByField(MetaColumn field) {
		for(FieldValue v : this.values) {
			if(v.column.equals(field)) {
				return v.value;
			}
		}
		return null;
	}
	public FieldValue getFieldValueByField(MetaColumn field) {
		for(FieldValue v : this.values) {
			if(v.column.equals(field)) {
				return v;
			}
		}
		return null;
	}
	
	private static boolean isUserColumn(MetaColumn column, Entity _entity) {
		String key = column.getKey();
		if(_entity.metaForm.getKey().equalsIgnoreCase("FI_CashBillInit") && key.equalsIgnoreCase("status")) {
			return true;
		}
		if(key.equalsIgnoreCase("CreateByID")
				|| key.equalsIgnoreCase("CreateTime")
				|| key.equalsIgnoreCase("UpdateByID")
				|| key.equalsIgnoreCase("UpdateTime")
				|| key.equalsIgnoreCase("status")
				|| key.equalsIgnoreCase("OID")
				|| key.equalsIgnoreCase("SOID")
				|| key.equalsIgnoreCase("VERID")
				|| key.equalsIgnoreCase("DVERID")
				|| key.equalsIgnoreCase("MapCount")
				|| key.equalsIgnoreCase("Maker") || key.equalsIgnoreCase("MakeDate") || key.equalsIgnoreCase("Mender") || key.equalsIgnoreCase("EditDate") || key.equalsIgnoreCase("ModifyTime") || key.equalsIgnoreCase("Modifier")
				) {
			return false;
		}else if(column.isAutoGen() || column.isPrimaryKey()) {
			return false;
		}else {
			return true;
		}		
	}
	
	@Override
	public String toString() {
		return this.values == null ? "Null" : this.values.toString();
	}
}
