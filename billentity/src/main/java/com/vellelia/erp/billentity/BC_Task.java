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
 * BC_Task(BC_Task)<br>
 * 
 * @author 示例团队
 */
public class BC_Task extends AbstractBillEntity {
    /**
     * Kept protected so instances come from parseDocument, which sets document; every init and new
     * method reads this.document and would fail on an entity built without one.
     */
    protected BC_Task() {}

    /**
     * Form key compared in parseDocument; the constants after it are the header field keys handed
     * to setValue, value_String and value_Long.
     */
    public static final String BC_Task = "BC_Task";
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String TaskTypeID = "TaskTypeID";
    public static final String UseCode = "UseCode";
    /**
     * Each detail table has four fields: the row list, a _tmp list of rows that deleteALLTmp
     * strips from that list, a map from OID to row, and a flag telling whether the list was loaded
     * from the document.
     */
    private List<EBC_IUInventVoucherType> ebc_iUInventVoucherTypes;
    private List<EBC_IUInventVoucherType> ebc_iUInventVoucherType_tmp;
    private Map<Long, EBC_IUInventVoucherType> ebc_iUInventVoucherTypeMap;
    private boolean ebc_iUInventVoucherType_init;
    private List<EBC_ManuallyVoucherType> ebc_manuallyVoucherTypes;
    private List<EBC_ManuallyVoucherType> ebc_manuallyVoucherType_tmp;
    private Map<Long, EBC_ManuallyVoucherType> ebc_manuallyVoucherTypeMap;
    private boolean ebc_manuallyVoucherType_init;
    private List<EBC_OffsetUnitsVoucherType> ebc_offsetUnitsVoucherTypes;
    private List<EBC_OffsetUnitsVoucherType> ebc_offsetUnitsVoucherType_tmp;
    private Map<Long, EBC_OffsetUnitsVoucherType> ebc_offsetUnitsVoucherTypeMap;
    private boolean ebc_offsetUnitsVoucherType_init;
    private List<EBC_ReclassifyVoucherType> ebc_reclassifyVoucherTypes;
    private List<EBC_ReclassifyVoucherType> ebc_reclassifyVoucherType_tmp;
    private Map<Long, EBC_ReclassifyVoucherType> ebc_reclassifyVoucherTypeMap;
    private boolean ebc_reclassifyVoucherType_init;
    private List<EBC_TaskAssignAct> ebc_taskAssignActs;
    private List<EBC_TaskAssignAct> ebc_taskAssignAct_tmp;
    private Map<Long, EBC_TaskAssignAct> ebc_taskAssignActMap;
    private boolean ebc_taskAssignAct_init;
    
    /**
     * Loads the detail rows once: a new map is handed to getTableEntities along with the table key
     * and class, the returned list is kept, and the flag then makes later calls return at once
     * instead of replacing the list and its row objects.
     */
    public void initEBC_IUInventVoucherTypes() throws Throwable {
        if (ebc_iUInventVoucherType_init) {
            return;
        }
        ebc_iUInventVoucherTypeMap = new HashMap<>();
        ebc_iUInventVoucherTypes = EBC_IUInventVoucherType.getTableEntities(this.document.getContext(), this, EBC_IUInventVoucherType.EBC_IUInventVoucherType, EBC_IUInventVoucherType.class, ebc_iUInventVoucherTypeMap);
        ebc_iUInventVoucherType_init = true;
    }
    
    /**
     * Same one-time load as initEBC_IUInventVoucherTypes, for the EBC_ManuallyVoucherType rows.
     */
    public void initEBC_ManuallyVoucherTypes() throws Throwable {
        if (ebc_manuallyVoucherType_init) {
            return;
        }
        ebc_manuallyVoucherTypeMap = new HashMap<>();
        ebc_manuallyVoucherTypes = EBC_ManuallyVoucherType.getTableEntities(this.document.getContext(), this, EBC_ManuallyVoucherType.EBC_ManuallyVoucherType, EBC_ManuallyVoucherType.class, ebc_manuallyVoucherTypeMap);
        ebc_manuallyVoucherType_init = true;
    }
    
    /**
     * Same one-time load, for the EBC_OffsetUnitsVoucherType rows.
     */
    public void initEBC_OffsetUnitsVoucherTypes() throws Throwable {
        if (ebc_offsetUnitsVoucherType_init) {
            return;
        }
        ebc_offsetUnitsVoucherTypeMap = new HashMap<>();
        ebc_offsetUnitsVoucherTypes = EBC_OffsetUnitsVoucherType.getTableEntities(this.document.getContext(), this, EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType, EBC_OffsetUnitsVoucherType.class, ebc_offsetUnitsVoucherTypeMap);
        ebc_offsetUnitsVoucherType_init = true;
    }
    
