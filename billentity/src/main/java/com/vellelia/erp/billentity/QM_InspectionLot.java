/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * QM_InspectionLot(QM_InspectionLot)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionLot extends AbstractBillEntity {
    protected QM_InspectionLot() {}

    /**
     * Form key of this bill: parseDocument compares it with the source key of the document's form
     * and refuses any document built for another form.
     */
    public static final String QM_InspectionLot = "QM_InspectionLot";
    /**
     * Each constant from here to WMSSOID is a header field key that the accessors further down
     * pass unchanged to the typed value_ readers and to setValue, so editing a string here changes
     * which field those accessors read and write.
     */
    public static final String ActualLotQuantity = "ActualLotQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeBillID = "BatchCodeBillID";
    /**
     * BillID can only be read through this class; it is the one key among these first few that has
     * a getter and no setter.
     */
    public static final String BillID = "BillID";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CalcSampleSize = "CalcSampleSize";
    public static final String CharsSampleSize = "CharsSampleSize";
    public static final String ClientID = "ClientID";
    public static final String CombinationSampleFixedNo = "CombinationSampleFixedNo";
    public static final String ContainersNo = "ContainersNo";
    public static final String CreateDate = "CreateDate";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CustomerID = "CustomerID";
    public static final String DocFiscalYear = "DocFiscalYear";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DynamicModifyLevel = "DynamicModifyLevel";
    public static final String DynamicModifyRuleID = "DynamicModifyRuleID";
    public static final String EquipmentID = "EquipmentID";
    public static final String FilterSign = "FilterSign";
    public static final String FunctionLocationID = "FunctionLocationID";
    public static final String IdentityID = "IdentityID";
    public static final String InspPttype = "InspPttype";
    public static final String InspectionEndDate = "InspectionEndDate";
    public static final String InspectionLotBaseQuantity = "InspectionLotBaseQuantity";
    public static final String InspectionLotOriginID = "InspectionLotOriginID";
    public static final String InspectionLotQuantity = "InspectionLotQuantity";
    public static final String InspectionPointsID = "InspectionPointsID";
    public static final String InspectionSeverityID = "InspectionSeverityID";
    public static final String InspectionStage = "InspectionStage";
    public static final String InspectionStartDate = "InspectionStartDate";
    public static final String InspectionTypeID = "InspectionTypeID";
    public static final String IsAtInspectionLot = "IsAtInspectionLot";
    public static final String IsConfirmationRequired = "IsConfirmationRequired";
    public static final String IsCustomer = "IsCustomer";
    public static final String IsEnterSampleManually = "IsEnterSampleManually";
    public static final String IsExistsRejectChars = "IsExistsRejectChars";
    public static final String IsForUsageDecision = "IsForUsageDecision";
    public static final String IsGRBlockedStock = "IsGRBlockedStock";
    public static final String IsHasCreatePhysicalSample = "IsHasCreatePhysicalSample";
    public static final String IsInspectByCharacteristics = "IsInspectByCharacteristics";
    public static final String IsInspectWithTaskList = "IsInspectWithTaskList";
    public static final String IsInspectionStock = "IsInspectionStock";
    public static final String IsMaterial = "IsMaterial";
    public static final String IsSampleCalculationManually = "IsSampleCalculationManually";
    public static final String IsSkipsAllowed = "IsSkipsAllowed";
    public static final String IsSrcPMOrder = "IsSrcPMOrder";
    public static final String IsStatusSelect = "IsStatusSelect";
    public static final String IsVendor = "IsVendor";
    public static final String IsWithMaterialSpecificationsInspection = "IsWithMaterialSpecificationsInspection";
    public static final String LotContainerID = "LotContainerID";
    public static final String MSEGBillID = "MSEGBillID";
    public static final String MSEGDocumentNumber = "MSEGDocumentNumber";
    public static final String MSEGDtlID = "MSEGDtlID";
    public static final String MSEGItem = "MSEGItem";
    public static final String MainSampleFixedNo = "MainSampleFixedNo";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialSpecificationsID = "MaterialSpecificationsID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderCategory = "OrderCategory";
    public static final String OutboundDeliveryDtlID = "OutboundDeliveryDtlID";
    public static final String OutboundDeliveryID = "OutboundDeliveryID";
    public static final String OutboundDeliveryItem = "OutboundDeliveryItem";
    public static final String PODtlID = "PODtlID";
    public static final String POItem = "POItem";
    public static final String POOrderID = "POOrderID";
    public static final String PP_ProductionOrderID = "PP_ProductionOrderID";
    public static final String PartialLotAssign = "PartialLotAssign";
    public static final String PlantID = "PlantID";
    public static final String PostingQuantity = "PostingQuantity";
    public static final String QM_InspectionLotOriginCode = "QM_InspectionLotOriginCode";
    public static final String ResultsRecordType = "ResultsRecordType";
    public static final String ReturnDelivery = "ReturnDelivery";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SampleDrawingProceDtlID = "SampleDrawingProceDtlID";
    public static final String SampleDrawingProcedureID = "SampleDrawingProcedureID";
    public static final String SampleSize = "SampleSize";
    public static final String SamplesNumber = "SamplesNumber";
    public static final String SelectSetBillDtlID = "SelectSetBillDtlID";
    public static final String ShortChars = "ShortChars";
    public static final String SourceInspection = "SourceInspection";
    public static final String SpecGroupCounter = "SpecGroupCounter";
    public static final String SpecKeyDate = "SpecKeyDate";
    public static final String SpecMaterialID = "SpecMaterialID";
    public static final String SpecPlantID = "SpecPlantID";
    public static final String SpecTaskListGroup = "SpecTaskListGroup";
    public static final String SpecTaskListUsageID = "SpecTaskListUsageID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcInboundDeliveryBillDtlID = "SrcInboundDeliveryBillDtlID";
    public static final String SrcInboundDeliveryBillID = "SrcInboundDeliveryBillID";
    public static final String SrcMSEGBillDtlID = "SrcMSEGBillDtlID";
    public static final String SrcMSEGBillID = "SrcMSEGBillID";
    public static final String SrcOutboundDeliveryBillDtlID = "SrcOutboundDeliveryBillDtlID";
    public static final String SrcOutboundDeliveryBillID = "SrcOutboundDeliveryBillID";
    public static final String SrcPOConfirmBillDtlID = "SrcPOConfirmBillDtlID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String SystemStatus = "SystemStatus";
    public static final String TCodeID = "TCodeID";
    public static final String ToBlockedStock = "ToBlockedStock";
    public static final String ToNewMaterial = "ToNewMaterial";
    public static final String ToReserves = "ToReserves";
    public static final String ToSampleUsage = "ToSampleUsage";
    public static final String ToScrap = "ToScrap";
    public static final String ToUnrestrictedUse = "ToUnrestrictedUse";
    public static final String Total = "Total";
    public static final String UDChangedUsageDecisionID = "UDChangedUsageDecisionID";
    public static final String UDChangedUsageDecisionTime = "UDChangedUsageDecisionTime";
    public static final String UDCode = "UDCode";
    public static final String UDCodeGroup = "UDCodeGroup";
    public static final String UDCodeText = "UDCodeText";
    public static final String UDFirstUsageDecisionID = "UDFirstUsageDecisionID";
    public static final String UDFirstUsageDecisionTime = "UDFirstUsageDecisionTime";
    public static final String UDPlantID = "UDPlantID";
    public static final String UDSelectedSetID = "UDSelectedSetID";
    public static final String UDValuationCode = "UDValuationCode";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    public static final String WMSSOID = "WMSSOID";
    /**
     * Cached entities of the EGS_ObjectSystemStatus4Bill detail table, null until the table is
     * loaded or a row is created. Each detail table here uses the same four fields: this list, a
     * list of pending removals, an OID map and a loaded flag, and the methods below keep all four
     * in step.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    /**
     * Entities passed to a delete method whose removal from the cached list is deferred;
     * deleteALLTmp takes them out with removeAll and resets this field to null, so null and empty
     * both mean nothing is pending.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    /**
     * Index from row OID to entity over the same rows; new methods add to it and delete methods
     * remove from it at once, even though the list itself is trimmed only later by deleteALLTmp.
     */
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    /**
     * Only the init method sets this to true, and only after a successful load; a new method that
     * runs first leaves it false, so a later init still reloads the table.
     */
    private boolean egs_objectSystemStatus4Bill_init;
    /**
     * Same four-field pattern for EQM_InspeLotSampleRelation rows: they can be listed and created,
     * while deleteTableEntity rejects them.
     */
    private List<EQM_InspeLotSampleRelation> eqm_inspeLotSampleRelations;
    private List<EQM_InspeLotSampleRelation> eqm_inspeLotSampleRelation_tmp;
    private Map<Long, EQM_InspeLotSampleRelation> eqm_inspeLotSampleRelationMap;
    private boolean eqm_inspeLotSampleRelation_init;
    /**
     * Same pattern for EQM_InspectionDefectsRecord, the only table that also has a single-row
     * lookup by key; whole-list access for it goes through tableEntities, since this class
     * declares no copying list accessor for it.
     */
    private List<EQM_InspectionDefectsRecord> eqm_inspectionDefectsRecords;
    private List<EQM_InspectionDefectsRecord> eqm_inspectionDefectsRecord_tmp;
    private Map<Long, EQM_InspectionDefectsRecord> eqm_inspectionDefectsRecordMap;
    private boolean eqm_inspectionDefectsRecord_init;
    /**
     * Same pattern for EQM_InspectionLot_ActiveType rows: they can be listed and deleted, but
     * newTableEntity refuses to create them.
     */
    private List<EQM_InspectionLot_ActiveType> eqm_inspectionLot_ActiveTypes;
    private List<EQM_InspectionLot_ActiveType> eqm_inspectionLot_ActiveType_tmp;
    private Map<Long, EQM_InspectionLot_ActiveType> eqm_inspectionLot_ActiveTypeMap;
    private boolean eqm_inspectionLot_ActiveType_init;
    /**
     * Same pattern for EQM_InspectionLot_AttCata rows, which are likewise listed and deleted but
     * not created through newTableEntity.
     */
    private List<EQM_InspectionLot_AttCata> eqm_inspectionLot_AttCatas;
    private List<EQM_InspectionLot_AttCata> eqm_inspectionLot_AttCata_tmp;
    private Map<Long, EQM_InspectionLot_AttCata> eqm_inspectionLot_AttCataMap;
    private boolean eqm_inspectionLot_AttCata_init;
    /**
     * Same pattern for EQM_InspectionLot_InspChar, the only table that also offers a filtered list
     * accessor.
     */
    private List<EQM_InspectionLot_InspChar> eqm_inspectionLot_InspChars;
    private List<EQM_InspectionLot_InspChar> eqm_inspectionLot_InspChar_tmp;
    private Map<Long, EQM_InspectionLot_InspChar> eqm_inspectionLot_InspCharMap;
    private boolean eqm_inspectionLot_InspChar_init;
    /**
     * Same pattern for EQM_InspectionLot_process rows, which can be listed, created and deleted
     * through both the typed methods and the generic ones.
     */
    private List<EQM_InspectionLot_process> eqm_inspectionLot_processs;
    private List<EQM_InspectionLot_process> eqm_inspectionLot_process_tmp;
    private Map<Long, EQM_InspectionLot_process> eqm_inspectionLot_processMap;
    private boolean eqm_inspectionLot_process_init;
    
    /**
     * Loads the table at most once per entity. After the first successful call the flag
     * short-circuits every later one, so the cached list changes only through this class's own
     * new, lookup and delete methods.
     */
    public void initEGS_ObjectSystemStatus4Bills() throws Throwable {
        if (egs_objectSystemStatus4Bill_init) {
            return;
        }
        // The map starts empty and is handed to getTableEntities together with the document's
        // context, this entity, the table key and the entity class; afterwards the same map
        // instance serves OID lookups and is updated by the new and delete methods.
        egs_objectSystemStatus4BillMap = new HashMap<>();
        egs_objectSystemStatus4Bills = EGS_ObjectSystemStatus4Bill.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, EGS_ObjectSystemStatus4Bill.class, egs_objectSystemStatus4BillMap);
        // The flag is set only after getTableEntities has returned, so if the load throws, the
        // flag stays false and the next call tries again.
        egs_objectSystemStatus4Bill_init = true;
    }
    
    /**
     * One-time load of the sample relation rows, following the same steps and flag rule as the
     * status table above.
     */
    public void initEQM_InspeLotSampleRelations() throws Throwable {
        if (eqm_inspeLotSampleRelation_init) {
            return;
        }
        eqm_inspeLotSampleRelationMap = new HashMap<>();
        eqm_inspeLotSampleRelations = EQM_InspeLotSampleRelation.getTableEntities(this.document.getContext(), this, EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation, EQM_InspeLotSampleRelation.class, eqm_inspeLotSampleRelationMap);
        eqm_inspeLotSampleRelation_init = true;
    }
    
    /**
     * One-time load of the defects records; eqm_inspectionDefectsRecord branches on the flag set
     * here to decide how it treats its map.
     */
    public void initEQM_InspectionDefectsRecords() throws Throwable {
        if (eqm_inspectionDefectsRecord_init) {
            return;
        }
        eqm_inspectionDefectsRecordMap = new HashMap<>();
        eqm_inspectionDefectsRecords = EQM_InspectionDefectsRecord.getTableEntities(this.document.getContext(), this, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord, EQM_InspectionDefectsRecord.class, eqm_inspectionDefectsRecordMap);
        eqm_inspectionDefectsRecord_init = true;
    }
    
    /**
     * One-time load of the active type rows, used by both the copying list accessor and
     * tableEntities.
     */
    public void initEQM_InspectionLot_ActiveTypes() throws Throwable {
        if (eqm_inspectionLot_ActiveType_init) {
            return;
        }
        eqm_inspectionLot_ActiveTypeMap = new HashMap<>();
        eqm_inspectionLot_ActiveTypes = EQM_InspectionLot_ActiveType.getTableEntities(this.document.getContext(), this, EQM_InspectionLot_ActiveType.EQM_InspectionLot_ActiveType, EQM_InspectionLot_ActiveType.class, eqm_inspectionLot_ActiveTypeMap);
        eqm_inspectionLot_ActiveType_init = true;
    }
    
    /**
     * One-time load of the AttCata rows; a failed load leaves the flag false for a retry.
     */
    public void initEQM_InspectionLot_AttCatas() throws Throwable {
        if (eqm_inspectionLot_AttCata_init) {
            return;
        }
        eqm_inspectionLot_AttCataMap = new HashMap<>();
        eqm_inspectionLot_AttCatas = EQM_InspectionLot_AttCata.getTableEntities(this.document.getContext(), this, EQM_InspectionLot_AttCata.EQM_InspectionLot_AttCata, EQM_InspectionLot_AttCata.class, eqm_inspectionLot_AttCataMap);
        eqm_inspectionLot_AttCata_init = true;
    }
    
    /**
     * One-time load of the InspChar rows, which also back the filtered accessor.
     */
    public void initEQM_InspectionLot_InspChars() throws Throwable {
        if (eqm_inspectionLot_InspChar_init) {
            return;
        }
        eqm_inspectionLot_InspCharMap = new HashMap<>();
        eqm_inspectionLot_InspChars = EQM_InspectionLot_InspChar.getTableEntities(this.document.getContext(), this, EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar, EQM_InspectionLot_InspChar.class, eqm_inspectionLot_InspCharMap);
        eqm_inspectionLot_InspChar_init = true;
    }
    
    /**
     * One-time load of the process rows, with the same flag and map rules as the other tables.
     */
    public void initEQM_InspectionLot_processs() throws Throwable {
        if (eqm_inspectionLot_process_init) {
            return;
        }
        eqm_inspectionLot_processMap = new HashMap<>();
        eqm_inspectionLot_processs = EQM_InspectionLot_process.getTableEntities(this.document.getContext(), this, EQM_InspectionLot_process.EQM_InspectionLot_process, EQM_InspectionLot_process.class, eqm_inspectionLot_processMap);
        eqm_inspectionLot_process_init = true;
    }
    
    /**
     * Builds the entity from the rich document that the context holds; all checking is done by
     * parseDocument.
     */
    public static QM_InspectionLot parseEntity(RichDocumentContext _context) throws Throwable {
        QM_InspectionLot result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps an existing document without copying it. Only the form's source key is checked here;
     * the detail tables are not read until one of the table methods first touches them.
     */
    public static QM_InspectionLot parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not QM_InspectionLot is rejected with a
        // RuntimeException before any entity exists; because equals is called on the looked-up
        // key, a null key would throw NullPointerException instead.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionLot)) {
            throw new RuntimeException("数据对象不是QM_InspectionLot(QM_InspectionLot)的数据对象,无法生成QM_InspectionLot(QM_InspectionLot)实体.");
        }
        // The protected constructor leaves document unset; assigning it here is what lets the
        // table methods work, since each of them reaches the data through document.
        QM_InspectionLot result = new QM_InspectionLot();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies deferred deletions. For each table whose cached list exists and whose pending list
     * is non-empty, it removes the pending entities from the list and drops the pending list; a
     * pending list whose cached list is still null stays as it is until that list exists. Example:
     * two delete calls on InspChar rows followed by eqm_inspectionLot_InspChars() remove both rows
     * from the cache in one pass.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            // List.removeAll compares by equals and removes every matching element, so a single
            // pending entry takes out all equal entries from the cached list.
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            // clear empties the pending list object itself before the field is set to null, and
            // the next delete call then starts a fresh list.
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
        if (eqm_inspeLotSampleRelations != null && eqm_inspeLotSampleRelation_tmp != null && eqm_inspeLotSampleRelation_tmp.size() > 0) {
            eqm_inspeLotSampleRelations.removeAll(eqm_inspeLotSampleRelation_tmp);
            eqm_inspeLotSampleRelation_tmp.clear();
            eqm_inspeLotSampleRelation_tmp = null;
        }
        if (eqm_inspectionDefectsRecords != null && eqm_inspectionDefectsRecord_tmp != null && eqm_inspectionDefectsRecord_tmp.size() > 0) {
            eqm_inspectionDefectsRecords.removeAll(eqm_inspectionDefectsRecord_tmp);
            eqm_inspectionDefectsRecord_tmp.clear();
            eqm_inspectionDefectsRecord_tmp = null;
        }
        if (eqm_inspectionLot_ActiveTypes != null && eqm_inspectionLot_ActiveType_tmp != null && eqm_inspectionLot_ActiveType_tmp.size() > 0) {
            eqm_inspectionLot_ActiveTypes.removeAll(eqm_inspectionLot_ActiveType_tmp);
            eqm_inspectionLot_ActiveType_tmp.clear();
            eqm_inspectionLot_ActiveType_tmp = null;
        }
        if (eqm_inspectionLot_AttCatas != null && eqm_inspectionLot_AttCata_tmp != null && eqm_inspectionLot_AttCata_tmp.size() > 0) {
            eqm_inspectionLot_AttCatas.removeAll(eqm_inspectionLot_AttCata_tmp);
            eqm_inspectionLot_AttCata_tmp.clear();
            eqm_inspectionLot_AttCata_tmp = null;
        }
        if (eqm_inspectionLot_InspChars != null && eqm_inspectionLot_InspChar_tmp != null && eqm_inspectionLot_InspChar_tmp.size() > 0) {
            eqm_inspectionLot_InspChars.removeAll(eqm_inspectionLot_InspChar_tmp);
            eqm_inspectionLot_InspChar_tmp.clear();
            eqm_inspectionLot_InspChar_tmp = null;
        }
        if (eqm_inspectionLot_processs != null && eqm_inspectionLot_process_tmp != null && eqm_inspectionLot_process_tmp.size() > 0) {
            eqm_inspectionLot_processs.removeAll(eqm_inspectionLot_process_tmp);
            eqm_inspectionLot_process_tmp.clear();
            eqm_inspectionLot_process_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads the table lazily and returns a copy, so entities removed
     * through a delete method after the list was loaded do not appear in the result.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        // A new ArrayList holds the same entity objects as the cache, so adding to or removing
        // from the result leaves the cache unchanged while the entities themselves are shared.
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * Appends a row to the document's status table, wraps it in a new entity and records it in the
     * cache; pending deletions are flushed first, as in every list and create method.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row; the entity's runValueChanged setting is
        // passed through unchanged.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // The OID is read back from the system key column of the new row, so it is whatever the
        // document assigned; it keys the map entry and is given to the entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // When the table was never loaded, the cache is started fresh here instead of loading the
        // existing rows, and the flag stays false, so a later init call replaces this list with
        // whatever getTableEntities returns.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same flush, lazy load and copy as the status list, here for the sample relation rows.
     */
    public List<EQM_InspeLotSampleRelation> eqm_inspeLotSampleRelations() throws Throwable {
        deleteALLTmp();
        initEQM_InspeLotSampleRelations();
        return new ArrayList<EQM_InspeLotSampleRelation>(eqm_inspeLotSampleRelations);
    }
    
    /**
     * Same append-and-cache steps as the other new methods, for a sample relation row; the
     * returned entity is already in both the list and the map.
     */
    public EQM_InspeLotSampleRelation newEQM_InspeLotSampleRelation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation, runValueChanged);
        DataTable rst = document.get_impl(EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_InspeLotSampleRelation dtl = new EQM_InspeLotSampleRelation(this.document.getContext(), this, rst, oid, rowIndex, EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation);
        if (!eqm_inspeLotSampleRelation_init) {
            eqm_inspeLotSampleRelations = new ArrayList<>();
            eqm_inspeLotSampleRelationMap = new HashMap<>();
        }
        eqm_inspeLotSampleRelations.add(dtl);
        eqm_inspeLotSampleRelationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the defects record with the given key, or null. Pending deletions are flushed first;
     * the key is unboxed for the comparison below, so a null key throws NullPointerException.
     */
    public EQM_InspectionDefectsRecord eqm_inspectionDefectsRecord(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below return null without touching the cache. Example: 0 and -7 both
        // return null here, and only positive keys reach the map or the fetch.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map hit is returned directly; on a miss, the single-row fetch
        // result is put into the map only, not into the list, and since containsKey is then true,
        // later calls for that key return the stored value without fetching again.
        if (eqm_inspectionDefectsRecord_init) {
            if (eqm_inspectionDefectsRecordMap.containsKey(primaryValue)) {
                return eqm_inspectionDefectsRecordMap.get(primaryValue);
            } else {
                EQM_InspectionDefectsRecord dtl = EQM_InspectionDefectsRecord.getTableEntitie(this.document.getContext(), this, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord, primaryValue);
                eqm_inspectionDefectsRecordMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, list and map act as a partial cache: both are created empty on
        // first use, and once they exist a key already in the map is returned directly.
        if (eqm_inspectionDefectsRecords == null) {
            eqm_inspectionDefectsRecords = new ArrayList<>();
            eqm_inspectionDefectsRecordMap = new HashMap<>();
        } else {
            if (eqm_inspectionDefectsRecordMap.containsKey(primaryValue)) {
                return eqm_inspectionDefectsRecordMap.get(primaryValue);
            }
        }
        
        // Only a found row is cached on this path; a null result returns without touching list or
        // map, so the next call for that key fetches again.
        EQM_InspectionDefectsRecord dtl = EQM_InspectionDefectsRecord.getTableEntitie(this.document.getContext(), this, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord, primaryValue);
        if (dtl == null) {
            return null;
        }

        // The row goes into both list and map; the flag is still false, so a later init call
        // replaces both with a full load.
        eqm_inspectionDefectsRecords.add(dtl);
        eqm_inspectionDefectsRecordMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same append-and-cache steps for a defects record; because its OID goes into the map,
     * eqm_inspectionDefectsRecord finds it by that OID without fetching.
     */
    public EQM_InspectionDefectsRecord newEQM_InspectionDefectsRecord() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord, runValueChanged);
        DataTable rst = document.get_impl(EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_InspectionDefectsRecord dtl = new EQM_InspectionDefectsRecord(this.document.getContext(), this, rst, oid, rowIndex, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord);
        if (!eqm_inspectionDefectsRecord_init) {
            eqm_inspectionDefectsRecords = new ArrayList<>();
            eqm_inspectionDefectsRecordMap = new HashMap<>();
        }
        eqm_inspectionDefectsRecords.add(dtl);
        eqm_inspectionDefectsRecordMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes a defects record in three steps: it queues the entity for deferred removal from the
     * list, drops it from the OID map at once and deletes the row from the document. The list
     * keeps the entity until the next list, lookup or new call runs deleteALLTmp, and
     * tableEntities does not flush, so it can still return the entity until then.
     */
    public void deleteEQM_InspectionDefectsRecord(EQM_InspectionDefectsRecord dtl) throws Throwable {
        if (eqm_inspectionDefectsRecord_tmp == null) {
            eqm_inspectionDefectsRecord_tmp = new ArrayList<>();
        }
        eqm_inspectionDefectsRecord_tmp.add(dtl);

        // initAll runs only when the cached list is an EntityArrayList, which depends on what
        // getTableEntities returned; lists created by the new or lookup methods are plain
        // ArrayLists and skip this step.
        if (eqm_inspectionDefectsRecords instanceof EntityArrayList) {
            ((EntityArrayList<EQM_InspectionDefectsRecord>)eqm_inspectionDefectsRecords).initAll();
        }
        if (eqm_inspectionDefectsRecordMap != null) {
            // The map entry is removed by the entity's own oid; the map is null only if this table
            // has not yet been loaded, looked up or appended to.
            eqm_inspectionDefectsRecordMap.remove(dtl.oid);
        }
        // The document row is deleted last, after the cache bookkeeping, and deleteDetail receives
        // the table key and the OID rather than a row index.
        document.deleteDetail(EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord, dtl.oid);
    }
    
    /**
     * Same flush, lazy load and copy for the active type rows; this list and tableEntities are the
     * ways this class offers to read them.
     */
    public List<EQM_InspectionLot_ActiveType> eqm_inspectionLot_ActiveTypes() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionLot_ActiveTypes();
        return new ArrayList<EQM_InspectionLot_ActiveType>(eqm_inspectionLot_ActiveTypes);
    }
    
    /**
     * Same deferred-removal steps as the defects record delete: pending list, optional initAll,
     * map removal and then the document row.
     */
    public void deleteEQM_InspectionLot_ActiveType(EQM_InspectionLot_ActiveType dtl) throws Throwable {
        if (eqm_inspectionLot_ActiveType_tmp == null) {
            eqm_inspectionLot_ActiveType_tmp = new ArrayList<>();
        }
        eqm_inspectionLot_ActiveType_tmp.add(dtl);

        if (eqm_inspectionLot_ActiveTypes instanceof EntityArrayList) {
            ((EntityArrayList<EQM_InspectionLot_ActiveType>)eqm_inspectionLot_ActiveTypes).initAll();
        }
        if (eqm_inspectionLot_ActiveTypeMap != null) {
            eqm_inspectionLot_ActiveTypeMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_InspectionLot_ActiveType.EQM_InspectionLot_ActiveType, dtl.oid);
    }
    
    /**
     * Same flush, lazy load and copy for the AttCata rows.
     */
    public List<EQM_InspectionLot_AttCata> eqm_inspectionLot_AttCatas() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionLot_AttCatas();
        return new ArrayList<EQM_InspectionLot_AttCata>(eqm_inspectionLot_AttCatas);
    }
    
    /**
     * Same deferred-removal steps for an AttCata row; it stays in the cached list until the next
     * call that runs deleteALLTmp.
     */
    public void deleteEQM_InspectionLot_AttCata(EQM_InspectionLot_AttCata dtl) throws Throwable {
        if (eqm_inspectionLot_AttCata_tmp == null) {
            eqm_inspectionLot_AttCata_tmp = new ArrayList<>();
        }
        eqm_inspectionLot_AttCata_tmp.add(dtl);

        if (eqm_inspectionLot_AttCatas instanceof EntityArrayList) {
            ((EntityArrayList<EQM_InspectionLot_AttCata>)eqm_inspectionLot_AttCatas).initAll();
        }
        if (eqm_inspectionLot_AttCataMap != null) {
            eqm_inspectionLot_AttCataMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_InspectionLot_AttCata.EQM_InspectionLot_AttCata, dtl.oid);
    }
    
    /**
     * Same flush, lazy load and copy for the InspChar rows; the filtered overload below builds on
     * this method.
     */
    public List<EQM_InspectionLot_InspChar> eqm_inspectionLot_InspChars() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionLot_InspChars();
        return new ArrayList<EQM_InspectionLot_InspChar>(eqm_inspectionLot_InspChars);
    }
    
    /**
     * Filtered view: maps the field key to a column name through
     * EQM_InspectionLot_InspChar.key2ColumnNames and filters a fresh copy from the unfiltered
     * accessor, so pending deletions are flushed and the cached list itself is never handed to the
     * filter.
     */
    public List<EQM_InspectionLot_InspChar> eqm_inspectionLot_InspChars(String filterKey, Object filterValue) throws Throwable {
        // filterKey must be one of that class's field keys; EntityUtil.filter compares against the
        // looked-up column name, not the key itself.
        String columnName = EQM_InspectionLot_InspChar.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_inspectionLot_InspChars(), columnName, filterValue);
    }
    
    /**
     * Same append-and-cache steps for an InspChar row; it also appears in the filtered view when
     * its column matches.
     */
    public EQM_InspectionLot_InspChar newEQM_InspectionLot_InspChar() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar, runValueChanged);
        DataTable rst = document.get_impl(EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_InspectionLot_InspChar dtl = new EQM_InspectionLot_InspChar(this.document.getContext(), this, rst, oid, rowIndex, EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar);
        if (!eqm_inspectionLot_InspChar_init) {
            eqm_inspectionLot_InspChars = new ArrayList<>();
            eqm_inspectionLot_InspCharMap = new HashMap<>();
        }
        eqm_inspectionLot_InspChars.add(dtl);
        eqm_inspectionLot_InspCharMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same deferred-removal steps for an InspChar row; the document row goes at once, the cached
     * list entry only at the next flush.
     */
    public void deleteEQM_InspectionLot_InspChar(EQM_InspectionLot_InspChar dtl) throws Throwable {
        if (eqm_inspectionLot_InspChar_tmp == null) {
            eqm_inspectionLot_InspChar_tmp = new ArrayList<>();
        }
        eqm_inspectionLot_InspChar_tmp.add(dtl);

        if (eqm_inspectionLot_InspChars instanceof EntityArrayList) {
            ((EntityArrayList<EQM_InspectionLot_InspChar>)eqm_inspectionLot_InspChars).initAll();
        }
        if (eqm_inspectionLot_InspCharMap != null) {
            eqm_inspectionLot_InspCharMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar, dtl.oid);
    }
    
    /**
     * Same flush, lazy load and copy for the process rows.
     */
    public List<EQM_InspectionLot_process> eqm_inspectionLot_processs() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionLot_processs();
        return new ArrayList<EQM_InspectionLot_process>(eqm_inspectionLot_processs);
    }
    
    /**
     * Same append-and-cache steps for a process row, with the fresh-cache rule when the table was
     * never loaded.
     */
    public EQM_InspectionLot_process newEQM_InspectionLot_process() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_InspectionLot_process.EQM_InspectionLot_process, runValueChanged);
        DataTable rst = document.get_impl(EQM_InspectionLot_process.EQM_InspectionLot_process);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_InspectionLot_process dtl = new EQM_InspectionLot_process(this.document.getContext(), this, rst, oid, rowIndex, EQM_InspectionLot_process.EQM_InspectionLot_process);
        if (!eqm_inspectionLot_process_init) {
            eqm_inspectionLot_processs = new ArrayList<>();
            eqm_inspectionLot_processMap = new HashMap<>();
        }
        eqm_inspectionLot_processs.add(dtl);
        eqm_inspectionLot_processMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same deferred-removal steps for a process row; deleteTableEntity delegates here for this
     * class.
     */
    public void deleteEQM_InspectionLot_process(EQM_InspectionLot_process dtl) throws Throwable {
        if (eqm_inspectionLot_process_tmp == null) {
            eqm_inspectionLot_process_tmp = new ArrayList<>();
        }
        eqm_inspectionLot_process_tmp.add(dtl);

        if (eqm_inspectionLot_processs instanceof EntityArrayList) {
            ((EntityArrayList<EQM_InspectionLot_process>)eqm_inspectionLot_processs).initAll();
        }
        if (eqm_inspectionLot_processMap != null) {
            eqm_inspectionLot_processMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_InspectionLot_process.EQM_InspectionLot_process, dtl.oid);
    }
    
    /**
     * The header field accessors start here. Each getter reads one field of the bill through the
     * typed value_ reader for its type, and each setter writes through setValue and returns this
     * so calls can chain, e.g. lot.setPlantID(p).setMaterialID(m).setInspectionLotQuantity(q).
     */
    public BigDecimal getActualLotQuantity() throws Throwable {
        return value_BigDecimal(ActualLotQuantity);
    }
    
    /**
     * Quantity setters take BigDecimal, so callers keep the decimal scale they pass rather than
     * going through double.
     */
    public QM_InspectionLot setActualLotQuantity(BigDecimal value) throws Throwable {
        setValue(ActualLotQuantity, value);
        return this;
    }
    
    /**
     * ID-style fields such as this one are read through value_Long and exchanged as Long, not as
     * loaded entities.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public QM_InspectionLot setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    /**
     * Text fields such as the batch code are read through value_String.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public QM_InspectionLot setBatchCode(String value) throws Throwable {
        setValue(BatchCode, value);
        return this;
    }
    
    public Long getBatchCodeBillID() throws Throwable {
        return value_Long(BatchCodeBillID);
    }
    
    public QM_InspectionLot setBatchCodeBillID(Long value) throws Throwable {
        setValue(BatchCodeBillID, value);
        return this;
    }
    
    /**
     * The bill ID getter has no matching setter in this class.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public QM_InspectionLot setBusinessUnitID(Long value) throws Throwable {
        setValue(BusinessUnitID, value);
        return this;
    }
    
    /**
     * CalcSampleSize, CharsSampleSize and SampleSize are three separate BigDecimal fields; nothing
     * in this class derives one from another.
     */
    public BigDecimal getCalcSampleSize() throws Throwable {
        return value_BigDecimal(CalcSampleSize);
    }
    
    public QM_InspectionLot setCalcSampleSize(BigDecimal value) throws Throwable {
        setValue(CalcSampleSize, value);
        return this;
    }
    
    public BigDecimal getCharsSampleSize() throws Throwable {
        return value_BigDecimal(CharsSampleSize);
    }
    
    public QM_InspectionLot setCharsSampleSize(BigDecimal value) throws Throwable {
        setValue(CharsSampleSize, value);
        return this;
    }
    
    /**
     * ClientID is read and written as an ordinary Long header field; this class applies no check
     * to it.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public QM_InspectionLot setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Counters and numbered items such as this one are plain int, so the getter cannot report an
     * unset value as null.
     */
    public int getCombinationSampleFixedNo() throws Throwable {
        return value_Int(CombinationSampleFixedNo);
    }
    
    public QM_InspectionLot setCombinationSampleFixedNo(int value) throws Throwable {
        setValue(CombinationSampleFixedNo, value);
        return this;
    }
    
    /**
     * ContainersNo is decimal and is only read through this class.
     */
    public BigDecimal getContainersNo() throws Throwable {
        return value_BigDecimal(ContainersNo);
    }
    
    /**
     * CreateDate is exchanged as a Long, while CreateTime below is a Timestamp; the two are set
     * separately and nothing here keeps them in step.
     */
    public QM_InspectionLot setCreateDate(Long value) throws Throwable {
        setValue(CreateDate, value);
        return this;
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public QM_InspectionLot setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    /**
     * Creator is read and written as a Long, alongside Modifier and ModifyTime, which have only
     * setters here.
     */
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public QM_InspectionLot setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public QM_InspectionLot setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    /**
     * The fiscal year is held as a plain int, like the other counters.
     */
    public int getDocFiscalYear() throws Throwable {
        return value_Int(DocFiscalYear);
    }
    
    public QM_InspectionLot setDocFiscalYear(int value) throws Throwable {
        setValue(DocFiscalYear, value);
        return this;
    }
    
    /**
     * The document number can only be read through this class.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * DynamicModifyLevel is a String field, while DynamicModifyRuleID below is a Long; both are
     * set independently.
     */
    public String getDynamicModifyLevel() throws Throwable {
        return value_String(DynamicModifyLevel);
    }
    
    public QM_InspectionLot setDynamicModifyLevel(String value) throws Throwable {
        setValue(DynamicModifyLevel, value);
        return this;
    }
    
    public Long getDynamicModifyRuleID() throws Throwable {
        return value_Long(DynamicModifyRuleID);
    }
    
    public QM_InspectionLot setDynamicModifyRuleID(Long value) throws Throwable {
        setValue(DynamicModifyRuleID, value);
        return this;
    }
    
    /**
     * EquipmentID, FilterSign and FunctionLocationID can only be written through this class.
     */
    public QM_InspectionLot setEquipmentID(Long value) throws Throwable {
        setValue(EquipmentID, value);
        return this;
    }
    
    public QM_InspectionLot setFilterSign(int value) throws Throwable {
        setValue(FilterSign, value);
        return this;
    }
    
    public QM_InspectionLot setFunctionLocationID(Long value) throws Throwable {
        setValue(FunctionLocationID, value);
        return this;
    }
    
    /**
     * IdentityID is a Long header field, separate from the String SpecialIdentity further down.
     */
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public QM_InspectionLot setIdentityID(Long value) throws Throwable {
        setValue(IdentityID, value);
        return this;
    }
    
    /**
     * InspPttype is written as an int and has no getter here.
     */
    public QM_InspectionLot setInspPttype(int value) throws Throwable {
        setValue(InspPttype, value);
        return this;
    }
    
    /**
     * Date fields such as this one are exchanged as Long rather than as a date type;
     * InspectionStartDate and SpecKeyDate use the same form.
     */
    public Long getInspectionEndDate() throws Throwable {
        return value_Long(InspectionEndDate);
    }
    
    public QM_InspectionLot setInspectionEndDate(Long value) throws Throwable {
        setValue(InspectionEndDate, value);
        return this;
    }
    
    /**
     * Base quantity, lot quantity and actual lot quantity are three independent BigDecimal fields;
     * this class performs no arithmetic between them.
     */
    public BigDecimal getInspectionLotBaseQuantity() throws Throwable {
        return value_BigDecimal(InspectionLotBaseQuantity);
    }
    
    public QM_InspectionLot setInspectionLotBaseQuantity(BigDecimal value) throws Throwable {
        setValue(InspectionLotBaseQuantity, value);
        return this;
    }
    
    /**
     * InspectionLotOriginID is a Long, while QM_InspectionLotOriginCode further down is a String;
     * each has its own getter and setter.
     */
    public Long getInspectionLotOriginID() throws Throwable {
        return value_Long(InspectionLotOriginID);
    }
    
    public QM_InspectionLot setInspectionLotOriginID(Long value) throws Throwable {
        setValue(InspectionLotOriginID, value);
        return this;
    }
    
    public BigDecimal getInspectionLotQuantity() throws Throwable {
        return value_BigDecimal(InspectionLotQuantity);
    }
    
    public QM_InspectionLot setInspectionLotQuantity(BigDecimal value) throws Throwable {
        setValue(InspectionLotQuantity, value);
        return this;
    }
    
    /**
     * InspectionPointsID can only be written through this class.
     */
    public QM_InspectionLot setInspectionPointsID(Long value) throws Throwable {
        setValue(InspectionPointsID, value);
        return this;
    }
    
    public Long getInspectionSeverityID() throws Throwable {
        return value_Long(InspectionSeverityID);
    }
    
    public QM_InspectionLot setInspectionSeverityID(Long value) throws Throwable {
        setValue(InspectionSeverityID, value);
        return this;
    }
    
    /**
     * The inspection stage is held as an int field.
     */
    public int getInspectionStage() throws Throwable {
        return value_Int(InspectionStage);
    }
    
    public QM_InspectionLot setInspectionStage(int value) throws Throwable {
        setValue(InspectionStage, value);
        return this;
    }
    
    public Long getInspectionStartDate() throws Throwable {
        return value_Long(InspectionStartDate);
    }
    
    public QM_InspectionLot setInspectionStartDate(Long value) throws Throwable {
        setValue(InspectionStartDate, value);
        return this;
    }
    
    public Long getInspectionTypeID() throws Throwable {
        return value_Long(InspectionTypeID);
    }
    
    public QM_InspectionLot setInspectionTypeID(Long value) throws Throwable {
        setValue(InspectionTypeID, value);
        return this;
    }
    
    /**
     * IsAtInspectionLot and IsConfirmationRequired are int values that this class only writes.
     */
    public QM_InspectionLot setIsAtInspectionLot(int value) throws Throwable {
        setValue(IsAtInspectionLot, value);
        return this;
    }
    
    public QM_InspectionLot setIsConfirmationRequired(int value) throws Throwable {
        setValue(IsConfirmationRequired, value);
        return this;
    }
    
    /**
     * Is-prefixed fields are held as int values, read with value_Int and written as int rather
     * than boolean.
     */
    public int getIsCustomer() throws Throwable {
        return value_Int(IsCustomer);
    }
    
    public QM_InspectionLot setIsCustomer(int value) throws Throwable {
        setValue(IsCustomer, value);
        return this;
    }
    
    public int getIsEnterSampleManually() throws Throwable {
        return value_Int(IsEnterSampleManually);
    }
    
    public QM_InspectionLot setIsEnterSampleManually(int value) throws Throwable {
        setValue(IsEnterSampleManually, value);
        return this;
    }
    
    /**
     * IsExistsRejectChars can only be written through this class.
     */
    public QM_InspectionLot setIsExistsRejectChars(int value) throws Throwable {
        setValue(IsExistsRejectChars, value);
        return this;
    }
    
    public int getIsForUsageDecision() throws Throwable {
        return value_Int(IsForUsageDecision);
    }
    
    public QM_InspectionLot setIsForUsageDecision(int value) throws Throwable {
        setValue(IsForUsageDecision, value);
        return this;
    }
    
    /**
     * IsGRBlockedStock and IsInspectionStock are separate int fields; nothing here keeps them
     * exclusive of each other.
     */
    public int getIsGRBlockedStock() throws Throwable {
        return value_Int(IsGRBlockedStock);
    }
    
    public QM_InspectionLot setIsGRBlockedStock(int value) throws Throwable {
        setValue(IsGRBlockedStock, value);
        return this;
    }
    
    public int getIsHasCreatePhysicalSample() throws Throwable {
        return value_Int(IsHasCreatePhysicalSample);
    }
    
    public QM_InspectionLot setIsHasCreatePhysicalSample(int value) throws Throwable {
        setValue(IsHasCreatePhysicalSample, value);
        return this;
    }
    
    public int getIsInspectByCharacteristics() throws Throwable {
        return value_Int(IsInspectByCharacteristics);
    }
    
    public QM_InspectionLot setIsInspectByCharacteristics(int value) throws Throwable {
        setValue(IsInspectByCharacteristics, value);
        return this;
    }
    
    public int getIsInspectWithTaskList() throws Throwable {
        return value_Int(IsInspectWithTaskList);
    }
    
    public QM_InspectionLot setIsInspectWithTaskList(int value) throws Throwable {
        setValue(IsInspectWithTaskList, value);
        return this;
    }
    
    public int getIsInspectionStock() throws Throwable {
        return value_Int(IsInspectionStock);
    }
    
    public QM_InspectionLot setIsInspectionStock(int value) throws Throwable {
        setValue(IsInspectionStock, value);
        return this;
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public QM_InspectionLot setIsMaterial(int value) throws Throwable {
        setValue(IsMaterial, value);
        return this;
    }
    
    /**
     * IsSampleCalculationManually is write-only here, unlike IsEnterSampleManually above, which
     * has a getter too.
     */
    public QM_InspectionLot setIsSampleCalculationManually(int value) throws Throwable {
        setValue(IsSampleCalculationManually, value);
        return this;
    }
    
    public int getIsSkipsAllowed() throws Throwable {
        return value_Int(IsSkipsAllowed);
    }
    
    public QM_InspectionLot setIsSkipsAllowed(int value) throws Throwable {
        setValue(IsSkipsAllowed, value);
        return this;
    }
    
    /**
     * IsSrcPMOrder is written as an int and has no getter in this class.
     */
    public QM_InspectionLot setIsSrcPMOrder(int value) throws Throwable {
        setValue(IsSrcPMOrder, value);
        return this;
    }
    
    /**
     * The one setter here that takes a row OID: the OID and the value both go to setValue, while
     * every other setter passes only the key and the value.
     */
    public QM_InspectionLot setIsStatusSelect(Long oid, int value) throws Throwable {
        setValue(IsStatusSelect, oid, value);
        return this;
    }
    
    public int getIsVendor() throws Throwable {
        return value_Int(IsVendor);
    }
    
    public QM_InspectionLot setIsVendor(int value) throws Throwable {
        setValue(IsVendor, value);
        return this;
    }
    
    public int getIsWithMaterialSpecificationsInspection() throws Throwable {
        return value_Int(IsWithMaterialSpecificationsInspection);
    }
    
    public QM_InspectionLot setIsWithMaterialSpecificationsInspection(int value) throws Throwable {
        setValue(IsWithMaterialSpecificationsInspection, value);
        return this;
    }
    
    /**
     * LotContainerID can only be read through this class.
     */
    public Long getLotContainerID() throws Throwable {
        return value_Long(LotContainerID);
    }
    
    /**
     * The MSEG fields below are a Long bill ID, a String document number, a Long detail ID and an
     * int item number, each with its own getter and setter.
     */
    public Long getMSEGBillID() throws Throwable {
        return value_Long(MSEGBillID);
    }
    
    public QM_InspectionLot setMSEGBillID(Long value) throws Throwable {
        setValue(MSEGBillID, value);
        return this;
    }
    
    public String getMSEGDocumentNumber() throws Throwable {
        return value_String(MSEGDocumentNumber);
    }
    
    public QM_InspectionLot setMSEGDocumentNumber(String value) throws Throwable {
        setValue(MSEGDocumentNumber, value);
        return this;
    }
    
    public Long getMSEGDtlID() throws Throwable {
        return value_Long(MSEGDtlID);
    }
    
    public QM_InspectionLot setMSEGDtlID(Long value) throws Throwable {
        setValue(MSEGDtlID, value);
        return this;
    }
    
    public int getMSEGItem() throws Throwable {
        return value_Int(MSEGItem);
    }
    
    public QM_InspectionLot setMSEGItem(int value) throws Throwable {
        setValue(MSEGItem, value);
        return this;
    }
    
    /**
     * MainSampleFixedNo is an int, like CombinationSampleFixedNo above.
     */
    public int getMainSampleFixedNo() throws Throwable {
        return value_Int(MainSampleFixedNo);
    }
    
    public QM_InspectionLot setMainSampleFixedNo(int value) throws Throwable {
        setValue(MainSampleFixedNo, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public QM_InspectionLot setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public Long getMaterialSpecificationsID() throws Throwable {
        return value_Long(MaterialSpecificationsID);
    }
    
    public QM_InspectionLot setMaterialSpecificationsID(Long value) throws Throwable {
        setValue(MaterialSpecificationsID, value);
        return this;
    }
    
    /**
     * Modifier and ModifyTime are write-only here; ModifyTime takes a Timestamp.
     */
    public QM_InspectionLot setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public QM_InspectionLot setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * The numerator and denominator are separate int fields; this class stores them but never
     * divides one by the other.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public QM_InspectionLot setOrder2BaseDenominator(int value) throws Throwable {
        setValue(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public QM_InspectionLot setOrder2BaseNumerator(int value) throws Throwable {
        setValue(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * OrderCategory is a String field.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public QM_InspectionLot setOrderCategory(String value) throws Throwable {
        setValue(OrderCategory, value);
        return this;
    }
    
    /**
     * The outbound delivery fields are a Long detail ID, a Long header ID and an int item, and the
     * item can only be written.
     */
    public Long getOutboundDeliveryDtlID() throws Throwable {
        return value_Long(OutboundDeliveryDtlID);
    }
    
    public QM_InspectionLot setOutboundDeliveryDtlID(Long value) throws Throwable {
        setValue(OutboundDeliveryDtlID, value);
        return this;
    }
    
    public Long getOutboundDeliveryID() throws Throwable {
        return value_Long(OutboundDeliveryID);
    }
    
    public QM_InspectionLot setOutboundDeliveryID(Long value) throws Throwable {
        setValue(OutboundDeliveryID, value);
        return this;
    }
    
    public QM_InspectionLot setOutboundDeliveryItem(int value) throws Throwable {
        setValue(OutboundDeliveryItem, value);
        return this;
    }
    
    /**
     * PODtlID, POItem and POOrderID are read and written separately; nothing here checks that they
     * refer to the same order.
     */
    public Long getPODtlID() throws Throwable {
        return value_Long(PODtlID);
    }
    
    public QM_InspectionLot setPODtlID(Long value) throws Throwable {
        setValue(PODtlID, value);
        return this;
    }
    
    public int getPOItem() throws Throwable {
        return value_Int(POItem);
    }
    
    public QM_InspectionLot setPOItem(int value) throws Throwable {
        setValue(POItem, value);
        return this;
    }
    
    public Long getPOOrderID() throws Throwable {
        return value_Long(POOrderID);
    }
    
    public QM_InspectionLot setPOOrderID(Long value) throws Throwable {
        setValue(POOrderID, value);
        return this;
    }
    
    /**
     * The production order reference is a Long with the usual getter and setter.
     */
    public Long getPP_ProductionOrderID() throws Throwable {
        return value_Long(PP_ProductionOrderID);
    }
    
    public QM_InspectionLot setPP_ProductionOrderID(Long value) throws Throwable {
        setValue(PP_ProductionOrderID, value);
        return this;
    }
    
    /**
     * PartialLotAssign is held as an int.
     */
    public int getPartialLotAssign() throws Throwable {
        return value_Int(PartialLotAssign);
    }
    
    public QM_InspectionLot setPartialLotAssign(int value) throws Throwable {
        setValue(PartialLotAssign, value);
        return this;
    }
    
    /**
     * PlantID is a Long, separate from SpecPlantID and UDPlantID further down.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public QM_InspectionLot setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * PostingQuantity is a BigDecimal field in its own right, not computed from the lot
     * quantities.
     */
    public BigDecimal getPostingQuantity() throws Throwable {
        return value_BigDecimal(PostingQuantity);
    }
    
    public QM_InspectionLot setPostingQuantity(BigDecimal value) throws Throwable {
        setValue(PostingQuantity, value);
        return this;
    }
    
    public String getQM_InspectionLotOriginCode() throws Throwable {
        return value_String(QM_InspectionLotOriginCode);
    }
    
    public QM_InspectionLot setQM_InspectionLotOriginCode(String value) throws Throwable {
        setValue(QM_InspectionLotOriginCode, value);
        return this;
    }
    
    /**
     * ResultsRecordType is written as an int and has no getter here.
     */
    public QM_InspectionLot setResultsRecordType(int value) throws Throwable {
        setValue(ResultsRecordType, value);
        return this;
    }
    
    /**
     * ReturnDelivery is read and written as a BigDecimal.
     */
    public BigDecimal getReturnDelivery() throws Throwable {
        return value_BigDecimal(ReturnDelivery);
    }
    
    public QM_InspectionLot setReturnDelivery(BigDecimal value) throws Throwable {
        setValue(ReturnDelivery, value);
        return this;
    }
    
    /**
     * RoutingID is a Long, while RoutingListType below is a String.
     */
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public QM_InspectionLot setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    public String getRoutingListType() throws Throwable {
        return value_String(RoutingListType);
    }
    
    public QM_InspectionLot setRoutingListType(String value) throws Throwable {
        setValue(RoutingListType, value);
        return this;
    }
    
    /**
     * SaleOrderItemID can only be written through this class.
     */
    public QM_InspectionLot setSaleOrderItemID(Long value) throws Throwable {
        setValue(SaleOrderItemID, value);
        return this;
    }
    
    /**
     * The sample drawing fields are a Long detail ID and a Long procedure ID, each with its own
     * getter and setter.
     */
    public Long getSampleDrawingProceDtlID() throws Throwable {
        return value_Long(SampleDrawingProceDtlID);
    }
    
    public QM_InspectionLot setSampleDrawingProceDtlID(Long value) throws Throwable {
        setValue(SampleDrawingProceDtlID, value);
        return this;
    }
    
    public Long getSampleDrawingProcedureID() throws Throwable {
        return value_Long(SampleDrawingProcedureID);
    }
    
    public QM_InspectionLot setSampleDrawingProcedureID(Long value) throws Throwable {
        setValue(SampleDrawingProcedureID, value);
        return this;
    }
    
    public BigDecimal getSampleSize() throws Throwable {
        return value_BigDecimal(SampleSize);
    }
    
    public QM_InspectionLot setSampleSize(BigDecimal value) throws Throwable {
        setValue(SampleSize, value);
        return this;
    }
    
    /**
     * SamplesNumber is an int that this class only reads.
     */
    public int getSamplesNumber() throws Throwable {
        return value_Int(SamplesNumber);
    }
    
    /**
     * SelectSetBillDtlID is a Long with both getter and setter.
     */
    public Long getSelectSetBillDtlID() throws Throwable {
        return value_Long(SelectSetBillDtlID);
    }
    
    public QM_InspectionLot setSelectSetBillDtlID(Long value) throws Throwable {
        setValue(SelectSetBillDtlID, value);
        return this;
    }
    
    /**
     * ShortChars is written as an int and SourceInspection as a String; neither can be read here.
     */
    public QM_InspectionLot setShortChars(int value) throws Throwable {
        setValue(ShortChars, value);
        return this;
    }
    
    public QM_InspectionLot setSourceInspection(String value) throws Throwable {
        setValue(SourceInspection, value);
        return this;
    }
    
    /**
     * The Spec-prefixed fields hold their own material, plant, date, group counter, task list
     * group and usage values, separate from MaterialID and PlantID.
     */
    public int getSpecGroupCounter() throws Throwable {
        return value_Int(SpecGroupCounter);
    }
    
    public QM_InspectionLot setSpecGroupCounter(int value) throws Throwable {
        setValue(SpecGroupCounter, value);
        return this;
    }
    
    public Long getSpecKeyDate() throws Throwable {
        return value_Long(SpecKeyDate);
    }
    
    public QM_InspectionLot setSpecKeyDate(Long value) throws Throwable {
        setValue(SpecKeyDate, value);
        return this;
    }
    
    /**
     * SpecMaterialID can only be written, while SpecPlantID below can also be read.
     */
    public QM_InspectionLot setSpecMaterialID(Long value) throws Throwable {
        setValue(SpecMaterialID, value);
        return this;
    }
    
    public Long getSpecPlantID() throws Throwable {
        return value_Long(SpecPlantID);
    }
    
    public QM_InspectionLot setSpecPlantID(Long value) throws Throwable {
        setValue(SpecPlantID, value);
        return this;
    }
    
    public String getSpecTaskListGroup() throws Throwable {
        return value_String(SpecTaskListGroup);
    }
    
    public QM_InspectionLot setSpecTaskListGroup(String value) throws Throwable {
        setValue(SpecTaskListGroup, value);
        return this;
    }
    
    public Long getSpecTaskListUsageID() throws Throwable {
        return value_Long(SpecTaskListUsageID);
    }
    
    public QM_InspectionLot setSpecTaskListUsageID(Long value) throws Throwable {
        setValue(SpecTaskListUsageID, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String, independent of the Long IdentityID.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public QM_InspectionLot setSpecialIdentity(String value) throws Throwable {
        setValue(SpecialIdentity, value);
        return this;
    }
    
    /**
     * The Src-prefixed fields are Long IDs of source bills and their detail rows, set one by one;
     * nothing here checks that a detail ID belongs to its bill ID.
     */
    public Long getSrcInboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcInboundDeliveryBillDtlID);
    }
    
    public QM_InspectionLot setSrcInboundDeliveryBillDtlID(Long value) throws Throwable {
        setValue(SrcInboundDeliveryBillDtlID, value);
        return this;
    }
    
    public Long getSrcInboundDeliveryBillID() throws Throwable {
        return value_Long(SrcInboundDeliveryBillID);
    }
    
    public QM_InspectionLot setSrcInboundDeliveryBillID(Long value) throws Throwable {
        setValue(SrcInboundDeliveryBillID, value);
        return this;
    }
    
    public Long getSrcMSEGBillDtlID() throws Throwable {
        return value_Long(SrcMSEGBillDtlID);
    }
    
    public QM_InspectionLot setSrcMSEGBillDtlID(Long value) throws Throwable {
        setValue(SrcMSEGBillDtlID, value);
        return this;
    }
    
    public Long getSrcMSEGBillID() throws Throwable {
        return value_Long(SrcMSEGBillID);
    }
    
    public QM_InspectionLot setSrcMSEGBillID(Long value) throws Throwable {
        setValue(SrcMSEGBillID, value);
        return this;
    }
    
    public Long getSrcOutboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillDtlID);
    }
    
    public QM_InspectionLot setSrcOutboundDeliveryBillDtlID(Long value) throws Throwable {
        setValue(SrcOutboundDeliveryBillDtlID, value);
        return this;
    }
    
    public Long getSrcOutboundDeliveryBillID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillID);
    }
    
    public QM_InspectionLot setSrcOutboundDeliveryBillID(Long value) throws Throwable {
        setValue(SrcOutboundDeliveryBillID, value);
        return this;
    }
    
    public Long getSrcPOConfirmBillDtlID() throws Throwable {
        return value_Long(SrcPOConfirmBillDtlID);
    }
    
    public QM_InspectionLot setSrcPOConfirmBillDtlID(Long value) throws Throwable {
        setValue(SrcPOConfirmBillDtlID, value);
        return this;
    }
    
    /**
     * SrcSOID is a Long with getter and setter.
     */
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public QM_InspectionLot setSrcSOID(Long value) throws Throwable {
        setValue(SrcSOID, value);
        return this;
    }
    
    /**
     * StorageLocationID and StoragePointID are separate Long fields.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public QM_InspectionLot setStorageLocationID(Long value) throws Throwable {
        setValue(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public QM_InspectionLot setStoragePointID(Long value) throws Throwable {
        setValue(StoragePointID, value);
        return this;
    }
    
    /**
     * The header SystemStatus string is a field of its own; nothing in this class keeps it in step
     * with the EGS_ObjectSystemStatus4Bill rows.
     */
    public String getSystemStatus() throws Throwable {
        return value_String(SystemStatus);
    }
    
    public QM_InspectionLot setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    /**
     * TCodeID is a Long with getter and setter.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public QM_InspectionLot setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    /**
     * The To-prefixed quantities and Total are independent BigDecimal fields; Total is not
     * computed from them here.
     */
    public BigDecimal getToBlockedStock() throws Throwable {
        return value_BigDecimal(ToBlockedStock);
    }
    
    public QM_InspectionLot setToBlockedStock(BigDecimal value) throws Throwable {
        setValue(ToBlockedStock, value);
        return this;
    }
    
    public BigDecimal getToNewMaterial() throws Throwable {
        return value_BigDecimal(ToNewMaterial);
    }
    
    public QM_InspectionLot setToNewMaterial(BigDecimal value) throws Throwable {
        setValue(ToNewMaterial, value);
        return this;
    }
    
    public BigDecimal getToReserves() throws Throwable {
        return value_BigDecimal(ToReserves);
    }
    
    public QM_InspectionLot setToReserves(BigDecimal value) throws Throwable {
        setValue(ToReserves, value);
        return this;
    }
    
    public BigDecimal getToSampleUsage() throws Throwable {
        return value_BigDecimal(ToSampleUsage);
    }
    
    public QM_InspectionLot setToSampleUsage(BigDecimal value) throws Throwable {
        setValue(ToSampleUsage, value);
        return this;
    }
    
    public BigDecimal getToScrap() throws Throwable {
        return value_BigDecimal(ToScrap);
    }
    
    public QM_InspectionLot setToScrap(BigDecimal value) throws Throwable {
        setValue(ToScrap, value);
        return this;
    }
    
    public BigDecimal getToUnrestrictedUse() throws Throwable {
        return value_BigDecimal(ToUnrestrictedUse);
    }
    
    public QM_InspectionLot setToUnrestrictedUse(BigDecimal value) throws Throwable {
        setValue(ToUnrestrictedUse, value);
        return this;
    }
    
    public BigDecimal getTotal() throws Throwable {
        return value_BigDecimal(Total);
    }
    
    public QM_InspectionLot setTotal(BigDecimal value) throws Throwable {
        setValue(Total, value);
        return this;
    }
    
    /**
     * All UD-prefixed fields from here on are write-only in this class, except UDValuationCode,
     * which also has a getter.
     */
    public QM_InspectionLot setUDChangedUsageDecisionID(Long value) throws Throwable {
        setValue(UDChangedUsageDecisionID, value);
        return this;
    }
    
    /**
     * The decision times are Timestamp values, unlike the Long date fields above.
     */
    public QM_InspectionLot setUDChangedUsageDecisionTime(Timestamp value) throws Throwable {
        setValue(UDChangedUsageDecisionTime, value);
        return this;
    }
    
    public QM_InspectionLot setUDCode(String value) throws Throwable {
        setValue(UDCode, value);
        return this;
    }
    
    public QM_InspectionLot setUDCodeGroup(String value) throws Throwable {
        setValue(UDCodeGroup, value);
        return this;
    }
    
    public QM_InspectionLot setUDCodeText(String value) throws Throwable {
        setValue(UDCodeText, value);
        return this;
    }
    
    /**
     * The first and changed usage decision IDs and times are separate fields, each set on its own.
     */
    public QM_InspectionLot setUDFirstUsageDecisionID(Long value) throws Throwable {
        setValue(UDFirstUsageDecisionID, value);
        return this;
    }
    
    public QM_InspectionLot setUDFirstUsageDecisionTime(Timestamp value) throws Throwable {
        setValue(UDFirstUsageDecisionTime, value);
        return this;
    }
    
    public QM_InspectionLot setUDPlantID(Long value) throws Throwable {
        setValue(UDPlantID, value);
        return this;
    }
    
    public QM_InspectionLot setUDSelectedSetID(Long value) throws Throwable {
        setValue(UDSelectedSetID, value);
        return this;
    }
    
    /**
     * UDValuationCode is the only UD-prefixed field this class can read.
     */
    public String getUDValuationCode() throws Throwable {
        return value_String(UDValuationCode);
    }
    
    public QM_InspectionLot setUDValuationCode(String value) throws Throwable {
        setValue(UDValuationCode, value);
        return this;
    }
    
    /**
     * ValuationTypeID is a Long with getter and setter.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public QM_InspectionLot setValuationTypeID(Long value) throws Throwable {
        setValue(ValuationTypeID, value);
        return this;
    }
    
    /**
     * VendorID is a Long and is independent of the int IsVendor flag.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public QM_InspectionLot setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * WMSSOID can only be read through this class.
     */
    public Long getWMSSOID() throws Throwable {
        return value_Long(WMSSOID);
    }
    
    /**
     * Generic access to a detail table by entity class: the matching table is loaded on first use
     * and its cached list is returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are compared with ==, so only the exact table entity classes match; any other
        // class, subclasses included, reaches the RuntimeException at the end, which carries no
        // message.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            // Returns the cached list itself, not a copy, and does not flush pending deletions
            // first, so callers see and can change the live cache.
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        if (tableEntityClass == EQM_InspeLotSampleRelation.class) {
            initEQM_InspeLotSampleRelations();
            return (List<T>)eqm_inspeLotSampleRelations;
        }
        if (tableEntityClass == EQM_InspectionDefectsRecord.class) {
            // For defects records this is the way to get the whole list, since the class declares
            // no copying accessor for that table.
            initEQM_InspectionDefectsRecords();
            return (List<T>)eqm_inspectionDefectsRecords;
        }
        if (tableEntityClass == EQM_InspectionLot_ActiveType.class) {
            initEQM_InspectionLot_ActiveTypes();
            return (List<T>)eqm_inspectionLot_ActiveTypes;
        }
        if (tableEntityClass == EQM_InspectionLot_AttCata.class) {
            initEQM_InspectionLot_AttCatas();
            return (List<T>)eqm_inspectionLot_AttCatas;
        }
        if (tableEntityClass == EQM_InspectionLot_InspChar.class) {
            initEQM_InspectionLot_InspChars();
            return (List<T>)eqm_inspectionLot_InspChars;
        }
        if (tableEntityClass == EQM_InspectionLot_process.class) {
            initEQM_InspectionLot_processs();
            return (List<T>)eqm_inspectionLot_processs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Generic creation by entity class, delegating to the typed new methods; the unknown-class
     * case throws with a message here, unlike tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        if (tableEntityClass == EQM_InspeLotSampleRelation.class) {
            return (T)this.newEQM_InspeLotSampleRelation();
        }
        if (tableEntityClass == EQM_InspectionDefectsRecord.class) {
            return (T)this.newEQM_InspectionDefectsRecord();
        }
        // ActiveType and AttCata rows cannot be created this way: both throw the same exception as
        // a class that is not a table of this bill.
        if (tableEntityClass == EQM_InspectionLot_ActiveType.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_InspectionLot_AttCata.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_InspectionLot_InspChar.class) {
            return (T)this.newEQM_InspectionLot_InspChar();
        }
        if (tableEntityClass == EQM_InspectionLot_process.class) {
            return (T)this.newEQM_InspectionLot_process();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Generic deletion, dispatching with instanceof to the typed delete methods and returning
     * right after the matching one.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Status and sample relation rows cannot be deleted through this path; both throw the
        // unknown-table exception.
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_InspeLotSampleRelation) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_InspectionDefectsRecord) {
            this.deleteEQM_InspectionDefectsRecord((EQM_InspectionDefectsRecord)tableEntity);
            return;
        }
        if (tableEntity instanceof EQM_InspectionLot_ActiveType) {
            this.deleteEQM_InspectionLot_ActiveType((EQM_InspectionLot_ActiveType)tableEntity);
            return;
        }
        if (tableEntity instanceof EQM_InspectionLot_AttCata) {
            this.deleteEQM_InspectionLot_AttCata((EQM_InspectionLot_AttCata)tableEntity);
            return;
        }
        if (tableEntity instanceof EQM_InspectionLot_InspChar) {
            this.deleteEQM_InspectionLot_InspChar((EQM_InspectionLot_InspChar)tableEntity);
            return;
        }
        if (tableEntity instanceof EQM_InspectionLot_process) {
            this.deleteEQM_InspectionLot_process((EQM_InspectionLot_process)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the seven detail table classes in the order their fields are declared; the capacity
     * hint of 7 matches that count.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EQM_InspeLotSampleRelation.class);
        result.add((Class<T>)EQM_InspectionDefectsRecord.class);
        result.add((Class<T>)EQM_InspectionLot_ActiveType.class);
        result.add((Class<T>)EQM_InspectionLot_AttCata.class);
        result.add((Class<T>)EQM_InspectionLot_InspChar.class);
        result.add((Class<T>)EQM_InspectionLot_process.class);
        return result;
    }
    
    /**
     * Returns a new loader for this bill bound to the given context; it is the public way to get
     * one, since its constructor is not called from elsewhere here.
     */
    public static QM_InspectionLot_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_InspectionLot_Loader(context);
    }
    
    /**
     * Convenience form of loader(context).load(primaryValue); a fresh loader is built for each
     * call, so no conditions from an earlier loader carry over.
     */
    public static QM_InspectionLot load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_InspectionLot_Loader(context).load(primaryValue);
    }
    
}
