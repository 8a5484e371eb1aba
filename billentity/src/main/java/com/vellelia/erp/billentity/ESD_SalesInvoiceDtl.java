/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * ESD_SalesInvoiceDtl(ESD_SalesInvoiceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesInvoiceDtl extends AbstractTableEntity {
    /**
     * Table key shared by the four-argument constructor, the static load and the loader, so all
     * three address the same table.
     */
    public static final String ESD_SalesInvoiceDtl = "ESD_SalesInvoiceDtl";
    /**
     * Protected no-argument constructor; it leaves context, data and row unset.
     */
    protected ESD_SalesInvoiceDtl() {
        super();
    }
    
    /**
     * Binds the row at rowIndex of a bill's table to that bill and keeps the caller's tableKey. A
     * row found under any key in the bill document is reported under that key. getTableEntitie
     * builds rows this way.
     */
    public ESD_SalesInvoiceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by load and by the loader. The table key is always the class constant, and this
     * constructor assigns no bill.
     */
    public ESD_SalesInvoiceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalesInvoiceDtl;
    }
    
    /**
     * Returns the bill given to the six-argument constructor; the four-argument constructor does
     * not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table's metadata to the SD_SalesInvoice bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SalesInvoice.SD_SalesInvoice;
    }
    
    /**
     * Column keys, each equal to its own name. Every getter and setter below passes one of these
     * to the base-class accessors.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DivisionID = "DivisionID";
    public static final String ItemCategoriesID = "ItemCategoriesID";
    public static final String MapKey = "MapKey";
    public static final String MaterialAccountAssignmentID = "MaterialAccountAssignmentID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String NetAmount = "NetAmount";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String Percentage = "Percentage";
    public static final String PlantID = "PlantID";
    public static final String PostingStatus = "PostingStatus";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String SalesDocument = "SalesDocument";
    public static final String SalesItem = "SalesItem";
    public static final String Sequence = "Sequence";
    public static final String SrcCheckOrderBillDtlID = "SrcCheckOrderBillDtlID";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcOID = "SrcOID";
    public static final String SrcOutboundDeliveryBillDtlID = "SrcOutboundDeliveryBillDtlID";
    public static final String SrcOutboundDeliveryBillID = "SrcOutboundDeliveryBillID";
    public static final String SrcPlanBillIDtlID = "SrcPlanBillIDtlID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSaleInvoiceBillDtlID = "SrcSaleInvoiceBillDtlID";
    public static final String SrcSaleInvoiceBillID = "SrcSaleInvoiceBillID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String TaxAmount = "TaxAmount";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Filled once at class load, with one identity entry per column constant above.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Map keys are literals separate from the constants. If a constant's value changes, its
        // literal stays, and the old key then maps to the new name.
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("ItemCategoriesID", ItemCategoriesID);
        key2ColumnNames.put("MapKey", MapKey);
        key2ColumnNames.put("MaterialAccountAssignmentID", MaterialAccountAssignmentID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("PartnerSchemasID", PartnerSchemasID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingStatus", PostingStatus);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SalesDocument", SalesDocument);
        key2ColumnNames.put("SalesItem", SalesItem);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcCheckOrderBillDtlID", SrcCheckOrderBillDtlID);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcOutboundDeliveryBillDtlID", SrcOutboundDeliveryBillDtlID);
        key2ColumnNames.put("SrcOutboundDeliveryBillID", SrcOutboundDeliveryBillID);
        key2ColumnNames.put("SrcPlanBillIDtlID", SrcPlanBillIDtlID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SrcSaleInvoiceBillDtlID", SrcSaleInvoiceBillDtlID);
        key2ColumnNames.put("SrcSaleInvoiceBillID", SrcSaleInvoiceBillID);
        key2ColumnNames.put("SrcSaleOrderBillDtlID", SrcSaleOrderBillDtlID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("TaxAmount", TaxAmount);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * Null for any key not in the map. For example, "Quantity" gives "Quantity", but "quantity"
     * gives null, since HashMap lookup is case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseQuantity, Quantity, NetAmount and TaxAmount are read as BigDecimal, so the decimal value
     * is kept exactly rather than rounded to a binary fraction.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * ID columns are read as Long, the same type their setters take.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    /**
     * Setters write the current row through valueByColumnName and return this, so calls chain,
     * e.g. dtl.setBillingDocumentTypeID(t).setDirection(d).setQuantity(q).
     */
    public ESD_SalesInvoiceDtl setBillingDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(BillingDocumentTypeID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Direction is stored as an int and can be both read and written here.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public ESD_SalesInvoiceDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getItemCategoriesID() throws Throwable {
        return value_Long(ItemCategoriesID);
    }
    
    /**
     * MapKey is written as a String.
     */
    public ESD_SalesInvoiceDtl setMapKey(String value) throws Throwable {
        valueByColumnName(MapKey, value);
        return this;
    }
    
    public Long getMaterialAccountAssignmentID() throws Throwable {
        return value_Long(MaterialAccountAssignmentID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Both NetAmount and TaxAmount come back as BigDecimal, so a sum stays exact, e.g. 100.00 plus
     * 13.00 gives 113.00.
     */
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    /**
     * Backs primaryID, so the entity's identity is its row's OID column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read as int. Dividing one int by the other
     * truncates, e.g. 1 / 3 is 0, so a ratio needs BigDecimal or double.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public Long getPartnerSchemasID() throws Throwable {
        return value_Long(PartnerSchemasID);
    }
    
    /**
     * Percentage is taken as a BigDecimal and written as given.
     */
    public ESD_SalesInvoiceDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * The value replaces what the current row holds in Quantity; getQuantity then reads that
     * column.
     */
    public ESD_SalesInvoiceDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * SalesDocument is a String, while SalesItem and Sequence are read as int.
     */
    public String getSalesDocument() throws Throwable {
        return value_String(SalesDocument);
    }
    
    public int getSalesItem() throws Throwable {
        return value_Int(SalesItem);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getSrcCheckOrderBillDtlID() throws Throwable {
        return value_Long(SrcCheckOrderBillDtlID);
    }
    
    /**
     * SrcDocumentNumber, SrcOID and SrcSOID are written here as String, Long and Long.
     */
    public ESD_SalesInvoiceDtl setSrcDocumentNumber(String value) throws Throwable {
        valueByColumnName(SrcDocumentNumber, value);
        return this;
    }
    
    public ESD_SalesInvoiceDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public Long getSrcOutboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillDtlID);
    }
    
    public Long getSrcOutboundDeliveryBillID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillID);
    }
    
    public Long getSrcPlanBillIDtlID() throws Throwable {
        return value_Long(SrcPlanBillIDtlID);
    }
    
    public ESD_SalesInvoiceDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getSrcSaleInvoiceBillDtlID() throws Throwable {
        return value_Long(SrcSaleInvoiceBillDtlID);
    }
    
    /**
     * Uses the same column constant as getSrcSaleInvoiceBillDtlID, and likewise for the
     * SrcSaleInvoiceBillID pair below.
     */
    public ESD_SalesInvoiceDtl setSrcSaleInvoiceBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcSaleInvoiceBillDtlID, value);
        return this;
    }
    
    public Long getSrcSaleInvoiceBillID() throws Throwable {
        return value_Long(SrcSaleInvoiceBillID);
    }
    
    public ESD_SalesInvoiceDtl setSrcSaleInvoiceBillID(Long value) throws Throwable {
        valueByColumnName(SrcSaleInvoiceBillID, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillDtlID() throws Throwable {
        return value_Long(SrcSaleOrderBillDtlID);
    }
    
    public Long getSrcSaleOrderBillID() throws Throwable {
        return value_Long(SrcSaleOrderBillID);
    }
    
    public BigDecimal getTaxAmount() throws Throwable {
        return value_BigDecimal(TaxAmount);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * Reads OID from the current row on each call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader each call; conditions are added to it before loading.
     */
    public static ESD_SalesInvoiceDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SalesInvoiceDtl_Loader(context);
    }
    
    /**
     * EntityContext fetches the row for primaryValue, and the entity takes primaryValue as its OID
     * and row 0 as its row. A null or empty result is handed to throwTableEntityNotNullError with
     * the class and the key.
     */
    public static ESD_SalesInvoiceDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SalesInvoiceDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SalesInvoiceDtl.class, primaryValue);
        }
        return new ESD_SalesInvoiceDtl(context, data, primaryValue, 0);
    }

    /**
     * The looked-up table is only tested for presence; EntityArrayList receives the parent and key
     * instead. A bill with no table under tableKey yields a list from
     * EntityUtil.newSmallArrayList() rather than null.
     */
    public static List<ESD_SalesInvoiceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SalesInvoiceDtl> clz, final Map<Long, ESD_SalesInvoiceDtl> map) throws Throwable {
        List<ESD_SalesInvoiceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SalesInvoiceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent, has no rows, or has no row with this OID.
     */
    public static ESD_SalesInvoiceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SalesInvoiceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used. For example, fastFilter giving [2, 5] wraps
            // row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SalesInvoiceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
