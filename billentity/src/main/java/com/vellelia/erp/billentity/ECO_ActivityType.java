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
 * ECO_ActivityType(ECO_ActivityType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityType extends AbstractTableEntity {
    /**
     * The table key, used by the loader, by the static load and as tableKey in the data
     * constructor.
     */
    public static final String ECO_ActivityType = "ECO_ActivityType";
    /**
     * Holder class: its INSTANCE is built on the first getInstance call, and class initialisation
     * runs only once per class loader. That makes getInstance return the same object on every
     * call.
     */
    private static class LazyHolder {
        private static final ECO_ActivityType INSTANCE = new ECO_ActivityType();
    }

    /**
     * Returns the shared instance, which is built with the no-argument constructor and is not
     * bound to any row.
     */
    public static ECO_ActivityType getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Protected so that, outside the package and subclasses, the holder's INSTANCE is the only
     * row-less object available.
     */
    protected ECO_ActivityType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as the entity with ID oid and sets tableKey to ECO_ActivityType.
     */
    public ECO_ActivityType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AllocationCostElementID = "AllocationCostElementID";
    public static final String Code = "Code";
    public static final String IsForWipQty = "IsForWipQty";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String UnitID = "UnitID";
    public static final String UseCode = "UseCode";
    /**
     * Maps each of the eight column keys to its column name. Every entry maps a key to the same
     * string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllocationCostElementID", AllocationCostElementID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsForWipQty", IsForWipQty);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Looks the key up in key2ColumnNames and returns null for any key not listed.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAllocationCostElementID() throws Throwable {
        return value_Long(AllocationCostElementID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsForWipQty is read as an int through value_Int.
     */
    public int getIsForWipQty() throws Throwable {
        return value_Int(IsForWipQty);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Resolves UnitID to a unit. UnitID 0 gives BK_Unit.getInstance(), and any other value, say
     * 42, gives BK_Unit.load(context, 42). The context field is cast to RichDocumentContext for
     * that call.
     */
    public BK_Unit getUnit() throws Throwable {
        if (value_Long(UnitID).equals(0L)) {
            return BK_Unit.getInstance();
        } else {
            return BK_Unit.load((RichDocumentContext)context, value_Long(UnitID));
        }
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context.
     */
    public static ECO_ActivityType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActivityType_Loader(context);
    }
    
    /**
     * Loads one row by its primary value and wraps row 0 as the entity with that ID.
     */
    public static ECO_ActivityType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ActivityType, primaryValue);
        // A null table and an empty table are both passed to throwTableEntityNotNullError together
        // with the primary value that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ActivityType.class, primaryValue);
        }
        return new ECO_ActivityType(context, data, primaryValue, 0);
    }

}
