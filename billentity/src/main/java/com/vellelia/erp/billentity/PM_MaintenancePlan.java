/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * PM_MaintenancePlan(PM_MaintenancePlan)<br>
 * 
 * @author 示例团队
 */
public class PM_MaintenancePlan extends AbstractBillEntity {
    /**
     * Protected, so instances are made by parseDocument, which binds the document that the init,
     * new and delete methods all work against.
     */
    protected PM_MaintenancePlan() {}

    /**
     * Form key checked by parseDocument. The constants that follow are the field keys the getters
     * and setters below pass to the value_* helpers and to setValue.
     */
    public static final String PM_MaintenancePlan = "PM_MaintenancePlan";
    public static final String BillID = "BillID";
    public static final String CalendarID = "CalendarID";
    public static final String CallHorizon = "CallHorizon";
    public static final String ClientID = "ClientID";
    public static final String CycleFactor = "CycleFactor";
    public static final String CycleFactor2 = "CycleFactor2";
    public static final String CycleLength = "CycleLength";
    public static final String CycleUnitID = "CycleUnitID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EarlyShiftFactor = "EarlyShiftFactor";
    public static final String EarlyTolerance = "EarlyTolerance";
    public static final String ImpSchedulingPeriodUnitID = "ImpSchedulingPeriodUnitID";
    public static final String ImpStartDate = "ImpStartDate";
    public static final String IsANDLink = "IsANDLink";
    public static final String IsCompletionRequirment = "IsCompletionRequirment";
    public static final String IsTimeFactoryCalendar = "IsTimeFactoryCalendar";
    public static final String IsTimeKeyDate = "IsTimeKeyDate";
    public static final String IsTimeNormal = "IsTimeNormal";
    public static final String LateShiftFactor = "LateShiftFactor";
    public static final String LateTolerance = "LateTolerance";
    public static final String Offset = "Offset";
    public static final String PM_StrategiesID = "PM_StrategiesID";
    public static final String PlanCategorieID = "PlanCategorieID";
    public static final String PlanCategory = "PlanCategory";
    public static final String SchedulingPeriod = "SchedulingPeriod";
    public static final String TCodeID = "TCodeID";
    /**
     * Each of the seven detail tables has four fields. The list caches the rows. The _tmp list
     * holds rows passed to a delete method that are still awaiting removal from the list. The map
     * goes from row OID to row. The flag is set once the table has been read.
     */
    private List<EPM_MaintPlanMultiCycle> epm_maintPlanMultiCycles;
    private List<EPM_MaintPlanMultiCycle> epm_maintPlanMultiCycle_tmp;
    private Map<Long, EPM_MaintPlanMultiCycle> epm_maintPlanMultiCycleMap;
    private boolean epm_maintPlanMultiCycle_init;
    private List<EPM_MaintenanceListItem> epm_maintenanceListItems;
    private List<EPM_MaintenanceListItem> epm_maintenanceListItem_tmp;
    private Map<Long, EPM_MaintenanceListItem> epm_maintenanceListItemMap;
    private boolean epm_maintenanceListItem_init;
    private List<EPM_MaintenanceMultiPlanCycle> epm_maintenanceMultiPlanCycles;
    private List<EPM_MaintenanceMultiPlanCycle> epm_maintenanceMultiPlanCycle_tmp;
    private Map<Long, EPM_MaintenanceMultiPlanCycle> epm_maintenanceMultiPlanCycleMap;
    private boolean epm_maintenanceMultiPlanCycle_init;
    private List<EPM_MaintenancePlanCycle> epm_maintenancePlanCycles;
    private List<EPM_MaintenancePlanCycle> epm_maintenancePlanCycle_tmp;
    private Map<Long, EPM_MaintenancePlanCycle> epm_maintenancePlanCycleMap;
    private boolean epm_maintenancePlanCycle_init;
    private List<EPM_MaintenancePlanCycleItem> epm_maintenancePlanCycleItems;
    private List<EPM_MaintenancePlanCycleItem> epm_maintenancePlanCycleItem_tmp;
    private Map<Long, EPM_MaintenancePlanCycleItem> epm_maintenancePlanCycleItemMap;
    private boolean epm_maintenancePlanCycleItem_init;
    private List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls;
    private List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtl_tmp;
    private Map<Long, EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtlMap;
    private boolean epm_maintenancePlanItemDtl_init;
    private List<EPM_MaintenanceServices> epm_maintenanceServicess;
    private List<EPM_MaintenanceServices> epm_maintenanceServices_tmp;
    private Map<Long, EPM_MaintenanceServices> epm_maintenanceServicesMap;
    private boolean epm_maintenanceServices_init;
    
