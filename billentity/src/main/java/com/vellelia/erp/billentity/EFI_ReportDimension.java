/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ReportDimension(EFI_ReportDimension)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ReportDimension extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it as tableKey, and the static load
     * passes it to the data lookup, so it must match the key the data layer uses for this table.
     */
    public static final String EFI_ReportDimension = "EFI_ReportDimension";
    protected EFI_ReportDimension() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable as an entity: rowIndex selects the row and oid is the
     * identifier the caller supplies. tableKey is assigned after the super call and fixed to this
     * table's constant.
     */
    public EFI_ReportDimension(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ReportDimension;
    }
    
    /**
     * Returns the inherited billEntity field; no constructor in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null means this table entity names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys. Each constant's value is spelled exactly like its field name.
     */
    public static final String DimensionItemKey = "DimensionItemKey";
    public static final String Dimension_ItemKey = "Dimension_ItemKey";
    public static final String Enable = "Enable";
    public static final String FieldKey = "FieldKey";
    public static final String FieldKeyInVoucher = "FieldKeyInVoucher";
    public static final String Key = "Key";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Map from column key to column name. Every entry maps a string to itself, so "FieldKey"
     * resolves to "FieldKey". A key that is not listed gets null from get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DimensionItemKey", DimensionItemKey);
        key2ColumnNames.put("Dimension_ItemKey", Dimension_ItemKey);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FieldKeyInVoucher", FieldKeyInVoucher);
        key2ColumnNames.put("Key", Key);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * Looks the key up in key2ColumnNames, so only the nine listed columns resolve and any other
     * key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDimensionItemKey() throws Throwable {
        return value_String(DimensionItemKey);
    }
    
    public String getDimension_ItemKey() throws Throwable {
        return value_String(Dimension_ItemKey);
    }
    
    /**
     * Enable is read as an int through value_Int, unlike the String columns around it.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public String getFieldKeyInVoucher() throws Throwable {
        return value_String(FieldKeyInVoucher);
    }
    
    public String getKey() throws Throwable {
        return value_String(Key);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's primary id is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for query loaders. The loader constructor is protected, so code outside the package
     * goes through this method.
     */
    public static EFI_ReportDimension_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ReportDimension_Loader(context);
    }
    
    /**
     * Looks up data by table key and primary value. A null or empty table is passed, with the
     * class and the key, to throwTableEntityNotNullError. Otherwise row 0 is wrapped, and
     * primaryValue itself becomes the oid rather than a value read from the row.
     */
    public static EFI_ReportDimension load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_ReportDimension, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_ReportDimension.class, primaryValue);
        }
        return new EFI_ReportDimension(context, data, primaryValue, 0);
    }

}
