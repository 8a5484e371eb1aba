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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_Allocate(MM_Allocate)<br>
 * 
 * @author 示例团队
 */
public class MM_Allocate extends AbstractBillEntity {
    protected MM_Allocate() {}

    /**
     * Key string of this bill, checked against the form's source key in parseDocument. Inside the
     * class, the bare name MM_Allocate means this string, not the class.
     */
    public static final String MM_Allocate = "MM_Allocate";
    /**
     * Field keys passed to the value_* readers and to setValue. Each string equals its constant's
     * name.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BillID = "BillID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DataBillKey = "DataBillKey";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FromBaseQuantity = "FromBaseQuantity";
    public static final String FromBaseUnitID = "FromBaseUnitID";
    public static final String FromBatchCode = "FromBatchCode";
    public static final String FromBusinessQuantity = "FromBusinessQuantity";
    public static final String FromBusinessUnitID = "FromBusinessUnitID";
    public static final String FromDirection = "FromDirection";
    public static final String FromFiscalPeriod = "FromFiscalPeriod";
    public static final String FromFiscalYear = "FromFiscalYear";
    public static final String FromFiscalYearPeriod = "FromFiscalYearPeriod";
    public static final String FromMaterialID = "FromMaterialID";
    public static final String FromMaterialID_Dtl = "FromMaterialID_Dtl";
    public static final String FromOrder2BaseDenominator = "FromOrder2BaseDenominator";
    public static final String FromOrder2BaseNumerator = "FromOrder2BaseNumerator";
    public static final String FromPlantID = "FromPlantID";
    public static final String FromPlantID_Dtl = "FromPlantID_Dtl";
    public static final String FromStorageLocationID = "FromStorageLocationID";
    public static final String FromStoragePointID = "FromStoragePointID";
    public static final String FromValuationTypeID = "FromValuationTypeID";
    public static final String GLAccountID = "GLAccountID";
    public static final String GRBlockedStock = "GRBlockedStock";
    public static final String HeadBulletinBoardID = "HeadBulletinBoardID";
    public static final String HeadSrcPOBillID = "HeadSrcPOBillID";
    public static final String HeadToPlantID = "HeadToPlantID";
    public static final String Head_FromBatchCode = "Head_FromBatchCode";
    public static final String Head_FromBatchCodeBillID = "Head_FromBatchCodeBillID";
    public static final String Head_FromIdentityID_O = "Head_FromIdentityID_O";
    public static final String Head_FromStockType = "Head_FromStockType";
    public static final String Head_FromValuationTypeID = "Head_FromValuationTypeID";
    public static final String Head_FromVendorID = "Head_FromVendorID";
    public static final String IdentityID = "IdentityID";
    public static final String IsFromMSEG = "IsFromMSEG";
    public static final String IsFromReservation = "IsFromReservation";
    public static final String IsReversalMoveType = "IsReversalMoveType";
    public static final String IsSuggestZeroLines = "IsSuggestZeroLines";
    public static final String MapKey = "MapKey";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyTime = "ModifyTime";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MovementReasonID = "MovementReasonID";
    public static final String NotesDtl = "NotesDtl";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String PostingDate = "PostingDate";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcReservationBillDtlID = "SrcReservationBillDtlID";
    public static final String SrcReservationBillID = "SrcReservationBillID";
    public static final String SrcReservationDocumentNo = "SrcReservationDocumentNo";
    public static final String SrcSOID = "SrcSOID";
    public static final String TCodeID = "TCodeID";
    public static final String ToBatchCode = "ToBatchCode";
    public static final String ToDirection = "ToDirection";
    public static final String ToPlantID = "ToPlantID";
    public static final String ToStorageLocationID = "ToStorageLocationID";
    public static final String ToStoragePointID = "ToStoragePointID";
    public static final String ToValuationTypeID = "ToValuationTypeID";
    /**
     * Cached wrappers for the EMM_AllocateDtl rows. The list may be built by a full load, by
     * single-row lookups in emm_allocateDtl(Long), or by newEMM_AllocateDtl, so it can hold only
     * part of the table.
     */
    private List<EMM_AllocateDtl> emm_allocateDtls;
    /**
     * Rows listed here are removed from emm_allocateDtls by deleteALLTmp before any accessor
     * returns the list.
     */
    private List<EMM_AllocateDtl> emm_allocateDtl_tmp;
    /**
     * Indexes detail wrappers by row OID. emm_allocateDtl(Long) consults it before fetching a row.
     */
    private Map<Long, EMM_AllocateDtl> emm_allocateDtlMap;
    /**
     * True only after initEMM_AllocateDtls has loaded the whole table. Single-row lookups and new
     * rows do not set it.
     */
    private boolean emm_allocateDtl_init;
    /**
     * Wrapper for the head row. It stays null until initEMM_AllocateHead finds a row. Being
     * non-null is the only marker that it was loaded.
     */
    private EMM_AllocateHead emm_allocateHead;
    /**
     * The four groups that follow, for BillCharacteristic, BillCharacteristic2,
     * MateralBatchCodeSplit and SNNumberInput, each hold the same four fields as the allocation
     * detail: a list, a _tmp list, an OID map and a loaded flag.
     */
    private List<EMM_BillCharacteristic> emm_billCharacteristics;
    private List<EMM_BillCharacteristic> emm_billCharacteristic_tmp;
    private Map<Long, EMM_BillCharacteristic> emm_billCharacteristicMap;
    private boolean emm_billCharacteristic_init;
    private List<EMM_BillCharacteristic2> emm_billCharacteristic2s;
    private List<EMM_BillCharacteristic2> emm_billCharacteristic2_tmp;
    private Map<Long, EMM_BillCharacteristic2> emm_billCharacteristic2Map;
    private boolean emm_billCharacteristic2_init;
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits;
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplit_tmp;
    private Map<Long, EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplitMap;
    private boolean emm_materalBatchCodeSplit_init;
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    
    /**
     * Loads every allocation detail row once. A new map is created and handed to getTableEntities
     * with the owning entity, and the flag is set only after the call returns. Any list built
     * earlier by single lookups or new rows is replaced by the loaded one.
     */
    public void initEMM_AllocateDtls() throws Throwable {
        if (emm_allocateDtl_init) {
            return;
        }
        emm_allocateDtlMap = new HashMap<>();
        emm_allocateDtls = EMM_AllocateDtl.getTableEntities(this.document.getContext(), this, EMM_AllocateDtl.EMM_AllocateDtl, EMM_AllocateDtl.class, emm_allocateDtlMap);
        emm_allocateDtl_init = true;
    }
    
