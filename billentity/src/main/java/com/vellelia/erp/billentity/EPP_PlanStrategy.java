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
 * EPP_PlanStrategy(EPP_PlanStrategy)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanStrategy extends AbstractTableEntity {
    /**
     * Table key. The row constructor stores it in tableKey, and load uses it as the table to
     * search by primary value.
     */
    public static final String EPP_PlanStrategy = "EPP_PlanStrategy";
    protected EPP_PlanStrategy() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under the given oid. The static load always passes row 0, with
     * the requested primary value as oid.
     */
    public EPP_PlanStrategy(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanStrategy;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports no bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IndepReqTypeID = "IndepReqTypeID";
    public static final String OID = "OID";
    public static final String PPRequirementTypeID = "PPRequirementTypeID";
    public static final String RequirementTypeID = "RequirementTypeID";
    /**
     * Maps each of the four column keys to the identical string, so the field key and the column
     * name coincide; an unknown key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IndepReqTypeID", IndepReqTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PPRequirementTypeID", PPRequirementTypeID);
        key2ColumnNames.put("RequirementTypeID", RequirementTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each ID getter reads a Long by column name through value_Long from the bound row.
     */
    public Long getIndepReqTypeID() throws Throwable {
        return value_Long(IndepReqTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPPRequirementTypeID() throws Throwable {
        return value_Long(PPRequirementTypeID);
    }
    
    public Long getRequirementTypeID() throws Throwable {
        return value_Long(RequirementTypeID);
    }
    
    /**
     * The primary ID is read from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up by primary key directly instead of through a loader. A null or zero-row result is
     * passed to throwTableEntityNotNullError with the class and the requested value. The entity
     * binds row 0 and takes primaryValue as its oid without reading OID from the table; for
     * example, load(ctx, 42L) constructs the entity with oid 42.
     */
    public static EPP_PlanStrategy load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_PlanStrategy, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_PlanStrategy.class, primaryValue);
        }
        return new EPP_PlanStrategy(context, data, primaryValue, 0);
    }

}
