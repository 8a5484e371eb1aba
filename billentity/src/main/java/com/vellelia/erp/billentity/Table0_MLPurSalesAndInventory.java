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
 * Table0_MLPurSalesAndInventory(Table0_MLPurSalesAndInventory)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_MLPurSalesAndInventory extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor assigns it as tableKey when the caller
     * gives no key of its own.
     */
    public static final String Table0_MLPurSalesAndInventory = "Table0_MLPurSalesAndInventory";
    protected Table0_MLPurSalesAndInventory() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under the given oid, and records the owning bill
     * entity and the document table key; getTableEntitie uses this form.
     */
    public Table0_MLPurSalesAndInventory(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Without a bill entity: billEntity is not assigned here, and tableKey becomes the class
     * constant.
     */
    public Table0_MLPurSalesAndInventory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_MLPurSalesAndInventory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill is identified by CO_MLPurSalesAndInventory's bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLPurSalesAndInventory.CO_MLPurSalesAndInventory;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialName = "MaterialName";
    public static final String NotDistribute_ = "NotDistribute_";
    public static final String NotShare_ZN = "NotShare_ZN";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PriceDifference_VN = "PriceDifference_VN";
    public static final String PriceDifference_ZU = "PriceDifference_ZU";
    public static final String PriceDifference_ZZ = "PriceDifference_ZZ";
    public static final String Quantity_VN = "Quantity_VN";
    public static final String Quantity_ZU = "Quantity_ZU";
    public static final String Quantity_ZZ = "Quantity_ZZ";
    public static final String SalesOrderDocNum = "SalesOrderDocNum";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String SalesOrderItemNumber = "SalesOrderItemNumber";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String ValueOfTotalStock_VN = "ValueOfTotalStock_VN";
    public static final String ValueOfTotalStock_ZU = "ValueOfTotalStock_ZU";
    public static final String ValueOfTotalStock_ZZ = "ValueOfTotalStock_ZZ";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Holds 27 entries, each mapping a column key to the identical column name; the map is static,
     * so it is built once and shared by every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialName", MaterialName);
        key2ColumnNames.put("NotDistribute_", NotDistribute_);
        key2ColumnNames.put("NotShare_ZN", NotShare_ZN);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceDifference_VN", PriceDifference_VN);
        key2ColumnNames.put("PriceDifference_ZU", PriceDifference_ZU);
        key2ColumnNames.put("PriceDifference_ZZ", PriceDifference_ZZ);
        key2ColumnNames.put("Quantity_VN", Quantity_VN);
        key2ColumnNames.put("Quantity_ZU", Quantity_ZU);
        key2ColumnNames.put("Quantity_ZZ", Quantity_ZZ);
        key2ColumnNames.put("SalesOrderDocNum", SalesOrderDocNum);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("SalesOrderItemNumber", SalesOrderItemNumber);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("ValueOfTotalStock_VN", ValueOfTotalStock_VN);
        key2ColumnNames.put("ValueOfTotalStock_ZU", ValueOfTotalStock_ZU);
        key2ColumnNames.put("ValueOfTotalStock_ZZ", ValueOfTotalStock_ZZ);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Unknown keys yield null, since HashMap.get returns null for keys it does not hold.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row and returns this, so for example
     * setBaseUnitID(u).setCompanyCodeID(c) fills two columns through one reference.
     */
    public Table0_MLPurSalesAndInventory setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public Table0_MLPurSalesAndInventory setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take a primitive int, so unlike the Long ID setters they cannot
     * be passed null.
     */
    public Table0_MLPurSalesAndInventory setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public Table0_MLPurSalesAndInventory setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * The material is recorded three ways: code and name as strings, and MaterialID as a Long.
     */
    public Table0_MLPurSalesAndInventory setMaterialCode(String value) throws Throwable {
        valueByColumnName(MaterialCode, value);
        return this;
    }
    
    public Table0_MLPurSalesAndInventory setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Table0_MLPurSalesAndInventory setMaterialName(String value) throws Throwable {
        valueByColumnName(MaterialName, value);
        return this;
    }
    
    /**
     * NotDistribute_ has both a getter and a setter, so a caller can read the current BigDecimal
     * amount and write a changed one back to the same column.
     */
    public BigDecimal getNotDistribute_() throws Throwable {
        return value_BigDecimal(NotDistribute_);
    }
    
    public Table0_MLPurSalesAndInventory setNotDistribute_(BigDecimal value) throws Throwable {
        valueByColumnName(NotDistribute_, value);
        return this;
    }
    
    /**
     * Same read and write pair as NotDistribute_, for the NotShare_ZN column.
     */
    public BigDecimal getNotShare_ZN() throws Throwable {
        return value_BigDecimal(NotShare_ZN);
    }
    
    public Table0_MLPurSalesAndInventory setNotShare_ZN(BigDecimal value) throws Throwable {
        valueByColumnName(NotShare_ZN, value);
        return this;
    }
    
    /**
     * OID can only be read here; this class offers no setter for it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Table0_MLPurSalesAndInventory setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price difference, quantity and total stock value each come in three columns with the
     * suffixes VN, ZU and ZZ; each column has its own getter and setter and is addressed by its
     * own name.
     */
    public BigDecimal getPriceDifference_VN() throws Throwable {
        return value_BigDecimal(PriceDifference_VN);
    }
    
    public Table0_MLPurSalesAndInventory setPriceDifference_VN(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference_VN, value);
        return this;
    }
    
    public BigDecimal getPriceDifference_ZU() throws Throwable {
        return value_BigDecimal(PriceDifference_ZU);
    }
    
    public Table0_MLPurSalesAndInventory setPriceDifference_ZU(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference_ZU, value);
        return this;
    }
    
    public BigDecimal getPriceDifference_ZZ() throws Throwable {
        return value_BigDecimal(PriceDifference_ZZ);
    }
    
    public Table0_MLPurSalesAndInventory setPriceDifference_ZZ(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference_ZZ, value);
        return this;
    }
    
    /**
     * Quantities are held as BigDecimal, like the amounts, not as int.
     */
    public BigDecimal getQuantity_VN() throws Throwable {
        return value_BigDecimal(Quantity_VN);
    }
    
    public Table0_MLPurSalesAndInventory setQuantity_VN(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity_VN, value);
        return this;
    }
    
    public BigDecimal getQuantity_ZU() throws Throwable {
        return value_BigDecimal(Quantity_ZU);
    }
    
    public Table0_MLPurSalesAndInventory setQuantity_ZU(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity_ZU, value);
        return this;
    }
    
    public BigDecimal getQuantity_ZZ() throws Throwable {
        return value_BigDecimal(Quantity_ZZ);
    }
    
    public Table0_MLPurSalesAndInventory setQuantity_ZZ(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity_ZZ, value);
        return this;
    }
    
    /**
     * The sales order reference spans four columns: document number as a String, order and detail
     * IDs as Long, and item number as an int.
     */
    public Table0_MLPurSalesAndInventory setSalesOrderDocNum(String value) throws Throwable {
        valueByColumnName(SalesOrderDocNum, value);
        return this;
    }
    
    public Table0_MLPurSalesAndInventory setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    public Table0_MLPurSalesAndInventory setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    /**
     * The item number is a primitive int, so null cannot be passed for it.
     */
    public Table0_MLPurSalesAndInventory setSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNumber, value);
        return this;
    }
    
    /**
     * Valuation class and valuation type are both stored as Long IDs.
     */
    public Table0_MLPurSalesAndInventory setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public Table0_MLPurSalesAndInventory setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * Each total stock value column is read through value_BigDecimal.
     */
    public BigDecimal getValueOfTotalStock_VN() throws Throwable {
        return value_BigDecimal(ValueOfTotalStock_VN);
    }
    
    public Table0_MLPurSalesAndInventory setValueOfTotalStock_VN(BigDecimal value) throws Throwable {
        valueByColumnName(ValueOfTotalStock_VN, value);
        return this;
    }
    
    public BigDecimal getValueOfTotalStock_ZU() throws Throwable {
        return value_BigDecimal(ValueOfTotalStock_ZU);
    }
    
    public Table0_MLPurSalesAndInventory setValueOfTotalStock_ZU(BigDecimal value) throws Throwable {
        valueByColumnName(ValueOfTotalStock_ZU, value);
        return this;
    }
    
    public BigDecimal getValueOfTotalStock_ZZ() throws Throwable {
        return value_BigDecimal(ValueOfTotalStock_ZZ);
    }
    
    public Table0_MLPurSalesAndInventory setValueOfTotalStock_ZZ(BigDecimal value) throws Throwable {
        valueByColumnName(ValueOfTotalStock_ZZ, value);
        return this;
    }
    
    /**
     * Writes the WBS element ID as a Long and returns this for chaining.
     */
    public Table0_MLPurSalesAndInventory setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the document has a table under tableKey, returns an EntityArrayList over it built from
     * clz and map; if not, returns a list from EntityUtil.newSmallArrayList, so the result is
     * never null. parent.document is read directly, so parent must not be null.
     */
    public static List<Table0_MLPurSalesAndInventory> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_MLPurSalesAndInventory> clz, final Map<Long, Table0_MLPurSalesAndInventory> map) throws Throwable {
        List<Table0_MLPurSalesAndInventory> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_MLPurSalesAndInventory>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row whose system OID equals oid.
     */
    public static Table0_MLPurSalesAndInventory getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_MLPurSalesAndInventory result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The row indexes whose OID system field matches oid; null or length zero both lead to
            // a null result.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds to the first match only: a filter result of {2, 5} gives an entity on row 2.
            result = new Table0_MLPurSalesAndInventory(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
