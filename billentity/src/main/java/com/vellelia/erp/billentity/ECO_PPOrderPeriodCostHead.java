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
 * ECO_PPOrderPeriodCostHead(ECO_PPOrderPeriodCostHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderPeriodCostHead extends AbstractTableEntity {
    /**
     * Table key for the head entity. The four-argument constructor uses it as the default
     * tableKey, and ECO_PPOrderPeriodCostHead_Loader passes it as the table to query.
     */
    public static final String ECO_PPOrderPeriodCostHead = "ECO_PPOrderPeriodCostHead";
    protected ECO_PPOrderPeriodCostHead() {
        super();
    }
    
    /**
     * Constructor for a head row inside a bill entity. It keeps parent and the caller's tableKey,
     * which getTableEntitie supplies from the key it searched, so getBillEntity returns that
     * parent.
     */
    public ECO_PPOrderPeriodCostHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor used by the loader for standalone rows. No bill entity is set, and tableKey is
     * fixed to the class constant.
     */
    public ECO_PPOrderPeriodCostHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PPOrderPeriodCostHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the same CO_PPOrderPeriodCost bill key as the detail entity, tying head and detail
     * rows to one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PPOrderPeriodCost.CO_PPOrderPeriodCost;
    }
    
    public static final String ActualReceivedQuantity = "ActualReceivedQuantity";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DynOrderID = "DynOrderID";
    public static final String DynOrderIDItemKey = "DynOrderIDItemKey";
    public static final String DynOrderTypeID = "DynOrderTypeID";
    public static final String DynOrderTypeIDItemKey = "DynOrderTypeIDItemKey";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlanProductQuantity = "PlanProductQuantity";
    public static final String PlantID = "PlantID";
    public static final String ProductMaterialID = "ProductMaterialID";
    public static final String ProductionVersionID = "ProductionVersionID";
    /**
     * Maps each of the 16 head column keys to an identical column name. A lookup returns the key
     * for a listed column and null for anything else, such as a detail-only key like "UnitID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualReceivedQuantity", ActualReceivedQuantity);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("DynOrderIDItemKey", DynOrderIDItemKey);
        key2ColumnNames.put("DynOrderTypeID", DynOrderTypeID);
        key2ColumnNames.put("DynOrderTypeIDItemKey", DynOrderTypeIDItemKey);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("PlanCostingVariantID", PlanCostingVariantID);
        key2ColumnNames.put("PlanProductQuantity", PlanProductQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductMaterialID", ProductMaterialID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
    }

    /**
     * Resolves a key through key2ColumnNames and returns null for keys not in the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ActualReceivedQuantity has a getter but no setter in this class.
     */
    public BigDecimal getActualReceivedQuantity() throws Throwable {
        return value_BigDecimal(ActualReceivedQuantity);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public ECO_PPOrderPeriodCostHead setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    /**
     * DynOrderID and DynOrderTypeID each have a companion ItemKey column. DynOrderIDItemKey can
     * only be read here, while DynOrderTypeIDItemKey has both a getter and a setter.
     */
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public ECO_PPOrderPeriodCostHead setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    public String getDynOrderIDItemKey() throws Throwable {
        return value_String(DynOrderIDItemKey);
    }
    
    public Long getDynOrderTypeID() throws Throwable {
        return value_Long(DynOrderTypeID);
    }
    
    public ECO_PPOrderPeriodCostHead setDynOrderTypeID(Long value) throws Throwable {
        valueByColumnName(DynOrderTypeID, value);
        return this;
    }
    
    public String getDynOrderTypeIDItemKey() throws Throwable {
        return value_String(DynOrderTypeIDItemKey);
    }
    
    public ECO_PPOrderPeriodCostHead setDynOrderTypeIDItemKey(String value) throws Throwable {
        valueByColumnName(DynOrderTypeIDItemKey, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are written as primitive ints and have no
     * getters here, so they can be set or filtered on through the loader but not read back through
     * this class. Each setter writes only its own column and does not touch the other two.
     */
    public ECO_PPOrderPeriodCostHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_PPOrderPeriodCostHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_PPOrderPeriodCostHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * OID is read-only here and backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public ECO_PPOrderPeriodCostHead setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getPlanCostingVariantID() throws Throwable {
        return value_Long(PlanCostingVariantID);
    }
    
    public ECO_PPOrderPeriodCostHead setPlanCostingVariantID(Long value) throws Throwable {
        valueByColumnName(PlanCostingVariantID, value);
        return this;
    }
    
    public BigDecimal getPlanProductQuantity() throws Throwable {
        return value_BigDecimal(PlanProductQuantity);
    }
    
    public ECO_PPOrderPeriodCostHead setPlanProductQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanProductQuantity, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_PPOrderPeriodCostHead setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getProductMaterialID() throws Throwable {
        return value_Long(ProductMaterialID);
    }
    
    public ECO_PPOrderPeriodCostHead setProductMaterialID(Long value) throws Throwable {
        valueByColumnName(ProductMaterialID, value);
        return this;
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public ECO_PPOrderPeriodCostHead setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of this entity's current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions such as PlantID or FiscalYear never carry over
     * between queries.
     */
    public static ECO_PPOrderPeriodCostHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_PPOrderPeriodCostHead_Loader(context);
    }
    /**
     * Returns an EntityArrayList bound to parent's table when the document has a table under
     * tableKey, and an empty small list otherwise, never null. parent must be non-null, because
     * its document is read directly.
     */
    public static List<ECO_PPOrderPeriodCostHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PPOrderPeriodCostHead> clz, final Map<Long, ECO_PPOrderPeriodCostHead> map) throws Throwable {
        List<ECO_PPOrderPeriodCostHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PPOrderPeriodCostHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one head row by OID. The result is null when the table is missing, when it is
     * empty, or when no row has that OID.
     */
    public static ECO_PPOrderPeriodCostHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PPOrderPeriodCostHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used, so if bks is {0, 4}, row 0 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_PPOrderPeriodCostHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
