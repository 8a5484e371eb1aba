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
 * ECO_MLActualCostComposition_Rpt(ECO_MLActualCostComposition_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLActualCostComposition_Rpt extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores as tableKey. Callers of the six-argument
     * constructor supply their own key.
     */
    public static final String ECO_MLActualCostComposition_Rpt = "ECO_MLActualCostComposition_Rpt";
    /**
     * Delegates only to the base no-argument constructor; nothing ties this instance to a table
     * row.
     */
    protected ECO_MLActualCostComposition_Rpt() {
        super();
    }
    
    /**
     * Ties the entity to row rowIndex of data under oid, and keeps the owning bill and the table
     * key. getTableEntitie uses this constructor.
     */
    public ECO_MLActualCostComposition_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Ties the entity to a row with no bill assigned, and uses this class's name as tableKey.
     */
    public ECO_MLActualCostComposition_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLActualCostComposition_Rpt;
    }
    
    /**
     * Returns the bill given to the six-argument constructor; the four-argument constructor does
     * not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the constant held by CO_MLActualCostComposition_Rpt as the bill key the base class
     * asks for.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLActualCostComposition_Rpt.CO_MLActualCostComposition_Rpt;
    }
    
    public static final String ActualMoney = "ActualMoney";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MaterialID = "MaterialID";
    public static final String MtlUpdateStructureCategory = "MtlUpdateStructureCategory";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PriceDifference = "PriceDifference";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String TotalMoney = "TotalMoney";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Holds the fourteen names, each mapped to itself. Any other name, such as "AccountID", gets
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualMoney", ActualMoney);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MtlUpdateStructureCategory", MtlUpdateStructureCategory);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceDifference", PriceDifference);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Uses the argument as the HashMap key; a name outside the fourteen yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ActualMoney, PlantID and SaleOrderItemNumber have setters but no getters in this class.
     * Their values can be written here but read only through the base class.
     */
    public ECO_MLActualCostComposition_Rpt setActualMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ActualMoney, value);
        return this;
    }
    
    /**
     * The int parameter rules out null for the fiscal period; FiscalYear and SaleOrderItemNumber
     * are the same.
     */
    public ECO_MLActualCostComposition_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MLActualCostComposition_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Getters read through the base accessor that matches the column type: value_Long for ID
     * columns, value_String and value_BigDecimal elsewhere.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public ECO_MLActualCostComposition_Rpt setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLActualCostComposition_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * The only text column in this class. It is read with value_String and written from a String.
     */
    public String getMtlUpdateStructureCategory() throws Throwable {
        return value_String(MtlUpdateStructureCategory);
    }
    
    public ECO_MLActualCostComposition_Rpt setMtlUpdateStructureCategory(String value) throws Throwable {
        valueByColumnName(MtlUpdateStructureCategory, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLActualCostComposition_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PriceDifference and TotalMoney are read back as BigDecimal, the same type their setters
     * accept.
     */
    public BigDecimal getPriceDifference() throws Throwable {
        return value_BigDecimal(PriceDifference);
    }
    
    public ECO_MLActualCostComposition_Rpt setPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID is a separate column from the entity's own OID, which primaryID returns.
     */
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public ECO_MLActualCostComposition_Rpt setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public ECO_MLActualCostComposition_Rpt setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public ECO_MLActualCostComposition_Rpt setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    public ECO_MLActualCostComposition_Rpt setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_MLActualCostComposition_Rpt setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID comes from the OID column through getOID on each call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps a child table of parent under tableKey. parent may not be null, because its document
     * field is dereferenced directly.
     */
    public static List<ECO_MLActualCostComposition_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLActualCostComposition_Rpt> clz, final Map<Long, ECO_MLActualCostComposition_Rpt> map) throws Throwable {
        List<ECO_MLActualCostComposition_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Existence alone decides the branch. An existing table with zero rows still yields an
        // EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLActualCostComposition_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // With no table, the caller gets the empty list from EntityUtil.newSmallArrayList
            // rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with OID oid and wraps it. Null comes back when the table is missing, has no
     * rows, or holds no such OID.
     */
    public static ECO_MLActualCostComposition_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLActualCostComposition_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // For a zero-row table the filter is never called and the method falls through to null.
        if (curRst != null && curRst.size() > 0) {
            // bks lists the matching row indexes, e.g. [4] when only row 4 carries the OID.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match, whether a null or an empty array, returns null at once.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // bks[0] becomes the row index, so if several rows share an OID only the first one in
            // bks is wrapped.
            result = new ECO_MLActualCostComposition_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
