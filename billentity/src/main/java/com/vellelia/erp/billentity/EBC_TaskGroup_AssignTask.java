/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_TaskGroup_AssignTask(EBC_TaskGroup_AssignTask)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskGroup_AssignTask extends AbstractTableEntity {
    public static final String EBC_TaskGroup_AssignTask = "EBC_TaskGroup_AssignTask";
    protected EBC_TaskGroup_AssignTask() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity and keeps the caller's tableKey. getTableEntitie
     * builds rows this way.
     */
    public EBC_TaskGroup_AssignTask(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with tableKey fixed to EBC_TaskGroup_AssignTask.
     * EBC_TaskGroup_AssignTask_Loader creates rows this way over one shared DataTable.
     */
    public EBC_TaskGroup_AssignTask(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_TaskGroup_AssignTask;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through the BC_TaskGroup constant.
        return BC_TaskGroup.BC_TaskGroup;
    }
    
    public static final String IsAutoBlock = "IsAutoBlock";
    public static final String IsLastTask = "IsLastTask";
    public static final String IsMileStone = "IsMileStone";
    public static final String OID = "OID";
    public static final String Postion = "Postion";
    public static final String SOID = "SOID";
    public static final String SelectField = "SelectField";
    public static final String Sequence = "Sequence";
    public static final String TaskID = "TaskID";
    /**
     * Maps each of the nine keys to the identical column name string.
     * EBC_TaskGroup_AssignTask_Loader.orderBy also translates field keys through this map, so a
     * key missing here gives it a null column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAutoBlock", IsAutoBlock);
        key2ColumnNames.put("IsLastTask", IsLastTask);
        key2ColumnNames.put("IsMileStone", IsMileStone);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Postion", Postion);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TaskID", TaskID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsAutoBlock, IsLastTask, IsMileStone and SelectField are returned as primitive ints from
     * value_Int. This class offers no boolean form of them.
     */
    public int getIsAutoBlock() throws Throwable {
        return value_Int(IsAutoBlock);
    }
    
    public int getIsLastTask() throws Throwable {
        return value_Int(IsLastTask);
    }
    
    public int getIsMileStone() throws Throwable {
        return value_Int(IsMileStone);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPostion() throws Throwable {
        return value_String(Postion);
    }
    
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * A TaskID of 0 returns EBC_Task.getInstance() without a load. Any other value loads that task
     * by ID, reading TaskID a second time for the call.
     */
    public EBC_Task getTask() throws Throwable {
        if (value_Long(TaskID).equals(0L)) {
            return EBC_Task.getInstance();
        } else {
            return EBC_Task.load((RichDocumentContext)context, value_Long(TaskID));
        }
    }
    
    public Long getTaskID() throws Throwable {
        return value_Long(TaskID);
    }
    
    /**
     * Always calls EBC_Task.load, even for a TaskID of 0, so it skips the getInstance shortcut
     * that getTask takes.
     */
    public EBC_Task getTaskNotNull() throws Throwable {
        return EBC_Task.load((RichDocumentContext)context, value_Long(TaskID));
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so code outside this package gets a loader through
     * this factory.
     */
    public static EBC_TaskGroup_AssignTask_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_TaskGroup_AssignTask_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's tableKey table when the document holds
     * that table. Otherwise it falls back to EntityUtil.newSmallArrayList(). The map argument goes
     * to the EntityArrayList unchanged.
     */
    public static List<EBC_TaskGroup_AssignTask> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_TaskGroup_AssignTask> clz, final Map<Long, EBC_TaskGroup_AssignTask> map) throws Throwable {
        List<EBC_TaskGroup_AssignTask> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_TaskGroup_AssignTask>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system field equals oid and wraps it, bound to parent. Returns null
     * when the table is missing, empty, or has no match.
     */
    public static EBC_TaskGroup_AssignTask getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_TaskGroup_AssignTask result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used: a filter result of {4, 9} wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_TaskGroup_AssignTask(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
