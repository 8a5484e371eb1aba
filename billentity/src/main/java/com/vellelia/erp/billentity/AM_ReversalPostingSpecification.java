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
 * AM_ReversalPostingSpecification(AM_ReversalPostingSpecification)<br>
 * 
 * @author 示例团队
 */
public class AM_ReversalPostingSpecification extends AbstractBillEntity {
    /**
     * Protected constructor; instances come from parseDocument, which attaches the document.
     */
    protected AM_ReversalPostingSpecification() {}

    /**
     * Form key checked by parseDocument; the other constants are field keys read by the getters
     * below.
     */
    public static final String AM_ReversalPostingSpecification = "AM_ReversalPostingSpecification";
    public static final String BillID = "BillID";
    public static final String BusinessDocumentFormKey = "BusinessDocumentFormKey";
    public static final String BusinessDocumentSOID = "BusinessDocumentSOID";
    public static final String ChangeBillID = "ChangeBillID";
    public static final String ChangeBillKey = "ChangeBillKey";
    public static final String FiscalYear = "FiscalYear";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String ReversalReasonID = "ReversalReasonID";
    
    /**
     * Accepts only documents whose MetaForm source key equals AM_ReversalPostingSpecification; any
     * other form throws a RuntimeException.
     */
    public static AM_ReversalPostingSpecification parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ReversalPostingSpecification)) {
            throw new RuntimeException("数据对象不是AM_ReversalPostingSpecification(AM_ReversalPostingSpecification)的数据对象,无法生成AM_ReversalPostingSpecification(AM_ReversalPostingSpecification)实体.");
        }
        AM_ReversalPostingSpecification result = new AM_ReversalPostingSpecification();
        result.document = doc;
        return result;
    }
    
    /**
     * All accessors here are getters; id fields are read through value_Long as boxed Long values.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * The form key and the SOID are read as a separate string and Long; nothing in this class ties
     * the two together.
     */
    public String getBusinessDocumentFormKey() throws Throwable {
        return value_String(BusinessDocumentFormKey);
    }
    
    public Long getBusinessDocumentSOID() throws Throwable {
        return value_Long(BusinessDocumentSOID);
    }
    
    public Long getChangeBillID() throws Throwable {
        return value_Long(ChangeBillID);
    }
    
    /**
     * ChangeBillKey is read as a string and ChangeBillID as a Long, each under its own key.
     */
    public String getChangeBillKey() throws Throwable {
        return value_String(ChangeBillKey);
    }
    
    /**
     * FiscalYear and PostingPeriod are read as int through value_Int, while PostingDate is a Long
     * from value_Long.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    /**
     * This form has no table entities, so every class passed in throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a table entity always throws with the nonexistent-table-type message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, in line with the table methods above accepting no type.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
