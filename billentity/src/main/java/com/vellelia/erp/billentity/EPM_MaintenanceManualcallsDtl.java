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
 * EPM_MaintenanceManualcallsDtl(EPM_MaintenanceManualcallsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceManualcallsDtl extends AbstractTableEntity {
    /**
     * Table key, used both by the four-argument constructor and by
     * EPM_MaintenanceManualcallsDtl_Loader when it queries this table.
     */
    public static final String EPM_MaintenanceManualcallsDtl = "EPM_MaintenanceManualcallsDtl";
    /**
     * Creates an instance with no row attached. Being protected, it is limited to this package and
     * subclasses.
     */
    protected EPM_MaintenanceManualcallsDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as record oid, binds it to billEntity so that getBillEntity
     * returns it, and keeps tableKey exactly as the caller passes it.
     */
    public EPM_MaintenanceManualcallsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The loader uses this constructor for each row it reads. No bill entity is assigned here, and
     * tableKey is fixed to this table's own key.
     */
    public EPM_MaintenanceManualcallsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceManualcallsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PM_ScheduleMaintaincePlan as the owning bill, whereas EPM_MaintenanceListItem and
     * EPM_MaintenanceMultiPlanCycle report PM_MaintenancePlan.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_ScheduleMaintaincePlan.PM_ScheduleMaintaincePlan;
    }
    
    /**
     * Apart from OID, SOID and Sequence, every key carries the A_ prefix. SOID has no accessor and
     * is used only in the map and in the loader's filter.
     */
    public static final String A_CallDate = "A_CallDate";
    public static final String A_CallObjectKey = "A_CallObjectKey";
    public static final String A_CalledBy = "A_CalledBy";
    public static final String A_CompletionDate = "A_CompletionDate";
    public static final String A_CompletionTime = "A_CompletionTime";
    public static final String A_DuePackageBillDtlID = "A_DuePackageBillDtlID";
    public static final String A_DuePackages = "A_DuePackages";
    public static final String A_FixDate = "A_FixDate";
    public static final String A_RefItemIDBillID = "A_RefItemIDBillID";
    public static final String A_SchedulingStatus = "A_SchedulingStatus";
    public static final String A_SchedulingType = "A_SchedulingType";
    public static final String A_SchedulingTypeAndStatus = "A_SchedulingTypeAndStatus";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Holds all 15 keys, each mapped to an identical column name. It is filled once by the static
     * block, so a lookup of any other key returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("A_CallDate", A_CallDate);
        key2ColumnNames.put("A_CallObjectKey", A_CallObjectKey);
        key2ColumnNames.put("A_CalledBy", A_CalledBy);
        key2ColumnNames.put("A_CompletionDate", A_CompletionDate);
        key2ColumnNames.put("A_CompletionTime", A_CompletionTime);
        key2ColumnNames.put("A_DuePackageBillDtlID", A_DuePackageBillDtlID);
        key2ColumnNames.put("A_DuePackages", A_DuePackages);
        key2ColumnNames.put("A_FixDate", A_FixDate);
        key2ColumnNames.put("A_RefItemIDBillID", A_RefItemIDBillID);
        key2ColumnNames.put("A_SchedulingStatus", A_SchedulingStatus);
        key2ColumnNames.put("A_SchedulingType", A_SchedulingType);
        key2ColumnNames.put("A_SchedulingTypeAndStatus", A_SchedulingTypeAndStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Resolves a key through key2ColumnNames, e.g. "A_FixDate" gives "A_FixDate" and an unmapped
     * key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * A_CallDate is written as a Long but has no getter in this class. The same holds for
     * A_CalledBy, A_CompletionTime, A_DuePackages and A_SchedulingTypeAndStatus.
     */
    public EPM_MaintenanceManualcallsDtl setA_CallDate(Long value) throws Throwable {
        valueByColumnName(A_CallDate, value);
        return this;
    }
    
    /**
     * The call object key is held as a string and can be both read and written.
     */
    public String getA_CallObjectKey() throws Throwable {
        return value_String(A_CallObjectKey);
    }
    
    public EPM_MaintenanceManualcallsDtl setA_CallObjectKey(String value) throws Throwable {
        valueByColumnName(A_CallObjectKey, value);
        return this;
    }
    
    public EPM_MaintenanceManualcallsDtl setA_CalledBy(Long value) throws Throwable {
        valueByColumnName(A_CalledBy, value);
        return this;
    }
    
    /**
     * A_CompletionDate is a Long, like A_FixDate and A_CallDate. A_CompletionTime is a separate
     * Timestamp column that has to be set on its own.
     */
    public Long getA_CompletionDate() throws Throwable {
        return value_Long(A_CompletionDate);
    }
    
    public EPM_MaintenanceManualcallsDtl setA_CompletionDate(Long value) throws Throwable {
        valueByColumnName(A_CompletionDate, value);
        return this;
    }
    
    /**
     * Takes a java.sql.Timestamp, unlike the Long date columns of this table.
     */
    public EPM_MaintenanceManualcallsDtl setA_CompletionTime(Timestamp value) throws Throwable {
        valueByColumnName(A_CompletionTime, value);
        return this;
    }
    
    /**
     * A_DuePackageBillDtlID and A_RefItemIDBillID are read and written as strings, not as Long
     * IDs.
     */
    public String getA_DuePackageBillDtlID() throws Throwable {
        return value_String(A_DuePackageBillDtlID);
    }
    
    public EPM_MaintenanceManualcallsDtl setA_DuePackageBillDtlID(String value) throws Throwable {
        valueByColumnName(A_DuePackageBillDtlID, value);
        return this;
    }
    
    public EPM_MaintenanceManualcallsDtl setA_DuePackages(String value) throws Throwable {
        valueByColumnName(A_DuePackages, value);
        return this;
    }
    
    public Long getA_FixDate() throws Throwable {
        return value_Long(A_FixDate);
    }
    
    public EPM_MaintenanceManualcallsDtl setA_FixDate(Long value) throws Throwable {
        valueByColumnName(A_FixDate, value);
        return this;
    }
    
    public String getA_RefItemIDBillID() throws Throwable {
        return value_String(A_RefItemIDBillID);
    }
    
    public EPM_MaintenanceManualcallsDtl setA_RefItemIDBillID(String value) throws Throwable {
        valueByColumnName(A_RefItemIDBillID, value);
        return this;
    }
    
    /**
     * Scheduling status and scheduling type are int columns, read through value_Int and written
     * with int values.
     */
    public int getA_SchedulingStatus() throws Throwable {
        return value_Int(A_SchedulingStatus);
    }
    
    public EPM_MaintenanceManualcallsDtl setA_SchedulingStatus(int value) throws Throwable {
        valueByColumnName(A_SchedulingStatus, value);
        return this;
    }
    
    public int getA_SchedulingType() throws Throwable {
        return value_Int(A_SchedulingType);
    }
    
    public EPM_MaintenanceManualcallsDtl setA_SchedulingType(int value) throws Throwable {
        valueByColumnName(A_SchedulingType, value);
        return this;
    }
    
    /**
     * A_SchedulingTypeAndStatus is a separate string column. setA_SchedulingType and
     * setA_SchedulingStatus do not write it, so it changes only when this setter is called.
     */
    public EPM_MaintenanceManualcallsDtl setA_SchedulingTypeAndStatus(String value) throws Throwable {
        valueByColumnName(A_SchedulingTypeAndStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is an int column with both a getter and a setter, and the loader can also filter on
     * it.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPM_MaintenanceManualcallsDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Add SOID or Sequence conditions, then call load, loadNotNull,
     * loadList or loadListNotNull.
     */
    public static EPM_MaintenanceManualcallsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintenanceManualcallsDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, sharing the
     * caller's oid-to-entity map. When the document lacks that table, it returns a list from
     * EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EPM_MaintenanceManualcallsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceManualcallsDtl> clz, final Map<Long, EPM_MaintenanceManualcallsDtl> map) throws Throwable {
        List<EPM_MaintenanceManualcallsDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceManualcallsDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row with this OID. Otherwise it
     * wraps the first match: if fastFilter returns {2, 5}, row 2 is used and row 5 is ignored.
     */
    public static EPM_MaintenanceManualcallsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceManualcallsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenanceManualcallsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
