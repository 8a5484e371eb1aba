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
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ArchiveObject(ArchiveObject)<br>
 * 
 * @author 示例团队
 */
public class ArchiveObject extends AbstractBillEntity {
    /**
     * Protected; callers outside the package reach instances through parseDocument or the static
     * load method.
     */
    protected ArchiveObject() {}

    /**
     * Data object key checked by parseDocument and passed to the loader's constructor.
     */
    public static final String ArchiveObject = "ArchiveObject";
    /**
     * Field key read by getDataObjectKey.
     */
    public static final String DataObjectKey = "DataObjectKey";
    /**
     * Cached EDA_ArchiveObjectTableDtl wrappers, filled lazily by initEDA_ArchiveObjectTableDtls
     * or started empty by newEDA_ArchiveObjectTableDtl.
     */
    private List<EDA_ArchiveObjectTableDtl> eda_archiveObjectTableDtls;
    /**
     * Rows waiting to be taken out of the cached list; deleteALLTmp drains it and sets it back to
     * null.
     */
    private List<EDA_ArchiveObjectTableDtl> eda_archiveObjectTableDtl_tmp;
    /**
     * The cached rows keyed by OID; newEDA_ArchiveObjectTableDtl adds each new row here as well.
     */
    private Map<Long, EDA_ArchiveObjectTableDtl> eda_archiveObjectTableDtlMap;
    private boolean eda_archiveObjectTableDtl_init;
    
    /**
     * Loads the detail rows only once; once the flag is set, later calls return immediately and
     * keep the existing list and map.
     */
    public void initEDA_ArchiveObjectTableDtls() throws Throwable {
        if (eda_archiveObjectTableDtl_init) {
            return;
        }
        eda_archiveObjectTableDtlMap = new HashMap<>();
        eda_archiveObjectTableDtls = EDA_ArchiveObjectTableDtl.getTableEntities(this.document.getContext(), this, EDA_ArchiveObjectTableDtl.EDA_ArchiveObjectTableDtl, EDA_ArchiveObjectTableDtl.class, eda_archiveObjectTableDtlMap);
        eda_archiveObjectTableDtl_init = true;
    }
    
    public static ArchiveObject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A form with any source key other than "ArchiveObject" is rejected with a
        // RuntimeException, and no entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(ArchiveObject)) {
            throw new RuntimeException("数据对象不是ArchiveObject(ArchiveObject)的数据对象,无法生成ArchiveObject(ArchiveObject)实体.");
        }
        ArchiveObject result = new ArchiveObject();
        result.document = doc;
        return result;
    }
    
    /**
     * All three conditions must hold: a cached list, a queue, and at least one queued row;
     * otherwise the call does nothing.
     */
    private void deleteALLTmp() {
        if (eda_archiveObjectTableDtls != null && eda_archiveObjectTableDtl_tmp != null && eda_archiveObjectTableDtl_tmp.size() > 0) {
            eda_archiveObjectTableDtls.removeAll(eda_archiveObjectTableDtl_tmp);
            eda_archiveObjectTableDtl_tmp.clear();
            eda_archiveObjectTableDtl_tmp = null;
        }
    }
    
    /**
     * Flushes queued removals, loads the rows if needed, then returns a new ArrayList, so callers
     * can add to or reorder the result without touching the cache.
     */
    public List<EDA_ArchiveObjectTableDtl> eda_archiveObjectTableDtls() throws Throwable {
        deleteALLTmp();
        initEDA_ArchiveObjectTableDtls();
        return new ArrayList<EDA_ArchiveObjectTableDtl>(eda_archiveObjectTableDtls);
    }
    
    /**
     * filterKey is translated into a column name through key2ColumnNames, and the filter runs over
     * a fresh copy returned by the method above, so the cache is left unchanged.
     */
    public List<EDA_ArchiveObjectTableDtl> eda_archiveObjectTableDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EDA_ArchiveObjectTableDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eda_archiveObjectTableDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document, reads its OID from the system key column, and records
     * the wrapper in both the list and the map.
     */
    public EDA_ArchiveObjectTableDtl newEDA_ArchiveObjectTableDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDA_ArchiveObjectTableDtl.EDA_ArchiveObjectTableDtl, runValueChanged);
        DataTable rst = document.get_impl(EDA_ArchiveObjectTableDtl.EDA_ArchiveObjectTableDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDA_ArchiveObjectTableDtl dtl = new EDA_ArchiveObjectTableDtl(this.document.getContext(), this, rst, oid, rowIndex, EDA_ArchiveObjectTableDtl.EDA_ArchiveObjectTableDtl);
        // Without a prior init, a new empty list and map are created but the flag stays false, so
        // a later initEDA_ArchiveObjectTableDtls call replaces them with what the table holds.
        if (!eda_archiveObjectTableDtl_init) {
            eda_archiveObjectTableDtls = new ArrayList<>();
            eda_archiveObjectTableDtlMap = new HashMap<>();
        }
        eda_archiveObjectTableDtls.add(dtl);
        eda_archiveObjectTableDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public String getDataObjectKey() throws Throwable {
        return value_String(DataObjectKey);
    }
    
    /**
     * Unlike eda_archiveObjectTableDtls(), this returns the cached list itself and does not flush
     * queued removals first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDA_ArchiveObjectTableDtl.class) {
            initEDA_ArchiveObjectTableDtls();
            return (List<T>)eda_archiveObjectTableDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only this detail class can be created generically; any other class throws.
        if (tableEntityClass == EDA_ArchiveObjectTableDtl.class) {
            return (T)this.newEDA_ArchiveObjectTableDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Removing rows through this method always ends in a RuntimeException, whatever is passed in.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EDA_ArchiveObjectTableDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the one detail class listed.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDA_ArchiveObjectTableDtl.class);
        return result;
    }
    
    /**
     * Shortcut that builds a loader for the context and loads by primary key, so a missing bill
     * reaches the loader's not-null error path.
     */
    public static ArchiveObject load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ArchiveObject_Loader(context).load(primaryValue);
    }
    
}
