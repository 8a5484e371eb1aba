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
 * PM_ObjectInfoParameter(PM_ObjectInfoParameter)<br>
 * 
 * @author 示例团队
 */
public class PM_ObjectInfoParameter extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or the static load below,
     * not from direct construction elsewhere.
     */
    protected PM_ObjectInfoParameter() {}

    /**
     * parseDocument compares the form's source key with this constant. The other constants are
     * field keys, each read through value_Int.
     */
    public static final String PM_ObjectInfoParameter = "PM_ObjectInfoParameter";
    public static final String BreakdownLimit = "BreakdownLimit";
    public static final String CompletedNotificationLimit = "CompletedNotificationLimit";
    public static final String CompletedOrderLimit = "CompletedOrderLimit";
    public static final String CreatedNotificationLimit = "CreatedNotificationLimit";
    public static final String CreatedOrderLimit = "CreatedOrderLimit";
    public static final String IsAutomatically = "IsAutomatically";
    public static final String IsCharacteristic = "IsCharacteristic";
    public static final String IsCompletedNotification = "IsCompletedNotification";
    public static final String IsObject = "IsObject";
    public static final String IsOutstandingNotification = "IsOutstandingNotification";
    public static final String IsSelCompletedNotification = "IsSelCompletedNotification";
    public static final String IsStructure = "IsStructure";
    public static final String IsSuperiorObject = "IsSuperiorObject";
    public static final String NumberOfDaysInPast = "NumberOfDaysInPast";
    public static final String ProcessingDaysLimit = "ProcessingDaysLimit";
    public static final String SelectDay = "SelectDay";
    
    public static PM_ObjectInfoParameter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not PM_ObjectInfoParameter is rejected with a
        // RuntimeException before any entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ObjectInfoParameter)) {
            throw new RuntimeException("数据对象不是PM_ObjectInfoParameter(PM_ObjectInfoParameter)的数据对象,无法生成PM_ObjectInfoParameter(PM_ObjectInfoParameter)实体.");
        }
        PM_ObjectInfoParameter result = new PM_ObjectInfoParameter();
        // Only the document is set, and every getter reads from it by key.
        result.document = doc;
        return result;
    }
    
    /**
     * Each field is exposed through a getter only; this class has no setters, so parameters cannot
     * be changed through it. The five limit values are plain ints read through value_Int.
     */
    public int getBreakdownLimit() throws Throwable {
        return value_Int(BreakdownLimit);
    }
    
    public int getCompletedNotificationLimit() throws Throwable {
        return value_Int(CompletedNotificationLimit);
    }
    
    public int getCompletedOrderLimit() throws Throwable {
        return value_Int(CompletedOrderLimit);
    }
    
    public int getCreatedNotificationLimit() throws Throwable {
        return value_Int(CreatedNotificationLimit);
    }
    
    public int getCreatedOrderLimit() throws Throwable {
        return value_Int(CreatedOrderLimit);
    }
    
    /**
     * The Is* values are flags read as int, not boolean, so callers compare them numerically, for
     * example with 1.
     */
    public int getIsAutomatically() throws Throwable {
        return value_Int(IsAutomatically);
    }
    
    public int getIsCharacteristic() throws Throwable {
        return value_Int(IsCharacteristic);
    }
    
    public int getIsCompletedNotification() throws Throwable {
        return value_Int(IsCompletedNotification);
    }
    
    public int getIsObject() throws Throwable {
        return value_Int(IsObject);
    }
    
    public int getIsOutstandingNotification() throws Throwable {
        return value_Int(IsOutstandingNotification);
    }
    
    public int getIsSelCompletedNotification() throws Throwable {
        return value_Int(IsSelCompletedNotification);
    }
    
    public int getIsStructure() throws Throwable {
        return value_Int(IsStructure);
    }
    
    public int getIsSuperiorObject() throws Throwable {
        return value_Int(IsSuperiorObject);
    }
    
    /**
     * NumberOfDaysInPast, ProcessingDaysLimit and SelectDay are also read as int through
     * value_Int, with no range check in this class.
     */
    public int getNumberOfDaysInPast() throws Throwable {
        return value_Int(NumberOfDaysInPast);
    }
    
    public int getProcessingDaysLimit() throws Throwable {
        return value_Int(ProcessingDaysLimit);
    }
    
    public int getSelectDay() throws Throwable {
        return value_Int(SelectDay);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no detail tables. tableEntities throws for any class, and the next two
        // methods throw "不存在的表类型".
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
        // The list is empty and created with capacity 0, since no table class is supported above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * A fresh loader is built for the context and loads by primary key, so the key is the only
     * lookup input. A missing record becomes an error inside load(Long) rather than a null return.
     */
    public static PM_ObjectInfoParameter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_ObjectInfoParameter_Loader(context).load(primaryValue);
    }
    
}
