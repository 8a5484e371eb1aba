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
 * MM_MSEG(MM_MSEG)<br>
 * 
 * @author 示例团队
 */
public class MM_MSEG extends AbstractBillEntity {
    /**
     * Protected; parseDocument attaches the document before any accessor runs, and every getter
     * and setter depends on it.
     */
    protected MM_MSEG() {}

    /**
     * Same text as the literal that metaForm() passes to getMetaForm, and the key parseDocument
     * checks.
     */
    public static final String MM_MSEG = "MM_MSEG";
    /**
     * Field keys. Accessors that take a Long oid read or write one detail row. Those without an
     * oid address a header value, except setCostCenterID and setMoveTypeID, which use setValueAll.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String ActiveTCodeID = "ActiveTCodeID";
    public static final String ActivityID = "ActivityID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeType = "BatchCodeType";
    public static final String BillIDHead = "BillIDHead";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessType = "BusinessType";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DateOfManufacture = "DateOfManufacture";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Dtl_CostCenterID = "Dtl_CostCenterID";
    public static final String Dtl_MoveTypeID = "Dtl_MoveTypeID";
    public static final String Dtl_TCodeID = "Dtl_TCodeID";
    public static final String DynOrderID = "DynOrderID";
    public static final String GLAccountID = "GLAccountID";
    public static final String HeadCostCenterID = "HeadCostCenterID";
    public static final String HeadDocumentDate = "HeadDocumentDate";
    public static final String HeadMoveTypeID_NODB4Other = "HeadMoveTypeID_NODB4Other";
    public static final String HeadPPOrderNo = "HeadPPOrderNo";
    public static final String HeadPlantID = "HeadPlantID";
    public static final String HeadPostingDate = "HeadPostingDate";
    public static final String HeadPostingDate_MSEG = "HeadPostingDate_MSEG";
    public static final String HeadReference2ReservationID = "HeadReference2ReservationID";
    public static final String HeadSpecialIdentity_NODB4Other = "HeadSpecialIdentity_NODB4Other";
    public static final String HeadTCodeID = "HeadTCodeID";
    public static final String Head_OrderCategory = "Head_OrderCategory";
    public static final String Head_PPOrderNoID = "Head_PPOrderNoID";
    public static final String IsCreatedByBatchCodeConversion = "IsCreatedByBatchCodeConversion";
    public static final String IsMaintenanceOrder = "IsMaintenanceOrder";
    public static final String MSEG2MM_Document = "MSEG2MM_Document";
    public static final String MapKey = "MapKey";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyTime = "ModifyTime";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MoveTypeID_NODB4Other = "MoveTypeID_NODB4Other";
    public static final String NetworkID = "NetworkID";
    public static final String Notes = "Notes";
    public static final String NotesDtl = "NotesDtl";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String OutstandingQuantity = "OutstandingQuantity";
    public static final String PartnerBusinessAreaID = "PartnerBusinessAreaID";
    public static final String PartnerProfitCenterID = "PartnerProfitCenterID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String Reason4MovementID = "Reason4MovementID";
    public static final String ShelfLifeDate = "ShelfLifeDate";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcMSEGBillID = "SrcMSEGBillID";
    public static final String SrcMaintenanceBillID = "SrcMaintenanceBillID";
    public static final String SrcMaintenanceBillIDtlID = "SrcMaintenanceBillIDtlID";
    public static final String SrcMaintenanceSOID = "SrcMaintenanceSOID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcPOItemNo = "SrcPOItemNo";
    public static final String SrcPPOrderBOMBillDtlID = "SrcPPOrderBOMBillDtlID";
    public static final String SrcPPOrderBillID = "SrcPPOrderBillID";
    public static final String SrcProductionOrderSOID = "SrcProductionOrderSOID";
    public static final String SrcPurchaseOrderNo = "SrcPurchaseOrderNo";
    public static final String SrcReservationBillDtlID = "SrcReservationBillDtlID";
    public static final String SrcReservationBillID = "SrcReservationBillID";
    public static final String SrcReservationDocumentNo = "SrcReservationDocumentNo";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSequence = "SrcSequence";
    public static final String SrcUBBillID = "SrcUBBillID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each of the four detail tables keeps the same four members: the cached row list, a tmp list
     * of rows queued for removal, an oid-to-row map, and a flag saying whether the list was loaded
     * from the document.
     */
    private List<EMM_BillCharacteristic> emm_billCharacteristics;
    private List<EMM_BillCharacteristic> emm_billCharacteristic_tmp;
    private Map<Long, EMM_BillCharacteristic> emm_billCharacteristicMap;
    private boolean emm_billCharacteristic_init;
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits;
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplit_tmp;
    private Map<Long, EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplitMap;
    private boolean emm_materalBatchCodeSplit_init;
    private List<EMM_MaterialDocument> emm_materialDocuments;
    private List<EMM_MaterialDocument> emm_materialDocument_tmp;
    private Map<Long, EMM_MaterialDocument> emm_materialDocumentMap;
    private boolean emm_materialDocument_init;
    /**
     * Header entity. It has no init flag, so null itself means it is not loaded yet.
     */
    private EMM_MaterialDocumentHead emm_materialDocumentHead;
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    
    /**
     * Loads at most once: a new map and the list from getTableEntities replace anything held, then
     * the flag is set. A list that newEMM_BillCharacteristic built before this load is replaced
     * here.
     */
    public void initEMM_BillCharacteristics() throws Throwable {
        if (emm_billCharacteristic_init) {
            return;
        }
        emm_billCharacteristicMap = new HashMap<>();
        emm_billCharacteristics = EMM_BillCharacteristic.getTableEntities(this.document.getContext(), this, EMM_BillCharacteristic.EMM_BillCharacteristic, EMM_BillCharacteristic.class, emm_billCharacteristicMap);
        emm_billCharacteristic_init = true;
    }
    
