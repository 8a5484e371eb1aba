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
 * EPP_ConsumpData(EPP_ConsumpData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ConsumpData extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores as tableKey.
     */
    public static final String EPP_ConsumpData = "EPP_ConsumpData";
    protected EPP_ConsumpData() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data. No bill entity is recorded.
     */
    public EPP_ConsumpData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ConsumpData;
    }
    
    /**
     * Wraps one row without any lookup, so oid is taken exactly as given.
     */
    public static EPP_ConsumpData parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_ConsumpData(context, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null and an empty table gives an empty list. Otherwise it returns one
     * entity per row, in row order, each with the OID read from that row and all sharing data. For
     * example, a three-row table yields entities at rows 0, 1 and 2.
     */
    public static List<EPP_ConsumpData> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_ConsumpData> result = new ArrayList<EPP_ConsumpData>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_ConsumpData resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, but with a null context.
     */
    public static List<EPP_ConsumpData> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    /**
     * Identity map of the two known columns. Any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The posting date column is read as a Long value, not as a date type.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The OID column is the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
