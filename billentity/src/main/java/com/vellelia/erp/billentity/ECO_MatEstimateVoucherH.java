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
 * ECO_MatEstimateVoucherH(ECO_MatEstimateVoucherH)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateVoucherH extends AbstractTableEntity {
    /**
     * Table key of the header table. The four-argument constructor, the loader and the static load
     * all use it.
     */
    public static final String ECO_MatEstimateVoucherH = "ECO_MatEstimateVoucherH";
    /**
     * Protected, so only subclasses and classes in this package can create an unbound header
     * entity.
     */
    protected ECO_MatEstimateVoucherH() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of a parent bill's data, keeping the bill and the caller's
     * table key. getTableEntitie creates header entities this way.
     */
    public ECO_MatEstimateVoucherH(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by load and by the loader for rows read outside a bill. tableKey becomes this table's
     * name, and billEntity is not assigned in this constructor.
     */
    public ECO_MatEstimateVoucherH(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MatEstimateVoucherH;
    }
    
    /**
     * Returns the bill set by the six-argument constructor. For the other constructors it returns
     * whatever the inherited field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same bill key as ECO_MatEstimateVoucherDtl, so header and detail rows belong to
     * one CO_MaterialEstimateVoucher bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialEstimateVoucher.CO_MaterialEstimateVoucher;
    }
    
    /**
     * Field keys for the accessors and loader filters; each key string is identical to its column
     * name.
     */
    public static final String AlternateProcurement = "AlternateProcurement";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String BatchID = "BatchID";
    public static final String CostStatus = "CostStatus";
    public static final String CostingValidEndDate = "CostingValidEndDate";
    public static final String CostingValidStartDate = "CostingValidStartDate";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String CostingVersion = "CostingVersion";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EstimateType = "EstimateType";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GroupCounter = "GroupCounter";
    public static final String IsNoPriceUpdate = "IsNoPriceUpdate";
    public static final String IsValid = "IsValid";
    public static final String LotSize = "LotSize";
    public static final String MaterialBOMID = "MaterialBOMID";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialTotalMoney = "MaterialTotalMoney";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PreEstimateVoucherOID = "PreEstimateVoucherOID";
    public static final String Price = "Price";
    public static final String ProductCostCollectorID = "ProductCostCollectorID";
    public static final String QtyStructureDate = "QtyStructureDate";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String ValuationDate = "ValuationDate";
    /**
     * Maps each field key to an identical column name. It is static and shared with the loader's
     * orderBy, and any unlisted key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AlternateProcurement", AlternateProcurement);
        key2ColumnNames.put("BOMUsageID", BOMUsageID);
        key2ColumnNames.put("BatchID", BatchID);
        key2ColumnNames.put("CostStatus", CostStatus);
        key2ColumnNames.put("CostingValidEndDate", CostingValidEndDate);
        key2ColumnNames.put("CostingValidStartDate", CostingValidStartDate);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("CostingVersion", CostingVersion);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EstimateType", EstimateType);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("IsNoPriceUpdate", IsNoPriceUpdate);
        key2ColumnNames.put("IsValid", IsValid);
        key2ColumnNames.put("LotSize", LotSize);
        key2ColumnNames.put("MaterialBOMID", MaterialBOMID);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialTotalMoney", MaterialTotalMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PreEstimateVoucherOID", PreEstimateVoucherOID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("ProductCostCollectorID", ProductCostCollectorID);
        key2ColumnNames.put("QtyStructureDate", QtyStructureDate);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingListType", RoutingListType);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("ValuationDate", ValuationDate);
    }

    /**
     * Looks the key up in key2ColumnNames, returning null for keys the map does not hold.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters here write this row's column by name and return this, so several can be chained,
     * e.g. setPlantID(p).setMaterialID(m).setLotSize(n).
     */
    public ECO_MatEstimateVoucherH setBOMUsageID(Long value) throws Throwable {
        valueByColumnName(BOMUsageID, value);
        return this;
    }
    
    /**
     * Getters read this row's column through an inherited accessor whose type (Long, int, String
     * or BigDecimal) must match the column.
     */
    public Long getBatchID() throws Throwable {
        return value_Long(BatchID);
    }
    
    public ECO_MatEstimateVoucherH setCostStatus(String value) throws Throwable {
        valueByColumnName(CostStatus, value);
        return this;
    }
    
    /**
     * CostingValidEndDate and CostingValidStartDate are read and written as Long here, and the
     * loader's conditions on them also take Long, so callers pass the column's value in that same
     * form.
     */
    public Long getCostingValidEndDate() throws Throwable {
        return value_Long(CostingValidEndDate);
    }
    
    public ECO_MatEstimateVoucherH setCostingValidEndDate(Long value) throws Throwable {
        valueByColumnName(CostingValidEndDate, value);
        return this;
    }
    
    public Long getCostingValidStartDate() throws Throwable {
        return value_Long(CostingValidStartDate);
    }
    
    public ECO_MatEstimateVoucherH setCostingValidStartDate(Long value) throws Throwable {
        valueByColumnName(CostingValidStartDate, value);
        return this;
    }
    
    /**
     * When CostingVariantID equals 0, returns ECO_CostingVariant.getInstance() without querying.
     * Any other ID is loaded through the context. The column is read once for the test and again
     * for the load.
     */
    public ECO_CostingVariant getCostingVariant() throws Throwable {
        if (value_Long(CostingVariantID).equals(0L)) {
            return ECO_CostingVariant.getInstance();
        } else {
            return ECO_CostingVariant.load((RichDocumentContext)context, value_Long(CostingVariantID));
        }
    }
    
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    public ECO_MatEstimateVoucherH setCostingVariantID(Long value) throws Throwable {
        valueByColumnName(CostingVariantID, value);
        return this;
    }
    
    /**
     * CostingVersion, FiscalPeriod and FiscalYear use int accessors, unlike the Long ID columns
     * around them.
     */
    public int getCostingVersion() throws Throwable {
        return value_Int(CostingVersion);
    }
    
    public ECO_MatEstimateVoucherH setCostingVersion(int value) throws Throwable {
        valueByColumnName(CostingVersion, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getEstimateType() throws Throwable {
        return value_String(EstimateType);
    }
    
    public ECO_MatEstimateVoucherH setEstimateType(String value) throws Throwable {
        valueByColumnName(EstimateType, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_MatEstimateVoucherH setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MatEstimateVoucherH setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod, GroupCounter, IsNoPriceUpdate and IsValid have only setters in this class,
     * each taking an int. IsValid can still be filtered on through the loader.
     */
    public ECO_MatEstimateVoucherH setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH setGroupCounter(int value) throws Throwable {
        valueByColumnName(GroupCounter, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH setIsNoPriceUpdate(int value) throws Throwable {
        valueByColumnName(IsNoPriceUpdate, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH setIsValid(int value) throws Throwable {
        valueByColumnName(IsValid, value);
        return this;
    }
    
    /**
     * LotSize is read and written as BigDecimal.
     */
    public BigDecimal getLotSize() throws Throwable {
        return value_BigDecimal(LotSize);
    }
    
    public ECO_MatEstimateVoucherH setLotSize(BigDecimal value) throws Throwable {
        valueByColumnName(LotSize, value);
        return this;
    }
    
    public Long getMaterialBOMID() throws Throwable {
        return value_Long(MaterialBOMID);
    }
    
    public ECO_MatEstimateVoucherH setMaterialBOMID(Long value) throws Throwable {
        valueByColumnName(MaterialBOMID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MatEstimateVoucherH setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialTotalMoney has a setter but no getter in this class.
     */
    public ECO_MatEstimateVoucherH setMaterialTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(MaterialTotalMoney, value);
        return this;
    }
    
    /**
     * OID is read-only here and is the value primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MatEstimateVoucherH setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PreEstimateVoucherOID has a getter only; nothing in this class sets it.
     */
    public Long getPreEstimateVoucherOID() throws Throwable {
        return value_Long(PreEstimateVoucherOID);
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public ECO_MatEstimateVoucherH setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    /**
     * ProductCostCollectorID can only be written here, though the loader can filter on it.
     */
    public ECO_MatEstimateVoucherH setProductCostCollectorID(Long value) throws Throwable {
        valueByColumnName(ProductCostCollectorID, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH setQtyStructureDate(Long value) throws Throwable {
        valueByColumnName(QtyStructureDate, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH setRoutingGroup(String value) throws Throwable {
        valueByColumnName(RoutingGroup, value);
        return this;
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public ECO_MatEstimateVoucherH setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherH setRoutingListType(String value) throws Throwable {
        valueByColumnName(RoutingListType, value);
        return this;
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public ECO_MatEstimateVoucherH setValuationDate(Long value) throws Throwable {
        valueByColumnName(ValuationDate, value);
        return this;
    }
    
    /**
     * The header's primary ID is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader on every call, so conditions and sort order never leak between
     * queries.
     */
    public static ECO_MatEstimateVoucherH_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MatEstimateVoucherH_Loader(context);
    }
    
    /**
     * Looks up the row by primary value. If no table comes back or it has zero rows, calls
     * throwTableEntityNotNullError with the class and primaryValue. Otherwise it wraps row 0,
     * using primaryValue itself as the OID rather than reading it from the row.
     */
    public static ECO_MatEstimateVoucherH load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_MatEstimateVoucherH, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_MatEstimateVoucherH.class, primaryValue);
        }
        return new ECO_MatEstimateVoucherH(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList bound to the parent, tableKey, clz and map when the parent's
     * document has that table. Otherwise returns the EntityUtil.newSmallArrayList result, so the
     * caller gets a list either way.
     */
    public static List<ECO_MatEstimateVoucherH> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MatEstimateVoucherH> clz, final Map<Long, ECO_MatEstimateVoucherH> map) throws Throwable {
        List<ECO_MatEstimateVoucherH> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MatEstimateVoucherH>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row with this oid. With several
     * matches, bks[0] is used, so indices [2, 5] give an entity on row 2.
     */
    public static ECO_MatEstimateVoucherH getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MatEstimateVoucherH result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MatEstimateVoucherH(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
