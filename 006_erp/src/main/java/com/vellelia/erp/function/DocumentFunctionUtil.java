/*
 * Gives every row of a rich document fresh OIDs, and re-runs data migrations for selected keys.
 * changeDocument walks the form's tables parent before child, so that an old-to-new OID map can
 * rewrite SOID and POID links, and then marks the document new. ERPReMigrate and
 * ERPArchiveReMigrate parse a key-value string into typed key-column conditions and delete the
 * target data object's stored rows that match them. They then reload each matching source
 * document, trim its primary table to the matched rows and pass it through the migration profiles
 * again. The private loaders and joiners read child tables level by level from SOID and POID lists
 * built from earlier results.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.MigrationProcess;
import com.vellelia.yes.mid.migration.process.MigrationStrategyFactory;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;

/**
 * Holds only static helpers; nothing is kept between calls except what each call passes to the
 * next.
 */
public class DocumentFunctionUtil {

	/**
	 * Assigns new OIDs to every row of every table that has data in comeDocument. oidMap and
	 * tableKeySet exist only for this call and are shared by all syncTableOids calls, so a table
	 * reached in the loop and again as another table's parent is renumbered only once. When
	 * newHeadTableKey is null or empty, the document OID is left unchanged.
	 */
	public static void changeDocument(RichDocument comeDocument, String newHeadTableKey) throws Throwable {
		HashMap<Long, Long> oidMap = new HashMap<Long, Long>();
		HashSet<String> tableKeySet = new HashSet<String>();

		MetaTableCollection metaTableCol = comeDocument.getMetaForm().getDataSource().getDataObject()
				.getTableCollection();

		RichDocumentContext context = comeDocument.getContext();

		for (Iterator<MetaTable> it = metaTableCol.iterator(); it.hasNext();) {
			MetaTable metaTable = it.next();
			syncTableOids(context, metaTable, metaTableCol, tableKeySet, oidMap, comeDocument);
		}

		// Reads row 0 of the given table, so that table is expected to have at least one row; the
		// value read is the new OID that syncTableOids just wrote.
		if (!StringUtil.isEmptyStr(newHeadTableKey)) {
			comeDocument.setOID(comeDocument.getDataTable(newHeadTableKey).getLong(0, "OID"));
		}

		// Done last, after every table has been renumbered and marked new row by row.
		comeDocument.setNew();
	}

	/**
	 * changeDocument, handing back the same document.
	 */
	public static RichDocument changeMetaForm(RichDocument comeDocument, String newHeadTableKey) throws Throwable {
		changeDocument(comeDocument, newHeadTableKey);
		return comeDocument;
	}

	// 递归检测ParentTable
	private static void syncTableOids(RichDocumentContext context, MetaTable metaTable,
			MetaTableCollection metaTableCol, Set<String> tableKeySet, Map<Long, Long> oidMap,
			RichDocument comeDocument) throws Throwable {
		String tableKey = metaTable.getKey();
		String parentTableKey = metaTable.getParentKey();

		// Parents are processed first so that their old-to-new pairs are in oidMap before this
		// table's POID values are looked up; for example, parent row OID 100 becoming 501 lets a
		// child row with POID 100 get POID 501.
		if (!StringUtil.isEmptyStr(parentTableKey)) {
			for (Iterator<MetaTable> it = metaTableCol.iterator(); it.hasNext();) {
				MetaTable pMetaTable = it.next();
				if (parentTableKey.equals(pMetaTable.getKey())) {
					syncTableOids(context, pMetaTable, metaTableCol, tableKeySet, oidMap, comeDocument);
				}
			}
		}

		// 是否已经处理过
		if (tableKeySet.contains(tableKey)) {
			return;
		}

		DataTable dataTable = comeDocument.getDataTable(tableKey);
		// Tables with no data table in the document are skipped and not marked, so they are
		// checked again if reached later.
		if (dataTable != null) {
			// 换oid
			for (int i = 0; i < dataTable.size(); i++) {
				// Called once per row, so a table with no rows is never marked new.
				dataTable.setNew();
				Long newOid = context.getAutoID();
				Long oid = dataTable.getLong(i, "OID");
				dataTable.setLong(i, "OID", newOid);
				// The pair is recorded before SOID is remapped, so a row whose SOID equals its own
				// OID, for example OID 100 and SOID 100, gets the same new value for both.
				oidMap.put(oid, newOid);

				dataTable.setLong(i, "SOID", oidMap.get(dataTable.getLong(i, "SOID")));
				// Only positive POID values are remapped; rows with POID 0 or below keep theirs.
				if (dataTable.getLong(i, "POID") > 0) {
					dataTable.setLong(i, "POID", oidMap.get(dataTable.getLong(i, "POID")));
				}
			}

			// Puts the cursor back on the first row after the index-based loop.
			dataTable.first();

			// 留下标记，防止迭代
			tableKeySet.add(tableKey);
		}
	}

