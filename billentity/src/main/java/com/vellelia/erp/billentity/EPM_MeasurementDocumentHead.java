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
 * EPM_MeasurementDocumentHead(EPM_MeasurementDocumentHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MeasurementDocumentHead extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey.
     */
    public static final String EPM_MeasurementDocumentHead = "EPM_MeasurementDocumentHead";
    protected EPM_MeasurementDocumentHead() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to billEntity, using the caller's tableKey.
     */
    public EPM_MeasurementDocumentHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no owning bill. billEntity is not set here, and tableKey is fixed to
     * EPM_MeasurementDocumentHead.
     */
    public EPM_MeasurementDocumentHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MeasurementDocumentHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same bill key as EPM_MeasurementDocumentDtl, so head and detail rows share the
     * PM_CollectiveEntryOfMeasurementDocs bill type.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_CollectiveEntryOfMeasurementDocs.PM_CollectiveEntryOfMeasurementDocs;
    }
    
    public static final String MeasurementDate = "MeasurementDate";
    public static final String NotificationID = "NotificationID";
    public static final String OID = "OID";
    public static final String OrderID = "OrderID";
    /**
     * Maps each of the four keys to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MeasurementDate", MeasurementDate);
        key2ColumnNames.put("NotificationID", NotificationID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderID", OrderID);
    }

    /**
     * Returns null for any key outside the four in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * MeasurementDate is written as a Long. Like the other setters, this returns this so calls can
     * be chained.
     */
    public EPM_MeasurementDocumentHead setMeasurementDate(Long value) throws Throwable {
        valueByColumnName(MeasurementDate, value);
        return this;
    }
    
    /**
     * Stores the Long into the NotificationID column of the wrapped row.
     */
    public EPM_MeasurementDocumentHead setNotificationID(Long value) throws Throwable {
        valueByColumnName(NotificationID, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads. The other three columns have setters only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Stores the Long into the OrderID column and returns this.
     */
    public EPM_MeasurementDocumentHead setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    /**
     * Identity comes from the OID column of the row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList when the parent document has a table under tableKey. Otherwise it
     * returns EntityUtil.newSmallArrayList().
     */
    public static List<EPM_MeasurementDocumentHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MeasurementDocumentHead> clz, final Map<Long, EPM_MeasurementDocumentHead> map) throws Throwable {
        List<EPM_MeasurementDocumentHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MeasurementDocumentHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_MeasurementDocumentHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MeasurementDocumentHead result = null;

        // Returns null when the table is absent or empty, or when no row carries this OID. If
        // several rows match, the first index from fastFilter is used.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MeasurementDocumentHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
