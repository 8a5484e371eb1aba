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
 * PP_CapacityRequirements(PP_CapacityRequirements)<br>
 * 
 * @author 示例团队
 */
public class PP_CapacityRequirements extends AbstractBillEntity {
    protected PP_CapacityRequirements() {}

    /**
     * Form key checked by parseDocument; the constants after it name the head fields used by the
     * setters below.
     */
    public static final String PP_CapacityRequirements = "PP_CapacityRequirements";
    public static final String DocumentDate = "DocumentDate";
    public static final String ExactBreakTimes = "ExactBreakTimes";
    public static final String ExplosionDate = "ExplosionDate";
    public static final String GroupCounter = "GroupCounter";
    public static final String OrderCategory = "OrderCategory";
    public static final String PlannedOrderID = "PlannedOrderID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReductionIndicator = "ReductionIndicator";
    public static final String RoutingID = "RoutingID";
    public static final String SchedulingTypeID = "SchedulingTypeID";
    public static final String TaskListGroup = "TaskListGroup";
    public static final String TaskListType = "TaskListType";
    /**
     * Cached detail rows, filled lazily by initEPP_CapacityRequirementsDtls or started empty by
     * newEPP_CapacityRequirementsDtl.
     */
    private List<EPP_CapacityRequirementsDtl> epp_capacityRequirementsDtls;
    /**
     * Rows passed to deleteEPP_CapacityRequirementsDtl. They stay in the cached list until
     * deleteALLTmp removes them on the next list read or row creation.
     */
    private List<EPP_CapacityRequirementsDtl> epp_capacityRequirementsDtl_tmp;
    /**
     * Row entities keyed by OID. A deleted row leaves this map at once, unlike the list.
     */
    private Map<Long, EPP_CapacityRequirementsDtl> epp_capacityRequirementsDtlMap;
    /**
     * Set only by initEPP_CapacityRequirementsDtls, so the document table is read into the cache
     * once.
     */
    private boolean epp_capacityRequirementsDtl_init;
    
    /**
     * Lazy load: getTableEntities fills the fresh map and returns the list of row entities for the
     * detail table.
     */
    public void initEPP_CapacityRequirementsDtls() throws Throwable {
        if (epp_capacityRequirementsDtl_init) {
            return;
        }
        epp_capacityRequirementsDtlMap = new HashMap<>();
        epp_capacityRequirementsDtls = EPP_CapacityRequirementsDtl.getTableEntities(this.document.getContext(), this, EPP_CapacityRequirementsDtl.EPP_CapacityRequirementsDtl, EPP_CapacityRequirementsDtl.class, epp_capacityRequirementsDtlMap);
        epp_capacityRequirementsDtl_init = true;
    }
    
