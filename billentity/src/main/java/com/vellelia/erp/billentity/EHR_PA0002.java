/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_PA0002(EHR_PA0002)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_PA0002 extends AbstractTableEntity {
    public static final String EHR_PA0002 = "EHR_PA0002";
    /**
     * Does not set tableKey; only the four-argument constructor below assigns it.
     */
    protected EHR_PA0002() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its key. tableKey is assigned only
     * after the base constructor has returned.
     */
    public EHR_PA0002(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_PA0002;
    }
    
    /**
     * Returns the billEntity field inherited from the base class unchanged.
     */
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
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String EmployeeID = "EmployeeID";
    public static final String JobID = "JobID";
    public static final String OID = "OID";
    public static final String OrganizationID = "OrganizationID";
    public static final String PositionID = "PositionID";
    /**
     * Maps each column key to an identical column name. getColumnNameByKey reads this map, and a
     * key that was never put here yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("JobID", JobID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrganizationID", OrganizationID);
        key2ColumnNames.put("PositionID", PositionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter in this class reads its column through value_Long and returns the value as a
     * Long.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    public Long getJobID() throws Throwable {
        return value_Long(JobID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPositionID() throws Throwable {
        return value_Long(PositionID);
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for a loader bound to this table. Filters are chained on the returned loader before
     * one of its load methods is called.
     */
    public static EHR_PA0002_Loader loader(RichDocumentContext context) throws Throwable {
        return new EHR_PA0002_Loader(context);
    }
}
