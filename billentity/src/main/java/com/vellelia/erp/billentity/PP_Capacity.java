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
 * PP_Capacity(PP_Capacity)<br>
 * 
 * @author 示例团队
 */
public class PP_Capacity extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument or parseEntity, and load
     * hands the work to PP_Capacity_Loader.
     */
    protected PP_Capacity() {}

    /**
     * This is the form key that parseDocument compares with the document's form source key.
     */
    public static final String PP_Capacity = "PP_Capacity";
    /**
     * Field keys: each getter and setter passes one of these strings to value_ or setValue, and
     * that string is the key the document is read or written under.
     */
    public static final String ActiveVersionID = "ActiveVersionID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BreakTime = "BreakTime";
    public static final String CapacityCategoriesID = "CapacityCategoriesID";
    public static final String CapacityPlannerID = "CapacityPlannerID";
    public static final String CapacityUnitID = "CapacityUnitID";
    public static final String CapacityUtilization = "CapacityUtilization";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String Enable = "Enable";
    public static final String EndTime = "EndTime";
    public static final String FactoryCalenderID = "FactoryCalenderID";
    /**
     * ID has a getter below but no setter.
     */
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String OperatingTime = "OperatingTime";
    public static final String PlantID = "PlantID";
    public static final String ReferenceCapacityID = "ReferenceCapacityID";
    public static final String SingleCapacityNumber = "SingleCapacityNumber";
    public static final String StartTime = "StartTime";
    public static final String TotalCapacity = "TotalCapacity";
    public static final String UseCode = "UseCode";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String WorkCenter_Capacity_ItemID = "WorkCenter_Capacity_ItemID";
    public static final String WorkShiftGroupID = "WorkShiftGroupID";
    /**
     * Interval detail cache: the wrapper list, the queue of pending removals, the OID map and the
     * loaded flag. They are used the same way as the shift set below.
     */
    private List<EPP_Capacity_Interval> epp_capacity_Intervals;
    private List<EPP_Capacity_Interval> epp_capacity_Interval_tmp;
    private Map<Long, EPP_Capacity_Interval> epp_capacity_IntervalMap;
    private boolean epp_capacity_Interval_init;
    /**
     * The shift detail cache, with the same four roles as the interval fields.
     */
    private List<EPP_Capacity_Shift> epp_capacity_Shifts;
    private List<EPP_Capacity_Shift> epp_capacity_Shift_tmp;
    private Map<Long, EPP_Capacity_Shift> epp_capacity_ShiftMap;
    private boolean epp_capacity_Shift_init;
    
    /**
     * Loads every interval row once, filling a fresh OID map; after that the flag makes the call
     * return immediately.
     */
    public void initEPP_Capacity_Intervals() throws Throwable {
        if (epp_capacity_Interval_init) {
            return;
        }
        epp_capacity_IntervalMap = new HashMap<>();
        epp_capacity_Intervals = EPP_Capacity_Interval.getTableEntities(this.document.getContext(), this, EPP_Capacity_Interval.EPP_Capacity_Interval, EPP_Capacity_Interval.class, epp_capacity_IntervalMap);
        epp_capacity_Interval_init = true;
    }
    
    /**
     * The shift counterpart of initEPP_Capacity_Intervals, with the same load-once rule.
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
     * Takes the context's RichDocument and hands it to parseDocument, so the form check applies
     * here too.
     */
    public static PP_Capacity parseEntity(RichDocumentContext _context) throws Throwable {
        PP_Capacity result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_Capacity parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form raises a RuntimeException before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Capacity)) {
            throw new RuntimeException("数据对象不是PP_Capacity(PP_Capacity)的数据对象,无法生成PP_Capacity(PP_Capacity)实体.");
        }
        PP_Capacity result = new PP_Capacity();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes rows queued by the delete methods from both cached lists. For example, after
     * deleteEPP_Capacity_Shift(s) the shift list still holds s until the next shift or interval
     * accessor, or a new-row call, runs this method.
     */
    private void deleteALLTmp() {
        // A table is skipped when its list was never built or its queue is null or empty.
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
    }
    
    /**
     * Purges pending deletes, loads on first use, then returns a copy, so callers cannot change
     * the cache through the result.
     */
    public List<EPP_Capacity_Interval> epp_capacity_Intervals() throws Throwable {
        deleteALLTmp();
        initEPP_Capacity_Intervals();
        return new ArrayList<EPP_Capacity_Interval>(epp_capacity_Intervals);
    }
    
    public List<EPP_Capacity_Interval> epp_capacity_Intervals(String filterKey, Object filterValue) throws Throwable {
        // The property key is mapped to a column name through key2ColumnNames. The filter then
        // runs over the full purged copy.
        String columnName = EPP_Capacity_Interval.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_capacity_Intervals(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's interval table, wraps it, and registers the wrapper in the
     * cached list and the OID map.
     */
    public EPP_Capacity_Interval newEPP_Capacity_Interval() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index; runValueChanged is passed through to it.
        int rowIndex = document.appendDetail(EPP_Capacity_Interval.EPP_Capacity_Interval, runValueChanged);
        DataTable rst = document.get_impl(EPP_Capacity_Interval.EPP_Capacity_Interval);
        // The OID is read back from the new row and serves as both the map key and the wrapper's
        // id.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Capacity_Interval dtl = new EPP_Capacity_Interval(this.document.getContext(), this, rst, oid, rowIndex, EPP_Capacity_Interval.EPP_Capacity_Interval);
        // If the table was never loaded, the cache starts empty and holds only new rows. The flag
        // stays false, so a later initEPP_Capacity_Intervals replaces this list and map with a
        // full load.
        if (!epp_capacity_Interval_init) {
            epp_capacity_Intervals = new ArrayList<>();
            epp_capacity_IntervalMap = new HashMap<>();
        }
        epp_capacity_Intervals.add(dtl);
        epp_capacity_IntervalMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the wrapper for removal from the list, drops it from the OID map, then deletes the
     * row from the document by OID. The list entry goes only on the next deleteALLTmp.
     */
    public void deleteEPP_Capacity_Interval(EPP_Capacity_Interval dtl) throws Throwable {
        if (epp_capacity_Interval_tmp == null) {
            epp_capacity_Interval_tmp = new ArrayList<>();
        }
        epp_capacity_Interval_tmp.add(dtl);

        // Because deleteDetail comes last, initAll on an EntityArrayList runs while the row still
        // exists in the document.
        if (epp_capacity_Intervals instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Capacity_Interval>)epp_capacity_Intervals).initAll();
        }
        // The map is null if the table was neither loaded nor added to, so the check avoids a null
        // dereference.
        if (epp_capacity_IntervalMap != null) {
            epp_capacity_IntervalMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Capacity_Interval.EPP_Capacity_Interval, dtl.oid);
    }
    
    /**
     * Same purge, lazy load and copy as epp_capacity_Intervals(), but for the shift rows.
     */
    public List<EPP_Capacity_Shift> epp_capacity_Shifts() throws Throwable {
        deleteALLTmp();
        initEPP_Capacity_Shifts();
        return new ArrayList<EPP_Capacity_Shift>(epp_capacity_Shifts);
    }
    
    public List<EPP_Capacity_Shift> epp_capacity_Shifts(String filterKey, Object filterValue) throws Throwable {
        // The filter variant for shifts: the key is mapped to a column and the purged copy is
        // filtered.
        String columnName = EPP_Capacity_Shift.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_capacity_Shifts(), columnName, filterValue);
    }
    
    /**
     * Follows the same steps as newEPP_Capacity_Interval, but on the shift table.
     */
    public EPP_Capacity_Shift newEPP_Capacity_Shift() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Capacity_Shift.EPP_Capacity_Shift, runValueChanged);
        DataTable rst = document.get_impl(EPP_Capacity_Shift.EPP_Capacity_Shift);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Capacity_Shift dtl = new EPP_Capacity_Shift(this.document.getContext(), this, rst, oid, rowIndex, EPP_Capacity_Shift.EPP_Capacity_Shift);
        // Only new rows are cached while the flag is false, and a later initEPP_Capacity_Shifts
        // replaces them with the full table.
        if (!epp_capacity_Shift_init) {
            epp_capacity_Shifts = new ArrayList<>();
            epp_capacity_ShiftMap = new HashMap<>();
        }
        epp_capacity_Shifts.add(dtl);
        epp_capacity_ShiftMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Mirrors deleteEPP_Capacity_Interval: queue for the list, drop from the map, then delete the
     * row from the document.
     */
    public void deleteEPP_Capacity_Shift(EPP_Capacity_Shift dtl) throws Throwable {
        if (epp_capacity_Shift_tmp == null) {
            epp_capacity_Shift_tmp = new ArrayList<>();
        }
        epp_capacity_Shift_tmp.add(dtl);

        // As with intervals, initAll runs before the document row is deleted.
        if (epp_capacity_Shifts instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Capacity_Shift>)epp_capacity_Shifts).initAll();
        }
        // Guards against a map that was never created.
        if (epp_capacity_ShiftMap != null) {
            epp_capacity_ShiftMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Capacity_Shift.EPP_Capacity_Shift, dtl.oid);
    }
    
    /**
     * The Long getters read through value_Long. Each setter writes through setValue and returns
     * this, so calls chain, as in setWorkCenterID(a).setPlantID(b).
     */
    public Long getActiveVersionID() throws Throwable {
        return value_Long(ActiveVersionID);
    }
    
    public PP_Capacity setActiveVersionID(Long value) throws Throwable {
        setValue(ActiveVersionID, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public PP_Capacity setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    /**
     * BreakTime is read and written as a String, as are EndTime, OperatingTime, StartTime and
     * TotalCapacity.
     */
    public String getBreakTime() throws Throwable {
        return value_String(BreakTime);
    }
    
    public PP_Capacity setBreakTime(String value) throws Throwable {
        setValue(BreakTime, value);
        return this;
    }
    
    public Long getCapacityCategoriesID() throws Throwable {
        return value_Long(CapacityCategoriesID);
    }
    
    public PP_Capacity setCapacityCategoriesID(Long value) throws Throwable {
        setValue(CapacityCategoriesID, value);
        return this;
    }
    
    public Long getCapacityPlannerID() throws Throwable {
        return value_Long(CapacityPlannerID);
    }
    
    public PP_Capacity setCapacityPlannerID(Long value) throws Throwable {
        setValue(CapacityPlannerID, value);
        return this;
    }
    
    public Long getCapacityUnitID() throws Throwable {
        return value_Long(CapacityUnitID);
    }
    
    public PP_Capacity setCapacityUnitID(Long value) throws Throwable {
        setValue(CapacityUnitID, value);
        return this;
    }
    
    /**
     * Read through value_Int, so the result is a primitive int. SingleCapacityNumber behaves the
     * same way.
     */
    public int getCapacityUtilization() throws Throwable {
        return value_Int(CapacityUtilization);
    }
    
    public PP_Capacity setCapacityUtilization(int value) throws Throwable {
        setValue(CapacityUtilization, value);
        return this;
    }
    
    /**
     * ClientID, Code, CreateTime, Creator, Enable, PlantID and UseCode have setters here but no
     * getters.
     */
    public PP_Capacity setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public PP_Capacity setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * CreateTime is the only field here that takes a java.sql.Timestamp.
     */
    public PP_Capacity setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public PP_Capacity setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    /**
     * Enable is written as an int.
     */
    public PP_Capacity setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public String getEndTime() throws Throwable {
        return value_String(EndTime);
    }
    
    public PP_Capacity setEndTime(String value) throws Throwable {
        setValue(EndTime, value);
        return this;
    }
    
    public Long getFactoryCalenderID() throws Throwable {
        return value_Long(FactoryCalenderID);
    }
    
    public PP_Capacity setFactoryCalenderID(Long value) throws Throwable {
        setValue(FactoryCalenderID, value);
        return this;
    }
    
    /**
     * ID has no setter here, so this entity only reads it.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PP_Capacity setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getOperatingTime() throws Throwable {
        return value_String(OperatingTime);
    }
    
    public PP_Capacity setOperatingTime(String value) throws Throwable {
        setValue(OperatingTime, value);
        return this;
    }
    
    public PP_Capacity setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getReferenceCapacityID() throws Throwable {
        return value_Long(ReferenceCapacityID);
    }
    
    public PP_Capacity setReferenceCapacityID(Long value) throws Throwable {
        setValue(ReferenceCapacityID, value);
        return this;
    }
    
    /**
     * Another int field, read through value_Int and written through setValue.
     */
    public int getSingleCapacityNumber() throws Throwable {
        return value_Int(SingleCapacityNumber);
    }
    
    public PP_Capacity setSingleCapacityNumber(int value) throws Throwable {
        setValue(SingleCapacityNumber, value);
        return this;
    }
    
    public String getStartTime() throws Throwable {
        return value_String(StartTime);
    }
    
    public PP_Capacity setStartTime(String value) throws Throwable {
        setValue(StartTime, value);
        return this;
    }
    
    public String getTotalCapacity() throws Throwable {
        return value_String(TotalCapacity);
    }
    
    public PP_Capacity setTotalCapacity(String value) throws Throwable {
        setValue(TotalCapacity, value);
        return this;
    }
    
    public PP_Capacity setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PP_Capacity setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    public Long getWorkCenter_Capacity_ItemID() throws Throwable {
        return value_Long(WorkCenter_Capacity_ItemID);
    }
    
    public PP_Capacity setWorkCenter_Capacity_ItemID(Long value) throws Throwable {
        setValue(WorkCenter_Capacity_ItemID, value);
        return this;
    }
    
    public Long getWorkShiftGroupID() throws Throwable {
        return value_Long(WorkShiftGroupID);
    }
    
    public PP_Capacity setWorkShiftGroupID(Long value) throws Throwable {
        setValue(WorkShiftGroupID, value);
        return this;
    }
    
    /**
     * Ensures the requested table is loaded, then returns the cached list itself rather than a
     * copy, without calling deleteALLTmp. Any other class throws.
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
        throw new RuntimeException();
    }
    
    /**
     * Both detail tables accept new rows, and this method dispatches to the matching new method by
     * exact class.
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
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches by instanceof to the matching delete method; any other entity type throws.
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
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both detail tables in the same order as the branches above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_Capacity_Interval.class);
        result.add((Class<T>)EPP_Capacity_Shift.class);
        return result;
    }
    
    /**
     * Returns a new PP_Capacity_Loader bound to the given context on each call.
     */
    public static PP_Capacity_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_Capacity_Loader(context);
    }
    
    /**
     * A shortcut that builds a loader for the context and loads the bill with the given primary
     * value in one step.
     */
    public static PP_Capacity load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_Capacity_Loader(context).load(primaryValue);
    }
    
}
