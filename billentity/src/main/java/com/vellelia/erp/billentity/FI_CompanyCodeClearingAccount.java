/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_CompanyCodeClearingAccount(FI_CompanyCodeClearingAccount)<br>
 * 
 * @author 示例团队
 */
public class FI_CompanyCodeClearingAccount extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity.
     */
    protected FI_CompanyCodeClearingAccount() {}

    /**
     * Form key that parseDocument requires the document's source key to equal.
     */
    public static final String FI_CompanyCodeClearingAccount = "FI_CompanyCodeClearingAccount";
    /**
     * Head field keys. The getters pass these strings to the base value readers, so each must
     * match a field name in the form.
     */
    public static final String BillID1 = "BillID1";
    public static final String BillID2 = "BillID2";
    /**
     * Keys ending in 1 or 2 come in pairs, each read through its own getter.
     */
    public static final String ClearCompanyCodeID1 = "ClearCompanyCodeID1";
    public static final String ClearCompanyCodeID2 = "ClearCompanyCodeID2";
    public static final String CreditAccountID1 = "CreditAccountID1";
    public static final String CreditAccountID2 = "CreditAccountID2";
    public static final String CreditCustomerID1 = "CreditCustomerID1";
    public static final String CreditCustomerID2 = "CreditCustomerID2";
    public static final String CreditPostingKeyID1 = "CreditPostingKeyID1";
    public static final String CreditPostingKeyID2 = "CreditPostingKeyID2";
    public static final String CreditVendorID1 = "CreditVendorID1";
    public static final String CreditVendorID2 = "CreditVendorID2";
    public static final String DebitAccountID1 = "DebitAccountID1";
    public static final String DebitAccountID2 = "DebitAccountID2";
    public static final String DebitCustomerID1 = "DebitCustomerID1";
    public static final String DebitCustomerID2 = "DebitCustomerID2";
    public static final String DebitPostingKeyID1 = "DebitPostingKeyID1";
    public static final String DebitPostingKeyID2 = "DebitPostingKeyID2";
    public static final String DebitVendorID1 = "DebitVendorID1";
    public static final String DebitVendorID2 = "DebitVendorID2";
    /**
     * Keys with the First prefix; the Second-prefixed ones further down cover the same set of
     * names.
     */
    public static final String FirstClearCompanyCodeID = "FirstClearCompanyCodeID";
    public static final String FirstCreditAccountID = "FirstCreditAccountID";
    public static final String FirstCreditCustomerID = "FirstCreditCustomerID";
    public static final String FirstCreditPostingKeyID = "FirstCreditPostingKeyID";
    public static final String FirstCreditVendorID = "FirstCreditVendorID";
    public static final String FirstDebitAccountID = "FirstDebitAccountID";
    public static final String FirstDebitCustomerID = "FirstDebitCustomerID";
    public static final String FirstDebitPostingKeyID = "FirstDebitPostingKeyID";
    public static final String FirstDebitVendorID = "FirstDebitVendorID";
    public static final String FirstPostingCompanyCodeID = "FirstPostingCompanyCodeID";
    public static final String FirstSOID = "FirstSOID";
    public static final String PostingCompanyCodeID1 = "PostingCompanyCodeID1";
    public static final String PostingCompanyCodeID2 = "PostingCompanyCodeID2";
    public static final String SecondClearCompanyCodeID = "SecondClearCompanyCodeID";
    public static final String SecondCreditAccountID = "SecondCreditAccountID";
    public static final String SecondCreditCustomerID = "SecondCreditCustomerID";
    public static final String SecondCreditPostingKeyID = "SecondCreditPostingKeyID";
    public static final String SecondCreditVendorID = "SecondCreditVendorID";
    public static final String SecondDebitAccountID = "SecondDebitAccountID";
    public static final String SecondDebitCustomerID = "SecondDebitCustomerID";
    public static final String SecondDebitPostingKeyID = "SecondDebitPostingKeyID";
    public static final String SecondDebitVendorID = "SecondDebitVendorID";
    public static final String SecondPostingCompanyCodeID = "SecondPostingCompanyCodeID";
    public static final String SecondSOID = "SecondSOID";
    
    /**
     * Takes the rich document from the context and delegates to parseDocument, so the same
     * form-key check applies and the same exception is thrown on a mismatch.
     */
    public static FI_CompanyCodeClearingAccount parseEntity(RichDocumentContext _context) throws Throwable {
        FI_CompanyCodeClearingAccount result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps a document only when the form's source key equals FI_CompanyCodeClearingAccount; no
     * entity is created otherwise.
     */
    public static FI_CompanyCodeClearingAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CompanyCodeClearingAccount)) {
            throw new RuntimeException("数据对象不是FI_CompanyCodeClearingAccount(FI_CompanyCodeClearingAccount)的数据对象,无法生成FI_CompanyCodeClearingAccount(FI_CompanyCodeClearingAccount)实体.");
        }
        FI_CompanyCodeClearingAccount result = new FI_CompanyCodeClearingAccount();
        // The entity holds no fields of its own. Every getter reads through this document, so
        // values reflect the document at the time of the call.
        result.document = doc;
        return result;
    }
    
    /**
     * The two BillID keys are the only ones read as String; every other getter uses value_Long.
     */
    public String getBillID1() throws Throwable {
        return value_String(BillID1);
    }
    
    public String getBillID2() throws Throwable {
        return value_String(BillID2);
    }
    
    /**
     * Getters do not cache: each call reads the current head value again through value_Long, and
     * any exception from the read propagates.
     */
    public Long getClearCompanyCodeID1() throws Throwable {
        return value_Long(ClearCompanyCodeID1);
    }
    
    public Long getClearCompanyCodeID2() throws Throwable {
        return value_Long(ClearCompanyCodeID2);
    }
    
    public Long getCreditAccountID1() throws Throwable {
        return value_Long(CreditAccountID1);
    }
    
    public Long getCreditAccountID2() throws Throwable {
        return value_Long(CreditAccountID2);
    }
    
    public Long getCreditCustomerID1() throws Throwable {
        return value_Long(CreditCustomerID1);
    }
    
    public Long getCreditCustomerID2() throws Throwable {
        return value_Long(CreditCustomerID2);
    }
    
    public Long getCreditPostingKeyID1() throws Throwable {
        return value_Long(CreditPostingKeyID1);
    }
    
    public Long getCreditPostingKeyID2() throws Throwable {
        return value_Long(CreditPostingKeyID2);
    }
    
    public Long getCreditVendorID1() throws Throwable {
        return value_Long(CreditVendorID1);
    }
    
    public Long getCreditVendorID2() throws Throwable {
        return value_Long(CreditVendorID2);
    }
    
    /**
     * The Debit keys mirror the Credit keys above, one getter for each of suffix 1 and suffix 2.
     */
    public Long getDebitAccountID1() throws Throwable {
        return value_Long(DebitAccountID1);
    }
    
    public Long getDebitAccountID2() throws Throwable {
        return value_Long(DebitAccountID2);
    }
    
    public Long getDebitCustomerID1() throws Throwable {
        return value_Long(DebitCustomerID1);
    }
    
    public Long getDebitCustomerID2() throws Throwable {
        return value_Long(DebitCustomerID2);
    }
    
    public Long getDebitPostingKeyID1() throws Throwable {
        return value_Long(DebitPostingKeyID1);
    }
    
    public Long getDebitPostingKeyID2() throws Throwable {
        return value_Long(DebitPostingKeyID2);
    }
    
    public Long getDebitVendorID1() throws Throwable {
        return value_Long(DebitVendorID1);
    }
    
    public Long getDebitVendorID2() throws Throwable {
        return value_Long(DebitVendorID2);
    }
    
    /**
     * First-prefixed getters read the First keys; they are separate fields from the suffix-1 keys,
     * with no value shared between them.
     */
    public Long getFirstClearCompanyCodeID() throws Throwable {
        return value_Long(FirstClearCompanyCodeID);
    }
    
    public Long getFirstCreditAccountID() throws Throwable {
        return value_Long(FirstCreditAccountID);
    }
    
    public Long getFirstCreditCustomerID() throws Throwable {
        return value_Long(FirstCreditCustomerID);
    }
    
    public Long getFirstCreditPostingKeyID() throws Throwable {
        return value_Long(FirstCreditPostingKeyID);
    }
    
    public Long getFirstCreditVendorID() throws Throwable {
        return value_Long(FirstCreditVendorID);
    }
    
    public Long getFirstDebitAccountID() throws Throwable {
        return value_Long(FirstDebitAccountID);
    }
    
    public Long getFirstDebitCustomerID() throws Throwable {
        return value_Long(FirstDebitCustomerID);
    }
    
    public Long getFirstDebitPostingKeyID() throws Throwable {
        return value_Long(FirstDebitPostingKeyID);
    }
    
    public Long getFirstDebitVendorID() throws Throwable {
        return value_Long(FirstDebitVendorID);
    }
    
    public Long getFirstPostingCompanyCodeID() throws Throwable {
        return value_Long(FirstPostingCompanyCodeID);
    }
    
    /**
     * FirstSOID is read like every other Long field, with no check on its value.
     */
    public Long getFirstSOID() throws Throwable {
        return value_Long(FirstSOID);
    }
    
    /**
     * These two are the only PostingCompanyCode keys with a numeric suffix; the First and Second
     * prefixed forms are read separately below.
     */
    public Long getPostingCompanyCodeID1() throws Throwable {
        return value_Long(PostingCompanyCodeID1);
    }
    
    public Long getPostingCompanyCodeID2() throws Throwable {
        return value_Long(PostingCompanyCodeID2);
    }
    
    /**
     * Second-prefixed getters mirror the First ones field for field.
     */
    public Long getSecondClearCompanyCodeID() throws Throwable {
        return value_Long(SecondClearCompanyCodeID);
    }
    
    public Long getSecondCreditAccountID() throws Throwable {
        return value_Long(SecondCreditAccountID);
    }
    
    public Long getSecondCreditCustomerID() throws Throwable {
        return value_Long(SecondCreditCustomerID);
    }
    
    public Long getSecondCreditPostingKeyID() throws Throwable {
        return value_Long(SecondCreditPostingKeyID);
    }
    
    public Long getSecondCreditVendorID() throws Throwable {
        return value_Long(SecondCreditVendorID);
    }
    
    public Long getSecondDebitAccountID() throws Throwable {
        return value_Long(SecondDebitAccountID);
    }
    
    public Long getSecondDebitCustomerID() throws Throwable {
        return value_Long(SecondDebitCustomerID);
    }
    
    public Long getSecondDebitPostingKeyID() throws Throwable {
        return value_Long(SecondDebitPostingKeyID);
    }
    
    public Long getSecondDebitVendorID() throws Throwable {
        return value_Long(SecondDebitVendorID);
    }
    
    public Long getSecondPostingCompanyCodeID() throws Throwable {
        return value_Long(SecondPostingCompanyCodeID);
    }
    
    /**
     * Last getter; SecondSOID pairs with FirstSOID.
     */
    public Long getSecondSOID() throws Throwable {
        return value_Long(SecondSOID);
    }
    
    /**
     * The form has no detail tables here, so every class is rejected with a message-less
     * exception.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table exists to receive a row, so any class throws.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Throws for every argument, since no table holds rows.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list, consistent with the other table methods rejecting every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
