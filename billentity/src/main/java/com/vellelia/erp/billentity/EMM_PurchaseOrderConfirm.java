/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EMM_PurchaseOrderConfirm(EMM_PurchaseOrderConfirm)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseOrderConfirm extends AbstractTableEntity {
    public static final String EMM_PurchaseOrderConfirm = "EMM_PurchaseOrderConfirm";
    /**
     * Protected no-argument constructor; it assigns no data table, row, billEntity or tableKey of
     * its own, so the entity holds only what AbstractTableEntity's no-argument constructor gives
     * it.
     */
    protected EMM_PurchaseOrderConfirm() {
        super();
    }
    
    /**
     * Used for a row that belongs to a loaded bill: the entity is bound to row rowIndex of data,
     * remembers the owning bill entity, and keeps the caller's tableKey rather than the class
     * constant. getTableEntitie builds entities this way, so the key it was asked for stays with
     * the entity.
     */
    public EMM_PurchaseOrderConfirm(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used for rows read on their own, as parseRowset and the loader do; billEntity is not
     * assigned here, and tableKey is always set to the EMM_PurchaseOrderConfirm constant.
     */
    public EMM_PurchaseOrderConfirm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseOrderConfirm;
    }
    
    /**
     * Wraps one row without reading it; the caller's oid is stored as given and is not checked
     * against the row's OID column.
     */
    public static EMM_PurchaseOrderConfirm parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_PurchaseOrderConfirm(context, data, oid, rowIndex);
    }
    
    /**
     * Builds one entity per row, in row order, all sharing the same DataTable and differing only
     * in row index and in the OID read from that row's OID_SYS_KEY column. A null table gives
     * null, while a table with zero rows gives an empty list; a three-row table gives entities for
     * rows 0, 1 and 2.
     */
    public static List<EMM_PurchaseOrderConfirm> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_PurchaseOrderConfirm> result = new ArrayList<EMM_PurchaseOrderConfirm>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_PurchaseOrderConfirm resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form but with a null context, so the resulting entities carry no
     * RichDocumentContext.
     */
    public static List<EMM_PurchaseOrderConfirm> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the bill recorded by the six-argument constructor; the four-argument constructor
     * does not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_PurchaseOrder bill key, the same key EMM_PurchaseOrderDtl reports,
     * so both tables are treated as parts of one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Column keys; each constant's value is identical to its own name, so one string serves as
     * Java key and as column name.
     */
    public static final String BatchCode = "BatchCode";
    public static final String ConfirmationCategoryID = "ConfirmationCategoryID";
    public static final String CreateIndicator = "CreateIndicator";
    public static final String CreationDate = "CreationDate";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String ExternalConfirmCategoryID = "ExternalConfirmCategoryID";
    public static final String InboundDeliveryBillID = "InboundDeliveryBillID";
    public static final String InboundDeliveryDtlID = "InboundDeliveryDtlID";
    public static final String InboundDeliveryItem = "InboundDeliveryItem";
    public static final String InboundDeliverySOID = "InboundDeliverySOID";
    public static final String IsMRPRelated = "IsMRPRelated";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Quantity = "Quantity";
    public static final String ReduceNumber = "ReduceNumber";
    public static final String ReduceQuantity = "ReduceQuantity";
    /**
     * Maps each column key to its column name; every entry maps a string to an identical string,
     * and a key that was never put here comes back as null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("ConfirmationCategoryID", ConfirmationCategoryID);
        key2ColumnNames.put("CreateIndicator", CreateIndicator);
        key2ColumnNames.put("CreationDate", CreationDate);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("ExternalConfirmCategoryID", ExternalConfirmCategoryID);
        key2ColumnNames.put("InboundDeliveryBillID", InboundDeliveryBillID);
        key2ColumnNames.put("InboundDeliveryDtlID", InboundDeliveryDtlID);
        key2ColumnNames.put("InboundDeliveryItem", InboundDeliveryItem);
        key2ColumnNames.put("InboundDeliverySOID", InboundDeliverySOID);
        key2ColumnNames.put("IsMRPRelated", IsMRPRelated);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReduceNumber", ReduceNumber);
        key2ColumnNames.put("ReduceQuantity", ReduceQuantity);
    }

    /**
     * Resolves a key through key2ColumnNames; only the sixteen keys registered in the static block
     * give a non-null name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, as in
     * setPOID(id).setQuantity(qty). BatchCode, CreateIndicator, CreationDate, InboundDeliveryItem
     * and IsMRPRelated can only be written through this class, while ExternalConfirmCategoryID,
     * InboundDeliverySOID, OID and ReduceQuantity can only be read.
     */
    public EMM_PurchaseOrderConfirm setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public Long getConfirmationCategoryID() throws Throwable {
        return value_Long(ConfirmationCategoryID);
    }
    
    public EMM_PurchaseOrderConfirm setConfirmationCategoryID(Long value) throws Throwable {
        valueByColumnName(ConfirmationCategoryID, value);
        return this;
    }
    
    /**
     * CreateIndicator takes a primitive int, unlike the Long identifier and date columns around
     * it.
     */
    public EMM_PurchaseOrderConfirm setCreateIndicator(int value) throws Throwable {
        valueByColumnName(CreateIndicator, value);
        return this;
    }
    
    /**
     * Dates here are Long values, not date objects; getDeliveryDate hands back DeliveryDate in the
     * same Long form.
     */
    public EMM_PurchaseOrderConfirm setCreationDate(Long value) throws Throwable {
        valueByColumnName(CreationDate, value);
        return this;
    }
    
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public EMM_PurchaseOrderConfirm setDeliveryDate(Long value) throws Throwable {
        valueByColumnName(DeliveryDate, value);
        return this;
    }
    
    public Long getExternalConfirmCategoryID() throws Throwable {
        return value_Long(ExternalConfirmCategoryID);
    }
    
    public Long getInboundDeliveryBillID() throws Throwable {
        return value_Long(InboundDeliveryBillID);
    }
    
    public EMM_PurchaseOrderConfirm setInboundDeliveryBillID(Long value) throws Throwable {
        valueByColumnName(InboundDeliveryBillID, value);
        return this;
    }
    
    public Long getInboundDeliveryDtlID() throws Throwable {
        return value_Long(InboundDeliveryDtlID);
    }
    
    public EMM_PurchaseOrderConfirm setInboundDeliveryDtlID(Long value) throws Throwable {
        valueByColumnName(InboundDeliveryDtlID, value);
        return this;
    }
    
    public EMM_PurchaseOrderConfirm setInboundDeliveryItem(int value) throws Throwable {
        valueByColumnName(InboundDeliveryItem, value);
        return this;
    }
    
    public Long getInboundDeliverySOID() throws Throwable {
        return value_Long(InboundDeliverySOID);
    }
    
    public EMM_PurchaseOrderConfirm setIsMRPRelated(int value) throws Throwable {
        valueByColumnName(IsMRPRelated, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_PurchaseOrderConfirm setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * Quantity, ReduceNumber and ReduceQuantity are all read as BigDecimal through
     * value_BigDecimal, keeping decimal precision.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PurchaseOrderConfirm setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public BigDecimal getReduceNumber() throws Throwable {
        return value_BigDecimal(ReduceNumber);
    }
    
    public EMM_PurchaseOrderConfirm setReduceNumber(BigDecimal value) throws Throwable {
        valueByColumnName(ReduceNumber, value);
        return this;
    }
    
    public BigDecimal getReduceQuantity() throws Throwable {
        return value_BigDecimal(ReduceQuantity);
    }
    
    /**
     * The primary ID is the OID column of the bound row, read again on each call through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder bound to context; conditions such as InboundDeliveryBillID are added
     * on the returned loader before load or loadList runs the query.
     */
    public static EMM_PurchaseOrderConfirm_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseOrderConfirm_Loader(context);
    }
    /**
     * Returns the rows of tableKey in the parent bill's document as a list. When the document has
     * that table, the list is an EntityArrayList built from context, parent, tableKey, clz and
     * map, which does the row wrapping; when it has none, a new small list from EntityUtil is
     * returned, so callers get a list rather than null.
     */
    public static List<EMM_PurchaseOrderConfirm> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseOrderConfirm> clz, final Map<Long, EMM_PurchaseOrderConfirm> map) throws Throwable {
        List<EMM_PurchaseOrderConfirm> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseOrderConfirm>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's tableKey table and wraps it with the
     * six-argument constructor. Null is returned when the table is absent, has no rows, or no row
     * matches; if fastFilter reports several rows, e.g. {4, 7}, only row 4 is used.
     */
    public static EMM_PurchaseOrderConfirm getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseOrderConfirm result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PurchaseOrderConfirm(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
