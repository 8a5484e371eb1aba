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
 * Cond_PP_SelectTraceObject(Cond_PP_SelectTraceObject)<br>
 * 
 * @author 示例团队
 */
public class Cond_PP_SelectTraceObject extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseEntity or parseDocument.
     */
    protected Cond_PP_SelectTraceObject() {}

    /**
     * Source key a document's form must carry for this entity to wrap it.
     */
    public static final String Cond_PP_SelectTraceObject = "Cond_PP_SelectTraceObject";
    /**
     * The three Is-prefixed keys are read as ints, and the three identifier keys below as Longs.
     */
    public static final String IsPlanOrder = "IsPlanOrder";
    public static final String IsProductionOrder = "IsProductionOrder";
    public static final String IsPurchaseRequisition = "IsPurchaseRequisition";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String PurchaseRequisitionDtlOID = "PurchaseRequisitionDtlOID";
    
    /**
     * Takes the rich document from the context and delegates to parseDocument, so the same form
     * check and exception apply.
     */
    public static Cond_PP_SelectTraceObject parseEntity(RichDocumentContext _context) throws Throwable {
        Cond_PP_SelectTraceObject result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static Cond_PP_SelectTraceObject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A mismatched form throws a RuntimeException before any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_PP_SelectTraceObject)) {
            throw new RuntimeException("数据对象不是Cond_PP_SelectTraceObject(Cond_PP_SelectTraceObject)的数据对象,无法生成Cond_PP_SelectTraceObject(Cond_PP_SelectTraceObject)实体.");
        }
        Cond_PP_SelectTraceObject result = new Cond_PP_SelectTraceObject();
        // The getters read from this document on every call, and nothing is cached.
        result.document = doc;
        return result;
    }
    
    /**
     * The three flag getters return primitive ints, so an unset field cannot be detected through a
     * null check.
     */
    public int getIsPlanOrder() throws Throwable {
        return value_Int(IsPlanOrder);
    }
    
    public int getIsProductionOrder() throws Throwable {
        return value_Int(IsProductionOrder);
    }
    
    public int getIsPurchaseRequisition() throws Throwable {
        return value_Int(IsPurchaseRequisition);
    }
    
    /**
     * Order identifiers come back as Long through value_Long.
     */
    public Long getPlanOrderSOID() throws Throwable {
        return value_Long(PlanOrderSOID);
    }
    
    public Long getProductionOrderSOID() throws Throwable {
        return value_Long(ProductionOrderSOID);
    }
    
    /**
     * The requisition detail identifier is also read as a Long.
     */
    public Long getPurchaseRequisitionDtlOID() throws Throwable {
        return value_Long(PurchaseRequisitionDtlOID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no table entities, so the call always throws without a message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Always throws, with a message saying the table type does not exist. deleteTableEntity
        // below does the same.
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
