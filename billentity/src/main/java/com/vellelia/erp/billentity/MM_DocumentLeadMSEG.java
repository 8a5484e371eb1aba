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
 * MM_DocumentLeadMSEG(MM_DocumentLeadMSEG)<br>
 * 
 * @author 示例团队
 */
public class MM_DocumentLeadMSEG extends AbstractBillEntity {
    /**
     * Not public; in the code here, instances are built only by parseDocument after its form
     * check.
     */
    protected MM_DocumentLeadMSEG() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form. The other
     * constants are the field keys that the getters pass to the value readers.
     */
    public static final String MM_DocumentLeadMSEG = "MM_DocumentLeadMSEG";
    public static final String DocumentDate = "DocumentDate";
    public static final String LeadBillType = "LeadBillType";
    public static final String PostingDate = "PostingDate";
    public static final String ReservationID = "ReservationID";
    public static final String SrcBillID = "SrcBillID";
    public static final String TCodeID = "TCodeID";
    
    /**
     * Takes the rich document held by the context and applies the same form check as
     * parseDocument.
     */
    public static MM_DocumentLeadMSEG parseEntity(RichDocumentContext _context) throws Throwable {
        MM_DocumentLeadMSEG result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException when the form's source key differs from MM_DocumentLeadMSEG.
     * Otherwise it stores doc itself on the new entity and reads no value at this point.
     */
    public static MM_DocumentLeadMSEG parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_DocumentLeadMSEG)) {
            throw new RuntimeException("数据对象不是MM_DocumentLeadMSEG(MM_DocumentLeadMSEG)的数据对象,无法生成MM_DocumentLeadMSEG(MM_DocumentLeadMSEG)实体.");
        }
        MM_DocumentLeadMSEG result = new MM_DocumentLeadMSEG();
        result.document = doc;
        return result;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Unlike the other getters, this one returns a primitive int through value_Int.
     */
    public int getLeadBillType() throws Throwable {
        return value_Int(LeadBillType);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public Long getSrcBillID() throws Throwable {
        return value_Long(SrcBillID);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * No detail tables are declared, so every class, a null one included, ends in a
     * RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a row is rejected for every argument, and deleteTableEntity below does the same for
     * deletion.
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
     * Returns an empty list, which matches the table methods above rejecting every class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
