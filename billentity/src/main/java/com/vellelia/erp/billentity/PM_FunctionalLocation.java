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
 * PM_FunctionalLocation(PM_FunctionalLocation)<br>
 * 
 * @author 示例团队
 */
public class PM_FunctionalLocation extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument, or from parseEntity through
     * it, which attach the document.
     */
    protected PM_FunctionalLocation() {}

    /**
     * The form key checked in parseDocument and requested by metaForm.
     */
    public static final String PM_FunctionalLocation = "PM_FunctionalLocation";
    /**
     * Field keys used by the getters and setters below with value_* and setValue. Each string
     * equals its constant's name.
     */
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String AssetID = "AssetID";
    public static final String BatchCreateOID = "BatchCreateOID";
    public static final String BillID = "BillID";
    public static final String BussinessAreaID = "BussinessAreaID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FunctionalLocationCategoryID = "FunctionalLocationCategoryID";
    public static final String FunctionalLocationCode = "FunctionalLocationCode";
    public static final String IsEquipmentInstallAllowed = "IsEquipmentInstallAllowed";
    public static final String IsInheritance = "IsInheritance";
    public static final String IsSingleInstallation = "IsSingleInstallation";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MainWorkPlantID = "MainWorkPlantID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String Name = "Name";
    public static final String Notes = "Notes";
    public static final String OrgCompanyCodeID = "OrgCompanyCodeID";
    public static final String Orig4IsEquipmentInstallAllowed = "Orig4IsEquipmentInstallAllowed";
    public static final String Orig4IsSingleInstallation = "Orig4IsSingleInstallation";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String ReferenceLocationSOID = "ReferenceLocationSOID";
    public static final String Room = "Room";
    public static final String SOID = "SOID";
    public static final String StatusText = "StatusText";
    public static final String StructureIdentificationID = "StructureIdentificationID";
    public static final String SupFunctionalLocationID = "SupFunctionalLocationID";
    public static final String SupFunctionalLocationSOID = "SupFunctionalLocationSOID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Status rows: the cached list, the queue of rows awaiting removal, the map by OID and the
     * flag set after a full load. No method shown here adds to this queue.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    private boolean egs_objectSystemStatus4Bill_init;
    /**
     * Install rows follow the same four-part pattern. deleteEPM_EquipmentInstallDtl fills the
     * queue, and deleteALLTmp empties it.
     */
    private List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtls;
    private List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtl_tmp;
    private Map<Long, EPM_EquipmentInstallDtl> epm_equipmentInstallDtlMap;
    private boolean epm_equipmentInstallDtl_init;
    /**
     * Wrapper around the header table's first row. It stays null until a row is found.
     */
    private EPM_FunctionalLocation epm_functionalLocation;
    
    /**
     * Loads the status rows at most once. A new map is created for each load and handed to
     * getTableEntities with the list.
     */
    public void initEGS_ObjectSystemStatus4Bills() throws Throwable {
        if (egs_objectSystemStatus4Bill_init) {
            return;
        }
        egs_objectSystemStatus4BillMap = new HashMap<>();
        egs_objectSystemStatus4Bills = EGS_ObjectSystemStatus4Bill.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, EGS_ObjectSystemStatus4Bill.class, egs_objectSystemStatus4BillMap);
        egs_objectSystemStatus4Bill_init = true;
    }
    
    /**
     * Loads the install rows at most once. Rows added earlier through newEPM_EquipmentInstallDtl
     * are replaced by this load, because adding never sets the flag.
     */
    public void initEPM_EquipmentInstallDtls() throws Throwable {
        if (epm_equipmentInstallDtl_init) {
            return;
        }
        epm_equipmentInstallDtlMap = new HashMap<>();
        epm_equipmentInstallDtls = EPM_EquipmentInstallDtl.getTableEntities(this.document.getContext(), this, EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl, EPM_EquipmentInstallDtl.class, epm_equipmentInstallDtlMap);
        epm_equipmentInstallDtl_init = true;
    }
    
    /**
     * On an empty header table nothing is cached, so the next call reads the table again and
     * epm_functionalLocation returns null.
     */
    private void initEPM_FunctionalLocation() throws Throwable {
        if (epm_functionalLocation != null) {
            return;
        }
        DataTable rst = document.get_impl(EPM_FunctionalLocation.EPM_FunctionalLocation);
        if (rst.first()) {
            epm_functionalLocation = new EPM_FunctionalLocation(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_FunctionalLocation.EPM_FunctionalLocation);
        }
    }
    
    /**
     * Reads the rich document from the context and delegates the form check to parseDocument.
     */
    public static PM_FunctionalLocation parseEntity(RichDocumentContext _context) throws Throwable {
        PM_FunctionalLocation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_FunctionalLocation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is rejected before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_FunctionalLocation)) {
            throw new RuntimeException("数据对象不是PM_FunctionalLocation(PM_FunctionalLocation)的数据对象,无法生成PM_FunctionalLocation(PM_FunctionalLocation)实体.");
        }
        PM_FunctionalLocation result = new PM_FunctionalLocation();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles the two detail groups independently. For each group, queued rows are removed from
     * the cached list and the queue is dropped; nothing happens for a group whose list or queue is
     * missing or empty.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
        if (epm_equipmentInstallDtls != null && epm_equipmentInstallDtl_tmp != null && epm_equipmentInstallDtl_tmp.size() > 0) {
            epm_equipmentInstallDtls.removeAll(epm_equipmentInstallDtl_tmp);
            epm_equipmentInstallDtl_tmp.clear();
            epm_equipmentInstallDtl_tmp = null;
        }
    }
    
    /**
     * This cache is static and shared by all instances. The context given to the first metaForm
     * call decides its value.
     */
    private static MetaForm metaForm;
    
    /**
     * Later calls return the cached form and ignore their argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PM_FunctionalLocation");
        }
        return metaForm;
    }
    
    /**
     * Pending removals are applied, then the rows are loaded, then a copy is returned. Editing the
     * returned list does not change the cache.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * Flushes pending removals before appending, so the cached list matches the table.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index in the status table. The OID read at that index
        // keys the map.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // If the rows were never loaded, the list and map start with just this row. The flag stays
        // false, so a later load rebuilds them from the table.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy, taken after queued removals are applied, so rows passed to
     * deleteEPM_EquipmentInstallDtl no longer appear.
     */
    public List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtls() throws Throwable {
        deleteALLTmp();
        initEPM_EquipmentInstallDtls();
        return new ArrayList<EPM_EquipmentInstallDtl>(epm_equipmentInstallDtls);
    }
    
    /**
     * Translates the field key into a column name through key2ColumnNames, then filters a fresh
     * copy of the install rows on that column.
     */
    public List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_EquipmentInstallDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_equipmentInstallDtls(), columnName, filterValue);
    }
    
    /**
     * Same sequence as the status rows: flush removals, append to the document, wrap the row by
     * index and OID, then register it in the list and the map.
     */
    public EPM_EquipmentInstallDtl newEPM_EquipmentInstallDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_EquipmentInstallDtl dtl = new EPM_EquipmentInstallDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl);
        if (!epm_equipmentInstallDtl_init) {
            epm_equipmentInstallDtls = new ArrayList<>();
            epm_equipmentInstallDtlMap = new HashMap<>();
        }
        epm_equipmentInstallDtls.add(dtl);
        epm_equipmentInstallDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in three steps. The row is queued for removal from the cached list, dropped
     * from the OID map, and deleted from the document. The cached list keeps the row until the
     * next deleteALLTmp.
     */
    public void deleteEPM_EquipmentInstallDtl(EPM_EquipmentInstallDtl dtl) throws Throwable {
        if (epm_equipmentInstallDtl_tmp == null) {
            epm_equipmentInstallDtl_tmp = new ArrayList<>();
        }
        epm_equipmentInstallDtl_tmp.add(dtl);

        // initAll runs while the row is still in the cached list and before the document row is
        // deleted. It is skipped when the list is a plain ArrayList, such as one started by
        // newEPM_EquipmentInstallDtl.
        if (epm_equipmentInstallDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPM_EquipmentInstallDtl>)epm_equipmentInstallDtls).initAll();
        }
        // The map is null when the rows were never loaded or added, so the removal is guarded.
        if (epm_equipmentInstallDtlMap != null) {
            epm_equipmentInstallDtlMap.remove(dtl.oid);
        }
        // The document row is removed by OID last, after both caches have been updated.
        document.deleteDetail(EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl, dtl.oid);
    }
    
    /**
     * Can return null when the header table has no row, and a later call tries again.
     */
    public EPM_FunctionalLocation epm_functionalLocation() throws Throwable {
        initEPM_FunctionalLocation();
        return epm_functionalLocation;
    }
    
    /**
     * Each getter reads one header field through the matching value_* call for its type.
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    public PM_FunctionalLocation setABCIndicatorID(Long value) throws Throwable {
        setValue(ABCIndicatorID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public PM_FunctionalLocation setAssetID(Long value) throws Throwable {
        setValue(AssetID, value);
        return this;
    }
    
    public PM_FunctionalLocation setBatchCreateOID(Long value) throws Throwable {
        setValue(BatchCreateOID, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getBussinessAreaID() throws Throwable {
        return value_Long(BussinessAreaID);
    }
    
    public PM_FunctionalLocation setBussinessAreaID(Long value) throws Throwable {
        setValue(BussinessAreaID, value);
        return this;
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    public PM_FunctionalLocation setCatalogProfileID(Long value) throws Throwable {
        setValue(CatalogProfileID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public PM_FunctionalLocation setCostCenterID(Long value) throws Throwable {
        setValue(CostCenterID, value);
        return this;
    }
    
    public PM_FunctionalLocation setFunctionalLocationCategoryID(Long value) throws Throwable {
        setValue(FunctionalLocationCategoryID, value);
        return this;
    }
    
    public String getFunctionalLocationCode() throws Throwable {
        return value_String(FunctionalLocationCode);
    }
    
    /**
     * Yes/no-style fields such as this one are read and written as int, not boolean.
     */
    public int getIsEquipmentInstallAllowed() throws Throwable {
        return value_Int(IsEquipmentInstallAllowed);
    }
    
    public PM_FunctionalLocation setIsEquipmentInstallAllowed(int value) throws Throwable {
        setValue(IsEquipmentInstallAllowed, value);
        return this;
    }
    
    public PM_FunctionalLocation setIsInheritance(int value) throws Throwable {
        setValue(IsInheritance, value);
        return this;
    }
    
    public int getIsSingleInstallation() throws Throwable {
        return value_Int(IsSingleInstallation);
    }
    
    public PM_FunctionalLocation setIsSingleInstallation(int value) throws Throwable {
        setValue(IsSingleInstallation, value);
        return this;
    }
    
    public Long getLocationID() throws Throwable {
        return value_Long(LocationID);
    }
    
    public PM_FunctionalLocation setLocationID(Long value) throws Throwable {
        setValue(LocationID, value);
        return this;
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public PM_FunctionalLocation setMainWorkCenterID(Long value) throws Throwable {
        setValue(MainWorkCenterID, value);
        return this;
    }
    
    public Long getMainWorkPlantID() throws Throwable {
        return value_Long(MainWorkPlantID);
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public PM_FunctionalLocation setMaintPlantID(Long value) throws Throwable {
        setValue(MaintPlantID, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PM_FunctionalLocation setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public Long getOrgCompanyCodeID() throws Throwable {
        return value_Long(OrgCompanyCodeID);
    }
    
    public PM_FunctionalLocation setOrgCompanyCodeID(Long value) throws Throwable {
        setValue(OrgCompanyCodeID, value);
        return this;
    }
    
    /**
     * The Orig4 fields are read and written as String, unlike the int flags they sit beside.
     */
    public String getOrig4IsEquipmentInstallAllowed() throws Throwable {
        return value_String(Orig4IsEquipmentInstallAllowed);
    }
    
    public PM_FunctionalLocation setOrig4IsEquipmentInstallAllowed(String value) throws Throwable {
        setValue(Orig4IsEquipmentInstallAllowed, value);
        return this;
    }
    
    public PM_FunctionalLocation setOrig4IsSingleInstallation(String value) throws Throwable {
        setValue(Orig4IsSingleInstallation, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public PM_FunctionalLocation setPlannerGroupID(Long value) throws Throwable {
        setValue(PlannerGroupID, value);
        return this;
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public PM_FunctionalLocation setPlanningPlantID(Long value) throws Throwable {
        setValue(PlanningPlantID, value);
        return this;
    }
    
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    public PM_FunctionalLocation setPlantSectionID(Long value) throws Throwable {
        setValue(PlantSectionID, value);
        return this;
    }
    
    public Long getReferenceLocationSOID() throws Throwable {
        return value_Long(ReferenceLocationSOID);
    }
    
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public PM_FunctionalLocation setRoom(String value) throws Throwable {
        setValue(Room, value);
        return this;
    }
    
    /**
     * SOID and ReferenceLocationSOID are read as Long values with their own keys, separate from
     * BillID.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public String getStatusText() throws Throwable {
        return value_String(StatusText);
    }
    
    public PM_FunctionalLocation setStatusText(String value) throws Throwable {
        setValue(StatusText, value);
        return this;
    }
    
    public PM_FunctionalLocation setStructureIdentificationID(Long value) throws Throwable {
        setValue(StructureIdentificationID, value);
        return this;
    }
    
    public Long getSupFunctionalLocationID() throws Throwable {
        return value_Long(SupFunctionalLocationID);
    }
    
    public Long getSupFunctionalLocationSOID() throws Throwable {
        return value_Long(SupFunctionalLocationSOID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PM_FunctionalLocation setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PM_FunctionalLocation setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live lists, not copies, and does not call deleteALLTmp. Rows queued by
        // deleteEPM_EquipmentInstallDtl remain in the result until an accessor or a new-row call
        // flushes the queue.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        if (tableEntityClass == EPM_EquipmentInstallDtl.class) {
            initEPM_EquipmentInstallDtls();
            return (List<T>)epm_equipmentInstallDtls;
        }
        // The header case returns a new one-element list, whose element is null when there is no
        // header row.
        if (tableEntityClass == EPM_FunctionalLocation.class) {
            initEPM_FunctionalLocation();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_functionalLocation);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both detail groups accept new rows through their new-row methods. The header cannot be
        // added.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        if (tableEntityClass == EPM_EquipmentInstallDtl.class) {
            return (T)this.newEPM_EquipmentInstallDtl();
        }
        if (tableEntityClass == EPM_FunctionalLocation.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Status rows cannot be deleted here and are reported as an unknown type.
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_EquipmentInstallDtl) {
            // Install rows are the only kind this method deletes. It returns right after the
            // delete instead of reaching the final throw.
            this.deleteEPM_EquipmentInstallDtl((EPM_EquipmentInstallDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_FunctionalLocation) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three table classes in the same order that tableEntities checks them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EPM_EquipmentInstallDtl.class);
        result.add((Class<T>)EPM_FunctionalLocation.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to this bill's form, for building conditions before loading.
     */
    public static PM_FunctionalLocation_Loader loader(RichDocumentContext context) throws Throwable {
        return new PM_FunctionalLocation_Loader(context);
    }
    
    /**
     * Loads by primary key through a fresh loader, so no other conditions are set and the
     * primary-key guard in the loader passes.
     */
    public static PM_FunctionalLocation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_FunctionalLocation_Loader(context).load(primaryValue);
    }
    
}
