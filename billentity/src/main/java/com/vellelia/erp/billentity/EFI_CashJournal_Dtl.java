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
 * EFI_CashJournal_Dtl(EFI_CashJournal_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CashJournal_Dtl extends AbstractTableEntity {
    /**
     * Table key. The constructor without a bill and the loader both use it as this table's
     * identity.
     */
    public static final String EFI_CashJournal_Dtl = "EFI_CashJournal_Dtl";
    protected EFI_CashJournal_Dtl() {
        super();
    }
    
    /**
     * Wraps a row that the given bill owns, under the caller's table key. getBillEntity then
     * returns that bill.
     */
    public EFI_CashJournal_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row loaded on its own. It sets no bill and uses the class constant as the table key.
     * EFI_CashJournal_Dtl_Loader builds its entities this way.
     */
    public EFI_CashJournal_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CashJournal_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the FI_CashJournal bill key, the same one EFI_CashJournal_Head uses.
        return FI_CashJournal.FI_CashJournal;
    }
    
    public static final String Abstract = "Abstract";
    public static final String AccountID = "AccountID";
    public static final String CJNumbr = "CJNumbr";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String Direction = "Direction";
    public static final String LocalMoney = "LocalMoney";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PaymentsMoney = "PaymentsMoney";
    public static final String PostingDate = "PostingDate";
    public static final String ReceiptsMoney = "ReceiptsMoney";
    public static final String SOID = "SOID";
    public static final String TransactionType = "TransactionType";
    public static final String VendorID = "VendorID";
    /**
     * Field-to-column map with fifteen entries, each mapping a key to an identical string. SOID is
     * in it but has no getter here. The loader's SOID filter passes this constant as its column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Abstract", Abstract);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("CJNumbr", CJNumbr);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("LocalMoney", LocalMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentsMoney", PaymentsMoney);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ReceiptsMoney", ReceiptsMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TransactionType", TransactionType);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAbstract() throws Throwable {
        return value_String(Abstract);
    }
    
    /**
     * Writes the Abstract column and returns this for chaining. All setters below work the same
     * way through valueByColumnName.
     */
    public EFI_CashJournal_Dtl setAbstract(String value) throws Throwable {
        valueByColumnName(Abstract, value);
        return this;
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * CJNumbr is read as a Long, like the ID columns around it.
     */
    public Long getCJNumbr() throws Throwable {
        return value_Long(CJNumbr);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Direction is kept as an int. Its getter uses value_Int and its setter takes a primitive, so
     * this class never passes a null direction.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EFI_CashJournal_Dtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public BigDecimal getLocalMoney() throws Throwable {
        return value_BigDecimal(LocalMoney);
    }
    
    /**
     * LocalMoney and Money are separate columns. This class does not derive one from the other;
     * callers set each one.
     */
    public EFI_CashJournal_Dtl setLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalMoney, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_CashJournal_Dtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPaymentsMoney() throws Throwable {
        return value_BigDecimal(PaymentsMoney);
    }
    
    /**
     * PaymentsMoney and ReceiptsMoney each have their own getter and setter. Nothing here keeps
     * them consistent with Direction or Money.
     */
    public EFI_CashJournal_Dtl setPaymentsMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PaymentsMoney, value);
        return this;
    }
    
    /**
     * PostingDate is returned as a Long, not as a date type. Callers convert it themselves.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public BigDecimal getReceiptsMoney() throws Throwable {
        return value_BigDecimal(ReceiptsMoney);
    }
    
    public EFI_CashJournal_Dtl setReceiptsMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptsMoney, value);
        return this;
    }
    
    /**
     * TransactionType is read-only through this class and comes back as a String.
     */
    public String getTransactionType() throws Throwable {
        return value_String(TransactionType);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Identity is the OID column. getTableEntitie matches rows on the system OID key.
        return getOID();
    }
    
    /**
     * Starts a loader. Conditions such as SOID are added on it before load or loadList is called.
     */
    public static EFI_CashJournal_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_CashJournal_Dtl_Loader(context);
    }
    /**
     * Gives a list view over tableKey in the parent's document when that table exists. Otherwise
     * it gives a small list from EntityUtil. An EntityArrayList is bound to the caller's class and
     * map.
     */
    public static List<EFI_CashJournal_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CashJournal_Dtl> clz, final Map<Long, EFI_CashJournal_Dtl> map) throws Throwable {
        List<EFI_CashJournal_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CashJournal_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row carries oid. If several rows
     * match, bks[0] chooses the first one.
     */
    public static EFI_CashJournal_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CashJournal_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_CashJournal_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
