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
 * EGS_SDOrderHis(EGS_SDOrderHis)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SDOrderHis extends AbstractTableEntity {
    /**
     * Table key stored in tableKey by the constructors and passed to the superclass by
     * EGS_SDOrderHis_Loader.
     */
    public static final String EGS_SDOrderHis = "EGS_SDOrderHis";
    protected EGS_SDOrderHis() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with primary ID oid; billEntity is not assigned.
     */
    public EGS_SDOrderHis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SDOrderHis;
    }
    
    /**
     * Convenience constructor that passes a null context to the four-argument constructor.
     */
    public EGS_SDOrderHis(DataTable data, Long oid, int rowIndex) {
        this(null, data, oid, rowIndex);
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
    public static final String BillType = "BillType";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GRIRMoney = "GRIRMoney";
    public static final String HReferenceID = "HReferenceID";
    public static final String H_GRIRLocalMoney = "H_GRIRLocalMoney";
    public static final String InvoiceDTLID = "InvoiceDTLID";
    public static final String LocalMoney = "LocalMoney";
    public static final String MSEGDtlID = "MSEGDtlID";
    public static final String OID = "OID";
    public static final String ParentBillDtlID = "ParentBillDtlID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String ReferenceParentID = "ReferenceParentID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String UnitID = "UnitID";
    /**
     * Maps each field key to its identical column name; getColumnNameByKey yields null for any key
     * not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BillMoney", BillMoney);
        key2ColumnNames.put("BillType", BillType);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("GRIRMoney", GRIRMoney);
        key2ColumnNames.put("HReferenceID", HReferenceID);
        key2ColumnNames.put("H_GRIRLocalMoney", H_GRIRLocalMoney);
        key2ColumnNames.put("InvoiceDTLID", InvoiceDTLID);
        key2ColumnNames.put("LocalMoney", LocalMoney);
        key2ColumnNames.put("MSEGDtlID", MSEGDtlID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentBillDtlID", ParentBillDtlID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReferenceParentID", ReferenceParentID);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its value into the named column through valueByColumnName and returns
     * this entity, so a row can be filled in one chain, e.g.
     * h.setBillType(t).setDirection(d).setQuantity(q).
     */
    public EGS_SDOrderHis setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * Reads BillMoney as BigDecimal through value_BigDecimal; handling of a null cell is left to
     * the superclass.
     */
    public BigDecimal getBillMoney() throws Throwable {
        return value_BigDecimal(BillMoney);
    }
    
    public EGS_SDOrderHis setBillMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BillMoney, value);
        return this;
    }
    
    /**
     * Reads BillType as a primitive int via value_Int, so there is no null from this getter.
     */
    public int getBillType() throws Throwable {
        return value_Int(BillType);
    }
    
    public EGS_SDOrderHis setBillType(int value) throws Throwable {
        valueByColumnName(BillType, value);
        return this;
    }
    
    public EGS_SDOrderHis setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Direction is also read as a primitive int through value_Int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EGS_SDOrderHis setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Reads the DocumentNumber column as a String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EGS_SDOrderHis setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * GRIRMoney is read as BigDecimal, like BillMoney and LocalMoney.
     */
    public BigDecimal getGRIRMoney() throws Throwable {
        return value_BigDecimal(GRIRMoney);
    }
    
    public EGS_SDOrderHis setGRIRMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GRIRMoney, value);
        return this;
    }
    
    /**
     * HReferenceID is read as a Long; EGS_SDOrderHis_Loader offers equality and operator filters
     * on this same column.
     */
    public Long getHReferenceID() throws Throwable {
        return value_Long(HReferenceID);
    }
    
    public EGS_SDOrderHis setHReferenceID(Long value) throws Throwable {
        valueByColumnName(HReferenceID, value);
        return this;
    }
    
    /**
     * H_GRIRLocalMoney has a setter but no getter here, as do several ID columns below.
     */
    public EGS_SDOrderHis setH_GRIRLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(H_GRIRLocalMoney, value);
        return this;
    }
    
    public EGS_SDOrderHis setInvoiceDTLID(Long value) throws Throwable {
        valueByColumnName(InvoiceDTLID, value);
        return this;
    }
    
    /**
     * Reads LocalMoney as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getLocalMoney() throws Throwable {
        return value_BigDecimal(LocalMoney);
    }
    
    public EGS_SDOrderHis setLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalMoney, value);
        return this;
    }
    
    public EGS_SDOrderHis setMSEGDtlID(Long value) throws Throwable {
        valueByColumnName(MSEGDtlID, value);
        return this;
    }
    
    /**
     * Reads the OID column; primaryID goes through this getter, so the entity's identity is
     * whatever this column holds.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the OID column, which primaryID later reads through getOID, so changing it changes
     * what primaryID reports.
     */
    public EGS_SDOrderHis setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EGS_SDOrderHis setParentBillDtlID(Long value) throws Throwable {
        valueByColumnName(ParentBillDtlID, value);
        return this;
    }
    
    /**
     * PostingDate is written as a Long, not a date type, so callers must pass it in that form.
     */
    public EGS_SDOrderHis setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * Reads Quantity as BigDecimal; BaseQuantity has only a setter.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EGS_SDOrderHis setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Reads ReferenceParentID as a Long; the loader can filter on it too.
     */
    public Long getReferenceParentID() throws Throwable {
        return value_Long(ReferenceParentID);
    }
    
    public EGS_SDOrderHis setReferenceParentID(Long value) throws Throwable {
        valueByColumnName(ReferenceParentID, value);
        return this;
    }
    
    public EGS_SDOrderHis setSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SaleOrderBillID, value);
        return this;
    }
    
    /**
     * Last setter; like the others, it returns this entity for chaining.
     */
    public EGS_SDOrderHis setUnitID(Long value) throws Throwable {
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
     * Creates a new loader on every call, so filters never carry over between queries.
     */
    public static EGS_SDOrderHis_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SDOrderHis_Loader(context);
    }
}
