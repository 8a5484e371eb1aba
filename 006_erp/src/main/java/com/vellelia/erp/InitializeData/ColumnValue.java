/*
 * Pairs a metadata column with one cell value, and optionally an original value, for
 * initialization data. Both are converted once in the constructor to the Java type the column's
 * data type calls for, so the getters return objects that are already normalized and never change
 * afterwards.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ColumnValue {
	private final MetaColumn column;

	private final Object value;

	private final boolean hasOrgValue;

	private final Object orgValue;

	/**
	 * Shorthand for a cell without an original value.
	 */
	public ColumnValue(MetaForm metaForm, String tableKey, MetaColumn column, Object value) {
		this(metaForm, tableKey, column, value, false, null);
	}

	public ColumnValue(MetaForm metaForm, String tableKey, MetaColumn column, Object value, boolean hasOrgValue, Object orgValue) {
		this.column = column;
		this.value = convertValue(metaForm, tableKey, column, value);
		this.hasOrgValue = hasOrgValue;
		// A null original skips conversion, so orgValue is null whenever none is given.
		// hasOrgValue is stored separately, and it is the flag that genWhereClause tests.
		if (orgValue == null) {
			this.orgValue = null;
		} else {
			this.orgValue = convertValue(metaForm, tableKey, column, orgValue);
		}
	}

	private Object convertValue(MetaForm metaForm, String tableKey, MetaColumn column, Object value) {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		final int dataType = column.getDataType();
		Object o = null;
		if (dataType == 1002) {
			// string
			o = TypeConvertor.toString(value);
		} else if (dataType == 1001) {
			// int
			o = TypeConvertor.toInteger(value);
		} else if (dataType == 1010) {
			// long: a dictionary field keeps its code as a string, otherwise a plain long
			List<String> fieldKeys = idLookup.getFieldListKeyByTableColumnKey(tableKey, column.getKey());
			// A long column stays a long only when its first bound field has a blank item key. A
			// nonblank item key, or no bound field at all, keeps the value as text, so
			// genWhereClause can later turn the code into an ID.
			if (fieldKeys != null && fieldKeys.size() > 0) {
				String itemKey = idLookup.getItemKeyByFieldKey(fieldKeys.get(0));
				if (StringUtils.isBlank(itemKey)) {
					o = TypeConvertor.toLong(value);
				} else {
					o = TypeConvertor.toString(value);
				}
			} else {
				o = TypeConvertor.toString(value);
			}
		} else if (dataType == 1006) {
			// decimal
			o = TypeConvertor.toBigDecimal(value);
		} else {
			o = value;
		}
		return o;
	}

	public MetaColumn getMetaColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}

	public boolean isHasOrgValue() {
		return hasOrgValue;
	}

	public Object getOrgValue() {
		return orgValue;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ColumnKey=").append(this.column.getKey()).append("='").append(this.value).append("'");
		return sb.toString();
	}
}
