/*
 * Holds one column's value and an optional original value, both normalised by convertValue
 * according to the column's data type code and dictionary binding.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;

public class FieldValue {

	MetaColumn column;
	Object value;
	boolean hasOrgValue;
	Object orgValue;
	
	FieldValue(MetaForm metaForm, String tableKey, MetaColumn column, Object value) {
		this.column = column;
		this.value = convertValue(metaForm, tableKey, column, value);
		this.hasOrgValue = false;
		this.orgValue = null;
	}

	FieldValue(MetaForm metaForm, String tableKey, MetaColumn column, Object value,boolean hasOrgValue, Object orgValue) {
		this.column = column;
		this.value = convertValue(metaForm, tableKey, column, value);
		this.hasOrgValue = hasOrgValue;
		// The original value is converted even when hasOrgValue is false.
		this.orgValue = convertValue(metaForm, tableKey, column, orgValue);
	}
	
	/**
	 * Type 1002 becomes a string, 1001 an Integer and 1006 a BigDecimal. Type 1010 stays a string
	 * code when an item key resolves and becomes a Long otherwise; any other type is returned
	 * unchanged.
	 */
	private Object convertValue(MetaForm metaForm, String tableKey, MetaColumn column, Object value) {
		if (column.getDataType() == 1002) {
			return TypeConvertor.toString(value);
		} else if (column.getDataType() == 1001) {
			return TypeConvertor.toInteger(value);
		} else if (column.getDataType() == 1010) {
			// 字典字段保留代码, 其余按长整型处理
			String itemKey = null;
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			itemKey = column.getItemKey();

			// The item key is tried in order: the column's own, then the column key read as a
			// field key, then the field key mapped from table and column.
			if (itemKey == null || itemKey.length() <= 0) {
				itemKey = idLookup.getItemKeyByFieldKey(column.getKey());
			}

			if (itemKey == null || itemKey.length() <= 0) {
				itemKey = idLookup.getItemKeyByFieldKey(idLookup.getFieldKeyByTableColumnKey(tableKey, column.getKey()));
			}

			if (!ERPStringUtil.isBlankOrNull(itemKey)) {
				return TypeConvertor.toString(value);
			} else {
				return TypeConvertor.toLong(value);
			}
		} else if (column.getDataType() == 1006) {

			return TypeConvertor.toBigDecimal(value);
		}
		return value;
	}
	
	@Override
	public String toString() {
		return this.column.getKey() + "='" + this.value + "'";
	}
}