	/**
	 * Loads, depth first, the persisted descendants of tableKey into the document. OIDS is used as
	 * the SOID filter and POIDS as the POID filter; both are comma-separated id lists. Each
	 * level's rows feed the next call: their distinct SOIDs become OIDS and their OIDs become
	 * POIDS. Recursion stops at a level that returns no rows, and a child that is not persisted is
	 * skipped together with everything below it.
	 */
	private static void loadChildTables(RichDocumentContext context, RichDocument comeDocument, MetaForm metaForm,
			String tableKey, String OIDS, String POIDS) throws Throwable {
		List<MetaTable> childTables = MetaUtil.getChildrenTable(context.getMetaFactory(), metaForm, tableKey);

		for (MetaTable childTable : childTables) {
			if (!childTable.isPersist()) {
				continue;
			}

			SqlString whereStrSqlString = new SqlString().append("SOID", " in (", SqlStringUtil.genMultiParameters(OIDS),
					")");
			SqlString poidWhereStr = new SqlString().append("POID in (", SqlStringUtil.genMultiParameters(POIDS), ")");

			// Queries the bound database table name, falling back to the table key when the
			// binding name is empty.
			SqlString sql = new SqlString().append("select * from ", childTable.getBindingDBTableName().length() > 0 ? childTable.getBindingDBTableName()
					: childTable.getKey(), " where ", whereStrSqlString, " and ", poidWhereStr);

			// The result is stored under the child table key even when it has no rows.
			DataTable childDataTable = context.getResultSet(childTable.getKey(), sql);
			comeDocument.setDataTable(childTable.getKey(), childDataTable);

			String childOIDS = joinSoids(childDataTable);
			String childPOIDS = joinOids(childDataTable);

			// An empty result gives an empty POID list, which ends this branch.
			if (!ERPStringUtil.isBlankOrNull(childPOIDS)) {
				loadChildTables(context, comeDocument, metaForm, childTable.getKey(), childOIDS, childPOIDS);
			}
		}
	}

	/**
	 * Reads all columns from the table named by tableKey itself, with no binding-name lookup. It
	 * stores the result in the document, drops any delayed default formula values queued for that
	 * key, and returns the same table.
	 */
	private static DataTable loadDataTable(RichDocumentContext context, RichDocument comeDocument, String tableKey,
			SqlString where) throws Throwable {
		DataTable dt = context.getResultSet(tableKey,
				new SqlString().append("select * from ", tableKey, " Where ", where));
		comeDocument.setDataTable(tableKey, dt);
		comeDocument.removeDelayDefaultFormulaValueByKey(tableKey);
		return dt;
	}

	/**
	 * Returns the distinct SOID values in first-seen order, comma-separated. For SOIDs 7, 7, 9 it
	 * builds ",7,9" and returns "7,9"; an empty table yields an empty string.
	 */
	private static String joinSoids(final DataTable dt) {
		List<Long> tmpList = new ArrayList<Long>();

		StringBuilder sb = new StringBuilder();
		int size = dt.size();
		for (int i = 0; i < size; i++) {
			Long soids = dt.getLong(i, "SOID");
			if (!tmpList.contains(soids)) {
				tmpList.add(soids);
				sb.append(",").append(dt.getLong(i, "SOID"));
			}
		}

		if (sb.length() > 0)
			return sb.substring(1);

		return sb.toString();
	}

