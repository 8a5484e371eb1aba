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
 * MM_PurchaseInfoRequest(MM_PurchaseInfoRequest)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseInfoRequest extends AbstractBillEntity {
    /**
     * Protected so instances come from parseDocument, which attaches the document before any table
     * is read.
     */
    protected MM_PurchaseInfoRequest() {}

    /**
     * Form key that parseDocument compares against the source key of the document's meta form.
     */
    public static final String MM_PurchaseInfoRequest = "MM_PurchaseInfoRequest";
    /**
     * Keys of head fields; each getter below passes its key to the base-class value accessor.
     */
    public static final String ValidDateEnd = "ValidDateEnd";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidInfoType = "ValidInfoType";
    public static final String ValidPlantID = "ValidPlantID";
    public static final String ValidPurchasingOrgID = "ValidPurchasingOrgID";
    public static final String ValidVendorID = "ValidVendorID";
    /**
     * Cached condition-detail rows: the list holds the loaded rows, the tmp list holds rows
     * waiting to be taken out of that list, the map indexes rows by OID, and the flag records that
     * a full load has been done.
     */
    private List<EMM_PurInforReqCondDtl> emm_purInforReqCondDtls;
    private List<EMM_PurInforReqCondDtl> emm_purInforReqCondDtl_tmp;
    private Map<Long, EMM_PurInforReqCondDtl> emm_purInforReqCondDtlMap;
    private boolean emm_purInforReqCondDtl_init;
    
    /**
     * Loads the detail table once; later calls return at the flag check, so rows already cached
     * are not read again from the document.
     */
    public void initEMM_PurInforReqCondDtls() throws Throwable {
        if (emm_purInforReqCondDtl_init) {
            return;
        }
        emm_purInforReqCondDtlMap = new HashMap<>();
        emm_purInforReqCondDtls = EMM_PurInforReqCondDtl.getTableEntities(this.document.getContext(), this, EMM_PurInforReqCondDtl.EMM_PurInforReqCondDtl, EMM_PurInforReqCondDtl.class, emm_purInforReqCondDtlMap);
        emm_purInforReqCondDtl_init = true;
    }
    
    /**
     * Wraps a document as this entity only when its meta form's source key equals
     * MM_PurchaseInfoRequest and otherwise throws a RuntimeException; no table is read at this
     * point.
     */
    public static MM_PurchaseInfoRequest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseInfoRequest)) {
            throw new RuntimeException("数据对象不是MM_PurchaseInfoRequest(MM_PurchaseInfoRequest)的数据对象,无法生成MM_PurchaseInfoRequest(MM_PurchaseInfoRequest)实体.");
        }
        MM_PurchaseInfoRequest result = new MM_PurchaseInfoRequest();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes the rows queued in the tmp list out of the cached list, then drops the queue; it does
     * nothing while either list is null or the queue is empty. Example: cached [A, B, C] with
     * queued [B] leaves [A, C] and a null queue.
     */
    private void deleteALLTmp() {
        if (emm_purInforReqCondDtls != null && emm_purInforReqCondDtl_tmp != null && emm_purInforReqCondDtl_tmp.size() > 0) {
            emm_purInforReqCondDtls.removeAll(emm_purInforReqCondDtl_tmp);
            emm_purInforReqCondDtl_tmp.clear();
            emm_purInforReqCondDtl_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads the table if needed and returns a copy, so callers adding or
     * removing elements do not change the cached list.
     */
    public List<EMM_PurInforReqCondDtl> emm_purInforReqCondDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurInforReqCondDtls();
        return new ArrayList<EMM_PurInforReqCondDtl>(emm_purInforReqCondDtls);
    }
    
    public Long getValidDateEnd() throws Throwable {
        return value_Long(ValidDateEnd);
    }
    
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    /**
     * Read as an int, while every other getter here returns a Long.
     */
    public int getValidInfoType() throws Throwable {
        return value_Int(ValidInfoType);
    }
    
    public Long getValidPlantID() throws Throwable {
        return value_Long(ValidPlantID);
    }
    
    public Long getValidPurchasingOrgID() throws Throwable {
        return value_Long(ValidPurchasingOrgID);
    }
    
    public Long getValidVendorID() throws Throwable {
        return value_Long(ValidVendorID);
    }
    
    /**
     * Returns the cached list itself rather than a copy and does not run deleteALLTmp first; any
     * class other than EMM_PurInforReqCondDtl ends in a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurInforReqCondDtl.class) {
            initEMM_PurInforReqCondDtls();
            return (List<T>)emm_purInforReqCondDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so no condition-detail row can be created through this generic method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurInforReqCondDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Likewise throws for every argument, EMM_PurInforReqCondDtl rows included.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PurInforReqCondDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class this entity exposes, matching the one branch in tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_PurInforReqCondDtl.class);
        return result;
    }
    
}
