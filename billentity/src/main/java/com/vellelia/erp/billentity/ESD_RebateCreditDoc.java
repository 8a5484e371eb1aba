/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * ESD_RebateCreditDoc(ESD_RebateCreditDoc)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateCreditDoc extends AbstractTableEntity {
    /**
     * Default table key, used as tableKey only by the four-argument constructor.
     */
    public static final String ESD_RebateCreditDoc = "ESD_RebateCreditDoc";
    protected ESD_RebateCreditDoc() {
        super();
    }
    
    /**
     * Used for rows held inside a bill's document: it records the owning bill entity and takes
     * tableKey from the caller, so the key can differ from the default ESD_RebateCreditDoc.
     */
    public ESD_RebateCreditDoc(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not set, and tableKey is fixed to the default table.
     */
    public ESD_RebateCreditDoc(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RebateCreditDoc;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the SD_RebateCreditDoc bill through that class's key constant.
        return SD_RebateCreditDoc.SD_RebateCreditDoc;
    }
    
    public static final String BillDate = "BillDate";
    public static final String BillKey = "BillKey";
    public static final String BillingType = "BillingType";
    public static final String CurBillID = "CurBillID";
    public static final String DocumentItem = "DocumentItem";
    public static final String NetValue = "NetValue";
    public static final String OID = "OID";
    public static final String Tree = "Tree";
    /**
     * Every key maps to an identical column name, so lookups return the key itself for these eight
     * columns and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillDate", BillDate);
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("BillingType", BillingType);
        key2ColumnNames.put("CurBillID", CurBillID);
        key2ColumnNames.put("DocumentItem", DocumentItem);
        key2ColumnNames.put("NetValue", NetValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Tree", Tree);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Overrides the superclass lookup; the argument is a key, despite its parameter name.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BillDate is written as a Long, not a date type; like every setter here, it goes through
     * valueByColumnName and returns this so calls can be chained.
     */
    public ESD_RebateCreditDoc setBillDate(Long value) throws Throwable {
        valueByColumnName(BillDate, value);
        return this;
    }
    
    public ESD_RebateCreditDoc setBillKey(String value) throws Throwable {
        valueByColumnName(BillKey, value);
        return this;
    }
    
    public ESD_RebateCreditDoc setBillingType(String value) throws Throwable {
        valueByColumnName(BillingType, value);
        return this;
    }
    
    public ESD_RebateCreditDoc setCurBillID(Long value) throws Throwable {
        valueByColumnName(CurBillID, value);
        return this;
    }
    
    public ESD_RebateCreditDoc setDocumentItem(String value) throws Throwable {
        valueByColumnName(DocumentItem, value);
        return this;
    }
    
    /**
     * NetValue takes a BigDecimal, so scale and precision are the caller's to set.
     */
    public ESD_RebateCreditDoc setNetValue(BigDecimal value) throws Throwable {
        valueByColumnName(NetValue, value);
        return this;
    }
    
    /**
     * OID is the only column this class can read back; every other column here has a setter only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_RebateCreditDoc setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public ESD_RebateCreditDoc setTree(String value) throws Throwable {
        valueByColumnName(Tree, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is whatever the OID column of this row holds, so setOID changes it.
        return getOID();
    }
    
    /**
     * Reads the table named tableKey from parent.document, so parent must not be null; when that
     * table exists, the result is an EntityArrayList built from context, parent, tableKey, clz and
     * map, otherwise an empty list from EntityUtil.newSmallArrayList.
     */
    public static List<ESD_RebateCreditDoc> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_RebateCreditDoc> clz, final Map<Long, ESD_RebateCreditDoc> map) throws Throwable {
        List<ESD_RebateCreditDoc> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only the table's presence is checked here, so an existing table with no rows still
        // yields an EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<ESD_RebateCreditDoc>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent, has no rows, or has no row whose OID equals
     * oid.
     */
    public static ESD_RebateCreditDoc getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_RebateCreditDoc result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows; only the first is used. Example: {4,
            // 9} wraps row 4, and row 9 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_RebateCreditDoc(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
