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
 * EPP_ProScheduleProfile(EPP_ProScheduleProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProScheduleProfile extends AbstractTableEntity {
    /**
     * Table key constant; the row constructor stores it as tableKey and the static load uses it as
     * the table to search.
     */
    public static final String EPP_ProScheduleProfile = "EPP_ProScheduleProfile";
    protected EPP_ProScheduleProfile() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex under the given oid; tableKey is always set to this
     * table's name, while billEntity is not assigned here, so getBillEntity returns whatever the
     * base class holds.
     */
    public EPP_ProScheduleProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProScheduleProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null reports no owning bill key for this table, unlike the process confirmation
     * tables, which name PP_ProcessConfirm.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AdjustActualValueQty = "AdjustActualValueQty";
    public static final String AutoMaticReceipt = "AutoMaticReceipt";
    public static final String NoIncomeDeficitUpdate = "NoIncomeDeficitUpdate";
    public static final String NoProfitSurplusProces = "NoProfitSurplusProces";
    public static final String OID = "OID";
    public static final String PlanOrder = "PlanOrder";
    /**
     * Maps every field key to the identical column name; getColumnNameByKey reads through it, so a
     * key not listed in the static block resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdjustActualValueQty", AdjustActualValueQty);
        key2ColumnNames.put("AutoMaticReceipt", AutoMaticReceipt);
        key2ColumnNames.put("NoIncomeDeficitUpdate", NoIncomeDeficitUpdate);
        key2ColumnNames.put("NoProfitSurplusProces", NoProfitSurplusProces);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanOrder", PlanOrder);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * These flag-like columns are read as primitive int through value_Int, so callers compare them
     * numerically.
     */
    public int getAdjustActualValueQty() throws Throwable {
        return value_Int(AdjustActualValueQty);
    }
    
    public int getAutoMaticReceipt() throws Throwable {
        return value_Int(AutoMaticReceipt);
    }
    
    public int getNoIncomeDeficitUpdate() throws Throwable {
        return value_Int(NoIncomeDeficitUpdate);
    }
    
    public int getNoProfitSurplusProces() throws Throwable {
        return value_Int(NoProfitSurplusProces);
    }
    
    /**
     * OID is read as a Long and is the value primaryID reports.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPlanOrder() throws Throwable {
        return value_Int(PlanOrder);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks the row up by primary value; null or empty data is passed to
     * throwTableEntityNotNullError together with the requested value, otherwise row 0 is wrapped
     * and primaryValue itself is used as its OID rather than one read back from the table.
     */
    public static EPP_ProScheduleProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProScheduleProfile, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProScheduleProfile.class, primaryValue);
        }
        return new EPP_ProScheduleProfile(context, data, primaryValue, 0);
    }

}
