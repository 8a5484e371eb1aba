/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_MLPriceAndValueResult(ECO_MLPriceAndValueResult)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLPriceAndValueResult extends AbstractTableEntity {
    /**
     * This is the table key string that the data constructor assigns to tableKey. It is not an
     * entry in key2ColumnNames.
     */
    public static final String ECO_MLPriceAndValueResult = "ECO_MLPriceAndValueResult";
    /**
     * The no-argument constructor leaves tableKey unset in this class, so only the data
     * constructor ties an instance to its table.
     */
    protected ECO_MLPriceAndValueResult() {
        super();
    }
    
    /**
     * The entity is bound to one row of a DataTable that other entities may share, located by
     * rowIndex, with the oid handed to the base class. tableKey is assigned after super returns,
     * so it is not set while the base constructor runs.
     */
    public ECO_MLPriceAndValueResult(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLPriceAndValueResult;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field unchanged. This class never assigns it, so its
        // value comes only from the base class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key of its own.
        return null;
    }
    
    /**
     * Each column key constant below appears once in key2ColumnNames, mapped to the same string.
     * Typed getters and setters reach the row through these names.
     */
    public static final String BalanceQty = "BalanceQty";
    public static final String BalanceQtyMoney = "BalanceQtyMoney";
    public static final String BalanceQtyMoney_Diff = "BalanceQtyMoney_Diff";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ChangeMaterialMoney = "ChangeMaterialMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DivisionID = "DivisionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FullMonthPrice = "FullMonthPrice";
    public static final String InQuantity = "InQuantity";
    public static final String InStockMoney = "InStockMoney";
    public static final String InStockMoney_I_Diff = "InStockMoney_I_Diff";
    public static final String MLStatus = "MLStatus";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialName = "MaterialName";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String Money_NotAssign = "Money_NotAssign";
    public static final String Money_NotDistributed = "Money_NotDistributed";
    public static final String MovingPrice = "MovingPrice";
    public static final String MovingValue = "MovingValue";
    public static final String OID = "OID";
    public static final String OutQuantity = "OutQuantity";
    public static final String OutStockMoney = "OutStockMoney";
    public static final String OutStockMoney_O_Diff = "OutStockMoney_O_Diff";
    public static final String OutStockMoney_O_Diff_Negate = "OutStockMoney_O_Diff_Negate";
    public static final String PercentageDiff = "PercentageDiff";
    public static final String PeriodicPrice = "PeriodicPrice";
    public static final String PlantID = "PlantID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceType = "PriceType";
    public static final String ProSettle = "ProSettle";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String StandardPrice = "StandardPrice";
    public static final String StockMoney_C = "StockMoney_C";
    public static final String StockQuantity = "StockQuantity";
    public static final String StockQuantity_C = "StockQuantity_C";
    public static final String StockQuantity_C_Diff = "StockQuantity_C_Diff";
    public static final String StockValue = "StockValue";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * The map is filled once in the static block and read by getColumnNameByKey. It is public and
     * mutable, so a put made elsewhere would change lookups for every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Every entry maps a key to an identical string, for example "OutStockMoney_O_Diff" to
        // "OutStockMoney_O_Diff". A new column constant needs its own put here, or
        // getColumnNameByKey returns null for it.
        key2ColumnNames.put("BalanceQty", BalanceQty);
        key2ColumnNames.put("BalanceQtyMoney", BalanceQtyMoney);
        key2ColumnNames.put("BalanceQtyMoney_Diff", BalanceQtyMoney_Diff);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ChangeMaterialMoney", ChangeMaterialMoney);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FullMonthPrice", FullMonthPrice);
        key2ColumnNames.put("InQuantity", InQuantity);
        key2ColumnNames.put("InStockMoney", InStockMoney);
        key2ColumnNames.put("InStockMoney_I_Diff", InStockMoney_I_Diff);
        key2ColumnNames.put("MLStatus", MLStatus);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialName", MaterialName);
        key2ColumnNames.put("MaterialTypeID", MaterialTypeID);
        key2ColumnNames.put("Money_NotAssign", Money_NotAssign);
        key2ColumnNames.put("Money_NotDistributed", Money_NotDistributed);
        key2ColumnNames.put("MovingPrice", MovingPrice);
        key2ColumnNames.put("MovingValue", MovingValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutQuantity", OutQuantity);
        key2ColumnNames.put("OutStockMoney", OutStockMoney);
        key2ColumnNames.put("OutStockMoney_O_Diff", OutStockMoney_O_Diff);
        key2ColumnNames.put("OutStockMoney_O_Diff_Negate", OutStockMoney_O_Diff_Negate);
        key2ColumnNames.put("PercentageDiff", PercentageDiff);
        key2ColumnNames.put("PeriodicPrice", PeriodicPrice);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("ProSettle", ProSettle);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("StockMoney_C", StockMoney_C);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("StockQuantity_C", StockQuantity_C);
        key2ColumnNames.put("StockQuantity_C_Diff", StockQuantity_C_Diff);
        key2ColumnNames.put("StockValue", StockValue);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // An unknown key returns null from the map. That includes the table key
        // "ECO_MLPriceAndValueResult", which is not an entry.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter in this class writes one column through valueByColumnName and returns this for
     * chaining. No value is computed, rounded or validated here.
     */
    public ECO_MLPriceAndValueResult setBalanceQty(BigDecimal value) throws Throwable {
        valueByColumnName(BalanceQty, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setBalanceQtyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BalanceQtyMoney, value);
        return this;
    }
    
    /**
     * BalanceQtyMoney_Diff is stored in its own column, so setting BalanceQtyMoney or BalanceQty
     * leaves it unchanged.
     */
    public ECO_MLPriceAndValueResult setBalanceQtyMoney_Diff(BigDecimal value) throws Throwable {
        valueByColumnName(BalanceQtyMoney_Diff, value);
        return this;
    }
    
    /**
     * The Long id setters accept null. The int setters, such as setFiscalPeriod, cannot take null
     * because the primitive is boxed before it is written.
     */
    public ECO_MLPriceAndValueResult setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * Each getter reads its column through a typed base accessor: value_BigDecimal, value_Long or
     * value_String. Conversion and null handling happen in the base class.
     */
    public BigDecimal getChangeMaterialMoney() throws Throwable {
        return value_BigDecimal(ChangeMaterialMoney);
    }
    
    public ECO_MLPriceAndValueResult setChangeMaterialMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ChangeMaterialMoney, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setDivisionID(Long value) throws Throwable {
        valueByColumnName(DivisionID, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is written separately from FiscalYear and FiscalPeriod, and nothing here
     * keeps the three consistent.
     */
    public ECO_MLPriceAndValueResult setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setFullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FullMonthPrice, value);
        return this;
    }
    
    /**
     * InQuantity has both a getter and a setter, so callers can read the stored quantity back
     * after writing it.
     */
    public BigDecimal getInQuantity() throws Throwable {
        return value_BigDecimal(InQuantity);
    }
    
    public ECO_MLPriceAndValueResult setInQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(InQuantity, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setInStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(InStockMoney, value);
        return this;
    }
    
    /**
     * InStockMoney_I_Diff is a separate column from InStockMoney; writing one does not touch the
     * other.
     */
    public BigDecimal getInStockMoney_I_Diff() throws Throwable {
        return value_BigDecimal(InStockMoney_I_Diff);
    }
    
    public ECO_MLPriceAndValueResult setInStockMoney_I_Diff(BigDecimal value) throws Throwable {
        valueByColumnName(InStockMoney_I_Diff, value);
        return this;
    }
    
    /**
     * MLStatus is read back as a String through value_String, with no mapping to other values in
     * this class.
     */
    public String getMLStatus() throws Throwable {
        return value_String(MLStatus);
    }
    
    public ECO_MLPriceAndValueResult setMLStatus(String value) throws Throwable {
        valueByColumnName(MLStatus, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setMaterialCode(String value) throws Throwable {
        valueByColumnName(MaterialCode, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    /**
     * The material id is read through value_Long, while MaterialCode and MaterialName are separate
     * columns with setters only.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLPriceAndValueResult setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setMaterialName(String value) throws Throwable {
        valueByColumnName(MaterialName, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setMaterialTypeID(Long value) throws Throwable {
        valueByColumnName(MaterialTypeID, value);
        return this;
    }
    
    /**
     * Money_NotAssign and Money_NotDistributed below are two independent columns, each with its
     * own getter and setter.
     */
    public BigDecimal getMoney_NotAssign() throws Throwable {
        return value_BigDecimal(Money_NotAssign);
    }
    
    public ECO_MLPriceAndValueResult setMoney_NotAssign(BigDecimal value) throws Throwable {
        valueByColumnName(Money_NotAssign, value);
        return this;
    }
    
    public BigDecimal getMoney_NotDistributed() throws Throwable {
        return value_BigDecimal(Money_NotDistributed);
    }
    
    public ECO_MLPriceAndValueResult setMoney_NotDistributed(BigDecimal value) throws Throwable {
        valueByColumnName(Money_NotDistributed, value);
        return this;
    }
    
    /**
     * MovingPrice and MovingValue are set independently, so no value is derived from price times
     * quantity here.
     */
    public BigDecimal getMovingPrice() throws Throwable {
        return value_BigDecimal(MovingPrice);
    }
    
    public ECO_MLPriceAndValueResult setMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MovingPrice, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setMovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(MovingValue, value);
        return this;
    }
    
    /**
     * OID is read like any other column. primaryID relies on this getter for the entity's id.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getOutQuantity() throws Throwable {
        return value_BigDecimal(OutQuantity);
    }
    
    public ECO_MLPriceAndValueResult setOutQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OutQuantity, value);
        return this;
    }
    
    /**
     * OutStockMoney is stored on its own; its _O_Diff and _O_Diff_Negate columns are not updated
     * by this setter.
     */
    public ECO_MLPriceAndValueResult setOutStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OutStockMoney, value);
        return this;
    }
    
    /**
     * OutStockMoney_O_Diff and OutStockMoney_O_Diff_Negate are separate columns. Setting one does
     * not write a negated copy into the other, so a caller that needs both must set both.
     */
    public BigDecimal getOutStockMoney_O_Diff() throws Throwable {
        return value_BigDecimal(OutStockMoney_O_Diff);
    }
    
    public ECO_MLPriceAndValueResult setOutStockMoney_O_Diff(BigDecimal value) throws Throwable {
        valueByColumnName(OutStockMoney_O_Diff, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setOutStockMoney_O_Diff_Negate(BigDecimal value) throws Throwable {
        valueByColumnName(OutStockMoney_O_Diff_Negate, value);
        return this;
    }
    
    /**
     * PercentageDiff is stored exactly as given; this class computes no percentage from the price
     * columns.
     */
    public ECO_MLPriceAndValueResult setPercentageDiff(BigDecimal value) throws Throwable {
        valueByColumnName(PercentageDiff, value);
        return this;
    }
    
    /**
     * PeriodicPrice, StandardPrice and FullMonthPrice are independent columns. Setting one leaves
     * the others as they are.
     */
    public ECO_MLPriceAndValueResult setPeriodicPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodicPrice, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MLPriceAndValueResult setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PriceQuantity is stored as its own column, and no price here is divided by it.
     */
    public ECO_MLPriceAndValueResult setPriceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public ECO_MLPriceAndValueResult setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    /**
     * ProSettle takes a BigDecimal and is written directly, like the other amount columns.
     */
    public ECO_MLPriceAndValueResult setProSettle(BigDecimal value) throws Throwable {
        valueByColumnName(ProSettle, value);
        return this;
    }
    
    /**
     * SaleOrderItemNumber is an int column, while SalesOrderDtlID and SalesOrderID below take Long
     * ids that may be null.
     */
    public ECO_MLPriceAndValueResult setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public Long getSalesOrderDtlID() throws Throwable {
        return value_Long(SalesOrderDtlID);
    }
    
    public ECO_MLPriceAndValueResult setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    public BigDecimal getStandardPrice() throws Throwable {
        return value_BigDecimal(StandardPrice);
    }
    
    public ECO_MLPriceAndValueResult setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setStockMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney_C, value);
        return this;
    }
    
    public ECO_MLPriceAndValueResult setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    /**
     * StockQuantity_C and StockQuantity_C_Diff are separate columns with their own getters and
     * setters. StockMoney_C and StockQuantity are likewise independent.
     */
    public BigDecimal getStockQuantity_C() throws Throwable {
        return value_BigDecimal(StockQuantity_C);
    }
    
    public ECO_MLPriceAndValueResult setStockQuantity_C(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity_C, value);
        return this;
    }
    
    public BigDecimal getStockQuantity_C_Diff() throws Throwable {
        return value_BigDecimal(StockQuantity_C_Diff);
    }
    
    public ECO_MLPriceAndValueResult setStockQuantity_C_Diff(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity_C_Diff, value);
        return this;
    }
    
    /**
     * StockValue is written independently of StockQuantity and StockMoney_C.
     */
    public ECO_MLPriceAndValueResult setStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(StockValue, value);
        return this;
    }
    
    /**
     * ValuationClassID and ValuationTypeID below are read through value_Long and written as Long
     * values.
     */
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    public ECO_MLPriceAndValueResult setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ECO_MLPriceAndValueResult setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * WBSElementID is read and written as a Long, like the other id columns.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_MLPriceAndValueResult setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is taken from the row's OID column through getOID, not from a field kept
        // in this class.
        return getOID();
    }
    
}
