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
 * PP_SchedulingMarginKey(PP_SchedulingMarginKey)<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingMarginKey extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseDocument or load.
     */
    protected PP_SchedulingMarginKey() {}

    /**
     * Form key that parseDocument checks; FloatAfterProduction, FloatBeforeProduction and Name are
     * the head field keys read by the getters.
     */
    public static final String PP_SchedulingMarginKey = "PP_SchedulingMarginKey";
    public static final String FloatAfterProduction = "FloatAfterProduction";
    public static final String FloatBeforeProduction = "FloatBeforeProduction";
    public static final String Name = "Name";
    
    /**
     * Throws a RuntimeException unless IDLookup.getSourceKey of the document's MetaForm equals
     * PP_SchedulingMarginKey; the entity wraps that document, and every getter reads from it.
     */
    public static PP_SchedulingMarginKey parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_SchedulingMarginKey)) {
            throw new RuntimeException("数据对象不是PP_SchedulingMarginKey(PP_SchedulingMarginKey)的数据对象,无法生成PP_SchedulingMarginKey(PP_SchedulingMarginKey)实体.");
        }
        PP_SchedulingMarginKey result = new PP_SchedulingMarginKey();
        result.document = doc;
        return result;
    }
    
    /**
     * Both float fields come back as primitive ints through value_Int.
     */
    public int getFloatAfterProduction() throws Throwable {
        return value_Int(FloatAfterProduction);
    }
    
    public int getFloatBeforeProduction() throws Throwable {
        return value_Int(FloatBeforeProduction);
    }
    
    /**
     * The only String field, read through value_String.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * This form has no detail tables, so this method, newTableEntity and deleteTableEntity throw a
     * RuntimeException for any class or row.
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
        // An empty list, which matches a form with no detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Shortcut that creates a PP_SchedulingMarginKey_Loader on the given context and loads one
     * bill by primary key through it.
     */
    public static PP_SchedulingMarginKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_SchedulingMarginKey_Loader(context).load(primaryValue);
    }
    
}
