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
 * EBC_ConsGroup_Task(EBC_ConsGroup_Task)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_Task extends AbstractTableEntity {
    /**
     * The table key is used as tableKey by the four-argument constructor and as the default table
     * name for this entity.
     */
    public static final String EBC_ConsGroup_Task = "EBC_ConsGroup_Task";
    protected EBC_ConsGroup_Task() {
        super();
    }
    
    /**
     * This constructor is for rows inside a bill document. It keeps the parent bill entity and the
     * document table key that getTableEntitie and EntityArrayList pass in.
     */
    public EBC_ConsGroup_Task(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This is the standalone form. No bill entity is assigned here, and tableKey is fixed to this
     * table's own key.
     */
    public EBC_ConsGroup_Task(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsGroup_Task;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is BC_ConsGroup, which also owns EBC_ConsGroup_Version.
        return BC_ConsGroup.BC_ConsGroup;
    }
    
    /**
     * The task-group IDs, the period category and the version ID are Long columns, while every
     * start and end fiscal value is an int column.
     */
    public static final String ConsTaskGroupID = "ConsTaskGroupID";
    public static final String DataTaskGroupID = "DataTaskGroupID";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndFiscalYearPeriod = "EndFiscalYearPeriod";
    public static final String OID = "OID";
    public static final String PeriodCategoryID = "PeriodCategoryID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VersionID = "VersionID";
    /**
     * Maps field keys to column names. Every key equals its column name, and the static block
     * fills the map once.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsTaskGroupID", ConsTaskGroupID);
        key2ColumnNames.put("DataTaskGroupID", DataTaskGroupID);
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("EndFiscalYearPeriod", EndFiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodCategoryID", PeriodCategoryID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key missing from the map gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConsTaskGroupID() throws Throwable {
        // The value is read from this entity's row. A setter's change is therefore visible to
        // later getters on the same row.
        return value_Long(ConsTaskGroupID);
    }
    
    public EBC_ConsGroup_Task setConsTaskGroupID(Long value) throws Throwable {
        // The value is written by column name into this entity's row, and the method returns this
        // so calls chain.
        valueByColumnName(ConsTaskGroupID, value);
        return this;
    }
    
    public Long getDataTaskGroupID() throws Throwable {
        return value_Long(DataTaskGroupID);
    }
    
    public EBC_ConsGroup_Task setDataTaskGroupID(Long value) throws Throwable {
        valueByColumnName(DataTaskGroupID, value);
        return this;
    }
    
    public int getEndFiscalPeriod() throws Throwable {
        // Because this getter returns a primitive int through value_Int, the caller gets an int
        // value and never receives null from this method.
        return value_Int(EndFiscalPeriod);
    }
    
    public EBC_ConsGroup_Task setEndFiscalPeriod(int value) throws Throwable {
        // Only EndFiscalPeriod is written. EndFiscalYear and EndFiscalYearPeriod are not updated,
        // so the caller must keep the three end columns consistent.
        valueByColumnName(EndFiscalPeriod, value);
        return this;
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    public EBC_ConsGroup_Task setEndFiscalYear(int value) throws Throwable {
        valueByColumnName(EndFiscalYear, value);
        return this;
    }
    
    public int getEndFiscalYearPeriod() throws Throwable {
        return value_Int(EndFiscalYearPeriod);
    }
    
    public EBC_ConsGroup_Task setEndFiscalYearPeriod(int value) throws Throwable {
        // The combined year-period value is stored in a column of its own. Setting it does not
        // change EndFiscalYear or EndFiscalPeriod, and setting those does not change it.
        valueByColumnName(EndFiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodCategoryID() throws Throwable {
        return value_Long(PeriodCategoryID);
    }
    
    public EBC_ConsGroup_Task setPeriodCategoryID(Long value) throws Throwable {
        valueByColumnName(PeriodCategoryID, value);
        return this;
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    /**
     * Only StartFiscalPeriod is written, and StartFiscalYear and StartFiscalYearPeriod stay as
     * they were.
     */
    public EBC_ConsGroup_Task setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public EBC_ConsGroup_Task setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    public EBC_ConsGroup_Task setStartFiscalYearPeriod(int value) throws Throwable {
        // Like the end value, the combined start year-period is independent of the separate
        // start-year and start-period columns, and each setter writes only its own column.
        valueByColumnName(StartFiscalYearPeriod, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_ConsGroup_Task setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of this row.
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, this returns an EntityArrayList built
     * over it. When the document has no such table, it returns a list from
     * EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EBC_ConsGroup_Task> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ConsGroup_Task> clz, final Map<Long, EBC_ConsGroup_Task> map) throws Throwable {
        List<EBC_ConsGroup_Task> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ConsGroup_Task>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row with the given OID. It returns null for a missing table, an empty table, or
     * an OID with no matching row.
     */
    public static EBC_ConsGroup_Task getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ConsGroup_Task result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index returned by fastFilter is used, so a duplicated OID resolves to
            // its earliest row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ConsGroup_Task(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
