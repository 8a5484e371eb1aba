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
 * PP_CapacityEvaluationList(PP_CapacityEvaluationList)<br>
 * 
 * @author 示例团队
 */
public class PP_CapacityEvaluationList extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument, which sets the document.
     */
    protected PP_CapacityEvaluationList() {}

    public static final String PP_CapacityEvaluationList = "PP_CapacityEvaluationList";
    /**
     * Cached row entities of the EPP_CapacityEvaluationList detail table. It stays null until
     * initEPP_CapacityEvaluationLists or newEPP_CapacityEvaluationList fills it.
     */
    private List<EPP_CapacityEvaluationList> epp_capacityEvaluationLists;
    /**
     * Rows waiting to be taken out of the cached list. deleteALLTmp removes them and then resets
     * this field to null.
     */
    private List<EPP_CapacityEvaluationList> epp_capacityEvaluationList_tmp;
    /**
     * The same row entities keyed by the OID of their row, filled alongside the list so a row can
     * be found by OID without a scan.
     */
    private Map<Long, EPP_CapacityEvaluationList> epp_capacityEvaluationListMap;
    /**
     * Once true, initEPP_CapacityEvaluationLists returns at once, so the detail table is read from
     * the document at most once per entity.
     */
    private boolean epp_capacityEvaluationList_init;
    
    /**
     * Builds an empty map and hands it to getTableEntities, which returns the row list and is also
     * given the map to fill, so list and map describe the same rows.
     */
    public void initEPP_CapacityEvaluationLists() throws Throwable {
        if (epp_capacityEvaluationList_init) {
            return;
        }
        epp_capacityEvaluationListMap = new HashMap<>();
        epp_capacityEvaluationLists = EPP_CapacityEvaluationList.getTableEntities(this.document.getContext(), this, EPP_CapacityEvaluationList.EPP_CapacityEvaluationList, EPP_CapacityEvaluationList.class, epp_capacityEvaluationListMap);
        epp_capacityEvaluationList_init = true;
    }
    
    public static PP_CapacityEvaluationList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The source key must match this bill's constant exactly; a document of any other form
        // gets a runtime exception.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_CapacityEvaluationList)) {
            throw new RuntimeException("数据对象不是PP_CapacityEvaluationList(PP_CapacityEvaluationList)的数据对象,无法生成PP_CapacityEvaluationList(PP_CapacityEvaluationList)实体.");
        }
        PP_CapacityEvaluationList result = new PP_CapacityEvaluationList();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the cached list exists and rows are queued. It removes them and drops the
     * queue, so a second call does nothing.
     */
    private void deleteALLTmp() {
        if (epp_capacityEvaluationLists != null && epp_capacityEvaluationList_tmp != null && epp_capacityEvaluationList_tmp.size() > 0) {
            epp_capacityEvaluationLists.removeAll(epp_capacityEvaluationList_tmp);
            epp_capacityEvaluationList_tmp.clear();
            epp_capacityEvaluationList_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, reads the new row's OID and wraps that row
     * index in an entity that is registered in both the list and the map.
     */
    public EPP_CapacityEvaluationList newEPP_CapacityEvaluationList() throws Throwable {
        deleteALLTmp();
        // runValueChanged is passed on, so whether value-change handling runs for the new row
        // depends on that inherited setting.
        int rowIndex = document.appendDetail(EPP_CapacityEvaluationList.EPP_CapacityEvaluationList, runValueChanged);
        DataTable rst = document.get_impl(EPP_CapacityEvaluationList.EPP_CapacityEvaluationList);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_CapacityEvaluationList dtl = new EPP_CapacityEvaluationList(this.document.getContext(), this, rst, oid, rowIndex, EPP_CapacityEvaluationList.EPP_CapacityEvaluationList);
        // If the cache was never loaded, the new row goes into fresh empty collections and the
        // init flag stays false. A later initEPP_CapacityEvaluationLists call therefore replaces
        // both collections with a full read from the document.
        if (!epp_capacityEvaluationList_init) {
            epp_capacityEvaluationLists = new ArrayList<>();
            epp_capacityEvaluationListMap = new HashMap<>();
        }
        epp_capacityEvaluationLists.add(dtl);
        epp_capacityEvaluationListMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches the exact class object, so a subclass is not accepted. The live cached list is
        // returned, not a copy, so changes to it affect this entity.
        if (tableEntityClass == EPP_CapacityEvaluationList.class) {
            initEPP_CapacityEvaluationLists();
            return (List<T>)epp_capacityEvaluationLists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_CapacityEvaluationList.class) {
            // Delegates, so rows created through the generic API are registered in the cache the
            // same way.
            return (T)this.newEPP_CapacityEvaluationList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Row deletion is not offered for this bill: both a row of this table and any other entity
        // end in the same exception.
        if (tableEntity instanceof EPP_CapacityEvaluationList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1 for the single table class, which is the only class tableEntities and
        // newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_CapacityEvaluationList.class);
        return result;
    }
    
}
