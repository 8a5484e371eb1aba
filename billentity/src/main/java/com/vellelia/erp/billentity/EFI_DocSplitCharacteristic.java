/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_DocSplitCharacteristic(EFI_DocSplitCharacteristic)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitCharacteristic extends AbstractTableEntity {
    /**
     * Table key string. Inside this class the bare name EFI_DocSplitCharacteristic in an
     * expression is this field, because Java resolves a variable before a type for an ambiguous
     * simple name.
     */
    public static final String EFI_DocSplitCharacteristic = "EFI_DocSplitCharacteristic";
    protected EFI_DocSplitCharacteristic() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a DataTable that is already loaded, then sets tableKey so the entity
     * names its table.
     */
    public EFI_DocSplitCharacteristic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_DocSplitCharacteristic;
    }
    
    /**
     * Returns the inherited billEntity field unchanged.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table supplies no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * FieldType has no getter here. EFI_DocSplitCharacteristic_Loader uses it as the column key
     * for its filter.
     */
    public static final String FieldKey = "FieldKey";
    public static final String FieldType = "FieldType";
    public static final String IsRequired = "IsRequired";
    public static final String IsZeroBalance = "IsZeroBalance";
    public static final String OID = "OID";
    public static final String PartnerFieldKey = "PartnerFieldKey";
    /**
     * Each of the six keys maps to the same column name; keys that are not listed resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FieldType", FieldType);
        key2ColumnNames.put("IsRequired", IsRequired);
        key2ColumnNames.put("IsZeroBalance", IsZeroBalance);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerFieldKey", PartnerFieldKey);
    }

    /**
     * Resolves a key through key2ColumnNames, returning null for an unknown key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * FieldKey and PartnerFieldKey are read as Strings through value_String at this entity's row.
     */
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    /**
     * IsRequired and IsZeroBalance are read as primitive int through value_Int.
     */
    public int getIsRequired() throws Throwable {
        return value_Int(IsRequired);
    }
    
    public int getIsZeroBalance() throws Throwable {
        return value_Int(IsZeroBalance);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPartnerFieldKey() throws Throwable {
        return value_String(PartnerFieldKey);
    }
    
    /**
     * The OID column is the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table on each call.
     */
    public static EFI_DocSplitCharacteristic_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_DocSplitCharacteristic_Loader(context);
    }
}
