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
 * EFI_APAging_Rpt(EFI_APAging_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_APAging_Rpt extends AbstractTableEntity {
    /**
     * Default table key, applied only by the four-argument constructor.
     */
    public static final String EFI_APAging_Rpt = "EFI_APAging_Rpt";
    protected EFI_APAging_Rpt() {
        super();
    }
    
    /**
     * Bill-bound form: stores the owning billEntity returned by getBillEntity, and the caller's
     * tableKey. getTableEntitie uses this constructor with the key it was given.
     */
    public EFI_APAging_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no billEntity is assigned, and tableKey is fixed to EFI_APAging_Rpt.
     */
    public EFI_APAging_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_APAging_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the key constant declared on FI_APAging_Rpt as the owning bill.
        return FI_APAging_Rpt.FI_APAging_Rpt;
    }
    
    public static final String AccountID = "AccountID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerOrVendorID = "CustomerOrVendorID";
    public static final String IntervalDay = "IntervalDay";
    public static final String Money = "Money";
    public static final String Money0 = "Money0";
    public static final String Money1 = "Money1";
    public static final String OID = "OID";
    public static final String Percent = "Percent";
    public static final String Percent1 = "Percent1";
    /**
     * Twelve keys, each mapped to an identically spelled column name. getColumnNameByKey returns
     * null for any other key, for instance "Money2".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerOrVendorID", CustomerOrVendorID);
        key2ColumnNames.put("IntervalDay", IntervalDay);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("Money0", Money0);
        key2ColumnNames.put("Money1", Money1);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percent", Percent);
        key2ColumnNames.put("Percent1", Percent1);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so a row can be filled in one chain, e.g.
     * row.setAccountID(a).setCurrencyID(c).setMoney(m).
     */
    public EFI_APAging_Rpt setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EFI_APAging_Rpt setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EFI_APAging_Rpt setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EFI_APAging_Rpt setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EFI_APAging_Rpt setCustomerOrVendorID(Long value) throws Throwable {
        valueByColumnName(CustomerOrVendorID, value);
        return this;
    }
    
    /**
     * IntervalDay takes a String, unlike the Long ID setters and the BigDecimal amount setters.
     */
    public EFI_APAging_Rpt setIntervalDay(String value) throws Throwable {
        valueByColumnName(IntervalDay, value);
        return this;
    }
    
    /**
     * Money and Money1 are the only amount columns with getters here. Money0, Percent and Percent1
     * can be written but not read through this class.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_APAging_Rpt setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public EFI_APAging_Rpt setMoney0(BigDecimal value) throws Throwable {
        valueByColumnName(Money0, value);
        return this;
    }
    
    public BigDecimal getMoney1() throws Throwable {
        return value_BigDecimal(Money1);
    }
    
    public EFI_APAging_Rpt setMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(Money1, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percent and Percent1 are stored as BigDecimal values, like the money columns.
     */
    public EFI_APAging_Rpt setPercent(BigDecimal value) throws Throwable {
        valueByColumnName(Percent, value);
        return this;
    }
    
    public EFI_APAging_Rpt setPercent1(BigDecimal value) throws Throwable {
        valueByColumnName(Percent1, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the row's OID column, read through getOID.
        return getOID();
    }
    
    /**
     * Resolves the parent's document table named tableKey. It wraps that table in an
     * EntityArrayList with clz and map when the table exists, and otherwise returns a list from
     * EntityUtil.newSmallArrayList. A missing table therefore does not surface as a null result
     * from this method.
     */
    public static List<EFI_APAging_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_APAging_Rpt> clz, final Map<Long, EFI_APAging_Rpt> map) throws Throwable {
        List<EFI_APAging_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_APAging_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose OID equals oid, bound to parent and tableKey, or null.
     */
    public static EFI_APAging_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_APAging_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null is returned when the table is absent or has no rows, without running the filter.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No row carries oid, so result stays null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows match, only bks[0] is wrapped. For matches {4, 9} the entity points
            // at row 4.
            result = new EFI_APAging_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
