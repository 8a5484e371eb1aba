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
 * MM_VendorExtend(MM_VendorExtend)<br>
 * 
 * @author 示例团队
 */
public class MM_VendorExtend extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument is the only shown way to create an instance and
     * attach its document.
     */
    protected MM_VendorExtend() {}

    /**
     * parseDocument checks the form's source key against this value before wrapping a document.
     */
    public static final String MM_VendorExtend = "MM_VendorExtend";
    /**
     * Cached EMM_VendorExtend rows, null until initEMM_VendorExtends runs.
     */
    private List<EMM_VendorExtend> emm_vendorExtends;
    /**
     * Rows waiting to be taken out of the cached list by deleteALLTmp.
     */
    private List<EMM_VendorExtend> emm_vendorExtend_tmp;
    /**
     * Rows by Long key, filled by getTableEntities during initialisation.
     */
    private Map<Long, EMM_VendorExtend> emm_vendorExtendMap;
    /**
     * Set after the first load, so the rows are read from the document only once.
     */
    private boolean emm_vendorExtend_init;
    
    /**
     * Needs the document attached by parseDocument, because the context comes from it. The map is
     * recreated before the load so that getTableEntities fills it together with the list.
     */
    public void initEMM_VendorExtends() throws Throwable {
        if (emm_vendorExtend_init) {
            return;
        }
        emm_vendorExtendMap = new HashMap<>();
        emm_vendorExtends = EMM_VendorExtend.getTableEntities(this.document.getContext(), this, EMM_VendorExtend.EMM_VendorExtend, EMM_VendorExtend.class, emm_vendorExtendMap);
        emm_vendorExtend_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form source key is "MM_VendorExtend"; otherwise it only
     * wraps the document, and rows are loaded lazily.
     */
    public static MM_VendorExtend parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_VendorExtend)) {
            throw new RuntimeException("数据对象不是MM_VendorExtend(MM_VendorExtend)的数据对象,无法生成MM_VendorExtend(MM_VendorExtend)实体.");
        }
        MM_VendorExtend result = new MM_VendorExtend();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless rows are cached and at least one row is pending; after it removes them,
     * the pending list is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (emm_vendorExtends != null && emm_vendorExtend_tmp != null && emm_vendorExtend_tmp.size() > 0) {
            emm_vendorExtends.removeAll(emm_vendorExtend_tmp);
            emm_vendorExtend_tmp.clear();
            emm_vendorExtend_tmp = null;
        }
    }
    
    /**
     * Prunes pending rows and loads if needed, then returns a copy, so callers cannot change the
     * cache through the result.
     */
    public List<EMM_VendorExtend> emm_vendorExtends() throws Throwable {
        deleteALLTmp();
        initEMM_VendorExtends();
        return new ArrayList<EMM_VendorExtend>(emm_vendorExtends);
    }
    
    /**
     * Accepts only EMM_VendorExtend; it returns the cached list itself without running
     * deleteALLTmp, so changes to the result change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_VendorExtend.class) {
            initEMM_VendorExtends();
            return (List<T>)emm_vendorExtends;
        }
        throw new RuntimeException();
    }
    
    /**
     * A RuntimeException is thrown for every class passed, so rows cannot be created through this
     * entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_VendorExtend.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, so rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_VendorExtend) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists EMM_VendorExtend as the single table class, matching tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_VendorExtend.class);
        return result;
    }
    
}
