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
 * FI_BatchReverseDocument(FI_BatchReverseDocument)<br>
 * 
 * @author 示例团队
 */
public class FI_BatchReverseDocument extends AbstractBillEntity {
    /**
     * Within this class only parseDocument calls this constructor, and it sets the inherited
     * document field right after.
     */
    protected FI_BatchReverseDocument() {}

    /**
     * The bill key checked by parseDocument. The remaining constants are head field keys read by
     * the getters.
     */
    public static final String FI_BatchReverseDocument = "FI_BatchReverseDocument";
    /**
     * Many fields come in pairs or groups (_One/_Two, From/To). Each one is read on its own;
     * nothing here compares them, orders them or checks them against each other.
     */
    public static final String CompanyCodeID_One = "CompanyCodeID_One";
    public static final String CompanyCodeID_Two = "CompanyCodeID_Two";
    public static final String CreateDate_One = "CreateDate_One";
    public static final String CreateDate_Two = "CreateDate_Two";
    public static final String DocumentNumber_One = "DocumentNumber_One";
    public static final String DocumentNumber_Two = "DocumentNumber_Two";
    public static final String FiscalYear_One = "FiscalYear_One";
    public static final String FiscalYear_Two = "FiscalYear_Two";
    public static final String FromCompanyCodeID = "FromCompanyCodeID";
    public static final String FromCreateDate = "FromCreateDate";
    public static final String FromDocumentNumber = "FromDocumentNumber";
    public static final String FromFiscalYear = "FromFiscalYear";
    public static final String FromPostingDate = "FromPostingDate";
    public static final String FromVoucherTypeID = "FromVoucherTypeID";
    public static final String IsTestRun = "IsTestRun";
    public static final String LedgerID = "LedgerID";
    public static final String LedgerID_One = "LedgerID_One";
    public static final String PostingDate_One = "PostingDate_One";
    public static final String PostingDate_Two = "PostingDate_Two";
    public static final String ReversalPeriod = "ReversalPeriod";
    public static final String ReversalPostingDate = "ReversalPostingDate";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    public static final String ToCreateDate = "ToCreateDate";
    public static final String ToDocumentNumber = "ToDocumentNumber";
    public static final String ToFiscalYear = "ToFiscalYear";
    public static final String ToPostingDate = "ToPostingDate";
    public static final String ToVoucherTypeID = "ToVoucherTypeID";
    public static final String VoucherTypeID_One = "VoucherTypeID_One";
    public static final String VoucherTypeID_Two = "VoucherTypeID_Two";
    
    /**
     * Wraps an existing document. A form whose source key is not FI_BatchReverseDocument raises a
     * RuntimeException.
     */
    public static FI_BatchReverseDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_BatchReverseDocument)) {
            throw new RuntimeException("数据对象不是FI_BatchReverseDocument(FI_BatchReverseDocument)的数据对象,无法生成FI_BatchReverseDocument(FI_BatchReverseDocument)实体.");
        }
        FI_BatchReverseDocument result = new FI_BatchReverseDocument();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter returns one head field through value_Long, value_String or value_Int, chosen per
     * field.
     */
    public Long getCompanyCodeID_One() throws Throwable {
        return value_Long(CompanyCodeID_One);
    }
    
    public Long getCompanyCodeID_Two() throws Throwable {
        return value_Long(CompanyCodeID_Two);
    }
    
    /**
     * CreateDate_One and CreateDate_Two are read as String, while FromCreateDate and ToCreateDate
     * are read as Long, so code comparing them needs a conversion.
     */
    public String getCreateDate_One() throws Throwable {
        return value_String(CreateDate_One);
    }
    
    public String getCreateDate_Two() throws Throwable {
        return value_String(CreateDate_Two);
    }
    
    public String getDocumentNumber_One() throws Throwable {
        return value_String(DocumentNumber_One);
    }
    
    public String getDocumentNumber_Two() throws Throwable {
        return value_String(DocumentNumber_Two);
    }
    
    /**
     * The fiscal year fields come back as int.
     */
    public int getFiscalYear_One() throws Throwable {
        return value_Int(FiscalYear_One);
    }
    
    public int getFiscalYear_Two() throws Throwable {
        return value_Int(FiscalYear_Two);
    }
    
    public Long getFromCompanyCodeID() throws Throwable {
        return value_Long(FromCompanyCodeID);
    }
    
    public Long getFromCreateDate() throws Throwable {
        return value_Long(FromCreateDate);
    }
    
    public String getFromDocumentNumber() throws Throwable {
        return value_String(FromDocumentNumber);
    }
    
    public int getFromFiscalYear() throws Throwable {
        return value_Int(FromFiscalYear);
    }
    
    public Long getFromPostingDate() throws Throwable {
        return value_Long(FromPostingDate);
    }
    
    public Long getFromVoucherTypeID() throws Throwable {
        return value_Long(FromVoucherTypeID);
    }
    
    /**
     * IsTestRun is read as an int, not a boolean, so callers compare it as a number.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public Long getLedgerID_One() throws Throwable {
        return value_Long(LedgerID_One);
    }
    
    /**
     * PostingDate_One and PostingDate_Two are Strings, while FromPostingDate, ToPostingDate and
     * ReversalPostingDate are Long.
     */
    public String getPostingDate_One() throws Throwable {
        return value_String(PostingDate_One);
    }
    
    public String getPostingDate_Two() throws Throwable {
        return value_String(PostingDate_Two);
    }
    
    /**
     * ReversalPeriod is read as an int.
     */
    public int getReversalPeriod() throws Throwable {
        return value_Int(ReversalPeriod);
    }
    
    public Long getReversalPostingDate() throws Throwable {
        return value_Long(ReversalPostingDate);
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    public Long getToCompanyCodeID() throws Throwable {
        return value_Long(ToCompanyCodeID);
    }
    
    public Long getToCreateDate() throws Throwable {
        return value_Long(ToCreateDate);
    }
    
    public String getToDocumentNumber() throws Throwable {
        return value_String(ToDocumentNumber);
    }
    
    public int getToFiscalYear() throws Throwable {
        return value_Int(ToFiscalYear);
    }
    
    public Long getToPostingDate() throws Throwable {
        return value_Long(ToPostingDate);
    }
    
    public Long getToVoucherTypeID() throws Throwable {
        return value_Long(ToVoucherTypeID);
    }
    
    public Long getVoucherTypeID_One() throws Throwable {
        return value_Long(VoucherTypeID_One);
    }
    
    public Long getVoucherTypeID_Two() throws Throwable {
        return value_Long(VoucherTypeID_Two);
    }
    
    /**
     * The bill has no table entities here, so any class passed in raises a RuntimeException with
     * no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table entity can be created; every call raises a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * No table entity can be deleted; every call raises a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty collection, consistent with tableEntities accepting no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
