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
 * AP_PaymentHookResult(AP_PaymentHookResult)<br>
 * 
 * @author 示例团队
 */
public class AP_PaymentHookResult extends AbstractBillEntity {
    /**
     * Instances are created only in parseDocument, which sets the document they read and write.
     */
    protected AP_PaymentHookResult() {}

    /**
     * Form key checked in parseDocument and used by the loader; the other constants are the field
     * keys used by the accessors, and BillID is also a loader condition.
     */
    public static final String AP_PaymentHookResult = "AP_PaymentHookResult";
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Description = "Description";
    public static final String DocumentDate = "DocumentDate";
    public static final String PostingDate = "PostingDate";
    public static final String VendorID = "VendorID";
    
    /**
     * Throws a RuntimeException when the document's form source key is not AP_PaymentHookResult;
     * otherwise it wraps doc without copying it.
     */
    public static AP_PaymentHookResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AP_PaymentHookResult)) {
            throw new RuntimeException("数据对象不是AP_PaymentHookResult(AP_PaymentHookResult)的数据对象,无法生成AP_PaymentHookResult(AP_PaymentHookResult)实体.");
        }
        AP_PaymentHookResult result = new AP_PaymentHookResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Setters write through setValue and return this, so a result can be filled in one chain, for
     * example setCompanyCodeID(c).setCurrencyID(k).setVendorID(v).
     */
    public AP_PaymentHookResult setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public AP_PaymentHookResult setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public AP_PaymentHookResult setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public AP_PaymentHookResult setDescription(String value) throws Throwable {
        setValue(Description, value);
        return this;
    }
    
    /**
     * DocumentDate and PostingDate are held as Long values.
     */
    public AP_PaymentHookResult setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    /**
     * PostingDate is the only field here that also has a getter, reading it back through
     * value_Long.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public AP_PaymentHookResult setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public AP_PaymentHookResult setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no table entities, so listing them always throws a RuntimeException without a
        // message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding rows fails for any class.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows fails for any row.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list, since no table classes exist.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a new loader on which conditions such as BillID can be set before load() or
     * loadNotNull().
     */
    public static AP_PaymentHookResult_Loader loader(RichDocumentContext context) throws Throwable {
        return new AP_PaymentHookResult_Loader(context);
    }
    
}
