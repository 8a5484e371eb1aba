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
 * EBC_InvestChangeDtl(EBC_InvestChangeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_InvestChangeDtl extends AbstractTableEntity {
    /**
     * Default table key. Only the four-argument constructor uses it; the six-argument one takes
     * the key from its caller.
     */
    public static final String EBC_InvestChangeDtl = "EBC_InvestChangeDtl";
    protected EBC_InvestChangeDtl() {
        super();
    }
    
    /**
     * Row within a bill document: stores the owning bill entity for getBillEntity and the key of
     * the table the row lives in.
     */
    public EBC_InvestChangeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: no bill entity is assigned, and tableKey is set to the default constant.
     */
    public EBC_InvestChangeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_InvestChangeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table's bill key is BC_InvestChange, not a key derived from the class name.
        return BC_InvestChange.BC_InvestChange;
    }
    
    public static final String CIActivityID = "CIActivityID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GroupCryBookValueChangeMoney = "GroupCryBookValueChangeMoney";
    public static final String InvestConsUnitID = "InvestConsUnitID";
    public static final String LocalCryBookValueChangeMoney = "LocalCryBookValueChangeMoney";
    public static final String LocalCurrencyID = "LocalCurrencyID";
    public static final String OID = "OID";
    public static final String ShareChange = "ShareChange";
    /**
     * Lookup for getColumnNameByKey. Each key maps to an identical name, and keys not listed give
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CIActivityID", CIActivityID);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GroupCryBookValueChangeMoney", GroupCryBookValueChangeMoney);
        key2ColumnNames.put("InvestConsUnitID", InvestConsUnitID);
        key2ColumnNames.put("LocalCryBookValueChangeMoney", LocalCryBookValueChangeMoney);
        key2ColumnNames.put("LocalCurrencyID", LocalCurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShareChange", ShareChange);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write via valueByColumnName and return this, so a row can be filled by chaining
     * calls.
     */
    public EBC_InvestChangeDtl setCIActivityID(Long value) throws Throwable {
        valueByColumnName(CIActivityID, value);
        return this;
    }
    
    public EBC_InvestChangeDtl setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    /**
     * FiscalPeriod is written as an int on this table.
     */
    public EBC_InvestChangeDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    /**
     * Reads FiscalYear as an int through value_Int; it pairs with setFiscalYear below, which takes
     * an int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EBC_InvestChangeDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EBC_InvestChangeDtl setGroupCryBookValueChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryBookValueChangeMoney, value);
        return this;
    }
    
    /**
     * Reads InvestConsUnitID as a Long, so the result can be null, unlike the int getter above.
     */
    public Long getInvestConsUnitID() throws Throwable {
        return value_Long(InvestConsUnitID);
    }
    
    public EBC_InvestChangeDtl setInvestConsUnitID(Long value) throws Throwable {
        valueByColumnName(InvestConsUnitID, value);
        return this;
    }
    
    public EBC_InvestChangeDtl setLocalCryBookValueChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryBookValueChangeMoney, value);
        return this;
    }
    
    public EBC_InvestChangeDtl setLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(LocalCurrencyID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ShareChange takes a BigDecimal, as do the two book-value money setters.
     */
    public EBC_InvestChangeDtl setShareChange(BigDecimal value) throws Throwable {
        valueByColumnName(ShareChange, value);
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
     * Returns the entities of table tableKey in the parent's document. With the table present, an
     * EntityArrayList built from context, parent, tableKey, clz and map is returned. Without it,
     * EntityUtil supplies a small list, so the result is not null.
     */
    public static List<EBC_InvestChangeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_InvestChangeDtl> clz, final Map<Long, EBC_InvestChangeDtl> map) throws Throwable {
        List<EBC_InvestChangeDtl> result = null;

        // parent and parent.document must be non-null. A null table leads to the fallback list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_InvestChangeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with OID oid in the parent document's table tableKey. Returns null if the
     * table is absent, empty, or lacks that OID.
     */
    public static EBC_InvestChangeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_InvestChangeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // An empty table skips the filter and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes matching oid in the OID_SYS_KEY column. Null or
            // zero length means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first match only. For bks = {0, 3}, row 0 is wrapped, with the caller's
            // parent and tableKey.
            result = new EBC_InvestChangeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
