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
 * EAM_DepGroupingFieldRecord(EAM_DepGroupingFieldRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_DepGroupingFieldRecord extends AbstractTableEntity {
    /**
     * Key used as tableKey by the four-argument constructor and passed to the base loader by
     * EAM_DepGroupingFieldRecord_Loader.
     */
    public static final String EAM_DepGroupingFieldRecord = "EAM_DepGroupingFieldRecord";
    /**
     * Calls only the no-argument super constructor, so neither tableKey nor billEntity is set
     * here.
     */
    protected EAM_DepGroupingFieldRecord() {
        super();
    }
    
    /**
     * Binds a row inside a parent's document. billEntity becomes that parent, and tableKey is the
     * caller's key, which may differ from this class's own key.
     */
    public EAM_DepGroupingFieldRecord(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: tableKey is fixed to this table and billEntity is left
     * as inherited.
     */
    public EAM_DepGroupingFieldRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_DepGroupingFieldRecord;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike the standalone tables, this one returns the key constant of
        // AM_DepGroupingFieldRecord as its bill key.
        return AM_DepGroupingFieldRecord.AM_DepGroupingFieldRecord;
    }
    
    /**
     * Column names read by the getters, written by the setters, and used by
     * EAM_DepGroupingFieldRecord_Loader in its DepPostRunSOID and GroupingField filters.
     */
    public static final String BillID = "BillID";
    public static final String DepPostRunSOID = "DepPostRunSOID";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String GroupingField = "GroupingField";
    public static final String LID = "LID";
    public static final String OID = "OID";
    public static final String TaskID = "TaskID";
    /**
     * Identity map from key to column name. Keys not listed give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillID", BillID);
        key2ColumnNames.put("DepPostRunSOID", DepPostRunSOID);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("GroupingField", GroupingField);
        key2ColumnNames.put("LID", LID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TaskID", TaskID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Hands the value for the BillID column to valueByColumnName and returns this, so setters
     * chain, e.g. rec.setBillID(b).setDepPostRunSOID(s).setTaskID(t).
     */
    public EAM_DepGroupingFieldRecord setBillID(Long value) throws Throwable {
        valueByColumnName(BillID, value);
        return this;
    }
    
    public EAM_DepGroupingFieldRecord setDepPostRunSOID(Long value) throws Throwable {
        valueByColumnName(DepPostRunSOID, value);
        return this;
    }
    
    public String getErrorMessage() throws Throwable {
        return value_String(ErrorMessage);
    }
    
    /**
     * ErrorMessage can be both read and written. Both directions go through the same column
     * constant.
     */
    public EAM_DepGroupingFieldRecord setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    public String getGroupingField() throws Throwable {
        return value_String(GroupingField);
    }
    
    public EAM_DepGroupingFieldRecord setGroupingField(String value) throws Throwable {
        valueByColumnName(GroupingField, value);
        return this;
    }
    
    /**
     * LID is read and written as a String, unlike the Long BillID and DepPostRunSOID.
     */
    public String getLID() throws Throwable {
        return value_String(LID);
    }
    
    public EAM_DepGroupingFieldRecord setLID(String value) throws Throwable {
        valueByColumnName(LID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_DepGroupingFieldRecord setTaskID(String value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader is created on each call, so filters never carry over between calls.
     */
    public static EAM_DepGroupingFieldRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_DepGroupingFieldRecord_Loader(context);
    }
    /**
     * Builds the child list for tableKey within the parent's document. If the table is present,
     * the result is an EntityArrayList over it, given clz and map. If it is absent, EntityUtil
     * supplies a small list. The result is therefore never null.
     */
    public static List<EAM_DepGroupingFieldRecord> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_DepGroupingFieldRecord> clz, final Map<Long, EAM_DepGroupingFieldRecord> map) throws Throwable {
        List<EAM_DepGroupingFieldRecord> result = null;

        // The table is looked up in the parent's document by the tableKey argument, not by this
        // class's key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_DepGroupingFieldRecord>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of tableKey in the parent's document whose OID equals oid. Returns null when
     * the table is missing, has no rows, or has no match.
     */
    public static EAM_DepGroupingFieldRecord getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_DepGroupingFieldRecord result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. If OIDs repeat, only the first
            // index, bks[0], is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps parent as its billEntity and
            // keeps the given tableKey.
            result = new EAM_DepGroupingFieldRecord(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
