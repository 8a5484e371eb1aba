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
 * ECO_CKMLCRWIP(ECO_CKMLCRWIP)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CKMLCRWIP extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor.
     */
    public static final String ECO_CKMLCRWIP = "ECO_CKMLCRWIP";
    protected ECO_CKMLCRWIP() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table under a caller-given tableKey, which must name the
     * table data came from; getTableEntitie uses this form.
     */
    public ECO_CKMLCRWIP(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is set and tableKey falls back to the class constant.
     */
    public ECO_CKMLCRWIP(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CKMLCRWIP;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill named by the key constant of CO_CKMLCRWIP.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CKMLCRWIP.CO_CKMLCRWIP;
    }
    
    /**
     * Twenty-six column keys follow; each string is both the map key and the column name.
     */
    public static final String Client = "Client";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CurrencyType = "CurrencyType";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MLPriceDifference = "MLPriceDifference";
    public static final String MLResiduePriceDifference = "MLResiduePriceDifference";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SLPriceDifference = "SLPriceDifference";
    public static final String SLResiduePriceDifference = "SLResiduePriceDifference";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String SalesOrderItemNumber = "SalesOrderItemNumber";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WIPBaseQuantity = "WIPBaseQuantity";
    public static final String WIPObjectType = "WIPObjectType";
    public static final String WIPResidueQuantity = "WIPResidueQuantity";
    /**
     * Identity map over all twenty-six keys; a lookup returns the key itself for these and null
     * for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Client", Client);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CurrencyType", CurrencyType);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MLPriceDifference", MLPriceDifference);
        key2ColumnNames.put("MLResiduePriceDifference", MLResiduePriceDifference);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SLPriceDifference", SLPriceDifference);
        key2ColumnNames.put("SLResiduePriceDifference", SLResiduePriceDifference);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("SalesOrderItemNumber", SalesOrderItemNumber);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WIPBaseQuantity", WIPBaseQuantity);
        key2ColumnNames.put("WIPObjectType", WIPObjectType);
        key2ColumnNames.put("WIPResidueQuantity", WIPResidueQuantity);
    }

    /**
     * Resolves a key to its column name by map lookup.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Client, CompanyCodeID, CurrencyID and CurrencyType have setters but no getters here, so they
     * can be written but not read back through this class; every setter writes this row and
     * returns this for chaining.
     */
    public ECO_CKMLCRWIP setClient(Long value) throws Throwable {
        valueByColumnName(Client, value);
        return this;
    }
    
    public ECO_CKMLCRWIP setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public ECO_CKMLCRWIP setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * CurrencyType is written as a String, unlike the Long ID columns around it.
     */
    public ECO_CKMLCRWIP setCurrencyType(String value) throws Throwable {
        valueByColumnName(CurrencyType, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three separate int columns; nothing in
     * this class derives one from the others, so a caller that changes the year or period must set
     * FiscalYearPeriod as well.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_CKMLCRWIP setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_CKMLCRWIP setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public ECO_CKMLCRWIP setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * GlobalValuationTypeID can only be read here, while ValuationTypeID below can be both read
     * and written.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * The price differences come as ML and SL pairs, each with a residue column; all four are
     * BigDecimal and each is set on its own, so updating one leaves the others unchanged.
     */
    public BigDecimal getMLPriceDifference() throws Throwable {
        return value_BigDecimal(MLPriceDifference);
    }
    
    public ECO_CKMLCRWIP setMLPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(MLPriceDifference, value);
        return this;
    }
    
    public BigDecimal getMLResiduePriceDifference() throws Throwable {
        return value_BigDecimal(MLResiduePriceDifference);
    }
    
    public ECO_CKMLCRWIP setMLResiduePriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(MLResiduePriceDifference, value);
        return this;
    }
    
    /**
     * MaterialID and PlantID are Long IDs with both getter and setter.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_CKMLCRWIP setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID has no setter in this class; primaryID reads it from this row's OID column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_CKMLCRWIP setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getSLPriceDifference() throws Throwable {
        return value_BigDecimal(SLPriceDifference);
    }
    
    public ECO_CKMLCRWIP setSLPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(SLPriceDifference, value);
        return this;
    }
    
    public BigDecimal getSLResiduePriceDifference() throws Throwable {
        return value_BigDecimal(SLResiduePriceDifference);
    }
    
    public ECO_CKMLCRWIP setSLResiduePriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(SLResiduePriceDifference, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID, SaleOrderItemNumber and SaleOrderSOID are read-only here and are separate
     * keys from the SalesOrder columns below, which have both getters and setters.
     */
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public int getSaleOrderItemNumber() throws Throwable {
        return value_Int(SaleOrderItemNumber);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    /**
     * SalesOrderDtlID and SalesOrderID are Long IDs that can be read and written.
     */
    public Long getSalesOrderDtlID() throws Throwable {
        return value_Long(SalesOrderDtlID);
    }
    
    public ECO_CKMLCRWIP setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    public Long getSalesOrderID() throws Throwable {
        return value_Long(SalesOrderID);
    }
    
    public ECO_CKMLCRWIP setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    /**
     * SalesOrderItemNumber is an int, read and written through value_Int and valueByColumnName.
     */
    public int getSalesOrderItemNumber() throws Throwable {
        return value_Int(SalesOrderItemNumber);
    }
    
    public ECO_CKMLCRWIP setSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNumber, value);
        return this;
    }
    
    /**
     * ValuationTypeID is a Long that can be read and written, unlike GlobalValuationTypeID.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ECO_CKMLCRWIP setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * WBSElementID is a Long ID that can be read and written.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_CKMLCRWIP setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * WIPBaseQuantity and WIPResidueQuantity are BigDecimal quantities, while WIPObjectType is a
     * String; all three can be read and written.
     */
    public BigDecimal getWIPBaseQuantity() throws Throwable {
        return value_BigDecimal(WIPBaseQuantity);
    }
    
    public ECO_CKMLCRWIP setWIPBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPBaseQuantity, value);
        return this;
    }
    
    public String getWIPObjectType() throws Throwable {
        return value_String(WIPObjectType);
    }
    
    public ECO_CKMLCRWIP setWIPObjectType(String value) throws Throwable {
        valueByColumnName(WIPObjectType, value);
        return this;
    }
    
    public BigDecimal getWIPResidueQuantity() throws Throwable {
        return value_BigDecimal(WIPResidueQuantity);
    }
    
    public ECO_CKMLCRWIP setWIPResidueQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPResidueQuantity, value);
        return this;
    }
    
    /**
     * The primary ID is this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new ECO_CKMLCRWIP_Loader bound to context for filtered queries on this table.
     */
    public static ECO_CKMLCRWIP_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CKMLCRWIP_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map; otherwise returns a small list from EntityUtil
     * instead of null.
     */
    public static List<ECO_CKMLCRWIP> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CKMLCRWIP> clz, final Map<Long, ECO_CKMLCRWIP> map) throws Throwable {
        List<ECO_CKMLCRWIP> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CKMLCRWIP>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose system OID equals oid with fastFilter and wraps the first match, bks[0];
     * returns null when the table is missing, empty or has no match. For example, a filter result
     * of {5, 8} yields an entity on row 5.
     */
    public static ECO_CKMLCRWIP getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CKMLCRWIP result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CKMLCRWIP(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