    /**
     * Reads the head table and wraps its first row. With an empty head table, emm_allocateHead
     * stays null, and every later call reads the table again.
     */
    private void initEMM_AllocateHead() throws Throwable {
        if (emm_allocateHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_AllocateHead.EMM_AllocateHead);
        // first() must succeed before the OID is read. The wrapper is tied to row index 0 and to
        // the OID of the row that first() moved to.
        if (rst.first()) {
            emm_allocateHead = new EMM_AllocateHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_AllocateHead.EMM_AllocateHead);
        }
    }
    
    /**
     * Loads the characteristic rows once, using the same order as the detail load: the map is
     * created first and the flag is set last.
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
     * Same lazy single load for the second characteristic table, with its own map and flag.
     */
    public void initEMM_BillCharacteristic2s() throws Throwable {
        if (emm_billCharacteristic2_init) {
            return;
        }
        emm_billCharacteristic2Map = new HashMap<>();
        emm_billCharacteristic2s = EMM_BillCharacteristic2.getTableEntities(this.document.getContext(), this, EMM_BillCharacteristic2.EMM_BillCharacteristic2, EMM_BillCharacteristic2.class, emm_billCharacteristic2Map);
        emm_billCharacteristic2_init = true;
    }
    
    /**
     * Lazy single load for the batch-code split rows. The flag is set only after the rows have
     * been fetched.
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
     * Lazy single load for the serial-number input rows. newEMM_SNNumberInput checks this flag to
     * decide whether to start a fresh list.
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
     * Takes the RichDocument held by the context and passes it through parseDocument, so the
     * source-key check applies here too.
     */
    public static MM_Allocate parseEntity(RichDocumentContext _context) throws Throwable {
        MM_Allocate result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document by reference once its form's source key equals MM_Allocate. Any other
     * bill's document raises a RuntimeException.
     */
    public static MM_Allocate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Allocate)) {
            throw new RuntimeException("数据对象不是MM_Allocate(MM_Allocate)的数据对象,无法生成MM_Allocate(MM_Allocate)实体.");
        }
        MM_Allocate result = new MM_Allocate();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies the _tmp cleanup to each of the five detail tables independently. A table is skipped
     * when its list is null or its _tmp list is null or empty. The head has no _tmp list and is
     * not touched.
     */
    private void deleteALLTmp() {
        if (emm_allocateDtls != null && emm_allocateDtl_tmp != null && emm_allocateDtl_tmp.size() > 0) {
            emm_allocateDtls.removeAll(emm_allocateDtl_tmp);
            emm_allocateDtl_tmp.clear();
            emm_allocateDtl_tmp = null;
        }
        if (emm_billCharacteristics != null && emm_billCharacteristic_tmp != null && emm_billCharacteristic_tmp.size() > 0) {
            emm_billCharacteristics.removeAll(emm_billCharacteristic_tmp);
            emm_billCharacteristic_tmp.clear();
            emm_billCharacteristic_tmp = null;
        }
        if (emm_billCharacteristic2s != null && emm_billCharacteristic2_tmp != null && emm_billCharacteristic2_tmp.size() > 0) {
            emm_billCharacteristic2s.removeAll(emm_billCharacteristic2_tmp);
            emm_billCharacteristic2_tmp.clear();
            emm_billCharacteristic2_tmp = null;
        }
        if (emm_materalBatchCodeSplits != null && emm_materalBatchCodeSplit_tmp != null && emm_materalBatchCodeSplit_tmp.size() > 0) {
            emm_materalBatchCodeSplits.removeAll(emm_materalBatchCodeSplit_tmp);
            emm_materalBatchCodeSplit_tmp.clear();
            emm_materalBatchCodeSplit_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
    }
    
    /**
     * Runs the cleanup first, then loads all detail rows if needed, and returns a new ArrayList.
     * Callers may change the returned list freely, and it always reflects a full load.
     */
    public List<EMM_AllocateDtl> emm_allocateDtls() throws Throwable {
        deleteALLTmp();
        initEMM_AllocateDtls();
        return new ArrayList<EMM_AllocateDtl>(emm_allocateDtls);
    }
    
    /**
     * Returns the detail wrapper for one row OID, using the cache where it can. The _tmp cleanup
     * runs first. A key of zero or less returns null without any lookup.
     */
    public EMM_AllocateDtl emm_allocateDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a row found in the map is returned directly. A row missing from the
        // map is fetched by key and stored in the map.
        if (emm_allocateDtl_init) {
            if (emm_allocateDtlMap.containsKey(primaryValue)) {
                return emm_allocateDtlMap.get(primaryValue);
            } else {
                EMM_AllocateDtl dtl = EMM_AllocateDtl.getTableEntitie(this.document.getContext(), this, EMM_AllocateDtl.EMM_AllocateDtl, primaryValue);
                emm_allocateDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // With no list yet, an empty list and map are started here instead of loading the whole
        // table, so a single lookup stays cheap.
        if (emm_allocateDtls == null) {
            emm_allocateDtls = new ArrayList<>();
            emm_allocateDtlMap = new HashMap<>();
        } else {
            if (emm_allocateDtlMap.containsKey(primaryValue)) {
                return emm_allocateDtlMap.get(primaryValue);
            }
        }
        
        // A key that matches no row returns null and is not cached, so a later call for the same
        // key fetches again.
        EMM_AllocateDtl dtl = EMM_AllocateDtl.getTableEntitie(this.document.getContext(), this, EMM_AllocateDtl.EMM_AllocateDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // The fetched row is recorded in both the list and the map. For example, calling
        // emm_allocateDtl(101) twice fetches row 101 once and adds it to both; the second call is
        // answered from the map.
        emm_allocateDtls.add(dtl);
        emm_allocateDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a row to the document's allocation detail table and wraps the row at the returned
     * index, keyed by that row's OID. For example, an append returning index 2 yields a wrapper on
     * row 2, added to the list and to the map under row 2's OID.
     */
    public EMM_AllocateDtl newEMM_AllocateDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_AllocateDtl.EMM_AllocateDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_AllocateDtl.EMM_AllocateDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_AllocateDtl dtl = new EMM_AllocateDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_AllocateDtl.EMM_AllocateDtl);
        // Without a full load, a new empty list and map are created before the row is added. The
        // loaded flag stays false.
        if (!emm_allocateDtl_init) {
            emm_allocateDtls = new ArrayList<>();
            emm_allocateDtlMap = new HashMap<>();
        }
        emm_allocateDtls.add(dtl);
        emm_allocateDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads the head if needed. The result is null when the head table has no row.
     */
    public EMM_AllocateHead emm_allocateHead() throws Throwable {
        initEMM_AllocateHead();
        return emm_allocateHead;
    }
    
    /**
     * Cleanup, lazy load, then a copy, so callers can change the returned list without touching
     * the cache.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics() throws Throwable {
        deleteALLTmp();
        initEMM_BillCharacteristics();
        return new ArrayList<EMM_BillCharacteristic>(emm_billCharacteristics);
    }
    
    /**
     * Maps the field key to a column through key2ColumnNames and filters a fresh copy of the
     * characteristic rows on that column and value.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_BillCharacteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_billCharacteristics(), columnName, filterValue);
    }
    
    /**
     * Same copy-returning pattern for the second characteristic table.
     */
    public List<EMM_BillCharacteristic2> emm_billCharacteristic2s() throws Throwable {
        deleteALLTmp();
        initEMM_BillCharacteristic2s();
        return new ArrayList<EMM_BillCharacteristic2>(emm_billCharacteristic2s);
    }
    
    /**
     * Filters a copy of the second characteristic rows by the column that the given key maps to.
     */
    public List<EMM_BillCharacteristic2> emm_billCharacteristic2s(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_BillCharacteristic2.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_billCharacteristic2s(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the batch-code split rows after cleanup and loading.
     */
    public List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits() throws Throwable {
        deleteALLTmp();
        initEMM_MateralBatchCodeSplits();
        return new ArrayList<EMM_MateralBatchCodeSplit>(emm_materalBatchCodeSplits);
    }
    
    /**
     * Cleanup, lazy load and copy for the serial-number input rows.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    /**
     * Maps the field key to a column and filters a copy of the serial-number input rows by the
     * given value.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_SNNumberInput.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNNumberInputs(), columnName, filterValue);
    }
    
    /**
     * Appends a serial-number input row to the document and wraps it at the returned index under
     * the row's OID. If that table was never loaded, a fresh list and map are started and the
     * loaded flag stays false.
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
     * Accessors that take an oid pass the row's OID along with the key, so they read or write one
     * detail row. Accessors without an oid pass only the key.
     */
    public BigDecimal getBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BaseQuantity, oid);
    }
    
    /**
     * Writes the value for the row with the given OID and returns this entity, so setters can be
     * chained.
     */
    public MM_Allocate setBaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BaseQuantity, oid, value);
        return this;
    }
    
    /**
     * Reads BillID by key alone as a Long.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Row-level read of BusinessQuantity for the given OID.
     */
    public BigDecimal getBusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BusinessQuantity, oid);
    }
    
    /**
     * Row-level write of BusinessQuantity. It returns this entity for chaining.
     */
    public MM_Allocate setBusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BusinessQuantity, oid, value);
        return this;
    }
    
    /**
     * Reads the business unit of the row with the given OID as a Long.
     */
    public Long getBusinessUnitID(Long oid) throws Throwable {
        return value_Long(BusinessUnitID, oid);
    }
    
    /**
     * Writes the business unit for one row and returns this entity.
     */
    public MM_Allocate setBusinessUnitID(Long oid, Long value) throws Throwable {
        setValue(BusinessUnitID, oid, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Key-only read returned as a Timestamp, unlike DocumentDate and PostingDate, which are read
     * as Long.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    /**
     * Key-only read of DataBillKey as a String.
     */
    public String getDataBillKey() throws Throwable {
        return value_String(DataBillKey);
    }
    
    /**
     * The document date is read and written as a Long. Nothing here converts it to a date type.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public MM_Allocate setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Writes the document number by key and returns this entity.
     */
    public MM_Allocate setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * Key-only read, so it takes no OID, unlike the row-level getBaseQuantity.
     */
    public BigDecimal getFromBaseQuantity() throws Throwable {
        return value_BigDecimal(FromBaseQuantity);
    }
    
    public Long getFromBaseUnitID() throws Throwable {
        return value_Long(FromBaseUnitID);
    }
    
    /**
     * Row-level batch code read by OID. Head_FromBatchCode, further down, is read by key alone.
     */
    public String getFromBatchCode(Long oid) throws Throwable {
        return value_String(FromBatchCode, oid);
    }
    
    /**
     * Writes the batch code for one detail row and returns this entity.
     */
    public MM_Allocate setFromBatchCode(Long oid, String value) throws Throwable {
        setValue(FromBatchCode, oid, value);
        return this;
    }
    
    public BigDecimal getFromBusinessQuantity() throws Throwable {
        return value_BigDecimal(FromBusinessQuantity);
    }
    
    public Long getFromBusinessUnitID() throws Throwable {
        return value_Long(FromBusinessUnitID);
    }
    
    /**
     * value_Int returns a primitive int, so callers get a plain number rather than a possibly null
     * Long.
     */
    public int getFromDirection() throws Throwable {
        return value_Int(FromDirection);
    }
    
    public int getFromFiscalPeriod() throws Throwable {
        return value_Int(FromFiscalPeriod);
    }
    
    public int getFromFiscalYear() throws Throwable {
        return value_Int(FromFiscalYear);
    }
    
    public int getFromFiscalYearPeriod() throws Throwable {
        return value_Int(FromFiscalYearPeriod);
    }
    
    public Long getFromMaterialID() throws Throwable {
        return value_Long(FromMaterialID);
    }
    
    /**
     * Row-level material read by OID. getFromMaterialID above reads the same concept by key alone.
     */
    public Long getFromMaterialID_Dtl(Long oid) throws Throwable {
        return value_Long(FromMaterialID_Dtl, oid);
    }
    
    /**
     * Numerator and denominator are read as two separate ints by key alone. No ratio is computed
     * here.
     */
    public int getFromOrder2BaseDenominator() throws Throwable {
        return value_Int(FromOrder2BaseDenominator);
    }
    
    public int getFromOrder2BaseNumerator() throws Throwable {
        return value_Int(FromOrder2BaseNumerator);
    }
    
    public Long getFromPlantID() throws Throwable {
        return value_Long(FromPlantID);
    }
    
    /**
     * Row-level plant read by OID, the counterpart of the key-only getFromPlantID.
     */
    public Long getFromPlantID_Dtl(Long oid) throws Throwable {
        return value_Long(FromPlantID_Dtl, oid);
    }
    
    public Long getFromStorageLocationID() throws Throwable {
        return value_Long(FromStorageLocationID);
    }
    
    public Long getFromStoragePointID() throws Throwable {
        return value_Long(FromStoragePointID);
    }
    
    /**
     * Writes the valuation type for one row by OID and returns this entity.
     */
    public MM_Allocate setFromValuationTypeID(Long oid, Long value) throws Throwable {
        setValue(FromValuationTypeID, oid, value);
        return this;
    }
    
    /**
     * Reads the general ledger account of one row by OID.
     */
    public Long getGLAccountID(Long oid) throws Throwable {
        return value_Long(GLAccountID, oid);
    }
    
    public MM_Allocate setGLAccountID(Long oid, Long value) throws Throwable {
        setValue(GLAccountID, oid, value);
        return this;
    }
    
    /**
     * Key-only read returned as a String, not an int.
     */
    public String getGRBlockedStock() throws Throwable {
        return value_String(GRBlockedStock);
    }
    
    /**
     * Key-only write that returns this entity for chaining.
     */
    public MM_Allocate setHeadBulletinBoardID(Long value) throws Throwable {
        setValue(HeadBulletinBoardID, value);
        return this;
    }
    
    public Long getHeadSrcPOBillID() throws Throwable {
        return value_Long(HeadSrcPOBillID);
    }
    
    public MM_Allocate setHeadSrcPOBillID(Long value) throws Throwable {
        setValue(HeadSrcPOBillID, value);
        return this;
    }
    
    public MM_Allocate setHeadToPlantID(Long value) throws Throwable {
        setValue(HeadToPlantID, value);
        return this;
    }
    
    /**
     * Key-only batch code read, distinct from the row-level getFromBatchCode(Long).
     */
    public String getHead_FromBatchCode() throws Throwable {
        return value_String(Head_FromBatchCode);
    }
    
    public MM_Allocate setHead_FromBatchCode(String value) throws Throwable {
        setValue(Head_FromBatchCode, value);
        return this;
    }
    
    public Long getHead_FromBatchCodeBillID() throws Throwable {
        return value_Long(Head_FromBatchCodeBillID);
    }
    
    public Long getHead_FromIdentityID_O() throws Throwable {
        return value_Long(Head_FromIdentityID_O);
    }
    
    /**
     * Key-only read of the stock type as an int.
     */
    public int getHead_FromStockType() throws Throwable {
        return value_Int(Head_FromStockType);
    }
    
    public Long getHead_FromValuationTypeID() throws Throwable {
        return value_Long(Head_FromValuationTypeID);
    }
    
    public MM_Allocate setHead_FromVendorID(Long value) throws Throwable {
        setValue(Head_FromVendorID, value);
        return this;
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    /**
     * The Is* values are read as int, not boolean. Callers compare the number themselves.
     */
    public int getIsFromMSEG() throws Throwable {
        return value_Int(IsFromMSEG);
    }
    
    public int getIsFromReservation() throws Throwable {
        return value_Int(IsFromReservation);
    }
    
    public int getIsReversalMoveType() throws Throwable {
        return value_Int(IsReversalMoveType);
    }
    
    public int getIsSuggestZeroLines() throws Throwable {
        return value_Int(IsSuggestZeroLines);
    }
    
    /**
     * Reads the MapKey string of one detail row by OID.
     */
    public String getMapKey(Long oid) throws Throwable {
        return value_String(MapKey, oid);
    }
    
    /**
     * Writes MapKey for one row and returns this entity.
     */
    public MM_Allocate setMapKey(Long oid, String value) throws Throwable {
        setValue(MapKey, oid, value);
        return this;
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public MM_Allocate setMaterialID(Long oid, Long value) throws Throwable {
        setValue(MaterialID, oid, value);
        return this;
    }
    
    /**
     * Key-only read returned as a Timestamp.
     */
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    /**
     * Writes the movement type by key and returns this entity.
     */
    public MM_Allocate setMoveTypeID(Long value) throws Throwable {
        setValue(MoveTypeID, value);
        return this;
    }
    
    public Long getMovementReasonID() throws Throwable {
        return value_Long(MovementReasonID);
    }
    
    public String getNotesDtl(Long oid) throws Throwable {
        return value_String(NotesDtl, oid);
    }
    
    /**
     * Writes the note text of one detail row and returns this entity.
     */
    public MM_Allocate setNotesDtl(Long oid, String value) throws Throwable {
        setValue(NotesDtl, oid, value);
        return this;
    }
    
    /**
     * Row-level versions of the numerator and denominator, read by OID. The pair without an OID
     * above reads by key alone.
     */
    public int getOrder2BaseDenominator(Long oid) throws Throwable {
        return value_Int(Order2BaseDenominator, oid);
    }
    
    public int getOrder2BaseNumerator(Long oid) throws Throwable {
        return value_Int(Order2BaseNumerator, oid);
    }
    
    /**
     * The posting date is read and written as a Long, like the document date.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public MM_Allocate setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * The Src* accessors read and write per-row values by OID, each returning a Long or a String.
     */
    public Long getSrcOID(Long oid) throws Throwable {
        return value_Long(SrcOID, oid);
    }
    
    public MM_Allocate setSrcOID(Long oid, Long value) throws Throwable {
        setValue(SrcOID, oid, value);
        return this;
    }
    
    public Long getSrcPOBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcPOBillDtlID, oid);
    }
    
    public MM_Allocate setSrcPOBillDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcPOBillDtlID, oid, value);
        return this;
    }
    
    public Long getSrcPOBillID(Long oid) throws Throwable {
        return value_Long(SrcPOBillID, oid);
    }
    
    public MM_Allocate setSrcPOBillID(Long oid, Long value) throws Throwable {
        setValue(SrcPOBillID, oid, value);
        return this;
    }
    
    public Long getSrcReservationBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcReservationBillDtlID, oid);
    }
    
    public MM_Allocate setSrcReservationBillDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcReservationBillDtlID, oid, value);
        return this;
    }
    
    public Long getSrcReservationBillID(Long oid) throws Throwable {
        return value_Long(SrcReservationBillID, oid);
    }
    
    public MM_Allocate setSrcReservationBillID(Long oid, Long value) throws Throwable {
        setValue(SrcReservationBillID, oid, value);
        return this;
    }
    
    /**
     * Reads the source reservation document number of one row as a String.
     */
    public String getSrcReservationDocumentNo(Long oid) throws Throwable {
        return value_String(SrcReservationDocumentNo, oid);
    }
    
    public MM_Allocate setSrcReservationDocumentNo(Long oid, String value) throws Throwable {
        setValue(SrcReservationDocumentNo, oid, value);
        return this;
    }
    
    public Long getSrcSOID(Long oid) throws Throwable {
        return value_Long(SrcSOID, oid);
    }
    
    public MM_Allocate setSrcSOID(Long oid, Long value) throws Throwable {
        setValue(SrcSOID, oid, value);
        return this;
    }
    
    /**
     * Key-only read of TCodeID as a Long.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public MM_Allocate setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    /**
     * Row-level batch code by OID, the To side of getFromBatchCode.
     */
    public String getToBatchCode(Long oid) throws Throwable {
        return value_String(ToBatchCode, oid);
    }
    
    public MM_Allocate setToBatchCode(Long oid, String value) throws Throwable {
        setValue(ToBatchCode, oid, value);
        return this;
    }
    
    /**
     * Key-only int read, unlike the row-level To* plant and location accessors.
     */
    public int getToDirection() throws Throwable {
        return value_Int(ToDirection);
    }
    
    /**
     * Reads the plant of one detail row by OID.
     */
    public Long getToPlantID(Long oid) throws Throwable {
        return value_Long(ToPlantID, oid);
    }
    
    public MM_Allocate setToPlantID(Long oid, Long value) throws Throwable {
        setValue(ToPlantID, oid, value);
        return this;
    }
    
    /**
     * Row-level write by OID that returns this entity. The two setters after it follow the same
     * pattern.
     */
    public MM_Allocate setToStorageLocationID(Long oid, Long value) throws Throwable {
        setValue(ToStorageLocationID, oid, value);
        return this;
    }
    
    public MM_Allocate setToStoragePointID(Long oid, Long value) throws Throwable {
        setValue(ToStoragePointID, oid, value);
        return this;
    }
    
    public MM_Allocate setToValuationTypeID(Long oid, Long value) throws Throwable {
        setValue(ToValuationTypeID, oid, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, and skips the _tmp cleanup. The head alone is
     * wrapped in a new one-element list; if the head table has no row, that element is null.
     * Unknown classes raise a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_AllocateDtl.class) {
            initEMM_AllocateDtls();
            return (List<T>)emm_allocateDtls;
        }
        if (tableEntityClass == EMM_AllocateHead.class) {
            initEMM_AllocateHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_allocateHead);
            return result;
        }
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            initEMM_BillCharacteristics();
            return (List<T>)emm_billCharacteristics;
        }
        if (tableEntityClass == EMM_BillCharacteristic2.class) {
            initEMM_BillCharacteristic2s();
            return (List<T>)emm_billCharacteristic2s;
        }
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            initEMM_MateralBatchCodeSplits();
            return (List<T>)emm_materalBatchCodeSplits;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the allocation detail and the serial-number input tables create rows through this call.
     * The head is refused with "head table cannot be added", and the other classes raise "table
     * type does not exist".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_AllocateDtl.class) {
            return (T)this.newEMM_AllocateDtl();
        }
        if (tableEntityClass == EMM_AllocateHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_BillCharacteristic2.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            return (T)this.newEMM_SNNumberInput();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument: "head table cannot be deleted" for the head, and "table type does
     * not exist" for everything else, so no row is ever deleted through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_AllocateDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_AllocateHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_BillCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_BillCharacteristic2) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_MateralBatchCodeSplit) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_SNNumberInput) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the six table classes in the same order that tableEntities tests them, with a capacity
     * of six.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(6);
        result.add((Class<T>)EMM_AllocateDtl.class);
        result.add((Class<T>)EMM_AllocateHead.class);
        result.add((Class<T>)EMM_BillCharacteristic.class);
        result.add((Class<T>)EMM_BillCharacteristic2.class);
        result.add((Class<T>)EMM_MateralBatchCodeSplit.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        return result;
    }
    
}
