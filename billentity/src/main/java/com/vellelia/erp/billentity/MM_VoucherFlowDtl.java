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
 * MM_VoucherFlowDtl(MM_VoucherFlowDtl)<br>
 * 
 * @author 示例团队
 */
public class MM_VoucherFlowDtl extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument creates instances and attaches their document.
     */
    protected MM_VoucherFlowDtl() {}

    /**
     * parseDocument checks the form's source key against this value.
     */
    public static final String MM_VoucherFlowDtl = "MM_VoucherFlowDtl";
    /**
     * Cached EMM_VoucherFlowDtl rows, null until initEMM_VoucherFlowDtls runs.
     */
    private List<EMM_VoucherFlowDtl> emm_voucherFlowDtls;
    /**
     * Rows waiting to be taken out of the cached list; deleteALLTmp empties it and sets it back to
     * null.
     */
    private List<EMM_VoucherFlowDtl> emm_voucherFlowDtl_tmp;
    /**
     * Rows by Long key, filled by getTableEntities while the list loads.
     */
    private Map<Long, EMM_VoucherFlowDtl> emm_voucherFlowDtlMap;
    /**
     * Set after the first load, so repeated calls keep the same cached list and map.
     */
    private boolean emm_voucherFlowDtl_init;
    
    /**
     * Reads the context from the attached document, so parseDocument must have run first. The map
     * is recreated just before the load so that getTableEntities can fill it.
     */
    public void initEMM_VoucherFlowDtls() throws Throwable {
        if (emm_voucherFlowDtl_init) {
            return;
        }
        emm_voucherFlowDtlMap = new HashMap<>();
        emm_voucherFlowDtls = EMM_VoucherFlowDtl.getTableEntities(this.document.getContext(), this, EMM_VoucherFlowDtl.EMM_VoucherFlowDtl, EMM_VoucherFlowDtl.class, emm_voucherFlowDtlMap);
        emm_voucherFlowDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form source key is "MM_VoucherFlowDtl"; otherwise it
     * only wraps the document, and rows load on first access.
     */
    public static MM_VoucherFlowDtl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_VoucherFlowDtl)) {
            throw new RuntimeException("数据对象不是MM_VoucherFlowDtl(MM_VoucherFlowDtl)的数据对象,无法生成MM_VoucherFlowDtl(MM_VoucherFlowDtl)实体.");
        }
        MM_VoucherFlowDtl result = new MM_VoucherFlowDtl();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when rows are cached and the pending list is non-empty; for example, two pending
     * rows are removed and the pending list then becomes null.
     */
    private void deleteALLTmp() {
        if (emm_voucherFlowDtls != null && emm_voucherFlowDtl_tmp != null && emm_voucherFlowDtl_tmp.size() > 0) {
            emm_voucherFlowDtls.removeAll(emm_voucherFlowDtl_tmp);
            emm_voucherFlowDtl_tmp.clear();
            emm_voucherFlowDtl_tmp = null;
        }
    }
    
    /**
     * Prunes pending rows, loads if needed and returns a copy, so changes to the result never
     * reach the cache.
     */
    public List<EMM_VoucherFlowDtl> emm_voucherFlowDtls() throws Throwable {
        deleteALLTmp();
        initEMM_VoucherFlowDtls();
        return new ArrayList<EMM_VoucherFlowDtl>(emm_voucherFlowDtls);
    }
    
    /**
     * Accepts only EMM_VoucherFlowDtl and returns the cached list itself without pruning, so
     * changes to the result change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_VoucherFlowDtl.class) {
            initEMM_VoucherFlowDtls();
            return (List<T>)emm_voucherFlowDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Whatever class is passed, a RuntimeException is thrown; rows cannot be created through this
     * entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_VoucherFlowDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, so rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_VoucherFlowDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports EMM_VoucherFlowDtl as the only table class, the one tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_VoucherFlowDtl.class);
        return result;
    }
    
}
