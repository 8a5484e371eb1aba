/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_BatchOutboundSequence(EMM_BatchOutboundSequence)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchOutboundSequence extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by the loader.
     */
    public static final String EMM_BatchOutboundSequence = "EMM_BatchOutboundSequence";
    protected EMM_BatchOutboundSequence() {
        super();
    }
    
    /**
     * Wraps one row. The table key is fixed here, and no parent bill entity is assigned.
     */
    public EMM_BatchOutboundSequence(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_BatchOutboundSequence;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key. By contrast, EMM_BatchPlantData returns the
     * key of MM_BatchCode.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String FirstInFirstOut = "FirstInFirstOut";
    public static final String LastInFirstOut = "LastInFirstOut";
    public static final String OID = "OID";
    /**
     * FirstInFirstOut, LastInFirstOut and OID each map to the same column name; absent keys give
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FirstInFirstOut", FirstInFirstOut);
        key2ColumnNames.put("LastInFirstOut", LastInFirstOut);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The two flags are separate int columns, each read on its own through value_Int. This class
     * does not relate their values.
     */
    public int getFirstInFirstOut() throws Throwable {
        return value_Int(FirstInFirstOut);
    }
    
    public int getLastInFirstOut() throws Throwable {
        return value_Int(LastInFirstOut);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for the context on each call.
     */
    public static EMM_BatchOutboundSequence_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_BatchOutboundSequence_Loader(context);
    }
}
