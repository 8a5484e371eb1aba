/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PostingDateReplace(EMM_PostingDateReplace)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PostingDateReplace extends AbstractTableEntity {
    /**
     * Table key shared with EMM_PostingDateReplace_Loader. The row constructor copies it into
     * tableKey.
     */
    public static final String EMM_PostingDateReplace = "EMM_PostingDateReplace";
    protected EMM_PostingDateReplace() {
        super();
    }
    
    /**
     * Binds the entity to one row of data. After super, tableKey is set to this table's name, and
     * rowIndex fixes the row the getters read.
     */
    public EMM_PostingDateReplace(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PostingDateReplace;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * CompanyCodeID, SourcePostingDateFrom and SourcePostingDateTo have no getters here. The
     * loader uses them as filter columns.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String OID = "OID";
    public static final String ReplacePostingDate = "ReplacePostingDate";
    public static final String SourcePostingDateFrom = "SourcePostingDateFrom";
    public static final String SourcePostingDateTo = "SourcePostingDateTo";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Each key maps to the identical column name. getColumnNameByKey returns null for any key
        // absent from this map.
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReplacePostingDate", ReplacePostingDate);
        key2ColumnNames.put("SourcePostingDateFrom", SourcePostingDateFrom);
        key2ColumnNames.put("SourcePostingDateTo", SourcePostingDateTo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The replacement posting date comes back as a Long through value_Long, the same reader used
     * for OID.
     */
    public Long getReplacePostingDate() throws Throwable {
        return value_Long(ReplacePostingDate);
    }
    
    /**
     * Returns the OID column of the bound row via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_PostingDateReplace_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PostingDateReplace_Loader(context);
    }
}
