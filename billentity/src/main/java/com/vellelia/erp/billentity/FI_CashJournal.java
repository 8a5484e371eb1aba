/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_CashJournal(FI_CashJournal)<br>
 * 
 * @author 示例团队
 */
public class FI_CashJournal extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or from the loader methods at the end.
     */
    protected FI_CashJournal() {}

    /**
     * Form key first, then the field keys that the getters and setters pass to value_* and
     * setValue.
     */
    public static final String FI_CashJournal = "FI_CashJournal";
    public static final String BankContraFlag = "BankContraFlag";
    public static final String BillID = "BillID";
    public static final String BusinessObjectType = "BusinessObjectType";
    public static final String CJNumberID = "CJNumberID";
    public static final String ChangeRate = "ChangeRate";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentStatus = "DocumentStatus";
    public static final String DtlType = "DtlType";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String HeadCustomerID = "HeadCustomerID";
    public static final String HeadVenderID = "HeadVenderID";
    public static final String LedgerID = "LedgerID";
    public static final String LocalMoney = "LocalMoney";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String Notes = "Notes";
    public static final String OtherCJNumberID = "OtherCJNumberID";
    public static final String OtherCurrencyID = "OtherCurrencyID";
    public static final String OtherMoney = "OtherMoney";
    public static final String PaymentsMoney = "PaymentsMoney";
    public static final String PostingDate = "PostingDate";
    public static final String ReceiptsMoney = "ReceiptsMoney";
    public static final String RelationID = "RelationID";
    public static final String ValueDate = "ValueDate";
    public static final String VoucherID = "VoucherID";
    /**
     * Detail table state: row list, pending-removal list, OID map and loaded flag.
     */
    private List<EFI_CashJournal_Dtl> efi_cashJournal_Dtls;
    private List<EFI_CashJournal_Dtl> efi_cashJournal_Dtl_tmp;
    private Map<Long, EFI_CashJournal_Dtl> efi_cashJournal_DtlMap;
    private boolean efi_cashJournal_Dtl_init;
    /**
     * Head row, loaded on demand; null until a load finds a row.
     */
    private EFI_CashJournal_Head efi_cashJournal_Head;
    
    /**
     * Loads all detail rows once into a fresh map and list; the flag is set only after the load
     * returns, so a failed load is retried.
     */
    public void initEFI_CashJournal_Dtls() throws Throwable {
        if (efi_cashJournal_Dtl_init) {
            return;
        }
        efi_cashJournal_DtlMap = new HashMap<>();
        efi_cashJournal_Dtls = EFI_CashJournal_Dtl.getTableEntities(this.document.getContext(), this, EFI_CashJournal_Dtl.EFI_CashJournal_Dtl, EFI_CashJournal_Dtl.class, efi_cashJournal_DtlMap);
        efi_cashJournal_Dtl_init = true;
    }
    
    /**
     * Private; efi_cashJournal_Head and tableEntities call it. Once the head is set it is returned
     * from the cache.
     */
    private void initEFI_CashJournal_Head() throws Throwable {
        if (efi_cashJournal_Head != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_CashJournal_Head.EFI_CashJournal_Head);
        // When the head table has no row, the field stays null and every later call reads the
        // table again.
        if (rst.first()) {
            // first() moves the cursor to the first row, so getLong without an index reads that
            // row's OID; the entity is bound to row index 0.
            efi_cashJournal_Head = new EFI_CashJournal_Head(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_CashJournal_Head.EFI_CashJournal_Head);
        }
    }
    
    public static FI_CashJournal parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses documents of any other form; the looked-up source key must not be null.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CashJournal)) {
            throw new RuntimeException("数据对象不是FI_CashJournal(FI_CashJournal)的数据对象,无法生成FI_CashJournal(FI_CashJournal)实体.");
        }
        FI_CashJournal result = new FI_CashJournal();
        // The entity keeps this document reference and acts on it directly.
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending detail rows from the row list; skipped when either list is null or the
     * pending list is empty.
     */
    private void deleteALLTmp() {
        if (efi_cashJournal_Dtls != null && efi_cashJournal_Dtl_tmp != null && efi_cashJournal_Dtl_tmp.size() > 0) {
            efi_cashJournal_Dtls.removeAll(efi_cashJournal_Dtl_tmp);
            efi_cashJournal_Dtl_tmp.clear();
            efi_cashJournal_Dtl_tmp = null;
        }
    }
    
    /**
     * Returns a new list of the loaded rows; changing that list leaves the cached one alone,
     * though the rows are shared.
     */
    public List<EFI_CashJournal_Dtl> efi_cashJournal_Dtls() throws Throwable {
        deleteALLTmp();
        initEFI_CashJournal_Dtls();
        return new ArrayList<EFI_CashJournal_Dtl>(efi_cashJournal_Dtls);
    }
    
    /**
     * May return null when the head table is empty.
     */
    public EFI_CashJournal_Head efi_cashJournal_Head() throws Throwable {
        initEFI_CashJournal_Head();
        return efi_cashJournal_Head;
    }
    
    /**
     * Int fields are read with value_Int and come back as a primitive int.
     */
    public int getBankContraFlag() throws Throwable {
        return value_Int(BankContraFlag);
    }
    
    /**
     * Read-only here: this entity has a getter for this key but no setter.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public String getBusinessObjectType() throws Throwable {
        return value_String(BusinessObjectType);
    }
    
    public FI_CashJournal setBusinessObjectType(String value) throws Throwable {
        setValue(BusinessObjectType, value);
        return this;
    }
    
    public Long getCJNumberID() throws Throwable {
        return value_Long(CJNumberID);
    }
    
    public FI_CashJournal setCJNumberID(Long value) throws Throwable {
        setValue(CJNumberID, value);
        return this;
    }
    
    /**
     * Rate and money fields are read and written as BigDecimal.
     */
    public BigDecimal getChangeRate() throws Throwable {
        return value_BigDecimal(ChangeRate);
    }
    
    public FI_CashJournal setChangeRate(BigDecimal value) throws Throwable {
        setValue(ChangeRate, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public FI_CashJournal setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public FI_CashJournal setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * CreateTime and ModifyTime use Timestamp, while the date fields below are read and written as
     * Long.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public FI_CashJournal setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public FI_CashJournal setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public FI_CashJournal setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Each setter writes one field through setValue and returns this, so calls chain.
     */
    public FI_CashJournal setDirection(int value) throws Throwable {
        setValue(Direction, value);
        return this;
    }
    
    /**
     * Held as Long, like PostingDate and ValueDate; no conversion happens here.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public FI_CashJournal setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public FI_CashJournal setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public String getDocumentStatus() throws Throwable {
        return value_String(DocumentStatus);
    }
    
    public FI_CashJournal setDocumentStatus(String value) throws Throwable {
        setValue(DocumentStatus, value);
        return this;
    }
    
    public int getDtlType() throws Throwable {
        return value_Int(DtlType);
    }
    
    public FI_CashJournal setDtlType(int value) throws Throwable {
        setValue(DtlType, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public FI_CashJournal setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public FI_CashJournal setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public FI_CashJournal setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Customer and vendor keys are read-only through this entity.
     */
    public Long getHeadCustomerID() throws Throwable {
        return value_Long(HeadCustomerID);
    }
    
    public Long getHeadVenderID() throws Throwable {
        return value_Long(HeadVenderID);
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public FI_CashJournal setLedgerID(Long value) throws Throwable {
        setValue(LedgerID, value);
        return this;
    }
    
    public BigDecimal getLocalMoney() throws Throwable {
        return value_BigDecimal(LocalMoney);
    }
    
    public FI_CashJournal setLocalMoney(BigDecimal value) throws Throwable {
        setValue(LocalMoney, value);
        return this;
    }
    
    public Long getModifier() throws Throwable {
        return value_Long(Modifier);
    }
    
    public FI_CashJournal setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public FI_CashJournal setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * Notes has a getter only.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOtherCJNumberID() throws Throwable {
        return value_Long(OtherCJNumberID);
    }
    
    public FI_CashJournal setOtherCJNumberID(Long value) throws Throwable {
        setValue(OtherCJNumberID, value);
        return this;
    }
    
    public Long getOtherCurrencyID() throws Throwable {
        return value_Long(OtherCurrencyID);
    }
    
    public FI_CashJournal setOtherCurrencyID(Long value) throws Throwable {
        setValue(OtherCurrencyID, value);
        return this;
    }
    
    public BigDecimal getOtherMoney() throws Throwable {
        return value_BigDecimal(OtherMoney);
    }
    
    public FI_CashJournal setOtherMoney(BigDecimal value) throws Throwable {
        setValue(OtherMoney, value);
        return this;
    }
    
    public BigDecimal getPaymentsMoney() throws Throwable {
        return value_BigDecimal(PaymentsMoney);
    }
    
    public FI_CashJournal setPaymentsMoney(BigDecimal value) throws Throwable {
        setValue(PaymentsMoney, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public FI_CashJournal setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public BigDecimal getReceiptsMoney() throws Throwable {
        return value_BigDecimal(ReceiptsMoney);
    }
    
    public FI_CashJournal setReceiptsMoney(BigDecimal value) throws Throwable {
        setValue(ReceiptsMoney, value);
        return this;
    }
    
    public Long getRelationID() throws Throwable {
        return value_Long(RelationID);
    }
    
    public FI_CashJournal setRelationID(Long value) throws Throwable {
        setValue(RelationID, value);
        return this;
    }
    
    public Long getValueDate() throws Throwable {
        return value_Long(ValueDate);
    }
    
    public FI_CashJournal setValueDate(Long value) throws Throwable {
        setValue(ValueDate, value);
        return this;
    }
    
    /**
     * Setter only, taking a String for this key.
     */
    public FI_CashJournal setVoucherID(String value) throws Throwable {
        setValue(VoucherID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the internal detail list, not a copy, after loading it; deleteALLTmp is not
        // called on this path.
        if (tableEntityClass == EFI_CashJournal_Dtl.class) {
            initEFI_CashJournal_Dtls();
            return (List<T>)efi_cashJournal_Dtls;
        }
        // The head comes back as a one-item list; that item is null when the head table has no
        // row.
        if (tableEntityClass == EFI_CashJournal_Head.class) {
            initEFI_CashJournal_Head();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_cashJournal_Head);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Detail rows cannot be created through this entity.
        if (tableEntityClass == EFI_CashJournal_Dtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_CashJournal_Head.class) {
            // Creating a head row is refused with its own message.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows cannot be deleted through this entity.
        if (tableEntity instanceof EFI_CashJournal_Dtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_CashJournal_Head) {
            // The head row cannot be deleted either; any other type falls through to the generic
            // message.
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Detail class first, then head class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_CashJournal_Dtl.class);
        result.add((Class<T>)EFI_CashJournal_Head.class);
        return result;
    }
    
    /**
     * Each call creates a new loader bound to the given context.
     */
    public static FI_CashJournal_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_CashJournal_Loader(context);
    }
    
    /**
     * Builds a loader for the context and delegates to its load with the given key, returning
     * whatever that load returns.
     */
    public static FI_CashJournal load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_CashJournal_Loader(context).load(primaryValue);
    }
    
}
