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
 * PM_Equipment(PM_Equipment)<br>
 * 
 * @author 示例团队
 */
public class PM_Equipment extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity here, or from the loader. The
     * document field assigned by parseDocument backs every accessor and detail cache below.
     */
    protected PM_Equipment() {}

    /**
     * Form key checked by parseDocument. metaForm() looks up the same text written as a literal,
     * so the two must stay equal.
     */
    public static final String PM_Equipment = "PM_Equipment";
    /**
     * Each key's text equals its constant name and is the field key passed to setValue or to a
     * value_ reader.
     */
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String AssetID = "AssetID";
    public static final String AssetsClassID = "AssetsClassID";
    public static final String BillID = "BillID";
    public static final String BillKey = "BillKey";
    public static final String BussinessAreaID = "BussinessAreaID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DocumentNumber = "DocumentNumber";
    /**
     * EquipSNStatus is a String field and EquipSerialNumberStatus an int field. They are distinct
     * keys with their own accessors.
     */
    public static final String EquipSNStatus = "EquipSNStatus";
    public static final String EquipSerialNumberStatus = "EquipSerialNumberStatus";
    public static final String EquipmentCategoryID = "EquipmentCategoryID";
    public static final String EquipmentCode = "EquipmentCode";
    public static final String EquipmentDescription = "EquipmentDescription";
    public static final String EquipmentNotes = "EquipmentNotes";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String IsInheritance = "IsInheritance";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MainWorkPlantID = "MainWorkPlantID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaterialID = "MaterialID";
    public static final String ObjectTypeID = "ObjectTypeID";
    public static final String OrgCompanyCodeID = "OrgCompanyCodeID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String Position = "Position";
    public static final String Room = "Room";
    public static final String SerialNumber = "SerialNumber";
    public static final String Structure_FunctionalLocationSOID = "Structure_FunctionalLocationSOID";
    /**
     * Structure_InstallOrDeleteDate is set as a Long, but Structure_InstallOrDeleteTime is set as
     * a String. Both, together with Structure_Position, can only be written through this class,
     * while the two Structure_...SOID keys can only be read.
     */
    public static final String Structure_InstallOrDeleteDate = "Structure_InstallOrDeleteDate";
    public static final String Structure_InstallOrDeleteTime = "Structure_InstallOrDeleteTime";
    public static final String Structure_Position = "Structure_Position";
    public static final String Structure_SupEquipmentSOID = "Structure_SupEquipmentSOID";
    public static final String SupEquipmentID = "SupEquipmentID";
    public static final String UII = "UII";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Each detail table uses the same four-part cache: a list in row order, a _tmp list of rows
     * awaiting removal from it, a map from OID to row, and an init flag. The three groups here
     * cover EGS_ObjectSystemStatus4Bill, EPM_EquipmentHistory and EPM_EquipmentInstallDtl.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    private boolean egs_objectSystemStatus4Bill_init;
    /**
     * Single head row, loaded on demand. null means either not yet loaded or no row in the head
     * table; initEMM_SNNumberHead cannot tell these apart, so it rereads the table on each call
     * while the table is empty.
     */
    private EMM_SNNumberHead emm_sNNumberHead;
    private List<EPM_EquipmentHistory> epm_equipmentHistorys;
    private List<EPM_EquipmentHistory> epm_equipmentHistory_tmp;
    private Map<Long, EPM_EquipmentHistory> epm_equipmentHistoryMap;
    private boolean epm_equipmentHistory_init;
    /**
     * This group's _tmp is the only one filled in this class, by deleteEPM_EquipmentInstallDtl.
     */
    private List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtls;
    private List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtl_tmp;
    private Map<Long, EPM_EquipmentInstallDtl> epm_equipmentInstallDtlMap;
    private boolean epm_equipmentInstallDtl_init;
    
    /**
     * Loads once per entity: getTableEntities is given a new map and returns the list. The flag is
     * set only after it returns, so a failed load is retried on the next call.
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
     * Private and lazy. rst.first() moves to the first row, whose OID is read there and wrapped as
     * row index 0; if first() reports no row, the field stays null.
     */
    private void initEMM_SNNumberHead() throws Throwable {
        if (emm_sNNumberHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_SNNumberHead.EMM_SNNumberHead);
        if (rst.first()) {
            emm_sNNumberHead = new EMM_SNNumberHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_SNNumberHead.EMM_SNNumberHead);
        }
    }
    
    /**
     * Same once-only pattern as initEGS_ObjectSystemStatus4Bills, applied to the equipment history
     * table.
     */
    public void initEPM_EquipmentHistorys() throws Throwable {
        if (epm_equipmentHistory_init) {
            return;
        }
        epm_equipmentHistoryMap = new HashMap<>();
        epm_equipmentHistorys = EPM_EquipmentHistory.getTableEntities(this.document.getContext(), this, EPM_EquipmentHistory.EPM_EquipmentHistory, EPM_EquipmentHistory.class, epm_equipmentHistoryMap);
        epm_equipmentHistory_init = true;
    }
    
    /**
     * Same pattern for install details. Once a load succeeds, the map created here is what
     * deleteEPM_EquipmentInstallDtl removes entries from.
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
     * Takes the RichDocument from the context and delegates to parseDocument, so the same form
     * check applies.
     */
    public static PM_Equipment parseEntity(RichDocumentContext _context) throws Throwable {
        PM_Equipment result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts a document only when IDLookup's source key for its MetaForm equals PM_Equipment
     * exactly. The entity then holds a reference to that document, not a copy.
     */
    public static PM_Equipment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_Equipment)) {
            throw new RuntimeException("数据对象不是PM_Equipment(PM_Equipment)的数据对象,无法生成PM_Equipment(PM_Equipment)实体.");
        }
        PM_Equipment result = new PM_Equipment();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions to the cached lists. For each group, only when its list is loaded
     * and its _tmp is non-empty, it removes those rows, then clears and nulls _tmp. Example: after
     * two install details are deleted, the next epm_equipmentInstallDtls() call shrinks a cached
     * list of 5 rows to 3. If the list was never loaded, _tmp is kept until a later call finds the
     * list present.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
        if (epm_equipmentHistorys != null && epm_equipmentHistory_tmp != null && epm_equipmentHistory_tmp.size() > 0) {
            epm_equipmentHistorys.removeAll(epm_equipmentHistory_tmp);
            epm_equipmentHistory_tmp.clear();
            epm_equipmentHistory_tmp = null;
        }
        if (epm_equipmentInstallDtls != null && epm_equipmentInstallDtl_tmp != null && epm_equipmentInstallDtl_tmp.size() > 0) {
            epm_equipmentInstallDtls.removeAll(epm_equipmentInstallDtl_tmp);
            epm_equipmentInstallDtl_tmp.clear();
            epm_equipmentInstallDtl_tmp = null;
        }
    }
    
    /**
     * Shared by all instances. It is filled by the first metaForm call that gets a non-null form
     * and kept for the life of the class.
     */
    private static MetaForm metaForm;
    
    /**
     * Returns the cached static form when present; otherwise asks the given context's meta factory
     * for PM_Equipment. Once the form is cached, the context argument is ignored, so every later
     * caller gets the form from that first lookup.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PM_Equipment");
        }
        return metaForm;
    }
    
    /**
     * Order matters: deleteALLTmp drops rows deleted since the last access,
     * initEGS_ObjectSystemStatus4Bills loads the table if needed, and the result is a new
     * ArrayList, so adding to or removing from it leaves the cache untouched.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * Translates the entity key into a column name through key2ColumnNames, then filters a fresh
     * copy from egs_objectSystemStatus4Bills(), so pending deletions are applied before filtering.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus4Bill.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatus4Bills(), columnName, filterValue);
    }
    
    /**
     * Same steps as every new... method here: flush pending deletions, append a row to the
     * document's table, read the OID at the returned index, and wrap the row. If the cache was
     * never loaded, the row goes into a new list and map while the flag stays false, so a later
     * init replaces both with what getTableEntities loads.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads the head row on first use. Returns null when the head table has no row.
     */
    public EMM_SNNumberHead emm_sNNumberHead() throws Throwable {
        initEMM_SNNumberHead();
        return emm_sNNumberHead;
    }
    
    /**
     * Follows the same append-then-wrap steps as newEGS_ObjectSystemStatus4Bill, for history rows.
     */
    public EPM_EquipmentHistory newEPM_EquipmentHistory() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_EquipmentHistory.EPM_EquipmentHistory, runValueChanged);
        DataTable rst = document.get_impl(EPM_EquipmentHistory.EPM_EquipmentHistory);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_EquipmentHistory dtl = new EPM_EquipmentHistory(this.document.getContext(), this, rst, oid, rowIndex, EPM_EquipmentHistory.EPM_EquipmentHistory);
        if (!epm_equipmentHistory_init) {
            epm_equipmentHistorys = new ArrayList<>();
            epm_equipmentHistoryMap = new HashMap<>();
        }
        epm_equipmentHistorys.add(dtl);
        epm_equipmentHistoryMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the install-detail cache after pending deletions are applied, so rows
     * passed earlier to deleteEPM_EquipmentInstallDtl are absent.
     */
    public List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtls() throws Throwable {
        deleteALLTmp();
        initEPM_EquipmentInstallDtls();
        return new ArrayList<EPM_EquipmentInstallDtl>(epm_equipmentInstallDtls);
    }
    
    /**
     * Filtered version built on epm_equipmentInstallDtls(), with the key translated through
     * EPM_EquipmentInstallDtl.key2ColumnNames.
     */
    public List<EPM_EquipmentInstallDtl> epm_equipmentInstallDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_EquipmentInstallDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_equipmentInstallDtls(), columnName, filterValue);
    }
    
    /**
     * Same steps for install details. The new row's OID becomes its key in
     * epm_equipmentInstallDtlMap, which is the key deleteEPM_EquipmentInstallDtl later removes.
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
     * Deletes in steps: the row is queued in _tmp, its map entry is dropped, and the document row
     * is deleted by OID. The row stays in the cached list until the next accessor or new... call
     * runs deleteALLTmp.
     */
    public void deleteEPM_EquipmentInstallDtl(EPM_EquipmentInstallDtl dtl) throws Throwable {
        if (epm_equipmentInstallDtl_tmp == null) {
            epm_equipmentInstallDtl_tmp = new ArrayList<>();
        }
        epm_equipmentInstallDtl_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList. A plain ArrayList,
        // which newEPM_EquipmentInstallDtl creates for an unloaded cache, or null skips it.
        if (epm_equipmentInstallDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPM_EquipmentInstallDtl>)epm_equipmentInstallDtls).initAll();
        }
        // The map stays null until the cache is loaded or a row is added, so this check keeps a
        // never-touched cache from throwing NullPointerException.
        if (epm_equipmentInstallDtlMap != null) {
            epm_equipmentInstallDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl, dtl.oid);
    }
    
    /**
     * Field accessors from here on call value_Long, value_String or value_Int with their key.
     * Setters call setValue and return this, so calls chain, for example
     * setAssetID(a).setAssetsClassID(c).
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    public PM_Equipment setABCIndicatorID(Long value) throws Throwable {
        setValue(ABCIndicatorID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public PM_Equipment setAssetID(Long value) throws Throwable {
        setValue(AssetID, value);
        return this;
    }
    
    public Long getAssetsClassID() throws Throwable {
        return value_Long(AssetsClassID);
    }
    
    public PM_Equipment setAssetsClassID(Long value) throws Throwable {
        setValue(AssetsClassID, value);
        return this;
    }
    
    /**
     * BillID, DocumentNumber, EquipmentDescription, EquipmentNotes, MainWorkPlantID, MaterialID,
     * Position, SerialNumber and UII have only getters here. BillKey, ClientID, IsInheritance and
     * ValidEndDate have only setters.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public PM_Equipment setBillKey(String value) throws Throwable {
        setValue(BillKey, value);
        return this;
    }
    
    public Long getBussinessAreaID() throws Throwable {
        return value_Long(BussinessAreaID);
    }
    
    public PM_Equipment setBussinessAreaID(Long value) throws Throwable {
        setValue(BussinessAreaID, value);
        return this;
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    public PM_Equipment setCatalogProfileID(Long value) throws Throwable {
        setValue(CatalogProfileID, value);
        return this;
    }
    
    public PM_Equipment setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PM_Equipment setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public PM_Equipment setCostCenterID(Long value) throws Throwable {
        setValue(CostCenterID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getEquipSNStatus() throws Throwable {
        return value_String(EquipSNStatus);
    }
    
    public PM_Equipment setEquipSNStatus(String value) throws Throwable {
        setValue(EquipSNStatus, value);
        return this;
    }
    
    /**
     * Read and written as a primitive int under EquipSerialNumberStatus, separately from the
     * String read by getEquipSNStatus.
     */
    public int getEquipSerialNumberStatus() throws Throwable {
        return value_Int(EquipSerialNumberStatus);
    }
    
    public PM_Equipment setEquipSerialNumberStatus(int value) throws Throwable {
        setValue(EquipSerialNumberStatus, value);
        return this;
    }
    
    public Long getEquipmentCategoryID() throws Throwable {
        return value_Long(EquipmentCategoryID);
    }
    
    public PM_Equipment setEquipmentCategoryID(Long value) throws Throwable {
        setValue(EquipmentCategoryID, value);
        return this;
    }
    
    public String getEquipmentCode() throws Throwable {
        return value_String(EquipmentCode);
    }
    
    public PM_Equipment setEquipmentCode(String value) throws Throwable {
        setValue(EquipmentCode, value);
        return this;
    }
    
    public String getEquipmentDescription() throws Throwable {
        return value_String(EquipmentDescription);
    }
    
    public String getEquipmentNotes() throws Throwable {
        return value_String(EquipmentNotes);
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public PM_Equipment setFunctionalLocationID(Long value) throws Throwable {
        setValue(FunctionalLocationID, value);
        return this;
    }
    
    /**
     * Takes an int, not a boolean, and has no getter in this class.
     */
    public PM_Equipment setIsInheritance(int value) throws Throwable {
        setValue(IsInheritance, value);
        return this;
    }
    
    public Long getLocationID() throws Throwable {
        return value_Long(LocationID);
    }
    
    public PM_Equipment setLocationID(Long value) throws Throwable {
        setValue(LocationID, value);
        return this;
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public PM_Equipment setMainWorkCenterID(Long value) throws Throwable {
        setValue(MainWorkCenterID, value);
        return this;
    }
    
    public Long getMainWorkPlantID() throws Throwable {
        return value_Long(MainWorkPlantID);
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public PM_Equipment setMaintPlantID(Long value) throws Throwable {
        setValue(MaintPlantID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getObjectTypeID() throws Throwable {
        return value_Long(ObjectTypeID);
    }
    
    public PM_Equipment setObjectTypeID(Long value) throws Throwable {
        setValue(ObjectTypeID, value);
        return this;
    }
    
    public Long getOrgCompanyCodeID() throws Throwable {
        return value_Long(OrgCompanyCodeID);
    }
    
    public PM_Equipment setOrgCompanyCodeID(Long value) throws Throwable {
        setValue(OrgCompanyCodeID, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public PM_Equipment setPlannerGroupID(Long value) throws Throwable {
        setValue(PlannerGroupID, value);
        return this;
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public PM_Equipment setPlanningPlantID(Long value) throws Throwable {
        setValue(PlanningPlantID, value);
        return this;
    }
    
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    public PM_Equipment setPlantSectionID(Long value) throws Throwable {
        setValue(PlantSectionID, value);
        return this;
    }
    
    public String getPosition() throws Throwable {
        return value_String(Position);
    }
    
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public PM_Equipment setRoom(String value) throws Throwable {
        setValue(Room, value);
        return this;
    }
    
    public String getSerialNumber() throws Throwable {
        return value_String(SerialNumber);
    }
    
    /**
     * This SOID key and Structure_SupEquipmentSOID can only be read, while FunctionalLocationID
     * and SupEquipmentID have both a getter and a setter.
     */
    public Long getStructure_FunctionalLocationSOID() throws Throwable {
        return value_Long(Structure_FunctionalLocationSOID);
    }
    
    public PM_Equipment setStructure_InstallOrDeleteDate(Long value) throws Throwable {
        setValue(Structure_InstallOrDeleteDate, value);
        return this;
    }
    
    public PM_Equipment setStructure_InstallOrDeleteTime(String value) throws Throwable {
        setValue(Structure_InstallOrDeleteTime, value);
        return this;
    }
    
    public PM_Equipment setStructure_Position(String value) throws Throwable {
        setValue(Structure_Position, value);
        return this;
    }
    
    public Long getStructure_SupEquipmentSOID() throws Throwable {
        return value_Long(Structure_SupEquipmentSOID);
    }
    
    public Long getSupEquipmentID() throws Throwable {
        return value_Long(SupEquipmentID);
    }
    
    public PM_Equipment setSupEquipmentID(Long value) throws Throwable {
        setValue(SupEquipmentID, value);
        return this;
    }
    
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    public PM_Equipment setValidEndDate(Long value) throws Throwable {
        setValue(ValidEndDate, value);
        return this;
    }
    
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public PM_Equipment setValidFromDate(Long value) throws Throwable {
        setValue(ValidFromDate, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PM_Equipment setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PM_Equipment setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    /**
     * Dispatches by exact class identity. The detail tables return the cached list field itself,
     * loaded on demand, so changes made through it reach the cache. The head table yields a new
     * one-element list whose element is null when the head table has no row. An unknown class
     * throws a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        if (tableEntityClass == EMM_SNNumberHead.class) {
            initEMM_SNNumberHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_sNNumberHead);
            return result;
        }
        if (tableEntityClass == EPM_EquipmentHistory.class) {
            initEPM_EquipmentHistorys();
            return (List<T>)epm_equipmentHistorys;
        }
        if (tableEntityClass == EPM_EquipmentInstallDtl.class) {
            initEPM_EquipmentInstallDtls();
            return (List<T>)epm_equipmentInstallDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Head rows cannot be created: EMM_SNNumberHead throws 头表不能新增 ("head table cannot be added").
     * The three detail types delegate to their new... methods.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        if (tableEntityClass == EMM_SNNumberHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPM_EquipmentHistory.class) {
            return (T)this.newEPM_EquipmentHistory();
        }
        if (tableEntityClass == EPM_EquipmentInstallDtl.class) {
            return (T)this.newEPM_EquipmentInstallDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only EPM_EquipmentInstallDtl rows are removed, through deleteEPM_EquipmentInstallDtl. The
     * head throws 头表不能删除 ("head table cannot be deleted"), and the other two detail types throw
     * the table-type message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_SNNumberHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPM_EquipmentHistory) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_EquipmentInstallDtl) {
            this.deleteEPM_EquipmentInstallDtl((EPM_EquipmentInstallDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four table classes in the order tableEntities tests them, with the capacity set to
     * that count.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EMM_SNNumberHead.class);
        result.add((Class<T>)EPM_EquipmentHistory.class);
        result.add((Class<T>)EPM_EquipmentInstallDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the given context on each call.
     */
    public static PM_Equipment_Loader loader(RichDocumentContext context) throws Throwable {
        return new PM_Equipment_Loader(context);
    }
    
    /**
     * Shortcut that builds a loader and loads the entity with the given primary value. How a
     * missing value is handled depends on PM_Equipment_Loader.load.
     */
    public static PM_Equipment load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_Equipment_Loader(context).load(primaryValue);
    }
    
}
