/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FM_BudgetType(FM_BudgetType)<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetType extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which sets the document that every getter
     * and detail method reads.
     */
    protected FM_BudgetType() {}

    /**
     * Form key checked by parseDocument and passed to the loader's base class; it is also the
     * source key the document's MetaForm must carry.
     */
    public static final String FM_BudgetType = "FM_BudgetType";
    public static final String BCSValType = "BCSValType";
    public static final String FMAreaID = "FMAreaID";
    /**
     * Cached detail entities, null until initEFM_BudgetTypeDtls or newEFM_BudgetTypeDtl fills it.
     */
    private List<EFM_BudgetTypeDtl> efm_budgetTypeDtls;
    /**
     * Entities whose rows are already deleted from the document but which still sit in the cached
     * list until deleteALLTmp takes them out.
     */
    private List<EFM_BudgetTypeDtl> efm_budgetTypeDtl_tmp;
    /**
     * Detail entities keyed by OID; getTableEntities fills it on load, newEFM_BudgetTypeDtl adds
     * to it and deleteEFM_BudgetTypeDtl removes from it.
     */
    private Map<Long, EFM_BudgetTypeDtl> efm_budgetTypeDtlMap;
    /**
     * Set only by initEFM_BudgetTypeDtls, so the detail rows are read from the document at most
     * once for this entity.
     */
    private boolean efm_budgetTypeDtl_init;
    
    /**
     * Reads the detail rows once; the new map is handed to getTableEntities, which fills it while
     * building the list.
     */
    public void initEFM_BudgetTypeDtls() throws Throwable {
        if (efm_budgetTypeDtl_init) {
            return;
        }
        efm_budgetTypeDtlMap = new HashMap<>();
        efm_budgetTypeDtls = EFM_BudgetTypeDtl.getTableEntities(this.document.getContext(), this, EFM_BudgetTypeDtl.EFM_BudgetTypeDtl, EFM_BudgetTypeDtl.class, efm_budgetTypeDtlMap);
        efm_budgetTypeDtl_init = true;
    }
    
    /**
     * Wraps a loaded RichDocument after checking its form source key; a document of another form
     * ends in a RuntimeException.
     */
    public static FM_BudgetType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_BudgetType)) {
            throw new RuntimeException("数据对象不是FM_BudgetType(FM_BudgetType)的数据对象,无法生成FM_BudgetType(FM_BudgetType)实体.");
        }
        FM_BudgetType result = new FM_BudgetType();
        result.document = doc;
        return result;
    }
    
    /**
     * Deferred removal: entities queued by deleteEFM_BudgetTypeDtl leave the cached list here,
     * only when the list exists and the queue is non-empty. E.g. after two deletes the next
     * efm_budgetTypeDtls() call removes both and then drops the queue.
     */
    private void deleteALLTmp() {
        if (efm_budgetTypeDtls != null && efm_budgetTypeDtl_tmp != null && efm_budgetTypeDtl_tmp.size() > 0) {
            efm_budgetTypeDtls.removeAll(efm_budgetTypeDtl_tmp);
            efm_budgetTypeDtl_tmp.clear();
            efm_budgetTypeDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletes, loads if needed and returns a copy, so a caller can add to or
     * remove from the result without touching the cache.
     */
    public List<EFM_BudgetTypeDtl> efm_budgetTypeDtls() throws Throwable {
        deleteALLTmp();
        initEFM_BudgetTypeDtls();
        return new ArrayList<EFM_BudgetTypeDtl>(efm_budgetTypeDtls);
    }
    
    /**
     * Appends a row to the document's detail table, reads the OID at the new row index and wraps
     * that row in an entity; deleteALLTmp runs first so no deleted entity is left in the list the
     * new one joins.
     */
    public EFM_BudgetTypeDtl newEFM_BudgetTypeDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFM_BudgetTypeDtl.EFM_BudgetTypeDtl, runValueChanged);
        DataTable rst = document.get_impl(EFM_BudgetTypeDtl.EFM_BudgetTypeDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFM_BudgetTypeDtl dtl = new EFM_BudgetTypeDtl(this.document.getContext(), this, rst, oid, rowIndex, EFM_BudgetTypeDtl.EFM_BudgetTypeDtl);
        // Without an earlier load, a fresh list and map hold only the new entity; the init flag
        // stays false, so a later initEFM_BudgetTypeDtls call replaces both with a full load from
        // the document.
        if (!efm_budgetTypeDtl_init) {
            efm_budgetTypeDtls = new ArrayList<>();
            efm_budgetTypeDtlMap = new HashMap<>();
        }
        efm_budgetTypeDtls.add(dtl);
        efm_budgetTypeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity for later removal from the cached list, drops it from the OID map and
     * deletes its row in the document by OID; the list itself shrinks only when deleteALLTmp next
     * runs.
     */
    public void deleteEFM_BudgetTypeDtl(EFM_BudgetTypeDtl dtl) throws Throwable {
        if (efm_budgetTypeDtl_tmp == null) {
            efm_budgetTypeDtl_tmp = new ArrayList<>();
        }
        efm_budgetTypeDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, its initAll runs before the document row is
        // deleted.
        if (efm_budgetTypeDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFM_BudgetTypeDtl>)efm_budgetTypeDtls).initAll();
        }
        if (efm_budgetTypeDtlMap != null) {
            efm_budgetTypeDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFM_BudgetTypeDtl.EFM_BudgetTypeDtl, dtl.oid);
    }
    
    public int getBCSValType() throws Throwable {
        return value_Int(BCSValType);
    }
    
    public Long getFMAreaID() throws Throwable {
        return value_Long(FMAreaID);
    }
    
    /**
     * Returns the cached list itself rather than the copy that efm_budgetTypeDtls() gives, so
     * changes the caller makes reach the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetTypeDtl.class) {
            initEFM_BudgetTypeDtls();
            return (List<T>)efm_budgetTypeDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Generic creation entry: the detail class is routed to newEFM_BudgetTypeDtl and any other
     * class fails with "nonexistent table type".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetTypeDtl.class) {
            return (T)this.newEFM_BudgetTypeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Generic delete entry: detail entities go to deleteEFM_BudgetTypeDtl, anything else fails.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_BudgetTypeDtl) {
            this.deleteEFM_BudgetTypeDtl((EFM_BudgetTypeDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail table class this form carries, the one the three methods above
     * accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_BudgetTypeDtl.class);
        return result;
    }
    
    /**
     * Shortcut that builds a fresh loader and fetches by primary key, which reports a missing bill
     * through throwBillEntityNotNullError.
     */
    public static FM_BudgetType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FM_BudgetType_Loader(context).load(primaryValue);
    }
    
}