    /**
     * All seven init methods follow one pattern. They return if the flag is set; otherwise they
     * make a fresh map, let getTableEntities fill both the list and the map from the document, and
     * set the flag. The table is therefore read once per entity, and later document changes are
     * not picked up by a re-read.
     */
    public void initEPM_MaintPlanMultiCycles() throws Throwable {
        if (epm_maintPlanMultiCycle_init) {
            return;
        }
        epm_maintPlanMultiCycleMap = new HashMap<>();
        epm_maintPlanMultiCycles = EPM_MaintPlanMultiCycle.getTableEntities(this.document.getContext(), this, EPM_MaintPlanMultiCycle.EPM_MaintPlanMultiCycle, EPM_MaintPlanMultiCycle.class, epm_maintPlanMultiCycleMap);
        epm_maintPlanMultiCycle_init = true;
    }
    
    /**
     * The list-item rows have a plain reader and a filtered reader. newTableEntity and
     * deleteTableEntity both refuse this class.
     */
    public void initEPM_MaintenanceListItems() throws Throwable {
        if (epm_maintenanceListItem_init) {
            return;
        }
        epm_maintenanceListItemMap = new HashMap<>();
        epm_maintenanceListItems = EPM_MaintenanceListItem.getTableEntities(this.document.getContext(), this, EPM_MaintenanceListItem.EPM_MaintenanceListItem, EPM_MaintenanceListItem.class, epm_maintenanceListItemMap);
        epm_maintenanceListItem_init = true;
    }
    
    public void initEPM_MaintenanceMultiPlanCycles() throws Throwable {
        if (epm_maintenanceMultiPlanCycle_init) {
            return;
        }
        epm_maintenanceMultiPlanCycleMap = new HashMap<>();
        epm_maintenanceMultiPlanCycles = EPM_MaintenanceMultiPlanCycle.getTableEntities(this.document.getContext(), this, EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle, EPM_MaintenanceMultiPlanCycle.class, epm_maintenanceMultiPlanCycleMap);
        epm_maintenanceMultiPlanCycle_init = true;
    }
    
    /**
     * If newEPM_MaintenancePlanCycle ran before this, the list and map it started are replaced
     * here by what getTableEntities returns, because that method leaves the flag unset.
     */
    public void initEPM_MaintenancePlanCycles() throws Throwable {
        if (epm_maintenancePlanCycle_init) {
            return;
        }
        epm_maintenancePlanCycleMap = new HashMap<>();
        epm_maintenancePlanCycles = EPM_MaintenancePlanCycle.getTableEntities(this.document.getContext(), this, EPM_MaintenancePlanCycle.EPM_MaintenancePlanCycle, EPM_MaintenancePlanCycle.class, epm_maintenancePlanCycleMap);
        epm_maintenancePlanCycle_init = true;
    }
    
    public void initEPM_MaintenancePlanCycleItems() throws Throwable {
        if (epm_maintenancePlanCycleItem_init) {
            return;
        }
        epm_maintenancePlanCycleItemMap = new HashMap<>();
        epm_maintenancePlanCycleItems = EPM_MaintenancePlanCycleItem.getTableEntities(this.document.getContext(), this, EPM_MaintenancePlanCycleItem.EPM_MaintenancePlanCycleItem, EPM_MaintenancePlanCycleItem.class, epm_maintenancePlanCycleItemMap);
        epm_maintenancePlanCycleItem_init = true;
    }
    