    /**
     * Same lazy pattern for batch code split rows; this table has no create or delete method here.
     */
    public void initEMM_MateralBatchCodeSplits() throws Throwable {
        if (emm_materalBatchCodeSplit_init) {
            return;
        }
        emm_materalBatchCodeSplitMap = new HashMap<>();
        emm_materalBatchCodeSplits = EMM_MateralBatchCodeSplit.getTableEntities(this.document.getContext(), this, EMM_MateralBatchCodeSplit.EMM_MateralBatchCodeSplit, EMM_MateralBatchCodeSplit.class, emm_materalBatchCodeSplitMap);
        emm_materalBatchCodeSplit_init = true;
    }
    
    /**
     * Same lazy pattern for material document rows. emm_materialDocument(Long) may have filled a
     * partial list and map earlier, and those are replaced here.
     */
    public void initEMM_MaterialDocuments() throws Throwable {
        if (emm_materialDocument_init) {
            return;
        }
        emm_materialDocumentMap = new HashMap<>();
        emm_materialDocuments = EMM_MaterialDocument.getTableEntities(this.document.getContext(), this, EMM_MaterialDocument.EMM_MaterialDocument, EMM_MaterialDocument.class, emm_materialDocumentMap);
        emm_materialDocument_init = true;
    }
    
