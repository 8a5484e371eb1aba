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
 * ECO_PMOrderCostDtl(ECO_PMOrderCostDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PMOrderCostDtl extends AbstractTableEntity {
    /**
     * Table key assigned by the four-argument constructor.
     */
    public static final String ECO_PMOrderCostDtl = "ECO_PMOrderCostDtl";
    /**
     * Builds an entity without context or data.
     */
    protected ECO_PMOrderCostDtl() {
        super();
    }
    
    /**
     * Wraps a row of a bill's document table. It keeps the parent bill, which getBillEntity
     * returns, and the caller's tableKey. getTableEntitie uses this constructor.
     */
    public ECO_PMOrderCostDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row read on its own, under the fixed ECO_PMOrderCostDtl table key, and leaves
     * billEntity as inherited.
     */
    public ECO_PMOrderCostDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PMOrderCostDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key held in CO_PMOrderCost.CO_PMOrderCost. The other tables in
     * this package return null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PMOrderCost.CO_PMOrderCost;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypePrice = "ActivityTypePrice";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String CostElementID = "CostElementID";
    public static final String CostType = "CostType";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialPrice = "MaterialPrice";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Quantity = "Quantity";
    public static final String RecordType = "RecordType";
    public static final String SrcDtlOID = "SrcDtlOID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String UnitID = "UnitID";
    public static final String ValueTypeID = "ValueTypeID";
    public static final String VersionID = "VersionID";
    /**
     * Maps each of the column keys listed above to an identical column name. getColumnNameByKey
     * returns null for any key that is not registered.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypePrice", ActivityTypePrice);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostType", CostType);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialPrice", MaterialPrice);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RecordType", RecordType);
        key2ColumnNames.put("SrcDtlOID", SrcDtlOID);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValueTypeID", ValueTypeID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the wrapped row through valueByColumnName and returns this
     * entity. Several fields can then be set in one chained expression, for example
     * setFiscalYear(y).setFiscalPeriod(p).setMoney(m).
     */
    public ECO_PMOrderCostDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setActivityTypePrice(BigDecimal value) throws Throwable {
        valueByColumnName(ActivityTypePrice, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    /**
     * Resolves the cost element that the CostElementID column points to.
     */
    public ECO_CostElement getCostElement() throws Throwable {
        // An ID of 0 selects the shared empty ECO_CostElement from getInstance instead of running
        // a lookup.
        if (value_Long(CostElementID).equals(0L)) {
            return ECO_CostElement.getInstance();
        } else {
            // Any other ID is loaded through ECO_CostElement.load, using this entity's context and
            // the same column value.
            return ECO_CostElement.load((RichDocumentContext)context, value_Long(CostElementID));
        }
    }
    
    public ECO_PMOrderCostDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setCostType(String value) throws Throwable {
        valueByColumnName(CostType, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Direction is stored as a plain int. No range or meaning is checked here.
     */
    public ECO_PMOrderCostDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Reads FiscalPeriod as a primitive int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_PMOrderCostDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_PMOrderCostDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is written separately from FiscalYear and FiscalPeriod. Setting those two
     * does not update it, so callers must set all three themselves.
     */
    public ECO_PMOrderCostDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setMaterialPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MaterialPrice, value);
        return this;
    }
    
    /**
     * Reads the Money column of the wrapped row as a BigDecimal.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public ECO_PMOrderCostDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_PMOrderCostDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setRecordType(int value) throws Throwable {
        valueByColumnName(RecordType, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setSrcDtlOID(Long value) throws Throwable {
        valueByColumnName(SrcDtlOID, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setValueTypeID(Long value) throws Throwable {
        valueByColumnName(ValueTypeID, value);
        return this;
    }
    
    public ECO_PMOrderCostDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of detail rows that the parent bill's document holds under tableKey. clz and
     * map are passed unchanged to EntityArrayList, which wraps the rows.
     */
    public static List<ECO_PMOrderCostDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PMOrderCostDtl> clz, final Map<Long, ECO_PMOrderCostDtl> map) throws Throwable {
        List<ECO_PMOrderCostDtl> result = null;

        // The table is taken from the parent's document, so the list reflects the bill that is
        // already in memory, not a new query.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PMOrderCostDtl>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields a fresh list from EntityUtil instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the detail row with the given OID in the parent bill's table. It returns null when the
     * table is missing or empty, or when no row has that OID.
     */
    public static ECO_PMOrderCostDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PMOrderCostDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Matches the OID against the table's system OID column and returns the indexes of
            // matching rows.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is wrapped. The entity keeps the parent bill and
            // tableKey, so getBillEntity returns that parent.
            result = new ECO_PMOrderCostDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
