/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_SDOrderHistory(EGS_SDOrderHistory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SDOrderHistory extends AbstractTableEntity {
    /**
     * Table key stored in tableKey by the constructor and used by the loader.
     */
    public static final String EGS_SDOrderHistory = "EGS_SDOrderHistory";
    protected EGS_SDOrderHistory() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as an entity with primary ID oid; billEntity is left unset.
     */
    public EGS_SDOrderHistory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SDOrderHistory;
    }
    
    /**
     * Static factory that only calls the four-argument constructor with the same arguments.
     */
    public static EGS_SDOrderHistory parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_SDOrderHistory(context, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: no bill key is linked to this table.
        return null;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BillMoney = "BillMoney";
    public static final String ConditionRecordOID = "ConditionRecordOID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FormType = "FormType";
    public static final String GRIRLocalMoney = "GRIRLocalMoney";
    public static final String GRIRMoney = "GRIRMoney";
    public static final String InvoiceDTLID = "InvoiceDTLID";
    public static final String LocalMoney = "LocalMoney";
    public static final String MSEGDtlOID = "MSEGDtlOID";
    public static final String MSEGSOID = "MSEGSOID";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String ReferenceDocumentOID = "ReferenceDocumentOID";
    public static final String ReferenceParentDocumentOID = "ReferenceParentDocumentOID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String UnitID = "UnitID";
    /**
     * Maps each field key to its identical column name; any other key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BillMoney", BillMoney);
        key2ColumnNames.put("ConditionRecordOID", ConditionRecordOID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FormType", FormType);
        key2ColumnNames.put("GRIRLocalMoney", GRIRLocalMoney);
        key2ColumnNames.put("GRIRMoney", GRIRMoney);
        key2ColumnNames.put("InvoiceDTLID", InvoiceDTLID);
        key2ColumnNames.put("LocalMoney", LocalMoney);
        key2ColumnNames.put("MSEGDtlOID", MSEGDtlOID);
        key2ColumnNames.put("MSEGSOID", MSEGSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReferenceDocumentOID", ReferenceDocumentOID);
        key2ColumnNames.put("ReferenceParentDocumentOID", ReferenceParentDocumentOID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through valueByColumnName and returns this entity, so a
     * history row can be filled by chaining, e.g. h.setFormType(f).setDirection(d).setQuantity(q).
     */
    public EGS_SDOrderHistory setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * Reads BillMoney as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getBillMoney() throws Throwable {
        return value_BigDecimal(BillMoney);
    }
    
    public EGS_SDOrderHistory setBillMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BillMoney, value);
        return this;
    }
    
    /**
     * ConditionRecordOID is written as a Long and has no getter here.
     */
    public EGS_SDOrderHistory setConditionRecordOID(Long value) throws Throwable {
        valueByColumnName(ConditionRecordOID, value);
        return this;
    }
    
    public EGS_SDOrderHistory setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Reads Direction as a primitive int, so the getter never returns null.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EGS_SDOrderHistory setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Reads DocumentNumber as a String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EGS_SDOrderHistory setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * Reads FormType as a primitive int via value_Int; this column has no counterpart in
     * EGS_SDOrderHis.
     */
    public int getFormType() throws Throwable {
        return value_Int(FormType);
    }
    
    public EGS_SDOrderHistory setFormType(int value) throws Throwable {
        valueByColumnName(FormType, value);
        return this;
    }
    
    /**
     * GRIRLocalMoney is write-only here, while GRIRMoney has both a getter and a setter.
     */
    public EGS_SDOrderHistory setGRIRLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GRIRLocalMoney, value);
        return this;
    }
    
    /**
     * Reads GRIRMoney as BigDecimal.
     */
    public BigDecimal getGRIRMoney() throws Throwable {
        return value_BigDecimal(GRIRMoney);
    }
    
    public EGS_SDOrderHistory setGRIRMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GRIRMoney, value);
        return this;
    }
    
    public EGS_SDOrderHistory setInvoiceDTLID(Long value) throws Throwable {
        valueByColumnName(InvoiceDTLID, value);
        return this;
    }
    
    /**
     * Reads LocalMoney as BigDecimal.
     */
    public BigDecimal getLocalMoney() throws Throwable {
        return value_BigDecimal(LocalMoney);
    }
    
    public EGS_SDOrderHistory setLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalMoney, value);
        return this;
    }
    
    /**
     * MSEGDtlOID and MSEGSOID are separate Long columns, each with only a setter.
     */
    public EGS_SDOrderHistory setMSEGDtlOID(Long value) throws Throwable {
        valueByColumnName(MSEGDtlOID, value);
        return this;
    }
    
    public EGS_SDOrderHistory setMSEGSOID(Long value) throws Throwable {
        valueByColumnName(MSEGSOID, value);
        return this;
    }
    
    /**
     * Reads the OID column; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the OID column, so primaryID, which reads it through getOID, reports the new value.
     */
    public EGS_SDOrderHistory setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * PostingDate is written as a Long rather than a date type.
     */
    public EGS_SDOrderHistory setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * Reads Quantity as BigDecimal; BaseQuantity is write-only.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EGS_SDOrderHistory setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Reads ReferenceDocumentOID as a Long.
     */
    public Long getReferenceDocumentOID() throws Throwable {
        return value_Long(ReferenceDocumentOID);
    }
    
    public EGS_SDOrderHistory setReferenceDocumentOID(Long value) throws Throwable {
        valueByColumnName(ReferenceDocumentOID, value);
        return this;
    }
    
    /**
     * Reads ReferenceParentDocumentOID as a Long.
     */
    public Long getReferenceParentDocumentOID() throws Throwable {
        return value_Long(ReferenceParentDocumentOID);
    }
    
    public EGS_SDOrderHistory setReferenceParentDocumentOID(Long value) throws Throwable {
        valueByColumnName(ReferenceParentDocumentOID, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID and SaleOrderSOID are separate Long columns, both write-only here.
     */
    public EGS_SDOrderHistory setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public EGS_SDOrderHistory setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    /**
     * Last setter; it writes UnitID and returns this entity for chaining.
     */
    public EGS_SDOrderHistory setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context on every call, so each query starts with its own
     * conditions.
     */
    public static EGS_SDOrderHistory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SDOrderHistory_Loader(context);
    }
}
