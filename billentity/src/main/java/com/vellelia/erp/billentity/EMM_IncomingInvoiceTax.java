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
 * EMM_IncomingInvoiceTax(EMM_IncomingInvoiceTax)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_IncomingInvoiceTax extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor uses it as tableKey.
     */
    public static final String EMM_IncomingInvoiceTax = "EMM_IncomingInvoiceTax";
    protected EMM_IncomingInvoiceTax() {
        super();
    }
    
    /**
     * Builds a row that belongs to a bill, keeping billEntity for getBillEntity and the caller's
     * tableKey; getTableEntitie creates rows this way.
     */
    public EMM_IncomingInvoiceTax(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row whose tableKey is the table's own name; billEntity is not assigned
     * here.
     */
    public EMM_IncomingInvoiceTax(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_IncomingInvoiceTax;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_IncomingInvoice as the owning bill key, the same as EMM_IncomingInvoiceHead does.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    public static final String BaseMoney = "BaseMoney";
    public static final String DCTax = "DCTax";
    public static final String DebitCredit = "DebitCredit";
    public static final String OID = "OID";
    public static final String TaxAmount = "TaxAmount";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxMoney = "TaxMoney";
    public static final String TaxRate = "TaxRate";
    /**
     * Key to column name lookup for all eight columns, each mapped to the identical string;
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseMoney", BaseMoney);
        key2ColumnNames.put("DCTax", DCTax);
        key2ColumnNames.put("DebitCredit", DebitCredit);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TaxAmount", TaxAmount);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("TaxRate", TaxRate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getBaseMoney() throws Throwable {
        return value_BigDecimal(BaseMoney);
    }
    
    /**
     * DCTax and DebitCredit are int columns read with value_Int, so a null can never reach the
     * caller.
     */
    public int getDCTax() throws Throwable {
        return value_Int(DCTax);
    }
    
    public int getDebitCredit() throws Throwable {
        return value_Int(DebitCredit);
    }
    
    /**
     * Only DebitCredit and TaxAmount have setters here; each writes via valueByColumnName and
     * returns this for chaining.
     */
    public EMM_IncomingInvoiceTax setDebitCredit(int value) throws Throwable {
        valueByColumnName(DebitCredit, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * TaxAmount, TaxMoney, BaseMoney and TaxRate are BigDecimal, so arithmetic on them keeps
     * decimal scale rather than floating-point rounding.
     */
    public BigDecimal getTaxAmount() throws Throwable {
        return value_BigDecimal(TaxAmount);
    }
    
    public EMM_IncomingInvoiceTax setTaxAmount(BigDecimal value) throws Throwable {
        valueByColumnName(TaxAmount, value);
        return this;
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public BigDecimal getTaxMoney() throws Throwable {
        return value_BigDecimal(TaxMoney);
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    /**
     * The primary ID is the OID column of the row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList tied to the parent bill when its document has the table under
     * tableKey, and a new detached small list from EntityUtil when it does not.
     */
    public static List<EMM_IncomingInvoiceTax> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_IncomingInvoiceTax> clz, final Map<Long, EMM_IncomingInvoiceTax> map) throws Throwable {
        List<EMM_IncomingInvoiceTax> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_IncomingInvoiceTax>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has this OID.
     */
    public static EMM_IncomingInvoiceTax getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_IncomingInvoiceTax result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used; if fastFilter returns {2, 5}, the entity
            // wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The result keeps parent as its bill and tableKey as its table key.
            result = new EMM_IncomingInvoiceTax(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
