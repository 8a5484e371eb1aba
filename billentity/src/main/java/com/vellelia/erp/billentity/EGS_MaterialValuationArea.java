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
 * EGS_MaterialValuationArea(EGS_MaterialValuationArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_MaterialValuationArea extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it in tableKey, while the
     * six-argument constructor takes tableKey from the caller. This lets the same class wrap rows
     * of a table held under another key in a bill document.
     */
    public static final String EGS_MaterialValuationArea = "EGS_MaterialValuationArea";
    /**
     * Leaves every field at the base-class defaults, including billEntity and tableKey.
     */
    protected EGS_MaterialValuationArea() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity and to the caller's table key. getTableEntitie
     * builds entities this way, after finding the row index by OID.
     */
    public EGS_MaterialValuationArea(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned, and tableKey is fixed to this class's default
     * key.
     */
    public EGS_MaterialValuationArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_MaterialValuationArea;
    }
    
    /**
     * Passes a null context through to the four-argument constructor. Anything that later uses
     * context, such as getValuationArea on a nonzero id, therefore receives null.
     */
    public EGS_MaterialValuationArea(DataTable data, Long oid, int rowIndex) {
        this(null, data, oid, rowIndex);
    }
    
    /**
     * Static factory that does no lookup. It is the four-argument constructor under another name,
     * so billEntity stays unset and tableKey is the default key.
     */
    public static EGS_MaterialValuationArea parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_MaterialValuationArea(context, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Material.V_Material;
    }
    
    /**
     * Column keys, each equal to its constant's name. Several keys differ only by an underscore,
     * such as PreFiscalPeriod and Pre_FiscalPeriod, or PreYearMovingPrice and PreYear_MovingPrice.
     * Each is a separate key, so choosing the wrong constant reads or writes a different column.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyCode = "CurrencyCode";
    public static final String CurrencyID = "CurrencyID";
    /**
     * CurrentPlanPrice and Current_PlanPrice are two distinct keys. The getter below reads the
     * first, and setCurrent_PlanPrice writes the second.
     */
    public static final String CurrentPlanPrice = "CurrentPlanPrice";
    public static final String Current_FiscalPeriod = "Current_FiscalPeriod";
    public static final String Current_FiscalYear = "Current_FiscalYear";
    public static final String Current_PlanPrice = "Current_PlanPrice";
    public static final String Current_Price = "Current_Price";
    public static final String EStockValuationClassID = "EStockValuationClassID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FullMonthPrice = "FullMonthPrice";
    public static final String FuturePriceFromDate = "FuturePriceFromDate";
    public static final String FutureStandardPrice = "FutureStandardPrice";
    public static final String Future_FiscalPeriod = "Future_FiscalPeriod";
    public static final String Future_FiscalYear = "Future_FiscalYear";
    public static final String Future_PlanPrice = "Future_PlanPrice";
    public static final String GlobalCategoryID = "GlobalCategoryID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IsActiveMaterialLedger = "IsActiveMaterialLedger";
    public static final String MovingPrice = "MovingPrice";
    public static final String MovingValue = "MovingValue";
    public static final String OID = "OID";
    public static final String OriginGroupID = "OriginGroupID";
    public static final String PlannedPrice1 = "PlannedPrice1";
    public static final String PlannedPrice1Date = "PlannedPrice1Date";
    public static final String PlannedPrice2 = "PlannedPrice2";
    public static final String PlannedPrice3 = "PlannedPrice3";
    public static final String PreFiscalPeriod = "PreFiscalPeriod";
    public static final String PreFiscalYear = "PreFiscalYear";
    public static final String PreFullMonthPrice = "PreFullMonthPrice";
    public static final String PreMovingPrice = "PreMovingPrice";
    public static final String PreMovingValue = "PreMovingValue";
    public static final String PrePriceDetermination = "PrePriceDetermination";
    public static final String PrePriceQuantity = "PrePriceQuantity";
    public static final String PrePriceType = "PrePriceType";
    public static final String PreStandardPrice = "PreStandardPrice";
    public static final String PreStockQuantity = "PreStockQuantity";
    public static final String PreStockValue = "PreStockValue";
    public static final String PreYearFiscalPeriod = "PreYearFiscalPeriod";
    public static final String PreYearFiscalYear = "PreYearFiscalYear";
    public static final String PreYearMovingPrice = "PreYearMovingPrice";
    public static final String PreYearMovingValue = "PreYearMovingValue";
    public static final String PreYearPriceDetermination = "PreYearPriceDetermination";
    public static final String PreYearPriceQuantity = "PreYearPriceQuantity";
    public static final String PreYearPriceType = "PreYearPriceType";
    public static final String PreYearStandardPrice = "PreYearStandardPrice";
    public static final String PreYearStockValue = "PreYearStockValue";
    public static final String PreYear_FiscalPeriod = "PreYear_FiscalPeriod";
    public static final String PreYear_FiscalYear = "PreYear_FiscalYear";
    public static final String PreYear_FullMonthPrice = "PreYear_FullMonthPrice";
    public static final String PreYear_MovingPrice = "PreYear_MovingPrice";
    public static final String PreYear_MovingValue = "PreYear_MovingValue";
    public static final String PreYear_PriceDetermination = "PreYear_PriceDetermination";
    public static final String PreYear_PriceQuantity = "PreYear_PriceQuantity";
    public static final String PreYear_PriceType = "PreYear_PriceType";
    public static final String PreYear_StandardPrice = "PreYear_StandardPrice";
    public static final String PreYear_StockQuantity = "PreYear_StockQuantity";
    public static final String PreYear_StockValue = "PreYear_StockValue";
    public static final String PreYear_ValuationClassID = "PreYear_ValuationClassID";
    public static final String Pre_FiscalPeriod = "Pre_FiscalPeriod";
    public static final String Pre_FiscalYear = "Pre_FiscalYear";
    public static final String Pre_FullMonthPrice = "Pre_FullMonthPrice";
    public static final String Pre_MovingPrice = "Pre_MovingPrice";
    public static final String Pre_MovingValue = "Pre_MovingValue";
    public static final String Pre_PriceDetermination = "Pre_PriceDetermination";
    public static final String Pre_PriceQuantity = "Pre_PriceQuantity";
    public static final String Pre_PriceType = "Pre_PriceType";
    public static final String Pre_StandardPrice = "Pre_StandardPrice";
    public static final String Pre_StockQuantity = "Pre_StockQuantity";
    public static final String Pre_StockValue = "Pre_StockValue";
    public static final String Pre_ValuationClassID = "Pre_ValuationClassID";
    public static final String Previous_FiscalPeriod = "Previous_FiscalPeriod";
    public static final String Previous_FiscalYear = "Previous_FiscalYear";
    /**
     * Spelled with a lower-case p in both the constant and its string. The map lookup is case
     * sensitive, so the spelling must stay exactly as written.
     */
    public static final String Previous_Planprice = "Previous_Planprice";
    public static final String PriceDetermination = "PriceDetermination";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceType = "PriceType";
    public static final String ProSettle = "ProSettle";
    public static final String QStockValuationClassID = "QStockValuationClassID";
    public static final String SOID = "SOID";
    public static final String StandardPrice = "StandardPrice";
    public static final String Status_CO = "Status_CO";
    public static final String Status_FI = "Status_FI";
    public static final String StockQuantity = "StockQuantity";
    public static final String StockValue = "StockValue";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationCategoriesID = "ValuationCategoriesID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Public and mutable, filled once by the static block with each of the keys above mapped to
     * the identical spelling. getColumnNameByKey reads it, so a column added without a put here
     * cannot be resolved.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CurrencyCode", CurrencyCode);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CurrentPlanPrice", CurrentPlanPrice);
        key2ColumnNames.put("Current_FiscalPeriod", Current_FiscalPeriod);
        key2ColumnNames.put("Current_FiscalYear", Current_FiscalYear);
        key2ColumnNames.put("Current_PlanPrice", Current_PlanPrice);
        key2ColumnNames.put("Current_Price", Current_Price);
        key2ColumnNames.put("EStockValuationClassID", EStockValuationClassID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FullMonthPrice", FullMonthPrice);
        key2ColumnNames.put("FuturePriceFromDate", FuturePriceFromDate);
        key2ColumnNames.put("FutureStandardPrice", FutureStandardPrice);
        key2ColumnNames.put("Future_FiscalPeriod", Future_FiscalPeriod);
        key2ColumnNames.put("Future_FiscalYear", Future_FiscalYear);
        key2ColumnNames.put("Future_PlanPrice", Future_PlanPrice);
        key2ColumnNames.put("GlobalCategoryID", GlobalCategoryID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IsActiveMaterialLedger", IsActiveMaterialLedger);
        key2ColumnNames.put("MovingPrice", MovingPrice);
        key2ColumnNames.put("MovingValue", MovingValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginGroupID", OriginGroupID);
        key2ColumnNames.put("PlannedPrice1", PlannedPrice1);
        key2ColumnNames.put("PlannedPrice1Date", PlannedPrice1Date);
        key2ColumnNames.put("PlannedPrice2", PlannedPrice2);
        key2ColumnNames.put("PlannedPrice3", PlannedPrice3);
        key2ColumnNames.put("PreFiscalPeriod", PreFiscalPeriod);
        key2ColumnNames.put("PreFiscalYear", PreFiscalYear);
        key2ColumnNames.put("PreFullMonthPrice", PreFullMonthPrice);
        key2ColumnNames.put("PreMovingPrice", PreMovingPrice);
        key2ColumnNames.put("PreMovingValue", PreMovingValue);
        key2ColumnNames.put("PrePriceDetermination", PrePriceDetermination);
        key2ColumnNames.put("PrePriceQuantity", PrePriceQuantity);
        key2ColumnNames.put("PrePriceType", PrePriceType);
        key2ColumnNames.put("PreStandardPrice", PreStandardPrice);
        key2ColumnNames.put("PreStockQuantity", PreStockQuantity);
        key2ColumnNames.put("PreStockValue", PreStockValue);
        key2ColumnNames.put("PreYearFiscalPeriod", PreYearFiscalPeriod);
        key2ColumnNames.put("PreYearFiscalYear", PreYearFiscalYear);
        key2ColumnNames.put("PreYearMovingPrice", PreYearMovingPrice);
        key2ColumnNames.put("PreYearMovingValue", PreYearMovingValue);
        key2ColumnNames.put("PreYearPriceDetermination", PreYearPriceDetermination);
        key2ColumnNames.put("PreYearPriceQuantity", PreYearPriceQuantity);
        key2ColumnNames.put("PreYearPriceType", PreYearPriceType);
        key2ColumnNames.put("PreYearStandardPrice", PreYearStandardPrice);
        key2ColumnNames.put("PreYearStockValue", PreYearStockValue);
        key2ColumnNames.put("PreYear_FiscalPeriod", PreYear_FiscalPeriod);
        key2ColumnNames.put("PreYear_FiscalYear", PreYear_FiscalYear);
        key2ColumnNames.put("PreYear_FullMonthPrice", PreYear_FullMonthPrice);
        key2ColumnNames.put("PreYear_MovingPrice", PreYear_MovingPrice);
        key2ColumnNames.put("PreYear_MovingValue", PreYear_MovingValue);
        key2ColumnNames.put("PreYear_PriceDetermination", PreYear_PriceDetermination);
        key2ColumnNames.put("PreYear_PriceQuantity", PreYear_PriceQuantity);
        key2ColumnNames.put("PreYear_PriceType", PreYear_PriceType);
        key2ColumnNames.put("PreYear_StandardPrice", PreYear_StandardPrice);
        key2ColumnNames.put("PreYear_StockQuantity", PreYear_StockQuantity);
        key2ColumnNames.put("PreYear_StockValue", PreYear_StockValue);
        key2ColumnNames.put("PreYear_ValuationClassID", PreYear_ValuationClassID);
        key2ColumnNames.put("Pre_FiscalPeriod", Pre_FiscalPeriod);
        key2ColumnNames.put("Pre_FiscalYear", Pre_FiscalYear);
        key2ColumnNames.put("Pre_FullMonthPrice", Pre_FullMonthPrice);
        key2ColumnNames.put("Pre_MovingPrice", Pre_MovingPrice);
        key2ColumnNames.put("Pre_MovingValue", Pre_MovingValue);
        key2ColumnNames.put("Pre_PriceDetermination", Pre_PriceDetermination);
        key2ColumnNames.put("Pre_PriceQuantity", Pre_PriceQuantity);
        key2ColumnNames.put("Pre_PriceType", Pre_PriceType);
        key2ColumnNames.put("Pre_StandardPrice", Pre_StandardPrice);
        key2ColumnNames.put("Pre_StockQuantity", Pre_StockQuantity);
        key2ColumnNames.put("Pre_StockValue", Pre_StockValue);
        key2ColumnNames.put("Pre_ValuationClassID", Pre_ValuationClassID);
        key2ColumnNames.put("Previous_FiscalPeriod", Previous_FiscalPeriod);
        key2ColumnNames.put("Previous_FiscalYear", Previous_FiscalYear);
        key2ColumnNames.put("Previous_Planprice", Previous_Planprice);
        key2ColumnNames.put("PriceDetermination", PriceDetermination);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("ProSettle", ProSettle);
        key2ColumnNames.put("QStockValuationClassID", QStockValuationClassID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("Status_CO", Status_CO);
        key2ColumnNames.put("Status_FI", Status_FI);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("StockValue", StockValue);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationCategoriesID", ValuationCategoriesID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Uses HashMap.get, so a key absent from the static block yields null rather than an
        // exception.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters choose a typed reader by column kind. value_Long serves id columns, value_Int
     * serves years, periods, flags and price quantities, value_BigDecimal serves prices, values
     * and stock quantities, and value_String serves codes and type texts.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Each setter writes through valueByColumnName with no check of its own and returns this.
     * Writes can therefore be chained, as in setFiscalYear(y).setFiscalPeriod(p).
     */
    public EGS_MaterialValuationArea setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Read-only in this class, since there is no setCurrencyCode. CurrencyID, by contrast, has
     * both a getter and a setter.
     */
    public String getCurrencyCode() throws Throwable {
        return value_String(CurrencyCode);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EGS_MaterialValuationArea setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Reads the CurrentPlanPrice key. A value written with setCurrent_PlanPrice goes to the
     * separate Current_PlanPrice key and does not come back through this getter.
     */
    public BigDecimal getCurrentPlanPrice() throws Throwable {
        return value_BigDecimal(CurrentPlanPrice);
    }
    
    /**
     * Current_FiscalYear and Current_FiscalPeriod are separate int columns with separate setters,
     * so a caller changing the current period sets both.
     */
    public int getCurrent_FiscalPeriod() throws Throwable {
        return value_Int(Current_FiscalPeriod);
    }
    
    public EGS_MaterialValuationArea setCurrent_FiscalPeriod(int value) throws Throwable {
        valueByColumnName(Current_FiscalPeriod, value);
        return this;
    }
    
    public int getCurrent_FiscalYear() throws Throwable {
        return value_Int(Current_FiscalYear);
    }
    
    public EGS_MaterialValuationArea setCurrent_FiscalYear(int value) throws Throwable {
        valueByColumnName(Current_FiscalYear, value);
        return this;
    }
    
    /**
     * No getter for Current_PlanPrice exists in this class, so this column is write-only here.
     */
    public EGS_MaterialValuationArea setCurrent_PlanPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Current_PlanPrice, value);
        return this;
    }
    
    public BigDecimal getCurrent_Price() throws Throwable {
        return value_BigDecimal(Current_Price);
    }
    
    public EGS_MaterialValuationArea setCurrent_Price(BigDecimal value) throws Throwable {
        valueByColumnName(Current_Price, value);
        return this;
    }
    
    public Long getEStockValuationClassID() throws Throwable {
        return value_Long(EStockValuationClassID);
    }
    
    public EGS_MaterialValuationArea setEStockValuationClassID(Long value) throws Throwable {
        valueByColumnName(EStockValuationClassID, value);
        return this;
    }
    
    /**
     * FiscalYear, FiscalPeriod and FiscalYearPeriod have separate keys and separate setters. This
     * class does nothing to derive one from the others.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EGS_MaterialValuationArea setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EGS_MaterialValuationArea setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public EGS_MaterialValuationArea setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public BigDecimal getFullMonthPrice() throws Throwable {
        return value_BigDecimal(FullMonthPrice);
    }
    
    public EGS_MaterialValuationArea setFullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FullMonthPrice, value);
        return this;
    }
    
    /**
     * Takes a Long, and no getter for FuturePriceFromDate is defined here, so the value can be
     * written but not read back through this class.
     */
    public EGS_MaterialValuationArea setFuturePriceFromDate(Long value) throws Throwable {
        valueByColumnName(FuturePriceFromDate, value);
        return this;
    }
    
    /**
     * Every Future column, namely FutureStandardPrice, Future_FiscalYear, Future_FiscalPeriod and
     * Future_PlanPrice, has a setter but no getter in this class.
     */
    public EGS_MaterialValuationArea setFutureStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FutureStandardPrice, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setFuture_FiscalPeriod(int value) throws Throwable {
        valueByColumnName(Future_FiscalPeriod, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setFuture_FiscalYear(int value) throws Throwable {
        valueByColumnName(Future_FiscalYear, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setFuture_PlanPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Future_PlanPrice, value);
        return this;
    }
    
    /**
     * Read-only here, since no setter for GlobalCategoryID is defined.
     */
    public Long getGlobalCategoryID() throws Throwable {
        return value_Long(GlobalCategoryID);
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public EGS_MaterialValuationArea setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * Held as an int, not a boolean. The setter accepts any int, and this class does not decide
     * which values count as active.
     */
    public int getIsActiveMaterialLedger() throws Throwable {
        return value_Int(IsActiveMaterialLedger);
    }
    
    public EGS_MaterialValuationArea setIsActiveMaterialLedger(int value) throws Throwable {
        valueByColumnName(IsActiveMaterialLedger, value);
        return this;
    }
    
    public BigDecimal getMovingPrice() throws Throwable {
        return value_BigDecimal(MovingPrice);
    }
    
    public EGS_MaterialValuationArea setMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MovingPrice, value);
        return this;
    }
    
    public BigDecimal getMovingValue() throws Throwable {
        return value_BigDecimal(MovingValue);
    }
    
    public EGS_MaterialValuationArea setMovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(MovingValue, value);
        return this;
    }
    
    /**
     * primaryID calls this getter, so the entity's primary id always comes from the OID column of
     * the wrapped row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the same OID column that getOID and primaryID read.
     */
    public EGS_MaterialValuationArea setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public Long getOriginGroupID() throws Throwable {
        return value_Long(OriginGroupID);
    }
    
    public EGS_MaterialValuationArea setOriginGroupID(Long value) throws Throwable {
        valueByColumnName(OriginGroupID, value);
        return this;
    }
    
    public BigDecimal getPlannedPrice1() throws Throwable {
        return value_BigDecimal(PlannedPrice1);
    }
    
    public EGS_MaterialValuationArea setPlannedPrice1(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedPrice1, value);
        return this;
    }
    
    /**
     * Read through value_BigDecimal even though the key ends in Date. No setter for it is defined
     * here.
     */
    public BigDecimal getPlannedPrice1Date() throws Throwable {
        return value_BigDecimal(PlannedPrice1Date);
    }
    
    public BigDecimal getPlannedPrice2() throws Throwable {
        return value_BigDecimal(PlannedPrice2);
    }
    
    public EGS_MaterialValuationArea setPlannedPrice2(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedPrice2, value);
        return this;
    }
    
    public BigDecimal getPlannedPrice3() throws Throwable {
        return value_BigDecimal(PlannedPrice3);
    }
    
    public EGS_MaterialValuationArea setPlannedPrice3(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedPrice3, value);
        return this;
    }
    
    public int getPreFiscalPeriod() throws Throwable {
        return value_Int(PreFiscalPeriod);
    }
    
    public EGS_MaterialValuationArea setPreFiscalPeriod(int value) throws Throwable {
        valueByColumnName(PreFiscalPeriod, value);
        return this;
    }
    
    public int getPreFiscalYear() throws Throwable {
        return value_Int(PreFiscalYear);
    }
    
    public EGS_MaterialValuationArea setPreFiscalYear(int value) throws Throwable {
        valueByColumnName(PreFiscalYear, value);
        return this;
    }
    
    /**
     * PreFullMonthPrice has a getter but no setter here, unlike the separate Pre_FullMonthPrice
     * key, which has both.
     */
    public BigDecimal getPreFullMonthPrice() throws Throwable {
        return value_BigDecimal(PreFullMonthPrice);
    }
    
    public BigDecimal getPreMovingPrice() throws Throwable {
        return value_BigDecimal(PreMovingPrice);
    }
    
    public EGS_MaterialValuationArea setPreMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreMovingPrice, value);
        return this;
    }
    
    public BigDecimal getPreMovingValue() throws Throwable {
        return value_BigDecimal(PreMovingValue);
    }
    
    public EGS_MaterialValuationArea setPreMovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreMovingValue, value);
        return this;
    }
    
    public int getPrePriceDetermination() throws Throwable {
        return value_Int(PrePriceDetermination);
    }
    
    public EGS_MaterialValuationArea setPrePriceDetermination(int value) throws Throwable {
        valueByColumnName(PrePriceDetermination, value);
        return this;
    }
    
    public int getPrePriceQuantity() throws Throwable {
        return value_Int(PrePriceQuantity);
    }
    
    public EGS_MaterialValuationArea setPrePriceQuantity(int value) throws Throwable {
        valueByColumnName(PrePriceQuantity, value);
        return this;
    }
    
    public String getPrePriceType() throws Throwable {
        return value_String(PrePriceType);
    }
    
    public EGS_MaterialValuationArea setPrePriceType(String value) throws Throwable {
        valueByColumnName(PrePriceType, value);
        return this;
    }
    
    public BigDecimal getPreStandardPrice() throws Throwable {
        return value_BigDecimal(PreStandardPrice);
    }
    
    public EGS_MaterialValuationArea setPreStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreStandardPrice, value);
        return this;
    }
    
    /**
     * No setPreStockQuantity exists here. The quantity keys with setters are Pre_StockQuantity and
     * PreYear_StockQuantity.
     */
    public BigDecimal getPreStockQuantity() throws Throwable {
        return value_BigDecimal(PreStockQuantity);
    }
    
    public BigDecimal getPreStockValue() throws Throwable {
        return value_BigDecimal(PreStockValue);
    }
    
    public EGS_MaterialValuationArea setPreStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreStockValue, value);
        return this;
    }
    
    /**
     * The PreYear keys without an underscore, from PreYearFiscalPeriod to PreYearStockValue, each
     * have a getter and a setter in this class.
     */
    public int getPreYearFiscalPeriod() throws Throwable {
        return value_Int(PreYearFiscalPeriod);
    }
    
    public EGS_MaterialValuationArea setPreYearFiscalPeriod(int value) throws Throwable {
        valueByColumnName(PreYearFiscalPeriod, value);
        return this;
    }
    
    public int getPreYearFiscalYear() throws Throwable {
        return value_Int(PreYearFiscalYear);
    }
    
    public EGS_MaterialValuationArea setPreYearFiscalYear(int value) throws Throwable {
        valueByColumnName(PreYearFiscalYear, value);
        return this;
    }
    
    public BigDecimal getPreYearMovingPrice() throws Throwable {
        return value_BigDecimal(PreYearMovingPrice);
    }
    
    public EGS_MaterialValuationArea setPreYearMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYearMovingPrice, value);
        return this;
    }
    
    public BigDecimal getPreYearMovingValue() throws Throwable {
        return value_BigDecimal(PreYearMovingValue);
    }
    
    public EGS_MaterialValuationArea setPreYearMovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreYearMovingValue, value);
        return this;
    }
    
    public int getPreYearPriceDetermination() throws Throwable {
        return value_Int(PreYearPriceDetermination);
    }
    
    public EGS_MaterialValuationArea setPreYearPriceDetermination(int value) throws Throwable {
        valueByColumnName(PreYearPriceDetermination, value);
        return this;
    }
    
    public int getPreYearPriceQuantity() throws Throwable {
        return value_Int(PreYearPriceQuantity);
    }
    
    public EGS_MaterialValuationArea setPreYearPriceQuantity(int value) throws Throwable {
        valueByColumnName(PreYearPriceQuantity, value);
        return this;
    }
    
    public String getPreYearPriceType() throws Throwable {
        return value_String(PreYearPriceType);
    }
    
    public EGS_MaterialValuationArea setPreYearPriceType(String value) throws Throwable {
        valueByColumnName(PreYearPriceType, value);
        return this;
    }
    
    public BigDecimal getPreYearStandardPrice() throws Throwable {
        return value_BigDecimal(PreYearStandardPrice);
    }
    
    public EGS_MaterialValuationArea setPreYearStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYearStandardPrice, value);
        return this;
    }
    
    public BigDecimal getPreYearStockValue() throws Throwable {
        return value_BigDecimal(PreYearStockValue);
    }
    
    public EGS_MaterialValuationArea setPreYearStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreYearStockValue, value);
        return this;
    }
    
    /**
     * The PreYear_ keys, with the underscore, have setters only. Values written through them
     * cannot be read back through this class.
     */
    public EGS_MaterialValuationArea setPreYear_FiscalPeriod(int value) throws Throwable {
        valueByColumnName(PreYear_FiscalPeriod, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_FiscalYear(int value) throws Throwable {
        valueByColumnName(PreYear_FiscalYear, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_FullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_FullMonthPrice, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_MovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_MovingPrice, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_MovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_MovingValue, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_PriceDetermination(int value) throws Throwable {
        valueByColumnName(PreYear_PriceDetermination, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_PriceQuantity(int value) throws Throwable {
        valueByColumnName(PreYear_PriceQuantity, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_PriceType(String value) throws Throwable {
        valueByColumnName(PreYear_PriceType, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_StandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_StandardPrice, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_StockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_StockQuantity, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_StockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_StockValue, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPreYear_ValuationClassID(Long value) throws Throwable {
        valueByColumnName(PreYear_ValuationClassID, value);
        return this;
    }
    
    /**
     * Each Pre_ key, from Pre_FiscalPeriod to Pre_ValuationClassID, has both a getter and a
     * setter. These are distinct from the Pre keys without an underscore above.
     */
    public int getPre_FiscalPeriod() throws Throwable {
        return value_Int(Pre_FiscalPeriod);
    }
    
    public EGS_MaterialValuationArea setPre_FiscalPeriod(int value) throws Throwable {
        valueByColumnName(Pre_FiscalPeriod, value);
        return this;
    }
    
    public int getPre_FiscalYear() throws Throwable {
        return value_Int(Pre_FiscalYear);
    }
    
    public EGS_MaterialValuationArea setPre_FiscalYear(int value) throws Throwable {
        valueByColumnName(Pre_FiscalYear, value);
        return this;
    }
    
    public BigDecimal getPre_FullMonthPrice() throws Throwable {
        return value_BigDecimal(Pre_FullMonthPrice);
    }
    
    public EGS_MaterialValuationArea setPre_FullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_FullMonthPrice, value);
        return this;
    }
    
    public BigDecimal getPre_MovingPrice() throws Throwable {
        return value_BigDecimal(Pre_MovingPrice);
    }
    
    public EGS_MaterialValuationArea setPre_MovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_MovingPrice, value);
        return this;
    }
    
    public BigDecimal getPre_MovingValue() throws Throwable {
        return value_BigDecimal(Pre_MovingValue);
    }
    
    public EGS_MaterialValuationArea setPre_MovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_MovingValue, value);
        return this;
    }
    
    public int getPre_PriceDetermination() throws Throwable {
        return value_Int(Pre_PriceDetermination);
    }
    
    public EGS_MaterialValuationArea setPre_PriceDetermination(int value) throws Throwable {
        valueByColumnName(Pre_PriceDetermination, value);
        return this;
    }
    
    public int getPre_PriceQuantity() throws Throwable {
        return value_Int(Pre_PriceQuantity);
    }
    
    public EGS_MaterialValuationArea setPre_PriceQuantity(int value) throws Throwable {
        valueByColumnName(Pre_PriceQuantity, value);
        return this;
    }
    
    public String getPre_PriceType() throws Throwable {
        return value_String(Pre_PriceType);
    }
    
    public EGS_MaterialValuationArea setPre_PriceType(String value) throws Throwable {
        valueByColumnName(Pre_PriceType, value);
        return this;
    }
    
    public BigDecimal getPre_StandardPrice() throws Throwable {
        return value_BigDecimal(Pre_StandardPrice);
    }
    
    public EGS_MaterialValuationArea setPre_StandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_StandardPrice, value);
        return this;
    }
    
    public BigDecimal getPre_StockQuantity() throws Throwable {
        return value_BigDecimal(Pre_StockQuantity);
    }
    
    public EGS_MaterialValuationArea setPre_StockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_StockQuantity, value);
        return this;
    }
    
    public BigDecimal getPre_StockValue() throws Throwable {
        return value_BigDecimal(Pre_StockValue);
    }
    
    public EGS_MaterialValuationArea setPre_StockValue(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_StockValue, value);
        return this;
    }
    
    public Long getPre_ValuationClassID() throws Throwable {
        return value_Long(Pre_ValuationClassID);
    }
    
    public EGS_MaterialValuationArea setPre_ValuationClassID(Long value) throws Throwable {
        valueByColumnName(Pre_ValuationClassID, value);
        return this;
    }
    
    /**
     * The three Previous_ keys have setters only. Previous_Planprice keeps its lower-case p.
     */
    public EGS_MaterialValuationArea setPrevious_FiscalPeriod(int value) throws Throwable {
        valueByColumnName(Previous_FiscalPeriod, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPrevious_FiscalYear(int value) throws Throwable {
        valueByColumnName(Previous_FiscalYear, value);
        return this;
    }
    
    public EGS_MaterialValuationArea setPrevious_Planprice(BigDecimal value) throws Throwable {
        valueByColumnName(Previous_Planprice, value);
        return this;
    }
    
    public int getPriceDetermination() throws Throwable {
        return value_Int(PriceDetermination);
    }
    
    public EGS_MaterialValuationArea setPriceDetermination(int value) throws Throwable {
        valueByColumnName(PriceDetermination, value);
        return this;
    }
    
    /**
     * PriceQuantity is an int while StockQuantity is a BigDecimal. A price quantity such as 1 or
     * 100 fits, but a fractional value cannot be passed through this setter's pair.
     */
    public int getPriceQuantity() throws Throwable {
        return value_Int(PriceQuantity);
    }
    
    public EGS_MaterialValuationArea setPriceQuantity(int value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public EGS_MaterialValuationArea setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    public BigDecimal getProSettle() throws Throwable {
        return value_BigDecimal(ProSettle);
    }
    
    public EGS_MaterialValuationArea setProSettle(BigDecimal value) throws Throwable {
        valueByColumnName(ProSettle, value);
        return this;
    }
    
    public Long getQStockValuationClassID() throws Throwable {
        return value_Long(QStockValuationClassID);
    }
    
    public EGS_MaterialValuationArea setQStockValuationClassID(Long value) throws Throwable {
        valueByColumnName(QStockValuationClassID, value);
        return this;
    }
    
    /**
     * SOID has a setter but no getter in this class, and it is a different key from OID, which
     * primaryID reads.
     */
    public EGS_MaterialValuationArea setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public BigDecimal getStandardPrice() throws Throwable {
        return value_BigDecimal(StandardPrice);
    }
    
    public EGS_MaterialValuationArea setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    /**
     * Status_CO is read-only here, while Status_FI below has both a getter and a setter.
     */
    public int getStatus_CO() throws Throwable {
        return value_Int(Status_CO);
    }
    
    public int getStatus_FI() throws Throwable {
        return value_Int(Status_FI);
    }
    
    public EGS_MaterialValuationArea setStatus_FI(int value) throws Throwable {
        valueByColumnName(Status_FI, value);
        return this;
    }
    
    public BigDecimal getStockQuantity() throws Throwable {
        return value_BigDecimal(StockQuantity);
    }
    
    public EGS_MaterialValuationArea setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    /**
     * StockValue is read-only in this class, whereas StockQuantity above can be both read and
     * written.
     */
    public BigDecimal getStockValue() throws Throwable {
        return value_BigDecimal(StockValue);
    }
    
    public EFI_ValuationArea getValuationArea() throws Throwable {
        // The id is compared with 0L. An id of 0 returns EFI_ValuationArea.getInstance() without a
        // lookup, while any other id, say 1001, is loaded with EFI_ValuationArea.load(context,
        // 1001).
        if (value_Long(ValuationAreaID).equals(0L)) {
            return EFI_ValuationArea.getInstance();
        } else {
            // Reads the column a second time and casts context to RichDocumentContext. An entity
            // built with the three-argument constructor passes a null context here.
            return EFI_ValuationArea.load((RichDocumentContext)context, value_Long(ValuationAreaID));
        }
    }
    
    public Long getValuationAreaID() throws Throwable {
        return value_Long(ValuationAreaID);
    }
    
    public EGS_MaterialValuationArea setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    public Long getValuationCategoriesID() throws Throwable {
        return value_Long(ValuationCategoriesID);
    }
    
    public EGS_MaterialValuationArea setValuationCategoriesID(Long value) throws Throwable {
        valueByColumnName(ValuationCategoriesID, value);
        return this;
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    public EGS_MaterialValuationArea setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EGS_MaterialValuationArea setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_MaterialValuationArea_Loader loader(RichDocumentContext context) throws Throwable {
        // Creates a fresh loader on each call, so criteria added to one loader never carry over to
        // the next.
        return new EGS_MaterialValuationArea_Loader(context);
    }
    public static List<EGS_MaterialValuationArea> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_MaterialValuationArea> clz, final Map<Long, EGS_MaterialValuationArea> map) throws Throwable {
        List<EGS_MaterialValuationArea> result = null;

        // The rows come from the parent's document under the caller's tableKey, which need not be
        // this class's default key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The list receives the context, parent, key, class and caller's map as given. How the
            // map is filled or consulted is left to EntityArrayList.
            result = new EntityArrayList<EGS_MaterialValuationArea>(context, parent, tableKey, clz, map);
        } else {
            // When the document holds no table under tableKey, result is set from
            // EntityUtil.newSmallArrayList instead of being left null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or has no row whose OID equals oid.
     */
    public static EGS_MaterialValuationArea getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_MaterialValuationArea result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose OID system column matches oid. Only the
            // first index is used: a result of {4, 7} wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so parent becomes the entity's billEntity and
            // tableKey is kept. getBillEntity on the result therefore returns parent.
            result = new EGS_MaterialValuationArea(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
