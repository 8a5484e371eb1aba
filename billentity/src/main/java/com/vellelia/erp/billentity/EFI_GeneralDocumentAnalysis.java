/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_GeneralDocumentAnalysis(EFI_GeneralDocumentAnalysis)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_GeneralDocumentAnalysis extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the constructor and as the table name by the loader.
     */
    public static final String EFI_GeneralDocumentAnalysis = "EFI_GeneralDocumentAnalysis";
    protected EFI_GeneralDocumentAnalysis() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data; there is no bill-bound constructor here, so this class
     * never sets billEntity.
     */
    public EFI_GeneralDocumentAnalysis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_GeneralDocumentAnalysis;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null: this table names no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AnalysisFieldKey = "AnalysisFieldKey";
    public static final String AnalysisKeyValue = "AnalysisKeyValue";
    public static final String OID = "OID";
    public static final String POID = "POID";
    /**
     * Four entries, each mapping a key to the identical column name; any other key looks up to
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AnalysisFieldKey", AnalysisFieldKey);
        key2ColumnNames.put("AnalysisKeyValue", AnalysisKeyValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAnalysisFieldKey() throws Throwable {
        return value_String(AnalysisFieldKey);
    }
    
    /**
     * AnalysisKeyValue is read as a Long, while AnalysisFieldKey beside it is read as a String.
     */
    public Long getAnalysisKeyValue() throws Throwable {
        return value_Long(AnalysisKeyValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary key is the OID of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder bound to context; conditions such as POID are added on it before
     * calling load or loadList.
     */
    public static EFI_GeneralDocumentAnalysis_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_GeneralDocumentAnalysis_Loader(context);
    }
}
