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
 * MM_MaterialAlter(MM_MaterialAlter)<br>
 * 
 * @author 示例团队
 */
public class MM_MaterialAlter extends AbstractBillEntity {
    /**
     * Protected; parseDocument builds instances and attaches the document that the detail
     * accessors read.
     */
    protected MM_MaterialAlter() {}

    public static final String MM_MaterialAlter = "MM_MaterialAlter";
    /**
     * Each detail table has the same four fields: the cached row entities, a pending-removal list
     * consumed by deleteALLTmp, a map from row OID to entity, and a flag that marks the cache as
     * loaded.
     */
    private List<EMM_MaterialAlterDetail> emm_materialAlterDetails;
    private List<EMM_MaterialAlterDetail> emm_materialAlterDetail_tmp;
    private Map<Long, EMM_MaterialAlterDetail> emm_materialAlterDetailMap;
    private boolean emm_materialAlterDetail_init;
    private List<ESA_MaterialAlterDetail> esa_materialAlterDetails;
    private List<ESA_MaterialAlterDetail> esa_materialAlterDetail_tmp;
    private Map<Long, ESA_MaterialAlterDetail> esa_materialAlterDetailMap;
    private boolean esa_materialAlterDetail_init;
    
    /**
     * Loads the EMM rows only once by passing a new map to getTableEntities. The flag is set only
     * after that call returns, so if the load throws, the flag stays false and the next call
     * retries.
     */
    public void initEMM_MaterialAlterDetails() throws Throwable {
        if (emm_materialAlterDetail_init) {
            return;
        }
        emm_materialAlterDetailMap = new HashMap<>();
        emm_materialAlterDetails = EMM_MaterialAlterDetail.getTableEntities(this.document.getContext(), this, EMM_MaterialAlterDetail.EMM_MaterialAlterDetail, EMM_MaterialAlterDetail.class, emm_materialAlterDetailMap);
        emm_materialAlterDetail_init = true;
    }
    
    /**
     * Same lazy load for the ESA table, but with its own flag, so loading one table never loads
     * the other.
     */
    public void initESA_MaterialAlterDetails() throws Throwable {
        if (esa_materialAlterDetail_init) {
            return;
        }
        esa_materialAlterDetailMap = new HashMap<>();
        esa_materialAlterDetails = ESA_MaterialAlterDetail.getTableEntities(this.document.getContext(), this, ESA_MaterialAlterDetail.ESA_MaterialAlterDetail, ESA_MaterialAlterDetail.class, esa_materialAlterDetailMap);
        esa_materialAlterDetail_init = true;
    }
    
    /**
     * Rejects a document whose form source key is not MM_MaterialAlter with a RuntimeException;
     * otherwise wraps it.
     */
    public static MM_MaterialAlter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MaterialAlter)) {
            throw new RuntimeException("数据对象不是MM_MaterialAlter(MM_MaterialAlter)的数据对象,无法生成MM_MaterialAlter(MM_MaterialAlter)实体.");
        }
        MM_MaterialAlter result = new MM_MaterialAlter();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, acts only when both the cached list and a non-empty pending list exist: it
     * removes the pending entities from the cache and drops the pending list.
     * newEMM_MaterialAlterDetail and esa_materialAlterDetails call this first, so the list they
     * work on no longer holds those entries.
     */
    private void deleteALLTmp() {
        if (emm_materialAlterDetails != null && emm_materialAlterDetail_tmp != null && emm_materialAlterDetail_tmp.size() > 0) {
            emm_materialAlterDetails.removeAll(emm_materialAlterDetail_tmp);
            emm_materialAlterDetail_tmp.clear();
            emm_materialAlterDetail_tmp = null;
        }
        if (esa_materialAlterDetails != null && esa_materialAlterDetail_tmp != null && esa_materialAlterDetail_tmp.size() > 0) {
            esa_materialAlterDetails.removeAll(esa_materialAlterDetail_tmp);
            esa_materialAlterDetail_tmp.clear();
            esa_materialAlterDetail_tmp = null;
        }
    }
    
    /**
     * Shared by all instances; filled on the first metaForm call and reused afterwards.
     */
    private static MetaForm metaForm;
    
    /**
     * Fetches the MM_MaterialAlter form definition from the context's meta factory only while the
     * cache is null; later calls return the cached form and ignore the context passed in.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("MM_MaterialAlter");
        }
        return metaForm;
    }
    
    /**
     * Appends a row to the EMM table in the document and reads the new row's OID from the
     * DataTable at the returned index. It then wraps that row in an entity and adds the entity to
     * both the list and the OID map.
     */
    public EMM_MaterialAlterDetail newEMM_MaterialAlterDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_MaterialAlterDetail.EMM_MaterialAlterDetail, runValueChanged);
        DataTable rst = document.get_impl(EMM_MaterialAlterDetail.EMM_MaterialAlterDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_MaterialAlterDetail dtl = new EMM_MaterialAlterDetail(this.document.getContext(), this, rst, oid, rowIndex, EMM_MaterialAlterDetail.EMM_MaterialAlterDetail);
        // Before any load, the list and map start empty here but the flag stays false, so a later
        // initEMM_MaterialAlterDetails call replaces both with what getTableEntities returns.
        if (!emm_materialAlterDetail_init) {
            emm_materialAlterDetails = new ArrayList<>();
            emm_materialAlterDetailMap = new HashMap<>();
        }
        emm_materialAlterDetails.add(dtl);
        emm_materialAlterDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the cached ESA list, so adding or removing elements in the result leaves
     * the cache unchanged.
     */
    public List<ESA_MaterialAlterDetail> esa_materialAlterDetails() throws Throwable {
        deleteALLTmp();
        initESA_MaterialAlterDetails();
        return new ArrayList<ESA_MaterialAlterDetail>(esa_materialAlterDetails);
    }
    
    /**
     * Unlike esa_materialAlterDetails, this loads the list and then returns the cached list
     * itself, so changes the caller makes alter the cache; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_MaterialAlterDetail.class) {
            initEMM_MaterialAlterDetails();
            return (List<T>)emm_materialAlterDetails;
        }
        if (tableEntityClass == ESA_MaterialAlterDetail.class) {
            initESA_MaterialAlterDetails();
            return (List<T>)esa_materialAlterDetails;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EMM rows can be created; a request for ESA or any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_MaterialAlterDetail.class) {
            return (T)this.newEMM_MaterialAlterDetail();
        }
        if (tableEntityClass == ESA_MaterialAlterDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so this entity deletes no row of either table.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_MaterialAlterDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESA_MaterialAlterDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both detail classes, EMM first and ESA second.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_MaterialAlterDetail.class);
        result.add((Class<T>)ESA_MaterialAlterDetail.class);
        return result;
    }
    
}
