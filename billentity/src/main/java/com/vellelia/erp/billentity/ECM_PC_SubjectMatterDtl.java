/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECM_PC_SubjectMatterDtl(ECM_PC_SubjectMatterDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECM_PC_SubjectMatterDtl extends AbstractTableEntity {
    /**
     * Table key. The constructor stores it as tableKey, and load searches this table by primary
     * key.
     */
    public static final String ECM_PC_SubjectMatterDtl = "ECM_PC_SubjectMatterDtl";
    protected ECM_PC_SubjectMatterDtl() {
        super();
    }
    
    /**
     * The only constructor that takes data. It fixes tableKey to ECM_PC_SubjectMatterDtl, and this
     * class never assigns billEntity, so getBillEntity returns whatever the inherited field holds.
     */
    public ECM_PC_SubjectMatterDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECM_PC_SubjectMatterDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is tied to no bill key, unlike EBM_Requisition.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Price = "Price";
    public static final String PriceCurrencyID = "PriceCurrencyID";
    public static final String PushedQuantity = "PushedQuantity";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String UnitID = "UnitID";
    /**
     * Static map from each column key to the identical column name, for example "PushedQuantity"
     * to "PushedQuantity", filled once in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceCurrencyID", PriceCurrencyID);
        key2ColumnNames.put("PushedQuantity", PushedQuantity);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Keys outside the eight entries, such as "BillStatus", return null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Price, PushedQuantity and Quantity come back as BigDecimal through value_BigDecimal, while
     * the ID columns come back as Long.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public Long getPriceCurrencyID() throws Throwable {
        return value_Long(PriceCurrencyID);
    }
    
    public BigDecimal getPushedQuantity() throws Throwable {
        return value_BigDecimal(PushedQuantity);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The OID column is the primary key, so primaryID equals getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a new loader with its own conditions. That loader can filter only by SOID.
     */
    public static ECM_PC_SubjectMatterDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECM_PC_SubjectMatterDtl_Loader(context);
    }
    
    /**
     * A null or empty lookup is passed to throwTableEntityNotNullError with the key before row 0
     * is read. A found row is wrapped at index 0, with primaryValue as its oid.
     */
    public static ECM_PC_SubjectMatterDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECM_PC_SubjectMatterDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECM_PC_SubjectMatterDtl.class, primaryValue);
        }
        return new ECM_PC_SubjectMatterDtl(context, data, primaryValue, 0);
    }

}
