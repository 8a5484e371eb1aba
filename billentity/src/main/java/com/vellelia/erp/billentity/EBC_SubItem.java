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
 * EBC_SubItem(EBC_SubItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_SubItem extends AbstractTableEntity {
    /**
     * Table key constant, shared by the data constructor, the static load and EBC_SubItem_Loader.
     */
    public static final String EBC_SubItem = "EBC_SubItem";
    /**
     * No-argument base construction, leaving tableKey unset.
     */
    protected EBC_SubItem() {
        super();
    }
    
    /**
     * Ties the entity to one row of a result table and sets tableKey after super returns.
     */
    public EBC_SubItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_SubItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table.
        return null;
    }
    
    public static final String AcqSubItemID = "AcqSubItemID";
    public static final String CarryforwardSubitemID = "CarryforwardSubitemID";
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String RetireSubItemID = "RetireSubItemID";
    /**
     * SubItemCategoryID has no getter in this class; EBC_SubItem_Loader uses it as its only filter
     * key.
     */
    public static final String SubItemCategoryID = "SubItemCategoryID";
    /**
     * Each key maps to an identical column name, and an unknown key makes getColumnNameByKey
     * return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AcqSubItemID", AcqSubItemID);
        key2ColumnNames.put("CarryforwardSubitemID", CarryforwardSubitemID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RetireSubItemID", RetireSubItemID);
        key2ColumnNames.put("SubItemCategoryID", SubItemCategoryID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row by column key, through value_Long for ids and value_String for
     * Code.
     */
    public Long getAcqSubItemID() throws Throwable {
        return value_Long(AcqSubItemID);
    }
    
    public Long getCarryforwardSubitemID() throws Throwable {
        return value_Long(CarryforwardSubitemID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRetireSubItemID() throws Throwable {
        return value_Long(RetireSubItemID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for condition-based lookups, as opposed to load below, which fetches by
     * primary value.
     */
    public static EBC_SubItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_SubItem_Loader(context);
    }
    
    public static EBC_SubItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches by primary value directly, without a loader or conditions.
        DataTable data = EntityContext.findTableEntityData(context, EBC_SubItem, primaryValue);
        // A null or empty result is passed to throwTableEntityNotNullError with both the class and
        // the requested value.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_SubItem.class, primaryValue);
        }
        // The entity's OID is the requested primaryValue itself, not a value read from the row as
        // the loaders do.
        return new EBC_SubItem(context, data, primaryValue, 0);
    }

}
