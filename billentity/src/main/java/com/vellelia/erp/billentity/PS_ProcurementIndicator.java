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
 * PS_ProcurementIndicator(PS_ProcurementIndicator)<br>
 * 
 * @author 示例团队
 */
public class PS_ProcurementIndicator extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which assigns the document the getters read.
     */
    protected PS_ProcurementIndicator() {}

    /**
     * Form key checked by parseDocument and used by PS_ProcurementIndicator_Loader.
     */
    public static final String PS_ProcurementIndicator = "PS_ProcurementIndicator";
    /**
     * Header field keys, each read as an int through value_Int.
     */
    public static final String IsPreliminaryRequirement = "IsPreliminaryRequirement";
    public static final String IsPurchaseReqNetwork = "IsPurchaseReqNetwork";
    public static final String PriorityPlant = "PriorityPlant";
    public static final String PriorityProject = "PriorityProject";
    public static final String PrioritySalesOrder = "PrioritySalesOrder";
    
    /**
     * Rejects a document whose form source key is not PS_ProcurementIndicator; each call returns a
     * new wrapper.
     */
    public static PS_ProcurementIndicator parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProcurementIndicator)) {
            throw new RuntimeException("数据对象不是PS_ProcurementIndicator(PS_ProcurementIndicator)的数据对象,无法生成PS_ProcurementIndicator(PS_ProcurementIndicator)实体.");
        }
        PS_ProcurementIndicator result = new PS_ProcurementIndicator();
        result.document = doc;
        return result;
    }
    
    public int getIsPreliminaryRequirement() throws Throwable {
        return value_Int(IsPreliminaryRequirement);
    }
    
    public int getIsPurchaseReqNetwork() throws Throwable {
        return value_Int(IsPurchaseReqNetwork);
    }
    
    public int getPriorityPlant() throws Throwable {
        return value_Int(PriorityPlant);
    }
    
    public int getPriorityProject() throws Throwable {
        return value_Int(PriorityProject);
    }
    
    public int getPrioritySalesOrder() throws Throwable {
        return value_Int(PrioritySalesOrder);
    }
    
    /**
     * This form declares no table entities, so every class gets a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table can be added here; every call throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * No table can be deleted here; every call throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list, because the form has no table entity classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Delegates to a new loader, so a missing record throws rather than returning null.
     */
    public static PS_ProcurementIndicator load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_ProcurementIndicator_Loader(context).load(primaryValue);
    }
    
}
