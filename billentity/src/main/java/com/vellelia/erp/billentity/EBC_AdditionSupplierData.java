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
 * EBC_AdditionSupplierData(EBC_AdditionSupplierData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AdditionSupplierData extends AbstractTableEntity {
    /**
     * Table key, used by the constructor as tableKey and by the loader as the table to query.
     */
    public static final String EBC_AdditionSupplierData = "EBC_AdditionSupplierData";
    /**
     * Kept protected so only subclasses and same-package code can create an entity that is not
     * bound to a row.
     */
    protected EBC_AdditionSupplierData() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given oid and this class's own table key.
     * It does not assign billEntity.
     */
    public EBC_AdditionSupplierData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AdditionSupplierData;
    }
    
    /**
     * Returns the inherited billEntity field, which nothing in this class sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, because this table is not tied to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys. Each constant's value is the same text as its own name.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String OID = "OID";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String PercentageProfit = "PercentageProfit";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String ProfitType = "ProfitType";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VersionID = "VersionID";
    /**
     * Ten entries, each key mapped to itself. It serves getColumnNameByKey and the loader's
     * orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("PercentageProfit", PercentageProfit);
        key2ColumnNames.put("ProductGroupID", ProductGroupID);
        key2ColumnNames.put("ProfitType", ProfitType);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Any key outside key2ColumnNames yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a Long object, so a row without a partner value can give null.
     */
    public Long getPartnerConsUnitID() throws Throwable {
        return value_Long(PartnerConsUnitID);
    }
    
    /**
     * PercentageProfit is returned as stored, as a BigDecimal. No scaling or rounding is applied
     * here.
     */
    public BigDecimal getPercentageProfit() throws Throwable {
        return value_BigDecimal(PercentageProfit);
    }
    
    /**
     * ProfitType and StartFiscalYearPeriod are read as primitive ints.
     */
    public int getProfitType() throws Throwable {
        return value_Int(ProfitType);
    }
    
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so filter conditions are never shared between queries.
     */
    public static EBC_AdditionSupplierData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_AdditionSupplierData_Loader(context);
    }
}
