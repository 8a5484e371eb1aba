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
 * PM_CreateMaintenanceOrder(PM_CreateMaintenanceOrder)<br>
 * 
 * @author 示例团队
 */
public class PM_CreateMaintenanceOrder extends AbstractBillEntity {
    /**
     * The constructor is protected. Callers get an instance from parseEntity or parseDocument,
     * both of which check the form first.
     */
    protected PM_CreateMaintenanceOrder() {}

    /**
     * Bill key matched against the form's source key in parseDocument.
     */
    public static final String PM_CreateMaintenanceOrder = "PM_CreateMaintenanceOrder";
    /**
     * Field keys. Each getter reads one of them from the bound document.
     */
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String MaterialID = "MaterialID";
    /**
     * The same key name as the condition field in the measurement-document loader, but here it is
     * read from this bill's own document.
     */
    public static final String NotificationID = "NotificationID";
    public static final String PM_OrderTypesID = "PM_OrderTypesID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String Priority = "Priority";
    
    /**
     * Shortcut that extracts the rich document from the context and hands it to parseDocument.
     */
    public static PM_CreateMaintenanceOrder parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CreateMaintenanceOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CreateMaintenanceOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form raises a RuntimeException, so no entity is built over a
        // foreign bill.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CreateMaintenanceOrder)) {
            throw new RuntimeException("数据对象不是PM_CreateMaintenanceOrder(PM_CreateMaintenanceOrder)的数据对象,无法生成PM_CreateMaintenanceOrder(PM_CreateMaintenanceOrder)实体.");
        }
        PM_CreateMaintenanceOrder result = new PM_CreateMaintenanceOrder();
        // Binds the document. The getters read its values when called, not at binding time.
        result.document = doc;
        return result;
    }
    
    /**
     * Equipment ID as a Long.
     */
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    /**
     * Functional location ID as a Long.
     */
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    /**
     * Material ID as a Long.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Notification ID as a Long.
     */
    public Long getNotificationID() throws Throwable {
        return value_Long(NotificationID);
    }
    
    /**
     * The getter name keeps the PM_ prefix of its key unchanged.
     */
    public Long getPM_OrderTypesID() throws Throwable {
        return value_Long(PM_OrderTypesID);
    }
    
    /**
     * Planning plant ID as a Long.
     */
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    /**
     * Priority is the only value here read as a primitive int through value_Int. All the other
     * getters return Long.
     */
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    /**
     * This bill has no table entities, so this method throws for any class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity always throws with the unknown-table-type message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity throws in the same way.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, consistent with the three table methods that throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
