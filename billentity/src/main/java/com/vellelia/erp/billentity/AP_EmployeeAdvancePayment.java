/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * AP_EmployeeAdvancePayment(AP_EmployeeAdvancePayment)<br>
 * 
 * @author 示例团队
 */
public class AP_EmployeeAdvancePayment extends AbstractBillEntity {
    /**
     * The constructor is protected so that instances come from parseDocument or load, both of
     * which end with a bound document.
     */
    protected AP_EmployeeAdvancePayment() {}

    /**
     * Form key checked by parseDocument against the document's source key.
     */
    public static final String AP_EmployeeAdvancePayment = "AP_EmployeeAdvancePayment";
    /**
     * The constants below are header field keys for the value_ and setValue accessors.
     */
    public static final String AccountID = "AccountID";
    public static final String BankAccountID = "BankAccountID";
    public static final String BillID = "BillID";
    public static final String ClearMoney = "ClearMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String HeadPayType = "HeadPayType";
    public static final String IsHookMoney = "IsHookMoney";
    public static final String Money = "Money";
    public static final String PostingDate = "PostingDate";
    public static final String VendorID = "VendorID";
    /**
     * Cached head entity. Null means either not yet built or no head row in the document.
     */
    private EAP_EmployeeAdvancePaymentHead eap_employeeAdvancePaymentHead;
    
    /**
     * Builds the head entity from the first row of the head table, at row index 0. If the table
     * has no row, the field stays null, and each later call reads the table again.
     */
    private void initEAP_EmployeeAdvancePaymentHead() throws Throwable {
        if (eap_employeeAdvancePaymentHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EAP_EmployeeAdvancePaymentHead.EAP_EmployeeAdvancePaymentHead);
        // first() both tests for a row and positions the table on it, so the following getLong
        // reads that row's OID.
        if (rst.first()) {
            eap_employeeAdvancePaymentHead = new EAP_EmployeeAdvancePaymentHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAP_EmployeeAdvancePaymentHead.EAP_EmployeeAdvancePaymentHead);
        }
    }
    
    /**
     * Returns an entity bound to doc only when the form's source key is AP_EmployeeAdvancePayment,
     * and throws a RuntimeException otherwise. The head is built lazily, not here.
     */
    public static AP_EmployeeAdvancePayment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AP_EmployeeAdvancePayment)) {
            throw new RuntimeException("数据对象不是AP_EmployeeAdvancePayment(AP_EmployeeAdvancePayment)的数据对象,无法生成AP_EmployeeAdvancePayment(AP_EmployeeAdvancePayment)实体.");
        }
        AP_EmployeeAdvancePayment result = new AP_EmployeeAdvancePayment();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the lazily built head, which is null when the document has no head row.
     */
    public EAP_EmployeeAdvancePaymentHead eap_employeeAdvancePaymentHead() throws Throwable {
        initEAP_EmployeeAdvancePaymentHead();
        return eap_employeeAdvancePaymentHead;
    }
    
    public Long getAccountID() throws Throwable {
        // Each getter reads its field from the bound document on every call, using the value_
        // method for its type.
        return value_Long(AccountID);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    /**
     * ClearMoney is written through setValue and returns this, so calls can be chained. This class
     * offers no getter for it.
     */
    public AP_EmployeeAdvancePayment setClearMoney(BigDecimal value) throws Throwable {
        setValue(ClearMoney, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getFirstExchangeRate() throws Throwable {
        // FirstExchangeRate, IsHookMoney and Money are read as BigDecimal through
        // value_BigDecimal.
        return value_BigDecimal(FirstExchangeRate);
    }
    
    public int getHeadPayType() throws Throwable {
        // HeadPayType is read as an int through value_Int.
        return value_Int(HeadPayType);
    }
    
    public BigDecimal getIsHookMoney() throws Throwable {
        return value_BigDecimal(IsHookMoney);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getPostingDate() throws Throwable {
        // PostingDate, like DocumentDate, is read as a Long.
        return value_Long(PostingDate);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Wraps the head in a new one-element list. With no head row, the list holds a single null
        // rather than being empty.
        if (tableEntityClass == EAP_EmployeeAdvancePaymentHead.class) {
            initEAP_EmployeeAdvancePaymentHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eap_employeeAdvancePaymentHead);
            return result;
        }
        // Any class other than the head table gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAP_EmployeeAdvancePaymentHead.class) {
            // The head table is fixed, so a new head is refused with its own message, separate
            // from the unknown-type case.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAP_EmployeeAdvancePaymentHead) {
            // The head cannot be deleted. Any other entity is rejected as an unknown table type.
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one table class, the head.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAP_EmployeeAdvancePaymentHead.class);
        return result;
    }
    
    /**
     * Returns a fresh loader for building a condition-based query against this form.
     */
    public static AP_EmployeeAdvancePayment_Loader loader(RichDocumentContext context) throws Throwable {
        return new AP_EmployeeAdvancePayment_Loader(context);
    }
    
    /**
     * Loads by primary key through a new loader, which rejects the call if conditions were set and
     * reports a missing bill through throwBillEntityNotNullError.
     */
    public static AP_EmployeeAdvancePayment load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AP_EmployeeAdvancePayment_Loader(context).load(primaryValue);
    }
    
}
