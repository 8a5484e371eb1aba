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
 * ESD_PricingReportDtl(ESD_PricingReportDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PricingReportDtl extends AbstractTableEntity {
    /**
     * Wraps one row of the pricing report detail table as a standalone entity with no bill key,
     * and exposes write access to its columns. Each setter passes its value under the matching
     * column-name constant to the inherited valueByColumnName and returns this, so a row can be
     * filled in one chain. OID is the only column read back, and primaryID also reports it.
     */
    public static final String ESD_PricingReportDtl = "ESD_PricingReportDtl";
    protected ESD_PricingReportDtl() {
        super();
    }
    
    /**
     * Builds over a shared DataTable row. tableKey is fixed to the table's own name, and
     * billEntity is not assigned here because the class has no constructor that takes a parent
     * bill.
     */
    public ESD_PricingReportDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PricingReportDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null stands for no bill key, unlike tables such as ESD_Pricing_Rpt that name their bill.
        return null;
    }
    
    public static final String ConditionUnitID = "ConditionUnitID";
    public static final String ConditionUnitQuantity = "ConditionUnitQuantity";
    public static final String CurrencyID = "CurrencyID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Price = "Price";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ScaleQuantity = "ScaleQuantity";
    public static final String ScaleType = "ScaleType";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String ValidDateEnd = "ValidDateEnd";
    public static final String ValidDateFrom = "ValidDateFrom";
    /**
     * Keys equal their column names. An unlisted key such as "PriceQuantity" gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionUnitID", ConditionUnitID);
        key2ColumnNames.put("ConditionUnitQuantity", ConditionUnitQuantity);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("ScaleQuantity", ScaleQuantity);
        key2ColumnNames.put("ScaleType", ScaleType);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("ValidDateEnd", ValidDateEnd);
        key2ColumnNames.put("ValidDateFrom", ValidDateFrom);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The condition unit is a Long ID. Its quantity is set separately, as a BigDecimal, through
     * setConditionUnitQuantity.
     */
    public ESD_PricingReportDtl setConditionUnitID(Long value) throws Throwable {
        valueByColumnName(ConditionUnitID, value);
        return this;
    }
    
    public ESD_PricingReportDtl setConditionUnitQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionUnitQuantity, value);
        return this;
    }
    
    public ESD_PricingReportDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ESD_PricingReportDtl setDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(DistributionChannelID, value);
        return this;
    }
    
    public ESD_PricingReportDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Price takes a BigDecimal, so the value handed on carries no binary floating-point rounding.
     */
    public ESD_PricingReportDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public ESD_PricingReportDtl setSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(SaleOrganizationID, value);
        return this;
    }
    
    public ESD_PricingReportDtl setScaleQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScaleQuantity, value);
        return this;
    }
    
    /**
     * ScaleType takes a plain int, so unlike the Long and BigDecimal setters it cannot be set to
     * null through this method.
     */
    public ESD_PricingReportDtl setScaleType(int value) throws Throwable {
        valueByColumnName(ScaleType, value);
        return this;
    }
    
    /**
     * The sold-to party is a Long ID like the other reference columns; passing null hands null on
     * to valueByColumnName.
     */
    public ESD_PricingReportDtl setSoldToPartyID(Long value) throws Throwable {
        valueByColumnName(SoldToPartyID, value);
        return this;
    }
    
    /**
     * Both validity bounds are passed on as the Long values given. This class neither converts
     * them nor checks that ValidDateFrom comes before ValidDateEnd.
     */
    public ESD_PricingReportDtl setValidDateEnd(Long value) throws Throwable {
        valueByColumnName(ValidDateEnd, value);
        return this;
    }
    
    public ESD_PricingReportDtl setValidDateFrom(Long value) throws Throwable {
        valueByColumnName(ValidDateFrom, value);
        return this;
    }
    
    /**
     * Reports the OID column, which this class can read but has no setter for.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
