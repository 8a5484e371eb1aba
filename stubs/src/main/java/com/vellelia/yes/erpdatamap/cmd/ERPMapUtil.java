/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.cmd;

import java.util.List;
import java.util.Map;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

/** the data-map helpers as the map commands name them (see com.vellelia.yes.erpdatamap.ERPMapUtil) */
public class ERPMapUtil {

	public static Map<String, MetaSourceField> getMapFieldKeyRelation(IMetaFactory metaFactory, String mapKey,
			String sourceTableKey) throws Throwable {
		return com.vellelia.yes.erpdatamap.ERPMapUtil.getMapFieldKeyRelation(metaFactory, mapKey, sourceTableKey);
	}

	public static List<String> getMapFieldKeysRelation(String mapKey, String sourceTableKey) throws Throwable {
		return com.vellelia.yes.erpdatamap.ERPMapUtil.getMapFieldKeysRelation(mapKey, sourceTableKey);
	}

	public static void mapFieldsNoChanged(String mapKey, String sourceTableKey, RichDocument tgtDoc, Long tgtOID,
			RichDocument srcDoc, Long srcOID) throws Throwable {
		com.vellelia.yes.erpdatamap.ERPMapUtil.mapFieldsNoChanged(mapKey, sourceTableKey, tgtDoc, tgtOID, srcDoc,
				srcOID);
	}

	public static void mapFieldsNoChangedByDataTable(String mapKey, String sourceTableKey, RichDocument tgtDoc,
			Long tgtOID, DataTable src, int srcRow) throws Throwable {
		com.vellelia.yes.erpdatamap.ERPMapUtil.mapFieldsNoChangedByDataTable(mapKey, sourceTableKey, tgtDoc, tgtOID,
				src, srcRow);
	}
}
