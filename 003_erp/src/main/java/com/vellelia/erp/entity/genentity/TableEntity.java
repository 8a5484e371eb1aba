/*
 * Gathers, under one table name, the MetaTable definitions that several forms declare, keyed by
 * form key along with each form's type, plus one merged column map. The constructor seeds these
 * maps from the first table, and mergeTablePropItem folds in each later one. Along the way it
 * tracks whether any table is persisted and whether the persisted tables share one mode.
 * getDefaultFormKey picks a representative form by its type, and
 * isTableEntityInMultiMetaTableNoSame compares the column layouts of the gathered tables.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据表实体
 */
class TableEntity {
    final String tableName;
    /**
     * True once any table given to this entity is persisted; never reset.
     */
    boolean hasPersist = false;
    /**
     * Stays true until a persisted table's mode differs from tableMode; once false, nothing sets
     * it back.
     */
    boolean isSameTableMode = true;
    int tableMode;
    Map<String, MetaTable> metaTableList = new HashMap<>();  // MetaTable表 ↔ 表单Key
    Map<String, Integer> metaFormType = new HashMap<>();     // 表单类型 ↔ 表单Key
    /**
     * Insertion-ordered; the first column seen for a key wins.
     */
    final Map<String, MetaColumn> metaColumns;               // 字段

    TableEntity(String metaFormKey, int metaFormType, MetaTable metaTable) {
        // 表名
        this.tableName = metaTable.getBindingDBTableName().length() > 0
                ? metaTable.getBindingDBTableName() : metaTable.getKey();
        // 是否持久化
        if (!this.hasPersist && metaTable.isPersist()) {
            this.hasPersist = true;
        }
        // A non-persisted first table leaves tableMode at its default of 0.
        if (metaTable.isPersist()) {
            this.tableMode = metaTable.getTableMode();
            this.isSameTableMode = true;
        }
        // 创建元数据表对象、表单类型对象
        this.metaTableList.put(metaFormKey, metaTable);
        this.metaFormType.put(metaFormKey, metaFormType);
        // 表字段信息
        this.metaColumns = new LinkedHashMap<>();
        Iterator<MetaColumn> itor = metaTable.iterator();
        while (itor.hasNext()) {
            MetaColumn metaColumn = itor.next();
            String columnKey = metaColumn.getKey();
            // Columns with the case-sensitive prefix Assist_, and MapCount in any case, are
            // skipped; a repeated key keeps its first column.
            if (columnKey.startsWith("Assist_")) {
                continue;
            }
            else if (columnKey.equalsIgnoreCase("MapCount")) {
                continue;
            }
            else if (this.metaColumns.containsKey(columnKey)) {
                continue;
            }
            else {
                this.metaColumns.put(columnKey, metaColumn);
            }
        }
    }

    // 获取元数据默认表单Key，按表单类型 2、6、7、1 的顺序优先选取
    String getDefaultFormKey() {
        // A single form is returned whatever its type. Otherwise type 2 wins, then 6, 7 and 1,
        // then any type but 8, with ties settled in HashMap order. For example, forms {A:1, B:7}
        // give B.
        if (this.metaFormType.size() == 1) {
            for (String metaFormKey : this.metaFormType.keySet()) {
                return metaFormKey;
            }
        }
        else {
            for (String metaFormKey : this.metaFormType.keySet()) {
                if (this.metaFormType.get(metaFormKey) == 2) {
                    return metaFormKey;
                }
            }
        }

        for (String metaFormKey : this.metaFormType.keySet()) {
            if (this.metaFormType.get(metaFormKey) == 6) {
                return metaFormKey;
            }
        }

        for (String metaFormKey : this.metaFormType.keySet()) {
            if (this.metaFormType.get(metaFormKey) == 7) {
                return metaFormKey;
            }
        }

        for (String metaFormKey : this.metaFormType.keySet()) {
            if (this.metaFormType.get(metaFormKey) == 1) {
                return metaFormKey;
            }
        }

        // 其它
        for (String metaFormKey : this.metaFormType.keySet()) {
            if (this.metaFormType.get(metaFormKey) != 8) {
                return metaFormKey;
            }
        }

        // Reached only when no form is registered, or when every form, of two or more, has type 8.
        return "";
    }

    Map<String, MetaColumn> mergeTablePropItem(String metaFormKey, int metaFormType, MetaTable tMetaTable) {
        // This must run before hasPersist is set below, so the first persisted table sets
        // tableMode instead of being compared with the default 0.
        if (tMetaTable.isPersist() && !this.hasPersist) {
            this.tableMode = tMetaTable.getTableMode();
        } else if (tMetaTable.isPersist() && this.isSameTableMode) {
            this.isSameTableMode = (this.tableMode == tMetaTable.getTableMode());
        }
        // A form key already present keeps its first table and type, but the new table's columns
        // are still merged below.
        if (!this.metaTableList.containsKey(metaFormKey)) {
            this.metaTableList.put(metaFormKey, tMetaTable);
            this.metaFormType.put(metaFormKey, metaFormType);
        }
        if (!this.hasPersist && tMetaTable.isPersist()) {
            this.hasPersist = true;
        }

        Iterator<MetaColumn> keyIt = tMetaTable.iterator();
        while (keyIt.hasNext()) {
            MetaColumn metaColumn = keyIt.next();
            if (metaColumn.getKey().startsWith("Assist_") || metaColumn.getKey().equalsIgnoreCase("MapCount")) {
                continue;
            }
            if (!this.metaColumns.containsKey(metaColumn.getKey())) {
                this.metaColumns.put(metaColumn.getKey(), metaColumn);
            }
        }

        // Returns the entity's own map, so changes a caller makes to it show up in this entity.
        return this.metaColumns;
    }

    // 同一个表实体下字段数量/类型不一致
    boolean isTableEntityInMultiMetaTableNoSame() {
        if (this.metaTableList.size() == 1) {
            return false;
        }

        // Filled from the first form that is not type 8 and keyed by bound database column name;
        // unlike metaColumns, it keeps Assist_ and MapCount columns.
        HashMap<String, MetaColumn> tMetaColumnInfo = null;
        Iterator<String> tMetaTableIt = this.metaTableList.keySet().iterator();
        while (tMetaTableIt.hasNext()) {
            // 表单Key、表单类型
            String metaFormKey = tMetaTableIt.next();
            int metaFormType = this.metaFormType.get(metaFormKey);
            if (metaFormType == 8) {
                continue;
            }

            MetaTable metaTable = this.metaTableList.get(metaFormKey);
            Iterator<MetaColumn> keyIt = metaTable.iterator();
            if (tMetaColumnInfo == null) {
                tMetaColumnInfo = new HashMap<>();
                while (keyIt.hasNext()) {
                    MetaColumn tmpMetaColumn = keyIt.next();
                    tMetaColumnInfo.put(tmpMetaColumn.getBindingDBColumnName(), tmpMetaColumn);
                }
            }
            else {
                // A differing column count is a mismatch, so 5 reference columns against 6 returns
                // true. A table with the same count but a new column name is not flagged by that
                // name alone.
                if (tMetaColumnInfo.size() != metaTable.items().size()) {
                    return true;
                }

                while (keyIt.hasNext()) {
                    MetaColumn tmpMetaColumn = keyIt.next();
                    if (tMetaColumnInfo.containsKey(tmpMetaColumn.getBindingDBColumnName())) {
                        MetaColumn metaColumn = tMetaColumnInfo.get(tmpMetaColumn.getBindingDBColumnName());
                        if (tmpMetaColumn.getDataType() != metaColumn.getDataType()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public String toString() { return this.tableName; }
}
