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
 * FI_IndividualReverseDocument(FI_IndividualReverseDocument)<br>
 * 
 * @author 示例团队
 */
public class FI_IndividualReverseDocument extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances normally come from parseEntity or parseDocument,
     * which verify the form key.
     */
    protected FI_IndividualReverseDocument() {}

    /**
     * This form key is checked by parseDocument. The remaining constants name header fields read
     * by the getters.
     */
    public static final String FI_IndividualReverseDocument = "FI_IndividualReverseDocument";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalReasonID = "ReversalReasonID";
    
    /**
     * Takes the rich document held by the context and passes it to parseDocument, so the same form
     * check applies.
     */
    public static FI_IndividualReverseDocument parseEntity(RichDocumentContext _context) throws Throwable {
        FI_IndividualReverseDocument result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_IndividualReverseDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_IndividualReverseDocument)) {
            // A document from any other form throws before an entity is built.
            throw new RuntimeException("数据对象不是FI_IndividualReverseDocument(FI_IndividualReverseDocument)的数据对象,无法生成FI_IndividualReverseDocument(FI_IndividualReverseDocument)实体.");
        }
        FI_IndividualReverseDocument result = new FI_IndividualReverseDocument();
        result.document = doc;
        // The entity keeps a reference to the document. Every getter reads the current value from
        // it.
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * The document number is read as text through value_String. The period and year use value_Int,
     * and the date and IDs use value_Long.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    /**
     * This form declares no detail tables. tableEntities, newTableEntity and deleteTableEntity
     * throw for any class passed.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection is empty, sized with a hint of 0, because there are no detail table
        // classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
