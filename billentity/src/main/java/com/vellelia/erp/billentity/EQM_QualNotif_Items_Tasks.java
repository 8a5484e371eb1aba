/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * EQM_QualNotif_Items_Tasks(EQM_QualNotif_Items_Tasks)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualNotif_Items_Tasks extends AbstractTableEntity {
    /**
     * Table name that the four-argument constructor assigns as tableKey.
     */
    public static final String EQM_QualNotif_Items_Tasks = "EQM_QualNotif_Items_Tasks";
    protected EQM_QualNotif_Items_Tasks() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under the caller's tableKey and records the owning
     * bill returned by getBillEntity; getTableEntitie builds entities this way.
     */
    public EQM_QualNotif_Items_Tasks(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form that takes tableKey from the class constant and does not assign billEntity.
     */
    public EQM_QualNotif_Items_Tasks(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualNotif_Items_Tasks;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names QM_QualityNotification as the owning bill, matching the SysStatus table and differing
     * from the PM_Notification key used by Cause and Overview.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_QualityNotification.QM_QualityNotification;
    }
    
    public static final String CompletedDate = "CompletedDate";
    public static final String CompletedPersonID = "CompletedPersonID";
    public static final String CompletedTime = "CompletedTime";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlannedFinishDate = "PlannedFinishDate";
    public static final String PlannedFinishTime = "PlannedFinishTime";
    public static final String PlannedStartDate = "PlannedStartDate";
    public static final String PlannedStartTime = "PlannedStartTime";
    public static final String TaskStatus = "TaskStatus";
    /**
     * Maps each field key to the identical column name string, so a lookup either returns the
     * listed key or null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompletedDate", CompletedDate);
        key2ColumnNames.put("CompletedPersonID", CompletedPersonID);
        key2ColumnNames.put("CompletedTime", CompletedTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlannedFinishDate", PlannedFinishDate);
        key2ColumnNames.put("PlannedFinishTime", PlannedFinishTime);
        key2ColumnNames.put("PlannedStartDate", PlannedStartDate);
        key2ColumnNames.put("PlannedStartTime", PlannedStartTime);
        key2ColumnNames.put("TaskStatus", TaskStatus);
    }

    /**
     * The argument is looked up as a key in key2ColumnNames; any name not in the map resolves to
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Date columns are typed Long while the matching time columns take a Timestamp, so a date and
     * its time are written by two separate calls, for example
     * setCompletedDate(d).setCompletedTime(t).
     */
    public EQM_QualNotif_Items_Tasks setCompletedDate(Long value) throws Throwable {
        valueByColumnName(CompletedDate, value);
        return this;
    }
    
    /**
     * Each setter writes through valueByColumnName with its column constant and returns this to
     * allow chaining.
     */
    public EQM_QualNotif_Items_Tasks setCompletedPersonID(Long value) throws Throwable {
        valueByColumnName(CompletedPersonID, value);
        return this;
    }
    
    public EQM_QualNotif_Items_Tasks setCompletedTime(Timestamp value) throws Throwable {
        valueByColumnName(CompletedTime, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Only the planned start and finish dates and the OID have getters; the completed fields, the
     * time columns and TaskStatus are write-only here.
     */
    public Long getPlannedFinishDate() throws Throwable {
        return value_Long(PlannedFinishDate);
    }
    
    public EQM_QualNotif_Items_Tasks setPlannedFinishDate(Long value) throws Throwable {
        valueByColumnName(PlannedFinishDate, value);
        return this;
    }
    
    /**
     * The planned finish time is a separate Timestamp column; setting the finish date does not
     * change it.
     */
    public EQM_QualNotif_Items_Tasks setPlannedFinishTime(Timestamp value) throws Throwable {
        valueByColumnName(PlannedFinishTime, value);
        return this;
    }
    
    public Long getPlannedStartDate() throws Throwable {
        return value_Long(PlannedStartDate);
    }
    
    public EQM_QualNotif_Items_Tasks setPlannedStartDate(Long value) throws Throwable {
        valueByColumnName(PlannedStartDate, value);
        return this;
    }
    
    /**
     * The planned start time is likewise independent of the planned start date column.
     */
    public EQM_QualNotif_Items_Tasks setPlannedStartTime(Timestamp value) throws Throwable {
        valueByColumnName(PlannedStartTime, value);
        return this;
    }
    
    /**
     * TaskStatus is stored as a String, so nothing here limits which values may be written.
     */
    public EQM_QualNotif_Items_Tasks setTaskStatus(String value) throws Throwable {
        valueByColumnName(TaskStatus, value);
        return this;
    }
    
    /**
     * The primary id is the row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: when the parent's document lacks a table under tableKey the result is an
     * empty small list, otherwise an EntityArrayList over that table built with the context,
     * parent, class and map.
     */
    public static List<EQM_QualNotif_Items_Tasks> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QualNotif_Items_Tasks> clz, final Map<Long, EQM_QualNotif_Items_Tasks> map) throws Throwable {
        List<EQM_QualNotif_Items_Tasks> result = null;

        // parent is dereferenced without a check, so a null parent is not handled the way a
        // missing table is.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QualNotif_Items_Tasks>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose system OID column
     * equals oid.
     */
    public static EQM_QualNotif_Items_Tasks getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QualNotif_Items_Tasks result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // With duplicate OIDs, for example matches at rows 1 and 6, only row 1 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_QualNotif_Items_Tasks(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
