/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_CashJournal_Head(EFI_CashJournal_Head)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CashJournal_Head extends AbstractTableEntity {
    /**
     * Table key. It is the default tableKey, and load and the loader query by it.
     */
    public static final String EFI_CashJournal_Head = "EFI_CashJournal_Head";
    protected EFI_CashJournal_Head() {
        super();
    }
    
    /**
     * Wraps a row of a bill's table under the caller's key and remembers that bill for
     * getBillEntity.
     */
    public EFI_CashJournal_Head(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row loaded outside a bill, as load and EFI_CashJournal_Head_Loader do. No bill is
     * assigned and the key is the class constant.
     */
    public EFI_CashJournal_Head(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CashJournal_Head;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Shares the FI_CashJournal bill key with EFI_CashJournal_Dtl.
        return FI_CashJournal.FI_CashJournal;
    }
    
    public static final String BankCheckResultID = "BankCheckResultID";
    public static final String BankContraFlag = "BankContraFlag";
    public static final String BankHookDate = "BankHookDate";
    public static final String BankHookingDate = "BankHookingDate";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String PaymentsMoney = "PaymentsMoney";
    public static final String ReceiptsMoney = "ReceiptsMoney";
    /**
     * Field-to-column map with eleven identical key/column pairs, filled once by the static block.
     * Keys that are not listed map to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BankCheckResultID", BankCheckResultID);
        key2ColumnNames.put("BankContraFlag", BankContraFlag);
        key2ColumnNames.put("BankHookDate", BankHookDate);
        key2ColumnNames.put("BankHookingDate", BankHookingDate);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentsMoney", PaymentsMoney);
        key2ColumnNames.put("ReceiptsMoney", ReceiptsMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BankCheckResultID, BankContraFlag, BankHookDate and BankHookingDate have setters only. This
     * class writes them but never reads them back.
     */
    public EFI_CashJournal_Head setBankCheckResultID(Long value) throws Throwable {
        valueByColumnName(BankCheckResultID, value);
        return this;
    }
    
    /**
     * BankContraFlag takes a primitive int, so the flag cannot be set to null through this method.
     * The loader can also filter on it.
     */
    public EFI_CashJournal_Head setBankContraFlag(int value) throws Throwable {
        valueByColumnName(BankContraFlag, value);
        return this;
    }
    
    /**
     * The bank dates are Long values, as are DocumentDate and the journal detail's PostingDate.
     */
    public EFI_CashJournal_Head setBankHookDate(Long value) throws Throwable {
        valueByColumnName(BankHookDate, value);
        return this;
    }
    
    public EFI_CashJournal_Head setBankHookingDate(Long value) throws Throwable {
        valueByColumnName(BankHookingDate, value);
        return this;
    }
    
    /**
     * Direction, DocumentDate, DocumentNumber, Notes and the two money columns are read-only here.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PaymentsMoney and ReceiptsMoney are read as BigDecimal, each on its own. No total is formed
     * from them in this class.
     */
    public BigDecimal getPaymentsMoney() throws Throwable {
        return value_BigDecimal(PaymentsMoney);
    }
    
    public BigDecimal getReceiptsMoney() throws Throwable {
        return value_BigDecimal(ReceiptsMoney);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's identity is its OID.
        return getOID();
    }
    
    /**
     * Starts a loader. Conditions such as OID or BankContraFlag are added on it before a load
     * call.
     */
    public static EFI_CashJournal_Head_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_CashJournal_Head_Loader(context);
    }
    
    /**
     * Looks up one head row by primary key. Missing or empty data goes to the not-null error
     * helper, which receives the key. Otherwise row 0 is wrapped under the requested key.
     */
    public static EFI_CashJournal_Head load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_CashJournal_Head, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_CashJournal_Head.class, primaryValue);
        }
        return new EFI_CashJournal_Head(context, data, primaryValue, 0);
    }

    /**
     * Bill-side list over tableKey. When the parent's document has that table, the list is an
     * EntityArrayList with the caller's class and map. Otherwise it is a small list from
     * EntityUtil.
     */
    public static List<EFI_CashJournal_Head> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CashJournal_Head> clz, final Map<Long, EFI_CashJournal_Head> map) throws Throwable {
        List<EFI_CashJournal_Head> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CashJournal_Head>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row's OID equals oid. If there
     * are several matches, only the first index from fastFilter is used.
     */
    public static EFI_CashJournal_Head getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CashJournal_Head result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_CashJournal_Head(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
