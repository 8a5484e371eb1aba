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
 * AP_PaymentHook(AP_PaymentHook)<br>
 * 
 * @author 示例团队
 */
public class AP_PaymentHook extends AbstractBillEntity {
    /**
     * Only parseDocument, directly or through parseEntity, creates instances.
     */
    protected AP_PaymentHook() {}

    /**
     * Form key that parseDocument compares with the document's source key; no field keys are
     * declared.
     */
    public static final String AP_PaymentHook = "AP_PaymentHook";
    
    /**
     * Builds the entity from the rich document held by the given context, so it fails the same way
     * parseDocument does when that document belongs to another form.
     */
    public static AP_PaymentHook parseEntity(RichDocumentContext _context) throws Throwable {
        AP_PaymentHook result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is AP_PaymentHook, then wraps doc in
     * a new entity.
     */
    public static AP_PaymentHook parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AP_PaymentHook)) {
            throw new RuntimeException("数据对象不是AP_PaymentHook(AP_PaymentHook)的数据对象,无法生成AP_PaymentHook(AP_PaymentHook)实体.");
        }
        AP_PaymentHook result = new AP_PaymentHook();
        result.document = doc;
        return result;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The entity has no table entities, so every table request fails with a RuntimeException
        // that has no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding rows is refused for any class.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows is refused for any row.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list of table classes is always empty.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
