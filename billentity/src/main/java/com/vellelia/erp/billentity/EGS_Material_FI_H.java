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
 * EGS_Material_FI_H(EGS_Material_FI_H)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_FI_H extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor stores it as tableKey and
     * EGS_Material_FI_H_Loader passes it when querying.
     */
    public static final String EGS_Material_FI_H = "EGS_Material_FI_H";
    protected EGS_Material_FI_H() {
        super();
    }
    
    /**
     * Row view tied to a bill: the base constructor binds context, table, OID and row index, then
     * the owning bill and the key under which that bill holds these rows are kept, so
     * getBillEntity returns the parent.
     */
    public EGS_Material_FI_H(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view as built by the loader: tableKey is fixed to EGS_Material_FI_H and
     * billEntity is not assigned here.
     */
    public EGS_Material_FI_H(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Material_FI_H;
    }
    
    /**
     * Returns the billEntity field, which in this class only the six-argument constructor assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key constant of Material_FI_H as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return Material_FI_H.Material_FI_H;
    }
    
    /**
     * Each constant below is both the field key and the column name that the getters and setters
     * pass to the value helpers.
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
    public static final String PS_WBSElementID = "PS_WBSElementID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceType = "PriceType";
    public static final String ProSettle = "ProSettle";
    public static final String ProSettleMoney = "ProSettleMoney";
    public static final String SOID = "SOID";
    public static final String SRCDTLID = "SRCDTLID";
    public static final String StandardPrice = "StandardPrice";
    public static final String StockQuantity = "StockQuantity";
    public static final String StockValue = "StockValue";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationCategoriesID = "ValuationCategoriesID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationStock = "ValuationStock";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled once in the static block with 27 entries whose key and value are the same string;
     * EGS_Material_FI_H_Loader.orderBy reads it too, so a key added here also becomes usable for
     * sorting there.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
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
        key2ColumnNames.put("PS_WBSElementID", PS_WBSElementID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("ProSettle", ProSettle);
        key2ColumnNames.put("ProSettleMoney", ProSettleMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SRCDTLID", SRCDTLID);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("StockValue", StockValue);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationCategoriesID", ValuationCategoriesID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationStock", ValuationStock);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Plain map lookup: a key not put in the static block yields null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several fields can be set in one
     * chain, such as setFiscalYear(y).setFiscalPeriod(p).
     */
    public EGS_Material_FI_H setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EGS_Material_FI_H setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EGS_Material_FI_H setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EGS_Material_FI_H setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    /**
     * FiscalYearPeriod is its own column; setting FiscalYear or FiscalPeriod does not change it in
     * this class, so a caller that changes one of them must set this too.
     */
    public EGS_Material_FI_H setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Prices, values and stock quantity are read as BigDecimal through value_BigDecimal, while
     * PriceQuantity is read as an int.
     */
    public BigDecimal getFullMonthPrice() throws Throwable {
        return value_BigDecimal(FullMonthPrice);
    }
    
    public EGS_Material_FI_H setFullMonthPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FullMonthPrice, value);
        return this;
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public EGS_Material_FI_H setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EGS_Material_FI_H setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public BigDecimal getMovingPrice() throws Throwable {
        return value_BigDecimal(MovingPrice);
    }
    
    public EGS_Material_FI_H setMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MovingPrice, value);
        return this;
    }
    
    public BigDecimal getMovingValue() throws Throwable {
        return value_BigDecimal(MovingValue);
    }
    
    public EGS_Material_FI_H setMovingValue(BigDecimal value) throws Throwable {
        valueByColumnName(MovingValue, value);
        return this;
    }
    
    /**
     * The OID read here is also what primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_Material_FI_H setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * PS_WBSElementID and WBSElementID are distinct columns with their own keys; reading one never
     * falls back to the other.
     */
    public Long getPS_WBSElementID() throws Throwable {
        return value_Long(PS_WBSElementID);
    }
    
    public EGS_Material_FI_H setPS_WBSElementID(Long value) throws Throwable {
        valueByColumnName(PS_WBSElementID, value);
        return this;
    }
    
    public int getPriceQuantity() throws Throwable {
        return value_Int(PriceQuantity);
    }
    
    public EGS_Material_FI_H setPriceQuantity(int value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    /**
     * PriceType is read as a String through value_String.
     */
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public EGS_Material_FI_H setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    public BigDecimal getProSettle() throws Throwable {
        return value_BigDecimal(ProSettle);
    }
    
    public EGS_Material_FI_H setProSettle(BigDecimal value) throws Throwable {
        valueByColumnName(ProSettle, value);
        return this;
    }
    
    /**
     * ProSettleMoney has only a getter in this class, while ProSettle has both getter and setter.
     */
    public BigDecimal getProSettleMoney() throws Throwable {
        return value_BigDecimal(ProSettleMoney);
    }
    
    /**
     * SOID can be written here but has no getter in this class.
     */
    public EGS_Material_FI_H setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public Long getSRCDTLID() throws Throwable {
        return value_Long(SRCDTLID);
    }
    
    public EGS_Material_FI_H setSRCDTLID(Long value) throws Throwable {
        valueByColumnName(SRCDTLID, value);
        return this;
    }
    
    public BigDecimal getStandardPrice() throws Throwable {
        return value_BigDecimal(StandardPrice);
    }
    
    public EGS_Material_FI_H setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    public BigDecimal getStockQuantity() throws Throwable {
        return value_BigDecimal(StockQuantity);
    }
    
    public EGS_Material_FI_H setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    public BigDecimal getStockValue() throws Throwable {
        return value_BigDecimal(StockValue);
    }
    
    public EGS_Material_FI_H setStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(StockValue, value);
        return this;
    }
    
    public Long getValuationAreaID() throws Throwable {
        return value_Long(ValuationAreaID);
    }
    
    public EGS_Material_FI_H setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    public EGS_Material_FI_H setValuationCategoriesID(Long value) throws Throwable {
        valueByColumnName(ValuationCategoriesID, value);
        return this;
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    public EGS_Material_FI_H setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public EGS_Material_FI_H setValuationStock(String value) throws Throwable {
        valueByColumnName(ValuationStock, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EGS_Material_FI_H setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader on each call, so filter values and sort terms from one query are not
     * carried into another.
     */
    public static EGS_Material_FI_H_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Material_FI_H_Loader(context);
    }
    /**
     * Gives the rows of table tableKey inside the parent bill's document as a list. When that
     * table exists the list is an EntityArrayList built from context, parent, key, class and the
     * caller's map; when it is absent, a list from EntityUtil.newSmallArrayList is returned
     * instead of null.
     */
    public static List<EGS_Material_FI_H> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_Material_FI_H> clz, final Map<Long, EGS_Material_FI_H> map) throws Throwable {
        List<EGS_Material_FI_H> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_Material_FI_H>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's table tableKey and wraps it as a bill-bound
     * entity, or returns null.
     */
    public static EGS_Material_FI_H getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_Material_FI_H result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table and an empty one both leave result null, so the method returns null
        // without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID key yields the indexes of matching rows; null or an
            // empty array means no row has that OID, and null is returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used: with rows holding OIDs 10, 20 and 20 and oid 20, the entity
            // points at the first index fastFilter returned for 20.
            result = new EGS_Material_FI_H(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
