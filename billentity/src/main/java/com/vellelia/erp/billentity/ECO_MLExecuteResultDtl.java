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
 * ECO_MLExecuteResultDtl(ECO_MLExecuteResultDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLExecuteResultDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it, whereas the six-argument
     * constructor and the static lookups take the key from the caller.
     */
    public static final String ECO_MLExecuteResultDtl = "ECO_MLExecuteResultDtl";
    /**
     * Protected, so code outside this package and its subclasses cannot create an instance without
     * a bound row.
     */
    protected ECO_MLExecuteResultDtl() {
        super();
    }
    
    /**
     * Binds the entity to a parent bill and to a table key chosen by the caller. This lets the
     * same class wrap rows of a table held under another key in the parent's document;
     * getTableEntitie relies on this constructor.
     */
    public ECO_MLExecuteResultDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: binds to row rowIndex with the default table key and does not assign a
     * parent bill.
     */
    public ECO_MLExecuteResultDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLExecuteResultDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent assigned by the six-argument constructor. The four-argument
        // constructor leaves the inherited field as it was.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports CO_MLExecuteResult as the bill that owns this detail table.
        return CO_MLExecuteResult.CO_MLExecuteResult;
    }
    
    /**
     * Each constant's value equals its own name. These strings serve both as keys and as column
     * names for valueByColumnName and value_* calls.
     */
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * There are six DiffMoney groups, each with a base column plus _M and _S variants. Every one
     * of these eighteen columns has both a getter and a setter in this class.
     */
    public static final String DiffMoney_C = "DiffMoney_C";
    public static final String DiffMoney_C_M = "DiffMoney_C_M";
    public static final String DiffMoney_C_S = "DiffMoney_C_S";
    public static final String DiffMoney_E = "DiffMoney_E";
    public static final String DiffMoney_E_M = "DiffMoney_E_M";
    public static final String DiffMoney_E_S = "DiffMoney_E_S";
    public static final String DiffMoney_I = "DiffMoney_I";
    public static final String DiffMoney_I_M = "DiffMoney_I_M";
    public static final String DiffMoney_I_S = "DiffMoney_I_S";
    public static final String DiffMoney_NotAsgin = "DiffMoney_NotAsgin";
    public static final String DiffMoney_NotAsgin_M = "DiffMoney_NotAsgin_M";
    public static final String DiffMoney_NotAsgin_S = "DiffMoney_NotAsgin_S";
    public static final String DiffMoney_O = "DiffMoney_O";
    public static final String DiffMoney_O_M = "DiffMoney_O_M";
    public static final String DiffMoney_O_S = "DiffMoney_O_S";
    public static final String DiffMoney_Undistributed = "DiffMoney_Undistributed";
    public static final String DiffMoney_Undistributed_M = "DiffMoney_Undistributed_M";
    public static final String DiffMoney_Undistributed_S = "DiffMoney_Undistributed_S";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PriceType = "PriceType";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String StandardPrice = "StandardPrice";
    /**
     * The StockMoney, SumDiffMoney and SumStockMoney columns have setters only; nothing in this
     * class reads them back.
     */
    public static final String StockMoney_C = "StockMoney_C";
    public static final String StockMoney_E = "StockMoney_E";
    public static final String StockMoney_I = "StockMoney_I";
    public static final String StockMoney_O = "StockMoney_O";
    public static final String SumDiffMoney = "SumDiffMoney";
    public static final String SumDiffMoney_M = "SumDiffMoney_M";
    public static final String SumDiffMoney_S = "SumDiffMoney_S";
    public static final String SumStockMoney = "SumStockMoney";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map from key to column name, used by getColumnNameByKey. Adding a column needs a
     * constant, a map entry and accessors, or lookups by that key resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DiffMoney_C", DiffMoney_C);
        key2ColumnNames.put("DiffMoney_C_M", DiffMoney_C_M);
        key2ColumnNames.put("DiffMoney_C_S", DiffMoney_C_S);
        key2ColumnNames.put("DiffMoney_E", DiffMoney_E);
        key2ColumnNames.put("DiffMoney_E_M", DiffMoney_E_M);
        key2ColumnNames.put("DiffMoney_E_S", DiffMoney_E_S);
        key2ColumnNames.put("DiffMoney_I", DiffMoney_I);
        key2ColumnNames.put("DiffMoney_I_M", DiffMoney_I_M);
        key2ColumnNames.put("DiffMoney_I_S", DiffMoney_I_S);
        key2ColumnNames.put("DiffMoney_NotAsgin", DiffMoney_NotAsgin);
        key2ColumnNames.put("DiffMoney_NotAsgin_M", DiffMoney_NotAsgin_M);
        key2ColumnNames.put("DiffMoney_NotAsgin_S", DiffMoney_NotAsgin_S);
        key2ColumnNames.put("DiffMoney_O", DiffMoney_O);
        key2ColumnNames.put("DiffMoney_O_M", DiffMoney_O_M);
        key2ColumnNames.put("DiffMoney_O_S", DiffMoney_O_S);
        key2ColumnNames.put("DiffMoney_Undistributed", DiffMoney_Undistributed);
        key2ColumnNames.put("DiffMoney_Undistributed_M", DiffMoney_Undistributed_M);
        key2ColumnNames.put("DiffMoney_Undistributed_S", DiffMoney_Undistributed_S);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("StockMoney_C", StockMoney_C);
        key2ColumnNames.put("StockMoney_E", StockMoney_E);
        key2ColumnNames.put("StockMoney_I", StockMoney_I);
        key2ColumnNames.put("StockMoney_O", StockMoney_O);
        key2ColumnNames.put("SumDiffMoney", SumDiffMoney);
        key2ColumnNames.put("SumDiffMoney_M", SumDiffMoney_M);
        key2ColumnNames.put("SumDiffMoney_S", SumDiffMoney_S);
        key2ColumnNames.put("SumStockMoney", SumStockMoney);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for a key that is not registered above.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes into the bound row through valueByColumnName and returns this, so writes
     * chain, e.g. dtl.setClientID(c).setCompanyCodeID(cc).setPlantID(p).
     */
    public ECO_MLExecuteResultDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Reads through value_BigDecimal using the same constant as setDiffMoney_C, so the getter sees
     * whatever the setter last wrote to this row.
     */
    public BigDecimal getDiffMoney_C() throws Throwable {
        return value_BigDecimal(DiffMoney_C);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_C, value);
        return this;
    }
    
    /**
     * Each _M column is its own column. Writing DiffMoney_C does not change DiffMoney_C_M or
     * DiffMoney_C_S, so each variant must be set separately.
     */
    public BigDecimal getDiffMoney_C_M() throws Throwable {
        return value_BigDecimal(DiffMoney_C_M);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_C_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_C_M, value);
        return this;
    }
    
    /**
     * The _S variant follows the same pattern: one column, read and written independently of the
     * base and _M columns.
     */
    public BigDecimal getDiffMoney_C_S() throws Throwable {
        return value_BigDecimal(DiffMoney_C_S);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_C_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_C_S, value);
        return this;
    }
    
    /**
     * The E group has the same three-column shape as the C group.
     */
    public BigDecimal getDiffMoney_E() throws Throwable {
        return value_BigDecimal(DiffMoney_E);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_E, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_E_M() throws Throwable {
        return value_BigDecimal(DiffMoney_E_M);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_E_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_E_M, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_E_S() throws Throwable {
        return value_BigDecimal(DiffMoney_E_S);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_E_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_E_S, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_I() throws Throwable {
        return value_BigDecimal(DiffMoney_I);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_I(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_I, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_I_M() throws Throwable {
        return value_BigDecimal(DiffMoney_I_M);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_I_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_I_M, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_I_S() throws Throwable {
        return value_BigDecimal(DiffMoney_I_S);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_I_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_I_S, value);
        return this;
    }
    
    /**
     * The key is spelled NotAsgin, and calls must use exactly that spelling, because
     * key2ColumnNames and the row accessors compare strings as-is.
     */
    public BigDecimal getDiffMoney_NotAsgin() throws Throwable {
        return value_BigDecimal(DiffMoney_NotAsgin);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_NotAsgin(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_NotAsgin, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_NotAsgin_M() throws Throwable {
        return value_BigDecimal(DiffMoney_NotAsgin_M);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_NotAsgin_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_NotAsgin_M, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_NotAsgin_S() throws Throwable {
        return value_BigDecimal(DiffMoney_NotAsgin_S);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_NotAsgin_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_NotAsgin_S, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_O() throws Throwable {
        return value_BigDecimal(DiffMoney_O);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_O(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_O, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_O_M() throws Throwable {
        return value_BigDecimal(DiffMoney_O_M);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_O_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_O_M, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_O_S() throws Throwable {
        return value_BigDecimal(DiffMoney_O_S);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_O_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_O_S, value);
        return this;
    }
    
    /**
     * The Undistributed group completes the six DiffMoney groups; its three columns are
     * independent like the rest.
     */
    public BigDecimal getDiffMoney_Undistributed() throws Throwable {
        return value_BigDecimal(DiffMoney_Undistributed);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_Undistributed(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_Undistributed, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_Undistributed_M() throws Throwable {
        return value_BigDecimal(DiffMoney_Undistributed_M);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_Undistributed_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_Undistributed_M, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_Undistributed_S() throws Throwable {
        return value_BigDecimal(DiffMoney_Undistributed_S);
    }
    
    public ECO_MLExecuteResultDtl setDiffMoney_Undistributed_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_Undistributed_S, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null fiscal period cannot be passed. The fiscal columns have no
     * getters here.
     */
    public ECO_MLExecuteResultDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is a separate column and is not derived here from year and period. Setting
     * those two leaves it untouched, so callers set all three.
     */
    public ECO_MLExecuteResultDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The ID and OID reference columns (GlobalValuationTypeID, MaterialID, PlantID, WBSElementID,
     * the sales order ones) take Long, unlike the int-typed fiscal and item-number columns.
     */
    public ECO_MLExecuteResultDtl setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the row's OID column; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLExecuteResultDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PriceType is the only String column, and it is readable as well as writable through this
     * class.
     */
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public ECO_MLExecuteResultDtl setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    /**
     * The sales order item number is an int, while the two sales order reference columns beside it
     * take Long.
     */
    public ECO_MLExecuteResultDtl setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    /**
     * StandardPrice is written as a BigDecimal; this class offers no getter for it.
     */
    public ECO_MLExecuteResultDtl setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setStockMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney_C, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setStockMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney_E, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setStockMoney_I(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney_I, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setStockMoney_O(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney_O, value);
        return this;
    }
    
    /**
     * The Sum* columns are plain setters. No summing of the DiffMoney groups happens here, so the
     * caller supplies the totals.
     */
    public ECO_MLExecuteResultDtl setSumDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumDiffMoney, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setSumDiffMoney_M(BigDecimal value) throws Throwable {
        valueByColumnName(SumDiffMoney_M, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setSumDiffMoney_S(BigDecimal value) throws Throwable {
        valueByColumnName(SumDiffMoney_S, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setSumStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumStockMoney, value);
        return this;
    }
    
    public ECO_MLExecuteResultDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Looks up tableKey in the parent's document and returns a list of entities bound to that
     * parent. The class and map arguments are passed through unchanged to EntityArrayList.
     */
    public static List<ECO_MLExecuteResultDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLExecuteResultDtl> clz, final Map<Long, ECO_MLExecuteResultDtl> map) throws Throwable {
        List<ECO_MLExecuteResultDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A table that is present builds an EntityArrayList even if it has zero rows. An absent
        // table instead falls back to EntityUtil.newSmallArrayList rather than returning the null
        // initial value.
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLExecuteResultDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is absent, it has no rows, or no row's OID equals
     * oid.
     */
    public static ECO_MLExecuteResultDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLExecuteResultDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID column equals oid. For example, a
            // result of {4, 9} means rows 4 and 9 match, and the entity is built on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps both the parent bill and the
            // caller's table key.
            result = new ECO_MLExecuteResultDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
