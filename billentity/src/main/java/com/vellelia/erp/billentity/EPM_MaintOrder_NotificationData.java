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
 * EPM_MaintOrder_NotificationData(EPM_MaintOrder_NotificationData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintOrder_NotificationData extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor assigns it as tableKey.
     */
    public static final String EPM_MaintOrder_NotificationData = "EPM_MaintOrder_NotificationData";
    protected EPM_MaintOrder_NotificationData() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to billEntity under the caller's tableKey. getTableEntitie calls
     * this after it finds the row by OID.
     */
    public EPM_MaintOrder_NotificationData(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Bill-less form: tableKey is set to this table's own constant and billEntity is not assigned
     * here, so getBillEntity returns whatever the field already holds.
     */
    public EPM_MaintOrder_NotificationData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintOrder_NotificationData;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table reports the PM_MaintenanceOrder bill key, the same key EPM_MaintOrder_Routing
     * returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    public static final String BreakdownDuration = "BreakdownDuration";
    public static final String BreakdownDurationUnitID = "BreakdownDurationUnitID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String CauseCodeNotes = "CauseCodeNotes";
    public static final String CodeGroupProblem = "CodeGroupProblem";
    public static final String CodeProblem = "CodeProblem";
    public static final String ICCauseText = "ICCauseText";
    public static final String ICCodeCauses = "ICCodeCauses";
    public static final String ICCodeGroupCauses = "ICCodeGroupCauses";
    public static final String IsBreakDown = "IsBreakDown";
    public static final String MalfunctionEndDate = "MalfunctionEndDate";
    public static final String MalfunctionEndTime = "MalfunctionEndTime";
    public static final String MalfunctionStartDate = "MalfunctionStartDate";
    public static final String MalfunctionStartTime = "MalfunctionStartTime";
    public static final String NotificationDate = "NotificationDate";
    public static final String NotificationTime = "NotificationTime";
    public static final String OID = "OID";
    public static final String ReporterOperatorID = "ReporterOperatorID";
    public static final String RequireEndDate = "RequireEndDate";
    public static final String RequireEndTime = "RequireEndTime";
    public static final String RequireStartDate = "RequireStartDate";
    public static final String RequireStartTime = "RequireStartTime";
    /**
     * Identity mapping from key to column name, filled once by the static block below when the
     * class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BreakdownDuration", BreakdownDuration);
        key2ColumnNames.put("BreakdownDurationUnitID", BreakdownDurationUnitID);
        key2ColumnNames.put("CatalogProfileID", CatalogProfileID);
        key2ColumnNames.put("CauseCodeNotes", CauseCodeNotes);
        key2ColumnNames.put("CodeGroupProblem", CodeGroupProblem);
        key2ColumnNames.put("CodeProblem", CodeProblem);
        key2ColumnNames.put("ICCauseText", ICCauseText);
        key2ColumnNames.put("ICCodeCauses", ICCodeCauses);
        key2ColumnNames.put("ICCodeGroupCauses", ICCodeGroupCauses);
        key2ColumnNames.put("IsBreakDown", IsBreakDown);
        key2ColumnNames.put("MalfunctionEndDate", MalfunctionEndDate);
        key2ColumnNames.put("MalfunctionEndTime", MalfunctionEndTime);
        key2ColumnNames.put("MalfunctionStartDate", MalfunctionStartDate);
        key2ColumnNames.put("MalfunctionStartTime", MalfunctionStartTime);
        key2ColumnNames.put("NotificationDate", NotificationDate);
        key2ColumnNames.put("NotificationTime", NotificationTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReporterOperatorID", ReporterOperatorID);
        key2ColumnNames.put("RequireEndDate", RequireEndDate);
        key2ColumnNames.put("RequireEndTime", RequireEndTime);
        key2ColumnNames.put("RequireStartDate", RequireStartDate);
        key2ColumnNames.put("RequireStartTime", RequireStartTime);
    }

    /**
     * Resolves only the 22 keys placed in key2ColumnNames; any other key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter in this class writes exactly one column through valueByColumnName and returns
     * this, so calls can chain, e.g. setIsBreakDown(1).setBreakdownDuration(text).
     * BreakdownDuration is stored as a String, and its unit is a separate Long ID written by the
     * next setter.
     */
    public EPM_MaintOrder_NotificationData setBreakdownDuration(String value) throws Throwable {
        valueByColumnName(BreakdownDuration, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setBreakdownDurationUnitID(Long value) throws Throwable {
        valueByColumnName(BreakdownDurationUnitID, value);
        return this;
    }
    
    /**
     * CatalogProfileID is a Long ID. The problem and cause code columns that follow are plain
     * Strings, and each is written on its own.
     */
    public EPM_MaintOrder_NotificationData setCatalogProfileID(Long value) throws Throwable {
        valueByColumnName(CatalogProfileID, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setCauseCodeNotes(String value) throws Throwable {
        valueByColumnName(CauseCodeNotes, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setCodeGroupProblem(String value) throws Throwable {
        valueByColumnName(CodeGroupProblem, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setCodeProblem(String value) throws Throwable {
        valueByColumnName(CodeProblem, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setICCauseText(String value) throws Throwable {
        valueByColumnName(ICCauseText, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setICCodeCauses(String value) throws Throwable {
        valueByColumnName(ICCodeCauses, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setICCodeGroupCauses(String value) throws Throwable {
        valueByColumnName(ICCodeGroupCauses, value);
        return this;
    }
    
    /**
     * The breakdown flag column takes an int, not a boolean.
     */
    public EPM_MaintOrder_NotificationData setIsBreakDown(int value) throws Throwable {
        valueByColumnName(IsBreakDown, value);
        return this;
    }
    
    /**
     * Malfunction start and end are each split into a Long date column and a Timestamp time
     * column. Each setter writes only its own column, so setting MalfunctionEndDate leaves
     * MalfunctionEndTime as it was. A caller changing a moment sets both.
     */
    public EPM_MaintOrder_NotificationData setMalfunctionEndDate(Long value) throws Throwable {
        valueByColumnName(MalfunctionEndDate, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setMalfunctionEndTime(Timestamp value) throws Throwable {
        valueByColumnName(MalfunctionEndTime, value);
        return this;
    }
    
    /**
     * The start pair follows the same split: a Long date here and a Timestamp time in
     * setMalfunctionStartTime.
     */
    public EPM_MaintOrder_NotificationData setMalfunctionStartDate(Long value) throws Throwable {
        valueByColumnName(MalfunctionStartDate, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setMalfunctionStartTime(Timestamp value) throws Throwable {
        valueByColumnName(MalfunctionStartTime, value);
        return this;
    }
    
    /**
     * The notification moment uses the same split, with a Long date here and a Timestamp in
     * setNotificationTime.
     */
    public EPM_MaintOrder_NotificationData setNotificationDate(Long value) throws Throwable {
        valueByColumnName(NotificationDate, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setNotificationTime(Timestamp value) throws Throwable {
        valueByColumnName(NotificationTime, value);
        return this;
    }
    
    /**
     * OID is the only column this class has a getter for; every other column here is only written.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The reporter is stored as a Long ID.
     */
    public EPM_MaintOrder_NotificationData setReporterOperatorID(Long value) throws Throwable {
        valueByColumnName(ReporterOperatorID, value);
        return this;
    }
    
    /**
     * The required window uses the same pairing of a Long date and a Timestamp time. Start and end
     * are set independently, and nothing here checks that end follows start.
     */
    public EPM_MaintOrder_NotificationData setRequireEndDate(Long value) throws Throwable {
        valueByColumnName(RequireEndDate, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setRequireEndTime(Timestamp value) throws Throwable {
        valueByColumnName(RequireEndTime, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setRequireStartDate(Long value) throws Throwable {
        valueByColumnName(RequireStartDate, value);
        return this;
    }
    
    public EPM_MaintOrder_NotificationData setRequireStartTime(Timestamp value) throws Throwable {
        valueByColumnName(RequireStartTime, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the named table of the parent's document, passing clz and map
     * through. If get_impl finds no such table, the list comes from EntityUtil.newSmallArrayList
     * instead.
     */
    public static List<EPM_MaintOrder_NotificationData> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintOrder_NotificationData> clz, final Map<Long, EPM_MaintOrder_NotificationData> map) throws Throwable {
        List<EPM_MaintOrder_NotificationData> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintOrder_NotificationData>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Locates one row of the parent's table by OID. Returns null if the table is missing, is
     * empty, or has no matching row.
     */
    public static EPM_MaintOrder_NotificationData getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintOrder_NotificationData result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check means an empty table never reaches fastFilter, and result stays null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose OID system column equals oid. Only
            // bks[0] is wrapped, so a second match is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintOrder_NotificationData(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
