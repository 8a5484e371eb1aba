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
 * ECO_OrderSettleDiffCostComp(ECO_OrderSettleDiffCostComp)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderSettleDiffCostComp extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor stores it in tableKey.
     */
    public static final String ECO_OrderSettleDiffCostComp = "ECO_OrderSettleDiffCostComp";
    /**
     * Protected, so callers outside the package or a subclass obtain instances through the
     * row-binding constructors, getTableEntitie or the loader.
     */
    protected ECO_OrderSettleDiffCostComp() {
        super();
    }
    
    /**
     * Attaches row rowIndex of data as the entity with primary key oid, recording the parent bill
     * entity and the caller's table key. getTableEntitie builds rows this way so each one can
     * report its parent document.
     */
    public ECO_OrderSettleDiffCostComp(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row binding with no parent stored here; tableKey falls back to the class constant.
     */
    public ECO_OrderSettleDiffCostComp(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_OrderSettleDiffCostComp;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key constant on CO_OrderSettlementDiffCostCompStruct.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_OrderSettlementDiffCostCompStruct.CO_OrderSettlementDiffCostCompStruct;
    }
    
    /**
     * The twenty CompTotalCost columns appear only as constants and map entries; this class has no
     * typed getter or setter for any of them. Code that touches them must go through the column
     * name, for example key2ColumnNames.get("CompTotalCost7"), which returns "CompTotalCost7".
     */
    public static final String CompTotalCost1 = "CompTotalCost1";
    public static final String CompTotalCost2 = "CompTotalCost2";
    public static final String CompTotalCost3 = "CompTotalCost3";
    public static final String CompTotalCost4 = "CompTotalCost4";
    public static final String CompTotalCost5 = "CompTotalCost5";
    public static final String CompTotalCost6 = "CompTotalCost6";
    public static final String CompTotalCost7 = "CompTotalCost7";
    public static final String CompTotalCost8 = "CompTotalCost8";
    public static final String CompTotalCost9 = "CompTotalCost9";
    public static final String CompTotalCost10 = "CompTotalCost10";
    public static final String CompTotalCost11 = "CompTotalCost11";
    public static final String CompTotalCost12 = "CompTotalCost12";
    public static final String CompTotalCost13 = "CompTotalCost13";
    public static final String CompTotalCost14 = "CompTotalCost14";
    public static final String CompTotalCost15 = "CompTotalCost15";
    public static final String CompTotalCost16 = "CompTotalCost16";
    public static final String CompTotalCost17 = "CompTotalCost17";
    public static final String CompTotalCost18 = "CompTotalCost18";
    public static final String CompTotalCost19 = "CompTotalCost19";
    public static final String CompTotalCost20 = "CompTotalCost20";
    /**
     * Every remaining constant also holds its own name as its value. Together with the twenty
     * above, that makes 43 column names, each entered once in key2ColumnNames.
     */
    public static final String CostingVariantID = "CostingVariantID";
    public static final String DynOrderID = "DynOrderID";
    public static final String DynOrderIDItemKey = "DynOrderIDItemKey";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IsSubCost = "IsSubCost";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String OrderIDItemKey = "OrderIDItemKey";
    public static final String PlantID = "PlantID";
    public static final String SaleOrderDtlID = "SaleOrderDtlID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderID = "SaleOrderID";
    public static final String SaleOrderItemRow = "SaleOrderItemRow";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SettleRelationID = "SettleRelationID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled by the static block below with 43 identity entries, one per column constant.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompTotalCost1", CompTotalCost1);
        key2ColumnNames.put("CompTotalCost2", CompTotalCost2);
        key2ColumnNames.put("CompTotalCost3", CompTotalCost3);
        key2ColumnNames.put("CompTotalCost4", CompTotalCost4);
        key2ColumnNames.put("CompTotalCost5", CompTotalCost5);
        key2ColumnNames.put("CompTotalCost6", CompTotalCost6);
        key2ColumnNames.put("CompTotalCost7", CompTotalCost7);
        key2ColumnNames.put("CompTotalCost8", CompTotalCost8);
        key2ColumnNames.put("CompTotalCost9", CompTotalCost9);
        key2ColumnNames.put("CompTotalCost10", CompTotalCost10);
        key2ColumnNames.put("CompTotalCost11", CompTotalCost11);
        key2ColumnNames.put("CompTotalCost12", CompTotalCost12);
        key2ColumnNames.put("CompTotalCost13", CompTotalCost13);
        key2ColumnNames.put("CompTotalCost14", CompTotalCost14);
        key2ColumnNames.put("CompTotalCost15", CompTotalCost15);
        key2ColumnNames.put("CompTotalCost16", CompTotalCost16);
        key2ColumnNames.put("CompTotalCost17", CompTotalCost17);
        key2ColumnNames.put("CompTotalCost18", CompTotalCost18);
        key2ColumnNames.put("CompTotalCost19", CompTotalCost19);
        key2ColumnNames.put("CompTotalCost20", CompTotalCost20);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("DynOrderIDItemKey", DynOrderIDItemKey);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IsSubCost", IsSubCost);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("OrderIDItemKey", OrderIDItemKey);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrderDtlID", SaleOrderDtlID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderID", SaleOrderID);
        key2ColumnNames.put("SaleOrderItemRow", SaleOrderItemRow);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SettleRelationID", SettleRelationID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Looks the key up in key2ColumnNames. A listed key such as "WBSElementID" returns itself, and
     * any other key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Long getters read through value_Long and return an object, so they can hand back null. Each
     * setter writes through valueByColumnName and returns this, so a row can be filled in one
     * chain, e.g. setOrderID(o).setPlantID(p).setFiscalYear(y).
     */
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    public ECO_OrderSettleDiffCostComp setCostingVariantID(Long value) throws Throwable {
        valueByColumnName(CostingVariantID, value);
        return this;
    }
    
    /**
     * DynOrderID and DynOrderIDItemKey have setters but no getters in this class, so their values
     * can be written here but not read back through typed methods.
     */
    public ECO_OrderSettleDiffCostComp setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    public ECO_OrderSettleDiffCostComp setDynOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(DynOrderIDItemKey, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear, IsSubCost and SaleOrderItemRow use value_Int and primitive int.
     * Their getters return an int, and their setters cannot pass null.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_OrderSettleDiffCostComp setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_OrderSettleDiffCostComp setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is write-only here and takes an int. Its value is stored as given,
     * independent of what setFiscalYear and setFiscalPeriod write.
     */
    public ECO_OrderSettleDiffCostComp setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * GlobalValuationTypeID has only a setter; ValuationTypeID, further down, has both a getter
     * and a setter.
     */
    public ECO_OrderSettleDiffCostComp setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * IsSubCost is held as an int column, not a boolean, so any int the caller passes to the
     * setter is stored unchanged.
     */
    public int getIsSubCost() throws Throwable {
        return value_Int(IsSubCost);
    }
    
    public ECO_OrderSettleDiffCostComp setIsSubCost(int value) throws Throwable {
        valueByColumnName(IsSubCost, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_OrderSettleDiffCostComp setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory, OrderIDItemKey and SpecialIdentity are String columns, read through
     * value_String.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public ECO_OrderSettleDiffCostComp setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderID and OrderIDItemKey each have their own getter and setter; setting one does not
     * change the other.
     */
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    public ECO_OrderSettleDiffCostComp setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public String getOrderIDItemKey() throws Throwable {
        return value_String(OrderIDItemKey);
    }
    
    public ECO_OrderSettleDiffCostComp setOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(OrderIDItemKey, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_OrderSettleDiffCostComp setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * SaleOrderDtlID and SaleOrderDtlOID are separate Long columns with separate accessors, so
     * writing one leaves the other as it was.
     */
    public Long getSaleOrderDtlID() throws Throwable {
        return value_Long(SaleOrderDtlID);
    }
    
    public ECO_OrderSettleDiffCostComp setSaleOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlID, value);
        return this;
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public ECO_OrderSettleDiffCostComp setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public Long getSaleOrderID() throws Throwable {
        return value_Long(SaleOrderID);
    }
    
    public ECO_OrderSettleDiffCostComp setSaleOrderID(Long value) throws Throwable {
        valueByColumnName(SaleOrderID, value);
        return this;
    }
    
    public int getSaleOrderItemRow() throws Throwable {
        return value_Int(SaleOrderItemRow);
    }
    
    public ECO_OrderSettleDiffCostComp setSaleOrderItemRow(int value) throws Throwable {
        valueByColumnName(SaleOrderItemRow, value);
        return this;
    }
    
    /**
     * SaleOrderSOID is another independent Long column next to SaleOrderID; each must be set on
     * its own.
     */
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public ECO_OrderSettleDiffCostComp setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    /**
     * SettleRelationID is write-only in this class.
     */
    public ECO_OrderSettleDiffCostComp setSettleRelationID(Long value) throws Throwable {
        valueByColumnName(SettleRelationID, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public ECO_OrderSettleDiffCostComp setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        // ValuationTypeID is read through value_Long, so its getter can return null.
        return value_Long(ValuationTypeID);
    }
    
    public ECO_OrderSettleDiffCostComp setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * WBSElementID is the last column with both a getter and a setter.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_OrderSettleDiffCostComp setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, read by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new ECO_OrderSettleDiffCostComp_Loader built with context, for querying this
     * table.
     */
    public static ECO_OrderSettleDiffCostComp_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_OrderSettleDiffCostComp_Loader(context);
    }
    /**
     * Creates an EntityArrayList over the parent's tableKey table, forwarding context, parent,
     * class and map. When the parent document has no such table, a list from
     * EntityUtil.newSmallArrayList is returned, so the result is never null.
     */
    public static List<ECO_OrderSettleDiffCostComp> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_OrderSettleDiffCostComp> clz, final Map<Long, ECO_OrderSettleDiffCostComp> map) throws Throwable {
        List<ECO_OrderSettleDiffCostComp> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_OrderSettleDiffCostComp>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid, with parent recorded as its bill entity. It gives null
     * when the table is missing, has zero rows, or contains no match.
     */
    public static ECO_OrderSettleDiffCostComp getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_OrderSettleDiffCostComp result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Runs only on a non-empty table. If fastFilter reports indexes {0, 3}, only row 0 is
            // wrapped, and later duplicates of the same OID are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_OrderSettleDiffCostComp(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
