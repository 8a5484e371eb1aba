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
 * Cond_PM_MaintenanceOrderInfoQuery(Cond_PM_MaintenanceOrderInfoQuery)<br>
 * 
 * @author 示例团队
 */
public class Cond_PM_MaintenanceOrderInfoQuery extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument.
     */
    protected Cond_PM_MaintenanceOrderInfoQuery() {}

    public static final String Cond_PM_MaintenanceOrderInfoQuery = "Cond_PM_MaintenanceOrderInfoQuery";
    /**
     * Field keys written by the three setters. This entity only writes these fields and offers no
     * getters.
     */
    public static final String IsOrderCompleted = "IsOrderCompleted";
    public static final String PeriodFromDate = "PeriodFromDate";
    public static final String PeriodToDate = "PeriodToDate";
    
    public static Cond_PM_MaintenanceOrderInfoQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document of any other form with a RuntimeException before wrapping it.
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_PM_MaintenanceOrderInfoQuery)) {
            throw new RuntimeException("数据对象不是Cond_PM_MaintenanceOrderInfoQuery(Cond_PM_MaintenanceOrderInfoQuery)的数据对象,无法生成Cond_PM_MaintenanceOrderInfoQuery(Cond_PM_MaintenanceOrderInfoQuery)实体.");
        }
        Cond_PM_MaintenanceOrderInfoQuery result = new Cond_PM_MaintenanceOrderInfoQuery();
        result.document = doc;
        // The setters below write into this same document instance.
        return result;
    }
    
    /**
     * Stores the completion flag as an int and returns this, so calls can chain, for example
     * setIsOrderCompleted(v).setPeriodFromDate(d).
     */
    public Cond_PM_MaintenanceOrderInfoQuery setIsOrderCompleted(int value) throws Throwable {
        setValue(IsOrderCompleted, value);
        return this;
    }
    
    /**
     * Start of the period, passed as a Long. Nothing here compares it with PeriodToDate.
     */
    public Cond_PM_MaintenanceOrderInfoQuery setPeriodFromDate(Long value) throws Throwable {
        setValue(PeriodFromDate, value);
        return this;
    }
    
    /**
     * End of the period. Like the start, it is written unchecked and returns this for chaining.
     */
    public Cond_PM_MaintenanceOrderInfoQuery setPeriodToDate(Long value) throws Throwable {
        setValue(PeriodToDate, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no tables, so the call always throws without a message.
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
