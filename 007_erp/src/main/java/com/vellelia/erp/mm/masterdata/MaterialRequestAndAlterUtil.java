/*
 * Supports material master-data requests and changes. It checks ID arrays and issue units, copies
 * mapped field values from a table entity into the current row of a document table, and reports
 * codes already used by existing materials. getData gets its field pairs from reverseReadMap,
 * which reads a data-map definition. It skips any field listed for the source table in the shared
 * static viewOrgFields map. The check methods read stored rows through the entity loaders and
 * share no state.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MaterialRequestAndAlterUtil {
	/**
	 * Returns false at the first zero ID and true for an empty array; a null element fails on the
	 * equals call with a NullPointerException.
	 */
	public static boolean verifyLong(Long[] soidArray) {
		for (Long soid : soidArray) {
			if (soid.equals(0L)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Keyed by source table key; each array lists fields that getData leaves unset, compared
	 * without regard to case.
	 */
	static Map<String, String[]> viewOrgFields = new HashMap<String, String[]>();

	public static void getData(RichDocumentContext context, String mapKey, String targetTableKey, String sourceTableKey,
			AbstractTableEntity entity) throws Throwable {
		// Passing sourceTableKey keeps only relations whose target table is that key; the
		// resulting keys are the map's source definitions, used here as document fields, and the
		// values are the map's target field keys.
		HashMap<String, String> mapFields = reverseReadMap(context, mapKey, sourceTableKey);
		RichDocument document = context.getRichDocument();
		int pos = document.getCurrentBookMark(targetTableKey);
		IMetaFactory metaFactory = context.getMetaFactory();
		ERPMetaMap metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		// Target field keys are resolved to column keys through the map's target form, so the
		// entity can be read by column.
		IDLookup idLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(metaMap.getTgtFormKey()));
		String[] orgFields = viewOrgFields.get(sourceTableKey);
		for (Map.Entry<String, String> entryset : mapFields.entrySet()) {
			String targetField = entryset.getKey();
			if (orgFields != null && containsIgnoreCase(orgFields, targetField)) {
				continue;
			}
			document.setValue(targetField, pos, entity.valueByFieldKey(idLookup.getColumnKeyByFieldKey(entryset.getValue())));
		}
		document.addDirtyTableFlag(targetTableKey);
	}

	private static boolean containsIgnoreCase(String[] strArray, String str) {
		for (String comp : strArray) {
			if (comp.equalsIgnoreCase(str)) {
				return true;
			}
		}
		return false;
	}

	public static boolean issueUnitIDExistBasicView(RichDocumentContext context, Long issueUnitID, Long oid) throws Throwable {
		// A non-positive ID counts as no issue unit and passes; a null ID fails with a
		// NullPointerException when unboxed.
		if (issueUnitID <= 0L) {
			return true;
		}

		List<EGS_Material_Unit> materialUnits = EGS_Material_Unit.loader(context).SOID(oid).loadList();
		// A material with no unit rows cannot hold any positive issue unit.
		if (null == materialUnits || materialUnits.size() == 0) {
			return false;
		}
		for (EGS_Material_Unit materialUnit : materialUnits) {
			if (materialUnit.getUnitID().equals(issueUnitID)) {
				return true;
			}
		}
		return false;
	}

	// 代码校验唯一性
	public static String verifyCode(RichDocumentContext context, DataTable dtTmp, String enumcode) throws Throwable {
		// Maps each code to its 1-based row numbers, each followed by a comma; the same code at
		// rows 0 and 2 gives "1,3,".
		HashMap<String, StringBuffer> code = new HashMap();
		for (int i = 0, n = dtTmp.size(); i < n; i++) {
			String materialCode = dtTmp.getString(i, enumcode);
			StringBuffer numBuffer = code.get(materialCode);
			if (numBuffer == null) {
				code.put(materialCode, new StringBuffer().append(i + 1 + ","));
			} else {
				numBuffer.append((i + 1) + ",");
				code.put(materialCode, numBuffer);
			}
		}
		String[] listStr = code.keySet().toArray(new String[code.size()]);
		// One query covers all distinct codes; the result is null when none exists yet, otherwise
		// one sentence per matching material naming its rows.
		List<BK_Material> listTmp = BK_Material.loader(context).Code(listStr).loadList();
		if (listTmp == null || listTmp.isEmpty()) {
			return null;
		}
		StringBuffer errorStr = new StringBuffer();
		for (BK_Material m : listTmp) {
			String materialCode = m.getCode();
			StringBuffer snBuffer = code.get(materialCode);
			errorStr.append("行号" + snBuffer.toString() + "代码：" + materialCode + "与已存在物料重复。");
		}
		return errorStr.toString();
	}

	// create数据映射map 需要字段(targetFiledKey,sourceFieldKey,targetTableKey)
	public static HashMap<String, String> reverseReadMap(RichDocumentContext context, String mapKey,
			String targetTableKey) throws Throwable {
		HashMap<String, String> map = new HashMap<String, String>();
		IMetaFactory metaFactory = context.getMetaFactory();
		ERPMetaMap metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		// Walks every source table of the map and keeps relations whose target table matches; a
		// later relation with the same definition overwrites an earlier one.
		Iterator iterator = metaMap.getSourceTableCollection().iterator();
		while (iterator.hasNext()) {
			ERPMetaSourceTable sourceTable = (ERPMetaSourceTable) iterator.next();
			String tableKey = sourceTable.getKey();
			Map<String, MetaSourceField> sourceFields = ERPMapUtil.getMapFieldKeyRelation(metaFactory, mapKey, tableKey);
			Iterator<Map.Entry<String, MetaSourceField>> sourceFiledEntryset = sourceFields.entrySet().iterator();
			while (sourceFiledEntryset.hasNext()) {
				Map.Entry<String, MetaSourceField> sourceFiledEntry = sourceFiledEntryset.next();
				MetaSourceField sourceField = sourceFiledEntry.getValue();
				String targetFieldKey = sourceField.getTargetFieldKey();
				String tgTableKey = sourceField.getTargetTableKey();
				String sourceFieldKey = sourceField.getDefinition();
				if (tgTableKey.equals(targetTableKey)) {
					map.put(sourceFieldKey, targetFieldKey);
				}
			}
		}
		return map;
	}
}
