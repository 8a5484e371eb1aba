/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_PA0009(EHR_PA0009)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_PA0009 extends AbstractTableEntity {
    public static final String EHR_PA0009 = "EHR_PA0009";
    /**
     * Does not assign tableKey; that is done only by the four-argument constructor.
     */
    protected EHR_PA0009() {
        super();
    }
    
    /**
     * Ties the entity to row rowIndex of data with key oid. tableKey is set after the base
     * constructor has finished.
     */
    public EHR_PA0009(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_PA0009;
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
    
    public static final String BankAccount = "BankAccount";
    public static final String BankCodeID = "BankCodeID";
    public static final String EmployeeID = "EmployeeID";
    public static final String EndDate = "EndDate";
    public static final String OID = "OID";
    public static final String StartDate = "StartDate";
    /**
     * Maps every column key to an identical name. getColumnNameByKey returns null for any key that
     * is not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BankAccount", BankAccount);
        key2ColumnNames.put("BankCodeID", BankCodeID);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartDate", StartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads BankAccount as text through value_String, unlike the Long-valued columns of this
     * class.
     */
    public String getBankAccount() throws Throwable {
        return value_String(BankAccount);
    }
    
    /**
     * Reads BankCodeID through value_Long.
     */
    public Long getBankCodeID() throws Throwable {
        return value_Long(BankCodeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for EHR_PA0009. Its filters are chained before one of its load methods
     * is called.
     */
    public static EHR_PA0009_Loader loader(RichDocumentContext context) throws Throwable {
        return new EHR_PA0009_Loader(context);
    }
}
