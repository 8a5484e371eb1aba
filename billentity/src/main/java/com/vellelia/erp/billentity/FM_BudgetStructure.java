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
 * FM_BudgetStructure(FM_BudgetStructure)<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetStructure extends AbstractBillEntity {
    /**
     * Protected, so callers get instances from parseDocument, which attaches the document before
     * the entity is handed out.
     */
    protected FM_BudgetStructure() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm, and
     * that the loader passes to its base class.
     */
    public static final String FM_BudgetStructure = "FM_BudgetStructure";
    public static final String Code = "Code";
    public static final String Name = "Name";
    
    /**
     * Wraps an already loaded RichDocument and reads nothing from it yet; a document whose form
     * source key is not FM_BudgetStructure is rejected with a RuntimeException before any entity
     * is created.
     */
    public static FM_BudgetStructure parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_BudgetStructure)) {
            throw new RuntimeException("数据对象不是FM_BudgetStructure(FM_BudgetStructure)的数据对象,无法生成FM_BudgetStructure(FM_BudgetStructure)实体.");
        }
        FM_BudgetStructure result = new FM_BudgetStructure();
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
     * Joins code and name with one space, e.g. code "A1" and name "Main" give "A1 Main"; a null
     * part is written as "null" by Java string concatenation.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * This form has no detail tables, so a request for any table class fails here; newTableEntity
     * and deleteTableEntity below fail the same way with the message "nonexistent table type".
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
    
    /**
     * No class is added, which matches the three methods above that reject every table class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a new loader on each call and uses its primary-key load, which calls
     * throwBillEntityNotNullError when no bill has that key.
     */
    public static FM_BudgetStructure load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FM_BudgetStructure_Loader(context).load(primaryValue);
    }
    
}