    /**
     * Same one-time load, for the EBC_ReclassifyVoucherType rows.
     */
    public void initEBC_ReclassifyVoucherTypes() throws Throwable {
        if (ebc_reclassifyVoucherType_init) {
            return;
        }
        ebc_reclassifyVoucherTypeMap = new HashMap<>();
        ebc_reclassifyVoucherTypes = EBC_ReclassifyVoucherType.getTableEntities(this.document.getContext(), this, EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType, EBC_ReclassifyVoucherType.class, ebc_reclassifyVoucherTypeMap);
        ebc_reclassifyVoucherType_init = true;
    }
    
    /**
     * Same one-time load, for the EBC_TaskAssignAct rows.
     */
    public void initEBC_TaskAssignActs() throws Throwable {
        if (ebc_taskAssignAct_init) {
            return;
        }
        ebc_taskAssignActMap = new HashMap<>();
        ebc_taskAssignActs = EBC_TaskAssignAct.getTableEntities(this.document.getContext(), this, EBC_TaskAssignAct.EBC_TaskAssignAct, EBC_TaskAssignAct.class, ebc_taskAssignActMap);
        ebc_taskAssignAct_init = true;
    }
    
    /**
     * Wraps an existing RichDocument; only the form's source key is checked, and the detail lists
     * stay unloaded until a getter or tableEntities asks for them.
     */
    public static BC_Task parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document for another form, such as one keyed BC_TaskDetailStatus, is rejected here
        // before any entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_Task)) {
            throw new RuntimeException("数据对象不是BC_Task(BC_Task)的数据对象,无法生成BC_Task(BC_Task)实体.");
        }
        BC_Task result = new BC_Task();
        result.document = doc;
        return result;
    }
    
    /**
     * For each detail table, removes the rows listed in its _tmp list from the main list, then
     * clears and nulls _tmp so the next call skips it; nothing changes for a table whose list is
     * null or whose _tmp is null or empty.
     */
    private void deleteALLTmp() {
        if (ebc_iUInventVoucherTypes != null && ebc_iUInventVoucherType_tmp != null && ebc_iUInventVoucherType_tmp.size() > 0) {
            ebc_iUInventVoucherTypes.removeAll(ebc_iUInventVoucherType_tmp);
            ebc_iUInventVoucherType_tmp.clear();
            ebc_iUInventVoucherType_tmp = null;
        }
        if (ebc_manuallyVoucherTypes != null && ebc_manuallyVoucherType_tmp != null && ebc_manuallyVoucherType_tmp.size() > 0) {
            ebc_manuallyVoucherTypes.removeAll(ebc_manuallyVoucherType_tmp);
            ebc_manuallyVoucherType_tmp.clear();
            ebc_manuallyVoucherType_tmp = null;
        }
        if (ebc_offsetUnitsVoucherTypes != null && ebc_offsetUnitsVoucherType_tmp != null && ebc_offsetUnitsVoucherType_tmp.size() > 0) {
            ebc_offsetUnitsVoucherTypes.removeAll(ebc_offsetUnitsVoucherType_tmp);
            ebc_offsetUnitsVoucherType_tmp.clear();
            ebc_offsetUnitsVoucherType_tmp = null;
        }
        if (ebc_reclassifyVoucherTypes != null && ebc_reclassifyVoucherType_tmp != null && ebc_reclassifyVoucherType_tmp.size() > 0) {
            ebc_reclassifyVoucherTypes.removeAll(ebc_reclassifyVoucherType_tmp);
            ebc_reclassifyVoucherType_tmp.clear();
            ebc_reclassifyVoucherType_tmp = null;
        }
        if (ebc_taskAssignActs != null && ebc_taskAssignAct_tmp != null && ebc_taskAssignAct_tmp.size() > 0) {
            ebc_taskAssignActs.removeAll(ebc_taskAssignAct_tmp);
            ebc_taskAssignAct_tmp.clear();
            ebc_taskAssignAct_tmp = null;
        }
    }
    
    /**
     * Runs deleteALLTmp first, loads on demand, and returns a new ArrayList, so changes to the
     * result leave the entity's list alone: with 3 loaded rows, removing one from the copy still
     * leaves 3 here.
     */
    public List<EBC_IUInventVoucherType> ebc_iUInventVoucherTypes() throws Throwable {
        deleteALLTmp();
        initEBC_IUInventVoucherTypes();
        return new ArrayList<EBC_IUInventVoucherType>(ebc_iUInventVoucherTypes);
    }
    
    /**
     * Appends a row to the document's detail table, reads the OID stored in that new row, and
     * wraps the row at rowIndex in an entity tied to this bill and the same DataTable.
     */
    public EBC_IUInventVoucherType newEBC_IUInventVoucherType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_IUInventVoucherType.EBC_IUInventVoucherType, runValueChanged);
        DataTable rst = document.get_impl(EBC_IUInventVoucherType.EBC_IUInventVoucherType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_IUInventVoucherType dtl = new EBC_IUInventVoucherType(this.document.getContext(), this, rst, oid, rowIndex, EBC_IUInventVoucherType.EBC_IUInventVoucherType);
        // If the table was never loaded, fresh collections are made but the init flag stays false,
        // so a later getter still runs initEBC_IUInventVoucherTypes, which replaces these
        // collections with the ones loaded from the document.
        if (!ebc_iUInventVoucherType_init) {
            ebc_iUInventVoucherTypes = new ArrayList<>();
            ebc_iUInventVoucherTypeMap = new HashMap<>();
        }
        ebc_iUInventVoucherTypes.add(dtl);
        // Keyed by OID; a second row with the same OID would replace the first in the map while
        // both stay in the list.
        ebc_iUInventVoucherTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same copy-returning getter as ebc_iUInventVoucherTypes, for the EBC_ManuallyVoucherType
     * table.
     */
    public List<EBC_ManuallyVoucherType> ebc_manuallyVoucherTypes() throws Throwable {
        deleteALLTmp();
        initEBC_ManuallyVoucherTypes();
        return new ArrayList<EBC_ManuallyVoucherType>(ebc_manuallyVoucherTypes);
    }
    
    /**
     * Same append path as newEBC_IUInventVoucherType: document row first, then OID, wrapper, list
     * and map.
     */
    public EBC_ManuallyVoucherType newEBC_ManuallyVoucherType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ManuallyVoucherType.EBC_ManuallyVoucherType, runValueChanged);
        DataTable rst = document.get_impl(EBC_ManuallyVoucherType.EBC_ManuallyVoucherType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ManuallyVoucherType dtl = new EBC_ManuallyVoucherType(this.document.getContext(), this, rst, oid, rowIndex, EBC_ManuallyVoucherType.EBC_ManuallyVoucherType);
        // Flag stays false here too, so the next load through initEBC_ManuallyVoucherTypes
        // replaces these collections.
        if (!ebc_manuallyVoucherType_init) {
            ebc_manuallyVoucherTypes = new ArrayList<>();
            ebc_manuallyVoucherTypeMap = new HashMap<>();
        }
        ebc_manuallyVoucherTypes.add(dtl);
        ebc_manuallyVoucherTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning getter for the EBC_OffsetUnitsVoucherType table; the caller's list and the
     * entity's list are separate objects.
     */
    public List<EBC_OffsetUnitsVoucherType> ebc_offsetUnitsVoucherTypes() throws Throwable {
        deleteALLTmp();
        initEBC_OffsetUnitsVoucherTypes();
        return new ArrayList<EBC_OffsetUnitsVoucherType>(ebc_offsetUnitsVoucherTypes);
    }
    
    /**
     * Same append path, for EBC_OffsetUnitsVoucherType rows.
     */
    public EBC_OffsetUnitsVoucherType newEBC_OffsetUnitsVoucherType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType, runValueChanged);
        DataTable rst = document.get_impl(EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OffsetUnitsVoucherType dtl = new EBC_OffsetUnitsVoucherType(this.document.getContext(), this, rst, oid, rowIndex, EBC_OffsetUnitsVoucherType.EBC_OffsetUnitsVoucherType);
        if (!ebc_offsetUnitsVoucherType_init) {
            ebc_offsetUnitsVoucherTypes = new ArrayList<>();
            ebc_offsetUnitsVoucherTypeMap = new HashMap<>();
        }
        ebc_offsetUnitsVoucherTypes.add(dtl);
        ebc_offsetUnitsVoucherTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning getter for the EBC_ReclassifyVoucherType table.
     */
    public List<EBC_ReclassifyVoucherType> ebc_reclassifyVoucherTypes() throws Throwable {
        deleteALLTmp();
        initEBC_ReclassifyVoucherTypes();
        return new ArrayList<EBC_ReclassifyVoucherType>(ebc_reclassifyVoucherTypes);
    }
    
    /**
     * Same append path, for EBC_ReclassifyVoucherType rows.
     */
    public EBC_ReclassifyVoucherType newEBC_ReclassifyVoucherType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType, runValueChanged);
        DataTable rst = document.get_impl(EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ReclassifyVoucherType dtl = new EBC_ReclassifyVoucherType(this.document.getContext(), this, rst, oid, rowIndex, EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType);
        if (!ebc_reclassifyVoucherType_init) {
            ebc_reclassifyVoucherTypes = new ArrayList<>();
            ebc_reclassifyVoucherTypeMap = new HashMap<>();
        }
        ebc_reclassifyVoucherTypes.add(dtl);
        ebc_reclassifyVoucherTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning getter for the EBC_TaskAssignAct table.
     */
    public List<EBC_TaskAssignAct> ebc_taskAssignActs() throws Throwable {
        deleteALLTmp();
        initEBC_TaskAssignActs();
        return new ArrayList<EBC_TaskAssignAct>(ebc_taskAssignActs);
    }
    
    /**
     * Same append path, for EBC_TaskAssignAct rows; the OID read from the new row becomes the map
     * key.
     */
    public EBC_TaskAssignAct newEBC_TaskAssignAct() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_TaskAssignAct.EBC_TaskAssignAct, runValueChanged);
        DataTable rst = document.get_impl(EBC_TaskAssignAct.EBC_TaskAssignAct);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_TaskAssignAct dtl = new EBC_TaskAssignAct(this.document.getContext(), this, rst, oid, rowIndex, EBC_TaskAssignAct.EBC_TaskAssignAct);
        if (!ebc_taskAssignAct_init) {
            ebc_taskAssignActs = new ArrayList<>();
            ebc_taskAssignActMap = new HashMap<>();
        }
        ebc_taskAssignActs.add(dtl);
        ebc_taskAssignActMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Header setters write through setValue under the field key constant and return this, so
     * several fields can be set in one chained expression.
     */
    public BC_Task setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_Task setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Enable takes an int, so the caller passes the stored number rather than a boolean.
     */
    public BC_Task setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    /**
     * Reads Name through value_String; this class keeps no copy of header values.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_Task setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public Long getTaskTypeID() throws Throwable {
        return value_Long(TaskTypeID);
    }
    
    public BC_Task setTaskTypeID(Long value) throws Throwable {
        setValue(TaskTypeID, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_Task setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Generic access used through the AbstractBillEntity type: unlike the typed getters it runs no
     * deleteALLTmp and returns the internal list itself, so changes the caller makes show up in
     * this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_IUInventVoucherType.class) {
            initEBC_IUInventVoucherTypes();
            return (List<T>)ebc_iUInventVoucherTypes;
        }
        if (tableEntityClass == EBC_ManuallyVoucherType.class) {
            initEBC_ManuallyVoucherTypes();
            return (List<T>)ebc_manuallyVoucherTypes;
        }
        if (tableEntityClass == EBC_OffsetUnitsVoucherType.class) {
            initEBC_OffsetUnitsVoucherTypes();
            return (List<T>)ebc_offsetUnitsVoucherTypes;
        }
        if (tableEntityClass == EBC_ReclassifyVoucherType.class) {
            initEBC_ReclassifyVoucherTypes();
            return (List<T>)ebc_reclassifyVoucherTypes;
        }
        if (tableEntityClass == EBC_TaskAssignAct.class) {
            initEBC_TaskAssignActs();
            return (List<T>)ebc_taskAssignActs;
        }
        // Any class other than the five detail types ends here, with an exception that carries no
        // message.
        throw new RuntimeException();
    }
    
    /**
     * Dispatches on the exact class object; each branch calls the typed new method, so the same
     * row append and list and map updates apply.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_IUInventVoucherType.class) {
            return (T)this.newEBC_IUInventVoucherType();
        }
        if (tableEntityClass == EBC_ManuallyVoucherType.class) {
            return (T)this.newEBC_ManuallyVoucherType();
        }
        if (tableEntityClass == EBC_OffsetUnitsVoucherType.class) {
            return (T)this.newEBC_OffsetUnitsVoucherType();
        }
        if (tableEntityClass == EBC_ReclassifyVoucherType.class) {
            return (T)this.newEBC_ReclassifyVoucherType();
        }
        if (tableEntityClass == EBC_TaskAssignAct.class) {
            return (T)this.newEBC_TaskAssignAct();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, whether or not the row is one of the five detail types, so no row is
     * removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_IUInventVoucherType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_ManuallyVoucherType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_OffsetUnitsVoucherType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_ReclassifyVoucherType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_TaskAssignAct) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the five detail classes in the same order as the dispatch above; the size hint of
        // 5 matches the number of adds.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EBC_IUInventVoucherType.class);
        result.add((Class<T>)EBC_ManuallyVoucherType.class);
        result.add((Class<T>)EBC_OffsetUnitsVoucherType.class);
        result.add((Class<T>)EBC_ReclassifyVoucherType.class);
        result.add((Class<T>)EBC_TaskAssignAct.class);
        return result;
    }
    
    /**
     * Returns a fresh loader for building a query against BC_Task.
     */
    public static BC_Task_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_Task_Loader(context);
    }
    
    /**
     * Key lookup through a new BC_Task_Loader, so no conditions set on another loader apply.
     */
    public static BC_Task load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_Task_Loader(context).load(primaryValue);
    }
    
}
