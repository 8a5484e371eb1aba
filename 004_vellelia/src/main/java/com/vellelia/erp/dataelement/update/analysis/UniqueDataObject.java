/*
 * Wraps one data-object definition with the form it belongs to, builds an identifying key for it,
 * and indexes its embedded tables. The constructor fills embedTableMap from the data object's
 * embedded tables, keyed by getTableKeys(). getKey joins the form key and data-object key unless
 * the form key is blank or the definition is independent. Equality and hashing use the two keys,
 * the independence flag and the project, but not the data object, so wrappers with the same keys
 * are equal. The getter returns metaTableUseRecordMap itself, so callers fill it directly.
 */
package com.vellelia.erp.dataelement.update.analysis;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UniqueDataObject {
    /**
     * Shared by every instance; getKey puts it between the form key and the data-object key.
     */
    public static String separator = ":";
    String formKey;
    String dataObjectKey;
    boolean isIndependentDefine;
    MetaDataObject dataObject;

    public MetaDataObject getDataObject() {
        return dataObject;
    }

    public Map<String, MetaTableUseRecord> getMetaTableUseRecordMap() {
        return metaTableUseRecordMap;
    }

    /**
     * Starts empty and is written only through getMetaTableUseRecordMap, which hands out this same
     * map.
     */
    Map<String, MetaTableUseRecord> metaTableUseRecordMap = new HashMap<>();
    Map<String, MetaEmbedTable> embedTableMap = new HashMap<>();
    IMetaProject project;
    public UniqueDataObject(String formKey, String dataObjectKey, boolean isIndependentDefine, MetaDataObject dataObject, IMetaProject project) {
        this.formKey = formKey;
        this.dataObjectKey = dataObjectKey;
        this.isIndependentDefine = isIndependentDefine;
        this.dataObject = dataObject;
        this.project = project;
        // A data object with no embedded tables leaves embedTableMap empty, and isEmbedTable then
        // answers false for every key.
        if (dataObject.getEmbedTables() != null) {
            for (MetaEmbedTable embedTable : dataObject.getEmbedTables()) {
                embedTableMap.put(embedTable.getTableKeys(), embedTable);
            }
        }
    }

    public IMetaProject getProject() {
        return project;
    }

    @Deprecated
    public boolean isEmbedTable(String tableKey) {
        return embedTableMap.containsKey(tableKey);
    }

    /**
     * For example, formKey "F" and dataObjectKey "D" give "F:D". A blank form key, or an
     * independent definition, gives just "D".
     */
    public String getKey() {
        if (StringUtil.isBlankOrStrNull(this.formKey)) {
            return this.dataObjectKey;
        }
        if (isIndependentDefine) {
            return this.dataObjectKey;
        }
        return new StringBuilder().append(formKey).append(separator).append(dataObjectKey).toString();
    }

    @Override
    public boolean equals(Object o) {
        // 检查是否为同一个对象的引用
        if (this == o) return true;
        // 检查是否为null或不同类的对象
        if (o == null || getClass() != o.getClass()) return false;
        UniqueDataObject that = (UniqueDataObject) o;
        // 比较所有字段
        return isIndependentDefine == that.isIndependentDefine &&
                Objects.equals(formKey, that.formKey) &&
                Objects.equals(dataObjectKey, that.dataObjectKey) &&
                Objects.equals(project, that.project);
    }

    @Override
    public int hashCode() {
        // 使用Objects.hash生成哈希码
        return Objects.hash(formKey, dataObjectKey, isIndependentDefine, project);
    }

}
