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
 * EQM_PriorityTypePriority(EQM_PriorityTypePriority)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_PriorityTypePriority extends AbstractTableEntity {
    /**
     * Table key used both as this entity's tableKey and as the table name passed to
     * EntityContext.findTableEntityData in load.
     */
    public static final String EQM_PriorityTypePriority = "EQM_PriorityTypePriority";
    protected EQM_PriorityTypePriority() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as this entity, with oid as its primary value, and fixes tableKey
     * to the class constant. Neither constructor here assigns billEntity, so getBillEntity returns
     * whatever the superclass leaves in that field.
     */
    public EQM_PriorityTypePriority(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_PriorityTypePriority;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null ties this table to no bill key, unlike the notification child tables in this
     * package, which return PM_Notification's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String RelativeEndDate = "RelativeEndDate";
    public static final String RelativeEndDateUnitID = "RelativeEndDateUnitID";
    public static final String RelativeStartDate = "RelativeStartDate";
    public static final String RelativeStartDateUnitID = "RelativeStartDateUnitID";
    /**
     * Every key maps to an identical column name, so getColumnNameByKey("RelativeEndDate") yields
     * "RelativeEndDate", while a key that is not listed yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RelativeEndDate", RelativeEndDate);
        key2ColumnNames.put("RelativeEndDateUnitID", RelativeEndDateUnitID);
        key2ColumnNames.put("RelativeStartDate", RelativeStartDate);
        key2ColumnNames.put("RelativeStartDateUnitID", RelativeStartDateUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The relative start and end amounts are read as int here, whereas EQM_PriorityTypesPriorities
     * reads columns of the same names as BigDecimal.
     */
    public int getRelativeEndDate() throws Throwable {
        return value_Int(RelativeEndDate);
    }
    
    public Long getRelativeEndDateUnitID() throws Throwable {
        return value_Long(RelativeEndDateUnitID);
    }
    
    public int getRelativeStartDate() throws Throwable {
        return value_Int(RelativeStartDate);
    }
    
    public Long getRelativeStartDateUnitID() throws Throwable {
        return value_Long(RelativeStartDateUnitID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the rows for primaryValue and, on a null result or zero rows, calls
     * throwTableEntityNotNullError before any entity is built. Otherwise it wraps row 0 and uses
     * primaryValue itself as the oid rather than reading OID from the row.
     */
    public static EQM_PriorityTypePriority load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_PriorityTypePriority, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_PriorityTypePriority.class, primaryValue);
        }
        return new EQM_PriorityTypePriority(context, data, primaryValue, 0);
    }

}