    public static PP_CapacityRequirements parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Guards against wrapping a document of another form; the message names the expected bill.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_CapacityRequirements)) {
            throw new RuntimeException("数据对象不是PP_CapacityRequirements(PP_CapacityRequirements)的数据对象,无法生成PP_CapacityRequirements(PP_CapacityRequirements)实体.");
        }
        PP_CapacityRequirements result = new PP_CapacityRequirements();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued deleted rows from the cached list. It does nothing when the list was never
     * built or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (epp_capacityRequirementsDtls != null && epp_capacityRequirementsDtl_tmp != null && epp_capacityRequirementsDtl_tmp.size() > 0) {
            epp_capacityRequirementsDtls.removeAll(epp_capacityRequirementsDtl_tmp);
            epp_capacityRequirementsDtl_tmp.clear();
            epp_capacityRequirementsDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions first and then loads, so deleted rows are not returned. The result
     * is a new ArrayList, so adding or removing on it does not change the cache.
     */
    public List<EPP_CapacityRequirementsDtl> epp_capacityRequirementsDtls() throws Throwable {
        deleteALLTmp();
        initEPP_CapacityRequirementsDtls();
        return new ArrayList<EPP_CapacityRequirementsDtl>(epp_capacityRequirementsDtls);
    }
    
    /**
     * Clears pending deletions before appending, so the cached list is consistent when the new row
     * is added. The new entity is bound to its row index and OID in the document's detail table.
     */
    public EPP_CapacityRequirementsDtl newEPP_CapacityRequirementsDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_CapacityRequirementsDtl.EPP_CapacityRequirementsDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_CapacityRequirementsDtl.EPP_CapacityRequirementsDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_CapacityRequirementsDtl dtl = new EPP_CapacityRequirementsDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_CapacityRequirementsDtl.EPP_CapacityRequirementsDtl);
        // Without a prior load the row goes into new empty collections and the flag stays false,
        // so a later init rebuilds both from the document.
        if (!epp_capacityRequirementsDtl_init) {
            epp_capacityRequirementsDtls = new ArrayList<>();
            epp_capacityRequirementsDtlMap = new HashMap<>();
        }
        epp_capacityRequirementsDtls.add(dtl);
        epp_capacityRequirementsDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion in four steps: queue the entity for later removal from the list, call initAll if
     * the list is an EntityArrayList, drop the OID from the map, then delete the row from the
     * document by OID.
     */
    public void deleteEPP_CapacityRequirementsDtl(EPP_CapacityRequirementsDtl dtl) throws Throwable {
        // The queue is created on first use because deleteALLTmp sets it back to null after each
        // flush.
        if (epp_capacityRequirementsDtl_tmp == null) {
            epp_capacityRequirementsDtl_tmp = new ArrayList<>();
        }
        epp_capacityRequirementsDtl_tmp.add(dtl);

        // initAll runs before deleteDetail, while the row is still present in the document.
        if (epp_capacityRequirementsDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_CapacityRequirementsDtl>)epp_capacityRequirementsDtls).initAll();
        }
        // The map is null if the cache was never loaded or created; the null check avoids a
        // NullPointerException then.
        if (epp_capacityRequirementsDtlMap != null) {
            epp_capacityRequirementsDtlMap.remove(dtl.oid);
        }
        // The row is found by OID rather than by the entity's stored row index.
        document.deleteDetail(EPP_CapacityRequirementsDtl.EPP_CapacityRequirementsDtl, dtl.oid);
    }
    
    /**
     * Each setter writes one head field through setValue under the matching constant and returns
     * this, so calls chain, e.g. setRoutingID(r).setGroupCounter(1).setTaskListType(t). Date
     * fields are passed as Long values.
     */
    public PP_CapacityRequirements setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this field cannot be set to null through this setter; the same
     * holds for setGroupCounter.
     */
    public PP_CapacityRequirements setExactBreakTimes(int value) throws Throwable {
        setValue(ExactBreakTimes, value);
        return this;
    }
    
    public PP_CapacityRequirements setExplosionDate(Long value) throws Throwable {
        setValue(ExplosionDate, value);
        return this;
    }
    
    public PP_CapacityRequirements setGroupCounter(int value) throws Throwable {
        setValue(GroupCounter, value);
        return this;
    }
    
    /**
     * String fields such as OrderCategory and ReductionIndicator are passed to setValue unchanged.
     */
    public PP_CapacityRequirements setOrderCategory(String value) throws Throwable {
        setValue(OrderCategory, value);
        return this;
    }
    
    public PP_CapacityRequirements setPlannedOrderID(Long value) throws Throwable {
        setValue(PlannedOrderID, value);
        return this;
    }
    
    public PP_CapacityRequirements setProductionOrderID(Long value) throws Throwable {
        setValue(ProductionOrderID, value);
        return this;
    }
    
    public PP_CapacityRequirements setReductionIndicator(String value) throws Throwable {
        setValue(ReductionIndicator, value);
        return this;
    }
    
    public PP_CapacityRequirements setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    public PP_CapacityRequirements setSchedulingTypeID(Long value) throws Throwable {
        setValue(SchedulingTypeID, value);
        return this;
    }
    
    public PP_CapacityRequirements setTaskListGroup(String value) throws Throwable {
        setValue(TaskListGroup, value);
        return this;
    }
    
    public PP_CapacityRequirements setTaskListType(String value) throws Throwable {
        setValue(TaskListType, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike epp_capacityRequirementsDtls(), this path neither flushes pending deletions nor
        // copies, so it returns the live list, which can still hold rows queued for deletion.
        if (tableEntityClass == EPP_CapacityRequirementsDtl.class) {
            initEPP_CapacityRequirementsDtls();
            return (List<T>)epp_capacityRequirementsDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_CapacityRequirementsDtl.class) {
            return (T)this.newEPP_CapacityRequirementsDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Generic deletion is routed to deleteEPP_CapacityRequirementsDtl, so the queue, map and
        // document are updated the same way.
        if (tableEntity instanceof EPP_CapacityRequirementsDtl) {
            this.deleteEPP_CapacityRequirementsDtl((EPP_CapacityRequirementsDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One entry, the only detail table this bill accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_CapacityRequirementsDtl.class);
        return result;
    }
    
    /**
     * Shortcut for loading by primary key. The loader rejects a call when conditions are set and
     * reports a missing bill through throwBillEntityNotNullError.
     */
    public static PP_CapacityRequirements load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_CapacityRequirements_Loader(context).load(primaryValue);
    }
    
}
