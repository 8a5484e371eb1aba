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
 * EPP_ProductOrderType(EPP_ProductOrderType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductOrderType extends AbstractTableEntity {
    /**
     * Table key used by the data constructor and by the static load.
     */
    public static final String EPP_ProductOrderType = "EPP_ProductOrderType";
    protected EPP_ProductOrderType() {
        super();
    }
    
    /**
     * Wraps one existing row with no parent bill entity; load and the loader build instances
     * through it.
     */
    public EPP_ProductOrderType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductOrderType;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null: no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Category = "Category";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SettlementProfileID = "SettlementProfileID";
    public static final String UseCode = "UseCode";
    /**
     * Static lookup from field key to column name; each key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Category", Category);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SettlementProfileID", SettlementProfileID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * An unknown key gives null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Category, Code, Name and UseCode are read as Strings through value_String.
     */
    public String getCategory() throws Throwable {
        return value_String(Category);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SettlementProfileID is returned as a Long ID, with no lookup of the referenced record.
     */
    public Long getSettlementProfileID() throws Throwable {
        return value_Long(SettlementProfileID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a conditional query by returning a new EPP_ProductOrderType_Loader bound to context.
     */
    public static EPP_ProductOrderType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductOrderType_Loader(context);
    }
    
    /**
     * Loads one order type by primary key. A null or empty result is passed to
     * throwTableEntityNotNullError with the class and key. Row 0 is wrapped using primaryValue as
     * its oid.
     */
    public static EPP_ProductOrderType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProductOrderType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProductOrderType.class, primaryValue);
        }
        return new EPP_ProductOrderType(context, data, primaryValue, 0);
    }

}
