/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EMM_PO_DeliveryScheduleDtl(EMM_PO_DeliveryScheduleDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PO_DeliveryScheduleDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor stores it as tableKey, and load by
     * primary value reads this table.
     */
    public static final String EMM_PO_DeliveryScheduleDtl = "EMM_PO_DeliveryScheduleDtl";
    /**
     * No-argument constructor that sets no context, data or row. Being protected, it is reachable
     * only from subclasses and this package.
     */
    protected EMM_PO_DeliveryScheduleDtl() {
        super();
    }
    
    /**
     * Wraps a row as a child of billEntity under the caller's tableKey. getTableEntitie uses this
     * form so that getBillEntity returns the owning bill.
     */
    public EMM_PO_DeliveryScheduleDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no bill entity is assigned here, and tableKey is fixed to the
     * EMM_PO_DeliveryScheduleDtl constant.
     */
    public EMM_PO_DeliveryScheduleDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PO_DeliveryScheduleDtl;
    }
    
    /**
     * Wraps one row as a standalone entity, exactly as the four-argument constructor does.
     */
    public static EMM_PO_DeliveryScheduleDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_PO_DeliveryScheduleDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into a standalone entity. A null table gives null, while a table
     * with zero rows gives an empty list.
     */
    public static List<EMM_PO_DeliveryScheduleDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_PO_DeliveryScheduleDtl> result = new ArrayList<EMM_PO_DeliveryScheduleDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is looked up by column key on each row. For example, a two-row table gives
            // entities on rows 0 and 1, each with its own OID and all sharing data.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_PO_DeliveryScheduleDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Context-free variant: each entity is built with a null context.
     */
    public static List<EMM_PO_DeliveryScheduleDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the bill set by the six-argument constructor. The four-argument constructor and
     * parseRowset do not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PurchaseOrder as the bill key whose metadata describes this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Column keys, each equal to its own name. The getters and setters pass them to value_* and
     * valueByColumnName.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ConfirmedQuantity = "ConfirmedQuantity";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String HasDeliveryQuantity = "HasDeliveryQuantity";
    public static final String OID = "OID";
    public static final String OpenQuantity = "OpenQuantity";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String POID = "POID";
    public static final String PurchaseRequisitionSOID = "PurchaseRequisitionSOID";
    public static final String Quantity = "Quantity";
    public static final String ReceivedQuantity = "ReceivedQuantity";
    public static final String RefSNNumber = "RefSNNumber";
    public static final String ScheduledQuantity = "ScheduledQuantity";
    public static final String Sequence = "Sequence";
    /**
     * Shared static map from key to column name, filled once at class initialisation. Each entry
     * maps a key to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ConfirmedQuantity", ConfirmedQuantity);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("HasDeliveryQuantity", HasDeliveryQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OpenQuantity", OpenQuantity);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PurchaseRequisitionSOID", PurchaseRequisitionSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReceivedQuantity", ReceivedQuantity);
        key2ColumnNames.put("RefSNNumber", RefSNNumber);
        key2ColumnNames.put("ScheduledQuantity", ScheduledQuantity);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Resolves a key through key2ColumnNames. Keys not listed in the static block give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseQuantity is read as BigDecimal. Like the other setters, setBaseQuantity returns this so
     * calls can chain.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EMM_PO_DeliveryScheduleDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * BaseUnitID is read-only here.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public BigDecimal getConfirmedQuantity() throws Throwable {
        return value_BigDecimal(ConfirmedQuantity);
    }
    
    /**
     * DeliveryDate is held and returned as a Long, not a date type, by both its getter and its
     * setter.
     */
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public EMM_PO_DeliveryScheduleDtl setDeliveryDate(Long value) throws Throwable {
        valueByColumnName(DeliveryDate, value);
        return this;
    }
    
    /**
     * HasDeliveryQuantity is read as BigDecimal and has no setter in this class.
     */
    public BigDecimal getHasDeliveryQuantity() throws Throwable {
        return value_BigDecimal(HasDeliveryQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OpenQuantity is read and written as BigDecimal.
     */
    public BigDecimal getOpenQuantity() throws Throwable {
        return value_BigDecimal(OpenQuantity);
    }
    
    public EMM_PO_DeliveryScheduleDtl setOpenQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OpenQuantity, value);
        return this;
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read through value_Int as primitive ints,
     * with no setters here.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * PurchaseRequisitionSOID is write-only in this class.
     */
    public EMM_PO_DeliveryScheduleDtl setPurchaseRequisitionSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionSOID, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PO_DeliveryScheduleDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * ReceivedQuantity is read and written as BigDecimal, while ConfirmedQuantity and
     * ScheduledQuantity are read-only.
     */
    public BigDecimal getReceivedQuantity() throws Throwable {
        return value_BigDecimal(ReceivedQuantity);
    }
    
    public EMM_PO_DeliveryScheduleDtl setReceivedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceivedQuantity, value);
        return this;
    }
    
    /**
     * RefSNNumber is returned as a String and cannot be set through this class.
     */
    public String getRefSNNumber() throws Throwable {
        return value_String(RefSNNumber);
    }
    
    public BigDecimal getScheduledQuantity() throws Throwable {
        return value_BigDecimal(ScheduledQuantity);
    }
    
    /**
     * Sequence is read and written as a primitive int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_PO_DeliveryScheduleDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The primary identity is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for condition-based queries on this table.
     */
    public static EMM_PO_DeliveryScheduleDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PO_DeliveryScheduleDtl_Loader(context);
    }
    
    /**
     * Looks up one row by primary value. A null or empty table goes to
     * throwTableEntityNotNullError with the class and value. Row 0 is then wrapped with
     * primaryValue as its oid.
     */
    public static EMM_PO_DeliveryScheduleDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PO_DeliveryScheduleDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PO_DeliveryScheduleDtl.class, primaryValue);
        }
        return new EMM_PO_DeliveryScheduleDtl(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over parent, tableKey, the class and map when parent's document
     * holds that table, and a small list from EntityUtil otherwise. No rows are read at this
     * point.
     */
    public static List<EMM_PO_DeliveryScheduleDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PO_DeliveryScheduleDtl> clz, final Map<Long, EMM_PO_DeliveryScheduleDtl> map) throws Throwable {
        List<EMM_PO_DeliveryScheduleDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PO_DeliveryScheduleDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row of parent's table tableKey whose OID equals oid, bound to parent. The result
     * is null if the table is absent, has no rows, or has no match.
     */
    public static EMM_PO_DeliveryScheduleDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PO_DeliveryScheduleDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows. With OIDs 5 and 7 and oid 7 it gives
            // [1], so row 1 is wrapped. When several rows match, only the first is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PO_DeliveryScheduleDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
