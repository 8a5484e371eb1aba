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
 * PP_PlannedIndependentRequirement(PP_PlannedIndependentRequirement)<br>
 * 
 * @author 示例团队
 */
public class PP_PlannedIndependentRequirement extends AbstractBillEntity {
    protected PP_PlannedIndependentRequirement() {}

    /**
     * Form key that parseDocument checks before wrapping a document.
     */
    public static final String PP_PlannedIndependentRequirement = "PP_PlannedIndependentRequirement";
    public static final String HeadDemandPlan_NODB4Other = "HeadDemandPlan_NODB4Other";
    public static final String HeadMaterialID_NODB4Other = "HeadMaterialID_NODB4Other";
    public static final String HeadPlanVersionID_NODB4Other = "HeadPlanVersionID_NODB4Other";
    public static final String HeadPlanningPeriod = "HeadPlanningPeriod";
    public static final String HeadPlantID_NODB4Other = "HeadPlantID_NODB4Other";
    public static final String HeadRequireTypeID_NODB4Other = "HeadRequireTypeID_NODB4Other";
    public static final String Head_DemandPlan = "Head_DemandPlan";
    public static final String Head_FromRequirementDate = "Head_FromRequirementDate";
    public static final String Head_IsActive = "Head_IsActive";
    public static final String Head_MaterialID = "Head_MaterialID";
    public static final String Head_PlanVersionID = "Head_PlanVersionID";
    public static final String Head_PlanningPeriod = "Head_PlanningPeriod";
    public static final String Head_PlantID = "Head_PlantID";
    public static final String Head_RequireTypeID = "Head_RequireTypeID";
    public static final String Head_ToRequirementDate = "Head_ToRequirementDate";
    public static final String IsActive = "IsActive";
    public static final String PlanVersionID = "PlanVersionID";
    /**
     * Each of the three detail tables keeps four fields: a cached row list, a list of rows queued
     * for removal from that cache, an OID-to-row map, and a flag that marks a full load from the
     * document.
     */
    private List<EPP_IndRequire_CharactRate> epp_indRequire_CharactRates;
    private List<EPP_IndRequire_CharactRate> epp_indRequire_CharactRate_tmp;
    private Map<Long, EPP_IndRequire_CharactRate> epp_indRequire_CharactRateMap;
    private boolean epp_indRequire_CharactRate_init;
    private List<EPP_IndeRequirePlanInput> epp_indeRequirePlanInputs;
    private List<EPP_IndeRequirePlanInput> epp_indeRequirePlanInput_tmp;
    private Map<Long, EPP_IndeRequirePlanInput> epp_indeRequirePlanInputMap;
    private boolean epp_indeRequirePlanInput_init;
    private List<EPP_PlanIndependentRequire> epp_planIndependentRequires;
    private List<EPP_PlanIndependentRequire> epp_planIndependentRequire_tmp;
    private Map<Long, EPP_PlanIndependentRequire> epp_planIndependentRequireMap;
    private boolean epp_planIndependentRequire_init;
    
    /**
     * Runs at most once per bill while the flag is set; a fresh map is handed to getTableEntities
     * so the returned list can index rows by OID.
     */
    public void initEPP_IndRequire_CharactRates() throws Throwable {
        if (epp_indRequire_CharactRate_init) {
            return;
        }
        epp_indRequire_CharactRateMap = new HashMap<>();
        epp_indRequire_CharactRates = EPP_IndRequire_CharactRate.getTableEntities(this.document.getContext(), this, EPP_IndRequire_CharactRate.EPP_IndRequire_CharactRate, EPP_IndRequire_CharactRate.class, epp_indRequire_CharactRateMap);
        epp_indRequire_CharactRate_init = true;
    }
    
    /**
     * Lazy loader with the same once-only rule, for the plan input rows.
     */
    public void initEPP_IndeRequirePlanInputs() throws Throwable {
        if (epp_indeRequirePlanInput_init) {
            return;
        }
        epp_indeRequirePlanInputMap = new HashMap<>();
        epp_indeRequirePlanInputs = EPP_IndeRequirePlanInput.getTableEntities(this.document.getContext(), this, EPP_IndeRequirePlanInput.EPP_IndeRequirePlanInput, EPP_IndeRequirePlanInput.class, epp_indeRequirePlanInputMap);
        epp_indeRequirePlanInput_init = true;
    }
    
