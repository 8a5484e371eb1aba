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
 * EBC_InventorySupplier_Rpt(EBC_InventorySupplier_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_InventorySupplier_Rpt extends AbstractTableEntity {
    /**
     * Default table key, stored by the four-argument constructor. The six-argument constructor
     * stores whatever key it is given instead.
     */
    public static final String EBC_InventorySupplier_Rpt = "EBC_InventorySupplier_Rpt";
    protected EBC_InventorySupplier_Rpt() {
        super();
    }
    
    /**
     * For rows inside a bill document: keeps the owning bill entity returned by getBillEntity and
     * the key of the table holding the row. Rows read from a table under another key are wrapped
     * by this same class.
     */
    public EBC_InventorySupplier_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form with no bill entity assigned; tableKey falls back to the default constant.
     */
    public EBC_InventorySupplier_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_InventorySupplier_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the BC_InventorySupplier_Rpt bill key.
        return BC_InventorySupplier_Rpt.BC_InventorySupplier_Rpt;
    }
    
    public static final String AdditionInventoryDataSOID = "AdditionInventoryDataSOID";
    public static final String AdditionSupplierDataSOID = "AdditionSupplierDataSOID";
    public static final String BookValueMoney = "BookValueMoney";
    public static final String ColourSet = "ColourSet";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GrossMargin = "GrossMargin";
    public static final String InventoryConsUnitID = "InventoryConsUnitID";
    public static final String InventoryFSItemID = "InventoryFSItemID";
    public static final String OID = "OID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String SupplierConsUnitID = "SupplierConsUnitID";
    /**
     * Backs getColumnNameByKey. Each key maps to an identical column name, and an unlisted key
     * gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdditionInventoryDataSOID", AdditionInventoryDataSOID);
        key2ColumnNames.put("AdditionSupplierDataSOID", AdditionSupplierDataSOID);
        key2ColumnNames.put("BookValueMoney", BookValueMoney);
        key2ColumnNames.put("ColourSet", ColourSet);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GrossMargin", GrossMargin);
        key2ColumnNames.put("InventoryConsUnitID", InventoryConsUnitID);
        key2ColumnNames.put("InventoryFSItemID", InventoryFSItemID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductGroupID", ProductGroupID);
        key2ColumnNames.put("SupplierConsUnitID", SupplierConsUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter stores the value through valueByColumnName and returns this, so a row can be
     * filled in one chained expression.
     */
    public EBC_InventorySupplier_Rpt setAdditionInventoryDataSOID(Long value) throws Throwable {
        valueByColumnName(AdditionInventoryDataSOID, value);
        return this;
    }
    
    public EBC_InventorySupplier_Rpt setAdditionSupplierDataSOID(Long value) throws Throwable {
        valueByColumnName(AdditionSupplierDataSOID, value);
        return this;
    }
    
    public EBC_InventorySupplier_Rpt setBookValueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BookValueMoney, value);
        return this;
    }
    
    /**
     * ColourSet and FiscalYear take plain ints, so null cannot be written through these setters.
     */
    public EBC_InventorySupplier_Rpt setColourSet(int value) throws Throwable {
        valueByColumnName(ColourSet, value);
        return this;
    }
    
    public EBC_InventorySupplier_Rpt setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * FiscalPeriod is written as a String on this table, while FiscalYear is written as an int.
     */
    public EBC_InventorySupplier_Rpt setFiscalPeriod(String value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_InventorySupplier_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Takes a BigDecimal, like setBookValueMoney; nothing here checks scale or sign.
     */
    public EBC_InventorySupplier_Rpt setGrossMargin(BigDecimal value) throws Throwable {
        valueByColumnName(GrossMargin, value);
        return this;
    }
    
    public EBC_InventorySupplier_Rpt setInventoryConsUnitID(Long value) throws Throwable {
        valueByColumnName(InventoryConsUnitID, value);
        return this;
    }
    
    public EBC_InventorySupplier_Rpt setInventoryFSItemID(Long value) throws Throwable {
        valueByColumnName(InventoryFSItemID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_InventorySupplier_Rpt setProductGroupID(Long value) throws Throwable {
        valueByColumnName(ProductGroupID, value);
        return this;
    }
    
    public EBC_InventorySupplier_Rpt setSupplierConsUnitID(Long value) throws Throwable {
        valueByColumnName(SupplierConsUnitID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the parent document's table tableKey as a list of entities. When the table is present,
     * the list is an EntityArrayList carrying context, parent, tableKey, clz and map. When it is
     * absent, a small list from EntityUtil is used, so callers never get null.
     */
    public static List<EBC_InventorySupplier_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_InventorySupplier_Rpt> clz, final Map<Long, EBC_InventorySupplier_Rpt> map) throws Throwable {
        List<EBC_InventorySupplier_Rpt> result = null;

        // Dereferences parent.document, so both must be non-null. A null table is handled by the
        // else branch below.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_InventorySupplier_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single row by OID in the parent document's table tableKey. It returns null when
     * that table is missing, holds no rows, or has no row with that OID.
     */
    public static EBC_InventorySupplier_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_InventorySupplier_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size test lets an empty table return null before fastFilter runs.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID_SYS_KEY equals oid. A null or empty
            // result ends the lookup with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps only the first matching index. For matches {2, 7}, row 2 is used. The entity
            // keeps the caller's tableKey and parent.
            result = new EBC_InventorySupplier_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
