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
 * PP_ScheduleRequirementList(PP_ScheduleRequirementList)<br>
 * 
 * @author 示例团队
 */
public class PP_ScheduleRequirementList extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseDocument.
     */
    protected PP_ScheduleRequirementList() {}

    public static final String PP_ScheduleRequirementList = "PP_ScheduleRequirementList";
    /**
     * Cached EPP_StockAndRequirementList rows; this stays null until a load or the first new row.
     */
    private List<EPP_StockAndRequirementList> epp_stockAndRequirementLists;
    /**
     * Rows already deleted from the document and OID map that still sit in the cached list until
     * deleteALLTmp removes them.
     */
    private List<EPP_StockAndRequirementList> epp_stockAndRequirementList_tmp;
    /**
     * Rows keyed by OID. deleteEPP_StockAndRequirementList removes a row's entry right away, so
     * this map can hold fewer rows than the list.
     */
    private Map<Long, EPP_StockAndRequirementList> epp_stockAndRequirementListMap;
    private boolean epp_stockAndRequirementList_init;
    
    /**
     * Returns at once once loaded. Otherwise it passes a fresh map with the table key and row
     * class to EPP_StockAndRequirementList.getTableEntities and keeps the returned list. The flag
     * is set only after that call succeeds.
     */
    public void initEPP_StockAndRequirementLists() throws Throwable {
        if (epp_stockAndRequirementList_init) {
            return;
        }
        epp_stockAndRequirementListMap = new HashMap<>();
        epp_stockAndRequirementLists = EPP_StockAndRequirementList.getTableEntities(this.document.getContext(), this, EPP_StockAndRequirementList.EPP_StockAndRequirementList, EPP_StockAndRequirementList.class, epp_stockAndRequirementListMap);
        epp_stockAndRequirementList_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the MetaForm's source key equals
     * PP_ScheduleRequirementList; the entity just wraps the given document.
     */
    public static PP_ScheduleRequirementList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ScheduleRequirementList)) {
            throw new RuntimeException("数据对象不是PP_ScheduleRequirementList(PP_ScheduleRequirementList)的数据对象,无法生成PP_ScheduleRequirementList(PP_ScheduleRequirementList)实体.");
        }
        PP_ScheduleRequirementList result = new PP_ScheduleRequirementList();
        result.document = doc;
        return result;
    }
    
    /**
     * Completes queued deletions in the cached list. For example, [A, B, C] with tmp [A, C]
     * becomes [B], and tmp becomes null. It does nothing if the list was never created or nothing
     * is queued.
     */
    private void deleteALLTmp() {
        if (epp_stockAndRequirementLists != null && epp_stockAndRequirementList_tmp != null && epp_stockAndRequirementList_tmp.size() > 0) {
            epp_stockAndRequirementLists.removeAll(epp_stockAndRequirementList_tmp);
            epp_stockAndRequirementList_tmp.clear();
            epp_stockAndRequirementList_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions before loading and copying, so the returned copy never holds a
     * deleted row; changes to the copy do not reach the cache.
     */
    public List<EPP_StockAndRequirementList> epp_stockAndRequirementLists() throws Throwable {
        deleteALLTmp();
        initEPP_StockAndRequirementLists();
        return new ArrayList<EPP_StockAndRequirementList>(epp_stockAndRequirementLists);
    }
    
    /**
     * Flushes queued deletions, appends a row to the document's table with the runValueChanged
     * flag, reads the new row's OID from its system key column and wraps the row.
     */
    public EPP_StockAndRequirementList newEPP_StockAndRequirementList() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_StockAndRequirementList.EPP_StockAndRequirementList, runValueChanged);
        DataTable rst = document.get_impl(EPP_StockAndRequirementList.EPP_StockAndRequirementList);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_StockAndRequirementList dtl = new EPP_StockAndRequirementList(this.document.getContext(), this, rst, oid, rowIndex, EPP_StockAndRequirementList.EPP_StockAndRequirementList);
        // Without an earlier load, this creates an empty list and map but leaves the init flag
        // false, so a later initEPP_StockAndRequirementLists call replaces both with rows fetched
        // from the document.
        if (!epp_stockAndRequirementList_init) {
            epp_stockAndRequirementLists = new ArrayList<>();
            epp_stockAndRequirementListMap = new HashMap<>();
        }
        epp_stockAndRequirementLists.add(dtl);
        epp_stockAndRequirementListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion has two stages. The row is queued in tmp, taken out of the OID map and deleted from
     * the document at once, but it stays in the cached list until deleteALLTmp runs from
     * epp_stockAndRequirementLists or newEPP_StockAndRequirementList. tableEntities does not
     * flush, so it can still return the deleted row.
     */
    public void deleteEPP_StockAndRequirementList(EPP_StockAndRequirementList dtl) throws Throwable {
        if (epp_stockAndRequirementList_tmp == null) {
            epp_stockAndRequirementList_tmp = new ArrayList<>();
        }
        epp_stockAndRequirementList_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the document
        // row is deleted below.
        if (epp_stockAndRequirementLists instanceof EntityArrayList) {
            ((EntityArrayList<EPP_StockAndRequirementList>)epp_stockAndRequirementLists).initAll();
        }
        // The map is null if rows were never loaded and no row was added, hence the check.
        if (epp_stockAndRequirementListMap != null) {
            epp_stockAndRequirementListMap.remove(dtl.oid);
        }
        // Removes the row from the document by its OID; the earlier steps only touch this entity's
        // caches.
        document.deleteDetail(EPP_StockAndRequirementList.EPP_StockAndRequirementList, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares Class objects by identity. It returns the cached list itself without flushing
        // queued deletions.
        if (tableEntityClass == EPP_StockAndRequirementList.class) {
            initEPP_StockAndRequirementLists();
            return (List<T>)epp_stockAndRequirementLists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_StockAndRequirementList.class) {
            // Creation delegates to newEPP_StockAndRequirementList, so the new row also enters the
            // cached list and map.
            return (T)this.newEPP_StockAndRequirementList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Goes through deleteEPP_StockAndRequirementList, so the queue and map are updated with
        // the document; other row types get the "nonexistent table type" exception.
        if (tableEntity instanceof EPP_StockAndRequirementList) {
            this.deleteEPP_StockAndRequirementList((EPP_StockAndRequirementList)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists EPP_StockAndRequirementList as the only detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_StockAndRequirementList.class);
        return result;
    }
    
}
