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
 * EBC_Task(EBC_Task)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_Task extends AbstractTableEntity {
    /**
     * Table key constant used by the data constructor and the static load.
     */
    public static final String EBC_Task = "EBC_Task";
    /**
     * Holder class: the JVM initializes it, and so creates INSTANCE, only on the first getInstance
     * call, and class initialization runs once even under concurrent calls.
     */
    private static class LazyHolder {
        /**
         * The shared instance is built with the no-argument constructor, so it has no context, row
         * data or tableKey.
         */
        private static final EBC_Task INSTANCE = new EBC_Task();
    }

    /**
     * Each call returns the same instance, without any table lookup.
     */
    public static EBC_Task getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EBC_Task() {
        super();
    }
    
    /**
     * Binds the entity to one row of a result table and sets tableKey after super returns.
     */
    public EBC_Task(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_Task;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table.
        return null;
    }
    
    public static final String Code = "Code";
    /**
     * DimensionID and SOID are mapped below but have no getters in this class.
     */
    public static final String DimensionID = "DimensionID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String TaskTypeID = "TaskTypeID";
    public static final String UseCode = "UseCode";
    /**
     * Identity map from column key to column name; getColumnNameByKey returns null for keys not
     * put in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TaskTypeID", TaskTypeID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * A TaskTypeID of 0 returns the shared EBC_TaskType.getInstance() object without querying. Any
     * other id, say 42, is loaded through EBC_TaskType.load(context, 42).
     */
    public EBC_TaskType getTaskType() throws Throwable {
        if (value_Long(TaskTypeID).equals(0L)) {
            return EBC_TaskType.getInstance();
        } else {
            // The cast is needed because EBC_TaskType.load takes a RichDocumentContext.
            return EBC_TaskType.load((RichDocumentContext)context, value_Long(TaskTypeID));
        }
    }
    
    public Long getTaskTypeID() throws Throwable {
        return value_Long(TaskTypeID);
    }
    
    /**
     * Skips the zero check in getTaskType and always calls EBC_TaskType.load, so a TaskTypeID of 0
     * is passed to that lookup as is.
     */
    public EBC_TaskType getTaskTypeNotNull() throws Throwable {
        return EBC_TaskType.load((RichDocumentContext)context, value_Long(TaskTypeID));
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EBC_Task_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_Task_Loader(context);
    }
    
    /**
     * Direct lookup by primary value: a null or empty result is passed to
     * throwTableEntityNotNullError with the class and the requested value.
     */
    public static EBC_Task load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_Task, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_Task.class, primaryValue);
        }
        // The requested primaryValue becomes the OID, and row 0 of the returned data backs the
        // entity.
        return new EBC_Task(context, data, primaryValue, 0);
    }

}
