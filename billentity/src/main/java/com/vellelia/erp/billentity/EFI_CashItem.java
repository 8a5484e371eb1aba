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
 * EFI_CashItem(EFI_CashItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CashItem extends AbstractTableEntity {
    /**
     * Table key. The constructor without a bill uses it, and so do load and the loader.
     */
    public static final String EFI_CashItem = "EFI_CashItem";
    protected EFI_CashItem() {
        super();
    }
    
    /**
     * The only public constructor. It takes no bill, so billEntity is never assigned in this
     * class.
     */
    public EFI_CashItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CashItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: this table names no bill key.
        return null;
    }
    
    public static final String FlowSign = "FlowSign";
    public static final String ItemType = "ItemType";
    public static final String OID = "OID";
    /**
     * Field-to-column map, filled once by the static block. Each of the three keys maps to an
     * identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FlowSign", FlowSign);
        key2ColumnNames.put("ItemType", ItemType);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Static form of getColumnNameByKey that needs no instance. It reads the same map and likewise
     * returns null for an unknown key.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    /**
     * FlowSign and ItemType are read as int through the base class's value_Int.
     */
    public int getFlowSign() throws Throwable {
        return value_Int(FlowSign);
    }
    
    public int getItemType() throws Throwable {
        return value_Int(ItemType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader for this table. Callers outside the package go through here because the
     * loader's constructor is protected.
     */
    public static EFI_CashItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_CashItem_Loader(context);
    }
    
    /**
     * Loads one row by primary key. A null or empty result goes to the not-null error helper
     * before any entity is built. Otherwise the entity wraps row 0 of the returned data, under the
     * primary value that was asked for.
     */
    public static EFI_CashItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_CashItem, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_CashItem.class, primaryValue);
        }
        return new EFI_CashItem(context, data, primaryValue, 0);
    }

}
