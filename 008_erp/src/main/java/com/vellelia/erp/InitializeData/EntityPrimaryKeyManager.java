/*
 * Builds and caches, per form key, the set of columns that identify a record of that form: the key
 * columns of the form's main table, plus the declared primary-key columns of its other persisted
 * tables. One static instance is filled once by initAllEntityPrimaryKey. It walks every form in
 * the meta factory's form list and calls buildEntityPrimaryKey for each, leaving out forms that
 * yield null. getEntityPrimaryKey triggers that initialization lazily with the global meta factory
 * and afterwards only reads the map. When the main table declares no primary key, the build falls
 * back to the CODE column or a DocumentNumber column, optionally adding ClientID.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class EntityPrimaryKeyManager {
    // 缓存一下，初始化所有form的PK
    Map<String, EntityPrimaryKey> entityPrimaryKeys = new HashMap<>();
    IMetaFactory metaFactory;
    /**
     * Null until initialization finishes. It is assigned only after the whole map is built, so a
     * reader that sees a non-null value through this volatile field sees a complete map.
     */
    private static volatile EntityPrimaryKeyManager entityPrimaryKeyManager;

    private EntityPrimaryKeyManager(IMetaFactory metaFactory) {
        this.metaFactory = metaFactory;
    }

    /**
     * Synchronized and guarded by the null check, so concurrent first callers build the cache at
     * most once. Later calls, even with a different metaFactory, are ignored. If any form's build
     * throws, the field stays null and the next call starts over.
     */
    public static synchronized void initAllEntityPrimaryKey(IMetaFactory metaFactory) throws Throwable {
        if (entityPrimaryKeyManager != null) {
            return;
        }
        // 遍历所有form，生成 EntityPrimaryKey
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        // Filled as a local instance and published at the end, so no reader can observe a
        // half-filled map.
        EntityPrimaryKeyManager entityPrimaryKeyManager1 = new EntityPrimaryKeyManager(metaFactory);
        for (Iterator iterator = metaFormList.iterator(); iterator.hasNext();) {
            MetaFormProfile metaFormProfile = (MetaFormProfile) iterator.next();
            MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
            EntityPrimaryKey entityPrimaryKey = buildEntityPrimaryKey(metaFactory, metaForm);
            // Forms without a data object, without tables, without a resolvable main table or
            // without any usable key column yield null and get no map entry.
            if (entityPrimaryKey == null) {
                continue;
            }
            entityPrimaryKeyManager1.entityPrimaryKeys.put(metaFormProfile.getKey(), entityPrimaryKey);
        }
        entityPrimaryKeyManager = entityPrimaryKeyManager1;
    }

    /**
     * Returns null for a form key with no cached entry, for example a form whose main table has no
     * key column. The unsynchronized null check is only a shortcut; initAllEntityPrimaryKey checks
     * again under its lock.
     */
    public static EntityPrimaryKey getEntityPrimaryKey(String formKey) throws Throwable {
        if (entityPrimaryKeyManager == null) {
            IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
            initAllEntityPrimaryKey(metaFactory);
        }
        return entityPrimaryKeyManager.entityPrimaryKeys.get(formKey);
    }

    private static EntityPrimaryKey buildEntityPrimaryKey(IMetaFactory metaFactory, MetaForm metaForm) {
        MetaDataObject metaDataObject = null;
        try {
            metaDataObject = MetaUtil.getDataObject(metaFactory, metaForm);
        } catch (Throwable e) {
            // ExceptionUtils.rethrow rethrows the Throwable unchanged without it being declared,
            // so this method needs no throws clause and the return value is never produced.
            return ExceptionUtils.rethrow(e);
        }
        if (metaDataObject == null || metaDataObject.getTableCollection() == null
                || metaDataObject.getTableCollection().size() == 0) {
            return null;
        }
        String primaryTableKey = metaDataObject.getMainTableKey();
        // An empty main table key means none is set, and the first table in the collection is then
        // used as the main table.
        if (primaryTableKey.length() == 0) {
            primaryTableKey = metaDataObject.getTableCollection().get(0).getKey();
        }
        if (primaryTableKey == null || primaryTableKey.length() == 0) {
            return null;
        }
        MetaTable primaryMetaTable = metaDataObject.getMetaTable(primaryTableKey);
        if (primaryMetaTable == null) {
            return null;
        }
        // LinkedHashSet keeps key columns in table column order and ignores a column added twice.
        Set<MetaColumn> primaryTableColumns = new LinkedHashSet<MetaColumn>();
        for (Iterator iterator = primaryMetaTable.iterator(); iterator.hasNext();) {
            MetaColumn metaColumn = (MetaColumn) iterator.next();
            if (metaColumn.isPrimaryKey()) {
                primaryTableColumns.add(metaColumn);
            }
        }
        // First fallback: with no declared key column, CODE becomes the key. ClientID is added as
        // a second key column only when three conditions hold: the table has a ClientID column,
        // the form is a dictionary, and some form field is bound to that table's ClientID column.
        // Example: a dictionary table with CODE and a bound ClientID yields the key {CODE,
        // ClientID}.
        if (primaryTableColumns.size() == 0) {
            // 兼容数据缺少 PK 列
            if (primaryMetaTable.getCODE() != null) {
                primaryTableColumns.add(primaryMetaTable.getCODE());
                String sClientID = "ClientID";
                if (primaryMetaTable.containsKey(sClientID)) {
                    // 若为主数据则确定添加ClientID（无法区分是否是clientID的item）
                    if (IDLookup.isDict(metaForm)) {
                        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
                        List<String> itemKey = idLookup.getFieldListKeyByTableColumnKey(primaryMetaTable.getKey(), sClientID);
                        if (!itemKey.isEmpty()) {
                            primaryTableColumns.add(primaryMetaTable.get(sClientID));
                        }
                    }
                }
            }
        }
        // Second fallback, reached only when the table also has no CODE column. DocumentNumber
        // becomes the key, and ClientID is added under the same rule.
        if (primaryTableColumns.size() == 0) {
            // 兼容特殊处理
            if (primaryMetaTable.containsKey("DocumentNumber")) {
                // 单据编号直接作为PK列
                primaryTableColumns.add(primaryMetaTable.get("DocumentNumber"));
                // 若为主数据则确定添加ClientID（无法区分是否是clientID的item）
                String sClientID = "ClientID";
                if (primaryMetaTable.containsKey(sClientID)) {
                    // 若为主数据则确定添加ClientID（无法区分是否是clientID的item）
                    if (IDLookup.isDict(metaForm)) {
                        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
                        List<String> itemKey = idLookup.getFieldListKeyByTableColumnKey(primaryMetaTable.getKey(),
                                sClientID);
                        if (!itemKey.isEmpty()) {
                            primaryTableColumns.add(primaryMetaTable.get(sClientID));
                        }
                    }
                }
            }
        }
        // With neither declared keys nor either fallback column, the form gets no cache entry.
        if (primaryTableColumns.size() == 0) {
            return null;
        }
        EntityPrimaryKey entityPrimaryKey = new EntityPrimaryKey();
        entityPrimaryKey.setMetaForm(metaForm);
        entityPrimaryKey.setPrimaryTableColumns(primaryTableColumns);
        entityPrimaryKey.setPrimaryTableKey(primaryTableKey);
        Map<String, Set<MetaColumn>> otherTableColumns = new HashMap<>();
        // 其他非主表的主键列
        for (Iterator iterator = metaDataObject.getTableCollection().iterator(); iterator.hasNext();) {
            MetaTable metaTable = (MetaTable) iterator.next();
            // The main table is matched case-insensitively and skipped. Only persisted tables are
            // considered, and one gets an entry only if it has at least one declared primary-key
            // column, since the CODE and DocumentNumber fallbacks are not applied here.
            if (metaTable.getKey().equalsIgnoreCase(primaryTableKey) || !metaTable.isPersist()) {
                continue;
            }
            Set<MetaColumn> keyColumns = new LinkedHashSet<MetaColumn>();
            for (Iterator iteratorCol = metaTable.iterator(); iteratorCol.hasNext();) {
                MetaColumn metaColumn = (MetaColumn) iteratorCol.next();
                if (metaColumn.isPrimaryKey()) {
                    keyColumns.add(metaColumn);
                }
            }
            if (keyColumns.size() > 0) {
                otherTableColumns.put(metaTable.getKey(), keyColumns);
            }
        }
        entityPrimaryKey.setOtherTableColumns(otherTableColumns);
        return entityPrimaryKey;
    }
}
