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
 * AM_TransactionTypeGroup(AM_TransactionTypeGroup)<br>
 * 
 * @author 示例团队
 */
public class AM_TransactionTypeGroup extends AbstractBillEntity {
    /**
     * Protected, so outside callers obtain instances through parseDocument or load.
     */
    protected AM_TransactionTypeGroup() {}

    /**
     * Form key checked by parseDocument and passed by AM_TransactionTypeGroup_Loader to its
     * superclass.
     */
    public static final String AM_TransactionTypeGroup = "AM_TransactionTypeGroup";
    public static final String Classification = "Classification";
    public static final String TransTypeCate = "TransTypeCate";
    
    /**
     * Wraps the document only if its form's source key is AM_TransactionTypeGroup; otherwise it
     * throws a RuntimeException.
     */
    public static AM_TransactionTypeGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_TransactionTypeGroup)) {
            throw new RuntimeException("数据对象不是AM_TransactionTypeGroup(AM_TransactionTypeGroup)的数据对象,无法生成AM_TransactionTypeGroup(AM_TransactionTypeGroup)实体.");
        }
        AM_TransactionTypeGroup result = new AM_TransactionTypeGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Classification is read as an int and TransTypeCate as a String, each through the inherited
     * value_* helper.
     */
    public int getClassification() throws Throwable {
        return value_Int(Classification);
    }
    
    public String getTransTypeCate() throws Throwable {
        return value_String(TransTypeCate);
    }
    
    /**
     * This bill declares no detail tables, so every request throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Throws for every argument, since there is no table type to create.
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
        // Returns a new, empty collection on each call.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Primary-key lookup through a new loader. A missing record is reported there rather than
     * returned as null.
     */
    public static AM_TransactionTypeGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_TransactionTypeGroup_Loader(context).load(primaryValue);
    }
    
}
