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
 * EGS_MaterialEBEW(EGS_MaterialEBEW)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_MaterialEBEW extends AbstractTableEntity {
    /**
     * Default table key, equal to the class name; the four-argument constructor sets tableKey to
     * it.
     */
    public static final String EGS_MaterialEBEW = "EGS_MaterialEBEW";
    /**
     * Passes nothing to the superclass, so context, data, OID and row stay unset until something
     * else fills them.
     */
    protected EGS_MaterialEBEW() {
        super();
    }
    
    /**
     * For a row owned by a bill: stores the parent for getBillEntity and the given table key,
     * which can differ from the default when the parent holds the table under another key.
     */
    public EGS_MaterialEBEW(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For a row read on its own: tableKey becomes EGS_MaterialEBEW and billEntity is not assigned
     * in this constructor.
     */
    public EGS_MaterialEBEW(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_MaterialEBEW;
    }
    
    /**
     * Returns whatever bill entity the six-argument constructor stored.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the MaterialEBEW bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MaterialEBEW.MaterialEBEW;
    }
    
    /**
     * Column key constants, each equal to its own identifier; the accessors below pass them to the
     * typed value_ readers and to valueByColumnName, and key2ColumnNames lists every one of them.
     */
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FullMonthPrice = "FullMonthPrice";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MaterialID = "MaterialID";
    public static final String MovingPrice = "MovingPrice";
    public static final String MovingValue = "MovingValue";
    public static final String OID = "OID";
    /**
     * The Pre, PreYear, Pre_ and PreYear_ names are separate columns, e.g. PreFiscalPeriod and
     * Pre_FiscalPeriod are distinct keys, and writing one never changes the other in this class.
     */
    public static final String PreFiscalPeriod = "PreFiscalPeriod";
    public static final String PreFiscalYear = "PreFiscalYear";
    public static final String PreFullMonthPrice = "PreFullMonthPrice";
    public static final String PreMovingPrice = "PreMovingPrice";
    public static final String PreMovingValue = "PreMovingValue";
    public static final String PrePriceQuantity = "PrePriceQuantity";
    public static final String PrePriceType = "PrePriceType";
    public static final String PreStandardPrice = "PreStandardPrice";
    public static final String PreStockQuantity = "PreStockQuantity";
    public static final String PreStockValue = "PreStockValue";
    public static final String PreYearFiscalPeriod = "PreYearFiscalPeriod";
    public static final String PreYearFiscalYear = "PreYearFiscalYear";
    public static final String PreYearMovingPrice = "PreYearMovingPrice";
    public static final String PreYearMovingValue = "PreYearMovingValue";
    public static final String PreYearPriceQuantity = "PreYearPriceQuantity";
    public static final String PreYearPriceType = "PreYearPriceType";
    public static final String PreYearStandardPrice = "PreYearStandardPrice";
    public static final String PreYearStockValue = "PreYearStockValue";
    public static final String PreYear_FiscalPeriod = "PreYear_FiscalPeriod";
    public static final String PreYear_FiscalYear = "PreYear_FiscalYear";
    public static final String PreYear_FullMonthPrice = "PreYear_FullMonthPrice";
    public static final String PreYear_MovingPrice = "PreYear_MovingPrice";
    public static final String PreYear_MovingValue = "PreYear_MovingValue";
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
    public static final String Pre_PriceQuantity = "Pre_PriceQuantity";
    public static final String Pre_PriceType = "Pre_PriceType";
    public static final String Pre_StandardPrice = "Pre_StandardPrice";
    public static final String Pre_StockQuantity = "Pre_StockQuantity";
    public static final String Pre_StockValue = "Pre_StockValue";
    public static final String Pre_ValuationClassID = "Pre_ValuationClassID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceType = "PriceType";
    public static final String ProSettle = "ProSettle";
    /**
     * SRCDTLID and SrcOID are two separate Long columns, each with its own getter and setter.
     */
    public static final String SRCDTLID = "SRCDTLID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SpecialStockType = "SpecialStockType";
    public static final String SrcOID = "SrcOID";
    public static final String StandardPrice = "StandardPrice";
    public static final String StockQuantity = "StockQuantity";
    public static final String StockValue = "StockValue";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Filled once by the static block below; each entry maps a key to the identical string, so a
     * lookup returns its input for a known key and null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // A new column needs a constant, an entry here and its accessors; without the entry
        // getColumnNameByKey returns null for that key.
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FullMonthPrice", FullMonthPrice);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MovingPrice", MovingPrice);
        key2ColumnNames.put("MovingValue", MovingValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PreFiscalPeriod", PreFiscalPeriod);
        key2ColumnNames.put("PreFiscalYear", PreFiscalYear);
        key2ColumnNames.put("PreFullMonthPrice", PreFullMonthPrice);
        key2ColumnNames.put("PreMovingPrice", PreMovingPrice);
        key2ColumnNames.put("PreMovingValue", PreMovingValue);
        key2ColumnNames.put("PrePriceQuantity", PrePriceQuantity);
        key2ColumnNames.put("PrePriceType", PrePriceType);
        key2ColumnNames.put("PreStandardPrice", PreStandardPrice);
        key2ColumnNames.put("PreStockQuantity", PreStockQuantity);
        key2ColumnNames.put("PreStockValue", PreStockValue);
        key2ColumnNames.put("PreYearFiscalPeriod", PreYearFiscalPeriod);
        key2ColumnNames.put("PreYearFiscalYear", PreYearFiscalYear);
        key2ColumnNames.put("PreYearMovingPrice", PreYearMovingPrice);
        key2ColumnNames.put("PreYearMovingValue", PreYearMovingValue);
        key2ColumnNames.put("PreYearPriceQuantity", PreYearPriceQuantity);
        key2ColumnNames.put("PreYearPriceType", PreYearPriceType);
        key2ColumnNames.put("PreYearStandardPrice", PreYearStandardPrice);
        key2ColumnNames.put("PreYearStockValue", PreYearStockValue);
        key2ColumnNames.put("PreYear_FiscalPeriod", PreYear_FiscalPeriod);
        key2ColumnNames.put("PreYear_FiscalYear", PreYear_FiscalYear);
        key2ColumnNames.put("PreYear_FullMonthPrice", PreYear_FullMonthPrice);
        key2ColumnNames.put("PreYear_MovingPrice", PreYear_MovingPrice);
        key2ColumnNames.put("PreYear_MovingValue", PreYear_MovingValue);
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
        key2ColumnNames.put("Pre_PriceQuantity", Pre_PriceQuantity);
        key2ColumnNames.put("Pre_PriceType", Pre_PriceType);
        key2ColumnNames.put("Pre_StandardPrice", Pre_StandardPrice);
        key2ColumnNames.put("Pre_StockQuantity", Pre_StockQuantity);
        key2ColumnNames.put("Pre_StockValue", Pre_StockValue);
        key2ColumnNames.put("Pre_ValuationClassID", Pre_ValuationClassID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("ProSettle", ProSettle);
        key2ColumnNames.put("SRCDTLID", SRCDTLID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SpecialStockType", SpecialStockType);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("StockValue", StockValue);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * Plain lookup in key2ColumnNames; the argument is a key, and an unknown key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID columns are read with value_Long and returned as a boxed Long, not a primitive.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so updates chain, e.g.
     * setClientID(a).setCompanyCodeID(b) writes both columns on the same row of the shared
     * DataTable.
     */
    public EGS_MaterialEBEW setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EGS_MaterialEBEW setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Period and year columns are read with value_Int and returned as primitive int values.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EGS_MaterialEBEW setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EGS_MaterialEBEW setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is a column of its own; nothing in this class derives it from FiscalYear
     * and FiscalPeriod, so setting those two leaves it unchanged and it has to be set separately.
     */
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public EGS_MaterialEBEW setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Prices, values and most quantities are read with value_BigDecimal, keeping decimal precision
     * rather than going through double.
     */
    public BigDecimal getFullMonthPrice() throws Throwable {
        return value_BigDecimal(FullMonthPrice);
    }
    
    public EGS_MaterialEBEW setFullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FullMonthPrice, value);
        return this;
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public EGS_MaterialEBEW setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EGS_MaterialEBEW setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public BigDecimal getMovingPrice() throws Throwable {
        return value_BigDecimal(MovingPrice);
    }
    
    public EGS_MaterialEBEW setMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MovingPrice, value);
        return this;
    }
    
    public BigDecimal getMovingValue() throws Throwable {
        return value_BigDecimal(MovingValue);
    }
    
    public EGS_MaterialEBEW setMovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(MovingValue, value);
        return this;
    }
    
    /**
     * OID has only a getter here; primaryID returns it as the identity of the row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PreFiscalPeriod and PreFiscalYear come as int getter and setter pairs.
     */
    public int getPreFiscalPeriod() throws Throwable {
        return value_Int(PreFiscalPeriod);
    }
    
    public EGS_MaterialEBEW setPreFiscalPeriod(int value) throws Throwable {
        valueByColumnName(PreFiscalPeriod, value);
        return this;
    }
    
    public int getPreFiscalYear() throws Throwable {
        return value_Int(PreFiscalYear);
    }
    
    public EGS_MaterialEBEW setPreFiscalYear(int value) throws Throwable {
        valueByColumnName(PreFiscalYear, value);
        return this;
    }
    
    /**
     * PreFullMonthPrice can be read through this class but has no setter in it.
     */
    public BigDecimal getPreFullMonthPrice() throws Throwable {
        return value_BigDecimal(PreFullMonthPrice);
    }
    
    public BigDecimal getPreMovingPrice() throws Throwable {
        return value_BigDecimal(PreMovingPrice);
    }
    
    public EGS_MaterialEBEW setPreMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreMovingPrice, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreMovingValue(String value) throws Throwable {
        valueByColumnName(PreMovingValue, value);
        return this;
    }
    
    /**
     * PrePriceQuantity is an int, whereas PreStockQuantity below is read as BigDecimal, so the two
     * quantity kinds use different Java types.
     */
    public int getPrePriceQuantity() throws Throwable {
        return value_Int(PrePriceQuantity);
    }
    
    public EGS_MaterialEBEW setPrePriceQuantity(int value) throws Throwable {
        valueByColumnName(PrePriceQuantity, value);
        return this;
    }
    
    /**
     * Price type columns are strings read with value_String.
     */
    public String getPrePriceType() throws Throwable {
        return value_String(PrePriceType);
    }
    
    public EGS_MaterialEBEW setPrePriceType(String value) throws Throwable {
        valueByColumnName(PrePriceType, value);
        return this;
    }
    
    public BigDecimal getPreStandardPrice() throws Throwable {
        return value_BigDecimal(PreStandardPrice);
    }
    
    public EGS_MaterialEBEW setPreStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreStandardPrice, value);
        return this;
    }
    
    /**
     * PreStockQuantity has a getter only; PreStockValue has both getter and setter.
     */
    public BigDecimal getPreStockQuantity() throws Throwable {
        return value_BigDecimal(PreStockQuantity);
    }
    
    public BigDecimal getPreStockValue() throws Throwable {
        return value_BigDecimal(PreStockValue);
    }
    
    public EGS_MaterialEBEW setPreStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreStockValue, value);
        return this;
    }
    
    /**
     * Most PreYear columns are write-only in this class; only PreYearMovingPrice, PreYearPriceType
     * and PreYearStandardPrice also have getters.
     */
    public EGS_MaterialEBEW setPreYearFiscalPeriod(int value) throws Throwable {
        valueByColumnName(PreYearFiscalPeriod, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYearFiscalYear(int value) throws Throwable {
        valueByColumnName(PreYearFiscalYear, value);
        return this;
    }
    
    public BigDecimal getPreYearMovingPrice() throws Throwable {
        return value_BigDecimal(PreYearMovingPrice);
    }
    
    public EGS_MaterialEBEW setPreYearMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYearMovingPrice, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYearMovingValue(String value) throws Throwable {
        valueByColumnName(PreYearMovingValue, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYearPriceQuantity(int value) throws Throwable {
        valueByColumnName(PreYearPriceQuantity, value);
        return this;
    }
    
    public String getPreYearPriceType() throws Throwable {
        return value_String(PreYearPriceType);
    }
    
    public EGS_MaterialEBEW setPreYearPriceType(String value) throws Throwable {
        valueByColumnName(PreYearPriceType, value);
        return this;
    }
    
    public BigDecimal getPreYearStandardPrice() throws Throwable {
        return value_BigDecimal(PreYearStandardPrice);
    }
    
    public EGS_MaterialEBEW setPreYearStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYearStandardPrice, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYearStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreYearStockValue, value);
        return this;
    }
    
    /**
     * Every PreYear_ column has a setter and no getter in this class.
     */
    public EGS_MaterialEBEW setPreYear_FiscalPeriod(int value) throws Throwable {
        valueByColumnName(PreYear_FiscalPeriod, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_FiscalYear(int value) throws Throwable {
        valueByColumnName(PreYear_FiscalYear, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_FullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_FullMonthPrice, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_MovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_MovingPrice, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_MovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_MovingValue, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_PriceQuantity(int value) throws Throwable {
        valueByColumnName(PreYear_PriceQuantity, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_PriceType(String value) throws Throwable {
        valueByColumnName(PreYear_PriceType, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_StandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_StandardPrice, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_StockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_StockQuantity, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPreYear_StockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreYear_StockValue, value);
        return this;
    }
    
    /**
     * Valuation class columns are Long IDs; the PreYear_ and Pre_ versions have setters only,
     * while ValuationClassID itself has both getter and setter.
     */
    public EGS_MaterialEBEW setPreYear_ValuationClassID(Long value) throws Throwable {
        valueByColumnName(PreYear_ValuationClassID, value);
        return this;
    }
    
    /**
     * The Pre_ columns come in getter and setter pairs, Pre_ValuationClassID being the one with a
     * setter only.
     */
    public int getPre_FiscalPeriod() throws Throwable {
        return value_Int(Pre_FiscalPeriod);
    }
    
    public EGS_MaterialEBEW setPre_FiscalPeriod(int value) throws Throwable {
        valueByColumnName(Pre_FiscalPeriod, value);
        return this;
    }
    
    public int getPre_FiscalYear() throws Throwable {
        return value_Int(Pre_FiscalYear);
    }
    
    public EGS_MaterialEBEW setPre_FiscalYear(int value) throws Throwable {
        valueByColumnName(Pre_FiscalYear, value);
        return this;
    }
    
    public BigDecimal getPre_FullMonthPrice() throws Throwable {
        return value_BigDecimal(Pre_FullMonthPrice);
    }
    
    public EGS_MaterialEBEW setPre_FullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_FullMonthPrice, value);
        return this;
    }
    
    public BigDecimal getPre_MovingPrice() throws Throwable {
        return value_BigDecimal(Pre_MovingPrice);
    }
    
    public EGS_MaterialEBEW setPre_MovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_MovingPrice, value);
        return this;
    }
    
    public BigDecimal getPre_MovingValue() throws Throwable {
        return value_BigDecimal(Pre_MovingValue);
    }
    
    public EGS_MaterialEBEW setPre_MovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_MovingValue, value);
        return this;
    }
    
    public int getPre_PriceQuantity() throws Throwable {
        return value_Int(Pre_PriceQuantity);
    }
    
    public EGS_MaterialEBEW setPre_PriceQuantity(int value) throws Throwable {
        valueByColumnName(Pre_PriceQuantity, value);
        return this;
    }
    
    public String getPre_PriceType() throws Throwable {
        return value_String(Pre_PriceType);
    }
    
    public EGS_MaterialEBEW setPre_PriceType(String value) throws Throwable {
        valueByColumnName(Pre_PriceType, value);
        return this;
    }
    
    public BigDecimal getPre_StandardPrice() throws Throwable {
        return value_BigDecimal(Pre_StandardPrice);
    }
    
    public EGS_MaterialEBEW setPre_StandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_StandardPrice, value);
        return this;
    }
    
    public BigDecimal getPre_StockQuantity() throws Throwable {
        return value_BigDecimal(Pre_StockQuantity);
    }
    
    public EGS_MaterialEBEW setPre_StockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_StockQuantity, value);
        return this;
    }
    
    public BigDecimal getPre_StockValue() throws Throwable {
        return value_BigDecimal(Pre_StockValue);
    }
    
    public EGS_MaterialEBEW setPre_StockValue(BigDecimal value) throws Throwable {
        valueByColumnName(Pre_StockValue, value);
        return this;
    }
    
    public EGS_MaterialEBEW setPre_ValuationClassID(Long value) throws Throwable {
        valueByColumnName(Pre_ValuationClassID, value);
        return this;
    }
    
    /**
     * PriceQuantity is an int while StockQuantity is a BigDecimal, so arithmetic that mixes them
     * has to convert one of them first.
     */
    public int getPriceQuantity() throws Throwable {
        return value_Int(PriceQuantity);
    }
    
    public EGS_MaterialEBEW setPriceQuantity(int value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public EGS_MaterialEBEW setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    /**
     * ProSettle is stored and read as BigDecimal.
     */
    public BigDecimal getProSettle() throws Throwable {
        return value_BigDecimal(ProSettle);
    }
    
    public EGS_MaterialEBEW setProSettle(BigDecimal value) throws Throwable {
        valueByColumnName(ProSettle, value);
        return this;
    }
    
    public Long getSRCDTLID() throws Throwable {
        return value_Long(SRCDTLID);
    }
    
    public EGS_MaterialEBEW setSRCDTLID(Long value) throws Throwable {
        valueByColumnName(SRCDTLID, value);
        return this;
    }
    
    /**
     * SpecialIdentity and SpecialStockType are plain string columns read with value_String.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EGS_MaterialEBEW setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    public String getSpecialStockType() throws Throwable {
        return value_String(SpecialStockType);
    }
    
    public EGS_MaterialEBEW setSpecialStockType(String value) throws Throwable {
        valueByColumnName(SpecialStockType, value);
        return this;
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EGS_MaterialEBEW setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public BigDecimal getStandardPrice() throws Throwable {
        return value_BigDecimal(StandardPrice);
    }
    
    public EGS_MaterialEBEW setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    public BigDecimal getStockQuantity() throws Throwable {
        return value_BigDecimal(StockQuantity);
    }
    
    public EGS_MaterialEBEW setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    /**
     * StockValue has a getter but no setter in this class.
     */
    public BigDecimal getStockValue() throws Throwable {
        return value_BigDecimal(StockValue);
    }
    
    /**
     * ValuationAreaID, ValuationClassID and ValuationTypeID are Long ID columns with getter and
     * setter pairs.
     */
    public Long getValuationAreaID() throws Throwable {
        return value_Long(ValuationAreaID);
    }
    
    public EGS_MaterialEBEW setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    public EGS_MaterialEBEW setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EGS_MaterialEBEW setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * The row identity is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a new EGS_MaterialEBEW_Loader on every call, bound to the given context.
     */
    public static EGS_MaterialEBEW_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_MaterialEBEW_Loader(context);
    }
    /**
     * If the parent document holds the table under tableKey, the result is an EntityArrayList
     * built from the parent, table key, class and the caller's map; otherwise a new small list
     * from EntityUtil is returned, so the result is never null.
     */
    public static List<EGS_MaterialEBEW> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_MaterialEBEW> clz, final Map<Long, EGS_MaterialEBEW> map) throws Throwable {
        List<EGS_MaterialEBEW> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_MaterialEBEW>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_MaterialEBEW getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_MaterialEBEW result = null;

        // The table is looked up in the parent's document by the caller's key, not by the default
        // table key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Returns null when the table is absent or empty or no row carries the OID; if
            // fastFilter matches several rows, e.g. rows 2 and 5, the entity is built on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is bound to the parent and the caller's table key, so getBillEntity on it
            // returns that parent.
            result = new EGS_MaterialEBEW(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
