/*
 * Holds one column's value, with an optional earlier value, for a transported row; both are
 * normalized by the column's data type when constructed. Entity reads the package-private fields
 * directly, and its getOrgValue may later overwrite orgValue and orgValueSet.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;

public class FieldValue {
	MetaColumn column;
	Object value;

	boolean orgValueSet;
	Object orgValue;

	// 根据类型对值进行转换
	FieldValue(MetaForm metaForm, String table, MetaColumn column, Object value) {
		this.column = column;
		this.value = this.convertValue(metaForm, table, column, value);
		this.orgValueSet = false;
		this.orgValue = null;
	}

	// 根据类型对值和原值进行转换
	FieldValue(MetaForm metaForm, String table, MetaColumn column, Object value, boolean orgValueSet, Object orgValue) {
		this.column = column;
		this.value = this.convertValue(metaForm, table, column, value);
		this.orgValueSet = orgValueSet;
		// The original value is converted even when orgValueSet is false.
		this.orgValue = this.convertValue(metaForm, table, column, orgValue);
	}
	/*
	 * 根据字段的类型对字段值进行转换
	 */
	private Object convertValue(MetaForm metaForm, String table, MetaColumn column, Object value) {
		// Type 1002 is forced to a string, 1001 to Integer, 1006 to BigDecimal, and any other type
		// is kept as given.
		int fieldType = column.getDataType();
		if (fieldType == 1002) {
			// string类型处理的时候可能会遇到varchar传过来的直接是数字的情况，这个时候默认为强制转换成字符串
			return TypeConvertor.toString(value);
		} else if (fieldType == 1001) {
			return TypeConvertor.toInteger(value);
		} else if (fieldType == 1010) {
			// 字典字段保留编码字符串，否则转换成Long
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			String field = column.getKey();
			String dict = "";
			String fieldkey = idLookup.getFieldListKeyByTableColumnKey(table, field).isEmpty() ? ""
					: idLookup.getFieldListKeyByTableColumnKey(table, field).get(0);
			dict = idLookup.getItemKeyByFieldKey(fieldkey);
			// A column bound to a dictionary keeps its code as a string, which
			// Entity.genWhereClause later turns into an ID; other columns of this type become
			// Long.
			if (ERPStringUtil.isNotBlankOrNull(dict)) {
				return TypeConvertor.toString(value);
			} else {
				return TypeConvertor.toLong(value);
			}
		} else if (fieldType == 1006) {
			return TypeConvertor.toBigDecimal(value);
		} else {
			return value;
		}
	}

	@Override
	public String toString() {
		return this.column.getKey() + "='" + this.value + "'";
	}
}
