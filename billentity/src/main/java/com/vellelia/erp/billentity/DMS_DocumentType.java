/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * DMS_DocumentType(DMS_DocumentType)<br>
 * 
 * @author 示例团队
 */
public class DMS_DocumentType extends AbstractBillEntity {
    protected DMS_DocumentType() {}

    public static final String DMS_DocumentType = "DMS_DocumentType";
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String ClassificationID = "ClassificationID";
    /**
     * Cached row entities of the EDMS_DefineObjectLinkKeys table. They are filled lazily.
     */
    private List<EDMS_DefineObjectLinkKeys> edms_defineObjectLinkKeyss;
    /**
     * Pending rows that deleteALLTmp removes from the key-row cache.
     */
    private List<EDMS_DefineObjectLinkKeys> edms_defineObjectLinkKeys_tmp;
    /**
     * Key rows indexed by OID.
     */
    private Map<Long, EDMS_DefineObjectLinkKeys> edms_defineObjectLinkKeysMap;
    /**
     * Set after the key rows were read from the document.
     */
    private boolean edms_defineObjectLinkKeys_init;
    /**
     * Cached row entities of the EDMS_DefineObjectLinks table. They are filled lazily.
     */
    private List<EDMS_DefineObjectLinks> edms_defineObjectLinkss;
    /**
     * Pending rows that deleteALLTmp removes from the link-row cache.
     */
    private List<EDMS_DefineObjectLinks> edms_defineObjectLinks_tmp;
    /**
     * Link rows indexed by OID.
     */
    private Map<Long, EDMS_DefineObjectLinks> edms_defineObjectLinksMap;
    /**
     * Set after the link rows were read from the document.
     */
    private boolean edms_defineObjectLinks_init;
    
    /**
     * Runs once. It creates the OID map, lets getTableEntities fill it, and keeps the returned
     * list. Later calls leave both caches unchanged.
     */
    public void initEDMS_DefineObjectLinkKeyss() throws Throwable {
        if (edms_defineObjectLinkKeys_init) {
            return;
        }
        edms_defineObjectLinkKeysMap = new HashMap<>();
        edms_defineObjectLinkKeyss = EDMS_DefineObjectLinkKeys.getTableEntities(this.document.getContext(), this, EDMS_DefineObjectLinkKeys.EDMS_DefineObjectLinkKeys, EDMS_DefineObjectLinkKeys.class, edms_defineObjectLinkKeysMap);
        edms_defineObjectLinkKeys_init = true;
    }
    
    /**
     * The same run-once load for the link table, with its own flag, so each table loads on its own
     * schedule.
     */
    public void initEDMS_DefineObjectLinkss() throws Throwable {
        if (edms_defineObjectLinks_init) {
            return;
        }
        edms_defineObjectLinksMap = new HashMap<>();
        edms_defineObjectLinkss = EDMS_DefineObjectLinks.getTableEntities(this.document.getContext(), this, EDMS_DefineObjectLinks.EDMS_DefineObjectLinks, EDMS_DefineObjectLinks.class, edms_defineObjectLinksMap);
        edms_defineObjectLinks_init = true;
    }
    
    public static DMS_DocumentType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_DocumentType)) {
            throw new RuntimeException("数据对象不是DMS_DocumentType(DMS_DocumentType)的数据对象,无法生成DMS_DocumentType(DMS_DocumentType)实体.");
        }
        DMS_DocumentType result = new DMS_DocumentType();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles each table separately. Pending rows are taken out of that table's cached list and
     * its pending list is reset to null. A table whose cache or pending list is null or empty is
     * skipped.
     */
    private void deleteALLTmp() {
        if (edms_defineObjectLinkKeyss != null && edms_defineObjectLinkKeys_tmp != null && edms_defineObjectLinkKeys_tmp.size() > 0) {
            edms_defineObjectLinkKeyss.removeAll(edms_defineObjectLinkKeys_tmp);
            edms_defineObjectLinkKeys_tmp.clear();
            edms_defineObjectLinkKeys_tmp = null;
        }
        if (edms_defineObjectLinkss != null && edms_defineObjectLinks_tmp != null && edms_defineObjectLinks_tmp.size() > 0) {
            edms_defineObjectLinkss.removeAll(edms_defineObjectLinks_tmp);
            edms_defineObjectLinks_tmp.clear();
            edms_defineObjectLinks_tmp = null;
        }
    }
    
    /**
     * Returns key rows whose parent OID equals poid, by filtering on the POID system key through
     * the key-based filter below.
     */
    public List<EDMS_DefineObjectLinkKeys> edms_defineObjectLinkKeyss(Long poid) throws Throwable {
        return edms_defineObjectLinkKeyss(SystemField.POID_SYS_KEY, poid);
    }
    
    /**
     * Prunes pending rows, loads if needed, and returns a new ArrayList. Callers can reorder or
     * remove entries without touching the cache, though the row entities are shared.
     */
    public List<EDMS_DefineObjectLinkKeys> edms_defineObjectLinkKeyss() throws Throwable {
        deleteALLTmp();
        initEDMS_DefineObjectLinkKeyss();
        return new ArrayList<EDMS_DefineObjectLinkKeys>(edms_defineObjectLinkKeyss);
    }
    
    /**
     * Turns the field key into its column name through key2ColumnNames. It then has
     * EntityUtil.filter keep the rows of a fresh copy whose column holds filterValue.
     */
    public List<EDMS_DefineObjectLinkKeys> edms_defineObjectLinkKeyss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EDMS_DefineObjectLinkKeys.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(edms_defineObjectLinkKeyss(), columnName, filterValue);
    }
    
    /**
     * Same as the key-row accessor: prune, lazy load, and return a copy of the cached link rows.
     */
    public List<EDMS_DefineObjectLinks> edms_defineObjectLinkss() throws Throwable {
        deleteALLTmp();
        initEDMS_DefineObjectLinkss();
        return new ArrayList<EDMS_DefineObjectLinks>(edms_defineObjectLinkss);
    }
    
    /**
     * Resolves the column through EDMS_DefineObjectLinks.key2ColumnNames and filters a fresh copy
     * of the link rows by value.
     */
    public List<EDMS_DefineObjectLinks> edms_defineObjectLinkss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EDMS_DefineObjectLinks.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(edms_defineObjectLinkss(), columnName, filterValue);
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike the accessors, this neither prunes pending rows nor copies. The caller receives
        // the cached list itself.
        if (tableEntityClass == EDMS_DefineObjectLinkKeys.class) {
            initEDMS_DefineObjectLinkKeyss();
            return (List<T>)edms_defineObjectLinkKeyss;
        }
        if (tableEntityClass == EDMS_DefineObjectLinks.class) {
            initEDMS_DefineObjectLinkss();
            return (List<T>)edms_defineObjectLinkss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No rows can be created for either table through this entity; every path throws.
        if (tableEntityClass == EDMS_DefineObjectLinkKeys.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EDMS_DefineObjectLinks.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion also throws for both tables and for any other entity.
        if (tableEntity instanceof EDMS_DefineObjectLinkKeys) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EDMS_DefineObjectLinks) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 2, listing the key table class before the link table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EDMS_DefineObjectLinkKeys.class);
        result.add((Class<T>)EDMS_DefineObjectLinks.class);
        return result;
    }
    
    /**
     * Shortcut that builds a DMS_DocumentType_Loader on the given context and loads the entity by
     * primary key.
     */
    public static DMS_DocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new DMS_DocumentType_Loader(context).load(primaryValue);
    }
    
}
