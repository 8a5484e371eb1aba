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
 * ECO_OrderCostAnalysisH_Rpt(ECO_OrderCostAnalysisH_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderCostAnalysisH_Rpt extends AbstractTableEntity {
    /**
     * Table key string for this entity. The four-argument constructor stores it as tableKey. In
     * expression position the bare name resolves to this field, not to the class.
     */
    public static final String ECO_OrderCostAnalysisH_Rpt = "ECO_OrderCostAnalysisH_Rpt";
    /**
     * Protected no-argument form, so callers outside the package or a subclass must bind an
     * instance to a DataTable row through one of the other constructors.
     */
    protected ECO_OrderCostAnalysisH_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its primary key. It also records the
     * owning bill entity and the caller's table key, which can differ from the class constant.
     * getTableEntitie builds instances this way.
     */
    public ECO_OrderCostAnalysisH_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without recording an owning bill entity, and falls back to the class constant
     * for tableKey.
     */
    public ECO_OrderCostAnalysisH_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_OrderCostAnalysisH_Rpt;
    }
    
    /**
     * Returns the bill entity handed to the six-argument constructor; this constructor-bound value
     * is what links a row back to its parent document.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key held by CO_OrderCostAnalysis_Rpt, so metadata lookups for
     * the row go through that report bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_OrderCostAnalysis_Rpt.CO_OrderCostAnalysis_Rpt;
    }
    
    /**
     * Each column constant's value equals its own name, and the same strings serve as both keys
     * and values in key2ColumnNames below.
     */
    public static final String FiscalYear = "FiscalYear";
    public static final String FromFiscalPeriod = "FromFiscalPeriod";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlanProductQuantity = "PlanProductQuantity";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ToFiscalPeriod = "ToFiscalPeriod";
    /**
     * Filled once by the static block with an identity mapping for all ten columns;
     * getColumnNameByKey is its only reader here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FromFiscalPeriod", FromFiscalPeriod);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanCostingVariantID", PlanCostingVariantID);
        key2ColumnNames.put("PlanProductQuantity", PlanProductQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ToFiscalPeriod", ToFiscalPeriod);
    }

    /**
     * Translates a key to a column name. For example, "PlantID" yields "PlantID", while a key
     * outside the ten listed, such as "Plant", yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row through valueByColumnName and returns this,
     * so calls chain, e.g. setFiscalYear(y).setFromFiscalPeriod(1).setToFiscalPeriod(12). The year
     * and period setters take a primitive int and so cannot pass null; the ID and quantity setters
     * take objects.
     */
    public ECO_OrderCostAnalysisH_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisH_Rpt setFromFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FromFiscalPeriod, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisH_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; it is the only getter on this entity, and primaryID
     * delegates to it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_OrderCostAnalysisH_Rpt setPlanCostingVariantID(Long value) throws Throwable {
        valueByColumnName(PlanCostingVariantID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisH_Rpt setPlanProductQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanProductQuantity, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisH_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisH_Rpt setProductOrderTypeID(Long value) throws Throwable {
        valueByColumnName(ProductOrderTypeID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisH_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisH_Rpt setToFiscalPeriod(int value) throws Throwable {
        valueByColumnName(ToFiscalPeriod, value);
        return this;
    }
    
    /**
     * The OID column value is the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the parent's table named tableKey, passing through the
     * context, parent, class and the caller's map. When the parent document has no such table, it
     * returns a list from EntityUtil.newSmallArrayList instead, so the result is never null.
     */
    public static List<ECO_OrderCostAnalysisH_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_OrderCostAnalysisH_Rpt> clz, final Map<Long, ECO_OrderCostAnalysisH_Rpt> map) throws Throwable {
        List<ECO_OrderCostAnalysisH_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_OrderCostAnalysisH_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid, with parent as its bill entity. It returns null when the
     * table is missing, has no rows, or has no matching row. If fastFilter reports rows {4, 7},
     * only row 4 is wrapped.
     */
    public static ECO_OrderCostAnalysisH_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_OrderCostAnalysisH_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Reached only when the table has at least one row, because the size check above skips
            // the filter for an empty table.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_OrderCostAnalysisH_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
