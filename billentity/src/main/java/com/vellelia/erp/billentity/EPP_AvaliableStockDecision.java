/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_AvaliableStockDecision(EPP_AvaliableStockDecision)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_AvaliableStockDecision extends AbstractTableEntity {
    public static final String EPP_AvaliableStockDecision = "EPP_AvaliableStockDecision";
    protected EPP_AvaliableStockDecision() {
        super();
    }
    
    /**
     * Wraps one fetched row, with the table key fixed to the EPP_AvaliableStockDecision constant.
     */
    public EPP_AvaliableStockDecision(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_AvaliableStockDecision;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity; nothing in this class sets it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table has no owning bill key.
        return null;
    }
    
    public static final String IsAvaliableBlockedStock = "IsAvaliableBlockedStock";
    public static final String IsAvaliableRestrictedStock = "IsAvaliableRestrictedStock";
    public static final String IsAvaliableTransStock = "IsAvaliableTransStock";
    public static final String OID = "OID";
    /**
     * PlantID has no getter here. The constant is the column key used by
     * EPP_AvaliableStockDecision_Loader.PlantID.
     */
    public static final String PlantID = "PlantID";
    /**
     * An identity map of field keys to column names, used by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAvaliableBlockedStock", IsAvaliableBlockedStock);
        key2ColumnNames.put("IsAvaliableRestrictedStock", IsAvaliableRestrictedStock);
        key2ColumnNames.put("IsAvaliableTransStock", IsAvaliableTransStock);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsAvaliableBlockedStock and the two getters below read their columns as int through
     * value_Int, at this entity's row.
     */
    public int getIsAvaliableBlockedStock() throws Throwable {
        return value_Int(IsAvaliableBlockedStock);
    }
    
    public int getIsAvaliableRestrictedStock() throws Throwable {
        return value_Int(IsAvaliableRestrictedStock);
    }
    
    public int getIsAvaliableTransStock() throws Throwable {
        return value_Int(IsAvaliableTransStock);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column value.
        return getOID();
    }
    
    public static EPP_AvaliableStockDecision_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on this table, typically narrowed by PlantID before loading.
        return new EPP_AvaliableStockDecision_Loader(context);
    }
}
