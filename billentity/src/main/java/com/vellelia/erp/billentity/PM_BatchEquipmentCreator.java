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
 * PM_BatchEquipmentCreator(PM_BatchEquipmentCreator)<br>
 * 
 * @author 示例团队
 */
public class PM_BatchEquipmentCreator extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument is the only path shown that creates instances.
     */
    protected PM_BatchEquipmentCreator() {}

    /**
     * The first constant is the source key checked in parseDocument; the other two are field keys
     * read by the getters below.
     */
    public static final String PM_BatchEquipmentCreator = "PM_BatchEquipmentCreator";
    public static final String EquipmentCategoryID = "EquipmentCategoryID";
    public static final String MaintenancePlantID = "MaintenancePlantID";
    
    /**
     * Builds the entity only when the document's MetaForm source key equals
     * PM_BatchEquipmentCreator; any other form throws a RuntimeException before an instance is
     * made. The new entity stores the given document in its inherited document field.
     */
    public static PM_BatchEquipmentCreator parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_BatchEquipmentCreator)) {
            throw new RuntimeException("数据对象不是PM_BatchEquipmentCreator(PM_BatchEquipmentCreator)的数据对象,无法生成PM_BatchEquipmentCreator(PM_BatchEquipmentCreator)实体.");
        }
        PM_BatchEquipmentCreator result = new PM_BatchEquipmentCreator();
        result.document = doc;
        return result;
    }
    
    /**
     * Both getters read a boxed Long through value_Long, using the field keys declared above.
     */
    public Long getEquipmentCategoryID() throws Throwable {
        return value_Long(EquipmentCategoryID);
    }
    
    public Long getMaintenancePlantID() throws Throwable {
        return value_Long(MaintenancePlantID);
    }
    
    /**
     * No table entities belong to this form, so every class passed here throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting table entities is refused for any argument, because the form has no
     * tables.
     */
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
        // Returns an empty list with capacity 0, consistent with the table methods that throw.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
