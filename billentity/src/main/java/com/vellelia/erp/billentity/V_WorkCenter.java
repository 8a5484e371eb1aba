/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * V_WorkCenter(V_WorkCenter)<br>
 * 
 * @author 示例团队
 */
public class V_WorkCenter extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which sets the document only after the
     * form check passes.
     */
    protected V_WorkCenter() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String V_WorkCenter = "V_WorkCenter";
    /**
     * The header field keys below are passed to value_Long, value_String and value_Timestamp by
     * the getters further down.
     */
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String PlantID = "PlantID";
    public static final String Scheduling_CapacityCategoriesID = "Scheduling_CapacityCategoriesID";
    public static final String Scheduling_ProcessingFormulaID = "Scheduling_ProcessingFormulaID";
    public static final String Scheduling_SetupFormulaID = "Scheduling_SetupFormulaID";
    public static final String Scheduling_TeardownFormulaID = "Scheduling_TeardownFormulaID";
    public static final String StandardValueKeyID = "StandardValueKeyID";
    public static final String UseCode = "UseCode";
    /**
     * Each detail table has four fields: the cached list of row entities, a tmp list of entities
     * queued for deletion, a map from row OID to entity, and a flag set only after the whole table
     * has been loaded.
     */
    private List<EPP_Capacity_Interval> epp_capacity_Intervals;
    /**
     * Holds entities passed to deleteEPP_Capacity_Interval that are still in the cached list;
     * deleteALLTmp removes them and resets this field to null.
     */
    private List<EPP_Capacity_Interval> epp_capacity_Interval_tmp;
    /**
     * Keyed by the row OID; the init method fills it through getTableEntities, the new method adds
     * to it, and the delete method removes from it.
     */
    private Map<Long, EPP_Capacity_Interval> epp_capacity_IntervalMap;
    /**
     * False until initEPP_Capacity_Intervals completes; newEPP_Capacity_Interval reads it to
     * decide whether to start a fresh list and map.
     */
    private boolean epp_capacity_Interval_init;
    /**
     * Shift rows use the same list, pending-delete list, OID map and loaded flag as the interval
     * fields above.
     */
    private List<EPP_Capacity_Shift> epp_capacity_Shifts;
    private List<EPP_Capacity_Shift> epp_capacity_Shift_tmp;
    private Map<Long, EPP_Capacity_Shift> epp_capacity_ShiftMap;
    private boolean epp_capacity_Shift_init;
    private List<EPP_StandardValueBasic> epp_standardValueBasics;
    private List<EPP_StandardValueBasic> epp_standardValueBasic_tmp;
    private Map<Long, EPP_StandardValueBasic> epp_standardValueBasicMap;
    private boolean epp_standardValueBasic_init;
    private List<EPP_StandardValueDefault> epp_standardValueDefaults;
    private List<EPP_StandardValueDefault> epp_standardValueDefault_tmp;
    private Map<Long, EPP_StandardValueDefault> epp_standardValueDefaultMap;
    private boolean epp_standardValueDefault_init;
    /**
     * For capacity rows the map also serves the single-key lookups in epp_workCenter_Capacity,
     * which can fill the list and map without setting the flag.
     */
    private List<EPP_WorkCenter_Capacity> epp_workCenter_Capacitys;
    private List<EPP_WorkCenter_Capacity> epp_workCenter_Capacity_tmp;
    private Map<Long, EPP_WorkCenter_Capacity> epp_workCenter_CapacityMap;
    private boolean epp_workCenter_Capacity_init;
    /**
     * Cost validity rows: the list and map can be created by the single-key lookup or by
     * newEPP_WorkCenter_CostValid before the table is loaded.
     */
    private List<EPP_WorkCenter_CostValid> epp_workCenter_CostValids;
    private List<EPP_WorkCenter_CostValid> epp_workCenter_CostValid_tmp;
    private Map<Long, EPP_WorkCenter_CostValid> epp_workCenter_CostValidMap;
    private boolean epp_workCenter_CostValid_init;
    private List<EPP_WorkCenter_ParaActivity> epp_workCenter_ParaActivitys;
    private List<EPP_WorkCenter_ParaActivity> epp_workCenter_ParaActivity_tmp;
    private Map<Long, EPP_WorkCenter_ParaActivity> epp_workCenter_ParaActivityMap;
    private boolean epp_workCenter_ParaActivity_init;
    
    /**
     * Loads the interval table once: if the flag is set it returns at once; otherwise a new map is
     * handed to getTableEntities together with this entity, and the returned list becomes the
     * cache. The flag is set last, so if the load throws it stays false and the next call tries
     * again.
     */
    public void initEPP_Capacity_Intervals() throws Throwable {
        if (epp_capacity_Interval_init) {
            return;
        }
        // A fresh map replaces any entries that newEPP_Capacity_Interval added before the table
        // was loaded.
        epp_capacity_IntervalMap = new HashMap<>();
        epp_capacity_Intervals = EPP_Capacity_Interval.getTableEntities(this.document.getContext(), this, EPP_Capacity_Interval.EPP_Capacity_Interval, EPP_Capacity_Interval.class, epp_capacity_IntervalMap);
        epp_capacity_Interval_init = true;
    }
    
    /**
     * Same one-time load as for intervals, for shift rows.
     */
    public void initEPP_Capacity_Shifts() throws Throwable {
        if (epp_capacity_Shift_init) {
            return;
        }
        epp_capacity_ShiftMap = new HashMap<>();
        epp_capacity_Shifts = EPP_Capacity_Shift.getTableEntities(this.document.getContext(), this, EPP_Capacity_Shift.EPP_Capacity_Shift, EPP_Capacity_Shift.class, epp_capacity_ShiftMap);
        epp_capacity_Shift_init = true;
    }
    
    /**
     * One-time load of the basic standard value rows; the flag is set only after the load
     * succeeds.
     */
    public void initEPP_StandardValueBasics() throws Throwable {
        if (epp_standardValueBasic_init) {
            return;
        }
        epp_standardValueBasicMap = new HashMap<>();
        epp_standardValueBasics = EPP_StandardValueBasic.getTableEntities(this.document.getContext(), this, EPP_StandardValueBasic.EPP_StandardValueBasic, EPP_StandardValueBasic.class, epp_standardValueBasicMap);
        epp_standardValueBasic_init = true;
    }
    
    /**
     * One-time load of the default standard value rows, replacing anything cached before.
     */
    public void initEPP_StandardValueDefaults() throws Throwable {
        if (epp_standardValueDefault_init) {
            return;
        }
        epp_standardValueDefaultMap = new HashMap<>();
        epp_standardValueDefaults = EPP_StandardValueDefault.getTableEntities(this.document.getContext(), this, EPP_StandardValueDefault.EPP_StandardValueDefault, EPP_StandardValueDefault.class, epp_standardValueDefaultMap);
        epp_standardValueDefault_init = true;
    }
    
    /**
     * One-time load of the capacity rows; it replaces the list and map that
     * epp_workCenter_Capacity may have built from single fetches.
     */
    public void initEPP_WorkCenter_Capacitys() throws Throwable {
        if (epp_workCenter_Capacity_init) {
            return;
        }
        epp_workCenter_CapacityMap = new HashMap<>();
        epp_workCenter_Capacitys = EPP_WorkCenter_Capacity.getTableEntities(this.document.getContext(), this, EPP_WorkCenter_Capacity.EPP_WorkCenter_Capacity, EPP_WorkCenter_Capacity.class, epp_workCenter_CapacityMap);
        epp_workCenter_Capacity_init = true;
    }
    
    /**
     * One-time load of the cost validity rows; it discards rows cached by single lookups or by
     * newEPP_WorkCenter_CostValid before loading.
     */
    public void initEPP_WorkCenter_CostValids() throws Throwable {
        if (epp_workCenter_CostValid_init) {
            return;
        }
        epp_workCenter_CostValidMap = new HashMap<>();
        epp_workCenter_CostValids = EPP_WorkCenter_CostValid.getTableEntities(this.document.getContext(), this, EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid, EPP_WorkCenter_CostValid.class, epp_workCenter_CostValidMap);
        epp_workCenter_CostValid_init = true;
    }
    
    /**
     * One-time load of the parameter activity rows.
     */
    public void initEPP_WorkCenter_ParaActivitys() throws Throwable {
        if (epp_workCenter_ParaActivity_init) {
            return;
        }
        epp_workCenter_ParaActivityMap = new HashMap<>();
        epp_workCenter_ParaActivitys = EPP_WorkCenter_ParaActivity.getTableEntities(this.document.getContext(), this, EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity, EPP_WorkCenter_ParaActivity.class, epp_workCenter_ParaActivityMap);
        epp_workCenter_ParaActivity_init = true;
    }
    
    /**
     * Builds the entity from the document held by the context, so the source key check in
     * parseDocument applies.
     */
    public static V_WorkCenter parseEntity(RichDocumentContext _context) throws Throwable {
        V_WorkCenter result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts doc only if the source key of its form is the V_WorkCenter key and throws otherwise.
     * The entity keeps a reference to doc, and no detail table is read here; each one loads on
     * first access.
     */
    public static V_WorkCenter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_WorkCenter)) {
            throw new RuntimeException("数据对象不是V_WorkCenter(V_WorkCenter)的数据对象,无法生成V_WorkCenter(V_WorkCenter)实体.");
        }
        V_WorkCenter result = new V_WorkCenter();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges pending deletions: for each table whose list exists and whose tmp list has entries,
     * it removes those entities from the list, then clears and drops the tmp list. Every list
     * accessor, single-key lookup and new method calls it first. Example: after two shifts are
     * deleted, epp_capacity_Shift_tmp holds 2 entries, and the next epp_capacity_Shifts() call
     * removes both from the list before copying it.
     */
    private void deleteALLTmp() {
        // If the list is still null, the queued entries stay in the tmp list until a list exists.
        if (epp_capacity_Intervals != null && epp_capacity_Interval_tmp != null && epp_capacity_Interval_tmp.size() > 0) {
            epp_capacity_Intervals.removeAll(epp_capacity_Interval_tmp);
            epp_capacity_Interval_tmp.clear();
            epp_capacity_Interval_tmp = null;
        }
        if (epp_capacity_Shifts != null && epp_capacity_Shift_tmp != null && epp_capacity_Shift_tmp.size() > 0) {
            epp_capacity_Shifts.removeAll(epp_capacity_Shift_tmp);
            epp_capacity_Shift_tmp.clear();
            epp_capacity_Shift_tmp = null;
        }
        if (epp_standardValueBasics != null && epp_standardValueBasic_tmp != null && epp_standardValueBasic_tmp.size() > 0) {
            epp_standardValueBasics.removeAll(epp_standardValueBasic_tmp);
            epp_standardValueBasic_tmp.clear();
            epp_standardValueBasic_tmp = null;
        }
        if (epp_standardValueDefaults != null && epp_standardValueDefault_tmp != null && epp_standardValueDefault_tmp.size() > 0) {
            epp_standardValueDefaults.removeAll(epp_standardValueDefault_tmp);
            epp_standardValueDefault_tmp.clear();
            epp_standardValueDefault_tmp = null;
        }
        if (epp_workCenter_Capacitys != null && epp_workCenter_Capacity_tmp != null && epp_workCenter_Capacity_tmp.size() > 0) {
            epp_workCenter_Capacitys.removeAll(epp_workCenter_Capacity_tmp);
            epp_workCenter_Capacity_tmp.clear();
            epp_workCenter_Capacity_tmp = null;
        }
        if (epp_workCenter_CostValids != null && epp_workCenter_CostValid_tmp != null && epp_workCenter_CostValid_tmp.size() > 0) {
            epp_workCenter_CostValids.removeAll(epp_workCenter_CostValid_tmp);
            epp_workCenter_CostValid_tmp.clear();
            epp_workCenter_CostValid_tmp = null;
        }
        if (epp_workCenter_ParaActivitys != null && epp_workCenter_ParaActivity_tmp != null && epp_workCenter_ParaActivity_tmp.size() > 0) {
            epp_workCenter_ParaActivitys.removeAll(epp_workCenter_ParaActivity_tmp);
            epp_workCenter_ParaActivity_tmp.clear();
            epp_workCenter_ParaActivity_tmp = null;
        }
    }
    
    /**
     * Purges pending deletions, loads the table if needed and returns a copy, so adding to or
     * removing from the result leaves the cache unchanged.
     */
    public List<EPP_Capacity_Interval> epp_capacity_Intervals() throws Throwable {
        deleteALLTmp();
        initEPP_Capacity_Intervals();
        return new ArrayList<EPP_Capacity_Interval>(epp_capacity_Intervals);
    }
    
    /**
     * Translates the entity key to a column name through key2ColumnNames, then filters the copy
     * returned by the plain accessor.
     */
    public List<EPP_Capacity_Interval> epp_capacity_Intervals(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Capacity_Interval.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_capacity_Intervals(), columnName, filterValue);
    }
    
    public EPP_Capacity_Interval newEPP_Capacity_Interval() throws Throwable {
        // Purging first means the cached list that the new row joins holds no entity already
        // deleted from the document.
        deleteALLTmp();
        // appendDetail returns the index of the new row in the table that get_impl fetches next.
        int rowIndex = document.appendDetail(EPP_Capacity_Interval.EPP_Capacity_Interval, runValueChanged);
        DataTable rst = document.get_impl(EPP_Capacity_Interval.EPP_Capacity_Interval);
        // The OID of the new row becomes the map key and is what the delete method later passes to
        // deleteDetail.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Capacity_Interval dtl = new EPP_Capacity_Interval(this.document.getContext(), this, rst, oid, rowIndex, EPP_Capacity_Interval.EPP_Capacity_Interval);
        // Until the table has been loaded, the cache is replaced by a list and map holding only
        // this row; the flag stays false, so the next accessor reloads the table from the
        // document.
        if (!epp_capacity_Interval_init) {
            epp_capacity_Intervals = new ArrayList<>();
            epp_capacity_IntervalMap = new HashMap<>();
        }
        epp_capacity_Intervals.add(dtl);
        epp_capacity_IntervalMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion has three effects. The entity is queued in the tmp list so that deleteALLTmp can
     * drop it from the cached list later, it leaves the OID map at once, and its row is deleted
     * from the document by OID. Until the next purge the entity still sits in
     * epp_capacity_Intervals.
     */
    public void deleteEPP_Capacity_Interval(EPP_Capacity_Interval dtl) throws Throwable {
        if (epp_capacity_Interval_tmp == null) {
            epp_capacity_Interval_tmp = new ArrayList<>();
        }
        epp_capacity_Interval_tmp.add(dtl);

        // initAll on an EntityArrayList runs while the row is still in the document, before
        // deleteDetail below.
        if (epp_capacity_Intervals instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Capacity_Interval>)epp_capacity_Intervals).initAll();
        }
        // The map is null when the table was never loaded and no row has been added.
        if (epp_capacity_IntervalMap != null) {
            epp_capacity_IntervalMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Capacity_Interval.EPP_Capacity_Interval, dtl.oid);
    }
    
    /**
     * Copy of the shift rows after purging and loading; changes to the result do not reach the
     * cache.
     */
    public List<EPP_Capacity_Shift> epp_capacity_Shifts() throws Throwable {
        deleteALLTmp();
        initEPP_Capacity_Shifts();
        return new ArrayList<EPP_Capacity_Shift>(epp_capacity_Shifts);
    }
    
    /**
     * Filter by entity key, mapped to a column through the shift key2ColumnNames table.
     */
    public List<EPP_Capacity_Shift> epp_capacity_Shifts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Capacity_Shift.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_capacity_Shifts(), columnName, filterValue);
    }
    
    /**
     * Same steps as newEPP_Capacity_Interval: purge, append a row, wrap it by OID and cache it.
     * Before the table is loaded, the cache holds only this row.
     */
    public EPP_Capacity_Shift newEPP_Capacity_Shift() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Capacity_Shift.EPP_Capacity_Shift, runValueChanged);
        DataTable rst = document.get_impl(EPP_Capacity_Shift.EPP_Capacity_Shift);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Capacity_Shift dtl = new EPP_Capacity_Shift(this.document.getContext(), this, rst, oid, rowIndex, EPP_Capacity_Shift.EPP_Capacity_Shift);
        if (!epp_capacity_Shift_init) {
            epp_capacity_Shifts = new ArrayList<>();
            epp_capacity_ShiftMap = new HashMap<>();
        }
        epp_capacity_Shifts.add(dtl);
        epp_capacity_ShiftMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the shift for removal from the cached list, drops it from the map and deletes its
     * document row by OID.
     */
    public void deleteEPP_Capacity_Shift(EPP_Capacity_Shift dtl) throws Throwable {
        if (epp_capacity_Shift_tmp == null) {
            epp_capacity_Shift_tmp = new ArrayList<>();
        }
        epp_capacity_Shift_tmp.add(dtl);

        if (epp_capacity_Shifts instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Capacity_Shift>)epp_capacity_Shifts).initAll();
        }
        if (epp_capacity_ShiftMap != null) {
            epp_capacity_ShiftMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Capacity_Shift.EPP_Capacity_Shift, dtl.oid);
    }
    
    /**
     * Purged, loaded copy of the basic standard value rows.
     */
    public List<EPP_StandardValueBasic> epp_standardValueBasics() throws Throwable {
        deleteALLTmp();
        initEPP_StandardValueBasics();
        return new ArrayList<EPP_StandardValueBasic>(epp_standardValueBasics);
    }
    
    /**
     * Appends a basic standard value row and caches its entity under the new row's OID.
     */
    public EPP_StandardValueBasic newEPP_StandardValueBasic() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_StandardValueBasic.EPP_StandardValueBasic, runValueChanged);
        DataTable rst = document.get_impl(EPP_StandardValueBasic.EPP_StandardValueBasic);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_StandardValueBasic dtl = new EPP_StandardValueBasic(this.document.getContext(), this, rst, oid, rowIndex, EPP_StandardValueBasic.EPP_StandardValueBasic);
        if (!epp_standardValueBasic_init) {
            epp_standardValueBasics = new ArrayList<>();
            epp_standardValueBasicMap = new HashMap<>();
        }
        epp_standardValueBasics.add(dtl);
        epp_standardValueBasicMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same three-step deletion as for intervals: queue, unmap, delete the document row.
     */
    public void deleteEPP_StandardValueBasic(EPP_StandardValueBasic dtl) throws Throwable {
        if (epp_standardValueBasic_tmp == null) {
            epp_standardValueBasic_tmp = new ArrayList<>();
        }
        epp_standardValueBasic_tmp.add(dtl);

        if (epp_standardValueBasics instanceof EntityArrayList) {
            ((EntityArrayList<EPP_StandardValueBasic>)epp_standardValueBasics).initAll();
        }
        if (epp_standardValueBasicMap != null) {
            epp_standardValueBasicMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_StandardValueBasic.EPP_StandardValueBasic, dtl.oid);
    }
    
    /**
     * Purged, loaded copy of the default standard value rows.
     */
    public List<EPP_StandardValueDefault> epp_standardValueDefaults() throws Throwable {
        deleteALLTmp();
        initEPP_StandardValueDefaults();
        return new ArrayList<EPP_StandardValueDefault>(epp_standardValueDefaults);
    }
    
    /**
     * Appends a default standard value row; before the table is loaded, the list and map restart
     * with this row only.
     */
    public EPP_StandardValueDefault newEPP_StandardValueDefault() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_StandardValueDefault.EPP_StandardValueDefault, runValueChanged);
        DataTable rst = document.get_impl(EPP_StandardValueDefault.EPP_StandardValueDefault);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_StandardValueDefault dtl = new EPP_StandardValueDefault(this.document.getContext(), this, rst, oid, rowIndex, EPP_StandardValueDefault.EPP_StandardValueDefault);
        if (!epp_standardValueDefault_init) {
            epp_standardValueDefaults = new ArrayList<>();
            epp_standardValueDefaultMap = new HashMap<>();
        }
        epp_standardValueDefaults.add(dtl);
        epp_standardValueDefaultMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a default standard value row; the entity leaves the cached list at the next purge.
     */
    public void deleteEPP_StandardValueDefault(EPP_StandardValueDefault dtl) throws Throwable {
        if (epp_standardValueDefault_tmp == null) {
            epp_standardValueDefault_tmp = new ArrayList<>();
        }
        epp_standardValueDefault_tmp.add(dtl);

        if (epp_standardValueDefaults instanceof EntityArrayList) {
            ((EntityArrayList<EPP_StandardValueDefault>)epp_standardValueDefaults).initAll();
        }
        if (epp_standardValueDefaultMap != null) {
            epp_standardValueDefaultMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_StandardValueDefault.EPP_StandardValueDefault, dtl.oid);
    }
    
    /**
     * Purged, loaded copy of the capacity rows.
     */
    public List<EPP_WorkCenter_Capacity> epp_workCenter_Capacitys() throws Throwable {
        deleteALLTmp();
        initEPP_WorkCenter_Capacitys();
        return new ArrayList<EPP_WorkCenter_Capacity>(epp_workCenter_Capacitys);
    }
    
    /**
     * Returns the capacity row with this OID, or null. Once the table is loaded, the map answers,
     * and on a miss the single row is fetched with getTableEntitie and stored in the map but not
     * in the list. Before loading, the list and map cache single fetches. Example: key 0 gives
     * null; key 42 before loading creates both structures, fetches the row and adds it; a second
     * call with 42 returns it from the map.
     */
    public EPP_WorkCenter_Capacity epp_workCenter_Capacity(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Zero and negative keys return null without any lookup.
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_workCenter_Capacity_init) {
            if (epp_workCenter_CapacityMap.containsKey(primaryValue)) {
                return epp_workCenter_CapacityMap.get(primaryValue);
            } else {
                EPP_WorkCenter_Capacity dtl = EPP_WorkCenter_Capacity.getTableEntitie(this.document.getContext(), this, EPP_WorkCenter_Capacity.EPP_WorkCenter_Capacity, primaryValue);
                // A null fetch is stored too, so a later call with the same key returns null from
                // the map without fetching again.
                epp_workCenter_CapacityMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // The list and map are always created together, so the map exists whenever the list does.
        if (epp_workCenter_Capacitys == null) {
            epp_workCenter_Capacitys = new ArrayList<>();
            epp_workCenter_CapacityMap = new HashMap<>();
        } else {
            if (epp_workCenter_CapacityMap.containsKey(primaryValue)) {
                return epp_workCenter_CapacityMap.get(primaryValue);
            }
        }
        
        EPP_WorkCenter_Capacity dtl = EPP_WorkCenter_Capacity.getTableEntitie(this.document.getContext(), this, EPP_WorkCenter_Capacity.EPP_WorkCenter_Capacity, primaryValue);
        // In this branch a missing row is not cached, so the next call with the same key fetches
        // again.
        if (dtl == null) {
            return null;
        }

        epp_workCenter_Capacitys.add(dtl);
        epp_workCenter_CapacityMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters the purged copy by the column that key2ColumnNames gives for filterKey.
     */
    public List<EPP_WorkCenter_Capacity> epp_workCenter_Capacitys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_WorkCenter_Capacity.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_workCenter_Capacitys(), columnName, filterValue);
    }
    
    /**
     * Purged, loaded copy of the cost validity rows.
     */
    public List<EPP_WorkCenter_CostValid> epp_workCenter_CostValids() throws Throwable {
        deleteALLTmp();
        initEPP_WorkCenter_CostValids();
        return new ArrayList<EPP_WorkCenter_CostValid>(epp_workCenter_CostValids);
    }
    
    /**
     * Same lookup rules as epp_workCenter_Capacity, applied to cost validity rows. Before loading,
     * the list and map here may also come from newEPP_WorkCenter_CostValid, and rows added that
     * way are found in the map.
     */
    public EPP_WorkCenter_CostValid epp_workCenter_CostValid(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a miss fetches the single row and caches it, null included, in the
        // map only.
        if (epp_workCenter_CostValid_init) {
            if (epp_workCenter_CostValidMap.containsKey(primaryValue)) {
                return epp_workCenter_CostValidMap.get(primaryValue);
            } else {
                EPP_WorkCenter_CostValid dtl = EPP_WorkCenter_CostValid.getTableEntitie(this.document.getContext(), this, EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid, primaryValue);
                epp_workCenter_CostValidMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_workCenter_CostValids == null) {
            epp_workCenter_CostValids = new ArrayList<>();
            epp_workCenter_CostValidMap = new HashMap<>();
        } else {
            if (epp_workCenter_CostValidMap.containsKey(primaryValue)) {
                return epp_workCenter_CostValidMap.get(primaryValue);
            }
        }
        
        // Fetched rows are added to both structures, but the flag stays false, so the next full
        // accessor call reloads the whole table.
        EPP_WorkCenter_CostValid dtl = EPP_WorkCenter_CostValid.getTableEntitie(this.document.getContext(), this, EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_workCenter_CostValids.add(dtl);
        epp_workCenter_CostValidMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a cost validity row and caches its entity under the OID; deleteTableEntity rejects
     * entities of this type.
     */
    public EPP_WorkCenter_CostValid newEPP_WorkCenter_CostValid() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid, runValueChanged);
        DataTable rst = document.get_impl(EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_WorkCenter_CostValid dtl = new EPP_WorkCenter_CostValid(this.document.getContext(), this, rst, oid, rowIndex, EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid);
        if (!epp_workCenter_CostValid_init) {
            epp_workCenter_CostValids = new ArrayList<>();
            epp_workCenter_CostValidMap = new HashMap<>();
        }
        epp_workCenter_CostValids.add(dtl);
        epp_workCenter_CostValidMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Purged, loaded copy of the parameter activity rows.
     */
    public List<EPP_WorkCenter_ParaActivity> epp_workCenter_ParaActivitys() throws Throwable {
        deleteALLTmp();
        initEPP_WorkCenter_ParaActivitys();
        return new ArrayList<EPP_WorkCenter_ParaActivity>(epp_workCenter_ParaActivitys);
    }
    
    /**
     * Filter by entity key through the parameter activity key2ColumnNames table.
     */
    public List<EPP_WorkCenter_ParaActivity> epp_workCenter_ParaActivitys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_WorkCenter_ParaActivity.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_workCenter_ParaActivitys(), columnName, filterValue);
    }
    
    /**
     * Appends a parameter activity row; before loading, the list and map restart with this row
     * only.
     */
    public EPP_WorkCenter_ParaActivity newEPP_WorkCenter_ParaActivity() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity, runValueChanged);
        DataTable rst = document.get_impl(EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_WorkCenter_ParaActivity dtl = new EPP_WorkCenter_ParaActivity(this.document.getContext(), this, rst, oid, rowIndex, EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity);
        if (!epp_workCenter_ParaActivity_init) {
            epp_workCenter_ParaActivitys = new ArrayList<>();
            epp_workCenter_ParaActivityMap = new HashMap<>();
        }
        epp_workCenter_ParaActivitys.add(dtl);
        epp_workCenter_ParaActivityMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity for the next purge, removes it from the OID map and deletes its document
     * row.
     */
    public void deleteEPP_WorkCenter_ParaActivity(EPP_WorkCenter_ParaActivity dtl) throws Throwable {
        if (epp_workCenter_ParaActivity_tmp == null) {
            epp_workCenter_ParaActivity_tmp = new ArrayList<>();
        }
        epp_workCenter_ParaActivity_tmp.add(dtl);

        if (epp_workCenter_ParaActivitys instanceof EntityArrayList) {
            ((EntityArrayList<EPP_WorkCenter_ParaActivity>)epp_workCenter_ParaActivitys).initAll();
        }
        if (epp_workCenter_ParaActivityMap != null) {
            epp_workCenter_ParaActivityMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_WorkCenter_ParaActivity.EPP_WorkCenter_ParaActivity, dtl.oid);
    }
    
    /**
     * Header getters read the field with the matching key through value_Long, value_String or
     * value_Timestamp of the base class.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    /**
     * The creation time is read as a java.sql.Timestamp.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getScheduling_CapacityCategoriesID() throws Throwable {
        return value_Long(Scheduling_CapacityCategoriesID);
    }
    
    public Long getScheduling_ProcessingFormulaID() throws Throwable {
        return value_Long(Scheduling_ProcessingFormulaID);
    }
    
    public Long getScheduling_SetupFormulaID() throws Throwable {
        return value_Long(Scheduling_SetupFormulaID);
    }
    
    public Long getScheduling_TeardownFormulaID() throws Throwable {
        return value_Long(Scheduling_TeardownFormulaID);
    }
    
    public Long getStandardValueKeyID() throws Throwable {
        return value_Long(StandardValueKeyID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * Generic access by class: loads the matching table if needed and returns the cached list
     * itself, not a copy, without purging, so changes to the result affect the cache and entities
     * queued for deletion can still appear. Any other class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_Capacity_Interval.class) {
            initEPP_Capacity_Intervals();
            return (List<T>)epp_capacity_Intervals;
        }
        if (tableEntityClass == EPP_Capacity_Shift.class) {
            initEPP_Capacity_Shifts();
            return (List<T>)epp_capacity_Shifts;
        }
        if (tableEntityClass == EPP_StandardValueBasic.class) {
            initEPP_StandardValueBasics();
            return (List<T>)epp_standardValueBasics;
        }
        if (tableEntityClass == EPP_StandardValueDefault.class) {
            initEPP_StandardValueDefaults();
            return (List<T>)epp_standardValueDefaults;
        }
        if (tableEntityClass == EPP_WorkCenter_Capacity.class) {
            initEPP_WorkCenter_Capacitys();
            return (List<T>)epp_workCenter_Capacitys;
        }
        if (tableEntityClass == EPP_WorkCenter_CostValid.class) {
            initEPP_WorkCenter_CostValids();
            return (List<T>)epp_workCenter_CostValids;
        }
        if (tableEntityClass == EPP_WorkCenter_ParaActivity.class) {
            initEPP_WorkCenter_ParaActivitys();
            return (List<T>)epp_workCenter_ParaActivitys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches by class to the matching new method; capacity rows are rejected with a
     * RuntimeException, like any class not listed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_Capacity_Interval.class) {
            return (T)this.newEPP_Capacity_Interval();
        }
        if (tableEntityClass == EPP_Capacity_Shift.class) {
            return (T)this.newEPP_Capacity_Shift();
        }
        if (tableEntityClass == EPP_StandardValueBasic.class) {
            return (T)this.newEPP_StandardValueBasic();
        }
        if (tableEntityClass == EPP_StandardValueDefault.class) {
            return (T)this.newEPP_StandardValueDefault();
        }
        if (tableEntityClass == EPP_WorkCenter_Capacity.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_WorkCenter_CostValid.class) {
            return (T)this.newEPP_WorkCenter_CostValid();
        }
        if (tableEntityClass == EPP_WorkCenter_ParaActivity.class) {
            return (T)this.newEPP_WorkCenter_ParaActivity();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches by runtime type to the matching delete method. Capacity and cost validity
     * entities are rejected with a RuntimeException, as are unlisted types, and in that case
     * nothing is queued or removed.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_Capacity_Interval) {
            this.deleteEPP_Capacity_Interval((EPP_Capacity_Interval)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_Capacity_Shift) {
            this.deleteEPP_Capacity_Shift((EPP_Capacity_Shift)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_StandardValueBasic) {
            this.deleteEPP_StandardValueBasic((EPP_StandardValueBasic)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_StandardValueDefault) {
            this.deleteEPP_StandardValueDefault((EPP_StandardValueDefault)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_WorkCenter_Capacity) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_WorkCenter_CostValid) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_WorkCenter_ParaActivity) {
            this.deleteEPP_WorkCenter_ParaActivity((EPP_WorkCenter_ParaActivity)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the seven table classes in field order; the initial size of 7 matches the count. The
     * list includes the classes that newTableEntity or deleteTableEntity reject.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)EPP_Capacity_Interval.class);
        result.add((Class<T>)EPP_Capacity_Shift.class);
        result.add((Class<T>)EPP_StandardValueBasic.class);
        result.add((Class<T>)EPP_StandardValueDefault.class);
        result.add((Class<T>)EPP_WorkCenter_Capacity.class);
        result.add((Class<T>)EPP_WorkCenter_CostValid.class);
        result.add((Class<T>)EPP_WorkCenter_ParaActivity.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new V_WorkCenter_Loader bound to the context.
     */
    public static V_WorkCenter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_WorkCenter_Loader(context).load(primaryValue);
    }
    
}
