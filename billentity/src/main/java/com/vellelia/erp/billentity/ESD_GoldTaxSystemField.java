/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_GoldTaxSystemField(ESD_GoldTaxSystemField)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxSystemField extends AbstractTableEntity {
    /**
     * Table key passed to the loader and stored as tableKey by the four-argument constructor.
     */
    public static final String ESD_GoldTaxSystemField = "ESD_GoldTaxSystemField";
    protected ESD_GoldTaxSystemField() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data and fixes tableKey to ESD_GoldTaxSystemField. billEntity
     * is not set here.
     */
    public ESD_GoldTaxSystemField(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_GoldTaxSystemField;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns no bill key, unlike the detail entities that name SD_GoldTaxConfig or
        // SD_SalesInvoice.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String Spbmbbh = "Spbmbbh";
    public static final String Version = "Version";
    /**
     * Identity map over the three column keys. Any other key makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Spbmbbh", Spbmbbh);
        key2ColumnNames.put("Version", Version);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSpbmbbh() throws Throwable {
        // Spbmbbh and Version are both read as strings through value_String.
        return value_String(Spbmbbh);
    }
    
    public String getVersion() throws Throwable {
        return value_String(Version);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    /**
     * Returns a new ESD_GoldTaxSystemField_Loader on each call. That loader has no column setters,
     * so this class sets nothing on it beyond the table key.
     */
    public static ESD_GoldTaxSystemField_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_GoldTaxSystemField_Loader(context);
    }
}
