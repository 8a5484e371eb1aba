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
 * BC_IUInventItemDeterminate(BC_IUInventItemDeterminate)<br>
 * 
 * @author 示例团队
 */
public class BC_IUInventItemDeterminate extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument.
     */
    protected BC_IUInventItemDeterminate() {}

    /**
     * Form key matched in parseDocument and passed to the loader. The other constants are the
     * header field keys that the accessors and loader conditions use.
     */
    public static final String BC_IUInventItemDeterminate = "BC_IUInventItemDeterminate";
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String FSItemID = "FSItemID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail-row entities, loaded lazily by initEBC_IUInventItemDeterDtls or started by
     * newEBC_IUInventItemDeterDtl.
     */
    private List<EBC_IUInventItemDeterDtl> ebc_iUInventItemDeterDtls;
    /**
     * Rows listed here are removed from the cache by deleteALLTmp before rows are listed or
     * appended.
     */
    private List<EBC_IUInventItemDeterDtl> ebc_iUInventItemDeterDtl_tmp;
    /**
     * The cached rows keyed by OID, kept in step with the list on append.
     */
    private Map<Long, EBC_IUInventItemDeterDtl> ebc_iUInventItemDeterDtlMap;
    /**
     * True only after initEBC_IUInventItemDeterDtls has loaded the rows from the document.
     */
    private boolean ebc_iUInventItemDeterDtl_init;
    
    /**
     * Loads the detail rows once and returns at once on later calls. The new map goes to
     * getTableEntities together with this bill, the table key and the entity class.
     */
    public void initEBC_IUInventItemDeterDtls() throws Throwable {
        if (ebc_iUInventItemDeterDtl_init) {
            return;
        }
        ebc_iUInventItemDeterDtlMap = new HashMap<>();
        ebc_iUInventItemDeterDtls = EBC_IUInventItemDeterDtl.getTableEntities(this.document.getContext(), this, EBC_IUInventItemDeterDtl.EBC_IUInventItemDeterDtl, EBC_IUInventItemDeterDtl.class, ebc_iUInventItemDeterDtlMap);
        ebc_iUInventItemDeterDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is BC_IUInventItemDeterminate, then
     * wraps the given document in a new entity.
     */
    public static BC_IUInventItemDeterminate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_IUInventItemDeterminate)) {
            throw new RuntimeException("数据对象不是BC_IUInventItemDeterminate(BC_IUInventItemDeterminate)的数据对象,无法生成BC_IUInventItemDeterminate(BC_IUInventItemDeterminate)实体.");
        }
        BC_IUInventItemDeterminate result = new BC_IUInventItemDeterminate();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the cache exists and the tmp list is non-empty. It strips those rows from the
     * cache, then clears the tmp list and sets it to null.
     */
    private void deleteALLTmp() {
        if (ebc_iUInventItemDeterDtls != null && ebc_iUInventItemDeterDtl_tmp != null && ebc_iUInventItemDeterDtl_tmp.size() > 0) {
            ebc_iUInventItemDeterDtls.removeAll(ebc_iUInventItemDeterDtl_tmp);
            ebc_iUInventItemDeterDtl_tmp.clear();
            ebc_iUInventItemDeterDtl_tmp = null;
        }
    }
    
    /**
     * Order matters: pending tmp rows are dropped first, then the cache is loaded if needed. The
     * result is a new ArrayList, so callers can add or remove entries without changing the cache,
     * although the row entities themselves are shared.
     */
    public List<EBC_IUInventItemDeterDtl> ebc_iUInventItemDeterDtls() throws Throwable {
        deleteALLTmp();
        initEBC_IUInventItemDeterDtls();
        return new ArrayList<EBC_IUInventItemDeterDtl>(ebc_iUInventItemDeterDtls);
    }
    
    /**
     * Translates the entity field key into its column name through key2ColumnNames, then lets
     * EntityUtil.filter select matching rows from a fresh copy of the detail list.
     */
    public List<EBC_IUInventItemDeterDtl> ebc_iUInventItemDeterDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_IUInventItemDeterDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_iUInventItemDeterDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a document row, reads its OID at the returned row index, wraps it, and caches it by
     * list and by OID.
     */
    public EBC_IUInventItemDeterDtl newEBC_IUInventItemDeterDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_IUInventItemDeterDtl.EBC_IUInventItemDeterDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_IUInventItemDeterDtl.EBC_IUInventItemDeterDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_IUInventItemDeterDtl dtl = new EBC_IUInventItemDeterDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_IUInventItemDeterDtl.EBC_IUInventItemDeterDtl);
        // Without a prior load, this starts new empty collections holding only the new rows.
        // Because the flag stays false, the next tableEntities or ebc_iUInventItemDeterDtls call
        // reloads from the document and replaces them.
        if (!ebc_iUInventItemDeterDtl_init) {
            ebc_iUInventItemDeterDtls = new ArrayList<>();
            ebc_iUInventItemDeterDtlMap = new HashMap<>();
        }
        ebc_iUInventItemDeterDtls.add(dtl);
        ebc_iUInventItemDeterDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    /**
     * Setters return this so that header values can be chained.
     */
    public BC_IUInventItemDeterminate setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_IUInventItemDeterminate setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    public BC_IUInventItemDeterminate setFSItemID(Long value) throws Throwable {
        setValue(FSItemID, value);
        return this;
    }
    
    public Long getProductGroupID() throws Throwable {
        return value_Long(ProductGroupID);
    }
    
    public BC_IUInventItemDeterminate setProductGroupID(Long value) throws Throwable {
        setValue(ProductGroupID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public BC_IUInventItemDeterminate setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike ebc_iUInventItemDeterDtls(), this returns the cached list itself and does not
        // first drop tmp rows.
        if (tableEntityClass == EBC_IUInventItemDeterDtl.class) {
            initEBC_IUInventItemDeterDtls();
            return (List<T>)ebc_iUInventItemDeterDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_IUInventItemDeterDtl.class) {
            // Routes generic row creation through newEBC_IUInventItemDeterDtl so that caching
            // stays consistent.
            return (T)this.newEBC_IUInventItemDeterDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_IUInventItemDeterDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The single detail table class, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_IUInventItemDeterDtl.class);
        return result;
    }
    
    /**
     * Starts a fresh loader each call, so conditions set on one loader never leak into another.
     */
    public static BC_IUInventItemDeterminate_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_IUInventItemDeterminate_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key lookup on a new loader. It has no conditions, so the
     * whereExpression check passes, and a missing bill raises an error instead of returning null.
     */
    public static BC_IUInventItemDeterminate load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_IUInventItemDeterminate_Loader(context).load(primaryValue);
    }
    
}
