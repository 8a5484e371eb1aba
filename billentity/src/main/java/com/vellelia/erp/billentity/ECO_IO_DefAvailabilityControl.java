/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_IO_DefAvailabilityControl(ECO_IO_DefAvailabilityControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_IO_DefAvailabilityControl extends AbstractTableEntity {
    /**
     * Table key string; the constructor stores it in tableKey and the loader uses it for its
     * superclass and both EntityContext lookups, so all of them must stay equal.
     */
    public static final String ECO_IO_DefAvailabilityControl = "ECO_IO_DefAvailabilityControl";
    protected ECO_IO_DefAvailabilityControl() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data with the given oid, then fixes tableKey to the
     * table constant; the loader calls it with row 0 or with each row index.
     */
    public ECO_IO_DefAvailabilityControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_IO_DefAvailabilityControl;
    }
    
    /**
     * Returns the inherited billEntity as is; no constructor in this class sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null bill key: this table is read on its own and is not tied to a bill, unlike the budget
     * tables, which return CO_IO_MakeBudget.CO_IO_MakeBudget.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * BudgetProfileID, ControllingAreaID and CurrencyID have no getters here; the loader uses them
     * only as filter columns.
     */
    public static final String AbsoluteValue = "AbsoluteValue";
    public static final String ActivityGroup = "ActivityGroup";
    public static final String BudgetProfileID = "BudgetProfileID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String ExpendPercent = "ExpendPercent";
    public static final String OID = "OID";
    public static final String Operate = "Operate";
    /**
     * Identity map from key to column name, filled once in the static block; a key that was never
     * put returns null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AbsoluteValue", AbsoluteValue);
        key2ColumnNames.put("ActivityGroup", ActivityGroup);
        key2ColumnNames.put("BudgetProfileID", BudgetProfileID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("ExpendPercent", ExpendPercent);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Operate", Operate);
    }

    /**
     * Looks the key up in key2ColumnNames; unmapped keys give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AbsoluteValue and ExpendPercent are read as BigDecimal through the inherited
     * value_BigDecimal helper.
     */
    public BigDecimal getAbsoluteValue() throws Throwable {
        return value_BigDecimal(AbsoluteValue);
    }
    
    /**
     * ActivityGroup is read as a String, not as an id.
     */
    public String getActivityGroup() throws Throwable {
        return value_String(ActivityGroup);
    }
    
    public BigDecimal getExpendPercent() throws Throwable {
        return value_BigDecimal(ExpendPercent);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Operate is read through value_Int and returned as a primitive int, unlike the boxed Long and
     * BigDecimal getters.
     */
    public int getOperate() throws Throwable {
        return value_Int(Operate);
    }
    
    /**
     * Primary id is the OID column as returned by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for each call; set its filters, then call load or loadList on it.
     */
    public static ECO_IO_DefAvailabilityControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_IO_DefAvailabilityControl_Loader(context);
    }
}