    /**
     * Once this has run, epm_maintenancePlanItemDtl(Long) answers lookups from the map filled
     * here.
     */
    public void initEPM_MaintenancePlanItemDtls() throws Throwable {
        if (epm_maintenancePlanItemDtl_init) {
            return;
        }
        epm_maintenancePlanItemDtlMap = new HashMap<>();
        epm_maintenancePlanItemDtls = EPM_MaintenancePlanItemDtl.getTableEntities(this.document.getContext(), this, EPM_MaintenancePlanItemDtl.EPM_MaintenancePlanItemDtl, EPM_MaintenancePlanItemDtl.class, epm_maintenancePlanItemDtlMap);
        epm_maintenancePlanItemDtl_init = true;
    }
    
    /**
     * Services rows can be read and filtered, but newTableEntity and deleteTableEntity refuse this
     * table.
     */
    public void initEPM_MaintenanceServicess() throws Throwable {
        if (epm_maintenanceServices_init) {
            return;
        }
        epm_maintenanceServicesMap = new HashMap<>();
        epm_maintenanceServicess = EPM_MaintenanceServices.getTableEntities(this.document.getContext(), this, EPM_MaintenanceServices.EPM_MaintenanceServices, EPM_MaintenanceServices.class, epm_maintenanceServicesMap);
        epm_maintenanceServices_init = true;
    }
    
