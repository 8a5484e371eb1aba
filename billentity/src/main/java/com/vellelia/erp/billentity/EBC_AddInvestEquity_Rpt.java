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
 * EBC_AddInvestEquity_Rpt(EBC_AddInvestEquity_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AddInvestEquity_Rpt extends AbstractTableEntity {
    /**
     * Table key for this class. The four-argument constructor stores it as tableKey, while the
     * six-argument constructor takes the key from its caller instead.
     */
    public static final String EBC_AddInvestEquity_Rpt = "EBC_AddInvestEquity_Rpt";
    /**
     * Kept protected so only subclasses and same-package code can create an entity that is not
     * bound to a data row.
     */
    protected EBC_AddInvestEquity_Rpt() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and to the owning bill entity. Because tableKey
     * comes from the caller, getTableEntitie can wrap any table of the parent document under the
     * key it was asked for.
     */
    public EBC_AddInvestEquity_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It binds to row rowIndex of data and uses this class's own table name as
     * the key. It does not assign billEntity.
     */
    public EBC_AddInvestEquity_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AddInvestEquity_Rpt;
    }
    
    /**
     * Returns the owner assigned by the six-argument constructor. For entities built with the
     * four-argument constructor, this class assigns nothing, so the result is whatever the
     * inherited field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this table belongs to, using the constant declared on BC_AddInvestEquity_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_AddInvestEquity_Rpt.BC_AddInvestEquity_Rpt;
    }
    
    /**
     * Column keys. Each constant's value is the same text as its own name.
     */
    public static final String AddInvestDataSOID = "AddInvestDataSOID";
    public static final String CIActivityID = "CIActivityID";
    public static final String ColourSet = "ColourSet";
    public static final String EquityFSItemID = "EquityFSItemID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GroupCryBookValueChangeMoney = "GroupCryBookValueChangeMoney";
    public static final String GroupCryBookValueEquityMoney = "GroupCryBookValueEquityMoney";
    public static final String InvestConsUnitID = "InvestConsUnitID";
    public static final String InvestFSItemID = "InvestFSItemID";
    public static final String InvesteeConsUnitCode = "InvesteeConsUnitCode";
    public static final String InvesteeConsUnitID = "InvesteeConsUnitID";
    public static final String LocalCryBookValueChangeMoney = "LocalCryBookValueChangeMoney";
    public static final String LocalCryBookValueEquityMoney = "LocalCryBookValueEquityMoney";
    public static final String OID = "OID";
    public static final String ShareChange = "ShareChange";
    /**
     * Filled once in the static block below with the sixteen column keys, each mapped to the
     * identical column name. A key missing from this map cannot be resolved by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AddInvestDataSOID", AddInvestDataSOID);
        key2ColumnNames.put("CIActivityID", CIActivityID);
        key2ColumnNames.put("ColourSet", ColourSet);
        key2ColumnNames.put("EquityFSItemID", EquityFSItemID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GroupCryBookValueChangeMoney", GroupCryBookValueChangeMoney);
        key2ColumnNames.put("GroupCryBookValueEquityMoney", GroupCryBookValueEquityMoney);
        key2ColumnNames.put("InvestConsUnitID", InvestConsUnitID);
        key2ColumnNames.put("InvestFSItemID", InvestFSItemID);
        key2ColumnNames.put("InvesteeConsUnitCode", InvesteeConsUnitCode);
        key2ColumnNames.put("InvesteeConsUnitID", InvesteeConsUnitID);
        key2ColumnNames.put("LocalCryBookValueChangeMoney", LocalCryBookValueChangeMoney);
        key2ColumnNames.put("LocalCryBookValueEquityMoney", LocalCryBookValueEquityMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShareChange", ShareChange);
    }

    /**
     * Resolves a key through key2ColumnNames. As with HashMap.get, any key not put in above yields
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through the inherited valueByColumnName and returns this.
     * Calls can therefore be chained, for example setFiscalYear(y).setFiscalPeriod(p).
     */
    public EBC_AddInvestEquity_Rpt setAddInvestDataSOID(Long value) throws Throwable {
        valueByColumnName(AddInvestDataSOID, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setCIActivityID(Long value) throws Throwable {
        valueByColumnName(CIActivityID, value);
        return this;
    }
    
    /**
     * ColourSet, FiscalPeriod and FiscalYear take a primitive int, so a caller cannot pass null
     * for these columns, unlike the Long, String and BigDecimal setters.
     */
    public EBC_AddInvestEquity_Rpt setColourSet(int value) throws Throwable {
        valueByColumnName(ColourSet, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setEquityFSItemID(Long value) throws Throwable {
        valueByColumnName(EquityFSItemID, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * The four money columns and ShareChange take BigDecimal. Whatever the caller passes,
     * including null, is handed unchanged to valueByColumnName.
     */
    public EBC_AddInvestEquity_Rpt setGroupCryBookValueChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryBookValueChangeMoney, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setGroupCryBookValueEquityMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryBookValueEquityMoney, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setInvestConsUnitID(Long value) throws Throwable {
        valueByColumnName(InvestConsUnitID, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setInvestFSItemID(Long value) throws Throwable {
        valueByColumnName(InvestFSItemID, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setInvesteeConsUnitCode(String value) throws Throwable {
        valueByColumnName(InvesteeConsUnitCode, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setInvesteeConsUnitID(Long value) throws Throwable {
        valueByColumnName(InvesteeConsUnitID, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setLocalCryBookValueChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryBookValueChangeMoney, value);
        return this;
    }
    
    public EBC_AddInvestEquity_Rpt setLocalCryBookValueEquityMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryBookValueEquityMoney, value);
        return this;
    }
    
    /**
     * The only getter in this class. It reads OID as a Long and also backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_AddInvestEquity_Rpt setShareChange(BigDecimal value) throws Throwable {
        valueByColumnName(ShareChange, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column, the same value getTableEntitie matches against.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of row entities for tableKey in the parent's document. If the document holds
     * that table, the result is an EntityArrayList bound to context, parent, clz and map.
     * Otherwise a small list from EntityUtil is returned, so this method never returns null.
     */
    public static List<EBC_AddInvestEquity_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_AddInvestEquity_Rpt> clz, final Map<Long, EBC_AddInvestEquity_Rpt> map) throws Throwable {
        List<EBC_AddInvestEquity_Rpt> result = null;

        // A null result here means the document has no table under tableKey, which selects the
        // fallback list below.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_AddInvestEquity_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid. It returns null in three cases: the table is missing,
     * the table has no rows, or no row carries that OID.
     */
    public static EBC_AddInvestEquity_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_AddInvestEquity_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the rows that match. If it returns {3, 7}, the
            // entity is bound to row 3, because only bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps parent as its bill entity and
            // keeps the caller's tableKey.
            result = new EBC_AddInvestEquity_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
