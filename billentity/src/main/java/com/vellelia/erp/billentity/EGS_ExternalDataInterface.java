/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ExternalDataInterface(EGS_ExternalDataInterface)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ExternalDataInterface extends AbstractTableEntity {
    /**
     * Table key that the row constructor assigns and that the loader passes to its base class.
     */
    public static final String EGS_ExternalDataInterface = "EGS_ExternalDataInterface";
    protected EGS_ExternalDataInterface() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, keyed by oid; no owning bill entity is assigned
     * here.
     */
    public EGS_ExternalDataInterface(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ExternalDataInterface;
    }
    
    /**
     * Static factory with the same arguments as the public constructor, which it calls and returns
     * directly.
     */
    public static EGS_ExternalDataInterface parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_ExternalDataInterface(context, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no owning bill key.
        return null;
    }
    
    public static final String ERPFormKey = "ERPFormKey";
    public static final String ERPOID = "ERPOID";
    public static final String ERPSOID = "ERPSOID";
    public static final String ExternalPrimaryValue = "ExternalPrimaryValue";
    public static final String OID = "OID";
    /**
     * Each key maps to an identical column name; lookups for other keys return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ERPFormKey", ERPFormKey);
        key2ColumnNames.put("ERPOID", ERPOID);
        key2ColumnNames.put("ERPSOID", ERPSOID);
        key2ColumnNames.put("ExternalPrimaryValue", ExternalPrimaryValue);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public EGS_ExternalDataInterface setERPFormKey(String value) throws Throwable {
        // Setters write through valueByColumnName and return this, so a row can be filled in one
        // chain, for example setERPFormKey, then setERPOID, then setERPSOID.
        valueByColumnName(ERPFormKey, value);
        return this;
    }
    
    public Long getERPOID() throws Throwable {
        // ERPOID is read as a Long id through value_Long.
        return value_Long(ERPOID);
    }
    
    public EGS_ExternalDataInterface setERPOID(Long value) throws Throwable {
        // Writes ERPOID, taken as a Long, and returns this.
        valueByColumnName(ERPOID, value);
        return this;
    }
    
    public Long getERPSOID() throws Throwable {
        // ERPSOID is read as a Long id through value_Long.
        return value_Long(ERPSOID);
    }
    
    public EGS_ExternalDataInterface setERPSOID(Long value) throws Throwable {
        // Writes ERPSOID, taken as a Long, and returns this.
        valueByColumnName(ERPSOID, value);
        return this;
    }
    
    public EGS_ExternalDataInterface setExternalPrimaryValue(String value) throws Throwable {
        // Writes ExternalPrimaryValue as a string and returns this for chaining.
        valueByColumnName(ExternalPrimaryValue, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column value is the entity's primary identity.
        return getOID();
    }
    
    /**
     * Loaders are created only through this factory from outside the package, because the loader
     * constructor is protected.
     */
    public static EGS_ExternalDataInterface_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ExternalDataInterface_Loader(context);
    }
}
