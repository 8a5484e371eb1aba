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
 * MM_QuotaArrangementRule(MM_QuotaArrangementRule)<br>
 * 
 * @author 示例团队
 */
public class MM_QuotaArrangementRule extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, or from load through the loader.
     */
    protected MM_QuotaArrangementRule() {}

    /**
     * Form key that parseDocument checks. The loader also passes it to its base class.
     */
    public static final String MM_QuotaArrangementRule = "MM_QuotaArrangementRule";
    /**
     * Header field keys, each read as an int by the getters below.
     */
    public static final String IsPurchaseOrder = "IsPurchaseOrder";
    public static final String PlannedOrder = "PlannedOrder";
    public static final String PurchaseRequisition = "PurchaseRequisition";
    
    /**
     * Rejects a document from another form. Otherwise it returns an entity bound to doc.
     */
    public static MM_QuotaArrangementRule parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_QuotaArrangementRule)) {
            throw new RuntimeException("数据对象不是MM_QuotaArrangementRule(MM_QuotaArrangementRule)的数据对象,无法生成MM_QuotaArrangementRule(MM_QuotaArrangementRule)实体.");
        }
        MM_QuotaArrangementRule result = new MM_QuotaArrangementRule();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one header field as an int through its key.
     */
    public int getIsPurchaseOrder() throws Throwable {
        return value_Int(IsPurchaseOrder);
    }
    
    public int getPlannedOrder() throws Throwable {
        return value_Int(PlannedOrder);
    }
    
    public int getPurchaseRequisition() throws Throwable {
        return value_Int(PurchaseRequisition);
    }
    
    /**
     * This entity has no tables, so every class throws a RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creation is refused for every class, because there are no tables.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every entity type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Shortcut that builds a loader on the context and loads the entity by primary key.
     */
    public static MM_QuotaArrangementRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_QuotaArrangementRule_Loader(context).load(primaryValue);
    }
    
}
