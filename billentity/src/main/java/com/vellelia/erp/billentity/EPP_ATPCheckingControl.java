/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ATPCheckingControl(EPP_ATPCheckingControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ATPCheckingControl extends AbstractTableEntity {
    /**
     * Table key for this entity's data table; the four-argument constructor stores it as tableKey,
     * and the loader passes it to its superclass to pick the table it queries.
     */
    public static final String EPP_ATPCheckingControl = "EPP_ATPCheckingControl";
    /**
     * Leaves context, data and row unset; being protected, it is reachable only from this package
     * or from subclasses.
     */
    protected EPP_ATPCheckingControl() {
        super();
    }
    
    /**
     * Binds the entity to one row of an already fetched DataTable: oid is that row's primary key
     * and rowIndex its position, so several entities can share one DataTable, as the loader's
     * loadList does. The inherited billEntity field is not assigned here.
     */
    public EPP_ATPCheckingControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ATPCheckingControl;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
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
     * Column-name constants; each string equals its field name and is the key handed to value_Int,
     * value_Long and the loader's addMetaColumnValue.
     */
    public static final String AvailabilityCheck = "AvailabilityCheck";
    public static final String CheckATPWhenSavingOrder = "CheckATPWhenSavingOrder";
    public static final String CheckingRuleID = "CheckingRuleID";
    public static final String CollectiveConversion = "CollectiveConversion";
    public static final String ComponentCheckType = "ComponentCheckType";
    public static final String DynOrderTypeID = "DynOrderTypeID";
    public static final String IsCheckATPWhenSavingOrder = "IsCheckATPWhenSavingOrder";
    public static final String IsNoChecking = "IsNoChecking";
    public static final String IsStatusCheck = "IsStatusCheck";
    public static final String NoChecking = "NoChecking";
    public static final String OID = "OID";
    public static final String PP_ProductOrderTypeID = "PP_ProductOrderTypeID";
    public static final String PlantID = "PlantID";
    public static final String ReleaseControl = "ReleaseControl";
    public static final String StatusCheck = "StatusCheck";
    /**
     * Each of the fifteen entries maps a name to the identical string, so a lookup only confirms
     * the key is a known column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvailabilityCheck", AvailabilityCheck);
        key2ColumnNames.put("CheckATPWhenSavingOrder", CheckATPWhenSavingOrder);
        key2ColumnNames.put("CheckingRuleID", CheckingRuleID);
        key2ColumnNames.put("CollectiveConversion", CollectiveConversion);
        key2ColumnNames.put("ComponentCheckType", ComponentCheckType);
        key2ColumnNames.put("DynOrderTypeID", DynOrderTypeID);
        key2ColumnNames.put("IsCheckATPWhenSavingOrder", IsCheckATPWhenSavingOrder);
        key2ColumnNames.put("IsNoChecking", IsNoChecking);
        key2ColumnNames.put("IsStatusCheck", IsStatusCheck);
        key2ColumnNames.put("NoChecking", NoChecking);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PP_ProductOrderTypeID", PP_ProductOrderTypeID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ReleaseControl", ReleaseControl);
        key2ColumnNames.put("StatusCheck", StatusCheck);
    }

    /**
     * Lookup through key2ColumnNames; because HashMap.get is used, a key that is not listed yields
     * null rather than an exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the bound row's column through the inherited value_Int; every int getter below follows
     * this pattern with its own column constant.
     */
    public int getCheckATPWhenSavingOrder() throws Throwable {
        return value_Int(CheckATPWhenSavingOrder);
    }
    
    /**
     * ID columns are read as Long through value_Long.
     */
    public Long getCheckingRuleID() throws Throwable {
        return value_Long(CheckingRuleID);
    }
    
    public int getCollectiveConversion() throws Throwable {
        return value_Int(CollectiveConversion);
    }
    
    public int getComponentCheckType() throws Throwable {
        return value_Int(ComponentCheckType);
    }
    
    public int getIsCheckATPWhenSavingOrder() throws Throwable {
        return value_Int(IsCheckATPWhenSavingOrder);
    }
    
    public int getIsNoChecking() throws Throwable {
        return value_Int(IsNoChecking);
    }
    
    public int getIsStatusCheck() throws Throwable {
        return value_Int(IsStatusCheck);
    }
    
    public int getNoChecking() throws Throwable {
        return value_Int(NoChecking);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getReleaseControl() throws Throwable {
        return value_Int(ReleaseControl);
    }
    
    public int getStatusCheck() throws Throwable {
        return value_Int(StatusCheck);
    }
    
    /**
     * The primary ID is simply the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Queries start here: chain column values onto the returned loader, then finish with one of
     * its load methods.
     */
    public static EPP_ATPCheckingControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ATPCheckingControl_Loader(context);
    }
}
