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
 * EPC_VoucherDtl(EPC_VoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPC_VoucherDtl extends AbstractTableEntity {
    /**
     * Default table key used by the four-argument constructor; the six-argument one may store a
     * different key.
     */
    public static final String EPC_VoucherDtl = "EPC_VoucherDtl";
    protected EPC_VoucherDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie: attaches the row to its parent bill entity and keeps the caller's
     * tableKey rather than the EPC_VoucherDtl default, so later reads and writes go to the table
     * the row was found in.
     */
    public EPC_VoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is assigned, and tableKey is fixed to EPC_VoucherDtl.
     */
    public EPC_VoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPC_VoucherDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names ProfitCenterVoucher as the bill this detail table belongs to.
        return ProfitCenterVoucher.ProfitCenterVoucher;
    }
    
    public static final String CostElementID = "CostElementID";
    public static final String Direction = "Direction";
    public static final String ItemCOACCurrencyID = "ItemCOACCurrencyID";
    public static final String ItemCOACExchRate = "ItemCOACExchRate";
    public static final String ItemCOACMoney = "ItemCOACMoney";
    public static final String ItemCompanyCodeID = "ItemCompanyCodeID";
    public static final String ItemControllingAreaID = "ItemControllingAreaID";
    public static final String ItemCurrencyID = "ItemCurrencyID";
    public static final String ItemExchRateTypeID = "ItemExchRateTypeID";
    public static final String ItemFiscalPeriod = "ItemFiscalPeriod";
    public static final String ItemFiscalYear = "ItemFiscalYear";
    public static final String ItemMoney = "ItemMoney";
    public static final String ItemObjectBillDtlID = "ItemObjectBillDtlID";
    public static final String ItemObjectBillID = "ItemObjectBillID";
    public static final String ItemObjectKey = "ItemObjectKey";
    public static final String ItemPostingDate = "ItemPostingDate";
    public static final String ItemTranslateDate = "ItemTranslateDate";
    public static final String ItemVersionID = "ItemVersionID";
    public static final String ItemVoucherDate = "ItemVoucherDate";
    public static final String OID = "OID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String RecordType = "RecordType";
    public static final String Sequence = "Sequence";
    /**
     * Each of the 23 entries maps a key to an identical string, so getColumnNameByKey returns
     * known keys unchanged and null for any key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("ItemCOACCurrencyID", ItemCOACCurrencyID);
        key2ColumnNames.put("ItemCOACExchRate", ItemCOACExchRate);
        key2ColumnNames.put("ItemCOACMoney", ItemCOACMoney);
        key2ColumnNames.put("ItemCompanyCodeID", ItemCompanyCodeID);
        key2ColumnNames.put("ItemControllingAreaID", ItemControllingAreaID);
        key2ColumnNames.put("ItemCurrencyID", ItemCurrencyID);
        key2ColumnNames.put("ItemExchRateTypeID", ItemExchRateTypeID);
        key2ColumnNames.put("ItemFiscalPeriod", ItemFiscalPeriod);
        key2ColumnNames.put("ItemFiscalYear", ItemFiscalYear);
        key2ColumnNames.put("ItemMoney", ItemMoney);
        key2ColumnNames.put("ItemObjectBillDtlID", ItemObjectBillDtlID);
        key2ColumnNames.put("ItemObjectBillID", ItemObjectBillID);
        key2ColumnNames.put("ItemObjectKey", ItemObjectKey);
        key2ColumnNames.put("ItemPostingDate", ItemPostingDate);
        key2ColumnNames.put("ItemTranslateDate", ItemTranslateDate);
        key2ColumnNames.put("ItemVersionID", ItemVersionID);
        key2ColumnNames.put("ItemVoucherDate", ItemVoucherDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("RecordType", RecordType);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the typed value_ helpers; setters write through
     * valueByColumnName and return this, so calls chain, e.g.
     * setItemMoney(m).setItemCurrencyID(c).setDirection(d).
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EPC_VoucherDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * Direction is held as a plain int; the meaning of its values is defined outside this class.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EPC_VoucherDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemCOACCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemCOACCurrencyID, value);
        return this;
    }
    
    /**
     * Exchange rates and amounts are BigDecimal, which keeps decimal money values exact rather
     * than rounding them through floating point.
     */
    public EPC_VoucherDtl setItemCOACExchRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemCOACExchRate, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemCOACMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemCOACMoney, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(ItemCompanyCodeID, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ItemControllingAreaID, value);
        return this;
    }
    
    public Long getItemCurrencyID() throws Throwable {
        return value_Long(ItemCurrencyID);
    }
    
    public EPC_VoucherDtl setItemCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemCurrencyID, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemExchRateTypeID(Long value) throws Throwable {
        valueByColumnName(ItemExchRateTypeID, value);
        return this;
    }
    
    /**
     * Fiscal period and year are stored as int, unlike the date columns further down, which take
     * Long.
     */
    public EPC_VoucherDtl setItemFiscalPeriod(int value) throws Throwable {
        valueByColumnName(ItemFiscalPeriod, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemFiscalYear(int value) throws Throwable {
        valueByColumnName(ItemFiscalYear, value);
        return this;
    }
    
    /**
     * Returns the amount as BigDecimal; whether an empty cell comes back as null or zero is
     * decided by value_BigDecimal.
     */
    public BigDecimal getItemMoney() throws Throwable {
        return value_BigDecimal(ItemMoney);
    }
    
    public EPC_VoucherDtl setItemMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemMoney, value);
        return this;
    }
    
    public Long getItemObjectBillDtlID() throws Throwable {
        return value_Long(ItemObjectBillDtlID);
    }
    
    public EPC_VoucherDtl setItemObjectBillDtlID(Long value) throws Throwable {
        valueByColumnName(ItemObjectBillDtlID, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemObjectBillID(Long value) throws Throwable {
        valueByColumnName(ItemObjectBillID, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemObjectKey(String value) throws Throwable {
        valueByColumnName(ItemObjectKey, value);
        return this;
    }
    
    /**
     * The date columns ItemPostingDate, ItemTranslateDate and ItemVoucherDate are all set as Long
     * values, not as date objects.
     */
    public EPC_VoucherDtl setItemPostingDate(Long value) throws Throwable {
        valueByColumnName(ItemPostingDate, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemTranslateDate(Long value) throws Throwable {
        valueByColumnName(ItemTranslateDate, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemVersionID(Long value) throws Throwable {
        valueByColumnName(ItemVersionID, value);
        return this;
    }
    
    public EPC_VoucherDtl setItemVoucherDate(Long value) throws Throwable {
        valueByColumnName(ItemVoucherDate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EPC_VoucherDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * RecordType is read and written as an int, like Direction.
     */
    public int getRecordType() throws Throwable {
        return value_Int(RecordType);
    }
    
    public EPC_VoucherDtl setRecordType(int value) throws Throwable {
        valueByColumnName(RecordType, value);
        return this;
    }
    
    /**
     * Sequence has a setter only; no getter is declared in this class.
     */
    public EPC_VoucherDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Always returns a non-null list: if parent's document holds a table under tableKey, an
     * EntityArrayList bound to context, parent, tableKey, clz and map; otherwise a new list from
     * EntityUtil.newSmallArrayList. A table with zero rows still takes the first branch.
     */
    public static List<EPC_VoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPC_VoucherDtl> clz, final Map<Long, EPC_VoucherDtl> map) throws Throwable {
        List<EPC_VoucherDtl> result = null;

        // Only the existence of the table is checked here; its rows are neither read nor counted.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPC_VoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or holds no row whose OID equals oid;
     * otherwise wraps the first matching row.
     */
    public static EPC_VoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPC_VoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table and returns null straight away.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID column equals oid; e.g. a
            // result of {4, 9} leads to an entity on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Both a null array and an empty array count as no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so if several rows share the oid, the others are ignored.
            result = new EPC_VoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
