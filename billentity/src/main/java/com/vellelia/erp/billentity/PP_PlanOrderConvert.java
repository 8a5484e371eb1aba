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
 * PP_PlanOrderConvert(PP_PlanOrderConvert)<br>
 * 
 * @author 示例团队
 */
public class PP_PlanOrderConvert extends AbstractBillEntity {
    /**
     * Protected, so within the code shown an instance is only made by parseDocument, which first
     * checks the document's form.
     */
    protected PP_PlanOrderConvert() {}

    /**
     * Form key this entity accepts; parseDocument compares the form's source key against it.
     */
    public static final String PP_PlanOrderConvert = "PP_PlanOrderConvert";
    public static final String Category = "Category";
    public static final String PlanOrderOID = "PlanOrderOID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    
    /**
     * Wraps an already loaded document: the form's source key must equal PP_PlanOrderConvert,
     * otherwise a RuntimeException stops construction, so a document of another form is never read
     * through these getters.
     */
    public static PP_PlanOrderConvert parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PlanOrderConvert)) {
            throw new RuntimeException("数据对象不是PP_PlanOrderConvert(PP_PlanOrderConvert)的数据对象,无法生成PP_PlanOrderConvert(PP_PlanOrderConvert)实体.");
        }
        PP_PlanOrderConvert result = new PP_PlanOrderConvert();
        // Only the inherited document field is set on the new entity; the document is assigned,
        // not copied.
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one field by its key constant through the inherited value_String or
     * value_Long; nothing is cached on this object.
     */
    public String getCategory() throws Throwable {
        return value_String(Category);
    }
    
    public Long getPlanOrderOID() throws Throwable {
        return value_Long(PlanOrderOID);
    }
    
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    /**
     * This form has no table entities: every class passed here, and to newTableEntity and
     * deleteTableEntity, ends in a RuntimeException, the latter two with the message that the
     * table type does not exist.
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
        // An empty collection, matching the table methods above that reject every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
