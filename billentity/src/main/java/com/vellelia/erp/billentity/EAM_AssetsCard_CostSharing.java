/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AssetsCard_CostSharing(EAM_AssetsCard_CostSharing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_CostSharing extends AbstractTableEntity {
    /**
     * Table key for cost sharing rows; the only row-binding constructor stores it as tableKey.
     */
    public static final String EAM_AssetsCard_CostSharing = "EAM_AssetsCard_CostSharing";
    /**
     * Bare constructor that runs only the superclass constructor.
     */
    protected EAM_AssetsCard_CostSharing() {
        super();
    }
    
    /**
     * Binds a row without a bill entity; this class does not assign billEntity anywhere.
     */
    public EAM_AssetsCard_CostSharing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsCard_CostSharing;
    }
    
    /**
     * Wraps one given row; the OID is taken from the caller, not read from the row.
     */
    public static EAM_AssetsCard_CostSharing parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetsCard_CostSharing(context, data, oid, rowIndex);
    }
    
    /**
     * Builds one entity per row, in row order, each with the OID from its own row's system OID
     * column. A null table gives null, while a table with no rows gives an empty list.
     */
    public static List<EAM_AssetsCard_CostSharing> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetsCard_CostSharing> result = new ArrayList<EAM_AssetsCard_CostSharing>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetsCard_CostSharing resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, with a null context.
     */
    public static List<EAM_AssetsCard_CostSharing> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null instead of a bill key, so no owning bill is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps OID and SOID to identical column names. SOID has no getter in this class; it is used as
     * a filter in the loader.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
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
     * Each call creates a new EAM_AssetsCard_CostSharing_Loader bound to the given context.
     */
    public static EAM_AssetsCard_CostSharing_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetsCard_CostSharing_Loader(context);
    }
}
