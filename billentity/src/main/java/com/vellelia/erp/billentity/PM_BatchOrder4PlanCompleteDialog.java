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
 * PM_BatchOrder4PlanCompleteDialog(PM_BatchOrder4PlanCompleteDialog)<br>
 * 
 * @author 示例团队
 */
public class PM_BatchOrder4PlanCompleteDialog extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates the instances.
     */
    protected PM_BatchOrder4PlanCompleteDialog() {}

    /**
     * The first constant is the form's source key; the rest are field keys for the accessors
     * below.
     */
    public static final String PM_BatchOrder4PlanCompleteDialog = "PM_BatchOrder4PlanCompleteDialog";
    /**
     * The Is* flags are read and written as int values through value_Int and setValue, not as
     * booleans.
     */
    public static final String IsCompleteNotifications = "IsCompleteNotifications";
    public static final String IsCustomizingSetting = "IsCustomizingSetting";
    public static final String IsManualInputRefData = "IsManualInputRefData";
    public static final String ReferenceDate = "ReferenceDate";
    public static final String ReferenceTime = "ReferenceTime";
    
    /**
     * Accepts a document only when IDLookup.getSourceKey of its MetaForm equals
     * PM_BatchOrder4PlanCompleteDialog, otherwise it throws a RuntimeException. The returned
     * entity keeps a reference to that document in its inherited document field, so the getters
     * and setters work on the document's data.
     */
    public static PM_BatchOrder4PlanCompleteDialog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_BatchOrder4PlanCompleteDialog)) {
            throw new RuntimeException("数据对象不是PM_BatchOrder4PlanCompleteDialog(PM_BatchOrder4PlanCompleteDialog)的数据对象,无法生成PM_BatchOrder4PlanCompleteDialog(PM_BatchOrder4PlanCompleteDialog)实体.");
        }
        PM_BatchOrder4PlanCompleteDialog result = new PM_BatchOrder4PlanCompleteDialog();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads IsCompleteNotifications as an int through value_Int.
     */
    public int getIsCompleteNotifications() throws Throwable {
        return value_Int(IsCompleteNotifications);
    }
    
    /**
     * Writes IsCompleteNotifications into the document through setValue and returns this entity,
     * so further calls can chain. It is the only field of this form that also has a setter.
     */
    public PM_BatchOrder4PlanCompleteDialog setIsCompleteNotifications(int value) throws Throwable {
        setValue(IsCompleteNotifications, value);
        return this;
    }
    
    /**
     * IsCustomizingSetting and IsManualInputRefData are read-only here and are read as ints.
     */
    public int getIsCustomizingSetting() throws Throwable {
        return value_Int(IsCustomizingSetting);
    }
    
    public int getIsManualInputRefData() throws Throwable {
        return value_Int(IsManualInputRefData);
    }
    
    /**
     * The reference date is held as a Long, while the reference time below is read as a String.
     */
    public Long getReferenceDate() throws Throwable {
        return value_Long(ReferenceDate);
    }
    
    public String getReferenceTime() throws Throwable {
        return value_String(ReferenceTime);
    }
    
    /**
     * The form has no table entities, so any class throws here.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Both adding and deleting table entities throw for any argument.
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
        // Returns an empty list of capacity 0 as the set of table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
