/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PostPayable(EMM_PostPayable)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PostPayable extends AbstractTableEntity {
    /**
     * Table key shared with EMM_PostPayable_Loader. The row constructor writes it into tableKey.
     */
    public static final String EMM_PostPayable = "EMM_PostPayable";
    protected EMM_PostPayable() {
        super();
    }
    
    /**
     * super runs first, then tableKey is set to this table's name. rowIndex chooses which row of
     * data every getter reads.
     */
    public EMM_PostPayable(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PostPayable;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: no owning bill key is given for this table, unlike a detail table that names
     * its bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * CompanyCodeID has no getter in this class. The loader uses it only as a filter column.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FilterField = "FilterField";
    public static final String InvoiceClassField = "InvoiceClassField";
    public static final String OID = "OID";
    public static final String VCHPostField = "VCHPostField";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Keys and column names are the same strings. A key missing from this map, such as
        // "CompanyCode", makes getColumnNameByKey return null.
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FilterField", FilterField);
        key2ColumnNames.put("InvoiceClassField", InvoiceClassField);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VCHPostField", VCHPostField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The three String getters all go through value_String with their own column key. They differ
     * only in which column of the bound row they read.
     */
    public String getFilterField() throws Throwable {
        return value_String(FilterField);
    }
    
    public String getInvoiceClassField() throws Throwable {
        return value_String(InvoiceClassField);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getVCHPostField() throws Throwable {
        return value_String(VCHPostField);
    }
    
    /**
     * Answers with the bound row's OID column value via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_PostPayable_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PostPayable_Loader(context);
    }
}
