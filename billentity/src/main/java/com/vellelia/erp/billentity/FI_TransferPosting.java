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
 * FI_TransferPosting(FI_TransferPosting)<br>
 * 
 * @author 示例团队
 */
public class FI_TransferPosting extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument or parseEntity, which attach the
     * document.
     */
    protected FI_TransferPosting() {}

    /**
     * Key checked against the form's source key in parseDocument.
     */
    public static final String FI_TransferPosting = "FI_TransferPosting";
    /**
     * Field keys passed to the typed value_ readers below. Each getter looks up its value by one
     * of these exact strings, so renaming a constant's text breaks that read.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String LedgerGroupID = "LedgerGroupID";
    public static final String PostingDate = "PostingDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    public static FI_TransferPosting parseEntity(RichDocumentContext _context) throws Throwable {
        // Takes the RichDocument from the context and applies the same form check as
        // parseDocument, so a context holding another form fails here with a RuntimeException.
        FI_TransferPosting result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_TransferPosting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_TransferPosting)) {
            throw new RuntimeException("数据对象不是FI_TransferPosting(FI_TransferPosting)的数据对象,无法生成FI_TransferPosting(FI_TransferPosting)实体.");
        }
        FI_TransferPosting result = new FI_TransferPosting();
        result.document = doc;
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        // IDs are read as Long through the inherited value_Long helper.
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        // The date is read as a Long, not as a date type, so callers receive whatever numeric form
        // the document stores.
        return value_Long(DocumentDate);
    }
    
    public int getFiscalPeriod() throws Throwable {
        // The period fields are read as primitive int through value_Int, unlike the ID and date
        // fields, which use Long.
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public Long getLedgerGroupID() throws Throwable {
        return value_Long(LedgerGroupID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        // Last of the read-only accessors. This entity offers no setters, so it is only read from
        // the bound document.
        return value_Long(VoucherTypeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no table entities: this method throws for any class, as do newTableEntity
        // and deleteTableEntity.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Size hint 0, so callers iterating the table classes of this entity get an empty
        // collection.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
