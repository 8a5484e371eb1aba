/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_controllingArea_CpyCodeDtl(ECO_controllingArea_CpyCodeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_controllingArea_CpyCodeDtl extends AbstractTableEntity {
    /**
     * Table key of this entity; the data constructor stores it in tableKey and the loader passes
     * it as the table to query.
     */
    public static final String ECO_controllingArea_CpyCodeDtl = "ECO_controllingArea_CpyCodeDtl";
    protected ECO_controllingArea_CpyCodeDtl() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that may be shared with other entities: rowIndex picks the row
     * and oid is the identity given by the caller; tableKey is set after super so it names this
     * table.
     */
    public ECO_controllingArea_CpyCodeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_controllingArea_CpyCodeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each key to a column name of the same text; getColumnNameByKey returns null for any key
     * other than CompanyCodeID, OID and SOID.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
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
     * Returns a new loader bound to the given context, used to query this table by condition.
     */
    public static ECO_controllingArea_CpyCodeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_controllingArea_CpyCodeDtl_Loader(context);
    }
}
