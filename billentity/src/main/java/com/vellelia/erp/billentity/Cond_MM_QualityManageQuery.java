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
 * Cond_MM_QualityManageQuery(Cond_MM_QualityManageQuery)<br>
 * 
 * @author 示例团队
 */
public class Cond_MM_QualityManageQuery extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument once the form check
     * passes.
     */
    protected Cond_MM_QualityManageQuery() {}

    /**
     * Expected source key, compared by parseDocument against the key of the document's form.
     */
    public static final String Cond_MM_QualityManageQuery = "Cond_MM_QualityManageQuery";
    /**
     * Field keys read by the four getters below.
     */
    public static final String Creator = "Creator";
    public static final String DocumentDateBegin = "DocumentDateBegin";
    public static final String DocumentDateEnd = "DocumentDateEnd";
    public static final String DocumentNumber = "DocumentNumber";
    
    public static Cond_MM_QualityManageQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form throws a RuntimeException, so the getters never read
        // fields from the wrong form.
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_MM_QualityManageQuery)) {
            throw new RuntimeException("数据对象不是Cond_MM_QualityManageQuery(Cond_MM_QualityManageQuery)的数据对象,无法生成Cond_MM_QualityManageQuery(Cond_MM_QualityManageQuery)实体.");
        }
        Cond_MM_QualityManageQuery result = new Cond_MM_QualityManageQuery();
        // The getters read live from this document, and nothing is cached on the entity.
        result.document = doc;
        return result;
    }
    
    /**
     * The creator is returned as a Long through value_Long.
     */
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    /**
     * The begin and end of the document-date range are each read as Long. Nothing here checks that
     * begin comes before end.
     */
    public Long getDocumentDateBegin() throws Throwable {
        return value_Long(DocumentDateBegin);
    }
    
    public Long getDocumentDateEnd() throws Throwable {
        return value_Long(DocumentDateEnd);
    }
    
    /**
     * The document number comes back as a String through value_String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * This form has no tables, so tableEntities, newTableEntity and deleteTableEntity all throw a
     * RuntimeException.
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
        // Nothing is added to this list, so no table classes are reported for this form.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
