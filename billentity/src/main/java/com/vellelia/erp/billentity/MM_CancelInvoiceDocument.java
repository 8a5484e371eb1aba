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
 * MM_CancelInvoiceDocument(MM_CancelInvoiceDocument)<br>
 * 
 * @author 示例团队
 */
public class MM_CancelInvoiceDocument extends AbstractBillEntity {
    /**
     * Instances come from parseEntity or parseDocument, and both go through the form-key check.
     */
    protected MM_CancelInvoiceDocument() {}

    /**
     * This is the form key checked in parseDocument. The other constants are the head field keys
     * read by the getters.
     */
    public static final String MM_CancelInvoiceDocument = "MM_CancelInvoiceDocument";
    public static final String FiscalYear = "FiscalYear";
    public static final String IncomingInvoiceSOID = "IncomingInvoiceSOID";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalReasonID = "ReversalReasonID";
    
    /**
     * Takes the rich document out of the context and applies the same form-key check as
     * parseDocument.
     */
    public static MM_CancelInvoiceDocument parseEntity(RichDocumentContext _context) throws Throwable {
        MM_CancelInvoiceDocument result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the form's source key is MM_CancelInvoiceDocument. The returned entity reads
     * its fields directly from doc.
     */
    public static MM_CancelInvoiceDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CancelInvoiceDocument)) {
            throw new RuntimeException("数据对象不是MM_CancelInvoiceDocument(MM_CancelInvoiceDocument)的数据对象,无法生成MM_CancelInvoiceDocument(MM_CancelInvoiceDocument)实体.");
        }
        MM_CancelInvoiceDocument result = new MM_CancelInvoiceDocument();
        result.document = doc;
        return result;
    }
    
    /**
     * The fiscal year is read as an int through value_Int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * The incoming invoice reference is returned as a Long ID, not as a loaded entity.
     */
    public Long getIncomingInvoiceSOID() throws Throwable {
        return value_Long(IncomingInvoiceSOID);
    }
    
    /**
     * The posting date is stored and returned as a Long, not as a date type.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The reversal reason is returned as a Long ID, and no entity is loaded for it.
     */
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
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
        // An empty collection, because this bill owns no detail table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
