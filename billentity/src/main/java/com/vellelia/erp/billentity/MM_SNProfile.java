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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_SNProfile(MM_SNProfile)<br>
 * 
 * @author 示例团队
 */
public class MM_SNProfile extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from load through
     * MM_SNProfile_Loader.
     */
    protected MM_SNProfile() {}

    /**
     * The form key is checked in parseDocument. DisplayUII, EquipmentCategoryID, ExistReq and
     * StockCheck are head field keys read by the getters.
     */
    public static final String MM_SNProfile = "MM_SNProfile";
    public static final String DisplayUII = "DisplayUII";
    public static final String EquipmentCategoryID = "EquipmentCategoryID";
    public static final String ExistReq = "ExistReq";
    public static final String StockCheck = "StockCheck";
    /**
     * The process detail table keeps a cached list, a removal queue, a map by OID, and a flag
     * marking that the list was loaded.
     */
    private List<EMM_SNProfileProcess> emm_sNProfileProcesss;
    private List<EMM_SNProfileProcess> emm_sNProfileProcess_tmp;
    private Map<Long, EMM_SNProfileProcess> emm_sNProfileProcessMap;
    private boolean emm_sNProfileProcess_init;
    
    /**
     * This loads once per entity, guarded by the flag. The new map is passed in with this bill,
     * the table key and the class.
     */
    public void initEMM_SNProfileProcesss() throws Throwable {
        if (emm_sNProfileProcess_init) {
            return;
        }
        emm_sNProfileProcessMap = new HashMap<>();
        emm_sNProfileProcesss = EMM_SNProfileProcess.getTableEntities(this.document.getContext(), this, EMM_SNProfileProcess.EMM_SNProfileProcess, EMM_SNProfileProcess.class, emm_sNProfileProcessMap);
        emm_sNProfileProcess_init = true;
    }
    
    public static MM_SNProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form throws here, before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SNProfile)) {
            throw new RuntimeException("数据对象不是MM_SNProfile(MM_SNProfile)的数据对象,无法生成MM_SNProfile(MM_SNProfile)实体.");
        }
        MM_SNProfile result = new MM_SNProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * This drops queued entities from the cached list and resets the queue. It acts only when both
     * lists exist and the queue is non-empty.
     */
    private void deleteALLTmp() {
        if (emm_sNProfileProcesss != null && emm_sNProfileProcess_tmp != null && emm_sNProfileProcess_tmp.size() > 0) {
            emm_sNProfileProcesss.removeAll(emm_sNProfileProcess_tmp);
            emm_sNProfileProcess_tmp.clear();
            emm_sNProfileProcess_tmp = null;
        }
    }
    
    /**
     * The pending-removal flush comes first, then loading. Callers get a copy, so editing it
     * leaves the cache untouched.
     */
    public List<EMM_SNProfileProcess> emm_sNProfileProcesss() throws Throwable {
        deleteALLTmp();
        initEMM_SNProfileProcesss();
        return new ArrayList<EMM_SNProfileProcess>(emm_sNProfileProcesss);
    }
    
    public List<EMM_SNProfileProcess> emm_sNProfileProcesss(String filterKey, Object filterValue) throws Throwable {
        // The caller's key is mapped to a column name through key2ColumnNames. EntityUtil.filter
        // then runs over a fresh copy from the getter above, so the cache itself is not filtered.
        String columnName = EMM_SNProfileProcess.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNProfileProcesss(), columnName, filterValue);
    }
    
    /**
     * DisplayUII, ExistReq and StockCheck are read as int through value_Int. EquipmentCategoryID
     * is read as Long.
     */
    public int getDisplayUII() throws Throwable {
        return value_Int(DisplayUII);
    }
    
    public Long getEquipmentCategoryID() throws Throwable {
        return value_Long(EquipmentCategoryID);
    }
    
    public int getExistReq() throws Throwable {
        return value_Int(ExistReq);
    }
    
    public int getStockCheck() throws Throwable {
        return value_Int(StockCheck);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This returns the cached list directly, loading it on first use. Unlike the getter, it
        // does not copy.
        if (tableEntityClass == EMM_SNProfileProcess.class) {
            initEMM_SNProfileProcesss();
            return (List<T>)emm_sNProfileProcesss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No process detail can be added through this bill. Both the known class and any other
        // class are rejected.
        if (tableEntityClass == EMM_SNProfileProcess.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting is rejected for the process detail and for anything else.
        if (tableEntity instanceof EMM_SNProfileProcess) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // This returns a one-element list holding EMM_SNProfileProcess.class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SNProfileProcess.class);
        return result;
    }
    
    /**
     * This builds an MM_SNProfile_Loader on the context and loads by primary key through it.
     */
    public static MM_SNProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_SNProfile_Loader(context).load(primaryValue);
    }
    
}
