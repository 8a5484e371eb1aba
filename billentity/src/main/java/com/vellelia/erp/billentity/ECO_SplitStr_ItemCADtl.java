/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SplitStr_ItemCADtl(ECO_SplitStr_ItemCADtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SplitStr_ItemCADtl extends AbstractTableEntity {
    /**
     * Table key, which is also the fixed tableKey set by the only data constructor.
     */
    public static final String ECO_SplitStr_ItemCADtl = "ECO_SplitStr_ItemCADtl";
    protected ECO_SplitStr_ItemCADtl() {
        super();
    }
    
    /**
     * Wraps one row of the given table. The class has no constructor that takes a parent bill
     * entity, so billEntity is never assigned here.
     */
    public ECO_SplitStr_ItemCADtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SplitStr_ItemCADtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActivityTypeGroupID = "ActivityTypeGroupID";
    public static final String ActivityTypeIDFrom = "ActivityTypeIDFrom";
    public static final String ActivityTypeIDTo = "ActivityTypeIDTo";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementGroupID = "CostElementGroupID";
    public static final String CostElementIDFrom = "CostElementIDFrom";
    public static final String CostElementIDTo = "CostElementIDTo";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String SplitStruItemDtlCode = "SplitStruItemDtlCode";
    /**
     * Identity map from field key to column name for all eleven columns, and unknown keys give
     * null from getColumnNameByKey. ControllingAreaID and SOID have constants here but no getters;
     * the loader uses them as filter columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeGroupID", ActivityTypeGroupID);
        key2ColumnNames.put("ActivityTypeIDFrom", ActivityTypeIDFrom);
        key2ColumnNames.put("ActivityTypeIDTo", ActivityTypeIDTo);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementGroupID", CostElementGroupID);
        key2ColumnNames.put("CostElementIDFrom", CostElementIDFrom);
        key2ColumnNames.put("CostElementIDTo", CostElementIDTo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SplitStruItemDtlCode", SplitStruItemDtlCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityTypeGroupID() throws Throwable {
        return value_Long(ActivityTypeGroupID);
    }
    
    /**
     * ActivityTypeIDFrom and ActivityTypeIDTo are separate columns, each read on its own. This
     * class does not compare From with To.
     */
    public Long getActivityTypeIDFrom() throws Throwable {
        return value_Long(ActivityTypeIDFrom);
    }
    
    public Long getActivityTypeIDTo() throws Throwable {
        return value_Long(ActivityTypeIDTo);
    }
    
    public Long getCostElementGroupID() throws Throwable {
        return value_Long(CostElementGroupID);
    }
    
    /**
     * CostElementIDFrom and CostElementIDTo likewise come back as two independent Long values.
     */
    public Long getCostElementIDFrom() throws Throwable {
        return value_Long(CostElementIDFrom);
    }
    
    public Long getCostElementIDTo() throws Throwable {
        return value_Long(CostElementIDTo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID is read as a Long, like the other ID columns.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * The only text column here, read through value_String.
     */
    public String getSplitStruItemDtlCode() throws Throwable {
        return value_String(SplitStruItemDtlCode);
    }
    
    /**
     * The entity's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for the protected loader constructor. Each call returns a new loader on which
     * filters are then chained.
     */
    public static ECO_SplitStr_ItemCADtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SplitStr_ItemCADtl_Loader(context);
    }
}