    /**
     * Binds an entity to the context's current rich document; the form check is done in
     * parseDocument.
     */
    public static PM_MaintenancePlan parseEntity(RichDocumentContext _context) throws Throwable {
        PM_MaintenancePlan result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException when the form's source key is not PM_MaintenancePlan, so a plan
     * entity is never built over another bill's document. Nothing is read from the document yet;
     * the detail tables load lazily.
     */
    public static PM_MaintenancePlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_MaintenancePlan)) {
            throw new RuntimeException("数据对象不是PM_MaintenancePlan(PM_MaintenancePlan)的数据对象,无法生成PM_MaintenancePlan(PM_MaintenancePlan)实体.");
        }
        PM_MaintenancePlan result = new PM_MaintenancePlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes pending deletes table by table: where the list is loaded and _tmp holds rows, those
     * rows are removed from the list and _tmp is dropped. For example, with the list [A, B, C],
     * deleteEPM_MaintenancePlanCycle(B) leaves the list as it is and _tmp as [B]. The next
     * accessor call runs this method, which leaves [A, C] and sets _tmp to null. While a list is
     * still null, its _tmp is kept.
     */
    private void deleteALLTmp() {
        if (epm_maintPlanMultiCycles != null && epm_maintPlanMultiCycle_tmp != null && epm_maintPlanMultiCycle_tmp.size() > 0) {
            epm_maintPlanMultiCycles.removeAll(epm_maintPlanMultiCycle_tmp);
            epm_maintPlanMultiCycle_tmp.clear();
            epm_maintPlanMultiCycle_tmp = null;
        }
        if (epm_maintenanceListItems != null && epm_maintenanceListItem_tmp != null && epm_maintenanceListItem_tmp.size() > 0) {
            epm_maintenanceListItems.removeAll(epm_maintenanceListItem_tmp);
            epm_maintenanceListItem_tmp.clear();
            epm_maintenanceListItem_tmp = null;
        }
        if (epm_maintenanceMultiPlanCycles != null && epm_maintenanceMultiPlanCycle_tmp != null && epm_maintenanceMultiPlanCycle_tmp.size() > 0) {
            epm_maintenanceMultiPlanCycles.removeAll(epm_maintenanceMultiPlanCycle_tmp);
            epm_maintenanceMultiPlanCycle_tmp.clear();
            epm_maintenanceMultiPlanCycle_tmp = null;
        }
        if (epm_maintenancePlanCycles != null && epm_maintenancePlanCycle_tmp != null && epm_maintenancePlanCycle_tmp.size() > 0) {
            epm_maintenancePlanCycles.removeAll(epm_maintenancePlanCycle_tmp);
            epm_maintenancePlanCycle_tmp.clear();
            epm_maintenancePlanCycle_tmp = null;
        }
        if (epm_maintenancePlanCycleItems != null && epm_maintenancePlanCycleItem_tmp != null && epm_maintenancePlanCycleItem_tmp.size() > 0) {
            epm_maintenancePlanCycleItems.removeAll(epm_maintenancePlanCycleItem_tmp);
            epm_maintenancePlanCycleItem_tmp.clear();
            epm_maintenancePlanCycleItem_tmp = null;
        }
        if (epm_maintenancePlanItemDtls != null && epm_maintenancePlanItemDtl_tmp != null && epm_maintenancePlanItemDtl_tmp.size() > 0) {
            epm_maintenancePlanItemDtls.removeAll(epm_maintenancePlanItemDtl_tmp);
            epm_maintenancePlanItemDtl_tmp.clear();
            epm_maintenancePlanItemDtl_tmp = null;
        }
        if (epm_maintenanceServicess != null && epm_maintenanceServices_tmp != null && epm_maintenanceServices_tmp.size() > 0) {
            epm_maintenanceServicess.removeAll(epm_maintenanceServices_tmp);
            epm_maintenanceServices_tmp.clear();
            epm_maintenanceServices_tmp = null;
        }
    }
    
    /**
     * Each list accessor runs the same three steps: flush pending deletes, load the table if
     * needed, and return a new ArrayList. Callers can reorder or trim the result without touching
     * the cache, but the row objects inside are the same ones the entity holds.
     */
    public List<EPM_MaintPlanMultiCycle> epm_maintPlanMultiCycles() throws Throwable {
        deleteALLTmp();
        initEPM_MaintPlanMultiCycles();
        return new ArrayList<EPM_MaintPlanMultiCycle>(epm_maintPlanMultiCycles);
    }
    
    public List<EPM_MaintenanceListItem> epm_maintenanceListItems() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceListItems();
        return new ArrayList<EPM_MaintenanceListItem>(epm_maintenanceListItems);
    }
    
    /**
     * Translates the field key to a column name through key2ColumnNames, then filters a fresh copy
     * of the rows with EntityUtil.filter. Because the copy comes from the accessor, the flush and
     * lazy load happen first.
     */
    public List<EPM_MaintenanceListItem> epm_maintenanceListItems(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceListItem.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceListItems(), columnName, filterValue);
    }
    
    public List<EPM_MaintenanceMultiPlanCycle> epm_maintenanceMultiPlanCycles() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceMultiPlanCycles();
        return new ArrayList<EPM_MaintenanceMultiPlanCycle>(epm_maintenanceMultiPlanCycles);
    }
    
    /**
     * Works like the list-item filter, over the multi-plan-cycle rows. This is the only filtered
     * reader for a table that can also gain rows.
     */
    public List<EPM_MaintenanceMultiPlanCycle> epm_maintenanceMultiPlanCycles(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceMultiPlanCycle.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceMultiPlanCycles(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's EPM_MaintenanceMultiPlanCycle table, passing runValueChanged
     * on. It reads the new row's OID from the SystemField.OID_SYS_KEY column, wraps that row index
     * in an entity, and registers the entity in the list and the map.
     */
    public EPM_MaintenanceMultiPlanCycle newEPM_MaintenanceMultiPlanCycle() throws Throwable {
        deleteALLTmp();
        // The append comes first because the row index it returns is what locates the OID and
        // backs the new entity.
        int rowIndex = document.appendDetail(EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceMultiPlanCycle dtl = new EPM_MaintenanceMultiPlanCycle(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle);
        // Reached when nothing has loaded this table yet. A list and map are started holding only
        // the appended row, and the flag stays unset, so a later init replaces them.
        if (!epm_maintenanceMultiPlanCycle_init) {
            epm_maintenanceMultiPlanCycles = new ArrayList<>();
            epm_maintenanceMultiPlanCycleMap = new HashMap<>();
        }
        epm_maintenanceMultiPlanCycles.add(dtl);
        epm_maintenanceMultiPlanCycleMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EPM_MaintenancePlanCycle> epm_maintenancePlanCycles() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenancePlanCycles();
        return new ArrayList<EPM_MaintenancePlanCycle>(epm_maintenancePlanCycles);
    }
    
    /**
     * Follows the same steps as newEPM_MaintenancePlanCycle's multi-cycle counterpart, for the
     * plan-cycle table. newTableEntity also reaches this method.
     */
    public EPM_MaintenancePlanCycle newEPM_MaintenancePlanCycle() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenancePlanCycle.EPM_MaintenancePlanCycle, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenancePlanCycle.EPM_MaintenancePlanCycle);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenancePlanCycle dtl = new EPM_MaintenancePlanCycle(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenancePlanCycle.EPM_MaintenancePlanCycle);
        if (!epm_maintenancePlanCycle_init) {
            epm_maintenancePlanCycles = new ArrayList<>();
            epm_maintenancePlanCycleMap = new HashMap<>();
        }
        epm_maintenancePlanCycles.add(dtl);
        epm_maintenancePlanCycleMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes a plan-cycle row in two stages. The document row and the map entry go at once, while
     * the entity stays in the cached list until deleteALLTmp runs at the start of the next
     * accessor or new call.
     */
    public void deleteEPM_MaintenancePlanCycle(EPM_MaintenancePlanCycle dtl) throws Throwable {
        if (epm_maintenancePlanCycle_tmp == null) {
            epm_maintenancePlanCycle_tmp = new ArrayList<>();
        }
        // Queued here so that deleteALLTmp can later take the row out of the cached list.
        epm_maintenancePlanCycle_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList. A plain ArrayList,
        // such as the one newEPM_MaintenancePlanCycle starts, is left as it is.
        if (epm_maintenancePlanCycles instanceof EntityArrayList) {
            ((EntityArrayList<EPM_MaintenancePlanCycle>)epm_maintenancePlanCycles).initAll();
        }
        // The map is null until the table is loaded or a row is created, hence the check.
        if (epm_maintenancePlanCycleMap != null) {
            epm_maintenancePlanCycleMap.remove(dtl.oid);
        }
        // Deletes by OID, so the document row is found by key and not by the entity's stored row
        // index.
        document.deleteDetail(EPM_MaintenancePlanCycle.EPM_MaintenancePlanCycle, dtl.oid);
    }
    
    public List<EPM_MaintenancePlanCycleItem> epm_maintenancePlanCycleItems() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenancePlanCycleItems();
        return new ArrayList<EPM_MaintenancePlanCycleItem>(epm_maintenancePlanCycleItems);
    }
    
    /**
     * Follows the same flow as the other new methods. The OID key registered in the map is what
     * deleteEPM_MaintenancePlanCycleItem later removes.
     */
    public EPM_MaintenancePlanCycleItem newEPM_MaintenancePlanCycleItem() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenancePlanCycleItem.EPM_MaintenancePlanCycleItem, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenancePlanCycleItem.EPM_MaintenancePlanCycleItem);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenancePlanCycleItem dtl = new EPM_MaintenancePlanCycleItem(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenancePlanCycleItem.EPM_MaintenancePlanCycleItem);
        if (!epm_maintenancePlanCycleItem_init) {
            epm_maintenancePlanCycleItems = new ArrayList<>();
            epm_maintenancePlanCycleItemMap = new HashMap<>();
        }
        epm_maintenancePlanCycleItems.add(dtl);
        epm_maintenancePlanCycleItemMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Uses the same two-stage delete as deleteEPM_MaintenancePlanCycle, for the plan-cycle-item
     * table.
     */
    public void deleteEPM_MaintenancePlanCycleItem(EPM_MaintenancePlanCycleItem dtl) throws Throwable {
        if (epm_maintenancePlanCycleItem_tmp == null) {
            epm_maintenancePlanCycleItem_tmp = new ArrayList<>();
        }
        epm_maintenancePlanCycleItem_tmp.add(dtl);

        if (epm_maintenancePlanCycleItems instanceof EntityArrayList) {
            ((EntityArrayList<EPM_MaintenancePlanCycleItem>)epm_maintenancePlanCycleItems).initAll();
        }
        if (epm_maintenancePlanCycleItemMap != null) {
            epm_maintenancePlanCycleItemMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_MaintenancePlanCycleItem.EPM_MaintenancePlanCycleItem, dtl.oid);
    }
    
    public List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenancePlanItemDtls();
        return new ArrayList<EPM_MaintenancePlanItemDtl>(epm_maintenancePlanItemDtls);
    }
    
    /**
     * Looks up one item-detail row by primary key. A key of zero or less returns null at once, and
     * a null key fails on unboxing in that comparison.
     */
    public EPM_MaintenancePlanItemDtl epm_maintenancePlanItemDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // When the whole table is loaded, the map answers the lookup. A key not in the map is
        // fetched with getTableEntitie and stored in the map only, not in the list, and it is
        // stored even when the fetch returns null.
        if (epm_maintenancePlanItemDtl_init) {
            if (epm_maintenancePlanItemDtlMap.containsKey(primaryValue)) {
                return epm_maintenancePlanItemDtlMap.get(primaryValue);
            } else {
                EPM_MaintenancePlanItemDtl dtl = EPM_MaintenancePlanItemDtl.getTableEntitie(this.document.getContext(), this, EPM_MaintenancePlanItemDtl.EPM_MaintenancePlanItemDtl, primaryValue);
                epm_maintenancePlanItemDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Table not loaded: the first single-row lookup starts an empty list and map, and later
        // lookups add to them. The flag stays unset, so a later init replaces both.
        if (epm_maintenancePlanItemDtls == null) {
            epm_maintenancePlanItemDtls = new ArrayList<>();
            epm_maintenancePlanItemDtlMap = new HashMap<>();
        } else {
            // A row fetched earlier by this method is returned from the map without a second
            // fetch.
            if (epm_maintenancePlanItemDtlMap.containsKey(primaryValue)) {
                return epm_maintenancePlanItemDtlMap.get(primaryValue);
            }
        }
        
        // A row that does not exist returns null and is not cached, so asking for it again fetches
        // again.
        EPM_MaintenancePlanItemDtl dtl = EPM_MaintenancePlanItemDtl.getTableEntitie(this.document.getContext(), this, EPM_MaintenancePlanItemDtl.EPM_MaintenancePlanItemDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // Example: lookups of 12 and then 15 on an unloaded table leave the list as [row12, row15]
        // and a map holding both keys. A later epm_maintenancePlanItemDtls() call runs init, which
        // replaces both collections.
        epm_maintenancePlanItemDtls.add(dtl);
        epm_maintenancePlanItemDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters by field key like the other filtered readers, after the accessor has flushed and
     * loaded.
     */
    public List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenancePlanItemDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenancePlanItemDtls(), columnName, filterValue);
    }
    
    public List<EPM_MaintenanceServices> epm_maintenanceServicess() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceServicess();
        return new ArrayList<EPM_MaintenanceServices>(epm_maintenanceServicess);
    }
    
    public List<EPM_MaintenanceServices> epm_maintenanceServicess(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceServices.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceServicess(), columnName, filterValue);
    }
    
    /**
     * Getters read through the base entity's value_* helpers, typed per field: Long for IDs,
     * BigDecimal for the two cycle factors, int for flags and counts, and String for text.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, for example
     * setCalendarID(id).setCallHorizon(h).
     */
    public PM_MaintenancePlan setCalendarID(Long value) throws Throwable {
        setValue(CalendarID, value);
        return this;
    }
    
    public PM_MaintenancePlan setCallHorizon(String value) throws Throwable {
        setValue(CallHorizon, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public BigDecimal getCycleFactor() throws Throwable {
        return value_BigDecimal(CycleFactor);
    }
    
    public BigDecimal getCycleFactor2() throws Throwable {
        return value_BigDecimal(CycleFactor2);
    }
    
    public int getCycleLength() throws Throwable {
        return value_Int(CycleLength);
    }
    
    /**
     * Returns BK_Unit.getInstance() when CycleUnitID is 0; otherwise it loads the unit with that
     * ID from the document's context. value_Long is read twice, once for the test and once for the
     * load.
     */
    public BK_Unit getCycleUnit() throws Throwable {
        if (value_Long(CycleUnitID) == 0L) {
            return BK_Unit.getInstance();
        } else {
            return BK_Unit.load(this.document.getContext(), value_Long(CycleUnitID));
        }
    }
    
    public Long getCycleUnitID() throws Throwable {
        return value_Long(CycleUnitID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public PM_MaintenancePlan setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PM_MaintenancePlan setEarlyShiftFactor(String value) throws Throwable {
        setValue(EarlyShiftFactor, value);
        return this;
    }
    
    public PM_MaintenancePlan setEarlyTolerance(String value) throws Throwable {
        setValue(EarlyTolerance, value);
        return this;
    }
    
    public Long getImpSchedulingPeriodUnitID() throws Throwable {
        return value_Long(ImpSchedulingPeriodUnitID);
    }
    
    public Long getImpStartDate() throws Throwable {
        return value_Long(ImpStartDate);
    }
    
    /**
     * Flag-style fields such as this one are typed int, not boolean, both when read here and when
     * set through the setters.
     */
    public int getIsANDLink() throws Throwable {
        return value_Int(IsANDLink);
    }
    
    public int getIsCompletionRequirment() throws Throwable {
        return value_Int(IsCompletionRequirment);
    }
    
    public PM_MaintenancePlan setIsTimeFactoryCalendar(int value) throws Throwable {
        setValue(IsTimeFactoryCalendar, value);
        return this;
    }
    
    public int getIsTimeKeyDate() throws Throwable {
        return value_Int(IsTimeKeyDate);
    }
    
    public PM_MaintenancePlan setIsTimeKeyDate(int value) throws Throwable {
        setValue(IsTimeKeyDate, value);
        return this;
    }
    
    public PM_MaintenancePlan setIsTimeNormal(int value) throws Throwable {
        setValue(IsTimeNormal, value);
        return this;
    }
    
    public PM_MaintenancePlan setLateShiftFactor(String value) throws Throwable {
        setValue(LateShiftFactor, value);
        return this;
    }
    
    public PM_MaintenancePlan setLateTolerance(String value) throws Throwable {
        setValue(LateTolerance, value);
        return this;
    }
    
    public int getOffset() throws Throwable {
        return value_Int(Offset);
    }
    
    public Long getPM_StrategiesID() throws Throwable {
        return value_Long(PM_StrategiesID);
    }
    
    /**
     * Only some fields have both a getter and a setter, PM_StrategiesID among them. CalendarID can
     * only be set through this class, and CycleLength can only be read.
     */
    public PM_MaintenancePlan setPM_StrategiesID(Long value) throws Throwable {
        setValue(PM_StrategiesID, value);
        return this;
    }
    
    public Long getPlanCategorieID() throws Throwable {
        return value_Long(PlanCategorieID);
    }
    
    public PM_MaintenancePlan setPlanCategorieID(Long value) throws Throwable {
        setValue(PlanCategorieID, value);
        return this;
    }
    
    public int getPlanCategory() throws Throwable {
        return value_Int(PlanCategory);
    }
    
    public int getSchedulingPeriod() throws Throwable {
        return value_Int(SchedulingPeriod);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public PM_MaintenancePlan setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    /**
     * Loads the table first, then returns the cached list itself, not a copy, for any of the seven
     * classes. Unlike the named accessors, it skips deleteALLTmp, so rows queued by a delete
     * method can still be in the list. Any other class throws a RuntimeException without a
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MaintPlanMultiCycle.class) {
            initEPM_MaintPlanMultiCycles();
            return (List<T>)epm_maintPlanMultiCycles;
        }
        if (tableEntityClass == EPM_MaintenanceListItem.class) {
            initEPM_MaintenanceListItems();
            return (List<T>)epm_maintenanceListItems;
        }
        if (tableEntityClass == EPM_MaintenanceMultiPlanCycle.class) {
            initEPM_MaintenanceMultiPlanCycles();
            return (List<T>)epm_maintenanceMultiPlanCycles;
        }
        if (tableEntityClass == EPM_MaintenancePlanCycle.class) {
            initEPM_MaintenancePlanCycles();
            return (List<T>)epm_maintenancePlanCycles;
        }
        if (tableEntityClass == EPM_MaintenancePlanCycleItem.class) {
            initEPM_MaintenancePlanCycleItems();
            return (List<T>)epm_maintenancePlanCycleItems;
        }
        if (tableEntityClass == EPM_MaintenancePlanItemDtl.class) {
            initEPM_MaintenancePlanItemDtls();
            return (List<T>)epm_maintenancePlanItemDtls;
        }
        if (tableEntityClass == EPM_MaintenanceServices.class) {
            initEPM_MaintenanceServicess();
            return (List<T>)epm_maintenanceServicess;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the multi-plan-cycle, plan-cycle and plan-cycle-item tables can gain rows this way,
     * each through its newEPM_ method. The other four classes and any unknown class throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MaintPlanMultiCycle.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPM_MaintenanceListItem.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPM_MaintenanceMultiPlanCycle.class) {
            return (T)this.newEPM_MaintenanceMultiPlanCycle();
        }
        if (tableEntityClass == EPM_MaintenancePlanCycle.class) {
            return (T)this.newEPM_MaintenancePlanCycle();
        }
        if (tableEntityClass == EPM_MaintenancePlanCycleItem.class) {
            return (T)this.newEPM_MaintenancePlanCycleItem();
        }
        if (tableEntityClass == EPM_MaintenancePlanItemDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPM_MaintenanceServices.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only plan-cycle and plan-cycle-item rows can be deleted here. The multi-plan-cycle table can
     * gain rows through newTableEntity, but its rows are refused here, as are the other four types
     * and any unknown one.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_MaintPlanMultiCycle) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_MaintenanceListItem) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_MaintenanceMultiPlanCycle) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_MaintenancePlanCycle) {
            this.deleteEPM_MaintenancePlanCycle((EPM_MaintenancePlanCycle)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_MaintenancePlanCycleItem) {
            this.deleteEPM_MaintenancePlanCycleItem((EPM_MaintenancePlanCycleItem)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_MaintenancePlanItemDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_MaintenanceServices) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the seven detail classes in a fixed order, with capacity 7 preset; tableEntities
     * accepts exactly these classes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)EPM_MaintPlanMultiCycle.class);
        result.add((Class<T>)EPM_MaintenanceListItem.class);
        result.add((Class<T>)EPM_MaintenanceMultiPlanCycle.class);
        result.add((Class<T>)EPM_MaintenancePlanCycle.class);
        result.add((Class<T>)EPM_MaintenancePlanCycleItem.class);
        result.add((Class<T>)EPM_MaintenancePlanItemDtl.class);
        result.add((Class<T>)EPM_MaintenanceServices.class);
        return result;
    }
    
    /**
     * Loads a plan by primary key through a new PM_MaintenancePlan_Loader, so not-found and error
     * handling are whatever that loader's load(Long) does.
     */
    public static PM_MaintenancePlan load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_MaintenancePlan_Loader(context).load(primaryValue);
    }
    
}
