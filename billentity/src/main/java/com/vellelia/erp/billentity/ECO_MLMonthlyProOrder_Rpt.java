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
 * ECO_MLMonthlyProOrder_Rpt(ECO_MLMonthlyProOrder_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLMonthlyProOrder_Rpt extends AbstractTableEntity {
    /**
     * Name of this table. The four-argument constructor uses it as tableKey when the caller gives
     * no key of its own.
     */
    public static final String ECO_MLMonthlyProOrder_Rpt = "ECO_MLMonthlyProOrder_Rpt";
    /**
     * Protected no-argument constructor, callable only from subclasses and this package. It passes
     * nothing to the superclass, so it binds no context, data table or row.
     */
    protected ECO_MLMonthlyProOrder_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill entity. tableKey comes
     * from the caller and can differ from this class's own table name. getTableEntitie calls this
     * form with the row index it found by OID.
     */
    public ECO_MLMonthlyProOrder_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form. It binds a row but stores no bill entity, and it fixes tableKey to the
     * class's own table name.
     */
    public ECO_MLMonthlyProOrder_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLMonthlyProOrder_Rpt;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor. The four-argument
     * constructor never assigns it, so after that form the inherited field keeps whatever value it
     * already had.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the CO_MLMonthlyProOrder_Rpt bill by returning that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLMonthlyProOrder_Rpt.CO_MLMonthlyProOrder_Rpt;
    }
    
    /**
     * Column keys. Each string equals the column name it maps to, so the static block below maps
     * every name onto itself.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ForwardLowerMaterial = "ForwardLowerMaterial";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderDiffSettlement = "OrderDiffSettlement";
    public static final String OrderStatusText = "OrderStatusText";
    public static final String PeriodPrice = "PeriodPrice";
    public static final String PlantID = "PlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String StandPrice = "StandPrice";
    public static final String ValuationClassID = "ValuationClassID";
    /**
     * Lookup from field key to column name, filled once in the static block. It holds twelve
     * entries, one per column constant above.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ForwardLowerMaterial", ForwardLowerMaterial);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderDiffSettlement", OrderDiffSettlement);
        key2ColumnNames.put("OrderStatusText", OrderStatusText);
        key2ColumnNames.put("PeriodPrice", PeriodPrice);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("StandPrice", StandPrice);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
    }

    /**
     * Resolves a key through key2ColumnNames. A key that is not listed, such as "Price", yields
     * null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads BaseQuantity from the bound row through the inherited BigDecimal accessor.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Each setter writes one column of the bound row and returns this, so calls chain, e.g.
     * setPlantID(p).setMaterialID(m).setBaseQuantity(q).
     */
    public ECO_MLMonthlyProOrder_Rpt setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setForwardLowerMaterial(BigDecimal value) throws Throwable {
        valueByColumnName(ForwardLowerMaterial, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column, which primaryID reports as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getOrderDiffSettlement() throws Throwable {
        return value_BigDecimal(OrderDiffSettlement);
    }
    
    public ECO_MLMonthlyProOrder_Rpt setOrderDiffSettlement(BigDecimal value) throws Throwable {
        valueByColumnName(OrderDiffSettlement, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setOrderStatusText(String value) throws Throwable {
        valueByColumnName(OrderStatusText, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setPeriodPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodPrice, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setStandPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandPrice, value);
        return this;
    }
    
    public ECO_MLMonthlyProOrder_Rpt setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent document's table named tableKey in an EntityArrayList, passing along the
     * class and map. When the document has no such table, it returns the list built by
     * EntityUtil.newSmallArrayList instead of null. A null parent throws NullPointerException at
     * parent.document.
     */
    public static List<ECO_MLMonthlyProOrder_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLMonthlyProOrder_Rpt> clz, final Map<Long, ECO_MLMonthlyProOrder_Rpt> map) throws Throwable {
        List<ECO_MLMonthlyProOrder_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLMonthlyProOrder_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_MLMonthlyProOrder_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLMonthlyProOrder_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match also returns null, so callers must check the result before using it.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. If fastFilter returned {4, 9}, the entity
            // binds to row 4 and row 9 is ignored.
            result = new ECO_MLMonthlyProOrder_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
