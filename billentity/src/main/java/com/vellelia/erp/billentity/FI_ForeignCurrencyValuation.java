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
 * FI_ForeignCurrencyValuation(FI_ForeignCurrencyValuation)<br>
 * 
 * @author 示例团队
 */
public class FI_ForeignCurrencyValuation extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package and its subclasses gets instances
     * through parseEntity or parseDocument, which also check the form.
     */
    protected FI_ForeignCurrencyValuation() {}

    /**
     * This form key is compared by parseDocument with the source key of the document's form. The
     * other constants are header field keys that the getters pass to the value_ readers.
     */
    public static final String FI_ForeignCurrencyValuation = "FI_ForeignCurrencyValuation";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String IsPosting = "IsPosting";
    public static final String IsResetValuation = "IsResetValuation";
    public static final String IsReversalPosting = "IsReversalPosting";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalFiscalPeriod = "ReversalFiscalPeriod";
    public static final String ReversalPostingDate = "ReversalPostingDate";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationDate = "ValuationDate";
    public static final String VoucherDate = "VoucherDate";
    
    /**
     * Takes the rich document held by the context and delegates to parseDocument, so the form
     * check below applies to this path too.
     */
    public static FI_ForeignCurrencyValuation parseEntity(RichDocumentContext _context) throws Throwable {
        FI_ForeignCurrencyValuation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_ForeignCurrencyValuation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form throws here before an entity exists, so no getter can
        // read field keys against a mismatched form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ForeignCurrencyValuation)) {
            throw new RuntimeException("数据对象不是FI_ForeignCurrencyValuation(FI_ForeignCurrencyValuation)的数据对象,无法生成FI_ForeignCurrencyValuation(FI_ForeignCurrencyValuation)实体.");
        }
        FI_ForeignCurrencyValuation result = new FI_ForeignCurrencyValuation();
        // The entity keeps a reference to the document and holds no values of its own. Each getter
        // reads from the document when it is called, so later changes to the document show
        // through.
        result.document = doc;
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * The period and the three Is... fields are read as int through value_Int. The IDs and the
     * dates are read as Long through value_Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getIsPosting() throws Throwable {
        return value_Int(IsPosting);
    }
    
    public int getIsResetValuation() throws Throwable {
        return value_Int(IsResetValuation);
    }
    
    public int getIsReversalPosting() throws Throwable {
        return value_Int(IsReversalPosting);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public int getReversalFiscalPeriod() throws Throwable {
        return value_Int(ReversalFiscalPeriod);
    }
    
    public Long getReversalPostingDate() throws Throwable {
        return value_Long(ReversalPostingDate);
    }
    
    public Long getValuationAreaID() throws Throwable {
        return value_Long(ValuationAreaID);
    }
    
    public Long getValuationDate() throws Throwable {
        return value_Long(ValuationDate);
    }
    
    public Long getVoucherDate() throws Throwable {
        return value_Long(VoucherDate);
    }
    
    /**
     * This form declares no detail tables. tableEntities, newTableEntity and deleteTableEntity
     * therefore throw a RuntimeException for whatever class is passed.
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
     * The size hint is 0 and nothing is added, so callers walking the detail classes get an empty
     * collection.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
