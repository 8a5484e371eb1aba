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
 * EFI_OpenItem_ClearHistory(EFI_OpenItem_ClearHistory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenItem_ClearHistory extends AbstractTableEntity {
    /**
     * Table key string. The loader and the four-argument constructor pass it on as the table to
     * read.
     */
    public static final String EFI_OpenItem_ClearHistory = "EFI_OpenItem_ClearHistory";
    protected EFI_OpenItem_ClearHistory() {
        super();
    }
    
    /**
     * Parent-bound form used by getTableEntitie. It keeps the owning bill entity and the lookup
     * key.
     */
    public EFI_OpenItem_ClearHistory(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by EFI_OpenItem_ClearHistory_Loader for rows read outside a bill. It does not set
     * billEntity and fixes tableKey to EFI_OpenItem_ClearHistory.
     */
    public EFI_OpenItem_ClearHistory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OpenItem_ClearHistory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Bill key reported for this table comes from the FI_OpenItem_ClearHistory constant.
        return FI_OpenItem_ClearHistory.FI_OpenItem_ClearHistory;
    }
    
    /**
     * Columns come in two sets per local currency level, ...CryMoney and ...CurrencyMoney, for
     * first, second and third. Each setter writes only its own column, so filling one set leaves
     * the matching one unchanged unless it is written too.
     */
    public static final String ClearFirstLocalCryMoney = "ClearFirstLocalCryMoney";
    public static final String ClearFirstLocalCurrencyMoney = "ClearFirstLocalCurrencyMoney";
    public static final String ClearHistoryStatus = "ClearHistoryStatus";
    public static final String ClearMoney = "ClearMoney";
    public static final String ClearSecondLocalCryMoney = "ClearSecondLocalCryMoney";
    public static final String ClearSecondLocalCurrencyMoney = "ClearSecondLocalCurrencyMoney";
    public static final String ClearThirdLocalCryMoney = "ClearThirdLocalCryMoney";
    public static final String ClearThirdLocalCurrencyMoney = "ClearThirdLocalCurrencyMoney";
    public static final String OID = "OID";
    public static final String VoucherClearHistorySOID = "VoucherClearHistorySOID";
    public static final String VoucherOpenItemOID = "VoucherOpenItemOID";
    /**
     * The static block maps eleven keys one-to-one onto identical column names. getColumnNameByKey
     * returns null for any key outside these.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearFirstLocalCryMoney", ClearFirstLocalCryMoney);
        key2ColumnNames.put("ClearFirstLocalCurrencyMoney", ClearFirstLocalCurrencyMoney);
        key2ColumnNames.put("ClearHistoryStatus", ClearHistoryStatus);
        key2ColumnNames.put("ClearMoney", ClearMoney);
        key2ColumnNames.put("ClearSecondLocalCryMoney", ClearSecondLocalCryMoney);
        key2ColumnNames.put("ClearSecondLocalCurrencyMoney", ClearSecondLocalCurrencyMoney);
        key2ColumnNames.put("ClearThirdLocalCryMoney", ClearThirdLocalCryMoney);
        key2ColumnNames.put("ClearThirdLocalCurrencyMoney", ClearThirdLocalCurrencyMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VoucherClearHistorySOID", VoucherClearHistorySOID);
        key2ColumnNames.put("VoucherOpenItemOID", VoucherOpenItemOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Like every BigDecimal getter here, this reads through value_BigDecimal, so the result
     * follows that superclass reader on an empty cell.
     */
    public BigDecimal getClearFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(ClearFirstLocalCryMoney);
    }
    
    public EFI_OpenItem_ClearHistory setClearFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearFirstLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getClearFirstLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ClearFirstLocalCurrencyMoney);
    }
    
    public EFI_OpenItem_ClearHistory setClearFirstLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearFirstLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * Only a setter exists for ClearHistoryStatus. Reads of this column go through the loader's
     * ClearHistoryStatus filter, not a getter.
     */
    public EFI_OpenItem_ClearHistory setClearHistoryStatus(int value) throws Throwable {
        valueByColumnName(ClearHistoryStatus, value);
        return this;
    }
    
    /**
     * Amount in the clearing currency, separate from the three local-level amounts below.
     */
    public BigDecimal getClearMoney() throws Throwable {
        return value_BigDecimal(ClearMoney);
    }
    
    /**
     * All setters return this, so a caller can write several amounts in one chained expression.
     */
    public EFI_OpenItem_ClearHistory setClearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearMoney, value);
        return this;
    }
    
    public BigDecimal getClearSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(ClearSecondLocalCryMoney);
    }
    
    public EFI_OpenItem_ClearHistory setClearSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearSecondLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getClearSecondLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ClearSecondLocalCurrencyMoney);
    }
    
    public EFI_OpenItem_ClearHistory setClearSecondLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearSecondLocalCurrencyMoney, value);
        return this;
    }
    
    public BigDecimal getClearThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(ClearThirdLocalCryMoney);
    }
    
    public EFI_OpenItem_ClearHistory setClearThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearThirdLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getClearThirdLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ClearThirdLocalCurrencyMoney);
    }
    
    public EFI_OpenItem_ClearHistory setClearThirdLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearThirdLocalCurrencyMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Link from this history row to an open item's OID, read as a Long.
     */
    public Long getVoucherOpenItemOID() throws Throwable {
        return value_Long(VoucherOpenItemOID);
    }
    
    /**
     * Writes the open-item link. VoucherClearHistorySOID has no setter here and is used only as a
     * loader filter.
     */
    public EFI_OpenItem_ClearHistory setVoucherOpenItemOID(Long value) throws Throwable {
        valueByColumnName(VoucherOpenItemOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a fresh loader bound to context. Filters added on one loader do not carry
     * over to another.
     */
    public static EFI_OpenItem_ClearHistory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_OpenItem_ClearHistory_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent document's table tableKey when that table exists.
     * Otherwise it falls back to EntityUtil.newSmallArrayList(), so it does not return null
     * itself.
     */
    public static List<EFI_OpenItem_ClearHistory> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OpenItem_ClearHistory> clz, final Map<Long, EFI_OpenItem_ClearHistory> map) throws Throwable {
        List<EFI_OpenItem_ClearHistory> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OpenItem_ClearHistory>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_OpenItem_ClearHistory getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OpenItem_ClearHistory result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Filtering runs only on a table that exists and has rows. Both the missing and empty
        // cases leave result as null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID system column equals oid. Null or zero
            // length means no match and returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With several matching indexes only the first is used. For example, [4, 9] wraps row
            // 4.
            result = new EFI_OpenItem_ClearHistory(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
