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
 * Cond_PM_NotificationQuery(Cond_PM_NotificationQuery)<br>
 * 
 * @author 示例团队
 */
public class Cond_PM_NotificationQuery extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument.
     */
    protected Cond_PM_NotificationQuery() {}

    /**
     * Expected source key for documents this entity may wrap.
     */
    public static final String Cond_PM_NotificationQuery = "Cond_PM_NotificationQuery";
    /**
     * The four field keys below are written by the setters. This entity reads none of them back.
     */
    public static final String FromNotificationDate = "FromNotificationDate";
    public static final String IsComplete = "IsComplete";
    public static final String IsDelay = "IsDelay";
    public static final String ToNotificationDate = "ToNotificationDate";
    
    public static Cond_PM_NotificationQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_PM_NotificationQuery)) {
            // Rejects any other form's document with a RuntimeException, so the setters never
            // write into the wrong form.
            throw new RuntimeException("数据对象不是Cond_PM_NotificationQuery(Cond_PM_NotificationQuery)的数据对象,无法生成Cond_PM_NotificationQuery(Cond_PM_NotificationQuery)实体.");
        }
        Cond_PM_NotificationQuery result = new Cond_PM_NotificationQuery();
        // All setters write into this document, so other holders of it see the changes.
        result.document = doc;
        return result;
    }
    
    /**
     * Start of the notification-date range as a Long. Returns this so the other setters can be
     * chained onto it.
     */
    public Cond_PM_NotificationQuery setFromNotificationDate(Long value) throws Throwable {
        setValue(FromNotificationDate, value);
        return this;
    }
    
    /**
     * The completion flag is stored as a plain int. No range check is made here.
     */
    public Cond_PM_NotificationQuery setIsComplete(int value) throws Throwable {
        setValue(IsComplete, value);
        return this;
    }
    
    /**
     * The delay flag is likewise written as an int, unvalidated.
     */
    public Cond_PM_NotificationQuery setIsDelay(int value) throws Throwable {
        setValue(IsDelay, value);
        return this;
    }
    
    /**
     * End of the range. Nothing here checks it against FromNotificationDate.
     */
    public Cond_PM_NotificationQuery setToNotificationDate(Long value) throws Throwable {
        setValue(ToNotificationDate, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no table entities, so the call always throws.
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
        // No entries are added, so no table classes are reported.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
