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
 * EPM_OrderVoucherFlow(EPM_OrderVoucherFlow)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderVoucherFlow extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor.
     */
    public static final String EPM_OrderVoucherFlow = "EPM_OrderVoucherFlow";
    protected EPM_OrderVoucherFlow() {
        super();
    }
    
    /**
     * Child-row constructor. It binds the entity to its parent bill and uses the caller's
     * tableKey, so the same class can wrap rows stored under another key in the bill's document.
     */
    public EPM_OrderVoucherFlow(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor with the fixed table key. It does not set billEntity.
     */
    public EPM_OrderVoucherFlow(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_OrderVoucherFlow;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // In this class, only the six-argument constructor assigns billEntity.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Rows of this table belong to the bill whose key is the PM_MaintenanceOrderVoucherFlow
        // constant.
        return PM_MaintenanceOrderVoucherFlow.PM_MaintenanceOrderVoucherFlow;
    }
    
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BillKey = "BillKey";
    public static final String BillingType = "BillingType";
    public static final String DocumentBillID = "DocumentBillID";
    public static final String DocumentNo = "DocumentNo";
    public static final String OID = "OID";
    public static final String StatusText = "StatusText";
    public static final String Tree = "Tree";
    /**
     * Identity map of the eight column keys. getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BasicStartDate", BasicStartDate);
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("BillingType", BillingType);
        key2ColumnNames.put("DocumentBillID", DocumentBillID);
        key2ColumnNames.put("DocumentNo", DocumentNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StatusText", StatusText);
        key2ColumnNames.put("Tree", Tree);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The start date is held as a Long, not as a date type.
     */
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public EPM_OrderVoucherFlow setBasicStartDate(Long value) throws Throwable {
        // Writes into the bound row through valueByColumnName and returns this, so setters chain,
        // for example flow.setBillKey(key).setDocumentNo(no).setStatusText(text).
        valueByColumnName(BasicStartDate, value);
        return this;
    }
    
    public String getBillKey() throws Throwable {
        return value_String(BillKey);
    }
    
    public EPM_OrderVoucherFlow setBillKey(String value) throws Throwable {
        valueByColumnName(BillKey, value);
        return this;
    }
    
    public String getBillingType() throws Throwable {
        return value_String(BillingType);
    }
    
    public EPM_OrderVoucherFlow setBillingType(String value) throws Throwable {
        valueByColumnName(BillingType, value);
        return this;
    }
    
    public Long getDocumentBillID() throws Throwable {
        return value_Long(DocumentBillID);
    }
    
    public EPM_OrderVoucherFlow setDocumentBillID(Long value) throws Throwable {
        valueByColumnName(DocumentBillID, value);
        return this;
    }
    
    public String getDocumentNo() throws Throwable {
        return value_String(DocumentNo);
    }
    
    public EPM_OrderVoucherFlow setDocumentNo(String value) throws Throwable {
        valueByColumnName(DocumentNo, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPM_OrderVoucherFlow setOID(Long value) throws Throwable {
        // primaryID reads this same column, so setting OID also changes the value primaryID
        // returns.
        valueByColumnName(OID, value);
        return this;
    }
    
    public String getStatusText() throws Throwable {
        return value_String(StatusText);
    }
    
    public EPM_OrderVoucherFlow setStatusText(String value) throws Throwable {
        valueByColumnName(StatusText, value);
        return this;
    }
    
    /**
     * Tree is read and written as a plain string.
     */
    public String getTree() throws Throwable {
        return value_String(Tree);
    }
    
    public EPM_OrderVoucherFlow setTree(String value) throws Throwable {
        valueByColumnName(Tree, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Builds the child list for a parent bill. It returns an EntityArrayList over the parent's
     * document table when that table exists, and otherwise the list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EPM_OrderVoucherFlow> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_OrderVoucherFlow> clz, final Map<Long, EPM_OrderVoucherFlow> map) throws Throwable {
        List<EPM_OrderVoucherFlow> result = null;

        // Dereferences parent.document, so parent must not be null. The lookup uses the tableKey
        // argument, not this class's own table key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The context, parent, key, clz and map are all handed to the EntityArrayList that
            // backs the result.
            result = new EntityArrayList<EPM_OrderVoucherFlow>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a single child row in the parent's document table by its OID.
     */
    public static EPM_OrderVoucherFlow getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_OrderVoucherFlow result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search, and the method returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID equals oid. A null or empty
            // array means no match, and the method returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. For example, if bks is {3}, the entity wraps
            // row 3 with the given parent and tableKey.
            result = new EPM_OrderVoucherFlow(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
