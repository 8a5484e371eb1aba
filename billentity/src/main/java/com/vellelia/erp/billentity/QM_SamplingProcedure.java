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
 * QM_SamplingProcedure(QM_SamplingProcedure)<br>
 * 
 * @author 示例团队
 */
public class QM_SamplingProcedure extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances, either directly or through parseEntity.
     */
    protected QM_SamplingProcedure() {}

    /**
     * Form key matched against the document's source key.
     */
    public static final String QM_SamplingProcedure = "QM_SamplingProcedure";
    public static final String ID = "ID";
    /**
     * Field key read as a Long by getSamplingSchemeID.
     */
    public static final String SamplingSchemeID = "SamplingSchemeID";
    
    /**
     * Takes the context's current rich document and applies the same form check as parseDocument.
     */
    public static QM_SamplingProcedure parseEntity(RichDocumentContext _context) throws Throwable {
        QM_SamplingProcedure result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static QM_SamplingProcedure parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a runtime exception before an entity is
        // made.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_SamplingProcedure)) {
            throw new RuntimeException("数据对象不是QM_SamplingProcedure(QM_SamplingProcedure)的数据对象,无法生成QM_SamplingProcedure(QM_SamplingProcedure)实体.");
        }
        QM_SamplingProcedure result = new QM_SamplingProcedure();
        // The entity shares the given document, so its getters read that document's values.
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the ID field as a Long through the inherited value_Long.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getSamplingSchemeID() throws Throwable {
        return value_Long(SamplingSchemeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The bill has no detail tables. Every table request fails, and allTableEntitieClasss
        // returns an empty collection.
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
        // Capacity zero matches the absence of detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
