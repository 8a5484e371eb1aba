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
 * PP_PlanOrderParameterSet(PP_PlanOrderParameterSet)<br>
 * 
 * @author 示例团队
 */
public class PP_PlanOrderParameterSet extends AbstractBillEntity {
    /**
     * Protected; within this file instances are made only by parseDocument.
     */
    protected PP_PlanOrderParameterSet() {}

    /**
     * Form key checked by parseDocument and handed by the loader's constructor to
     * AbstractBillLoader.
     */
    public static final String PP_PlanOrderParameterSet = "PP_PlanOrderParameterSet";
    public static final String Code = "Code";
    public static final String Name = "Name";
    
    /**
     * Accepts only a document whose form's source key equals PP_PlanOrderParameterSet and throws a
     * RuntimeException for any other form; the document is assigned to the inherited field, not
     * copied.
     */
    public static PP_PlanOrderParameterSet parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PlanOrderParameterSet)) {
            throw new RuntimeException("数据对象不是PP_PlanOrderParameterSet(PP_PlanOrderParameterSet)的数据对象,无法生成PP_PlanOrderParameterSet(PP_PlanOrderParameterSet)实体.");
        }
        PP_PlanOrderParameterSet result = new PP_PlanOrderParameterSet();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Joins code and name with one space, so code "P01" and name "Standard" give "P01 Standard";
     * under Java string concatenation a null part appears as the text "null".
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * No table entities exist for this form: tableEntities, newTableEntity and deleteTableEntity
     * throw a RuntimeException for any argument.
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
        // Empty collection, in line with the table methods above that reject every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader on the given context, for adding field conditions such as Code before
     * calling load or loadNotNull.
     */
    public static PP_PlanOrderParameterSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_PlanOrderParameterSet_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key lookup through a new loader, whose load(Long) passes a missing
     * record to throwBillEntityNotNullError.
     */
    public static PP_PlanOrderParameterSet load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_PlanOrderParameterSet_Loader(context).load(primaryValue);
    }
    
}
