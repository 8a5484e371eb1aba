/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * EMM_InboundDeliveryHead(EMM_InboundDeliveryHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_InboundDeliveryHead extends AbstractTableEntity {
    /**
     * Table key for inbound delivery head rows; load and the four-argument constructor both use it
     * as the table name.
     */
    public static final String EMM_InboundDeliveryHead = "EMM_InboundDeliveryHead";
    protected EMM_InboundDeliveryHead() {
        super();
    }
    
    /**
     * Binds the head to row rowIndex of data within its owning bill and keeps the table key under
     * which the bill's document holds that table.
     */
    public EMM_InboundDeliveryHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and the loader: it sets the table key to this table's own name
     * and leaves billEntity unassigned.
     */
    public EMM_InboundDeliveryHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_InboundDeliveryHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the same MM_InboundDelivery bill key as EMM_InboundDeliveryDtl, so head and detail
     * rows belong to one bill type.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_InboundDelivery.MM_InboundDelivery;
    }
    
    public static final String CreateTime = "CreateTime";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsAuto2MSEG = "IsAuto2MSEG";
    public static final String IsPosted2MSEG = "IsPosted2MSEG";
    public static final String OID = "OID";
    public static final String VendorID = "VendorID";
    /**
     * Maps field keys to column names through identical pairs, so a listed key resolves to itself
     * and an unknown key to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("DeliveryBillingTypeID", DeliveryBillingTypeID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IsAuto2MSEG", IsAuto2MSEG);
        key2ColumnNames.put("IsPosted2MSEG", IsPosted2MSEG);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CreateTime is read as a Timestamp, while DocumentDate below is read as a Long, so the two
     * values are not interchangeable without conversion.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getDeliveryBillingTypeID() throws Throwable {
        return value_Long(DeliveryBillingTypeID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * IsAuto2MSEG and IsPosted2MSEG are read as int columns, and this class offers no setters for
     * them.
     */
    public int getIsAuto2MSEG() throws Throwable {
        return value_Int(IsAuto2MSEG);
    }
    
    public int getIsPosted2MSEG() throws Throwable {
        return value_Int(IsPosted2MSEG);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * VendorID, like DeliveryBillingTypeID, is a Long reference that this class can only read.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The primary identity is the OID column of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_InboundDeliveryHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_InboundDeliveryHead_Loader(context);
    }
    
    /**
     * Loads a head by primary key: a null or empty lookup result is passed to
     * throwTableEntityNotNullError, and otherwise row 0 is wrapped with primaryValue as its oid.
     */
    public static EMM_InboundDeliveryHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_InboundDeliveryHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_InboundDeliveryHead.class, primaryValue);
        }
        return new EMM_InboundDeliveryHead(context, data, primaryValue, 0);
    }

    /**
     * Returns the parent bill's rows under tableKey as an EntityArrayList, or a list from
     * EntityUtil.newSmallArrayList when the document lacks that table; the map is passed through
     * unread.
     */
    public static List<EMM_InboundDeliveryHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_InboundDeliveryHead> clz, final Map<Long, EMM_InboundDeliveryHead> map) throws Throwable {
        List<EMM_InboundDeliveryHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_InboundDeliveryHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the head whose OID matches in the parent's table, bound to the first matching row
     * index; it returns null when the table is missing, has no rows, or has no match.
     */
    public static EMM_InboundDeliveryHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_InboundDeliveryHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_InboundDeliveryHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
