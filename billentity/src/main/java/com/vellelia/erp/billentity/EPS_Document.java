/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_Document(EPS_Document)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_Document extends AbstractTableEntity {
    /**
     * Table key that the constructor assigns as tableKey and that the loader queries.
     */
    public static final String EPS_Document = "EPS_Document";
    protected EPS_Document() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data, with oid as its identity. billEntity is not assigned here.
     */
    public EPS_Document(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_Document;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns no bill key, so EPS_Document rows report no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * WBSElementID has no getter here. It exists so the loader can add a condition on it and the
     * key map can resolve it.
     */
    public static final String WBSElementID = "WBSElementID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Name and UseCode are read as strings from the bound row. There are no setters, so rows are
     * read-only through this class.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a separate loader with its own set of conditions.
     */
    public static EPS_Document_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_Document_Loader(context);
    }
}
