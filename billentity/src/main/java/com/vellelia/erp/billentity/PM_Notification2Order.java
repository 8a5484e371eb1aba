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
 * PM_Notification2Order(PM_Notification2Order)<br>
 * 
 * @author 示例团队
 */
public class PM_Notification2Order extends AbstractBillEntity {
    /**
     * The constructor is protected, so other code gets instances through parseDocument. There, the
     * form check runs before the document field is set.
     */
    protected PM_Notification2Order() {}

    /**
     * parseDocument compares the form's source key against this constant. The other four constants
     * are field keys that the getters pass to value_Long.
     */
    public static final String PM_Notification2Order = "PM_Notification2Order";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PlanningPlantID = "PlanningPlantID";
    
    public static PM_Notification2Order parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected here, before an entity is created, so an
        // instance never wraps a foreign form. getSourceKey's result is dereferenced directly.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_Notification2Order)) {
            throw new RuntimeException("数据对象不是PM_Notification2Order(PM_Notification2Order)的数据对象,无法生成PM_Notification2Order(PM_Notification2Order)实体.");
        }
        PM_Notification2Order result = new PM_Notification2Order();
        // The document field is the only state this class sets. Each getter passes one key
        // constant to the inherited value_Long, which works on this document.
        result.document = doc;
        return result;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form declares no detail tables. tableEntities throws for every class, with no
        // message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Any table class is refused, with the same message deleteTableEntity uses.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is empty and created with capacity 0, which matches the table methods above
        // that accept no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
