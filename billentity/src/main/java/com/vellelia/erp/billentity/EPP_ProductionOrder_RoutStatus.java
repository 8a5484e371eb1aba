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
 * EPP_ProductionOrder_RoutStatus(EPP_ProductionOrder_RoutStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_RoutStatus extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor uses it as the default tableKey and the
     * loader passes it as the table to query.
     */
    public static final String EPP_ProductionOrder_RoutStatus = "EPP_ProductionOrder_RoutStatus";
    /**
     * Leaves every field at its default; the row-bound constructors below are the ones that attach
     * context, data and row.
     */
    protected EPP_ProductionOrder_RoutStatus() {
        super();
    }
    
    /**
     * Row view owned by a parent bill; tableKey comes from the caller, so the same class can wrap
     * a table stored under a different key in the parent's document.
     */
    public EPP_ProductionOrder_RoutStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view used by the loader: tableKey falls back to the table name and billEntity
     * is not assigned here, so getBillEntity returns whatever the inherited field holds by
     * default.
     */
    public EPP_ProductionOrder_RoutStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionOrder_RoutStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field as set by the six-argument constructor, whatever
        // bill type it is.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the PP_ProductionOrder key as the bill this table belongs to, independent of
        // which constructor built the row.
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    public static final String IsProcessStatusSelect = "IsProcessStatusSelect";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ProcessPreSystemStatusID = "ProcessPreSystemStatusID";
    public static final String ProcessSystemStatusCaption = "ProcessSystemStatusCaption";
    public static final String ProcessSystemStatusCode = "ProcessSystemStatusCode";
    public static final String ProcessSystemStatusID = "ProcessSystemStatusID";
    public static final String SOID = "SOID";
    /**
     * Maps each of the eight column keys to an identical column name; getColumnNameByKey reads it,
     * so a column used by a getter or setter must have an entry here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsProcessStatusSelect", IsProcessStatusSelect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ProcessPreSystemStatusID", ProcessPreSystemStatusID);
        key2ColumnNames.put("ProcessSystemStatusCaption", ProcessSystemStatusCaption);
        key2ColumnNames.put("ProcessSystemStatusCode", ProcessSystemStatusCode);
        key2ColumnNames.put("ProcessSystemStatusID", ProcessSystemStatusID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key not among the eight entries in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag is stored and read as an int through value_Int rather than as a boolean.
     */
    public int getIsProcessStatusSelect() throws Throwable {
        return value_Int(IsProcessStatusSelect);
    }
    
    /**
     * Every setter writes the value into the wrapped DataTable row through valueByColumnName and
     * returns this, so several columns can be set in one chained expression.
     */
    public EPP_ProductionOrder_RoutStatus setIsProcessStatusSelect(int value) throws Throwable {
        valueByColumnName(IsProcessStatusSelect, value);
        return this;
    }
    
    /**
     * Read from the OID column of the wrapped row; primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EPP_ProductionOrder_RoutStatus setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * The previous and current status IDs are separate Long columns; nothing in this class copies
     * one into the other.
     */
    public Long getProcessPreSystemStatusID() throws Throwable {
        return value_Long(ProcessPreSystemStatusID);
    }
    
    public EPP_ProductionOrder_RoutStatus setProcessPreSystemStatusID(Long value) throws Throwable {
        valueByColumnName(ProcessPreSystemStatusID, value);
        return this;
    }
    
    /**
     * The caption can be written here but this class offers no reader for it.
     */
    public EPP_ProductionOrder_RoutStatus setProcessSystemStatusCaption(String value) throws Throwable {
        valueByColumnName(ProcessSystemStatusCaption, value);
        return this;
    }
    
    /**
     * The status code is read as a String; the loader can filter on the same column through
     * ProcessSystemStatusCode.
     */
    public String getProcessSystemStatusCode() throws Throwable {
        return value_String(ProcessSystemStatusCode);
    }
    
    public EPP_ProductionOrder_RoutStatus setProcessSystemStatusCode(String value) throws Throwable {
        valueByColumnName(ProcessSystemStatusCode, value);
        return this;
    }
    
    public Long getProcessSystemStatusID() throws Throwable {
        return value_Long(ProcessSystemStatusID);
    }
    
    public EPP_ProductionOrder_RoutStatus setProcessSystemStatusID(Long value) throws Throwable {
        valueByColumnName(ProcessSystemStatusID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity of a row is its OID column value.
        return getOID();
    }
    
    public static EPP_ProductionOrder_RoutStatus_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a new loader, so filters set on one loader do not carry over to the
        // next.
        return new EPP_ProductionOrder_RoutStatus_Loader(context);
    }
    public static List<EPP_ProductionOrder_RoutStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionOrder_RoutStatus> clz, final Map<Long, EPP_ProductionOrder_RoutStatus> map) throws Throwable {
        // The initial null is always replaced: one of the two branches below assigns result.
        List<EPP_ProductionOrder_RoutStatus> result = null;

        // Requires a non-null parent with a non-null document; the table is looked up by the
        // caller's tableKey, not by the class's table name.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists the list is an EntityArrayList tied to the parent, tableKey,
            // entity class and the caller's map.
            result = new EntityArrayList<EPP_ProductionOrder_RoutStatus>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields an empty list from EntityUtil rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_ProductionOrder_RoutStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionOrder_RoutStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null is returned when the table is missing or has zero rows, without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the row indexes whose OID equals oid; if it finds rows 4 and 7,
            // only row 4 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The row is bound to the parent and tableKey through the six-argument constructor, so
            // getBillEntity returns the parent.
            result = new EPP_ProductionOrder_RoutStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
