/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_RepPointHistoryHead(ECO_RepPointHistoryHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_RepPointHistoryHead extends AbstractTableEntity {
    /**
     * Table key for this entity. load and the standalone constructor use it as the table name, and
     * it becomes tableKey unless a parent-bound row supplies its own key.
     */
    public static final String ECO_RepPointHistoryHead = "ECO_RepPointHistoryHead";
    /**
     * The no-argument constructor is protected, so callers outside the package get instances from
     * the other constructors or from the static factories further down.
     */
    protected ECO_RepPointHistoryHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a parent bill. getTableEntitie calls it with
     * the row index that fastFilter found, and the tableKey argument is kept here instead of the
     * class constant, so a row read from a differently keyed table in the parent document keeps
     * that key.
     */
    public ECO_RepPointHistoryHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load. It does not set billEntity here, and it fixes tableKey to the
     * ECO_RepPointHistoryHead constant.
     */
    public ECO_RepPointHistoryHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_RepPointHistoryHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill whose key is the CO_ReportPointHistoryChange constant, so
     * bill-level metadata is looked up under that key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ReportPointHistoryChange.CO_ReportPointHistoryChange;
    }
    
    public static final String ChangeNumber = "ChangeNumber";
    public static final String GroupCounter = "GroupCounter";
    public static final String OID = "OID";
    public static final String OrderID = "OrderID";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String StatusRecord = "StatusRecord";
    /**
     * Maps field keys to column names. In each of the eight entries the key and the column name
     * are the same string, for example "RoutingID" to "RoutingID". getColumnNameByKey answers from
     * this map and gets null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChangeNumber", ChangeNumber);
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingListType", RoutingListType);
        key2ColumnNames.put("StatusRecord", StatusRecord);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ChangeNumber from the bound row as an int through value_Int. setChangeNumber writes it
     * back through valueByColumnName and returns this, as every setter in this class does, so
     * calls can be chained, e.g. setRoutingGroup(g).setRoutingListType(t).
     */
    public int getChangeNumber() throws Throwable {
        return value_Int(ChangeNumber);
    }
    
    public ECO_RepPointHistoryHead setChangeNumber(int value) throws Throwable {
        valueByColumnName(ChangeNumber, value);
        return this;
    }
    
    public int getGroupCounter() throws Throwable {
        return value_Int(GroupCounter);
    }
    
    public ECO_RepPointHistoryHead setGroupCounter(int value) throws Throwable {
        valueByColumnName(GroupCounter, value);
        return this;
    }
    
    /**
     * primaryID returns this value, so the OID column is what identifies the entity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderID and StatusRecord are written through setters only. This class reads neither of them
     * back.
     */
    public ECO_RepPointHistoryHead setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public String getRoutingGroup() throws Throwable {
        return value_String(RoutingGroup);
    }
    
    public ECO_RepPointHistoryHead setRoutingGroup(String value) throws Throwable {
        valueByColumnName(RoutingGroup, value);
        return this;
    }
    
    /**
     * RoutingID is a Long read through value_Long, while RoutingGroup and RoutingListType are
     * Strings read through value_String.
     */
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public ECO_RepPointHistoryHead setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    public String getRoutingListType() throws Throwable {
        return value_String(RoutingListType);
    }
    
    public ECO_RepPointHistoryHead setRoutingListType(String value) throws Throwable {
        valueByColumnName(RoutingListType, value);
        return this;
    }
    
    public ECO_RepPointHistoryHead setStatusRecord(String value) throws Throwable {
        valueByColumnName(StatusRecord, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up the table data for primaryValue. A null or empty result is reported through
     * throwTableEntityNotNullError before any entity is built. Otherwise row 0 is wrapped with
     * primaryValue as its oid, so if several rows come back only the first is used.
     */
    public static ECO_RepPointHistoryHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_RepPointHistoryHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_RepPointHistoryHead.class, primaryValue);
        }
        return new ECO_RepPointHistoryHead(context, data, primaryValue, 0);
    }

    /**
     * When the parent document holds a table under tableKey, this returns an EntityArrayList built
     * from context, parent, tableKey, clz and map, all passed through unchanged. Otherwise the
     * list comes from EntityUtil.newSmallArrayList.
     */
    public static List<ECO_RepPointHistoryHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_RepPointHistoryHead> clz, final Map<Long, ECO_RepPointHistoryHead> map) throws Throwable {
        List<ECO_RepPointHistoryHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_RepPointHistoryHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row of the parent's tableKey table whose OID_SYS_KEY column equals oid. It returns
     * null when that table is missing, when it has no rows, or when no row matches.
     */
    public static ECO_RepPointHistoryHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_RepPointHistoryHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows, and only the first is used. For
            // bks = {3, 7} the entity is bound to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_RepPointHistoryHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
