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
 * EPP_StrategyGroup(EPP_StrategyGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_StrategyGroup extends AbstractTableEntity {
    /**
     * Table key passed to EntityContext in load and used as tableKey by the only data-bound
     * constructor.
     */
    public static final String EPP_StrategyGroup = "EPP_StrategyGroup";
    protected EPP_StrategyGroup() {
        super();
    }
    
    /**
     * This is the only constructor that binds a row, and it never sets billEntity, so these
     * entities are always standalone rather than attached to a parent bill.
     */
    public EPP_StrategyGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_StrategyGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PPPlanStrategyID = "PPPlanStrategyID";
    public static final String PlanStrategyID = "PlanStrategyID";
    /**
     * Maps each of the three field keys to an identically named column for getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PPPlanStrategyID", PPPlanStrategyID);
        key2ColumnNames.put("PlanStrategyID", PlanStrategyID);
    }

    /**
     * HashMap.get returns null for any key not listed in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPPPlanStrategyID() throws Throwable {
        return value_Long(PPPlanStrategyID);
    }
    
    public Long getPlanStrategyID() throws Throwable {
        return value_Long(PlanStrategyID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader whose OID condition can be set before calling load or loadList.
     */
    public static EPP_StrategyGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_StrategyGroup_Loader(context);
    }
    
    /**
     * Looks up the row by primary key. A null or empty result is handed to the not-found error
     * helper with the class and key. Otherwise the entity wraps row 0, and its OID comes from
     * primaryValue.
     */
    public static EPP_StrategyGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_StrategyGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_StrategyGroup.class, primaryValue);
        }
        return new EPP_StrategyGroup(context, data, primaryValue, 0);
    }

}