    /**
     * Lazy loader with the same once-only rule, for the independent requirement rows.
     */
    public void initEPP_PlanIndependentRequires() throws Throwable {
        if (epp_planIndependentRequire_init) {
            return;
        }
        epp_planIndependentRequireMap = new HashMap<>();
        epp_planIndependentRequires = EPP_PlanIndependentRequire.getTableEntities(this.document.getContext(), this, EPP_PlanIndependentRequire.EPP_PlanIndependentRequire, EPP_PlanIndependentRequire.class, epp_planIndependentRequireMap);
        epp_planIndependentRequire_init = true;
    }
    
    /**
     * Reads the context's current rich document and validates it through parseDocument.
     */
    public static PP_PlannedIndependentRequirement parseEntity(RichDocumentContext _context) throws Throwable {
        PP_PlannedIndependentRequirement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the document's form source key equals PP_PlannedIndependentRequirement; on
     * success the new entity shares that document.
     */
    public static PP_PlannedIndependentRequirement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PlannedIndependentRequirement)) {
            throw new RuntimeException("数据对象不是PP_PlannedIndependentRequirement(PP_PlannedIndependentRequirement)的数据对象,无法生成PP_PlannedIndependentRequirement(PP_PlannedIndependentRequirement)实体.");
        }
        PP_PlannedIndependentRequirement result = new PP_PlannedIndependentRequirement();
        result.document = doc;
        return result;
    }
    
    /**
     * Rows queued by the delete methods stay in the cached lists until this runs. It removes them
     * and drops each queue, and an empty or absent queue is skipped. The list accessors, lookups
     * and create methods call it first so that they never return a deleted row.
     */
    private void deleteALLTmp() {
        if (epp_indRequire_CharactRates != null && epp_indRequire_CharactRate_tmp != null && epp_indRequire_CharactRate_tmp.size() > 0) {
            epp_indRequire_CharactRates.removeAll(epp_indRequire_CharactRate_tmp);
            epp_indRequire_CharactRate_tmp.clear();
            epp_indRequire_CharactRate_tmp = null;
        }
        if (epp_indeRequirePlanInputs != null && epp_indeRequirePlanInput_tmp != null && epp_indeRequirePlanInput_tmp.size() > 0) {
            epp_indeRequirePlanInputs.removeAll(epp_indeRequirePlanInput_tmp);
            epp_indeRequirePlanInput_tmp.clear();
            epp_indeRequirePlanInput_tmp = null;
        }
        if (epp_planIndependentRequires != null && epp_planIndependentRequire_tmp != null && epp_planIndependentRequire_tmp.size() > 0) {
            epp_planIndependentRequires.removeAll(epp_planIndependentRequire_tmp);
            epp_planIndependentRequire_tmp.clear();
            epp_planIndependentRequire_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so adding or removing items in the result does not change the cached list.
     */
    public List<EPP_IndRequire_CharactRate> epp_indRequire_CharactRates() throws Throwable {
        deleteALLTmp();
        initEPP_IndRequire_CharactRates();
        return new ArrayList<EPP_IndRequire_CharactRate>(epp_indRequire_CharactRates);
    }
    
    /**
     * Appends a row to the document table, reads the OID assigned to it and wraps the row. If the
     * table was never fully loaded, a new list and map are started without setting the flag, so
     * the next list access replaces them with a full load from the document.
     */
    public EPP_IndRequire_CharactRate newEPP_IndRequire_CharactRate() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_IndRequire_CharactRate.EPP_IndRequire_CharactRate, runValueChanged);
        DataTable rst = document.get_impl(EPP_IndRequire_CharactRate.EPP_IndRequire_CharactRate);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_IndRequire_CharactRate dtl = new EPP_IndRequire_CharactRate(this.document.getContext(), this, rst, oid, rowIndex, EPP_IndRequire_CharactRate.EPP_IndRequire_CharactRate);
        if (!epp_indRequire_CharactRate_init) {
            epp_indRequire_CharactRates = new ArrayList<>();
            epp_indRequire_CharactRateMap = new HashMap<>();
        }
        epp_indRequire_CharactRates.add(dtl);
        epp_indRequire_CharactRateMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Clears queued deletions, loads the table if needed and returns a copy of the cached list.
     */
    public List<EPP_IndeRequirePlanInput> epp_indeRequirePlanInputs() throws Throwable {
        deleteALLTmp();
        initEPP_IndeRequirePlanInputs();
        return new ArrayList<EPP_IndeRequirePlanInput>(epp_indeRequirePlanInputs);
    }
    
    /**
     * primaryValue must not be null, because the comparison unboxes it, and values of 0 or less
     * give null at once. Once loaded, a cache miss is fetched and stored even when the fetch is
     * null. Before loading, a miss that is found is added to both list and map, while a null fetch
     * is returned without caching. For example, OID 42 at row 5 is wrapped at row 5 and cached
     * under 42.
     */
    public EPP_IndeRequirePlanInput epp_indeRequirePlanInput(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_indeRequirePlanInput_init) {
            if (epp_indeRequirePlanInputMap.containsKey(primaryValue)) {
                return epp_indeRequirePlanInputMap.get(primaryValue);
            } else {
                EPP_IndeRequirePlanInput dtl = EPP_IndeRequirePlanInput.getTableEntitie(this.document.getContext(), this, EPP_IndeRequirePlanInput.EPP_IndeRequirePlanInput, primaryValue);
                epp_indeRequirePlanInputMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_indeRequirePlanInputs == null) {
            epp_indeRequirePlanInputs = new ArrayList<>();
            epp_indeRequirePlanInputMap = new HashMap<>();
        } else {
            if (epp_indeRequirePlanInputMap.containsKey(primaryValue)) {
                return epp_indeRequirePlanInputMap.get(primaryValue);
            }
        }
        
        EPP_IndeRequirePlanInput dtl = EPP_IndeRequirePlanInput.getTableEntitie(this.document.getContext(), this, EPP_IndeRequirePlanInput.EPP_IndeRequirePlanInput, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_indeRequirePlanInputs.add(dtl);
        epp_indeRequirePlanInputMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same append-and-wrap steps as the other create methods; the unloaded case starts a new list
     * and map and leaves the flag clear.
     */
    public EPP_IndeRequirePlanInput newEPP_IndeRequirePlanInput() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_IndeRequirePlanInput.EPP_IndeRequirePlanInput, runValueChanged);
        DataTable rst = document.get_impl(EPP_IndeRequirePlanInput.EPP_IndeRequirePlanInput);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_IndeRequirePlanInput dtl = new EPP_IndeRequirePlanInput(this.document.getContext(), this, rst, oid, rowIndex, EPP_IndeRequirePlanInput.EPP_IndeRequirePlanInput);
        if (!epp_indeRequirePlanInput_init) {
            epp_indeRequirePlanInputs = new ArrayList<>();
            epp_indeRequirePlanInputMap = new HashMap<>();
        }
        epp_indeRequirePlanInputs.add(dtl);
        epp_indeRequirePlanInputMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues dtl so that the next accessor drops it from the cached list, calls initAll when the
     * list is an EntityArrayList, takes dtl out of the OID map and then deletes its row in the
     * document by OID.
     */
    public void deleteEPP_IndeRequirePlanInput(EPP_IndeRequirePlanInput dtl) throws Throwable {
        if (epp_indeRequirePlanInput_tmp == null) {
            epp_indeRequirePlanInput_tmp = new ArrayList<>();
        }
        epp_indeRequirePlanInput_tmp.add(dtl);

        if (epp_indeRequirePlanInputs instanceof EntityArrayList) {
            ((EntityArrayList<EPP_IndeRequirePlanInput>)epp_indeRequirePlanInputs).initAll();
        }
        if (epp_indeRequirePlanInputMap != null) {
            epp_indeRequirePlanInputMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_IndeRequirePlanInput.EPP_IndeRequirePlanInput, dtl.oid);
    }
    
    /**
     * Returns a copy of the independent requirement list after clearing queued deletions.
     */
    public List<EPP_PlanIndependentRequire> epp_planIndependentRequires() throws Throwable {
        deleteALLTmp();
        initEPP_PlanIndependentRequires();
        return new ArrayList<EPP_PlanIndependentRequire>(epp_planIndependentRequires);
    }
    
    /**
     * Follows the same cache rules as the plan input lookup: a null argument fails on unboxing,
     * values of 0 or less give null, and a null fetch is cached only after a full load.
     */
    public EPP_PlanIndependentRequire epp_planIndependentRequire(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_planIndependentRequire_init) {
            if (epp_planIndependentRequireMap.containsKey(primaryValue)) {
                return epp_planIndependentRequireMap.get(primaryValue);
            } else {
                EPP_PlanIndependentRequire dtl = EPP_PlanIndependentRequire.getTableEntitie(this.document.getContext(), this, EPP_PlanIndependentRequire.EPP_PlanIndependentRequire, primaryValue);
                epp_planIndependentRequireMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_planIndependentRequires == null) {
            epp_planIndependentRequires = new ArrayList<>();
            epp_planIndependentRequireMap = new HashMap<>();
        } else {
            if (epp_planIndependentRequireMap.containsKey(primaryValue)) {
                return epp_planIndependentRequireMap.get(primaryValue);
            }
        }
        
        EPP_PlanIndependentRequire dtl = EPP_PlanIndependentRequire.getTableEntitie(this.document.getContext(), this, EPP_PlanIndependentRequire.EPP_PlanIndependentRequire, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_planIndependentRequires.add(dtl);
        epp_planIndependentRequireMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a document row and wraps it; a table that was never loaded gets a new list and map
     * with the flag left clear.
     */
    public EPP_PlanIndependentRequire newEPP_PlanIndependentRequire() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_PlanIndependentRequire.EPP_PlanIndependentRequire, runValueChanged);
        DataTable rst = document.get_impl(EPP_PlanIndependentRequire.EPP_PlanIndependentRequire);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_PlanIndependentRequire dtl = new EPP_PlanIndependentRequire(this.document.getContext(), this, rst, oid, rowIndex, EPP_PlanIndependentRequire.EPP_PlanIndependentRequire);
        if (!epp_planIndependentRequire_init) {
            epp_planIndependentRequires = new ArrayList<>();
            epp_planIndependentRequireMap = new HashMap<>();
        }
        epp_planIndependentRequires.add(dtl);
        epp_planIndependentRequireMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the cached list, calls initAll on an EntityArrayList, drops
     * the row from the map and deletes its document row.
     */
    public void deleteEPP_PlanIndependentRequire(EPP_PlanIndependentRequire dtl) throws Throwable {
        if (epp_planIndependentRequire_tmp == null) {
            epp_planIndependentRequire_tmp = new ArrayList<>();
        }
        epp_planIndependentRequire_tmp.add(dtl);

        if (epp_planIndependentRequires instanceof EntityArrayList) {
            ((EntityArrayList<EPP_PlanIndependentRequire>)epp_planIndependentRequires).initAll();
        }
        if (epp_planIndependentRequireMap != null) {
            epp_planIndependentRequireMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_PlanIndependentRequire.EPP_PlanIndependentRequire, dtl.oid);
    }
    
    /**
     * The header getters and setters read and write single form values through value_* and
     * setValue, and the setters return this for chaining.
     */
    public String getHeadDemandPlan_NODB4Other() throws Throwable {
        return value_String(HeadDemandPlan_NODB4Other);
    }
    
    public Long getHeadMaterialID_NODB4Other() throws Throwable {
        return value_Long(HeadMaterialID_NODB4Other);
    }
    
    public Long getHeadPlanVersionID_NODB4Other() throws Throwable {
        return value_Long(HeadPlanVersionID_NODB4Other);
    }
    
    public String getHeadPlanningPeriod() throws Throwable {
        return value_String(HeadPlanningPeriod);
    }
    
    public Long getHeadPlantID_NODB4Other() throws Throwable {
        return value_Long(HeadPlantID_NODB4Other);
    }
    
    public Long getHeadRequireTypeID_NODB4Other() throws Throwable {
        return value_Long(HeadRequireTypeID_NODB4Other);
    }
    
    public String getHead_DemandPlan() throws Throwable {
        return value_String(Head_DemandPlan);
    }
    
    public PP_PlannedIndependentRequirement setHead_FromRequirementDate(Long value) throws Throwable {
        setValue(Head_FromRequirementDate, value);
        return this;
    }
    
    public PP_PlannedIndependentRequirement setHead_IsActive(int value) throws Throwable {
        setValue(Head_IsActive, value);
        return this;
    }
    
    public Long getHead_MaterialID() throws Throwable {
        return value_Long(Head_MaterialID);
    }
    
    public PP_PlannedIndependentRequirement setHead_MaterialID(Long value) throws Throwable {
        setValue(Head_MaterialID, value);
        return this;
    }
    
    public Long getHead_PlanVersionID() throws Throwable {
        return value_Long(Head_PlanVersionID);
    }
    
    public PP_PlannedIndependentRequirement setHead_PlanVersionID(Long value) throws Throwable {
        setValue(Head_PlanVersionID, value);
        return this;
    }
    
    public PP_PlannedIndependentRequirement setHead_PlanningPeriod(String value) throws Throwable {
        setValue(Head_PlanningPeriod, value);
        return this;
    }
    
    public Long getHead_PlantID() throws Throwable {
        return value_Long(Head_PlantID);
    }
    
    public PP_PlannedIndependentRequirement setHead_PlantID(Long value) throws Throwable {
        setValue(Head_PlantID, value);
        return this;
    }
    
    public Long getHead_RequireTypeID() throws Throwable {
        return value_Long(Head_RequireTypeID);
    }
    
    public PP_PlannedIndependentRequirement setHead_RequireTypeID(Long value) throws Throwable {
        setValue(Head_RequireTypeID, value);
        return this;
    }
    
    public PP_PlannedIndependentRequirement setHead_ToRequirementDate(Long value) throws Throwable {
        setValue(Head_ToRequirementDate, value);
        return this;
    }
    
    /**
     * Unlike the header getters, this reads the IsActive value of the detail row with the given
     * OID.
     */
    public int getIsActive(Long oid) throws Throwable {
        return value_Int(IsActive, oid);
    }
    
    /**
     * Reads PlanVersionID from the detail row with the given OID.
     */
    public Long getPlanVersionID(Long oid) throws Throwable {
        return value_Long(PlanVersionID, oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, and skips deleteALLTmp, so rows queued for
        // deletion can still appear in it.
        if (tableEntityClass == EPP_IndRequire_CharactRate.class) {
            initEPP_IndRequire_CharactRates();
            return (List<T>)epp_indRequire_CharactRates;
        }
        if (tableEntityClass == EPP_IndeRequirePlanInput.class) {
            initEPP_IndeRequirePlanInputs();
            return (List<T>)epp_indeRequirePlanInputs;
        }
        if (tableEntityClass == EPP_PlanIndependentRequire.class) {
            initEPP_PlanIndependentRequires();
            return (List<T>)epp_planIndependentRequires;
        }
        // Any class other than the three detail types throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Forwards to the matching create method, which appends a document row; unknown classes
        // throw.
        if (tableEntityClass == EPP_IndRequire_CharactRate.class) {
            return (T)this.newEPP_IndRequire_CharactRate();
        }
        if (tableEntityClass == EPP_IndeRequirePlanInput.class) {
            return (T)this.newEPP_IndeRequirePlanInput();
        }
        if (tableEntityClass == EPP_PlanIndependentRequire.class) {
            return (T)this.newEPP_PlanIndependentRequire();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Charact-rate rows cannot be deleted here and get the same error as an unknown type.
        if (tableEntity instanceof EPP_IndRequire_CharactRate) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_IndeRequirePlanInput) {
            this.deleteEPP_IndeRequirePlanInput((EPP_IndeRequirePlanInput)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_PlanIndependentRequire) {
            this.deleteEPP_PlanIndependentRequire((EPP_PlanIndependentRequire)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three detail classes in a fixed order; charact-rate is included even though
        // deleteTableEntity rejects it.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPP_IndRequire_CharactRate.class);
        result.add((Class<T>)EPP_IndeRequirePlanInput.class);
        result.add((Class<T>)EPP_PlanIndependentRequire.class);
        return result;
    }
    
}