    /**
     * Reads the header table through get_impl and builds the entity from its first row, with row
     * index 0 and that row's OID. If the table has no first row, the field stays null and every
     * later call repeats the lookup.
     */
    private void initEMM_MaterialDocumentHead() throws Throwable {
        if (emm_materialDocumentHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_MaterialDocumentHead.EMM_MaterialDocumentHead);
        if (rst.first()) {
            emm_materialDocumentHead = new EMM_MaterialDocumentHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_MaterialDocumentHead.EMM_MaterialDocumentHead);
        }
    }
    
    /**
     * Same lazy pattern for serial number input rows; deleteEMM_SNNumberInput later queues
     * removals against this list.
     */
    public void initEMM_SNNumberInputs() throws Throwable {
        if (emm_sNNumberInput_init) {
            return;
        }
        emm_sNNumberInputMap = new HashMap<>();
        emm_sNNumberInputs = EMM_SNNumberInput.getTableEntities(this.document.getContext(), this, EMM_SNNumberInput.EMM_SNNumberInput, EMM_SNNumberInput.class, emm_sNNumberInputMap);
        emm_sNNumberInput_init = true;
    }
    
    /**
     * Takes the context's current RichDocument through parseDocument, so the same form check
     * applies.
     */
    public static MM_MSEG parseEntity(RichDocumentContext _context) throws Throwable {
        MM_MSEG result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects any document whose MetaForm source key is not MM_MSEG with a RuntimeException; the
     * document is stored by reference, not copied.
     */
    public static MM_MSEG parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MSEG)) {
            throw new RuntimeException("数据对象不是MM_MSEG(MM_MSEG)的数据对象,无法生成MM_MSEG(MM_MSEG)实体.");
        }
        MM_MSEG result = new MM_MSEG();
        result.document = doc;
        return result;
    }
    
    /**
     * Drains each table's tmp queue into its cached list, one table at a time. A table is skipped
     * when its list was never loaded or created, or when its queue is null or empty. After
     * removeAll the queue is cleared and set to null. Example: cached serial rows [a, b] with tmp
     * [a] become [b].
     */
    private void deleteALLTmp() {
        if (emm_billCharacteristics != null && emm_billCharacteristic_tmp != null && emm_billCharacteristic_tmp.size() > 0) {
            emm_billCharacteristics.removeAll(emm_billCharacteristic_tmp);
            emm_billCharacteristic_tmp.clear();
            emm_billCharacteristic_tmp = null;
        }
        if (emm_materalBatchCodeSplits != null && emm_materalBatchCodeSplit_tmp != null && emm_materalBatchCodeSplit_tmp.size() > 0) {
            emm_materalBatchCodeSplits.removeAll(emm_materalBatchCodeSplit_tmp);
            emm_materalBatchCodeSplit_tmp.clear();
            emm_materalBatchCodeSplit_tmp = null;
        }
        if (emm_materialDocuments != null && emm_materialDocument_tmp != null && emm_materialDocument_tmp.size() > 0) {
            emm_materialDocuments.removeAll(emm_materialDocument_tmp);
            emm_materialDocument_tmp.clear();
            emm_materialDocument_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
    }
    
    /**
     * Static, so one MetaForm is shared by every MM_MSEG instance once fetched.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call fetches the form through the given context's meta factory; later calls return
     * that cached form whatever context they pass.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("MM_MSEG");
        }
        return metaForm;
    }
    
    /**
     * Purges queued removals, loads if needed, and returns a copy, so edits to the result leave
     * the cache alone.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics() throws Throwable {
        deleteALLTmp();
        initEMM_BillCharacteristics();
        return new ArrayList<EMM_BillCharacteristic>(emm_billCharacteristics);
    }
    
    /**
     * filterKey is a field key; key2ColumnNames turns it into a column name before
     * EntityUtil.filter runs over a fresh copy from emm_billCharacteristics().
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_BillCharacteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_billCharacteristics(), columnName, filterValue);
    }
    
    /**
     * Purges first, then appends a detail row to the document, passing runValueChanged. The new
     * row's OID is read at the returned index and wrapped as an entity. If the list was not
     * loaded, a new list and map hold only this row and the flag stays false, so a later init
     * replaces them with a full load from the document.
     */
    public EMM_BillCharacteristic newEMM_BillCharacteristic() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_BillCharacteristic.EMM_BillCharacteristic, runValueChanged);
        DataTable rst = document.get_impl(EMM_BillCharacteristic.EMM_BillCharacteristic);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_BillCharacteristic dtl = new EMM_BillCharacteristic(this.document.getContext(), this, rst, oid, rowIndex, EMM_BillCharacteristic.EMM_BillCharacteristic);
        if (!emm_billCharacteristic_init) {
            emm_billCharacteristics = new ArrayList<>();
            emm_billCharacteristicMap = new HashMap<>();
        }
        emm_billCharacteristics.add(dtl);
        emm_billCharacteristicMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Purge, lazy load, then a copy of the batch code split rows.
     */
    public List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits() throws Throwable {
        deleteALLTmp();
        initEMM_MateralBatchCodeSplits();
        return new ArrayList<EMM_MateralBatchCodeSplit>(emm_materalBatchCodeSplits);
    }
    
    /**
     * Purge, lazy load, then a copy; any partial list filled by emm_materialDocument(Long) is
     * replaced by the full load.
     */
    public List<EMM_MaterialDocument> emm_materialDocuments() throws Throwable {
        deleteALLTmp();
        initEMM_MaterialDocuments();
        return new ArrayList<EMM_MaterialDocument>(emm_materialDocuments);
    }
    
    /**
     * Fetches one material document row by key. primaryValue must be non-null, because the
     * comparison unboxes it. Keys of zero or below return null without any lookup.
     */
    public EMM_MaterialDocument emm_materialDocument(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is authoritative. On a miss, one row is fetched and put in the
        // map, even when it is null, so a repeated miss returns null with no new fetch. The row is
        // never added to the list on this path.
        if (emm_materialDocument_init) {
            if (emm_materialDocumentMap.containsKey(primaryValue)) {
                return emm_materialDocumentMap.get(primaryValue);
            } else {
                EMM_MaterialDocument dtl = EMM_MaterialDocument.getTableEntitie(this.document.getContext(), this, EMM_MaterialDocument.EMM_MaterialDocument, primaryValue);
                emm_materialDocumentMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Not loaded and nothing created yet: start an empty list and map. Otherwise the key may
        // already be cached from an earlier single fetch or a newEMM_MaterialDocument call.
        if (emm_materialDocuments == null) {
            emm_materialDocuments = new ArrayList<>();
            emm_materialDocumentMap = new HashMap<>();
        } else {
            if (emm_materialDocumentMap.containsKey(primaryValue)) {
                return emm_materialDocumentMap.get(primaryValue);
            }
        }
        
        // On this path a null result is not cached. A found row goes into both the list and the
        // map, so before a full load the list holds only rows fetched or created so far.
        EMM_MaterialDocument dtl = EMM_MaterialDocument.getTableEntitie(this.document.getContext(), this, EMM_MaterialDocument.EMM_MaterialDocument, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_materialDocuments.add(dtl);
        emm_materialDocumentMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Translates the field key with key2ColumnNames, then filters a copy of the full material
     * document list.
     */
    public List<EMM_MaterialDocument> emm_materialDocuments(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_MaterialDocument.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_materialDocuments(), columnName, filterValue);
    }
    
    /**
     * Same append pattern as newEMM_BillCharacteristic. A list built here, or filled by
     * emm_materialDocument(Long), is replaced by the next initEMM_MaterialDocuments.
     */
    public EMM_MaterialDocument newEMM_MaterialDocument() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_MaterialDocument.EMM_MaterialDocument, runValueChanged);
        DataTable rst = document.get_impl(EMM_MaterialDocument.EMM_MaterialDocument);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_MaterialDocument dtl = new EMM_MaterialDocument(this.document.getContext(), this, rst, oid, rowIndex, EMM_MaterialDocument.EMM_MaterialDocument);
        if (!emm_materialDocument_init) {
            emm_materialDocuments = new ArrayList<>();
            emm_materialDocumentMap = new HashMap<>();
        }
        emm_materialDocuments.add(dtl);
        emm_materialDocumentMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Lazily builds the header on first use. The result can be null when the header table has no
     * row.
     */
    public EMM_MaterialDocumentHead emm_materialDocumentHead() throws Throwable {
        initEMM_MaterialDocumentHead();
        return emm_materialDocumentHead;
    }
    
    /**
     * Purge queued deletions first so rows removed by deleteEMM_SNNumberInput do not appear, then
     * load and return a copy.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    /**
     * Field key to column name via key2ColumnNames, then EntityUtil.filter over a fresh copy.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_SNNumberInput.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNNumberInputs(), columnName, filterValue);
    }
    
    /**
     * Appends a serial number row to the document and wraps it. Before the first full load, the
     * list and map hold only created rows, and the flag stays false.
     */
    public EMM_SNNumberInput newEMM_SNNumberInput() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_SNNumberInput.EMM_SNNumberInput, runValueChanged);
        DataTable rst = document.get_impl(EMM_SNNumberInput.EMM_SNNumberInput);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SNNumberInput dtl = new EMM_SNNumberInput(this.document.getContext(), this, rst, oid, rowIndex, EMM_SNNumberInput.EMM_SNNumberInput);
        if (!emm_sNNumberInput_init) {
            emm_sNNumberInputs = new ArrayList<>();
            emm_sNNumberInputMap = new HashMap<>();
        }
        emm_sNNumberInputs.add(dtl);
        emm_sNNumberInputMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The document row and map entry go at once, but the row is only queued for the cached list.
     * The list drops it on the next call that runs deleteALLTmp. Example: list [a, b], delete(a)
     * gives tmp [a], and emm_sNNumberInputs() then returns [b].
     */
    public void deleteEMM_SNNumberInput(EMM_SNNumberInput dtl) throws Throwable {
        if (emm_sNNumberInput_tmp == null) {
            emm_sNNumberInput_tmp = new ArrayList<>();
        }
        emm_sNNumberInput_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the document
        // row is deleted.
        if (emm_sNNumberInputs instanceof EntityArrayList) {
            ((EntityArrayList<EMM_SNNumberInput>)emm_sNNumberInputs).initAll();
        }
        // The map is null when the table was never loaded or created, so the removal is skipped
        // then.
        if (emm_sNNumberInputMap != null) {
            emm_sNNumberInputMap.remove(dtl.oid);
        }
        // Deletes the row from the document by its oid; this happens whether or not the list was
        // ever loaded.
        document.deleteDetail(EMM_SNNumberInput.EMM_SNNumberInput, dtl.oid);
    }
    
    /**
     * Per-row getter: oid picks the detail row whose value is read, as with every getter below
     * that takes an oid.
     */
    public Long getAccountAssignmentCategoryID(Long oid) throws Throwable {
        return value_Long(AccountAssignmentCategoryID, oid);
    }
    
    /**
     * Per-row setter; returning this lets calls chain, e.g. setBaseQuantity(oid,
     * q).setBusinessQuantity(oid, q).
     */
    public MM_MSEG setAccountAssignmentCategoryID(Long oid, Long value) throws Throwable {
        setValue(AccountAssignmentCategoryID, oid, value);
        return this;
    }
    
    /**
     * Header-level setter: no oid, so it writes the single ActiveTCodeID value.
     */
    public MM_MSEG setActiveTCodeID(Long value) throws Throwable {
        setValue(ActiveTCodeID, value);
        return this;
    }
    
    public Long getActivityID(Long oid) throws Throwable {
        return value_Long(ActivityID, oid);
    }
    
    /**
     * Quantities come back as BigDecimal through value_BigDecimal, not as double.
     */
    public BigDecimal getBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BaseQuantity, oid);
    }
    
    public MM_MSEG setBaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BaseQuantity, oid, value);
        return this;
    }
    
    public String getBatchCode(Long oid) throws Throwable {
        return value_String(BatchCode, oid);
    }
    
    public MM_MSEG setBatchCode(Long oid, String value) throws Throwable {
        setValue(BatchCode, oid, value);
        return this;
    }
    
    /**
     * BatchCodeType is written as an int for the given row.
     */
    public MM_MSEG setBatchCodeType(Long oid, int value) throws Throwable {
        setValue(BatchCodeType, oid, value);
        return this;
    }
    
    /**
     * Header-level read of BillIDHead with no row oid.
     */
    public Long getBillIDHead() throws Throwable {
        return value_Long(BillIDHead);
    }
    
    public Long getBusinessAreaID(Long oid) throws Throwable {
        return value_Long(BusinessAreaID, oid);
    }
    
    public MM_MSEG setBusinessAreaID(Long oid, Long value) throws Throwable {
        setValue(BusinessAreaID, oid, value);
        return this;
    }
    
    public BigDecimal getBusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BusinessQuantity, oid);
    }
    
    public MM_MSEG setBusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BusinessQuantity, oid, value);
        return this;
    }
    
    /**
     * BusinessType is set at header level as an int.
     */
    public MM_MSEG setBusinessType(int value) throws Throwable {
        setValue(BusinessType, value);
        return this;
    }
    
    public Long getBusinessUnitID(Long oid) throws Throwable {
        return value_Long(BusinessUnitID, oid);
    }
    
    public MM_MSEG setBusinessUnitID(Long oid, Long value) throws Throwable {
        setValue(BusinessUnitID, oid, value);
        return this;
    }
    
    /**
     * ClientID is read and written at header level, with no row oid.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public MM_MSEG setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * CompanyCodeID is read per row; this entity offers no setter for it.
     */
    public Long getCompanyCodeID(Long oid) throws Throwable {
        return value_Long(CompanyCodeID, oid);
    }
    
    /**
     * Reads CostCenterID from one row, but the setter below takes no oid.
     */
    public Long getCostCenterID(Long oid) throws Throwable {
        return value_Long(CostCenterID, oid);
    }
    
    /**
     * No oid here: the value goes through setValueAll instead of setValue, unlike the per-row
     * getter above.
     */
    public MM_MSEG setCostCenterID(Long value) throws Throwable {
        setValueAll(CostCenterID, value);
        return this;
    }
    
    /**
     * CreateTime is set at header level as a java.sql.Timestamp.
     */
    public MM_MSEG setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public MM_MSEG setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    /**
     * DateOfManufacture is stored as a Long per row, not as a date type.
     */
    public MM_MSEG setDateOfManufacture(Long oid, Long value) throws Throwable {
        setValue(DateOfManufacture, oid, value);
        return this;
    }
    
    /**
     * Header-level read of DocumentNumber.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Dtl_CostCenterID is its own field key, read per row, separate from CostCenterID and
     * HeadCostCenterID.
     */
    public Long getDtl_CostCenterID(Long oid) throws Throwable {
        return value_Long(Dtl_CostCenterID, oid);
    }
    
    public Long getDtl_MoveTypeID(Long oid) throws Throwable {
        return value_Long(Dtl_MoveTypeID, oid);
    }
    
    public Long getDtl_TCodeID(Long oid) throws Throwable {
        return value_Long(Dtl_TCodeID, oid);
    }
    
    public Long getDynOrderID(Long oid) throws Throwable {
        return value_Long(DynOrderID, oid);
    }
    
    /**
     * GLAccountID is read and written per row, keyed by oid.
     */
    public Long getGLAccountID(Long oid) throws Throwable {
        return value_Long(GLAccountID, oid);
    }
    
    public MM_MSEG setGLAccountID(Long oid, Long value) throws Throwable {
        setValue(GLAccountID, oid, value);
        return this;
    }
    
    /**
     * HeadCostCenterID is a header value, separate from the per-row CostCenterID.
     */
    public MM_MSEG setHeadCostCenterID(Long value) throws Throwable {
        setValue(HeadCostCenterID, value);
        return this;
    }
    
    /**
     * HeadDocumentDate is read as a Long at header level, like the other date fields here.
     */
    public Long getHeadDocumentDate() throws Throwable {
        return value_Long(HeadDocumentDate);
    }
    
    public MM_MSEG setHeadDocumentDate(Long value) throws Throwable {
        setValue(HeadDocumentDate, value);
        return this;
    }
    
    public MM_MSEG setHeadMoveTypeID_NODB4Other(Long value) throws Throwable {
        setValue(HeadMoveTypeID_NODB4Other, value);
        return this;
    }
    
    public MM_MSEG setHeadPPOrderNo(Long value) throws Throwable {
        setValue(HeadPPOrderNo, value);
        return this;
    }
    
    public MM_MSEG setHeadPlantID(Long value) throws Throwable {
        setValue(HeadPlantID, value);
        return this;
    }
    
    /**
     * HeadPostingDate is read and written as a Long; HeadPostingDate_MSEG has its own separate
     * setter.
     */
    public Long getHeadPostingDate() throws Throwable {
        return value_Long(HeadPostingDate);
    }
    
    public MM_MSEG setHeadPostingDate(Long value) throws Throwable {
        setValue(HeadPostingDate, value);
        return this;
    }
    
    public MM_MSEG setHeadPostingDate_MSEG(Long value) throws Throwable {
        setValue(HeadPostingDate_MSEG, value);
        return this;
    }
    
    public MM_MSEG setHeadReference2ReservationID(Long value) throws Throwable {
        setValue(HeadReference2ReservationID, value);
        return this;
    }
    
    public MM_MSEG setHeadSpecialIdentity_NODB4Other(String value) throws Throwable {
        setValue(HeadSpecialIdentity_NODB4Other, value);
        return this;
    }
    
    /**
     * HeadTCodeID is a header value, separate from TCodeID and the per-row Dtl_TCodeID.
     */
    public Long getHeadTCodeID() throws Throwable {
        return value_Long(HeadTCodeID);
    }
    
    public MM_MSEG setHeadTCodeID(Long value) throws Throwable {
        setValue(HeadTCodeID, value);
        return this;
    }
    
    public MM_MSEG setHead_OrderCategory(String value) throws Throwable {
        setValue(Head_OrderCategory, value);
        return this;
    }
    
    public MM_MSEG setHead_PPOrderNoID(Long value) throws Throwable {
        setValue(Head_PPOrderNoID, value);
        return this;
    }
    
    /**
     * Header-level int read of IsCreatedByBatchCodeConversion through value_Int.
     */
    public int getIsCreatedByBatchCodeConversion() throws Throwable {
        return value_Int(IsCreatedByBatchCodeConversion);
    }
    
    public MM_MSEG setIsCreatedByBatchCodeConversion(int value) throws Throwable {
        setValue(IsCreatedByBatchCodeConversion, value);
        return this;
    }
    
    /**
     * IsMaintenanceOrder is read per row as an int.
     */
    public int getIsMaintenanceOrder(Long oid) throws Throwable {
        return value_Int(IsMaintenanceOrder, oid);
    }
    
    public MM_MSEG setMSEG2MM_Document(Long value) throws Throwable {
        setValue(MSEG2MM_Document, value);
        return this;
    }
    
    /**
     * MapKey is read and written per row as a String.
     */
    public String getMapKey(Long oid) throws Throwable {
        return value_String(MapKey, oid);
    }
    
    public MM_MSEG setMapKey(Long oid, String value) throws Throwable {
        setValue(MapKey, oid, value);
        return this;
    }
    
    /**
     * MaterialID is read and written per row, keyed by oid.
     */
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public MM_MSEG setMaterialID(Long oid, Long value) throws Throwable {
        setValue(MaterialID, oid, value);
        return this;
    }
    
    public MM_MSEG setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * MoveTypeID is read from one row, but its setter below takes no oid.
     */
    public Long getMoveTypeID(Long oid) throws Throwable {
        return value_Long(MoveTypeID, oid);
    }
    
    /**
     * Writes MoveTypeID through setValueAll, with no oid, in contrast to the per-row getter.
     */
    public MM_MSEG setMoveTypeID(Long value) throws Throwable {
        setValueAll(MoveTypeID, value);
        return this;
    }
    
    public MM_MSEG setMoveTypeID_NODB4Other(Long value) throws Throwable {
        setValue(MoveTypeID_NODB4Other, value);
        return this;
    }
    
    public Long getNetworkID(Long oid) throws Throwable {
        return value_Long(NetworkID, oid);
    }
    
    public MM_MSEG setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public String getNotesDtl(Long oid) throws Throwable {
        return value_String(NotesDtl, oid);
    }
    
    public MM_MSEG setNotesDtl(Long oid, String value) throws Throwable {
        setValue(NotesDtl, oid, value);
        return this;
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read separately per row as ints; this
     * entity offers no setter for either.
     */
    public int getOrder2BaseDenominator(Long oid) throws Throwable {
        return value_Int(Order2BaseDenominator, oid);
    }
    
    public int getOrder2BaseNumerator(Long oid) throws Throwable {
        return value_Int(Order2BaseNumerator, oid);
    }
    
    public String getOrderCategory(Long oid) throws Throwable {
        return value_String(OrderCategory, oid);
    }
    
    public MM_MSEG setOrderCategory(Long oid, String value) throws Throwable {
        setValue(OrderCategory, oid, value);
        return this;
    }
    
    public Long getOrderNo(Long oid) throws Throwable {
        return value_Long(OrderNo, oid);
    }
    
    public MM_MSEG setOrderNo(Long oid, Long value) throws Throwable {
        setValue(OrderNo, oid, value);
        return this;
    }
    
    /**
     * OutstandingQuantity is set at header level, unlike the per-row BaseQuantity and
     * BusinessQuantity.
     */
    public MM_MSEG setOutstandingQuantity(BigDecimal value) throws Throwable {
        setValue(OutstandingQuantity, value);
        return this;
    }
    
    public Long getPartnerBusinessAreaID(Long oid) throws Throwable {
        return value_Long(PartnerBusinessAreaID, oid);
    }
    
    public Long getPartnerProfitCenterID(Long oid) throws Throwable {
        return value_Long(PartnerProfitCenterID, oid);
    }
    
    /**
     * PlantID is read and written per row; HeadPlantID holds the header value.
     */
    public Long getPlantID(Long oid) throws Throwable {
        return value_Long(PlantID, oid);
    }
    
    public MM_MSEG setPlantID(Long oid, Long value) throws Throwable {
        setValue(PlantID, oid, value);
        return this;
    }
    
    public Long getProfitCenterID(Long oid) throws Throwable {
        return value_Long(ProfitCenterID, oid);
    }
    
    public MM_MSEG setProfitCenterID(Long oid, Long value) throws Throwable {
        setValue(ProfitCenterID, oid, value);
        return this;
    }
    
    /**
     * ProfitSegmentSOID is only read, per row.
     */
    public Long getProfitSegmentSOID(Long oid) throws Throwable {
        return value_Long(ProfitSegmentSOID, oid);
    }
    
    public Long getReason4MovementID(Long oid) throws Throwable {
        return value_Long(Reason4MovementID, oid);
    }
    
    public MM_MSEG setReason4MovementID(Long oid, Long value) throws Throwable {
        setValue(Reason4MovementID, oid, value);
        return this;
    }
    
    /**
     * ShelfLifeDate is written per row as a Long.
     */
    public MM_MSEG setShelfLifeDate(Long oid, Long value) throws Throwable {
        setValue(ShelfLifeDate, oid, value);
        return this;
    }
    
    public MM_MSEG setSpecialIdentity(Long oid, String value) throws Throwable {
        setValue(SpecialIdentity, oid, value);
        return this;
    }
    
    public String getSrcBillKey(Long oid) throws Throwable {
        return value_String(SrcBillKey, oid);
    }
    
    public MM_MSEG setSrcBillKey(Long oid, String value) throws Throwable {
        setValue(SrcBillKey, oid, value);
        return this;
    }
    
    public String getSrcDocumentNumber(Long oid) throws Throwable {
        return value_String(SrcDocumentNumber, oid);
    }
    
    public MM_MSEG setSrcDocumentNumber(Long oid, String value) throws Throwable {
        setValue(SrcDocumentNumber, oid, value);
        return this;
    }
    
    /**
     * Header-level read of SrcMSEGBillID, unlike the other Src fields, which take an oid.
     */
    public Long getSrcMSEGBillID() throws Throwable {
        return value_Long(SrcMSEGBillID);
    }
    
    public Long getSrcMaintenanceBillID(Long oid) throws Throwable {
        return value_Long(SrcMaintenanceBillID, oid);
    }
    
    public Long getSrcMaintenanceBillIDtlID(Long oid) throws Throwable {
        return value_Long(SrcMaintenanceBillIDtlID, oid);
    }
    
    public Long getSrcMaintenanceSOID(Long oid) throws Throwable {
        return value_Long(SrcMaintenanceSOID, oid);
    }
    
    /**
     * SrcOID is read and written per row; the oid argument selects the row, not the value.
     */
    public Long getSrcOID(Long oid) throws Throwable {
        return value_Long(SrcOID, oid);
    }
    
    public MM_MSEG setSrcOID(Long oid, Long value) throws Throwable {
        setValue(SrcOID, oid, value);
        return this;
    }
    
    public Long getSrcPOBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcPOBillDtlID, oid);
    }
    
    public MM_MSEG setSrcPOBillDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcPOBillDtlID, oid, value);
        return this;
    }
    
    public Long getSrcPOBillID(Long oid) throws Throwable {
        return value_Long(SrcPOBillID, oid);
    }
    
    public MM_MSEG setSrcPOBillID(Long oid, Long value) throws Throwable {
        setValue(SrcPOBillID, oid, value);
        return this;
    }
    
    /**
     * SrcPOItemNo is an int per row, read through value_Int.
     */
    public int getSrcPOItemNo(Long oid) throws Throwable {
        return value_Int(SrcPOItemNo, oid);
    }
    
    public MM_MSEG setSrcPOItemNo(Long oid, int value) throws Throwable {
        setValue(SrcPOItemNo, oid, value);
        return this;
    }
    
    public Long getSrcPPOrderBOMBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcPPOrderBOMBillDtlID, oid);
    }
    
    public MM_MSEG setSrcPPOrderBOMBillDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcPPOrderBOMBillDtlID, oid, value);
        return this;
    }
    
    public Long getSrcPPOrderBillID(Long oid) throws Throwable {
        return value_Long(SrcPPOrderBillID, oid);
    }
    
    public MM_MSEG setSrcPPOrderBillID(Long oid, Long value) throws Throwable {
        setValue(SrcPPOrderBillID, oid, value);
        return this;
    }
    
    public Long getSrcProductionOrderSOID(Long oid) throws Throwable {
        return value_Long(SrcProductionOrderSOID, oid);
    }
    
    public String getSrcPurchaseOrderNo(Long oid) throws Throwable {
        return value_String(SrcPurchaseOrderNo, oid);
    }
    
    public MM_MSEG setSrcPurchaseOrderNo(Long oid, String value) throws Throwable {
        setValue(SrcPurchaseOrderNo, oid, value);
        return this;
    }
    
    public Long getSrcReservationBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcReservationBillDtlID, oid);
    }
    
    public MM_MSEG setSrcReservationBillDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcReservationBillDtlID, oid, value);
        return this;
    }
    
    public Long getSrcReservationBillID(Long oid) throws Throwable {
        return value_Long(SrcReservationBillID, oid);
    }
    
    public MM_MSEG setSrcReservationBillID(Long oid, Long value) throws Throwable {
        setValue(SrcReservationBillID, oid, value);
        return this;
    }
    
    public String getSrcReservationDocumentNo(Long oid) throws Throwable {
        return value_String(SrcReservationDocumentNo, oid);
    }
    
    public MM_MSEG setSrcReservationDocumentNo(Long oid, String value) throws Throwable {
        setValue(SrcReservationDocumentNo, oid, value);
        return this;
    }
    
    public Long getSrcSOID(Long oid) throws Throwable {
        return value_Long(SrcSOID, oid);
    }
    
    public MM_MSEG setSrcSOID(Long oid, Long value) throws Throwable {
        setValue(SrcSOID, oid, value);
        return this;
    }
    
    /**
     * SrcSequence is read and written per row as an int.
     */
    public int getSrcSequence(Long oid) throws Throwable {
        return value_Int(SrcSequence, oid);
    }
    
    public MM_MSEG setSrcSequence(Long oid, int value) throws Throwable {
        setValue(SrcSequence, oid, value);
        return this;
    }
    
    public Long getSrcUBBillID(Long oid) throws Throwable {
        return value_Long(SrcUBBillID, oid);
    }
    
    public MM_MSEG setSrcUBBillID(Long oid, Long value) throws Throwable {
        setValue(SrcUBBillID, oid, value);
        return this;
    }
    
    /**
     * StorageLocationID and StoragePointID are written per row; this entity offers no getters for
     * them.
     */
    public MM_MSEG setStorageLocationID(Long oid, Long value) throws Throwable {
        setValue(StorageLocationID, oid, value);
        return this;
    }
    
    public MM_MSEG setStoragePointID(Long oid, Long value) throws Throwable {
        setValue(StoragePointID, oid, value);
        return this;
    }
    
    /**
     * Header-level TCodeID, separate from HeadTCodeID and Dtl_TCodeID.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public MM_MSEG setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    public MM_MSEG setValuationTypeID(Long oid, Long value) throws Throwable {
        setValue(ValuationTypeID, oid, value);
        return this;
    }
    
    /**
     * WBSElementID is only read, per row.
     */
    public Long getWBSElementID(Long oid) throws Throwable {
        return value_Long(WBSElementID, oid);
    }
    
    /**
     * Returns the cached lists themselves, not copies, and does not purge queued deletions, so
     * rows queued by deleteEMM_SNNumberInput can still appear. The header comes back as a
     * one-element list, and that element is null when the header table has no row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            initEMM_BillCharacteristics();
            return (List<T>)emm_billCharacteristics;
        }
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            initEMM_MateralBatchCodeSplits();
            return (List<T>)emm_materalBatchCodeSplits;
        }
        if (tableEntityClass == EMM_MaterialDocument.class) {
            initEMM_MaterialDocuments();
            return (List<T>)emm_materialDocuments;
        }
        if (tableEntityClass == EMM_MaterialDocumentHead.class) {
            initEMM_MaterialDocumentHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_materialDocumentHead);
            return result;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        // Any class outside the five listed above throws.
        throw new RuntimeException();
    }
    
    /**
     * Only the characteristic, material document and serial number tables accept new rows. Batch
     * code split and the header throw, and any other class throws too.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            return (T)this.newEMM_BillCharacteristic();
        }
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_MaterialDocument.class) {
            return (T)this.newEMM_MaterialDocument();
        }
        if (tableEntityClass == EMM_MaterialDocumentHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            return (T)this.newEMM_SNNumberInput();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only serial number rows can be deleted; that goes through deleteEMM_SNNumberInput, so the
     * document row is removed and list removal is queued. Every other type, the header included,
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_BillCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_MateralBatchCodeSplit) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_MaterialDocument) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_MaterialDocumentHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_SNNumberInput) {
            this.deleteEMM_SNNumberInput((EMM_SNNumberInput)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the five table classes, added in a fixed order.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EMM_BillCharacteristic.class);
        result.add((Class<T>)EMM_MateralBatchCodeSplit.class);
        result.add((Class<T>)EMM_MaterialDocument.class);
        result.add((Class<T>)EMM_MaterialDocumentHead.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        return result;
    }
    
    /**
     * A new loader per call, so conditions never carry over between queries.
     */
    public static MM_MSEG_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_MSEG_Loader(context);
    }
    
    /**
     * Loads by key through a fresh loader; the key precondition and missing-bill reporting belong
     * to MM_MSEG_Loader.load(Long).
     */
    public static MM_MSEG load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_MSEG_Loader(context).load(primaryValue);
    }
    
}
