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
 * EFI_AnalysisBadDebt(EFI_AnalysisBadDebt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AnalysisBadDebt extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor uses it as the default tableKey.
     */
    public static final String EFI_AnalysisBadDebt = "EFI_AnalysisBadDebt";
    protected EFI_AnalysisBadDebt() {
        super();
    }
    
    /**
     * Form for rows owned by a bill. It keeps the parent, which getBillEntity returns, and the
     * caller-chosen tableKey. getTableEntitie creates rows this way.
     */
    public EFI_AnalysisBadDebt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. No bill entity is passed, and tableKey is fixed to the table constant.
     */
    public EFI_AnalysisBadDebt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AnalysisBadDebt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the FI_AnalysisBadDebt bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_AnalysisBadDebt.FI_AnalysisBadDebt;
    }
    
    public static final String AccountID = "AccountID";
    public static final String BadDebtMoney = "BadDebtMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerOrVendorID = "CustomerOrVendorID";
    public static final String IntervalDay = "IntervalDay";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String Percentage = "Percentage";
    public static final String TotalBadDebtMoney = "TotalBadDebtMoney";
    public static final String TotalOpenItemMoney = "TotalOpenItemMoney";
    public static final String UndueMoney = "UndueMoney";
    /**
     * Every key maps to the same string as its column name, one entry per column constant above.
     * getColumnNameByKey returns null for keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BadDebtMoney", BadDebtMoney);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerOrVendorID", CustomerOrVendorID);
        key2ColumnNames.put("IntervalDay", IntervalDay);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("TotalBadDebtMoney", TotalBadDebtMoney);
        key2ColumnNames.put("TotalOpenItemMoney", TotalOpenItemMoney);
        key2ColumnNames.put("UndueMoney", UndueMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a row can be filled in one
     * chain, e.g. setAccountID(a).setCompanyCodeID(c).setCurrencyID(cur).
     */
    public EFI_AnalysisBadDebt setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    /**
     * Reads BadDebtMoney as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getBadDebtMoney() throws Throwable {
        return value_BigDecimal(BadDebtMoney);
    }
    
    public EFI_AnalysisBadDebt setBadDebtMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BadDebtMoney, value);
        return this;
    }
    
    public EFI_AnalysisBadDebt setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EFI_AnalysisBadDebt setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EFI_AnalysisBadDebt setCustomerOrVendorID(Long value) throws Throwable {
        valueByColumnName(CustomerOrVendorID, value);
        return this;
    }
    
    /**
     * IntervalDay is set as a String, unlike the numeric money and percentage setters, so callers
     * must pass text here.
     */
    public EFI_AnalysisBadDebt setIntervalDay(String value) throws Throwable {
        valueByColumnName(IntervalDay, value);
        return this;
    }
    
    /**
     * Reads Money through value_BigDecimal. It pairs with setMoney, which writes through
     * valueByColumnName.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_AnalysisBadDebt setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percentage, TotalBadDebtMoney and TotalOpenItemMoney are written as BigDecimal and have no
     * getters in this class, so these columns can only be set through it.
     */
    public EFI_AnalysisBadDebt setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public EFI_AnalysisBadDebt setTotalBadDebtMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalBadDebtMoney, value);
        return this;
    }
    
    public EFI_AnalysisBadDebt setTotalOpenItemMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalOpenItemMoney, value);
        return this;
    }
    
    /**
     * Reads UndueMoney through value_BigDecimal. The setter below writes the same column.
     */
    public BigDecimal getUndueMoney() throws Throwable {
        return value_BigDecimal(UndueMoney);
    }
    
    public EFI_AnalysisBadDebt setUndueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UndueMoney, value);
        return this;
    }
    
    /**
     * The primary id is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document holds a table under tableKey, returns an EntityArrayList over it,
     * built with clz and map. If not, it returns a new small list from EntityUtil, so callers get
     * a list rather than null.
     */
    public static List<EFI_AnalysisBadDebt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_AnalysisBadDebt> clz, final Map<Long, EFI_AnalysisBadDebt> map) throws Throwable {
        List<EFI_AnalysisBadDebt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_AnalysisBadDebt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent, has no rows, or has no row with this OID.
     * With several matches only the first index is used, e.g. {2, 9} gives an entity at row 2.
     */
    public static EFI_AnalysisBadDebt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_AnalysisBadDebt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_AnalysisBadDebt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
