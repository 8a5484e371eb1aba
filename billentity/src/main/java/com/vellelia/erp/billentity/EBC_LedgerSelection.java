/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_LedgerSelection(EBC_LedgerSelection)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_LedgerSelection extends AbstractTableEntity {
    /**
     * Wraps one row of the EBC_LedgerSelection table, read on its own rather than through a bill.
     * The entity is bound to a row of a shared DataTable, getLedgerID and getOID read that row,
     * and primaryID returns the OID. The static loader method returns an
     * EBC_LedgerSelection_Loader, which filters this table and builds these entities.
     */
    public static final String EBC_LedgerSelection = "EBC_LedgerSelection";
    protected EBC_LedgerSelection() {
        super();
    }
    
    public EBC_LedgerSelection(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Fixes the table key to this class's table, and no bill entity is assigned.
        this.tableKey = EBC_LedgerSelection;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because no bill owns this table.
        return null;
    }
    
    public static final String LedgerID = "LedgerID";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * VersionID is mapped here and is the column the loader filters on, though this class has no
     * getter for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the LedgerID column of the bound row as a Long.
     */
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader per call, so filters from an earlier query are not reused.
     */
    public static EBC_LedgerSelection_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_LedgerSelection_Loader(context);
    }
}
