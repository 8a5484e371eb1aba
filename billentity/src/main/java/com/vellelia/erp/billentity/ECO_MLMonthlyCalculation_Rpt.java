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
 * ECO_MLMonthlyCalculation_Rpt(ECO_MLMonthlyCalculation_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLMonthlyCalculation_Rpt extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns to each entity.
     */
    public static final String ECO_MLMonthlyCalculation_Rpt = "ECO_MLMonthlyCalculation_Rpt";
    protected ECO_MLMonthlyCalculation_Rpt() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a table inside a parent bill, taking billEntity and tableKey from
     * the caller. getTableEntitie uses this form.
     */
    public ECO_MLMonthlyCalculation_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. billEntity is not assigned here, and tableKey is fixed to the class
     * constant.
     */
    public ECO_MLMonthlyCalculation_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLMonthlyCalculation_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_MLMonthlyCalculation_Rpt as the owning bill, unlike the send-account tables, which
     * return CO_MLMoneyToSendAccount.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLMonthlyCalculation_Rpt.CO_MLMonthlyCalculation_Rpt;
    }
    
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IsPenetrate = "IsPenetrate";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PeriodicPrice = "PeriodicPrice";
    public static final String PlantID = "PlantID";
    public static final String PrePrice = "PrePrice";
    public static final String PriceType = "PriceType";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String StandPrice = "StandPrice";
    public static final String StockQuantity = "StockQuantity";
    public static final String TotalMoney = "TotalMoney";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Backs getColumnNameByKey. All 17 entries map a name to itself, and an unknown key yields
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IsPenetrate", IsPenetrate);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodicPrice", PeriodicPrice);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PrePrice", PrePrice);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("StandPrice", StandPrice);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Fiscal period and fiscal year are read and written as primitive int, so these accessors
     * never pass a null period or year.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a report row can be filled
     * in one chain, as in setFiscalYear(y).setFiscalPeriod(p).setPlantID(id).
     */
    public ECO_MLMonthlyCalculation_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MLMonthlyCalculation_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * The ID setters take Long, so a caller can pass null here, unlike the int setters.
     */
    public ECO_MLMonthlyCalculation_Rpt setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * IsPenetrate is written as an int, not as a boolean.
     */
    public ECO_MLMonthlyCalculation_Rpt setIsPenetrate(int value) throws Throwable {
        valueByColumnName(IsPenetrate, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLMonthlyCalculation_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PeriodicPrice, PrePrice and StandPrice are separate columns, each set on its own. No setter
     * here picks one of them or computes TotalMoney from StockQuantity and a price, so the caller
     * must supply each value.
     */
    public ECO_MLMonthlyCalculation_Rpt setPeriodicPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodicPrice, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MLMonthlyCalculation_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MLMonthlyCalculation_Rpt setPrePrice(BigDecimal value) throws Throwable {
        valueByColumnName(PrePrice, value);
        return this;
    }
    
    /**
     * PriceType is stored as a String. This class puts no limit on its values.
     */
    public ECO_MLMonthlyCalculation_Rpt setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    /**
     * The sale order detail OID and the sale order SOID are set separately. Nothing here checks
     * that they refer to the same order.
     */
    public ECO_MLMonthlyCalculation_Rpt setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public ECO_MLMonthlyCalculation_Rpt setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public ECO_MLMonthlyCalculation_Rpt setStandPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandPrice, value);
        return this;
    }
    
    public ECO_MLMonthlyCalculation_Rpt setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    /**
     * TotalMoney is stored as given and is not checked against StockQuantity.
     */
    public ECO_MLMonthlyCalculation_Rpt setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public ECO_MLMonthlyCalculation_Rpt setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public ECO_MLMonthlyCalculation_Rpt setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The entity's identity is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's table in an EntityArrayList when the parent document holds one under
     * tableKey, and otherwise uses EntityUtil.newSmallArrayList().
     */
    public static List<ECO_MLMonthlyCalculation_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLMonthlyCalculation_Rpt> clz, final Map<Long, ECO_MLMonthlyCalculation_Rpt> map) throws Throwable {
        List<ECO_MLMonthlyCalculation_Rpt> result = null;

        // parent must not be null, because its document field is read before any check.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLMonthlyCalculation_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row whose OID matches, or null when the table is missing, empty, or has no such
     * OID.
     */
    public static ECO_MLMonthlyCalculation_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLMonthlyCalculation_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index that fastFilter returns is used: {4, 9} binds the entity to row
            // 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLMonthlyCalculation_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
