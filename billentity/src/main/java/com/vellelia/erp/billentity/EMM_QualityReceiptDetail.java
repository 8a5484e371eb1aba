/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_QualityReceiptDetail(EMM_QualityReceiptDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_QualityReceiptDetail extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor.
     */
    public static final String EMM_QualityReceiptDetail = "EMM_QualityReceiptDetail";
    protected EMM_QualityReceiptDetail() {
        super();
    }
    
    /**
     * Used by getTableEntitie: stores the parent bill and the caller's tableKey, so the entity
     * points into that bill's document table.
     */
    public EMM_QualityReceiptDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: tableKey is fixed to the class constant and billEntity stays unset, so
     * getBillEntity returns whatever the superclass holds.
     */
    public EMM_QualityReceiptDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_QualityReceiptDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the MM_QualityReceipt bill key.
        return MM_QualityReceipt.MM_QualityReceipt;
    }
    
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String IsDeliveryCompleted = "IsDeliveryCompleted";
    public static final String MSEGOID = "MSEGOID";
    public static final String MSEGSOID = "MSEGSOID";
    public static final String MovementReasonID = "MovementReasonID";
    public static final String NotesDtl = "NotesDtl";
    public static final String OID = "OID";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String QDocumentNumber = "QDocumentNumber";
    public static final String QMType = "QMType";
    public static final String QOID = "QOID";
    public static final String QRowNum = "QRowNum";
    public static final String QSOID = "QSOID";
    public static final String Reason = "Reason";
    public static final String Requester = "Requester";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Twenty self-mapping entries, filled once in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("IsDeliveryCompleted", IsDeliveryCompleted);
        key2ColumnNames.put("MSEGOID", MSEGOID);
        key2ColumnNames.put("MSEGSOID", MSEGSOID);
        key2ColumnNames.put("MovementReasonID", MovementReasonID);
        key2ColumnNames.put("NotesDtl", NotesDtl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("QDocumentNumber", QDocumentNumber);
        key2ColumnNames.put("QMType", QMType);
        key2ColumnNames.put("QOID", QOID);
        key2ColumnNames.put("QRowNum", QRowNum);
        key2ColumnNames.put("QSOID", QSOID);
        key2ColumnNames.put("Reason", Reason);
        key2ColumnNames.put("Requester", Requester);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Gives null for a key that is not among the twenty entries.
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        // Read as a BigDecimal through value_BigDecimal.
        return value_BigDecimal(BusinessQuantity);
    }
    
    public int getIsDeliveryCompleted() throws Throwable {
        // Returned as a primitive int, not a boolean, through value_Int.
        return value_Int(IsDeliveryCompleted);
    }
    
    public Long getMSEGOID() throws Throwable {
        return value_Long(MSEGOID);
    }
    
    public EMM_QualityReceiptDetail setMSEGOID(Long value) throws Throwable {
        // Setters here write through valueByColumnName and return this for chaining. MSEGOID is
        // also readable, while MSEGSOID below has only a setter.
        valueByColumnName(MSEGOID, value);
        return this;
    }
    
    public EMM_QualityReceiptDetail setMSEGSOID(Long value) throws Throwable {
        valueByColumnName(MSEGSOID, value);
        return this;
    }
    
    public Long getMovementReasonID() throws Throwable {
        return value_Long(MovementReasonID);
    }
    
    public String getNotesDtl() throws Throwable {
        // NotesDtl, QDocumentNumber, QRowNum, Reason and Requester are all read as Strings through
        // value_String.
        return value_String(NotesDtl);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPriceUnitID() throws Throwable {
        return value_Long(PriceUnitID);
    }
    
    public String getQDocumentNumber() throws Throwable {
        return value_String(QDocumentNumber);
    }
    
    public int getQMType() throws Throwable {
        // Read as a primitive int through value_Int.
        return value_Int(QMType);
    }
    
    public Long getQOID() throws Throwable {
        // QOID and QSOID are read-only Long ids; no setters are exposed for them.
        return value_Long(QOID);
    }
    
    public String getQRowNum() throws Throwable {
        return value_String(QRowNum);
    }
    
    public Long getQSOID() throws Throwable {
        return value_Long(QSOID);
    }
    
    public String getReason() throws Throwable {
        return value_String(Reason);
    }
    
    public String getRequester() throws Throwable {
        return value_String(Requester);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EMM_QualityReceiptDetail setSrcOID(Long value) throws Throwable {
        // SrcOID and SrcSOID can be written, while SrcPOBillID and SrcPOBillDtlID are only read.
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EMM_QualityReceiptDetail setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        // Read as a Long id through value_Long.
        return value_Long(StorageLocationID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value.
        return getOID();
    }
    
    /**
     * If the parent document has a table under tableKey, returns an EntityArrayList built from
     * context, parent, tableKey, clz and map. Otherwise result is assigned EntityUtil's small list
     * instead of staying null.
     */
    public static List<EMM_QualityReceiptDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_QualityReceiptDetail> clz, final Map<Long, EMM_QualityReceiptDetail> map) throws Throwable {
        List<EMM_QualityReceiptDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_QualityReceiptDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It gives null when the table is absent or empty,
     * or when nothing matches.
     */
    public static EMM_QualityReceiptDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_QualityReceiptDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose OID system column equals oid. A null or
            // empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index is used. If the indexes are {0, 6}, row 0 is wrapped, and the
            // given oid becomes the entity's oid.
            result = new EMM_QualityReceiptDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