	/**
	 * Returns every OID in row order without removing duplicates, for example "11,12,13", or an
	 * empty string for no rows.
	 */
	private static String joinOids(final DataTable dt) {
		StringBuilder sb = new StringBuilder();

		int size = dt.size();
		for (int i = 0; i < size; i++) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(dt.getLong(i, "OID"));
		}
		return sb.toString();
	}


    /**
     * Re-runs every migration profile that targets dataObjectKey for the documents matched by
     * keyValueConter. keyValueConter holds key,value pairs separated by semicolons; a piece that
     * does not split into exactly two parts is ignored, so "Plant,P1;bad;Code,A" yields Plant=P1
     * and Code=A. If the target has no migration tree, nothing is deleted or migrated.
     */
    public static void ERPReMigrate(RichDocumentContext context, String dataObjectKey, String keyValueConter) throws Throwable {
    	
    	
    	IMetaFactory metaFactory = context.getMetaFactory();
        MetaDataObject metaDataObject = metaFactory.getDataObject(dataObjectKey);
        MetaDataMigrationSourceTree dataMigrationTree = metaFactory.getDataMigrationList().getTgtTree(dataObjectKey);
        Map<String, Object> keyValues = new HashMap<String, Object>();
        String[] kvs = keyValueConter.split(";");
        if (kvs != null && kvs.length > 0) {
            for (String kv : kvs) {
                String[] vals = kv.split(",");
                if (vals == null || vals.length != 2) continue;
                keyValues.put(vals[0], vals[1]);
            }
        }
        // Keeps only main-table key columns, converts each value to the column's data type and
        // rekeys it by database column name. With no usable pairs the map is empty, and both the
        // deletion and the source query then cover all rows with OID above 0.
        Map<String, Object> keyCondition = DocumentFunctionUtil.convertMigrationValues(keyValues, DocumentFunctionUtil.getKeyColumns(metaDataObject));
        if (dataMigrationTree != null) {
            // The TreeMap orders profiles by key, so migrations run in ascending string order of
            // profile key; a duplicate key keeps the later profile.
            TreeMap<String, MetaDataMigration> migrationSortMap = new TreeMap<String, MetaDataMigration>();
            for (MetaDataMigrationProfile profile : dataMigrationTree) {
                migrationSortMap.put(profile.getKey(), profile.getDataMigration());
            }
            // Target rows are deleted once, before any migration runs.
            DocumentFunctionUtil.deleteMigratedRows(context, metaDataObject, keyCondition);
            for (MetaDataMigration migration : migrationSortMap.values()) {
            	String srcDataObjectKey = migration.getSrcDataObjectKey();
                // Source primary-table rows matching the key condition, grouped by document SOID;
                // a missing primary table or no matching row skips this migration.
                HashMap<Long, List<Long>> oidsBySoid = DocumentFunctionUtil.loadOidsBySoid(context, migration, keyCondition);
                if (oidsBySoid == null || oidsBySoid.size() == 0) {
                    continue;
                }
                String primaryTableKey = migration.getMigrationParas(metaFactory).getSrcPrimaryTableKey();
                for (Map.Entry<Long, List<Long>> entry : oidsBySoid.entrySet()) {
                    Long soid = entry.getKey();
                    List<Long> selectedOids = entry.getValue();
                    // A separate DefaultContext built from the caller's is used for each source
                    // document.
                    DefaultContext defaultContext = new DefaultContext(context.getDefaultContext());
                    Document document = new LoadData(srcDataObjectKey, soid.longValue()).load(defaultContext, null);
                    DataTable dataTable = document.get(primaryTableKey);
                    defaultContext.setFormKey(srcDataObjectKey);
                    // Primary-table rows whose OID is not in the matched list are deleted, so only
                    // matched rows are migrated; previous() repositions the cursor after each
                    // delete, before the next next() call.
                    dataTable.beforeFirst();
                    while (dataTable.next()) {
                        Long oid = dataTable.getLong("OID");
                        if (selectedOids.contains(oid)) continue;
                        dataTable.delete();
                        dataTable.previous();
                    }
                    document.setNew();
                    // The strategy from MigrationStrategyFactory for this migration and context is
                    // set on the process before doProcess runs.
                    MigrationProcess process = new MigrationProcess(defaultContext, document, migration, true, false);
					process.setProcess(MigrationStrategyFactory.getMigrationProcess(migration, defaultContext));
                    process.doProcess(defaultContext);
                }
            }
        }
    
	}
 
    /**
     * Same flow as ERPReMigrate, but limited to the profile whose key equals tgtArchiveKey. Target
     * rows are still deleted when no profile key matches, and in that case nothing is migrated
     * afterwards.
     */
    public static  void ERPArchiveReMigrate(RichDocumentContext context, String dataObjectKey, String keyValueConter, int batchSize, String tgtArchiveKey) throws Throwable {
    	
    	
    	IMetaFactory metaFactory = context.getMetaFactory();
        MetaDataObject metaDataObject = metaFactory.getDataObject(dataObjectKey);
        MetaDataMigrationSourceTree dataMigrationTree = metaFactory.getDataMigrationList().getTgtTree(dataObjectKey);
        Map<String, Object> keyValues = new HashMap<String, Object>();
        String[] kvs = keyValueConter.split(";");
        if (kvs != null && kvs.length > 0) {
            for (String kv : kvs) {
                String[] vals = kv.split(",");
                if (vals == null || vals.length != 2) continue;
                keyValues.put(vals[0], vals[1]);
            }
        }
        Map<String, Object> keyCondition = DocumentFunctionUtil.convertMigrationValues(keyValues, DocumentFunctionUtil.getKeyColumns(metaDataObject));
        if (dataMigrationTree != null) {
        	   TreeMap<String, com.vellelia.yigo.meta.datamigration.MetaDataMigration> migrationSortMap = new TreeMap<String, MetaDataMigration>();
        for (MetaDataMigrationProfile profile : dataMigrationTree) {
           // A null tgtArchiveKey matches no profile.
           if(!profile.getKey().equals(tgtArchiveKey)) continue;
           migrationSortMap.put(profile.getKey(), profile.getDataMigration());
       }
       DocumentFunctionUtil.deleteMigratedRows(context, metaDataObject, keyCondition);
       
       for (MetaDataMigration migration : migrationSortMap.values()) {
       	String srcDataObjectKey = migration.getSrcDataObjectKey();
           HashMap<Long, List<Long>> oidsBySoid = DocumentFunctionUtil.loadOidsBySoid(context, migration, keyCondition);
           if (oidsBySoid == null || oidsBySoid.size() == 0) {
               continue;
           }
           String primaryTableKey = migration.getMigrationParas(metaFactory).getSrcPrimaryTableKey();
           for (Map.Entry<Long, List<Long>> entry : oidsBySoid.entrySet()) {
               Long soid = entry.getKey();
               List<Long> selectedOids = entry.getValue();
               DefaultContext defaultContext = new DefaultContext(context.getDefaultContext());
               Document document = new LoadData(srcDataObjectKey, soid.longValue()).load(defaultContext, null);
               DataTable dataTable = document.get(primaryTableKey);
               defaultContext.setFormKey(srcDataObjectKey);
               dataTable.beforeFirst();
               while (dataTable.next()) {
                   Long oid = dataTable.getLong("OID");
                   if (selectedOids.contains(oid)) continue;
                   dataTable.delete();
                   dataTable.previous();
               }
               document.setNew();
               MigrationProcess process = new MigrationProcess(defaultContext, document, migration, true, false);
			   process.setProcess(MigrationStrategyFactory.getMigrationProcess(migration, defaultContext));
               process.doProcess(defaultContext);
           }
       }
   }

	}

    // 分组类型为0或2的主表字段
    private static HashMap<String, MetaColumn> getKeyColumns(MetaDataObject metaDataObject) {
        // Keyed by column key, the same form of key used in the parsed key-value string.
        HashMap<String, MetaColumn> hashMap = new HashMap<String, MetaColumn>();
        for (MetaColumn metaColumn : metaDataObject.getMainTable()) {
            if (metaColumn.getGroupType().intValue() != 0 && metaColumn.getGroupType().intValue() != 2) continue;
            hashMap.put(metaColumn.getKey(), metaColumn);
        }
        return hashMap;
    }

	/**
	 * Returns null only for null input. Entries whose key is not a key column are dropped; for
	 * example, {Plant: "P1", Note: "x"} with Plant bound to column PLANT gives {PLANT: "P1"
	 * converted to Plant's data type}.
	 */
	private static Map<String, Object> convertMigrationValues(Map<String, Object> srcValues, Map<String, MetaColumn> keyColumns) {
        if (srcValues == null) {
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        for (String columnKey : srcValues.keySet()) {
            if (!keyColumns.containsKey(columnKey)) continue;
            MetaColumn metaColumn = keyColumns.get(columnKey);
            Object val = TypeConvertor.toDataType(metaColumn.getDataType(), srcValues.get(columnKey));
            hashMap.put(metaColumn.getBindingDBColumnName(), val);
        }
        return hashMap;
    }

    /**
     * Returns the OIDs of source primary-table rows that match keyCondition, grouped by SOID, or
     * null when the source data object has no such primary table. Each condition entry is matched
     * to source fields of type 0 whose target field key equals its column name, ignoring case. A
     * matched field's definition is added as SQL text and compared with a bound parameter; an
     * entry with no matching field adds no filter.
     */
    private static HashMap<Long, List<Long>> loadOidsBySoid(RichDocumentContext context, MetaDataMigration metaDataMigration, Map<String, Object> keyCondition) throws Throwable {
        IMetaFactory metaFactory = context.getMetaFactory();
        String primaryTableKey = metaDataMigration.getMigrationParas(metaFactory).getSrcPrimaryTableKey();
        MetaDMSourceTable sourceTable = metaDataMigration.getMigrationParas(metaFactory).getPrimaryDMSourceTable();
        MetaTable metaTable = metaFactory.getDataObject(metaDataMigration.getSrcDataObjectKey()).getMetaTable(primaryTableKey);
        if (metaTable == null) {
            return null;
        }
        SqlString condition = new SqlString();
        // OID>0 gives the clause a fixed start, so every key filter can begin with "and".
        condition.append(" where OID>").appendPara(0);
        if (keyCondition != null && keyCondition.size() > 0) {
            for (Map.Entry<String, Object> kc : keyCondition.entrySet()) {
                String key = kc.getKey();
                for (MetaDMSourceField sourceField : sourceTable) {
                    if (sourceField.getType() != 0 || !sourceField.getTargetFieldKey().equalsIgnoreCase(key)) continue;
                    condition.append(" and " + sourceField.getDefinition() + " = ").appendPara(kc.getValue());
                }
            }
        }
		IDBManager dbManager = context.getDefaultContext().getDBManager();
        String tableName = metaTable.getBindingDBTableName();
        SqlString selectSql = new SqlString();
        selectSql.append("select soid, oid from  ", dbManager.keyWordEscape(tableName), condition);
        DataTable idsDt = null;
        // A HashMap gives no set order of SOIDs, so source documents are migrated in no set order.
        // Rows (soid 5, oid 5), (5, 8) and (9, 9) give {5: [5, 8], 9: [9]}.
        HashMap<Long, List<Long>> rstMap = new HashMap<Long, List<Long>>();
        try {
            idsDt = context.getResultSet(selectSql);
            idsDt.beforeFirst();
            while (idsDt.next()) {
                Long soid = idsDt.getLong("soid");
                if (!rstMap.containsKey(soid)) {
                    ArrayList<Long> oidList = new ArrayList<Long>();
                    oidList.add(idsDt.getLong("oid"));
                    rstMap.put(soid, oidList);
                    continue;
                }
                List oidList = rstMap.get(soid);
                oidList.add(idsDt.getLong("oid"));
                rstMap.put(soid, oidList);
            }
            return rstMap;
        }
        finally {
            if (idsDt != null) {
                idsDt.close();
            }
        }
    }
    /**
     * Clears the target data object's stored rows that match keyCondition. With migration update
     * strategy 5 it works through the Incr and New tables, the last-point table and the migration
     * keys table, and then commits. Otherwise it deletes from the first table of the data object,
     * and from that table's _LP table if it exists, without committing here. A null or empty
     * keyCondition leaves only the OID filter, or no filter at all on the keys table.
     */
    private static void deleteMigratedRows(RichDocumentContext context, MetaDataObject metaDataObject, Map<String, Object> keyCondition) throws Throwable {
        if (metaDataObject.getMigrationUpdateStrategy() == 5) {
            MetaTable keysTable = metaDataObject.getErpMigrationKeysTable();
            IDBManager dbManager = context.getDefaultContext().getDBManager();
            ArrayList<String> tableList = new ArrayList<String>();
            String keysTableName = keysTable.getBindingDBTableName();
            String idxTableName = metaDataObject.getErpMigrationIncrTable().getBindingDBTableName();
            String newTableName = metaDataObject.getErpMigrationNewTable().getBindingDBTableName();
            MetaTable lastPointMetaTable = metaDataObject.getMigrationLastPointTable();
            tableList.add(idxTableName);
            tableList.add(newTableName);
            SqlString condition = new SqlString();
            condition.append(" WHERE OID >").appendPara(0);
            if (keyCondition != null && keyCondition.size() > 0) {
                // The EXISTS subquery is opened here but closed per table below, where the link to
                // that table's GroupId is added. With keyCondition {CODE: 'A'}, keys table K and
                // Incr table T, the statement becomes DELETE FROM T WHERE OID >? AND EXISTS(SELECT
                // 1 FROM K WHERE 1 = 1 AND CODE = ? AND T.GroupId = K.OID).
                condition.append(" AND EXISTS(SELECT 1 FROM ").append(dbManager.keyWordEscape(keysTableName)).append(" WHERE 1 = 1 ");
                for (Map.Entry<String, Object> kc : keyCondition.entrySet()) {
                    condition.append(" AND ").append(kc.getKey()).append(" = ").appendPara(kc.getValue());
                }
            }
            // The Incr and New tables are cleared before the keys table, because their EXISTS test
            // reads key rows that are deleted further down.
            for (String tableName : tableList) {
                SqlString selectSql = new SqlString();
                selectSql.append("DELETE FROM ");
                selectSql.append(dbManager.keyWordEscape(tableName)).append(condition);
                if (keyCondition != null && keyCondition.size() > 0) {
                    selectSql.append(" AND ").append(dbManager.keyWordEscape(tableName)).append(".").append("GroupId").append(" = ");
                    selectSql.append(dbManager.keyWordEscape(keysTableName)).append(".").append("OID").append(")");
                }
                dbManager.execPrepareUpdate(selectSql.getSql(), selectSql.getParameterList());
            }
            // Last-point rows are removed by matching the group-type-2 columns against the key
            // rows selected by keyCondition, also before those key rows are deleted.
            if (lastPointMetaTable != null) {
                SqlString selectSql2 = new SqlString();
                selectSql2.append(" where OID > ").appendPara(0);
                if (keyCondition != null && keyCondition.size() > 0) {
                    for (Map.Entry<String, Object> kc : keyCondition.entrySet()) { selectSql2.append(" and " + kc.getKey() + " = ").appendPara(kc.getValue()); }
                }
                SqlString lastPointQuerySql = new SqlString();
                lastPointQuerySql.append("select ");
                ArrayList<MetaColumn> keycolumns = new ArrayList<MetaColumn>();
                for (MetaColumn c : metaDataObject.getMainTable()) {
                    if (c.getGroupType().intValue() != 2) continue;
                    keycolumns.add(c);
                    lastPointQuerySql.append(c.getBindingDBColumnName()).append(",");
                }
                // Strips the trailing comma after the last column name.
                lastPointQuerySql.deleteRight(1);
                lastPointQuerySql.append(" from ").append(keysTableName).append(selectSql2);
                SqlString lastPointClearSql = new SqlString();
                lastPointClearSql.append("delete from " + dbManager.keyWordEscape(lastPointMetaTable.getBindingDBTableName())).append(" where (");
                for (MetaColumn kc : keycolumns) {
                    lastPointClearSql.append(kc.getBindingDBColumnName()).append(",");
                }
                lastPointClearSql.deleteRight(1);
                lastPointClearSql.append(") in (").append(lastPointQuerySql).append(")");
                // With no group-type-2 columns, the whole last-point table is cleared instead.
                if (CollectionUtils.isEmpty(keycolumns)) {
                    lastPointClearSql = new SqlString();
                    lastPointClearSql.append("delete from " + dbManager.keyWordEscape(lastPointMetaTable.getBindingDBTableName()));
                }
                dbManager.execPrepareUpdate(lastPointClearSql.getSql(), lastPointClearSql.getParameterList());
            }
            SqlString selectSql = new SqlString();
            selectSql.append("DELETE FROM ").append(dbManager.keyWordEscape(keysTableName)).append(" WHERE 1 = 1 ");
            if (keyCondition != null && keyCondition.size() > 0) {
                for (Map.Entry<String, Object> kc : keyCondition.entrySet()) {
                    selectSql.append(" AND ").append(kc.getKey()).append(" = ").appendPara(kc.getValue());
                }
            }
            // Removes the key rows matching keyCondition, or every key row when there is no
            // condition.
            int delRows = dbManager.execPrepareUpdate(selectSql.getSql(), selectSql.getParameterList());
            // The cache named after the keys table is cleared only when at least one key row was
            // deleted.
            if (delRows > 0) {
                ICache cache = CacheFactory.getInstance().createCache(keysTableName);
                if (cache != null) {
                    cache.clear();
                }
            }
            // Commits this branch's deletions before returning.
            context.commit();
            return;
        }
        // Without strategy 5, the first table of the collection is used as the main table, and its
        // last-point table name is its database name plus "_LP", for example MAIN becomes MAIN_LP.
        MetaTable m = metaDataObject.getTableCollection().get(0);
        String mainTableName = m.getBindingDBTableName();
        String lastPointTableName = String.valueOf(mainTableName) + "_LP";
        IDBManager dbManager = context.getDefaultContext().getDBManager();
        SqlString condition = new SqlString();
        condition.append(" where OID>").appendPara(0);
        if (keyCondition != null && keyCondition.size() > 0) {
            for (Map.Entry<String, Object> kc : keyCondition.entrySet()) {
                condition.append(" and " + kc.getKey() + " = ").appendPara(kc.getValue());
            }
        }
        SqlString delMainSql = new SqlString();
        delMainSql.append("delete from " + dbManager.keyWordEscape(mainTableName)).append(condition);
        SqlString delLastPointSql = new SqlString();
        delLastPointSql.append("delete from " + dbManager.keyWordEscape(lastPointTableName)).append(condition);
        dbManager.execPrepareUpdate(delMainSql.getSql(), delMainSql.getParameterList());
        // The same condition is used for both tables; the _LP delete runs only when that table
        // exists.
        if (dbManager.checkTableExist(lastPointTableName)) {
            dbManager.execPrepareUpdate(delLastPointSql.getSql(), delLastPointSql.getParameterList());
        }
    }
}
