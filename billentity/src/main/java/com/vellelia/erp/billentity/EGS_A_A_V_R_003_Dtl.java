/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_A_A_V_R_003_Dtl(EGS_A_A_V_R_003_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_A_A_V_R_003_Dtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The constructor sets tableKey from it, and the loader passes it
     * to the base loader.
     */
    public static final String EGS_A_A_V_R_003_Dtl = "EGS_A_A_V_R_003_Dtl";
    protected EGS_A_A_V_R_003_Dtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable shared by all entities from one load. tableKey is
     * assigned after super.
     */
    public EGS_A_A_V_R_003_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_A_A_V_R_003_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is given for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsDeletion = "IsDeletion";
    public static final String OID = "OID";
    public static final String RebateAgreementBillID = "RebateAgreementBillID";
    public static final String ValidDateEndDate = "ValidDateEndDate";
    public static final String ValidDateFromDate = "ValidDateFromDate";
    /**
     * Maps each column key to the same name string. Any key not listed gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsDeletion", IsDeletion);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RebateAgreementBillID", RebateAgreementBillID);
        key2ColumnNames.put("ValidDateEndDate", ValidDateEndDate);
        key2ColumnNames.put("ValidDateFromDate", ValidDateFromDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Puts the int into the bound row through valueByColumnName and returns this, so setters can
     * be chained.
     */
    public EGS_A_A_V_R_003_Dtl setIsDeletion(int value) throws Throwable {
        valueByColumnName(IsDeletion, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the same chaining pattern with a Long for the ValidDateEndDate column.
     */
    public EGS_A_A_V_R_003_Dtl setValidDateEndDate(Long value) throws Throwable {
        valueByColumnName(ValidDateEndDate, value);
        return this;
    }
    
    public EGS_A_A_V_R_003_Dtl setValidDateFromDate(Long value) throws Throwable {
        valueByColumnName(ValidDateFromDate, value);
        return this;
    }
    
    /**
     * The primary ID is read from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call makes a fresh loader, so earlier conditions are not reused.
     */
    public static EGS_A_A_V_R_003_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_A_A_V_R_003_Dtl_Loader(context);
    }
}
