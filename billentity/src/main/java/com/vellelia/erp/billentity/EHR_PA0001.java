/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_PA0001(EHR_PA0001)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_PA0001 extends AbstractTableEntity {
    /**
     * Table key constant used as tableKey by the row constructor.
     */
    public static final String EHR_PA0001 = "EHR_PA0001";
    protected EHR_PA0001() {
        super();
    }
    
    /**
     * Binds one row of the given table and fixes tableKey to EHR_PA0001.
     */
    public EHR_PA0001(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_PA0001;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is tied to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CostCenterID = "CostCenterID";
    public static final String EmployeeID = "EmployeeID";
    public static final String OID = "OID";
    /**
     * CostCenterID, EmployeeID and OID map to identical names; other keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CostCenterID from this row as a Long by its column key.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the OID column as the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a new loader with no conditions set.
     */
    public static EHR_PA0001_Loader loader(RichDocumentContext context) throws Throwable {
        return new EHR_PA0001_Loader(context);
    }
}
