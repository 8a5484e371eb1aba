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
 * QM_CreateQualityLevel(QM_CreateQualityLevel)<br>
 * 
 * @author 示例团队
 */
public class QM_CreateQualityLevel extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseEntity or parseDocument.
     */
    protected QM_CreateQualityLevel() {}

    /**
     * Source key that parseDocument requires of the form.
     */
    public static final String QM_CreateQualityLevel = "QM_CreateQualityLevel";
    /**
     * Field keys read by the getters. The IDs are read as Long, GroupCounter as int, and the task
     * list keys as String.
     */
    public static final String CustomerID = "CustomerID";
    public static final String GroupCounter = "GroupCounter";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    /**
     * TaskListGroup and TaskListType are read through value_String.
     */
    public static final String TaskListGroup = "TaskListGroup";
    public static final String TaskListType = "TaskListType";
    public static final String VendorID = "VendorID";
    
    /**
     * Takes the context's rich document and runs the source-key check.
     */
    public static QM_CreateQualityLevel parseEntity(RichDocumentContext _context) throws Throwable {
        QM_CreateQualityLevel result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a form whose source key equals "QM_CreateQualityLevel" exactly; otherwise a
     * RuntimeException is thrown.
     */
    public static QM_CreateQualityLevel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_CreateQualityLevel)) {
            throw new RuntimeException("数据对象不是QM_CreateQualityLevel(QM_CreateQualityLevel)的数据对象,无法生成QM_CreateQualityLevel(QM_CreateQualityLevel)实体.");
        }
        QM_CreateQualityLevel result = new QM_CreateQualityLevel();
        // The getters read from this document, so it is set before the entity is returned.
        result.document = doc;
        return result;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * The only int-valued field here; all other fields are read as Long or String.
     */
    public int getGroupCounter() throws Throwable {
        return value_Int(GroupCounter);
    }
    
    /**
     * Each ID getter returns a boxed Long.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getTaskListGroup() throws Throwable {
        return value_String(TaskListGroup);
    }
    
    public String getTaskListType() throws Throwable {
        return value_String(TaskListType);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * No child tables are defined, so every class is rejected with a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Row creation always ends in a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row deletion always ends in a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * An empty list, sized 0.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
