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
 * EPP_Application(EPP_Application)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Application extends AbstractTableEntity {
    /**
     * Table key used by both constructors' defaults, the loader and the static load.
     */
    public static final String EPP_Application = "EPP_Application";
    /**
     * Leaves context, data and row unset; only this package or subclasses can call it.
     */
    protected EPP_Application() {
        super();
    }
    
    /**
     * Binds the entity to the row at rowIndex of data with oid as its key and fixes tableKey to
     * EPP_Application; the inherited billEntity field is not assigned.
     */
    public EPP_Application(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Application;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor here sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports no owning bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column constants; each string equals its field name and is what the getters pass to
     * value_Int or value_Long.
     */
    public static final String BOMPriorityOrderID = "BOMPriorityOrderID";
    public static final String IsCostAccount = "IsCostAccount";
    public static final String IsMRP = "IsMRP";
    public static final String IsOrder = "IsOrder";
    public static final String IsPlanOrder = "IsPlanOrder";
    public static final String IsSaleOrder = "IsSaleOrder";
    public static final String IsSummary = "IsSummary";
    public static final String IsWorkPlan = "IsWorkPlan";
    public static final String OID = "OID";
    /**
     * Nine entries, each mapping a column name to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMPriorityOrderID", BOMPriorityOrderID);
        key2ColumnNames.put("IsCostAccount", IsCostAccount);
        key2ColumnNames.put("IsMRP", IsMRP);
        key2ColumnNames.put("IsOrder", IsOrder);
        key2ColumnNames.put("IsPlanOrder", IsPlanOrder);
        key2ColumnNames.put("IsSaleOrder", IsSaleOrder);
        key2ColumnNames.put("IsSummary", IsSummary);
        key2ColumnNames.put("IsWorkPlan", IsWorkPlan);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * An unlisted key yields null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The one Long column besides OID, read from the bound row through value_Long.
     */
    public Long getBOMPriorityOrderID() throws Throwable {
        return value_Long(BOMPriorityOrderID);
    }
    
    /**
     * Flag columns are read as int through value_Int; the getters down to getIsWorkPlan repeat
     * this with their own column.
     */
    public int getIsCostAccount() throws Throwable {
        return value_Int(IsCostAccount);
    }
    
    public int getIsMRP() throws Throwable {
        return value_Int(IsMRP);
    }
    
    public int getIsOrder() throws Throwable {
        return value_Int(IsOrder);
    }
    
    public int getIsPlanOrder() throws Throwable {
        return value_Int(IsPlanOrder);
    }
    
    public int getIsSaleOrder() throws Throwable {
        return value_Int(IsSaleOrder);
    }
    
    public int getIsSummary() throws Throwable {
        return value_Int(IsSummary);
    }
    
    public int getIsWorkPlan() throws Throwable {
        return value_Int(IsWorkPlan);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPP_Application_Loader for queries by column value.
     */
    public static EPP_Application_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Application_Loader(context);
    }
    
    /**
     * Looks a row up directly by primary key, without a loader. A null or zero-row result is
     * handed to throwTableEntityNotNullError together with the class and the key; otherwise row 0
     * is wrapped, with primaryValue taken as its OID rather than read from the data.
     */
    public static EPP_Application load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_Application, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_Application.class, primaryValue);
        }
        return new EPP_Application(context, data, primaryValue, 0);
    }

}
