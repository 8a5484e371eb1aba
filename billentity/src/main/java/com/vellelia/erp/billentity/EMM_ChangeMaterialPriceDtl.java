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
 * EMM_ChangeMaterialPriceDtl(EMM_ChangeMaterialPriceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ChangeMaterialPriceDtl extends AbstractTableEntity {
    /**
     * Table key for this entity; only the four-argument constructor assigns it to tableKey.
     */
    public static final String EMM_ChangeMaterialPriceDtl = "EMM_ChangeMaterialPriceDtl";
    /**
     * Kept protected so that only subclasses and same-package code make an instance with no row.
     */
    protected EMM_ChangeMaterialPriceDtl() {
        super();
    }
    
    /**
     * Bill-bound form, used by getTableEntitie. tableKey is the key the caller found the table
     * under, which can differ from the EMM_ChangeMaterialPriceDtl constant.
     */
    public EMM_ChangeMaterialPriceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: this constructor assigns no bill entity, and the table key is fixed to
     * EMM_ChangeMaterialPriceDtl.
     */
    public EMM_ChangeMaterialPriceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ChangeMaterialPriceDtl;
    }
    
    /**
     * Returns the bill given to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key reported for this table comes from ChangeMaterialPrice.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ChangeMaterialPrice.ChangeMaterialPrice;
    }
    
    /**
     * Each constant below serves both as the key given to the value_ readers and valueByColumnName
     * and as the column name it maps to.
     */
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String ChangeValue = "ChangeValue";
    public static final String ChangeValueMoney = "ChangeValueMoney";
    public static final String ChangeValueQuantity = "ChangeValueQuantity";
    public static final String CurrentPrice = "CurrentPrice";
    public static final String CurrentPriceQuantity = "CurrentPriceQuantity";
    public static final String CurrentStatisticalPrice = "CurrentStatisticalPrice";
    public static final String CurrentStockQuantity = "CurrentStockQuantity";
    public static final String DivisionID = "DivisionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String ItemPlantID = "ItemPlantID";
    public static final String MaterialID = "MaterialID";
    public static final String NewCurrentPrice = "NewCurrentPrice";
    public static final String NewPrice = "NewPrice";
    public static final String NewPriceQuantity = "NewPriceQuantity";
    public static final String NewStatisticalPrice = "NewStatisticalPrice";
    public static final String OID = "OID";
    public static final String PreviousStockMoney = "PreviousStockMoney";
    public static final String PreviousStockValue = "PreviousStockValue";
    public static final String PriceType = "PriceType";
    public static final String RevaluationStockMoney = "RevaluationStockMoney";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String StockMoney = "StockMoney";
    public static final String StockQuantity = "StockQuantity";
    public static final String StockValue = "StockValue";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map from field key to column name, filled once in the static block; lookups are
     * case-sensitive, so "OID" resolves but "oid" gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ChangeMoney", ChangeMoney);
        key2ColumnNames.put("ChangeValue", ChangeValue);
        key2ColumnNames.put("ChangeValueMoney", ChangeValueMoney);
        key2ColumnNames.put("ChangeValueQuantity", ChangeValueQuantity);
        key2ColumnNames.put("CurrentPrice", CurrentPrice);
        key2ColumnNames.put("CurrentPriceQuantity", CurrentPriceQuantity);
        key2ColumnNames.put("CurrentStatisticalPrice", CurrentStatisticalPrice);
        key2ColumnNames.put("CurrentStockQuantity", CurrentStockQuantity);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("ItemPlantID", ItemPlantID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NewCurrentPrice", NewCurrentPrice);
        key2ColumnNames.put("NewPrice", NewPrice);
        key2ColumnNames.put("NewPriceQuantity", NewPriceQuantity);
        key2ColumnNames.put("NewStatisticalPrice", NewStatisticalPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PreviousStockMoney", PreviousStockMoney);
        key2ColumnNames.put("PreviousStockValue", PreviousStockValue);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("RevaluationStockMoney", RevaluationStockMoney);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("StockMoney", StockMoney);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("StockValue", StockValue);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames; a key that is not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter's return type follows the typed reader it calls: value_Long for ids,
     * value_BigDecimal for amounts and prices, and value_Int for counts and periods.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    /**
     * Setters write through valueByColumnName and return this row, so updates chain, e.g.
     * row.setCurrentPrice(p).setCurrentPriceQuantity(q).setPriceType(t).
     */
    public EMM_ChangeMaterialPriceDtl setChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ChangeMoney, value);
        return this;
    }
    
    /**
     * ChangeValue takes a BigDecimal, the same as the money and stock-value columns.
     */
    public EMM_ChangeMaterialPriceDtl setChangeValue(BigDecimal value) throws Throwable {
        valueByColumnName(ChangeValue, value);
        return this;
    }
    
    public BigDecimal getChangeValueMoney() throws Throwable {
        return value_BigDecimal(ChangeValueMoney);
    }
    
    public BigDecimal getChangeValueQuantity() throws Throwable {
        return value_BigDecimal(ChangeValueQuantity);
    }
    
    public BigDecimal getCurrentPrice() throws Throwable {
        return value_BigDecimal(CurrentPrice);
    }
    
    public EMM_ChangeMaterialPriceDtl setCurrentPrice(BigDecimal value) throws Throwable {
        valueByColumnName(CurrentPrice, value);
        return this;
    }
    
    /**
     * CurrentPriceQuantity is an int column, while CurrentStockQuantity and StockQuantity are
     * BigDecimal.
     */
    public int getCurrentPriceQuantity() throws Throwable {
        return value_Int(CurrentPriceQuantity);
    }
    
    /**
     * The parameter is a primitive int, so this setter cannot write null into the column.
     */
    public EMM_ChangeMaterialPriceDtl setCurrentPriceQuantity(int value) throws Throwable {
        valueByColumnName(CurrentPriceQuantity, value);
        return this;
    }
    
    public BigDecimal getCurrentStatisticalPrice() throws Throwable {
        return value_BigDecimal(CurrentStatisticalPrice);
    }
    
    /**
     * The statistical price columns go through BigDecimal, the same as CurrentPrice and NewPrice.
     */
    public EMM_ChangeMaterialPriceDtl setCurrentStatisticalPrice(BigDecimal value) throws Throwable {
        valueByColumnName(CurrentStatisticalPrice, value);
        return this;
    }
    
    public BigDecimal getCurrentStockQuantity() throws Throwable {
        return value_BigDecimal(CurrentStockQuantity);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are all read and written as primitive int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Writes only the FiscalPeriod column named here.
     */
    public EMM_ChangeMaterialPriceDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EMM_ChangeMaterialPriceDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    /**
     * FiscalYearPeriod has its own setter and is set independently of FiscalYear and FiscalPeriod
     * through these methods.
     */
    public EMM_ChangeMaterialPriceDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * Long setters take a boxed value, so null can be passed; what a null write does is up to
     * valueByColumnName.
     */
    public EMM_ChangeMaterialPriceDtl setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public Long getItemPlantID() throws Throwable {
        return value_Long(ItemPlantID);
    }
    
    public EMM_ChangeMaterialPriceDtl setItemPlantID(Long value) throws Throwable {
        valueByColumnName(ItemPlantID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_ChangeMaterialPriceDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public BigDecimal getNewCurrentPrice() throws Throwable {
        return value_BigDecimal(NewCurrentPrice);
    }
    
    public BigDecimal getNewPrice() throws Throwable {
        return value_BigDecimal(NewPrice);
    }
    
    /**
     * NewPrice is written as a BigDecimal, paired with NewPriceQuantity as an int.
     */
    public EMM_ChangeMaterialPriceDtl setNewPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NewPrice, value);
        return this;
    }
    
    public int getNewPriceQuantity() throws Throwable {
        return value_Int(NewPriceQuantity);
    }
    
    /**
     * Primitive int parameter: null cannot be passed here.
     */
    public EMM_ChangeMaterialPriceDtl setNewPriceQuantity(int value) throws Throwable {
        valueByColumnName(NewPriceQuantity, value);
        return this;
    }
    
    public BigDecimal getNewStatisticalPrice() throws Throwable {
        return value_BigDecimal(NewStatisticalPrice);
    }
    
    public EMM_ChangeMaterialPriceDtl setNewStatisticalPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NewStatisticalPrice, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPreviousStockMoney() throws Throwable {
        return value_BigDecimal(PreviousStockMoney);
    }
    
    public BigDecimal getPreviousStockValue() throws Throwable {
        return value_BigDecimal(PreviousStockValue);
    }
    
    /**
     * PreviousStockValue takes a BigDecimal, the same as StockValue.
     */
    public EMM_ChangeMaterialPriceDtl setPreviousStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousStockValue, value);
        return this;
    }
    
    /**
     * PriceType is the only String-typed accessor on this entity.
     */
    public EMM_ChangeMaterialPriceDtl setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    public BigDecimal getRevaluationStockMoney() throws Throwable {
        return value_BigDecimal(RevaluationStockMoney);
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    /**
     * SaleOrderDtlOID holds a Long id and is written through the same chaining pattern as the
     * other setters.
     */
    public EMM_ChangeMaterialPriceDtl setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public BigDecimal getStockMoney() throws Throwable {
        return value_BigDecimal(StockMoney);
    }
    
    public EMM_ChangeMaterialPriceDtl setStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney, value);
        return this;
    }
    
    public BigDecimal getStockQuantity() throws Throwable {
        return value_BigDecimal(StockQuantity);
    }
    
    /**
     * StockQuantity is a BigDecimal column here, unlike the int price-quantity columns.
     */
    public EMM_ChangeMaterialPriceDtl setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    public BigDecimal getStockValue() throws Throwable {
        return value_BigDecimal(StockValue);
    }
    
    public EMM_ChangeMaterialPriceDtl setStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(StockValue, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * WBSElementID is a boxed Long, so this setter accepts null.
     */
    public EMM_ChangeMaterialPriceDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary id is this row's OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map; otherwise falls back to
     * EntityUtil.newSmallArrayList. If parent or parent.document is null, the lookup throws
     * NullPointerException.
     */
    public static List<EMM_ChangeMaterialPriceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ChangeMaterialPriceDtl> clz, final Map<Long, EMM_ChangeMaterialPriceDtl> map) throws Throwable {
        List<EMM_ChangeMaterialPriceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ChangeMaterialPriceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row's OID equals oid; otherwise
     * wraps the first match. Example: if fastFilter returns {2, 5}, the entity points at row 2.
     */
    public static EMM_ChangeMaterialPriceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ChangeMaterialPriceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter can yield null or an empty array; both mean no matching row.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ChangeMaterialPriceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
