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
 * CO_TransDocFromFIAccounting(CO_TransDocFromFIAccounting)<br>
 * 
 * @author 示例团队
 */
public class CO_TransDocFromFIAccounting extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument is the shown way to obtain an instance tied to a
     * document.
     */
    protected CO_TransDocFromFIAccounting() {}

    /**
     * Form key that parseDocument checks against the form's source key.
     */
    public static final String CO_TransDocFromFIAccounting = "CO_TransDocFromFIAccounting";
    /**
     * Header field keys, each passed to value_Long, value_Int or value_String by the getter of the
     * same name; changing a key's text changes which form field that getter reads.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    /**
     * Start and end keys come in pairs for created date, document date, fiscal period and fiscal
     * year; this entity returns each side as stored and does not compare them.
     */
    public static final String EndCreatedDate = "EndCreatedDate";
    public static final String EndDocumentDate = "EndDocumentDate";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndPostDate = "EndPostDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromDocNo = "FromDocNo";
    /**
     * The Is* keys are read as int rather than boolean, so callers test the stored number.
     */
    public static final String IsIncludeMSEGVoucher = "IsIncludeMSEGVoucher";
    public static final String IsReGenCOVoucher = "IsReGenCOVoucher";
    public static final String IsTestRun = "IsTestRun";
    public static final String PostingDate = "PostingDate";
    public static final String StartCreatedDate = "StartCreatedDate";
    public static final String StartDocumentDate = "StartDocumentDate";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartPostingDate = "StartPostingDate";
    public static final String ToDocNumber = "ToDocNumber";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Wraps a RichDocument whose form source key is CO_TransDocFromFIAccounting; any other form
     * makes it throw a RuntimeException.
     */
    public static CO_TransDocFromFIAccounting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_TransDocFromFIAccounting)) {
            throw new RuntimeException("数据对象不是CO_TransDocFromFIAccounting(CO_TransDocFromFIAccounting)的数据对象,无法生成CO_TransDocFromFIAccounting(CO_TransDocFromFIAccounting)实体.");
        }
        CO_TransDocFromFIAccounting result = new CO_TransDocFromFIAccounting();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads the current header value from the document on every call; nothing is
     * cached in this class.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Dates are read as Long through value_Long, not as a date type.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public Long getEndCreatedDate() throws Throwable {
        return value_Long(EndCreatedDate);
    }
    
    public Long getEndDocumentDate() throws Throwable {
        return value_Long(EndDocumentDate);
    }
    
    /**
     * Fiscal period and year come back as primitive int through value_Int.
     */
    public int getEndFiscalPeriod() throws Throwable {
        return value_Int(EndFiscalPeriod);
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    public Long getEndPostDate() throws Throwable {
        return value_Long(EndPostDate);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public String getFromDocNo() throws Throwable {
        return value_String(FromDocNo);
    }
    
    /**
     * Flag returned as int; the caller decides which numbers count as set.
     */
    public int getIsIncludeMSEGVoucher() throws Throwable {
        return value_Int(IsIncludeMSEGVoucher);
    }
    
    public int getIsReGenCOVoucher() throws Throwable {
        return value_Int(IsReGenCOVoucher);
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    /**
     * PostingDate is a single field; the posting-date range uses StartPostingDate and EndPostDate,
     * whose stems differ from each other.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getStartCreatedDate() throws Throwable {
        return value_Long(StartCreatedDate);
    }
    
    public Long getStartDocumentDate() throws Throwable {
        return value_Long(StartDocumentDate);
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public Long getStartPostingDate() throws Throwable {
        return value_Long(StartPostingDate);
    }
    
    public String getToDocNumber() throws Throwable {
        return value_String(ToDocNumber);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * This entity has no detail tables, so tableEntities, newTableEntity and deleteTableEntity
     * throw for any argument.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list, since no table classes belong to this entity.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
