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
 * ECO_MLPriceAnalyseHead(ECO_MLPriceAnalyseHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLPriceAnalyseHead extends AbstractTableEntity {
    /**
     * Table name constant. The four-argument constructor stores it as tableKey.
     */
    public static final String ECO_MLPriceAnalyseHead = "ECO_MLPriceAnalyseHead";
    /**
     * Protected constructor reachable from subclasses and the package. Nothing is passed to the
     * superclass, so no context, table or row is bound.
     */
    protected ECO_MLPriceAnalyseHead() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to this entity under the given bill entity and keeps the caller's
     * tableKey. getTableEntitie uses this form.
     */
    public ECO_MLPriceAnalyseHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Creates an entity without an owning bill entity. tableKey is the class's own table name.
     */
    public ECO_MLPriceAnalyseHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLPriceAnalyseHead;
    }
    
    /**
     * Gives back the bill entity stored by the six-argument constructor. The four-argument path
     * does not assign the inherited field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the CO_MaterialLedgerPriceAnalyse key, shared with ECO_MLPriceAnalyseDtl, so the
     * head and the detail rows belong to the same bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialLedgerPriceAnalyse.CO_MaterialLedgerPriceAnalyse;
    }
    
    /**
     * Column keys whose text equals their column names. The map below pairs each key with itself.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeCode = "GlobalValuationTypeCode";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MLStatus = "MLStatus";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String MovingPrice = "MovingPrice";
    public static final String OID = "OID";
    public static final String PeriodicPrice = "PeriodicPrice";
    public static final String PlantID = "PlantID";
    public static final String PriceDetermination = "PriceDetermination";
    public static final String PriceType = "PriceType";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SalesOrderItemNum = "SalesOrderItemNum";
    public static final String StandardPrice = "StandardPrice";
    public static final String ValuationClassCode = "ValuationClassCode";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSID = "WBSID";
    /**
     * Twenty-seven key-to-column entries, filled once when the class is initialised.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeCode", GlobalValuationTypeCode);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MLStatus", MLStatus);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MovingPrice", MovingPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodicPrice", PeriodicPrice);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceDetermination", PriceDetermination);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SalesOrderItemNum", SalesOrderItemNum);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("ValuationClassCode", ValuationClassCode);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WBSID", WBSID);
    }

    /**
     * Looks a key up in key2ColumnNames. A key not present, such as "Price", returns null from
     * HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read one column of the bound row through the inherited typed accessors. Setters
     * write the column and return this for chaining, e.g. setCompanyCodeID(c).setPlantID(p).
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_MLPriceAnalyseHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are read and written as primitive int, so
     * their setters cannot pass null.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_MLPriceAnalyseHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MLPriceAnalyseHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public ECO_MLPriceAnalyseHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * GlobalValuationTypeID has only a getter here. The GlobalValuationTypeCode column has a key
     * constant but no accessor.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public String getMLStatus() throws Throwable {
        return value_String(MLStatus);
    }
    
    public ECO_MLPriceAnalyseHead setMLStatus(String value) throws Throwable {
        valueByColumnName(MLStatus, value);
        return this;
    }
    
    /**
     * A MaterialID of 0 means no material is set, and the method returns BK_Material.getInstance()
     * instead of loading. Any other ID is passed to BK_Material.load with the context. The cast to
     * RichDocumentContext holds for entities built by either public constructor, since both
     * receive one. MaterialID is read twice, once for the test and once for the load.
     */
    public BK_Material getMaterial() throws Throwable {
        if (value_Long(MaterialID).equals(0L)) {
            return BK_Material.getInstance();
        } else {
            return BK_Material.load((RichDocumentContext)context, value_Long(MaterialID));
        }
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLPriceAnalyseHead setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MovingPrice can only be written, while PeriodicPrice and StandardPrice have getters.
     */
    public ECO_MLPriceAnalyseHead setMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MovingPrice, value);
        return this;
    }
    
    /**
     * Reads the OID column that primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPeriodicPrice() throws Throwable {
        return value_BigDecimal(PeriodicPrice);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MLPriceAnalyseHead setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Stores PriceDetermination from a primitive int. The shown code has no getter for this
     * column.
     */
    public ECO_MLPriceAnalyseHead setPriceDetermination(int value) throws Throwable {
        valueByColumnName(PriceDetermination, value);
        return this;
    }
    
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public ECO_MLPriceAnalyseHead setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    /**
     * SaleOrderBillID has a getter and a setter. SaleOrderDtlOID and SaleOrderSOID are read-only
     * here.
     */
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public ECO_MLPriceAnalyseHead setSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SaleOrderBillID, value);
        return this;
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    /**
     * SaleOrderItemNumber and SalesOrderItemNum are separate int columns. Only SalesOrderItemNum
     * has a setter.
     */
    public int getSaleOrderItemNumber() throws Throwable {
        return value_Int(SaleOrderItemNumber);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public int getSalesOrderItemNum() throws Throwable {
        return value_Int(SalesOrderItemNum);
    }
    
    public ECO_MLPriceAnalyseHead setSalesOrderItemNum(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNum, value);
        return this;
    }
    
    public BigDecimal getStandardPrice() throws Throwable {
        return value_BigDecimal(StandardPrice);
    }
    
    public ECO_MLPriceAnalyseHead setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    /**
     * ValuationClassID is read-only here, while ValuationTypeID can be read and written.
     */
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ECO_MLPriceAnalyseHead setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * WBSElementID can only be read, and WBSID can also be set.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public Long getWBSID() throws Throwable {
        return value_Long(WBSID);
    }
    
    public ECO_MLPriceAnalyseHead setWBSID(Long value) throws Throwable {
        valueByColumnName(WBSID, value);
        return this;
    }
    
    /**
     * The row's identity is its OID, returned through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new ECO_MLPriceAnalyseHead_Loader bound to context on every call. No loader is
     * shared between calls.
     */
    public static ECO_MLPriceAnalyseHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MLPriceAnalyseHead_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent document's table keyed by tableKey, handing it the
     * class and map. If the document lacks that table, it returns the list from
     * EntityUtil.newSmallArrayList instead of null. A null parent throws NullPointerException when
     * parent.document is read.
     */
    public static List<ECO_MLPriceAnalyseHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLPriceAnalyseHead> clz, final Map<Long, ECO_MLPriceAnalyseHead> map) throws Throwable {
        List<ECO_MLPriceAnalyseHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLPriceAnalyseHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_MLPriceAnalyseHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLPriceAnalyseHead result = null;

        // Reads the table by key from the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        // If the table is absent or has no rows, the search is skipped and null is returned.
        if (curRst != null && curRst.size() > 0) {
            // Gets the indexes of all rows whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching index also yields null, so the caller must handle a null head.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds to the first index only. For a filter result of {0, 3}, row 0 becomes the
            // entity and row 3 is left out.
            result = new ECO_MLPriceAnalyseHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
