/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_MaterialEstimateVoucherH(ECO_MaterialEstimateVoucherH)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialEstimateVoucherH extends AbstractTableEntity {
    /**
     * Table key, used both as the constructor's default and as the table name that load searches.
     */
    public static final String ECO_MaterialEstimateVoucherH = "ECO_MaterialEstimateVoucherH";
    protected ECO_MaterialEstimateVoucherH() {
        super();
    }
    
    /**
     * Wraps one row of data; no parent bill is assigned, which matches the null bill key this
     * table reports.
     */
    public ECO_MaterialEstimateVoucherH(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialEstimateVoucherH;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because this header table is not linked to a bill key.
        return null;
    }
    
    public static final String BatchID = "BatchID";
    public static final String CostStatus = "CostStatus";
    public static final String CostingValidDateFrom = "CostingValidDateFrom";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String CostingVersion = "CostingVersion";
    public static final String EstimateMaterialID = "EstimateMaterialID";
    public static final String EstimateType = "EstimateType";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsValID = "IsValID";
    public static final String LotSize = "LotSize";
    public static final String MaterialPrice = "MaterialPrice";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String QtyStructrueDate = "QtyStructrueDate";
    public static final String SaleOrderDtlID = "SaleOrderDtlID";
    public static final String SaleOrderID = "SaleOrderID";
    /**
     * Seventeen field keys, each mapped to a column name of identical spelling. The loader's
     * orderBy also reads this map, so sorting by a key missing here passes a null column name to
     * OrderByExpression.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchID", BatchID);
        key2ColumnNames.put("CostStatus", CostStatus);
        key2ColumnNames.put("CostingValidDateFrom", CostingValidDateFrom);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("CostingVersion", CostingVersion);
        key2ColumnNames.put("EstimateMaterialID", EstimateMaterialID);
        key2ColumnNames.put("EstimateType", EstimateType);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsValID", IsValID);
        key2ColumnNames.put("LotSize", LotSize);
        key2ColumnNames.put("MaterialPrice", MaterialPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("QtyStructrueDate", QtyStructrueDate);
        key2ColumnNames.put("SaleOrderDtlID", SaleOrderDtlID);
        key2ColumnNames.put("SaleOrderID", SaleOrderID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys yield null, as HashMap.get does for absent keys.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read this row's columns through the inherited typed accessors; QtyStructrueDate, for
     * example, is read as a Long.
     */
    public String getCostStatus() throws Throwable {
        return value_String(CostStatus);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls can be chained.
     */
    public ECO_MaterialEstimateVoucherH setCostStatus(String value) throws Throwable {
        valueByColumnName(CostStatus, value);
        return this;
    }
    
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    public Long getEstimateMaterialID() throws Throwable {
        return value_Long(EstimateMaterialID);
    }
    
    public String getEstimateType() throws Throwable {
        return value_String(EstimateType);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MaterialEstimateVoucherH setIsValID(int value) throws Throwable {
        valueByColumnName(IsValID, value);
        return this;
    }
    
    public BigDecimal getMaterialPrice() throws Throwable {
        return value_BigDecimal(MaterialPrice);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getQtyStructrueDate() throws Throwable {
        return value_Long(QtyStructrueDate);
    }
    
    public Long getSaleOrderDtlID() throws Throwable {
        return value_Long(SaleOrderDtlID);
    }
    
    public Long getSaleOrderID() throws Throwable {
        return value_Long(SaleOrderID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The identity of the header row is its OID.
        return getOID();
    }
    
    /**
     * Starts a query builder for this table; callers chain criteria on the loader and finish with
     * load, loadList or one of the not-null variants.
     */
    public static ECO_MaterialEstimateVoucherH_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MaterialEstimateVoucherH_Loader(context);
    }
    
    /**
     * Looks up the row whose primary key is primaryValue. An absent or empty result is reported
     * through AbstractTableLoader.throwTableEntityNotNullError before any entity is built.
     * Otherwise row 0 is wrapped, and primaryValue is used as the OID instead of being read back
     * from the row.
     */
    public static ECO_MaterialEstimateVoucherH load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_MaterialEstimateVoucherH, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_MaterialEstimateVoucherH.class, primaryValue);
        }
        return new ECO_MaterialEstimateVoucherH(context, data, primaryValue, 0);
    }

}
