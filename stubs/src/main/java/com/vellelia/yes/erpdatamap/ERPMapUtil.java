/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

/** reading the fields of a data map, and copying mapped values between documents */
public class ERPMapUtil {

	private static ERPMetaMap getMap(IMetaFactory metaFactory, String mapKey) throws Throwable {
		return (ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
	}

	/** the fields of the map's source table, by target field key (empty when the map or table is missing) */
	public static Map<String, MetaSourceField> getMapFieldKeyRelation(IMetaFactory metaFactory, String mapKey,
			String sourceTableKey) throws Throwable {
		Map<String, MetaSourceField> map = new LinkedHashMap<String, MetaSourceField>();
		ERPMetaMap meta = getMap(metaFactory, mapKey);
		ERPMetaSourceTable table = meta == null ? null : meta.getSourceTable(sourceTableKey);
		if (table != null) {
			Iterator<MetaSourceField> it = table.iterator();
			while (it.hasNext()) {
				MetaSourceField f = it.next();
				map.put(f.getTargetFieldKey(), f);
			}
		}
		return map;
	}

	/** the target field keys of the map's source table (of the global meta factory) */
	public static List<String> getMapFieldKeysRelation(String mapKey, String sourceTableKey) throws Throwable {
		return new ArrayList<String>(
				getMapFieldKeyRelation(MetaFactory.getGlobalInstance(), mapKey, sourceTableKey).keySet());
	}

	/**
	 * copies, along the map's source table, the values of the source row (OID srcOID) into the target row (OID
	 * tgtOID) of each field's target table, without the events of a change
	 */
	public static void mapFieldsNoChanged(String mapKey, String sourceTableKey, RichDocument tgtDoc, Long tgtOID,
			RichDocument srcDoc, Long srcOID) throws Throwable {
		DataTable src = srcDoc.getDataTable(sourceTableKey);
		int srcRow = rowOf(src, srcOID);
		if (srcRow < 0) {
			return;
		}
		copy(mapKey, sourceTableKey, tgtDoc, tgtOID, srcDoc, src, srcRow);
	}

	/** as mapFieldsNoChanged, the source row being the row of the table src with that bookmark */
	public static void mapFieldsNoChangedByDataTable(String mapKey, String sourceTableKey, RichDocument tgtDoc,
			Long tgtOID, DataTable src, int bookmark) throws Throwable {
		int srcRow = src.getRowIndexByBookmark(bookmark);
		if (srcRow >= 0) {
			copy(mapKey, sourceTableKey, tgtDoc, tgtOID, null, src, srcRow);
		}
	}

	private static void copy(String mapKey, String sourceTableKey, RichDocument tgtDoc, Long tgtOID,
			RichDocument srcDoc, DataTable src, int srcRow) throws Throwable {
		ERPMetaMap meta = getMap(tgtDoc.getContext().getMetaFactory(), mapKey);
		ERPMetaSourceTable table = meta == null ? null : meta.getSourceTable(sourceTableKey);
		if (table == null) {
			return;
		}
		IDLookup srcLookup = srcDoc == null ? null : IDLookup.getIDLookup(srcDoc.getMetaForm());
		IDLookup tgtLookup = IDLookup.getIDLookup(tgtDoc.getMetaForm());
		Iterator<MetaSourceField> it = table.iterator();
		while (it.hasNext()) {
			MetaSourceField f = it.next();
			String tgtTableKey = f.getTargetTableKey() != null ? f.getTargetTableKey() : table.getTargetTableKey();
			DataTable tgt = tgtDoc.getDataTable(tgtTableKey);
			int tgtRow = rowOf(tgt, tgtOID);
			String srcColumn = column(srcLookup, f.getDefinition(), src);
			String tgtColumn = column(tgtLookup, f.getTargetFieldKey(), tgt);
			if (tgtRow >= 0 && srcColumn != null && tgtColumn != null) {
				tgt.setObject(tgtRow, tgtColumn, src.getObject(srcRow, srcColumn));
			}
		}
	}

	/** the column of the table for a field key (or a column key), or null */
	private static String column(IDLookup lookup, String key, DataTable dt) throws Throwable {
		if (key == null || dt == null) {
			return null;
		}
		if (dt.getMetaData().constains(key)) {
			return key;
		}
		String column = lookup == null ? null : lookup.getColumnKeyByFieldKey(key);
		return column != null && dt.getMetaData().constains(column) ? column : null;
	}

	private static int rowOf(DataTable dt, Long oid) throws Throwable {
		if (dt == null || oid == null) {
			return -1;
		}
		for (int i = 0; i < dt.size(); i++) {
			if (oid.equals(dt.getLong(i, "OID"))) {
				return i;
			}
		}
		return -1;
	}
}
