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
 * CO_CostElePlanPeriod(CO_CostElePlanPeriod)<br>
 * 
 * @author 示例团队
 */
public class CO_CostElePlanPeriod extends AbstractBillEntity {
    /**
     * Protected; use parseDocument to get an instance tied to a document.
     */
    protected CO_CostElePlanPeriod() {}

    /**
     * Form key compared by parseDocument; no header field constants are declared here.
     */
    public static final String CO_CostElePlanPeriod = "CO_CostElePlanPeriod";
    /**
     * Detail rows, loaded lazily or started by newECO_CostElePlanPeriodDtl.
     */
    private List<ECO_CostElePlanPeriodDtl> eco_costElePlanPeriodDtls;
    /**
     * Pending temporary rows removed from the cache by deleteALLTmp.
     */
    private List<ECO_CostElePlanPeriodDtl> eco_costElePlanPeriodDtl_tmp;
    /**
     * Detail rows by OID, updated together with the list.
     */
    private Map<Long, ECO_CostElePlanPeriodDtl> eco_costElePlanPeriodDtlMap;
    /**
     * Becomes true only after a full load through getTableEntities.
     */
    private boolean eco_costElePlanPeriodDtl_init;
    
    /**
     * The first call builds a new map and loads all detail rows. Later calls skip the load, so
     * only the row factory adds to the cache afterwards.
     */
    public void initECO_CostElePlanPeriodDtls() throws Throwable {
        if (eco_costElePlanPeriodDtl_init) {
            return;
        }
        eco_costElePlanPeriodDtlMap = new HashMap<>();
        eco_costElePlanPeriodDtls = ECO_CostElePlanPeriodDtl.getTableEntities(this.document.getContext(), this, ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl, ECO_CostElePlanPeriodDtl.class, eco_costElePlanPeriodDtlMap);
        eco_costElePlanPeriodDtl_init = true;
    }
    
    /**
     * Checks the form's source key against this bill's key before wrapping the document.
     */
    public static CO_CostElePlanPeriod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostElePlanPeriod)) {
            throw new RuntimeException("数据对象不是CO_CostElePlanPeriod(CO_CostElePlanPeriod)的数据对象,无法生成CO_CostElePlanPeriod(CO_CostElePlanPeriod)实体.");
        }
        CO_CostElePlanPeriod result = new CO_CostElePlanPeriod();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes pending temporary rows out of the cached list; nothing happens if either list is
     * missing or the temporary list is empty.
     */
    private void deleteALLTmp() {
        if (eco_costElePlanPeriodDtls != null && eco_costElePlanPeriodDtl_tmp != null && eco_costElePlanPeriodDtl_tmp.size() > 0) {
            eco_costElePlanPeriodDtls.removeAll(eco_costElePlanPeriodDtl_tmp);
            eco_costElePlanPeriodDtl_tmp.clear();
            eco_costElePlanPeriodDtl_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, wraps it using its row index and OID, and records it
     * in the list and map. When no load has happened yet, it starts empty collections and leaves
     * the init flag false, so the next lazy load rereads every row, including this one.
     */
    public ECO_CostElePlanPeriodDtl newECO_CostElePlanPeriodDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl);
        // The OID is taken from the freshly appended row so the map entry matches the table.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_CostElePlanPeriodDtl dtl = new ECO_CostElePlanPeriodDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl);
        if (!eco_costElePlanPeriodDtl_init) {
            eco_costElePlanPeriodDtls = new ArrayList<>();
            eco_costElePlanPeriodDtlMap = new HashMap<>();
        }
        eco_costElePlanPeriodDtls.add(dtl);
        eco_costElePlanPeriodDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // After the lazy load, returns the live list; callers see and affect the cache.
        if (tableEntityClass == ECO_CostElePlanPeriodDtl.class) {
            initECO_CostElePlanPeriodDtls();
            return (List<T>)eco_costElePlanPeriodDtls;
        }
        // Any table class other than the detail class throws without a message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostElePlanPeriodDtl.class) {
            // Generic creation goes through the typed factory so list, map and table stay aligned.
            return (T)this.newECO_CostElePlanPeriodDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for this table and for unknown types alike.
        if (tableEntity instanceof ECO_CostElePlanPeriodDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds the single detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostElePlanPeriodDtl.class);
        return result;
    }
    
}
