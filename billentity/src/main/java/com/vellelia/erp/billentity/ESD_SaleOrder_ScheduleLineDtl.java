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
 * ESD_SaleOrder_ScheduleLineDtl(ESD_SaleOrder_ScheduleLineDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrder_ScheduleLineDtl extends AbstractTableEntity {
    /**
     * Table key used as the fixed tableKey of standalone rows and as the table name passed to the
     * static load lookup.
     */
    public static final String ESD_SaleOrder_ScheduleLineDtl = "ESD_SaleOrder_ScheduleLineDtl";
    /**
     * The no-argument constructor passes straight to the base class and sets neither billEntity
     * nor tableKey.
     */
    protected ESD_SaleOrder_ScheduleLineDtl() {
        super();
    }
    
    /**
     * Wraps one row of a table inside a bill document. The row is found by rowIndex in data, and
     * the owning bill entity and table key come from the caller, as in getTableEntitie below.
     */
    public ESD_SaleOrder_ScheduleLineDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row used by parseRowset and the static load. The table key is fixed to this
     * table's name, and billEntity is not assigned here.
     */
    public ESD_SaleOrder_ScheduleLineDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleOrder_ScheduleLineDtl;
    }
    
    /**
     * Wraps a single row of a DataTable that has already been fetched. The caller supplies both
     * the OID and the row index, and no lookup is made.
     */
    public static ESD_SaleOrder_ScheduleLineDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ESD_SaleOrder_ScheduleLineDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity. A null table gives null, while a zero-row table
     * gives an empty list. This differs from loader loadList methods, which return null for zero
     * rows.
     */
    public static List<ESD_SaleOrder_ScheduleLineDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        // The list is sized up front to the row count, since exactly one entity is added per row.
        List<ESD_SaleOrder_ScheduleLineDtl> result = new ArrayList<ESD_SaleOrder_ScheduleLineDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by column key on each row. For example, a three-row table yields
            // entities for rows 0, 1 and 2, each with its own OID.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ESD_SaleOrder_ScheduleLineDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    public static List<ESD_SaleOrder_ScheduleLineDtl> parseRowset(DataTable data) throws Throwable {
        // Variant without a context: it passes null as the context of every entity it builds.
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill entity passed to the six-argument constructor. The four-argument
        // constructor does not set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this schedule line table to the SD_SaleOrder bill, so lookups made through this
        // hook resolve against the sale order bill.
        return SD_SaleOrder.SD_SaleOrder;
    }
    
    /**
     * Field keys. Each constant's value is the same text as its name, and the getters and setters
     * below use it as the column name.
     */
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmedQuantity = "ConfirmedQuantity";
    public static final String DeliveredQuantity = "DeliveredQuantity";
    public static final String DeliveryBlockedID = "DeliveryBlockedID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String IsOrNotATPCheck = "IsOrNotATPCheck";
    public static final String IsPurchaseOrderNewItem = "IsPurchaseOrderNewItem";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderQuantity = "OrderQuantity";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String PurRequisitionBillDtilID = "PurRequisitionBillDtilID";
    public static final String PurchaseOrderDtlOID = "PurchaseOrderDtlOID";
    public static final String PurchaseOrderItem = "PurchaseOrderItem";
    public static final String PurchaseRequisitionDtlOID = "PurchaseRequisitionDtlOID";
    public static final String PurchaseRequisitionID = "PurchaseRequisitionID";
    public static final String PurchaseRequisitionSOID = "PurchaseRequisitionSOID";
    public static final String Quantity = "Quantity";
    public static final String RefATPBilldtlID = "RefATPBilldtlID";
    public static final String RoundedQuantity = "RoundedQuantity";
    public static final String SOID = "SOID";
    public static final String SalesUnitID = "SalesUnitID";
    public static final String ScheduleLineCategoryID = "ScheduleLineCategoryID";
    public static final String Sequence = "Sequence";
    public static final String SumScheduleLineRow = "SumScheduleLineRow";
    public static final String UnitID = "UnitID";
    /**
     * Maps each field key to its column name. Every entry below maps a key to the identical
     * string, so the map only accepts the keys it lists.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ConfirmedQuantity", ConfirmedQuantity);
        key2ColumnNames.put("DeliveredQuantity", DeliveredQuantity);
        key2ColumnNames.put("DeliveryBlockedID", DeliveryBlockedID);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("IsOrNotATPCheck", IsOrNotATPCheck);
        key2ColumnNames.put("IsPurchaseOrderNewItem", IsPurchaseOrderNewItem);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderQuantity", OrderQuantity);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurRequisitionBillDtilID", PurRequisitionBillDtilID);
        key2ColumnNames.put("PurchaseOrderDtlOID", PurchaseOrderDtlOID);
        key2ColumnNames.put("PurchaseOrderItem", PurchaseOrderItem);
        key2ColumnNames.put("PurchaseRequisitionDtlOID", PurchaseRequisitionDtlOID);
        key2ColumnNames.put("PurchaseRequisitionID", PurchaseRequisitionID);
        key2ColumnNames.put("PurchaseRequisitionSOID", PurchaseRequisitionSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RefATPBilldtlID", RefATPBilldtlID);
        key2ColumnNames.put("RoundedQuantity", RoundedQuantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SalesUnitID", SalesUnitID);
        key2ColumnNames.put("ScheduleLineCategoryID", ScheduleLineCategoryID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SumScheduleLineRow", SumScheduleLineRow);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is not in key2ColumnNames yields null, as HashMap.get does for a missing key.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the base unit from this entity's row as a Long. This column is separate from UnitID
     * and SalesUnitID.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * ConfirmQuantity and ConfirmedQuantity are two distinct columns, each with its own getter and
     * setter. Changing one does not touch the other.
     */
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    /**
     * Setters write through valueByColumnName into this entity's row and return this, so calls can
     * be chained, for example setQuantity(q).setConfirmQuantity(c).
     */
    public ESD_SaleOrder_ScheduleLineDtl setConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmQuantity, value);
        return this;
    }
    
    public BigDecimal getConfirmedQuantity() throws Throwable {
        return value_BigDecimal(ConfirmedQuantity);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setConfirmedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmedQuantity, value);
        return this;
    }
    
    /**
     * Delivered quantity is a BigDecimal read from its own column, apart from the ordered and
     * confirmed amounts.
     */
    public BigDecimal getDeliveredQuantity() throws Throwable {
        return value_BigDecimal(DeliveredQuantity);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setDeliveredQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DeliveredQuantity, value);
        return this;
    }
    
    /**
     * The delivery block is read as a Long, and this class has no setter for it.
     */
    public Long getDeliveryBlockedID() throws Throwable {
        return value_Long(DeliveryBlockedID);
    }
    
    /**
     * The delivery date is held as a Long, not as a date type, and setDeliveryDate takes the same
     * Long form.
     */
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setDeliveryDate(Long value) throws Throwable {
        valueByColumnName(DeliveryDate, value);
        return this;
    }
    
    /**
     * IsOrNotATPCheck is only written here, from a primitive int, so null cannot be passed. This
     * class has no getter for it.
     */
    public ESD_SaleOrder_ScheduleLineDtl setIsOrNotATPCheck(int value) throws Throwable {
        valueByColumnName(IsOrNotATPCheck, value);
        return this;
    }
    
    /**
     * Read as a primitive int through value_Int, so callers get an int rather than a possibly null
     * wrapper.
     */
    public int getIsPurchaseOrderNewItem() throws Throwable {
        return value_Int(IsPurchaseOrderNewItem);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setIsPurchaseOrderNewItem(int value) throws Throwable {
        valueByColumnName(IsPurchaseOrderNewItem, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The denominator and the numerator below are each read as an int from their own column. This
     * class has getters but no setters for either.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    /**
     * The order quantity is a BigDecimal column separate from Quantity and RoundedQuantity.
     */
    public BigDecimal getOrderQuantity() throws Throwable {
        return value_BigDecimal(OrderQuantity);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setOrderQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OrderQuantity, value);
        return this;
    }
    
    /**
     * POID is read and written as a Long through the plain getter and setter pair.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * The plant is read as a Long. This class has no setter for it.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The column key is spelled PurRequisitionBillDtilID in both the constant and the map, so any
     * key passed in must match that spelling exactly.
     */
    public Long getPurRequisitionBillDtilID() throws Throwable {
        return value_Long(PurRequisitionBillDtilID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setPurRequisitionBillDtilID(Long value) throws Throwable {
        valueByColumnName(PurRequisitionBillDtilID, value);
        return this;
    }
    
    /**
     * The purchase order detail OID is read and written as a Long.
     */
    public Long getPurchaseOrderDtlOID() throws Throwable {
        return value_Long(PurchaseOrderDtlOID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOID, value);
        return this;
    }
    
    /**
     * PurchaseOrderItem is only written here, from a primitive int. This class has no getter for
     * it.
     */
    public ESD_SaleOrder_ScheduleLineDtl setPurchaseOrderItem(int value) throws Throwable {
        valueByColumnName(PurchaseOrderItem, value);
        return this;
    }
    
    /**
     * The three purchase requisition columns that follow (detail OID, ID and SOID) are each read
     * and written as a Long through their own pair.
     */
    public Long getPurchaseRequisitionDtlOID() throws Throwable {
        return value_Long(PurchaseRequisitionDtlOID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setPurchaseRequisitionDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionDtlOID, value);
        return this;
    }
    
    public Long getPurchaseRequisitionID() throws Throwable {
        return value_Long(PurchaseRequisitionID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setPurchaseRequisitionID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionID, value);
        return this;
    }
    
    public Long getPurchaseRequisitionSOID() throws Throwable {
        return value_Long(PurchaseRequisitionSOID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setPurchaseRequisitionSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequisitionSOID, value);
        return this;
    }
    
    /**
     * Quantity is a BigDecimal column separate from OrderQuantity, ConfirmQuantity and
     * RoundedQuantity.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * The ATP reference is read and written as a Long.
     */
    public Long getRefATPBilldtlID() throws Throwable {
        return value_Long(RefATPBilldtlID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setRefATPBilldtlID(Long value) throws Throwable {
        valueByColumnName(RefATPBilldtlID, value);
        return this;
    }
    
    /**
     * The rounded quantity is kept in its own BigDecimal column. Nothing here derives it from
     * Quantity.
     */
    public BigDecimal getRoundedQuantity() throws Throwable {
        return value_BigDecimal(RoundedQuantity);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setRoundedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RoundedQuantity, value);
        return this;
    }
    
    /**
     * SalesUnitID is only written here. This class has no getter for it.
     */
    public ESD_SaleOrder_ScheduleLineDtl setSalesUnitID(Long value) throws Throwable {
        valueByColumnName(SalesUnitID, value);
        return this;
    }
    
    /**
     * The schedule line category is read and written as a Long.
     */
    public Long getScheduleLineCategoryID() throws Throwable {
        return value_Long(ScheduleLineCategoryID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setScheduleLineCategoryID(Long value) throws Throwable {
        valueByColumnName(ScheduleLineCategoryID, value);
        return this;
    }
    
    /**
     * Sequence is read through value_Int as a primitive int and is set from an int as well.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * SumScheduleLineRow is only written here, from a primitive int. This class has no getter for
     * it.
     */
    public ESD_SaleOrder_ScheduleLineDtl setSumScheduleLineRow(int value) throws Throwable {
        valueByColumnName(SumScheduleLineRow, value);
        return this;
    }
    
    /**
     * UnitID is a column apart from BaseUnitID and SalesUnitID, with its own getter and setter.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ESD_SaleOrder_ScheduleLineDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Conditions are chained on the returned loader before one of
     * its load methods is called.
     */
    public static ESD_SaleOrder_ScheduleLineDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleOrder_ScheduleLineDtl_Loader(context);
    }
    
    /**
     * Looks up one row by primary key directly through EntityContext.findTableEntityData, using
     * this table's key and primaryValue. It calls throwTableEntityNotNullError with the class and
     * the key when the result is null or has no rows.
     */
    public static ESD_SaleOrder_ScheduleLineDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleOrder_ScheduleLineDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleOrder_ScheduleLineDtl.class, primaryValue);
        }
        // The entity takes primaryValue as its OID instead of reading it from the table, and wraps
        // row 0.
        return new ESD_SaleOrder_ScheduleLineDtl(context, data, primaryValue, 0);
    }

    /**
     * Returns a list view over the rows of tableKey in the parent document. When that table
     * exists, it is an EntityArrayList bound to context, parent, clz and the caller's map.
     * Otherwise it falls back to the list made by EntityUtil.newSmallArrayList, so callers always
     * get a list and never null.
     */
    public static List<ESD_SaleOrder_ScheduleLineDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleOrder_ScheduleLineDtl> clz, final Map<Long, ESD_SaleOrder_ScheduleLineDtl> map) throws Throwable {
        List<ESD_SaleOrder_ScheduleLineDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SaleOrder_ScheduleLineDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table tableKey. Returns null when
     * the table is missing, has no rows, or holds no such OID.
     */
    public static ESD_SaleOrder_ScheduleLineDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleOrder_ScheduleLineDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose OID equals oid. When it yields
            // several, only the first is used: for example, [2, 5] gives the entity at row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SaleOrder_ScheduleLineDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
