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
 * FI_CrossCpyCodeTransaction(FI_CrossCpyCodeTransaction)<br>
 * 
 * @author 示例团队
 */
public class FI_CrossCpyCodeTransaction extends AbstractBillEntity {
    /**
     * Not public: parseDocument builds the instance and sets its document, which the setters need.
     */
    protected FI_CrossCpyCodeTransaction() {}

    /**
     * Form key compared exactly with the MetaForm's source key in parseDocument.
     */
    public static final String FI_CrossCpyCodeTransaction = "FI_CrossCpyCodeTransaction";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * CrossCpyCodeDocumentNumber and DocumentNumber are two separate string fields; both have
     * setters taking String.
     */
    public static final String CrossCpyCodeDocumentNumber = "CrossCpyCodeDocumentNumber";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalYear = "FiscalYear";
    /**
     * SrcVoucherID and SrcVoucherSOID are separate fields, each set by its own setter.
     */
    public static final String SrcVoucherID = "SrcVoucherID";
    public static final String SrcVoucherSOID = "SrcVoucherSOID";
    public static final String VoucherID = "VoucherID";
    
    public static FI_CrossCpyCodeTransaction parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Documents of any other form are refused before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CrossCpyCodeTransaction)) {
            throw new RuntimeException("数据对象不是FI_CrossCpyCodeTransaction(FI_CrossCpyCodeTransaction)的数据对象,无法生成FI_CrossCpyCodeTransaction(FI_CrossCpyCodeTransaction)实体.");
        }
        FI_CrossCpyCodeTransaction result = new FI_CrossCpyCodeTransaction();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one field through setValue under its key constant and returns this, so
     * calls can be chained.
     */
    public FI_CrossCpyCodeTransaction setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_CrossCpyCodeTransaction setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Strings are handed to setValue unchanged; no length or format check is made here.
     */
    public FI_CrossCpyCodeTransaction setCrossCpyCodeDocumentNumber(String value) throws Throwable {
        setValue(CrossCpyCodeDocumentNumber, value);
        return this;
    }
    
    public FI_CrossCpyCodeTransaction setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so the fiscal year cannot be passed as null, unlike the Long setters.
     */
    public FI_CrossCpyCodeTransaction setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public FI_CrossCpyCodeTransaction setSrcVoucherID(Long value) throws Throwable {
        setValue(SrcVoucherID, value);
        return this;
    }
    
    public FI_CrossCpyCodeTransaction setSrcVoucherSOID(Long value) throws Throwable {
        setValue(SrcVoucherSOID, value);
        return this;
    }
    
    /**
     * Last setter in the chain; like the others it writes only through setValue.
     */
    public FI_CrossCpyCodeTransaction setVoucherID(Long value) throws Throwable {
        setValue(VoucherID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The form has no detail tables; any requested class throws a RuntimeException with no
        // message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No rows can be created, whatever class is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No rows can be deleted either.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 0, and the caller receives an empty collection.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
