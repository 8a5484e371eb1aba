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
 * MM_ContractServiceConfirmation(MM_ContractServiceConfirmation)<br>
 * 
 * @author 示例团队
 */
public class MM_ContractServiceConfirmation extends AbstractBillEntity {
    /**
     * Protected so that instances are built by parseDocument, which sets the document first.
     */
    protected MM_ContractServiceConfirmation() {}

    /**
     * Form key that the source key of the document's form must equal in parseDocument.
     */
    public static final String MM_ContractServiceConfirmation = "MM_ContractServiceConfirmation";
    /**
     * Cached rows, a _tmp list purged by deleteALLTmp, an OID-to-entity map, and a flag recording
     * that the list was built.
     */
    private List<EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtls;
    private List<EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtl_tmp;
    private Map<Long, EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtlMap;
    private boolean emm_serviceConfirmationDtl_init;
    
    /**
     * Builds the list and map from the document table once; every later call returns immediately.
     */
    public void initEMM_ServiceConfirmationDtls() throws Throwable {
        if (emm_serviceConfirmationDtl_init) {
            return;
        }
        emm_serviceConfirmationDtlMap = new HashMap<>();
        emm_serviceConfirmationDtls = EMM_ServiceConfirmationDtl.getTableEntities(this.document.getContext(), this, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl, EMM_ServiceConfirmationDtl.class, emm_serviceConfirmationDtlMap);
        emm_serviceConfirmationDtl_init = true;
    }
    
    /**
     * Wraps the document without reading any table; the detail list is built lazily.
     */
    public static MM_ContractServiceConfirmation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form throws a RuntimeException instead of yielding an entity.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ContractServiceConfirmation)) {
            throw new RuntimeException("数据对象不是MM_ContractServiceConfirmation(MM_ContractServiceConfirmation)的数据对象,无法生成MM_ContractServiceConfirmation(MM_ContractServiceConfirmation)实体.");
        }
        MM_ContractServiceConfirmation result = new MM_ContractServiceConfirmation();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes any entries held in the _tmp list from the cached list, then drops the _tmp list; it
     * does nothing while either list is null or the _tmp list is empty.
     */
    private void deleteALLTmp() {
        if (emm_serviceConfirmationDtls != null && emm_serviceConfirmationDtl_tmp != null && emm_serviceConfirmationDtl_tmp.size() > 0) {
            emm_serviceConfirmationDtls.removeAll(emm_serviceConfirmationDtl_tmp);
            emm_serviceConfirmationDtl_tmp.clear();
            emm_serviceConfirmationDtl_tmp = null;
        }
    }
    
    /**
     * Purges, builds on first use, then returns a new ArrayList so caller edits do not reach the
     * cache.
     */
    public List<EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ServiceConfirmationDtls();
        return new ArrayList<EMM_ServiceConfirmationDtl>(emm_serviceConfirmationDtls);
    }
    
    /**
     * Hands out the live cached list rather than a copy; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ServiceConfirmationDtl.class) {
            initEMM_ServiceConfirmationDtls();
            return (List<T>)emm_serviceConfirmationDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so rows cannot be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ServiceConfirmationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_ServiceConfirmationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The one detail class this bill serves.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_ServiceConfirmationDtl.class);
        return result;
    }
    
}
