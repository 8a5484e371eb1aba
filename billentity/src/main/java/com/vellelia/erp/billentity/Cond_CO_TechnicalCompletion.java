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
 * Cond_CO_TechnicalCompletion(Cond_CO_TechnicalCompletion)<br>
 * 
 * @author 示例团队
 */
public class Cond_CO_TechnicalCompletion extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside the package and subclasses parseDocument is the
     * only way to get an instance.
     */
    protected Cond_CO_TechnicalCompletion() {}

    public static final String Cond_CO_TechnicalCompletion = "Cond_CO_TechnicalCompletion";
    /**
     * Field key written by setOverDate. This entity offers no getter for it.
     */
    public static final String OverDate = "OverDate";
    
    /**
     * Wraps doc only if its form's source key equals Cond_CO_TechnicalCompletion. Otherwise it
     * throws a RuntimeException before any entity is created.
     */
    public static Cond_CO_TechnicalCompletion parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_CO_TechnicalCompletion)) {
            throw new RuntimeException("数据对象不是Cond_CO_TechnicalCompletion(Cond_CO_TechnicalCompletion)的数据对象,无法生成Cond_CO_TechnicalCompletion(Cond_CO_TechnicalCompletion)实体.");
        }
        Cond_CO_TechnicalCompletion result = new Cond_CO_TechnicalCompletion();
        // setOverDate writes into this same document, so the change is visible to anything else
        // holding it.
        result.document = doc;
        return result;
    }
    
    /**
     * Writes the Long value into the wrapped document under OverDate and returns this, so further
     * calls can be chained.
     */
    public Cond_CO_TechnicalCompletion setOverDate(Long value) throws Throwable {
        setValue(OverDate, value);
        return this;
    }
    
    /**
     * No table entities belong to this form. This method and the two table methods below always
     * throw.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
        // Nothing is added to this list, so no table class is reported.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
