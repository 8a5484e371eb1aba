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
 * EPS_NetworkConfirm_ActOverview(EPS_NetworkConfirm_ActOverview)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkConfirm_ActOverview extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor and the loader use it, while the
     * six-argument constructor takes its key from the caller.
     */
    public static final String EPS_NetworkConfirm_ActOverview = "EPS_NetworkConfirm_ActOverview";
    /**
     * Leaves context, data and row unset. The two public constructors build working instances.
     */
    protected EPS_NetworkConfirm_ActOverview() {
        super();
    }
    
    /**
     * Used by getTableEntitie. It binds the row to the parent bill, so getBillEntity returns that
     * parent, and it stores the caller's tableKey.
     */
    public EPS_NetworkConfirm_ActOverview(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. It sets tableKey to the class constant and assigns no billEntity.
     */
    public EPS_NetworkConfirm_ActOverview(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NetworkConfirm_ActOverview;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the bill key constant held by PS_NetworkConfirm_ActOverview, which ties these
        // rows to that bill.
        return PS_NetworkConfirm_ActOverview.PS_NetworkConfirm_ActOverview;
    }
    
    public static final String ActivityElement = "ActivityElement";
    public static final String ActivityID = "ActivityID";
    public static final String ConfBillID = "ConfBillID";
    public static final String ConfirmationCounter = "ConfirmationCounter";
    public static final String Dates = "Dates";
    public static final String Description = "Description";
    public static final String EnteredBy = "EnteredBy";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String PartialOrFinalConfirm = "PartialOrFinalConfirm";
    public static final String ReverseConfirmBillID = "ReverseConfirmBillID";
    public static final String ReversedIndicator = "ReversedIndicator";
    /**
     * Filled by the static block with 12 keys, each mapping to the same string. getColumnNameByKey
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityElement", ActivityElement);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ConfBillID", ConfBillID);
        key2ColumnNames.put("ConfirmationCounter", ConfirmationCounter);
        key2ColumnNames.put("Dates", Dates);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("EnteredBy", EnteredBy);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartialOrFinalConfirm", PartialOrFinalConfirm);
        key2ColumnNames.put("ReverseConfirmBillID", ReverseConfirmBillID);
        key2ColumnNames.put("ReversedIndicator", ReversedIndicator);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this so that calls chain. Of these
     * columns, only ConfirmationCounter, ReverseConfirmBillID, ReversedIndicator and OID have
     * getters in this class.
     */
    public EPS_NetworkConfirm_ActOverview setActivityElement(Long value) throws Throwable {
        valueByColumnName(ActivityElement, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview setConfBillID(Long value) throws Throwable {
        valueByColumnName(ConfBillID, value);
        return this;
    }
    
    /**
     * ConfirmationCounter is both read and written as an int through the same column key.
     */
    public int getConfirmationCounter() throws Throwable {
        return value_Int(ConfirmationCounter);
    }
    
    public EPS_NetworkConfirm_ActOverview setConfirmationCounter(int value) throws Throwable {
        valueByColumnName(ConfirmationCounter, value);
        return this;
    }
    
    /**
     * Dates is written as a Long value.
     */
    public EPS_NetworkConfirm_ActOverview setDates(Long value) throws Throwable {
        valueByColumnName(Dates, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview setDescription(String value) throws Throwable {
        valueByColumnName(Description, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview setEnteredBy(Long value) throws Throwable {
        valueByColumnName(EnteredBy, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PartialOrFinalConfirm is a String column, unlike the int flag columns.
     */
    public EPS_NetworkConfirm_ActOverview setPartialOrFinalConfirm(String value) throws Throwable {
        valueByColumnName(PartialOrFinalConfirm, value);
        return this;
    }
    
    public Long getReverseConfirmBillID() throws Throwable {
        return value_Long(ReverseConfirmBillID);
    }
    
    public EPS_NetworkConfirm_ActOverview setReverseConfirmBillID(Long value) throws Throwable {
        valueByColumnName(ReverseConfirmBillID, value);
        return this;
    }
    
    /**
     * ReversedIndicator is an int column. The loader can filter on it with its ReversedIndicator
     * condition.
     */
    public int getReversedIndicator() throws Throwable {
        return value_Int(ReversedIndicator);
    }
    
    public EPS_NetworkConfirm_ActOverview setReversedIndicator(int value) throws Throwable {
        valueByColumnName(ReversedIndicator, value);
        return this;
    }
    
    /**
     * Delegates to getOID, so the OID column is the primary identity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Every call builds a fresh loader for this table.
     */
    public static EPS_NetworkConfirm_ActOverview_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_NetworkConfirm_ActOverview_Loader(context);
    }
    /**
     * Same scheme as the other child-table helpers: if parent's document has the table, even with
     * zero rows, the result is an EntityArrayList bound to context, parent, tableKey, clz and map.
     * Otherwise it is an unbound small list from EntityUtil.
     */
    public static List<EPS_NetworkConfirm_ActOverview> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_NetworkConfirm_ActOverview> clz, final Map<Long, EPS_NetworkConfirm_ActOverview> map) throws Throwable {
        List<EPS_NetworkConfirm_ActOverview> result = null;

        // The table is looked up by the caller's tableKey, not by the class constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_NetworkConfirm_ActOverview>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or holds no row whose OID equals oid.
     */
    public static EPS_NetworkConfirm_ActOverview getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_NetworkConfirm_ActOverview result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of all rows with this OID.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null array and an empty array both count as no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. If fastFilter returned [5, 9], the entity
            // wraps row 5.
            result = new EPS_NetworkConfirm_ActOverview(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
