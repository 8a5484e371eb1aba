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
 * EFI_InvoiceTaxDtl(EFI_InvoiceTaxDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_InvoiceTaxDtl extends AbstractTableEntity {
    /**
     * Table name of this entity. The four-argument constructor uses it as the default tableKey.
     */
    public static final String EFI_InvoiceTaxDtl = "EFI_InvoiceTaxDtl";
    protected EFI_InvoiceTaxDtl() {
        super();
    }
    
    /**
     * Wraps one tax line row inside a bill, keeping the owning bill and the table key the caller
     * passes in.
     */
    public EFI_InvoiceTaxDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a tax line row without setting an owning bill; the table key becomes this class's own
     * table name.
     */
    public EFI_InvoiceTaxDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_InvoiceTaxDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties these tax lines to the bill key constant of FI_CustomerInvoice.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_CustomerInvoice.FI_CustomerInvoice;
    }
    
    public static final String AccountKeyID = "AccountKeyID";
    public static final String BaseMoney = "BaseMoney";
    public static final String DCTax = "DCTax";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxDocCurrencyMoney = "TaxDocCurrencyMoney";
    public static final String TaxRate = "TaxRate";
    /**
     * Lookup from field key to column name used by getColumnNameByKey. All eight keys map to
     * themselves, and an unknown key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountKeyID", AccountKeyID);
        key2ColumnNames.put("BaseMoney", BaseMoney);
        key2ColumnNames.put("DCTax", DCTax);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxDocCurrencyMoney", TaxDocCurrencyMoney);
        key2ColumnNames.put("TaxRate", TaxRate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Account key reference read as a Long ID through the inherited accessor.
     */
    public Long getAccountKeyID() throws Throwable {
        return value_Long(AccountKeyID);
    }
    
    /**
     * Each setter writes its value by column name and returns this, so calls chain, for example
     * dtl.setTaxCodeID(id).setTaxRate(rate).setBaseMoney(base).
     */
    public EFI_InvoiceTaxDtl setAccountKeyID(Long value) throws Throwable {
        valueByColumnName(AccountKeyID, value);
        return this;
    }
    
    /**
     * BaseMoney, TaxDocCurrencyMoney and TaxRate are read and written as BigDecimal. These
     * accessors apply no scale or rounding, so the value stored is exactly what the caller passes.
     */
    public BigDecimal getBaseMoney() throws Throwable {
        return value_BigDecimal(BaseMoney);
    }
    
    public EFI_InvoiceTaxDtl setBaseMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BaseMoney, value);
        return this;
    }
    
    /**
     * DCTax is held as an int. The setter below writes the given value with no range check.
     */
    public int getDCTax() throws Throwable {
        return value_Int(DCTax);
    }
    
    public EFI_InvoiceTaxDtl setDCTax(int value) throws Throwable {
        valueByColumnName(DCTax, value);
        return this;
    }
    
    /**
     * OID and Sequence have getters only. This class gives no way to change them.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public EFI_InvoiceTaxDtl setTaxCodeID(Long value) throws Throwable {
        valueByColumnName(TaxCodeID, value);
        return this;
    }
    
    public BigDecimal getTaxDocCurrencyMoney() throws Throwable {
        return value_BigDecimal(TaxDocCurrencyMoney);
    }
    
    public EFI_InvoiceTaxDtl setTaxDocCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxDocCurrencyMoney, value);
        return this;
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    /**
     * Writes the rate as given. Nothing here checks it against TaxCodeID or recomputes
     * TaxDocCurrencyMoney, so callers must keep the amounts consistent themselves.
     */
    public EFI_InvoiceTaxDtl setTaxRate(BigDecimal value) throws Throwable {
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a list bound to the parent document's table named tableKey when that table exists.
     * Otherwise it gives a list from EntityUtil.newSmallArrayList that is not tied to any document
     * table.
     */
    public static List<EFI_InvoiceTaxDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_InvoiceTaxDtl> clz, final Map<Long, EFI_InvoiceTaxDtl> map) throws Throwable {
        List<EFI_InvoiceTaxDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_InvoiceTaxDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the tax line with the given OID in the parent document's table. It returns null if the
     * table is missing or empty or no row matches, and uses the first match when fastFilter
     * returns several row indexes.
     */
    public static EFI_InvoiceTaxDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_InvoiceTaxDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_InvoiceTaxDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
