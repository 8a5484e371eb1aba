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
 * ECO_InventoryDtlBalance_Rpt(ECO_InventoryDtlBalance_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_InventoryDtlBalance_Rpt extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores as tableKey. The six-argument
     * constructor takes its key from the caller instead.
     */
    public static final String ECO_InventoryDtlBalance_Rpt = "ECO_InventoryDtlBalance_Rpt";
    /**
     * Takes no context, table or row. It only runs the base class's no-argument constructor, so
     * the entity is not bound to a row here.
     */
    protected ECO_InventoryDtlBalance_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given OID, and records the owning bill
     * and the table key it was found under. getTableEntitie builds its result through this form.
     */
    public ECO_InventoryDtlBalance_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row with no owning bill: billEntity is not assigned here, and tableKey is fixed
     * to this class's own name.
     */
    public ECO_InventoryDtlBalance_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_InventoryDtlBalance_Rpt;
    }
    
    /**
     * Returns the bill given to the six-argument constructor; the four-argument form does not
     * assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Hook the base class calls for the bill key. It answers with the constant held by
     * CO_InventoryDtlBalance_Rpt, not with this table's own name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_InventoryDtlBalance_Rpt.CO_InventoryDtlBalance_Rpt;
    }
    
    public static final String AccountID = "AccountID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MLStatus = "MLStatus";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String StockMoney = "StockMoney";
    public static final String StockQuantity = "StockQuantity";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Every entry maps a name to an identical string. So getColumnNameByKey returns its argument
     * for the seventeen listed names and null for any other name, for example "PlantID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MLStatus", MLStatus);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("StockMoney", StockMoney);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * The argument is the lookup key. An unknown key yields null from the HashMap, not an
     * exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, as in
     * setAccountID(a).setMaterialID(m).
     */
    public ECO_InventoryDtlBalance_Rpt setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * The parameter is a primitive int, so no null can be passed, unlike the Long setters.
     * FiscalYear, MLStatus and SaleOrderItemNumber work the same way.
     */
    public ECO_InventoryDtlBalance_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * One of only three readers in this class, with getOID and getValuationClassID. Every other
     * column can only be written through this class.
     */
    public int getMLStatus() throws Throwable {
        return value_Int(MLStatus);
    }
    
    public ECO_InventoryDtlBalance_Rpt setMLStatus(int value) throws Throwable {
        valueByColumnName(MLStatus, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_InventoryDtlBalance_Rpt setSaleOrderItemID(Long value) throws Throwable {
        valueByColumnName(SaleOrderItemID, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    /**
     * Money and quantity columns take BigDecimal values, while the ID columns take Long and the
     * period columns take int.
     */
    public ECO_InventoryDtlBalance_Rpt setStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    public ECO_InventoryDtlBalance_Rpt setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public ECO_InventoryDtlBalance_Rpt setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column, read again on each call through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps one child table of the parent bill; clz and map are passed unchanged to
     * EntityArrayList. parent must not be null, since its document field is read directly.
     */
    public static List<ECO_InventoryDtlBalance_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_InventoryDtlBalance_Rpt> clz, final Map<Long, ECO_InventoryDtlBalance_Rpt> map) throws Throwable {
        List<ECO_InventoryDtlBalance_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only whether the table exists matters here. A table that exists with zero rows still
        // gets an EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<ECO_InventoryDtlBalance_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // A missing table gives the list from EntityUtil.newSmallArrayList, not null, so
            // callers can loop over the result without a null check.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID equals oid in the parent's table under tableKey. Returns null
     * when the table is missing, is empty, or has no such row.
     */
    public static ECO_InventoryDtlBalance_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_InventoryDtlBalance_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter for an empty table, which then falls through to the null
        // result.
        if (curRst != null && curRst.size() > 0) {
            // bks holds the indexes of the matching rows. If it comes back as [1, 3], the entity
            // wraps row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null array and an empty array both mean no row carries this OID.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used; later rows with the same OID are ignored.
            result = new ECO_InventoryDtlBalance_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
