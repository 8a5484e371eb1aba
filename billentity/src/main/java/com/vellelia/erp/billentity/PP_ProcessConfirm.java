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
 * PP_ProcessConfirm(PP_ProcessConfirm)<br>
 * 
 * @author 示例团队
 */
public class PP_ProcessConfirm extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and subclasses builds instances through
     * parseDocument, parseEntity or load rather than directly.
     */
    protected PP_ProcessConfirm() {}

    /**
     * Form key that parseDocument compares with the document's source key; the literal passed to
     * getMetaForm in metaForm is the same text.
     */
    public static final String PP_ProcessConfirm = "PP_ProcessConfirm";
    /**
     * The BatchCodeSplit keys, the Movement keys and MaterialBillDtlID are read with a row OID
     * argument, so they address detail rows; the other keys are read without one and address
     * single head values.
     */
    public static final String BatchCodeSplitBatchCode = "BatchCodeSplitBatchCode";
    public static final String BatchCodeSplitQuantity = "BatchCodeSplitQuantity";
    public static final String BatchCodeSplitStorageLocationID = "BatchCodeSplitStorageLocationID";
    public static final String BatchCodeSplitStoragePointID = "BatchCodeSplitStoragePointID";
    public static final String BillID = "BillID";
    public static final String BusinessConfirmQuantity = "BusinessConfirmQuantity";
    public static final String BusinessNeedConfirmQuantity = "BusinessNeedConfirmQuantity";
    public static final String BusinessScrapQuantity = "BusinessScrapQuantity";
    public static final String BusinessUnitID_Head = "BusinessUnitID_Head";
    public static final String BusinesshasScrapQuantity = "BusinesshasScrapQuantity";
    public static final String Category = "Category";
    public static final String ClearOpenReservation = "ClearOpenReservation";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConfirmBaseQuantity = "ConfirmBaseQuantity";
    public static final String ConfirmDate = "ConfirmDate";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmStatus = "ConfirmStatus";
    public static final String ConfirmType = "ConfirmType";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostValidID = "CostValidID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExecutionEndDate = "ExecutionEndDate";
    public static final String ExecutionStartDate = "ExecutionStartDate";
    public static final String FinishQuantity = "FinishQuantity";
    public static final String FromReverse = "FromReverse";
    public static final String ImportantConfirm = "ImportantConfirm";
    public static final String IsFromReverse = "IsFromReverse";
    public static final String IsReversed = "IsReversed";
    public static final String MapKey = "MapKey";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String MaterialID = "MaterialID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String Movement_BOMBaseQuantity = "Movement_BOMBaseQuantity";
    public static final String Movement_BaseQuantity = "Movement_BaseQuantity";
    public static final String Movement_BaseUnitDenominator = "Movement_BaseUnitDenominator";
    public static final String Movement_BaseUnitNumerator = "Movement_BaseUnitNumerator";
    public static final String Movement_BatchCode = "Movement_BatchCode";
    public static final String Movement_BusinessAreaID = "Movement_BusinessAreaID";
    public static final String Movement_BusinessQuantity = "Movement_BusinessQuantity";
    public static final String Movement_BusinessUnitID = "Movement_BusinessUnitID";
    public static final String Movement_DataBillKey = "Movement_DataBillKey";
    public static final String Movement_Direction = "Movement_Direction";
    public static final String Movement_FilterSign = "Movement_FilterSign";
    public static final String Movement_ItemDeliverySchedule = "Movement_ItemDeliverySchedule";
    public static final String Movement_MapKey = "Movement_MapKey";
    public static final String Movement_MaterialID = "Movement_MaterialID";
    public static final String Movement_MoveTypeID = "Movement_MoveTypeID";
    public static final String Movement_OperationNumber = "Movement_OperationNumber";
    public static final String Movement_Order2BaseDenominator = "Movement_Order2BaseDenominator";
    public static final String Movement_Order2BaseNumerator = "Movement_Order2BaseNumerator";
    public static final String Movement_PlantID = "Movement_PlantID";
    public static final String Movement_PostingDate = "Movement_PostingDate";
    public static final String Movement_ProfitCenterID = "Movement_ProfitCenterID";
    public static final String Movement_ReservationDetailID = "Movement_ReservationDetailID";
    public static final String Movement_ReservationDocNo = "Movement_ReservationDocNo";
    public static final String Movement_ReservationDtlOID = "Movement_ReservationDtlOID";
    public static final String Movement_ReservationItemNo = "Movement_ReservationItemNo";
    public static final String Movement_ReservationItemRow = "Movement_ReservationItemRow";
    public static final String Movement_ReservationNumber = "Movement_ReservationNumber";
    public static final String Movement_SpecialIdentity = "Movement_SpecialIdentity";
    public static final String Movement_SrcProductOrderDtlID = "Movement_SrcProductOrderDtlID";
    public static final String Movement_SrcProductOrderID = "Movement_SrcProductOrderID";
    public static final String Movement_StorageLocationID = "Movement_StorageLocationID";
    public static final String Movement_StoragePointID = "Movement_StoragePointID";
    public static final String Movement_TCodeID = "Movement_TCodeID";
    public static final String NeedConfirmQuantity = "NeedConfirmQuantity";
    public static final String OpQuantity = "OpQuantity";
    public static final String Order2BaseDenominator_Head = "Order2BaseDenominator_Head";
    public static final String Order2BaseNumerator_Head = "Order2BaseNumerator_Head";
    public static final String PlantID = "PlantID";
    public static final String ProcessConfirmQuantity = "ProcessConfirmQuantity";
    public static final String ProcessIndex = "ProcessIndex";
    public static final String ProcessScrapQuantity = "ProcessScrapQuantity";
    public static final String ProcessScrapRate = "ProcessScrapRate";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderOID = "ProductionOrderOID";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String RoutingID = "RoutingID";
    public static final String ScrapBaseQuantity = "ScrapBaseQuantity";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SourceBillID_CancelProcess = "SourceBillID_CancelProcess";
    public static final String SrcConfirmBillID = "SrcConfirmBillID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String WrongCargoMovement = "WrongCargoMovement";
    /**
     * Cached entities of the backlash receipt detail table; null until it is loaded in full,
     * created by newEPP_BacklashAutomaticReceipt, or started by a lookup by OID.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts;
    /**
     * Pending-deletion list that deleteALLTmp removes from the cached list; no method in this
     * class adds to it for this table.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipt_tmp;
    /**
     * Row OID to entity map, consulted by the lookup method so a row is fetched from the document
     * at most once while it stays cached.
     */
    private Map<Long, EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceiptMap;
    /**
     * Set only after a full load succeeds; the lookup and creation methods take different paths
     * depending on it.
     */
    private boolean epp_backlashAutomaticReceipt_init;
    /**
     * Head row entity, built lazily by initEPP_ProcessConfirm; it stays null while the head table
     * has no first row.
     */
    private EPP_ProcessConfirm epp_processConfirm;
    private List<EPP_ProcessConfirm_ActiveType> epp_processConfirm_ActiveTypes;
    /**
     * Active-type entities deleted through deleteEPP_ProcessConfirm_ActiveType but not yet removed
     * from the cached list; deleteALLTmp clears them on the next list access.
     */
    private List<EPP_ProcessConfirm_ActiveType> epp_processConfirm_ActiveType_tmp;
    private Map<Long, EPP_ProcessConfirm_ActiveType> epp_processConfirm_ActiveTypeMap;
    private boolean epp_processConfirm_ActiveType_init;
    
    /**
     * Loads the whole table once: a new map is passed into getTableEntities together with the
     * table key and class, and the flag is set only after that call returns, so if it throws the
     * table counts as unloaded and the next call tries again.
     */
    public void initEPP_BacklashAutomaticReceipts() throws Throwable {
        if (epp_backlashAutomaticReceipt_init) {
            return;
        }
        epp_backlashAutomaticReceiptMap = new HashMap<>();
        epp_backlashAutomaticReceipts = EPP_BacklashAutomaticReceipt.getTableEntities(this.document.getContext(), this, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, EPP_BacklashAutomaticReceipt.class, epp_backlashAutomaticReceiptMap);
        epp_backlashAutomaticReceipt_init = true;
    }
    
    /**
     * A non-null field means the head is already loaded. When the head DataTable has no first row,
     * nothing is built, the field stays null, and the table is read again on each later call.
     */
    private void initEPP_ProcessConfirm() throws Throwable {
        if (epp_processConfirm != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_ProcessConfirm.EPP_ProcessConfirm);
        if (rst.first()) {
            // The head entity is wrapped around row index 0 with the OID read from the row that
            // first() moved to.
            epp_processConfirm = new EPP_ProcessConfirm(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_ProcessConfirm.EPP_ProcessConfirm);
        }
    }
    
    /**
     * Same load-once pattern as the backlash receipts: new map, full fetch, then the flag, set
     * only after the fetch succeeds.
     */
    public void initEPP_ProcessConfirm_ActiveTypes() throws Throwable {
        if (epp_processConfirm_ActiveType_init) {
            return;
        }
        epp_processConfirm_ActiveTypeMap = new HashMap<>();
        epp_processConfirm_ActiveTypes = EPP_ProcessConfirm_ActiveType.getTableEntities(this.document.getContext(), this, EPP_ProcessConfirm_ActiveType.EPP_ProcessConfirm_ActiveType, EPP_ProcessConfirm_ActiveType.class, epp_processConfirm_ActiveTypeMap);
        epp_processConfirm_ActiveType_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies the same form check as parseDocument,
     * so a context holding another form's document throws.
     */
    public static PP_ProcessConfirm parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProcessConfirm result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Checks the form's source key before making an instance, so a document of another form never
     * gets this entity's field keys. The instance shares the document; no row or table is read
     * until an accessor asks for it.
     */
    public static PP_ProcessConfirm parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProcessConfirm)) {
            throw new RuntimeException("数据对象不是PP_ProcessConfirm(PP_ProcessConfirm)的数据对象,无法生成PP_ProcessConfirm(PP_ProcessConfirm)实体.");
        }
        PP_ProcessConfirm result = new PP_ProcessConfirm();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions. For each table where both lists exist and the pending list is not
     * empty, entities recorded as deleted are removed from the cached list with removeAll, so
     * equals decides the match, and the pending list is then dropped. List accessors and creators
     * call this first, so a deleted entity stays in the cached list until the next such call.
     */
    private void deleteALLTmp() {
        if (epp_backlashAutomaticReceipts != null && epp_backlashAutomaticReceipt_tmp != null && epp_backlashAutomaticReceipt_tmp.size() > 0) {
            epp_backlashAutomaticReceipts.removeAll(epp_backlashAutomaticReceipt_tmp);
            epp_backlashAutomaticReceipt_tmp.clear();
            epp_backlashAutomaticReceipt_tmp = null;
        }
        if (epp_processConfirm_ActiveTypes != null && epp_processConfirm_ActiveType_tmp != null && epp_processConfirm_ActiveType_tmp.size() > 0) {
            epp_processConfirm_ActiveTypes.removeAll(epp_processConfirm_ActiveType_tmp);
            epp_processConfirm_ActiveType_tmp.clear();
            epp_processConfirm_ActiveType_tmp = null;
        }
    }
    
    /**
     * Static, so one form is shared by all instances and all contexts once loaded.
     */
    private static MetaForm metaForm;
    
    /**
     * Only the first call uses its context: it loads the form by name from that context's meta
     * factory, and every later call returns the cached form whatever context is passed.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PP_ProcessConfirm");
        }
        return metaForm;
    }
    
    /**
     * Pending deletions are applied and the table is loaded in full before the list is copied;
     * callers get a new ArrayList, so adding to or removing from it leaves the cache unchanged,
     * though the entities in it are shared.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts() throws Throwable {
        deleteALLTmp();
        initEPP_BacklashAutomaticReceipts();
        return new ArrayList<EPP_BacklashAutomaticReceipt>(epp_backlashAutomaticReceipts);
    }
    
    /**
     * Looks up one backlash receipt by row OID. Values of zero or less return null without
     * touching the document; a null argument throws NullPointerException when it is unboxed for
     * the comparison.
     */
    public EPP_BacklashAutomaticReceipt epp_backlashAutomaticReceipt(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the list already holds every row, so a map miss fetches the row and
        // records it in the map only, not in the list.
        if (epp_backlashAutomaticReceipt_init) {
            if (epp_backlashAutomaticReceiptMap.containsKey(primaryValue)) {
                return epp_backlashAutomaticReceiptMap.get(primaryValue);
            } else {
                EPP_BacklashAutomaticReceipt dtl = EPP_BacklashAutomaticReceipt.getTableEntitie(this.document.getContext(), this, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, primaryValue);
                epp_backlashAutomaticReceiptMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the list marks whether a partial cache exists: on first use an
        // empty list and map are created and the map check is skipped. Example: a first call with
        // 5 creates both, fetches row 5 and, if it is found, adds it to each, so a second call
        // with 5 returns it from the map at the check below.
        if (epp_backlashAutomaticReceipts == null) {
            epp_backlashAutomaticReceipts = new ArrayList<>();
            epp_backlashAutomaticReceiptMap = new HashMap<>();
        } else {
            if (epp_backlashAutomaticReceiptMap.containsKey(primaryValue)) {
                return epp_backlashAutomaticReceiptMap.get(primaryValue);
            }
        }
        
        EPP_BacklashAutomaticReceipt dtl = EPP_BacklashAutomaticReceipt.getTableEntitie(this.document.getContext(), this, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, primaryValue);
        // A row that is not found is cached nowhere, so a later call with the same OID reads the
        // document again.
        if (dtl == null) {
            return null;
        }

        epp_backlashAutomaticReceipts.add(dtl);
        epp_backlashAutomaticReceiptMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * The filter key is turned into a column name through key2ColumnNames, and filtering runs over
     * the copy returned by the no-argument accessor, so pending deletions are applied and the
     * table is fully loaded first.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_BacklashAutomaticReceipt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_backlashAutomaticReceipts(), columnName, filterValue);
    }
    
    /**
     * The row is appended to the document first, with runValueChanged passed through; only then
     * does the DataTable hold a row at the returned index whose OID can be read and wrapped.
     */
    public EPP_BacklashAutomaticReceipt newEPP_BacklashAutomaticReceipt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, runValueChanged);
        DataTable rst = document.get_impl(EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_BacklashAutomaticReceipt dtl = new EPP_BacklashAutomaticReceipt(this.document.getContext(), this, rst, oid, rowIndex, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt);
        // If the table was never loaded in full, the cache starts over as a new list and map
        // holding only this entity; the flag stays false, so the next full read builds both again
        // from the document.
        if (!epp_backlashAutomaticReceipt_init) {
            epp_backlashAutomaticReceipts = new ArrayList<>();
            epp_backlashAutomaticReceiptMap = new HashMap<>();
        }
        epp_backlashAutomaticReceipts.add(dtl);
        epp_backlashAutomaticReceiptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads the head on first use; the result is null when the head table has no row.
     */
    public EPP_ProcessConfirm epp_processConfirm() throws Throwable {
        initEPP_ProcessConfirm();
        return epp_processConfirm;
    }
    
    /**
     * Applies pending deletions, loads the active-type rows once, and returns a copy, so changing
     * the returned list does not change the cache.
     */
    public List<EPP_ProcessConfirm_ActiveType> epp_processConfirm_ActiveTypes() throws Throwable {
        deleteALLTmp();
        initEPP_ProcessConfirm_ActiveTypes();
        return new ArrayList<EPP_ProcessConfirm_ActiveType>(epp_processConfirm_ActiveTypes);
    }
    
    /**
     * Same order as the backlash creator: append the row to the document, read its OID at the
     * returned index, wrap it, then cache it, starting a fresh list and map when the table has not
     * been loaded in full.
     */
    public EPP_ProcessConfirm_ActiveType newEPP_ProcessConfirm_ActiveType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProcessConfirm_ActiveType.EPP_ProcessConfirm_ActiveType, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProcessConfirm_ActiveType.EPP_ProcessConfirm_ActiveType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProcessConfirm_ActiveType dtl = new EPP_ProcessConfirm_ActiveType(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProcessConfirm_ActiveType.EPP_ProcessConfirm_ActiveType);
        if (!epp_processConfirm_ActiveType_init) {
            epp_processConfirm_ActiveTypes = new ArrayList<>();
            epp_processConfirm_ActiveTypeMap = new HashMap<>();
        }
        epp_processConfirm_ActiveTypes.add(dtl);
        epp_processConfirm_ActiveTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in steps: the entity is queued for removal from the cached list, its OID
     * leaves the map, and its row is deleted from the document. The cached list still holds it
     * until deleteALLTmp runs at the next accessor or creator call.
     */
    public void deleteEPP_ProcessConfirm_ActiveType(EPP_ProcessConfirm_ActiveType dtl) throws Throwable {
        if (epp_processConfirm_ActiveType_tmp == null) {
            epp_processConfirm_ActiveType_tmp = new ArrayList<>();
        }
        epp_processConfirm_ActiveType_tmp.add(dtl);

        // Runs initAll only when the cached list is an EntityArrayList; a null list or a plain
        // ArrayList from the creator skips it, since instanceof is false for both.
        if (epp_processConfirm_ActiveTypes instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ProcessConfirm_ActiveType>)epp_processConfirm_ActiveTypes).initAll();
        }
        // The map is null while the table has been neither loaded, looked up nor added to, so the
        // removal is guarded.
        if (epp_processConfirm_ActiveTypeMap != null) {
            epp_processConfirm_ActiveTypeMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ProcessConfirm_ActiveType.EPP_ProcessConfirm_ActiveType, dtl.oid);
    }
    
    /**
     * Getters that take an oid read the field from the detail row with that OID, not from the
     * head; the batch-split quantity is BigDecimal and the storage location and storage point are
     * Long IDs.
     */
    public String getBatchCodeSplitBatchCode(Long oid) throws Throwable {
        return value_String(BatchCodeSplitBatchCode, oid);
    }
    
    public BigDecimal getBatchCodeSplitQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BatchCodeSplitQuantity, oid);
    }
    
    public Long getBatchCodeSplitStorageLocationID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStorageLocationID, oid);
    }
    
    public Long getBatchCodeSplitStoragePointID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStoragePointID, oid);
    }
    
    /**
     * Getters without an oid read a single head value; BillID, like several other IDs here, has a
     * getter but no setter in this class.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public BigDecimal getBusinessConfirmQuantity() throws Throwable {
        return value_BigDecimal(BusinessConfirmQuantity);
    }
    
    /**
     * Each setter returns this, so head writes can be chained, for example
     * setConfirmQuantity(q).setScrapQuantity(s).setConfirmStatus(status).
     */
    public PP_ProcessConfirm setBusinessConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessConfirmQuantity, value);
        return this;
    }
    
    public BigDecimal getBusinessNeedConfirmQuantity() throws Throwable {
        return value_BigDecimal(BusinessNeedConfirmQuantity);
    }
    
    public PP_ProcessConfirm setBusinessNeedConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessNeedConfirmQuantity, value);
        return this;
    }
    
    /**
     * Business and base versions of the confirm and scrap quantities are separate fields; no
     * setter here converts between them, so each must be set on its own.
     */
    public BigDecimal getBusinessScrapQuantity() throws Throwable {
        return value_BigDecimal(BusinessScrapQuantity);
    }
    
    public PP_ProcessConfirm setBusinessScrapQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessScrapQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID_Head() throws Throwable {
        return value_Long(BusinessUnitID_Head);
    }
    
    public PP_ProcessConfirm setBusinessUnitID_Head(Long value) throws Throwable {
        setValue(BusinessUnitID_Head, value);
        return this;
    }
    
    /**
     * Read-only in this class, unlike the writable BusinessScrapQuantity above.
     */
    public BigDecimal getBusinesshasScrapQuantity() throws Throwable {
        return value_BigDecimal(BusinesshasScrapQuantity);
    }
    
    public String getCategory() throws Throwable {
        return value_String(Category);
    }
    
    /**
     * ClearOpenReservation is an int field read with value_Int, so an unset value cannot be told
     * apart from the primitive result.
     */
    public int getClearOpenReservation() throws Throwable {
        return value_Int(ClearOpenReservation);
    }
    
    public PP_ProcessConfirm setClearOpenReservation(int value) throws Throwable {
        setValue(ClearOpenReservation, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public PP_ProcessConfirm setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * A CompanyCodeID of 0 returns BK_CompanyCode.getInstance() without loading anything; any
     * other ID is loaded through this document's context. Example: ID 0 leads to getInstance,
     * while ID 1001 leads to load(context, 1001). The field is read twice, once for the test and
     * once for the load.
     */
    public BK_CompanyCode getCompanyCode() throws Throwable {
        if (value_Long(CompanyCodeID) == 0L) {
            return BK_CompanyCode.getInstance();
        } else {
            return BK_CompanyCode.load(this.document.getContext(), value_Long(CompanyCodeID));
        }
    }
    
    public BigDecimal getConfirmBaseQuantity() throws Throwable {
        return value_BigDecimal(ConfirmBaseQuantity);
    }
    
    public PP_ProcessConfirm setConfirmBaseQuantity(BigDecimal value) throws Throwable {
        setValue(ConfirmBaseQuantity, value);
        return this;
    }
    
    /**
     * ConfirmDate is held as a Long, as are both execution dates below, while CreateTime and
     * ModifyTime are Timestamp.
     */
    public Long getConfirmDate() throws Throwable {
        return value_Long(ConfirmDate);
    }
    
    public PP_ProcessConfirm setConfirmDate(Long value) throws Throwable {
        setValue(ConfirmDate, value);
        return this;
    }
    
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public PP_ProcessConfirm setConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(ConfirmQuantity, value);
        return this;
    }
    
    /**
     * ConfirmStatus is a String field and ConfirmType below is an int field; their allowed values
     * are not checked here.
     */
    public String getConfirmStatus() throws Throwable {
        return value_String(ConfirmStatus);
    }
    
    public PP_ProcessConfirm setConfirmStatus(String value) throws Throwable {
        setValue(ConfirmStatus, value);
        return this;
    }
    
    public int getConfirmType() throws Throwable {
        return value_Int(ConfirmType);
    }
    
    public PP_ProcessConfirm setConfirmType(int value) throws Throwable {
        setValue(ConfirmType, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PP_ProcessConfirm setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public PP_ProcessConfirm setCostCenterID(Long value) throws Throwable {
        setValue(CostCenterID, value);
        return this;
    }
    
    /**
     * CostValidID is write-only in this class: there is a setter and no getter.
     */
    public PP_ProcessConfirm setCostValidID(Long value) throws Throwable {
        setValue(CostValidID, value);
        return this;
    }
    
    /**
     * Creation and modification stamps: CreateTime and ModifyTime are Timestamp, while Creator and
     * Modifier are Long IDs.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public PP_ProcessConfirm setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public PP_ProcessConfirm setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public PP_ProcessConfirm setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getExecutionEndDate() throws Throwable {
        return value_Long(ExecutionEndDate);
    }
    
    public PP_ProcessConfirm setExecutionEndDate(Long value) throws Throwable {
        setValue(ExecutionEndDate, value);
        return this;
    }
    
    public Long getExecutionStartDate() throws Throwable {
        return value_Long(ExecutionStartDate);
    }
    
    public PP_ProcessConfirm setExecutionStartDate(Long value) throws Throwable {
        setValue(ExecutionStartDate, value);
        return this;
    }
    
    public BigDecimal getFinishQuantity() throws Throwable {
        return value_BigDecimal(FinishQuantity);
    }
    
    public PP_ProcessConfirm setFinishQuantity(BigDecimal value) throws Throwable {
        setValue(FinishQuantity, value);
        return this;
    }
    
    /**
     * FromReverse and IsFromReverse are separate field keys; both are read as int, and only
     * FromReverse can be set here.
     */
    public int getFromReverse() throws Throwable {
        return value_Int(FromReverse);
    }
    
    public PP_ProcessConfirm setFromReverse(int value) throws Throwable {
        setValue(FromReverse, value);
        return this;
    }
    
    public String getImportantConfirm() throws Throwable {
        return value_String(ImportantConfirm);
    }
    
    public PP_ProcessConfirm setImportantConfirm(String value) throws Throwable {
        setValue(ImportantConfirm, value);
        return this;
    }
    
    public int getIsFromReverse() throws Throwable {
        return value_Int(IsFromReverse);
    }
    
    /**
     * IsReversed is an int field with both a getter and a setter.
     */
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public PP_ProcessConfirm setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    /**
     * MapKey is write-only on the head; the per-row Movement_MapKey is read-only.
     */
    public PP_ProcessConfirm setMapKey(String value) throws Throwable {
        setValue(MapKey, value);
        return this;
    }
    
    /**
     * Per-row Long read by row OID, not a head value.
     */
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    /**
     * The head MaterialID is separate from the per-row Movement_MaterialID; setting one does not
     * change the other.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PP_ProcessConfirm setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public Long getModifier() throws Throwable {
        return value_Long(Modifier);
    }
    
    public PP_ProcessConfirm setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public PP_ProcessConfirm setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * The Movement getters read fields of the detail row with the given OID; among them only
     * Movement_BaseQuantity has a setter, which takes the row OID before the value.
     */
    public BigDecimal getMovement_BOMBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Movement_BOMBaseQuantity, oid);
    }
    
    public BigDecimal getMovement_BaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Movement_BaseQuantity, oid);
    }
    
    public PP_ProcessConfirm setMovement_BaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(Movement_BaseQuantity, oid, value);
        return this;
    }
    
    /**
     * Base-unit and order-to-base conversion pairs are read as int numerators and denominators; no
     * division happens in this class.
     */
    public int getMovement_BaseUnitDenominator(Long oid) throws Throwable {
        return value_Int(Movement_BaseUnitDenominator, oid);
    }
    
    public int getMovement_BaseUnitNumerator(Long oid) throws Throwable {
        return value_Int(Movement_BaseUnitNumerator, oid);
    }
    
    public String getMovement_BatchCode(Long oid) throws Throwable {
        return value_String(Movement_BatchCode, oid);
    }
    
    public Long getMovement_BusinessAreaID(Long oid) throws Throwable {
        return value_Long(Movement_BusinessAreaID, oid);
    }
    
    public BigDecimal getMovement_BusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Movement_BusinessQuantity, oid);
    }
    
    public Long getMovement_BusinessUnitID(Long oid) throws Throwable {
        return value_Long(Movement_BusinessUnitID, oid);
    }
    
    public String getMovement_DataBillKey(Long oid) throws Throwable {
        return value_String(Movement_DataBillKey, oid);
    }
    
    /**
     * Direction, filter sign and item delivery schedule are per-row int fields.
     */
    public int getMovement_Direction(Long oid) throws Throwable {
        return value_Int(Movement_Direction, oid);
    }
    
    public int getMovement_FilterSign(Long oid) throws Throwable {
        return value_Int(Movement_FilterSign, oid);
    }
    
    public int getMovement_ItemDeliverySchedule(Long oid) throws Throwable {
        return value_Int(Movement_ItemDeliverySchedule, oid);
    }
    
    public String getMovement_MapKey(Long oid) throws Throwable {
        return value_String(Movement_MapKey, oid);
    }
    
    public Long getMovement_MaterialID(Long oid) throws Throwable {
        return value_Long(Movement_MaterialID, oid);
    }
    
    public Long getMovement_MoveTypeID(Long oid) throws Throwable {
        return value_Long(Movement_MoveTypeID, oid);
    }
    
    public String getMovement_OperationNumber(Long oid) throws Throwable {
        return value_String(Movement_OperationNumber, oid);
    }
    
    public int getMovement_Order2BaseDenominator(Long oid) throws Throwable {
        return value_Int(Movement_Order2BaseDenominator, oid);
    }
    
    public int getMovement_Order2BaseNumerator(Long oid) throws Throwable {
        return value_Int(Movement_Order2BaseNumerator, oid);
    }
    
    public Long getMovement_PlantID(Long oid) throws Throwable {
        return value_Long(Movement_PlantID, oid);
    }
    
    /**
     * The per-row posting date is a Long, like the head date fields.
     */
    public Long getMovement_PostingDate(Long oid) throws Throwable {
        return value_Long(Movement_PostingDate, oid);
    }
    
    public Long getMovement_ProfitCenterID(Long oid) throws Throwable {
        return value_Long(Movement_ProfitCenterID, oid);
    }
    
    /**
     * Reservation references come in mixed types: detail ID and detail OID are Long, document
     * number and reservation number are String, and item number and item row are int.
     */
    public Long getMovement_ReservationDetailID(Long oid) throws Throwable {
        return value_Long(Movement_ReservationDetailID, oid);
    }
    
    public String getMovement_ReservationDocNo(Long oid) throws Throwable {
        return value_String(Movement_ReservationDocNo, oid);
    }
    
    public Long getMovement_ReservationDtlOID(Long oid) throws Throwable {
        return value_Long(Movement_ReservationDtlOID, oid);
    }
    
    public int getMovement_ReservationItemNo(Long oid) throws Throwable {
        return value_Int(Movement_ReservationItemNo, oid);
    }
    
    public int getMovement_ReservationItemRow(Long oid) throws Throwable {
        return value_Int(Movement_ReservationItemRow, oid);
    }
    
    public String getMovement_ReservationNumber(Long oid) throws Throwable {
        return value_String(Movement_ReservationNumber, oid);
    }
    
    public String getMovement_SpecialIdentity(Long oid) throws Throwable {
        return value_String(Movement_SpecialIdentity, oid);
    }
    
    /**
     * Source production order and order detail IDs of the row, both Long.
     */
    public Long getMovement_SrcProductOrderDtlID(Long oid) throws Throwable {
        return value_Long(Movement_SrcProductOrderDtlID, oid);
    }
    
    public Long getMovement_SrcProductOrderID(Long oid) throws Throwable {
        return value_Long(Movement_SrcProductOrderID, oid);
    }
    
    /**
     * Per-row storage location and storage point IDs, separate from the BatchCodeSplit location
     * and point fields.
     */
    public Long getMovement_StorageLocationID(Long oid) throws Throwable {
        return value_Long(Movement_StorageLocationID, oid);
    }
    
    public Long getMovement_StoragePointID(Long oid) throws Throwable {
        return value_Long(Movement_StoragePointID, oid);
    }
    
    public Long getMovement_TCodeID(Long oid) throws Throwable {
        return value_Long(Movement_TCodeID, oid);
    }
    
    /**
     * NeedConfirmQuantity can be read and set; OpQuantity below has only a setter.
     */
    public BigDecimal getNeedConfirmQuantity() throws Throwable {
        return value_BigDecimal(NeedConfirmQuantity);
    }
    
    public PP_ProcessConfirm setNeedConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(NeedConfirmQuantity, value);
        return this;
    }
    
    public PP_ProcessConfirm setOpQuantity(BigDecimal value) throws Throwable {
        setValue(OpQuantity, value);
        return this;
    }
    
    /**
     * The head order-to-base pair is read-only int, separate from the per-row Movement_Order2Base
     * pair.
     */
    public int getOrder2BaseDenominator_Head() throws Throwable {
        return value_Int(Order2BaseDenominator_Head);
    }
    
    public int getOrder2BaseNumerator_Head() throws Throwable {
        return value_Int(Order2BaseNumerator_Head);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PP_ProcessConfirm setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * ProcessConfirmQuantity, ProcessScrapQuantity and ProcessScrapRate are write-only in this
     * class.
     */
    public PP_ProcessConfirm setProcessConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(ProcessConfirmQuantity, value);
        return this;
    }
    
    public String getProcessIndex() throws Throwable {
        return value_String(ProcessIndex);
    }
    
    public PP_ProcessConfirm setProcessIndex(String value) throws Throwable {
        setValue(ProcessIndex, value);
        return this;
    }
    
    public PP_ProcessConfirm setProcessScrapQuantity(BigDecimal value) throws Throwable {
        setValue(ProcessScrapQuantity, value);
        return this;
    }
    
    public PP_ProcessConfirm setProcessScrapRate(BigDecimal value) throws Throwable {
        setValue(ProcessScrapRate, value);
        return this;
    }
    
    /**
     * Read-only head ID; there is no setter for the order type.
     */
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    public Long getProductionOrderID() throws Throwable {
        return value_Long(ProductionOrderID);
    }
    
    public PP_ProcessConfirm setProductionOrderID(Long value) throws Throwable {
        setValue(ProductionOrderID, value);
        return this;
    }
    
    /**
     * ProductionOrderOID is read as a String, while ProductionOrderID and ProductionOrderSOID are
     * Long.
     */
    public String getProductionOrderOID() throws Throwable {
        return value_String(ProductionOrderOID);
    }
    
    public Long getProductionOrderSOID() throws Throwable {
        return value_Long(ProductionOrderSOID);
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public PP_ProcessConfirm setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    /**
     * Scrap quantity in base units, kept apart from ScrapQuantity below and from the business
     * scrap fields.
     */
    public BigDecimal getScrapBaseQuantity() throws Throwable {
        return value_BigDecimal(ScrapBaseQuantity);
    }
    
    public PP_ProcessConfirm setScrapBaseQuantity(BigDecimal value) throws Throwable {
        setValue(ScrapBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public PP_ProcessConfirm setScrapQuantity(BigDecimal value) throws Throwable {
        setValue(ScrapQuantity, value);
        return this;
    }
    
    /**
     * Source bill of a cancel process; it can be read and set, while SrcConfirmBillID below is
     * write-only.
     */
    public Long getSourceBillID_CancelProcess() throws Throwable {
        return value_Long(SourceBillID_CancelProcess);
    }
    
    public PP_ProcessConfirm setSourceBillID_CancelProcess(Long value) throws Throwable {
        setValue(SourceBillID_CancelProcess, value);
        return this;
    }
    
    public PP_ProcessConfirm setSrcConfirmBillID(Long value) throws Throwable {
        setValue(SrcConfirmBillID, value);
        return this;
    }
    
    /**
     * SrcOID and SrcSOID are Long head fields with both getters and setters.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public PP_ProcessConfirm setSrcOID(Long value) throws Throwable {
        setValue(SrcOID, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public PP_ProcessConfirm setSrcSOID(Long value) throws Throwable {
        setValue(SrcSOID, value);
        return this;
    }
    
    /**
     * UnitID is a head field separate from BusinessUnitID_Head.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public PP_ProcessConfirm setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PP_ProcessConfirm setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    /**
     * WrongCargoMovement is an int that is written here and never read in this class.
     */
    public PP_ProcessConfirm setWrongCargoMovement(int value) throws Throwable {
        setValue(WrongCargoMovement, value);
        return this;
    }
    
    /**
     * Generic access by table class. Unlike the public accessors it neither applies pending
     * deletions nor copies: the cached list itself is returned, so changes to the result change
     * the cache. Classes are compared by identity, so a subclass does not match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            initEPP_BacklashAutomaticReceipts();
            return (List<T>)epp_backlashAutomaticReceipts;
        }
        if (tableEntityClass == EPP_ProcessConfirm.class) {
            initEPP_ProcessConfirm();
            // The single head entity is wrapped in a new list of capacity 1.
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_processConfirm);
            return result;
        }
        if (tableEntityClass == EPP_ProcessConfirm_ActiveType.class) {
            initEPP_ProcessConfirm_ActiveTypes();
            return (List<T>)epp_processConfirm_ActiveTypes;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Creation dispatch: the two detail tables use their own creators, the head table refuses with
     * a message that the head cannot be added, and any other class throws the table-type message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            return (T)this.newEPP_BacklashAutomaticReceipt();
        }
        if (tableEntityClass == EPP_ProcessConfirm.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPP_ProcessConfirm_ActiveType.class) {
            return (T)this.newEPP_ProcessConfirm_ActiveType();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Checked with instanceof in order: backlash receipts are refused with the table-type message,
     * the head is refused with a message that it cannot be deleted, and only active-type entities
     * reach the delete method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_BacklashAutomaticReceipt) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProcessConfirm) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPP_ProcessConfirm_ActiveType) {
            this.deleteEPP_ProcessConfirm_ActiveType((EPP_ProcessConfirm_ActiveType)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three table classes in a fixed order, backlash receipts, head, then active types,
     * in a list created with capacity 3.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPP_BacklashAutomaticReceipt.class);
        result.add((Class<T>)EPP_ProcessConfirm.class);
        result.add((Class<T>)EPP_ProcessConfirm_ActiveType.class);
        return result;
    }
    
    /**
     * Each call creates a new PP_ProcessConfirm_Loader for the given context and loads the bill by
     * its primary value.
     */
    public static PP_ProcessConfirm load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ProcessConfirm_Loader(context).load(primaryValue);
    }
    
}
