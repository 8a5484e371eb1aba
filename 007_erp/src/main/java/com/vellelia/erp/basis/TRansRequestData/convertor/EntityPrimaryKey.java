/*
 * Describes how a form's rows are identified in a transport request: the key columns, whether the
 * form has just one row, and the form's dictionary columns. parseFrom2Spro reads these from an
 * EGS_TransRequestPrimaryKeys record and resolves its comma-separated key field list against all
 * columns of the form.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.billentity.EGS_TransRequestPrimaryKeys;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntityPrimaryKey {
	public MetaForm metaForm;
	public List<MetaColumn> keys;
	public boolean hasOnlyOneRow = false;
	public HashMap<String, List<MetaColumn>> subTableKeys;
	public List<MetaColumn> dependDictColumns;

	public static EntityPrimaryKey parseFrom2Spro(IMetaFactory metaFactory, EGS_TransRequestPrimaryKeys formKey)
			throws Throwable {
		EntityPrimaryKey entityPrimaryKey = new EntityPrimaryKey();
		String strFormKey = formKey.getFormKey();
		String strFieldKey = formKey.getPrimaryFieldKey();
		// Only the value 1 means one row; Entity then treats the row as new.
		entityPrimaryKey.hasOnlyOneRow = formKey.getIsHasOnlyOneRow() == 1 ? true : false;

		MetaForm metaForm = metaFactory.getMetaForm(strFormKey);
		entityPrimaryKey.metaForm = metaForm;
		entityPrimaryKey.keys = GetFieldArrayFromStrNotNull(strFieldKey, IDLookup.getFormAllMetaColumn(metaForm));
		entityPrimaryKey.dependDictColumns = IDLookup.getFormAllDictMetaColumn(metaForm);
		return entityPrimaryKey;
	}

	/**
	 * Returns null for null or empty text. Names are split on commas without trimming, and an
	 * unknown name is logged at debug level but still added as null, so "CODE,X" with no X column
	 * yields [CODE column, null].
	 */
	public static List<MetaColumn> GetFieldArrayFromStrNotNull(String value, HashMap<String, MetaColumn> columnList) {
		List<MetaColumn> fieldArray = null;
		if (value != null && value.length() != 0) {
			fieldArray = new ArrayList<MetaColumn>();
			String[] fieldArr = value.split(",");
			for (int i = 0, cnt = fieldArr.length; i < cnt; i++) {
				MetaColumn field = columnList.get(fieldArr[i]);
				if (field == null) {
					LogSvr.getInstance().debug("不存在字段：" + fieldArr[i] + " 请检查配置是否正确");
				}
				fieldArray.add(columnList.get(fieldArr[i]));
			}
		}
		return fieldArray;
	}
}
