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
 * CO_AllocationStrItem(CO_AllocationStrItem)<br>
 * 
 * @author 示例团队
 */
public class CO_AllocationStrItem extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or from the static load.
     */
    protected CO_AllocationStrItem() {}

    public static final String CO_AllocationStrItem = "CO_AllocationStrItem";
    public static final String AllocationStruID = "AllocationStruID";
    /**
     * ID, AllocationStruID and UseCode are header field keys that the getters below read.
     */
    public static final String ID = "ID";
    public static final String UseCode = "UseCode";
    /**
     * Cache of detail rows, filled lazily by initECO_Al_StrItem_SourceDtls.
     */
    private List<ECO_Al_StrItem_SourceDtl> eco_al_StrItem_SourceDtls;
    /**
     * Rows queued for removal from the cache; deleteALLTmp drains this queue and resets it to
     * null.
     */
    private List<ECO_Al_StrItem_SourceDtl> eco_al_StrItem_SourceDtl_tmp;
    /**
     * Detail rows keyed by Long, built by the same getTableEntities call that builds the list.
     */
    private Map<Long, ECO_Al_StrItem_SourceDtl> eco_al_StrItem_SourceDtlMap;
    /**
     * Guard that makes the detail load run at most once per entity after it succeeds.
     */
    private boolean eco_al_StrItem_SourceDtl_init;
    
    public void initECO_Al_StrItem_SourceDtls() throws Throwable {
        if (eco_al_StrItem_SourceDtl_init) {
            return;
        }
        // A new map goes into getTableEntities along with the list request, so the list and the
        // map come from a single load.
        eco_al_StrItem_SourceDtlMap = new HashMap<>();
        eco_al_StrItem_SourceDtls = ECO_Al_StrItem_SourceDtl.getTableEntities(this.document.getContext(), this, ECO_Al_StrItem_SourceDtl.ECO_Al_StrItem_SourceDtl, ECO_Al_StrItem_SourceDtl.class, eco_al_StrItem_SourceDtlMap);
        // The flag is set only after the load returns, so a load that throws is attempted again on
        // the next call.
        eco_al_StrItem_SourceDtl_init = true;
    }
    
    public static CO_AllocationStrItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_AllocationStrItem)) {
            throw new RuntimeException("数据对象不是CO_AllocationStrItem(CO_AllocationStrItem)的数据对象,无法生成CO_AllocationStrItem(CO_AllocationStrItem)实体.");
        }
        CO_AllocationStrItem result = new CO_AllocationStrItem();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the list and the queue both exist and the queue is not empty; for
        // example, list [a,b,c] with queue [b] becomes [a,c] and the queue goes back to null.
        if (eco_al_StrItem_SourceDtls != null && eco_al_StrItem_SourceDtl_tmp != null && eco_al_StrItem_SourceDtl_tmp.size() > 0) {
            eco_al_StrItem_SourceDtls.removeAll(eco_al_StrItem_SourceDtl_tmp);
            eco_al_StrItem_SourceDtl_tmp.clear();
            eco_al_StrItem_SourceDtl_tmp = null;
        }
    }
    
    public List<ECO_Al_StrItem_SourceDtl> eco_al_StrItem_SourceDtls() throws Throwable {
        // Purges before loading, so the returned copy leaves out queued rows.
        deleteALLTmp();
        initECO_Al_StrItem_SourceDtls();
        // Returns a copy, so adding to it or removing from it leaves the cache unchanged.
        return new ArrayList<ECO_Al_StrItem_SourceDtl>(eco_al_StrItem_SourceDtls);
    }
    
    public Long getAllocationStruID() throws Throwable {
        return value_Long(AllocationStruID);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares classes by identity, so only this exact class matches, not a subclass.
        if (tableEntityClass == ECO_Al_StrItem_SourceDtl.class) {
            initECO_Al_StrItem_SourceDtls();
            // Returns the cached list itself rather than a copy, and does not run deleteALLTmp
            // first.
            return (List<T>)eco_al_StrItem_SourceDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_Al_StrItem_SourceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_Al_StrItem_SourceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists one class, the same one that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_Al_StrItem_SourceDtl.class);
        return result;
    }
    
    public static CO_AllocationStrItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // A fresh loader has no conditions, so the primary-key check in its load passes.
        return new CO_AllocationStrItem_Loader(context).load(primaryValue);
    }
    
}
