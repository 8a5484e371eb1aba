/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ControlCycle(EPP_ControlCycle)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ControlCycle extends AbstractTableEntity {
    /**
     * Table key used as tableKey and as the table name in load's primary-key lookup.
     */
    public static final String EPP_ControlCycle = "EPP_ControlCycle";
    /**
     * Protected no-argument form, which leaves the entity bound to no row.
     */
    protected EPP_ControlCycle() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with the given OID. No bill entity is recorded.
     */
    public EPP_ControlCycle(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ControlCycle;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BulletinBoardNumber = "BulletinBoardNumber";
    public static final String IsGoodsReceipt = "IsGoodsReceipt";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Quantity = "Quantity";
    public static final String ReplenishmentCondition = "ReplenishmentCondition";
    public static final String SupplyAreaID = "SupplyAreaID";
    public static final String TriggerQuantity = "TriggerQuantity";
    /**
     * Identity map of the nine listed columns. getColumnNameByKey yields null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BulletinBoardNumber", BulletinBoardNumber);
        key2ColumnNames.put("IsGoodsReceipt", IsGoodsReceipt);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReplenishmentCondition", ReplenishmentCondition);
        key2ColumnNames.put("SupplyAreaID", SupplyAreaID);
        key2ColumnNames.put("TriggerQuantity", TriggerQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BulletinBoardNumber, IsGoodsReceipt and ReplenishmentCondition are int columns read through
     * value_Int.
     */
    public int getBulletinBoardNumber() throws Throwable {
        return value_Int(BulletinBoardNumber);
    }
    
    public int getIsGoodsReceipt() throws Throwable {
        return value_Int(IsGoodsReceipt);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Quantity and TriggerQuantity are read as BigDecimal, so their stored decimal scale is kept.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public int getReplenishmentCondition() throws Throwable {
        return value_Int(ReplenishmentCondition);
    }
    
    public BigDecimal getTriggerQuantity() throws Throwable {
        return value_BigDecimal(TriggerQuantity);
    }
    
    /**
     * The OID column is the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader. Conditions are added to it before one of its load methods runs the
     * query.
     */
    public static EPP_ControlCycle_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ControlCycle_Loader(context);
    }
    
    /**
     * Fetches by primary key. A null or empty result is handed with the key to
     * throwTableEntityNotNullError. Otherwise row 0 is wrapped, using primaryValue as its OID
     * rather than re-reading it from the row.
     */
    public static EPP_ControlCycle load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ControlCycle, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ControlCycle.class, primaryValue);
        }
        return new EPP_ControlCycle(context, data, primaryValue, 0);
    }

}
