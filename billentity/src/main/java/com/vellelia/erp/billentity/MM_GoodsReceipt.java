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
 * MM_GoodsReceipt(MM_GoodsReceipt)<br>
 * 
 * @author 示例团队
 */
public class MM_GoodsReceipt extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity, which attach the document
     * that every field read, field write and detail row goes through.
     */
    protected MM_GoodsReceipt() {}

    /**
     * Form key checked in parseDocument; the constants after it are field keys for setValue and
     * the value_ readers, some for head fields and some, such as BaseQuantity and MaterialID, read
     * per detail row by OID.
     */
    public static final String MM_GoodsReceipt = "MM_GoodsReceipt";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BillID = "BillID";
    public static final String BillofLadingNo = "BillofLadingNo";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DataBillKey = "DataBillKey";
    public static final String DeliveryNo = "DeliveryNo";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Head_MoveTypeID = "Head_MoveTypeID";
    public static final String Head_PlantID = "Head_PlantID";
    public static final String IsSuggestZeroLines = "IsSuggestZeroLines";
    public static final String ItemNumber = "ItemNumber";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyTime = "ModifyTime";
    public static final String MovementTypeID = "MovementTypeID";
    public static final String Notes = "Notes";
    public static final String PlantID_NODB4Other = "PlantID_NODB4Other";
    public static final String PostingDate = "PostingDate";
    public static final String ReferenceDocument = "ReferenceDocument";
    public static final String SearchBillID = "SearchBillID";
    public static final String TCodeID = "TCodeID";
    public static final String TransEvent = "TransEvent";
    /**
     * Each detail table keeps four fields: the cached row list, a list of rows queued for removal
     * from that list, a map from row OID to row, and a flag that only its init method sets after
     * reading the whole table.
     */
    private List<EMM_BillCharacteristic> emm_billCharacteristics;
    private List<EMM_BillCharacteristic> emm_billCharacteristic_tmp;
    private Map<Long, EMM_BillCharacteristic> emm_billCharacteristicMap;
    private boolean emm_billCharacteristic_init;
    private List<EMM_Freight> emm_freights;
    private List<EMM_Freight> emm_freight_tmp;
    private Map<Long, EMM_Freight> emm_freightMap;
    private boolean emm_freight_init;
    /**
     * Goods receipt detail rows can also be fetched one at a time by OID, which fills this list
     * and map without setting the flag.
     */
    private List<EMM_GoodsReceiptDtl> emm_goodsReceiptDtls;
    private List<EMM_GoodsReceiptDtl> emm_goodsReceiptDtl_tmp;
    private Map<Long, EMM_GoodsReceiptDtl> emm_goodsReceiptDtlMap;
    private boolean emm_goodsReceiptDtl_init;
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    
    /**
     * Reads the table once; after the first call the flag makes it return at once. A fresh map is
     * created before the read and handed to getTableEntities together with this entity as owner.
     */
    public void initEMM_BillCharacteristics() throws Throwable {
        if (emm_billCharacteristic_init) {
            return;
        }
        emm_billCharacteristicMap = new HashMap<>();
        // Both the list and the map are replaced here, so anything cached in them earlier without
        // the flag is dropped in favour of what getTableEntities returns.
        emm_billCharacteristics = EMM_BillCharacteristic.getTableEntities(this.document.getContext(), this, EMM_BillCharacteristic.EMM_BillCharacteristic, EMM_BillCharacteristic.class, emm_billCharacteristicMap);
        emm_billCharacteristic_init = true;
    }
    
    /**
     * Same one-time load, for freight rows; a list and map started by newEMM_Freight before this
     * call are replaced, because the flag was still false.
     */
    public void initEMM_Freights() throws Throwable {
        if (emm_freight_init) {
            return;
        }
        emm_freightMap = new HashMap<>();
        emm_freights = EMM_Freight.getTableEntities(this.document.getContext(), this, EMM_Freight.EMM_Freight, EMM_Freight.class, emm_freightMap);
        emm_freight_init = true;
    }
    
    /**
     * Same one-time load, for goods receipt detail rows; rows cached by single lookups or
     * newEMM_GoodsReceiptDtl before this call are replaced by the read result.
     */
    public void initEMM_GoodsReceiptDtls() throws Throwable {
        if (emm_goodsReceiptDtl_init) {
            return;
        }
        emm_goodsReceiptDtlMap = new HashMap<>();
        emm_goodsReceiptDtls = EMM_GoodsReceiptDtl.getTableEntities(this.document.getContext(), this, EMM_GoodsReceiptDtl.EMM_GoodsReceiptDtl, EMM_GoodsReceiptDtl.class, emm_goodsReceiptDtlMap);
        emm_goodsReceiptDtl_init = true;
    }
    
    /**
     * Same one-time load, for serial-number input rows; collections started by
     * newEMM_SNNumberInput are replaced here.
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
     * Builds the entity from the document the context holds, so the form check in parseDocument
     * applies here too.
     */
    public static MM_GoodsReceipt parseEntity(RichDocumentContext _context) throws Throwable {
        MM_GoodsReceipt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Only a document whose form source key is MM_GoodsReceipt is accepted; any other raises a
     * RuntimeException. The new entity starts with every table cache empty and its flags false, so
     * tables are read on first access.
     */
    public static MM_GoodsReceipt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_GoodsReceipt)) {
            throw new RuntimeException("数据对象不是MM_GoodsReceipt(MM_GoodsReceipt)的数据对象,无法生成MM_GoodsReceipt(MM_GoodsReceipt)实体.");
        }
        MM_GoodsReceipt result = new MM_GoodsReceipt();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions: for each table whose list is loaded and whose queue is non-empty,
     * the queued rows are removed from the list with removeAll, which compares by equals, and the
     * queue is dropped. Every list accessor, single lookup and new-row method calls this first, so
     * a row passed to deleteEMM_GoodsReceiptDtl stays in the cached list only until the next such
     * call.
     */
    private void deleteALLTmp() {
        if (emm_billCharacteristics != null && emm_billCharacteristic_tmp != null && emm_billCharacteristic_tmp.size() > 0) {
            emm_billCharacteristics.removeAll(emm_billCharacteristic_tmp);
            emm_billCharacteristic_tmp.clear();
            emm_billCharacteristic_tmp = null;
        }
        if (emm_freights != null && emm_freight_tmp != null && emm_freight_tmp.size() > 0) {
            emm_freights.removeAll(emm_freight_tmp);
            emm_freight_tmp.clear();
            emm_freight_tmp = null;
        }
        if (emm_goodsReceiptDtls != null && emm_goodsReceiptDtl_tmp != null && emm_goodsReceiptDtl_tmp.size() > 0) {
            emm_goodsReceiptDtls.removeAll(emm_goodsReceiptDtl_tmp);
            emm_goodsReceiptDtl_tmp.clear();
            emm_goodsReceiptDtl_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions, loads the table if needed, and returns a copy of the list, so
     * callers can add or remove items without touching the cache; the row objects inside are the
     * cached ones.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics() throws Throwable {
        deleteALLTmp();
        initEMM_BillCharacteristics();
        return new ArrayList<EMM_BillCharacteristic>(emm_billCharacteristics);
    }
    
    /**
     * Maps the field key to its column name through key2ColumnNames, then hands a fresh copy from
     * the accessor above to EntityUtil.filter with that column and filterValue.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_BillCharacteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_billCharacteristics(), columnName, filterValue);
    }
    
    /**
     * Same flush, one-time load and copy as the other accessors, for freight rows.
     */
    public List<EMM_Freight> emm_freights() throws Throwable {
        deleteALLTmp();
        initEMM_Freights();
        return new ArrayList<EMM_Freight>(emm_freights);
    }
    
    public List<EMM_Freight> emm_freights(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_Freight.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_freights(), columnName, filterValue);
    }
    
    /**
     * Flushes queued deletions before appending, so removeAll in deleteALLTmp never runs against a
     * list that has just gained a row.
     */
    public EMM_Freight newEMM_Freight() throws Throwable {
        deleteALLTmp();
        // Appends a document row first and gets back its index; the inherited runValueChanged
        // setting is passed through to appendDetail.
        int rowIndex = document.appendDetail(EMM_Freight.EMM_Freight, runValueChanged);
        DataTable rst = document.get_impl(EMM_Freight.EMM_Freight);
        // The new row's OID is read from the system OID column at that index, so the entity and
        // its map key both refer to the row just appended.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_Freight dtl = new EMM_Freight(this.document.getContext(), this, rst, oid, rowIndex, EMM_Freight.EMM_Freight);
        // If the table was never loaded, a list and map holding only new rows are started; the
        // flag stays false, so a later initEMM_Freights still reads the table and replaces them.
        if (!emm_freight_init) {
            emm_freights = new ArrayList<>();
            emm_freightMap = new HashMap<>();
        }
        emm_freights.add(dtl);
        emm_freightMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Forces the full read of detail rows, unlike the single lookup below, and returns a copy of
     * the cached list.
     */
    public List<EMM_GoodsReceiptDtl> emm_goodsReceiptDtls() throws Throwable {
        deleteALLTmp();
        initEMM_GoodsReceiptDtls();
        return new ArrayList<EMM_GoodsReceiptDtl>(emm_goodsReceiptDtls);
    }
    
    /**
     * Single-row lookup by OID; non-positive keys return null. Once the full table is loaded, hits
     * come from the map and misses are fetched and put in the map only, not the list. Before that,
     * a fetched row is added to both, so looking up OID 5 twice fetches it once and then returns
     * the map entry, while a key with no row returns null and caches nothing.
     */
    public EMM_GoodsReceiptDtl emm_goodsReceiptDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_goodsReceiptDtl_init) {
            if (emm_goodsReceiptDtlMap.containsKey(primaryValue)) {
                return emm_goodsReceiptDtlMap.get(primaryValue);
            } else {
                EMM_GoodsReceiptDtl dtl = EMM_GoodsReceiptDtl.getTableEntitie(this.document.getContext(), this, EMM_GoodsReceiptDtl.EMM_GoodsReceiptDtl, primaryValue);
                emm_goodsReceiptDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // The list can already exist without the flag, after newEMM_GoodsReceiptDtl or an earlier
        // single fetch; in that case the map is consulted before fetching.
        if (emm_goodsReceiptDtls == null) {
            emm_goodsReceiptDtls = new ArrayList<>();
            emm_goodsReceiptDtlMap = new HashMap<>();
        } else {
            if (emm_goodsReceiptDtlMap.containsKey(primaryValue)) {
                return emm_goodsReceiptDtlMap.get(primaryValue);
            }
        }
        
        EMM_GoodsReceiptDtl dtl = EMM_GoodsReceiptDtl.getTableEntitie(this.document.getContext(), this, EMM_GoodsReceiptDtl.EMM_GoodsReceiptDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_goodsReceiptDtls.add(dtl);
        emm_goodsReceiptDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same sequence as newEMM_Freight: flush, append a document row, read its OID, wrap it, then
     * cache it under that OID, starting fresh collections if the table was never loaded.
     */
    public EMM_GoodsReceiptDtl newEMM_GoodsReceiptDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_GoodsReceiptDtl.EMM_GoodsReceiptDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_GoodsReceiptDtl.EMM_GoodsReceiptDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_GoodsReceiptDtl dtl = new EMM_GoodsReceiptDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_GoodsReceiptDtl.EMM_GoodsReceiptDtl);
        if (!emm_goodsReceiptDtl_init) {
            emm_goodsReceiptDtls = new ArrayList<>();
            emm_goodsReceiptDtlMap = new HashMap<>();
        }
        emm_goodsReceiptDtls.add(dtl);
        emm_goodsReceiptDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the list instead of removing it now, drops it from the map
     * by its OID and deletes the document row; the list catches up at the next call that runs
     * deleteALLTmp.
     */
    public void deleteEMM_GoodsReceiptDtl(EMM_GoodsReceiptDtl dtl) throws Throwable {
        if (emm_goodsReceiptDtl_tmp == null) {
            emm_goodsReceiptDtl_tmp = new ArrayList<>();
        }
        emm_goodsReceiptDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, its initAll runs before the map and document
        // change.
        if (emm_goodsReceiptDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_GoodsReceiptDtl>)emm_goodsReceiptDtls).initAll();
        }
        if (emm_goodsReceiptDtlMap != null) {
            emm_goodsReceiptDtlMap.remove(dtl.oid);
        }
        // The document row is deleted by the row's oid, not by its position, so earlier appends or
        // removals do not shift which row is hit.
        document.deleteDetail(EMM_GoodsReceiptDtl.EMM_GoodsReceiptDtl, dtl.oid);
    }
    
    /**
     * Same flush, one-time load and copy as the other accessors, for serial-number input rows.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    /**
     * Same key-to-column mapping and filtering as the other filter accessors, using
     * EMM_SNNumberInput's key2ColumnNames.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_SNNumberInput.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNNumberInputs(), columnName, filterValue);
    }
    
    /**
     * Same append sequence as newEMM_Freight, for serial-number input rows.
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
     * Reads BaseQuantity of the detail row with the given OID rather than a head value;
     * getMaterialID below works the same way.
     */
    public BigDecimal getBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BaseQuantity, oid);
    }
    
    public MM_GoodsReceipt setBillID(Long value) throws Throwable {
        setValue(BillID, value);
        return this;
    }
    
    public String getBillofLadingNo() throws Throwable {
        return value_String(BillofLadingNo);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public String getDataBillKey() throws Throwable {
        return value_String(DataBillKey);
    }
    
    public String getDeliveryNo() throws Throwable {
        return value_String(DeliveryNo);
    }
    
    public MM_GoodsReceipt setDeliveryNo(String value) throws Throwable {
        setValue(DeliveryNo, value);
        return this;
    }
    
    /**
     * DocumentDate is read and written as a Long, as is PostingDate further down.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public MM_GoodsReceipt setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public MM_GoodsReceipt setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getHead_MoveTypeID() throws Throwable {
        return value_Long(Head_MoveTypeID);
    }
    
    public MM_GoodsReceipt setHead_PlantID(Long value) throws Throwable {
        setValue(Head_PlantID, value);
        return this;
    }
    
    /**
     * IsSuggestZeroLines and ItemNumber are read as int through value_Int.
     */
    public int getIsSuggestZeroLines() throws Throwable {
        return value_Int(IsSuggestZeroLines);
    }
    
    public int getItemNumber() throws Throwable {
        return value_Int(ItemNumber);
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public Long getMovementTypeID() throws Throwable {
        return value_Long(MovementTypeID);
    }
    
    public MM_GoodsReceipt setMovementTypeID(Long value) throws Throwable {
        setValue(MovementTypeID, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getPlantID_NODB4Other() throws Throwable {
        return value_Long(PlantID_NODB4Other);
    }
    
    public MM_GoodsReceipt setPlantID_NODB4Other(Long value) throws Throwable {
        setValue(PlantID_NODB4Other, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public MM_GoodsReceipt setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public String getReferenceDocument() throws Throwable {
        return value_String(ReferenceDocument);
    }
    
    public MM_GoodsReceipt setReferenceDocument(String value) throws Throwable {
        setValue(ReferenceDocument, value);
        return this;
    }
    
    public Long getSearchBillID() throws Throwable {
        return value_Long(SearchBillID);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public MM_GoodsReceipt setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    public String getTransEvent() throws Throwable {
        return value_String(TransEvent);
    }
    
    public MM_GoodsReceipt setTransEvent(String value) throws Throwable {
        setValue(TransEvent, value);
        return this;
    }
    
    /**
     * Returns the live cached list, not a copy, after a one-time load, and does not call
     * deleteALLTmp, so rows queued by deleteEMM_GoodsReceiptDtl can still be in it until another
     * accessor runs. Any other class raises a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            initEMM_BillCharacteristics();
            return (List<T>)emm_billCharacteristics;
        }
        if (tableEntityClass == EMM_Freight.class) {
            initEMM_Freights();
            return (List<T>)emm_freights;
        }
        if (tableEntityClass == EMM_GoodsReceiptDtl.class) {
            initEMM_GoodsReceiptDtls();
            return (List<T>)emm_goodsReceiptDtls;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates rows for the freight, detail and serial-number input tables through their new
     * methods; bill characteristic rows and unknown classes raise a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_Freight.class) {
            return (T)this.newEMM_Freight();
        }
        if (tableEntityClass == EMM_GoodsReceiptDtl.class) {
            return (T)this.newEMM_GoodsReceiptDtl();
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            return (T)this.newEMM_SNNumberInput();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only goods receipt detail rows are deleted here, through deleteEMM_GoodsReceiptDtl; every
     * other row type, listed or not, raises a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_BillCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Freight) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_GoodsReceiptDtl) {
            this.deleteEMM_GoodsReceiptDtl((EMM_GoodsReceiptDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_SNNumberInput) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four detail table classes in a collection sized for exactly four, in the same
     * order the other table methods test them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EMM_BillCharacteristic.class);
        result.add((Class<T>)EMM_Freight.class);
        result.add((Class<T>)EMM_GoodsReceiptDtl.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        return result;
    }
    
}
