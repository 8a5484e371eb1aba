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
 * CO_ActivityWIPCostRpt(CO_ActivityWIPCostRpt)<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityWIPCostRpt extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which binds the document the row methods
     * read and append to.
     */
    protected CO_ActivityWIPCostRpt() {}

    /**
     * Form source key checked by parseDocument.
     */
    public static final String CO_ActivityWIPCostRpt = "CO_ActivityWIPCostRpt";
    /**
     * Cached report row wrappers, filled lazily by init or built up by newECO_ActivityWIPCostRpt;
     * the map holds the same wrappers keyed by OID.
     */
    private List<ECO_ActivityWIPCostRpt> eco_activityWIPCostRpts;
    /**
     * Rows listed here are removed from the cached list by deleteALLTmp before the next append.
     */
    private List<ECO_ActivityWIPCostRpt> eco_activityWIPCostRpt_tmp;
    private Map<Long, ECO_ActivityWIPCostRpt> eco_activityWIPCostRptMap;
    /**
     * Set only after the table has been read, so init does not reload and replace the cache.
     */
    private boolean eco_activityWIPCostRpt_init;
    
    /**
     * Fills a new map and the row list through ECO_ActivityWIPCostRpt.getTableEntities, then sets
     * the flag.
     */
    public void initECO_ActivityWIPCostRpts() throws Throwable {
        if (eco_activityWIPCostRpt_init) {
            return;
        }
        eco_activityWIPCostRptMap = new HashMap<>();
        eco_activityWIPCostRpts = ECO_ActivityWIPCostRpt.getTableEntities(this.document.getContext(), this, ECO_ActivityWIPCostRpt.ECO_ActivityWIPCostRpt, ECO_ActivityWIPCostRpt.class, eco_activityWIPCostRptMap);
        eco_activityWIPCostRpt_init = true;
    }
    
    /**
     * Wraps the document as is; a document from any other form throws.
     */
    public static CO_ActivityWIPCostRpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActivityWIPCostRpt)) {
            throw new RuntimeException("数据对象不是CO_ActivityWIPCostRpt(CO_ActivityWIPCostRpt)的数据对象,无法生成CO_ActivityWIPCostRpt(CO_ActivityWIPCostRpt)实体.");
        }
        CO_ActivityWIPCostRpt result = new CO_ActivityWIPCostRpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes tmp rows from the cached list; it does nothing when either list is null or the tmp
     * list is empty.
     */
    private void deleteALLTmp() {
        if (eco_activityWIPCostRpts != null && eco_activityWIPCostRpt_tmp != null && eco_activityWIPCostRpt_tmp.size() > 0) {
            eco_activityWIPCostRpts.removeAll(eco_activityWIPCostRpt_tmp);
            eco_activityWIPCostRpt_tmp.clear();
            eco_activityWIPCostRpt_tmp = null;
        }
    }
    
    /**
     * Appends a document row first so its index is valid, reads its OID, wraps it, and records the
     * wrapper in both the list and the map.
     */
    public ECO_ActivityWIPCostRpt newECO_ActivityWIPCostRpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ActivityWIPCostRpt.ECO_ActivityWIPCostRpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_ActivityWIPCostRpt.ECO_ActivityWIPCostRpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ActivityWIPCostRpt dtl = new ECO_ActivityWIPCostRpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_ActivityWIPCostRpt.ECO_ActivityWIPCostRpt);
        // Before any load, empty collections are started and the flag stays false, so a later init
        // call reads the table and replaces them.
        if (!eco_activityWIPCostRpt_init) {
            eco_activityWIPCostRpts = new ArrayList<>();
            eco_activityWIPCostRptMap = new HashMap<>();
        }
        eco_activityWIPCostRpts.add(dtl);
        eco_activityWIPCostRptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads if needed and returns the cached list itself; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityWIPCostRpt.class) {
            initECO_ActivityWIPCostRpts();
            return (List<T>)eco_activityWIPCostRpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * The one known row class is delegated to newECO_ActivityWIPCostRpt; other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityWIPCostRpt.class) {
            return (T)this.newECO_ActivityWIPCostRpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws, so report rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActivityWIPCostRpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single row class of this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ActivityWIPCostRpt.class);
        return result;
    }
    
}
