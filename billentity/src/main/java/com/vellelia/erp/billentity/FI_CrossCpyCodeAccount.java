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
 * FI_CrossCpyCodeAccount(FI_CrossCpyCodeAccount)<br>
 * 
 * @author 示例团队
 */
public class FI_CrossCpyCodeAccount extends AbstractBillEntity {
    /**
     * Only parseDocument and the loader path create instances; parseDocument sets the document
     * that setValue writes into.
     */
    protected FI_CrossCpyCodeAccount() {}

    /**
     * Form key used both by parseDocument's check and by FI_CrossCpyCodeAccount_Loader to pick the
     * form to read.
     */
    public static final String FI_CrossCpyCodeAccount = "FI_CrossCpyCodeAccount";
    /**
     * Field keys below are passed to the inherited setValue, so each must match a field name on
     * the form; ClearCompanyCodeID and PostingCompanyCodeID are separate fields.
     */
    public static final String ClearCompanyCodeID = "ClearCompanyCodeID";
    public static final String ClientID = "ClientID";
    /**
     * Credit and debit sides each have four matching keys: account, customer, posting key and
     * vendor.
     */
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditCustomerID = "CreditCustomerID";
    public static final String CreditPostingKeyID = "CreditPostingKeyID";
    public static final String CreditVendorID = "CreditVendorID";
    public static final String DebitAccountID = "DebitAccountID";
    public static final String DebitCustomerID = "DebitCustomerID";
    public static final String DebitPostingKeyID = "DebitPostingKeyID";
    public static final String DebitVendorID = "DebitVendorID";
    public static final String PostingCompanyCodeID = "PostingCompanyCodeID";
    public static final String TransactionKeyID = "TransactionKeyID";
    
    public static FI_CrossCpyCodeAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects documents of other forms with a RuntimeException, so setters never write into a
        // foreign form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CrossCpyCodeAccount)) {
            throw new RuntimeException("数据对象不是FI_CrossCpyCodeAccount(FI_CrossCpyCodeAccount)的数据对象,无法生成FI_CrossCpyCodeAccount(FI_CrossCpyCodeAccount)实体.");
        }
        FI_CrossCpyCodeAccount result = new FI_CrossCpyCodeAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one field through setValue under its key constant and returns this, so
     * calls chain, e.g. setDebitAccountID(a).setCreditAccountID(b).
     */
    public FI_CrossCpyCodeAccount setClearCompanyCodeID(Long value) throws Throwable {
        setValue(ClearCompanyCodeID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setCreditAccountID(Long value) throws Throwable {
        setValue(CreditAccountID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setCreditCustomerID(Long value) throws Throwable {
        setValue(CreditCustomerID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setCreditPostingKeyID(Long value) throws Throwable {
        setValue(CreditPostingKeyID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setCreditVendorID(Long value) throws Throwable {
        setValue(CreditVendorID, value);
        return this;
    }
    
    /**
     * Debit setters mirror the credit ones above; a caller filling one side sets each of its four
     * fields separately.
     */
    public FI_CrossCpyCodeAccount setDebitAccountID(Long value) throws Throwable {
        setValue(DebitAccountID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setDebitCustomerID(Long value) throws Throwable {
        setValue(DebitCustomerID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setDebitPostingKeyID(Long value) throws Throwable {
        setValue(DebitPostingKeyID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setDebitVendorID(Long value) throws Throwable {
        setValue(DebitVendorID, value);
        return this;
    }
    
    public FI_CrossCpyCodeAccount setPostingCompanyCodeID(Long value) throws Throwable {
        setValue(PostingCompanyCodeID, value);
        return this;
    }
    
    /**
     * Last setter of the chain; like the others it takes a boxed Long, so a null argument is
     * handed to setValue unchanged.
     */
    public FI_CrossCpyCodeAccount setTransactionKeyID(Long value) throws Throwable {
        setValue(TransactionKeyID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no detail tables, so any class passed in ends in a RuntimeException with
        // no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table rows can be created here, whatever class is asked for.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 0: the form declares no table entity classes, and callers get an empty
        // collection.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a new loader; a missing record ends in the loader's not-null
     * error rather than a null result.
     */
    public static FI_CrossCpyCodeAccount load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_CrossCpyCodeAccount_Loader(context).load(primaryValue);
    }
    
}
