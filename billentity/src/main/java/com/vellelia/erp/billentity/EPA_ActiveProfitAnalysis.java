/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPA_ActiveProfitAnalysis(EPA_ActiveProfitAnalysis)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_ActiveProfitAnalysis extends AbstractTableEntity {
    /**
     * Table key for this entity; the constructor stores it as tableKey and the loader passes it to
     * each query.
     */
    public static final String EPA_ActiveProfitAnalysis = "EPA_ActiveProfitAnalysis";
    protected EPA_ActiveProfitAnalysis() {
        super();
    }
    
    public EPA_ActiveProfitAnalysis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // tableKey is set after super returns, so this row at rowIndex of data is tied to the
        // EPA_ActiveProfitAnalysis table.
        this.tableKey = EPA_ActiveProfitAnalysis;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null gives this table no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActiveStatus = "ActiveStatus";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name; here every key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActiveStatus", ActiveStatus);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Keys missing from key2ColumnNames yield null, since HashMap.get returns null for absent
     * keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ActiveStatus as a primitive int through the inherited value_Int.
     */
    public int getActiveStatus() throws Throwable {
        return value_Int(ActiveStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so conditions set on one loader do not carry over to the
     * next.
     */
    public static EPA_ActiveProfitAnalysis_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_ActiveProfitAnalysis_Loader(context);
    }
}
