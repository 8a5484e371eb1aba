/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * AP_PaymentReceipt(AP_PaymentReceipt)<br>
 * 
 * @author 示例团队
 */
public class AP_PaymentReceipt extends AbstractBillEntity {
    /**
     * Protected, so entities come from parseDocument, which ties each one to its document.
     */
    protected AP_PaymentReceipt() {}

    /**
     * Form key for the source-key check and the loader; the other constants are the field keys
     * read by the getters.
     */
    public static final String AP_PaymentReceipt = "AP_PaymentReceipt";
    public static final String Amount = "Amount";
    public static final String BankAccountID = "BankAccountID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String PaymentType = "PaymentType";
    public static final String PostingDate = "PostingDate";
    public static final String Rate = "Rate";
    public static final String VendorID = "VendorID";
    
    /**
     * Any document whose form source key differs from AP_PaymentReceipt causes a RuntimeException;
     * otherwise the entity wraps doc and reads it in place.
     */
    public static AP_PaymentReceipt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AP_PaymentReceipt)) {
            throw new RuntimeException("数据对象不是AP_PaymentReceipt(AP_PaymentReceipt)的数据对象,无法生成AP_PaymentReceipt(AP_PaymentReceipt)实体.");
        }
        AP_PaymentReceipt result = new AP_PaymentReceipt();
        result.document = doc;
        return result;
    }
    
    /**
     * Every accessor in this class is a getter; each reads the current field value from the
     * document through value_*, and no value is cached in the entity.
     */
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DocumentDate and PostingDate come back as Long values, not date objects.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * PaymentType is read as an int through value_Int.
     */
    public int getPaymentType() throws Throwable {
        return value_Int(PaymentType);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public BigDecimal getRate() throws Throwable {
        return value_BigDecimal(Rate);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The entity defines no tables, so any request for table rows throws a RuntimeException
        // without a message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows fails whatever class is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows fails whatever row is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection of table classes is always empty.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key with a new loader that has no conditions set, so only a missing bill,
     * handled by the loader's not-found error path, stops it.
     */
    public static AP_PaymentReceipt load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AP_PaymentReceipt_Loader(context).load(primaryValue);
    }
    
}
