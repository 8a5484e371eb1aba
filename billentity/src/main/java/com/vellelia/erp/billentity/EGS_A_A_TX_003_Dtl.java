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
 * EGS_A_A_TX_003_Dtl(EGS_A_A_TX_003_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_A_A_TX_003_Dtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The constructor copies it into tableKey, and the loader
     * constructor hands it to the base loader.
     */
    public static final String EGS_A_A_TX_003_Dtl = "EGS_A_A_TX_003_Dtl";
    /**
     * No-argument constructor that binds no table data and sets no tableKey.
     */
    protected EGS_A_A_TX_003_Dtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable that the loader shares across entities. tableKey
     * is set after super, so it ends up holding this table's key.
     */
    public EGS_A_A_TX_003_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_A_A_TX_003_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table supplies no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionValue = "ConditionValue";
    public static final String CountryID = "CountryID";
    public static final String OID = "OID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String ValidDateEndDate = "ValidDateEndDate";
    public static final String ValidDateFromDate = "ValidDateFromDate";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Maps each column key to the identical column name string. getColumnNameByKey returns null
     * for any key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("CountryID", CountryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("ValidDateEndDate", ValidDateEndDate);
        key2ColumnNames.put("ValidDateFromDate", ValidDateFromDate);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the bound row's ConditionValue column as a BigDecimal through the base class. The Long
     * getters below read their columns the same way.
     */
    public BigDecimal getConditionValue() throws Throwable {
        return value_BigDecimal(ConditionValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValidDateEndDate() throws Throwable {
        return value_Long(ValidDateEndDate);
    }
    
    public Long getValidDateFromDate() throws Throwable {
        return value_Long(ValidDateFromDate);
    }
    
    /**
     * The primary ID is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a fresh loader, so conditions added to one loader do not carry over to the
     * next.
     */
    public static EGS_A_A_TX_003_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_A_A_TX_003_Dtl_Loader(context);
    }
}
