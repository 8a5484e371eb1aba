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
 * ECO_ProfitCenterVoucherDtl(ECO_ProfitCenterVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ProfitCenterVoucherDtl extends AbstractTableEntity {
    /**
     * This is the table key of the entity. The four-argument constructor uses it as tableKey,
     * while the static helpers look tables up by whatever key the caller passes.
     */
    public static final String ECO_ProfitCenterVoucherDtl = "ECO_ProfitCenterVoucherDtl";
    protected ECO_ProfitCenterVoucherDtl() {
        super();
    }
    
    /**
     * Builds a row view that belongs to a bill. It keeps the parent bill entity and the caller's
     * tableKey, so the same class can wrap rows that the parent document stores under a different
     * key.
     */
    public ECO_ProfitCenterVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row view. This constructor does not assign billEntity, and tableKey
     * falls back to the ECO_ProfitCenterVoucherDtl key.
     */
    public ECO_ProfitCenterVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ProfitCenterVoucherDtl;
    }
    
    /**
     * Returns the parent bill set by the six-argument constructor. The four-argument constructor
     * leaves this field untouched.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this detail table to the CO_ProfitCenterVoucher bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ProfitCenterVoucher.CO_ProfitCenterVoucher;
    }
    
    /**
     * These are the column keys. Each constant's value equals its name, and the getters and
     * setters below pass that value as the column name.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CompanyCurrencyMoney = "CompanyCurrencyMoney";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PartnerProfitCenterID = "PartnerProfitCenterID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitCurrencyID = "ProfitCurrencyID";
    public static final String ProfitCurrencyMoney = "ProfitCurrencyMoney";
    /**
     * Maps each column key to its column name. Every entry here maps a key to the identical
     * string, and since this is a HashMap lookup, a key that is not listed makes
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CompanyCurrencyMoney", CompanyCurrencyMoney);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerProfitCenterID", PartnerProfitCenterID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitCurrencyID", ProfitCurrencyID);
        key2ColumnNames.put("ProfitCurrencyMoney", ProfitCurrencyMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row with value_Long or value_BigDecimal by column name. Setters
     * write with valueByColumnName and return this, so calls chain, for example
     * setCurrencyID(c).setMoney(m).setCompanyCurrencyMoney(cm).
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_ProfitCenterVoucherDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public ECO_ProfitCenterVoucherDtl setCompanyCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCurrencyMoney, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public ECO_ProfitCenterVoucherDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * The int period is boxed when it is passed to valueByColumnName.
     */
    public ECO_ProfitCenterVoucherDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public ECO_ProfitCenterVoucherDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPartnerProfitCenterID() throws Throwable {
        return value_Long(PartnerProfitCenterID);
    }
    
    public ECO_ProfitCenterVoucherDtl setPartnerProfitCenterID(Long value) throws Throwable {
        valueByColumnName(PartnerProfitCenterID, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public ECO_ProfitCenterVoucherDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    public ECO_ProfitCenterVoucherDtl setProfitCurrencyID(Long value) throws Throwable {
        valueByColumnName(ProfitCurrencyID, value);
        return this;
    }
    
    public ECO_ProfitCenterVoucherDtl setProfitCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProfitCurrencyMoney, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the row this entity wraps.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The branch depends on whether the parent document holds a table under tableKey. If it does,
     * the result is an EntityArrayList bound to context, parent, tableKey, clz and the caller's
     * map. If it does not, the result comes from EntityUtil.newSmallArrayList, so this method
     * itself never returns null.
     */
    public static List<ECO_ProfitCenterVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ProfitCenterVoucherDtl> clz, final Map<Long, ECO_ProfitCenterVoucherDtl> map) throws Throwable {
        List<ECO_ProfitCenterVoucherDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ProfitCenterVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks in the parent's table under tableKey for the row whose system OID equals oid. It
     * returns null when the table is missing, when the table has no rows, or when fastFilter finds
     * no match.
     */
    public static ECO_ProfitCenterVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ProfitCenterVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows share the OID, only the first matching index, bks[0], is wrapped.
            result = new ECO_ProfitCenterVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
